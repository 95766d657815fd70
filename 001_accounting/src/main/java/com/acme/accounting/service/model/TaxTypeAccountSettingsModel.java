/*
 * Holds the account settings for one tax type: a tax nature code, a discount account, an
 * accounting entry code, an account, a tax type, a tax type account, a tax percentage and a base
 * amount type. Every field is package-private with a plain getter and setter. Field declarations
 * are spread between the accessors, but Java lets a member be used before it is declared in the
 * class body.
 */
package com.acme.accounting.service.model;

public class TaxTypeAccountSettingsModel {

    int taxNatureCode;

    public int getDiscountAccountCode() {
        return discountAccountCode;
    }

    public void setDiscountAccountCode(int discountAccountCode) {
        this.discountAccountCode = discountAccountCode;
    }

    public String getDiscountAccountDesc() {
        return discountAccountDesc;
    }

    public void setDiscountAccountDesc(String discountAccountDesc) {
        this.discountAccountDesc = discountAccountDesc;
    }

    /**
     * Declared after the accessors that use them, which Java allows inside a class body.
     */
    int discountAccountCode;
    String discountAccountDesc;

    public int getAcEntryCode() {
        return acEntryCode;
    }

    public void setAcEntryCode(int acEntryCode) {
        this.acEntryCode = acEntryCode;
    }

    int acEntryCode;

    public int getTaxNatureCode() {
        return taxNatureCode;
    }

    public void setTaxNatureCode(int taxNatureCode) {
        this.taxNatureCode = taxNatureCode;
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

    /**
     * This pair uses a lowercase c in "Typecode" and reads and writes the same taxTypeCode field
     * as getTaxTypeCode and setTaxTypeCode.
     */
    public int getTaxTypecode() {
        return taxTypeCode;
    }

    /**
     * A value stored through either setter can be read back through either getter, because both
     * pairs share one field.
     */
    public void setTaxTypecode(int taxTypecode) {
        this.taxTypeCode = taxTypecode;
    }
    public String getTaxTypeDesc() {
        return taxTypeDesc;
    }

    public void setTaxTypeDesc(String taxTypeDesc) {
        this.taxTypeDesc = taxTypeDesc;
    }

    public int getTaxTypeAccountCode() {
        return taxTypeAccountCode;
    }

    public void setTaxTypeAccountCode(int taxTypeAccountCode) {
        this.taxTypeAccountCode = taxTypeAccountCode;
    }

    public String getTaxTypeAccountDesc() {
        return taxTypeAccountDesc;
    }

    public void setTaxTypeAccountDesc(String taxTypeAccountDesc) {
        this.taxTypeAccountDesc = taxTypeAccountDesc;
    }

    int accountCode;

    String accountName;
    int taxTypeCode;
    String taxTypeDesc;
    int taxTypeAccountCode;
    String taxTypeAccountDesc;
    /**
     * The percentage is kept as a String and never parsed here, so a caller must convert it before
     * any arithmetic and handle malformed text.
     */
    String taxPercentage;
    /**
     * baseAmountType accepts any int and defaults to 0.
     */
    int baseAmountType;

    public int getTaxTypeCode() {
        return taxTypeCode;
    }

    public void setTaxTypeCode(int taxTypeCode) {
        this.taxTypeCode = taxTypeCode;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public int getBaseAmountType() {
        return baseAmountType;
    }

    public void setBaseAmountType(int baseAmountType) {
        this.baseAmountType = baseAmountType;
    }
}
