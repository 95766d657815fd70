/*
 * Carries one profit and loss row for printing. It has the same fields and defaults as
 * ProfitAndLossAccStmntViewModel plus mainParentName, which sits alongside the numeric mainParent
 * code. Each field has a plain getter and setter with no validation. The two classes are separate
 * types, so moving data between them needs field-by-field copying.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class ProfitAndLossViewModelForPrint {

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
     * Defaults of BigDecimal.ZERO let a printed row show zero rather than null for an amount that
     * was never set.
     */
    private BigDecimal incomeAmount = BigDecimal.ZERO;

    private BigDecimal expensesAmount = BigDecimal.ZERO;

    /**
     * Parsed from the string "2" into a boxed Byte with value 2; setting it to null makes unboxing
     * callers fail.
     */
    private Byte hasSchedule = Byte.valueOf("2");

    /**
     * scheduleName and mainParentName have no initializer, so unlike the other fields they start
     * as null.
     */
    private String scheduleName;

    private String mainParentName;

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

    /**
     * Stores the name exactly as given, including null; nothing checks it against the mainParent
     * code.
     */
    public void setMainParentName(String mainParentName) {
        this.mainParentName = mainParentName;
    }

    public String getMainParentName() {
        return mainParentName;
    }


}
