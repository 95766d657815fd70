/*
 * The test reads accounting.properties from the classpath. For each of two program keys, it sets
 * the key on TenantContext and compares the map from getAccountingDataBaseUrl with that key's
 * three JDBC URL settings, each named with the key as a prefix.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The database URLs that AccountingUtilityService reports are those of the program key of the
 * calling thread, as the settings give them.
 */
class AccountingUtilityServiceTest {

	/**
	 * The program key is held per thread, so it is cleared after each test to keep it out of later
	 * tests that run on the same thread.
	 */
	@AfterEach
	void clearProgramKey() {
		TenantContext.clear();
	}

	@Test
	void databaseUrlsOfTheCurrentProgramKey() throws IOException {
		AccountingUtilityService service = AccountingApplication.start().getBean(AccountingUtilityService.class);
		Properties settings = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("accounting.properties")) {
			settings.load(in);
		}

		for (String programKey : Arrays.asList("default", "second")) {
			TenantContext.setSProgramKey(programKey);
			Map<String, String> urls = service.getAccountingDataBaseUrl();
			// Keys and values are compared as lists, so the map must iterate in the order account,
			// common, tenant.
			assertEquals(Arrays.asList("accountsDatabase", "accountsUserDatabase", "accountsTenantDatabase"),
					new ArrayList<>(urls.keySet()));
			assertEquals(Arrays.asList(settings.getProperty(programKey + ".JDBC_URL_FOR_ACCOUNT"),
					settings.getProperty(programKey + ".JDBC_URL_FOR_COMMON"),
					settings.getProperty(programKey + ".JDBC_URL_FOR_TENANT")), new ArrayList<>(urls.values()));
			// A setting missing from the file would appear as a null value, and none is allowed.
			assertFalse(urls.containsValue(null));
		}
	}
}
