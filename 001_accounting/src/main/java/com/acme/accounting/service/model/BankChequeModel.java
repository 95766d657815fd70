/*
 * Pairs a cheque number with a master code and a branch code. The cheque number is a long, so
 * values beyond the int range fit, and all three fields stay zero until set.
 */
package com.acme.accounting.service.model;

public class BankChequeModel {
    private int masterCode;
    private long chequeNo;
    private int branchCode;

    public int getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(int masterCode) {
        this.masterCode = masterCode;
    }

    public long getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(long chequeNo) {
        this.chequeNo = chequeNo;
    }

    public int getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }
}
