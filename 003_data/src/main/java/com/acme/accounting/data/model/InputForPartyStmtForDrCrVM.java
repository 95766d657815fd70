package com.acme.accounting.data.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Input parameters for the debit or credit party statement. crDr "2" asks for credit references
 * and any other value for debit ones; bsGpEntryGpAccGp "1" means a balance-sheet group, "2" an
 * entry group and anything else a single account, whose code is in bsGpEntryGpAccGpNo.
 */
@Getter
@Setter
public class InputForPartyStmtForDrCrVM {

	private String crDr;
	/**
	 * Report date; references due on or before it are listed.
	 */
	private LocalDate date;
	/**
	 * The current date; when it differs from date, balances are rolled back to date.
	 */
	private LocalDate todaydate;
	/**
	 * Compared as text, so the selector values are the strings "1" and "2".
	 */
	private String bsGpEntryGpAccGp;
	private String bsGpEntryGpAccGpName;
	/**
	 * A primitive int, so 0 when no group or account is supplied.
	 */
	private int bsGpEntryGpAccGpNo;
	private String bsGpEntryGpAccGpNoName;
	/**
	 * Flags kept as strings; null when the request leaves them out.
	 */
	private String printZeroBal;
	private String lastRcpt;
	private String referencePerson;
	/**
	 * A long, since it is compared with the long reference person code of the references.
	 */
	private long referencePersonNo;
	/**
	 * Id of the rows the stored procedure wrote into AllReportResults.
	 */
	private String reportId;
	/**
	 * Optional prefix for the customer name. The accessors keep the spelling seacrchStr that
	 * the callers use.
	 */
	private String seacrchStr;

}
