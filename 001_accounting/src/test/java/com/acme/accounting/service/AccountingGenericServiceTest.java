/*
 * Each test starts its own context and sets the shared TenantIdentity to tenant 201, company 1 and
 * year 2026. It then takes one entity through save, read, change and delete with
 * AccountingGenericService, reading each change back with getById. The account test filters and
 * orders a list with Hibernate criteria. The cost-centre test also loads rows by transaction code
 * with CustomAccountLazyLoadingService, called inside a TransactionTemplate.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.data.repository.CustomAccountLazyLoadingService;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Generic entity access under a tenant: an entity with an embedded key and one with a plain key
 * are saved, read, listed, updated and deleted through AccountingGenericService, and the rows of
 * one transaction are loaded through CustomAccountLazyLoadingService.
 */
class AccountingGenericServiceTest {

	private static final int TENANT = 201;
	private static final int COMPANY = 1;

	private ApplicationContext context;
	private AccountingGenericService service;

	@BeforeEach
	void setTenant() {
		context = AccountingApplication.start();
		service = context.getBean(AccountingGenericService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(TENANT);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void entityWithEmbeddedKey() {
		service.save(account(11, "Cash"));
		service.save(account(12, "Bank"));

		// The embedded key needs the tenant, company and master code together to find the row.
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(TENANT);
		id.setCompCode(COMPANY);
		id.setMasterCode(12);
		assertEquals("Bank", service.getById(AccountsMaster.class, id).getName());

		// Both names contain an "a", so the like filter keeps both rows, and the descending master
		// code puts 12 ahead of 11.
		List<AccountsMaster> accounts = service.getAll(AccountsMaster.class,
				Arrays.asList(Restrictions.eq("id.tenantCode", TENANT), Restrictions.like("name", "%a%")),
				Collections.singletonMap("id.masterCode", "desc"), 0, 10);
		assertEquals(Arrays.asList(12, 11), accounts.stream().map(a -> a.getId().getMasterCode()).toList());

		// The listed row is changed and passed to update, and the next getById shows the new name.
		AccountsMaster bank = accounts.get(0);
		bank.setName("Bank of the firm");
		service.update(bank);
		assertEquals("Bank of the firm", service.getById(AccountsMaster.class, id).getName());

		// After delete, getById is expected to give null.
		service.delete(service.getById(AccountsMaster.class, id));
		assertNull(service.getById(AccountsMaster.class, id));
	}

	@Test
	void entityWithPlainKey() {
		// The object that save returns carries the own code, which later serves as the key for
		// getById.
		AccountsCostCenter first = service.save(costCenter(501L, 1, "100.50"));
		// There are two rows on transaction 501 and one on 502, so loading 501 should bring back
		// cost centres 1 and 2 only.
		service.save(costCenter(501L, 2, "20.00"));
		service.save(costCenter(502L, 3, "7.00"));

		AccountsCostCenter read = service.getById(AccountsCostCenter.class, first.getOwncode());
		assertEquals(new BigDecimal("100.50"), read.getAmount());

		read.setAmount(new BigDecimal("99.25"));
		// merge writes the changed amount back, so the stored 100.50 becomes 99.25.
		service.merge(read);
		assertEquals(new BigDecimal("99.25"), service.getById(AccountsCostCenter.class, first.getOwncode()).getAmount());

		CustomAccountLazyLoadingService lazyLoading = context.getBean(CustomAccountLazyLoadingService.class);
		// getListData runs inside a transaction opened from the platform transaction manager, for
		// transaction 501 and year 2026.
		List<AccountsCostCenter> rows = new TransactionTemplate(context.getBean(
				org.springframework.transaction.PlatformTransactionManager.class)).execute(
						status -> lazyLoading.getListData(AccountsCostCenter.class, 501L, 2026));
		// The codes are sorted before the comparison, since the test does not fix the order of the
		// loaded rows.
		assertEquals(Arrays.asList(1, 2), rows.stream().map(AccountsCostCenter::getCostCenterCode).sorted().toList());

		service.delete(read);
		assertNull(service.getById(AccountsCostCenter.class, first.getOwncode()));
	}

	private AccountsMaster account(int code, String name) {
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(TENANT);
		id.setCompCode(COMPANY);
		id.setMasterCode(code);
		AccountsMaster account = new AccountsMaster();
		account.setId(id);
		account.setName(name);
		account.setPanNo("");
		account.setpGstNo("");
		return account;
	}

	/**
	 * Every cost centre is dated 1 April 2026 in year 2026; only the transaction code, cost-centre
	 * code and amount vary.
	 */
	private AccountsCostCenter costCenter(long transactionOwnCode, int costCenterCode, String amount) {
		AccountsCostCenter costCenter = new AccountsCostCenter();
		costCenter.setTenantCode(TENANT);
		costCenter.setCompCode(COMPANY);
		costCenter.setFinYearCode(2026);
		costCenter.setTransactionOwnCode(transactionOwnCode);
		costCenter.setCostCenterCode(costCenterCode);
		costCenter.setAmount(new BigDecimal(amount));
		costCenter.setDocumentDate(LocalDate.of(2026, 4, 1));
		return costCenter;
	}
}
