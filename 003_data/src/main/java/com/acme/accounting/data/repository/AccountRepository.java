package com.acme.accounting.data.repository;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.core.persistence.FixedAssetsDepreciation;
import com.acme.accounting.core.persistence.FixedAssetsTransaction;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;

import java.util.List;
import java.util.Set;

/**
 * Persistence contract for account transactions, their references, cost centres, instrument
 * details, adjustments, tax deductions and fixed-asset records.
 */
public interface AccountRepository {

	/**
	 * @param accountsTransaction
	 * @param accountsTransactionEntity
	 * @return
	 */
	public AccountsTransaction addAccountTransaction(AccountsTransaction accountsTransaction,
			AccountsTransactionEntity accountsTransactionEntity);

	/**
	 * @param accountsTransaction
	 * @return
	 */
	public AccountsTransaction updateAccountTransactionEntity(AccountsTransaction accountsTransaction);

	/**
	 * @param transactionOwnCodes
	 * @param lineItemNos
	 */
	public int removeAccountTransaction(List<Integer> transactionOwnCodes, List<Integer> lineItemNos);

	/**
	 * @param transactionOwnCode
	 * @param finYearCode
	 * @param branchCode
	 * @param lineItemNo
	 * @return
	 */
	public List<AccountsTransaction> getAccountingTransactionEntity(long transactionOwnCode, int finYearCode,
			int branchCode, int lineItemNo);

	/**
	 * @param transactionOwnCode
	 * @return
	 */
	public AccountsTransaction getData(long transactionOwnCode);

	/**
	 * @param transactionOwnCodes
	 * @param lineItemNos
	 * @param forRestore
	 */
	public void cancelAndRestoreAccount(List<Integer> transactionOwnCodes, List<Integer> lineItemNos, boolean forRestore);

	/**
	 * @param accountsReferences
	 * @return
	 */
	public AccountsReferences addAccountReferences(AccountsReferences accountsReferences);

	/**
	 * @param accountsReferences
	 * @return
	 */
	public int removeAccountReferences(AccountsReferences accountsReferences);

	/**
	 * @param accountsReferences
	 * @return
	 */
	public AccountsReferences updateAccountReferences(AccountsReferences accountsReferences);
	
	/**
	 * @param accountCode
	 * @return
	 */
	public int getCreditPeriodAgainstAccount(int accountCode);
	
	/**
	 * Method to update consolidation code
	 * 
	 * @param transactionOwnCode
	 * @param updateConslidationCode
	 */
	public void updateConslidationCode(long transactionOwnCode, long updateConslidationCode);

	/**
	 * @param accountsCostCenterList
	 * @param accountsTransaction
	 */
	public void addAccountCostCenter(List<AccountsCostCenter> accountsCostCenterList,
			AccountsTransaction accountsTransaction);

	/**
	 * @param accountsTransactionInstrumentDetailList
	 * @param accountsTransaction
	 */
	public void addAccountinsTransactionInstrumentDetail(
			List<AccountsTransactionInstrumentDetail> accountsTransactionInstrumentDetailList, AccountsTransaction accountsTransaction);

	/**
	 * @param accountsReferenceAdjustmentList
	 * @param accountsTransaction
	 */
	public void addAccountReferenceAdjustment(List<AccountsReferenceAdjustment> accountsReferenceAdjustmentList,
			AccountsTransaction accountsTransaction);

	/**
	 * Gives back to the references the amounts that the adjustments of these transactions took off
	 * their balances (see addAccountReferenceAdjustment), before those adjustments are deleted.
	 */
	public void restoreReferenceBalances(List<Integer> transactionOwnCodes);

	/**
	 * @param tdsDeudctionForOrderSummeries
	 * @param accountsTransaction
	 * @return
	 */
	public Set<TdsDeduction> addTDsDeductionSummery(Set<TdsDeduction> tdsDeudctionForOrderSummeries,
			AccountsTransaction accountsTransaction);

	
	/**
	 * @param fixedAssetsTransaction
	 * @return
	 */
	public FixedAssetsTransaction addFixedAssetsTransaction(FixedAssetsTransaction fixedAssetsTransaction);

	/**
	 * @param fixedAssetsTransaction
	 * @return
	 */
	public int removeFixedAssetsTransaction(FixedAssetsTransaction fixedAssetsTransaction);

	/**
	 * @param transactionOwnCodes
	 */
	public void removeFixedAssetsTransaction(List<Integer> transactionOwnCodes);
	
	/**
	 * @param fixedAssetsTransaction
	 * @return
	 */
	public FixedAssetsTransaction updateFixedAssetsTransaction(FixedAssetsTransaction fixedAssetsTransaction);

	/**
	 * @param transactionOwnCode
	 * @param finYearCode
	 * @param lineItemNo
	 * @param transactionType
	 * @return
	 */
	public FixedAssetsTransaction getFixedAssetsTransactionByLineItemNo(long transactionOwnCode, int finYearCode, int lineItemNo, FixedAssetsTransactionType transactionType);

	/**
	 * @param transactionOwnCodes
	 * @param forRestore
	 */
	public void cancelAndRestoreFixedAssetTransaction(List<Integer> transactionOwnCodes, boolean forRestore);
	
	
	
	/**
	 * @param fixedAssetsDepreciation
	 * @return
	 */
	public FixedAssetsDepreciation addFixedAssetsDepreciation(FixedAssetsDepreciation fixedAssetsDepreciation);

	/**
	 * @param fixedAssetsDepreciation
	 * @return
	 */
	public int removeFixedAssetsDepreciation(FixedAssetsDepreciation fixedAssetsDepreciation);

	/**
	 * @param transactionOwnCodes
	 */
	public void removeFixedAssetsDepreciation(List<Integer> transactionOwnCodes);

	/**
	 * @param fixedAssetsDepreciation
	 * @return
	 */
	public FixedAssetsDepreciation updateFixedAssetsDepreciation(FixedAssetsDepreciation fixedAssetsDepreciation);

	/**
	 * @param transactionOwnCode
	 * @param finYearCode
	 * @param lineItemNo
	 * @return
	 */
	public FixedAssetsDepreciation getFixedAssetsDepreciationByLineItemNo(long transactionOwnCode, int finYearCode, int lineItemNo);

	/**
	 * @param transactionOwnCodes
	 * @param forRestore
	 */
	public void cancelAndRestoreFixedAssetsDepreciation(List<Integer> transactionOwnCodes, boolean forRestore);

}
