/*
 * Holds one row of GST report data: invoice number, date and amounts, party and own GST numbers,
 * IGST, SGST and CGST rates and amounts, cess, and document, party and state codes. It has no
 * logic; callers fill it through the setters and hand it to a Hibernate session, which maps it to
 * gst_Report_Table. The @Id sits on a getter, so JPA uses property access: every getter/setter
 * pair is a persisted column, read and written through those methods. Pairs without @Column are
 * persisted too, under default column names.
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
@Table(name = "gst_Report_Table")
@SelectBeforeUpdate
@DynamicUpdate
public class GstReportTable implements Serializable ,BaseEntityForAccount{

	/**
	 * These are backing fields only; column names and constraints come from the annotations on the
	 * getters. The int fields start at 0, so an int never set is stored as 0, not NULL.
	 */
	private int ownCode;
	private int compCode;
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
	 * This is the only wrapper type among the code fields, so it is the one code that can stay
	 * null and be stored as NULL.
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
	private int voucherTypeCode;
	private String reverseCharge;
	private int eligibleITC;
	private int goodsOrService;
	private String supplierName; 
	private int partyCode; 
	private int stateCode; 
	private String stateDesc; 
	/**
	 * This is held as a long, wider than every other code here; it starts at 0 like the int
	 * fields.
	 */
	private long reportID; 
	private String documentName;
	private String custName;
	
	
	
	
	
	/**
	 * JPA needs this no-argument constructor to build instances from rows it reads; it sets
	 * nothing, so every field keeps its default.
	 */
	public GstReportTable() {
		
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}
	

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
	 * These int overloads sit beside the Integer setters further down. A call with an int argument
	 * binds here at compile time; a call with an Integer binds to the boxed overload.
	 */
	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}



	/**
	 * The database's identity column generates this value on insert, and Hibernate reads it back
	 * into this property. The getter boxes the int field, so it never returns null, and it reports
	 * 0 for an instance not yet saved.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name="OwnCode", unique=true, nullable=false)
	public Integer getOwnCode() {
		return ownCode;
	}
	/**
	 * This unboxes into the int field, so passing null throws NullPointerException.
	 */
	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
	}


	/**
	 * This boxes the int field like getOwnCode, so the column, which has no nullable=false here,
	 * never receives NULL from this class.
	 */
	@Column(name = "TenantCode")
	public Integer getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(Integer tenantCode) {
		this.tenantCode = tenantCode;
	}


	

	@Column(name = "DocumentOwnCode", nullable = false)
	public int getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(int documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	/**
	 * Length and nullable only shape the generated DDL and are not checked in this class. The
	 * caller must supply a non-null number of at most 20 characters before saving.
	 */
	@Column(name = "InvoiceNo", nullable = false, length = 20)
	public String getInvoiceNo() {
		return this.invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	/**
	 * Hibernate's LocalDateType maps the java.time date to a SQL date column. The date is NOT
	 * NULL, so it must be set before insert.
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
	 * Like every rate and amount column below it, this one is NOT NULL. Each BigDecimal must
	 * therefore be non-null before persisting, even when its value is zero.
	 */
	@Column(name = "InvoiceAmount", nullable = false, precision = 13)
	public BigDecimal getInvoiceAmount() {
		return this.invoiceAmount;
	}

	public void setInvoiceAmount(BigDecimal invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	@Column(name = "TaxableAmount", nullable = false, precision = 13)
	public BigDecimal getTaxableAmount() {
		return this.taxableAmount;
	}

	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	@Column(name = "PartyGstNumber", length = 20)
	public String getPartyGstNumber() {
		return this.partyGstNumber;
	}

	public void setPartyGstNumber(String partyGstNumber) {
		this.partyGstNumber = partyGstNumber;
	}

	@Column(name = "OurGstNumber", length = 20)
	public String getOurGstNumber() {
		return this.ourGstNumber;
	}

	public void setOurGstNumber(String ourGstNumber) {
		this.ourGstNumber = ourGstNumber;
	}

	/**
	 * IGST, SGST and CGST each have a separate rate column and amount column. Nothing here derives
	 * one from another, so the caller keeps each amount consistent with its rate and with the
	 * taxable amount.
	 */
	@Column(name = "IGstper", nullable = false, precision = 13)
	public BigDecimal getIgstper() {
		return this.igstper;
	}

	public void setIgstper(BigDecimal igstper) {
		this.igstper = igstper;
	}

	@Column(name = "SgstPer", nullable = false, precision = 13)
	public BigDecimal getSgstPer() {
		return this.sgstPer;
	}

	public void setSgstPer(BigDecimal sgstPer) {
		this.sgstPer = sgstPer;
	}

	@Column(name = "CgstPer", nullable = false, precision = 13)
	public BigDecimal getCgstPer() {
		return this.cgstPer;
	}

	public void setCgstPer(BigDecimal cgstPer) {
		this.cgstPer = cgstPer;
	}

	@Column(name = "IgstAmount", nullable = false, precision = 13)
	public BigDecimal getIgstAmount() {
		return this.igstAmount;
	}

	public void setIgstAmount(BigDecimal igstAmount) {
		this.igstAmount = igstAmount;
	}

	@Column(name = "SgstAmount", nullable = false, precision = 13)
	public BigDecimal getSgstAmount() {
		return this.sgstAmount;
	}

	public void setSgstAmount(BigDecimal sgstAmount) {
		this.sgstAmount = sgstAmount;
	}

	@Column(name = "CgstAmount", nullable = false, precision = 13)
	public BigDecimal getCgstAmount() {
		return this.cgstAmount;
	}

	public void setCgstAmount(BigDecimal cgstAmount) {
		this.cgstAmount = cgstAmount;
	}

	@Column(name = "CessRate", nullable = false, precision = 13)
	public BigDecimal getCessRate() {
		return this.cessRate;
	}

	public void setCessRate(BigDecimal cessRate) {
		this.cessRate = cessRate;
	}

	@Column(name = "CessAmount", nullable = false, precision = 13)
	public BigDecimal getCessAmount() {
		return this.cessAmount;
	}

	public void setCessAmount(BigDecimal cessAmount) {
		this.cessAmount = cessAmount;
	}

	/**
	 * This is NOT NULL with up to 100 characters.
	 */
	@Column(name = "Pos", nullable = false, length = 100)
	public String getPos() {
		return this.pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	/**
	 * The generated column holds at most two characters and must not be NULL.
	 */
	@Column(name = "GStFormBlockCode", nullable = false, length = 2)
	public String getGstFormBlockCode() {
		return this.gstFormBlockCode;
	}

	public void setGstFormBlockCode(String gstFormBlockCode) {
		this.gstFormBlockCode = gstFormBlockCode;
	}

	@Column(name = "AccOwnCode", nullable = false)
	public int getAccOwnCode() {
		return this.accOwnCode;
	}

	public void setAccOwnCode(int accOwnCode) {
		this.accOwnCode = accOwnCode;
	}

	@Column(name = "GstType", nullable = false, length = 20)
	public String getGstType() {
		return this.gstType;
	}

	public void setGstType(String gstType) {
		this.gstType = gstType;
	}

	/**
	 * This may return null when the column is NULL. A caller that unboxes the result to an int
	 * then throws NullPointerException.
	 */
	@Column(name = "PartystateCode")
	public Integer getPartystateCode() {
		return this.partystateCode;
	}

	public void setPartystateCode(Integer partystateCode) {
		this.partystateCode = partystateCode;
	}

	/**
	 * This is NOT NULL, while the paired OriginalDocDate column allows NULL. A row can therefore
	 * lack that date but never this number.
	 */
	@Column(name = "OriginalInvoiceNo", nullable = false, length = 20)
	public String getOriginalInvoiceNo() {
		return this.originalInvoiceNo;
	}

	public void setOriginalInvoiceNo(String originalInvoiceNo) {
		this.originalInvoiceNo = originalInvoiceNo;
	}


	@Column(name = "OurStateCode", nullable = false)
	public int getOurStateCode() {
		return this.ourStateCode;
	}

	public void setOurStateCode(int ourStateCode) {
		this.ourStateCode = ourStateCode;
	}

	@Column(name = "AdvanceAmount", nullable = false, precision = 13)
	public BigDecimal getAdvanceAmount() {
		return this.advanceAmount;
	}

	public void setAdvanceAmount(BigDecimal advanceAmount) {
		this.advanceAmount = advanceAmount;
	}

	@Column(name = "OrderDocDate", nullable = false)
	public int getOrderDocDate() {
		return this.orderDocDate;
	}

	public void setOrderDocDate(int orderDocDate) {
		this.orderDocDate = orderDocDate;
	}

	@Column(name = "Flag", nullable = false, length = 20)
	public String getFlag() {
		return this.flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Column(name = "Series", nullable = false, length = 20)
	public String getSeries() {
		return this.series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * Precision 20 with scale 0 means a whole number of up to 20 digits. That is more than a long
	 * holds, since Long.MAX_VALUE has 19 digits.
	 */
	@Column(name = "DocNo", nullable = false, precision = 20, scale = 0)
	public BigDecimal getDocNo() {
		return this.docNo;
	}

	public void setDocNo(BigDecimal docNo) {
		this.docNo = docNo;
	}

	@Column(name = "DocumentMasterCode", nullable = false)
	public int getDocumentMasterCode() {
		return this.documentMasterCode;
	}

	public void setDocumentMasterCode(int documentMasterCode) {
		this.documentMasterCode = documentMasterCode;
	}

	@Column(name = "Description", length = 35)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The column keeps four decimal places, while the BigDecimal field keeps whatever scale it was
	 * given until the row is written and read back.
	 */
	@Column(name = "UQCQty", precision = 13, scale = 4)
	public BigDecimal getUqcqty() {
		return this.uqcqty;
	}

	public void setUqcqty(BigDecimal uqcqty) {
		this.uqcqty = uqcqty;
	}

	@Column(name = "UQCCode", length = 50)
	public String getUqccode() {
		return this.uqccode;
	}

	public void setUqccode(String uqccode) {
		this.uqccode = uqccode;
	}

	@Column(name = "UQCDescription", length = 50)
	public String getUqcdescription() {
		return this.uqcdescription;
	}

	public void setUqcdescription(String uqcdescription) {
		this.uqcdescription = uqcdescription;
	}

	/**
	 * This has no annotation, so it maps to a default-named column. As a primitive it is stored as
	 * 0 when never set.
	 */
	public int getVoucherTypeCode() {
		return voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}


	public String getReverseCharge() {
		return reverseCharge;
	}

	public void setReverseCharge(String reverseCharge) {
		this.reverseCharge = reverseCharge;
	}
	
	


	/**
	 * Unlike invoiceDate, this date column allows NULL, so this getter can return null.
	 */
	@Column(name = "OriginalDocDate", length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getOriginalDocDate() {
		return originalDocDate;
	}


	public void setOriginalDocDate(LocalDate originalDocDate) {
		this.originalDocDate = originalDocDate;
	}

	/**
	 * The code is held as an int, so a code written with leading zeros loses them here.
	 */
	@Column(name = "HsnCode", nullable = false, length = 20)
	public int getHsnCode() {
		return this.hsnCode;
	}

	public void setHsnCode(int hsnCode) {
		this.hsnCode = hsnCode;
	}
	
	@Column(name = "CompCode", nullable = false, length = 6)
	public int getCompCode() {
		return this.compCode;
	}
	
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}


	/**
	 * This is NOT NULL, so a supplier name must be set even on rows where it may not apply.
	 */
	@Column(name = "supplierName", nullable = false, length = 100)
	public String getSupplierName() {
		return supplierName;
	}


	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	 
	@Column(name = "PartyCode", nullable = false, length = 100)
	 public int getPartyCode() {
		return partyCode;
	}


	public void setPartyCode(int partyCode) {
		this.partyCode = partyCode;
	}
	
	@Column(name = "StateCode", nullable = false, length = 1)
	public int getStateCode() {
		return stateCode;
	}


	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}


	/**
	 * This is NOT NULL, and as a primitive long it is stored as 0 unless set.
	 */
	@Column(name = "reportID", nullable = false, length = 20)
	 public long getReportID() {
		return reportID;
	}


	public void setReportID(long reportID) {
		this.reportID = reportID;
	}
	/**
	 * Like getStateDesc, this has no annotation and is persisted under a default column name.
	 */
	public String getDocumentName() {
		return documentName;
	}


	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}


	public String getCustName() {
		return custName;
	}


	public void setCustName(String custName) {
		this.custName = custName;
	}
	
	

}
