/*
 * Builds a debtors-by-ledger-balance report in three steps. The chosen location and group codes
 * are expanded into their child codes, and the stored procedure debtorsList_By_LedgerBalance is
 * called with those codes as comma-joined strings. The returned rows are then filtered by their
 * debit and credit amounts. The rows come back as maps keyed by column alias, and the filter reads
 * the debitAmount and creditAmount keys, so every returned row needs both.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.DebtorsListbyLedgerBalInputVm;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.Filter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FinancialUtilityReportImpl implements FinancialUtilityReport {

	private AccountingDataRepository accountingDataRepository;
	@Autowired
	private DateUtility dateUtility;

	@Autowired
	public FinancialUtilityReportImpl(AccountingDataRepository accountingDataRepository)

	{
		this.accountingDataRepository = accountingDataRepository;
	}

	/**
	 * Runs in a read-write transaction on the account transaction manager. With location code 0
	 * and a group option other than 1 or 2, all three code lists stay empty and are passed as
	 * empty strings.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> debtorsListbyLedgerBalance(
			DebtorsListbyLedgerBalInputVm debtorsListbyLedgerBalInputVm) {
		List<Integer> locationList = new ArrayList<>();
		List<Integer> bsGroupList = new ArrayList<Integer>();
		List<Integer> customerEntryGroupList = new ArrayList<Integer>();
		if (debtorsListbyLedgerBalInputVm.getLocationCode() != 0)
			locationList = accountingDataRepository.getChilds(LocationMaster.class,
					debtorsListbyLedgerBalInputVm.getLocationCode(), 0);

		// Option 1 expands the balance sheet group tree below code 17 and option 2 the entry group
		// tree below code 3; any other value expands neither.
		if (debtorsListbyLedgerBalInputVm.getConsiderBsGrpOrAccEntryGrp() == 1)
			bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, 17, 0);

		if (debtorsListbyLedgerBalInputVm.getConsiderBsGrpOrAccEntryGrp() == 2) {
			int customerEntryGroup = 3;
			customerEntryGroupList = accountingDataRepository.getChilds(AccountsEntryGroup.class, customerEntryGroup,
					0);

		}

		// The report id is the current epoch milliseconds plus a random int, which may be
		// negative, plus one. For example, a time of 1000 and a random -7 give 994.
		long reportID = 0;
		Date date = new Date();
		Random rn = new Random();

		reportID = date.getTime() + rn.nextInt();

		reportID = reportID + 1;

		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		int compCode = tenantId.getCompCode();
		int tenantCode = tenantId.getTenantCode();
		int finYearCode = accountingDataRepository.getTenantIdentity().getFirmFinYearId();
		String locationList1 = "";
		String bsGroupList1 = "";
		String customerEntryGroupList1 = "";

		// Child codes are joined with commas, e.g. [4, 9, 12] becomes "4,9,12". An empty list
		// keeps the empty string, which the call text then quotes as ''.
		if (locationList.size() > 0)
			locationList1 = StringUtils.join(locationList, ',');

		if (bsGroupList.size() > 0)
			bsGroupList1 = StringUtils.join(bsGroupList, ',');

		if (customerEntryGroupList.size() > 0)
			customerEntryGroupList1 = StringUtils.join(customerEntryGroupList, ',');

		// Company, tenant, year, option, location and report id are written into the call text
		// directly, and the boolean flag appears there as true or false.
		Query exQuery = accountingDataRepository
				.createSQLQuery("CALL debtorsList_By_LedgerBalance(" + compCode + "," + tenantCode + "," + finYearCode
						+ "," + debtorsListbyLedgerBalInputVm.getConsiderBsGrpOrAccEntryGrp() + ","
						+ debtorsListbyLedgerBalInputVm.isCalculateBalanceFromAllLocation() + ","
						+ debtorsListbyLedgerBalInputVm.getLocationCode() + ",:asOnDate,"
						+ reportID + ",'" + locationList1 + "','"
						+ bsGroupList1 + "','" + customerEntryGroupList1 + "')");
		// the date comes from the caller, so it is bound instead of concatenated
		exQuery.setParameter("asOnDate", String.valueOf(debtorsListbyLedgerBalInputVm.getAsOnDate()));
		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> debtorListByledgerBalanceSource = exQuery.list();

		// Only the first filter's attr is read. Credit in any case keeps rows with a nonzero
		// credit, debit keeps rows with a nonzero debit, and any other value, or no filter at all,
		// keeps rows where either amount is nonzero.
		List<Filter> filter = debtorsListbyLedgerBalInputVm.getFilter();
		int onlyDebitOrCredit = 0;
		if (filter != null && filter.size() > 0) {
			if (filter.get(0).attr.toString().equalsIgnoreCase("Credit")) {
				onlyDebitOrCredit = 1;
			} else if (filter.get(0).attr.toString().equalsIgnoreCase("debit")) {
				onlyDebitOrCredit = 2;
			} else {
				onlyDebitOrCredit = 0;
			}

		}

		List<Map<String, Object>> newResult = new ArrayList<>();
		for (Map<String, Object> debtorListByledgerBalance : debtorListByledgerBalanceSource) {

			if (onlyDebitOrCredit == 0) {
				// Amounts are compared with compareTo, so a value such as 0.00 counts as zero and
				// its row is dropped.
				if (new BigDecimal(debtorListByledgerBalance.get("debitAmount").toString()).compareTo(BigDecimal.ZERO)!=0
						|| new BigDecimal(debtorListByledgerBalance.get("creditAmount").toString()).compareTo(BigDecimal.ZERO)!=0)
					newResult.add(debtorListByledgerBalance);
			} else if (onlyDebitOrCredit == 1) {
				if (new BigDecimal(debtorListByledgerBalance.get("creditAmount").toString()).compareTo(BigDecimal.ZERO)!=0)
					newResult.add(debtorListByledgerBalance);
			} else if (onlyDebitOrCredit == 2) {
				if (new BigDecimal(debtorListByledgerBalance.get("debitAmount").toString()).compareTo(BigDecimal.ZERO) !=0
						)
					newResult.add(debtorListByledgerBalance);

			}
		}
		return newResult;
	}
}
