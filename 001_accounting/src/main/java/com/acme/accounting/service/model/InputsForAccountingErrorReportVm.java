package com.acme.accounting.service.model;

import java.time.LocalDate;

/**
 * Inputs for the accounting error report: the period of the documents and the location (with the
 * locations below it; zero or less for all locations).
 */
public class InputsForAccountingErrorReportVm {
    LocalDate fromDate;
    LocalDate toDate;
    /**
     * Left unset, this is 0, which selects all locations.
     */
    int locationCode;

    public LocalDate getFromDate() {
        return fromDate;
    }

    public void setFromDate(LocalDate fromDate) {
        this.fromDate = fromDate;
    }

    public LocalDate getToDate() {
        return toDate;
    }

    public void setToDate(LocalDate toDate) {
        this.toDate = toDate;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }
}
