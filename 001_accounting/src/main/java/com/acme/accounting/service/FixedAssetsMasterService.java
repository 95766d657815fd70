/*
 * Declares lookups of a fixed asset's details and its group details by fixed asset master code.
 */
package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

public interface FixedAssetsMasterService {
	public List<Map<String,Object>> getFixedAssetDetails(int fixedAssetMasterCode);
	public List<Map<String,Object>> getGroupDetailsByFixedAssetMasterCode(int fixedAssetMasterCode);
}
