/*
 * Builds and runs an HQL ageing report of pending bill references for the tenant's company, then
 * condenses it to one row per account and adds totals and interest. mapperForParamsToVm turns
 * request parameters into the input VM. getDaywisePendingPaymentsResult uses that VM to choose
 * debit or credit references, due-date or document-date ageing, and an optional group or account
 * filter; it then hands the per-reference rows to calculateResult, which folds them into account
 * rows. getTotalAndInterest fills each account row's total and interest in place, and
 * getGrandTotal sums those rows into a map. Later steps read fields that earlier ones set:
 * interest needs the slabs and pending days, and the grand total adds each row's interest.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputForDaywisePendingPaymentsVM;
import com.acme.accounting.data.model.OutputForDaywisePendingPaymentsVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DaywisePendingPaymentsSummaryIMPL extends BaseTransactionServiceForAccount implements DaywisePendingPaymentsSummary{
	/**
	 * Supplies query creation, the current tenant identity (tenant, company, financial year) and
	 * the getChilds lookup used by the group filters.
	 */
	@Autowired
	AccountingDataRepository accountingDataRepository;
	
	//For colling getLocalDateFormattedString Method Of DataUtility.
	@Autowired
	DateUtility dateUtility;

	/**
	 * Joins an existing transaction on the account transaction manager or starts one; an
	 * AcmeException thrown inside does not mark it for rollback.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, noRollbackFor = AcmeException.class, readOnly = false)
	public List<OutputForDaywisePendingPaymentsVM> getDaywisePendingPaymentsResult(InputForDaywisePendingPaymentsVM inputForDaywisePendingPaymentsVM) {
	
		
		//By Default Value Is Nulll
		LocalDate queryStrForExtraDate = null;
		LocalDate systemDate = null;
		String queryStrForBalanceAmtCrDr="";
		String pendingDays ="";
	
		
		// Transactions dated from the day after asOnDate through systemDate are the ones made
		// after asOnDate. BETWEEN is inclusive, so the extra day keeps asOnDate's own transactions
		// out of the add-back. getAsOnDate must be non-null here, or plusDays throws a
		// NullPointerException.
		queryStrForExtraDate = inputForDaywisePendingPaymentsVM.getAsOnDate().plusDays(1);// asOnDate
		systemDate = inputForDaywisePendingPaymentsVM.getSystemDate(); 
		
		// Debit references use the balance as is, credit references negate it
		if ("1".equals(inputForDaywisePendingPaymentsVM.getCrOrDt())) {

			if ("1".equals(inputForDaywisePendingPaymentsVM.getPendOpt())) {
				// Each slab column holds the reference balance only when the pending days fall in
				// that slab, and 0 otherwise. Slabs are 0..slab1, slab1+1..slab2, slab2+1..slab3,
				// and above slab3. Example: with slab1=30, slab2=60 and slab3=90, a 45-day
				// reference lands in slab2. When asOnDate differs from systemDate, amounts
				// adjusted after asOnDate are added back, giving the balance as it stood on
				// asOnDate.
				queryStrForBalanceAmtCrDr = " ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) >=0 AND DATEDIFF(:asOnDate , ar.dueDate) <= :slab1 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount,'') END ) ELSE 0 END ) AS slab1, "
		 				+" ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) > :slab1 AND DATEDIFF(:asOnDate , ar.dueDate) <= :slab2 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS slab2, "
		 				+" ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) > :slab2 AND DATEDIFF(:asOnDate , ar.dueDate) <= :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS slab3, "
		 				+" ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) > :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS aboveDays ";//if Condition Ended	 
			}else{
				// Same four slabs, but aged from the document date instead of the due date.
				queryStrForBalanceAmtCrDr = " ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) >=0 AND DATEDIFF(:asOnDate , ar.documentDate) <= :slab1 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount,'') END ) ELSE 0 END ) AS slab1, "
								+" ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) > :slab1 AND DATEDIFF(:asOnDate , ar.documentDate) <= :slab2 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS slab2, "
								+" ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) > :slab2 AND DATEDIFF(:asOnDate , ar.documentDate) <= :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS slab3, "
								+" ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) > :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount, 0.00) * (- 1)), COALESCE(ar.balanceAmount, 0.00) )ELSE COALESCE(ar.balanceAmount, '') END ) ELSE 0 END ) AS aboveDays ";//if Condition Ended
			}
		}else{
			if ("1".equals(inputForDaywisePendingPaymentsVM.getPendOpt())) {

				// Credit side: the balance and adjustment amounts are negated. With asOnDate equal
				// to systemDate, a credit balance of 500 in its slab shows as -500.
				queryStrForBalanceAmtCrDr = " ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) >=0 AND DATEDIFF(:asOnDate , ar.dueDate) <= :slab1 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS slab1,  "
								+" ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) > :slab1 AND DATEDIFF(:asOnDate , ar.dueDate) <= :slab2 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS slab2, "
								+" ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) > :slab2 AND DATEDIFF(:asOnDate , ar.dueDate) <= :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS slab3, "
								+" ( CASE WHEN DATEDIFF(:asOnDate , ar.dueDate) > :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS aboveDays ";//if Condition Ended
			}else{
				// Credit side, aged from the document date.
				queryStrForBalanceAmtCrDr = " ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) >=0 AND DATEDIFF(:asOnDate , ar.documentDate) <= :slab1 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS slab1,  "
							+" ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) > :slab1 AND DATEDIFF(:asOnDate , ar.documentDate) <= :slab2 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS slab2, "
							+" ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) > :slab2 AND DATEDIFF(:asOnDate , ar.documentDate) <= :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS slab3, "
							+" ( CASE WHEN DATEDIFF(:asOnDate , ar.documentDate) > :slab3 THEN ( CASE WHEN DATEDIFF(:asOnDate ,:systemDate) != 0 THEN COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount, 0.00) * (- 1)), COALESCE(-ar.balanceAmount, 0.00) )ELSE COALESCE(-ar.balanceAmount, '') END ) ELSE 0 END ) AS aboveDays ";//if Condition Ended
			}
		}
		
		
		
		// 1.Due Date Wise / Otherwise Document Date Wise
		if ("1".equals(inputForDaywisePendingPaymentsVM.getPendOpt())) {
			// Only one pending-days alias is selected, so aliasToBean fills just pendDaysDueDate
			// or pendDaysDocDate and the other keeps its default. calculateResult and
			// getTotalAndInterest read only the one that matches pendOpt.
			pendingDays = " DATEDIFF(:asOnDate , ar.dueDate) AS pendDaysDueDate, ";
		} else {
			pendingDays = " DATEDIFF(:asOnDate , ar.documentDate) AS pendDaysDocDate, ";
		}
		
		
		
	// Every SELECT alias must match an OutputForDaywisePendingPaymentsVM property name, because
	// aliasToBean maps each column by its alias.
	StringBuilder sb = new StringBuilder(2510);
		sb.append(" SELECT ");
		sb.append(" ar.accountCode AS accountCode, ");
		sb.append(" am.bsgroupcode AS bsgroupcode, ");
		sb.append(" am.entrygroupcode AS entrygroupcode, ");
		sb.append(" ar.documentOwnCode AS docOwnCode, ");
		sb.append(" am.name AS accName, ");
		
		// pendingDays ends with a comma because the slab columns follow it. The slab string has no
		// trailing comma because FROM comes next.
		sb.append(pendingDays);
		
		sb.append(queryStrForBalanceAmtCrDr);
		
		
		sb.append(" FROM ");
		sb.append(" AccountsReferences ar  ");
		// The left join keeps references that have no adjustments. ad is limited to the financial
		// year bound as finYearCode.
		sb.append(" LEFT JOIN AccountsReferenceAdjustment ad  ");
		sb.append(" ON ad.tenantCode = ar.tenantCode ");
		sb.append(" AND ad.compcode = ar.compCode  ");
		sb.append(" AND ad.referenceOwnCode = ar.ownCode ");
		sb.append(" AND ad.finYearCode =:finYearCode ");
		// Inner join, so a reference whose account has no master row is dropped from the report.
		sb.append(" JOIN AccountsMaster am ");
		sb.append(" ON am.id.compCode = ar.compCode ");
		sb.append(" AND am.id.tenantCode = ar.tenantCode");
		sb.append(" AND am.id.masterCode = ar.accountCode  ");
		// Only transactions with accEntryType 1, dated after asOnDate up to systemDate, are
		// joined, so their amounts are the later changes summed in the slab expressions. Where no
		// transaction joins, act is null and COALESCE turns its amount into 0.
		sb.append(" LEFT JOIN AccountsTransaction act");
		sb.append(" ON act.compCode = ad.compcode ");
		sb.append(" AND act.tenantCode = ad.tenantCode ");
		sb.append(" AND act.accEntryType = 1");
		sb.append(" AND act.ownCode = ad.transactionOwnCode ");
		sb.append(" AND act.documentDate BETWEEN :queryStrForExtraDate ");
		sb.append(" AND :systemDate");
		sb.append(" AND act.finYearCode =ad.finYearCode ");
	
		sb.append(" WHERE ar.tenantCode = :tenantCode ");
		// Tenant and company come from the repository's tenant identity, and cancelled references
		// are excluded.
		sb.append(" AND ar.compCode = :compCode And ar.cancelFlag = 0");
		
		
		// 1.Debit references, otherwise Credit references
		if("1".equals(inputForDaywisePendingPaymentsVM.getCrOrDt())){
			// crOrDt "1" selects debit references. Any other value, including null, selects
			// credit, which matches the sign branch chosen above.
			sb.append(" AND ar.crDr ='D' "); 
		}else{
			sb.append(" AND ar.crDr ='C' ");
		} 
		
		//1.Bsgroup 2. Entry 3.User
		if( inputForDaywisePendingPaymentsVM.getbGrenGrAc()> 0){
			// A bGrenGrAc of 0 or less applies no filter. Otherwise masterChoice "1" matches
			// bsgroupcode against groupList, "2" matches entrygroupcode, and any other value
			// matches the single account code equal to bGrenGrAc.
			if ("1".equals(inputForDaywisePendingPaymentsVM.getMasterChoice())) {
				sb.append(" AND am.bsgroupcode IN (:groupList) ");
			} else if ("2".equals(inputForDaywisePendingPaymentsVM.getMasterChoice())) {
				sb.append(" AND am.entrygroupcode IN (:groupList) ");
			} else {
				sb.append(" AND am.id.masterCode=:accountCode ");
			}
		}
		
		// Both dates are capped at asOnDate, so every DATEDIFF in the slab and pending-days
		// columns is zero or more and the first slab's >=0 test never drops a row.
		sb.append(" AND ar.dueDate <= :asOnDate ");
		
		sb.append(" AND ar.documentDate <= :asOnDate ");
		
		// Grouping by reference makes SUM(act.amount) total that reference's later adjustments
		// (zero when it has none). Adding them back to today's balance gives the balance as on
		// asOnDate; only references where that is positive are listed, whatever the crDr side.
		sb.append(" GROUP BY ar.ownCode ");
		// balanceAmount is read through MAX because the query groups by ownCode. Every joined row
		// of one reference carries the same balance, so MAX yields that balance.
		sb.append(" HAVING MAX(ar.balanceAmount) - SUM(COALESCE(act.amount, 0.00) * (CASE WHEN ar.crDr = 'D' THEN 1 ELSE -1 END)) > 0 ");
	
		// calculateResult re-sorts by account code. Its sort is stable, so the due-date order set
		// here survives within each account.
		sb.append(" ORDER BY am.name ASC, ar.dueDate DESC ");
        
				// Every named parameter in the text must be bound before list() runs, so the
				// bindings below follow the same branches that built the query.
				Query hqlQuery = accountingDataRepository.createQuery(sb.toString());
				hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("asOnDate", inputForDaywisePendingPaymentsVM.getAsOnDate());
				hqlQuery.setParameter("slab1", inputForDaywisePendingPaymentsVM.getSlab1());
				hqlQuery.setParameter("slab2", inputForDaywisePendingPaymentsVM.getSlab2());
				hqlQuery.setParameter("slab3", inputForDaywisePendingPaymentsVM.getSlab3());
				hqlQuery.setParameter("queryStrForExtraDate",queryStrForExtraDate);
				hqlQuery.setParameter("systemDate", systemDate);
				// finYearCode limits which adjustments join, through ad.finYearCode.
				hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
				
			
				//DayWise child list
				List <Integer> groupList = new ArrayList<Integer>();
				// The groupList or accountCode parameter is bound only when bGrenGrAc is above 0,
				// as the query text references one of them only then.
				if( inputForDaywisePendingPaymentsVM.getbGrenGrAc()> 0){
					//1.Bsgroup 2. Entry 3.User
					if ("1".equals(inputForDaywisePendingPaymentsVM.getMasterChoice()))
					{
						// getChilds receives the group entity name, the chosen code and 0, and the
						// Integer list it returns becomes the IN list.
						groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", inputForDaywisePendingPaymentsVM.getbGrenGrAc(),0);
						hqlQuery.setParameterList("groupList", groupList);
						} else if ("2".equals(inputForDaywisePendingPaymentsVM.getMasterChoice()))
					{
						groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", inputForDaywisePendingPaymentsVM.getbGrenGrAc(),0);
						hqlQuery.setParameterList("groupList", groupList);
					} else {
						// User
						hqlQuery.setParameter("accountCode", inputForDaywisePendingPaymentsVM.getbGrenGrAc());
					}

				}
				
				// Each row becomes a new OutputForDaywisePendingPaymentsVM, with each column set
				// through the property named by its alias.
				hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputForDaywisePendingPaymentsVM.class));
				List<OutputForDaywisePendingPaymentsVM> result = new ArrayList<OutputForDaywisePendingPaymentsVM>();
				result = hqlQuery.list();
				
				// The query yields one row per reference, and calculateResult folds these into one
				// row per account.
				List<OutputForDaywisePendingPaymentsVM> newResult =calculateResult(result,inputForDaywisePendingPaymentsVM);

				 return newResult;
	}

	//Method For Result Calculation
	public List<OutputForDaywisePendingPaymentsVM> calculateResult(List<OutputForDaywisePendingPaymentsVM> result,InputForDaywisePendingPaymentsVM inputForDaywisePendingPaymentsVM) {
		// prevrecord holds the account code of the group being built. A row with the same code
		// extends that group, and a row with any other code opens a new one.
		int prevrecord = 0;
		int length = result.size();
		// outputVM holds the open group's row while the group spans more than one reference. A
		// group of one row is added directly as newVm.
		OutputForDaywisePendingPaymentsVM outputVM = null;
		BigDecimal slab1 = BigDecimal.ZERO, slab2 = BigDecimal.ZERO, slab3 = BigDecimal.ZERO, aboveDays = BigDecimal.ZERO;
		
		// Only the counter that matches pendOpt is ever set. The other stays 0 and is written as 0
		// to every output row.
		int maxPendDaysDocDate = 0 , maxPendDaysDueDate=0;
		// Sorting The List
		Collections.sort(result, (d1,d2) -> new Integer(d1.getAccountCode()).compareTo(new Integer(d2.getAccountCode())));
		List<OutputForDaywisePendingPaymentsVM> newResult = new ArrayList<>();
		// Looping To Sum The Result
		for (int i = 0; i < length; i++) {
			// Example: the sorted rows are two for account 5 (slab1 100 and 50, pending days 40
			// and 20), then one for account 7 (slab2 30). Row 0 opens account 5 and is held in
			// outputVM. Row 1 brings slab1 to 150, keeps 40 days, and is emitted because row 2
			// belongs to account 7. Row 2 opens account 7 and is emitted as the last row, with
			// slab2 30.
			if (result.get(i).getAccountCode() == prevrecord) {
				slab1 = slab1.add(result.get(i).getSlab1());
				slab2 = slab2.add(result.get(i).getSlab2());
				slab3 = slab3.add(result.get(i).getSlab3());
				aboveDays = aboveDays.add(result.get(i).getAboveDays());
				// For Getting Max pend Days
				if("1".equals(inputForDaywisePendingPaymentsVM.getPendOpt())){
					// Pending days keep the largest value among the account's references, which is
					// the age of its oldest reference.
					if(maxPendDaysDueDate<result.get(i).getPendDaysDueDate()){
					    maxPendDaysDueDate=result.get(i).getPendDaysDueDate();
					}
				}else{
					if(maxPendDaysDocDate<result.get(i).getPendDaysDocDate()){
						maxPendDaysDocDate=result.get(i).getPendDaysDocDate();
					}
				}	
				// The group is emitted when the next row belongs to another account. The day
				// counters reset here, while the slab sums reset when the next group opens.
				if ((length - 1) > i && result.get(i).getAccountCode()!= result.get(i + 1).getAccountCode()) {
					outputVM.setSlab1(slab1);
					outputVM.setSlab2(slab2);
					outputVM.setSlab3(slab3);
					outputVM.setAboveDays(aboveDays);
					outputVM.setPendDaysDocDate(maxPendDaysDocDate);
					outputVM.setPendDaysDueDate(maxPendDaysDueDate);
					maxPendDaysDocDate=0;
					maxPendDaysDueDate=0;
					newResult.add(outputVM);

				}
				// The last row closes whatever group is still open.
				if(length-1 ==i){
					outputVM.setSlab1(slab1);
					outputVM.setSlab2(slab2);
					outputVM.setSlab3(slab3);
					outputVM.setAboveDays(aboveDays);
					outputVM.setPendDaysDocDate(maxPendDaysDocDate);
					outputVM.setPendDaysDueDate(maxPendDaysDueDate);
					maxPendDaysDocDate=0;
					maxPendDaysDueDate=0;
					newResult.add(outputVM);
				}
			} else {
				
				// A new account starts. Only code and name are copied, so group codes and
				// docOwnCode from the query rows do not reach the output row.
				OutputForDaywisePendingPaymentsVM newVm = new OutputForDaywisePendingPaymentsVM();
				newVm.setAccountCode(result.get(i).getAccountCode());
				newVm.setAccName(result.get(i).getAccName());
				
				
				// For Getting Max pend Days
				if("1".equals(inputForDaywisePendingPaymentsVM.getPendOpt())){
					maxPendDaysDueDate =result.get(i).getPendDaysDueDate();	
				}else{
					maxPendDaysDocDate =result.get(i).getPendDaysDocDate();
				}
				
			    // The sums are reset and then seeded with this row's values, because the previous
			    // account's totals are still in them.
			    slab1= BigDecimal.ZERO;
			    slab2= BigDecimal.ZERO;
			    slab3= BigDecimal.ZERO;
			    aboveDays = BigDecimal.ZERO;
				
				slab1 = slab1.add(result.get(i).getSlab1());
				slab2 = slab2.add(result.get(i).getSlab2());
				slab3 = slab3.add(result.get(i).getSlab3());
				aboveDays = aboveDays.add(result.get(i).getAboveDays());
				// If the next row belongs to another account, this one-reference group is complete
				// and is added now. Otherwise it is kept in outputVM for the following rows to
				// extend.
				if (length - 1 > i) {
					if (result.get(i).getAccountCode() != result.get(i+1).getAccountCode()
							) {
						newVm.setSlab1(slab1);
						newVm.setSlab2(slab2);
						newVm.setSlab3(slab3);
						newVm.setAboveDays(aboveDays);
						newVm.setPendDaysDocDate(maxPendDaysDocDate);
						newVm.setPendDaysDueDate(maxPendDaysDueDate);
						maxPendDaysDocDate=0;
						maxPendDaysDueDate=0;
						newResult.add(newVm);
					} else {
						outputVM = newVm;
					}
				}
				//add Into List If It Is The Last Record
				if ((length - 1) == i) {
					newVm.setSlab1(slab1);
					newVm.setSlab2(slab2);
					newVm.setSlab3(slab3);
					newVm.setAboveDays(aboveDays);
					newVm.setPendDaysDocDate(maxPendDaysDocDate);
					newVm.setPendDaysDueDate(maxPendDaysDueDate);
					maxPendDaysDocDate=0;
					maxPendDaysDueDate=0;
					newResult.add(newVm);
				}
				
				// Recording the code here lets the following rows of the same account take the
				// extend branch.
				prevrecord=result.get(i).getAccountCode();
			}

		}
	
		return newResult;
	}
	
	
	
	// For Getiing Total And Interest.
	@Override
	public List<OutputForDaywisePendingPaymentsVM> getTotalAndInterest(List<OutputForDaywisePendingPaymentsVM> objList,InputForDaywisePendingPaymentsVM inputForDaywisePendingPaymentsVM) {
		BigDecimal total = BigDecimal.ZERO, interest = BigDecimal.ZERO, percentage = BigDecimal.ZERO;
		int length = objList.size();
		for (int i = 0; i < length; i++) {
					
			//Resetting To Zero
			total = BigDecimal.ZERO;
			interest =BigDecimal.ZERO;
			percentage = BigDecimal.ZERO;
			// The total is the sum of the four slab amounts. It is stored on the row so that
			// getGrandTotal can add it up.
			total=total.add(objList.get(i).getSlab1()).add(objList.get(i).getSlab2()).add(objList.get(i).getSlab3()).add(objList.get(i).getAboveDays());
			objList.get(i).setTotal(total);
	        // Dividing by 100 always terminates, so this exact divide cannot throw. The rate
	        // arrives as a whole number and is spread per day by the division by 365 below.
	        percentage=objList.get(i).getTotal().multiply(new BigDecimal(inputForDaywisePendingPaymentsVM.getInterest())).divide(new BigDecimal(100));
            //Rounding of the per-day values.
            MathContext mc =  MathContext.DECIMAL32;
            
            if("1".equals(inputForDaywisePendingPaymentsVM.getPendOpt())) {
               // Example: total 10000 at rate 12 gives 1200. Dividing by 365 under DECIMAL32
               // (seven significant digits) gives 3.287671, and multiplying by 30 pending days
               // gives 98.630130.
               interest = percentage.divide(new BigDecimal(365), mc).multiply(new BigDecimal(objList.get(i).getPendDaysDueDate())) ; 
            }else {
               interest = percentage.divide(new BigDecimal(365), mc).multiply(new BigDecimal(objList.get(i).getPendDaysDocDate())) ; 
            }
		objList.get(i).setInterest(interest);
			
		}
	
		// The same list is returned, with its rows updated in place.
		return objList;
	}
	
	//Mapper Method For Setting The Request Params Into The Input VM
	@Override
	public InputForDaywisePendingPaymentsVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		
		// Each key is copied only when present, so missing keys keep the VM's defaults. A key
		// present with a null value throws a NullPointerException from toString.
		InputForDaywisePendingPaymentsVM input = new InputForDaywisePendingPaymentsVM();
			if(extraRequestParams.containsKey("crOrDt")){
				String crOrDt = extraRequestParams.get("crOrDt").toString();
				input.setCrOrDt(crOrDt);
			}
			if(extraRequestParams.containsKey("masterChoice")){
				String masterChoice = extraRequestParams.get("masterChoice").toString();
				input.setMasterChoice(masterChoice);
			}
			if(extraRequestParams.containsKey("masterChoiceName")){
				String masterChoiceName = extraRequestParams.get("masterChoiceName").toString();
				input.setMasterChoiceName(masterChoiceName);
			}
			if(extraRequestParams.containsKey("bGrenGrAc")){
				// Integer.parseInt throws NumberFormatException on non-integer text. The same
				// holds for the slab and interest keys below.
				int bGrenGrAc = Integer.parseInt(extraRequestParams.get("bGrenGrAc").toString());
				input.setbGrenGrAc(bGrenGrAc);
			}
			if(extraRequestParams.containsKey("bGrenGrAcName")){
				String bGrenGrAcName = extraRequestParams.get("bGrenGrAcName").toString();
				input.setbGrenGrAcName(bGrenGrAcName);
			}
			if(extraRequestParams.containsKey("asOnDate")){
				// The date is parsed by dateUtility.getLocalDateFormattedString. asOnDate must end
				// up set, because getDaywisePendingPaymentsResult calls plusDays on it.
				LocalDate asOnDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("asOnDate").toString());
				input.setAsOnDate(asOnDate);
			}
			if(extraRequestParams.containsKey("systemDate")){
				LocalDate systemDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("systemDate").toString());
				input.setSystemDate(systemDate);
			}
			if(extraRequestParams.containsKey("slab1")){
				int slab1 = Integer.parseInt(extraRequestParams.get("slab1").toString());
				input.setSlab1(slab1);
			}
			if(extraRequestParams.containsKey("slab2")){
				int slab2 = Integer.parseInt(extraRequestParams.get("slab2").toString());
				input.setSlab2(slab2);
			}
			if(extraRequestParams.containsKey("slab3")){
				int slab3 = Integer.parseInt(extraRequestParams.get("slab3").toString());
				input.setSlab3(slab3);
			}
			if(extraRequestParams.containsKey("pendOpt")){
				String pendOpt = extraRequestParams.get("pendOpt").toString();
				input.setPendOpt(pendOpt);
			}
			if(extraRequestParams.containsKey("interest")){
				// interest is read as an int, so a fractional rate such as 12.5 fails to parse.
				int interest = Integer.parseInt(extraRequestParams.get("interest").toString());
				input.setInterest(interest);
			}
		
			
		return input;
	}

	
	
	// For GetTing The Grand Total Of Each Slab, Above Days, Total And Interest
	@Override
	public Map<String, Object> getGrandTotal(List<OutputForDaywisePendingPaymentsVM> obj) {
		// Declearing the Slab1 to Interegt Total Values
		BigDecimal slab1Total = BigDecimal.ZERO, slab2Total = BigDecimal.ZERO, slab3Total = BigDecimal.ZERO,
				slab4Total = BigDecimal.ZERO, interestTotal = BigDecimal.ZERO, grandTotal = BigDecimal.ZERO;
			

		//Looping Foe addition All Slab And Total
		for (int i = 0; i < obj.size(); i++) {
			// Slabs and interest are added with no null check, so each row must already carry
			// them, as the query and getTotalAndInterest provide. total is skipped when it is
			// null, which is the case for rows that never went through getTotalAndInterest.
			slab1Total = slab1Total.add(obj.get(i).getSlab1());
			slab2Total = slab2Total.add(obj.get(i).getSlab2());
			slab3Total = slab3Total.add(obj.get(i).getSlab3());
			slab4Total = slab4Total.add(obj.get(i).getAboveDays());
			interestTotal = interestTotal.add(obj.get(i).getInterest());
		if(obj.get(i).getTotal()!=null)	{
			grandTotal = grandTotal.add(obj.get(i).getTotal());
		}
		}
		// The keys mirror the row's property names, with accName set to "Total", so the map can
		// sit beside the account rows as a closing row. slab4Total is stored under aboveDays.
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("slab1",slab1Total);
		map1.put("slab2",slab2Total);
		map1.put("slab3",slab3Total);
		map1.put("aboveDays",slab4Total);
		map1.put("total",grandTotal);
		map1.put("interest",interestTotal);
		map1.put("accName","Total");
		return map1;
	}
}
