/*
 * Mutable holder for one account's balance line: account code and name, entry code and group,
 * stock and manual-entry flags, an amount, four quantity slots paired with four pre-quantity
 * slots, and a pre-amount. It also carries four purchase rates, a stock-in-hand account name and
 * an int type. Accessors only read or replace fields. The fields are package-private, so classes
 * in the same package can also read and write them directly.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class AccountBalancesViewModel {
    int accountCode;
    String accountName;
    /**
     * Zero needs no rounding for setScale(2), so the default reads 0.00. preAmount defaults to
     * plain zero with scale 0, so equals between the two untouched defaults is false while
     * compareTo returns 0.
     */
    BigDecimal amount = BigDecimal.ZERO.setScale(2);
    String entryCode;
    /**
     * The boxed Boolean starts false, but the setter accepts null, so getIsStockAccount can return
     * null and unboxing it then throws NullPointerException; the same holds for isManualEntry.
     */
    Boolean isStockAccount = false;
    int entryGroupCode;
    Boolean isManualEntry = false;
    BigDecimal qty1 = BigDecimal.ZERO;
    BigDecimal qty2 = BigDecimal.ZERO;
    BigDecimal qty3 = BigDecimal.ZERO;
    BigDecimal qty4 = BigDecimal.ZERO;
    /**
     * The four purchase rates have no default and stay null until set, unlike the quantity fields
     * that start at zero.
     */
    BigDecimal purRateNet;
    BigDecimal purRatePcs;
    BigDecimal purRateGr;
    BigDecimal purRateFine;

    /**
     * The field name starts with a capital letter, so the setter assigns it without this. The bean
     * property exposed by the accessors is still stkInHandAccName.
     */
    String StkInHandAccName;
    /**
     * Pre-quantities and preAmount start at zero like the current quantities, so a row that is
     * never filled reads as zero rather than null.
     */
    BigDecimal preQty1 = BigDecimal.ZERO;
    BigDecimal preQty2 = BigDecimal.ZERO;
    BigDecimal preQty3 = BigDecimal.ZERO;
    BigDecimal preQty4 = BigDecimal.ZERO;
    BigDecimal preAmount = BigDecimal.ZERO;
    int type = 0;

    public String getStkInHandAccName() {
        return StkInHandAccName;
    }

    public void setStkInHandAccName(String stkInHandAccName) {
        StkInHandAccName = stkInHandAccName;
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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Boolean getIsStockAccount() {
        return isStockAccount;
    }

    public void setIsStockAccount(Boolean stockAccount) {
        isStockAccount = stockAccount;
    }

    public int getEntryGroupCode() {
        return entryGroupCode;
    }

    public void setEntryGroupCode(int entryGroupCode) {
        this.entryGroupCode = entryGroupCode;
    }

    public Boolean getIsManualEntry() {
        return isManualEntry;
    }

    public void setIsManualEntry(Boolean manualEntry) {
        isManualEntry = manualEntry;
    }

    public BigDecimal getQty1() {
        return qty1;
    }

    public void setQty1(BigDecimal qty1) {
        this.qty1 = qty1;
    }

    public BigDecimal getQty2() {
        return qty2;
    }

    public void setQty2(BigDecimal qty2) {
        this.qty2 = qty2;
    }

    public BigDecimal getQty3() {
        return qty3;
    }

    public void setQty3(BigDecimal qty3) {
        this.qty3 = qty3;
    }

    public BigDecimal getQty4() {
        return qty4;
    }

    public void setQty4(BigDecimal qty4) {
        this.qty4 = qty4;
    }

    public BigDecimal getPurRateNet() {
        return purRateNet;
    }

    public void setPurRateNet(BigDecimal purRateNet) {
        this.purRateNet = purRateNet;
    }

    public BigDecimal getPurRatePcs() {
        return purRatePcs;
    }

    public void setPurRatePcs(BigDecimal purRatePcs) {
        this.purRatePcs = purRatePcs;
    }

    public BigDecimal getPurRateGr() {
        return purRateGr;
    }

    public void setPurRateGr(BigDecimal purRateGr) {
        this.purRateGr = purRateGr;
    }

    public BigDecimal getPurRateFine() {
        return purRateFine;
    }

    public void setPurRateFine(BigDecimal purRateFine) {
        this.purRateFine = purRateFine;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }

    public BigDecimal getPreQty1() {
        return preQty1;
    }

    public void setPreQty1(BigDecimal preQty1) {
        this.preQty1 = preQty1;
    }

    public BigDecimal getPreQty2() {
        return preQty2;
    }

    public void setPreQty2(BigDecimal preQty2) {
        this.preQty2 = preQty2;
    }

    public BigDecimal getPreQty3() {
        return preQty3;
    }

    public void setPreQty3(BigDecimal preQty3) {
        this.preQty3 = preQty3;
    }

    public BigDecimal getPreQty4() {
        return preQty4;
    }

    public void setPreQty4(BigDecimal preQty4) {
        this.preQty4 = preQty4;
    }

    public BigDecimal getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(BigDecimal preAmount) {
        this.preAmount = preAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
