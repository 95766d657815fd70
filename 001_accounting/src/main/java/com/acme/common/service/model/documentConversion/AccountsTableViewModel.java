package com.acme.common.service.model.documentConversion;

import lombok.Getter;
import lombok.Setter;

/**
 * One accounts entry of a converted document, as the converted data holds it: dates are whole
 * days counted from 28/12/1800, and entries are numbered from 1 within each document.
 */
@Getter
@Setter
public class AccountsTableViewModel {

	private int compCode;
	private int ownCode;
	private int documentTypeCode;
	private int documentMasterCode;
	private int documentOwnCode;
	/**
	 * A whole-day number, not a date. Every date field here uses the same day count.
	 */
	private int docDate;
	private int mainLocationCode;
	private int tranLocationCode;
	private int othDocRefCode;
	private int accountFlag;
	private int cancelFlag;
	private int accountCode;
	private double amount;
	/**
	 * The document date plus the due days of the entry's instrument.
	 */
	private int dueDate;
	private double billToBillBalance;
	private int intrCalcDate;
	private int reconcileDate;
	private int affectsBalances;
	private int chqRefCode;
	private int instrumentType;
	/**
	 * Spelt as its callers spell it (setIstrumentNumber).
	 */
	private int istrumentNumber;
	private int isPassed;
	private String narration;
	private String voucherNo;
	private String enteredNarration;
	private String paymentDetails;
	private String documentInformation;
	private int accountingVoucherTypeCode;
	private String oppositeAccountName;
	/**
	 * Numbered from 1 within each document, so it restarts at 1 for the next document.
	 */
	private int entrySequenceNo;
	private byte doNotChangeLoc;
	private int newOwnCode;
	private int accEntryType;
	private int voucherTypeCode;
}
