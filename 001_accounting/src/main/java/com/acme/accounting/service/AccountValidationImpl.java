/*
 * Checks accounting documents against stored references, reference adjustments, cheque-book
 * entries and transactions. Every HQL and Criteria query filters by the company and tenant of the
 * repository's current tenant identity, and most also filter by its financial year. A failed rule
 * never throws: a localized message from customMessageSource is appended to the caller's list, so
 * one call can report several problems. getAdjustmentList totals a document's adjustments per
 * reference and hands them to billToBillSaveValidation, and chequeDuplicationValidation uses
 * getAccountTransaction to name the clashing voucher. getCashAmtFromAccTran and
 * checkMainParentOfBSGrp return computed values instead.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsChequebook;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.accounts.ReferencesAdjustmentEntity;
import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountValidationImpl extends BaseTransactionServiceForAccount implements AccountValidation {
	
	private AccountingDataRepository accountingDataRepository;
	private AccountingApis accountingApis;
	private CustomMessageSource customMessageSource;

	/**
	 * The repository also supplies the tenant identity that each query below reads at call time,
	 * so this object holds no tenant state of its own.
	 */
	@Autowired
	public AccountValidationImpl(AccountingDataRepository accountingDataRepository, AccountingApis accountingApis,CustomMessageSource customMessageSource) {
		this.accountingDataRepository = accountingDataRepository;
		this.accountingApis = accountingApis;
		this.customMessageSource = customMessageSource;
	}

	/**
	 * These method is used for Bill To Bill Reference validation
	 *
	 */
	@Override
	public void billToBillValidation(long documentOwnCode, OperationType operationType, List<String> listOfMessage) {
		String msgString = "";
		// Arguments for bill_to_bill_reference are [0] Given or Received, [1] series and number,
		// [2] document date and [3] account description. The one array is reused, and all four
		// slots are overwritten for each row before its message is built.
		Object[] msgString1 = new Object[4];
		List<Object[]> response = new ArrayList<>();
		long finYearCode = 0;
		List<AccountsReferences> accountsReferencesList = new ArrayList<>();
		List<AccountsReferenceAdjustment> accountsReferenceAdjustments = new ArrayList<>();
		List<AccountsTransaction> accountsTransactionList = new ArrayList<>();
		// Finds references created by this document that a different document has adjusted in the
		// current year, skipping adjustments whose cancelflag equals the bound true value. It
		// joins the adjusting transaction, and each row is crDr, voucherSeries, voucherNo,
		// documentDate, accountCode.
		String queryString = " select a.crDr,c.voucherSeries , c.voucherNo,c.documentDate,a.accountCode from AccountsReferences a "
				+" " + " join AccountsReferenceAdjustment b on a.compCode =b.compcode and a.tenantCode = b.tenantCode "
				+" " + " and b.finYearCode=:finYearCode  and a.ownCode = b.referenceOwnCode and a.documentOwnCode <> b.documentOwnCode"
				+" " + " and b.cancelflag <>:cancelFlag  join AccountsTransaction c  on b.compcode=c.compCode and b.tenantCode = c.tenantCode "
				+" " + " and b.transactionOwnCode = c.ownCode  And b.finYearCode=c.finYearCode  where a.compCode =:compCode "
				+" " + " and  a.tenantCode =:tenantCode  and a.documentOwnCode =:documentOwnCode ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode",
				accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode",
				accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode",
				accountingDataRepository.getTenantIdentity().getFirmFinYearId());	
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("cancelFlag", true);
		// With no rows, response stays the empty list, the loop is skipped and no message is
		// added; this is how a document whose references are untouched passes.
		if (!hqlQuery.list().isEmpty()) {
			response = hqlQuery.list();
		}
		for (Object[] objects : response) {
			// A crDr of C in either case gives Given; any other value, such as D, gives Received.
			if (objects[0].toString().compareToIgnoreCase("C") == 0) {
				msgString1[0] = "Given";
			} else {
				msgString1[0] = "Received";
			}
			// accountCode must come back as an Integer for this cast, or ClassCastException is
			// thrown.
			msgString1[3] = accountingApis.getMasterDescription((Integer) objects[4], "AccountsMaster");
			// Series SV and number 12 give the label SV - 12.
			msgString1[1] = objects[1].toString().concat(" - "+objects[2].toString());
			msgString1[2] = objects[3];
			// One message is added per adjusting row, so a reference adjusted by three other
			// documents produces three messages.
			listOfMessage.add(customMessageSource.getMessage("bill_to_bill_reference", msgString1));
		}
	}

	/**
	 * Returns voucher series, voucher number and document date of the transactions adjusted against a reference.
	 */
	private List<Object[]> getAccountReferences(long referenceOwnCode) {
		List<Object[]> resultList = new ArrayList<>();
		// This is the same adjustment-to-transaction join as above, but it is keyed on one
		// reference and has no cancelflag filter, so cancelled adjustments are included.
		String queryString = " SELECT at.voucherSeries AS voucherSeries,at.voucherNo AS voucherNo,at.documentDate AS documentDate "
				+" " + " FROM AccountsReferenceAdjustment ar "
				+" " + "  JOIN AccountsTransaction at "
				+" " + "  ON  at.compCode=ar.compCode  And at.tenantCode=ar.tenantCode "
				+" " + "   And ar.transactionOwnCode=at.ownCode  And ar.finYearCode=at.finYearCode "
				+" " + " WHERE ar.compCode=:compCode  and ar.tenantCode=:tenantCode "
				+" " + " and ar.referenceOwnCode=:referenceOwnCode "
				+" " + "  and ar.finYearCode=:finYearCode ";
		Query	hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode",
				accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode",
				accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode",
				accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("referenceOwnCode", referenceOwnCode);
		List<Object[]> result=hqlQuery.list();
		// An empty result leaves the fresh list in place, so callers always get a list to iterate.
		if(!result.isEmpty()) {
		  resultList=result;
		}
		return resultList;
	}

	@Override
	public void billToBillSaveValidation(List<ReferencesAdjustmentEntity> persistingReferencesAdjustment,
			OperationType operationType, List<String> listOfMessage) {
		// Each adjustment is checked on its own against the reference loaded by primary key, so
		// several offending adjustments add several identical messages.
		for (ReferencesAdjustmentEntity referencesAdjustmentEntity : persistingReferencesAdjustment)
		{
			AccountsReferences accountsReferences = accountingDataRepository.getById(AccountsReferences.class, referencesAdjustmentEntity.getReferenceOwnCode());
			// A reference that is not found is skipped without a message. Amounts compare as
			// doubles and only a strict excess fails: with a balance of 100.00, an amount of 100.5
			// adds check_Reference and an amount of 100 passes.
			if(accountsReferences != null && accountsReferences.getBalanceAmount().doubleValue() < referencesAdjustmentEntity.getAmount())
			{
				listOfMessage.add(customMessageSource.getMessage("check_Reference", null));
			}
		}
		
	}

	@Override
	public void chequeDuplicationValidation(long atOwnCode, long balAmountWord, long dueTermDayToAdd, int reportNo , OperationType actionType, List<String> listOfMessage) {
		AccountsTransaction accountsTransaction = new AccountsTransaction();
		// Arguments for duplicate_chq_no are [0] the cheque number and [1] the clashing voucher
		// label.
		Object[] msgString = new Object[2];
		// Matches processed cheque-book entries of this company and tenant by ownCode,
		// bankAccountCode and chequeNo, taken from balAmountWord, reportNo and dueTermDayToAdd.
		// The int cast keeps only the low 32 bits of balAmountWord.
		Criteria criteria = accountingDataRepository.createCriteria(AccountsChequebook.class);
		criteria
				.add(Restrictions.eq("compCode",
						accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode",
						accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("ownCode", (int) balAmountWord)).add(Restrictions.eq("bankAccountCode", reportNo))
				.add(Restrictions.eq("chequeNo", dueTermDayToAdd)).add(Restrictions.eq("isProcessed", true));
		// Only MODIFY, RESTORE and CREATE are checked and other operation types add nothing; a
		// null actionType throws NullPointerException at the switch.
		switch (actionType) {
		case MODIFY:
		case RESTORE:
		case CREATE:
			// Excludes entries already tied to this document, so saving a document again with its
			// own cheque does not flag itself.
			criteria.add(Restrictions.ne("documentOwnCode", atOwnCode));
			// uniqueResult throws NonUniqueResultException if more than one other document holds
			// the same cheque.
			AccountsChequebook accountsChequebook = (AccountsChequebook) criteria.uniqueResult();
			if (accountsChequebook != null) {
				accountsTransaction = getAccountTransaction(accountsChequebook.getDocumentOwnCode());
				msgString[0] = dueTermDayToAdd;
				// If that document has no transaction in the current financial year, slot [1]
				// stays null and the message is still added.
				if (accountsTransaction != null) {
					// Series and number join with no separator, so series CH and number 45 give
					// CH45.
					msgString[1] = accountsTransaction.getVoucherSeries()
							.concat(String.valueOf(accountsTransaction.getVoucherNo())  );
				}
				listOfMessage.add(customMessageSource.getMessage("duplicate_chq_no", msgString));
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Returns the first accounting transaction of the document in the current financial year, or null.
	 */
	private AccountsTransaction getAccountTransaction(long atOwnCode) {
		AccountsTransaction accountsTransaction = null;
		// setMaxResults(1) keeps uniqueResult from failing when the document has several
		// transaction rows; the query sets no order, so which row is returned is not fixed.
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);
		criteria
				.add(Restrictions.eq("compCode",
						accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode",
						accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode",
						accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("documentOwnCode", atOwnCode)).setMaxResults(1);
		if (criteria.uniqueResult() != null) {
			accountsTransaction = (AccountsTransaction) criteria.uniqueResult();
		}
		return accountsTransaction;

	}

	/**
	 * Sums the adjusted amounts of the document per reference and checks them against the reference balances.
	 */
	@Override
	public void getAdjustmentList(long atOwnCode,List<String> listOfMessage) {
		// Control-break state: tempRefCode is the reference being totalled and balance is its
		// running sum, and both start at 0.
		long tempRefCode = 0;
		double balance = 0;
		List<ReferencesAdjustmentEntity> lisAdjustmentEntities = new ArrayList<>();
		ReferencesAdjustmentEntity referencesAdjustmentEntity = new ReferencesAdjustmentEntity();
		List<AccountsReferenceAdjustment> accountsReferenceAdjustments = new ArrayList<>();
		Criteria criteria = accountingDataRepository.createCriteria(AccountsReferenceAdjustment.class);
		criteria
		.add(Restrictions.eq("compcode",
				accountingDataRepository.getTenantIdentity().getCompCode()))
		.add(Restrictions.eq("tenantCode",
				accountingDataRepository.getTenantIdentity().getTenantCode()))
		.add(Restrictions.eq("finYearCode",
				accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
		.add(Restrictions.eq("documentOwnCode", atOwnCode))
		.addOrder(Order.asc("referenceOwnCode"));
		if(!criteria.list().isEmpty()) {
			accountsReferenceAdjustments = criteria.list();
			// Grouping relies on rows for the same reference arriving together, which the
			// ordering by reference ensures.
			for (AccountsReferenceAdjustment accountsReferenceAdjustment : accountsReferenceAdjustments) {
				// Example with (reference, amount) rows (5, 10), (5, 15), (8, 20): (5, 25) is
				// flushed when reference 8 arrives and the sum restarts at 20, then the tail after
				// the loop adds (8, 20).
				if(tempRefCode !=accountsReferenceAdjustment.getReferenceOwnCode()) {

					// A group whose total is exactly 0 is not flushed; its entity is reused and
					// the next group's values overwrite it, so zero-sum references are never
					// checked.
					if(balance != 0) {
						referencesAdjustmentEntity.setReferenceOwnCode(tempRefCode);
						referencesAdjustmentEntity.setAmount(balance);
						lisAdjustmentEntities.add(referencesAdjustmentEntity);
						referencesAdjustmentEntity = new ReferencesAdjustmentEntity();
						balance = 0;
					}

					
					balance=accountsReferenceAdjustment.getAmount().doubleValue();
					tempRefCode = accountsReferenceAdjustment.getReferenceOwnCode();
				}else {
					balance+=accountsReferenceAdjustment.getAmount().doubleValue();
				}
			}
		}
		// The last group is added here because no later reference change flushes it. With no rows
		// at all, this adds a single entity with reference 0 and amount 0.
		referencesAdjustmentEntity.setReferenceOwnCode(tempRefCode);
		referencesAdjustmentEntity.setAmount(balance);
		lisAdjustmentEntities.add(referencesAdjustmentEntity);
		
		if(!lisAdjustmentEntities.isEmpty()) {
			// Checking the per-reference totals means that the sum of a document's adjustments
			// against one reference, not each row on its own, must fit within that reference's
			// balance.
			this.billToBillSaveValidation(lisAdjustmentEntities,null,listOfMessage);
		}

	}

	@Override
	public BigDecimal getCashAmtFromAccTran(int compCode, String rptList, LocalDate additionalCount, int reportNo) {
		StringBuilder queryString = new StringBuilder(1200);
		BigDecimal amount = BigDecimal.ZERO;
		String accAmtStr = "";
		String oppAccAmtStr = "";
		String owncodeStr = "";
		List<Long> ownCodes = new ArrayList<>();
		// calling receipt type
		if (reportNo == 1) {
			// reportNo 1 pairs b rows with positive amounts against a rows with negative amounts;
			// any other value reverses both signs.
			accAmtStr = " AND b.amount > 0 ";
			oppAccAmtStr = " AND a.amount < 0 ";
		} else {

			accAmtStr = " AND b.amount < 0 ";
			oppAccAmtStr = " AND a.amount > 0";
		}
		// rptList must not be null. Blank entries are skipped and every other entry must parse as
		// a long, or NumberFormatException is thrown; "12, ,15" gives codes 12 and 15.
		if (!rptList.isEmpty()) {
			// the comma-separated document codes are bound as a parameter list
			for (String ownCode : rptList.split(",")) {
				if (!ownCode.trim().isEmpty()) {
					ownCodes.add(Long.valueOf(ownCode.trim()));
				}
			}
			// The not-in filter is added only when at least one code was parsed, so a list of
			// blanks leaves it off instead of binding an empty list.
			if (!ownCodes.isEmpty()) {
				owncodeStr = " AND a.documentOwnCode not in (:ownCodes)";
			}
		}
		// Sums a rows for the account and date in the current year with cancelflag 0 whose
		// account's balance-sheet group has mainParent 16 or 17, joined to a b row of the opposite
		// sign in the same voucher and document whose account has entrygroupcode 1. abs turns a
		// total of -500 plus -250 into 750.
		queryString
				.append(" SELECT abs(sum(a.amount)) AS cashamount  FROM AccountsTransaction a  JOIN AccountsMaster aa ON aa.id.masterCode = a.accountCode  AND aa.id.tenantCode = a.tenantCode AND aa.id.compCode = a.compCode  JOIN AccountsBsGroup bb  ON bb.id.masterCode = aa.bsgroupcode  AND bb.id.tenantCode = a.tenantCode AND bb.id.compCode = a.compCode AND bb.mainParent IN (16,17)  JOIN AccountsTransaction b ON b.voucherOwnCode = a.voucherOwnCode ")
				.append(accAmtStr)
				.append(" AND b.tenantCode = a.tenantCode AND b.compCode = a.compCode AND a.documentOwnCode=b.documentOwnCode JOIN AccountsMaster c ON c.id.masterCode = b.accountCode AND c.entrygroupcode = 1  AND c.id.tenantCode = a.tenantCode AND c.id.compCode = a.compCode  WHERE  a.tenantCode=:tenantCode AND a.compCode= :compCode  and a.finYearCode =:finYearCode ")
				.append(oppAccAmtStr)
				.append(" AND a.accountCode = :accountCode AND a.documentDate = :documentDate  AND a.cancelflag = 0 ")
				.append(owncodeStr).append(" GROUP BY  a.accountCode");
		Query	hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		// compCode is bound as the account code and additionalCount as the document date.
		hqlQuery.setParameter("accountCode", compCode);
		hqlQuery.setParameter("documentDate", additionalCount);
		hqlQuery.setParameter("finYearCode",
				accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("compCode",
				accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode",
				accountingDataRepository.getTenantIdentity().getTenantCode());
		if (!ownCodes.isEmpty()) {
			hqlQuery.setParameterList("ownCodes", ownCodes);
		}
		// Grouping by the single filtered account gives at most one row. No matching rows leave
		// the result at BigDecimal.ZERO, and the cast needs the summed amount mapped as
		// BigDecimal.
		Object obj = hqlQuery.uniqueResult();
		if (obj != null) {
			amount = (BigDecimal) obj;
		}
		return amount;

	}

	@Override
	public int checkMainParentOfBSGrp(int reportNo) {
		String queryString = "";
		int mainParent = 0;
		// reportNo is used as the account code, and this lookup is not filtered by financial year.
		queryString = "SELECT bb.mainParent As mainParent from AccountsMaster aa JOIN AccountsBsGroup bb  ON bb.id.masterCode = aa.bsgroupcode AND bb.id.tenantCode = aa.id.tenantCode AND bb.id.compCode = aa.id.compCode WHERE aa.id.masterCode =:accCode AND aa.id.tenantCode =:tenantCode AND aa.id.compCode = :compCode ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("accCode", reportNo);
		hqlQuery.setParameter("compCode",
				accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode",
				accountingDataRepository.getTenantIdentity().getTenantCode());
		Object obj = hqlQuery.uniqueResult();
		// 0 is returned when the account or its balance-sheet group is not found, and the cast
		// needs mainParent mapped as Integer.
		if (obj != null) {
			mainParent = (Integer) obj;
		}
		return mainParent;
	}

}
