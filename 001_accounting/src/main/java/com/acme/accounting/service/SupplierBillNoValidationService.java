/*
 * Declares a check of whether a supplier bill number is already used.
 */
package com.acme.accounting.service;

public interface SupplierBillNoValidationService {

	boolean getSupplierDetails(String billNo, String supplierName, long documentOwnCode, int docMasterCode);

}
