package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * A location (branch or sub-location) as the masters module hands it to the accounting module for
 * replication (AccountReplicationService.addChangeAccountLocationMasterReplication). The tree is
 * kept through parentCode; tag "Branch" marks a branch.
 */
@Getter
@Setter
public class AccountLocationMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private String shortName;
	/**
	 * Compared as text; only "Branch" marks a branch.
	 */
	private String tag;
	private int parentCode;
	private int levelNo;
	private int mainParent;
	/**
	 * A Boolean, so null when not sent.
	 */
	private Boolean cancelFlag;
}
