/*
 * Holds string constants for URL paths used by the tax type account settings calls; parts in
 * braces are placeholders filled in for each request.
 */
package com.acme.accounting.service.accountapis;

public class AccountingTaxTypeAccountSettingsApi {

	/**
	 * The two placeholders come in a fixed order: tax nature code, then entry group code.
	 */
	public static final String GET_TAX_TYPE_ACCOUNT_SETTINGS_LIST = "/doc/getTaxTypeAccountSettingsList/{taxNatureCode}/{acEntryGroupCode}";
	public static final String SAVE_UPDATE_TAX_TYPE              =  "/doc/saveOrUpdateTaxType";
	public static final String SAVE_UPDATE_TAX_ACCOUNT_CODE        ="/doc/saveProductAccountEffectCode";
	public static final String GET_TAX_ACCOUNT_DETAILS       = "/acc/getAccountTaxDetails/{accountCode}";

}
