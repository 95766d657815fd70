/*
 * Maps one row of accounts_daily_balance: debit, credit, balance, transfer-in and transfer-out
 * amounts for one account on one date within a financial year, under tenant, company and location.
 * The six-part key lives in AccountsDailyBalanceId and is bound to columns by the overrides on
 * getId. @SelectBeforeUpdate and @DynamicUpdate make Hibernate check the stored row and send only
 * changed columns on update.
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
 * AccountsDailyBalance entity.
 */
@Entity
@Table(name = "accounts_daily_balance")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsDailyBalance implements Serializable {

    // Fields

    private AccountsDailyBalanceId id;
    /**
     * All five amounts are objects that start as null while their columns are not null, so each
     * needs a value, for example BigDecimal.ZERO, before the row is first inserted.
     */
    private BigDecimal debit;
    private BigDecimal credit;
    private BigDecimal balance;
    private BigDecimal transferIn;
    private BigDecimal transferOut;

    // Constructors

    /** default constructor */
    public AccountsDailyBalance() {
    }


    // Property accessors
     @EmbeddedId
    @AttributeOverrides( {
        @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
        @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
        @AttributeOverride(name = "locationCode", column = @Column(name = "LocationCode", nullable = false)),
        @AttributeOverride(name = "accountCode", column = @Column(name = "AccountCode", nullable = false)),
        @AttributeOverride(name = "balDate", column = @Column(name = "BalDate", nullable = false, length = 10)),
        @AttributeOverride(name = "finYearCode", column = @Column(name = "FinYearCode", nullable = false)) })
    public AccountsDailyBalanceId getId() {
        return this.id;
    }
    
    public void setId(AccountsDailyBalanceId id) {
        this.id = id;
    }
    
    @Column(name = "Debit", nullable = false, precision = 16)
    public BigDecimal getDebit() {
        return this.debit;
    }
    
    public void setDebit(BigDecimal debit) {
        this.debit = debit;
    }
    
    @Column(name = "Credit", nullable = false, precision = 16)
    public BigDecimal getCredit() {
        return this.credit;
    }
    
    public void setCredit(BigDecimal credit) {
        this.credit = credit;
    }
    
    @Column(name = "Balance", nullable = false, precision = 16)
    public BigDecimal getBalance() {
        return this.balance;
    }
    
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
    
    /**
     * TransferIn and TransferOut are stored apart from Debit and Credit, and nothing in this class
     * keeps the balance consistent with the four amounts.
     */
    @Column(name = "TransferIn", nullable = false, precision = 16)
    public BigDecimal getTransferIn() {
        return this.transferIn;
    }
    
    public void setTransferIn(BigDecimal transferIn) {
        this.transferIn = transferIn;
    }
    
    @Column(name = "TransferOut", nullable = false, precision = 16)
    public BigDecimal getTransferOut() {
        return this.transferOut;
    }
    
    public void setTransferOut(BigDecimal transferOut) {
        this.transferOut = transferOut;
    }
   

}
