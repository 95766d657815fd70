package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * An income tax (TDS) section as the masters module hands it to the accounting module for
 * replication (AccountReplicationService.addChangeIncomeTaxSectionsMaster).
 */
@Getter
@Setter
public class IncomeTaxSectionsMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private String printAs;
	/**
	 * The TDS account of the section.
	 */
	private int tdsAccountCode;
}
