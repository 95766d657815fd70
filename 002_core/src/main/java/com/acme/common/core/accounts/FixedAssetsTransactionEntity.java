package com.acme.common.core.accounts;

import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.FixedAssetsTransactionType;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Fixed-asset line of a voucher as the document modules hand it to the accounting module: an asset
 * coming in, going out, moving between locations or departments, an opening balance or a
 * depreciation, with its document and voucher identity, the asset item and master, the quantity
 * and amounts, and the operation asked for (request: CREATE, MODIFY or DELETE).
 * FixedAssetsTransactionMapper copies it into FixedAssetsTransaction: qty, rate, currentRate,
 * currentAmount, itemAmount, gstDetails and salvageAmount go through BigDecimal.valueOf, the
 * opening, depreciated and closing amounts are passed on as they are.
 */
@Getter
@Setter
public class FixedAssetsTransactionEntity {

	/**
	 * Primitive fields read as 0 or false when the sender leaves them out.
	 */
	private int tenantCode;
	private int compCode;
	private int applicationCode;
	private int installationCode;
	private LocalDate documentDate;
	private long documentOwnCode;
	private String documentSeries;
	private int docNo;
	private int voucherTypeCode;
	private long voucherOwnCode;
	private int voucherNo;
	private String voucherSeries;
	private int voucherMasterCode;
	private LocalDate fixedAssetPurchaseDate;
	private long inventoryReferenceCode;
	private long inventoryBatchCode;
	/** Own code of the asset item moved; not carried for IN and OPENING_BALANCE, whose item the line creates. */
	private long fixedAssetItemCode;
	private int fixedAssetMasterCode;
	private int groupCode;
	/**
	 * Null unless set; the meaning of fixedAssetItemCode depends on this type, IN and
	 * OPENING_BALANCE carrying none.
	 */
	private FixedAssetsTransactionType transactionType;
	private int inLocationCode;
	private int outLocationCode;
	private int inDeptCode;
	private int outDeptCode;
	private int status;
	/**
	 * The mapper converts these doubles with BigDecimal.valueOf, which goes through the double's
	 * shortest text, so 0.1 becomes 0.1 and not its long binary expansion.
	 */
	private double qty;
	private double rate;
	private double currentRate;
	private double currentAmount;
	private double itemAmount;
	private double gstDetails;
	private double salvageAmount;
	private int lineItemBlockNo;
	private int lineItemNo;
	private int personCode;
	private String billNo;
	private int labelNo;
	private String barCode;
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * Unlike the doubles above, these stay BigDecimal end to end and may be null.
	 */
	private BigDecimal openingAmount;
	private BigDecimal depreciatedAmount;
	private BigDecimal closingAmount;
	private FixedAssetsDepreciationMethod depreciationMethod;
	private int accountCode;
	private String accountName;
	private int taxTypeCode;
	private String taxTypeName;
	private boolean cancelFlag;
	/**
	 * Null unless set; CANCEL and RESTORE exist in OperationType but are not among the documented
	 * requests.
	 */
	private OperationType request;

	/**
	 * Lombok names the boolean getter isCancelFlag; this adds getCancelFlag for callers that use
	 * get, and both return the same field.
	 */
	public boolean getCancelFlag() {
		return cancelFlag;
	}
}
