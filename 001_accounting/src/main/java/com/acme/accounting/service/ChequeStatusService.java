/*
 * Declares a lookup of cheque status rows for a voucher own code, identity codes and voucher type
 * codes.
 */
package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

public interface ChequeStatusService {

	List<Map<String, Object>> getChequeStatusFromAccount(long voucherOwnCode, List<Long> identityCode, List<String> voucherTypeCodes);

}
