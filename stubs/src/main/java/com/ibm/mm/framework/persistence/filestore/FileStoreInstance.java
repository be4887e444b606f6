package com.ibm.mm.framework.persistence.filestore;

import java.util.Date;

/**
 * Stand-in for the host platform: a file or directory of the file store.
 */
public interface FileStoreInstance {

	/**
	 * The kinds of entry.
	 */
	enum Type {
		FILE, DIRECTORY
	}

	/**
	 * Gets the store path, "/"-separated, starting with "/", without a trailing "/".
	 *
	 * @return the path
	 */
	String getPath();

	/**
	 * Gets the kind of entry.
	 *
	 * @return the type
	 */
	Type getType();

	/**
	 * Gets when the entry was created.
	 *
	 * @return the date
	 */
	Date getCreated();

	/**
	 * Gets when the entry was last modified.
	 *
	 * @return the date
	 */
	Date getLastModified();
}
