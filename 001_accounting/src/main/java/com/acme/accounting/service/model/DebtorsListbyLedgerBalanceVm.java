/*
 * Represents one row of a debtors list by ledger balance: the account and its group codes,
 * customer name, mobile and address details, debit and credit amounts, and the last bill date. The
 * thirteen-argument constructor fills fields in the order of the query's columns. Six fields
 * (lastDocumentOwnCode, transactionOwnCode, referencePerson, referencePersonCode, customerAddress
 * and lastBillDateStr) are not touched by it and are set only through setters or direct access.
 * All fields are package-private, so code in the same package can write them without the setters.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class DebtorsListbyLedgerBalanceVm {
    int accountCode;
    int entryGroupCode;
    int bsGroupCode;
    String customerName;
    String mobileNo;
    BigDecimal debitAmount; //contains the values when debit balance is positive
    /**
     * creditAmount pairs with debitAmount. Both start at zero in the no-argument constructor, but
     * the other constructor takes whatever the query passes, including null.
     */
    BigDecimal creditAmount;
    LocalDate lastBillDate;
    /**
     * This code and transactionOwnCode are long, while the account and group codes above are int.
     */
    long lastDocumentOwnCode;

    String addressLine1;
    String addressLine2;
    String cityName;
    int pinCode;
    String areaName;
    long transactionOwnCode;
    String referencePerson;
    int referencePersonCode;
    /**
     * customerAddress is kept apart from addressLine1, addressLine2, cityName, pinCode and
     * areaName. Nothing here joins them, so it stays null unless it is set.
     */
    String customerAddress;

    /**
     * This text is not derived from lastBillDate, so the two can disagree unless whoever sets one
     * also sets the other.
     */
    String lastBillDateStr;

    /**
     * Zeroes both amounts so that summing rows built this way never meets a null; setting pinCode
     * to 0 restates the int default.
     */
    public DebtorsListbyLedgerBalanceVm() {
        debitAmount = BigDecimal.ZERO;
        creditAmount = BigDecimal.ZERO;
        pinCode = 0;
    }

    /**
     * Sequence of columns returned in the query
     */
    public DebtorsListbyLedgerBalanceVm(int accountCode, int entryGroupCode, int bsGroupCode, String customerName, String mobileNo, BigDecimal debitAmount, BigDecimal creditAmount, LocalDate lastBillDate,
                                        String addressLine1, String addressLine2, String cityName, int pinCode, String areaName) {
        // Arguments are stored as given, with no null or range checks. A null amount from the
        // query therefore stays null, unlike the zeros set by the no-argument constructor. The six
        // fields outside the argument list keep their Java defaults.
        this.accountCode = accountCode;
        this.entryGroupCode = entryGroupCode;
        this.bsGroupCode = bsGroupCode;
        this.customerName = customerName;
        this.mobileNo = mobileNo;
        this.debitAmount = debitAmount;
        this.creditAmount = creditAmount;
        this.lastBillDate = lastBillDate;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.cityName = cityName;
        this.pinCode = pinCode;
        this.areaName = areaName;
    }

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public int getEntryGroupCode() {
        return entryGroupCode;
    }

    public void setEntryGroupCode(int entryGroupCode) {
        this.entryGroupCode = entryGroupCode;
    }

    public int getBsGroupCode() {
        return bsGroupCode;
    }

    public void setBsGroupCode(int bsGroupCode) {
        this.bsGroupCode = bsGroupCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public BigDecimal getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        this.debitAmount = debitAmount;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public LocalDate getLastBillDate() {
        return lastBillDate;
    }

    public void setLastBillDate(LocalDate lastBillDate) {
        this.lastBillDate = lastBillDate;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getPinCode() {
        return pinCode;
    }

    public void setPinCode(int pinCode) {
        this.pinCode = pinCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getLastDocumentOwnCode() {
        return lastDocumentOwnCode;
    }

    public void setLastDocumentOwnCode(long lastDocumentOwnCode) {
        this.lastDocumentOwnCode = lastDocumentOwnCode;
    }

    public long getTransactionOwnCode() {
        return transactionOwnCode;
    }

    public void setTransactionOwnCode(long transactionOwnCode) {
        this.transactionOwnCode = transactionOwnCode;
    }

    public String getReferencePerson() {
        return referencePerson;
    }

    public void setReferencePerson(String referencePerson) {
        this.referencePerson = referencePerson;
    }

    public int getReferencePersonCode() {
        return referencePersonCode;
    }

    public void setReferencePersonCode(int referencePersonCode) {
        this.referencePersonCode = referencePersonCode;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getLastBillDateStr() {
        return lastBillDateStr;
    }

    public void setLastBillDateStr(String lastBillDateStr) {
        this.lastBillDateStr = lastBillDateStr;
    }
}
