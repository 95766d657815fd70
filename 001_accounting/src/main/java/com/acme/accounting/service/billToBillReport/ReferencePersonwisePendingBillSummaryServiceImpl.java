/*
 * Builds an ageing summary of pending bills per reference person. getPendingBillSummary runs an
 * HQL query that yields one balance row per reference document, split into 30-day age buckets and
 * computed as on the requested to-date. calculateResult then folds those rows into one row per
 * reference person code. mapperForParamsToVm turns request parameters into the dates the query
 * needs, and calculateTotal sums the folded rows into a totals map keyed like the output rows.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.ReferencePersonwisePendingBillInputVM;
import com.acme.accounting.data.model.ReferencePersonwisePendingBillOutputVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReferencePersonwisePendingBillSummaryServiceImpl extends BaseTransactionServiceForAccount
		implements ReferencePersonwisePendingBillSummaryService {

	
	/**
	 * Creates the HQL query and supplies the tenant identity whose tenant, company and
	 * financial-year codes scope it.
	 */
	AccountingDataRepository accountdataRepository;
	DateUtility dateUtility;
	
	@Autowired
	ReferencePersonwisePendingBillSummaryServiceImpl(AccountingDataRepository accountdataRepository,
			DateUtility dateUtility) {
		this.accountdataRepository = accountdataRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * Merges rows that share a reference person code into one row, summing the amounts and bill
	 * counts and keeping the code and person name of the group's first row. The list is sorted in
	 * place by code first, so the output follows ascending code order rather than the query's name
	 * order. For example, codes 5, 5, 7 with pending amounts 100, 50, 20 give two rows: code 5
	 * with 150 and code 7 with 20. An empty list gives an empty result.
	 */
	public List<ReferencePersonwisePendingBillOutputVM> calculateResult(
			List<ReferencePersonwisePendingBillOutputVM> result) {
		// Holds the row for a group that spans several input rows; the else branch sets it when
		// the next row has the same code.
		ReferencePersonwisePendingBillOutputVM outputVM = null;
		// Code of the group now being summed; each row is compared with it to decide whether it
		// continues that group or starts a new one.
		long prevrecord = 0;
		int length = result.size();
		// True when the current row ends its group, meaning the next row has a different code.
		boolean flag = false;  
		BigDecimal pendingAmount = BigDecimal.ZERO;
		BigDecimal pendAmtBelowThirty = BigDecimal.ZERO;
		BigDecimal pendAmtBetThirtyToSixty = BigDecimal.ZERO;
		BigDecimal pendAmtBetSixtyToNinety = BigDecimal. ZERO;
		BigDecimal pendAmtAboveNinety = BigDecimal.ZERO;
		long noOfBills=0;

		// The single-pass merge needs equal codes to be adjacent; the codes are compared
		// numerically through BigDecimal.
		Collections.sort(result, (d1,
				d2) -> new BigDecimal(d1.getReferencePersonCode()).compareTo(new BigDecimal(d2.getReferencePersonCode())));
	
		List<ReferencePersonwisePendingBillOutputVM> newResult = new ArrayList<ReferencePersonwisePendingBillOutputVM>();
		
			for (int i = 0; i < length; i++) {
			
				if (result.get(i).getReferencePersonCode() == prevrecord) {
					pendingAmount = pendingAmount.add(result.get(i).getPendingAmount());
					pendAmtBelowThirty = pendAmtBelowThirty.add(result.get(i).getPendAmtBelowThirty());
					pendAmtBetThirtyToSixty = pendAmtBetThirtyToSixty.add(result.get(i).getPendAmtBetThirtyToSixty());
					pendAmtBetSixtyToNinety = pendAmtBetSixtyToNinety.add(result.get(i).getPendAmtBetSixtyToNinety());
					pendAmtAboveNinety = pendAmtAboveNinety.add(result.get(i).getPendAmtAboveNinety());
					noOfBills= noOfBills+result.get(i).getNoOfBills();
				  
					// Looks one row ahead; only an existing next row with a different code can end
					// the group early.
					if ((length - 1) > i) {
						flag = false;
						if( result.get(i).getReferencePersonCode() != result.get(i + 1).getReferencePersonCode()) {
							flag = true;
						}	
					}
					
					// The group closes on the last input row or before a code change, so its
					// totals are written once and the row is added once.
					if ((length - 1) == i || flag) {
						outputVM.setPendingAmount(pendingAmount);
						outputVM.setPendAmtBelowThirty(pendAmtBelowThirty);
						outputVM.setPendAmtBetThirtyToSixty(pendAmtBetThirtyToSixty);
						outputVM.setPendAmtBetSixtyToNinety(pendAmtBetSixtyToNinety);
						outputVM.setPendAmtAboveNinety(pendAmtAboveNinety);
						outputVM.setNoOfBills(noOfBills);
						newResult.add(outputVM);
					}

				} else {
					// A new code starts a fresh output row, and every running sum is reset before
					// this row is added, so amounts from the previous group are not carried over.
					ReferencePersonwisePendingBillOutputVM newVm = new ReferencePersonwisePendingBillOutputVM();
					newVm.setReferencePersonCode(result.get(i).getReferencePersonCode());
					newVm.setPersonName(result.get(i).getPersonName());
					pendingAmount = BigDecimal.ZERO;
					pendAmtBelowThirty = BigDecimal.ZERO;
					pendAmtBetThirtyToSixty = BigDecimal.ZERO;
					pendAmtBetSixtyToNinety = BigDecimal.ZERO;
					pendAmtAboveNinety = BigDecimal.ZERO;
					noOfBills=0;

					pendingAmount = pendingAmount.add(result.get(i).getPendingAmount());
					pendAmtBelowThirty = pendAmtBelowThirty.add(result.get(i).getPendAmtBelowThirty());
					pendAmtBetThirtyToSixty = pendAmtBetThirtyToSixty.add(result.get(i).getPendAmtBetThirtyToSixty());
					pendAmtBetSixtyToNinety = pendAmtBetSixtyToNinety.add(result.get(i).getPendAmtBetSixtyToNinety());
					pendAmtAboveNinety = pendAmtAboveNinety.add(result.get(i).getPendAmtAboveNinety());
					noOfBills= noOfBills+result.get(i).getNoOfBills();

					// If the next row shares this code, the row waits in outputVM for the branch
					// above to finish. Otherwise it is a one-row group.
					if ((length - 1) > i) {
						flag = false;
						if( result.get(i).getReferencePersonCode() != result.get(i + 1).getReferencePersonCode()) {
							flag = true;
						}
						else
							outputVM = newVm;	
					}
					
					// A one-row group, or the final input row, is added here at once with its own
					// values.
					if ((length - 1) == i || flag) {
						newVm.setPendingAmount(pendingAmount);
						newVm.setPendAmtBelowThirty(pendAmtBelowThirty);
						newVm.setPendAmtBetThirtyToSixty(pendAmtBetThirtyToSixty);
						newVm.setPendAmtBetSixtyToNinety(pendAmtBetSixtyToNinety);
						newVm.setPendAmtAboveNinety(pendAmtAboveNinety);
						newVm.setNoOfBills(noOfBills);
						newResult.add(newVm);
					}
					
					prevrecord = result.get(i).getReferencePersonCode();
					
				}

			}
		
		
		return newResult;
	}


	/**
	 * Read-only transaction on the account transaction manager, rolled back on any Exception.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = { Exception.class }, readOnly = true)
	public List<ReferencePersonwisePendingBillOutputVM> getPendingBillSummary(ReferencePersonwisePendingBillInputVM inputVM) {

		// Returns one row per reference document (grouped by ar1.ownCode). Each balance goes into
		// exactly one age bucket, measured in days from documentDate to toDate: up to 30, 31–60,
		// 61–90, or over 90. The bucket columns take the balance as on toDate, as pendingAmount does.
		String queryString = "  SELECT "
				+ "    ar1.referencePersonCode AS referencePersonCode,"
				+ "    rp1.name AS personName,"
				+ "    CASE"+
 		          "    WHEN DATEDIFF(:toDate, ar1.documentDate) <= 30"+
			      "     THEN (COALESCE(ar1.balanceAmount, 0.00) + SUM(COALESCE(tran.amount, 0.00) * (- 1)))"+
 		          "     ELSE 0"+
 		          "     END AS pendAmtBelowThirty,"
 		          
 		        + "    CASE"+
	              "    WHEN DATEDIFF(:toDate, ar1.documentDate) > 30"+
	              "     AND DATEDIFF(:toDate, ar1.documentDate) <= 60"+
	              "     THEN (COALESCE(ar1.balanceAmount, 0.00) + SUM(COALESCE(tran.amount, 0.00) * (- 1)))"+
	              "     ELSE 0.00"+
	              "     END AS pendAmtBetThirtyToSixty,"
	              
  		        + "    CASE"+
	              "    WHEN DATEDIFF(:toDate, ar1.documentDate) > 60"+
	              "     AND DATEDIFF(:toDate, ar1.documentDate) <= 90"+
	              "     THEN (COALESCE(ar1.balanceAmount, 0.00) + SUM(COALESCE(tran.amount, 0.00) * (- 1)))"+
	              "     ELSE 0"+
	              "     END AS pendAmtBetSixtyToNinety,"
	              
	  		    + "    CASE"+
	              "    WHEN DATEDIFF(:toDate, ar1.documentDate) > 90"+
	              "     THEN (COALESCE(ar1.balanceAmount, 0.00) + SUM(COALESCE(tran.amount, 0.00) * (- 1)))"+
	              "     ELSE 0"+
	              "     END AS pendAmtAboveNinety,"
	              
	            +"    CASE" + 
	    		"    WHEN DATEDIFF(:toDate, :systemDate) != 0" + 
	    		"     THEN COALESCE(" + 
	    		"    COALESCE(ar1.balanceAmount, 0.00) + SUM(COALESCE(tran.amount, 0.00) * (- 1))," + 
	    		"    (ar1.balanceAmount)" + 
	    		"    )" + 
	    		"     ELSE COALESCE(ar1.balanceAmount, 0.00)" + 
	    		"     END AS pendingAmount," + 
	              
	      		"    COALESCE(" + 
	   			"    COUNT(DISTINCT ar1.documentOwnCode)," + 
	   			"    0.00" + 
	   			"    ) AS noOfBills"
								
				+ "     FROM"
				+ "    AccountsReferences ar1 "
				+ "    JOIN AccountReferencePersonMaster rp1"
				+ "      ON rp1.id.compCode = ar1.compCode"
				+ "     AND rp1.id.tenantCode = ar1.tenantCode"
				+ "     AND rp1.id.masterCode = ar1.referencePersonCode"
				+ "     LEFT JOIN AccountsReferenceAdjustment arj"
				+ "     ON ar1.tenantCode = arj.tenantCode"
				+ "    AND ar1.compCode = arj.compcode"
				+ "     AND ar1.ownCode = arj.referenceOwnCode" 
				+ "    AND arj.finYearCode=:finYearCode"
				+ "   LEFT JOIN AccountsTransaction tran"
				+ "     ON tran.compCode = arj.compcode"
				+ "     AND tran.tenantCode = arj.tenantCode"
				+ "     AND tran.ownCode = arj.transactionOwnCode"
				+ "     AND tran.documentDate BETWEEN :toDateForAccTrans"
				+ "     AND :systemDate AND tran.finYearCode=arj.finYearCode"

				+ "     WHERE ar1.compCode = :compCode"
				+ "     AND ar1.tenantCode = :tenantCode"
				+ "     AND ar1.documentDate BETWEEN :frmDate"
				+ "     AND :toDate"
				+ "    GROUP BY ar1.ownCode,"
				+ "    ar1.referencePersonCode" 
				+ "     ORDER BY rp1.name   ";
		
		               
         // Each bucket and pendingAmount take balanceAmount plus the negated sum of linked
         // transaction amounts dated from the day after toDate through systemDate. For example, a
         // balance of 400 and one such transaction of 150 give 250. When toDate equals systemDate,
         // pendingAmount is balanceAmount alone. A document 45 days older than toDate lands only
         // in pendAmtBetThirtyToSixty. noOfBills counts distinct document codes in the group.
         Query hqlQuery = accountdataRepository.createQuery(queryString);
		 hqlQuery.setParameter("toDate", inputVM.getToDate());
		 hqlQuery.setParameter("frmDate", inputVM.getFrmDate());
		 hqlQuery.setParameter("systemDate",inputVM.getSystemDate());
		 // The window starts the day after toDate, so transactions dated on toDate are not backed
		 // out. toDate must be set, because plusDays is called on it.
		 hqlQuery.setParameter("toDateForAccTrans", inputVM.getToDate().plusDays(1));
		 // All three scoping codes come from the repository's tenant identity. Adjustments are
		 // joined only for its financial year.
		 hqlQuery.setParameter("tenantCode",accountdataRepository.getTenantIdentity(). getTenantCode());
		 hqlQuery.setParameter("compCode", accountdataRepository.getTenantIdentity().getCompCode());
		 hqlQuery.setParameter("finYearCode", accountdataRepository.getTenantIdentity(). getFirmFinYearId());
         // Each column alias must match a property name of the output VM for this transformer to
         // fill it.
         hqlQuery.setResultTransformer(Transformers.aliasToBean(ReferencePersonwisePendingBillOutputVM.class));
         List<ReferencePersonwisePendingBillOutputVM> newResult =  calculateResult(hqlQuery.list());	
		 return newResult;
		
	}
	
	/**
	 * A date key that is present is converted through its toString and DateUtility. A missing key
	 * leaves its field unset, yet getPendingBillSummary needs toDate.
	 */
	@Override
	public ReferencePersonwisePendingBillInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		ReferencePersonwisePendingBillInputVM input = new ReferencePersonwisePendingBillInputVM();
		if (extraRequestParams.containsKey("frmDate"))
			input.setFrmDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("frmDate").toString()));

		if (extraRequestParams.containsKey("toDate"))
			input.setToDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString()));
		
		if (extraRequestParams.containsKey("systemDate"))
			input.setSystemDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("systemDate").toString()));

		return input;	
		
	}

	/**
	 * Sums each amount column and the bill count over the merged rows into a map keyed by the
	 * output VM's property names, with "Total :" in the personName slot. An empty list gives all
	 * zeros, and a null amount makes BigDecimal.add throw.
	 */
	@Override
	public Map<String, Object> calculateTotal(List<ReferencePersonwisePendingBillOutputVM> result) {
		BigDecimal totalPendAmtBelowThirty = BigDecimal.ZERO;
		BigDecimal totalPendAmtBetThirtyToSixty = BigDecimal.ZERO;
		BigDecimal totalPendAmtBetSixtyToNinety = BigDecimal. ZERO;
		BigDecimal totalPendAmtAboveNinety = BigDecimal.ZERO;
		BigDecimal TotalPendingAmount = BigDecimal.ZERO;
		long totalNoOfBills=0;
		for (int i = 0; i < result.size(); i++) {
			
			totalPendAmtBelowThirty=totalPendAmtBelowThirty.add(result.get(i).getPendAmtBelowThirty());
			totalPendAmtBetThirtyToSixty=totalPendAmtBetThirtyToSixty.add(result.get(i).getPendAmtBetThirtyToSixty());
			totalPendAmtBetSixtyToNinety=totalPendAmtBetSixtyToNinety.add(result.get(i).getPendAmtBetSixtyToNinety());
			totalPendAmtAboveNinety=totalPendAmtAboveNinety.add(result.get(i).getPendAmtAboveNinety());
			TotalPendingAmount=TotalPendingAmount.add(result.get(i).getPendingAmount());
			totalNoOfBills=totalNoOfBills+result.get(i).getNoOfBills();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("personName", "Total :");
		map.put("noOfBills", totalNoOfBills);
		map.put("pendingAmount", TotalPendingAmount);
		map.put("pendAmtBelowThirty", totalPendAmtBelowThirty);
		map.put("pendAmtBetThirtyToSixty", totalPendAmtBetThirtyToSixty);
		map.put("pendAmtBetSixtyToNinety", totalPendAmtBetSixtyToNinety);
		map.put("pendAmtAboveNinety", totalPendAmtAboveNinety);
		return map;
	}

}
