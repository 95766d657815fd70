/*
 * Holds the three integer parts of a composite key (compCode, tenantCode and masterCode) as an
 * embeddable value that JPA compares by content. The setters change the fields that equals and
 * hashCode read, so an id should not change while it sits in a hash set or map.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Id mapping class for <code>our_gstn_nos</code> table.</p>
 */
@Embeddable
public class OurGstnNosId implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;

	public OurGstnNosId() {
	}

	/**
	 * Constructor which takes OurGstnNosId parameters.</p>
	 */
	public OurGstnNosId(int compCode, int tenantCode, int masterCode) {
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.masterCode = masterCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof OurGstnNosId))
			return false;
		OurGstnNosId castOther = (OurGstnNosId) other;

		// Two ids are equal only when all three codes match, and the instanceof test also accepts
		// a subclass instance.
		return (this.getCompCode() == castOther.getCompCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	public int hashCode() {
		int result = 17;

		// The hash starts at 17 and folds in each code by multiplying by 37, so (1, 2, 3) gives
		// 630, then 23312, then 862547; equal ids therefore hash alike, and int overflow simply
		// wraps.
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
