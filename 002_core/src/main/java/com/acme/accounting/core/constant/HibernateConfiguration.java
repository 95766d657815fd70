/*
 * Spring property placeholders in ${...} form for the account database's Hibernate dialect, JDBC
 * connection, schema handling and connection pool settings, plus the document database URL. As
 * compile-time constants they can sit inside annotations such as @Value, where Spring replaces
 * them with the matching property; read as plain strings, they stay literal.
 */
package com.acme.accounting.core.constant;

public class HibernateConfiguration {
/** account constants **/	
	
	public static final String HIBERNATE_DIALECT_FOR_ACCOUNT = "${HIBERNATE_DIALECT_FOR_ACCOUNT}";
	public static final String HIBERNATE_SHOW_SQL_FOR_ACCOUNT = "${HIBERNATE_SHOW_SQL_FOR_ACCOUNT}";
	/**
	 * The placeholder reads JDBC_DRIVERCLASSNAME_FOR_ACCOUNT, without the underscore in the
	 * constant name, and the property must be defined under that name.
	 */
	public static final String JDBC_DRIVERCLASS_NAME_FOR_ACCOUNT = "${JDBC_DRIVERCLASSNAME_FOR_ACCOUNT}";
	public static final String JDBC_URL_FOR_ACCOUNT = "${JDBC_URL_FOR_ACCOUNT}";
	public static final String JDBC_USERNAME_FOR_ACCOUNT = "${JDBC_USERNAME_FOR_ACCOUNT}";
	public static final String JDBC_PASSWORD_FOR_ACCOUNT = "${JDBC_PASSWORD_FOR_ACCOUNT}";
	/**
	 * Only this placeholder starts in lower case, hibernate_hbm2ddl_auto_FOR_ACCOUNT; property
	 * names are matched as written.
	 */
	public static final String HIBERNATE_HBM2DDL_AUTO_FOR_ACCOUNT = "${hibernate_hbm2ddl_auto_FOR_ACCOUNT}";
	public static final String HIBERNATE_ID_NEW_GENERATOR_MAPPINGS_FOR_ACCOUNT = "${HIBERNATE_ID_NEW_GENERATOR_MAPPINGS_FOR_ACCOUNT}";
	
	public static final String HIBERNATE_CP_POOL_NAME_ACCOUNT = "${HIBERNATE_CP_POOL_NAME_ACCOUNT}";
	public static final String HIBERNATE_CP_MINIMUM_IDLE_ACCOUNT = "${HIBERNATE_CP_MINIMUM_IDLE_ACCOUNT}";
	public static final String HIBERNATE_CP_MAXIMUM_POOL_SIZE_ACCOUNT = "${HIBERNATE_CP_MAXIMUM_POOL_SIZE_ACCOUNT}";
	public static final String HIBERNATE_CP_TRANSACTION_ISOLATION_ACCOUNT = "${HIBERNATE_CP_TRANSACTION_ISOLATION_ACCOUNT}";
	public static final String HIBERNATE_CP_AUTO_COMMIT_ACCOUNT = "${HIBERNATE_CP_AUTO_COMMIT_ACCOUNT}";
	public static final String HIBERNATE_CP_IDLE_TIMEOUT_ACCOUNT = "${HIBERNATE_CP_IDLE_TIMEOUT_ACCOUNT}";
	public static final String HIBERNATE_CP_CONNECTION_TIMEOUT_ACCOUNT = "${HIBERNATE_CP_CONNECTION_TIMEOUT_ACCOUNT}";
	public static final String HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_ACCOUNT = "${HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_ACCOUNT}";
	public static final String HIBERNATE_CP_MAX_LIFETIME_ACCOUNT = "${HIBERNATE_CP_MAX_LIFETIME_ACCOUNT}";
	public static final String HIBERNATE_CP_VALIDATION_TIMEOUT_ACCOUNT = "${HIBERNATE_CP_VALIDATION_TIMEOUT_ACCOUNT}";

	public static final String JDBC_URL_FOR_DOCUMENT = "${JDBC_URL_FOR_DOCUMENT}";
}
