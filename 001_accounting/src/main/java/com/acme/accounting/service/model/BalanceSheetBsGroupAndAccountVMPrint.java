/*
 * Print-side row for a balance sheet listing. It has the same identity, hierarchy, ordering,
 * balance and schedule-flag fields as BalanceSheetBsGroupAndAccountVM, but no schedule name, and
 * adds a main parent code and name. The two classes share no supertype here, so values move
 * between them only by copying each field.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class BalanceSheetBsGroupAndAccountVMPrint {
    private long reportId;
    private int mainCode;
    /**
     * The byte flags accept any byte value; this class does not restrict isGroup or hasSchedule to
     * 0 or 1.
     */
    private byte isGroup;
    private String mainName;
    private int parentCode;
    private int levelNo;
    private int printSequenceNo;
    private BigDecimal closingBalance;
    private byte hasSchedule;
    /**
     * mainParentCode and mainParentName are stored apart from parentCode, and nothing here keeps
     * them in step. A caller filling a row must set each one itself.
     */
    private int mainParentCode;
    private String mainParentName;

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public byte getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(byte isGroup) {
        this.isGroup = isGroup;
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

    public int getPrintSequenceNo() {
        return printSequenceNo;
    }

    public void setPrintSequenceNo(int printSequenceNo) {
        this.printSequenceNo = printSequenceNo;
    }

    public BigDecimal getClosingBalance() {
        return closingBalance;
    }

    public void setClosingBalance(BigDecimal closingBalance) {
        this.closingBalance = closingBalance;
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

    public byte getHasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(byte hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    public int getMainParentCode() {
        return mainParentCode;
    }

    public void setMainParentCode(int mainParentCode) {
        this.mainParentCode = mainParentCode;
    }

    public String getMainParentName() {
        return mainParentName;
    }

    public void setMainParentName(String mainParentName) {
        this.mainParentName = mainParentName;
    }

}
