/*
 * Builds and runs an HQL report of overdue, uncancelled account references for the current tenant
 * and company, then numbers and subtotals the rows per account. A caller turns a request map into
 * a DueReciptAndPaymentInputVM with mapperForParamsToVm and passes it to
 * getDueReciptAndPaymentResult, which returns rows mapped onto OutputVMForDueReciptAndPayment.
 * That list can then go to claCulationForSrnoAndTotal, which assigns serial numbers and totals in
 * place. Tenant code, company code and financial year come from the repository's tenant identity,
 * not from the input.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.DueReciptAndPaymentInputVM;
import com.acme.accounting.data.model.OutputVMForDueReciptAndPayment;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DueReceiptsandPaymentReportServiceImpl extends BaseTransactionServiceForAccount implements DueReceiptsandPaymentReportService {

	/**
	 * Used to create the query, read the tenant identity and expand a picked group into its group
	 * id list.
	 */
	@Autowired
	AccountingDataRepository accountingDataRepository;
	
	/**
	 * Parses the date strings from the request map in mapperForParamsToVm.
	 */
	@Autowired
	DateUtility dateUtility;
	@SuppressWarnings("unchecked")
	@Override
	public List<OutputVMForDueReciptAndPayment> getDueReciptAndPaymentResult(DueReciptAndPaymentInputVM dueReciptAndPaymentInputVM)
{
		LocalDate queryStrForExtraDate=null;
		StringBuilder sb=new StringBuilder(1620);
		sb.append(" SELECT ar.accountCode AS accountCode, " + 
				" acm.bsgroupcode AS bsgroupcode, " + 
				" acm.entrygroupcode AS entrygroupcode, " + 
				" COALESCE(ar.voucherNo,0) AS docno,   "  + 
				" ar.documentDate AS billdate, " + 
				" COALESCE(ar.description,'') AS particulars, " + 
				" ar.documentDate AS documentDate, " + 
				" ar.dueDate AS duedate, " + 
				" DATEDIFF(:toDate, ar.documentDate) AS pendingdays , " );
		// paymentType must be non-null here or equals throws; "1" keeps balances as stored, and
		// any other value negates them.
		if(dueReciptAndPaymentInputVM.getPaymentType().equals("1")){
			// When toDate differs from todayDate, the balance adds the negated sum of joined
			// transactions dated from toDate plus one day to todayDate. For example, a balance of
			// 400 with one such transaction of -150 gives 400 + 150 = 550. The outer COALESCE
			// falls back to the plain balance when no transaction joins and SUM is null.
			sb.append(" CASE WHEN DATEDIFF(:toDate, :todayDate) !=0   THEN " + 
					" COALESCE( " + 
					"  COALESCE(ar.balanceAmount, 0.00)" + 
					" + SUM(COALESCE(actrn.amount,0.00)*(-1))," + 
					"   COALESCE(ar.balanceAmount,0.00)" + 
					"  )" + 
					"ELSE COALESCE(ar.balanceAmount, 0.00) END AS balanceamt, "
					+ " ");
		}else {
			// Credit side of the same formula with both terms negated, so a balance of -400 and a
			// transaction of 150 give 400 + 150 = 550.
			sb.append(" CASE WHEN DATEDIFF(:toDate, :todayDate) !=0   THEN " + 
					" COALESCE( " + 
					"  COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-actrn.amount,0.00)*(-1))," + 
					"  COALESCE(-ar.balanceAmount,0.00) " + 
					" " + 
					")ELSE COALESCE(-ar.balanceAmount, 0.00) END AS balanceamt, ");
		}
		// Requires toDate to be set; the result starts the window of transactions counted after
		// the report date.
		queryStrForExtraDate = dueReciptAndPaymentInputVM.getToDate().plusDays(1);
		 // A reference is kept only if its due date is before todayDate and not after toDate, its
		 // document date lies in fromDate..toDate, and cancelFlag is 0. Transactions join only
		 // through adjustments in the session's financial year and only with accEntryType 1.
		 sb.append("acm.name AS customername, " + 
				"  COALESCE(ar.balanceAmount, 0)  AS unadjestedamt, " + 
				" ar.documentOwnCode AS documentOwnCode  " + 
				" FROM " + 
				" AccountsReferences ar " + 
				" LEFT JOIN AccountsReferenceAdjustment ara " + 
				" ON ar.ownCode = ara.referenceOwnCode " + 
				" AND ar.tenantCode = ara.tenantCode " + 
				" AND ar.compCode = ara.compcode " + 
				" AND ara.finYearCode =:finYearCode " + 
				" LEFT JOIN AccountsMaster acm " + 
				" ON ar.accountCode = acm.id.masterCode " + 
				" AND ar.tenantCode = acm.id.tenantCode " + 
				" AND ar.compCode = acm.id.compCode " + 
				" LEFT JOIN AccountsTransaction actrn " + 
				" ON actrn.compCode=ara.compcode " + 
				" AND actrn.tenantCode=ara.tenantCode " + 
				" AND actrn.ownCode=ara.transactionOwnCode " + 
				" AND actrn.accEntryType=1 " + 
				" AND actrn.documentDate BETWEEN :queryStrForExtraDate " + 
				" AND :todayDate AND actrn.finYearCode =ara.finYearCode " + 
				" WHERE ar.tenantCode =:tenantCode " + 
				" AND ar.compCode =:compCode " + 
				" AND ar.dueDate < :todayDate  " + 
				" AND ar.documentDate BETWEEN  :fromDate AND :toDate " + 
				" AND ar.dueDate <= :toDate and ar.cancelFlag = 0");
		 if(dueReciptAndPaymentInputVM.getPaymentType().equals("1")){
			 sb.append(" AND ar.crDr ='D' ");
		 }else{
			 sb.append(" AND ar.crDr ='C' ");
		 }
		 // These branches must stay in step with the binding branches below, since Hibernate fails
		 // when a named parameter in the text is unbound or a bound name is absent.
		 if(dueReciptAndPaymentInputVM.getRelatedPickListTo() >0){
			 if(dueReciptAndPaymentInputVM.getMasterSelection().equals("1")){
				 sb.append(" AND acm.bsgroupcode IN (:groupList) ");
			 }else if(dueReciptAndPaymentInputVM.getMasterSelection().equals("2")){
				 sb.append(" AND acm.entrygroupcode IN (:groupList) ");
			 }else{
				 sb.append(" AND acm.id.masterCode=:accountCode ");
			 }
		 }
		 // Grouping by reference collapses the rows multiplied by the adjustment and transaction
		 // joins, so SUM totals transactions per reference; null account names sort as empty
		 // strings.
		 sb.append(" GROUP BY ar.ownCode ORDER BY  COALESCE(acm.name, '') ASC ");
		 Query hqlQuery = accountingDataRepository.createQuery(sb.toString());
		 	hqlQuery.setParameter("tenantCode", this.accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode",  this.accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("fromDate", dueReciptAndPaymentInputVM.getFromDate());
			hqlQuery.setParameter("toDate", dueReciptAndPaymentInputVM.getToDate());
			hqlQuery.setParameter("queryStrForExtraDate",queryStrForExtraDate);
			hqlQuery.setParameter("todayDate",dueReciptAndPaymentInputVM.getTodayDate());
			hqlQuery.setParameter("finYearCode", this.accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		
		List<Integer> groupList = new ArrayList<>();
		// When relatedPickListTo is zero or negative, the query text names neither groupList nor
		// accountCode, so neither is bound.
		if(dueReciptAndPaymentInputVM.getRelatedPickListTo() >0){
			if(dueReciptAndPaymentInputVM.getMasterSelection().equalsIgnoreCase("1")){
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", dueReciptAndPaymentInputVM.getRelatedPickListTo(), 0);
				hqlQuery.setParameterList("groupList", groupList);
			}else if(dueReciptAndPaymentInputVM.getMasterSelection().equalsIgnoreCase("2")){
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", dueReciptAndPaymentInputVM.getRelatedPickListTo(), 0);
				hqlQuery.setParameterList("groupList", groupList);
			}else{
				hqlQuery.setParameter("accountCode", dueReciptAndPaymentInputVM.getRelatedPickListTo());	
			}
		}
		// aliasToBean fills same-named bean properties, so every select alias must match a
		// property of OutputVMForDueReciptAndPayment.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputVMForDueReciptAndPayment.class));
			return hqlQuery.list();
	}
	
	@Override
	public List<OutputVMForDueReciptAndPayment> claCulationForSrnoAndTotal(List<OutputVMForDueReciptAndPayment> obj) {
		
		// Reads the first row before sorting, so an empty list throws IndexOutOfBoundsException.
		// If sorting moves another account to row 0, the else branch simply starts a fresh group
		// there.
		long prevrecord=0;
		prevrecord = obj.get(0).getAccountCode();
		
		// Sorts the list in place by customer name; a null name throws NullPointerException.
		Collections.sort(obj, (d1,d2) -> new String(d1.getCustomername()).compareTo(new String(d2.getCustomername())));
		
		BigDecimal totalamt=BigDecimal.ZERO;
		int srNo=1;
		int length=obj.size();
		// Consecutive rows with one accountCode share a running serial number and total, and only
		// the group's first row keeps its name. For example, balances A:100, A:50, B:30 give
		// serials 1, 2, 1, a blank name on the second A row, and totals 150 and 30.
		for(int i=0; i<length; i++){
			if(obj.get(i).getAccountCode() == prevrecord){
				if(i !=0){
					obj.get(i).setCustomername("");
				}
				obj.get(i).setSrNo(srNo);
				srNo++;
				totalamt=totalamt.add(obj.get(i).getBalanceamt());	
			}else{
				totalamt=BigDecimal.ZERO;
				srNo = 1;
				obj.get(i).setSrNo(srNo);srNo++;
				totalamt=obj.get(i).getBalanceamt();
			}
			prevrecord = obj.get(i).getAccountCode();
			prevrecord = obj.get(i).getAccountCode();	
			// The subtotal is written only on the last row of each run, either where the next
			// row's account differs or at the end of the list.
			if(length-1 >i && obj.get(i).getAccountCode() !=obj.get(i+1).getAccountCode()){
				obj.get(i).setTotalamt(totalamt); 
			}
			if(length-1 == i){
				obj.get(i).setTotalamt(totalamt);
			}
			 
		}
		
		return obj;
	}
	@Override
	public DueReciptAndPaymentInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		DueReciptAndPaymentInputVM input = new DueReciptAndPaymentInputVM();
		if(extraRequestParams.containsKey("fromDate"))
		{
			// Values go through toString and are parsed by dateUtility in whatever format it
			// expects.
			LocalDate fromDate=dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString()); 
			input.setFromDate(fromDate);
		}
		if(extraRequestParams.containsKey("toDate")) 
		{
			LocalDate toDate=dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
			input.setToDate(toDate);
		}
		if(extraRequestParams.containsKey("paymentType")) 
		{
			String paymentType=(extraRequestParams.get("paymentType").toString());
			input.setPaymentType(paymentType);
		}
		if(extraRequestParams.containsKey("masterSelection")) 
		{
			String masterSelection=(extraRequestParams.get("masterSelection").toString());
			input.setMasterSelection(masterSelection);
		}
		if(extraRequestParams.containsKey("relatedPickListTo")) 
		{
			// A non-numeric value throws NumberFormatException.
			int relatedPickListTo=Integer.parseInt(extraRequestParams.get("relatedPickListTo").toString());
			input.setRelatedPickListTo(relatedPickListTo);
		}
		if(extraRequestParams.containsKey("todayDate")) 
		{
			LocalDate todayDate=dateUtility.getLocalDateFormattedString(extraRequestParams.get("todayDate").toString());
			input.setTodayDate(todayDate);
		}
		return input;
	}
}
