/*
 * Serves as the embeddable key for IncomeTaxSectionsMaster, made of the CompCode, TenantCode and
 * MasterCode ints. Instances with the same three codes are equal and hash alike, which Hibernate
 * needs to tie an identifier to one row. Unset codes are 0.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IncomeTaxSectionsMasterId implements Serializable {
	
	private int compCode;
	private int tenantCode;
	private int masterCode;
	
	/**
	 * JPA requires this empty constructor for embeddable types.
	 */
	public IncomeTaxSectionsMasterId () {
		
	}
	
	public IncomeTaxSectionsMasterId (int compCode, int tenantCode, int masterCode) {
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.masterCode = masterCode;
	}
	
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	/**
	 * Equality is decided only by the three codes, read through the getters. An object that is not
	 * this type, or null, is never equal.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof IncomeTaxSectionsMasterId) ) return false;
		 IncomeTaxSectionsMasterId castOther = ( IncomeTaxSectionsMasterId ) other; 
		 
		 return (this.getCompCode() == castOther.getCompCode() )
		 && (this.getTenantCode() == castOther.getTenantCode() )
		 && (this.getMasterCode() == castOther.getMasterCode() );
		
		
	}
	
	
	/**
	 * For codes 1, 1, 1 the hash is 17*37+1=630, then 630*37+1=23311, then 23311*37+1=862508.
	 * Overflow on large codes wraps without error.
	 */
	public int hashCode() {
		int result = 17;
			result = 37 * result + this.getCompCode();
			result = 37 * result + this.getTenantCode();
			result = 37 * result + this.getMasterCode();
			
			return result;
	}

}
