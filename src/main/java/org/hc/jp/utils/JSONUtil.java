package org.hc.jp.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.PrettyPrinter;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.codehaus.jackson.util.DefaultPrettyPrinter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class used to encapsulate functions related to json model.
 * 
 *
 */
public class JSONUtil {

	private static final Logger LOG = LoggerFactory.getLogger(JSONUtil.class);

	/**
	 * Convert a object to json string.
	 * @param object - The object to be conveted to json string. If it is
	 * null, then return null.
	 * @return The json string to present the java object.
	 * 
	 */
	public static String toJSON(Object object) {
		if (object == null) {
			return null;
		}

		// A new mapper is built on each call, so no configuration or state is shared between
		// calls.
		ObjectMapper jsonMapper = new ObjectMapper();
		try {
			return jsonMapper.writeValueAsString(object);
		} catch (IOException e) {
			LOG.error("Cannot serialize object [" + object
					+ "] to json object.", e);
			// Serialization failures are logged and turned into null, so callers cannot tell a
			// failure from a null input.
			return null;
		}
	}

	/**
	 * Convert a json string to specific class object.
	 * @param json The json string to be converted. 
	 * @param clazz The class to be converted to. If it is null,
	 * then return null.
	 * @return The converted base on json and clazz
	 * 
	 */
	public static <T> T fromJSON(String json, Class<T> clazz) {
		if (clazz == null || json == null) {
			return null;
		}

		// An empty string yields null here instead of reaching the mapper.
		if (json.isEmpty()) {
			return null;
		}

		ObjectMapper jsonMapper = new ObjectMapper();
		try {
			return jsonMapper.readValue(json, clazz);
		} catch (IOException e) {
			LOG.error("Cannot deserialize object from json[" + json
					+ "] object to class[" + clazz.getName() + "].", e);
			return null;
		}
	}

	/**
	 * Convert a json string to a hash map object.
	 * @param json The json string to be converted, it's format
	 * should be one level and common object. Complex object nested, should not
	 * pass.
	 * @return The converted base on json string
	 * 
	 */
	public static Map<String, String> fromJSONToMap(String json) {
		// The anonymous subclass keeps the generic map type at runtime so the mapper knows the
		// target type.
		TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {
		};

		ObjectMapper jsonMapper = new ObjectMapper();
		try {
			// A null json is passed to the mapper as is, unlike the other fromJSON, which returns
			// null first.
			return jsonMapper.readValue(
					json, typeRef);
		} catch (IOException e) {
			LOG.error("Cannot deserialize object from json[" + json
					+ "] object to hashmap.", e);
			return null;
		}
	}

	/**
	 * Convert a object to specific class object.
	 * @param jsonObj The object to be converted to json string, it should be
	 * string or primary object, one nest level complex object is also supported.
	 * @param clazz The class to be converted to
	 * @return The java object 
	 * 
	 */
	public static <T> T fromJSON(Object jsonObj, Class<T> clazz) {
		// A null object is treated as an empty JSON object, so it parses into a default instance
		// instead of returning null.
		String jsonString = "{}";
		if (jsonObj != null) {
			if (jsonObj instanceof String) {
				jsonString = (String) jsonObj;
			} else {
				// Non-string objects go through toString, so this only parses if that text is
				// itself JSON.
				jsonString = String.valueOf(jsonObj);
			}
		}
		return fromJSON(jsonString, clazz);
	}

	/**
	 * Convert a Java object to a JSON string with proper indentation.
	 * 
	 * @return a JSON string
	 */
	public static String toPrettyJSON(Object object) {
		ObjectMapper jsonMapper = new ObjectMapper();
		try {
			PrettyPrinter p = new DefaultPrettyPrinter();
			// Unlike toJSON, a null object is passed to the mapper rather than short-circuited.
			return jsonMapper.prettyPrintingWriter(p).writeValueAsString(
					object);
		} catch (IOException e) {
			LOG.error("Cannot serialize object [" + object
					+ "] to json object.", e);
			return null;
		}
	}

}
