/*
 * Produces a per-account balance report for the accounts under a balance-sheet group or an entry
 * group, chosen by bsOrEntryGrp "1" or "2" and widened to child groups through the repository.
 * getReportDataToShow maps request params to an input VM and runs the native bill-to-bill query
 * for signed reference and due balances. It then runs the HQL ledger query for the returned
 * account codes and merges both into rows that carry absolute amounts with Dr/Cr flags. Rows whose
 * three amounts are all zero are dropped, and the rest are returned under "actualData".
 * calculateGrandTotal and finalResult work on such row lists, and getAcGrpDueBalance offers a
 * separate per-account due query. Queries filter on the tenant and company codes from the
 * repository's tenant identity, and use its financial-year id for adjustments and transactions.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.data.model.GrpAccountBalancesVM;
import com.acme.accounting.data.model.InputFrGrpAccountBalancesVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean; the three query methods each run in a read-write transaction on the
 * transactionManagerForAccount manager and roll back on any Exception.
 */
@Service
public class AcBalancesFrGrpServiceImpl extends BaseTransactionServiceForAccount implements AcBalancesFrGrpService {

	/**
	 * Builds native and HQL queries, resolves child group numbers and supplies the tenant, company
	 * and financial-year identity bound into the queries.
	 */
	@Autowired
	private AccountingDataRepository accountingDataRepository;

	/**
	 * Parses the date strings from request params into LocalDate values.
	 */
	@Autowired
	private DateUtility dateUtility;

	/**
	 * Collapses consecutive rows of one account into a single row whose bToBBal is the signed net:
	 * rows flagged D add and all others subtract. Input must be ordered so rows of an account are
	 * adjacent; a later reappearance starts a new output row. Example: A D 100, A C 30, B C 50
	 * give A 70 marked Dr and B -50 marked Cr. The signed value stays in bToBBal while all three
	 * flags carry the direction.
	 */
	@Override
	public List<GrpAccountBalancesVM> finalResult(List<GrpAccountBalancesVM> finalList) {
		// Account code of the group last started; 0 before any row is read.
		long prevrecord = 0;
		// Pending output row for an account whose rows span several indexes; set when a group's
		// first row is followed by a row of the same account.
		GrpAccountBalancesVM outputVM = null;
		int length = finalList.size();
		BigDecimal bToBBal = BigDecimal.ZERO;
		List<GrpAccountBalancesVM> newResult = new ArrayList<>();
		// Consecutive rows of the same account are merged into one entry with a net balance
		for (int i = 0; i < length; i++) {

			// Continuation row: add to the running net, and emit the pending row once the next row
			// belongs to another account or this is the last row.
			if (finalList.get(i).getAcCode() == prevrecord) {

				// The flag is compared ignoring case, so each input row needs a non-null crDr.
				if (finalList.get(i).getCrDr().equalsIgnoreCase("D")) {
					bToBBal = bToBBal.add(finalList.get(i).getbToBBal());
				} else {
					bToBBal = bToBBal.subtract(finalList.get(i).getbToBBal());
				}
				if (length - 1 > i) {
					if (finalList.get(i).getAcCode() != finalList.get(i + 1).getAcCode()) {
						outputVM.setbToBBal(bToBBal);
						newResult.add(outputVM);
					}
				}
				if (length - 1 == i) {
					outputVM.setbToBBal(bToBBal);
					newResult.add(outputVM);
				}

			} else {
				// First row of a new account: copy its identity and restart the running net from
				// zero.
				GrpAccountBalancesVM newVm = new GrpAccountBalancesVM();
				newVm.setAcCode(finalList.get(i).getAcCode());
				newVm.setAcName(finalList.get(i).getAcName());
				newVm.setDocOwnCode(finalList.get(i).getDocOwnCode());
				bToBBal = BigDecimal.ZERO;

				if (finalList.get(i).getCrDr().equalsIgnoreCase("D")) {
					bToBBal = bToBBal.add(finalList.get(i).getbToBBal());
				} else {
					bToBBal = bToBBal.subtract(finalList.get(i).getbToBBal());
				}
				// A single-row account is emitted at once; otherwise the row is held in outputVM
				// until its group ends.
				if (length - 1 > i) {
					if (finalList.get(i).getAcCode() != finalList.get(i + 1).getAcCode()) {
						newVm.setbToBBal(bToBBal);
						newResult.add(newVm);
					} else {
						outputVM = newVm;
					}
				}
				// The last row of the list closes its own group here because there is no next row
				// to compare.
				if (length - 1 == i) {
					newVm.setbToBBal(bToBBal);
					newResult.add(newVm);
				}

				// Only a new group moves the marker, so continuation rows compare against their
				// group's code.
				prevrecord = finalList.get(i).getAcCode();
			}
		}
		// Direction comes from the sign: negative nets become Cr, and zero or positive nets become
		// Dr, on all three flags.
		for (GrpAccountBalancesVM grpAccountBalancesVM : newResult) {
			if (grpAccountBalancesVM.getbToBBal().compareTo(BigDecimal.ZERO) < 0) {
				grpAccountBalancesVM.setCrDr("Cr");
				grpAccountBalancesVM.setCrDr1("Cr");
				grpAccountBalancesVM.setCrDr2("Cr");
			} else {
				grpAccountBalancesVM.setCrDr("Dr");
				grpAccountBalancesVM.setCrDr1("Dr");
				grpAccountBalancesVM.setCrDr2("Dr");
			}

		}

		return newResult;

	}

	/**
	 * Runs a native SQL query that returns acCode, acName, bToBBal and dueBal per account, with
	 * aliases matching GrpAccountBalancesVM properties so aliasToBean fills the rows. Amounts are
	 * signed: D references add and others subtract. bsOrEntryGrp must be non-null, and values
	 * other than "1" or "2" apply no group filter.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<GrpAccountBalancesVM> getAcGrpBalanceDetails(InputFrGrpAccountBalancesVM inputFrGrpAccountBalancesVM,
			long offset, long limit) {

		LocalDate asOnDate = inputFrGrpAccountBalancesVM.getAsOnDate();
		// The chosen group plus the children returned by getChilds; left empty when no group type
		// matches.
		List<Integer> bsOrEntryGrpNo = new ArrayList<>();

		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			bsOrEntryGrpNo = accountingDataRepository.getChilds(AccountsBsGroup.class,
					inputFrGrpAccountBalancesVM.getBsOrEntryGrpNo(), 0);
		} else if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			bsOrEntryGrpNo = accountingDataRepository.getChilds(AccountsEntryGroup.class,
					inputFrGrpAccountBalancesVM.getBsOrEntryGrpNo(), 0);
		}

		StringBuilder builder = new StringBuilder(1140);
		// The inner query yields one row per reference, grouped by owncode: its balanceAmount plus
		// adjustment amounts from uncancelled transactions dated after asOnDate. A null
		// balanceAmount makes the reference count as zero. Only uncancelled references dated on or
		// before asOnDate count. The outer query sums per account, negating non-D references, and
		// dueBal keeps only references due by asOnDate. Example: D 500 due by asOnDate and C 200
		// due later give bToBBal 300 and dueBal 500.
		builder.append(" SELECT MAX(a.accountCode) as acCode,MAX(a.name) as acName , " + "SUM(CASE WHEN a.crdr='D' "
				+ "THEN a.balance ELSE (a.balance * -1) END) AS bToBBal, " + "SUM(CASE WHEN a.duedate <= :asOnDate "
				+ "THEN  (CASE WHEN a.crdr='D' THEN a.balance ELSE (a.balance * -1) END) " + "ELSE 0 END) AS dueBal  "

				+ "FROM (SELECT  ar.accountCode, ar.owncode, am.name AS name , " + "ar.crdr AS crdr,   "
				+ "ar.duedate AS duedate,  " + "COALESCE(ar.balanceAmount + "
				+ "SUM(COALESCE(CASE WHEN t.documentDate > :asOnDate AND COALESCE(t.cancelflag,0) = 0 THEN ara.amount "
				+ "ELSE 0 END, 0)),0) " + "AS balance  "

				+ "FROM accounts_references ar " + "JOIN account_master am "
				+ " ON ar.compCode = am.compCode   AND ar.tenantCode = am.tenantCode " + "AND ar.accountCode = am.masterCode  " + "LEFT JOIN  "
				+ "accounts_reference_adjustment ara   ON ar.tenantCode = ara.tenantCode "
				+ " AND ar.compCode = ara.compcode   AND ar.ownCode = ara.referenceOwnCode "
				+ " AND ara.finYearCode =:finYearCode "
				+ " LEFT JOIN accounts_transaction t   ON COALESCE(ara.compcode,0) = t.compCode  "
				+ "AND ara.tenantCode = t.tenantCode   AND ara.transactionOwnCode = t.ownCode  "
				+ " AND t.finYearCode = ara.finYearCode  " + " AND t.cancelflag=0 "

				+ "\tWHERE ar.compCode = :compCode " + "AND ar.tenantCode = :tenantCode " + "AND ar.cancelFlag != 1  "
				+ "AND ar.documentdate <= :asOnDate ");

		// The IN clause is appended only for group types 1 and 2, and the list parameter is bound
		// under the same conditions below, so the query text and its bindings stay in step.
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			builder.append(" AND am.bsgroupcode IN (:bsOrEntryGrpNo) ");
		}
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			builder.append(" AND am.entrygroupcode IN (:bsOrEntryGrpNo) ");
		}
		// A search string counts only if non-empty; it is trimmed later, so an all-space string
		// becomes just "%" and matches every name.
		boolean hasSearchStr = inputFrGrpAccountBalancesVM.getSearchStr() != null
				&& inputFrGrpAccountBalancesVM.getSearchStr().length() > 0;
		if (hasSearchStr) {
			builder.append(" AND am.name like :searchStr ");
		}

		// Paging applies after grouping and name ordering, so each page holds whole accounts.
		builder.append("  GROUP BY ar.Owncode ) AS a " + "GROUP BY a.accountCode  ORDER BY a.name ASC    ");
		// Offset -1 turns paging off; otherwise the LIMIT offset,count form skips offset rows and
		// returns at most 100.
		if (offset != -1) {
			builder.append("limit " + offset + "," + 100);
		}

		Query hqlQuery = accountingDataRepository.createSQLQuery(builder.toString());

		// asOnDate serves as the document-date cutoff, the due-date cutoff and the adjustment
		// cutoff in the query text.
		hqlQuery.setParameter("asOnDate", asOnDate);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		if (hasSearchStr) {
			// The trailing % gives a prefix match on the account name.
			hqlQuery.setParameter("searchStr", inputFrGrpAccountBalancesVM.getSearchStr().trim() + "%");
		}

		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			hqlQuery.setParameterList("bsOrEntryGrpNo", bsOrEntryGrpNo);
		} else if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			hqlQuery.setParameterList("bsOrEntryGrpNo", bsOrEntryGrpNo);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(GrpAccountBalancesVM.class));
		List<GrpAccountBalancesVM> list = hqlQuery.list();
		return list;

	}

	/**
	 * HQL query that sums transaction amounts per account for the given codes, up to asOnDate in
	 * the current financial year, excluding transactions whose cancel flag is true. It returns
	 * null for an empty code list, so callers must check the size first, as getReportDataToShow
	 * does. The returned map is keyed by account code and does not keep the query's name order.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public HashMap<Integer, BigDecimal> getAcGrpLedgerBalance(
			InputFrGrpAccountBalancesVM inputFrGrpAccountBalancesVM, List<Integer> accountCodes) {

		if (accountCodes.size() == 0) {
			return null;
		}

		LocalDate asOnDate = inputFrGrpAccountBalancesVM.getAsOnDate();

		StringBuilder queryString = new StringBuilder(530);
		queryString.append(" SELECT t.accountCode AS acCode,  "
				+ "SUM(COALESCE(t.amount,0)) AS ledger  " + "FROM AccountsTransaction t  "
				+ "LEFT JOIN AccountsMaster am  ON t.compCode = am.id.compCode  "
				+ "AND t.tenantCode = am.id.tenantCode  AND t.accountCode = am.id.masterCode  "
				+ "WHERE t.compCode = :compCode  AND t.tenantCode = :tenantCode  "
				+ "AND t.accountCode IN (:accountCodes)  AND t.documentDate <= :asOnDate  "
				+ "and t.cancelflag!=:cancelflag  and t.finYearCode=:finYearCode ");

		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			queryString.append(" AND am.bsgroupcode IN (:bsOrEntryGrpNo) ");
		}
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			queryString.append(" AND am.entrygroupcode IN (:bsOrEntryGrpNo) ");
		}
		queryString.append(" GROUP BY t.accountCode ORDER BY am.name");

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("cancelflag", true);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("asOnDate", asOnDate);
		hqlQuery.setParameterList("accountCodes", accountCodes);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		
		// Groups are resolved after the query is built, through the getChilds overload that takes
		// a class name string.
		List<Integer> bsOrEntryGrpNo = new ArrayList<>();

		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			bsOrEntryGrpNo = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", inputFrGrpAccountBalancesVM.getBsOrEntryGrpNo(), 0);
		} else if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			bsOrEntryGrpNo =  accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", inputFrGrpAccountBalancesVM.getBsOrEntryGrpNo(), 0);
		}
		
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			hqlQuery.setParameterList("bsOrEntryGrpNo", bsOrEntryGrpNo);
		} else if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			hqlQuery.setParameterList("bsOrEntryGrpNo", bsOrEntryGrpNo);
		}
		// TO_LIST returns each row as a list with the account code at index 0 and the summed
		// amount at index 1; the casts below rely on those types.
		hqlQuery.setResultTransformer(Transformers.TO_LIST);
		List<List<Object>> list = hqlQuery.list();
		HashMap<Integer, BigDecimal> map = new HashMap<>();

		// GROUP BY gives one row per code, so no key is overwritten.
		for (List<Object> x : list) {
			map.put((Integer) x.get(0), (BigDecimal) x.get(1));
		}
		return map;

	}

	/**
	 * HQL query of the per-account due balance over uncancelled references due by asOnDate. When
	 * asOnDate equals today, the result is the plain sum of balanceAmount without regard to crDr.
	 * Otherwise D references add and C references subtract, and a reference counts only if it
	 * matched no transaction or is due on or before the matched transaction's date.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public HashMap<Integer, BigDecimal> getAcGrpDueBalance(
			InputFrGrpAccountBalancesVM inputFrGrpAccountBalancesVM) {

		// Transactions are joined only within the inclusive window from the day after asOnDate to
		// today, and only of entry type 1; for example, asOnDate d and today d+5 admit
		// transactions dated d+1 through d+5.
		LocalDate validTransDate = inputFrGrpAccountBalancesVM.getAsOnDate().plusDays(1);
		LocalDate today = inputFrGrpAccountBalancesVM.getToday(); 

		StringBuilder queryString = new StringBuilder(1230);
		queryString.append(" SELECT ar.accountCode AS acCode, "
				+ "CASE WHEN DATEDIFF(:asOnDate, :today) = 0 THEN SUM(COALESCE(ar.balanceAmount,0)) "
				+ " ELSE (SUM(CASE WHEN (t.documentDate  IS NULL OR ar.dueDate <= t.documentDate) AND "
				+ "ar.crDr = 'D' THEN  COALESCE(ar.balanceAmount,0) ELSE 0 END)"
				+ "-SUM(CASE WHEN (t.documentDate  IS NULL OR ar.dueDate <= t.documentDate)  AND "
				+ "ar.crDr = 'C' THEN COALESCE(ar.balanceAmount,0)  ELSE 0 END ))"
				+ "END AS dueBalance "
				+ "FROM AccountsReferences ar  LEFT JOIN AccountsReferenceAdjustment ara  "
				+ "ON ar.tenantCode = ara.tenantCode  "
				+ "AND ar.compCode = ara.compcode  AND ar.ownCode = ara.referenceOwnCode  AND ara.finYearCode =:finYearCode  "
				+ "LEFT JOIN AccountsMaster am  "
				+ "ON ar.compCode = am.id.compCode  AND ar.tenantCode = am.id.tenantCode   "
				+ "AND ar.accountCode = am.id.masterCode  "
				+ "LEFT JOIN AccountsTransaction t  ON ara.compcode = t.compCode  AND ara.tenantCode = t.tenantCode  "
				+ "AND ara.transactionOwnCode = t.ownCode  AND t.documentDate BETWEEN :validTransDate AND :today  AND t.accEntryType = 1 AND t.finYearCode =ara.finYearCode  "
				+ "WHERE ar.compCode = :compCode  AND ar.tenantCode = :tenantCode  AND ar.cancelFlag != 1 "
				// Each reference keeps a single adjustment row so that its balance is summed once.
				+ "AND (ara.transactionOwnCode IS NULL OR ara.transactionOwnCode = (SELECT MIN(ara2.transactionOwnCode) "
				+ "FROM AccountsReferenceAdjustment ara2 WHERE ara2.tenantCode = ar.tenantCode AND ara2.compcode = ar.compCode "
				+ "AND ara2.referenceOwnCode = ar.ownCode AND ara2.finYearCode = :finYearCode)) ");
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			queryString.append(" AND am.bsgroupcode IN (:bsOrEntryGrpNo) ");
		}
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			queryString.append(" AND am.entrygroupcode IN (:bsOrEntryGrpNo) ");
		}

		// The due-date filter and grouping come last, so they follow the optional group filter
		// inside the WHERE clause.
		queryString.append(" AND ar.dueDate <= :asOnDate GROUP BY ar.accountCode ORDER BY am.name  ");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("asOnDate", inputFrGrpAccountBalancesVM.getAsOnDate());
		hqlQuery.setParameter("today", today);
		hqlQuery.setParameter("validTransDate", validTransDate);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		List<Integer> bsOrEntryGrpNo = new ArrayList<>();

		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			bsOrEntryGrpNo = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", inputFrGrpAccountBalancesVM.getBsOrEntryGrpNo(), 0);
		} else if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			bsOrEntryGrpNo =  accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup", inputFrGrpAccountBalancesVM.getBsOrEntryGrpNo(), 0);
		}
		
		if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("1")) {
			hqlQuery.setParameterList("bsOrEntryGrpNo", bsOrEntryGrpNo);
		} else if (inputFrGrpAccountBalancesVM.getBsOrEntryGrp().equalsIgnoreCase("2")) {
			hqlQuery.setParameterList("bsOrEntryGrpNo", bsOrEntryGrpNo);
		}
		// Same row layout as the ledger query: the code at index 0 and the due balance at index 1.
		hqlQuery.setResultTransformer(Transformers.TO_LIST);
		List<List<Object>> list = hqlQuery.list();
		HashMap<Integer, BigDecimal> map = new HashMap<>();
		for (List<Object> x : list) {
			map.put((Integer) x.get(0), (BigDecimal) x.get(1));
		}
		return map;
	}

	/**
	 * Rows are expected to hold absolute amounts with their directions in crDr (ledger), crDr1
	 * (bill-to-bill) and crDr2 (due). Cr amounts are subtracted and all others are added.
	 * Example: Dr 100 and Cr 40 give 60 Dr.
	 */
	@Override
	public Map<String, Object> calculateGrandTotal(List<GrpAccountBalancesVM> finalList) {
		// Running signed totals for the bill-to-bill, ledger and due columns; each row needs
		// non-null flags and amounts.
		BigDecimal billTotal = BigDecimal.ZERO;
		BigDecimal ledgerTotal = BigDecimal.ZERO;
		BigDecimal dueTotal = BigDecimal.ZERO;
		String crDr = "";
		String crDr1 = "";
		String crDr2 = "";

		for (int i = 0; i < finalList.size(); i++) {

			// Only Cr is tested, ignoring case; any other flag, Dr included, adds the stored value
			// as it is.
			if (finalList.get(i).getCrDr1().equalsIgnoreCase("Cr")) {
				billTotal = billTotal.subtract(finalList.get(i).getbToBBal().abs());
			} else {
				billTotal = billTotal.add(finalList.get(i).getbToBBal());
			}
			if (finalList.get(i).getCrDr().equalsIgnoreCase("Cr")) {
				ledgerTotal = ledgerTotal.subtract(finalList.get(i).getLedger().abs());
			} else {
				ledgerTotal = ledgerTotal.add(finalList.get(i).getLedger());
			}
			if (finalList.get(i).getCrDr2().equalsIgnoreCase("Cr")) {
				dueTotal = dueTotal.subtract(finalList.get(i).getDueBal().abs());
			} else {
				dueTotal = dueTotal.add(finalList.get(i).getDueBal());
			}
		}

		// Only a strictly positive total is Dr, so a zero total is labelled Cr.
		if (ledgerTotal.compareTo(BigDecimal.ZERO) > 0) {
			crDr = "Dr";
		} else {
			crDr = "Cr";
		}

		if (billTotal.compareTo(BigDecimal.ZERO) > 0) {
			crDr1 = "Dr";
		} else {
			crDr1 = "Cr";
		}

		if (dueTotal.compareTo(BigDecimal.ZERO) > 0) {
			crDr2 = "Dr";
		} else {
			crDr2 = "Cr";
		}

		// Keys match the row property names so the map can be shown as a closing row; amounts are
		// absolute, with the direction in the flags.
		Map<String, Object> totalMap = new HashMap<>();
		totalMap.put("acName", " Grand Total:");
		totalMap.put("ledger", ledgerTotal.abs());
		totalMap.put("crDr", crDr);
		totalMap.put("bToBBal", billTotal.abs());
		totalMap.put("crDr1", crDr1);
		totalMap.put("dueBal", dueTotal.abs());
		totalMap.put("crDr2", crDr2);

		return totalMap;
	}

	/**
	 * Copies the optional params into a fresh input VM; absent keys leave their fields unset.
	 * Dates go through dateUtility, and bsOrEntryGrpNo goes through Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text. The search text arrives under the key
	 * searchString.
	 */
	@Override
	public InputFrGrpAccountBalancesVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		InputFrGrpAccountBalancesVM input = new InputFrGrpAccountBalancesVM();

		if (extraRequestParams.containsKey("asOnDate")) {
			input.setAsOnDate(
                    dateUtility.getLocalDateFormattedString(extraRequestParams.get("asOnDate").toString()));
		}
		if (extraRequestParams.containsKey("today")) {
			input.setToday(
                    dateUtility.getLocalDateFormattedString(extraRequestParams.get("today").toString()));
		}
		// Left null when absent, and the query methods call equalsIgnoreCase on it, so callers
		// must send it.
		if (extraRequestParams.containsKey("bsOrEntryGrp")) {
			input.setBsOrEntryGrp(extraRequestParams.get("bsOrEntryGrp").toString());
		}
		if (extraRequestParams.containsKey("bsOrEntryGrpNo")) {
			input.setBsOrEntryGrpNo(Integer.parseInt(extraRequestParams.get("bsOrEntryGrpNo").toString()));
		}
		if (extraRequestParams.containsKey("searchString")) {
			input.setSearchStr(extraRequestParams.get("searchString").toString());
		}
		return input;
	}

	/**
	 * Runs the bill-to-bill query, turns its signed amounts into absolute values with flags, fills
	 * ledger amounts from the ledger query, and returns only the rows that have a positive amount.
	 */
	@Override
	public Map<String, Object> getReportDataToShow(RequestData requestData) {

		Map<String, Object> extraRequestParams = new HashMap<>();
		extraRequestParams = requestData.getParams();
		InputFrGrpAccountBalancesVM inputFrGrpAccountBalancesVM = new InputFrGrpAccountBalancesVM();
		inputFrGrpAccountBalancesVM = mapperForParamsToVm(extraRequestParams);

		// A pagination offset of 1 is treated as 0, and without pagination offset 0 is used, which
		// still pages from the first row; the value goes to the SQL as a row offset.
		Pagination pagination = requestData.getPg();
		int limitOfRecordsForOnePage = 0;
		int pageNo = 0;
		String filterStr = " ";
		if (pagination != null) {
			limitOfRecordsForOnePage = pagination.getLimit();
			pageNo = pagination.getOffset();
			if (pageNo == 1) {
				pageNo = 0;
			}
		}
		List<GrpAccountBalancesVM> detailList = getAcGrpBalanceDetails(inputFrGrpAccountBalancesVM, pageNo,
                limitOfRecordsForOnePage);

		List<Integer> accountCodes = new ArrayList<>();

		// Negative amounts become Cr and zero or positive amounts become Dr, and the stored amount
		// is made absolute either way; null amounts are left untouched.
		for (GrpAccountBalancesVM AccountNumbers : detailList) {

			if (AccountNumbers.getbToBBal() != null) {
				if (AccountNumbers.getbToBBal().signum() == -1) {
					AccountNumbers.setbToBBal(AccountNumbers.getbToBBal().abs());
					AccountNumbers.setCrDr1("Cr");
				} else {
					AccountNumbers.setbToBBal(AccountNumbers.getbToBBal().abs());
					AccountNumbers.setCrDr1("Dr");
				}
			}
			if (AccountNumbers.getDueBal() != null) {
				if (AccountNumbers.getDueBal().signum() == -1) {
					AccountNumbers.setDueBal(AccountNumbers.getDueBal().abs());
					AccountNumbers.setCrDr2("Cr");
				} else {
					AccountNumbers.setDueBal(AccountNumbers.getDueBal().abs());
					AccountNumbers.setCrDr2("Dr");
				}
			}
			// acCode is narrowed to int to match the Integer keys of the ledger map.
			accountCodes.add(Integer.valueOf(Long.valueOf(AccountNumbers.getAcCode()).intValue()));
		}
		int i = 0;
		// The size check avoids the null that getAcGrpLedgerBalance returns for an empty list.
		if (accountCodes.size() > 0) {
			HashMap<Integer, BigDecimal> ledgerMap = getAcGrpLedgerBalance(inputFrGrpAccountBalancesVM, accountCodes);

			// Each ledger entry is matched against every row by code; rows without a ledger entry
			// keep their ledger and crDr unchanged.
			for (Map.Entry<Integer, BigDecimal> ledger : ledgerMap.entrySet()) {
				for (i = 0; i < detailList.size(); i++) {
					if (ledger.getKey().intValue() == Long.valueOf(detailList.get(i).getAcCode()).intValue()) {
						if (ledger.getValue().signum() == -1) {
							detailList.get(i).setCrDr("Cr");
						} else {
							detailList.get(i).setCrDr("Dr");
						}
						detailList.get(i).setLedger(ledger.getValue().abs());
					}
				}
			}
		}

		List<GrpAccountBalancesVM> finalResult = new ArrayList<>();
		for (int k = 0; k < detailList.size(); k++) {

			// Amounts are absolute by now, so only rows whose three amounts are all zero are
			// dropped.
			if ((detailList.get(k).getDueBal().compareTo(BigDecimal.ZERO) > 0)
					|| (detailList.get(k).getbToBBal().compareTo(BigDecimal.ZERO) > 0)
					|| (detailList.get(k).getLedger().compareTo(BigDecimal.ZERO) > 0)) {

				// Each kept row is copied into a new VM carrying the same nine fields.
				GrpAccountBalancesVM outputVm = new GrpAccountBalancesVM();

				outputVm.setAcCode(detailList.get(k).getAcCode());
				outputVm.setAcName(detailList.get(k).getAcName());
				outputVm.setbToBBal(detailList.get(k).getbToBBal());
				outputVm.setCrDr(detailList.get(k).getCrDr());
				outputVm.setCrDr1(detailList.get(k).getCrDr1());
				outputVm.setCrDr2(detailList.get(k).getCrDr2());
				outputVm.setDocOwnCode(detailList.get(k).getDocOwnCode());
				outputVm.setDueBal(detailList.get(k).getDueBal());
				outputVm.setLedger(detailList.get(k).getLedger());

				finalResult.add(outputVm);
			}
		}

		// Only the row list is returned; no grand total is added here.
		Map<String, Object> result = new HashMap<>();
		result.put("actualData", finalResult);
		return result;
	}

}
