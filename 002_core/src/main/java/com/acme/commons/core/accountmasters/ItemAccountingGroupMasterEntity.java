package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * An item accounting group as the masters module hands it to the accounting module for
 * replication (AccountReplicationService.addChangeItemAccountingGroupMaster).
 */
@Getter
@Setter
public class ItemAccountingGroupMasterEntity {

	/**
	 * Primitive ints, so a code that is not set reads as 0 rather than null.
	 */
	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String description;
	private boolean cancelFlag;
}
