/*
 * Runs the TDS service inside a started application context for tenant 454, company 1 and year
 * 2026, set on the shared TenantIdentity before any master is replicated or line is posted,
 * because every master built here and every query carries tenant 454 explicitly. tdsMasters must
 * run first, since the calculation and the posting read the contractor's section, constitution and
 * slab from it. The steps depend on order: document 11 is posted pending, the calculation for
 * document 12 finds it and returns its ownCode, that ownCode goes onto the second bill's
 * deduction, and only then can the cancel of 12 be checked against 11's flag.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.TDSModel;
import com.acme.accounting.service.replicationservice.AccountReplicationService;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.TdsDeductionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountsMasterEntity;
import com.acme.commons.core.accountmasters.ConstitutionwiseTaxSlabsMasterEntity;
import com.acme.commons.core.accountmasters.IncomeTaxConstitutionsMasterEntity;
import com.acme.commons.core.accountmasters.IncomeTaxSectionsMasterEntity;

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
 * TDS on a contractor (section 194C, constitution "Company": 2% once the year's bills reach
 * 30000, counted cumulatively): a first bill of 20000 stays below the limit and is posted as TDS
 * pending; a second bill of 15000 takes the total to 35000, so TDSService computes 700 on it, the
 * bill is posted with that deduction, which maps the first bill and marks it deducted; cancelling
 * the second bill releases the first again. An account that cuts TDS without a section gets the
 * message the code gives and no tax.
 */
class TDSServiceTest {

	/**
	 * These codes serve both as account master codes in tdsMasters and as account codes on posted
	 * lines; TDS_PAYABLE is also the section's TDS account, so the model hands it back as
	 * tdsAccountCode.
	 */
	private static final int CONTRACTOR = 201, TDS_PAYABLE = 202, EXPENSES = 203, SUPPLIER = 204;
	private static final LocalDate DAY = LocalDate.of(2026, 5, 4);

	@Test
	void deductionOnTheBillThatCrossesTheLimit() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(454);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		tdsMasters(context);
		TDSService tds = context.getBean(TDSService.class);

		// A credit of 20000 to the contractor, debited to expenses on the next posting so that
		// document 11 balances.
		AccountsTransactionEntity firstBill = Vouchers.line(CONTRACTOR, -20000);
		pending(firstBill, (byte) 1);
		// Posted as document 11; tdsFlags later filters on that documentOwnCode.
		Vouchers.post(context, 11, DAY, 9, Vouchers.line(EXPENSES, 20000), firstBill);

		// The request names the document the second bill will be posted as (12), alongside the new
		// bill's gross amount.
		Map<String, Object> request = new HashMap<>();
		request.put("accountCode", CONTRACTOR);
		request.put("amount", 15000);
		request.put("docOwnCode", 12);
		TDSModel model = tds.tdsCalculationProcess(request, new ArrayList<>());
		// Taxable 35000 is 20000 pending plus 15000 new, which crosses the constitution's limit of
		// 30000; 2% of 35000 gives 700, and the one map entry is the pending first bill.
		assertEquals(Arrays.asList((byte) 2, 35000.0, 2.0, 700.0, TDS_PAYABLE, 1),
				Arrays.asList(model.getTdsFlag(), model.getTaxableAmount(), model.getTdsPercentage(), model.getTdsAmount(),
						model.getTdsAccountCode(), model.getAccountTransactionMap().size()));

		// 14300 is 15000 less the 700 deducted, so the contractor is credited net.
		AccountsTransactionEntity secondBill = Vouchers.line(CONTRACTOR, -14300);
		pending(secondBill, (byte) 2);
		TdsDeductionEntity deduction = secondBill.getTdsDeductionEntity();
		deduction.setAccountCode(CONTRACTOR);
		deduction.setSectionCode(33);
		deduction.setConstitutionCode(34);
		deduction.setTaxableAmount(model.getTaxableAmount());
		deduction.setTaxPercentage(model.getTdsPercentage());
		deduction.setTaxAmount(model.getTdsAmount());
		deduction.setTdsAccountCode(TDS_PAYABLE);
		// Linking the first bill's ownCode to this deduction is what makes the posting mark
		// document 11 as deducted, as the flag check further down expects.
		deduction.getTransactionOwnCode().add((Long) model.getAccountTransactionMap().get(0).get("ownCode"));
		// Debit 15000 equals credits of 14300 plus 700, so document 12 balances.
		Vouchers.post(context, 12, DAY, 9, Vouchers.line(EXPENSES, 15000), secondBill, Vouchers.line(TDS_PAYABLE, -700));

		AccountingGenericService rows = context.getBean(AccountingGenericService.class);
		// One deduction row for the contractor; intValue turns the stored percentage into "2".
		assertEquals(Arrays.asList("201 700.00 2"), rows.getAll(TdsDeduction.class,
				Arrays.asList(Restrictions.eq("tenantCode", 454), Restrictions.eq("accountCode", CONTRACTOR)), null, null, null)
				.stream().map(row -> row.getAccountCode() + " " + row.getTaxAmount() + " " + row.getTaxPercentage().intValue())
				.toList());
		assertEquals(Arrays.asList((byte) 2), tdsFlags(rows, 11));
		// Cancelling document 12 releases the bill it had mapped, moving document 11 from flag 2
		// back to 1.
		tds.maintainTDSFlag(12, OperationType.CANCEL);
		assertEquals(Arrays.asList((byte) 1), tdsFlags(rows, 11));

		// Names are resolved from the masters: section 33 gives "194C", constitution 34 gives
		// "Company"; tdsApplicable mirrors setTdsCuttingApplicable.
		Map<String, Object> details = tds.getTDSAccountDetails(CONTRACTOR);
		assertEquals(Arrays.asList("Contractor", "194C", "Company", true),
				Arrays.asList(details.get("accountName"), details.get("sectionName"), details.get("constitutionName"),
						details.get("tdsApplicable")));

		// TDS switched on for the supplier, but no section or constitution given
		List<String> messages = new ArrayList<>();
		// The request keeps amount 15000 and document 12; only the account changes.
		request.put("accountCode", SUPPLIER);
		TDSModel none = tds.tdsCalculationProcess(request, messages);
		assertEquals(Arrays.asList("TDS section or constitution is missing for account Supplier; no TDS is deducted."),
				messages);
		// Without a section the flag stays 0 and no amount is worked out.
		assertEquals(Arrays.asList((byte) 0, 0.0), Arrays.asList(none.getTdsFlag(), none.getTdsAmount()));
	}

	/**
	 * Marks a bill line with the contractor's section 33 and constitution 34 and copies its signed
	 * amount (here -20000) as the taxable amount.
	 */
	private static void pending(AccountsTransactionEntity bill, byte tdsFlag) {
		bill.setTdsSectionCode(33);
		bill.setTdsConstitutionCode(34);
		bill.setTdsTaxableAmt(bill.getAmount());
		bill.setTdsFlag(tdsFlag);
	}

	/**
	 * Returns the TDS flag of each contractor line in the given document; document 11 has one such
	 * line.
	 */
	private static List<Byte> tdsFlags(AccountingGenericService rows, long document) {
		return rows.getAll(AccountsTransaction.class, Arrays.asList(Restrictions.eq("tenantCode", 454),
				Restrictions.eq("documentOwnCode", document), Restrictions.eq("accountCode", CONTRACTOR)), null, null, null)
				.stream().map(AccountsTransaction::getTdsFlag).toList();
	}

	private static void tdsMasters(ApplicationContext context) {
		AccountBsGroupEntity group = Masters.bsGroup(context, 1, "Liabilities", 2, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 20, "General", false, null);
		AccountsMasterEntity contractor = Masters.account(context, CONTRACTOR, "Contractor", group, general);
		Masters.account(context, TDS_PAYABLE, "TDS payable", group, general);
		Masters.account(context, EXPENSES, "Expenses", group, general);
		AccountsMasterEntity supplier = Masters.account(context, SUPPLIER, "Supplier", group, general);
		AccountReplicationService replication = context.getBean(AccountReplicationService.class);
		// The expected rate of 2 is the slab's taxPercent, not its taxPercentageWithoutPanNo of
		// 20, with a PAN set here.
		contractor.setPanNo("ABCDE1234F");
		contractor.setTdsCuttingApplicable(true);
		contractor.setTdsSection(33);
		contractor.setTdsConstitution(34);
		contractor.setTdsCuttingStartsOn((byte) 2);
		replication.addChangeAccountMasterReplication(contractor);
		// The supplier has cutting switched on but no section or constitution, which produces the
		// message case.
		supplier.setTdsCuttingApplicable(true);
		replication.addChangeAccountMasterReplication(supplier);

		IncomeTaxSectionsMasterEntity section = new IncomeTaxSectionsMasterEntity();
		section.setTenantCode(454);
		section.setCompCode(1);
		section.setMasterCode(33);
		section.setName("194C");
		section.setTdsAccountCode(TDS_PAYABLE);
		replication.addChangeIncomeTaxSectionsMaster(section);
		IncomeTaxConstitutionsMasterEntity constitution = new IncomeTaxConstitutionsMasterEntity();
		constitution.setTenantCode(454);
		constitution.setCompCode(1);
		constitution.setMasterCode(34);
		constitution.setName("Company");
		constitution.setSectionCode(33);
		// The first bill of 20000 stays under this limit; with the second bill the total of 35000
		// exceeds it.
		constitution.setAmountLimit(30000);
		replication.addChangeIncomeTaxConstitutionsMaster(constitution);
		ConstitutionwiseTaxSlabsMasterEntity slab = new ConstitutionwiseTaxSlabsMasterEntity();
		slab.setTenantCode(454);
		slab.setCompCode(1);
		slab.setMasterCode(35);
		// The slab applies to constitution 34, which belongs to section 33.
		slab.setConstitutionCode(34);
		slab.setTaxPercent(2);
		slab.setTaxPercentageWithoutPanNo(20);
		replication.addChangeConstitutionwiseTaxSlabsMaster(slab);
	}
}
