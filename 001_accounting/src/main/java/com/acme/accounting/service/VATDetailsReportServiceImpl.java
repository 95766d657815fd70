/*
 * Builds VAT detail reports with native SQL over accounting transactions, scoped to the current
 * company, tenant and financial year from the repository's tenant identity. The document-wise and
 * account-wise reports fold consecutive rows sharing a document or account code into one map
 * carrying a taxDetails list. On the way they record each tax type name in the shared keysList
 * set. getColList and getAccColList copy that set, so they describe whichever of those two reports
 * ran last on this instance. The other-charges report returns its rows unchanged and leaves
 * keysList alone.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @VATDetailsReportServiceImpl: class contain VL Book datail Report  implementation method 
 *
 */
@Service
public class VATDetailsReportServiceImpl extends BaseTransactionServiceForAccount implements VATDetailsReportService {

	/**
	 * Source of native queries and of the tenant identity whose company, tenant and financial-year
	 * codes bind every query here.
	 */
	@Autowired
	private AccountingDataRepository accountingDataRepository;

	@Autowired
	private DateUtility dateUtility;

	/**
	 * This set lives on the service instance and holds the tax type names of the latest report
	 * call; it feeds getColList and getAccColList.
	 */
	Set<String> keysList = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Returns one entry per document of the given voucher type dated within fromDate..toDate, each
	 * a query row extended with taxDetails, a list with one tax map per row of that document.
	 */
	@Override
	public List<Map<String, Object>> getDocWiseVATDetailReport(LocalDate fromDate, LocalDate toDate,
			int voucherCode) {
		// Cleared first so the columns reflect only this call's tax types; concurrent report calls
		// on this instance share the set and can mix their names.
		keysList.clear();
		Map<String, Object> list = new HashMap();
		List<Map<String, Object>> resultMap = new ArrayList<>();

		Map<String, Object> taxMap = new HashMap<>();
		List<Map<String, Object>> resultMapList = new ArrayList<>();

		// Picks tax entries (accEntryType 5) of the voucher type and finds the party through a
		// negative-amount entry of the same document whose account has a non-empty tinNo;
		// documents without such an entry drop out. Grouping per document and tax type gives one
		// row per tax type per document.
		String queryString = " SELECT a.documentOwnCode as ownCode, a.documentDate as docDate"
				+ " ,CONCAT(a.voucherSeries,'-',a.voucherNo) as docNo, "
				+ " f.name as custName ,f.tinNo as vatTinNo,MAX(b.name) as type , "
				+ " ABS(SUM(a.amount)) as taxAmt,SUM(a.taxableAmount) as taxableAmt "
				+ " FROM accounts_transaction a use index (Primary) "
				+ " JOIN indirect_tax_type b ON a.taxtypeCode=b.masterCode "
				+ " AND b.compCode=:compCode AND b.tenantCode=:tenantCode "
				+ " JOIN accounts_transaction e ON a.documentOwnCode=e.documentOwnCode"
				+ " AND a.compCode=e.compCode AND e.finYearCode=a.finYearCode " + " AND a.tenantCode=e.tenantCode AND"
				+ " e.amount < 0 " + " JOIN account_master f ON e.accountCode=f.masterCode"
				+ " AND f.compCode=:compCode AND f.tenantCode=:tenantCode and f.tinNo!='' "
				+ " WHERE a.voucherTypeCode=:voucherCode AND a.accEntryType=5" + " AND a.compCode=:compCode AND"
				+ " a.tenantCode=:tenantCode " + " AND a.documentDate between :fromDate and :toDate"
				+ " AND a.finYearCode=:finYearCode " + " GROUP BY a.documentOwnCode,b.masterCode ";

		// Native SQL, so table names, the index hint and CONCAT reach the database as written.
		Query hqlQuery = this.accountingDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("voucherCode", voucherCode);

		// Rows become maps keyed by the aliases above (ownCode, docDate, docNo, custName,
		// vatTinNo, type, taxAmt, taxableAmt), which the loop reads by name.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();

		// 0 means no group has started; after each row it holds that row's ownCode.
		long tempOwncode = 0;

		for (Map<String, Object> map : result) {
			// Rows group by runs of equal ownCode in result order: when the code changes, the
			// finished group gets its taxDetails and is emitted. Example: ownCodes 7, 7, 9 give
			// two entries, the first with two tax maps, the second with one.
			if (tempOwncode != 0 && tempOwncode != Long.valueOf(map.get("ownCode").toString())) {
				list.put("taxDetails".toString(), resultMapList);
				resultMap.add(list);
				list = new HashMap<>();
				resultMapList = new ArrayList<>();
			}

			// The group's entry becomes the latest row map itself, so an emitted entry carries the
			// fields of the last row in its run plus taxDetails.
			list = map;
			taxMap = new HashMap<>();

			// When both sums equal Integer 0, taxMap stays empty but is still added below, so
			// taxDetails keeps one element per row.
			if (map.get("taxableAmt").equals(0) && map.get("taxAmt").equals(0)) {

			} else {
				taxMap.put("type", map.get("type"));
				taxMap.put("taxableAmount", map.get("taxableAmt"));
				taxMap.put("taxAmount", map.get("taxAmt"));
				// Records the tax type as a report column; the set drops repeats across documents.
				keysList.add(map.get("type").toString());
			}

			resultMapList.add(taxMap);
			// ownCode is parsed from its text so any numeric type the driver returns works; a
			// non-numeric value throws NumberFormatException.
			tempOwncode = Long.valueOf(map.get("ownCode").toString());
		}

		// add the last document group
		if (tempOwncode != 0) {
			list.put("taxDetails", resultMapList);
			resultMap.add(list);
		}

		// An empty query result leaves tempOwncode at 0, so an empty list is returned.
		return resultMap;
	}

	/**
	 * Returns one entry per ledger account, built from taxed rows followed by zero-rated rows and
	 * folded into entries with a taxDetails list as in the document-wise report.
	 */
	@Override
	public List<Map<String, Object>> getAccWiseVATDetailReport(LocalDate fromDate, LocalDate toDate) {
		// Resets the shared columns, since getAccColList reads them after this call.
		keysList.clear();
		Map<String, Object> list = new HashMap();
		List<Map<String, Object>> resultMap = new ArrayList<>();

		Map<String, Object> taxMap = new HashMap<>();
		List<Map<String, Object>> resultMapList = new ArrayList<>();

		// Uncancelled tax entries (accEntryType 5) are joined to the same document's entry on
		// their item ledger account, then summed per ledger account as absolute values, ordered by
		// balance-sheet group name then account name.
		String queryString1 = " SELECT d.MasterCode AS accCode ,MAX(d.name) AS salesAccount,"
				+ "MAX(coalesce(b.name,'0.00')) AS type,SUM(ABS(a.amount)) AS taxAmt, "
				+ " SUM(ABS(a.taxableAmount)) as taxableAmt,MAX(b.percentage) AS percentage ,bs.name AS bsGroup  "
				+ " FROM accounts_transaction a use index (primary)"
				+ " JOIN indirect_tax_type b ON a.taxtypeCode=b.masterCode "
				+ " AND b.compCode=:compCode AND b.tenantCode=:tenantCode"
				+ " JOIN accounts_transaction c ON a.documentOwnCode=c.documentOwnCode AND a.itemLedgerAccountCode=c.accountCode  "
				+ " AND c.compCode=a.compCode AND c.tenantCode=a.tenantCode AND c.finYearCode=a.finYearCode "
				+ " JOIN account_master d ON c.accountCode=d.masterCode AND d.compCode=:compCode AND d.tenantCode=:tenantCode"
				+ " JOIN bs_group bs ON bs.masterCode= d.bsgroupcode AND bs.compCode=:compCode AND bs.tenantCode=:tenantCode"
				+ " WHERE a.accEntryType=5 AND a.compCode=:compCode AND a.tenantCode=:tenantCode "
				+ " AND a.documentDate between :fromDate and :toDate AND a.Cancelflag=0 AND a.finYearCode=:finYearCode "
				+ " GROUP BY d.masterCode ORDER BY bs.name ,d.name";

		Query hqlQuery1 = this.accountingDataRepository.createSQLQuery(queryString1);
		hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("fromDate", fromDate);
		hqlQuery1.setParameter("toDate", toDate);
		hqlQuery1.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result11 = hqlQuery1.list();

		// Uncancelled lines (accEntryType 1) with a zero-percent tax type, non-zero taxable amount
		// and zero tax, grouped by their own account; taxAmt is the constant 0.00, so these
		// accounts show taxable value only.
		String queryString2 = " SELECT d.MasterCode AS accCode ,MAX(d.name) AS salesAccount,"
				+ "MAX(coalesce(b.name,'0.00')) AS type,0.00 AS taxAmt, "
				+ " SUM(ABS(a.taxableAmount)) AS taxableAmt,MAX(b.percentage) AS percentage ,bs.name AS bsGroup , a.taxtypeCode,b.masterCode"
				+ " FROM accounts_transaction a USE INDEX (PRIMARY)" + " JOIN indirect_tax_type b"
				+ " ON a.taxtypeCode=b.masterCode AND b.compCode=:compCode AND b.tenantCode=:tenantCode AND  b.percentage=0"
				+ " JOIN account_master d ON a.accountCode=d.masterCode AND d.compCode=:compCode AND d.tenantCode=:tenantCode"
				+ " JOIN bs_group bs ON bs.masterCode= d.bsgroupcode AND bs.compCode=:compCode AND bs.tenantCode=:tenantCode"
				+ " WHERE  a.compCode=:compCode AND a.tenantCode=:tenantCode AND  a.accEntryType=1 "
				+ " AND a.documentDate between :fromDate and :toDate " + " AND a.taxableAmount <> 0 AND a.taxtypeCode > 0 "
				+ " AND a.taxAmount=0 AND a.Cancelflag=0 AND a.finYearCode=:finYearCode "
				+ " GROUP BY d.masterCode  ORDER BY bs.name ,d.name ";

		Query hqlQuery11 = this.accountingDataRepository.createSQLQuery(queryString2);
		hqlQuery11.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery11.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery11.setParameter("fromDate", fromDate);
		hqlQuery11.setParameter("toDate", toDate);
		hqlQuery11.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		hqlQuery11.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result1 = hqlQuery11.list();

		// All first-query rows come before all second-query rows; an account found by both yields
		// two separate entries unless its rows end up adjacent.
		List<Map<String, Object>> finalResult = new ArrayList<>(result11);

		for (Map<String, Object> map : result1) {
			finalResult.add(map);
		}

		long tempAccCode = 0;

		for (Map<String, Object> map : finalResult) {

			if (map.containsKey("taxableAmt")) {
				BigDecimal taxableAmt = (BigDecimal) map.get("taxableAmt");
				map.put("taxableAmt", taxableAmt);
			}

			if (map.containsKey("taxAmt")) {
				// taxAmt goes through its text to a double and then BigDecimal.valueOf, so each
				// row holds a BigDecimal; a sum of 12.50 becomes 12.5.
				Double val = Double.parseDouble(map.get("taxAmt").toString());
				BigDecimal taxAmount = BigDecimal.valueOf(val);
				map.put("taxAmt", taxAmount);
			}

			// Same run-based grouping keyed on accCode; each query groups by account, so a run
			// holds at most one row from each query.
			if (tempAccCode != 0 && tempAccCode != Long.valueOf(map.get("accCode").toString())) {
				list.put("taxDetails".toString(), resultMapList);
				resultMap.add(list);
				list = new HashMap<>();
				resultMapList = new ArrayList<>();
			}

			list = map;
			taxMap = new HashMap<>();

			if (map.get("taxableAmt").equals(0) && map.get("taxAmt").equals(0)) {

			} else {
				taxMap.put("type", map.get("type"));
				taxMap.put("taxableAmount", map.get("taxableAmt"));
				taxMap.put("taxAmount", map.get("taxAmt"));
				keysList.add(map.get("type").toString());
			}

			resultMapList.add(taxMap);
			tempAccCode = Long.valueOf(map.get("accCode").toString());
		}

		// add the last account group
		if (tempAccCode != 0) {
			list.put("taxDetails", resultMapList);
			resultMap.add(list);
		}

		return resultMap;
	}

	/**
	 * Copies the current tax type names into a new list; order follows the set's hash iteration,
	 * not first appearance, and the list is empty before any report call.
	 */
	@Override
	public List<String> getColList() {
		List<String> colList = new ArrayList<>();
		colList.addAll(keysList);
		return colList;
	}

	/**
	 * Returns the same names as getColList, as both read the one keysList set.
	 */
	@Override
	public List<String> getAccColList() {
		List<String> colList = new ArrayList<>();
		colList.addAll(keysList);
		return colList;
	}

	/**
	 * Returns raw rows per owncode of uncancelled tax entries of the voucher type within the
	 * dates, with the party from a negative-amount entry and the ledger from the item ledger
	 * entry, ordered by date and voucher number.
	 */
	@Override
	public List<Map<String, Object>> getOtherChargesVATDetailReport(LocalDate fromDate, LocalDate toDate,
			int voucherCode) {
		String queryString1 = " SELECT a.documentdate as docDate ,CONCAT(a.voucherSeries,'-',a.VoucherNo) AS vouNo "
				+ ",h.name AS ledgerAccount,f.name AS vendor, "
				+ " f.TinNo as vatTinNo ,MAX(b.Name) AS vatAccount,b.Percentage AS taxPercent,MAX(a.TaxableAmount) AS taxableAmount,ABS(MAX(a.Amount)) AS tax "
				+ "  FROM accounts_transaction a use index (Primary) "
				+ " JOIN indirect_tax_type b ON a.taxtypeCode=b.MasterCode AND b.CompCode=:compCode AND b.TenantCode=:tenantCode "
				+ " JOIN accounts_transaction e ON a.DocumentOwnCode=e.DocumentOwnCode  "
				+ " AND a.CompCode=e.CompCode AND a.TenantCode=e.TenantCode AND e.Amount < 0 AND e.finYearCode=a.finYearCode"
				+ " JOIN account_master f ON e.AccountCode=f.MasterCode AND f.Compcode=:compCode AND f.tenantcode=:tenantCode  "
				+ " JOIN accounts_transaction g ON a.DocumentOwnCode=g.DocumentOwnCode AND a.CompCode=g.CompCode AND   a.TenantCode=g.TenantCode"
				+ " AND a.itemLedgerAccountCode=g.AccountCode AND g.finYearCode=a.finYearCode"
				+ " JOIN account_master h ON g.AccountCode=h.MasterCode AND h.Compcode=:compCode AND h.tenantcode=:tenantCode "
				+ " WHERE a.vouchertypeCode=:voucherCode AND a.AccEntryType=5 AND a.CompCode=:compCode AND a.TenantCode=:tenantCode "
				+ " AND a.DocumentDate between :fromDate and :toDate "
				+ " AND a.Cancelflag=0  AND a.finYearCode=:finYearCode " + " GROUP BY a.owncode"
				+ " ORDER BY docDate,vouNo ";

		Query hqlQuery1 = this.accountingDataRepository.createSQLQuery(queryString1);
		hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("fromDate", fromDate);
		hqlQuery1.setParameter("toDate", toDate);
		hqlQuery1.setParameter("voucherCode", voucherCode);
		hqlQuery1.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery1.list();

		return result;
	}

}
