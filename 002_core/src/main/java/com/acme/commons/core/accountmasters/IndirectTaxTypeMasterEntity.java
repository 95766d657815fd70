package com.acme.commons.core.accountmasters;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * An indirect tax type (a GST rate) as the masters module hands it to the accounting module for
 * replication (AccountReplicationService.addChangeIndirectTaxTypeeMaster). The rates come as
 * doubles and are stored as BigDecimal.
 */
@Getter
@Setter
public class IndirectTaxTypeMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	/**
	 * Text, while the separate rates below are doubles.
	 */
	private String percentage;
	private int taxNatureCode;
	private boolean cancelFlag;
	/**
	 * Doubles here, stored as BigDecimal.
	 */
	private double stateTaxPer;
	private double centralTaxPer;
	private double interStateTax;
	private double cessPer;
	/**
	 * Primitive booleans, read by isReverseChargeApplicable and isGoodsOrService.
	 */
	private boolean reverseChargeApplicable;
	private boolean goodsOrService;
	/**
	 * Callers use gethSNCode/sethSNCode, which Lombok would name getHSNCode; written by hand.
	 */
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private int hSNCode;
	/**
	 * Callers use ishSNStatus/sethSNStatus, which Lombok would name isHSNStatus; written by hand.
	 */
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private boolean hSNStatus;

	/**
	 * These names must stay as they are, because callers use them.
	 */
	public int gethSNCode() {
		return hSNCode;
	}

	public void sethSNCode(int hSNCode) {
		this.hSNCode = hSNCode;
	}

	public boolean ishSNStatus() {
		return hSNStatus;
	}

	public void sethSNStatus(boolean hSNStatus) {
		this.hSNStatus = hSNStatus;
	}
}
