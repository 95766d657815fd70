package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A GSTN number of our own company, received whole by the master replication
 * (AccountReplicationService.addChangeOurGstnMaster) and saved as given. The code reads no column
 * of it besides the key.
 */
@Entity
@Table(name = "our_gstn_nos")
public class OurGstnNos implements Serializable, BaseEntityForAccount {

	/**
	 * Keyed by company, tenant and master code through OurGstnNosId.
	 */
	private OurGstnNosId id;

	/**
	 * Hibernate creates the entity through this no-argument constructor when it loads a row.
	 */
	public OurGstnNos() {
	}

	/**
	 * OurGstnNosId must have properties named exactly compCode, tenantCode and masterCode, or
	 * these required key columns do not apply.
	 */
	@EmbeddedId

	@AttributeOverrides({ @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public OurGstnNosId getId() {
		return this.id;
	}

	public void setId(OurGstnNosId id) {
		this.id = id;
	}

}
