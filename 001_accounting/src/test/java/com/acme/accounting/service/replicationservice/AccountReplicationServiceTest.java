/*
 * Sends each kind of master to AccountReplicationService as the masters module would and reads the
 * stored accounting rows back by tenant, company and master code. Some masters are built through
 * the Masters helpers, some are set up directly, and the fixed asset masters are sent as maps of
 * named values. Sending a master again with the same code is expected to change the stored row.
 * Each kind is then cancelled, restored and deleted by its entity's simple name through
 * cancelRestoreDelete. The last test checks that a blank name deletes nothing and that a name with
 * extra text fails with an AcmeException and leaves the row uncancelled.
 */
package com.acme.accounting.service.replicationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountCostCenterMaster;
import com.acme.accounting.core.persistence.AccountReferencePersonMaster;
import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.BaseEntityForAccount;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;
import com.acme.accounting.core.persistence.EmployeeMaster;
import com.acme.accounting.core.persistence.FixedAssetsGroupMaster;
import com.acme.accounting.core.persistence.FixedAssetsMaster;
import com.acme.accounting.core.persistence.GstnNosOfAccount;
import com.acme.accounting.core.persistence.GstnNosOfAccountId;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMaster;
import com.acme.accounting.core.persistence.IndirectTaxNature;
import com.acme.accounting.core.persistence.IndirectTaxType;
import com.acme.accounting.core.persistence.ItemAccountingGroupMaster;
import com.acme.accounting.core.persistence.ItemTypeMaster;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.scm.EmployeeMasterEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;
import com.acme.commons.core.accountmasters.AccountsMasterEntity;
import com.acme.commons.core.accountmasters.AccountsReferencePersonMasterEntity;
import com.acme.commons.core.accountmasters.ConstitutionwiseTaxSlabsMasterEntity;
import com.acme.commons.core.accountmasters.IncomeTaxConstitutionsMasterEntity;
import com.acme.commons.core.accountmasters.IncomeTaxSectionsMasterEntity;
import com.acme.commons.core.accountmasters.IndirectTaxNatureMasterEntity;
import com.acme.commons.core.accountmasters.IndirectTaxTypeMasterEntity;
import com.acme.commons.core.accountmasters.ItemAccountingGroupMasterEntity;
import com.acme.commons.core.inventorymasters.ItemTypeMasterEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntConsumer;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The master replication: masters are added, changed, cancelled, restored and deleted through
 * AccountReplicationService as the masters module sends them, and the stored rows are read back.
 */
class AccountReplicationServiceTest {

	/**
	 * Every master and every lookup in this class uses this tenant and company, so the rows read
	 * back are only the ones written here.
	 */
	private static final int TENANT = 301;
	private static final int COMPANY = 1;

	/**
	 * The context, services and tenant are set up afresh before each test.
	 */
	private ApplicationContext context;
	private AccountReplicationService replication;
	private AccountingGenericService service;

	@BeforeEach
	void setTenant() {
		context = AccountingApplication.start();
		replication = context.getBean(AccountReplicationService.class);
		service = context.getBean(AccountingGenericService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(TENANT);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void groupsAndAccounts() {
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountBsGroupEntity cash = Masters.bsGroup(context, 2, "Cash in hand", 1, assets);
		AccountEntryGroupEntity debtors = Masters.entryGroup(context, 3, "Debtors", true, null);
		AccountsMasterEntity account = Masters.account(context, 11, "Cash", cash, debtors);
		// The account from the helper is changed and sent again under the same code 11, so the
		// stored row is expected to take the new name and GST number.
		account.setName("Cash box");
		account.setGstNo("27AAAAA0000A1Z5");
		replication.addChangeAccountMasterReplication(account);
		assertTrue(replication.updatePanNo(11, "AAAAA0000A"));

		AccountsMaster stored = row(AccountsMaster.class, 11);
		// The BS group code and name stored on the account come from the "Cash in hand" group; the
		// GST number is read back through getpGstNo.
		assertEquals(Arrays.asList("Cash box", 2, "Cash in hand", 3, "27AAAAA0000A1Z5", "AAAAA0000A"),
				Arrays.asList(stored.getName(), stored.getBsgroupcode(), stored.getBsgroupname(),
						stored.getEntrygroupcode(), stored.getpGstNo(), stored.getPanNo()));
		AccountsBsGroup group = row(AccountsBsGroup.class, 2);
		// Group 2 is expected with parent 1 and level 2, since it sits under group 1. Its main
		// parent is 1, and 1 is the value passed as the helper's fourth argument.
		assertEquals(Arrays.asList(1, 2, 1, (byte) 1), Arrays.asList(group.getParentCode(), group.getLevelNo(),
				group.getMainParent(), group.getAssetsOrLiabilities()));
		// The true passed for the entry group is stored as 1.
		assertEquals(1, row(AccountsEntryGroup.class, 3).getManageBillToBillReferences());

		cancelRestoreDelete(AccountsMaster.class, 11, AccountsMaster::getCancelFlag);
		cancelRestoreDelete(AccountsBsGroup.class, 2, AccountsBsGroup::getCancelFlag);
		cancelRestoreDelete(AccountsEntryGroup.class, 3, AccountsEntryGroup::getCancelFlag);
	}

	@Test
	void locationsPeopleAndCostCentres() {
		AccountLocationMasterEntity head = Masters.location(context, 21, "Head office", "Branch", null);
		Masters.location(context, 22, "Store", "", head);
		// The store is saved with the head office as its parent and is expected to carry 21 as its
		// branch code.
		assertEquals(Integer.valueOf(21), row(LocationMaster.class, 22).getBranchCode());

		AccountsReferencePersonMasterEntity person = Masters.referencePerson(context, 23, "Ravi");
		person.setCityName("Pune");
		// The person from the helper is sent again with a city, which the stored row must then
		// hold.
		replication.addChangeAccountReferencePersonReplication(person);
		assertEquals("Pune", row(AccountReferencePersonMaster.class, 23).getCityName());
		Masters.costCentre(context, 24, "Workshop", 5, "Plant");
		assertEquals("Plant", row(AccountCostCenterMaster.class, 24).getGroupName());
		EmployeeMasterEntity employee = new EmployeeMasterEntity();
		master(employee::setTenantCode, employee::setCompCode, employee::setMasterCode, 25);
		employee.setName("Asha");
		employee.setEmpId(7);
		replication.addChangeAccountEmployeeMster(employee);
		// The employee's empId is stored as its employeeId.
		assertEquals(7, row(EmployeeMaster.class, 25).getEmployeeId());

		cancelRestoreDelete(LocationMaster.class, 22, LocationMaster::getCancelFlag);
		cancelRestoreDelete(AccountReferencePersonMaster.class, 23, AccountReferencePersonMaster::getCancelFlag);
		cancelRestoreDelete(AccountCostCenterMaster.class, 24, AccountCostCenterMaster::getCancelFlag);
		// The employee and tax masters expose a primitive boolean through is-getters, which the
		// Function to Boolean boxes.
		cancelRestoreDelete(EmployeeMaster.class, 25, EmployeeMaster::isCancelFlag);
	}

	@Test
	void taxMasters() {
		IndirectTaxNatureMasterEntity nature = new IndirectTaxNatureMasterEntity();
		master(nature::setTenantCode, nature::setCompCode, nature::setMasterCode, 31);
		nature.setName("GST");
		// Effective dates are sent as day/month/year strings and are expected back as LocalDate
		// values, for example 01/07/2017 as 2017-07-01.
		nature.setEffectiveFrom("01/07/2017");
		nature.setEffectiveUpTo("31/03/2099");
		replication.addChangeIndirectTaxNatureMaster(nature);
		IndirectTaxTypeMasterEntity type = new IndirectTaxTypeMasterEntity();
		master(type::setTenantCode, type::setCompCode, type::setMasterCode, 32);
		type.setName("GST 18%");
		type.setPercentage("18");
		type.setTaxNatureCode(31);
		type.setStateTaxPer(9);
		type.setCentralTaxPer(9);
		type.setInterStateTax(18);
		replication.addChangeIndirectTaxTypeeMaster(type);
		IncomeTaxSectionsMasterEntity section = new IncomeTaxSectionsMasterEntity();
		master(section::setTenantCode, section::setCompCode, section::setMasterCode, 33);
		section.setName("194C");
		replication.addChangeIncomeTaxSectionsMaster(section);
		IncomeTaxConstitutionsMasterEntity constitution = new IncomeTaxConstitutionsMasterEntity();
		master(constitution::setTenantCode, constitution::setCompCode, constitution::setMasterCode, 34);
		constitution.setName("Company");
		constitution.setSectionCode(33);
		constitution.setAmountLimit(30000);
		replication.addChangeIncomeTaxConstitutionsMaster(constitution);
		ConstitutionwiseTaxSlabsMasterEntity slab = new ConstitutionwiseTaxSlabsMasterEntity();
		master(slab::setTenantCode, slab::setCompCode, slab::setMasterCode, 35);
		slab.setConstitutionCode(34);
		slab.setSlabAmount(30000);
		slab.setTaxPercent(2);
		replication.addChangeConstitutionwiseTaxSlabsMaster(slab);
		// Sending slab 35 again with 1.5 is expected to replace the stored 2, which the assertion
		// below reads back.
		slab.setTaxPercent(1.5);
		replication.addChangeConstitutionwiseTaxSlabsMaster(slab);

		assertEquals(LocalDate.of(2017, 7, 1), row(IndirectTaxNature.class, 31).getEffectiveFrom());
		// compareTo is used because BigDecimal.equals also compares scale, so a stored 9.00 would
		// not equal 9 while compareTo returns 0.
		assertEquals(0, new BigDecimal("9").compareTo(row(IndirectTaxType.class, 32).getCentralTaxPer()));
		assertEquals("194C", row(IncomeTaxSectionsMaster.class, 33).getName());
		assertEquals(0, new BigDecimal("30000").compareTo(row(IncomeTaxConstitutionsMaster.class, 34).getAmountLimit()));
		assertEquals(0, new BigDecimal("1.5").compareTo(row(ConstitutionwiseTaxSlabsMaster.class, 35).getTaxPercent()));

		cancelRestoreDelete(IndirectTaxNature.class, 31, IndirectTaxNature::isCancelFlag);
		cancelRestoreDelete(IndirectTaxType.class, 32, IndirectTaxType::isCancelFlag);
		cancelRestoreDelete(IncomeTaxSectionsMaster.class, 33, IncomeTaxSectionsMaster::isCancelFlag);
		cancelRestoreDelete(IncomeTaxConstitutionsMaster.class, 34, IncomeTaxConstitutionsMaster::isCancelFlag);
		cancelRestoreDelete(ConstitutionwiseTaxSlabsMaster.class, 35, ConstitutionwiseTaxSlabsMaster::isCancelFlag);
	}

	@Test
	void itemFixedAssetAndGstnMasters() {
		ItemTypeMasterEntity itemType = new ItemTypeMasterEntity();
		master(itemType::setTenantCode, itemType::setCompCode, itemType::setMasterCode, 41);
		itemType.setName("Gold");
		itemType.setWtErrorLimit(new BigDecimal("0.010"));
		itemType.setLabelingErrorLimit(new BigDecimal("0.020"));
		replication.addChangeItemTypeMaster(itemType);
		ItemAccountingGroupMasterEntity itemGroup = new ItemAccountingGroupMasterEntity();
		master(itemGroup::setTenantCode, itemGroup::setCompCode, itemGroup::setMasterCode, 42);
		itemGroup.setDescription("Ornaments");
		replication.addChangeItemAccountingGroupMaster(itemGroup);
		// Map.of takes at most ten pairs, so the remaining values are added with putAll on a
		// HashMap copy. The keys cCode, tCode and mCode carry company, tenant and master code.
		Map<String, Object> assetGroup = new HashMap<>(Map.of("cCode", COMPANY, "tCode", TENANT, "mCode", 43,
				"name", "Machines", "entryCode", "M", "depAllowed", 1, "depMethod", 1, "accCode", 11));
		assetGroup.putAll(Map.of("depAccCode", 12, "pnlAccCode", 13));
		replication.addChangeFixedAssetGroupMasterReplication(assetGroup);
		Map<String, Object> asset = new HashMap<>(Map.of("cCode", COMPANY, "tCode", TENANT, "mCode", 44,
				"name", "Lathe", "entryCode", "L1", "group", 43, "groupName", "Machines", "invItem", 5,
				"invItemName", "Lathe"));
		// depAllowed 0 is expected to be stored as false and lifeSpan 10 as the asset's life span;
		// the group's depMethod 1 is expected to be stored as STRAIGHT_LINE.
		asset.putAll(Map.of("itemCat", 6, "itemCatName", "Tools", "depAllowed", 0, "depMethod", 2, "lifeSpan", 10));
		replication.addChangeFixedAssetMasterReplication(asset);
		// The GSTN master is keyed by a composite id, so only the key is set before sending.
		GstnNosOfAccountId gstnId = new GstnNosOfAccountId();
		master(gstnId::setTenantCode, gstnId::setCompCode, gstnId::setMasterCode, 45);
		GstnNosOfAccount gstn = new GstnNosOfAccount();
		gstn.setId(gstnId);
		replication.addChangeAccountGstnMaster(gstn);

		assertEquals(0, new BigDecimal("0.02").compareTo(row(ItemTypeMaster.class, 41).getLabelingWtErrorLimit()));
		assertEquals("Ornaments", row(ItemAccountingGroupMaster.class, 42).getDescription());
		assertEquals(FixedAssetsDepreciationMethod.STRAIGHT_LINE, row(FixedAssetsGroupMaster.class, 43).getDepreciationMethod());
		FixedAssetsMaster storedAsset = row(FixedAssetsMaster.class, 44);
		assertEquals(Arrays.asList(43, false, 10), Arrays.asList(storedAsset.getGroupCode(),
				storedAsset.getDepreciationAllowed(), storedAsset.getLifeSpanOfAsset()));
		assertNotNull(row(GstnNosOfAccount.class, 45));

		cancelRestoreDelete(ItemTypeMaster.class, 41, ItemTypeMaster::isCancelFlag);
		cancelRestoreDelete(ItemAccountingGroupMaster.class, 42, ItemAccountingGroupMaster::isCancelFlag);
		cancelRestoreDelete(FixedAssetsGroupMaster.class, 43, FixedAssetsGroupMaster::getCancelFlag);
		cancelRestoreDelete(FixedAssetsMaster.class, 44, FixedAssetsMaster::getCancelFlag);
		// The GSTN master is deleted without the cancel and restore steps the other masters go
		// through.
		replication.deleteAccountReplication("GstnNosOfAccount", 45);
		assertNull(row(GstnNosOfAccount.class, 45));
	}

	@Test
	void blankOrMalformedMasterName() {
		AccountEntryGroupEntity group = Masters.entryGroup(context, 51, "Creditors", false, null);
		Masters.account(context, 52, "Supplier", Masters.bsGroup(context, 53, "Liabilities", 2, null), group);

		// A blank entity name deletes nothing and throws nothing, and the row stays.
		replication.deleteAccountReplication(" ", 52);
		assertNotNull(row(AccountsMaster.class, 52));
		AcmeException error = assertThrows(AcmeException.class,
				() -> replication.updateCancelRestoreFlagStatus("AccountsMaster where 1=1 or", 52, OperationType.CANCEL));
		assertEquals("Invalid table name AccountsMaster where 1=1 or", error.getMessage());
		assertFalse(row(AccountsMaster.class, 52).getCancelFlag());
	}

	/** Cancels, restores and deletes one master by its entity name, checking the stored row after each. */
	private <T extends BaseEntityForAccount> void cancelRestoreDelete(Class<T> type, int code,
			Function<T, Boolean> cancelFlag) {
		// The simple class name is the entity name the service takes for cancel, restore and
		// delete.
		replication.updateCancelRestoreFlagStatus(type.getSimpleName(), code, OperationType.CANCEL);
		assertTrue(cancelFlag.apply(row(type, code)));
		replication.updateCancelRestoreFlagStatus(type.getSimpleName(), code, OperationType.RESTORE);
		assertFalse(cancelFlag.apply(row(type, code)));
		replication.deleteAccountReplication(type.getSimpleName(), code);
		// After the delete, the lookup finds no row and returns null.
		assertNull(row(type, code));
	}

	/** The stored master of this tenant and company with the given code, or null. */
	private <T extends BaseEntityForAccount> T row(Class<T> type, int code) {
		// The master's key sits in its id, so the criteria go through id.tenantCode, id.compCode
		// and id.masterCode; the remaining arguments are passed as null.
		List<T> rows = service.getAll(type, Arrays.asList(Restrictions.eq("id.tenantCode", TENANT),
				Restrictions.eq("id.compCode", COMPANY), Restrictions.eq("id.masterCode", code)), null, null, null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Sets the key of a master the way the masters module does: this tenant and company, the given code. */
	private static void master(IntConsumer tenant, IntConsumer company, IntConsumer code, int masterCode) {
		// The setters come in as IntConsumers so one helper can fill the key of unrelated master
		// types, including the separate GstnNosOfAccountId.
		tenant.accept(TENANT);
		company.accept(COMPANY);
		code.accept(masterCode);
	}
}
