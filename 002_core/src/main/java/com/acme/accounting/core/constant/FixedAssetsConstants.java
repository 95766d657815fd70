/*
 * Key names for fixed asset data: asset master, item and group codes, location, depreciation
 * method, barcode and batch options, a date range and an MRP amount range.
 */
package com.acme.accounting.core.constant;

public class FixedAssetsConstants {
	private FixedAssetsConstants(){}

	public static final String KEY_FIXED_ASSET_MASTER="fixedAssetMasterCode";
	public static final String KEY_FIXED_ASSET_ITEM_CODE="fixedAssetItemCode";
	public static final String KEY_FIXED_ASSET_GROUP_CODE="fixedAssetGroupCode";
	public static final String KEY_FIXED_ASSET_GROUP_NAME="fixedAssetGroupName";

	public static final String KEY_FROM_DATE="fromDate";
	public static final String KEY_TO_DATE="toDate";
	public static final String KEY_LOCATION_CODE="locationCode";
	public static final String KEY_LOCATION_NAME="locationName";
	/**
	 * The value is the short form depMethod.
	 */
	public static final String KEY_DEPRECIATION_METHOD="depMethod";
	public static final String KEY_IDENTIFICATION_CODE="identificationCode";
	public static final String KEY_SCAN_BARCODE="scanBarcode";
	public static final String KEY_SHORT_NAME_LENGTH="shortNameLength";
	public static final String KEY_TAKE_BATCH_DETAILS="takeBatchDetails";
	public static final String KEY_BRANCH_CODE="branchCode";
	/**
	 * The value docDate differs from documentDate, which the same-named constant in
	 * AccountsLedgerConstants uses, so the two keys do not match.
	 */
	public static final String KEY_DOCUMENT_DATE="docDate";
	public static final String KEY_FROM_MRP_AMOUNT="fromMrpAmount";
	public static final String KEY_TO_MRP_AMOUNT="toMrpAmount";


}
