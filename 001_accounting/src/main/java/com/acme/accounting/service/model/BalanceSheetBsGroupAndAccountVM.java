/*
 * Holds one row of a balance sheet listing that can be a group or an account. The row is placed in
 * a hierarchy by parentCode and levelNo, ordered by printSequenceNo, and carries a closing balance
 * and an optional schedule name. Rows are grouped by reportId.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class BalanceSheetBsGroupAndAccountVM {
    private long reportId;
    private int mainCode;
    /**
     * isGroup and hasSchedule are bytes rather than booleans, so any value from -128 to 127 is
     * accepted; nothing here limits them to 0 or 1.
     */
    private byte isGroup;
    private String mainName;
    private int parentCode;
    private int levelNo;
    private int printSequenceNo;
    /**
     * closingBalance starts null, unlike the numeric fields that start at 0, so reading it before
     * it is set gives null.
     */
    private BigDecimal closingBalance;
    private byte hasSchedule;
    private String scheduleName;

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

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }
}
