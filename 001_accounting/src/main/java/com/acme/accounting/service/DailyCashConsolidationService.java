/*
 * Declares linking a voucher to a consolidated record, reading the highest document number and
 * adding a record that returns its own code.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.DailyCashConsolidated;

public interface DailyCashConsolidationService {

	void maintainDailyCashConsolidation(long voucherOwnCode, DailyCashConsolidated dailyCashConsolidated);

	int getMaxDocNumber();

	long addDailyCashConsolidation(DailyCashConsolidated dailyCashConsolidated);
}
