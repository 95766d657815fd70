/*
 * A mutable holder of account balance values with plain getters and setters. Nothing is computed
 * or validated, so each value is exactly what the last setter stored. The fields have package
 * access, so code in the same package can also read or write them directly.
 */
package com.acme.accounting.data.model;

import java.math.BigDecimal;

public class GrpAccountBalancesVM {
    String acName;
    /**
     * acCode and docOwnCode are primitive long and read 0 until set. The BigDecimal and String
     * fields read null, so an unset balance is null, not zero.
     */
    long acCode;
    long docOwnCode;
    BigDecimal ledger;
    BigDecimal bToBBal;
    BigDecimal dueBal;
    String crDr;
    String crDr1;
    String crDr2;

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public long getAcCode() {
        return acCode;
    }

    public void setAcCode(long acCode) {
        this.acCode = acCode;
    }

    public long getDocOwnCode() {
        return docOwnCode;
    }

    public void setDocOwnCode(long docOwnCode) {
        this.docOwnCode = docOwnCode;
    }

    public BigDecimal getLedger() {
        return ledger;
    }

    public void setLedger(BigDecimal ledger) {
        this.ledger = ledger;
    }

    public BigDecimal getbToBBal() {
        return bToBBal;
    }

    public void setbToBBal(BigDecimal bToBBal) {
        this.bToBBal = bToBBal;
    }

    public BigDecimal getDueBal() {
        return dueBal;
    }

    public void setDueBal(BigDecimal dueBal) {
        this.dueBal = dueBal;
    }

    public String getCrDr() {
        return crDr;
    }

    public void setCrDr(String crDr) {
        this.crDr = crDr;
    }

    public String getCrDr1() {
        return crDr1;
    }

    public void setCrDr1(String crDr1) {
        this.crDr1 = crDr1;
    }

    public String getCrDr2() {
        return crDr2;
    }

    public void setCrDr2(String crDr2) {
        this.crDr2 = crDr2;
    }
}
