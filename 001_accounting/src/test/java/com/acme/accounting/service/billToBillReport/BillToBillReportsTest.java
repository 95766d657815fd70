/*
 * Tests the bill-to-bill reports end to end. Each test starts a fresh context, then calls bills
 * with a tenant code no other test uses. bills sets TenantIdentity and the masters and posts the
 * four vouchers through Vouchers.post. The test then builds a report's input from a string
 * parameter map (through mapperForParamsToVm, or a RequestData), runs the service and compares
 * rows rendered by text. The company field must be set before bills runs, and bills must run
 * before v1 is read or any receipt is posted against it.
 */
package com.acme.accounting.service.billToBillReport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.data.model.GrpAccountBalancesVM;
import com.acme.accounting.data.model.InputForBillsPendingMoreThanDaysVM;
import com.acme.accounting.data.model.InputForDaywisePendingPaymentsVM;
import com.acme.accounting.data.model.InputForPartyStmtForDrCrVM;
import com.acme.accounting.data.model.InputFrGrpAccountBalancesVM;
import com.acme.accounting.data.model.InputVmForAgewiseAnalysisofDueBillsReport;
import com.acme.accounting.data.model.OutputForBillsPendingMoreThanDaysVM;
import com.acme.accounting.data.model.OutputForDaywisePendingPaymentsVM;
import com.acme.accounting.data.model.OutputForPartyStmtForDrCrVM;
import com.acme.accounting.data.model.OutputVMForAgewiseAnalysisOfDueBills;
import com.acme.accounting.data.model.OutputVMForDueReciptAndPayment;
import com.acme.accounting.data.model.PartyStmtForDebtrsInputVM;
import com.acme.accounting.data.model.PartyStmtForDebtrsOutputVM;
import com.acme.accounting.data.model.ReferencePersonwisePendingBillOutputVM;
import com.acme.accounting.service.AccountTransactionService;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.accounting.service.Vouchers;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The bill-to-bill reports on the bills of two debtors (balance sheet group 17, entry group 10
 * that keeps bill-to-bill references), posted through AccountTransactionService: Alpha Traders
 * (101) is billed 1000 on 1 April (V-1) and 500 on 10 May (V-2, reference person 5), Beta Stores
 * (102) 800 on 15 April (V-3, reference person 5), and Alpha pays 600 against V-1 on 20 May (V-4).
 * As on 31 May the bills stand at 400 (60 days), 500 (21 days) and 800 (46 days); as on 15 May
 * the receipt is not made yet, so V-1 stands at 1000. A receipt removed or cancelled gives V-1 its
 * 600 back.
 */
class BillToBillReportsTest {

	/**
	 * Account master codes. They are also the keys the reports print, as in the due-balance map
	 * {101=..., 102=...}.
	 */
	private static final int ALPHA = 101, BETA = 102, SUPPLIER = 103, GAMMA = 104, SALES = 201, CASH = 202;

	private ApplicationContext context;
	/**
	 * Own code of the reference of V-1.
	 */
	private long v1;
	/**
	 * Company of the fixture's rows.
	 */
	private int company = 1;

	@BeforeEach
	void start() {
		// A new context per test; the tenant, company and year on its TenantIdentity bean are only
		// set later, by bills.
		context = AccountingApplication.start();
	}

	@Test
	void accountBalancesOfAGroup() {
		bills(800);
		AcBalancesFrGrpService service = context.getBean(AcBalancesFrGrpService.class);
		// Group 17 is the debtors' balance sheet group. As on 15 May the 600 receipt of 20 May is
		// not yet made, so Alpha's ledger, bills and dues are all 1000 + 500 = 1500.
		Map<String, Object> asOn15May = params("asOnDate", "15/05/2026", "today", "31/05/2026", "bsOrEntryGrp", "1",
				"bsOrEntryGrpNo", "17");
		// The rows are read from the "actualData" entry of the returned map.
		List<GrpAccountBalancesVM> rows = (List<GrpAccountBalancesVM>) service.getReportDataToShow(request(asOn15May))
				.get("actualData");
		assertEquals(Arrays.asList("Alpha Traders 1500 Dr 1500 Dr 1500 Dr", "Beta Stores 800 Dr 800 Dr 800 Dr"),
				map(rows, r -> text(r.getAcName(), r.getLedger(), r.getCrDr(), r.getbToBBal(), r.getCrDr1(),
						r.getDueBal(), r.getCrDr2())));
		// The grand total adds the rows: 1500 + 800 = 2300 Dr in each of the three columns.
		Map<String, Object> total = service.calculateGrandTotal(rows);
		assertEquals("2300 Dr 2300 Dr 2300 Dr", text(total.get("ledger"), total.get("crDr"), total.get("bToBBal"),
				total.get("crDr1"), total.get("dueBal"), total.get("crDr2")));

		// as on today the receipt has lowered V-1 to 400
		InputFrGrpAccountBalancesVM today = service
				.mapperForParamsToVm(params("asOnDate", "31/05/2026", "today", "31/05/2026", "bsOrEntryGrp", "1", "bsOrEntryGrpNo", "17"));
		// Alpha's dues are V-1's 1000 - 600 = 400 plus V-2's 500, giving 900. Beta's are 800.
		assertEquals("{101=900.00, 102=800.00}", service.getAcGrpDueBalance(today).toString());
		// a second receipt of 100 against V-1 lowers it to 300, counted once
		Vouchers.post(context, 5, day(5, 25), 8, Vouchers.line(CASH, 100), Vouchers.against(Vouchers.line(ALPHA, -100), v1, 100));
		// V-1 drops from 400 to 300, so Alpha's dues are 300 + 500 = 800 and Beta's are unchanged.
		assertEquals("{101=800.00, 102=800.00}", service.getAcGrpDueBalance(today).toString());
	}

	@Test
	void accountBalancesOfACreditLedgerInCompany2() {
		// Set before bills, which copies this field into TenantIdentity, so every row of this test
		// is posted under company 2.
		company = 2;
		bills(853);
		// Gamma keeps no bills but one of 100 opened on purpose, and pays in 600: ledger 500 Cr, bills 100 Dr
		Masters.account(context, GAMMA, "Gamma Stores", Masters.bsGroup(context, 17, "Sundry debtors", 1, null),
				Masters.entryGroup(context, 20, "General", false, null));
		// Entry group 20 keeps no references, so without setCreateReference this sale would open
		// no bill.
		AccountsTransactionEntity bill = Vouchers.line(GAMMA, 100);
		bill.setCreateReference((byte) 1);
		Vouchers.post(context, 5, day(4, 1), 7, bill, Vouchers.line(SALES, -100));
		// The 600 is set against no bill. Gamma's ledger becomes 100 - 600 = -500 (500 Cr) while
		// its open bill stays at 100 Dr.
		Vouchers.post(context, 6, day(4, 20), 8, Vouchers.line(CASH, 600), Vouchers.line(GAMMA, -600));
		AcBalancesFrGrpService service = context.getBean(AcBalancesFrGrpService.class);
		List<GrpAccountBalancesVM> rows = (List<GrpAccountBalancesVM>) service.getReportDataToShow(request(params("asOnDate",
				"31/05/2026", "today", "31/05/2026", "bsOrEntryGrp", "1", "bsOrEntryGrpNo", "17"))).get("actualData");
		// Index 2 is the third row, after Alpha and Beta.
		assertEquals("Gamma Stores 500 Cr 100 Dr 100 Dr", text(rows.get(2).getAcName(), rows.get(2).getLedger(), rows.get(2).getCrDr(),
				rows.get(2).getbToBBal(), rows.get(2).getCrDr1(), rows.get(2).getDueBal(), rows.get(2).getCrDr2()));
		// ledger 900 + 800 - 500, bills and dues 900 + 800 + 100
		Map<String, Object> total = service.calculateGrandTotal(rows);
		assertEquals("1200 Dr 1800 Dr 1800 Dr", text(total.get("ledger"), total.get("crDr"), total.get("bToBBal"),
				total.get("crDr1"), total.get("dueBal"), total.get("crDr2")));
	}

	@Test
	void removedOrCancelledReceiptGivesTheBillBack() {
		bills(808);
		AcBalancesFrGrpService service = context.getBean(AcBalancesFrGrpService.class);
		AccountTransactionService transactions = context.getBean(AccountTransactionService.class);
		InputFrGrpAccountBalancesVM today = service
				.mapperForParamsToVm(params("asOnDate", "31/05/2026", "today", "31/05/2026", "bsOrEntryGrp", "1", "bsOrEntryGrpNo", "17"));
		// Removes the receipt V-4 that bills posted as own code 4. V-1 is back at 1000, so Alpha's
		// dues are 1000 + 500 = 1500.
		transactions.removeAccountingTransactionRecords(4, 4, 0, 0);
		assertEquals("{101=1500.00, 102=800.00}", service.getAcGrpDueBalance(today).toString());
		// A fresh receipt, own code 6, lowers V-1 again. Cancelling it in the next step must give
		// the 600 back just as removal did.
		Vouchers.post(context, 6, day(5, 25), 8, Vouchers.line(CASH, 600), Vouchers.against(Vouchers.line(ALPHA, -600), v1, 600));
		transactions.cancelAndRestoreAccountEffects(6, OperationType.CANCEL);
		assertEquals("{101=1500.00, 102=800.00}", service.getAcGrpDueBalance(today).toString());
	}

	@Test
	void billsPendingMoreThan30Days() {
		bills(801);
		BillsPendingMoreThanDaysService service = context.getBean(BillsPendingMoreThanDaysService.class);
		// crOrDt 1 with masterChoice 1 and bGrenGrAc 17 selects the debit bills of the debtors'
		// group, counted in days to 31 May.
		InputForBillsPendingMoreThanDaysVM input = service.mapperForParamsToVm(params("crOrDt", "1", "masterChoice", "1",
				"bGrenGrAc", "17", "asOnDate", "31/05/2026", "systemDate", "31/05/2026", "pendingDays", "30"));
		List<OutputForBillsPendingMoreThanDaysVM> rows = service.getSrNoAndTotal(service.getBillsPendingMoreThanDaysResult(input));
		// V-1 (1 April) is 60 days old and V-3 (15 April) 46. V-2 at 21 days is not over 30 and
		// drops out. Each account has one bill, so balance and total match and each serial number
		// is 1.
		assertEquals(Arrays.asList("1 Alpha Traders V-1 60 400 400", "1 Beta Stores V-3 46 800 800"), map(rows,
				r -> text(r.getSrNo(), r.getAccName(), r.getDocNo(), r.getPendingDays(), r.getBalanceAmount(), r.getTotalAmount())));
		// 400 + 800 = 1200 in both columns.
		assertEquals("1200 1200", text(service.getGrandTotal(rows).get("balanceAmount"), service.getGrandTotal(rows).get("totalAmount")));
		assertEquals(2, service.getBillsPendingMTDaysForCount(input));
		// The second page of one row each holds the second bill, V-3.
		assertEquals(Arrays.asList("V-3"), map(service.getPageResultForBillsPendingMoreThanDays(input, 2, 1),
				OutputForBillsPendingMoreThanDaysVM::getDocNo));
		// with no limit of days the three bills by name, the newest first (V-2, V-1, V-3): the second page of two holds V-3
		input.setPendingDays(0);
		assertEquals(Arrays.asList("V-3"), map(service.getPageResultForBillsPendingMoreThanDays(input, 2, 2),
				OutputForBillsPendingMoreThanDaysVM::getDocNo));
		// V-1, settled in full on 25 May, stood 44 days pending at 1000 on 15 May
		Vouchers.post(context, 5, day(5, 25), 8, Vouchers.line(CASH, 400), Vouchers.against(Vouchers.line(ALPHA, -400), v1, 400));
		// As on 15 May neither receipt (20 and 25 May) has happened. V-1 is 44 days old at 1000,
		// V-2 is 5 days old and V-3 is 30 days old, which is not more than 30, so only V-1 is
		// left.
		input.setAsOnDate(day(5, 15));
		input.setPendingDays(30);
		assertEquals(Arrays.asList("V-1 44 1000"), map(service.getBillsPendingMoreThanDaysResult(input),
				r -> text(r.getDocNo(), r.getPendingDays(), r.getBalanceAmount())));
		assertEquals(1, service.getBillsPendingMTDaysForCount(input));
	}

	@Test
	void daywisePendingPaymentsWithInterest() {
		bills(802);
		DaywisePendingPaymentsSummary service = context.getBean(DaywisePendingPaymentsSummary.class);
		// masterChoice 2 with bGrenGrAc 10 picks the debtors by their entry group instead. The
		// slabs are up to 30, 31 to 50 and 51 to 70 days, with anything older in aboveDays.
		InputForDaywisePendingPaymentsVM input = service.mapperForParamsToVm(params("crOrDt", "1", "masterChoice", "2",
				"bGrenGrAc", "10", "asOnDate", "31/05/2026", "systemDate", "31/05/2026", "pendOpt", "1", "slab1", "30",
				"slab2", "50", "slab3", "70", "interest", "12"));
		// Alpha has V-2 at 21 days in slab1 (500) and V-1 at 60 days in slab3 (400). Beta has V-3
		// at 46 days in slab2 (800).
		List<OutputForDaywisePendingPaymentsVM> rows = service.getTotalAndInterest(service.getDaywisePendingPaymentsResult(input), input);
		// interest: total x 12% / 365 (to 7 digits) x the oldest bill's days, 900 for 60 days, 800 for 46
		assertEquals(Arrays.asList("Alpha Traders 500 0 400 0 900 60 17.753424", "Beta Stores 0 800 0 0 800 46 12.0986302"),
				map(rows, r -> text(r.getAccName(), r.getSlab1(), r.getSlab2(), r.getSlab3(), r.getAboveDays(), r.getTotal(),
						r.getPendDaysDueDate(), r.getInterest())));
		Map<String, Object> total = service.getGrandTotal(rows);
		// The interest total is 17.753424 + 12.0986302 = 29.8520542.
		assertEquals("500 800 400 0 1700 29.8520542", text(total.get("slab1"), total.get("slab2"), total.get("slab3"),
				total.get("aboveDays"), total.get("total"), total.get("interest")));
		// V-1, settled in full on 25 May, stood 44 days pending at 1000 on 15 May
		Vouchers.post(context, 5, day(5, 25), 8, Vouchers.line(CASH, 400), Vouchers.against(Vouchers.line(ALPHA, -400), v1, 400));
		// As on 15 May V-1 is 44 days old at 1000 (slab2) and V-2 is 5 days (slab1). Beta's V-3 at
		// exactly 30 days lands in slab1, so the first slab includes day 30.
		input.setAsOnDate(day(5, 15));
		assertEquals(Arrays.asList("Alpha Traders 500 1000 1500", "Beta Stores 800 0 800"), map(service.getTotalAndInterest(
				service.getDaywisePendingPaymentsResult(input), input), r -> text(r.getAccName(), r.getSlab1(), r.getSlab2(), r.getTotal())));
	}

	@Test
	void dueReceiptsAsOn15May() {
		bills(803);
		DueReceiptsandPaymentReportService service = context.getBean(DueReceiptsandPaymentReportService.class);
		// paymentType 1 with masterSelection 1 and relatedPickListTo 17 asks for the due receipts
		// of the debtors' group, with bills as they stood on toDate.
		List<OutputVMForDueReciptAndPayment> rows = service.claCulationForSrnoAndTotal(service.getDueReciptAndPaymentResult(
				service.mapperForParamsToVm(params("fromDate", "01/04/2026", "toDate", "15/05/2026", "todayDate", "31/05/2026",
						"paymentType", "1", "masterSelection", "1", "relatedPickListTo", "17"))));
		// V-1 stood at 1000 on 15 May (the 600 came on 20 May); 400 of it is unsettled today
		assertEquals(Arrays.asList("1 1000 400 44", "2 500 500 5", "3 800 800 30"), rows.stream()
				.map(r -> text(r.getDocno(), r.getBalanceamt(), r.getUnadjestedamt(), r.getPendingdays())).sorted().toList());
		// The serial number starts again for each account, and only an account's last row carries
		// its total: Alpha 1000 + 500 = 1500, Beta 800.
		assertEquals(Arrays.asList("1 null", "2 1500", "1 800"), map(rows, r -> text(r.getSrNo(), r.getTotalamt())));
		// with no group or account chosen, the bills of every account
		assertEquals(3, service.getDueReciptAndPaymentResult(service.mapperForParamsToVm(params("fromDate", "01/04/2026",
				"toDate", "15/05/2026", "todayDate", "31/05/2026", "paymentType", "1", "masterSelection", "1"))).size());
	}

	@Test
	void partyStatementForDebtors() {
		bills(804);
		PartyStmtForDebtrsService service = context.getBean(PartyStmtForDebtrsService.class);
		// grpOrAc 1 with code 17 selects the debtors' group. pendDays 0 sets no minimum age, and
		// printZeroBal 0 is the zero-balance setting.
		PartyStmtForDebtrsInputVM input = service.mapperForParamsToVm(params("fDate", "01/04/2026", "tDate", "31/05/2026",
				"asOnDate", "31/05/2026", "pendDays", "0", "grpOrAc", "1", "grpOrAcCode", "17", "printZeroBal", "0", "refPerson", "0"));
		assertEquals(3, service.getRecordCount(input));
		// Page 1 of up to 10 rows. The account name appears only on an account's first bill, which
		// is why V-2's row starts with a space, and each account ends in a SubTotal row.
		List<PartyStmtForDebtrsOutputVM> rows = service.calculateTotalAndSubtotal(service.getPartyStmt(input, 1, 10, false));
		assertEquals(Arrays.asList("Alpha Traders V-1 1000 400 60", " V-2 500 500 21", "SubTotal null 1500 900 0",
				"Beta Stores V-3 800 800 46", "SubTotal null 800 800 0"), map(rows, r -> text(r.getAccName(), r.getDocNo(),
						r.getBillAmount(), r.getBalance(), r.getPendDays())));
		// a statement with no bills is refused
		assertEquals("No records found",
				assertThrows(AcmeException.class, () -> service.calculateTotalAndSubtotal(new ArrayList<>())).getMessage());
	}

	@Test
	void partyStatementDebit() {
		bills(805);
		PartyStmtForDrCrService service = context.getBean(PartyStmtForDrCrService.class);
		// crDr 1 asks for debit bills, and bsGpEntryGpAccGp 1 with number 17 selects the debtors'
		// group.
		InputForPartyStmtForDrCrVM input = service.mapperForParamsToVm(params("crDr", "1", "date", "31/05/2026",
				"bsGpEntryGpAccGp", "1", "bsGpEntryGpAccGpNo", "17", "printZeroBal", "0", "referencePerson", "0"));
		// Today's date is set on the input directly, alongside the parameter map's as-on date.
		input.setTodaydate(LocalDate.of(2026, 5, 31));
		assertEquals(3, service.getPartyStmtForDrCrDetailsForCount(input));
		List<OutputForPartyStmtForDrCrVM> rows = service.calculateSubtotal(service.getPartyStmtForDrCrDetails(input, 1, 10, false));
		// the bills of a customer in no set order, each customer's name shown once and a subtotal after them
		assertEquals(Arrays.asList("Alpha Traders", "", "SubTotal 1500 900", "Beta Stores", "SubTotal 800 800"), map(rows,
				r -> r.getDocNo() == null ? text(r.getCustomerName(), r.getBillAmount(), r.getBalance()) : r.getCustomerName()));
		assertEquals(Arrays.asList("V-1 1000 400 60", "V-2 500 500 21", "V-3 800 800 46"), rows.stream().filter(r -> r.getDocNo() != null)
				.map(r -> text(r.getDocNo(), r.getBillAmount(), r.getBalance(), r.getDays())).sorted().toList());
		// Rows 0 and 1 are Alpha's two bills, so the grand total is 1000 + 500 = 1500 billed and
		// 400 + 500 = 900 left.
		Map<String, Object> total = service.calculateGrandTotal(rows.subList(0, 2));
		assertEquals("1500 900", text(total.get("billAmount"), total.get("balance")));
		// the second page of two rows holds Beta's bill
		assertEquals(Arrays.asList("V-3"), map(service.getPartyStmtForDrCrDetails(input, 2, 2, true), OutputForPartyStmtForDrCrVM::getDocNo));

		// the same statement through the report table, newest bill of a customer first
		input.setReportId(service.insertRecordInTmpTableAndGet(input));
		// ledgerBal is the account's balance as on 31 May: Alpha 1500 - 600 = 900.
		assertEquals(Arrays.asList("Alpha Traders 2026-05-10 V-2 500.00 500.00 21 101 900.00",
				"Alpha Traders 2026-04-01 V-1 1000.00 400.00 60 101 900.00", "Beta Stores 2026-04-15 V-3 800.00 800.00 46 102 800.00"),
				map(service.getActualData(input, -1), r -> text(r.get("customerName"), r.get("docDate"), r.get("docNo"),
						r.get("billAmount"), r.get("balance"), r.get("days"), r.get("custCode"), r.get("ledgerBal"))));
		Map<String, Object> alpha = service.getSubTotalOfAccTransaction(Arrays.asList("101"), input).get(0);
		assertEquals("1500 900 101", text(alpha.get("billAmount"), alpha.get("balance"), alpha.get("custCode")));
		// the bills of reference person 5
		input.setReferencePerson("1");
		input.setReferencePersonNo(5);
		assertEquals(Arrays.asList("V-2", "V-3"), map(service.getActualData(input, 0), r -> r.get("docNo")));
		// Of Alpha's bills only V-2 (500) goes through person 5.
		assertEquals("500", text(service.getSubTotalOfAccTransaction(Arrays.asList("101"), input).get(0).get("balance")));
	}

	@Test
	void partyStatementCredit() {
		// The supplier's entry group 10 keeps references, so the 4000 credit below opens a bill
		// that the payment can settle.
		bills(852);
		// a supplier bills 4000 on 5 April and is paid 1500 of it on 5 May
		Masters.account(context, SUPPLIER, "Delta Metals", Masters.bsGroup(context, 30, "Others", 2, null),
				Masters.entryGroup(context, 10, "Debtors", true, null));
		Vouchers.post(context, 5, day(4, 5), 7, Vouchers.line(SALES, 4000), Vouchers.line(SUPPLIER, -4000));
		// The payment debits the supplier 1500 against the reference of document 5 under tenant
		// 852.
		Vouchers.post(context, 6, day(5, 5), 8, Vouchers.against(Vouchers.line(SUPPLIER, 1500), reference(852, 5), 1500),
				Vouchers.line(CASH, -1500));
		PartyStmtForDrCrService service = context.getBean(PartyStmtForDrCrService.class);
		// crDr 2 asks for credit bills, and bsGpEntryGpAccGp 3 with 103 names the supplier's
		// account itself.
		InputForPartyStmtForDrCrVM input = service.mapperForParamsToVm(params("crDr", "2", "date", "31/05/2026",
				"bsGpEntryGpAccGp", "3", "bsGpEntryGpAccGpNo", "103", "printZeroBal", "0", "referencePerson", "0"));
		input.setTodaydate(LocalDate.of(2026, 5, 31));
		// the bill and what is left of it, both credit
		assertEquals(Arrays.asList("V-5 -4000 -2500"), map(service.getPartyStmtForDrCrDetails(input, 1, 10, false),
				r -> text(r.getDocNo(), r.getBillAmount(), r.getBalance())));
	}

	@Test
	void pendingBillsOfReferencePersons() {
		bills(806);
		ReferencePersonwisePendingBillSummaryService service = context.getBean(ReferencePersonwisePendingBillSummaryService.class);
		List<ReferencePersonwisePendingBillOutputVM> rows = service.getPendingBillSummary(service.mapperForParamsToVm(
				params("frmDate", "01/04/2026", "toDate", "31/05/2026", "systemDate", "31/05/2026")));
		java.util.function.Function<ReferencePersonwisePendingBillOutputVM, String> row = r -> text(r.getReferencePersonCode(),
				r.getPersonName(), r.getNoOfBills(), r.getPendingAmount(), r.getPendAmtBelowThirty(), r.getPendAmtBetThirtyToSixty(),
				r.getPendAmtBetSixtyToNinety(), r.getPendAmtAboveNinety());
		// V-2 (21 days) and V-3 (46 days); V-1 has no reference person
		assertEquals(Arrays.asList("5 Ravi 2 1300 500 800 0 0"), map(rows, row));
		Map<String, Object> total = service.calculateTotal(rows);
		assertEquals("Total : 2 1300", text(total.get("personName"), total.get("noOfBills"), total.get("pendingAmount")));

		// V-5 of 3000 to Beta through Ravi on 1 April, 1800 of it received on 20 May: as on 15 May
		// it is 44 days old and wholly pending, beside V-2 (5 days) and V-3 (30 days)
		Vouchers.post(context, 5, day(4, 1), 7, byPerson5(Vouchers.line(BETA, 3000)), Vouchers.line(SALES, -3000));
		Vouchers.post(context, 6, day(5, 20), 8, Vouchers.line(CASH, 1800), Vouchers.against(Vouchers.line(BETA, -1800),
				reference(806, 5), 1800));
		// As on 15 May V-2 is 5 days old and V-3 exactly 30, so both go under thirty (1300), while
		// V-5 is 44 days old (3000). That makes 3 bills for 4300.
		assertEquals(Arrays.asList("5 Ravi 3 4300 1300 3000 0 0"), map(service.getPendingBillSummary(service.mapperForParamsToVm(
				params("frmDate", "01/04/2026", "toDate", "15/05/2026", "systemDate", "31/05/2026"))), row));
	}

	@Test
	void agewiseAnalysisOfDueBills() {
		bills(807);
		AgewiseAnalysisOfDueBillReportService service = context.getBean(AgewiseAnalysisOfDueBillReportService.class);
		InputVmForAgewiseAnalysisofDueBillsReport input = service.mapperForParamsToVm(params("fromDate", "01/04/2026",
				"toDate", "31/05/2026", "todayDate", "31/05/2026", "paymentType", "1", "masterSelection", "1",
				"relatedPickListTo", "17", "refperson", "0", "summary", "1"));
		// The four limits of 30, 50, 70 and 90 days set the age brackets that each due is placed
		// in.
		input.setFirstPayment(30);
		input.setSecondPayment(50);
		input.setThirdPayment(70);
		input.setFourthPayment(90);
		List<OutputVMForAgewiseAnalysisOfDueBills> rows = service.gethorizontalSum(service.getAgewiseAnalysisBillResult(input), input);
		// brackets by days since the bill: up to 30, 31-50, 51-70, 71-90, above 90; then their sum
		assertEquals(Arrays.asList("Alpha Traders 500 0 400 0 0 900", "Beta Stores 0 800 0 0 0 800"), map(rows, r -> dues(r)));
		BigDecimal zero = BigDecimal.ZERO;
		// Called with zero for every amount argument. It appends the total row to rows, which is
		// then read at index 2.
		service.grandTotalForSummary(rows, new ArrayList<>(), null, zero, zero, zero, zero, zero, zero, zero, zero, zero,
				zero, zero, zero, input, 0);
		// The brackets sum column by column: 500, 800, 400, 0, 0, and 900 + 800 = 1700.
		assertEquals("Total 500 800 400 0 0 1700", dues(rows.get(2)));
	}

	/**
	 * Masters and the four vouchers of the class comment under the given tenant.
	 */
	private void bills(int tenantCode) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// Vouchers.voucher reads the tenant and company from this bean, so it must be set before
		// anything is posted.
		tenant.setTenantCode(tenantCode);
		tenant.setCompCode(company);
		tenant.setFirmFinYearId(2026);
		AccountBsGroupEntity debtors = Masters.bsGroup(context, 17, "Sundry debtors", 1, null);
		AccountBsGroupEntity others = Masters.bsGroup(context, 30, "Others", 2, null);
		// Only accounts of entry group 10, Alpha and Beta, open bill references. Sales and Cash,
		// in group 20, open none.
		AccountEntryGroupEntity customers = Masters.entryGroup(context, 10, "Debtors", true, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 20, "General", false, null);
		Masters.account(context, ALPHA, "Alpha Traders", debtors, customers);
		Masters.account(context, BETA, "Beta Stores", debtors, customers);
		Masters.account(context, SALES, "Sales", others, general);
		Masters.account(context, CASH, "Cash", others, general);
		// Reference person 5, whom byPerson5 names on V-2 and V-3.
		Masters.referencePerson(context, 5, "Ravi");
		// Sales use voucher type 7 and receipts type 8. Each document's own code is also its
		// V-number.
		Vouchers.post(context, 1, day(4, 1), 7, Vouchers.line(ALPHA, 1000), Vouchers.line(SALES, -1000));
		Vouchers.post(context, 2, day(5, 10), 7, byPerson5(Vouchers.line(ALPHA, 500)), Vouchers.line(SALES, -500));
		Vouchers.post(context, 3, day(4, 15), 7, byPerson5(Vouchers.line(BETA, 800)), Vouchers.line(SALES, -800));
		// Read after V-1 is posted, since posting creates its reference, and before V-4, which
		// adjusts against it.
		v1 = reference(tenantCode, 1);
		Vouchers.post(context, 4, day(5, 20), 8, Vouchers.line(CASH, 600), Vouchers.against(Vouchers.line(ALPHA, -600), v1, 600));
	}

	/**
	 * Own code of the reference of the tenant's document.
	 */
	private long reference(int tenantCode, long document) {
		// Takes the first reference row with the tenant's code and document own code, so each
		// document is taken to have one reference.
		return context.getBean(AccountingGenericService.class).getAll(AccountsReferences.class, Arrays.asList(
				Restrictions.eq("tenantCode", tenantCode), Restrictions.eq("documentOwnCode", document)), null, null, null).get(0).getOwnCode();
	}

	/**
	 * A credit sale through reference person 5 (an instrument of payment type 2).
	 */
	private static AccountsTransactionEntity byPerson5(AccountsTransactionEntity line) {
		// An instrument of payment type 2 with Sales as the credit account and reference person 5.
		InstrumentDetailsEntity credit = new InstrumentDetailsEntity();
		credit.setPaymentType((byte) 2);
		credit.setCreditAccountCode(SALES);
		credit.setReferencePersonCode(5);
		line.getInstrumentDetailsEntities().add(credit);
		return line;
	}

	private static LocalDate day(int month, int day) {
		// Every fixture date falls in 2026.
		return LocalDate.of(2026, month, day);
	}

	private static String dues(OutputVMForAgewiseAnalysisOfDueBills r) {
		// The name, the five age brackets from youngest to oldest, then their sum.
		return text(r.getCustomername(), r.getDueAmt(), r.getDueAmt1(), r.getDueAmt2(), r.getDueAmt3(), r.getDueAmt4(), r.getDueAmt5());
	}

	/**
	 * The values joined by spaces, amounts without trailing zeros.
	 */
	private static String text(Object... values) {
		// Without toPlainString, stripTrailingZeros would turn 1500.00 into 1.5E+3. A null becomes
		// "null", and Doubles keep their own form, such as 0.0.
		return Stream.of(values).map(v -> v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString()
				: String.valueOf(v)).collect(Collectors.joining(" "));
	}

	private static <T, R> List<R> map(List<T> rows, java.util.function.Function<T, R> f) {
		// Collects into a fresh list that the caller may change.
		return rows.stream().map(f).collect(Collectors.toList());
	}

	private static Map<String, Object> params(Object... keysAndValues) {
		Map<String, Object> params = new HashMap<>();
		// The arguments alternate key and value, and each key must be a String.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	private static RequestData request(Map<String, Object> params) {
		// Wraps the map as the request that getReportDataToShow takes.
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}
}
