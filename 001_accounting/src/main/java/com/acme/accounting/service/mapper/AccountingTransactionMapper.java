/*
 * Turns an incoming AccountsTransactionEntity into a new AccountsTransaction persistence object.
 * The single static method first copies the account and voucher header fields one by one,
 * converting the amount to BigDecimal. It then walks the entity's cost center, reference
 * adjustment and instrument detail collections in that order, building one persistence object per
 * element with the same field-by-field copying. The class holds no state, so calls are independent
 * and need no instance.
 */
package com.acme.accounting.service.mapper;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.CostCenterEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.accounts.ReferencesAdjustmentEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountingTransactionMapper {
    /**
     * acct must be non-null because its getters are called without a check. Each of its three
     * child collections is walked with an enhanced for loop, so a null collection throws
     * NullPointerException before the method returns.
     */
    public static AccountsTransaction accountingTransactionRecordMapping(AccountsTransactionEntity acct) {
        AccountsTransaction accTransaction = new AccountsTransaction();

        accTransaction.setAccountCode(acct.getAccountCode());
        accTransaction.setAccountNarration(acct.getAccountNarration());
        // BigDecimal.valueOf applies no rounding and sets no fixed scale, so the scale comes from
        // the source value. Code comparing these amounts should use compareTo, since equals also
        // compares scale.
        accTransaction.setAmount(BigDecimal.valueOf(acct.getAmount()));
        accTransaction.setDepartmentCode(acct.getDepartmentCode());
        // The header cancel flag is copied as a plain value; each child row below reads its own
        // isCancelflag separately.
        accTransaction.setCancelflag(acct.isCancelflag());
        accTransaction.setVoucherNarration(acct.getVoucherNarration());
        accTransaction.setVoucherNo(acct.getVoucherNo());
        accTransaction.setVoucherSeries(acct.getVoucherSeries());
        accTransaction.setVoucherTypeCode(acct.getVoucherTypeCode());
        accTransaction.setOppositeAccountName(acct.getOppositeAccountName());
        // The entity's entry type goes into the accEntryType property; the names differ but the
        // value is copied unchanged.
        accTransaction.setAccEntryType(acct.getEntryType());
        accTransaction.setLocationCode(acct.getLocationCode());

        //COST CENTERS
        List<AccountsCostCenter> accountsCostCenters = new ArrayList<>();
        // One AccountsCostCenter is made per CostCenterEntity, in source order. Duplicates stay as
        // separate entries because nothing here merges by cost center code.
        for (CostCenterEntity costCenterEntity : acct.getCostCenterEntities()) {
            AccountsCostCenter accountsCostCenter = new AccountsCostCenter();
            accountsCostCenter.setCostCenterCode(costCenterEntity.getCostCentercode());
            accountsCostCenter.setCostCenterType(costCenterEntity.getCostCenterType());
            accountsCostCenter.setAmount(BigDecimal.valueOf(costCenterEntity.getAmount()));
            accountsCostCenters.add(accountsCostCenter);
        }
        //REFERENCES
        List<AccountsReferenceAdjustment> accountsReferenceAdjustments = new ArrayList<>();
        // Each reference adjustment keeps its request value, cancel flag and reference own code.
        // Its amount is converted to BigDecimal the same way as the header amount, and order and
        // duplicates follow the source list.
        for (ReferencesAdjustmentEntity referencesAdjustmentEntity : acct.getReferencesAdjustmentEntities()) {
            AccountsReferenceAdjustment accountsReferenceAdjustment = new AccountsReferenceAdjustment();
            accountsReferenceAdjustment.setRequest(referencesAdjustmentEntity.getRequest());
            accountsReferenceAdjustment.setCancelflag(referencesAdjustmentEntity.isCancelflag());
            accountsReferenceAdjustment.setReferenceOwnCode(referencesAdjustmentEntity.getReferenceOwnCode());
            accountsReferenceAdjustment.setAmount(BigDecimal.valueOf(referencesAdjustmentEntity.getAmount()));
            accountsReferenceAdjustments.add(accountsReferenceAdjustment);
        }
        //TRANSACTIONS DETAILS
        List<AccountsTransactionInstrumentDetail> accInstrumentDetailsEntitys = new ArrayList<>();
        // Each instrument detail's cheque, card, gift voucher, other-currency, bank and reference
        // fields are copied one to one. The commission amount and percentage, gift voucher rate,
        // other-currency quantity and rate, and tax on charges go through BigDecimal.valueOf.
        // Codes, counts, dates and flags are copied as returned.
        for (InstrumentDetailsEntity instrumentDetailsEntity : acct.getInstrumentDetailsEntities()) {
            AccountsTransactionInstrumentDetail accountsTransactionInstrumentDetail = new AccountsTransactionInstrumentDetail();
            accountsTransactionInstrumentDetail.setCancelflag(instrumentDetailsEntity.isCancelflag());
            accountsTransactionInstrumentDetail.setAuthorizationNo(instrumentDetailsEntity.getAuthorizationNo());
            accountsTransactionInstrumentDetail.setCardNo(instrumentDetailsEntity.getCardNo());
            accountsTransactionInstrumentDetail.setCardSubTypeCode(instrumentDetailsEntity.getCardSubTypeCode());
            accountsTransactionInstrumentDetail.setChequeDate(instrumentDetailsEntity.getChequeDate());
            accountsTransactionInstrumentDetail.setChequeNo(instrumentDetailsEntity.getChequeNo());
            accountsTransactionInstrumentDetail.setCommissionAmount(BigDecimal.valueOf(instrumentDetailsEntity.getCommisionAmount()));
            accountsTransactionInstrumentDetail.setCommissionPercentage(BigDecimal.valueOf(instrumentDetailsEntity.getCommisionPercentage()));
            accountsTransactionInstrumentDetail.setCreditAccountCode(instrumentDetailsEntity.getCreditAccountCode());
            accountsTransactionInstrumentDetail.setCreditCardCode(instrumentDetailsEntity.getCreditCardCode());
            accountsTransactionInstrumentDetail.setDueDays(instrumentDetailsEntity.getDueDays());
            accountsTransactionInstrumentDetail.setGiftVoucherCurrencyCode(instrumentDetailsEntity.getGiftVoucherCurrencyCode());
            accountsTransactionInstrumentDetail.setGiftVoucherQty(instrumentDetailsEntity.getGiftVoucherQty());
            accountsTransactionInstrumentDetail.setGiftVoucherRate(BigDecimal.valueOf(instrumentDetailsEntity.getGiftVoucherRate()));
            accountsTransactionInstrumentDetail.setGiftVoucherStartingNo(instrumentDetailsEntity.getGiftVoucherStartingNo());
            accountsTransactionInstrumentDetail.setIsProcessed(instrumentDetailsEntity.getIsProcessed());
            accountsTransactionInstrumentDetail.setOtherCurrencyMasterCode(instrumentDetailsEntity
                    .getOtherCurrencyMasterCode());
            accountsTransactionInstrumentDetail.setOtherCurrencyQty(BigDecimal.valueOf(instrumentDetailsEntity
                    .getOtherCurrencyQty()));
            accountsTransactionInstrumentDetail.setOtherCurrencyRate(BigDecimal.valueOf(instrumentDetailsEntity
                    .getOtherCurrencyRate()));
            accountsTransactionInstrumentDetail.setOurBankCode(instrumentDetailsEntity.getOurBankCode());
            accountsTransactionInstrumentDetail.setOurChequeMasterCode(instrumentDetailsEntity.getOurChequeMasterCode());
            // The source's party bank branch code value fills the partyBankBranch property
            // unchanged.
            accountsTransactionInstrumentDetail.setPartyBankBranch(instrumentDetailsEntity.getPartyBankBranchCode());
            accountsTransactionInstrumentDetail.setPartyBankCode(instrumentDetailsEntity.getPartyBankCode());
            accountsTransactionInstrumentDetail.setPaymentSubType(instrumentDetailsEntity.getPaymentSubType());
            accountsTransactionInstrumentDetail.setPaymentType(instrumentDetailsEntity.getPaymentType());
            accountsTransactionInstrumentDetail.setReceiptOrPayment(instrumentDetailsEntity.getReceiptOrPayment());
            accountsTransactionInstrumentDetail.setReconciliationDate(instrumentDetailsEntity.getReconciliationDate());
            accountsTransactionInstrumentDetail.setReferenceOwnCode(instrumentDetailsEntity.getReferenceOwnCode());
            accountsTransactionInstrumentDetail.setReferencePersonCode(instrumentDetailsEntity.getReferencePersonCode());
            accountsTransactionInstrumentDetail.setTaxOnCharges(BigDecimal.valueOf(instrumentDetailsEntity.getTaxOnCharges()));
            accountsTransactionInstrumentDetail.setNarration(instrumentDetailsEntity.getNarration());
            accInstrumentDetailsEntitys.add(accountsTransactionInstrumentDetail);
        }
        return accTransaction;
    }
}
