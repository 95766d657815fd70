/*
 * Builds account ledgers and related account reports by running HQL and native SQL through the
 * accounting repository, with every query scoped to the tenant code, company code and (usually)
 * financial year taken from the repository's tenant identity. The main flow in
 * getLedgerDetailsAsPerTransactionCount counts the matching transactions to choose a transaction,
 * daily or monthly layout. It then reads the opening balance from daily balances before the from
 * date and fetches rows through getLedgerDetails or getDailyMonthlyLedgerDetails. prepareLedger
 * builds a zeroed month-by-day skeleton whose keys come from getMonthNames, and fillLedger must
 * run after it on the same map, adding the rows into days and carrying a running balance through
 * them in order. When a request names a main account, its document own codes are first written
 * under a generated report id into all_report_results by tmpTableForOppAccSummary and then read
 * back by getDocOwnCodeForOppAccSummary to restrict the ledger rows.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.constant.AcmeBrowseExpressionOperators;
import com.acme.common.core.customenum.LedgerType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Filter;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.utility.ValidatorService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Ledger queries and ledger preparation for accounts.
 */
@Service
public class LedgerServiceImpl extends BaseTransactionServiceForAccount implements LedgerService {

	/**
	 * Set once by the constructor; supplies the tenant identity, the child location lists from
	 * getChilds and every Query object this class runs.
	 */
	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;
	@Autowired
	private ListUtilities listUtility;
	
	@Autowired
	private VoucherTypeService voucherMaster;

	@Autowired
	private AccountMasterService accountMasterService;

	/**
	 * Threshold compared with the count from getTransactionCountFromDatabase: below it the ledger
	 * keeps one row per transaction, above it the rows are grouped.
	 * getTransactionCountFromDatabase declares a local of the same name, which hides this field
	 * inside that method.
	 */
	private int transactionCount = 500;

	/**
	 * Index 0 is January, so fillLedger can turn a query's 1-based month number into a name with
	 * month - 1. getMonthAsPerCalender also uses this array to turn enum names such as "MARCH"
	 * into "March" for month keys.
	 */
	private static String[] monthsAsPerCalender = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/**
	 * Constructor for LedgerServiceImpl.
	 *
	 * @param accountingDataRepository  AccountingDataRepository
	 * @param dateUtility  DateUtility
	 */
	@Autowired
	public LedgerServiceImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * Returns one map holding the ledger skeleton filled with balances, plus ledgerType. For a
	 * multi-day range the layout depends on the transaction count n and the month difference d: n
	 * = 320 gives TRANSACTIONS, n = 800 with d = 0 gives DAILY, and n = 800 with d = 2 gives
	 * MONTHLY. n = 500 exactly matches neither comparison and also falls to TRANSACTIONS. A
	 * same-day range skips the count and stays TRANSACTIONS.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public Map<String, Object> getLedgerDetailsAsPerTransactionCount(RequestData requestData,
		boolean formatNarration, boolean reconciliation) {

		// Stops here, before requestData.getParams() is called on a null request.
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}

		int accountCode;
		int locationCode;
		LocalDate fromDate = null;
		LocalDate toDate = null;
		long differenceInMonths;

		Map<String, Object> resultMap = new LinkedHashMap<String, Object>();

		Map<String, Object> extraRequestParams = requestData.getParams();

		// Validation of RequestData Params Map

		List<String> keysToValidateList = new ArrayList<String>();

		keysToValidateList.add("locationCode");
		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		// The casts and toString calls below read these four keys directly, so they are checked
		// for presence first.
		ValidatorService.validateKeysExistsInMap(extraRequestParams, keysToValidateList);

		// The (int) cast unboxes only an Integer; a Long or String under these keys throws
		// ClassCastException instead of converting.
		accountCode = (int) extraRequestParams.get("accountCode");
		locationCode = (int) extraRequestParams.get("locationCode");
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		// toDate is passed through getLocalDateWithMaximumValues before the same-day test below
		// and before every query that receives these params.
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		// A one-day range never runs the count query, so it always gets the per-transaction
		// layout.
		boolean dateRangeIsOfSameDay = fromDate.isEqual(toDate);

		LedgerType ledgerType = LedgerType.TRANSACTIONS;
		List<Filter> filter = requestData.getFilter();

		if (!dateRangeIsOfSameDay) {
			// Month difference as computed by dateUtility; 0 means the range lies inside what that
			// method treats as less than one month, which selects DAILY rather than MONTHLY below.
			differenceInMonths = dateUtility.getDifference(fromDate, toDate, ChronoUnit.MONTHS);

			// Counts with the request's filters applied, so a filtered request can fall under the
			// threshold while the full account would not.
			long numberOfTransactions = getTransactionCountFromDatabase(accountCode, locationCode, fromDate, toDate,
					filter);

			// Chained ternary: under the threshold gives TRANSACTIONS; over it gives DAILY for a
			// zero-month range and MONTHLY otherwise. A count equal to the threshold reaches the
			// final default, TRANSACTIONS.
			ledgerType = numberOfTransactions < transactionCount ? LedgerType.TRANSACTIONS
			  : numberOfTransactions > transactionCount && differenceInMonths == 0 ? LedgerType.DAILY
			  : numberOfTransactions > transactionCount && differenceInMonths > 0 ? LedgerType.MONTHLY :
			  LedgerType.TRANSACTIONS;
		}

		BigDecimal previousClosingBalance = null;
		BigDecimal previousClosingDebit = null;
		BigDecimal previousClosingCredit = null;

		// Sums daily balance rows dated strictly before fromDate. The query wraps each sum in
		// COALESCE and has no group by, so this map always has balance, debit and credit entries,
		// 0.00 when no rows exist.
		Map<String, Object> openingMap = getClosingBalance(requestData.getParams());
		previousClosingBalance = (BigDecimal) openingMap.get("balance");
		previousClosingDebit = (BigDecimal) openingMap.get("debit");
		previousClosingCredit = (BigDecimal) openingMap.get("credit");

		List<Map<String, Object>> ledgerDetails = new ArrayList<Map<String, Object>>();

		// Any non-empty filter list sends the request to the transaction table, even for DAILY or
		// MONTHLY. getLedgerDetails then groups the rows by calendar day because filter is
		// non-null, instead of reading the pre-summed daily balances.
		if (filter != null && !filter.isEmpty()) {
			ledgerDetails = getLedgerDetails(requestData, ledgerType, filter, false, formatNarration);
		} else {
			// A mainAccCode key whose value is null is handled the same way as a missing key. Only
			// a non-null value triggers the document restriction inside getLedgerDetails.
			if (extraRequestParams.containsKey("mainAccCode")) {
				if (extraRequestParams.get("mainAccCode") != null) {
					ledgerDetails = getLedgerDetails(requestData, ledgerType, filter, false, formatNarration);
				} else {
					// Without filters or a main account, grouped layouts read AccountsDailyBalance
					// through getDailyMonthlyLedgerDetails, and only TRANSACTIONS reads individual
					// transactions.
					ledgerDetails = (ledgerType.equals(LedgerType.DAILY) || ledgerType.equals(LedgerType.MONTHLY))
							? getDailyMonthlyLedgerDetails(requestData, ledgerType)
							: getLedgerDetails(requestData, ledgerType, filter, false, formatNarration);

				}
			} else {
				ledgerDetails = (ledgerType.equals(LedgerType.DAILY) || ledgerType.equals(LedgerType.MONTHLY))
						? getDailyMonthlyLedgerDetails(requestData, ledgerType)
						: getLedgerDetails(requestData, ledgerType, filter, false, formatNarration);

			}
		}
		// fillLedger calls signum and add on the opening balance, so it needs a value here, not
		// null.
		if (previousClosingBalance == null) {
			previousClosingBalance = BigDecimal.ZERO;
		}
		// This runs after ledgerDetails was fetched with the computed type. It only changes which
		// case below builds the map and what ledgerType the result reports.
		if (reconciliation) {
			ledgerType = LedgerType.TRANSACTIONS;
		}
		Map<String, Object> ledgerMap = new HashMap<String, Object>();
		switch (ledgerType) {
		case TRANSACTIONS:
			// The skeleton's day and month totals are filled from a second, day-grouped query
			// (getDaywise true), while the per-transaction rows fetched above are returned
			// unchanged under transactionWiseLedgerDetails with running balances added below.
			ledgerMap = prepareLedger(extraRequestParams, previousClosingBalance, ledgerDetails);
			List<Map<String, Object>> daywiseledgerDetails = new ArrayList<Map<String, Object>>();
			daywiseledgerDetails = getLedgerDetails(requestData, ledgerType, filter, true, formatNarration);
			fillLedger(previousClosingBalance, daywiseledgerDetails, ledgerMap);
			
			ledgerMap.put("transactionWiseLedgerDetails",ledgerDetails);
			
			//Adding running balance as per the transaction filter
			
			double openingBal = Double.parseDouble(previousClosingBalance.toString());
			double runningBalance=openingBal;
			double creditTotal = 0;
			double debitTotal = 0;
			for(Map<String, Object> curTransactionMap:ledgerDetails) {
				 // The query wraps debit and credit in COALESCE, so these keys hold 0.00 rather
				 // than null, and toString has a value to parse.
				 double credit = Double.parseDouble(curTransactionMap.get("credit").toString());
				 double debit = Double.parseDouble(curTransactionMap.get("debit").toString());
				 // The cast needs cancelFlag to come back from the query as a Boolean. Cancelled
				 // rows leave the balance and totals untouched but still show the current balance.
				 boolean cancelFlag = (boolean)curTransactionMap.get("cancelFlag");
				 if(!cancelFlag) {
					runningBalance = runningBalance + debit - credit;
					creditTotal +=credit;
					debitTotal +=debit;
					// A balance of exactly zero is labelled "Dr", because only a negative value
					// gives "Cr".
					if(runningBalance < 0) {
						curTransactionMap.put("amountType", "Cr");
					}else {				
						curTransactionMap.put("amountType", "Dr");}
					curTransactionMap.put("balance",  Math.abs(runningBalance));}
				 else {
					 if(runningBalance < 0) {
							curTransactionMap.put("amountType", "Cr");
						}else {				
							curTransactionMap.put("amountType", "Dr");}						
						curTransactionMap.put("balance",  Math.abs(runningBalance));
				 }
			}
			
			
			//Adding total in the map
			
			Map<String, Object> transactionTotal = new HashMap<String, Object>();
			transactionTotal.put("voucherMaster","");
			transactionTotal.put("amountType","");
			transactionTotal.put("balance","");
			transactionTotal.put("cancelFlag","");
			transactionTotal.put("credit",creditTotal);
			transactionTotal.put("day","");
			transactionTotal.put("debit",debitTotal);
			transactionTotal.put("docNo","");
			transactionTotal.put("documentDate","");
			transactionTotal.put("documentOwnCode","");
			transactionTotal.put("month","");
			transactionTotal.put("narattion","");
			transactionTotal.put("ownCode","");
			transactionTotal.put("reminderVoucher","");
			transactionTotal.put("treelevel","");
			transactionTotal.put("voucherMasterCode","");
			transactionTotal.put("voucherNo","");
			transactionTotal.put("voucherOwnCode","");
			transactionTotal.put("voucherType","");
			ledgerMap.put("transactionTotal",transactionTotal);
			// Unlike the skeleton's openingBalance fields, which fillLedger stores as absolute
			// values with a separate type, this entry keeps the sign of the balance.
			ledgerMap.put("openingBalance",previousClosingBalance);
			
			resultMap = ledgerMap;
			break;
		// For DAILY and MONTHLY the fetched rows are already per date, so they fill the day and
		// month skeleton directly and no per-transaction list is added.
		case DAILY:
			ledgerMap = prepareLedger(extraRequestParams, previousClosingBalance, ledgerDetails);
			fillLedger(previousClosingBalance, ledgerDetails, ledgerMap);
			resultMap = ledgerMap;
			break;
		case MONTHLY:
			ledgerMap = prepareLedger(extraRequestParams, previousClosingBalance, ledgerDetails);
			fillLedger(previousClosingBalance, ledgerDetails, ledgerMap);
			resultMap = ledgerMap;
			break;
		}
		// Added after the switch, so it reports TRANSACTIONS whenever reconciliation was
		// requested. A LedgerType constant not handled by the switch would leave resultMap as the
		// empty map created at the start, holding only this key.
		resultMap.put("ledgerType", ledgerType);
		return resultMap;
	}

	/**
	 * Counts unreconciled transaction rows of the account in the date range, restricted to the
	 * branch's location tree and the request filters. count(*) runs over the left join with
	 * instrument details, so it counts joined rows.
	 */
	@Override
	public long getTransactionCountFromDatabase(int accountCode, int branchCode, LocalDate fromDate, LocalDate toDate,
			List<Filter> filterData) {
		long transactionCount = 0;

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// Location codes under branchCode, as returned by getChilds. They are inlined as text into
		// the HQL below instead of being bound as a list parameter.
		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, branchCode, 0);

		String filterClause = getFilterClause(filterData, toDate);

		// List.toString gives text like "[3, 7, 9]", and the substring removes the brackets to
		// leave "3, 7, 9" for the IN list.
		String receivedList = locationsList.toString();

		String LocationStr = receivedList.substring(1, receivedList.length() - 1);

		String locationClause = "";
		// A branchCode of 0 or less adds no location condition, so the count covers every
		// location.
		locationClause = branchCode > 0 ? (" and acc.locationCode in (" + LocationStr + ")") : "";

		// HQL Start
		// HQL Select & Join Clause

		StringBuilder hqlQueryBuilder = new StringBuilder();

		// filterClause from getFilterClause starts with a space and adds "and " before each
		// condition, so it can be appended directly after the date condition.
		hqlQueryBuilder.append(" select count(*) as transactionCount ")
				.append(" from AccountsTransaction acc")
				.append(" Left join AccountsTransactionInstrumentDetail acc1 on acc.compCode = acc1.compCode and ")
				.append(" acc.tenantCode = acc1.tenantCode and acc.ownCode = acc1.transactionOwnCode")
				.append(" and acc.finYearCode = acc1.finYearCode ")
				.append(" where acc.tenantCode = :tenantCode")
				.append(" and acc.compCode = :compCode")
				.append(" and acc.accountCode = :accountCode")
				.append(" and acc.finYearCode =:finYearCode ")
				.append(locationClause)
				.append(" and acc.documentDate between :fromDate and :toDate and isReconciled = 0")
				.append(filterClause);

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// Execute HQL Query

		@SuppressWarnings("rawtypes")
		List result = hqlQuery.list();

		// An HQL count(*) result comes back as a Long, which the cast unboxes; an empty list
		// leaves the count at 0.
		if (!result.isEmpty()) {

			transactionCount = (long) result.get(0);
		}
		return transactionCount;
	}

	/**
	 * Turns the filter list into one HQL fragment appended after a query's existing where
	 * conditions, with no leading "where". Null or empty input gives "". Amounts compare against
	 * acc.amount, where debits are positive and credits negative. The != tests below compare
	 * references: filterClause starts as " " and only grows, so it is never the "" literal, and
	 * every fragment gets an "and" prefix. That prefix is what lets callers append the result
	 * after their own conditions.
	 */
	@Override
	public String getFilterClause(List<Filter> filterList, LocalDate toDate1) {

		String tempFilterOn;
		String tempFilterAttribute;
		String tempFilterValueOne;
		String tempfilterValueTwo;
		String tempFilterOperator;

		if (filterList == null) {
			return "";
		}

		if (filterList.isEmpty()) {
			return "";
		}

		String filterClause = " ";

		for (Filter curFilter : filterList) {

			tempFilterOn = curFilter.getOn();
			tempFilterAttribute = curFilter.getAttr();
			tempFilterValueOne = curFilter.getVal1();
			tempfilterValueTwo = curFilter.getVal2();
			tempFilterOperator = curFilter.getOper();
			final String credit = "credit";
			final String debit = "debit";

			// checking filter on the basis of types

			if ((tempFilterOn == null || tempFilterOn.isEmpty())) {
				return "";
			}

			// Amount values pass through numericValue, so a value that is not a number throws
			// NumberFormatException instead of reaching the HQL text.
			if (tempFilterOn.equalsIgnoreCase("amount")) {
				if (tempFilterOperator.equalsIgnoreCase(AcmeBrowseExpressionOperators.BETWEEN)) {
					tempFilterValueOne = numericValue(tempFilterValueOne);
					tempfilterValueTwo = numericValue(tempfilterValueTwo);
					filterClause = filterClause != "" ? filterClause + "and " : filterClause;
					// Credits are stored as negative amounts, so a credit range from 100 to 500 is
					// mirrored: " acc.amount between -500 and -100".
					if (tempFilterAttribute.equalsIgnoreCase(credit)) {
						filterClause = filterClause + " acc.amount between -" + tempfilterValueTwo + " and -"
								+ tempFilterValueOne;

					} else if (tempFilterAttribute.equalsIgnoreCase(debit)) {
						filterClause = filterClause + " acc.amount between " + tempFilterValueOne + " and "
								+ tempfilterValueTwo;
					} else if (tempFilterAttribute.equalsIgnoreCase("both")) {
						// "both" matches the range on either sign, for example val1 100 and val2
						// 500 gives amount between -500 and -100 OR between 100 and 500.
						filterClause = filterClause + " (acc.amount between -" + tempfilterValueTwo + " and -"
								+ tempFilterValueOne + " OR acc.amount between " + tempFilterValueOne + " and "
								+ tempfilterValueTwo + ")";
					}

				} else if (tempFilterOperator.equalsIgnoreCase(AcmeBrowseExpressionOperators.NOT_IN)) {
					// NOT_IN selects amounts outside the range. For debit with 100 and 500 the
					// fragment is "(acc.amount < 100 or acc.amount > 500)"; credit mirrors the
					// bounds onto the negative side.
					tempFilterValueOne = numericValue(tempFilterValueOne);
					tempfilterValueTwo = numericValue(tempfilterValueTwo);
					filterClause = filterClause != "" ? filterClause + "and " : filterClause;
					if (tempFilterAttribute.equalsIgnoreCase(credit)) {
						filterClause = filterClause + " (acc.amount <  -" + tempfilterValueTwo + " or  acc.amount >-"
								+ tempFilterValueOne + ")";

					} else if (tempFilterAttribute.equalsIgnoreCase(debit)) {
						filterClause =

								filterClause + " (acc.amount < " + tempFilterValueOne + " or  acc.amount > "
										+ tempfilterValueTwo + ")";

					} else

					if (tempFilterAttribute.equalsIgnoreCase("both")) {
						filterClause = filterClause + " (acc.amount < " + tempFilterValueOne + " or acc.amount >"
								+ tempfilterValueTwo + ")";
					}
				}

			} else if (tempFilterOn.equalsIgnoreCase("onlyCreditDebit")) {

				// Only the sign is tested: credit keeps rows with amount below zero and debit
				// keeps rows with amount above zero. Any other attribute adds only the "and "
				// prefix.
				filterClause = filterClause != "" ? filterClause + "and " : filterClause;
				if (tempFilterAttribute.equalsIgnoreCase(credit)) {
					filterClause = filterClause + "  amount<0";
				} else if (tempFilterAttribute.equalsIgnoreCase(debit)) {
					filterClause = filterClause + " amount>0 ";
				}
			} else if (tempFilterOn.equalsIgnoreCase("voucherNo/ChequeNo")) {
				// textValue doubles backslashes and single quotes before the value is placed
				// inside the quoted like patterns. It matches the value anywhere in the voucher
				// series, voucher number, instrument details or the joined cheque number.
				tempFilterValueOne = textValue(tempFilterValueOne);
				filterClause = filterClause != "" ? filterClause + "and " : filterClause;

				filterClause = filterClause + "( acc.voucherSeries like '%" + tempFilterValueOne
						+ "%' or acc.voucherNo like '%" + tempFilterValueOne
						+ "%' or acc.instrumentDetails like '% " + tempFilterValueOne
						+ "%' or COALESCE(acc1.chequeNo,'') like '%" + tempFilterValueOne + "%')";
			} else if (tempFilterOn.equalsIgnoreCase("narration")) {
				// Searches the same value as a substring of the opposite account name, both
				// narrations and the instrument details, any one of which can match.
				tempFilterValueOne = textValue(tempFilterValueOne);
				filterClause = filterClause != "" ? filterClause + "and " : filterClause;

				filterClause = filterClause + " ( acc.oppositeAccountName like '%" + tempFilterValueOne
						+ "%' or acc.accountNarration like '%" + tempFilterValueOne
						+ "%' or acc.voucherNarration like '%" + tempFilterValueOne
						+ "%' or acc.instrumentDetails like '%" + tempFilterValueOne + "%') ";

			} else if (tempFilterOn.equalsIgnoreCase("voucherMaster")) {
				// codeListValue rebuilds the comma-separated code list from parsed longs, so " 4,
				// 9" becomes "4,9" and a non-numeric code throws NumberFormatException.
				String tempVoucherMasterList = codeListValue(curFilter.getVoucherTypeMasterList());
				filterClause = filterClause != "" ? filterClause + "and " : filterClause;
				filterClause = filterClause + " acc.voucherMasterCode in (" + tempVoucherMasterList + ")";

			} else if (tempFilterOn.equalsIgnoreCase("voucherType")) {
				String tempVoucherTypeList = codeListValue(curFilter.getVoucherTypeList());
				filterClause = filterClause != "" ? filterClause + "and " : filterClause;
				filterClause = filterClause + "acc.voucherTypeCode in (" + tempVoucherTypeList + ")";
			} else if (tempFilterOn.equalsIgnoreCase("reconcilationDate")) {

				LocalDate fromDate = null;
				LocalDate toDate = null;

				curFilter.getVoucherTypeList();

				// A val1 equal to the text "reconcilationDate" with operator "notin" keeps rows
				// not reconciled or reconciled after toDate1. Any other val1 is read as the start
				// date and val2 as the end date of a reconciliation date range.
				if (tempFilterValueOne.equalsIgnoreCase("reconcilationDate")) {
					if (tempFilterOperator.equals("notin")) {
						filterClause = filterClause != "" ? filterClause + " and " : filterClause;
						filterClause = filterClause + "(acc.isReconciled = " + 0 + " OR "
								+ "acc.reconciliationDate > '" + toDate1 + "')";

					}
				} else {

					filterClause = filterClause != "" ? filterClause + " and " : filterClause;

					fromDate = dateUtility.getLocalDateFormattedString(tempFilterValueOne.toString());
					toDate = dateUtility.getLocalDateFormattedString(tempfilterValueTwo.toString());

					filterClause = filterClause + "  acc.reconciliationDate  between ' " + fromDate +
							" ' and '  " + toDate + " ' ";

				}

			}

		} // Dynamic Filter Construction Ends Here

		return filterClause;
	}

	/**
	 * Normalises a numeric filter value through BigDecimal. " 250.50 " becomes "250.50" and "1E+3"
	 * becomes "1000", because toPlainString never uses exponent notation. null passes through
	 * unchanged and a non-number throws NumberFormatException.
	 */
	private static String numericValue(String value) {
		if (value == null) {
			return value;
		}
		return new BigDecimal(value.trim()).toPlainString();
	}

	/**
	 * Backslashes are doubled first and single quotes second, so an input like O'Neil becomes
	 * O''Neil. The quotes added by the second step are not touched again. null passes through.
	 */
	private static String textValue(String value) {
		if (value == null) {
			return value;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Null or blank input is returned as it is. Otherwise each comma-separated piece is trimmed
	 * and parsed as a long, so "12, 5" gives "12,5", and an empty piece such as the middle of
	 * "4,,9" throws NumberFormatException.
	 */
	private static String codeListValue(String value) {
		if (value == null || value.trim().isEmpty()) {
			return value;
		}
		StringBuilder codes = new StringBuilder();
		for (String code : value.split(",")) {
			if (codes.length() > 0) {
				codes.append(",");
			}
			codes.append(Long.parseLong(code.trim()));
		}
		return codes.toString();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Map<String, Object>> getVocucherNoOfConsolidatedEnter(long consolidatedCode) {
		
		// Returns the combined series-number text, voucher master code and location name for the
		// consolidated record whose ownCode matches. The inner join to LocationMaster means no row
		// is returned when the location is not found.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		
		String voucherNo=null;
		StringBuilder hqlQueryBuilder = new StringBuilder();
		
		hqlQueryBuilder.append(" select d.voucherSeries || '-'|| d.voucherNo as voucherNo, d.voucherMasterCode as voucherMasterCode,l.name as location")
					   .append(" from DailyCashConsolidated d ")
					   .append("JOIN LocationMaster l ON d.compCode = l.id.compCode AND d.tenantCode = l.id.tenantCode AND d.locationCode = l.id.masterCode")
					   .append(" where d.tenantCode = :tenantCode")
					   .append(" and d.compCode = :compCode")
					   .append(" and d.ownCode = :consolidatedCode");

		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("consolidatedCode", consolidatedCode);
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		return (List<Map<String, Object>>)hqlQuery.list();
	}
	
	
	/**
	 * Reads ledger rows from AccountsTransaction for the account and its location tree. With
	 * getDaywise, or with filters on a DAILY/MONTHLY type, it sums debit and credit per calendar
	 * day. Otherwise it returns one row per transaction. Rows are sorted and passed to
	 * voucherMaster before being returned, and an empty result is returned as soon as the query
	 * finds nothing.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> getLedgerDetails(RequestData requestData, LedgerType ledgerType,
			List<Filter> filter, boolean getDaywise, boolean formatNarration) {

		String conditionalClause = "";
		int accountCode;
		int locationCode;
		LocalDate fromDate = null;
		LocalDate toDate = null;
		Map<String, Object> extraRequestParams = requestData.getParams();
		List<String> docOwnCode = new ArrayList<String>();
		List<Long> docOwnCode1 = new ArrayList<Long>();

		// With a non-null mainAccCode, the main account's document own codes are written under a
		// fresh report id. Only those also posted to accountCode are read back, and they become
		// the docOwnCodeList restriction below.
		if (extraRequestParams.containsKey("mainAccCode")) {
			if (extraRequestParams.get("mainAccCode") != null) {
				long reportID = 0;
				Date date1 = new Date();
				// reportID starts at 0, so it becomes the current time in milliseconds. The
				// generated id is "ledgerOppAccSummary" followed by that number, which keeps
				// separate calls apart in all_report_results.
				if (reportID == 0) {
					reportID = date1.getTime();
				}

				String reportID1 = "ledgerOppAccSummary" + reportID;
				tmpTableForOppAccSummary(requestData, reportID1, false);
				docOwnCode = getDocOwnCodeForOppAccSummary(requestData, reportID1);

				for (String docOwnCode2 : docOwnCode) {
					// Each returned value is turned into text and parsed as a long, which works
					// whatever numeric type the native query gives back.
					docOwnCode1.add(Long.parseLong(docOwnCode2.toString()));
				}
			}
		}

		accountCode = (int) extraRequestParams.get("accountCode");
		locationCode = (int) extraRequestParams.get("locationCode");
		int oppAccCode = 00;
		if (extraRequestParams.containsKey("oppAccCode")) {
			oppAccCode = (int) extraRequestParams.get("oppAccCode");
		}
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);
		// The account must be positive and the location zero or more; these checks run only after
		// both casts succeeded.
		if (!(accountCode > 0 && locationCode >= 0)) {
			throw new AcmeException("Account Code or Location Code invalid ");
		}
		if (fromDate == null || toDate == null) {
			throw new AcmeException("From or To Date invalid ");
		}

		// Get List from Location Master

		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		String filterClause = getFilterClause(requestData.getFilter(), toDate);

		// Filter Clause

		List<Filter> filterList = requestData.getFilter();
		String oppositeAccountClause = "";
		String tempFilterOn;
		String tempFilterValueOne;
		boolean reconcilationView = false;
		boolean reconcilationBankView = false;

		if (filterList != null) {

			for (Filter curFilter : filterList) {
				tempFilterOn = curFilter.getOn();
				tempFilterValueOne = curFilter.getVal1();

				// checking filter on the basis of types

				if (tempFilterOn != null) {
					// An oppositeAccount filter inner-joins a second leg of the same voucher and
					// document that posts to the account in val1. numericValue turns val1 into a
					// plain number before it is inlined.
					if (tempFilterOn.equalsIgnoreCase("oppositeAccount")) {

						oppositeAccountClause = " JOIN AccountsTransaction acc1 ON acc1.compCode = acc.compCode AND acc1.tenantCode = acc.tenantCode "
								+ " And acc.finYearCode = acc1.finYearCode " + " AND acc1.voucherOwnCode = acc.voucherOwnCode "
								+ "AND acc1.documentOwnCode = acc.documentOwnCode "
								+ "AND  acc1.accountCode = " + numericValue(tempFilterValueOne);

						conditionalClause = (conditionalClause == "") ? " group by acc.voucherOwnCode "
								: conditionalClause + ",acc.voucherOwnCode ";

					} else {
						oppositeAccountClause = "";
					}

					if (tempFilterOn.equalsIgnoreCase("reconcilationDate")) {
						reconcilationView = true;
					} else if (tempFilterOn.equalsIgnoreCase("reconcilationBankView")) {
						reconcilationBankView = true;
					}
				}
			}
		} // end of filter

		if (reconcilationView || reconcilationBankView) {
			ledgerType = LedgerType.TRANSACTIONS;
		}

		// The dates are inlined as LocalDate.toString text, which is ISO format inside quotes. The
		// bank view ranges over reconciliation date and keeps only reconciled rows; every other
		// view ranges over document date.
		String dateFilter = reconcilationBankView
				? " and acc.reconciliationDate between '" + fromDate + "'  and '" +

						toDate + "' and acc.isReconciled = 1"
				: " and  acc.documentDate between '" + fromDate + "'  and '" + toDate + "'";
		// The reconciliation view also drops cancelled rows and rows whose voucher series is
		// 'Ope'.
		dateFilter = reconcilationView ? (dateFilter + "and acc.cancelflag = false and acc.voucherSeries !='Ope'")
				: dateFilter;
		String debitCreditClause;
		// Grouped mode sums each calendar day into one row. For example, debits of 100 and 50 and
		// a credit of 30 on one day give debit 150 and credit 30. Cancelled rows are excluded from
		// these sums, and reminder vouchers count as zero in them.
		if ((filter != null && (ledgerType.equals(LedgerType.MONTHLY) || ledgerType.equals(LedgerType.DAILY)))
				|| getDaywise) {
			debitCreditClause =

					  "COALESCE(sum(case " +
					  "when acc.amount > 0  and " + "acc.isReminderVoucher <> 1 " + "then acc.amount " +
					  "end), 0.00)  as debit, " +

					  " COALESCE(sum(case " +
					  "when acc.amount < 0 " + " and acc.isReminderVoucher <> 1 " + " then abs(acc.amount) " +
					  "end), 0.00)  as credit";

			conditionalClause = " and acc.cancelflag = 0" +
					" group by year(acc.documentDate),month(acc.documentDate), day(acc.documentDate)";

		} else {
			// Per-row mode splits the signed amount. A positive amount goes to debit and a
			// negative amount goes to credit as its absolute value. A reminder voucher gets 0.00
			// on both sides, so its amount never moves a running balance.
			debitCreditClause = " COALESCE((case " +
					"when acc.amount > 0  " + "and acc.isReminderVoucher <> 1 " + "then acc.amount end), 0.00)  as debit, " +

					" COALESCE((case when acc.amount < 0 " + "and acc.isReminderVoucher <> 1 " + " then abs(acc.amount) " +
					"end), 0.00)  as credit";

			conditionalClause = "";
		}
		// HQL Start
		// HQL Select & Join Clause

		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		// These aliases become the map keys that the rest of the class reads, including month,
		// day, documentDate, debit, credit, docNo, narattion (spelled this way throughout) and
		// cancelFlag.
		hqlDayWiseQueryBuilder.append(" select acc.ownCode as ownCode ," + "month(acc.documentDate) as ")
				.append("month, ")

				.append(" day(acc.documentDate) as ").append("day, ")

				.append(" acc.documentOwnCode as ").append("documentOwnCode, ")
				.append(" acc.voucherOwnCode as ").append("voucherOwnCode, ").append(" acc.documentDate as ")
				.append("documentDate,").append(" acc.documentSeries|| '-'|| acc.docNo as ").append("docNo, ")
				.append(" acc.voucherSeries|| '-'|| acc.voucherNo as ").append("voucherNo, ")
				.append(" acc.voucherTypeCode as ").append("voucherType, ").append(" acc.voucherMasterCode as ")
				.append("voucherMasterCode, ")

				.append("concat(coalesce(acc.oppositeAccountName,''),' ',"
						+ "coalesce(acc.instrumentDetails,''),' ',coalesce(acc.accountNarration,'')"
						+ ",' ',coalesce(acc.voucherNarration,'') ) as ")
				.append("narattion, ")

				.append("coalesce(acc.oppositeAccountName,'') as OppositeAccount,")
				.append("coalesce(acc.instrumentDetails,'') as instrumentDetails,")
				.append("coalesce(acc.accountNarration,'') as accountNarration,")
				.append("coalesce(acc.voucherNarration,'') as voucherNarration,")

				.append(" acc.cancelflag as ").append("cancelFlag, ").append(" acc.isReminderVoucher as ")
				.append("reminderVoucher, ")

				.append("(CASE WHEN  acc.reconciliationDate  IS NULL THEN '' " + "Else acc.reconciliationDate End) as ")
				.append("reconcilationDate,")
				.append("(CASE WHEN  acc.reconciliationDate  IS NULL THEN '' " + "Else acc.reconciliationDate End) as ")
				.append("reconcilationDate1,")
				.append("acc.isReconciled as isReconciled,").append("coalesce(acc1.chequeNo,0) as chequeNo,"
						+ "acc.cancelflag as cancelflag,acc.consolidatedCode as consolidatedCode,acc.documentType as documentType, ")

				.append(debitCreditClause).append(" from AccountsTransaction acc ")

				.append(oppositeAccountClause)

				.append(" Left join AccountsTransactionInstrumentDetail acc1 on acc.compCode = acc1.compCode  ")
				.append(" And acc.finYearCode =acc1.finYearCode And ")
				.append(" acc.tenantCode = acc1.tenantCode and acc.ownCode = acc1.transactionOwnCode")

				.append(" where acc.tenantCode = :tenantCode")
				.append(" and acc.compCode = :compCode").append(" and acc.finYearCode =:finYearCode ")
				.append(" and acc.accountCode = :accountCode").append(" and acc.locationCode in (:locationCodesList)")

				.append(dateFilter);

		// The same null check is repeated where the parameter is bound, so the docOwnCodeList
		// placeholder and its value are added together.
		if (extraRequestParams.containsKey("mainAccCode")) {
			if (extraRequestParams.get("mainAccCode") != null) {
				hqlDayWiseQueryBuilder.append(" and acc.documentOwnCode in (:docOwnCodeList) ");
			}
		}

		hqlDayWiseQueryBuilder.append(filterClause)
				.append(conditionalClause);

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameterList("locationCodesList", locationsList);
		if (extraRequestParams.containsKey("mainAccCode")) {
			if (extraRequestParams.get("mainAccCode") != null) {
				hqlQuery.setParameterList("docOwnCodeList", docOwnCode1);
			}
		}

		// ALIAS_TO_ENTITY_MAP makes each row a map keyed by the select aliases, instead of an
		// Object array.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		List<Map<String, Object>> ledgerDetails = hqlQuery.list();
		if (!ledgerDetails.isEmpty()) {
			// Replaces each "\n\r" pair, and then each remaining "\r", with a space in both
			// narration fields. The COALESCE wrappers in the select mean neither field is null
			// here.
			if (formatNarration) {
				for (Map<String, Object> map : ledgerDetails) {
					String tempNarr = (String) map.get("narattion");
					tempNarr = tempNarr.replace("\n\r", " ");
					tempNarr = tempNarr.replace("\r", " ");
					map.put("narattion", tempNarr);

					tempNarr = (String) map.get("voucherNarration");
					tempNarr = tempNarr.replace("\n\r", " ");
					tempNarr = tempNarr.replace("\r", " ");
					map.put("voucherNarration", tempNarr);
				}
			}

		}

		if (ledgerDetails.isEmpty()) {
			return ledgerDetails;
		} else {
			List<Map<String, Object>> response = ledgerDetails;
			for (Map<String, Object> map : response) {
				// treelevel 0 marks ledger rows, while getBillToBillReferences marks its reference
				// rows with 1.
				map.put("treelevel", 0);
			}

			// Sort order: a reconciliation view whose last filter uses the "notin" operator sorts
			// by document date first; other reconciliation views sort by reconciliation date
			// first. Every other view sorts by document date, then document own code, then voucher
			// own code. The last key is repeated only to fill the fourth slot.
			final String[] keys = new String[4];

			if (reconcilationBankView || reconcilationView) {
				if ((filter != null && filter.get(filter.size() - 1).getOper().equals("notin")) && reconcilationView) {
					keys[0] = "documentDate";
					keys[1] = "reconcilationDate";
					keys[2] = "documentOwnCode";
					keys[3] = "voucherOwnCode";
				} else {
					keys[0] = "reconcilationDate";
					keys[1] = "documentDate";
					keys[2] = "documentOwnCode";
					keys[3] = "voucherOwnCode";
				}

			} else {
				keys[0] = "documentDate";
				keys[1] = "documentOwnCode";
				keys[2] = "voucherOwnCode";
				keys[3] = "voucherOwnCode";
			}

			// listUtility sorts on the keys in the order given; the result is the list handed to
			// voucherMaster below.
			List<Map<String, Object>> sortedResult = listUtility.getSortedListOnPassedKeys(
					
					response, keys, true);

			List<Map<String, Object>> TempList = new ArrayList<Map<String, Object>>();  

			BigDecimal debitTotal = BigDecimal.ZERO;
			BigDecimal creditTotal = BigDecimal.ZERO;
			long previousConsolidatedCode = 0;
			String consolidateStr = "Daily Consolidated Effect,";
			
			int listSize = sortedResult.size();
			int count = 0;

			LocalDate preDocDate = null;

			if (filter != null && (ledgerType.equals(LedgerType.MONTHLY) || ledgerType.equals(LedgerType.DAILY))
					|| getDaywise || reconcilationBankView || !reconcilationView) {
			}

			if (!reconcilationBankView && !reconcilationView) {
				keys[0] = "documentDate";
				keys[1] = "documentOwnCode";
				keys[2] = "voucherOwnCode";
				keys[3] = "voucherOwnCode";
			}

			// mapping voucherMasterCode to its names
			List<Map<String, Object>> listWithVoucherName = new ArrayList<>();
			if(TempList.size()>0) {
				List<Map<String, Object>> finalResult = listUtility.getSortedListOnPassedKeys(TempList, keys, true);
				listWithVoucherName = voucherMaster.getVoucherMasterAddedInResponce(finalResult);
			}
			else {
				// The sorted rows go to voucherMaster.getVoucherMasterAddedInResponce, and the
				// list it returns is the method's result.
				listWithVoucherName = voucherMaster.getVoucherMasterAddedInResponce(sortedResult);
			}
			return listWithVoucherName;
		}

	}

	/**
	 * Reads pre-summed rows from AccountsDailyBalance for each balance date in the range, not
	 * individual transactions. Because fillLedger adds rows into their day, rows for several
	 * locations on the same date combine there.
	 */
	@Override
	public List<Map<String, Object>> getDailyMonthlyLedgerDetails(RequestData requestData, LedgerType ledgerType) {

		int accountCode;
		int locationCode;
		LocalDate fromDate = null;
		LocalDate toDate = null;
		Map<String, Object> extraRequestParams = requestData.getParams();

		List<String> docOwnCode = new ArrayList<String>();
		List<Long> docOwnCode1 = new ArrayList<Long>();

		accountCode = (int) extraRequestParams.get("accountCode");
		locationCode = (int) extraRequestParams.get("locationCode");
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);
		if (!(accountCode > 0 && locationCode >= 0)) {
			throw new AcmeException("Account Code or Location Code invalid ");
		}
		if (fromDate == null || toDate == null) {
			throw new AcmeException("From or To Date invalid ");
		}

		// Get List from Location Master

		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		String locationclause = "";
		locationclause = locationCode > 0 ? ("and acc.id.locationCode in (:locationCodesList)") : "";
		// HQL Select & Join Clause

		// Day Wise
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();
		hqlDayWiseQueryBuilder.append(" select month(acc.id.balDate) as ")
				.append("month, ")
				.append(" day(acc.id.balDate) as ")
				.append("day, ")
				.append(" acc.id.balDate as ")
				.append("documentDate,")

				.append(ledgerType.equals(LedgerType.DAILY)
						? " COALESCE(acc.debit, 0.00)  as "
						: " COALESCE((acc.debit), 0.00)  as ")
				.append("debit, ")

				.append(ledgerType.equals(LedgerType.DAILY)
						? " COALESCE(acc.credit, 0.00)  as "
						: " COALESCE((acc.credit), 0.00)  as ")
				.append("credit ")

				.append("from AccountsDailyBalance acc")

				.append(" where acc.id.tenantCode = :tenantCode ")
				.append(" and acc.id.compCode = :compCode ")
				.append(" and acc.id.finYearCode =:finYearCode ")

				.append(" and acc.id.accountCode = :accountCode ")
				.append(locationclause)
				.append(" and acc.id.balDate between :fromDate and :toDate ");

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("accountCode", accountCode);
		if (locationCode > 0) {
			hqlQuery.setParameterList("locationCodesList", locationsList);
		}
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// Each row carries month, day, documentDate, debit and credit, which are the keys
		// fillLedger reads.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		return (List<Map<String, Object>>) hqlQuery.list();
	}

	/**
	 * Builds the empty ledger skeleton for the request's range: zeroed day and month records plus
	 * the month-name array. fillLedger reads these three entries by key afterwards, so they must
	 * be produced here first.
	 */
	@Override
	public Map<String, Object> prepareLedger(Map<String, Object> extraRequestParam, BigDecimal previousClosingBalance,
			List<Map<String, Object>> ledgerDetails) {
		Map<String, Object> ledgerMap = new LinkedHashMap<>();
		LocalDate toDate = null;
		LocalDate fromDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		String[] monthNames = getMonthNames(fromDate, toDate);

		// The array is empty only when fromDate's month falls after toDate's month; the returned
		// map then has none of the skeleton keys.
		if (monthNames.length == 0) {
			return ledgerMap;
		}

		Map<String, Object> monthWiseRecords = getDefaultMonthWiseLedger(monthNames);
		Map<String, Object> dayWiseRecords = getDefaultDayWiseLedger(fromDate, toDate, monthNames);
		if (previousClosingBalance != null) {
			// Only the first month is seeded here. fillLedger later recomputes every month's
			// openingBalance from the same previous closing balance.
			Map<String, Object> firstMonthDetails = (Map<String, Object>) monthWiseRecords.get(monthNames[0]);
			firstMonthDetails.put("openingBalance", previousClosingBalance);
		}

		ledgerMap.put("dayWiseLedgerDetails", dayWiseRecords);
		ledgerMap.put("monthWiseLedgerDetails", monthWiseRecords);
		ledgerMap.put("monthNames", monthNames);
		return ledgerMap;
	}

	/**
	 * Returns month key to a map of day-of-month to zeroed record, clipped to the range. For a
	 * range from the 29th of one month to the 2nd of the next, the first entry holds days "29" to
	 * "31" and the second holds "1" and "2". Both maps are LinkedHashMaps, so iteration follows
	 * the calendar, and fillLedger's running balance depends on that order.
	 */
	@Override
	public Map<String, Object> getDefaultDayWiseLedger(LocalDate fromDate, LocalDate toDate, String[] monthNames) {

		BigDecimal defaultValue = BigDecimal.valueOf(0d);
		Map<String, Object> dayWiseRecords = new LinkedHashMap<>();

		LocalDate localStartDate = LocalDate.from(fromDate);
		LocalDate localEndDate = LocalDate.from(toDate);

		LocalDate localFromDate = LocalDate.from(localStartDate);
		LocalDate localToDate = LocalDate.from(localEndDate);

		while (!localFromDate.isAfter(localToDate)) {
			LocalDate firstDayOfMonthLocalDate = localFromDate.with(TemporalAdjusters.firstDayOfMonth());
			LocalDate lastDayOfMonthLocalDate = localFromDate.with(TemporalAdjusters.lastDayOfMonth());

			// Clips the first month to start at fromDate and the last month to end at toDate;
			// months in between keep their full span.
			firstDayOfMonthLocalDate = firstDayOfMonthLocalDate.isBefore(fromDate) ? localFromDate
					: firstDayOfMonthLocalDate;
			lastDayOfMonthLocalDate = lastDayOfMonthLocalDate.isAfter(toDate) ? localToDate : lastDayOfMonthLocalDate;
			// Uses the enum name such as "MARCH" plus the year to find the matching "March" entry
			// in monthNames, so day records and month records share a key.
			String curMonthName = getMonthKey(monthNames, localFromDate.getMonth().toString(),
					localFromDate.getYear());

			Map<String, Object> dayRecord = new LinkedHashMap<>();

			while (!firstDayOfMonthLocalDate.isAfter(lastDayOfMonthLocalDate)) {
				Map<String, Object> dayRecordDetails = new LinkedHashMap<>();
				dayRecordDetails.put("monthName", curMonthName);
				String dayName = dateUtility.getLocalDateFormattedString(firstDayOfMonthLocalDate);
				// The label is the formatted date followed by the first three letters of the
				// DayOfWeek name in parentheses, such as "(MON)".
				dayName = dayName + " (" + firstDayOfMonthLocalDate.getDayOfWeek().toString().substring(0, 3) + ")";
				dayRecordDetails.put("day", dayName);
				dayRecordDetails.put("openingBalance", defaultValue);
				dayRecordDetails.put("debit", defaultValue);
				dayRecordDetails.put("credit", defaultValue);
				dayRecordDetails.put("closingBalance", defaultValue);
				dayRecordDetails.put("docNo", "");
				dayRecordDetails.put("narattion", "");

				// The key is the day number as unpadded text ("1" to "31"), which is exactly how
				// fillLedger looks it up from the query's day column.
				dayRecord.put(firstDayOfMonthLocalDate.getDayOfMonth() + "", dayRecordDetails);
				firstDayOfMonthLocalDate = firstDayOfMonthLocalDate.plusDays(1);
			}
			dayWiseRecords.put(curMonthName, dayRecord);
			// Once the inner loop has passed toDate, localFromDate moves a month further on, past
			// toDate, which ends the loop. Otherwise the next month starts from the first day the
			// inner loop has not yet used.
			if (firstDayOfMonthLocalDate.isAfter(localToDate)) {
				localFromDate = localFromDate.plusMonths(1);
			} else {
				localFromDate = firstDayOfMonthLocalDate;
			}
		}
		return dayWiseRecords;
	}

	/**
	 * Matches the enum month name plus year against monthNames without regard to case. "MARCH"
	 * followed by the year matches "March" followed by the same year. No match returns "", and
	 * fillLedger then finds no day map and skips the row.
	 */
	private String getMonthKey(String[] monthNames, String month, int year) {
		String curMonthKey = "";
		String monthKeyToCheck = month + year;
		for (String curMonth : monthNames) {
			if (curMonth.equalsIgnoreCase(monthKeyToCheck)) {
				curMonthKey = curMonth;
				break;
			}
		}
		return curMonthKey;
	}

	/**
	 * Looks for entries in the form month, " - ", year, and returns "" when no entry has that
	 * form.
	 */
	private String getDisplayMonthName(String[] monthNames, String month, int year) {
		String curMonthKey = "";
		String monthKeyToCheck = month + " - " + year;

		for (String curMonth : monthNames) {
			if (curMonth.equalsIgnoreCase(monthKeyToCheck)) {
				curMonthKey = curMonth;
				break;
			}
		}
		return curMonthKey;
	}

	/**
	 * One entry per calendar month the range touches, written as the month name directly followed
	 * by the year with no separator. A range from mid-November to early February gives four
	 * entries in calendar order.
	 */
	@Override
	public String[] getMonthNames(LocalDate fromDate, LocalDate toDate) {
		String curMonthName = null;

		LocalDate localFromDate = LocalDate.from(fromDate);
		LocalDate localToDate = LocalDate.from(toDate);

		List<String> monthNamesList = new ArrayList<>();

		LocalDate localStartDate = localFromDate.with(TemporalAdjusters.firstDayOfMonth());
		// Expanding both ends to whole months makes the loop below include the month of toDate
		// even when fromDate's day of month is later than toDate's.
		LocalDate localEndDate = localToDate.with(TemporalAdjusters.lastDayOfMonth());

		while (!localStartDate.isAfter(localEndDate)) {
			curMonthName = getMonthAsPerCalender(localStartDate.getMonth().toString()) + localStartDate.getYear();

			monthNamesList.add(curMonthName);

			localStartDate = localStartDate.plusMonths(1);
		}

		String[] monthNames = new String[monthNamesList.size()];
		monthNames = monthNamesList.toArray(monthNames);
		return monthNames;
	}

	/**
	 * Zeroed month records keyed by the same strings as monthNames. The LinkedHashMap keeps
	 * calendar order for display and for getTotalOfPassedMap, which reads the last entry as the
	 * closing month.
	 */
	@Override
	public Map<String, Object> getDefaultMonthWiseLedger(String[] monthNames) {
		BigDecimal defaultValue = BigDecimal.valueOf(0d);
		Map<String, Object> monthWiseRecords = new LinkedHashMap<>();
		Map<String, Object> monthRecord = null;

		for (String monthName : monthNames) {
			monthRecord = new LinkedHashMap<>();
			monthRecord.put("monthName", monthName);
			monthRecord.put("openingBalance", defaultValue);
			monthRecord.put("debit", defaultValue);
			monthRecord.put("credit", defaultValue);
			monthRecord.put("closingBalance", defaultValue);
			monthRecord.put("docNo", "");
			monthRecord.put("narattion", "");
			monthWiseRecords.put(monthName, monthRecord);
		}
		return monthWiseRecords;
	}

	/**
	 * Converts an enum month name such as "JULY" into "July" by comparing without case; an unknown
	 * name gives "".
	 */
	private String getMonthAsPerCalender(String curMonth) {
		String calenderMonthToReturn = "";
		for (String month : monthsAsPerCalender) {
			if (month.equalsIgnoreCase(curMonth)) {
				calenderMonthToReturn = month;
				break;
			}
		}
		return calenderMonthToReturn;
	}

	/**
	 * Populates the Ledger Details.
	 * 
	 * @param previousClosingBalance
	 * 
	 * @param ledgerDetails
	 * @param ledgerMap
	 */
	@Override
	public void fillLedger(BigDecimal previousClosingBalance, List<Map<String, Object>> ledgerDetails,
			Map<String, Object> ledgerMap) {
		// The map must come from prepareLedger: these casts read its three entries and a missing
		// entry leaves these locals null.
		Map<String, Object> dayWiseRecords = (Map<String, Object>) ledgerMap.get("dayWiseLedgerDetails");
		Map<String, Object> monthWiseRecords = (Map<String, Object>) ledgerMap.get("monthWiseLedgerDetails");
		String[] monthNames = (String[]) ledgerMap.get("monthNames");
		Integer monthFromDb = 0;
		Integer dayFromDb = 0;
		for (Map<String, Object> curLedger : ledgerDetails) {
			// The casts expect the query to return month and day as Integer and documentDate as
			// LocalDate.
			monthFromDb = (Integer) curLedger.get("month");
			dayFromDb = (Integer) curLedger.get("day");
			LocalDate documentDate = (LocalDate) curLedger.get("documentDate");
			// month is 1-based, so month - 1 indexes monthsAsPerCalender. The document date
			// supplies the year, which keeps the same month of two different years apart.
			String monthFromDbInString = getMonthKey(monthNames, monthsAsPerCalender[monthFromDb - 1],
					documentDate.getYear());
			Map<String, Object> monthWiseMap = (Map<String, Object>) dayWiseRecords.get(monthFromDbInString);
			// Rows whose month or day falls outside the skeleton are skipped without error.
			if (monthWiseMap != null) {
				Map<String, Object> dayWiseMap = (Map<String, Object>) monthWiseMap.get(dayFromDb.toString());
				if (dayWiseMap != null) {
					BigDecimal dayDebit = (BigDecimal) dayWiseMap.get("debit");
					BigDecimal dayCredit = (BigDecimal) dayWiseMap.get("credit");
					// Several rows on the same day add into one record. docNo and narattion are
					// overwritten, so the day keeps the last row's values.
					dayWiseMap.put("debit", dayDebit.add((BigDecimal) curLedger.get("debit")));
					dayWiseMap.put("credit", dayCredit.add((BigDecimal) curLedger.get("credit")));
					dayWiseMap.put("docNo", curLedger.get("docNo"));
					dayWiseMap.put("narattion", curLedger.get("narattion"));
				}
			}
		}
		BigDecimal openingBalance = previousClosingBalance;
		BigDecimal closingBalance = BigDecimal.valueOf(0d);

		// Second pass: walks months and days in insertion order, carrying the closing balance of
		// each day into the next day's opening balance.
		for (Map.Entry<String, Object> curMonthWiseRecordMap : dayWiseRecords.entrySet()) {
			BigDecimal monthWiseDebitTotal = BigDecimal.valueOf(0d);
			BigDecimal monthWiseCreditTotal = BigDecimal.valueOf(0d);
			Map<String, Object> monthWiseRecordMap = (Map<String, Object>) monthWiseRecords
					.get(curMonthWiseRecordMap.getKey());
			// A zero opening balance sets neither "Dr" nor "Cr", so openingType is absent or keeps
			// an earlier value.
			if (openingBalance.signum() == -1) {
				monthWiseRecordMap.put("openingType", "Cr");
			} else if (openingBalance.signum() == 1) {
				monthWiseRecordMap.put("openingType", "Dr");
			}
			monthWiseRecordMap.put("openingBalance", openingBalance.abs());
			Map<String, Object> curDayWiseRecordsMap = (Map<String, Object>) curMonthWiseRecordMap.getValue();
			for (Map.Entry<String, Object> curDayWiseRecordMap : curDayWiseRecordsMap.entrySet()) {

				Map<String, Object> dayRecordMap = (Map<String, Object>) curDayWiseRecordMap.getValue();
				BigDecimal dayOpeningBalance = openingBalance;
				BigDecimal dayDebit = (BigDecimal) dayRecordMap.get("debit");
				BigDecimal dayCredit = (BigDecimal) dayRecordMap.get("credit");
				BigDecimal dayOpeningPlusDebit = dayOpeningBalance.add(dayDebit);
				// Closing balance = opening + debit - |credit|. For example, opening 500 with
				// debit 200 and credit 900 gives -200, stored as closingBalance 200 with
				// closingType "Cr", and the next day opens at 200 "Cr".
				BigDecimal dayClosingBalance = dayOpeningPlusDebit.subtract(dayCredit.abs());
				if (dayClosingBalance.signum() == -1) {
					dayRecordMap.put("closingType", "Cr");
				} else if (dayClosingBalance.signum() == 1) {
					dayRecordMap.put("closingType", "Dr");
				}

				dayRecordMap.put("closingBalance", dayClosingBalance.abs());
				if (dayOpeningBalance.signum() == -1) {
					dayRecordMap.put("openingType", "Cr");
				} else if (dayOpeningBalance.signum() == 1) {
					dayRecordMap.put("openingType", "Dr");
				}
				dayRecordMap.put("openingBalance", dayOpeningBalance.abs());
				// closingBalance outlives the day loop, so each month's closing figure is the last
				// day's closing balance, and the next month opens from it.
				closingBalance = dayClosingBalance;
				openingBalance = dayClosingBalance;
				monthWiseDebitTotal = monthWiseDebitTotal.add(dayDebit);
				// Month totals add the day figures, which are already the sums of that day's rows.
				monthWiseCreditTotal = monthWiseCreditTotal.add(dayCredit);
			}
			monthWiseRecordMap.put("debit", monthWiseDebitTotal);
			monthWiseRecordMap.put("credit", monthWiseCreditTotal);
			if (closingBalance.signum() == -1) {
				monthWiseRecordMap.put("closingType", "Cr");
			} else if (closingBalance.signum() == 1) {
				monthWiseRecordMap.put("closingType", "Dr");
			}
			monthWiseRecordMap.put("closingBalance", closingBalance.abs());
		}
	}

	/**
	 * Balance, debit and credit totals before the From Date.
	 * 
	 * @param extraRequestParam
	 * @return
	 */
	@Override
	public Map<String, Object> getClosingBalance(Map<String, Object> extraRequestParam) {

		List<String> keysToValidateList = new ArrayList<>();

		keysToValidateList.add("locationCode");
		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		int accountCode = (int) extraRequestParam.get("accountCode");
		int locationCode = (int) extraRequestParam.get("locationCode");
		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
		LocalDate fromDate = null;
		LocalDate balanceDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Start
		// HQL Select & Join Clause
		StringBuilder hqlQueryBuilder = new StringBuilder();

		hqlQueryBuilder.append(" select  COALESCE(SUM(account.balance),0.00) as ")
				.append("balance")
				.append(",COALESCE(SUM(account.debit),0.00) as debit,COALESCE(SUM(account.credit),0.00) as credit")

				.append(" from AccountsDailyBalance account ").append(" where account.id.tenantCode = :tenantCode ")
				.append(" and account.id.compCode = :compCode ")
				.append(" and account.id.finYearCode=:finYearCode ")
				.append(" and account.id.accountCode = :accountCode ")
				.append(" and account.id.locationCode in (:locationsList)").append(" and account.id.balDate< :fromDate ");

		// HQL Query object with query string
		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameterList("locationsList", locationsList);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> listOfRecords = hqlQuery.list();
		Map<String, Object> firstRecord = null;
		firstRecord = listOfRecords.get(0);
		return firstRecord;
	}

	/**
	 * Account master details for an Account Code.
	 * 
	 * @param accountCode
	 * @return
	 */

	@Override
	public List<Map<String, Object>> getAccountDetails(int accountCode) {

		// Rejects zero and negative codes before any query runs.
		if (accountCode <= 0) {
			throw new AcmeException("Valid Account Code not received ");
		}

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Start
		// HQL Select & Join Clause

		StringBuilder hqlQueryBuilder = new StringBuilder();

		hqlQueryBuilder.append(" select account.cityName as city, ")
				.append(" concat(account.addressLine1, account.addressLine2) ").append(" as address1, ")
				.append(" account.mobileNo as mobile, ").append(" account.panNo as panNo, ")
				.append(" account.tinNo as tinNo, ").append(" account.bsgroupcode as bsgroupcode, ")
				.append(" account.bsgroupname as bsgroupname, ").append(" account.emailId as emailId ")
				.append(" from AccountsMaster account ").append(" where account.id.tenantCode = :tenantCode ")
				.append(" and account.id.compCode = :compCode ").append(" and account.id.masterCode = :accountCode ");

		// HQL Query object with query string
		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("accountCode", accountCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		return (List<Map<String, Object>>) hqlQuery.list();
	}

	@Override
	public List<Map<String, Object>> getVoucherMasterWiseSummary(RequestData requestData) {

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		int branchCode;
		int accountCode;
		LocalDate fromDate;
		LocalDate toDate;

		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<>();

		keysToValidateList.add("locationCode");
		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		branchCode = (int) extraRequestParam.get("locationCode");
		accountCode = (int) extraRequestParam.get("accountCode");
		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, branchCode, 0);

		fromDate = null;
		toDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Select & Join Clause
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		hqlDayWiseQueryBuilder.append(" select acc.voucherTypeCode as ")
				.append("voucherType, ")

				.append(" COALESCE(sum(case " + "when acc.amount > 0 then acc.amount " + "end), 0.00)  as ")
				.append("debit, ")

				.append(" COALESCE(sum(case " + "when acc.amount < 0 " + "then abs(acc.amount) " + "end), 0.00)  as ")
				.append("credit ")

				.append("from AccountsTransaction acc")

				.append(" where acc.tenantCode = :tenantCode").append(" and acc.compCode = :compCode")
				.append(" and acc.finYearCode =:finYearCode ").append(" and acc.accountCode = :accountCode")
				.append(" and acc.locationCode in (:locationCodesList) ")
				.append(" and acc.documentDate between :fromDate and :toDate")

				.append(" and acc.cancelflag <> 1").append(" group by acc.voucherTypeCode ");

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameterList("locationCodesList", locationsList);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return (List<Map<String, Object>>) hqlQuery.list();
	}

	/**
	 * Pending bill references of an account.
	 * 
	 * @param requestData
	 * @return List
	 */
	@Override
	public List<Map<String, Object>> getPendingBillDetails(RequestData requestData) {

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		int accountCode;

		LocalDate fromDate, toDate, openDate, docDate;

		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<>();
		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");
		keysToValidateList.add("openDate");

		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		accountCode = (int) extraRequestParam.get("accountCode");

		String documentOwnCodeFilter = "";
		fromDate = null;
		toDate = null;
		openDate = null;
		docDate = null;
		long documentOwnCode = 0;

		if (extraRequestParam.containsKey("documentOwnCode")) {
			// Read through toString, so Integer, Long or numeric text all work. A missing key or a
			// value of zero or less adds no document condition.
			documentOwnCode = Long.parseLong(extraRequestParam.get("documentOwnCode").toString());
		}

		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		openDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("openDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());

		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Select & Join Clause

		StringBuilder hqlQueryBuilder = new StringBuilder();
		ChronoUnit day = null;
		if (documentOwnCode > 0) {
			documentOwnCodeFilter = " AND refer.documentOwnCode=:documentOwnCode ";
		}
		hqlQueryBuilder.append("select refer.documentDate as  ").append("documentDate , ")
				.append(" refer.documentOwnCode as ").append("documentOwnCode,")
				.append(" refer.voucherSeries||'-'||refer.voucherNo as  ").append("voucherNo , ")
				.append(" refer.description as ").append("perticulars , ").append(" refer.dueDate as ")
				.append("dueDate , ").append(" refer.amount as  ").append("billAmount , ")
				.append(" refer.balanceAmount as  ").append("balance , refer.crDr as crDr,refer.ownCode as ownCode")
				.append(" from AccountsReferences refer ").append(" where refer.tenantCode = :tenantCode")
				.append(" and refer.compCode = :compCode").append(" and refer.accountCode = :accountCode")
				.append(" and refer.documentDate  <= :toDate").append(" and refer.cancelFlag <> 1")
				.append(documentOwnCodeFilter);

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters

		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());

		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("accountCode", accountCode);
		if (documentOwnCode > 0)
			hqlQuery.setParameter("documentOwnCode", documentOwnCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();

		for (Map<String, Object> map : result) {
			docDate = (LocalDate) map.get("documentDate");
			int dayDifference = (int) dateUtility.getDifference(openDate, docDate, ChronoUnit.DAYS);

			BigDecimal billAmount = (BigDecimal) map.get("billAmount");
			BigDecimal balance = (BigDecimal) map.get("balance");
			BigDecimal AdjustedAmount = billAmount.subtract(balance);

			map.put("adjustedAmount", AdjustedAmount);
			map.put("days", dayDifference * -1);
		}

		return result;
	}

	/***********************************************
	 * For Opposite Account Details
	 * 
	 * @param requestData
	 * @return List
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getOppositeAccountDetails(RequestData requestData) {

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		int accountCode;
		LocalDate fromDate;
		LocalDate toDate;

		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<>();

		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		accountCode = (int) extraRequestParam.get("accountCode");
		int branchCode = Integer.parseInt(extraRequestParam.get("branchCode").toString());

		List<Integer> locationCodeList = accountMasterService.getChildList(branchCode,
				"com.acme.accounting.core.persistence.LocationMaster", false);

		// Turns "[3, 7]" into "3, 7" for the procedure's location argument; branch 0 passes "0"
		// instead of its child list.
		String locationCodeList1 = locationCodeList.toString().replaceAll("\\[", "");
		locationCodeList1 = locationCodeList1.toString().replaceAll("\\]", "");
		if (branchCode == 0) {
			locationCodeList1 = "0";
		}

		fromDate = null;
		toDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		Query exQuery = accountingDataRepository
				.createSQLQuery("CALL opposite_account_summary(" + accountCode + "," +

						tenantIdentity.getCompCode() + "," +

						tenantIdentity.getTenantCode() + "," +

						"'" + fromDate + "'," + "'" + toDate + "'," +

						accountingDataRepository.getTenantIdentity().getFirmFinYearId() +
						",'" + locationCodeList1.toString().trim() + "')");

		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return (List<Map<String, Object>>) exQuery.list();

	}

	/**
	 * For Getting Account Transaction Counts.
	 * 
	 * @param branchCode
	 * @param accountCode
	 * @return int
	 */
	@Override
	public int getAccountTransactionCount(int branchCode, int accountCode) {

		int numberOfTransactions = 0;
		if (branchCode < 0 || accountCode <= 0) {
			throw new AcmeException(" Either Branch Code or Account Code is not valid ");
		}

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Start
		// HQL Select & Join Clause
		StringBuilder hqlQueryBuilder = new StringBuilder();

		hqlQueryBuilder.append(" select ")
				.append(branchCode == 0
						? " COALESCE(sum(balance.transactionCount),0) as numberOfTransactions "
						: " COALESCE(balance.transactionCount,0) as numberOfTransactions ")
				.append(" from AccountsCurrentBalance balance ")
				.append(" where balance.id.tenantCode = :tenantCode ")
				.append(" and balance.id.compCode = :compCode ")
				.append(" and balance.id.accountCode = :accountCode ")
				.append(" and balance.id.locationCode = :branchCode ").append(" group by balance.id.accountCode ");

		// HQL Query object with query string
		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("branchCode", branchCode);

		// Execute HQL QUery

		@SuppressWarnings("unused")
		List result = hqlQuery.list();

		return numberOfTransactions;
	}

	/********************************************
	 * For Getting Bill To Bill Details.
	 * 
	 * @param requestData
	 * @return List
	 */

	@Override
	public List<Map<String, Object>> getBillToBillReferences(RequestData requestData) {

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		int branchCode;
		int accountCode;
		LocalDate fromDate;
		LocalDate toDate;
		Map<String, Object> extraRequestParams = requestData.getParams();

		List<String> keysToValidateList = new ArrayList<>();

		keysToValidateList.add("branchCode");
		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		ValidatorService.validateKeysExistsInMap(extraRequestParams, keysToValidateList);

		accountCode = (int) extraRequestParams.get("accountCode");
		branchCode = (int) extraRequestParams.get("branchCode");

		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, branchCode, 0);

		fromDate = null;
		toDate = null;
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Select & Join Clause

		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		hqlDayWiseQueryBuilder.append(" select acc.ownCode as ownCode, ")

				.append(" a1.amount as balance,")

				.append(" a1.crDr as amountType,")

				.append(" a1.voucherSeries ||'-'|| a1.voucherNo as docNo,")

				.append(" acc.oppositeAccountName as OppositeAccount")
				.append(",ara.referenceOwnCode as referenceOwnCode , acc.documentOwnCode as documentOwnCode,"
						+ "ara.documentDate as documentDate")

				.append(" from AccountsTransaction acc")

				.append(" join AccountsReferenceAdjustment ara on acc.compCode = ara.compcode ")
				.append(" and acc.ownCode = ara.transactionOwnCode and "
						+ "acc.tenantCode = ara.tenantCode ")

				.append(" and acc.finYearCode = ara.finYearCode")

				.append(" join AccountsReferences a1 ON ara.compcode = a1.compCode AND ")
				.append(" ara.tenantCode = a1.tenantCode AND a1.ownCode = ara.referenceOwnCode")

				.append(" where acc.tenantCode = :tenantCode")
				.append(" and acc.compCode = :compCode")

				.append(" and acc.finYearCode =:finYearCode ")
				.append(" and acc.locationCode in (:locationsList) ")
				.append(" and acc.accountCode = :accountCode")

				.append(" and acc.documentDate between :fromDate and :toDate and acc.cancelflag <> 1 ");

		Query hqlQuery1 = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters

		hqlQuery1.setParameterList("locationsList", locationsList);
		hqlQuery1.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery1.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery1.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery1.setParameter("accountCode", accountCode);
		hqlQuery1.setParameter("fromDate", fromDate);
		hqlQuery1.setParameter("toDate", toDate);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> responce = hqlQuery1.list();

		for (Map<String, Object> map : responce) {
			// For example, an opposite account name X, amount 400 and crDr "C" give "Agst Ref -
			// X", a run of spaces, then "400 Cr". Any crDr other than "C" is shown as "Dr".
			String refVoucherNo = "Agst Ref - " + map.get("OppositeAccount").toString();

			String crDrVal = "C".equals(map.get("amountType").toString()) ? "Cr" : "Dr";

			String adjAmount = refVoucherNo + "               " + map.get("balance").toString()
					+ " " + crDrVal;

			map.put("narattion", adjAmount);
			map.put("treelevel", 1);
		}

		return responce;

	}

	/**********************************************************
	 * Getting total of passed response eg balance,debit,credit
	 * 
	 * @param response
	 * @return Map
	 */

	@Override
	public Map<String, Object> getTotalOfPassedMap(Map<String, Object> response) {
		double creditTotal = 0, debitTotal = 0;
		double closingBal = 0;
		double openingBalance = 0;
		for (String key : response.keySet()) {
			Map<String, Object> subMap = (Map<String, Object>) response.get(key);

			double credit = Double.parseDouble(subMap.get("credit").toString());
			double debit = Double.parseDouble(subMap.get("debit").toString());
			creditTotal += credit;
			debitTotal += debit;
			closingBal = Double.parseDouble(subMap.get("closingBalance").toString());
			openingBalance = Double.parseDouble(subMap.get("openingBalance").toString());
		}

		Map<String, Object> total = new HashMap<>();
		total.put("monthName", "");
		total.put("openingBalance", openingBalance);
		total.put("debit", debitTotal);
		total.put("credit", creditTotal);
		total.put("closingBalance", closingBal);
		total.put("docNo", "");
		total.put("narattion", "");

		return total;
	}

	/********************************************
	 * Getting Due Balance 
	 * @param extraRequestParam
	 * @return Bigdecimal dueBalance
	 */
	
	@Override
	public BigDecimal getDueBalance(Map<String, Object> extraRequestParam) {
		List<String> keysToValidateList = new ArrayList<>();

		keysToValidateList.add("locationCode");
		keysToValidateList.add("accountCode");
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");

		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		int accountCode = (int) extraRequestParam.get("accountCode");
		int locationCode = (int) extraRequestParam.get("locationCode");
		accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
		LocalDate toDate = null;
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());
		toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Start
		// HQL Select & Join Clause
		StringBuilder hqlQueryBuilder = new StringBuilder();

		hqlQueryBuilder.append("select SUM((CASE WHEN dueDate < :toDate THEN balanceAmount ELSE 0.00 END)) as dueBalance")
		.append(" from AccountsReferences refer ").append(" where refer.tenantCode = :tenantCode")
		.append(" and refer.compCode = :compCode").append(" and refer.accountCode = :accountCode")
		.append(" and refer.cancelFlag <> 1");
		
		// HQL Query object with query string
		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("toDate", toDate);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> listOfRecords = hqlQuery.list();
		Map<String, Object> firstRecord = null;
		firstRecord = listOfRecords.get(0);
		
		return (BigDecimal) firstRecord.get("dueBalance");
	}

	/******************************************
	 * Getting Ledger Balance
	 * @param fromDate
	 * @param toDate
	 * @param accountCode
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getLedgerBalance(LocalDate fromDate, LocalDate toDate, int accountCode) {

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		hqlDayWiseQueryBuilder.append(" select ").append(" COALESCE(sum(acc.balance), 0.00)  as ledgerBal")
				.append(" from AccountsDailyBalance acc")

				.append(" where acc.id.tenantCode = :tenantCode ").append(" and acc.id.compCode = :compCode ")
				.append(" and acc.id.finYearCode =:finYearCode ").append(" and acc.id.accountCode = :accountCode ")
				.append(" and acc.id.balDate < :toDate ");

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("toDate", toDate);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		List<Map<String, Object>> responce = hqlQuery.list();
		BigDecimal ledgerBal = (BigDecimal) responce.get(0).get("ledgerBal");
		return ledgerBal;

	}

	/******************************************
	 * Getting Consolidated Balance
	 * @param toDate
	 * @param accountCode
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getConsolidatedBalance(LocalDate toDate, int accountCode) {

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		hqlDayWiseQueryBuilder.append("select SUM(acc.amount) from AccountsTransaction acc")
				.append(" LEFT JOIN AccountsMaster am ON acc.compCode= am.id.compCode AND acc.tenantCode = am.id.tenantCode")
				.append(" AND acc.accountCode = am.id.masterCode AND am.bsgroupcode = 6")
				.append(" WHERE acc.documentDate <:toDate AND acc.cancelflag <>1 ")
				.append(" and acc.tenantCode =:tenantCode ").append(" and acc.compCode =:compCode ")
				.append(" and acc.finYearCode =:finYearCode ").append(" and acc.accountCode =:accountCode ");

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("toDate", toDate);
		BigDecimal consolidatedBalance = (BigDecimal) hqlQuery.uniqueResult();

		return consolidatedBalance;

	}

	/******************************************
	 * Getting Opening Balance Of an Account.
	 * @param accountCode
	 * @param branchCode
	 * @param frYrStrDate
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getOpeningBalance(int accountCode, int branchCode, LocalDate frYrStrDate) {

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, branchCode, 0);

		StringBuilder branchStr = new StringBuilder();

		if (branchCode > 0) {
			branchStr.append(" and account.id.locationCode in (:locationsList) ");
		}

		// Balance
		StringBuilder hqlQueryBuilder = new StringBuilder();
		BigDecimal openingBal = BigDecimal.ZERO;
		hqlQueryBuilder.append(" select  COALESCE(SUM(account.balance),0.00) as balance ").append(
				",COALESCE(SUM(account.debit),0.00) as debit,COALESCE(SUM(account.credit),0.00) as credit")

				.append(" from AccountsDailyBalance account ").append(" where account.id.tenantCode = :tenantCode ")
				.append(" and account.id.compCode = :compCode ").append(" and account.id.finYearCode =:finYearCode ")
				.append(" and account.id.accountCode = :accountCode ").append(" and account.id.balDate < :frYrStrDate ")
				.append(branchStr);

		// HQL Query object with query string
		Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accountCode", accountCode);

		if (branchCode > 0)
			hqlQuery.setParameterList("locationsList", locationsList);
		hqlQuery.setParameter("frYrStrDate", frYrStrDate);
		// The aggregate yields at most one row anyway; the list check below still covers an empty
		// result by keeping zero.
		hqlQuery.setMaxResults(1);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> listOfRecords = hqlQuery.list();

		if (!listOfRecords.isEmpty()) {
			BigDecimal credit = new BigDecimal(listOfRecords.get(0).get("credit").toString());
			BigDecimal debit = new BigDecimal(listOfRecords.get(0).get("debit").toString());
			openingBal = credit.subtract(debit);
		}

		return openingBal;

	}

	/********************************************************
	 * branchwiseBifurcationBal.
	 *
	 * @param accountCode  int
	 * @param fromDate  LocalDate
	 * @param toDate  LocalDate
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> branchwiseBifurcationBal(int accountCode, LocalDate fromDate, LocalDate toDate) {

		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT  ").append(" am.name AS branch, ")
				.append(" acc.id.locationCode AS locationCode, ")
				.append(" COALESCE( ").append(" SUM( ").append(" CASE ").append(" WHEN acc.debit > 0 ")
				.append(" AND acc.id.balDate BETWEEN :fromDate ")

				.append(" AND :toDate  ").append(" THEN acc.debit  ").append(" END ").append(" ), ")
				.append(" 0.00 ").append(" ) AS debit, ")

				.append(" COALESCE( ").append(" SUM( ").append(" CASE ").append(" WHEN acc.credit > 0 ")
				.append(" AND acc.id.balDate BETWEEN :fromDate ")

				.append(" AND :toDate  ").append(" THEN acc.credit  ").append(" END ").append(" ), ")
				.append(" 0.00 ").append(" ) AS credit, ")

				.append(" COALESCE( ").append(" SUM( ").append(" CASE ")

				.append(" WHEN  " + "acc.id.balDate < :fromDate ").append(" THEN acc.balance  ").append(" END ")
				.append(" ), ").append(" 0.00 ").append(" ) AS opening ")

				.append(" FROM ").append(" AccountsDailyBalance acc ").append(" LEFT JOIN LocationMaster am ")
				.append(" ON am.id.masterCode = acc.id.locationCode ")
				.append(" AND am.id.compCode = acc.id.compCode  ")
				.append(" AND am.id.tenantCode = acc.id.tenantCode ")

				.append(" WHERE acc.id.accountCode =:accountCode   ").append(" AND acc.id.compCode=:compCode ")
				.append(" AND acc.id.tenantCode=:tenantCode ").append(" and acc.id.finYearCode =:finYearCode ")

				.append(" GROUP BY am.branchCode  ");

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**************************************************
	 * tmpTableForOppAccSummary.
	 * 
	 * @param requestData
	 * @param reportID
	 * @param forReport
	 * @return String
	 */

	@Override
	@Transactional(value = "transactionManagerForAccount", readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public String tmpTableForOppAccSummary(RequestData requestData, String reportID, boolean forReport) {

		Map<String, Object> extraRequestParams = requestData.getParams();

		int mainAccCode = 0;

		if (forReport) {
			mainAccCode = (int) extraRequestParams.get("accountCode");
		} else {
			mainAccCode = (int) extraRequestParams.get("mainAccCode");
		}
		List<Integer> locationsList = new ArrayList<>();
		String location_clause = "";
		if (forReport) {
			int locationCode = (int) extraRequestParams.get("locationCode");

			// Get List from Location Master
			locationsList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);

			location_clause = " AND  locationCode in (:locationsList) ";
		}

		LocalDate fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		// toDate here is used as parsed, without the getLocalDateWithMaximumValues step the ledger
		// queries apply.
		LocalDate toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());

		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" INSERT INTO all_report_results(Field1,ReportID,CompCode,TenantCode) ")
				.append(" (SELECT DISTINCT documentOwnCode AS Field1, ")
				.append(" :reportID AS ReportID, ")
				.append(" compCode AS CompCode, ")
				.append(" tenantCode AS TenantCode ")
				.append(" FROM ")
				.append(" accounts_transaction  ")
				.append(" WHERE accountCode = :accCode  ")
				.append(" AND compCode = :compCode ")
				.append(" AND tenantCode =:tenantCode ")
				.append(" AND finYearCode =:finYearCode ")
				.append(location_clause)
				.append(" AND documentdate BETWEEN :fromDate  ").append(" AND :toDate ")
				.append(" AND cancelFlag <> 1); ");

		// Create HQL Query Object

		Query hqlQuery = accountingDataRepository.createSQLQuery(queryString.toString());

		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setParameter("accCode", mainAccCode);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);

		if (forReport) {
			hqlQuery.setParameterList("locationsList", locationsList);
		}

		hqlQuery.setParameter("toDate", toDate);

		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException e) {
			e.printStackTrace();
		}
		
		return reportID;
	}

	/****************************************************
	 * getDocOwnCodeForOppAccSummary.
	 * 
	 * @param RequestData1
	 * @param reportID
	 * @return List
	 */

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<String> getDocOwnCodeForOppAccSummary(RequestData RequestData1, String reportID) {

		Map<String, Object> extraRequestParams = RequestData1.getParams();
		int accCode = (int) extraRequestParams.get("accountCode");

		dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());

		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT ").append(" a.Field1 AS docOwnCode ").append(" FROM ")
				.append(" all_report_results a ").append(" JOIN accounts_transaction b  ")
				.append(" ON a.compCode = b.Compcode ").append(" AND a.tenantCode = b.tenantCode ")
				.append(" AND b.finYearCode =:finYearCode ").append(" AND a.Field1 = b.DocumentOwnCode ")
				.append(" AND b.AccountCode = :accCode ").append(" AND b.cancelFlag <> 1 ")
				.append(" JOIN account_master c ")
				.append(" ON b.accountCode = c.masterCode ").append(" AND b.Compcode = c.Compcode ")
				.append(" AND b.tenantCode = c.tenantCode ").append(" AND c.cancelFlag <> 1 ")
				.append(" WHERE a.compcode = :compCode ").append(" AND a.tenantCode = :tenantCode ")
				.append(" AND a.ReportID = :reportID ");

		// Create HQL Query Object

		Query hqlQuery = accountingDataRepository.createSQLQuery(queryString.toString());

		hqlQuery.setParameter("accCode", accCode);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("reportID", reportID);

		List<String> result = hqlQuery.list();

		return result;
	}

	/*********************************************
	 * Adding opposite account details from the ledger Details.
	 * 
	 * @param requestData
	 * @param mainReasult
	 * @param currentId
	 * @return
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getLedgerDetailsForOppositeAccount(RequestData requestData,
			List<Map<String, Object>> mainReasult, String currentId) {

		int accountCode;
		int locationCode;
		LocalDate fromDate = null;
		LocalDate toDate = null;
		Map<String, Object> extraRequestParams = requestData.getParams();

		accountCode = (int) extraRequestParams.get("accountCode");
		locationCode = (int) extraRequestParams.get("locationCode");
		fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		if (!(accountCode > 0 && locationCode >= 0)) {
			throw new AcmeException("Account Code or Location Code invalid ");
		}
		if (fromDate == null || toDate == null) {
			throw new AcmeException("From or To Date invalid ");
		}

		// Get List from Location Master

		accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);

		String dateFilter = " and  acc.documentDate between '" + fromDate + "'  and '" + toDate + "'";

		// Get Tenant Identity
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		// HQL Select & Join Clause

		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		hqlDayWiseQueryBuilder.append(" select acc.ownCode as ownCode ," + "month(acc.documentDate) as ")
				.append("month, ")

				.append(" day(acc.documentDate) as ").append("day, ")

				.append(" acc.documentOwnCode as ").append("documentOwnCode, ")
				.append(" acc.voucherOwnCode as ").append("voucherOwnCode, ").append(" acc.documentDate as ")
				.append("documentDate,").append(" acc.documentSeries|| '-'|| acc.docNo as ").append("docNo, ")
				.append(" ").append("'" + "'").append(" as ").append("voucherNo, ")
				.append(" acc.voucherTypeCode as ").append("voucherType, ").append(" acc.voucherMasterCode as ")
				.append("voucherMasterCode, ")

				.append("COALESCE(acc1.name, '') AS  "
				+ "narattion, ")

				.append("coalesce(acc.oppositeAccountName,'') as OppositeAccount,")
				.append("coalesce(acc.accountNarration,'') as accountNarration,")
				.append("coalesce(acc.voucherNarration,'') as voucherNarration,")
				.append(" COALESCE(acc.accountNarration,'') AS subAccNarration, ")

				.append(" acc.cancelflag as ").append("cancelFlag, ")

				.append("acc.documentType as documentType," + "COALESCE( ("

						+ "  CASE " + " WHEN   acc.isReminderVoucher <> 1 " + " THEN acc.amount   "

						+ " END ),0.00) AS amount ")

				.append(" from AllReportResults a")

				.append(" join AccountsTransaction acc on a.compCode=acc.compCode"
						+ " and a.tenantCode = acc.tenantCode"
						+ " and a.field1 = acc.documentOwnCode"
						+ " and acc.accountCode <> :accountCode")

				.append(" Left join AccountsMaster acc1 on acc.compCode =" + " acc1.id.compCode and "
						+ " acc.tenantCode = acc1.id.tenantCode and acc.accountCode = acc1.id.masterCode")

				.append(" where a.tenantCode = :tenantCode")
				.append(" and a.compCode =:compCode")
				.append(" and a.reportId =:currentId")
				.append(" and acc.finYearCode =:finYearCode ")

				.append(dateFilter);

		// HQL Query object with query string

		Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());

		// HQL Query parameters
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("currentId", currentId);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// Execute HQL Query
		List<Map<String, Object>> ledgerDetails = hqlQuery.list();

		List<Map<String, Object>> finalLedgerDetails = new ArrayList<Map<String, Object>>();
		if (ledgerDetails != null && !ledgerDetails.isEmpty()) {
			int i = 0;
			for (Map<String, Object> mainMap : mainReasult) {
				if (i == 0) {
					finalLedgerDetails.add(mainMap);
					i++;
				} else {
					boolean addedFlag = false;
					// The cast needs documentOwnCode in the main rows to be a Long, as the ledger
					// query returns it.
					long maindocOwnCode = (long) mainMap.get("documentOwnCode");

					// The number of legs for this document decides the layout: several legs give a
					// "(Details HereUnder)" header row, and one leg is merged into the main row's
					// wording.
					long count = ledgerDetails.stream()
							.filter(m -> ((Long) m.get("documentOwnCode")).equals(maindocOwnCode)).count();
					if (count > 0) {
						for (Map<String, Object> oppMap : ledgerDetails) {
							long oppDocOwnCode = (long) oppMap.get("documentOwnCode");
							if (maindocOwnCode == oppDocOwnCode) {
								// addedFlag makes sure the main row is added once, just before its
								// first leg.
								if (!addedFlag) {
									if (count > 1) {
										BigDecimal debit = (BigDecimal) mainMap.get("debit");
										String narration = "";
										narration = debit.compareTo(BigDecimal.ZERO) > 0 ? "To (Details HereUnder)"
												: "By (Details HereUnder)";
										mainMap.put("narattion", narration);
									} else {
										BigDecimal debit = (BigDecimal) mainMap.get("debit");
										String narration = "";
										narration = debit.compareTo(BigDecimal.ZERO) > 0
												? "To " + mainMap.get("narattion").toString()
												: "By " + mainMap.get("narattion").toString();
										mainMap.put("narattion", narration);
									}
									finalLedgerDetails.add(mainMap);
								}
								addedFlag = true;
								// A single leg is turned into a narration line: it shows the
								// voucher narration, its sub-account narration is blanked and its
								// amount is set to null.
								if (count == 1) {
									String narration = oppMap.get("voucherNarration").toString();
									oppMap.put("narattion", narration);
									oppMap.put("subAccNarration", "");
									oppMap.put("amount", null);
								}
								finalLedgerDetails.add(oppMap);
							}
						}
					} else {
						// A main row with no legs is followed by a new map that holds only its
						// voucher narration and a null amount.
						BigDecimal debit = (BigDecimal) mainMap.get("debit");
						String narration = "";
						narration = debit.compareTo(BigDecimal.ZERO) > 0 ? "To " + mainMap.get("narattion").toString()
								: "By " + mainMap.get("narattion").toString();
						mainMap.put("narattion", narration);

						String oppnarration = mainMap.get("voucherNarration").toString();
						Map<String, Object> narrationMap = new HashMap<String, Object>();
						narrationMap.put("narattion", oppnarration);
						narrationMap.put("amount", null);

						finalLedgerDetails.add(mainMap);
						finalLedgerDetails.add(narrationMap);
					}

				}

			}
		}
		return finalLedgerDetails;
	}

	/**
	 * Lists positive-amount, non-cancelled transactions of the account and location tree in the
	 * range, excluding the 'Ope' voucher series, that were either not reconciled or reconciled
	 * after toDate. Only the first row is marked with check "1" and flag "false".
	 */
	@Override
	public List<Map<String, Object>> getDepositedChequesDetails(int accountCode, LocalDate fromDate, LocalDate toDate,
			int locCode) {

		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, locCode, 0);
		List<Map<String, Object>> depChequeDetails = new ArrayList<Map<String, Object>>();
		String hqlQuery = " SELECT  acc.ownCode AS ownCode,"
				+ "MONTH(acc.documentDate) AS MONTH,  "
				+ "DAY(acc.documentDate) AS DAY,"
				+ "acc.documentOwnCode AS documentOwnCode,  "
				+ "acc.voucherOwnCode AS voucherOwnCode,  "
				+ "acc.documentDate AS documentDate,  "
				+ "acc.documentSeries || '-' || acc.docNo AS docNo,  "
				+ "acc.voucherSeries || '-' || acc.voucherNo AS voucherNo,  "
				+ "acc.voucherTypeCode AS voucherType,  "
				+ "acc.voucherMasterCode AS voucherMasterCode, "
				+ "CONCAT("
				+ "COALESCE(acc.oppositeAccountName, ''),"
				+ "' ', "
				+ "COALESCE(acc.instrumentDetails, ''),"
				+ "' ',"
				+ " COALESCE(acc.accountNarration, ''),"
				+ "' ', "
				+ "COALESCE(acc.voucherNarration, '')) AS narattion, "
				+ "COALESCE(acc.oppositeAccountName, '') AS OppositeAccount, "
				+ "COALESCE(acc.instrumentDetails, '') AS instrumentDetails, "
				+ "COALESCE(acc.accountNarration, '') AS accountNarration, "
				+ "COALESCE(acc.voucherNarration, '') AS voucherNarration, "
				+ "acc.cancelflag AS cancelFlag, "
				+ "acc.isReminderVoucher AS reminderVoucher, "
				+ "(CASE WHEN acc.reconciliationDate IS NULL THEN '' "
				+ " ELSE acc.reconciliationDate END) AS reconcilationDate, "
				+ "(CASE WHEN acc.reconciliationDate IS NULL THEN '' "
				+ " ELSE acc.reconciliationDate END) AS reconcilationDate1, "
				+ "acc.isReconciled AS isReconciled, "
				+ "COALESCE(acc1.chequeNo, 0) AS chequeNo, "
				+ "acc.cancelflag AS cancelflag, "
				+ "acc.consolidatedCode AS consolidatedCode, "
				+ "acc.documentType AS documentType, "
				+ "COALESCE((" + "CASE WHEN acc.amount > 0  "
				+ "AND acc.isReminderVoucher <> 1 THEN acc.amount  END ),0.00 ) AS debit, "
				+ "COALESCE((CASE WHEN acc.amount < 0  "
				+ "AND acc.isReminderVoucher <> 1 THEN ABS(acc.amount) END),0.00) AS credit  "
				+ "FROM AccountsTransaction acc  "
				+ "LEFT JOIN AccountsTransactionInstrumentDetail acc1  "
				+ "ON acc.compCode = acc1.compCode  "
				+ "AND acc.finYearCode = acc1.finYearCode  "
				+ "AND acc.tenantCode = acc1.tenantCode  "
				+ "AND acc.ownCode = acc1.transactionOwnCode  "
				+ "WHERE acc.tenantCode = :tenantCode  "
				+ "AND acc.compCode = :compCode  "
				+ "AND acc.finYearCode = :finYearCode  "
				+ "AND acc.accountCode = :accountCode  "
				+ "AND acc.locationCode IN (:locationCodesList)  "
				+ "AND acc.documentDate BETWEEN :fromDate  "
				+ "AND :toDate  "
				+ "AND acc.cancelflag = FALSE  "
				+ "AND acc.voucherSeries != 'Ope'  "
				+ "AND amount > 0  "
				+ "AND ( \t"
				+ "\tacc.isReconciled = 0 OR acc.reconciliationDate > :toDate)";

		Query query = accountingDataRepository.createQuery(hqlQuery);
		query.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		query.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameter("accountCode", accountCode);
		query.setParameter("fromDate", fromDate);
		query.setParameter("toDate", toDate);
		query.setParameterList("locationCodesList", locationsList);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		depChequeDetails = (List<Map<String, Object>>) query.list();

		// The counter limits the markers to the first row of the list.
		int i = 0;
		for (Map<String, Object> map : depChequeDetails) {
			if (i == 0) {
				map.put("check", "1");
				map.put("flag", "false");
			}
			i++;

		}
		return depChequeDetails;
	}

	/**
	 * Same selection as getDepositedChequesDetails but for negative amounts; the first row is
	 * marked with check "1" and flag "true".
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getIssuedChequesDetails(int accountCode, LocalDate fromDate, LocalDate toDate,
			int locCode) {

		List<Integer> locationsList = accountingDataRepository.getChilds(LocationMaster.class, locCode, 0);

		List<Map<String, Object>> issuedChequeDetails = new ArrayList<Map<String, Object>>();

		String hqlQuery = " SELECT  acc.ownCode AS ownCode,"
				+ "MONTH(acc.documentDate) AS MONTH,  "
				+ "DAY(acc.documentDate) AS DAY,"
				+ "acc.documentOwnCode AS documentOwnCode,  "
				+ "acc.voucherOwnCode AS voucherOwnCode,  "
				+ "acc.documentDate AS documentDate,  "
				+ "acc.documentSeries || '-' || acc.docNo AS docNo,  "
				+ "acc.voucherSeries || '-' || acc.voucherNo AS voucherNo,  "
				+ "acc.voucherTypeCode AS voucherType,  "
				+ "acc.voucherMasterCode AS voucherMasterCode, "
				+ "CONCAT("
				+ "COALESCE(acc.oppositeAccountName, ''),"
				+ "' ', "
				+ "COALESCE(acc.instrumentDetails, ''),"
				+ "' ',"
				+ " COALESCE(acc.accountNarration, ''),"
				+ "' ', "
				+ "COALESCE(acc.voucherNarration, '')) AS narattion, "
				+ "COALESCE(acc.oppositeAccountName, '') AS OppositeAccount, "
				+ "COALESCE(acc.instrumentDetails, '') AS instrumentDetails, "
				+ "COALESCE(acc.accountNarration, '') AS accountNarration, "
				+ "COALESCE(acc.voucherNarration, '') AS voucherNarration, "
				+ "acc.cancelflag AS cancelFlag, "
				+ "acc.isReminderVoucher AS reminderVoucher, "
				+ "(CASE WHEN acc.reconciliationDate IS NULL THEN '' "
				+ " ELSE acc.reconciliationDate END) AS reconcilationDate, "
				+ "(CASE WHEN acc.reconciliationDate IS NULL THEN '' "
				+ " ELSE acc.reconciliationDate END) AS reconcilationDate, "
				+ "acc.isReconciled AS isReconciled, "
				+ "COALESCE(acc1.chequeNo, 0) AS chequeNo, "
				+ "acc.cancelflag AS cancelflag, "
				+ "acc.consolidatedCode AS consolidatedCode, "
				+ "acc.documentType AS documentType, "
				+ "COALESCE((" + "CASE WHEN acc.amount > 0  "
				+ "AND acc.isReminderVoucher <> 1 THEN acc.amount  END ),0.00 ) AS debit, "
				+ "COALESCE((CASE WHEN acc.amount < 0  "
				+ "AND acc.isReminderVoucher <> 1 THEN ABS(acc.amount) END),0.00) AS credit  "
				+ "FROM AccountsTransaction acc  "
				+ "LEFT JOIN AccountsTransactionInstrumentDetail acc1  "
				+ "ON acc.compCode = acc1.compCode  "
				+ "AND acc.finYearCode = acc1.finYearCode  "
				+ "AND acc.tenantCode = acc1.tenantCode  "
				+ "AND acc.ownCode = acc1.transactionOwnCode  "
				+ "WHERE acc.tenantCode = :tenantCode  "
				+ "AND acc.compCode = :compCode  "
				+ "AND acc.finYearCode = :finYearCode  "
				+ "AND acc.accountCode = :accountCode  "
				+ "AND acc.locationCode IN (:locationCodesList)  "
				+ "AND acc.documentDate BETWEEN :fromDate  "
				+ "AND :toDate  "
				+ "AND acc.cancelflag = FALSE  "
				+ "AND acc.voucherSeries != 'Ope'  "
				+ "AND amount < 0  "
				+ "AND ( \t"
				+ "acc.isReconciled = 0 OR acc.reconciliationDate > :toDate)";

		Query query = accountingDataRepository.createQuery(hqlQuery);
		query.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		query.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameter("accountCode", accountCode);
		query.setParameter("fromDate", fromDate);
		query.setParameter("toDate", toDate);
		query.setParameterList("locationCodesList", locationsList);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		issuedChequeDetails = query.list();

		// Only the row at index 0 receives the markers; later rows keep only their query fields.
		int i = 0;
		for (Map<String, Object> map : issuedChequeDetails) {
			if (i == 0) {
				map.put("check", "1");
				map.put("flag", "true");
			}
			i++;
		}
		return issuedChequeDetails;
	}

}
