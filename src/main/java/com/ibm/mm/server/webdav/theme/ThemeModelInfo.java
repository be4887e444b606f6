package com.ibm.mm.server.webdav.theme;

import com.ibm.mm.framework.persistence.filestore.FileStoreInstance;
import com.ibm.mm.framework.persistence.theme.Skin;
import com.ibm.mm.framework.persistence.theme.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared cache for themes, skins per theme identifier, theme file store paths and
 * root-level directories per key. A null field or missing key means nothing is cached.
 */
public class ThemeModelInfo {

	/**
	 * File store locations that contain theme definitions
	 */
	private ArrayList<FileStoreInstance> cachedThemesPaths = null;

	private ArrayList<Theme> cachedThemes = null;

	private HashMap<String, List<Skin>> cachedSkins = null;

	private HashMap<String, List<FileStoreInstance>> cachedThemesRootLevelDirectories = null;

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static ThemeModelInfo themeModelInfo = new ThemeModelInfo();

	private static String CACHED_THEMES_KEY = "cached.themes.key";

	private ThemeModelInfo() {
		// Private construction to protect singleton.
	}

	/**
	 * Singleton factory method for ThemeModelInfo
	 * 
	 * @return Instance of themeModelInfo
	 */
	public static ThemeModelInfo getInstance() {
		return ThemeModelInfo.themeModelInfo;
	}

	/**
	 * Get all of the cached themes
	 * 
	 * @return Returns the cached themes, <code> null </code> otherwise.
	 */
	public ArrayList<Theme> getThemes() {
		// Returns the cached list itself, not a copy. It is null until setThemes is called and
		// again after removeThemes.
		return this.cachedThemes;
	}

	/**
	 * Set the cached themes.
	 * 
	 * @param themes
	 *            Cached themes.
	 */
	public synchronized void setThemes(ArrayList<Theme> themes) {

		if (this.cachedThemes == null) {
			this.cachedThemes = new ArrayList<Theme>();
		}

		synchronized (this.cachedThemes) {
			// A null argument leaves the themes uncached, as removeThemes does.
			this.cachedThemes = themes;
		}
	}

	/**
	 * Remove cached themes.
	 */
	public synchronized void removeThemes() {
		if (this.cachedThemes != null) {
			synchronized (this.cachedThemes) {
				this.cachedThemes = null;
			}
		}
	}

	/**
	 * Get the cached skins associated with the specified theme.
	 * 
	 * @param theme
	 *            Theme.
	 * 
	 * @return Returns the cached skins, <code> null </code> otherwise.
	 */
	public synchronized List<Skin> getSkins(Theme theme) {
		List<Skin> cachedThemeSkins = null;

		if (this.cachedSkins != null) {
			// Entries are keyed by the theme's ObjectID identifier string, so any Theme instance
			// with the same identifier finds the same skins. When the cache exists, the theme must
			// have a non-null ObjectID.
			String serializedThemeObjectID = theme.getObjectID().getIdentifier();
			cachedThemeSkins = cachedSkins.get(serializedThemeObjectID);
		}
		return cachedThemeSkins;
	}

	/**
	 * Set the cached theme skins for the model.
	 * 
	 * @param theme
	 *            Theme.
	 * 
	 * @param skins
	 *            Skins associated with the theme.
	 */
	public synchronized void setSkins(Theme theme, List<Skin> skins) {

		if (this.cachedSkins == null) {
			this.cachedSkins = new HashMap<String, List<Skin>>();
		}

		synchronized (this.cachedSkins) {
			String serializedThemeObjectID = theme.getObjectID().getIdentifier();
			// A second call for the same theme replaces its earlier skin list.
			this.cachedSkins.put(serializedThemeObjectID, skins);
		}
	}

	/**
	 * Remove cached skins.
	 */
	public synchronized void removeSkins() {
		if (this.cachedSkins != null) {
			synchronized (this.cachedSkins) {
				// Drops the skins of every theme, not just one.
				this.cachedSkins = null;
			}
		}
	}

	/**
	 * Get the cached themes paths
	 * 
	 * @return Returns the cached themes paths, <code> null </code> otherwise.
	 */
	public ArrayList<FileStoreInstance> getThemesPaths() {
		// Returns the cached list itself. It is null until setThemesPaths is called and again
		// after removeThemesPaths.
		return this.cachedThemesPaths;
	}

	/**
	 * Set cached theme paths.
	 * 
	 * @param themesPaths
	 *            All of the theme paths.
	 */
	public synchronized void setThemesPaths(ArrayList<FileStoreInstance> themesPaths) {
		this.cachedThemesPaths = themesPaths;
	}

	/**
	 * Remove all the cached theme paths.
	 */
	public synchronized void removeThemesPaths() {
		this.cachedThemesPaths = null;
	}

	/**
	 * Get the cached paths of the directories under themed, but not including, the first directory level. These are
	 * the folder names used for Theme titles.
	 * 
	 * @return Returns the cached theme directory names, <code> null </code> otherwise.
	 */
	public synchronized List<FileStoreInstance> getThemeRootLevelDirectories(String key) {
		// Returns null both before anything is cached and when the key has no entry.
		if (this.cachedThemesRootLevelDirectories != null) {
			return this.cachedThemesRootLevelDirectories.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Set the cached paths of the directories under themed, but not including, the first directory level. These are the
	 * folder names used for Theme titles.
	 * 
	 * @param rootLevelDirectories
	 *            The root level directories to cache under the key.
	 */
	public synchronized void setThemeRootLevelDirectories(String key, List<FileStoreInstance> rootLevelDirectories) {
		if (this.cachedThemesRootLevelDirectories == null) {
			this.cachedThemesRootLevelDirectories = new HashMap<String, List<FileStoreInstance>>();
		}

		synchronized (this.cachedThemesRootLevelDirectories) {
			this.cachedThemesRootLevelDirectories.put(key, rootLevelDirectories);
		}
	}

	/**
	 * Remove the cached root level directories stored under the key.
	 */
	public synchronized void removeThemeRootLevelDirectories(String key) {
		if (this.cachedThemesRootLevelDirectories != null) {
			synchronized (this.cachedThemesRootLevelDirectories) {
				// Only the entry for this key is removed. The map stays in place for other keys.
				this.cachedThemesRootLevelDirectories.remove(key);
			}
		}
	}
}
