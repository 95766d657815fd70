/*
 * Runs accounting year-end work by calling stored procedures through the injected repository's SQL
 * query support. The first operation passes the tenant's company and tenant codes, both year
 * codes, the last year's start and end dates, and the day before that start. The second calls a
 * different procedure, and only for copy options 1 or 3.
 */
package com.acme.accounting.service.yearend;

import com.acme.accounting.core.persistence.BaseEntityForAccount;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountingYearEndProcessImpl
		extends
			BaseTransactionServiceForAccount
		implements
			AccountingYearEndProcess,
			BaseEntityForAccount {

	/**
	 * Set only by the constructor; both operations issue their procedure calls through it.
	 */
	AccountingDataRepository accRepository;

	@Autowired
	public AccountingYearEndProcessImpl(AccountingDataRepository accRepository){
		this.accRepository = accRepository;
	}

/**
 * With noRollbackFor covering Exception, an exception thrown here does not by itself mark the
 * transaction for rollback.
 */
@Override
@Transactional(value="transactionManagerForAccount",noRollbackFor=Exception.class,propagation=Propagation.REQUIRED,readOnly=false)
	public void runAccountingYearEndProcess(int lastYearCode,int currYearCode,LocalDate lastFinYearStartDateCode,LocalDate lastFinYearEndDateCode){
		// Dates go into the call text in LocalDate's ISO form; the last argument is one day before
		// the start date, which LocalDate carries across month and year boundaries.
		Query exQuery2 = accRepository.createSQLQuery("call YearEnd_Accounting_Process("+accRepository.getTenantIdentity().getCompCode()+","+accRepository.getTenantIdentity().getTenantCode()+",'"+lastYearCode+"','"+currYearCode+"','"+lastFinYearStartDateCode+"','"+lastFinYearEndDateCode+"','"+lastFinYearStartDateCode.minusDays(1)+"')");
		// Calling list() is what executes the procedure; its rows are not read.
		@SuppressWarnings("unused")
		List<Object> objList = exQuery2.list();

		objList = new ArrayList<Object>();

	}

	@Override
	public void accountsYearEndProcedure(int lyfYear,int currentYear,int copyOption,int currFinYearCode,String docdbname) {

		// Any other copy option, such as 2, makes this method do nothing.
		if ( copyOption == 1 || copyOption == 3) {

			// Year codes and copy option are concatenated into the call text, while the database
			// name is bound as a named parameter.
			Query exQuery = accRepository.createSQLQuery("call year_end_acc_process ("+lyfYear+","+currentYear+","+copyOption+","+currFinYearCode+",:docdbName)");
			exQuery.setParameter("docdbName", docdbname);
			// Any failure from the procedure is passed on to the caller.
			@SuppressWarnings("unused")
			List<Object> objList	= exQuery.list();
		}
	}

}
