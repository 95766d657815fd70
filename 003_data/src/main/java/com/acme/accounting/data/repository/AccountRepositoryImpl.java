/*
 * Persists, cancels and deletes accounting postings through Hibernate, using
 * accountingDataRepository for sessions, queries and the current tenant identity. A posting starts
 * with addAccountTransaction, which saves the transaction row and copies its generated own code
 * onto the AccountsTransactionEntity. The add methods for cost centers, reference adjustments,
 * instrument details and TDS deductions then stamp each child row with that own code and with the
 * company and tenant. Saving a reference adjustment lowers the referenced balance, and
 * restoreReferenceBalances adds it back before removeAccountTransaction deletes the rows. Fixed
 * asset transactions and depreciation are saved, merged, deleted or flagged as cancelled through
 * similar calls.
 */
package com.acme.accounting.data.repository;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.core.persistence.FixedAssetsDepreciation;
import com.acme.accounting.core.persistence.FixedAssetsTransaction;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Most queries here are scoped by company, tenant and firm financial year, read from
 * accountingDataRepository.getTenantIdentity() on every call, so results follow whichever tenant
 * identity is current when the method runs.
 */
@Repository
public class AccountRepositoryImpl implements AccountRepository {
	/**
	 * Supplies generic save, update, merge, delete and lookup by id, Hibernate Query and Criteria
	 * creation, and the tenant identity that scopes the queries.
	 */
	private AccountingDataRepository	accountingDataRepository;

	/**
	 * Read only by createSqlQuery, to obtain the session bound to the current thread.
	 */
	private SessionFactory				sessionFactory;

	/**
	 * Used only to supply a default cheque date for instrument details that arrive without one.
	 */
	private DateUtility					dateUtility;

	private CustomAccountLazyLoadingService	customAccountLazyLoadingService;

	@Autowired
	public AccountRepositoryImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility, CustomAccountLazyLoadingService customAccountLazyLoadingService, SessionFactory sessionFactoryForAccount) {
		this.accountingDataRepository = accountingDataRepository;
		this.sessionFactory = sessionFactoryForAccount;
		this.dateUtility = dateUtility;
		this.customAccountLazyLoadingService = customAccountLazyLoadingService;
	}

	/**
	 * addAccountTransaction is use to save account transaction
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public AccountsTransaction addAccountTransaction(AccountsTransaction accountsTransaction, AccountsTransactionEntity acntEntity) {
		AccountsTransaction accEntity = new AccountsTransaction(); // entity Obj
		AccountsTransaction newAccEntity = new AccountsTransaction(); // entity
		// Obj
		// which
		// comes
		// for
		// return
		// from
		// generic
		// DB
		// method
		try {
			accEntity = accountsTransaction;
			// The repository's save result is what gets returned, so the caller receives the
			// instance carrying the generated own code.
			newAccEntity = accountingDataRepository.save(accEntity);
			// the bill-to-bill step that follows tells the document's lines apart by this own code
			acntEntity.setTransactionOwnCode(newAccEntity.getOwnCode());
			return newAccEntity;
		} catch (HibernateException ex) {
			// Only HibernateException is caught and rewrapped. Other exceptions pass through
			// unchanged. With rollbackFor = Exception.class, either kind rolls back the
			// surrounding transaction.
			throw new AcmeException("AccountTransaction Can Not Save " + "\n" + new SQLException(ex.getCause()));
		}
	}

	/**
	 * updateAccountTransactionEntity is use to update Account transaction Entity
	 * object
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public AccountsTransaction updateAccountTransactionEntity(AccountsTransaction accountsTransaction) {
		// Returns whatever the repository's update gives back, and adds no tenant or financial
		// year checks of its own.
		AccountsTransaction accEntityUpdate = accountingDataRepository.update(accountsTransaction);
		return accEntityUpdate;
	}

	/**
	 * removeAccountTransaction is use to delete account transaction
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public int removeAccountTransaction(List<Integer> ownCodeString, List<Integer> referenceOwnCodeString) {

		// With an empty transaction list, no transaction data is deleted, but the reference delete
		// further down can still run. The method returns 0 in every case.
		if (!ownCodeString.isEmpty()) {
			// This has to run before the deletes below, because it reads the
			// AccountsReferenceAdjustment rows that the second delete removes. If it ran
			// afterwards, it would find no adjustments and the reference balances would stay
			// reduced.
			restoreReferenceBalances(ownCodeString);

			StringBuilder deleteAccCostCenter = new StringBuilder();
			deleteAccCostCenter.append("delete from AccountsCostCenter as a where a.compCode=:compCode AND a.tenantCode=:tenantCode  ");
			deleteAccCostCenter.append(" AND a.finYearCode=:finYearCode AND a.transactionOwnCode in (:owncodelist) ");

			StringBuilder deleteAccRefAdjustment = new StringBuilder();
			// The adjustment entity spells its company property compcode (see setCompcode), so
			// this query and restoreReferenceBalances use that spelling, unlike the other
			// entities.
			deleteAccRefAdjustment.append("delete from AccountsReferenceAdjustment as a where  a.compcode=:compCode AND a.tenantCode=:tenantCode ");
			deleteAccRefAdjustment.append(" AND a.finYearCode=:finYearCode AND a.id.transactionOwnCode in (:owncodelist)");

			StringBuilder deleteAccTranInstDetails = new StringBuilder();
			deleteAccTranInstDetails.append("delete from AccountsTransactionInstrumentDetail as a where a.compCode=:compCode AND a.tenantCode=:tenantCode ");
			deleteAccTranInstDetails.append(" AND a.finYearCode=:finYearCode AND a.transactionOwnCode in (:owncodelist) ");

			StringBuilder deleteAccountsTransaction = new StringBuilder();
			deleteAccountsTransaction.append(" delete from AccountsTransaction as a where a.compCode=:compCode AND a.tenantCode=:tenantCode ");
			deleteAccountsTransaction.append(" AND a.finYearCode=:finYearCode AND a.ownCode in (:owncodelist)");

			// The list order fixes the delete order: cost centers, reference adjustments,
			// instrument details, and last the AccountsTransaction rows themselves, all matched on
			// the same own code list.
			List<StringBuilder> queryString = new ArrayList<>();
			queryString.add(deleteAccCostCenter);
			queryString.add(deleteAccRefAdjustment);
			queryString.add(deleteAccTranInstDetails);
			queryString.add(deleteAccountsTransaction);

			// Each statement gets the same own code list, company, tenant and financial year. A
			// failure is rethrown as AcmeException, which rolls back every delete in this call,
			// including the balance restores done above.
			for (StringBuilder string1 : queryString) {
				Query hqlQuery = accountingDataRepository.createQuery(string1.toString());
				hqlQuery.setParameterList("owncodelist", ownCodeString);
				hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQuery.executeUpdate();
				try {
					hqlQuery.executeUpdate();
				} catch (Exception ex) {
					throw new AcmeException("Can Not delete:-" + ex);
				}
			}
			// TDS rows are matched on company, tenant and transaction own code only.
			// addTDsDeductionSummery never stamps a financial year on them either.
			String deleteTDSSummery = "delete from TdsDeduction as a where a.compCode=:compCode AND a.tenantCode=:tenantCode"
					+ " AND a.transactionOwnCode in (:owncodelist)";

			Query hqlQuery = accountingDataRepository.createQuery(deleteTDSSummery);
			hqlQuery.setParameterList("owncodelist", ownCodeString);
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.executeUpdate();
			try {
				hqlQuery.executeUpdate();
			} catch (Exception ex) {
				throw new AcmeException("Can Not delete:-" + ex);
			}

		}
		// The reference list may be null or empty, in which case it is skipped. The rows here are
		// matched on the references' own codes, not on transaction own codes, and not on financial
		// year.
		if (referenceOwnCodeString != null && !referenceOwnCodeString.isEmpty()) {
			String deleteAccountsReferences = "delete from AccountsReferences as a where  a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.ownCode in (:listOfOwnCode)";
			Query hqlQuery = accountingDataRepository.createQuery(deleteAccountsReferences);
			hqlQuery.setParameterList("listOfOwnCode", referenceOwnCodeString);
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.executeUpdate();
			try {
				hqlQuery.executeUpdate();
			} catch (Exception ex) {
				throw new AcmeException("Can Not delete:-" + ex);
			}
		}

		return 0;
	}

	/**
	 * getAccountingTransactionEntity fetches account transactions by
	 * documentOwnCode, lineItemBlockNo and lineItemNo
	 * 
	 * @return List<AccountsTransaction>
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public List<AccountsTransaction> getAccountingTransactionEntity(long documentOwnCode, int voucherOwnCode, int lineItemBlockNo, int lineItemNo) {
		// Matches transactions of one document line in the current company, tenant and financial
		// year. The match uses documentOwnCode, lineItemBlockNo and lineItemNo.
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);
		List<AccountsTransaction> listofAccountsTransactions = new ArrayList<AccountsTransaction>();
		List<AccountsCostCenter> accountsCostCenter = new ArrayList<>();
		List<AccountsReferenceAdjustment> accountsReferenceAdjustments = new ArrayList<>();
		List<AccountsTransactionInstrumentDetail> accountsTransactionInstrumentDetails = new ArrayList<>();
		criteria.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId())).add(Restrictions.eq("lineItemBlockNo", lineItemBlockNo)).add(Restrictions.eq("lineItemNo", lineItemNo));
		criteria.add(Restrictions.eq("documentOwnCode", documentOwnCode));
		// Criteria.list returns every matching row, so one line item can yield several
		// transactions, or an empty list.
		listofAccountsTransactions = criteria.list();
		int index = 0;
		for (AccountsTransaction accountsTransactions1 : listofAccountsTransactions) {
			accountsCostCenter = getCostCenter(accountsTransactions1.getOwnCode());
			accountsReferenceAdjustments = getReferenceAdjustment(accountsTransactions1.getOwnCode());
			accountsTransactionInstrumentDetails = getInstrumentDetails(accountsTransactions1.getOwnCode());
			listofAccountsTransactions.set(index, accountsTransactions1);
			index++;
		}
		return listofAccountsTransactions;
	}

	@Override
	public AccountsTransaction getData(long ownCode) {
		// A primary key lookup on ownCode, with no company, tenant or financial year condition.
		return accountingDataRepository.getById(AccountsTransaction.class, ownCode);
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void cancelAndRestoreAccount(List<Integer> ownCodeString, List<Integer> referenceOwnCodeString, boolean operationFlag) {
		// This string is added last to updateQuery, after the TDS query.
		String updateAccountsReferenceAdjustment = "update AccountsReferenceAdjustment set cancelflag = :opflag where transactionOwnCode in (:owncodelist) And finYearCode =:finYearCode";

		String updateAccTransInstDetails = "update AccountsTransactionInstrumentDetail set cancelflag = :opflag where transactionOwnCode in (:owncodelist) And finYearCode =:finYearCode";

		String updateTDSDeductionSummery = "update TdsDeduction set cancelflag = :opflag where transactionOwnCode in (:owncodelist) ";

		String updateAccountTransaction = "update AccountsTransaction set cancelflag = :opflag where ownCode in (:owncodelist) And finYearCode =:finYearCode";
		// Run order is instrument details, transaction, TDS, reference adjustment. The counter i
		// below depends on this order, so reordering the list means adjusting the i != 3 test.
		List<String> updateQuery = new ArrayList<String>();
		updateQuery.add(updateAccTransInstDetails);
		updateQuery.add(updateAccountTransaction);
		updateQuery.add(updateTDSDeductionSummery);
		updateQuery.add(updateAccountsReferenceAdjustment);
		// Trace: the queries run with i = 1, 2, 3, 4. Only at i = 3, the TDS update, is
		// finYearCode left unset, matching its query text.
		int i = 0;
		for (String queryString : updateQuery) {
			++i;
			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			// Every matched row's cancel flag becomes operationFlag, so true marks rows cancelled
			// and false restores them. Cost center rows and reference balances are not changed
			// here.
			hqlQuery.setParameter("opflag", operationFlag);
			hqlQuery.setParameterList("owncodelist", ownCodeString);
			// the TDS query (third) has no finYearCode parameter
			if (i != 3) {
				hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			}
			try {
				hqlQuery.executeUpdate();
			} catch (Exception ex) {
				// The same message text is used whichever of the four updates fails. Throwing also
				// rolls back any updates already run in this call.
				throw new AcmeException("Can Not update AccountsReferenceAdjustment :-" + "\n" + new SQLException(ex.getCause()));
			}
		}
		if (referenceOwnCodeString != null && !referenceOwnCodeString.isEmpty()) {
		}
	}

	/**
	 * Loads the cost center rows of one transaction own code within the current company, tenant
	 * and financial year.
	 */
	private List<AccountsCostCenter> getCostCenter(long ownCode) {
		Criteria criteria = accountingDataRepository.createCriteria(AccountsCostCenter.class);
		criteria.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()));
		criteria.add(Restrictions.eq("transactionOwnCode", ownCode));
		return criteria.list();
	}

	/**
	 * Loads the reference adjustments of one transaction own code within the current company,
	 * tenant and financial year.
	 */
	private List<AccountsReferenceAdjustment> getReferenceAdjustment(long ownCode) {
		Criteria criteria = accountingDataRepository.createCriteria(AccountsReferenceAdjustment.class);
		criteria.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()));
		criteria.add(Restrictions.eq("transactionOwnCode", ownCode));
		return criteria.list();
	}

	/**
	 * Loads the instrument details of one transaction own code within the current company, tenant
	 * and financial year.
	 */
	private List<AccountsTransactionInstrumentDetail> getInstrumentDetails(long ownCode) {
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransactionInstrumentDetail.class);
		criteria.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()));
		criteria.add(Restrictions.eq("transactionOwnCode", ownCode));
		return criteria.list();
	}

	// Add Account Cost Center

	@Override
	public void addAccountCostCenter(List<AccountsCostCenter> accountsCostCenters, AccountsTransaction accEntity) {
		AccountsCostCenter accountsCostCenter = null;
		// Each incoming entity is modified in place and saved. It takes company, tenant, own code
		// and document date from accEntity, but the financial year from the tenant identity.
		// accEntity must already carry its saved own code.
		for (AccountsCostCenter accCostCenter : accountsCostCenters) {
			accountsCostCenter = new AccountsCostCenter();
			accountsCostCenter = accCostCenter;
			accountsCostCenter.setCompCode(accEntity.getCompCode());
			accountsCostCenter.setTenantCode(accEntity.getTenantCode());
			accountsCostCenter.setFinYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			accountsCostCenter.setTransactionOwnCode(accEntity.getOwnCode());
			accountsCostCenter.setDocumentDate(accEntity.getDocumentDate());
			accountsCostCenter = accountingDataRepository.save(accountsCostCenter);
		}
	}

	// Add account Reference Adjustment

	@Override
	public void addAccountReferenceAdjustment(List<AccountsReferenceAdjustment> accAdjustments, AccountsTransaction accEntity) {
		AccountsReferenceAdjustment accountsReferenceAdjustment = null;

		// Each adjustment gets the same scope stamping as cost centers, plus the parent's document
		// own code, before it is saved.
		for (AccountsReferenceAdjustment accountsRefAdjustment : accAdjustments) {
			accountsReferenceAdjustment = new AccountsReferenceAdjustment();
			accountsReferenceAdjustment = accountsRefAdjustment;
			accountsReferenceAdjustment.setCompcode(accEntity.getCompCode());
			accountsReferenceAdjustment.setTenantCode(accEntity.getTenantCode());
			accountsReferenceAdjustment.setFinYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			accountsReferenceAdjustment.setDocumentDate(accEntity.getDocumentDate());
			accountsReferenceAdjustment.setTransactionOwnCode(accEntity.getOwnCode());
			accountsReferenceAdjustment.setDocumentOwnCode(accEntity.getDocumentOwnCode());
			accountsReferenceAdjustment = accountingDataRepository.save(accountsReferenceAdjustment);
			// The posted adjustment settles that much of the reference it names, so its balance goes down.
			AccountsReferences reference = accountingDataRepository.getById(AccountsReferences.class, accountsReferenceAdjustment.getReferenceOwnCode());
			if (reference != null) {
				reference.setBalanceAmount(reference.getBalanceAmount().subtract(accountsReferenceAdjustment.getAmount()));
				updateAccountReferences(reference);
			}
		}
	}

	@Override
	public void restoreReferenceBalances(List<Integer> transactionOwnCodes) {
		// Reverses addAccountReferenceAdjustment for the given transactions. Continuing the
		// example, the 300 adjustment turns the 700 balance back into 1000. It only reads the
		// adjustments, so the caller must delete them afterwards, as removeAccountTransaction
		// does.
		Query query = accountingDataRepository.createQuery("from AccountsReferenceAdjustment where compcode=:compCode"
				+ " and tenantCode=:tenantCode and finYearCode=:finYearCode and transactionOwnCode in (:owncodelist)");
		query.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		query.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameterList("owncodelist", transactionOwnCodes);
		for (AccountsReferenceAdjustment adjustment : (List<AccountsReferenceAdjustment>) query.list()) {
			AccountsReferences reference = accountingDataRepository.getById(AccountsReferences.class, adjustment.getReferenceOwnCode());
			if (reference != null) {
				reference.setBalanceAmount(reference.getBalanceAmount().add(adjustment.getAmount()));
				updateAccountReferences(reference);
			}
		}
	}

	// add Accounts transaction Instruments Details

	@Override
	public void addAccountinsTransactionInstrumentDetail(List<AccountsTransactionInstrumentDetail> accountsTransactionInstrumentDetails, AccountsTransaction accTransaction) {
		AccountsTransactionInstrumentDetail accountsTransactionInstrumentDetail = null;
		// Each detail is modified in place and saved, with empty fields defaulted first.
		for (AccountsTransactionInstrumentDetail accountsTranInstrumentDetail : accountsTransactionInstrumentDetails) {
			accountsTransactionInstrumentDetail = new AccountsTransactionInstrumentDetail();
			accountsTransactionInstrumentDetail = accountsTranInstrumentDetail;
			accountsTransactionInstrumentDetail.setCompCode(accTransaction.getCompCode());
			accountsTransactionInstrumentDetail.setTenantCode(accTransaction.getTenantCode());
			accountsTransactionInstrumentDetail.setFinYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			// A missing cheque date becomes dateUtility's current date. A cheque date that was
			// given is kept.
			if (accountsTranInstrumentDetail.getChequeDate() == null) {
				accountsTransactionInstrumentDetail.setChequeDate(dateUtility.getLocalDate());
			}
			// The reconciliation date is overwritten on every save with today's date from the
			// system clock and default time zone.
			accountsTransactionInstrumentDetail.setReconciliationDate(LocalDate.now());
			accountsTransactionInstrumentDetail.setTransactionOwnCode(accTransaction.getOwnCode());
			accountsTransactionInstrumentDetail.setDocumentDate(accTransaction.getDocumentDate());
			accountsTransactionInstrumentDetail.setFinYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			// A null authorization number or card number is stored as a single space rather than
			// null.
			if (accountsTranInstrumentDetail.getAuthorizationNo() == null) {
				accountsTransactionInstrumentDetail.setAuthorizationNo(" ");
			}
			if (accountsTranInstrumentDetail.getCardNo() == null) {
				accountsTransactionInstrumentDetail.setCardNo(" ");
			}
			accountsTransactionInstrumentDetail = accountingDataRepository.save(accountsTransactionInstrumentDetail);
		}
	}

	/**
	 * Custom Sql Query
	 * 
	 * @return SQLQuery
	 */
	public SQLQuery createSqlQuery(String queryString) {
		// getCurrentSession needs a session bound to the current thread, such as the one a
		// surrounding transaction opens. The query runs as native SQL, without the tenant scoping
		// used elsewhere.
		Session session = this.sessionFactory.getCurrentSession();
		return session.createSQLQuery(queryString);
	}

	/**
	 * addAccountReferences Is use to save AccountsReferences
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public AccountsReferences addAccountReferences(AccountsReferences accountReferences) {
		// Returns the same instance that was passed in, not the repository's save result.
		accountingDataRepository.save(accountReferences);
		return accountReferences;
	}

	/*
	 * removeAccountReferences Is use to delete accounts reference
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public int removeAccountReferences(AccountsReferences accountReferences) {
		// Removes a single reference entity directly, independent of the bulk reference delete in
		// removeAccountTransaction. Always returns 0.
		accountingDataRepository.delete(accountReferences);
		return 0;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public AccountsReferences updateAccountReferences(AccountsReferences accountsReferences) {
		// Also called by addAccountReferenceAdjustment and restoreReferenceBalances to write
		// changed balances back.
		accountingDataRepository.update(accountsReferences);
		return accountsReferences;
	}

	/*
	 * getCreditPeriodAgainstAccount Is use to fetch Credit Period from the
	 * Accounts Master
	 */
	@Override
	public int getCreditPeriodAgainstAccount(int accountCode) {
		// The account master key is composite: company and tenant come from the current tenant
		// identity, and masterCode is the account code passed in.
		AccountsMasterId accountsMasterId = new AccountsMasterId();
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		accountsMasterId.setCompCode(tenantIdentity.getCompCode());
		accountsMasterId.setTenantCode(tenantIdentity.getTenantCode());
		accountsMasterId.setMasterCode(accountCode);
		AccountsMaster accountsMaster = new AccountsMaster();
		accountsMaster = accountingDataRepository.getById(AccountsMaster.class, accountsMasterId);
		// The result is the stored credit period, so an account with no credit period gives 0.
		if (accountsMaster.getCreditPeriod() == 0) {
			return 0;
		} else {
			return accountsMaster.getCreditPeriod();
		}
	}

	/*
	 * addTDsDeductionSummery is use to save the TDS details of the Accounts
	 * Transaction
	 */

	@Override
	public Set<TdsDeduction> addTDsDeductionSummery(Set<TdsDeduction> accountTdsDeductionSummery, AccountsTransaction accEntity) {
		TdsDeduction tds = new TdsDeduction();
		Set<TdsDeduction> tdsDeductionSummery = new HashSet<>();
		// Each entry is stamped with the transaction's own code, company, tenant and document own
		// code, then saved. The saved results are collected in a HashSet, so entries the set
		// treats as equal appear once in the returned set.
		for (TdsDeduction accSummery : accountTdsDeductionSummery) {
			accSummery.setTransactionOwnCode(accEntity.getOwnCode());
			accSummery.setCompCode(accEntity.getCompCode());
			accSummery.setTenantCode(accEntity.getTenantCode());
			accSummery.setDocumentOwnCode(accEntity.getDocumentOwnCode());
			tds = accountingDataRepository.save(accSummery);
			tdsDeductionSummery.add(tds);
		}
		return tdsDeductionSummery;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateConslidationCode(long voucherOwnCode, long consolidatedCode) {

		// Sets one consolidated code on every transaction row of the voucher within the current
		// company, tenant and financial year.
		StringBuilder queryString = new StringBuilder();
		queryString.append("update AccountsTransaction");
		queryString.append(" set consolidatedCode =:consolidatedCode");
		queryString.append(" where compCode =:compCode and tenantCode =:tenantCode");
		queryString.append(" and voucherOwnCode=:voucherOwnCode and finYearCode=:finYearCode ");

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		hqlQuery.setParameter("consolidatedCode", consolidatedCode);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not Update consolidatedCode in AccountsTransaction " + "\n" + new SQLException(ex.getCause()));
		}
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public FixedAssetsTransaction addFixedAssetsTransaction(FixedAssetsTransaction fixedAssetsTransaction) {
		// Returns the passed-in object after saving it, rather than a repository result.
		accountingDataRepository.save(fixedAssetsTransaction);
		return fixedAssetsTransaction;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public int removeFixedAssetsTransaction(FixedAssetsTransaction fixedAssetsTransaction) {
		// Deletes one entity. The overload below deletes many by own code. Always returns 0.
		accountingDataRepository.delete(fixedAssetsTransaction);
		return 0;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void removeFixedAssetsTransaction(List<Integer> ownCodeString) {
		// A bulk delete matched on own code only, with no company, tenant or financial year
		// condition.
		String removeFixedAssetsTransactions = "DELETE FROM FixedAssetsTransaction where ownCode in (:owncodelist)";
		Query hqlQuery = accountingDataRepository.createQuery(removeFixedAssetsTransactions);
		hqlQuery.setParameterList("owncodelist", ownCodeString);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not remove FixedAssetsTransaction :-" + "\n" + new SQLException(ex.getCause()));
		}
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public FixedAssetsTransaction updateFixedAssetsTransaction(FixedAssetsTransaction fixedAssetsTransaction) {
		// Returns the object passed in, not any value that merge produced.
		accountingDataRepository.merge(fixedAssetsTransaction);
		return fixedAssetsTransaction;
	}

	@Override
	public FixedAssetsTransaction getFixedAssetsTransactionByLineItemNo(long documentOwnCode, int lineItemBlockNo, int lineItemNo, FixedAssetsTransactionType tranType) {
		FixedAssetsTransaction fixedAssetTransaction = null;
		Criteria criteria = accountingDataRepository.createCriteria(FixedAssetsTransaction.class);
		// The match covers document own code, company, tenant, line block, line number and
		// transaction type.
		criteria.add(Restrictions.eq("documentOwnCode", documentOwnCode)).add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("lineItemBlockNo", lineItemBlockNo)).add(Restrictions.eq("lineItemNo", lineItemNo)).add(Restrictions.eq("transactionType", tranType));
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches, so the filters above must single out at most one row.
		fixedAssetTransaction = (FixedAssetsTransaction) criteria.uniqueResult();
		return fixedAssetTransaction;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void cancelAndRestoreFixedAssetTransaction(List<Integer> ownCodeString, boolean operationFlag) {
		// Sets cancelFlag to operationFlag on the given own codes, with no tenant or company
		// condition.
		String updateFixedAssetsTransaction = "UPDATE FixedAssetsTransaction SET cancelFlag = :opflag where ownCode in (:owncodelist)";
		Query hqlQuery = accountingDataRepository.createQuery(updateFixedAssetsTransaction);
		hqlQuery.setParameter("opflag", operationFlag);
		hqlQuery.setParameterList("owncodelist", ownCodeString);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not update FixedAssetsTransaction :-" + "\n" + new SQLException(ex.getCause()));
		}
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public FixedAssetsDepreciation addFixedAssetsDepreciation(FixedAssetsDepreciation fixedAssetsDepreciation) {
		// Returns the passed-in object after saving it.
		accountingDataRepository.save(fixedAssetsDepreciation);
		return fixedAssetsDepreciation;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public int removeFixedAssetsDepreciation(FixedAssetsDepreciation fixedAssetsDepreciation) {
		// Deletes one depreciation entity. Always returns 0.
		accountingDataRepository.delete(fixedAssetsDepreciation);
		return 0;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void removeFixedAssetsDepreciation(List<Integer> ownCodeString) {
		// A bulk delete of depreciation rows matched on own code only.
		String removeFixedAssetsDepreciations = "DELETE FROM FixedAssetsDepreciation where ownCode in (:owncodelist)";
		Query hqlQuery = accountingDataRepository.createQuery(removeFixedAssetsDepreciations);
		hqlQuery.setParameterList("owncodelist", ownCodeString);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not remove FixedAssetsDepreciation :-" + "\n" + new SQLException(ex.getCause()));
		}
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public FixedAssetsDepreciation updateFixedAssetsDepreciation(FixedAssetsDepreciation fixedAssetsDepreciation) {
		// Returns the object passed in, not any value that merge produced.
		accountingDataRepository.merge(fixedAssetsDepreciation);
		return fixedAssetsDepreciation;
	}

	@Override
	public FixedAssetsDepreciation getFixedAssetsDepreciationByLineItemNo(long documentOwnCode, int lineItemBlockNo, int lineItemNo) {
		FixedAssetsDepreciation fixedAssetDepreciation = null;
		Criteria criteria = accountingDataRepository.createCriteria(FixedAssetsDepreciation.class);
		// Unlike the fixed asset transaction lookup, there is no transaction type condition here.
		// uniqueResult still returns null for no row and throws for several.
		criteria.add(Restrictions.eq("documentOwnCode", documentOwnCode)).add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode())).add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode())).add(Restrictions.eq("lineItemBlockNo", lineItemBlockNo)).add(Restrictions.eq("lineItemNo", lineItemNo));
		fixedAssetDepreciation = (FixedAssetsDepreciation) criteria.uniqueResult();
		return fixedAssetDepreciation;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void cancelAndRestoreFixedAssetsDepreciation(List<Integer> ownCodeString, boolean operationFlag) {
		// Sets cancelFlag to operationFlag on the given depreciation own codes. A failure is
		// rethrown as AcmeException and rolls back the update.
		String updateFixedAssetsDepreciation = "UPDATE FixedAssetsDepreciation SET cancelFlag = :opflag where ownCode in (:owncodelist)";
		Query hqlQuery = accountingDataRepository.createQuery(updateFixedAssetsDepreciation);
		hqlQuery.setParameter("opflag", operationFlag);
		hqlQuery.setParameterList("owncodelist", ownCodeString);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not update FixedAssetsDepreciation :-" + "\n" + new SQLException(ex.getCause()));
		}
	}

}
