/*
 * Builds the Trading Account Statement as a filled JasperReports print.
 * tradingAccountStatementReport flattens the caller's "tradingAcResult" list: each entry of every
 * group's "combinedExpenseAndIncome" list becomes one flat row. Each row repeats the group name,
 * the weight type, the group totals and the report-wide totals, and amounts are parsed after
 * stripping commas. It then gathers header parameters from the tenant firm, the location and the
 * current date and time. It compiles the report template and fills it with the flat rows.
 * getAccountListIncome is a separate helper that lays an income row and an expense row side by
 * side in one map.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.LocationMasterId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.tenant.TenantFirmsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TradingAccountStatementPrintServiceImpl implements TradingAccountStatementPrintService {

	@Autowired
	private TradingAccountService tradingAccountService;

	@Autowired
	private TenantFirmsService tenantFirmsService;

	@Autowired
	private CommonDataRepository commonDataRepository;

	@Autowired
	private AccountingDataRepository accountingDataRepository;

	@Autowired
	private DateUtility dateUtility;

	@Autowired
	private ListUtilities listUtilities;

	private boolean checkFornull(Map<String, Object> map) {
		if (map.get("incomeAccountName") == "" && map.get("expenseAccountName") == "") {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes into the given map the income entry at index i and, when the expense list has one,
	 * the expense entry at the same index, then returns that same map; calling it for i = 0, 1, 2
	 * pairs the two lists row by row.
	 */
	private Map<String, Object> getAccountListIncome(Map<String, Object> map,TradingAcDisplayViewModel tradingAcDisplayViewModel, 
			List<AccountBalancesViewModel> incomeList,List<AccountBalancesViewModel> expenseList, int i) {

		if (incomeList.size() > i && incomeList.size() != 0) {
			// Manually entered income accounts are marked with a trailing star, for example Sales
			// becomes Sales*.
			if (incomeList.get(i).getIsManualEntry()) {
				map.put("incomeAccountName", incomeList.get(i).getAccountName() + "*");
	
			} else {
				map.put("incomeAccountName", incomeList.get(i).getAccountName());
			}
			
 			int k = 0, l = 0;
			BigDecimal finalExpenseListPcs = new BigDecimal(0);
			BigDecimal finalExpenseListGross = new BigDecimal(0);
			BigDecimal finalExpenseListNet = new BigDecimal(0);
			BigDecimal finalExpenseListFine = new BigDecimal(0);
			BigDecimal finalIncomeListPcs = new BigDecimal(0);
			BigDecimal finalIncomeListGross = new BigDecimal(0);
			BigDecimal finalIncomeListNet = new BigDecimal(0);
			BigDecimal finalIncomeListFine = new BigDecimal(0);
			// Sums all four quantities over every expense entry; there is no null check here, so a
			// null quantity in any expense entry makes BigDecimal.add throw NullPointerException.
			for (k = 0; k < expenseList.size(); k++) {

				finalExpenseListPcs = finalExpenseListPcs.add(expenseList.get(k).getQty1());
				finalExpenseListGross = finalExpenseListGross.add(expenseList.get(k).getQty2());
				finalExpenseListNet = finalExpenseListNet.add(expenseList.get(k).getQty3());
				finalExpenseListFine = finalExpenseListFine.add(expenseList.get(k).getQty4());

			}

			// Sums income quantities while skipping the Closing Stock entry and any null quantity,
			// so closing stock is never part of the total it is derived from; both loops run again
			// on every call.
			for (l = 0; l < incomeList.size(); l++) {
				if (!incomeList.get(l).getAccountName().toString().trim().equals("Closing Stock".trim())) {

					if (incomeList.get(l).getQty1() != null) {
						finalIncomeListPcs = finalIncomeListPcs.add(incomeList.get(l).getQty1());
					}
					if (incomeList.get(l).getQty2() != null) {
						finalIncomeListGross = finalIncomeListGross.add(incomeList.get(l).getQty2());
					}
					if (incomeList.get(l).getQty3() != null) {
						finalIncomeListNet = finalIncomeListNet.add(incomeList.get(l).getQty3());
					}
					if (incomeList.get(l).getQty4() != null) {
						finalIncomeListFine = finalIncomeListFine.add(incomeList.get(l).getQty4());
					}

				}
			}

			// The Closing Stock entry, matched by trimmed name, gets derived quantities instead of
			// its own; e.g. expense pcs 10 + 5 = 15 with other income pcs 12 gives incomePcs 3,
			// and the result can go negative if income exceeds expense.
			if (incomeList.get(i).getAccountName().toString().trim().equals("Closing Stock".trim())) {

				// closing stock quantities are what remains of expense after the other income entries
				map.put("incomePcs",finalExpenseListPcs.subtract(finalIncomeListPcs));
				map.put("incomeGrossWt",finalExpenseListGross.subtract(finalIncomeListGross));
				map.put("incomeNetWt" ,finalExpenseListNet.subtract(finalIncomeListNet));
				map.put("incomeFineWt",finalExpenseListFine.subtract(finalIncomeListFine));
				// Expense quantities are copied only when the expense list reaches index i;
				// otherwise the expense keys stay unset.
				if (expenseList.size() > i) {
					map.put("expensePcs" ,expenseList.get(i).getQty1());
					map.put("expenseGrossWt",expenseList.get(i).getQty2());
					map.put("expenseNetWt",expenseList.get(i).getQty3());
					map.put("expenseFineWt",expenseList.get(i).getQty4());
				}
			} else {

				map.put("incomePcs" ,incomeList.get(i).getQty1());
				map.put("incomeGrossWt",incomeList.get(i).getQty2());
				map.put("incomeNetWt",incomeList.get(i).getQty3());
				map.put("incomeFineWt",incomeList.get(i).getQty4());

				if (expenseList.size() > i) {
					map.put("expensePcs" ,expenseList.get(i).getQty1());
					map.put("expenseGrossWt",expenseList.get(i).getQty2());
					map.put("expenseNetWt",expenseList.get(i).getQty3());
					map.put("expenseFineWt",expenseList.get(i).getQty4());
				}
			}

			// The amount is rebuilt from its string form, so a null amount throws
			// NullPointerException.
			map.put("incomeAmount",new BigDecimal(incomeList.get(i).getAmount().toString()));

		} else {
			// Past the end of the income list the row still exists, with a blank income name and
			// zero income net weight, expense net weight and amount, so longer expense lists keep
			// their rows.
			map.put("incomeAccountName", "");
			map.put("incomeNetWt", BigDecimal.ZERO);
			map.put("expenseNetWt",BigDecimal.ZERO);
			map.put("incomeAmount",BigDecimal.ZERO);
		}

		return map;

	}

	/**
	 * Runs in a read-only transaction on the account transaction manager, joining any existing
	 * one, with rollback on any Exception.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public JasperPrint tradingAccountStatementReport(Map<String, Object> extraRequestParams)
			throws JRException {

		String paramPrintUserName = null;
		String paramFromDate = null;
		String paramToDate = null;
		String paramPrintDate = null;
		String paramPrintTime = null;
		String paramCompanyName = null;
		String paramCompanyAddress = null;

		String locationString = null;

		LocalDate fromDate = null;
		LocalDate toDate = null;

		LocalDate firmFromDate = null;
		LocalDate firmToDate = null;
		String tempfirmfromDate = null;
		String tempfirmtoDate = null;

		List<Map<String, Object>> finalResultList = new ArrayList<Map<String, Object>>();
		// locationCode is required; a missing key throws NullPointerException and a non-numeric
		// value throws NumberFormatException.
		int locationCode = Integer.parseInt(extraRequestParams.get("locationCode").toString());
		
		List<Map<String, Object>> tradingAcResult = new ArrayList<Map<String, Object>>();
		tradingAcResult = (List<Map<String, Object>>)extraRequestParams.get("tradingAcResult");
		
		
		// Each combined row becomes one report row, so a group with an empty
		// combinedExpenseAndIncome list adds nothing to the report.
		for(Map<String, Object> map : tradingAcResult) {
			Map<String, Object> mp = new HashMap<>();
			List<Map<String, Object>> combinedExpenseAndIncome = new ArrayList<Map<String, Object>>();
			combinedExpenseAndIncome = (List<Map<String, Object>>)map.get("combinedExpenseAndIncome");
			for(Map<String, Object> map2 : combinedExpenseAndIncome) {
				Map<String, Object> map3 = new HashMap<>();
				map3.put("groupName", map.get("groupName"));
				map3.put("wtType", map.get("wtTypeName"));
				map3.put("wtTypeCode", map.get("wtType"));
				// Incoming totals carry thousands separators, so commas are stripped before
				// parsing, e.g. 1,234.50 becomes 1234.50; the report-wide total is repeated on
				// every row so the template can read it from any row.
				map3.put("finalTotal", new BigDecimal(extraRequestParams.get("finalTotal").toString().replaceAll(",", "")));
				// Gross loss and profit keys are added only when the amount is nonzero, so an
				// absent key means zero; the label is built like Gross Loss(12.5)%.
				if((new BigDecimal(extraRequestParams.get("finalGrossLossAmt").toString().replaceAll(",", ""))).signum()!=0) {
					map3.put("finalGrossLossPer","Gross Loss("+extraRequestParams.get("finalGrossLossPer")+")%");
					map3.put("finalGrossLossAmt",new BigDecimal(extraRequestParams.get("finalGrossLossAmt").toString().replaceAll(",", "")));
				}
				if((new BigDecimal(extraRequestParams.get("finalGrossProfitAmt").toString().replaceAll(",", ""))).signum()!=0) {
					map3.put("finalGrossProfitAmt", new BigDecimal(extraRequestParams.get("finalGrossProfitAmt").toString().replaceAll(",", "")));
					map3.put("finalGrossProfitPer","Gross Profit("+extraRequestParams.get("finalGrossProfitPer")+")%");
				}
				// The same nonzero rule applies to the group-level gross profit and loss, read
				// from the group map rather than from the request.
				if((new BigDecimal(map.get("grossProfitAmount").toString().replaceAll(",", ""))).signum()!=0) {
					map3.put("grossProfitAmount",new BigDecimal(map.get("grossProfitAmount").toString().replaceAll(",", "")));
					map3.put("grossProfit","Gross Profit("+map.get("grossProfitPercentage").toString() +")%");
				}
				if((new BigDecimal(map.get("grossLossAmount").toString().replaceAll(",", ""))).signum()!=0) {
					map3.put("grossLossAmount",new BigDecimal(map.get("grossLossAmount").toString().replaceAll(",", "")));
					map3.put("grossLoss","Gross Loss("+map.get("grossLossPercentage").toString()+")%");
				}
				map3.put("groupTotal",new BigDecimal(map.get("total").toString().replaceAll(",", "")));
				map3.put("wtTotal", new BigDecimal(map.get("wtTotal").toString().replaceAll(",", "")));
				map3.put("incomeAccountName", map2.get("incomeAccountName"));
				// Optional amounts and weights that are null or an empty string leave their key
				// absent instead of zero.
				if((map2.get("incomeAmount") != null) && (!map2.get("incomeAmount").toString().isEmpty())) {
					map3.put("incomeAmount", new BigDecimal(map2.get("incomeAmount").toString().replaceAll(",", "")));
				}
				// Source keys such as expAccountName, expAmount and expWt are renamed to the
				// expense-prefixed names the template uses.
				map3.put("expenseAccountName",map2.get("expAccountName"));
				if((map2.get("expAmount") != null) && (!map2.get("expAmount").toString().isEmpty())) {
					map3.put("expenseAmount", new BigDecimal(map2.get("expAmount").toString().replaceAll(",", "")));
				}
				if((map2.get("expWt") != null) && (!map2.get("expWt").toString().isEmpty())) {
					map3.put("expenseWt", new BigDecimal(map2.get("expWt").toString().replaceAll(",", "")));
				}
				if((map2.get("incomeWt")!= null)&&(!map2.get("incomeWt").toString().isEmpty())) {
					map3.put("incomeWt",new BigDecimal(map2.get("incomeWt").toString().replaceAll(",", "")));
				}
				finalResultList.add(map3);
			}
		}
		//Fetch Printed By and Printed Time
		TenantIdentity tn = accountingDataRepository.getTenantIdentity();
		paramPrintUserName = (String) extraRequestParams.get("userName");
		TenantFirms tenantFirms = tenantFirmsService.getTenantFirmsById(tn.getCompCode());
		paramCompanyName = tenantFirms.getFirmName();
		// String concatenation turns a null address line into the text null.
		paramCompanyAddress = tenantFirms.getAddressLine1() + " " + tenantFirms.getAddressLine2();

		firmFromDate = tenantFirms.getFromDate();
		firmToDate = tenantFirms.getToDate();
		tempfirmfromDate = dateUtility.getLocalDateFormattedString(firmFromDate);
		tempfirmtoDate = dateUtility.getLocalDateFormattedString(firmToDate);
		paramPrintDate = dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate());
		// A 12-hour clock with an AM/PM marker, e.g. 02:05 PM.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
		paramPrintTime = dateUtility.getLocalDateTime().format(formatter);

		LocationMasterId id = new LocationMasterId();
		id.setCompCode(tn.getCompCode());
		id.setTenantCode(tn.getTenantCode());
		id.setMasterCode(locationCode);
		// A positive locationCode loads that LocationMaster by its composite id; zero or a
		// negative value prints the All Location label.
		if (locationCode > 0) {
			LocationMaster locationMaster = accountingDataRepository.getById(LocationMaster.class, id);

			locationString = locationMaster.getName();
		} else {
			locationString = " All Location ";
		}

		// exportReport is required, since toString on a missing value throws NullPointerException.
		String exportReport = extraRequestParams.get("exportReport").toString();
		
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("reportTitle","Trading Account Statement Report");
		// The request dates are passed through unchanged, while the firm's financial-year dates
		// are formatted through dateUtility.
		parameters.put("fromDate", extraRequestParams.get("fromDate"));
		parameters.put("toDate", extraRequestParams.get("toDate"));
		parameters.put("printUserName",paramPrintUserName);
		parameters.put("printDate", paramPrintDate);
		parameters.put("printTime", paramPrintTime);
		parameters.put("companyName", paramCompanyName);
		parameters.put("companyAddress", paramCompanyAddress);
		parameters.put("locationString",locationString);
		parameters.put("firmFromDate", tempfirmfromDate);
		parameters.put("firmToDate", tempfirmtoDate);
		parameters.put("exportReport",exportReport);
		parameters.put("exportReport",exportReport);
		parameters.put("showWtwiseTrading", extraRequestParams.get("showWtwiseTrading"));

		// The template is loaded from the classpath and compiled on every call before filling.
		JasperReport jasperReport = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class
				.getResourceAsStream("/com/acme/accounting/web/report/TradingAccountStatementReport.jrxml"));

		// The false argument makes JasperReports resolve each field by its name rather than its
		// description, so the map keys must match the template's field names.
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
				new JRBeanCollectionDataSource(finalResultList, false));

		return jasperPrint;
	}

}
