/*
 * Holds the inputs for generating a trading account as a mutable bean. The inputs are a date
 * range, a location, a stock account code, gross profit and loss amounts, a group code, export and
 * format choices, a user name and four integer switches. Every field has a getter and setter that
 * store or return the value as given, with no checks or conversion. Nothing here ties one field to
 * another, so the code that fills and reads the object decides which combinations make sense.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class InputsForTradingAccountGenerationVm {

    /**
     * The two dates are not checked against each other, so a toDate earlier than fromDate is kept
     * as set.
     */
    LocalDate fromDate;      // For date range selection
    LocalDate toDate;        // For date range selection
    int locationCode;
    int stockInHandAccountCode;
    /**
     * grossProfit and grossLoss have no initializer, so they read as null until set, while the int
     * fields start at 0.
     */
    BigDecimal grossProfit;
    BigDecimal grossLoss;
    int scheduledBsGroupCode;
    String exportReport;
    /**
     * The field is named isForGroup, but its accessors are setForGroup and isForGroup, so
     * JavaBean-based binding sees a property called forGroup.
     */
    boolean isForGroup;      // Yes/No
    int format;
    String userName;

    /**
     * These four switches are plain ints that start at 0; this class attaches no meaning to any
     * value and accepts any int.
     */
    int showManualClosing;
    int showWtWiseTrad;
    int showBranchTranValueAs;
    int showInterGroupConversion;

    public LocalDate getFromDate() {
        return fromDate;
    }

    public void setFromDate(LocalDate fromDate) {
        this.fromDate = fromDate;
    }

    public LocalDate getToDate() {
        return toDate;
    }

    public void setToDate(LocalDate toDate) {
        this.toDate = toDate;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public int getStockInHandAccountCode() {
        return stockInHandAccountCode;
    }

    public void setStockInHandAccountCode(int stockInHandAccountCode) {
        this.stockInHandAccountCode = stockInHandAccountCode;
    }

    public BigDecimal getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(BigDecimal grossProfit) {
        this.grossProfit = grossProfit;
    }

    public BigDecimal getGrossLoss() {
        return grossLoss;
    }

    public void setGrossLoss(BigDecimal grossLoss) {
        this.grossLoss = grossLoss;
    }

    public int getScheduledBsGroupCode() {
        return scheduledBsGroupCode;
    }

    public void setScheduledBsGroupCode(int scheduledBsGroupCode) {
        this.scheduledBsGroupCode = scheduledBsGroupCode;
    }

    public void setExportReport(String exportReport) {
        this.exportReport = exportReport;
    }

    public String getExportReport() {
        return exportReport;
    }

    /**
     * Assigns the field directly; without this.isForGroup it still works because the parameter
     * name differs from the field name.
     */
    public void setForGroup(boolean forGroup) {
        isForGroup = forGroup;
    }

    public boolean isForGroup() {
        return isForGroup;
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

    public int getShowManualClosing() {
        return showManualClosing;
    }

    public void setShowManualClosing(int showManualClosing) {
        this.showManualClosing = showManualClosing;
    }

    public int getShowWtWiseTrad() {
        return showWtWiseTrad;
    }

    public void setShowWtWiseTrad(int showWtWiseTrad) {
        this.showWtWiseTrad = showWtWiseTrad;
    }

    public int getShowBranchTranValueAs() {
        return showBranchTranValueAs;
    }

    public void setShowBranchTranValueAs(int showBranchTranValueAs) {
        this.showBranchTranValueAs = showBranchTranValueAs;
    }

    public int getShowInterGroupConversion() {
        return showInterGroupConversion;
    }

    public void setShowInterGroupConversion(int showInterGroupConversion) {
        this.showInterGroupConversion = showInterGroupConversion;
    }
}
