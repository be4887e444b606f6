package com.ibm.mm.server.webdav.theme;

import com.ibm.mashups.ObjectID;
import com.ibm.mm.framework.persistence.theme.Skin;
import com.ibm.mm.framework.persistence.theme.Theme;

/**
 * A theme stored on WebDAV. Locales, metadata, dates and IDs come from AbstractThemeSkinObject.
 */
public class WebDAVTheme extends AbstractThemeSkinObject implements Theme {

	private static final String COPYRIGHT = "Licensed Materials - Property of Acme, " //$NON-NLS-1$
			+ ", " //$NON-NLS-1$
			+ "(C) 5724-U69 Copyright Acme Ltd. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * The skin which is marked as the default.
	 */
	private Skin defaultSkin = null;

	/**
	 * The WebDAV path for this theme.
	 */
	private String path;

	/**
	 * Whether or not the theme is in developer mode.
	 */
	private boolean isDeveloperMode;

	/**
	 * Gets the default skin's ID of this theme.
	 * 
	 * @return The default skin's ID of this theme.
	 */
	public ObjectID getDefaultSkinObjectID() {
		// Read from the skin on each call rather than stored. It is null when no default skin has
		// been set.
		return this.defaultSkin != null ? this.defaultSkin.getObjectID() : null;
	}

	/**
	 * Sets the default Skin.
	 * 
	 * @param defaultSkin
	 */
	public void setDefaultSkin(Skin defaultSkin) {
		this.defaultSkin = defaultSkin;
	}

	public void setWebDAVPath(String path) {
		this.path = path;
	}

	/**
	 * Null until setWebDAVPath is called.
	 */
	public String getWebDAVPath() {
		return path;
	}

	public void setDeveloperMode(boolean isDeveloperMode) {
		this.isDeveloperMode = isDeveloperMode;
	}

	@Override
	public boolean isDeveloperMode() {
		// False until setDeveloperMode is called.
		return this.isDeveloperMode;
	}
}
