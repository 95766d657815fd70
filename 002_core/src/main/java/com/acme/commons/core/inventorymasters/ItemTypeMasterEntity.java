package com.acme.commons.core.inventorymasters;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * An item type as the inventory masters hand it to the accounting module for replication
 * (AccountReplicationService.addChangeItemTypeMaster). labelingErrorLimit is stored as the item
 * type's labelingWtErrorLimit.
 */
@Getter
@Setter
public class ItemTypeMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private BigDecimal wtErrorLimit;
	private BigDecimal labelingErrorLimit;
	/**
	 * Primitive ints, so an unset label number limit reads as 0; the BigDecimal limits above stay
	 * null instead.
	 */
	private int labelNoBottomLimit;
	private int labelNoUpperLimit;
	private boolean cancelFlag;
}
