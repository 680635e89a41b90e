package org.hc.jp.utils;

import java.util.Arrays;
import java.util.Collection;

public class StringJoiner {
  
  private final String delimiter;
  
  public StringJoiner(String delimiter) {
    this.delimiter = delimiter;
  }
  
  public String join(Collection<String> components) {
    return join(delimiter, components);
  }
  
  public static String join(String separator, Collection<String> components) {
    return joinObjects(separator, components);
  }
  
  public static String join(String separator, String[] components) {
    return joinObjects(separator, Arrays.asList(components));
  }
  

  public static String joinObjects(String separator, Object[] components) {
    return joinObjects(separator, Arrays.asList(components));
  }


  /**
   * Null elements are skipped without leaving an extra separator, e.g. ["a", null, "b"] with ","
   * gives "a,b".
   */
  public static String joinObjects(String separator, Collection components) {
    //handle negative case.
    if(components == null) {
      return "";
    }
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (Object component : components) {
      if(component == null) {
      	continue;   
      }
      // The separator goes before every component but the first, so there is none at the start or
      // end, and an empty component keeps its place.
      if (!first) {
        result.append(separator);
      }
      first = false;
      result.append(component);
    }
    // An empty or all-null collection yields an empty string.
    if (result.length() <= 0) {
      return "";
    }
    return result.toString();
  }
}
