/*
 * Entity for a dashboard configuration header with a byte-coded type, a module code, a name and a
 * description, keyed by a database-generated OwnCode. It is the inverse side of two one-to-many
 * links, one to configuration data rows and one to field metadata rows. In both, the child rows
 * carry the foreign key through their own dashboardConfigurationMaster property. The mapping only
 * reads the two lazy child sets and never writes the key from them. A link is therefore stored by
 * setting the master on each child, not by adding the child to a set here.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "dashboard_configuration_master")
@SelectBeforeUpdate
@DynamicUpdate
public class DashboardConfigurationMaster implements Serializable, BaseEntityForAccount {


    // Fields
    private Long ownCode;
    private Byte type;
    private Integer moduleCode;
    private String name;
    private String description;
    /**
     * Starts as an empty set, so code can add to or iterate a new instance without a null check.
     * Hibernate replaces it with its own collection when the entity is loaded.
     */
    private Set<DashboardConfigurationData> dashboardConfigurationDatas = new HashSet<DashboardConfigurationData>(0);
    /**
     * Starts empty like the data set. The field metadata class defines no equals or hashCode, so
     * this set keeps its members by object identity.
     */
    private Set<DashboardConfigurationFieldMetaData> dashboardConfigurationFieldMetaDatas = new HashSet<DashboardConfigurationFieldMetaData>(0);

    // Constructors

    /**
     * default constructor
     */
    public DashboardConfigurationMaster() {
    }

    /**
     * full constructor
     */
    public DashboardConfigurationMaster(Byte type, Integer moduleCode, String name, String description,
                                        Set<DashboardConfigurationData> dashboardConfigurationDatas,
                                        Set<DashboardConfigurationFieldMetaData> dashboardConfigurationFieldMetaDatas
    ) {
        this.type = type;
        this.moduleCode = moduleCode;
        this.name = name;
        this.description = description;
        // Keeps the caller's sets as the same objects, so later changes to them show up here.
        // Passing null replaces the empty default with null.
        this.dashboardConfigurationDatas = dashboardConfigurationDatas;
        this.dashboardConfigurationFieldMetaDatas = dashboardConfigurationFieldMetaDatas;
    }


    // Property accessors
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)

    @Column(name = "OwnCode", unique = true, nullable = false)
    public Long getOwnCode() {
        // Null on a new instance until the database assigns the identity value on insert.
        return this.ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "Type")
    public Byte getType() {
        return this.type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    @Column(name = "ModuleCode")
    public Integer getModuleCode() {
        return this.moduleCode;
    }

    public void setModuleCode(Integer moduleCode) {
        this.moduleCode = moduleCode;
    }

    @Column(name = "Name", length = 60)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "Description", length = 1000)
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * mappedBy makes this set the inverse side: Hibernate fills it through the child's join column
     * and never writes the foreign key from it. Being lazy, it loads on first access, which needs
     * an open session.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "dashboardConfigurationMaster")

    public Set<DashboardConfigurationData> getDashboardConfigurationDatas() {
        return this.dashboardConfigurationDatas;
    }

    public void setDashboardConfigurationDatas(Set<DashboardConfigurationData> dashboardConfigurationDatas) {
        this.dashboardConfigurationDatas = dashboardConfigurationDatas;
    }

    /**
     * Same inverse, lazy mapping, resolved through the dashboardConfigurationMaster property and
     * its DashboardConfMasterOwnCode column in the field metadata entity.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "dashboardConfigurationMaster")

    public Set<DashboardConfigurationFieldMetaData> getDashboardConfigurationFieldMetaDatas() {
        return this.dashboardConfigurationFieldMetaDatas;
    }

    public void setDashboardConfigurationFieldMetaDatas(Set<DashboardConfigurationFieldMetaData> dashboardConfigurationFieldMetaDatas) {
        this.dashboardConfigurationFieldMetaDatas = dashboardConfigurationFieldMetaDatas;
    }
}
