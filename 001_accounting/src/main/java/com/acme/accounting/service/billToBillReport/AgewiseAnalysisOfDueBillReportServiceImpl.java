/*
 * Builds an age-wise report of due bills. One HQL query reads open bill references for the current
 * tenant, company and financial year, splits each bill's amount into five age brackets for due and
 * received figures, and maps the rows onto OutputVMForAgewiseAnalysisOfDueBills beans.
 * mapperForParamsToVm turns request parameters into the input view model that
 * getAgewiseAnalysisBillResult reads, and calculateResult folds summary rows per account.
 * gethorizontalSum fills a sixth, total column on each row. claCulationForSubTotal and
 * grandTotalForSummary add subtotal, total and percentage rows, returning results only through the
 * lists and view model they are given.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputVmForAgewiseAnalysisofDueBillsReport;
import com.acme.accounting.data.model.OutputVMForAgewiseAnalysisOfDueBills;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; of its methods, only the query and the parameter mapper use the injected
 * fields.
 */
@Service
public class AgewiseAnalysisOfDueBillReportServiceImpl extends BaseTransactionServiceForAccount implements AgewiseAnalysisOfDueBillReportService {
	
	
	/**
	 * Builds and runs the HQL query, supplies the tenant, company and financial-year codes through
	 * getTenantIdentity, and returns the group id lists bound to groupList.
	 */
	@Autowired
	AccountingDataRepository accountingDataRepository;
	
	/**
	 * Parses the date strings in mapperForParamsToVm; no other method uses it.
	 */
	@Autowired
	DateUtility dateUtility;
	

	/**
	 * Builds the query text in pieces, binds every named parameter, runs the query and, for
	 * summary "1", folds the rows per account. Preconditions: toDate must be set, since plusDays
	 * is called on it. refperson, paymentType and summary must be non-null, since equals is called
	 * on each. masterSelection is read only when relatedPickListTo is positive.
	 */
	@Override
	public List<OutputVMForAgewiseAnalysisOfDueBills> getAgewiseAnalysisBillResult(InputVmForAgewiseAnalysisofDueBillsReport inputVmForAgewiseAnalysisofDueBillsReport) {
		
		LocalDate queryStrForExtraDate = null;
		
		// SQL Query Buffer Length 
		StringBuilder sb= new StringBuilder(4880);
		
		String  queryStrForDueBalance=  "";
		String queryStrForReceivedBalance = "";
		
		// Later transactions are matched from the day after toDate through todayDate, so none
		// dated on or before toDate enters the sums. Example: toDate on day D and todayDate on
		// D+10 give the window D+1 to D+10. If balanceAmount is 1000 and the matched transactions
		// sum to 200, the bill's bracket gets dueAmt 800 and rcdAmt 1200.
		queryStrForExtraDate = inputVmForAgewiseAnalysisofDueBillsReport.getToDate().plusDays(1);
		
		// There are five due columns, one per age bracket, chosen by the day count DATEDIFF gives
		// between toDate and the document date: 0 to firstPayment, then each next limit up to
		// fourthPayment, then everything above fourthPayment. With rising limits a bill lands in
		// exactly one column and the other four are 0; if the limits do not rise, middle brackets
		// never match. Example: with limits 30, 60, 90, 120, a bill 45 days old fills dueAmt1.
		// When toDate equals todayDate, the amount is balanceAmount alone.
		queryStrForDueBalance= " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) >=0 AND "
				+ "DATEDIFF(:toDate , ar.documentDate) <= :firstPayment THEN ( CASE WHEN DATEDIFF(:toDate , :todayDate) != 0 THEN "
				+ "COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(actrn.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )"
				+ "ELSE COALESCE(ar.balanceAmount,'') END ) ELSE 0 END ) AS dueAmt, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :firstPayment AND"
				+ " DATEDIFF(:toDate , ar.documentDate) <= :secondPayment THEN "
				+ "( CASE WHEN DATEDIFF(:toDate , :todayDate) != 0 THEN "
				+ "COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(actrn.amount, 0.00) * (- 1)), "
				+ "COALESCE(ar.balanceAmount, 0.00) )"
				+ "ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS dueAmt1, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :secondPayment AND "
				+ "DATEDIFF(:toDate , ar.documentDate) <= :thirdPayment THEN ( CASE WHEN "
				+ "DATEDIFF(:toDate , :todayDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00)"
				+ " + SUM(COALESCE(actrn.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )"
				+ "ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS dueAmt2, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :thirdPayment AND "
				+ "DATEDIFF(:toDate , ar.documentDate) <= :fourthPayment THEN"
				+ " ( CASE WHEN DATEDIFF(:toDate , :todayDate) != 0 THEN"
				+ " COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(actrn.amount, 0.00) * (- 1)),"
				+ " COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') "
				+ "END ) ELSE 0 END ) AS dueAmt3, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) >"
				+ " :fourthPayment THEN ( CASE WHEN DATEDIFF(:toDate , :todayDate) != 0 "
				+ "THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(actrn.amount, 0.00) * (- 1)), "
				+ "COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') "
				+ "END ) ELSE 0 END ) AS dueAmt4 ,";

		// The rcdAmt columns use the same brackets as the due columns, but the receipt side
		// negates the transaction amounts.
		queryStrForReceivedBalance = " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) >=0 AND "
				+ "DATEDIFF(:toDate , ar.documentDate) <= :firstPayment THEN ( CASE WHEN "
				+ "DATEDIFF(:toDate , :todayDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) "
				+ "+ SUM(COALESCE(-actrn.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )"
				+ "ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS rcdAmt,  "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :firstPayment AND "
				+ "DATEDIFF(:toDate , ar.documentDate) <= :secondPayment THEN ( CASE WHEN "
				+ "DATEDIFF(:toDate , :todayDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) "
				+ "+ SUM(COALESCE(-actrn.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )"
				+ "ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS rcdAmt1, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :secondPayment AND"
				+ " DATEDIFF(:toDate , ar.documentDate) <= :thirdPayment THEN ( CASE WHEN"
				+ " DATEDIFF(:toDate , :todayDate) != 0 THEN"
				+ " COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(-actrn.amount, 0.00) * (- 1)),"
				+ " COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') "
				+ "END ) ELSE 0 END ) AS rcdAmt2, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :thirdPayment AND "
				+ "DATEDIFF(:toDate , ar.documentDate) <= :fourthPayment"
				+ " THEN ( CASE WHEN DATEDIFF(:toDate , :todayDate) != 0 THEN "
				+ "COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(-actrn.amount, 0.00) * (- 1)),"
				+ " COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '')"
				+ " END ) ELSE 0 END ) AS rcdAmt3, "
				+ " ( CASE WHEN DATEDIFF(:toDate , ar.documentDate) > :fourthPayment "
				+ "THEN ( CASE WHEN DATEDIFF(:toDate , :todayDate) != 0 THEN "
				+ "COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(-actrn.amount, 0.00) * (- 1)),"
				+ " COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') "
				+ "END ) ELSE 0 END ) AS rcdAmt4 ";

		// Each bill reference joins its adjustments in the current financial year by ownCode, then
		// the transactions those adjustments point to, with accEntryType 1, dated in the later
		// window and in the same financial year. AccountsMaster supplies the name and the group
		// codes. Because every join is LEFT, a bill with no matching adjustment or transaction
		// still yields a row, with zero added to its balance. The WHERE keeps uncancelled bills of
		// this tenant and company, dated between fromDate and toDate, whose due date is on or
		// before toDate and before todayDate.
		sb.append(" SELECT "
			+ " ar.documentDate AS billdate, "
			+ " COALESCE(ar.voucherNo,0) AS docno, "
			+ " COALESCE(ar.description,'') AS description, "
			+ " ar.accountCode AS accountCode, "
			+ " acm.bsgroupcode AS bsgroupcode, "
			+ " acm.entrygroupcode AS entrygroupcode,"
			+ " acm.name AS customername, "
			+ " ar.documentOwnCode AS documentOwnCode, "
			+ " ar.crDr AS crDr, "
			+ queryStrForDueBalance
			+	queryStrForReceivedBalance +
			" FROM "
			+ " AccountsReferences ar "
			+ " LEFT JOIN AccountsReferenceAdjustment ara "
			+ " ON ar.ownCode = ara.referenceOwnCode "
			+ " AND ar.tenantCode = ara.tenantCode "
			+ " AND ar.compCode = ara.compcode "
			+ " AND ara.finYearCode =:finYearCode "
			+ " LEFT JOIN AccountsMaster acm "
			+ " ON ar.accountCode = acm.id.masterCode "
			+ " AND ar.tenantCode = acm.id.tenantCode "
			+ " AND ar.compCode = acm.id.compCode "
			+ " LEFT JOIN AccountsTransaction actrn "
			+ " ON actrn.compCode=ara.compcode "
			+ " AND actrn.tenantCode=ara.tenantCode "
			+ " AND actrn.ownCode=ara.transactionOwnCode "
			+ " AND actrn.accEntryType=1 "
			+ " AND actrn.documentDate BETWEEN :queryStrForExtraDate "
			+ " AND :todayDate AND actrn.finYearCode =ara.finYearCode "
			+ " WHERE ar.tenantCode =:tenantCode "
			+ " AND ar.compCode =:compCode "
			+ " AND ar.dueDate < :todayDate  "
			+ " AND ar.documentDate BETWEEN "
			+ " :fromDate AND :toDate "
			+ " AND ar.dueDate <= :toDate And ar.cancelFlag = 0");
		
		// Restricts the rows to one reference person only when refperson is "1". Its parameter is
		// bound below under the same test, so the query text and the bound names stay in step.
		if (inputVmForAgewiseAnalysisofDueBillsReport.getRefperson().equals("1")) {
			sb.append(" And ar.referencePersonCode = :picklistforRefPerson ");
		}
		// paymentType "1" keeps debit references; any other value keeps credit references.
		if (inputVmForAgewiseAnalysisofDueBillsReport.getPaymentType().equals("1")) {
			sb.append(" AND ar.crDr ='D' ");

		} else {
			sb.append(" AND ar.crDr ='C' ");

		}
		
		// masterSelection "1" filters by balance-sheet group and "2" by entry group. Any other
		// value filters by a single account code. A relatedPickListTo of zero or less adds no filter.
		if (inputVmForAgewiseAnalysisofDueBillsReport.getRelatedPickListTo() >0) {
			if (inputVmForAgewiseAnalysisofDueBillsReport.getMasterSelection().equals("1")) {
				
				sb.append(" AND acm.bsgroupcode IN (:groupList) ");
				
			} else if (inputVmForAgewiseAnalysisofDueBillsReport.getMasterSelection().equals("2")) {
				sb.append( " AND acm.entrygroupcode IN (:groupList) ");
				
			} else {
				
				sb.append( " AND acm.id.masterCode=:accountCode ");
			}
		}
		
		// Summary "1" groups per reference (ownCode), and calculateResult then folds those rows
		// per account. Any other value groups per document (documentOwnCode), and those groups
		// become the detail rows.
		if (inputVmForAgewiseAnalysisofDueBillsReport.getSummary().equals("1")) {
		
		sb.append(" GROUP BY ar.ownCode ");
		
		} else {
			
			sb.append(" GROUP BY ar.documentOwnCode ");
		}
		
		// Rows come out in customer-name order, and a missing master name sorts as an empty
		// string.
		sb.append(" ORDER BY  COALESCE(acm.name, '') ASC "); 	
		
		// Tenant, company and financial year come from the repository's tenant identity, not from
		// the input, so the report is scoped to the current identity.
		Query hqlQuery = accountingDataRepository.createQuery(sb.toString());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode",accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", inputVmForAgewiseAnalysisofDueBillsReport.getFromDate());
		hqlQuery.setParameter("toDate", inputVmForAgewiseAnalysisofDueBillsReport.getToDate());
		hqlQuery.setParameter("queryStrForExtraDate", queryStrForExtraDate);
		// The four bracket limits are bound as given, and all five due and five received columns
		// share them.
		hqlQuery.setParameter("firstPayment", inputVmForAgewiseAnalysisofDueBillsReport.getFirstPayment());
		hqlQuery.setParameter("secondPayment", inputVmForAgewiseAnalysisofDueBillsReport.getSecondPayment());
		hqlQuery.setParameter("thirdPayment", inputVmForAgewiseAnalysisofDueBillsReport.getThirdPayment());
		hqlQuery.setParameter("fourthPayment", inputVmForAgewiseAnalysisofDueBillsReport.getFourthPayment());
		hqlQuery.setParameter("todayDate", inputVmForAgewiseAnalysisofDueBillsReport.getTodayDate());
		hqlQuery.setParameter("todayDate", inputVmForAgewiseAnalysisofDueBillsReport.getTodayDate());
		// finYearCode limits the adjustments to the current financial year, and through the join
		// it also limits the transactions.
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		if (inputVmForAgewiseAnalysisofDueBillsReport.getRefperson().equals("1")) {
			hqlQuery.setParameter("picklistforRefPerson", inputVmForAgewiseAnalysisofDueBillsReport.getPicklistforRefPerson());
		}
		// Starts empty and is bound only in the two group branches below.
		List<Integer> groupList = new ArrayList<Integer>();
		
		// The groupList and accountCode parameters are bound only when relatedPickListTo is
		// positive, as their clause is appended only then.
		if (inputVmForAgewiseAnalysisofDueBillsReport.getRelatedPickListTo() >0) {
			
			if (inputVmForAgewiseAnalysisofDueBillsReport.getMasterSelection().equalsIgnoreCase("1") ) {

				// The list getChilds returns for the picked id in AccountsBsGroup is bound as the
				// IN list for bsgroupcode.
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup",
						inputVmForAgewiseAnalysisofDueBillsReport.getRelatedPickListTo(), 0);
				hqlQuery.setParameterList("groupList", groupList);
				
				
			} else if (inputVmForAgewiseAnalysisofDueBillsReport.getMasterSelection().equalsIgnoreCase("2")){
				// Same as above, but it reads AccountsEntryGroup and filters entrygroupcode.
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup",
						inputVmForAgewiseAnalysisofDueBillsReport.getRelatedPickListTo(), 0);
				hqlQuery.setParameterList("groupList", groupList);
				
				
			} else {
				// Any other masterSelection treats relatedPickListTo as one account master code.
				hqlQuery.setParameter("accountCode", inputVmForAgewiseAnalysisofDueBillsReport.getRelatedPickListTo());
			}
		}
		
		// aliasToBean sets each bean property named like a column alias (billdate, docno, dueAmt
		// and so on). Renaming an alias in the query text therefore needs the same rename on the
		// output view model.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputVMForAgewiseAnalysisOfDueBills.class));
		List<OutputVMForAgewiseAnalysisOfDueBills> result = new ArrayList<OutputVMForAgewiseAnalysisOfDueBills>();
		result = hqlQuery.list();
		
		// Summary runs return the per-account rows from calculateResult; detail runs return the
		// query rows unchanged.
		if (inputVmForAgewiseAnalysisofDueBillsReport.getSummary().equals("1")) {
			
			List<OutputVMForAgewiseAnalysisOfDueBills>newResult =calculateResult(result);
			return newResult;
			
		}
		
				
		return result;
		
	}

	/**
	 * Folds rows that share an accountCode into one row. It sorts by accountCode, then walks the
	 * list keeping ten running sums, one per due and received bracket. The first row of each
	 * account supplies the name, bill date, document number and description; later rows of that
	 * account only add their amounts. A group's row is added when the next row has another code or
	 * the list ends. Example: codes 5, 5, 7 give two rows, with account 5 holding the sums of the
	 * first two rows. An empty list returns an empty list, and every amount must be non-null
	 * because BigDecimal.add is called on it.
	 */
	public List<OutputVMForAgewiseAnalysisOfDueBills> calculateResult(List<OutputVMForAgewiseAnalysisOfDueBills> result)
	{
		int prevrecord=0;
		
		int length = result.size();
		OutputVMForAgewiseAnalysisOfDueBills outputVM=null;
		BigDecimal dueAmt=BigDecimal.ZERO;
		BigDecimal dueAmt1=BigDecimal.ZERO;
		BigDecimal dueAmt2=BigDecimal.ZERO;
		BigDecimal dueAmt3=BigDecimal.ZERO;
		BigDecimal dueAmt4=BigDecimal.ZERO;
		BigDecimal rcdAmt=BigDecimal.ZERO;
		BigDecimal rcdAmt1=BigDecimal.ZERO;
		BigDecimal rcdAmt2=BigDecimal.ZERO;
		BigDecimal rcdAmt3=BigDecimal.ZERO;
		BigDecimal rcdAmt4=BigDecimal.ZERO;
		
		// Collections.sort is stable, so rows of one account keep their incoming order and the
		// first of them names the folded row.
		Collections.sort(result,(d1,d2) -> new Integer(d1.getAccountCode()).compareTo(new Integer(d2.getAccountCode())));


		List<OutputVMForAgewiseAnalysisOfDueBills> newResult = new ArrayList<OutputVMForAgewiseAnalysisOfDueBills>();
		
		for (int i = 0; i < length; i++) {
		// Same account as the previous row: add this row's amounts to the running sums of the open
		// group held in outputVM.
		if (result.get(i).getAccountCode() == prevrecord) {
			
			dueAmt=dueAmt.add(result.get(i).getDueAmt());
			dueAmt1=dueAmt1.add(result.get(i).getDueAmt1());
			dueAmt2=dueAmt2.add(result.get(i).getDueAmt2());
			dueAmt3=dueAmt3.add(result.get(i).getDueAmt3());
			dueAmt4=dueAmt4.add(result.get(i).getDueAmt4());
			rcdAmt=rcdAmt.add(result.get(i).getRcdAmt());
			rcdAmt1=rcdAmt1.add(result.get(i).getRcdAmt1());
			rcdAmt2=rcdAmt2.add(result.get(i).getRcdAmt2());
			rcdAmt3=rcdAmt3.add(result.get(i).getRcdAmt3());
			rcdAmt4=rcdAmt4.add(result.get(i).getRcdAmt4());
			
			// Close the group when the next row belongs to another account. This check and the
			// last-row check below exclude each other, because i is either before the last index
			// or at it.
			if(  length - 1 > i) {
				if(  result.get(i).getAccountCode() != result.get(i+1).getAccountCode()) {
					outputVM.setDueAmt(dueAmt);
					outputVM.setDueAmt1(dueAmt1);
					outputVM.setDueAmt2(dueAmt2);
					outputVM.setDueAmt3(dueAmt3);
					outputVM.setDueAmt4(dueAmt4);
					outputVM.setRcdAmt(rcdAmt);
					outputVM.setRcdAmt1(rcdAmt1);
					outputVM.setRcdAmt2(rcdAmt2);
					outputVM.setRcdAmt3(rcdAmt3);
					outputVM.setRcdAmt4(rcdAmt4);
					newResult.add(outputVM);
				}
			}
			
			 // The last row closes the open group.
			 if( length - 1 == i){
				outputVM.setDueAmt(dueAmt);
				outputVM.setDueAmt1(dueAmt1);
				outputVM.setDueAmt2(dueAmt2);
				outputVM.setDueAmt3(dueAmt3);
				outputVM.setDueAmt4(dueAmt4);
				outputVM.setRcdAmt(rcdAmt);
				outputVM.setRcdAmt1(rcdAmt1);
				outputVM.setRcdAmt2(rcdAmt2);
				outputVM.setRcdAmt3(rcdAmt3);
				outputVM.setRcdAmt4(rcdAmt4);
				 newResult.add(outputVM);
			}

		}
		
		else {
			// A new account starts here: a fresh row copies the descriptive fields from this first
			// row, and the sums restart from its amounts.
			OutputVMForAgewiseAnalysisOfDueBills newVm = new OutputVMForAgewiseAnalysisOfDueBills();
			newVm.setAccountCode(result.get(i).getAccountCode());
			newVm.setCustomername(result.get(i).getCustomername());
			newVm.setBilldate(result.get(i).getBilldate());
			newVm.setDocno(result.get(i).getDocno());
			newVm.setDescription(result.get(i).getDescription());

			dueAmt=BigDecimal.ZERO;
			dueAmt1=BigDecimal.ZERO;
			dueAmt2=BigDecimal.ZERO;
			dueAmt3=BigDecimal.ZERO;
			dueAmt4=BigDecimal.ZERO;
			rcdAmt=BigDecimal.ZERO;
			rcdAmt1=BigDecimal.ZERO;
			rcdAmt2=BigDecimal.ZERO;
			rcdAmt3=BigDecimal.ZERO;
			rcdAmt4=BigDecimal.ZERO;
			
			dueAmt=dueAmt.add(result.get(i).getDueAmt());
			dueAmt1=dueAmt1.add(result.get(i).getDueAmt1());
			dueAmt2=dueAmt2.add(result.get(i).getDueAmt2());
			dueAmt3=dueAmt3.add(result.get(i).getDueAmt3());
			dueAmt4=dueAmt4.add(result.get(i).getDueAmt4());
			rcdAmt=rcdAmt.add(result.get(i).getRcdAmt());
			rcdAmt1=rcdAmt1.add(result.get(i).getRcdAmt1());
			rcdAmt2=rcdAmt2.add(result.get(i).getRcdAmt2());
			rcdAmt3=rcdAmt3.add(result.get(i).getRcdAmt3());
			rcdAmt4=rcdAmt4.add(result.get(i).getRcdAmt4());
			
			// If the next row already has another code, this one-row group is emitted at once.
			// Otherwise newVm becomes the open group that later rows with the same code add into.
			if(  length - 1 > i){
				if(  result.get(i).getAccountCode() != result.get(i+1).getAccountCode()){
					newVm.setDueAmt(dueAmt);
					newVm.setDueAmt1(dueAmt1);
					newVm.setDueAmt2(dueAmt2);
					newVm.setDueAmt3(dueAmt3);
					newVm.setDueAmt4(dueAmt4);
					newVm.setRcdAmt(rcdAmt);
					newVm.setRcdAmt1(rcdAmt1);
					newVm.setRcdAmt2(rcdAmt2);
					newVm.setRcdAmt3(rcdAmt3);
					newVm.setRcdAmt4(rcdAmt4);
					newResult.add(newVm);
				}

				else {
					outputVM=newVm;
				}
				
			}

			// A new account on the last row is a one-row group and is emitted here.
			if(  length - 1 == i){
				newVm.setDueAmt(dueAmt);
				newVm.setDueAmt1(dueAmt1);
				newVm.setDueAmt2(dueAmt2);
				newVm.setDueAmt3(dueAmt3);
				newVm.setDueAmt4(dueAmt4);
				newVm.setRcdAmt(rcdAmt);
				newVm.setRcdAmt1(rcdAmt1);
				newVm.setRcdAmt2(rcdAmt2);
				newVm.setRcdAmt3(rcdAmt3);
				newVm.setRcdAmt4(rcdAmt4);
				
				newResult.add(newVm);
			}
			
			// prevrecord changes only in this branch, because in the other branch the code already
			// equals it.
			prevrecord = result.get(i).getAccountCode();
		}
		}
		return newResult;
		
	}



	/**
	 * Sets dueAmt5 and rcdAmt5 on each row to the sum of its five due and five received bracket
	 * amounts. It changes the rows in place and returns the same list. Example: due brackets 100,
	 * 0, 50, 0, 0 give dueAmt5 150. Every bracket amount must be non-null, since each one is
	 * passed to add.
	 */
	@Override
	public List<OutputVMForAgewiseAnalysisOfDueBills> gethorizontalSum(List<OutputVMForAgewiseAnalysisOfDueBills> objList,
																	   InputVmForAgewiseAnalysisofDueBillsReport inputVmForAgewiseAnalysisofDueBillsReport) {
		
		
		BigDecimal duetotal=BigDecimal.ZERO;
		BigDecimal rcdtotal=BigDecimal.ZERO;
		
		int length=objList.size();
		for (int i = 0; i < length; i++) {
			// The totals restart at zero for each row, so no row's amounts carry into the next.
			duetotal=BigDecimal.ZERO;
			rcdtotal=BigDecimal.ZERO;
			duetotal=duetotal.add(objList.get(i).getDueAmt()).add(objList.get(i).getDueAmt1()).add(objList.get(i).getDueAmt2()).add(objList.get(i).getDueAmt3()).add(objList.get(i).getDueAmt4());
			 objList.get(i).setDueAmt5(duetotal);
			 
			 
			 rcdtotal=rcdtotal.add(objList.get(i).getRcdAmt()).add(objList.get(i).getRcdAmt1()).add(objList.get(i).getRcdAmt2()).add(objList.get(i).getRcdAmt3()).add(objList.get(i).getRcdAmt4());
				 objList.get(i).setRcdAmt5(rcdtotal);
					}
		
		return objList;
		
	}

	/**
	 * For detail runs (summary "2"), adds a subtotal row and a percentage row after each account's
	 * rows. The list must be grouped by accountCode and carry dueAmt5 and rcdAmt5, as
	 * gethorizontalSum sets them, because those are summed too. The total arguments are reassigned
	 * locally, so the caller's values do not change; results reach the caller through resultTotal,
	 * vm and obj. For any other summary value, the loop only tracks prevrecord and obj is left as
	 * it was.
	 */
	@Override
	public void claCulationForSubTotal(List<OutputVMForAgewiseAnalysisOfDueBills> obj,
										BigDecimal totalRcdamt, BigDecimal totalDueamt, BigDecimal totalRcd1amt, BigDecimal totalDue1amt,
										BigDecimal totalRcd2amt,BigDecimal totalDue2amt,BigDecimal totalRcd3amt,BigDecimal totalDue3amt, BigDecimal totalRcd4amt,BigDecimal totalDue4amt
										, BigDecimal totalRcd5amt, BigDecimal totalDue5amt,
										int prevrecord,List<OutputVMForAgewiseAnalysisOfDueBills> resultTotal,OutputVMForAgewiseAnalysisOfDueBills vm,InputVmForAgewiseAnalysisofDueBillsReport inVm) {

		// Created with new rather than injected, so its autowired fields stay null; the percentage
		// methods called on it use none of them.
		AgewiseAnalysisOfDueBillReportServiceImpl objimpl = new AgewiseAnalysisOfDueBillReportServiceImpl() ;
		Map<String ,Object> map = null;
		Map<String , Object>map1 = null;
		
		int length = obj.size();
		for (int i = 0; i < length; i++) {
		// Same account as the previous row. For detail runs, blank the customer name on every such
		// row after index 0 and add the row into the running totals. An account's first row,
		// reached through the else branch, keeps its name, so each account shows its name once.
		if( obj.get(i).getAccountCode() == prevrecord)
		{
			if(inVm.getSummary().equals("2")) {
				
				if (i != 0) {
					obj.get(i).setCustomername("");

				} 
			
				totalDueamt=	totalDueamt.add(obj.get(i).getDueAmt());
				totalDue1amt=totalDue1amt.add(obj.get(i).getDueAmt1());
				totalDue2amt=totalDue2amt.add(obj.get(i).getDueAmt2());
				totalDue3amt=totalDue3amt.add(obj.get(i).getDueAmt3());
				totalDue4amt=totalDue4amt.add(obj.get(i).getDueAmt4());
				totalDue5amt=totalDue5amt.add(obj.get(i).getDueAmt5());
				totalRcdamt=totalRcdamt.add(obj.get(i).getRcdAmt());
				totalRcd1amt=totalRcd1amt.add(obj.get(i).getRcdAmt1());
				totalRcd2amt=totalRcd2amt.add(obj.get(i).getRcdAmt2());
				totalRcd3amt=totalRcd3amt.add(obj.get(i).getRcdAmt3());
				totalRcd4amt=totalRcd4amt.add(obj.get(i).getRcdAmt4());
				totalRcd5amt=totalRcd5amt.add(obj.get(i).getRcdAmt5());
			}  
			
			prevrecord=obj.get(i).getAccountCode();
		}
		else {
			
			if (inVm.getSummary().equals("2")) {

				// The code changed, so the totals gathered so far belong to prevrecord, and its
				// percentages are computed before the totals are reset. At i = 0 this branch runs
				// whenever the passed prevrecord differs from the first row's code, giving a pair
				// for that code from the passed totals.
				map = objimpl.percentageCalculationForSubTotal(  totalDueamt,totalDue1amt, totalDue2amt,totalDue3amt,totalDue4amt,totalDue5amt, totalRcdamt,   totalRcd1amt, totalRcd2amt, totalRcd3amt,totalRcd4amt,totalRcd5amt,obj);
				
				OutputVMForAgewiseAnalysisOfDueBills obj1 = new OutputVMForAgewiseAnalysisOfDueBills();
				obj1.setCustomername("subTotal");
				obj1.setAccountCode(prevrecord);
				obj1.setRcdAmt(totalRcdamt);
				obj1.setDueAmt(totalDueamt);
				obj1.setRcdAmt1(totalRcd1amt);
				obj1.setDueAmt1(totalDue1amt);
				obj1.setRcdAmt2(totalRcd2amt);
				obj1.setDueAmt2( totalDue2amt);
				obj1.setRcdAmt3( totalRcd3amt);
				obj1.setDueAmt3( totalDue3amt);
				obj1.setRcdAmt4( totalRcd4amt);
				obj1.setDueAmt4( totalDue4amt);
				obj1.setRcdAmt5( totalRcd5amt);
				obj1.setDueAmt5( totalDue5amt);
			
			OutputVMForAgewiseAnalysisOfDueBills obj2 = new OutputVMForAgewiseAnalysisOfDueBills();
			obj2.setCustomername("Percentage");
			obj2.setAccountCode(prevrecord);
			obj2.setDueAmt(new BigDecimal((map.get("percentageslab1")).toString()).abs());
			obj2.setDueAmt1(new BigDecimal((map.get("percentageslab2")).toString()).abs());
			obj2.setDueAmt2(new BigDecimal((map.get("percentageslab3")).toString()).abs());
			obj2.setDueAmt3(new BigDecimal((map.get("percentageslab4")).toString()).abs());
			obj2.setDueAmt4( new BigDecimal((map.get("percentageslab5")).toString()).abs());
			obj2.setDueAmt5( new BigDecimal((map.get("percentageslab6")).toString()).abs());

			// Restart the totals from the current row, which opens the next account.
			totalDueamt = obj.get(i).getDueAmt();
			totalDue1amt = obj.get(i).getDueAmt1();
			totalDue2amt = obj.get(i).getDueAmt2();
			totalDue3amt = obj.get(i).getDueAmt3();
			totalDue4amt = obj.get(i).getDueAmt4();
			totalDue5amt = obj.get(i).getDueAmt5();
			totalRcdamt = obj.get(i).getRcdAmt();
			totalRcd1amt = obj.get(i).getRcdAmt1();
			totalRcd2amt = obj.get(i).getRcdAmt2();
			totalRcd3amt = obj.get(i).getRcdAmt3();
			totalRcd4amt = obj.get(i).getRcdAmt4();
			totalRcd5amt = obj.get(i).getRcdAmt5();
			// The pair is only queued in resultTotal here; it joins obj after the loop.
			resultTotal.add(obj1);
			resultTotal.add(obj2);
				
			}
			
			prevrecord=obj.get(i).getAccountCode();
		 	}
		}
		
		// After the loop the totals still hold the last account, so its subtotal goes into the vm
		// passed in and its percentage row follows.
		if (inVm.getSummary().equals("2")) {

		vm.setCustomername("subTotal");
		vm.setAccountCode(prevrecord);
		vm.setRcdAmt(totalRcdamt);
		vm.setDueAmt( totalDueamt);
		vm.setRcdAmt1(totalRcd1amt);
		vm.setDueAmt1( totalDue1amt);
		vm.setRcdAmt2(totalRcd2amt);
		vm.setDueAmt2( totalDue2amt);
		vm.setRcdAmt3( totalRcd3amt);
		vm.setDueAmt3( totalDue3amt);
		vm.setRcdAmt4( totalRcd4amt);
		vm.setDueAmt4( totalDue4amt);
		vm.setRcdAmt5( totalRcd5amt);
		vm.setDueAmt5( totalDue5amt);

		// percentages of the last account's subtotal
		map1 = objimpl.percentageCalculationForSubTotal(  totalDueamt,totalDue1amt, totalDue2amt,totalDue3amt,totalDue4amt,totalDue5amt, totalRcdamt,   totalRcd1amt, totalRcd2amt, totalRcd3amt,totalRcd4amt,totalRcd5amt,obj);

		OutputVMForAgewiseAnalysisOfDueBills obj3 = new OutputVMForAgewiseAnalysisOfDueBills();
		obj3.setCustomername("Percentage");
		obj3.setAccountCode(prevrecord);
		obj3.setDueAmt(new BigDecimal((map1.get("percentageslab1")).toString()).abs());
		obj3.setDueAmt1(new BigDecimal((map1.get("percentageslab2")).toString()).abs());
		obj3.setDueAmt2(new BigDecimal((map1.get("percentageslab3")).toString()).abs());
		obj3.setDueAmt3(new BigDecimal((map1.get("percentageslab4")).toString()).abs());
		obj3.setDueAmt4(new BigDecimal((map1.get("percentageslab5")).toString()).abs());
		obj3.setDueAmt5(new BigDecimal((map1.get("percentageslab6")).toString()).abs());
		
		resultTotal.add(vm);
		resultTotal.add(obj3);
		
		// Appending and then sorting by accountCode places each pair after its account's rows,
		// because the sort is stable and the added rows come after every original row. Example:
		// codes 5, 5, 7 become 5, 5, subTotal 5, Percentage 5, 7, subTotal 7, Percentage 7.
		obj.addAll(resultTotal);
		
		Collections.sort(obj,(d1,d2) -> new BigDecimal(d1.getAccountCode()).compareTo(new BigDecimal(d2.getAccountCode())));
		}

		
	}
	
	
	/**
	 * Adds every row of obj into the final totals, including dueAmt5 and rcdAmt5, then appends a
	 * Total row and a Percentage row to obj through resultTotal. The final arguments are starting
	 * values that the sums are added onto, so passing zeros gives plain sums. vm is reassigned to
	 * a fresh object here, so the caller's vm is not filled and the Total row reaches the caller
	 * only through resultTotal and obj. All of resultTotal is appended at the end of obj, which is
	 * not sorted again.
	 */
	@Override
	public void grandTotalForSummary(List<OutputVMForAgewiseAnalysisOfDueBills> obj, List<OutputVMForAgewiseAnalysisOfDueBills> resultTotal,
			OutputVMForAgewiseAnalysisOfDueBills vm, BigDecimal finalRcdamt, BigDecimal finalDueamt,
			BigDecimal finalRcd1amt, BigDecimal finalDue1amt, BigDecimal finalRcd2amt, BigDecimal finalDue2amt,
			BigDecimal finalRcd3amt, BigDecimal finalDue3amt, BigDecimal finalRcd4amt, BigDecimal finalDue4amt,
			BigDecimal finalRcd5amt, BigDecimal finalDue5amt, InputVmForAgewiseAnalysisofDueBillsReport inVm,int prevrecord) {
		
		// A plain instance, as in claCulationForSubTotal; only its percentage method is used.
		AgewiseAnalysisOfDueBillReportServiceImpl objimpl1 = new AgewiseAnalysisOfDueBillReportServiceImpl();
		Map<String, Object> map = null;
		
		int length = obj.size();
		
		for (int i = 0; i < length; i++) {
				finalDueamt = finalDueamt.add(obj.get(i).getDueAmt());
				finalDue1amt = finalDue1amt.add(obj.get(i).getDueAmt1());
				finalDue2amt = finalDue2amt.add(obj.get(i).getDueAmt2());
				finalDue3amt = finalDue3amt.add(obj.get(i).getDueAmt3());
				finalDue4amt = finalDue4amt.add(obj.get(i).getDueAmt4());
				finalDue5amt = finalDue5amt.add(obj.get(i).getDueAmt5());
				finalRcdamt = finalRcdamt.add(obj.get(i).getRcdAmt());
				finalRcd1amt = finalRcd1amt.add(obj.get(i).getRcdAmt1());
				finalRcd2amt = finalRcd2amt.add(obj.get(i).getRcdAmt2());
				finalRcd3amt = finalRcd3amt.add(obj.get(i).getRcdAmt3());
				finalRcd4amt = finalRcd4amt.add(obj.get(i).getRcdAmt4());
				finalRcd5amt = finalRcd5amt.add(obj.get(i).getRcdAmt5());	
		}
		map = objimpl1.percentageCalculationforGrandTotal(  finalDueamt, finalDue1amt,finalDue2amt, finalDue3amt, finalDue4amt, finalDue5amt,
				finalRcdamt, finalRcd1amt, finalRcd2amt,finalRcd3amt, finalRcd4amt, finalRcd5amt,obj);	
		
		
			vm = new OutputVMForAgewiseAnalysisOfDueBills();
			vm.setCustomername("Total");
			vm.setRcdAmt(finalRcdamt);
			vm.setDueAmt(finalDueamt);
			vm.setRcdAmt1(finalRcd1amt);
			vm.setDueAmt1(finalDue1amt);
			vm.setRcdAmt2(finalRcd2amt);
			vm.setDueAmt2(finalDue2amt);
			vm.setRcdAmt3(finalRcd3amt);
			vm.setDueAmt3(finalDue3amt);
			vm.setRcdAmt4(finalRcd4amt);
			vm.setDueAmt4(finalDue4amt);
			vm.setRcdAmt5(finalRcd5amt);
			vm.setDueAmt5(finalDue5amt);

			
			OutputVMForAgewiseAnalysisOfDueBills obj3 = new OutputVMForAgewiseAnalysisOfDueBills();
			obj3.setCustomername("Percentage");
			// The percentage row carries the passed prevrecord as its code, while the Total row
			// gets no code here.
			obj3.setAccountCode(prevrecord);
			obj3.setDueAmt(new BigDecimal((map.get("percentageslab1")).toString()).abs());
			obj3.setDueAmt1(new BigDecimal((map.get("percentageslab2")).toString()).abs());
			obj3.setDueAmt2(new BigDecimal((map.get("percentageslab3")).toString()).abs());
			obj3.setDueAmt3(new BigDecimal((map.get("percentageslab4")).toString()).abs());
			obj3.setDueAmt4(new BigDecimal((map.get("percentageslab5")).toString()).abs());
			obj3.setDueAmt5(new BigDecimal((map.get("percentageslab6")).toString()).abs());

			resultTotal.add(vm);
			resultTotal.add(obj3);
		
			obj.addAll(resultTotal);
		
	}	
	
	/**
	 * Returns received times 100 divided by due for each of six columns, under keys
	 * percentageslab1 to percentageslab6: brackets 0 to 4, then the row total. A zero due total
	 * leaves its percentage at 0 instead of dividing, which would throw ArithmeticException.
	 * Division uses MathContext.DECIMAL128, 34 significant digits rounded half-even, so quotients
	 * that do not terminate do not throw. Example: received 250 against due 1000 gives 25. Values
	 * keep their sign, and callers apply abs after reading them back through toString.
	 */
	public Map<String ,Object> percentageCalculationForSubTotal( BigDecimal totalDueamt, BigDecimal totalDue1amt, BigDecimal totalDue2amt,
			BigDecimal totalDue3amt,BigDecimal totalDue4amt,BigDecimal totalDue5amt, BigDecimal totalRcdamt,  BigDecimal totalRcd1amt,
			BigDecimal totalRcd2amt, BigDecimal totalRcd3amt,BigDecimal totalRcd4amt,BigDecimal totalRcd5amt, List<OutputVMForAgewiseAnalysisOfDueBills> obj) {
		
		OutputVMForAgewiseAnalysisOfDueBills obj1 = new OutputVMForAgewiseAnalysisOfDueBills();
		BigDecimal percentageslab1=BigDecimal.ZERO;
		BigDecimal percentageslab2= BigDecimal.ZERO;
		BigDecimal percentageslab3= BigDecimal.ZERO;
		BigDecimal percentageslab4=BigDecimal.ZERO;
		BigDecimal percentageslab5= BigDecimal.ZERO;
		BigDecimal percentageslab6= BigDecimal.ZERO;
		

		 if(!(totalDueamt.compareTo(BigDecimal.ZERO)==0)) {
			 percentageslab1=totalRcdamt.multiply(new BigDecimal(100)).divide(totalDueamt, MathContext.DECIMAL128);
				obj1.setPercentageslab1(percentageslab1.abs());
		 }
			if(!(totalDue1amt.compareTo(BigDecimal.ZERO)==0)) {
			 percentageslab2=totalRcd1amt.multiply(new BigDecimal(100)).divide(totalDue1amt, MathContext.DECIMAL128);
				obj1.setPercentageslab1(percentageslab2.abs());
		 }
			if(!(totalDue2amt.compareTo(BigDecimal.ZERO)==0)) {
			 percentageslab3=totalRcd2amt.multiply(new BigDecimal(100)).divide(totalDue2amt, MathContext.DECIMAL128);
				obj1.setPercentageslab1(percentageslab3.abs());
		 }
			if(!(totalDue3amt.compareTo(BigDecimal.ZERO)==0)) {
			 percentageslab4=totalRcd3amt.multiply(new BigDecimal(100)).divide(totalDue3amt, MathContext.DECIMAL128);
				obj1.setPercentageslab1(percentageslab4.abs());
		 }
			if(!(totalDue4amt.compareTo(BigDecimal.ZERO)==0)) {
			 percentageslab5=totalRcd4amt.multiply(new BigDecimal(100)).divide(totalDue4amt, MathContext.DECIMAL128);
				obj1.setPercentageslab1(percentageslab5.abs());
		 }
			
			if(!(totalDue5amt.compareTo(BigDecimal.ZERO)==0)) {
			 percentageslab6=totalRcd5amt.multiply(new BigDecimal(100)).divide(totalDue5amt, MathContext.DECIMAL128);
				obj1.setPercentageslab1(percentageslab6.abs());
		 }
			
			
			Map<String , Object>map = new HashMap<String , Object>();
			
			map.put("percentageslab1", percentageslab1);
			map.put("percentageslab2", percentageslab2);
			map.put("percentageslab3", percentageslab3);
			map.put("percentageslab4", percentageslab4);
			map.put("percentageslab5", percentageslab5);
			map.put("percentageslab6", percentageslab6);
			
			return map;

			 }
	
	/**
	 * Computes the same six received-to-due percentages as percentageCalculationForSubTotal, from
	 * the grand totals, with the same zero-due rule and DECIMAL128 division. Example: received 300
	 * against due 1200 gives 25.
	 */
	public Map<String ,Object> percentageCalculationforGrandTotal( BigDecimal finalDueamt, BigDecimal finalDue1amt,BigDecimal finalDue2amt,
			BigDecimal finalDue3amt, BigDecimal finalDue4amt,BigDecimal finalDue5amt, BigDecimal finalRcdamt, BigDecimal finalRcd1amt,
			BigDecimal finalRcd2amt,BigDecimal finalRcd3amt, BigDecimal finalRcd4amt,BigDecimal finalRcd5amt, List<OutputVMForAgewiseAnalysisOfDueBills> obj) {
		
		OutputVMForAgewiseAnalysisOfDueBills obj1 = new OutputVMForAgewiseAnalysisOfDueBills();

		BigDecimal percentageslab1=BigDecimal.ZERO;
		BigDecimal percentageslab2= BigDecimal.ZERO;
		BigDecimal percentageslab3=BigDecimal.ZERO;
		BigDecimal percentageslab4= BigDecimal.ZERO;
		BigDecimal percentageslab5= BigDecimal.ZERO;
		BigDecimal percentageslab6=BigDecimal.ZERO;

			 if(!(finalDueamt.compareTo(BigDecimal.ZERO)==0)) {
				 percentageslab1=finalRcdamt.multiply(new BigDecimal(100)).divide(finalDueamt, MathContext.DECIMAL128);
					obj1.setPercentageslab1(percentageslab1.abs());
			 }
				if(!(finalDue1amt.compareTo(BigDecimal.ZERO)==0)) {
					 percentageslab2=finalRcd1amt.multiply(new BigDecimal(100)).divide(finalDue1amt, MathContext.DECIMAL128);

					obj1.setPercentageslab1(percentageslab2.abs());
			 }
				if(!(finalDue2amt.compareTo(BigDecimal.ZERO)==0)) {
					 percentageslab3=finalRcd2amt.multiply(new BigDecimal(100)).divide(finalDue2amt, MathContext.DECIMAL128);

					obj1.setPercentageslab1(percentageslab3.abs());
			 }
				if(!(finalDue3amt.compareTo(BigDecimal.ZERO)==0)) {
					 percentageslab4=finalRcd3amt.multiply(new BigDecimal(100)).divide(finalDue3amt, MathContext.DECIMAL128);

					obj1.setPercentageslab1(percentageslab4.abs());
			 }
				if(!(finalDue4amt.compareTo(BigDecimal.ZERO)==0)) {
					 percentageslab5=finalRcd4amt.multiply(new BigDecimal(100)).divide(finalDue4amt, MathContext.DECIMAL128);

					obj1.setPercentageslab1(percentageslab5.abs());
			 }
				
				if(!(finalDue5amt.compareTo(BigDecimal.ZERO)==0)) {
					 percentageslab6=finalRcd5amt.multiply(new BigDecimal(100)).divide(finalDue5amt, MathContext.DECIMAL128);

					obj1.setPercentageslab1(percentageslab6.abs());
			 }
				
				Map<String , Object>map = new HashMap<String , Object>();
				 
				 map.put("percentageslab1", percentageslab1);
				 map.put("percentageslab2", percentageslab2);
				 map.put("percentageslab3", percentageslab3);
				 map.put("percentageslab4", percentageslab4);
				 map.put("percentageslab5", percentageslab5);
				 map.put("percentageslab6", percentageslab6);
				 
				 
				 return map;

	}


	/**
	 * Copies the known request keys onto a new input view model. A missing key leaves that field
	 * at its default, and other keys are ignored. Dates go through dateUtility and strings are
	 * taken with toString. relatedPickListTo must be integer text, or Integer.parseInt throws
	 * NumberFormatException. The bracket limits firstPayment to fourthPayment and
	 * picklistforRefPerson are not read from the map.
	 */
	@Override
	public InputVmForAgewiseAnalysisofDueBillsReport mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		InputVmForAgewiseAnalysisofDueBillsReport input= new InputVmForAgewiseAnalysisofDueBillsReport();
	    
				if(extraRequestParams.containsKey("fromDate")) {
					LocalDate fromDate=dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
					input.setFromDate(fromDate);
				}
				if(extraRequestParams.containsKey("toDate")) {
					LocalDate toDate=dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
					input.setToDate(toDate);
				}
				if(extraRequestParams.containsKey("paymentType")) {
					String paymentType= extraRequestParams.get("paymentType").toString();
					input.setPaymentType(paymentType);
				}
				if(extraRequestParams.containsKey("masterSelection")) {
					String masterSelection= extraRequestParams.get("masterSelection").toString();
					input.setMasterSelection(masterSelection);
				}
				if(extraRequestParams.containsKey("refperson")) {
					String refperson= extraRequestParams.get("refperson").toString();
					input.setRefperson(refperson);
				}
				if(extraRequestParams.containsKey("summary")) {
					String summary= extraRequestParams.get("summary").toString();
					input.setSummary(summary);
				}
				if(extraRequestParams.containsKey("relatedPickListTo")) {
					int relatedPickListTo=Integer.parseInt(extraRequestParams.get("relatedPickListTo").toString());
					input.setRelatedPickListTo(relatedPickListTo);
				}
				if(extraRequestParams.containsKey("todayDate")) {
					LocalDate todayDate=dateUtility.getLocalDateFormattedString(extraRequestParams.get("todayDate").toString());
					input.setTodayDate(todayDate);
				}
				return input;
	}

}
