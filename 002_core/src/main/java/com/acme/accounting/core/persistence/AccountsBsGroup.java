/*
 * Maps one row of bs_group, keyed by tenant, company and master code, holding its name, parent,
 * level and main parent codes, schedule flag and name, cancel flag, opening stock account code,
 * print sequence and assets-or-liabilities byte. Mapping sits on the getters, so Hibernate uses
 * property access. The class-level options make it select the row before updating a detached copy
 * and update only changed columns.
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

/**
 * {@code AccountsBsGroup} maps "bs_group".
 */
@Entity
@Table(name = "bs_group")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsBsGroup implements Serializable, BaseEntityForAccount {

    // Fields
    private AccountsBsGroupId id;
    private String name;
    /**
     * The wrapper types from here to cancelFlag accept NULL columns and load them as null, so code
     * reading them must check for null before unboxing.
     */
    private Integer parentCode;
    private Integer levelNo;
    private Integer mainParent;
    private Byte hasSchedule;
    private String scheduleName;
    private Boolean cancelFlag;
    /**
     * This field and the two after it are primitives: a new instance saves 0 for each unless set,
     * and a NULL in these columns cannot be loaded into them.
     */
    private int openingStockAccountCode;
    private int printSequenceNo;
    private byte assetsOrLiabilities;

    @EmbeddedId

    @AttributeOverrides({
            // These overrides restate the key columns of AccountsBsGroupId and take precedence
            // over them, so a rename must be made in both places.
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
    public AccountsBsGroupId getId() {
        return this.id;
    }

    public void setId(AccountsBsGroupId id) {
        this.id = id;
    }

    /**
     * The setters do not check this length or the 20 on ScheduleName; a longer string is passed to
     * the database as is.
     */
    @Column(name = "Name", length = 45)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "ParentCode")
    public Integer getParentCode() {
        return this.parentCode;
    }

    public void setParentCode(Integer parentCode) {
        this.parentCode = parentCode;
    }

    @Column(name = "LevelNo")
    public Integer getLevelNo() {
        return this.levelNo;
    }

    public void setLevelNo(Integer levelNo) {
        this.levelNo = levelNo;
    }

    @Column(name = "MainParent")
    public Integer getMainParent() {
        return this.mainParent;
    }

    public void setMainParent(Integer mainParent) {
        this.mainParent = mainParent;
    }

    @Column(name = "HasSchedule")
    public Byte getHasSchedule() {
        return this.hasSchedule;
    }

    public void setHasSchedule(Byte hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    @Column(name = "ScheduleName", length = 20)
    public String getScheduleName() {
        return this.scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    @Column(name = "CancelFlag")
    public Boolean getCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(Boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Column(name = "OpeningStockAccountCode")
    public int getOpeningStockAccountCode() {
        return this.openingStockAccountCode;
    }

    public void setOpeningStockAccountCode(int openingStockAccountCode) {
        this.openingStockAccountCode = openingStockAccountCode;
    }

    @Column(name = "PrintSequenceNo")
    public int getPrintSequenceNo() {
        return this.printSequenceNo;
    }

    public void setPrintSequenceNo(int printSequenceNo) {
        this.printSequenceNo = printSequenceNo;
    }

    @Column(name = "AssetsOrLiabilities")
    public byte getAssetsOrLiabilities() {
        return this.assetsOrLiabilities;
    }

    public void setAssetsOrLiabilities(byte assetsOrLiabilities) {
        this.assetsOrLiabilities = assetsOrLiabilities;
    }

}
