/*
 * Maps one row of reference_person; its key is the embedded tenant, company and master code. The
 * mapping sits on the getters, so Hibernate loads and saves through them. @SelectBeforeUpdate
 * makes Hibernate read the row before updating a detached instance and skip the update when
 * nothing differs, and @DynamicUpdate puts only the changed columns in the UPDATE.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * Reference person (the person through whom a party deals), copied here by the master
 * replication. Bill-to-bill references point at it through referencePersonCode = id.masterCode.
 */
@Entity
@Table(name = "reference_person")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountReferencePersonMaster implements Serializable, BaseEntityForAccount {

	/**
	 * Composite key, so rows of different tenants or companies may share a master code.
	 */
	private AccountReferencePersonMasterId id;
	private String name;
	private String addressLine1;
	private String addressLine2;
	private String cityName;
	/**
	 * Primitive int, so a row saved without a pin code stores 0.
	 */
	private int pinCode;
	private String mobileNo;
	/**
	 * Boxed Boolean, so a null CancelFlag column stays null here.
	 */
	private Boolean cancelFlag;

	/** default constructor */
	public AccountReferencePersonMaster() {
	}

	@EmbeddedId

	@AttributeOverrides({
			// The overrides bind the embedded key's properties to these column names, which native
			// SQL must use.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public AccountReferencePersonMasterId getId() {
		return this.id;
	}

	public void setId(AccountReferencePersonMasterId id) {
		this.id = id;
	}

	/**
	 * Length 45 here and on the address columns only shapes generated DDL; the setter does no
	 * trimming, so a longer value reaches the database as it is.
	 */
	@Column(name = "Name", length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "AddressLine1", length = 45)
	public String getAddressLine1() {
		return this.addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	@Column(name = "AddressLine2", length = 45)
	public String getAddressLine2() {
		return this.addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	@Column(name = "CityName", length = 45)
	public String getCityName() {
		return this.cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Column(name = "PinCode")
	public int getPinCode() {
		return this.pinCode;
	}

	public void setPinCode(int pinCode) {
		this.pinCode = pinCode;
	}

	/**
	 * Kept as text of up to 50 characters, so leading zeros and signs survive.
	 */
	@Column(name = "MobileNo", length = 50)
	public String getMobileNo() {
		return this.mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	/**
	 * Callers may pass null; nothing here turns it into false.
	 */
	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
