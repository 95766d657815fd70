package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * A cost centre as the masters module hands it to the accounting module for replication
 * (AccountReplicationService.addChangeAccountCostCenterReplication).
 */
@Getter
@Setter
public class CostCenterMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private int groupCode;
	private String groupName;
	/**
	 * A Boolean, so null when not sent.
	 */
	private Boolean cancelFlag;
}
