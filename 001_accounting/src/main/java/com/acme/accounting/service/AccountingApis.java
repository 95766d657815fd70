/*
 * Declares accounting lookups that can be used without depending on their implementation: cheque
 * availability, entry amounts and counts, master record lookups, single and multi-account
 * balances, cash-account checks, and GST checks on a referenced transaction.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.BankChequeModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface AccountingApis {

    List<BankChequeModel> getAvailableChequeList(int compCode, long bankAccountCode, int bookCode);

    BigDecimal getAmountDetail(long entryId);

    long getMasterValueCount(String tableName, int compcode, String id);

    String getMasterDescription(int compcode, String id);

    int getAccountsTransactionEntryCount(long entryId);

    BigDecimal getTcsAmount(long accountCode, int tdsResCode);

    int getAccountCode(int compCode, String accountId);

    BigDecimal getAccountBalance(Map<String, Object> criteria, List<String> additionalCriteria);

    BigDecimal getEntryGroupBalance(Map<String, Object> criteria, List<String> additionalCriteria);

    String getCreditAccountName(long accountentryId);

    boolean isVoucherCashAccount(long bankentryId);

    boolean isCashAccountForSkip(int compCode, int accountCode);

    public List<Map<String, Object>> getMultipleAccountBalance(List<Integer> accountCodes, LocalDate upToDate, int compCode);

    /**
     * Returns nothing, so its outcome reaches the caller only through side effects or a thrown
     * exception.
     */
    void checkGSTEffectProperOrNot(long refTransId, String voucherController);

    /**
     * Also void, so the caller learns the result of the check only from an exception or a side
     * effect.
     */
    void checkSGSTPgnPresent(long refTransId);

}
