/*
 * Composite primary key of AccountClosingBalance: tenant, company, report id, account-or-group
 * code and group flag. Because isGroup is part of the key, one code can hold one row as an account
 * and another as a group under the same report. equals and hashCode use all five fields, so two
 * instances with the same values stand for one row.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AccountClosingBalanceId implements Serializable {

    private int tenantCode;
    private int compCode;
    private long reportId;
    private int accountCodeOrBsGroupCode;
    private byte isGroup;

    public AccountClosingBalanceId() {
    }

    public AccountClosingBalanceId(int tenantCode, int compCode, long reportId, int accountCodeOrBsGroupCode, byte isGroup) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.reportId = reportId;
        this.accountCodeOrBsGroupCode = accountCodeOrBsGroupCode;
        this.isGroup = isGroup;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    /**
     * Setters make the key mutable; changing a field while the id sits in a hash-based collection
     * leaves it filed under the old hash.
     */
    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "ReportId", nullable = false)
    public long getReportId() {
        return this.reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    @Column(name = "AccountCodeOrBsGroupCode", nullable = false)
    public int getAccountCodeOrBsGroupCode() {
        return this.accountCodeOrBsGroupCode;
    }

    public void setAccountCodeOrBsGroupCode(int accountCodeOrBsGroupCode) {
        this.accountCodeOrBsGroupCode = accountCodeOrBsGroupCode;
    }

    @Column(name = "IsGroup", nullable = false)
    public byte getIsGroup() {
        return this.isGroup;
    }

    public void setIsGroup(byte isGroup) {
        this.isGroup = isGroup;
    }

    @Override
    public boolean equals(Object other) {
        if ((this == other)) return true;
        if ((other == null)) return false;
        if (!(other instanceof AccountClosingBalanceId)) return false;
        AccountClosingBalanceId castOther = (AccountClosingBalanceId) other;
        // Compares all five key fields by value; a new key field has to be added here and in
        // hashCode together.
        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getReportId() == castOther.getReportId())
                && (this.getAccountCodeOrBsGroupCode() == castOther.getAccountCodeOrBsGroupCode())
                && (this.getIsGroup() == castOther.getIsGroup());
    }

    @Override
    public int hashCode() {
        // Example: key (1, 2, 3, 4, 1) gives 630, 23312, 862547, 31914243 and finally 1180826992;
        // larger values wrap silently in int arithmetic.
        int result = 17;
        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        // The cast keeps only the low 32 bits of reportId, so report ids 1 and 4294967297 hash
        // alike; equals still tells them apart.
        result = 37 * result + (int) this.getReportId();
        result = 37 * result + this.getAccountCodeOrBsGroupCode();
        result = 37 * result + this.getIsGroup();
        return result;
    }
}
