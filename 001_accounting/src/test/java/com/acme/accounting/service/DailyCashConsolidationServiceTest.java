/*
 * First stores one consolidated record for tenant 441 with voucher number 50. Then, as tenant 440,
 * it saves four transaction lines for vouchers 700 (two lines), 701 and 702, and consolidates each
 * voucher: 700 and 701 at location 1, 702 at location 2. Vouchers 700 and 701 share one record,
 * numbered 1, and 702 gets record 2, so tenant 441's number 50 is not counted. Every line of a
 * voucher is then given its record's code, and getMaxDocNumber under tenant 440 returns 2.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.DailyCashConsolidated;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Cash vouchers of one location, day and voucher master share one consolidated record, numbered
 * after the highest of the tenant's records, and each voucher's lines carry that record's code.
 */
class DailyCashConsolidationServiceTest {

	private static final LocalDate DAY = LocalDate.of(2026, 5, 4);

	@Test
	void vouchersOfOneDayAndLocationShareARecord() {
		ApplicationContext context = AccountingApplication.start();
		AccountingGenericService generic = context.getBean(AccountingGenericService.class);
		DailyCashConsolidationService service = context.getBean(DailyCashConsolidationService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);

		// another tenant's numbers do not count
		tenant.setTenantCode(441);
		// If this record counted for tenant 440, its first number would follow 50 instead of being
		// 1.
		service.addDailyCashConsolidation(cash(441, 1, 50));
		tenant.setTenantCode(440);
		// Voucher 700 appears twice, so two lines must both receive the record's code.
		for (long voucher : new long[] { 700, 700, 701, 702 }) {
			generic.save(line(voucher));
		}

		// The voucher number passed is 0, and the numbers 1 and 2 checked below are assigned by
		// the service.
		service.maintainDailyCashConsolidation(700, cash(440, 1, 0));
		service.maintainDailyCashConsolidation(701, cash(440, 1, 0));
		service.maintainDailyCashConsolidation(702, cash(440, 2, 0));

		// Sorting by ownCode puts the records in the order they were created.
		List<DailyCashConsolidated> records = generic.getAll(DailyCashConsolidated.class,
				Collections.singletonList(Restrictions.eq("tenantCode", 440)), Collections.singletonMap("ownCode", "asc"),
				null, null);
		assertEquals(Arrays.asList(1, 2), records.stream().map(DailyCashConsolidated::getVoucherNo).toList());
		long first = records.get(0).getOwnCode();
		long second = records.get(1).getOwnCode();
		// Lines in save order are 700, 700, 701 and 702. The first three belong to location 1 on
		// the same day and share the first record, and 702 at location 2 gets the second.
		assertEquals(Arrays.asList(first, first, first, second),
				generic.getAll(AccountsTransaction.class, Collections.singletonList(Restrictions.eq("tenantCode", 440)),
						Collections.singletonMap("ownCode", "asc"), null, null).stream()
						.map(AccountsTransaction::getConsolidatedCode).toList());
		// The highest number among the current tenant's records, 440, is 2. Tenant 441's 50 does
		// not count.
		assertEquals(2, service.getMaxDocNumber());
	}

	/**
	 * Every record used here has the same company, date and voucher master 9, so only the location
	 * sets the grouping.
	 */
	private DailyCashConsolidated cash(int tenantCode, int location, int voucherNo) {
		DailyCashConsolidated cash = new DailyCashConsolidated();
		cash.setTenantCode(tenantCode);
		cash.setCompCode(1);
		cash.setLocationCode(location);
		cash.setDocumentDate(DAY);
		cash.setVoucherMasterCode(9);
		cash.setVoucherNo(voucherNo);
		return cash;
	}

	private AccountsTransaction line(long voucher) {
		AccountsTransaction line = new AccountsTransaction();
		// The tenant code is fixed at 440, whatever tenant is current in TenantIdentity.
		line.setTenantCode(440);
		line.setCompCode(1);
		line.setFinYearCode(2026);
		line.setVoucherOwnCode(voucher);
		line.setDocumentDate(DAY);
		line.setGstReferenceDocDate(DAY);
		line.setAmount(BigDecimal.TEN);
		line.setTaxableAmount(BigDecimal.ZERO);
		line.setTaxAmount(BigDecimal.ZERO);
		return line;
	}
}
