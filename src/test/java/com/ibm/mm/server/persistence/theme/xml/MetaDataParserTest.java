/*
 * Checks two rules of the metadata parsers: a metadata.properties without defaultLocale yields
 * English titles and keeps unknown keys as metadata, and malformed XML ends in a SAXException.
 */
package com.ibm.mm.server.persistence.theme.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.mm.server.webdav.theme.WebDAVTheme;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * The rules of the metadata parsers that the provider rests on.
 */
public class MetaDataParserTest {

	private static InputStream stream(String content) {
		return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void propertiesWithoutDefaultLocaleAreEnglishAndKeepOtherKeys() throws IOException {
		ThemeMetaDataParser parser = new ThemeMetaDataParser(new ThemeMetaData());
		// The title goes to English because defaultLocale is absent; keywords is neither title,
		// description nor defaultLocale, so it lands in the metadata map.
		parser.parseMetadata(stream("title=Plain\nkeywords=a,b\n"));
		WebDAVTheme theme = new WebDAVTheme();
		parser.getThemeMetaData().setThemeMetaData(theme);
		assertEquals(Locale.ENGLISH, theme.getDefaultLocale());
		assertEquals("Plain", theme.getTitle(Locale.ENGLISH));
		assertEquals("a,b", theme.getMetaData().get("keywords"));
		assertFalse(theme.getMetaData().containsKey("title"));
	}

	@Test(expected = SAXException.class)
	public void malformedXmlThrows() throws SAXException, IOException {
		// The title element is closed by the skin end tag, so the SAX parser rejects the document.
		new SkinMetaDataParser(new SkinMetaData()).parse(stream("<skin><title>Moss</skin>"));
	}
}
