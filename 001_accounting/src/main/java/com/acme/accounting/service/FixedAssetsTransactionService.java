/*
 * Declares fixed-asset transaction operations. Documents and vouchers are addressed by long own
 * codes, cancel and restore take an OperationType, and the read methods return rows as
 * string-keyed maps built from RequestData or from string parameter maps.
 */
package com.acme.accounting.service;

import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FixedAssetsTransactionService {
	void generateFixedAssetsEffectForVoucher(Set<FixedAssetsTransactionEntity> setOfFixedAssetsTransactionEntities);
	void cancelAndRestoreFixedAssetsEffects(long documentOwnCode,OperationType operation);
	/**
	 * A record is addressed by document, voucher, line-item block and line-item number together.
	 */
	void removeFixedAssetsTransactionRecords(long documentOwnCode,long voucherOwnCode,int lineItemBlockNo, int lineItemNo);
	List<Map<String, Object>> getFixedAssetsRegister(RequestData requestData);
	Map<String, Object> getFixedAssetItemDetails(Map<String, String> requestParams);
	List<Map<String, Object>> getFixedAssetBatchDetails(Map<String, String> requestParams);
}
