/*
 * JPA entity for the asset_locations table: each row places a quantity of one fixed asset item at
 * one location code and ties it to a document (date, own code, series, number) and a voucher, plus
 * line-item and block numbers. Mapping annotations sit on the getters, so Hibernate reads and
 * writes every column through the getter/setter pairs rather than the fields. The key is generated
 * by the database on insert. @SelectBeforeUpdate makes Hibernate load the current row before
 * updating a detached instance and skip the update when nothing changed, and @DynamicUpdate limits
 * the UPDATE to changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * Container for Fixed Assets Location
 */
@Entity
@Table(name = "asset_locations")
@SelectBeforeUpdate
@DynamicUpdate
public class FixedAssetsLocation implements Serializable, BaseEntityForAccount {

	/**
	 * Stays 0 on a new instance until the insert returns the IDENTITY value, so a zero here means
	 * the row is not yet persisted.
	 */
	private long ownCode;
	private int tenantCode;
	private int compCode;
	private int applicationCode;
	private int installationCode;
	private LocalDate documentDate;
	private long documentOwnCode;
	private String documentSeries;
	private int docNo;
	private int voucherTypeCode;
	private long voucherOwnCode;
	private long fixedAssetItemCode;
	private int locationCode;
	private int status;
	/**
	 * Starts at ZERO so a new row writes 0 to Qty unless the caller sets otherwise; the column
	 * itself accepts null.
	 */
	private BigDecimal qty = BigDecimal.ZERO;

	private int lineItemNo;
	private int lineItemBlockNo;
	/**
	 * Primitive boolean, so an unset flag is stored as false and a null read from the nullable
	 * CancelFlag column cannot be held here.
	 */
	private boolean cancelFlag;

	/**
	 * No-argument constructor that Hibernate uses to instantiate rows when loading them.
	 */
	public FixedAssetsLocation() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		return this.ownCode;
	}

	/**
	 * Normally left to Hibernate, which fills in the generated key after the insert.
	 */
	public void setOwnCode(long ownCode) {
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

	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return this.applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	@Column(name = "InstallationCode", nullable = false)
	public int getInstallationCode() {
		return this.installationCode;
	}

	public void setInstallationCode(int installationCode) {
		this.installationCode = installationCode;
	}

	@Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}

	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	/**
	 * One of the few columns here without nullable = false, so a null series is written as SQL
	 * NULL.
	 */
	@Column(name = "DocumentSeries", length = 10)
	public String getDocumentSeries() {
		return this.documentSeries;
	}

	public void setDocumentSeries(String documentSeries) {
		this.documentSeries = documentSeries;
	}

	@Column(name = "DocNo", nullable = false)
	public int getDocNo() {
		return this.docNo;
	}

	public void setDocNo(int docNo) {
		this.docNo = docNo;
	}

	@Column(name = "VoucherTypeCode", nullable = false)
	public int getVoucherTypeCode() {
		return this.voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	@Column(name = "VoucherOwnCode", nullable = false)
	public long getVoucherOwnCode() {
		return this.voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	@Column(name = "FixedAssetItemCode", nullable = false)
	public long getFixedAssetItemCode() {
		return this.fixedAssetItemCode;
	}

	public void setFixedAssetItemCode(long fixedAssetItemCode) {
		this.fixedAssetItemCode = fixedAssetItemCode;
	}

	@Column(name = "LocationCode", nullable = false)
	public int getLocationCode() {
		return this.locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	@Column(name = "Status", nullable = false)
	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Column(name = "Qty")
	public BigDecimal getQty() {
		return this.qty;
	}

	/**
	 * Accepts null, which replaces the ZERO default and is stored as NULL in the nullable Qty
	 * column.
	 */
	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	@Column(name = "LineItemNo", nullable = false)
	public int getLineItemNo() {
		return this.lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	@Column(name = "LineItemBlockNo", nullable = false)
	public int getLineItemBlockNo() {
		return this.lineItemBlockNo;
	}

	public void setLineItemBlockNo(int lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}

	/**
	 * Uses a get prefix rather than is for a primitive boolean; the property name cancelFlag is
	 * derived from it and must match the setter.
	 */
	@Column(name = "CancelFlag")
	public boolean getCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
