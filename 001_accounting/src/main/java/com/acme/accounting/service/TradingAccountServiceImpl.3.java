package com.acme.accounting.service;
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
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

    private AccountingDataRepository accountingDataRepository;

    private TenantFirmsServiceImpl tenantFirmsServiceImpl;

    @Autowired
    private TradingAccCrudOperService tradAccCrudOperService;
    @Autowired
    private AutoNoGenerationAccService autoNoGenService;


    /**
     * Builds one trading-account report in a single transaction. Any exception rolls back every
     * row saved under reportId, because rollbackFor covers Exception. The return map holds
     * "tradingAcDisplayViewModelList", whose last element is the grand-total row, and "reportId".
     * When showWtWiseTrad is 1, the list is re-read from the saved tables rather than taken from
     * memory. A reportId of zero or below makes a new number get generated.
     */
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


        // Picks the trading groups of the company and tenant whose mainParent is 13. They come
        // ordered by printSequenceNo, with ties broken by parentCode descending, and that order
        // becomes the order in which groups are built below.
        String queryString = " SELECT id.masterCode As groupCode, name As groupName , openingStockAccountCode as stockInHandAcOpening , printSequenceNo as printSequence "
                + " FROM AccountsBsGroup " + " WHERE mainParent=:mainParent " + " AND id.compCode=:compCode "
                + " AND id.tenantCode=:tenantCode " + " Order by printSequenceNo asc,parentCode desc ";
        Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("compCode", tenantId.getCompCode());
        hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
        hqlQuery.setParameter("mainParent", 13);
        // aliasToBean maps each column alias onto a TradingGroupViewModel property of the same
        // name, so an alias and its property must be renamed together.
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

        // This list stays empty unless weight-wise trading is on. The stock-matching loops below
        // then do nothing, and no opening weights are carried forward.
        List<TradingAcDisplayViewModel> calculatedOpeningAmtWt = new ArrayList<>();

        // The company's financial-year start decides between two paths. When the report starts on
        // that date, there is no earlier trading in the year to carry forward. Otherwise, the
        // period from the year start to the day before fromDate is rebuilt as the opening
        // position.
        TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
        LocalDate companyFinYearFromDate = finantialYearStartDate.getFromDate();
        List<TradingAccountViewModel> tradingBeforeFromDate = new ArrayList<>();
        if (inputs.getShowWtWiseTrad() == 1) {
            /* Step4:: Get the details for pre trading dates */
            tradingBeforeFromDate = getPreTradingDetails(inputs, listOfTradingSubGroup);

            /* Get manually entered opening weights of stock groups used in trading */
            List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<>();
            listOfTradingAcStockViewModel = getManuallyEnteredWtOpe(inputs);

            List<Map<String, Object>> tradingAccountSettingsBrowse = getTradingSettingBrowse();

            // This is the last day of the pre-period. Issues adjusted in receipts are read from
            // the financial-year start up to this day inclusive.
            LocalDate fromDateMinusOne = inputs.getFromDate().minusDays(1);

            // The carry-forward work is needed only when the report starts after the
            // financial-year start. On that start date the pre-period would be empty.
            if (!companyFinYearFromDate.isEqual(inputs.getFromDate())) {
                List<Map<String, Object>> preIssAdjInRecList = new ArrayList<>();
                Map<String, Object> resultMap = getIssueItemAccGrpListAdjInRec(companyFinYearFromDate, fromDateMinusOne, inputs.getLocationCode());
                if (resultMap != null) {
                    if (resultMap.get("issRecRefList") != null) {
                        preIssAdjInRecList = (List<Map<String, Object>>) resultMap.get("issRecRefList");
                    }
                    if (resultMap.get("openAlloy") != null) {
                        preAlloyWtList = (List<Map<String, Object>>) resultMap.get("openAlloy");
                    }
                }


                // A receipt row with zero weight takes its weight from the group setting. Setting
                // 3 uses netWt and setting 4 uses fineWt, and either way the issue group is
                // replaced by itemAccGrpCodeForRecVal. A row whose setting is missing, or is
                // another type, keeps zero and is dropped by the non-zero filter below.
                for (Map<String, Object> map : preIssAdjInRecList) {
                    BigDecimal weight = new BigDecimal(map.get("weight").toString());
                    if (weight.compareTo(BigDecimal.ZERO) == 0) {
                        // When several settings share a related item group, only the first
                        // matching one is used.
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

                List<Integer> recItemAccGrpList = new ArrayList<>();
                for (Map<String, Object> map : preIssAdjInRecList) {
                    if (map.containsKey("recItemAccGrp")) {
                        recItemAccGrpList.add((int) map.get("recItemAccGrp"));
                    }
                }
                // The HashSet removes duplicate receipt groups. The resulting order is not
                // defined, but each (receipt, issue) pair below is still summed exactly once.
                List<Integer> receiptItemAccGrpList = new ArrayList<>(new HashSet(recItemAccGrpList));

                // This list is not cleared between receipt groups, so later groups also try issue
                // groups gathered for earlier ones. Those pairs sum to zero and are left out by
                // the weight check.
                List<Integer> issItemAccGrpList = new ArrayList<>();
                for (Integer integer : receiptItemAccGrpList) {
                    for (Map<String, Object> map : preIssAdjInRecList) {
                        if (integer == (int) map.get("recItemAccGrp")) {
                            issItemAccGrpList.add((int) map.get("issItemAccGrp"));
                        }
                    }
                    List<Integer> issueItemAccGrpList = new ArrayList<>(new HashSet(issItemAccGrpList));

                    // Collapses the rows into one total per (receipt group, issue group) pair. For
                    // example, two rows for receipt 5 and issue 7 with weights 1.500 and 2.250
                    // give one entry with recQty 3.750.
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
                        // Pairs whose total is zero are not kept. The recGroupCode lookup below
                        // relies on this, since it treats any match as a receipt that is present.
                        if (weight.compareTo(BigDecimal.ZERO) != 0) {
                            preIssueAdjInRecList.add(newMap);
                        }
                    }
                }

            }

            // Turns the pre-period trading into per-group closing figures. Those closing pcs and
            // weights become the opening position of this report.
            calculatedOpeningAmtWt = arrangGroupwiseTrading(tradingBeforeFromDate, listOfTradingAcStockViewModel,
                    inputs.getFromDate(), preIssueAdjInRecList, preAlloyWtList);

            // Each group's totalExpences is saved before receipt valuation and restored
            // afterwards. The valuation may change it, and only the valuation's other effects
            // should remain.
            if (!companyFinYearFromDate.isEqual(inputs.getFromDate()) && calculatedOpeningAmtWt != null) {
                Map<Integer, BigDecimal> originalTotalExp = new HashMap<>();
                for (TradingAcDisplayViewModel original : calculatedOpeningAmtWt) {
                    originalTotalExp.put(original.getGroupCode(), original.getTotalExpences());
                }

                for (TradingAcDisplayViewModel tradAcDisplayVM : calculatedOpeningAmtWt) {
                    Map<String, Object> settingMap = getSettingOfGrp(tradAcDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
                    // Groups that received issued material in the pre-period are marked as having
                    // a receipt and as not yet valued. This lets receiptValuationProcess revalue
                    // them.
                    if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") && settingMap.get("relatedItemAccGroupCode") != null && (int) settingMap.get("relatedItemAccGroupCode") > 0) {
                        int itemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
                        Map<String, Object> recRefMap = preIssueAdjInRecList.stream().filter(m -> (int) m.get("recGroupCode") == itemAccGrpCode).findFirst().orElse(null);
                        if (recRefMap != null) {
                            tradAcDisplayVM.setRecPresentFlag(true);
                            tradAcDisplayVM.setValDoneFlag(false);
                        }
                    }

                }

                // The issue adjustments returned here are passed to the receipt valuation of the
                // report period further down.
                openIssAdjList = receiptValuationProcess(0, calculatedOpeningAmtWt, tradingAccountSettingsBrowse, preIssueAdjInRecList, inputs, null, preAlloyWtList, null);
                for (TradingAcDisplayViewModel tradingAcDisplayViewModel : calculatedOpeningAmtWt) {
                    tradingAcDisplayViewModel.setTotalExpences(originalTotalExp.get(tradingAcDisplayViewModel.getGroupCode()));
                }
            }
        }


        /* get trading account settings */
        List<Map<String, Object>> tradingAccountSettingsBrowse = getTradingSettingBrowse();

        // When no stock balances exist, each opening group gets a new zero-amount stock row
        // carrying its closing weights. Otherwise, closing weights are copied onto the matching
        // existing stock row.
        boolean flag = false;
        if (listOfStockBalnaces.isEmpty()) {
            flag = true;
        }

        // With weight-wise trading off, calculatedOpeningAmtWt is empty and both loops are
        // skipped.
        for (TradingAcDisplayViewModel tradingAcStockViewModel : calculatedOpeningAmtWt) {
            int wtBsGroup = tradingAcStockViewModel.getGroupCode();
            if (flag) {
                int stockInHandAccountCode = 0;

                stockInHandAccountCode = getStockInHandAccountCode(tradingAcStockViewModel.getGroupCode());

                TradingAcStockViewModel tradAcStockVM = new TradingAcStockViewModel();
                tradAcStockVM.setAccountCode(stockInHandAccountCode);
                tradAcStockVM.setBsGroup(tradingAcStockViewModel.getGroupCode());
                // The opening date is the current day, not fromDate.
                tradAcStockVM.setOpeningDate(LocalDate.now());
                tradAcStockVM.setOpeningStock(BigDecimal.ZERO);
                tradAcStockVM.setOpeningGrWt(tradingAcStockViewModel.getClosingGrossWt());
                tradAcStockVM.setOpeningNetWt(tradingAcStockViewModel.getClosingNetWt());
                tradAcStockVM.setOpeningfineWt(tradingAcStockViewModel.getClosingFineWt());
                tradAcStockVM.setOpeningPcs(tradingAcStockViewModel.getClosingPcsWt());
                tradingAcStockViewModel.setMatched(1);
                listOfStockBalnaces.add(tradAcStockVM);
            } else {
                for (TradingAcStockViewModel tradingAcStockViewModel1 : listOfStockBalnaces) {
                    // Matching uses the stock row's trading BS group, not its own bsGroup.
                    int bsGroup = tradingAcStockViewModel1.getBsGroupOfTrading();

                    if (wtBsGroup == bsGroup) {
                        tradingAcStockViewModel1.setOpeningPcs(tradingAcStockViewModel.getClosingPcsWt());
                        tradingAcStockViewModel1.setOpeningGrWt(tradingAcStockViewModel.getClosingGrossWt());
                        tradingAcStockViewModel1.setOpeningNetWt(tradingAcStockViewModel.getClosingNetWt());
                        tradingAcStockViewModel1.setOpeningfineWt(tradingAcStockViewModel.getClosingFineWt());
                        tradingAcStockViewModel.setMatched(1);
                        // When the opening rate must be recalculated, total and expenses are reset
                        // to the stock row's closing stock value. The purchase rate is then worked
                        // out again using the group's quantity type.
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

        // Groups that matched no stock row still get a zero-amount stock row, so their opening
        // weights are not lost.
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

        // Weights are joined to balance rows by account code. Pcs are rounded to 2 decimals and
        // weights to 3, half-up. When no weight data exists at all, every balance row gets zero
        // weights so later arithmetic never sees null.
        if (listOfaccountsWithWeightDetails != null) {
            for (TradingAccountViewModel tradingAccountViewModel : listOfaccountsWithWeightDetails) {
                int accountCode1 = tradingAccountViewModel.getAccountCode();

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
                        // Only the first balance row with a given account code receives the
                        // weights.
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

        for (TradingGroupViewModel tradingGroupViewModel : tradingGroupViewModelList) {
            expensesList = new ArrayList<>();
            incomeList = new ArrayList<>();
            mainStuctureVm = new TradingAcDisplayViewModel();
            mainStuctureVm.setGroupCode(tradingGroupViewModel.getGroupCode());
            mainStuctureVm.setGroupName(tradingGroupViewModel.getGroupName());

            int stockInHandAccountCode = 0;
            stockInHandAccountCode = getStockInHandAccountCode(mainStuctureVm.getGroupCode());

            // Only groups with a stock-in-hand account look up a manually entered rate as of
            // toDate. All other groups get a rate of zero.
            if (stockInHandAccountCode != 0) {

                BalanceSheetGroupsClosingStock manualRate = getStockBalancesFromManualEnteredTables(true,
                        inputs.getToDate(), inputs.getLocationCode(), stockInHandAccountCode);
                mainStuctureVm.setManualRate(manualRate.getManualRate());
            } else
                mainStuctureVm.setManualRate(BigDecimal.ZERO);

            Map<String, Object> accountList = addAccounts(mainStuctureVm, listOfaccountsWithBalnces);
            Map<String, Object> stockBalanceList = addStockBalances(mainStuctureVm, listOfStockBalnaces, tradingGroupViewModel);

            /* get trading account settings of the group */
            List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream()
                    .filter(m -> (Integer.parseInt(m.get("tradingAccGroupCode").toString())) == tradingGroupViewModel
                            .getGroupCode())
                    .collect(Collectors.toList());
            int wtType = 0;
            // A group with no trading setting gets wtType 0 and seqNo 0. With wtType 0, none of
            // the quantity-type branches below are taken.
            if (groupSetting.size() > 0) {
                wtType = Integer.parseInt((groupSetting.get(0).get("qtyTypeCode")).toString());
                mainStuctureVm.setSeqNo(new Integer(groupSetting.get(0).get("seqNo").toString()));
            } else {
                mainStuctureVm.setSeqNo(0);
            }

            mainStuctureVm.setWtType(wtType);


            // The opening-stock expense rows are rewritten from the carried-forward figures before
            // the account expenses are appended. The result is that stock rows come first in the
            // expense list.
            List<AccountBalancesViewModel> updatedExpenceList = updateExpencesList((List<AccountBalancesViewModel>) stockBalanceList.get("expensesList"), calculatedOpeningAmtWt, tradingGroupViewModel.getGroupCode(), wtType);
            expensesList.addAll(updatedExpenceList);

            expensesList.addAll((List<AccountBalancesViewModel>) accountList.get("expensesList"));
            incomeList.addAll((List<AccountBalancesViewModel>) accountList.get("incomeList"));
            incomeList.addAll((List<AccountBalancesViewModel>) stockBalanceList.get("incomeList"));

            mainStuctureVm.setExpensesList(expensesList);
            mainStuctureVm.setIncomeList(incomeList);

            mainStuctureVm = getStockFromBsClosingStock(mainStuctureVm, inputs, wtType);

            mainStuctureVm = getSubGroupTotalsAndcalculatePL(mainStuctureVm, tradingAccountSettingsBrowse,
                    inputs.getShowWtWiseTrad());

            /* set RecQty and Recamt in display mode */
            for (TradingAcDisplayViewModel tradingAcStockViewModel : calculatedOpeningAmtWt) {
                if (tradingAcStockViewModel.getGroupCode() == tradingGroupViewModel.getGroupCode()) {
                    mainStuctureVm.setOpenRecQty(tradingAcStockViewModel.getOpenRecQty());
                    mainStuctureVm.setOpenRecAmt(tradingAcStockViewModel.getOpenRecAmt());
                }

            }

            // Groups whose total is exactly zero are left out of the report.
            if (mainStuctureVm.getTotal().compareTo(BigDecimal.ZERO) != 0) {
                tradingAcDisplayViewModelList.add(mainStuctureVm);
            }

        }

        tradingAcDisplayViewModelList = convertInDisplayCase(tradingAcDisplayViewModelList);

        for (TradingAcDisplayViewModel tradAccDisVM : tradingAcDisplayViewModelList) {
            // Group 13 is given sequence 99999 so that it sorts after every other group.
            if (tradAccDisVM.getGroupCode() == 13) {
                tradAccDisVM.setSeqNo(99999);
            }
        }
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
            tradingAcDisplayViewModelList = addNewObjectsInListFromScm(tradingAcDisplayViewModelList, inputs, tradingAccountSettingsBrowse);

            // A new report number is generated only when none was given. The same number then keys
            // every saved table row below, and is returned to the caller.
            if (reportId <= 0) {
                reportId = autoNoGenService.getAutoGeneratedNo(accountingDataRepository.getTenantIdentity().getTenantCode(), accountingDataRepository.getTenantIdentity().getCompCode(), "TradingData", "", "");
            }
            tradAccCrudOperService.saveTradingData(tradingAcDisplayViewModelList, inputs, tradingAccountSettingsBrowse, reportId);

            // Unlike the pre-period step, this reads issue adjustments for the report period
            // itself, from fromDate to toDate.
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

                    // Each group's average purchase rate is computed as amount divided by weight,
                    // to 2 decimals, half-even, and the income amounts are then repriced at that
                    // rate. For example, 10000.00 over 4.000 gives 2500.00. After the year start,
                    // the rate comes from the flag-1 avg-rate details, and a zero weight leaves a
                    // rate of zero. On the year start, it comes from the expense totals, and the
                    // table rate is changed only when the quantity is positive.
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
                        tradAccCrudOperService.updateIncomeListAmtByNewAvgRate(reportId, tradAcDisplayVM.getGroupCode(), avgRate);
                    }
                }
            }
            // Receipt valuation has to run after the avg rates are stored, because it works from
            // the rates just saved under reportId.
            receiptValuationProcess(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs, openIssAdjList, null, avgRateListForPreRecValuation);
        }

        if (inputs.getShowWtWiseTrad() == 1) {
            if (inputs.getLocationCode() > 0 && tradingAcDisplayViewModelList != null) {
                for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {

                    BigDecimal weight = BigDecimal.ZERO;
                    BigDecimal amount = BigDecimal.ZERO;
                    BigDecimal purAvgRate = BigDecimal.ZERO;

                    // For a branch location, the avg-rate details are read under the negated
                    // reportId and the result is stored under the positive reportId.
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
            // Branch-transfer and conversion rows are added only when the options ask for them.
            // Branch transfers apply only to a branch location with showBranchTranValueAs set to
            // 2. Conversions apply whenever showInterGroupConversion is 1.
            if ((inputs.getLocationCode() == 0 && inputs.getShowInterGroupConversion() == 1)
                    || (inputs.getLocationCode() > 0 && (inputs.getShowBranchTranValueAs() == 2 || inputs.getShowInterGroupConversion() == 1))) {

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

                        if (itemAccGrpCode > 0) {
                            Map<String, Object> branchTranAndConvData = filterDataOfInventory(itemAccGrpCode,
                                    inventoryData);
                            if (branchTranAndConvData != null) {

                                BigDecimal weight = BigDecimal.ZERO;
                                BigDecimal amount = BigDecimal.ZERO;
                                BigDecimal purAvgRate = BigDecimal.ZERO;

                                List<Map<String, Object>> avgRateDetails = new ArrayList<>();

                                // Where the avg-rate source comes from: a branch location uses the
                                // negated reportId with flag 1. The main location after the year
                                // start uses reportId with flag 1. The main location on the year
                                // start uses reportId with flag 0.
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
                                    if (inputs.getLocationCode() > 0 && inputs.getShowBranchTranValueAs() == 2) {
                                        // Each generated transfer or conversion row is valued at
                                        // purAvgRate times the quantity chosen by wtType. When
                                        // wtType is outside 1 to 4, its amount is left as
                                        // generateObject set it.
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
                                    // Opening stock absorbs the opening branch and conversion
                                    // quantities. For the main location, the pre-conversion
                                    // average rate is taken before the quantities change. The
                                    // stored opening stock is then revalued at that rate using the
                                    // new quantity.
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

                                            if (inputs.getShowInterGroupConversion() == 1) {
                                                // The rate stays zero if the old quantity is zero or
                                                // below, and then the stored opening amount becomes
                                                // zero.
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
                                // This overwrites the group's stored average rate with the rate
                                // used for the generated rows.
                                tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradAcDisplayVM.getGroupCode(),
                                        purAvgRate);
                            }
                        }
                    }
                }
            }
        }


        // For a branch location, opening stock is repriced at the caller-supplied preAvgRate for
        // the group. A group with no such rate gets a rate of zero. Income is then repriced using
        // the average rate stored under the negated reportId.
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

        List<TradingAcDisplayViewModel> tradAcDisplayViewModelList = new ArrayList<>();
        // In weight-wise mode the result is rebuilt from the saved tables, so that every update
        // made above is included. Otherwise the in-memory list is used as it is.
        if (inputs.getShowWtWiseTrad() == 1) {
            tradAcDisplayViewModelList = tradAccCrudOperService.getTradingDataFromTableForDisplay(reportId);
            if (tradAcDisplayViewModelList != null) {
                for (TradingAcDisplayViewModel map : tradAcDisplayViewModelList) {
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
            tradAcDisplayViewModelList.addAll(tradingAcDisplayViewModelList);
        }
        if (tradAcDisplayViewModelList != null) {
            for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradAcDisplayViewModelList) {

                // The returned object is assigned only to the loop variable. The totals therefore
                // reach the list only through changes made to the element itself.
                tradingAcDisplayViewModel = getSubGroupTotalsAndcalculatePL(tradingAcDisplayViewModel,
                        tradingAccountSettingsBrowse, inputs.getShowWtWiseTrad());
            }
        }

        // The grand-total row is added after the per-group totals are calculated, and it is always
        // the last element.
        TradingAcDisplayViewModel tradingAcDisplayVMGrandTotal = calculateGrandTotalForTrading(tradAcDisplayViewModelList);
        tradAcDisplayViewModelList.add(tradingAcDisplayVMGrandTotal);

        for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradAcDisplayViewModelList) {
            tradingAcDisplayViewModel.setReportId(reportId);
        }

        result.put("tradingAcDisplayViewModelList", tradAcDisplayViewModelList);
        result.put("reportId", reportId);
        return result;
    }

}
