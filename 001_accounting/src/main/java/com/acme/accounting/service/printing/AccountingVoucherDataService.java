/*
 * Declares the lookups that voucher printing needs, each keyed by a document's own code. It covers
 * bill references for a line item, debit and credit rows per account, a cheque payee-name update
 * and a debit total.
 */
package com.acme.accounting.service.printing;

import java.math.BigDecimal;
import java.util.List;

/**
 * @category  WILL be UTILIZE FOR GET DATA FOR PRINTING 
 */

public interface AccountingVoucherDataService {
	
   public List<BillToBillRefDetailsModel> fillBillToBillReferenceDetails(long documentOwnCode, int lineItemBlockNo,int lineItemNo);

   public List<VoucherChequeDetails> getAccountsDebitCredit(long documentOwnCode);
   
   public boolean updatePayeeNameForChequePrinting(long documentOwnCode,long paymentDetailsOwnCode,String payeeName);

   public BigDecimal getSumOfAmount(long documentOwnCode,long voucherOwnCode);
}
