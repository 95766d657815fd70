/*
 * Mutable carrier for one voucher detail line. It holds the account posted to, its amount,
 * narrations, the opposite account name, a cancel flag and the owning voucher's codes. After these
 * come GST fields for HSN code, quantity, party GSTN number, taxable amount, tax amount, type and
 * percentage. Getters and setters only store and return values.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class AccountVoucherDetailsViewModel {
    /**
     * ownCode is a boxed Long that starts null, while voucherOwnCode is a primitive long that
     * starts at 0. An unset detail id therefore shows as null, but an unset voucher id cannot be
     * told apart from 0.
     */
    private Long ownCode;
    private int accountCode;
    private String accountName;
    private BigDecimal amount;
    private String accountNarration;
    private String voucherNarration;
    private String oppositeAccountName;
    /**
     * The primitive boolean defaults to false, and its getter follows the is-prefix bean
     * convention as isCancelflag.
     */
    private boolean cancelflag;
    private long voucherOwnCode;
    private int voucherMasterCode;

    /**
     * The GST fields hold independent values: nothing in this class derives gstamt from
     * taxableAmount and gstper, so a caller changing one must update the others itself. The
     * BigDecimal ones start null and the int ones start at 0.
     */
    private int hsnCode;
    private BigDecimal gstQuantity;
    /**
     * accEntryType is stored as a plain int; this class gives its values no meaning and does not
     * check them.
     */
    private int accEntryType;
    private String partyGstnNo;
    private BigDecimal taxableAmount;
    private BigDecimal gstamt;
    private String gsttype;
    private BigDecimal gstper;

    public int getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(int hsnCode) {
        this.hsnCode = hsnCode;
    }

    public BigDecimal getGstQuantity() {
        return gstQuantity;
    }

    public void setGstQuantity(BigDecimal gstQuantity) {
        this.gstQuantity = gstQuantity;
    }

    public int getAccEntryType() {
        return accEntryType;
    }

    public void setAccEntryType(int accEntryType) {
        this.accEntryType = accEntryType;
    }

    public String getPartyGstnNo() {
        return partyGstnNo;
    }

    public void setPartyGstnNo(String partyGstnNo) {
        this.partyGstnNo = partyGstnNo;
    }

    public BigDecimal getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(BigDecimal taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    public BigDecimal getGstamt() {
        return gstamt;
    }

    public void setGstamt(BigDecimal gstamt) {
        this.gstamt = gstamt;
    }

    public String getGsttype() {
        return gsttype;
    }

    public void setGsttype(String gsttype) {
        this.gsttype = gsttype;
    }

    public BigDecimal getGstper() {
        return gstper;
    }

    public void setGstper(BigDecimal gstper) {
        this.gstper = gstper;
    }

    public Long getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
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

    public String getAccountNarration() {
        return accountNarration;
    }

    public void setAccountNarration(String accountNarration) {
        this.accountNarration = accountNarration;
    }

    public String getVoucherNarration() {
        return voucherNarration;
    }

    public void setVoucherNarration(String voucherNarration) {
        this.voucherNarration = voucherNarration;
    }

    public String getOppositeAccountName() {
        return oppositeAccountName;
    }

    public void setOppositeAccountName(String oppositeAccountName) {
        this.oppositeAccountName = oppositeAccountName;
    }

    public boolean isCancelflag() {
        return cancelflag;
    }

    public void setCancelflag(boolean cancelflag) {
        this.cancelflag = cancelflag;
    }

    public long getVoucherOwnCode() {
        return voucherOwnCode;
    }

    public void setVoucherOwnCode(long voucherOwnCode) {
        this.voucherOwnCode = voucherOwnCode;
    }

    public int getVoucherMasterCode() {
        return voucherMasterCode;
    }

    public void setVoucherMasterCode(int voucherMasterCode) {
        this.voucherMasterCode = voucherMasterCode;
    }
}
