/*
 * Boots the accounting context through AccountingApplication.start and checks the connection pools
 * that MasterAccountDataSourceService keeps per program key, read through its static accessor. A
 * key is set on TenantContext before a service call, and the first call under that key opens the
 * pool for it, using the JDBC URL from that key's properties. A key without properties fails with
 * an AcmeException somewhere in the cause chain and leaves no entry in the map. The key is cleared
 * after each test, and the close test copies the pools before closing because closing empties the
 * map.
 */
package com.acme.accounting.service.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.data.config.MasterAccountDataSourceService;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.common.core.component.TenantContext;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.zaxxer.hikari.HikariDataSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The start: the context boots against MariaDB on the default pool, each program key gets its own
 * pool on first use, an unknown key fails, and closing the context closes the pools.
 */
class AccountingApplicationTest {

	/**
	 * Both tests leave a program key set on TenantContext, so it is cleared after each one to keep
	 * the next test from starting under that key.
	 */
	@AfterEach
	void clearTenant() {
		TenantContext.clear();
	}

	@Test
	void programKeysGetTheirOwnPools() {
		// start returns the running context, and only the service bean is needed here; this first
		// call runs under the default key.
		AccountingGenericService service = AccountingApplication.start().getBean(AccountingGenericService.class);
		assertNotNull(service.getCount(AccountsMaster.class));
		assertFalse(MasterAccountDataSourceService.getDataSourceHashMap().get("default").isClosed());

		TenantContext.setSProgramKey("second");
		assertNotNull(service.getCount(AccountsMaster.class));
		// The pool for "second" exists only because of the getCount call just before it.
		HikariDataSource second = MasterAccountDataSourceService.getDataSourceHashMap().get("second");
		// The pool's URL must be the JDBC_URL_FOR_ACCOUNT property of the key, not the default
		// pool's URL.
		assertEquals(MasterCommonDataSourceService.getPropertiesForSProgramKey("second").getProperty("JDBC_URL_FOR_ACCOUNT"),
				second.getJdbcUrl());

		TenantContext.setSProgramKey("unknown");
		// The failure may reach the caller wrapped in other runtime exceptions, so the loop walks
		// getCause until it finds an AcmeException or runs out of causes.
		Throwable thrown = assertThrows(RuntimeException.class, () -> service.getCount(AccountsMaster.class));
		while (!(thrown instanceof AcmeException) && thrown.getCause() != null) {
			thrown = thrown.getCause();
		}
		assertTrue(thrown instanceof AcmeException, "an unknown program key fails with AcmeException");
		// A key that fails must not leave a half-built pool in the map.
		assertFalse(MasterAccountDataSourceService.getDataSourceHashMap().containsKey("unknown"));
	}

	@Test
	void closingTheContextClosesThePools() {
		AnnotationConfigApplicationContext context = AccountingApplication.start();
		TenantContext.setSProgramKey("second");
		context.getBean(AccountingGenericService.class).getCount(AccountsMaster.class);
		// The pools are copied into a new list because the map is empty after close, so they could
		// not be checked through it afterwards. Two are expected: the default one and the one for
		// "second".
		List<HikariDataSource> pools = new ArrayList<>(MasterAccountDataSourceService.getDataSourceHashMap().values());
		assertEquals(2, pools.size());

		context.close();

		assertTrue(pools.stream().allMatch(HikariDataSource::isClosed));
		assertTrue(MasterAccountDataSourceService.getDataSourceHashMap().isEmpty());
	}
}
