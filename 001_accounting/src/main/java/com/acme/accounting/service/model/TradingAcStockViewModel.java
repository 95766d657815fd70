/*
 * Holds one stock row as a mutable bean: location and account codes and names, opening and closing
 * dates, opening and closing stock amounts, four opening and four closing quantity fields, and
 * several int markers. There is no logic. Each setter overwrites its field and each getter returns
 * it unchanged, so any balancing between opening and closing values is left to callers.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class TradingAcStockViewModel {

    int locationCode;
    String locationName;
    int accountCode;
    String accountName;
    LocalDate openingDate;
    /**
     * openingStock and closingStock start at ZERO, but both dates start null, so a row can carry a
     * stock figure with no date.
     */
    BigDecimal openingStock = BigDecimal.ZERO;
    LocalDate closingDate;
    BigDecimal closingStock = BigDecimal.ZERO;

    int bsGroup;
    int touched;
    /**
     * Opening quantities get ZERO from their initializers and closing ones from the constructor,
     * so all eight start at ZERO either way.
     */
    BigDecimal openingPcs =BigDecimal.ZERO;
    BigDecimal openingGrWt = BigDecimal.ZERO;
    BigDecimal openingNetWt = BigDecimal.ZERO;
    /**
     * The lowercase f in openingfineWt and closingfineWt carries into the accessors, so the bean
     * properties are openingfineWt and closingfineWt.
     */
    BigDecimal openingfineWt = BigDecimal.ZERO;
    BigDecimal closingPcs;
    BigDecimal closingGrWt;
    BigDecimal closingNetWt;
    BigDecimal closingfineWt;
    int matched;
    /**
     * bsGroupOfTrading and bsGroup are separate ints, and neither setter updates the other.
     */
    int bsGroupOfTrading = 0;

    public int getBsGroupOfTrading() {
        return bsGroupOfTrading;
    }

    public void setBsGroupOfTrading(int bsGroupOfTrading) {
        this.bsGroupOfTrading = bsGroupOfTrading;
    }

    /**
     * Assigning 0 to matched, touched and bsGroup matches Java's default for an int field, so
     * their start values would be the same without these lines.
     */
    public TradingAcStockViewModel() {
        closingPcs = BigDecimal.ZERO;
        closingGrWt = BigDecimal.ZERO;
        closingNetWt = BigDecimal.ZERO;
        closingfineWt = BigDecimal.ZERO;
        matched = 0;
        touched = 0;
        bsGroup = 0;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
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

    public LocalDate getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(LocalDate openingDate) {
        this.openingDate = openingDate;
    }

    public BigDecimal getOpeningStock() {
        return openingStock;
    }

    public void setOpeningStock(BigDecimal openingStock) {
        this.openingStock = openingStock;
    }

    public LocalDate getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(LocalDate closingDate) {
        this.closingDate = closingDate;
    }

    public BigDecimal getClosingStock() {
        return closingStock;
    }

    public void setClosingStock(BigDecimal closingStock) {
        this.closingStock = closingStock;
    }

    public int getBsGroup() {
        return bsGroup;
    }

    public void setBsGroup(int bsGroup) {
        this.bsGroup = bsGroup;
    }

    public int getTouched() {
        return touched;
    }

    /**
     * touched and matched accept any int, and no allowed values are defined here.
     */
    public void setTouched(int touched) {
        this.touched = touched;
    }

    public BigDecimal getOpeningPcs() {
        return openingPcs;
    }

    public void setOpeningPcs(BigDecimal openingPcs) {
        this.openingPcs = openingPcs;
    }

    public BigDecimal getOpeningGrWt() {
        return openingGrWt;
    }

    public void setOpeningGrWt(BigDecimal openingGrWt) {
        this.openingGrWt = openingGrWt;
    }

    public BigDecimal getOpeningNetWt() {
        return openingNetWt;
    }

    public void setOpeningNetWt(BigDecimal openingNetWt) {
        this.openingNetWt = openingNetWt;
    }

    public BigDecimal getOpeningfineWt() {
        return openingfineWt;
    }

    public void setOpeningfineWt(BigDecimal openingfineWt) {
        this.openingfineWt = openingfineWt;
    }

    public int getMatched() {
        return matched;
    }

    public void setMatched(int matched) {
        this.matched = matched;
    }

    public BigDecimal getClosingPcs() {
        return closingPcs;
    }

    public void setClosingPcs(BigDecimal closingPcs) {
        this.closingPcs = closingPcs;
    }

    public BigDecimal getClosingGrWt() {
        return closingGrWt;
    }

    public void setClosingGrWt(BigDecimal closingGrWt) {
        this.closingGrWt = closingGrWt;
    }

    public BigDecimal getClosingNetWt() {
        return closingNetWt;
    }

    public void setClosingNetWt(BigDecimal closingNetWt) {
        this.closingNetWt = closingNetWt;
    }

    public BigDecimal getClosingfineWt() {
        return closingfineWt;
    }

    public void setClosingfineWt(BigDecimal closingfineWt) {
        this.closingfineWt = closingfineWt;
    }
}
