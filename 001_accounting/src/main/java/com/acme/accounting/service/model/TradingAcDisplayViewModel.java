/*
 * Holds the figures for one group as a plain mutable bean: a code and name, two lists of
 * AccountBalancesViewModel rows, totals, profit and loss amounts and percentages, closing and rate
 * values, and several int and boolean flags. No method computes anything. Each getter returns the
 * field as stored and each setter replaces it, so callers must work out every total and derived
 * figure and write it back. The fields are package-private, so code in the same package can read
 * and write them directly without the accessors.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * There is no equals, hashCode or toString override, so instances compare by identity and two
 * models holding identical figures are not equal.
 */
public class TradingAcDisplayViewModel {
    /**
     * groupCode is an int, so it reads 0 until set and cannot show "absent" the way the null
     * BigDecimal fields can.
     */
    int groupCode;
    String groupName;
    /**
     * totalExpences and totalIncome have no initializer here and become ZERO only in the
     * constructor. That constructor is the only one, so every instance still starts them at ZERO.
     */
    BigDecimal totalExpences;
    BigDecimal totalIncome;
    /**
     * closingAmt, like totalExpences, gets its ZERO start value from the constructor rather than
     * from a field initializer.
     */
    BigDecimal closingAmt;
    /**
     * Both lists stay null until set, because the constructor does not create them. Iterating
     * getExpensesList or getIncomeList on a fresh instance therefore meets null rather than an
     * empty list.
     */
    List<AccountBalancesViewModel> expensesList;
    List<AccountBalancesViewModel> incomeList;
    /**
     * Field initializers run before the constructor body, which then assigns ZERO to the same
     * fields again, so the starting value is ZERO either way.
     */
    BigDecimal grossProfitPercentage = BigDecimal.ZERO;
    BigDecimal grossLossPercentage = BigDecimal.ZERO;
    /**
     * total is set only by this initializer and not in the constructor, yet every instance still
     * starts it at ZERO because initializers run on each construction.
     */
    BigDecimal total = BigDecimal.ZERO;
    BigDecimal grossProfitAmount = BigDecimal.ZERO;
    BigDecimal grossLossAmount = BigDecimal.ZERO;
    /**
     * salesAmount gets neither an initializer nor a constructor value, so it stays null until
     * setSalesAmount is called. Calling add or compareTo on it before then throws
     * NullPointerException.
     */
    BigDecimal salesAmount;
    BigDecimal pcsTotal = BigDecimal.ZERO;
    BigDecimal grWtTotal = BigDecimal.ZERO;
    BigDecimal netWtTotal = BigDecimal.ZERO;
    BigDecimal fineWtTotal = BigDecimal.ZERO;

    /**
     * These four are declared without values and become ZERO only in the constructor body.
     */
    BigDecimal pcsTotal1, grWtTotal1, netWtTotal1, fineWtTotal1;
    /**
     * The eight grossProfit and grossLoss quantity fields are never initialised, so each reads
     * null until its setter runs. By contrast, grossProfitAmount and grossLossAmount start at
     * ZERO.
     */
    BigDecimal grossProfitPcs;
    BigDecimal grossProfitGrWt;
    BigDecimal grossProfitNetWt;
    BigDecimal grossProfitFineWt;
    BigDecimal grossLossPcs;
    BigDecimal grossLossGrWt;
    BigDecimal grossLossNetWt;
    BigDecimal grossLossFineWt;
    BigDecimal manualRate = BigDecimal.ZERO;
    BigDecimal closingExAmt = BigDecimal.ZERO;
    BigDecimal closingNetWt = BigDecimal.ZERO;
    BigDecimal closingGrossWt = BigDecimal.ZERO;
    BigDecimal closingPcsWt = BigDecimal.ZERO;
    BigDecimal closingFineWt = BigDecimal.ZERO;
    /**
     * PurRate starts with a capital letter, but its accessors are getPurRate and setPurRate. Bean
     * introspection therefore reports a property named purRate, while reflection on fields sees
     * PurRate.
     */
    BigDecimal PurRate = BigDecimal.ZERO;
    BigDecimal pcsPurRate = BigDecimal.ZERO;
    BigDecimal grossPurRate = BigDecimal.ZERO;
    BigDecimal finePurRate = BigDecimal.ZERO;
    /**
     * The four Ope fields are never initialised and stay null until set. The same capital-letter
     * split applies, so their bean properties are opeNetRate, opeGrRate, opePcsRate and
     * opeFineRate.
     */
    BigDecimal OpeNetRate, OpeGrRate, OpePcsRate, OpeFineRate;
    /**
     * rateCalculated, seqNo, wtType, matched and reportId are ints whose setters accept any int
     * value; this class defines no range for them.
     */
    int rateCalculated = 0;
    int seqNo = 0;
    int wtType = 0;
    /**
     * Of the four boolean flags, only valDoneFlag starts true; recPresentFlag, match and
     * recalOpeRate start false.
     */
    boolean recPresentFlag = false;
    /**
     * matched (an int) and match (a boolean) are separate fields with separate accessors, and
     * setting one leaves the other unchanged.
     */
    int matched = 0;
    boolean valDoneFlag = true;
    BigDecimal openRecQty = BigDecimal.ZERO;
    BigDecimal openRecAmt = BigDecimal.ZERO;
    BigDecimal purRateForOpe = BigDecimal.ZERO;
    int reportId = 0;
    boolean match = false;
    boolean recalOpeRate = false;

    /**
     * Getters here hand back the stored BigDecimal reference. BigDecimal is immutable, so a caller
     * cannot alter the model through the returned value.
     */
    public BigDecimal getClosingNetWt() { return closingNetWt; }

    public void setClosingNetWt(BigDecimal closingNetWt) { this.closingNetWt = closingNetWt; }

    public BigDecimal getClosingAmt() {
        return closingAmt;
    }

    public void setClosingAmt(BigDecimal closingAmt) {
        this.closingAmt = closingAmt;
    }

    public BigDecimal getPcsTotal1() {
        return pcsTotal1;
    }

    public void setPcsTotal1(BigDecimal pcsTotal1) {
        this.pcsTotal1 = pcsTotal1;
    }

    public BigDecimal getGrWtTotal1() {
        return grWtTotal1;
    }

    public void setGrWtTotal1(BigDecimal grWtTotal1) {
        this.grWtTotal1 = grWtTotal1;
    }

    public BigDecimal getNetWtTotal1() {
        return netWtTotal1;
    }

    public void setNetWtTotal1(BigDecimal netWtTotal1) {
        this.netWtTotal1 = netWtTotal1;
    }

    public BigDecimal getFineWtTotal1() {
        return fineWtTotal1;
    }

    public void setFineWtTotal1(BigDecimal fineWtTotal1) {
        this.fineWtTotal1 = fineWtTotal1;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }



    /**
     * Returns the same list object that was set, not a copy. Adding to or removing from the result
     * changes this model's contents.
     */
    public List<AccountBalancesViewModel> getExpensesList() {
        return expensesList;
    }

    /**
     * Stores the caller's list reference as it is, and null is accepted. Later changes the caller
     * makes to that list show through getExpensesList.
     */
    public void setExpensesList(List<AccountBalancesViewModel> expensesList) {
        this.expensesList = expensesList;
    }

    public List<AccountBalancesViewModel> getIncomeList() {
        return incomeList;
    }

    public void setIncomeList(List<AccountBalancesViewModel> incomeList) {
        this.incomeList = incomeList;
    }

    /**
     * After construction, salesAmount, the eight grossProfit and grossLoss quantity fields, the
     * four Ope rates, groupName and both lists are null, and valDoneFlag is true. Every other
     * number is ZERO or 0, and every other flag is false. Code that sums into the null fields must
     * set them first.
     */
    public TradingAcDisplayViewModel() {
        grossProfitPercentage = BigDecimal.ZERO;
        grossLossPercentage = BigDecimal.ZERO;
        grossProfitAmount = BigDecimal.ZERO;
        grossLossAmount = BigDecimal.ZERO;
        pcsTotal = BigDecimal.ZERO;
        grWtTotal = BigDecimal.ZERO;
        netWtTotal = BigDecimal.ZERO;
        fineWtTotal = BigDecimal.ZERO;
        manualRate = BigDecimal.ZERO;
        closingExAmt = BigDecimal.ZERO;
        closingNetWt = BigDecimal.ZERO;
        closingGrossWt = BigDecimal.ZERO;
        closingPcsWt = BigDecimal.ZERO;
        closingFineWt = BigDecimal.ZERO;
        PurRate = BigDecimal.ZERO;
        pcsPurRate = BigDecimal.ZERO;
        grossPurRate = BigDecimal.ZERO;
        finePurRate = BigDecimal.ZERO;
        rateCalculated = 0;
        seqNo = 0;
        wtType = 0;
        recPresentFlag = false;
        matched = 0;
        valDoneFlag = true;
        openRecQty = BigDecimal.ZERO;
        openRecAmt = BigDecimal.ZERO;
        purRateForOpe = BigDecimal.ZERO;
        reportId = 0;
        match = false;
        pcsTotal1 = BigDecimal.ZERO;
        grWtTotal1 = BigDecimal.ZERO;
        netWtTotal1 = BigDecimal.ZERO;
        fineWtTotal1 = BigDecimal.ZERO;
        closingAmt = BigDecimal.ZERO;
        totalExpences = BigDecimal.ZERO;
        totalIncome = BigDecimal.ZERO;
        recalOpeRate = false;
    }

    public BigDecimal getGrossProfitPercentage() {
        return grossProfitPercentage;
    }

    /**
     * Accepts any value, including null or a negative one. Nothing keeps the percentage in a range
     * or consistent with grossProfitAmount.
     */
    public void setGrossProfitPercentage(BigDecimal grossProfitPercentage) {
        this.grossProfitPercentage = grossProfitPercentage;
    }

    public BigDecimal getGrossLossPercentage() {
        return grossLossPercentage;
    }

    public void setGrossLossPercentage(BigDecimal grossLossPercentage) {
        this.grossLossPercentage = grossLossPercentage;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Accepts null, which would replace the ZERO start value. Nothing here keeps total in step
     * with totalExpences or totalIncome.
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getGrossProfitAmount() {
        return grossProfitAmount;
    }

    /**
     * grossProfitAmount and grossLossAmount are independent, so setting one does not clear the
     * other and both can be non-zero at once.
     */
    public void setGrossProfitAmount(BigDecimal grossProfitAmount) {
        this.grossProfitAmount = grossProfitAmount;
    }

    public BigDecimal getGrossLossAmount() {
        return grossLossAmount;
    }

    public void setGrossLossAmount(BigDecimal grossLossAmount) {
        this.grossLossAmount = grossLossAmount;
    }

    public BigDecimal getSalesAmount() {
        return salesAmount;
    }

    /**
     * This is the only way salesAmount leaves null, apart from a direct field write from the same
     * package.
     */
    public void setSalesAmount(BigDecimal salesAmount) {
        this.salesAmount = salesAmount;
    }

    public BigDecimal getPcsTotal() {
        return pcsTotal;
    }

    public void setPcsTotal(BigDecimal pcsTotal) {
        this.pcsTotal = pcsTotal;
    }

    public BigDecimal getGrWtTotal() {
        return grWtTotal;
    }

    public void setGrWtTotal(BigDecimal grWtTotal) {
        this.grWtTotal = grWtTotal;
    }

    public BigDecimal getNetWtTotal() {
        return netWtTotal;
    }

    public void setNetWtTotal(BigDecimal netWtTotal) {
        this.netWtTotal = netWtTotal;
    }

    public BigDecimal getFineWtTotal() {
        return fineWtTotal;
    }

    public void setFineWtTotal(BigDecimal fineWtTotal) {
        this.fineWtTotal = fineWtTotal;
    }

    public BigDecimal getGrossProfitPcs() {
        return grossProfitPcs;
    }

    public void setGrossProfitPcs(BigDecimal grossProfitPcs) {
        this.grossProfitPcs = grossProfitPcs;
    }

    public BigDecimal getGrossProfitGrWt() {
        return grossProfitGrWt;
    }

    public void setGrossProfitGrWt(BigDecimal grossProfitGrWt) {
        this.grossProfitGrWt = grossProfitGrWt;
    }

    public BigDecimal getGrossProfitNetWt() {
        return grossProfitNetWt;
    }

    public void setGrossProfitNetWt(BigDecimal grossProfitNetWt) {
        this.grossProfitNetWt = grossProfitNetWt;
    }

    public BigDecimal getGrossProfitFineWt() {
        return grossProfitFineWt;
    }

    public void setGrossProfitFineWt(BigDecimal grossProfitFineWt) {
        this.grossProfitFineWt = grossProfitFineWt;
    }

    public BigDecimal getGrossLossPcs() {
        return grossLossPcs;
    }

    public void setGrossLossPcs(BigDecimal grossLossPcs) {
        this.grossLossPcs = grossLossPcs;
    }

    public BigDecimal getGrossLossGrWt() {
        return grossLossGrWt;
    }

    public void setGrossLossGrWt(BigDecimal grossLossGrWt) {
        this.grossLossGrWt = grossLossGrWt;
    }

    public BigDecimal getGrossLossNetWt() {
        return grossLossNetWt;
    }

    public void setGrossLossNetWt(BigDecimal grossLossNetWt) {
        this.grossLossNetWt = grossLossNetWt;
    }

    public BigDecimal getGrossLossFineWt() {
        return grossLossFineWt;
    }

    public void setGrossLossFineWt(BigDecimal grossLossFineWt) {
        this.grossLossFineWt = grossLossFineWt;
    }

    public BigDecimal getManualRate() {
        return manualRate;
    }

    public void setManualRate(BigDecimal manualRate) {
        this.manualRate = manualRate;
    }

    public BigDecimal getTotalExpences() {
        return totalExpences;
    }

    /**
     * The accessor names keep the field's spelling Expences, so the bean property is
     * totalExpences.
     */
    public void setTotalExpences(BigDecimal totalExpences) {
        this.totalExpences = totalExpences;
    }

    public BigDecimal getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(BigDecimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    public BigDecimal getClosingExAmt() {
        return closingExAmt;
    }

    public void setClosingExAmt(BigDecimal closingExAmt) {
        this.closingExAmt = closingExAmt;
    }

    public BigDecimal getClosingGrossWt() {
        return closingGrossWt;
    }

    public void setClosingGrossWt(BigDecimal closingGrossWt) {
        this.closingGrossWt = closingGrossWt;
    }

    public BigDecimal getClosingPcsWt() {
        return closingPcsWt;
    }

    public void setClosingPcsWt(BigDecimal closingPcsWt) {
        this.closingPcsWt = closingPcsWt;
    }

    public BigDecimal getClosingFineWt() {
        return closingFineWt;
    }

    public void setClosingFineWt(BigDecimal closingFineWt) {
        this.closingFineWt = closingFineWt;
    }

    public BigDecimal getPcsPurRate() {
        return pcsPurRate;
    }

    public void setPcsPurRate(BigDecimal pcsPurRate) {
        this.pcsPurRate = pcsPurRate;
    }

    public BigDecimal getGrossPurRate() {
        return grossPurRate;
    }

    public void setGrossPurRate(BigDecimal grossPurRate) {
        this.grossPurRate = grossPurRate;
    }

    public BigDecimal getFinePurRate() {
        return finePurRate;
    }

    public void setFinePurRate(BigDecimal finePurRate) {
        this.finePurRate = finePurRate;
    }

    public BigDecimal getPurRate() {
        return PurRate;
    }

    /**
     * The assignment needs no this prefix because the parameter purRate differs in case from the
     * field PurRate.
     */
    public void setPurRate(BigDecimal purRate) {
        PurRate = purRate;
    }

    public BigDecimal getOpeNetRate() {
        return OpeNetRate;
    }

    public void setOpeNetRate(BigDecimal opeNetRate) {
        OpeNetRate = opeNetRate;
    }

    public BigDecimal getOpeGrRate() {
        return OpeGrRate;
    }

    public void setOpeGrRate(BigDecimal opeGrRate) {
        OpeGrRate = opeGrRate;
    }

    public BigDecimal getOpePcsRate() {
        return OpePcsRate;
    }

    public void setOpePcsRate(BigDecimal opePcsRate) {
        OpePcsRate = opePcsRate;
    }

    public BigDecimal getOpeFineRate() {
        return OpeFineRate;
    }

    public void setOpeFineRate(BigDecimal opeFineRate) {
        OpeFineRate = opeFineRate;
    }

    public int getRateCalculated() {
        return rateCalculated;
    }

    public void setRateCalculated(int rateCalculated) {
        this.rateCalculated = rateCalculated;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getWtType() {
        return wtType;
    }

    public void setWtType(int wtType) {
        this.wtType = wtType;
    }

    /**
     * This boolean getter uses the get prefix, while isValDoneFlag and isRecalOpeRate use is.
     * JavaBeans introspection accepts either prefix for a boolean, giving the properties
     * recPresentFlag and match.
     */
    public boolean getRecPresentFlag() {
        return recPresentFlag;
    }

    public void setRecPresentFlag(boolean recPresentFlag) {
        this.recPresentFlag = recPresentFlag;
    }

    public int getMatched() {
        return matched;
    }

    public void setMatched(int matched) {
        this.matched = matched;
    }

    public boolean isValDoneFlag() {
        return valDoneFlag;
    }

    public void setValDoneFlag(boolean valDoneFlag) {
        this.valDoneFlag = valDoneFlag;
    }

    public BigDecimal getOpenRecQty() {
        return openRecQty;
    }

    /**
     * openRecQty and openRecAmt are set separately, and nothing derives one from the other.
     */
    public void setOpenRecQty(BigDecimal openRecQty) {
        this.openRecQty = openRecQty;
    }

    public BigDecimal getOpenRecAmt() {
        return openRecAmt;
    }

    public void setOpenRecAmt(BigDecimal openRecAmt) {
        this.openRecAmt = openRecAmt;
    }

    public BigDecimal getPurRateForOpe() {
        return purRateForOpe;
    }

    public void setPurRateForOpe(BigDecimal purRateForOpe) {
        this.purRateForOpe = purRateForOpe;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public boolean getMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public boolean isRecalOpeRate() {
        return recalOpeRate;
    }

    /**
     * Like the other setters, this overwrites the flag unconditionally with no check of the
     * current state.
     */
    public void setRecalOpeRate(boolean recalOpeRate) {
        this.recalOpeRate = recalOpeRate;
    }
}
