/*
 * Composite key for a current-balance row, made of tenant, company, location, account and
 * subsidiary account codes. Its equals and hashCode use all five codes, so Hibernate's session
 * cache and any hash map treat two instances with the same codes as one key.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * AccountsCurrentBalanceId entity.
 */
@Embeddable
public class AccountsCurrentBalanceId implements Serializable {

    // Fields

    private int tenantCode;
    private int compCode;
    private int locationCode;
    private int accountCode;
    private int subsidiaryAccountCode;


    // Constructors

    /** default constructor */
    public AccountsCurrentBalanceId() {
    }

    /** full constructor */
    public AccountsCurrentBalanceId(int tenantCode, int compCode, int locationCode, int accountCode, int subsidiaryAccountCode) {
        // The constructor takes the codes in the order tenant, company, location, account,
        // subsidiary, which differs from the order of the accessors below. All five are ints, so a
        // swapped argument compiles without warning.
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.locationCode = locationCode;
        this.accountCode = accountCode;
        this.subsidiaryAccountCode = subsidiaryAccountCode;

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

    @Column(name = "AccountCode", nullable = false)
    public int getAccountCode() {
        return this.accountCode;
    }
    
    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    @Column(name = "SubsidiaryAccountCode", nullable = false)
    public int getSubsidiaryAccountCode() {
        return this.subsidiaryAccountCode;
    }
    
    public void setSubsidiaryAccountCode(int subsidiaryAccountCode) {
        this.subsidiaryAccountCode = subsidiaryAccountCode;
    }
    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return this.locationCode;
    }
    
    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof AccountsCurrentBalanceId) ) return false;
		AccountsCurrentBalanceId castOther = ( AccountsCurrentBalanceId ) other; 
         
		// Plain int comparison of all five codes, reached only after the identity, null and type
		// checks above.
		return ( (this.getTenantCode()==castOther.getTenantCode()) )
 && ( (this.getCompCode()==castOther.getCompCode()) )
  && ( (this.getLocationCode()==castOther.getLocationCode()) )
 && ( (this.getAccountCode()==castOther.getAccountCode()) )
 && ( (this.getSubsidiaryAccountCode()==castOther.getSubsidiaryAccountCode()) );
   }
   
   /**
    * Uses the same 17-and-37 fold as the other ids, in constructor order. For example, tenant 1,
    * company 1, location 1, account 100 and subsidiary 0 step through 630, 23311, 862508, 31912896
    * and 1180777152. Because order matters, tenant 2 with company 1 hashes differently from tenant
    * 1 with company 2.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getTenantCode();
         result = 37 * result + this.getCompCode();
         result = 37 * result + this.getLocationCode();
         result = 37 * result + this.getAccountCode();
         result = 37 * result + this.getSubsidiaryAccountCode();
         return result;
   }   

}
