package com.acme.common.core.customenum;

/**
 * Depreciation method of a fixed asset; the ordinal is the code that the masters module sends.
 */
public enum FixedAssetsDepreciationMethod {
	/**
	 * The ordinal is the code, so reordering or inserting a constant changes what each code means.
	 */
	NONE, STRAIGHT_LINE, DECLINING_BALANCE;

	/**
	 * Method for a code; an unknown code gives NONE.
	 */
	public static FixedAssetsDepreciationMethod getDepreciationMethod(int code) {
		// Code 1 gives STRAIGHT_LINE; 5 or -1 give NONE, the same as code 0.
		for (FixedAssetsDepreciationMethod method : values()) {
			if (method.ordinal() == code) {
				return method;
			}
		}
		return NONE;
	}
}
