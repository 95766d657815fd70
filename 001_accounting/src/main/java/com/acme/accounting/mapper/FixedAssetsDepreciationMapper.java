/*
 * Copies one fixed asset depreciation entity into a new persistence model, field by field, with no
 * conversion or computation. The opening, depreciated and closing amounts are passed over as they
 * are, so any relation between them is whatever the entity already holds. The mapping method is an
 * instance method, so callers need an instance, but the class keeps no fields and one instance can
 * serve many calls.
 */
package com.acme.accounting.mapper;

import com.acme.accounting.core.persistence.FixedAssetsDepreciation;
import com.acme.common.core.accounts.FixedAssetsDepreciationEntity;

public class FixedAssetsDepreciationMapper {

    /**
     * Maps fixedAssetsDepreciationEntity fields to DTO
     *
     * @param fixedAssetsDepreciationEntity fixedAssetsDepreciationEntity
     * @return FixedAssetsDepreciation
     */
    public FixedAssetsDepreciation fixedAssetsDepreciationRecordMapping(FixedAssetsDepreciationEntity fixedAssetsDepreciationEntity) {
        // A null entity throws NullPointerException at the first getter. Otherwise every field,
        // including the cancel flag, comes straight from the entity, unlike the accounting
        // transaction mapping, which forces the cancel flag for one document type.
        FixedAssetsDepreciation fixedAssetsDepreciation = new FixedAssetsDepreciation();

        fixedAssetsDepreciation.setTenantCode(fixedAssetsDepreciationEntity.getTenantCode());
        fixedAssetsDepreciation.setCompCode(fixedAssetsDepreciationEntity.getCompCode());
        fixedAssetsDepreciation.setApplicationCode(fixedAssetsDepreciationEntity.getApplicationCode());
        fixedAssetsDepreciation.setInstallationCode(fixedAssetsDepreciationEntity.getInstallationCode());
        fixedAssetsDepreciation.setDocumentDate(fixedAssetsDepreciationEntity.getDocumentDate());
        fixedAssetsDepreciation.setDocumentOwnCode(fixedAssetsDepreciationEntity.getDocumentOwnCode());
        fixedAssetsDepreciation.setDocumentSeries(fixedAssetsDepreciationEntity.getDocumentSeries());
        fixedAssetsDepreciation.setDocNo(fixedAssetsDepreciationEntity.getDocNo());
        fixedAssetsDepreciation.setVoucherTypeCode(fixedAssetsDepreciationEntity.getVoucherTypeCode());
        fixedAssetsDepreciation.setVoucherOwnCode(fixedAssetsDepreciationEntity.getVoucherOwnCode());
        fixedAssetsDepreciation.setFixedAssetItemCode(fixedAssetsDepreciationEntity.getFixedAssetItemCode());
        fixedAssetsDepreciation.setFromDate(fixedAssetsDepreciationEntity.getFromDate());
        fixedAssetsDepreciation.setToDate(fixedAssetsDepreciationEntity.getToDate());
        // No conversion happens for these three amounts, so their values and scale match the
        // entity exactly.
        fixedAssetsDepreciation.setOpeningAmount(fixedAssetsDepreciationEntity.getOpeningAmount());
        fixedAssetsDepreciation.setDepreciatedAmount(fixedAssetsDepreciationEntity.getDepreciatedAmount());
        fixedAssetsDepreciation.setClosingAmount(fixedAssetsDepreciationEntity.getClosingAmount());
        fixedAssetsDepreciation.setDepreciationMethod(fixedAssetsDepreciationEntity.getDepreciationMethod());
        fixedAssetsDepreciation.setLineItemBlockNo(fixedAssetsDepreciationEntity.getLineItemBlockNo());
        fixedAssetsDepreciation.setLineItemNo(fixedAssetsDepreciationEntity.getLineItemNo());
        fixedAssetsDepreciation.setCancelFlag(fixedAssetsDepreciationEntity.isCancelFlag());

        return fixedAssetsDepreciation;
    }


}
