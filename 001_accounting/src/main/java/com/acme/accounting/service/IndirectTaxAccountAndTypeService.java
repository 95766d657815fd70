/*
 * Contract for indirect-tax account and type lookups, each returning a map of named values, keyed
 * by account, advance or location codes.
 */
package com.acme.accounting.service;

import java.util.Map;

public interface IndirectTaxAccountAndTypeService {

	public Map<String, Object> indirectTaxAccountAndTypeDetails(int accountCode, int transectionType, int locationCode);

	public Map<String, Object> getGSTonAdvanceInfo(int advanceCode);
	
	public Map<String, Object> getIndirectTaxAccountAndTypeDetailsByTaxType(int advanceCode, int locationCode);
}
