package com.ibm.mm.framework.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the host platform's stream helper.
 */
public class StreamUtil {

	/**
	 * Closes a stream; null is passed over and a failure to close is ignored.
	 *
	 * @param in
	 *            the stream, or null
	 */
	public static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
