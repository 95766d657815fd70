/*
 * A mutable input holder with a plain getter and setter per field. No value is validated,
 * normalised or derived from another field, so callers get back exactly what they set, and
 * consumers must handle defaults and odd combinations themselves.
 */
package com.acme.accounting.data.model;

import java.time.LocalDate;

public class InputForDaywisePendingPaymentsVM {

    /**
     * Both dates stay null until set. Setting one never fills the other.
     */
    private LocalDate asOnDate;
    private LocalDate systemDate;
    private String  crOrDt;
    private String masterChoice;
    private int bGrenGrAc;
    /**
     * slab1 to slab3 are independent ints with no ordering enforced. Setting slab1 to 60 and slab2
     * to 30 is stored as given, so any ascending order must be ensured by the caller. An unset
     * slab reads 0.
     */
    private int slab1;
    private int slab2;
    private int slab3;
    private String pendOpt;
    /**
     * interest is an int, so a fractional value such as 12.5 cannot be held and must be converted
     * before it is set.
     */
    private int interest;
    private String bGrenGrAcName;
    private String masterChoiceName;

    public LocalDate getAsOnDate() {
        return asOnDate;
    }

    public void setAsOnDate(LocalDate asOnDate) {
        this.asOnDate = asOnDate;
    }

    public LocalDate getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(LocalDate systemDate) {
        this.systemDate = systemDate;
    }

    public String getCrOrDt() {
        return crOrDt;
    }

    public void setCrOrDt(String crOrDt) {
        this.crOrDt = crOrDt;
    }

    public String getMasterChoice() {
        return masterChoice;
    }

    public void setMasterChoice(String masterChoice) {
        this.masterChoice = masterChoice;
    }

    public int getbGrenGrAc() {
        return bGrenGrAc;
    }

    public void setbGrenGrAc(int bGrenGrAc) {
        this.bGrenGrAc = bGrenGrAc;
    }

    public int getSlab1() {
        return slab1;
    }

    public void setSlab1(int slab1) {
        this.slab1 = slab1;
    }

    public int getSlab2() {
        return slab2;
    }

    public void setSlab2(int slab2) {
        this.slab2 = slab2;
    }

    public int getSlab3() {
        return slab3;
    }

    public void setSlab3(int slab3) {
        this.slab3 = slab3;
    }

    public String getPendOpt() {
        return pendOpt;
    }

    public void setPendOpt(String pendOpt) {
        this.pendOpt = pendOpt;
    }

    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public String getbGrenGrAcName() {
        return bGrenGrAcName;
    }

    public void setbGrenGrAcName(String bGrenGrAcName) {
        this.bGrenGrAcName = bGrenGrAcName;
    }

    public String getMasterChoiceName() {
        return masterChoiceName;
    }

    public void setMasterChoiceName(String masterChoiceName) {
        this.masterChoiceName = masterChoiceName;
    }
}
