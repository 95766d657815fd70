package com.acme.common.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One filter of a browse: the field it is on, the attribute, the operator and one or two values;
 * voucher type filters carry their codes as comma-separated lists.
 */
@Getter
@Setter
public class Filter {

	private String on;
	/** Public as well: FinancialUtilityReportImpl reads the field itself (filter.attr). */
	public String attr;
	private String oper;
	private String val1;
	private String val2;
	/**
	 * Codes as one comma-separated string, e.g. "3,5".
	 */
	private String voucherTypeList;
	private String voucherTypeMasterList;
}
