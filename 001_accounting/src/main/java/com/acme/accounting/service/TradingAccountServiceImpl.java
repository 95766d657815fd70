/*
 * Builds a trading account for each trading balance-sheet group, in amounts and, when weight-wise
 * trading is on, also in pieces, gross, net and fine weight. It also maintains trading settings,
 * manual closing stock rows and weight-wise ledgers. getTradingAccountData runs
 * fillMainStructureOfTradingAccount once or up to four times. Between passes it changes the
 * location and from date on the shared inputs object and restores them, and it hands average rates
 * from one pass to the next through report ids. Each pass reads HQL balances and SCM and inventory
 * data over REST, builds income and expense rows per group, saves them through the CRUD service,
 * revalues receipts, and reads the rows back with a grand total.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.constant.BalanceSheetGroup;
import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.BsClosingStock;
import com.acme.accounting.core.persistence.BsClosingStockId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.TradingAccountSettings;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.BalanceSheetGroupsClosingStock;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.accounting.service.model.TradingGroupViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.AcmeStringUtilities;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.CommonService;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.restauth.RestCustomTokenService;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;
import com.acme.common.web.model.ResponseViewModel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.collections.map.HashedMap;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * The Implement TradingAccountServiceImpl  
 * This class  as Update Closing Stock  and Update StockInHand Acc In BsGroup .
 *
 */
@Service
@SuppressWarnings({ "unchecked", "unused" })
public class TradingAccountServiceImpl implements TradingAccountService {

	// Gives the tenant identity (company, tenant, financial year id), creates HQL queries, and
	// loads and saves entities. Every query in this class is scoped with the identity it returns,
	// so all results belong to the caller's company and tenant.
	private AccountingDataRepository accountingDataRepository;

	// Supplies the company's financial year start date through
	// getTenantFirmsById(...).getFromDate(). That date decides whether a report period starts at
	// the year start, and it bounds every pre-period query.
	private TenantFirmsServiceImpl tenantFirmsServiceImpl;

	// Converts incoming date strings to LocalDate in updateClosingStock and in the month and day
	// drill-downs. It also gives the default date in saveListOfClosingStock before the stock date
	// replaces it.
	private DateUtility dateUtility;

	// Adds voucher names to the rows of the detailed weight-wise ledger after the query has run.
	private VoucherTypeService voucherMaster;

	// Makes the POST calls to the SCM and inventory engines. A failed call is only printed, so the
	// callers then carry on with empty data rather than stopping.
	@Autowired
	private RestTemplate padmRestTemplate;

	@Autowired
	private RestCustomTokenService restCustomTokenService;

	@Autowired
	private ListUtilities listUtility;

	// Saves and reads back the trading report rows keyed by report id: group rows, receipt
	// references, average rates, receipt amounts and the flags that mark a group as valued. A
	// negative report id is used here for rates taken from an all-location pass.
	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;

	// Issues a new report id in the "TradingData" series when a pass starts without one.
	@Autowired
	private AutoNoGenerationAccService autoNoGenService;

	// Turns the configured engine URL into the base address for the SCM and inventory calls.
	@Autowired
	private CommonService commonService;

	// Spring injects five collaborators through this constructor and the rest into fields. No
	// field is changed after construction, so per-request data lives only in method locals and in
	// the report tables.
	@Autowired
	public TradingAccountServiceImpl(AccountingDataRepository accountingDataRepository,
			TenantFirmsServiceImpl tenantFirmsServiceImpl, DateUtility dateUtility, VoucherTypeService voucherMaster,
			CommonService commonService) {
		super();
		this.accountingDataRepository = accountingDataRepository;
		this.tenantFirmsServiceImpl = tenantFirmsServiceImpl;
		this.dateUtility = dateUtility;
		this.voucherMaster = voucherMaster;
		this.commonService = commonService;
	}

	/***
	 * This function is used to get all trading data of an company group wise for a
	 * date range passed in viewmodel
	 * 
	 * @param inputs
	 * @param listOfTradingSubGroup
	 * @return list of TradingAccountViewModel
	 */
	@Override
	public List<TradingAccountViewModel> getPreTradingDetails(InputsForTradingAccountGenerationVm inputs,
			List<Integer> listOfTradingSubGroup) {
		// Returns one row per account of the given trading groups, holding its activity from the
		// financial year start to the day before the period. The weight-wise report uses this as
		// its pre-period (opening) part. Quantities and amount cover that pre-period. closingAmt
		// and the *Ex quantities run from the year start to the period end. openingBalance is the
		// group's opening stock account total before the year start. Rows are ordered by group and
		// then account name, and arrangGroupwiseTrading relies on that order.
		String locationClause = "";
		String docTempClause = "";
		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<TradingAccountViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// The clause must be ready before the query text is built, because the openingBalance
		// sub-query embeds it. The sub-query and the join then filter on the same sub-location
		// list, bound once below.
		if(inputs.getLocationCode() != 0) {
			locationClause = " AND locationCode IN (:subLocationList) ";
		}
		// When branch transfers are valued separately (option 2), transaction rows of document
		// template 79 are kept out of the join. The parameter is bound further down under the same
		// test, so the two tests must stay in step or the query will have an unbound or an unknown
		// parameter.
		if (inputs.getShowBranchTranValueAs() == 2) {
			docTempClause = " AND AccBal.documentTemplateCode <> :documentTemplateCode ";
		}
		// Pieces take ABS of every row before summing, while the three weights sum signed values
		// and take ABS of the total. Rows of +5 and -3 therefore give 8 pieces but a gross weight
		// of 2. The amount stays signed, and its sign later decides the income or expense side.
		StringBuilder queryString = new StringBuilder(4000);
		queryString.append(" SELECT A.id.masterCode AS accountCode,")
				.append(" COALESCE(A.bsgroupcode,0) AS accountGroup,").append(" A.name AS accountName,")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate")
				.append(" AND :fromDate  AND COALESCE(AccBal.qty1,0) <> 0 ) THEN ")
				.append(" ABS(COALESCE(AccBal.qty1,0)) ELSE 0 END )) AS pcs,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :fromDate AND COALESCE(AccBal.qty2,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty2,0))  ELSE 0  END)) AS grossWt,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :fromDate AND COALESCE(AccBal.qty3,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty3,0))  ELSE 0  END)) AS netWt,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :fromDate AND COALESCE(AccBal.qty4,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty4,0))  ELSE 0  END)) AS fineWt,")
				.append(" (SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :fromDate AND COALESCE(AccBal.amount,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.amount))  ELSE 0  END)) AS amount, ")
				.append("COALESCE((SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.amount,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.amount))  ELSE 0  END)),0.00) AS closingAmt, ")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty3,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty3,0))  ELSE 0  END)) AS netWtEx,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty1,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty1,0))  ELSE 0  END)) AS pcsEx,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty2,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty2,0))  ELSE 0  END)) AS grossWtEx,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :companyFinancialYearFromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty4,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty4,0))  ELSE 0  END)) AS fineWtEx,")
				.append("COALESCE ((SELECT  sum(amount) FROM AccountsTransaction  WHERE id.compCode =:compCode and id.tenantCode =:tenantCode and finYearCode =:finYearCode and accountCode =   B.openingStockAccountCode AND documentDate <:companyFinancialYearFromDate "+ locationClause +" group by accountCode),0.00) as openingBalance ")

				.append(" FROM AccountsMaster A  JOIN AccountsBsGroup B ")
				.append(" ON A.bsgroupcode = B.id.masterCode  AND A.id.compCode = B.id.compCode AND B.id.tenantCode = A.id.tenantCode ")
				.append(" JOIN AccountsTransaction AccBal").append(" ON AccBal.id.accountCode = A.id.masterCode  AND AccBal.id.compCode = A.id.compCode AND AccBal.id.tenantCode = A.id.tenantCode ")
				.append(" And AccBal.finYearCode =:finYearCode ").append(docTempClause);
		// The same location list filters the joined transactions. The join filter is what limits
		// the per-account sums to the chosen location and its children.
		if(inputs.getLocationCode() != 0) {
			queryString.append(" AND AccBal.locationCode IN (:subLocationList) ");
			locationClause = " AND locationCode IN (:subLocationList) ";
		}
		// Only accounts in the listed groups are read, only for this company and tenant, and
		// cancelled transactions (cancelflag 1) are dropped. Grouping by account code gives one
		// row per account.
		queryString.append(" WHERE A.bsgroupcode IN (:listOfTradingSubGroup) and A.id.compCode=:compCode")
				.append(" and A.id.tenantCode=:tenantCode and AccBal.cancelflag <> 1   group by A.id.masterCode ORDER BY  A.bsgroupcode,A.name");
		// Parameters are bound after the text is fixed, so every named parameter in the text must
		// get a value below.
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		// The pre-period ends the day before the requested from date. Its figures therefore never
		// overlap the period figures that fillAccountwiseBalances and
		// fillAccountwiseWeightBalances read.
		hqlQuery.setParameter("fromDate", inputs.getFromDate().minusDays(1));
		hqlQuery.setParameter("toDate", inputs.getToDate());
		// All transactions are limited to the tenant's current financial year id, so the year
		// start date read below must belong to that same year.
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		if (inputs.getShowBranchTranValueAs() == 2) {
			hqlQuery.setParameter("documentTemplateCode", 79);
		}
		// The year start opens every BETWEEN in the query. When it equals the from date, the
		// pre-period window is empty, because its end is one day before its start.
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();
		hqlQuery.setParameter("companyFinancialYearFromDate", companyFinancialYearFromDate);
		// The trading group codes are expanded into the IN list in the order given.
		hqlQuery.setParameterList("listOfTradingSubGroup", listOfTradingSubGroup);
		
		// Location 0 means all locations. Any other code is replaced by that location and its
		// child locations from getChilds, used both in the join and in the opening balance
		// sub-query.
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		
		// aliasToBean fills TradingAccountViewModel through setters named after the column
		// aliases. Renaming an alias or a bean property without the other breaks the mapping.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		// The result holds only accounts with at least one non-cancelled transaction in the year,
		// because the transaction join is an inner join.
		listOfTradingAccountViewModel = hqlQuery.list();
		
		return listOfTradingAccountViewModel;
	}

	// Folds account rows, which must be sorted by account group, into one
	// TradingAcDisplayViewModel per group. Each model holds expense and income totals in amount
	// and in each quantity, plus the closing amount and closing quantities. The result then goes
	// to addOpeBeforeFinYear for opening stock and rates. It works as a control break: rows of the
	// same group accumulate, and a change of group writes out the previous group's totals and
	// starts the next.
	@Override
	public List<TradingAcDisplayViewModel> arrangGroupwiseTrading(List<TradingAccountViewModel> list,
			List<TradingAcStockViewModel> listOfTradingAcStockViewModel, LocalDate fromDate, List<Map<String, Object>> newIssAdjInRecList, List<Map<String, Object>> openAlloyList) {
		// The break compares each row's group with this value, so it starts at the first row's
		// group. With an empty list it stays 0, and the appended sentinel then writes out a single
		// all-zero row for group 0.
		int previousBsGroup = 0;
		if (list != null && list.size() > 0)
			previousBsGroup = list.get(0).getAccountGroup();
		// Each quantity has an expense and an income accumulator. Closing figures exist only for
		// the expense side.
		BigDecimal amountTotalEx = BigDecimal.ZERO; // expensive
		BigDecimal amountTotalIn = BigDecimal.ZERO; // income
		BigDecimal closingExAmt = BigDecimal.ZERO;
		BigDecimal netTotalEx = BigDecimal.ZERO;
		BigDecimal netTotalIn = BigDecimal.ZERO;
		BigDecimal grTotalEx = BigDecimal.ZERO;
		BigDecimal grtTotalIn = BigDecimal.ZERO;
		BigDecimal fineTotalEx = BigDecimal.ZERO;
		BigDecimal fineTotalIn = BigDecimal.ZERO;
		BigDecimal pcsTotalEx = BigDecimal.ZERO;
		BigDecimal pcsTotalIn = BigDecimal.ZERO;
		BigDecimal closingNetEx = BigDecimal.ZERO;
		BigDecimal closingGrossEx = BigDecimal.ZERO;
		BigDecimal closingPcsEx = BigDecimal.ZERO;
		BigDecimal closingFineEx = BigDecimal.ZERO;
		// Holds the openingBalance of the group's latest row. Every row of a group is joined to
		// the same group and so to the same opening stock account, so any row's value stands for
		// the whole group.
		BigDecimal  stkinHandOpe =   BigDecimal.ZERO;
		// sentinel row with an unused group code so the last real group gets flushed
		TradingAccountViewModel dummyObject = new TradingAccountViewModel();
		dummyObject.setAccountGroup(9999);
		dummyObject.setAmount(BigDecimal.ZERO);
		dummyObject.setNetWt(BigDecimal.ZERO);
		dummyObject.setOpeningBalance(BigDecimal.ZERO);
		dummyObject.setGrossWt(BigDecimal.ZERO);
		dummyObject.setNetWt(BigDecimal.ZERO);
		dummyObject.setFineWt(BigDecimal.ZERO);
		dummyObject.setPcs(BigDecimal.ZERO);
		// This appends to the caller's list, so after the call that list carries one extra row for
		// group 9999. The sentinel adds only zeros to the accumulators and is never written out,
		// because no later row changes the group.
		list.add(dummyObject);
		List<TradingAcDisplayViewModel> finalMap = new ArrayList<TradingAcDisplayViewModel>();
		// Each pass creates a total model, but only the group-change branch fills it and keeps it.
		for (TradingAccountViewModel tradingAccountViewModel : list) {
			int currentBsGroupCode = tradingAccountViewModel.getAccountGroup();
			TradingAcDisplayViewModel totalModel = new TradingAcDisplayViewModel();
			BigDecimal amount = tradingAccountViewModel.getAmount();
			// The test is on the group code alone, so rows of one group must be next to each
			// other. The query orders by bsgroupcode for this reason.
			if (previousBsGroup == currentBsGroupCode) {
				stkinHandOpe = tradingAccountViewModel.getOpeningBalance();
				 // Entry group 29 rows always go to the expense side with negated quantities, and
				 // their closing quantities are subtracted, whatever the sign of their amount.
				 switch(tradingAccountViewModel.getEntryGroup())
				 {
					 case 29:amountTotalEx = amountTotalEx.add(amount); // expensive.
					 pcsTotalEx = pcsTotalEx.add(tradingAccountViewModel.getPcs().negate());
					 grTotalEx = grTotalEx.add(tradingAccountViewModel.getGrossWt().negate());
					 netTotalEx = netTotalEx.add(tradingAccountViewModel.getNetWt().negate());
					 fineTotalEx = fineTotalEx.add(tradingAccountViewModel.getFineWt().negate());
					 closingExAmt = closingExAmt.add(tradingAccountViewModel.getClosingAmt());
					 closingPcsEx = closingPcsEx.subtract(tradingAccountViewModel.getPcsEx());
					 closingGrossEx = closingGrossEx.subtract(tradingAccountViewModel.getGrossWtEx());
					 closingNetEx = closingNetEx.subtract(tradingAccountViewModel.getNetWtEx());
					 closingFineEx = closingFineEx.subtract(tradingAccountViewModel.getFineWtEx());
					 break;
					 // Entry group 30 rows go to the income side with amount and quantities
					 // negated. They add nothing to the closing figures.
					 case 30: 
						 amountTotalIn = amountTotalIn.add(amount.negate()); // income.
						 
						 pcsTotalIn = pcsTotalIn.add(tradingAccountViewModel.getPcs().negate());
						 grtTotalIn = grtTotalIn.add(tradingAccountViewModel.getGrossWt().negate());
						 netTotalIn = netTotalIn.add(tradingAccountViewModel.getNetWt().negate());
						 fineTotalIn = fineTotalIn.add(tradingAccountViewModel.getFineWt().negate());
						 break;
					// Any other entry group is sided by the sign of its amount. A positive amount
					// goes to expenses; a zero or negative amount goes to income and stays
					// negative. Quantities are taken as they are. For example, 1200 goes to
					// expenses and -800 goes to income as -800.
					default:
						if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 1) {
							amountTotalEx = amountTotalEx.add(amount); // expensive.
							pcsTotalEx = pcsTotalEx.add(tradingAccountViewModel.getPcs());
							grTotalEx = grTotalEx.add(tradingAccountViewModel.getGrossWt());
							netTotalEx = netTotalEx.add(tradingAccountViewModel.getNetWt());
							fineTotalEx = fineTotalEx.add(tradingAccountViewModel.getFineWt());
						} else {
							amountTotalIn = amountTotalIn.add(amount); // income.
							
							pcsTotalIn = pcsTotalIn.add(tradingAccountViewModel.getPcs());
							grtTotalIn = grtTotalIn.add(tradingAccountViewModel.getGrossWt());
							netTotalIn = netTotalIn.add(tradingAccountViewModel.getNetWt());
							fineTotalIn = fineTotalIn.add(tradingAccountViewModel.getFineWt());
						}
						// Closing figures of these rows count only when the closing amount is
						// above zero. A null closing amount, as on the sentinel row, is skipped.
						if (tradingAccountViewModel.getClosingAmt() != null && tradingAccountViewModel.getClosingAmt().compareTo(BigDecimal.ZERO) == 1) {
							closingExAmt = closingExAmt.add(tradingAccountViewModel.getClosingAmt());
							closingPcsEx = closingPcsEx.add(tradingAccountViewModel.getPcsEx());
							closingGrossEx = closingGrossEx.add(tradingAccountViewModel.getGrossWtEx());
							closingNetEx = closingNetEx.add(tradingAccountViewModel.getNetWtEx());
							closingFineEx = closingFineEx.add(tradingAccountViewModel.getFineWtEx());
						} 
						 
				 }
				
			}else {
				// The group just ended is written out with everything gathered so far. The current
				// row belongs to the next group, so it is handled after the reset.
				totalModel.setGroupCode(previousBsGroup);
				totalModel.setTotalExpences(amountTotalEx);
				totalModel.setTotalIncome(amountTotalIn);
				totalModel.setClosingExAmt(closingExAmt);
				totalModel.setClosingNetWt(closingNetEx);
				totalModel.setClosingPcsWt(closingPcsEx);
				totalModel.setClosingGrossWt(closingGrossEx);
				totalModel.setClosingFineWt(closingFineEx);
				totalModel.setNetWtTotal(netTotalEx);
				totalModel.setGrWtTotal(grTotalEx);
				totalModel.setPcsTotal(pcsTotalEx);
				totalModel.setFineWtTotal(fineTotalEx);

				totalModel.setNetWtTotal1(netTotalIn);
				totalModel.setGrWtTotal1(grtTotalIn);
				totalModel.setPcsTotal1(pcsTotalIn);
				totalModel.setFineWtTotal1(fineTotalIn);

				// The net total is expenses minus the absolute income: expenses 1000 with income
				// -400 gives 600.
				totalModel.setTotal(amountTotalEx.subtract(amountTotalIn.abs()));
				// A positive opening balance of the group's stock account is treated as an opening
				// expense and also raises the closing amount. A zero or negative balance is
				// ignored.
				if(stkinHandOpe.compareTo(BigDecimal.ZERO) == 1) {
					totalModel.setTotalExpences(totalModel.getTotalExpences().add(stkinHandOpe));
					totalModel.setClosingExAmt(totalModel.getClosingExAmt().add(stkinHandOpe));
				}
				

				// Every accumulator except stkinHandOpe is reset here. stkinHandOpe is reassigned
				// from the current row just below.
				amountTotalEx = BigDecimal.ZERO; // expensive.
				amountTotalIn = BigDecimal.ZERO; // income.
				
				netTotalEx = BigDecimal.ZERO;
				netTotalIn = BigDecimal.ZERO;
				grTotalEx = BigDecimal.ZERO;
				grtTotalIn = BigDecimal.ZERO;
				fineTotalEx = BigDecimal.ZERO;
				fineTotalIn = BigDecimal.ZERO;
				pcsTotalEx = BigDecimal.ZERO;
				pcsTotalIn = BigDecimal.ZERO;
				
				closingExAmt = BigDecimal.ZERO;
				closingNetEx = BigDecimal.ZERO;
				closingGrossEx = BigDecimal.ZERO;
				closingPcsEx = BigDecimal.ZERO;
				closingFineEx = BigDecimal.ZERO;
			
				
				finalMap.add(totalModel);
				// The current row's group becomes the new break value before its figures are
				// added.
				previousBsGroup = tradingAccountViewModel.getAccountGroup();
				stkinHandOpe = tradingAccountViewModel.getOpeningBalance();
				 // The first row of the new group is sided with the same rules as any other row,
				 // so it is not lost.
				 switch(tradingAccountViewModel.getEntryGroup())
				 {
					 case 29:amountTotalEx = amountTotalEx.add(amount); // expensive.
					 pcsTotalEx = pcsTotalEx.add(tradingAccountViewModel.getPcs().negate());
					 grTotalEx = grTotalEx.add(tradingAccountViewModel.getGrossWt().negate());
					 netTotalEx = netTotalEx.add(tradingAccountViewModel.getNetWt().negate());
					 fineTotalEx = fineTotalEx.add(tradingAccountViewModel.getFineWt().negate());
					 closingExAmt = closingExAmt.add(tradingAccountViewModel.getClosingAmt());
					 closingPcsEx = closingPcsEx.subtract(tradingAccountViewModel.getPcsEx());
					 closingGrossEx = closingGrossEx.subtract(tradingAccountViewModel.getGrossWtEx());
					 closingNetEx = closingNetEx.subtract(tradingAccountViewModel.getNetWtEx());
					 closingFineEx = closingFineEx.subtract(tradingAccountViewModel.getFineWtEx());
					 break;
					 case 30: 
						 amountTotalIn = amountTotalIn.add(amount.negate()); // income.
						 
						 pcsTotalIn = pcsTotalIn.add(tradingAccountViewModel.getPcs().negate());
						 grtTotalIn = grtTotalIn.add(tradingAccountViewModel.getGrossWt().negate());
						 netTotalIn = netTotalIn.add(tradingAccountViewModel.getNetWt().negate());
						 fineTotalIn = fineTotalIn.add(tradingAccountViewModel.getFineWt().negate());
						 break;
					default:
						if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 1) {
							amountTotalEx = amountTotalEx.add(amount); // expensive.
							pcsTotalEx = pcsTotalEx.add(tradingAccountViewModel.getPcs());
							grTotalEx = grTotalEx.add(tradingAccountViewModel.getGrossWt());
							netTotalEx = netTotalEx.add(tradingAccountViewModel.getNetWt());
							fineTotalEx = fineTotalEx.add(tradingAccountViewModel.getFineWt());
						} else {
							amountTotalIn = amountTotalIn.add(amount); // income.
							
							pcsTotalIn = pcsTotalIn.add(tradingAccountViewModel.getPcs());
							grtTotalIn = grtTotalIn.add(tradingAccountViewModel.getGrossWt());
							netTotalIn = netTotalIn.add(tradingAccountViewModel.getNetWt());
							fineTotalIn = fineTotalIn.add(tradingAccountViewModel.getFineWt());
						}
						if (tradingAccountViewModel.getClosingAmt() != null && tradingAccountViewModel.getClosingAmt().compareTo(BigDecimal.ZERO) == 1) {
							closingExAmt = closingExAmt.add(tradingAccountViewModel.getClosingAmt());
							closingPcsEx = closingPcsEx.add(tradingAccountViewModel.getPcsEx());
							closingGrossEx = closingGrossEx.add(tradingAccountViewModel.getGrossWtEx());
							closingNetEx = closingNetEx.add(tradingAccountViewModel.getNetWtEx());
							closingFineEx = closingFineEx.add(tradingAccountViewModel.getFineWtEx());
						}
				 }
				
			}
		}	
		// The opening-stock step needs the display rows, the manually entered opening weights, the
		// date, and the SCM receipt and alloy lists of the pre-period.
		return addOpeBeforeFinYear(finalMap, listOfTradingAcStockViewModel, fromDate, newIssAdjInRecList, openAlloyList);
	}

	// Adds manually entered opening weights to the grouped rows and works out rates and valued
	// totals for each group. Rows that match an opening entry get closing weights, purchase rates
	// per weight column and a rate per the group's weight type. Opening entries without a row
	// become new rows. Rows still without rates get them in a second loop from their own totals.
	// The list is changed in place and returned.
	public List<TradingAcDisplayViewModel> addOpeBeforeFinYear(List<TradingAcDisplayViewModel> finalList,
			List<TradingAcStockViewModel> openingList, LocalDate fromDate,
			List<Map<String, Object>> newIssAdjInRecList, List<Map<String, Object>> openAlloyList) {
		// Settings are read once and searched per group. They give the weight type and the alloy
		// and receipt options.
		List<Map<String, Object>> tradingAccountSettingsBrowse = getTradingSettingBrowse();

		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// This flag decides whether the valued total is recomputed as rate times closing weight.
		boolean ratewiseAmtCal = true;

		// No rate-wise total recalculation when the period starts on the financial year start date
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();

		if (companyFinancialYearFromDate.isEqual(fromDate)) {
			ratewiseAmtCal = false;
		}
		// With no opening entries, matching and new rows are both skipped, and every row is rated
		// in the second loop.
		if (openingList.size() > 0) {
			for (TradingAcDisplayViewModel tradingAcDisplayViewModel : finalList) {
				for (TradingAcStockViewModel manualOpe : openingList) {
					// Opening entries match on balance-sheet group code. The inner break stops at
					// the first match, so each row takes at most one entry.
					if (manualOpe.getBsGroup() == tradingAcDisplayViewModel.getGroupCode()) {

						BigDecimal rate = BigDecimal.ZERO;
						BigDecimal wt = BigDecimal.ZERO;
						BigDecimal netWt = BigDecimal.ZERO;
						BigDecimal grWt = BigDecimal.ZERO;
						BigDecimal pcs = BigDecimal.ZERO;
						BigDecimal fineWt = BigDecimal.ZERO;
						int wtType = 0;

						// Closing weight = period expense weight + opening weight - absolute
						// income weight. Expense net 100, opening 20 and income -30 give 90.
						// Pieces, gross and fine follow the same rule.
						netWt = tradingAcDisplayViewModel.getNetWtTotal().add(manualOpe.getOpeningNetWt()
								.subtract(tradingAcDisplayViewModel.getNetWtTotal1().abs()));
						pcs = manualOpe.getOpeningPcs().add(tradingAcDisplayViewModel.getPcsTotal())
								.subtract(tradingAcDisplayViewModel.getPcsTotal1().abs());

						grWt = manualOpe.getOpeningGrWt().add(tradingAcDisplayViewModel.getGrWtTotal())
								.subtract(tradingAcDisplayViewModel.getGrWtTotal1().abs());
						fineWt = manualOpe.getOpeningfineWt().add(tradingAcDisplayViewModel.getFineWtTotal())
								.subtract(tradingAcDisplayViewModel.getFineWtTotal1().abs());

						// These divisors are the year-to-period-end closing quantities plus the
						// opening, and they are used only for the purchase rates further down.
						BigDecimal exNetWtClosing = tradingAcDisplayViewModel.getClosingNetWt()
								.add(manualOpe.getOpeningNetWt());
						BigDecimal exPcsWtCls = tradingAcDisplayViewModel.getClosingPcsWt()
								.add(manualOpe.getOpeningPcs());
						BigDecimal exGrossWtCls = tradingAcDisplayViewModel.getClosingGrossWt()
								.add(manualOpe.getOpeningGrWt());
						BigDecimal exNetFineCls = tradingAcDisplayViewModel.getClosingFineWt()
								.add(manualOpe.getOpeningfineWt());

						// The closing weights are overwritten after the divisors above were taken
						// from the old values, so these steps must stay in this order.
						tradingAcDisplayViewModel.setClosingPcsWt(pcs);
						tradingAcDisplayViewModel.setClosingFineWt(fineWt);
						tradingAcDisplayViewModel.setClosingGrossWt(grWt);
						tradingAcDisplayViewModel.setClosingNetWt(netWt);
						// Expense weight totals now include the opening weights, so the rate below
						// is spread over opening plus period quantities.
						tradingAcDisplayViewModel
								.setNetWtTotal(tradingAcDisplayViewModel.getNetWtTotal().add(manualOpe.getOpeningNetWt()));
						tradingAcDisplayViewModel
								.setGrWtTotal(tradingAcDisplayViewModel.getGrWtTotal().add(manualOpe.getOpeningGrWt()));
						tradingAcDisplayViewModel.setFineWtTotal(
								tradingAcDisplayViewModel.getFineWtTotal().add(manualOpe.getOpeningfineWt()));
						tradingAcDisplayViewModel.setPcsTotal(
								tradingAcDisplayViewModel.getPcsTotal().add(manualOpe.getOpeningPcs()));

						// These three default to no link and "NO" when the group has no setting or
						// the setting leaves the field empty.
						int itemAccGrpCode = 0;
						String takeAlloy = "NO";
						String takeIssueRec = "NO";

						// Settings match on tradingAccGroupCode read as text and parsed, and only
						// the first match is used.
						List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream()
								.filter(m -> Integer.parseInt(m.get("tradingAccGroupCode").toString()) == tradingAcDisplayViewModel
										.getGroupCode())
								.collect(Collectors.toList());
						if (groupSetting.size() > 0) {
							wtType = Integer.parseInt(groupSetting.get(0).get("qtyTypeCode").toString());
							if (groupSetting.get(0).containsKey("relatedItemAccGroupCode")
									&& groupSetting.get(0).get("relatedItemAccGroupCode") != null) {
								// The related item accounting group ties this trading group to the
								// SCM receipt and alloy lists. A value of 0 means no such link.
								if ((int) groupSetting.get(0).get("relatedItemAccGroupCode") > 0) {
									itemAccGrpCode = (int) groupSetting.get(0).get("relatedItemAccGroupCode");
								}
							}
							if (groupSetting.get(0).containsKey("takeAlloyInSmithIssue")
									&& groupSetting.get(0).get("takeAlloyInSmithIssue") != null) {
								takeAlloy = groupSetting.get(0).get("takeAlloyInSmithIssue").toString();
							}
							if (groupSetting.get(0).containsKey("takeSubConIssueReceipt")
									&& groupSetting.get(0).get("takeSubConIssueReceipt") != null) {
								takeIssueRec = groupSetting.get(0).get("takeSubConIssueReceipt").toString();
							}
						}
						// Weight types 1 to 4 pick pieces, gross, net or fine totals. Any other
						// value leaves the weight at zero, so no rate is set.
						if (wtType == 1)
							wt = tradingAcDisplayViewModel.getPcsTotal();
						else if (wtType == 2)
							wt = tradingAcDisplayViewModel.getGrWtTotal();
						else if (wtType == 3)
							wt = tradingAcDisplayViewModel.getNetWtTotal();
						else if (wtType == 4)
							wt = tradingAcDisplayViewModel.getFineWtTotal();

						// This is the weight received from smith work and alloy before the period,
						// which is added to the divisor of the rate.
						BigDecimal openRecAndAlloyWt = BigDecimal.ZERO;
						BigDecimal openRecQty = BigDecimal.ZERO;
						// Sums every pre-period receipt into the group's related item accounting
						// group, whatever group it was issued from.
						for (Map<String, Object> map : newIssAdjInRecList) {
							if (itemAccGrpCode == (int) map.get("recGroupCode")) {
								openRecQty = openRecQty.add(new BigDecimal(map.get("recQty").toString()));
							}
						}

						BigDecimal openAlloy = BigDecimal.ZERO;
						// Only one alloy value is kept. If several entries match, the last one
						// wins.
						for (Map<String, Object> alloy : openAlloyList) {
							if (itemAccGrpCode == (int) alloy.get("accGroupCode")) {
								openAlloy = new BigDecimal(alloy.get("opeAlloy").toString());
							}
						}

						// Setting flags come from getTradingSettingBrowse as "Yes" or "No" text,
						// hence the case-insensitive compare.
						if (takeAlloy.equalsIgnoreCase("YES")) {
							openRecAndAlloyWt = openRecAndAlloyWt.add(openAlloy);
						}

						// The receipt quantity is also stored on the row, for display and for
						// receipt valuation.
						if (takeIssueRec.equalsIgnoreCase("YES")) {
							openRecAndAlloyWt = openRecAndAlloyWt.add(openRecQty);
							tradingAcDisplayViewModel.setOpenRecQty(openRecQty);
						}

						// Receipt and alloy weight raise the divisor only when positive, and the
						// weight is then rounded to two places.
						if (openRecAndAlloyWt.compareTo(BigDecimal.ZERO) > 0) {
							wt = wt.add(openRecAndAlloyWt).setScale(2, RoundingMode.HALF_EVEN);
						}

						// Rate = total expenses / weight, to two places, half-even: 9000 over 120
						// gives 75.00. It is kept as purRateForOpe, which receipt valuation later
						// reads as the group's opening rate.
						if (wt.compareTo(BigDecimal.ZERO) != 0) {
							rate = tradingAcDisplayViewModel.getTotalExpences().divide(wt, 2, RoundingMode.HALF_EVEN);
							tradingAcDisplayViewModel.setPurRateForOpe(rate);
						}

						// Purchase rates per column are the closing amount over the closing
						// quantity plus opening. A zero divisor leaves that rate unset.
						if (exNetWtClosing.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setPurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exNetWtClosing, 2, RoundingMode.HALF_EVEN));
						}
						if (exPcsWtCls.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setPcsPurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exPcsWtCls, 2, RoundingMode.HALF_EVEN));
						}
						if (exGrossWtCls.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setGrossPurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exGrossWtCls, 2, RoundingMode.HALF_EVEN));
						}
						if (exNetFineCls.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setFinePurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exNetFineCls, 2, RoundingMode.HALF_EVEN));
						}

						// This mark makes the second loop leave the row alone.
						tradingAcDisplayViewModel.setRateCalculated(1);

						// This runs only for periods that start after the year start. A rate of
						// 75.00 on a closing net weight of 90 gives a total of 6750.00. For a
						// period starting at the year start, the total stays as
						// arrangGroupwiseTrading set it.
						if (ratewiseAmtCal) {
							if (wtType == 1)
								tradingAcDisplayViewModel.setTotal(rate.multiply(pcs));
							else if (wtType == 2)
								tradingAcDisplayViewModel.setTotal(rate.multiply(grWt));
							else if (wtType == 3)
								tradingAcDisplayViewModel.setTotal(rate.multiply(netWt));
							else if (wtType == 4)
								tradingAcDisplayViewModel.setTotal(rate.multiply(fineWt));
						}

						// A zero total falls back to the group's total expenses, so a group
						// without rate or weight still shows a value.
						if (tradingAcDisplayViewModel.getTotal().compareTo(BigDecimal.ZERO) == 0) {
							tradingAcDisplayViewModel.setTotal(tradingAcDisplayViewModel.getTotalExpences());
						}
						// This flag lets the loop below find opening entries that no row took.
						manualOpe.setMatched(1);
						// Only the first opening entry of a group is used for each row.
						break;
					}
				}
			}

			// Opening entries without a matching display row become new rows
			for (TradingAcStockViewModel manualOpe : openingList) {
				// A row built here has only weights, copied from the opening entry. recalOpeRate
				// tells fillMainStructureOfTradingAccount to take its total and rates from the
				// stock balances later.
				if (manualOpe.getMatched() == 0) {
					TradingAcDisplayViewModel tradingAcDisplayViewModel = new TradingAcDisplayViewModel();
					tradingAcDisplayViewModel.setGroupCode(manualOpe.getBsGroup());
					tradingAcDisplayViewModel.setRateCalculated(1);
					tradingAcDisplayViewModel.setClosingPcsWt(manualOpe.getOpeningPcs());
					tradingAcDisplayViewModel.setClosingGrossWt(manualOpe.getOpeningGrWt());
					tradingAcDisplayViewModel.setClosingNetWt(manualOpe.getOpeningNetWt());
					tradingAcDisplayViewModel.setClosingFineWt(manualOpe.getOpeningfineWt());
					tradingAcDisplayViewModel.setPcsTotal(manualOpe.getOpeningPcs());
					tradingAcDisplayViewModel.setGrWtTotal(manualOpe.getOpeningGrWt());
					tradingAcDisplayViewModel.setNetWtTotal(manualOpe.getOpeningNetWt());
					tradingAcDisplayViewModel.setFineWtTotal(manualOpe.getOpeningfineWt());
					// Rows made here carry no amounts, so their total stays unset until the stock
					// balances supply it.
					tradingAcDisplayViewModel.setRecalOpeRate(true);
					manualOpe.setMatched(1);
					finalList.add(tradingAcDisplayViewModel);
				}
			}

		}
		// Rows without an opening entry are rated from their own totals. Rows matched or created
		// above are skipped through the flag.
		for (TradingAcDisplayViewModel tradingAcDisplayViewModel : finalList) {
			if (tradingAcDisplayViewModel.getRateCalculated() == 0) {
				List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream()
						.filter(m -> Integer.parseInt(m.get("tradingAccGroupCode").toString()) == tradingAcDisplayViewModel
								.getGroupCode())
						.collect(Collectors.toList());
				int wtType = 0;
				if (groupSetting.size() > 0) {
					wtType = Integer.parseInt(groupSetting.get(0).get("qtyTypeCode").toString());
				}

				// Closing weights here exclude any opening: expense total minus absolute income
				// total.
				BigDecimal netWt1 = tradingAcDisplayViewModel.getNetWtTotal()
						.subtract(tradingAcDisplayViewModel.getNetWtTotal1().abs());
				BigDecimal pcs1 = tradingAcDisplayViewModel.getPcsTotal()
						.subtract(tradingAcDisplayViewModel.getPcsTotal1().abs());

				BigDecimal grWt1 = tradingAcDisplayViewModel.getGrWtTotal()
						.subtract(tradingAcDisplayViewModel.getGrWtTotal1().abs());
				BigDecimal fineWt1 = tradingAcDisplayViewModel.getFineWtTotal()
						.subtract(tradingAcDisplayViewModel.getFineWtTotal1().abs());
				BigDecimal wt = BigDecimal.ZERO;

				// Purchase rates are taken from the closing quantities as arrangGroupwiseTrading
				// left them, before those quantities are replaced just below.
				BigDecimal ExNetWtClosing = tradingAcDisplayViewModel.getClosingNetWt();
				if (ExNetWtClosing != null && ExNetWtClosing.compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel.setPurRate(tradingAcDisplayViewModel.getClosingExAmt()
							.divide(ExNetWtClosing, 2, RoundingMode.HALF_EVEN));
				}

				if (tradingAcDisplayViewModel.getClosingPcsWt() != null
						&& tradingAcDisplayViewModel.getClosingPcsWt().compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel
							.setPcsPurRate(tradingAcDisplayViewModel.getClosingExAmt().divide(
									tradingAcDisplayViewModel.getClosingPcsWt(), 2, RoundingMode.HALF_EVEN));
				}
				if (tradingAcDisplayViewModel.getClosingGrossWt() != null
						&& tradingAcDisplayViewModel.getClosingGrossWt().compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel
							.setGrossPurRate(tradingAcDisplayViewModel.getClosingExAmt().divide(
									tradingAcDisplayViewModel.getClosingGrossWt(), 2, RoundingMode.HALF_EVEN));
				}
				if (tradingAcDisplayViewModel.getClosingFineWt() != null
						&& tradingAcDisplayViewModel.getClosingFineWt().compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel
							.setFinePurRate(tradingAcDisplayViewModel.getClosingExAmt().divide(
									tradingAcDisplayViewModel.getClosingFineWt(), 2, RoundingMode.HALF_EVEN));
				}
				BigDecimal rate = BigDecimal.ZERO;
				// From here on the closing fields hold net closing weights, no longer the
				// year-to-date closing quantities.
				tradingAcDisplayViewModel.setClosingNetWt(netWt1);
				tradingAcDisplayViewModel.setClosingPcsWt(pcs1);
				tradingAcDisplayViewModel.setClosingFineWt(fineWt1);
				tradingAcDisplayViewModel.setClosingGrossWt(grWt1);

				// Same choice of weight column as for matched rows. Types outside 1 to 4 leave the
				// rate at zero.
				if (wtType == 1)
					wt = tradingAcDisplayViewModel.getPcsTotal();
				else if (wtType == 2)
					wt = tradingAcDisplayViewModel.getGrWtTotal();
				else if (wtType == 3)
					wt = tradingAcDisplayViewModel.getNetWtTotal();
				else if (wtType == 4)
					wt = tradingAcDisplayViewModel.getFineWtTotal();

				// The rate goes into manualRate here, not into purRateForOpe as in the matched
				// case.
				if (wt.compareTo(BigDecimal.ZERO) != 0) {
					rate = tradingAcDisplayViewModel.getTotalExpences().divide(wt, 2, RoundingMode.HALF_EVEN);
					tradingAcDisplayViewModel.setManualRate(rate);
				}

				// Unlike the matched case, this recomputation runs whatever the from date.
				if (wtType == 1)
					tradingAcDisplayViewModel.setTotal(rate.multiply(pcs1));
				else if (wtType == 2)
					tradingAcDisplayViewModel.setTotal(rate.multiply(grWt1));
				else if (wtType == 3)
					tradingAcDisplayViewModel.setTotal(rate.multiply(netWt1));
				else if (wtType == 4)
					tradingAcDisplayViewModel.setTotal(rate.multiply(fineWt1));
				// A zero total again falls back to total expenses.
				if (tradingAcDisplayViewModel.getTotal().compareTo(BigDecimal.ZERO) == 0) {
					tradingAcDisplayViewModel.setTotal(tradingAcDisplayViewModel.getTotalExpences());
				}
			}

		}

		return finalList;

	}

    // Builds the trading account for one pass and returns it under
    // "tradingAcDisplayViewModelList", with the report id under "reportId". Without weight-wise
    // trading it works on amounts only and saves nothing. With it, it also derives opening weights
    // and rates from the pre-period, adds SCM and inventory rows, saves the groups under the
    // report id, revalues receipts, and reads the saved rows back. The two rate lists come from
    // earlier passes of getTradingAccountData and are null on a first pass.
    @Override
    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {
            Exception.class}, readOnly = false)
    public Map<String, Object> fillMainStructureOfTradingAccount(InputsForTradingAccountGenerationVm inputs,
                                                                 int reportId, List<Map<String, Object>> avgRateListForPreRecValuation,
                                                                 List<Map<String, Object>> preAvgRateList) {

        Map<String, Object> result = new HashMap<>();
        List<Map<String, Object>> preAlloyWtList = new ArrayList<>();
        List<Map<String, Object>> preIssueAdjInRecList = new ArrayList<>();
        List<Map<String, Object>> openIssAdjList = new ArrayList<>();
        TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();


        // Trading groups are the balance-sheet groups whose mainParent is 13, ordered by print
        // sequence and then by parent code descending. This order becomes the order of the display
        // rows.
        String queryString = " SELECT id.masterCode As groupCode, name As groupName , openingStockAccountCode as stockInHandAcOpening , printSequenceNo as printSequence "
                + " FROM AccountsBsGroup " + " WHERE mainParent=:mainParent " + " AND id.compCode=:compCode "
                + " AND id.tenantCode=:tenantCode " + " Order by printSequenceNo asc,parentCode desc ";
        Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("compCode", tenantId.getCompCode());
        hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
        hqlQuery.setParameter("mainParent", 13);
        // Aliases must match TradingGroupViewModel properties, as with every aliasToBean query
        // here.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingGroupViewModel.class));
        List<TradingGroupViewModel> tradingGroupViewModelList = hqlQuery.list();

        /* Step1:: fill trading groups and sub-groups under it */
        List<Integer> listOfTradingSubGroup = getListOfTradingSubGroup(tradingGroupViewModelList);

        /*
         * Step2:: Get list of acounts For tradings excluding stock and balnaces for
         * trading account and net rate
         */
        List<TradingAccountViewModel> listOfaccountsWithBalnces = fillAccountwiseBalances(inputs, listOfTradingSubGroup,
                false);

        /* Step3:: Get list of Balances of stock nd thier allocatin to purchase */
        List<TradingAcStockViewModel> listOfStockBalnaces = fillStockBalances(inputs);

        // Stays empty when weight-wise trading is off, so the opening loops below then do nothing.
        List<TradingAcDisplayViewModel> calculatedOpeningAmtWt = new ArrayList<>();

        // Several branches below compare this year start with the from date; when the two are
        // equal there is no pre-period.
        TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
        LocalDate companyFinYearFromDate = finantialYearStartDate.getFromDate();
        // Also read after the weight-wise block, to copy pre-period figures onto account rows; it
        // stays empty without weight-wise trading.
        List<TradingAccountViewModel> tradingBeforeFromDate = new ArrayList<>();
        if (inputs.getShowWtWiseTrad() == 1) {
            /* Step4:: Get the details for pre trading dates */
            tradingBeforeFromDate = getPreTradingDetails(inputs, listOfTradingSubGroup);

            /* Get manually entered opening weights of stock groups used in trading */
            List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<>();
            listOfTradingAcStockViewModel = getManuallyEnteredWtOpe(inputs);

            // A separate read of the settings, used only inside this block.
            List<Map<String, Object>> tradingAccountSettingsBrowse = getTradingSettingBrowse();

            LocalDate fromDateMinusOne = inputs.getFromDate().minusDays(1);

            // Pre-period SCM receipts are fetched only when a pre-period exists.
            if (!companyFinYearFromDate.isEqual(inputs.getFromDate())) {
                List<Map<String, Object>> preIssAdjInRecList = new ArrayList<>();
                // The SCM call covers the year start to the day before the period, for the same
                // location. A null or empty answer leaves both lists empty.
                Map<String, Object> resultMap = getIssueItemAccGrpListAdjInRec(companyFinYearFromDate, fromDateMinusOne, inputs.getLocationCode());
                if (resultMap != null) {
                    if (resultMap.get("issRecRefList") != null) {
                        preIssAdjInRecList = (List<Map<String, Object>>) resultMap.get("issRecRefList");
                    }
                    if (resultMap.get("openAlloy") != null) {
                        preAlloyWtList = (List<Map<String, Object>>) resultMap.get("openAlloy");
                    }
                }


                // A reference with zero weight takes its weight from its net or fine weight, per
                // the receiving group's weight type 3 or 4. Its issuing group becomes the
                // setting's itemAccGrpCodeForRecVal. Any other weight type leaves it at zero, so
                // it contributes nothing below.
                for (Map<String, Object> map : preIssAdjInRecList) {
                    BigDecimal weight = new BigDecimal(map.get("weight").toString());
                    if (weight.compareTo(BigDecimal.ZERO) == 0) {
                        Map<String, Object> settingMap = tradingAccountSettingsBrowse.stream()
                                .filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) map.get("recItemAccGrp"))
                                .findFirst().orElse(null);
                        if (settingMap != null) {
                            int grpWtType = Integer.parseInt(settingMap.get("qtyTypeCode").toString());
                            if (grpWtType == 3) {
                                map.put("weight", new BigDecimal(map.get("netWt").toString()));
                                map.put("issItemAccGrp",
                                        (int) settingMap.get("itemAccGrpCodeForRecVal"));
                            } else if (grpWtType == 4) {
                                map.put("weight", new BigDecimal(map.get("fineWt").toString()));
                                map.put("issItemAccGrp",
                                        (int) settingMap.get("itemAccGrpCodeForRecVal"));
                            }
                        }
                    }
                }

                // Collects the distinct receiving item accounting groups. The HashSet gives them
                // no fixed order.
                List<Integer> recItemAccGrpList = new ArrayList<>();
                for (Map<String, Object> map : preIssAdjInRecList) {
                    if (map.containsKey("recItemAccGrp")) {
                        recItemAccGrpList.add((int) map.get("recItemAccGrp"));
                    }
                }
                List<Integer> receiptItemAccGrpList = new ArrayList<>(new HashSet(recItemAccGrpList));

                // This list is not cleared between receiving groups, so later groups also test
                // issuing groups seen earlier. Such pairs sum to zero weight and are not added.
                List<Integer> issItemAccGrpList = new ArrayList<>();
                for (Integer integer : receiptItemAccGrpList) {
                    for (Map<String, Object> map : preIssAdjInRecList) {
                        if (integer == (int) map.get("recItemAccGrp")) {
                            issItemAccGrpList.add((int) map.get("issItemAccGrp"));
                        }
                    }
                    List<Integer> issueItemAccGrpList = new ArrayList<>(new HashSet(issItemAccGrpList));

                    // Collapses the SCM references into one entry per receiving and issuing pair
                    // with the summed weight. This is the shape that addOpeBeforeFinYear and
                    // doReceiptValution read ("recGroupCode", "issueGroupCode", "recQty").
                    for (Integer integer2 : issueItemAccGrpList) {
                        BigDecimal weight = BigDecimal.ZERO;
                        for (Map<String, Object> map : preIssAdjInRecList) {
                            if (integer == (int) map.get("recItemAccGrp")
                                    && integer2 == (int) map.get("issItemAccGrp")) {
                                weight = weight.add(new BigDecimal(map.get("weight").toString()));
                            }
                        }
                        Map<String, Object> newMap = new HashMap<>();
                        newMap.put("recGroupCode", integer);
                        newMap.put("issueGroupCode", integer2);
                        newMap.put("recQty", weight);
                        // Pairs whose weights net to zero are left out.
                        if (weight.compareTo(BigDecimal.ZERO) != 0) {
                            preIssueAdjInRecList.add(newMap);
                        }
                    }
                }

            }

            // Groups the pre-period rows and adds opening stock. The call appends a sentinel row
            // to tradingBeforeFromDate, which is read again further down.
            calculatedOpeningAmtWt = arrangGroupwiseTrading(tradingBeforeFromDate, listOfTradingAcStockViewModel,
                    inputs.getFromDate(), preIssueAdjInRecList, preAlloyWtList);

            // Receipt valuation of the pre-period runs in memory (report id 0) and may change
            // total expenses. Those totals are saved first and put back afterwards, so only
            // totals, rates and receipt fields keep its effect.
            if (!companyFinYearFromDate.isEqual(inputs.getFromDate()) && calculatedOpeningAmtWt != null) {
                Map<Integer, BigDecimal> originalTotalExp = new HashMap<>();
                for (TradingAcDisplayViewModel original : calculatedOpeningAmtWt) {
                    originalTotalExp.put(original.getGroupCode(), original.getTotalExpences());
                }

                for (TradingAcDisplayViewModel tradAcDisplayVM : calculatedOpeningAmtWt) {
                    Map<String, Object> settingMap = getSettingOfGrp(tradAcDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
                    // A group whose related item accounting group received anything in the
                    // pre-period is marked as having receipts and not yet valued. This makes
                    // receipt valuation wait for its issuers.
                    if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") && settingMap.get("relatedItemAccGroupCode") != null && (int) settingMap.get("relatedItemAccGroupCode") > 0) {
                        int itemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
                        Map<String, Object> recRefMap = preIssueAdjInRecList.stream().filter(m -> (int) m.get("recGroupCode") == itemAccGrpCode).findFirst().orElse(null);
                        if (recRefMap != null) {
                            tradAcDisplayVM.setRecPresentFlag(true);
                            tradAcDisplayVM.setValDoneFlag(false);
                        }
                    }

                }

                // Returns the opening issue adjustments (receiving group, quantity, issuing
                // group). They are later passed to the saved pass as its pre-period receipts.
                openIssAdjList = receiptValuationProcess(0, calculatedOpeningAmtWt, tradingAccountSettingsBrowse, preIssueAdjInRecList, inputs, null, preAlloyWtList, null);
                for (TradingAcDisplayViewModel tradingAcDisplayViewModel : calculatedOpeningAmtWt) {
                    tradingAcDisplayViewModel.setTotalExpences(originalTotalExp.get(tradingAcDisplayViewModel.getGroupCode()));
                }
            }
        }


        /* get trading account settings */
        List<Map<String, Object>> tradingAccountSettingsBrowse = getTradingSettingBrowse();

        // With no stock account balances at all, stock rows are made from the calculated opening
        // figures instead of being matched.
        boolean flag = false;
        if (listOfStockBalnaces.isEmpty()) {
            flag = true;
        }

        for (TradingAcDisplayViewModel tradingAcStockViewModel : calculatedOpeningAmtWt) {
            int wtBsGroup = tradingAcStockViewModel.getGroupCode();
            // Each made-up stock row carries a zero opening amount and the pre-period closing
            // weights as opening weights, dated today.
            if (flag) {
                int stockInHandAccountCode = 0;

                stockInHandAccountCode = getStockInHandAccountCode(tradingAcStockViewModel.getGroupCode());

                TradingAcStockViewModel tradAcStockVM = new TradingAcStockViewModel();
                tradAcStockVM.setAccountCode(stockInHandAccountCode);
                tradAcStockVM.setBsGroup(tradingAcStockViewModel.getGroupCode());
                tradAcStockVM.setOpeningDate(LocalDate.now());
                tradAcStockVM.setOpeningStock(BigDecimal.ZERO);
                tradAcStockVM.setOpeningGrWt(tradingAcStockViewModel.getClosingGrossWt());
                tradAcStockVM.setOpeningNetWt(tradingAcStockViewModel.getClosingNetWt());
                tradAcStockVM.setOpeningfineWt(tradingAcStockViewModel.getClosingFineWt());
                tradAcStockVM.setOpeningPcs(tradingAcStockViewModel.getClosingPcsWt());
                tradingAcStockViewModel.setMatched(1);
                listOfStockBalnaces.add(tradAcStockVM);
            } else {
                // Stock rows match on the trading group that uses their account as opening stock.
                // The calculated closing weights then replace their opening weights.
                for (TradingAcStockViewModel tradingAcStockViewModel1 : listOfStockBalnaces) {
                    int bsGroup = tradingAcStockViewModel1.getBsGroupOfTrading();

                    if (wtBsGroup == bsGroup) {
                        tradingAcStockViewModel1.setOpeningPcs(tradingAcStockViewModel.getClosingPcsWt());
                        tradingAcStockViewModel1.setOpeningGrWt(tradingAcStockViewModel.getClosingGrossWt());
                        tradingAcStockViewModel1.setOpeningNetWt(tradingAcStockViewModel.getClosingNetWt());
                        tradingAcStockViewModel1.setOpeningfineWt(tradingAcStockViewModel.getClosingFineWt());
                        tradingAcStockViewModel.setMatched(1);
                        // Rows that came only from manual opening entries had no amounts. They
                        // take the stock account's closing stock as total and total expenses, and
                        // get a purchase rate for their weight type.
                        if (tradingAcStockViewModel.isRecalOpeRate()) {
                            tradingAcStockViewModel.setTotal(tradingAcStockViewModel1.getClosingStock());
                            tradingAcStockViewModel.setTotalExpences(tradingAcStockViewModel1.getClosingStock());
                            Map<String, Object> groupSetting = getSettingOfGrp(tradingAcStockViewModel.getGroupCode(), tradingAccountSettingsBrowse);
                            int wtType = 0;
                            if (groupSetting != null && groupSetting.containsKey("qtyTypeCode") && groupSetting.get("qtyTypeCode") != null) {
                                wtType = (int) groupSetting.get("qtyTypeCode");
                                tradingAcStockViewModel.setWtType(wtType);
                                getOpeningPurRate(wtType, tradingAcStockViewModel);
                            }
                        }
                    }
                }

            }
        }

        // Groups that found no stock row get one made from their calculated weights. When the flag
        // above was set, every row was already matched and none is added here.
        for (TradingAcDisplayViewModel tradingAcStockViewModel2 : calculatedOpeningAmtWt) {
            if (tradingAcStockViewModel2.getMatched() != 1) {
                int stockInHandAccountCode = 0;

                stockInHandAccountCode = getStockInHandAccountCode(tradingAcStockViewModel2.getGroupCode());

                TradingAcStockViewModel tradAcStockVM = new TradingAcStockViewModel();
                tradAcStockVM.setAccountCode(stockInHandAccountCode);
                tradAcStockVM.setBsGroup(tradingAcStockViewModel2.getGroupCode());
                tradAcStockVM.setOpeningDate(LocalDate.now());
                tradAcStockVM.setOpeningStock(BigDecimal.ZERO);
                tradAcStockVM.setOpeningGrWt(tradingAcStockViewModel2.getClosingGrossWt());
                tradAcStockVM.setOpeningNetWt(tradingAcStockViewModel2.getClosingNetWt());
                tradAcStockVM.setOpeningfineWt(tradingAcStockViewModel2.getClosingFineWt());
                tradAcStockVM.setOpeningPcs(tradingAcStockViewModel2.getClosingPcsWt());
                listOfStockBalnaces.add(tradAcStockVM);
            }
        }


        /* Step:5 Get Main structure of tading account */
        List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList = new ArrayList<>();
        TradingAcDisplayViewModel mainStuctureVm = new TradingAcDisplayViewModel();
        List<AccountBalancesViewModel> expensesList = new ArrayList<>();
        List<AccountBalancesViewModel> incomeList = new ArrayList<>();
        AccountBalancesViewModel accountBalancesViewModel = new AccountBalancesViewModel();
        AccountBalancesViewModel accountBalancesViewModel1 = new AccountBalancesViewModel();

        /* get weight details */
        List<TradingAccountViewModel> listOfaccountsWithWeightDetails = fillAccountwiseWeightBalances(inputs,
                listOfTradingSubGroup, false);

        // Weight balances are null when weight-wise trading is off. The accounts then get zero
        // quantities, so later arithmetic meets no nulls.
        if (listOfaccountsWithWeightDetails != null) {
            for (TradingAccountViewModel tradingAccountViewModel : listOfaccountsWithWeightDetails) {
                int accountCode1 = tradingAccountViewModel.getAccountCode();

                // Quantities join amounts by account code. Pieces are rounded to two places and
                // weights to three, half-up, and the inner loop stops at the first match.
                for (TradingAccountViewModel originalviewModel : listOfaccountsWithBalnces) {

                    int accountCode = originalviewModel.getAccountCode();
                    if (accountCode == accountCode1) {
                        BigDecimal pcs = tradingAccountViewModel.getPcs().setScale(2, RoundingMode.HALF_UP);
                        BigDecimal grWt = tradingAccountViewModel.getGrossWt().setScale(3, RoundingMode.HALF_UP);
                        BigDecimal netWt = tradingAccountViewModel.getNetWt().setScale(3, RoundingMode.HALF_UP);
                        BigDecimal fineWt = tradingAccountViewModel.getFineWt().setScale(3, RoundingMode.HALF_UP);

                        originalviewModel.setPcs(pcs);
                        originalviewModel.setGrossWt(grWt);
                        originalviewModel.setNetWt(netWt);
                        originalviewModel.setFineWt(fineWt);
                        break;
                    }

                }

            }
        } else {
            for (TradingAccountViewModel originalviewModel : listOfaccountsWithBalnces) {
                originalviewModel.setPcs(BigDecimal.ZERO);
                originalviewModel.setGrossWt(BigDecimal.ZERO);
                originalviewModel.setNetWt(BigDecimal.ZERO);
                originalviewModel.setFineWt(BigDecimal.ZERO);
            }
        }

        // One display row is built per trading group, from its account rows and stock rows.
        for (TradingGroupViewModel tradingGroupViewModel : tradingGroupViewModelList) {
            expensesList = new ArrayList<>();
            incomeList = new ArrayList<>();
            mainStuctureVm = new TradingAcDisplayViewModel();
            mainStuctureVm.setGroupCode(tradingGroupViewModel.getGroupCode());
            mainStuctureVm.setGroupName(tradingGroupViewModel.getGroupName());

            int stockInHandAccountCode = 0;
            stockInHandAccountCode = getStockInHandAccountCode(mainStuctureVm.getGroupCode());

            // The manual rate comes from the closing stock row at the period end. A group without
            // a stock account gets zero.
            if (stockInHandAccountCode != 0) {

                BalanceSheetGroupsClosingStock manualRate = getStockBalancesFromManualEnteredTables(true,
                        inputs.getToDate(), inputs.getLocationCode(), stockInHandAccountCode);
                mainStuctureVm.setManualRate(manualRate.getManualRate());
            } else
                mainStuctureVm.setManualRate(BigDecimal.ZERO);

            // Both calls return fresh lists under "incomeList" and "expensesList", which are
            // merged below in a fixed order.
            Map<String, Object> accountList = addAccounts(mainStuctureVm, listOfaccountsWithBalnces);
            Map<String, Object> stockBalanceList = addStockBalances(mainStuctureVm, listOfStockBalnaces, tradingGroupViewModel);

            /* get trading account settings of the group */
            List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream()
                    .filter(m -> (Integer.parseInt(m.get("tradingAccGroupCode").toString())) == tradingGroupViewModel
                            .getGroupCode())
                    .collect(Collectors.toList());
            int wtType = 0;
            if (groupSetting.size() > 0) {
                wtType = Integer.parseInt((groupSetting.get(0).get("qtyTypeCode")).toString());
                // The sequence number comes from the group's setting, and 0 when there is none.
                mainStuctureVm.setSeqNo(new Integer(groupSetting.get(0).get("seqNo").toString()));
            } else {
                mainStuctureVm.setSeqNo(0);
            }

            mainStuctureVm.setWtType(wtType);


            // Stock expense rows come first, so the opening stock row can take the calculated
            // opening amount, rates and pre-period figures.
            List<AccountBalancesViewModel> updatedExpenceList = updateExpencesList((List<AccountBalancesViewModel>) stockBalanceList.get("expensesList"), calculatedOpeningAmtWt, tradingGroupViewModel.getGroupCode(), wtType);
            expensesList.addAll(updatedExpenceList);

            expensesList.addAll((List<AccountBalancesViewModel>) accountList.get("expensesList"));
            incomeList.addAll((List<AccountBalancesViewModel>) accountList.get("incomeList"));
            // On the income side, account rows come first and closing stock rows last.
            incomeList.addAll((List<AccountBalancesViewModel>) stockBalanceList.get("incomeList"));

            mainStuctureVm.setExpensesList(expensesList);
            mainStuctureVm.setIncomeList(incomeList);

            // Manual closing stock values apply only when the group is not valued by weight.
            mainStuctureVm = getStockFromBsClosingStock(mainStuctureVm, inputs, wtType);

            // First computation of totals and profit or loss. The report id is still 0 here, so
            // nothing is saved.
            mainStuctureVm = getSubGroupTotalsAndcalculatePL(mainStuctureVm, tradingAccountSettingsBrowse,
                    inputs.getShowWtWiseTrad());

            /* set RecQty and Recamt in display mode */
            for (TradingAcDisplayViewModel tradingAcStockViewModel : calculatedOpeningAmtWt) {
                // The opening receipt quantity and amount come from the pre-period valuation of
                // the same group.
                if (tradingAcStockViewModel.getGroupCode() == tradingGroupViewModel.getGroupCode()) {
                    mainStuctureVm.setOpenRecQty(tradingAcStockViewModel.getOpenRecQty());
                    mainStuctureVm.setOpenRecAmt(tradingAcStockViewModel.getOpenRecAmt());
                }

            }

            // Groups whose total is zero are left out of the report.
            if (mainStuctureVm.getTotal().compareTo(BigDecimal.ZERO) != 0) {
                tradingAcDisplayViewModelList.add(mainStuctureVm);
            }

        }

        // Display case changes the names, and later code looks for rows by name without regard to
        // case.
        tradingAcDisplayViewModelList = convertInDisplayCase(tradingAcDisplayViewModelList);

        for (TradingAcDisplayViewModel tradAccDisVM : tradingAcDisplayViewModelList) {
            // The trading group is given sequence 99999 so that it sorts after every other group.
            if (tradAccDisVM.getGroupCode() == BalanceSheetGroup.TRADING) {
                tradAccDisVM.setSeqNo(99999);
            }
        }
        // Pre-period amounts and quantities are copied onto account rows of the same group by
        // account code. Opening stock rows are skipped.
        if (tradingAcDisplayViewModelList != null && !tradingAcDisplayViewModelList.isEmpty()) {
            if (tradingBeforeFromDate != null && !tradingBeforeFromDate.isEmpty()) {
                for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
                    for (TradingAccountViewModel tradAccVM : tradingBeforeFromDate) {
                        if (tradAcDisplayVM.getGroupCode() == tradAccVM.getAccountGroup()) {
                            setPreWtAndAmount(tradAcDisplayVM.getExpensesList(), tradAccVM);
                            setPreWtAndAmount(tradAcDisplayVM.getIncomeList(), tradAccVM);
                        }
                    }
                }

            }
        }

        // Lists are sorted for display: opening stock first, closing stock last, and other
        // accounts by entry group and then name.
        for (TradingAcDisplayViewModel map : tradingAcDisplayViewModelList) {
            if (map.getIncomeList() != null) {
                List<AccountBalancesViewModel> newIncomeList = orderedAccounts(map.getIncomeList());
                if (newIncomeList != null)
                    map.setIncomeList(newIncomeList);
            }
            if (map.getExpensesList() != null) {
                List<AccountBalancesViewModel> newExpList = orderedAccounts(map.getExpensesList());
                if (newExpList != null)
                    map.setExpensesList(newExpList);
            }
        }

        if (inputs.getShowWtWiseTrad() == 1) {
            // SCM rows (smith issue, receipt, losses, alloy) are added before the groups are
            // saved, so they are saved with them.
            tradingAcDisplayViewModelList = addNewObjectsInListFromScm(tradingAcDisplayViewModelList, inputs, tradingAccountSettingsBrowse);

            // A caller passes a report id from an earlier pass, so both passes write under the
            // same id.
            if (reportId <= 0) {
                reportId = autoNoGenService.getAutoGeneratedNo(accountingDataRepository.getTenantIdentity().getTenantCode(), accountingDataRepository.getTenantIdentity().getCompCode(), "TradingData", "", "");
            }
            // The saved rows are the basis for every later rate update, which changes table rows
            // rather than these objects.
            tradAccCrudOperService.saveTradingData(tradingAcDisplayViewModelList, inputs, tradingAccountSettingsBrowse, reportId);

            // Period receipt references are saved only when the SCM returned some. The list read
            // back below is what valuation uses.
            Map<String, Object> resultMap = getIssueItemAccGrpListAdjInRec(inputs.getFromDate(), inputs.getToDate(), inputs.getLocationCode());
            List<Map<String, Object>> issAdjInRecList = new ArrayList<>();
            if (resultMap != null)
                issAdjInRecList = (List<Map<String, Object>>) resultMap.get("issRecRefList");

            if (issAdjInRecList != null && !issAdjInRecList.isEmpty()) {
                tradAccCrudOperService.saveRecRefInTable(issAdjInRecList, tradingAccountSettingsBrowse, reportId);
            }

            List<Map<String, Object>> recRefList = tradAccCrudOperService.getRecRefFromTable(reportId);

            for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
                if (tradAcDisplayVM.getExpensesList() != null) {

                    // After a pre-period, the group rate comes from the average rate details read
                    // with argument 1. Weights 10 and 30 with amounts 500 and 1700 give 2200 / 40
                    // = 55.00. A zero weight leaves the rate at zero.
                    if (!companyFinYearFromDate.isEqual(inputs.getFromDate())) {
                        BigDecimal weight = BigDecimal.ZERO;
                        BigDecimal amount = BigDecimal.ZERO;
                        BigDecimal purAvgRate = BigDecimal.ZERO;

                        List<Map<String, Object>> avgRateDetails = tradAccCrudOperService.getTradGroupAvgRateDetails(reportId, tradAcDisplayVM.getGroupCode(), 1);
                        for (Map<String, Object> map : avgRateDetails) {
                            weight = weight.add(new BigDecimal(map.get("weight").toString()));
                            amount = amount.add(new BigDecimal(map.get("amount").toString()));
                        }
                        if (weight.compareTo(BigDecimal.ZERO) > 0)
                            purAvgRate = amount.divide(weight, 2, RoundingMode.HALF_EVEN);

                        tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradAcDisplayVM.getGroupCode(), purAvgRate);
                        tradAccCrudOperService.updateIncomeListAmtByNewAvgRate(reportId, tradAcDisplayVM.getGroupCode(), purAvgRate);
                    } else {
                        // For a period starting at the year start, the rate is the saved expense
                        // amount total over the expense weight total, so 4500 over 90.000 gives
                        // 50.00.
                        BigDecimal totalQty = BigDecimal.ZERO;
                        BigDecimal totalAmt = BigDecimal.ZERO;
                        BigDecimal avgRate = BigDecimal.ZERO;
                        Map<String, Object> expAmtAndWtTotal = tradAccCrudOperService.getExpAmtAndWtTotalOfGroup(reportId, tradAcDisplayVM.getGroupCode());
                        if (expAmtAndWtTotal != null) {
                            totalQty = new BigDecimal(expAmtAndWtTotal.get("wtTotal").toString()).setScale(3, RoundingMode.HALF_EVEN);
                            totalAmt = new BigDecimal(expAmtAndWtTotal.get("amtTotal").toString()).setScale(2, RoundingMode.HALF_EVEN);
                        }
                        if (totalQty.compareTo(BigDecimal.ZERO) > 0) {
                            avgRate = totalAmt.divide(totalQty, 2, RoundingMode.HALF_EVEN);
                            tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradAcDisplayVM.getGroupCode(), avgRate);
                        }
                        // Income rows are repriced even when the rate stayed at zero.
                        tradAccCrudOperService.updateIncomeListAmtByNewAvgRate(reportId, tradAcDisplayVM.getGroupCode(), avgRate);
                    }
                }
            }
            // Saved-report valuation uses the pre-period adjustments and, when given, the issue
            // rates from an earlier pass.
            receiptValuationProcess(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs, openIssAdjList, null, avgRateListForPreRecValuation);
        }

        if (inputs.getShowWtWiseTrad() == 1) {
            // For a single location, the rate comes from the rows saved under the negative report
            // id, which getTradingAccountData fills from the all-location pass.
            if (inputs.getLocationCode() > 0 && tradingAcDisplayViewModelList != null) {
                for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {

                    BigDecimal weight = BigDecimal.ZERO;
                    BigDecimal amount = BigDecimal.ZERO;
                    BigDecimal purAvgRate = BigDecimal.ZERO;

                    List<Map<String, Object>> avgRateDetails = tradAccCrudOperService.getTradGroupAvgRateDetails(-reportId, tradAcDisplayVM.getGroupCode(), 1);
                    for (Map<String, Object> map : avgRateDetails) {
                        weight = weight.add(new BigDecimal(map.get("weight").toString()));
                        amount = amount.add(new BigDecimal(map.get("amount").toString()));
                    }
                    if (weight.compareTo(BigDecimal.ZERO) > 0)
                        purAvgRate = amount.divide(weight, 2, RoundingMode.HALF_EVEN);

                    tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradAcDisplayVM.getGroupCode(), purAvgRate);
                }
            }
            // Inventory rows are added for inter-group conversion when asked for. Branch transfer
            // rows are added only when a location is chosen and branch transfers are valued
            // separately.
            if ((inputs.getLocationCode() == 0 && inputs.getShowInterGroupConversion() == 1)
                    || (inputs.getLocationCode() > 0 && (inputs.getShowBranchTranValueAs() == 2 || inputs.getShowInterGroupConversion() == 1))) {

                // A null or failed inventory answer comes back as an empty list, and then no group
                // finds data.
                List<Map<String, Object>> inventoryData = getStkTranAndConvDataFromInv(inputs);
                if (tradingAcDisplayViewModelList != null && inventoryData != null) {
                    for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
                        int itemAccGrpCode = 0;
                        Map<String, Object> groupSetting = getSettingOfGrp(tradAcDisplayVM.getGroupCode(),
                                tradingAccountSettingsBrowse);
                        if (groupSetting != null && groupSetting.containsKey("relatedItemAccGroupCode")
                                && groupSetting.get("relatedItemAccGroupCode") != null) {
                            itemAccGrpCode = (int) groupSetting.get("relatedItemAccGroupCode");
                        }

                        // Only groups tied to an item accounting group can match inventory data.
                        if (itemAccGrpCode > 0) {
                            Map<String, Object> branchTranAndConvData = filterDataOfInventory(itemAccGrpCode,
                                    inventoryData);
                            if (branchTranAndConvData != null) {

                                BigDecimal weight = BigDecimal.ZERO;
                                BigDecimal amount = BigDecimal.ZERO;
                                BigDecimal purAvgRate = BigDecimal.ZERO;

                                List<Map<String, Object>> avgRateDetails = new ArrayList<>();

                                // The rate source follows the case: location rates under the
                                // negative id, details with argument 1 after a pre-period, and
                                // details with argument 0 otherwise.
                                if (inputs.getLocationCode() > 0)
                                    avgRateDetails = tradAccCrudOperService.getTradGroupAvgRateDetails(-reportId, tradAcDisplayVM.getGroupCode(), 1);
                                else if (!companyFinYearFromDate.isEqual(inputs.getFromDate())) {
                                    avgRateDetails = tradAccCrudOperService.getTradGroupAvgRateDetails(reportId, tradAcDisplayVM.getGroupCode(), 1);

                                } else
                                    avgRateDetails = tradAccCrudOperService.getTradGroupAvgRateDetails(reportId, tradAcDisplayVM.getGroupCode(), 0);

                                for (Map<String, Object> map : avgRateDetails) {
                                    weight = weight.add(new BigDecimal(map.get("weight").toString()));
                                    amount = amount.add(new BigDecimal(map.get("amount").toString()));
                                }

                                if (weight.compareTo(BigDecimal.ZERO) > 0)
                                    purAvgRate = amount.divide(weight, 2, RoundingMode.HALF_EVEN);

                                if (tradAcDisplayVM.getExpensesList() != null) {
                                    // Branch transfer in is an expense row priced at the rate
                                    // times the quantity of the group's weight type, and it is
                                    // saved with side code 1 like other expense rows.
                                    // generateObject returns null when that quantity is zero, and
                                    // then nothing is added.
                                    if (inputs.getLocationCode() > 0 && inputs.getShowBranchTranValueAs() == 2) {
                                        AccountBalancesViewModel branchInObject = generateObject("Branch Transfer In",
                                                tradAcDisplayVM.getWtType(),
                                                new BigDecimal(branchTranAndConvData.get("branchInPcs").toString()),
                                                new BigDecimal(branchTranAndConvData.get("branchInGrWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("branchInNetWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("branchInFineWt").toString()),
                                                12);
                                        if (branchInObject != null) {
                                            if (tradAcDisplayVM.getWtType() == 1) {
                                                branchInObject.setAmount(purAvgRate.multiply(branchInObject.getQty1()));
                                            } else if (tradAcDisplayVM.getWtType() == 2) {
                                                branchInObject.setAmount(purAvgRate.multiply(branchInObject.getQty2()));
                                            } else if (tradAcDisplayVM.getWtType() == 3) {
                                                branchInObject.setAmount(purAvgRate.multiply(branchInObject.getQty3()));
                                            } else if (tradAcDisplayVM.getWtType() == 4) {
                                                branchInObject.setAmount(purAvgRate.multiply(branchInObject.getQty4()));
                                            }

                                            // The row goes both into the in-memory list and into
                                            // the report tables, and only the table copy is shown
                                            // in the end.
                                            tradAcDisplayVM.getExpensesList().add(branchInObject);
                                            tradAccCrudOperService.saveTradingGroupAccountsDetails(reportId, 1,
                                                    tradAcDisplayVM, branchInObject);
                                        }
                                    }
                                    if (inputs.getShowInterGroupConversion() == 1) {
                                        AccountBalancesViewModel convInObject = generateObject("Conversion In",
                                                tradAcDisplayVM.getWtType(),
                                                new BigDecimal(branchTranAndConvData.get("convInPcs").toString()),
                                                new BigDecimal(branchTranAndConvData.get("convInGrWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("convInNetWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("convInFineWt").toString()),
                                                14);
                                        if (convInObject != null) {
                                            if (tradAcDisplayVM.getWtType() == 1) {
                                                convInObject.setAmount(purAvgRate.multiply(convInObject.getQty1()));
                                            } else if (tradAcDisplayVM.getWtType() == 2) {
                                                convInObject.setAmount(purAvgRate.multiply(convInObject.getQty2()));
                                            } else if (tradAcDisplayVM.getWtType() == 3) {
                                                convInObject.setAmount(purAvgRate.multiply(convInObject.getQty3()));
                                            } else if (tradAcDisplayVM.getWtType() == 4) {
                                                convInObject.setAmount(purAvgRate.multiply(convInObject.getQty4()));
                                            }

                                            tradAcDisplayVM.getExpensesList().add(convInObject);
                                            tradAccCrudOperService.saveTradingGroupAccountsDetails(reportId, 1,
                                                    tradAcDisplayVM, convInObject);
                                        }
                                    }
                                    // The opening stock row takes the opening branch and
                                    // conversion quantities from inventory. Its opening weight
                                    // then matches what the period rows assume.
                                    for (AccountBalancesViewModel map : tradAcDisplayVM.getExpensesList()) {
                                        if (map.getAccountName().equalsIgnoreCase("Opening Stock")) {
                                            if (inputs.getLocationCode() > 0 && inputs.getShowBranchTranValueAs() == 2) {
                                                map.setQty1(map.getQty1().add(new BigDecimal(
                                                        branchTranAndConvData.get("openBranchPcs").toString())));
                                                map.setQty2(map.getQty2().add(new BigDecimal(
                                                        branchTranAndConvData.get("openBranchGrWt").toString())));
                                                map.setQty3(map.getQty3().add(new BigDecimal(
                                                        branchTranAndConvData.get("openBranchNetWt").toString())));
                                                map.setQty4(map.getQty4().add(new BigDecimal(
                                                        branchTranAndConvData.get("openBranchFineWt").toString())));
                                            }

                                            // For all locations, the opening rate is taken before
                                            // the conversion quantities are added. The row is then
                                            // saved at the new quantity times that rate: 5000 over
                                            // 100 gives 50.00, and 20 more gives 120 and 6000.00.
                                            // For a single location, only the quantities change
                                            // here.
                                            if (inputs.getShowInterGroupConversion() == 1) {
                                                BigDecimal preAvgRate = BigDecimal.ZERO;
                                                if (inputs.getLocationCode() == 0) {
                                                    if (tradAcDisplayVM.getWtType() == 1) {
                                                        if (map.getQty1() != null
                                                                && map.getQty1().compareTo(BigDecimal.ZERO) > 0) {
                                                            preAvgRate = map.getAmount().divide(map.getQty1(), 2,
                                                                    RoundingMode.HALF_EVEN);
                                                        }
                                                    } else if (tradAcDisplayVM.getWtType() == 2) {
                                                        if (map.getQty2() != null
                                                                && map.getQty2().compareTo(BigDecimal.ZERO) > 0) {
                                                            preAvgRate = map.getAmount().divide(map.getQty2(), 2,
                                                                    RoundingMode.HALF_EVEN);
                                                        }
                                                    } else if (tradAcDisplayVM.getWtType() == 3) {
                                                        if (map.getQty3() != null
                                                                && map.getQty3().compareTo(BigDecimal.ZERO) > 0) {
                                                            preAvgRate = map.getAmount().divide(map.getQty3(), 2,
                                                                    RoundingMode.HALF_EVEN);
                                                        }
                                                    } else if (tradAcDisplayVM.getWtType() == 4) {
                                                        if (map.getQty4() != null
                                                                && map.getQty4().compareTo(BigDecimal.ZERO) > 0) {
                                                            preAvgRate = map.getAmount().divide(map.getQty4(), 2,
                                                                    RoundingMode.HALF_EVEN);
                                                        }
                                                    }
                                                }

                                                map.setQty1(map.getQty1().add(new BigDecimal(
                                                        branchTranAndConvData.get("openConvPcs").toString())));
                                                map.setQty2(map.getQty2().add(new BigDecimal(
                                                        branchTranAndConvData.get("openConvGrWt").toString())));
                                                map.setQty3(map.getQty3().add(new BigDecimal(
                                                        branchTranAndConvData.get("openConvNetWt").toString())));
                                                map.setQty4(map.getQty4().add(new BigDecimal(
                                                        branchTranAndConvData.get("openConvFineWt").toString())));

                                                if (inputs.getLocationCode() == 0) {
                                                    if (tradAcDisplayVM.getWtType() == 1) {
                                                        tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty1(), map.getQty1().multiply(preAvgRate));
                                                    } else if (tradAcDisplayVM.getWtType() == 2) {
                                                        tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty2(), map.getQty2().multiply(preAvgRate));
                                                    } else if (tradAcDisplayVM.getWtType() == 3) {
                                                        tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty3(), map.getQty3().multiply(preAvgRate));
                                                    } else if (tradAcDisplayVM.getWtType() == 4) {
                                                        tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty4(), map.getQty4().multiply(preAvgRate));
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                                // Outgoing branch transfers and conversions are income rows, saved
                                // with side code 2.
                                if (tradAcDisplayVM.getIncomeList() != null) {
                                    if (inputs.getLocationCode() > 0 && inputs.getShowBranchTranValueAs() == 2) {
                                        AccountBalancesViewModel branchOutObject = generateObject("Branch Transfer Out",
                                                tradAcDisplayVM.getWtType(),
                                                new BigDecimal(branchTranAndConvData.get("branchOutPcs").toString()),
                                                new BigDecimal(branchTranAndConvData.get("branchOutGrWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("branchOutNetWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("branchOutFineWt").toString()),
                                                13);

                                        if (branchOutObject != null) {
                                            if (tradAcDisplayVM.getWtType() == 1) {
                                                branchOutObject.setAmount(purAvgRate.multiply(branchOutObject.getQty1()));
                                            } else if (tradAcDisplayVM.getWtType() == 2) {
                                                branchOutObject.setAmount(purAvgRate.multiply(branchOutObject.getQty2()));
                                            } else if (tradAcDisplayVM.getWtType() == 3) {
                                                branchOutObject.setAmount(purAvgRate.multiply(branchOutObject.getQty3()));
                                            } else if (tradAcDisplayVM.getWtType() == 4) {
                                                branchOutObject.setAmount(purAvgRate.multiply(branchOutObject.getQty4()));
                                            }

                                            tradAcDisplayVM.getIncomeList().add(branchOutObject);
                                            tradAccCrudOperService.saveTradingGroupAccountsDetails(reportId, 2,
                                                    tradAcDisplayVM, branchOutObject);
                                        }
                                    }
                                    if (inputs.getShowInterGroupConversion() == 1) {
                                        AccountBalancesViewModel convOutObject = generateObject("Conversion Out",
                                                tradAcDisplayVM.getWtType(),
                                                new BigDecimal(branchTranAndConvData.get("convOutPcs").toString()),
                                                new BigDecimal(branchTranAndConvData.get("convOutGrWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("convOutNetWt").toString()),
                                                new BigDecimal(branchTranAndConvData.get("convOutFineWt").toString()),
                                                15);
                                        if (convOutObject != null) {
                                            if (tradAcDisplayVM.getWtType() == 1) {
                                                convOutObject.setAmount(purAvgRate.multiply(convOutObject.getQty1()));
                                            } else if (tradAcDisplayVM.getWtType() == 2) {
                                                convOutObject.setAmount(purAvgRate.multiply(convOutObject.getQty2()));
                                            } else if (tradAcDisplayVM.getWtType() == 3) {
                                                convOutObject.setAmount(purAvgRate.multiply(convOutObject.getQty3()));
                                            } else if (tradAcDisplayVM.getWtType() == 4) {
                                                convOutObject.setAmount(purAvgRate.multiply(convOutObject.getQty4()));
                                            }

                                            tradAcDisplayVM.getIncomeList().add(convOutObject);
                                            tradAccCrudOperService.saveTradingGroupAccountsDetails(reportId, 2,
                                                    tradAcDisplayVM, convOutObject);
                                        }
                                    }
                                }
                                // The rate is saved for every group that has inventory data,
                                // whichever rows were added.
                                tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradAcDisplayVM.getGroupCode(),
                                        purAvgRate);
                            }
                        }
                    }
                }
            }
        }


        // For a single location, opening stock amounts become quantity times the group's opening
        // rate from the earlier all-location pass. Income rows are then repriced at the location's
        // rate read under the negative report id.
        if (inputs.getShowWtWiseTrad() == 1 && inputs.getLocationCode() > 0 && tradingAcDisplayViewModelList != null) {
            for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
                if (preAvgRateList != null) {
                    BigDecimal preAvgRate = BigDecimal.ZERO;
                    for (Map<String, Object> map : preAvgRateList) {
                        if (tradAcDisplayVM.getGroupCode() == (int) map.get("groupCode")) {
                            preAvgRate = new BigDecimal(map.get("preAvgRate").toString());
                            break;
                        }
                    }

                    // A group missing from preAvgRateList keeps a rate of zero, so its opening
                    // stock amount becomes zero.
                    if (tradAcDisplayVM.getExpensesList() != null) {
                        for (AccountBalancesViewModel map : tradAcDisplayVM.getExpensesList()) {
                            if (map.getAccountName().equalsIgnoreCase("Opening Stock")) {
                                if (tradAcDisplayVM.getWtType() == 1 && map.getQty1() != null) {
                                    map.setAmount(map.getQty1().multiply(preAvgRate));
                                    tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty1(), map.getQty1().multiply(preAvgRate));
                                } else if (tradAcDisplayVM.getWtType() == 2 && map.getQty2() != null) {
                                    map.setAmount(map.getQty2().multiply(preAvgRate));
                                    tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty2(), map.getQty2().multiply(preAvgRate));
                                } else if (tradAcDisplayVM.getWtType() == 3 && map.getQty3() != null) {
                                    map.setAmount(map.getQty3().multiply(preAvgRate));
                                    tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty3(), map.getQty3().multiply(preAvgRate));
                                } else if (tradAcDisplayVM.getWtType() == 4 && map.getQty4() != null) {
                                    map.setAmount(map.getQty4().multiply(preAvgRate));
                                    tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(true, reportId, tradAcDisplayVM.getGroupCode(), map.getQty4(), map.getQty4().multiply(preAvgRate));
                                }
                            }
                        }
                    }
                }
                BigDecimal weight = BigDecimal.ZERO;
                BigDecimal amount = BigDecimal.ZERO;
                BigDecimal purAvgRate = BigDecimal.ZERO;
                List<Map<String, Object>> avgRateDetails = tradAccCrudOperService.getTradGroupAvgRateDetails(-reportId, tradAcDisplayVM.getGroupCode(), 1);
                for (Map<String, Object> map : avgRateDetails) {
                    weight = weight.add(new BigDecimal(map.get("weight").toString()));
                    amount = amount.add(new BigDecimal(map.get("amount").toString()));
                }
                if (weight.compareTo(BigDecimal.ZERO) > 0)
                    purAvgRate = amount.divide(weight, 2, RoundingMode.HALF_EVEN);

                if (tradAcDisplayVM.getIncomeList() != null) {
                    tradAccCrudOperService.updateIncomeListAmtByNewAvgRate(reportId, tradAcDisplayVM.getGroupCode(), purAvgRate);
                }
            }
        }

        // Weight-wise reports are shown from the saved tables, so every table update above shows
        // up. Otherwise the in-memory list is used.
        List<TradingAcDisplayViewModel> tradAcDisplayViewModelList = new ArrayList<>();
        if (inputs.getShowWtWiseTrad() == 1) {
            tradAcDisplayViewModelList = tradAccCrudOperService.getTradingDataFromTableForDisplay(reportId);
            if (tradAcDisplayViewModelList != null) {
                for (TradingAcDisplayViewModel map : tradAcDisplayViewModelList) {
                    // getSubGroupTotalsAndcalculatePL saves closing stock only for rows whose
                    // report id is above zero, so the id must be set before that call.
                    map.setReportId(reportId);
                    if (map.getIncomeList() != null) {
                        List<AccountBalancesViewModel> newIncomeList = orderedAccounts(map.getIncomeList());
                        if (newIncomeList != null)
                            map.setIncomeList(newIncomeList);
                    }
                    if (map.getExpensesList() != null) {
                        List<AccountBalancesViewModel> newExpList = orderedAccounts(map.getExpensesList());
                        if (newExpList != null)
                            map.setExpensesList(newExpList);
                    }

                }
            }

        } else {
            // Amount-only reports were never saved, so their rows still have report id 0 when
            // totals are recomputed.
            tradAcDisplayViewModelList.addAll(tradingAcDisplayViewModelList);
        }
        if (tradAcDisplayViewModelList != null) {
            for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradAcDisplayViewModelList) {

                // The method changes the row it is given, so its effect stays even though only the
                // loop variable is reassigned.
                tradingAcDisplayViewModel = getSubGroupTotalsAndcalculatePL(tradingAcDisplayViewModel,
                        tradingAccountSettingsBrowse, inputs.getShowWtWiseTrad());
            }
        }

        // The grand total row is appended last, so it follows every group row.
        TradingAcDisplayViewModel tradingAcDisplayVMGrandTotal = calculateGrandTotalForTrading(tradAcDisplayViewModelList);
        tradAcDisplayViewModelList.add(tradingAcDisplayVMGrandTotal);

        // Every row, the grand total included, carries the report id back to the caller.
        for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradAcDisplayViewModelList) {
            tradingAcDisplayViewModel.setReportId(reportId);
        }

        result.put("tradingAcDisplayViewModelList", tradAcDisplayViewModelList);
        result.put("reportId", reportId);
        return result;
    }

	/*
	 * =============================== Private Methods ========================
	 */
	private List<TradingAcDisplayViewModel> convertInDisplayCase(
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList) {

		// Applies the display-case utility to every account name on both sides and to each group
		// name. Removing and re-inserting at the same index keeps list order and size, so the
		// index loops stay valid. The same objects are changed in place. Both lists of every row
		// must be non-null.
		String value = "";

		for (int i = 0; i < tradingAcDisplayViewModelList.size(); i++) {

			List<AccountBalancesViewModel> incomeList = tradingAcDisplayViewModelList.get(i).getIncomeList();

			for (int j = 0; j < incomeList.size(); j++) {

				AccountBalancesViewModel income = incomeList.get(j);
				value = AcmeStringUtilities.toDisplayCase(income.getAccountName());
				income.setAccountName(value);
				incomeList.remove(j);
				incomeList.add(j, income);
			}

			List<AccountBalancesViewModel> libilityList = tradingAcDisplayViewModelList.get(i).getExpensesList();

			for (int j = 0; j < libilityList.size(); j++) {

				AccountBalancesViewModel liability = libilityList.get(j);
				value = AcmeStringUtilities.toDisplayCase(liability.getAccountName());
				liability.setAccountName(value);
				libilityList.remove(j);
				libilityList.add(j, liability);
			}

			TradingAcDisplayViewModel tradingVm = tradingAcDisplayViewModelList.get(i);
			value = AcmeStringUtilities.toDisplayCase(tradingVm.getGroupName());
			tradingVm.setGroupName(value);
			tradingVm.setIncomeList(incomeList);
			tradingVm.setExpensesList(libilityList);
			tradingAcDisplayViewModelList.remove(i);
			tradingAcDisplayViewModelList.add(i, tradingVm);
		}

		return tradingAcDisplayViewModelList;
	}

	// Puts manually entered closing and opening stock values onto the group's stock account rows,
	// for groups not valued by weight. The closing value comes from the manual row at the period
	// end, and the opening value from the row dated the day before the period start. A zero value
	// leaves the ledger amount, and replaced rows are marked as manual entries.
	private TradingAcDisplayViewModel getStockFromBsClosingStock(TradingAcDisplayViewModel mainStuctureVm,
			InputsForTradingAccountGenerationVm inputs, int wtType) {

		// Weight-valued groups keep the amounts derived from weight and rate. The manual values
		// apply only to amount-only reports or to groups without a weight type.
		if (wtType > 0 && inputs.getShowWtWiseTrad() == 1)
			return mainStuctureVm;

		int stockInHandAccountCode = 0;
		List<AccountBalancesViewModel> incomeList = mainStuctureVm.getIncomeList();
		List<AccountBalancesViewModel> expensesList = mainStuctureVm.getExpensesList();
		List<AccountBalancesViewModel> replacedValueIncomeList = new ArrayList<AccountBalancesViewModel>();
		List<AccountBalancesViewModel> replacedValueExpensesList = new ArrayList<AccountBalancesViewModel>();

		// A group without a stock account keeps its lists unchanged.
		stockInHandAccountCode = getStockInHandAccountCode(mainStuctureVm.getGroupCode());
		AccountBalancesViewModel accbal = new AccountBalancesViewModel();

		if (stockInHandAccountCode != 0) {

			BalanceSheetGroupsClosingStock listOfBalanceSheetGroupsClosingStock = getStockBalancesFromManualEnteredTables(
					true, inputs.getToDate(), inputs.getLocationCode(), stockInHandAccountCode);

			BigDecimal closingAmount = listOfBalanceSheetGroupsClosingStock.getStockValue();

			listOfBalanceSheetGroupsClosingStock = getStockBalancesFromManualEnteredTables(false, inputs.getFromDate(),
					inputs.getLocationCode(), stockInHandAccountCode);

			BigDecimal openingAmount = listOfBalanceSheetGroupsClosingStock.getStockValue();

			for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {

				accbal = new AccountBalancesViewModel();
				// The new object is replaced at once by the existing row, so rows are changed in
				// place and the new lists hold the same objects.
				accbal = accountBalancesViewModel;

				if (accbal.getAccountCode() == stockInHandAccountCode && closingAmount.compareTo(BigDecimal.ZERO) != 0) {

					accbal.setAmount(closingAmount);
					accbal.setIsManualEntry(true);
				}

				replacedValueIncomeList.add(accbal);
			}

			for (AccountBalancesViewModel accountBalancesViewModel : expensesList) {

				accbal = new AccountBalancesViewModel();
				accbal = accountBalancesViewModel;

				// The opening value goes only on expense-side rows of the stock account, and the
				// closing value only on income-side rows.
				if (accbal.getAccountCode() == stockInHandAccountCode && openingAmount.compareTo(BigDecimal.ZERO) != 0) {

					accbal.setAmount(openingAmount);
					accbal.setIsManualEntry(true);
				}

				replacedValueExpensesList.add(accbal);
			}

			mainStuctureVm.setIncomeList(replacedValueIncomeList);
			mainStuctureVm.setExpensesList(replacedValueExpensesList);
		}
		return mainStuctureVm;
	}

	// Loads the group entity by company, tenant and group code and returns its opening stock
	// account code, or 0 when the group does not exist.
	private int getStockInHandAccountCode(int groupCode) {

		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		AccountsBsGroupId id = new AccountsBsGroupId();
		id.setCompCode(tenantId.getCompCode());
		id.setTenantCode(tenantId.getTenantCode());
		id.setMasterCode(groupCode);
		AccountsBsGroup bsGroup = accountingDataRepository.getById(AccountsBsGroup.class, id);
		int stkInHandAccCode = 0;

		if (bsGroup != null) {

			stkInHandAccCode = bsGroup.getOpeningStockAccountCode();
		}

		return stkInHandAccCode;
	}

	// Builds the last display row. It holds summed income and expense amounts of every group, with
	// gross profit or loss and its percentage of net sales. When income equals expenses, neither
	// branch runs and the row has no total.
	private TradingAcDisplayViewModel calculateGrandTotalForTrading(
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList) {

		BigDecimal grandTotalIncome = BigDecimal.ZERO;
		BigDecimal grandTotalExpenses = BigDecimal.ZERO;
		BigDecimal salesAmount = BigDecimal.ZERO;

		for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradingAcDisplayViewModelList) {

			List<AccountBalancesViewModel> incomeList = tradingAcDisplayViewModel.getIncomeList();
			List<AccountBalancesViewModel> expensesList = tradingAcDisplayViewModel.getExpensesList();
			grandTotalIncome = grandTotalIncome.add(getTotalsFromAccountBalancesViewModel(incomeList));
			grandTotalExpenses = grandTotalExpenses.add(getTotalsFromAccountBalancesViewModel(expensesList));
			// These weight totals are computed per group but their result is not kept.
			getWeightTotal(incomeList);
			getWeightTotal(expensesList);
			// Net sales are entry group 6 income less entry group 30 rows, summed over all groups.
			salesAmount = salesAmount.add(getNetSalesAmountByEntryGroup(incomeList));
		}

		List<AccountBalancesViewModel> incomeSideList = new ArrayList<AccountBalancesViewModel>();
		List<AccountBalancesViewModel> expencesSideList = new ArrayList<AccountBalancesViewModel>();
		TradingAcDisplayViewModel mainStuctureVm = new TradingAcDisplayViewModel();

		mainStuctureVm.setGroupName("");

		if (grandTotalIncome.compareTo(grandTotalExpenses) == 1) {

			BigDecimal profitAmount = grandTotalIncome.subtract(grandTotalExpenses);

			mainStuctureVm.setGrossProfitAmount(profitAmount);

			if (grandTotalIncome.compareTo(BigDecimal.ZERO) != 0 && salesAmount.compareTo(BigDecimal.ZERO) != 0) {

				BigDecimal profitPercentage = new BigDecimal("0.00");
				profitPercentage.setScale(2);
				// The division keeps two significant digits, not two decimals. Profit 1234 over
				// sales 5000 is 0.2468, kept as 0.25, giving 25.00 after multiplying by 100 and
				// scaling to two places.
				profitPercentage = profitAmount.divide(salesAmount, new MathContext(2));
				profitPercentage = profitPercentage.multiply(new BigDecimal("100.00"), MathContext.DECIMAL32);
				profitPercentage = profitPercentage.setScale(2, RoundingMode.HALF_EVEN);
				mainStuctureVm.setGrossProfitPercentage(profitPercentage);
			}

			else {

				// Without income or without sales, the percentage is shown as 100.00.
				mainStuctureVm.setGrossProfitPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setTotal(grandTotalIncome);

		}

		else if (grandTotalIncome.compareTo(grandTotalExpenses) == -1) {

			BigDecimal lossAmount = grandTotalExpenses.subtract(grandTotalIncome);

			mainStuctureVm.setGrossLossAmount(lossAmount);

			if (grandTotalExpenses.compareTo(BigDecimal.ZERO) != 0) {

				// The loss ratio is rounded to two decimals first. Loss 150 over sales 1000 is
				// 0.15, giving 15.0000 after multiplying by 100.00.
				if (salesAmount.compareTo(BigDecimal.ZERO) != 0)

					mainStuctureVm.setGrossLossPercentage(lossAmount.divide(salesAmount, 2, RoundingMode.HALF_EVEN)
							.multiply(new BigDecimal("100.00")));
				else
					mainStuctureVm.setGrossLossPercentage(new BigDecimal("100.00"));

			} else {
				mainStuctureVm.setGrossLossPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setTotal(grandTotalExpenses);
		}

		return mainStuctureVm;
	}

	// Sums entry group 6 amounts and subtracts entry group 30 amounts on the income side, skipping
	// placeholder rows with account code 0. addAccounts turns entry group 30 amounts positive, so
	// sales of 10000 with a 500 row give 9500.
	private BigDecimal getNetSalesAmountByEntryGroup(List<AccountBalancesViewModel> incomeList) {
		BigDecimal result = BigDecimal.ZERO;
		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {
			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 6)
				result = result.add(accountBalancesViewModel.getAmount());

			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 30)
				result = result.subtract(accountBalancesViewModel.getAmount());
		}

		return result;
	}

	// Applies the net sales rule to quantities: entry group 6 quantities are added and entry group
	// 30 quantities subtracted, per weight column, skipping account code 0. The result has keys
	// pcsTotal, grWtTotal, netWtTotal and fineWtTotal.
	private Map<String, Object> getSalesWtTotal(List<AccountBalancesViewModel> incomeList) {

		Map<String, Object> totalwt = new HashedMap();
		BigDecimal pcsTotal = BigDecimal.ZERO;
		BigDecimal grWtTotal = BigDecimal.ZERO;
		BigDecimal netWtTotal = BigDecimal.ZERO;
		BigDecimal fineWtTotal = BigDecimal.ZERO;

		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {

			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 6) {

				pcsTotal = pcsTotal.add(accountBalancesViewModel.getQty1());
				grWtTotal = grWtTotal.add(accountBalancesViewModel.getQty2());
				netWtTotal = netWtTotal.add(accountBalancesViewModel.getQty3());
				fineWtTotal = fineWtTotal.add(accountBalancesViewModel.getQty4());
			}

			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 30) {

				pcsTotal = pcsTotal.subtract(accountBalancesViewModel.getQty1());
				grWtTotal = grWtTotal.subtract(accountBalancesViewModel.getQty2());
				netWtTotal = netWtTotal.subtract(accountBalancesViewModel.getQty3());
				fineWtTotal = fineWtTotal.subtract(accountBalancesViewModel.getQty4());
			}
		}

		totalwt.put("pcsTotal", pcsTotal);
		totalwt.put("grWtTotal", grWtTotal);
		totalwt.put("netWtTotal", netWtTotal);
		totalwt.put("fineWtTotal", fineWtTotal);

		return totalwt;
	}

	// Completes one group. When the group has a weight type and weight-wise trading is on, it
	// values closing stock from weight. It then sums both sides and sets gross profit or loss, its
	// weights and percentage, the sales amount and the total.
	private TradingAcDisplayViewModel getSubGroupTotalsAndcalculatePL(TradingAcDisplayViewModel mainStuctureVm,
			List<Map<String, Object>> tradingAccountSettingsBrowse, int wtWiseTraddingSetting) {

		List<AccountBalancesViewModel> incomeList = mainStuctureVm.getIncomeList();
		List<AccountBalancesViewModel> expensesList = mainStuctureVm.getExpensesList();

		// Side weights are taken before the closing stock row is valued, so the income figure
		// includes whatever quantity that row already has.
		Map<String, Object> incomSideWtTotal = getWeightTotal(incomeList);
		Map<String, Object> expencesSideWtTotal = getWeightTotal(expensesList);

		/*
		 * Weight Type Code
		 */
		List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream().filter(
				m -> Integer.parseInt(m.get("tradingAccGroupCode").toString()) == mainStuctureVm.getGroupCode())
				.collect(Collectors.toList());
		int wtType = 0;

		if (groupSetting.size() > 0)
			wtType = Integer.parseInt(groupSetting.get(0).get("qtyTypeCode").toString());

		// The closing stock row is revalued only for groups with a weight type while weight-wise
		// trading is on.
		if (wtType > 0 && wtWiseTraddingSetting != 0) {
			/*
			 * set Stock after calculating WtType And WtWise Stock Setting
			 */
			int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(mainStuctureVm.getGroupCode());
			AccountBalancesViewModel opneingObj = new AccountBalancesViewModel();

			// The first stock row on the expense side is taken as opening stock. With none, an
			// empty row gives a zero rate and a zero amount.
			for (AccountBalancesViewModel accountBalancesViewModel : expensesList) {
				if (accountBalancesViewModel.getIsStockAccount()) {
					opneingObj = accountBalancesViewModel;
					break;
				}
			}

			// The rate is the opening stock's purchase rate for the group's weight column, or zero
			// when unset.
			BigDecimal rate = BigDecimal.ZERO, amt = BigDecimal.ZERO, closingWeight = BigDecimal.ZERO;

			if (wtType == 1)
				rate = opneingObj.getPurRatePcs() == null ? BigDecimal.ZERO : opneingObj.getPurRatePcs();
			else if (wtType == 2)
				rate = opneingObj.getPurRateGr() == null ? BigDecimal.ZERO : opneingObj.getPurRateGr();
			else if (wtType == 3)
				rate = opneingObj.getPurRateNet() == null ? BigDecimal.ZERO : opneingObj.getPurRateNet();
			else if (wtType == 4)
				rate = opneingObj.getPurRateFine() == null ? BigDecimal.ZERO : opneingObj.getPurRateFine();

			// The opening amount is kept as the fallback value of closing stock.
			amt = opneingObj.getAmount() == null ? BigDecimal.ZERO : opneingObj.getAmount();

			for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {

				if (accountBalancesViewModel.getIsStockAccount()) {

					// Closing weight = expense side weight - income side weight for the group's
					// column. Expense net 150 and income net 110 give 40, and at a rate of 60 that
					// is an amount of 2400.
					if (wtType == 1) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("pcs").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("pcs").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					else if (wtType == 2) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("grWt").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("grWt").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					else if (wtType == 3) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("netWt").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("netWt").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					else if (wtType == 4) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("fineWt").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("fineWt").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					// If rate times weight is zero, the closing stock takes the opening stock
					// amount instead.
					if (accountBalancesViewModel.getAmount().compareTo(BigDecimal.ZERO) == 0)
						accountBalancesViewModel.setAmount(amt);

					// The closing row is moved to the group's stock account, whatever code it had
					// before.
					accountBalancesViewModel.setAccountCode(stockInhandAcc);

					// Only setting value 1 writes the computed weight and amount back through the
					// CRUD service, once the report is saved (it has its id), and the row and the
					// group then carry that weight. Other non-zero values compute without saving.
					if (wtWiseTraddingSetting == 1 && mainStuctureVm.getReportId() > 0) {
						tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(false, mainStuctureVm.getReportId(),
								mainStuctureVm.getGroupCode(), closingWeight, accountBalancesViewModel.getAmount());
						if (wtType == 1) {
							accountBalancesViewModel.setQty1(closingWeight);
							mainStuctureVm.setClosingPcsWt(closingWeight);
						} else if (wtType == 2) {
							accountBalancesViewModel.setQty2(closingWeight);
							mainStuctureVm.setClosingGrossWt(closingWeight);
						} else if (wtType == 3) {
							accountBalancesViewModel.setQty3(closingWeight);
							mainStuctureVm.setClosingNetWt(closingWeight);
						} else if (wtType == 4) {
							accountBalancesViewModel.setQty4(closingWeight);
							mainStuctureVm.setClosingFineWt(closingWeight);
						}
					}

					break;
				}
			}
		}

		// the income side's weights again, now with the closing weight on its row
		incomSideWtTotal = getWeightTotal(incomeList);
		// Placeholder rows with account code 0 are left out of both totals.
		BigDecimal incomeSideTotal = getTotalsFromAccountBalancesViewModel(incomeList);
		BigDecimal expensesSideTotal = getTotalsFromAccountBalancesViewModel(expensesList);
		// Sales come from the income side only, after the closing row was valued.
		BigDecimal saleAmount = getNetSalesAmountByEntryGroup(incomeList);

		mainStuctureVm.setSalesAmount(saleAmount);
		mainStuctureVm.setIncomeList(incomeList);

		// Income above expenses is gross profit, and the total is then the income side.
		if (incomeSideTotal.compareTo(expensesSideTotal) == 1) {
			// for Profit, Income Side

			BigDecimal profitAmount = incomeSideTotal.subtract(expensesSideTotal);
			// Profit weights are income side weight minus expense side weight, per column.
			BigDecimal profitPcs = ((BigDecimal) incomSideWtTotal.get("pcs"))
					.subtract((BigDecimal) expencesSideWtTotal.get("pcs"));
			BigDecimal profitGrWt = ((BigDecimal) incomSideWtTotal.get("grWt"))
					.subtract((BigDecimal) expencesSideWtTotal.get("grWt"));
			BigDecimal profitNetWt = ((BigDecimal) incomSideWtTotal.get("netWt"))
					.subtract((BigDecimal) expencesSideWtTotal.get("netWt"));
			BigDecimal profitFineWt = ((BigDecimal) incomSideWtTotal.get("fineWt"))
					.subtract((BigDecimal) expencesSideWtTotal.get("fineWt"));

			mainStuctureVm.setGrossProfitAmount(profitAmount.setScale(2, RoundingMode.HALF_EVEN));
			mainStuctureVm.setGrossProfitPcs(profitPcs);
			mainStuctureVm.setGrossProfitGrWt(profitGrWt);
			mainStuctureVm.setGrossProfitNetWt(profitNetWt);
			mainStuctureVm.setGrossProfitFineWt(profitFineWt);

			if (saleAmount.compareTo(BigDecimal.ZERO) != 0) {

				profitAmount.divide(saleAmount, 2, RoundingMode.HALF_EVEN)
						.multiply(new BigDecimal("100.00").setScale(2));
				// Percentage = profit / sales to two places, times 100: profit 300 and sales 2000
				// give 0.15 and 15.00. Without sales it shows 100.00.
				mainStuctureVm.setGrossProfitPercentage(profitAmount.divide(saleAmount, 2, RoundingMode.HALF_EVEN)
						.multiply(new BigDecimal("100.00")).setScale(2));
			} else {
				mainStuctureVm.setGrossProfitPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setTotal(incomeSideTotal);
			mainStuctureVm.setPcsTotal(new BigDecimal(incomSideWtTotal.get("pcs").toString()));
			mainStuctureVm.setGrWtTotal(new BigDecimal(incomSideWtTotal.get("grWt").toString()));
			mainStuctureVm.setNetWtTotal(new BigDecimal(incomSideWtTotal.get("netWt").toString()));
			mainStuctureVm.setFineWtTotal(new BigDecimal(incomSideWtTotal.get("fineWt").toString()));
		}

		else if (incomeSideTotal.compareTo(expensesSideTotal) == -1) {
			// for loss, expenses side

			BigDecimal lossAmount = expensesSideTotal.subtract(incomeSideTotal);
			// A loss is scaled to two places half-even, like a profit.
			mainStuctureVm.setGrossLossAmount(lossAmount.setScale(2, RoundingMode.HALF_EVEN));

			BigDecimal lossPcs = ((BigDecimal) expencesSideWtTotal.get("pcs"))
					.subtract((BigDecimal) incomSideWtTotal.get("pcs"));
			BigDecimal lossGrWt = ((BigDecimal) expencesSideWtTotal.get("grWt"))
					.subtract((BigDecimal) incomSideWtTotal.get("grWt"));
			BigDecimal lossNetWt = ((BigDecimal) expencesSideWtTotal.get("netWt"))
					.subtract((BigDecimal) incomSideWtTotal.get("netWt"));
			BigDecimal lossFineWt = ((BigDecimal) expencesSideWtTotal.get("fineWt"))
					.subtract((BigDecimal) incomSideWtTotal.get("fineWt"));

			mainStuctureVm.setGrossLossPcs(lossPcs);
			mainStuctureVm.setGrossLossGrWt(lossGrWt);
			mainStuctureVm.setGrossLossNetWt(lossNetWt);
			mainStuctureVm.setGrossLossFineWt(lossFineWt);

			if (saleAmount.compareTo(BigDecimal.ZERO) != 0) {
				mainStuctureVm.setGrossLossPercentage(lossAmount.divide(saleAmount, 2, RoundingMode.HALF_EVEN)
						.multiply(new BigDecimal("100.00")));
			}

			else {
				mainStuctureVm.setGrossLossPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setPcsTotal(new BigDecimal(expencesSideWtTotal.get("pcs").toString()));
			mainStuctureVm.setGrWtTotal(new BigDecimal(expencesSideWtTotal.get("grWt").toString()));
			mainStuctureVm.setNetWtTotal(new BigDecimal(expencesSideWtTotal.get("netWt").toString()));
			mainStuctureVm.setFineWtTotal(new BigDecimal(expencesSideWtTotal.get("fineWt").toString()));
			mainStuctureVm.setTotal(expensesSideTotal);
		} else {
			// When both sides are equal, no profit or loss is set, only the total.
			mainStuctureVm.setTotal(expensesSideTotal);
		}

		// The weight totals always end as the expense side totals, whichever branch ran above.
		mainStuctureVm.setPcsTotal(new BigDecimal(expencesSideWtTotal.get("pcs").toString()));
		mainStuctureVm.setGrWtTotal(new BigDecimal(expencesSideWtTotal.get("grWt").toString()));
		mainStuctureVm.setNetWtTotal(new BigDecimal(expencesSideWtTotal.get("netWt").toString()));
		mainStuctureVm.setFineWtTotal(new BigDecimal(expencesSideWtTotal.get("fineWt").toString()));

		return mainStuctureVm;
	}

	// Sums the balance amounts of the accounts in the list, skipping
	// entries that belong to account code 0 (the placeholder rows).
	private BigDecimal getTotalsFromAccountBalancesViewModel(List<AccountBalancesViewModel> incomeList) {

		BigDecimal result = BigDecimal.ZERO;

		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {
			if (accountBalancesViewModel.getAccountCode() != 0) {
				result = result.add(accountBalancesViewModel.getAmount());
			}
		}

		return result;
	}

	// Totals the four weight buckets (pieces, gross, net, fine) across the accounts in
	// the list.
	private Map<String, Object> getWeightTotal(List<AccountBalancesViewModel> incomeList) {

		Map<String, Object> incomeTotalWt = new HashedMap();

		BigDecimal incomePcs = BigDecimal.ZERO;
		BigDecimal incomeGrWt = BigDecimal.ZERO;
		BigDecimal incomeNetWt = BigDecimal.ZERO;
		BigDecimal incomeFineWt = BigDecimal.ZERO;

		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {
			// Null quantities count as zero. getSubGroupTotalsAndcalculatePL reads the keys pcs,
			// grWt, netWt and fineWt, and the returned map is new for each call.
			if (accountBalancesViewModel.getQty1() != null) {
				incomePcs = incomePcs.add(accountBalancesViewModel.getQty1());
			}
			if (accountBalancesViewModel.getQty2() != null) {
				incomeGrWt = incomeGrWt.add(accountBalancesViewModel.getQty2());
			}
			if (accountBalancesViewModel.getQty3() != null) {
				incomeNetWt = incomeNetWt.add(accountBalancesViewModel.getQty3());
			}
			if (accountBalancesViewModel.getQty4() != null) {
				incomeFineWt = incomeFineWt.add(accountBalancesViewModel.getQty4());
			}
		}

		incomeTotalWt.put("pcs", incomePcs);
		incomeTotalWt.put("grWt", incomeGrWt);
		incomeTotalWt.put("netWt", incomeNetWt);
		incomeTotalWt.put("fineWt", incomeFineWt);
		return incomeTotalWt;
	}

	// Walks the account balances of the group and slots each non-zero row into the
	// income side or the expenses side based on its entry group. Entry group 29 goes
	// to the expenses list with its quantities negated; entry group 30 goes to the
	// income list with amount and quantities negated; any other row goes to the
	// expenses list when its amount is positive, otherwise to the income list with
	// the absolute amount.
	private Map<String, Object> addAccounts(TradingAcDisplayViewModel mainStuctureVm,
			List<TradingAccountViewModel> listOfaccountsWithBalnces) {

		List<AccountBalancesViewModel> incomeList = new ArrayList<>();
		List<AccountBalancesViewModel> expensesList = new ArrayList<>();

		AccountBalancesViewModel incomeAccount = new AccountBalancesViewModel();
		AccountBalancesViewModel expensesAccount = new AccountBalancesViewModel();
		AccountBalancesViewModel accountBalancesViewModel = new AccountBalancesViewModel();

		for (TradingAccountViewModel tradingAccountViewModel : listOfaccountsWithBalnces) {
			// Only account rows of this display row's group are used, so the whole account list is
			// scanned once per group.
			if (tradingAccountViewModel.getAccountGroup() == mainStuctureVm.getGroupCode()) {

				// reset the per-row model objects so each list entry is fresh
				incomeAccount = new AccountBalancesViewModel();
				expensesAccount = new AccountBalancesViewModel();
				accountBalancesViewModel = new AccountBalancesViewModel();
				int entryGroup = tradingAccountViewModel.getEntryGroup();

				// Rows with a zero amount are skipped even when they carry quantities.
				if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}

				switch (entryGroup) {
				case 29:
					// expenses column, quantities negated
					expensesAccount.setAccountCode(tradingAccountViewModel.getAccountCode());
					expensesAccount.setAccountName(tradingAccountViewModel.getAccountName());
					expensesAccount.setEntryCode(tradingAccountViewModel.getEntryCode());
					expensesAccount.setAmount(tradingAccountViewModel.getAmount());
					expensesAccount.setIsStockAccount(false);
					expensesAccount.setEntryGroupCode(entryGroup);
					expensesAccount.setQty1(tradingAccountViewModel.getPcs().negate());

					expensesAccount.setQty2(tradingAccountViewModel.getGrossWt().negate());
					expensesAccount.setQty3(tradingAccountViewModel.getNetWt().negate());
					expensesAccount.setQty4(tradingAccountViewModel.getFineWt().negate());

					expensesList.add(expensesAccount);

					break;
				case 30:
					// income column, amount and quantities negated
					incomeAccount.setAccountCode(tradingAccountViewModel.getAccountCode());
					incomeAccount.setAccountName(tradingAccountViewModel.getAccountName());
					incomeAccount.setEntryCode(tradingAccountViewModel.getEntryCode());
					incomeAccount.setAmount(tradingAccountViewModel.getAmount().negate());
					incomeAccount.setIsStockAccount(false);
					incomeAccount.setEntryGroupCode(entryGroup);
					incomeAccount.setQty1(tradingAccountViewModel.getPcs().negate());

					incomeAccount.setQty2(tradingAccountViewModel.getGrossWt().negate());
					incomeAccount.setQty3(tradingAccountViewModel.getNetWt().negate());
					incomeAccount.setQty4(tradingAccountViewModel.getFineWt().negate());

					incomeList.add(incomeAccount);
					break;

				default:
					// a positive amount goes to the expenses column, otherwise the row
					// goes to the income column with the absolute amount
					accountBalancesViewModel.setAccountCode(tradingAccountViewModel.getAccountCode());
					accountBalancesViewModel.setAccountName(tradingAccountViewModel.getAccountName());
					accountBalancesViewModel.setEntryCode(tradingAccountViewModel.getEntryCode());
					accountBalancesViewModel.setIsStockAccount(false);
					accountBalancesViewModel.setEntryGroupCode(entryGroup);
					if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 1) {
						accountBalancesViewModel.setAmount(tradingAccountViewModel.getAmount());
						accountBalancesViewModel.setQty1(tradingAccountViewModel.getPcs());
						// In the default case weights are scaled to three places half-up and null
						// weights become zero, while pieces are passed unchanged.
						accountBalancesViewModel.setQty2((tradingAccountViewModel.getGrossWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getGrossWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty3((tradingAccountViewModel.getNetWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getNetWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty4((tradingAccountViewModel.getFineWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getFineWt().setScale(3, RoundingMode.HALF_UP)));

						expensesList.add(accountBalancesViewModel);
					} else {
						accountBalancesViewModel.setAmount(tradingAccountViewModel.getAmount().abs());
						accountBalancesViewModel.setQty1(tradingAccountViewModel.getPcs());
						accountBalancesViewModel.setQty2((tradingAccountViewModel.getGrossWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getGrossWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty3((tradingAccountViewModel.getNetWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getNetWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty4((tradingAccountViewModel.getFineWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getFineWt().setScale(3, RoundingMode.HALF_UP)));

						incomeList.add(accountBalancesViewModel);
					}

					break;

				}

			}

		}

		Map<String, Object> result = new HashedMap();
		result.put("incomeList", incomeList);
		result.put("expensesList", expensesList);

		return result;

	}

	// Builds the opening and closing stock rows for the trading group: opening rows go
	// to the expenses list, closing rows to the income list. When no stock row matches
	// the group, a zero closing/opening pair is added instead.
	private Map<String, Object> addStockBalances(TradingAcDisplayViewModel mainStuctureVm,
			List<TradingAcStockViewModel> listOfStockBalnaces, TradingGroupViewModel tradingGroupViewModel) {

		List<AccountBalancesViewModel> assets = new ArrayList<AccountBalancesViewModel>();
		List<AccountBalancesViewModel> incomeList = new ArrayList<AccountBalancesViewModel>();
		AccountBalancesViewModel accbalance = new AccountBalancesViewModel();
		boolean stockInhandAccountSetForGroup = false;
		boolean tradingGrpHasStockInHand = false;
		for (TradingAcStockViewModel tradingAcStockViewModel : listOfStockBalnaces) {

			// A stock row belongs to this group in either of two cases. In the first, its account
			// is the group's opening stock account and it is tied to a trading group. In the
			// second, it is tied to none and its own group is this group. && binds tighter than
			// ||, so the two tests are alternatives.
			if (tradingAcStockViewModel.getAccountCode() == tradingGroupViewModel.getStockInHandAcOpening()
					&& tradingAcStockViewModel.getBsGroupOfTrading() > 0
					|| (tradingAcStockViewModel.getBsGroupOfTrading() == 0
							&& tradingAcStockViewModel.getBsGroup() == tradingGroupViewModel.getGroupCode())) {

				tradingGrpHasStockInHand = true;
				accbalance = new AccountBalancesViewModel();

				// resolve the stock-in-hand account code for this stock row and keep
				// its account name on the row
				int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(
						tradingAcStockViewModel.getBsGroupOfTrading());
				// Rows not tied to a trading group look up the stock account through their own
				// group.
				if (stockInhandAcc == 0) {
					stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(
							tradingAcStockViewModel.getBsGroup());
				}

				TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
				AccountsMasterId id = new AccountsMasterId();

				id.setCompCode(tenantId.getCompCode());
				id.setTenantCode(tenantId.getTenantCode());
				id.setMasterCode(stockInhandAcc);

				AccountsMaster account = accountingDataRepository.getById(AccountsMaster.class, id);

				if (account != null) {
					accbalance.setStkInHandAccName(account.getName());
				}

				// opening stock details row for this stock account
				accbalance.setAccountCode(stockInhandAcc);

				// Opening names get the account name as a prefix only for rows whose own group is
				// 13, and closing names only when the trading group is 13. Otherwise the name is
				// the plain "Opening Stock" or "Closing Stock" that later code searches for.
				if (tradingAcStockViewModel.getBsGroup() == 13) {
					if (tradingAcStockViewModel.getAccountName() != null) {
						accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Opening Stock");
					} else {
						accbalance.setAccountName("Opening Stock");
					}
				} else {
					accbalance.setAccountName("Opening Stock");
				}

				// Amounts are scaled to two places and opening weights to three, half-up. The
				// closing weights below are used as they come.
				accbalance.setAmount(tradingAcStockViewModel.getOpeningStock().setScale(2));
				accbalance.setQty1(tradingAcStockViewModel.getOpeningPcs());
				accbalance.setQty2(tradingAcStockViewModel.getOpeningGrWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty3(tradingAcStockViewModel.getOpeningNetWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty4(tradingAcStockViewModel.getOpeningfineWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setIsStockAccount(true);
				assets.add(accbalance);

				// closing stock details row for this stock account
				accbalance = new AccountBalancesViewModel();
				accbalance.setAccountCode(stockInhandAcc);
				if (tradingGroupViewModel.getGroupCode() == 13) {
					if (tradingAcStockViewModel.getAccountName() != null) {
						accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Closing Stock");
					} else {
						accbalance.setAccountName("Closing Stock");
					}
				} else {
					accbalance.setAccountName("Closing Stock");
				}
				accbalance.setQty1(tradingAcStockViewModel.getClosingPcs());

				accbalance.setQty2(tradingAcStockViewModel.getClosingGrWt());
				accbalance.setQty3(tradingAcStockViewModel.getClosingNetWt());
				accbalance.setQty4(tradingAcStockViewModel.getClosingfineWt());

				if (account != null) {
					accbalance.setStkInHandAccName(account.getName());
				}

				accbalance.setAmount(tradingAcStockViewModel.getClosingStock().setScale(2));
				accbalance.setIsStockAccount(true);
				incomeList.add(accbalance);

			}

			// The count query runs for every stock row, matched or not.
			stockInhandAccountSetForGroup = checkStockInhandAccountSetForGroup(tradingAcStockViewModel.getAccountCode());

			// For group 13 only, a stock row tied to a trading group whose account no group uses
			// as opening stock gets its own closing and opening pair. The pair is named from the
			// account or from the group code.
			if (!stockInhandAccountSetForGroup && tradingAcStockViewModel.getBsGroupOfTrading() != 0
					&& tradingGroupViewModel.getGroupCode() == 13) {

				accbalance = new AccountBalancesViewModel();
				accbalance.setAccountCode(tradingAcStockViewModel.getAccountCode());
				if (tradingAcStockViewModel.getAccountName() != null) {
					accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Closing Stock");
				} else {
					accbalance.setAccountName(tradingAcStockViewModel.getBsGroup() + " Closing Stock");
				}

				accbalance.setAmount(tradingAcStockViewModel.getClosingStock().setScale(2));

				accbalance.setQty1(tradingAcStockViewModel.getClosingPcs());

				accbalance.setQty2(tradingAcStockViewModel.getClosingGrWt());
				accbalance.setQty3(tradingAcStockViewModel.getClosingNetWt());
				accbalance.setQty4(tradingAcStockViewModel.getClosingfineWt());

				accbalance.setIsStockAccount(true);
				incomeList.add(accbalance);

				stockInhandAccountSetForGroup = true;
				accbalance = new AccountBalancesViewModel();
				accbalance.setAccountCode(tradingAcStockViewModel.getAccountCode());

				int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(
						tradingAcStockViewModel.getBsGroupOfTrading());
				accbalance.setAccountCode(stockInhandAcc);// opening stock
															// details

				TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
				AccountsMasterId id = new AccountsMasterId();

				id.setCompCode(tenantId.getCompCode());
				id.setTenantCode(tenantId.getTenantCode());
				id.setMasterCode(stockInhandAcc);

				if (tradingAcStockViewModel.getAccountName() != null) {
					accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Opening Stock");
				} else {
					accbalance.setAccountName(tradingAcStockViewModel.getBsGroup() + " Opening Stock");
				}
				accbalance.setAmount(tradingAcStockViewModel.getOpeningStock().setScale(2));
				accbalance.setQty1(tradingAcStockViewModel.getOpeningPcs());
				accbalance.setQty2(tradingAcStockViewModel.getOpeningGrWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty3(tradingAcStockViewModel.getOpeningNetWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty4(tradingAcStockViewModel.getOpeningfineWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setIsStockAccount(true);
				assets.add(accbalance);

			}
		}

		// A group with no stock row still gets a zero closing and opening pair, so both sides
		// always carry a stock row. Without a stock account, the closing row reads "Closing Stock
		// (Select Account)" with code 0.
		if (!tradingGrpHasStockInHand) {

			int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(tradingGroupViewModel.getGroupCode());

			accbalance = new AccountBalancesViewModel();

			if (stockInhandAcc == 0) {
				accbalance.setAccountCode(0);
				accbalance.setAccountName("Closing Stock (Select Account)");
			} else {

				// just to add closing stock
				accbalance.setAccountCode(stockInhandAcc);
				accbalance.setAccountName("Closing Stock");
			}
			// Amounts carry scale 2, and the placeholder opening row below also gets zero
			// quantities at scale 2.
			accbalance.setAmount(BigDecimal.ZERO.setScale(2));

			accbalance.setIsStockAccount(true);
			incomeList.add(accbalance);

			// Both branches give the same code and name. The account name is looked up only for
			// display.
			accbalance = new AccountBalancesViewModel();
			accbalance.setAccountCode(0);
			if (stockInhandAcc == 0) {
				accbalance.setAccountCode(stockInhandAcc);
				accbalance.setAccountName("Opening Stock");
			} else {
				accbalance.setAccountCode(stockInhandAcc);
				accbalance.setAccountName("Opening Stock");
			}

			TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
			AccountsMasterId id = new AccountsMasterId();

			id.setCompCode(tenantId.getCompCode());
			id.setTenantCode(tenantId.getTenantCode());
			id.setMasterCode(stockInhandAcc);

			AccountsMaster account = accountingDataRepository.getById(AccountsMaster.class, id);

			if (account != null) {
				accbalance.setStkInHandAccName(account.getName());
			}

			accbalance.setAmount(BigDecimal.ZERO.setScale(2));
			accbalance.setQty1(BigDecimal.ZERO.setScale(2));
			accbalance.setQty2(BigDecimal.ZERO.setScale(2));
			accbalance.setQty3(BigDecimal.ZERO.setScale(2));
			accbalance.setQty4(BigDecimal.ZERO.setScale(2));

			accbalance.setIsStockAccount(true);
			assets.add(accbalance);
		}

		Map<String, Object> result = new HashMap<>();
		result.put("expensesList", assets);
		result.put("incomeList", incomeList);

		return result;

	}

	// Fills the first opening stock row of the group's stock-in-hand account in the
	// expenses list with the group's calculated total, purchase rates and totals.
	// No-op if weight-wise trading is off, the group has no calculated details, or
	// no matching opening stock row exists.
	public List<AccountBalancesViewModel> updateExpencesList(List<AccountBalancesViewModel> expensesList,
			List<TradingAcDisplayViewModel> calculatedOpeningAmtWt, int groupCode, int weightWiseTrading) {

		List<TradingAcDisplayViewModel> groupDetails = calculatedOpeningAmtWt.stream()
				.filter(m -> m.getGroupCode() == groupCode).collect(Collectors.toList());

		// The last parameter is the group's weight type. When it is zero, or when the group has no
		// calculated row, the list comes back as it came in.
		if (groupDetails != null && groupDetails.size() > 0 && weightWiseTrading > 0) {

			TradingAcDisplayViewModel grpDetails = groupDetails.get(0);

			// The account is read from the group again, so it matches the code addStockBalances
			// put on the stock rows.
			int stkInHandAccount = getStockInHandAccountCodeSetAgainstBsGroup(groupDetails.get(0).getGroupCode());

			for (AccountBalancesViewModel tradingAcDisplayViewModel : expensesList) {
				// The row must be on the group's stock account and its name must contain "opening
				// stock" in any case, so prefixed names match too. Only the first match is
				// changed.
				if (stkInHandAccount == tradingAcDisplayViewModel.getAccountCode()
						&& tradingAcDisplayViewModel.getAccountName().toLowerCase().contains("opening stock")) {

					tradingAcDisplayViewModel.setAmount(grpDetails.getTotal());
					tradingAcDisplayViewModel.setPurRateNet(grpDetails.getPurRate());
					tradingAcDisplayViewModel.setPurRateGr(grpDetails.getGrossPurRate());
					tradingAcDisplayViewModel.setPurRatePcs(grpDetails.getPcsPurRate());
					tradingAcDisplayViewModel.setPurRateFine(grpDetails.getFinePurRate());

					tradingAcDisplayViewModel.setPreAmount(grpDetails.getTotalExpences());
					tradingAcDisplayViewModel.setPreQty1(grpDetails.getPcsTotal());
					tradingAcDisplayViewModel.setPreQty2(grpDetails.getGrWtTotal());
					tradingAcDisplayViewModel.setPreQty3(grpDetails.getNetWtTotal());
					tradingAcDisplayViewModel.setPreQty4(grpDetails.getFineWtTotal());

					break;
				}
			}
		}
		return expensesList;
	}

	// Returns the stock-in-hand account code tied to the given BS group, or 0
	// when no group is supplied. The code is read from the group's
	// openingStockAccountCode.
	private int getStockInHandAccountCodeSetAgainstBsGroup(int groupCode) {

		// the lookup is scoped to the current tenant
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		if (groupCode > 0) {

			queryString = new StringBuilder().append(" SELECT COALESCE(openingStockAccountCode,0) FROM AccountsBsGroup ")
					.append(" WHERE id.masterCode =:groupCode ").append(" AND id.compCode=:compCode ")
					.append(" AND id.tenantCode=:tenantCode ");
			Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode", tenantId.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
			hqlQuery.setParameter("groupCode", groupCode);

			// COALESCE turns an unset stock account into 0.
			return (Integer) hqlQuery.uniqueResult();
		} else {
			return 0;
		}
	}

	// Checks whether any BS group is already using the given account as its
	// opening-stock account.
	private boolean checkStockInhandAccountSetForGroup(int accountCode) {

		// the lookup is scoped to the current tenant
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT COUNT(openingStockAccountCode) FROM AccountsBsGroup ")
				.append(" WHERE openingStockAccountCode =:accountCode ").append(" AND id.compCode=:compCode ")
				.append(" AND id.tenantCode=:tenantCode ");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);

		// COUNT comes back as a Long, and any count above zero means the account is in use.
		long count = (Long) hqlQuery.uniqueResult();

		if (count == Long.parseLong("0")) {
			return false;
		} else {
			return true;
		}

	}

    // Reads period amounts from the daily balance table for the trading groups, per account, or
    // per group when needGroupwiseTotal is true. This query has no quantities and no cancelled-row
    // filter; fillAccountwiseWeightBalances supplies the quantities.
    @Override
    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = true)
	public List<TradingAccountViewModel> fillAccountwiseBalances(
			InputsForTradingAccountGenerationVm inputs,
			List<Integer> listOfTradingSubGroup,
			Boolean needGroupwiseTotal) {
		String groupByStr = "";
		if(needGroupwiseTotal){
			groupByStr =" A.bsgroupcode ";
		}else{
			groupByStr =" A.id.masterCode ";
		}
		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<TradingAccountViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = new StringBuilder(1200);
		String balanceString = "";
		// When branch transfers are valued separately, net transfers are taken out of each
		// balance: balance 1000 with transfer in 300 and out 100 gives 800.
		if(inputs.getShowBranchTranValueAs() == 2){
			balanceString = " SUM(CASE WHEN (AccBal.id.balDate BETWEEN :fromDate "
					+ " AND :toDate AND COALESCE(AccBal.balance-(AccBal.transferIn-AccBal.transferOut),0) <> 0) " 
					+ " THEN COALESCE(AccBal.balance-(AccBal.transferIn-AccBal.transferOut),0) " 
					+ "ELSE 0 " 
					+ " END) AS amount ";
		}else{
			balanceString = "SUM(CASE WHEN (AccBal.id.balDate BETWEEN :fromDate "
					+ " AND :toDate AND COALESCE(AccBal.balance,0) <> 0) " 
					+ " THEN COALESCE(AccBal.balance,0) " 
					+ " ELSE 0 " 
					+ " END) AS amount ";
		}
		
		queryString = 
				new StringBuilder()
				.append(" SELECT A.id.masterCode AS accountCode,")
				.append(" COALESCE(A.bsgroupcode,0) AS accountGroup,")
				.append(" A.name AS accountName,")
				.append(" A.entryCode AS entryCode,")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup,")
				.append(balanceString)
				.append(" FROM AccountsMaster A  ")
				.append(" JOIN AccountsBsGroup B ")
				.append(" ON A.bsgroupcode = B.id.masterCode ")
				.append(" AND A.id.compCode = B.id.compCode")
				.append(" AND B.id.tenantCode = A.id.tenantCode  ")
				.append(" JOIN AccountsDailyBalance AccBal")
				.append(" ON AccBal.id.accountCode = A.id.masterCode " )
				.append(" AND AccBal.id.compCode = A.id.compCode" )
				.append(" AND AccBal.id.tenantCode = A.id.tenantCode AND AccBal.id.finYearCode=:finYearCode ");
				// The location filter sits on the join, so the sums cover only the chosen location
				// and its children.
				if(inputs.getLocationCode() != 0){
					queryString.append(" AND AccBal.id.locationCode IN (:subLocationList) ");
				}
				queryString.append(" WHERE A.bsgroupcode IN (:listOfTradingSubGroup) and A.id.compCode=:compCode")
               .append(" and A.id.tenantCode=:tenantCode ")
				.append(" GROUP BY " + groupByStr + "  ORDER BY  A.bsgroupcode,A.name");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		// Both ends of the date range are inclusive, and the rows are also limited to the tenant's
		// financial year id.
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("toDate", inputs.getToDate());
		hqlQuery.setParameterList("listOfTradingSubGroup", listOfTradingSubGroup);
        if(inputs.getLocationCode() != 0){
            List<Integer> subLocationList = 
                    accountingDataRepository.getChilds(LocationMaster.class,
                            inputs.getLocationCode(), 0);
            hqlQuery.setParameterList("subLocationList", subLocationList);
    }
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		listOfTradingAccountViewModel = hqlQuery.list();
		return listOfTradingAccountViewModel;

	}

	// Sums period quantities per account from the transaction table for the trading groups,
	// skipping cancelled rows, to fill the weight columns of the report. Pieces take the absolute
	// value of every row and weights the absolute value of the signed sum, as in
	// getPreTradingDetails.
	public List<TradingAccountViewModel> fillAccountwiseWeightBalances(InputsForTradingAccountGenerationVm inputs,List<Integer> listOfTradingSubGroup,Boolean needGroupwiseTotal)
	{
		/**
		 * If weight wise trading account is not needed, return null list
		 */

		if(inputs.getShowWtWiseTrad() != 1)
		{
			return null;
		}
		
		String groupByStr = "";
		if(needGroupwiseTotal)
		{
			groupByStr =" A.bsgroupcode ";
		}else{
			groupByStr =" A.id.masterCode ";
		}
		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<TradingAccountViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		
		StringBuilder queryString = new StringBuilder(2000);
		// Rows of document template 79 are left out when branch transfers are valued separately,
		// and the parameter is bound below under the same test.
		String docTempClause = "";
        if(inputs.getShowBranchTranValueAs() == 2){
            docTempClause = " AND AccBal.documentTemplateCode  <> :documentTemplateCode ";
        }	
		queryString.append(" SELECT A.id.masterCode AS accountCode,")
				.append(" CONCAT(MONTH(AccBal.documentDate),'-',YEAR(AccBal.documentDate)) AS monthYear,")
				.append(" COALESCE(A.bsgroupcode,0) AS accountGroup,")
				.append(" A.name AS accountName,")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate")
				.append(" AND :toDate  AND COALESCE(AccBal.qty1,0) <> 0 ) THEN ")
				.append(" ABS(COALESCE(AccBal.qty1,0)) ELSE 0 END )) AS pcs,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty2,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty2,0))  ELSE 0  END)) AS grossWt,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty3,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty3,0))  ELSE 0  END)) AS netWt,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty4,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty4,0))  ELSE 0  END)) AS fineWt")

				.append(" FROM AccountsMaster A  JOIN AccountsBsGroup B ")
					.append(" ON A.bsgroupcode = B.id.masterCode ")
					.append("    AND A.id.compCode = B.id.compCode")
					.append(" AND B.id.tenantCode = A.id.tenantCode  ")
				.append(" JOIN AccountsTransaction AccBal")
				    .append(" ON AccBal.id.accountCode = A.id.masterCode ") 
				    .append("   AND AccBal.id.compCode = A.id.compCode")
					.append(" AND AccBal.id.tenantCode = A.id.tenantCode ")
					.append(docTempClause)
					.append(" and AccBal.finYearCode =:finYearCode ");
				if(inputs.getLocationCode() != 0){
					queryString.append(" AND AccBal.locationCode IN (:subLocationList) ");
				}
				// Grouping follows the same switch as fillAccountwiseBalances, so the two results
				// can be joined by account code.
				queryString.append(" WHERE A.bsgroupcode IN (:listOfTradingSubGroup) and A.id.compCode=:compCode")
					.append(" and A.id.tenantCode=:tenantCode and AccBal.cancelflag <> 1 ")
					.append(" GROUP BY " + groupByStr + "  ORDER BY  A.bsgroupcode,A.name");
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		hqlQuery.setParameter("toDate", inputs.getToDate());
		if(inputs.getShowBranchTranValueAs() ==2)
            hqlQuery.setParameter("documentTemplateCode", 79);
		hqlQuery.setParameterList("listOfTradingSubGroup", listOfTradingSubGroup);
		 if(inputs.getLocationCode() != 0){
	            List<Integer> subLocationList = 
	                    accountingDataRepository.getChilds(LocationMaster.class,
	                            inputs.getLocationCode(), 0);
	            hqlQuery.setParameterList("subLocationList", subLocationList);
	    }
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		listOfTradingAccountViewModel = hqlQuery.list();
		return listOfTradingAccountViewModel;
	}

	@Override
	public List<Integer> getListOfTradingSubGroup(List<TradingGroupViewModel> tradingGroupViewModelList) {
		// Returns the group codes in the same order as the groups; an empty input gives an empty
		// list.
		List<Integer> listOfTradingSubGroup = new ArrayList<>();
		for(TradingGroupViewModel tradingGroupViewModel : tradingGroupViewModelList){
			listOfTradingSubGroup.add(Integer.valueOf(tradingGroupViewModel.getGroupCode()));
		}
		return listOfTradingSubGroup;
	}

	@Override
	public List<TradingAcStockViewModel> getManuallyEnteredWtOpe(InputsForTradingAccountGenerationVm inputs) {
		// Sums manually entered opening quantities per trading group for the current financial
		// year, optionally for a location and its children. The account code comes from the
		// group's opening stock account through a left join.
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
			.append(" SELECT G.openingStockAccountCode as accountCode , o.tradingGroupCode AS bsGroup, SUM(coalesce(o.qty1,0)) AS openingPcs,SUM(coalesce(o.qty2,0)) AS openingGrWt,SUM(coalesce(o.qty3,0)) AS openingNetWt,SUM(coalesce(o.qty4,0)) AS openingfineWt from OpeningStkQtyTrading o")
			.append(" LEFT JOIN LocationMaster L ON L.id.masterCode= o.branchCode")
			.append(" AND o.id.compCode=L.id.compCode AND o.id.tenantCode=L.id.tenantCode ")
			.append(" LEFT JOIN AccountsBsGroup G ")
			.append(" ON o.tradingGroupCode = G.id.masterCode ")
			.append(" AND o.id.compCode =G.id.compCode ")
			.append(" AND o.id.tenantCode =G.id.tenantCode ")
			
			.append(" WHERE o.id.compCode=:compCode AND o.id.tenantCode=:tenantCode  AND o.id.finYearCode=:finYearCode ");
			if(inputs.getLocationCode() != 0){
				queryString.append(" AND o.branchCode IN (:subLocationList) ");
			}
			// One row per trading group. bsGroup carries the trading group code that
			// addOpeBeforeFinYear matches on.
			queryString .append(" GROUP BY o.tradingGroupCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
				
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		if(inputs.getLocationCode() != 0){
			List<Integer> subLocationList = 
					accountingDataRepository.getChilds(LocationMaster.class,
							inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
	}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAcStockViewModel.class));
		listOfTradingAcStockViewModel= hqlQuery.list();
		return listOfTradingAcStockViewModel;
	}

	@Override
	public List<TradingAcStockViewModel> getOpeningWtBalance(InputsForTradingAccountGenerationVm inputs) {
		// Combines opening weights from transactions before the from date with the manually
		// entered ones. Groups found in both get the sum. Transaction groups come first in the
		// result, followed by the manual groups no transaction group matched. The manual rows are
		// marked as matched as a side effect.
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<TradingAcStockViewModel>();
		listOfTradingAcStockViewModel = getManuallyEnteredWtOpe(inputs);
		List<TradingAcStockViewModel> openingWtBalFromTransaction = getOpeningWtBalFromTrnsaction(inputs);
		List<TradingAcStockViewModel> finalList = new ArrayList<>();
		for(TradingAcStockViewModel transactionEntry : openingWtBalFromTransaction ){
		boolean matchFlag =false;
		for(TradingAcStockViewModel openingTable : listOfTradingAcStockViewModel){
		// Transaction net 40 and manual net 15 for the same group give 55. Every quantity column
		// is added the same way.
		if(openingTable.getBsGroup() == transactionEntry.getBsGroup()){
			transactionEntry.setOpeningPcs(openingTable.getOpeningPcs().add(transactionEntry.getOpeningPcs()));
			transactionEntry.setOpeningNetWt(openingTable.getOpeningNetWt().add(transactionEntry.getOpeningNetWt()));
			transactionEntry.setOpeningGrWt(openingTable.getOpeningGrWt().add(transactionEntry.getOpeningGrWt()));
			transactionEntry.setOpeningfineWt((openingTable.getOpeningfineWt().add(transactionEntry.getOpeningfineWt())));
			openingTable.setMatched(1);
			matchFlag = true;
			finalList.add(transactionEntry);
			break;
		}
		}
		if(!matchFlag)
		{
			finalList.add(transactionEntry);
		}
		}
		for(TradingAcStockViewModel opeTemp : listOfTradingAcStockViewModel){
			
			if(opeTemp.getMatched() != 1)
			{
				finalList.add(opeTemp);
			}
		}
		
		return finalList;
	}
	
	public List<TradingAcStockViewModel> getOpeningWtBalFromTrnsaction(InputsForTradingAccountGenerationVm inputs) {
		// Derives opening quantities per group from transactions of the current financial year
		// dated before the from date, for groups under main parent 13. Document template 79,
		// voucher types 22 and 23 and cancelled rows are excluded. A row adds its quantity when
		// its amount is positive and subtracts it when negative, so 10 in and 4 out give 6.
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT a.id.masterCode AS accountCode, ")
				.append(" b.id.locationCode AS locationCode , ")
				.append(" L.name AS locationName, a.name AS accountName, a.bsgroupcode AS bsGroup, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty1,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN  coalesce(abs(b.qty1),0) ELSE 0 END) AS openingPcs, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty2,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN  coalesce(abs(b.qty2),0) ELSE 0 END) AS openingGrWt, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty3,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN coalesce(abs(b.qty3),0) ELSE 0 END) AS openingNetWt, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty4,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN coalesce(abs(b.qty4),0) ELSE 0 END) AS openingfineWt")
				.append(" FROM AccountsMaster a ")
				.append(" JOIN AccountsTransaction b ON b.id.compCode=a.id.compCode ")
				.append(" AND b.id.tenantCode=a.id.tenantCode AND a.id.masterCode=b.id.accountCode ")
				.append(" LEFT JOIN LocationMaster L ON L.id.masterCode= b.id.locationCode ")
				.append(" AND a.id.compCode=L.id.compCode AND a.id.tenantCode=L.id.tenantCode ")
				.append(" LEFT JOIN AccountsBsGroup E ON E.id.masterCode= a.bsgroupcode ")
				.append(" AND E.id.compCode=L.id.compCode AND E.id.tenantCode=L.id.tenantCode  ")
				.append(" WHERE E.mainParent  =13  and b.documentDate<:fromDate and b.documentTemplateCode <> 79 and ")
				.append("  a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode and b.cancelflag <>1 and b.voucherTypeCode not in(22,23) ")
				.append(" And b.finYearCode =:finYearCode ");
		if (inputs.getLocationCode() != 0) {
			queryString.append(" AND b.id.locationCode IN (:subLocationList) ");
		}
		// Grouped by group code, so bsGroup is the key callers match on.
		queryString.append(" GROUP BY a.bsgroupcode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAcStockViewModel.class));
		listOfTradingAcStockViewModel = hqlQuery.list();
		return listOfTradingAcStockViewModel;
	}

	public List<TradingAcStockViewModel> fillStockBalances(InputsForTradingAccountGenerationVm inputs) {
		// Reads stock account balances per account from the daily balance table of the current
		// financial year, for accounts whose own group is the code bound below. Opening stock sums
		// the balances dated before the from date, and closing stock those dated before the to
		// date. bsGroupOfTrading is the group that uses the account as its opening stock, or 0
		// when none does.
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<TradingAcStockViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = new StringBuilder(1500);
		String balanceString ="";
		// When branch transfers are valued separately, net transfers are taken out of both sums,
		// as in fillAccountwiseBalances.
		if (inputs.getShowBranchTranValueAs() == 2) {
			balanceString = " SUM(CASE WHEN b.id.balDate< :fromDate THEN COALESCE(b.balance-(b.transferIn-b.transferOut),0.00) ELSE 0.00 END) AS openingStock, "
					+ " SUM(CASE WHEN b.id.balDate< :toDate THEN COALESCE(b.balance-(b.transferIn-b.transferOut),0.00) ELSE 0.00 END) AS closingStock,";
		} else {

			balanceString = " SUM(CASE WHEN b.id.balDate< :fromDate THEN COALESCE(b.balance,0.00) ELSE 0.00 END) AS openingStock, "
					+ " SUM(CASE WHEN b.id.balDate< :toDate THEN COALESCE(b.balance,0.00) ELSE 0.00 END) AS closingStock,";
		}

		// The latest balance date before each bound is selected, with a fixed fallback literal
		// when no balance comes before it.
		queryString.append(" SELECT a.id.masterCode AS accountCode, ")
				.append(" b.id.locationCode AS locationCode , ")
				.append(" L.name AS locationName, a.name AS accountName, a.bsgroupcode AS bsGroup, ")
				.append(" MAX(CASE WHEN b.id.balDate< :fromDate THEN b.id.balDate ELSE '2000-01-01' END ) AS openingDate, ")
				.append(" MAX(CASE WHEN b.id.balDate< :toDate THEN b.id.balDate ELSE '2000-01-01' END ) AS closingDate, ")
				.append(balanceString)
				.append(" COALESCE(E.id.masterCode,0) As bsGroupOfTrading ")
				.append(" FROM AccountsMaster a ")
				.append(" JOIN AccountsDailyBalance b ON b.id.compCode=a.id.compCode ")	
				.append(" AND b.id.tenantCode=a.id.tenantCode AND a.id.masterCode=b.id.accountCode ")
				.append(" and b.id.finYearCode =:finYearCode")
				.append(" LEFT JOIN LocationMaster L ON L.id.masterCode= b.id.locationCode ")
				.append(" AND a.id.compCode=L.id.compCode AND a.id.tenantCode=L.id.tenantCode ")
				
				.append(" LEFT JOIN AccountsBsGroup E On E.openingStockAccountCode = a.id.masterCode ")
				.append(" AND E.id.compCode = a.id.compCode AND E.id.tenantCode = a.id.tenantCode ")
				
				.append(" WHERE a.bsgroupcode = :stockInHandAccount ")
				.append(" AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode ");
		// The location filter works on the balance rows, so the sums cover the location and its
		// children only.
		if (inputs.getLocationCode() != 0) {
			queryString.append(" AND b.id.locationCode IN (:subLocationList) ");

		}
		// One row per stock account, so an account shared by several groups still appears once.
		queryString.append(" GROUP BY  a.id.masterCode");

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		hqlQuery.setParameter("toDate", inputs.getToDate());
		// The account group code 20 selects which accounts count as stock accounts.
		hqlQuery.setParameter("stockInHandAccount", 20);
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAcStockViewModel.class));
		listOfTradingAcStockViewModel = hqlQuery.list();
		return listOfTradingAcStockViewModel;
	}

    /**
     * Gets the stock balances from manual entered tables.
     *
     * @param needClosingBalances the need closing balances
     * @param dateForBalances the date for balances
     * @param locationCode the location code
     * @param stockInHandAccountCode the stock in hand account code
     * @return the stock balances from manual entered tables
     */
    @Override
    @Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly=true)
    public BalanceSheetGroupsClosingStock getStockBalancesFromManualEnteredTables(Boolean needClosingBalances, LocalDate dateForBalances, int locationCode, int stockInHandAccountCode) {
    	
    	//it gives tenant identity class pbjects
    	TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
    	
    	//creating a string builder object for query
		StringBuilder queryString = null;
		
		//code lines related to the formation of query 
		queryString = new StringBuilder()
		.append(" SELECT ")
		.append(" C.id.branchCode AS branchCode,  ")
		.append(" COALESCE(C.id.accountCode,0) AS stockInHandAccountCode, ")
		.append(" COALESCE(C.id.stockDate,:dateForBalances) AS stockDate, ")
		.append(" COALESCE(C.stockValue,0.00) AS stockValue, ")
		.append(" COALESCE(G.id.masterCode,0) AS bsGroup,COALESCE(C.manualRate,0) AS manualRate  FROM  BsClosingStock C  ")
		.append(" LEFT JOIN LocationMaster L")
		.append(" ON C.id.branchCode = L.id.masterCode ")
		.append(" AND C.id.compCode = L.id.compCode ")
		.append(" AND C.id.tenantCode = L.id.tenantCode ")
		.append(" LEFT JOIN AccountsBsGroup G ")
		.append(" ON C.id.accountCode = G.openingStockAccountCode ")
		.append(" AND C.id.compCode =G.id.compCode ")
		.append(" AND C.id.tenantCode =G.id.tenantCode ")
		.append(" WHERE ")
		.append(" C.id.compCode=:compCode and C.id.tenantCode=:tenantCode ")
		.append(" AND C.id.stockDate =:stockDate ")
		.append(" and C.id.accountCode= :stockInHandAccountCode ");
		
		
		// The branch filter is always applied. The location code is bound as a single value, so
		// location 0 reads only rows stored for branch 0.
		queryString.append("and C.id.branchCode In (:location) ");
		
		Query hqlQuery  = accountingDataRepository.createQuery(queryString.toString());
		
		//passing variable values to parameter of query
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("stockInHandAccountCode", stockInHandAccountCode);
		hqlQuery.setParameter("location", locationCode);
		
		// Closing reads the row dated exactly on the given date, and opening reads the row dated
		// one day before it. dateForBalances also fills a missing stockDate column.
		if(needClosingBalances) {
			hqlQuery.setParameter("stockDate", dateForBalances);
			hqlQuery.setParameter("dateForBalances", dateForBalances);
		}else {
			dateForBalances=dateForBalances.minusDays(Long.parseLong("1"));
			hqlQuery.setParameter("stockDate", dateForBalances);
			hqlQuery.setParameter("dateForBalances", dateForBalances);
		}
		
		hqlQuery.setResultTransformer(Transformers.aliasToBean(BalanceSheetGroupsClosingStock.class));
		List<BalanceSheetGroupsClosingStock> results= hqlQuery.list();
		//condition to check that list size is > 0 or not
		if (results.size()>0) {
			// Only the first matching row is returned. With none, an empty object comes back with
			// its fields at their defaults.
			return results.get(0);
		}
		BalanceSheetGroupsClosingStock temp= new BalanceSheetGroupsClosingStock();
		//return balances
		return temp;
	}
    
    
    /* (non-Javadoc)
     * @see com.acme.accounting.service.TradingAccountService#getTotalsOfBranchwiseStockBalances(java.util.List)
     */
    @Override
    public BigDecimal getTotalsOfBranchwiseStockBalances(List<BalanceSheetGroupsClosingStock> listOfBalanceSheetGroupsClosingStock ) {

		// Adds the stock values of all rows, and an empty list gives zero.
		BigDecimal total=BigDecimal.ZERO;
		for (BalanceSheetGroupsClosingStock balanceSheetGroupsClosingStock : listOfBalanceSheetGroupsClosingStock) {
			
			total=total.add(balanceSheetGroupsClosingStock.getStockValue());
		}
		return total;
	}

    
    
    /**
     * Update closing stock.
     *@param balanceSheetGroupsClosingStockList is a object of  BalanceSheetGroupsClosingStock contains all field name and values
     *@param oldProfitLossAmount is a map which conatins all avalable values of field name as key and that values
     * @return Map of key,value pair
     */
    @Override
    @Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
    public Map<String, Object> updateClosingStock(BalanceSheetGroupsClosingStock balanceSheetGroupsClosingStockList,
			Map<String, Object> oldProfitLossAmount) {
    	
      	BigDecimal newClosingStock= BigDecimal.ZERO;
		// Thousands separators are removed from profit, loss and old closing stock before parsing.
		// Total, sales and stock value are parsed as they come.
		String profitvalue=oldProfitLossAmount.get("profit").toString();
		profitvalue=profitvalue.replace(",", "");
		//getting old closing stock value from oldProfitLossAmount
		String oldClosingStockvalue=oldProfitLossAmount.get("oldClosingStock").toString();
		oldClosingStockvalue=oldClosingStockvalue.replace(",", "");
		
		String lossvalue= oldProfitLossAmount.get("loss").toString();
		lossvalue=lossvalue.replace(",", "");
		//converting profitvalue into big decimal and assigning to oldProfit
		BigDecimal oldProfit=new BigDecimal(profitvalue);
		//converting lossvalue into big decimal and assigning to oldLoss
		BigDecimal oldLoss=new BigDecimal(lossvalue);
		//getting old total value from oldProfitLossAmount and assigning to oldTotal
		BigDecimal oldTotal = new BigDecimal(oldProfitLossAmount.get("total").toString());
		//inatilly value of oldClosingStock is ZERO
		BigDecimal oldClosingStock = BigDecimal.ZERO;
		
		//when oldClosingStockvalue lenght > 0
		if(oldClosingStockvalue.length()>0) {
			//conveting oldClosingstockvalue into big decimal and assigning to oldClosingStock
			oldClosingStock= new BigDecimal(oldClosingStockvalue.toString());
		}
		
		//getting old sales amount valuefrom oldProfitLossAmount and assigning to salesAmount
		BigDecimal salesAmount = new BigDecimal(oldProfitLossAmount.get("salesAmount").toString());
		
		//calculation
		BigDecimal totalOfIncomeSideExceptClosingAndLoss=oldTotal.subtract(oldLoss);
		// The income side without closing stock and loss, and the expense side without profit, are
		// held fixed, and only the closing stock changes. Total 10000, loss 500 and old closing
		// 2000 give 7500 and 10000.
		totalOfIncomeSideExceptClosingAndLoss=totalOfIncomeSideExceptClosingAndLoss.subtract(oldClosingStock);
		BigDecimal totalOfExpensesSideExceptProfit=oldTotal.subtract(oldProfit);
		
		//getting stock date value from oldProfitLossAmount and assigning to todate formatting into local date
		LocalDate toDate = null;
		// The stock date string is parsed with the date utility, so its format must be one that
		// utility reads.
		toDate = dateUtility.getLocalDateFormattedString(oldProfitLossAmount.get("stockDate").toString());
		
		//getting stock value from oldProfitLossAmount and converting into BigDecimal then assigning to stockValue
		BigDecimal stockValue = new BigDecimal(oldProfitLossAmount.get("stockValue").toString());
		
		//getting branchName value from oldProfitLossAmount and assigning to branchName
		String branchName = oldProfitLossAmount.get("branchName").toString();
		
		//getting bsGroup value and stockInHandAccountCode value and branchCode value
		int  bsGroup=(Integer)oldProfitLossAmount.get("bsGroup");
		// These three values must arrive as Integer objects, since they are cast. The branch code
		// is parsed again from text for the re-read below.
		int  stockInHandAccountCode=(Integer)oldProfitLossAmount.get("stockInHandAccountCode");
		int  branchCode =(Integer) oldProfitLossAmount.get("branchCode");
		
		//creating an object of BalanceSheetGroupsClosingStock
		BalanceSheetGroupsClosingStock saveClosingObj= new BalanceSheetGroupsClosingStock();
		
		//setting values from old values used for update like branchCode-> from oldProfitLossAmount
		saveClosingObj.setBranchCode(branchCode);
		saveClosingObj.setBsGroup(bsGroup);
		saveClosingObj.setStockInHandAccountCode(stockInHandAccountCode);
		saveClosingObj.setStockValue(stockValue);
		saveClosingObj.setBranchName(branchName);
		// Manual rate is not set here, so the saved row keeps its stored manual rate.
		saveClosingObj.setStockDate(toDate);
		
		//it gives object of tenant identity
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		
		//save updated value of closing stock and assigning to closingDateAndAccountNumber
		Map<String,Object> closingDateAndAccountNumber = saveListOfClosingStock(saveClosingObj,tenantId);
		
		//creating object of BalanceSheetGroupsClosingStock and getting data from getStockBalancesFromManualEnteredTables to this obj and assigning to listOfBalanceSheetsGroupClosingStock
		BalanceSheetGroupsClosingStock listOfBalanceSheetGroupsClosingStock =
				getStockBalancesFromManualEnteredTables(true, (LocalDate) closingDateAndAccountNumber.get("toDate"), 
						Integer.parseInt(oldProfitLossAmount.get("branchCode").toString()), (Integer)closingDateAndAccountNumber.get("stockInHandAccount"));
		//closing stock value after the update
		newClosingStock= listOfBalanceSheetGroupsClosingStock.getStockValue();
		//calculation
		BigDecimal newTotalIncomeSide=totalOfIncomeSideExceptClosingAndLoss.add(newClosingStock);
		BigDecimal newProfit= BigDecimal.ZERO;
		BigDecimal newLoss= BigDecimal.ZERO;
		BigDecimal newTotal= BigDecimal.ZERO;
		//income side greater gives profit, expenses side greater gives loss
		if (newTotalIncomeSide.compareTo(totalOfExpensesSideExceptProfit) == 1) {
			
			// A new closing stock of 3000 gives income of 10500 against 10000, so profit is 500
			// and the total 10500. A closing stock of 2000 gives a loss of 500 and a total of
			// 10000. Equal sides leave profit, loss and total at zero.
			newProfit=newTotalIncomeSide.subtract(totalOfExpensesSideExceptProfit);
			newTotal=newTotalIncomeSide;
			
		
		}else if(newTotalIncomeSide.compareTo(totalOfExpensesSideExceptProfit) == -1){
			
			newLoss = totalOfExpensesSideExceptProfit.subtract(newTotalIncomeSide);
			newTotal=totalOfExpensesSideExceptProfit;
		
		}
		//creating odject of map
		Map<String,Object> result=new HashMap<>();
		
		//setting values to put - (key, value)
		result.put("profit", newProfit);
		result.put("loss", newLoss);
		result.put("total", newTotal);
		//percentages only when there is a sales amount
		if(salesAmount.compareTo(BigDecimal.ZERO) != 0){
			// Both percentages are ratios to sales rounded to two places half-even and then
			// multiplied by 100. Loss 500 over sales 4000 is 0.125, kept as 0.12, giving 12.00.
			result.put("lossPercentage", (newLoss.divide(salesAmount,2,RoundingMode.HALF_EVEN)).multiply(new BigDecimal("100.00")));
			result.put("profitPercentage", (newProfit.divide(salesAmount,2,RoundingMode.HALF_EVEN)).multiply(new BigDecimal("100.00").setScale(2)));
		}
		//return result--it contains all values
		return result;
	}

	/**
	 * Save list of closing stock.
	 *
	 * @param balanceSheetGroupsClosingStock the balance sheet groups closing stock
	 * @param tenantId the tenant id
	 * @return map of stock date, stock in hand account and branch code
	 */
	//save or update stock data in BsClosingStock table
	public Map<String,Object> saveListOfClosingStock(BalanceSheetGroupsClosingStock balanceSheetGroupsClosingStock, TenantIdentity tenantId) {
		
		// Inserts or updates one row of the closing stock table, keyed by stock account, branch,
		// company, tenant and stock date. It returns that date, account and branch for a follow-up
		// read. The tenant identity is passed in rather than read here.
		int stockInHandAccount = 0;
		int branchCode=0;
		LocalDate toDate = dateUtility.getLocalDate();
		
		//creating an object of BsClosingStock
		BsClosingStock bsClosingStock= new BsClosingStock();
		//creating an object of BsClosingStockId
		BsClosingStockId id= new BsClosingStockId();
		//getting acc code from balanceSheetGroupsClosingStock and setting to id
		id.setAccountCode(balanceSheetGroupsClosingStock.getStockInHandAccountCode());
		//getting acc code from balanceSheetGroupsClosingStock and setting to stockInHandAccount
		stockInHandAccount=balanceSheetGroupsClosingStock.getStockInHandAccountCode();
		//getting branch code from balanceSheetGroupsClosingStock and setting to id
		id.setBranchCode(balanceSheetGroupsClosingStock.getBranchCode());
		//getting branch code from balanceSheetGroupsClosingStock and setting to branchCode
		branchCode=balanceSheetGroupsClosingStock.getBranchCode();
		
		id.setCompCode(tenantId.getCompCode());
		
		//getting stock date from balanceSheetGroupsClosingStock and setting to toDate
		toDate=balanceSheetGroupsClosingStock.getStockDate();
		id.setStockDate(balanceSheetGroupsClosingStock.getStockDate());
		id.setTenantCode(tenantId.getTenantCode());
		// A failed lookup is treated like a missing row, so either way a new row with the same key
		// is prepared.
		try {
			bsClosingStock=accountingDataRepository.getById(BsClosingStock.class, id);
		} catch (Exception e) {
			bsClosingStock= new BsClosingStock();
			bsClosingStock.setId(id);
		}
		
		if (bsClosingStock==null) {
			bsClosingStock= new BsClosingStock();
			bsClosingStock.setId(id);
		}
		//setting values to bsClosingStock form balanceSheetGroupsClosingStock
		bsClosingStock.setStockValue(balanceSheetGroupsClosingStock.getStockValue());
		// A closing stock given without a manual rate keeps the stored rate (zero on a new row).
		if (balanceSheetGroupsClosingStock.getManualRate() != null) {
			bsClosingStock.setManualRate(balanceSheetGroupsClosingStock.getManualRate());
		} else if (bsClosingStock.getManualRate() == null) {
			bsClosingStock.setManualRate(BigDecimal.ZERO);
		}
		
		//try to save or update closing stock--bsClosingStock to db
		try {
			// Any save failure is rethrown as the application's own exception, carrying the
			// original exception's text.
			accountingDataRepository.saveOrUpdate(bsClosingStock);
		} catch (Exception e) {
			throw new AcmeException(" Error :"+e);
		}
		//creating an object of map
		Map<String,Object> result=new HashedMap();
		//setting values to put -- (key, value)
		result.put("toDate",toDate);
		result.put("stockInHandAccount",stockInHandAccount);
		result.put("branchCode",branchCode);
		
		return result;
	}

	/**
	 * Check stk in hand acc already set.
	 *
	 * @param stockInHandAccount the stock in hand account
	 * @param tradingGrpCode the trading grp code
	 * @return the map
	 */
	/* (non-Javadoc)
	 * @see com.acme.accounting.service.TradingAccountService#checkStkInHandAccAlreadySet(int, int)
	 */
	@Override
	@SuppressWarnings({ "unchecked" })
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED,readOnly = false)
	public List<Map<String, Object>> checkStkInHandAccAlreadySet(int stockInHandAccount, int tradingGrpCode) {
		
		// Lists the groups that already use the given account as opening stock, with group and
		// account names. A trading group code above zero excludes that group, so re-saving a
		// group's own account finds nothing. An empty list means the account is free.
		TenantIdentity tenantcIdentity=accountingDataRepository.getTenantIdentity();
		StringBuilder queryString= new StringBuilder(400);
		//forming query to check that stock in hand account is already assign or not by fectching  value from group select by user
		queryString.append(" SELECT a.name as grpName ,m.name as accName  FROM AccountsBsGroup a "
				+ " left join AccountsMaster m "
				+ "on a.id.compCode = m.id.compCode and a.id.tenantCode = m.id.tenantCode"
				+ " and m.id.masterCode = openingStockAccountCode"
				+ " WHERE a.id.compCode=:compCode "
				+ "  AND a.id.tenantCode=:tenantCode "
				+ "  AND a.openingStockAccountCode=:openingStockAccountCode ");
		if(tradingGrpCode>0) {
			queryString.append(" AND a.id.masterCode <> :tradingGrpCode ");	
		}
		Query hqlQuery= accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("openingStockAccountCode", stockInHandAccount);
		if(tradingGrpCode>0) {
			hqlQuery.setParameter("tradingGrpCode", tradingGrpCode);	
		}	
		// Rows come back as maps keyed grpName and accName.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 List<Map<String,Object>> bsGrrpObj= hqlQuery.list();
		return bsGrrpObj;
	}
	/*
	 * (non-Javadoc)
	 * @see com.acme.accounting.service.TradingAccountService#updateStockInHandAccInBsGroup()
	 */
	@Override
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public boolean updateStockInHandAccInBsGroup(int bsGroupCode,int stockInHandAccount) {
		
		// Sets the opening stock account of one balance-sheet group and reports whether the save
		// went through. The group must exist, and save failures return false instead of throwing.
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		AccountsBsGroupId id= new AccountsBsGroupId();
		id.setCompCode(tenantId.getCompCode());
		id.setTenantCode(tenantId.getTenantCode());
		id.setMasterCode(bsGroupCode);
		
		AccountsBsGroup bsGroup = accountingDataRepository.getById(AccountsBsGroup.class, id);
		bsGroup.setOpeningStockAccountCode(stockInHandAccount);
		
		//tey to save to  db-- bsGroup,  stockInHandAccount
		try {
			
			accountingDataRepository.saveOrUpdate(bsGroup);
			return true;
		}
		catch (Exception e) {
			return false;
			
		}
	}
	
	/**
	 * Daily weight wise ledger.
	 *
	 * @param accountCode the account code
	 * @param locationCode the location code
	 * @param fromDate the from date
	 * @param toDate the to date
	 * @return the list
	 */
	@Override
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public List<Map<String, Object>> dailyWeightWiseLedger(int accountCode, int locationCode, LocalDate fromDate,LocalDate toDate) {
		
		
		// Returns one row per document date for an account in the current financial year. Positive
		// quantities and amounts sum as debits, and negative ones as credits in absolute value, so
		// rows of +5, -2 and -1 net weight give a debit of 5 and a credit of 3. Cancelled rows and
		// voucher types 22 and 23 are left out, and location 0 means all locations.
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT  documentDate as date,")
				.append(" SUM(CASE WHEN qty1 >0 THEN qty1 ELSE 0 END) AS drQty1,")
				.append(" ABS(SUM(CASE WHEN qty1 <0 THEN qty1 ELSE 0 END) )AS crQty1, ")

				.append(" SUM(CASE WHEN qty2 >0 THEN qty2 ELSE 0 END) AS drQty2,")
				.append(" ABS(SUM(CASE WHEN qty2 <0 THEN qty2 ELSE 0 END) )AS crQty2,")

				.append(" SUM(CASE WHEN qty3 >0 THEN qty3 ELSE 0 END) AS drQty3, ")
				.append(" ABS(SUM(CASE WHEN qty3 <0 THEN qty3 ELSE 0 END)) AS crQty3,")

				.append(" SUM(CASE WHEN qty4 >0 THEN qty4 ELSE 0 END) AS drQty4, ")
				.append(" ABS(SUM(CASE WHEN qty4 <0 THEN qty4 ELSE 0 END)) AS crQty4, ")
				
				.append(" SUM(CASE WHEN amount >0 THEN amount ELSE 0 END) AS drAmt, ")
				.append(" ABS(SUM(CASE WHEN amount <0 THEN amount ELSE 0 END))AS crAmt ")
				
				.append(" FROM AccountsTransaction WHERE documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND compCode =:compCode AND tenantCode =:tenantCode AND cancelflag <>1 "
						+"and voucherTypeCode not in(22,23) and accountCode =:accountCode ")
				.append(" and finYearCode =:finYearCode ");
			
		if(locationCode!=0) {
			queryString.append("and  locationCode In (:location) ");
		}
		queryString.append(" Group BY documentDate");
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
				
		if(locationCode!=0) {
			List<Integer> locationCodeList = accountingDataRepository.getChilds(LocationMaster.class,locationCode,0);
			hqlQuery.setParameterList("location", locationCodeList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);	
		return hqlQuery.list();
	}
	
	/**
	 * Detailed weight wise ledger.
	 *
	 * @param accountCode the account code
	 * @param locationCode the location code
	 * @param date the date
	 * @return the list
	 */
	@Override
	@SuppressWarnings("unchecked")
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public List<Map<String, Object>> detailedWeightWiseLedger(int accountCode, int locationCode, LocalDate date) {
		
		// Uses the same debit and credit split as the daily ledger, but gives one row per
		// transaction on a single date. Document and voucher numbers are joined as series-number,
		// and the rows then go to the voucher service to get voucher names.
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT  ")
				.append(" documentSeries|| '-'|| docNo as ").append("docNo, ")
				.append(" voucherSeries|| '-'|| voucherNo as ").append("voucherNo, ")
				.append(" voucherMasterCode as ").append("voucherMasterCode, ")
				.append(" documentOwnCode as ").append("documentOwnCode, ")
				.append(" (CASE WHEN qty1 >0 THEN qty1 ELSE 0 END) AS drQty1, ")
				.append(" ABS((CASE WHEN qty1 <0 THEN qty1 ELSE 0 END)) AS crQty1,")

				.append(" (CASE WHEN qty2 >0 THEN qty2 ELSE 0 END) AS drQty2,")
				.append(" ABS((CASE WHEN qty2 <0 THEN qty2 ELSE 0 END) )AS crQty2,")

				.append(" (CASE WHEN qty3 >0 THEN qty3 ELSE 0 END) AS drQty3,")
				.append(" ABS((CASE WHEN qty3 <0 THEN qty3 ELSE 0 END) )AS crQty3,")

				.append("(CASE WHEN qty4 >0 THEN qty4 ELSE 0 END) AS drQty4,")
				.append(" ABS((CASE WHEN qty4 <0 THEN qty4 ELSE 0 END) )AS crQty4,")
				
				.append(" (CASE WHEN amount >0 THEN amount ELSE 0 END) AS drAmt,")
				.append(" ABS((CASE WHEN amount <0 THEN amount ELSE 0 END) )AS crAmt")
				
				.append(" FROM AccountsTransaction WHERE documentDate = :date ")
				.append(" AND compCode =:compCode AND tenantCode =:tenantCode AND cancelflag <>1"
						+ "  and accountCode =:accountCode and voucherTypeCode not in(22,23) ")
				.append(" and finYearCode =:finYearCode ");
		
		if(locationCode!=0) {
			queryString.append("and  locationCode In (:location) ");
		}
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("date", date);
		if(locationCode!=0) {
			List<Integer> locationCodeList = accountingDataRepository.getChilds(LocationMaster.class,locationCode,0);
			hqlQuery.setParameterList("location", locationCodeList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);	
		List<Map<String, Object>> listWithVoucherName = new ArrayList<Map<String,Object>>();
		listWithVoucherName = voucherMaster.getVoucherMasterAddedInResponce(hqlQuery.list());
		return listWithVoucherName;
	}

	/**
	 * update Manual Rate.
	 *
	 * @param bsGroupCode the bs group code
	 * @param locationCode the location code
	 * @param rate the rate
	 * @param toDate the to date
	 * @return true, if successful
	 */
	@Override
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public boolean updateManualRate(int bsGroupCode, int locationCode, BigDecimal rate, LocalDate toDate) {
		
		// Stores a manual rate on the closing stock row of the group's stock account for the given
		// location and date, creating the row when needed. When the group has no stock account it
		// writes nothing and returns false.
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		int stockInHandAccountCode=0;
	 
		stockInHandAccountCode= getStockInHandAccountCode(bsGroupCode);
		if(stockInHandAccountCode > 0) {
		  BalanceSheetGroupsClosingStock saveClosingObj= new BalanceSheetGroupsClosingStock();
		      saveClosingObj.setBranchCode(locationCode);
		      saveClosingObj.setStockInHandAccountCode(stockInHandAccountCode);
		      saveClosingObj.setStockDate(toDate);
		      saveClosingObj.setManualRate(rate);
		      
		      saveListOfClosingStock(saveClosingObj,tenantId);
		      return true;
		}
	    return false;
	}

	/*
	 * ( non-Javadoc)
	 * 
	 * @see
	 * com.acme.accounting.service.TradingAccountService#saveTraddingSettings(com.acme
	 * .common.data.model.RequestData)
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public Map<String, Object> saveTraddingSettings(RequestData requestData) {
		// Creates a trading setting from the request parameters and points the trading group's
		// opening stock account at the chosen stock account. It returns null when the trading
		// group already has a setting. If another setting already uses the related item accounting
		// group, the setting is still saved with that link at 0, and a message is returned under
		// "errorStr".
		Map<String, Object> resultMap = new HashedMap();

		// A missing request is rejected before any parameter is read.
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}

		int wtType = 0;
		int realtedItemGrpCode = 0;
		int realtedItemTypeCode = 0;
		int tradingGrpCode = 0;
		int valuationMethod = 0;
		int stkInHandAccCode = 0;
		boolean takeMeltingStock = false;
		boolean takeAlloyInSmithIssue = false;
		boolean issueReceiptEntry = false;
		int meltingLossGrpCode = 0;
		int issueRecGrpCode = 0;
		int seqNo = 0;
		int itemAccGrpCodeForRecVal = 0;
		String errorStr ="";
		Map<String, Object> extraRequestParam = requestData.getParams();
		// "weightType" is the only key read without a presence check, so it must always be sent.
		wtType = (Integer) extraRequestParam.get("weightType");
		if (extraRequestParam.containsKey("seqNo")) {
			seqNo = (Integer) extraRequestParam.get("seqNo");
		}
		if (extraRequestParam.containsKey("takeAlloyInSmithIssue")) {
			takeAlloyInSmithIssue = (Boolean) extraRequestParam.get("takeAlloyInSmithIssue");
		}
		if (extraRequestParam.containsKey("issueReceiptEntry")) {
			issueReceiptEntry = (Boolean) extraRequestParam.get("issueReceiptEntry");
		}
		// Keys are read exactly as spelled, including "valuatonMethod".
		if (extraRequestParam.containsKey("valuatonMethod")) {
			valuationMethod = (Integer) extraRequestParam.get("valuatonMethod");
		}
		if (extraRequestParam.containsKey("relatedItemAcGrpCode")) {
			realtedItemGrpCode = (Integer) extraRequestParam.get("relatedItemAcGrpCode");
		}
		if (extraRequestParam.containsKey("relatedItemTypeCode")) {
			realtedItemTypeCode = (Integer) extraRequestParam.get("relatedItemTypeCode");
		}
		if (extraRequestParam.containsKey("takeMeltingLoss")) {
			takeMeltingStock = (Boolean) extraRequestParam.get("takeMeltingLoss");
		}
		if (extraRequestParam.containsKey("tradingGrpCode")) {
			tradingGrpCode = (Integer) extraRequestParam.get("tradingGrpCode");
		}
		if (extraRequestParam.containsKey("stkInHandAcCode")) {
			stkInHandAccCode = (Integer) extraRequestParam.get("stkInHandAcCode");
		}
		if (extraRequestParam.containsKey("meltingLossGrpCode")) {
			meltingLossGrpCode = (Integer) extraRequestParam.get("meltingLossGrpCode");
		}
		if (extraRequestParam.containsKey("issueRecGrpCode")) {
			issueRecGrpCode = (Integer) extraRequestParam.get("issueRecGrpCode");
		}
		if (extraRequestParam.containsKey("itemAccGrpCodeForRecVal")) {
			itemAccGrpCodeForRecVal = (Integer) extraRequestParam.get("itemAccGrpCodeForRecVal");
		}
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		TradingAccountSettings tradSetting = new TradingAccountSettings();
		// Both checks run before anything is written, so a rejected request changes nothing.
		long settingExist = checkTraddingGrpAlreadyExist(tradingGrpCode);
		int itemAccGrpExist = checkItemAccGrpAlreadySetAgainstGrp(realtedItemGrpCode);
		if(settingExist >0) {
			return null;
		}
		if(itemAccGrpExist >0) {
			errorStr = "Item Accounting Group Is Already Set Against Group. You Can Not Set Again.";
		}
		tradSetting.setCompCode(tenantIdentity.getCompCode());
		tradSetting.setTenantCode(tenantIdentity.getTenantCode());
		tradSetting.setQtyType(wtType);
		// The link is dropped rather than shared, so one item accounting group stays tied to at
		// most one setting through this path.
		if(itemAccGrpExist > 0) {
			tradSetting.setRelatedItemAccGroupCode(0);
		}else {
			tradSetting.setRelatedItemAccGroupCode(realtedItemGrpCode);
		}
		tradSetting.setRelatedItemtypeCode(realtedItemTypeCode);
		tradSetting.setStkInHandAcCode(stkInHandAccCode);
		tradSetting.setTakeMeltingLoss(takeMeltingStock);
		tradSetting.setTakeSubConIssueReceipt(issueReceiptEntry);
		tradSetting.setTakeAlloyInSmithIssue(takeAlloyInSmithIssue);
		tradSetting.setTradingAccGroupCode(tradingGrpCode);
		tradSetting.setClosingStkValuation(valuationMethod);
		tradSetting.setMeltingLossGrpCode(meltingLossGrpCode);
		tradSetting.setIssueRecGrpCode(issueRecGrpCode);
		tradSetting.setSeqNo(seqNo);
		tradSetting.setItemAccGrpCodeForRecVal(itemAccGrpCodeForRecVal);
		TradingAccountSettings tradSetting1 = accountingDataRepository.save(tradSetting);
		// This runs in the same transaction as the save, so both writes commit or roll back
		// together.
		updateStockInHandAccInBsGroup(tradSetting.getTradingAccGroupCode(), stkInHandAccCode);
		resultMap.put("tradSetting", tradSetting1);
		resultMap.put("errorStr", errorStr);
		return resultMap;
	}

	/*
	 * ( non-Javadoc)
	 * 
	 * @see
	 * com.acme.accounting.service.TradingAccountService#deleteTradingSetting(int)
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public void deleteTradingSetting(int settingOwnCode) {
		// Bulk HQL delete of one setting by its own code for this company and tenant. The group's
		// stock account, set when the setting was saved, stays as it is.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" DELETE TradingAccountSettings WHERE ")
				.append(" compCode=:compCode AND tenantCode=:tenantCode and").append(" ownCode =:settingOwnCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("settingOwnCode", settingOwnCode);
		hqlQuery.executeUpdate();
	}

	/*
	 * ( non-Javadoc)
	 * 
	 * @see
	 * com.acme.accounting.service.TradingAccountService#updateTraddingSettings(com.
	 * acme.common.data.model.RequestData)
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public String updateTraddingSettings(RequestData requestData) {
		// Updates the setting with the given own code from the request. Absent keys are written as
		// zero or false rather than left unchanged. The related item accounting group is written
		// only when no other trading group holds it; otherwise the old value stays and a message
		// is returned. The group's stock account is updated as well.
		String errorString = "";
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}

		int wtType = 0;
		int realtedItemGrpCode = 0;
		int realtedItemTypeCode = 0;
		int tradingGrpCode = 0;
		int valuationMethod = 0;
		int stkInHandAccCode = 0;
		int ownCode = 0;
		boolean takeMeltingStock = false;
		boolean takeAlloyInSmithIssue = false;
		boolean issueReceiptEntry = false;
		int meltingLossGrpCode = 0;
		int issueRecGrpCode = 0;
		int seqNo = 0;
		int itemAccGrpCodeForRecVal = 0;
		Map<String, Object> extraRequestParam = requestData.getParams();
		if (extraRequestParam.containsKey("weightType")) {
			wtType = (Integer) extraRequestParam.get("weightType");
		}
		if (extraRequestParam.containsKey("seqNo")) {
			seqNo = (Integer) extraRequestParam.get("seqNo");
		}
		if (extraRequestParam.containsKey("takeAlloyInSmithIssue")) {
			takeAlloyInSmithIssue = (Boolean) extraRequestParam.get("takeAlloyInSmithIssue");
		}
		if (extraRequestParam.containsKey("issueReceiptEntry")) {
			issueReceiptEntry = (Boolean) extraRequestParam.get("issueReceiptEntry");
		}
		if (extraRequestParam.containsKey("valuatonMethod")) {
			valuationMethod = (Integer) extraRequestParam.get("valuatonMethod");
		}
		if (extraRequestParam.containsKey("relatedItemAcGrpCode")) {
			realtedItemGrpCode = (Integer) extraRequestParam.get("relatedItemAcGrpCode");
		}
		if (extraRequestParam.containsKey("relatedItemTypeCode")) {
			realtedItemTypeCode = (Integer) extraRequestParam.get("relatedItemTypeCode");
		}
		if (extraRequestParam.containsKey("takeMeltingLoss")) {
			takeMeltingStock = (Boolean) extraRequestParam.get("takeMeltingLoss");
		}
		if (extraRequestParam.containsKey("tradingGrpCode")) {
			tradingGrpCode = (Integer) extraRequestParam.get("tradingGrpCode");
		}
		if (extraRequestParam.containsKey("stkInHandAcCode")) {
			stkInHandAccCode = (Integer) extraRequestParam.get("stkInHandAcCode");
		}
		if (extraRequestParam.containsKey("ownCode")) {
			ownCode = (Integer) extraRequestParam.get("ownCode");
		}
		if (extraRequestParam.containsKey("meltingLossGrpCode")) {
			meltingLossGrpCode = (Integer) extraRequestParam.get("meltingLossGrpCode");
		}
		if (extraRequestParam.containsKey("issueRecGrpCode")) {
			issueRecGrpCode = (Integer) extraRequestParam.get("issueRecGrpCode");
		}
		if (extraRequestParam.containsKey("itemAccGrpCodeForRecVal")) {
			itemAccGrpCodeForRecVal = (Integer) extraRequestParam.get("itemAccGrpCodeForRecVal");
		}
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		int itemAccGrpExistGrpCode = checkItemAccGrpAlreadySetAgainstGrp(realtedItemGrpCode);
		// Holding the item accounting group yourself is allowed, so a setting can be re-saved with
		// its own link.
		if(itemAccGrpExistGrpCode > 0 && itemAccGrpExistGrpCode != tradingGrpCode) {
			errorString = "Item Accounting Group Is Already Set Against Group. You Can Not Set Again";
		}
		StringBuilder queryString = new StringBuilder();
		String itemAccGrpQueStr ="";
		// the related item accounting group is only updated when no other group already holds it
		if(itemAccGrpExistGrpCode <= 0 || itemAccGrpExistGrpCode == tradingGrpCode) {
			itemAccGrpQueStr = " relatedItemAccGroupCode =:realtedItemGrpCode ,";
		}
		queryString = new StringBuilder(530).append(" UPDATE TradingAccountSettings SET ")
				.append(" tradingAccGroupCode =:tradingGrpCode,")
				.append(" closingStkValuation =:valuationMethod , ")
				.append(" stkInHandAcCode =:stkInHandAccCode ,")
				.append(itemAccGrpQueStr)
				.append(" takeSubConIssueReceipt =:issueReceiptEntry ,")
				.append(" relatedItemtypeCode =:realtedItemTypeCode, ")
				.append(" takeSubConIssueReceipt =:issueReceiptEntry ,")
				.append(" takeMeltingLoss =:takeMeltingStock,qtyType =:qtyType, takeAlloyInSmithIssue =:takeAlloyInSmithIssue,")
				.append(" meltingLossGrpCode=:meltingLossGrpCode, ")
				.append(" issueRecGrpCode=:issueRecGrpCode, seqNo=:seqNo, ")
				.append(" itemAccGrpCodeForRecVal = :itemAccGrpCodeForRecVal ")
				.append(" where compCode=:compCode AND tenantCode=:tenantCode")
				.append(" and ownCode = :ownCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setParameter("tradingGrpCode", tradingGrpCode);
		hqlQuery.setParameter("valuationMethod", valuationMethod);
		hqlQuery.setParameter("stkInHandAccCode", stkInHandAccCode);
		// This binding must follow the same test as the clause above, or the query will have a
		// missing or an unknown parameter.
		if(itemAccGrpExistGrpCode <= 0 || itemAccGrpExistGrpCode == tradingGrpCode) {
			hqlQuery.setParameter("realtedItemGrpCode", realtedItemGrpCode);
		}
		hqlQuery.setParameter("realtedItemTypeCode", realtedItemTypeCode);
		hqlQuery.setParameter("issueReceiptEntry", issueReceiptEntry);
		hqlQuery.setParameter("takeMeltingStock", takeMeltingStock);
		hqlQuery.setParameter("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
		hqlQuery.setParameter("meltingLossGrpCode", meltingLossGrpCode);
		hqlQuery.setParameter("issueRecGrpCode", issueRecGrpCode);
		hqlQuery.setParameter("qtyType", wtType);
		hqlQuery.setParameter("seqNo", seqNo);
		hqlQuery.setParameter("itemAccGrpCodeForRecVal", itemAccGrpCodeForRecVal);
		hqlQuery.executeUpdate();
		// The stock account is written to the group even when the item group message was set.
		updateStockInHandAccInBsGroup(tradingGrpCode, stkInHandAccCode);
		return errorString;
	}

	// Counts settings for the trading group in this company and tenant. saveTraddingSettings
	// refuses a new setting when the count is above zero.
	public long checkTraddingGrpAlreadyExist(int tradingGrpCode) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT count(*) FROM TradingAccountSettings  ")
				.append(" Where tradingAccGroupCode=:tradingGrpCode AND compCode=:compCode")
				.append(" and tenantCode=:tenantCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("tradingGrpCode", tradingGrpCode);
		long groupExist = (Long) hqlQuery.uniqueResult();
		return groupExist;
	}
	
	// Returns every trading setting as a map, with codes and the names of the linked groups,
	// accounts, item groups and item types. Boolean flags come back as "Yes" or "No" text, which
	// is why callers compare them with equalsIgnoreCase("YES"). Rows are ordered by own code
	// descending, so lookups that take the first match get the newest setting of a group.
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> getTradingSettingBrowse() {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryStr = new StringBuilder();
		// qtyTypeCode is the raw weight type used in arithmetic, and qtyType is only its label: 1
		// Pcs, 2 Gr Wt, 3 Net Wt, 4 Fine Wt, 5 None. The valuation method gets labels in the same
		// way.
		queryStr.append(" SELECT t.ownCode as ownCode,t.tradingAccGroupCode as tradingAccGroupCode,")
		.append(" t.qtyType as qtyTypeCode, ")
		.append(" (CASE WHEN t.qtyType  = 5 THEN 'None' ELSE  (CASE WHEN t.qtyType  = 1 THEN 'Pcs' ELSE")
		.append(" (CASE WHEN t.qtyType  = 4 THEN 'Fine Wt' ELSE (CASE WHEN t.qtyType  = 3 THEN 'Net Wt' ELSE ")
		.append(" (CASE WHEN t.qtyType  = 2 THEN 'Gr Wt' ELSE '' END)   END)   END)  END) END)   AS qtyType ,")
		.append(" (CASE WHEN t.closingStkValuation  = 0 THEN 'Accounting Avg Rate' ELSE  ")
		.append(" (CASE WHEN t.closingStkValuation  = 1 THEN 'Purchase avg.Rate' ELSE  (CASE WHEN t.closingStkValuation  = 2 THEN ")
		.append(" 'current Sales Rate' ELSE (CASE WHEN t.closingStkValuation  = 3 THEN 'FIFO' ELSE '' ")
		.append("   END)   END)  END) END)   AS valuationMethod,t.closingStkValuation as valuationMethodCode,")
		.append(" t.closingStkValuation as closingStkValuation,t.stkInHandAcCode as stkInHandAcCode,")
		.append(" t.relatedItemAccGroupCode as relatedItemAccGroupCode ,")
		.append(" (case when t.takeSubConIssueReceipt = true then 'Yes' else 'No' End) as takeSubConIssueReceipt,(case when t.takeMeltingLoss = true then 'Yes' else 'No' end) as takeMeltingLoss, (case when t.takeAlloyInSmithIssue = true then 'Yes' else 'No' End) as takeAlloyInSmithIssue,")
		.append(" t.relatedItemtypeCode as relatedItemtypeCode,a.name AS stkInHandAcName, b.name as tradingGrpName, a1.description as relatedItemAcGrp, a2.name as relatedItemType,b1.name as meltingLossGrp , t.meltingLossGrpCode as meltingLossGrpCode,  b2.name as issueRecGrp, t.issueRecGrpCode as issueRecGrpCode,t.seqNo as seqNo,")
		.append(" a.name  as stkssInHandAcName,a.id.masterCode as stkInHandAcCode, ")
		.append(" COALESCE(t.itemAccGrpCodeForRecVal,0) AS itemAccGrpCodeForRecVal,i.description as itemAccGrpForRecVal ")
		.append(" from TradingAccountSettings t")
		.append("  LEFT JOIN AccountsBsGroup b ON t.compCode = b.id.compCode  ")
		.append(" AND t.tenantCode = b.id.tenantCode AND t.tradingAccGroupCode = b.id.masterCode")
		.append("  LEFT JOIN AccountsBsGroup b1 ON t.compCode = b1.id.compCode  ")
		.append(" AND t.tenantCode = b1.id.tenantCode AND t.meltingLossGrpCode = b1.id.masterCode")
		.append("  LEFT JOIN AccountsBsGroup b2 ON t.compCode = b2.id.compCode  ")
		.append(" AND t.tenantCode = b2.id.tenantCode AND t.issueRecGrpCode = b2.id.masterCode")
		.append("  LEFT JOIN AccountsMaster  a ON t.compCode = a.id.compCode ")
		.append(" AND t.tenantCode = a.id.tenantCode AND t.stkInHandAcCode = a.id.masterCode")
		.append("  LEFT JOIN ItemAccountingGroupMaster a1 ON t.compCode = a1.id.compCode ")
		.append(" AND t.tenantCode = a1.id.tenantCode AND t.relatedItemAccGroupCode = a1.id.masterCode and a1.cancelFlag <> 1 ")
		.append(" LEFT JOIN ItemTypeMaster a2 ON t.compCode = a2.id.compCode ")
		.append(" AND t.tenantCode = a2.id.tenantCode AND t.relatedItemtypeCode = a2.id.masterCode and a2.cancelFlag <> 1 ")
		.append(" LEFT JOIN ItemAccountingGroupMaster i ON t.compCode = i.id.compCode ")
		.append(" AND t.tenantCode = i.id.tenantCode AND t.itemAccGrpCodeForRecVal = i.id.masterCode and i.cancelFlag <> 1 ")
		.append(" where t.tenantCode =:tenantCode").append(" and t.compCode =:compCode ")
		.append(" order by ownCode desc ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}
	// For each entry of "groupNm", writes "shortNm" into the entryCode of the account whose code
	// is "grpCode". There is one update per entry, all in one transaction.
	@Override
	@Transactional(value = "transactionManagerForAccount",propagation = Propagation.REQUIRED, readOnly = false,rollbackFor = Exception.class)
	public void updateTradingAccShortNm(RequestData requestData) {
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<Map<String, Object>> list = (List<Map<String, Object>>) extraRequestParam.get("groupNm");
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		for(int i=0;i<list.size();i++) {
			int groupCode = (Integer) list.get(i).get("grpCode");
			String shortNm = list.get(i).get("shortNm").toString();
			StringBuilder queryStr = new StringBuilder();
			queryStr.append(" UPDATE AccountsMaster SET entryCode=:shortNm WHERE masterCode=:groupCode ")
					.append(" AND id.compCode=:compCode AND id.tenantCode=:tenantCode ");
			Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
			hqlQuery.setParameter("groupCode", groupCode);
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("shortNm", shortNm);
			hqlQuery.executeUpdate();
		}
	}

	// Returns the weight-wise trading movements of one group for a drill-down, summed per month
	// or, with flagForDatewise, per date within one month. Each income or expense account in
	// "expAndIncome" that is not a stock account adds its own columns, taking the quantity column
	// of its weight type. A weight type outside 1 to 4 stops the call with an error.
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
		// Month "2" gives a start of "01/02/<year>", and Calendar then gives that month's last
		// day, 28 or 29. The end string has no leading zero on the day.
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
				monthStartDt = new SimpleDateFormat("dd/MM/yyyy").parse(monthStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// trying to get last date for this date
			Calendar cal = Calendar.getInstance();
			cal.setTime(monthStartDt);
			cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

			Date lastDayOfTheMonth = cal.getTime();
			// Months below 10 get a leading zero in the end string, so it has the same month
			// format as the start string.
			int month1 = Integer.parseInt(month);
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
			// Stock accounts get no columns here.
			boolean incomeFlag = (boolean) list.get(i).get("incomeIsStockAccount");
			if (incomeFlag != true) {
				int incomeAccountCode = (int) list.get(i).get("incomeAccountCode");
				incomeAccountName = list.get(i).get("incomeAccountName").toString();
				int incomeEntryGroupCode = (int) list.get(i).get("incomeEntryGroupCode");
				// Each income account adds two identical sums, one named after its entry group and
				// one after its position in the list.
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
				queryStr.append(" coalesce(SUM(CASE WHEN A.entrygroupcode =" + expEntryGroupCode + " AND A.id"
						+ ".masterCode=" + expAccountCode + "THEN" + wtTypeStr
						+ " ELSE 0.000 END ),0.000)AS exp" + i + ", ");
			}
		}

		// Account and group codes go into the query text as numbers taken from the request map.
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
			queryStr.append(" AND AccBal.locationCode IN (:subLocationList) ");
		}
		// Date-wise grouping gives one row per day; otherwise there is one row per year and month.
		if (flagForDatewise) {
			queryStr.append("  GROUP BY AccBal.documentDate ");
		} else {
			queryStr.append(" GROUP BY YEAR(AccBal.documentDate),MONTH(AccBal.documentDate) ");
		}
		queryStr.append(" ORDER BY A.bsgroupcode, ").append(" A.name, ").append(" YEAR(AccBal.documentDate), ")
				.append(" MONTH(AccBal.documentDate) ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());

		hqlQuery.setParameter("mainGrpCode", mainGrpCode);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());

		if (locationCode != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		// The month window is cut to the report period. In the month of the from date it starts at
		// the later of the two dates, and in the month of the to date it ends at the earlier one.
		// Only the month number is compared.
		if (flagForDatewise) {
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
			// Months strictly inside the period use their full first and last day.
			if (!flagForFrmDt) {
				hqlQuery.setParameter("fromDate", monthStartD);
			}
			if (!flagForToDt) {
				hqlQuery.setParameter("toDate", lastMonthD);
			}
		} else {
			// Month-wise totals use the whole report period.
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class }, readOnly = true)
	public List<Map<String, Object>> getDaywiseTrading(Map<String, Object> map, String date, boolean flagForDetailTrans,
			String month, String year) {

		// Returns the single transactions of one group for a drill-down, with the same per-account
		// columns as the month view but without sums. With flagForDetailTrans the range is the
		// whole report period; otherwise it is the one selected date. Weight type 5 gives zero
		// columns.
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
		// The date string is parsed only when one day is asked for.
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

		// The net weight column is signed here, whereas the month view takes its absolute value.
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
			lastMonthD = dateUtility.getLocalDateFormattedString(lastMonthDate);
			monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);

		} else {
			// A single day is both ends of the BETWEEN.
			hqlQuery.setParameter("fromDate", selectedDate);
			hqlQuery.setParameter("toDate", selectedDate);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;

	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<Map<String, Object>> getDetailsOfAvgRate(Map<String, Object> map, String mainGrpCode, LocalDate toDate,
			boolean reCalPurRate) {

		// Lists transactions of voucher types 2, 3 and 16 in one group, from the year start to the
		// given date. Each row has its amount, its quantity of the weight type and the group's
		// opening stock total before the year start, for the average rate drill-down. The weight
		// type comes from "wtType" when recalculating, and otherwise from the first "expAndIncome"
		// entry.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		List<Map<String, Object>> list = new ArrayList<>();
		int wtType = 0;
		if (reCalPurRate) {
			wtType = (int) map.get("wtType");
		} else {
			list = (List<Map<String, Object>>) map.get("expAndIncome");
			wtType = (int) list.get(0).get("wtType");
		}

		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		int mainGroupCode = Integer.parseInt(mainGrpCode);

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
			wtTypeStr = " 0.000 ";
		}
		StringBuilder queryStr = new StringBuilder();
		// The WHERE clause already keeps only voucher types 2, 3 and 16, so the first CASE branch
		// applies to every row in range and other rows give 0.
		queryStr.append(" SELECT ")
				.append(" A.id.masterCode AS accountCode, ").append(" AccBal.documentDate AS docDate, ")
				.append(" CONCAT(AccBal.documentSeries,'-',AccBal.docNo) AS docNo, ")
				.append(" COALESCE(A.bsgroupcode, 0) AS accountGroup, ").append(" A.name AS accountName, ")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup, ")
				.append(" AccBal.voucherMasterCode AS voucherMasterCode, ")
				.append(" AccBal.documentOwnCode AS docOwnCode, ")
				.append(
						" COALESCE(((CASE WHEN (AccBal.voucherTypeCode IN(2,3,16) AND AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate )THEN (COALESCE(AccBal.amount))  ")
				.append(
						" ELSE (CASE WHEN (AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate) THEN (COALESCE((AccBal.amount) * - 1, 0)) ELSE 0 END) END)),0.00) ")
				.append("  AS closingAmt, ");
		queryStr.append(" ((CASE WHEN (AccBal.voucherTypeCode IN(2,3,16) AND AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate ) THEN (COALESCE("
				+ wtTypeStr + ", 0)) ").append(
						"  ELSE ( CASE WHEN (AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate) THEN (COALESCE(("
								+ wtTypeStr + ") * - 1, 0)) ELSE 0 END) END)) ").append("  AS qty, ")
				.append(
						" COALESCE ((SELECT SUM(amount) FROM AccountsTransaction WHERE compCode = :compCode AND tenantCode = :tenantCode AND accountCode = B.openingStockAccountCode ")
				.append(
						" AND documentDate < :finantialYearStartDate GROUP BY accountCode),0.00 ) AS openingBalance ");

		queryStr.append(" FROM AccountsMaster A  ").append(" JOIN AccountsBsGroup B ")
				.append(" ON A.bsgroupcode = B.id.masterCode ").append(" AND A.id.compCode = B.id.compCode ")
				.append(" AND B.id.tenantCode = A.id.tenantCode ").append(" JOIN AccountsTransaction AccBal ")
				.append(" ON AccBal.accountCode = A.id.masterCode ").append(" AND AccBal.compCode = A.id.compCode ")
				.append(" AND AccBal.tenantCode = A.id.tenantCode ");
		if (locationCode != 0) {
			queryStr.append(" AND AccBal.locationCode IN (:subLocationList) ");
		}
		queryStr.append(" WHERE A.bsgroupcode IN (:mainGrpCode)  ").append(" AND A.id.compCode = :compCode ")
				.append(" AND A.id.tenantCode =:tenantCode ").append(" AND AccBal.cancelflag <> 1 ")
				.append(" AND AccBal.voucherTypeCode NOT IN (22, 23) ")
				.append(" AND AccBal.voucherTypeCode  IN (2,3,16) ")
				.append(" and AccBal.finYearCode =:finYearCode ");

		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// The year start is read here for the tenant's company, and it bounds both the rows and
		// the opening balance.
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();

		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("mainGrpCode", mainGroupCode);
		hqlQuery.setParameter("finantialYearStartDate", companyFinancialYearFromDate);
		if (locationCode != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<Map<String, Object>> getOpeningWtBalance(Map<String, Object> map, String mainGrpCode,
			boolean reCalPurRate) {

		// Sums the manually entered opening quantity of one trading group in the weight type's
		// column, for the current financial year and optionally one location. The result is one
		// map under "qty", whose value is null when no row matches, as SQL SUM gives over no rows.
		List<Map<String, Object>> list = new ArrayList<>();
		int wtType = 0;
		if (reCalPurRate) {
			wtType = (int) map.get("wtType");
		} else {
			list = (List<Map<String, Object>>) map.get("expAndIncome");
			wtType = (int) list.get(0).get("wtType");
		}

		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		int mainGroupCode = Integer.parseInt(mainGrpCode);

		String wtTypeStr = "";

		if (wtType == 1) {
			wtTypeStr = " qty1 ";
		} else if (wtType == 2) {
			wtTypeStr = " qty2 ";
		} else if (wtType == 3) {
			wtTypeStr = " qty3 ";
		} else if (wtType == 4) {
			wtTypeStr = " qty4 ";
		} else {
			wtTypeStr = " 0.000 ";
		}
		StringBuilder queryStr = new StringBuilder();
		queryStr.append(" SELECT ").append(" SUM(" + wtTypeStr + ") AS qty ").append(" FROM ")
				.append(" OpeningStkQtyTrading WHERE ")
				.append(" id.compCode=:compCode AND id.tenantCode=:tenantCode  AND id.finYearCode=:finYearCode AND tradingGroupCode=:mainGrpCode ");
		if (locationCode != 0) {
			queryStr.append(" AND branchCode IN (:subLocationList) ");
		}

		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		if (locationCode != 0) {

			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);

		}

		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("mainGrpCode", mainGroupCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();

		return resultList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<Map<String, Object>> getOpeningAmtBal(Map<String, Object> map, boolean reCalPurRate) {

		// Sums the amounts of one stock account dated before the year start but booked to the
		// current financial year, which is its opening stock amount. The account is
		// "stkInHandAccCode" when recalculating, and otherwise the first "expAndIncome" entry's
		// expense account.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		List<Map<String, Object>> list = new ArrayList<>();
		int stkInHandAccCode = 0;
		if (reCalPurRate) {
			stkInHandAccCode = (int) map.get("stkInHandAccCode");
		} else {
			list = (List<Map<String, Object>>) map.get("expAndIncome");
			stkInHandAccCode = (int) list.get(0).get("expAccountCode");
		}

		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		StringBuilder queryStr = new StringBuilder();
		queryStr.append(" SELECT ").append(" SUM(amount) AS amount ").append(" FROM ").append(" AccountsTransaction ")
				.append(" WHERE compCode = :compCode ").append(" AND tenantCode = :tenantCode ")
				.append(" AND finYearCode =:finYearCode ").append(" AND accountCode = :accCode ");
		if (locationCode != 0) {
			queryStr.append("AND locationCode IN (:subLocationList) ");
		}
		// Rows are grouped by account, so the list is empty rather than holding one null row when
		// nothing matches.
		queryStr.append(" AND documentDate < :finantialYearStartDate ").append(" GROUP BY accountCode ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();

		hqlQuery.setParameter("finantialYearStartDate", companyFinancialYearFromDate);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accCode", stkInHandAccCode);
		if (locationCode != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();

		return resultList;
	}

	private Map<String, Object> getData(int filterCode, List<Map<String, Object>> scmData, int filterOn) {
		// Picks the first SCM row for the code, matching itemSubTypeCode when filterOn is 1 and
		// accGroupCode otherwise, and returns null when none matches.
		Map<String, Object> meltingLossData = new HashMap<String, Object>();
		if (filterOn == 1) {
			meltingLossData = scmData.stream().filter(m -> (int) m.get("itemSubTypeCode") == filterCode).findFirst()
					.orElse(null);
		} else {
			meltingLossData = scmData.stream().filter(m -> (int) m.get("accGroupCode") == filterCode).findFirst()
					.orElse(null);
		}
		return meltingLossData;
	}

	// Returns null when the quantity for the selected weight type is zero.
	private AccountBalancesViewModel generateObject(String accName, int wtType, BigDecimal qty1, BigDecimal qty2,
			BigDecimal qty3, BigDecimal qty4, int type) {
		AccountBalancesViewModel obj = new AccountBalancesViewModel();
		// Account code -1 marks rows built here rather than read from the ledger. The type is
		// passed through unchanged and tells which kind of row it is when saved.
		obj.setAccountCode(-1);
		obj.setAccountName(accName);
		obj.setAmount(BigDecimal.ZERO);
		obj.setQty1(qty1);
		obj.setQty2(qty2);
		obj.setQty3(qty3);
		obj.setQty4(qty4);
		obj.setIsStockAccount(false);
		obj.setIsManualEntry(false);
		obj.setEntryGroupCode(0);
		obj.setType(type);
		// Weight types outside 1 to 4 never give null.
		if (wtType == 1 && obj.getQty1().compareTo(BigDecimal.ZERO) == 0
				|| wtType == 2 && obj.getQty2().compareTo(BigDecimal.ZERO) == 0
				|| wtType == 3 && obj.getQty3().compareTo(BigDecimal.ZERO) == 0
				|| wtType == 4 && obj.getQty4().compareTo(BigDecimal.ZERO) == 0) {
			obj = null;
		}
		return obj;
	}

	// Gives each row a sort key from its name and sorts the list in place. "Opening Stock" gets
	// -1, closing stock 99999, SCM and inventory rows 99993 to 99998, and other accounts keep
	// their entry group. Ties sort by name, so names must be non-null where keys are equal. Entry
	// groups 6 and 29 with opening and closing stock sort as opening, 6, 29, closing.
	private List<AccountBalancesViewModel> orderedAccounts(List<AccountBalancesViewModel> oldObj) {
		for (AccountBalancesViewModel accountBalancesViewModel : oldObj) {
			if (accountBalancesViewModel.getAccountName() != null) {
				// Only exact names match, so prefixed names such as "X Opening Stock" keep their
				// entry group.
				if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Opening Stock")) {
					accountBalancesViewModel.setEntryGroupCode(-1);
					accountBalancesViewModel.setType(1);
					accountBalancesViewModel.setIsStockAccount(true);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Closing Stock")
						|| accountBalancesViewModel.getAccountName()
								.equalsIgnoreCase("Closing Stock (Select Account)")) {
					accountBalancesViewModel.setEntryGroupCode(99999);
					accountBalancesViewModel.setType(2);
					accountBalancesViewModel.setIsStockAccount(true);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith WastageQty")) {
					accountBalancesViewModel.setEntryGroupCode(99993);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith CarretConversion")) {
					accountBalancesViewModel.setEntryGroupCode(99994);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith RefiningGainLoss")) {
					accountBalancesViewModel.setEntryGroupCode(99995);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith Issue")) {
					accountBalancesViewModel.setEntryGroupCode(99996);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith Rec")) {
					accountBalancesViewModel.setEntryGroupCode(99995);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Alloy")) {
					accountBalancesViewModel.setEntryGroupCode(99996);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Branch Transfer In")) {
					accountBalancesViewModel.setEntryGroupCode(99997);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Branch Transfer Out")) {
					accountBalancesViewModel.setEntryGroupCode(99997);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Conversion In")) {
					accountBalancesViewModel.setEntryGroupCode(99998);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Conversion Out")) {
					accountBalancesViewModel.setEntryGroupCode(99998);
				} else {
					accountBalancesViewModel.setType(3);
				}
			}
		}
		Collections.sort(oldObj, new Comparator<AccountBalancesViewModel>() {
			@Override
			public int compare(AccountBalancesViewModel o1, AccountBalancesViewModel o2) {
				Integer x1 = o1.getEntryGroupCode();
				Integer x2 = o2.getEntryGroupCode();
				int sComp = x1.compareTo(x2);
				if (sComp != 0) {
					return sComp;
				}
				String a1 = o1.getAccountName();
				String a2 = o2.getAccountName();
				return a1.compareTo(a2);
			}
		});
		// The same list object is returned, already sorted.
		return oldObj;
	}

	// Returns qty minus the opening melting loss plus the quantity to add, skipping null parts; a
	// null qty stays null. 100, 5 and 12 give 107.
	private BigDecimal getNewQty(BigDecimal qty, BigDecimal opeGr, BigDecimal addQtyInOpening) {
		if (qty != null) {
			if (opeGr != null) {
				qty = qty.subtract(opeGr);
				if (addQtyInOpening != null) {
					qty = qty.add(addQtyInOpening);
				}
			} else if (addQtyInOpening != null) {
				qty = qty.add(addQtyInOpening);
			}
		}
		return qty;
	}

	// Copies the pre-period amount and quantities of an account onto the rows with the same
	// account code, except opening stock rows. Null figures are not copied.
	private void setPreWtAndAmount(List<AccountBalancesViewModel> accBalVmList, TradingAccountViewModel tradAccVM) {
		if (accBalVmList != null && !accBalVmList.isEmpty()) {
			for (AccountBalancesViewModel accBalVM : accBalVmList) {
				if (tradAccVM.getAccountCode() == accBalVM.getAccountCode()
						&& !accBalVM.getAccountName().equalsIgnoreCase("opening stock")) {
					if (tradAccVM.getAmount() != null) {
						accBalVM.setPreAmount(tradAccVM.getAmount());
					}
					if (tradAccVM.getPcs() != null) {
						accBalVM.setPreQty1(tradAccVM.getPcs());
					}
					if (tradAccVM.getGrossWt() != null) {
						accBalVM.setPreQty2(tradAccVM.getGrossWt());
					}
					if (tradAccVM.getNetWt() != null) {
						accBalVM.setPreQty3(tradAccVM.getNetWt());
					}
					if (tradAccVM.getFineWt() != null) {
						accBalVM.setPreQty4(tradAccVM.getFineWt());
					}
				}
			}
		}
	}

	// Posts the branch and period to the SCM issue and receipt endpoint and returns its data,
	// keyed by list name ("itemGrpWsieData" and "itemTypeWiseData", as the caller reads them).
	// With no URL configured or a failed call, an empty map comes back.
	private Map<String, List<Map<String, Object>>> getDataFromScm(InputsForTradingAccountGenerationVm inputs) {
		Map<String, List<Map<String, Object>>> result = new HashMap<>();
		String scmUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_SCM");
		if (scmUrl != null && scmUrl.length() > 0) {
			scmUrl = commonService.apiGeneration(scmUrl);

			RequestData requestData = new RequestData();
			Map<String, Object> reqData = new HashMap<>();
			reqData.put("branchCode", inputs.getLocationCode());
			reqData.put("fromDate", inputs.getFromDate());
			reqData.put("toDate", inputs.getToDate());
			// An empty settingObj is sent with every request.
			reqData.put("settingObj", "");
			requestData.setParams(reqData);

			HttpEntity<RequestData> requestEntity = new HttpEntity<RequestData>(requestData);

			HttpEntity<ResponseViewModel> responseEntity = null;
			scmUrl = scmUrl + "/scm/getIssueReceiptDetails";
			try {
				responseEntity = padmRestTemplate.exchange(scmUrl, HttpMethod.POST, requestEntity,
						ResponseViewModel.class);
			} catch (RestClientException e) {
				e.printStackTrace();
			}
			if (responseEntity != null) {
				ResponseViewModel response = responseEntity.getBody();
				if (response.getData() != null) {
					result = (Map<String, List<Map<String, Object>>>) response.getData();
				}
			}
		}
		return result;
	}

	// Posts the branch and a date range to the SCM endpoint for the issue references behind
	// receipts, and returns "issRecRefList" and "openAlloy". With no URL configured the map is
	// empty. With a failed call both keys hold empty lists, and they hold null when the answer
	// lacked them.
	private Map<String, Object> getIssueItemAccGrpListAdjInRec(LocalDate fromDate, LocalDate toDate, int locationCode) {
		String scmUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_SCM");
		Map<String, Object> finalResult = new HashMap<>();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> openAlloy = new ArrayList<Map<String, Object>>();
		Map<String, Object> resultMap = new HashMap<>();

		if (scmUrl != null) {
			scmUrl = commonService.apiGeneration(scmUrl);
			RequestData requestData = new RequestData();
			Map<String, Object> reqData = new HashMap<String, Object>();
			reqData.put("branchCode", locationCode);
			reqData.put("fromDate", fromDate);
			reqData.put("toDate", toDate);
			requestData.setParams(reqData);

			final HttpEntity<RequestData> requestEntity = new HttpEntity(requestData);
			HttpEntity<ResponseViewModel> responseEntity = null;
			scmUrl = scmUrl + "/scm/getIssItemAccGrpListAdjInRec";
			try {
				responseEntity = padmRestTemplate.exchange(scmUrl, HttpMethod.POST, requestEntity,
						ResponseViewModel.class);

			} catch (RestClientException e) {
				e.printStackTrace();
			}
			if (responseEntity != null) {
				ResponseViewModel response = responseEntity.getBody();
				if (response != null) {
					finalResult = (Map<String, Object>) response.getData();
					if (finalResult != null) {
						result = (List<Map<String, Object>>) finalResult.get("result");
						openAlloy = (List<Map<String, Object>>) finalResult.get("openAlloy");
					}

				}
			}
			resultMap.put("issRecRefList", result);
			resultMap.put("openAlloy", openAlloy);
		}

		return resultMap;
	}

	// Values one receipt reference. The receiving item accounting group's receipts are priced at
	// the average rates of the groups they were issued from, the receiving trading group's rate is
	// recomputed, and the same step repeats for groups that received from it. With a report id
	// above zero it reads and writes the report tables. With zero it changes the in-memory rows
	// and returns the opening adjustments it made. It does nothing when the receiving group is
	// already valued.
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	private List<Map<String, Object>> doReceiptValution(Map<String, Object> recRefMap,
			List<Map<String, Object>> recRefList, final int itemAccGrpCode,
			final List<Map<String, Object>> tradingAccountSettings, final int reportId, final int tradGroupCode,
			final InputsForTradingAccountGenerationVm inputs,
			final List<TradingAcDisplayViewModel> calculatedOpeningAmtWt,
			List<Map<String, Object>> preIssueAdjInRecList, final List<Map<String, Object>> openAlloy,
			final int issItemAccGrpToSkip, final List<Map<String, Object>> avgRateListForPreRecValuation) {

		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		BigDecimal amount = BigDecimal.ZERO;
		String takeAlloy = "NO";
		boolean updateAmount = false;

		// The receiving trading group is the one whose setting links the reference's receiving
		// item accounting group.
		Map<String, Object> settingMap = tradingAccountSettings.stream()
				.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) recRefMap.get("recGroupCode")).findFirst()
				.orElse(null);

		int tradGrpCode = 0;
		if (settingMap != null) {
			tradGrpCode = (int) settingMap.get("tradingAccGroupCode");
			if (settingMap.containsKey("takeAlloyInSmithIssue")) {
				takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
			}

		}
		boolean valDoneFlagOfRecGrp = false;
		BigDecimal wt1 = BigDecimal.ZERO;
		BigDecimal avgRate2 = BigDecimal.ZERO;
		BigDecimal recAvgRate = BigDecimal.ZERO;

		// In memory, the receiving group's weight and rate also come back, for the new rate below.
		if (reportId > 0) {
			valDoneFlagOfRecGrp = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, tradGrpCode);
		} else {
			Map<String, Object> groupInfo = getValDoneFlag(calculatedOpeningAmtWt, tradGrpCode, settingMap);
			if (groupInfo != null) {
				valDoneFlagOfRecGrp = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
				wt1 = new BigDecimal(groupInfo.get("weight").toString());
				recAvgRate = new BigDecimal(groupInfo.get("avgRate").toString());
			}
		}
		if (!valDoneFlagOfRecGrp) {

			List<Map<String, Object>> issItemAccGrpCodeList = new ArrayList<>();
			BigDecimal recQty = BigDecimal.ZERO;
			// receipt qty from the group itself or from the issue group to skip;
			// later subtracted from the new weight
			BigDecimal temRecQty = BigDecimal.ZERO;

			// All references of the receiving group are gathered. recQty sums them all, and
			// temRecQty sums those from the group itself or from the group to skip, which are
			// later taken out of the new weight.
			for (Map<String, Object> map : recRefList) {

				if ((int) recRefMap.get("recGroupCode") == (int) map.get("recGroupCode")) {

					if ((int) recRefMap.get("recGroupCode") == (int) map.get("issueGroupCode")) {
						temRecQty = temRecQty.add(new BigDecimal(map.get("recQty").toString())).setScale(3,
								RoundingMode.HALF_EVEN);
					}
					if ((issItemAccGrpToSkip > 0) && (issItemAccGrpToSkip == (int) map.get("issueGroupCode"))) {
						temRecQty = temRecQty.add(new BigDecimal(map.get("recQty").toString())).setScale(3,
								RoundingMode.HALF_EVEN);
					}
					recQty = recQty.add(new BigDecimal(map.get("recQty").toString())).setScale(3,
							RoundingMode.HALF_EVEN);

					// receipts issued from other groups, excluding the given group and the group itself
					if (((itemAccGrpCode != (int) map.get("issueGroupCode"))))
						if (((int) map.get("recGroupCode") != (int) map.get("issueGroupCode"))) {
							if (!(issItemAccGrpToSkip > 0)) {
								issItemAccGrpCodeList.add(map);
							}
						}

					if (issItemAccGrpToSkip > 0) {
						if ((issItemAccGrpToSkip != (int) map.get("issueGroupCode"))) {
							issItemAccGrpCodeList.add(map);
						}
					}
				}
			}

			// If any issuing group is not valued yet, updateFlag stops this receipt, so it can be
			// valued on a later pass once the issuer's rate is final.
			boolean updateFlag = true;
			for (Map<String, Object> map4 : issItemAccGrpCodeList) {

				// References without an issuing group, or whose issuing group has no setting, add
				// nothing to the amount.
				if ((int) map4.get("issueGroupCode") == 0) {
					continue;
				}
				Map<String, Object> settingMap1 = tradingAccountSettings.stream()
						.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) map4.get("issueGroupCode"))
						.findFirst().orElse(null);

				if (settingMap1 == null) {
					continue;
				}

				int issTradGrpCode = (int) settingMap1.get("tradingAccGroupCode");
				boolean valDoneFlag = false;
				Map<String, Object> groupInfo = new HashMap<String, Object>();
				if (reportId > 0) {
					valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, issTradGrpCode);

				} else {
					groupInfo = getValDoneFlag(calculatedOpeningAmtWt, issTradGrpCode, settingMap1);
					if (groupInfo != null) {
						valDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
						avgRate2 = new BigDecimal(groupInfo.get("avgRate").toString());
					}
				}

				if (!valDoneFlag) {
					updateFlag = false;
					break;
				}

				// The amount grows by the issuer's rate times the quantity it issued, so 40 at
				// 50.00 adds 2000.00.
				updateAmount = true;
				// updation of amount and update issue wise rate and amt update in table
				if (reportId > 0) {
					avgRate2 = tradAccCrudOperService.getAvgRateOfGrp(reportId, issTradGrpCode);
					amount = amount.add(avgRate2.multiply(new BigDecimal(map4.get("recQty").toString()))).setScale(2,
							RoundingMode.HALF_EVEN);

					// add into db
					tradAccCrudOperService.updateIssueAvgRateInTable(reportId, (int) recRefMap.get("recGroupCode"),
							(int) map4.get("issueGroupCode"), avgRate2);
				} else {

					amount = amount.add(avgRate2.multiply(new BigDecimal(map4.get("recQty").toString()))).setScale(2,
							RoundingMode.HALF_EVEN);

					// In memory, each priced receipt is recorded as an opening adjustment of
					// receiving group, quantity and issuing trading group.
					Map<String, Object> openIssRefMap = new HashMap<>();
					openIssRefMap.put("recGrpCode", tradGrpCode);
					openIssRefMap.put("recQty", map4.get("recQty"));
					openIssRefMap.put("issGrpCode", issTradGrpCode);
					openingIssAdjList.add(openIssRefMap);
				}
			}
			// The reference itself is priced at the rate of the trading group passed in, when its
			// issuing group is set.
			if (updateFlag) {

				// value the receipt itself at the average rate of the given trading group

				if ((int) recRefMap.get("issueGroupCode") > 0) {
					BigDecimal avgRate1 = BigDecimal.ZERO;
					if (reportId > 0) {
						if (tradGroupCode > 0) {
							updateAmount = true;
							avgRate1 = tradAccCrudOperService.getAvgRateOfGrp(reportId, tradGroupCode);
							BigDecimal newAmt = avgRate1.multiply(new BigDecimal(recRefMap.get("recQty").toString()))
									.setScale(2, RoundingMode.HALF_EVEN);
							amount = amount.add(newAmt).setScale(2, RoundingMode.HALF_EVEN);

							// add into db
							tradAccCrudOperService.updateIssueAvgRateInTable(reportId, (int) recRefMap.get("recGroupCode"),
									(int) recRefMap.get("issueGroupCode"), avgRate1);
						}
					} else {
						if (tradGroupCode > 0) {
							updateAmount = true;
							Map<String, Object> settingMap3 = getSettingOfGrp(tradGroupCode, tradingAccountSettings);
							Map<String, Object> grpInfo = getValDoneFlag(calculatedOpeningAmtWt, tradGroupCode,
									settingMap3);
							if (grpInfo != null) {
								avgRate1 = new BigDecimal(grpInfo.get("avgRate").toString());
							}

							BigDecimal recAmt = avgRate1.multiply(new BigDecimal(recRefMap.get("recQty").toString()))
									.setScale(2, RoundingMode.HALF_EVEN);

							amount = amount.add(recAmt).setScale(2, RoundingMode.HALF_EVEN);

							Map<String, Object> openIssRefMap = new HashMap<>();
							openIssRefMap.put("recGrpCode", tradGrpCode);
							openIssRefMap.put("recQty", recRefMap.get("recQty"));
							openIssRefMap.put("issGrpCode", tradGroupCode);
							openingIssAdjList.add(openIssRefMap);
						}
					}
				}
				if (tradGrpCode > 0) {

					// In saved mode the amount is written to the receipt row, and then the group's
					// average rate is recomputed.
					if (reportId > 0) {

						// With a group to skip, the amount is written without being added, and
						// rate recomputation is then forced on.
						if (issItemAccGrpToSkip > 0) {
							updateAmount = false;
						}
						if (((int) recRefMap.get("issueGroupCode") > 0) || (issItemAccGrpToSkip > 0)) {
							tradAccCrudOperService.updateAmtOfRecInTable(reportId, tradGrpCode, amount, updateAmount, true);
						}
						if (issItemAccGrpToSkip > 0) {
							updateAmount = true;
						}
						// Receipts from the group itself, or with a group to skip, leave the
						// income side unchanged.
						if (updateAmount) {
							// income side is not recalculated when the group receives from itself
							boolean reCalIncomeSideAmt = true;
							for (Map<String, Object> map : recRefList) {
								if ((int) recRefMap.get("recGroupCode") == (int) map.get("recGroupCode")) {
									if ((int) recRefMap.get("recGroupCode") == (int) map.get("issueGroupCode")) {
										reCalIncomeSideAmt = false;
										break;
									}
								}
							}
							if (issItemAccGrpToSkip > 0) {
								reCalIncomeSideAmt = false;
							}

							reCalAvgRate(inputs, temRecQty, tradingAccountSettings, tradGrpCode, reportId, reCalIncomeSideAmt,
									preIssueAdjInRecList, avgRateListForPreRecValuation);

						}
					} else {
						// In memory: new amount = total expenses + receipt amount; new weight =
						// weight + receipts (+ opening alloy) - own receipts; rate = amount /
						// weight. Total expenses 10000, amount 2000, weight 200 and receipts 40
						// give 12000 / 240 = 50.00.
						for (TradingAcDisplayViewModel map2 : calculatedOpeningAmtWt) {
							if (tradGrpCode == map2.getGroupCode()) {

								if (issItemAccGrpToSkip > 0) {
									updateAmount = true;
								}
								if (updateAmount) {
									BigDecimal opnAlloyWt = BigDecimal.ZERO;
									if (takeAlloy.equalsIgnoreCase("YES")) {
										for (Map<String, Object> map : openAlloy) {
											if ((int) map.get("accGroupCode") == (int) recRefMap.get("recGroupCode")) {
												if (map.get("opeAlloy") != null) {
													opnAlloyWt = new BigDecimal(map.get("opeAlloy").toString());
												}
											}
										}
									}
									BigDecimal newAmount = BigDecimal.ZERO;
									BigDecimal rate = BigDecimal.ZERO;
									newAmount = map2.getTotalExpences().add(amount).setScale(2, RoundingMode.HALF_EVEN);
									BigDecimal newWeight = wt1.add(recQty).setScale(3, RoundingMode.HALF_EVEN);
									if (takeAlloy.equalsIgnoreCase("YES")) {
										newWeight = newWeight.add(opnAlloyWt).setScale(3, RoundingMode.HALF_EVEN);
									}

									newWeight = newWeight.subtract(temRecQty);

									// The new weight must be non-zero here, since the division has
									// no guard.
									rate = newAmount.divide(newWeight, 2, RoundingMode.HALF_EVEN);
									// update amounts
									BigDecimal oldTotalWt = BigDecimal.ZERO;
									// The total is rescaled: old total / old rate gives a weight,
									// which is priced again at the new rate. A total of 8000 at
									// 40.00 is a weight of 200, and at 50.00 it becomes 10000.00.
									recAvgRate = map2.getPurRateForOpe();
									if (recAvgRate.compareTo(BigDecimal.ZERO) > 0) {

										// weight derived from the current total and the previous rate
										oldTotalWt = map2.getTotal().setScale(2, RoundingMode.HALF_EVEN)
												.divide(recAvgRate, 2, RoundingMode.HALF_EVEN);

									}
									map2.setTotal(oldTotalWt.multiply(rate).setScale(2, RoundingMode.HALF_EVEN));

									map2.setTotalExpences(newAmount);
									map2.setOpenRecQty(recQty);
									map2.setPurRateForOpe(rate);
									map2.setOpenRecAmt(amount);
								}
								// The group is marked valued even when no amount was added, so it
								// is not taken again.
								map2.setValDoneFlag(true);
							}
						}
					}
				}

				// Groups that received from this receiving group are valued next, each only if it
				// is not valued yet.
				List<Map<String, Object>> recItemAccGrpList = new ArrayList<>();

				for (Map<String, Object> map : recRefList) {
					if ((int) recRefMap.get("recGroupCode") == (int) map.get("issueGroupCode")) {
						recItemAccGrpList.add(map);
					}
				}
				int recTradGrpCode1 = 0;

				Map<String, Object> settingMap2 = tradingAccountSettings.stream()
						.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) recRefMap.get("recGroupCode"))
						.findFirst().orElse(null);
				if (settingMap2 != null) {
					recTradGrpCode1 = (int) settingMap2.get("tradingAccGroupCode");
				}

				// if item depend upon another item rec. then need to get same process recursive
				// so as wt and cost finally decided.

				for (Map<String, Object> map : recItemAccGrpList) {
					Map<String, Object> settingMap1 = tradingAccountSettings.stream()
							.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) map.get("recGroupCode"))
							.findFirst().orElse(null);
					if (settingMap1 != null) {
						int recTradGrpCode = (int) settingMap1.get("tradingAccGroupCode");
						boolean valDoneFlag = false;
						if (reportId > 0) {
							valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, recTradGrpCode);
						} else {
							Map<String, Object> groupInfo = getValDoneFlag(calculatedOpeningAmtWt, recTradGrpCode,
									settingMap1);
							if (groupInfo != null) {
								valDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
							}
						}
						if (!valDoneFlag) {
							if (reportId > 0) {

								doReceiptValution(map, recRefList, (int) recRefMap.get("recGroupCode"),
										tradingAccountSettings, reportId, recTradGrpCode1,
										inputs, null, preIssueAdjInRecList, null, 0, avgRateListForPreRecValuation);
							} else {
								// openAlloy is passed so that opening alloy is considered
								List<Map<String, Object>> openIssRefList = doReceiptValution(map, recRefList,
										(int) recRefMap.get("recGroupCode"), tradingAccountSettings, reportId,
										recTradGrpCode1, inputs,
										calculatedOpeningAmtWt, null, openAlloy, 0, null);
								// Adjustments from the nested valuation are added to this call's
								// own list.
								openingIssAdjList.addAll(openIssRefList);

							}
						}
					}
				}
			}
		}

		return openingIssAdjList;
	}

	// Adds SCM smith rows to each group, each only where the group's settings ask for it. Issue
	// and loss rows go on the income side, receipt and alloy rows on the expense side, and opening
	// adjustments on the opening stock row. A group's SCM data is found by related item type when
	// that is set, and otherwise by related item accounting group. With no SCM data the list comes
	// back unchanged.
	private List<TradingAcDisplayViewModel> addNewObjectsInListFromScm(List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList, InputsForTradingAccountGenerationVm inputs, List<Map<String, Object>> tradingAccountSettingsBrowse){
		List<Map<String, Object>> itemGrpWiseData =new ArrayList<>();
		List<Map<String, Object>> itemTypeWiseData =new ArrayList<>();
		Map<String, List<Map<String, Object>>> scmResult = this.getDataFromScm(inputs);
		if (scmResult != null && !scmResult.isEmpty()){
			if (scmResult.containsKey("itemGrpWsieData"))
				itemGrpWiseData = scmResult.get("itemGrpWsieData");
			if (scmResult.containsKey("itemTypeWiseData"))
				itemTypeWiseData = scmResult.get("itemTypeWiseData");
			for (TradingAcDisplayViewModel tradingAccDisplayVM : tradingAcDisplayViewModelList) {
				int wtType = 0;
				String takeMeltingLoss = "No";
				String takeAlloy = "No";
				String takeIssueRec = "No";
				Map<String, Object> scmData =new HashMap<>();// this is scm data
				// The setting flags are "Yes" or "No" text from getTradingSettingBrowse.
				Map<String, Object> settingMap = this.getSettingOfGrp(tradingAccDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
				if (settingMap != null && !settingMap.isEmpty()){
					if (settingMap.containsKey("qtyTypeCode"))
						wtType =  ((Integer) settingMap.get("qtyTypeCode")).intValue();
					if (settingMap.containsKey("takeMeltingLoss"))
						takeMeltingLoss = settingMap.get("takeMeltingLoss").toString();
					if (settingMap.containsKey("takeAlloyInSmithIssue"))
						takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
					if (settingMap.containsKey("takeSubConIssueReceipt"))
						takeIssueRec = settingMap.get("takeSubConIssueReceipt").toString();

					if (settingMap.containsKey("relatedItemtypeCode") || settingMap.containsKey("relatedItemAccGroupCode")){
						if (settingMap.get("relatedItemtypeCode") != null && ((Integer) settingMap.get("relatedItemtypeCode")).intValue() > 0) {
							scmData = this.getData(((Integer) settingMap.get("relatedItemtypeCode")).intValue(), itemTypeWiseData,1);
						}else {
							scmData = this.getData(((Integer) settingMap.get("relatedItemAccGroupCode")).intValue(), itemGrpWiseData,2);
						}
					}
				}
				if (scmData != null && !scmData.isEmpty()) {
					AccountBalancesViewModel wastageObj=new AccountBalancesViewModel();
					// Wastage and impurity rows carry zero pieces and the same value as both gross
					// and net weight. generateObject drops any row whose quantity for the weight
					// type is zero.
					wastageObj = this.generateObject("Gold Smith WastageQty",wtType,BigDecimal.ZERO,new BigDecimal(scmData.get("wastageQty").toString()),new BigDecimal(scmData.get("wastageQty").toString()),new BigDecimal(scmData.get("wastageQtyFine").toString()),9);
					AccountBalancesViewModel impurityLossObj=new AccountBalancesViewModel();
					impurityLossObj = this.generateObject("Gold Smith CarretConversion",wtType,BigDecimal.ZERO,new BigDecimal(scmData.get("impurityLoss").toString()),new BigDecimal(scmData.get("impurityLoss").toString()),new BigDecimal(scmData.get("impurityLossFine").toString()),10);
					AccountBalancesViewModel gainLossObj=new AccountBalancesViewModel();
					gainLossObj = this.generateObject("Gold Smith RefiningGainLoss",wtType,BigDecimal.ZERO,new BigDecimal(scmData.get("gainLossGross").toString()),new BigDecimal(scmData.get("gainLossNet").toString()),new BigDecimal(scmData.get("gainLossFine").toString()),11);
					AccountBalancesViewModel issueObj=new AccountBalancesViewModel();
					issueObj = this.generateObject("Gold Smith Issue",wtType,new BigDecimal(scmData.get("issuePCS").toString()),new BigDecimal(scmData.get("issueGross").toString()),new BigDecimal(scmData.get("issueNet").toString()),new BigDecimal(scmData.get("issueFine").toString()),5);
					if(tradingAccDisplayVM.getIncomeList() != null) {
						// Income rows go just before the last row, which after sorting is the
						// closing stock row.
						if (takeIssueRec.equalsIgnoreCase("YES") && issueObj != null)
							tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, issueObj);//add Issue
						if (takeMeltingLoss.equalsIgnoreCase("YES")) {
							if (wastageObj != null)
								tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, wastageObj);//Add wastage qty
							if (impurityLossObj != null)
								tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, impurityLossObj);//Add impurity loss qty
							if (gainLossObj != null)
								tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, gainLossObj);//Add gain / loss qty
						}
					}
				}
				if (tradingAccDisplayVM.getExpensesList() != null && !tradingAccDisplayVM.getExpensesList().isEmpty()) {
					for(AccountBalancesViewModel accBalVM : tradingAccDisplayVM.getExpensesList()) {
						if (accBalVM.getAccountName().equalsIgnoreCase("Opening Stock")) {
							//need to set opening stock here
							if (scmData != null && !scmData.isEmpty()) {
								BigDecimal scmOpePcs = BigDecimal.ZERO;
								BigDecimal scmOpeGross = BigDecimal.ZERO;
								BigDecimal scmOpeNet = BigDecimal.ZERO;
								BigDecimal scmOpeFine = BigDecimal.ZERO;
								BigDecimal meltingLossOpeGr = BigDecimal.ZERO;
								BigDecimal meltingLossOpeNet = BigDecimal.ZERO;
								BigDecimal meltingLossOpeFine = BigDecimal.ZERO;
								// Opening alloy counts only when alloy is taken and the SCM gave a
								// value.
								BigDecimal openingAlloy = ((scmData.containsKey("opeAlloy") && (scmData.get("opeAlloy") != null)) && takeAlloy.equalsIgnoreCase("YES")) ? new BigDecimal(scmData.get("opeAlloy").toString()):BigDecimal.ZERO;
								
								if (takeIssueRec.equalsIgnoreCase("YES")) {
									scmOpePcs = new BigDecimal(scmData.get("opeIssueRecPcs").toString());
									scmOpeGross = new BigDecimal(scmData.get("opeIssueRecGross").toString());
									scmOpeNet = new BigDecimal(scmData.get("opeIssueRecNet").toString());
									scmOpeFine = new BigDecimal(scmData.get("opeIssueRecFine").toString());
								}
								if (takeMeltingLoss.equalsIgnoreCase("YES")) { //melting loss
									meltingLossOpeGr = new BigDecimal(scmData.get("opeMeltingLossFineGross").toString());
									meltingLossOpeNet = new BigDecimal(scmData.get("opeMeltingLossNet").toString());
									meltingLossOpeFine = new BigDecimal(scmData.get("opeMeltingLossFine").toString());
								}
								
								// For pieces, the old rate is amount / pieces and the SCM opening
								// pieces are added. The row is repriced at the old rate when the
								// quantity changed. Melting loss does not apply to pieces.
								if (wtType == 1) {
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty1 = accBalVM.getQty1();//Qty 1 is pcs
									BigDecimal tempQty = accBalVM.getQty1();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty1 != null && qty1.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty1, 2, RoundingMode.HALF_EVEN);
									}
									if (qty1 != null && scmOpePcs != null) {
										qty1 = qty1.add(scmOpePcs);
										accBalVM.setQty1(qty1);
									}
									if (tradingAccDisplayVM.getPcsTotal() != null && scmOpePcs != null) {
										tradingAccDisplayVM.setPcsTotal(tradingAccDisplayVM.getPcsTotal().add(scmOpePcs));
									}
									if (qty1.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty1 != null) {
										if (tempQty.compareTo(qty1) != 0)
											accBalVM.setAmount(oldRate.multiply(qty1));
									}
									// The pre-period quantity also gains the opening alloy.
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty1(accBalVM.getPreQty1().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));//alloy
									
								}else if (wtType == 2) {//if wt type is gross weight	
									// For gross weight, qty = qty - melting loss + alloy + SCM
									// opening gross. Qty 100 at an amount of 5000 (rate 50.00),
									// with loss 2, alloy 3 and SCM 10, gives 111 and 5550.00. Net
									// and fine follow the same steps below.
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty2 = accBalVM.getQty2();
									BigDecimal tempQty = accBalVM.getQty2();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty2 != null && qty2.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty2, 2, RoundingMode.HALF_EVEN);
									}
									
									BigDecimal addQtyInOpening = BigDecimal.ZERO;
									if (openingAlloy != null && scmOpeGross != null)
										addQtyInOpening = openingAlloy.add(scmOpeGross);
									qty2 = this.getNewQty(qty2, meltingLossOpeGr, addQtyInOpening);
									accBalVM.setQty2(qty2);
									BigDecimal grWtTotal = BigDecimal.ZERO;
									// The group's weight total is adjusted by the same amounts as
									// the row.
									grWtTotal = this.getNewQty(tradingAccDisplayVM.getGrWtTotal(), meltingLossOpeGr, addQtyInOpening);
									tradingAccDisplayVM.setGrWtTotal(grWtTotal);
									
									if (qty2.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty2 != null) {
										if (tempQty.compareTo(qty2) != 0)
											accBalVM.setAmount(oldRate.multiply(qty2));
									}
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty2(accBalVM.getPreQty2().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));
									
								}else if (wtType == 3) {// if wt type is net weight
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty3 = accBalVM.getQty3();
									BigDecimal tempQty = accBalVM.getQty3();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty3 != null && qty3.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty3, 2, RoundingMode.HALF_EVEN);
									}
									
									BigDecimal addQtyInOpening = BigDecimal.ZERO;
									if (openingAlloy != null && scmOpeNet != null)
										addQtyInOpening = openingAlloy.add(scmOpeNet);
									qty3 = this.getNewQty(qty3, meltingLossOpeNet, addQtyInOpening);
									
									accBalVM.setQty3(qty3);
									BigDecimal netWtTotal = BigDecimal.ZERO;
									netWtTotal = this.getNewQty(tradingAccDisplayVM.getNetWtTotal(), meltingLossOpeNet, addQtyInOpening);
									tradingAccDisplayVM.setNetWtTotal(netWtTotal);
									if (qty3.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty3 != null) {
										if (tempQty.compareTo(qty3) != 0)
											accBalVM.setAmount(oldRate.multiply(qty3));
									}
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty3(accBalVM.getPreQty3().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));
								}else if (wtType == 4) {// if wt type is fine weight
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty4 = accBalVM.getQty4();
									BigDecimal tempQty = accBalVM.getQty4();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty4 != null && qty4.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty4, 2, RoundingMode.HALF_EVEN);
									}
									
									BigDecimal addQtyInOpening = BigDecimal.ZERO;
									if (openingAlloy != null && scmOpeFine != null)
										addQtyInOpening = openingAlloy.add(scmOpeFine);
									qty4 = this.getNewQty(qty4, meltingLossOpeFine, addQtyInOpening);
									accBalVM.setQty4(qty4);
									BigDecimal fineWtTotal = BigDecimal.ZERO;
									fineWtTotal = this.getNewQty(tradingAccDisplayVM.getFineWtTotal(), meltingLossOpeFine, addQtyInOpening);
									tradingAccDisplayVM.setFineWtTotal(fineWtTotal);
									if (qty4.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty4 != null) {
										if (tempQty.compareTo(qty4) != 0)
											accBalVM.setAmount(oldRate.multiply(qty4));
									}
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty4(accBalVM.getPreQty4().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));
								}
								
							}//------------- closing if scm data is not empty
						}
					}
					if (scmData != null && !scmData.isEmpty()){
						AccountBalancesViewModel recObj=new AccountBalancesViewModel();
						recObj = this.generateObject("Gold Smith Rec",wtType,new BigDecimal(scmData.get("recPCS").toString()),new BigDecimal(scmData.get("recGross").toString()),new BigDecimal(scmData.get("recNet").toString()),new BigDecimal(scmData.get("recFine").toString()),4);
						AccountBalancesViewModel alloyObj=new AccountBalancesViewModel();
						alloyObj = this.generateObject("Alloy",wtType,BigDecimal.ZERO,BigDecimal.ZERO,new BigDecimal(scmData.get("alloy").toString()),BigDecimal.ZERO,8);
						if(tradingAccDisplayVM.getExpensesList() != null) {
							// A receipt row marks the group as having receipts and not yet valued,
							// so receipt valuation will price it.
							if (takeIssueRec.equalsIgnoreCase("YES") && recObj != null) {
								tradingAccDisplayVM.getExpensesList().add(recObj);
								tradingAccDisplayVM.setRecPresentFlag(true);//rec flag is true
								tradingAccDisplayVM.setValDoneFlag(false);
							}
							if (takeAlloy.equalsIgnoreCase("YES") && alloyObj != null)
								tradingAccDisplayVM.getExpensesList().add(alloyObj);
						}	
					}
				}
			}
		}
		return tradingAcDisplayViewModelList;
	}
	// end add all new object in the list
	
	
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	private List<Map<String, Object>> receiptValuationProcess(int reportId,
																List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
																List<Map<String, Object>> tradingAccountSettingsBrowse,
																List<Map<String, Object>> recRefList,
																InputsForTradingAccountGenerationVm inputs,
																List<Map<String, Object>> preIssueAdjInRecList,
																List<Map<String, Object>> openAlloy,
																List<Map<String, Object>> avgRateListForPreRecValuation) {
		// Runs receipt valuation in five passes over the same references and returns the in-memory
		// opening adjustments they make. The passes handle, in turn: receipts without an issuing
		// group; groups with a single outside issuer; issuers whose own rate is final; receipts a
		// group issued to itself; and pairs of groups that issued to each other. Later passes rely
		// on groups valued by earlier ones, so the order matters. Nothing happens without
		// references.
		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		if (tradingAcDisplayViewModelList != null) {
		// groups which has no reference
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList1 = updateValDoneFlagOfGrpsWithoutRef(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList1);
			}
		// rec valuation process for group which has only one issue reference in recRefList
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList2 = recValOfGrpsWhichHasOnlyOneRef(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList2);
			}
		// rec valuation process for groups without own receipt whose related item account group is used as issue reference in receipts
			if (recRefList != null && !recRefList.isEmpty()) {
				// Groups with no receipt of their own that are already valued issue at a final
				// rate, so the receipts they fed can be valued at it.
				for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
					if (!tradAcDisplayVM.getRecPresentFlag() && tradAcDisplayVM.isValDoneFlag()) {
						Map<String, Object> settingMap = this.getSettingOfGrp(tradAcDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
						if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") && settingMap.get("relatedItemAccGroupCode") != null && ((Integer) settingMap.get("relatedItemAccGroupCode")).intValue() > 0) {
							int itemAccGrpCode = ((Integer) settingMap.get("relatedItemAccGroupCode")).intValue();
							List<Map<String, Object>> recItemAccGrpCodeList = new ArrayList<>();
							for (Map<String, Object> map : recRefList) {
								if (itemAccGrpCode == ((Integer) map.get("issueGroupCode")).intValue()) {
									recItemAccGrpCodeList.add(map);
								}
							}
							for (Map<String, Object> map : recItemAccGrpCodeList) {
								if (reportId > 0) {
									doReceiptValution(map, recRefList, itemAccGrpCode, tradingAccountSettingsBrowse, reportId, tradAcDisplayVM.getGroupCode(),inputs,null,preIssueAdjInRecList,null,0,avgRateListForPreRecValuation);
								}else {
									List<Map<String, Object>> openingIssRefList = doReceiptValution(map, recRefList, itemAccGrpCode, tradingAccountSettingsBrowse, reportId, tradAcDisplayVM.getGroupCode(),inputs,tradingAcDisplayViewModelList,null,openAlloy,0,null);
									openingIssAdjList.addAll(openingIssRefList);
								}
							}
						}
					}
				}
			}
		// rec valuation process for groups which has same item type code or item account group code code as used in recieve
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList3 = recValProForGrpsWhichHasSameIssRefAsRec(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList3);
			}
		// rec valuation process for groups which has adjustment in each other
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList4 = recValProForGrpsWhichAreAdjInEachOther(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList4);
			}
		}
		return openingIssAdjList;
	}

	// Recomputes a trading group's average rate in the saved report as (expense amount +
	// pre-period receipts at their issue rates) / (expense weight + pre-period receipt weight -
	// own receipts). It saves the rate and may reprice the income rows. Weight 500, pre-period 50
	// and own 20 give 530, and an amount of 26500 gives 50.00. A weight not above zero gives a
	// rate of zero.
	private void reCalAvgRate(InputsForTradingAccountGenerationVm inputs, BigDecimal recQty,List<Map<String, Object>> tradingAccountSettingsBrowse,int tradGrpCode,int reportId,boolean reCalIncomeSideAmt,List<Map<String, Object>> preIssueAdjInRecList,List<Map<String, Object>> avgRateListForPreRecValuation) {
		Map<String, Object> settingMap = getSettingOfGrp(tradGrpCode, tradingAccountSettingsBrowse);
		int recItemAccGrpCode = 0;
		if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") && settingMap.get("relatedItemAccGroupCode") != null && (int) settingMap.get("relatedItemAccGroupCode") > 0) {
			recItemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
		}
		BigDecimal newAvgRate = BigDecimal.ZERO;
		int weightType = 0;
		int stkInHandAccCode = 0;
		BigDecimal recPreQty = BigDecimal.ZERO;
		BigDecimal recPreAmt = BigDecimal.ZERO;
		// Pre-period receipts are the opening adjustment maps from the in-memory pass, keyed
		// recGrpCode, issGrpCode and recQty.
		for (Map<String, Object> map : preIssueAdjInRecList) {
			if (tradGrpCode == (int)map.get("recGrpCode")) {
				Map<String, Object> issGrpSettingMap = getSettingOfGrp((int)map.get("issGrpCode"), tradingAccountSettingsBrowse);
				int issItemAccGrpCode = 0;
				if (issGrpSettingMap != null && issGrpSettingMap.containsKey("relatedItemAccGroupCode") && issGrpSettingMap.get("relatedItemAccGroupCode") != null && (int) issGrpSettingMap.get("relatedItemAccGroupCode") > 0) {
					issItemAccGrpCode = (int) issGrpSettingMap.get("relatedItemAccGroupCode");
				}
				BigDecimal avgRate = BigDecimal.ZERO;
				if(issItemAccGrpCode>0) {
					// The issue rate is the one saved by an earlier pass for this receiving and
					// issuing item group pair. Without one, the receipt adds no amount.
					for(Map<String, Object> map2 : avgRateListForPreRecValuation) {
						if(recItemAccGrpCode == (int)map2.get("recGroupCode") && issItemAccGrpCode == (int)map2.get("issueGroupCode")) {
							avgRate = new BigDecimal(map2.get("issueAvgRate").toString());
						}
					}
				}
				if(avgRate.compareTo(BigDecimal.ZERO)>0) {
					BigDecimal amount = avgRate.multiply(new BigDecimal(map.get("recQty").toString())).setScale(2, RoundingMode.HALF_EVEN);
					recPreAmt = recPreAmt.add(amount).setScale(2, RoundingMode.HALF_EVEN);
				}
				
			}
		}
		
		
		// The weight type and stock account come from the group's setting, and stay 0 without one.
		if (settingMap != null) {
			weightType = (int)settingMap.get("qtyTypeCode");
			stkInHandAccCode = (int)settingMap.get("stkInHandAcCode");
		}

		Map<String, Object> map = new HashMap<>();
		map.put("wtType", weightType);
		map.put("locationCode", inputs.getLocationCode());
		map.put("stkInHandAccCode", stkInHandAccCode);
		
		Map<String, Object> expAmtAndWtTotal = tradAccCrudOperService.getExpAmtAndWtTotalOfGroup(reportId, tradGrpCode);
		BigDecimal totalQty = BigDecimal.ZERO;
		BigDecimal totalAmt = BigDecimal.ZERO;
		if(expAmtAndWtTotal!=null) {
			totalQty = new BigDecimal(expAmtAndWtTotal.get("wtTotal").toString()).setScale(3, RoundingMode.HALF_EVEN);
			totalAmt = new BigDecimal(expAmtAndWtTotal.get("amtTotal").toString()).setScale(2, RoundingMode.HALF_EVEN);
		}
		
		Map<String, Object> preRecWtAndAmtMap = tradAccCrudOperService.getPreRecWtAndAmt(reportId, tradGrpCode);
		if(preRecWtAndAmtMap!=null && preRecWtAndAmtMap.containsKey("weight")) {
			recPreQty = new BigDecimal(preRecWtAndAmtMap.get("weight").toString()).setScale(3, RoundingMode.HALF_EVEN);
		}
		
		totalQty = totalQty.add(recPreQty).setScale(3, RoundingMode.HALF_EVEN);
		totalAmt = totalAmt.add(recPreAmt).setScale(2, RoundingMode.HALF_EVEN);
		
		// Own receipts are taken out, so stock the group issued to itself is not counted twice.
		totalQty = totalQty.subtract(recQty);
		if (totalQty.compareTo(BigDecimal.ZERO) > 0) {
			newAvgRate = totalAmt.divide(totalQty, 2, RoundingMode.HALF_EVEN);
		}

		tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradGrpCode, newAvgRate);
		if(reCalIncomeSideAmt) {
			tradAccCrudOperService.updateIncomeListAmtByNewAvgRate(reportId, tradGrpCode,newAvgRate);
		}
	}
	
	// Returns, for the in-memory row of a trading group, whether it is valued, its total weight
	// for the setting's weight type and its purRateForOpe. A missing group gives false, zero and
	// zero, and the map is never null.
	private Map<String, Object> getValDoneFlag(List<TradingAcDisplayViewModel> calculatedOpeningAmtWt, int tradGrpCode,Map<String, Object> groupSettingMap) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		boolean valDoneFlagOfRecGrp = false;
		BigDecimal wt = BigDecimal.ZERO;
		BigDecimal avgRate = BigDecimal.ZERO;
		for(TradingAcDisplayViewModel tradAcDisplayVM : calculatedOpeningAmtWt) {
			if(tradGrpCode == tradAcDisplayVM.getGroupCode()) {
				valDoneFlagOfRecGrp = tradAcDisplayVM.isValDoneFlag();
				int wtType = 0;
				if(groupSettingMap!=null && groupSettingMap.size()>0) {
					wtType = Integer.parseInt(groupSettingMap.get("qtyTypeCode").toString());
				}
				if(wtType == 1) {
					wt = tradAcDisplayVM.getPcsTotal();
				}else if(wtType == 2) {
					wt = tradAcDisplayVM.getGrWtTotal();
				}else if(wtType == 3) {
					wt = tradAcDisplayVM.getNetWtTotal();
				}else if(wtType == 4) {
					wt = tradAcDisplayVM.getFineWtTotal();
				}
				
				avgRate = tradAcDisplayVM.getPurRateForOpe();
				
			}
		}
		resultMap.put("valDoneFlagOfRecGrp", valDoneFlagOfRecGrp);
		resultMap.put("weight", wt);
		resultMap.put("avgRate", avgRate);
		return resultMap;
	}
	
	// Returns the trading group of a setting already linked to the item accounting group, or 0
	// when there is none or the code is not above zero. setMaxResults(1) keeps the lookup to one
	// row when several settings share the link.
	public int checkItemAccGrpAlreadySetAgainstGrp(int itemAccGrpCode) {
		int tradGrpCode =0;
		if(itemAccGrpCode>0) {
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			String queryString = "SELECT COALESCE(tradingAccGroupCode,0) as tradGrpCode  FROM TradingAccountSettings "
					+ " Where relatedItemAccGroupCode=:relatedItemAccGroupCode AND compCode=:compCode  and tenantCode=:tenantCode ";
			Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("relatedItemAccGroupCode", itemAccGrpCode);
			hqlQuery.setMaxResults(1);
			Object obj = hqlQuery.uniqueResult();
			if (obj != null) {
				tradGrpCode = (int)hqlQuery.uniqueResult();
			}
		}
		return tradGrpCode;
	}
	
	// Entry point that decides how many passes of fillMainStructureOfTradingAccount a request
	// needs. Amount-only reports, and all-location reports from the year start, need one. Location
	// reports first need an all-location pass, whose rates are saved under the negative report id.
	// Reports starting after the year start need a pass from the year start, whose receipt issue
	// rates feed the final pass. Passes share one report id, the data of each is deleted before
	// the next, and inputs is changed in between and restored before the last pass.
	@Override
	@SuppressWarnings("all")
	@Transactional(value = "transactionManagerForAccount", 
			propagation = Propagation.REQUIRED, 
			rollbackFor = Exception.class, readOnly = false)
	public List<TradingAcDisplayViewModel> getTradingAccountData(InputsForTradingAccountGenerationVm inputs) {
		List<TradingAcDisplayViewModel> tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
	    TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
	    LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();
	    Map<String, Object> resultMap = null;
	    if(inputs.getShowWtWiseTrad() == 1) {
	    	if(companyFinancialYearFromDate.isEqual(inputs.getFromDate())) {
	    		// For a location report from the year start, an all-location pass runs first and
	    		// its group rates are saved under the negative report id; the location pass then
	    		// reads them.
	    		if(inputs.getLocationCode()>0) {
	    			int reportId = 0;
	    			int locationCode = inputs.getLocationCode();
	    			inputs.setLocationCode(0);
	    			Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, 0, null, null);
	    			if(resultMap1 != null) {
	    				reportId = (int) resultMap1.get("reportId");
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
	    			}
	    			if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
	    				tradAccCrudOperService.saveTradGroupAvgRateDetails(-reportId, tradingAcDisplayVMList);
	    			}
	    			
	    			// Deleting the report data does not free the id, and the second pass is given
	    			// the same id.
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			inputs.setLocationCode(locationCode);
	    			Map<String, Object> resultMap2 = fillMainStructureOfTradingAccount(inputs, reportId, null, null);
	    			if(resultMap2 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap2.get("tradingAcDisplayViewModelList");
	    			}
	    		}else {
	    			Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, 0, null, null);
	    			if(resultMap1 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
					}
	    		}
	    	}else {
	   			// For a location report after the year start there are four passes: all locations
	   			// from the year start, all locations for the period, the location from the year
	   			// start, and the location for the period.
	   			if(inputs.getLocationCode()>0) {
	   				int reportId = 0;
	    			LocalDate fromDate = inputs.getFromDate();
	    			int locationCode = inputs.getLocationCode();
	    			inputs.setLocationCode(0);
	    			inputs.setFromDate(companyFinancialYearFromDate);
	    			List<Map<String, Object>> openingAvgRateList = new ArrayList<Map<String,Object>>();
	    			
	    			Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, reportId, null, null);
	    			if(resultMap1 != null) {
	    				reportId = (int) resultMap1.get("reportId");
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
	    			}
	    			if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
	    				tradAccCrudOperService.saveTradGroupAvgRateDetails(-reportId, tradingAcDisplayVMList);
	    			}
	    			
	    			// Issue rates of the all-location year pass price the pre-period receipts of
	    			// the next pass.
	    			List<Map<String, Object>> avgRateListForPreRecValAllBranch = tradAccCrudOperService.getAvgRateForPreRecValuation(reportId);
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			
	    			inputs.setFromDate(fromDate);
	    			Map<String, Object> resultMap2 = fillMainStructureOfTradingAccount(inputs, reportId, avgRateListForPreRecValAllBranch, null);
	    			if(resultMap2 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap2.get("tradingAcDisplayViewModelList");
	    			}
	    			
	    			// Average rate of the opening stock per group, derived from the quantity matching the group's weight type
	    			if(tradingAcDisplayVMList!=null && !tradingAcDisplayVMList.isEmpty()) {
	    				// Opening rate per group = opening stock amount / its quantity for the
	    				// group's weight type, so 6000 on 120 gives 50.00. A group with no
	    				// positive quantity gets zero.
	    				for(TradingAcDisplayViewModel map : tradingAcDisplayVMList) {
	    					if(map.getExpensesList()!=null) {
	    						BigDecimal avgRate = BigDecimal.ZERO;
	    						for(AccountBalancesViewModel map1 : map.getExpensesList()) {
	    							if(map1.getAccountName().equalsIgnoreCase("Opening Stock")) {
	    								if(map.getWtType()==1) {
	    									if(map1.getQty1().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty1(), 2, RoundingMode.HALF_EVEN);
	    									}
	    									
	    								}else if(map.getWtType()==2) {
	    									if(map1.getQty2().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty2(), 2, RoundingMode.HALF_EVEN);
	    									}
	    								}else if(map.getWtType()==3) {
	    									if(map1.getQty3().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty3(), 2, RoundingMode.HALF_EVEN);
	    									}
	    								}else if(map.getWtType()==4) {
	    									if(map1.getQty4().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty4(), 2, RoundingMode.HALF_EVEN);
												}
	    								}
	    							}
	    						}
	    						Map<String, Object> tempMap = new HashMap<String, Object>();
	    						tempMap.put("groupCode", map.getGroupCode());
	    						tempMap.put("preAvgRate", avgRate);
	    						openingAvgRateList.add(tempMap);
	    					}
	    				}
	    			}
	    			
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			inputs.setFromDate(companyFinancialYearFromDate);
	    			inputs.setLocationCode(locationCode);
	    			
	    			// This is the location pass from the year start, and its rates are saved under
	    			// the positive id for the last pass.
	    			Map<String, Object> resultMap3 = fillMainStructureOfTradingAccount(inputs, reportId, null, null);
	    			if(resultMap3 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap3.get("tradingAcDisplayViewModelList");
	    			}
	    			
	    			
	    			if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
	    				tradAccCrudOperService.saveTradGroupAvgRateDetails(reportId, tradingAcDisplayVMList);
	    			}
	    			
	    			List<Map<String, Object>> avgRateListForPreRecValuation = tradAccCrudOperService.getAvgRateForPreRecValuation(reportId);
	    			
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			
	    			inputs.setFromDate(fromDate);
	    			// The last pass uses the location's year issue rates and the all-location
	    			// opening rates.
	    			Map<String, Object> resultMap4 = fillMainStructureOfTradingAccount(inputs, reportId, avgRateListForPreRecValuation, openingAvgRateList);
	    			if(resultMap4 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap4.get("tradingAcDisplayViewModelList");
	    			}
				}else {
		    		// For all locations after the year start, a pass from the year start gives
		    		// issue rates for the period pass.
		    		int reportId = 0;
					LocalDate fromDate = inputs.getFromDate();
					inputs.setFromDate(companyFinancialYearFromDate);
					
					Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, 0, null, null);
					if(resultMap1 != null) {
						 reportId = (int) resultMap1.get("reportId");
						tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
					}
					if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
						tradAccCrudOperService.saveTradGroupAvgRateDetails(reportId, tradingAcDisplayVMList);
					}
					
					List<Map<String, Object>> avgRateListForPreRecValuation = tradAccCrudOperService.getAvgRateForPreRecValuation(reportId);
					
					tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
					tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
					inputs.setFromDate(fromDate);
					Map<String, Object> resultMap2 = fillMainStructureOfTradingAccount(inputs, reportId, avgRateListForPreRecValuation,null);
					
					if(resultMap2 != null) {
						tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap2.get("tradingAcDisplayViewModelList");
					}

				}
	    	}
	    }else {
	    	// Amount-only reports need a single pass with no report id.
	    	resultMap = fillMainStructureOfTradingAccount(inputs, 0, null, null);
			if(resultMap != null) {
				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap.get("tradingAcDisplayViewModelList");
			}
	    }
	    return tradingAcDisplayVMList;
	}

	// Returns the first setting for the trading group, which is the newest by the browse order, or
	// null. The code in each map is cast, so it must be an Integer.
	private Map<String, Object> getSettingOfGrp(int tradGrpCode,List<Map<String, Object>> tradingAccountSettingsBrowse) {
		Map<String, Object> settingMap = tradingAccountSettingsBrowse.stream()
				.filter(m -> (int)m.get("tradingAccGroupCode") == tradGrpCode)
				.findFirst().orElse(null);
		return settingMap;
	}

	// Values the receipts that have no issuing group (issue code 0), with no trading group to
	// price them against.
	private List<Map<String, Object>> updateValDoneFlagOfGrpsWithoutRef(int reportId, List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,List<Map<String, Object>> tradingAccountSettingsBrowse,List<Map<String, Object>> recRefList,InputsForTradingAccountGenerationVm inputs,List<Map<String, Object>> preIssueAdjInRecList,List<Map<String, Object>> openAlloy,List<Map<String, Object>> avgRateListForPreRecValuation) {
		List<Map<String, Object>> openingIssAdjList = new ArrayList<Map<String,Object>>();
		List<Map<String, Object>> recItemAccGrpCodeList1 = new ArrayList<Map<String,Object>>();
		int itemAccGrpCode1 = 0;
		for(Map<String, Object> map : recRefList) {
			if(itemAccGrpCode1 == (int)map.get("issueGroupCode")) {
				recItemAccGrpCodeList1.add(map);
			}
		}
		
		for(Map<String, Object> map3 : recItemAccGrpCodeList1) {
			if(reportId>0) {
				doReceiptValution(map3, recRefList, itemAccGrpCode1, tradingAccountSettingsBrowse, reportId, 0, inputs, null,preIssueAdjInRecList,null,0,avgRateListForPreRecValuation);
			}else {
				List<Map<String, Object>> openingIssRefList = doReceiptValution(map3, recRefList, itemAccGrpCode1, tradingAccountSettingsBrowse, reportId, 0, inputs, tradingAcDisplayViewModelList,null,openAlloy,0,null);
				openingIssAdjList.addAll(openingIssRefList);
			}
		}
		return openingIssAdjList; 
	}

	/***** This will do the receipt valuation of the groups whose receipts use only one issue ref *******/
	private List<Map<String, Object>> recValOfGrpsWhichHasOnlyOneRef(int reportId,
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
			List<Map<String, Object>> tradingAccountSettingsBrowse, 
			List<Map<String, Object>> recRefList,
			InputsForTradingAccountGenerationVm inputs,
			List<Map<String, Object>> preIssueAdjInRecList,
			List<Map<String, Object>> openAlloy,
			List<Map<String, Object>> avgRateListForPreRecValuation) {
		// For each group linked to an item accounting group, counts its receipts from other
		// issuing groups. With exactly one, the group's receipts that have an issuing group are
		// valued once the issuer is valued. An issuer with no trading group ends this at once: the
		// saved receipt amount is set to zero, or in memory the group is marked valued.
		int i = 0;
		boolean recGrpValDoneFlag = false;
		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		for(TradingAcDisplayViewModel tradAcVM : tradingAcDisplayViewModelList) {
			i = 0;
			Map<String, Object> settingMap;
			//fetching the setting of the group from the list of the settings
			settingMap =  getSettingOfGrp(tradAcVM.getGroupCode(), tradingAccountSettingsBrowse);
			int itemAccGrpCode = 0;
			recGrpValDoneFlag = false;
			if(settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") 
					&& settingMap.get("relatedItemAccGroupCode") != null
					&&(int) settingMap.get("relatedItemAccGroupCode") > 0) {
				itemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
			}
			if(itemAccGrpCode > 0) {
				//here calculating how many times this avg ref is used for the receipt
				for(Map<String, Object> map : recRefList) {
					// For example, receipts from groups 7 and 9 count 2 and are left for later
					// passes, while receipts only from 7 count 1. Receipts from the group itself
					// are not counted.
					if(itemAccGrpCode == (int) map.get("recGroupCode") && itemAccGrpCode != (int) map.get("issueGroupCode") 
							&& (int) map.get("issueGroupCode") > 0) {
						i = i + 1;
					}
				}
				//if used only once then this can be considered for the avg rate revaluation for the receipt
				if(i == 1) {
					for(Map<String, Object> map : recRefList) {
						if(itemAccGrpCode == (int) map.get("recGroupCode") && (int) map.get("issueGroupCode") > 0) {
							// check the val done flag of the group which is used in the pending rec
							if(reportId > 0) {
								recGrpValDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, 
										tradAcVM.getGroupCode());
							} else {
								Map<String, Object> groupInfo = 
										getValDoneFlag(tradingAcDisplayViewModelList, tradAcVM.getGroupCode(), settingMap);
								if(groupInfo != null) {
									recGrpValDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
								}
							}
							if(recGrpValDoneFlag == false) {
								//finding the settings of the issue grp
								final Map<String, Object> m = map;
								final List<Map<String, Object>> tempSettingsList = tradingAccountSettingsBrowse;  
								Map<String, Object> issSettingMap =  tempSettingsList.stream().filter(
										e -> (int) e.get("relatedItemAccGroupCode") == (int) m.get("issueGroupCode")).findFirst().orElse(null);
								int issTradGrpCode = 0;
								if(issSettingMap != null) {
									issTradGrpCode = (int) issSettingMap.get("tradingAccGroupCode");
								}
								// In saved mode the valued flag of the issuer is read from the
								// report tables.
								if(reportId > 0) {
									boolean valDoneFlag = false;
									if(issTradGrpCode > 0) {
										valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, issTradGrpCode);
									} else {
										// setting the received val in the receipt dtl table
										tradAccCrudOperService.updateAmtOfRecInTable(reportId, 
												tradAcVM.getGroupCode(), BigDecimal.ZERO, false, true);
									}
									if(valDoneFlag) {
										// re valuation of the receipt
										doReceiptValution(map,
												recRefList,
												(int) map.get("issueGroupCode"),
												tradingAccountSettingsBrowse,
												reportId,
												issTradGrpCode,
												inputs,
												null,
												preIssueAdjInRecList, 
												null, 0, 
												avgRateListForPreRecValuation);
									}
								} else{
									boolean valDoneFlag = false;
									if(issTradGrpCode > 0) {
										Map<String, Object> groupInfo = 
												getValDoneFlag(tradingAcDisplayViewModelList, issTradGrpCode, issSettingMap);
										if(groupInfo != null) {
											valDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
										}
									} else {
										// marking the group as valued
										tradAcVM.setValDoneFlag(true);
									}
									
									if(valDoneFlag) {
										// re valuation of the receipt
										List<Map<String, Object>> openingIssRefList = 
												doReceiptValution(map,
														recRefList,
														(int) map.get("issueGroupCode"),
														tradingAccountSettingsBrowse,
														reportId,
														issTradGrpCode,
														inputs,
														tradingAcDisplayViewModelList,
														null,
														openAlloy, 0, null);
										openingIssAdjList.addAll(openingIssRefList);
									}
								}
							}
						}
					}
				}
			}
		}
		return openingIssAdjList;
	}
	
	/***** This will do the revaluation of the group which has same issue and receipt ref *******/
	private List<Map<String, Object>> recValProForGrpsWhichHasSameIssRefAsRec(int reportId,
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
			List<Map<String, Object>> tradingAccountSettingsBrowse, 
			List<Map<String, Object>> recRefList,
			InputsForTradingAccountGenerationVm inputs,
			List<Map<String, Object>> preIssueAdjInRecList,
			List<Map<String, Object>> openAlloy,
			List<Map<String, Object>> avgRateListForPreRecValuation) {
		// Values receipts a group issued to itself, at the group's own average rate. Saved mode
		// adds the amount to the "Gold Smith Rec" row and recomputes the rate. In memory it adds
		// the amount to total expenses, folds all the group's receipts into the weight and
		// rescales the total.
		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		for(TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
			//fetching the setting of the group from the list of the settings
			Map<String, Object> settingMap = getSettingOfGrp(tradAcDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
			String takeAlloy = "NO";
			if(settingMap != null) {
				if(settingMap.containsKey("takeAlloyInSmithIssue")) {
					takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
				}
				if(settingMap.containsKey("relatedItemAccGroupCode") 
						&& settingMap.get("relatedItemAccGroupCode") != null
						&& (int) settingMap.get("relatedItemAccGroupCode") > 0) {
					int itemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
					BigDecimal recQty = BigDecimal.ZERO;
					//here summing the received qty of all the receipts of this group
					for(Map<String, Object> map : recRefList) {
						if(itemAccGrpCode == (int) map.get("recGroupCode")) {
							recQty = recQty.add(new BigDecimal(map.get("recQty").toString()));
						}
					}
					for(Map<String, Object> map : recRefList) {
						if(itemAccGrpCode == (int) map.get("recGroupCode") && itemAccGrpCode == (int) map.get("issueGroupCode")) {
							BigDecimal qty =  new BigDecimal(map.get("recQty").toString());
							BigDecimal rate = BigDecimal.ZERO;
							BigDecimal weight = BigDecimal.ZERO;
							if(reportId > 0) {
								rate = tradAccCrudOperService.getAvgRateOfGrp(reportId, tradAcDisplayVM.getGroupCode());
							} else {
								Map<String, Object> groupInfo = 
										getValDoneFlag(tradingAcDisplayViewModelList, tradAcDisplayVM.getGroupCode(), settingMap);
								if(groupInfo != null) {
									weight = new BigDecimal( groupInfo.get("weight").toString());
									rate = new BigDecimal( groupInfo.get("avgRate").toString());
								}
							}
							BigDecimal recAmtOfGrp = BigDecimal.ZERO;
							// 10 received at 45.00 gives 450.00, and a zero amount changes
							// nothing.
							recAmtOfGrp = qty.multiply(rate).setScale(2, RoundingMode.HALF_EVEN);
							BigDecimal amount = BigDecimal.ZERO;
							if(recAmtOfGrp.compareTo(BigDecimal.ZERO) != 0) {
								if(reportId > 0) { // for saved report
									if(tradAcDisplayVM.getExpensesList() != null) {
										for(AccountBalancesViewModel map2 : tradAcDisplayVM.getExpensesList()) {
											if(map2.getAccountName().equalsIgnoreCase("Gold Smith Rec")) {
												amount =  tradAccCrudOperService.getAmtOfRec(reportId, tradAcDisplayVM.getGroupCode());
												amount = amount.add(recAmtOfGrp);
												amount = amount.setScale(2, RoundingMode.HALF_EVEN);
												tradAccCrudOperService.updateAmtOfRecInTable(reportId, 
														tradAcDisplayVM.getGroupCode(), amount, true, false);
												// here updating the avg rate for the pending rec which is used as a ref
												tradAccCrudOperService.updateIssueAvgRateInTable(reportId, 
														itemAccGrpCode, itemAccGrpCode, rate);
											}
										}
										// re calculating the avg rate for the group which has same receipt ref
										reCalAvgRate(inputs,
												BigDecimal.ZERO,
												tradingAccountSettingsBrowse,
												tradAcDisplayVM.getGroupCode(),
												reportId, true, preIssueAdjInRecList, avgRateListForPreRecValuation);
									}
								} else {
									BigDecimal opnAlloyWt = BigDecimal.ZERO;
									if(takeAlloy.equalsIgnoreCase("YES")) {
										for(Map<String, Object> map1 : openAlloy) {
											if((int) map1.get("accGroupCode") == itemAccGrpCode 
													&& map1.get("opeAlloy")!= null) {
												opnAlloyWt = new BigDecimal(map1.get("opeAlloy").toString());
											}
										}
									}
									// In memory, the weight plus all receipts of the group, plus
									// the opening alloy when taken, divides the new amount.
									BigDecimal newWeight = weight.add(recQty).setScale(3, RoundingMode.HALF_EVEN);
									if(takeAlloy.equalsIgnoreCase("YES")) {
										newWeight = newWeight.add(opnAlloyWt).setScale(3, RoundingMode.HALF_EVEN);
									}
									
									BigDecimal newAmt = tradAcDisplayVM.getTotalExpences()
                                            .setScale(3, RoundingMode.HALF_EVEN)
                                            .add(recAmtOfGrp)
                                            .setScale(2, RoundingMode.HALF_EVEN);
									rate = newAmt.divide(newWeight, 2, RoundingMode.HALF_EVEN);
									BigDecimal oldTotalWt = BigDecimal.ZERO;
									if(tradAcDisplayVM.getPurRateForOpe().compareTo(BigDecimal.ZERO) > 0) {
										oldTotalWt = tradAcDisplayVM.getTotal().setScale(2, RoundingMode.HALF_EVEN)
											.divide(tradAcDisplayVM.getPurRateForOpe(), 2, RoundingMode.HALF_EVEN);
									}
									tradAcDisplayVM.setTotal(oldTotalWt.multiply(rate).setScale(2, RoundingMode.HALF_EVEN));
									
									tradAcDisplayVM.setTotalExpences(
												tradAcDisplayVM.getTotalExpences().setScale(3, RoundingMode.HALF_EVEN)
												.add(recAmtOfGrp).setScale(2, RoundingMode.HALF_EVEN));
									tradAcDisplayVM.setOpenRecQty(recQty);
									tradAcDisplayVM.setPurRateForOpe(rate);
									Map<String, Object> openIssRefMap = new HashMap<>();
									openIssRefMap.put("recGrpCode", tradAcDisplayVM.getGroupCode());
									openIssRefMap.put("recQty", qty);
									openIssRefMap.put("issGrpCode", tradAcDisplayVM.getGroupCode());
									openingIssAdjList.add(openIssRefMap);
								}
							}
						}
					}
				}
			}
		}
		return openingIssAdjList;
	}

	private List<Map<String, Object>> recValProForGrpsWhichAreAdjInEachOther(int reportId, List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList, List<Map<String, Object>> tradingAccountSettingsBrowse
			, List<Map<String, Object>> recRefList, InputsForTradingAccountGenerationVm inputs, List<Map<String, Object>> preIssueAdjInRecList
			, List<Map<String, Object>> openAlloy,List<Map<String, Object>> avgRateListForPreRecValuation) {
		
		// Handles groups that received from each other. It first values each such group's receipts
		// from third groups whose rate is final. It then breaks each pair: the side that received
		// more is priced at its own rate and the other side is valued from it. Equal quantities
		// leave the pair as it is.
		List<Map<String, Object>> openingIssAdjList = new ArrayList<Map<String, Object>>();
		List<Integer> recGroupCodeList = new ArrayList<Integer>();
		for(Map<String, Object> map : recRefList) {
			if(map.containsKey("recGroupCode")) {
				recGroupCodeList.add((int)map.get("recGroupCode"));
			}
		}
		List<Integer> newRecGroupCodeList = new ArrayList<>(new HashSet<>(recGroupCodeList));
		// locate the groups which are adjacent with each other
		List<Map<String, Object>> grpAdjInEachOtherList = new ArrayList<Map<String, Object>>();
		// Each pair is recorded in both directions, and once for each matching reference.
		for(int recGroupCode : newRecGroupCodeList) {
			for(Map<String, Object> map : recRefList) {
				if(recGroupCode == (int)map.get("recGroupCode")) {
					int issGrpCode1 = (int) map.get("issueGroupCode");
					if(issGrpCode1 > 0) {
						for(Map<String, Object> map1 : recRefList) {
							if(issGrpCode1 == (int)map1.get("recGroupCode")) {
								int issGrpCode2 = (int)map1.get("issueGroupCode");
								if(recGroupCode == issGrpCode2) {
									Map<String, Object> t1 = new HashMap<String,Object>();
									t1.put("itemAccGrpCode", recGroupCode);
									t1.put("oppItemAccGrpCode", issGrpCode1);
									Map<String, Object> t2 = new HashMap<String,Object>();
									t2.put("itemAccGrpCode", issGrpCode1);
									t2.put("oppItemAccGrpCode", recGroupCode);
									grpAdjInEachOtherList.add(t1);
									grpAdjInEachOtherList.add(t2);
								}
							}
						}
					}
				}
			}
		}
		// value the other receipts of the groups that are adjacent to each other
		for(Map<String, Object> map : grpAdjInEachOtherList) {
			Map<String, Object> settingMap =tradingAccountSettingsBrowse.stream()
	                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map.get("itemAccGrpCode")))
	                .findFirst()
	                .orElse(null);
			int recTradGrpCode = 0;
	        boolean valDoneFlag = false;
	        if(settingMap != null && settingMap.containsKey("tradingAccGroupCode")) {
	        	recTradGrpCode = (int)settingMap.get("tradingAccGroupCode");
	        }
	        if(reportId > 0) {
	        	valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, recTradGrpCode);
	        }else {
	        	Map<String,Object> groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, recTradGrpCode, settingMap);
	        	if(groupInfo != null) {
	        		valDoneFlag = (boolean)groupInfo.get("valDoneFlagOfRecGrp");
	        	}
	        }
	        // The opposite group is passed as the one to skip, so the pair's receipts from each
	        // other stay out of this step.
	        if(!valDoneFlag) {
	        	for(Map<String, Object> map1 : recRefList) {
		        	if(((int) map.get("itemAccGrpCode")) ==((int) map1.get("recGroupCode"))) {
			        	if(((int) map.get("oppItemAccGrpCode")) != ((int) map1.get("issueGroupCode"))) {
			        		int issueTradGrpCode = 0;
					        boolean valDoneFlagOfIssGrp = false;
					        //get settings of issue group
					        Map<String, Object> settingMap1 =tradingAccountSettingsBrowse.stream()
					                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map1.get("issueGroupCode")))
					                .findFirst()
					                .orElse(null);
					        if(settingMap1 != null && settingMap1.containsKey("tradingAccGroupCode")) {
					        	issueTradGrpCode = (int)settingMap1.get("tradingAccGroupCode");
					        }
					        if(reportId > 0) {
					        	if(((int) map1.get("issueGroupCode")) > 0) {
					        		valDoneFlagOfIssGrp = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, issueTradGrpCode);
					        	}else {
					        		issueTradGrpCode = 0;
					        		valDoneFlagOfIssGrp = true;
					        	}
					        }else {
					        	if(((int) map1.get("issueGroupCode")) > 0) {
					        		Map<String,Object> groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, issueTradGrpCode, settingMap1);
						        	if(groupInfo != null) {
						        		valDoneFlagOfIssGrp = (boolean)groupInfo.get("valDoneFlagOfRecGrp");
						        	}
						        }else {
						        	issueTradGrpCode = 0;
					        		valDoneFlagOfIssGrp = true;
						        }
					        }
					        // Receipts with no issuing group count as ready, with no trading group
					        // to price them.
					        if(valDoneFlagOfIssGrp) {
					        	if(reportId > 0) {
					        		doReceiptValution(map1, recRefList, (int)map1.get("issueGroupCode"), tradingAccountSettingsBrowse, reportId, issueTradGrpCode, inputs, null, preIssueAdjInRecList, null, (int)map.get("oppItemAccGrpCode"),avgRateListForPreRecValuation);
									}else {
										List<Map<String, Object>> openIssRefList = doReceiptValution(map1, recRefList, (int)map1.get("issueGroupCode"), tradingAccountSettingsBrowse, 0, issueTradGrpCode, inputs, tradingAcDisplayViewModelList, null, openAlloy, (int)map.get("oppItemAccGrpCode"),null);
										openingIssAdjList.addAll(openIssRefList);
									}
					        }
			        	}
		        	}
		        	
		        }
	        }
		}
		//start valuation of recGroupCode and issueGroupCode
		List<Integer> valDoneGroupCodeList = new ArrayList<Integer>();
		for(int recGroupCode : newRecGroupCodeList) {
			//check whether range which has rec group code and issue group code it is valuated
			boolean existsInList = valDoneGroupCodeList.contains(recGroupCode);
			if(!existsInList){
				for(Map<String, Object> map : recRefList) {
					if(recGroupCode == (int)map.get("recGroupCode")) {
						int issGrpCode1 = (int) map.get("issueGroupCode");
						if(issGrpCode1 > 0) {
							for(Map<String, Object> map1 : recRefList) {
								if(issGrpCode1 == (int)map1.get("recGroupCode")) {
									int issGrpCode2 = (int)map1.get("issueGroupCode");
									if(recGroupCode == issGrpCode2) {
										//do logic to know rec group qty is greater than issue group code
										BigDecimal recQty1 = new BigDecimal(map.get("recQty").toString());
										BigDecimal recQty2 = new BigDecimal(map1.get("recQty").toString());
										// For example, A received 30 from B and B received 10 from
										// A. Since 30 > 10, A's receipt is priced at A's rate
										// first, and then B's receipt from A is valued.
										if(recQty1.compareTo(recQty2) > 0) {
											int recTradGrpCode = 0;
											String takeAlloy = "NO";
											BigDecimal recAmtOfGrp = BigDecimal.ZERO;
											BigDecimal weight = BigDecimal.ZERO;
											BigDecimal rate = BigDecimal.ZERO;
											Map<String, Object> settingMap =tradingAccountSettingsBrowse.stream()
									                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map.get("recGroupCode")))
									                .findFirst()
									                .orElse(null);
											if(settingMap != null) {
												recTradGrpCode = (int)settingMap.get("tradingAccGroupCode");
												takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
											}
											BigDecimal qty = new BigDecimal(map.get("recQty").toString());
											if(reportId > 0) {
												rate = tradAccCrudOperService.getAvgRateOfGrp(reportId,recTradGrpCode);
												//multiple weight with avgRate
												recAmtOfGrp = qty.multiply(rate)
														.setScale(2,RoundingMode.HALF_EVEN);
												BigDecimal amount = tradAccCrudOperService.getAmtOfRec(reportId,recTradGrpCode);
												amount = amount.add(recAmtOfGrp).setScale(2, RoundingMode.HALF_EVEN);
												//update amount of above details in opening rec of trading tab
												tradAccCrudOperService.updateAmtOfRecInTable(reportId,recTradGrpCode,amount,true,true);
												//update avg rate as issue rate of smith issue
												tradAccCrudOperService.updateIssueAvgRateInTable(reportId,(int)map.get("recGroupCode"),(int)map.get("issueGroupCode"), rate);
												reCalAvgRate(inputs, BigDecimal.ZERO, tradingAccountSettingsBrowse, recTradGrpCode, reportId, true, preIssueAdjInRecList,avgRateListForPreRecValuation);
												//shift to issue sheet details if we have issue sheet and its qty to opening stock
												doReceiptValution(map1, recRefList, (int)map1.get("issueGroupCode"), tradingAccountSettingsBrowse, reportId, recTradGrpCode, inputs, null, preIssueAdjInRecList, null, (int)map.get("recGroupCode"),avgRateListForPreRecValuation);
												// Codes put on this list are passed over when their
												// turn comes in the outer loop.
												valDoneGroupCodeList.add((int)map1.get("recGroupCode"));
												valDoneGroupCodeList.add((int)map.get("recGroupCode"));
											}else {
												Map<String,Object> groupInfo;
												groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, recTradGrpCode, settingMap);
												if(groupInfo != null) {
									        		weight = new BigDecimal(groupInfo.get("weight").toString());
									        		rate = new BigDecimal(groupInfo.get("avgRate").toString());
									        	}
												//find opening stock alloy for recGroupCode
												BigDecimal opnAlloyWt = BigDecimal.ZERO;
												if(takeAlloy.equalsIgnoreCase("YES")) {
													for(Map<String, Object> map2 : openAlloy) {
														if(((int) map2.get("accGroupCode")) == ((int) map.get("recGroupCode"))) {
															if(map2.get("opeAlloy") != null) {
																opnAlloyWt = new BigDecimal(map2.get("opeAlloy").toString());
															}
													    }
												    }
												}
												//take reference of rec sheet
												BigDecimal recQty = BigDecimal.ZERO; 
												for(Map<String, Object> map3 : recRefList) {
													if(((int) map.get("recGroupCode")) == ((int) map3.get("recGroupCode"))){
														recQty = recQty.add(new BigDecimal(map3.get("recQty").toString()));
													}
												}
												BigDecimal newWeight = weight.add(recQty).setScale(3,RoundingMode.HALF_EVEN);
												if(takeAlloy.equalsIgnoreCase("YES")) {
													newWeight = newWeight.add(opnAlloyWt).setScale(3,RoundingMode.HALF_EVEN);
												}
												TradingAcDisplayViewModel tradAcDisplayVM = new TradingAcDisplayViewModel();
												for(TradingAcDisplayViewModel map2 : tradingAcDisplayViewModelList) {
													if(map2.getGroupCode() == recTradGrpCode) {
														tradAcDisplayVM = map2;
													}
												}
												//change avg rate of issue sheet to recGroupCode after adding qty and rate
												BigDecimal newAmt = tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN).add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN);
												rate = newAmt.divide(newWeight,2,RoundingMode.HALF_EVEN);
												
												BigDecimal oldTotalWt = BigDecimal.ZERO;
												if(tradAcDisplayVM.getPurRateForOpe().compareTo(BigDecimal.ZERO) > 0) {
													oldTotalWt = tradAcDisplayVM.getTotal()
															.setScale(2,RoundingMode.HALF_EVEN)
															.divide(tradAcDisplayVM.getPurRateForOpe(),2,RoundingMode.HALF_EVEN);
												}
												tradAcDisplayVM.setTotal(oldTotalWt.multiply(rate).setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setTotalExpences(tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN)
														.add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setOpenRecQty(recQty);
												tradAcDisplayVM.setPurRateForOpe(rate);
												Map<String, Object> openIssRefMap = new HashMap<String,Object>();
												openIssRefMap.put("recGrpCode", tradAcDisplayVM.getGroupCode());
												openIssRefMap.put("recQty", qty);
												openIssRefMap.put("issGrpCode", tradAcDisplayVM.getGroupCode());
												openingIssAdjList.add(openIssRefMap);
												valDoneGroupCodeList.add(tradAcDisplayVM.getGroupCode());
											}
											continue;
										}else if(recQty1.compareTo(recQty2) < 0) {
											int recTradGrpCode = 0;
											String takeAlloy = "NO";
											BigDecimal recAmtOfGrp = BigDecimal.ZERO;
											BigDecimal weight = BigDecimal.ZERO;
											BigDecimal rate = BigDecimal.ZERO;
											Map<String, Object> settingMap =tradingAccountSettingsBrowse.stream()
									                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map1.get("recGroupCode")))
									                .findFirst()
									                .orElse(null);
											if(settingMap != null) {
												recTradGrpCode = (int)settingMap.get("tradingAccGroupCode");
												takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
											}
											BigDecimal qty = new BigDecimal(map1.get("recQty").toString());
											//multiple weight with avgRate
											if(reportId > 0) {
												rate = tradAccCrudOperService.getAvgRateOfGrp(reportId,recTradGrpCode);
												recAmtOfGrp = qty.multiply(rate)
														.setScale(2,RoundingMode.HALF_EVEN);
												BigDecimal amount = tradAccCrudOperService.getAmtOfRec(reportId,recTradGrpCode);
												amount = amount.add(recAmtOfGrp).setScale(2, RoundingMode.HALF_EVEN);
												//update amount of above details in opening rec of trading tab
												tradAccCrudOperService.updateAmtOfRecInTable(reportId,recTradGrpCode,amount,true,true);
												//update avg rate as issue rate of smith issue
												tradAccCrudOperService.updateIssueAvgRateInTable(reportId,(int)map1.get("recGroupCode"),(int)map1.get("issueGroupCode"), rate);
												reCalAvgRate(inputs, BigDecimal.ZERO, tradingAccountSettingsBrowse, recTradGrpCode, reportId, true, preIssueAdjInRecList,avgRateListForPreRecValuation);
												//shift to issue sheet details if we have issue sheet and its qty to opening stock
												doReceiptValution(map, recRefList, (int)map.get("issueGroupCode"), tradingAccountSettingsBrowse, reportId, recTradGrpCode, inputs, null, preIssueAdjInRecList, null, (int)map1.get("recGroupCode"),avgRateListForPreRecValuation);
												valDoneGroupCodeList.add((int)map1.get("recGroupCode"));
												valDoneGroupCodeList.add((int)map.get("recGroupCode"));
											}else {
												Map<String,Object> groupInfo;
												groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, recTradGrpCode, settingMap);
												if(groupInfo != null) {
									        		weight = new BigDecimal(groupInfo.get("weight").toString());
									        		rate = new BigDecimal(groupInfo.get("avgRate").toString());
									        	}
												//find opening stock alloy for recGroupCode
												BigDecimal opnAlloyWt = BigDecimal.ZERO;
												if(takeAlloy.equalsIgnoreCase("YES")) {
													for(Map<String, Object> map2 : openAlloy) {
														if(((int) map2.get("accGroupCode")) == ((int) map1.get("recGroupCode"))) {
															if(map2.get("opeAlloy") != null) {
																opnAlloyWt = new BigDecimal(map2.get("opeAlloy").toString());
															}
													    }
												    }
												}
												//take reference of rec sheet
												BigDecimal recQty = BigDecimal.ZERO; 
												for(Map<String, Object> map3 : recRefList) {
													if(((int) map1.get("recGroupCode")) == ((int) map3.get("recGroupCode"))){
														recQty = recQty.add(new BigDecimal(map3.get("recQty").toString()));
													}
												}
												BigDecimal newWeight = weight.add(recQty).setScale(3,RoundingMode.HALF_EVEN);
												if(takeAlloy.equalsIgnoreCase("YES")) {
													newWeight = newWeight.add(opnAlloyWt).setScale(3,RoundingMode.HALF_EVEN);
												}
												TradingAcDisplayViewModel tradAcDisplayVM = new TradingAcDisplayViewModel();
												for(TradingAcDisplayViewModel map2 : tradingAcDisplayViewModelList) {
													if(map2.getGroupCode() == recTradGrpCode) {
														tradAcDisplayVM = map2;
													}
												}
												recAmtOfGrp  = qty.multiply(rate)
														.setScale(2,RoundingMode.HALF_EVEN);
												//change avg rate of issue sheet to recGroupCode after adding qty and rate
												BigDecimal newAmt = tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN).add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN);
												rate = newAmt.divide(newWeight,2,RoundingMode.HALF_EVEN);
												BigDecimal oldTotalWt = BigDecimal.ZERO;
												if(tradAcDisplayVM.getPurRateForOpe().compareTo(BigDecimal.ZERO) > 0) {
													oldTotalWt = tradAcDisplayVM.getTotal()
															.setScale(2,RoundingMode.HALF_EVEN)
															.divide(tradAcDisplayVM.getPurRateForOpe(),2,RoundingMode.HALF_EVEN);
												}
												tradAcDisplayVM.setTotal(oldTotalWt.multiply(rate).setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setTotalExpences(tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN)
														.add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setOpenRecQty(recQty);
												tradAcDisplayVM.setPurRateForOpe(rate);
												Map<String, Object> openIssRefMap = new HashMap<String,Object>();
												openIssRefMap.put("recGrpCode", tradAcDisplayVM.getGroupCode());
												openIssRefMap.put("recQty", qty);
												openIssRefMap.put("issGrpCode", tradAcDisplayVM.getGroupCode());
												openingIssAdjList.add(openIssRefMap);
												valDoneGroupCodeList.add(tradAcDisplayVM.getGroupCode());
											}
										}
									}
								}
							}
						}
						
					}
				}
			}
		}
		return openingIssAdjList;
	}

	// Posts the branch and period to the inventory endpoint for branch transfer and conversion
	// quantities. With no URL configured or a failed call, an empty list comes back.
	private List<Map<String, Object>> getStkTranAndConvDataFromInv(InputsForTradingAccountGenerationVm inputs) {
		String invUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_INVENTORY");
		List<Map<String, Object>> inventoryData = new ArrayList<Map<String, Object>>();
		if (invUrl != null) {
			invUrl = commonService.apiGeneration(invUrl);
			RequestData requestData = new RequestData();
			Map<String, Object> reqData = new HashMap<String, Object>();
			reqData.put("branchCode", inputs.getLocationCode());
			reqData.put("fromDate", inputs.getFromDate());
			reqData.put("toDate", inputs.getToDate());
			requestData.setParams(reqData);
			HttpEntity<RequestData> requestEntity = new HttpEntity<>(requestData);
			HttpEntity<ResponseViewModel> responseEntity = null;
			invUrl = invUrl + "/inv/getStockTranAndConvDetailsForTrading";

			try {
				responseEntity = padmRestTemplate.exchange(invUrl, HttpMethod.POST, requestEntity, ResponseViewModel.class);
			} catch (RestClientException e) {
				e.printStackTrace();
			}

			if (responseEntity != null) {
				ResponseViewModel response = responseEntity.getBody();
				if (response != null && response.getData() != null) {
					inventoryData = (List<Map<String, Object>>) response.getData();
				}
			}
		}
		return inventoryData;
	}

	// Returns the first inventory row for the item accounting group, or null when there is none.
	private Map<String, Object> filterDataOfInventory(int itemAccGrpCode, List<Map<String, Object>> invData) {
		Map<String, Object> filteredData = new HashMap<String, Object>();
		filteredData = invData.stream().filter(
				m -> (int) m.get("itemAccGrpCode") == itemAccGrpCode).findFirst().orElse(null);
		return filteredData;
	}

	// Sets the purchase rate of the weight type's column to total / closing quantity when that
	// quantity is positive, so 6000 over 120 gives 50.00. Other weight types set nothing.
	private void getOpeningPurRate(int wtType, TradingAcDisplayViewModel tradingAcStockViewModel) {
		if (wtType == 1) {
			if (tradingAcStockViewModel.getClosingPcsWt() != null && tradingAcStockViewModel.getClosingPcsWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setPcsPurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingPcsWt(),2,RoundingMode.HALF_EVEN));
			}
		} else if(wtType == 2) {
			if (tradingAcStockViewModel.getClosingGrossWt() != null && tradingAcStockViewModel.getClosingGrossWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setGrossPurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingGrossWt(),2,RoundingMode.HALF_EVEN));
			}
		}  else if(wtType == 3) {
			if (tradingAcStockViewModel.getClosingNetWt() != null && tradingAcStockViewModel.getClosingNetWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setPurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingNetWt(),2,RoundingMode.HALF_EVEN));
			}
		} else if(wtType == 4) {
			if (tradingAcStockViewModel.getClosingFineWt() != null && tradingAcStockViewModel.getClosingFineWt().compareTo(BigDecimal.ZERO) > 0) {
				tradingAcStockViewModel.setFinePurRate(tradingAcStockViewModel.getTotal().divide(tradingAcStockViewModel.getClosingFineWt(),2,RoundingMode.HALF_EVEN));
			}
		} 
	
	}

}
