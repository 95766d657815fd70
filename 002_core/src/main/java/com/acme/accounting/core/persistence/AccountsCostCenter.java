/*
 * Maps one row of accounts_cost_center, which holds an amount tied to a cost center code and type
 * for a document date, transaction and financial year, scoped by tenant and company. Annotations
 * on the getters give property access, and the key is a generated Long. @SelectBeforeUpdate and
 * @DynamicUpdate make Hibernate compare against the stored row and write only the changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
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

/**
 * AccountsCostCenter entity.
 */
@Entity
@Table(name = "accounts_cost_center")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsCostCenter  implements Serializable ,BaseEntityForAccount {


    // Fields    

	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Long, so a new instance has a null key until the IDENTITY insert fills it in.
	 */
	private Long owncode;
     private int tenantCode;
     private int compCode;
     
     /**
      * FinYearCode defaults to 0 if never set.
      */
     private int finYearCode = 0;
     private int costCenterCode;
     private byte costCenterType;
     private BigDecimal amount;
     /**
      * Boxed and mapped without a not-null rule, so a row may be saved with no transaction linked.
      */
     private Long transactionOwnCode;
     private LocalDate documentDate;
     
     
     
     // Constructors

    /** default constructor */
    public AccountsCostCenter() {
    }

    

   

    // Property accessors
    
    @Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Owncode", unique = true, nullable = false)
    public Long getOwncode() {
        return this.owncode;
    }
    
    public void setOwncode(Long owncode) {
        this.owncode = owncode;
    }
    @Column(name = "FinYearCode", nullable = false)
	public int getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}
	
	@Column(name = "TransactionOwnCode")
    public Long getTransactionOwnCode() {
        return this.transactionOwnCode;
    }
    
    public void setTransactionOwnCode(Long TransactionOwnCode) {
        this.transactionOwnCode = TransactionOwnCode;
    }
    /**
     * LocalDateType stores only the date; length 10 matches the yyyy-MM-dd text form.
     */
    @Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
    public LocalDate getDocumentDate() {
        return this.documentDate;
    }
    
    public void setDocumentDate(LocalDate documentDate) {
        this.documentDate = documentDate;
    }
    
    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }
    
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
    
    @Column(name = "CostCenterCode", nullable = false)
    public int getCostCenterCode() {
        return this.costCenterCode;
    }
    
    public void setCostCenterCode(int costCenterCode) {
        this.costCenterCode = costCenterCode;
    }
    
    @Column(name = "CostCenterType", nullable = false)
    public byte isCostCenterType() {
        return this.costCenterType;
    }
    
    public void setCostCenterType(byte costCenterType) {
        this.costCenterType = costCenterType;
    }

    /**
     * The column is declared not null, but the field is an object that starts as null, so an
     * amount, like the document date, must be set before the row is inserted.
     */
    @Column(name = "Amount", nullable = false, precision = 15)
    public BigDecimal getAmount() {
        return this.amount;
    }
    
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

}
