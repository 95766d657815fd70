package com.acme.commons.core.accountmasters;

import lombok.Getter;
import lombok.Setter;

/**
 * An indirect tax nature as the masters module hands it to the accounting module for replication
 * (AccountReplicationService.addChangeIndirectTaxNatureMaster). The dates come as dd/MM/yyyy text.
 */
@Getter
@Setter
public class IndirectTaxNatureMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	/**
	 * Dates are dd/MM/yyyy text, the layout DateUtility.getLocalDateFormattedString(String)
	 * parses.
	 */
	private String effectiveFrom;
	private String effectiveUpTo;
	private byte taxScope;
	/**
	 * A primitive boolean, unlike the Boolean cancelFlag of other masters, so it reads false when
	 * not sent.
	 */
	private boolean cancelFlag;
}
