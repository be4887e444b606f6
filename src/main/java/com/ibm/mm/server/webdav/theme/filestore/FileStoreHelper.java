package com.ibm.mm.server.webdav.theme.filestore;

import com.ibm.mm.framework.persistence.Activator;
import com.ibm.mm.framework.persistence.PersistenceProvider;
import com.ibm.mm.framework.persistence.ResourceHome;
import com.ibm.mm.framework.persistence.filestore.FileStoreInstance;
import com.ibm.mm.framework.persistence.filestore.FileStoreInstanceHome;
import com.ibm.mm.framework.persistence.filestore.exceptions.FileStoreException;
import com.ibm.mm.framework.persistence.theme.Theme;
import com.ibm.mm.server.webdav.theme.ThemeModelInfo;
import com.ibm.mm.server.webdav.theme.WebDAVTheme;
import com.ibm.mm.util.URLEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class FileStoreHelper.
 */
public class FileStoreHelper {

	/**
	 * The LOGGER
	 */
	private static final Logger LOGGER;

	/**
	 * The LOG_LEVEL.
	 */
	private static final Level LOG_LEVEL = Level.FINER;

	/**
	 * The LOG_CLASS.
	 */
	private static final String LOG_CLASS = FileStoreHelper.class.getName();

	/** The Constant FILESTORE_MODEL_ID. */
	private static final String FILESTORE_MODEL_ID = "com.ibm.mm.framework.model.filestore";

	static {
		LOGGER = Logger.getLogger(LOG_CLASS, "com.ibm.mm.framework.rest.resources.Messages");
	}

	/**
	 * Gets the file store.
	 * 
	 * @return the file store
	 */
	public static FileStoreInstanceHome getFileStore() {
		// A missing provider or resource home is reported unchecked, so every helper below can
		// throw RuntimeException before reaching the store.
		PersistenceProvider provider = Activator.getPersistenceHandlerProvider(FILESTORE_MODEL_ID);
		if (provider == null) {
			throw new RuntimeException("PersistenceProvider is null");
		}
		ResourceHome resourceHome = provider.getResourceHome();
		if (resourceHome == null) {
			throw new RuntimeException("ResourceHome is null");
		}
		// The cast throws ClassCastException if the registered home is not a
		// FileStoreInstanceHome.
		return (FileStoreInstanceHome) resourceHome;
	}

	/**
	 * Handle file store exception.
	 * 
	 * @param exception
	 *            the exception
	 * @throws IOException
	 */
	public static void handleFileStoreException(FileStoreException exception) throws IOException {
		// This method always throws. Only the message is carried over; the IOException has no
		// cause attached.
		throw new IOException(exception.getMessage());
	}

	/**
	 * Gets the directories.
	 * 
	 * @param pathStr
	 *            the path
	 * @return the directories
	 */
	public static List<FileStoreInstance> getDirectories(String pathStr) {
		List<FileStoreInstance> ret = new ArrayList<FileStoreInstance>();
		FileStoreInstanceHome fileStore = getFileStore();
		try {
			// A null path gives a null URI. On a FileStoreException the caller gets whatever was
			// collected before the failure, possibly an empty list.
			Iterator<FileStoreInstance> iter = fileStore.getChildren(createURI(pathStr), false);
			while (iter.hasNext()) {
				FileStoreInstance fileStoreInstance = iter.next();
				if (fileStoreInstance.getType() == FileStoreInstance.Type.DIRECTORY) {
					ret.add(fileStoreInstance);
				}
			}
		} catch (FileStoreException e) {
			// Failures are logged and traced only when FINER is enabled; otherwise they pass
			// silently.
			if (LOGGER.isLoggable(LOG_LEVEL)) {
				LOGGER.log(Level.INFO, "getDirectories(String path)", e.getLocalizedMessage());
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Gets all theme paths in all locations.
	 * 
	 * @param pathStr
	 *            the path
	 * @return the themes paths
	 */
	public static ArrayList<FileStoreInstance> getThemesPaths(String pathStr) {
		ArrayList<FileStoreInstance> themePaths = null;
		FileStoreInstanceHome fileStore = getFileStore();
		try {
			Iterator<FileStoreInstance> iter = fileStore.getChildren(createURI(pathStr), false);
			// Null comes back when the iterator is null or the lookup fails before the list is
			// created. A failure while iterating returns the directories gathered so far.
			if (iter != null) {
				themePaths = new ArrayList<FileStoreInstance>();

				while (iter.hasNext()) {
					FileStoreInstance fileStoreInstance = iter.next();
					if (fileStoreInstance.getType() == FileStoreInstance.Type.DIRECTORY) {
						themePaths.add(fileStoreInstance);
					}
				}
				return themePaths;
			}
		} catch (FileStoreException e) {
			if (LOGGER.isLoggable(LOG_LEVEL)) {
				LOGGER.log(Level.INFO, "getThemesPaths(String path)", e.getLocalizedMessage());
				e.printStackTrace();
			}
		}

		return themePaths;
	}

	/**
	 * Gets the 2nd level directories from a given path. A check will be made if
	 * the directory contains themes and if any one has a subdirectory elements
	 * of the user defined theme root directories shall be filtered out. In
	 * developer mode, or if no themes are known, all direct subdirectories of
	 * the theme path and the theme path itself are returned.
	 * 
	 * @param pathStr
	 *            the path
	 * @return all directories 2nd level of a given path
	 */
	public static List<FileStoreInstance> get2ndLevelDirectories(String pathStr) {
		List<FileStoreInstance> ret = new ArrayList<FileStoreInstance>();
		// The cached list ignores pathStr: once set, later calls with a different path reuse it. A
		// null result is stored too, so the lookup runs again on the next call.
		ArrayList<FileStoreInstance> themePaths = ThemeModelInfo.getInstance().getThemesPaths();
		if (themePaths == null) {
			themePaths = getThemesPaths(pathStr);
			ThemeModelInfo.getInstance().setThemesPaths(themePaths);
		}
		if (themePaths != null) {
			// expandAll is set again for each path below, so a developer-mode theme expands only
			// its own path.
			boolean expandAll;
			boolean themesFound = false;
			ArrayList<Theme> themes = ThemeModelInfo.getInstance().getThemes();
			if (themes != null) {
				themesFound = true;
			}
			for (int i = 0; i < themePaths.size(); i++) {
				FileStoreInstance fileStoreInstance = themePaths.get(i);
				List<FileStoreInstance> allSubPaths = new ArrayList<FileStoreInstance>();
				expandAll = !themesFound;
				// When themes are known, a path that matches no WebDAV theme adds nothing, because
				// allSubPaths stays empty and expandAll is false.
				if (themesFound) {
					for (int j = 0; j < themes.size(); j++) {
						// get theme and its directory path
						Theme theme = themes.get(j);
						if (theme instanceof WebDAVTheme) {
							String themeWebDAVPath = ((WebDAVTheme) theme).getWebDAVPath();
							// compare theme path with the parent directory
							// path, if they are the same
							// extract the directories for the filter list
							if (fileStoreInstance.getPath().equals(themeWebDAVPath)) {
								if (!theme.isDeveloperMode()) {
									allSubPaths = ThemeModelInfo.getInstance().getThemeRootLevelDirectories(
											themeWebDAVPath);
								} else {
									expandAll = true;
								}
								// Only the first theme whose WebDAV path equals this directory is
								// used; later themes with the same path are ignored.
								break;
							}
						}
					}
				}
				// in developer mode list all direct subdirectories
				if (expandAll) {
					allSubPaths = FileStoreHelper.getDirectories(fileStoreInstance.getPath());
				}
				// The subdirectories go in before the directory itself, so the theme path follows
				// its children in the result.
				ret.addAll(allSubPaths);
				if (expandAll) {
					ret.add(fileStoreInstance);
				}
			}
		}

		return ret;
	}

	/**
	 * Find all non directory file in a given path
	 * 
	 * @param pathStr
	 *            the path
	 * @return the files
	 */
	public static List<FileStoreInstance> getFiles(String pathStr) {
		List<FileStoreInstance> ret = new ArrayList<FileStoreInstance>();
		FileStoreInstanceHome fileStore = getFileStore();
		try {
			// This lookup takes the raw path string, unlike the other methods, which encode it
			// into a URI first.
			Iterator<FileStoreInstance> iter = fileStore.readAnyPathesByPath(pathStr, false);
			while (iter.hasNext()) {
				FileStoreInstance fileStoreInstance = iter.next();
				if (fileStoreInstance.getType() == FileStoreInstance.Type.FILE) {
					ret.add(fileStoreInstance);
				}
			}

		} catch (FileStoreException e) {
			if (LOGGER.isLoggable(LOG_LEVEL)) {
				LOGGER.log(Level.INFO, "getFiles(String path)", e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Find a file with a given path
	 * 
	 * @param pathStr
	 *            the path
	 * @return the file store instance, or null if not found
	 */
	public static FileStoreInstance find(String pathStr) {
		FileStoreInstance ret = null;
		FileStoreInstanceHome fileStore = getFileStore();
		try {
			// Null means either not found or a failed lookup; the caller cannot tell them apart.
			ret = fileStore.find(createURI(pathStr), false);
		} catch (FileStoreException e) {
			if (LOGGER.isLoggable(LOG_LEVEL)) {
				LOGGER.log(Level.INFO, "find(String file)", e.getLocalizedMessage());
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Gets the file content of a file with a given path
	 * 
	 * @param pathStr
	 *            the path
	 * @return the file content stream
	 */
	public static InputStream getFileContent(String pathStr) {
		InputStream ret = null;
		FileStoreInstanceHome fileStore = getFileStore();
		try {
			// Null is returned when reading the contents fails.
			ret = fileStore.getFileContents(createURI(pathStr), false);
		} catch (FileStoreException e) {
			if (LOGGER.isLoggable(LOG_LEVEL)) {
				LOGGER.log(Level.INFO, "getFileContent(String file)", e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns true if a given path already exists.
	 * 
	 * @param pathStr
	 *            the path.
	 * @return true if path already exists
	 */
	public static boolean exists(String pathStr) {
		boolean ret = false;
		FileStoreInstanceHome fileStore = getFileStore();
		try {
			// A failed lookup also reports false.
			ret = (null != fileStore.find(createURI(pathStr), false));
		} catch (FileStoreException e) {
			if (LOGGER.isLoggable(LOG_LEVEL)) {
				LOGGER.log(Level.INFO, "exists(String file)", e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Encodes path as UTF-8
	 * 
	 * @param path
	 *            the path being encoded
	 * @return the encoded path
	 */
	public static String encodePath(String path) {
		String enc = null;
		try {
			enc = URLEncoder.encode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The checked encoding exception becomes unchecked, so callers need not declare it.
			throw new IllegalStateException(e);
		}

		return enc;
	}

	/**
	 * Creates a URI for a given path
	 * 
	 * @param path
	 *            the path used to create the URI
	 * @return the URI of the encoded path, or null if path is null
	 */
	public static URI createURI(String path) {
		URI uri = null;
		if (path != null) {
			try {
				// The whole path is encoded before parsing, so the URI is built from the encoded
				// string, not the raw path.
				String encodedPath = encodePath(path);
				uri = new URI(encodedPath);
			} catch (URISyntaxException e) {
				throw new IllegalStateException(e);
			}
		}
		return uri;
	}
}
