/*
 * Builds and maintains bill-to-bill references: open amounts per account stored as
 * AccountsReferences rows, settled by AccountsReferenceAdjustment rows that tie a settling
 * transaction to a reference. buildReferences turns a batch of transaction entities into
 * references and adjustments. generateBillToBillForAccount rebuilds one account's references from
 * its stored transactions, and autoGenerateBillToBillReferences runs that rebuild over a selection
 * of accounts. The remaining methods apply manual adjustments and list pending, settled or
 * followed-up references through HQL, each query scoped to the tenant and company from
 * accountingDataRepository.getTenantIdentity(). getCrDrFlag maps a negative amount to C and any
 * other amount to D.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountRepository;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.accounts.ReferencesAdjustmentEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.model.documentConversion.ReferenceMainViewModel;
import com.acme.common.service.restauth.RestCustomTokenService;
import com.acme.common.service.restauth.RestTemplateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.map.HashedMap;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * Spring service; six collaborators come in through the constructor and four through field
 * injection.
 */
@Service
public class BillToBillReferenceGenerationServiceImpl extends BaseTransactionServiceForAccount
    implements BillToBillReferenceGenerationService {
  /**
   * Source of the tenant identity and of every HQL and SQL query here; each query takes its tenant
   * and company codes, and most take the firm financial year, from it.
   */
  private AccountingDataRepository accountingDataRepository;
  /**
   * Gives each account's credit period and saves the references built by buildReferences.
   */
  private AccountRepository accountRepository;
  /**
   * Looks up voucher type descriptions, called only for positive voucher master codes.
   */
  private VoucherTypeService voucherTypeService;
  /**
   * Parses request dates and supplies today's date for pending-day counts and ledger balances.
   */
  private DateUtility dateUtility;
  private AccountMasterService accountMasterService;
  /**
   * Returns account balances for the payment follow-up list.
   */
  private AccountingApis accountingApis;
  
  @Autowired
  private RestCustomTokenService restCustomTokenService;
  
  @Autowired
  private RestTemplate padmRestTemplate;
  
  @Autowired
  private RestTemplateUtil restTemplateUtil;
  
  /**
   * Second VoucherTypeService; it is used only to enrich adjustment rows of the balance report.
   */
  @Autowired
  private VoucherTypeService voucherMaster;

  /**
   * @param accountingDataRepository DataRepository for Accounting
   * @param accountRepository {@link AccountRepository}
   * @param voucherTypeService {@link VoucherTypeService}
   * @param dateUtility {@link DateUtility}
   * @param accountingApis {@link AccountingApis}
   * @param accountMasterService {@link AccountMasterService}
   */

  @Autowired
  BillToBillReferenceGenerationServiceImpl(
      AccountingDataRepository accountingDataRepository,
      AccountRepository accountRepository,
      VoucherTypeService voucherTypeService,
      DateUtility dateUtility,
      AccountingApis accountingApis,
      AccountMasterService accountMasterService) {
    this.accountingDataRepository = accountingDataRepository;
    this.accountRepository = accountRepository;
    this.voucherTypeService = voucherTypeService;
    this.dateUtility = dateUtility;
    this.accountingApis = accountingApis;
    this.accountMasterService = accountMasterService;
  }

  /**
   * Runs inside the account transaction manager, joining a caller's transaction if one is open.
   * Entities are changed in place: createReference flags are copied from each account's entry
   * group, flagged amounts are reduced by same-side adjustments they already carry, and runs with
   * the same account, side and due date are clubbed into their last entry. For each account, the
   * clubbed entries on the side opposite its first clubbed entry become adjustment candidates;
   * every other clubbed entry with a non-zero amount becomes a new reference, and that account's
   * candidates are adjusted against it.
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      readOnly = false)
	public void buildReferences(List<AccountsTransactionEntity> accountsTransactionsEntity) {
    // Distinct account codes of the batch; for an empty batch the flag query is skipped, so no
    // empty IN list is bound.
    List<Integer> accountCodeList = getAccountCodeString(accountsTransactionsEntity);
    if(!accountCodeList.isEmpty()) {
      List<Object[]> createReferencesList= new ArrayList<>();
      createReferencesList = getIsCreateReferencesListForAccounts(accountCodeList);
    
      // Each row is {account code, manageBillToBillReferences of its entry group}, cast to int and
      // byte. The query also returns accounts whose group's main parent is 3 or 4 together with
      // their stored flag, which may be 0. Every entity of a returned account takes that flag;
      // entities of accounts not returned keep the flag they arrived with.
      for(Object[] obj:createReferencesList) {
        int accountCode = (int) obj[0];
        byte createReference = (byte)obj[1]; 
        for (AccountsTransactionEntity accTransaction : accountsTransactionsEntity) {
          if(accTransaction.getAccountCode()== accountCode)
            accTransaction.setCreateReference(createReference);
        }
      }
    }

    // Sorted ascending by account code so the later passes, which compare each entry with the one
    // before it, see each account's entries together; the stream sort is stable, so input order is
    // kept within an account.
    List<AccountsTransactionEntity> newAccTransEntity =
        accountsTransactionsEntity
        .stream()
        .sorted((a1, a2) -> a1.getAccountCode() - a2.getAccountCode())
        .collect(Collectors.toList());
    String crDr = null;
    List<AccountsTransactionEntity> referencesAdjustmentList = new ArrayList<>();

    // Only flagged entries are cut by the adjustments they already carry; the side is fixed from
    // the amount before the cut.
    for (AccountsTransactionEntity accountTransaction : newAccTransEntity) {
      if (accountTransaction.isCreateReference() == 1) {
        crDr = getCrDrFlag(accountTransaction.getAmount());
        checkAlreadyAdjustedReferences(accountTransaction, crDr);
      }
    }

    List<AccountsTransactionEntity> clubbedAccountTransactionList = new ArrayList<>();
    // Holds flagged entries only, one per run of equal account, side and due date, with the run
    // total in that entry's amount.
    clubbedAccountTransactionList = getClubbedReferencesList(newAccTransEntity);

    // Fills referencesAdjustmentList with the opposite-side entries of each account; these become
    // adjustments, not references.
    updateOppositeReferences(clubbedAccountTransactionList, referencesAdjustmentList);

    // Drops each candidate from the entries that will become references. The break ends the inner
    // loop right after remove, so the changed list is not iterated again, which would throw
    // ConcurrentModificationException; it also means only the first entry with that transaction
    // own code is removed.
    for (AccountsTransactionEntity refAdj : referencesAdjustmentList) {
      for (AccountsTransactionEntity accountsTransactionEntity : clubbedAccountTransactionList) {
        if (refAdj.getTransactionOwnCode() == accountsTransactionEntity.getTransactionOwnCode()) {
          clubbedAccountTransactionList.remove(accountsTransactionEntity);
          break;
        }
      }
    }

    // Example: account 10 clubs to D 150 followed by C -60. The first entry is D, so C -60 is a
    // candidate; D 150 becomes a reference of 150 and an adjustment of 60 is saved against it.
    // Entries whose amount is 0 create nothing.
    for (AccountsTransactionEntity accountsTransactionEntity : clubbedAccountTransactionList) {
      if (Math.abs(accountsTransactionEntity.getAmount()) > 0)
        CreateNewReferences(accountsTransactionEntity, referencesAdjustmentList);
    }
  }

  /**
   * Expects entries grouped by account, as the sorted, clubbed list is. At the first entry and at
   * each change of account it scans the whole list and adds every entry of that account whose side
   * differs from the entry that opened the group; later entries of the same account trigger no
   * scan. Example: account 10 as [D 100, C -40, C -20] adds both C entries, while [C -40, D 100]
   * adds D 100. An account whose entries all share one side adds nothing.
   */
  private void updateOppositeReferences(
      List<AccountsTransactionEntity> newAccTransEntity,
      List<AccountsTransactionEntity> referencesAdjustmentList) {
    int previousAccCode = 0;
    String creditDebitFlag = null;
    String previousCreditDebitFlag = null;
    int count = 0;
    for (AccountsTransactionEntity accountsTransactionEntity : newAccTransEntity) {
      previousCreditDebitFlag = getCrDrFlag(accountsTransactionEntity.getAmount());
      // A zero start value makes the first entry count as the current account; count == 0 below
      // still forces its scan.
      if (previousAccCode == 0) previousAccCode = accountsTransactionEntity.getAccountCode();

      if (previousAccCode != accountsTransactionEntity.getAccountCode() || count == 0) {
        for (AccountsTransactionEntity accountsTrans : newAccTransEntity) {
          creditDebitFlag = getCrDrFlag(accountsTrans.getAmount());
          if (accountsTransactionEntity.getAccountCode() == accountsTrans.getAccountCode()
              && previousCreditDebitFlag.compareToIgnoreCase(creditDebitFlag) != 0)
            referencesAdjustmentList.add(accountsTrans);
        }
      }
      count++;
      previousAccCode = accountsTransactionEntity.getAccountCode();
    }
  }

  /**
   * Account codes in first-seen order without duplicates.
   */
  private List<Integer> getAccountCodeString(List<AccountsTransactionEntity> accountsTransactionsEntity){
    List<Integer> accountCodeString = new ArrayList<>();
    accountCodeString= accountsTransactionsEntity.stream().map(a -> a.getAccountCode()).distinct().collect(Collectors.toList());
    return accountCodeString;
  }

  /**
   * Returns {account code, manageBillToBillReferences} for the listed accounts of the current
   * tenant and company whose entry group has the flag set to 1 or whose group's main parent is 3
   * or 4. buildReferences calls it only with a non-empty list.
   */
  @Override
  public List<Object[]> getIsCreateReferencesListForAccounts(List<Integer> accountCodeList){
    String sql = null;
    Query hqlQuery = null;
    sql = "  select a.id.masterCode,b.manageBillToBillReferences from AccountsMaster a "+
        " join AccountsEntryGroup b on a.id.compCode = b.id.compCode And a.id.tenantCode = b.id.tenantCode "+
        "and a.entrygroupcode = b.id.masterCode WHERE a.id.compCode =:compcode and a.id.tenantCode =:tenantcode AND a.id.masterCode in (:accountCodelst) and  (b.manageBillToBillReferences = :isCreateReference Or b.mainParent in (3,4)) ";
    hqlQuery = accountingDataRepository.createQuery(sql);
    hqlQuery.setParameter("tenantcode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compcode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameterList("accountCodelst", accountCodeList);
    // Bound as a byte, the same type buildReferences casts the returned flag to.
    byte b =1;
    hqlQuery.setParameter("isCreateReference", b);
    List<Object[]> list = hqlQuery.list();
    return list;
  }



  /**
   * For each adjustment the transaction already carries, a negative adjustment amount counts as D
   * and any other as C, the reverse of getCrDrFlag's rule for transactions. When that side equals
   * crDr, the transaction's magnitude is reduced by the adjustment's magnitude and its sign
   * restored. Example: amount -500 with a C adjustment of 200 becomes -300; a second C adjustment
   * of 100 then gives -200, since each step works on the updated amount. crDr is not recomputed,
   * so an adjustment larger than the remaining amount flips the sign, for instance -(100 - 300) =
   * 200.
   */
  private void checkAlreadyAdjustedReferences(
      AccountsTransactionEntity accTransaction, String crDr) {
    String crDrFlag = null;
    for (ReferencesAdjustmentEntity refAdj : accTransaction.getReferencesAdjustmentEntities()) {
      if (refAdj.getAmount() < 0) crDrFlag = "D";
      else crDrFlag = "C";
      if (crDrFlag.compareToIgnoreCase(crDr) == 0) {
        if (crDr.compareToIgnoreCase("C") == 0)
          accTransaction.setAmount(
              -(Math.abs(accTransaction.getAmount()) - Math.abs(refAdj.getAmount())));
        else
          accTransaction.setAmount(
              Math.abs(accTransaction.getAmount()) - Math.abs(refAdj.getAmount()));
      }
    }
  }

  /**
   * Walks the sorted list and keeps only entries flagged with createReference 1. Consecutive
   * flagged entries with the same account, side and due date form a run: their magnitudes are
   * summed and the total, with the side's sign, is written into each later entry, so the run's
   * last entry carries it and is the one added to the result. Example: D 100 and D 50 of one
   * account with equal due dates give one result entry of 150. Amounts of the input entities are
   * changed in place.
   */
  private List<AccountsTransactionEntity> getClubbedReferencesList(
      List<AccountsTransactionEntity> newAccTransEntity) {
    List<AccountsTransactionEntity> clubbedAccTransEntity = new ArrayList<>();
    int prevAccountCode = 0;
    String prevCrDrFlag = null;
    String crDr = null;
    double totalAmount = 0;
    LocalDate prevDueDate = null;
    LocalDate recentDueDate = null;
    AccountsTransactionEntity newAccountTransaction = new AccountsTransactionEntity();
    int counter = 0;
    int checkReference = 0;
    for (AccountsTransactionEntity accountTransaction : newAccTransEntity) {
      ++counter;
      if (accountTransaction.isCreateReference() == 1) {
        ++checkReference;
        crDr = getCrDrFlag(accountTransaction.getAmount());

        // Due days come from the instrument details and are 0 when no detail names this account as
        // its credit account.
        recentDueDate =
            accountTransaction.getDocumentDate().plusDays(getDueDaysFromInstrumentDetails(accountTransaction));
        if (recentDueDate == null)
          recentDueDate =
              accountTransaction
                  .getDocumentDate()
                  .plusDays(getCreaditPeriodsAgainstAccount(accountTransaction.getAccountCode()));

        // prevAccountCode starts at 0, so for the first flagged entry the account test fails
        // before prevCrDrFlag, still null, is read.
        if (accountTransaction.getAccountCode() == prevAccountCode
            && prevCrDrFlag.compareToIgnoreCase(crDr) == 0
            && recentDueDate.compareTo(prevDueDate) == 0) {
          totalAmount = totalAmount + Math.abs(accountTransaction.getAmount());
          if (crDr == "C") accountTransaction.setAmount(-totalAmount);
          else accountTransaction.setAmount(totalAmount);
        } else {
          // A new run has started; when an earlier flagged entry exists (checkReference above 1),
          // the previous run's last entry, held in newAccountTransaction, is emitted first.
          if (checkReference > 1) {
            totalAmount = 0;
            clubbedAccTransEntity.add(newAccountTransaction);
          }
          // The new run's total starts from this entry's magnitude.
          totalAmount = Math.abs(accountTransaction.getAmount());
        }
        prevAccountCode = accountTransaction.getAccountCode();
        prevCrDrFlag = crDr;
        prevDueDate = accountTransaction.getDocumentDate().plusDays(getCreaditPeriodsAgainstAccount(accountTransaction.getAccountCode()));
        newAccountTransaction = accountTransaction;
      }
      // At the last input element the pending run is emitted if any flagged entry was seen, even
      // when that last element is not flagged itself. An input with no flagged entry, or an empty
      // input, yields an empty list.
      if (newAccTransEntity.size() == counter && checkReference != 0)
        clubbedAccTransEntity.add(newAccountTransaction);
    }
    return clubbedAccTransEntity;
  }

  /**
   * Negative amounts give C; zero and positive amounts give D.
   */
  private String getCrDrFlag(double amount) {
    String crDr = null;
    if (amount < 0) crDr = "C";
    else crDr = "D";
    return crDr;
  }

  /**
   * Makes one repository call per invocation; getClubbedReferencesList calls it for each flagged
   * entry.
   */
  private int getCreaditPeriodsAgainstAccount(int accountCode) {
    int creditPeriod = accountRepository.getCreditPeriodAgainstAccount(accountCode);
    return creditPeriod;
  }

  /**
   * Uses the first instrument detail whose credit account is the transaction's account; returns 0
   * when none matches or the list is empty, so the due date falls back to the document date.
   */
  private int getDueDaysFromInstrumentDetails(AccountsTransactionEntity accountTransaction) {
    int dueDays = 0;
    for (InstrumentDetailsEntity instDetails : accountTransaction.getInstrumentDetailsEntities()) {
      if (accountTransaction.getAccountCode() == instDetails.getCreditAccountCode()) {
        dueDays = instDetails.getDueDays();
        break;
      }
    }
    return dueDays;
  }

  /**
   * Builds and saves one reference for a clubbed entry: amount and balance both start at the
   * entry's magnitude, the side comes from its sign, and last-year code and original amount are
   * set to 0. After accountRepository.addAccountReferences, the reference's own code is read and
   * used to attach adjustments from the candidate list. Example: an entry of -250 saves a C
   * reference with amount and balance 250.
   */
  private void CreateNewReferences(
      AccountsTransactionEntity accTransaction,
      List<AccountsTransactionEntity> referencesAdjustmentList) {
    AccountsReferences accountReferences = new AccountsReferences();
    accountReferences.setAccountCode(accTransaction.getAccountCode());
    accountReferences.setAmount(BigDecimal.valueOf(Math.abs(accTransaction.getAmount())));
    accountReferences.setBalanceAmount(BigDecimal.valueOf(Math.abs(accTransaction.getAmount())));
    accountReferences.setCancelFlag(accTransaction.getCancelflag());
    accountReferences.setCompCode(accTransaction.getCompCode());
    accountReferences.setVoucherOwnCode(accTransaction.getVoucherOwncode());
    accountReferences.setDocumentDate(accTransaction.getDocumentDate());
    accountReferences.setDocumentOwnCode(accTransaction.getDocumentOwnCode());
    accountReferences.setTenantCode(accTransaction.getTenantCode());
    accountReferences.setCrDr(getCrDrFlag(accTransaction.getAmount()));
    // The description is looked up only for a positive voucher master code; otherwise it stays
    // unset.
    if (accTransaction.getVoucherMasterCode() > 0)
      accountReferences.setDescription(
          voucherTypeService.getVoucherTypeDescription(accTransaction.getVoucherMasterCode()));
    // The due date is the document date plus the instrument due days; with no matching detail that
    // is the document date itself.
    accountReferences.setDueDate(
        accTransaction.getDocumentDate()
            .plusDays(
                getDueDaysFromInstrumentDetails(accTransaction)));
    if (accountReferences.getDueDate() == null)
      accountReferences.setDueDate(
          accTransaction
              .getDocumentDate()
              .plusDays(getCreaditPeriodsAgainstAccount(accTransaction.getAccountCode())));
    accountReferences.setVoucherNo(accTransaction.getDocumentNo());
    accountReferences.setVoucherSeries(accTransaction.getVoucherSeries());
    accountReferences.setLastYearReferenceCode(0L);
    accountReferences.setOriginalAmount(BigDecimal.valueOf(0));

    List<InstrumentDetailsEntity> instrument = accTransaction.getInstrumentDetailsEntities();
    // There is no break, so when several instruments have payment type 2 and a positive credit
    // account, the last one sets the reference person.
    for (InstrumentDetailsEntity instrumentDetailsEntity : instrument) {
      if (instrumentDetailsEntity.getPaymentType() ==((byte) 2)
          && instrumentDetailsEntity.getCreditAccountCode() > 0)
        accountReferences.setReferencePersonCode(instrumentDetailsEntity.getReferencePersonCode());
    }
    accountRepository.addAccountReferences(accountReferences);
    // Without candidates no adjustment work is done.
    if (referencesAdjustmentList.size() > 0)
      AssignReferenceAdjustmentEntries(
          accTransaction, referencesAdjustmentList, accountReferences.getOwnCode());
  }

  /**
   * Adjusts each candidate of the same account and opposite side against the new reference. Each
   * saved adjustment carries the reference transaction's date, transaction and document codes and
   * the current firm financial year, with the candidate's magnitude as amount. Setting the
   * candidate's transactionOwnCode to 0 afterwards makes it fail the positive-code test for later
   * references, so a candidate is adjusted at most once per batch. Example: a new D reference with
   * candidates C -40 and C -20 saves adjustments of 40 and 20; a second D reference of that
   * account gets none.
   */
  private void AssignReferenceAdjustmentEntries(
      AccountsTransactionEntity accTransaction, List<AccountsTransactionEntity> referenceAdjList,
      long referenceOwnCode) {
    String crDrFlag = getCrDrFlag(accTransaction.getAmount());
    String referenceCrDrFlag = null;
    for (AccountsTransactionEntity referenceAdj : referenceAdjList) {
      referenceCrDrFlag = getCrDrFlag(referenceAdj.getAmount());
      if (accTransaction.getAccountCode() == referenceAdj.getAccountCode()
          && crDrFlag.compareToIgnoreCase(referenceCrDrFlag) != 0
          && referenceAdj.getTransactionOwnCode()>0) {
        AccountsReferenceAdjustment accountsReferenceAdjustment = new AccountsReferenceAdjustment();
        accountsReferenceAdjustment.setCompcode(accTransaction.getCompCode());
        accountsReferenceAdjustment.setTenantCode(accTransaction.getTenantCode());
        accountsReferenceAdjustment.setFinYearCode(
            accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        accountsReferenceAdjustment.setDocumentDate(accTransaction.getDocumentDate());
        accountsReferenceAdjustment.setTransactionOwnCode(accTransaction.getTransactionOwnCode());
        accountsReferenceAdjustment.setDocumentOwnCode(accTransaction.getDocumentOwnCode());
        accountsReferenceAdjustment.setReferenceOwnCode(referenceOwnCode);
        accountsReferenceAdjustment.setAmount(BigDecimal.valueOf(Math.abs(referenceAdj.getAmount())));
        accountsReferenceAdjustment.setCancelflag(false);
        accountsReferenceAdjustment =
            accountingDataRepository.save(accountsReferenceAdjustment);
        referenceAdj.setTransactionOwnCode(0);
      }
    }
  }

  /**
   * Lists references of one account and side that are not cancelled and still have a non-zero
   * balance, for the current tenant and company. ALIAS_TO_ENTITY_MAP returns one map per row keyed
   * by the aliases; docNo joins voucher series and number with a hyphen.
   */
  @Override
  public List<Map<String, Object>> getPendingBillToBillReferences(
      int accountCode, String crDrFlag) {
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    String hqlQueryBuilder = " select refer.documentDate as documentDate , " +
        "  refer.dueDate as dueDate , "+
        " refer.voucherSeries|| '-'|| refer.voucherNo as docNo ,"+
        "  refer.description as voucherName  ,"+
        " refer.amount as billAmount , "+
        " refer.balanceAmount as balance ,"+
        " refer.ownCode as ownCode "+
        " , refer.documentOwnCode as documentOwnCode , "+
        " refer.transactionOwnCode as transactionOwnCode "+
        " from AccountsReferences refer "+
        " where refer.tenantCode =:tenantCode "+
        " and refer.compCode =:compCode "+
        " and refer.accountCode =:accountCode "+
        " and refer.crDr =:crDrFlag "+
        " and refer.cancelFlag <> 1 "+
        " and refer.balanceAmount<> 0 "
        ;

    Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder);
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("accountCode", accountCode);
    hqlQuery.setParameter("crDrFlag", crDrFlag);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    return hqlQuery.list();
  }

  /**
   * Lists references settled to a zero balance that have at least one adjustment made by the given
   * document in the current firm financial year. Row keys match getPendingBillToBillReferences.
   */
  @Override
  public List<Map<String, Object>> getAlreadyAdjustedReferences(long documentOwnCode) {
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    String hqlQueryBuilder =
        " select refer.documentDate as documentDate , "
            + " refer.dueDate as dueDate , "
            + " refer.voucherSeries|| '-'|| refer.voucherNo as docNo , "
            + " refer.description as voucherName , "
            + " refer.amount as billAmount , "
            + "  refer.balanceAmount as balance , "
            + " refer.ownCode as ownCode  "
            + " , refer.documentOwnCode as documentOwnCode, "
            + " refer.transactionOwnCode as transactionOwnCode "
            + " from AccountsReferences refer "
            + " where refer.tenantCode = :tenantCode "
            + " and refer.compCode = :compCode "
            + " and refer.cancelFlag <> 1 "
            + " and refer.balanceAmount= 0 "
            + " and refer.ownCode in (select referenceOwnCode from  "
            + " AccountsReferenceAdjustment WHERE compCode =:compCode "
            + " and tenantCode =:tenantCode and documentOwnCode =:documentOwnCode "
            + " and finYearCode=:finYearCode) ";
    Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder);
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("documentOwnCode", documentOwnCode);
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    return hqlQuery.list();
  }

  /**
   * Lists the non-cancelled adjustments against one reference in the current firm financial year,
   * each joined to the transaction that made it; date, document number and voucher master code
   * come from that transaction, adjAmount from the adjustment.
   */
  @Override
  public List<Map<String, Object>> getAdjustmentAgainstReference(long referenceOwnCode) {
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    String hqlQueryBuilder = " select act.documentDate as documentDate , " +
        " refer.amount as adjAmount , act.voucherSeries|| '-'|| act.voucherNo as docNo ,  "+
        "  act.voucherMasterCode as voucherMasterCode "+
        " , act.ownCode as transactionOwnCode, act.documentOwnCode as documentOwnCode,"
            + "refer.ownCode as adjOwnCode, refer.referenceOwnCode as referenceOwnCode "+
        " from AccountsReferenceAdjustment refer "+
        " join  AccountsTransaction act on refer.compcode = act.compCode and"
            + " refer.tenantCode = act.tenantCode and refer.finYearCode=act.finYearCode  "+
        "and act.ownCode = refer.transactionOwnCode "+
        " where refer.tenantCode = :tenantCode "+
        " and refer.compcode = :compCode and refer.finYearCode=:finYearCode "+
        " and refer.cancelflag <> 1 "+
        " and refer.referenceOwnCode  =:referenceOwnCode ";

    Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder);
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("referenceOwnCode", referenceOwnCode);
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    return hqlQuery.list();
  }

  /**
   * Finds the own code of the transaction that posts the given account inside the given document
   * in the current firm financial year. uniqueResult expects at most one row; Hibernate throws
   * when several match.
   */
  public long getTransactionOnCodeOfSelectedReference(long documentOwnCode, int accountCode) {
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    String queryString =
        " select ownCode as transactionOwnCode from  "
            + " AccountsTransaction  where compCode=:compCode AND tenantCode=:tenantCode and finYearCode=:finYearCode "
            + " and accountCode =:accountCode and documentOwnCode =:documentOwnCode ";

    Query hqlQuery = accountingDataRepository.createQuery(queryString);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("accountCode", accountCode);
    hqlQuery.setParameter("documentOwnCode", documentOwnCode);
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    return (long) hqlQuery.uniqueResult();
  }

  /**
   * With refAddedOrRemoved 1, the reference whose own code is ownCode is matched and amount is
   * subtracted from its amount and balance. With 0, the amount is negated first and every
   * reference of the document ownCode for the account is matched, so the subtraction adds.
   * Example: amount 50 with mode 0 raises amount and balance of each matched reference by 50; with
   * mode 1 it lowers the one reference by 50. Joins the caller's transaction and rolls back on any
   * exception.
   */
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public void updateRefrenceAfterAdjustment(
      int accountCode, long ownCode, BigDecimal amount, int refAddedOrRemoved) {
    String tempStr = "";
    if (refAddedOrRemoved == 0) {
      amount = amount.negate();
      tempStr = " and documentOwnCode = :ownCode";
    } else tempStr = " and ownCode = :ownCode";

    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder queryString = null;
    // Amount and balanceAmount change by the same value, so the settled part, amount minus
    // balance, is unchanged. Example: amount 1000 and balance 400 less 50 give 950 and 350, still
    // 600 apart.
    queryString =
        new StringBuilder(200)
            .append(
                " UPDATE AccountsReferences SET "
                    + " balanceAmount = (balanceAmount - :amount),"
                    + "amount = (amount - :amount) where compCode=:compCode AND tenantCode=:tenantCode ")
            .append(tempStr)
            .append(" and accountCode =:accountCode");

    Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("accountCode", accountCode);
    hqlQuery.setParameter("ownCode", ownCode);
    hqlQuery.setParameter("amount", amount);
    hqlQuery.executeUpdate();
  }

  /**
   * Saves one adjustment for each entry that carries amountTaken against the reference given by
   * referenceOwnCode. Each entry's own reference, named by its ownCode, is reduced by that amount,
   * and so is the reference of its documentOwnCode, the document that takes the amount.
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public void addAdjustmentAgainstReference(RequestData requestData) {
    // Expects params with adjustments (a list of maps), accountCode as an Integer, since the int
    // cast fails for other numeric types, and referenceOwnCode in any form whose string parses as
    // a long.
    Map<String, Object> extraRequestParams = requestData.getParams();
    List<Map<String, Object>> AvailableAdjustmentAginstReference =
        (List<Map<String, Object>>) extraRequestParams.get("adjustments");
    int accountCode = (int) extraRequestParams.get("accountCode");
    String refOwnCodeStr = extraRequestParams.get("referenceOwnCode").toString();
    long refrenceOwnCode = new Long(refOwnCodeStr);
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

    for (Map<String, Object> map : AvailableAdjustmentAginstReference) {
      AccountsReferenceAdjustment accountsReferenceAdjustment = new AccountsReferenceAdjustment();
      // Entries without amountTaken are skipped; the others must also carry documentOwnCode and
      // ownCode.
      if (map.containsKey("amountTaken")) {
        String amountStr = map.get("amountTaken").toString();
        BigDecimal amount = new BigDecimal(amountStr);
        String documentOwnCodeStr = map.get("documentOwnCode").toString();
        long documentOwnCode = new Long(documentOwnCodeStr);
        String ownCodeStr = map.get("ownCode").toString();
        long ownCode = new Long(ownCodeStr);
        accountsReferenceAdjustment.setCompcode(tenantIdentity.getCompCode());
        accountsReferenceAdjustment.setTenantCode(tenantIdentity.getTenantCode());
        // The transaction own code must be set first, because the next step loads that transaction
        // by id to copy its document date.
        accountsReferenceAdjustment.setTransactionOwnCode(
            getTransactionOnCodeOfSelectedReference(documentOwnCode, accountCode));
        accountsReferenceAdjustment.setFinYearCode(tenantIdentity.getFirmFinYearId());
        accountsReferenceAdjustment.setDocumentDate(accountingDataRepository.getById(AccountsTransaction.class,
            accountsReferenceAdjustment.getTransactionOwnCode()).getDocumentDate());
        accountsReferenceAdjustment.setDocumentOwnCode(documentOwnCode);
        accountsReferenceAdjustment.setReferenceOwnCode(refrenceOwnCode);
        accountsReferenceAdjustment.setAmount(amount);
        accountsReferenceAdjustment.setCancelflag(false);
        accountsReferenceAdjustment =
            accountingDataRepository.save(accountsReferenceAdjustment);
        // Example: amountTaken 200 saves an adjustment of 200; the reference named by ownCode and
        // each reference of documentOwnCode for the account then drop by 200 in both amount and
        // balance.
        updateRefrenceAfterAdjustment(accountCode, ownCode, amount, 1);
        // 0 matches by document own code and adds, so the amount is given negated.
        updateRefrenceAfterAdjustment(accountCode, documentOwnCode, amount.negate(), 0);
      }
    }
  }

  /**
   * Deletes one adjustment by its own code, then adds its amount back to the references of the
   * given document and account, and to those of the document that made the adjustment.
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public void removeAdjustment(RequestData requestData) {
    // Params need adjOwnCode and docOwnCode parsable as long, accountCode as an Integer and
    // adjAmount parsable as a decimal. The amount added back is the request's adjAmount, not a
    // value read from the stored adjustment.
    Map<String, Object> extraRequestParams = requestData.getParams();
    String adjOwnCodeStr = extraRequestParams.get("adjOwnCode").toString();
    long adjOwnCode = new Long(adjOwnCodeStr);
    String docOwnCodeStr = extraRequestParams.get("docOwnCode").toString();
    long ownCode = new Long(docOwnCodeStr);
    int accountCode = (int) extraRequestParams.get("accountCode");
    String refAmountStr = extraRequestParams.get("adjAmount").toString();
    BigDecimal amount = new BigDecimal(refAmountStr);
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    // The adjustment's document own code is read before the bulk delete, since the row cannot be
    // loaded once deleted.
    long adjustingDocument =
        accountingDataRepository.getById(AccountsReferenceAdjustment.class, adjOwnCode).getDocumentOwnCode();
    // Deletes only within the current firm financial year; an adjustment of another year stays in
    // place while the reference updates below still run.
    String queryString =
        " DELETE AccountsReferenceAdjustment WHERE  compCode=:compCode "
            + "AND tenantCode=:tenantCode AND ownCode=:adjOwnCode "
            + "AND finYearCode=:finYearCode ";
    Query hqlQuery = accountingDataRepository.createQuery(queryString);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("adjOwnCode", adjOwnCode);
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.executeUpdate();
    // Mode 0 adds the amount to every reference of each document for the account. Example:
    // adjAmount 75 raises amount and balance of those references by 75.
    updateRefrenceAfterAdjustment(accountCode, ownCode, amount, 0);
    updateRefrenceAfterAdjustment(accountCode, adjustingDocument, amount, 0);
  }

  /**
   * Lists debit references with a positive balance for accounts in BS group code 17 that fall due
   * on or before the request's date, then attaches each account's ledger balance and keeps only
   * rows whose ledger balance is positive. Filters come from filterListServer, the flag and
   * locationCode params, and docOwnCodeList, which is applied only when not empty. Rows are
   * grouped by reference own code, ordered by due date, and get pDays computed from today.
   */
  @Override
  public List<Map<String,Object>> getPendingPaymentFollowUpList(RequestData requestData, List<Long> docOwnCodeList) {
    Map<String, Object> extraRequestParams = requestData.getParams();
    LocalDate receivedDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("date").toString());
    List<Map<String , Object>> map1 = (List<Map<String, Object>>) extraRequestParams.get("filterListServer");
    List<Integer> locationList = new ArrayList<>();
    int locationCode = 0;
    int flag = 0;
    Integer refPersonCode = 0;
    long ref = 0;
    String locationName = "";
    String refPersonName = "";
    // One filter is taken as refPerson or location by its filterName; two filters are read by
    // position, location first and reference person second, without checking names; any other
    // count clears both. ref holds the reference person code the query uses, so it stays 0 unless
    // a reference person filter was read.
    if(extraRequestParams.containsKey("filterListServer")) {
      if(map1.size()==1) {
        if(map1.get(0).get("filterName").toString().equals("refPerson")) {
          refPersonCode = Integer.valueOf(map1.get(0).get("filterFromValue").toString());
          ref = refPersonCode.longValue();
          refPersonName = map1.get(0).get("filterFromLookUpValue").toString();
          locationCode = 0;
          locationName = "";
        } else if(map1.get(0).get("filterName").toString().equals("location")) {
          locationCode = Integer.valueOf(map1.get(0).get("filterFromValue").toString());
          locationName = map1.get(0).get("filterFromLookUpValue").toString();
          refPersonCode = 0;
          refPersonName = "";
        }
      } else if(map1.size()==2) {
        locationCode = Integer.valueOf(map1.get(0).get("filterFromValue").toString());
        refPersonCode = Integer.valueOf(map1.get(1).get("filterFromValue").toString());
        ref = refPersonCode.longValue();
        locationName = map1.get(0).get("filterFromLookUpValue").toString();
        refPersonName = map1.get(1).get("filterFromLookUpValue").toString();
      } else {
        refPersonCode = 0;
        refPersonName = "";
        locationCode = 0;
        locationName = "";
      }
    }
    // flag 1 with a locationCode param replaces the location taken from the filters, and flag 1
    // also switches the location test to the list getChilds returns for that location.
    if(extraRequestParams.containsKey("flag")) {
      flag = Integer.valueOf(extraRequestParams.get("flag").toString());
      if(Integer.parseInt(extraRequestParams.get("flag").toString())==1) {
        if(extraRequestParams.containsKey("locationCode"))
          locationCode = Integer.valueOf(extraRequestParams.get("locationCode").toString());
      }
    }
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

    StringBuilder hqlQueryBuilder = new StringBuilder(1500);
    hqlQueryBuilder.append(" select refer.documentDate as billDate, "
        + "refer.dueDate as dueDate , ref.name as refName,  refer.voucherSeries|| '-'|| refer.voucherNo as docNo , "
        + " refer.description as voucherName , ABS(refer.amount) as billAmount ,"
        + "   ABS(refer.balanceAmount) as balance , "
        + "   coalesce(refer.documentOwnCode,0) as documentOwnCode, l.name as location,m.name as accName, "
        + "m.mobileNo AS phnNo ,ABS((refer.balanceAmount -refer.amount)) as received,refer.accountCode as accountCode "
        + "from AccountsReferences refer "
        + " LEFT JOIN AccountsTransaction t ON  refer.compCode  = t.compCode AND refer.tenantCode = t.tenantCode "
        + "AND refer.documentOwnCode = t.documentOwnCode AND  refer.accountCode = t.accountCode "
        + "AND t.finYearCode=:finYearCode  AND refer.voucherOwnCode=t.voucherOwnCode   LEFT JOIN "
        + "LocationMaster l ON t.compCode = l.id.compCode AND t.tenantCode = l.id.tenantCode AND t.locationCode = l.id.masterCode"
        + " JOIN  AccountsMaster m ON refer.compCode = m.id.compCode AND  refer.accountCode = m.id.masterCode "
        + "AND refer.tenantCode = m.id.tenantCode  AND m.bsgroupcode = 17  "
        + "LEFT  JOIN AccountReferencePersonMaster ref  "
        + "ON refer.referencePersonCode=ref.id.masterCode  AND refer.tenantCode=ref.id.tenantCode  AND refer.compCode=ref.id.compCode "
        + " where refer.tenantCode = :tenantCode and refer.compCode = :compCode "
        + " and refer.cancelFlag <> 1 and refer.balanceAmount> 0 and refer.dueDate <= :receivedDate ");
    // These text branches and the binding branches further down test the same conditions and must
    // stay in step: Hibernate fails when a named parameter in the query is left unbound or when a
    // bound name is missing from it.
    if(flag==1){
      if(locationCode>0)
        hqlQueryBuilder.append(" and t.locationCode IN(:subLocationList) ");
    } else {
      if(locationCode>0)
        hqlQueryBuilder.append(" and t.locationCode  = :locationCode");
    }
    if(ref>0)
      hqlQueryBuilder.append(" and refer.referencePersonCode  = :refPersonCode");
    if(!docOwnCodeList.isEmpty())
      hqlQueryBuilder.append(" and refer.documentOwnCode IN (:docOwnCodeList) ");
    // Only debit references are listed; grouping by reference own code gives one row per reference
    // even when the joins match several rows.
    hqlQueryBuilder.append(" and CrDr='D' group by refer.ownCode  ORDER BY refer.dueDate");
    Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameter("receivedDate", receivedDate);
    if(flag==1){
      if(locationCode>0) {
        locationList = accountingDataRepository.getChilds(LocationMaster.class,locationCode, 0);
        hqlQuery.setParameterList("subLocationList", locationList);
      }
    } else {
      if(locationCode>0)
        hqlQuery.setParameter("locationCode", locationCode);
    }
    if(ref>0)
      hqlQuery.setParameter("refPersonCode", ref);
    if(!docOwnCodeList.isEmpty())
      hqlQuery.setParameterList("docOwnCodeList", docOwnCodeList);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String,Object>> resultList = hqlQuery.list();
    List<Integer> accountCodeList = new ArrayList<>();
    List<Map<String,Object>> accCodeWithBalList = new ArrayList<>();
    // Account codes are collected one per row, duplicates included, and passed in one call for
    // balances as of today at the chosen location, which is 0 when none was chosen.
    for(Map<String,Object> map : resultList) {
      if(map.containsKey("accountCode")) {
        accountCodeList.add(((int)map.get("accountCode")));
      }
    }
    if(!accountCodeList.isEmpty()) {
      accCodeWithBalList = accountingApis.getMultipleAccountBalance(accountCodeList,dateUtility.getLocalDate(),locationCode);
    }
    // pDays is the negated day difference that dateUtility reports between today and the due date.
    for(Map<String,Object> map : resultList) {
      int dayDifference = (int) dateUtility.getDifference(dateUtility.getLocalDate(), (LocalDate) map.get("dueDate"),ChronoUnit.DAYS);
      map.put("pDays", dayDifference * -1);
      // The first balance row for the same account sets ledgerBalance, taken from
      // accountingBalance or zero when that key is absent; rows whose account has no balance row
      // get no ledgerBalance.
      for(Map<String,Object> map2 : accCodeWithBalList) {
        if(map.containsKey("accountCode") && map2.containsKey("accountCode") && (((int)map.get("accountCode"))==((int)map2.get("accountCode")))) {
          BigDecimal accountingBalance = BigDecimal.ZERO ;
          if(map2.containsKey("accountingBalance")){
            accountingBalance = new BigDecimal(map2.get("accountingBalance").toString());
          }
          if(accountingBalance!=null) {
            map.put("ledgerBalance", accountingBalance );
          }else {
            map.put("ledgerBalance", BigDecimal.ZERO);
          }

          break;
        }
      }
    }


    // Rows without ledgerBalance and rows with a zero or negative one are dropped. Example: an
    // account with ledger balance 0 loses all its rows even though each has a positive reference
    // balance.
    List<Map<String,Object>> finalList = new ArrayList<>();
    finalList = resultList.stream().filter(map3 -> map3.get("ledgerBalance")!=null && new BigDecimal(map3.get("ledgerBalance").toString()).compareTo(BigDecimal.ZERO)>0).collect(Collectors.toList());
    return finalList;
  }

  /**
   * Lists debit references of the given documents that are not cancelled, whatever their balance,
   * with location, reference person, account name and phone. A positive locationCode limits rows
   * to the locations getChilds returns for it; the location comes through left joins, so with the
   * filter on, rows without a location are excluded. pDays follows the same rule as in
   * getPendingPaymentFollowUpList.
   */
  @Override
  public List<Map<String, Object>> getPendingPaymentFollowUpForVisitToday(List<Long> entityCodeList, int locationCode) {
    String whereClause = "";
    if(locationCode>0) {
      whereClause = " AND l.id.masterCode IN(:subLocationList) ";
    }

    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder hqlQueryBuilder = new StringBuilder().append(" select l.name AS location, "
        + " ref.name as refName, refer.accountCode AS accountCode, "
        + " refer.dueDate AS dueDate, m.name AS accName, "
        + " refer.voucherSeries || '-' || refer.voucherNo AS docNo,"
        + "refer.documentDate AS billDate, "
        + " ABS(refer.amount) AS billAmount , ABS(refer.balanceAmount) AS balance, "
        + "refer.description AS voucherName, "
        + " m.mobileNo AS phnNo "
        + "FROM AccountsReferences refer"
        + " LEFT JOIN AccountsTransaction t "
        + " ON refer.compCode = t.compCode  "
        + " AND refer.tenantCode = t.tenantCode "
        + "AND refer.documentOwnCode = t.documentOwnCode  "
        + " AND refer.accountCode = t.accountCode "
        + " AND t.finYearCode =:finYearCode  "
        + " LEFT JOIN LocationMaster l "
        + "ON t.compCode = l.id.compCode "
        + " AND t.tenantCode = l.id.tenantCode "
        + " AND t.locationCode = l.id.masterCode "
        + " JOIN AccountsMaster m "
        + " ON refer.compCode = m.id.compCode "
        + " AND refer.accountCode = m.id.masterCode "
        + " AND refer.tenantCode = m.id.tenantCode "
        + " LEFT  JOIN AccountReferencePersonMaster ref "
        + " ON refer.referencePersonCode=ref.id.masterCode "
        + " AND refer.tenantCode=ref.id.tenantCode "
        + " AND refer.compCode=ref.id.compCode "
        + " WHERE refer.tenantCode = :tenantCode AND refer.compCode = :compCode "
        + " AND refer.cancelFlag <> 1 AND refer.documentOwnCode IN (:entityCodeList) "
        + " AND refer.crDr = 'D' ");
    hqlQueryBuilder.append(whereClause);
    hqlQueryBuilder.append(" ORDER BY refer.dueDate ");
    Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameterList("entityCodeList",entityCodeList);
    if(locationCode>0) {
      List<Integer> locationList = new ArrayList<>();
      locationList = accountingDataRepository.getChilds(LocationMaster.class,locationCode, 0);
      hqlQuery.setParameterList("subLocationList", locationList);
    }
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String,Object>> resultList = hqlQuery.list();
    for(Map<String,Object> map : resultList) {
      int dayDifference = (int) dateUtility.getDifference(dateUtility.getLocalDate(), (LocalDate) map.get("dueDate"),ChronoUnit.DAYS);
      map.put("pDays", dayDifference * -1);
    }
    return resultList;
  }

  /**
   * Lists receipts of the request's date: adjustments in the current firm financial year whose
   * adjusting transaction is dated on that day, against debit references that are not cancelled.
   * amtReceived is the adjustment's magnitude, and an optional positive locationCode param limits
   * rows to the locations getChilds returns for it.
   */
  @Override
  public List<Map<String, Object>> getPendingPaymentFollowUpForReceiptInfo(
      RequestData requestData) {
    Map<String, Object> extraRequestParams = requestData.getParams();
    int locationCode = 0;
    String whereClause = "";
    LocalDate receivedDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("date").toString());
    if(extraRequestParams.containsKey("locationCode")) {
      locationCode = Integer.valueOf(extraRequestParams.get("locationCode").toString());
      if(locationCode>0) {
        whereClause = " AND l.id.masterCode IN(:subLocationList) ";
      }
    }

    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder hqlQueryBuilder = new StringBuilder().append(
        " select l.name AS location, ref.name as refName,  refer.dueDate AS dueDate, "
            + "refer.accountCode AS accountCode,  m.name AS custName , "
            + "refer.voucherSeries || '-' || refer.voucherNo AS docNo,  "
            + "refer.documentDate AS docDate, ABS( adj.amount) AS amtReceived,  refer.description AS receiptDesc,"
            + " refer.referencePersonCode AS refcode  "
            + "FROM AccountsReferenceAdjustment adj LEFT JOIN AccountsReferences refer   "
            + "ON refer.ownCode = adj.referenceOwnCode  "
            + "AND refer.tenantCode = adj.tenantCode   "
            + "AND refer.compCode = adj.compcode JOIN AccountsTransaction t   "
            + "ON refer.compCode = t.compCode AND refer.tenantCode = t.tenantCode   "
            + "AND refer.documentOwnCode = t.documentOwnCode AND refer.accountCode = t.accountCode   "
            + "AND adj.finYearCode=t.finYearCode JOIN AccountsTransaction t1  "
            + "  ON adj.compcode = t1.compCode AND adj.tenantCode = t1.tenantCode    "
            + "AND adj.transactionOwnCode = t1.ownCode AND adj.finYearCode = t1.finYearCode   "
            + "LEFT JOIN LocationMaster l ON t.compCode = l.id.compCode   "
            + "AND t.tenantCode = l.id.tenantCode AND t.locationCode = l.id.masterCode  "
            + "LEFT JOIN AccountsMaster m"
            + "  ON refer.compCode = m.id.compCode   "
            + "AND refer.accountCode = m.id.masterCode AND refer.tenantCode = m.id.tenantCode   "
            + "AND m.bsgroupcode = 17  "
            + "LEFT JOIN AccountReferencePersonMaster ref   ON refer.referencePersonCode = ref.id.masterCode "
            + "AND refer.tenantCode = ref.id.tenantCode   AND refer.compCode = ref.id.compCode "
            + "WHERE refer.tenantCode = :tenantCode"
            + "   AND refer.compCode = :compCode AND adj.finYearCode=:finYearCode "
            + " AND refer.cancelFlag <> 1  AND refer.crDr = 'D'  "
            + " AND t1.documentDate=:receivedDate ");
    hqlQueryBuilder.append(whereClause);
    hqlQueryBuilder.append(" ORDER BY refer.dueDate ");
    Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("receivedDate", receivedDate);
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    if(locationCode>0) {
      List<Integer> locationList = new ArrayList<>();
      locationList = accountingDataRepository.getChilds(LocationMaster.class,locationCode, 0);
      hqlQuery.setParameterList("subLocationList", locationList);
    }
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String,Object>> resultList = hqlQuery.list();
    for(Map<String,Object> map : resultList) {
      int dayDifference = (int) dateUtility.getDifference(dateUtility.getLocalDate(), (LocalDate) map.get("dueDate"),ChronoUnit.DAYS);
      map.put("pDays", dayDifference * -1);
    }
    return resultList;
  }

  /**
   * Counts the account's transactions in the current firm financial year dated on or before
   * receivedDate. Grouping by account gives one row keyed noOfAccTrans, or no row when there are
   * none, in which case the empty list is returned.
   */
  private List<Map<String, Object>> accWithNoOfTransactions(int accountCode, LocalDate receivedDate){
    List<Map<String, Object>> accountsWithTranCount = new ArrayList<>();
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder str = new StringBuilder(360);
    str.append("SELECT COUNT(*) AS noOfAccTrans FROM AccountsTransaction "
        + " a  JOIN AccountsMaster a1 ON a.compCode = a1.id.compCode AND a.tenantCode = a1.id.tenantCode "
        + " AND a1.id.masterCode= a.accountCode ")
    .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND"
        + "  finYearCode =:finYearCode and a.documentDate <=:receivedDate and accountCode =:accountCode "
        + " group by  a.accountCode ");

    Query hqlQuery = accountingDataRepository.createQuery(str.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("receivedDate", receivedDate);
    hqlQuery.setParameter("accountCode", accountCode);
    hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    if(!hqlQuery.list().isEmpty())
      accountsWithTranCount= hqlQuery.list();

    return accountsWithTranCount;

  }

  /**
   * Reads bsCode and todaysDate from the params and calls the stored procedure
   * acc_having_mismatch_ledgerAndBillToBill_bal with the group code as a bound parameter and the
   * firm financial year, company, tenant and date in the call text. Rows come back as maps;
   * autoGenerateBillToBillReferences reads accCode from each.
   */
  private List<Map<String, Object>> getMisMatchAccounts(RequestData requestData) {

    Map<String, Object> extraRequestParams = new HashMap<String, Object>();
    extraRequestParams = requestData.getParams();
    LocalDate todaysDate = null;
    String bsGrpCode = extraRequestParams.get("bsCode").toString();
    todaysDate =  dateUtility.getLocalDateFormattedString(extraRequestParams.get("todaysDate").toString());

    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

    Query exQuery = accountingDataRepository.createSQLQuery("CALL "
        + "acc_having_mismatch_ledgerAndBillToBill_bal("
        + ":bsGrpCode,"
        + tenantIdentity.getFirmFinYearId()+",'"
        + tenantIdentity.getCompCode() +"','"
        + tenantIdentity.getTenantCode() + "','"
        + todaysDate + "')");
    exQuery.setParameter("bsGrpCode", bsGrpCode);
    exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> resultList = exQuery.list();
    return resultList;

  }

  /**
   * Lists the account's references dated todaysDate, joined to the transaction that created each
   * so its voucher type code comes with the row, along with crDr and the reference amounts.
   */
  public List<Map<String,Object>> getNewlyGeneratedRef(int accountCode, LocalDate todaysDate){

    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

    String hqlDayWiseQueryBuilder =
        " SELECT acc.documentDate as documentDate , "
            + " acc.dueDate as dueDate , "
            + " acc.voucherSeries|| '-'|| acc.voucherNo as docNo , "
            + " acc.description as voucherName , "
            + " acc.amount as billAmount , "
            + "  acc.balanceAmount as balance , "
            + " acc.ownCode as ownCode  "
            + " , acc.documentOwnCode as documentOwnCode, "
            + " acc.transactionOwnCode as transactionOwnCode,a1.voucherTypeCode as voucherTypeCode,acc.crDr as crDr "
            + " from AccountsReferences acc JOIN AccountsTransaction a1 ON acc.compCode = a1.compCode "
            + "AND acc.tenantCode = a1.tenantCode "
            + " AND acc.documentOwnCode = a1.documentOwnCode AND a1.ownCode = acc.transactionOwnCode "
            + " where acc.tenantCode = :tenantCode "
            + " and acc.compCode  = :compCode "
            + " and acc.accountCode = :accountCode "
            + " and acc.documentDate=:todaysDate";

    Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder);
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("todaysDate", todaysDate);
    hqlQuery.setParameter("accountCode", accountCode);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String,Object>> accRef = hqlQuery.list();
    return accRef;

  }

  /**
   * Calls the stored procedure remove_account_reference_adj with tenant, company, account code and
   * date and returns its result rows as maps; generateBillToBillForAccount hands them back to its
   * caller.
   */
  private List<Map<String,Object>> removeRefAndAdj(int accountCode, LocalDate todaysDate){
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    Query exQuery = accountingDataRepository.createSQLQuery("CALL "
        + "remove_account_reference_adj("
        + tenantIdentity.getTenantCode() +","
        + tenantIdentity.getCompCode() +",'"
        + accountCode + "','"
        + todaysDate + "')");
    exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> deletedOwnCodeList = exQuery.list();
    return deletedOwnCodeList;
  }

  /**
   * Loads non-cancelled transactions of the current firm financial year, ordered by document date,
   * then document own code. Own codes filter only when accountCode is 0 and the list is not empty;
   * otherwise the account code filters, so an empty list with account 0 selects transactions of
   * account code 0. Example: (10, []) loads account 10, while (0, [5, 9]) loads transactions 5 and
   * 9.
   */
  @Override
  public List<AccountsTransactionEntity> getAccountTransaction(int accountCode, List<Integer> ownCodeString){

    String conditionalClause = "";
    if(!ownCodeString.isEmpty() && accountCode==0) {
      conditionalClause = " and acc.ownCode in(:owncodeList)";
    } else {
      conditionalClause = " and acc.accountCode = :accountCode";
    }
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder hqlDayWiseQueryBuilder =
        new StringBuilder(1040)
            .append(
                " SELECT acc.ownCode as transactionOwnCode, acc.compCode AS compCode,acc.tenantCode AS tenantCode,  "
                    + "acc.documentDate AS documentDate,acc.accountCode AS accountCode,CAST(Coalesce(acc.amount,0.00) "
                    + "as float) AS amount, acc.voucherNo AS voucherNo,acc.cancelflag AS isCancelflag, "
                    + "acc.voucherSeries AS voucherSeries,acc.voucherOwnCode AS voucherOwnCode,acc.documentOwnCode as documentOwnCode, "
                    + "acc.voucherMasterCode as voucherMasterCode, acc.voucherTypeCode as voucherTypeCode, "
                    + "Coalesce(ad.dueDays,0) as dueDays "
                    + " from AccountsTransaction acc left JOIN "
                    + "AccountsTransactionInstrumentDetail ad ON acc.compCode = ad.compCode AND acc.tenantCode = ad.tenantCode "
                    + " AND ad.transactionOwnCode = acc.ownCode "
                    + " where acc.tenantCode = :tenantCode "
                    + " and acc.compCode  = :compCode")
            .append(conditionalClause)
            .append(
                " and  acc.finYearCode =:fineYearCode and acc.cancelflag = 0 order by documentDate,documentOwnCode");

    // aliasToBean fills AccountsTransactionEntity through its setters, so each alias must name one
    // of its properties. The left join gives one row per instrument detail, so a transaction with
    // several details appears several times; with none, dueDays is 0, and a null amount becomes
    // 0.00.
    Query hqlQuery = accountingDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    if(!ownCodeString.isEmpty() && accountCode==0) {
      hqlQuery.setParameterList("owncodeList",ownCodeString);
    } else {
      hqlQuery.setParameter("accountCode", accountCode);
    }
    hqlQuery.setParameter("fineYearCode", tenantIdentity.getFirmFinYearId());
    hqlQuery.setResultTransformer(Transformers.aliasToBean(AccountsTransactionEntity.class));
    List<AccountsTransactionEntity> accountsTransactionsEntity = hqlQuery.list();
    return accountsTransactionsEntity;
  }

  /**
   * Rebuilds one account's references. It reads the main parent of the account's BS group, 0 when
   * the account is missing, has the stored procedure remove existing references and adjustments,
   * reloads the account's transactions and turns each into an in-memory reference. Qualifying
   * entries then consume opposite-side balances, and saveEntryToDatabase writes every entry with a
   * non-zero amount plus its adjustments. Returns the rows the removal procedure reported.
   */
  @Override
  public List<Map<String, Object>> generateBillToBillForAccount(int accountCode, LocalDate todaysDate) {

    accountingDataRepository.getTenantIdentity();
    AccountsMasterId accounetmasterId = new AccountsMasterId();
    accounetmasterId.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
    accounetmasterId.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
    accounetmasterId.setMasterCode(accountCode);
    AccountsMaster accountsMasterEntity = accountingDataRepository.getById(AccountsMaster.class, accounetmasterId);
    int mainBSGroupCode = 0;
    if(accountsMasterEntity != null) {
      AccountsBsGroup accountsBsGroup = new AccountsBsGroup();
      AccountsBsGroupId accountsBsGroupId = new AccountsBsGroupId();
      accountsBsGroupId.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
      accountsBsGroupId.setTenantCode( accountingDataRepository.getTenantIdentity().getTenantCode());
      accountsBsGroupId.setMasterCode(accountsMasterEntity.getBsgroupcode());
      accountsBsGroup = accountingDataRepository.getById(AccountsBsGroup.class, accountsBsGroupId);
      mainBSGroupCode = accountsBsGroup.getMainParent();
    }
    // Remove References and Adjustments for selected Account

    List<Map<String, Object>> removedDocsList = removeRefAndAdj(accountCode, todaysDate);
    // Save Database Changes
    accountingDataRepository.flush();
    
    // Fetch all Account Transaction of selected Account Code.
    List<AccountsTransactionEntity> accountsTransactionsEntity = getAccountTransaction(accountCode, new ArrayList<Integer>());
    List<ReferenceMainViewModel> refMainList = new ArrayList<>();
    
    // First Add All Records to Reference Main from Transaction in Order to find out adjustment 
    for (AccountsTransactionEntity accountsTransactionEntity : accountsTransactionsEntity) {
      refMainList.add(addReferenceMain(accountsTransactionEntity));
    }

    // Entries are visited in transaction order, by date and then document. tmpAmt is the entry's
    // magnitude still to be matched; a later entry sees amounts and balances already changed by
    // earlier ones, because the lists below hold the same objects as refMainList.
    for(ReferenceMainViewModel referenceMainViewModel :refMainList) {

      int voucherType = referenceMainViewModel.getVoucherType();
      double tmpAmt = referenceMainViewModel.getAmount();
      String crDr = referenceMainViewModel.getCrDr();
      List<Map<String , Object>> refAdj = new ArrayList<>();

      // Process only voucher types 2, 5, 23, type 34 with a negative document own code,
      // DR entries when the main group is 17 and CR entries with a balance when the main group is 16

      if (voucherType!=2 && voucherType!=5 && voucherType!=23 && 
          !(voucherType==34 && referenceMainViewModel.getDocumentOwnCode()<0) &&
          !(17 == mainBSGroupCode && crDr.equalsIgnoreCase("D")) 
          &&  !(16 == mainBSGroupCode && crDr.equalsIgnoreCase("C") && referenceMainViewModel.getBalanceAmount()!=0)
          ) continue;

      List<ReferenceMainViewModel> oppositRef = new ArrayList<>();
      List<ReferenceMainViewModel> tmpOppositRef = new ArrayList<>();
      List<ReferenceMainViewModel> tmpOppositRef1 = new ArrayList<>();
      String oppFlag = crDr.equalsIgnoreCase("D")? "C":"D";

      // Fetch Those Entries  WHICH Belongs to Same Document FIRST for Current Account but Opposite CRDR.
      tmpOppositRef = refMainList.stream().filter(
          map1 -> map1.getCrDr().equals(oppFlag) && map1.getAccountCode()>0 && map1.getBalanceAmount() !=0 &&
          map1.getDocumentOwnCode() ==referenceMainViewModel.getDocumentOwnCode()).collect(Collectors.toList());
      // Same-document matches come first, so they are consumed before other documents; within each
      // group, the order of refMainList holds. Entries with a zero balance, including those
      // already fully consumed, are left out.
      oppositRef.addAll(tmpOppositRef);

      // Fetch Those Entries which Does not Belong to Same Document FIRST for Current Account but Opposite CRDR.
      tmpOppositRef1 = refMainList.stream().filter(
          map1 -> map1.getCrDr().equals(oppFlag) && map1.getAccountCode()>0 &&  map1.getBalanceAmount() !=0 &&
          map1.getDocumentOwnCode() !=referenceMainViewModel.getDocumentOwnCode()).collect(Collectors.toList());
      oppositRef.addAll(tmpOppositRef1);

      // Greedy matching: each opposite entry takes min(its amount, tmpAmt) until tmpAmt reaches 0.
      // Example: D 100 against C 60 then C 70 adjusts 60 (C 60 drops to 0, tmpAmt 40) and then 40
      // (C 70 drops to 30, tmpAmt 0). The adjustment map is built before the entry's amount
      // changes, so addAdjustment sees the amount as it was.
      for(ReferenceMainViewModel referenceMainViewModel2 :oppositRef) {
        if(tmpAmt!=0) {
          refAdj.add(addAdjustment(referenceMainViewModel2,tmpAmt));
          double amtM = 0;
          if(tmpAmt>=referenceMainViewModel2.getAmount()) {
            amtM = referenceMainViewModel2.getAmount();
            referenceMainViewModel2.setAmount(0);
            referenceMainViewModel2.setBalanceAmount(0);
          } else {
            referenceMainViewModel2.setAmount(referenceMainViewModel2.getAmount()-tmpAmt);
            referenceMainViewModel2.setBalanceAmount(referenceMainViewModel2.getAmount()-tmpAmt);
            amtM = tmpAmt;
          }
          referenceMainViewModel2.setAdjsuted(true);
          tmpAmt=tmpAmt-Math.abs(amtM);
        }
      }

      // Match Adjusted Amount For Both the Reference Records Whose Adjustment Generated
      for(ReferenceMainViewModel oppRef : oppositRef) {
        for(ReferenceMainViewModel origRef : refMainList) {
          if(oppRef.getAccTraOwnCode() == origRef.getAccTraOwnCode() && oppRef.isAdjsuted()) {
            origRef.setAdjsuted(true);
            origRef.setAmount(oppRef.getAmount());
            origRef.setBalanceAmount(oppRef.getAmount());
            break;
          }
        }
      }
      // Whatever was not matched stays as the entry's balance, and its adjustments are kept for
      // saving. Example: in the case above, the D 100 entry ends with balance 0 and two
      // adjustments.
      referenceMainViewModel.setBalanceAmount(tmpAmt);
      referenceMainViewModel.setCrDr(crDr);
      referenceMainViewModel.setAdjustmentList(refAdj);
    }
    // Saving waits until every entry is processed, since later entries can still change earlier
    // ones.
    saveEntryToDatabase(refMainList);
    return removedDocsList;
  }

  /**
   * Describes one adjustment by the opposite entry, keyed by the names addAdjustment(Map, long)
   * reads: its document and transaction own codes, its document date, and the amount min(entry
   * amount, tmpAmt). Example: entry amount 70 with tmpAmt 40 gives 40; with tmpAmt 100 it gives
   * 70.
   */
  public Map<String , Object> addAdjustment(ReferenceMainViewModel referenceMainViewModel,double tmpAmt) {
    Map<String , Object> adj = new HashedMap();
    adj.put("ReferenceMainOwnCode", referenceMainViewModel.getOwnCode());
    adj.put("DocumentOwncode", referenceMainViewModel.getDocumentOwnCode());
    adj.put("compcode", referenceMainViewModel.getCrDr());
    adj.put("DocDate", referenceMainViewModel.getDocumentDate());
    adj.put("AcctraOwnCode", referenceMainViewModel.getAccTraOwnCode());
    if(tmpAmt >= referenceMainViewModel.getAmount())
      adj.put("amount", referenceMainViewModel.getAmount());
    else 
      adj.put("amount", tmpAmt);

    return adj;
  }

  /**
   * Saves one adjustment against the reference refOwnCode in the current firm financial year.
   * Codes are parsed from toString, so Integer or Long values both work; the amount is stored as
   * its absolute value.
   */
  public void addAdjustment(Map<String , Object> adj,long refOwnCode) {
    TenantIdentity tenantIdentity =  accountingDataRepository.getTenantIdentity();
    AccountsReferenceAdjustment accountsReferenceAdjustment = new AccountsReferenceAdjustment();
    accountsReferenceAdjustment.setCompcode(tenantIdentity.getCompCode());
    accountsReferenceAdjustment.setTenantCode(tenantIdentity.getTenantCode());
    accountsReferenceAdjustment.setFinYearCode(tenantIdentity.getFirmFinYearId());
    accountsReferenceAdjustment.setDocumentOwnCode(Long.parseLong(adj.get("DocumentOwncode").toString()));
    accountsReferenceAdjustment.setTransactionOwnCode(Long.parseLong(adj.get("AcctraOwnCode").toString()));
    accountsReferenceAdjustment.setReferenceOwnCode(refOwnCode);
    LocalDate  docDate = null;
    docDate = (LocalDate) adj.get("DocDate");
    accountsReferenceAdjustment.setDocumentDate(docDate);
    BigDecimal amt = new BigDecimal(adj.get("amount").toString());
    accountsReferenceAdjustment.setAmount(amt.abs());
    accountsReferenceAdjustment.setCancelflag(false);
    accountingDataRepository.save(accountsReferenceAdjustment);
  }

  /**
   * Writes one reference for each entry whose amount is not 0, then saves its adjustment maps
   * against the new reference's own code. An entry fully consumed as an opposite match has amount
   * 0 and gets no row, and any adjustments it holds are not saved either.
   */
  public void saveEntryToDatabase(List<ReferenceMainViewModel> refMainList) {
    TenantIdentity tenantIdentity =  accountingDataRepository.getTenantIdentity();
    for(ReferenceMainViewModel referenceMainViewModel : refMainList) {
      if(referenceMainViewModel.getAmount()!=0) {
        AccountsReferences aref = new AccountsReferences();
        aref.setAccountCode(referenceMainViewModel.getAccountCode());
        aref.setAmount(BigDecimal.valueOf(referenceMainViewModel.getAmount()));
        // The amount is already a magnitude; the balance is stored as a magnitude too, and crDr
        // carries the side.
        aref.setBalanceAmount(BigDecimal.valueOf(Math.abs(referenceMainViewModel.getBalanceAmount())));
        aref.setCancelFlag(false);
        aref.setDocumentOwnCode(referenceMainViewModel.getDocumentOwnCode());
        aref.setCrDr(referenceMainViewModel.getCrDr());
        aref.setCompCode(tenantIdentity.getCompCode());
        aref.setTenantCode(tenantIdentity.getTenantCode());
        aref.setDocumentDate(referenceMainViewModel.getDocumentDate());
        aref.setDueDate(referenceMainViewModel.getDocumentDate());
        aref.setTransactionOwnCode((long) referenceMainViewModel.getAccTraOwnCode());
        aref.setOriginalAmount(BigDecimal.ZERO);
        aref.setVoucherNo(referenceMainViewModel.getVoucherNo());
        aref.setVoucherSeries(referenceMainViewModel.getVoucherSeries());
        aref.setDescription(referenceMainViewModel.getDescription());
        // The saved due date is dueDate1, the document date plus the transaction's due days.
        aref.setDueDate(referenceMainViewModel.getDueDate1());
        aref.setVoucherOwnCode(referenceMainViewModel.getVoucherOwnCode());
        AccountsReferences savedObj = accountingDataRepository.save(aref);

        List<Map<String, Object>> adjustment = referenceMainViewModel.getAdjustmentList();
        for(Map<String , Object> map :adjustment) {
          addAdjustment(map, savedObj.getOwnCode());
        }
      }

    }
  }

  /**
   * Turns a transaction into an in-memory reference: amount is the magnitude, and crDr is D only
   * for a positive amount, so 0 gives C here while getCrDrFlag gives D; balanceAmount keeps the
   * signed amount. Example: -80 gives amount 80, side C and balance -80.
   */
  public ReferenceMainViewModel addReferenceMain(AccountsTransactionEntity accTrans) {
    TenantIdentity tenantIdentity =  accountingDataRepository.getTenantIdentity();
    ReferenceMainViewModel refMain = new ReferenceMainViewModel();
    refMain.setCompCode(tenantIdentity.getCompCode());
    refMain.setAccountCode(accTrans.getAccountCode());
    refMain.setAmount(Math.abs(accTrans.getAmount()));
    refMain.setCrDr(accTrans.getAmount()>0?"D":"C");
    refMain.setBalanceAmount(accTrans.getAmount());
    refMain.setDocumentOwnCode((int) accTrans.getDocumentOwnCode());
    refMain.setAccTraOwnCode((int) accTrans.getTransactionOwnCode());
    refMain.setVoucherType(accTrans.getVoucherTypeCode());
    refMain.setCancelFlag(0);
    refMain.setAccTraOwnCode((int)accTrans.getTransactionOwnCode());
    refMain.setDocumentDate(accTrans.getDocumentDate());
    refMain.setDocNo(accTrans.getVoucherSeries()+"-"+accTrans.getVoucherNo());
    refMain.setVoucherNo(accTrans.getVoucherNo());
    refMain.setVoucherSeries(accTrans.getVoucherSeries());
    if(accTrans.getVoucherMasterCode()>0){
      refMain.setDescription(voucherTypeService.getVoucherTypeDescription(accTrans.getVoucherMasterCode()));
    }
    refMain.setDueDate1(accTrans.getDocumentDate().plusDays(accTrans.getDueDays()));
    refMain.setVoucherOwnCode(accTrans.getVoucherOwncode());
    return refMain;
  }

  /**
   * Picks accounts either from the mismatch procedure (processFlag 2) or from the
   * manage-references filter, rebuilds each account with at most 3000 transactions up to
   * todaysDate, and lists the others as denied. It then reports documents of rebuilt accounts that
   * have no reference, and the adjustments of those accounts. Everything runs in one transaction;
   * with no rollbackFor set, Spring's default rolls back only on unchecked exceptions and errors.
   */
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      readOnly = false)
  public Map<String, Object> autoGenerateBillToBillReferences(RequestData requestData) {
    Map<String, Object> extraRequestParams = requestData.getParams();
    List<Map<String, Object>> listOfAccWhoseAdjDenied = new ArrayList<>();
    List<Map<String, Object>> accounts = new ArrayList<>();
    List<Map<String, Object>> processDone = new ArrayList<>();
    List<Map<String, Object>> removedDocList = new ArrayList<>();
    Map<String, Object> resultMap = new HashedMap();

    if(extraRequestParams.containsKey("processFlag") && Integer.valueOf(extraRequestParams.get("processFlag").toString())==2)
      accounts = getMisMatchAccounts(requestData);
    else {
      // All three keys bsCode, accountCode and entryGrpCode must be present; the first positive
      // one, in that order, picks the filter.
      accounts = getIsCreateReferencesAccounts(
          Integer.parseInt(extraRequestParams.get("bsCode").toString()),
          Integer.parseInt(extraRequestParams.get("accountCode").toString()),
          Integer.parseInt(extraRequestParams.get("entryGrpCode").toString()));
    }
    LocalDate todaysDate = null;
    todaysDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("todaysDate").toString());

    for (Map<String, Object> map : accounts) {

      // Each account row must carry accCode; getIsCreateReferencesAccounts aliases the code that
      // way, and mismatch rows must carry it too.
      int accCode = Integer.parseInt(map.get("accCode").toString());
      List<Map<String, Object>> accountsWithTranCount = accWithNoOfTransactions(accCode, todaysDate);
      long noOfTrans = 0;
      if(!accountsWithTranCount.isEmpty())
        noOfTrans = Integer.parseInt(accountsWithTranCount.get(0).get("noOfAccTrans").toString());
      // Example: an account with 3000 transactions is rebuilt and one with 3001 is denied; an
      // account with no transactions counts 0 and is rebuilt.
      if(noOfTrans>3000) {
        listOfAccWhoseAdjDenied.add(map);
        continue;
      } else {
        generateBillToBillForAccount(accCode, todaysDate);
        processDone.add(map);
      }
    }

    // Only rebuilt accounts feed the two follow-up queries, and both return an empty list when
    // none was rebuilt.
    List<Integer> accountList = new ArrayList<>(); 
    for(Map<String, Object> map : processDone) {
      accountList.add(Integer.parseInt(map.get("accCode").toString()));
    }
    removedDocList = getDocumentToRemove(accountList, todaysDate);
    List<Map<String, Object>> recentlygeneratedAdj = getAdjustmentOfAccount(accountList,todaysDate);
    resultMap.put("deniedAcc", listOfAccWhoseAdjDenied);
    resultMap.put("processDoneForAcc", processDone);
    resultMap.put("adjAccData", recentlygeneratedAdj);
    resultMap.put("removedDocList", removedDocList);
    resultMap.put("error", false);
    if(extraRequestParams.containsKey("processFlag") && Integer.valueOf(extraRequestParams.get("processFlag").toString())==2)
      resultMap.put("misMatchAccounts", accounts);
    return resultMap;
  }

  /**
   * Lists accounts, with accCode and accountName, whose entry group has the manage flag set to 1
   * or whose group's main parent is 3 or 4. Only one filter applies: BS group with the codes
   * getChilds returns for it, else a single account, else entry group with its getChilds codes.
   * When all three are 0, no filter is added and every such account of the tenant and company is
   * listed.
   */
  public List<Map<String, Object>> getIsCreateReferencesAccounts(
      int bsGropCode, int accCode, int entryGrCode) {
    List<Integer> groupList = new ArrayList<>();
    List<Integer> entryGrpList = new ArrayList<>();
    List<Integer> accCodeList = new ArrayList<>();
    String filterClause = "";
    if(bsGropCode>0) {
      filterClause  = " AND  a.bsgroupcode in(:groupList)";
      groupList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup",bsGropCode, 0);	
    } else if(accCode>0) {
      filterClause  = " AND  a.id.masterCode =:accountCode ";
    } else if(entryGrCode>0) {
      filterClause  = " AND  b.id.masterCode in(:entryGrpList) ";
      entryGrpList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup",entryGrCode, 0);	
    }

    StringBuilder sql = new StringBuilder(400);
    Query hqlQuery = null;
    sql.append("  select a.id.masterCode as accCode,b.manageBillToBillReferences,a.name "
        + "as accountName from AccountsMaster a "+
        " join AccountsEntryGroup b on a.id.compCode = b.id.compCode And a.id.tenantCode = b.id.tenantCode "+
        "and a.entrygroupcode = b.id.masterCode WHERE a.id.compCode =:compcode and a.id.tenantCode =:tenantcode AND  ("
        + "b.manageBillToBillReferences = :isCreateReference Or b.mainParent in (3,4)) ").append(filterClause);
    hqlQuery = accountingDataRepository.createQuery(sql.toString());
    hqlQuery.setParameter("tenantcode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compcode", accountingDataRepository.getTenantIdentity().getCompCode());
    // Binding mirrors the clause choice above, so each named parameter in the text, and only
    // those, is bound.
    if(bsGropCode>0) {
      hqlQuery.setParameterList("groupList",groupList);
    } else if(accCode>0) {
      hqlQuery.setParameter("accountCode", accCode);
    } else if(entryGrCode>0) {
      hqlQuery.setParameterList("entryGrpList",entryGrpList);
    }
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    byte b =1;
    hqlQuery.setParameter("isCreateReference", b);
    List<Map<String, Object>> list = hqlQuery.list();
    return list;
  }

  	/**
  	 * Finds documents of the given accounts in the current firm financial year, dated up to
  	 * todaysDate, whose transaction has no reference with the same transaction and document own
  	 * codes; the left join with ref.ownCode IS NULL keeps only unmatched transactions. A document
  	 * can appear once per unmatched transaction. No query runs for an empty account list.
  	 */
  	public List<Map<String, Object>> getDocumentToRemove(List<Integer> accountCodeList, LocalDate todaysDate) {
    StringBuilder sql = new StringBuilder(600);
    Query hqlQuery = null;
    if(accountCodeList.size()>0) {
      sql.append(" SELECT  a.documentOwnCode as docOwncode "+
          "  FROM   AccountsTransaction a "+
          "  Left JOIN AccountsReferences ref  "+
          " ON a.compCode = ref.compCode "+
          " AND a.tenantCode = ref.tenantCode "+
          " AND a.ownCode = ref.transactionOwnCode and a.documentOwnCode = ref.documentOwnCode "
          + "WHERE a.compCode = :compCode "+
          " AND a.tenantCode = :tenantCode   AND a.finYearCode =:fineYearCode  "
          + "and a.documentDate<=:todaysDate And a.accountCode in(:accList) and ref.ownCode IS NULL");
      hqlQuery = accountingDataRepository.createQuery(sql.toString());
      hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
      hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
      hqlQuery.setParameter("fineYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
      hqlQuery.setParameterList("accList",accountCodeList);
      hqlQuery.setParameter("todaysDate",todaysDate);
      hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
      List<Map<String, Object>> list = hqlQuery.list();
      return list;
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Lists adjustments made by non-cancelled transactions of the given accounts in the current firm
   * financial year, dated up to todaysDate, whose document template code is 19 or between 24 and
   * 28, with the adjusted reference's description, own code and document number. clubType is the
   * constant 3 in every row. No query runs for an empty account list.
   */
  @Override
  public List<Map<String, Object>> getAdjustmentOfAccount(List<Integer> accountCodeList,
      LocalDate todaysDate) {
    StringBuilder sql = new StringBuilder(600);
    Query hqlQuery = null;
    if(!accountCodeList.isEmpty()) {
      sql.append(" SELECT   a.documentOwnCode as docOwncode, a.finYearCode as finYearCode,"
          + "a.documentDate as docDate, a.lineItemBlock as blockNo,a.lineItemNo as lineItemNo,  "
          + " 3 as clubType, "
          + "ar.amount as adjAmt, ref.documentDate as docDate, ref.description as description, "
          + "ref.ownCode as refOwnCode,  CONCAT(ref.voucherSeries,'-',ref.voucherNo)"
          + " as refDocNo  "
          + "FROM   AccountsReferenceAdjustment ar  "
          + "JOIN AccountsTransaction a ON a.compCode = ar.compcode    "
          + "AND ar.transactionOwnCode = a.ownCode  AND ar.documentOwnCode = a.documentOwnCode  "
          + "AND (a.documentTemplateCode BETWEEN 24  AND 28  OR a.documentTemplateCode = 19 )   "
          + "JOIN AccountsReferences ref   "
          + "ON ar.compcode = ref.compCode  AND ar.tenantCode = ref.tenantCode   "
          + "AND ref.ownCode = ar.referenceOwnCode "
          + "WHERE a.compCode = :compCode "
          + " AND a.tenantCode = :tenantCode  AND a.finYearCode =:fineYearCode "
          + " AND a.cancelflag = 0 and a.documentDate<=:todaysDate And a.accountCode in(:accList)");
      hqlQuery = accountingDataRepository.createQuery(sql.toString());
      hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
      hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
      hqlQuery.setParameter("fineYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
      hqlQuery.setParameterList("accList",accountCodeList);
      hqlQuery.setParameter("todaysDate",todaysDate);
      hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
      List<Map<String, Object>> list = hqlQuery.list();
      return list;
    } else {
      return new ArrayList<>();
    }
  }
  
  /**
   * Calls remove_account_reference_adj, the procedure removeRefAndAdj uses, with account code 0
   * and this document own code in the call text; the result rows are read and discarded.
   */
  @Override
  public void removeReferenceAndAdjsutment(long docOwncode) {
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    Query exQuery = accountingDataRepository.createSQLQuery("CALL "
        + "remove_account_reference_adj("
        + tenantIdentity.getTenantCode() +","
        + tenantIdentity.getCompCode() +",'"
        + 0 + "',',"
        + docOwncode + "')");
      exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
      exQuery.list();
    
  }


  /**
   * Builds the bill-to-bill report: each reference row is followed by the adjustments against it,
   * and every row gets debit and credit columns and the account's ledger balance. Optional params
   * are asOnDate, bsGpEntryGpAccGpNo, grpOrEntryOrAcc (1 BS group and 2 entry group, each with the
   * codes getChilds returns, any other value a single account) and recordFormat (1 open
   * references, 2 settled ones, any other value all).
   */
  @Override  
  public  List<Map<String, Object>> getPendPaidB2BAdjRptData(RequestData requestData){

    LocalDate asOnDate = null;
    String dispRecords = "" ;
    String whrClause = "" ;
    
    int bsGpEntryGpAccGpNo = 0;
    int grpOrEntryOrAcc = 0;
    int recordFormat = 0;
    List<Integer> bsGpEntryGpAccGpList = new ArrayList<>();

    Map<String, Object> extraRequestParams = new HashMap<String, Object>();
    extraRequestParams = requestData.getParams();
    
    if(extraRequestParams.containsKey("asOnDate")) {
      asOnDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("asOnDate").toString());
    }
    if(extraRequestParams.containsKey("bsGpEntryGpAccGpNo")) {
      bsGpEntryGpAccGpNo = Integer.valueOf(extraRequestParams.get("bsGpEntryGpAccGpNo").toString());
    }
    if(extraRequestParams.containsKey("grpOrEntryOrAcc")) {
      grpOrEntryOrAcc = Integer.valueOf(extraRequestParams.get("grpOrEntryOrAcc").toString());
    }
    if(extraRequestParams.containsKey("recordFormat")) {
      recordFormat = Integer.valueOf(extraRequestParams.get("recordFormat").toString());
    }
    
    // Each clause filters on the AccountsMaster alias a, which the reference, adjustment and
    // ledger queries all use, so one clause and one code list serve all three.
    if(grpOrEntryOrAcc == 1) { //for Accounting Group
      whrClause = " AND a.bsgroupcode in(:bsGpEntryGpAccGpNo) ";
      bsGpEntryGpAccGpList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsBsGroup",bsGpEntryGpAccGpNo, 0);	
    } else if(grpOrEntryOrAcc == 2) { //for Entry Group
      whrClause = " AND a.entrygroupcode in(:bsGpEntryGpAccGpNo) ";
      bsGpEntryGpAccGpList = accountingDataRepository.getChilds("com.acme.accounting.core.persistence.AccountsEntryGroup",bsGpEntryGpAccGpNo, 0);	
    } else {
      //for Account Name
      whrClause = " AND a.id.masterCode in(:bsGpEntryGpAccGpNo) ";
      bsGpEntryGpAccGpList.add(bsGpEntryGpAccGpNo);
    }

    if(recordFormat == 1) { //for display record which has balance not equal 0
      dispRecords = " AND refer.balanceAmount <> 0 ";
    } else if (recordFormat == 2) { //for display record which has balance is equal to 0
      dispRecords = " AND refer.balanceAmount = 0 ";
    }
    //start build filtered search query
    List<Map<String , Object>> refereceList = getReferenceList(asOnDate,whrClause,dispRecords,bsGpEntryGpAccGpList);
    List<Map<String , Object>> adjustList = getAdjustList(asOnDate,whrClause,dispRecords,bsGpEntryGpAccGpList);
    List<Map<String , Object>> ledBalList = getLedBalList(whrClause,bsGpEntryGpAccGpList);

    List<Map<String , Object>> finalList = new ArrayList<>();
    BigDecimal bal = BigDecimal.ZERO;
    // Running balance per reference: bill amount minus each matching adjustment in turn, rounded
    // to 2 places half-even. Example: a bill of 1000 with adjustments of 300 and 200 gives
    // adjustment rows with balance 700 and 500. The adjustment rows are the maps from adjustList,
    // changed in place.
    for (Map<String , Object> refmap : refereceList) {
      //add reference data
      finalList.add(refmap);
      bal = new BigDecimal(refmap.get("billAmount").toString());
      for (Map<String , Object> adjMap : adjustList) {
        if((Integer.valueOf(adjMap.get("referenceOwnCode").toString())).equals(Integer.valueOf(refmap.get("ownCode").toString()))) {
          bal = bal.subtract(new BigDecimal(adjMap.get("billAmount").toString())).setScale(2,RoundingMode.HALF_EVEN);
          adjMap.put("balance", bal);
          //add adjust data
          finalList.add(adjMap);
        }
      }

    }

    // crDr chooses the column: D rows put billAmount in drAmount and 0.00 in crAmount, other rows
    // the reverse. Adjustment rows carry the side opposite to their reference, so they land in the
    // other column.
    for (Map<String , Object> finmap : finalList) {
      String amtType = finmap.get("crDr").toString();
      BigDecimal refAmt = BigDecimal.ZERO ;
      if(amtType.equals("D")) {
        finmap.put("drAmount", finmap.get("billAmount"));
        finmap.put("crAmount", 0.00);
      }else {
        finmap.put("drAmount", 0.00);
        finmap.put("crAmount", finmap.get("billAmount"));
      }

      // Only reference rows (isRef 1) have their balance signed: kept for D, negated for C.
      // Example: a C reference with balance 400 shows -400.
      if(finmap.get("isRef").toString().equals("1")) {
        if(amtType.equals("D")) {
          finmap.put("balance", finmap.get("balance"));
        }else {
          finmap.put("balance", new BigDecimal(finmap.get("balance").toString()).negate());
        }
      }

      // ledBal is the ledger balance followed by Dr when positive, otherwise negated and followed
      // by Cr, so 0 shows as 0 Cr and -250 as 250 Cr.
      for (Map<String , Object> ledMap : ledBalList) {
        if(ledMap.get("accountCode").equals(finmap.get("accountCode"))) {
          if(new BigDecimal(ledMap.get("balance").toString()).compareTo(BigDecimal.ZERO)>0) {
            finmap.put("ledBal", ledMap.get("balance") +" Dr");
          } else {
            finmap.put("ledBal", new BigDecimal(ledMap.get("balance").toString()).negate() +" Cr");
          }


        }
      }
      DateFormat origFormat = new SimpleDateFormat("yyyy-mm-dd", Locale.ENGLISH);
      DateFormat targFormat = new SimpleDateFormat("dd/mm/yyyy");
      Date date=null;
      if(finmap.containsKey("documentDate") && finmap.get("documentDate") != null) {
        try {
          date = origFormat.parse(finmap.get("documentDate").toString());
        } catch (ParseException e) {}
        finmap.replace("documentDate", targFormat.format(date));
      }

    }
    return finalList;
  }


  /**
   * One row per reference, grouped by own code, dated up to asOnDate and not cancelled, with isRef
   * 1. pendingDays counts from the document date to asOnDate while balance equals amount,
   * otherwise to the latest adjustment date. Example: a bill of the 1st last adjusted on the 11th
   * shows 10; the same bill untouched, with asOnDate the 20th, shows 19.
   */
  private List<Map<String , Object>> getReferenceList(LocalDate asOnDate,String whrClause,String dispRecords,
      List<Integer> bsGpEntryGpAccGpNo){
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder referenceLst = new StringBuilder();
    referenceLst.append(" SELECT  "
        + "refer.documentDate AS documentDate,  "
        + "CONCAT(refer.voucherSeries,'-',refer.voucherNo) AS docNo,  "
        + "refer.description AS voucherMaster,  "
        + "COALESCE(refer.amount,0.00) AS billAmount,  "
        + "refer.crDr AS crDr,  "
        + "refer.documentOwnCode AS documentOwnCode,  "
        + "refer.ownCode AS ownCode,  "
        + "refer.balanceAmount AS balance,  "
        + "CASE WHEN refer.balanceAmount=refer.amount  "
        + "THEN ABS(DATEDIFF(:asOnDate,refer.documentDate))  "
        + "ELSE ABS(DATEDIFF(MAX(adj.documentDate),refer.documentDate))  "
        + "END AS pendingDays,  "
        + "refer.accountCode as accountCode,  '1' AS isRef,  a.name as accName  "
        + "FROM AccountsReferences refer  "
        + "JOIN AccountsMaster a  "
        + "ON refer.compCode = a.id.compCode  "
        + "AND refer.tenantCode = a.id.tenantCode  "
        + "AND refer.accountCode=a.id.masterCode  "
        + "LEFT JOIN AccountsReferenceAdjustment adj  "
        + "ON refer.compCode = adj.compcode AND refer.tenantCode = adj.tenantCode AND refer.ownCode = adj.referenceOwnCode  "
        + "WHERE refer.tenantCode = :tenantCode  "
        + "AND refer.compCode = :compCode ")
    .append(whrClause)
    .append(dispRecords)
    .append(" AND refer.documentDate <= :asOnDate  "
        + "AND refer.cancelFlag <> 1  "
        + "GROUP BY refer.ownCode  "
        + "ORDER BY refer.accountCode,refer.documentDate,refer.documentOwnCode,adj.ownCode DESC ");
    Query hqlQuery = accountingDataRepository.createQuery(referenceLst.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("asOnDate", asOnDate);
    hqlQuery.setParameterList("bsGpEntryGpAccGpNo", bsGpEntryGpAccGpNo);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> accRefList = hqlQuery.list();
    return accRefList;
  }

  /**
   * Lists adjustments of the current firm financial year dated up to asOnDate against the filtered
   * references, made by non-cancelled transactions, with isRef 0 and crDr opposite to the
   * reference's. pendingDays is the gap between adjustment and reference dates; dispRecords tests
   * the reference's balance, so recordFormat selects adjustments through their reference. The rows
   * are passed to voucherMaster.getVoucherMasterAddedInResponce and its result is returned.
   */
  private List<Map<String , Object>> getAdjustList(LocalDate asOnDate,String whrClause,String dispRecords,
      List<Integer> bsGpEntryGpAccGpNo){
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder adjustmentLst = new StringBuilder();
    adjustmentLst.append(" SELECT  "
        + "act.documentDate AS documentDate,  "
        + "CONCAT(act.voucherSeries,'-',act.voucherNo) AS docNo,  "
        + "COALESCE(adj.amount, 0.00) AS billAmount,  "
        + "CASE WHEN (refer.crDr='C') THEN 'D' ELSE 'C' END AS crDr,  "
        + "act.documentOwnCode AS documentOwnCode,  "
        + "adj.referenceOwnCode AS referenceOwnCode,  "
        + "ABS(DATEDIFF(adj.documentDate,refer.documentDate)) AS pendingDays,  "
        + "act.voucherMasterCode AS voucherMasterCode,  "
        + "'0' AS isRef,  "
        + "a.name as accName,  "
        + "refer.accountCode as accountCode  "
        + "FROM AccountsMaster a  "
        + "JOIN AccountsReferences refer  "
        + "ON refer.compCode = a.id.compCode  "
        + "AND refer.tenantCode = a.id.tenantCode  "
        + "AND refer.accountCode=a.id.masterCode  "
        + "JOIN AccountsReferenceAdjustment adj  "
        + "ON refer.compCode = adj.compcode  AND refer.tenantCode = adj.tenantCode  "
        + "AND refer.ownCode = adj.referenceOwnCode  "
        + "JOIN AccountsTransaction act  "
        + "ON adj.compcode = act.compCode  AND adj.tenantCode = act.tenantCode  "
        + "AND adj.finYearCode = act.finYearCode  "
        + "AND act.cancelflag <> true  "
        + "AND act.ownCode = adj.transactionOwnCode  "
        + "WHERE refer.tenantCode = :tenantCode  "
        + "AND refer.compCode = :compCode  "
        + "AND adj.finYearCode = :finYearCode ")
    .append(whrClause)
    .append(dispRecords)
    .append(" AND refer.cancelFlag <> 1  "
        + "AND adj.documentDate <= :asOnDate  "
        + "ORDER BY act.accountCode,act.documentDate,act.documentOwnCode ");
    Query hqlQuery = accountingDataRepository.createQuery(adjustmentLst.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
    hqlQuery.setParameterList("bsGpEntryGpAccGpNo", bsGpEntryGpAccGpNo);
    hqlQuery.setParameter("asOnDate", asOnDate);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> adjList = voucherMaster.getVoucherMasterAddedInResponce(hqlQuery.list());
    return adjList;
  }

  /**
   * Sums each filtered account's AccountsDailyBalance rows dated up to today's date from
   * dateUtility into one balance, 0.00 when the sum is null.
   */
  private List<Map<String , Object>> getLedBalList(String whrClause,
      List<Integer> bsGpEntryGpAccGpNo){
    TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
    StringBuilder ledBalLst = new StringBuilder();
    ledBalLst.append("  SELECT  r.id.compCode AS compCode, r.id.tenantCode AS tenantCode, r.id.accountCode AS accountCode, "
        + "COALESCE(SUM(r.balance),0.00) AS balance  "
        + "FROM AccountsDailyBalance r JOIN AccountsMaster a "
        + "ON r.id.compCode = a.id.compCode AND r.id.tenantCode = a.id.tenantCode AND a.id.masterCode = r.id.accountCode "
        + "WHERE r.id.compCode = :compCode AND r.id.tenantCode = :tenantCode "
        + "AND r.id.balDate <= :todaysDate ")
    .append(whrClause)
    .append(" GROUP BY r.id.accountCode ");
    Query hqlQuery = accountingDataRepository.createQuery(ledBalLst.toString());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("todaysDate", dateUtility.getLocalDate());
    hqlQuery.setParameterList("bsGpEntryGpAccGpNo", bsGpEntryGpAccGpNo);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> accLedBalLst = hqlQuery.list();
    return accLedBalLst;
  }
}
