package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Scratch table for report rows. A report run (mostly a stored procedure, or an INSERT ... SELECT
 * as in LedgerServiceImpl) writes its rows under one ReportID, and the services then page through
 * them with HQL on reportId and the generic text columns Field1..Field16; what each field holds
 * depends on the report (e.g. for the trial balance field6 is the account code and field10 the
 * opening balance). Native SQL names the table all_report_results and the columns OwnCode,
 * ReportID, CompCode, TenantCode and Field1..Field16.
 */
@Entity
@Table(name = "all_report_results")
public class AllReportResults implements Serializable, BaseEntityForAccount {

	/**
	 * This is null until the row is inserted, since IDENTITY leaves the key to the database.
	 */
	private Long ownCode;
	/**
	 * ReportID may not be null and holds at most 100 characters, so a tag together with its
	 * millisecond time must fit within that.
	 */
	private String reportId;
	/**
	 * Company and tenant are primitive ints, so a row saved without them stores 0 rather than
	 * failing the NOT NULL check.
	 */
	private int compCode;
	private int tenantCode;
	/**
	 * Every field is text; amounts, dates and codes are stored as their string form, and the
	 * readers convert them (new BigDecimal(value.toString()) and the like).
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	/**
	 * For the trial balance this holds the opening balance as text. A reader that calls toString
	 * on a null field throws NullPointerException before any BigDecimal is made.
	 */
	private String field10;
	private String field11;
	private String field12;
	private String field13;
	private String field14;
	private String field15;
	private String field16;

	/** default constructor */
	public AllReportResults() {
	}

	/**
	 * The database assigns the key through IDENTITY on insert; the readers only count it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	/**
	 * Tag of one report run, e.g. "BillToBillData" followed by the time in milliseconds.
	 * BranchwiseAccountingBalanceServiceImpl.getRecordCount writes "reportID" in its HQL; that
	 * name is no property, so Hibernate passes it through to the SQL unchanged, where MariaDB
	 * matches it to the ReportID column without regard to case.
	 */
	@Column(name = "ReportID", nullable = false, length = 100)
	public String getReportId() {
		return this.reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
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

	/**
	 * No length is given for the FieldN columns, so a generated schema uses the JPA default of 255
	 * characters.
	 */
	@Column(name = "Field1")
	public String getField1() {
		return this.field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	@Column(name = "Field2")
	public String getField2() {
		return this.field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	@Column(name = "Field3")
	public String getField3() {
		return this.field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	@Column(name = "Field4")
	public String getField4() {
		return this.field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	@Column(name = "Field5")
	public String getField5() {
		return this.field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	@Column(name = "Field6")
	public String getField6() {
		return this.field6;
	}

	public void setField6(String field6) {
		this.field6 = field6;
	}

	@Column(name = "Field7")
	public String getField7() {
		return this.field7;
	}

	public void setField7(String field7) {
		this.field7 = field7;
	}

	@Column(name = "Field8")
	public String getField8() {
		return this.field8;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}

	@Column(name = "Field9")
	public String getField9() {
		return this.field9;
	}

	public void setField9(String field9) {
		this.field9 = field9;
	}

	@Column(name = "Field10")
	public String getField10() {
		return this.field10;
	}

	public void setField10(String field10) {
		this.field10 = field10;
	}

	@Column(name = "Field11")
	public String getField11() {
		return this.field11;
	}

	public void setField11(String field11) {
		this.field11 = field11;
	}

	@Column(name = "Field12")
	public String getField12() {
		return this.field12;
	}

	public void setField12(String field12) {
		this.field12 = field12;
	}

	@Column(name = "Field13")
	public String getField13() {
		return this.field13;
	}

	public void setField13(String field13) {
		this.field13 = field13;
	}

	@Column(name = "Field14")
	public String getField14() {
		return this.field14;
	}

	public void setField14(String field14) {
		this.field14 = field14;
	}

	@Column(name = "Field15")
	public String getField15() {
		return this.field15;
	}

	public void setField15(String field15) {
		this.field15 = field15;
	}

	@Column(name = "Field16")
	public String getField16() {
		return this.field16;
	}

	public void setField16(String field16) {
		this.field16 = field16;
	}

}
