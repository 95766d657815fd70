/*
 * Hibernate entity for trading_group_receipt_ref, keyed by a database-generated Long. Each row
 * links a receipt group code to an issue group code within a report and carries the received
 * quantity, the issue-side average rate and a reference flag. It maps through its getters and,
 * like its siblings, uses @SelectBeforeUpdate and @DynamicUpdate. An update of a detached instance
 * therefore first reloads the row and then writes only the columns that changed.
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

import org.hibernate.annotations.ColumnTransformer;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "trading_group_receipt_ref")
@SelectBeforeUpdate
@DynamicUpdate
public class TradingGroupReceiptRef implements Serializable, BaseEntityForAccount {

    /**
     * The key stays null until the identity insert assigns it on flush.
     */
    private Long ownCode;
    /**
     * The report id and group codes are primitives, so unset values are stored as 0.
     */
    private int reportId;
    private int recGroupCode;
    /**
     * recQty and issueAvgRate may be null in memory despite their not-null columns, so set them
     * before persisting.
     */
    private BigDecimal recQty;
    private int issueGroupCode;
    private BigDecimal issueAvgRate;
    private boolean referenceFlag;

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

    @Column(name = "RecGroupCode", nullable = false)
    public int getRecGroupCode() {
        return recGroupCode;
    }

    public void setRecGroupCode(int recGroupCode) {
        this.recGroupCode = recGroupCode;
    }

    @Column(name = "RecQty", nullable = false)
    public BigDecimal getRecQty() {
        return recQty;
    }

    public void setRecQty(BigDecimal recQty) {
        this.recQty = recQty;
    }

    @Column(name = "IssueGroupCode", nullable = false)
    public int getIssueGroupCode() {
        return issueGroupCode;
    }

    public void setIssueGroupCode(int issueGroupCode) {
        this.issueGroupCode = issueGroupCode;
    }

    @Column(name = "IssueAvgRate", nullable = false)
    public BigDecimal getIssueAvgRate() {
        return issueAvgRate;
    }

    public void setIssueAvgRate(BigDecimal issueAvgRate) {
        this.issueAvgRate = issueAvgRate;
    }

    /**
     * Unlike the other columns this is nullable, but the primitive field maps to false, so a NULL
     * value is read back as false.
     */
    @Column(name = "ReferenceFlag")
    @ColumnTransformer(read = "COALESCE(ReferenceFlag, 0)")
    public boolean isReferenceFlag() {
        return referenceFlag;
    }

    /**
     * The primitive cannot hold null, so every write through this entity stores true or false,
     * never NULL.
     */
    public void setReferenceFlag(boolean referenceFlag) {
        this.referenceFlag = referenceFlag;
    }

}
