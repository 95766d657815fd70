package com.acme.accounting.data.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Input parameters for the account balances of a group report. bsOrEntryGrp "1" means a
 * balance-sheet group and "2" an entry group; bsOrEntryGrpNo is the code of that group.
 */
@Getter
@Setter
public class InputFrGrpAccountBalancesVM {

	/**
	 * Date the balances are reported as on.
	 */
	private LocalDate asOnDate;
	/**
	 * The current date, kept apart from asOnDate so the due balance can be rolled back to it.
	 */
	private LocalDate today;
	private String bsOrEntryGrp;
	/**
	 * A primitive int, so 0 when no group code is supplied.
	 */
	private int bsOrEntryGrpNo;
	/**
	 * Optional prefix for the account name; null or empty means no name filter.
	 */
	private String searchStr;

}
