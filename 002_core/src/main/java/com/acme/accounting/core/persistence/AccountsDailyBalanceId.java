/*
 * Composite key for a daily-balance row: tenant, company, location, account, balance date and
 * financial-year code. There is only a no-argument constructor, so callers fill the key through
 * setters before handing it to the entity. Equals and hashCode cover all six parts, including the
 * date, so each day's row for an account is a distinct key.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.annotations.Type;

/**
 * AccountsDailyBalanceId entity.
 */
@Embeddable
public class AccountsDailyBalanceId implements Serializable {

    // Fields

    private int tenantCode;
    private int compCode;
    private int locationCode;
    private int accountCode;
    private LocalDate balDate;
    /**
     * finYearCode is part of the key, so the same account and date under two different
     * financial-year codes are separate rows.
     */
    private int finYearCode;


    // Constructors

    /** default constructor */
    public AccountsDailyBalanceId() {
    }

    
    // Property accessors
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

    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return this.locationCode;
    }
    
    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }
   
    @Column(name = "AccountCode", nullable = false)
    public int getAccountCode() {
        return this.accountCode;
    }
    
    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * LocalDateType stores the date with no time part; length 10 matches the yyyy-MM-dd form.
     */
    @Column(name = "BalDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
    public LocalDate getBalDate() {
        return this.balDate;
    }
    
    public void setBalDate(LocalDate balDate) {
        this.balDate = balDate;
    }

    @Column(name = "FinYearCode", nullable = false)
    public int getFinYearCode() {
        return this.finYearCode;
    }
    
    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }
   

    
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof AccountsDailyBalanceId) ) return false;
		AccountsDailyBalanceId castOther = ( AccountsDailyBalanceId ) other; 
         
		// The date is compared null-safely: two nulls are equal through ==, a single null is
		// unequal, and two non-null dates compare by value with equals, so separate LocalDate
		// objects for the same day match.
		return ( (this.getTenantCode()==castOther.getTenantCode()) )
 && ( (this.getCompCode()==castOther.getCompCode()) )
 && ( (this.getLocationCode()==castOther.getLocationCode()) )
 && ( (this.getAccountCode()==castOther.getAccountCode()) )
 && ( (this.getBalDate()==castOther.getBalDate()) || ( this.getBalDate()!=null && castOther.getBalDate()!=null && this.getBalDate().equals(castOther.getBalDate()) ) )
 && ( (this.getFinYearCode()==castOther.getFinYearCode()) );
   }
   
   /**
    * Starts at 17 and multiplies by 37 before adding each part. A null date adds 0, which fits the
    * equals rule that two null dates are equal, and a set date adds its own hashCode.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getTenantCode();
         result = 37 * result + this.getCompCode();
         result = 37 * result + this.getLocationCode();
         result = 37 * result + this.getAccountCode();
         result = 37 * result + ( getBalDate() == null ? 0 : this.getBalDate().hashCode() );
         result = 37 * result + this.getFinYearCode();
         return result;
   }   

}
