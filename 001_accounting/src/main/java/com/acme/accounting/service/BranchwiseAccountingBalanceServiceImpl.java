/*
 * Builds a branch-wise account balance report from rows in all_report_results, with one summed
 * column per branch keyed by the branch code. getAccountingDetails can first obtain a new report
 * id from a stored procedure. It then reads the branch list with getBranchCodes and pivots each
 * account's amounts into those branch columns, and getBalanceWithoutZero adds a row total and
 * drops accounts whose branch values are all zero. getGroupTotal takes such account rows and the
 * AccountsBsGroup tree, folds accounts into their groups and rolls child groups up into their
 * parents level by level; getRowTotalForGroup then totals and filters the groups. Branch columns
 * are told apart from other keys by name: excluded names in the account step, a leading digit in
 * the group steps.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BranchwiseAccountingBalanceServiceImpl extends BaseTransactionServiceForAccount implements
		BranchwiseAccountingBalanceService {

	private AccountingDataRepository accountingDataRepository;

	private DateUtility dateUtility;

	/**
	 * Supplies company and tenant codes to getTreeOfAccountBSGroup; the other queries take them
	 * from the repository's TenantIdentity instead.
	 */
	@Autowired
	private TenantIdentity tenantIdentity;

	@Autowired
	private ListUtilities listUtility;

	/**
	 * @param accountingDataRepository
	 * @param dateUtility
	 */
	@Autowired
	public BranchwiseAccountingBalanceServiceImpl(AccountingDataRepository accountingDataRepository,
			DateUtility dateUtility, ListUtilities listUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;
		this.listUtility = listUtility;
	}

	/**
	 * Returns the current company's and tenant's balance-sheet groups as maps with masterCode,
	 * accountName, parentCode and levelNo, ordered by level then name, each marked with hasChild
	 * and isGroup as the strings "true" or "false".
	 */
	@Override
	public List<Map<String, Object>> getTreeOfAccountBSGroup(List<Map<String, Object>> branchwiseAccountingDetails) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tempNode = new ArrayList<Map<String, Object>>();
		String sql = " SELECT a.id.masterCode AS masterCode, a.name AS accountName,  a.parentCode AS parentCode, a.levelNo AS levelNo"
				+ " FROM AccountsBsGroup a WHERE a.id.compCode =:compCode AND a.id.tenantCode =:tenantCode"
				+ " ORDER BY a.levelNo,a.name ";

		Query query = accountingDataRepository.createQuery(sql);
		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the select aliases, which is why
		// later code reads "masterCode" and "parentCode" by name.
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = query.list();

		String hasChild = "";
		String isGroup = "";

		// set group
		for (Map<String, Object> bsGroup : result) {
			// a group has children when any other group names it as parent
			for (Map<String, Object> bsGroupDetails : result) {
				// Both codes are parsed with Integer.valueOf, so every row needs numeric
				// masterCode and parentCode; e.g. with groups 10 (parent 0) and 20 (parent 10),
				// group 10 meets 20 and gets hasChild "true", while 20 finds no row naming it and
				// ends with "false".
				if (Integer.valueOf(bsGroup.get("masterCode").toString()).equals(Integer.valueOf(bsGroupDetails
						.get("parentCode").toString()))) {
					hasChild = "true";
					isGroup = "true";
					break;
				} else {
					// isGroup is set to "true" on both branches, so every returned group carries
					// isGroup "true".
					isGroup = "true";
					hasChild = "false";
				}
			}
			bsGroup.put("hasChild", hasChild);
			bsGroup.put("isGroup", isGroup);

		}

		return result;
	}

	/**
	 * To get the report ID for fetching the records from all result
	 * 
	 * @param asOnDate
	 * @param ReportID
	 * @return
	 */
	private String getReportID(LocalDate asOnDate, String ReportID, int branchCode) {
		// The local tenantIdentity shadows the injected field, so company, tenant and
		// financial-year values here come from the repository's identity.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		// Every procedure argument, including the date and the branch code, is bound as a string.
		Query exQuery = accountingDataRepository.createSQLQuery("CALL branchwise_trail_balance_report_data("
				+ ":compCode, :tenantCode, :asOnDate, :reportId, :branchCode, :finYearId)");
		exQuery.setParameter("compCode", tenantIdentity.getCompCode());
		exQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		exQuery.setParameter("asOnDate", String.valueOf(asOnDate));
		exQuery.setParameter("reportId", String.valueOf(ReportID));
		exQuery.setParameter("branchCode", String.valueOf(branchCode));
		exQuery.setParameter("finYearId", String.valueOf(tenantIdentity.getFirmFinYearId()));
		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = exQuery.list();
		// Returns the "id" of the first row the procedure yields, or an empty string when it
		// yields none.
		if (resultList.size() == 0) {
			return "";
		} else {

			return resultList.get(0).get("id").toString();
		}
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> getBranchCodes(Map<String, Object> params, String ReportID) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// 1999-01-01 is the fallback when params has no asOnDate; only report rows whose Field5 is
		// on or before the date are read.
		LocalDate asOnDate = LocalDate.of(1999, 01, 01);

		if (params.containsKey("asOnDate")) {
			asOnDate = dateUtility.getLocalDateFormattedString(params.get("asOnDate").toString());
		}

		// Field6 and Field7 give each branch's code and name, grouping by Field3 yields one row
		// per location, and the join orders branches by location_master.Name; the branchCodes
		// values later become column aliases in getAccountingDetails.
		String sql = " SELECT DISTINCT a.Field6 as branchCodes,a.Field7 AS branchName FROM all_report_results "
				+ " a  JOIN  location_master  b  ON  a.compcode = b.compcode and a.tenantCode = b.tenantCode and  a.Field3=b.MasterCode   "
				+ " WHERE a.tenantCode = :tenantCode and a.compCode =:compCode and a.Field5<=:asOnDate and a.reportID=:reportId "
				+ " GROUP BY a.Field3  ORDER BY  b.Name ";

		Query query = accountingDataRepository.createSQLQuery(sql);
		query.setParameter("asOnDate", asOnDate);
		query.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		query.setParameter("reportId", ReportID);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = query.list();

		return result;
	}

	@Override
	public long getRecordCount(String reportID) {
		String query = "SELECT count(ownCode)  AS count from AllReportResults where reportID=:reportID and tenantCode =:tenantCode and compCode =:compCode ";
		Query hqlQuery = accountingDataRepository.createQuery(query);
		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		// An HQL count comes back as a Long, so uniqueResult can be cast directly; it counts rows
		// for the report id within the current company and tenant.
		return (Long) hqlQuery.uniqueResult();

	}
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> getAccountingDetails(Map<String, Object> params, String newReportID,
			RequestData requestData) {
		LocalDate asOnDate = LocalDate.of(1999, 01, 01);
		String flag = "";
		String reportID = "";
		String searchString = "";
		String filter = "";
		int branchCode = 0;
		int productGroupCode = 0;
		List<Integer> bsGroupList = new ArrayList<Integer>();

		// Each optional params entry overrides a default: the 1999-01-01 date, an empty search, no
		// onClickFlag, branch 0 and product group 0; branchCode and productGroupCode must be
		// integer strings.
		if (params.containsKey("asOnDate")) {
			asOnDate = dateUtility.getLocalDateFormattedString(params.get("asOnDate").toString());
		}
		if (params.containsKey("searchString")) {

			searchString = params.get("searchString").toString();
		}
		if (params.containsKey("onClickFlag")) {
			flag = params.get("onClickFlag").toString();
		}

		if (params.containsKey("branchCode")) {
			branchCode = Integer.valueOf(params.get("branchCode").toString());
		}

		if (params.containsKey("pagination")) {
			params.get("pagination");
		}
		if (params.containsKey("productGroupCode")) {
			productGroupCode = Integer.valueOf(params.get("productGroupCode").toString());
			// Only a positive product group restricts rows to that group's descendants; the IN
			// list is bound further down under the same condition, so clause and parameter stay in
			// step.
			if (productGroupCode > 0) {
				filter = " and field8 in (:bsGroupList )";
			}
		}
		
		String reportClause = " reportID = :reportId";
		// With onClickFlag "true" the report id comes from the stored procedure for the given date
		// and branch; otherwise newReportID is used as it stands.
		if ("true".equals(flag)) {
			reportID = getReportID(asOnDate, newReportID, branchCode);
		} else {
			reportID = newReportID;
		}

		Pagination pagination = requestData.getPg();
		int limitOfRecordsForOnePage = 0;
		int pageNo = 0;
		// The pagination offset becomes the first row index, with offset 1 treated as 0; e.g.
		// offset 1 starts at row 0 and offset 100 at row 100.
		if (pagination != null) {
			limitOfRecordsForOnePage = pagination.getLimit();
			pageNo = pagination.getOffset();
			if (pageNo == 1) {
				pageNo = 0;
			}

		}
		// The branch list, read under newReportID, decides which pivot columns the query below
		// builds.
		List<Map<String, Object>> branchCodeList = getBranchCodes(params, newReportID);
		List<Map<String, Object>> branchwiseAccountDetails = new ArrayList<Map<String, Object>>();
		String selectClause = "";
		String selectClauseForTree = "";
		int temCode = 0;

		// one summed column per branch, aliased by the branch code
		for (Map<String, Object> map : branchCodeList) {
			// E.g. branches "5" and "7" give SUM(CASE WHEN Field6 ='5' THEN Field2 ELSE 0.00 END )
			// AS '5', SUM(CASE WHEN Field6 ='7' THEN Field2 ELSE 0.00 END ) AS '7', so each
			// account row gets keys "5" and "7" holding that branch's Field2 total, and ELSE 0.00
			// keeps a branch with no rows at zero rather than null.
			if (selectClause == "") {
				selectClause = " SUM(CASE WHEN Field6 ='" + map.get("branchCodes") + "' THEN Field2" + " ELSE 0.00 END"
						+ " ) AS '" + map.get("branchCodes") + "'";

			} else {
				selectClause = selectClause + ", SUM(CASE WHEN Field6 ='" + map.get("branchCodes") + "'"
						+ " THEN Field2 ELSE 0.00 END ) AS '" + map.get("branchCodes") + "'";

			}
		}
		StringBuilder sqlBuilder = new StringBuilder(600);
		String filterStr="";

		// A non-empty search becomes a prefix match on the upper-cased account name; e.g. "cash"
		// binds "CASH%".
		if (searchString != "" && searchString.length()> 0) {
     		 filterStr=" and upper(Field1) like :searchString";
		}
      
		// GROUP BY Field4 yields one row per account code, and COALESCE gives groupCode 0 to
		// accounts with no Field8; with no branches the pivot columns are left out and rows hold
		// only account and group fields.
		sqlBuilder.append("SELECT Field4 as accountCode, COALESCE(Field8,0) as groupCode,Field9 as groupName , ")
				.append(selectClause.isEmpty() ? "" : selectClause + " , ")
				.append(" Field1 as accountName  FROM all_report_results  "
						+ " WHERE tenantCode = :tenantCode and compCode =:compCode and Field5 <= :asOnDate AND ")
				.append(reportClause).append(filterStr).append(filter)
				.append(" AND field1 IS NOT NULL " + " GROUP BY Field4  ORDER BY Field1 ");
 
		Query accountDetailsQuery = accountingDataRepository.createSQLQuery(sqlBuilder.toString());
		accountDetailsQuery.setParameter("asOnDate", asOnDate);
		accountDetailsQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		accountDetailsQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		accountDetailsQuery.setParameter("reportId", String.valueOf(reportID));
		if (filterStr.length() > 0) {
			accountDetailsQuery.setParameter("searchString", searchString.toUpperCase() + "%");
		}
		
		if (productGroupCode > 0) {
			// The list returned by getChilds for the product group fills the field8 IN list.
			bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, productGroupCode, 0);
			accountDetailsQuery.setParameterList("bsGroupList", bsGroupList);

		}

		if (pagination != null) {
			accountDetailsQuery.setFirstResult(pageNo);
			// Each page returns at most 100 rows.
			accountDetailsQuery.setMaxResults(100);
		}

		accountDetailsQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		branchwiseAccountDetails = accountDetailsQuery.list();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

		// The returned list is this output: accounts with some non-zero branch value, each
		// carrying rowTotal, followed by one map holding the branch list under "branchDetails".
		result = getBalanceWithoutZero(branchwiseAccountDetails, branchCodeList);
		List<Map<String, Object>> result1 = new ArrayList<Map<String, Object>>();
		result1 = getTreeOfAccountBSGroup(result);

		return result;
	}

	/**
	 * Get row total & Get Balance without zero
	 * 
	 * @param branchwiseAccountDetails
	 * @param branchCodeList
	 * @return
	 */
	private List<Map<String, Object>> getBalanceWithoutZero(List<Map<String, Object>> branchwiseAccountDetails,
			List<Map<String, Object>> branchCodeList) {
		List<Map<String, Object>> resultByRemovingZeros = new ArrayList<Map<String, Object>>();
		Map<String, Object> res = new HashMap<String, Object>();
		int isAllZeros = 0;

		for (Map<String, Object> result : branchwiseAccountDetails) {
			// Only maps with both accountName and accountCode are totalled; any other map is
			// skipped and not copied to the output.
			if (result.containsKey("accountName") && result.containsKey("accountCode")) {

				Set<String> setOfKey = result.keySet();
				BigDecimal rowTotal = BigDecimal.ZERO;
				isAllZeros = 0;

				for (String key : setOfKey) {

					BigDecimal tempVal = BigDecimal.ZERO;

					// Every key other than the account and group fields is treated as a branch
					// column; because the check uses contains, any key whose name includes one of
					// those words is skipped too.
					if (!key.contains("accountName") && !key.contains("accountCode") && !key.contains("groupCode")
							&& !key.contains("groupName")) {

						// The ELSE 0.00 in each SUM keeps branch values non-null, so they parse as
						// BigDecimal.
						BigDecimal currentVal = new BigDecimal(result.get(key).toString());
						tempVal = new BigDecimal(result.get(key).toString());

						rowTotal = rowTotal.add(currentVal);

						// The counter rises once per listed branch for each non-zero value, so it
						// is above zero exactly when some branch value is non-zero and the branch
						// list is not empty.
						for (Map<String, Object> branchCodes : branchCodeList) {
	
							if (tempVal.compareTo(BigDecimal.ZERO) != 0) {
								isAllZeros++;
							} 
						}
					}
				}

				// E.g. an account with '5'=0 and '7'=0 is dropped, while one with '5'=100 and
				// '7'=-100 is kept with rowTotal 0, so a zero total alone never removes a row.
				if (isAllZeros > 0) {
					resultByRemovingZeros.add(result);
				}
				// rowTotal is stored after the key loop, since adding a key while iterating the
				// key set would change the map under its own iterator; the output holds the same
				// map object, so kept rows carry the total.
				result.put("rowTotal", rowTotal);
			}

		}

		Map<String, Object> branchDetailsMap = new HashMap<String, Object>();
		branchDetailsMap.put("branchDetails", branchCodeList);
		// A map holding the branch list under "branchDetails" is always appended last, so the
		// output is never empty and its last element has no account keys.
		resultByRemovingZeros.add(branchDetailsMap);
		return resultByRemovingZeros;
	}
	@Override
	public List<Map<String, Object>> getGroupTotal(List<Map<String, Object>> branchwiseAccountDetails,
			List<Map<String, Object>> subGrpDetails, List<Map<String, Object>> branchList) {
		BigDecimal groupTotal = BigDecimal.ZERO;
		List<Map<String, Object>> accTotalMap = new ArrayList<Map<String, Object>>();

		/** Sorting branchwiseAccountDetails on passed column **/
		String[] keys = new String[1];
		keys[0] = "groupCode";
		// Sorting by groupCode needs a groupCode on every account map, and the same key is parsed
		// as an Integer below.
		branchwiseAccountDetails = listUtility.getSortedListOnPassedKeys(branchwiseAccountDetails, keys, true);

		groupTotal = BigDecimal.ZERO;
		BigDecimal rowTotal = BigDecimal.ZERO;
		/*
		 * outer loop to check groups with same code & adding their respective values of
		 * branch code
		 */
		for (Map<String, Object> groupDetails : subGrpDetails) {
			List<Map<String, Object>> newmap = new ArrayList<Map<String, Object>>();
			Map<String, Object> tempMap = new HashMap<String, Object>();
			for (Map<String, Object> accountDetails : branchwiseAccountDetails) {
				int preGroupCode = 0;
				// Each group from subGrpDetails needs masterCode, levelNo, accountName and
				// parentCode, as getTreeOfAccountBSGroup returns; its branch columns become the
				// sums over accounts whose groupCode equals masterCode.
				if (Integer.valueOf(groupDetails.get("masterCode").toString()).equals(Integer.valueOf(accountDetails
						.get("groupCode").toString()))) {

					Set<String> setOfKey = accountDetails.keySet();

					for (String key : setOfKey) {

						// Branch columns are the keys starting with a digit; accountName,
						// groupCode and rowTotal start with letters and are never summed. E.g. two
						// accounts of group 20 with '5'=40 and '5'=60 give the group '5'=100.
						if (key.substring(0, 1).matches("[0-9]")) {

							if (tempMap.containsKey(key)) {
								BigDecimal currentVal = new BigDecimal(tempMap.get(key).toString());
								groupTotal = currentVal.add(new BigDecimal(accountDetails.get(key).toString()));
								tempMap.put(key, groupTotal);
							} else {
								tempMap.put(key, accountDetails.get(key));

							}
						}

					}

				}

			}

			if (tempMap.size() > 0) {
				tempMap.put("groupCode", Integer.valueOf(groupDetails.get("masterCode").toString()));
				tempMap.put("levelNo", Integer.valueOf(groupDetails.get("levelNo").toString()));
				tempMap.put("accountName", groupDetails.get("accountName").toString());
				tempMap.put("parentCode", Integer.valueOf(groupDetails.get("parentCode").toString()));
				accTotalMap.add(tempMap);

			} else {

				// A group with no accounts copies the branch keys of the first account row with
				// value 0, so every group row has the same columns; this requires
				// branchwiseAccountDetails to be non-empty.
				Map<String, Object> branchCodefromAcc = branchwiseAccountDetails.get(0);
				Set<String> setOfKey = branchCodefromAcc.keySet();
				for (String key : setOfKey) {
					if (key.substring(0, 1).matches("[0-9]")) {

						tempMap.put(key, 0);
					}
				}
				tempMap.put("groupCode", Integer.valueOf(groupDetails.get("masterCode").toString()));
				tempMap.put("levelNo", Integer.valueOf(groupDetails.get("levelNo").toString()));
				tempMap.put("accountName", groupDetails.get("accountName").toString());
				tempMap.put("parentCode", Integer.valueOf(groupDetails.get("parentCode").toString()));
				accTotalMap.add(tempMap);
			}

		}
		List<Map<String, Object>> tempGroup = new ArrayList<Map<String, Object>>();
		tempGroup.addAll(accTotalMap);
		String[] keysForLevel = new String[1];
		keysForLevel[0] = "levelNo";
		// Sorting by ascending levelNo and then walking the list reversed visits the deepest
		// groups first.
		List<Map<String, Object>> orderbyLevelNo = listUtility.getSortedListOnPassedKeys(tempGroup, keysForLevel, true);

		/*
		 * Adds the values of child groups to their parent (for group total),
		 * iterating in reverse order
		 */
		List<Map<String, Object>> finalData = new ArrayList<Map<String, Object>>(orderbyLevelNo);
		// finalData holds the same map objects as orderbyLevelNo, so a total written into grpVal
		// is seen when that group later appears as a child. E.g. groups 10 (level 1), 20 (level 2,
		// parent 10) and 30 (level 3, parent 20) with '5' values 1, 2 and 3: 30 stays 3, 20
		// becomes 2+3=5, then 10 becomes 1+5=6. This relies on each child having a higher levelNo
		// than its parent.
		for (Map<String, Object> grpVal : Lists.reverse(orderbyLevelNo)) {

			for (Map<String, Object> finalgrp : Lists.reverse(finalData)) {
				/** adding values in map for non-termnial groups */
				if (Integer.parseInt(finalgrp.get("parentCode").toString()) > 0) {
					if (Integer.valueOf(grpVal.get("groupCode").toString()).equals(Integer.valueOf(finalgrp.get(
							"parentCode").toString()))) {

						Set<String> setOfKey = grpVal.keySet();

						for (String key : setOfKey) {
							if (key.substring(0, 1).matches("[0-9]")) {
								if (grpVal.containsKey(key)) {
									// The child's value for the key is read from finalgrp, so
									// every group needs the same branch keys, which the
									// zero-filling above provides; replacing an existing key's
									// value does not change the map's structure, so the put is
									// allowed while its key set is iterated.
									BigDecimal currentVal = new BigDecimal(finalgrp.get(key).toString());
									groupTotal = currentVal.add(new BigDecimal(grpVal.get(key).toString()));
									grpVal.put(key, groupTotal);

								}
							}

						}

					}

				}

			}
		}

		// Rows are totalled and all-zero groups removed before returning.
		finalData = getRowTotalForGroup(finalData, branchList);
		return finalData;
	}

	/**
	 * Calculate row total for group and set in map & Remove zero value
	 * 
	 * @param finalData
	 * @param branchList
	 * @return
	 */
	private List<Map<String, Object>> getRowTotalForGroup(List<Map<String, Object>> finalData,
			List<Map<String, Object>> branchList) {

		List<Map<String, Object>> finalDataWithoutZero = new ArrayList<Map<String, Object>>();
		/** Calculate row total for group and set in map & Remove zero value **/
		for (Map<String, Object> map1 : finalData) {
			Set<String> setOfKey = map1.keySet();
			BigDecimal rowTotal = BigDecimal.ZERO;
			int flagForChecking = 0;
			for (String key : setOfKey) {
				if (key.substring(0, 1).matches("[0-9]")) {
					if (map1.containsKey(key)) {
						BigDecimal currentVal = new BigDecimal(map1.get(key).toString());
						rowTotal = rowTotal.add(currentVal);
						// The branch-list loop adds one per branch for each non-zero value, so
						// flagForChecking is positive only when some branch column is non-zero and
						// branchList is not empty.
						for (Map<String, Object> branchCodes : branchList) {

							if (currentVal.compareTo(BigDecimal.ZERO) != 0) {
								flagForChecking++;
							}
						}
					}
				}

			}

			if (flagForChecking > 0) {
				finalDataWithoutZero.add(map1);
			} else {
				// An all-zero group is left out of the result and its map's groupCode becomes -1.
				map1.put("groupCode", -1);
			}

			// rowTotal is set on every map, kept or not, after the key loop has finished.
			map1.put("rowTotal", rowTotal);

		}
		return finalDataWithoutZero;
	}
}
