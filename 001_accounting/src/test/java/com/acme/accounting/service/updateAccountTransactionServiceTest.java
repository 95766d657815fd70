/*
 * Builds a small chart of accounts for tenant 455, posts one balanced voucher, runs the amount
 * update on it and checks every stored line of the tenant. The masters go through replication
 * first, so the voucher's account codes exist when it is posted.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.time.LocalDate;
import java.util.Arrays;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * updateAccountTransactionService re-totals a posted voucher: it adds 1 to the amount of each main
 * line (entry type 1) of the document and leaves its other lines alone.
 */
class updateAccountTransactionServiceTest {

	@Test
	void mainLinesOfADocumentGetOneMore() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// Set before any master is made, because each Masters call reads tenant and company from
		// this bean at the moment it builds the row.
		tenant.setTenantCode(455);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		AccountBsGroupEntity group = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 20, "General", false, null);
		Masters.account(context, 101, "Customer", group, general);
		Masters.account(context, 102, "Sales", group, general);
		Masters.account(context, 103, "Round off", group, general);
		AccountsTransactionEntity roundOff = Vouchers.line(103, -0.4);
		// Entry type 5 keeps this line out of the update, so it stays at -0.4. The three lines sum
		// to 1000 - 999.6 - 0.4 = 0.
		roundOff.setEntryType(5);
		Vouchers.post(context, 31, LocalDate.of(2026, 4, 10), 7, Vouchers.line(101, 1000), Vouchers.line(102, -999.6),
				roundOff);

		context.getBean(updateAccountTransactionService.class).updateAccountTransactionOfAmount(31);

		// Expected: 1000 becomes 1001.00 and -999.6 becomes -998.60. The strings sort by account
		// code because all three codes have three digits.
		assertEquals(Arrays.asList("101 1001.00", "102 -998.60", "103 -0.40"), context.getBean(AccountingGenericService.class)
				.getAll(AccountsTransaction.class, Arrays.asList(Restrictions.eq("tenantCode", 455)), null, null, null).stream()
				.map(row -> row.getAccountCode() + " " + row.getAmount()).sorted().toList());
	}
}
