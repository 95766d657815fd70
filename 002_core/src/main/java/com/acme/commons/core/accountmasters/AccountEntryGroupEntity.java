package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * An entry group as the masters module hands it to the accounting module for replication
 * (AccountReplicationService.addChangeAccountEntryGroupReplication). billToBillFlag is stored as
 * manageBillToBillReferences and lockApplicabeFlag as maxBalLockApplicable.
 */
@Getter
@Setter
public class AccountEntryGroupEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private int parentCode;
	private int levelNo;
	private int mainParent;
	/**
	 * A Boolean, so null when not sent; Lombok names the getter getCancelFlag.
	 */
	private Boolean cancelFlag;
	/**
	 * Byte flags, stored under the names given in the class comment.
	 */
	private byte billToBillFlag;
	private byte lockApplicabeFlag;
}
