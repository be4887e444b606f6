package com.ibm.mm.server.persistence.theme.xml;

import com.ibm.mm.util.LocalHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a skin's metadata.properties, its localized_&lt;locale&gt;.properties files, or its
 * metadata.xml into a SkinMetaData.
 */
public class SkinMetaDataParser {

	private static final String TITLE = "title";

	private static final String DESCRIPTION = "description";

	private static final String DEFAULT_LOCALE = "defaultLocale";

	private final SkinMetaData metaData;

	/**
	 * Creates a parser that fills the given metadata.
	 * 
	 * @param metaData
	 *            The metadata to fill.
	 */
	public SkinMetaDataParser(SkinMetaData metaData) {
		this.metaData = metaData;
	}

	/**
	 * Gets the metadata read so far.
	 * 
	 * @return The metadata.
	 */
	public SkinMetaData getSkinMetaData() {
		return metaData;
	}

	/**
	 * Reads a metadata.properties file. Title and description belong to the locale that the key
	 * defaultLocale names (English when it is absent), which becomes the default locale; every
	 * other key is kept as metadata.
	 * 
	 * @param in
	 *            The file's contents.
	 * @throws IOException
	 *             If the contents cannot be read.
	 */
	public void parseMetadata(InputStream in) throws IOException {
		Properties properties = new Properties();
		properties.load(in);
		readMetadata(properties);
	}

	/**
	 * Reads a localized_&lt;locale&gt;.properties file: its title and description override those
	 * of the locale.
	 * 
	 * @param in
	 *            The file's contents.
	 * @param locale
	 *            The locale of the file.
	 * @throws IOException
	 *             If the contents cannot be read.
	 */
	public void parseTitleDescription(InputStream in, Locale locale) throws IOException {
		Properties properties = new Properties();
		properties.load(in);
		readTitleDescription(properties, locale);
	}

	/**
	 * Reads a metadata.xml file: the root element carries the keys of metadata.properties as
	 * attributes, and its child elements title and description hold the texts, each for the
	 * locale of its locale attribute or else the default locale.
	 * 
	 * @param in
	 *            The file's contents.
	 * @throws SAXException
	 *             If the file is not well-formed XML.
	 * @throws IOException
	 *             If the contents cannot be read.
	 */
	public void parse(InputStream in) throws SAXException, IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new MetaDataHandler());
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	private void readMetadata(Properties properties) {
		String locale = properties.getProperty(DEFAULT_LOCALE);
		metaData.defaultLocale = (locale == null) ? Locale.ENGLISH : LocalHelper.getLocale(locale);
		readTitleDescription(properties, metaData.defaultLocale);
		for (String name : properties.stringPropertyNames()) {
			if (!name.equals(TITLE) && !name.equals(DESCRIPTION) && !name.equals(DEFAULT_LOCALE))
				metaData.metaData.put(name, properties.getProperty(name));
		}
	}

	private void readTitleDescription(Properties properties, Locale locale) {
		if (properties.getProperty(TITLE) != null)
			metaData.titles.put(locale, properties.getProperty(TITLE));
		if (properties.getProperty(DESCRIPTION) != null)
			metaData.descriptions.put(locale, properties.getProperty(DESCRIPTION));
	}

	/**
	 * Hands the root element's attributes to readMetadata and keeps each title or description
	 * element's text for its locale.
	 */
	private class MetaDataHandler extends DefaultHandler {

		private boolean root = true;

		private Locale locale;

		private StringBuilder text;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (root) {
				root = false;
				Properties properties = new Properties();
				for (int i = 0; i < attributes.getLength(); i++)
					properties.setProperty(attributes.getQName(i), attributes.getValue(i));
				readMetadata(properties);
			} else if (qName.equals(TITLE) || qName.equals(DESCRIPTION)) {
				String name = attributes.getValue("locale");
				locale = (name == null) ? metaData.defaultLocale : LocalHelper.getLocale(name);
				text = new StringBuilder();
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (text != null)
				text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (text != null) {
				(qName.equals(TITLE) ? metaData.titles : metaData.descriptions).put(locale, text.toString().trim());
				text = null;
			}
		}
	}
}
