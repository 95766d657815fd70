/*
 * Composite primary key for AutonoGenerator: company code, tenant code and three strings of up to
 * 20 characters. As a key class it is Serializable and overrides equals and hashCode over the same
 * five values, which Hibernate relies on to find an entity by its id in the session cache.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AutonoGeneratorId implements Serializable, BaseEntityForAccount {

	private int compCode;
	private int tenantCode;
	private String key1;
	private String key2;
	private String key3;

	public AutonoGeneratorId() {
	}

	public AutonoGeneratorId(int compCode, int tenantCode, String key1, String key2, String key3) {
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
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

	@Column(name = "Key1", nullable = false, length = 20)
	public String getKey1() {
		return this.key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	@Column(name = "Key2", nullable = false, length = 20)
	public String getKey2() {
		return this.key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	@Column(name = "Key3", nullable = false, length = 20)
	public String getKey3() {
		return this.key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	/**
	 * Two ids are equal when both int codes match and each key pairs up null-safely: two nulls
	 * count as equal, one null against a value does not. The instanceof check lets a subclass
	 * instance compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AutonoGeneratorId))
			return false;
		AutonoGeneratorId castOther = (AutonoGeneratorId) other;

		return (this.getCompCode() == castOther.getCompCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& ((this.getKey1() == castOther.getKey1()) || (this.getKey1() != null && castOther.getKey1() != null
						&& this.getKey1().equals(castOther.getKey1())))
				&& ((this.getKey2() == castOther.getKey2()) || (this.getKey2() != null && castOther.getKey2() != null
						&& this.getKey2().equals(castOther.getKey2())))
				&& ((this.getKey3() == castOther.getKey3()) || (this.getKey3() != null && castOther.getKey3() != null
						&& this.getKey3().equals(castOther.getKey3())));
	}

	/**
	 * Uses the same five values as equals, so equal ids get equal hashes. For example, with
	 * compCode 1, tenantCode 2 and all keys null: 17*37+1=630, then 630*37+2=23312, then each null
	 * key multiplies by 37, giving 1180822736. Larger values wrap on int overflow without error.
	 */
	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + (getKey1() == null ? 0 : this.getKey1().hashCode());
		result = 37 * result + (getKey2() == null ? 0 : this.getKey2().hashCode());
		result = 37 * result + (getKey3() == null ? 0 : this.getKey3().hashCode());
		return result;
	}

}
