package com.acme.accounting.service;

import com.acme.accounting.service.replicationservice.AccountReplicationService;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.persistence.FirmFinYear;
import com.acme.common.core.persistence.FirmFinYearId;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Test fixture for fixed assets of the current tenant and company (as set in TenantIdentity): the
 * financial year, fixed-asset groups and masters sent as maps the way the masters module sends them
 * (through AccountReplicationService), and the fixed-asset lines of a voucher posted through
 * FixedAssetsTransactionService as a document module does. An IN line creates its asset item (the
 * schema does, see 09-fixed-assets.sql); items(asset) finds the items of an asset again.
 */
final class FixedAssets {

	/** First day of the financial year 2026; the lines' purchase and document date. */
	static final LocalDate YEAR_START = LocalDate.of(2026, 4, 1);

	/**
	 * Holds static helpers only; never instantiated.
	 */
	private FixedAssets() {
	}

	/** The financial year (TenantIdentity's firmFinYearId) from 1 April 2026 to 31 March 2027. */
	static void finYear(ApplicationContext context) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// Keyed by tenant, company and financial year as TenantIdentity holds them, so those must
		// be set first.
		FirmFinYearId id = new FirmFinYearId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setFinancialYearCode(tenant.getFirmFinYearId());
		FirmFinYear year = new FirmFinYear();
		year.setId(id);
		year.setStartDate(YEAR_START);
		// 2026-04-01 plus a year less a day gives 2027-03-31.
		year.setEndDate(YEAR_START.plusYears(1).minusDays(1));
		SessionFactory sessions = context.getBean(SessionFactory.class);
		// getCurrentSession needs a transaction bound to the thread, which the template opens and
		// commits.
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class))
				.executeWithoutResult(status -> sessions.getCurrentSession().saveOrUpdate(year));
	}

	/** A group that allows depreciation (straight line), its assets booked to accountCode. */
	static void group(ApplicationContext context, int code, String name, int accountCode) {
		// master() returns a mutable HashMap, so the group's own keys can be added.
		Map<String, Object> group = master(context, code, name);
		group.putAll(Map.of("depAllowed", 1, "depMethod", 1, "accCode", accountCode, "depAccCode", 0, "pnlAccCode", 0));
		context.getBean(AccountReplicationService.class).addChangeFixedAssetGroupMasterReplication(group);
	}

	/** An asset that allows depreciation by method (1 straight line, 2 declining balance) over lifeSpan years. */
	static void asset(ApplicationContext context, int code, String name, int group, String groupName, int method,
			int lifeSpan) {
		Map<String, Object> asset = master(context, code, name);
		// Map.of takes at most ten pairs and no null values, hence 0 and "" for the unused item
		// keys.
		asset.putAll(Map.of("group", group, "groupName", groupName, "invItem", 0, "invItemName", "", "itemCat", 0,
				"itemCatName", "", "depAllowed", 1, "depMethod", method, "lifeSpan", lifeSpan));
		context.getBean(AccountReplicationService.class).addChangeFixedAssetMasterReplication(asset);
	}

	/**
	 * A location, a group and an asset of the given codes (named Depot, Tools and Drill) in company 2
	 * of the current tenant; the current company stays set.
	 */
	static void otherCompany(ApplicationContext context, int location, int group, int asset) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// The current company is put back after the three calls.
		int company = tenant.getCompCode();
		tenant.setCompCode(2);
		Masters.location(context, location, "Depot", "Branch", null);
		group(context, group, "Tools", 0);
		asset(context, asset, "Drill", group, "Tools", 1, 5);
		tenant.setCompCode(company);
	}

	/** An IN line: qty units of the asset at rate each (salvage value salvage each) into location. */
	static FixedAssetsTransactionEntity in(int asset, int group, int location, double qty, double rate,
			double salvage) {
		FixedAssetsTransactionEntity line = new FixedAssetsTransactionEntity();
		line.setTransactionType(FixedAssetsTransactionType.IN);
		line.setFixedAssetMasterCode(asset);
		line.setGroupCode(group);
		line.setInLocationCode(location);
		line.setQty(qty);
		line.setRate(rate);
		// Item and current amount both start at qty times rate; 2 lathes at 1000 give 2000.
		line.setItemAmount(qty * rate);
		line.setCurrentAmount(qty * rate);
		line.setSalvageAmount(salvage);
		line.setFixedAssetPurchaseDate(YEAR_START);
		line.setStatus(1);
		return line;
	}

	/**
	 * Posts the lines (numbered 1, 2, ... in block 1, asked to be created) as the fixed-asset effect
	 * of one document of series FA, dated YEAR_START; its voucher has the document's code.
	 */
	static void post(ApplicationContext context, long document, FixedAssetsTransactionEntity... lines) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// Lines are numbered by their position in the argument list, from 1.
		for (int i = 0; i < lines.length; i++) {
			FixedAssetsTransactionEntity line = lines[i];
			line.setTenantCode(tenant.getTenantCode());
			line.setCompCode(tenant.getCompCode());
			line.setDocumentOwnCode(document);
			// The voucher's code is the document's code.
			line.setVoucherOwnCode(document);
			line.setDocumentSeries("FA");
			// Narrowed to int; document codes above the int range would wrap.
			line.setDocNo((int) document);
			line.setDocumentDate(YEAR_START);
			line.setLineItemBlockNo(1);
			line.setLineItemNo(i + 1);
			line.setRequest(OperationType.CREATE);
		}
		context.getBean(FixedAssetsTransactionService.class)
				.generateFixedAssetsEffectForVoucher(new LinkedHashSet<>(Arrays.asList(lines)));
	}

	/** The items of an asset in stock, one row for each location (FixedAssetsTransactionService's batch look-up). */
	static List<Map<String, Object>> items(ApplicationContext context, int asset) {
		return context.getBean(FixedAssetsTransactionService.class)
				.getFixedAssetBatchDetails(Map.of("fixedAssetMasterCode", String.valueOf(asset)));
	}

	private static Map<String, Object> master(ApplicationContext context, int code, String name) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// entryCode is the name's first letter, so the name must not be empty.
		return new HashMap<>(Map.of("cCode", tenant.getCompCode(), "tCode", tenant.getTenantCode(), "mCode", code,
				"name", name, "entryCode", name.substring(0, 1)));
	}
}
