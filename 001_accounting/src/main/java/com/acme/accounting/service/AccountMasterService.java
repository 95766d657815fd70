/*
 * Declares master-data lookups by numeric code and entity name, tax slab retrieval for a
 * constitution, upkeep of each master's comma-joined child code string, and stamping branch codes
 * onto locations.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;

import java.util.List;

/**
 * AccountMasterService
 */
public interface AccountMasterService {

	Object getMasterObject(int masterCode, String persistentClass);

	String getMasterDescription(int masterCode, String persistentClass);

	List<ConstitutionwiseTaxSlabsMaster> getConstitutionSlabs(int constitutionType);

	List<Integer> getChildList(int masterCode, String tableName, boolean blankString);

	void updateSubChildString(String tableName, String subChildList, int masterCode, boolean blankString);

	void updateBranchCode();
}
