/*
 * Reads and writes indirect-tax mappings, scoped to the current tenant and company, that link an
 * account to a tax type, tax account and discount account under a tax nature. The listing method
 * expands an entry group into its child groups through AccountMasterService. It then queries every
 * account in those groups with its mapping for one tax nature, and stamps each row with the
 * requested nature and group codes. The save method builds a mapping keyed by company, tenant, tax
 * nature and account and saves or updates it in a write transaction. The details method returns
 * one account's mapping, with account and tax-type names, as an alias-keyed map.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.IndirectTaxMapping;
import com.acme.accounting.core.persistence.IndirectTaxMappingId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.TaxTypeAccountSettingsModel;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountingTaxTypeAccountSettingsServiceImpl extends
		BaseTransactionServiceForAccount implements
		AccountingTaxTypeAccountSettingsService {

	private AccountingDataRepository accountingDataRepository;
	private AccountMasterService accountMasterService;

	/**
	 * Creates a new instance of AccountingTaxTypeAccountSettingsServiceImpl
	 * 
	 * @param accountingDataRepository
	 * @param accountMasterService
	 */

	@Autowired
	public AccountingTaxTypeAccountSettingsServiceImpl(
			final AccountingDataRepository accountingDataRepository,
			final AccountMasterService accountMasterService) {
		this.accountingDataRepository = accountingDataRepository;
		this.accountMasterService = accountMasterService;
	}

	@Override
	public List<TaxTypeAccountSettingsModel> getTaxTypeAccountSettingsList(
			final int taxNatureCode, final int acEntryGroupCode,
			final List<String> errorMessage) {

		// The returned codes fill the IN clause on the account entry group in the query below.
		final List<Integer> groupList = accountMasterService.getChildList(
				acEntryGroupCode,
				"com.acme.accounting.core.persistence.AccountsEntryGroup",
				false);
		List<TaxTypeAccountSettingsModel> taxTypeAccountSettingsModelList = new ArrayList<TaxTypeAccountSettingsModel>();
		List<TaxTypeAccountSettingsModel> taxTypeAccountSettingsModelList2 = new ArrayList<TaxTypeAccountSettingsModel>();

		// The LEFT JOINs keep every account of the groups even when it has no mapping, and
		// COALESCE turns its missing values into 0 or an empty string. The tax nature test sits in
		// the join condition rather than the WHERE clause, so an account mapped only under another
		// nature still appears with default values. Aliases c and d look up the tax account and
		// the discount account again in AccountsMaster to get their names.
		final String queryString = " SELECT "
				+ " a.id.masterCode AS accountCode, a.name AS accountName, "
				+ " COALESCE(i.taxTypeCode,0) AS taxTypeCode, COALESCE(b.name,'') AS taxTypeDesc, "
				+ " COALESCE(i.taxAccountCode,0) AS taxTypeAccountCode, "
				+ " COALESCE(c.name,'') AS taxTypeAccountDesc, COALESCE(b.percentage,0) AS taxPercentage , "
				+ " COALESCE(i.baseAmountType,0) AS baseAmountType "
				+ " ,COALESCE(d.name,'') AS discountAccountDesc,COALESCE(i.discountAccountCode,0) AS discountAccountCode "
				+ " FROM AccountsMaster a "
				+ " LEFT JOIN "
				+ " IndirectTaxMapping "
				+ " i "
				+ " ON "
				+ " a.id.masterCode  = i.id.accountCode "
				+ " AND i.id.taxNatureCode  =:taxNatureCode "
				+ " AND a.id.compCode = i.id.compCode AND a.id.tenantCode = i.id.tenantCode "
				+ " LEFT JOIN IndirectTaxType " + " b " + " ON i.taxTypeCode "
				+ " = b.id.masterCode "
				+ " AND b.id.compCode = i.id.compCode AND b.id.tenantCode = i.id.tenantCode "
				+ " LEFT JOIN " + " AccountsMaster" + " c "
				+ " ON c.id.masterCode =i.taxAccountCode "
				+ " AND c.id.compCode = i.id.compCode AND c.id.tenantCode = i.id.tenantCode "
				+ " LEFT JOIN " + " AccountsMaster" + " d "
				+ " ON d.id.masterCode =i.discountAccountCode "
				+ " AND d.id.compCode = i.id.compCode AND d.id.tenantCode = i.id.tenantCode "
				+ " WHERE a.entrygroupcode in (:acEntryGroupCode) and a.id.compCode =:compCode and a.id.tenantCode =:tenantCode ";

		final Query hqlQuery = accountingDataRepository
				.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository
				.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository
				.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("taxNatureCode", taxNatureCode);
		hqlQuery.setParameterList("acEntryGroupCode", groupList);

		hqlQuery.setResultTransformer(Transformers
				.aliasToBean(TaxTypeAccountSettingsModel.class));
		// With no rows the initial empty list stays, so the loop is skipped and an empty list is
		// returned.
		if (!hqlQuery.list().isEmpty()) {

			taxTypeAccountSettingsModelList = hqlQuery.list();

		}

		for (final TaxTypeAccountSettingsModel taxTypeAccountSettingsModel1 : taxTypeAccountSettingsModelList) {
			TaxTypeAccountSettingsModel taxTypeAccountSettingsModel = new TaxTypeAccountSettingsModel();
			taxTypeAccountSettingsModel = taxTypeAccountSettingsModel1;
			// The entry code set here is the requested group, even for accounts that belong to one
			// of its child groups.
			taxTypeAccountSettingsModel.setTaxNatureCode(taxNatureCode);
			taxTypeAccountSettingsModel.setAcEntryCode(acEntryGroupCode);
			taxTypeAccountSettingsModelList2
					.add(taxTypeAccountSettingsModel);

		}

		return taxTypeAccountSettingsModelList2;

	}

	/**
	 * Write transaction on the accounting transaction manager, and any exception rolls it back.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean saveOrUpdateTaxAccountCode(final int taxNatureCode,
			final int accountCode, final int taxTypeCode,
			final int taxTypeAccountCode, final BigDecimal taxPercentage,
			final int discountAccountCode, final List<String> errorMessage) {
		boolean flag =false;
		// The mapping is built fresh rather than loaded, and it is keyed by company, tenant, tax
		// nature and account. So there is at most one mapping per account and nature, and saving
		// again with the same four values targets the same row.
		final IndirectTaxMapping indirectTaxMapping = new IndirectTaxMapping();
		final IndirectTaxMappingId indirectTaxMappingId = new IndirectTaxMappingId();
		indirectTaxMappingId.setCompCode(accountingDataRepository
				.getTenantIdentity().getCompCode());
		indirectTaxMappingId.setTenantCode(accountingDataRepository
				.getTenantIdentity().getTenantCode());
		indirectTaxMappingId.setTaxNatureCode(taxNatureCode);
		indirectTaxMappingId.setAccountCode(accountCode);
		indirectTaxMapping.setId(indirectTaxMappingId);
		indirectTaxMapping.setTaxTypeCode(taxTypeCode);
		indirectTaxMapping.setTaxAccountCode(taxTypeAccountCode);
		// The percentage is stored on the mapping. The listing query reads its percentage from the
		// tax type instead, while the details query reads this stored one.
		indirectTaxMapping.setTaxPercentage(taxPercentage);
		indirectTaxMapping.setDiscountAccountCode(discountAccountCode);

		try {
			accountingDataRepository.saveOrUpdate(indirectTaxMapping);
			flag = true;
		} catch (HibernateException ex) {

			// A Hibernate failure is rethrown as AcmeException carrying the original text, so the
			// method never returns false: it either returns true or throws, and the transaction
			// rolls back.
			throw new AcmeException("Record not updated in Indirect Tax Mapping"
					+ ex);
		}
		// The returned flag is true once the mapping has been saved.
		return flag;

	}

	@Override
	public Map<String, Object> getAccountTaxDetails(final int accountCode,
			final List<String> listofMessage) {

		Map<String, Object> resultMap = new HashMap<String, Object>();

		// Inner joins mean a mapping is returned only if its account, tax account and tax type all
		// have master rows, so COALESCE then covers only names that are null.
		final String queryString = "select a.id.accountCode as accCode "
				+ " ,coalesce(b.name,'') as accName, a.taxTypeCode as taxType "
				+ " ,a.taxPercentage as taxPercentage , a.taxAccountCode as taxAccCode "
				+ " ,coalesce(c.name,'') as taxAccName ,"
				+ " coalesce(d.name,'') as taxTypeName "
				+ " from IndirectTaxMapping a join AccountsMaster b ON "
				+ " a.id.compCode = b.id.compCode and a.id.tenantCode = b.id.tenantCode "
				+ " and a.id.accountCode =b.id.masterCode "
				+ " join AccountsMaster c on a.id.compCode = c.id.compCode "
				+ "and  a.id.tenantCode = c.id.tenantCode and a.taxAccountCode = c.id.masterCode "
				+ " join IndirectTaxType d on a.id.compCode = d.id.compCode "
				+ " and a.id.tenantCode = d.id.tenantCode and d.id.masterCode = a.taxTypeCode "
				+ " where a.id.compCode =:compCode and a.id.tenantCode =:tenantCode "
				+ " and a.id.accountCode =:accountCode ";

		final Query hqlQuery = accountingDataRepository
				.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository
				.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository
				.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// uniqueResult gives null when the account has no mapping, so callers receive null rather
		// than the empty map created above. An account mapped under more than one tax nature
		// yields several rows, and uniqueResult then throws.
		resultMap = (Map<String, Object>) hqlQuery.uniqueResult();

		return resultMap;
	}

}
