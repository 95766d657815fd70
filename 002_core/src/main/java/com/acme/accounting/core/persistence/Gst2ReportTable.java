/*
 * Maps one row of the gst2_Report_Table table as a JPA entity. A row holds invoice values, tax
 * rates and amounts, GST numbers, party and state codes, UQC data and document identifiers.
 * Hibernate reads and writes the state through the getters and setters, because the mapping
 * annotations sit on the getter methods and not on the fields. Callers fill an instance through
 * the setters and hand it to a Hibernate session, and the database assigns the key on insert. When
 * a detached instance is updated, Hibernate first selects the row and then writes only the columns
 * that changed.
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

@Entity
@Table(name = "gst2_Report_Table")
@SelectBeforeUpdate
@DynamicUpdate
public class Gst2ReportTable implements Serializable, BaseEntityForAccount {

	private int ownCode;
	/**
	 * The int fields start at 0, so a not-null int column that is never set is written as 0 and is
	 * not rejected.
	 */
	private int compCode;
	/**
	 * This is held as an int although its getter returns Integer, so the getter never returns null
	 * and an unset value is stored as 0.
	 */
	private int tenantCode;
	private int documentOwnCode;
	
	private String invoiceNo;
	private LocalDate invoiceDate;
	private BigDecimal invoiceAmount;
	private BigDecimal taxableAmount;
	private String partyGstNumber;
	private String ourGstNumber;
	private BigDecimal igstper;
	private BigDecimal sgstPer;
	private BigDecimal cgstPer;
	private BigDecimal igstAmount;
	private BigDecimal sgstAmount;
	private BigDecimal cgstAmount;
	private BigDecimal cessRate;
	private BigDecimal cessAmount;
	private String pos;
	private String gstFormBlockCode;
	private int accOwnCode;

	private String gstType;
	private int hsnCode;
	/**
	 * This is the one boxed code field, so a row whose PartystateCode is null loads as null
	 * instead of failing on unboxing.
	 */
	private Integer partystateCode;
	private String originalInvoiceNo;
	private LocalDate originalDocDate;
	private int ourStateCode;
	private BigDecimal advanceAmount;
	
	private int orderDocDate;
	private String flag;
	private String series;
	private BigDecimal docNo;
	private int documentMasterCode;
	private String description;
	private BigDecimal uqcqty;
	private String uqccode;
	private String uqcdescription;
	/**
	 * This is an int behind a nullable column. An unset value is written as 0, and null passed to
	 * the Integer setter throws NullPointerException on unboxing.
	 */
	private	int voucherTypeCode;
	
	private String reverseCharge;
	private int eligibleITC;
	private int goodsOrService;
	private String supplierName;
	
	private int partyCode;
	private int stateCode;
	private String stateDesc;
	private String documentName;
	private long reportID;
 

	/**
	 * With IDENTITY the database generates the key, so Hibernate runs the INSERT as soon as
	 * persist is called in order to read the key back, and then stores it through a setter. Until
	 * that happens the getter returns 0, not null, because the field is an int.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Integer getOwnCode() {
		return ownCode;
	}

	/**
	 * A null argument throws NullPointerException on unboxing into the int field.
	 */
	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "CompCode", nullable = false, length = 6)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode")
	public Integer getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(Integer tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "DocumentOwnCode", nullable = false)
	public int getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(int documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	@Column(name = "InvoiceNo", nullable = false, length = 20)
	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	/**
	 * LocalDateType stores a SQL DATE with no time or zone part, so the value comes back as the
	 * same calendar day.
	 */
	@Column(name = "invoiceDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(LocalDate invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	/**
	 * The not-null BigDecimal fields start as null. Each one, like the rate and amount columns
	 * below it, must be set before persisting, or the insert breaks the column constraint.
	 */
	@Column(name = "InvoiceAmount", nullable = false, precision = 13)
	public BigDecimal getInvoiceAmount() {
		return invoiceAmount;
	}

	public void setInvoiceAmount(BigDecimal invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	@Column(name = "TaxableAmount", nullable = false, precision = 13)
	public BigDecimal getTaxableAmount() {
		return taxableAmount;
	}

	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	@Column(name = "PartyGstNumber", length = 20)
	public String getPartyGstNumber() {
		return partyGstNumber;
	}

	public void setPartyGstNumber(String partyGstNumber) {
		this.partyGstNumber = partyGstNumber;
	}

	@Column(name = "OurGstNumber", length = 20)
	public String getOurGstNumber() {
		return ourGstNumber;
	}

	public void setOurGstNumber(String ourGstNumber) {
		this.ourGstNumber = ourGstNumber;
	}

	/**
	 * The three rates and their three amounts use the same precision of 13 digits. This class does
	 * not compute or check the amounts against the rates or the taxable amount, so callers must
	 * keep them consistent.
	 */
	@Column(name = "IGstper", nullable = false, precision = 13)
	public BigDecimal getIgstper() {
		return igstper;
	}

	public void setIgstper(BigDecimal igstper) {
		this.igstper = igstper;
	}

	@Column(name = "SgstPer", nullable = false, precision = 13)
	public BigDecimal getSgstPer() {
		return sgstPer;
	}

	public void setSgstPer(BigDecimal sgstPer) {
		this.sgstPer = sgstPer;
	}

	@Column(name = "CgstPer", nullable = false, precision = 13)
	public BigDecimal getCgstPer() {
		return cgstPer;
	}

	public void setCgstPer(BigDecimal cgstPer) {
		this.cgstPer = cgstPer;
	}

	@Column(name = "IgstAmount", nullable = false, precision = 13)
	public BigDecimal getIgstAmount() {
		return igstAmount;
	}

	public void setIgstAmount(BigDecimal igstAmount) {
		this.igstAmount = igstAmount;
	}

	@Column(name = "SgstAmount", nullable = false, precision = 13)
	public BigDecimal getSgstAmount() {
		return sgstAmount;
	}

	public void setSgstAmount(BigDecimal sgstAmount) {
		this.sgstAmount = sgstAmount;
	}

	@Column(name = "CgstAmount", nullable = false, precision = 13)
	public BigDecimal getCgstAmount() {
		return cgstAmount;
	}

	public void setCgstAmount(BigDecimal cgstAmount) {
		this.cgstAmount = cgstAmount;
	}

	@Column(name = "CessRate", nullable = false, precision = 13)
	public BigDecimal getCessRate() {
		return cessRate;
	}

	public void setCessRate(BigDecimal cessRate) {
		this.cessRate = cessRate;
	}

	@Column(name = "CessAmount", nullable = false, precision = 13)
	public BigDecimal getCessAmount() {
		return cessAmount;
	}

	public void setCessAmount(BigDecimal cessAmount) {
		this.cessAmount = cessAmount;
	}

	/**
	 * This text is required and limited to 100 characters. A longer value goes past the column
	 * width.
	 */
	@Column(name = "Pos", nullable = false, length = 100)
	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	@Column(name = "GStFormBlockCode", nullable = false, length = 20)
	public String getGstFormBlockCode() {
		return gstFormBlockCode;
	}

	public void setGstFormBlockCode(String gstFormBlockCode) {
		this.gstFormBlockCode = gstFormBlockCode;
	}

	@Column(name = "AccOwnCode", nullable = false)
	public int getAccOwnCode() {
		return accOwnCode;
	}

	public void setAccOwnCode(int accOwnCode) {
		this.accOwnCode = accOwnCode;
	}

	@Column(name = "GstType", nullable = false, length = 20)
	public String getGstType() {
		return gstType;
	}

	public void setGstType(String gstType) {
		this.gstType = gstType;
	}

	@Column(name = "HsnCode", nullable = false, length = 20)
	public int getHsnCode() {
		return hsnCode;
	}

	public void setHsnCode(int hsnCode) {
		this.hsnCode = hsnCode;
	}

	/**
	 * nullable = true agrees with the boxed field, so null survives both writing and loading.
	 */
	@Column(name = "PartystateCode", nullable = true)
	public Integer getPartystateCode() {
		return partystateCode;
	}

	public void setPartystateCode(Integer partystateCode) {
		this.partystateCode = partystateCode;
	}

	@Column(name = "OriginalInvoiceNo", length = 256)
	public String getOriginalInvoiceNo() {
		return originalInvoiceNo;
	}

	public void setOriginalInvoiceNo(String originalInvoiceNo) {
		this.originalInvoiceNo = originalInvoiceNo;
	}

	@Column(name = "OurStateCode", nullable = false)
	public int getOurStateCode() {
		return ourStateCode;
	}

	public void setOurStateCode(int ourStateCode) {
		this.ourStateCode = ourStateCode;
	}

	@Column(name = "AdvanceAmount", nullable = false, precision = 13)
	public BigDecimal getAdvanceAmount() {
		return advanceAmount;
	}

	public void setAdvanceAmount(BigDecimal advanceAmount) {
		this.advanceAmount = advanceAmount;
	}

	/**
	 * This is an int column, not a date type, so no date conversion happens and whatever int the
	 * caller sets is stored as it is.
	 */
	@Column(name = "OrderDocDate", nullable = false)
	public int getOrderDocDate() {
		return orderDocDate;
	}

	public void setOrderDocDate(int orderDocDate) {
		this.orderDocDate = orderDocDate;
	}

	@Column(name = "Flag", nullable = false, length = 20)
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Column(name = "Series", nullable = false, length = 20)
	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * Precision 20 with scale 0 holds whole numbers of up to 20 digits, such as 12345. A value
	 * with a fractional part, such as 12.5, has no room for its decimals in this column.
	 */
	@Column(name = "DocNo", nullable = false, precision = 20, scale = 0)
	public BigDecimal getDocNo() {
		return docNo;
	}

	public void setDocNo(BigDecimal docNo) {
		this.docNo = docNo;
	}

	@Column(name = "DocumentMasterCode", nullable = false)
	public int getDocumentMasterCode() {
		return documentMasterCode;
	}

	public void setDocumentMasterCode(int documentMasterCode) {
		this.documentMasterCode = documentMasterCode;
	}

	/**
	 * At 35 characters this is the narrowest text column here, narrower than the 50-character UQC
	 * description.
	 */
	@Column(name = "Description", length = 35)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "UQCQty", precision = 13)
	public BigDecimal getUqcqty() {
		return uqcqty;
	}

	public void setUqcqty(BigDecimal uqcqty) {
		this.uqcqty = uqcqty;
	}

	@Column(name = "UQCCode", length = 50)
	public String getUqccode() {
		return uqccode;
	}

	public void setUqccode(String uqccode) {
		this.uqccode = uqccode;
	}

	@Column(name = "UQCDescription", length = 50)
	public String getUqcdescription() {
		return uqcdescription;
	}

	public void setUqcdescription(String uqcdescription) {
		this.uqcdescription = uqcdescription;
	}
 
	/**
	 * The getter boxes the int field, so it never returns null even though the column allows null.
	 */
	@Column(name = "VoucherTypeCode", nullable = true)
	public Integer getVoucherTypeCode() {
		return voucherTypeCode;
	}

	public void setVoucherTypeCode(Integer voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}
	 
	/**
	 * This is required, so an instance whose supplier name is still null cannot be inserted.
	 */
	@Column(name = "supplierName", nullable = false, length = 100)
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	@Column(name = "OriginalDocDate", length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getOriginalDocDate() {
		return originalDocDate;
	}

	public void setOriginalDocDate(LocalDate originalDocDate) {
		this.originalDocDate = originalDocDate;
	}
	public String getReverseCharge() {
		return reverseCharge;
	}

	public void setReverseCharge(String reverseCharge) {
		this.reverseCharge = reverseCharge;
	}

	/**
	 * Being an int, an unset value is stored as 0, so 0 cannot be told apart from "never set".
	 */
	public int getEligibleITC() {
		return eligibleITC;
	}

	public void setEligibleITC(int eligibleITC) {
		this.eligibleITC = eligibleITC;
	}

	public int getGoodsOrService() {
		return goodsOrService;
	}

	public void setGoodsOrService(int goodsOrService) {
		this.goodsOrService = goodsOrService;
	}
 
	/**
	 * This overload takes a primitive and writes the same field as the Integer version. A call
	 * with a literal null still resolves to the Integer overload, because int cannot take null.
	 */
	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

 
	/**
	 * setTenantCode(null) compiles only against the Integer overload and throws on unboxing, while
	 * this overload accepts any int, including 0.
	 */
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * This is the primitive counterpart of setVoucherTypeCode(Integer). Both assign the same int
	 * field, so neither one can record null.
	 */
	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	@Column(name = "PartyCode", nullable = false, length = 100)
	public int getPartyCode() {
		return partyCode;
	}

	public void setPartyCode(int partyCode) {
		this.partyCode = partyCode;
	}

	/**
	 * This is a separate column from OurStateCode and PartystateCode, and the class never derives
	 * one of them from another.
	 */
	@Column(name = "StateCode", nullable = false, length = 1)
	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	/**
	 * A long column fits values beyond the int range. The column is not declared unique, so
	 * several rows may carry the same value.
	 */
	@Column(name = "reportID", nullable = false, length = 20)
	public long getReportID() {
		return reportID;
	}

	public void setReportID(long reportID) {
		this.reportID = reportID;
	}

	/**
	 * Like getStateDesc, this unannotated getter is persisted under default settings, so renaming
	 * it also changes the mapped property.
	 */
	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	
}
