package com.acme.common.core.accounts;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Accounting entry of a document as the document modules hand it to the accounting module: one
 * debit (positive amount) or credit (negative amount) line of a voucher, with its document and
 * voucher identity, the GST and TDS figures of the line, and its cost centres, payment instruments,
 * bill-to-bill adjustments and TDS deduction. BillToBillReferenceGenerationServiceImpl also reads
 * saved entries back into this class by HQL aliases (transactionOwnCode, isCancelflag, dueDays...).
 */
@Getter
@Setter
public class AccountsTransactionEntity {

	private int tenantCode;
	private int compCode;
	private int parentCompCode;
	private int applicationCode;
	private int installationCode;
	private int locationCode;
	private int departmentCode;
	/** Own code of the transaction row (set once the entry is saved, or when entries are read back). */
	private long transactionOwnCode;
	private long documentOwnCode;
	private int documentType;
	private int documentMasterCode;
	private int documentTemplateCode;
	private String documentSeries;
	private int documentNo;
	private LocalDate documentDate;
	private char finYearSeries;
	private long voucherOwnCode;
	private int voucherMasterCode;
	private int voucherTypeCode;
	private String voucherSeries;
	private int voucherNo;
	private String voucherNarration;
	private int lineItemBlockNo;
	private int lineItemNo;
	private int entryType;
	private int accountCode;
	private String accountNarration;
	private String oppositeAccountName;
	/** Positive for a debit, negative for a credit. */
	private double amount;
	/** Named as the HQL alias of BillToBillReferenceGenerationServiceImpl.getAccountTransaction. */
	private boolean isCancelflag;
	private boolean isReminderVoucher;
	private String instrumentDetails;
	/**
	 * Lombok's getter is suppressed, so the value is read only through isCreateReference below,
	 * which returns the byte despite its boolean-style name. Lombok still generates the setter.
	 */
	@Getter(AccessLevel.NONE)
	private byte createReference;
	private int dueDays;
	private int taxCalcAccountCode;
	private int lineItemTaxTypeCode;
	private int discountAcCode;
	private int itemLedgerAccountCode;
	private int taxNatureCode;
	private int taxtypeCode;
	/**
	 * The amounts are doubles, so sums such as 0.1 + 0.2 give 0.30000000000000004. Round before
	 * comparing or storing them.
	 */
	private double taxableAmount;
	private double taxAmount;
	private int hsnCode;
	private int stateCode;
	private double stateTaxPer;
	private double stateTax;
	private double centralTaxPer;
	private double centralTax;
	private double interStateTaxPer;
	private double interStateTax;
	private double cessPer;
	private double cessAmount;
	private boolean reverse;
	private String ourGstnNo;
	private String partyGstnNo;
	private String gstReference;
	private String gstReferenceDocNo;
	private LocalDate gstReferenceDocDate;
	private String entryTag;
	private String gstUnit;
	private double gstQuantity;
	private double qty1;
	private double qty2;
	private double qty3;
	private double qty4;
	private byte tdsFlag;
	private int tdsSectionCode;
	private int tdsConstitutionCode;
	private double tdsTaxableAmt;
	private LocalDate reconciliationDate;
	private int isReconcilied;
	/**
	 * The TDS entity and the three lists start non-null and empty, so callers can add to them
	 * without a null check. A setter can still replace them with null.
	 */
	private TdsDeductionEntity tdsDeductionEntity = new TdsDeductionEntity();
	private List<CostCenterEntity> costCenterEntities = new ArrayList<>();
	private List<InstrumentDetailsEntity> instrumentDetailsEntities = new ArrayList<>();
	private List<ReferencesAdjustmentEntity> referencesAdjustmentEntities = new ArrayList<>();

	/**
	 * getCancelflag and isCancelflag return the same flag, so callers find it under either
	 * accessor name.
	 */
	public boolean getCancelflag() {
		return isCancelflag;
	}

	public boolean isCancelflag() {
		return isCancelflag;
	}

	/**
	 * Written beside the isReminderVoucher getter that Lombok generates, for callers that read it
	 * with the get prefix.
	 */
	public boolean getIsReminderVoucher() {
		return isReminderVoucher;
	}

	/**
	 * 1 when the entry's account keeps bill-to-bill references.
	 */
	public byte isCreateReference() {
		return createReference;
	}

	public long getVoucherOwnCode() {
		return voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	/**
	 * Same as getVoucherOwnCode; some callers spell it this way.
	 */
	public long getVoucherOwncode() {
		return voucherOwnCode;
	}

	/**
	 * Same as setVoucherOwnCode; some callers spell it this way.
	 */
	public void setVoucherOwncode(long voucherOwncode) {
		this.voucherOwnCode = voucherOwncode;
	}
}
