/*
 * Writes master records replicated from other modules into the accounting store. Most add/change
 * methods copy an incoming entity or a key/value map, field by field, into an accounting
 * persistence entity. That entity is keyed by company code, tenant code and master code, and is
 * handed to the repository's saveOrUpdate; a HibernateException is mostly turned into an
 * AcmeException. Deletion and cancel/restore work by entity name: the name is validated and
 * spliced into an HQL statement, whose company and tenant codes come from the repository's current
 * tenant identity. Location rows also drive the account master service to reset sub-child strings
 * and recompute branch codes. Each public method runs in a transaction on the account transaction
 * manager, so an exception rolls back every write made in that call.
 */
package com.acme.accounting.service.replicationservice;

import com.acme.accounting.core.persistence.AccountCostCenterMaster;
import com.acme.accounting.core.persistence.AccountCostCenterMasterId;
import com.acme.accounting.core.persistence.AccountReferencePersonMaster;
import com.acme.accounting.core.persistence.AccountReferencePersonMasterId;
import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMasterId;
import com.acme.accounting.core.persistence.EmployeeMaster;
import com.acme.accounting.core.persistence.EmployeeMasterId;
import com.acme.accounting.core.persistence.FixedAssetsGroupMaster;
import com.acme.accounting.core.persistence.FixedAssetsGroupMasterId;
import com.acme.accounting.core.persistence.FixedAssetsMaster;
import com.acme.accounting.core.persistence.FixedAssetsMasterId;
import com.acme.accounting.core.persistence.GstnNosOfAccount;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMasterId;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMasterId;
import com.acme.accounting.core.persistence.IndirectTaxAccounts;
import com.acme.accounting.core.persistence.IndirectTaxNature;
import com.acme.accounting.core.persistence.IndirectTaxNatureId;
import com.acme.accounting.core.persistence.IndirectTaxType;
import com.acme.accounting.core.persistence.IndirectTaxTypeId;
import com.acme.accounting.core.persistence.ItemAccountingGroupMaster;
import com.acme.accounting.core.persistence.ItemAccountingGroupMasterId;
import com.acme.accounting.core.persistence.ItemTypeMaster;
import com.acme.accounting.core.persistence.ItemTypeMasterId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.LocationMasterId;
import com.acme.accounting.core.persistence.OurGstnNos;
import com.acme.accounting.core.persistence.StateMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.AccountMasterService;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.scm.EmployeeMasterEntity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;
import com.acme.commons.core.accountmasters.AccountsMasterEntity;
import com.acme.commons.core.accountmasters.AccountsReferencePersonMasterEntity;
import com.acme.commons.core.accountmasters.ConstitutionwiseTaxSlabsMasterEntity;
import com.acme.commons.core.accountmasters.CostCenterMasterEntity;
import com.acme.commons.core.accountmasters.IncomeTaxConstitutionsMasterEntity;
import com.acme.commons.core.accountmasters.IncomeTaxSectionsMasterEntity;
import com.acme.commons.core.accountmasters.IndirectTaxNatureMasterEntity;
import com.acme.commons.core.accountmasters.IndirectTaxTypeMasterEntity;
import com.acme.commons.core.accountmasters.ItemAccountingGroupMasterEntity;
import com.acme.commons.core.inventorymasters.ItemTypeMasterEntity;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**  Account Replication Service Implementation Class */

@Service
// Replication writes: methods without their own @Transactional must not inherit the read-only default.
@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
public class AccountReplicationServiceImpl extends BaseTransactionServiceForAccount implements AccountReplicationService{

	
	/**
	 * Used for every save, load, HQL query creation and current-tenant lookup in this class.
	 */
	private AccountingDataRepository accountingDataRepository;
	/**
	 * Used only by the location paths, to reset stored sub-child strings and to recompute branch
	 * codes.
	 */
	private AccountMasterService accountMasterService;

	/**
	 * Used only to convert the indirect tax nature's two effective dates before they are stored.
	 */
	private DateUtility dateUtility;

	/**
	 * Spring injects all three collaborators through this constructor; the fields are assigned
	 * only here and nothing in the class reassigns them later.
	 */
	@Autowired
	AccountReplicationServiceImpl(AccountingDataRepository accountingDataRepository,AccountMasterService accountMasterService,DateUtility dateUtility){
		super();
		this.accountingDataRepository = accountingDataRepository;
		this.accountMasterService = accountMasterService;
		this.dateUtility = dateUtility;
	}

	
	/**
	 * Replicates an account master by building a new AccountsMaster from the incoming entity, so
	 * each column set below takes the sender's value rather than merging with what is already
	 * stored.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeAccountMasterReplication(AccountsMasterEntity accountsMasterEntity) {
		
		AccountsMaster accountsMaster=new  AccountsMaster();
		AccountsMasterId accounetmasterId=new AccountsMasterId();
		// The whole key triple comes from the incoming entity. Delete, cancel/restore and PAN
		// updates instead take company and tenant codes from the repository's tenant identity and
		// only the master code from the caller.
		accounetmasterId.setCompCode(accountsMasterEntity.getCompCode());
		accounetmasterId.setTenantCode(accountsMasterEntity.getTenantCode());
		accounetmasterId.setMasterCode(accountsMasterEntity.getMasterCode());
		accountsMaster.setId(accounetmasterId);
		accountsMaster.setAddressLine1(accountsMasterEntity.getAddressLine1());
		accountsMaster.setAddressLine2(accountsMasterEntity.getAddressLine2());
		accountsMaster.setAreaName(accountsMasterEntity.getAreaName());
		accountsMaster.setBsgroupcode(accountsMasterEntity.getBsgroupcode());
		accountsMaster.setBsgroupname(accountsMasterEntity.getBsgroupname());
		accountsMaster.setCancelFlag(accountsMasterEntity.getCancelFlag());
		accountsMaster.setCityName(accountsMasterEntity.getCityName());
		accountsMaster.setCstNo(accountsMasterEntity.getCstNo());
		accountsMaster.setEmailId(accountsMasterEntity.getEmailId());
		accountsMaster.setEntrygroupcode(accountsMasterEntity.getEntrygroupcode());
		accountsMaster.setEntrygroupname(accountsMasterEntity.getEntrygroupname());
		accountsMaster.setMobileNo(accountsMasterEntity.getMobileNo());
		accountsMaster.setName(accountsMasterEntity.getName());
		accountsMaster.setPanNo(accountsMasterEntity.getPanNo());
		accountsMaster.setPinCode(accountsMasterEntity.getPinCode());
		accountsMaster.setTinNo(accountsMasterEntity.getTinNo());
		accountsMaster.setAskTDSWhile(accountsMasterEntity.getAskTDSWhile());
		accountsMaster.setTdsCuttingApplicable(accountsMasterEntity.isTdsCuttingApplicable());
		accountsMaster.setTdsConstitution(accountsMasterEntity.getTdsConstitution());
		accountsMaster.setTdsSection(accountsMasterEntity.getTdsSection());
		accountsMaster.setTdsCuttingStartsOn(accountsMasterEntity.getTdsCuttingStartsOn());
		accountsMaster.setEntryCode(accountsMasterEntity.getEntryCode());
		
		accountsMaster.setpGstStatus(accountsMasterEntity.getGstStatus());
		accountsMaster.setpGstNo(accountsMasterEntity.getGstNo());
		accountsMaster.setpGstState(accountsMasterEntity.getGstState());
		accountsMaster.setConsolidateInDaybook(accountsMasterEntity.getConsolidateEntryInDayBook());
		
		try
		{
			// saveOrUpdate is the only persistence call, so a failed save leaves nothing else
			// half-written in this method.
			accountingDataRepository.saveOrUpdate(accountsMaster);
		}
		catch (HibernateException ex) 
		{
			// AcmeException is thrown from a method with no throws clause, so it is unchecked and
			// rolls the transaction back. The HibernateException text is appended to the message
			// rather than attached as the cause.
			throw new AcmeException("Accounts AccountMaster can not save"+ex);
		}

		// Only true is ever returned; every failure surfaces as an exception, never as false, and
		// the same holds for each add/change method below.
		return true;
	}

	
	
	/**
	 * Replicates a location row in three steps: reset the stored sub-child strings, save the row,
	 * then recompute branch codes. Propagation REQUIRED joins a running account transaction or
	 * starts one, so an exception in any step undoes the others.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeAccountLocationMasterReplication(AccountLocationMasterEntity accountsLocationMasterEntity) {		
	
		LocationMaster locationMaster=new LocationMaster();
		LocationMasterId locationMasterId=new LocationMasterId();
		// Every stored sub-child string is blanked before the incoming row is saved; a blank string
		// is recomputed on its next read, so updateBranchCode below sees this row's own change.
		this.accountMasterService.updateSubChildString("com.acme.accounting.core.persistence.LocationMaster", "", 0, true);
		// As with the other entity-based methods, the key triple is read from the incoming entity,
		// not from the tenant identity.
		locationMasterId.setCompCode(accountsLocationMasterEntity.getCompCode());
		locationMasterId.setTenantCode(accountsLocationMasterEntity.getTenantCode());
		locationMasterId.setMasterCode(accountsLocationMasterEntity.getMasterCode());
		locationMaster.setId(locationMasterId);
		locationMaster.setTag(accountsLocationMasterEntity.getTag());
		locationMaster.setLevelNo(accountsLocationMasterEntity.getLevelNo());
		locationMaster.setMainParent(accountsLocationMasterEntity.getMainParent());
		locationMaster.setName(accountsLocationMasterEntity.getName());
		locationMaster.setParentCode(accountsLocationMasterEntity.getParentCode());
		locationMaster.setCancelFlag(accountsLocationMasterEntity.getCancelFlag());
		// The incoming row is also stored with a blank sub-child string, matching the reset just
		// applied to the rows already stored.
		locationMaster.setSubChildString("");
		locationMaster.setShortName(accountsLocationMasterEntity.getShortName());
		 
		 try
		 {
			 accountingDataRepository.saveOrUpdate(locationMaster);
			 // Runs after the save and inside the same try block, so the recomputation already
			 // sees this row. Only a HibernateException from either call is converted below; any
			 // other exception passes through unchanged but still rolls back.
			 this.accountMasterService.updateBranchCode();
		 }
		 catch (HibernateException ex) {
			 throw new AcmeException("Account LocationMaster can not save"+ex);
		 }
		 
		return true;
	}

	
	
	/**
	 * Replicates a balance-sheet group. Parent code, main parent and level number are copied as
	 * sent, and nothing here checks them against groups already stored.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = Exception.class)
	public boolean addChangeAccountBsGroupMasterReplication(AccountBsGroupEntity accountBsGroupEntity) {			
		
		AccountsBsGroup accountsBsGroup=new AccountsBsGroup();
		AccountsBsGroupId accountsBsGroupId=new AccountsBsGroupId();
		accountsBsGroupId.setCompCode(accountBsGroupEntity.getCompCode());
		accountsBsGroupId.setTenantCode(accountBsGroupEntity.getTenantCode());
		accountsBsGroupId.setMasterCode(accountBsGroupEntity.getMasterCode());
		accountsBsGroup.setId(accountsBsGroupId);
		accountsBsGroup.setCancelFlag(accountBsGroupEntity.getCancelFlag());
		accountsBsGroup.setHasSchedule(accountBsGroupEntity.getHasSchedule());
		accountsBsGroup.setLevelNo(accountBsGroupEntity.getLevelNo());
		accountsBsGroup.setMainParent(accountBsGroupEntity.getMainParent());
		accountsBsGroup.setName(accountBsGroupEntity.getName());
		accountsBsGroup.setParentCode(accountBsGroupEntity.getParentCode());
		accountsBsGroup.setScheduleName(accountBsGroupEntity.getScheduleName());
		// The incoming balance-sheet side value is stored in the assets-or-liabilities column
		// without any translation.
		accountsBsGroup.setAssetsOrLiabilities(accountBsGroupEntity.getBalanceSheetSide());
		
		try {
			accountingDataRepository.saveOrUpdate(accountsBsGroup);
		} 
		catch (HibernateException ex) {
			throw new AcmeException("Account BalanceSheetMaster can not save"+ex);
		}
			

		return true;
	}

	
	/**
	 * Replicates an entry group with the same build-and-save pattern as the balance-sheet group;
	 * the hierarchy fields are copied without checks against stored groups.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = Exception.class)
	public boolean addChangeAccountEntryGroupReplication(AccountEntryGroupEntity accountEntryGroupEntity) {		
		
		AccountsEntryGroup accountsEntryGroup=new AccountsEntryGroup();
		AccountsEntryGroupId accountsEntryGroupId=new AccountsEntryGroupId();
		accountsEntryGroupId.setCompCode(accountEntryGroupEntity.getCompCode());
		accountsEntryGroupId.setTenantCode(accountEntryGroupEntity.getTenantCode());
		accountsEntryGroupId.setMasterCode(accountEntryGroupEntity.getMasterCode());
		accountsEntryGroup.setId(accountsEntryGroupId);
		accountsEntryGroup.setCancelFlag(accountEntryGroupEntity.getCancelFlag());
		accountsEntryGroup.setLevelNo(accountEntryGroupEntity.getLevelNo());
		accountsEntryGroup.setMainParent(accountEntryGroupEntity.getMainParent());
		accountsEntryGroup.setName(accountEntryGroupEntity.getName());
		accountsEntryGroup.setParentCode(accountEntryGroupEntity.getParentCode());
		// Two incoming flags are stored under differently named settings: the bill-to-bill flag
		// and the lock-applicable flag.
		accountsEntryGroup.setManageBillToBillReferences(accountEntryGroupEntity.getBillToBillFlag());
		accountsEntryGroup.setMaxBalLockApplicable(accountEntryGroupEntity.getLockApplicabeFlag());
		
		try {
			accountingDataRepository.saveOrUpdate(accountsEntryGroup);
		} 
		catch (HibernateException ex) 
		{
			throw new AcmeException("Account EntryGroupMaster can not save"+ex);
		}
			

		return true;
	}

	
	/**
	 * Replicates a cost center. Group code and group name are both copied from the sender, so the
	 * name is not looked up from the code.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeAccountCostCenterReplication(CostCenterMasterEntity costCenterMasterEntity) {

		AccountCostCenterMaster accountCostCenterMaster = new AccountCostCenterMaster();
		AccountCostCenterMasterId accountCostCenterMasterId = new AccountCostCenterMasterId();
		accountCostCenterMasterId.setCompCode(costCenterMasterEntity.getCompCode());
		accountCostCenterMasterId.setTenantCode(costCenterMasterEntity.getTenantCode());
		accountCostCenterMasterId.setMasterCode(costCenterMasterEntity.getMasterCode());
		accountCostCenterMaster.setId(accountCostCenterMasterId);
		accountCostCenterMaster.setCancelFlag(costCenterMasterEntity.getCancelFlag());
		accountCostCenterMaster.setName(costCenterMasterEntity.getName());
		accountCostCenterMaster.setGroupCode(costCenterMasterEntity.getGroupCode());
		accountCostCenterMaster.setGroupName(costCenterMasterEntity.getGroupName());

		try
		{
			accountingDataRepository.saveOrUpdate(accountCostCenterMaster);
		}
		catch (HibernateException ex) {
			throw new AcmeException("Account CostCenterMaster can not save"+ex);
		}

		return true;
	}



	/**
	 * Replicates a reference person's name, address, city, pin code, mobile number and cancel flag
	 * under the sender's key triple.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeAccountReferencePersonReplication(AccountsReferencePersonMasterEntity accountsReferencePersonMasterEntity) {

		AccountReferencePersonMaster accountReferencePersonMaster = new AccountReferencePersonMaster();
		AccountReferencePersonMasterId accountReferencePersonMasterId = new AccountReferencePersonMasterId();
		accountReferencePersonMasterId.setCompCode(accountsReferencePersonMasterEntity.getCompCode());
		accountReferencePersonMasterId.setTenantCode(accountsReferencePersonMasterEntity.getTenantCode());
		accountReferencePersonMasterId.setMasterCode(accountsReferencePersonMasterEntity.getMasterCode());
		accountReferencePersonMaster.setId(accountReferencePersonMasterId);
		accountReferencePersonMaster.setAddressLine1(accountsReferencePersonMasterEntity.getAddressLine1());
		accountReferencePersonMaster.setAddressLine2(accountsReferencePersonMasterEntity.getAddressLine2());
		accountReferencePersonMaster.setCancelFlag(accountsReferencePersonMasterEntity.getCancelFlag());		
		accountReferencePersonMaster.setCityName(accountsReferencePersonMasterEntity.getCityName());
		accountReferencePersonMaster.setMobileNo(accountsReferencePersonMasterEntity.getMobileNo());
		accountReferencePersonMaster.setName(accountsReferencePersonMasterEntity.getName());
		accountReferencePersonMaster.setPinCode(accountsReferencePersonMasterEntity.getPinCode());

		try {
			accountingDataRepository.saveOrUpdate(accountReferencePersonMaster);
		} catch (HibernateException ex) {
			throw new AcmeException("Account ReferencePersonMaster can not save"+ex);
		}

		return true;
	}




	/**
	 * Replicates a fixed asset from an untyped map. The three key parts are cast, so they must
	 * already be Integer objects. Every other value is read through toString, and numbers then go
	 * through Integer.parseInt, so a numeric field may arrive as an Integer, a Long or a digit
	 * string.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
	public boolean addChangeFixedAssetMasterReplication(Map<String, Object> masterMap) {


		FixedAssetsMaster fixedAssetsMaster= new FixedAssetsMaster();
		FixedAssetsMasterId fixedAssetsMasterId = new FixedAssetsMasterId();

		// A key value of any other type, such as a Long or a String "7", makes the cast throw
		// ClassCastException before anything is saved.
		fixedAssetsMasterId.setCompCode((Integer)masterMap.get("cCode"));
		fixedAssetsMasterId.setTenantCode((Integer)masterMap.get("tCode"));
		fixedAssetsMasterId.setMasterCode((Integer)masterMap.get("mCode"));

		fixedAssetsMaster.setId(fixedAssetsMasterId);
		// A key missing from the map yields null, and toString on null throws
		// NullPointerException. So every key read here is required, and that exception is not
		// converted into an AcmeException, though it still rolls back.
		fixedAssetsMaster.setName(masterMap.get("name").toString());
		fixedAssetsMaster.setEntryCode(masterMap.get("entryCode").toString());
		// parseInt throws NumberFormatException for text such as "12a" or "3.0", and for values
		// outside the int range.
		fixedAssetsMaster.setGroupCode(Integer.parseInt(masterMap.get("group").toString()));
		fixedAssetsMaster.setGroupName(masterMap.get("groupName").toString());
		fixedAssetsMaster.setInventoryItemCode(Integer.parseInt(masterMap.get("invItem").toString()));
		fixedAssetsMaster.setInventoryItemName(masterMap.get("invItemName").toString());
		fixedAssetsMaster.setItemCategoryCode(Integer.parseInt(masterMap.get("itemCat").toString()));
		fixedAssetsMaster.setItemCategoryName(masterMap.get("itemCatName").toString());		
		// Starts false and switches on only for exactly 1: a depAllowed of "1" or Integer 1 gives
		// true, while "0", "2" or "-1" leave it false.
		fixedAssetsMaster.setDepreciationAllowed(false);
		if (Integer.parseInt(masterMap.get("depAllowed").toString()) == 1) {
			fixedAssetsMaster.setDepreciationAllowed(true);
		}

		// The numeric method code is mapped to an enum constant; which codes are accepted is
		// decided by FixedAssetsDepreciationMethod.
		fixedAssetsMaster.setDepreciationMethod(FixedAssetsDepreciationMethod.getDepreciationMethod(Integer.parseInt(masterMap.get("depMethod").toString())));
		fixedAssetsMaster.setLifeSpanOfAsset(Integer.parseInt(masterMap.get("lifeSpan").toString()));
		// The cancel flag is written as false whatever the sender holds, so re-sending a cancelled
		// asset stores it as not cancelled. In this class, updateCancelRestoreFlagStatus is the
		// way to set the flag true afterwards.
		fixedAssetsMaster.setCancelFlag(false);


		try {
			accountingDataRepository.saveOrUpdate(fixedAssetsMaster);

		} catch (HibernateException ex) {
			// Unlike the entity-based methods, this failure keeps a cause: the
			// HibernateException's own cause is wrapped in a SQLException and chained to the
			// AcmeException.
			throw new AcmeException("FixedAssetsMaster Can Not Save",new SQLException(ex.getCause()));
		}

		return true;

	}



	/**
	 * Replicates a fixed asset group. The map is read the same way as in the fixed asset method:
	 * cast key parts, toString on the other values, and parseInt for numbers, so every key read is
	 * required.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
	public boolean addChangeFixedAssetGroupMasterReplication(Map<String, Object> masterMap) {
		FixedAssetsGroupMaster fixedAssetsGroupMaster= new FixedAssetsGroupMaster();
		FixedAssetsGroupMasterId fixedAssetsGroupMasterId = new FixedAssetsGroupMasterId();

		fixedAssetsGroupMasterId.setCompCode((Integer)masterMap.get("cCode"));
		fixedAssetsGroupMasterId.setTenantCode((Integer)masterMap.get("tCode"));
		fixedAssetsGroupMasterId.setMasterCode((Integer)masterMap.get("mCode"));

		fixedAssetsGroupMaster.setId(fixedAssetsGroupMasterId);
		fixedAssetsGroupMaster.setName(masterMap.get("name").toString());
		fixedAssetsGroupMaster.setEntryCode(masterMap.get("entryCode").toString());
		fixedAssetsGroupMaster.setDepreciationAllowed(false);
		// Same rule as for assets: only a value of exactly 1 enables depreciation.
		if (Integer.parseInt(masterMap.get("depAllowed").toString()) == 1) {
			fixedAssetsGroupMaster.setDepreciationAllowed(true);
		}
		fixedAssetsGroupMaster.setDepreciationMethod(FixedAssetsDepreciationMethod.getDepreciationMethod(Integer.parseInt((masterMap.get("depMethod").toString()))));
		// The three account codes are stored as plain integers; nothing here checks that matching
		// account masters exist.
		fixedAssetsGroupMaster.setAccountCode(Integer.parseInt(masterMap.get("accCode").toString()));
		fixedAssetsGroupMaster.setDepreciationAccountCode(Integer.parseInt(masterMap.get("depAccCode").toString()));
		fixedAssetsGroupMaster.setPnlAccountCode(Integer.parseInt(masterMap.get("pnlAccCode").toString()));
		// Forced to false, as for fixed assets, so re-sending a cancelled group clears its
		// cancelled state.
		fixedAssetsGroupMaster.setCancelFlag(false);

		try {
			accountingDataRepository.saveOrUpdate(fixedAssetsGroupMaster);

		} catch (HibernateException ex) {
			throw new AcmeException("FixedAssetsGroupMaster Can Not Save",new SQLException(ex.getCause()));
		}
		return true;
	}

	
	/**
	 * Deletes one row of the named entity for the current tenant. For example, ("AccountsMaster",
	 * 42) removes the AccountsMaster row keyed by the current company code, the current tenant
	 * code and 42. Rows of other tenants can't be reached, since the caller supplies only the
	 * master code.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
	public void deleteAccountReplication(String tableName, int masterCode) {

		// Read before the name guard, so the tenant lookup happens even when the call turns out to
		// be a no-op.
		TenantIdentity tenantIdentity = this.accountingDataRepository.getTenantIdentity();

		// A null, empty or whitespace-only name is a silent no-op: nothing is deleted and no
		// exception is thrown.
		if (tableName == null || tableName.trim().isEmpty())
		{
			return;
		}

		// Must run before the splice below, because the name becomes part of the query text and is
		// not bound as a parameter.
		checkEntityName(tableName);

		// HQL addresses the mapped entity and its id properties, so tableName has to be an entity
		// name Hibernate knows, not a database table name.
		String queryString="delete from tempTableName  where  id.compCode=:compCode  and id.tenantCode =:tenantCode  And id.masterCode =:MasterCode";
		// replaceAll treats "$" and backslash in the replacement specially; the name check has
		// already ruled both out, so the name is inserted literally.
		String queryString1= queryString.replaceAll("tempTableName", tableName);
		Query hqlQuery=this.accountingDataRepository.createQuery(queryString1);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("MasterCode",masterCode);
	 	// The affected-row count is ignored, so a master code with no matching row completes
	 	// without error.
	 	hqlQuery.executeUpdate();

		// compareToIgnoreCase returning 0 means equal ignoring case: "LocationMaster" and
		// "locationmaster" trigger the reset, while a package-qualified name does not.
		if (tableName.compareToIgnoreCase("LocationMaster") == 0) {
			this.accountMasterService.updateSubChildString(tableName, "", 0, true);
		}

	}


	/**
	 * Sets cancelFlag on one row of the named entity for the current tenant. It uses the same name
	 * validation and key binding as deleteAccountReplication, but has no blank-name guard.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
	public void updateCancelRestoreFlagStatus(String tableName, int masterCode, OperationType operation) {

		TenantIdentity tenantIdentity = this.accountingDataRepository.getTenantIdentity();

		boolean operationFlag;

		// CANCEL maps to true and RESTORE to false; switching on a null enum throws
		// NullPointerException before any query is built.
		switch (operation) {
		case CANCEL:
			operationFlag = true;
			break;

		case RESTORE:
			operationFlag = false;
			break;	

		// Any OperationType constant other than CANCEL is treated as a restore and clears the
		// flag.
		default:
			operationFlag = false;
			break;
		}

		// Checked before the splice, so a name containing spaces or quotes throws an AcmeException
		// instead of reaching the query text.
		checkEntityName(tableName);

		String queryString="update tempTableName set cancelFlag =:cancelStatus  where  id.compCode=:compCode  and id.tenantCode =:tenantCode  And id.masterCode =:MasterCode";
		String queryString1= queryString.replaceAll("tempTableName", tableName);
		Query hqlQuery=this.accountingDataRepository.createQuery(queryString1);

		hqlQuery.setParameter("MasterCode",masterCode);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("cancelStatus",operationFlag);
		// As with delete, the affected-row count is ignored, so an unknown master code changes
		// nothing and raises nothing.
		hqlQuery.executeUpdate();

	}


	/** The entity name is spliced into the HQL text, so only plain (optionally qualified) names are accepted. */
	private static void checkEntityName(String tableName) {
		// The first character must be a letter or underscore; the rest may be letters, digits,
		// underscores or dots. "LocationMaster" and "com.acme.x.LocationMaster" pass, "1Master"
		// and "Location Master" throw, and a null name passes this check.
		if (tableName != null && !tableName.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new AcmeException("Invalid table name " + tableName);
		}
	}



	/**
	 * Replicates an indirect tax nature. Unlike most methods here it has no try block, so a
	 * HibernateException leaves unconverted, and the cancel flag comes from the sender rather than
	 * being forced false.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeIndirectTaxNatureMaster(IndirectTaxNatureMasterEntity indirectTaxNatureMasterEntity) {

		IndirectTaxNature indirectTaxNature = new IndirectTaxNature();
		IndirectTaxNatureId indirectTaxNatureId = new IndirectTaxNatureId();

		indirectTaxNatureId.setCompCode(indirectTaxNatureMasterEntity.getCompCode());
		indirectTaxNatureId.setTenantCode(indirectTaxNatureMasterEntity.getTenantCode());
		indirectTaxNatureId.setMasterCode(indirectTaxNatureMasterEntity.getMasterCode());

		indirectTaxNature.setId(indirectTaxNatureId);
		indirectTaxNature.setName(indirectTaxNatureMasterEntity.getName());
		// Both effective dates pass through dateUtility before storage; the stored form is
		// whatever that utility produces.
		indirectTaxNature.setEffectiveFrom(dateUtility.getLocalDateFormattedString(indirectTaxNatureMasterEntity.getEffectiveFrom()));
		indirectTaxNature.setEffectiveUpTo(dateUtility.getLocalDateFormattedString(indirectTaxNatureMasterEntity.getEffectiveUpTo()));
		indirectTaxNature.setTaxScope(indirectTaxNatureMasterEntity.getTaxScope());		
		indirectTaxNature.setCancelFlag(indirectTaxNatureMasterEntity.isCancelFlag());		

		accountingDataRepository.saveOrUpdate(indirectTaxNature);
		
		return true;
	}



	/**
	 * Replicates an indirect tax type, including its rate split, cess, HSN fields and
	 * reverse-charge flag, under the sender's key triple.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
	public boolean addChangeIndirectTaxTypeeMaster(IndirectTaxTypeMasterEntity indirectTaxTypeMasterEntity) {

		IndirectTaxType indirectTaxType = new IndirectTaxType();
		IndirectTaxTypeId indirectTaxTypeId = new  IndirectTaxTypeId();

		indirectTaxTypeId.setCompCode(indirectTaxTypeMasterEntity.getCompCode());
		indirectTaxTypeId.setTenantCode(indirectTaxTypeMasterEntity.getTenantCode());
		indirectTaxTypeId.setMasterCode(indirectTaxTypeMasterEntity.getMasterCode());

		indirectTaxType.setId(indirectTaxTypeId);
		indirectTaxType.setName(indirectTaxTypeMasterEntity.getName());
		// The overall percentage is passed through as received, without the BigDecimal conversion
		// applied to the split rates.
		indirectTaxType.setPercentage(indirectTaxTypeMasterEntity.getPercentage());
		indirectTaxType.setTaxNatureCode(indirectTaxTypeMasterEntity.getTaxNatureCode());
		indirectTaxType.setCancelFlag(indirectTaxTypeMasterEntity.isCancelFlag());
		// If the getter yields a double, BigDecimal.valueOf uses its shortest decimal text, so 0.1
		// is stored as 0.1 rather than the long binary expansion that new BigDecimal(double) would
		// give; the same holds for the other rate fields below.
		indirectTaxType.setCentralTaxPer(BigDecimal.valueOf(indirectTaxTypeMasterEntity.getCentralTaxPer()));
		indirectTaxType.setCessPer(BigDecimal.valueOf(indirectTaxTypeMasterEntity.getCessPer()));
		indirectTaxType.setGoodsOrService(indirectTaxTypeMasterEntity.isGoodsOrService());
		indirectTaxType.sethSNCode(indirectTaxTypeMasterEntity.gethSNCode());
		indirectTaxType.sethSNStatus(indirectTaxTypeMasterEntity.ishSNStatus());
		indirectTaxType.setStateTaxPer(BigDecimal.valueOf(indirectTaxTypeMasterEntity.getStateTaxPer()));
		indirectTaxType.setInterStateTax(BigDecimal.valueOf(indirectTaxTypeMasterEntity.getInterStateTax()));
		indirectTaxType.setReverseChargeApplicable(indirectTaxTypeMasterEntity.isReverseChargeApplicable());

		try {
			accountingDataRepository.saveOrUpdate(indirectTaxType);
		} catch (HibernateException ex) {
			throw new AcmeException("Account IndirectTaxType can not save"+ex);
		}

		return true;
	}



	/**
	 * Replicates an income tax section with its print name and TDS account code.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeIncomeTaxSectionsMaster(IncomeTaxSectionsMasterEntity incomeTaxSectionsMasterEntity) {

		IncomeTaxSectionsMaster incomeTaxSectionsMaster = new IncomeTaxSectionsMaster();
		IncomeTaxSectionsMasterId incomeTaxSectionsMasterId = new IncomeTaxSectionsMasterId();

		incomeTaxSectionsMasterId.setCompCode(incomeTaxSectionsMasterEntity.getCompCode());
		incomeTaxSectionsMasterId.setTenantCode(incomeTaxSectionsMasterEntity.getTenantCode());
		incomeTaxSectionsMasterId.setMasterCode(incomeTaxSectionsMasterEntity.getMasterCode());
		incomeTaxSectionsMaster.setId(incomeTaxSectionsMasterId);
		incomeTaxSectionsMaster.setName(incomeTaxSectionsMasterEntity.getName());
		incomeTaxSectionsMaster.setPrintAs(incomeTaxSectionsMasterEntity.getPrintAs());
		// Forced to false whatever the sender holds, so re-sending a cancelled section stores it
		// as not cancelled.
		incomeTaxSectionsMaster.setCancelFlag(false);		
		incomeTaxSectionsMaster.setTdsAccountCode(incomeTaxSectionsMasterEntity.getTdsAccountCode());


		try
		{
			accountingDataRepository.saveOrUpdate(incomeTaxSectionsMaster);
		}
		catch (HibernateException ex)
		{
			throw new AcmeException("Account IncomeTaxSectionsMaster can not save"+ex);
		}

		return true;
	}



	/**
	 * Replicates one tax slab for a constitution; the slab amount and all percentage fields are
	 * converted with BigDecimal.valueOf.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeConstitutionwiseTaxSlabsMaster(ConstitutionwiseTaxSlabsMasterEntity constitutionwiseTaxSlabsMasterEntity) {

		ConstitutionwiseTaxSlabsMaster constitutionwiseTaxSlabsMaster = new ConstitutionwiseTaxSlabsMaster();
		ConstitutionwiseTaxSlabsMasterId constitutionwiseTaxSlabsMasterId = new ConstitutionwiseTaxSlabsMasterId();
		constitutionwiseTaxSlabsMasterId.setCompCode(constitutionwiseTaxSlabsMasterEntity.getCompCode());
		constitutionwiseTaxSlabsMasterId.setTenantCode(constitutionwiseTaxSlabsMasterEntity.getTenantCode());
		constitutionwiseTaxSlabsMasterId.setMasterCode(constitutionwiseTaxSlabsMasterEntity.getMasterCode());
		constitutionwiseTaxSlabsMaster.setId(constitutionwiseTaxSlabsMasterId);
		// Like the section and constitution masters, a slab is always written as not cancelled by
		// this path.
		constitutionwiseTaxSlabsMaster.setCancelFlag(false);
		constitutionwiseTaxSlabsMaster.setCessPercent(BigDecimal.valueOf(constitutionwiseTaxSlabsMasterEntity.getCessPercent()));
		constitutionwiseTaxSlabsMaster.setConstitutionCode(constitutionwiseTaxSlabsMasterEntity.getConstitutionCode());
		constitutionwiseTaxSlabsMaster.setSlabAmount(BigDecimal.valueOf(constitutionwiseTaxSlabsMasterEntity.getSlabAmount()));
		constitutionwiseTaxSlabsMaster.setSurChargePercent(BigDecimal.valueOf(constitutionwiseTaxSlabsMasterEntity.getSurChargePercent()));
		constitutionwiseTaxSlabsMaster.setTaxPercent(BigDecimal.valueOf(constitutionwiseTaxSlabsMasterEntity.getTaxPercent()));
		constitutionwiseTaxSlabsMaster.setTaxPercentageWithoutPan(BigDecimal.valueOf(constitutionwiseTaxSlabsMasterEntity.getTaxPercentageWithoutPanNo()));	


		try
		{
			accountingDataRepository.saveOrUpdate(constitutionwiseTaxSlabsMaster);
		}
		catch (HibernateException ex)
		{
			throw new AcmeException("Account ConstitutionwiseTaxSlabsMaster can not save"+ex);
		}

		return true;
	}



	/**
	 * Replicates an income tax constitution, linking it to a section code and storing its amount
	 * limit as a BigDecimal.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)	
	public boolean addChangeIncomeTaxConstitutionsMaster(IncomeTaxConstitutionsMasterEntity incomeTaxConstitutionsMasterEntity) {

		IncomeTaxConstitutionsMaster incomeTaxConstitutionsMaster = new IncomeTaxConstitutionsMaster();
		IncomeTaxConstitutionsMasterId incomeTaxConstitutionsMasterId = new IncomeTaxConstitutionsMasterId();
		incomeTaxConstitutionsMasterId.setCompCode(incomeTaxConstitutionsMasterEntity.getCompCode());
		incomeTaxConstitutionsMasterId.setTenantCode(incomeTaxConstitutionsMasterEntity.getTenantCode());
		incomeTaxConstitutionsMasterId.setMasterCode(incomeTaxConstitutionsMasterEntity.getMasterCode());
		incomeTaxConstitutionsMaster.setId(incomeTaxConstitutionsMasterId);
		incomeTaxConstitutionsMaster.setAmountLimit(BigDecimal.valueOf(incomeTaxConstitutionsMasterEntity.getAmountLimit()));
		// Forced to false; a cancelled state can only be written afterwards, through
		// updateCancelRestoreFlagStatus.
		incomeTaxConstitutionsMaster.setCancelFlag(false);
		incomeTaxConstitutionsMaster.setName(incomeTaxConstitutionsMasterEntity.getName());
		incomeTaxConstitutionsMaster.setPrintAs(incomeTaxConstitutionsMasterEntity.getPrintAs());
		incomeTaxConstitutionsMaster.setSectionCode(incomeTaxConstitutionsMasterEntity.getSectionCode());
		incomeTaxConstitutionsMaster.setType(incomeTaxConstitutionsMasterEntity.getType());

		try
		{
			accountingDataRepository.saveOrUpdate(incomeTaxConstitutionsMaster);
		}
		catch (HibernateException ex)
		{
			throw new AcmeException("Account IncomeTaxConstitutionsMaster can not save"+ex);
		}

		return true;
	}


	/**
	 * Replicates an employee with only name, employee id and type. Like every method below without
	 * its own annotation, it runs under the class-level transactional setting.
	 */
	@Override
	public boolean addChangeAccountEmployeeMster(EmployeeMasterEntity employeeMasterEntity) {
		

		EmployeeMaster employeeMaster = new EmployeeMaster();
		EmployeeMasterId employeeMasterId = new EmployeeMasterId();

		employeeMasterId.setCompCode(employeeMasterEntity.getCompCode());
		employeeMasterId.setTenantCode(employeeMasterEntity.getTenantCode());
		employeeMasterId.setMasterCode(employeeMasterEntity.getMasterCode());

		employeeMaster.setId(employeeMasterId);
		employeeMaster.setName(employeeMasterEntity.getName());
		employeeMaster.setEmployeeId(employeeMasterEntity.getEmpId());
		employeeMaster.setEmployeeType(employeeMasterEntity.getEmpType());
		try {
			accountingDataRepository.saveOrUpdate(employeeMaster);
		} catch (HibernateException ex) {
			throw new AcmeException("Attribute Picklist  Master  can not save"+ex);
		} 
		return true;
	}


	/**
	 * Saves the caller's GstnNosOfAccount object as given, with no copying or key building, so its
	 * key is whatever the caller set.
	 */
	@Override
	public boolean addChangeAccountGstnMaster(GstnNosOfAccount gstnNosOfAccount) {

		try {
			accountingDataRepository.saveOrUpdate(gstnNosOfAccount);
		} catch (HibernateException ex) {
			throw new AcmeException("GstnNosOfAccount Master can not save"+ex);
		}
		return true;
	}


	/**
	 * The same pass-through save for the caller's OurGstnNos object; a HibernateException is
	 * converted as in the other methods.
	 */
	@Override
	public boolean addChangeOurGstnMaster(OurGstnNos ourGstnNos) {
		
		try {
			accountingDataRepository.saveOrUpdate(ourGstnNos);
		} catch (HibernateException ex) {
			throw new AcmeException("ourGstnNos Master can not save"+ex);
		}
		return true;
	}


	/**
	 * The same pass-through save for the caller's StateMaster object.
	 */
	@Override
	public boolean addChangeAccountStateMaster(StateMaster stateMaster) {

		try {
			accountingDataRepository.saveOrUpdate(stateMaster);
		} catch (HibernateException ex) {
			throw new AcmeException("ourGstnNos Master can not save"+ex);
		}
		return true;
	}


	@Override
	public boolean addChangeIndirectTaxAccountMaster(IndirectTaxAccounts  indirectTaxAccounts) {

		// No try block here, so a HibernateException leaves unconverted and still rolls back the
		// transaction.
		accountingDataRepository.saveOrUpdate(indirectTaxAccounts);
		return true;
	}


	/**
	 * Replicates an item type with its four labelling and weight limits copied unchanged. Nothing
	 * here checks that the bottom label limit stays below the upper one.
	 */
	@Override
	public boolean addChangeItemTypeMaster(ItemTypeMasterEntity itemTypeMasterEntity) {

		ItemTypeMaster itemTypeMaster = new ItemTypeMaster();
		ItemTypeMasterId itemTypeMasterId = new ItemTypeMasterId();

		itemTypeMasterId.setCompCode(itemTypeMasterEntity.getCompCode());
		itemTypeMasterId.setTenantCode(itemTypeMasterEntity.getTenantCode());
		itemTypeMasterId.setMasterCode(itemTypeMasterEntity.getMasterCode());
		itemTypeMaster.setId(itemTypeMasterId);
		itemTypeMaster.setName(itemTypeMasterEntity.getName());
		itemTypeMaster.setCancelFlag(itemTypeMasterEntity.isCancelFlag());
		itemTypeMaster.setLabelingWtErrorLimit(itemTypeMasterEntity.getLabelingErrorLimit());
		itemTypeMaster.setWtErrorLimit(itemTypeMasterEntity.getWtErrorLimit());
		itemTypeMaster.setLabelNoBottomLimit(itemTypeMasterEntity.getLabelNoBottomLimit());
		itemTypeMaster.setLabelNoUpperLimit(itemTypeMasterEntity.getLabelNoUpperLimit());

		try {
			accountingDataRepository.saveOrUpdate(itemTypeMaster);		

		} catch (HibernateException ex) {
			// As with the fixed asset methods, the HibernateException's cause is chained through a
			// SQLException rather than appended to the message.
			throw new AcmeException("Accounts Item Type Master Can Not Save",new SQLException(ex.getCause()));
		}

		return true;

	}

	/**
	 * Replicates an item accounting group with only its description and cancel flag, under the
	 * sender's key triple.
	 */
	@Override
	public boolean addChangeItemAccountingGroupMaster(ItemAccountingGroupMasterEntity itemAccountingGroupMasterEntity) {

		ItemAccountingGroupMaster itemAccountingGroupMaster = new ItemAccountingGroupMaster();
		ItemAccountingGroupMasterId itemAccountingGroupMasterId = new ItemAccountingGroupMasterId();

		itemAccountingGroupMasterId.setCompCode(itemAccountingGroupMasterEntity.getCompCode());
		itemAccountingGroupMasterId.setTenantCode(itemAccountingGroupMasterEntity.getTenantCode());
		itemAccountingGroupMasterId.setMasterCode(itemAccountingGroupMasterEntity.getMasterCode());

		itemAccountingGroupMaster.setId(itemAccountingGroupMasterId);
		itemAccountingGroupMaster.setCancelFlag(itemAccountingGroupMasterEntity.isCancelFlag());
		itemAccountingGroupMaster.setDescription(itemAccountingGroupMasterEntity.getDescription());

		try {
			accountingDataRepository.saveOrUpdate(itemAccountingGroupMaster);		

		} catch (HibernateException ex) {
			throw new AcmeException("Accounts Item Accounting Group Master Can Not Save",new SQLException(ex.getCause()));
		}

		return true;
	}


	/**
	 * Changes only the PAN of an existing account master. The row is loaded with the current
	 * tenant's company and tenant codes plus the given master code, its PAN is replaced, and the
	 * loaded object is saved back, so its other columns keep their stored values.
	 */
	@Override
	public boolean updatePanNo(int masterCode, String panNo) {
		
		
		AccountsMasterId accounetmasterId=new AccountsMasterId();
		// The tenant identity is read from the repository for both key parts, so a caller can only
		// reach account masters of the current tenant.
		accounetmasterId.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
		accounetmasterId.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
		accounetmasterId.setMasterCode(masterCode);
		
		AccountsMaster accountsMasterEntity = this.accountingDataRepository.getById(AccountsMaster.class, accounetmasterId);
		// The value is stored as given; no format check or null check on panNo happens here.
		accountsMasterEntity.setPanNo(panNo);		
		this.accountingDataRepository.saveOrUpdate(accountsMasterEntity);
		// Returns true once the update has been saved.
		return true;
	}



}
