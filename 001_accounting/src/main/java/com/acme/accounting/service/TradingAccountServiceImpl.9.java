package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class }, readOnly = true)
	public List<Map<String, Object>> getMonthDatewiseTrading(Map<String, Object> map,
			boolean flagForDatewise, String month, String year) {
		String incomeAccountName = "";
		String expAccountName = "";
		Date monthStartDt = null;
		String lastMonthDate = null;
		String monthStartDate = null;
		int mainGrpCode = (Integer) map.get("mainGrpCode");
		boolean flagForFrmDt = false;
		boolean flagForToDt = false;

		List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("expAndIncome");
		Map<String, Object> input = (Map<String, Object>) map.get("inputs");
		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		LocalDate lastMonthD = null;
		LocalDate monthStartD = null;
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(input.get("fromDate").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(input.get("toDate").toString());
		// In date-wise mode the month is given as "1" to "12"; any other value leaves
		// monthStartDate null and the parse below fails.
		if (flagForDatewise) {
			// if monthwise no then get the For this particular month's first day date
			if (month.equals("1")) {
				monthStartDate = "01/01/" + year;
			} else if (month.equals("2")) {
				monthStartDate = "01/02/" + year;

			} else if (month.equals("3")) {
				monthStartDate = "01/03/" + year;

			} else if (month.equals("4")) {
				monthStartDate = "01/04/" + year;

			} else if (month.equals("5")) {
				monthStartDate = "01/05/" + year;

			} else if (month.equals("6")) {
				monthStartDate = "01/06/" + year;
			}

			else if (month.equals("7")) {
				monthStartDate = "01/07/" + year;
			} else if (month.equals("8")) {
				monthStartDate = "01/08/" + year;
			}

			else if (month.equals("9")) {
				monthStartDate = "01/09/" + year;
			}

			else if (month.equals("10")) {
				monthStartDate = "01/10/" + year;

			}

			else if (month.equals("11")) {
				monthStartDate = "01/11/" + year;

			}

			else if (month.equals("12")) {
				monthStartDate = "01/12/" + year;

			}

			try {
				// A parse failure is only printed, leaving monthStartDt null, which then fails in
				// cal.setTime below.
				monthStartDt = new SimpleDateFormat("dd/MM/yyyy").parse(monthStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// trying to get last date for this date
			Calendar cal = Calendar.getInstance();
			cal.setTime(monthStartDt);
			// getActualMaximum accounts for month length and leap years, e.g. month 2 of 2024
			// gives 29.
			cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

			Date lastDayOfTheMonth = cal.getTime();
			int month1 = Integer.parseInt(month);
			// Months below 10 are zero-padded so the string matches dd/MM/yyyy, e.g. "29/02/2024";
			// the day is always 28 or more so it needs no padding.
			if (month1 < 10) {
				lastMonthDate = lastDayOfTheMonth.getDate() + "/" + "0" + month + "/" + year;
			} else {
				lastMonthDate = lastDayOfTheMonth.getDate() + "/" + month + "/" + year;
			}

		}
		StringBuilder queryStr = new StringBuilder();
		// HSQL START.
		queryStr.append(" SELECT ")
				.append(" A.id.masterCode AS masterCode, ")
				.append(" CONCAT(AccBal.voucherSeries,'-',AccBal.voucherNo) AS voucherNo, ").append("")
				.append(" A.entrygroupcode AS entrygrpCode, ").append(" AccBal.voucherMasterCode AS voucherMasterCode, ")
				.append(" MONTH(AccBal.documentDate) AS month, ")
				.append(" YEAR(AccBal.documentDate) AS year, ")
				.append(" CONCAT(MONTHNAME(AccBal.documentDate),'-',YEAR(AccBal.documentDate)) AS monthYr, ").append("")
				.append(" CONCAT(MONTH(AccBal.documentDate),'',YEAR(AccBal.documentDate)) AS monthYear, ")
				.append(" AccBal.documentDate AS date, ").append(" DAYNAME(AccBal.documentDate) AS day, ")
				.append(" COALESCE(A.bsgroupcode, 0) AS accountGroup, ");
		for (int i = 0; i < list.size(); i++) {
			// The weight type chooses which quantity column (qty1 to qty4) is summed for this
			// income/expense pair; any other value stops the whole report with an AcmeException.
			int wtType = (Integer) list.get(i).get("wtType");
			String wtTypeStr = "";
			if (wtType == 1) {
				wtTypeStr = " AccBal.qty1 ";
			} else if (wtType == 2) {
				wtTypeStr = " AccBal.qty2 ";
			} else if (wtType == 3) {
				wtTypeStr = " AccBal.qty3 ";
			} else if (wtType == 4) {
				wtTypeStr = " AccBal.qty4 ";
			} else {
				throw new AcmeException(
						"Weight Type Is Not Present Against Group." + "Please Select Weight Type From Trading Settings.");
			}
			boolean incomeFlag = (boolean) list.get(i).get("incomeIsStockAccount");
			if (incomeFlag != true) {
				int incomeAccountCode = (int) list.get(i).get("incomeAccountCode");
				incomeAccountName = list.get(i).get("incomeAccountName").toString();
				int incomeEntryGroupCode = (int) list.get(i).get("incomeEntryGroupCode");
				// Each non-stock income account adds two columns with the same sum, one aliased by
				// entry group code and one by list position, so callers can look the value up
				// either way; two list entries sharing an income entry group code would give
				// duplicate income_ aliases.
				queryStr.append("  coalesce(SUM(CASE WHEN A.entrygroupcode =" + incomeEntryGroupCode
						+ " AND A.id.masterCode=" + incomeAccountCode + " THEN " + wtTypeStr
						+ " ELSE 0.000 END ),0.000)AS income_" + incomeEntryGroupCode + ", ")

						.append("  coalesce(SUM(CASE WHEN A.entrygroupcode =" + incomeEntryGroupCode
								+ " AND A.id.masterCode=" + incomeAccountCode + " THEN " + wtTypeStr
								+ " ELSE 0.000 END ),0.000)AS income" + i + ",");
			}
			boolean expFlag = (boolean) list.get(i).get("expIsStockAccount");
			if (expFlag != true) {
				int expAccountCode = (int) list.get(i).get("expAccountCode");
				expAccountName = list.get(i).get("expAccountName").toString();
				int expEntryGroupCode = (int) list.get(i).get("expEntryGroupCode");
				// Only non-stock expense accounts get a column, so the exp<i> aliases can have
				// gaps where an entry is a stock account.
				queryStr.append(" coalesce(SUM(CASE WHEN A.entrygroupcode =" + expEntryGroupCode + " AND A.id"
						+ ".masterCode=" + expAccountCode + "THEN" + wtTypeStr
						+ " ELSE 0.000 END ),0.000)AS exp" + i + ", ");
			}
		}

		// Every select item above ends with a comma, so this netWt column must stay last before
		// FROM to keep the select list well formed.
		queryStr.append(" ABS(AccBal.qty3)  AS netWt ").append(" FROM ").append(" AccountsTransaction AccBal ")
				.append(" JOIN  AccountsMaster A ")
				.append(" ON AccBal.accountCode = A.id.masterCode ")
				.append(" AND AccBal.compCode = A.id.compCode ")
				.append(" AND AccBal.tenantCode = A.id.tenantCode ")
				.append(" JOIN AccountsBsGroup B  ")
				.append(" ON A.bsgroupcode = B.id.masterCode ")

				.append(" AND A.id.compCode = B.id.compCode ")
				.append(" AND A.id.tenantCode=B.id.tenantCode ")
				.append(" WHERE A.bsgroupcode=:mainGrpCode ")
				.append(" AND A.id.compCode =:compCode  ")
				.append(" AND A.id.tenantCode =:tenantCode  ")
				.append(" AND AccBal.cancelflag <> 1 ")
				.append(" AND AccBal.documentDate BETWEEN :fromDate AND :toDate AND AccBal.voucherTypeCode not in(22,23) ")

				.append(" And AccBal.finYearCode =:finYearCode ");

		/******************** HSQL END. **********/
		if (locationCode != 0) {
			// When a location is given, the filter covers that location and every child location;
			// location code 0 means no location filter at all.
			queryStr.append(" AND AccBal.locationCode IN (:subLocationList) ");
		}
		// Date-wise mode yields one row per document date inside the selected month; otherwise
		// rows are grouped per calendar month across the whole from/to range.
		if (flagForDatewise) {
			queryStr.append("  GROUP BY AccBal.documentDate ");
		} else {
			queryStr.append(" GROUP BY YEAR(AccBal.documentDate),MONTH(AccBal.documentDate) ");
		}
		queryStr.append(" ORDER BY A.bsgroupcode, ").append(" A.name, ").append(" YEAR(AccBal.documentDate), ")
				.append(" MONTH(AccBal.documentDate) ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());

		hqlQuery.setParameter("mainGrpCode", mainGrpCode);
		// The financial year comes from the current tenant identity, so only transactions of the
		// firm's active financial year are counted regardless of the date range.
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());

		if (locationCode != 0) {
			// The parameter list must be bound only under the same condition that appended
			// :subLocationList, otherwise binding fails for an unknown parameter.
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (flagForDatewise) {
			// lastMonthDate and monthStartDate are built as dd/MM/yyyy strings above, so they are
			// parsed back with the same utility used for the input dates.
			lastMonthD = dateUtility.getLocalDateFormattedString(lastMonthDate);
			monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
			// date between operator.
			// clamp the month's range to the requested from/to dates
			if (Integer.parseInt(month) == fromDate.getMonthValue()) {
				if (fromDate.isAfter(monthStartD)) {
					hqlQuery.setParameter("fromDate", fromDate);
					flagForFrmDt = true;
				} else {
					hqlQuery.setParameter("fromDate", monthStartD);
					flagForFrmDt = true;
				}

			}
			if (Integer.parseInt(month) == toDate.getMonthValue()) {
				if (toDate.isBefore(lastMonthD)) {
					hqlQuery.setParameter("toDate", toDate);
					flagForToDt = true;
				} else {
					hqlQuery.setParameter("toDate", lastMonthD);
					flagForToDt = true;
				}
			}
			// Both flags ensure each date parameter is bound exactly once, falling back to the
			// month's first or last day when the month is not at an edge of the requested range.
			if (!flagForFrmDt) {
				hqlQuery.setParameter("fromDate", monthStartD);
			}
			if (!flagForToDt) {
				hqlQuery.setParameter("toDate", lastMonthD);
			}
		} else {
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
		}
		// Each row is returned as a map keyed by the HQL aliases, such as income_<code>,
		// income<i>, exp<i> and netWt.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class }, readOnly = true)
	public List<Map<String, Object>> getDaywiseTrading(Map<String, Object> map, String date, boolean flagForDetailTrans,
			String month, String year) {

		int mainGrpCode = (Integer) map.get("mainGrpCode");
		Date monthStartDt = null;
		String monthStartDate = null;
		String lastMonthDate = null;
		LocalDate lastMonthD = null;
		LocalDate monthStartD = null;
		List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("expAndIncome");
		String incomeAccountName = "";
		String expAccountName = "";
		LocalDate selectedDate = null;
		// With flagForDetailTrans false, the query covers the single given date; with it true, the
		// whole requested from/to range is used.
		if (!flagForDetailTrans) {
			selectedDate = dateUtility.getLocalDateFormattedString(date);
		}
		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		Map<String, Object> input = (Map<String, Object>) map.get("inputs");

		LocalDate fromDate = dateUtility.getLocalDateFormattedString(input.get("fromDate").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(input.get("toDate").toString());
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		if (flagForDetailTrans) {
			// if monthwise no then get the For this particular month's first day date
			if (month.equals("1")) {
				monthStartDate = "01/01/" + year;
			} else if (month.equals("2")) {
				monthStartDate = "01/02/" + year;

			} else if (month.equals("3")) {
				monthStartDate = "01/03/" + year;

			} else if (month.equals("4")) {
				monthStartDate = "01/04/" + year;

			} else if (month.equals("5")) {
				monthStartDate = "01/05/" + year;

			} else if (month.equals("6")) {
				monthStartDate = "01/06/" + year;
			}

			else if (month.equals("7")) {
				monthStartDate = "01/07/" + year;
			} else if (month.equals("8")) {
				monthStartDate = "01/08/" + year;
			}

			else if (month.equals("9")) {
				monthStartDate = "01/09/" + year;
			}

			else if (month.equals("10")) {
				monthStartDate = "01/10/" + year;

			}

			else if (month.equals("11")) {
				monthStartDate = "01/11/" + year;

			}

			else if (month.equals("12")) {
				monthStartDate = "01/12/" + year;

			}

			try {
				monthStartDt = new SimpleDateFormat("dd/MM/yyyy").parse(monthStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// trying to get last date for this date
			Calendar cal = Calendar.getInstance();
			cal.setTime(monthStartDt);
			cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

			Date lastDayOfTheMonth = cal.getTime();
			int month1 = Integer.parseInt(month);
			if (month1 < 10) {
				lastMonthDate = lastDayOfTheMonth.getDate() + "/" + "0" + month + "/" + year;
			} else {
				lastMonthDate = lastDayOfTheMonth.getDate() + "/" + month + "/" + year;
			}

		}
		StringBuilder queryStr = new StringBuilder();
		queryStr.append(" SELECT ")
				.append(" CONCAT(AccBal.documentSeries,'-',AccBal.docNo) AS docNo, ")
				.append("  AccBal.documentOwnCode AS docOwnCode, ")
				.append(" CONCAT(AccBal.voucherSeries,'-',AccBal.voucherNo) AS voucherNo, ")
				.append(" A.entrygroupcode AS entrygrpCode, ")
				.append(" MONTH(AccBal.documentDate) AS month, ")
				.append(" YEAR(AccBal.documentDate) AS year, ")
				.append(" AccBal.voucherMasterCode AS voucherMasterCode, ")
				.append(" CONCAT(MONTHNAME(AccBal.documentDate),'-',YEAR(AccBal.documentDate)) AS monthYr, ")
				.append(" AccBal.documentDate AS date, ")
				.append(" CONCAT(MONTH(AccBal.documentDate),'',YEAR(AccBal.documentDate)) AS monthYear, ")
				.append(" DAYNAME(AccBal.documentDate) AS DAY, ")
				.append(" COALESCE(A.bsgroupcode, 0) AS accountGroup, ");
		for (int i = 0; i < list.size(); i++) {
			// Unlike the monthly query, an unknown weight type here does not throw; wtTypeStr
			// stays empty, and type 5 yields a constant zero column.
			int wtType = (int) list.get(i).get("wtType");
			String wtTypeStr = "";

			if (wtType == 1) {

				wtTypeStr = " AccBal.qty1 ";
			} else if (wtType == 2) {
				wtTypeStr = " AccBal.qty2 ";

			} else if (wtType == 3) {
				wtTypeStr = " AccBal.qty3 ";
			} else if (wtType == 4) {
				wtTypeStr = " AccBal.qty4 ";
			} else if (wtType == 5) {
				wtTypeStr = " 0.000 ";
			}

			boolean incomeFlag = (boolean) list.get(i).get("incomeIsStockAccount");
			if (incomeFlag != true) {
				int incomeAccountCode = (int) list.get(i).get("incomeAccountCode");
				incomeAccountName = list.get(i).get("incomeAccountName").toString();
				int incomeEntryGroupCode = (int) list.get(i).get("incomeEntryGroupCode");
				// No SUM and no GROUP BY in this query, so every transaction comes back as its own
				// row with the chosen quantity in the matching column and 0.000 elsewhere.
				queryStr.append("  coalesce((CASE WHEN A.entrygroupcode =" + incomeEntryGroupCode
						+ " AND A.id.masterCode=" + incomeAccountCode + " THEN " + wtTypeStr
						+ " ELSE 0.000 END ),0.000)AS income_" + incomeEntryGroupCode + ", ")

						.append("  coalesce((CASE WHEN A.entrygroupcode =" + incomeEntryGroupCode
								+ " AND A.id.masterCode=" + incomeAccountCode + " THEN " + wtTypeStr
								+ " ELSE 0.000 END ),0.000)AS income" + i + ", ");
			}
			boolean expFlag = (boolean) list.get(i).get("expIsStockAccount");
			if (expFlag != true) {
				int expAccountCode = (int) list.get(i).get("expAccountCode");
				expAccountName = list.get(i).get("expAccountName").toString();
				int expEntryGroupCode = (int) list.get(i).get("expEntryGroupCode");
				queryStr.append(" coalesce((CASE WHEN A.entrygroupcode =" + expEntryGroupCode
						+ " AND A.id.masterCode=" + expAccountCode + "THEN" + wtTypeStr
						+ " ELSE 0.000 END ),0.000)AS exp" + i + ", ");
			}
		}

		queryStr.append(" (AccBal.qty3) AS netWt ").append(" FROM ")

				.append(" AccountsTransaction AccBal ").append(" JOIN  AccountsMaster A ").append(
						" ON AccBal.accountCode = A.id.masterCode ")
				.append(" AND AccBal.compCode = A.id.compCode ").append(
						" AND AccBal.tenantCode = A.id.tenantCode ")
				.append(" JOIN AccountsBsGroup B  ").append(
						" ON A.bsgroupcode = B.id.masterCode ")
				.append(" AND A.id.compCode = B.id.compCode ")
				.append(" AND A.id.tenantCode=B.id.tenantCode ")
				.append(" WHERE A.bsgroupcode=:mainGrpCode ")
				.append(" AND A.id.compCode =:compCode ").append(" AND A.id.tenantCode =:tenantCode  ")
				.append(" AND AccBal.cancelflag <> 1 AND AccBal.voucherTypeCode not in(22,23) ")

				.append(" and AccBal.finYearCode =:finYearCode ");

		/******************** HSQL END. **********/
		
		queryStr.append(" AND AccBal.documentDate BETWEEN :fromDate  AND :toDate ");

		if (locationCode != 0) {
			queryStr.append(" AND AccBal.locationCode IN (:subLocationList) ");
		}
		queryStr.append(" ORDER BY A.bsgroupcode, ").append(" A.name  ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());

		hqlQuery.setParameter("mainGrpCode", mainGrpCode);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		if (locationCode != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		// date between operator.
		if (flagForDetailTrans) {
			// These month bounds are computed but only the requested fromDate and toDate are bound
			// in detail mode.
			lastMonthD = dateUtility.getLocalDateFormattedString(lastMonthDate);
			monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);

		} else {
			// The same date is bound to both ends, so BETWEEN matches only that one day.
			hqlQuery.setParameter("fromDate", selectedDate);
			hqlQuery.setParameter("toDate", selectedDate);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;

	}

}
