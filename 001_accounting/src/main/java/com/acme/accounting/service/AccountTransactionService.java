/*
 * Declares the contract for adding, removing and updating accounting transaction records and for
 * queries over them, with no behaviour of its own. Records are added from a list of
 * AccountsTransactionEntity values, and account effects are cancelled or restored by
 * OperationType. Read methods return entities, voucher view models, counts, owner codes, amounts
 * or rows as String-keyed maps. Most methods take company, firm, user or financial-year codes as
 * primitive arguments.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.model.AccountVoucherDetailsViewModel;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AccountTransactionService {
	/**
	 * The whole entity list goes in one call and a single AccountsTransaction comes back for it.
	 */
	AccountsTransaction addAccountingTransactionRecord(List<AccountsTransactionEntity> entities, boolean isAutoCombine);
	void removeAccountingTransactionRecords(long compCode, long firmCode, int userCode, int finYearCode);
	void updatingAccountingTransactionRecords(Set<AccountsTransaction> accountsTransactions);
	void cancelAndRestoreAccountEffects(long accountCode, OperationType operationType);
	AccountsTransaction getData(long compCode);
	List<AccountVoucherDetailsViewModel> getVoucherDetails(long firmCode, long finYearCode);
	void updateVoucherNo(long compCode, long userCode, int finYearCode, String voucherPrefix, List<String> voucherIdList, String accountCode, int userDivision);
	List<AccountsTransactionEntity> getAdjustInBillEntryDetails(long compCode);
	long getDocumentReferenceAdjustedCount(long compCode, long referenceOwnCode);
	List<Long> getDocumentOwncode(LocalDate fromDate, LocalDate toDate);
	void updateDocumentType(long documentOwnCode);
	List<Map<String, Object>> maintianReconciledTransaction(long ownCodeInt);
	BigDecimal checkAccountingEffectIntigrity(long atOwnCode, long firmCode);
	long checkBlankAccountingEffect(long compCode, long firmCode);
	List<Map<String, Object>> listOfAdjustedDocuments(long compCode, BigDecimal documentOwnCode);
	BigDecimal getTotalAmountReceived(long compCode, int finYearCode);
}
