/*
 * Reads one fixed asset's details for the current tenant and company. Both methods reject a code
 * of zero or less with AcmeException. Each then takes the tenant and company codes from the
 * repository's tenant identity and runs one HQL query keyed on the asset code. The rows come back
 * as maps keyed by the select aliases. The first method returns the asset's own fields plus its
 * group's account code and account name, and the second returns the fields of the asset's group.
 * The injected repository is the only state the two methods share.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FixedAssetsMasterServiceImpl extends BaseTransactionServiceForAccount implements
		FixedAssetsMasterService {
	/**
	 * Set once by constructor injection; it supplies the tenant identity and creates every query
	 * in this class.
	 */
	private AccountingDataRepository accountingDataRepository;

	@Autowired
	public FixedAssetsMasterServiceImpl(AccountingDataRepository accountingDataRepository) {

		this.accountingDataRepository = accountingDataRepository;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getFixedAssetDetails(int fixedAssetCode) {

		// The check runs before any database access, so 0 or -5 throws at once and no query is
		// built.
		if (fixedAssetCode <= 0) {
			throw new AcmeException("Valid Fixed Asset Code not received ");
		}

		// Read once and used for both the tenant code and the company code parameters below.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// Group and account rows are matched on master code plus tenant and company, so a record
		// from another tenant that has the same master code does not join.
		String hqlQueryBuilder = " select"
// Fixed Asset Fields
				+ " asset.name as fixedAsset, "
				+ " asset.id.masterCode as fixedAssetCode, "
				+ " asset.entryCode as entryCode, "
				+ " asset.groupCode as groupCode, "
				+ " asset.groupName as groupName, "
				+ " asset.inventoryItemCode as inventoryItemCode, "
				+ " asset.inventoryItemName as inventoryItemName, "
				+ " asset.itemCategoryCode as itemCategoryCode, "
				+ " asset.itemCategoryName as itemCategoryName, "
				+ " asset.depreciationAllowed as depreciationAllowed, "
				+ " asset.depreciationMethod as depreciationMethod, "
				+ " asset.lifeSpanOfAsset as lifeSpanOfAsset, "
// Asset Group
				+ " assetGroup.accountCode as accountCode, "
// Accounts Master
				+ " accountsMaster.name as accountName "
				+ " from FixedAssetsMaster asset "
				+ " join FixedAssetsGroupMaster assetGroup on asset.groupCode = assetGroup.id.masterCode and asset.id.tenantCode = assetGroup.id.tenantCode and asset.id.compCode = assetGroup.id.compCode "
				+ "left join AccountsMaster accountsMaster on assetGroup.accountCode = accountsMaster.id.masterCode and assetGroup.id.tenantCode = accountsMaster.id.tenantCode and assetGroup.id.compCode = accountsMaster.id.compCode "
				+ "where asset.id.tenantCode = :tenantCode "
				+ " and asset.id.compCode = :compCode "
				+ " and asset.id.masterCode = :assetCode ";

		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("assetCode", fixedAssetCode);
		// Turns each result tuple into a map keyed by the select aliases, which is the shape the
		// unchecked return type relies on.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getGroupDetailsByFixedAssetMasterCode(int fixedAssetCode) {

		if (fixedAssetCode <= 0) {
			throw new AcmeException("Valid Fixed Asset Code not received ");
		}

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// The query starts from the asset rather than the group, since the caller knows only the
		// asset code.
		String hqlQueryString = " select" + " assetGroup.name as fixedAssetGroupName, "
				+ " assetGroup.id.masterCode as fixedAssetGroupCode, "
				+ " assetGroup.entryCode as entryCode, "
				+ " assetGroup.accountCode as accountCode, "
				+ " assetGroup.depreciationAccountCode as depreciationAccountCode, "
				+ " assetGroup.pnlAccountCode as pnlAccountCode, "
				+ " assetGroup.depreciationAllowed as depreciationAllowed, "
				+ " assetGroup.depreciationMethod as depreciationMethod "
				+ " from FixedAssetsMaster asset "
				+ " join FixedAssetsGroupMaster assetGroup on asset.id.compCode =assetGroup.id.compCode and asset.id.tenantCode = assetGroup.id.tenantCode and asset.groupCode = assetGroup.id.masterCode "
				+ "where asset.id.tenantCode = :tenantCode " + " and asset.id.compCode = :compCode "
				+ " and asset.id.masterCode = :assetCode ";

		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryString);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("assetCode", fixedAssetCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
}
