/*
 * Hibernate entity for trading_group_details, keyed not by a generated value but by the nine-part
 * TradingGroupDetailsId. The caller must build and set the id before saving, and two instances are
 * the same record only when all nine parts match. Beyond the key it holds a weight-type code,
 * previous and current average rates, three boolean flags, a creation timestamp and a user code.
 * Like its siblings it maps through getters and uses @SelectBeforeUpdate and @DynamicUpdate.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "trading_group_details")
@SelectBeforeUpdate
@DynamicUpdate
public class TradingGroupDetails implements Serializable, BaseEntityForAccount {

    /**
     * Hibernate identifies instances in the session through this key's equals and hashCode, so its
     * parts must not change after the entity is persisted.
     */
    private TradingGroupDetailsId id;
      private byte weightType;
     private BigDecimal preAvgRate;
     private BigDecimal curAvgRate;
     /**
      * Primitive booleans default to false, so an entity created without calling these setters
      * saves false in each flag.
      */
     private boolean recPresentFlag;
     private boolean recValDoneFlag;
     private boolean storePerFlag;
     /**
      * Nothing here fills creationDateTime or userCode, and both columns are declared not null, so
      * the caller must set them. userCode, being an Integer, can still be null in memory.
      */
     private LocalDateTime creationDateTime;
     private Integer userCode;

    @EmbeddedId

    @AttributeOverrides( {
            @AttributeOverride(name="ownCode", column=@Column(name="OwnCode", nullable=false) ),
            @AttributeOverride(name="finYearCode", column=@Column(name="FinYearCode", nullable=false) ),
            @AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ),
            @AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ),
            @AttributeOverride(name="reportId", column=@Column(name="ReportId", nullable=false) ),
            @AttributeOverride(name="fromDate", column=@Column(name="FromDate", nullable=false) ),
            @AttributeOverride(name="toDate", column=@Column(name="ToDate", nullable=false) ),
            @AttributeOverride(name="locationCode", column=@Column(name="LocationCode", nullable=false) ),
            @AttributeOverride(name="tradGroupCode", column=@Column(name="TradGroupCode", nullable=false) ) } )


    public TradingGroupDetailsId getId() {
        return id;
    }

    public void setId(TradingGroupDetailsId id) {
        this.id = id;
    }

    @Column(name = "WeightType", nullable = false)
    public byte getWeightType() {
        return weightType;
    }

    public void setWeightType(byte weightType) {
        this.weightType = weightType;
    }

    @Column(name = "PreAvgRate", nullable = false)
    public BigDecimal getPreAvgRate() {
        return preAvgRate;
    }

    public void setPreAvgRate(BigDecimal preAvgRate) {
        this.preAvgRate = preAvgRate;
    }

    @Column(name = "CurAvgRate", nullable = false)
    public BigDecimal getCurAvgRate() {
        return curAvgRate;
    }

    public void setCurAvgRate(BigDecimal curAvgRate) {
        this.curAvgRate = curAvgRate;
    }

    @Column(name = "RecPresentFlag", nullable = false)
    public boolean getRecPresentFlag() {
        return recPresentFlag;
    }

    public void setRecPresentFlag(boolean recPresentFlag) {
        this.recPresentFlag = recPresentFlag;
    }

    @Column(name = "RecValDoneFlag", nullable = false)
    public boolean getRecValDoneFlag() {
        return recValDoneFlag;
    }

    public void setRecValDoneFlag(boolean recValDoneFlag) {
        this.recValDoneFlag = recValDoneFlag;
    }

    @Column(name = "StorePerFlag", nullable = false)
    public boolean getStorePerFlag() {
        return storePerFlag;
    }

    public void setStorePerFlag(boolean storePerFlag) {
        this.storePerFlag = storePerFlag;
    }

    @Column(name = "CreationDateTime", nullable = false)
    public LocalDateTime getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(LocalDateTime creationDateTime) {
        this.creationDateTime = creationDateTime;
    }


    @Column(name = "UserCode", nullable = false)
    public Integer getUserCode() {
        return userCode;
    }

    public void setUserCode(Integer userCode) {
        this.userCode = userCode;
    }

}
