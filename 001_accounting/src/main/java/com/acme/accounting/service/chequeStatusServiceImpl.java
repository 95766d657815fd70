/*
 * Looks up the reconciliation status of one cheque number for a set of documents in the current
 * tenant, company and financial year. getChequeStatusFromAccount joins instrument details to their
 * non-cancelled account transactions and matches the cheque number with payment type 4. It returns
 * one map per row holding chqStatus, reconciliationdate and documentOwnCode.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.data.model.AcmeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class chequeStatusServiceImpl extends BaseTransactionServiceForAccount implements ChequeStatusService {
	
	@Autowired
	AccountingDataRepository accountingDataRepository;  


	@Override
	public List<Map<String, Object>> getChequeStatusFromAccount (long chequeNo , List<Long> documentOwnCode , List<String> listofMessage)	{

		// Returns early, so the IN clause is never bound with an empty list.
		if(documentOwnCode.isEmpty()) {
			return  new ArrayList<>();
		}
	
  String[] msgStr=new String[2];
	List<Map<String, Object>> chequeStatusDetails =new ArrayList<>();
	
	// chqStatus is "Cleared" when isReconciled is 1, otherwise "Pending".
	String queryString=" SELECT (CASE WHEN  b.isReconciled = 1 THEN 'Cleared' ELSE 'Pending' END) as chqStatus "
			+ " ,b.reconciliationDate  as reconciliationdate, b.documentOwnCode as documentOwnCode "
			+ " FROM AccountsTransactionInstrumentDetail a "
			+ " JOIN AccountsTransaction b ON a.transactionOwnCode=b.ownCode "
			+ " AND b.cancelflag=:cancelflag "
			+ "  WHERE a.paymentType=:paymentType AND a.chequeNo=:chequeNo and a.finYearCode=:finYearCode and  a.compCode=:compCode and a.tenantCode=:tenantCode "
			+ " And  b.documentOwnCode in (:documentOwnCode) " ;
	
	Query hqlQuery = accountingDataRepository.createQuery(queryString);
	hqlQuery.setParameter("compCode" ,  accountingDataRepository.getTenantIdentity().getCompCode());
	hqlQuery.setParameter("tenantCode" ,  accountingDataRepository.getTenantIdentity().getTenantCode());
	hqlQuery.setParameter("finYearCode" , accountingDataRepository.getTenantIdentity().getFirmFinYearId() );
	hqlQuery.setParameter("chequeNo" ,  chequeNo);
	hqlQuery.setParameter("paymentType",Byte.valueOf("4"));
	hqlQuery.setParameter("cancelflag", false);
	hqlQuery.setParameterList("documentOwnCode", documentOwnCode);
	hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	
	List<Map<String,Object>> res = hqlQuery.list();
	
		
		// When no row matches, the method throws AcmeException instead of returning an empty list,
		// unlike the empty-input case above.
		if(res !=null && !res.isEmpty())
		{
			chequeStatusDetails = res;
				
		}
			
	
	if (chequeStatusDetails != null && !chequeStatusDetails.isEmpty())
	{
		return chequeStatusDetails;
	}
	throw new AcmeException("Cheque No Not Found");
	}
}
