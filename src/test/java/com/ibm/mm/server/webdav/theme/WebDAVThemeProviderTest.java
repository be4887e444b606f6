/*
 * Tests WebDAVThemeProvider end to end against a theme tree written under /public/themes in a
 * temporary folder. Before each test, the singleton ThemeModelInfo cache is emptied and the ocean
 * and plain fixtures are written. The DirectoryFileStore is then registered with the Activator
 * under the file store model id, and only after that is a new provider built. Individual tests add
 * the forest, broken, coral or sea side themes. The cache outlives single calls, so clearCache is
 * what makes a later call read the store again.
 */
package com.ibm.mm.server.webdav.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mm.framework.persistence.Activator;
import com.ibm.mm.framework.persistence.filestore.DirectoryFileStore;
import com.ibm.mm.framework.persistence.filestore.FileStoreInstance;
import com.ibm.mm.framework.persistence.theme.Skin;
import com.ibm.mm.framework.persistence.theme.Theme;
import com.ibm.mm.framework.util.io.StreamUtil;
import com.ibm.mm.server.webdav.theme.filestore.FileStoreHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each job of the provider against a small store in a temporary folder, as the host joins
 * them: the directory-backed store registered with the Activator, then a new provider.
 */
public class WebDAVThemeProviderTest {

	private static final String MODEL_ID = "com.ibm.mm.framework.model.filestore";

	private static final String THEMES = "/public/themes/";

	/**
	 * Expected context root prefix: the three properties set in configure joined as /app +
	 * /content + /dav, so ocean's context root is /app/content/dav/public/themes/ocean.
	 */
	private static final String ROOT = "/app/content/dav";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WebDAVThemeProvider provider;

	@BeforeClass
	public static void configure() {
		System.setProperty("com.ibm.mashups.contextroot", "/app");
		System.setProperty("com.ibm.mashups.contenthandler.public", "/content");
		System.setProperty("com.ibm.mashups.url.webdav", "/dav");
	}

	@Before
	public void setUp() throws IOException {
		// ThemeModelInfo is a singleton, so the themes, paths, theme directories and skins cached
		// by an earlier test are removed before any file is written.
		clearCache();
		for (String name : new String[] { "ocean", "forest", "plain", "coral", "broken", "sea side" })
			ThemeModelInfo.getInstance().removeThemeRootLevelDirectories(THEMES + name);
		ThemeModelInfo.getInstance().removeSkins();
		write("ocean/theme.html", "");
		// Ocean's default locale is German; its title Meer is replaced by Ozean from
		// localized_de.properties.
		write("ocean/metadata.properties", "uniqueName=ocean\ndefaultLocale=de\ntitle=Meer\ndefaultSkin=ocean.blue\n");
		write("ocean/metadata/localized_de.properties", "title=Ozean\n");
		write("ocean/blue/skin.html", "");
		write("ocean/blue/metadata.properties", "uniqueName=ocean.blue\ntitle=Blue\n");
		write("ocean/blue/preview.jpg", "");
		write("ocean/green/skin.html", "");
		// Green uses the XML format and, unlike blue, has no preview.jpg.
		write("ocean/green/metadata.xml", "<skin uniqueName='ocean.green'><title>Green</title></skin>");
		// Plain has a theme.html but no metadata file, and it is never counted among the themes.
		write("plain/theme.html", "");
		Activator.setPersistenceHandlerProvider(MODEL_ID, new DirectoryFileStore(folder.getRoot()));
		provider = new WebDAVThemeProvider();
	}

	private static void clearCache() {
		ThemeModelInfo.getInstance().removeThemes();
		ThemeModelInfo.getInstance().removeThemesPaths();
	}

	private void write(String path, String content) throws IOException {
		File file = new File(folder.getRoot(), THEMES + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private void writeForest(String title) throws IOException {
		write("forest/theme.html", "");
		// There is no defaultLocale attribute, so the unlocalized title goes to English and Wald
		// goes to German.
		write("forest/metadata.xml", "<theme uniqueName='forest' developerMode='true'><title>" + title
				+ "</title><title locale='de'>Wald</title></theme>");
	}

	private List<Theme> themes() {
		return new ArrayList<Theme>(provider.getAllThemes());
	}

	private static WebDAVThemeSkinObjectID theme(String name) {
		return new WebDAVThemeSkinObjectID(THEMES + name);
	}

	@Test
	public void getAllThemesReadsBothFormatsAndLeavesOutOthers() throws IOException {
		writeForest("Forest");
		write("broken/theme.html", "");
		// The start tag is never closed, so the broken theme fails to parse and is left out,
		// leaving only forest and ocean, with forest expected first.
		write("broken/metadata.xml", "<theme uniqueName='broken'");
		List<Theme> themes = themes();
		assertEquals(2, themes.size());
		Theme forest = themes.get(0);
		assertEquals("forest", forest.getObjectID().getUniqueName());
		assertEquals("Forest", forest.getTitle(Locale.ENGLISH));
		assertEquals("Wald", forest.getTitle(Locale.GERMAN));
		assertTrue(forest.isDeveloperMode());
		Theme ocean = themes.get(1);
		assertEquals(THEMES + "ocean", ocean.getObjectID().getIdentifier());
		assertEquals("ocean", ocean.getObjectID().getUniqueName());
		assertEquals(Locale.GERMAN, ocean.getDefaultLocale());
		assertEquals("Ozean", ocean.getTitle(Locale.GERMAN));
		assertFalse(ocean.isDeveloperMode());
		assertEquals(ROOT + THEMES + "ocean", ocean.getContextRoot());
	}

	@Test
	public void hasTheme() {
		assertTrue(provider.hasTheme(THEMES + "ocean"));
		assertFalse(provider.hasTheme(THEMES + "none"));
	}

	@Test
	public void findSkinsForTheme() {
		// Blue has a preview.jpg, so its URL is the context root plus that file's path; green has
		// none and gets null. An unknown theme gives an empty list, not null.
		List<Skin> skins = provider.findSkinsForTheme(theme("ocean"));
		assertEquals(2, skins.size());
		assertEquals("Blue", skins.get(0).getTitle(Locale.ENGLISH));
		assertEquals(ROOT + THEMES + "ocean/blue/preview.jpg", skins.get(0).getPreviewUrl());
		assertEquals("Green", skins.get(1).getTitle(Locale.ENGLISH));
		assertNull(skins.get(1).getPreviewUrl());
		assertTrue(provider.findSkinsForTheme(theme("none")).isEmpty());
	}

	@Test
	public void findSkinForThemeByUniqueName() {
		// Looks the skin up by unique name alone; ocean.blue is also ocean's defaultSkin, so its
		// ID equals the default skin ID of ocean, the only listed theme.
		Skin skin = provider.findSkinForTheme(theme("ocean"), new WebDAVThemeSkinObjectID(null, "ocean.blue"));
		assertEquals("Blue", skin.getTitle(Locale.ENGLISH));
		assertEquals(skin.getObjectID(), themes().get(0).getDefaultSkinObjectID());
		assertNull(provider.findSkinForTheme(theme("ocean"), new WebDAVThemeSkinObjectID(null, "ocean.red")));
	}

	@Test
	public void getSkinCount() {
		assertEquals(2, provider.getSkinCount(theme("ocean")));
	}

	@Test
	public void developerModeThemesAreReadAgainOthersStayCached() throws IOException {
		// Ocean is not in developer mode, so after the first load the rewritten localized title
		// stays unseen and Ozean is still returned.
		themes();
		write("ocean/metadata/localized_de.properties", "title=See\n");
		assertEquals("Ozean", themes().get(0).getTitle(Locale.GERMAN));

		// Forest has developerMode true, so the title changed after the first load, from Forest to
		// Woods, shows on the next call without clearing the cache.
		clearCache();
		writeForest("Forest");
		themes();
		writeForest("Woods");
		assertEquals("Woods", themes().get(0).getTitle(Locale.ENGLISH));
		// plain follows the developer-mode forest but holds no theme, so it is not expanded
		for (FileStoreInstance dir : FileStoreHelper.get2ndLevelDirectories("/public/themes"))
			assertFalse(dir.getPath().startsWith(THEMES + "plain"));
	}

	@Test
	public void removingTheCachedModelReadsTheStoreAgain() throws IOException {
		// Only ocean is listed; coral, written afterwards, stays unseen until the cache is
		// cleared, after which both count.
		assertEquals(1, themes().size());
		write("coral/theme.html", "");
		write("coral/metadata.properties", "title=Coral\n");
		assertEquals(1, themes().size());
		clearCache();
		assertEquals(2, themes().size());
	}

	@Test
	public void fileStoreHelperLookUps() throws IOException {
		// A path with a space must still resolve, and exists on /public/themes/sea is false, so a
		// prefix of a name does not count.
		write("sea side/theme.html", "wave");
		InputStream in = FileStoreHelper.getFileContent(THEMES + "sea side/theme.html");
		try {
			assertEquals('w', in.read());
		} finally {
			StreamUtil.close(in);
		}
		assertTrue(FileStoreHelper.exists(THEMES + "sea side"));
		assertFalse(FileStoreHelper.exists(THEMES + "sea"));

		// With no provider under the model id, getFileStore throws a RuntimeException.
		Activator.setPersistenceHandlerProvider(MODEL_ID, null);
		try {
			FileStoreHelper.getFileStore();
			fail();
		} catch (RuntimeException expected) {
			// no provider registered
		}
	}

	@Test
	public void objectIDsMatchByUniqueNameWhenAnIdentifierIsMissing() {
		// An ID that lacks its identifier or its unique name equals one that matches on the other
		// field; when both fields are present, a difference in either makes the IDs unequal.
		WebDAVThemeSkinObjectID id = new WebDAVThemeSkinObjectID("/a", "x");
		assertEquals(id, new WebDAVThemeSkinObjectID("/a"));
		assertEquals(id, new WebDAVThemeSkinObjectID(null, "x"));
		assertNotEquals(id, new WebDAVThemeSkinObjectID("/b", "x"));
		assertNotEquals(id, new WebDAVThemeSkinObjectID("/a", "y"));
	}
}
