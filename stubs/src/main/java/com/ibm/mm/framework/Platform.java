package com.ibm.mm.framework;

/**
 * Stand-in for the host platform: its configuration service reads Java system properties.
 */
public class Platform {

	private static final Platform INSTANCE = new Platform();

	private final ConfigService configService = new ConfigService();

	/**
	 * Gets the platform.
	 *
	 * @return the platform
	 */
	public static Platform getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the configuration service.
	 *
	 * @return the configuration service
	 */
	public ConfigService getConfigService() {
		return configService;
	}

	/**
	 * The host's configuration, read from Java system properties.
	 */
	public static class ConfigService {

		/**
		 * Gets a configuration value.
		 *
		 * @param key
		 *            the key
		 * @return the system property of that name, or null
		 */
		public String getString(String key) {
			return System.getProperty(key);
		}
	}
}
