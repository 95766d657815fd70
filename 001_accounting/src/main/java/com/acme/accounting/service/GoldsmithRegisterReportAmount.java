/*
 * Declares one lookup that builds goldsmith-wise amount models from a folder map, two boolean
 * switches and ledger codes.
 */
package com.acme.accounting.service;

import com.acme.commons.core.accountmasters.GodlSmithRegisterAmountModel;

import java.util.List;
import java.util.Map;

public interface GoldsmithRegisterReportAmount {
	List<GodlSmithRegisterAmountModel> getGoldSmithWiseAmount(Map<String, Object> folderMap, boolean salePurchase,
			boolean amountType, List<String> allLedgerCodeList);

}
