package com.ibm.mm.util;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the host platform's URL encoder: java.net.URLEncoder, but a space becomes "%20",
 * so that new URI(encoded).getPath() gives the original path back.
 */
public class URLEncoder {

	/**
	 * Encodes a string.
	 *
	 * @param s
	 *            the string
	 * @param enc
	 *            the character encoding
	 * @return the encoded string
	 * @throws UnsupportedEncodingException
	 *             when the encoding is not supported
	 */
	public static String encode(String s, String enc) throws UnsupportedEncodingException {
		return java.net.URLEncoder.encode(s, enc).replace("+", "%20");
	}
}
