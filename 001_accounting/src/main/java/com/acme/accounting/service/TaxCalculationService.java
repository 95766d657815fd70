/*
 * Declares one operation that builds tax accounting entries for a voucher's taxable lines.
 */
package com.acme.accounting.service;

import com.acme.common.core.accounts.AccountsTransactionEntity;

import java.util.List;
import java.util.Map;

public interface TaxCalculationService {
    List<AccountsTransactionEntity> calculateAndReturnTaxEntriesForVoucher(List<AccountsTransactionEntity> taxableAccountingLines, boolean accEntry ,Map<String, Object> taxAccountingLineMap);
}
