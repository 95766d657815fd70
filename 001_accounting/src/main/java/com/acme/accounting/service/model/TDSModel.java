/*
 * Carries the tax deducted at source for one account. It holds the taxable amount, the TDS,
 * surcharge and cess percentages with their amounts, the section and constitution codes and names,
 * the TDS account, the deducted and total amounts, and a flag. It also holds a list of
 * per-transaction maps. The class only stores values. It never derives an amount from a
 * percentage, so tdsAmount is not checked against taxableAmount times tdsPercentage, and callers
 * must keep them consistent.
 */
package com.acme.accounting.service.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TDSModel {

    private int accountCode;

    /**
     * Amounts and percentages are doubles, which are binary floating point: 0.1 has no exact
     * double form, so sums of many amounts can drift by small fractions. They all default to 0.0.
     */
    private double tdsAmount;

    private double surChargeAmount;

    private double cessAmount;

    private double tdsPercentage;

    private double surChargePercentage;

    private double cessPercentage;

    private double taxableAmount;

    private String sectionName;

    private String constitutionName;

    private int constitutionCode;

    private int sectionCode;

    private int  tdsAccountCode;

    private String tdsAccountName;

    private double tdsDeductedAmount;

    private double tdsTotalAmount;

    /**
     * A primitive byte that defaults to 0; the class gives no meaning to its values.
     */
    private byte tdsFlag;

    /**
     * Starts as an empty ArrayList, so getAccountTransactionMap returns a usable list on a fresh
     * object. Each map is keyed by String with Object values, so readers must cast the entries.
     */
    List<Map<String,Object>> accountTransactionMap = new ArrayList<>();

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public double getTdsAmount() {
        return tdsAmount;
    }

    public void setTdsAmount(double tdsAmount) {
        this.tdsAmount = tdsAmount;
    }

    public double getSurChargeAmount() {
        return surChargeAmount;
    }

    public void setSurChargeAmount(double surChargeAmount) {
        this.surChargeAmount = surChargeAmount;
    }

    public double getCessAmount() {
        return cessAmount;
    }

    public void setCessAmount(double cessAmount) {
        this.cessAmount = cessAmount;
    }

    public double getTdsPercentage() {
        return tdsPercentage;
    }

    public void setTdsPercentage(double tdsPercentage) {
        this.tdsPercentage = tdsPercentage;
    }

    public double getSurChargePercentage() {
        return surChargePercentage;
    }

    public void setSurChargePercentage(double surChargePercentage) {
        this.surChargePercentage = surChargePercentage;
    }

    public double getCessPercentage() {
        return cessPercentage;
    }

    public void setCessPercentage(double cessPercentage) {
        this.cessPercentage = cessPercentage;
    }

    public double getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(double taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getConstitutionName() {
        return constitutionName;
    }

    public void setConstitutionName(String constitutionName) {
        this.constitutionName = constitutionName;
    }

    /**
     * Returns the live list, not a copy, so callers can add maps to it directly.
     */
    public List<Map<String, Object>> getAccountTransactionMap() {
        return accountTransactionMap;
    }

    /**
     * Replaces the list reference entirely; passing null makes later getAccountTransactionMap
     * calls return null.
     */
    public void setAccountTransactionMap(List<Map<String, Object>> accountTransactionMap) {
        this.accountTransactionMap = accountTransactionMap;
    }

    public int getConstitutionCode() {
        return constitutionCode;
    }

    public void setConstitutionCode(int constitutionCode) {
        this.constitutionCode = constitutionCode;
    }

    public int getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(int sectionCode) {
        this.sectionCode = sectionCode;
    }

    public int getTdsAccountCode() {
        return tdsAccountCode;
    }

    public void setTdsAccountCode(int tdsAccountCode) {
        this.tdsAccountCode = tdsAccountCode;
    }

    public byte getTdsFlag() {
        return tdsFlag;
    }

    public void setTdsFlag(byte tdsFlag) {
        this.tdsFlag = tdsFlag;
    }

    public String getTdsAccountName() {
        return tdsAccountName;
    }

    public void setTdsAccountName(String tdsAccountName) {
        this.tdsAccountName = tdsAccountName;
    }

    public double getTdsDeductedAmount() {
        return tdsDeductedAmount;
    }

    public void setTdsDeductedAmount(double tdsDeductedAmount) {
        this.tdsDeductedAmount = tdsDeductedAmount;
    }

    public double getTdsTotalAmount() {
        return tdsTotalAmount;
    }

    public void setTdsTotalAmount(double tdsTotalAmount) {
        this.tdsTotalAmount = tdsTotalAmount;
    }
}
