package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.InterestCalculationDetailsModel;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Interest on the balance of a debtor (tenant 820): Alpha Traders (101) is billed 1000 on 1 April
 * and 500 on 10 May and pays 600 on 20 May, through AccountTransactionService. Its interest
 * setting is added, refused a second time, changed to 12% receivable, and another account's is
 * added and deleted; then the interest of May is calculated, stored, read at its three levels of
 * detail and deleted.
 */
class InterestCalculationServiceTest {

	private static final int ALPHA = 101, BETA = 102, SALES = 201, CASH = 202;

	@Test
	void interestOfMayOnADebtor() {
		ApplicationContext context = AccountingApplication.start();
		InterestCalculationService service = context.getBean(InterestCalculationService.class);
		masters(context);
		// The April bill lies before the period, so it reaches the May run only as the opening
		// balance of 1000. Positive amounts are debits, and each voucher's lines net to zero.
		Vouchers.post(context, 1, LocalDate.of(2026, 4, 1), 7, Vouchers.line(ALPHA, 1000), Vouchers.line(SALES, -1000));
		Vouchers.post(context, 2, LocalDate.of(2026, 5, 10), 7, Vouchers.line(ALPHA, 500), Vouchers.line(SALES, -500));
		Vouchers.post(context, 3, LocalDate.of(2026, 5, 20), 8, Vouchers.line(CASH, 600), Vouchers.line(ALPHA, -600));

		// False here means Alpha had no setting yet, so this one was stored.
		assertEquals(false, service.addAccountwiseInterestCalculationSettings(setting(ALPHA, "10")));
		// a second setting for the same account is not added: the answer says it exists
		assertEquals(true, service.addAccountwiseInterestCalculationSettings(setting(ALPHA, "10")));
		// The update keeps Alpha's single row and moves its rate to 12, the rate the run below
		// uses.
		service.updateAccountwiseInterestCalculationSettings(setting(ALPHA, "12"));
		service.addAccountwiseInterestCalculationSettings(setting(BETA, "9"));
		// With Beta's setting deleted, Alpha's row is the only one left in the list.
		service.deleteAccountwiseInterestCalculationSettings(BETA);
		assertEquals(Arrays.asList("Alpha Traders Sundry debtors 101 1 12 1"), service.getAccountWiseInterestCalculationSettingsList()
				.stream().map(s -> text(s.getAccountName(), s.getGroup(), s.getAccountCode(), s.getInterestType(),
						s.getInterestRate(), s.getCalculationOn())).collect(Collectors.toList()));

		// Dates go in as dd/MM/yyyy text and come back as dates. The run is on Alpha's own
		// account, which level one names "Account".
		service.addCalculatedInterest(request("accCode", ALPHA, "accBSGrp", 0, "accEntryGrp", 0, "accType", 1,
				"from", "01/05/2026", "to", "31/05/2026"));
		List<InterestCalculationDetailsModel> runs = service.getLevelOneRecord();
		// The calculation date is the day the test runs, not the end of the period.
		assertEquals(Arrays.asList("Alpha Traders Account 2026-05-01 2026-05-31 " + LocalDate.now()), runs.stream()
				.map(r -> text(r.getAccountName(), r.getScope1(), r.getFromDate(), r.getToDate(), r.getCalculationDate()))
				.collect(Collectors.toList()));
		// The run's own code is the key for both detail levels and for deleting the run.
		RequestData run = request("ownCode", runs.get(0).getOwnCode());
		// 12% a year on each balance for its days: 1000 x 9 days, 1500 x 10, 900 x 12 (up to and
		// including the 31st)
		assertEquals(Arrays.asList("2026-05-01 2026-05-09 9 1000 9000 2.96", "2026-05-10 2026-05-19 10 1500 15000 4.93",
				"2026-05-20 2026-05-31 12 900 10800 3.55"), service.getLevelThreeRecord(run).stream().map(r -> text(
						r.getFromDate(), r.getToDate(), r.getDays(), r.getBalance(), r.getProduct(), r.getInterest()))
				.collect(Collectors.toList()));
		// The interest 11.44 is the sum of the three rows (2.96 + 4.93 + 3.55), where for example
		// 9000 x 12 / 100 / 365 = 2.959 gives 2.96. The receivable is 11, the balance is the
		// closing 900, and N marks the run as not posted.
		assertEquals(Arrays.asList("Alpha Traders 12 900 11.44 11 N"), service.getLevelTwoRecord(run).stream().map(r -> text(
				r.getAccountName(), r.getInterestRate(), r.getBalance(), r.getInterest(), r.getReceivable(), r.getIsPosted1()))
				.collect(Collectors.toList()));

		service.deleteInterestCalculationRecords(run);
		// The two sizes are added, so a leftover run or a leftover detail row fails the check.
		assertEquals(0, service.getLevelOneRecord().size() + service.getLevelThreeRecord(run).size());
	}

	private static void masters(ApplicationContext context) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// The tenant is set before any master is made, so every row of this test is stored under
		// 820.
		tenant.setTenantCode(820);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		AccountBsGroupEntity debtors = Masters.bsGroup(context, 17, "Sundry debtors", 1, null);
		AccountBsGroupEntity others = Masters.bsGroup(context, 30, "Others", 2, null);
		AccountEntryGroupEntity customers = Masters.entryGroup(context, 10, "Debtors", true, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 20, "General", false, null);
		Masters.account(context, ALPHA, "Alpha Traders", debtors, customers);
		Masters.account(context, BETA, "Beta Stores", debtors, customers);
		Masters.account(context, SALES, "Sales", others, general);
		Masters.account(context, CASH, "Cash", others, general);
	}

	/**
	 * An account's own setting (account type 1): the rate, interest on debit balances (type 1),
	 * calculated on the balance (1).
	 */
	private static RequestData setting(int account, String rate) {
		return request("accType", 1, "accCode", account, "intRate", rate, "interestType", 1, "calOn", 1);
	}

	private static String text(Object... values) {
		// Trailing zeros are stripped so that 12.00 reads 12. toPlainString keeps 1000 from
		// printing as 1E+3, which stripTrailingZeros alone would give.
		return Stream.of(values).map(v -> v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString()
				: String.valueOf(v)).collect(Collectors.joining(" "));
	}

	/**
	 * Keys and values alternate. An odd count throws when it reaches the missing value.
	 */
	private static RequestData request(Object... keysAndValues) {
		Map<String, Object> params = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}
}
