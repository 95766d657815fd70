/*
 * Carries one row of either TDS report. Hibernate fills it through its setters from the query's
 * select aliases, and the service then adds the formatted date and the type totals. The summary
 * query fills vendor, PAN, section, amounts, tax percentage, constitution code and type, and the
 * detail query adds docDate and voucherName. companyTot, nonCompanyTot and total are set only on
 * the last row of a result.
 */
package com.acme.accounting.service.TDSReport;

import java.math.BigDecimal;
import java.time.LocalDate;

public class TDSReportViewModel {

    /**
     * The deduction's own customer name when non-empty, otherwise the account master's name. panNo
     * uses the same fallback.
     */
    private String vendorName;
    private String panNo;
    private String section;
    private Integer sectionCode;
    /**
     * In the summary, the sum of taxable amounts in the group; in the detail, one deduction's
     * taxable amount. It is the value added into the type totals.
     */
    private BigDecimal payment;
    private BigDecimal iTax;
    private BigDecimal surcharge;
    private BigDecimal cess;
    /**
     * Tax plus surcharge plus cess, computed in the query.
     */
    private BigDecimal totalAmt;
    private Integer constitutionCode;
    /**
     * Constitution type text, which the service checks for the substrings 1 and 2 to pick the
     * total a payment joins.
     */
    private String type;
    /**
     * Null on every row but the last. There it holds the payment sum for types containing 1, and
     * nonCompanyTot holds the sum for types containing 2.
     */
    private BigDecimal companyTot;
    private BigDecimal nonCompanyTot;
    /**
     * companyTot plus nonCompanyTot, for example 130 plus 50 gives 180.
     */
    private BigDecimal total;
    /**
     * Filled only by the detail query, from the transaction's document date.
     */
    private LocalDate docDate;
    private String voucherName;
    private String voucherSeries;
    /**
     * Formatted from docDate by the service's DateUtility. It stays null in the summary report and
     * on detail rows without a docDate.
     */
    private String docDateStr;
    private Integer voucherNo;
    /**
     * In the summary this is a grouping key, so all deductions merged into one row share the same
     * percentage.
     */
    private BigDecimal taxPer;

    public String getDocDateStr() {
        return docDateStr;
    }

    public void setDocDateStr(String docDateStr) {
        this.docDateStr = docDateStr;
    }

    public LocalDate getDocDate() {
        return docDate;
    }

    public void setDocDate(LocalDate docDate) {
        this.docDate = docDate;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherSeries() {
        return voucherSeries;
    }

    public void setVoucherSeries(String voucherSeries) {
        this.voucherSeries = voucherSeries;
    }

    public Integer getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(Integer voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }

    public BigDecimal getiTax() {
        return iTax;
    }

    public void setiTax(BigDecimal iTax) {
        this.iTax = iTax;
    }

    public BigDecimal getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(BigDecimal surcharge) {
        this.surcharge = surcharge;
    }

    public BigDecimal getCess() {
        return cess;
    }

    public void setCess(BigDecimal cess) {
        this.cess = cess;
    }

    public BigDecimal getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(BigDecimal totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Integer getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(Integer sectionCode) {
        this.sectionCode = sectionCode;
    }

    public Integer getConstitutionCode() {
        return constitutionCode;
    }

    public void setConstitutionCode(Integer constitutionCode) {
        this.constitutionCode = constitutionCode;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getCompanyTot() {
        return companyTot;
    }

    public void setCompanyTot(BigDecimal companyTot) {
        this.companyTot = companyTot;
    }

    public BigDecimal getNonCompanyTot() {
        return nonCompanyTot;
    }

    public void setNonCompanyTot(BigDecimal nonCompanyTot) {
        this.nonCompanyTot = nonCompanyTot;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTaxPer() {
        return taxPer;
    }

    public void setTaxPer(BigDecimal taxPer) {
        this.taxPer = taxPer;
    }
}
