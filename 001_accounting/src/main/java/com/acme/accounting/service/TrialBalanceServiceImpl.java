/*
 * Builds trial balance reports for the current tenant and company from the ledger rows in
 * AccountsTransaction and the AccountsBsGroup and LocationMaster masters.
 * getAndInsertTrialBalanceDetails calls a stored procedure with a report id. The paging, count and
 * total methods read AllReportResults rows filtered by that same id, tenant and company. Signed
 * opening and closing amounts are split by manageOpeCloInList into separate debit and credit
 * columns, with negative amounts going to credit. Filters on an account group or location are
 * widened to that node and its descendants through getChilds before they enter the query.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.ExpressionWrapper;
import com.acme.common.data.model.Filter;
import com.acme.common.data.model.FilterOn;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.utility.ValidatorService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TrialBalanceServiceImpl extends BaseTransactionServiceForAccount implements TrilBalanceService {

	/**
	 * Set once by the constructor and used by every query method to build queries and to read the
	 * tenant and company codes.
	 */
	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;
	@Autowired
	private ListUtilities listUtility;
	@Autowired
	private VoucherTypeService voucherMaster;

	/**
	 * The repository and date utility come in through the constructor, while the list utility and
	 * voucher service are injected into their fields.
	 */
	@Autowired
	public TrialBalanceServiceImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility) {

		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;

	}

	/**
	 * Calls the stored procedure that populates the trial balance data
	 * @return totals of the trial balance result
	 */
	@Override
	@Transactional(transactionManager = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public Map<String, Object> getAndInsertTrialBalanceDetails(RequestData requestData, String reportID) {

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		// Request values arrive untyped in this map; the keys below are checked for presence by
		// ValidatorService.
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add("locationCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		String receivedReportID = (String) extraRequestParam.get("reportID");
		// The cast unboxes the value, so locationCode must be stored as an Integer.
		int locationCode = (int) extraRequestParam.get("locationCode");
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		LocalDate fromDate = null;
		LocalDate toDate = null;
		// Both dates are parsed from the text form of the request value, and toDate is then passed
		// through getLocalDateWithMaximumValues before it is used as the upper bound.
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		TenantIdentity tIdentity =  accountingDataRepository.getTenantIdentity();
		requestData.getFilter();
		// The procedure arguments, in order, are location, from date, to date, company code,
		// tenant code, the bound report id and the firm financial-year id. The dates are written
		// as quoted LocalDate.toString values, such as '2023-04-01'.
		Query exQuery = accountingDataRepository.createSQLQuery("CALL trail_balance_report_data(" + locationCode + ",'" + fromDate + "','" + toDate + "',"
		+ tIdentity.getCompCode() + "," + tIdentity.getTenantCode() + ",:reportID,"
		+tIdentity.getFirmFinYearId()+ ")");
		exQuery.setParameter("reportID", reportID);
		
		// Each result row becomes a map keyed by its column alias, which is the shape that
		// manageOpeCloInList and getTotalsOfReportResult read.
		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = exQuery.list();
		// The signed opening and closing values must be split into debit and credit columns before
		// totalling, so that the debit and credit columns can be totalled separately.
		List<Map<String, Object>> resultList1 = manageOpeCloInList(resultList);
		return listUtility.getTotalsOfReportResult(resultList1);
	}

	/**
	 * Changes each row map in place and returns the same list. A missing opening or closing key
	 * counts as zero. Values are parsed from their toString form, so any numeric type or numeric
	 * string is accepted, but non-numeric text makes BigDecimal throw NumberFormatException.
	 */
	public List<Map<String, Object>> manageOpeCloInList(List<Map<String, Object>> resultList) {
		for (Map<String, Object> map : resultList) {
			BigDecimal openingBalance = BigDecimal.ZERO;
			BigDecimal closingBalance = BigDecimal.ZERO;
			if (map.containsKey("opening")) {
				openingBalance = new BigDecimal(map.get("opening").toString());
			}
			if (map.containsKey("closing")) {
				closingBalance = new BigDecimal(map.get("closing").toString());
			}

			/*
			 * if value of opening is less than zero means its credit otherwise debit.
			 */
			if (openingBalance.signum() < 0) {
				map.put("openingCredit", openingBalance.abs());
				map.put("openingDebit", 0.0);
			} else {
				map.put("openingCredit", 0.0);
				map.put("openingDebit", openingBalance);
			}
			
			
			/*
			 * if value of closing is less than zero means its credit otherwise debit.
			 */
			if (closingBalance.signum() < 0) {
				map.put("closingCredit", closingBalance.abs());
				map.put("closingDebit", 0.0);
			}

			else {
				map.put("closingCredit", 0.0);
				map.put("closingDebit", closingBalance);

			}
		}
		return resultList;

	}

	/**
	 * This method gives the credit and debit of the selected account grouped by voucher
	 * 
	 * @param requestData
	 * @return
	 */
	@Override
	public List<Map<String, Object>> getselectedAccountsVocuherDetails(RequestData requestData) {

		// Returns one row per voucher master code for a single account in the date range, with
		// credit and debit totals.
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();

		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add("locationCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");
		keysToValidateList.add("accountCode");

		int locationCode = (int) extraRequestParam.get("locationCode");
		int accountCode = (int) extraRequestParam.get("accountCode");
		
		// Expands the location to itself and its descendants. The list is bound only when
		// locationCode is not 0, and 0 means every location with no clause added.
		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
		String locationClause;
		if (locationCode != 0) {
			locationClause = " and acc.locationCode in (:locationCodesList)";
		} else {
			locationClause = "";
		}
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		


		LocalDate fromDate = null;
		LocalDate toDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		TenantIdentity tIdentity =  accountingDataRepository.getTenantIdentity();
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(450);
		// Negative amounts are summed as positive credits and positive amounts as debits, so a row
		// with amounts -40 and 100 gives credit 40 and debit 100. Because grouping is on voucher
		// type and master code together, the same master code under two types gives two rows.
		hqlDayWiseQueryBuilder.append(" SELECT acc.voucherMasterCode AS voucherMasterCode, "
				+ "SUM(CASE WHEN acc.amount < 0  THEN abs(acc.amount) ELSE 0.00 END) AS credit, "
				+ "SUM(CASE WHEN acc.amount > 0  THEN acc.amount ELSE 0.00 END) AS debit "
				+ "from AccountsTransaction acc "
				+ "where acc.tenantCode = :tenantCode and acc.compCode = :compCode and acc.accountCode = :accountCode and acc.documentDate between :fromDate and :toDate")
				.append(locationClause + " group by acc.voucherTypeCode,acc.voucherMasterCode");

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		hqlQuery.setParameter("tenantCode", tIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tIdentity.getCompCode());
		// The parameter list is bound only when the clause that names it was appended, because
		// Hibernate rejects a value for a parameter the query does not contain.
		if (locationCode != 0) {
			hqlQuery.setParameterList("locationCodesList", locationsList);
		}
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	@Override
	public List<Map<String, Object>> getBranchwiseBifurcation(RequestData requestData) {

		// Returns one row per branch for a single account, with opening, closing, credit and debit
		// sums. This query has no location filter.
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();

		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");
		keysToValidateList.add("accountCode");
		
		int accountCode = (int) extraRequestParam.get("accountCode");
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);
		LocalDate fromDate = null;
		LocalDate toDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		TenantIdentity tIdentity =  accountingDataRepository.getTenantIdentity();
		// Opening sums every amount dated before fromDate, closing sums every amount up to toDate,
		// and credit and debit cover only the range itself. Locations are joined on company,
		// tenant and master code, and rows are grouped by the location's branchCode.
		String hqlDayWiseQueryBuilder = " SELECT "
					                  + "l.name AS location, "
		                              + " SUM(CASE WHEN acc.documentDate <  :fromDate  THEN acc.amount ELSE 0 END) AS opening, "
		                              + "SUM(CASE WHEN acc.documentDate <= :toDate THEN acc.amount ELSE 0 END) AS closing, "
		                              + "SUM(CASE WHEN acc.documentDate BETWEEN :fromDate AND :toDate "
		                              + " AND acc.amount < 0  THEN acc.amount ELSE 0.00 END) AS credit,  "
		                              + "SUM(CASE WHEN acc.documentDate  BETWEEN :fromDate AND :toDate "
		                              + " AND acc.amount > 0  THEN acc.amount ELSE 0.00 END) AS debit  "
		                              + "from AccountsTransaction acc "                                                                                                  
		                              + "left JOIN LocationMaster l ON acc.compCode = l.id.compCode AND acc.tenantCode = l.id.tenantCode "
		                              + "AND l.id.masterCode = acc.locationCode "
		                              + "where acc.tenantCode = :tenantCode and acc.compCode  "
		                              + "= :compCode and acc.accountCode = :accountCode  group by l.branchCode";
		
		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder);
		hqlQuery.setParameter("tenantCode", tIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tIdentity.getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> resultList = hqlQuery.list();

		// The credit sum holds only negative amounts, so it is zero or below; abs turns -150 into
		// 150. The cast expects the SUM to come back as a BigDecimal.
		for (Map<String, Object> map : resultList) {
			BigDecimal credit = (BigDecimal) map.get("credit");
			map.put("credit", credit.abs());
		}

		return resultList;

	}

	@Override
	public List<Map<String, Object>> getTreeOfAccountGroup(RequestData requestData) {

		// Lists account groups for the tenant and company, optionally limited to one group and its
		// descendants.
		TenantIdentity tIdentity =  accountingDataRepository.getTenantIdentity();
		List<Map<String, Object>> accountGroupList = new ArrayList<Map<String, Object>>();
		List<Filter> filter = requestData.getFilter();
		String filterClause = "";
		if (filter != null) {
			for (Filter curFilter : filter) {
				String tempFilterOn = curFilter.getOn();
				String tempFilterValueOne = curFilter.getVal1();
				String tempFilterValueTwo = curFilter.getVal2();
				String tempOperVal = curFilter.getOper();
				// Only the accountGroup filter is acted on. If it appears more than once, the last
				// occurrence replaces the clause.
				if (tempFilterOn.equalsIgnoreCase("accountGroup")) {

					int groupCode = Integer.parseInt(tempFilterValueOne);
					List<Integer> bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, groupCode, 0);
					// List.toString gives text such as "[3, 7, 9]", and removing the brackets
					// leaves "3, 7, 9" for the in-list.
					String str1 = bsGroupList.toString();
					str1 = str1.substring(1, str1.length() - 1);
					filterClause = " and a.id.masterCode  in(" + str1 + ")";

				}
			}
		}

		StringBuilder sqlQuery = new StringBuilder();
		// Rows are ordered by levelNo and then by name.
		sqlQuery.append(
				" Select "
						   + "a.id.masterCode AS masterCode,"
						   + "a.name AS name, "
						   + " a.parentCode As parentCode,"
						   + "a.levelNo AS levelNo "
						   + "FROM AccountsBsGroup a "
						   + " where "
						   + " a.id.compCode =:compCode "
						   + "and a.id.tenantCode =:tenantCode ").append(filterClause).append("ORDER BY a.levelNo,a.name");

		Query hqlQuery = accountingDataRepository.createQuery(sqlQuery.toString());
		hqlQuery.setParameter("tenantCode", tIdentity.getTenantCode());
		hqlQuery.setParameter("compCode",  tIdentity.getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// When no group matches, the empty list created above is returned.
		if (!hqlQuery.list().isEmpty()) {
			accountGroupList = hqlQuery.list();

		}
		return accountGroupList;
	}

	@Override
	public List<Map<String, Object>> getTrialBalanceDetailsAccordingToPagination(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}

		// Reads one page of rows stored under the report id. Column filters from filterOn and a
		// name prefix search are added to a single filter string, which is also used for the count
		// returned with the page.
		FilterOn filterOn = requestData.getFilterOn();
		Map<String, Object> extraRequestParam = requestData.getParams();
		String searchStr = "";
		if(extraRequestParam.containsKey("searchString")) {
			searchStr =(String)extraRequestParam.get("searchString");
		}else {
			searchStr = "";
		}
			
		Pagination pagination = requestData.getPg();
		int limitOfRecordsForOnePage = 0;
		int pageNo = 0;
		String filterStr = " ";
		if (pagination != null) {
			limitOfRecordsForOnePage = pagination.getLimit();
			pageNo = pagination.getOffset();
			// An offset of 1 is treated as 0. Other offsets go straight to setFirstResult, so they
			// are row indexes rather than page numbers.
			if (pageNo == 1) {

				pageNo = 0;
			}

		}

		String subGroupFilter = " ";
		if (filterOn != null) {
			List<ExpressionWrapper> filterList = filterOn.getExpLst();

			// Only name opens the parenthesis and only closingCredit closes it, with each column
			// filter in between ending in "or". The OR group is therefore well formed only when
			// the expression list starts with name and ends with closingCredit.
			for (ExpressionWrapper expressionWrapper : filterList) {
				String key = expressionWrapper.getExp().getName();
				// Quotes in the value are doubled, because the value is placed inside a quoted
				// like-pattern.
				String value = escapeLiteral(expressionWrapper.getExp().getValue());

				if (key.equals("name")) {

					filterStr = filterStr + "  and (field7 like '%" + value + "%' or ";

				} else if (key.equals("openingDebit")) {

					filterStr = filterStr + "field10  like '%" + value + "%' or ";

				} else if (key.equals("openingCredit")) {

					filterStr = filterStr + "field11  like '%" + value + "%' or ";

				} else if (key.equals("trasactionDebit")) {

					filterStr = filterStr + "field12  like '%" + value + "%' or ";
				} else if (key.equals("trasactionCredit")) {

					filterStr = filterStr + "field13 like '%" + value + "%' or " ;
				} else if (key.equals("closingDebit")) {

					filterStr = filterStr + "field14 like '%" + value + "%' or ";
				} else if (key.equals("closingCredit")) {

					filterStr = filterStr + "field15 like '%" + value + "%' ) ";
				} else if (key.equals("BSGroupCode")) {

					// The value must parse as an integer. A code of 0 or below adds no group
					// filter, and a positive code matches the group and all its descendants on
					// field8.
					int groupCodeValue = Integer.parseInt(value);
					
					if(groupCodeValue > 0) {
						List<Integer> bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, groupCodeValue,
						0);
						String listString = bsGroupList.toString();
						listString = listString.substring(1, listString.length() - 1);
						filterStr = filterStr + " and field8 in ( " + listString + ")";

					}
					
				}
			}
		}
		// The search is a case-insensitive prefix match on field7, so "cash" adds "and
		// upper(field7) like 'CASH%'".
		if(searchStr != "" && searchStr.length() > 0) {
			filterStr = filterStr + "and upper(field7) like '"+escapeLiteral(searchStr.toUpperCase())+"%'";
		}
		String reportID = (String) extraRequestParam.get("reportID");

		// Columns field6 to field13 of AllReportResults are read back under the aliases that
		// manageOpeCloInList and the formatter expect.
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(260);
		hqlDayWiseQueryBuilder
				.append("SELECT field6 AS  accountCode, "
						+ "field7 as name ,"
						+ "field8 AS groupCode,"
						+ "field9 AS groupName, "
						+ "field10 AS opening, "
						+ "field11 AS trasactionDebit, "
						+ "field12 AS trasactionCredit, "
						+ "field13 AS closing  from "
						+ "AllReportResults  where reportId =:reportID and tenantCode =:tenantCode and compCode =:compCode ")
				.append(filterStr);

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());

		// Paging is applied only when a Pagination object is present, and then at most 100 rows
		// are returned per call.
		if (pagination != null) {
			hqlQuery.setFirstResult(pageNo);
			hqlQuery.setMaxResults(100);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = hqlQuery.list();

		List<Map<String, Object>> resultList = manageOpeCloInList(list);
		
		String[] keys1 = { "name"};
		// Applies the list utility's formatting to the name value of each row.
		List<Map<String, Object>> finalList = listUtility.getListWithFormatedValueOfPassedKey(resultList, keys1);

		Map<String, Object> recordCount = new HashMap<String, Object>();
		// The count uses the same filter string without paging, so it reflects the whole filtered
		// set rather than the current page.
		long count = getRecordCount(reportID, filterStr);
		recordCount.put("RecordsCount", count);
		recordCount.put("filterStr", filterStr);
		// The last element of the returned list is a metadata map rather than a report row. Its
		// filterStr can be passed to getTraitBalTotalAfterFilter to total the same filtered set.
		finalList.add(recordCount);
		return finalList;

	}

	@Override
	public Map<String, Object> getTotalOfAccount(RequestData requestData) {
		// Returns the column totals of the stored report rows for one account group, optionally
		// narrowed by a name prefix search. Without filterOn it returns an empty map.
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();
		String searchStr = "";
		if(extraRequestParam.containsKey("searchString")) {
			searchStr =(String)extraRequestParam.get("searchString");
		}else {
			searchStr = "";
		}
		FilterOn filterOn = requestData.getFilterOn();
		Map<String, Object> listOfTotals = new LinkedHashMap<String, Object>();

		String subGroupFilter = " ";
		if (filterOn != null) {
			List<ExpressionWrapper> filterList = filterOn.getExpLst();

			// Every expression is read as a group code whatever its name. The last one decides
			// subGroupFilter, and a code of 0 means all groups.
			for (ExpressionWrapper expressionWrapper : filterList) {
				String groupCode = expressionWrapper.getExp().getValue();
				int groupCodeValue = Integer.parseInt(groupCode);
				List<Integer> bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, groupCodeValue, 0);
				String listString = bsGroupList.toString();
				listString = listString.substring(1, listString.length() - 1);
				if(groupCodeValue == 0) {
					subGroupFilter = "";
				}else {
					subGroupFilter = "and field8 in ( " + listString + ")";
				}
			}
			
			if(searchStr != "" && searchStr.length() > 0) {
				subGroupFilter = subGroupFilter + "and upper(field7) like '"+escapeLiteral(searchStr.toUpperCase())+"%'";
			}
			String reportID = (String) extraRequestParam.get("reportID");

			StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(275);
			// Unlike the paging query, these rows are totalled without manageOpeCloInList, so
			// openingDebit and closingDebit carry the raw signed field10 and field13 values.
			hqlDayWiseQueryBuilder
					.append("SELECT field6 AS  accountCode, "
							+ "field7 as name,"
							+ "field8 AS groupCode,"
							+ "field9 AS groupName, "
							+ "field10 AS openingDebit, "
							+ "field11 AS trasactionDebit, "
							+ "field12 AS trasactionCredit, "
							+ "field13 AS closingDebit  from "
							+ "AllReportResults  where reportId =:reportID and tenantCode =:tenantCode and compCode =:compCode ")
					.append(subGroupFilter);

			Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
			hqlQuery.setParameter("reportID", reportID);
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> resultList = hqlQuery.list();
			listOfTotals = listUtility.getTotalsOfReportResult(resultList);
		}
		return listOfTotals;
	}

	@Override
	public long getRecordCount(String reportID, String filterString) {

		// The filter string is appended right after the compCode parameter, so it must begin with
		// a space or another separator, as the strings built above do.
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(100);
		hqlDayWiseQueryBuilder.append("SELECT count(ownCode)  AS count  from " + "AllReportResults  where reportId=:reportID and tenantCode =:tenantCode and compCode =:compCode")
				.append(filterString);

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		// An HQL count returns a Long, which is unboxed here.
		return (long) hqlQuery.uniqueResult();

	}

	@Override
	public List<Map<String, Object>> checkAndRemoveAccountHavingNoEffect(List<Map<String, Object>> result) {
		
		// Returns a new list holding only rows with some opening or transaction effect. Each kept
		// or dropped map is still changed in place so that its six columns become BigDecimal
		// values.
		List<Map<String, Object>> finallTrailBalanceDetails = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : result) {

			// Each of the six keys must be present, and all six are re-parsed from text. This
			// turns the Double 0.0 values written by manageOpeCloInList into BigDecimal.
			BigDecimal openingCredit = new BigDecimal(map.get("openingCredit").toString());
			map.put("openingCredit", openingCredit);

			BigDecimal openingDebit = new BigDecimal(map.get("openingDebit").toString());
			map.put("openingDebit", openingDebit);

			BigDecimal trasactionDebit = new BigDecimal(map.get("trasactionDebit").toString());
			map.put("trasactionDebit", trasactionDebit);

			BigDecimal trasactionCredit = new BigDecimal(map.get("trasactionCredit").toString());
			map.put("trasactionCredit", trasactionCredit);

			BigDecimal closingCredit = new BigDecimal(map.get("closingCredit").toString());
			map.put("closingCredit", closingCredit);

			BigDecimal closingDebit = new BigDecimal(map.get("closingDebit").toString());
			map.put("closingDebit", closingDebit);

			// A row is dropped only when opening credit, opening debit, transaction credit and
			// transaction debit all compare equal to zero. compareTo treats 0.0 and 0 alike, and
			// the closing columns are not checked.
			Boolean allZeros = false;
			if (openingCredit.compareTo(BigDecimal.ZERO) == 0 && openingDebit.compareTo(BigDecimal.ZERO) == 0) {
				allZeros = true;
			} else {
				allZeros = false;
			}

			if (trasactionCredit.compareTo(BigDecimal.ZERO) == 0 && trasactionDebit.compareTo(BigDecimal.ZERO) == 0
					&& allZeros) {
				allZeros = true;
			} else {
				allZeros = false;
			}

			if (!allZeros) {
				finallTrailBalanceDetails.add(map);
			}

		}
		return finallTrailBalanceDetails;

	}

	@Override
	public Map<String, Object> getTraitBalTotalAfterFilter(String filterStr, String reportID) {
		
		// Uses the same select as the paging query but with no row limit, so the totals cover
		// every row matching filterStr.
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder(260);
		hqlDayWiseQueryBuilder
				.append("SELECT field6 AS  accountCode, "
						+ "field7 as name,"
						+ "field8 AS groupCode,"
						+ "field9 AS groupName, "
						+ "field10 AS opening, "
						+ "field11 AS trasactionDebit, "
						+ "field12 AS trasactionCredit, "
						+ "field13 AS closing  from "
						+ "AllReportResults  where reportId =:reportID and tenantCode =:tenantCode and compCode =:compCode ")
				.append(filterStr);

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = hqlQuery.list();

		// Opening and closing are split into debit and credit before totalling, as in
		// getAndInsertTrialBalanceDetails.
		List<Map<String, Object>> resultList = manageOpeCloInList(list);
		Map<String, Object> listOfTotals = new LinkedHashMap<String, Object>();
		listOfTotals = listUtility.getTotalsOfReportResult(resultList);
		return listOfTotals;
	}

	/**
	 * Doubles single quotes so the text stays inside its quoted query literal.
	 */
	private static String escapeLiteral(String text) {
		// A null input returns null. For example, it's becomes it''s.
		return text == null ? null : text.replace("'", "''");
	}

}
