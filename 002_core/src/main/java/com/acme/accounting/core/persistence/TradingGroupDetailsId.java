/*
 * Composite primary key embedded in TradingGroupDetails, made of an owner code, financial year,
 * tenant, company, report, trading group, a date range and a location. equals and hashCode both
 * cover all nine parts. That lets Hibernate match a loaded row to an entity already in the session
 * and lets the key work in hash collections. Every part except the two dates is primitive and so
 * never null.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TradingGroupDetailsId implements Serializable {

    private long ownCode;
    private int finYearCode;
    private int tenantCode;
    private int  compCode;
    private int reportId;
    private int tradGroupCode;
    private LocalDate fromDate;
    private LocalDate toDate;
    private int locationCode;

    /**
     * JPA needs this no-argument constructor to instantiate the key when it reads rows.
     */
    public TradingGroupDetailsId() {
    }

    /**
     * The parameter order differs from the field order: reportId is followed by fromDate, toDate
     * and locationCode, and only then tradGroupCode. Positional callers must follow this order,
     * since a swapped locationCode and tradGroupCode still compiles.
     */
    public TradingGroupDetailsId(long ownCode, int finYearCode, int tenantCode, int compCode, int reportId, LocalDate fromDate, LocalDate toDate, int locationCode, int tradGroupCode) {
        this.ownCode = ownCode;
        this.finYearCode = finYearCode;
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.reportId = reportId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.locationCode = locationCode;
        this.tradGroupCode = tradGroupCode;
    }

    @Column(name = "OwnCode", nullable = false)
    public long getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "FinYearCode", nullable = false)
    public int getFinYearCode() {
        return finYearCode;
    }

    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }


    @Column(name = "ReportId", nullable = false)
    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    @Column(name = "TradGroupCode", nullable = false)
    public int getTradGroupCode() {
        return tradGroupCode;
    }

    public void setTradGroupCode(int tradGroupCode) {
        this.tradGroupCode = tradGroupCode;
    }

    @Column(name = "FromDate", nullable = false)
    public LocalDate getFromDate() {
        return fromDate;
    }

    public void setFromDate(LocalDate fromDate) {
        this.fromDate = fromDate;
    }

    @Column(name = "ToDate", nullable = false)
    public LocalDate getToDate() {
        return toDate;
    }

    public void setToDate(LocalDate toDate) {
        this.toDate = toDate;
    }


    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * Primitives compare with ==. Each date counts as equal when both are null (the == check) or
     * when both are non-null and equal by value, and a null against a non-null is unequal. Because
     * of the instanceof test, a subclass instance can also compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other == null) {
            return false;
        } else if(!(other instanceof TradingGroupDetailsId)) {
            return false;
        } else {
            TradingGroupDetailsId castOther = (TradingGroupDetailsId)other;
            return this.getOwnCode() == castOther.getOwnCode()
                    && this.getFinYearCode() == castOther.getFinYearCode()
                    && this.getTenantCode() == castOther.getTenantCode()
                    && this.getCompCode() == castOther.getCompCode()
                    && this.getReportId() == castOther.getReportId()
                    && this.getTradGroupCode() == castOther.getTradGroupCode()
                    && (this.getFromDate() == castOther.getFromDate()||
                    this.getFromDate() != null
                            && castOther.getFromDate() != null &&    this.getFromDate().equals(castOther.getFromDate()))
                    && (this.getToDate() == castOther.getToDate() || this.getToDate() != null &&
                    castOther.getToDate() != null && this.getToDate().equals(castOther.getToDate()))
                    && this.getLocationCode() == castOther.getLocationCode();
        }
    }


    /**
     * Folds the parts in with the 17/37 scheme in the same order as equals, so equal keys always
     * give equal hashes, and int overflow simply wraps. Example: ownCode 1 and finYearCode 2 give
     * 37*17+1 = 630, then 37*630+2 = 23312, before the remaining parts are added.
     */
    @Override
    public int hashCode() {
        int result = 17;
        // The cast keeps only the low 32 bits of ownCode, so keys that differ only above those
        // bits hash alike, but equals still tells them apart.
        result = 37*result + (int)this.getOwnCode();
        result = 37*result + this.getFinYearCode();
        result = 37*result + this.getTenantCode();
        result = 37*result + this.getCompCode();

        result = 37*result + this.getReportId();
        result = 37*result + this.getTradGroupCode();
        // A null date adds 0, which matches equals treating two null dates as equal.
        result = 37*result + (this.getFromDate() == null?0:this.getFromDate().hashCode());
        result = 37*result + (this.getToDate() == null?0:this.getToDate().hashCode());
        result = 37*result + this.getLocationCode();
        return result;
    }

}
