package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * A reference person as the masters module hands it to the accounting module for replication
 * (AccountReplicationService.addChangeAccountReferencePersonReplication).
 */
@Getter
@Setter
public class AccountsReferencePersonMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	private String addressLine1;
	private String addressLine2;
	private String cityName;
	/**
	 * An int, so a leading zero is lost.
	 */
	private int pinCode;
	private String mobileNo;
	/**
	 * A Boolean, so null when not sent.
	 */
	private Boolean cancelFlag;
}
