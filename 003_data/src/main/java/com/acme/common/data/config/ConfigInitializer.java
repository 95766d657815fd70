/*
 * Static helpers that turn a flat Properties set into a named Hikari connection pool. The four
 * connection settings are read directly by their suffixed names. Each optional pool setting goes
 * through apply, which parses the text and calls the matching HikariConfig setter only when a
 * value is present. The HikariDataSource(HikariConfig) constructor validates the configuration and
 * starts the pool before the method returns.
 */
package com.acme.common.data.config;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;
import java.util.function.Consumer;

/**
 * Builds the Hikari pools of the program keys from their settings.
 */
public class ConfigInitializer {

	private ConfigInitializer() {
	}

	/**
	 * Plain concatenation with dashes, so parts "app", "read" and "K1" give "app-read-K1"; a null
	 * part shows up as the text "null".
	 */
	public static String prepareConnectionPoolName(String webAppname, String poolType, String sProgramKey) {
		return webAppname + "-" + poolType + "-" + sProgramKey;
	}

	/**
	 * Opens a pool from the settings named {@code JDBC_..._FOR_<suffix>} and
	 * {@code HIBERNATE_CP_..._<suffix>}; a pool setting that is absent keeps Hikari's default.
	 */
	public static HikariDataSource getHikariDataSourceUsingProperties(Properties properties, String suffix, String poolName) {
		HikariConfig config = new HikariConfig();
		config.setPoolName(poolName);
		// These four entries are not checked for presence, so an absent key hands null to its
		// setter, unlike the pool settings below.
		config.setDriverClassName(properties.getProperty("JDBC_DRIVERCLASSNAME_FOR_" + suffix));
		config.setJdbcUrl(properties.getProperty("JDBC_URL_FOR_" + suffix));
		config.setUsername(properties.getProperty("JDBC_USERNAME_FOR_" + suffix));
		config.setPassword(properties.getProperty("JDBC_PASSWORD_FOR_" + suffix));
		// A format pattern with the suffix already appended: for suffix DOCUMENT,
		// String.format(cp, "MINIMUM_IDLE") gives "HIBERNATE_CP_MINIMUM_IDLE_DOCUMENT".
		String cp = "HIBERNATE_CP_%s_" + suffix;
		// Integer.parseInt throws NumberFormatException on non-numeric text, so a malformed number
		// stops pool creation instead of keeping the default.
		apply(properties, String.format(cp, "MINIMUM_IDLE"), value -> config.setMinimumIdle(Integer.parseInt(value)));
		apply(properties, String.format(cp, "MAXIMUM_POOL_SIZE"), value -> config.setMaximumPoolSize(Integer.parseInt(value)));
		apply(properties, String.format(cp, "TRANSACTION_ISOLATION"), config::setTransactionIsolation);
		// Boolean.parseBoolean yields true only for "true" in any case, so any other text turns
		// auto-commit off.
		apply(properties, String.format(cp, "AUTO_COMMIT"), value -> config.setAutoCommit(Boolean.parseBoolean(value)));
		// The timeout, lifetime and threshold settings are read as Hikari's millisecond values.
		apply(properties, String.format(cp, "IDLE_TIMEOUT"), value -> config.setIdleTimeout(Long.parseLong(value)));
		apply(properties, String.format(cp, "CONNECTION_TIMEOUT"), value -> config.setConnectionTimeout(Long.parseLong(value)));
		apply(properties, String.format(cp, "LEAK_DETECTION_THRESHOLD"), value -> config.setLeakDetectionThreshold(Long.parseLong(value)));
		apply(properties, String.format(cp, "MAX_LIFETIME"), value -> config.setMaxLifetime(Long.parseLong(value)));
		apply(properties, String.format(cp, "VALIDATION_TIMEOUT"), value -> config.setValidationTimeout(Long.parseLong(value)));
		return new HikariDataSource(config);
	}

	/**
	 * A missing entry and an empty one are treated alike, and the setter runs at most once per
	 * name.
	 */
	private static void apply(Properties properties, String name, Consumer<String> setter) {
		String value = properties.getProperty(name);
		if (value != null && !value.isEmpty()) {
			setter.accept(value);
		}
	}
}
