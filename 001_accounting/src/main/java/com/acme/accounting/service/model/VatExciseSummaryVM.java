/*
 * Holds one row of a VAT or excise summary as plain get/set properties. It pairs the tax type
 * label, taxable amount and tax amount with the percentage and the document number and date, which
 * are kept as text. Numeric codes tie the row to its document, voucher type and tax type.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class VatExciseSummaryVM {

	   private String vatTaxType;
	   private BigDecimal taxableAmt;
	   private BigDecimal vatAmount;
	   /**
	    * The percentage is stored as a String, so callers must parse it before doing any
	    * arithmetic with it.
	    */
	   private String percentage;
	   private String docNo;
	   /**
	    * This code and the two int codes below are primitives, so they read 0 until set, and 0
	    * can't be told apart from "never set".
	    */
	   private long documentOwnCode;
	   private String docDate;
	   private int voucherTypeCode;
	   private int taxtypeCode;
	   
	   public int getVoucherTypeCode() {
		   return voucherTypeCode;
	   }
	   public void setVoucherTypeCode(int voucherTypeCode) {
		   this.voucherTypeCode = voucherTypeCode;
	   }
	   public int getTaxtypeCode() {
		   return taxtypeCode;
	   }
	   public void setTaxtypeCode(int taxtypeCode) {
		   this.taxtypeCode = taxtypeCode;
	   }
	   public String getPercentage() {
		   return percentage;
	   }
	   public void setPercentage(String percentage) {
		   this.percentage = percentage;
	   }
	   public String getDocNo() {
		   return docNo;
	   }
	   public void setDocNo(String docNo) {
		   this.docNo = docNo;
	   }
	   public String getDocDate() {
		   return docDate;
	   }
	   public void setDocDate(String docDate) {
		   this.docDate = docDate;
	   }
	   public String getVatTaxType() {
		   return vatTaxType;
	   }
	   public void setVatTaxType(String vatTaxType) {
		   this.vatTaxType = vatTaxType;
	   }
	   public BigDecimal getTaxableAmt() {
		   return taxableAmt;
	   }
	   public void setTaxableAmt(BigDecimal taxableAmt) {
		   this.taxableAmt = taxableAmt;
	   }
	   public BigDecimal getVatAmount() {
		   return vatAmount;
	   }
	   public void setVatAmount(BigDecimal vatAmount) {
		   this.vatAmount = vatAmount;
	   }
	   public long getDocumentOwnCode() {
		   return documentOwnCode;
	   }
	   public void setDocumentOwnCode(long documentOwnCode) {
		   this.documentOwnCode = documentOwnCode;
	   }
	   
}
