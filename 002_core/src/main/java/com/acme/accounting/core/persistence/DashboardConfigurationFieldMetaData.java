/*
 * Entity for one field definition of a dashboard configuration: a field name, a column heading,
 * byte-coded field, row and data types, and an optional length and number of decimal places. Each
 * row points to its DashboardConfigurationMaster through the DashboardConfMasterOwnCode join
 * column. This side owns that link, because the master's set is mapped by the
 * dashboardConfigurationMaster property here. Wrapper types let every column except the key hold
 * null. No equals or hashCode is defined, so sets holding these rows compare them by object
 * identity.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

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

@Entity
@Table(name = "dashboard_configuration_field_meta_data")
@SelectBeforeUpdate
@DynamicUpdate
public class DashboardConfigurationFieldMetaData implements Serializable, BaseEntityForAccount {


    // Fields
    private Long ownCode;
    /**
     * The foreign key is written from this field. Adding a row only to the master's set, without
     * setting this field, leaves the stored link empty.
     */
    private DashboardConfigurationMaster dashboardConfigurationMaster;
    private Byte fieldType;
    private Byte rowType;
    private String fieldName;
    private String columnHeading;
    private Byte dataType;
    private Integer length;
    private Integer decimalPoint;

    // Constructors

    /**
     * default constructor
     */
    public DashboardConfigurationFieldMetaData() {
    }

    /**
     * full constructor
     */
    public DashboardConfigurationFieldMetaData(DashboardConfigurationMaster dashboardConfigurationMaster, Byte fieldType, Byte rowType,
                                               String fieldName, String columnHeading, Byte dataType, Integer length, Integer decimalPoint
    ) {
        // Leaves ownCode null so the database assigns it on insert. Every other value is stored as
        // given, including nulls.
        this.dashboardConfigurationMaster = dashboardConfigurationMaster;
        this.fieldType = fieldType;
        this.rowType = rowType;
        this.fieldName = fieldName;
        this.columnHeading = columnHeading;
        this.dataType = dataType;
        this.length = length;
        this.decimalPoint = decimalPoint;
    }


    // Property accessors
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)

    @Column(name = "OwnCode", unique = true, nullable = false)
    public Long getOwnCode() {
        // Null until the row is inserted, since the key comes from an IDENTITY column.
        return this.ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
    }

    /**
     * Lazy, so the master is loaded through a proxy on first access. Reading it after the session
     * has closed can fail with LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "DashboardConfMasterOwnCode")
    public DashboardConfigurationMaster getDashboardConfigurationMaster() {
        return this.dashboardConfigurationMaster;
    }

    public void setDashboardConfigurationMaster(DashboardConfigurationMaster dashboardConfigurationMaster) {
        this.dashboardConfigurationMaster = dashboardConfigurationMaster;
    }

    @Column(name = "FieldType")
    public Byte getFieldType() {
        return this.fieldType;
    }

    public void setFieldType(Byte fieldType) {
        this.fieldType = fieldType;
    }

    @Column(name = "RowType")
    public Byte getRowType() {
        return this.rowType;
    }

    public void setRowType(Byte rowType) {
        this.rowType = rowType;
    }


    /**
     * Holds at most 30 characters, while the heading below holds up to 60.
     */
    @Column(name = "FieldName", length = 30)
    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Column(name = "ColumnHeading", length = 60)
    public String getColumnHeading() {
        return this.columnHeading;
    }

    public void setColumnHeading(String columnHeading) {
        this.columnHeading = columnHeading;
    }

    @Column(name = "DataType")
    public Byte getDataType() {
        return this.dataType;
    }

    public void setDataType(Byte dataType) {
        this.dataType = dataType;
    }

    @Column(name = "Length")
    public Integer getLength() {
        return this.length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    @Column(name = "DecimalPoint")
    public Integer getDecimalPoint() {
        return this.decimalPoint;
    }

    public void setDecimalPoint(Integer decimalPoint) {
        this.decimalPoint = decimalPoint;
    }
}
