/*
 * Carries the inputs for a debtors list built from ledger balances: an as-on date, a location
 * code, a grouping choice, an all-locations flag and a list of Filter objects. Only filter is
 * private. The other fields are package-private and start as null, zero or false until set.
 */
package com.acme.accounting.service.model;

import com.acme.common.data.model.Filter;

import java.time.LocalDate;
import java.util.List;

public class DebtorsListbyLedgerBalInputVm {
    LocalDate asOnDate;
    int locationCode; // selection based on main location or transaction location
    /**
     * This is stored as a plain int, so the allowed values are fixed by the code that reads it,
     * not here.
     */
    int considerBsGrpOrAccEntryGrp; //Account Group or Account Entry
    boolean calculateBalanceFromAllLocation;
    /**
     * filter is null until set, so code that iterates it must handle the null case.
     */
    private List<Filter> filter;

    public List<Filter> getFilter() {
        return filter;
    }

    public void setFilter(List<Filter> filter) {
        this.filter = filter;
    }

    public LocalDate getAsOnDate() {
        return asOnDate;
    }

    public void setAsOnDate(LocalDate asOnDate) {
        this.asOnDate = asOnDate;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public int getConsiderBsGrpOrAccEntryGrp() {
        return considerBsGrpOrAccEntryGrp;
    }

    public void setConsiderBsGrpOrAccEntryGrp(int considerBsGrpOrAccEntryGrp) {
        this.considerBsGrpOrAccEntryGrp = considerBsGrpOrAccEntryGrp;
    }

    public boolean isCalculateBalanceFromAllLocation() {
        return calculateBalanceFromAllLocation;
    }

    public void setCalculateBalanceFromAllLocation(boolean calculateBalanceFromAllLocation) {
        this.calculateBalanceFromAllLocation = calculateBalanceFromAllLocation;
    }
}
