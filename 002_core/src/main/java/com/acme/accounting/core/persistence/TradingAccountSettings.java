/*
 * Hibernate entity holding one row of trading_account_settings: a set of codes and flags keyed by
 * a database-generated identity. Mapping uses property access, because @Id sits on a getter, so
 * every getter and setter pair is persistent, including the unannotated pair at the end.
 * @SelectBeforeUpdate makes Hibernate reload the stored row before updating a detached instance
 * and skip the write if nothing changed. @DynamicUpdate limits the UPDATE to the columns that
 * changed. Every field is a wrapper type, so any of them may be null and unset values are stored
 * as NULL.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name ="trading_account_settings")
@SelectBeforeUpdate
@DynamicUpdate
public class TradingAccountSettings implements Serializable, BaseEntityForAccount {


    /**
     * Wrapper types rather than primitives let each column hold NULL, so callers must check for
     * null before unboxing these values, or a NullPointerException follows.
     */
    private Integer ownCode, tenantCode, compCode,tradingAccGroupCode, qtyType, closingStkValuation, stkInHandAcCode, relatedItemAccGroupCode;
    /**
     * The three flags are Boolean, not boolean, so a row can carry true, false or NULL, and a test
     * written as if (getTakeMeltingLoss()) throws when the value is NULL.
     */
    private Boolean takeSubConIssueReceipt, takeMeltingLoss, takeAlloyInSmithIssue;
    private Integer relatedItemtypeCode, meltingLossGrpCode, issueRecGrpCode, seqNo, itemAccGrpCodeForRecVal;

    /**
     * JPA needs this no-argument constructor to instantiate the entity when it loads rows.
     */
    public TradingAccountSettings() {
    }

    /**
     * With identity generation ownCode stays null until the insert is flushed and the database
     * assigns the key, so leave it unset on new instances.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", unique = true, nullable = false)
    public Integer getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(Integer ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "CompCode")
    public Integer getCompCode() {
        return compCode;
    }

    public void setCompCode(Integer compCode) {
        this.compCode = compCode;
    }

    @Column(name = "TenantCode")
    public Integer getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(Integer tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "TradingAccGroupCode")
    public Integer getTradingAccGroupCode() {
        return tradingAccGroupCode;
    }

    public void setTradingAccGroupCode(Integer tradingAccGroupCode) {
        this.tradingAccGroupCode = tradingAccGroupCode;
    }

    @Column(name = "QtyType")
    public Integer getQtyType() {
        return qtyType;
    }

    public void setQtyType(Integer qtyType) {
        this.qtyType = qtyType;
    }

    @Column(name = "ClosingStkValuation")
    public Integer getClosingStkValuation() {
        return closingStkValuation;
    }

    public void setClosingStkValuation(Integer closingStkValuation) {
        this.closingStkValuation = closingStkValuation;
    }

    @Column(name = "StkInHandAcCode")
    public Integer getStkInHandAcCode() {
        return stkInHandAcCode;
    }

    public void setStkInHandAcCode(Integer stkInHandAcCode) {
        this.stkInHandAcCode = stkInHandAcCode;
    }

    @Column(name = "RelatedItemAccGroupCode")
    public Integer getRelatedItemAccGroupCode() {
        return relatedItemAccGroupCode;
    }

    public void setRelatedItemAccGroupCode(Integer relatedItemAccGroupCode) {
        this.relatedItemAccGroupCode = relatedItemAccGroupCode;
    }

    @Column(name = "TakeSubConIssueReceipt")
    public Boolean getTakeSubConIssueReceipt() {
        return takeSubConIssueReceipt;
    }

    public void setTakeSubConIssueReceipt(Boolean takeSubConIssueReceipt) {
        this.takeSubConIssueReceipt = takeSubConIssueReceipt;
    }

    @Column(name = "TakeMeltingLoss")
    public Boolean getTakeMeltingLoss() {
        return takeMeltingLoss;
    }

    public void setTakeMeltingLoss(Boolean takeMeltingLoss) {
        this.takeMeltingLoss = takeMeltingLoss;
    }

    @Column(name = "TakeAlloyInSmithIssue")
    public Boolean getTakeAlloyInSmithIssue() {
        return takeAlloyInSmithIssue;
    }

    public void setTakeAlloyInSmithIssue(Boolean takeAlloyInSmithIssue) {
        this.takeAlloyInSmithIssue = takeAlloyInSmithIssue;
    }

    @Column(name = "RelatedItemtypeCode")
    public Integer getRelatedItemtypeCode() {
        return relatedItemtypeCode;
    }

    public void setRelatedItemtypeCode(Integer relatedItemtypeCode) {
        this.relatedItemtypeCode = relatedItemtypeCode;
    }

    @Column(name = "MeltingLossGrpCode")
    public Integer getMeltingLossGrpCode() {
        return meltingLossGrpCode;
    }

    public void setMeltingLossGrpCode(Integer meltingLossGrpCode) {
        this.meltingLossGrpCode = meltingLossGrpCode;
    }

    @Column(name = "IssueRecGrpCode")
    public Integer getIssueRecGrpCode() {
        return issueRecGrpCode;
    }

    public void setIssueRecGrpCode(Integer issueRecGrpCode) {
        this.issueRecGrpCode = issueRecGrpCode;
    }

    @Column(name = "SeqNo")
    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getItemAccGrpCodeForRecVal() {
        return itemAccGrpCodeForRecVal;
    }

    public void setItemAccGrpCodeForRecVal(Integer itemAccGrpCodeForRecVal) {
        this.itemAccGrpCodeForRecVal = itemAccGrpCodeForRecVal;
    }
}
