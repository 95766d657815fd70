/*
 * Keeps each account's bank-reconciliation settings per company, tenant and financial year. It
 * marks ledger transactions with reconciliation dates and flags, works out reconciled balances,
 * and rewrites bank statement files into one common CSV layout that can be matched against ledger
 * rows. Every query is limited to the company and tenant from
 * accountingDataRepository.getTenantIdentity(), which each method reads itself, so callers pass
 * only account codes, dates and request maps. Statement import uses several methods:
 * validateFileForSelectedAccount compares the file's account number with the account's entry code,
 * dependingOfFileNameReadCustFile picks a reader by format number, and
 * getMatchingAndUnmatchingRecords pairs statement rows with ledger rows by cheque number and
 * stamps each match through updateReconcilationDate. getDaywiseReconcilationSummary merges a
 * running balance by document date with a running balance by reconciliation date.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsForReconcilation;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.utility.ValidatorService;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. Some collaborators come through the constructor and others through field
 * injection, so both must be available in the context.
 */
@Service
public class BankReconcilationServiceImpl extends BaseTransactionServiceForAccount implements BankReconcilationService
{
	/**
	 * Supplies both the tenant scope (company, tenant, financial year) and the HQL Query factory.
	 * Every database read and write in this class goes through it.
	 */
	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;
	@Autowired
	private ListUtilities listUtility;
	@Autowired
	private VoucherTypeService voucherMaster;
	/**
	 * Field-injected and also assigned in the constructor. getDaywiseReconcilationSummary uses it
	 * to get the ledger opening balance.
	 */
	@Autowired
	private LedgerService ledgerService;
	/**
	 * Used only by validateFileForSelectedAccount, which reads the account's entry code from
	 * AccountsMaster.
	 */
	private AccountMasterService accountMasterService;

	@Autowired
	public BankReconcilationServiceImpl( AccountingDataRepository accountingDataRepository , DateUtility dateUtility,
		                                  LedgerService ledgerService, AccountMasterService accountMasterService ) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;
		this.ledgerService = ledgerService;
		this.accountMasterService = accountMasterService;
	}

	/**
	 * Counts the settings rows for the account in the current company, tenant and financial year.
	 * HQL count(*) comes back as a Long, which is why the result is cast to long.
	 * addAccountAsReconciled treats a count of exactly 1 as already configured.
	 */
	public long checkAccountAlreadyAdded( int accountCode ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = " SELECT count(*) FROM AccountsForReconcilation  Where accountCode=:accountCode AND compCode=:compCode and tenantCode=:tenantCode  AND finYearCode=:finYearCode"; 
		Query hqlQuery = accountingDataRepository.createQuery( queryString );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode",tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "finYearCode",tenantIdentity.getFirmFinYearId() );
		hqlQuery.setParameter( "accountCode",accountCode );
		long accountExist = ( long ) hqlQuery.uniqueResult();
		return accountExist;
	}

	@Override
	public long checkAccountHasTransactionBeforDate( int accountCode ,LocalDate date ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		String dateStr="";
		// A null date leaves the extra condition empty, so the count covers all of the account's
		// transactions.
		if( date == null )
			dateStr="";
		else
		    dateStr = "and documentDate < ' "+date+"'";
		queryString = new StringBuilder(150)
				                  .append(" SELECT count(*) FROM AccountsTransaction   Where accountCode=:accountCode AND compCode=:compCode and tenantCode=:tenantCode ")
				                  .append(dateStr);  
		Query hqlQuery = accountingDataRepository.createQuery( queryString.toString() );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode",tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "accountCode",accountCode );
		long noOfTransaction = ( long ) hqlQuery.uniqueResult();
		return noOfTransaction;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public boolean addAccountAsReconciled( RequestData requestData ) {
		
		if( requestData == null )
			throw new AcmeException(" Expected request parameters not received " );
		LocalDate lastReconciledDate=null;
		LocalDate opeBalDate=null;
		int fileFormatNo=0;
		String fileFormatName=null;
		Map<String, Object> extraRequestParam = requestData.getParams();
		// All ten keys must be present or validateKeysExistsInMap rejects the request. The two
		// date entries may still be empty strings, and those become null dates below.
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add( "accountCode" );
		keysToValidateList.add( "lastReconciledDate" );
		keysToValidateList.add( "reconcilationMethod" );
		keysToValidateList.add( "lastReconciledBal" );
		keysToValidateList.add( "balanceType" );
		keysToValidateList.add( "fileFormatNo" );
		keysToValidateList.add( "fileFormatName" );
		keysToValidateList.add( "opeBal" );
		keysToValidateList.add( "opeDate" );
		keysToValidateList.add( "opeBalType" );
		
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		String dateStr = extraRequestParam.get( "lastReconciledDate" ).toString();
		if( !dateStr.isEmpty() )
		     lastReconciledDate = dateUtility.getLocalDateFormattedString( dateStr );
		else
			lastReconciledDate = null;
		// Balances must arrive as Strings and codes as Integers. Any other type fails the cast
		// with ClassCastException, and a non-numeric balance string fails with
		// NumberFormatException when the BigDecimal is built.
		String lastReconciledBal = ( String ) extraRequestParam.get( "lastReconciledBal" );
		String reconcilationMethod = ( String ) extraRequestParam.get( "reconcilationMethod" );
		int accountCode = ( int ) extraRequestParam.get( "accountCode" );
		String balanceType = ( String ) extraRequestParam.get( "balanceType" );
		
		fileFormatNo = ( int ) extraRequestParam.get( "fileFormatNo" );
		fileFormatName = ( String ) extraRequestParam.get( "fileFormatName" );
		String opeBal = ( String ) extraRequestParam.get( "opeBal" );
		String opeBalType = ( String ) extraRequestParam.get( "opeBalType" );
		String opeDateStr = extraRequestParam.get( "opeDate" ).toString();
		if( !opeDateStr.isEmpty() )
		   opeBalDate = dateUtility.getLocalDateFormattedString( opeDateStr );
		else
		   opeBalDate = null;	
		// The existence check runs only after every parameter has been read, so a malformed
		// request fails even for an account that is already configured.
		long accountalreadyExist = checkAccountAlreadyAdded( accountCode );
		if( accountalreadyExist == 1 )
			return true;
		// The company, tenant and financial-year codes stored on the new row come from the current
		// tenant identity, not from the request.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		AccountsForReconcilation accountsForReconcilation = new AccountsForReconcilation();
		accountsForReconcilation.setAccountCode( accountCode );
		BigDecimal bal = new BigDecimal( lastReconciledBal );
		accountsForReconcilation.setBalance( bal );
		accountsForReconcilation.setReconcilationType( reconcilationMethod );
		accountsForReconcilation.setReconciledUpToDate( lastReconciledDate );
		accountsForReconcilation.setOpeningReconcilationDate( lastReconciledDate );
		// Credit opening balances are stored negative and all others positive, the same sign
		// convention the balance queries use on AccountsTransaction.amount (above zero is debit,
		// below zero is credit). For example, opeBal "500" with opeBalType "cr" stores -500, while
		// "Dr" or any other type stores 500.
		if( opeBalType.equalsIgnoreCase( "Cr" ) )
		accountsForReconcilation.setOpeningReconcilationBalance( new BigDecimal( opeBal ).negate() );
		else
			accountsForReconcilation.setOpeningReconcilationBalance( new BigDecimal( opeBal ));
		// The opening date that is saved is opeBalDate. This call overrides the value assigned a
		// few lines earlier.
		accountsForReconcilation.setOpeningReconcilationDate( opeBalDate );
		accountsForReconcilation.setCompCode( tenantIdentity.getCompCode() );
		accountsForReconcilation.setTenantCode( tenantIdentity.getTenantCode() );
		accountsForReconcilation.setFinYearCode( tenantIdentity.getFirmFinYearId() );
		accountsForReconcilation.setBalanceType( balanceType );
		accountsForReconcilation.setFileFormatNo( fileFormatNo );
		accountsForReconcilation.setFileFormatName( fileFormatName );
		// Inserted within the surrounding transaction. If the save fails, nothing is written and
		// the caller sees the exception.
		accountingDataRepository.save( accountsForReconcilation );
		return false;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void removeAccountFromReconciledAccountList( int accountCode ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = " DELETE AccountsForReconcilation WHERE compCode=:compCode AND tenantCode=:tenantCode AND finYearCode=:finYearCode AND accountCode=:accountCode"; 
		Query hqlQuery = accountingDataRepository.createQuery( queryString );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode",tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "finYearCode",tenantIdentity.getFirmFinYearId() );
		hqlQuery.setParameter( "accountCode",accountCode );
		hqlQuery.executeUpdate();
	}

	@Override
	public List<Map<String, Object>> getReconciledAccountList(  ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String hqlDayWiseQueryBuilder = " SELECT  a1.name as accountName,a.reconciledUpToDate as lastReconciledDate , a.accountCode as accountCode , a1.entrygroupname as entryGroupName  ,a.balance as lastReconciledBal ,a.reconcilationType as reconcilationMethod,  a.balanceType as balanceType , a.openingReconcilationDate as openingReconcilationDate,a.openingReconcilationBalance as openingReconcilationBalance,  a.fileFormatName as fileFormatName,a.fileFormatNo as fileFormatNo  from AccountsForReconcilation a  join AccountsMaster a1 on a.accountCode = a1.id.masterCode and a.compCode = a1.id.compCode and a.tenantCode = a1.id.tenantCode where  a.compCode=:compCode and a.tenantCode=:tenantCode and a.finYearCode=:finYearCode order by  a1.name "; 
		Query hqlQuery = accountingDataRepository.createQuery( hqlDayWiseQueryBuilder );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "finYearCode", tenantIdentity.getFirmFinYearId() );
		// ALIAS_TO_ENTITY_MAP turns each result row into a Map keyed by the "as" aliases, so
		// callers read the values by those names.
		hqlQuery.setResultTransformer( Transformers.ALIAS_TO_ENTITY_MAP );
		List<Map<String, Object>> reconciledAccountList = hqlQuery.list();
		return reconciledAccountList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateReconciledAccount( RequestData requestData ) {
		
		if( requestData == null )
			throw new AcmeException(" Expected request parameters not received " );
		LocalDate lastReconciledDate = null;
		int fileFormatNo=0;
		String fileFormatName=null;
		LocalDate opeBalDate = null;
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add( "accountCode" );
		keysToValidateList.add( "lastReconciledDate" );
		keysToValidateList.add( "reconcilationMethod" );
		keysToValidateList.add( "lastReconciledBal" );
		keysToValidateList.add( "fileFormatNo" );
		keysToValidateList.add( "fileFormatName" );
		keysToValidateList.add( "balanceType" );
		keysToValidateList.add( "opeBal" );
		keysToValidateList.add( "opeDate" );
		keysToValidateList.add( "opeBalType" );
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		String dateStr = extraRequestParam.get( "lastReconciledDate" ).toString();
		// An empty lastReconciledDate leaves the variable null, so the update writes a null
		// reconciledUpToDate.
		if( dateStr.length() > 0 )
		    lastReconciledDate = dateUtility.getLocalDateFormattedString( dateStr );
		String lastReconciledBal = ( String ) extraRequestParam.get( "lastReconciledBal" );
		String balanceType = ( String ) extraRequestParam.get( "balanceType" );
		String reconcilationMethod = ( String ) extraRequestParam.get( "reconcilationMethod" );
		int accountCode = ( int ) extraRequestParam.get( "accountCode" );
		fileFormatNo =  ( int ) extraRequestParam.get( "fileFormatNo" );
		fileFormatName =  ( String ) extraRequestParam.get( "fileFormatName" );
		
		String opeBal = ( String ) extraRequestParam.get( "opeBal" );
		String opeBalType = ( String ) extraRequestParam.get( "opeBalType" );
		String opeDateStr = extraRequestParam.get( "opeDate" ).toString();
		if( !opeDateStr.isEmpty() )
		   opeBalDate = dateUtility.getLocalDateFormattedString( opeDateStr );
		else
		   opeBalDate = null;	
		// The same sign rule as in addAccountAsReconciled applies: "Cr", in any letter case,
		// stores the opening balance negated.
		BigDecimal opeBalance = new BigDecimal( opeBal );
		if( opeBalType.equalsIgnoreCase( "Cr" ) )
		opeBalance = opeBalance.negate();
		
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		
		BigDecimal balance = new BigDecimal( lastReconciledBal );
		String queryString = " UPDATE AccountsForReconcilation SET  balance =:balance,reconcilationType =:reconcilationMethod,reconciledUpToDate =:lastReconciledDate, "
				 + " fileFormatNo =:fileFormatNo,fileFormatName =:fileFormatName,balanceType =:balanceType, "
				 + " openingReconcilationDate =:opeBalDate ,openingReconcilationBalance =:opeBalance "
				 + " where compCode=:compCode AND tenantCode=:tenantCode and finYearCode=:finYearCode "
				 + " and accountCode = :accountCode "; 
		Query hqlQuery = accountingDataRepository.createQuery( queryString );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "finYearCode", tenantIdentity.getFirmFinYearId() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setParameter( "reconcilationMethod", reconcilationMethod );
		hqlQuery.setParameter( "lastReconciledDate", lastReconciledDate );
		hqlQuery.setParameter( "fileFormatNo", fileFormatNo );
		hqlQuery.setParameter( "fileFormatName", fileFormatName );
		hqlQuery.setParameter( "balance", balance );
		hqlQuery.setParameter( "balanceType", balanceType );
		hqlQuery.setParameter( "opeBalDate", opeBalDate );
		hqlQuery.setParameter( "opeBalance", opeBalance );
		hqlQuery.executeUpdate();
	}

	@Override
	public int validateEnterdDate( LocalDate reconcilationDate,Long transactionOwnCode,LocalDate finYearStartDate,LocalDate finYearEndDate ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String hqlDayWiseQueryBuilder = " SELECT documentDate as documentDate from AccountsTransaction  where ownCode=:transactionOwnCode and compCode=:compCode AND tenantCode=:tenantCode ";
		Query hqlQuery = accountingDataRepository.createQuery( hqlDayWiseQueryBuilder );
		hqlQuery.setParameter( "transactionOwnCode", transactionOwnCode );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setResultTransformer( Transformers.ALIAS_TO_ENTITY_MAP );
		List<Map<String, Object>> documentDateList = hqlQuery.list();
		// Reads the first row only. With no transaction for this ownCode, get(0) throws
		// IndexOutOfBoundsException. The mapped documentDate must be a LocalDate for the cast to
		// succeed.
		LocalDate documentDate =  ( LocalDate ) documentDateList.get(0).get( "documentDate" );
		if( reconcilationDate != null ) {
		if( reconcilationDate.isBefore(finYearStartDate.minusDays(1))  ) {
			return 1;
		}else if( reconcilationDate.isAfter(finYearEndDate) ) {
			return 1;	
		}else if( reconcilationDate.isBefore(documentDate)) {
			return 1;	
		}}
		return 0;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public Map<String, Object> updateReconcilationDate( Long transactionOwnCode,LocalDate reconcilationDate,boolean isReconciled) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		// The flag is bound as a byte, 1 or 0. Other queries in this class test it with
		// isReconciled = 1.
		byte isReconciledFlag;
		if(isReconciled)
			isReconciledFlag=1;
		else
			isReconciledFlag=0;
		String queryString = " UPDATE AccountsTransaction SET  reconciliationDate =:reconciliationDate,isReconciled =:isReconciledFlag "
				+ " where ownCode=:transactionOwnCode and compCode=:compCode AND tenantCode=:tenantCode "; 
		Query hqlQuery = accountingDataRepository.createQuery( queryString );
		hqlQuery.setParameter( "reconciliationDate", reconcilationDate );
		hqlQuery.setParameter( "transactionOwnCode", transactionOwnCode );
		hqlQuery.setParameter( "isReconciledFlag", isReconciledFlag );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.executeUpdate();
		
		// The read-back runs in the same transaction after executeUpdate, so it returns the values
		// just written rather than the earlier ones.
		String hqlDayWiseQueryBuilder = " SELECT ownCode as transOwnCode,reconciliationDate as reconciliationDate,isReconciled as isReconciled from AccountsTransaction  where ownCode=:transactionOwnCode and compCode=:compCode AND tenantCode=:tenantCode ";
		Query hqlQuery1 = accountingDataRepository.createQuery( hqlDayWiseQueryBuilder );
		hqlQuery1.setParameter( "transactionOwnCode", transactionOwnCode );
		hqlQuery1.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery1.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery1.setResultTransformer( Transformers.ALIAS_TO_ENTITY_MAP );
		List<Map<String, Object>> documentDateList = hqlQuery1.list();
		Map<String, Object> dateObj = new HashMap<>();
		if( !documentDateList.isEmpty() ) 
			dateObj = documentDateList.get(0);
		return dateObj;
    }

	/*
	 * Updates the last reconciled date and the recalculated balance of the
	 * selected account in the AccountsForReconcilation table.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateLastReconciledDateAginstAccount( RequestData requestData ) {
		
		if( requestData == null )
			throw new AcmeException(" Expected request parameters not received " );

		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add( "reconcilationDate" );
		keysToValidateList.add( "accountCode" );
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		// reconcilationDate must be a non-empty date string here. It becomes the new
		// reconciledUpToDate and is also the cut-off used for the balance.
		LocalDate reconcilationDate = dateUtility.getLocalDateFormattedString( extraRequestParam.get( "reconcilationDate" ).toString() );
		int accountCode = ( int ) extraRequestParam.get( "accountCode" );
		// The stored balance is recomputed, not passed in: the manual opening balance plus every
		// reconciled transaction dated on or before the new date (see getReconcilationBalance).
		BigDecimal balance = getReconcilationBalance( reconcilationDate,accountCode );
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = " UPDATE AccountsForReconcilation SET  reconciledUpToDate =:reconciliationDate, balance =:balance "
				+ " where compCode=:compCode AND tenantCode=:tenantCode and finYearCode=:finYearCode and accountCode=:accountCode "; 
		Query hqlQuery = accountingDataRepository.createQuery( queryString.toString() );
		hqlQuery.setParameter( "reconciliationDate", reconcilationDate );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "finYearCode", tenantIdentity.getFirmFinYearId() );
		hqlQuery.setParameter( "balance", balance );
		hqlQuery.executeUpdate();
		
		// Pushes any pending session changes to the database inside this transaction before the
		// method returns.
		accountingDataRepository.flush();
	}
	
	/**
	 * Returns the stored opening reconciliation balance (signed, credit negative) when its opening
	 * date is on or before fromDate, and zero otherwise. For example, an opening of -500 dated the
	 * 1st gives -500 for a fromDate of the 15th and 0 for any earlier fromDate. With no settings
	 * row, or a null opening date, uniqueResult gives null and the method returns ZERO. COALESCE
	 * turns a null stored balance into 0.00.
	 */
	public BigDecimal getManuallyAddedOpenBal( LocalDate fromDate,int accountCode ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String hqlDayWiseQueryBuilder = " SELECT COALESCE(a.openingReconcilationBalance,0.00) as openingReconcilationBalance  from AccountsForReconcilation a "
				+ "where  a.compCode=:compCode and a.tenantCode=:tenantCode and finYearCode=:finYearCode and accountCode=:accountCode and a.openingReconcilationDate <=:fromDate ";
		Query hqlQuery = accountingDataRepository.createQuery( hqlDayWiseQueryBuilder );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "finYearCode", tenantIdentity.getFirmFinYearId() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setParameter( "fromDate", fromDate );
		BigDecimal accountExist = ( BigDecimal ) hqlQuery.uniqueResult();
		if(accountExist==null)
			return BigDecimal.ZERO;
		return accountExist;
	} 

	@Override
	public BigDecimal getReconcilationBalance( LocalDate fromDate,int accountCode ) {
		BigDecimal openBal = getManuallyAddedOpenBal( fromDate,accountCode );
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String hqlQueryBuilder = " SELECT SUM(CASE WHEN amount>0 THEN amount ELSE 0 END) AS debit,  "
				                             + " SUM(CASE WHEN amount<0 THEN amount  ELSE 0 END) AS credit  "
				                             + " FROM AccountsTransaction WHERE  accountCode =:accountCode AND tenantCode=:tenantCode "
				                             + " AND compCode = :compCode  AND finYearCode=:finYearCode AND cancelflag <> 1 "
				                             + " AND reconciliationDate <= :fromDate and isReconciled = 1 ";
		
		Query hqlQuery = accountingDataRepository.createQuery( hqlQueryBuilder );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "finYearCode", tenantIdentity.getFirmFinYearId() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setParameter( "fromDate", fromDate );
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> listOfRecords = hqlQuery.list();
		Map<String, Object> firstRecord = null;
		firstRecord = listOfRecords.get( 0 );
		BigDecimal debitAmount = ( BigDecimal ) firstRecord.get( "debit" );
		BigDecimal creditAmount = ( BigDecimal ) firstRecord.get( "credit" );
		// Each SUM has an ELSE 0 branch, so the sums are null only when no transaction qualifies.
		// In that case the result is just the opening balance.
		if( debitAmount == null )
			return openBal.add(BigDecimal.ZERO);
		if( creditAmount == null )
			return openBal.add(BigDecimal.ZERO);
		return openBal.add(debitAmount).add(creditAmount);
    }

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateReconcilationCompletionUpToGivenDate( RequestData requestData ) {
		
		if( requestData == null )
			throw new AcmeException(" Expected request parameters not received " );
		
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add( "reconcilationUpToDate" );
		keysToValidateList.add( "accountCode" );
		keysToValidateList.add( "isComplet" );
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		LocalDate reconcilationUpToDate = dateUtility.getLocalDateFormattedString( extraRequestParam.get( "reconcilationUpToDate" ).toString());
		int accountCode = ( int ) extraRequestParam.get( "accountCode" );
		int isComplet = ( int ) extraRequestParam.get( "isComplet" );
		// When isComplet equals 1, the same update also sets isReconciled to 1. Any other value
		// only fills the dates and leaves the flags as they are.
		String tempStr="";
		if( isComplet==1 )
			 tempStr = " ,isReconciled = 1";
		else tempStr=" ";	
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = new StringBuilder( 150 )
				                               .append(" UPDATE AccountsTransaction SET  reconciliationDate = documentDate" )
				                               .append(tempStr)
				                               .append(" where compCode=:compCode AND tenantCode=:tenantCode and accountCode=:accountCode and reconciliationDate is null and documentDate <= :reconcilationUpToDate");
		Query hqlQuery = accountingDataRepository.createQuery( queryString.toString() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "reconcilationUpToDate", reconcilationUpToDate );
		hqlQuery.executeUpdate();
	}
	
	/**
	 * Groups the account's non-cancelled, non-reminder transactions by day within fromDate..toDate
	 * inclusive and adds a running balance to each day's map. The maps hold debit, credit (a
	 * negative sum) and date. With mode 1, days are document dates and the balance key is
	 * ledgerRunningBalance. With any other value, days are non-null reconciliation dates and the
	 * key is reconciledRunningBalance. No financial-year filter applies.
	 */
	public List<Map<String, Object>> getDailyLedgerSummary( int accountCode ,LocalDate fromDate ,LocalDate toDate,int documentDatewiseOrReconcilationwise,BigDecimal openingBalance) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder hqlQueryBuilder = new StringBuilder( 500 );
		String groupByClause;
		String TempStr;
		String dateStr;
		if( documentDatewiseOrReconcilationwise == 1 ) {
			 groupByClause = " group by documentDate order by documentDate ";
		     TempStr = " and documentDate between '"+fromDate+"' and  '"+toDate+"'";
		     dateStr=" , documentDate as  date ";
		}else {
			 groupByClause = "   group by reconciliationDate order by reconciliationDate ";
			 TempStr = " and  reconciliationDate between '"+fromDate+"'  and  '"+toDate+"' and reconciliationDate is not null ";
			 dateStr=" , reconciliationDate as  date ";
		}
		// The select list, filter and grouping change together, so the date column always names
		// the same field it is grouped by, and the rows come back in ascending date order.
		hqlQueryBuilder
				          .append(" SELECT SUM(CASE WHEN amount>0 THEN amount ELSE 0 END) AS debit,  ")
                          .append(" SUM(CASE WHEN amount<0 THEN amount  ELSE 0 END) AS credit ")
                          .append(dateStr)
				          .append(" FROM AccountsTransaction WHERE  accountCode =:accountCode AND tenantCode=:tenantCode  AND compCode = :compCode  AND cancelflag <> 1  and isReminderVoucher <> 1 ")
				          .append(TempStr)
				          .append(groupByClause);
		
		Query hqlQuery = accountingDataRepository.createQuery( hqlQueryBuilder.toString() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setResultTransformer( Transformers.ALIAS_TO_ENTITY_MAP );
		List<Map<String, Object>> listOfRecords = hqlQuery.list();
		// openingBalance must not be null. Each day adds its debit sum and its negative credit sum
		// to the previous closing. For example, opening 1000 with debit 200 and credit -50 on the
		// first day gives 1150, and a second day with debit 0 and credit -400 gives 750.
		BigDecimal dayClosing = openingBalance;
		BigDecimal newVal = BigDecimal.ZERO;
		
		for( Map<String, Object> map : listOfRecords ) {
			BigDecimal credit = ( BigDecimal ) map.get( "credit" );
			BigDecimal debit = ( BigDecimal ) map.get( "debit" );
		    BigDecimal calculatedBalance =  dayClosing.add(debit);
		    BigDecimal value1 = calculatedBalance.add(credit);
		    // carry the running balance over to the next day
		    newVal = value1;
		    dayClosing = value1;
		    if( documentDatewiseOrReconcilationwise == 1 )
		    	  map.put( "ledgerRunningBalance", newVal );
		    else
		    	  map.put( "reconciledRunningBalance", newVal );
		}
		return listOfRecords;		
	}
	
	@Override
	public BigDecimal getClosingBalanceAccordingToReconcilationDate(int accountCode ,LocalDate fromDate,boolean closingForLedger) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder hqlQueryBuilder = new StringBuilder( 500 );
		String clauseStr;
		if( closingForLedger )
		      clauseStr = "reconciliationDate < '"+fromDate+"' ";
		else
			  clauseStr = " documentDate < '"+fromDate+"'";		
		
		// The date test sits inside each CASE rather than in WHERE, so rows outside the cut-off,
		// or with a null reconciliation date, add 0 instead of being dropped.
		hqlQueryBuilder
		                 .append("SELECT  SUM(CASE WHEN ")
		                 .append(clauseStr)
		                 .append(" AND amount < 0  THEN amount ELSE 0 END) AS credit ") 
		                 .append(", SUM(CASE WHEN ")
                         .append(clauseStr)
                         .append(" AND amount > 0 THEN amount ELSE 0 END) AS debit   FROM AccountsTransaction WHERE  accountCode =:accountCode ")
		                 .append("AND tenantCode=:tenantCode   AND compCode = :compCode  AND cancelflag <> 1 ")
		                 .append("and  isReminderVoucher <> 1 ");		
		Query hqlQuery = accountingDataRepository.createQuery( hqlQueryBuilder.toString() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setResultTransformer( Transformers.ALIAS_TO_ENTITY_MAP );
		List<Map<String, Object>> listOfRecords = hqlQuery.list();
		
		BigDecimal debitAmount = ( BigDecimal ) listOfRecords.get( 0 ).get( "debit" );
		BigDecimal creditAmount = ( BigDecimal ) listOfRecords.get( 0 ).get( "credit" );
		// Both sums are null only when the account has no qualifying transaction rows at all, and
		// the result is then 0.
		if( debitAmount == null )
			debitAmount = BigDecimal.ZERO;
		if( creditAmount == null )
			creditAmount = BigDecimal.ZERO;
		if( debitAmount.subtract(creditAmount.abs()) == null )
			return  BigDecimal.ZERO;
		return  debitAmount.subtract(creditAmount.abs());
    }

	@Override
	public List<Map<String, Object>> getDaywiseReconcilationSummary( RequestData requestData ) {
		
		Map<String, Object> extraRequestParams = requestData.getParams();
		int accountCode = ( int ) extraRequestParams.get( "accountCode" );
		LocalDate fromDate = dateUtility.getLocalDateFormattedString( extraRequestParams.get( "fromDate" ).toString() );
		LocalDate toDate = dateUtility.getLocalDateFormattedString( extraRequestParams.get( "toDate" ).toString() );
		// The ledger opening balance comes from the ledger service using the same request
		// parameters, while the bank-side opening balance is worked out by reconciliation date
		// before fromDate.
		Map<String, Object> openingMap = ledgerService.getClosingBalance( requestData.getParams() );
		BigDecimal openingBalance = ( BigDecimal ) openingMap.get( "balance" );
		BigDecimal openingBalOfReconciledDate =  getClosingBalanceAccordingToReconcilationDate(accountCode, fromDate,true);
		List<Map<String, Object>> dailyLedgerSummaryDocumentDatewise =  getDailyLedgerSummary(accountCode, fromDate, toDate, 1, openingBalance);
		List<Map<String, Object>> dailyLedgerSummaryReconcilationDatewise =  getDailyLedgerSummary(accountCode, fromDate, toDate, 0, openingBalOfReconciledDate);
		
		// For each reconciliation-date day, the document-date days are scanned in order. On an
		// equal date, the reconciled balance is copied onto that day and the scan stops. When no
		// date is equal, the reconciliation day's own map is appended after the scan, so appended
		// days sit at the end of the list in reconciliation-date order rather than being sorted
		// in.
		boolean presentFlag = true;
		for( Map<String, Object> map : dailyLedgerSummaryReconcilationDatewise ) {
			BigDecimal tempBal = null;
			presentFlag = false;
			for( Map<String, Object> map1 : dailyLedgerSummaryDocumentDatewise ) {
				LocalDate reconcilationDate = ( LocalDate ) map.get( "date" );
				LocalDate documentDate = ( LocalDate ) map1.get( "date" );
				BigDecimal reconcilationBalance = ( BigDecimal ) map.get( "reconciledRunningBalance" );
				if( reconcilationDate.isEqual(documentDate) ) {
					map1.put( "reconciledRunningBalance", reconcilationBalance );
					presentFlag = true;
					break;
				}else {
					presentFlag = false;
					if( reconcilationDate.isAfter(documentDate) ) {
						if( reconcilationBalance == null || reconcilationBalance == BigDecimal.ZERO )
					       map1.put( "ledgerRunningBalance", tempBal );
					}
				}
				tempBal = ( BigDecimal ) map1.get( "ledgerRunningBalance" );
			}
			if( presentFlag == false ) {
				dailyLedgerSummaryDocumentDatewise.add( map );
			}
		}		
		// A negative balance is stored as its absolute value with type "Cr", and zero or positive
		// keeps type "Dr". For example, ledgerRunningBalance -300 becomes 300 with ledgerType
		// "Cr". Each type is set only when its balance key exists, so appended reconciliation-only
		// days get bankBalType but no ledgerType.
		for( Map<String, Object> map : dailyLedgerSummaryDocumentDatewise ) {
			BigDecimal bankBalance = ( BigDecimal ) map.get( "reconciledRunningBalance" );
			BigDecimal ledgerBalance = ( BigDecimal ) map.get( "ledgerRunningBalance" );
			if( map.containsKey("ledgerRunningBalance") ) {
			if( ledgerBalance.signum() == -1  ) {
				 map.put( "ledgerRunningBalance", ledgerBalance.abs() );
				 map.put( "ledgerType" , "Cr" );
			}
			else
				map.put( "ledgerType" , "Dr" );
		   }
			if( map.containsKey("reconciledRunningBalance") ) {
			if( bankBalance.signum() == -1  ) {
				 map.put( "reconciledRunningBalance", bankBalance.abs() );
				 map.put( "bankBalType" , "Cr" );
			}
			else
				map.put( "bankBalType" , "Dr" );		
	    }
		
		}
		return dailyLedgerSummaryDocumentDatewise;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void markReconcilationCompleted( String transactionOwncodeList,int accountCode ) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		// the list is placed into the query text, so only numeric codes are accepted
		if( transactionOwncodeList != null && !transactionOwncodeList.matches( "[0-9,\\s-]*" ) )
			throw new AcmeException( "Invalid transaction list" );
		String whereClause;
		if( transactionOwncodeList != "" )
			whereClause =" and ownCode in (" + transactionOwncodeList + ")";
		else
			whereClause ="";
		// No financial-year filter applies. The account and the ownCode list alone decide which
		// rows are updated.
		StringBuilder queryString = new StringBuilder( 400 )
				 .append(" UPDATE AccountsTransaction SET isReconciled = 1 where compCode=:compCode AND tenantCode=:tenantCode  and accountCode=:accountCode")
                 .append(whereClause);
		Query hqlQuery = accountingDataRepository.createQuery( queryString.toString() );
		hqlQuery.setParameter( "accountCode", accountCode );
		hqlQuery.setParameter( "compCode", tenantIdentity.getCompCode() );
		hqlQuery.setParameter( "tenantCode", tenantIdentity.getTenantCode() );
		hqlQuery.executeUpdate();
	}
	
	@Override
	public File dependingOfFileNameReadCustFile( File selectedFile,File tempFile ,int fileFormatNo) throws IOException {
		File formatedFile = null;
		   if( fileFormatNo == 2 ) {
			    return formatedFile = ReadAndFormatShamraoBankCSV( selectedFile,tempFile );
		   }else if( fileFormatNo == 3  ) {
			    return formatedFile = ReadAndFormatBOBCSV( selectedFile,tempFile );
		   }else if( fileFormatNo == 4 ) {
			    return formatedFile = ReadAndFormatAXISCSV( selectedFile,tempFile );
		   }else if( fileFormatNo == 5 ) {
			    return formatedFile = ReadAndFormatCanaraCSV( selectedFile,tempFile );
		   }else if( fileFormatNo == 6 ) {
			    return formatedFile = ReadAndFormatBOBCSVFile( selectedFile,tempFile );
		   }else if( fileFormatNo == 7 ){
			    return formatedFile = ReadAndFormatHDFCCSVFile( selectedFile,tempFile );
		   }else
			return selectedFile;    

	}
	@Override
	public boolean validateFileForSelectedAccount( int accountCode ,File selectedFile,int fileFormatNo) throws IOException  {
		
		Reader in = new FileReader(selectedFile);
		String temp="";
        String fileName = selectedFile.getName();
        // The ".csv" test looks anywhere in the file name and is case-sensitive. Files without it
        // are scanned as plain text lines further down.
        if( fileName.contains(".csv") ) {
        	Iterable<CSVRecord> records = CSVFormat.EXCEL.parse(in);
        	   for( CSVRecord record : records ) {
        		  if( fileFormatNo == 2 ) {
                      // Format 2 uses the second cell of record 7, parsed as a number with the
                      // fraction dropped, so "1234.0" gives "1234".
                      if( record.getRecordNumber() == 7 ) {
                    	   try {
                    		    BigDecimal bd = new BigDecimal( record.get( 1 ).toString() );
								temp =Long.toString( bd.longValue() );
								break;
                               }catch( Exception e ){
                            new AcmeException("Check Format Format..");
                            break;
                           }
                      }
		          }
        		  else if( fileFormatNo == 4 ) {
                      if( record.getRecordNumber() == 6 ) {
                    	   try {
                    		   // Format 4 takes the second cell of record 6, from after the first
                    		   // ':' up to the character before the next 'f', with spaces removed.
                    		   // For example, "No: 12 34 from" gives "1234".
                    		   int index1 = record.get( 1 ).indexOf(":");
        					   int index2 = record.get( 1 ).indexOf("f", index1);
        					   temp = record.get( 1 ).substring(index1+1,index2-1).toString().replaceAll(" ","");
        					   break;
                               }catch( Exception e ){
                            new AcmeException("Check Format Format..");
                            break;
                           }
                      }
		        
		          }else if( fileFormatNo == 5 ) {
                      // Format 5 takes the second cell of record 13 as a whole number, with the
                      // same fraction rule as format 2.
                      if( record.getRecordNumber() == 13 ) {
                    	   try {
                    		   BigDecimal bd = new BigDecimal( record.get( 1 ) );
								temp =Long.toString( bd.longValue() );
        					   break;
                               }catch( Exception e ){
                            new AcmeException("Check Format Format..");
                            break;
                           }
                      }
		        
		          }else if( fileFormatNo == 6 ) {
                      // Format 6 uses the first record whose first cell contains "accountnumber"
                      // once case and spaces are ignored, and takes the text after its first ':'
                      // with spaces removed.
                      if( record.get(0).toLowerCase().replaceAll(" ", "").contains("Account Number".toLowerCase().replaceAll(" ", "")) ) {
                    	   try {
                    		   int index1 = record.get( 0 ).indexOf(":");
        					   temp = record.get( 0 ).substring(index1+1).toString().replaceAll(" ","");
        					   break;
                               }catch( Exception e ){
                            new AcmeException("Check Format Format..");
                            break;
                           }
                      }
		        
		          } 
        		  else if( fileFormatNo == 7 ) {
                      if( record.getRecordNumber() == 15 ) {
                    	   try {
                    		   // Format 7 takes the fifth cell of record 15, from after the first
                    		   // ':' up to the next space. For example, "No:5678 Branch" gives
                    		   // "5678".
                    		   int index1 = record.get( 4 ).indexOf(":");
        					   int index2 = record.get( 4 ).indexOf(" ",index1);
        					   temp = record.get( 4 ).substring(index1+1,index2).toString().replaceAll(" ","");
        					   break;
                               }catch( Exception e ){
                            new AcmeException("Account Number Not Get properly"+e);
                            break;
                           }
                      }
		        
		          }  
        	   }
       }else{
       
		// Text statements are scanned for the first line containing "A/C Number". The value is the
		// text after that line's first ':' up to the next uppercase 'A', trimmed. For example,
		// "A/C Number : 1234 A/C Type" gives "1234".
		Scanner sc2 = new Scanner(selectedFile); 
		while( sc2.hasNextLine() ) {
			String line = sc2.nextLine();
		    if( line.contains("A/C Number") ) {
		    	String accountEntryCode = line.substring(line.indexOf(":")+1, line.length() ).trim();
		    	temp = accountEntryCode.substring( 0,accountEntryCode.indexOf("A") ).trim();
		    	break;
		    }
		}
       }
		AccountsMaster accountsMaster=null;
		// getMasterObject returns a generic object, so it is cast to AccountsMaster to read the
		// entry code.
		accountsMaster = ( AccountsMaster )accountMasterService.getMasterObject(accountCode, "AccountsMaster" );
		String accountEntryCode = accountsMaster.getEntryCode();
		if(accountEntryCode == null ) accountEntryCode = "";
		if( temp.equalsIgnoreCase(accountEntryCode.trim())) 
		return true;
		else 
			return false;
	}
	@Override
	public File ReadAndFormatShamraoBankCSV( File selectedfile, File tempCreatedFile ) throws IOException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator( "\n" );
			fileWriter = new FileWriter( tempCreatedFile );
			csvFilePrinter = new CSVPrinter( fileWriter, csvFileFormat );
			List<String> listOfColumn = Arrays.asList( "date","chequeNo","particulars","dr","cr" );
			List<String> accountInfoRow = Arrays.asList( "AccountNo:  ","","","","" );
			Reader in = new FileReader(selectedfile);
			Iterable<CSVRecord> records = CSVFormat.EXCEL.parse(in);
			csvFilePrinter.printRecord( accountInfoRow );
			for( CSVRecord record : records ) {
				
	          if( record.getRecordNumber() == 8 ) {
		          continue;
	          }if( record.getRecordNumber() == 14 ) {
		          csvFilePrinter.printRecord( listOfColumn );
	          }else if( record.getRecordNumber() > 14 ) {
	        	    // Locale.ENGLISH makes month abbreviations parse the same way whatever the
	        	    // server's default locale is. A new formatter is built for each row.
	        	    DateFormat originalFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
	        	    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
	        	    Date date = originalFormat.parse( record.get( 0 ).toString() );
	        	    String formattedDate = targetFormat.format(date);
		            List<String> listOfColumn1 = Arrays.asList( formattedDate,record.get( 2 ) ,record.get( 1 ),record.get( 4 ),record.get( 3 ) );
		            csvFilePrinter.printRecord( listOfColumn1 );
	          }
	        }
		}catch( Exception e ) {
			return tempCreatedFile;
		}finally {
			// Closing the CSVPrinter flushes and closes its FileWriter, so rows printed before a
			// failure stay in the file.
			csvFilePrinter.close();
		}
		return tempCreatedFile;
	}
	
	@Override
	public File ReadAndFormatAXISCSV( File selectedfile, File tempCreatedFile ) throws IOException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator( "\n" );
			fileWriter = new FileWriter( tempCreatedFile );
			csvFilePrinter = new CSVPrinter( fileWriter, csvFileFormat );
			List<String> listOfColumn = Arrays.asList( "date","chequeNo","particulars","dr","cr" );
			List<String> accountInfoRow = Arrays.asList( "AccountNo:  ","","","","" );
			Reader in = new FileReader(selectedfile);
			Iterable<CSVRecord> records = CSVFormat.EXCEL.parse(in);
			csvFilePrinter.printRecord( accountInfoRow );
			for( CSVRecord record : records ) {
				
	          if( record.getRecordNumber() == 7 ) {
		          csvFilePrinter.printRecord( listOfColumn );
	          }else if( record.getRecordNumber() > 7 ) {
	        	    DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	        	    DateFormat originalFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	        	    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
	        	    Date date = null;
	        	    // The date is tried as dd/MM/yyyy first and then as dd-MM-yyyy. If both fail,
	        	    // the exception from the second parse ends the whole conversion.
	        	    try {
	        	     date = originalFormat.parse( record.get( 0 ).toString() );
	        	    }catch(Exception e) {
	        	     date = originalFormat1.parse( record.get( 0 ).toString() );
	        	    }
	        	    String formattedDate = targetFormat.format(date);
	        	    BigDecimal CrAmt = BigDecimal.ZERO;
	        	    BigDecimal DrAmt = BigDecimal.ZERO;
	        	    // The type must be exactly "DR" or "CR" in upper case, and any other value
	        	    // leaves both amounts at 0. A "CR" amount is written to the dr column and a
	        	    // "DR" amount to the cr column. For example, 500 with "CR" gives dr 500 and cr
	        	    // 0.
	        	    if( record.get( 6 ).equals("DR") )
	        	    	 DrAmt = new BigDecimal( record.get( 5 ).toString() );
	        	    else if( record.get( 6 ).equals("CR") )
	        	    	 CrAmt = new BigDecimal( record.get( 5 ).toString() );
		            List<String> listOfColumn1 = Arrays.asList( formattedDate,record.get( 4 ) ,record.get( 2 ),CrAmt.toString(),DrAmt.toString() );
		            csvFilePrinter.printRecord( listOfColumn1 );
	          }
	        }
		}catch( Exception e ) {
			return tempCreatedFile;
		}finally {
			csvFilePrinter.close();
		}
		return tempCreatedFile;
	}
	
	@Override
	public File ReadAndFormatCanaraCSV( File selectedfile, File tempCreatedFile ) throws IOException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator( "\n" );
			fileWriter = new FileWriter( tempCreatedFile );
			csvFilePrinter = new CSVPrinter( fileWriter, csvFileFormat );
			List<String> listOfColumn = Arrays.asList( "date","chequeNo","particulars","dr","cr" );
			List<String> accountInfoRow = Arrays.asList( "AccountNo:  ","","","","" );
			Reader in = new FileReader(selectedfile);
			Iterable<CSVRecord> records = CSVFormat.EXCEL.parse(in);
			csvFilePrinter.printRecord( accountInfoRow );
			for( CSVRecord record : records ) {
				
	          if( record.getRecordNumber() == 20 ) {
		          csvFilePrinter.printRecord( listOfColumn );
	          }else if( record.getRecordNumber() > 20 ) {
	        	    DateFormat originalFormat = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
	        	    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
	        	    Date date = originalFormat.parse( record.get( 1 ).toString() );
	        	    String formattedDate = targetFormat.format(date);
	        	    
		            List<String> listOfColumn1 = Arrays.asList( formattedDate,record.get( 2 ),record.get( 3 ),record.get( 6 ),record.get( 5 ) );
		            csvFilePrinter.printRecord( listOfColumn1 );
	          }
	        }
		}catch( Exception e ) {
			return tempCreatedFile;
		}finally {
			csvFilePrinter.close();
		}
		return tempCreatedFile;
	}
	
	@Override
	public File ReadAndFormatBOBCSVFile( File selectedfile, File tempCreatedFile ) throws IOException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator( "\n" );
			fileWriter = new FileWriter( tempCreatedFile );
			csvFilePrinter = new CSVPrinter( fileWriter, csvFileFormat );
			List<String> listOfColumn = Arrays.asList( "date","chequeNo","particulars","dr","cr" );
			List<String> accountInfoRow = Arrays.asList( "AccountNo:  ","","","","" );
			Reader in = new FileReader(selectedfile);
			Iterable<CSVRecord> records = CSVFormat.EXCEL.parse(in);
			csvFilePrinter.printRecord( accountInfoRow );
			boolean flagToCheckColumns = false;
			Long recordNo = (long) 0;
			for( CSVRecord record : records ) {
				if( flagToCheckColumns == false ) {
				// The header test ignores case and spaces and uses contains, so "Sr No" or "Value
				// Date" also match. Columns 0 to 8 are checked except column 3. Once found, the
				// header's record number is kept and later records are compared against it.
				if( record.get( 0 ).toString().toLowerCase().replace(" ","").contains("SrNo".toLowerCase().replace(" ","") ) &&
					record.get( 1 ).toString().toLowerCase().replace(" ","").contains("Date".toLowerCase().replace(" ","") )  &&
					record.get( 2 ).toString().toLowerCase().replace(" ","").contains("Description".toLowerCase().replace(" ","") ) &&
					record.get( 4 ).toString().toLowerCase().replace(" ","").contains("Cheque".toLowerCase().replace(" ","") ) &&
					record.get( 5 ).toString().toLowerCase().replace(" ","").contains("Debit".toLowerCase().replace(" ","") ) &&
					record.get( 6 ).toString().toLowerCase().replace(" ","").contains("Credit".toLowerCase().replace(" ","") ) &&
					record.get( 7 ).toString().toLowerCase().replace(" ","").contains("Balance".toLowerCase().replace(" ","") ) &&
					record.get( 8 ).toString().toLowerCase().replace(" ","").contains("ValueDate".toLowerCase().replace(" ","") ) 
					) {
					flagToCheckColumns = true;
					recordNo = record.getRecordNumber();
	          }}
				if( flagToCheckColumns == true ) {
	          if( record.getRecordNumber() == recordNo) {
		          csvFilePrinter.printRecord( listOfColumn );
	          }else if( record.getRecordNumber() > recordNo ) {
	        	    DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	        	    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
	        	    Date date = null;
	        	    if( !record.get( 1 ).toString().isEmpty() )  {
	        	     date = originalFormat.parse( record.get( 1 ).toString() );
	        	    String formattedDate = targetFormat.format(date);
	        	    String chqueNo = "";
	        	    // The cheque number is taken from column 4 when present. Otherwise, when the
	        	    // description contains "INST", it is the text between the first 'T' and the
	        	    // next ':', minus the character just before the ':', with spaces removed. For
	        	    // example, "INST 123 :" gives "123".
	        	    if( !record.get( 4 ).toString().isEmpty() )  {
	        	    chqueNo = record.get( 4 );
	        	    }else if(record.get( 2 ).toString().contains("INST")) {
	        	    	int index1 = record.get( 2 ).indexOf("T");
						int index2 = record.get( 2 ).indexOf(":", index1);
						chqueNo = record.get( 2 ).substring(index1+1,index2-1).toString().replaceAll(" ","");
	        	    }
	        	    List<String> listOfColumn1 = Arrays.asList( formattedDate,chqueNo,record.get( 2 ),record.get( 6 ),record.get( 5 ) );
		            csvFilePrinter.printRecord( listOfColumn1 );
	        	   }
	          }
	        }}
			// A file with no recognised header ends up holding only the account row. The exception
			// is caught just below, its stack trace is printed, and the file is returned.
			if( flagToCheckColumns == false )
				throw new Exception("Check CSV Columns");
		}catch( Exception e ) {
			e.printStackTrace();
			return tempCreatedFile;
		}finally {
			csvFilePrinter.close();
		}
		return tempCreatedFile;
	}
	

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public Map<String, Object> getMatchingAndUnmatchingRecords( List<Map<String, Object>> ledgerData,List<Map<String, String>> listObj,int fileFormatNo) {
		Map<String, Object> finalMap = new HashMap<String, Object>();
		List<Map<String, Object>> matchingRecords = new ArrayList<Map<String, Object>>();
		List<Map<String, String>> nonMatchingRecords = new ArrayList<Map<String, String>>();
		String[] keys = new String[1];
		boolean recordfoundFlag = false;
		for( Map<String, String> csvMap : listObj ) {
			
			BigDecimal csvCrAmount=BigDecimal.ZERO;
			BigDecimal csvDrAmount=BigDecimal.ZERO;
			// Amounts have commas removed and are rounded up to 2 decimals with CEILING, so
			// "1,234.5" gives 1234.50. A value containing '-' counts as zero. An empty value stays
			// ZERO, and compareTo ignores scale, so it still equals a 0.00 ledger total.
			if( csvMap.get( "Cr" ).length() > 0 ) {
				if( !csvMap.get( "Cr" ).contains( "-" ) )
					csvCrAmount = new BigDecimal(csvMap.get( "Cr" ).replaceAll( ",", ""));
				csvCrAmount = csvCrAmount.setScale(2,RoundingMode.CEILING);
			}	
			if( csvMap.get( "Dr" ).length() > 0 ) {
				if( !csvMap.get( "Dr" ).contains( "-" ) )
					csvDrAmount = new BigDecimal(csvMap.get( "Dr" ).replaceAll( ",", ""));
				csvDrAmount = csvDrAmount.setScale(2,RoundingMode.CEILING);
			}	
			Long csvChequeNo=(long) 0;
			// A cheque number that does not parse as a long leaves csvChequeNo at 0, so the row is
			// neither matched nor reported.
			if(csvMap.get( "ChequeNo" )!=""&&csvMap.get( "ChequeNo" )!=null&&!csvMap.get( "ChequeNo" ).isEmpty()) {
				Long cheq=(long) 0;
				try{cheq=Long.parseLong(csvMap.get( "ChequeNo" ).toString().trim());}catch(Exception e) {}
				if(cheq!=null)
					csvChequeNo=cheq;
				
				}		
			
			// The Date must be yyyy-MM-dd. A row with an empty Date ends the whole loop, so the
			// rows after it are neither matched nor reported.
			String date1 = csvMap.get( "Date" );
			LocalDate localDate = null;
			if(date1.length()>0) {
			   DateTimeFormatter dTF =  DateTimeFormatter.ofPattern("yyyy-MM-dd");
			   localDate = LocalDate.parse(date1, dTF);
			}else {
				break;
			}
			if(csvChequeNo > 0) {
				BigDecimal crAmtTotal = BigDecimal.ZERO;
				BigDecimal drAmtTotal = BigDecimal.ZERO;
				List<Integer> listOfIndex = new ArrayList<Integer>();
				boolean atleast1RecordMatch=false;
			    // Matched ledger rows are not removed from ledgerData, so each statement row scans
			    // the full list.
			    for( int j = 0 ; j<ledgerData.size();j=j+1 ) {
					Map<String, Object> ledMap  = ledgerData.get( j );
					// Every ledger row needs a non-null Long chequeNo for this unboxing, even when
					// its number does not match.
					long ledChequeNo = ( long )ledMap.get( "chequeNo" );
		            BigDecimal ledgeCrAmount = ( BigDecimal )ledMap.get( "credit" );
		            BigDecimal ledgeDrAmount = ( BigDecimal )ledMap.get( "debit" );
		            // Cheque numbers of 0 never match. For example, two ledger rows with cheque
		            // 101 and debits 300 and 200, against a statement row with Dr 500.00 and Cr 0,
		            // are both matched.
		            if( ledChequeNo == csvChequeNo.longValue() && ledChequeNo > 0 ) {
		            	crAmtTotal = crAmtTotal.add(ledgeCrAmount);
		            	drAmtTotal = drAmtTotal.add( ledgeDrAmount );
		            	listOfIndex.add( j );
		            	atleast1RecordMatch = true;
		            }
		        }
			    recordfoundFlag = false;
		    	if( ( crAmtTotal.compareTo( csvCrAmount ) == 0 ) && ( drAmtTotal.compareTo( csvDrAmount ) == 0 ) && (atleast1RecordMatch == true )) {
		    	   for( int i = 0 ; i<listOfIndex.size();i=i+1 ) {
		           Map<String, Object> ledMap  = ledgerData.get( listOfIndex.get(i) );
		           ledMap.put( "csvReconcilationDate", localDate );
		           matchingRecords.add( ledMap );
		    	   // Called on this instance, so the update runs inside this method's transaction.
		    	   // Because rollbackFor covers Exception, a later failure undoes every date
		    	   // stamped by this call.
		    	   updateReconcilationDate( new Long(ledMap.get( "ownCode" ).toString()) , localDate , false ); 	
		    	   recordfoundFlag = true;
		    	   }}
			}
		    // Only unmatched rows with a non-zero numeric cheque number are reported. A cheque
		    // text that is not numeric counts as zero here.
		    if( recordfoundFlag == false  ) {
		    	 String cheNo = csvMap.get( "ChequeNo" ).toString().trim();
		    	 if( !cheNo.isEmpty() ) {
		    		 if( csvChequeNo.longValue() != 0 ) {
		    		   // Reported rows are the caller's own maps, changed in place to include an
		    		   // empty TransferLocation.
		    		   csvMap.put( "TransferLocation", "" );
		    		   nonMatchingRecords.add( csvMap );
		    	   }
		    	}
			 }
		}
		// The result always holds both keys, and either list may be empty.
		finalMap.put( "matchingRecords", matchingRecords );
		finalMap.put( "unmatchingRecords", nonMatchingRecords );
		return finalMap;
	}
	
	@Override
	public File ReadAndFormatBOBCSV( File selectedfile, File tempCreatedFile ) throws IOException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		List<String[]> objList = new ArrayList<String[]>();
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator( "\n" );
			fileWriter = new FileWriter( tempCreatedFile );
			csvFilePrinter = new CSVPrinter( fileWriter, csvFileFormat );
			List<String> listOfColumn = Arrays.asList( "date","chequeNo","particulars","dr","cr" );
			
			csvFilePrinter.printRecord( listOfColumn );
			
			Scanner sc2 = new Scanner(selectedfile); 
			String  prevDate = null;
			while( sc2.hasNextLine() ) {
				String[] rowToPrint = null;
				String formattedDate = null;
				String line = sc2.nextLine();
				// The delimiter pattern matches at every position, so next() returns one character
				// at a time. Words are rebuilt by appending non-whitespace characters, and any
				// whitespace character ends a word.
				Scanner lineScanner = new Scanner(line).useDelimiter("(\\b|\\B)");
				long wordNo = (long) 0;
				String narration = null;
				String crAmount =  null;
				String drAmount =  null;
				String chequeNo =  null;
				String balance =  null;
				BigDecimal finalBalance =  null;
				String balanceType = null;
				int count=0;
				if( line.length() > 0 ) {
				String word = "";
			    if( line.substring(0,1).matches("[0-9]") ) {
			    while( lineScanner.hasNext() ) {
			        String token = lineScanner.next();
			        if ( token.trim().isEmpty()) {
			            // Words are counted in order: the first is the date (dd-MM-yy, kept only
			            // when it contains '-'), the second is the narration, and the third,
			            // fourth and fifth fill the cheque number and two amount slots. A word
			            // starting with a letter in the third to fifth position is appended to the
			            // narration without a space, and the count steps back so the next word
			            // gets that position again.
			            if( word.length() > 0 )  {
			                wordNo++;
			                if( wordNo == 1 ) {
			                	if( word.contains("-") ) {          // date
				        	    DateFormat originalFormat = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);
				        	    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
				        	    Date date = originalFormat.parse( word );
				        	    formattedDate = targetFormat.format(date);
			                	prevDate = formattedDate;
			                	}
			                }else if( wordNo == 2 ) {          // Description
			                	   narration = word;
			                }else if( wordNo == 3 ) {          // Cheque No
			                	 if ( word.substring(0,1).matches("[a-zA-Z]")) {
	                               narration = narration + word;
	                               wordNo = wordNo - 1;
	                              }
			                	 // The cheque number is not taken from the word itself. It comes
			                	 // from the fixed character positions 24 to 32 of the line, up to
			                	 // the first space in them, so it depends on the statement's
			                	 // column layout.
			                	 String temp = line.substring(24,33);			                	 
			                	 int index = temp.indexOf(" ");
			                	 chequeNo = temp.substring(0,index);			                	 
			                }else if( wordNo == 4 ) {          // Debit
			                 if ( word.substring(0,1).matches("[a-zA-Z]")) {
                                  narration = narration + word;
                                  wordNo = wordNo - 1;
			                 }else
			                	 crAmount =  word;
			                }else if( wordNo == 5 ) {          // Credit
			                  if ( word.substring(0,1).matches("[a-zA-Z]") ) {
                               narration = narration + word;
                               wordNo = wordNo - 1;
			                   }else
			                  drAmount =  word;			            	 
			                }
			            } else {
                            word = word + token;
                        }
			            word = "";
			        } else   {
			            word = word + token; 
			        }
			        // After the loop, balance holds the last word of the line, read as the running
			        // balance with a two-letter suffix. For example, "1,250.00Cr" gives type "Cr"
			        // and balance 1250.00.
			        balance =  word;
			    }
			    
			    balanceType = balance.substring(balance.length()- 2);
			    balance = balance.substring(0,balance.length() - 2);
			    if( ((balanceType.equalsIgnoreCase( "Cr" ))||(balanceType.equalsIgnoreCase( "Dr" ))) ) {
			    	balance  = balance.replaceAll(",","");
			    	 finalBalance =  new BigDecimal( balance );
			    }
			    // Missing amounts and cheque numbers default to "0", so the later BigDecimal
			    // parsing and the output row always have a value.
			    if( crAmount == null )
			    	crAmount = "0";
			    if( drAmount == null )
			    	drAmount = "0";
			    if( chequeNo == null )
			    	chequeNo = "0";
			    
		        // Each row has six columns, the balance being an extra sixth column after the
		        // five-column header.
		        String singleLine[] = {formattedDate, chequeNo, narration, crAmount,drAmount, finalBalance.toString()};
		        rowToPrint =singleLine;
			    lineScanner.close();
			    }else {
			    // Only the first non-digit line after a transaction line is kept, because prevDate
			    // is cleared afterwards. Blank lines are skipped before this point.
			    if( prevDate != null )  {
			      if( prevDate.contains("-") ) {
			    	  String singleLine[] = {"", line, "", "","", ""};
				      rowToPrint =singleLine;
			      }
			    }
			    prevDate = null;
			    }
			    
			    if( rowToPrint != null ) 
			      objList.add( rowToPrint );
			        
				}
			}sc2.close();
			
			
			
			// Continuation rows have no date. Their text is added to the previous row's
			// particulars and the row is removed. For a CLG entry, the digits of the joined text
			// before its colon become the cheque number.
			for(int i=0;i<objList.size();i=i+1 ) {
				String[] innnerArray = objList.get( i );
			    if( !innnerArray[0].contains("-") ) {
			    	 String[] pre = objList.get( i-1 );
			    	pre[2] = pre[2] + " " + innnerArray[1].trim();
			    	 if(pre[2].contains("CLG")&&pre[2].contains(":")) {
			    	String clgPart = pre[2].substring(0,pre[2].indexOf(":"));
			    	pre[1]=clgPart.replaceAll("\\D","");
			    	 } 
			    	objList.remove( i ); 
			    }}
			
			
			// The amount columns are then set from the balance movement against the previous row.
			// When the balance fell, a positive amount in the fourth column moves to the fifth.
			// When it rose, a positive amount in the fifth moves to the fourth. For example, a
			// previous 1000 and current 800 with amounts "200" and "0" become "0" and "200". The
			// first row and rows with an unchanged balance keep their parsed values.
			for(int k=0;k<objList.size();k=k+1 ) {
				String[] innnerArray = objList.get( k );
				if( k > 0 ) {
					String[] pre = objList.get( k-1 );
					
					
					
					BigDecimal preBalance = new BigDecimal( pre[5].replaceAll(",","") );
					BigDecimal currentBalance = new BigDecimal( innnerArray[5].replaceAll(",","") );
					if( preBalance.compareTo( currentBalance )  == 1  ) {
						 BigDecimal dr1 = new BigDecimal( innnerArray[3].replaceAll(",","") );
						 if( dr1.compareTo(BigDecimal.ZERO)== 1 ) {
						 innnerArray[3] = "0";
						 innnerArray[4] = dr1.toString();
						 }
					}else if( preBalance.compareTo( currentBalance ) == -1 ) {
						 BigDecimal cr1 = new BigDecimal( innnerArray[4].replaceAll(",","") );
						 if( cr1.compareTo(BigDecimal.ZERO)== 1 ) {
						 innnerArray[3] = cr1.toString();
						 innnerArray[4] = "0";
						 }
					}
					
				}
				csvFilePrinter.printRecord( innnerArray );
			}
			
			
		}catch( Exception e ) {
			throw new AcmeException("Error While Generating CSV "+e.getMessage()); 
		}finally {
			csvFilePrinter.close();
		}
		return tempCreatedFile;
	}

	@Override
	public File ReadAndFormatHDFCCSVFile( File selectedfile, File tempCreatedFile ) throws IOException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator( "\n" );
			fileWriter = new FileWriter( tempCreatedFile );
			csvFilePrinter = new CSVPrinter( fileWriter, csvFileFormat );
			List<String> listOfColumn = Arrays.asList( "date","chequeNo","particulars","dr","cr" );
			List<String> accountInfoRow = Arrays.asList( "AccountNo:  ","","","","" );			
			Reader in = new FileReader(selectedfile);
			Iterable<CSVRecord> records = CSVFormat.EXCEL.parse(in);
			csvFilePrinter.printRecord( accountInfoRow );
			for( CSVRecord record : records ) {
				
				if( record.getRecordNumber() == 22 ) {
					csvFilePrinter.printRecord( listOfColumn );
				}else if( record.getRecordNumber() > 22 ) {
					// With the two-digit yy year, SimpleDateFormat places the year within 80 years
					// before and 20 years after the current date.
					DateFormat originalFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
        	        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        	        Date date = null;
        	        boolean checkChqNoContainsAlphabets = record.get( 2 ).matches(".*[a-zA-Z]+.*");
        	        if( !record.get( 0 ).toString().isEmpty() && checkChqNoContainsAlphabets == false ) {
	        	    date = originalFormat.parse( record.get( 0 ).toString() );
	        	    String formattedDate = targetFormat.format(date);
		            List<String> listOfColumn1 = Arrays.asList( formattedDate,record.get( 2 ),record.get( 1 ),record.get( 5 ),record.get( 4 ));
		            csvFilePrinter.printRecord( listOfColumn1 );
        	        }
				}
			}
		}catch( Exception e ) {
			return tempCreatedFile;
		}finally {
			csvFilePrinter.close();
		}
		return tempCreatedFile;
	}
}
