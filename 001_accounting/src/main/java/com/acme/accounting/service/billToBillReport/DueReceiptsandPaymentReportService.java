/*
 * Declares the due receipts and payments report: a query from an input VM to result rows, a parser
 * from request parameters to that VM, and a pass that sets serial numbers and totals on the rows.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.DueReciptAndPaymentInputVM;
import com.acme.accounting.data.model.OutputVMForDueReciptAndPayment;

import java.util.List;
import java.util.Map;

public interface DueReceiptsandPaymentReportService {

    List<OutputVMForDueReciptAndPayment> getDueReciptAndPaymentResult(DueReciptAndPaymentInputVM dueReciptAndPaymentInputVM);

   DueReciptAndPaymentInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams);

    List<OutputVMForDueReciptAndPayment> claCulationForSrnoAndTotal(List<OutputVMForDueReciptAndPayment> objList);
    
}
