package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.service.CommonService;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.restauth.RestCustomTokenService;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;

	private TenantFirmsServiceImpl tenantFirmsServiceImpl;

	private DateUtility dateUtility;

	private VoucherTypeService voucherMaster;

	@Autowired
	private RestTemplate padmRestTemplate;

	@Autowired
	private RestCustomTokenService restCustomTokenService;

	@Autowired
	private ListUtilities listUtility;

	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;

	@Autowired
	private AutoNoGenerationAccService autoNoGenService;

	@Autowired
	private CommonService commonService;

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
		String locationClause = "";
		String docTempClause = "";
		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<TradingAccountViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// A location code of 0 means no location filter, so subLocationList is neither referenced
		// nor bound.
		if(inputs.getLocationCode() != 0) {
			locationClause = " AND locationCode IN (:subLocationList) ";
		}
		if (inputs.getShowBranchTranValueAs() == 2) {
			docTempClause = " AND AccBal.documentTemplateCode <> :documentTemplateCode ";
		}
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
		// The location filter goes on the join, before WHERE. The subquery gets its own copy
		// through locationClause, which was already concatenated above.
		if(inputs.getLocationCode() != 0) {
			queryString.append(" AND AccBal.locationCode IN (:subLocationList) ");
			locationClause = " AND locationCode IN (:subLocationList) ";
		}
		queryString.append(" WHERE A.bsgroupcode IN (:listOfTradingSubGroup) and A.id.compCode=:compCode")
				.append(" and A.id.tenantCode=:tenantCode and AccBal.cancelflag <> 1   group by A.id.masterCode ORDER BY  A.bsgroupcode,A.name");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		// The day before the requested start is the upper bound for the opening columns (pcs,
		// grossWt, netWt, fineWt, amount). With a start of day 10 they cover the financial-year
		// start through day 9. The "Ex" columns and closingAmt run from the same year start
		// through toDate instead.
		hqlQuery.setParameter("fromDate", inputs.getFromDate().minusDays(1));
		hqlQuery.setParameter("toDate", inputs.getToDate());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		// This binding must use the same condition that added docTempClause to the query. A named
		// parameter that is bound but missing from the HQL, or present but left unbound, makes the
		// query fail.
		if (inputs.getShowBranchTranValueAs() == 2) {
			hqlQuery.setParameter("documentTemplateCode", 79);
		}
		// The year start comes from the tenant firm record, not from the inputs. All running sums
		// start at this date.
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();
		hqlQuery.setParameter("companyFinancialYearFromDate", companyFinancialYearFromDate);
		hqlQuery.setParameterList("listOfTradingSubGroup", listOfTradingSubGroup);
		
		// This binds subLocationList once. The same parameter is used both in the join filter and
		// in the openingBalance subquery, so the list covers the chosen location and whatever
		// getChilds returns for it.
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		
		// Every select alias must match a property name on TradingAccountViewModel, or aliasToBean
		// cannot fill the row.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		listOfTradingAccountViewModel = hqlQuery.list();
		
		return listOfTradingAccountViewModel;
	}

	@Override
	public List<TradingAcDisplayViewModel> arrangGroupwiseTrading(List<TradingAccountViewModel> list,
			List<TradingAcStockViewModel> listOfTradingAcStockViewModel, LocalDate fromDate, List<Map<String, Object>> newIssAdjInRecList, List<Map<String, Object>> openAlloyList) {
		// An empty list leaves this at 0. The sentinel then differs from it immediately, so one
		// all-zero total for group 0 is emitted.
		int previousBsGroup = 0;
		if (list != null && list.size() > 0)
			previousBsGroup = list.get(0).getAccountGroup();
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
		// The sentinel is added to the list the caller passed in, so that list is one element
		// longer after this call. Its own accumulations are never emitted, because no row follows
		// it.
		list.add(dummyObject);
		List<TradingAcDisplayViewModel> finalMap = new ArrayList<TradingAcDisplayViewModel>();
		// The rows must arrive sorted by account group, as the ORDER BY on bsgroupcode gives them.
		// A group that appears in two separate runs yields two totals.
		for (TradingAccountViewModel tradingAccountViewModel : list) {
			int currentBsGroupCode = tradingAccountViewModel.getAccountGroup();
			TradingAcDisplayViewModel totalModel = new TradingAcDisplayViewModel();
			BigDecimal amount = tradingAccountViewModel.getAmount();
			if (previousBsGroup == currentBsGroupCode) {
				// The opening balance comes from the group's opening stock account in a correlated
				// subquery, so every row of a group carries the same value. Keeping the last one
				// is enough.
				stkinHandOpe = tradingAccountViewModel.getOpeningBalance();
				 switch(tradingAccountViewModel.getEntryGroup())
				 {
					 // For entry group 29 the amount counts as expense unchanged. The opening
					 // quantities are negated, and the closing quantities are subtracted rather
					 // than added.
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
						 // For entry group 30 the amount is negated into income, and quantities
						 // are negated. Closing figures are not accumulated for this entry group.
						 amountTotalIn = amountTotalIn.add(amount.negate()); // income.
						 
						 pcsTotalIn = pcsTotalIn.add(tradingAccountViewModel.getPcs().negate());
						 grtTotalIn = grtTotalIn.add(tradingAccountViewModel.getGrossWt().negate());
						 netTotalIn = netTotalIn.add(tradingAccountViewModel.getNetWt().negate());
						 fineTotalIn = fineTotalIn.add(tradingAccountViewModel.getFineWt().negate());
						 break;
					default:
						// Other entry groups are split by the sign of the amount. Positive amounts
						// go to expenses, while zero or negative amounts go to income with their
						// sign kept.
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
						// Closing figures count only when the closing amount is positive. Rows
						// with a zero or negative closing amount add no closing quantities.
						if (tradingAccountViewModel.getClosingAmt() != null && tradingAccountViewModel.getClosingAmt().compareTo(BigDecimal.ZERO) == 1) {
							closingExAmt = closingExAmt.add(tradingAccountViewModel.getClosingAmt());
							closingPcsEx = closingPcsEx.add(tradingAccountViewModel.getPcsEx());
							closingGrossEx = closingGrossEx.add(tradingAccountViewModel.getGrossWtEx());
							closingNetEx = closingNetEx.add(tradingAccountViewModel.getNetWtEx());
							closingFineEx = closingFineEx.add(tradingAccountViewModel.getFineWtEx());
						} 
						 
				 }
				
			}else {
				// A change of group code flushes the totals collected for the previous group
				// before the current row is counted.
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

				// Total equals expenses minus the absolute value of income, and it is set before
				// opening stock is added. For example, expenses of 500 and income of -300 give
				// 200. An opening stock of 50 then raises expenses to 550 and closingExAmt by 50,
				// but total stays at 200.
				totalModel.setTotal(amountTotalEx.subtract(amountTotalIn.abs()));
				// Opening stock is added only when it is positive. A zero or negative opening
				// balance leaves expenses and closing unchanged.
				if(stkinHandOpe.compareTo(BigDecimal.ZERO) == 1) {
					totalModel.setTotalExpences(totalModel.getTotalExpences().add(stkinHandOpe));
					totalModel.setClosingExAmt(totalModel.getClosingExAmt().add(stkinHandOpe));
				}
				

				// All accumulators must be reset here, so that the current row starts the new
				// group from zero.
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
				previousBsGroup = tradingAccountViewModel.getAccountGroup();
				stkinHandOpe = tradingAccountViewModel.getOpeningBalance();
				 // The current row is the first one of the new group and is counted exactly as in
				 // the matching branch. Both switch blocks must be changed together or the first
				 // row of each group will be treated differently.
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
		// Group totals are handed on together with the stock rows, fromDate and the two map lists
		// for the final display list.
		return addOpeBeforeFinYear(finalMap, listOfTradingAcStockViewModel, fromDate, newIssAdjInRecList, openAlloyList);
	}

}
