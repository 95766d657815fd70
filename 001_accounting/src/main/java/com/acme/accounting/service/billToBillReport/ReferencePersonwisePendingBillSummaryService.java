/*
 * Contract for the reference-person pending bill summary: mapperForParamsToVm builds the input
 * from request parameters, getPendingBillSummary returns aged pending-balance rows per reference
 * person, and calculateTotal sums those rows into a totals map.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.ReferencePersonwisePendingBillInputVM;
import com.acme.accounting.data.model.ReferencePersonwisePendingBillOutputVM;

import java.util.List;
import java.util.Map;

public interface ReferencePersonwisePendingBillSummaryService {
	List<ReferencePersonwisePendingBillOutputVM> getPendingBillSummary(
			ReferencePersonwisePendingBillInputVM inputVM);

	ReferencePersonwisePendingBillInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams);

	Map<String, Object> calculateTotal(List<ReferencePersonwisePendingBillOutputVM> pendingBillSummary);

}
