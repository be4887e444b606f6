package com.ibm.mm.server.persistence.theme.xml;

import com.ibm.mm.framework.persistence.theme.Skin;
import com.ibm.mm.framework.persistence.theme.ThemeSkinObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The metadata of a skin as its metadata files give it: the default locale, the title and
 * description per locale, and every other key as a (name, value) pair.
 */
public class SkinMetaData {

	Locale defaultLocale;

	final Map<Locale, String> titles = new HashMap<Locale, String>();

	final Map<Locale, String> descriptions = new HashMap<Locale, String>();

	final Map<String, String> metaData = new HashMap<String, String>();

	/**
	 * Gets the unique name that the metadata give.
	 * 
	 * @return The unique name, or <code>null</code> when the metadata give none.
	 */
	public String getUniqueName() {
		return metaData.get("uniqueName");
	}

	/**
	 * Gives the skin the default locale, every title and description, and every metadata entry.
	 * 
	 * @param skin
	 *            The skin.
	 */
	public void setSkinMetaData(Skin skin) {
		copyTo(skin);
	}

	void copyTo(ThemeSkinObject object) {
		object.setDefaultLocale(defaultLocale);
		for (Map.Entry<Locale, String> e : titles.entrySet())
			object.setTitle(e.getKey(), e.getValue());
		for (Map.Entry<Locale, String> e : descriptions.entrySet())
			object.setDescription(e.getKey(), e.getValue());
		for (Map.Entry<String, String> e : metaData.entrySet())
			object.setMetaData(e.getKey(), e.getValue());
	}
}
