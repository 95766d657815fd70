package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * An income tax constitution (the kind of deductee under a TDS section) as the masters module
 * hands it to the accounting module for replication
 * (AccountReplicationService.addChangeIncomeTaxConstitutionsMaster).
 */
@Getter
@Setter
public class IncomeTaxConstitutionsMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private int sectionCode;
	private String name;
	private String printAs;
	private String type;
	/**
	 * A double limit, passed on as sent.
	 */
	private double amountLimit;
}
