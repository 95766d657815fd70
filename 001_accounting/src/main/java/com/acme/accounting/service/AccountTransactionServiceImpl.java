/*
 * Records, reverses and queries accounting transactions for documents and vouchers, always scoped
 * to the tenant and company from the repository's tenant identity. Adding maps each non-zero
 * entity to an AccountsTransaction, saves it with its cost centers, instrument details, reference
 * adjustments and TDS summaries, then sets opposite account names and builds bill-to-bill
 * references. Removal and cancel/restore first collect the own codes of matching transactions and
 * references through where-clauses from getQueryString, then pass both lists to the repository.
 * The other methods are HQL reads and bulk updates for voucher numbering, reconciliation backups,
 * balance checks and adjustment reports, and the public write methods run on the
 * "transactionManagerForAccount" transaction manager.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.core.persistence.ReconciledTransactionsBkp;
import com.acme.accounting.core.persistence.ReconciledTransactionsBkpId;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.accounting.data.repository.AccountRepository;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.mapper.AccountingTransactionMapper;
import com.acme.accounting.service.model.AccountVoucherDetailsViewModel;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
/**
 * This class handles the accounts transaction operation.
 */
public class AccountTransactionServiceImpl extends BaseTransactionServiceForAccount implements AccountTransactionService {

	private AccountRepository accountRepository;
	/**
	 * Besides persistence calls, this repository supplies the tenant identity (tenant, company and
	 * financial-year codes) and the HQL query and criteria factories that every method here uses.
	 */
	private AccountingDataRepository accountingDataRepository;
	private BillToBillReferenceGenerationService billToBillReferenceGenerationService;
	private TDSService tdsService;
	private AccountMasterService accountMasterService;
	private DateUtility dateUtility;



	/**
	 * Spring injects all six collaborators through this constructor; the first parameter is stored
	 * as accountRepository.
	 */
	@Autowired
	public AccountTransactionServiceImpl(AccountRepository accountingRepository,
			AccountingDataRepository accountingDataRepository,
			BillToBillReferenceGenerationService billToBillReferenceGenerationService,
			TDSService tdsService, AccountMasterService accountMasterService, DateUtility dateUtility) {
		this.accountRepository = accountingRepository;
		this.accountingDataRepository = accountingDataRepository;
		this.billToBillReferenceGenerationService = billToBillReferenceGenerationService;
		this.tdsService = tdsService;
		this.accountMasterService = accountMasterService;
		this.dateUtility = dateUtility; 
	}

	/**
	 * This method adds accounts transaction records.
	 * 
	 * @param accountsTransactionsEntity
	 * @param paymentFlag
	 * @return the last saved transaction, or null if none was saved
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public AccountsTransaction addAccountingTransactionRecord(
			List<AccountsTransactionEntity> accountsTransactionsEntity, boolean paymentFlag) {
		// Holds the most recently saved transaction and is the return value; it stays null when
		// every entity in the list has a zero amount.
		AccountsTransaction accountTransaction = null;
		TdsDeduction accountTdsDeductionSummery = null;
		// Both branches read element 0, so the list must be non-empty. For a non-payment save,
		// opposite account names are set on the entities in memory here, before mapping, so they
		// are persisted with the rows.
		if (!paymentFlag) {
			updateOppsiteAccountNameForMainVoucher(accountsTransactionsEntity);
		}
		// For a payment save, the voucher's existing payment rows (accEntryType 2) are removed
		// first, so the incoming list replaces them instead of adding duplicates.
		if (paymentFlag) {
			removePaymentAccountingTransactionRecords(accountsTransactionsEntity.get(0).getDocumentOwnCode(),
					accountsTransactionsEntity.get(0).getVoucherOwncode(), 0, 0);
		}
		for (AccountsTransactionEntity accTransactionEntity : accountsTransactionsEntity) {
			// Zero-amount entries produce no transaction and no child records, but they still
			// reach buildReferences below with the rest of the list.
			if (accTransactionEntity.getAmount() != 0) {
				accountTransaction = new AccountsTransaction();
				accountTransaction = AccountingTransactionMapper
						.accountingTransactionRecordMapping(accTransactionEntity);
				// The financial year always comes from the tenant identity, not from the incoming
				// entity.
				accountTransaction.setFinYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());
				final List<AccountsCostCenter> accountsCostCenters = AccountingTransactionMapper
						.getCostCenterDetails(accTransactionEntity);
				final List<AccountsTransactionInstrumentDetail> accountsTransInstDtl = AccountingTransactionMapper
						.getInstrumentDetails(accTransactionEntity);
				// Reference adjustments are derived from the unsaved transaction, while the other
				// child lists need only the entity; all of them are attached to the instance
				// returned by the save on the next line.
				final List<AccountsReferenceAdjustment> accountsRefAdj = AccountingTransactionMapper
						.getAccountsReferenceAdj(accTransactionEntity, accountTransaction);
				accountTransaction = accountRepository.addAccountTransaction(accountTransaction, accTransactionEntity);
				accountRepository.addAccountCostCenter(accountsCostCenters, accountTransaction);
				accountRepository.addAccountinsTransactionInstrumentDetail(accountsTransInstDtl, accountTransaction);
				accountRepository.addAccountReferenceAdjustment(accountsRefAdj, accountTransaction);
				final Set<TdsDeduction> accountTdsDedSummary = AccountingTransactionMapper
						.getTdsSummeryRecords(accTransactionEntity.getTdsDeductionEntity());
				accountRepository.addTDsDeductionSummery(accountTdsDedSummary, accountTransaction);
				// TDS transaction mapping is only maintained when the entity carried at least one
				// TDS summary record.
				if (!accountTdsDedSummary.isEmpty()) {
					tdsService.manageTdsTransactionMapping(
							accTransactionEntity.getTdsDeductionEntity().getTransactionOwnCode(), accountTdsDedSummary);
				}
			}
		}
		// For payments, opposite names are derived from the voucher's persisted, uncancelled rows
		// rather than from this list, because the earlier in-memory step was skipped for this
		// case.
		if (!accountsTransactionsEntity.isEmpty() && paymentFlag) {
			updateOppsiteAccountName(accountsTransactionsEntity.get(0).getDocumentOwnCode(),
					(int) accountsTransactionsEntity.get(0).getVoucherOwncode());
		}
		// References are built from the whole input list, including entries that were skipped for
		// having a zero amount.
		billToBillReferenceGenerationService.buildReferences(accountsTransactionsEntity);
		return accountTransaction;
	}

	/**
	 * This method removes the accountTransaction records.
	 * 
	 * @param documentOwnCode
	 * @param voucherOwnCode
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public void removeAccountingTransactionRecords(long documentOwnCode, long voucherOwnCode, int lineItemBlock,
			int lineNo) {
		// The transaction filter can narrow to a single line (only when lineItemBlock and lineNo
		// are both non-zero), but references are always collected for the whole document and
		// voucher, because that clause is built with 0 and 0.
		final String queryString = getQueryString(documentOwnCode, voucherOwnCode, lineItemBlock, lineNo, false);
		List<Integer> ownCodeString = getOwnCodeString(queryString);
		final String otherQueryString = getQueryString(documentOwnCode, voucherOwnCode, 0, 0, false);
		List<Integer> referenceownCodeString = getReferencesOwnCodeString(otherQueryString);
		// Nothing happens when no transaction matches; otherwise the document's TDS flag is
		// maintained as a DELETE before the rows and references are removed.
		if (!ownCodeString.isEmpty() && ownCodeString != null) {
			tdsService.maintainTDSFlag(documentOwnCode, OperationType.DELETE);
			accountRepository.removeAccountTransaction(ownCodeString, referenceownCodeString);
		}
	}

	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public void removePaymentAccountingTransactionRecords(long documentOwnCode, long voucherOwnCode, int lineItemBlock,
			int lineNo) {
		// Same flow as removeAccountingTransactionRecords, but only payment rows (accEntryType 2)
		// are selected, and the TDS flag is not touched; references are still gathered for the
		// whole voucher.
		final String queryString = getQueryString(documentOwnCode, voucherOwnCode, lineItemBlock, lineNo, true);
		List<Integer> ownCodeString = getOwnCodeString(queryString);
		final String otherQueryString = getQueryString(documentOwnCode, voucherOwnCode, 0, 0, false);
		List<Integer> referenceownCodeString = getReferencesOwnCodeString(otherQueryString);
		if (!ownCodeString.isEmpty() && ownCodeString != null) {
			accountRepository.removeAccountTransaction(ownCodeString, referenceownCodeString);
		}
	}

	/**
	 * Runs the given where-clause against AccountsReferences. Callers in this class always build
	 * it with lineItemBlock 0, lineNo 0 and no payment filter, so only document, voucher, tenant
	 * and company columns are referenced, all of which the query assumes AccountsReferences has.
	 */
	private List<Integer> getReferencesOwnCodeString(String otherQueryString) {
		final String query = "select ownCode from AccountsReferences where " + otherQueryString.trim();
		final Query hqlQuery4 = accountingDataRepository.createQuery(query);
		List<Integer> ownCodeList = new ArrayList<>();
		ownCodeList = hqlQuery4.list();
		return ownCodeList;
	}

	/**
	 * This method update the accounting transaction entry
	 * 
	 * @param accountsTransactions
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public void updatingAccountingTransactionRecords(Set<AccountsTransaction> accountsTransactions) {

	}

	

	/**
	 * Plain delegation to the repository's lookup by own code.
	 */
	@Override
	public AccountsTransaction getData(long ownCode) {
		return accountRepository.getData(ownCode);
	}

	/**
	 * This method give the query string
	 * 
	 * @param documentOwnCode
	 * @param voucherOwnCode
	 * @return the where-clause condition for the given document
	 */
	private String getQueryString(long documentOwnCode, long voucherOwnCode, int lineItemBlock, int lineNo,
			boolean onlyPaymentEntries) {
		// Values are concatenated straight into the HQL text. Example: document 15, voucher 3,
		// lineItemBlock 0, lineNo 2, payments only gives "documentOwnCode = 15  And voucherOwnCode
		// = 3  And accEntryType = 2  And tenantCode=…  And compCode=…"; the line filter is dropped
		// because lineItemBlock is 0.
		String queryString1 = "documentOwnCode = " + documentOwnCode;
		// A voucher own code of 0 means every voucher of the document.
		if (voucherOwnCode != 0) {
			queryString1 += "  And voucherOwnCode = " + voucherOwnCode;
		}
		if ((lineItemBlock != 0) && (lineNo != 0)) {
			queryString1 += "  And lineItemBlock = " + lineItemBlock + "  And lineNo = " + lineNo;
		}
		if (onlyPaymentEntries) {
			queryString1 += "  And accEntryType = 2";
		}
		queryString1 += "  And tenantCode=" + accountingDataRepository.getTenantIdentity().getTenantCode();
		queryString1 = queryString1 + "  And compCode=" + accountingDataRepository.getTenantIdentity().getCompCode();
		return queryString1;
	}

	/**
	 * This method give the list of owncode.
	 * 
	 * @param queryString
	 * @return the own codes of the matching transactions
	 */
	private List<Integer> getOwnCodeString(String queryString) {
		// The clause from getQueryString is appended after "where", so the caller must not include
		// that keyword itself.
		final String query = "select ownCode from AccountsTransaction where " + queryString.trim();
		final Query hqlQuery4 = accountingDataRepository.createQuery(query);
		List<Integer> ownCodeList = new ArrayList<>();
		ownCodeList = hqlQuery4.list();
		return ownCodeList;
	}

	/**
	 * This method remove transaction wise account ref and adjustment.
	 * 
	 * @param ownCodeString
	 * @param operationFlag
	 */
	private void removeRefAndAdjInCancelRestoreCase(List<Integer> ownCodeString, List<Integer> referenceOwnCodeString,
			boolean operationFlag, long documentOwnCode) {
		// On cancel, the reference adjustments of these transactions within the current financial
		// year give their amounts back to the references they settled and are deleted, followed by
		// their references. On restore, nothing is deleted, and references are regenerated from the
		// restored transactions instead.
		if (operationFlag) { // remove ref adj transaction wise
			accountRepository.restoreReferenceBalances(ownCodeString);

			// Only adjustments booked in the current financial year are deleted; adjustments from
			// other years that point at these transactions are left in place.
			StringBuilder deleteAccRefAdjustment = new StringBuilder()
					.append("delete from AccountsReferenceAdjustment as a where  a.compcode=:compCode AND a.tenantCode=:tenantCode ")
					.append(" AND a.finYearCode=:finYearCode AND a.id.transactionOwnCode in (:owncodelist)");
			final Query hqlQuery1 = accountingDataRepository.createQuery(deleteAccRefAdjustment.toString());
			hqlQuery1.setParameterList("owncodelist", ownCodeString);
			hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery1.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery1.executeUpdate();

			// References are deleted by own code, limited to the current tenant and company, and
			// only when the reference list has entries.
			if (!referenceOwnCodeString.isEmpty() && referenceOwnCodeString != null) {
				String deleteAccountsReferences = "delete from AccountsReferences as a where  a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.ownCode in (:listOfOwnCode)";
				final Query hqlQuery = accountingDataRepository.createQuery(deleteAccountsReferences);
				hqlQuery.setParameterList("listOfOwnCode", referenceOwnCodeString);
				hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.executeUpdate();
				// A failure in the reference delete is rethrown as AcmeException with the cause's
				// text in its message, which lets the surrounding transaction roll back.
				try {
					hqlQuery.executeUpdate();
				} catch (Exception ex) {

					throw new AcmeException("Can Not delete:-" + ex);
				}

			}

		} else {
			// On restore, the transactions for these own codes are fetched through the reference
			// generation service and passed straight back to buildReferences, so references are
			// rebuilt from the current rows.
			billToBillReferenceGenerationService
					.buildReferences(billToBillReferenceGenerationService.getAccountTransaction(0, ownCodeString));
		}
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public void cancelAndRestoreAccountEffects(long documentOwnCode, OperationType operation) {
		// Both clauses are identical and cover every voucher of the document, so cancel and
		// restore always act on the whole document, never on one voucher or line.
		final String queryString = getQueryString(documentOwnCode, 0, 0, 0, false);
		List<Integer> ownCodeString = getOwnCodeString(queryString);
		final String otherQueryString = getQueryString(documentOwnCode, 0, 0, 0, false);
		List<Integer> referenceOwnCodeString = getReferencesOwnCodeString(otherQueryString);
		boolean operationFlag;
		// Only RESTORE clears the flag; DELETE and every other operation take the removal path.
		switch (operation) {
		case RESTORE:
			operationFlag = false;
			break;
		default:
			operationFlag = true;
		}

		// Order matters: the repository applies the cancel or restore first, reference adjustments
		// are handled next, and the TDS flag is updated last with the original operation value.
		// None of it runs when the document has no transactions.
		if (!ownCodeString.isEmpty() && ownCodeString != null) {
			accountRepository.cancelAndRestoreAccount(ownCodeString, referenceOwnCodeString, operationFlag);
			removeRefAndAdjInCancelRestoreCase(ownCodeString, referenceOwnCodeString, operationFlag, documentOwnCode);
			tdsService.maintainTDSFlag(documentOwnCode, operation);
		}
	}

	@Override
	public List<AccountVoucherDetailsViewModel> getVoucherDetails(final long voucherOwnCode, long documentOwnCode) {
		// A non-positive voucher own code returns an empty list without querying.
		if (voucherOwnCode <= 0) {
			return new ArrayList<>();
		}
		final TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		List<AccountVoucherDetailsViewModel> accountVoucherDetailsViewModel = new ArrayList<>();
		// The left join keeps rows whose account has no master record, in which case accountName
		// is null. GST percent is the inter-state rate when it is above zero, otherwise central
		// plus state; for example central 9 and state 9 give gstper 18 with type SGST-CGST.
		// Taxable and GST amounts are returned as absolute values.
		final String queryString = " SELECT acMaster.name as accountName, acc.ownCode as ownCode ,"
				+ " acc.accountNarration as accountNarration,  acc.voucherNarration as voucherNarration,acc.oppositeAccountName as"
				+ " oppositeAccountName ,acc.cancelflag as cancelflag,  acc.voucherOwnCode as voucherOwnCode,acc.voucherMasterCode"
				+ " as voucherMasterCode , acc.amount as amount,  acc.accountCode as accountCode, acc.accEntryType as accEntryType,"
				+ " acc.hsnCode as hsnCode , acc.partyGstnNo as partyGstnNo,  acc.gstQuantity as gstQuantity,"
				+ " abs(acc.taxableAmount) as taxableAmount,  abs(acc.interStateTax + acc.centralTax + acc.stateTax ) as gstamt ,"
				+ " (Case When (acc.interStateTaxPer > 0) Then abs(acc.interStateTaxPer) Else abs(acc.centralTaxPer + acc.stateTaxPer) End )"
				+ " as  gstper,  (Case When (acc.interStateTaxPer > 0) Then 'IGST' Else 'SGST-CGST' End ) as  gsttype   "
				+ " From AccountsTransaction acc  LEFT JOIN   AccountsMaster acMaster ON acc.accountCode=acMaster.id.masterCode And   "
				+ " acc.tenantCode = acMaster.id.tenantCode and acc.compCode=acMaster.id.compCode   "
				+ " where acc.voucherOwnCode=:voucherOwnCode and acc.documentOwnCode=:documentOwnCode  "
				+ " and acc.tenantCode=:tenantCode and acc.compCode=:compCode ";

		final Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		// aliasToBean fills the view model by alias name, so every alias in the select must match
		// a property of AccountVoucherDetailsViewModel.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(AccountVoucherDetailsViewModel.class));
		accountVoucherDetailsViewModel = hqlQuery.list();
		return accountVoucherDetailsViewModel;
	}

	/**
	 * This method update transaction voucherNo
	 * 
	 * @param documentOwnCode
	 * @param voucherOwnCode
	 * @param voucherNo
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateVoucherNo(long documentOwnCode, long voucherOwnCode, int voucherNo, String series,
			List<String> tableNames, String docSeries, int docNo) {

		// Each name is placed directly after "update", so it must be an HQL entity name having
		// tenantCode, compCode, documentOwnCode, voucherOwnCode, voucherNo and voucherSeries.
		for (String table : tableNames) {
			String str1;
			// AccountsTransaction and FixedAssetsTransaction (matched ignoring case) also get
			// documentSeries and docNo; every other table gets only the voucher number and series.
			if (table.compareToIgnoreCase("AccountsTransaction") != 0
					&& table.compareToIgnoreCase("FixedAssetsTransaction") != 0) {
				str1 = " set voucherNo =:voucherNo,voucherSeries =:series ";
			} else {
				str1 = " set voucherNo =:voucherNo,voucherSeries =:series,documentSeries=:docSeries , docNo=:docNo ";
			}
			final StringBuilder str = new StringBuilder(300);
			str.append("update ").append(table).append(str1)
					.append("where tenantCode =:tenantCode and compCode =:compCode and ")
					.append("documentOwnCode =:documentOwnCode and voucherOwnCode=:voucherOwnCode");
			final Query query = accountingDataRepository.createQuery(str.toString());
			query.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())
					.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode())
					.setParameter("documentOwnCode", documentOwnCode).setParameter("voucherNo", voucherNo)
					.setParameter("voucherOwnCode", voucherOwnCode).setParameter("series", series);
			// docSeries and docNo are bound only for the two tables whose statement contains them;
			// binding them for the other tables would name parameters absent from the query.
			if (table.compareToIgnoreCase("AccountsTransaction") == 0
					|| table.compareToIgnoreCase("FixedAssetsTransaction") == 0) {
				query.setParameter("docSeries", docSeries);
				query.setParameter("docNo", docNo);
			}
			query.executeUpdate();
		}

	}

	@Override
	public List<AccountsTransactionEntity> getAdjustInBillEntryDetails(long documentOwnCode) {
     
		List<AccountsTransaction> accountsTransaction =new ArrayList<>();
		List<AccountsTransactionEntity>accountsTransactionEntity = new ArrayList<>();				
		// A non-positive document own code returns an empty list without querying.
		if (documentOwnCode <=0){
	            return new ArrayList<>();
	        }		
		final TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();	
	     final Criteria curCriteria = accountingDataRepository.createCriteria(AccountsTransaction.class, "acc");
	        curCriteria.add(Restrictions.eq("acc.documentOwnCode", documentOwnCode));
	        curCriteria.add(Restrictions.eq("acc.tenantCode",tenantIdentity.getTenantCode()));
	        curCriteria.add(Restrictions.eq("acc.compCode",tenantIdentity.getCompCode()));
	        // Only rows with accEntryType 4 are read, and each one is mapped back to an
	        // AccountsTransactionEntity.
	        curCriteria.add(Restrictions.eq("acc.accEntryType", 4));	      
	       accountsTransaction = curCriteria.list();
	       accountsTransaction.stream().forEach(a-> accountsTransactionEntity.add(AccountingTransactionMapper.mapAccountingTransactionToEntity(a)));	       
		return accountsTransactionEntity;
	}
	
	
	/**
	 * Picks the most negative amount's account as the debit side and the largest positive amount's
	 * account as the credit side, using strict comparisons so the first of equal amounts wins.
	 * Example: +100 on account 11, -60 on 22, -40 on 33 gives debit 22 and credit 11; the +100
	 * line then gets account 22's name, and the -60 and -40 lines get account 11's name. A side
	 * with no qualifying amount keeps code 0.
	 */
	private void updateOppsiteAccountNameForMainVoucher(List<AccountsTransactionEntity> accountsTransactionsEntity) {
		double minAmount = 0.0;
		double maxAmount = 0.0;
		int deditAccountCode = 0;
		int creditAccountCode = 0;
		AccountsMaster accountMaster = new AccountsMaster();
		// The document type of the first entity drives the next rule for the whole list.
		int documentType = accountsTransactionsEntity.get(0).getDocumentType();
		for (AccountsTransactionEntity accountsTransactionEntity : accountsTransactionsEntity) {
			if (minAmount > accountsTransactionEntity.getAmount() && accountsTransactionEntity.getAmount() < 0) {
				minAmount = accountsTransactionEntity.getAmount();
				deditAccountCode = accountsTransactionEntity.getAccountCode();
			} else if (maxAmount < accountsTransactionEntity.getAmount()) {
				maxAmount = accountsTransactionEntity.getAmount();
				creditAccountCode = accountsTransactionEntity.getAccountCode();
			}
			// When the first entity has document type 2, every entity with type 0 is set to type 2
			// and marked cancelled before it is saved.
			if (accountsTransactionEntity.getDocumentType() == 0 && documentType == 2) {
				accountsTransactionEntity.setDocumentType(documentType);
				accountsTransactionEntity.setCancelflag(true);
			}

		}

		String debitAccountName = accountMasterService.getMasterDescription(deditAccountCode, "AccountsMaster");
		String creditAccountName = accountMasterService.getMasterDescription(creditAccountCode, "AccountsMaster");
		for (AccountsTransactionEntity accountsTransactionEntity : accountsTransactionsEntity) {
			// Zero amounts fall into the else branch and receive the credit account's name.
			if (accountsTransactionEntity.getAmount() > 0) {
				accountsTransactionEntity.setOppositeAccountName(debitAccountName);
			} else {
				accountsTransactionEntity.setOppositeAccountName(creditAccountName);
			}

		}
	}
	   
	/**
	 * Works like the in-memory version but reads the voucher's uncancelled rows from the database
	 * and writes the names back with bulk updates. It also uses the rows' total to absorb a small
	 * imbalance into the "Round Off Amount" rows.
	 */
	private void updateOppsiteAccountName(long documentOwnCode, long voucherOwnCode) {
		
		BigDecimal minAmount = new BigDecimal(0);
		BigDecimal maxAmount = new BigDecimal(0);
		BigDecimal crDrAmount = new BigDecimal(0);
		
		int deditAccountCode = 0;
		int creditAccountCode = 0;
		AccountsMaster accountMaster = new AccountsMaster();
		AccountsTransaction roundOfTransaction = new AccountsTransaction();
		List<AccountsTransaction> accountsTransactions = new ArrayList<>();
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);
		criteria.add(Restrictions.eq("cancelflag", false))
				.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("documentOwnCode", documentOwnCode))
				.add(Restrictions.eq("voucherOwnCode", voucherOwnCode));
		accountsTransactions = criteria.list();
		int documentType = 0;
		if (accountsTransactions.size() > 0) {
			documentType = accountsTransactions.get(0).getDocumentType();
		}

		for (AccountsTransaction accountsTransaction : accountsTransactions) {
			if (minAmount.compareTo(accountsTransaction.getAmount()) > 0
					&& accountsTransaction.getAmount().compareTo(BigDecimal.ZERO) < 0) {
				minAmount = accountsTransaction.getAmount();
				deditAccountCode = accountsTransaction.getAccountCode();
			} else if (maxAmount.compareTo(accountsTransaction.getAmount()) < 0) {

				maxAmount = accountsTransaction.getAmount();
				creditAccountCode = accountsTransaction.getAccountCode();
			}
			// Remembers the last "Round Off Amount" row whose amount is exactly zero; it is
			// deleted later when no adjustment is needed.
			if (accountsTransaction.getAccountNarration() != null) {
				if (accountsTransaction.getAccountNarration().compareToIgnoreCase("Round Off Amount") == 0
						&& accountsTransaction.getAmount().compareTo(BigDecimal.ZERO) == 0) {
					roundOfTransaction = accountsTransaction;
				}
			}
			// crDrAmount is the signed total of all rows, which is zero when the voucher balances.
			crDrAmount = crDrAmount.add(accountsTransaction.getAmount());
		}

		String debitAccountName = accountMasterService.getMasterDescription(deditAccountCode, "AccountsMaster");
		String creditAccountName = accountMasterService.getMasterDescription(creditAccountCode, "AccountsMaster");
		// Unlike the in-memory version, rows with a zero amount match neither update and keep
		// their old opposite name.
		updateOppositeAccountName(documentOwnCode, voucherOwnCode, debitAccountName, true);
		updateOppositeAccountName(documentOwnCode, voucherOwnCode, creditAccountName, false);
		// Only a non-zero imbalance under 1 in magnitude is corrected. Both branches subtract the
		// total from each round-off row. Example: 100.00 and -99.70 plus a round-off row of 0 give
		// a total of 0.30, so the round-off row becomes -0.30, the voucher sums to 0, and the row
		// is updated.
		if (crDrAmount.compareTo(BigDecimal.ZERO) != 0 && crDrAmount.abs().compareTo(new BigDecimal(1)) < 0) {
			for (AccountsTransaction accountsTransaction : accountsTransactions) {
				if (accountsTransaction.getAccountNarration() != null) {
					if (accountsTransaction.getAccountNarration().compareToIgnoreCase("Round Off Amount") == 0) {
						if (crDrAmount.compareTo(BigDecimal.ZERO) > 0) {
							accountsTransaction.setAmount(accountsTransaction.getAmount().subtract(crDrAmount));
						}else if(crDrAmount.compareTo(BigDecimal.ZERO) < 0) {
							accountsTransaction.setAmount(accountsTransaction.getAmount().add(crDrAmount.abs()));
						}
						// A round-off row that ends at exactly zero is deleted instead of saved.
						if(accountsTransaction.getAmount().compareTo(BigDecimal.ZERO) == 0) {
							accountingDataRepository.delete(accountsTransaction);
						}else {
							accountingDataRepository.update(accountsTransaction);
						}

					}
				}
			}
		} else {
			// With a balanced total, or an imbalance of 1 or more, no amounts change and only the
			// remembered zero-amount round-off row is deleted.
			accountingDataRepository.delete(roundOfTransaction);
		}

	}

	/**
	 * Sets the name on every row of the voucher with a positive amount when debitFlag is true, or
	 * with a negative amount when it is false.
	 */
	private void updateOppositeAccountName(long documentOwnCode, long voucherOwnCode, String oppositeAccountName,
			boolean debitFlag) {
		final StringBuilder updateOppositeName = new StringBuilder(300)
				.append(" update AccountsTransaction set oppositeAccountName =:oppositeAccountName  where compCode =:compCode and tenantCode =:tenantCode And ")
				.append("documentOwnCode=:documentOwnCode  and voucherOwnCode=:voucherOwnCode ");
		if (debitFlag) {
			updateOppositeName.append(" and amount >0");
		} else {
			updateOppositeName.append(" and amount <0");
		}

		final Query hqlQuery = accountingDataRepository.createQuery(updateOppositeName.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		hqlQuery.setParameter("oppositeAccountName", oppositeAccountName);
		hqlQuery.executeUpdate();
	}
	
	@Override
	public long getDocumentReferenceAdjustedCount(long documentOwnCode,long voucherOwnCode) {
		long count=0;
		// Counts the voucher's references that are at least partly settled; for example, amount
		// 500 with balance 200 gives 300 settled, so that reference is counted.
		final String queryString = "select count(ownCode) as cnt from AccountsReferences "
				+ " where compCode =:compCode and tenantCode =:tenantCode and voucherOwnCode =:voucherOwnCode " 
				+ " and documentOwnCode =:documentOwnCode and (amount-balanceAmount)>0 ";

		final Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		final Object obj = hqlQuery.uniqueResult();
		// The count stays 0 when the query returns null.
		if (obj != null && !obj.equals(0)) {
			count = (long) obj;
		}
		return count;
	}
	
	@Override
	public List<Long> getDocumentOwncode(LocalDate fromDate, LocalDate toDate) {
		
		List<Long> owncodeList = new ArrayList<Long>();
		// Lists documents dated within the range (between includes both ends) whose amounts do not
		// sum to zero across all their vouchers. There is no cancel-flag filter, so cancelled rows
		// count toward the sum.
		final StringBuilder queryString = new StringBuilder(600)				
				.append(" select documentOwnCode")
				.append("   from AccountsTransaction ")
				.append(" where compCode =:compCode and tenantCode =:tenantCode ")
				.append("   and documentDate between :fromDate and :toDate ")
				.append(" Group by documentOwnCode ")
				.append(" having sum(amount) != 0");
		final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		final List<Long> result = hqlQuery.list();
		return result;
	}
	
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateDocumentType(long documentOwnCode) {
		// Resets documentType to 0 on every transaction of the document, whatever voucher it
		// belongs to.
		String strB = "update AccountsTransaction d set documentType =:documentType  where d.documentOwnCode =:documentOwnCode and d.compCode =:compCode  and d.tenantCode =:tenantCode ";
		final Query queryB = accountingDataRepository.createQuery(strB);
		queryB.setParameter("documentOwnCode", documentOwnCode)
				.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode())
				.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())
				.setParameter("documentType", 0);
		queryB.executeUpdate();
	}
	
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	private void removeReconciliedBackUpTransaction(long documentOwnCode) {
		// The delete matches on document own code alone; unlike the other statements in this class
		// it has no tenant or company condition.
		String str = "delete from ReconciledTransactionsBkp where id.documentOwnCode =:documentOwnCode";
		final Query query = accountingDataRepository.createQuery(str);
		query.setParameter("documentOwnCode", documentOwnCode);
		query.executeUpdate();
		
	}
	
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public List<Map<String, Object>> maintianReconciledTransaction(long documentOwnCode) {
		List<Map<String, Object>> transactionDetails=new ArrayList<>();
		// Existing backups are removed first, so the backup set is rebuilt from the document's
		// current reconciled rows.
		removeReconciliedBackUpTransaction(documentOwnCode);
		final TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();		
         System.out.println(documentOwnCode);
		// Only rows with a reconciliation date are read. The left join gives chequeNo 0 when a row
		// has no instrument detail. Map keys are the aliases, so the document code is read back
		// later under "documentOwncode".
		final String Query1 = " select acc.accountCode as accountCode, acc.ownCode as ownCode, "
				+ " acc.documentOwnCode as documentOwncode,acc.reconciliationDate as reconciliationDate, "
				+ " acc.isReconciled as isReconciled,acc.amount as amount,COALESCE(acc1.chequeNo,0) as chequeNo "
				+ " from AccountsTransaction acc "
				+ " Left join AccountsTransactionInstrumentDetail acc1 on acc.compCode = acc1.compCode and "
				+ " acc.tenantCode = acc1.tenantCode and acc.ownCode = acc1.transactionOwnCode "
				+ " where acc.tenantCode = :tenantCode "
				+ " and acc.compCode = :compCode "
				+ " and acc.reconciliationDate  IS NOT NULL and acc.documentOwnCode =:documentOwnCode";
		
		final Query hqlQuery = accountingDataRepository.createQuery(Query1);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		transactionDetails = hqlQuery.list();
		if (!transactionDetails.isEmpty()) {
			for (Map<String, Object> map : transactionDetails) {
				try { 
					final ReconciledTransactionsBkp trans = new ReconciledTransactionsBkp();
					final ReconciledTransactionsBkpId transId = new ReconciledTransactionsBkpId();
					// The date is cast rather than converted, so the mapped reconciliationDate
					// property must be a LocalDate.
					LocalDate date = (LocalDate) map.get("reconciliationDate");
					
					transId.setAccountCode(new Integer(map.get("accountCode").toString()));
					transId.setDocumentOwnCode(new Long(map.get("documentOwncode").toString()));
					transId.setAmount(new BigDecimal(map.get("amount").toString()));
					transId.setChequeNo(new Long((map.get("chequeNo").toString())));
					trans.setId(transId);
					trans.setReconciliationDate(date);
					trans.setIsReconciled(new Integer(map.get("isReconciled").toString()));
					trans.setCompCode(tenantIdentity.getCompCode());
					trans.setTenantCode(tenantIdentity.getTenantCode());
					// The key is account, document, amount and cheque number, so rows sharing all
					// four values produce a single backup; the flush makes each save visible to
					// the next lookup.
					if(accountingDataRepository.getById(ReconciledTransactionsBkp.class, transId) == null){
						accountingDataRepository.save(trans);	
					}					
					accountingDataRepository.flush();
				}catch (Exception e) {
                   e.printStackTrace();
				}
			}
		}
		// The returned maps are the raw query rows, including rows whose backup already existed or
		// failed.
		return transactionDetails;
	}
	
	@Override
	public BigDecimal checkAccountingEffectIntigrity(long documentOwnCode, long voucherOwnCode) {
		BigDecimal balance = BigDecimal.ZERO;
		List<AccountsTransaction> accountsTransactions = new ArrayList<>();
		// Sums the voucher's amounts over rows with a positive account code whose account exists
		// in the master. The inner join drops rows without a master record, so 0 means either the
		// voucher balances or nothing matched.
		final String queryString = " select  sum(a.amount) as amount "
				+ " from AccountsTransaction a "
				+ " join AccountsMaster b on a.compCode = b.id.compCode "
				+ " and a.tenantCode = b.id.tenantCode and a.accountCode = b.id.masterCode "
				+ " where a.compCode =:compCode and a.tenantCode =:tenantCode "
				+ "  and a.documentOwnCode =:documentOwnCode and a.voucherOwnCode =:vouOwnCode "
				+ " and a.accountCode >0 ";

		final Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("vouOwnCode", voucherOwnCode);
		
		Object result = hqlQuery.uniqueResult();		
		if (result != null) {
			balance = (BigDecimal)result;
		}
			
		return balance;
	}

	@Override
	public long checkBlankAccountingEffect(long documentOwnCode, long voucherOwnCode) {
		long blankAcc = 0;
		List<AccountsTransaction> accountsTransactions = new ArrayList<>();
		// Counts the voucher's rows with a positive account code that have no master record or a
		// master with a null name; the left join keeps such rows so they can be counted.
		final String queryString = " select count(a.ownCode) as ownCode from AccountsTransaction a "
				+ " left join AccountsMaster b on a.compCode = b.id.compCode "
				+ " and a.tenantCode = b.id.tenantCode and a.accountCode = b.id.masterCode "
				+ " where a.compCode =:compCode and a.tenantCode =:tenantCode "
				+ "  and a.documentOwnCode =:documentOwnCode and a.voucherOwnCode =:vouOwnCode "
				+ " and accountCode >0 "
				+ " and b.name is Null" ;

		final Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("vouOwnCode", voucherOwnCode);
		
		Object result = hqlQuery.uniqueResult();		
		if (result != null) {
			blankAcc = (long)result;
		}
			
		return blankAcc;
	}

	@Override
	public BigDecimal getTotalAmountReceived(long docOwnCode,int accCode) {
		BigDecimal balance = BigDecimal.ZERO;
		BigDecimal entryGroupBalance = BigDecimal.ZERO;
		List<Integer> entryGrpList = new ArrayList<Integer>();
		Object date = "";
		// The entry-group codes come from getChilds for AccountsEntryGroup with arguments 1 and 0,
		// and they restrict which receiving accounts count.
		entryGrpList = accountingDataRepository.getChilds(AccountsEntryGroup.class, 1, 0);
		// For the account's partly settled debit references of this document, follows each
		// uncancelled adjustment to its uncancelled transaction in the current financial year. It
		// then takes the positive rows of that adjusting document whose accounts are in the entry
		// groups, and sums the smaller of row amount and adjustment amount. Example: adjustment
		// 300 against a row of 500 adds 300, and against a row of 200 adds 200.
		final String queryString = " SELECT SUM(CASE WHEN d.amount <  b.amount "
				+ " THEN d.amount ELSE b.amount "
				+ " END) "
				+ " AS receivedAmt "
				+ " FROM "
				+ " AccountsReferences a "
				+ " JOIN AccountsMaster m ON a.compCode = m.id.compCode AND a.tenantCode = m.id.tenantCode AND a.accountCode= m.id.masterCode "
				+ " LEFT JOIN AccountsReferenceAdjustment b "
				+ " ON a.compCode = b.compcode   "
				+ " AND a.tenantCode = b.tenantCode AND COALESCE(a.ownCode,0) = COALESCE(b.referenceOwnCode,0) AND b.cancelflag = 0 "
				+ " LEFT  JOIN AccountsTransaction c  "
				+ " ON c.compCode = b.compcode "
				+ " AND c.tenantCode = b.tenantCode AND COALESCE(c.ownCode,0) = COALESCE(b.transactionOwnCode,0) AND c.documentOwnCode = b.documentOwnCode AND c.cancelflag = 0 AND c.finYearCode =:fineYearCode "
				+ " JOIN AccountsTransaction d  "
				+ " ON c.compCode = d.compCode	"
				+ "	    AND c.tenantCode = d.tenantCode AND c.documentOwnCode = d.documentOwnCode  "
				+ " AND d.amount > 0 "
				+ " JOIN AccountsMaster am on d.compCode = am.id.compCode and d.tenantCode = am.id.tenantCode and d.accountCode = am.id.masterCode "
				+ " AND am.entrygroupcode in(:entryGrpList)"
				+ "	WHERE a.compCode = :compCode  "
				+ " AND a.tenantCode = :tenantCode  "
				+ " AND a.cancelFlag = 0 AND a.crDr = 'D'  AND a.balanceAmount < a.amount"
				+ " AND m.id.masterCode =:accountCode AND a.documentOwnCode =:adjDocOwnCode";																						

		final Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fineYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("accountCode", accCode);
		hqlQuery.setParameter("adjDocOwnCode", docOwnCode);
		hqlQuery.setParameterList("entryGrpList", entryGrpList);		
		final Object result = hqlQuery.uniqueResult();
		// A null sum, meaning nothing matched, leaves the result at zero.
		if (result != null) {
			balance = (BigDecimal) result;
			
		}
		 
		return balance;
	}
	
	@Override
	public List<Map<String, Object>> listOfAdjustedDocuments(long documentOwnCode,BigDecimal settingValue) {
		
		// Returns one row per referenced document that this document adjusted in the current
		// financial year, keyed by the aliases docNo, docOwnCode and accCode; docNo joins series
		// and number with a hyphen, so series SV and number 12 give "SV-12".
		final String queryString = "SELECT "
				+ " concat(ar.voucherSeries,'-',ar.voucherNo) as docNo, ar.documentOwnCode as docOwnCode ,ar.accountCode as accCode  "
				+ " FROM AccountsReferenceAdjustment ad  "
				+ " JOIN AccountsReferences ar ON ad.compcode = ar.compCode AND  ar.tenantCode = ad.tenantCode  AND ar.ownCode = ad.referenceOwnCode "
				+ " WHERE ad.compcode =:compCode "
				+ " AND ad.tenantCode =:tenantCode"
				+ " AND ad.documentOwnCode =:documentOwnCode"
				+ " AND ad.finYearCode =:fineYearCode GROUP BY ar.documentOwnCode";

		final Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fineYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		final List<Map<String, Object>> adjustmentedDocList = hqlQuery.list();
		return adjustmentedDocList;
	}

}
