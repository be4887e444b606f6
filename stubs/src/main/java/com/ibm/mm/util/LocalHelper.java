package com.ibm.mm.util;

import java.util.Locale;

/**
 * Stand-in for the host platform's locale helper.
 */
public class LocalHelper {

	/**
	 * Gets the locale that a string such as "de", "pt_BR" or "es_ES_Traditional" names.
	 *
	 * @param name
	 *            language, country and variant, separated by "_"
	 * @return the locale
	 */
	public static Locale getLocale(String name) {
		String[] parts = name.split("_", 3);
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
