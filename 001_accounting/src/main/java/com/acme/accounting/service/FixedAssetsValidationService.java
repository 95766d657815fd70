/*
 * Declares two fixed-asset validations that report problems by appending text to the caller's
 * listOfMessages, since both return void.
 */
package com.acme.accounting.service;

import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.customenum.OperationType;

import java.util.List;
import java.util.Set;

public interface FixedAssetsValidationService {
	void saveDocumentValidation(long documentOwnCode,
			Set<FixedAssetsTransactionEntity> fixedAssetsTransactionEntitySet,
			OperationType action, List<String> listOfMessages);

	void clickActionValidation(long documentOwnCode, OperationType operationType,
			List<String> listOfMessages);
}
