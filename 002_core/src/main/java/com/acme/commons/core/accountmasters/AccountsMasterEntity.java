package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * An account as the masters module hands it to the accounting module for replication
 * (AccountReplicationService.addChangeAccountMasterReplication). The key is tenantCode, compCode
 * and masterCode; the GST fields are stored as the account's pGst... columns.
 */
@Getter
@Setter
public class AccountsMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String entryCode;
	private String name;
	/**
	 * Lower-case names give Lombok accessors such as getBsgroupcode and getEntrygroupname.
	 */
	private int bsgroupcode;
	private String bsgroupname;
	private int entrygroupcode;
	private String entrygroupname;
	private String addressLine1;
	private String addressLine2;
	private String cityName;
	/**
	 * An int, so a pin code with a leading zero loses it.
	 */
	private int pinCode;
	private String areaName;
	private String mobileNo;
	private String emailId;
	private String tinNo;
	private String panNo;
	private String cstNo;
	/**
	 * A Boolean read by getCancelFlag, whereas the primitive boolean below is read by
	 * isTdsCuttingApplicable.
	 */
	private Boolean cancelFlag;
	private boolean tdsCuttingApplicable;
	private int tdsSection;
	private byte askTDSWhile;
	private int tdsConstitution;
	private byte tdsCuttingStartsOn;
	/**
	 * These GST fields are stored as the account's pGst... columns.
	 */
	private byte gstStatus;
	private String gstNo;
	private int gstState;
	private int consolidateEntryInDayBook;
}
