/*
 * Holds one account row as a mutable bean with no constructor and no logic. It carries codes, a
 * name, an entry code, a month-year string and several BigDecimal amounts and balances. It also
 * has four quantity fields and four Ex-suffixed counterparts. Every field starts at Java's
 * default, so ints are 0 and every BigDecimal and String is null until set; callers that do
 * arithmetic on these values must null-check or set them first.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class TradingAccountViewModel {
    /**
     * accountGroup, mainParent and entryGroup are plain ints with no link to one another, and
     * nothing here checks them against any group list.
     */
    int accountCode;
    int accountGroup;
    int mainParent;
    String accountName;
    String entryCode;
    /**
     * monthYear stores any String as given; no format is parsed or checked.
     */
    String monthYear;
    BigDecimal amount;
    /**
     * debitBalance, creditBalance, openingBalance and currentBalance are set independently.
     * Nothing derives one from another or stops debit and credit from both being non-null.
     */
    BigDecimal debitBalance;
    BigDecimal creditBalance;
    BigDecimal openingBalance;
    int entryGroup;
    BigDecimal currentBalance;
    /**
     * The two currentClosing balances are likewise independent of currentBalance and of each
     * other.
     */
    BigDecimal currentClosingCreditBalance;
    BigDecimal currentClosingDebitBalance;

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public int getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(int accountGroup) {
        this.accountGroup = accountGroup;
    }

    public int getMainParent() {
        return mainParent;
    }

    public void setMainParent(int mainParent) {
        this.mainParent = mainParent;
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

    public BigDecimal getDebitBalance() {
        return debitBalance;
    }

    public void setDebitBalance(BigDecimal debitBalance) {
        this.debitBalance = debitBalance;
    }

    public BigDecimal getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(BigDecimal creditBalance) {
        this.creditBalance = creditBalance;
    }

    public BigDecimal getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(BigDecimal openingBalance) {
        this.openingBalance = openingBalance;
    }

    public int getEntryGroup() {
        return entryGroup;
    }

    public void setEntryGroup(int entryGroup) {
        this.entryGroup = entryGroup;
    }


    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * These fields are declared after earlier accessors, which has no effect in Java. Like the
     * rest, they start null.
     */
    BigDecimal pcs;
    BigDecimal grossWt;
    BigDecimal netWt;
    BigDecimal fineWt;
    BigDecimal closingAmt;
    /**
     * Each Ex-suffixed field is separate from its unsuffixed counterpart; for example, setting
     * netWtEx leaves netWt unchanged.
     */
    BigDecimal netWtEx;
    BigDecimal pcsEx;
    BigDecimal grossWtEx;
    BigDecimal fineWtEx;

    public BigDecimal getPcs() {
        return pcs;
    }

    public void setPcs(BigDecimal pcs) {
        this.pcs = pcs;
    }

    public BigDecimal getGrossWt() {
        return grossWt;
    }

    public void setGrossWt(BigDecimal grossWt) {
        this.grossWt = grossWt;
    }

    public BigDecimal getNetWt() {
        return netWt;
    }

    public void setNetWt(BigDecimal netWt) {
        this.netWt = netWt;
    }

    public BigDecimal getFineWt() {
        return fineWt;
    }

    public void setFineWt(BigDecimal fineWt) {
        this.fineWt = fineWt;
    }


    /**
     * closingAmt here is its own null-starting field, unrelated to the closingAmt in any other
     * model.
     */
    public BigDecimal getClosingAmt() {
        return closingAmt;
    }

    public void setClosingAmt(BigDecimal closingAmt) {
        this.closingAmt = closingAmt;
    }

    public BigDecimal getNetWtEx() {
        return netWtEx;
    }

    public void setNetWtEx(BigDecimal netWtEx) {
        this.netWtEx = netWtEx;
    }

    public BigDecimal getCurrentClosingCreditBalance() {
        return currentClosingCreditBalance;
    }

    public void setCurrentClosingCreditBalance(BigDecimal currentClosingCreditBalance) {
        this.currentClosingCreditBalance = currentClosingCreditBalance;
    }

    public BigDecimal getCurrentClosingDebitBalance() {
        return currentClosingDebitBalance;
    }

    public void setCurrentClosingDebitBalance(BigDecimal currentClosingDebitBalance) {
        this.currentClosingDebitBalance = currentClosingDebitBalance;
    }

    public BigDecimal getPcsEx() {
        return pcsEx;
    }

    public void setPcsEx(BigDecimal pcsEx) {
        this.pcsEx = pcsEx;
    }

    public BigDecimal getGrossWtEx() {
        return grossWtEx;
    }

    public void setGrossWtEx(BigDecimal grossWtEx) {
        this.grossWtEx = grossWtEx;
    }

    public BigDecimal getFineWtEx() {
        return fineWtEx;
    }

    public void setFineWtEx(BigDecimal fineWtEx) {
        this.fineWtEx = fineWtEx;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        // entryCode accepts null or any String without validation.
        this.entryCode = entryCode;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        // The last setter, like the others, stores its argument directly and returns nothing.
        this.monthYear = monthYear;
    }
}
