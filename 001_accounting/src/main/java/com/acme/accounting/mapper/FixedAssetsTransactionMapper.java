/*
 * Copies a fixed-asset transaction entity field by field into a new FixedAssetsTransaction
 * persistence object and returns it. Most values pass over unchanged, the quantity, rate and
 * amount figures are turned into BigDecimal, and the item code is carried over only for some
 * transaction types. The mapper holds no fields, so one instance can serve any number of calls.
 */
package com.acme.accounting.mapper;

import com.acme.accounting.core.persistence.FixedAssetsTransaction;
import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;

import java.math.BigDecimal;

public class FixedAssetsTransactionMapper {
	/**
	 * Builds a fresh target on every call; a null entity fails with a NullPointerException at the
	 * first getter, before anything is returned.
	 */
	public FixedAssetsTransaction fixedAssetsTransactionRecordMapping(FixedAssetsTransactionEntity fixedAssetsTransEntity) {
		FixedAssetsTransaction fixedAssetsTransaction=new FixedAssetsTransaction();
		fixedAssetsTransaction.setTenantCode(fixedAssetsTransEntity.getTenantCode());
		fixedAssetsTransaction.setCompCode(fixedAssetsTransEntity.getCompCode());
		fixedAssetsTransaction.setApplicationCode(fixedAssetsTransEntity.getApplicationCode());
		fixedAssetsTransaction.setInstallationCode(fixedAssetsTransEntity.getInstallationCode());
		fixedAssetsTransaction.setDocumentDate(fixedAssetsTransEntity.getDocumentDate());
		fixedAssetsTransaction.setDocumentOwnCode(fixedAssetsTransEntity.getDocumentOwnCode());
		fixedAssetsTransaction.setDocumentSeries(fixedAssetsTransEntity.getDocumentSeries());
		fixedAssetsTransaction.setDocNo(fixedAssetsTransEntity.getDocNo());
		fixedAssetsTransaction.setVoucherTypeCode(fixedAssetsTransEntity.getVoucherTypeCode());
		fixedAssetsTransaction.setVoucherOwnCode(fixedAssetsTransEntity.getVoucherOwnCode());
		fixedAssetsTransaction.setVoucherNo(fixedAssetsTransEntity.getVoucherNo());
		fixedAssetsTransaction.setVoucherSeries(fixedAssetsTransEntity.getVoucherSeries());
		fixedAssetsTransaction.setVoucherMasterCode(fixedAssetsTransEntity.getVoucherMasterCode());
		fixedAssetsTransaction.setFixedAssetPurchaseDate(fixedAssetsTransEntity.getFixedAssetPurchaseDate());
		fixedAssetsTransaction.setInventoryReferenceCode(fixedAssetsTransEntity.getInventoryReferenceCode());
		fixedAssetsTransaction.setInventoryBatchCode(fixedAssetsTransEntity.getInventoryBatchCode());
        // The item code is copied only when the type is neither IN nor OPENING_BALANCE; for those
        // two types the target keeps whatever item code a new FixedAssetsTransaction starts with.
        // Enum constants compare correctly by reference, and a null transaction type counts as
        // neither of them, so it copies the code.
        if(fixedAssetsTransEntity.getTransactionType()!=FixedAssetsTransactionType.IN && fixedAssetsTransEntity.getTransactionType()!=FixedAssetsTransactionType.OPENING_BALANCE) {
        	fixedAssetsTransaction.setFixedAssetItemCode(fixedAssetsTransEntity.getFixedAssetItemCode()); 
         }
		fixedAssetsTransaction.setFixedAssetMasterCode(fixedAssetsTransEntity.getFixedAssetMasterCode());
		fixedAssetsTransaction.setGroupCode(fixedAssetsTransEntity.getGroupCode());	
		fixedAssetsTransaction.setTransactionType(fixedAssetsTransEntity.getTransactionType());
		fixedAssetsTransaction.setInLocationCode(fixedAssetsTransEntity.getInLocationCode());	
		fixedAssetsTransaction.setOutLocationCode(fixedAssetsTransEntity.getOutLocationCode());
		fixedAssetsTransaction.setInDeptCode(fixedAssetsTransEntity.getInDeptCode());
		fixedAssetsTransaction.setOutDeptCode(fixedAssetsTransEntity.getOutDeptCode());	
		fixedAssetsTransaction.setStatus(fixedAssetsTransEntity.getStatus());

		// BigDecimal.valueOf accepts only long or double, so each getter's value is widened or
		// unboxed to one of those. For a double it goes through Double.toString, so a rate of 0.1
		// becomes exactly 0.1 rather than the long binary fraction that new BigDecimal(0.1) would
		// give.
		fixedAssetsTransaction.setQty(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getQty()));
		fixedAssetsTransaction.setRate(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getRate()));
		fixedAssetsTransaction.setCurrentRate(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getCurrentRate()));
		fixedAssetsTransaction.setCurrentAmount(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getCurrentAmount()));
		fixedAssetsTransaction.setItemAmount(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getItemAmount())); 
		fixedAssetsTransaction.setGstDetails(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getGstDetails()));
		fixedAssetsTransaction.setSalvageAmount(java.math.BigDecimal.valueOf(fixedAssetsTransEntity.getSalvageAmount()));
		fixedAssetsTransaction.setLineItemBlockNo(fixedAssetsTransEntity.getLineItemBlockNo());
		fixedAssetsTransaction.setLineItemNo(fixedAssetsTransEntity.getLineItemNo());
		fixedAssetsTransaction.setPersonCode(fixedAssetsTransEntity.getPersonCode());
		fixedAssetsTransaction.setBillNo(fixedAssetsTransEntity.getBillNo());
		fixedAssetsTransaction.setLabelNo(fixedAssetsTransEntity.getLabelNo());
		fixedAssetsTransaction.setBarCode(fixedAssetsTransEntity.getBarCode());
		fixedAssetsTransaction.setFromDate(fixedAssetsTransEntity.getFromDate());
		fixedAssetsTransaction.setToDate(fixedAssetsTransEntity.getToDate());
		// Opening, depreciated and closing amounts are set without conversion, so their getter and
		// setter types already agree, unlike the figures above.
		fixedAssetsTransaction.setOpeningAmount(fixedAssetsTransEntity.getOpeningAmount());
		fixedAssetsTransaction.setDepreciatedAmount(fixedAssetsTransEntity.getDepreciatedAmount());
		fixedAssetsTransaction.setClosingAmount(fixedAssetsTransEntity.getClosingAmount());
		fixedAssetsTransaction.setDepreciationMethod(fixedAssetsTransEntity.getDepreciationMethod());
		fixedAssetsTransaction.setAccountCode(fixedAssetsTransEntity.getAccountCode());
		fixedAssetsTransaction.setAccountName(fixedAssetsTransEntity.getAccountName());
		fixedAssetsTransaction.setTaxTypeCode(fixedAssetsTransEntity.getTaxTypeCode());
		fixedAssetsTransaction.setTaxTypeName(fixedAssetsTransEntity.getTaxTypeName());
		fixedAssetsTransaction.setCancelFlag(fixedAssetsTransEntity.getCancelFlag());
		return fixedAssetsTransaction;
	}
}
