package com.acme.common.core.constant;

/**
 * Operators of a browse filter, as the web layer sends them.
 */
public class AcmeBrowseExpressionOperators {

	/**
	 * Lower-case texts, matched exactly as the web layer sends them.
	 */
	public static final String BETWEEN = "between";
	public static final String NOT_IN = "notin";

	private AcmeBrowseExpressionOperators() {
	}
}
