package com.acme.accounting.service;

import com.acme.accounting.service.replicationservice.AccountReplicationService;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.FirmFinYear;
import com.acme.common.core.persistence.FirmFinYearId;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.time.LocalDate;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Test fixture of the profit and loss, balance sheet and year end tests: the books of the financial
 * year 2026-27 of a gold trader, for the tenant and company set in TenantIdentity (the company code
 * is the firm's, so each test takes its own), posted through AccountTransactionService at the head
 * office. The firm, its years 2026 and 2027 and the trading groups come from TradingFixture; the
 * profit and loss groups (10, with indirect expenses, printed with schedule S1, and indirect income
 * below it) and the balance sheet groups (capital, current assets with schedule S2 and cash in hand
 * below them, creditors) are added. The vouchers: capital of 200,000 brought in as 150,000 of cash
 * and 50,000 of gold stock before April; gold bought for 100,000 (60,000 paid, 40,000 owed to the
 * supplier), sold for 180,000 in cash, rent of 12,000 paid and interest of 2,000 received in the
 * bank. So the trading account makes a gross profit of 180,000 + 50,000 closing stock - 50,000
 * opening stock - 100,000 = 80,000, the net profit is 80,000 + 2,000 - 12,000 = 70,000, and on the
 * 31st of March 2027 cash 258,000, bank 2,000 and stock 50,000 (310,000) stand against capital
 * 200,000, the supplier's 40,000 and the profit.
 */
public final class Books {

	/**
	 * YEAR_START and YEAR_END are TradingFixture's, so both fixtures agree on the year.
	 */
	public static final LocalDate YEAR_START = TradingFixture.YEAR_START, YEAR_END = TradingFixture.YEAR_END;
	public static final int CAPITAL_GROUP = 1, CURRENT_ASSETS = 2, CASH_IN_HAND = 3, CREDITORS = 4;
	public static final int PROFIT_AND_LOSS = 10, INDIRECT_EXPENSES = 11, INDIRECT_INCOME = 12;
	public static final int CAPITAL = 3001, CASH = 3002, BANK = 3003, SUPPLIER = 3004, RENT = 3005, INTEREST = 3006;
	public static final int PURCHASE = TradingFixture.PURCHASE, SALES = TradingFixture.SALES,
			GOLD_STOCK = TradingFixture.GOLD_STOCK, HEAD_OFFICE = TradingFixture.HEAD_OFFICE;

	private Books() {
	}

	/**
	 * The masters and the year's vouchers of the tenant and company set in TenantIdentity.
	 */
	public static void post(ApplicationContext context) {
		// TradingFixture first: it saves the firm and the trading groups and accounts the vouchers
		// below use.
		TradingFixture.masters(context);
		finYear(context, 2026, YEAR_START);
		finYear(context, 2027, YEAR_START.plusYears(1));
		AccountBsGroupEntity capital = Masters.bsGroup(context, CAPITAL_GROUP, "CAPITAL ACCOUNT", 2, null);
		// Current assets is saved first, then given schedule S2; cash in hand below it takes its
		// parent from here.
		AccountBsGroupEntity current = schedule(context, Masters.bsGroup(context, CURRENT_ASSETS, "CURRENT ASSETS", 1, null), "S2");
		AccountBsGroupEntity cashInHand = Masters.bsGroup(context, CASH_IN_HAND, "CASH IN HAND", 1, current);
		AccountBsGroupEntity creditors = Masters.bsGroup(context, CREDITORS, "SUNDRY CREDITORS", 2, null);
		AccountBsGroupEntity profitAndLoss = Masters.bsGroup(context, PROFIT_AND_LOSS, "PROFIT AND LOSS", 2, null);
		// Indirect expenses gets schedule S1; indirect income, like it, sits under profit and
		// loss.
		AccountBsGroupEntity expenses = schedule(context,
				Masters.bsGroup(context, INDIRECT_EXPENSES, "INDIRECT EXPENSES", 1, profitAndLoss), "S1");
		AccountBsGroupEntity income = Masters.bsGroup(context, INDIRECT_INCOME, "INDIRECT INCOME", 2, profitAndLoss);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 7, "General", false, null);
		Masters.account(context, CAPITAL, "OWNER CAPITAL", capital, general);
		Masters.account(context, CASH, "CASH", cashInHand, general);
		Masters.account(context, BANK, "CITY BANK", current, general);
		Masters.account(context, SUPPLIER, "GOLD SUPPLIER", creditors, general);
		Masters.account(context, RENT, "SHOP RENT", expenses, general);
		Masters.account(context, INTEREST, "BANK INTEREST", income, general);

		// Dated the day before the year starts, so it is opening: 150,000 + 50,000 = 200,000.
		Vouchers.post(context, 1, YEAR_START.minusDays(1), 34, line(CASH, 150000), line(GOLD_STOCK, 50000), line(CAPITAL, -200000));
		// 60,000 paid + 40,000 owed = 100,000.
		Vouchers.post(context, 2, LocalDate.of(2026, 4, 10), 5, line(PURCHASE, 100000), line(CASH, -60000), line(SUPPLIER, -40000));
		Vouchers.post(context, 3, LocalDate.of(2026, 5, 20), 7, line(CASH, 180000), line(SALES, -180000));
		// Cash ends at 150,000 - 60,000 + 180,000 - 12,000 = 258,000.
		Vouchers.post(context, 4, LocalDate.of(2026, 6, 1), 8, line(RENT, 12000), line(CASH, -12000));
		Vouchers.post(context, 5, LocalDate.of(2026, 6, 30), 9, line(BANK, 2000), line(INTEREST, -2000));
	}

	/**
	 * A voucher line at the head office.
	 */
	public static AccountsTransactionEntity line(int account, double amount) {
		AccountsTransactionEntity line = Vouchers.line(account, amount);
		line.setLocationCode(HEAD_OFFICE);
		return line;
	}

	/**
	 * The group, printed with a schedule of its own of the given name.
	 */
	private static AccountBsGroupEntity schedule(ApplicationContext context, AccountBsGroupEntity group, String name) {
		group.setHasSchedule((byte) 1);
		group.setScheduleName(name);
		// The changed group goes through replication again, since it was first saved without a
		// schedule.
		context.getBean(AccountReplicationService.class).addChangeAccountBsGroupMasterReplication(group);
		return group;
	}

	/**
	 * A financial year of the firm, from its start to the day before the same date a year later.
	 */
	private static void finYear(ApplicationContext context, int code, LocalDate start) {
		// Keys come from TenantIdentity, which must be set before post().
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		FirmFinYearId id = new FirmFinYearId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setFinancialYearCode(code);
		FirmFinYear year = new FirmFinYear();
		year.setId(id);
		year.setStartDate(start);
		// A start of 1 April 2026 gives an end of 31 March 2027.
		year.setEndDate(start.plusYears(1).minusDays(1));
		SessionFactory sessions = context.getBean(SessionFactory.class);
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class))
				.executeWithoutResult(status -> sessions.getCurrentSession().save(year));
	}
}
