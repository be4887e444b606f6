package com.ibm.mm.server.persistence.theme.xml;

import com.ibm.mm.framework.persistence.theme.Theme;

/**
 * The metadata of a theme: those of a skin, with developer mode and the default skin.
 */
public class ThemeMetaData extends SkinMetaData {

	/**
	 * Gives the theme the default locale, every title and description, and every metadata entry.
	 * 
	 * @param theme
	 *            The theme.
	 */
	public void setThemeMetaData(Theme theme) {
		copyTo(theme);
	}

	/**
	 * Whether the metadata put the theme in developer mode.
	 * 
	 * @return <code>true</code> when the key developerMode is true.
	 */
	public boolean isDeveloperMode() {
		return Boolean.parseBoolean(metaData.get("developerMode"));
	}

	/**
	 * Gets the unique name of the theme's default skin.
	 * 
	 * @return The unique name, or <code>null</code> when the metadata give none.
	 */
	public String getDefaultSkin() {
		return metaData.get("defaultSkin");
	}
}
