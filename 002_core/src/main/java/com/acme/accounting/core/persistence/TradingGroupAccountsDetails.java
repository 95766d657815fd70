/*
 * Hibernate entity for one row of trading_group_accounts_details, identified by a
 * database-generated Long key. Each row carries a report id, group and account codes, a text
 * particular, current and previous weight and amount figures, and two small code fields. Like its
 * sibling entities it is mapped through its getters. @SelectBeforeUpdate checks a detached
 * instance against the stored row before updating it, and @DynamicUpdate writes only the columns
 * that changed.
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

@Entity
@Table(name = "trading_group_accounts_details")
@SelectBeforeUpdate
@DynamicUpdate
public class TradingGroupAccountsDetails implements Serializable, BaseEntityForAccount {
    /**
     * The key is a Long wrapper, so a new, unsaved row can have a null key until the identity
     * insert fills it.
     */
    private Long ownCode;
    /**
     * Primitive ints default to 0 when never set, so a forgotten setter stores 0 rather than
     * failing the not-null column.
     */
    private int reportId;
    private int tradGroupCode;
    private String particular;
    private int tradAccCode;
    /**
     * BigDecimal fields can be null in Java even though their columns are declared not null, so
     * each must be set before the row is persisted.
     */
    private BigDecimal curWeight;
    private BigDecimal curAmt;
    private BigDecimal preWeight;
    private BigDecimal preAmt;
    /**
     * expIncomeFlag is a byte and type an int. The shown code gives no meaning to their values and
     * does no range check on them.
     */
    private byte expIncomeFlag;
    private int type;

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

    @Column(name = "Particular", nullable = false)
    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    @Column(name = "TradAccCode", nullable = false)
    public int getTradAccCode() {
        return tradAccCode;
    }

    public void setTradAccCode(int tradAccCode) {
        this.tradAccCode = tradAccCode;
    }

    @Column(name = "CurWeight", nullable = false)
    public BigDecimal getCurWeight() {
        return curWeight;
    }

    public void setCurWeight(BigDecimal curWeight) {
        this.curWeight = curWeight;
    }

    @Column(name = "CurAmt", nullable = false)
    public BigDecimal getCurAmt() {
        return curAmt;
    }

    public void setCurAmt(BigDecimal curAmt) {
        this.curAmt = curAmt;
    }

    @Column(name = "PreWeight", nullable = false)
    public BigDecimal getPreWeight() {
        return preWeight;
    }

    public void setPreWeight(BigDecimal preWeight) {
        this.preWeight = preWeight;
    }

    @Column(name = "PreAmt", nullable = false)
    public BigDecimal getPreAmt() {
        return preAmt;
    }

    public void setPreAmt(BigDecimal preAmt) {
        this.preAmt = preAmt;
    }

    @Column(name = "ExpIncomeFlag", nullable = false)
    public byte getExpIncomeFlag() {
        return expIncomeFlag;
    }

    public void setExpIncomeFlag(byte expIncomeFlag) {
        this.expIncomeFlag = expIncomeFlag;
    }

    @Column(name = "Type", nullable = false)
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
