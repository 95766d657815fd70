/*
 * Links an accounting voucher to a daily cash consolidation record, creating that record when none
 * exists yet. maintainDailyCashConsolidation looks for a record matching the given location,
 * document date and voucher master code within the current company and tenant. If there is none,
 * it numbers a new one as the highest voucherNo plus one and saves it. It then writes the record's
 * ownCode onto the voucher through AccountRepository, all in one transaction that rolls back on
 * any Exception.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.DailyCashConsolidated;
import com.acme.accounting.data.repository.AccountRepository;
import com.acme.accounting.data.repository.AccountingDataRepository;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
*
* Service is used to update Daily Cash Consolidation
*/

@Service
public class DailyCashConsolidationServiceImpl extends BaseTransactionServiceForAccount
		implements DailyCashConsolidationService {

	private AccountingDataRepository accountingDataRepository;
	private AccountRepository accountRepository;


	/**
	 * Arg constructor
	 * @param accountingDataRepository
	 * @param accountRepository
	 */
	@Autowired
	public DailyCashConsolidationServiceImpl(AccountingDataRepository accountingDataRepository,
			AccountRepository accountRepository) {
		this.accountingDataRepository = accountingDataRepository;
		this.accountRepository = accountRepository;

	}
	
	
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void maintainDailyCashConsolidation(long voucherOwnCode, DailyCashConsolidated dailyCashConsolidated) {

		long consolidationOwnCode = getMatchingConsolidatedRecord(dailyCashConsolidated);

		// A result of 0 means no matching record was found.
		if (consolidationOwnCode == 0) {

			int docNo = getMaxDocNumber();
			// E.g. with a highest voucherNo of 41 the new record gets 42, and with no records yet
			// numbering starts at 1; the maximum spans the whole company and tenant, not one
			// location or date.
			docNo = docNo + 1;
			dailyCashConsolidated.setVoucherNo(docNo);
			consolidationOwnCode = addDailyCashConsolidation(dailyCashConsolidated);
		}	
		/** update accounting main table with cash consolidate code **/
		accountRepository.updateConslidationCode(voucherOwnCode, consolidationOwnCode);
	}
	
	/***
	 * get matchingConsolidatedRecord
	 */
	private long getMatchingConsolidatedRecord(DailyCashConsolidated dailyCashConsolidated) {
		long ownCode = 0;

		Criteria criteria = accountingDataRepository.createCriteria(DailyCashConsolidated.class);
		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("locationCode", dailyCashConsolidated.getLocationCode()))
				.add(Restrictions.eq("documentDate", dailyCashConsolidated.getDocumentDate()))
				.add(Restrictions.eq("voucherMasterCode", dailyCashConsolidated.getVoucherMasterCode()))
				.setProjection(Projections.property("ownCode"));

		// uniqueResult expects at most one record per company, tenant, location, date and voucher
		// master code; a null result leaves ownCode at 0.
		Object object = criteria.uniqueResult();

		if (object != null) {
			ownCode = ((Long) object).longValue();
		}

		return ownCode;
	}


	/**
	 * Maximum Document Number
	 */
	@Override
	public int getMaxDocNumber() {

		int docNo = 0;
		Criteria criteria = accountingDataRepository.createCriteria(DailyCashConsolidated.class);
		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.setProjection(Projections.max("voucherNo"));

		Object object = criteria.uniqueResult();

		if (object != null) {
			// A null maximum, as when the company and tenant have no records, leaves docNo at 0;
			// the cast expects voucherNo to be mapped as an Integer.
			docNo = ((Integer) object).intValue();
		}
		
		return docNo;
	}

	/***
	 * Add new Daily Cash Consolidation
	 */

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public long addDailyCashConsolidation(DailyCashConsolidated dailyCashConsolidateds) {

		DailyCashConsolidated newDailyCashConsolidated = new DailyCashConsolidated();
		newDailyCashConsolidated = accountingDataRepository.save(dailyCashConsolidateds);

		// The ownCode is read from the entity that save returns.
		return newDailyCashConsolidated.getOwnCode();
	}
}
