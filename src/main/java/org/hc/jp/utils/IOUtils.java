package org.hc.jp.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	/**
	 * Copies all of the input to the output; with close set, both streams are closed afterwards,
	 * also when the copy fails.
	 */
	public static void copyInputStream(InputStream in, OutputStream out, boolean close) throws IOException {
		try {
			org.apache.commons.io.IOUtils.copy(in, out);
		} finally {
			// closeQuietly swallows close failures, so an exception from the copy is the one that
			// propagates.
			if (close) {
				org.apache.commons.io.IOUtils.closeQuietly(in);
				org.apache.commons.io.IOUtils.closeQuietly(out);
			}
		}
	}
}
