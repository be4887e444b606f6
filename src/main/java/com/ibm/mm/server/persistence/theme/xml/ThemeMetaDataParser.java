package com.ibm.mm.server.persistence.theme.xml;

/**
 * Reads a theme's metadata files into a ThemeMetaData, as SkinMetaDataParser does for a skin.
 */
public class ThemeMetaDataParser extends SkinMetaDataParser {

	/**
	 * Creates a parser that fills the given metadata.
	 * 
	 * @param metaData
	 *            The metadata to fill.
	 */
	public ThemeMetaDataParser(ThemeMetaData metaData) {
		super(metaData);
	}

	/**
	 * Gets the metadata read so far.
	 * 
	 * @return The metadata.
	 */
	public ThemeMetaData getThemeMetaData() {
		return (ThemeMetaData) getSkinMetaData();
	}
}
