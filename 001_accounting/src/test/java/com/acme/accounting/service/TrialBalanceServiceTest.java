package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.DashboardConfigurationFieldMetaData;
import com.acme.accounting.core.persistence.DashboardConfigurationMaster;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.AccountingErrorDocumentInfoVm;
import com.acme.accounting.service.model.DebtorsListbyLedgerBalInputVm;
import com.acme.accounting.service.model.InputsForAccountingErrorReportVm;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.ExpressionWrapper;
import com.acme.common.data.model.Filter;
import com.acme.common.data.model.FilterOn;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The trial balance and the balance summaries (tenants 650 to 658), each on the same books posted
 * through AccountTransactionService: capital of 5000 brought in as cash before April; in April a
 * sale of 1000 to a customer at the shop (under the head office), the customer's 600 received and a
 * sale of 300 to a second customer at branch two; in May 50 of cash sales at branch two. The trial
 * balance of April, stored and paged, its debits equal to its credits; balances by branch (also of
 * the accounts found by name), by group, for the dashboard graph and the dashboard widget; day sums
 * of documents; debtors by ledger balance; unbalanced vouchers; and a request the trial balance turns
 * away.
 */
class TrialBalanceServiceTest {

	private static final int CASH = 101, CUSTOMER = 103, SALES = 104, CAPITAL = 105, CUSTOMER2 = 106, IDLE = 107;
	private static final int HEAD_OFFICE = 1, SHOP = 2, BRANCH_TWO = 3;

	private ApplicationContext context;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void trialBalanceStoredPagedAndTotalled() {
		books(650);
		TrilBalanceService service = context.getBean(TrilBalanceService.class);
		RequestData request = request("reportID", "TB650");
		// opening 5000 Dr (cash) = 5000 Cr (capital); April 1900 Dr = 1900 Cr; closing cash 5600,
		// customers 400 and 300 Dr = capital 5000 and sales 1300 Cr
		assertEquals(Arrays.asList(5000.0, 5000.0, 1900.0, 1900.0, 6300.0, 6300.0, 0.0, 0.0),
				amounts(service.getAndInsertTrialBalanceDetails(request, "TB650"), "openingDebit", "openingCredit",
						"trasactionDebit", "trasactionCredit", "closingDebit", "closingCredit", "opening", "closing"));

		// the accounts of the assets (and of the groups below), as the grid pages them, names as
		// shown; the idle account, with no effect, left out
		request.setPg(new Pagination());
		request.setFilterOn(groupFilter("BSGroupCode", "1"));
		List<Map<String, Object>> page = service.getTrialBalanceDetailsAccordingToPagination(request);
		Map<String, Object> count = page.remove(page.size() - 1);
		assertEquals(4L, count.get("RecordsCount"));
		assertEquals(Arrays.asList(Arrays.asList("101", "Cash", 5000.0, 600.0, 0.0, 5600.0),
				Arrays.asList("103", "Customer", 0.0, 1000.0, 600.0, 400.0),
				Arrays.asList("106", "Customer Two", 0.0, 300.0, 0.0, 300.0)),
				service.checkAndRemoveAccountHavingNoEffect(page).stream().map(row -> Arrays.asList(row.get("accountCode"),
						row.get("name"), amount(row, "openingDebit"), amount(row, "trasactionDebit"),
						amount(row, "trasactionCredit"), amount(row, "closingDebit"))).toList());
		assertEquals(Arrays.asList(6300.0, 0.0), amounts(service.getTraitBalTotalAfterFilter(
				(String) count.get("filterStr"), "TB650"), "closingDebit", "closingCredit"));
		// the customers among the assets: the account names starting "cu"
		request.getParams().put("searchString", "cu");
		request.setFilterOn(groupFilter("groupCode", "1"));
		assertEquals(Arrays.asList(1300.0, 600.0, 700.0),
				amounts(service.getTotalOfAccount(request), "trasactionDebit", "trasactionCredit", "closingDebit"));

		// the customer's vouchers of April: the sale at the shop, and at the head office (with the
		// shop) only that
		request.getParams().put("accountCode", CUSTOMER);
		assertEquals(Arrays.asList(Arrays.asList(7, 1000.0, 0.0), Arrays.asList(11, 0.0, 600.0)),
				rows(service.getselectedAccountsVocuherDetails(request), "voucherMasterCode", "debit", "credit"));
		request.getParams().put("locationCode", HEAD_OFFICE);
		assertEquals(Arrays.asList(Arrays.asList(7, 1000.0, 0.0)),
				rows(service.getselectedAccountsVocuherDetails(request), "voucherMasterCode", "debit", "credit"));
		assertEquals(Arrays.asList(Arrays.asList("Shop", 0.0, 1000.0, 0.0, 1000.0),
				Arrays.asList("Branch Two", 0.0, 0.0, 600.0, -600.0)),
				rows(service.getBranchwiseBifurcation(request), "location", "opening", "debit", "credit", "closing"));

		RequestData assets = request();
		assets.setFilter(Arrays.asList(filter("accountGroup", "1")));
		assertEquals(Arrays.asList(Arrays.asList(1, "Assets", 0, 1), Arrays.asList(2, "Current Assets", 1, 2),
				Arrays.asList(5, "Debtors", 1, 2)),
				rows(service.getTreeOfAccountGroup(assets), "masterCode", "name", "parentCode", "levelNo"));
	}

	@Test
	void trialBalanceWithoutItsToDateTurnedAway() {
		tenant.setTenantCode(651);
		RequestData request = request();
		request.getParams().remove("toDate");
		assertEquals("Required parameter toDate is missing", assertThrows(AcmeException.class,
				() -> context.getBean(TrilBalanceService.class).getAndInsertTrialBalanceDetails(request, "TB651"))
				.getMessage());
	}

	@Test
	@SuppressWarnings("unchecked")
	void balancesByBranchRolledUpByGroup() {
		books(652);
		BranchwiseAccountingBalanceService service = context.getBean(BranchwiseAccountingBalanceService.class);
		Map<String, Object> params = Map.of("asOnDate", "30/04/2026", "onClickFlag", "true");
		List<Map<String, Object>> rows = service.getAccountingDetails(params, "BW652", request());
		List<Map<String, Object>> branches = (List<Map<String, Object>>) rows.remove(rows.size() - 1)
				.get("branchDetails");
		assertEquals(Arrays.asList(Arrays.asList("3", "Branch Two"), Arrays.asList("1", "Head office")),
				rows(branches, "branchCodes", "branchName"));
		// each branch's column adds up to nothing: its debits equal its credits
		assertEquals(Arrays.asList(Arrays.asList("CAPITAL", -5000.0, 0.0, -5000.0),
				Arrays.asList("CASH", 5000.0, 600.0, 5600.0), Arrays.asList("CUSTOMER", 1000.0, -600.0, 400.0),
				Arrays.asList("CUSTOMER TWO", 0.0, 300.0, 300.0), Arrays.asList("SALES", -1000.0, -300.0, -1300.0)),
				rows.stream().map(row -> Arrays.asList(row.get("accountName"), amount(row, "1"), amount(row, "3"),
						amount(row, "rowTotal"))).toList());
		// groups: current assets 5600 + 400, debtors 300, assets both; capital and sales
		assertEquals(Arrays.asList(Arrays.asList("Assets", 6000.0, 300.0, 6300.0),
				Arrays.asList("Income", -1000.0, -300.0, -1300.0), Arrays.asList("Liabilities", -5000.0, 0.0, -5000.0),
				Arrays.asList("Current Assets", 6000.0, 0.0, 6000.0), Arrays.asList("Debtors", 0.0, 300.0, 300.0)),
				service.getGroupTotal(rows, service.getTreeOfAccountBSGroup(null), branches).stream()
						.map(row -> Arrays.asList(row.get("accountName"), amount(row, "1"), amount(row, "3"),
								amount(row, "rowTotal"))).toList());
		// the accounts whose names start "cu", searched in the stored rows
		assertEquals(Arrays.asList("CUSTOMER", "CUSTOMER TWO", null), service.getAccountingDetails(Map.of("asOnDate",
				"30/04/2026", "onClickFlag", "false", "searchString", "cu"), "BW652", request()).stream()
				.map(row -> row.get("accountName")).toList());
		// as on a day before the books: no branches and no accounts
		assertEquals(Arrays.asList(Map.of("branchDetails", List.of())), service.getAccountingDetails(
				Map.of("asOnDate", "30/03/2026", "onClickFlag", "true"), "BW652E", request()));
	}

	@Test
	void balancesOfAGroupAndItsSubGroups() {
		books(653);
		// every group (the tops and those below them): 6300 Dr against 6300 Cr on the 30th of April
		assertEquals(Arrays.asList(Arrays.asList("CAPITAL", 0.0, 5000.0), Arrays.asList("CASH", 5600.0, 0.0),
				Arrays.asList("CUSTOMER", 400.0, 0.0), Arrays.asList("CUSTOMER TWO", 300.0, 0.0),
				Arrays.asList("SALES", 0.0, 1300.0)), context.getBean(GroupwiseAccountingBalanceService.class)
						.getAccountingBalanceReport(Map.of("date", "30/04/2026", "bsGroup", "0", "location", "0"))
						.stream().map(row -> Arrays.asList(row.get("accountName"), amount(row, "debit"),
								amount(row, "credit"))).toList());
	}

	@Test
	void assetsGraphBySubGroupAndByMainBranch() {
		books(654);
		AccountsGraphDataService service = context.getBean(AccountsGraphDataService.class);
		// current balances, May's cash sale included: cash 5650 and customer 400; customer two 300
		assertEquals(Arrays.asList(Arrays.asList("Current Assets", 6050.0, 95.28), Arrays.asList("Debtors", 300.0, 4.72)),
				rows(service.getAccountWiseBalanceList("Assets", false), "groupName", "accountBalance", "percentage"));
		// head office (with the shop) 5000 + 1000; branch two 650 - 600 + 300
		assertEquals(Arrays.asList(Arrays.asList("Branch Two", 350.0, 5.51), Arrays.asList("Head office", 6000.0, 94.49)),
				rows(service.getAccountWiseBalanceList("Assets", true), "branchName", "accountBalance", "percentage"));
		// 6350 from customer two to capital: debtors -6050 cancel current assets, and each share is nothing
		post(6, day(5, 3), 34, HEAD_OFFICE, Vouchers.line(CAPITAL, 6350), Vouchers.line(CUSTOMER2, -6350));
		assertEquals(Arrays.asList(Arrays.asList("Current Assets", 6050.0, 0.0), Arrays.asList("Debtors", -6050.0, 0.0)),
				rows(service.getAccountWiseBalanceList("Assets", false), "groupName", "accountBalance", "percentage"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void dashboardActivityDataSavedAndItsWidget() {
		tenant.setTenantCode(655);
		Masters.bsGroup(context, 1, "Assets", 1, null);
		DashboardService service = context.getBean(DashboardService.class);
		dashboardConfiguration();
		assertEquals(Arrays.asList("Field1", "Field2", "Field7", "Field9", "Field10"), service
				.getDashboardConfigurationFieldMetaData(1, (byte) 2, (byte) 1).stream()
				.map(DashboardConfigurationFieldMetaData::getFieldName).toList());
		// the parameters, the balances of the groups below assets, and the group the widget shows
		assertEquals(true, service.saveListOfActivityData(Arrays.asList(
				Map.of("rowType", "1", "bsGroup", "1", "asOnDate", "30/04/2026"),
				Map.of("rowType", "2", "balance", "5600", "mainGroup", "1", "group", "2", "groupName", "Current Assets"),
				Map.of("rowType", "2", "balance", "400", "mainGroup", "1", "group", "2", "groupName", "Current Assets"),
				Map.of("rowType", "2", "balance", "300", "mainGroup", "1", "group", "5", "groupName", "Debtors"),
				Map.of("rowType", "3", "balance", "1"))));
		assertEquals("30/04/2026", service.getDashboardConfigurationData(1, (byte) 1, 18).get(0).getField2());
		// 6000 of 6300 and 300 of 6300: the sums come back as the text of whole numbers, the shares to two
		// places
		assertEquals(Arrays.asList(Arrays.asList("2", "Current Assets", "6000", 95.24),
				Arrays.asList("5", "Debtors", "300", 4.76)), rows((List<Map<String, Object>>) service
						.getDataForWidget(1, 0, 18).get("data"), "groupCode", "groupName", "accountBalance", "percentage"));
	}

	@Test
	void daySumsOfChosenDocuments() {
		books(656);
		UdrAccountingSumService service = context.getBean(UdrAccountingSumService.class);
		String where = " from AccountsTransaction a where a.compCode=:compCode and a.tenantCode=:tenantCode"
				+ " and a.documentDate=:documentDate and a.documentOwnCode in (:docOwnCodeList)";
		// the receipt and the sale to customer two, both of the 10th of April
		assertEquals(Arrays.asList(Arrays.asList(CASH, 600.0), Arrays.asList(CUSTOMER, -600.0),
				Arrays.asList(SALES, -300.0), Arrays.asList(CUSTOMER2, 300.0)),
				rows(service.getAccountsSumFieldsResultForDay("select a.accountCode as accountCode, sum(a.amount) as amount"
						+ where + " and a.finYearCode=:finYearCode group by a.accountCode order by a.accountCode",
						day(4, 10), Arrays.asList(3L, 4L)), "accountCode", "amount"));
		assertEquals(Arrays.asList(Arrays.asList(4, 300.0)), rows(service.getAccountsVoucherFieldsResultForDay(
				"select a.voucherNo as voucherNo, sum(case when a.amount > 0 then a.amount else 0 end) as debit" + where
						+ " group by a.voucherNo", day(4, 10), Arrays.asList(4L)), "voucherNo", "debit"));
	}

	@Test
	void debtorsByLedgerBalance() {
		books(657);
		FinancialUtilityReport service = context.getBean(FinancialUtilityReport.class);
		DebtorsListbyLedgerBalInputVm input = new DebtorsListbyLedgerBalInputVm();
		input.setAsOnDate(day(4, 30));
		// the accounts of the customers' entry group
		input.setConsiderBsGrpOrAccEntryGrp(2);
		assertEquals(Arrays.asList(Arrays.asList("CUSTOMER", 400.0, 0.0), Arrays.asList("CUSTOMER TWO", 300.0, 0.0)),
				debtors(service.debtorsListbyLedgerBalance(input)));
		// the debtors of the head office (with the shop): the sale there, or the whole balance
		input.setLocationCode(HEAD_OFFICE);
		input.setFilter(Arrays.asList(filter("amount", "debit")));
		assertEquals(Arrays.asList(Arrays.asList("CUSTOMER", 1000.0, 0.0)), debtors(service.debtorsListbyLedgerBalance(input)));
		input.setCalculateBalanceFromAllLocation(true);
		assertEquals(Arrays.asList(Arrays.asList("CUSTOMER", 400.0, 0.0)), debtors(service.debtorsListbyLedgerBalance(input)));
	}

	@Test
	void vouchersWhoseEffectDoesNotBalance() {
		books(658);
		post(9, day(4, 15), 7, SHOP, Vouchers.line(CUSTOMER, 500), Vouchers.line(SALES, -490));
		post(10, day(4, 16), 7, BRANCH_TWO, Vouchers.line(CUSTOMER2, 95), Vouchers.line(SALES, -100));
		AccountingEffectErrorReportService service = context.getBean(AccountingEffectErrorReportService.class);
		InputsForAccountingErrorReportVm input = new InputsForAccountingErrorReportVm();
		input.setFromDate(day(4, 1));
		input.setToDate(day(4, 30));
		assertEquals(Arrays.asList(Arrays.asList("V-9", 9L, 10.0, "Shop"), Arrays.asList("V-10", 10L, -5.0, "Branch Two")),
				errors(service.getAccountingErrorReport(input)));
		input.setLocationCode(HEAD_OFFICE);
		assertEquals(Arrays.asList(Arrays.asList("V-9", 9L, 10.0, "Shop")), errors(service.getAccountingErrorReport(input)));
	}

	/**
	 * The masters and the vouchers of the books (see the class comment) of a tenant.
	 */
	private void books(int tenantCode) {
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountBsGroupEntity current = Masters.bsGroup(context, 2, "Current Assets", 1, assets);
		AccountBsGroupEntity liabilities = Masters.bsGroup(context, 3, "Liabilities", 2, null);
		AccountBsGroupEntity income = Masters.bsGroup(context, 4, "Income", 2, null);
		AccountBsGroupEntity debtors = Masters.bsGroup(context, 5, "Debtors", 1, assets);
		AccountEntryGroupEntity cash = Masters.entryGroup(context, 1, "Cash", false, null);
		AccountEntryGroupEntity customers = Masters.entryGroup(context, 3, "Customers", false, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, CASH, "CASH", current, cash);
		Masters.account(context, CUSTOMER, "CUSTOMER", current, customers);
		Masters.account(context, CUSTOMER2, "CUSTOMER TWO", debtors, customers);
		Masters.account(context, IDLE, "IDLE", current, general);
		Masters.account(context, SALES, "SALES", income, general);
		Masters.account(context, CAPITAL, "CAPITAL", liabilities, general);
		AccountLocationMasterEntity headOffice = Masters.location(context, HEAD_OFFICE, "Head office", "Branch", null);
		Masters.location(context, SHOP, "Shop", "Shop", headOffice);
		Masters.location(context, BRANCH_TWO, "Branch Two", "Branch", null);
		post(1, day(3, 31), 34, HEAD_OFFICE, Vouchers.line(CASH, 5000), Vouchers.line(CAPITAL, -5000));
		post(2, day(4, 5), 7, SHOP, Vouchers.line(CUSTOMER, 1000), Vouchers.line(SALES, -1000));
		post(3, day(4, 10), 11, BRANCH_TWO, Vouchers.line(CASH, 600), Vouchers.line(CUSTOMER, -600));
		post(4, day(4, 10), 7, BRANCH_TWO, Vouchers.line(CUSTOMER2, 300), Vouchers.line(SALES, -300));
		post(5, day(5, 2), 7, BRANCH_TWO, Vouchers.line(CASH, 50), Vouchers.line(SALES, -50));
	}

	private void post(long document, LocalDate date, int voucherType, int location, AccountsTransactionEntity... lines) {
		for (AccountsTransactionEntity line : lines) {
			line.setLocationCode(location);
		}
		Vouchers.post(context, document, date, voucherType, lines);
	}

	/**
	 * Configuration master 1 (the balance sheet groupwise activity) with the field metadata of its
	 * parameters (row type 1), its data keys (row type 2) and its widget option (row type 3).
	 */
	private void dashboardConfiguration() {
		AccountingGenericService generic = context.getBean(AccountingGenericService.class);
		if (generic.getById(DashboardConfigurationMaster.class, 1L) != null) {
			return;
		}
		DashboardConfigurationMaster master = new DashboardConfigurationMaster();
		master.setName("Balance sheet groupwise");
		generic.save(master);
		String[][] fields = { { "1", "2", "bsGroup", "Field1" }, { "1", "2", "asOnDate", "Field2" },
				{ "2", "1", "balance", "Field1" }, { "2", "1", "account", "Field2" }, { "2", "1", "mainGroup", "Field7" },
				{ "2", "1", "group", "Field9" }, { "2", "1", "groupName", "Field10" }, { "3", "1", "bsGroup", "Field1" } };
		for (String[] field : fields) {
			DashboardConfigurationFieldMetaData metaData = new DashboardConfigurationFieldMetaData();
			metaData.setDashboardConfigurationMaster(master);
			metaData.setRowType(Byte.valueOf(field[0]));
			metaData.setFieldType(Byte.valueOf(field[1]));
			metaData.setColumnHeading(field[2]);
			metaData.setFieldName(field[3]);
			generic.save(metaData);
		}
	}

	/**
	 * A request of April 2026 at every location, with the given params added.
	 */
	private static RequestData request(Object... more) {
		Map<String, Object> params = new HashMap<>(Map.of("locationCode", 0, "fromDate", "01/04/2026", "toDate",
				"30/04/2026"));
		for (int i = 0; i < more.length; i += 2) {
			params.put((String) more[i], more[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	private static FilterOn groupFilter(String name, String groupCode) {
		ExpressionWrapper.Expression expression = new ExpressionWrapper.Expression();
		expression.setName(name);
		expression.setValue(groupCode);
		ExpressionWrapper wrapper = new ExpressionWrapper();
		wrapper.setExp(expression);
		FilterOn filterOn = new FilterOn();
		filterOn.setExpLst(new ArrayList<>(Arrays.asList(wrapper)));
		return filterOn;
	}

	private static Filter filter(String on, String value) {
		Filter filter = new Filter();
		filter.setOn(on);
		filter.setAttr(value);
		filter.setVal1(value);
		return filter;
	}

	private static List<List<Object>> debtors(List<Map<String, Object>> rows) {
		return rows.stream().map(row -> Arrays.<Object>asList(row.get("accountName"), amount(row, "debitAmount"),
				amount(row, "creditAmount"))).toList();
	}

	private static List<List<Object>> errors(List<AccountingErrorDocumentInfoVm> rows) {
		return rows.stream().map(row -> Arrays.<Object>asList(row.getDocumentNo(), row.getDocumentOwnCode(),
				row.getDiffAmount().doubleValue(), row.getLocation())).toList();
	}

	/**
	 * The values of the keys of each row, numbers (but codes) as doubles.
	 */
	private static List<List<Object>> rows(List<Map<String, Object>> rows, String... keys) {
		return rows.stream().map(row -> Arrays.stream(keys).map(key -> row.get(key) instanceof BigDecimal
				|| row.get(key) instanceof Double ? amount(row, key) : row.get(key)).toList()).toList();
	}

	private static List<Double> amounts(Map<String, Object> row, String... keys) {
		return Arrays.stream(keys).map(key -> amount(row, key)).toList();
	}

	private static Double amount(Map<String, Object> row, String key) {
		return row.get(key) == null ? null : new BigDecimal(row.get(key).toString()).doubleValue();
	}

	private static LocalDate day(int month, int day) {
		return LocalDate.of(2026, month, day);
	}
}
