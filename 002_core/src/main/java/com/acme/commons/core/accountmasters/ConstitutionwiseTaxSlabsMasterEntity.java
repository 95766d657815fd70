package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * A TDS slab of a constitution as the masters module hands it to the accounting module for
 * replication (AccountReplicationService.addChangeConstitutionwiseTaxSlabsMaster). Amounts and
 * percentages come as doubles and are stored as BigDecimal.
 */
@Getter
@Setter
public class ConstitutionwiseTaxSlabsMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private int constitutionCode;
	/**
	 * Doubles here, stored as BigDecimal, so values carry any binary rounding of the double.
	 */
	private double slabAmount;
	private double taxPercent;
	private double surChargePercent;
	private double cessPercent;
	/**
	 * A separate rate for a deductee without a PAN.
	 */
	private double taxPercentageWithoutPanNo;
}
