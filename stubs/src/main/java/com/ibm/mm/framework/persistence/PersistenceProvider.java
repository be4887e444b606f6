package com.ibm.mm.framework.persistence;

/**
 * Stand-in for the host platform: a provider that hands out a resource home.
 */
public interface PersistenceProvider {

	/**
	 * Gets the resource home.
	 *
	 * @return the resource home
	 */
	ResourceHome getResourceHome();
}
