/*
 * Answers accounting lookups for the current tenant: cheque availability, per-document amount sums
 * and counts, master names and codes, account and entry-group balances, and cash-account checks.
 * Every query is built, bound and run inside its own method through the injected repository, and
 * each one is filtered by the compCode and tenantCode of the repository's tenant identity. No
 * state is shared between calls beyond the two injected collaborators. An account balance combines
 * the daily balance rows dated before the requested date with the transactions dated on that date.
 * Two transactional methods rewrite the party GSTN number on all transaction rows of one document
 * when a count query finds a qualifying row.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsDailyBalance;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.BankChequeModel;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountingApisImpl extends BaseTransactionServiceForAccount implements AccountingApis {

	/**
	 * Gives access to HQL queries, criteria, the tenant identity and the location hierarchy; it is
	 * set once in the constructor.
	 */
	private AccountingDataRepository accountingDataRepository;
    /**
     * Used only to parse the "toDate" string from request maps into a LocalDate.
     */
    private DateUtility dateUtility;
	
	@Autowired
	public AccountingApisImpl(AccountingDataRepository accountingDataRepository,DateUtility dateUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility=dateUtility;
	}

	/**
	 * Lists cheques of the bank account that are in entry position 2 and not cancelled. It
	 * normally returns only unprocessed cheques, but when chequeMasterCode is positive it also
	 * returns the cheque with that ownCode even if it is processed.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<BankChequeModel> getAvailableChequeList(int bankAccCode, long chequeMasterCode, int branchCode) {
		List<BankChequeModel> chequeList = new ArrayList<>();
		String chequeMasterClause = "";
		// The OR clause lands inside the parentheses around isProcessed = 0, so it only widens
		// that test and leaves the tenant, cancel and bank filters in force; chequeMasterCode 0
		// adds nothing.
		if (chequeMasterCode > 0) {
			chequeMasterClause = " or ownCode =:chequeMasterCode";
		}
		String branchClause = "";
		if (branchCode > 0) {
			branchClause = " and branchCode=:branchCode ";
		}
		
		StringBuilder queryString = new StringBuilder(265)
		.append("select ownCode as masterCode,chequeNo as chequeNo  from AccountsChequebook where compCode=:compCode and tenantCode=:tenantCode and entryClubPosition = 2 ")
		.append("and (isProcessed = 0  ").append(chequeMasterClause).append(" ) and cancelflag = 0 and bankAccountCode =:bankAccountCode ")
		.append(branchClause);
		Query chequeQuery = accountingDataRepository.createQuery(queryString.toString());

		chequeQuery.setParameter("bankAccountCode", bankAccCode);
		chequeQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		chequeQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());		
		// These positive-value checks must stay in step with the ones that appended the clauses,
		// because a named parameter that does not appear in the query cannot be bound.
		if (branchCode > 0) {
			chequeQuery.setParameter("branchCode", branchCode);
		}
		if (chequeMasterCode > 0) {
			// The long is narrowed to int to bind against ownCode; values outside the int range
			// wrap.
			chequeQuery.setParameter("chequeMasterCode", (int) chequeMasterCode);
		}
		// aliasToBean copies the aliased columns masterCode and chequeNo into BankChequeModel
		// properties of the same names.
		chequeQuery.setResultTransformer(Transformers.aliasToBean(BankChequeModel.class));
		chequeList = chequeQuery.list();
		return chequeList;

	}



	/**
	 * Sums the amount of the document's transaction rows, leaving out rows whose accEntryType is 2
	 * or 4.
	 */
	@Override
	public BigDecimal getAmountDetail(long documentOwnCode) {
		BigDecimal totalAmount = null;
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);

		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("documentOwnCode", documentOwnCode)).add(Restrictions.ne("accEntryType", 2))
				.add(Restrictions.ne("accEntryType", 4)).setProjection(Projections.sum("amount"));
		try {
			totalAmount = (BigDecimal) criteria.uniqueResult();
			if (totalAmount != null) {
				return totalAmount;
			}
			// A SQL SUM over no matching rows yields null, so zero is returned instead; any query
			// failure is rethrown as AcmeException carrying the cause's text.
			return new BigDecimal(0);
		} catch (Exception ex) {
			throw new AcmeException("Related Records not Found " + ex);
		}

	}
	
	/**
	 * Counts the rows of the entity named by tableName whose property fieldName equals fieldValue.
	 * Both names are spliced into the HQL text, so they must be a mapped entity name and a
	 * property name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public long getMasterValueCount(String tableName, int fieldValue, String fieldName) {

		// 98 is a capacity estimate for the fixed text; for example, with tableName
		// "AccountsMaster" (14 characters) and fieldName "entrygroupcode" (14), it becomes 126.
		// The builder grows if the estimate is too small.
		int len = 98;
		len = len + tableName.length() + fieldName.length();
		StringBuilder queryString = new StringBuilder(len).append("select count(ownCode) from ")
		.append(tableName).append(" where compCode =:compCode and ")
		.append("tenantCode =:tenantCode and ").append(fieldName).append(" =:fieldValue");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fieldValue", fieldValue);
		if (hqlQuery.uniqueResult() != null) {
			// count(...) yields a Long, which this cast unboxes.
			return (long) hqlQuery.uniqueResult();
		}
		return 0L;
	}

	/**
	 * Returns the name of the row with the given masterCode in the named entity, or null when
	 * there is none; getAccountBalance uses it to build its message.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getMasterDescription(int masterCode, String tableName) {
		int len = 98;
		len += tableName.length();
		String description=null;
		StringBuilder queryString = new StringBuilder(len).append("select name from ")
		.append(tableName).append(" where compCode =:compCode and ")
		.append("tenantCode =:tenantCode and ")
		.append(" masterCode =:masterCode ");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", masterCode);
		if (hqlQuery.uniqueResult() != null) {
			description = (String) hqlQuery.uniqueResult();
		}
		return description;
	}

	
	/**
	 * Counts the document's transaction rows. count("amount") skips rows with a null amount, and
	 * the long result is narrowed to int.
	 */
	@Override
	public int getAccountsTransactionEntryCount(long documentOwnCode) {
		long entryCount = 0;
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);

		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("documentOwnCode", documentOwnCode)).setProjection(Projections.count("amount"));
		try {
			entryCount= (long) criteria.uniqueResult();
			return (int) entryCount;
		} catch (Exception ex) {
			throw new AcmeException("Related Records not Found "+ex);
		}
	}
	
	
	/**
	 * Sums the document's amounts over every account except accountCode, and returns zero when no
	 * such row exists.
	 */
	@Override
	public BigDecimal getTcsAmount(long documentOwnCode, int accountCode) {
		BigDecimal totalAmount=null;
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);

		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("documentOwnCode", documentOwnCode)).add(Restrictions.ne("accountCode", accountCode))
				.setProjection(Projections.sum("amount"));

		totalAmount=(BigDecimal) criteria.uniqueResult();
		if(totalAmount==null)
			return BigDecimal.valueOf(0.00);
		
		return totalAmount;	
		
		
	}
		
	/**
	 * Finds an account code in AccountsMaster, by entry group when entryCode is non-zero and by
	 * exact name when it is 0, and returns 0 when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int getAccountCode(int entryCode, String accountName) {
		int accountCode=0;
		String joinString=" entrygroupcode=:entryCode ";
		if(entryCode==0)
		{
			joinString=" name=:accountName";
		}
        // 140 is a capacity estimate for the fixed HQL, and the length of the chosen clause is
        // added to it.
        int len = 140;
        len += joinString.length();
		
		StringBuilder queryString= new StringBuilder(len).append(" select COALESCE(id.masterCode,0) from AccountsMaster where id.compCode=:compCode  and id.tenantCode=:tenantCode  and ")
		.append(joinString).append(" order by id.masterCode ");
				
				
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
				
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		// The query is ordered by masterCode and capped at one row, so it yields the lowest
		// matching code; when several accounts share a group or a name, uniqueResult still does
		// not fail.
		hqlQuery.setFirstResult(0);
		hqlQuery.setMaxResults(1);
		// The parameter bound here must match the clause chosen above: accountName with the name
		// test, entryCode with the group test.
		if(entryCode==0)
		{
			hqlQuery.setParameter("accountName",accountName);
		}
		else
		{
			hqlQuery.setParameter("entryCode", entryCode);
		}
		Object account= hqlQuery.uniqueResult();
		if (account!=null) {
			accountCode=(int) account;
		} 
		return accountCode ;
	}


	
	/**
	 * Balance for one account: the opening amount from daily balances before toDate in the firm's
	 * current financial year, plus the sum of non-cancelled, non-reminder transactions dated
	 * exactly toDate. For example, an opening of 1000 and day entries totalling -250 give 750.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BigDecimal getAccountBalance(Map<String,Object> requestMap, List<String> listOfmessage) {
		
		BigDecimal accountingBalance =new BigDecimal(0.00);
		List<Integer> locationList=new ArrayList<>();
		// "toDate" and "accountCode" are required; if either key is missing, toString is called on
		// null and throws.
		LocalDate docDate=dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
				
		int accountCode=Integer.valueOf(requestMap.get("accountCode").toString()); 
		boolean showMsg=true;
		String afterBefore="N";
		long docOwnCode=0;
		BigDecimal opBal=BigDecimal.ZERO;
		
        if (requestMap.containsKey("documentOwnCode")) {
        	docOwnCode=Long.valueOf(requestMap.get("documentOwnCode").toString());
        	// afterBefore is read only when documentOwnCode is given; otherwise it stays "N" and
        	// no document filter is applied.
        	afterBefore=(String) requestMap.get("afterBefore");
		}
        if (requestMap.containsKey("showMsg")) {
        	showMsg=Boolean.valueOf(requestMap.get("showMsg").toString());
		}
        
        if(requestMap.containsKey("locationCode"))
		{
        	 // The codes returned by getChilds for this location restrict the day's transactions
        	 // further down.
        	 locationList=accountingDataRepository.getChilds(LocationMaster.class, Integer.valueOf(requestMap.get("locationCode").toString()), 0);
		}
		/*Opening Balance*/
		Criteria dailybalanceCriteria = accountingDataRepository.createCriteria(AccountsDailyBalance.class);

		// The date test is strictly before docDate, because the date itself is covered by the
		// transaction query below.
		dailybalanceCriteria
				.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.lt("id.balDate", docDate)).add(Restrictions.eq("id.accountCode", accountCode))
				.add(Restrictions.eq("id.finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.setProjection(Projections.sum("balance"));
		
		Object dailyBalanceResult =  dailybalanceCriteria.uniqueResult();
		
		// With no daily rows the opening balance stays zero.
		if (dailyBalanceResult!=null) {
			opBal=(BigDecimal) dailyBalanceResult;
			accountingBalance=accountingBalance.add(opBal);
		}
		
		/*Transactions on the given date*/		
		
		Criteria transactionCriteria = accountingDataRepository.createCriteria(AccountsTransaction.class);

		transactionCriteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("documentDate", docDate)).add(Restrictions.eq("accountCode", accountCode))
				.add(Restrictions.eq("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("cancelflag", false)).add(Restrictions.eq("isReminderVoucher", false))
				.setProjection(Projections.sum("amount"));
		
		// For a positive docOwnCode, "A" keeps rows with documentOwnCode at or above it and "B"
		// keeps rows at or below it, compared case-insensitively. Any other value adds no filter.
		if (docOwnCode>0) {
			if ("A".equalsIgnoreCase(afterBefore)) {
				transactionCriteria.add(Restrictions.ge("documentOwnCode", docOwnCode));
			}else if ("B".equalsIgnoreCase(afterBefore)) {
				transactionCriteria.add(Restrictions.le("documentOwnCode", docOwnCode));
			}
		}

		// The location filter applies only when a location was given, its list is non-empty and
		// the code is not 0, so code 0 means all locations.
		if(requestMap.containsKey("locationCode") && !locationList.isEmpty() && Integer.valueOf(requestMap.get("locationCode").toString())!=0)
		{
			transactionCriteria.add(Restrictions.in("locationCode", locationList));
		}
		
		Object transactionResult=transactionCriteria.uniqueResult();
		// With no transactions on the date, the sum is null and the opening balance alone is
		// returned. When showMsg is true, a message with the account name is also added.
		if (transactionResult!=null) {
			accountingBalance=	accountingBalance.add((BigDecimal)transactionResult);
		}else if (showMsg) {
			listOfmessage.add(getMasterDescription(accountCode, "AccountsMaster")+" Balance Not Available");
		}
		
		return accountingBalance;
	}

	/**
	 * Sums the non-cancelled, non-reminder transactions dated on or before toDate for every
	 * account in the entry group. Unlike getAccountBalance, it has no financial-year filter and no
	 * opening-balance step. A null sum leaves zero and adds "Balance Not Available".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BigDecimal getEntryGroupBalance(Map<String, Object> requestMap, List<String> listOfmessage) {
		
		BigDecimal entryGroupBalance =new BigDecimal(0.00);
		List<String> accountCodeList=new ArrayList<>();
		List<Integer> locationList=new ArrayList<>();
		LocalDate docDate=dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
		int entryGroupCode=Integer.valueOf(requestMap.get("entryGroupCode").toString());
		String andStr="";
		if(requestMap.containsKey("locationCode"))
		{
			 locationList=accountingDataRepository.getChilds(LocationMaster.class, Integer.valueOf(requestMap.get("locationCode").toString()), 0);
			 // A non-empty andStr later signals that locationList must be bound.
			 andStr=" and a.locationCode in(:locationList)";
		}
		StringBuilder queryString = new StringBuilder(415).append("select sum(a.amount) from AccountsTransaction a  join AccountsMaster b on ")
		.append("a.compCode =b.id.compCode and a.tenantCode =b.id.tenantCode  and a.accountCode =b.id.masterCode and ")
		.append("b.entrygroupcode =:entryGroupCode where a.compCode =:compCode and a.tenantCode =:tenantCode and ")
		.append("a.cancelflag =:cancelflag and a.isReminderVoucher = :isReminderVoucher and a.documentDate <=:docDate ").append(andStr);
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());


		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("docDate", docDate);
		hqlQuery.setParameter("isReminderVoucher", false);
		hqlQuery.setParameter("cancelflag", false);
		hqlQuery.setParameter("entryGroupCode", entryGroupCode);
		if (!andStr.toString().isEmpty()) {
			// setParameterList expands the list into the IN clause.
			hqlQuery.setParameterList("locationList", locationList);
		}
		if (hqlQuery.uniqueResult() != null) {
			entryGroupBalance =(BigDecimal)hqlQuery.uniqueResult();
		}else{
			listOfmessage.add("Balance Not Available");
		}
		
		return entryGroupBalance;
	}

	/**
	 * Returns the name of the account on the document's row with a positive amount, reached
	 * through the accountsMaster association, or an empty string when there is none. uniqueResult
	 * raises Hibernate's NonUniqueResultException if more than one such row matches.
	 */
	@Override 
	public String getCreditAccountName(long documentOwnCode) {
		String bankAc="";
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class, "a");
		criteria.createAlias("a.accountsMaster", "b");
		criteria.add(Restrictions.eq("a.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("a.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("a.documentOwnCode", documentOwnCode)).add(Restrictions.gt("a.amount", BigDecimal.ZERO))
				.setProjection(Projections.property("b.name"));
		Object object = criteria.uniqueResult();
		if (object!=null) {
			bankAc = (String) object ;
		}
		return bankAc;
	}

	/**
	 * True only when every transaction row of the document joins an account in entry group 1,
	 * which is checked by comparing COUNT(*) with the number of group-1 rows. For example, 3 rows
	 * with 3 in group 1 give 1 (true), and 3 rows with 2 in group 1 give 0.
	 */
	@Override
	public boolean isVoucherCashAccount(long docOwnCode) {
		
		boolean isCashFlag=false;
		// With no rows, COUNT is 0 and SUM is null; the comparison is then not true, so the CASE
		// gives 0. Rows whose account has no AccountsMaster match are dropped by the inner join.
		String queryString=" SELECT (case when COUNT(*) = SUM(CASE WHEN b.entrygroupcode=1 THEN 1 ELSE 0 END) then 1 else 0 end) as isFlag "
				+ " FROM AccountsTransaction a  "
				+ " JOIN AccountsMaster b ON a.accountCode=b.id.masterCode AND b.id.compCode=:compCode AND b.id.tenantCode=:tenantCode "
				+ "  WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.documentOwnCode=:docOwnCode ";
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
	
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("docOwnCode", docOwnCode);

		Integer result= (Integer) hqlQuery.uniqueResult();
		
		// A null result, for example from an empty query, leaves false.
		if (result!=null) {
			isCashFlag=result==1?true:false;
		}
		return isCashFlag;
	}
	
	
	/**
	 * Self-joins AccountsMaster to return true only when both codes exist for the tenant and both
	 * are in entry group 1. If either code is absent, no row comes back and the result is false.
	 */
	@Override
	public boolean isCashAccountForSkip(int cashAcCode ,int acCode) {
		
		boolean isCashFlag=false;
		String queryString=" SELECT (case when a.entrygroupcode=1 and b.entrygroupcode=1 then 1 else 0 end) as isFlag "
				+ " FROM AccountsMaster a join AccountsMaster b on a.id.compCode=b.id.compCode and a.id.tenantCode=b.id.tenantCode "
				+ "  WHERE a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode AND a.id.masterCode=:cashAcCode AND b.id.masterCode=:acCode";
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
	
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("cashAcCode", cashAcCode);
		hqlQuery.setParameter("acCode", acCode);

		Integer result= (Integer) hqlQuery.uniqueResult();
		
		if (result!=null) {
			isCashFlag=result==1?true:false;
		}
		return isCashFlag;
	}

	/**
	 * For each listed account, sums the daily balances before docDate in the current financial
	 * year. Each result is a map keyed "accountCode" and "accountingBalance"; accounts without
	 * rows are absent.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String,Object>> getMultipleAccountBalance(List<Integer> accountCodeList, LocalDate docDate,int locationCode) {
		
		List<Map<String,Object>> accBalWithAccCodeList=new ArrayList<>();
		List<Integer> locationList=new ArrayList<>();
				 				
		Criteria dailyBalanceCriteria = accountingDataRepository.createCriteria(AccountsDailyBalance.class);
		
		 ProjectionList projList =Projections.projectionList();
		 projList.add(Projections.property("id.accountCode") ,"accountCode");
		 projList.add(Projections.sum("balance"),"accountingBalance");
		 // Grouping by accountCode yields one row per account.
		 projList.add(Projections.groupProperty("id.accountCode"));
	     dailyBalanceCriteria
				.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.lt("id.balDate", docDate)).add(Restrictions.in("id.accountCode", accountCodeList))
				.add(Restrictions.eq("id.finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.setProjection(projList);

	     // Each result row becomes a map keyed by the projection aliases.
	     dailyBalanceCriteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	     accBalWithAccCodeList=dailyBalanceCriteria.list();
		return accBalWithAccCodeList;
	}

	
	
	
	
	//checks the document for entries with inter-state tax but a blank party gst no and, if any, updates the party gst no. with the given code
	
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {Exception.class})
	@Override
	public void checkGSTEffectProperOrNot(long ownCode,String customerStateCode) {
		
		// Runs in a transaction of transactionManagerForAccount, joining one that is open, and
		// rolls back on any Exception.
		String gstCheckQuery = "";
		gstCheckQuery = " SELECT COUNT(ownCode) AS COUNT FROM AccountsTransaction "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode AND documentOwnCode =:documentOwnCode "
				+ " AND interStateTaxPer > 0 AND COALESCE(partyGstnNo,'') =''";
		// if tax effect > 0 and party gst is available then do not do anything
		Query hqlQuery = accountingDataRepository.createQuery(gstCheckQuery);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", ownCode);

		long count = 0;
		if (hqlQuery.uniqueResult() != null) {
			count = (long) hqlQuery.uniqueResult();
		}

		// When even one row qualifies, the update writes customerStateCode into partyGstnNo on
		// every row of the document. For example, with 4 rows and 1 qualifying, all 4 are updated.
		if (count > 0) {
			String gstUpdateQuery = "";
			gstUpdateQuery = " UPDATE AccountsTransaction SET partyGstnNo=:partyGstNo WHERE  compCode =:compCode AND tenantCode =:tenantCode AND documentOwnCode =:documentOwnCode";

			Query updateQuery = accountingDataRepository.createQuery(gstUpdateQuery);

			updateQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			updateQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			updateQuery.setParameter("documentOwnCode", ownCode);
			updateQuery.setParameter("partyGstNo", customerStateCode);

			// A bulk HQL update goes straight to the database, so entities already loaded in the
			// session keep their old partyGstnNo.
			updateQuery.executeUpdate();
		}

	}

	
	/**
	 * Same transaction setup as checkGSTEffectProperOrNot.
	 */
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {Exception.class})
	@Override
	public void checkSGSTPgnPresent(long ownCode) {
		// clears the party gstn no. of the document when an entry with state tax
		// has a non-blank gstn no. shorter than 10 characters
		String sqlString = "";

		// COALESCE treats null as blank, so rows with a null GSTN are not counted; LENGTH < 10
		// selects short values. For example, a 6-character value on a row with positive
		// stateTaxPer counts.
		sqlString = " SELECT COUNT(ownCode) FROM AccountsTransaction WHERE compCode =:compCode "
				+ " AND tenantCode =:tenantCode AND stateTaxPer > 0 AND COALESCE(partyGstnNo,'') !='' "
				+ " AND LENGTH(partyGstnNo) <10 and documentOwnCode=:documentOwnCode";

		Query hqlQuery = accountingDataRepository.createQuery(sqlString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", ownCode);

		long count = 0;
		if (hqlQuery.uniqueResult() != null) {
			count = (long) hqlQuery.uniqueResult();
		}

		// The update then sets partyGstnNo to an empty string, not null, on every row of the
		// document, not only the short ones.
		if (count > 0) {
			String sqlString1 = "";

			sqlString1 = "Update AccountsTransaction set partyGstnNo= '' "
					+ " WHERE compCode =:compCode  AND tenantCode =:tenantCode and documentOwnCode=:documentOwnCode";

			Query hqlQuery1 = accountingDataRepository.createQuery(sqlString1);
			hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery1.setParameter("documentOwnCode", ownCode);

			hqlQuery1.executeUpdate();
		}

	}
}
