/*
 * Maps one row of asset_item: a single fixed asset with its purchase and document references,
 * location, department, quantity, values, labels and account and tax details. Because the @Id is
 * on a getter, each getter's annotations choose its column, and getters with no annotation are
 * still mapped by JPA's defaults. It links read-only to its parent FixedAssetsMaster through
 * TenantCode, CompCode and FixedAssetMasterCode. It also links to the FixedAssetsDepreciation rows
 * whose FixedAssetItemCode holds this item's OwnCode, and both links are loaded lazily.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * Hibernate reads the row before updating a detached instance and skips unchanged updates, and
 * each UPDATE lists only the changed columns.
 */
@Entity
@Table(name = "asset_item")
@SelectBeforeUpdate
@DynamicUpdate
public class FixedAssetsItem implements Serializable, BaseEntityForAccount {

	/**
	 * Assigned by the database identity column on insert and 0 before that, so a depreciation
	 * row's FixedAssetItemCode can only take this item's real value once the insert has filled it
	 * in.
	 */
	private long ownCode;
	/**
	 * tenantCode and compCode are the columns actually written for both the parent and the child
	 * joins, because both association mappings below mark the shared columns insertable = false,
	 * updatable = false.
	 */
	private int tenantCode;
	private int compCode;
	private int applicationCode;
	private int installationCode;
	private LocalDate documentDate;
	private long documentOwnCode;
	private String documentSeries;
	private int docNo;
	private LocalDate fixedAssetPurchaseDate;
	private long inventoryRefrenceCode;
	private long inventoryBatchCode;
	/**
	 * Written only through this property; the fixedAssetsMaster association reads the same column
	 * but never writes it, so moving an item to another parent means setting this code, not only
	 * the association.
	 */
	private int fixedAssetMasterCode;
	private int groupCode;
	private int locationCode;
	private int deptCode;
	private int status;
	/**
	 * qty, rate, originalValue, currentValue and depreciatedValue start at zero on a new instance,
	 * while gstDetails and salvageValue start null and are stored as NULL unless set.
	 */
	private BigDecimal qty = BigDecimal.ZERO;
	private BigDecimal rate = BigDecimal.ZERO;
	private BigDecimal originalValue = BigDecimal.ZERO;
	private BigDecimal gstDetails;
	private BigDecimal salvageValue;
	private BigDecimal currentValue = BigDecimal.ZERO;
	private BigDecimal depreciatedValue = BigDecimal.ZERO;
	private int personCode;
	private String billNo;
	private int labelNo;
	private String barCode;
	private int accountCode;
	private String accountName;
	private int taxTypeCode;
	private String taxTypeName;
	private boolean cancelFlag;

	private FixedAssetsMaster fixedAssetsMaster;
	/**
	 * Starts as an empty list, so a new, unsaved item never returns null here; Hibernate puts its
	 * own lazy collection in place through the setter when the item is loaded.
	 */
	private List<FixedAssetsDepreciation> fixedAssetsDepreciations = new ArrayList<>();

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

	@Column(name = "FixedAssetPurchaseDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getFixedAssetPurchaseDate() {
		return fixedAssetPurchaseDate;
	}

	public void setFixedAssetPurchaseDate(LocalDate fixedAssetPurchaseDate) {
		this.fixedAssetPurchaseDate = fixedAssetPurchaseDate;
	}

	@Column(name = "InventoryReferenceCode")
	public long getInventoryRefrenceCode() {
		return inventoryRefrenceCode;
	}

	public void setInventoryRefrenceCode(long inventoryRefrenceCode) {
		this.inventoryRefrenceCode = inventoryRefrenceCode;
	}

	@Column(name = "InventoryBatchCode")
	public long getInventoryBatchCode() {
		return inventoryBatchCode;
	}

	public void setInventoryBatchCode(long inventoryBatchCode) {
		this.inventoryBatchCode = inventoryBatchCode;
	}

	@Column(name = "FixedAssetMasterCode", nullable = false)
	public int getFixedAssetMasterCode() {
		return fixedAssetMasterCode;
	}

	public void setFixedAssetMasterCode(int fixedAssetMasterCode) {
		this.fixedAssetMasterCode = fixedAssetMasterCode;
	}

	@Column(name = "GroupCode", nullable = false)
	public int getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(int groupCode) {
		this.groupCode = groupCode;
	}

	@Column(name = "LocationCode", nullable = false)
	public int getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	@Column(name = "DeptCode", nullable = false)
	public int getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(int deptCode) {
		this.deptCode = deptCode;
	}

	@Column(name = "Status", nullable = false)
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Column(name = "Qty")
	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	@Column(name = "Rate")
	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public BigDecimal getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(BigDecimal originalValue) {
		this.originalValue = originalValue;
	}

	@Column(name = "GstDetails")
	public BigDecimal getGstDetails() {
		return gstDetails;
	}

	public void setGstDetails(BigDecimal gstDetails) {
		this.gstDetails = gstDetails;
	}

	@Column(name = "SalvageValue")
	public BigDecimal getSalvageValue() {
		return salvageValue;
	}

	public void setSalvageValue(BigDecimal salvageValue) {
		this.salvageValue = salvageValue;
	}

	@Column(name = "CurrentValue")
	public BigDecimal getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(BigDecimal currentValue) {
		this.currentValue = currentValue;
	}

	@Column(name = "DepreciatedValue")
	public BigDecimal getDepreciatedValue() {
		return depreciatedValue;
	}

	public void setDepreciatedValue(BigDecimal depreciatedValue) {
		this.depreciatedValue = depreciatedValue;
	}

	@Column(name = "PersonCode")
	public int getPersonCode() {
		return personCode;
	}

	public void setPersonCode(int personCode) {
		this.personCode = personCode;
	}

	@Column(name = "BillNo")
	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	@Column(name = "LabelNo")
	public int getLabelNo() {
		return labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	@Column(name = "BarCode")
	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public int getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getTaxTypeCode() {
		return taxTypeCode;
	}

	public void setTaxTypeCode(int taxTypeCode) {
		this.taxTypeCode = taxTypeCode;
	}

	public String getTaxTypeName() {
		return taxTypeName;
	}

	public void setTaxTypeName(String taxTypeName) {
		this.taxTypeName = taxTypeName;
	}

	/**
	 * Primitive, so an item whose flag was never set is stored as false.
	 */
	@Column(name = "CancelFlag")
	public boolean getCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * Parent of this Entity
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", insertable = false, updatable = false),
			@JoinColumn(name = "CompCode", referencedColumnName = "CompCode", insertable = false, updatable = false),
			@JoinColumn(name = "FixedAssetMasterCode", referencedColumnName = "MasterCode", insertable = false, updatable = false) })
	public FixedAssetsMaster getFixedAssetsMaster() {
		// Loaded on first access, which needs an open session; the join matches this row's
		// TenantCode, CompCode and FixedAssetMasterCode to the parent's TenantCode, CompCode and
		// MasterCode.
		return fixedAssetsMaster;
	}

	/**
	 * Changes only the in-memory link; the stored key comes from tenantCode, compCode and
	 * fixedAssetMasterCode, so those must agree with the object set here.
	 */
	public void setFixedAssetsMaster(FixedAssetsMaster fixedAssetsMaster) {
		this.fixedAssetsMaster = fixedAssetsMaster;
	}

	/**
	 * Children depreciations of this Parent
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", insertable = false, updatable = false),
			@JoinColumn(name = "CompCode", referencedColumnName = "CompCode", insertable = false, updatable = false),
			@JoinColumn(name = "FixedAssetItemCode", referencedColumnName = "OwnCode", insertable = false, updatable = false) })
	@OrderBy("ToDate ASC")
	public List<FixedAssetsDepreciation> getFixedAssetsDepreciations() {
		// Holds the depreciation rows with the same TenantCode and CompCode whose
		// FixedAssetItemCode equals this item's OwnCode, sorted by ToDate ascending, so the last
		// element has the latest period end.
		return fixedAssetsDepreciations;
	}

	/**
	 * The mapping has no cascade and its join columns are read-only, so adding or removing entries
	 * here does not insert, delete or re-key FixedAssetsDepreciation rows; each one must be saved
	 * separately with its FixedAssetItemCode set.
	 */
	public void setFixedAssetsDepreciations(List<FixedAssetsDepreciation> fixedAssetsDepreciations) {
		this.fixedAssetsDepreciations = fixedAssetsDepreciations;
	}

}
