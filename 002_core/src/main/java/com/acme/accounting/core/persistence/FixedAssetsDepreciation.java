/*
 * Maps one row of the asset_depreciation table: a depreciation entry for one fixed asset item over
 * a from/to date range, with opening, depreciated and closing amounts, the method used, and the
 * document, voucher and line item it belongs to. Because @Id sits on a getter, JPA uses property
 * access, so the annotations on the getters, not the fields, decide the columns. FixedAssetsItem
 * reads these rows through its depreciation list, matching tenant, company and FixedAssetItemCode
 * against its own keys.
 */
package com.acme.accounting.core.persistence;

import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "asset_depreciation")
@SelectBeforeUpdate
@DynamicUpdate
public class FixedAssetsDepreciation implements Serializable, BaseEntityForAccount{

	/**
	 * Filled from the database identity column on insert; a new, unsaved instance holds 0.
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
	/**
	 * Holds the OwnCode of the owning FixedAssetsItem; together with tenantCode and compCode it is
	 * how FixedAssetsItem finds this row for its depreciation list.
	 */
	private long fixedAssetItemCode;
	/**
	 * fromDate and toDate bound the period this entry covers; FixedAssetsItem orders its entries
	 * by ToDate ascending.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	private BigDecimal openingAmount;
	/**
	 * Starts at zero, so an entry built without setting it stores 0 rather than NULL;
	 * openingAmount and closingAmount start null.
	 */
	private BigDecimal depreciatedAmount = BigDecimal.ZERO;
	private BigDecimal closingAmount;
	private FixedAssetsDepreciationMethod depreciationMethod;
	private int lineItemNo;
	private int lineItemBlockNo;
	private boolean cancelFlag;
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		return ownCode;
	}
	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return applicationCode;
	}
	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}
	@Column(name = "InstallationCode", nullable = false)
	public int getInstallationCode() {
		return installationCode;
	}
	public void setInstallationCode(int installationCode) {
		this.installationCode = installationCode;
	}
	/**
	 * LocalDateType stores the value as an SQL date with no time part.
	 */
	@Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDocumentDate() {
		return documentDate;
	}
	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}
	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return documentOwnCode;
	}
	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}
	@Column(name = "DocumentSeries", length = 10)
	public String getDocumentSeries() {
		return documentSeries;
	}
	public void setDocumentSeries(String documentSeries) {
		this.documentSeries = documentSeries;
	}
	@Column(name = "DocNo", nullable = false)
	public int getDocNo() {
		return docNo;
	}
	public void setDocNo(int docNo) {
		this.docNo = docNo;
	}
	@Column(name = "VoucherTypeCode", nullable = false)
	public int getVoucherTypeCode() {
		return voucherTypeCode;
	}
	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}
	@Column(name = "VoucherOwnCode", nullable = false)
	public long getVoucherOwnCode() {
		return voucherOwnCode;
	}
	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}
	@Column(name = "FixedAssetItemCode", nullable = false)
	public long getFixedAssetItemCode() {
		return fixedAssetItemCode;
	}
	public void setFixedAssetItemCode(long fixedAssetItemCode) {
		this.fixedAssetItemCode = fixedAssetItemCode;
	}
	@Column(name = "FromDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getFromDate() {
		return fromDate;
	}
	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}
	@Column(name = "ToDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getToDate() {
		return toDate;
	}
	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}
	@Column(name = "OpeningAmount")
	public BigDecimal getOpeningAmount() {
		return openingAmount;
	}
	public void setOpeningAmount(BigDecimal openingAmount) {
		this.openingAmount = openingAmount;
	}
	@Column(name = "DepreciatedAmount")
	public BigDecimal getDepreciatedAmount() {
		return depreciatedAmount;
	}
	public void setDepreciatedAmount(BigDecimal depreciatedAmount) {
		this.depreciatedAmount = depreciatedAmount;
	}
	@Column(name = "ClosingAmount")
	public BigDecimal getClosingAmount() {
		return closingAmount;
	}
	public void setClosingAmount(BigDecimal closingAmount) {
		this.closingAmount = closingAmount;
	}
	/**
	 * Stored as the enum constant's position, so reordering or inserting constants in
	 * FixedAssetsDepreciationMethod changes what existing rows mean.
	 */
	@Column(name = "DepreciationMethod")
	@Enumerated(EnumType.ORDINAL)
	public FixedAssetsDepreciationMethod getDepreciationMethod() {
		return depreciationMethod;
	}
	public void setDepreciationMethod(FixedAssetsDepreciationMethod depreciationMethod) {
		this.depreciationMethod = depreciationMethod;
	}
	@Column(name = "LineItemNo", nullable = false)
	public int getLineItemNo() {
		return lineItemNo;
	}
	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}
	@Column(name = "LineItemBlockNo", nullable = false)
	public int getLineItemBlockNo() {
		return lineItemBlockNo;
	}
	public void setLineItemBlockNo(int lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}
	/**
	 * Primitive, so an entry that never had it set is stored as false.
	 */
	@Column(name = "CancelFlag")
	public boolean getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	
}
