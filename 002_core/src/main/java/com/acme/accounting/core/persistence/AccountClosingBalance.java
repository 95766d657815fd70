/*
 * Maps one row of account_closing_balance: the closing balance stored for one account or
 * balance-sheet group under one report id, keyed by tenant, company, report id, code and group
 * flag. Hibernate reads and writes the columns through the getters and setters, because the
 * mapping annotations sit on the getters. SelectBeforeUpdate makes Hibernate read the row before
 * updating a detached copy, and DynamicUpdate limits the UPDATE to changed columns. The entity
 * only holds values; it computes no balances and checks no ranges.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * {@code AccountClosingBalance} maps table account_closing_balance
 * to store closing balances of accounts and balance sheet groups.
 */
@Entity
@Table(name = "account_closing_balance")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountClosingBalance implements Serializable, BaseEntityForAccount {

    private AccountClosingBalanceId id;
    private String accountOrBsGroupName;
    private int parentCode;
    private int levelNo;
    private int printSequenceNo;
    private BigDecimal closingBalance;
    /**
     * A Byte wrapper that both constructors leave null while its column is declared not null, so
     * set it before saving.
     */
    private Byte hasSchedule;

    public AccountClosingBalance() {
    }

    /**
     * Leaves the name and hasSchedule null; use the six-argument form when the name is known.
     */
    public AccountClosingBalance(AccountClosingBalanceId id, int parentCode, int levelNo, int printSequenceNo, BigDecimal closingBalance) {
        this.id = id;
        this.parentCode = parentCode;
        this.levelNo = levelNo;
        this.printSequenceNo = printSequenceNo;
        this.closingBalance = closingBalance;
    }

    public AccountClosingBalance(AccountClosingBalanceId id, String accountOrBsGroupName, int parentCode, int levelNo, int printSequenceNo, BigDecimal closingBalance) {
        this.id = id;
        this.accountOrBsGroupName = accountOrBsGroupName;
        this.parentCode = parentCode;
        this.levelNo = levelNo;
        this.printSequenceNo = printSequenceNo;
        this.closingBalance = closingBalance;
    }

    /**
     * EmbeddedId on a getter selects property access for the whole entity, so any new mapping
     * annotation must also go on a getter, not a field.
     */
    @EmbeddedId

    @AttributeOverrides( {
        // These overrides repeat the column names already set in AccountClosingBalanceId and take
        // precedence over them, so a renamed key column must change here as well.
        @AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ),
        @AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ),
        @AttributeOverride(name="reportId", column=@Column(name="ReportId", nullable=false) ),
        @AttributeOverride(name="accountCodeOrBsGroupCode", column=@Column(name="AccountCodeOrBsGroupCode", nullable=false) ),
        @AttributeOverride(name="isGroup", column=@Column(name="IsGroup", nullable=false) ) } )
    public AccountClosingBalanceId getId() {
        return this.id;
    }

    public void setId(AccountClosingBalanceId id) {
        this.id = id;
    }

    @Column(name = "AccountOrBsGroupName", length = 45)
    public String getAccountOrBsGroupName() {
        return this.accountOrBsGroupName;
    }

    public void setAccountOrBsGroupName(String accountOrBsGroupName) {
        this.accountOrBsGroupName = accountOrBsGroupName;
    }

    @Column(name = "ParentCode", nullable = false)
    public int getParentCode() {
        return this.parentCode;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    @Column(name = "LevelNo", nullable = false)
    public int getLevelNo() {
        return this.levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    @Column(name = "PrintSequenceNo", nullable = false)
    public int getPrintSequenceNo() {
        return this.printSequenceNo;
    }

    public void setPrintSequenceNo(int printSequenceNo) {
        this.printSequenceNo = printSequenceNo;
    }

    /**
     * Precision 11 shapes only the generated schema; the setter stores whatever BigDecimal it is
     * given, null included.
     */
    @Column(name = "ClosingBalance", nullable = false, precision = 11)
    public BigDecimal getClosingBalance() {
        return this.closingBalance;
    }

    public void setClosingBalance(BigDecimal closingBalance) {
        this.closingBalance = closingBalance;
    }

    @Column(name = "hasSchedule", nullable = false)
    public Byte getHasSchedule() {
        return this.hasSchedule;
    }

    public void setHasSchedule(Byte hasSchedule) {
        this.hasSchedule = hasSchedule;
    }
}
