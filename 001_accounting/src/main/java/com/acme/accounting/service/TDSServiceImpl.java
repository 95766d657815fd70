/*
 * Works out the tax to deduct on an account's amount and maintains the flags that mark which
 * transactions have already been taxed. tdsCalculationProcess resolves the account, section,
 * constitution and slab masters from a request map and calls tdsCalculation. That method totals
 * this financial year's earlier flagged transactions through getAccountAmount, tests the threshold
 * and calls calculateTDS, which picks a slab and nets off tax already deducted, as summed by
 * getOldTaxAmount. After a deduction is saved, manageTdsTransactionMapping links it to its
 * transactions and updateTDSFlag sets their flag to 2. maintainTDSFlag sets the flags of every
 * transaction mapped to a document, to 1 on cancel or delete.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMaster;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.accounting.core.persistence.TdsTransactionMapping;
import com.acme.accounting.core.persistence.TdsTransactionMappingId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.TDSModel;
import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.persistence.FirmFinYear;
import com.acme.common.core.persistence.FirmFinYearId;
import com.acme.common.data.repository.CommonDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TDSServiceImpl extends BaseTransactionServiceForAccount implements TDSService {

    /**
     * Supplies the tenant identity (tenant code, company code and financial year id) that the
     * queries here filter on, as well as criteria, HQL queries and entity loads and saves.
     */
    private AccountingDataRepository accountingDataRepository;
    /**
     * Used only to build the missing-section-or-constitution warning in tdsCalculationProcess.
     */
    private CustomMessageSource customMessageSource;
    /**
     * Resolves master objects by code and type name, their descriptions, and the slab list of a
     * constitution.
     */
    private AccountMasterService accountMasterService;
    /**
     * Used only to load the FirmFinYear that gives the financial year start date.
     */
    private CommonDataRepository commonDataRepository;

    @Autowired
    public TDSServiceImpl(AccountingDataRepository accountingDataRepository, CustomMessageSource customMessageSource,
            AccountMasterService accountMasterService, CommonDataRepository commonDataRepository) {
        this.accountingDataRepository = accountingDataRepository;
        this.customMessageSource = customMessageSource;
        this.accountMasterService = accountMasterService;
        this.commonDataRepository = commonDataRepository;
    }

    /**
     * Tax is worked out only when the account exists, the amount is non-zero, cutting is
     * applicable to the account and listOfMessage is still empty. Otherwise no tax is set. With a
     * null account or a zero amount, the model gets only the codes and names of whichever masters
     * were passed. With a non-applicable account or pending messages, it gets only an empty
     * transaction list.
     */
    @Override
    public TDSModel tdsCalculation(AccountsMaster accountsMaster, IncomeTaxConstitutionsMaster incomeTaxConstitutionsMaster,
            IncomeTaxSectionsMaster incomeTaxSectionsMaster, List<ConstitutionwiseTaxSlabsMaster> constitutionwiseTaxSlabsMasters,
            Map<String, Object> requestMap, long docOwnCode, List<String> listOfMessage) {

        List<Map<String, Object>> accountTransactionMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> transactionMap = new HashMap<>();
        TDSModel tdsModel = new TDSModel();
        // amount must be present in requestMap; its string form is parsed into the running amount.
        BigDecimal currentAmount = new BigDecimal(requestMap.get("amount").toString());
        BigDecimal tdsAmt = new BigDecimal(0);
        BigDecimal oldTdsAmt = new BigDecimal("0");
        boolean tdsCalculation = false;
        String panNo = "";

        // A panNo key in the request takes precedence over the PAN stored on the account; an empty
        // string later selects the without-PAN rate in calculateTDS.
        if (requestMap.containsKey("panNo")) {
            panNo = String.valueOf(requestMap.get("panNo"));
        } else if (accountsMaster != null) {
            panNo = accountsMaster.getPanNo();
        }

        if (accountsMaster != null && currentAmount.compareTo(BigDecimal.ZERO) != 0) {
            // Sentinel date: getAccountAmount skips its date filter when it receives exactly this
            // value, which happens when no FirmFinYear is found for the tenant's financial year
            // id.
            LocalDate financialDate = LocalDate.of(1999, 1, 31);

            FirmFinYearId id = new FirmFinYearId();
            id.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
            id.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
            id.setFinancialYearCode(accountingDataRepository.getTenantIdentity().getFirmFinYearId());

            FirmFinYear firmYr = commonDataRepository.getById(FirmFinYear.class, id);
            if (firmYr != null) {
                // The day before the year start is used because getAccountAmount and
                // getOldTaxAmount filter with strictly-after, so transactions dated on the first
                // day of the year are still included.
                financialDate = firmYr.getStartDate().minusDays(1);
            }

            if (accountsMaster != null && accountsMaster.isTdsCuttingApplicable() && listOfMessage.isEmpty()) {

                accountTransactionMap = getAccountAmount(accountsMaster.getId().getMasterCode(), accountsMaster.getTdsSection(),
                        accountsMaster.getTdsConstitution(), docOwnCode, financialDate);

                // The last list entry is the totals row from getAccountAmount, not a
                // transaction. It is popped so that only real transactions go back to the caller.
                // When cutting starts on 2, its totals are folded into the amount so the threshold
                // sees the year's running total. For example, 40000 now plus 30000 applicable plus
                // 20000 already cut gives 90000.
                if (!accountTransactionMap.isEmpty()) {
                    transactionMap = accountTransactionMap.get(accountTransactionMap.size() - 1);
                    accountTransactionMap.remove(accountTransactionMap.size() - 1);
                }
                if (transactionMap.containsKey("tdsCut") && accountsMaster.getTdsCuttingStartsOn() == 2) {
                    currentAmount = currentAmount.add(new BigDecimal(transactionMap.get("tdsApplicable").toString()))
                            .add(new BigDecimal(transactionMap.get("tdsCut").toString()));
                    oldTdsAmt = new BigDecimal(transactionMap.get("tdsApplicable").toString())
                            .add(new BigDecimal(transactionMap.get("tdsCut").toString()));
                }

                // The codes are set on the model before calculateTDS because getOldTaxAmount reads
                // the section, constitution and account codes back from it.
                tdsModel.setConstitutionName(incomeTaxConstitutionsMaster.getName());
                tdsModel.setConstitutionCode(incomeTaxConstitutionsMaster.getId().getMasterCode());
                tdsModel.setAccountCode(accountsMaster.getId().getMasterCode());
                tdsModel.setSectionName(incomeTaxSectionsMaster.getName());
                tdsModel.setSectionCode(incomeTaxSectionsMaster.getId().getMasterCode());
                tdsModel.setTdsAccountCode(incomeTaxSectionsMaster.getTdsAccountCode());
                tdsModel.setTdsAccountName(accountMasterService
                        .getMasterDescription(incomeTaxSectionsMaster.getTdsAccountCode(), "AccountsMaster"));

                // Starts-on 1 always calculates. Any other value calculates only once the amount
                // reaches the constitution's amount limit; under 2 that amount already includes
                // the year's running total. For example, 90000 against a limit of 30000
                // calculates, and 20000 does not.
                if (accountsMaster.getTdsCuttingStartsOn() == 1) {
                    tdsCalculation = true;
                } else if (currentAmount.compareTo(incomeTaxConstitutionsMaster.getAmountLimit()) >= 0) {
                    tdsCalculation = true;
                }

                // Flag 1 marks an applicable account whose threshold was not met. It becomes 2
                // once calculateTDS has run, even if no slab matched there.
                tdsModel.setTdsFlag((byte) 1);
                if (tdsCalculation) {

                    calculateTDS(constitutionwiseTaxSlabsMasters, currentAmount, tdsModel, panNo,
                            accountsMaster.getTdsCuttingStartsOn(), docOwnCode, financialDate, oldTdsAmt);
                    tdsModel.setTdsFlag((byte) 2);
                }
            }
            // The caller receives the flag-1 transactions that the running total was built from.
            // The list is empty when cutting is not applicable or messages are pending.
            tdsModel.setAccountTransactionMap(accountTransactionMap);
            return tdsModel;
        }

        // Reached when the account is null or the amount is zero. The model is filled only with
        // the names and codes of the masters that are present, no tax is computed and tdsFlag is
        // left unset.
        if (incomeTaxConstitutionsMaster != null) {
            tdsModel.setConstitutionName(incomeTaxConstitutionsMaster.getName());
            tdsModel.setConstitutionCode(incomeTaxConstitutionsMaster.getId().getMasterCode());
        }
        if (accountsMaster != null) {
            tdsModel.setAccountCode(accountsMaster.getId().getMasterCode());
        }
        if (incomeTaxSectionsMaster != null) {
            tdsModel.setSectionName(incomeTaxSectionsMaster.getName());
            tdsModel.setSectionCode(incomeTaxSectionsMaster.getId().getMasterCode());
            tdsModel.setTdsAccountCode(incomeTaxSectionsMaster.getTdsAccountCode());
            tdsModel.setTdsAccountName(accountMasterService
                    .getMasterDescription(incomeTaxSectionsMaster.getTdsAccountCode(), "AccountsMaster"));
        }

        return tdsModel;

    }

    /**
     * Loads this account's non-cancelled transactions for the given section and constitution,
     * excluding the current document and rows with tdsFlag 0, and dated after financialDate unless
     * that is the sentinel. Each flag-1 transaction becomes a row of ownCode, taxable amount,
     * voucher series plus number, and date, and adds to tdsApplicable; any other flag adds to
     * tdsCut. The totals go in as the final entry. With no matching transactions the list is empty
     * and has no totals entry.
     */
    private List<Map<String, Object>> getAccountAmount(int accountCode, int sectionCode, int constitutionCode, long docOwnCode,
                                                       LocalDate financialDate) {

        BigDecimal tdsAmt = new BigDecimal(0);
        List<AccountsTransaction> accountsTransactions = new ArrayList<AccountsTransaction>();
        List<Map<String, Object>> accountTransactionMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> transactionMap = new HashMap<>();
        BigDecimal tdsApplicableAmount = new BigDecimal(0);
        BigDecimal tdscuttedAmount = new BigDecimal(0);
        Criteria criteria = accountingDataRepository
                .createCriteria(AccountsTransaction.class);
        criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("accountCode", accountCode)).add(Restrictions.eq("cancelflag", false))
                .add(Restrictions.eq("tdsSectionCode", sectionCode))
                .add(Restrictions.eq("tdsConstitutionCode", constitutionCode));

        if ((financialDate != null) && (financialDate.compareTo(LocalDate.of(1999, 1, 31)) != 0)) {
            criteria.add(Restrictions.gt("documentDate", financialDate));
        }
        criteria.add(Restrictions.ne("documentOwnCode", docOwnCode)).add(Restrictions.ne("tdsFlag", (byte) 0));

        if (!criteria.list().isEmpty()) {
            accountsTransactions = criteria.list();
            for (AccountsTransaction accountsTransaction : accountsTransactions) {
                if (accountsTransaction.getTdsFlag() == 1) {

                    transactionMap = new HashMap<>();
                    transactionMap.put("ownCode", accountsTransaction.getOwnCode());
                    transactionMap.put("amount", accountsTransaction.getTdsTaxableAmt());
                    transactionMap.put("voucherNo",
                            accountsTransaction.getVoucherSeries().concat(String.valueOf(accountsTransaction.getVoucherNo())));
                    transactionMap.put("date", accountsTransaction.getDocumentDate());

                    accountTransactionMap.add(transactionMap);
                    // abs() makes negative taxable amounts count as positive, so -5000 and 8000
                    // add up to 13000.
                    tdsApplicableAmount = tdsApplicableAmount.add(accountsTransaction.getTdsTaxableAmt().abs());
                } else {
                    tdscuttedAmount = tdscuttedAmount.add(accountsTransaction.getTdsTaxableAmt().abs());
                }

            }
            // The totals use the keys tdsApplicable and tdsCut, which tdsCalculation checks for
            // before building the running total.
            transactionMap.put("tdsApplicable", tdsApplicableAmount);
            transactionMap.put("tdsCut", tdscuttedAmount);
            accountTransactionMap.add(transactionMap);
        }

        return accountTransactionMap;
    }

    /**
     * Uses the first slab, in list order, whose slab amount is at or below currentAmount, so the
     * order of the list decides which slab applies. If no slab matches, the model is returned
     * unchanged.
     */
    @Override
    public TDSModel calculateTDS(List<ConstitutionwiseTaxSlabsMaster> constitutionwiseTaxSlabsMasters, BigDecimal currentAmount,
            TDSModel tdsModel, String panNo, byte tdsCuttingStartsOn, long docOwnCode, LocalDate financialYearDate, BigDecimal oldTdsAmt) {

        BigDecimal tdsAmount = new BigDecimal(0.00);
        BigDecimal cessAmount = new BigDecimal(0.00);
        BigDecimal surCharges = new BigDecimal(0.00);
        BigDecimal tdsDeductedAmount = new BigDecimal(0.00);
        BigDecimal tdsPercentage = new BigDecimal(0.00);
        // Added before rounding to whole units with HALF_UP, so a remaining fraction pushes the
        // result up: 4000.30 becomes 4001, while an exact 4000 stays 4000.
        BigDecimal fomulaValue = new BigDecimal(0.49);
        for (ConstitutionwiseTaxSlabsMaster constitutionwiseTaxSlabsMaster : constitutionwiseTaxSlabsMasters) {
            if (currentAmount.compareTo(constitutionwiseTaxSlabsMaster.getSlabAmount()) >= 0) {

                tdsPercentage = constitutionwiseTaxSlabsMaster.getTaxPercent();

                // An empty PAN switches to the without-PAN rate only when that rate is positive; a
                // zero rate keeps the normal percent.
                if (panNo.compareToIgnoreCase("") == 0
                        && constitutionwiseTaxSlabsMaster.getTaxPercentageWithoutPan().compareTo(BigDecimal.ZERO) > 0) {
                    tdsPercentage = constitutionwiseTaxSlabsMaster.getTaxPercentageWithoutPan();
                }

                // Example: 90000 at 10 percent gives 9000.00, and adding 0.49 then rounding gives
                // 9000.
                tdsAmount = currentAmount.multiply(tdsPercentage).divide(new BigDecimal(100), RoundingMode.HALF_UP).add(fomulaValue)
                        .setScale(0, RoundingMode.HALF_UP);

                // For starts-on 2, the tax on the running total is reduced by tax already deducted
                // this year: with 9000 due and 2000 deducted, 7000 is charged and 9000 is recorded
                // as the total. If the deducted sum already reaches the tax due, the tax is
                // recomputed on currentAmount minus oldTdsAmt, and nothing is netted off; for
                // example, 90000 minus 50000 at 10 percent gives 4000.
                if (tdsCuttingStartsOn == 2) {
                    tdsDeductedAmount = getOldTaxAmount(tdsModel, docOwnCode, financialYearDate);
                    if (tdsDeductedAmount.compareTo(tdsAmount) >= 0) {
                        currentAmount = currentAmount.subtract(oldTdsAmt);
                        tdsAmount = currentAmount.multiply(tdsPercentage).divide(new BigDecimal(100), RoundingMode.HALF_UP)
                                .add(fomulaValue).setScale(0, RoundingMode.HALF_UP);
                        tdsDeductedAmount = BigDecimal.ZERO;
                    }
                    tdsModel.setTdsDeductedAmount(tdsDeductedAmount.doubleValue());
                    tdsModel.setTdsTotalAmount(tdsAmount.doubleValue());
                    tdsAmount = tdsAmount.subtract(tdsDeductedAmount);
                }

                // Surcharge is charged on the net tax, and cess on net tax plus surcharge. For
                // example, 7000 with a 10 percent surcharge gives 700, and a 4 percent cess on
                // 7700 gives 308.
                surCharges = tdsAmount.multiply(constitutionwiseTaxSlabsMaster.getSurChargePercent())
                        .divide(new BigDecimal(100), RoundingMode.HALF_UP).add(fomulaValue).setScale(0, RoundingMode.HALF_UP);
                cessAmount = surCharges.add(tdsAmount).multiply(constitutionwiseTaxSlabsMaster.getCessPercent())
                        .divide(new BigDecimal(100), RoundingMode.HALF_UP).add(fomulaValue).setScale(0, RoundingMode.HALF_UP);

                tdsModel.setCessAmount(cessAmount.doubleValue());
                tdsModel.setCessPercentage(constitutionwiseTaxSlabsMaster.getCessPercent().doubleValue());
                tdsModel.setSurChargeAmount(surCharges.doubleValue());
                tdsModel.setSurChargePercentage(constitutionwiseTaxSlabsMaster.getSurChargePercent().doubleValue());

                // taxableAmount reflects the reduced currentAmount when the recompute branch ran.
                tdsModel.setTaxableAmount(currentAmount.doubleValue());
                tdsModel.setTdsAmount(tdsAmount.doubleValue());
                tdsModel.setTdsPercentage(tdsPercentage.doubleValue());
                // Stopping at the first match means later slabs are never considered.
                break;
            }
        }
        return tdsModel;
    }

    /**
     * Runs in one transaction on transactionManagerForAccount, so the mapping rows and the flag
     * update commit or roll back together. Only the first deduction the set's iterator yields is
     * used; with an empty set, a blank TdsDeduction supplies the own codes. Each transaction code
     * gets a mapping keyed by that deduction's own code and the transaction code, and an existing
     * row is reused when one loads.
     */
    @Override
    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
    public void manageTdsTransactionMapping(List<Long> transactionOwnCode, Set<TdsDeduction> accountTdsDeductionSummery) {

        TdsDeduction accTdsDeductionSummery = new TdsDeduction();
        Iterator iterator = accountTdsDeductionSummery.iterator();
        if (iterator.hasNext()) {
            TdsDeduction accountTdsDeductionSummery2 = (TdsDeduction) iterator.next();
            accTdsDeductionSummery = accountTdsDeductionSummery2;
        }

        for (Long transactionCode : transactionOwnCode) {
            TdsTransactionMappingId tdsTransactionMappingId = new TdsTransactionMappingId();
            TdsTransactionMapping tdsTransactionMapping = new TdsTransactionMapping();
            tdsTransactionMappingId.setTdsownCode(accTdsDeductionSummery.getOwnCode());
            tdsTransactionMappingId.setTransactionOwnCode(transactionCode);

            // A failed lookup falls back to the fresh mapping with only the id set; a null result
            // is handled just below.
            try {
                tdsTransactionMapping = accountingDataRepository.getById(TdsTransactionMapping.class, tdsTransactionMappingId);
            } catch (Exception e) {
                tdsTransactionMapping.setId(tdsTransactionMappingId);
            }

            if (tdsTransactionMapping == null) {
                tdsTransactionMapping = new TdsTransactionMapping();
                tdsTransactionMapping.setId(tdsTransactionMappingId);
            }

            tdsTransactionMapping.setDocumentOwnCode(accTdsDeductionSummery.getDocumentOwnCode());

            accountingDataRepository.saveOrUpdate(tdsTransactionMapping);
        }
        // CREATE maps to flag 2 in updateTDSFlag, so every listed transaction is marked as covered
        // by this deduction.
        updateTDSFlag(transactionOwnCode, OperationType.CREATE);
    }

    /**
     * CANCEL and DELETE set flag 1, which makes the transactions count again as flag-1 rows in
     * getAccountAmount; every other action sets 2. The update touches only rows whose flag is
     * above 0, so transactions still at 0 stay at 0.
     */
    @Override
    public void updateTDSFlag(List<Long> accountOwnCodeList, OperationType action) {
        byte tdsFlag;
        switch (action) {
        case CANCEL:
        case DELETE:
            tdsFlag = 1;
            break;
        default:
            tdsFlag = 2;
            break;
        }
        // Returning early on an empty list means no update runs with an empty IN list.
        if (accountOwnCodeList.isEmpty()) {
            return;
        }
        String queryString = "update AccountsTransaction set tdsFlag =:tdsFlag " + " where compCode =:compCode"
                + " and tenantCode =:tenantCode " + " and tdsFlag >:tdsFlag1" + " and ownCode in(:ownCodeList) ";
        Query hqlQuery = accountingDataRepository.createQuery(queryString);
       hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("tdsFlag", tdsFlag);
        hqlQuery.setParameterList("ownCodeList", accountOwnCodeList);
        hqlQuery.setParameter("tdsFlag1", (byte) 0);
        hqlQuery.executeUpdate();
    }

    /**
     * Looks up every transaction own code mapped to the document through TdsTransactionMapping and
     * passes them to updateTDSFlag with the same action. With no mappings, nothing is updated.
     */
    @Override
    public void maintainTDSFlag(long documentOwnCode, OperationType action) {

        List<Long> transactionownCode = new ArrayList<Long>();
        Criteria criteria = accountingDataRepository
                .createCriteria(TdsTransactionMapping.class);
        criteria.add(Restrictions.eq("documentOwnCode", documentOwnCode)).setProjection(Projections.property("id.transactionOwnCode"));

        if (!criteria.list().isEmpty()) {
            transactionownCode = criteria.list();
            updateTDSFlag(transactionownCode, action);
        }
    }

    /**
     * Sums taxAmount over non-cancelled deductions for the model's section, constitution and
     * account whose joined transaction is dated after financialYearDate, excluding the current
     * document. The date filter is applied even when the sentinel date is passed. A null sum, when
     * no row matches, is returned as zero.
     */
    private BigDecimal getOldTaxAmount(TDSModel tdsModel, long docOwnCode, LocalDate financialYearDate) {

        BigDecimal cuttedtax = new BigDecimal(0);
        String queryString = " select SUM(a.taxAmount) as taxAmount from TdsDeduction a "
                + " Join AccountsTransaction b on a.compCode = b.compCode and a.tenantCode =b.tenantCode "
                + " and a.documentOwnCode = b.documentOwnCode and a.transactionOwnCode = b.ownCode "
                + " and b.documentDate >:docDate " + " where a.compCode=:compCode and a.tenantCode =:tenantCode "
                + " and a.sectionCode=:sectionCode " + " and a.constitutionCode=:constitutionCode and a.accountCode=:accCode "
                + " and a.cancelFlag =:cancelFlag and a.documentOwnCode !=:documentOwnCode ";

        Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("sectionCode", tdsModel.getSectionCode());
        hqlQuery.setParameter("constitutionCode", tdsModel.getConstitutionCode());
        hqlQuery.setParameter("accCode", tdsModel.getAccountCode());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("docDate", financialYearDate);
        hqlQuery.setParameter("documentOwnCode", docOwnCode);
        Object result = hqlQuery.uniqueResult();
        if (result != null) {
            cuttedtax = (BigDecimal) result;
        }
        return cuttedtax;
    }

    /**
     * Returns one account's code, name, applicability and askTDSWhile values together with its
     * section and constitution. The left joins with coalesce give 0 and an empty name when either
     * of those is missing. ALIAS_TO_ENTITY_MAP makes the query aliases the map keys, and an
     * unknown account yields an empty map.
     */
    @Override
    public Map<String, Object> getTDSAccountDetails(int accountCode) {

        HashMap<String, Object> accountsMaster = new HashMap<>();
        String queryString = "select a.id.masterCode as accountCode , a.name as accountName "
                + " ,coalesce(b.id.masterCode,0) as sectionCode , coalesce(b.name,'') as sectionName "
                + " ,coalesce(c.id.masterCode,0) as constitutionCode , coalesce(c.name,'') as constitutionName "
                + " ,a.tdsCuttingApplicable as tdsApplicable ,a.askTDSWhile as askTDSWhile "
                + " from AccountsMaster a " + " left join IncomeTaxSectionsMaster b on a.id.compCode = b.id.compCode"
                + " and a.id.tenantCode=b.id.tenantCode " + " and a.tdsSection = b.id.masterCode "
                + " left join IncomeTaxConstitutionsMaster c on a.id.compCode = c.id.compCode "
                + " and a.id.tenantCode = c.id.tenantCode " + " and a.tdsConstitution = c.id.masterCode "
                + " where a.id.compCode =:compCode and a.id.tenantCode =:tenantCode and a.id.masterCode =:accountCode ";

        Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("accountCode", accountCode);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        if (hqlQuery.uniqueResult() != null) {
            accountsMaster = (HashMap<String, Object>) hqlQuery.uniqueResult();
        }
        return accountsMaster;
    }

    /**
     * Builds the inputs for tdsCalculation from a request map: accountCode is required, while
     * sectionCode, constitutionCode, docOwnCode and fixStartCutting are optional overrides. The
     * loaded account object is changed in memory to reflect those overrides before the masters and
     * slabs are looked up by the resulting codes.
     */
    @Override
    public TDSModel tdsCalculationProcess(Map<String, Object> requestMap, List<String> listOfMessage) {
        int accountCode = Integer.valueOf(requestMap.get("accountCode").toString());
        int sectionCode = 0;
        int constitutionCode = 0;
        long docOwnCode = 0;
        boolean fixStartCutting = false;

        if (requestMap.containsKey("fixStartCutting")) {
            fixStartCutting = Boolean.valueOf(requestMap.get("fixStartCutting").toString());
        }
        AccountsMaster accountsMaster = new AccountsMaster();
        accountsMaster = (AccountsMaster) accountMasterService.getMasterObject(accountCode, "AccountsMaster");
        AccountsMasterId accountsMasterId = new AccountsMasterId();

        if (requestMap.containsKey("docOwnCode")) {
            docOwnCode = Long.valueOf(requestMap.get("docOwnCode").toString());
        }

        if (requestMap.containsKey("sectionCode")) {
            // With a section in the request but no account on file, a new AccountsMaster with
            // master code 0 and starts-on 1 is used, so tax is computed without a threshold.
            if (accountsMaster == null) {
                accountsMaster = new AccountsMaster();
                accountsMasterId.setMasterCode(0);
                accountsMaster.setId(accountsMasterId);
                accountsMaster.setTdsCuttingStartsOn((byte) 1);
            } else {
                // A stored starts-on of 0 becomes 2, so the threshold and the running total apply.
                if (accountsMaster.getTdsCuttingStartsOn() == 0) {
                    accountsMaster.setTdsCuttingStartsOn((byte) 2);
                }
            }
            sectionCode = Integer.valueOf(requestMap.get("sectionCode").toString());
            // A section in the request forces cutting on, even for accounts not marked applicable.
            accountsMaster.setTdsCuttingApplicable(true);
            accountsMaster.setTdsSection(sectionCode);
            // fixStartCutting overrides either choice above with starts-on 2.
            if (fixStartCutting) {
                accountsMaster.setTdsCuttingStartsOn((byte) 2);
            }
        } else {
            sectionCode = accountsMaster.getTdsSection();
        }
        if (requestMap.containsKey("constitutionCode")) {

            constitutionCode = Integer.valueOf(requestMap.get("constitutionCode").toString());
            accountsMaster.setTdsConstitution(constitutionCode);
        } else {
            constitutionCode = accountsMaster.getTdsConstitution();
        }

        IncomeTaxConstitutionsMaster incomeTaxConstitutionsMaster = (IncomeTaxConstitutionsMaster) accountMasterService
                .getMasterObject(constitutionCode, "IncomeTaxConstitutionsMaster");
        IncomeTaxSectionsMaster incomeTaxSectionsMaster = (IncomeTaxSectionsMaster) accountMasterService
                .getMasterObject(sectionCode, "IncomeTaxSectionsMaster");
        List<ConstitutionwiseTaxSlabsMaster> constitutionwiseTaxSlabsMasters = accountMasterService
                .getConstitutionSlabs(constitutionCode);

        // A missing section or constitution on an applicable account adds a message, and a
        // non-empty listOfMessage stops tdsCalculation from computing tax. Messages already placed
        // in the list by the caller have the same effect.
        if ((sectionCode == 0 || constitutionCode == 0) && accountsMaster.isTdsCuttingApplicable()) {
            listOfMessage.add(customMessageSource.getMessage("tds_message", new Object[] { accountsMaster.getName() }));
        }

        TDSModel tdsModel = tdsCalculation(accountsMaster, incomeTaxConstitutionsMaster, incomeTaxSectionsMaster,
                constitutionwiseTaxSlabsMasters, requestMap, docOwnCode, listOfMessage);
        // The requested account code is written back, replacing 0 when the account was not found.
        tdsModel.setAccountCode(accountCode);
        return tdsModel;
    }
}
