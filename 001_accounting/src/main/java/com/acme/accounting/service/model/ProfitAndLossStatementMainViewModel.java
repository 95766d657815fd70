/*
 * Groups the rows of a profit and loss statement with its summary figures: total expenses, total
 * income, net loss, net profit and a total. This class only stores what it is given. It does not
 * compute any total from the list, so keeping the figures consistent with the rows is up to the
 * caller.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.util.List;

public class ProfitAndLossStatementMainViewModel {

    /**
     * No initializer, so the list and every amount below read as null until set.
     */
    List<ProfitAndLossAccStmntViewModel> profitAndLossAccStmntViewModelList;
    BigDecimal totalExpenses;
    BigDecimal totalIncome;
    BigDecimal netLoss;
    BigDecimal netProfit;
    BigDecimal total;

    public List<ProfitAndLossAccStmntViewModel> getProfitAndLossAccStmntViewModelList() {
        return profitAndLossAccStmntViewModelList;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through this object.
     */
    public void setProfitAndLossAccStmntViewModelList(List<ProfitAndLossAccStmntViewModel> profitAndLossAccStmntViewModelList) {
        this.profitAndLossAccStmntViewModelList = profitAndLossAccStmntViewModelList;
    }

    public BigDecimal getTotalExpenses() {
        return totalExpenses;
    }

    public void setTotalExpenses(BigDecimal totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    public BigDecimal getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(BigDecimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    public BigDecimal getNetLoss() {
        return netLoss;
    }

    public void setNetLoss(BigDecimal netLoss) {
        this.netLoss = netLoss;
    }

    public BigDecimal getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(BigDecimal netProfit) {
        this.netProfit = netProfit;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

}
