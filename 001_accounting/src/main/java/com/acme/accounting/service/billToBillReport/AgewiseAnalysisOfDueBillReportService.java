package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputVmForAgewiseAnalysisofDueBillsReport;
import com.acme.accounting.data.model.OutputVMForAgewiseAnalysisOfDueBills;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Age-wise analysis of due bills: the pending bills of a period split into five age brackets (due
 * and received columns), with row sums, per-account subtotals and percentages, and a grand total.
 */
public interface AgewiseAnalysisOfDueBillReportService {

	/**
	 * One row per bill, or per account when summary is "1".
	 */
	List<OutputVMForAgewiseAnalysisOfDueBills> getAgewiseAnalysisBillResult(
			InputVmForAgewiseAnalysisofDueBillsReport inputVmForAgewiseAnalysisofDueBillsReport);

	/**
	 * Fills dueAmt5 and rcdAmt5 of each row with the sum of its brackets.
	 */
	List<OutputVMForAgewiseAnalysisOfDueBills> gethorizontalSum(List<OutputVMForAgewiseAnalysisOfDueBills> objList,
			InputVmForAgewiseAnalysisofDueBillsReport inputVmForAgewiseAnalysisofDueBillsReport);

	/**
	 * For summary "2": adds to obj a subTotal and a Percentage row per account (the last
	 * account's subtotal goes into vm), starting the totals from the given amounts and prevrecord.
	 */
	void claCulationForSubTotal(List<OutputVMForAgewiseAnalysisOfDueBills> obj, BigDecimal totalRcdamt,
			BigDecimal totalDueamt, BigDecimal totalRcd1amt, BigDecimal totalDue1amt, BigDecimal totalRcd2amt,
			BigDecimal totalDue2amt, BigDecimal totalRcd3amt, BigDecimal totalDue3amt, BigDecimal totalRcd4amt,
			BigDecimal totalDue4amt, BigDecimal totalRcd5amt, BigDecimal totalDue5amt, int prevrecord,
			List<OutputVMForAgewiseAnalysisOfDueBills> resultTotal, OutputVMForAgewiseAnalysisOfDueBills vm,
			InputVmForAgewiseAnalysisofDueBillsReport inVm);

	/**
	 * Adds to obj a Total row and a Percentage row over all its rows.
	 */
	void grandTotalForSummary(List<OutputVMForAgewiseAnalysisOfDueBills> obj,
			List<OutputVMForAgewiseAnalysisOfDueBills> resultTotal, OutputVMForAgewiseAnalysisOfDueBills vm,
			BigDecimal finalRcdamt, BigDecimal finalDueamt, BigDecimal finalRcd1amt, BigDecimal finalDue1amt,
			BigDecimal finalRcd2amt, BigDecimal finalDue2amt, BigDecimal finalRcd3amt, BigDecimal finalDue3amt,
			BigDecimal finalRcd4amt, BigDecimal finalDue4amt, BigDecimal finalRcd5amt, BigDecimal finalDue5amt,
			InputVmForAgewiseAnalysisofDueBillsReport inVm, int prevrecord);

	/**
	 * Maps the request's extra params onto the input that getAgewiseAnalysisBillResult takes,
	 * including the period and the summary option that the other methods read.
	 */
	InputVmForAgewiseAnalysisofDueBillsReport mapperForParamsToVm(Map<String, Object> extraRequestParams);
}
