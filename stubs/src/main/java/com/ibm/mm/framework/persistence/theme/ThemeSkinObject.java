package com.ibm.mm.framework.persistence.theme;

import com.ibm.mashups.ObjectID;

import java.util.Collection;
import java.util.Locale;

/**
 * Stand-in for the host platform: the members that themes and skins share.
 */
public interface ThemeSkinObject {

	/**
	 * Gets the ID of this object.
	 *
	 * @return the ID
	 */
	ObjectID getObjectID();

	/**
	 * Gets the title in a locale.
	 *
	 * @param locale
	 *            the locale
	 * @return the title, or null
	 */
	String getTitle(Locale locale);

	/**
	 * Sets the title in a locale.
	 *
	 * @param locale
	 *            the locale
	 * @param title
	 *            the title
	 */
	void setTitle(Locale locale, String title);

	/**
	 * Sets the description in a locale.
	 *
	 * @param locale
	 *            the locale
	 * @param description
	 *            the description
	 */
	void setDescription(Locale locale, String description);

	/**
	 * Gets the locales that have a title.
	 *
	 * @return the locales
	 */
	Collection<Locale> getLocales();

	/**
	 * Gets the default locale.
	 *
	 * @return the default locale
	 */
	Locale getDefaultLocale();

	/**
	 * Sets the default locale.
	 *
	 * @param locale
	 *            the default locale
	 */
	void setDefaultLocale(Locale locale);

	/**
	 * Sets a metadata value.
	 *
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 */
	void setMetaData(String name, String value);

	/**
	 * Gets the relative root of the resource.
	 *
	 * @return the context root
	 */
	String getContextRoot();
}
