/*
 * Loads themes and skins from a WebDAV file store and serves them through the IThemeProvider
 * interface. getAllThemes lists the second-level directories under /public/themes. filterThemes
 * then either returns the theme list cached in ThemeModelInfo or rebuilds it through
 * retrieveThemes, which calls loadTheme for each directory that holds a theme.html. loadTheme and
 * loadSkin read metadata.properties, plus localized_<locale>.properties overrides, or metadata.xml
 * into the model objects. loadSkins resolves and caches the skins of a theme in ThemeModelInfo.
 * Every lookup by object ID scans the full theme list obtained from getAllThemes.
 */
package com.ibm.mm.server.webdav.theme;

import com.ibm.mashups.ObjectID;
import com.ibm.mm.framework.Platform;
import com.ibm.mm.framework.log.Log;
import com.ibm.mm.framework.log.LogMgr;
import com.ibm.mm.framework.persistence.filestore.FileStoreInstance;
import com.ibm.mm.framework.persistence.theme.IThemeProvider;
import com.ibm.mm.framework.persistence.theme.Skin;
import com.ibm.mm.framework.persistence.theme.Theme;
import com.ibm.mm.framework.util.io.StreamUtil;
import com.ibm.mm.server.persistence.theme.xml.SkinMetaData;
import com.ibm.mm.server.persistence.theme.xml.SkinMetaDataParser;
import com.ibm.mm.server.persistence.theme.xml.ThemeMetaData;
import com.ibm.mm.server.persistence.theme.xml.ThemeMetaDataParser;
import com.ibm.mm.server.webdav.theme.filestore.FileStoreHelper;
import com.ibm.mm.util.LocalHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

public class WebDAVThemeProvider implements IThemeProvider {

	private static final String THEME_FILE = "theme.html";
	private static final String SKIN_FILE = "skin.html";
	private static final String SKIN_PREVIEW_FILE = "preview.jpg";

	private static final String MAIN_CONTEXT_ROOT = Platform.getInstance().getConfigService().getString("com.ibm.mashups.contextroot");
	private static final String PUBLIC_CONTENTHANDLER = Platform.getInstance().getConfigService().getString("com.ibm.mashups.contenthandler.public");
	private static final String WEBDAV_URL = Platform.getInstance().getConfigService().getString("com.ibm.mashups.url.webdav");
	
	/**
	 * Built once at class load from three configuration strings; it prefixes the context root of
	 * every theme and skin.
	 */
	private static final String BASE_CONTEXT_ROOT = MAIN_CONTEXT_ROOT + PUBLIC_CONTENTHANDLER + WEBDAV_URL;
	
	private static final String BASE_NAME = "localized_";
	private static final String FILE_TYPE= ".properties";

	/**
	 * Marker placed inside the path patterns given to FileStoreHelper.getFiles, e.g. webDAVPath +
	 * "/metadata" + WILDCARD or path + "/" + WILDCARD + "theme.html".
	 */
	private static final String WILDCARD = "_wildcard_";
	
	private static LogMgr logger = Log.get(WebDAVThemeProvider.class);

	public WebDAVThemeProvider() {
		super();
	}

	public boolean hasTheme(String identifier) {
		// The ID carries only an identifier and no unique name, so WebDAVThemeSkinObjectID.equals
		// compares identifiers alone. Developer-mode themes are not reloaded here, since only
		// existence matters.
		Theme theme = findTheme(new WebDAVThemeSkinObjectID(identifier), false);
		if (theme != null)
			return true;
		else
			return false;
	}

	public Collection<? extends Theme> getAllThemes() {
		ArrayList<Theme> list = null;

		// First get all the second level directories
		List <FileStoreInstance> instances = FileStoreHelper.get2ndLevelDirectories("/public/themes");
		// Returns null when the store lists no directories; otherwise it returns the cached or
		// rebuilt list from filterThemes.
		if (instances != null)
			list = filterThemes(instances); 

		return list;
	}

	private WebDAVTheme loadTheme(FileStoreInstance instance) {
		return loadTheme(instance.getPath());
	}
	

	/**
	 * Returns null when no metadata file is listed, its content can't be opened, or parsing throws
	 * IOException or SAXException. On success the theme carries its context root, WebDAV path, the
	 * metadata file's timestamps, an object ID and possibly a default skin.
	 */
	private WebDAVTheme loadTheme(String webDAVPath) {
		if (logger.isTraceEntryExitEnabled())
			logger.traceEntry("loadTheme(webDAVPath)", new Object[] { webDAVPath });

		WebDAVTheme theme = new WebDAVTheme();
		boolean metadataFound = false;
		boolean xmlFile = false;

		String contextRoot = BASE_CONTEXT_ROOT;

		//eliminate the extra (duplicative) "/"
		if (contextRoot != null && webDAVPath != null) {
			// Trims a trailing slash from the root when the path starts with one. For example,
			// "/root/" plus "/themes/t" gives "/root/themes/t". The length > 1 test leaves a bare
			// "/" root as it is.
			if (contextRoot.length() > 1 && contextRoot.length()-1 == contextRoot.lastIndexOf("/") && webDAVPath.startsWith("/"))
				contextRoot =  contextRoot.substring(0, contextRoot.length()-1);
		}
	
		theme.setContextRoot(contextRoot + webDAVPath);
		theme.setWebDAVPath(webDAVPath);
	
		ThemeMetaDataParser parser = new ThemeMetaDataParser(new ThemeMetaData());
		InputStream in = null;
		String path = "";
		
		try {
			List<FileStoreInstance> instances = FileStoreHelper.getFiles(webDAVPath + "/metadata" + WILDCARD);
			
			if ((instances == null) || (instances.size() == 0)) {
				return null;
			}			
			
			FileStoreInstance instance = null;
			
			// The first entry whose path contains metadata.properties or metadata.xml wins.
			// instance and path keep pointing at it, so the timestamps and content read below come
			// from that file.
			for (FileStoreInstance i : instances) {
				instance = i;
				path = i.getPath();
				if (path.indexOf("metadata.properties") != -1) {
					metadataFound = true;
					break;
				} else if (path.indexOf("metadata.xml") != -1) {
					metadataFound = true;
					xmlFile = true;
					break;
				}
			}
			
			if (!metadataFound) {
				return null;
			}
			theme.setCreated (instance.getCreated());
			theme.setLastModified(instance.getLastModified());
			in = FileStoreHelper.getFileContent(path);
			
			if (in == null)
				return null;
			
			if (!xmlFile) {
				parser.parseMetadata(in);
				
				String lang;
				
				// For properties metadata, each listed file named localized_<locale>.properties is
				// parsed after the base file and overrides title, description and keywords for
				// that locale. For example, "localized_de.properties" yields the locale string
				// "de". Each earlier stream is closed before the next one opens, and the finally
				// block closes the last one.
				for (int j = 0; j < instances.size(); j++) {
					path = instances.get(j).getPath();
					lang = path.substring(path.lastIndexOf("/")+1);
					
					//get title, description, and keywords - and override default values
					if (lang.startsWith(BASE_NAME) && lang.endsWith(FILE_TYPE)) {
						StreamUtil.close(in);
						in = FileStoreHelper.getFileContent(path);
						parser.parseTitleDescription(in, LocalHelper.getLocale(lang.substring(lang.indexOf(BASE_NAME)+BASE_NAME.length(), lang.indexOf(FILE_TYPE))));
					}
				}
			} else {
				parser.parse(in);				
			}
			
			ThemeMetaData themeMetaDataObject = parser.getThemeMetaData();
			themeMetaDataObject.setThemeMetaData(theme);
			
			String uniqueName = themeMetaDataObject.getUniqueName();
			// When the metadata gives no unique name, one is derived from the WebDAV path.
			if (uniqueName == null)
				uniqueName = this.getFileNameFromPath(webDAVPath);
			theme.setObjectID(new WebDAVThemeSkinObjectID(webDAVPath, uniqueName));
			
			if (themeMetaDataObject.isDeveloperMode())
				theme.setDeveloperMode(true);
		
			if (themeMetaDataObject.getDefaultSkin() != null) {
			    // The default skin is matched by unique name only, with a null identifier. This
			    // call also loads all skins of the theme and caches them in ThemeModelInfo.
			    theme.setDefaultSkin(findSkinForTheme(theme, new WebDAVThemeSkinObjectID(null, themeMetaDataObject.getDefaultSkin())));
			}
		} catch (IOException e) {
			if (logger.isErrorEnabled())
			{
				logger.error("loadTheme(webDAVPath)", e.getLocalizedMessage(), null);
				e.printStackTrace();
			}
			return null;
		} catch (SAXException e) {
			if (logger.isErrorEnabled())
			{
				logger.error("loadTheme(webDAVPath)", e.getLocalizedMessage(), null);
				e.printStackTrace();
			}
			return null;
		} finally {
			StreamUtil.close(in);
		}
		
		if (logger.isTraceEntryExitEnabled())
			logger.traceExit("loadTheme(webDAVPath)", theme);
		return theme;
	}
	
	/**
	 * Takes the skins from cache or the store, stores them in ThemeModelInfo and matches on unique
	 * name, so skinID must carry a non-null unique name. For a developer-mode theme the matched
	 * skin is read again from the store, so file edits show up despite the cache. Returns null
	 * when nothing matches.
	 */
	private Skin findSkinForTheme(Theme theme, ObjectID skinID) {		
		Skin skin = null;
		List<Skin> skins = loadSkins(theme);
		if ((skins != null) && (skins.size() > 0)) {
			ThemeModelInfo.getInstance().setSkins(theme, skins);
			for (Skin s : skins) {
				if (skinID.getUniqueName().equals( s.getObjectID().getUniqueName()))
				{
					// Reload if its development mode
					if (theme.isDeveloperMode())
						s = loadSkin(((WebDAVSkin)s).getWebDAVPath());
					skin = s;
					break;
				}
			}
		}
		return skin;
	}

	public Skin findSkinForTheme(ObjectID themeOID, ObjectID skinOID) {
	    
		// Resolves the theme with developer-mode reload, so an unknown theme ID yields null before
		// any skin is searched.
		Theme theme = findTheme(themeOID, true);
		if (theme == null)
			return null;
		
		return findSkinForTheme(theme, skinOID);
	}

	/**
	 * Never returns null: an unknown theme or a theme without skins gives an empty list.
	 */
	public List<Skin> findSkinsForTheme(ObjectID themeOID) {
		List<Skin> skinList = null;
		
		Theme theme = findTheme(themeOID, true);
		if (theme != null)
		{
			skinList = loadSkins(theme);
		}
		
		if (skinList == null)
		{
			skinList = new ArrayList<Skin>();
		}
		return skinList;
	}
	
	/**
	 * Returns 0 for an unknown theme; otherwise the count comes from loadSkins, which may answer
	 * from cache.
	 */
	public int getSkinCount(ObjectID themeOID) {
		int retval = 0;
		Theme theme = findTheme(themeOID, true);
		if (theme != null)
		{
			List<Skin> skins = null;
			if ( skins != null ) {
				return skins.size();
			}
			
			skins = loadSkins(theme);
			if ( skins != null ) {
				retval = skins.size();
			}
		}
		return retval;
	}


	private List<Skin> loadSkins(Theme theme) {
		
		// Cached skins are returned first. Otherwise a skin.html is loaded only when its directory
		// equals one of the root-level directories that retrieveThemes recorded for this theme's
		// path. With none recorded, the result is an empty list. An empty result is not cached, so
		// the next call scans the store again.
		List<Skin> skinList = ThemeModelInfo.getInstance().getSkins(theme);
		if (skinList == null)
		{
			skinList = new ArrayList<Skin>();
			// Only skins inside the theme's known root level directories are loaded
			List<FileStoreInstance> skinRootInstance = ThemeModelInfo.getInstance().getThemeRootLevelDirectories(((WebDAVTheme)theme).getWebDAVPath());
			if (skinRootInstance != null)
			{
				String path = ((WebDAVTheme)theme).getWebDAVPath();
			    List<FileStoreInstance> skinInstances  = FileStoreHelper.getFiles(path + "/" + WILDCARD + SKIN_FILE);
				for (FileStoreInstance i : skinInstances) {
					// Strips "/skin.html" to get the skin directory, e.g. "/t/s1/skin.html"
					// becomes "/t/s1".
					String skinDirectory = i.getPath().substring(0, i.getPath().indexOf("/"+SKIN_FILE));
					// Look for matching root level directory
					for(FileStoreInstance k : skinRootInstance)
					{
						if (k.getPath().equals(skinDirectory))
						{
							Skin s = loadSkin(skinDirectory);
							if (s != null)
								skinList.add(s);
							break;
						}
					}
				}
				if (skinList.size() > 0)
				{
					ThemeModelInfo.getInstance().setSkins(theme, skinList);
				}
				return skinList;
			}
		}
		return skinList;
	}
	
	private Skin loadSkin(FileStoreInstance skinDir) {
		if (logger.isTraceEntryExitEnabled())
			logger.traceEntry("loadSkin(FileStoreInstance skinDir)", new Object[] { skinDir });
		WebDAVSkin skin = (WebDAVSkin) loadSkin(skinDir.getPath());
		if (logger.isTraceEntryExitEnabled())
			logger.traceExit("loadSkin(FileStoreInstance skinDir)", skin);
		return skin;
		
	}
		
	/**
	 * Unlike loadTheme, the context root is BASE_CONTEXT_ROOT followed by getFileNameFromPath of
	 * the directory, with no slash trimming. Any Throwable thrown while reading or parsing makes
	 * the result null.
	 */
	private Skin loadSkin(String skinDirPath) {

		if (logger.isTraceEntryExitEnabled())
			logger.traceEntry("loadSkin(FileStoreInstance skinDir)", new Object[] { skinDirPath });

		WebDAVSkin skin = new WebDAVSkin();
		
		String dir = getFileNameFromPath (skinDirPath);
				
		String contextRoot = BASE_CONTEXT_ROOT + dir;
		skin.setContextRoot(contextRoot);
		skin.setWebDAVPath(skinDirPath);

		SkinMetaDataParser parser = new SkinMetaDataParser(new SkinMetaData());
	
		String path = "";
		List<FileStoreInstance> instances = FileStoreHelper.getFiles(skinDirPath + "/metadata" + WILDCARD);
		
		if ((instances == null) || (instances.size() == 0)) {
			return null;
		}

		FileStoreInstance instance = null;
		boolean fileFound = false;
		boolean xmlFile = false;
		for (FileStoreInstance i : instances) {
			instance = i;
			path = i.getPath();
			if (path.indexOf("metadata.properties") != -1) {
				fileFound = true;
				break;
			} else if (path.indexOf("metadata.xml") != -1) {
				fileFound = true;
				xmlFile = true;
				break;
			}
		}
		
		if (!fileFound) {
			return null;
		}
		
		
		InputStream in = null;
		try {
			
			skin.setCreated (instance.getCreated());
			skin.setLastModified(instance.getLastModified());
			
			in = FileStoreHelper.getFileContent(path);

			if (in == null)
				return null;
			
			if (!xmlFile) {
				parser.parseMetadata(in);
				
				String lang;
		
				for (int j = 0; j < instances.size(); j++) {
					path = instances.get(j).getPath();
					lang = path.substring(path.lastIndexOf("/")+1);
					//get title, description, and keywords - and override default values
					if (lang.startsWith(BASE_NAME) && lang.endsWith(FILE_TYPE)) {
						StreamUtil.close(in);
						in = FileStoreHelper.getFileContent(path);
						parser.parseTitleDescription(in, LocalHelper.getLocale(lang.substring(lang.indexOf(BASE_NAME)+BASE_NAME.length(), lang.indexOf(FILE_TYPE))));
					}
				}
			} else {
				parser.parse(in);				
			}
			
			SkinMetaData skinMetaDataObject = parser.getSkinMetaData();
			in.close();
			
			skinMetaDataObject.setSkinMetaData(skin);
			
			String uniqueName = skinMetaDataObject.getUniqueName();
			if (uniqueName == null)
				uniqueName = this.getFileNameFromPath(skinDirPath);
			skin.setObjectID(new WebDAVThemeSkinObjectID(skinDirPath, uniqueName));

			} catch (Throwable t) {
			if (logger.isErrorEnabled())
			{
				logger.error("loadSkin(FileStoreInstance skinDir)", t.getLocalizedMessage(), null);
				t.printStackTrace();
			}
			return null;
		} finally {
			StreamUtil.close(in);
		}
		
		String file = skinDirPath + "/" + SKIN_PREVIEW_FILE;
		
		// The preview URL is set only when preview.jpg exists in the skin directory; otherwise it
		// stays unset.
		if (FileStoreHelper.exists(file)) {
			skin.setPreviewUrl(contextRoot + "/" + SKIN_PREVIEW_FILE);
		}
		
		if (logger.isTraceEntryExitEnabled())
			logger.traceExit("loadSkin(FileStoreInstance skinDir)", skin);

		return skin;
	}
	/**
	 * Scans the full theme list and matches with WebDAVThemeSkinObjectID.equals. When
	 * reloadDeveloperMode is true, a developer-mode match is reloaded from the store.
	 */
	private Theme findTheme(ObjectID oid, boolean reloadDeveloperMode) {
		if (logger.isTraceEntryExitEnabled())
			logger.traceEntry("findTheme", new Object[] { oid });

		Theme theme = null;
		// Each lookup goes through getAllThemes, which rebuilds the whole list when any cached
		// theme is in developer mode.
		Collection<? extends Theme> themes = getAllThemes();
		if ((themes != null) && (themes.size() > 0)) {
			for (Theme t : themes) {
				if (t.getObjectID().equals(oid)) {
					theme = t;
					if (logger.isTraceEntryExitEnabled())
						logger.traceExit("findTheme", theme);
					// check for development mode - if so, reload
					if (t.isDeveloperMode() && reloadDeveloperMode)
					    theme = loadTheme(((WebDAVTheme)theme).getWebDAVPath());
					break;
				}
			}
		}

		if (logger.isTraceEntryExitEnabled())
			logger.traceExit("findTheme", null);

		return theme;
	}
	
	/**
	 * A cached list is returned as it is unless any cached theme is in developer mode. In that
	 * case the whole list is rebuilt so that edited theme files are read again. With no cache, the
	 * list is built from the store.
	 */
	private ArrayList<Theme> filterThemes(List<FileStoreInstance> instances) {
		ArrayList<Theme> themes = ThemeModelInfo.getInstance().getThemes();
		if (themes != null)
		{
			for(Theme t : themes) {
				if (t.isDeveloperMode())
					return retrieveThemes(themes, instances);
			}
			return themes;
		}
		if (instances != null)
			themes = retrieveThemes(themes, instances);
		return themes;			
	}

	
	/**
	 * Makes two passes over the theme paths known to ThemeModelInfo. The first records, for each
	 * path, the second-level directories whose paths start with it. The second lists the
	 * theme.html files under each path and loads a theme only where its directory equals a
	 * recorded one. The new list is cached only when it is non-empty. When no theme paths are
	 * known, the given list is returned unchanged.
	 */
	private ArrayList<Theme> retrieveThemes(ArrayList<Theme> themes, List<FileStoreInstance> instances) {
		
		ArrayList<Theme> developerThemes = themes;
		List<FileStoreInstance> MMServerDir = ThemeModelInfo.getInstance().getThemesPaths();
		if (MMServerDir != null)
		{
		 	// Record the root level directories found below each theme path
			for(int i = 0; i < MMServerDir.size(); i++) {
				FileStoreInstance fsi = MMServerDir.get(i);
				String path = fsi.getPath();
				if (instances != null && instances.size() > 0) {
					 List<FileStoreInstance> themeRootInstance  = ThemeModelInfo.getInstance().getThemeRootLevelDirectories(path);
					 if (themeRootInstance == null)
					 {
						 themeRootInstance = new ArrayList<FileStoreInstance>();
						 ThemeModelInfo.getInstance().setThemeRootLevelDirectories(path, themeRootInstance);
					 }
					 themeRootInstance = new ArrayList<FileStoreInstance>();
					 for(FileStoreInstance i2 : instances ) {
						 // The match is a plain string-prefix test on the directory path.
						 if (i2.getPath().startsWith (path))
							 themeRootInstance.add(i2);
					 }
					 ThemeModelInfo.getInstance().setThemeRootLevelDirectories(path, themeRootInstance);
				}
			}
			
			// get array of all the theme html directories
			developerThemes = new ArrayList<Theme>();
			for (int i = 0; i < MMServerDir.size(); i++) {
				FileStoreInstance fsi = MMServerDir.get(i);
				String path = fsi.getPath();
				
				List<FileStoreInstance> themeInstances = FileStoreHelper.getFiles(path + "/" + WILDCARD + THEME_FILE);
				
			    List<FileStoreInstance> themeRootInstance  = ThemeModelInfo.getInstance().getThemeRootLevelDirectories(path);

				for (FileStoreInstance ti : themeInstances) {
					// directory containing the theme file
					String dir = ti.getPath().substring(0, ti.getPath().indexOf("/"+THEME_FILE));
					
					// Look for matching root theme directory
					for(FileStoreInstance k : themeRootInstance)
					{
						if (k.getPath().equals(dir))
						{
							WebDAVTheme theme = loadTheme(k);
							if (theme != null)				
								developerThemes.add(theme);
							break;
						}
					}
					
				}
			}
					
			if (developerThemes.size() > 0)
			{
				ThemeModelInfo.getInstance().setThemes(developerThemes);
			}			
			return developerThemes;
		}
		return developerThemes;
	}

	/**
	 * When the path contains "/mm/dav/filestore/", the result is the text just after that leading
	 * slash: "/x/mm/dav/filestore/a" becomes "mm/dav/filestore/a". Any other path is returned
	 * unchanged.
	 */
	private String getFileNameFromPath(String filePath) {
		String ret = filePath;
		int i = filePath.lastIndexOf ("/mm/dav/filestore/");
		if (i > -1)
			ret = ret.substring(i+1);
		return ret;
	}
	
}
