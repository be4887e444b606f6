package com.ibm.mm.framework.persistence.filestore;

import com.ibm.mm.framework.persistence.ResourceHome;
import com.ibm.mm.framework.persistence.filestore.exceptions.FileStoreException;

import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;

/**
 * Stand-in for the host platform: the home of the file store. The boolean that every caller
 * passes as false is not used by the stand-in.
 */
public interface FileStoreInstanceHome extends ResourceHome {

	/**
	 * Lists the direct children of a directory.
	 *
	 * @param uri
	 *            the directory, as FileStoreHelper.createURI gives it
	 * @param flag
	 *            unused
	 * @return the children, sorted by path
	 * @throws FileStoreException
	 *             when the directory is missing
	 */
	Iterator<FileStoreInstance> getChildren(URI uri, boolean flag) throws FileStoreException;

	/**
	 * Lists every entry whose whole path matches; each "_wildcard_" matches any run of characters.
	 *
	 * @param path
	 *            the raw path pattern
	 * @param flag
	 *            unused
	 * @return the entries, sorted by path
	 * @throws FileStoreException
	 *             when the store cannot be read
	 */
	Iterator<FileStoreInstance> readAnyPathesByPath(String path, boolean flag) throws FileStoreException;

	/**
	 * Finds an entry.
	 *
	 * @param uri
	 *            the entry
	 * @param flag
	 *            unused
	 * @return the entry, or null when missing
	 * @throws FileStoreException
	 *             when the store cannot be read
	 */
	FileStoreInstance find(URI uri, boolean flag) throws FileStoreException;

	/**
	 * Opens a file.
	 *
	 * @param uri
	 *            the file
	 * @param flag
	 *            unused
	 * @return the file's contents
	 * @throws FileStoreException
	 *             when the file is missing
	 */
	InputStream getFileContents(URI uri, boolean flag) throws FileStoreException;
}
