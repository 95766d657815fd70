/*
 * Converts accounting transaction data between the entity types of the common accounts package and
 * the persistence models of the accounting core. accountingTransactionRecordMapping builds the
 * header model from one entity. getCostCenterDetails, getAccountsReferenceAdj and
 * getInstrumentDetails turn that same entity's child collections into lists of models, and
 * getTdsSummeryRecords wraps one TDS deduction entity. getAccountsReferenceAdj also reads the
 * header model, so a caller must map the transaction first and pass the result in.
 * mapAccountingTransactionToEntity goes the other way and copies only a small subset of fields
 * into a new entity; no state is kept between calls.
 */
package com.acme.accounting.mapper;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.CostCenterEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.accounts.ReferencesAdjustmentEntity;
import com.acme.common.core.accounts.TdsDeductionEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has only static methods and no fields, so each result depends only on the arguments of that
 * call.
 */
public class AccountingTransactionMapper {

    /**
     * The private constructor prevents instances; callers reach every method through the class
     * name.
     */
    private AccountingTransactionMapper() {

    }

    /**
     * Maps AccountsTransactionEntity fields to DTO
     *
     * @param acct AccountsTransactionEntity
     * @return AccountsTransaction
     */
    public static AccountsTransaction accountingTransactionRecordMapping(AccountsTransactionEntity acct) {
        // Copies the header fields of the entity into a new model in one pass, and a null entity
        // throws NullPointerException at the first getter. Amounts, rates, percentages and
        // quantities become BigDecimal through BigDecimal.valueOf, while codes, dates, narrations
        // and flags pass through unchanged. The model returned here is the input
        // getAccountsReferenceAdj needs, so it must be built before reference adjustments are
        // mapped.
        AccountsTransaction accTransaction = new AccountsTransaction();
        {
            accTransaction = new AccountsTransaction();
            accTransaction.setCompCode(acct.getCompCode());
            accTransaction.setTenantCode(acct.getTenantCode());
            accTransaction.setApplicationCode(acct.getApplicationCode());
            accTransaction.setInstallationCode(acct.getInstallationCode());
            accTransaction.setParentCompCode(acct.getParentCompCode());
            accTransaction.setAccountCode(acct.getAccountCode());
            accTransaction.setAccountNarration(acct.getAccountNarration());
            // If the getter returns double, BigDecimal.valueOf goes through Double.toString, so
            // 0.1 becomes exactly 0.1 rather than the long binary expansion that new
            // BigDecimal(0.1) would give. The same holds for every later valueOf call whose getter
            // returns double.
            accTransaction.setAmount(BigDecimal.valueOf(acct.getAmount()));
            accTransaction.setCancelflag(acct.getCancelflag());
            accTransaction.setDepartmentCode(acct.getDepartmentCode());
            accTransaction.setDocumentDate(acct.getDocumentDate());
            accTransaction.setFinYearSeries(acct.getFinYearSeries());
            accTransaction.setLocationCode(acct.getLocationCode());
            accTransaction.setVoucherNarration(acct.getVoucherNarration());
            accTransaction.setVoucherNo(acct.getVoucherNo());
            accTransaction.setVoucherSeries(acct.getVoucherSeries());
            accTransaction.setVoucherTypeCode(acct.getVoucherTypeCode());
            accTransaction.setOppositeAccountName(acct.getOppositeAccountName());
            // The cast narrows the voucher own code to int. If the getter returns long, only the
            // low 32 bits are kept, so a value above Integer.MAX_VALUE would wrap to a negative
            // number.
            accTransaction.setVoucherOwnCode((int) acct.getVoucherOwncode());
            accTransaction.setDocNo(acct.getDocumentNo());
            accTransaction.setDocumentDate(acct.getDocumentDate());
            accTransaction.setDocumentOwnCode(acct.getDocumentOwnCode());
            accTransaction.setDocumentSeries(acct.getDocumentSeries());
            accTransaction.setVoucherMasterCode(acct.getVoucherMasterCode());
            accTransaction.setIsReminderVoucher(acct.getIsReminderVoucher());
            // This copies the header's own instrument details value through a separate getter. The
            // per-instrument child models are built by getInstrumentDetails from the entity's
            // instrument details collection.
            accTransaction.setInstrumentDetails(acct.getInstrumentDetails());
            accTransaction.setLineItemBlock(acct.getLineItemBlockNo());
            accTransaction.setLineItemNo(acct.getLineItemNo());
            accTransaction.setAccEntryType((acct.getEntryType()));
            accTransaction.setVoucherNarration((acct.getVoucherNarration()));
            accTransaction.setTaxableAmount(BigDecimal.valueOf(acct.getTaxableAmount()));
            accTransaction.setTaxAmount(BigDecimal.valueOf(acct.getTaxAmount()));
            accTransaction.setTaxNatureCode(acct.getTaxNatureCode());
            accTransaction.setTaxtypeCode(acct.getTaxtypeCode());
            accTransaction.setItemLedgerAccountCode(acct.getItemLedgerAccountCode());
            accTransaction.setTdsFlag(acct.getTdsFlag());
            accTransaction.setTdsSectionCode(acct.getTdsSectionCode());
            accTransaction.setTdsConstitutionCode(acct.getTdsConstitutionCode());
            accTransaction.setTdsTaxableAmt(BigDecimal.valueOf(acct.getTdsTaxableAmt()));
            accTransaction.setCessPer(BigDecimal.valueOf(acct.getCessPer()));
            accTransaction.setCessAmount(BigDecimal.valueOf(acct.getCessAmount()));
            accTransaction.setCentralTax(BigDecimal.valueOf(acct.getCentralTax()));
            accTransaction.setCentralTaxPer(BigDecimal.valueOf(acct.getCentralTaxPer()));
            accTransaction.setInterStateTax(BigDecimal.valueOf(acct.getInterStateTax()));
            accTransaction.setInterStateTaxPer(BigDecimal.valueOf(acct.getInterStateTaxPer()));
            accTransaction.setHsnCode(acct.getHsnCode());
            accTransaction.setStateCode(acct.getStateCode());
            accTransaction.setStateTax(BigDecimal.valueOf(acct.getStateTax()));
            accTransaction.setStateTaxPer(BigDecimal.valueOf(acct.getStateTaxPer()));
            // The entity exposes this flag through the boolean accessor isReverse, and it is
            // stored through setIsReverse on the model.
            accTransaction.setIsReverse(acct.isReverse());
            accTransaction.setOurGstnNo(acct.getOurGstnNo());
            accTransaction.setPartyGstnNo(acct.getPartyGstnNo());
            accTransaction.setGstReference(acct.getGstReference());
            accTransaction.setEntryTag(acct.getEntryTag());
            accTransaction.setGstUnit(acct.getGstUnit());
            accTransaction.setGstQuantity(BigDecimal.valueOf(acct.getGstQuantity()));
            accTransaction.setQty1(BigDecimal.valueOf(acct.getQty1()));
            accTransaction.setQty2(BigDecimal.valueOf(acct.getQty2()));
            accTransaction.setQty3(BigDecimal.valueOf(acct.getQty3()));
            accTransaction.setQty4(BigDecimal.valueOf(acct.getQty4()));
            accTransaction.setGstReferenceDocDate(acct.getGstReferenceDocDate());
            accTransaction.setGstReferenceDocNo(acct.getGstReferenceDocNo());
            // The financial year code is the constant 2 and is not read from the entity. Every
            // mapped transaction therefore carries this value, whatever its finYearSeries holds.
            accTransaction.setFinYearCode(2);
            accTransaction.setDocumentType(acct.getDocumentType());
            // Document type 2 is always stored as cancelled
            if (acct.getDocumentType() == 2) {
                // This overrides the cancel flag copied from the entity earlier in the block, so
                // that copy must stay above this check. For example, an entity with cancelflag
                // false and document type 2 gives a cancelled model, while any other type keeps
                // the entity's own flag, true or false.
                accTransaction.setCancelflag(true);
            }
            accTransaction.setDocumentMasterCode(acct.getDocumentMasterCode());
            accTransaction.setDocumentTemplateCode(acct.getDocumentTemplateCode());
            accTransaction.setReconciliationDate(acct.getReconciliationDate());
            // For an integral source, the byte cast keeps only the low eight bits. So 0 and 1 pass
            // unchanged, but 255 would become -1 and 256 would become 0.
            accTransaction.setIsReconciled((byte) acct.getIsReconcilied());
        }
        return accTransaction;
    }

    /**
     * Maps TdsDeductionEntity into TdsDeduction models
     *
     * @param tdsDeductionEntity TdsDeductionEntity
     * @return Set<TdsDeduction>
     */
    public static Set<TdsDeduction> getTdsSummeryRecords(TdsDeductionEntity tdsDeductionEntity) {
        // Builds one model from the single entity passed in and returns it in a new set, with
        // nothing merged across entities. A null argument throws NullPointerException at the first
        // getter.
        Set<TdsDeduction> setofaccAccountTdsDeductionSummeries = new HashSet<>();
        {

            TdsDeduction accountTdsDeductionSummery = new TdsDeduction();
            accountTdsDeductionSummery.setAccountCode(tdsDeductionEntity.getAccountCode());
            // The cancelled, certificate and paid flags are not taken from the entity; each new
            // summary starts with all three set to false.
            accountTdsDeductionSummery.setCancelFlag(false);
            accountTdsDeductionSummery.setCessAmount(BigDecimal.valueOf((tdsDeductionEntity.getCessAmount())));
            accountTdsDeductionSummery.setCessPer(BigDecimal.valueOf((tdsDeductionEntity.getCessPercentage())));
            accountTdsDeductionSummery.setConstitutionCode(tdsDeductionEntity.getConstitutionCode());
            accountTdsDeductionSummery.setIsCertificate(false);
            accountTdsDeductionSummery.setIsPaid(false);
            accountTdsDeductionSummery.setSectionCode(tdsDeductionEntity.getSectionCode());
            accountTdsDeductionSummery.setSurChargesAmount(BigDecimal.valueOf((tdsDeductionEntity.getSurChargesAmount())));
            accountTdsDeductionSummery.setSurChargesPer(BigDecimal.valueOf(tdsDeductionEntity.getSurChargesPercentage()));
            accountTdsDeductionSummery.setTaxableAmount(BigDecimal.valueOf((tdsDeductionEntity.getTaxableAmount())));
            accountTdsDeductionSummery.setTaxAmount(BigDecimal.valueOf(tdsDeductionEntity.getTaxAmount()));
            accountTdsDeductionSummery.setTaxPercentage(BigDecimal.valueOf((tdsDeductionEntity.getTaxPercentage())));
            accountTdsDeductionSummery.setTdsAccountCode((tdsDeductionEntity.getTdsAccountCode()));
            accountTdsDeductionSummery.setCustomerName(tdsDeductionEntity.getCustomerName());
            accountTdsDeductionSummery.setPanNo(tdsDeductionEntity.getPanNo());
            // Adding to a freshly created HashSet cannot reject its first element, so the returned
            // set always has exactly one member.
            setofaccAccountTdsDeductionSummeries.add(accountTdsDeductionSummery);
        }
        return setofaccAccountTdsDeductionSummeries;
    }

    /**
     * Maps CostCenterEntity into AccountsCostCenter models
     *
     * @param acct accountingTransaction
     * @return List<AccountsCostCenter> models
     */
    public static List<AccountsCostCenter> getCostCenterDetails(AccountsTransactionEntity acct) {
        // Produces one cost center model per entity in the transaction's cost center collection,
        // in iteration order, copying only code, type and amount. An empty collection gives an
        // empty list, and a null collection throws NullPointerException from the for-each.
        List<AccountsCostCenter> accountsCostCenters = new ArrayList<>();
        {
            for (CostCenterEntity costCenterEntity : acct.getCostCenterEntities()) {
                AccountsCostCenter accountsCostCenter = new AccountsCostCenter();
                accountsCostCenter.setCostCenterCode(costCenterEntity.getCostCentercode());
                accountsCostCenter.setCostCenterType(costCenterEntity.getCostCenterType());
                accountsCostCenter.setAmount(BigDecimal.valueOf(costCenterEntity.getAmount()));
                accountsCostCenters.add(accountsCostCenter);
            }
        }
        return accountsCostCenters;
    }

    /**
     * Maps ReferencesAdjustmentEntity into AccountsReferenceAdjustment models
     *
     * @param acct accountingTransaction
     * @return List<AccountsReferenceAdjustment> models
     */
    public static List<AccountsReferenceAdjustment> getAccountsReferenceAdj(AccountsTransactionEntity acct, AccountsTransaction accTransaction) {
        // Builds one adjustment model per reference adjustment entity, in iteration order. An
        // empty collection returns an empty list without reading accTransaction, so a null
        // accTransaction fails only when at least one adjustment exists.
        List<AccountsReferenceAdjustment> accountsReferenceAdjustments = new ArrayList<>();
        {
            for (ReferencesAdjustmentEntity referencesAdjustmentEntity : acct.getReferencesAdjustmentEntities()) {
                AccountsReferenceAdjustment accountsReferenceAdjustment = new AccountsReferenceAdjustment();
                accountsReferenceAdjustment.setCancelflag(referencesAdjustmentEntity.isCancelflag());
                accountsReferenceAdjustment.setReferenceOwnCode((referencesAdjustmentEntity.getReferenceOwnCode()));
                // Math.abs drops the sign before conversion, so amounts of -250.0 and 250.0 both
                // map to 250. The sign of the stored amount is not kept in the model.
                accountsReferenceAdjustment.setAmount(BigDecimal.valueOf(Math.abs(referencesAdjustmentEntity.getAmount())));
                // Every adjustment takes the document own code of the header model that was
                // already mapped, not a value of its own, so all adjustments of one transaction
                // share it.
                accountsReferenceAdjustment.setDocumentOwnCode((accTransaction.getDocumentOwnCode()));
                accountsReferenceAdjustments.add(accountsReferenceAdjustment);
            }

        }
        return accountsReferenceAdjustments;
    }

    /**
     * Maps InstrumentDetailsEntity into AccountsTransactionInstrumentDetail models
     *
     * @param acct accountingTransaction
     * @return List<AccountsTransactionInstrumentDetail> models
     */
    public static List<AccountsTransactionInstrumentDetail> getInstrumentDetails(AccountsTransactionEntity acct) {

        // Produces one instrument detail model per entity in the transaction's instrument
        // collection, in iteration order. An empty collection gives an empty list, and a null
        // collection throws NullPointerException from the for-each.
        List<AccountsTransactionInstrumentDetail> accInstrumentDetailsEntitys = new ArrayList<>();
        {
            for (InstrumentDetailsEntity instrumentDetailsEntity : acct.getInstrumentDetailsEntities()) {
                AccountsTransactionInstrumentDetail accountsTransactionInstrumentDetail = new AccountsTransactionInstrumentDetail();
                accountsTransactionInstrumentDetail.setCancelflag(instrumentDetailsEntity.isCancelflag());
                accountsTransactionInstrumentDetail.setCardNo(instrumentDetailsEntity.getCardNo());
                accountsTransactionInstrumentDetail.setCardSubTypeCode(instrumentDetailsEntity.getCardSubTypeCode());
                accountsTransactionInstrumentDetail.setChequeDate(instrumentDetailsEntity.getChequeDate());
                accountsTransactionInstrumentDetail.setChequeNo((instrumentDetailsEntity.getChequeNo()));
                // As in the header mapping, monetary values, rates and quantities become
                // BigDecimal through valueOf, while codes, dates, numbers and flags are copied as
                // they are.
                accountsTransactionInstrumentDetail.setCommissionAmount(BigDecimal.valueOf((instrumentDetailsEntity.getCommisionAmount())));
                accountsTransactionInstrumentDetail.setCommissionPercentage(BigDecimal.valueOf((instrumentDetailsEntity.getCommisionPercentage())));
                accountsTransactionInstrumentDetail.setCreditAccountCode((instrumentDetailsEntity.getCreditAccountCode()));
                accountsTransactionInstrumentDetail.setCreditCardCode(instrumentDetailsEntity.getCreditCardCode());
                accountsTransactionInstrumentDetail.setDueDays(instrumentDetailsEntity.getDueDays());
                accountsTransactionInstrumentDetail.setGiftVoucherCurrencyCode((instrumentDetailsEntity.getGiftVoucherCurrencyCode()));
                accountsTransactionInstrumentDetail.setGiftVoucherQty(instrumentDetailsEntity.getGiftVoucherQty());
                accountsTransactionInstrumentDetail.setGiftVoucherRate(BigDecimal.valueOf((instrumentDetailsEntity.getGiftVoucherRate())));
                accountsTransactionInstrumentDetail.setGiftVoucherStartingNo(instrumentDetailsEntity.getGiftVoucherStartingNo());
                accountsTransactionInstrumentDetail.setIsProcessed(instrumentDetailsEntity.getIsProcessed());
                accountsTransactionInstrumentDetail.setOtherCurrencyMasterCode(instrumentDetailsEntity.getOtherCurrencyMasterCode());
                accountsTransactionInstrumentDetail.setOtherCurrencyQty(BigDecimal.valueOf((instrumentDetailsEntity.getOtherCurrencyQty())));
                accountsTransactionInstrumentDetail.setOtherCurrencyRate(BigDecimal.valueOf(instrumentDetailsEntity.getOtherCurrencyRate()));
                accountsTransactionInstrumentDetail.setOurBankCode(instrumentDetailsEntity.getOurBankCode());
                accountsTransactionInstrumentDetail.setOurChequeMasterCode(instrumentDetailsEntity.getOurChequeMasterCode());
                accountsTransactionInstrumentDetail.setPartyBankBranch((instrumentDetailsEntity.getPartyBankBranchCode()));
                accountsTransactionInstrumentDetail.setPartyBankCode((instrumentDetailsEntity.getPartyBankCode()));
                accountsTransactionInstrumentDetail.setPaymentSubType((instrumentDetailsEntity.getPaymentSubType()));
                accountsTransactionInstrumentDetail.setPaymentType((instrumentDetailsEntity.getPaymentType()));
                accountsTransactionInstrumentDetail.setReceiptOrPayment((instrumentDetailsEntity.getReceiptOrPayment()));
                accountsTransactionInstrumentDetail.setReconciliationDate((instrumentDetailsEntity.getReconciliationDate()));
                accountsTransactionInstrumentDetail.setReferenceOwnCode((instrumentDetailsEntity.getReferenceOwnCode()));
                accountsTransactionInstrumentDetail.setReferencePersonCode((instrumentDetailsEntity.getReferencePersonCode()));
                accountsTransactionInstrumentDetail.setTaxOnCharges(BigDecimal.valueOf((instrumentDetailsEntity.getTaxOnCharges())));
                accountsTransactionInstrumentDetail.setNarration(instrumentDetailsEntity.getNarration());
                accountsTransactionInstrumentDetail.setAuthorizationNo(instrumentDetailsEntity.getAuthorizationNo());
                accInstrumentDetailsEntitys.add(accountsTransactionInstrumentDetail);
            }
        }
        return accInstrumentDetailsEntitys;
    }

    /**
     * Map AccountsTransaction DTO fields to Entity
     *
     * @param acct AccountsTransaction
     * @return AccountsTransactionEntity
     */
    public static AccountsTransactionEntity mapAccountingTransactionToEntity(AccountsTransaction acct) {
        // Copies only the account, amount, location, department, voucher identifiers and the two
        // narrations into a new entity. Every other entity field keeps whatever default the entity
        // class gives it, so mapping an entity to a model and back does not restore tax, document
        // or company fields.
        AccountsTransactionEntity accTransaction = new AccountsTransactionEntity();
        accTransaction.setAccountCode(acct.getAccountCode());
        // doubleValue turns the BigDecimal amount back into a double, which can drop digits beyond
        // double precision. A null amount throws NullPointerException here.
        accTransaction.setAmount(acct.getAmount().doubleValue());
        accTransaction.setLocationCode(acct.getLocationCode());
        accTransaction.setDepartmentCode(acct.getDepartmentCode());
        accTransaction.setVoucherNo(acct.getVoucherNo());
        accTransaction.setVoucherSeries(acct.getVoucherSeries());
        accTransaction.setVoucherTypeCode(acct.getVoucherTypeCode());
        accTransaction.setVoucherOwncode(acct.getVoucherOwnCode());
        accTransaction.setAccountNarration(acct.getAccountNarration());
        accTransaction.setVoucherNarration(acct.getVoucherNarration());
        return accTransaction;
    }

}
