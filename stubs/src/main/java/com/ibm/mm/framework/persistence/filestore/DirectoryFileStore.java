/*
 * Maps store paths onto a local directory, so /a/b is the file <root>/a/b, and hands itself out as
 * the resource home. getChildren and readAnyPathesByPath collect entries in a TreeMap, so results
 * come back sorted by path. Each _wildcard_ in a pattern becomes .* between quoted literal parts,
 * and the pattern is matched against the whole path of every entry found by a recursive walk from
 * the root.
 */
package com.ibm.mm.framework.persistence.filestore;

import com.ibm.mm.framework.persistence.PersistenceProvider;
import com.ibm.mm.framework.persistence.ResourceHome;
import com.ibm.mm.framework.persistence.filestore.exceptions.FileStoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the host platform's WebDAV file store: a store over a local directory, its root.
 * Store path "/a/b" is the file "&lt;root&gt;/a/b". As the provider registered with the Activator,
 * it hands out itself as the resource home.
 */
public class DirectoryFileStore implements FileStoreInstanceHome, PersistenceProvider {

	private static final String WILDCARD = "_wildcard_";

	private final File root;

	/**
	 * Creates a store over a directory.
	 *
	 * @param root
	 *            the root directory of the store
	 */
	public DirectoryFileStore(File root) {
		this.root = root;
	}

	/**
	 * Gets this store.
	 *
	 * @return this store
	 */
	public ResourceHome getResourceHome() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public Iterator<FileStoreInstance> getChildren(URI uri, boolean flag) throws FileStoreException {
		String path = uri.getPath();
		File[] files = new File(root, path).listFiles();
		if (files == null)
			throw new FileStoreException("No directory at " + path);
		TreeMap<String, FileStoreInstance> children = new TreeMap<String, FileStoreInstance>();
		for (File f : files) {
			String p = path + "/" + f.getName();
			children.put(p, new Instance(p, f));
		}
		return children.values().iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	public Iterator<FileStoreInstance> readAnyPathesByPath(String path, boolean flag) throws FileStoreException {
		StringBuilder regex = new StringBuilder();
		String[] parts = path.split(WILDCARD, -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				regex.append(".*");
			regex.append(Pattern.quote(parts[i]));
		}
		TreeMap<String, FileStoreInstance> found = new TreeMap<String, FileStoreInstance>();
		collect("", root, Pattern.compile(regex.toString()), found);
		return found.values().iterator();
	}

	private void collect(String path, File dir, Pattern pattern, TreeMap<String, FileStoreInstance> found) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			String p = path + "/" + f.getName();
			if (pattern.matcher(p).matches())
				found.put(p, new Instance(p, f));
			collect(p, f, pattern, found);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public FileStoreInstance find(URI uri, boolean flag) throws FileStoreException {
		File file = new File(root, uri.getPath());
		return file.exists() ? new Instance(uri.getPath(), file) : null;
	}

	/**
	 * {@inheritDoc}
	 */
	public InputStream getFileContents(URI uri, boolean flag) throws FileStoreException {
		try {
			return new FileInputStream(new File(root, uri.getPath()));
		} catch (FileNotFoundException e) {
			throw new FileStoreException(e.getMessage());
		}
	}

	/**
	 * A file or directory of the store.
	 */
	private static class Instance implements FileStoreInstance {

		private final String path;

		private final File file;

		Instance(String path, File file) {
			this.path = path;
			this.file = file;
		}

		public String getPath() {
			return path;
		}

		public Type getType() {
			return file.isDirectory() ? Type.DIRECTORY : Type.FILE;
		}

		public Date getCreated() {
			try {
				return new Date(Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		public Date getLastModified() {
			return new Date(file.lastModified());
		}

		@Override
		public String toString() {
			return path;
		}
	}
}
