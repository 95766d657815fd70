/*
 * Declares the day-wise pending payments report: a query from an input VM to result rows, a step
 * that adds totals and interest to those rows, a parser from request parameters to the input VM,
 * and a grand-total map.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputForDaywisePendingPaymentsVM;
import com.acme.accounting.data.model.OutputForDaywisePendingPaymentsVM;

import java.util.List;
import java.util.Map;

public interface DaywisePendingPaymentsSummary {

    List<OutputForDaywisePendingPaymentsVM> getDaywisePendingPaymentsResult(InputForDaywisePendingPaymentsVM inputForDaywisePendingPaymentsVM);

    List<OutputForDaywisePendingPaymentsVM> getTotalAndInterest(List<OutputForDaywisePendingPaymentsVM> objList,InputForDaywisePendingPaymentsVM inputForDaywisePendingPaymentsVM);

    InputForDaywisePendingPaymentsVM mapperForParamsToVm(Map<String, Object> extraRequestParams);

    Map<String,Object> getGrandTotal(List<OutputForDaywisePendingPaymentsVM> obj);

}
