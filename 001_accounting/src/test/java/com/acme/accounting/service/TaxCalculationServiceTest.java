/*
 * Sets tenant 453 on the shared TenantIdentity, replicates a GST nature, the type 5 and its
 * accounts for state 27, and maps Sales to the type through the settings service.
 * TaxCalculationService then receives sale lines together with a request map built by
 * request(state). The lines it returns are posted with the sale and a customer debit as document
 * 21, then read back and compared sorted by account. Two further calls, for state 28 and for an
 * inclusive inter-state sale, post nothing; the inclusive call changes the passed sale line in
 * place.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.IndirectTaxAccounts;
import com.acme.accounting.core.persistence.IndirectTaxAccountsId;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.AccountReplicationService;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.IndirectTaxNatureMasterEntity;
import com.acme.commons.core.accountmasters.IndirectTaxTypeMasterEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The GST lines of a sale: the sales account is mapped to the tax type "GST 18" (9% SGST, 9%
 * CGST) of the GST nature, whose accounts are set for state 27. TaxCalculationService works out the
 * SGST and CGST lines of a sale of 1000 within the state, the sale is posted with them and the
 * stored rows are read back; for a state without tax accounts the calculation stops with the
 * message the code gives. An inter-state sale with the tax included keeps its amount less the IGST.
 */
class TaxCalculationServiceTest {

	/**
	 * Output accounts 111 and 112 are state and central; the loop in gstMasters also creates 113
	 * to 116, used as the inter-state output account and the input accounts.
	 */
	private static final int CUSTOMER = 101, SALES = 102, OUTPUT_SGST = 111, OUTPUT_CGST = 112;

	@Test
	void gstLinesOfASalePosted() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(453);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		gstMasters(context);
		TaxCalculationService taxes = context.getBean(TaxCalculationService.class);

		AccountsTransactionEntity sales = Vouchers.line(SALES, -1000);
		// The sale names itself as the account whose mapping gives the tax type; without that
		// mapping the calculation has no type to use.
		sales.setTaxCalcAccountCode(SALES);
		sales.setTaxableAmount(-1000);
		// In-state calTax 1 gives 9% SGST and 9% CGST of 1000, each -90 and negative like the
		// taxable amount, with entry type 5.
		List<AccountsTransactionEntity> gst = taxes.calculateAndReturnTaxEntriesForVoucher(Arrays.asList(sales), false,
				request(27));
		assertEquals(Arrays.asList("111 -90.0 5", "112 -90.0 5"),
				gst.stream().map(line -> line.getAccountCode() + " " + line.getAmount() + " " + line.getEntryType()).toList());

		// The customer debit of 1180 matches the credits of 1000 plus 90 plus 90.
		List<AccountsTransactionEntity> voucher = new ArrayList<>(Arrays.asList(Vouchers.line(CUSTOMER, 1180), sales));
		voucher.addAll(gst);
		Vouchers.post(context, 21, LocalDate.of(2026, 4, 10), 7, voucher.toArray(new AccountsTransactionEntity[0]));
		List<AccountsTransaction> rows = context.getBean(AccountingGenericService.class).getAll(AccountsTransaction.class,
				Arrays.asList(Restrictions.eq("tenantCode", 453), Restrictions.eq("documentOwnCode", 21L)), null, null, null);
		// After posting, the sales row carries the total tax of -180 and SGST of -90, each tax row
		// carries state 27, and only the SGST row has its stateTax filled; the customer row has
		// state 0.
		assertEquals(Arrays.asList("101 1180.00 0.00 0.00 0", "102 -1000.00 -180.00 -90.00 27", "111 -90.00 0.00 -90.00 27",
				"112 -90.00 0.00 0.00 27"),
				rows.stream().map(row -> row.getAccountCode() + " " + row.getAmount() + " " + row.getTaxAmount() + " "
						+ row.getStateTax() + " " + row.getStateCode()).sorted().toList());

		// no tax accounts for state 28
		AccountsTransactionEntity another = Vouchers.line(SALES, -500);
		another.setTaxCalcAccountCode(SALES);
		AcmeException error = assertThrows(AcmeException.class,
				() -> taxes.calculateAndReturnTaxEntriesForVoucher(Arrays.asList(another), false, request(28)));
		assertTrue(error.getMessage().endsWith("State, Against GST 18 Tax Type"), error.getMessage());

		// an inter-state sale of 1180 with the tax included: the 180 IGST comes out of it
		AccountsTransactionEntity inclusive = Vouchers.line(SALES, -1180);
		inclusive.setTaxCalcAccountCode(SALES);
		Map<String, Object> interState = request(27);
		interState.put("calTax", 2);
		assertEquals(Arrays.asList("113 -180.0"), taxes.calculateAndReturnTaxEntriesForVoucher(Arrays.asList(inclusive), true,
				interState).stream().map(line -> line.getAccountCode() + " " + line.getAmount()).toList());
		assertEquals(-1000.0, inclusive.getAmount());
	}

	/**
	 * Builds the request map: a day/month/year document date, calTax 1 for the in-state case (the
	 * inter-state case overrides it with 2) and the state code under stCode.
	 */
	private static Map<String, Object> request(int state) {
		Map<String, Object> request = new HashMap<>();
		request.put("docDate", "10/04/2026");
		request.put("takeOPAc", false);
		request.put("isReverse", false);
		request.put("calTax", 1);
		request.put("stCode", state);
		return request;
	}

	private static void gstMasters(ApplicationContext context) {
		AccountBsGroupEntity group = Masters.bsGroup(context, 1, "Current assets", 1, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 20, "General", false, null);
		Masters.account(context, CUSTOMER, "Customer", group, general);
		Masters.account(context, SALES, "Sales", group, general);
		for (int code = OUTPUT_SGST; code <= 116; code++) {
			Masters.account(context, code, "GST account " + code, group, general);
		}
		AccountReplicationService replication = context.getBean(AccountReplicationService.class);
		IndirectTaxNatureMasterEntity nature = new IndirectTaxNatureMasterEntity();
		nature.setTenantCode(453);
		nature.setCompCode(1);
		nature.setMasterCode(1);
		nature.setName("GST");
		// The request's document date falls within these day/month/year effective bounds of the
		// nature.
		nature.setEffectiveFrom("01/07/2017");
		nature.setEffectiveUpTo("31/03/2099");
		nature.setTaxScope((byte) 2);
		replication.addChangeIndirectTaxNatureMaster(nature);
		IndirectTaxTypeMasterEntity type = new IndirectTaxTypeMasterEntity();
		type.setTenantCode(453);
		type.setCompCode(1);
		type.setMasterCode(5);
		type.setName("GST 18");
		type.setPercentage("18");
		type.setTaxNatureCode(1);
		type.setStateTaxPer(9);
		type.setCentralTaxPer(9);
		type.setInterStateTax(18);
		type.sethSNCode(7113);
		replication.addChangeIndirectTaxTypeeMaster(type);
		// The accounts row is a persistence entity with its own id, unlike the other masters here,
		// and it is the only place state 27 and the output and input accounts are bound to type 5.
		IndirectTaxAccountsId id = new IndirectTaxAccountsId();
		id.setTenantCode(453);
		id.setCompCode(1);
		id.setMasterCode(1);
		IndirectTaxAccounts accounts = new IndirectTaxAccounts();
		accounts.setId(id);
		accounts.setTaxTypeCode(5);
		accounts.setStateCode(27);
		accounts.setOutputStaxAccountCode(OUTPUT_SGST);
		accounts.setOutputCtaxAccountCode(OUTPUT_CGST);
		accounts.setOutputItaxAccountCode(113);
		accounts.setInputStaxAccountCode(114);
		accounts.setInputCtaxAccountCode(115);
		accounts.setInputItaxAccountCode(116);
		replication.addChangeIndirectTaxAccountMaster(accounts);
		// Maps Sales (102) to type 5 with output SGST as its tax account, which is what
		// setTaxCalcAccountCode(SALES) relies on.
		context.getBean(AccountingTaxTypeAccountSettingsService.class).saveOrUpdateTaxAccountCode(1, SALES, 5,
				OUTPUT_SGST, new BigDecimal("18"), 0, new ArrayList<>());
	}
}
