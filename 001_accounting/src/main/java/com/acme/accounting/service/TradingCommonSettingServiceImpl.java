/*
 * Runs one HQL query over TradingCommonSetting for the current tenant and company. It returns each
 * row as a map keyed by the aliases ownCode, field1, settingValue and description.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TradingCommonSettingServiceImpl implements TradingCommonSettingService{

	AccountingDataRepository accountingDataRepository;
	
	@Autowired
	public TradingCommonSettingServiceImpl(AccountingDataRepository accountingDataRepository) {
		this.accountingDataRepository=accountingDataRepository;
	}
	@SuppressWarnings("deprecation")
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public List<Map<String, Object>> selectData(int settingValue) {
		
		String settingStr="";
		
		final StringBuilder queryString = new StringBuilder(225);
	    
		// Only a positive value adds the filter; zero or a negative value returns every setting of
		// the tenant and company.
		if(settingValue>0)
			settingStr= " AND t.settingValue =:settingValue ";

		queryString.append(" SELECT "+ 
							"  t.ownCode AS ownCode, "+
							"  t.field1 AS field1, "+
							"  t.settingValue AS settingValue , "+
							"  t.description AS description "+
							" FROM "+
							"  TradingCommonSetting t "+
							" WHERE "+ 
							"  t.compCode=:compCode "+
							" AND t.tenantCode=:tenantCode "+
							 settingStr);
	    
	    final Query hqlQuery=accountingDataRepository.createQuery(queryString.toString());
	    
	    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
	    hqlQuery.setParameter("tenantCode",accountingDataRepository.getTenantIdentity().getTenantCode());
	    // This guard must match the one that adds the filter, because a named parameter that is
	    // unbound, or bound but absent from the query, makes the query fail.
	    if(settingValue>0)
	    	hqlQuery.setParameter("settingValue",settingValue);
	    
	    // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the AS aliases of the select.
	    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    List<Map<String, Object>> result = hqlQuery.list();
		
		return result;
	}

}
