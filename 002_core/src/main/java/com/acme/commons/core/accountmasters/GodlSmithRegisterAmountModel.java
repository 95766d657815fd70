package com.acme.commons.core.accountmasters;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the goldsmith register by amount (GoldsmithRegisterReportAmount), filled by aliasToBean:
 * a goldsmith's summary (debit and credit before the period, issue and receipt within it, then the
 * opening and closing worked out from them) or one document of the goldsmith in the period (date,
 * document, voucher number and series, issue and receipt).
 */
@Getter
@Setter
public class GodlSmithRegisterAmountModel {

	/**
	 * aliasToBean fills fields by query alias name, so renaming a field breaks any query that
	 * aliases it.
	 */
	private int goldSmithCode;
	private String accountName;
	private BigDecimal debitAmount;
	private BigDecimal creditAmount;
	private BigDecimal issueAmount;
	private BigDecimal receiptAmount;
	private BigDecimal openingAmount;
	/**
	 * Named closingBalance, not closingAmount; the query alias must match that name.
	 */
	private BigDecimal closingBalance;
	private LocalDate date;
	private long documentOwnCode;
	/**
	 * Text here, though docNo is an int in the document entities.
	 */
	private String docNo;
	private String particular;
}
