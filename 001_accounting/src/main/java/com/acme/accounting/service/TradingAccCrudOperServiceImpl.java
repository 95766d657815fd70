/*
 * Saves a trading-account report under a report id and reads it back from four tables: per-group
 * header rows (TradingGroupDetails), per-account lines (TradingGroupAccountsDetails),
 * receipt-reference rows (TradingGroupReceiptRef) and purchase-rate snapshots
 * (TradingGroupPurRateDetails). saveTradingData writes the headers and, through
 * saveExpenseIncomeList and saveTradingGroupAccountsDetails, their expense and income lines.
 * getTradingDataFromTableForDisplay rebuilds the same view models by matching those rows again.
 * The remaining methods read or update single values of one group, such as its average rate,
 * receipt amount or valuation-done flag, with HQL; header queries are scoped by the repository's
 * tenant identity (company, tenant, financial year). Weight type 1 to 4 (pieces, gross, net, fine)
 * chooses which quantity and rate field applies throughout.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.TradingGroupAccountsDetails;
import com.acme.accounting.core.persistence.TradingGroupDetails;
import com.acme.accounting.core.persistence.TradingGroupDetailsId;
import com.acme.accounting.core.persistence.TradingGroupPurRateDetails;
import com.acme.accounting.core.persistence.TradingGroupReceiptRef;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean with mixed injection. The repository and date utility come through the constructor,
 * so they are set before any method runs; the other collaborators are injected into fields.
 */
@Service
public class TradingAccCrudOperServiceImpl extends BaseTransactionServiceForAccount implements TradingAccCrudOperService {

	/**
	 * Used only by getRecValuationDetails, to read the trading-account settings that map a trading
	 * group to its related item accounting group.
	 */
	@Autowired
	private TradingAccountService tradingAccountService;
	@Autowired
	private ListUtilities listUtility;

	/**
	 * Supplies the HQL query factory, entity saving, and the tenant identity whose company, tenant
	 * and financial-year codes scope the header queries.
	 */
	private AccountingDataRepository accountingDataRepository;
	/**
	 * Gives the creation timestamp stamped on each header row written by saveTradingData.
	 */
	private DateUtility dateUtility;

	@Autowired
	public TradingAccCrudOperServiceImpl(final AccountingDataRepository accountingDataRepository,
			final DateUtility dateUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * Runs in one transaction with rollbackFor Exception. A failed save in any iteration therefore
	 * undoes every header and line written earlier in the same call.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void saveTradingData(List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
			final InputsForTradingAccountGenerationVm inputs,
			final List<Map<String, Object>> tradingAccountSettingsBrowse, final int reportId) {

		// Each view model becomes one header. Its composite key combines the tenant identity, the
		// report id, the input date range, the location and the group code, so the same group can
		// hold several headers for one report when dates or location differ.
		for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradingAcDisplayViewModelList) {
			final TradingGroupDetailsId tradingGroupDetailsId = new TradingGroupDetailsId();
			final TradingGroupDetails tradingGroupDetails = new TradingGroupDetails();
			tradingGroupDetailsId.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
			tradingGroupDetailsId.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
			tradingGroupDetailsId.setFinYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			tradingGroupDetailsId.setReportId(reportId);
			tradingGroupDetailsId.setFromDate(inputs.getFromDate());
			tradingGroupDetailsId.setToDate(inputs.getToDate());
			tradingGroupDetailsId.setLocationCode(inputs.getLocationCode());
			tradingGroupDetailsId.setTradGroupCode(tradingAcDisplayViewModel.getGroupCode());
			tradingGroupDetails.setId(tradingGroupDetailsId);
			tradingGroupDetails.setCreationDateTime(dateUtility.getLocalDateTime());
			tradingGroupDetails.setUserCode(accountingDataRepository.getTenantIdentity().getUserCode());
			// The current rate is the opening-stock line's stored purchase rate for this weight
			// type. The previous rate is derived from the opening-stock amount divided by its
			// quantity.
			tradingGroupDetails.setCurAvgRate(getCurrentAvgRate(tradingAcDisplayViewModel));
			tradingGroupDetails.setPreAvgRate(getPreAvgRate(tradingAcDisplayViewModel));
			tradingGroupDetails.setRecPresentFlag(tradingAcDisplayViewModel.getRecPresentFlag());
			tradingGroupDetails.setRecValDoneFlag(tradingAcDisplayViewModel.isValDoneFlag());
			// Every header written here gets storePerFlag true.
			tradingGroupDetails.setStorePerFlag(true);
			tradingGroupDetails.setWeightType((byte) tradingAcDisplayViewModel.getWtType());
			try {
				// Only a positive group code saves a header. With a group code of 0 or below the
				// header is skipped, but the expense and income lines below are still saved under
				// that code.
				if (tradingAcDisplayViewModel.getGroupCode() > 0) {
					accountingDataRepository.save(tradingGroupDetails);
				}
			} catch (HibernateException ex) {
				// Turns the Hibernate failure into AcmeException, and the surrounding transaction
				// then rolls back.
				throw new AcmeException("TradingGroupDetails Can Not Save.." + ex);
			}
			// A null list is skipped entirely, and an empty list saves no lines. Expenses are
			// written before income for each group.
			if (tradingAcDisplayViewModel.getExpensesList() != null) {
				saveExpenseIncomeList(tradingAcDisplayViewModel, reportId, 1);// 1-For expenseList
			}
			if (tradingAcDisplayViewModel.getIncomeList() != null) {
				saveExpenseIncomeList(tradingAcDisplayViewModel, reportId, 2);// 2-For incomeList
			}
		}
	}

	/**
	 * Scans the expense list for a line named Opening Stock, ignoring case, and takes the purchase
	 * rate that matches the group's weight type. For example, wtType 3 with purRateNet 52.10
	 * returns 52.10. A null rate keeps the earlier value, an unknown weight type returns zero, and
	 * if several lines match, the last non-null rate wins because the loop never breaks.
	 */
	private BigDecimal getCurrentAvgRate(final TradingAcDisplayViewModel tradingAcDisplayViewModel) {
		BigDecimal curAvgRate = BigDecimal.ZERO;
		if (tradingAcDisplayViewModel.getExpensesList() != null) {
			for (final AccountBalancesViewModel accBalVM : tradingAcDisplayViewModel.getExpensesList()) {
				if (accBalVM.getAccountName() != null
						&& accBalVM.getAccountName().equalsIgnoreCase("Opening Stock")) {
					final int wtType = tradingAcDisplayViewModel.getWtType();
					if (wtType == 1) {// 1-For Pieces
						if (accBalVM.getPurRatePcs() != null) {
							curAvgRate = accBalVM.getPurRatePcs();
						}
					} else if (wtType == 2) {// 2-For Gross weight
						if (accBalVM.getPurRateGr() != null) {
							curAvgRate = accBalVM.getPurRateGr();
						}
					} else if (wtType == 3) { // 3-For Net Weight
						if (accBalVM.getPurRateNet() != null) {
							curAvgRate = accBalVM.getPurRateNet();
						}
					} else if (wtType == 4) {// 4-For Fine Weight
						if (accBalVM.getPurRateFine() != null) {
							curAvgRate = accBalVM.getPurRateFine();
						}
					}
				}
			}
		}
		return curAvgRate;
	}

	/**
	 * Uses the same opening-stock scan, but derives the rate as amount divided by the quantity
	 * slot for the weight type. The assignment happens for every matching line, so a later
	 * matching line with no usable quantity resets the result to zero.
	 */
	private BigDecimal getPreAvgRate(final TradingAcDisplayViewModel tradingAcDisplayViewModel) {
		BigDecimal preAvgRate = BigDecimal.ZERO;
		if (tradingAcDisplayViewModel.getExpensesList() != null) {
			for (final AccountBalancesViewModel accBalVM : tradingAcDisplayViewModel.getExpensesList()) {
				if (accBalVM.getAccountName() != null
						&& accBalVM.getAccountName().equalsIgnoreCase("Opening Stock")) {
					final int wtType = tradingAcDisplayViewModel.getWtType();
					if (wtType == 1) {// 1-For Pieces
						final BigDecimal qty1 = accBalVM.getQty1();
						preAvgRate = getPreAvgRateFromAmtAndQty(accBalVM, qty1);
					} else if (wtType == 2) {// 2-For Gross weight
						final BigDecimal qty2 = accBalVM.getQty2();
						preAvgRate = getPreAvgRateFromAmtAndQty(accBalVM, qty2);
					} else if (wtType == 3) { // 3-For Net Weight
						final BigDecimal qty3 = accBalVM.getQty3();
						preAvgRate = getPreAvgRateFromAmtAndQty(accBalVM, qty3);
					} else if (wtType == 4) {// 4-For Fine Weight
						final BigDecimal qty4 = accBalVM.getQty4();
						preAvgRate = getPreAvgRateFromAmtAndQty(accBalVM, qty4);
					}
				}
			}
		}
		return preAvgRate;
	}

	/**
	 * A null amount, or a null, zero or negative quantity, returns zero, which keeps the division
	 * from failing. The result has scale 2 with HALF_EVEN rounding: amount 1000 and qty 3 give
	 * 333.33, and 0.125 would round to 0.12.
	 */
	private BigDecimal getPreAvgRateFromAmtAndQty(final AccountBalancesViewModel accBalVM, final BigDecimal qty) {
		BigDecimal preAvgRate = BigDecimal.ZERO;
		final BigDecimal amt = accBalVM.getAmount();
		if (qty != null && amt != null && qty.compareTo(BigDecimal.ZERO) > 0) {
			preAvgRate = amt.divide(qty, 2, RoundingMode.HALF_EVEN);
		}
		return preAvgRate;
	}

	/**
	 * Returns the previous-period quantity (preQty1 to preQty4) for weight types 1 to 4. A null
	 * quantity or any other weight type gives zero, so the stored preWeight is never null.
	 */
	private BigDecimal getPreWtOfAcc(final int wtType, final AccountBalancesViewModel accBalViewModel) {
		BigDecimal preWt = BigDecimal.ZERO;
		if (wtType == 1) {// 1-For Pieces
			if (accBalViewModel.getPreQty1() != null) {
				preWt = accBalViewModel.getPreQty1();
			}
		} else if (wtType == 2) {// 2-For Gross weight
			if (accBalViewModel.getPreQty2() != null) {
				preWt = accBalViewModel.getPreQty2();
			}
		} else if (wtType == 3) { // 3-For Net Weight
			if (accBalViewModel.getPreQty3() != null) {
				preWt = accBalViewModel.getPreQty3();
			}
		} else if (wtType == 4) {// 4-For Fine Weight
			if (accBalViewModel.getPreQty4() != null) {
				preWt = accBalViewModel.getPreQty4();
			}
		}
		return preWt;
	}

	/**
	 * The current-quantity counterpart of getPreWtOfAcc. It reads qty1 to qty4, and a null
	 * quantity or unknown type gives zero. On load, getTradingDataFromTableForDisplay puts the
	 * stored curWeight back into the same slot.
	 */
	private BigDecimal getWeight(final int wtType, final AccountBalancesViewModel accBalViewModel) {
		BigDecimal weight = BigDecimal.ZERO;
		if (wtType == 1) {// 1-For Pieces
			if (accBalViewModel.getQty1() != null) {
				weight = accBalViewModel.getQty1();
			}
		} else if (wtType == 2) {// 2-For Gross weight
			if (accBalViewModel.getQty2() != null) {
				weight = accBalViewModel.getQty2();
			}
		} else if (wtType == 3) { // 3-For Net Weight
			if (accBalViewModel.getQty3() != null) {
				weight = accBalViewModel.getQty3();
			}
		} else if (wtType == 4) {// 4-For Fine Weight
			if (accBalViewModel.getQty4() != null) {
				weight = accBalViewModel.getQty4();
			}
		}
		return weight;
	}

	/**
	 * Flag 1 selects the expense list and flag 2 the income list. Any other flag leaves the empty
	 * starting list, so nothing is saved. Callers check the chosen list for null first, because
	 * the loop would fail on a null list.
	 */
	private void saveExpenseIncomeList(final TradingAcDisplayViewModel tradingAcDisplayViewModel, final int reportId,
			final int expIncomeFlag) {
		List<AccountBalancesViewModel> expInList = new ArrayList<>();

		if (expIncomeFlag == 1) {// 1-For expenseList
			expInList = tradingAcDisplayViewModel.getExpensesList();
		} else if (expIncomeFlag == 2) {// 2-For incomeList
			expInList = tradingAcDisplayViewModel.getIncomeList();
		}
		// Each line goes through the public saveTradingGroupAccountsDetails. Inside
		// saveTradingData it therefore joins that method's transaction, and one failed line rolls
		// back the whole report.
		for (final AccountBalancesViewModel accBalViewModel : expInList) {
			saveTradingGroupAccountsDetails(reportId, expIncomeFlag, tradingAcDisplayViewModel, accBalViewModel);
		}
	}

	/**
	 * Runs two queries, headers and then lines, and joins them in memory by group code. It returns
	 * one view model per header with its expense and income lists filled in.
	 */
	@Override
	public List<TradingAcDisplayViewModel> getTradingDataFromTableForDisplay(final int reportId) {
		List<TradingAcDisplayViewModel> tradAcDisplayVMList = new ArrayList<>();

		// Headers for the current tenant, year and report. The inner join to AccountsBsGroup drops
		// headers without a matching group master, while the left join to settings only supplies
		// seqNo (0 when missing). The CASE columns move the single stored curAvgRate into the
		// column of its weight type and put zero in the others; for example, weightType 2 with
		// curAvgRate 50 gives grossPurRate 50.
		final String queStr1 = " select coalesce(t.id.tradGroupCode,0) as groupCode,coalesce(t.weightType,0) as wtType, "
				+ " coalesce(a.name,'') as groupName,coalesce(c.seqNo,0) as seqNo, "
				+ " (CASE WHEN coalesce(t.weightType,0) = 1 THEN COALESCE(t.curAvgRate,0.00) ELSE 0 END) AS pcsPurRate, "
				+ " (CASE WHEN coalesce(t.weightType,0) = 2 THEN COALESCE(t.curAvgRate,0.00) ELSE 0 END) AS grossPurRate, "
				+ " (CASE WHEN coalesce(t.weightType,0) = 3 THEN COALESCE(t.curAvgRate,0.00) ELSE 0 END) AS PurRate, "
				+ " (CASE WHEN coalesce(t.weightType,0) = 4 THEN COALESCE(t.curAvgRate,0.00) ELSE 0 END) AS finePurRate "
				+ " from TradingGroupDetails t join AccountsBsGroup a on "
				+ " t.id.compCode=a.id.compCode and t.id.tenantCode=a.id.tenantCode "
				+ " and t.id.tradGroupCode=a.id.masterCode "
				+ " LEFT JOIN TradingAccountSettings c ON "
				+ " t.id.compCode = c.compCode and t.id.tenantCode = c.tenantCode and "
				+ " t.id.tradGroupCode = c.tradingAccGroupCode "
				+ " where t.id.finYearCode =:finYearCode and t.id.compCode =:compCode and "
				+ " t.id.tenantCode =:tenantCode and t.id.reportId =:reportId";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
		hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery1.setParameter("reportId", reportId);
		// aliasToBean fills bean properties whose names equal the select aliases. Renaming an
		// alias or a property of TradingAcDisplayViewModel breaks the mapping.
		hqlQuery1.setResultTransformer(Transformers.aliasToBean(TradingAcDisplayViewModel.class));
		tradAcDisplayVMList = hqlQuery1.list();

		List<Map<String, Object>> result = new ArrayList<>();
		// Loads every line of the report, filtered by report id alone. Company and tenant only
		// restrict the left-joined account master, so a line without a master still appears, with
		// entryCode '' and entryGroupCode 0.
		final String queStr2 = " select coalesce(t.tradGroupCode,0) as tradGroupCode,coalesce(t.particular,'') "
				+ " as particular, coalesce(t.tradAccCode,0) as tradAccCode,coalesce(t.curWeight,0.00) "
				+ " as curWeight,coalesce(t.curAmt,0.00) as curAmt,coalesce(t.expIncomeFlag,0) as expIncomeFlag, "
				+ " coalesce(t.type,0) as type,coalesce(a.entrygroupcode,0) as entryGroupCode, "
				+ " coalesce(a.entryCode,'') as entryCode "
				+ " from TradingGroupAccountsDetails t LEFT JOIN AccountsMaster a ON "
				+ " t.tradAccCode = a.id.masterCode " + " and a.id.compCode =:compCode and a.id.tenantCode =:tenantCode "
				+ " where t.reportId =:reportId ";
		final Query hqlQuery2 = accountingDataRepository.createQuery(queStr2);
		hqlQuery2.setParameter("reportId", reportId);
		hqlQuery2.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery2.list();

		// The nested loop scans every line once for each header, so the work grows with headers
		// times lines.
		if (tradAcDisplayVMList != null && !tradAcDisplayVMList.isEmpty()) {
			for (final TradingAcDisplayViewModel map : tradAcDisplayVMList) {
				List<AccountBalancesViewModel> expenseList = new ArrayList<>();
				List<AccountBalancesViewModel> incomeList = new ArrayList<>();
				for (final Map<String, Object> map1 : result) {
					// The COALESCE in the query keeps tradGroupCode non-null, so the cast to int
					// can unbox it.
					if (map.getGroupCode() == (int) map1.get("tradGroupCode")) {
						// The cast to byte assumes expIncomeFlag is returned as a Byte, which
						// matches the byte values used when it is saved.
						final byte expIncomeFlag = (byte) map1.get("expIncomeFlag");
						final int wtType = map.getWtType();
						final AccountBalancesViewModel accountBalancesVM = new AccountBalancesViewModel();
						accountBalancesVM.setAccountCode((Integer) map1.get("tradAccCode"));
						accountBalancesVM.setAccountName(map1.get("particular").toString());
						accountBalancesVM.setAmount(new BigDecimal(map1.get("curAmt").toString()));
						accountBalancesVM.setEntryCode(map1.get("entryCode").toString());
						accountBalancesVM.setEntryGroupCode((Integer) map1.get("entryGroupCode"));
						// The stored curWeight goes back into the quantity slot of the header's
						// weight type, mirroring getWeight on save. Under an unknown type it is
						// dropped.
						if (wtType == 1) { // 1-For Pieces
							accountBalancesVM.setQty1(new BigDecimal(map1.get("curWeight").toString()));
						} else if (wtType == 2) { // 2-For Gross Weight
							accountBalancesVM.setQty2(new BigDecimal(map1.get("curWeight").toString()));
						} else if (wtType == 3) { // 3-For Net Weight
							accountBalancesVM.setQty3(new BigDecimal(map1.get("curWeight").toString()));
						} else if (wtType == 4) { // 4-For Fine Weight
							accountBalancesVM.setQty4(new BigDecimal(map1.get("curWeight").toString()));
						}
						// An opening-stock expense line gets back the header's purchase rate in
						// the matching field. Running getCurrentAvgRate on the rebuilt model then
						// returns the stored curAvgRate.
						if (expIncomeFlag == 1 && map1.get("particular").toString().equalsIgnoreCase("Opening Stock")) {
							if (wtType == 1) { // 1-For Pieces
								accountBalancesVM.setPurRatePcs(map.getPcsPurRate());
							} else if (wtType == 2) { // 2-For Gross Weight
								accountBalancesVM.setPurRateGr(map.getGrossPurRate());
							} else if (wtType == 3) { // 3-For Net Weight
								accountBalancesVM.setPurRateNet(map.getPurRate());
							} else if (wtType == 4) { // 4-For Fine Weight
								accountBalancesVM.setPurRateFine(map.getFinePurRate());
							}
						}
						// Lines whose flag is neither 1 nor 2 are left out of both lists.
						if (expIncomeFlag == 1) { // 1-For expenseList
							expenseList.add(accountBalancesVM);
						} else if (expIncomeFlag == 2) { // 2-For incomeList
							incomeList.add(accountBalancesVM);
						}
					}
				}
				// Both lists are always set, and a header with no matching lines gets empty lists
				// rather than null.
				map.setExpensesList(expenseList);
				map.setIncomeList(incomeList);
			}
		}
		return tradAcDisplayVMList;
	}

	/**
	 * Writes one receipt-reference row per entry of result. A zero weight resolves the quantity
	 * and issue group from the settings; a non-zero weight takes them from the entry itself.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void saveRecRefInTable(final List<Map<String, Object>> result,
			final List<Map<String, Object>> tradGrpSetting, final int reportId) {
		// Reset at the top of each iteration, so one skipped row does not affect the next.
		boolean saveFlag = true;
		for (final Map<String, Object> map : result) {
			saveFlag = true;
			final TradingGroupReceiptRef tradGroupReceiptRef = new TradingGroupReceiptRef();
			tradGroupReceiptRef.setReportId(reportId);
			tradGroupReceiptRef.setRecGroupCode((Integer) map.get("recItemAccGrp"));

			// The weight is parsed from its string form, so any numeric type in the map works. A
			// zero value such as 0.000 also compares equal to zero.
			final BigDecimal weight = new BigDecimal(map.get("weight").toString());
			if (weight.compareTo(BigDecimal.ZERO) == 0) {
				// The first setting whose related group equals the receipt group decides the
				// outcome: qty type 3 takes netWt, type 4 takes fineWt, and any other type skips
				// the row. Every non-matching setting before it sets saveFlag to false, so when
				// none match the row is not saved.
				for (final Map<String, Object> map2 : tradGrpSetting) {
					// Objects.equals compares the boxed values, so both sides must have the same
					// boxed type to match; an Integer never equals a Long of the same number.
					if (Objects.equals(map2.get("relatedItemAccGroupCode"), map.get("recItemAccGrp"))) {
						saveFlag = true;
						final int wtType = Integer.parseInt(map2.get("qtyTypeCode").toString());
						if (wtType == 3) {
							tradGroupReceiptRef.setRecQty(new BigDecimal(map.get("netWt").toString()));
							tradGroupReceiptRef.setIssueGroupCode((Integer) map2.get("itemAccGrpCodeForRecVal"));
						} else if (wtType == 4) {
							tradGroupReceiptRef.setRecQty(new BigDecimal(map.get("fineWt").toString()));
							tradGroupReceiptRef.setIssueGroupCode((Integer) map2.get("itemAccGrpCodeForRecVal"));
						} else {
							saveFlag = false;
						}
						break;

					} else {
						saveFlag = false;
					}
				}
				// referenceFlag false marks rows derived from settings, and true marks rows that
				// carry their own weight and issue group. getRecValuationDetails returns this
				// flag.
				tradGroupReceiptRef.setReferenceFlag(false);
			} else {
				tradGroupReceiptRef.setRecQty(new BigDecimal(map.get("weight").toString()));
				tradGroupReceiptRef.setIssueGroupCode((Integer) map.get("issItemAccGrp"));
				tradGroupReceiptRef.setReferenceFlag(true);
			}
			// Every row starts with a zero issue rate. updateIssueAvgRateInTable fills it in later
			// per receipt and issue group pair.
			tradGroupReceiptRef.setIssueAvgRate(BigDecimal.ZERO);
			try {
				if (saveFlag) {
					accountingDataRepository.save(tradGroupReceiptRef);
				}
			} catch (HibernateException ex) {
				throw new AcmeException("Trading Group Receipt Ref Can Not Save.." + ex);
			}
		}
	}

	/**
	 * Sums recQty per pair of receipt group and issue group for the report, so several saved rows
	 * for one pair collapse into one entry; 2.5 and 1.5 give 4.0. The filter is the report id
	 * alone.
	 */
	@Override
	public List<Map<String, Object>> getRecRefFromTable(final int reportId) {
		List<Map<String, Object>> result = new ArrayList<>();
		final String queStr = " select COALESCE(recGroupCode,0) as recGroupCode,COALESCE(issueGroupCode,0) "
				+ " as issueGroupCode, SUM(COALESCE(recQty,0.00)) as recQty "
				+ "  from TradingGroupReceiptRef where reportId = :reportId " + " GROUP BY recGroupCode,issueGroupCode ";
		final Query hqlQuery = accountingDataRepository.createQuery(queStr);
		hqlQuery.setParameter("reportId", reportId);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();
		return result;
	}

	/**
	 * Reads the receipt-valuation flag of one group's header. A stored null becomes 1 through
	 * COALESCE, and when there is no header the method returns false.
	 */
	@Override
	public boolean getValDoneFlagOfGrp(final int reportId, final int recTradGrpCode) {
		boolean valDoneFlag = false;
		final String queStr = " select COALESCE(recValDoneFlag,1) as valDoneFlag "
				+ " from TradingGroupDetails where "
				+ " id.compCode =:compCode and id.tenantCode =:tenantCode "
				+ " and id.finYearCode=:finYearCode and id.reportId =:reportId "
				+ " and id.tradGroupCode=:tradGroupCode ";
		final Query hqlQuery = accountingDataRepository.createQuery(queStr);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("reportId", reportId);
		hqlQuery.setParameter("tradGroupCode", recTradGrpCode);
		// Several headers can share a report and group because the key also holds dates and
		// location. Limiting to one row stops uniqueResult from failing on more than one result.
		hqlQuery.setMaxResults(1);
		final Object object = hqlQuery.uniqueResult();
		if (object != null) {
			valDoneFlag = (boolean) object;
		}
		return valDoneFlag;
	}

	/**
	 * A group code of 0 or below returns zero without querying, matching saveTradingData, which
	 * never saves headers for such codes.
	 */
	@Override
	public BigDecimal getAvgRateOfGrp(final int reportId, final int tradGrpCode) {
		BigDecimal avgRate = BigDecimal.ZERO;
		if (tradGrpCode > 0) {
			final String queStr = " select COALESCE(curAvgRate,0.00) as curAvgRate "
					+ " from TradingGroupDetails where "
					+ " id.compCode =:compCode and id.tenantCode =:tenantCode "
					+ " and id.finYearCode=:finYearCode and id.reportId =:reportId  and id.tradGroupCode=:tradGroupCode ";
			final Query hqlQuery = accountingDataRepository.createQuery(queStr);
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("reportId", reportId);
			hqlQuery.setParameter("tradGroupCode", tradGrpCode);
			hqlQuery.setMaxResults(1);
			final Object object = hqlQuery.uniqueResult();
			if (object != null) {
				avgRate = (BigDecimal) object;
			}
		}
		return avgRate;
	}

	/**
	 * Both changes are optional and independent, and with both flags false nothing happens.
	 * tradAccCode -1 with type 4 identifies the receipt line of a group; getAmtOfRec and
	 * getPreRecWtAndAmt use the same pair.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateAmtOfRecInTable(final int reportId, final int tradGrpCode, final BigDecimal amount,
			final boolean updateAmount, final boolean updateValDoneFalg) {
		if (updateAmount) {
			final String queStr1 = " update TradingGroupAccountsDetails set curAmt =:curAmt "
					+ " where reportId =:reportId and tradGroupCode=:tradGroupCode "
					+ " and type=:type and tradAccCode=:tradAccCode ";
			final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
			hqlQuery1.setParameter("tradAccCode", -1);
			hqlQuery1.setParameter("type", 4);
			hqlQuery1.setParameter("reportId", reportId);
			hqlQuery1.setParameter("tradGroupCode", tradGrpCode);
			hqlQuery1.setParameter("curAmt", amount);
			hqlQuery1.executeUpdate();
		}
		if (updateValDoneFalg) {
			final String queStr2 = " update TradingGroupDetails set recValDoneFlag =:recValDoneFlag "
					+ " where id.reportId =:reportId and id.tradGroupCode =:tradGroupCode "
					+ " and id.compCode =:compCode and id.tenantCode =:tenantCode "
					+ " and id.finYearCode =:finYearCode";
			final Query hqlQuery2 = accountingDataRepository.createQuery(queStr2);
			hqlQuery2.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery2.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery2.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery2.setParameter("reportId", reportId);
			hqlQuery2.setParameter("tradGroupCode", tradGrpCode);
			// This update only ever sets the flag to true.
			hqlQuery2.setParameter("recValDoneFlag", true);
			hqlQuery2.executeUpdate();
		}
	}

	/**
	 * Overwrites curAvgRate on every header of the report and group under the current tenant and
	 * year. getAvgRateOfGrp then returns the new value.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateNewAvgRateInTable(final int reportId, final int tradGrpCode, final BigDecimal avgRate) {
		final String queStr2 = " update TradingGroupDetails set curAvgRate =:curAvgRate "
				+ " where id.reportId =:reportId and id.tradGroupCode =:tradGroupCode "
				+ " and id.compCode =:compCode and id.tenantCode =:tenantCode "
				+ " and id.finYearCode =:finYearCode";
		final Query hqlQuery2 = accountingDataRepository.createQuery(queStr2);
		hqlQuery2.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery2.setParameter("reportId", reportId);
		hqlQuery2.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery2.setParameter("curAvgRate", avgRate);
		hqlQuery2.executeUpdate();
	}

	/**
	 * Returns the current amount of the group's receipt line, found by tradAccCode -1 and type 4,
	 * or zero when there is no such line.
	 */
	@Override
	public BigDecimal getAmtOfRec(final int reportId, final int tradGrpCode) {
		BigDecimal amount = BigDecimal.ZERO;
		final String queStr1 = " Select COALESCE(curAmt,0.00) as amount From TradingGroupAccountsDetails "
				+ " where reportId =:reportId and tradGroupCode=:tradGroupCode "
				+ " and type=:type and tradAccCode=:tradAccCode ";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
		hqlQuery1.setParameter("tradAccCode", -1);
		hqlQuery1.setParameter("type", 4);
		hqlQuery1.setParameter("reportId", reportId);
		hqlQuery1.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery1.setMaxResults(1);
		final Object obj = hqlQuery1.uniqueResult();
		if (obj != null) {
			amount = (BigDecimal) obj;
		}
		return amount;
	}

	/**
	 * Revalues income lines of the listed types in the database as curWeight times the given rate.
	 * For example, 12.5 at rate 60 becomes 750. Income lines of other types and all expense lines
	 * keep their amounts.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateIncomeListAmtByNewAvgRate(final int reportId, final int tradGrpCode,
			final BigDecimal avgRate) {
		final List<Integer> typeList = new ArrayList<>();
		typeList.add(2); // 2-For Closing stock
		typeList.add(5); // 5-For Smith Net Wt [Bef act]
		typeList.add(9); // 9-For Fine Manual Stock Receive
		typeList.add(10); // 10-For Loss In Wt. From Customer
		typeList.add(11); // 11-For Exchg Loss
		final String queStr1 = " update TradingGroupAccountsDetails set curAmt = curWeight * :avgRate "
				+ " where reportId =:reportId and tradGroupCode=:tradGroupCode "
				+ " and expIncomeFlag=:expIncomeFlag and type in (:types) ";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
		hqlQuery1.setParameter("reportId", reportId);
		hqlQuery1.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery1.setParameter("expIncomeFlag", (byte) 2);
		hqlQuery1.setParameter("avgRate", avgRate);
		// setParameterList expands the five type codes into the IN clause.
		hqlQuery1.setParameterList("types", typeList);
		hqlQuery1.executeUpdate();
	}

	/**
	 * Returns the previous weight and amount of the group's receipt line under the keys weight and
	 * amount. When there is no such line it returns an empty map, so callers must allow for
	 * missing keys.
	 */
	@Override
	public Map<String, Object> getPreRecWtAndAmt(final int reportId, final int tradGrpCode) {
		Map<String, Object> resultMap = new HashMap<>();
		final String queStr1 = " Select COALESCE(preWeight,0.00) as weight, "
				+ " COALESCE(preAmt,0.00) as amount From TradingGroupAccountsDetails "
				+ " where reportId =:reportId and tradGroupCode=:tradGroupCode "
				+ " and type=:type and tradAccCode=:tradAccCode ";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
		hqlQuery1.setParameter("tradAccCode", -1);
		hqlQuery1.setParameter("type", 4);
		hqlQuery1.setParameter("reportId", reportId);
		hqlQuery1.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery1.setMaxResults(1);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		final Object obj = hqlQuery1.uniqueResult();
		if (obj != null) {
			resultMap = (Map<String, Object>) obj;
		}
		return resultMap;
	}

	/**
	 * Adds up the current weight and amount of the group's expense lines except opening stock
	 * (type 1), then adds opening stock's previous weight and amount. For example, lines of 10 and
	 * 5 weighing 500 and 260, plus an opening preWeight of 3 and preAmt of 150, give wtTotal 18
	 * and amtTotal 910.
	 */
	@Override
	public Map<String, Object> getExpAmtAndWtTotalOfGroup(final int reportId, final int tradGrpCode) {
		Map<String, Object> finalResultMap = new HashMap<>();
		Map<String, Object> resultMap1 = new HashMap<>();
		final String queStr1 = " Select SUM(COALESCE(curWeight,0.00)) as wtTotal, "
				+ " SUM(COALESCE(curAmt,0.00)) as amtTotal From TradingGroupAccountsDetails "
				+ " where reportId =:reportId and tradGroupCode=:tradGroupCode "
				+ "and  expIncomeFlag=:expIncomeFlag and type <> :type ";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
		hqlQuery1.setParameter("reportId", reportId);
		hqlQuery1.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery1.setParameter("expIncomeFlag", (byte) 1);
		hqlQuery1.setParameter("type", 1); // 1- For Opening Stock
		hqlQuery1.setMaxResults(1);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// SUM over no rows still returns one row whose totals are null, which the null checks
		// below handle.
		final Object obj1 = hqlQuery1.uniqueResult();
		if (obj1 != null) {
			resultMap1 = (Map<String, Object>) obj1;
		}

		Map<String, Object> resultMap2 = new HashMap<>();
		// Matches type 1 without an expense or income filter. Only the first matching row is used.
		final String queStr2 = " Select COALESCE(preWeight,0.00) as weight, "
				+ " COALESCE(preAmt,0.00) as amount From TradingGroupAccountsDetails "
				+ " where reportId =:reportId and tradGroupCode=:tradGroupCode "
				+ " and type=:type";
		final Query hqlQuery2 = accountingDataRepository.createQuery(queStr2);
		hqlQuery2.setParameter("type", 1); // 1- For Opening Stock
		hqlQuery2.setParameter("reportId", reportId);
		hqlQuery2.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery2.setMaxResults(1);
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		final Object obj2 = hqlQuery2.uniqueResult();
		if (obj2 != null) {
			resultMap2 = (Map<String, Object>) obj2;
		}

		BigDecimal totalWt = BigDecimal.ZERO;
		BigDecimal totalAmt = BigDecimal.ZERO;
		// Values go through toString into BigDecimal, so the numeric type Hibernate returns for
		// SUM does not matter.
		if (resultMap1 != null && resultMap1.get("wtTotal") != null) {
			totalWt = totalWt.add(new BigDecimal(resultMap1.get("wtTotal").toString()));
		}
		if (resultMap1 != null && resultMap1.get("amtTotal") != null) {
			totalAmt = totalAmt.add(new BigDecimal(resultMap1.get("amtTotal").toString()));
		}
		if (resultMap2 != null && resultMap2.get("weight") != null) {
			totalWt = totalWt.add(new BigDecimal(resultMap2.get("weight").toString()));
		}
		if (resultMap2 != null && resultMap2.get("amount") != null) {
			totalAmt = totalAmt.add(new BigDecimal(resultMap2.get("amount").toString()));
		}
		// Both keys are always present and default to zero, so callers can read them without null
		// checks.
		finalResultMap.put("wtTotal", totalWt);
		finalResultMap.put("amtTotal", totalAmt);
		return finalResultMap;
	}

	/**
	 * Sets the issue rate on every receipt-reference row of the report with this receipt and issue
	 * group pair. These are the same pairs that getRecRefFromTable groups by.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateIssueAvgRateInTable(final int reportId, final int recItemAccGrpCode,
			final int issItemAccGrpCode, final BigDecimal issueAvgRate) {
		final String queStr = " Update TradingGroupReceiptRef "
				+ " set issueAvgRate =:issueAvgRate "
				+ " where reportId = :reportId and recGroupCode =:recGroupCode "
				+ " and issueGroupCode =:issueGroupCode ";
		final Query hqlQuery = accountingDataRepository.createQuery(queStr);
		hqlQuery.setParameter("reportId", reportId);
		hqlQuery.setParameter("recGroupCode", recItemAccGrpCode);
		hqlQuery.setParameter("issueGroupCode", issItemAccGrpCode);
		hqlQuery.setParameter("issueAvgRate", issueAvgRate);
		hqlQuery.executeUpdate();
	}

	/**
	 * Returns the receipt-reference rows one by one, not grouped, with their quantity and issue
	 * rate for valuation.
	 */
	@Override
	public List<Map<String, Object>> getAvgRateForPreRecValuation(final int reportId) {
		List<Map<String, Object>> result = new ArrayList<>();
		final String queStr = " select COALESCE(recGroupCode,0) as recGroupCode,COALESCE(issueGroupCode,0) as "
				+ " issueGroupCode, COALESCE(recQty,0.00) as recQty,COALESCE(issueAvgRate,0.00) as issueAvgRate "
				+ " from TradingGroupReceiptRef where reportId = :reportId ";
		final Query hqlQuery = accountingDataRepository.createQuery(queStr);
		hqlQuery.setParameter("reportId", reportId);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();
		return result;
	}

	/**
	 * One transaction, so either all three deletes take effect or none. Headers are matched by
	 * tenant, year and report, while lines and receipt references are matched by report id alone.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void deleteDataFromAllTablesOfGivenReportId(final int reportId) {
		final TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		final String queryString1 = " DELETE FROM TradingGroupDetails"
				+ " WHERE  id.compCode =:compCode"
				+ " AND id.tenantCode =:tenantCode " + " and id.finYearCode =:finYearCode"
				+ " and id.reportId =:reportId ";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queryString1);
		hqlQuery1.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery1.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery1.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery1.setParameter("reportId", reportId);
		hqlQuery1.executeUpdate();

		final String queryString2 = " DELETE FROM TradingGroupAccountsDetails" + " WHERE  reportId =:reportId ";
		final Query hqlQuery2 = accountingDataRepository.createQuery(queryString2);
		hqlQuery2.setParameter("reportId", reportId);
		hqlQuery2.executeUpdate();

		final String queryString3 = " DELETE FROM TradingGroupReceiptRef" + " WHERE  reportId =:reportId ";
		final Query hqlQuery3 = accountingDataRepository.createQuery(queryString3);
		hqlQuery3.setParameter("reportId", reportId);
		hqlQuery3.executeUpdate();

	}

	/**
	 * Translates the trading group into its related item accounting group through the settings,
	 * then lists that group's receipt references. Each entry carries the issue group's name and a
	 * computed amount.
	 */
	@SuppressWarnings("unlikely-arg-type")
	@Override
	public List<Map<String, Object>> getRecValuationDetails(final int reportId, final int tradGrpCode) {
		int recItemAccGrpCode = 0;
		List<Map<String, Object>> result = new ArrayList<>();
		final List<Map<String, Object>> tradingAccountSettingsBrowse = tradingAccountService.getTradingSettingBrowse();
		// Uses the first setting whose tradingAccGroupCode equals the requested group.
		final Map<String, Object> settingMap = tradingAccountSettingsBrowse.stream()
				.filter(m -> (int) m.get("tradingAccGroupCode") == tradGrpCode).findFirst().orElse(null);
		// If no setting matches, or the related code is missing or not positive, the code stays 0,
		// and the query then looks for rows whose recGroupCode is 0.
		if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode")
				&& settingMap.get("relatedItemAccGroupCode") != null
				&& (int) settingMap.get("relatedItemAccGroupCode") > 0) {
			recItemAccGrpCode = (Integer) settingMap.get("relatedItemAccGroupCode");
		}
		// The left join keeps references whose issue group has no live master row, with an empty
		// name. Master rows whose cancelFlag is 1 are excluded from the join.
		final String queStr = "select COALESCE(t.recGroupCode,0) as recGroupCode,COALESCE(t.issueGroupCode,0) as "
				+ " issueGroupCode, COALESCE(t.recQty,0.00) as recQty,COALESCE(t.issueAvgRate,0.00) as issueAvgRate "
				+ " ,COALESCE(i.description,'') as issueItemAccGrpName,t.referenceFlag as referenceFlag "
				+ " from TradingGroupReceiptRef t LEFT JOIN ItemAccountingGroupMaster i ON "
				+ " t.issueGroupCode = i.id.masterCode and i.cancelFlag <> 1 "
				+ " and i.id.compCode=:compCode and i.id.tenantCode=:tenantCode "
				+ " where t.reportId = :reportId and t.recGroupCode =:recGroupCode ";
		final Query hqlQuery = accountingDataRepository.createQuery(queStr);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("reportId", reportId);
		hqlQuery.setParameter("recGroupCode", recItemAccGrpCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();
		// The amount is recQty times issueAvgRate at full precision, because BigDecimal multiply
		// adds the scales. For example, 4.000 times 55.50 gives 222.00000.
		for (final Map<String, Object> map : result) {
			final BigDecimal amount = (new BigDecimal(map.get("recQty").toString()))
					.multiply(new BigDecimal(map.get("issueAvgRate").toString()));
			map.put("amount", amount);
		}
		return result;
	}

	/**
	 * Copies every expense line of each group into the purchase-rate table; income lines are not
	 * copied. getTradGroupAvgRateDetails reads this copy when dateCompareFlag is non-zero.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void saveTradGroupAvgRateDetails(final int reportId,
			final List<TradingAcDisplayViewModel> tradingAcDisplayVMList) {
		for (final TradingAcDisplayViewModel tradingAcDisplayViewModel : tradingAcDisplayVMList) {
			if (tradingAcDisplayViewModel.getExpensesList() != null
					&& tradingAcDisplayViewModel.getExpensesList().size() > 0) {
				for (final AccountBalancesViewModel accBalVM : tradingAcDisplayViewModel.getExpensesList()) {
					final TradingGroupPurRateDetails tradGrpPurRateDetails = new TradingGroupPurRateDetails();
					tradGrpPurRateDetails.setReportId(reportId);
					tradGrpPurRateDetails.setTradGroupCode(tradingAcDisplayViewModel.getGroupCode());
					tradGrpPurRateDetails.setTradAccCode(accBalVM.getAccountCode());
					tradGrpPurRateDetails.setWeightType((byte) tradingAcDisplayViewModel.getWtType());
					tradGrpPurRateDetails.setParticular(accBalVM.getAccountName());
					tradGrpPurRateDetails.setAmount(accBalVM.getAmount());
					// Stores the quantity of the group's weight type, or zero when it is missing.
					tradGrpPurRateDetails.setWeight(
							getWeight((byte) tradingAcDisplayViewModel.getWtType(), accBalVM));
					try {
						accountingDataRepository.save(tradGrpPurRateDetails);
					} catch (HibernateException ex) {
						throw new AcmeException("Trading Group Purchase Details Can Not Save.." + ex);
					}
				}
			}
		}
	}

	/**
	 * A report id of 0 returns an empty list. A dateCompareFlag of 0 reads the live expense lines
	 * joined to their header, and any other value reads the purchase-rate copy. Both queries use
	 * the same aliases, so callers handle either result the same way.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getTradGroupAvgRateDetails(final int reportId, final int tradGrpCode,
			final int dateCompareFlag) {
		List<Map<String, Object>> result = new ArrayList<>();
		if (reportId != 0) {
			if (dateCompareFlag == 0) { // For Same FromDate,ToDate
				// Joined on group and report, restricted to expense lines and to the current
				// tenant and year through the header.
				final String queStr = "select COALESCE(b.tradAccCode,0) as tradAccCode,COALESCE(b.particular,'') as "
						+ " particular, COALESCE(b.curWeight,0.000) as weight,COALESCE(b.curAmt,0.00) as amount, "
						+ " COALESCE(a.weightType,0) as wtType "
						+ " FROM TradingGroupDetails a " + " JOIN TradingGroupAccountsDetails b ON"
						+ " a.id.tradGroupCode=b.tradGroupCode "
						+ " and a.id.reportId = b.reportId and b.expIncomeFlag=:expIncomeFlag "
						+ " where a.id.compCode=:compCode and a.id.tenantCode=:tenantCode "
						+ " and a.id.finYearCode=:finYearCode and a.id.reportId = :reportId "
						+ " and a.id.tradGroupCode = :tradGroupCode";
				final Query hqlQuery = accountingDataRepository.createQuery(queStr);
				hqlQuery.setParameter("reportId", reportId);
				hqlQuery.setParameter("tradGroupCode", tradGrpCode);
				hqlQuery.setParameter("expIncomeFlag", (byte) 1);
				hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				result = hqlQuery.list();
			} else { // For Different FromDate,ToDate
				final String queStr = " select COALESCE(tradAccCode,0) as tradAccCode,COALESCE(particular,'') as "
						+ " particular, COALESCE(weight,0.000) as weight,COALESCE(amount,0.00) as amount, "
						+ " COALESCE(weightType,0) as wtType from TradingGroupPurRateDetails "
						+ " where reportId=:reportId and tradGroupCode=:tradGroupCode";
				final Query hqlQuery = accountingDataRepository.createQuery(queStr);
				hqlQuery.setParameter("reportId", reportId);
				hqlQuery.setParameter("tradGroupCode", tradGrpCode);
				hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				result = hqlQuery.list();
			}
		}
		return result;
	}

	/**
	 * Saves one account line for a group. Any expIncomeFlag other than 1 is stored as 2, income.
	 */
	@Override
	public void saveTradingGroupAccountsDetails(final int reportId, final int expIncomeFlag,
			final TradingAcDisplayViewModel tradingAcDisplayViewModel,
			final AccountBalancesViewModel accBalViewModel) {
		final TradingGroupAccountsDetails tradingGrpAccDetails = new TradingGroupAccountsDetails();
		tradingGrpAccDetails.setReportId(reportId);
		tradingGrpAccDetails.setTradGroupCode(tradingAcDisplayViewModel.getGroupCode());
		tradingGrpAccDetails.setTradAccCode(accBalViewModel.getAccountCode());
		if (expIncomeFlag == 1) { // 1-For expenses List
			tradingGrpAccDetails.setExpIncomeFlag((byte) 1);
		} else { // 2-For income list
			tradingGrpAccDetails.setExpIncomeFlag((byte) 2);
		}
		// A null account name is stored as an empty string.
		if (accBalViewModel.getAccountName() != null) {
			tradingGrpAccDetails.setParticular(accBalViewModel.getAccountName());
		} else {
			tradingGrpAccDetails.setParticular("");
		}
		tradingGrpAccDetails.setCurAmt(accBalViewModel.getAmount());
		// Current and previous weights are stored in the slot for the group's weight type, through
		// getWeight and getPreWtOfAcc.
		tradingGrpAccDetails.setCurWeight(getWeight((byte) tradingAcDisplayViewModel.getWtType(), accBalViewModel));
		tradingGrpAccDetails.setPreAmt(accBalViewModel.getPreAmount());
		tradingGrpAccDetails.setPreWeight(getPreWtOfAcc((byte) tradingAcDisplayViewModel.getWtType(), accBalViewModel));
		// For a type-4 expense line, the previous amount and weight set above are replaced by the
		// view model's open-receipt amount and quantity. These are the values getPreRecWtAndAmt
		// reads back when the line's account code is -1.
		if (expIncomeFlag == 1 && accBalViewModel.getType() == 4) // 4 For
																	// Open
																	// Stock-like
																	// Rec.
		{
			tradingGrpAccDetails.setPreAmt(tradingAcDisplayViewModel.getOpenRecAmt());
			tradingGrpAccDetails.setPreWeight(tradingAcDisplayViewModel.getOpenRecQty());
		}
		// Later queries select lines by this type code: 1 for opening stock, 2 for closing stock,
		// and 4 for the receipt line.
		tradingGrpAccDetails.setType(accBalViewModel.getType());
		try {
			accountingDataRepository.save(tradingGrpAccDetails);
		} catch (HibernateException ex) {
			throw new AcmeException("TradingGroupAccountsDetails Can Not Save.." + ex);
		}
	}

	/**
	 * With openingFlag true it overwrites weight and amount on the group's opening-stock expense
	 * lines (type 1, flag 1); with false, on its closing-stock income lines (type 2, flag 2).
	 */
	@Override
	public void updateWtAndAmtOfOpeningOrClosingStk(final boolean openingFlag, final int reportId,
			final int tradGrpCode, final BigDecimal weight, final BigDecimal amount) {
		final String queStr1 = " update TradingGroupAccountsDetails set curWeight=:curWeight,curAmt=:curAmt "
				+ " where reportId=:reportId and tradGroupCode=:tradGroupCode "
				+ " and expIncomeFlag=:expIncomeFlag and type=:type ";
		final Query hqlQuery1 = accountingDataRepository.createQuery(queStr1);
		if (openingFlag) { // 1-For Opening Stock
			hqlQuery1.setParameter("type", 1);
			hqlQuery1.setParameter("expIncomeFlag", (byte) 1);
		} else {
			hqlQuery1.setParameter("type", 2);
			hqlQuery1.setParameter("expIncomeFlag", (byte) 2);
		}
		hqlQuery1.setParameter("reportId", reportId);
		hqlQuery1.setParameter("tradGroupCode", tradGrpCode);
		hqlQuery1.setParameter("curAmt", amount);
		hqlQuery1.setParameter("curWeight", weight);
		hqlQuery1.executeUpdate();
	}
}
