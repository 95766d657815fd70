/*
 * Maps one row of dashboard_configuration_data, tied by a lazy many-to-one to its
 * DashboardConfigurationMaster and stamped with tenant, company and branch, the generating user
 * and the generation time. All mapping sits on the getters, so Hibernate uses property access and
 * loads and saves through the setters. @SelectBeforeUpdate and @DynamicUpdate make an update of a
 * detached row read the row first, skip the write when nothing changed, and otherwise set only the
 * changed columns. The twenty text fields carry whatever the row type puts in them.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * One stored row of a dashboard configuration: a parameter row (rowType 1), a data row (rowType
 * 2) or an option row (rowType 3) for a branch. Its twenty generic text fields are filled by
 * name from DashboardConfigurationFieldMetaData.fieldName ("Field3" fills field3). It is the
 * owning side of the link to DashboardConfigurationMaster.
 */
@Entity
@Table(name = "dashboard_configuration_data")
@SelectBeforeUpdate
@DynamicUpdate
public class DashboardConfigurationData implements Serializable, BaseEntityForAccount {


    // Fields
    private Long ownCode;
    /**
     * Set through setDashboardConfigurationMaster before saving; the foreign key that is written
     * comes from this field alone.
     */
    private DashboardConfigurationMaster dashboardConfigurationMaster;
    /**
     * Primitive ints on nullable = false columns, so an unset value is stored as 0 rather than
     * rejected.
     */
    private int tenantCode;
    private int compCode;
    private int branchCode;
    /**
     * Boxed like the sibling metadata's rowType; Criteria compare it with a byte.
     */
    private Byte rowType;
    /**
     * Also primitive, so an unset user id is stored as 0.
     */
    private int generateByUser;
    private String generateByUserName;
    private LocalDateTime generationDateTime;
    /**
     * Every field is text; numeric values (amounts, group codes) are stored as their string form
     * and parsed or summed by the readers.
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
    private String field10;
    private String field11;
    private String field12;
    private String field13;
    private String field14;
    private String field15;
    private String field16;
    /**
     * Fields 17 to 20 go beyond the sixteen of AllReportResults. None of the twenty sets a length,
     * so generated DDL gives each the JPA default of 255.
     */
    private String field17;
    private String field18;
    private String field19;
    private String field20;

    // Constructors

    /**
     * default constructor
     */
    public DashboardConfigurationData() {
    }


    // Property accessors
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)

    @Column(name = "OwnCode", unique = true, nullable = false)
    public Long getOwnCode() {
        return this.ownCode;
    }

    /**
     * Leave this null on a new row. IDENTITY lets the database assign the key, so Hibernate runs
     * the INSERT as soon as the row is saved instead of waiting for flush.
     */
    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
    }

    /**
     * The master loads lazily, so reading it after the session closes may fail. Its join column is
     * the foreign key that the master's dashboardConfigurationDatas collection maps by.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "DashboardConfMasterOwnCode")
    public DashboardConfigurationMaster getDashboardConfigurationMaster() {
        return this.dashboardConfigurationMaster;
    }

    /**
     * This side owns the link, so the foreign key follows this setter; adding the row only to the
     * master's collection writes no key.
     */
    public void setDashboardConfigurationMaster(DashboardConfigurationMaster dashboardConfigurationMaster) {
        this.dashboardConfigurationMaster = dashboardConfigurationMaster;
    }

    /**
     * Tenant and company are plain columns, not part of the key. ownCode alone identifies the row.
     */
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

    @Column(name = "BranchCode", nullable = false)
    public int getBranchCode() {
        return this.branchCode;
    }

    public void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }

    @Column(name = "RowType")
    public Byte getRowType() {
        return this.rowType;
    }

    /**
     * Pass a byte such as (byte) 2 for a data row. Null is allowed because the column has no
     * nullable = false, but a Criteria test on 1, 2 or 3 never matches a null.
     */
    public void setRowType(Byte rowType) {
        this.rowType = rowType;
    }

    @Column(name = "GenerateByUser")
    public int getGenerateByUser() {
        return this.generateByUser;
    }

    public void setGenerateByUser(int generateByUser) {
        this.generateByUser = generateByUser;
    }

    /**
     * Length 60 only shapes generated DDL; the setter keeps a longer name as it is.
     */
    @Column(name = "GenerateByUserName", length = 60)
    public String getGenerateByUserName() {
        return this.generateByUserName;
    }

    public void setGenerateByUserName(String generateByUserName) {
        this.generateByUserName = generateByUserName;
    }

    /**
     * Stored without a zone through the explicit LocalDateTimeType. Length 19 fits the text form
     * yyyy-MM-dd HH:mm:ss.
     */
    @Column(name = "GenerationDateTime", length = 19)
    @Type(type = "org.hibernate.type.LocalDateTimeType")
    public LocalDateTime getGenerationDateTime() {
        return this.generationDateTime;
    }

    public void setGenerationDateTime(LocalDateTime generationDateTime) {
        this.generationDateTime = generationDateTime;
    }

    /**
     * HQL and Criteria name these properties field1 to field20, while native SQL must use the
     * column names Field1 to Field20.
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

    @Column(name = "Field17")
    public String getField17() {
        return this.field17;
    }

    public void setField17(String field17) {
        this.field17 = field17;
    }

    @Column(name = "Field18")
    public String getField18() {
        return this.field18;
    }

    public void setField18(String field18) {
        this.field18 = field18;
    }

    @Column(name = "Field19")
    public String getField19() {
        return this.field19;
    }

    public void setField19(String field19) {
        this.field19 = field19;
    }

    @Column(name = "Field20")
    public String getField20() {
        return this.field20;
    }

    /**
     * Every getter here has a matching setter, which property access needs; a getter added without
     * one leaves Hibernate unable to load that property.
     */
    public void setField20(String field20) {
        this.field20 = field20;
    }
}
