package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * A balance sheet group as the masters module hands it to the accounting module for replication
 * (AccountReplicationService.addChangeAccountBsGroupMasterReplication). balanceSheetSide is stored
 * as the group's assetsOrLiabilities.
 */
@Getter
@Setter
public class AccountBsGroupEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private int parentCode;
	private int levelNo;
	private int mainParent;
	private byte hasSchedule;
	private String scheduleName;
	/**
	 * A Boolean, so null when not sent; Lombok names the getter getCancelFlag.
	 */
	private Boolean cancelFlag;
	/**
	 * A byte, so the side code must fit -128 to 127.
	 */
	private byte balanceSheetSide;
}
