package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A GSTN number of an account, received whole by the master replication
 * (AccountReplicationService.addChangeAccountGstnMaster) and saved as given. The code reads no
 * column of it besides the key.
 */
@Entity
@Table(name = "gstn_nos_of_account")
public class GstnNosOfAccount implements Serializable, BaseEntityForAccount {

	/**
	 * Keyed by company, tenant and master code through GstnNosOfAccountId.
	 */
	private GstnNosOfAccountId id;

	/**
	 * Hibernate creates the entity through this no-argument constructor when it loads a row.
	 */
	public GstnNosOfAccount() {
	}

	/**
	 * All three key parts are required. GstnNosOfAccountId must have properties named exactly
	 * compCode, tenantCode and masterCode, or the overrides do not apply.
	 */
	@EmbeddedId

	@AttributeOverrides({ @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public GstnNosOfAccountId getId() {
		return this.id;
	}

	public void setId(GstnNosOfAccountId id) {
		this.id = id;
	}

}
