package com.ibm.mm.framework.persistence.theme;

import com.ibm.mashups.ObjectID;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the host platform's theme provider interface, which the host calls to serve themes
 * and skins.
 */
public interface IThemeProvider {

	/**
	 * Tells whether a theme with the given identifier exists.
	 *
	 * @param identifier
	 *            the theme's identifier
	 * @return true if the theme exists
	 */
	boolean hasTheme(String identifier);

	/**
	 * Gets all themes.
	 *
	 * @return the themes
	 */
	Collection<? extends Theme> getAllThemes();

	/**
	 * Finds one skin of a theme.
	 *
	 * @param themeOID
	 *            the theme's ID
	 * @param skinOID
	 *            the skin's ID
	 * @return the skin, or null
	 */
	Skin findSkinForTheme(ObjectID themeOID, ObjectID skinOID);

	/**
	 * Finds the skins of a theme.
	 *
	 * @param themeOID
	 *            the theme's ID
	 * @return the skins
	 */
	List<Skin> findSkinsForTheme(ObjectID themeOID);

	/**
	 * Counts the skins of a theme.
	 *
	 * @param themeOID
	 *            the theme's ID
	 * @return the number of skins
	 */
	int getSkinCount(ObjectID themeOID);
}
