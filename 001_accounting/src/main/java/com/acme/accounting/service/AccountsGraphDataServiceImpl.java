/*
 * Builds chart data from current account balances for the current tenant and company, limited to
 * accounts whose balance-sheet group has a main parent named accountName. Balances are summed
 * either per branch, meaning the main parent of each account's location, or per balance-sheet
 * group. Each row is an alias-keyed map, and a second pass over the rows adds each row's
 * percentage of the total.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This service is used to provide chart details.
 * 
 *
 */
@Service
public class AccountsGraphDataServiceImpl extends
		BaseTransactionServiceForAccount implements AccountsGraphDataService {

	private AccountingDataRepository accountingDataRepository;

	/**
	 * Creates a new instance of AccountsGraphDataServiceImpl
	 * 
	 * @param accountingDataRepository
	 */

	@Autowired
	public AccountsGraphDataServiceImpl(
			final AccountingDataRepository accountingDataRepository) {
		this.accountingDataRepository = accountingDataRepository;
	}

	@Override
	public List<Map<String, Object>> getAccountWiseBalanceList(
			final String accountName, final boolean locationFlag) {
		List<Map<String, Object>> responceMap = new ArrayList<Map<String, Object>>();
		BigDecimal totalBalance = new BigDecimal(0.00);
		String selectStr = "", joinStr = "", grpByStr = "", havinStr = "";

		// Branch mode keeps only branches with a positive sum, while group mode keeps any non-zero
		// sum. So group rows may be negative and can offset one another in the total.
		if (locationFlag) {
			selectStr = " f.name as branchName , f.id.masterCode as branchCode ";
			joinStr = " JOIN LocationMaster e ON a.id.locationCode=e.id.masterCode AND e.id.tenantCode=a.id.tenantCode "
					+ " AND e.id.compCode=a.id.compCode "
					+ " JOIN LocationMaster f ON e.mainParent=f.id.masterCode AND e.id.tenantCode=f.id.tenantCode AND e.id.compCode=f.id.compCode ";
			grpByStr = " f.name, f.id.masterCode";
			havinStr = " > ";
		} else {
			selectStr = "c.name as groupName , c.id.masterCode as groupCode ";
			grpByStr = " c.id.masterCode ";
			havinStr = " <> ";
		}

		final StringBuilder queryString = new StringBuilder(1000)
				.append("select ")
				.append(selectStr)
				.append(" ,SUM(a.balance) as accountBalance ")
				.append(" FROM AccountsCurrentBalance a ")
				.append(" JOIN AccountsMaster b ON a.id.accountCode=b.id.masterCode AND a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode ")
				.append(" JOIN AccountsBsGroup c ON b.bsgroupcode=c.id.masterCode AND c.id.compCode=b.id.compCode AND c.id.tenantCode=b.id.tenantCode ")
				.append(" JOIN AccountsBsGroup d ON c.mainParent=d.id.masterCode AND c.id.compCode=d.id.compCode AND c.id.tenantCode=d.id.tenantCode ")
				.append(joinStr)
				.append(" where d.name=:accountName and a.id.compCode =:compCode and a.id.tenantCode =:tenantCode GROUP BY "
						+ grpByStr + " HAVING SUM(a.balance) ")
				.append(havinStr).append(" 0");

		final Query hqlQuery = accountingDataRepository
				.createQuery(queryString.toString());
		hqlQuery.setParameter("accountName", accountName);
		hqlQuery.setParameter("compCode", accountingDataRepository
				.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository
				.getTenantIdentity().getTenantCode());
		// Row keys are the select aliases: branchName and branchCode, or groupName and groupCode,
		// plus accountBalance.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// With no rows, the empty list is returned without any percentage pass.
		if (!hqlQuery.list().isEmpty()) {
			responceMap = hqlQuery.list();

			for (final Map<String, Object> map : responceMap) {
				// The sum is converted through its text form so any numeric type Hibernate returns
				// for SUM can be added. The HAVING test already excludes groups whose sum is null,
				// since a comparison with null is never true.
				totalBalance = totalBalance.add(new BigDecimal(map.get(
						"accountBalance").toString()));
			}

			// divide keeps the scale of balance times 100 until the final rounding. A whole-number
			// balance of 1 against a total of 3 gives 33, then 33.00, while the same balance
			// written with two decimals gives 33.33.
			for (final Map<String, Object> map : responceMap) {
				// Percentage = balance * 100 / total, e.g. 250 of 1000 gives 25.00; when the
				// balances cancel out (group mode), the total is zero and every share is 0.00.
				map.put(
						"percentage",
						totalBalance.signum() == 0 ? BigDecimal.ZERO.setScale(2) : new BigDecimal(map.get("accountBalance").toString())
								.multiply(new BigDecimal(100)).divide(
										totalBalance, RoundingMode.HALF_UP)
								.setScale(2, RoundingMode.HALF_UP));
			}
		}

		return responceMap;
	}
}
