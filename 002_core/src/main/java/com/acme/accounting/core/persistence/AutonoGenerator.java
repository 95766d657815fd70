/*
 * Maps rows of autono_generator, each holding one int, OwnCode, under a composite key of company,
 * tenant and three text keys. The key is embedded and assigned by the caller, not generated, so it
 * must be set through a constructor or setId before the row is saved.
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
@Table(name = "autono_generator")
@SelectBeforeUpdate
@DynamicUpdate
public class AutonoGenerator implements Serializable, BaseEntityForAccount {

	private static final long serialVersionUID = 1L;

	private AutonoGeneratorId id;
	private int ownCode;

	public AutonoGenerator() {
	}

	/**
	 * Leaves OwnCode at its int default of 0.
	 */
	public AutonoGenerator(AutonoGeneratorId id) {
		this.id = id;
	}

	public AutonoGenerator(AutonoGeneratorId id, int ownCode) {
		this.id = id;
		this.ownCode = ownCode;
	}

	/**
	 * These overrides take precedence over the column mappings on AutonoGeneratorId, so renaming a
	 * key column there alone does not change this table.
	 */
	@EmbeddedId

	@AttributeOverrides({
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "key1", column = @Column(name = "Key1", nullable = false, length = 20)),
			@AttributeOverride(name = "key2", column = @Column(name = "Key2", nullable = false, length = 20)),
			@AttributeOverride(name = "key3", column = @Column(name = "Key3", nullable = false, length = 20)) })

	public AutonoGeneratorId getId() {
		return this.id;
	}

	public void setId(AutonoGeneratorId id) {
		this.id = id;
	}

	@Column(name = "OwnCode")
	public int getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

}
