package com.ibm.mm.server.webdav.theme;

import com.ibm.mm.framework.persistence.theme.Skin;

/**
 * A skin stored on WebDAV.
 */
class WebDAVSkin extends AbstractThemeSkinObject implements Skin{

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme, " //$NON-NLS-1$
            + ", " //$NON-NLS-1$
            + "(C) 5724-U69 Copyright Acme Ltd. 2008, 2010 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

    /**
     * Url to the preview image
     */
    private String previewUrl = null;
    
    /**
     * The WebDAV path for this skin.
     */
    private String path;

    /**
     * Initializes the Skin object.
     */
    public WebDAVSkin() {}

    /**
     * Gets the url to the skin's preview.
     * 
     * @return The url to the image that could be viewed to see how this skin
     *         would look.
     */
    public String getPreviewUrl() {
        // Null until setPreviewUrl is called.
        return previewUrl;
    }

    /**
     * Sets the url to the skin's preview.
     * 
     * @param previewUrl
     *            Points to the preview picture of the skin.
     */
    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Sets the WebDAV path for this skin
     * 
     * @param path the path to set
     */
    public void setWebDAVPath(String path)
    {
        // The path is stored as given, with no checks.
        this.path = path;
    }

    /**
     * Gets the WebDAV path for this skin. It is null until setWebDAVPath is called.
     */
    public String getWebDAVPath()
    {
        return path;
    }
}
