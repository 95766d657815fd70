/*
 * Collects the inputs for a balance sheet statement: branch code, end date, net profit and net
 * loss, a scheduled group code, a report id, print and export options, a format code and a user
 * name. Fields are package-private with plain accessors. Nothing is validated or defaulted beyond
 * Java's zero, false and null.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class InputsForBalanceSheetStatementVm {
    int branchCode;
    LocalDate toDate;
    /**
     * netProfit and netLoss are both BigDecimal and null until set, so code reading them must
     * handle a null in either.
     */
    BigDecimal netProfit;
    BigDecimal netLoss;
    int scheduledBsGroupCode;
    /**
     * reportId is a long, while branchCode and scheduledBsGroupCode are ints.
     */
    long reportId;
    boolean forPrint;
    /**
     * exportReport is a String and format is an int. Neither is checked here against a set of
     * allowed values.
     */
    String exportReport;
    int format;
    String userName;

    public int getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }

    public LocalDate getToDate() {
        return toDate;
    }

    public void setToDate(LocalDate toDate) {
        this.toDate = toDate;
    }

    public BigDecimal getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(BigDecimal netProfit) {
        this.netProfit = netProfit;
    }

    public BigDecimal getNetLoss() {
        return netLoss;
    }

    public void setNetLoss(BigDecimal netLoss) {
        this.netLoss = netLoss;
    }

    public int getScheduledBsGroupCode() {
        return scheduledBsGroupCode;
    }

    public void setScheduledBsGroupCode(int scheduledBsGroupCode) {
        this.scheduledBsGroupCode = scheduledBsGroupCode;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setExportReport(String exportReport) {
        this.exportReport = exportReport;
    }

    public String getExportReport() {
        return exportReport;
    }

    public boolean isForPrint() {
        return forPrint;
    }

    public void setForPrint(boolean forPrint) {
        this.forPrint = forPrint;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
