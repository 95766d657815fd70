/*
 * Describes one accounting document that carries a difference amount, identified by date, number,
 * own code and location. It also has display fields for a date string, a document master name and
 * code, and a template code. It can be built in one step from the six core values, or built empty
 * and filled through setters.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class AccountingErrorDocumentInfoVm {

    LocalDate documentDate;
    String documentNo;
    BigDecimal diffAmount;
    long documentOwnCode;

    int locationCode;
    String location;
    /**
     * docDateStr is stored apart from documentDate, and setting either never updates the other. A
     * caller that changes the date must refresh the string too.
     */
    String docDateStr;
    String docMasterName;
    int docMasterCode;
    int docTemplateCode;

    /**
     * Sets only the six core fields. docDateStr and docMasterName stay null, and docMasterCode and
     * docTemplateCode stay 0, until their setters run.
     */
    public AccountingErrorDocumentInfoVm(LocalDate documentDate, String documentNo, BigDecimal diffAmount, long documentOwnCode, int locationCode, String location) {
        this.documentDate = documentDate;
        this.documentNo = documentNo;
        this.diffAmount = diffAmount;
        this.documentOwnCode = documentOwnCode;
        this.locationCode = locationCode;
        this.location = location;
    }

    /**
     * Leaves every reference field null and every numeric field at 0.
     */
    public AccountingErrorDocumentInfoVm() {
    }

    public LocalDate getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(LocalDate documentDate) {
        this.documentDate = documentDate;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public BigDecimal getDiffAmount() {
        return diffAmount;
    }

    public void setDiffAmount(BigDecimal diffAmount) {
        this.diffAmount = diffAmount;
    }

    public long getDocumentOwnCode() {
        return documentOwnCode;
    }

    public void setDocumentOwnCode(long documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDocDateStr() {
        return docDateStr;
    }

    public void setDocDateStr(String docDateStr) {
        this.docDateStr = docDateStr;
    }

    public String getDocMasterName() {
        return docMasterName;
    }

    public void setDocMasterName(String docMasterName) {
        this.docMasterName = docMasterName;
    }

    public int getDocMasterCode() {
        return docMasterCode;
    }

    public void setDocMasterCode(int docMasterCode) {
        this.docMasterCode = docMasterCode;
    }

    public int getDocTemplateCode() {
        return docTemplateCode;
    }

    public void setDocTemplateCode(int docTemplateCode) {
        this.docTemplateCode = docTemplateCode;
    }
}
