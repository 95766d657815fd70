/*
 * Maps one row of accounts_current_balance: running debit, credit and balance amounts plus a
 * transaction count, stored per tenant, company, location, account and subsidiary account. The
 * five key columns live in AccountsCurrentBalanceId, and the @AttributeOverrides on getId bind
 * each of its properties to a named not-null column. @SelectBeforeUpdate and @DynamicUpdate make
 * updates compare against the stored row and send only changed columns.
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
 * AccountsCurrentBalance entity.
 */
@Entity
@Table(name = "accounts_current_balance")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsCurrentBalance implements Serializable {

    // Fields

    private AccountsCurrentBalanceId id;
    /**
     * The three amount fields are objects that start as null while their columns are not null, so
     * all three need values before the first insert; transactionCount is a primitive and starts at
     * 0.
     */
    private BigDecimal debit;
    private BigDecimal credit;
    private BigDecimal balance;
    private int transactionCount;

    // Constructors

    /** default constructor */
    public AccountsCurrentBalance() {
    }


    // Property accessors
    @EmbeddedId
    @AttributeOverrides( {
        // Each override name refers to a property of AccountsCurrentBalanceId, so renaming a
        // property there means changing its name here too.
        @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
        @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
        @AttributeOverride(name = "locationCode", column = @Column(name = "LocationCode", nullable = false)),
        @AttributeOverride(name = "accountCode", column = @Column(name = "AccountCode", nullable = false)),
        @AttributeOverride(name = "subsidiaryAccountCode", column = @Column(name = "SubsidiaryAccountCode", nullable = false)) })
    public AccountsCurrentBalanceId getId() {
        return this.id;
    }
    
    public void setId(AccountsCurrentBalanceId id) {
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
    
    public void setTransactionCount(int transactionCount) {
        this.transactionCount = transactionCount;
    }
    
    
    /**
     * The transactionCount property is stored in a column named TranCount.
     */
    @Column(name = "TranCount", nullable = false)
    public int getTransactionCount() {
        return this.transactionCount;
    }
}
