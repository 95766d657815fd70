/*
 * Declares cheque-book operations: saving, listing, transfer validation and branch updates take a
 * RequestData, while deleting, cancelling, remarks, supplier changes and cheque-number validation
 * act on one record given by an int own code.
 */
package com.acme.accounting.service;

import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;

public interface ChequeBookEntryService {

	int saveCheckBookDetails(RequestData requestData);

	List<Map<String, Object>> getChequeBooksDetails(RequestData requestData);

	List<Map<String, Object>> getChequeDetails(RequestData requestData);

	void deteteChequeDetails(int chequeOwnCode);

	boolean cancelCheque(int chequeDetailOwnCode, String remark);

	int updateSupplierToCheque(int chequeOwnCode, int supplierCode);

	void updateRemark(int chequeDetailOwnCode, String remark);

	void removeSupplier(int ChequeDetailOwnCode);

	boolean deleteValidation(int ownCode, int indentityType);

	void updateBranch(RequestData requestData);

	List<Map<String, Object>> getBranchwieTransferedDetails(int ownCode, int indentityType);

	int chequeTransferValidation(RequestData requestData);

	int validateCheque(int ownCode, String chequeNo);

	

	


}
