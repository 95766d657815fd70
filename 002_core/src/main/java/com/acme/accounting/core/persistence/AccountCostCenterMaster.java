/*
 * Maps a cost centre row of table cost_center, keyed by tenant, company and master code, with its
 * name, group code, group name and cancel flag. Mapping sits on the getters, so Hibernate uses
 * property access, and with only the implicit no-argument constructor, instances are filled
 * through setters.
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
@Table(name = "cost_center")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountCostCenterMaster implements Serializable, BaseEntityForAccount {

    // Fields
    private AccountCostCenterMasterId id;
    private String name;
    /**
     * Primitive int: a new instance writes 0 unless set, and a NULL in this column cannot be
     * loaded into it.
     */
    private int groupCode;
    private String groupName;
    /**
     * Boolean wrapper, so a NULL CancelFlag loads as null, distinct from false; code reading it
     * must handle null.
     */
    private Boolean cancelFlag;

    @EmbeddedId

    @AttributeOverrides({
            // These overrides repeat the column names of AccountCostCenterMasterId and take
            // precedence, so keep both in step.
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
    public AccountCostCenterMasterId getId() {
        return this.id;
    }

    public void setId(AccountCostCenterMasterId id) {
        this.id = id;
    }

    @Column(name = "Name", nullable = false, length = 45)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "GroupCode", nullable = false)
    public int getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    @Column(name = "GroupName", nullable = false, length = 45)
    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Column(name = "CancelFlag")
    public Boolean getCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(Boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

}
