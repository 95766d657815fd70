/*
 * A plain carrier with no logic: Lombok adds a getter and a setter for each field. Beside the
 * shared payment type, direction and account fields, the fields fall into groups for cards,
 * cheques, gift vouchers and other currencies, and nothing here checks which group is filled.
 */
package com.acme.common.core.accounts;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Payment instrument of one accounting entry (cheque, card, gift voucher, other currency), as the
 * document modules hand it to the accounting module.
 */
@Getter
@Setter
public class InstrumentDetailsEntity {

	private byte paymentType;
	private byte paymentSubType;
	private byte receiptOrPayment;
	private int creditAccountCode;
	private int dueDays;
	private int referencePersonCode;
	private int referenceOwnCode;
	private int creditCardCode;
	private int cardSubTypeCode;
	private String cardNo;
	private String authorizationNo;
	private double commisionPercentage;
	private double commisionAmount;
	private double taxOnCharges;
	private int partyBankCode;
	private int partyBankBranchCode;
	private long chequeNo;
	private LocalDate chequeDate;
	private int ourBankCode;
	private int ourChequeMasterCode;
	private LocalDate reconciliationDate;
	private int giftVoucherCurrencyCode;
	private int giftVoucherStartingNo;
	private int giftVoucherQty;
	private double giftVoucherRate;
	private int otherCurrencyMasterCode;
	private double otherCurrencyQty;
	private double otherCurrencyRate;
	/**
	 * isProcessed is a byte, not a boolean, so Lombok names its accessors getIsProcessed and
	 * setIsProcessed.
	 */
	private byte isProcessed;
	private String narration;
	/**
	 * For this boolean Lombok writes isCancelflag and setCancelflag, the same names
	 * ReferencesAdjustmentEntity writes by hand.
	 */
	private boolean cancelflag;
}
