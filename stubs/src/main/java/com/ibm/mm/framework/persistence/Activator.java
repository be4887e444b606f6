package com.ibm.mm.framework.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's registry of persistence providers, one per model id.
 */
public class Activator {

	private static final Map<String, PersistenceProvider> PROVIDERS = new HashMap<String, PersistenceProvider>();

	/**
	 * Gets the provider registered under a model id.
	 *
	 * @param modelId
	 *            the model id
	 * @return the provider, or null
	 */
	public static synchronized PersistenceProvider getPersistenceHandlerProvider(String modelId) {
		return PROVIDERS.get(modelId);
	}

	/**
	 * Registers a provider under a model id, as the host does; null unregisters.
	 *
	 * @param modelId
	 *            the model id
	 * @param provider
	 *            the provider
	 */
	public static synchronized void setPersistenceHandlerProvider(String modelId, PersistenceProvider provider) {
		PROVIDERS.put(modelId, provider);
	}
}
