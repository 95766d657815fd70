/*
 * Reads the data-source properties registered for the current tenant context's program key. It
 * returns the account, common and tenant JDBC URLs under fixed map keys.
 */
package com.acme.accounting.service;

import com.acme.common.core.component.TenantContext;
import com.acme.common.data.config.MasterCommonDataSourceService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.stereotype.Service;

@Service
public class AccountingUtilityServiceImpl extends
		BaseTransactionServiceForAccount implements AccountingUtilityService {

	@Override
	public Map<String, String> getAccountingDataBaseUrl(){
		// Insertion order is kept, so keys come out as the accounts, user and tenant databases; a
		// missing property becomes a null value.
		Map<String, String> db = new LinkedHashMap<>();
		String sProgramKey = TenantContext.getSProgramKey();
		Properties prop = MasterCommonDataSourceService
				.getPropertiesForSProgramKey(sProgramKey);
		db.put("accountsDatabase", prop.getProperty("JDBC_URL_FOR_ACCOUNT"));
		db.put("accountsUserDatabase", prop.getProperty("JDBC_URL_FOR_COMMON"));
		db.put("accountsTenantDatabase", prop.getProperty("JDBC_URL_FOR_TENANT"));
		return db;
	}
	

}
