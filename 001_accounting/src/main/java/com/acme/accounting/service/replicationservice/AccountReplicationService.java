/*
 * Declares replication operations for accounting master data. Most methods take one master record,
 * as a shared commons entity, an accounting core persistence type or an inventory item type, and
 * return a boolean. The fixed asset methods take an untyped key-value map instead. The rest act on
 * a single account without passing the whole record: cancel or restore, and delete, keyed by
 * account code and company code, and a PAN update keyed by a numeric account id. No call order
 * between the methods is declared.
 */
package com.acme.accounting.service.replicationservice;

import com.acme.accounting.core.persistence.GstnNosOfAccount;
import com.acme.accounting.core.persistence.IndirectTaxAccounts;
import com.acme.accounting.core.persistence.OurGstnNos;
import com.acme.accounting.core.persistence.StateMaster;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.scm.EmployeeMasterEntity;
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

import java.util.Map;

/**
 * The interface declares no transaction, ordering or validation rules, so each implementation
 * decides how a replicated record is applied.
 */
public interface AccountReplicationService {

	/**
	 * Add and change share one method, so an implementation must accept both a new record and an
	 * existing one through the same argument; the boolean is the only outcome the signature
	 * exposes.
	 */
	public abstract boolean addChangeAccountMasterReplication(AccountsMasterEntity accountMaster);

	public abstract boolean addChangeAccountLocationMasterReplication(AccountLocationMasterEntity accountLocationMaster);

	public abstract boolean addChangeAccountBsGroupMasterReplication(AccountBsGroupEntity accountBsGroupEntity);

	public abstract boolean addChangeAccountEntryGroupReplication(AccountEntryGroupEntity accountEntryGroup);

	public abstract boolean addChangeAccountCostCenterReplication(CostCenterMasterEntity costCenterEntity);

	public abstract boolean addChangeAccountReferencePersonReplication(AccountsReferencePersonMasterEntity referencePersonMaster);

	/**
	 * The third parameter is an OperationType despite its name, so this one method serves both
	 * cancelling and restoring, for the account found by code within a company.
	 */
	public abstract void updateCancelRestoreFlagStatus( String accountCode,int compCode,OperationType canceled );

	/**
	 * Returns nothing, so a caller gets no result to check, unlike the add-or-change methods.
	 */
	public abstract void deleteAccountReplication(String accountCode,int compCode);

	public abstract boolean addChangeIndirectTaxNatureMaster(IndirectTaxNatureMasterEntity indirectTaxNatureMaster);

	public abstract boolean addChangeIndirectTaxTypeeMaster(IndirectTaxTypeMasterEntity indirectTaxTypeMaster);

	public abstract boolean addChangeIncomeTaxSectionsMaster(IncomeTaxSectionsMasterEntity incomeTaxSectionsMaster);

	public abstract boolean addChangeConstitutionwiseTaxSlabsMaster(ConstitutionwiseTaxSlabsMasterEntity constitutionWiseTaxSlabsMaster);

	public abstract boolean addChangeIncomeTaxConstitutionsMaster( IncomeTaxConstitutionsMasterEntity incomeTaxConstitution);

	public abstract boolean addChangeAccountEmployeeMster(EmployeeMasterEntity employeeMaster);

	/**
	 * This method and the next three take accounting core persistence types rather than the shared
	 * commons master entities used above.
	 */
	public abstract boolean addChangeAccountGstnMaster(GstnNosOfAccount gstnOfAccount);

	public abstract boolean addChangeOurGstnMaster(OurGstnNos ourGstnNos);

	public abstract boolean addChangeAccountStateMaster(StateMaster stateMaster);

	public abstract boolean addChangeIndirectTaxAccountMaster(IndirectTaxAccounts indirectTaxAccount);

	public abstract boolean addChangeItemTypeMaster(ItemTypeMasterEntity itemTypeMaster);

	public abstract boolean addChangeItemAccountingGroupMaster(ItemAccountingGroupMasterEntity itemAccountingGroup);

	/**
	 * Identifies the account by numeric id, not by code and company, and passes only the PAN
	 * string.
	 */
	public abstract boolean updatePanNo(int accountId, String panNo);
	
	/*For Fixed Asset Master Replication*/
	public abstract boolean addChangeFixedAssetMasterReplication(Map<String, Object> map);
	
	/*For Fixed Asset Group Master Replication*/
	public abstract boolean addChangeFixedAssetGroupMasterReplication(Map<String, Object> fixedAssetGroupMaster);
	
}
