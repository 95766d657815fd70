package com.acme.accounting.service;

import static com.acme.accounting.service.TradingFixture.GOLD;
import static com.acme.accounting.service.TradingFixture.GOLD_STOCK;
import static com.acme.accounting.service.TradingFixture.HEAD_OFFICE;
import static com.acme.accounting.service.TradingFixture.PURCHASE;
import static com.acme.accounting.service.TradingFixture.SALES;
import static com.acme.accounting.service.TradingFixture.TRADING;
import static com.acme.accounting.service.TradingFixture.YEAR_END;
import static com.acme.accounting.service.TradingFixture.YEAR_START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.data.model.InputOpeningStockQtyForTradingVM;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.BalanceSheetGroupsClosingStock;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The trading account of a gold trader: 10 g of gold in stock for 50,000 at the start of the year,
 * 20 g bought for 100,000, 10 g sold for 60,000; the SCM and inventory stand-in adds 2 g issued to
 * a goldsmith, 1 g of melting loss and 5 g converted in from another group.
 */
class TradingAccountServiceTest {

	private ApplicationContext context;
	private TradingAccountService service;

	/**
	 * Each test gets its context from AccountingApplication.start before it sets its tenant.
	 */
	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		service = context.getBean(TradingAccountService.class);
	}

	/**
	 * The company code equals the tenant code, so each test works in its own company. The masters
	 * need the identity set first.
	 */
	private void tenant(int code) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(code);
		tenant.setCompCode(code);
		tenant.setFirmFinYearId(2026);
		TradingFixture.masters(context);
	}

	private void yearOfTrade() {
		// Posted the day before the year starts, so it is the opening balance: 50,000 with no
		// weight. Quantities are pcs, gross, net, fine.
		TradingFixture.post(context, GOLD_STOCK, YEAR_START.minusDays(1), "50000.00", "0", "0", "0", "0");
		TradingFixture.post(context, PURCHASE, LocalDate.of(2026, 4, 10), "100000.00", "2", "20.500", "20.000", "18.300");
		// Sales are posted as credits, so amount and weights are negative.
		TradingFixture.post(context, SALES, LocalDate.of(2026, 5, 20), "-60000.00", "-1", "-10.200", "-10.000", "-9.150");
	}

	private InputsForTradingAccountGenerationVm wholeYear() {
		InputsForTradingAccountGenerationVm inputs = new InputsForTradingAccountGenerationVm();
		inputs.setFromDate(YEAR_START);
		inputs.setToDate(YEAR_END);
		return inputs;
	}

	/**
	 * By amount the stock is the balance of the stock account (a loss of 40,000). Weight-wise
	 * everything is valued at the average rate of the year, 150,000 for 30 g, so 5,000 a gram; the
	 * closing stock is 10 + 20 + 5 - 10 - 2 - 1 = 22 g. Another tenant with the same codes in the
	 * same database changes nothing.
	 */
	@Test
	void weightWiseTradingAccountWithTheStockOfTheStandIn() {
		// The same setting saved first under tenant 1002 must not reach tenant 1001's account.
		tenant(1002);
		TradingFixture.goldSetting(context);
		tenant(1001);
		yearOfTrade();
		TradingFixture.goldSetting(context);
		// By amount: 50,000 + 100,000 against 60,000 sales plus 50,000 stock balance, a loss of
		// 40,000. Weights stay 0.
		TradingAcDisplayViewModel byAmount = service.getTradingAccountData(wholeYear()).get(0);
		assertEquals(Arrays.asList("Opening Stock 0.00 50000.00", "Gold Purchase 0.00 100000.00"), lines(byAmount.getExpensesList()));
		assertEquals(new BigDecimal("40000.00"), byAmount.getGrossLossAmount());
		// The stock posting carries no weight, so the opening 10 g is entered by hand.
		InputOpeningStockQtyForTradingVM opening = new InputOpeningStockQtyForTradingVM();
		opening.setBranchNo(HEAD_OFFICE);
		opening.setBsGrpNo(GOLD);
		opening.setQty3(new BigDecimal("10.000"));
		context.getBean(OpeningStockQtyFortradingService.class).saveInputForTrading(opening);
		InputsForTradingAccountGenerationVm inputs = wholeYear();
		inputs.setShowWtWiseTrad(1);
		inputs.setShowInterGroupConversion(1);

		// Issue of 2 g, wastage of 1 g and conversion in of 5 g, valued below at 5,000 a gram.
		Process stub = TradingFixture.stub("2026-06-01,1,ISSUE,501,601,0,0,2.000,2.000,1.830",
				"2026-06-20,1,WASTAGE,501,601,0,0,1.000,1.000,0.920", "2026-07-02,1,CONV_IN,501,601,0,0,5.000,5.000,4.580");
		List<TradingAcDisplayViewModel> account;
		try {
			account = service.getTradingAccountData(inputs);
		} finally {
			stub.destroy();
		}

		TradingAcDisplayViewModel gold = account.get(0);
		assertEquals(Arrays.asList("Opening Stock 10.00 50000.00", "Gold Purchase 20.00 100000.00", "Conversion In 5.00 25000.00"),
				lines(gold.getExpensesList()));
		// as saved with the report: the closing stock with its weight
		assertEquals(Arrays.asList("Gold Sales 10.00 60000.00", "Gold Smith Issue 2.00 10000.00",
				"Gold Smith WastageQty 1.00 5000.00", "Closing Stock 22.00 110000.00"),
				lines(context.getBean(TradingAccCrudOperService.class).getTradingDataFromTableForDisplay(gold.getReportId()).get(0).getIncomeList()));
		// as returned: the closing stock and the group carry the same weight
		assertEquals(Arrays.asList("Gold Sales 10.00 60000.00", "Gold Smith WastageQty 1.00 5000.00",
				"Gold Smith Issue 2.00 10000.00", "Closing Stock 22.00 110000.00"), lines(gold.getIncomeList()));
		assertEquals(new BigDecimal("22.00"), gold.getClosingNetWt().setScale(2));
		// Income 60,000 + 10,000 + 5,000 + 110,000 = 185,000, against expenses 50,000 + 100,000 +
		// 25,000 = 175,000.
		assertEquals(new BigDecimal("10000.00"), gold.getGrossProfitAmount());
		// 35 g in against 35 g out, the closing stock taken in
		assertEquals(new BigDecimal("0.00"), gold.getGrossProfitNetWt().setScale(2));
		// 10,000 on sales of 60,000 is 16.67 %, shown as 17.00.
		assertEquals(new BigDecimal("17.00"), gold.getGrossProfitPercentage());
		// The last entry is the grand total: one group plus the total gives size 2.
		TradingAcDisplayViewModel grandTotal = account.get(account.size() - 1);
		assertEquals(2, account.size());
		assertEquals(new BigDecimal("185000.00"), grandTotal.getTotal().setScale(2));
		assertEquals(new BigDecimal("10000.00"), grandTotal.getGrossProfitAmount().setScale(2));
	}

	private static List<String> lines(List<AccountBalancesViewModel> side) {
		// BigDecimal.equals compares scale, so every value is set to two places. setScale without
		// a rounding mode throws if more non-zero decimals are present.
		return side.stream().map(line -> line.getAccountName() + " " + line.getQty3().setScale(2) + " "
				+ line.getAmount().setScale(2)).collect(Collectors.toList());
	}

	/**
	 * Settings: saved (the group takes the stock-in-hand account), browsed, changed and deleted; a
	 * second setting for the same group is refused, and one whose item accounting group another
	 * group already has is saved without it.
	 */
	@Test
	void tradingSettings() {
		tenant(1003);
		// A null request is refused with an exception, not with an error text.
		assertThrows(AcmeException.class, () -> service.saveTraddingSettings(null));
		// An empty errorStr means the setting was saved.
		assertEquals("", TradingFixture.goldSetting(context).get("errorStr"));
		// A second setting for the gold group answers null.
		assertNull(TradingFixture.goldSetting(context, "seqNo", 2));
		// The trading group asks for item group 501, which gold already holds. It is saved with
		// group 0 and no stock account, as the browse shows.
		assertEquals("Item Accounting Group Is Already Set Against Group. You Can Not Set Again.",
				TradingFixture.goldSetting(context, "tradingGrpCode", TRADING, "stkInHandAcCode", 0).get("errorStr"));
		assertEquals("GOLD ORNAMENTS: 1 GOLD STOCK 501 Net Wt; TRADING ACCOUNT: 1 null 0 Net Wt", settings());
		// With group 0 every group holding the account is listed. Passing GOLD leaves the gold
		// group itself out.
		assertEquals(Arrays.asList("GOLD ORNAMENTS"), service.checkStkInHandAccAlreadySet(GOLD_STOCK, 0).stream()
				.map(group -> group.get("grpName")).collect(Collectors.toList()));
		assertEquals(0, service.checkStkInHandAccAlreadySet(GOLD_STOCK, GOLD).size());

		Map<String, Object> change = new HashMap<>();
		// Browse order decides which row is changed and which deleted. Only one gold row with
		// sequence 5 is left.
		change.put("ownCode", service.getTradingSettingBrowse().get(1).get("ownCode"));
		change.put("tradingGrpCode", GOLD);
		// Weight type 4 is the one the browse names "Fine Wt".
		change.put("weightType", 4);
		change.put("seqNo", 5);
		change.put("stkInHandAcCode", GOLD_STOCK);
		change.put("relatedItemAcGrpCode", 501);
		RequestData request = new RequestData();
		request.setParams(change);
		assertEquals("", service.updateTraddingSettings(request));
		service.deleteTradingSetting((Integer) service.getTradingSettingBrowse().get(0).get("ownCode"));
		assertEquals("GOLD ORNAMENTS: 5 GOLD STOCK 501 Fine Wt", settings());
	}

	private String settings() {
		// Sorted, so the browse order does not matter.
		return service.getTradingSettingBrowse().stream().map(s -> s.get("tradingGrpName") + ": " + s.get("seqNo") + " "
				+ s.get("stkInHandAcName") + " " + s.get("relatedItemAccGroupCode") + " " + s.get("qtyType"))
				.sorted().collect(Collectors.joining("; "));
	}

	/**
	 * Stock entered by hand: a manual rate, then the closing stock of the year changed from 50,000
	 * to 70,000 (a loss of 40,000 becomes one of 20,000, on sales of 60,000), the rate kept; the
	 * opening stock of a day is the closing stock of the day before.
	 */
	@Test
	void manualStockAndClosingStock() {
		tenant(1004);
		TradingFixture.goldSetting(context);
		// The rate is stored for the year end and read back below with the stock.
		assertEquals(true, service.updateManualRate(GOLD, HEAD_OFFICE, new BigDecimal("5100.00"), YEAR_END));
		Map<String, Object> old = new HashMap<>();
		old.put("profit", "0");
		// The old figures come as display text, with thousand separators.
		old.put("loss", "40,000.00");
		old.put("total", "150000.00");
		old.put("oldClosingStock", "50,000.00");
		old.put("salesAmount", "60000.00");
		old.put("stockDate", "31/03/2027");
		old.put("stockValue", "70000.00");
		old.put("branchName", "Head Office");
		old.put("bsGroup", GOLD);
		old.put("stockInHandAccountCode", GOLD_STOCK);
		old.put("branchCode", HEAD_OFFICE);

		Map<String, Object> result = service.updateClosingStock(null, old);

		// Raising the closing stock by 20,000 cuts the loss from 40,000 to 20,000. 20,000 on sales
		// of 60,000 is 33.33 %, shown as 33.0000.
		assertEquals(new BigDecimal("20000.00"), result.get("loss"));
		assertEquals(new BigDecimal("150000.00"), result.get("total"));
		assertEquals(new BigDecimal("33.0000"), result.get("lossPercentage"));
		BigDecimal[] expected = { new BigDecimal("70000.00"), new BigDecimal("5100.00") };
		BalanceSheetGroupsClosingStock closing = service.getStockBalancesFromManualEnteredTables(true, YEAR_END, HEAD_OFFICE, GOLD_STOCK);
		// The opening of the next day must equal the closing of the year end.
		BalanceSheetGroupsClosingStock nextOpening = service.getStockBalancesFromManualEnteredTables(false,
				YEAR_END.plusDays(1), HEAD_OFFICE, GOLD_STOCK);
		for (BalanceSheetGroupsClosingStock stock : Arrays.asList(closing, nextOpening)) {
			assertEquals(Arrays.asList(expected), Arrays.asList(stock.getStockValue(), stock.getManualRate()));
			assertEquals(GOLD, stock.getBsGroup());
		}
		// Both entries hold 70,000: 70,000 × 2 = 140,000.
		assertEquals(new BigDecimal("140000.00"), service.getTotalsOfBranchwiseStockBalances(Arrays.asList(closing, nextOpening)));
	}

	/** Balances of the trading groups by account and by group, and the weight ledgers of an account. */
	@Test
	void balancesAndWeightLedgers() {
		tenant(1005);
		yearOfTrade();
		// A purchase return: a credit of 5,000 with 1 g net.
		TradingFixture.post(context, PURCHASE, LocalDate.of(2026, 4, 25), "-5000.00", "0", "-1.000", "-1.000", "-0.900");

		List<TradingAccountViewModel> accounts = service.fillAccountwiseBalances(wholeYear(), Arrays.asList(TRADING, GOLD), false);
		// Purchases net to 100,000 − 5,000 = 95,000. Sales keep their credit sign.
		assertEquals(Arrays.asList("2001 95000.00", "2002 -60000.00"), accounts.stream()
				.map(a -> a.getAccountCode() + " " + a.getAmount()).collect(Collectors.toList()));
		// With true the group's accounts are summed: 95,000 − 60,000 = 35,000.
		assertEquals(new BigDecimal("35000.00"),
				service.fillAccountwiseBalances(wholeYear(), Arrays.asList(TRADING, GOLD), true).get(0).getAmount());

		List<Map<String, Object>> daily = service.dailyWeightWiseLedger(PURCHASE, HEAD_OFFICE, YEAR_START, YEAR_END);
		// Daily totals of net weight: 20 g debit on the purchase day, 1 g credit and no debit
		// amount on the return day.
		assertEquals(Arrays.asList("2026-04-10 20.00 0.00 100000.00", "2026-04-25 0.00 1.00 0.00"), daily.stream()
				.map(d -> d.get("date") + " " + d.get("drQty3") + " " + d.get("crQty3") + " " + d.get("drAmt"))
				.sorted().collect(Collectors.toList()));
		List<Map<String, Object>> detail = service.detailedWeightWiseLedger(PURCHASE, HEAD_OFFICE, LocalDate.of(2026, 4, 25));
		// Document and voucher numbers are the fixed TR 1 and JV 1 of TradingFixture.post.
		assertEquals(Arrays.asList("TR-1 JV-1 1.00 5000.00"), detail.stream()
				.map(d -> d.get("docNo") + " " + d.get("voucherNo") + " " + d.get("crQty3") + " " + d.get("crAmt"))
				.collect(Collectors.toList()));
	}
}
