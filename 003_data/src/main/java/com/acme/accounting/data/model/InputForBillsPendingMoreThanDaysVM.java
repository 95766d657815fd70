/*
 * A mutable input holder with a plain getter and setter per field. No value is checked or derived
 * from another; for instance, setting asOnDate leaves systemDate unchanged.
 */
package com.acme.accounting.data.model;

import java.time.LocalDate;

public class InputForBillsPendingMoreThanDaysVM {

    private String crOrDt;
    private String masterChoice;
    private String masterChoiceName;
    /**
     * bGrenGrAc is a primitive int, so an unset value reads 0 and cannot be told apart from an
     * explicit 0. The date and string fields read null until set.
     */
    private int bGrenGrAc;
    private LocalDate asOnDate;
    /**
     * Any int is stored as given, including 0 or a negative count, because no range is enforced
     * here.
     */
    private int pendingDays;
    private String bGrenGrAcName;
    private LocalDate systemDate;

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

    public String getMasterChoiceName() {
        return masterChoiceName;
    }

    public void setMasterChoiceName(String masterChoiceName) {
        this.masterChoiceName = masterChoiceName;
    }

    public int getbGrenGrAc() {
        return bGrenGrAc;
    }

    public void setbGrenGrAc(int bGrenGrAc) {
        this.bGrenGrAc = bGrenGrAc;
    }

    public LocalDate getAsOnDate() {
        return asOnDate;
    }

    public void setAsOnDate(LocalDate asOnDate) {
        this.asOnDate = asOnDate;
    }

    public int getPendingDays() {
        return pendingDays;
    }

    public void setPendingDays(int pendingDays) {
        this.pendingDays = pendingDays;
    }

    public String getbGrenGrAcName() {
        return bGrenGrAcName;
    }

    public void setbGrenGrAcName(String bGrenGrAcName) {
        this.bGrenGrAcName = bGrenGrAcName;
    }
}
