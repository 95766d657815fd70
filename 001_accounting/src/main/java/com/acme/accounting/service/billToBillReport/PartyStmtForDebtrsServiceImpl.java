/*
 * Builds a debtors' party statement from the current tenant's and company's uncancelled debit
 * ('D') references, filtered by document date range, due date, balance, age, account or group, and
 * reference person. getRecordCount and getPartyStmt build the same filters, so the
 * distinct-reference count matches the rows the listing returns and can drive paging. getPartyStmt
 * returns one row per reference. Each row's balance is adjusted by the transactions linked to it
 * that are dated after the period end. calculateTotalAndSubtotal and
 * calculateTotalAndSubtotalForReport take those rows, grouped by account, append per-account total
 * rows, sort by accNameForSort, and for the report add each account's latest transactions and a
 * grand total. mapperForParamsToVm turns request parameters into the input model these methods
 * read.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.PartyStmtForDebtrsInputVM;
import com.acme.accounting.data.model.PartyStmtForDebtrsOutputVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose queries, tenant identity and group code lists all come from the
 * injected repository.
 */
@Service
public class PartyStmtForDebtrsServiceImpl extends BaseTransactionServiceForAccount implements PartyStmtForDebtrsService{

	/**
	 * Supplies HQL queries, the current TenantIdentity (company, tenant, financial year) and the
	 * getChilds code lists.
	 */
	@Autowired
	private AccountingDataRepository accountDataRepository;

	/**
	 * Parses request date strings in mapperForParamsToVm and formats transaction dates in the
	 * report totals.
	 */
	@Autowired
	DateUtility dateUtility;



	/**
	 * Counts distinct ar.ownCode under the same filters getPartyStmt applies. Because getPartyStmt
	 * groups by ar.ownCode, this equals the number of rows it returns unpaged, so a change to
	 * either filter set must be made in both.
	 */
	@Override
	public long getRecordCount(PartyStmtForDebtrsInputVM inputVM) {
		String queryStrForPendDays="";
		String queryStrZeroBal = "";
		String queryGrpAcCode="";
		String queryRefPerCode ="";
		// The age filter measures from asOnDate, not tDate: with pendDays 30, a bill 45 days older
		// than asOnDate is kept and one exactly 30 days older is dropped, since the test is
		// strictly greater. Zero or negative pendDays adds no filter.
		if(inputVM.getPendDays()>0)
		{
			queryStrForPendDays=" AND DATEDIFF(:asOnDate,ar.documentDate) >:pendDays ";
		}
		// printZeroBal "1" also keeps references whose balance is 0; any other value keeps only
		// positive balances.
		if(inputVM.getPrintZeroBal().equals("1")) {
			queryStrZeroBal = " AND ar.balanceAmount >=0 ";		
		} else {
			queryStrZeroBal = " AND ar.balanceAmount > 0 ";	
		}
		// grpOrAc picks the filter: 1 matches the account's bsgroupcode against a code list, 2 its
		// entrygroupcode, anything else a single account by master code. The fragment is appended
		// only when grpOrAcCode is above 0, so grpOrAcCode 0 means all accounts.
		if(inputVM.getGrpOrAc()==1)
		{
			queryGrpAcCode=" AND am.bsgroupcode IN(:groupList) ";
		}else if(inputVM.getGrpOrAc()==2)
		{
			queryGrpAcCode=" AND am.entrygroupcode IN(:groupList) ";
		}else
		{
			queryGrpAcCode=" AND am.id.masterCode=:accCode  ";
		}

		if(inputVM.getRefPerson().equals("1"))
		{
			queryRefPerCode=" AND ar.referencePersonCode=:refPersonCode";
		}

		// The left joins bring in this financial year's adjustments and, through them, entry-type
		// 1 transactions dated from the day after tDate up to now. COUNT(DISTINCT) keeps several
		// joined rows per reference from inflating the count.
		String queryString=" SELECT  "+ 
				"  COUNT(DISTINCT ar.ownCode )  "+
				"FROM AccountsReferences ar "+
				" LEFT JOIN AccountsMaster am ON am.id.compCode=ar.compCode AND am.id.tenantCode=ar.tenantCode AND am.id.masterCode=ar.accountCode  "+ 
				" LEFT JOIN  AccountsReferenceAdjustment adj ON ar.compCode=adj.compcode AND ar.tenantCode=adj.tenantCode "+ 
				" AND  ar.ownCode=adj.referenceOwnCode AND adj.finYearCode=:finYearCode "+ 
				" LEFT JOIN  AccountsTransaction actrn  "+
				"ON actrn.compCode=adj.compcode  "+
				"AND actrn.tenantCode=adj.tenantCode  "+
				"AND actrn.ownCode=adj.transactionOwnCode  "+
				"AND actrn.accEntryType=1  "+
				"AND actrn.documentDate BETWEEN :endDateForTrans  "+
				"AND   "+
				"NOW() AND actrn.finYearCode=adj.finYearCode "+ 
				" WHERE ar.tenantCode=:tenantCode "+ 
				" AND ar.compCode=:compCode "+ 
				" AND ar.crDr='D' "+ 
				" AND ar.documentDate BETWEEN  :startDate AND :endDate "+ 
				" AND ar.dueDate <=:asOnDate and ar.cancelFlag = 0  " + queryStrZeroBal + queryStrForPendDays + (inputVM.getGrpOrAcCode()>0 ? queryGrpAcCode : "") + queryRefPerCode+
				"  ORDER BY  am.name ASC,ar.accountCode ,ar.documentDate ASC,ar.description  ";


		Query hqlQuery=accountDataRepository.createQuery(queryString);
		List<Integer> groupList = new ArrayList<>();
		// Parameters are bound under the same conditions that appended their fragments, so every
		// named parameter in the string gets a value and none is bound that the string lacks.
		if(inputVM.getGrpOrAcCode()>0) {
			if(inputVM.getGrpOrAc()==1) {

				// The list getChilds returns for the chosen group code is bound as the IN list.
				groupList =	accountDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", inputVM.getGrpOrAcCode(), 0);
				hqlQuery.setParameterList("groupList", groupList);
			} else if(inputVM.getGrpOrAc()==2) {
				groupList =	accountDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", inputVM.getGrpOrAcCode(), 0);
				hqlQuery.setParameterList("groupList", groupList);
			} else {
				hqlQuery.setParameter("accCode", inputVM.getGrpOrAcCode());
			}


		}

		TenantIdentity tn = accountDataRepository.getTenantIdentity();

		hqlQuery.setParameter("compCode",  tn.getCompCode());
		hqlQuery.setParameter("tenantCode", tn.getTenantCode());
		hqlQuery.setParameter("startDate", inputVM.getfDate());
		hqlQuery.setParameter("endDate", inputVM.gettDate());
		// One day is added so the transaction window starts strictly after the period.
		// Transactions dated on tDate itself are therefore not joined.
		hqlQuery.setParameter("endDateForTrans", inputVM.gettDate().plusDays(1));
		hqlQuery.setParameter("asOnDate", inputVM.getAsOnDate());
		// The financial year comes from the tenant identity, not from the input model.
		hqlQuery.setParameter("finYearCode", accountDataRepository.getTenantIdentity().getFirmFinYearId());

		if(inputVM.getPendDays()>0)
		{
			hqlQuery.setParameter("pendDays", inputVM.getPendDays());
		}
		if(inputVM.getRefPerson().equals("1"))
		{
			hqlQuery.setParameter("refPersonCode", inputVM.getRefPersonCode());
		}





		// COUNT yields a single Long, so uniqueResult can be cast directly.
		return (Long)hqlQuery.uniqueResult();

	}


	/**
	 * Runs in the account transaction manager's transaction. AcmeException is listed under
	 * noRollbackFor, so the wrapped query failure below does not mark the transaction for
	 * rollback.
	 */
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, noRollbackFor = {
			AcmeException.class }, readOnly = false)

	@Override
	public List<PartyStmtForDebtrsOutputVM> getPartyStmt(PartyStmtForDebtrsInputVM inputVM,int offset,int limitOfRecordsForOnePage,boolean flag) {

		// offset is 1-based: offset 1 becomes first row 0 and offset 21 becomes row 20. Paging is
		// applied only when flag is true; with flag false every matching row is returned.
		int start = offset - 1;

		String queryStrForPendDays="";
		String queryStrZeroBal = "";
		String queryGrpAcCode="";
		String queryRefPerCode ="";
		// These filter fragments must stay identical to those in getRecordCount, or the count and
		// the pages disagree.
		if(inputVM.getPendDays()>0)
		{
			queryStrForPendDays=" AND DATEDIFF(:asOnDate,ar.documentDate) >:pendDays ";
		}
		if(inputVM.getPrintZeroBal().equals("1")) {
			queryStrZeroBal = " AND ar.balanceAmount >=0 ";		
		} else {
			queryStrZeroBal = " AND ar.balanceAmount > 0 ";	
		}
		if(inputVM.getGrpOrAc()==1)
		{
			queryGrpAcCode=" AND am.bsgroupcode IN(:groupList) ";
		}else if(inputVM.getGrpOrAc()==2)
		{
			queryGrpAcCode=" AND am.entrygroupcode IN(:groupList) ";
		}else
		{
			queryGrpAcCode=" AND am.id.masterCode=:accCode  ";
		}

		if(inputVM.getRefPerson().equals("1"))
		{
			queryRefPerCode=" AND ar.referencePersonCode=:refPersonCode";
		}

		// Returns one row per reference (GROUP BY ar.ownCode). When tDate is not today, the
		// balance adds SUM(-actrn.amount) over the later transactions to the stored balance: a
		// balance of 100 with later amounts 30 and 20 gives 50. With no such transaction the sum
		// is null, and COALESCE falls back to the stored balance. pendDays here counts from tDate,
		// while the filter counts from asOnDate.
		String queryString=" SELECT   "+ 
				" ar.documentOwnCode AS docOwnCode, "+ 
				" ar.accountCode AS accCode, "+ 
				" am.name AS accName, "+ 
				" ar.documentDate AS docDate, "+ 
				" CONCAT(ar.voucherSeries,'-',ar.voucherNo) AS docNo, "+ 
				" ar.dueDate AS dueDate, "+ 
				" ar.description AS description , "+ 
				" ar.amount AS billAmount, "+ 
				" CASE WHEN DATEDIFF(:endDate,NOW() ) != 0 "+ 
				" THEN COALESCE(COALESCE(ar.balanceAmount ,0.00)+ SUM(COALESCE(actrn.amount, 0.00)*-1), ar.balanceAmount ) "+ 
				" ELSE COALESCE(ar.balanceAmount, 0.00) END AS balance, "+ 
				" DATEDIFF(:endDate,ar.documentDate) AS pendDays  "+
				"FROM AccountsReferences ar "+
				" LEFT JOIN AccountsMaster am ON am.id.compCode=ar.compCode AND am.id.tenantCode=ar.tenantCode AND am.id.masterCode=ar.accountCode  "+ 
				" LEFT JOIN  AccountsReferenceAdjustment adj ON ar.compCode=adj.compcode AND ar.tenantCode=adj.tenantCode "+ 
				" AND  ar.ownCode=adj.referenceOwnCode AND adj.finYearCode=:finYearCode "+ 
				" LEFT JOIN  AccountsTransaction actrn  "+
				"ON actrn.compCode=adj.compcode  "+
				"AND actrn.tenantCode=adj.tenantCode  "+
				"AND actrn.ownCode=adj.transactionOwnCode  "+
				"AND actrn.accEntryType=1  "+
				"AND actrn.documentDate BETWEEN :endDateForTrans  "+
				"AND "+
				"NOW() AND actrn.finYearCode=adj.finYearCode "+ 
				" WHERE ar.tenantCode=:tenantCode "+ 
				" AND ar.compCode=:compCode "+
				" AND ar.crDr='D' "+ 
				" AND ar.documentDate BETWEEN  :startDate AND :endDate "+ 
				" AND ar.dueDate <=:asOnDate and ar.cancelFlag = 0  " + queryStrZeroBal + queryStrForPendDays + (inputVM.getGrpOrAcCode()>0 ? queryGrpAcCode : "") + queryRefPerCode + 		
				" GROUP BY ar.ownCode" +
				" ORDER BY  am.name ASC,ar.accountCode ,ar.documentDate ASC,ar.description  ";


		Query hqlQuery=accountDataRepository.createQuery(queryString);
		System.out.println("Query="+hqlQuery);
		List<Integer> groupList = new ArrayList<>();
		if(inputVM.getGrpOrAcCode()>0) {
			if(inputVM.getGrpOrAc()==1) {

				groupList =	accountDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", inputVM.getGrpOrAcCode(), 0);
				hqlQuery.setParameterList("groupList", groupList);
				System.out.println("groupList="+groupList);

			} else if(inputVM.getGrpOrAc()==2) {
				groupList =	accountDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", inputVM.getGrpOrAcCode(), 0);
				hqlQuery.setParameterList("groupList", groupList);
				System.out.println("groupList="+groupList);
			}
			else {
				hqlQuery.setParameter("accCode", inputVM.getGrpOrAcCode());
			}

		}

		TenantIdentity tn = accountDataRepository.getTenantIdentity();
		
		if(flag)
		{
		hqlQuery.setFirstResult(start);
		hqlQuery.setMaxResults(limitOfRecordsForOnePage);	
		}
        hqlQuery.setParameter("compCode",  tn.getCompCode());
		hqlQuery.setParameter("tenantCode", tn.getTenantCode());
		hqlQuery.setParameter("startDate", inputVM.getfDate());
		hqlQuery.setParameter("endDate", inputVM.gettDate());
		hqlQuery.setParameter("endDateForTrans", inputVM.gettDate().plusDays(1));
		hqlQuery.setParameter("asOnDate", inputVM.getAsOnDate());
		hqlQuery.setParameter("finYearCode", accountDataRepository.getTenantIdentity().getFirmFinYearId());

		if(inputVM.getPendDays()>0)
		{
			hqlQuery.setParameter("pendDays", inputVM.getPendDays());
		}
		if(inputVM.getRefPerson().equals("1"))
		{
			hqlQuery.setParameter("refPersonCode", inputVM.getRefPersonCode());
		}


		// Each select alias must match a property of PartyStmtForDebtrsOutputVM for aliasToBean to
		// fill it.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(PartyStmtForDebtrsOutputVM.class));	

		List<PartyStmtForDebtrsOutputVM> result =new ArrayList<>();
		// A failing query is passed on to the caller, not shown as an empty statement.
		try{
			result=hqlQuery.list();
		}catch (Exception e) {
			throw new AcmeException("Can not get party statement.", e);
		}

		for(int i=0;i<result.size();i++)
		{
			result.get(i).getAccCode();
			System.out.println("Acc Code="+result.get(i).getAccCode());
		}

		return result;
	}


	/**
	 * Returns up to three transactions of the given account in the current tenant, company and
	 * financial year, newest first. The left joins attach the description of the reference an
	 * adjustment points to. A transaction without an adjustment still appears, with a null
	 * description.
	 */
	@Override
	public List<PartyStmtForDebtrsOutputVM> getLastTranOfPartyStmtForReport(int accCode)
	{
		// Rows are ordered by document date descending, with ties broken by ownCode descending. At
		// most three rows are taken from that order.
		String queryString=" SELECT "+
				" atr.accountCode AS accCode, "+
				" atr.documentDate AS docDate, "+
				" CONCAT(  "+
				"atr.voucherSeries,  "+
				"'-',  "+
				"atr.voucherNo  "+
				") AS docNo, "+
				" ar.description AS description, "+
				" atr.accountNarration AS narration,"+
				" atr.amount AS billAmount "+
				" FROM  AccountsTransaction atr "+
				" LEFT JOIN AccountsReferenceAdjustment ara  "+
				"ON atr.compCode=ara.compcode  "+
				"AND atr.tenantCode=ara.tenantCode  "+
				"AND ara.transactionOwnCode = atr.ownCode  "+
				"AND ara.finYearCode = atr.finYearCode  "+
				"LEFT JOIN AccountsReferences ar "+ 
				" ON ar.compCode = atr.compCode  "+ 
				" AND ar.tenantCode = atr.tenantCode "+ 
				" AND ar.accountCode = atr.accountCode  "+ 
				" AND ar.ownCode = ara.referenceOwnCode  "+ 
				" WHERE atr.compCode=:compCode  "+
				"AND atr.tenantCode=:tenantCode  "+
				"AND atr.accountCode=:accountCode  "+
				"AND atr.finYearCode=:finYearCode  "+
				"ORDER BY atr.documentDate DESC, atr.ownCode DESC ";
		Query hqlQuery=accountDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", accountDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("accountCode", accCode);
		hqlQuery.setParameter("finYearCode", accountDataRepository.getTenantIdentity().getFirmFinYearId());

		hqlQuery.setMaxResults(3);

		// Only accCode, docDate, docNo, description, narration and billAmount are filled; callers
		// set docDateStr and accNameForSort themselves.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(PartyStmtForDebtrsOutputVM.class));

		List<PartyStmtForDebtrsOutputVM> lastThreeTrans =new ArrayList<>();

		lastThreeTrans = hqlQuery.list();

		return lastThreeTrans;
	}



	/**
	 * Each key is optional, and an absent key leaves that field as the model initialises it.
	 * Values are read through toString, so strings and numbers both work. A non-numeric pendDays,
	 * grpOrAcCode, grpOrAc or refPersonCode makes Integer.parseInt throw NumberFormatException.
	 */
	@Override
	public PartyStmtForDebtrsInputVM mapperForParamsToVm(Map<String,Object> extraRequestParams) 
	{
		PartyStmtForDebtrsInputVM input = new PartyStmtForDebtrsInputVM();	

		if(extraRequestParams.containsKey("fDate"))
			input.setfDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("fDate").toString()));

		if(extraRequestParams.containsKey("tDate"))
			input.settDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("tDate").toString()));

		if(extraRequestParams.containsKey("asOnDate"))
			input.setAsOnDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("asOnDate").toString()));

		if(extraRequestParams.containsKey("openDate"))
			input.setOpenDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("openDate").toString()));

		if(extraRequestParams.containsKey("pendDays"))
			input.setPendDays(Integer.parseInt(extraRequestParams.get("pendDays").toString()));

		if(extraRequestParams.containsKey("grpOrAcCode"))
			input.setGrpOrAcCode(Integer.parseInt(extraRequestParams.get("grpOrAcCode").toString()));

		if(extraRequestParams.containsKey("grpOrAc"))
			input.setGrpOrAc(Integer.parseInt(extraRequestParams.get("grpOrAc").toString()));

		if(extraRequestParams.containsKey("printZeroBal"))
			input.setPrintZeroBal(extraRequestParams.get("printZeroBal").toString());

		if(extraRequestParams.containsKey("printLastRcpt"))
			input.setPrintLastRcpt(extraRequestParams.get("printLastRcpt").toString());

		if(extraRequestParams.containsKey("refPerson"))
			input.setRefPerson(extraRequestParams.get("refPerson").toString());

		if(extraRequestParams.containsKey("refPersonCode"))
			input.setRefPersonCode(Integer.parseInt(extraRequestParams.get("refPersonCode").toString()));




		return input;

	}//mapperForParamsToVm


	/**
	 * Expects rows of one accCode to be adjacent, as getPartyStmt's ordering by account name then
	 * account code delivers, and adds one SubTotal row per run. The list passed in is itself
	 * extended, sorted and returned. Example: accCodes 5, 5, 7 with bill amounts 10, 20, 40 give
	 * SubTotal 30 for account 5 and 40 for account 7.
	 */
	@Override
	public List<PartyStmtForDebtrsOutputVM> calculateTotalAndSubtotal(List<PartyStmtForDebtrsOutputVM> result)
	{
		BigDecimal SubTotalForBillAmt = BigDecimal.ZERO;

		BigDecimal SubTotalForBalance = BigDecimal.ZERO;

		int prevrecord = 0; 

		// An empty list throws AcmeException instead of returning an empty statement.
		if(result.isEmpty())
		{
			throw new AcmeException("No records found");
		}


		prevrecord = result.get(0).getAccCode();

		PartyStmtForDebtrsOutputVM vm1 = new PartyStmtForDebtrsOutputVM();

		List<PartyStmtForDebtrsOutputVM> resultTotal = new ArrayList<>();

		for(int i=0;i< result.size();i++)
		{

			// On a change of accCode, the finished run is emitted with the previous row's accName
			// as its sort key. The sums then restart from the current row rather than from zero,
			// so that row still counts.
			if(result.get(i).getAccCode() == prevrecord) {

				SubTotalForBillAmt = SubTotalForBillAmt.add(result.get(i).getBillAmount());
				SubTotalForBalance = SubTotalForBalance.add(result.get(i).getBalance());


			} else {

				vm1 = new PartyStmtForDebtrsOutputVM();
				vm1.setAccName("SubTotal");
				vm1.setAccNameForSort(result.get(i-1).getAccName());
				vm1.setAccCode(prevrecord);
				vm1.setBillAmount(SubTotalForBillAmt);
				vm1.setBalance(SubTotalForBalance);
				resultTotal.add(vm1);						
				SubTotalForBillAmt = result.get(i).getBillAmount();
				SubTotalForBalance = result.get(i).getBalance();

			}		

			prevrecord = result.get(i).getAccCode();	

		}	

		// The last run never meets a change of accCode inside the loop, so its subtotal is emitted
		// here.
		int noOfRecords = result.size();

		vm1 = new PartyStmtForDebtrsOutputVM();
		vm1.setAccName("SubTotal");
		vm1.setAccNameForSort(result.get(noOfRecords-1).getAccName());
		vm1.setBillAmount(SubTotalForBillAmt);
		vm1.setBalance(SubTotalForBalance);
		vm1.setAccCode(result.get(noOfRecords-1).getAccCode());

		resultTotal.add(vm1);
		result.addAll(resultTotal);


		// Collections.sort is stable, so rows with equal sort keys keep their order. Each
		// subtotal, appended after all data rows, therefore stays behind the data rows that share
		// its key.
		Collections.sort(result, (d1,d2) -> d1.getAccNameForSort()
				.toString().compareTo(d2
						.getAccNameForSort()
						.toString()));

		// Blank the account name on every row except subtotals and the row right after each subtotal
		for(int i1 = 1; i1<result.size(); i1++)
		{
			// Index 0 is never visited, so the first row keeps its name too.
			if(result.get(i1).getAccName()=="SubTotal")
			{
				i1++;
				continue;
			}	

			result.get(i1).setAccName("");

		}

		return result;
	}


	/**
	 * Report variant of calculateTotalAndSubtotal: per-account rows are labelled Total with blank
	 * text columns, and the list ends with a Grand Total row. With PrintLastRcpt "1", each
	 * account's latest transactions are added, costing one extra query per account.
	 */
	@Override
	public List<PartyStmtForDebtrsOutputVM> calculateTotalAndSubtotalForReport(List<PartyStmtForDebtrsOutputVM> result, String PrintLastRcpt) {
		BigDecimal totalForBillAmt = BigDecimal.ZERO;

		BigDecimal totalForBalance = BigDecimal.ZERO;

		BigDecimal SubTotalForBillAmt = BigDecimal.ZERO;

		BigDecimal SubTotalForBalance = BigDecimal.ZERO;

		int prevrecord = 0; 

		if(result.isEmpty())
		{
			throw new AcmeException("No records found");
		}


		prevrecord = result.get(0).getAccCode();

		PartyStmtForDebtrsOutputVM vm = new PartyStmtForDebtrsOutputVM();
		PartyStmtForDebtrsOutputVM vm1 = new PartyStmtForDebtrsOutputVM();

		List<PartyStmtForDebtrsOutputVM> lastTrans = new ArrayList<>();
		List<PartyStmtForDebtrsOutputVM> lastTrans1 = new ArrayList<>();
		List<PartyStmtForDebtrsOutputVM> resultTotal = new ArrayList<>();

		for(int i=0;i< result.size();i++)
		{

			// The grand total sums every original row before any total rows are appended; with
			// bill amounts 10, 20 and 40 it is 70.
			totalForBillAmt= totalForBillAmt.add(result.get(i).getBillAmount());
			totalForBalance= totalForBalance.add(result.get(i).getBalance());		

			if(result.get(i).getAccCode() == prevrecord) {

				SubTotalForBillAmt = SubTotalForBillAmt.add(result.get(i).getBillAmount());
				SubTotalForBalance = SubTotalForBalance.add(result.get(i).getBalance());

			} else {

				vm1 = new PartyStmtForDebtrsOutputVM();
				vm1.setAccName("Total");
				vm1.setDocDateStr("Total");
				vm1.setAccNameForSort(result.get(i-1).getAccName());
				vm1.setDocNo("");
				vm1.setDescription("");
				vm1.setDueDateStr("");
				vm1.setAccCode(prevrecord);
				vm1.setBillAmount(SubTotalForBillAmt);
				vm1.setBalance(SubTotalForBalance);
				resultTotal.add(vm1);				
				// The fetched transactions get the finished account's name as their sort key and
				// follow its Total row in resultTotal, so after the stable sort they sit right
				// after that Total.
				if(PrintLastRcpt.equals("1"))
				{
					lastTrans = getLastTranOfPartyStmtForReport(prevrecord);
					for(int j=0;j<lastTrans.size();j++)
					{
						lastTrans.get(j).setDocDateStr(dateUtility.getLocalDateFormattedString(lastTrans.get(j).getDocDate()).toString());
						lastTrans.get(j).setAccNameForSort(result.get(i-1).getAccName());
						resultTotal.add(lastTrans.get(j));
					}

				}

				SubTotalForBillAmt = result.get(i).getBillAmount();
				SubTotalForBalance = result.get(i).getBalance();

			}		

			prevrecord = result.get(i).getAccCode();	

		}	

		int noOfRecords = result.size();

		vm1 = new PartyStmtForDebtrsOutputVM();
		vm1.setAccName("Total");
		vm1.setDocDateStr("Total");
		vm1.setDocNo("");
		vm1.setDescription("");
		vm1.setDueDateStr("");
		vm1.setBillAmount(SubTotalForBillAmt);
		vm1.setBalance(SubTotalForBalance);

		vm1.setAccCode(result.get(noOfRecords-1).getAccCode());
		vm1.setAccNameForSort(result.get(noOfRecords-1).getAccName());

		resultTotal.add(vm1);

		// The last account's transactions are fetched here, since its run ended with the loop.
		if(PrintLastRcpt.equals("1"))
		{
			lastTrans1 = getLastTranOfPartyStmtForReport(prevrecord);
			for(int j=0;j<lastTrans1.size();j++)
			{
				lastTrans1.get(j).setDocDateStr(dateUtility.getLocalDateFormattedString(lastTrans1.get(j).getDocDate()).toString());
				lastTrans1.get(j).setAccNameForSort(result.get(noOfRecords-1).getAccName());
				resultTotal.add(lastTrans1.get(j));
			}

		}


		result.addAll(resultTotal);


		Collections.sort(result, (d1,d2) -> d1.getAccNameForSort()
				.toString().compareTo(d2
						.getAccNameForSort()
						.toString()));


		// The Grand Total row is appended after sorting, so it stays last whatever its sort key.
		vm.setBillAmount(totalForBillAmt);
		vm.setBalance(totalForBalance);
		vm.setAccCode(result.get(noOfRecords).getAccCode());
		vm.setAccName("");
		vm.setDocNo("");
		vm.setDescription("");
		vm.setDueDateStr("");
		vm.setDocDateStr("Grand Total");


		result.add(vm);

		return result;
	}


}
