/*
 * Adds 1 to the amount of each accEntryType 1 AccountsTransaction row of one document, limited to
 * the current tenant, company and financial year. The change runs as a bulk HQL update in its own
 * transaction.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.data.model.AcmeException;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class updateAccountTransactionServiceImpl extends BaseTransactionServiceForAccount implements updateAccountTransactionService{

	private AccountingDataRepository accountingDataRepository;
	
	@Autowired
	public updateAccountTransactionServiceImpl(AccountingDataRepository accountingDataRepository) {
		super();
		this.accountingDataRepository = accountingDataRepository;
	}
		/**
		 * REQUIRES_NEW commits or rolls back independently of any caller transaction. rollbackFor
		 * Exception rolls back on any exception, checked or unchecked.
		 */
		@Override
		@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
		public void updateAccountTransactionOfAmount(long docOwnCode) {
			String updateAcctransaction =" UPDATE AccountsTransaction at SET at.amount = amount+1 " +
			              " WHERE at.compCode =:compCode" +
					      " AND at.tenantCode =:tenantCode" +
					      " AND at.accEntryType =1 " +
					      " AND at.documentOwnCode =:docOwnCode" +
			              " AND at.finYearCode=:finYearCode ";
			
			Query updateQuery = accountingDataRepository.createQuery(updateAcctransaction);  
			updateQuery.setParameter("docOwnCode",docOwnCode);
			updateQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			updateQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			updateQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			// A failure is printed and rethrown wrapped in AcmeException with the cause's text, so
			// this transaction rolls back and the caller sees the error. Zero matching rows is not
			// treated as an error.
			try {
				updateQuery.executeUpdate();  
			return;	
			} catch (Exception e) {
				e.printStackTrace();
				throw new AcmeException("Can Not update Amount  :-"+ e );
			} 
			
		}
}
