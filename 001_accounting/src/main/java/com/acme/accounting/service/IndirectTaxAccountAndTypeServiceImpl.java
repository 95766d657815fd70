/*
 * Reads indirect tax setup with Hibernate HQL for the tenant and company held by the repository,
 * and returns one row as a map keyed by the query's aliases. Each lookup builds its query text,
 * binds the tenant and company codes from the repository's tenant identity plus the caller's
 * codes, and applies the alias-to-map transformer. It keeps only the first row, or returns null
 * when nothing matches. Two lookups join a tax mapping or tax type to its state-specific tax
 * accounts row, then join the accounts master ten times to fetch account names. The third reads
 * rates and input accounts for a tax type, with no state filter.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only state is the injected repository, which every method uses both to
 * create queries and to read tenant and company codes.
 */
@Service
public  class IndirectTaxAccountAndTypeServiceImpl extends BaseTransactionServiceForAccount implements IndirectTaxAccountAndTypeService {

	
	/**
	 * Injected by Spring. It creates each query and supplies the tenant identity that binds
	 * tenantCode and compCode in all three lookups.
	 */
	@Autowired
	private AccountingDataRepository accountDataRepo;
	
	
	/**
	 * Looks up how an account maps to a tax nature, together with that mapping's tax type and the
	 * tax accounts for the given state. Returns null when no row passes the filters.
	 */
	@Override
	public Map<String, Object> indirectTaxAccountAndTypeDetails(int stateCode, int taxNatureCode,int accountCode) {
		// Every selected column is wrapped in COALESCE, so a missing joined row gives 0 or an
		// empty string instead of null. Join and filter conditions also compare COALESCE(...,0),
		// so a null code is treated as 0. Aliases A1 to A10 look up each account code's name in
		// the accounts master within the same company and tenant; a code with no master entry
		// gives '' as its name. Because the state filter reads the left-joined accounts row, a
		// mapping without a matching accounts row passes only when stateCode is 0.
		String hqlQueryBuilder = " SELECT COALESCE(M.id.taxNatureCode,0) AS taxNatureCode , " + 
				" COALESCE(M.id.accountCode,0) AS accountCode , " + 
				" COALESCE(M.taxTypeCode,0) AS taxTypeCode, " + 
				" COALESCE(M.taxAccountCode,0) AS taxAccountCode , " + 
				" COALESCE(M.taxPercentage,0) AS taxPercentage, " + 
				" COALESCE(M.baseAmountType,0) AS baseAmountType , " + 
				" COALESCE(M.discountAccountCode,0) AS discountAccountCode, " + 
				" COALESCE(T.name,'') AS taxTypeName, " + 
				" COALESCE(T.percentage,0) AS percentage, " + 
				" COALESCE(T.cancelFlag,'') AS cancelflag, " + 
				" COALESCE(T.stateTaxPer,0) AS stateTaxPer, " + 
				" COALESCE(T.centralTaxPer,0) AS centralTaxPer, " + 
				" COALESCE(T.interStateTax,0) AS interStateTax , " + 
				" COALESCE(T.cessPer,0) AS cessPer, " + 
				" COALESCE(T.hSNCode,0) AS hsncode, " + 
				" COALESCE(T.reverseChargeApplicable,'') AS reverseChargeApplicable, " + 
				" COALESCE(T.goodsOrService,'') AS goodsOrService , " +
				" COALESCE(T.hSNStatus ,'') AS hsnstatus , "+
			
				" COALESCE(A.inputStaxAccountCode,0) AS inputStaxAccountCode , " + 
				" COALESCE(A.inputCtaxAccountCode,0) AS inputCtaxAccountCode , " + 
				" COALESCE(A.inputItaxAccountCode,0) AS  inputItaxAccountCode, " + 
				" COALESCE(A.outputStaxAccountCode,0) AS outputStaxAccountCode , " + 
				" COALESCE(A.outputCtaxAccountCode,0) AS outputCtaxAccountCode, " + 
				" COALESCE(A.outputItaxAccountCode,0) AS outputItaxAccountCode, " + 
				" COALESCE(A.reverseStaxAccountCode,0) AS reverseStaxAccountCode, " + 
				" COALESCE(A.reverseCtaxAccountCode,0) AS reverseCtaxAccountCode, " + 
				" COALESCE(A.inputCessAccountCode,0) AS inputCessAccountCode, " + 
				" COALESCE(A.outputCessAccountCode,0) AS outputCessAccountCode, " + 
				" COALESCE(A.cancelFlag,'') as taxAccountCancelFlag, " + 
				" COALESCE(A1.name,'') as inputCessAccountName, " + 
				" COALESCE(A2.name,'') AS outputCessAccountName, " + 
				" COALESCE(A3.name,'') AS inputStaxAccountName , " + 
				" COALESCE(A4.name,'') AS inputCtaxAccountName , " + 
				" COALESCE(A5.name,'') AS  inputItaxAccountName, " + 
				" COALESCE(A6.name,'') AS outputStaxAccountName , " + 
				" COALESCE(A7.name,'') AS outputCtaxAccountName, " + 
				" COALESCE(A8.name,'') AS outputItaxAccountName, " + 
				" COALESCE(A9.name,'') AS reverseStaxAccountName, " + 
				" COALESCE(A10.name,'') AS reverseCtaxAccountName " + 
				" FROM " + 
				" IndirectTaxMapping M " + 
				" LEFT JOIN IndirectTaxType T " + 
				"  ON COALESCE(T.taxNatureCode,0) = COALESCE(M.id.taxNatureCode,0) " + 
				"  AND COALESCE(T.id.masterCode,0) = COALESCE(M.taxTypeCode,0) " + 
				"  AND COALESCE(T.id.compCode,0) = COALESCE(M.id.compCode,0) " + 
				"  AND COALESCE(T.id.tenantCode,0) = COALESCE(M.id.tenantCode,0) " + 
				" LEFT JOIN IndirectTaxAccounts A " + 
				"  ON COALESCE(A.id.compCode,0) = COALESCE(M.id.compCode,0) " + 
				"  AND COALESCE(A.id.tenantCode,0) = COALESCE(M.id.tenantCode,0) " + 
				"  AND COALESCE(A.taxTypeCode,0) = COALESCE(T.id.masterCode,0) " + 
				" LEFT JOIN AccountsMaster A1 " + 
				"  ON COALESCE(A1.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A1.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A1.id.masterCode,0)=COALESCE(A.inputCessAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A2 " + 
				"  ON COALESCE(A2.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A2.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A2.id.masterCode,0)=COALESCE(A.outputCessAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A3 " + 
				"  ON COALESCE(A3.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A3.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A3.id.masterCode,0)=COALESCE(A.inputStaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A4 " + 
				"  ON COALESCE(A4.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A4.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A4.id.masterCode,0)=COALESCE(A.inputCtaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A5 " + 
				"  ON COALESCE(A5.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A5.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A5.id.masterCode,0)=COALESCE(A.inputItaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A6 " + 
				"  ON COALESCE(A6.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A6.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A6.id.masterCode,0)=COALESCE(A.outputStaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A7 " + 
				"  ON COALESCE(A7.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A7.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A7.id.masterCode,0)=COALESCE(A.outputCtaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A8 " + 
				"  ON COALESCE(A8.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A8.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A8.id.masterCode,0)=COALESCE(A.outputItaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A9 " + 
				"  ON COALESCE(A9.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A9.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A9.id.masterCode,0)=COALESCE(A.reverseStaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A10 " + 
				"  ON COALESCE(A10.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A10.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A10.id.masterCode,0)=COALESCE(A.reverseCtaxAccountCode,0) "+
				"  WHERE COALESCE(M.id.accountCode,0) =:accountCode " + 
				"  AND COALESCE(M.id.taxNatureCode,0) =:taxNatureCode " + 
				"  AND COALESCE(M.id.compCode,0) =:compCode " + 
				"  AND COALESCE(M.id.tenantCode,0) =:tenantCode"+
			    " AND COALESCE(A.stateCode,0) =:stateCode ";
				
			
		// Each named parameter in the text must be bound before list() runs. Five are bound below.
		Query hqlQuery=accountDataRepo.createQuery(hqlQueryBuilder);
		
		// Tenant and company are not caller arguments. They come from whatever tenant identity the
		// repository holds, so the same call gives different rows for different identities.
		hqlQuery.setParameter("tenantCode", accountDataRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountDataRepo.getTenantIdentity().getCompCode());
		// The caller's codes are compared with the coalesced key columns, so passing 0 also
		// matches a mapping stored with a null code.
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("taxNatureCode", taxNatureCode);
		hqlQuery.setParameter("stateCode", stateCode);
		
		
			// Turns each result row into a map from alias to value. The keys are therefore the AS
			// names exactly as spelled above, e.g. cancelflag, hsncode and hsnstatus in lower
			// case.
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> listOfResult = hqlQuery.list();
			
			// Only the first row is returned. The query has no ORDER BY, so if several rows match,
			// which one comes first is left to the database.
			if (listOfResult!=null&&listOfResult.size()>0){
				return listOfResult.get(0);
			}
		// Null rather than an empty map signals no match, so callers need a null check before
		// reading keys.
		return null;
	}
	
	
	/**
	 * Fetches the state, central and inter-state rates, the HSN code and the three input tax
	 * account codes for one tax type code.
	 */
	@Override
	public Map<String, Object> getGSTonAdvanceInfo(int masterCode) {
		// Unlike the other two lookups, this one uses an inner JOIN without COALESCE. A tax type
		// with no accounts row gives no result, and a null column stays null in the map. There is
		// no state filter, so when a type has accounts rows for several states, only one of them
		// comes back. The aliases inputSTaxAccountCode, inputCTaxAccountCode and
		// inputITaxAccountCode differ in case from the keys the other methods return.
		String sqlString=" SELECT a.stateTaxPer AS stateTaxPer,a.centralTaxPer AS centralTaxPer, " +
                 " a.interStateTax AS interStateTax ,a.hSNCode AS hSNCode, b.inputStaxAccountCode AS inputSTaxAccountCode, " +
                " b.inputCtaxAccountCode AS inputCTaxAccountCode,  b.inputItaxAccountCode AS inputITaxAccountCode " +
				" FROM IndirectTaxType AS a JOIN IndirectTaxAccounts As b"+
			" ON a.id.compCode = b.id.compCode AND a.id.tenantCode = b.id.tenantCode AND a.id.masterCode = b.taxTypeCode"+
			" WHERE a.id.compCode =:compCode"
			+ " AND a.id.tenantCode =:tenantCode AND a.id.masterCode = :masterCode";
		// Only three parameters are bound: tenantCode and compCode from the tenant identity, and
		// masterCode from the caller.
		Query hqlQuery=accountDataRepo.createQuery(sqlString);
		hqlQuery.setParameter("tenantCode", accountDataRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountDataRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("masterCode", masterCode);
		
		// Same alias-to-map conversion as above, so the keys are the aliases written in this
		// query.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> listOfResult = hqlQuery.list();
		// First row or null, with the same unordered choice as the other lookups.
		if (listOfResult!=null&&listOfResult.size()>0){
			return listOfResult.get(0);
		}
    return null;
	}


	
	
	/**
	 * Returns the same type and account columns as indirectTaxAccountAndTypeDetails, without the
	 * mapping columns. It starts from a tax type code instead of an account and tax nature.
	 */
	@Override
	public Map<String, Object> getIndirectTaxAccountAndTypeDetailsByTaxType(int stateCode, int taxType) {
		// The type filter is on A.taxTypeCode, a column of the left-joined accounts row. A type
		// with no accounts row can therefore match only when taxType and stateCode are both 0; for
		// other values the left join acts like an inner join. The name joins A1 to A10 and the ''
		// or 0 defaults work as in the first lookup.
		String hqlQueryBuilder = " SELECT COALESCE(T.name,'') AS taxTypeName, " + 
				" COALESCE(T.percentage,0) AS percentage, " + 
				" COALESCE(T.cancelFlag,'') AS cancelflag, " + 
				" COALESCE(T.stateTaxPer,0) AS stateTaxPer, " + 
				" COALESCE(T.centralTaxPer,0) AS centralTaxPer, " + 
				" COALESCE(T.interStateTax,0) AS interStateTax , " + 
				" COALESCE(T.cessPer,0) AS cessPer, " + 
				" COALESCE(T.hSNCode,0) AS hsncode, " + 
				" COALESCE(T.reverseChargeApplicable,'') AS reverseChargeApplicable, " + 
				" COALESCE(T.goodsOrService,'') AS goodsOrService , " +
				" COALESCE(T.hSNStatus ,'') AS hsnstatus , "+
			
				" COALESCE(A.inputStaxAccountCode,0) AS inputStaxAccountCode , " + 
				" COALESCE(A.inputCtaxAccountCode,0) AS inputCtaxAccountCode , " + 
				" COALESCE(A.inputItaxAccountCode,0) AS  inputItaxAccountCode, " + 
				" COALESCE(A.outputStaxAccountCode,0) AS outputStaxAccountCode , " + 
				" COALESCE(A.outputCtaxAccountCode,0) AS outputCtaxAccountCode, " + 
				" COALESCE(A.outputItaxAccountCode,0) AS outputItaxAccountCode, " + 
				" COALESCE(A.reverseStaxAccountCode,0) AS reverseStaxAccountCode, " + 
				" COALESCE(A.reverseCtaxAccountCode,0) AS reverseCtaxAccountCode, " + 
				" COALESCE(A.inputCessAccountCode,0) AS inputCessAccountCode, " + 
				" COALESCE(A.outputCessAccountCode,0) AS outputCessAccountCode, " + 
				" COALESCE(A.cancelFlag,'') as taxAccountCancelFlag, " + 
				" COALESCE(A1.name,'') as inputCessAccountName, " + 
				" COALESCE(A2.name,'') AS outputCessAccountName, " + 
				" COALESCE(A3.name,'') AS inputStaxAccountName , " + 
				" COALESCE(A4.name,'') AS inputCtaxAccountName , " + 
				" COALESCE(A5.name,'') AS  inputItaxAccountName, " + 
				" COALESCE(A6.name,'') AS outputStaxAccountName , " + 
				" COALESCE(A7.name,'') AS outputCtaxAccountName, " + 
				" COALESCE(A8.name,'') AS outputItaxAccountName, " + 
				" COALESCE(A9.name,'') AS reverseStaxAccountName, " + 
				" COALESCE(A10.name,'') AS reverseCtaxAccountName " + 
				" FROM " + 
				" IndirectTaxType T " + 
				" LEFT JOIN IndirectTaxAccounts A " + 
				"  ON COALESCE(A.id.compCode,0) = COALESCE(T.id.compCode,0) " + 
				"  AND COALESCE(A.id.tenantCode,0) = COALESCE(T.id.tenantCode,0) " + 
				"  AND COALESCE(A.taxTypeCode,0) = COALESCE(T.id.masterCode,0) " + 
				" LEFT JOIN AccountsMaster A1 " + 
				"  ON COALESCE(A1.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A1.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A1.id.masterCode,0)=COALESCE(A.inputCessAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A2 " + 
				"  ON COALESCE(A2.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A2.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A2.id.masterCode,0)=COALESCE(A.outputCessAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A3 " + 
				"  ON COALESCE(A3.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A3.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A3.id.masterCode,0)=COALESCE(A.inputStaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A4 " + 
				"  ON COALESCE(A4.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A4.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A4.id.masterCode,0)=COALESCE(A.inputCtaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A5 " + 
				"  ON COALESCE(A5.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A5.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A5.id.masterCode,0)=COALESCE(A.inputItaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A6 " + 
				"  ON COALESCE(A6.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A6.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A6.id.masterCode,0)=COALESCE(A.outputStaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A7 " + 
				"  ON COALESCE(A7.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A7.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A7.id.masterCode,0)=COALESCE(A.outputCtaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A8 " + 
				"  ON COALESCE(A8.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A8.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A8.id.masterCode,0)=COALESCE(A.outputItaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A9 " + 
				"  ON COALESCE(A9.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A9.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A9.id.masterCode,0)=COALESCE(A.reverseStaxAccountCode,0) " + 
				"  LEFT JOIN AccountsMaster A10 " + 
				"  ON COALESCE(A10.id.compCode,0) =COALESCE(A.id.compCode,0) " + 
				"  AND COALESCE(A10.id.tenantCode,0) = COALESCE(A.id.tenantCode,0) " + 
				"  AND COALESCE(A10.id.masterCode,0)=COALESCE(A.reverseCtaxAccountCode,0) "+
				"  WHERE COALESCE(A.taxTypeCode,0) =:taxTypeCode " + 
				"  AND COALESCE(T.id.compCode,0) =:compCode " + 
				"  AND COALESCE(T.id.tenantCode,0) =:tenantCode"+
			    " AND COALESCE(A.stateCode,0) =:stateCode ";
				
			
		// Four parameters are bound: tenantCode, compCode, taxTypeCode (from taxType) and
		// stateCode.
		Query hqlQuery=accountDataRepo.createQuery(hqlQueryBuilder);
		
		hqlQuery.setParameter("tenantCode", accountDataRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountDataRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("taxTypeCode", taxType);
		hqlQuery.setParameter("stateCode", stateCode);
		
		
			// The keys match the aliases above, e.g. hsncode and cancelflag in lower case.
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> listOfResult = hqlQuery.list();
			
			// As in the other lookups, only the first of any matching rows is kept, and null means
			// no match.
			if (listOfResult!=null&&listOfResult.size()>0){
				return listOfResult.get(0);
			}
		return null;
	}
	
}
