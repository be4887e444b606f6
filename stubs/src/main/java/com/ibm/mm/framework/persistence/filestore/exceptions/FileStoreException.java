package com.ibm.mm.framework.persistence.filestore.exceptions;

/**
 * Stand-in for the host platform: a failed file store operation.
 */
public class FileStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 *
	 * @param message
	 *            what failed
	 */
	public FileStoreException(String message) {
		super(message);
	}
}
