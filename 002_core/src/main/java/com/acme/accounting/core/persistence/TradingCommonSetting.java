/*
 * Maps one trading_common_setting row to a bean of six columns, read and written only through
 * getters and setters that store values unchanged. The key comes from the database, and each row
 * carries company and tenant codes beside a required int setting value.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A common setting of the trading account of one company: a setting value with its description
 * and one free text field. TradingCommonSettingServiceImpl reads the rows by HQL (ownCode, field1,
 * settingValue, description, compCode, tenantCode).
 */
@Entity
@Table(name = "trading_common_setting")
public class TradingCommonSetting implements Serializable, BaseEntityForAccount {

	/**
	 * Fixed serial version for Serializable; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer key, null until the database assigns it on insert through IDENTITY.
	 */
	private Integer ownCode;
	private int compCode;
	private int tenantCode;
	private String field1;
	private int settingValue;
	private String description;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Integer getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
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

	@Column(name = "Field1", length = 100)
	public String getField1() {
		return this.field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	/**
	 * Primitive and not nullable, so an unset setting value is saved as 0.
	 */
	@Column(name = "SettingValue", nullable = false)
	public int getSettingValue() {
		return this.settingValue;
	}

	public void setSettingValue(int settingValue) {
		this.settingValue = settingValue;
	}

	@Column(name = "Description", length = 100)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
