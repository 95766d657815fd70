/*
 * Carries a balance-sheet statement for display: one list of group-and-account rows for assets and
 * one for liabilities, plus net profit, net loss, the two side totals and a difference figure.
 * Every field is filled through setters. There is no constructor giving defaults, so each
 * BigDecimal and both lists stay null until set. Nothing here computes a total or checks that the
 * two sides agree.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.util.List;

public class BalanceSheetStatementViewModel {

    /**
     * The fields have package-private access, so classes in the same package can read or write
     * them without going through the accessors.
     */
    List<BalanceSheetBsGroupAndAccountVM> assetsBsGroupAndAccountList;
    List<BalanceSheetBsGroupAndAccountVM> liabilitiesBsGroupAndAccountList;


    /**
     * netProfit and netLoss are separate fields, and nothing here stops both from being set at
     * once.
     */
    BigDecimal netProfit;
    BigDecimal netLoss;
    BigDecimal assetsTotal;
    BigDecimal liabilityTotal;
    /**
     * This value is not derived here from assetsTotal and liabilityTotal; whoever builds the model
     * must compute it and set it.
     */
    BigDecimal difference; //to make diff to make the balance sheet equal

    public BigDecimal getAssetsTotal() {
        return assetsTotal;
    }

    public void setAssetsTotal(BigDecimal assetsTotal) {
        this.assetsTotal = assetsTotal;
    }

    public BigDecimal getLiabilityTotal() {
        return liabilityTotal;
    }

    public void setLiabilityTotal(BigDecimal liabilityTotal) {
        this.liabilityTotal = liabilityTotal;
    }

    public BigDecimal getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(BigDecimal netProfit) {
        this.netProfit = netProfit;
    }

    public List<BalanceSheetBsGroupAndAccountVM> getAssetsBsGroupAndAccountList() {
        return assetsBsGroupAndAccountList;
    }

    public void setAssetsBsGroupAndAccountList(List<BalanceSheetBsGroupAndAccountVM> assetsBsGroupAndAccountList) {
        this.assetsBsGroupAndAccountList = assetsBsGroupAndAccountList;
    }

    public List<BalanceSheetBsGroupAndAccountVM> getLiabilitiesBsGroupAndAccountList() {
        return liabilitiesBsGroupAndAccountList;
    }

    public void setLiabilitiesBsGroupAndAccountList(List<BalanceSheetBsGroupAndAccountVM> liabilitiesBsGroupAndAccountList) {
        this.liabilitiesBsGroupAndAccountList = liabilitiesBsGroupAndAccountList;
    }

    public BigDecimal getNetLoss() {
        return netLoss;
    }

    public void setNetLoss(BigDecimal netLoss) {
        this.netLoss = netLoss;
    }

    public BigDecimal getDifference() {
        return difference;
    }

    public void setDifference(BigDecimal difference) {
        this.difference = difference;
    }
}
