/*
 * A JPA entity mapped through its getters and keyed on VoucherTypeCode. No value is generated for
 * the key, so the caller sets the code before saving.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A voucher type (voucher master) with its description, such as "Sales" or "Payment".
 */
@Entity
@Table(name = "voucher_type")
public class VoucherType implements Serializable {

	private static final long serialVersionUID = 1L;

	private int voucherTypeCode;
	private String description;

	@Id
	@Column(name = "VoucherTypeCode", nullable = false)
	public int getVoucherTypeCode() {
		return this.voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	/**
	 * The mapping caps the description at 60 characters and allows it to be null.
	 */
	@Column(name = "Description", length = 60)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
