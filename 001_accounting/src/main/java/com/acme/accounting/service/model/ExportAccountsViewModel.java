/*
 * Carries one accounting entry for export: company and own codes, document type, master and own
 * codes, main and transaction locations, account and general-ledger codes, an amount, due and
 * reconciliation data, instrument details, narration texts and voucher codes. Every field is
 * private and has its own getter and setter. There is no constructor, check or derived value, so
 * each field holds exactly what the caller set, or otherwise the Java default of zero, false or
 * null. docDate, dueDate, intrCalcDate and reconcileDate are ints rather than LocalDate, so their
 * encoding is decided by whoever fills the model.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class ExportAccountsViewModel {

    private int compCode;
    /**
     * ownCode is a long while newOwnCode is an int. Copying one into the other needs an explicit
     * narrowing cast, and values above 2,147,483,647 do not fit the int.
     */
    private long ownCode;
    private int documentTypeCode;
    private int documentMasterCode;
    /**
     * documentOwnCode and voucherOwnCode are long, while documentMasterCode and the other codes
     * are int.
     */
    private long documentOwnCode;
    /**
     * As an int, docDate compares and sorts numerically under whatever encoding the caller uses.
     */
    private int docDate;
    private int mainLocationCode;
    private int tranLocationCode;
    private int othDocRefCode;
    /**
     * accountFlag is an int whose meaning comes from the code that reads it, while cancelFlag is a
     * plain boolean that defaults to false.
     */
    private int accountFlag;
    private boolean cancelFlag;
    private int accountCode; //selected from list of PartyGL or Bank
    /**
     * glAccCode is separate from accountCode, so one entry can carry both the selected account and
     * a general-ledger code. Setting one leaves the other unchanged.
     */
    private int glAccCode;
    /**
     * amount is a BigDecimal and stays null until set, unlike the primitive fields around it,
     * which default to zero.
     */
    private BigDecimal amount;
    /**
     * dueDate and dueDays are stored independently, and neither is computed from docDate here. A
     * caller that changes one must update the other itself.
     */
    private int dueDate;
    private int dueDays;
    /**
     * billToBillBalance is a double while amount is a BigDecimal. Converting between them passes
     * through binary floating point, so a value such as 0.1 is not held exactly in the double.
     */
    private double billToBillBalance;
    private int intrCalcDate;
    private int reconcileDate;
    /**
     * affectsBalances and isPassed are ints, not booleans, so their accepted values are decided by
     * the code that reads them.
     */
    private int affectsBalances;
    private int chqRefCode;
    private int instrumentType;
    /**
     * instrumentNumber is an int, while BankChequeModel keeps its cheque number as a long. Numbers
     * above 2,147,483,647 fit there but not here.
     */
    private int instrumentNumber;
    private int isPassed;
    /**
     * narration, voucherNo, enteredNarration, paymentDetails and documentInformation are five
     * separate texts, each null until set. None is built from the others.
     */
    private String narration;
    private String voucherNo;
    private String enteredNarration;
    private String paymentDetails;
    private String documentInformation;
    /**
     * accountingVoucherTypeCode and voucherTypeCode are two independent codes; setting one leaves
     * the other unchanged.
     */
    private int accountingVoucherTypeCode;
    private String oppositeAccountName;
    private int entrySequenceNo;
    /**
     * doNotChangeLoc is an int, so its meaning comes from the code that reads it.
     */
    private int doNotChangeLoc;
    private int newOwnCode;
    private long voucherOwnCode;
    /**
     * accEntryType is another plain int code with no range check here.
     */
    private int accEntryType;
    private int voucherTypeCode;


    public int getCompCode() {
        return compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    public long getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    public int getDocumentTypeCode() {
        return documentTypeCode;
    }

    public void setDocumentTypeCode(int documentTypeCode) {
        this.documentTypeCode = documentTypeCode;
    }

    public int getDocumentMasterCode() {
        return documentMasterCode;
    }

    public void setDocumentMasterCode(int documentMasterCode) {
        this.documentMasterCode = documentMasterCode;
    }

    public long getDocumentOwnCode() {
        return documentOwnCode;
    }

    public void setDocumentOwnCode(long documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }

    public int getDocDate() {
        return docDate;
    }

    public void setDocDate(int docDate) {
        this.docDate = docDate;
    }

    public int getMainLocationCode() {
        return mainLocationCode;
    }

    public void setMainLocationCode(int mainLocationCode) {
        this.mainLocationCode = mainLocationCode;
    }

    public int getTranLocationCode() {
        return tranLocationCode;
    }

    public void setTranLocationCode(int tranLocationCode) {
        this.tranLocationCode = tranLocationCode;
    }

    public int getOthDocRefCode() {
        return othDocRefCode;
    }

    public void setOthDocRefCode(int othDocRefCode) {
        this.othDocRefCode = othDocRefCode;
    }

    public int getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(int accountFlag) {
        this.accountFlag = accountFlag;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getDueDate() {
        return dueDate;
    }

    public void setDueDate(int dueDate) {
        this.dueDate = dueDate;
    }

    public double getBillToBillBalance() {
        return billToBillBalance;
    }

    public void setBillToBillBalance(double billToBillBalance) {
        this.billToBillBalance = billToBillBalance;
    }

    public int getIntrCalcDate() {
        return intrCalcDate;
    }

    public void setIntrCalcDate(int intrCalcDate) {
        this.intrCalcDate = intrCalcDate;
    }

    public int getReconcileDate() {
        return reconcileDate;
    }

    public void setReconcileDate(int reconcileDate) {
        this.reconcileDate = reconcileDate;
    }

    public int getAffectsBalances() {
        return affectsBalances;
    }

    public void setAffectsBalances(int affectsBalances) {
        this.affectsBalances = affectsBalances;
    }

    public int getChqRefCode() {
        return chqRefCode;
    }

    public void setChqRefCode(int chqRefCode) {
        this.chqRefCode = chqRefCode;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public int getInstrumentNumber() {
        return instrumentNumber;
    }

    public void setInstrumentNumber(int instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public int getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(int isPassed) {
        this.isPassed = isPassed;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getEnteredNarration() {
        return enteredNarration;
    }

    public void setEnteredNarration(String enteredNarration) {
        this.enteredNarration = enteredNarration;
    }

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public String getDocumentInformation() {
        return documentInformation;
    }

    public void setDocumentInformation(String documentInformation) {
        this.documentInformation = documentInformation;
    }

    public int getAccountingVoucherTypeCode() {
        return accountingVoucherTypeCode;
    }

    public void setAccountingVoucherTypeCode(int accountingVoucherTypeCode) {
        this.accountingVoucherTypeCode = accountingVoucherTypeCode;
    }

    public String getOppositeAccountName() {
        return oppositeAccountName;
    }

    public void setOppositeAccountName(String oppositeAccountName) {
        this.oppositeAccountName = oppositeAccountName;
    }

    public int getEntrySequenceNo() {
        return entrySequenceNo;
    }

    public void setEntrySequenceNo(int entrySequenceNo) {
        this.entrySequenceNo = entrySequenceNo;
    }

    public int getDoNotChangeLoc() {
        return doNotChangeLoc;
    }

    public void setDoNotChangeLoc(int doNotChangeLoc) {
        this.doNotChangeLoc = doNotChangeLoc;
    }

    public int getNewOwnCode() {
        return newOwnCode;
    }

    public void setNewOwnCode(int newOwnCode) {
        this.newOwnCode = newOwnCode;
    }

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public int getGlAccCode() {
        return glAccCode;
    }

    public void setGlAccCode(int glAccCode) {
        this.glAccCode = glAccCode;
    }

    public int getDueDays() {
        return dueDays;
    }

    public void setDueDays(int dueDays) {
        this.dueDays = dueDays;
    }

    public long getVoucherOwnCode() {
        return voucherOwnCode;
    }

    public void setVoucherOwnCode(long voucherOwnCode) {
        this.voucherOwnCode = voucherOwnCode;
    }

    public int getAccEntryType() {
        return accEntryType;
    }

    public void setAccEntryType(int accEntryType) {
        this.accEntryType = accEntryType;
    }

    public int getVoucherTypeCode() {
        return voucherTypeCode;
    }

    public void setVoucherTypeCode(int voucherTypeCode) {
        this.voucherTypeCode = voucherTypeCode;
    }
}
