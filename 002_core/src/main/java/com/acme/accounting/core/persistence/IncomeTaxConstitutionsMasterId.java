/*
 * Serves as the embeddable three-part key for IncomeTaxConstitutionsMaster: CompCode, TenantCode
 * and MasterCode, all ints and all NOT NULL. equals and hashCode both read only these three
 * values, so any two instances with matching codes stand for the same row, both to Hibernate and
 * to hash-based collections.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IncomeTaxConstitutionsMasterId implements Serializable {
	
	private int compCode;
	private int tenantCode;
	private int masterCode;
	
	/**
	 * JPA needs this empty constructor to build keys from query results; all three codes start at
	 * 0.
	 */
	public IncomeTaxConstitutionsMasterId () {
		
	}
	
	public IncomeTaxConstitutionsMasterId (int compCode, int tenantCode, int masterCode) {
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
	 * All three codes must match; null or an object of another type is never equal.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof IncomeTaxConstitutionsMasterId) ) return false;
		 IncomeTaxConstitutionsMasterId castOther = ( IncomeTaxConstitutionsMasterId ) other; 
		 
		 return (this.getCompCode() == castOther.getCompCode() )
		 && (this.getTenantCode() == castOther.getTenantCode() )
		 && (this.getMasterCode() == castOther.getMasterCode() );
		
		
	}
	
	
	/**
	 * The order of the codes matters to the hash. Codes 2, 1, 5 give 17*37+2=631, 631*37+1=23348
	 * and 23348*37+5=863881. Codes 5, 1, 2 give a different result.
	 */
	public int hashCode() {
		int result = 17;
			result = 37 * result + this.getCompCode();
			result = 37 * result + this.getTenantCode();
			result = 37 * result + this.getMasterCode();
			
			return result;
	}

}
