package com.ibm.mm.framework.persistence.exceptions;

/**
 * Stand-in for the host platform's checked persistence exception.
 */
public class DataBackendException extends Exception {

	private static final long serialVersionUID = 1L;
}
