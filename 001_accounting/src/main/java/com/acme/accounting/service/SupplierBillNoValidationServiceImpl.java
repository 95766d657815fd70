/*
 * Checks whether a supplier's bill number already appears on another non-cancelled accounting
 * transaction of the current company, tenant and financial year, for the same document master.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SupplierBillNoValidationServiceImpl extends BaseTransactionServiceForAccount implements SupplierBillNoValidationService {
	@Autowired
	private AccountingDataRepository accountingDataRepository;

	/**
	 * Counts AccountsTransaction rows with entry type 1, voucher type 2, the same GST reference
	 * number, opposite account name and document master code. It leaves out the document whose own
	 * code is passed, so a document being edited does not match itself.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public boolean getSupplierDetails(String billNo, String supplierName, long documentOwnCode, int docMasterCode) {
		long count = 0;
		String query=" SELECT count(*) "
				+ " FROM AccountsTransaction   "
				+ " WHERE compCode=:compCode AND tenantCode=:tenantCode AND finYearCode=:finYearCode "
				+ " AND accEntryType=:accEntryType AND voucherTypeCode = :voucherTypeCode AND cancelflag=:cancelflag "
				+ " AND gstReferenceDocNo=:billNo AND OppositeAccountName=:supplierName "
				+ " AND documentMasterCode=:documentMasterCode "
				+ " AND documentOwnCOde NOT IN(:documentOwnCode) ";
		Query hqlQuery = accountingDataRepository.createQuery(query);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("billNo", billNo);
		hqlQuery.setParameter("supplierName", supplierName);
		hqlQuery.setParameter("accEntryType", 1);
		hqlQuery.setParameter("voucherTypeCode", 2);
		hqlQuery.setParameter("cancelflag", false);
		hqlQuery.setParameter("documentMasterCode", docMasterCode);
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);

		// An HQL count(*) yields a Long; any count above zero, such as 1, makes the method return
		// true, meaning the bill number is already taken.
		count = (Long) hqlQuery.uniqueResult();
		
		if (count > 0) {

			return true;
		}

		return false;
	}

}
