/*
 * Represents one row of a profit and loss account statement: a group code and name, position
 * fields, a main code and name, an account, income and expense amounts, and schedule details. Each
 * field has a getter and setter with no validation. Every field except scheduleName has an
 * initializer, so a fresh object returns zeros and empty strings rather than null until a setter
 * changes them.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class ProfitAndLossAccStmntViewModel {

    private int bsGroupCode = 0;
    private String bsName = "";
    private int parentCode = 0;
    private int levelNo = 0;
    private int mainParent = 0;
    private int printSequenceNo = 0;
    private int mainCode = 0;
    private String mainName = "";
    private int accountCode = 0;
    private String accountName = "";
    /**
     * Both amounts start at BigDecimal.ZERO, so totals can be summed over fresh rows without null
     * checks, unless a setter has stored null.
     */
    private BigDecimal incomeAmount = BigDecimal.ZERO;
    private BigDecimal expensesAmount = BigDecimal.ZERO;
    /**
     * Byte.valueOf("2") parses the string into a boxed Byte with value 2; a setter can replace it
     * with null, and callers that unbox the result would then fail.
     */
    private Byte hasSchedule = Byte.valueOf("2");
    /**
     * The only field with no initializer, so it is null until setScheduleName is called.
     */
    private String scheduleName;

    public int getBsGroupCode() {
        return bsGroupCode;
    }

    public void setBsGroupCode(int bsGroupCode) {
        this.bsGroupCode = bsGroupCode;
    }

    public String getBsName() {
        return bsName;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public int getParentCode() {
        return parentCode;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public int getMainParent() {
        return mainParent;
    }

    public void setMainParent(int mainParent) {
        this.mainParent = mainParent;
    }

    public int getPrintSequenceNo() {
        return printSequenceNo;
    }

    public void setPrintSequenceNo(int printSequenceNo) {
        this.printSequenceNo = printSequenceNo;
    }

    public int getMainCode() {
        return mainCode;
    }

    public void setMainCode(int mainCode) {
        this.mainCode = mainCode;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public BigDecimal getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(BigDecimal incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public BigDecimal getExpensesAmount() {
        return expensesAmount;
    }

    public void setExpensesAmount(BigDecimal expensesAmount) {
        this.expensesAmount = expensesAmount;
    }

    public Byte getHasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(Byte hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

}
