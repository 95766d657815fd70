/*
 * Entity for an employee row of employee_master, keyed by an embedded company, tenant and master
 * code. Each row holds a separate employee id, an optional name, an employee type and a cancel
 * flag. Hibernate reads and writes the columns through the getters. Updates to a reattached
 * instance first select the row and then write only the changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "employee_master")
@SelectBeforeUpdate
@DynamicUpdate
public class EmployeeMaster implements Serializable, BaseEntityForAccount {


    // Fields

    private EmployeeMasterId id;
    /**
     * Stored in its own EmployeeID column, apart from masterCode in the key, so the two numbers
     * are set independently.
     */
    private int employeeId;
    private String name;
    private int employeeType;
    /**
     * Primitive, so false on a new instance until set.
     */
    private boolean cancelFlag;

    // Constructors

    /**
     * default constructor
     */
    public EmployeeMaster() {
    }

    // Property accessors
    @EmbeddedId
    @AttributeOverrides({
            // Maps each key property of EmployeeMasterId to its column in this table.
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})

    public EmployeeMasterId getId() {
        return this.id;
    }

    public void setId(EmployeeMasterId id) {
        this.id = id;
    }

    @Column(name = "EmployeeID", nullable = false)

    public int getEmployeeId() {
        return this.employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    @Column(name = "Name", length = 45)

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "EmployeeType", nullable = false)

    public int getEmployeeType() {
        return this.employeeType;
    }

    public void setEmployeeType(int employeeType) {
        this.employeeType = employeeType;
    }

    @Column(name = "CancelFlag", nullable = false)

    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

}
