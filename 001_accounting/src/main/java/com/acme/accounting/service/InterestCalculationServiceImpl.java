/*
 * Keeps per-account interest settings (rate, interest type, calculation basis) and turns daily
 * account balances into a three-level record of calculated interest, with every query written here
 * and every saved row scoped by the tenant's company and tenant codes. Settings are added for one
 * account or for every live account under a balance-sheet or entry group, updating accounts that
 * already have a row and inserting the rest. A calculation saves a level-one header, then for each
 * qualifying account saves level-three period rows and a level-two summary, both linked to the
 * header's ownCode. The level queries read those rows back for display, and deletion removes a
 * header with all its children unless one of its summaries is marked posted.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.InterestCalculationDetails;
import com.acme.accounting.core.persistence.InterestCalculationSettings;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.InterestCalculationDetailsModel;
import com.acme.accounting.service.model.InterestCalculationSettingsModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InterestCalculationServiceImpl extends BaseTransactionServiceForAccount implements InterestCalculationService {

	/**
	 * Used both to save entities and to build the HQL queries; its getChilds call supplies the
	 * list of group codes for a chosen group code.
	 */
	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;
	/**
	 * Source of compCode and tenantCode, which are bound into every query here and set on every
	 * saved row, and of the value bound as finYearCode in the balance queries.
	 */
	private TenantIdentity tenantIdentity;

	@Autowired
	public InterestCalculationServiceImpl(final AccountingDataRepository accountingDataRepository,
			final DateUtility dateUtility, final TenantIdentity tenantIdentity,
			final LedgerService ledgerService, final AccountMasterService accountMasterService,
			final ListUtilities listUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;
		this.tenantIdentity = tenantIdentity;

	}

	/**
	 * Writes settings for accType 1 (one account, accCode), 2 (accounts under the accBSGrp
	 * balance-sheet group) or 3 (accounts under the accEntryGrp entry group); any other type
	 * throws. Returns true only when accType is 1 and the account already has exactly one settings
	 * row, in which case nothing is written; every other completed path returns false.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount")
	public boolean addAccountwiseInterestCalculationSettings(RequestData requestData) {
		// Absent keys keep these defaults of 0 and a zero rate; present values must parse as
		// numbers, or parseInt and the BigDecimal constructor throw NumberFormatException.
		int accountCode = 0;
		int accountType = 0;
		int bsGrpCode = 0;
		int entryCode = 0;
		int interestType = 0;
		int calculationOn = 0;
		BigDecimal interestRate = BigDecimal.ZERO;
		Map<String, Object> extraRequestParam = requestData.getParams();
		if (extraRequestParam.containsKey("accCode")) {
			accountCode = Integer.parseInt(extraRequestParam.get("accCode").toString());
		}
		if (extraRequestParam.containsKey("accBSGrp")) {
			bsGrpCode = Integer.parseInt(extraRequestParam.get("accBSGrp").toString());
		}
		if (extraRequestParam.containsKey("accEntryGrp")) {
			entryCode = Integer.parseInt(extraRequestParam.get("accEntryGrp").toString());
		}
		if (extraRequestParam.containsKey("intRate")) {
			interestRate = new BigDecimal(extraRequestParam.get("intRate").toString());
		}
		if (extraRequestParam.containsKey("interestType")) {
			interestType = Integer.parseInt(extraRequestParam.get("interestType").toString());
		}
		if (extraRequestParam.containsKey("calOn")) {
			calculationOn = Integer.parseInt(extraRequestParam.get("calOn").toString());
		}
		if (extraRequestParam.containsKey("accType")) {
			accountType = Integer.parseInt(extraRequestParam.get("accType").toString());
		}

		List<Integer> groupList = new ArrayList<Integer>();
		// Group path: collect the group codes, fetch the live account codes whose group column is
		// in them, then update or insert settings per account. joinStr carries the group filter
		// and names the :groupList parameter that the lookup always binds.
		if (accountType != 1) {
			String joinStr = "";
			if (accountType == 2) {
				groupList = accountingDataRepository
						.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", bsGrpCode, 0);
				joinStr = "AND bsgroupcode IN(:groupList) ";

			} else if (accountType == 3) {
				groupList = accountingDataRepository.getChilds(
						"com.acme.accounting.core.persistence.AccountsEntryGroup", entryCode, 0);
				joinStr = " AND entrygroupcode IN(:groupList) ";

			} else {
				throw new AcmeException("Invalid Account Type");

			}
			// When the group holds no accounts, getMatchingAccountCodes throws, so an empty group
			// writes nothing.
			List<Integer> actualAccountCode = getAccountCodeListForBsGroupOrEntryGroup(groupList,
					joinStr);

			List<Integer> matchingAccountCodeList = getMatchingAccountCodes(actualAccountCode);
			// No account in the group has settings yet, so every one is inserted; the block below
			// is then skipped because it needs a non-empty match list.
			if (matchingAccountCodeList == null || matchingAccountCodeList.isEmpty()) {
				for (Integer accCode : actualAccountCode) {

					addEntryInDatabase(interestRate, interestType, calculationOn, accCode);
				}

			}
			// The sets drop duplicate account codes, so each account is handled once. Example:
			// group accounts 101, 102 and 103 with settings only for 102 update 102 and insert 101
			// and 103.
			Set<Integer> groupSet = new HashSet<Integer>(actualAccountCode);
			Set<Integer> matchingAccountSet = new HashSet<Integer>(matchingAccountCodeList);
			// Mixed case: matched accounts go through the update method, which rewrites every
			// settings row of that account, and the others get new rows.
			if (matchingAccountCodeList != null && !matchingAccountCodeList.isEmpty()) {
				for (Integer groupAccCode : groupSet) {
					if (matchingAccountSet.contains(groupAccCode)) {
						RequestData requestDataNew = new RequestData();
						// The caller's own params map is reused; its accCode, intRate,
						// interestType and calOn entries are overwritten for each matched account
						// before the update method reads them back.
						Map<String, Object> params = requestData.getParams();
						params.put("accCode", groupAccCode);
						params.put("intRate", interestRate);
						params.put("interestType", interestType);
						params.put("calOn", calculationOn);
						requestDataNew.setParams(params);
						updateAccountwiseInterestCalculationSettings(requestDataNew);

					} else {
						addEntryInDatabase(interestRate, interestType, calculationOn, groupAccCode);

					}

				}
			}

		} else {
			// Single-account path: a count of exactly 1 returns true without writing; a count of
			// 0, or above 1, inserts a new row.
			long accountExist = validateAccountCodeForInsert(accountCode);
			if (accountExist == 1) {
				return true;
			} else {
				addEntryInDatabase(interestRate, interestType, calculationOn, accountCode);
			}
		}
		return false;

	}

	/**
	 * Inserts a new settings row for accCode under the current tenant with the given rate, type
	 * and basis; it does not look for an existing row, so callers check first.
	 */
	@Transactional(value = "transactionManagerForAccount")
	private void addEntryInDatabase(BigDecimal interestRate, int interestType, int calculationOn,
			Integer accCode) {

		final InterestCalculationSettings addAccount = new InterestCalculationSettings();
		addAccount.setAccountCode(accCode);
		addAccount.setCompCode(tenantIdentity.getCompCode());
		addAccount.setTenantCode(tenantIdentity.getTenantCode());
		addAccount.setInterestRate(interestRate);
		addAccount.setInterestType(interestType);
		addAccount.setCalculationOn(calculationOn);
		final InterestCalculationSettings recentaddedAccount = accountingDataRepository
				.save(addAccount);

	}

	/**
	 * Returns the subset of the given account codes that already have a settings row for the
	 * tenant, one element per matching row. An empty input throws "Accounts does not exists"
	 * instead of running the query.
	 */
	@Transactional(value = "transactionManagerForAccount")
	private List<Integer> getMatchingAccountCodes(List<Integer> accountCodeList) {

		if (!accountCodeList.isEmpty()) {
			String queryString = " SELECT accountCode FROM InterestCalculationSettings WHERE compCode=:compCode AND tenantCode=:tenantCode"
					+ " AND accountCode in (:accountCodeList) ";

			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameterList("accountCodeList", accountCodeList);
			List<Integer> matchedAccountCodeList = (List<Integer>) hqlQuery.list();

			return matchedAccountCodeList;
		} else {
			throw new AcmeException("Accounts does not exists");
		}

	}

	/**
	 * Lists account codes from AccountsMaster for the tenant whose cancelFlag is not true,
	 * narrowed by the group clause in joinStr; joinStr must name :groupList, because that list
	 * parameter is always bound.
	 */
	private List<Integer> getAccountCodeListForBsGroupOrEntryGroup(List<Integer> groupList,
			String joinStr) {
		StringBuilder queryString = new StringBuilder(80).append(
				" SELECT id.masterCode as accountCode FROM AccountsMaster WHERE  compCode=:compCode AND tenantCode=:tenantCode and cancelFlag!=:cancelFlag "
						+ joinStr);
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("groupList", groupList);
		hqlQuery.setParameter("cancelFlag", true);
		List<Integer> accountCodeList = (List<Integer>) hqlQuery.list();

		return accountCodeList;
	}

	/**
	 * Counts the tenant's settings rows for one account; the add method treats a count of 1 as
	 * already present. The count arrives as a Long and is unboxed on return.
	 */
	@Transactional(value = "transactionManagerForAccount")
	public long validateAccountCodeForInsert(int accountCode) {
		String queryString = " SELECT count(*) FROM InterestCalculationSettings Where accountCode=:accountCode"
				+ " AND compCode=:compCode and tenantCode=:tenantCode";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		long accountExist = (long) hqlQuery.uniqueResult();
		return accountExist;

	}

	/**
	 * Overwrites interest type, rate and calculation basis on every settings row of accCode for
	 * the tenant. The keys accCode, interestType, intRate and calOn must all be present, since
	 * each value is read with toString(); an account with no row is left unchanged because the
	 * update matches nothing. Any exception rolls the transaction back.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = { Exception.class })
	public void updateAccountwiseInterestCalculationSettings(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();
		int accountCode = Integer.parseInt(extraRequestParam.get("accCode").toString());
		int interestType = Integer.parseInt(extraRequestParam.get("interestType").toString());
		BigDecimal interestRate = new BigDecimal(extraRequestParam.get("intRate").toString());
		int calculationOn = Integer.parseInt(extraRequestParam.get("calOn").toString());

		String queryString = " Update InterestCalculationSettings SET interestType=:interestType, interestRate=:interestRate,calculationOn=:calculationOn "
				+ " Where accountCode=:accountCode AND compCode=:compCode and tenantCode=:tenantCode";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("interestType", interestType);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("interestRate", interestRate);
		hqlQuery.setParameter("calculationOn", calculationOn);
		hqlQuery.executeUpdate();

	}

	/**
	 * Removes every settings row of the account for the tenant; when there is none, nothing
	 * changes.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = { Exception.class })
	public void deleteAccountwiseInterestCalculationSettings(int accountCode) {
		String queryString = " DELETE InterestCalculationSettings WHERE "
				+ " compCode=:compCode AND tenantCode=:tenantCode AND accountCode=:accountCode";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.executeUpdate();
	}

	/**
	 * Lists each settings row of the tenant with its account name and balance-sheet group name,
	 * sorted by account name. The left join to AccountsMaster is followed by an inner join on that
	 * account's columns, so a row is returned only when both the account and its group are found;
	 * a null account name comes back as an empty string.
	 */
	@Override
	public List<InterestCalculationSettingsModel> getAccountWiseInterestCalculationSettingsList() {
		List<InterestCalculationSettingsModel> interestCalculationModel = new ArrayList<>();
		String queryString = " SELECT coalesce(a.name,'') as accountName,c.name as group, " + " b.accountCode as accountCode,"
				+ "b.interestType as interestType,b.interestRate as interestRate,b.calculationOn as calculationOn "
				+ "FROM InterestCalculationSettings b "
				+ " LEFT JOIN AccountsMaster a ON a.id.compCode=b.compCode AND a.id.tenantCode=b.tenantCode AND a.id.masterCode=b.accountCode "
				+ " JOIN AccountsBsGroup c "
				+ " ON  a.id.compCode=c.id.compCode "
				+ " AND a.id.tenantCode=c.id.tenantCode "
				+ " AND a.bsgroupcode=c.id.masterCode "
				+ " WHERE b.compCode=:compCode AND b.tenantCode=:tenantCode  ORDER BY a.name ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		// aliasToBean fills the model through setters named after each alias, so every alias in
		// the query must match a property of InterestCalculationSettingsModel.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InterestCalculationSettingsModel.class));
		interestCalculationModel = hqlQuery.list();
		return interestCalculationModel;
	}

	/**
	 * Starts an interest calculation for one account or a group over the from and to dates.
	 * accCode, accBSGrp, accEntryGrp, accType, from and to must all be present, because each is
	 * read unconditionally; the dates are parsed by dateUtility, which also supplies the run date.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount")
	public void addCalculatedInterest(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		int scope = 0;
		Map<String, Object> extraRequestParam = requestData.getParams();
		LocalDate currentDate = dateUtility.getLocalDate();
		int accountCode = Integer.parseInt(extraRequestParam.get("accCode").toString());
		int bsGrpCode = Integer.parseInt(extraRequestParam.get("accBSGrp").toString());
		int entryCode = Integer.parseInt(extraRequestParam.get("accEntryGrp").toString());
		int accountType = Integer.parseInt(extraRequestParam.get("accType").toString());
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(
				extraRequestParam.get("from").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("to").toString());
		// Maps accType to the stored scope and picks the code the header records: the account code
		// for 1, the balance-sheet group code for 2, the entry group code for 3. Other types keep
		// scope 0 and the raw accCode.
		if (accountType == 1) {
			scope = 1;
		} else if (accountType == 2) {
			scope = 2;
			accountCode = bsGrpCode;
		} else if (accountType == 3) {
			scope = 3;
			accountCode = entryCode;
		}

		addLevelOneRecord(accountCode, fromDate, toDate, currentDate, accountType, scope);

	}

	/**
	 * Saves the level-one header, then calculates each account it covers. The header's generated
	 * ownCode becomes the entryClubCode of every level-two and level-three row of this run, which
	 * is how the level queries and the delete method find them. Always returns true.
	 */
	private boolean addLevelOneRecord(int accountCode, LocalDate fromDate, LocalDate toDate,
			LocalDate currentDate, int accountType, int scope) {
		InterestCalculationDetails addAccount = new InterestCalculationDetails();
		addAccount.setAccountCode(accountCode);
		addAccount.setCompCode(tenantIdentity.getCompCode());
		addAccount.setTenantCode(tenantIdentity.getTenantCode());
		addAccount.setCalculationDate(currentDate);
		addAccount.setFromDate(fromDate);
		addAccount.setToDate(toDate);
		// Position 1 marks the header; getLevelOneRecord selects headers by entryClubPosition=1
		// together with their scope.
		addAccount.setEntryClubPosition(1);
		addAccount.setScope(scope);
		// The amounts and the posting date are required on every row. Nothing is posted when interest
		// is calculated, so a row leaves the amounts of other levels at 0 and takes the calculation
		// date as its posting date.
		addAccount.setBalance(BigDecimal.ZERO);
		addAccount.setProduct(BigDecimal.ZERO);
		addAccount.setInterest(BigDecimal.ZERO);
		addAccount.setPostingAmount(BigDecimal.ZERO);
		addAccount.setPostingDate(currentDate);
		InterestCalculationDetails recentaddedAccount = accountingDataRepository
				.save(addAccount);
		// The generated ownCode is read from the entity returned by save, and the child rows need
		// it.
		long recOwnCode = recentaddedAccount.getOwnCode();
		List<Integer> groupList = new ArrayList<Integer>();
		// For a group, each account that has a settings row under the group codes is calculated;
		// for accType 1 only the given account is. An account whose calculation returns an empty
		// map gets no level-two summary.
		if (accountType != 1) {
			String joinStr = "";
			String joinStr1 = "";
			if (accountType == 2) {
				groupList = accountingDataRepository
						.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup", accountCode, 0);
				joinStr = "AND a.bsgroupcode IN(:groupList) ";
				joinStr1 = " a.bsgroupcode ";

			}
			if (accountType == 3) {
				groupList = accountingDataRepository.getChilds(
						"com.acme.accounting.core.persistence.AccountsEntryGroup", accountCode, 0);
				joinStr = " AND a.entrygroupcode IN(:groupList) ";
				joinStr1 = " a.entrygroupcode ";

			}

			List<Integer> accCode = getAccountMasterCode(joinStr, groupList);
			for (Integer newAccountCode : accCode) {

				Map<String, Object> map = CalculateInteretsForOneAccount(newAccountCode, toDate,
						fromDate, currentDate, accountType, recOwnCode);

				if (!map.isEmpty()) {
					addLevelSecondRecord(map, newAccountCode, toDate, fromDate, currentDate,
							accountType, recOwnCode);

				}
			}

		} else {
			Map<String, Object> map = CalculateInteretsForOneAccount(accountCode, toDate,
					fromDate, currentDate, accountType, recOwnCode);

			if (!map.isEmpty()) {
				addLevelSecondRecord(map, accountCode, toDate, fromDate, currentDate, accountType,
						recOwnCode);

			}

		}

		return true;

	}

	/**
	 * Returns the account codes under the group filter that also have a settings row (inner join)
	 * and whose cancelFlag is not 2. :groupList is bound only when a filter clause was supplied,
	 * since the parameter exists in the query only through that clause.
	 */
	private List<Integer> getAccountMasterCode(String joinStr, List<Integer> groupList) {
		List<Map<String, Object>> result = new ArrayList<>();
		StringBuilder queryString = new StringBuilder(300);
		queryString.append(
				" SELECT a.id.masterCode as accountCode FROM AccountsMaster a JOIN InterestCalculationSettings b "
						+ " ON b.compCode=a.id.compCode AND b.tenantCode=a.id.tenantCode AND b.accountCode=a.id.masterCode "
						+ " AND a.cancelFlag<>2 WHERE a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode ")
				.append(joinStr);

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		if (joinStr != null && joinStr != "") {
			hqlQuery.setParameterList("groupList", groupList);

		}
		// ALIAS_TO_ENTITY_MAP returns each row as a map keyed by alias, so the code is read under
		// accountCode and cast to Integer.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = (List<Map<String, Object>>) hqlQuery.list();
		List<Integer> accCode = new ArrayList<Integer>();
		for (Map<String, Object> map : result) {
			accCode.add((Integer) map.get("accountCode"));
		}
		return accCode;

	}

	/**
	 * Saves the level-two summary for one account: balance is the final running balance, and both
	 * interest and postingAmount carry the summed period interest. Callers pass only non-empty
	 * maps, so both keys are present here.
	 */
	private void addLevelSecondRecord(Map<String, Object> map, int accountCode, LocalDate toDate,
			LocalDate fromDate, LocalDate currentDate, int accountType, long recOwnCode) {
		InterestCalculationDetails addAccount = new InterestCalculationDetails();
		BigDecimal totalInterest = BigDecimal.ZERO;
		BigDecimal totalBal = BigDecimal.ZERO;
		if (!map.isEmpty()) {
			totalBal = (BigDecimal) map.get("totalBal");
			totalInterest = (BigDecimal) map.get("totalInterest");
		}
		addAccount.setAccountCode(accountCode);
		addAccount.setCompCode(tenantIdentity.getCompCode());
		addAccount.setTenantCode(tenantIdentity.getTenantCode());
		addAccount.setFromDate(fromDate);
		addAccount.setToDate(toDate);
		// Position 2 rows are what getLevelTwoRecord reads and what checkIsPosted inspects.
		addAccount.setEntryClubPosition(2);
		addAccount.setEntryClubCode(recOwnCode);
		addAccount.setInterest(totalInterest);
		addAccount.setBalance(totalBal);
		addAccount.setPostingAmount(totalInterest);
		addAccount.setProduct(BigDecimal.ZERO);
		addAccount.setPostingDate(currentDate);
		accountingDataRepository.save(addAccount);

	}

	/**
	 * Builds the level-three period rows for one account and returns its totals. Nothing is
	 * calculated unless the checks below pass, among them a calculation basis of 1; then the
	 * balance carried in before fromDate opens the period and each daily balance row in the range
	 * adds to a running balance. Each period is saved as its own row, and the returned map holds
	 * totalBal and totalInterest, or stays empty when nothing was calculated.
	 */
	private Map<String, Object> CalculateInteretsForOneAccount(int accountCode, LocalDate toDate,
			LocalDate fromDate, LocalDate currentDate, int accountType, long recOwnCode) {
		InterestCalculationDetails addAccount = new InterestCalculationDetails();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		int interestType = 0;
		int calOn = 0;
		BigDecimal interestRate = BigDecimal.ZERO;
		BigDecimal totalInterest = BigDecimal.ZERO;
		BigDecimal totalBal = BigDecimal.ZERO;
		List<InterestCalculationSettingsModel> interestSettingsModel = new ArrayList<>();
		// When several settings rows exist for the account, the loop leaves the values of the last
		// one; with none, calOn stays 0 and nothing is calculated.
		interestSettingsModel = getInterestCalculationSetting(accountCode);
		for (InterestCalculationSettingsModel model : interestSettingsModel) {
			interestType = model.getInterestType();
			calOn = model.getCalculationOn();
			interestRate = model.getInterestRate();

		}
		if (accountCode != 0 && interestRate != BigDecimal.ZERO && calOn == 1) {
			List<Map<String, Object>> accountBal = new ArrayList<>();
			// Sums balance per date for the account between fromDate and toDate inclusive within
			// the current financial year, ordered by date; the left join to AccountsMaster does
			// not remove rows.
			String queryString = " SELECT a.id.balDate as balDate ,SUM(a.balance) as balance"
					+ " FROM AccountsDailyBalance a LEFT JOIN AccountsMaster b ON a.id.accountCode=b.id.masterCode"
					+ " AND a.id.compCode=b.id.compCode  AND a.id.tenantCode=b.id.tenantCode AND b.cancelFlag<>2 WHERE a.id.accountCode=:accountCode AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode"
					+ " AND a.id.balDate BETWEEN :fromDate AND :toDate " + " AND a.id.finYearCode=:finYearCode GROUP BY a.id.balDate ORDER BY a.id.balDate ";
			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
			hqlQuery.setParameter("accountCode", accountCode);
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			accountBal = (List<Map<String, Object>>) hqlQuery.list();
			LocalDate tempFromDate = fromDate;
			LocalDate balDate = null;
			BigDecimal interest = BigDecimal.ZERO;
			BigDecimal balance = BigDecimal.ZERO;
			BigDecimal openingBal = BigDecimal.ZERO;
			int i = 1;
			// Balance dated before fromDate in the same financial year; rows dated on fromDate
			// itself fall into the first daily period instead.
			openingBal = getAccountOpenBalance(accountCode, fromDate);
			// The opening period runs from fromDate to the day before the first balance date, or
			// to toDate when no daily rows exist. It is written only for a non-zero carried-in
			// balance, so an account that starts at zero gets no opening row.
			if (openingBal.compareTo(BigDecimal.ZERO) != 0) {

				if (!accountBal.isEmpty() && accountBal != null) {
					balDate = (LocalDate) accountBal.get(0).get("balDate");

				} else {
					balDate = toDate.plusDays(1);
				}
				// days is the dateUtility difference from fromDate to the first balance date, and
				// the stored toDate is the day before that date. Example: fromDate the 1st and a
				// first row on the 10th give an opening period from the 1st to the 9th.
				long days = dateUtility.getDifference(fromDate, balDate, ChronoUnit.DAYS);
				addAccount.setAccountCode(accountCode);
				addAccount.setCompCode(tenantIdentity.getCompCode());
				addAccount.setTenantCode(tenantIdentity.getTenantCode());
				// Position 3 with the header's ownCode links this period row to the run.
				addAccount.setEntryClubPosition(3);
				addAccount.setEntryClubCode(recOwnCode);
				addAccount.setFromDate(fromDate);
				addAccount.setToDate(balDate.minusDays(1));
				addAccount.setDays((int) days);
				// simple interest: balance * rate% * days / 365
				if (interestType == 1) {
					// Type 1 earns interest only on a positive balance, and type 2 only on a
					// negative one, which yields negative interest; any other type leaves interest
					// at its last value, 0 at first.
					if (openingBal.signum() == 1) {
						// divide keeps two decimals with rounding mode 4,
						// BigDecimal.ROUND_HALF_UP. Example: balance 10000, rate 12 and 30 days
						// give 10000 × 360 / 36500 = 98.6301…, stored as 98.63.
						interest= openingBal.multiply(interestRate.multiply(new BigDecimal(days))).divide(
								new BigDecimal(36500), 2, 4);
					} else {
						interest = BigDecimal.ZERO;
					}
				} else if (interestType == 2) {
					if (openingBal.signum() == -1) {
						interest= openingBal.multiply(interestRate.multiply(new BigDecimal(days))).divide(
								new BigDecimal(36500), 2, 4);
					} else {
						interest = BigDecimal.ZERO;
					}

				}
				totalInterest = totalInterest.add(interest);
				addAccount.setInterest(interest);
				addAccount.setBalance(openingBal);
				// product is balance times days, the figure the interest is proportional to; it is
				// shown on level three.
				addAccount.setProduct(openingBal.multiply(new BigDecimal(days)));
				addAccount.setPostingAmount(BigDecimal.ZERO);
				addAccount.setPostingDate(currentDate);
				accountingDataRepository.save(addAccount);
				// The opening balance is the total when no daily rows follow; the loop below
				// replaces it with the running balance.
				totalBal = openingBal;
			}
			if (!accountBal.isEmpty()) {
				// Each daily row opens a period that runs until the next row's date. The last
				// period runs up to and including toDate. Rows come grouped by balDate, and the
				// walk through them assumes they arrive in ascending date order.
				for (Map<String, Object> map : accountBal) {
					// Example: fromDate the 1st, toDate the 31st and rows on the 10th and 20th
					// give periods from the 10th to the 19th and from the 20th to the 31st, after
					// the opening period from the 1st to the 9th.
					tempFromDate = (LocalDate) map.get("balDate");
					if (i < accountBal.size()) {
						balDate = (LocalDate) accountBal.get(i).get("balDate");
					} else {
						balDate = toDate.plusDays(1);
					}
					balance = (BigDecimal) map.get("balance");
					// A fresh entity per period, so each save inserts a new row rather than
					// touching the one saved before.
					addAccount = new InterestCalculationDetails();
					long days = dateUtility.getDifference(tempFromDate, balDate, ChronoUnit.DAYS);
					// A period of no days is billed as one day rather than zero, so its interest
					// is not lost.
					if (days == 0) {
						days = 1;
					}
					// Daily values are added to the running balance, so each period is charged on
					// the carried-in balance plus all rows up to and including its own date.
					openingBal = openingBal.add(balance);
					totalBal = openingBal;
					addAccount.setAccountCode(accountCode);
					addAccount.setCompCode(tenantIdentity.getCompCode());
					addAccount.setTenantCode(tenantIdentity.getTenantCode());
					addAccount.setEntryClubPosition(3);
					addAccount.setEntryClubCode(recOwnCode);
					addAccount.setFromDate(tempFromDate);
					// A zero difference stores a one-day period ending on its start date, matching
					// the days forced to 1 above.
					if (dateUtility.getDifference(tempFromDate, balDate, ChronoUnit.DAYS) != 0) {
						addAccount.setToDate(balDate.minusDays(1));
					} else {
						addAccount.setToDate(tempFromDate);
					}

					addAccount.setDays((int) days);

					if (interestType == 1) {
						if (openingBal.signum() == 1) {
							interest= openingBal.multiply(interestRate.multiply(new BigDecimal(days))).divide(
									new BigDecimal(36500), 2, 4);
						} else {
							interest = BigDecimal.ZERO;
						}
					} else if (interestType == 2) {
						if (openingBal.signum() == -1) {
							interest= openingBal.multiply(interestRate.multiply(new BigDecimal(days))).divide(
									new BigDecimal(36500), 2, 4);
						} else {
							interest = BigDecimal.ZERO;
						}

					}

					totalInterest = totalInterest.add(interest);
					addAccount.setInterest(interest);
					addAccount.setBalance(openingBal);
					addAccount.setProduct(openingBal.multiply(new BigDecimal(days)));
					addAccount.setPostingAmount(BigDecimal.ZERO);
					addAccount.setPostingDate(currentDate);
					accountingDataRepository.save(addAccount);
					i++;
				}

			}
			// Totals are returned when there were daily rows or the final running balance is
			// non-zero; otherwise the empty map makes the caller skip the level-two summary.
			if (!accountBal.isEmpty() || openingBal.compareTo(BigDecimal.ZERO) != 0) {
				returnMap.put("totalBal", totalBal);
				returnMap.put("totalInterest", totalInterest);

			}

		}

		return returnMap;
	}

	/**
	 * Sums the account's daily balance values dated before fromDate in the current financial year;
	 * coalesce gives 0.00 when none exist, and a null result is still mapped to zero.
	 */
	private BigDecimal getAccountOpenBalance(int accountCode, LocalDate fromDate) {
		String queryString = " SELECT COALESCE(SUM(balance),0.00) as openBal FROM AccountsDailyBalance"
				+ " WHERE compCode=:compCode AND tenantCode=:tenantCode  AND accountCode=:accountCode"
				+ " AND id.balDate < :fromDate AND id.finYearCode=:finYearCode ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		BigDecimal accountBal = (BigDecimal) hqlQuery.uniqueResult();
		if (accountBal != null) {
			return accountBal;
		} else {
			return BigDecimal.ZERO;
		}

	}

	/**
	 * Returns the account's settings rows as models, or an empty list when none exist; when rows
	 * exist the query runs twice, once to test for emptiness and once to fetch.
	 */
	private List<InterestCalculationSettingsModel> getInterestCalculationSetting(int accountCode) {
		List<InterestCalculationSettingsModel> interestCalculationModel = new ArrayList<InterestCalculationSettingsModel>();
		String queryString = " SELECT interestType as interestType,interestRate as interestRate,calculationOn as calculationOn"
				+ " FROM InterestCalculationSettings " + " WHERE compCode=:compCode AND tenantCode=:tenantCode AND accountCode=:accountCode";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InterestCalculationSettingsModel.class));
		if (!hqlQuery.list().isEmpty()) {
			interestCalculationModel = (List<InterestCalculationSettingsModel>) hqlQuery.list();
		}
		return interestCalculationModel;

	}

	/**
	 * Lists all level-one headers of the tenant for display. Each scope has its own query because
	 * the header's accountCode is joined to a different table for its name: accounts for scope 1,
	 * balance-sheet groups for scope 2, entry groups for scope 3. The inner joins drop headers
	 * whose code has no name row, and scope-0 headers are never returned.
	 */
	@Override
	public List<InterestCalculationDetailsModel> getLevelOneRecord() {
		List<InterestCalculationDetailsModel> interestCalculationModel = new ArrayList<>();
		List<InterestCalculationDetailsModel> bsGropuList = new ArrayList<>();
		List<InterestCalculationDetailsModel> entryGroupList = new ArrayList<>();
		String queryString = " SELECT a.ownCode as ownCode ,a.accountCode AS accountCode,a.calculationDate AS calculationDate,"
				+ " a.fromDate AS fromDate,a.toDate AS toDate,a.scope AS scope,b.name AS accountName"
				+ " FROM InterestCalculationDetails a JOIN AccountsMaster b"
				+ " ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode AND a.accountCode=b.id.masterCode"
				+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=1 and a.scope=1 ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InterestCalculationDetailsModel.class));
		interestCalculationModel = hqlQuery.list();

		String bsGrpQueryStr = " SELECT a.ownCode as ownCode ,a.accountCode AS accountCode,a.calculationDate AS calculationDate,"
				+ " a.fromDate AS fromDate,a.toDate AS toDate,a.scope AS scope,b.name AS accountName"
				+ " FROM InterestCalculationDetails a JOIN AccountsBsGroup b"
				+ " ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode AND a.accountCode=b.id.masterCode " + " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=1 and a.scope=2 ";
		Query bsGrpHqlQue = accountingDataRepository.createQuery(bsGrpQueryStr);
		bsGrpHqlQue.setParameter("compCode", tenantIdentity.getCompCode());
		bsGrpHqlQue.setParameter("tenantCode", tenantIdentity.getTenantCode());
		bsGrpHqlQue.setResultTransformer(Transformers.aliasToBean(InterestCalculationDetailsModel.class));
		bsGropuList = bsGrpHqlQue.list();

		String entryGrpQueStr = " SELECT a.ownCode as ownCode ,a.accountCode AS accountCode,a.calculationDate AS calculationDate,a.fromDate AS fromDate,"
				+ " a.toDate AS toDate,a.scope AS scope,b.name AS accountName"
				+ " FROM InterestCalculationDetails a JOIN AccountsEntryGroup b"
				+ " ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode AND a.accountCode=b.id.masterCode " + " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=1 and a.scope=3 ";
		Query entryGrpHqlQue = accountingDataRepository.createQuery(entryGrpQueStr);
		entryGrpHqlQue.setParameter("compCode", tenantIdentity.getCompCode());
		entryGrpHqlQue.setParameter("tenantCode", tenantIdentity.getTenantCode());
		entryGrpHqlQue.setResultTransformer(Transformers.aliasToBean(InterestCalculationDetailsModel.class));
		entryGroupList = entryGrpHqlQue.list();
		interestCalculationModel.addAll(bsGropuList);
		interestCalculationModel.addAll(entryGroupList);
		// The three lists are merged, sorted by ownCode ascending, and each row gets a readable
		// scope label.
		interestCalculationModel
				.sort((f, s) -> Long.valueOf(f.getOwnCode()).compareTo(Long.valueOf(s.getOwnCode())));
		for (InterestCalculationDetailsModel model : interestCalculationModel) {
			if (model.getScope() == 1) {
				model.setScope1("Account");

			} else if (model.getScope() == 2) {
				model.setScope1("BS Group");

			} else if (model.getScope() == 3) {
				model.setScope1("Entry Group");

			}
		}

		return interestCalculationModel;
	}

	/**
	 * Returns the level-two summaries of one header, given its ownCode, with the account name and
	 * the account's current settings; an account without a settings row drops out of the inner
	 * join. Receivable is filled for type 1 and payable for type 2, both rounded to whole units
	 * half-up, so 98.63 becomes 99 and 98.49 becomes 98.
	 */
	@Override
	public List<InterestCalculationDetailsModel> getLevelTwoRecord(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();
		// ownCode must be present and parse as an int.
		int ownCode = Integer.parseInt(extraRequestParam.get("ownCode").toString());
		List<InterestCalculationDetailsModel> interestCalculationModel = new ArrayList<>();
		String queryString = " SELECT a.accountCode AS accountCode,a.fromDate AS fromDate,a.toDate AS toDate,b.name AS accountName,c.interestRate as interestRate,"
				+ " c.interestType as interestType,a.balance as balance,a.isPosted as isPosted"
				+ " ,a.entryClubCode as entryClubCode,a.interest as interest FROM InterestCalculationDetails a JOIN AccountsMaster b"
				+ " ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode AND a.accountCode=b.id.masterCode"
				+ " JOIN InterestCalculationSettings c ON a.compCode=c.compCode AND a.tenantCode=c.tenantCode AND a.accountCode=c.accountCode"
				+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=2 AND entryClubCode=:ownCode";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InterestCalculationDetailsModel.class));
		interestCalculationModel = hqlQuery.list();
		for (InterestCalculationDetailsModel model : interestCalculationModel) {
			if (model.getInterestType() == 1) {
				model.setReceivable(model.getInterest().setScale(0, RoundingMode.HALF_UP));

			} else if (model.getInterestType() == 2) {
				model.setPayable(model.getInterest().setScale(0, RoundingMode.HALF_UP));

			}
			if (model.getScope() == 1) {
				model.setScope1("Account");

			} else if (model.getScope() == 2) {
				model.setScope1("BS Group");

			} else if (model.getScope() == 3) {
				model.setScope1("Entry Group");

			}
			// isPosted1 is Y for a value of 1 and N for anything else.
			if (model.getIsPosted() == 1) {
				model.setIsPosted1("Y");

			} else {
				model.setIsPosted1("N");
			}
		}
		return interestCalculationModel;
	}

	/**
	 * Returns the level-three period rows of one header with days, product, balance and interest,
	 * using the same receivable and payable rounding and scope labels as level two. The rows are
	 * selected by the header's ownCode, which each period row carries as entryClubCode.
	 */
	@Override
	public List<InterestCalculationDetailsModel> getLevelThreeRecord(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();
		int ownCode = Integer.parseInt(extraRequestParam.get("ownCode").toString());
		List<InterestCalculationDetailsModel> interestCalculationModel = new ArrayList<>();
		String queryString = " SELECT a.accountCode AS accountCode,a.fromDate AS fromDate,a.toDate AS toDate,b.name AS accountName,c.interestRate as interestRate, c.interestType as interestType, a.product as product,a.balance as balance"
				+ ",a.days as days,a.interest as interest FROM InterestCalculationDetails a JOIN AccountsMaster b"
				+ " ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode AND a.accountCode=b.id.masterCode"
				+ " JOIN InterestCalculationSettings c ON a.compCode=c.compCode AND a.tenantCode=c.tenantCode AND a.accountCode=c.accountCode"
				+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=3 AND entryClubCode=:ownCode ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InterestCalculationDetailsModel.class));
		interestCalculationModel = hqlQuery.list();
		for (InterestCalculationDetailsModel model : interestCalculationModel) {
			if (model.getInterestType() == 1) {
				model.setReceivable(model.getInterest().setScale(0, RoundingMode.HALF_UP));

			} else if (model.getInterestType() == 2) {
				model.setPayable(model.getInterest().setScale(0, RoundingMode.HALF_UP));

			}
			if (model.getScope() == 1) {
				model.setScope1("Account");

			} else if (model.getScope() == 2) {
				model.setScope1("BS Group");

			} else if (model.getScope() == 3) {
				model.setScope1("Entry Group");

			}
		}
		return interestCalculationModel;
	}

	/**
	 * Deletes a whole calculation run given the header's ownCode: the header itself, matched on
	 * ownCode, and every level-two and level-three row pointing to it. When any of its level-two
	 * summaries is marked posted, nothing is deleted and no error is raised.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = { Exception.class })
	public void deleteInterestCalculationRecords(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();
		// ownCode is parsed as an int and widened to long, so a value beyond int range throws
		// NumberFormatException.
		long ownCode = Integer.parseInt(extraRequestParam.get("ownCode").toString());
		long flag = checkIsPosted(ownCode);
		if (flag == 0) {

			String queryString = " DELETE FROM InterestCalculationDetails WHERE entryClubPosition IN (1,2,3) AND "
					+ "(entryClubCode IN (:ownCode) OR ownCode =:ownCode) AND compCode=:compCode AND tenantCode=:tenantCode";
			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("ownCode", ownCode);
			hqlQuery.executeUpdate();
		}

	}

	/**
	 * Counts the header's level-two rows with isPosted=1; any non-zero count blocks the deletion.
	 */
	private long checkIsPosted(long ownCode) {
		String queryString = " SELECT count(*) as count FROM InterestCalculationDetails WHERE compCode=:compCode "
				+ "AND tenantCode=:tenantCode AND entryClubPosition =2 " + " AND entryClubCode=:ownCode AND isPosted=1";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		long isPostedFlag = (long) hqlQuery.uniqueResult();
		return isPostedFlag;
	}

}
