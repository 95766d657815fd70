/*
 * Holds one provision entry as a mutable bean: an own code, a location, a date, a profit and loss
 * account, a provision account, a credit or debit marker, an amount and a document code. Every
 * field has a plain getter and setter.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class ProvisionViewModel {

    /**
     * ownCode is a primitive int that defaults to 0, while the other codes are Integer, so they
     * can be null and start as null.
     */
    private int ownCode;

    private Integer locationCode;

    private LocalDate date;

    private Integer profitAndLossAccountCode;

    private Integer provisionAccountCode;

    /**
     * Any string is accepted here; nothing restricts the value to a fixed set.
     */
    private String plcrDr;

    /**
     * amount and date have no default and stay null until set.
     */
    private BigDecimal amount;

    private Integer documentOwnCode;

    public int getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(int ownCode) {
        this.ownCode = ownCode;
    }

    public Integer getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(Integer locationCode) {
        this.locationCode = locationCode;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public Integer getProfitAndLossAccountCode() {
        return profitAndLossAccountCode;
    }

    public void setProfitAndLossAccountCode(Integer profitAndLossAccountCode) {
        this.profitAndLossAccountCode = profitAndLossAccountCode;
    }

    public Integer getProvisionAccountCode() {
        return provisionAccountCode;
    }

    public void setProvisionAccountCode(Integer provisionAccountCode) {
        this.provisionAccountCode = provisionAccountCode;
    }

    public String getPlcrDr() {
        return plcrDr;
    }

    public void setPlcrDr(String plcrDr) {
        this.plcrDr = plcrDr;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getDocumentOwnCode() {
        return documentOwnCode;
    }

    public void setDocumentOwnCode(Integer documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }
}
