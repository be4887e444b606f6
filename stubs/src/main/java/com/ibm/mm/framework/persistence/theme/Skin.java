package com.ibm.mm.framework.persistence.theme;

/**
 * Stand-in for the host platform's skin.
 */
public interface Skin extends ThemeSkinObject {

	/**
	 * Gets the URL of the skin's preview image.
	 *
	 * @return the URL, or null
	 */
	String getPreviewUrl();
}
