package com.acme.common.core.accounts;

import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Depreciation of one fixed-asset item for a period, as a depreciation voucher hands it to the
 * accounting module: the document and voucher identity, the item, the period, the opening,
 * depreciated and closing amounts, the method, and the operation asked for (request: CREATE,
 * MODIFY or DELETE). FixedAssetsDepreciationMapper copies it into FixedAssetsDepreciation.
 */
@Getter
@Setter
public class FixedAssetsDepreciationEntity {

	/**
	 * Key fields arrive as primitives, so a value the sender leaves out reads as 0, not null.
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
	private long fixedAssetItemCode;
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * The three amounts are BigDecimal and stay null when not set; the mapper passes them on
	 * unconverted.
	 */
	private BigDecimal openingAmount;
	private BigDecimal depreciatedAmount;
	private BigDecimal closingAmount;
	/**
	 * Null unless set; NONE is a separate, explicit choice.
	 */
	private FixedAssetsDepreciationMethod depreciationMethod;
	private int lineItemBlockNo;
	private int lineItemNo;
	private boolean cancelFlag;
	/**
	 * Null unless set; only CREATE, MODIFY and DELETE are documented for this line.
	 */
	private OperationType request;
}
