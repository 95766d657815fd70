/*
 * Declares the validation contract that AccountValidationImpl below implements. The four void
 * checks report problems by appending messages to the list the caller passes in rather than by
 * returning a result. getCashAmtFromAccTran returns a computed amount and checkMainParentOfBSGrp
 * returns a group value.
 */
package com.acme.accounting.service;

import com.acme.common.core.accounts.ReferencesAdjustmentEntity;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

public interface AccountValidation {
	void billToBillValidation(long referenceOwnCode, OperationType actionType, List<String> listOfMessage);
	void billToBillSaveValidation(List<ReferencesAdjustmentEntity> persistingReferencesAdjustment, OperationType actionType, List<String> listOfMessage);
	void chequeDuplicationValidation(long atOwnCode, long balAmountWord, long dueTermDayToAdd, int reportNo, OperationType actionType, List<String> listOfMessage);
	void getAdjustmentList(long compCode, List<String> listOfMessage);
	BigDecimal getCashAmtFromAccTran(int compCode, String rptList, LocalDate additionalCount, int reportNo);
	int checkMainParentOfBSGrp(int reportNo);
}
