package com.acme.accounting.service;

import com.acme.accounting.service.model.TaxTypeAccountSettingsModel;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the mapping between accounts and indirect tax types for one tax nature.
 */
public interface AccountingTaxTypeAccountSettingsService {
	/**
	 * @param taxNatureCode
	 * @param acEntryGroupCode
	 * @param errorMessage
	 * @return
	 */
	public List<TaxTypeAccountSettingsModel> getTaxTypeAccountSettingsList(
			int taxNatureCode, int acEntryGroupCode, List<String> errorMessage);

	/**
	 * @param taxNatureCode
	 * @param accountCode
	 * @param taxTypeCode
	 * @param taxTypeAccountCode
	 * @param taxPercentage
	 * @param discountAccountCode
	 * @param errorMessage
	 * @return
	 */
	public boolean saveOrUpdateTaxAccountCode(int taxNatureCode,
			int accountCode, int taxTypeCode, int taxTypeAccountCode,
			BigDecimal taxPercentage, int discountAccountCode,
			List<String> errorMessage);

	/**
	 * @param accountCode
	 * @param listofMessage
	 * @return
	 */
	public Map<String, Object> getAccountTaxDetails(int accountCode,
			List<String> listofMessage);

}
