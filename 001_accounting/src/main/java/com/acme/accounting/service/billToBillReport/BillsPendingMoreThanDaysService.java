/*
 * Declares a report service for bills pending beyond a number of days. A parameter map is mapped
 * into the input view model. Results can be fetched whole or one page at a time.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputForBillsPendingMoreThanDaysVM;
import com.acme.accounting.data.model.OutputForBillsPendingMoreThanDaysVM;

import java.util.List;
import java.util.Map;

public interface BillsPendingMoreThanDaysService {
	
	List<OutputForBillsPendingMoreThanDaysVM> getBillsPendingMoreThanDaysResult (final InputForBillsPendingMoreThanDaysVM inputData);
	
	/**
	 * pageNo and maxList select a single page of the same results.
	 */
	List<OutputForBillsPendingMoreThanDaysVM> getPageResultForBillsPendingMoreThanDays(final InputForBillsPendingMoreThanDaysVM inputData, final int pageNo, final int maxList);
	
	/**
	 * Returns the size of the full result as a long, which callers can use with maxList to work
	 * out the number of pages.
	 */
	long getBillsPendingMTDaysForCount(final InputForBillsPendingMoreThanDaysVM inputData);
	
	InputForBillsPendingMoreThanDaysVM mapperForParamsToVm(Map<String, Object> data);
	
	/**
	 * Takes and returns the same element type, so it can run on the output of either result
	 * method.
	 */
	List<OutputForBillsPendingMoreThanDaysVM> getSrNoAndTotal(List<OutputForBillsPendingMoreThanDaysVM> list);
	
	Map<String, Object> getGrandTotal(final List<OutputForBillsPendingMoreThanDaysVM> list);
}
