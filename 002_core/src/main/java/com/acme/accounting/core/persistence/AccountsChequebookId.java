/*
 * Embeddable composite key of own code, tenant code and company code, with value-based equals and
 * hashCode, so two instances holding the same three numbers count as the same key for Hibernate
 * and for hash-based collections.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * AccountsChequeBookId entity.
 */
@Embeddable
public class AccountsChequebookId implements Serializable {

    // Fields

    private int ownCode;
    private int tenantCode;
    private int compCode;


    // Constructors

    /** default constructor */
    public AccountsChequebookId() {
    }

    
    /** full constructor */
    public AccountsChequebookId(int ownCode, int tenantCode, int compCode) {
        this.ownCode = ownCode;
        this.tenantCode = tenantCode;
        this.compCode = compCode;
    }

   

    // Property accessors
    @Column(name = "OwnCode", nullable = false)
    public int getOwnCode() {
        return this.ownCode;
    }
    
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
   


    /**
     * A null or an object of another type is unequal; otherwise all three int codes must match by
     * ==.
     */
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof AccountsChequebookId) ) return false;
		AccountsChequebookId castOther = ( AccountsChequebookId ) other; 
         
		return ( (this.getOwnCode()==castOther.getOwnCode()) )
 && ( (this.getTenantCode()==castOther.getTenantCode()) )
 && ( (this.getCompCode()==castOther.getCompCode()) );
   }
   
   /**
    * Folds the codes in a fixed order, starting from 17 with multiplier 37. For example, ownCode
    * 5, tenantCode 1 and compCode 2 give 634, then 23459, then 867985. Overflow wraps silently,
    * which still keeps equal keys hashing alike.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getOwnCode();
         result = 37 * result + this.getTenantCode();
         result = 37 * result + this.getCompCode();
         return result;
   }   


}
