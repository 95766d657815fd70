/*
 * Maps one asset_transaction row onto a plain bean of fifty fields. Each field has a getter that
 * carries its column mapping and a setter that only stores the value. No method computes or checks
 * anything: callers fill the bean, and the persistence provider reads and writes it through these
 * accessors, so the accessor names are the property names HQL must use. Primitive int, long and
 * boolean fields hold 0 or false when unset, while the BigDecimal, String, LocalDate and enum
 * fields stay null. A column marked not nullable therefore needs an explicit value only when its
 * field is a reference type.
 */
package com.acme.accounting.core.persistence;

import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.FixedAssetsTransactionType;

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

/**
 * Row of the asset_transaction table: one fixed-asset line of an accounting voucher (an asset
 * coming in, going out, moving between locations or departments, an opening balance or a
 * depreciation), written by FixedAssetsTransactionServiceImpl through FixedAssetsTransactionMapper.
 * A row is found again by document, line item block, line item and transaction type. Property
 * access applies because the mapping annotations sit on the getters. SelectBeforeUpdate reads the
 * row before an update, and DynamicUpdate writes only the changed columns.
 */
@Entity
@Table(name = "asset_transaction")
@SelectBeforeUpdate
@DynamicUpdate
public class FixedAssetsTransaction implements Serializable, BaseEntityForAccount{

	private long ownCode;
	/**
	 * Tenant, company, application and installation codes are all not nullable. Because they are
	 * primitives, an unset one is written as 0 rather than rejected, and the same holds for every
	 * primitive code below marked nullable = false.
	 */
	private int tenantCode;
	private int compCode;
	private int applicationCode;
	private int installationCode;
	/**
	 * documentDate is not nullable and, being a reference, has no default, so it must be set
	 * before the row is saved, unlike the primitive codes around it.
	 */
	private LocalDate documentDate;
	private long documentOwnCode;
	/**
	 * Document and voucher series are both declared 10 characters long and may be null, so a row
	 * without a series holds null, not an empty string.
	 */
	private String documentSeries;
	/**
	 * docNo and voucherNo are int while the own codes are long; AccountsTransactionEntity uses the
	 * same widths for documentNo, voucherNo and the own codes, so values copied across need no
	 * narrowing.
	 */
	private int docNo;
	private int voucherTypeCode;
	private long voucherOwnCode;
	private String voucherSeries;
	private int voucherNo;
	private int voucherMasterCode;
	/**
	 * The purchase date is optional in the mapping, so a row without one stores NULL.
	 */
	private LocalDate fixedAssetPurchaseDate;
	/**
	 * Inventory reference and batch codes lack nullable = false but are primitive longs. A new row
	 * writes 0 when they are unset, and a stored NULL cannot be loaded into them, so rows kept
	 * through this entity must hold a number here. The same holds for the item, group, location,
	 * department, status, person, label, account and tax codes and the cancel flag.
	 */
	private long inventoryReferenceCode;
	private long inventoryBatchCode;
	private long fixedAssetItemCode;
	private int fixedAssetMasterCode;
	private int groupCode;
	/**
	 * Not nullable and a reference, so it must be set before saving; a null enum has no ordinal to
	 * write.
	 */
	private FixedAssetsTransactionType transactionType;
	/**
	 * In and out codes for location and department sit side by side on one row, and whichever of
	 * them the caller leaves unset stays 0.
	 */
	private int inLocationCode;
	private int outLocationCode;
	private int inDeptCode;
	private int outDeptCode;
	private int status;
	/**
	 * Quantity, rate and amount fields are BigDecimal with no precision or scale in the mapping,
	 * so the scale comes from the column as the database defines it, and each may be null when
	 * unset.
	 */
	private BigDecimal qty;
	private BigDecimal rate;
	private BigDecimal currentRate;
	private BigDecimal currentAmount;
	private BigDecimal itemAmount;
	private BigDecimal gstDetails;
	private BigDecimal salvageAmount;
	private int personCode;
	/**
	 * BillNo, BarCode, AccountName and TaxTypeName declare no length, so the JPA default of 255
	 * characters applies to them.
	 */
	private String billNo;
	private int labelNo;
	private String barCode;
	/**
	 * From and to dates are optional and use the same LocalDateType mapping as the document date.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * Opening, depreciated and closing amounts are stored exactly as given; nothing here derives
	 * one from the others.
	 */
	private BigDecimal openingAmount;
	private BigDecimal depreciatedAmount;
	private BigDecimal closingAmount;
	private FixedAssetsDepreciationMethod depreciationMethod;
	private int accountCode;
	/**
	 * Account and tax type names are kept as plain text beside their codes, and nothing in this
	 * class keeps a name in step with its code.
	 */
	private String accountName;
	private int taxTypeCode;
	private String taxTypeName;
	private int lineItemNo;
	private int lineItemBlockNo;
	/**
	 * A new row starts with cancelFlag false, so it counts as not cancelled until the flag is set.
	 */
	private boolean cancelFlag;
	
	/**
	 * The IDENTITY strategy lets the database assign the key on insert. Until the entity is
	 * persisted, ownCode stays 0; a MODIFY copies the stored row's ownCode onto the new object
	 * before merging it.
	 */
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
	@Column(name = "VoucherSeries", length = 10)
	public String getVoucherSeries() {
		return voucherSeries;
	}
	public void setVoucherSeries(String voucherSeries) {
		this.voucherSeries = voucherSeries;
	}
	@Column(name = "VoucherNo", nullable = false)
	public int getVoucherNo() {
		return voucherNo;
	}
	public void setVoucherNo(int voucherNo) {
		this.voucherNo = voucherNo;
	}
	@Column(name = "VoucherMasterCode", nullable = false)
	public int getVoucherMasterCode() {
		return voucherMasterCode;
	}
	public void setVoucherMasterCode(int voucherMasterCode) {
		this.voucherMasterCode = voucherMasterCode;
	}
	@Column(name = "FixedAssetPurchaseDate", length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getFixedAssetPurchaseDate() {
		return fixedAssetPurchaseDate;
	}
	public void setFixedAssetPurchaseDate(LocalDate fixedAssetPurchaseDate) {
		this.fixedAssetPurchaseDate = fixedAssetPurchaseDate;
	}
	@Column(name = "InventoryReferenceCode")
	public long getInventoryReferenceCode() {
		return inventoryReferenceCode;
	}
	public void setInventoryReferenceCode(long inventoryReferenceCode) {
		this.inventoryReferenceCode = inventoryReferenceCode;
	}
	@Column(name = "InventoryBatchCode")
	public long getInventoryBatchCode() {
		return inventoryBatchCode;
	}
	public void setInventoryBatchCode(long inventoryBatchCode) {
		this.inventoryBatchCode = inventoryBatchCode;
	}
	/**
	 * OwnCode of the FixedAssetsItem the row moves. The mapper leaves it 0 for IN and
	 * OPENING_BALANCE rows, whose item is created from the transaction.
	 */
	@Column(name = "FixedAssetItemCode")
	public long getFixedAssetItemCode() {
		return fixedAssetItemCode;
	}
	public void setFixedAssetItemCode(long fixedAssetItemCode) {
		this.fixedAssetItemCode = fixedAssetItemCode;
	}
	@Column(name = "FixedAssetMasterCode", nullable = false)
	public int getFixedAssetMasterCode() {
		return fixedAssetMasterCode;
	}
	public void setFixedAssetMasterCode(int fixedAssetMasterCode) {
		this.fixedAssetMasterCode = fixedAssetMasterCode;
	}
	@Column(name = "GroupCode")
	public int getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(int groupCode) {
		this.groupCode = groupCode;
	}
	/**
	 * Stored by ordinal position (DEFAULT 0, IN 1, OUT 2, TRANSFER 3, OPENING_BALANCE 4,
	 * DEPRECIATION 5); FixedAssetsValidationServiceImpl compares it with the literal 2 for OUT in
	 * HQL, so the constants must keep their order.
	 */
	@Column(name = "TransactionType", nullable = false)
	@Enumerated(EnumType.ORDINAL)
	public FixedAssetsTransactionType getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(FixedAssetsTransactionType transactionType) {
		this.transactionType = transactionType;
	}
	@Column(name = "InLocationCode")
	public int getInLocationCode() {
		return inLocationCode;
	}
	public void setInLocationCode(int inLocationCode) {
		this.inLocationCode = inLocationCode;
	}
	@Column(name = "OutLocationCode")
	public int getOutLocationCode() {
		return outLocationCode;
	}
	public void setOutLocationCode(int outLocationCode) {
		this.outLocationCode = outLocationCode;
	}
	@Column(name = "InDeptCode")
	public int getInDeptCode() {
		return inDeptCode;
	}
	public void setInDeptCode(int inDeptCode) {
		this.inDeptCode = inDeptCode;
	}
	@Column(name = "OutDeptCode")
	public int getOutDeptCode() {
		return outDeptCode;
	}
	public void setOutDeptCode(int outDeptCode) {
		this.outDeptCode = outDeptCode;
	}
	@Column(name = "Status")
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Quantity moved; FixedAssetsValidationServiceImpl reads it back with new
	 * BigDecimal(value.toString()).
	 */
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
	@Column(name = "CurrentRate")
	public BigDecimal getCurrentRate() {
		return currentRate;
	}
	public void setCurrentRate(BigDecimal currentRate) {
		this.currentRate = currentRate;
	}
	@Column(name = "CurrentAmount")
	public BigDecimal getCurrentAmount() {
		return currentAmount;
	}
	public void setCurrentAmount(BigDecimal currentAmount) {
		this.currentAmount = currentAmount;
	}
	@Column(name = "ItemAmount")
	public BigDecimal getItemAmount() {
		return itemAmount;
	}
	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}
	@Column(name = "GstDetails")
	public BigDecimal getGstDetails() {
		return gstDetails;
	}
	public void setGstDetails(BigDecimal gstDetails) {
		this.gstDetails = gstDetails;
	}
	@Column(name = "SalvageAmount")
	public BigDecimal getSalvageAmount() {
		return salvageAmount;
	}
	public void setSalvageAmount(BigDecimal salvageAmount) {
		this.salvageAmount = salvageAmount;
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
	@Column(name = "FromDate", length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getFromDate() {
		return fromDate;
	}
	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}
	@Column(name = "ToDate", length = 10)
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
	 * Stored by ordinal position, like FixedAssetsDepreciation.depreciationMethod.
	 */
	@Column(name = "DepreciationMethod")
	@Enumerated(EnumType.ORDINAL)
	public FixedAssetsDepreciationMethod getDepreciationMethod() {
		return depreciationMethod;
	}
	public void setDepreciationMethod(FixedAssetsDepreciationMethod depreciationMethod) {
		this.depreciationMethod = depreciationMethod;
	}
	@Column(name = "AccountCode")
	public int getAccountCode() {
		return accountCode;
	}
	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}
	@Column(name = "AccountName")
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	@Column(name = "TaxTypeCode")
	public int getTaxTypeCode() {
		return taxTypeCode;
	}
	public void setTaxTypeCode(int taxTypeCode) {
		this.taxTypeCode = taxTypeCode;
	}
	@Column(name = "TaxTypeName")
	public String getTaxTypeName() {
		return taxTypeName;
	}
	public void setTaxTypeName(String taxTypeName) {
		this.taxTypeName = taxTypeName;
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
	 * Primitive boolean; the HQL of AccountRepositoryImpl and FixedAssetsValidationServiceImpl
	 * binds a boolean to it.
	 */
	@Column(name = "CancelFlag")
	public boolean getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	
}
