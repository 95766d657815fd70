/*
 * Builds a bank reconciliation printout as a JasperReports JasperPrint from a loose map of request
 * values. The steps run in this order: read optional inputs with defaults, load the tenant firm's
 * header details, and put header text into a parameters map. For format 1 it then fetches
 * deposited and issued cheque rows from LedgerService. It appends a total row to each list, adds
 * the signed reconciliation balance from BankReconcilationService, merges both lists, and fills a
 * compiled template. For any other format an empty JasperPrint is returned.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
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

@Service
public class BankRecForPrintServiceImpl extends BaseTransactionServiceForAccount
		implements BankRecForPrintService {

	/**
	 * Only the collaborators used by the print method are assigned in the constructor; they are
	 * not reassigned afterwards.
	 */
	private DateUtility dateUtility;
	private ListUtilities listUtility;
	private TenantFirmsService tenantFirmsService;
	private AccountingDataRepository accountingDataRepository;
	private VoucherTypeService voucherMaster;
	private LedgerService ledgerService;
	private BankReconcilationService bankReconcilationService;

	/**
	 * Spring supplies every dependency through this constructor.
	 */
	@Autowired
	public BankRecForPrintServiceImpl(
			BankReconcilationService bankReconcilationService, DateUtility dateUtility,TenantFirmsService tenantFirmsService,
			AccountingDataRepository accountingDataRepository, VoucherTypeService voucherMaster,LedgerService ledgerService, ListUtilities listUtility) {
		this.dateUtility = dateUtility;
		this.tenantFirmsService = tenantFirmsService;
		this.accountingDataRepository = accountingDataRepository;
		this.voucherMaster = voucherMaster;
		this.ledgerService=ledgerService;
		this.bankReconcilationService = bankReconcilationService;
		this.listUtility = listUtility;
	}

	@Override
	public JasperPrint bankReconcilationForPrint(Map<String, Object> extraRequestParams) throws JRException {
		// Numeric keys are cast with (int), so their map values must be Integer objects or the
		// cast throws ClassCastException.
		int accountCode = 0;
		int locCode = 0;
		int format = 0;
		// Both dates fall back to whatever dateUtility.getLocalDate() returns when the caller does
		// not supply them.
		LocalDate fromDate  = dateUtility.getLocalDate();
		LocalDate toDate = dateUtility.getLocalDate();
		String closingBalance="";
		if (extraRequestParams.containsKey("accountCode")) {
			accountCode = (int)extraRequestParams.get("accountCode");
		}
		
		if (extraRequestParams.containsKey("fromDate")) {
			// The raw value is turned into a string with toString and parsed by the String
			// overload of getLocalDateFormattedString.
			fromDate =  dateUtility
				.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		}
		
		if (extraRequestParams.containsKey("toDate")) {
			toDate =  dateUtility
				.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		}
		
		if (extraRequestParams.containsKey("locationCode")) {	
			locCode = (int)extraRequestParams.get("locationCode");
		}
		if (extraRequestParams.containsKey("format")) {
			format = (int)extraRequestParams.get("format");
		}
		if (extraRequestParams.containsKey("closingBalance")) {
			closingBalance = extraRequestParams.get("closingBalance").toString();
		}
		Map<String, Object> parameters = new HashMap<>();
		// The tenant's company code selects the firm record, which supplies the firm period, name
		// and address for the report header.
		TenantIdentity tn = accountingDataRepository.getTenantIdentity();
		var tenantFirms = tenantFirmsService.getTenantFirmsById(tn.getCompCode());
		var firmFromDate = tenantFirms.getFromDate();
		var firmToDate = tenantFirms.getToDate();
		var paramCompanyName = tenantFirms.getFirmName();
		var paramCompanyAddress = "";
		var address1 = tenantFirms.getAddressLine1();
		var address2 = tenantFirms.getAddressLine2();
		
		// Both lines present gives "line1 line2" joined by one space, one line present is used
		// alone, and neither present leaves an empty string.
		if (address1 != null && address2 != null) {
			paramCompanyAddress = address1 + " " + address2;
		} else if ((address1 != null && address2 == null)) {
			paramCompanyAddress = address1;
		} else if ((address2 != null && address1 == null)) {
			paramCompanyAddress = address2;
		} 
		
		// Dates go to the template as strings made by the same utility, so every date printed in
		// the header shares one format.
		String temptoDate = dateUtility.getLocalDateFormattedString(toDate);
		String tempfromDate = dateUtility.getLocalDateFormattedString(fromDate);
		String tempfirmfromDate = dateUtility.getLocalDateFormattedString(firmFromDate);
		String tempfirmtoDate = dateUtility.getLocalDateFormattedString(firmToDate);
		var paramPrintDate = dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate());
		// The pattern gives a 12-hour time with an AM/PM marker, such as 02:30 PM.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
		var paramPrintTime = dateUtility.getLocalDateTime().format(formatter);
		String paramPrintUserName = "";
		String exportReport =null;
		String bankName="";
		
		if (extraRequestParams.containsKey("userName")) {
			paramPrintUserName = extraRequestParams.get("userName").toString();
		}
		
		if(extraRequestParams.containsKey("exportReport")) {
			exportReport = extraRequestParams.get("exportReport").toString();
		}
		
		if(extraRequestParams.containsKey("bankName")) {
			bankName = extraRequestParams.get("bankName").toString();
		}
		
		RequestData requestData = new RequestData();
		requestData.setParams(extraRequestParams);

		// When bankName is absent the title ends right after "of ".
		String reportTitle = "Bank Reconciliation Statement of "+bankName;
		String message = "            Annexure 1: Cheques deposited but not credited by the bank";
		String message1 = " \t       Annexure 2: Cheques issued but not presented for payment";
		String messageForIssued = "    Cheques issued but not presented for payment";
		parameters.put("reportTitle", reportTitle);
		parameters.put("fromDate", tempfromDate);
		parameters.put("toDate", temptoDate);
		parameters.put("printUserName", paramPrintUserName);
		parameters.put("printDate", paramPrintDate);
		parameters.put("printTime", paramPrintTime);
		parameters.put("companyName", paramCompanyName);
		parameters.put("companyAddress", paramCompanyAddress);
		parameters.put("firmFromDate",tempfirmfromDate);
		parameters.put("firmToDate",tempfirmtoDate);
		parameters.put("message",message);
		parameters.put("message1",message1);
		// This blank print is what the caller receives whenever format is not 1.
		JasperPrint jasperPrint = new JasperPrint();
		
		if (format == 1) {
			
			// The value must carry a two-character suffix, which is always cut off. For example
			// "1500.00Dr" becomes "1500.00" and goes to the debit side, and anything without "Dr"
			// goes to the credit side. A string shorter than two characters makes substring throw.
			if (closingBalance.contains("Dr")) {  // logic for displaying amount in Dr and Cr
				int len = closingBalance.length();
				String closingBal=closingBalance.substring(0, len-2); 

				parameters.put("ledgerDebitBalance", closingBal);
				parameters.put("ledgerCreditBalance", "0.00");
			} else {
				int len = closingBalance.length();
				String closingBal=closingBalance.substring(0, len-2); 
			
				parameters.put("ledgerCreditBalance", closingBal);
				parameters.put("ledgerDebitBalance", "0.00");
			}
			
			// logic for getting report data
			List<Map<String, Object>> depoChequesDetails = new ArrayList<>();
			List<Map<String, Object>> issuedChequesDetails = new ArrayList<>();
			// This replaces the empty list created above with the service's result.
			depoChequesDetails = ledgerService.getDepositedChequesDetails(
					accountCode, fromDate, toDate, locCode);
			// change date format
			DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            // Each row's documentDate must hold a LocalDate; it is replaced in place with a
            // day/month/year string so the template can print it directly.
            for (Map<String, Object> map : depoChequesDetails) {
                LocalDate dateToBeFormatted = (LocalDate)map.get("documentDate");
                map.replace("documentDate",dateToBeFormatted.format(formatDate));
            }
			
			// issued cheques details
			issuedChequesDetails = ledgerService.getIssuedChequesDetails(accountCode, fromDate, toDate, locCode);
			 for (Map<String, Object> map : issuedChequesDetails) {
	                LocalDate dateToBeFormatted = (LocalDate)map.get("documentDate");
	                map.replace("documentDate",dateToBeFormatted.format(formatDate));
	            }
			// Only the "debit" total of deposited cheques and the "credit" total of issued cheques
			// are used; either can be null.
			Map<String, Object> totalofDebitAmount = listUtility.getTotalsOfReportResult(depoChequesDetails);
			Object debitTotal = totalofDebitAmount.get("debit");
			Map<String, Object> totalofCreditAmount = listUtility.getTotalsOfReportResult(issuedChequesDetails);
			Object creditTotal = totalofCreditAmount.get("credit");
			parameters.put("creditHorizontalTotal", creditTotal);
			
			// The deposited total is placed in the creditTotal parameter and the issued total in
			// debitTotal1, with "0.00" filling every slot that has no total.
			if (debitTotal != null) {
				parameters.put("debitTotal", "0.00");
				parameters.put("creditTotal",debitTotal);	
			} else {
				parameters.put("creditTotal", "0.00");
				parameters.put("debitTotal","0.00");	
			}
			if (creditTotal != null) {
				parameters.put("creditTotal1", "0.00");
				parameters.put("debitTotal1",creditTotal);	
			} else {
				parameters.put("creditTotal1", "0.00");
				parameters.put("debitTotal1","0.00");	
			}
			
			// A "Total Amount" row is appended to each list only when its total exists, so it
			// prints as the last line of that section. The label sits in the documentDate column.
			Map<String, Object> temMap = new HashMap<>();
			if (debitTotal != null) {
				Object totals="Total Amount";
				temMap.put("documentDate", totals);
				temMap.put("debit", debitTotal);
				temMap.put("credit", "0.00");
				depoChequesDetails.add(temMap);
			}
			
			Map<String, Object> temMap1 = new HashMap<>();
			if (creditTotal != null) {
				Object totals="Total Amount";
				temMap1.put("documentDate", totals);
				temMap1.put("debit", "0.00");
				temMap1.put("credit", creditTotal);
				issuedChequesDetails.add(temMap1);
			}
			
			// The sign picks the column. For example -250.50 sets reconciledCreditBal to 250.5 and
			// reconciledDebitBal to "0.00", a positive value goes to the debit side, and zero sets
			// both to "0.00". A non-zero amount is passed as a double, while the "0.00"
			// placeholders are strings.
			BigDecimal reconcilationBalance = bankReconcilationService.getReconcilationBalance(toDate, accountCode);
			
			if(reconcilationBalance.compareTo(BigDecimal.ZERO)<0) {
				parameters.put("reconciledCreditBal", Math.abs(reconcilationBalance.doubleValue()));
				parameters.put("reconciledDebitBal", "0.00");
			}
			else if(reconcilationBalance.compareTo(BigDecimal.ZERO) >0){
				parameters.put("reconciledCreditBal", "0.00");
				parameters.put("reconciledDebitBal", Math.abs(reconcilationBalance.doubleValue()));
			}
			else {
				parameters.put("reconciledCreditBal", "0.00");
				parameters.put("reconciledDebitBal", "0.00");
			}
			
			// The merge keeps deposited rows and their total first, followed by issued rows and
			// their total, which is the order the single data source feeds the template.
			depoChequesDetails.addAll(issuedChequesDetails);
			
			// AcmeException is thrown when neither query returned rows and no total row was added.
			if (depoChequesDetails.isEmpty()) {
				throw new AcmeException("Record Not Found");
			}
			
			if (depoChequesDetails != null && !depoChequesDetails.isEmpty()) {
				// The template is loaded from the classpath and compiled again on every call.
				JasperReport jasperReportReport1 = JasperCompileManager.compileReport(
						AccountLedgerPrintServiceImpl.class
								.getResourceAsStream("/com/acme/accounting/web/report/NonRecChequesRepForBankRec.jrxml"));

				// The false flag makes JRBeanCollectionDataSource resolve report fields by field
				// name rather than by field description.
				jasperPrint = JasperFillManager.fillReport(jasperReportReport1, parameters,
						new JRBeanCollectionDataSource(depoChequesDetails, false));

			}
		}
		return jasperPrint;
	}
}
