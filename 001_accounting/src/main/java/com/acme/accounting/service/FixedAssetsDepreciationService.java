/*
 * Declares fixed asset depreciation operations. These apply, cancel or restore, and remove
 * depreciation effects tied to a voucher, calculate depreciation and build reports from request
 * data. They also give an item's depreciation details, its year-wise valuation, and its
 * depreciation up to a date, either for one item given as a map or as view models for a list of
 * item master codes.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.model.DepreciationVM;
import com.acme.common.core.accounts.FixedAssetsDepreciationEntity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FixedAssetsDepreciationService {
	public void generateFixedAssetsDepreciationEffectForVoucher(Set<FixedAssetsDepreciationEntity> fixedAssetsDepreciations);
	public void cancelAndRestoreFixedAssetsDepreciationEffects(long voucherCode,OperationType operationType);
	public void removeFixedAssetsDepreciationRecords(long voucherCode,long docMasterCode,int compCode,int tenantCode);
	public List<DepreciationVM> calculateDepreciation(RequestData requestData);
	public List<Map<String,Object>> getDepreciationReport(RequestData requestData);
	
	
	public Map<String,Object> getFixedAssetItemDepreciationDetails(RequestData requestData);
	public List<Map<String,Object>> getYearwiseValuationForFixedAssetItem(long fixedAssetMasterCode);
	public BigDecimal getDepreciationForItemUptoDate(Map<String, Object> fixedAssetItem, LocalDate toDate);
	public List<DepreciationVM>  getDepreciationVMForFixedAssetItems(List<Long> itemMasterCodes,LocalDate toDate);
}
