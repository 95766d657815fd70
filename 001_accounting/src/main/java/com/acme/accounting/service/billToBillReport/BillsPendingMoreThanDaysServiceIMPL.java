/*
 * Builds and runs an HQL report of AccountsReferences bills dated on or before an as-on date whose
 * balance on that date is above zero, for the tenant, company and financial year the repository
 * supplies. The same query is assembled three times, for the full list, a row count and one page,
 * from the input VM's debit or credit side, optional group or account filter and optional
 * pending-days threshold. getSrNoAndTotal then numbers the rows per account and puts each
 * account's subtotal on its last row, getGrandTotal sums these into a footer map, and
 * mapperForParamsToVm builds the input VM from request parameters.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputForBillsPendingMoreThanDaysVM;
import com.acme.accounting.data.model.OutputForBillsPendingMoreThanDaysVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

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

@Service
public class BillsPendingMoreThanDaysServiceIMPL extends BaseTransactionServiceForAccount
		implements BillsPendingMoreThanDaysService {

	/**
	 * Keeps a bill grouped by ar.ownCode whose balance as on the as-on date is above zero: its
	 * balance today with the adjustments made after that date (joined as act) added back.
	 */
	private static final String BALANCE_AS_ON_DATE_ABOVE_ZERO = " HAVING MAX(ar.balanceAmount) - SUM(COALESCE(act.amount, 0.00) * (CASE WHEN ar.crDr = 'D' THEN 1 ELSE -1 END)) > 0 ";

	/**
	 * Creates the HQL queries and supplies the tenant code, company code and financial-year id
	 * bound into them, plus the group codes used by the group filters.
	 */
	@Autowired
	AccountingDataRepository accountingDataRepository;

	/**
	 * Used only by mapperForParamsToVm, to turn the asOnDate and systemDate strings into LocalDate
	 * values.
	 */
	@Autowired
	DateUtility dateUtility;

	/**
	 * Runs under the transaction manager named transactionManagerForAccount and joins a caller's
	 * transaction if one exists; an AcmeException passing through does not mark it for rollback.
	 * The input must carry asOnDate and systemDate, since both are bound and asOnDate is shifted
	 * by a day.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, noRollbackFor = AcmeException.class, readOnly = false)
	public List<OutputForBillsPendingMoreThanDaysVM> getBillsPendingMoreThanDaysResult(
			InputForBillsPendingMoreThanDaysVM inputForBillsPendingMoreThanDaysVM) {
		String queryStrForPendDays = "";
		String queryStrForBalanceAmtCrDr = "";
		LocalDate queryStrForExtraDate = null;
		LocalDate systemDate = null;
		StringBuilder sb = new StringBuilder(1470);

		// A threshold of zero or less adds no age filter and binds no pendingDays further down.
		// The test is strict: with 30, a bill 31 days old on the as-on date is kept and one
		// exactly 30 days old is dropped.
		if (inputForBillsPendingMoreThanDaysVM.getPendingDays() > 0) {
			queryStrForPendDays = " AND DATEDIFF(:asOnDate,ar.documentDate) >:pendingDays ";

		}
		// crOrDt "1" selects debit bills and reports their balance with its stored sign; any other
		// value, null included, selects credit bills and reports it negated.
		if ("1".equals(inputForBillsPendingMoreThanDaysVM.getCrOrDt())) {
			// When the as-on date differs from the system date, the reported balance is the stored
			// balance plus the negated sum of the later transactions joined as act. A stored 1000
			// with one later transaction of 300 gives 1000 + (300 × −1) = 700. When the dates are
			// equal, DATEDIFF is 0 and the stored balance is returned, with a null balance read as
			// 0.00.
			queryStrForBalanceAmtCrDr = " CASE WHEN DATEDIFF(:asOnDate, :systemDate) !=0 THEN  COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount,0.00)*(-1)),COALESCE(ar.balanceAmount,0.00))ELSE COALESCE(ar.balanceAmount, 0.00) END AS balanceAmount ";
		} else {
			// Same arithmetic with both the balance and the transaction amounts negated: a stored
			// 1000 and a later 300 give −1000 + 300 = −700.
			queryStrForBalanceAmtCrDr = " CASE WHEN DATEDIFF(:asOnDate, :systemDate) !=0 THEN  COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount,0.00)*(-1)),COALESCE(-ar.balanceAmount,0.00))ELSE COALESCE(-ar.balanceAmount, 0.00) END AS balanceAmount ";
		}
		// Transactions are taken from the day after the as-on date through the system date, both
		// ends included by BETWEEN, so anything dated on or before the as-on date stays out of the
		// sum.
		queryStrForExtraDate = inputForBillsPendingMoreThanDaysVM.getAsOnDate().plusDays(1);
		systemDate = inputForBillsPendingMoreThanDaysVM.getSystemDate();

		// Each alias must match a property of OutputForBillsPendingMoreThanDaysVM, because
		// aliasToBean below sets the bean property of the same name. Adjustments are limited to
		// the current financial year, and a transaction is reached through its adjustment's
		// transactionOwnCode with accEntryType 1 and the same financial year. Both joins are LEFT,
		// so a bill with no adjustment still appears, with a sum of 0.
		sb.append(" SELECT  ar.accountCode AS accountCode, " + " am.bsgroupcode AS bsgroupcode, "
				+ " am.entrygroupcode AS entrygroupcode, " + " ar.documentOwnCode AS docOwnCode, "
				+ " am.name AS accName, " + " CONCAT(ar.voucherSeries, '-', ar.voucherNo) AS docNo,  "
				+ " ar.description AS billDescription, " + " ar.dueDate AS dueDate, "
				+ " DATEDIFF(:asOnDate, ar.documentDate) AS pendingDays, " + queryStrForBalanceAmtCrDr
				+ " FROM " + " AccountsReferences ar "

				+ " LEFT JOIN AccountsReferenceAdjustment ad "
				+ " ON ad.tenantCode=ar.tenantCode AND ad.compcode=ar.compCode AND ad.referenceOwnCode = ar.ownCode "
				+ " AND ad.finYearCode=:finYearCode "

				+ " JOIN AccountsMaster am "
				+ "  ON am.id.compCode=ar.compCode AND am.id.tenantCode=ar.tenantCode AND am.id.masterCode=ar.accountCode "

				+ "  LEFT JOIN AccountsTransaction act "
				+ "  ON act.compCode = ad.compcode " + "   AND act.tenantCode = ad.tenantCode "
				+ "  AND act.accEntryType=1 " + "  AND act.ownCode = ad.transactionOwnCode "
				+ "  AND act.documentDate BETWEEN :queryStrForExtraDate "
				+ "  AND " + "  :systemDate AND act.finYearCode=ad.finYearCode "
				+ "  WHERE ar.tenantCode =:tenantCode "
				+ " AND ar.compCode =:compCode And ar.cancelFlag =0 ");

		if ("1".equals(inputForBillsPendingMoreThanDaysVM.getCrOrDt())) {
			sb.append(" AND ar.crDr ='D' ");
		} else {
			sb.append(" AND ar.crDr ='C' ");
		}

		// masterChoice "1" filters by balance-sheet group, "2" by entry group, and any other value
		// by a single account code; a bGrenGrAc of zero or less adds no filter. Each branch adds a
		// named parameter that must be bound further down.
		if (inputForBillsPendingMoreThanDaysVM.getbGrenGrAc()>0) {
			if ("1".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				sb.append(" AND am.bsgroupcode IN (:groupList) ");
			} else if ("2".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				sb.append(" AND am.entrygroupcode IN (:groupList) ");
			} else {
				sb.append(" AND am.id.masterCode=:accountCode ");
			}
		}

		// Bills dated after the as-on date are excluded. GROUP BY ar.ownCode folds the extra rows
		// a bill gets from several adjustments into one row whose SUM covers all their later
		// transactions.
		sb.append(" AND ar.documentDate <=:asOnDate " + queryStrForPendDays
				+ " GROUP BY  ar.ownCode " + BALANCE_AS_ON_DATE_ABOVE_ZERO + " ORDER BY am.name ASC,ar.dueDate DESC ");

		Query hqlQuery = accountingDataRepository.createQuery(sb.toString());

		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("asOnDate", inputForBillsPendingMoreThanDaysVM.getAsOnDate());
		hqlQuery.setParameter("queryStrForExtraDate", queryStrForExtraDate);
		hqlQuery.setParameter("systemDate", systemDate);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		// Bound under the same condition that added the :pendingDays clause, so the placeholder
		// and its value stay in step.
		if (inputForBillsPendingMoreThanDaysVM.getPendingDays() > 0) {
			hqlQuery.setParameter("pendingDays", inputForBillsPendingMoreThanDaysVM.getPendingDays());

		}
		List<Integer> groupList = new ArrayList();
		// Parameters are bound only when bGrenGrAc is greater than 0, as the groupList or
		// accountCode placeholder is added above only then.
		if (inputForBillsPendingMoreThanDaysVM.getbGrenGrAc()>0) {
			// For a group choice, the codes returned by getChilds are bound into the IN clause;
			// they are read from the balance-sheet group entity here and from the entry group
			// entity in the next branch.
			if ("1".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup",
						inputForBillsPendingMoreThanDaysVM.getbGrenGrAc(), 0);
				hqlQuery.setParameterList("groupList", groupList);
			} else if ("2".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup",
						inputForBillsPendingMoreThanDaysVM.getbGrenGrAc(), 0);
				hqlQuery.setParameterList("groupList", groupList);
			} else {
				hqlQuery.setParameter("accountCode", inputForBillsPendingMoreThanDaysVM.getbGrenGrAc());
			}
		}

		// srNo and totalAmount are not selected here; getSrNoAndTotal sets them afterwards.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputForBillsPendingMoreThanDaysVM.class));

		List<OutputForBillsPendingMoreThanDaysVM> result = new ArrayList<OutputForBillsPendingMoreThanDaysVM>();

		result = hqlQuery.list();
		return result;
	}

	/**
	 * Repeats the FROM, WHERE, GROUP BY and HAVING of the list query but selects COUNT(DISTINCT
	 * ar.ownCode), so the balance expression and its crOrDt switch are not needed. Its filters and
	 * bindings must stay in step with the other two query methods for the count to match the
	 * pages.
	 */
	@Override
	public long getBillsPendingMTDaysForCount(InputForBillsPendingMoreThanDaysVM inputForBillsPendingMoreThanDaysVM) {
		String queryStrForPendDays = "";

		LocalDate queryStrForExtraDate = null;
		LocalDate systemDate = null;
		StringBuilder sb = new StringBuilder(920);

		if (inputForBillsPendingMoreThanDaysVM.getPendingDays() > 0) {
			queryStrForPendDays = " AND DATEDIFF(:asOnDate,ar.documentDate) >:pendingDays ";

		}

		queryStrForExtraDate = inputForBillsPendingMoreThanDaysVM.getAsOnDate().plusDays(1);
		systemDate = inputForBillsPendingMoreThanDaysVM.getSystemDate();

		// Since the query groups by ar.ownCode, each group's COUNT(DISTINCT ar.ownCode) is 1, and
		// the total is the number of groups rather than any single value.
		sb.append("SELECT  COUNT(DISTINCT ar.ownCode) FROM " + " AccountsReferences ar "
				+ " LEFT JOIN AccountsReferenceAdjustment ad "
				+ " ON ad.tenantCode=ar.tenantCode AND ad.compcode=ar.compCode AND ad.referenceOwnCode = ar.ownCode "
				+ " AND ad.finYearCode=:finYearCode "
				+ " JOIN AccountsMaster am "
				+ "  ON am.id.compCode=ar.compCode AND am.id.tenantCode=ar.tenantCode AND am.id.masterCode=ar.accountCode "
				+ "  LEFT JOIN AccountsTransaction act "
				+ "  ON act.compCode = ad.compcode " + "   AND act.tenantCode = ad.tenantCode "
				+ "  AND act.accEntryType=1 " + "  AND act.ownCode = ad.transactionOwnCode "
				+ "  AND act.documentDate BETWEEN :queryStrForExtraDate "
				+ "  AND " + "  :systemDate AND act.finYearCode=ad.finYearCode "
				+ " WHERE ar.tenantCode =:tenantCode "
				+ " AND ar.compCode =:compCode And ar.cancelFlag =0 ");

		if ("1".equals(inputForBillsPendingMoreThanDaysVM.getCrOrDt())) {
			sb.append(" AND ar.crDr ='D' ");
		} else {
			sb.append(" AND ar.crDr ='C' ");
		}

		if (inputForBillsPendingMoreThanDaysVM.getbGrenGrAc()>0) {
			if ("1".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				sb.append(" AND am.bsgroupcode IN (:groupList) ");
			} else if ("2".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				sb.append(" AND am.entrygroupcode IN (:groupList) ");
			} else {
				sb.append(" AND am.id.masterCode=:accountCode ");
			}
		}

		sb.append(" AND ar.documentDate <=:asOnDate " + queryStrForPendDays
				+ " GROUP BY  ar.ownCode " + BALANCE_AS_ON_DATE_ABOVE_ZERO + " ORDER BY am.name ASC,ar.dueDate DESC ");

		Query hqlQuery = accountingDataRepository.createQuery(sb.toString());

		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("asOnDate", inputForBillsPendingMoreThanDaysVM.getAsOnDate());
		hqlQuery.setParameter("queryStrForExtraDate", queryStrForExtraDate);
		hqlQuery.setParameter("systemDate", systemDate);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		if (inputForBillsPendingMoreThanDaysVM.getPendingDays() > 0) {
			hqlQuery.setParameter("pendingDays", inputForBillsPendingMoreThanDaysVM.getPendingDays());

		}
		List<Integer> groupList = new ArrayList();
		if (inputForBillsPendingMoreThanDaysVM.getbGrenGrAc()>0) {
			if ("1".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup",
						inputForBillsPendingMoreThanDaysVM.getbGrenGrAc(), 0);
								hqlQuery.setParameterList("groupList", groupList);
			} else if ("2".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup",
						inputForBillsPendingMoreThanDaysVM.getbGrenGrAc(), 0);
								hqlQuery.setParameterList("groupList", groupList);
			} else {
				hqlQuery.setParameter("accountCode", inputForBillsPendingMoreThanDaysVM.getbGrenGrAc());
			}
		}

		// One row is returned for each bill counted.
		return hqlQuery.list().size();
	}

	/**
	 * Same query and bindings as getBillsPendingMoreThanDaysResult, cut down to one page, with
	 * pageNo counted from 1.
	 */
	@Override
	public List<OutputForBillsPendingMoreThanDaysVM> getPageResultForBillsPendingMoreThanDays(
			InputForBillsPendingMoreThanDaysVM inputForBillsPendingMoreThanDaysVM, int pageNo,
			int limitOfRecordsForOnePage) {
		// setFirstResult takes a row offset: the rows of the pages before this one.
		int offset = (pageNo - 1) * limitOfRecordsForOnePage;
		String queryStrForPendDays = "";
		String queryStrForBalanceAmtCrDr = "";
		LocalDate queryStrForExtraDate = null;
		LocalDate systemDate = null;
		StringBuilder sb = new StringBuilder(1470);

		if (inputForBillsPendingMoreThanDaysVM.getPendingDays() > 0) {
			queryStrForPendDays = " AND DATEDIFF(:asOnDate,ar.documentDate) >:pendingDays ";

		}
		if ("1".equals(inputForBillsPendingMoreThanDaysVM.getCrOrDt())) {
			queryStrForBalanceAmtCrDr = " CASE WHEN DATEDIFF(:asOnDate, :systemDate) !=0 THEN  COALESCE( COALESCE(ar.balanceAmount, 0.00) + SUM(COALESCE(act.amount,0.00)*(-1)),COALESCE(ar.balanceAmount,0.00))ELSE COALESCE(ar.balanceAmount, 0.00) END AS balanceAmount ";
		} else {
			queryStrForBalanceAmtCrDr = " CASE WHEN DATEDIFF(:asOnDate, :systemDate) !=0 THEN  COALESCE( COALESCE(-ar.balanceAmount, 0.00) + SUM(COALESCE(-act.amount,0.00)*(-1)),COALESCE(-ar.balanceAmount,0.00))ELSE COALESCE(-ar.balanceAmount, 0.00) END AS balanceAmount ";
		}
		queryStrForExtraDate = inputForBillsPendingMoreThanDaysVM.getAsOnDate().plusDays(1);
		systemDate = inputForBillsPendingMoreThanDaysVM.getSystemDate();

		sb.append(" SELECT  ar.accountCode AS accountCode, " + " am.bsgroupcode AS bsgroupcode, "
				+ " am.entrygroupcode AS entrygroupcode, " + " ar.documentOwnCode AS docOwnCode, "
				+ " am.name AS accName, " + " CONCAT(ar.voucherSeries, '-', ar.voucherNo) AS docNo,  "
				+ " ar.description AS billDescription, " + " ar.dueDate AS dueDate, "
				+ " DATEDIFF(:asOnDate, ar.documentDate) AS pendingDays, " + queryStrForBalanceAmtCrDr
				+ " FROM " + " AccountsReferences ar "

				+ " LEFT JOIN AccountsReferenceAdjustment ad "
				+ " ON ad.tenantCode=ar.tenantCode AND ad.compcode=ar.compCode AND ad.referenceOwnCode = ar.ownCode "
				+ " AND ad.finYearCode=:finYearCode "

				+ " JOIN AccountsMaster am "
				+ "  ON am.id.compCode=ar.compCode AND am.id.tenantCode=ar.tenantCode AND am.id.masterCode=ar.accountCode "

				+ "  LEFT JOIN AccountsTransaction act "
				+ "  ON act.compCode = ad.compcode " + "   AND act.tenantCode = ad.tenantCode "
				+ "  AND act.accEntryType=1 " + "  AND act.ownCode = ad.transactionOwnCode "
				+ "  AND act.documentDate BETWEEN :queryStrForExtraDate "
				+ "  AND " + "  :systemDate AND act.finYearCode=ad.finYearCode "
				+ "   WHERE ar.tenantCode =:tenantCode "
				+ " AND ar.compCode =:compCode And ar.cancelFlag = 0");

		if ("1".equals(inputForBillsPendingMoreThanDaysVM.getCrOrDt())) {
			sb.append(" AND ar.crDr ='D' ");
		} else {
			sb.append(" AND ar.crDr ='C' ");
		}

		if (inputForBillsPendingMoreThanDaysVM.getbGrenGrAc()>0) {
			if ("1".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				sb.append(" AND am.bsgroupcode IN (:groupList) ");
			} else if ("2".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				sb.append(" AND am.entrygroupcode IN (:groupList) ");
			} else {
				sb.append(" AND am.id.masterCode=:accountCode ");
			}
		}

		sb.append(" AND ar.documentDate <=:asOnDate " + queryStrForPendDays
				+ " GROUP BY  ar.ownCode " + BALANCE_AS_ON_DATE_ABOVE_ZERO + " ORDER BY am.name ASC,ar.dueDate DESC ");

		Query hqlQuery = accountingDataRepository.createQuery(sb.toString());

		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("asOnDate", inputForBillsPendingMoreThanDaysVM.getAsOnDate());
		hqlQuery.setParameter("queryStrForExtraDate", queryStrForExtraDate);
		hqlQuery.setParameter("systemDate", systemDate);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());

		// Hibernate applies the window to the grouped, ordered result: page 3 with 20 rows a page
		// gives offset 40 and returns rows 41 to 60.
		hqlQuery.setFirstResult(offset);
		hqlQuery.setMaxResults(limitOfRecordsForOnePage);

		if (inputForBillsPendingMoreThanDaysVM.getPendingDays() > 0) {
			hqlQuery.setParameter("pendingDays", inputForBillsPendingMoreThanDaysVM.getPendingDays());

		}

		List<Integer> groupList = new ArrayList();
		if (inputForBillsPendingMoreThanDaysVM.getbGrenGrAc()>0) {
			if ("1".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup",
						inputForBillsPendingMoreThanDaysVM.getbGrenGrAc(), 0);
								hqlQuery.setParameterList("groupList", groupList);
			} else if ("2".equals(inputForBillsPendingMoreThanDaysVM.getMasterChoice())) {
				groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup",
						inputForBillsPendingMoreThanDaysVM.getbGrenGrAc(), 0);
								hqlQuery.setParameterList("groupList", groupList);
			} else {
				hqlQuery.setParameter("accountCode", inputForBillsPendingMoreThanDaysVM.getbGrenGrAc());
			}
		}

		hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputForBillsPendingMoreThanDaysVM.class));

		List<OutputForBillsPendingMoreThanDaysVM> result = new ArrayList<OutputForBillsPendingMoreThanDaysVM>();

		result = hqlQuery.list();
		return result;
	}

	/**
	 * Expects the rows of one account code to be adjacent; otherwise the account is split into
	 * several runs, each numbered and totalled on its own. Rows are changed in place and the same
	 * list is returned. An empty list fails at get(0) with IndexOutOfBoundsException.
	 */
	@Override
	public List<OutputForBillsPendingMoreThanDaysVM> getSrNoAndTotal(
			List<OutputForBillsPendingMoreThanDaysVM> objList) {
		long prevrecord = 0;
		prevrecord = objList.get(0).getAccountCode();
		BigDecimal totalAmount = BigDecimal.ZERO;
		int srNo = 1;
		int length = objList.size();
		for (int i = 0; i < length; i++) {
			// Same account as the previous row: the name is blanked so it shows only on the
			// account's first row, the serial number continues, and the balance joins the running
			// total. Row 0 always takes this branch, since prevrecord starts at its code, and it
			// keeps its name.
			if (objList.get(i).getAccountCode() == prevrecord) {
				if (i != 0) {
					objList.get(i).setAccName("");
				}
				objList.get(i).setSrNo(srNo);

				srNo++;
				totalAmount = totalAmount.add(objList.get(i).getBalanceAmount());
			} else {
				// A new account restarts numbering at 1 and the running total at this row's
				// balance, and keeps its name.
				totalAmount = BigDecimal.ZERO;
				srNo = 1;
				objList.get(i).setSrNo(srNo);
				srNo++;
				totalAmount = objList.get(i).getBalanceAmount();
			}
			prevrecord = objList.get(i).getAccountCode();
			// The running total is written only on the last row of each run of equal codes, before
			// a change of code or on the list's last row. Example: codes 5, 5, 7 with balances 10,
			// 20, 40 give srNo 1, 2, 1, names kept on rows 0 and 2, and totalAmount 30 on row 1
			// and 40 on row 2.
			if (length - 1 > i && objList.get(i).getAccountCode() != objList.get(i + 1).getAccountCode()) {
				objList.get(i).setTotalAmount(totalAmount);
			}
			if (length - 1 == i) {
				objList.get(i).setTotalAmount(totalAmount);
			}
		}
		return objList;
	}

	/**
	 * Adds every row's balanceAmount, and the totalAmount of only the rows that carry one; after
	 * getSrNoAndTotal those are the last row of each account, so both sums come to the same
	 * figure. An empty list gives two zeros, and a null balanceAmount makes BigDecimal.add throw
	 * NullPointerException.
	 */
	@Override
	public Map<String, Object> getGrandTotal(List<OutputForBillsPendingMoreThanDaysVM> obj) {
		BigDecimal balanceTotal = BigDecimal.ZERO;
		BigDecimal grandTotal = BigDecimal.ZERO;
		for (int i = 0; i < obj.size(); i++) {

			balanceTotal = balanceTotal.add(obj.get(i).getBalanceAmount());

			if (obj.get(i).getTotalAmount() != null) {
				grandTotal = grandTotal.add(obj.get(i).getTotalAmount());
			}
		}
		// The keys are the row property names, with "Total" in the srNo slot, giving a map shaped
		// like a report row.
		Map<String, Object> map1 = new HashMap<String, Object>();

		map1.put("balanceAmount", balanceTotal);
		map1.put("totalAmount", grandTotal);
		map1.put("srNo", "Total");
		return map1;

	}
	
	/**
	 * Copies each recognised key into a new input VM, and a missing key leaves that field as the
	 * new VM has it. A key present with a null value throws NullPointerException on toString, and
	 * a non-numeric bGrenGrAc or pendingDays throws NumberFormatException. Dates go through
	 * dateUtility.getLocalDateFormattedString and must be in the format it parses.
	 */
	@Override
	  public InputForBillsPendingMoreThanDaysVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {

	    InputForBillsPendingMoreThanDaysVM input = new InputForBillsPendingMoreThanDaysVM();

	    if (extraRequestParams.containsKey("crOrDt")) {
	      String crOrDt = extraRequestParams.get("crOrDt").toString();
	      input.setCrOrDt(crOrDt);
	    }
	    if (extraRequestParams.containsKey("masterChoice")) {
	      String masterChoice = extraRequestParams.get("masterChoice").toString();
	      input.setMasterChoice(masterChoice);
	    }

	    if (extraRequestParams.containsKey("masterChoiceName")) {
	      String masterChoiceName = extraRequestParams.get("masterChoiceName").toString();
	      input.setMasterChoiceName(masterChoiceName);
	    }

	    if (extraRequestParams.containsKey("bGrenGrAc")) {
	      int bGrenGrAc = Integer.parseInt(extraRequestParams.get("bGrenGrAc").toString());
	      input.setbGrenGrAc(bGrenGrAc);
	    }

	    if (extraRequestParams.containsKey("bGrenGrAcName")) {
	      String bGrenGrAcName = extraRequestParams.get("bGrenGrAcName").toString();
	      input.setbGrenGrAcName(bGrenGrAcName);
	    }
	    if (extraRequestParams.containsKey("asOnDate")) {
	      LocalDate asOnDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("asOnDate").toString());
	      input.setAsOnDate(asOnDate);
	    }
	    if (extraRequestParams.containsKey("systemDate")) {

	      LocalDate systemDate =
	          dateUtility.getLocalDateFormattedString(extraRequestParams.get("systemDate").toString());
	      input.setSystemDate(systemDate);
	    }

	    if (extraRequestParams.containsKey("pendingDays")) {
	      int pendingDays = Integer.parseInt(extraRequestParams.get("pendingDays").toString());
	      input.setPendingDays(pendingDays);
	    }

	    return input;
	  }

}
