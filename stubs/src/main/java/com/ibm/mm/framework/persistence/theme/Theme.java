package com.ibm.mm.framework.persistence.theme;

import com.ibm.mashups.ObjectID;

/**
 * Stand-in for the host platform's theme.
 */
public interface Theme extends ThemeSkinObject {

	/**
	 * Tells whether the theme is in developer mode.
	 *
	 * @return true in developer mode
	 */
	boolean isDeveloperMode();

	/**
	 * Gets the ID of the theme's default skin.
	 *
	 * @return the ID, or null
	 */
	ObjectID getDefaultSkinObjectID();
}
