/*
 * Entity for a row of daily_cash_consolidated that ties a document date and a location to a
 * voucher, within a company and tenant. The voucher is identified by master code, series and
 * number. The key is a single surrogate OwnCode that the database generates, so company and tenant
 * are plain columns here rather than parts of the key. Updates to a reattached instance first read
 * the row and then write only the changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "daily_cash_consolidated")
@SelectBeforeUpdate
@DynamicUpdate
public class DailyCashConsolidated implements Serializable, BaseEntityForAccount {

    /**
     * Primitive long, so 0 on a new instance. With IDENTITY generation the database assigns the
     * value on insert and Hibernate writes it back here. The insert therefore runs at persist time
     * rather than waiting for flush.
     */
    private long ownCode;
    private int compCode;
    private int tenantCode;
    private LocalDate documentDate;
    private int locationCode;
    private int voucherMasterCode;
    /**
     * Starts as an empty string rather than null, so an instance never given a series still has a
     * non-null value for this column, which holds up to 50 characters.
     */
    private String voucherSeries = "";
    private int voucherNo;


    /**
     * default constructor
     */
    public DailyCashConsolidated() {
    }

    // Property accessors
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)

    @Column(name = "OwnCode", unique = true, nullable = false)
    public long getOwnCode() {
        return this.ownCode;
    }

    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "DocumentDate", nullable = false, length = 10)
    @Type(type = "org.hibernate.type.LocalDateType")
    public LocalDate getDocumentDate() {
        return this.documentDate;
    }

    public void setDocumentDate(LocalDate documentDate) {
        this.documentDate = documentDate;
    }

    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return this.locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    @Column(name = "VoucherMasterCode", nullable = false)
    public int getVoucherMasterCode() {
        return this.voucherMasterCode;
    }

    public void setVoucherMasterCode(int voucherMasterCode) {
        this.voucherMasterCode = voucherMasterCode;
    }


    @Column(name = "VoucherSeries", nullable = false, length = 50)
    public String getVoucherSeries() {
        return this.voucherSeries;
    }

    public void setVoucherSeries(String voucherSeries) {
        this.voucherSeries = voucherSeries;
    }

    @Column(name = "VoucherNo", nullable = false)
    public int getVoucherNo() {
        return this.voucherNo;
    }

    public void setVoucherNo(int voucherNo) {
        this.voucherNo = voucherNo;
    }

}
