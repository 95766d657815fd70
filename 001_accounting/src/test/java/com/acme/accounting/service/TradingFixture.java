package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AutonoGenerator;
import com.acme.accounting.core.persistence.AutonoGeneratorId;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Test fixture of the trading tests, for the tenant and company set in TenantIdentity (the company
 * code is the firm's, so each test takes its own): the firm with the financial year 2026-27, the
 * trading groups with their accounts, postings, and the SCM and inventory stand-in of stubs/ as a
 * child process on the port that the settings name.
 */
final class TradingFixture {

	/**
	 * These dates are also the firm's year in masters and the whole-year range of the tests.
	 */
	static final LocalDate YEAR_START = LocalDate.of(2026, 4, 1);
	static final LocalDate YEAR_END = LocalDate.of(2027, 3, 31);
	/** Balance sheet groups: the trading account, its gold group and the stock-in-hand group. */
	static final int TRADING = 13, GOLD = 101, STOCK_IN_HAND = 20;
	/** Accounts of the gold group and its stock-in-hand account. */
	static final int PURCHASE = 2001, SALES = 2002, GOLD_STOCK = 2003;
	static final int HEAD_OFFICE = 1;

	private TradingFixture() {
	}

	/**
	 * The firm, its financial year, the groups, accounts and the head office location. The tables
	 * of a trading report keep no tenant, so each tenant's report numbers start apart (tenant code
	 * times 100).
	 */
	static void masters(ApplicationContext context) {
		// The firm and the report counter take the tenant and company already set, so the identity
		// must be filled first.
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		TenantFirms firm = new TenantFirms();
		firm.setCompCode(tenant.getCompCode());
		firm.setTenantCode(tenant.getTenantCode());
		firm.setFirmName("Acme Jewellers");
		firm.setAddressLine1("12 Market Road");
		firm.setAddressLine2("Pune");
		firm.setFromDate(YEAR_START);
		firm.setToDate(YEAR_END);
		AutonoGeneratorId reportNumbers = new AutonoGeneratorId();
		reportNumbers.setTenantCode(tenant.getTenantCode());
		reportNumbers.setCompCode(tenant.getCompCode());
		reportNumbers.setKey1("TradingData");
		reportNumbers.setKey2("");
		reportNumbers.setKey3("");
		AutonoGenerator lastReport = new AutonoGenerator();
		lastReport.setId(reportNumbers);
		// Report numbers of tenant 1010 follow 101000, which is why TradingAccCrudOperServiceTest
		// uses 101001.
		lastReport.setOwnCode(tenant.getTenantCode() * 100);
		// getCurrentSession works only inside a transaction, so both saves run in one.
		inTransaction(context, () -> {
			context.getBean(SessionFactory.class).getCurrentSession().save(firm);
			context.getBean(SessionFactory.class).getCurrentSession().save(lastReport);
		});

		AccountBsGroupEntity trading = Masters.bsGroup(context, TRADING, "TRADING ACCOUNT", 2, null);
		// The gold group hangs under the trading account group. The stock-in-hand group stands
		// alone.
		AccountBsGroupEntity gold = Masters.bsGroup(context, GOLD, "GOLD ORNAMENTS", 2, trading);
		AccountBsGroupEntity stock = Masters.bsGroup(context, STOCK_IN_HAND, "STOCK IN HAND", 1, null);
		AccountEntryGroupEntity purchases = Masters.entryGroup(context, 5, "Purchase", false, null);
		AccountEntryGroupEntity sales = Masters.entryGroup(context, 6, "Sales", false, null);
		Masters.account(context, PURCHASE, "GOLD PURCHASE", gold, purchases);
		Masters.account(context, SALES, "GOLD SALES", gold, sales);
		// The stock account sits in the stock-in-hand group but uses the purchase entry group.
		Masters.account(context, GOLD_STOCK, "GOLD STOCK", stock, purchases);
		Masters.location(context, HEAD_OFFICE, "Head Office", "Branch", null);
	}

	/**
	 * The trading setting of the gold group: net weight, stock in GOLD_STOCK, the item accounting
	 * group 501 of the SCM service with its smith issues, receipts and melting loss; then the given
	 * params (name, value, ...). Returns what the save answered.
	 */
	static Map<String, Object> goldSetting(ApplicationContext context, Object... params) {
		Map<String, Object> setting = new HashMap<>();
		setting.put("weightType", 3);
		setting.put("tradingGrpCode", GOLD);
		setting.put("stkInHandAcCode", GOLD_STOCK);
		setting.put("relatedItemAcGrpCode", 501);
		setting.put("issueReceiptEntry", true);
		setting.put("takeMeltingLoss", true);
		setting.put("seqNo", 1);
		// Params come as name, value pairs and override the defaults above. An odd count throws
		// ArrayIndexOutOfBoundsException, and a name that is not a String throws
		// ClassCastException.
		for (int i = 0; i < params.length; i += 2) {
			setting.put((String) params[i], params[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(setting);
		return context.getBean(TradingAccountService.class).saveTraddingSettings(request);
	}

	/**
	 * A posting at the head office: the transaction line (quantities pcs, gross, net, fine); the
	 * database keeps the daily balance of its account and date.
	 */
	static void post(ApplicationContext context, int account, LocalDate date, String amount, String... qty) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		AccountsTransaction line = new AccountsTransaction();
		line.setTenantCode(tenant.getTenantCode());
		line.setCompCode(tenant.getCompCode());
		// The financial year is taken from the identity, so postings land in the firm's year 2026.
		line.setFinYearCode(tenant.getFirmFinYearId());
		line.setLocationCode(HEAD_OFFICE);
		line.setAccountCode(account);
		line.setVoucherTypeCode(1);
		line.setVoucherSeries("JV");
		line.setVoucherNo(1);
		line.setDocumentSeries("TR");
		line.setDocNo(1);
		line.setDocumentDate(date);
		line.setGstReferenceDocDate(date);
		line.setAmount(new BigDecimal(amount));
		line.setTaxableAmount(BigDecimal.ZERO);
		line.setTaxAmount(BigDecimal.ZERO);
		// Needs at least four quantities; fewer throws ArrayIndexOutOfBoundsException. qty3 is the
		// net weight that the weight-wise reports read.
		line.setQty1(new BigDecimal(qty[0]));
		line.setQty2(new BigDecimal(qty[1]));
		line.setQty3(new BigDecimal(qty[2]));
		line.setQty4(new BigDecimal(qty[3]));
		inTransaction(context, () -> {
			context.getBean(SessionFactory.class).getCurrentSession().save(line);
		});
	}

	/**
	 * Starts stubs/ScmInventoryStub.java with the given stock movements (lines of its data file) on
	 * the port of the setting URL_FOR_SCM, and waits until it listens.
	 */
	static Process stub(String... movements) {
		try {
			Path data = Files.createTempFile("stock-data", ".csv");
			Files.write(data, Arrays.asList(movements));
			// The stubs directory sits beside the working directory, so the tests must run with
			// the module directory as the working directory.
			Path stubs = Paths.get("").toAbsolutePath().getParent().resolve("stubs");
			// The port comes from URL_FOR_SCM, so the service's calls reach the stub. A URL
			// without a port gives −1.
			int port = URI.create(MasterCommonDataSourceService.getEngineUrl("URL_FOR_SCM")).getPort();
			// Runs the single source file directly with the java launcher, with no compile step.
			Process process = new ProcessBuilder("java", stubs.resolve("ScmInventoryStub.java").toString(),
					String.valueOf(port), data.toString()).redirectErrorStream(true).start();
			// Blocks until the stub prints its first line. The stub must print a line containing
			// "listening" once it accepts calls.
			String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			if (line == null || !line.contains("listening")) {
				process.destroy();
				throw new IllegalStateException("the stub did not start: " + line);
			}
			return process;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void inTransaction(ApplicationContext context, Runnable work) {
		// Commits after the work, and rolls back if it throws a runtime exception.
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).executeWithoutResult(status -> work.run());
	}
}
