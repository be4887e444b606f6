package com.ibm.mashups;

/**
 * Stand-in for the host platform's object ID: the identifier and unique name of a stored object.
 */
public interface ObjectID {

	/**
	 * Gets the identifier of the object.
	 *
	 * @return the identifier
	 */
	String getIdentifier();

	/**
	 * Gets the unique name of the object.
	 *
	 * @return the unique name, or null when the object has none
	 */
	String getUniqueName();
}
