/*
 * Maps one row of trading_group_pur_rate_details: a report id, the trading group and account
 * codes, an optional name, a weight type, and the weight and amount of the line. The accessors
 * only store and return values. SelectBeforeUpdate makes Hibernate read the row before updating a
 * detached copy, and DynamicUpdate limits the UPDATE to changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * Hibernate entity for trading_group_pur_rate_details: one expense account line of a trading
 * group, saved per report by TradingAccCrudOperServiceImpl.saveTradGroupAvgRateDetails and read
 * back by getTradGroupAvgRateDetails when the compared periods differ.
 */
@Entity
@Table(name = "trading_group_pur_rate_details")
@SelectBeforeUpdate
@DynamicUpdate
public class TradingGroupPurRateDetails implements Serializable, BaseEntityForAccount {
    /**
     * Boxed Long key, null until the IDENTITY insert fills it, so a null key marks an object not
     * yet saved.
     */
    private Long ownCode;
    /**
     * Report id, group code and account code are not nullable ints, so any left unset is saved as
     * 0.
     */
    private int reportId;
    private int tradGroupCode;
    private int tradAccCode;
    private String particular;
    /**
     * Weight type of the group, the same byte code as TradingGroupDetails.weightType.
     */
    private byte weightType;
    private BigDecimal weight;
    private BigDecimal amount;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", unique = true, nullable = false)
    public Long getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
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

    @Column(name = "TradAccCode", nullable = false)
    public int getTradAccCode() {
        return tradAccCode;
    }

    public void setTradAccCode(int tradAccCode) {
        this.tradAccCode = tradAccCode;
    }

    /**
     * The account name; the caller may pass null, and the read query turns null into ''.
     */
    @Column(name = "Particular")
    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    /**
     * Primitive byte and not nullable, so an unset weight type is written as 0.
     */
    @Column(name = "WeightType", nullable = false)
    public byte getWeightType() {
        return weightType;
    }

    public void setWeightType(byte weightType) {
        this.weightType = weightType;
    }

    /**
     * Precision 18 with scale 3 leaves 15 digits before the point, for example up to
     * 999999999999999.999. The amount below, with scale 2, allows 16 digits before the point, and
     * both may be null.
     */
    @Column(name = "Weight", precision = 18, scale = 3)
    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    @Column(name = "Amount", precision = 18, scale = 2)
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
