/*
 * Serves as a composite key of three int codes, CompCode, TenantCode and MasterCode, that JPA can
 * embed in an entity's identifier. Equality and hashing both read the three codes through the
 * getters. Two instances holding the same values are therefore one key, which Hibernate relies on
 * to match identifiers to rows. The codes are primitives, so an unset part is 0, never null.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class GstnNosOfAccountId implements Serializable {

	private  int compCode;
	private  int tenantCode;
	private  int masterCode;
	
	

	
	/**
	 * JPA requires this no-argument constructor for embeddable classes; all three codes start at
	 * 0.
	 */
	public GstnNosOfAccountId() {
		
	}
	
	public GstnNosOfAccountId(int compcCode, int tenantCode, int masterCode) {
		this.compCode = compcCode;
		this.tenantCode = tenantCode;
		this.masterCode = masterCode;
	}
	
	@Column(name = "CompCode", nullable = false)
	  public int getCompCode() {
		  return compCode;
	  }
	  public void setCompCode(int compcCode) {
		  this.compCode = compcCode;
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
	   * The check uses instanceof rather than comparing classes, so an instance of a subclass with
	   * the same three codes also counts as equal.
	   */
	  public boolean equals(Object other) {
			if ( (this == other ) ) return true;
			 if ( (other == null ) ) return false;
			 if ( !(other instanceof GstnNosOfAccountId) ) return false;
			 GstnNosOfAccountId castOther = ( GstnNosOfAccountId ) other; 
			 
			 return (this.getCompCode() == castOther.getCompCode() )
			 && (this.getTenantCode() == castOther.getTenantCode() )
			 && (this.getMasterCode() == castOther.getMasterCode() );
			
			
		}
		
		
		/**
		 * The codes are folded in order from seed 17 with multiplier 37. For codes 1, 2, 3 the
		 * steps are 17*37+1=630, 630*37+2=23312 and 23312*37+3=862547. Large codes overflow and
		 * wrap, and equal keys still get equal hashes.
		 */
		public int hashCode() {
			int result = 17;
				result = 37 * result + this.getCompCode();
				result = 37 * result + this.getTenantCode();
				result = 37 * result + this.getMasterCode();
				
				return result;
		}
	
	
}
