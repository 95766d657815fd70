/*
 * Builds a debit- or credit-side party statement of open bill references per account, as of a
 * chosen date. One path queries references directly: the input VM is built from request
 * parameters, rows are counted and fetched page by page, then subtotal, last-transaction and
 * grand-total rows are merged in by sorting on a per-customer key. The other path has a stored
 * procedure fill AllReportResults under a generated report id, then reads those rows back, in
 * pages or summed per group, with the same input VM. Every query takes tenant, company and
 * financial year from the repository's tenant identity.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.data.model.InputForPartyStmtForDrCrVM;
import com.acme.accounting.data.model.OutputForPartyStmtForDrCrVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PartyStmtForDrCrServiceImpl extends BaseTransactionServiceForAccount
    implements PartyStmtForDrCrService {

  /**
   * Creates every HQL and SQL query here and supplies the tenant identity (tenant code, company
   * code, firm financial year id) that each query binds.
   */
  @Autowired private AccountingDataRepository accountDataRepository;

  /**
   * Converts the request date text for the input VM and formats transaction document dates into
   * display strings.
   */
  @Autowired private DateUtility dateUtility;

  /*
   * Create calculation for subtotal in resultset
   *
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public List<OutputForPartyStmtForDrCrVM> calculateSubtotal(List<OutputForPartyStmtForDrCrVM> list) {
    // Running sums for the current account group; they restart from the first row of the next
    // group, not from zero.
    BigDecimal SubTotalForBillAmt = BigDecimal.ZERO;
    BigDecimal SubTotalForBalance = BigDecimal.ZERO;
    int prevrecord = 0;
    // An empty list is rejected here; otherwise list.get(0) below would fail before any work is
    // done.
    if (list.isEmpty()) {
      throw new AcmeException("No records found");
    }
    // Seeding with the first row's account makes that row take the same-group branch, so it is
    // added to the sums.
    prevrecord = list.get(0).getAccNo();
    OutputForPartyStmtForDrCrVM vm1 = new OutputForPartyStmtForDrCrVM();
    List<OutputForPartyStmtForDrCrVM> resultTotal = new ArrayList<>();
    // Groups are runs of consecutive equal accNo values. Example: accNo 5, 5, 7 with bill amounts
    // 100, 50, 20 emits a subtotal for account 5 with 150 when i is 2, then the sums restart at
    // 20. An account whose rows are split into two runs gets two subtotals.
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getAccNo() == prevrecord) {
        SubTotalForBillAmt = SubTotalForBillAmt.add(list.get(i).getBillAmount());
        SubTotalForBalance = SubTotalForBalance.add(list.get(i).getBalance());
      } else {
        vm1 = new OutputForPartyStmtForDrCrVM();
        vm1.setCustomerName("SubTotal");
        // The sort key is the customer name of the last row of the finished group, so the subtotal
        // sorts into that customer's block.
        vm1.setCustomerNameForSort(list.get(i - 1).getCustomerName());
        vm1.setAccNo(prevrecord);
        vm1.setBillAmount(SubTotalForBillAmt);
        vm1.setBalance(SubTotalForBalance);
        resultTotal.add(vm1);
        // The current row opens the new group, and it is not added anywhere else, so the sums
        // start from its values.
        SubTotalForBillAmt = list.get(i).getBillAmount();
        SubTotalForBalance = list.get(i).getBalance();
      }
      prevrecord = list.get(i).getAccNo();
    }
    int noOfRecords = list.size();
    // The final group never reaches the else branch, so its subtotal is built here from the last
    // row.
    vm1 = new OutputForPartyStmtForDrCrVM();
    vm1.setCustomerName("SubTotal");
    vm1.setCustomerNameForSort(list.get(noOfRecords - 1).getCustomerName());
    vm1.setBillAmount(SubTotalForBillAmt);
    vm1.setBalance(SubTotalForBalance);
    vm1.setAccNo(list.get(noOfRecords - 1).getAccNo());
    resultTotal.add(vm1);
    // Subtotals are appended to the caller's list, which is changed in place and also returned.
    list.addAll(resultTotal);
    // Sorting
    Collections.sort(
        list, (d1, d2) -> d1.getCustomerNameForSort().toString().compareTo(d2.getCustomerNameForSort().toString()));

    // The first row keeps its name. A row whose name is the SubTotal marker makes the loop skip
    // one extra row, so the first row of the next customer also keeps its name. Every other row
    // gets a blank name, which shows each name once per block.
    for (int i = 1; i < list.size(); i++) {
      if (list.get(i).getCustomerName() == "SubTotal") {
        i++;
      } else {
        list.get(i).setCustomerName("");
      }
    }
    return list;
  }
  /*
   * Prepare input VM for api's params
   */
  @Override
  public InputForPartyStmtForDrCrVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {
    // Each key is optional; a missing key leaves that VM field at its default. Values go through
    // toString, so a key present with a null value throws.
    InputForPartyStmtForDrCrVM input = new InputForPartyStmtForDrCrVM();
    if (extraRequestParams.containsKey("crDr")) {
      input.setCrDr(extraRequestParams.get("crDr").toString());
    }
    if (extraRequestParams.containsKey("date")) {
      // This is the as-of date; the query methods call plusDays on it and bind it as :date, so it
      // must parse into a LocalDate.
      input.setDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("date").toString()));
    }
    if (extraRequestParams.containsKey("bsGpEntryGpAccGp")) {
      input.setBsGpEntryGpAccGp(extraRequestParams.get("bsGpEntryGpAccGp").toString());
    }
    if (extraRequestParams.containsKey("bsGpEntryGpAccGpName")) {
      input.setBsGpEntryGpAccGpName(extraRequestParams.get("bsGpEntryGpAccGpName").toString());
    }
    if (extraRequestParams.containsKey("bsGpEntryGpAccGpNo")) {
      // Integer.parseInt throws NumberFormatException for non-numeric text. The same applies to
      // referencePersonNo below.
      input.setBsGpEntryGpAccGpNo(Integer.parseInt(extraRequestParams.get("bsGpEntryGpAccGpNo").toString()));
    }
    if (extraRequestParams.containsKey("bsGpEntryGpAccGpNoName")) {
      input.setBsGpEntryGpAccGpNoName(extraRequestParams.get("bsGpEntryGpAccGpNoName").toString());
    }
    if (extraRequestParams.containsKey("printZeroBal")) {
      input.setPrintZeroBal(extraRequestParams.get("printZeroBal").toString());
    }
    if (extraRequestParams.containsKey("lastRcpt")) {
      input.setLastRcpt(extraRequestParams.get("lastRcpt").toString());
    }
    if (extraRequestParams.containsKey("referencePerson")) {
      input.setReferencePerson(extraRequestParams.get("referencePerson").toString());
    }
    if (extraRequestParams.containsKey("referencePersonNo")) {
      input.setReferencePersonNo(Integer.parseInt(extraRequestParams.get("referencePersonNo").toString()));
    }
    if (extraRequestParams.containsKey("reportId")) {
      input.setReportId(extraRequestParams.get("reportId").toString());
    }
    if (extraRequestParams.containsKey("searchString")) {
      // Stored as the VM's search string. The AllReportResults readers use it as a customer-name
      // prefix.
      input.setSeacrchStr(extraRequestParams.get("searchString").toString());
    }
    return input;
  }
  /*
   * Add subtotal and grandtotal in resultset
   *
   */
  @Override
  public List<OutputForPartyStmtForDrCrVM> calculateTotalAndSubtotalForReport(
      List<OutputForPartyStmtForDrCrVM> list, String printLastRcpt) {
    // Grand totals cover every detail row. Subtotals cover the current run of one account, as in
    // calculateSubtotal.
    BigDecimal totalForBillAmt = BigDecimal.ZERO;
    BigDecimal totalForBalance = BigDecimal.ZERO;
    BigDecimal SubTotalForBillAmt = BigDecimal.ZERO;
    BigDecimal SubTotalForBalance = BigDecimal.ZERO;
    int prevrecord = 0;
    if (list.isEmpty()) {
      throw new AcmeException("No records found");
    }
    prevrecord = list.get(0).getAccNo();
    OutputForPartyStmtForDrCrVM vm = new OutputForPartyStmtForDrCrVM();
    OutputForPartyStmtForDrCrVM vm1 = new OutputForPartyStmtForDrCrVM();
    List<OutputForPartyStmtForDrCrVM> lastTrans = new ArrayList<>();
    List<OutputForPartyStmtForDrCrVM> resultTotal = new ArrayList<>();
    // Grand totals are added before any subtotal or last-transaction rows are appended, so those
    // extra rows never count toward the Total row.
    for (int i = 0; i < list.size(); i++) {
      // Grand total
      totalForBillAmt = totalForBillAmt.add(list.get(i).getBillAmount());
      totalForBalance = totalForBalance.add(list.get(i).getBalance());
      // Add subtotal - group by accno
      if (list.get(i).getAccNo() == prevrecord) {
        SubTotalForBillAmt = SubTotalForBillAmt.add(list.get(i).getBillAmount());
        SubTotalForBalance = SubTotalForBalance.add(list.get(i).getBalance());
      } else {
        vm1 = new OutputForPartyStmtForDrCrVM();
        // In this report layout the SubTotal marker goes in the date column. The other text
        // columns are set to empty strings so they print blank instead of null.
        vm1.setDocDateStr("SubTotal");
        vm1.setCustomerNameForSort(list.get(i - 1).getCustomerName());
        vm1.setDocNo("");
        vm1.setDescription("");
        vm1.setDueDateStr("");
        vm1.setAccNo(prevrecord);
        vm1.setBillAmount(SubTotalForBillAmt);
        vm1.setBalance(SubTotalForBalance);
        resultTotal.add(vm1);
        // add last transaction
        if (printLastRcpt.equals("1")) {
          lastTrans = getLastTranOfPartyStmtForReport(prevrecord, 0);
          for (int j = 0; j < lastTrans.size(); j++) {
            // Last-transaction rows only come back with a raw docDate, so a display date is
            // formatted for them. They also take the customer's sort key to land in the same
            // block.
            lastTrans
                .get(j)
                .setDocDateStr(
                    dateUtility
                        .getLocalDateFormattedString(lastTrans.get(j).getDocDate())
                        .toString());
            lastTrans.get(j).setCustomerNameForSort(list.get(i - 1).getCustomerName());
            resultTotal.add(lastTrans.get(j));
          }
        }
        SubTotalForBillAmt = list.get(i).getBillAmount();
        SubTotalForBalance = list.get(i).getBalance();
      }
      prevrecord = list.get(i).getAccNo();
    }
    // The last account's subtotal and optional last transactions are added after the loop, because
    // the loop emits a group only when the account changes.
    int noOfRecords = list.size();
    vm1 = new OutputForPartyStmtForDrCrVM();
    vm1.setDocDateStr("SubTotal");
    vm1.setCustomerNameForSort(list.get(noOfRecords - 1).getCustomerName());
    vm1.setDocNo("");
    vm1.setDescription("");
    vm1.setDueDateStr("");
    vm1.setBillAmount(SubTotalForBillAmt);
    vm1.setBalance(SubTotalForBalance);
    vm1.setAccNo(list.get(noOfRecords - 1).getAccNo());
    resultTotal.add(vm1);
    if (printLastRcpt.equals("1")) {
      lastTrans = getLastTranOfPartyStmtForReport(prevrecord, 0);
      for (int j = 0; j < lastTrans.size(); j++) {
        lastTrans
            .get(j)
            .setDocDateStr(
                dateUtility.getLocalDateFormattedString(lastTrans.get(j).getDocDate()).toString());
        lastTrans.get(j).setCustomerNameForSort(list.get(noOfRecords - 1).getCustomerName());
        resultTotal.add(lastTrans.get(j));
      }
    }
    // Extra rows sit after all detail rows before sorting. Collections.sort is stable, so within
    // each customer's block they stay after that customer's detail rows, and in the order they
    // were added.
    list.addAll(resultTotal);
    // Sorting
    Collections.sort(
        list, (d1, d2) -> d1.getCustomerNameForSort().toString().compareTo(d2.getCustomerNameForSort().toString()));
    // Grand total
    vm.setBillAmount(totalForBillAmt);
    // The Total row is appended after sorting so it always ends the list, whatever its empty name
    // would sort as.
    vm.setBalance(totalForBalance);
    vm.setCustomerName("");
    vm.setDocDateStr("Total");
    vm.setDocNo("");
    vm.setDescription("");
    vm.setDueDateStr("");
    list.add(vm);
    return list;
  }
  /*
   * Get last 3 transaction
   */
  @Override
  public List<OutputForPartyStmtForDrCrVM> getLastTranOfPartyStmtForReport(int accCode, int crDr) {
    // crDr 1 keeps positive amounts; any other value keeps negative ones. The report code above
    // always passes 0.
    String filter = "";
    if (crDr == 1) {
      filter = " AND atr.amount > 0 ";
    } else {
      filter = " AND atr.amount < 0 ";
    }
    // Joins the account's transactions to their reference adjustments to pick up the reference
    // description, using an empty string when none matches. Cancelled transactions are excluded,
    // and the newest document date comes first.
    String queryString =
        " SELECT  atr.accountCode AS accNo,  atr.documentDate AS docDate,  CONCAT(  atr.voucherSeries,  '-',  atr.voucherNo  ) AS docNo, COALESCE(ar.description,'') AS description,  atr.amount AS billAmount  FROM  AccountsTransaction atr  LEFT JOIN AccountsReferenceAdjustment ara  ON atr.compCode=ara.compcode  AND atr.tenantCode=ara.tenantCode  AND ara.transactionOwnCode = atr.ownCode  AND ara.finYearCode=atr.finYearCode  LEFT JOIN AccountsReferences ar  ON ar.ownCode = COALESCE(ara.referenceOwnCode,0)  WHERE atr.compCode=:compCode  AND atr.tenantCode=:tenantCode  AND atr.accountCode=:accountCode  AND atr.finYearCode=:finYearCode AND atr.cancelflag=0"
            + filter
            + " ORDER BY atr.documentDate DESC ";

    Query hqlQuery = accountDataRepository.createQuery(queryString);
    hqlQuery.setParameter(
        "tenantCode", accountDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compCode", accountDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "finYearCode", accountDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameter("accountCode", accCode);
    // With the descending date order, this returns the three latest matching transactions, or
    // fewer if fewer exist.
    hqlQuery.setMaxResults(3);
    // aliasToBean sets each VM property named by a select alias, so the aliases must match the
    // VM's setters.
    hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputForPartyStmtForDrCrVM.class));
    List<OutputForPartyStmtForDrCrVM> lastThreeTrans = new ArrayList<>();
    lastThreeTrans = hqlQuery.list();
    return lastThreeTrans;
  }
  /*
   * Fill the report table through the stored procedure and return the generated report id
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      readOnly = false)
  public String insertRecordInTmpTableAndGet(InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM) {
	  List<Integer> groupList = new ArrayList<>();
      String groupListStr = "";
   TenantIdentity tenantIdentity = accountDataRepository.getTenantIdentity();
   // The report id is the current time in milliseconds behind a fixed prefix; a time value of
   // 123456 gives BillToBillData123456. It is the key the readers later pass back as reportId.
   Date date1 = new Date();
   long reportID = 0;
   reportID = date1.getTime();
   String reportID1 = "BillToBillData" + reportID;
   int accCode = 0;

   // A group filter is built only for a positive number; otherwise groupListStr stays the empty
   // string.
   if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo() > 0) {

 	  // Mode "1" expands a balance-sheet group and mode "2" an entry group into its child ids via
 	  // getChilds. The ids are joined with ", ", so [4, 9, 12] becomes "4, 9, 12".
 	  if(inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equalsIgnoreCase("1")) {
 		  groupList = accountDataRepository.getChilds(AccountsBsGroup.class, inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo(), 0);
 		  StringBuilder commaSepValueBuilder = new StringBuilder();
 		  for ( int i = 0; i< groupList.size(); i++){
 			 commaSepValueBuilder.append(groupList.get(i));
 		    if ( i != groupList.size()-1){
 		          commaSepValueBuilder.append(", ");
 		        }
 		  }
 		 groupListStr = commaSepValueBuilder.toString();
 	  }else if(inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equalsIgnoreCase("2")){
 		 groupList = accountDataRepository.getChilds(AccountsEntryGroup.class, inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo(), 0);
 		StringBuilder commaSepValueBuilder = new StringBuilder();

 		  for ( int i = 0; i< groupList.size(); i++){
 		    commaSepValueBuilder.append(groupList.get(i));
 		    if ( i != groupList.size()-1){
 		          commaSepValueBuilder.append(", ");
 		        }
 		  }
 		 groupListStr = commaSepValueBuilder.toString();
 	  }else {
 		 // Any other mode treats the number as a single account code and passes it alone.
 		 groupListStr =  String.valueOf(inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo());
 	  }

     }
   // crDr "2" makes the credit flag true and anything else false. The flag is written into the
   // call text as true or false.
   boolean isCr = false;
   if(inputForPartyStmtForDrCrVM.getCrDr().equals("2")) {
	   isCr = true;
   }else {
	   isCr = false;
   }
   // Only bsGpEntryGpAccGp is a bound parameter. The report id, tenant codes, group list, as-of
   // date (LocalDate text) and flag are all concatenated into the CALL statement.
   Query exQuery =
	        accountDataRepository.createSQLQuery(
	            "CALL get_party_stmt_for_crDr('"+reportID1+"'," + tenantIdentity.getCompCode() + "," + tenantIdentity.getTenantCode() + "," + tenantIdentity.getFirmFinYearId() + ",:bsGpEntryGpAccGp,'" + groupListStr +
	                "','"
	                + inputForPartyStmtForDrCrVM.getDate()
	                + "',"+isCr+" )");
	    exQuery.setParameter("bsGpEntryGpAccGp", inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp(), StandardBasicTypes.STRING);
	    exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    // executeUpdate runs the procedure. Its rows are read later by reportId, tenant and
	    // company.
	    exQuery.executeUpdate();

return reportID1;
  }
  /*
   * fetch actual data for dr cr
   */
  @Override
  public List<Map<String, Object>> getActualData( InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM , int offset) {
	  // Reads back the rows the procedure wrote and maps its generic fieldN columns to named
	  // aliases for the report.
	  StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(260);

		hqlDayWiseQueryBuilder
		.append(
		"SELECT  field4 AS  docDate, field5 as docNo, field6 AS  description, field7 as billAmount, field8 AS balance,field9 AS narration,  field10 AS days, field3 AS customerName, field11 AS custCode, field12 AS dueDate,field16 as ledgerBal  from AllReportResults  where reportId =:reportID and tenantCode =:tenantCode and compCode =:compCode ");
// field14 is the balance filter column: printZeroBal "1" includes zero balances, anything else
// keeps only positive ones.
if(inputForPartyStmtForDrCrVM.getPrintZeroBal().equals("1")) {
	hqlDayWiseQueryBuilder.append( " AND field14 >= 0 ");
}else {
	hqlDayWiseQueryBuilder.append( " AND field14 > 0 ");
}
// The search is a prefix match on field3, the customer-name column. " abc " is trimmed and bound
// as "abc%".
boolean hasSearchStr = inputForPartyStmtForDrCrVM.getSeacrchStr()!=null && !inputForPartyStmtForDrCrVM.getSeacrchStr().isEmpty();
if(hasSearchStr) {
	hqlDayWiseQueryBuilder.append( " AND field3 like :searchStr");
}
// field1 holds the reference person code of the row
if(inputForPartyStmtForDrCrVM.getReferencePerson().equals("1")) {
	hqlDayWiseQueryBuilder.append( " AND cast(field1 as long) = :referencePersonCode");
}

String order_by_clause = "" ;
// asc or desc applies only to field4, the document date. Customer name and field15 always sort
// ascending, so crDr "2" shows oldest first within each group.
if(inputForPartyStmtForDrCrVM.getCrDr().equals("2")) {
	order_by_clause = " order by  field3,field15,field4 asc " ;
}else {
	order_by_clause = " order by  field3,field15,field4 desc " ;
}
// GROUP BY must come before ORDER BY in the query text. Rows sharing a field13 value collapse into
// one row.
hqlDayWiseQueryBuilder.append( " group by field13 ").append(order_by_clause);



	    Query hqlQuery =
	    		accountDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
	    hqlQuery.setParameter("reportID", inputForPartyStmtForDrCrVM.getReportId());
	    hqlQuery.setParameter("tenantCode", accountDataRepository.getTenantIdentity().getTenantCode());
	    hqlQuery.setParameter("compCode", accountDataRepository.getTenantIdentity().getCompCode());
	    if(hasSearchStr) {
	    	hqlQuery.setParameter("searchStr", inputForPartyStmtForDrCrVM.getSeacrchStr().trim()+"%");
	    }
	    if(inputForPartyStmtForDrCrVM.getReferencePerson().equals("1")) {
	    	hqlQuery.setParameter("referencePersonCode", inputForPartyStmtForDrCrVM.getReferencePersonNo());
	    }
	    // A negative offset returns every row; otherwise this fetches a page of 100 rows starting
	    // at offset.
	    if(offset >= 0) {
			hqlQuery.setFirstResult(offset);
			hqlQuery.setMaxResults(100);
		}
	    // Each row comes back as a map keyed by the select aliases.
	    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    List<Map<String, Object>> list = hqlQuery.list();
	    return list;

}
  /*
   * fetch subtotal of account details
   */
  @Override
  public List<Map<String, Object>> getSubTotalOfAccTransaction(List<String> groupList, InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM) {
	  // Sums bill amount and balance per field2 value, restricted to the field2 values in
	  // groupList. The filters mirror getActualData, so the sums cover the same rows that method
	  // lists.
	  StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(260);

		hqlDayWiseQueryBuilder
		.append(
		"SELECT  field6 AS  description, sum(field7) as billAmount,sum(field8) AS balance,field9 AS narration, max(field11) AS custCode from AllReportResults  where reportId =:reportID and tenantCode =:tenantCode and compCode =:compCode and field2 in(:groupList) ");
if(inputForPartyStmtForDrCrVM.getPrintZeroBal().equals("1")) {
	hqlDayWiseQueryBuilder.append( " AND field14 >= 0 ");
}else {
	hqlDayWiseQueryBuilder.append( " AND field14 > 0 ");
}

boolean hasSearchStr = inputForPartyStmtForDrCrVM.getSeacrchStr()!=null && !inputForPartyStmtForDrCrVM.getSeacrchStr().isEmpty();
if(hasSearchStr) {
	hqlDayWiseQueryBuilder.append( " AND field3 like :searchStr");
}
if(inputForPartyStmtForDrCrVM.getReferencePerson().equals("1")) {
	hqlDayWiseQueryBuilder.append( " AND cast(field1 as long) = :referencePersonCode");
}
// One row per field2 value. Description and narration are not aggregated, so their values come
// from an unspecified row of the group.
hqlDayWiseQueryBuilder.append( " group by field2 ");

	    Query hqlQuery =
	    		accountDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
	    hqlQuery.setParameter("reportID", inputForPartyStmtForDrCrVM.getReportId());
	    hqlQuery.setParameter("tenantCode", accountDataRepository.getTenantIdentity().getTenantCode());
	    hqlQuery.setParameter("compCode", accountDataRepository.getTenantIdentity().getCompCode());
	    if(hasSearchStr) {
	    	hqlQuery.setParameter("searchStr", inputForPartyStmtForDrCrVM.getSeacrchStr().trim()+"%");
	    }
	    if(inputForPartyStmtForDrCrVM.getReferencePerson().equals("1")) {
	    	hqlQuery.setParameter("referencePersonCode", inputForPartyStmtForDrCrVM.getReferencePersonNo());
	    }

	    // The list is bound element by element into the IN clause.
	    hqlQuery.setParameterList("groupList", groupList);
	    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    List<Map<String, Object>> list = hqlQuery.list();
	    return list;

}
  /*
   * Count party stmt
   */
  @Override
  public long getPartyStmtForDrCrDetailsForCount(InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM) {
    // Transactions are counted from the day after the as-of date through todaydate. For an as-of
    // day D and today D+5, that window is D+1 to D+5.
    LocalDate queryStrForExtraDate = null;
    queryStrForExtraDate = inputForPartyStmtForDrCrVM.getDate().plusDays(1);

    StringBuilder queryString = new StringBuilder(860);
    // Counts distinct references, the unit that getPartyStmtForDrCrDetails groups by, using the
    // joins and filters appended below.
    queryString
        .append(" SELECT COUNT(DISTINCT ar.ownCode )")
        .append(
            " FROM  AccountsReferences ar " + " LEFT JOIN AccountsReferenceAdjustment ad ")
        .append(" ON ar.ownCode = ad.referenceOwnCode  AND ar.tenantCode=ad.tenantCode")
        .append(" AND ar.compCode=ad.compcode  AND ad.finYearCode=:finYearCode")
        .append(" JOIN AccountsMaster m  ON m.id.masterCode = ar.accountCode ")
        .append(" AND m.id.tenantCode=ar.tenantCode  AND m.id.compCode=ar.compCode")
        .append(
            " LEFT JOIN AccountsTransaction atr  ON atr.tenantCode=ar.tenantCode  AND atr.compCode=ar.compCode  AND atr.accEntryType=1 ")
        .append(" AND atr.ownCode = ad.transactionOwnCode ")
        .append(" AND atr.documentDate BETWEEN :queryStrForExtraDate")
        .append(" AND  :todaydate  AND atr.finYearCode=ad.finYearCode")
        .append(
            " WHERE ar.tenantCode =:tenantCode " + " AND ar.compCode =:compCode " + " AND ar.dueDate <= :date")
        .append("   AND ar.cancelFlag!=1 ");
    if (inputForPartyStmtForDrCrVM.getPrintZeroBal().equals("1")) {
      queryString.append(" AND ar.balanceAmount >= 0 ");
    } else {
      queryString.append(" AND ar.balanceAmount > 0 ");
    }
    // crDr "2" selects credit references ('C'); any other value selects debit ('D').
    if (inputForPartyStmtForDrCrVM.getCrDr().equals("2")) {
      queryString.append(" AND ar.crDr='C' ");
    } else {
      queryString.append(" AND ar.crDr='D' ");
    }
    // The placeholders added here must be bound by the matching branch further down. Otherwise
    // execution fails on an unbound or unknown parameter.
    if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo() > 0) {
      if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equals("1")) {
        queryString.append(" AND m.bsgroupcode IN (:groupList) ");
      } else if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equals("2")) {
        queryString.append(" AND m.entrygroupcode IN (:groupList) ");
      } else {
        queryString.append(" AND m.id.masterCode=:accountCode ");
      }
    }
    queryString.append(" ORDER BY m.name ");
    Query hqlQuery = accountDataRepository.createQuery(queryString.toString());
    hqlQuery.setParameter(
        "tenantCode", accountDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compCode", accountDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "finYearCode", accountDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameter("date", inputForPartyStmtForDrCrVM.getDate());
    hqlQuery.setParameter("todaydate", inputForPartyStmtForDrCrVM.getTodaydate());
    hqlQuery.setParameter("queryStrForExtraDate", queryStrForExtraDate);
    List<Integer> groupList = new ArrayList<>();
    if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo() > 0) {
      if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equalsIgnoreCase("1")) {
        // getChilds is called here with the entity class name as a string. It returns the group
        // plus child ids bound into :groupList.
        groupList = accountDataRepository
            .getChilds(
                "com.acme.accounting.core.persistence.AccountsBsGroup",
                inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo(),
                0);
        hqlQuery.setParameterList("groupList", groupList);
      } else if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equalsIgnoreCase("2")) {
        groupList = accountDataRepository
            .getChilds(
                "com.acme.accounting.core.persistence.AccountsEntryGroup",
                inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo(),
                0);
        hqlQuery.setParameterList("groupList", groupList);
      } else {
        hqlQuery.setParameter("accountCode", inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo());
      }
    }
    // COUNT comes back as a Long from uniqueResult.
    return (Long) hqlQuery.uniqueResult();
  }
  /*
   * fetch party stmt for  dr cr details
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      readOnly = false)
  public List<OutputForPartyStmtForDrCrVM> getPartyStmtForDrCrDetails(final InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM , int pageNo, int LimitOfRecordsForOnePage ,boolean flag) {
    // Same day-after window as the count query: only transactions after the as-of date, up to
    // today, adjust the balance.
    LocalDate queryStrForExtraDate = null;
    queryStrForExtraDate = inputForPartyStmtForDrCrVM.getDate().plusDays(1);
    // pageNo is counted from 1; the page starts after the rows of the pages before it.
    int firstResult = (pageNo - 1) * LimitOfRecordsForOnePage;
    StringBuilder queryString = null;
    // billAmount is signed, positive for debit and negative for credit references. When date
    // differs from todaydate, balance is the signed balanceAmount plus the negated sum of later
    // adjusting transactions. Example: a D reference with balance 300 and one later transaction of
    // -100 gives 300 + 100 = 400. days is the bill's age at the as-of date. Only references due by
    // that date are selected.
    queryString =
        new StringBuilder(1520)
            .append(" SELECT  ar.documentOwnCode AS documentNo,  ")
            .append(" ar.accountCode AS accNo,  ")
            .append(" m.name AS customerName,")
            .append(" m.id.masterCode  as custCode ,")
            .append(" ar.documentDate AS docDate, ")
            .append(" CONCAT(  ar.voucherSeries,  '-',  ar.voucherNo  ) AS docNo, ")
            .append(" ar.description AS description,  ar.dueDate AS dueDate,  (  CASE  WHEN ar.crDr = 'D'  ")
            .append(" THEN ar.amount   ")
            .append(" ELSE - ar.amount  ")
            .append(" END  ) AS billAmount,  ")
            .append(" CASE  ")
            .append(" WHEN DATEDIFF(:date,:todaydate) !=0  ")
            .append(" THEN  COALESCE( ")
            .append("  COALESCE(CASE WHEN ar.crDr = 'D' THEN ar.balanceAmount ELSE - ar.balanceAmount END, 0.00) + SUM(COALESCE(atr.amount,0.00)*(-1)),   COALESCE(CASE WHEN ar.crDr = 'D' THEN ar.balanceAmount ELSE - ar.balanceAmount END, 0.00)) ")
            .append("  ELSE COALESCE(CASE WHEN ar.crDr = 'D' THEN ar.balanceAmount ELSE - ar.balanceAmount END, 0.00)  ")
            .append(" END AS balance, ")
            .append(" atr.accountNarration AS narration,  DATEDIFF(:date, ar.documentDate) AS days  ")
            .append(" FROM  ")
            .append(" AccountsReferences ar  ")
            .append(" LEFT JOIN AccountsReferenceAdjustment ad  ")
            .append("  ON ar.ownCode = ad.referenceOwnCode  ")
            .append(" AND ar.tenantCode=ad.tenantCode  AND ar.compCode=ad.compcode  AND ad.finYearCode=:finYearCode")
            .append(" JOIN AccountsMaster m  ON m.id.masterCode = ar.accountCode  ")
            .append(" AND m.id.tenantCode=ar.tenantCode  AND m.id.compCode=ar.compCode  ")
            .append(" LEFT JOIN AccountsTransaction atr  ON atr.tenantCode=ar.tenantCode  ")
            .append(" AND atr.compCode=ar.compCode  AND atr.accEntryType=1  ")
            .append(" AND atr.ownCode = ad.transactionOwnCode  ")
            .append(" AND atr.documentDate BETWEEN :queryStrForExtraDate  ")
            .append(" AND  :todaydate AND atr.finYearCode=ad.finYearCode  ")
            .append(" WHERE ar.tenantCode =:tenantCode AND ar.compCode =:compCode AND ar.dueDate <= :date    ")
            .append(" AND ar.cancelFlag!=1");
    // The reference-person filter is applied only when referencePerson is "1". The code is bound
    // below under the same condition.
    if (inputForPartyStmtForDrCrVM.getReferencePerson().equals("1")) {
      queryString.append("  AND ar.referencePersonCode= :referencePersonCode ");
    }
    if (inputForPartyStmtForDrCrVM.getPrintZeroBal().equals("1")) {
      queryString.append(" AND ar.balanceAmount >= 0 ");
    } else {
      queryString.append(" AND ar.balanceAmount > 0 ");
    }
    if (inputForPartyStmtForDrCrVM.getCrDr().equals("2")) {
      queryString.append(" AND ar.crDr='C' ");
    } else {
      queryString.append(" AND ar.crDr='D' ");
    }
    if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo() > 0) {
      if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equals("1")) {
        queryString.append(" AND m.bsgroupcode IN (:groupList) ");
      } else if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equals("2")) {
        queryString.append(" AND m.entrygroupcode IN (:groupList) ");
      } else {
        queryString.append(" AND m.id.masterCode=:accountCode ");
      }
    }
    // Grouping by reference gives one row per bill, so SUM aggregates its adjusting transactions.
    // Ordering by customer name keeps each customer's rows together for the subtotal passes.
    queryString.append(" GROUP BY ar.ownCode ORDER BY m.name ");
    Query hqlQuery = accountDataRepository.createQuery(queryString.toString());
    hqlQuery.setParameter(
        "tenantCode",
        accountDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter(
        "compCode", accountDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
            "finYearCode", accountDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameter("date", inputForPartyStmtForDrCrVM.getDate());
    hqlQuery.setParameter("todaydate", inputForPartyStmtForDrCrVM.getTodaydate());
    hqlQuery.setParameter("queryStrForExtraDate", queryStrForExtraDate);
    if (inputForPartyStmtForDrCrVM.getReferencePerson().equals("1")) {
      hqlQuery.setParameter(
          "referencePersonCode", inputForPartyStmtForDrCrVM.getReferencePersonNo());
    }
    // With flag set, pageNo 3 and limit 50 give firstResult 100, i.e. rows 100 to 149. Without
    // flag, every row is returned.
    if (flag) {
      hqlQuery.setFirstResult(firstResult);
      hqlQuery.setMaxResults(LimitOfRecordsForOnePage);
      
    }
  
   // The group parameters are bound by the same branch conditions that added the placeholders
   // above.
   List<Integer> groupList = new ArrayList<>();
    if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo() > 0) {
      if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equalsIgnoreCase("1")) {
          groupList = accountDataRepository
          .getChilds(
              "com.acme.accounting.core.persistence.AccountsBsGroup",
              inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo(),
              0);
          hqlQuery.setParameterList("groupList", groupList);
      } else if (inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGp().equalsIgnoreCase("2")) {
    	  groupList = accountDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo(), 0);
    	  hqlQuery.setParameterList("groupList", groupList);

      } else {
        hqlQuery.setParameter("accountCode", inputForPartyStmtForDrCrVM.getBsGpEntryGpAccGpNo());
      }
    }
    // Rows map onto the VM by alias. accNo and customerName feed the grouping and sort keys in the
    // subtotal methods.
    hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputForPartyStmtForDrCrVM.class));
    List<OutputForPartyStmtForDrCrVM> listOfForPartyStmtForDrCrDetails =
        new ArrayList<>();
    listOfForPartyStmtForDrCrDetails = hqlQuery.list();
    return listOfForPartyStmtForDrCrDetails;
  }
  /*
   * find grandtotal of bill amount and balance
   */
  @Override
  public Map<String, Object> calculateGrandTotal(List<OutputForPartyStmtForDrCrVM> result) {
    // Sums every row; an empty list gives zeros. The map keys match the VM property names, so the
    // result can serve as a Total footer row.
    BigDecimal billAmountTotal = BigDecimal.ZERO;
    BigDecimal balanceTotal = BigDecimal.ZERO;
    for (int i = 0; i < result.size(); i++) {
      billAmountTotal = billAmountTotal.add(result.get(i).getBillAmount());
      balanceTotal = balanceTotal.add(result.get(i).getBalance());
    }
    Map<String, Object> map1 = new HashMap<>();
    map1.put("billAmount", billAmountTotal);
    map1.put("balance", balanceTotal);
    map1.put("customerName", "Total");
    return map1;
  }
}
