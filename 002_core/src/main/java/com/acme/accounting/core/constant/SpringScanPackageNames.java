/*
 * Holds the base package names of the common and accounting modules, one per core, data, service
 * and web layer, as string constants for Spring component scanning.
 */
package com.acme.accounting.core.constant;

/**
 * {@code SpringScanPackageNames} provide spring bean package names
 * which maps Controller, Service and DAO components.
 */
public class SpringScanPackageNames {
	public static final String COMMON_CORE = "com.acme.common.core";
	public static final String COMMON_DATA = "com.acme.common.data";
	/**
	 * COMMON_SERVICE holds the same string as COMMON_DATA, so both constants name
	 * com.acme.common.data.
	 */
	public static final String COMMON_SERVICE = "com.acme.common.data";
	public static final String COMMON_WEB = "com.acme.common.web";
	public static final String ACCOUNTING_CORE = "com.acme.accounting.core";
	public static final String ACCOUNTING_DATA = "com.acme.accounting.data";
	public static final String ACCOUNTING_SERVICRE = "com.acme.accounting.service";
	public static final String ACCOUNTING_WEB = "com.acme.accounting.web";
}
