package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * To add State details.</p>
 */
@Entity
@Table(name = "state_master")
public class StateMaster implements Serializable, BaseEntityForAccount {

	/**
	 * Keyed by company, tenant and master code through StateMasterId.
	 */
	private StateMasterId id;
	private String name;
	/**
	 * Primitive int, so a null GstSeries in the database can't be loaded into it.
	 */
	private int gstSeries;
	/**
	 * Boxed Boolean, so a null cancel flag in the column stays null here.
	 */
	private Boolean cancelFlag;

	public StateMaster() {
	}

	public StateMaster(StateMasterId id) {
		this.id = id;
	}

	@EmbeddedId

	@AttributeOverrides({ @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })

	public StateMasterId getId() {
		return this.id;
	}

	/**
	 * To set the StateMasterId.</p>
	 * 
	 * @param id
	 *            StateMasterId
	 */
	public void setId(StateMasterId id) {
		this.id = id;
	}

	@Column(name = "Name", length = 50)
	public String getName() {
		return this.name;
	}

	/**
	 * To set the Name of State.</p>
	 * 
	 * @param name
	 *            name value
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "GstSeries", length = 50)
	public int getGstSeries() {
		return this.gstSeries;
	}

	/**
	 * To set the Gst series of state master.</p>
	 * 
	 * @param gstSeries
	 *            gstSeries value
	 */
	public void setGstSeries(int gstSeries) {
		this.gstSeries = gstSeries;
	}

	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	/**
	 * To set the cancelFlag of state master.</p>
	 * 
	 * @param cancelFlag
	 *            cancelFlag value
	 */
	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
