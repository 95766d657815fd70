/*
 * Maps one row of the cheque_book table to a mutable bean that Hibernate reads and writes through
 * its getters and setters, because the @Id sits on a getter and so fixes property access for the
 * whole class. Rows are keyed by a single generated OwnCode, and the tenant, company and branch
 * codes are stored as ordinary columns. @SelectBeforeUpdate makes Hibernate read the current row
 * before updating a detached instance, so an unchanged object causes no UPDATE. @DynamicUpdate
 * limits each UPDATE to the columns whose values changed.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
 * AccountsChequebook entity.
 */
@Entity
@Table(name = "cheque_book")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsChequebook implements Serializable,BaseEntityForAccount{

    // Fields

	private int ownCode;
	/**
	 * Every int, long and boolean field starts at 0 or false, so the not-null columns behind them
	 * always get a value even if no setter runs.
	 */
	private int tenantCode;
	private int compCode;
	private int bankAccountCode;
	private LocalDate receiptDate;
	private long startingChequeNo;
	private int qty;
	private long chequeNo;
	private int entryClubCode;
	private int entryClubPosition;
	private boolean isProcessed;
	private long instrumentDetailsOwnCode;
	private long transactionOwnCode;
	private boolean cancelflag;
	private String narration;
	private String payeeName;
	private boolean givenAsPdc;
	private int givenToAccount;
	private LocalDateTime creationDateTime;
	private int createdByUserCode;
	private LocalDateTime lastModificationDateTime;
	private int modifiedByUserCode;
	private long documentOwnCode;
	private int branchCode;
	
	
	
    // Constructors
    /** default constructor */
    public AccountsChequebook() {
    }

    // Property accessors
     @Id
     @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", nullable = false)
    public int getOwnCode() {
        return this.ownCode;
    }
    
    /**
     * With IDENTITY generation the database produces the key during the insert, and Hibernate
     * writes it back through this property; a new instance holds 0 until then.
     */
    public void setOwnCode(int ownCode) {
        this.ownCode = ownCode;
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
    
    @Column(name = "BankAccountCode", nullable = false)
    public int getBankAccountCode() {
        return this.bankAccountCode;
    }
    
    public void setBankAccountCode(int bankAccountCode) {
        this.bankAccountCode = bankAccountCode;
        
        
    }

    /**
     * ReceiptDate is declared not null but the field is an object that starts as null, so a
     * receipt date must be set before the first insert, unlike the primitive columns that default
     * to 0.
     */
    @Column(name="ReceiptDate", nullable=false)
    public LocalDate getReceiptDate() {
        return this.receiptDate;
    }
    
    public void setReceiptDate(LocalDate receiptDate) {
        this.receiptDate = receiptDate;
    }
    
    /**
     * A precision of 21 with scale 0 describes a whole-number column for schema generation; the
     * Java side is a long, the same as chequeNo below.
     */
    @Column(name = "StartingChequeNo", nullable = false, precision = 21, scale = 0)
    public long getStartingChequeNo() {
        return this.startingChequeNo;
    }
    
    public void setStartingChequeNo(long startingChequeNo) {
        this.startingChequeNo = startingChequeNo;
    }
    
    @Column(name = "Qty", nullable = false)
    public int getQty() {
        return this.qty;
    }
    
    public void setQty(int qty) {
        this.qty = qty;
    }
    
    @Column(name = "ChequeNo", nullable = false, precision = 21, scale = 0)
    public long getChequeNo() {
        return this.chequeNo;
    }
    
    public void setChequeNo(long chequeNo) {
        this.chequeNo = chequeNo;
    }
    
    @Column(name = "EntryClubCode", nullable = false)
    public int getEntryClubCode() {
        return this.entryClubCode;
    }
    
    public void setEntryClubCode(int entryClubCode) {
        this.entryClubCode = entryClubCode;
    }
    
    @Column(name = "EntryClubPosition", nullable = false)
    public int getEntryClubPosition() {
        return this.entryClubPosition;
    }
    
    public void setEntryClubPosition(int entryClubPosition) {
        this.entryClubPosition = entryClubPosition;
    }
    
    /**
     * By the bean rule for boolean getters, the getter isIsProcessed names the property
     * isProcessed, and that is the name Hibernate uses for this column mapping.
     */
    @Column(name = "IsProcessed", nullable = false)
    public boolean isIsProcessed() {
        return this.isProcessed;
    }
    
    public void setIsProcessed(boolean isProcessed) {
        this.isProcessed = isProcessed;
    }
    
    @Column(name = "InstrumentDetailsOwnCode", nullable = false)
    public long getInstrumentDetailsOwnCode() {
        return this.instrumentDetailsOwnCode;
    }
    
    public void setInstrumentDetailsOwnCode(long instrumentDetailsOwnCode) {
        this.instrumentDetailsOwnCode = instrumentDetailsOwnCode;
    }
    
    @Column(name = "transactionOwnCode", nullable = false)
    public long gettransactionOwnCode() {
        return this.transactionOwnCode;
    }
    
    public void settransactionOwnCode(long transactionOwnCode) {
        this.transactionOwnCode = transactionOwnCode;
    }
    
    @Column(name = "Cancelflag", nullable = false)
    public boolean isCancelflag() {
        return this.cancelflag;
    }
    
    public void setCancelflag(boolean cancelflag) {
        this.cancelflag = cancelflag;
    }
    
    /**
     * Narration and payeeName have declared lengths of 100 and 50 characters and no not-null rule,
     * so both may be null.
     */
    @Column(name = "Narration", length=100)
    public String getNarration() {
        return this.narration;
    }
    
    public void setNarration(String narration) {
        this.narration = narration;
    }
    
    @Column(name = "PayeeName", length=50)
    public String getPayeeName() {
        return this.payeeName;
    }
    
    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    
    /**
     * The SQL column is GivenAsPDC while the Java property is givenAsPdc; HQL queries use the
     * property name and native SQL uses the column name.
     */
    @Column(name = "GivenAsPDC", nullable = false)
    public boolean isGivenAsPdc() {
        return this.givenAsPdc;
    }
    
    public void setGivenAsPdc(boolean givenAsPdc) {
        this.givenAsPdc = givenAsPdc;
    }
    
    @Column(name = "GivenToAccount", nullable=false)
    public int getGivenToAccount() {
        return this.givenToAccount;
    }
    
    public void setGivenToAccount(int GivenToAccount) {
        this.givenToAccount = GivenToAccount;
    }
    
    @Column(name = "CreationDateTime", length = 19)
	@Type(type = "org.hibernate.type.LocalDateTimeType")
    public LocalDateTime getCreationDateTime() {
        return this.creationDateTime;
    }
    
    public void setCreationDateTime(LocalDateTime creationDateTime) {
        this.creationDateTime = creationDateTime;
    }
    
    /**
     * The user codes are not null and default to 0, while the two timestamps beside them are
     * nullable, so a saved row can carry user codes without times.
     */
    @Column(name = "CreatedByUserCode", nullable=false)
    public int getCreatedByUserCode() {
        return this.createdByUserCode;
    }
    
    public void setCreatedByUserCode(int createdByUserCode) {
        this.createdByUserCode = createdByUserCode;
    }
    
    @Column(name = "LastModificationDateTime", length = 19)
	@Type(type = "org.hibernate.type.LocalDateTimeType")
    public LocalDateTime getLastModificationDateTime() {
        return this.lastModificationDateTime;
    }
    
    public void setLastModificationDateTime(LocalDateTime lastModificationDateTime) {
        this.lastModificationDateTime = lastModificationDateTime;
    }
    
    @Column(name = "ModifiedByUserCode", nullable=false)
    public int getModifiedByUserCode() {
        return this.modifiedByUserCode;
    }
    
    public void setModifiedByUserCode(int modifiedByUserCode) {
        this.modifiedByUserCode = modifiedByUserCode;
    }

    @Column(name = "BranchCode", nullable=false)
    public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}
	
	

	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}
   

}
