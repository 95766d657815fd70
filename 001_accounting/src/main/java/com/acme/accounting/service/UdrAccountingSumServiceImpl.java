/*
 * Runs caller-supplied HQL for one document date and a list of document owner codes. It binds the
 * company, tenant and (for sums) financial-year values taken from the repository's tenant
 * identity, and returns each row as a map keyed by column alias.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @UdrAccountingSumServiceImpl: class is implements UDR fields sum Query
 *
 */
@Service
public class UdrAccountingSumServiceImpl extends BaseTransactionServiceForAccount implements UdrAccountingSumService {

	@Autowired
	private AccountingDataRepository accountingDataRepository;

	@Override
	public List<Map<String, Object>> getAccountsSumFieldsResultForDay(String queryStr, LocalDate docDate,
			List<Long> ownCodeList) {
		// queryStr must declare compCode, tenantCode, finYearCode, documentDate and
		// docOwnCodeList, because Hibernate rejects binding a name the query lacks.
		Query hqlQuery = accountingDataRepository.createQuery(queryStr);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("documentDate", docDate);
		hqlQuery.setParameterList("docOwnCodeList", ownCodeList);

		// Each row becomes a map from the query's column aliases to their values.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return hqlQuery.list();
	}

	@Override
	public List<Map<String, Object>> getAccountsVoucherFieldsResultForDay(String queryStr, LocalDate docDate,
			List<Long> ownCodeList) {
		// Binds no finYearCode, so queryStr must declare only the other four named parameters.
		Query hqlQuery = accountingDataRepository.createQuery(queryStr);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentDate", docDate);
		hqlQuery.setParameterList("docOwnCodeList", ownCodeList);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return hqlQuery.list();
	}

}
