package com.acme.common.data.config;

import com.acme.common.data.model.AcmeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Connection settings of every program key and the addresses of the other services, read from the
 * settings file on the class path. A program key's settings are the entries named
 * {@code <programKey>.<setting>}.
 */
public class MasterCommonDataSourceService {

	public static final String SETTINGS_FILE = "accounting.properties";

	private static Properties settings;

	private MasterCommonDataSourceService() {
	}

	/**
	 * Synchronized, so the file is read once even when threads ask together; a failed read leaves
	 * settings null and the next call tries again.
	 */
	private static synchronized Properties getSettings() {
		if (settings == null) {
			Properties loaded = new Properties();
			try (InputStream in = MasterCommonDataSourceService.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
				if (in == null) {
					throw new AcmeException("Settings file " + SETTINGS_FILE + " is not on the class path");
				}
				loaded.load(in);
			} catch (IOException e) {
				throw new AcmeException("Unable to read " + SETTINGS_FILE, e);
			}
			settings = loaded;
		}
		return settings;
	}

	/**
	 * Settings of one program key, or null when the settings file has none for it.
	 */
	public static Properties getPropertiesForSProgramKey(String sProgramKey) {
		String prefix = sProgramKey + ".";
		Properties properties = new Properties();
		for (String name : getSettings().stringPropertyNames()) {
			if (name.startsWith(prefix)) {
				// e.g. "p1.JDBC_URL_FOR_DOCUMENT" is stored as "JDBC_URL_FOR_DOCUMENT"; the dot in
				// the prefix keeps "p10." entries out of "p1".
				properties.setProperty(name.substring(prefix.length()), getSettings().getProperty(name));
			}
		}
		// A new copy on every call, so changing it leaves the shared settings untouched.
		return properties.isEmpty() ? null : properties;
	}

	/**
	 * Base URL of another service of the program, such as URL_FOR_SCM.
	 */
	public static String getEngineUrl(String engineUrlKey) {
		return getSettings().getProperty(engineUrlKey);
	}

	/**
	 * A JDBC URL, such as JDBC_URL_FOR_DOCUMENT, of the current thread's program key.
	 */
	public static String getDatabaseJdbcUrlForSProgramKey(String jdbcUrlKey) {
		// With no program key on the thread this looks up the key "default".
		Properties properties = getPropertiesForSProgramKey(
				new CurrentTenantIdentifierResolverImpl().resolveCurrentTenantIdentifier());
		return properties == null ? null : properties.getProperty(jdbcUrlKey);
	}
}
