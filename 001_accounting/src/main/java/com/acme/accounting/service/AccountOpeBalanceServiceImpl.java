/*
 * Maintains account opening balances and their bill references for the tenant, company and
 * financial year that the repository's TenantIdentity supplies on each call. An opening balance is
 * one AccountsTransaction row with voucher type 34 and series 'Ope' per account and branch,
 * storing debits as positive and credits as negative amounts. Read paths build a balance-sheet
 * group tree or a paged account list, then merge in per-group or per-account debit and credit sums
 * from getOpeBalanceSummary. addAccountOpenBalance looks up an existing row by ownCode and either
 * inserts or updates it. It then passes the same account and own codes to addReferences, which
 * inserts, updates or deletes AccountsReferences rows by request type.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose only fields are the three collaborators set in the constructor, so calls
 * share no other state.
 */
@Service
public class AccountOpeBalanceServiceImpl extends BaseTransactionServiceForAccount implements AccountOpeBalanceService
{
	/**
	 * Runs every HQL query and save, and supplies the TenantIdentity that scopes each one.
	 */
	private AccountingDataRepository accountingDataRepository;
	/**
	 * Looked up by company code to get the firm's fromDate, from which new opening-balance rows
	 * are dated.
	 */
	private TenantFirmsServiceImpl tenantFirmsServiceImpl;
	/**
	 * Parses the date strings carried in reference maps.
	 */
	private DateUtility dateUtility;
	
	@Autowired
	public AccountOpeBalanceServiceImpl(AccountingDataRepository accountingDataRepository, TenantFirmsServiceImpl tenantFirmsServiceImpl,DateUtility dateUtility) 
	{
		this.accountingDataRepository = accountingDataRepository;
		this.tenantFirmsServiceImpl = tenantFirmsServiceImpl;
		this.dateUtility = dateUtility;
	}
	//*** Display List Of Account Groups
	@Override
	public List<Map<String, Object>> getAccountGroupTreeWithBalance(int branchCode)
	{
		// Builds the tree in three passes over flat query results: order groups
		// parent-before-child, attach account counts, then attach opening debit and credit totals.
		// Groups without accounts or balances simply lack those keys.
		List<Map<String, Object>> listOfBsGroup = generateAccountGroupTree();
		List<Map<String, Object>> treeList = new ArrayList<>();
		List<Map<String, Object>> noOfAccountForGroup = new ArrayList<>();
		// Top-level groups (parentCode 0) seed the list in the query's levelNo, name order.
		for (java.util.Map<String, Object> map : listOfBsGroup)
		{
			int parentCode = (int) map.get("parentCode");
			if( parentCode == 0)
			{
				treeList.add(map);
			}
		}
		// treeList grows while it is walked, so children inserted at i+1 are visited later and
		// their own children go right after them, giving depth-first order. Each match is inserted
		// at i+1, which pushes earlier siblings down, so siblings end up in reverse query order:
		// children B then C of parent A yield A, C, B.
		for(int i=0; i < treeList.size(); i++)
		{
			int masterCode =  (int) treeList.get(i).get("masterCode");
			for (int j =0; j < listOfBsGroup.size(); j++)
			{
				int parentCode = (int) listOfBsGroup.get(j).get("parentCode");
				if(parentCode != 0)
				{
					if(masterCode == parentCode)
					{
						treeList.add(i+1, listOfBsGroup.get(j));
					}
				}
			}
		}
		// Counts come back keyed by group masterCode. The key written below is noOFAccounts
		// exactly as spelled, so readers must use that spelling.
		noOfAccountForGroup = getNoOfAccountsOfGroup();
		for(java.util.Map<String, Object> map : noOfAccountForGroup)
		{
			int groupCode = (int) map.get("masterCode");
			long noOfAccounts = (long)  map.get("noOfAccounts");
			for(java.util.Map<String, Object> treeMap : treeList)
			{
				int masterCode = (int) treeMap.get("masterCode");
				if(groupCode == masterCode)
				{
					treeMap.put("noOFAccounts",noOfAccounts);
					break;
				}
			}
		}
		// groupCode 0 makes the summary group by balance-sheet group, and accountCode 0 applies no
		// account filter.
		List<Map<String, Object>> balanceList = getOpeBalanceSummary(branchCode,0,0);
		for(java.util.Map<String, Object> map : balanceList)
		{
			int groupCode = (int) map.get("groupCode");
			BigDecimal debitAmount = (BigDecimal)  map.get("debit");
			BigDecimal creditAmount = (BigDecimal)  map.get("credit");
			for(java.util.Map<String, Object> treeMap : treeList)
			{
				int masterCode = (int) treeMap.get("masterCode");
				if(groupCode == masterCode)
				{
					// Credit sums are zero or negative, so abs() turns them into a positive
					// display amount: a credit sum of -750 is stored as 750.
					treeMap.put("creditAmount", creditAmount.abs());
					treeMap.put("debitAmount", debitAmount);
					break;
				}
			}
		}
		return treeList;
	}
	//*** getting total amount debit credit
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getOpeBalanceSummary(int branchCode, int groupCode, int accountCode)
	{
		// Sums opening rows (voucher type 34, series 'Ope') for one branch and the current year,
		// splitting signed amounts into a debit total of positives and a credit total of
		// negatives. With groupCode 0 it returns one row per balance-sheet group, otherwise one
		// row per account. MAX picks the codes and an own code from each group.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String groupByClause = null;
		if (groupCode == 0) {
			groupByClause = " GROUP BY a1.bsgroupcode";
		} else {
			groupByClause = " GROUP BY a.accountCode";
		}
		String accountFilter = null;
		// Only a positive accountCode narrows the query. It is concatenated as an int, so only
		// digits and a sign reach the HQL text.
		if (accountCode > 0) {
			accountFilter =" and a.accountCode = "+accountCode;
		}else {
			accountFilter ="";
		}
		StringBuilder sqlQuery=new StringBuilder(550);
		sqlQuery.append(" SELECT MAX(a1.bsgroupcode) AS groupCode,MAX(a.accountCode) as accountcode ,SUM(CASE WHEN a.amount >0 THEN a.amount ELSE 0 END) AS debit , ")
		.append("SUM(CASE WHEN a.amount <0 THEN a.amount ELSE 0 END) AS credit ,MAX(a.ownCode) as transactionOwnCode FROM AccountsTransaction a  ")
		.append("JOIN AccountsMaster a1 ON a.accountCode = a1.id.masterCode AND a.compCode= a1.id.compCode  AND a.tenantCode = a1.id.tenantCode  ")
		.append("WHERE a.voucherTypeCode = 34 ")
		.append(" AND a.voucherSeries ='Ope' AND a.locationCode =:branchCode and   a.compCode =:compCode ") 
		.append("and a.tenantCode =:tenantCode and a.finYearCode=:finYearCode  ")
		.append(accountFilter).append(groupByClause);
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(sqlQuery.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("branchCode",branchCode);
		// Each row becomes a map keyed by the select aliases, which callers read as groupCode,
		// accountcode, debit, credit and transactionOwnCode.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
	/**
	 * Lists the company's balance-sheet groups with levelNo above 0, ordered by level then name,
	 * as maps with masterCode, name, parentCode and treeLevel. getAccountGroupTreeWithBalance
	 * relies on parentCode 0 marking roots.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> generateAccountGroupTree()
	{
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String sqlQuery = " Select a.id.masterCode AS masterCode,a.name AS name,"
				+ " a.parentCode As parentCode,a.levelNo AS treeLevel"
				+ " FROM AccountsBsGroup a "
				+ " where  a.id.compCode =:compCode and a.id.tenantCode =:tenantCode and a.levelNo>0 "
				+ " ORDER BY a.levelNo,a.name";
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(sqlQuery);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
	/**
	 * Counts accounts per balance-sheet group by joining account masters to their group, so groups
	 * with no accounts produce no row. COUNT yields a long, which the tree builder casts to long.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getNoOfAccountsOfGroup()
	{
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String sqlQuery = " Select COUNT(*) AS noOfAccounts ,a.id.masterCode AS masterCode from AccountsMaster am "
				+ " JOIN AccountsBsGroup a"
				+ " on  a.id.compCode = am.id.compCode"
				+ " and  a.id.tenantCode = am.id.tenantCode"
				+ " and a.id.masterCode = am.bsgroupcode "
				+ " where  a.id.compCode =:compCode and a.id.tenantCode =:tenantCode   GROUP BY am.bsgroupcode ";
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(sqlQuery);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
	//**** Get Account list of Account Group with BillReference Settings
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAccountListOfSelectedBsGroupWithBillToBillRefSetting(int accountGrpCode, int branchCode, int limitOfRecordsForOnePage,
			int pageNo ,int accountCode) {
		// Loads the page of accounts first, then overlays opening totals. Summary rows for
		// accounts outside the page find no match and are dropped.
		List<Map<String, Object>>  accountList = getListOfAccounts(accountGrpCode, limitOfRecordsForOnePage, pageNo, accountCode);
		// A nonzero accountGrpCode makes the summary group per account, so each summary row
		// matches at most one account map.
		List<Map<String, Object>> balanceList = getOpeBalanceSummary(branchCode,accountGrpCode,accountCode);
		for(java.util.Map<String, Object> map : balanceList)
		{
			int accountcode = (int) map.get("accountcode");
			BigDecimal debitAmount = (BigDecimal)  map.get("debit");
			BigDecimal creditAmount = (BigDecimal)  map.get("credit");
			// This is the ownCode of the opening row, the same value getAccountReferences filters
			// references by when no referenceOwnCode is given.
			long transactionOwnCode = (Long) map.get("transactionOwnCode");
			for(java.util.Map<String, Object> accMap : accountList)
			{
				int masterCode = (int) accMap.get("accountCode");
				if(accountcode == masterCode)
				{
					accMap.put("creditAmount", creditAmount.abs());
					accMap.put("debitAmount", debitAmount);
					accMap.put("transactionOwnCode", transactionOwnCode);
					break;
				}
			}
		} 
		// hasBalance is 1 only when the account has an opening row with a nonzero debit or credit
		// total. No row gives 0, debit 0 with credit 0 gives 0, and debit 500 gives 1.
		for(java.util.Map<String, Object> map : accountList)
		{
			if(!map.containsKey("debitAmount") && !map.containsKey("creditAmount"))
			{
				map.put("hasBalance", 0);
			}else 
			{
				BigDecimal debit = (BigDecimal)  map.get("debitAmount");
				BigDecimal credit = (BigDecimal)  map.get("creditAmount");
				if(debit.compareTo(BigDecimal.ZERO) == 0 && credit.compareTo(BigDecimal.ZERO) == 0)
				{
					map.put("hasBalance", 0);
				}else
				{
					map.put("hasBalance", 1);
				}
			}
		}
		return accountList;
	}
	//**** Get Account list of Account Group
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getListOfAccounts(int accountGrpCode,int limitOfRecordsForOnePage,int pageNo, int accountCode )
	{
		// Returns accounts whose cancelFlag is not 2, each with its entry group's
		// manageBillToBillReferences flag. The left join keeps accounts with no entry group and
		// leaves that flag null.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		// filter For Account Code
		String addClause = "";
		// accountCode 0 lists the whole group. Any other value returns just that account and
		// ignores accountGrpCode.
		if (accountCode == 0) {
			addClause = " and a.bsgroupcode = "+accountGrpCode +" order by a.name";
		} else {
			addClause = " and a.id.masterCode ="+accountCode +" order by a.name";
		}
		StringBuilder sqlQuery = new StringBuilder(390);
		sqlQuery.append("Select a.id.masterCode AS accountCode,a.name AS accountName ,  e.manageBillToBillReferences AS manageBillToBillReferences from AccountsMaster a ")
				.append(" left join AccountsEntryGroup e ON a.id.compCode = e.id.compCode"
						+ "  AND a.id.tenantCode = e.id.tenantCode AND a.entrygroupcode = e.id.masterCode ")
				.append(" where  a.id.compCode =:compCode and a.id.tenantCode =:tenantCode and a.cancelFlag <> 2 ").append(addClause);
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(sqlQuery.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		// A limit of 0 disables paging. Otherwise pageNo goes straight to setFirstResult as a
		// zero-based row offset, not multiplied by the page size, so the third page of 20 needs
		// pageNo 40.
		if (limitOfRecordsForOnePage != 0) {
			hqlQuery.setFirstResult(pageNo);
			hqlQuery.setMaxResults(limitOfRecordsForOnePage);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
	// **** Update Account Opening Balance
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public void updateAccountTransaction(int branchCode, int accountCode, BigDecimal amount, String amountType)
	{
		// Overwrites the amount of the existing opening row for this account, branch and year.
		// Only the exact string Cr stores a negative amount, so 250 Cr becomes -250 while Dr, cr
		// or any other text stays +250. A null amountType throws.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = "";
		BigDecimal actualAmount = BigDecimal.ZERO;
		if (amountType.equals("Cr"))
		{
			actualAmount = amount.negate();
		} else 
		{
			actualAmount =  amount;
		}
		queryString = " UPDATE AccountsTransaction SET amount =:actualAmount where compCode=:compCode AND tenantCode=:tenantCode"
				+ " and voucherTypeCode =:giftVoucherInward  AND voucherSeries ='Ope' AND locationCode =:branchCode"
				+ " and accountcode =:accountCode and finYearCode=:finYearCode ";
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("actualAmount",actualAmount);
		hqlQuery.setParameter("accountCode",accountCode);
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("giftVoucherInward",34 );
		// A bulk HQL update bypasses loaded entities, so an AccountsTransaction already held in
		// the session keeps its old amount.
		hqlQuery.executeUpdate();
	}
	public Map<String, Object> insertIntoAccountTransaction(int branchCode, int accountCode, BigDecimal amount,
			String amountType) {
		getMaxVoucherNoForOpeDoc(branchCode);
		BigDecimal actualAmount = BigDecimal.ZERO;
		if (amountType.equals("Cr")) {
			actualAmount = amount.negate();
		} else {
			actualAmount = amount;
		}
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantIdentity.getCompCode());
		LocalDate financialYearStartDate = finantialYearStartDate.getFromDate();
		// The voucher and document ownCode is the tenant code padded to five digits followed by
		// the company code padded to three, then negated. Tenant 12 and company 3 give 00012003,
		// which parses as 12003 and becomes -12003. Wider codes are not cut, since %05d and %03d
		// only set a minimum width.
		String compCode = String.format("%03d", tenantIdentity.getCompCode());
		String tenentCode = String.format("%05d", tenantIdentity.getTenantCode());
		String tempStr = tenentCode + compCode;
		Long ownCode = Long.parseLong(tempStr) * -1;
		AccountsTransaction accountsTransaction = new AccountsTransaction();
		accountsTransaction.setCompCode(tenantIdentity.getCompCode());
		accountsTransaction.setTenantCode(tenantIdentity.getTenantCode());
		accountsTransaction.setAccountCode(accountCode);
		accountsTransaction.setLocationCode(branchCode);
		accountsTransaction.setAmount(actualAmount);
		accountsTransaction.setLineItemBlock(1);
		accountsTransaction.setLineItemNo(1);
		accountsTransaction.setDocumentSeries("Ope");
		accountsTransaction.setVoucherSeries("Ope");
		accountsTransaction.setVoucherNo(1);
		accountsTransaction.setDocNo(1);
		accountsTransaction.setAccountNarration("Opening Balance");
		accountsTransaction.setAccEntryType(5);
		// Opening rows are dated the day before the firm's fromDate, so they come before every
		// entry of the financial year.
		accountsTransaction.setDocumentDate(financialYearStartDate.minusDays(1));
		accountsTransaction.setGstReferenceDocDate(financialYearStartDate.minusDays(1));
		accountsTransaction.setVoucherTypeCode(34);
		accountsTransaction.setVoucherOwnCode(ownCode);
		accountsTransaction.setDocumentOwnCode(ownCode);
		accountsTransaction.setTaxAmount(BigDecimal.ZERO);
		accountsTransaction.setTaxableAmount(BigDecimal.ZERO);
		accountsTransaction.setParentCompCode(tenantIdentity.getCompCode());
		accountsTransaction.setTdsTaxableAmt(BigDecimal.ZERO);
		accountsTransaction.setApplicationCode(0);
		accountsTransaction.setFinYearCode(tenantIdentity.getFirmFinYearId());
		// The saved entity is read back so the result carries its ownCode. The keys accountCode,
		// voucherOwnCode and transationOwnCode are the ones addReferences reads.
		accountsTransaction = accountingDataRepository.save(accountsTransaction);
		Map<String, Object> result = new HashMap<>();
		result.put("accountCode", accountsTransaction.getAccountCode());
		result.put("voucherOwnCode", accountsTransaction.getVoucherOwnCode());
		result.put("actualAmount", accountsTransaction.getAmount());
		result.put("transationOwnCode", accountsTransaction.getOwnCode());
		return result;
	}
	//**** Get Max Voucher No For Ope Doc
	public int getMaxVoucherNoForOpeDoc(int branchCode)
	{
		// Returns the highest voucher number among opening rows (type 34, entry type 5) for the
		// branch across all years. COALESCE makes it 0 when none exist.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = " SELECT COALESCE(max(voucherNo),0) As count FROM AccountsTransaction "
				+ " WHERE voucherTypeCode =:giftVoucherInward  and tenantCode=:tenantCode "
				+ " and compCode =:compCode  and locationCode =:branchCode and "
				+ " voucherSeries ='Ope' AND accEntryType =:accEntryType ";
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("giftVoucherInward",34);
		hqlQuery.setParameter("accEntryType", 5);
		int maxVoucherNo =  (int) hqlQuery.uniqueResult();
		return maxVoucherNo; 
	}
	//**** Check Ope DocAlready Exist
	public long checkOpeDocAlreadyExistForSelectedBranch(int branchCode ,int accountCode)
	{
		// Finds one account's opening row at one branch for the current year and returns its
		// ownCode, or 0 when there is none. addAccountOpenBalance treats 0 as no record.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String queryString = " SELECT ownCode as transactionOwnCode "
				+ " FROM AccountsTransaction "
				+ " WHERE voucherTypeCode =:giftVoucherInward  and tenantCode=:tenantCode "
				+ " and compCode =:compCode  and locationCode =:branchCode and accountCode =:accountCode and finYearCode=:finYearCode ";
		org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("giftVoucherInward",34 );
		Map<String, Object> resultMap = new LinkedHashMap<>();
		// uniqueResult runs the query again to read the value. It throws if more than one row
		// matches, so this relies on one opening row per account, branch and year.
		if(hqlQuery.uniqueResult() !=null) {
			long a  =  (long)hqlQuery.uniqueResult();
		return a;
		}else
		{
			return 0;
		}
	}
	// ***** Remove References of Account
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
		public void removeExistingReferencesOfAccount(int accountCode, long referenceOwnCode)
		{
			// Deletes the reference with this ownCode under the account, limited to series 'Ope'
			// and the current tenant and company.
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			String queryString =  " Delete from  AccountsReferences where compCode=:compCode AND tenantCode=:tenantCode "
					+ " AND voucherSeries ='Ope'  and accountcode =:accountCode and ownCode =:referenceOwnCode";
			org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
			hqlQuery.setParameter("accountCode",accountCode);
			hqlQuery.setParameter("referenceOwnCode",referenceOwnCode);
			hqlQuery.executeUpdate();
		}
		// ***** UpdateReference
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
		public void updateReference(int accountCode, long referenceOwnCode, BigDecimal amount, String amounType, LocalDate date, LocalDate dueDate, String narration, int voucherNo)
		{
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			// Only the first character is stored. addReferences already passes C or D, and
			// changeOpeningBalanceReference may pass Cr or Dr, which also reduce to C or D. An
			// empty string throws.
			String amountType1  =  amounType.substring(0, 1);
			// amount, balanceAmount and originalAmount are all set to the new amount, so any
			// earlier adjustment recorded in balanceAmount is reset.
			String queryString = " update  AccountsReferences  set amount=:amount,crDr=:amounType,  documentDate=:date,dueDate=:dueDate,"
					+ "description =:narration,voucherNo=:voucherNo, balanceAmount=:amount , originalAmount=:amount "
					+ "where compCode=:compCode AND tenantCode=:tenantCode "
					+ " AND voucherSeries ='Ope'  and accountcode =:accountCode and ownCode =:referenceOwnCode ";
			org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
			hqlQuery.setParameter("accountCode",accountCode);
			hqlQuery.setParameter("referenceOwnCode", referenceOwnCode);
			hqlQuery.setParameter("amounType",amountType1);
			hqlQuery.setParameter("date",date);
			hqlQuery.setParameter("dueDate", dueDate);
			hqlQuery.setParameter("narration",narration);
			hqlQuery.setParameter("voucherNo", voucherNo);
			hqlQuery.setParameter("amount", amount);
			hqlQuery.executeUpdate();
		}
		//**** Add or Update AddAccountOpene Balance
		@Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
		@SuppressWarnings("unchecked")
		public boolean addAccountOpenBalance(int branchCode, int accountCode, BigDecimal amount, String amountType,
				List<Map<String, Object>> references)
		{
			// A single method-level transaction wraps the row change and every reference change.
			// Under the default rollback rules, a runtime exception from any reference undoes the
			// balance change too.
			long recordExist= checkOpeDocAlreadyExistForSelectedBranch(branchCode,accountCode);
			if (recordExist == 0) 
			{
				Map<String, Object> accountsTransaction = insertIntoAccountTransaction(branchCode, accountCode, amount,
						amountType);
				addReferences(references, accountsTransaction);
			} else 
			{
				// The update path rebuilds the same negated tenant-plus-company ownCode and uses
				// the found row's ownCode as transationOwnCode, matching the map that
				// insertIntoAccountTransaction returns.
				updateAccountTransaction(branchCode, accountCode, amount, amountType);
				TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
				String compCode = String.format("%03d", tenantIdentity.getCompCode());
				String tenentCode = String.format("%05d", tenantIdentity.getTenantCode());
				String tempStr = tenentCode + compCode;
				Long ownCode = Long.parseLong(tempStr) * -1;
				Map<String, Object> result = new HashMap<>();
				result.put("accountCode", accountCode);
				result.put("voucherOwnCode", ownCode);
				result.put("transationOwnCode",recordExist);
				addReferences(references, result);
			}
			// Returns true on every path that does not throw.
			return true;
		}
		//*** Get Total No Of Account
		@Override
		public long getTotalNoOfAccount(int groupCode)
		{
			// Counts every account in the group for the current tenant and company. Unlike
			// getListOfAccounts, it applies no cancelFlag filter.
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			String queryString = " SELECT COUNT(*) As count FROM AccountsMaster "
					+ " WHERE bsgroupcode =:groupCode and tenantCode=:tenantCode "
					+ " and compCode =:compCode ";
			org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
			hqlQuery.setParameter("groupCode",groupCode);
			Map<String, Object> resultMap = new LinkedHashMap<>();
			long a  =  (long)hqlQuery.uniqueResult();
			return a;
		}
		//**** Add And Update References 
		@SuppressWarnings("unchecked")
		@Override
		public void addReferences(List<java.util.Map<String, Object>> references, java.util.Map<String, Object> transactionRef)
		{
			// transactionRef must carry accountCode as an Integer and transationOwnCode as a Long.
			// voucherOwnCode may be in any form whose text parses as an int, and a value outside
			// int range throws NumberFormatException.
			int accountCode = (int)transactionRef.get("accountCode");
			int voucherOwnCode =  Integer.parseInt(transactionRef.get("voucherOwnCode").toString());
			long transationOwnCode = (long)transactionRef.get("transationOwnCode");
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantIdentity.getCompCode());
			LocalDate financialYearStartDate = finantialYearStartDate.getFromDate();
			for(int i = 0; i < references.size(); i++)
			{
				// Each reference map needs amount, date, dueDate, amountType, narration, voucherNo
				// and requestType. amount is read through toString, so numbers and numeric strings
				// both work, while voucherNo and requestType must be Integers.
				BigDecimal refAmount = new BigDecimal(references.get(i).get("amount").toString());
				String date1 = (String) references.get(i).get("date") ;
				String date2 = (String) references.get(i).get("dueDate");
				String receivedAmountType = (String) references.get(i).get("amountType");
				String narration = (String) references.get(i).get("narration");
				int voucherNo = (int) references.get(i).get("voucherNo");
				int reqestType = (int) references.get(i).get("requestType");
				// referenceOwnCode is parsed even for new references, so an insert request still
				// needs a numeric string here. Null or non-numeric text fails before anything is
				// saved.
				String refOwnCode =  (String) references.get(i).get("referenceOwnCode");
				Long referenceOwnCode = new Long(refOwnCode);
				LocalDate voucherDate = dateUtility.getLocalDateFormattedString(date1);
				LocalDate dueDate = dateUtility.getLocalDateFormattedString(date2);
				String amountType ;
				// Credit is matched ignoring case here, so cr and CR map to C and everything else
				// maps to D.
				if(receivedAmountType.equalsIgnoreCase("Cr"))
				{
					 amountType ="C";
				}else
				{
					 amountType = "D";
				}
				// requestType 0 inserts a new reference, 1 updates the one with referenceOwnCode,
				// and 2 deletes it. Other values are skipped.
				if(reqestType == 0)
				{
					AccountsReferences accountsReferences = new AccountsReferences();
					accountsReferences.setAccountCode(accountCode);
					accountsReferences.setTransactionOwnCode(transationOwnCode);
					accountsReferences.setCompCode(tenantIdentity.getCompCode());
					accountsReferences.setTenantCode(tenantIdentity.getTenantCode());
					accountsReferences.setVoucherOwnCode(voucherOwnCode);
					accountsReferences.setDocumentOwnCode(voucherOwnCode);
					accountsReferences.setCancelFlag(false);
					accountsReferences.setVoucherSeries("Ope");
					accountsReferences.setVoucherNo(voucherNo);
					accountsReferences.setAmount(refAmount);
					accountsReferences.setCrDr(amountType);
					accountsReferences.setDocumentDate(voucherDate);
					accountsReferences.setDueDate(dueDate);
					// A new reference starts with balanceAmount equal to amount, which
					// checkEditAndDeleteValidation reports as true.
					accountsReferences.setBalanceAmount(refAmount);
					accountsReferences.setOriginalAmount(refAmount);
					accountsReferences.setDescription(narration);
					accountingDataRepository.save(accountsReferences);
				} else if(reqestType == 1)
				{
					updateReference(accountCode,referenceOwnCode,refAmount,amountType,voucherDate,dueDate,narration,voucherNo);
				}else if(reqestType == 2) {
					removeExistingReferencesOfAccount(accountCode,referenceOwnCode);
				}
			}
		}
		//**** Get Account  Opening  Balance and References
		@SuppressWarnings("unchecked")
		@Override
		public List<Map<String, Object>> getAccountReferences(int accountCode, long transactionOwnCode,long referenceOwnCode)
		{
			// referenceOwnCode 0 returns every reference of the opening row given by
			// transactionOwnCode. Any other value returns just that reference and ignores
			// transactionOwnCode. Both cases stay limited to the account.
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			StringBuilder queryString=null;
			String filterClause;
			if(referenceOwnCode ==0)
			{
				filterClause = " and transactionOwnCode =:transactionOwnCode";
			}else 
			{
				filterClause = " and ownCode =:referenceOwnCode";
			}
			// The aliases match the keys addReferences reads. crDr D becomes Dr, and any other
			// stored value becomes Cr.
			queryString = new StringBuilder(370).append(" select accountCode as accountCode,ownCode as referenceOwnCode,"
					+ " documentDate as date,"
					+ "voucherNo as voucherNo,dueDate as dueDate,amount as amount,"
					+ " balanceAmount as balanceAmount,"
					+ " (CASE WHEN crDr = 'D' THEN 'Dr' ELSE 'Cr' END) as amountType,description as narration "
					+ "from  AccountsReferences "
					+ " WHERE tenantCode=:tenantCode  and compCode =:compCode ").append(filterClause).append(" and accountCode =:accountCode");
			org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
			if(referenceOwnCode == 0)
			{
				hqlQuery.setParameter("transactionOwnCode", transactionOwnCode);
			}else 
			{
				hqlQuery.setParameter("referenceOwnCode",referenceOwnCode);
			}
			hqlQuery.setParameter("accountCode", accountCode);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> result = hqlQuery.list();
			// srNo numbers the rows from 0 in list order.
			int i = 0;
			for(Map<String, Object> map : result) {
				map.put("srNo", i);
				i++;
			}
			return result;
		}
		//*** Remove or Update Opening Balance Reference
		@Override
		@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
		public String changeOpeningBalanceReference(int accountCode, long referenceOwnCode, int callFor,
				BigDecimal amount, String amountType, LocalDate date, LocalDate dueDate, String narration, int voucherNo) {
			// callFor 1 deletes the reference and returns 1. callFor 2 updates it and returns its
			// ownCode as text, so 4521 gives 4521. Any other value changes nothing and returns 1.
			if (callFor == 1) {
				removeExistingReferencesOfAccount(accountCode, referenceOwnCode);
			} else if (callFor == 2) {
				updateReference(accountCode, referenceOwnCode, amount, amountType, date, dueDate, narration, voucherNo);
				return Long.toString(referenceOwnCode);
			}
			return "1";
		}
		//**** Check Edit/Delete Validation
		@Override
		public boolean checkEditAndDeleteValidation(int accountCode,long referenceOwnCode)
		{
			// Returns true when the reference's balanceAmount still equals its amount; a balance
			// of 300 against an amount of 1000 returns false. No matching row makes uniqueResult
			// return null and the boolean cast throw, and several matches make uniqueResult throw.
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			String queryString = "select (balanceAmount = amount) as adjustedRef from  AccountsReferences "
					+ " WHERE tenantCode=:tenantCode  and compCode =:compCode and ownCode =:referenceOwnCode  "
					+ " and accountCode =:accountCode ";
			org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
			hqlQuery.setParameter("referenceOwnCode",referenceOwnCode);
			hqlQuery.setParameter("accountCode", accountCode);
			boolean adjustedRef  = (boolean) hqlQuery.uniqueResult();
			return adjustedRef;
		}
		@SuppressWarnings("unchecked")
		@Override
		public List<Map<String, Object>> getOpeningBalanceOfOtherBranches(int accountCode, int branchCode)
		{
			// Lists this account's voucher type 34 rows for the current year at every branch
			// except the given one, each with branch name and signed amount, sorted by branch
			// name. The inner join drops rows whose location has no LocationMaster entry.
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			String queryString = "";
			queryString = " SELECT l.name as branchName,a.locationCode as locationCode,a.accountCode as accountCode,a.amount as amount FROM AccountsTransaction a "
					+ " JOIN LocationMaster l ON a.compCode = l.id.compCode AND a.tenantCode = l.id.tenantCode AND a.locationCode = l.id.masterCode"
					+ " WHERE a.tenantCode=:tenantCode  and a.compCode =:compCode and  a.voucherTypeCode =:giftVoucherInward  AND a.locationCode <>:branchCode AND a.accountCode =:accountCode "
					+ " and a.finYearCode=:finYearCode "
					+ " ORDER BY l.name ";
			org.hibernate.Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode",tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
			hqlQuery.setParameter("accountCode",accountCode);
			hqlQuery.setParameter("branchCode", branchCode);
			hqlQuery.setParameter("giftVoucherInward",34);
			hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> result = hqlQuery.list();
			return result;
		}
}
