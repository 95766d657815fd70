package com.acme.accounting.service;

import static com.acme.accounting.service.TradingFixture.GOLD;
import static com.acme.accounting.service.TradingFixture.HEAD_OFFICE;
import static com.acme.accounting.service.TradingFixture.PURCHASE;
import static com.acme.accounting.service.TradingFixture.SALES;
import static com.acme.accounting.service.TradingFixture.TRADING;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.data.model.InputOpeningStockQtyForTradingVM;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The trading stock summary of the gold group (net weight) for May and June 2026 at the head
 * office: 10 g entered as opening stock; bought 20 g from a registered and 5 g from an unregistered
 * dealer, 2 g returned to the dealer, 10 g sold and 1 g of it returned; the stand-in's goldsmith
 * work (3 g issued with 0.5 g of alloy before May, 4 g issued with 0.4 g of alloy in May, 4.2 g
 * received with 0.1 g wastage in June) and branch transfers (2 g in before May, 1.5 g in, 0.5 g
 * out).
 */
class TradingStkSummaryRptServiceTest {

	/**
	 * The other side of every voucher posted here, so each one balances: the cash line carries the
	 * negated amount.
	 */
	private static final int CASH = 2004;

	private ApplicationContext context;
	private TradingStkSummaryRptService service;

	@Test
	void stockSummaryOfTheGoldGroup() {
		context = AccountingApplication.start();
		service = context.getBean(TradingStkSummaryRptService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1101);
		tenant.setCompCode(1101);
		tenant.setFirmFinYearId(2026);
		TradingFixture.masters(context);
		Masters.account(context, CASH, "CASH", Masters.bsGroup(context, 30, "CASH IN HAND", 1, null),
				Masters.entryGroup(context, 7, "Cash", false, null));
		// The quantity type asserted below carries this switch as true. The alloy figures, 0.5 g
		// in the opening and 0.4 g inward, are asserted with it on.
		TradingFixture.goldSetting(context, "takeAlloyInSmithIssue", true);
		opening(GOLD, "10");
		// a mistake the report passes over: an opening for the trading group itself, which has no setting
		opening(TRADING, "5");
		// purchases from a registered dealer come under templates 1 and 61, from others 2, 3, 4, 6, 30 and 86
		post(1, "2026-05-05", 2, 61, PURCHASE, 100000, 2, 20.5, 20, 18.3);
		post(2, "2026-05-06", 2, 2, PURCHASE, 25000, 1, 5.2, 5, 4.6);
		post(3, "2026-05-20", 5, 10, SALES, -60000, -1, -10.2, -10, -9.15);
		post(4, "2026-05-25", 6, 29, SALES, 6000, 0, 1.1, 1, 0.92);
		post(5, "2026-06-01", 3, 37, PURCHASE, -10000, 0, -2.1, -2, -1.83);

		// Only gold has a stock-in-hand opening account, 2003; the trading group shows 0.
		assertEquals(Arrays.asList("101 GOLD ORNAMENTS 2003", "13 TRADING ACCOUNT 0"), service.getGroupDetails().stream()
				.map(g -> g.getGroupCode() + " " + g.getGroupName() + " " + g.getStockInHandAcOpening()).collect(Collectors.toList()));
		assertEquals("{groupCode=101, qtyType=3, relatedItemAccGroupCode=501, takeAlloyInSmithIssue=true, takeMeltingLoss=true, "
				+ "takeSubConIssueReceipt=true}", new TreeMap<>(service.getQuantityType().get(0)).toString());

		// Rows dated before 1 May fall into the opening: 10 - 3 issued + 0.5 alloy + 2 in = 9.5 g.
		// The rest land in the May and June columns.
		Process stub = TradingFixture.stub("2026-04-20,1,ISSUE,501,601,0,0,3.000,3.000,2.750",
				"2026-04-20,1,ALLOY,501,601,0,0,0.000,0.500,0.000", "2026-04-25,1,BRANCH_IN,501,601,0,0,2.000,2.000,1.830",
				"2026-05-10,1,ISSUE,501,601,0,0,4.000,4.000,3.660", "2026-05-10,1,ALLOY,501,601,0,0,0.000,0.400,0.000",
				"2026-05-15,1,BRANCH_IN,501,601,0,0,1.500,1.500,1.370", "2026-06-05,1,RECEIPT,501,601,0,0,4.200,4.200,3.850",
				"2026-06-05,1,WASTAGE,501,601,0,0,0.100,0.100,0.090", "2026-06-10,1,BRANCH_OUT,501,601,0,0,0.500,0.500,0.460");
		List<Map<String, Object>> stock;
		List<String> vouchers;
		List<String> days;
		// The finally destroys the stub process even when a call or an assertion inside fails.
		try {
			InputsForTradingAccountGenerationVm inputs = new InputsForTradingAccountGenerationVm();
			inputs.setLocationCode(HEAD_OFFICE);
			// the openings entered by hand, read as the trading account reads them: inside its transaction
			List<TradingAcStockViewModel> openings = new TransactionTemplate(context.getBean(PlatformTransactionManager.class))
					.execute(status -> context.getBean(TradingAccountService.class).getManuallyEnteredWtOpe(inputs));
			// Both openings come back, gold's 10 g and the trading group's 5 g; only gold's
			// reaches the report.
			assertEquals(2, openings.size());
			// Zero is passed as the opening amount here, and the 9.5 g still comes out of the
			// openings and the rows before May. The daily run below passes 9.5 itself, with no
			// openings.
			stock = service.getStkDetails(service.getVoucherTypeWiseDetails(request()), openings,
					service.getIssueRecieptDetails(request("flag", 1)), 1, GOLD, BigDecimal.ZERO,
					service.getInvStockDetails(request("flag", 1)));
			// the documents behind the figures: rd purchase, goldsmith issue, alloy, melting loss, branch in and out
			vouchers = Stream.of(documents(1, "05/05/2026"), documents(8, "10/05/2026"), documents(10, "10/05/2026"),
					documents(11, "05/06/2026"), documents(6, "15/05/2026"), documents(7, "10/06/2026")).flatMap(List::stream)
					.collect(Collectors.toList());
			// day by day from the opening of 9.5 g, in date order across May and June
			days = service.getStkDetails(service.getVoucherTypeWiseDetails(request("showDailySum", "true")), List.of(),
					service.getIssueRecieptDetails(request("flag", 3, "showDailySum", "true")), 3, GOLD, new BigDecimal("9.5"),
					service.getInvStockDetails(request("flag", 3, "showDailySum", "true"))).stream()
					.map(row -> row.get("date") + " " + number(row.get("closingWt"))).collect(Collectors.toList());
		} finally {
			stub.destroy();
		}

		// opening 10 - 3 issued + 0.5 alloy (goldsmith) + 2 in (branch) = 9.5; inward 9.5 + 20 + 5 - 2 + 1.5 + 0.4 + 4.2 = 38.6;
		// outward 10 - 1 + 0.5 + 4 + 0.1 = 13.6; closing 25
		assertEquals(Arrays.asList("GOLD ORNAMENTS Net Wt opening 9.5 rd 20 urd 5 purchaseReturn -2 branchIn 1.5 alloy 0.4 "
				+ "receipt 4.2 netSale 10 salesReturn -1 branchOut 0.5 issue 4 meltLoss 0.1 inwardTotal 38.6 outwardTotal 13.6 "
				+ "closingWt 25"), stock.stream().map(row -> row.get("groupName") + " " + row.get("unit") + Stream.of("opening", "rd",
				"urd", "purchaseReturn", "branchIn", "alloy", "receipt", "netSale", "salesReturn", "branchOut", "issue", "meltLoss",
				"inwardTotal", "outwardTotal", "closingWt").map(key -> " " + key + " " + number(row.get(key)))
				.collect(Collectors.joining())).collect(Collectors.toList()));
		assertEquals(Arrays.asList("V-1 20 NetWt", "I-4 4 NetWt", "I-4 0.4 NetWt", "E-7 0.1 NetWt", "BI-6 1.5 NetWt", "BO-9 0.5 NetWt"),
				vouchers);
		// 9.5 + 20 = 29.5; + 5 = 34.5; - 4 issued + 0.4 alloy = 30.9; + 1.5 = 32.4; - 10 = 22.4; +
		// 1 returned = 23.4; - 2 = 21.4. The later June days are not compared.
		assertEquals(Arrays.asList("2026-05-05 29.5", "2026-05-06 34.5", "2026-05-10 30.9", "2026-05-15 32.4", "2026-05-20 22.4",
				"2026-05-25 23.4", "2026-06-01 21.4"), days.subList(0, 7));

		Map<String, Object> parameters = service.getParametersForReport(request("flag", 1, "userName", "admin", "branchName", "Head Office"));
		assertEquals("Trading Stock Summary Report |01/05/2026|30/06/2026|01/04/2026|31/03/2027|Acme Jewellers|12 Market Road Pune|"
				+ "Head Office|admin", Stream.of("reportTitle", "fromDate", "toDate", "firmFromDate", "firmToDate", "companyName",
				"companyAddress", "locationString", "printUserName").map(key -> String.valueOf(parameters.get(key)))
				.collect(Collectors.joining("|")));
	}

	/**
	 * Only qty3, the net weight, is set: the one quantity gold's type reads.
	 */
	private void opening(int group, String netWeight) {
		InputOpeningStockQtyForTradingVM opening = new InputOpeningStockQtyForTradingVM();
		opening.setBranchNo(HEAD_OFFICE);
		opening.setBsGrpNo(group);
		opening.setQty3(new BigDecimal(netWeight));
		context.getBean(OpeningStockQtyFortradingService.class).saveInputForTrading(opening);
	}

	/** A voucher at the head office: the trading account's line with its quantities, against cash. */
	private void post(long document, String date, int voucherType, int template, int account, double amount, double... qty) {
		AccountsTransactionEntity line = Vouchers.line(account, amount);
		line.setDocumentTemplateCode(template);
		line.setQty1(qty[0]);
		line.setQty2(qty[1]);
		line.setQty3(qty[2]);
		line.setQty4(qty[3]);
		AccountsTransactionEntity cash = Vouchers.line(CASH, -amount);
		for (AccountsTransactionEntity l : Arrays.asList(line, cash)) {
			l.setLocationCode(HEAD_OFFICE);
		}
		Vouchers.post(context, document, LocalDate.parse(date), voucherType, line, cash);
	}

	/** A request of the report: the head office, May and June 2026, the gold group, and the given params. */
	private static RequestData request(Object... params) {
		Map<String, Object> map = new HashMap<>();
		map.put("branchCode", HEAD_OFFICE);
		map.put("fromDate", "01/05/2026");
		map.put("toDate", "30/06/2026");
		map.put("groupCode", GOLD);
		// Params come as name, value pairs. A later pair overrides a default, and an odd count
		// throws.
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(map);
		return request;
	}

	/** The documents of a day behind one column of the report (flag 4). */
	private List<String> documents(int selectionType, String date) {
		return service.getVoucherDetails(request("flag", 4, "selectionType", selectionType, "selectedDate", date)).stream()
				.map(v -> v.get("docNo") + " " + number(v.get("quantity")) + " " + v.get("qtyType")).collect(Collectors.toList());
	}

	/**
	 * Trailing zeros are stripped so 25.000 and 25 print alike. A null value becomes "null" and
	 * throws NumberFormatException.
	 */
	private static String number(Object value) {
		return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
	}
}
