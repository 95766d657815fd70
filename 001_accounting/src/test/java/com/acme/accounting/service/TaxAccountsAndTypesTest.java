/*
 * Reads and maps indirect tax types through two services, with each test setting its own tenant
 * code (420, 421 or 422) on the shared TenantIdentity before it saves anything. Every row built
 * here takes its tenant from that identity, so taxTypeWithAccounts and the account and entryGroup
 * helpers must run after the code is set. taxTypeWithAccounts stores the accounts, the type "GST
 * 18" (code 5), its accounts for state 27 and the mapping of Sales (41) to it. The tests then
 * compare chosen map keys or model fields from the services against these rows.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.IndirectTaxAccounts;
import com.acme.accounting.core.persistence.IndirectTaxAccountsId;
import com.acme.accounting.core.persistence.IndirectTaxMapping;
import com.acme.accounting.core.persistence.IndirectTaxMappingId;
import com.acme.accounting.core.persistence.IndirectTaxType;
import com.acme.accounting.core.persistence.IndirectTaxTypeId;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.TaxTypeAccountSettingsModel;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The tax type "GST 18" (5) of tax nature 1 has its accounts for state 27, and the account Sales
 * (41) is mapped to it: IndirectTaxAccountAndTypeService reads the type and its accounts,
 * AccountingTaxTypeAccountSettingsService lists and saves the mapping of accounts.
 */
class TaxAccountsAndTypesTest {

	private AccountingGenericService generic;
	private IndirectTaxAccountAndTypeService taxTypes;
	private AccountingTaxTypeAccountSettingsService settings;
	private TenantIdentity tenant;

	/**
	 * Runs before each test with a freshly started context, setting company and year but leaving
	 * the tenant code to the test.
	 */
	@BeforeEach
	void start() {
		ApplicationContext context = AccountingApplication.start();
		generic = context.getBean(AccountingGenericService.class);
		taxTypes = context.getBean(IndirectTaxAccountAndTypeService.class);
		settings = context.getBean(AccountingTaxTypeAccountSettingsService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void taxTypeAndAccountsOfAnAccount() {
		tenant.setTenantCode(420);
		taxTypeWithAccounts();

		// Arguments are state 27, tax nature 1 and account 41; the type and tax account come from
		// the mapping, while the SGST and CGST names are resolved from accounts 51 and 52. The
		// central rate comes back as 9.00, scale 2, though 9 was saved.
		Map<String, Object> details = taxTypes.indirectTaxAccountAndTypeDetails(27, 1, 41);
		assertEquals(Arrays.asList(5, 51, "GST 18", new BigDecimal("9.00"), "Output SGST", 52, "Output CGST"),
				Arrays.asList(details.get("taxTypeCode"), details.get("taxAccountCode"), details.get("taxTypeName"),
						details.get("centralTaxPer"), details.get("outputStaxAccountName"),
						details.get("outputCtaxAccountCode"), details.get("outputCtaxAccountName")));
		// no accounts of the tax type for state 28
		assertNull(taxTypes.indirectTaxAccountAndTypeDetails(28, 1, 41));

		// Looked up by state and tax type alone, with no account; the HSN code 7113 is the one set
		// on the type.
		Map<String, Object> byType = taxTypes.getIndirectTaxAccountAndTypeDetailsByTaxType(27, 5);
		assertEquals(Arrays.asList("GST 18", 7113, "Output SGST"),
				Arrays.asList(byType.get("taxTypeName"), byType.get("hsncode"), byType.get("outputStaxAccountName")));

		// Takes only the tax type code; the input SGST account 61 comes from the state-27 accounts
		// row.
		Map<String, Object> advance = taxTypes.getGSTonAdvanceInfo(5);
		assertEquals(Arrays.asList(new BigDecimal("9.00"), new BigDecimal("18.00"), 61),
				Arrays.asList(advance.get("stateTaxPer"), advance.get("interStateTax"), advance.get("inputSTaxAccountCode")));
	}

	@Test
	void accountSettingsOfAnEntryGroup() {
		tenant.setTenantCode(421);
		taxTypeWithAccounts();
		// Group 101 is a child of 100, so Sales Return (in 101) and Sales (in 100) are listed for
		// group 100, while Purchase in group 200 is not.
		generic.save(entryGroup(100, 0));
		generic.save(entryGroup(101, 100));
		generic.save(account(42, "Sales Return", 101));
		generic.save(account(43, "Purchase", 200));

		List<TaxTypeAccountSettingsModel> rows = settings.getTaxTypeAccountSettingsList(1, 100, new ArrayList<>());
		// The unmapped Sales Return has empty type and account descriptions and percentage 0. Both
		// rows carry acEntryCode 100, the group asked for, even though Sales Return sits in 101.
		// Sorting makes the check independent of the service's order.
		assertEquals(Arrays.asList("Sales Return:::0:100", "Sales:GST 18:Output SGST:18:100"), rows.stream()
				.map(row -> row.getAccountName() + ":" + row.getTaxTypeDesc() + ":" + row.getTaxTypeAccountDesc() + ":"
						+ row.getTaxPercentage() + ":" + row.getAcEntryCode())
				.sorted().toList());

		Map<String, Object> details = settings.getAccountTaxDetails(41, new ArrayList<>());
		assertEquals(Arrays.asList("Sales", "Output SGST", "GST 18"),
				Arrays.asList(details.get("accName"), details.get("taxAccName"), details.get("taxTypeName")));
		// an account with no mapping
		assertNull(settings.getAccountTaxDetails(42, new ArrayList<>()));
	}

	@Test
	void mappingSavedAndOverwritten() {
		tenant.setTenantCode(422);
		// The first save of account 41 under nature 1 reports true; the second save for the same
		// account and nature replaces tax account 51 and rate 18 with 52 and 12.
		assertTrue(settings.saveOrUpdateTaxAccountCode(1, 41, 5, 51, new BigDecimal("18"), 0, new ArrayList<>()));
		settings.saveOrUpdateTaxAccountCode(1, 41, 5, 52, new BigDecimal("12"), 0, new ArrayList<>());

		// The mapping's key is tenant, company, tax nature and account, so both saves land on one
		// row; the type code is not part of the key.
		IndirectTaxMappingId id = new IndirectTaxMappingId();
		id.setTenantCode(422);
		id.setCompCode(1);
		id.setTaxNatureCode(1);
		id.setAccountCode(41);
		IndirectTaxMapping mapping = generic.getById(IndirectTaxMapping.class, id);
		assertEquals(Arrays.asList(5, 52, new BigDecimal("12.00")),
				Arrays.asList(mapping.getTaxTypeCode(), mapping.getTaxAccountCode(), mapping.getTaxPercentage()));
	}

	/**
	 * Accounts 51 and 52 are saved so the services can resolve the SGST and CGST names; the
	 * accounts row (master code 1) ties type 5 to state 27.
	 */
	private void taxTypeWithAccounts() {
		generic.save(account(41, "Sales", 100));
		generic.save(account(51, "Output SGST", 300));
		generic.save(account(52, "Output CGST", 300));

		IndirectTaxTypeId typeId = new IndirectTaxTypeId();
		typeId.setTenantCode(tenant.getTenantCode());
		typeId.setCompCode(1);
		typeId.setMasterCode(5);
		IndirectTaxType type = new IndirectTaxType();
		type.setId(typeId);
		type.setTaxNatureCode(1);
		type.setName("GST 18");
		// The overall percentage is text, while the split rates are BigDecimal.
		type.setPercentage("18");
		type.setStateTaxPer(new BigDecimal("9"));
		type.setCentralTaxPer(new BigDecimal("9"));
		type.setInterStateTax(new BigDecimal("18"));
		type.setCessPer(BigDecimal.ZERO);
		type.sethSNCode(7113);
		generic.save(type);

		IndirectTaxAccountsId accountsId = new IndirectTaxAccountsId();
		accountsId.setTenantCode(tenant.getTenantCode());
		accountsId.setCompCode(1);
		accountsId.setMasterCode(1);
		IndirectTaxAccounts accounts = new IndirectTaxAccounts();
		accounts.setId(accountsId);
		accounts.setTaxTypeCode(5);
		accounts.setStateCode(27);
		accounts.setInputStaxAccountCode(61);
		accounts.setOutputStaxAccountCode(51);
		accounts.setOutputCtaxAccountCode(52);
		generic.save(accounts);

		// Maps Sales to type 5 with tax account 51 at 18%, through the same service whose
		// overwrite behaviour is checked separately.
		settings.saveOrUpdateTaxAccountCode(1, 41, 5, 51, new BigDecimal("18"), 0, new ArrayList<>());
	}

	private AccountsMaster account(int code, String name, int entryGroup) {
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(1);
		id.setMasterCode(code);
		AccountsMaster account = new AccountsMaster();
		account.setId(id);
		account.setName(name);
		account.setPanNo("");
		account.setpGstNo("");
		account.setEntrygroupcode(entryGroup);
		return account;
	}

	private AccountsEntryGroup entryGroup(int code, int parent) {
		AccountsEntryGroupId id = new AccountsEntryGroupId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(1);
		id.setMasterCode(code);
		AccountsEntryGroup group = new AccountsEntryGroup();
		group.setId(id);
		group.setName("Group " + code);
		group.setParentCode(parent);
		return group;
	}
}
