/*
 * Builds a JasperReports print of one account's ledger for a date range, in one of seven layouts
 * chosen by the "format" input. ledgerOfAnAccountPrint reads the account, dates, format and
 * location from the input map and fetches the transaction rows and opening figures from
 * LedgerService. It then gives each row a running balance, totals the period and passes the rows
 * to getResultData, which adds an opening-balance row, formats dates and, for format 5, narration
 * lines, and sorts by document date. getParametersForReport fills the report header from the
 * tenant firm record and the inputs. Formats 3 and 4 build their rows through an opposite-account
 * temp table, and formats 6 and 7 build monthly or daily summary rows in their own helpers; each
 * format branch compiles its .jrxml template from the classpath and fills it with the parameter
 * map and its row list.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.LedgerType;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Filter;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.tenant.TenantFirmsService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description : Service for implementation of ledger of an account print
 *              functionality
 */
@Service
public class AccountLedgerPrintServiceImpl extends BaseTransactionServiceForAccount
        implements AccountLedgerPrintService {

    /**
     * Collaborators are set once by the constructor and hold no per-request data, so everything
     * about a request travels in method arguments and local maps.
     */
    private BankReconcilationService bankReconcilationService;
    private LedgerService ledgerService;
    private DateUtility dateUtility;
    private TenantFirmsService tenantFirmsService;
    private AccountingDataRepository accountingDataRepository;
    private VoucherTypeService voucherMaster;

    /**
     * Spring supplies all six collaborators through this constructor; none is checked for null, so
     * each must resolve to a bean.
     */
    @Autowired
    public AccountLedgerPrintServiceImpl(BankReconcilationService bankReconcilationService,
            LedgerService ledgerService, DateUtility dateUtility,
            TenantFirmsService tenantFirmsService, AccountingDataRepository accountingDataRepository,
            VoucherTypeService voucherMaster) {
        this.bankReconcilationService = bankReconcilationService;
        this.ledgerService = ledgerService;
        this.dateUtility = dateUtility;
        this.tenantFirmsService = tenantFirmsService;
        this.accountingDataRepository = accountingDataRepository;
        this.voucherMaster = voucherMaster;
    }

    /**
     * Returns null when format 3 or 4 would cover more than 5000 transactions, or when the
     * prepared row list is null or empty. Otherwise it returns the filled print, or an unfilled
     * JasperPrint when format is outside 1 to 7.
     */
    @Override
    public JasperPrint ledgerOfAnAccountPrint(Map<String, Object> inputs) throws JRException {
        List<Map<String, Object>> resultList = new ArrayList<>();
        // Missing keys leave accountCode and format at 0; format 0 falls to the default branch of
        // the switch and returns an empty print.
        int accountCode = 0, format = 0;
        LocalDate fromDate = null, toDate = null;

        // accountCode and locationCode are cast straight to int, so the input must hold an Integer
        // there. format is parsed from its string form, so either 3 or "3" is accepted.
        if (inputs.containsKey("accountCode"))
            accountCode = (int) inputs.get("accountCode");
        // Dates are parsed by DateUtility from their string form; a missing key leaves the date
        // null and passes it on to the ledger queries unchanged.
        if (inputs.containsKey("fromDate"))
            fromDate = dateUtility.getLocalDateFormattedString(inputs.get("fromDate").toString());
        if (inputs.containsKey("toDate"))
            toDate = dateUtility.getLocalDateFormattedString(inputs.get("toDate").toString());
        if (inputs.containsKey("format"))
            format = Integer.parseInt(inputs.get("format").toString());
        int locationCode = 0;
        if (inputs.containsKey("locationCode")) {
            locationCode = (int) inputs.get("locationCode");
        }

        bankReconcilationService.getClosingBalanceAccordingToReconcilationDate(accountCode, toDate,
                false);

        // One RequestData built from the raw inputs feeds the count query, the detail query and
        // the opposite-account lookups, so all of them see the same params and filters.
        RequestData requestData = new RequestData();
        requestData.setParams(inputs);
        List<Filter> filter = requestData.getFilter();
        long numberOfTransactions = ledgerService.getTransactionCountFromDatabase(accountCode,
                locationCode, fromDate, toDate, filter);
        // Formats 3 and 4 are refused above 5000 transactions by returning null before any detail
        // rows are loaded; the other formats have no limit here.
        if ((format == 3 || format == 4) && (numberOfTransactions > 5000)) {
            return null;
        } else {
            resultList = ledgerService.getLedgerDetails(requestData, LedgerType.TRANSACTIONS, null,
                    false, false);
            // The opening figures come back as BigDecimal values under "balance", "debit" and
            // "credit"; the signed balance seeds both the running balance and the closing-balance
            // sum below.
            Map<String, Object> openingMap = ledgerService.getClosingBalance(inputs);
            BigDecimal previousClosingBalance = BigDecimal.ZERO;
            BigDecimal openingDebit = BigDecimal.ZERO;
            BigDecimal openingCredit = BigDecimal.ZERO;

            previousClosingBalance = (BigDecimal) openingMap.get("balance");// previousClosingBalance
                                                                            // to
                                                                            // Print in Jasper.
            openingDebit = (BigDecimal) openingMap.get("debit");
            openingCredit = (BigDecimal) openingMap.get("credit");
            BigDecimal openingBalance = previousClosingBalance;
            BigDecimal runningBalance = previousClosingBalance;
            BigDecimal creditTotal = BigDecimal.ZERO;
            BigDecimal debitTotal = BigDecimal.ZERO;

            // Each non-cancelled row moves the running balance by debit minus credit and adds to
            // both totals; a cancelled row is stamped with the balance of the row before it and
            // changes nothing. Example: opening 100, then a row with debit 50 and a row with
            // credit 200, gives balances 150 Dr and -50 Cr.
            for (Map<String, Object> curTransactionMap : resultList) {
                // Amounts are parsed from toString, so a row may hold any numeric type or numeric
                // string; a null amount throws.
                BigDecimal credit = new BigDecimal(curTransactionMap.get("credit").toString());
                BigDecimal debit = new BigDecimal(curTransactionMap.get("debit").toString());
                // cancelFlag must be a Boolean in every row; unboxing a missing value throws.
                boolean cancelFlag = (boolean) curTransactionMap.get("cancelFlag");

                if (!cancelFlag) {
                    runningBalance = runningBalance.add(debit).subtract(credit);
                    creditTotal = credit.add(creditTotal);
                    debitTotal = debit.add(debitTotal);

                    // Only a negative balance is labelled Cr; zero and positive balances are
                    // labelled Dr.
                    if (runningBalance.compareTo(BigDecimal.ZERO) < 0)
                        curTransactionMap.put("amountType", "Cr");
                    else
                        curTransactionMap.put("amountType", "Dr");

                    curTransactionMap.put("balance", runningBalance);
                } else {
                    if (runningBalance.compareTo(BigDecimal.ZERO) < 0)
                        curTransactionMap.put("amountType", "Cr");
                    else
                        curTransactionMap.put("amountType", "Dr");

                    curTransactionMap.put("balance", runningBalance);
                }
            }

            // A row is kept only when it has a "cancelflag" entry whose text equals "false" in any
            // case. A row without that exact key is left out of the report rows.
            List<Map<String, Object>> filterResultList = new ArrayList<>();
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).get("cancelflag") != null && resultList.get(i).get("cancelflag").toString()
                        .equalsIgnoreCase("false")) {
                    filterResultList.add(resultList.get(i));
                }
            }

            // getResultData puts the opening-balance row first and sorts by date. Its output is
            // what formats 1, 2 and 5 print and what formats 3 and 4 hand to the opposite-account
            // lookup.
            List<Map<String, Object>> DataForJasper = getResultData(format, openingMap,
                    filterResultList);

            List<Map<String, Object>> resultListForOppAccDetails = new ArrayList<Map<String, Object>>();

            if (format == 3 || format == 4) {
                long reportID = 0L;
                Date date1 = new Date();
                if (reportID == 0) {
                    // new report, so the current time becomes its id
                    reportID = date1.getTime();
                }

                // The temp table name is the "ledgerOppAccSummary" prefix followed by the current
                // time in milliseconds.
                String reportID1 = "ledgerOppAccSummary" + reportID;

                requestData.setData(requestData);
                // The id returned here is passed with DataForJasper to
                // getLedgerDetailsForOppositeAccount, which yields the rows that formats 3 and 4
                // print.
                String currentId = ledgerService.tmpTableForOppAccSummary(requestData, reportID1,
                        true);

                resultListForOppAccDetails = ledgerService.getLedgerDetailsForOppositeAccount(
                        requestData, DataForJasper, currentId);
            }

            if (DataForJasper == null || DataForJasper.isEmpty()) {
                return null;
            } else {
                String amountTypeClosing = "";
                /* logic for closing Balance */
                BigDecimal closingBalance = openingBalance.add(debitTotal).add(creditTotal.negate());
                // The closing balance is the signed opening plus all non-cancelled debits minus
                // all non-cancelled credits. For example, 100 + 50 - 200 gives -50, labelled Cr.
                // Here only a strictly positive closing is Dr, so a zero closing is labelled Cr.
                amountTypeClosing = closingBalance.compareTo(BigDecimal.ZERO) > 0 ? "Dr" : "Cr";

                Map<String, Object> parameters = new HashMap<String, Object>();
                // Header keys go into the map first. For format 7 built from supplied daily data,
                // the daily helper later overwrites fromDate and toDate with the first and last
                // day rows.
                parameters = getParametersForReport(inputs, fromDate, toDate, parameters);

                parameters.put("closingBalance", closingBalance);
                parameters.put("amountTypeClosing", amountTypeClosing);

                /* Opening Balance Logic */
                parameters.put("openingBalance", openingBalance);
                parameters.put("openingDebit", openingDebit);
                parameters.put("openingCredit", openingCredit);
                // Formats 3 and 4 fill the same Format3 template, and this flag, true only for
                // format 4, is the one parameter that tells them apart.
                boolean subAccNarrFlag = (format == 4);
                parameters.put("subAccNarrFlag", subAccNarrFlag);
                JasperPrint jasperPrnt = new JasperPrint();

                switch (format) {
                    case 1:
                        format = 1;
                        // The template is read from the classpath and compiled on every request
                        // before filling. A false flag on the bean data source makes fields match
                        // by field name rather than by field description.
                        JasperReport jasperReportReport1 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                                "/com/acme/accounting/web/report/LedgerAccountReportFormat1.jrxml"));
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport1, parameters,
                                new JRBeanCollectionDataSource(DataForJasper, false));
                        break;

                    case 2:
                        format = 2;
                        JasperReport jasperReportReport2 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                                "/com/acme/accounting/web/report/LedgerAccountReportFormat2.jrxml"));
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport2, parameters,
                                new JRBeanCollectionDataSource(DataForJasper, false));
                        break;
                    case 3:
                        format = 3;
                        JasperReport jasperReportReport3 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                                "/com/acme/accounting/web/report/LedgerAccountReportFormat3.jrxml"));
                        // Formats 3 and 4 print the opposite-account rows, not DataForJasper; the
                        // two branches differ only in the subAccNarrFlag set above.
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport3, parameters,
                                new JRBeanCollectionDataSource(resultListForOppAccDetails, false));
                        break;
                    case 4:
                        format = 4;
                        JasperReport jasperReportReport4 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                                "/com/acme/accounting/web/report/LedgerAccountReportFormat3.jrxml"));
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport4, parameters,
                                new JRBeanCollectionDataSource(resultListForOppAccDetails, false));
                        break;
                    case 5:
                        format = 5;
                        JasperReport jasperReportReport5 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                                "/com/acme/accounting/web/report/LedgerAccountReportFormat5.jrxml"));
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport5, parameters,
                                new JRBeanCollectionDataSource(DataForJasper, false));
                        break;
                    case 6:
                        format = 6;
                        // Monthly summary rows also receive the parameter map. An empty result,
                        // which the helper returns when every month closes at zero, aborts the
                        // print with an AcmeException.
                        List<Map<String, Object>> monthlySummaryDetails = getMonthlyDetailsForPrint(
                                inputs, accountCode, toDate, fromDate, parameters);
                        if (monthlySummaryDetails.size() == 0) {
                            throw new AcmeException("No Records Found");
                        }
                        JasperReport jasperReportReport6 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                            "/com/acme/accounting/web/report/monthwiseAccLedgerReport.jrxml"));
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport6, parameters,
                                new JRBeanCollectionDataSource(monthlySummaryDetails, false));
                        break;
                    case 7:
                        format = 7;
                        // For daily rows, the helper may overwrite the header dates and add the
                        // opening and closing totals to parameters before the fill. It throws by
                        // itself when a freshly computed list ends up empty.
                        List<Map<String, Object>> dailySummaryDetails = getDailyDetailsForPrint(
                                inputs, accountCode, toDate, fromDate, parameters);
                        JasperReport jasperReportReport7 = JasperCompileManager
                                .compileReport(
                                        AccountLedgerPrintServiceImpl.class.getResourceAsStream(
                                                "/com/acme/accounting/web/report/dailyAccLedgerReport.jrxml"));
                        jasperPrnt = JasperFillManager.fillReport(jasperReportReport7, parameters,
                                new JRBeanCollectionDataSource(dailySummaryDetails, false));
                        break;
                    // Any other format leaves jasperPrnt as the empty JasperPrint created before
                    // the switch.
                    default:
                        break;
                }
                return jasperPrnt;
            }
        }

    }

    /**
     * Fills the given map with report-header values and returns that same map. The firm record is
     * looked up by the current tenant's company code and supplies the name, address and
     * financial-period dates. The print date and time come from DateUtility, and the user,
     * location and account names come from the inputs.
     */
    public Map<String, Object> getParametersForReport(Map<String, Object> inputs,
            LocalDate fromDate, LocalDate toDate, Map<String, Object> parameters) {
        TenantIdentity tn = accountingDataRepository.getTenantIdentity();
        TenantFirms tenantFirms = tenantFirmsService.getTenantFirmsById(tn.getCompCode());

        LocalDate firmFromDate = tenantFirms.getFromDate();
        LocalDate firmToDate = tenantFirms.getToDate();

        String paramCompanyName = tenantFirms.getFirmName();
        String paramCompanyAddress = "";
        String address1 = tenantFirms.getAddressLine1();
        String address2 = tenantFirms.getAddressLine2();

        // Both address lines are joined with one space, either line alone is used as it is, and
        // when both are null the address stays an empty string.
        if (address1 != null && address2 != null) {
            paramCompanyAddress = address1 + " " + address2;
        } else if (address1 != null && address2 == null) {
            paramCompanyAddress = address1;
        } else if (address2 != null && address1 == null) {
            paramCompanyAddress = address2;
        }

        // Each LocalDate, including the firm's period bounds, goes through DateUtility's formatter
        // so all header dates share one text layout.
        String temptoDate = dateUtility.getLocalDateFormattedString(toDate);
        String tempfromDate = dateUtility.getLocalDateFormattedString(fromDate);
        String tempfirmfromDate = dateUtility.getLocalDateFormattedString(firmFromDate);
        String tempfirmtoDate = dateUtility.getLocalDateFormattedString(firmToDate);

        String paramPrintDate = dateUtility
                .getLocalDateFormattedString(dateUtility.getLocalDate());
        // "hh:mm a" is a 12-hour clock with an AM/PM marker, so 14:05 prints as 02:05 PM.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
        String paramPrintTime = dateUtility.getLocalDateTime().format(formatter);

        // A missing userName or locationName prints as an empty string, while a missing
        // accountName leaves the parameter null.
        String paramPrintUserName = "";
        String locationString = "";
        String accountName = null;
        if (inputs.containsKey("userName"))
            paramPrintUserName = inputs.get("userName").toString();
        if (inputs.containsKey("locationName"))
            locationString = inputs.get("locationName").toString();
        if (inputs.containsKey("accountName"))
            accountName = inputs.get("accountName").toString();

        parameters.put("reportTitle", "Ledger Report");
        parameters.put("fromDate", tempfromDate);
        parameters.put("toDate", temptoDate);
        parameters.put("printUserName", paramPrintUserName);
        parameters.put("printDate", paramPrintDate);
        parameters.put("printTime", paramPrintTime);
        parameters.put("companyName", paramCompanyName);
        parameters.put("companyAddress", paramCompanyAddress);
        parameters.put("locationString", locationString);
        parameters.put("accountName", accountName);
        parameters.put("firmFromDate", tempfirmfromDate);
        parameters.put("firmToDate", tempfirmtoDate);
        return parameters;
    }

    /**
     * Builds the printable row list: one opening-balance row followed by the given rows, each
     * changed in place, then all sorted by documentDate. The format only matters for value 5,
     * which adds narration lines. The opening row is always added, so the result is never empty.
     */
    public List<Map<String, Object>> getResultData(int format, Map<String, Object> openingMap,
            List<Map<String, Object>> resultList) {

        List<Map<String, Object>> resultList2 = new ArrayList<Map<String, Object>>();
        long chequeNo = 0L;
        Map<String, Object> tempMap = new HashMap<String, Object>();
        BigDecimal previousClosingBalance = BigDecimal.ZERO;
        previousClosingBalance = (BigDecimal) openingMap.get("balance");// previousClosingBalance
                                                                        // to
                                                                        // Print in Jasper.
        String amountTypeOpening = "";
        // A negative opening gives Cr and a positive one gives Dr; a balance equal to
        // BigDecimal.ZERO becomes Nil below.
        if (previousClosingBalance.signum() == -1)
            amountTypeOpening = "Cr";
        else if (previousClosingBalance.signum() == 1)
            amountTypeOpening = "Dr";

        if (previousClosingBalance.equals(BigDecimal.ZERO))
            amountTypeOpening = "Nil";

        // The printed opening amount is the absolute value, with the sign carried by amountType,
        // rounded half-even to two places; -1234.565 prints as 1234.56 Cr.
        BigDecimal openingBalance = previousClosingBalance.abs();

        // The opening row has no documentDate key, so the sort below treats its date as null and
        // keeps it first.
        tempMap.put("documentDateStr", "");
        tempMap.put("docNo", "");
        tempMap.put("narattion", "Opening Balance");
        tempMap.put("debitBal", openingMap.get("debit"));
        tempMap.put("creditBal", openingMap.get("credit"));
        tempMap.put("balanceIn", openingBalance.setScale(2, RoundingMode.HALF_EVEN));
        tempMap.put("amountType", amountTypeOpening);
        resultList2.add(tempMap);

        for (Map<String, Object> map : resultList) {
            // documentDate must be a LocalDate in every row, since it is cast directly; its text
            // form goes into documentDateStr for the template.
            String formattedDate = dateUtility
                    .getLocalDateFormattedString((LocalDate) map.get("documentDate"));
            map.put("documentDateStr", formattedDate);
            // A missing balance prints as zero. A present one is rounded half-even to two places,
            // so 150.005 becomes 150.00 and 150.015 becomes 150.02.
            if (!map.containsKey("balance")) {
                map.put("balance", BigDecimal.ZERO);
            } else {
                map.put("balance", new BigDecimal(map.get("balance").toString())
                        .setScale(2, RoundingMode.HALF_EVEN));
            }
            // A non-numeric cheque number is written to standard output and leaves chequeNo at 0,
            // which makes narattion6 null for that row. A null chequeNo entry throws a
            // NullPointerException, which this catch does not handle.
            try {
                String s1 = (map.get("chequeNo").toString().trim());
                chequeNo = new Long(s1);
            } catch (NumberFormatException ex) {
                System.out.println(ex);
            }

            // For format 5 only, up to six narration lines are copied onto the row. In each line
            // "\n\r" and then "\r" become spaces, so "a\r\nb" becomes "a \nb" and a lone "\n"
            // stays.
            if (format == 5) {
                Map<String, String> narrationMap = getNarrationDataForFirstAndSecondJasper(
                        chequeNo, map);

                // format starts
                String tempNarr = narrationMap.get("narattion");
                if (tempNarr != null) {
                    tempNarr = tempNarr.replace("\n\r", " ");
                    tempNarr = tempNarr.replace("\r", " ");
                }
                map.put("narattion", tempNarr);

                // A narration that the helper set to null is stored as null rather than as an
                // empty string, so the template sees no value.
                if (narrationMap.get("narattion2") != null) {
                    tempNarr = narrationMap.get("narattion2");
                    tempNarr = tempNarr.replace("\n\r", " ");
                    tempNarr = tempNarr.replace("\r", " ");
                    map.put("narattion2", tempNarr);
                } else {
                    map.put("narattion2", narrationMap.get("narattion2"));
                }

                if (narrationMap.get("narattion3") != null) {
                    tempNarr = narrationMap.get("narattion3");
                    tempNarr = tempNarr.replace("\n\r", " ");
                    tempNarr = tempNarr.replace("\r", " ");
                    map.put("narattion3", tempNarr);
                } else {
                    map.put("narattion3", narrationMap.get("narattion3"));
                }

                if (narrationMap.get("narattion4") != null) {
                    tempNarr = narrationMap.get("narattion4");
                    tempNarr = tempNarr.replace("\n\r", " ");
                    tempNarr = tempNarr.replace("\r", " ");
                    map.put("narattion4", tempNarr);
                } else {
                    map.put("narattion4", narrationMap.get("narattion4"));
                }

                if (narrationMap.get("narattion5") != null) {
                    tempNarr = narrationMap.get("narattion5");
                    tempNarr = tempNarr.replace("\n\r", " ");
                    tempNarr = tempNarr.replace("\r", " ");
                    map.put("narattion5", tempNarr);
                } else {
                    map.put("narattion5", narrationMap.get("narattion5"));
                }

                if (narrationMap.get("narattion6") != null) {
                    tempNarr = narrationMap.get("narattion6");
                    tempNarr = tempNarr.replace("\n\r", " ");
                    tempNarr = tempNarr.replace("\r", " ");
                    map.put("narattion6", tempNarr);
                } else {
                    map.put("narattion6", narrationMap.get("narattion6"));
                }
                // format ends.

                map.put("documentDate", map.get("documentDate"));
            }
            // The row map itself is added, so the changes above are also visible in the caller's
            // list.
            resultList2.add(map);
            // The reset keeps a row whose cheque number fails to parse from inheriting the
            // previous row's number.
            chequeNo = 0;
        }

        if (resultList2 != null && !resultList2.isEmpty()) {
            // The sort is stable, so rows sharing a date keep the order in which the ledger
            // returned them.
            resultList2.sort(Comparator.comparing(m -> ((LocalDate) m.get("documentDate")),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }

        return resultList2;
    }

    /**
     * Maps each source field of a row to a numbered narration key: OppositeAccount,
     * accountNarration, voucherNarration and instrumentDetails feed narattion to narattion5, and
     * an empty string becomes null. Every source key must be present, since equals is called on
     * its value. The TreeMap keeps the keys in name order.
     */
    private Map<String, String> getNarrationDataForFirstAndSecondJasper(long chequeNo,
            Map<String, Object> map) {
        Map<String, String> narrationMap = new TreeMap<>();

        if (!map.get("OppositeAccount").equals("")) {
            narrationMap.put("narattion", map.get("OppositeAccount").toString());
        } else {
            narrationMap.put("narattion", null);
        }

        if (!map.get("accountNarration").equals("")) {
            narrationMap.put("narattion2", map.get("accountNarration").toString());
        } else {
            narrationMap.put("narattion2", null);
        }

        if (!map.get("voucherNarration").equals("")) {
            narrationMap.put("narattion3", map.get("voucherNarration").toString());
        } else {
            narrationMap.put("narattion3", null);
        }

        if (!map.get("instrumentDetails").equals("")) {
            narrationMap.put("narattion4", map.get("instrumentDetails").toString());
        } else {
            narrationMap.put("narattion4", null);
        }

        if (!map.get("instrumentDetails").equals("")) {
            narrationMap.put("narattion5", map.get("instrumentDetails").toString());
        } else {
            narrationMap.put("narattion5", null);
        }

        // narattion6 carries the raw cheque text only when it parsed to a non-zero number.
        if (chequeNo != 0) {
            narrationMap.put("narattion6", map.get("chequeNo").toString());
        } else {
            narrationMap.put("narattion6", null);
        }
        return narrationMap;
    }

    /**
     * Builds the format 6 rows: one row per month from the ledger service, then a totals row whose
     * keys end in "Total". It returns an empty list when every month's closing balance is zero,
     * including when there are no months. The accountCode, date and parameters arguments are not
     * read here.
     */
    private List<Map<String, Object>> getMonthlyDetailsForPrint(Map<String, Object> inputs,
            int accountCode, LocalDate toDate, LocalDate fromDate,
            Map<String, Object> parameters) {

        RequestData requestData = new RequestData();
        requestData.setParams(inputs);
        List<Map<String, Object>> monthlySummaryList = new ArrayList<Map<String, Object>>();

        // The two flags are passed as true and false; the result must contain a
        // "monthWiseLedgerDetails" map, and each of its values becomes one report row.
        Map<String, Object> ledgerMap = ledgerService
                .getLedgerDetailsAsPerTransactionCount(requestData, true, false);
        Map<String, Object> monthwiseMap = (Map<String, Object>) ledgerMap
                .get("monthWiseLedgerDetails");

        for (Map.Entry<String, Object> value : monthwiseMap.entrySet()) {
            ObjectMapper oMapper = new ObjectMapper();
            // Jackson's convertValue turns each month value, whether map or bean, into a plain Map
            // that the bean data source can read.
            Map<String, Object> tempMap = oMapper.convertValue(value.getValue(), Map.class);
            monthlySummaryList.add(tempMap);
        }

        double creditTotal = 0.0, debitTotal = 0.0, closingBal = 0.0;
        BigDecimal previousClosingBalance = null, previousClosingDebit = null,
                previousClosingCredit = null;

        Map<String, Object> openingMap = ledgerService.getClosingBalance(requestData.getParams());
        previousClosingBalance = (BigDecimal) openingMap.get("balance");// previousClosingBalance
                                                                        // to
                                                                        // Print in Jasper.
        previousClosingDebit = (BigDecimal) openingMap.get("debit");
        previousClosingCredit = (BigDecimal) openingMap.get("credit");
        String amountTypeClosing = null;
        String amountTypeOpening = null;

        List<String> months = new ArrayList<String>();

        // A zero opening leaves amountTypeOpening null, and the totals loop below replaces that
        // null with Dr.
        if (previousClosingBalance.signum() == -1)
            amountTypeOpening = "Cr";
        else if (previousClosingBalance.signum() == 1)
            amountTypeOpening = "Dr";

        // Values are cast directly to Map here, and credit and debit must be BigDecimal.
        // closingBal and amountTypeClosing are overwritten on each pass, so the totals row takes
        // the last month in the map's iteration order. Months with no movement are left out of
        // monthNames but still add zero to the totals.
        for (String key : monthwiseMap.keySet()) {
            Map<String, Object> subMap = (Map<String, Object>) monthwiseMap.get(key);
            BigDecimal credit1 = (BigDecimal) subMap.get("credit");
            BigDecimal debit1 = (BigDecimal) subMap.get("debit");
            double credit = credit1.doubleValue();
            double debit = debit1.doubleValue();

            creditTotal += credit;
            debitTotal += debit;
            closingBal = Double.parseDouble(subMap.get("closingBalance").toString());
            amountTypeClosing = (String) subMap.get("closingType");
            if (credit == 0 && debit == 0)
                continue;
            else
                months.add(key);
        }

        ledgerMap.put("monthNames", months);
        Map<String, Object> total = new HashMap<String, Object>();
        total.put("monthName", "");
        // The totals row shows the absolute opening balance, with its side in openingType.
        total.put("openingBalance", previousClosingBalance.abs());
        total.put("debit", debitTotal);
        total.put("credit", creditTotal);
        total.put("closingBalance", closingBal);
        total.put("closingType", amountTypeClosing);
        total.put("openingType", amountTypeOpening);
        ledgerMap.put("monthlyTotal", total);

        Object map = ledgerMap.get("monthlyTotal");
        ObjectMapper oMapper = new ObjectMapper();
        Map<String, Object> tempMap = oMapper.convertValue(map, Map.class);

        Map<String, Object> totalMap = new HashMap<String, Object>();
        // Every totals key gains the suffix "Total", so debit becomes debitTotal and closingType
        // becomes closingTypeTotal; null opening or closing types become Dr first.
        for (Map.Entry<String, Object> keys : tempMap.entrySet()) {
            if (keys.getKey().equals("openingType") && keys.getValue() == null)
                keys.setValue("Dr");
            if (keys.getKey().equals("closingType") && keys.getValue() == null)
                keys.setValue("Dr");
            String key = keys.getKey() + "Total";
            totalMap.put(key, keys.getValue());
        }
        List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
        // Collects the months whose closingBalance is numerically zero; closingBalance must be
        // present on every month row.
        finalList = monthlySummaryList.stream()
                .filter(map1 -> new BigDecimal(map1.get("closingBalance").toString())
                        .compareTo(BigDecimal.ZERO) == 0)
                .collect(Collectors.toList());

        // When all months close at zero the list is emptied, which makes the caller throw "No
        // Records Found"; otherwise the totals row is appended last.
        if (finalList.size() == monthlySummaryList.size()) {
            monthlySummaryList = new ArrayList<Map<String, Object>>();
        } else {
            monthlySummaryList.add(totalMap);
        }

        return monthlySummaryList;
    }

    /**
     * Builds the format 7 rows along one of two paths, chosen by whether the "printFlag" input
     * reads exactly "true". That key must be present, since toString is called on it. Both paths
     * also write the opening and closing totals into parameters. The accountCode and date
     * arguments are not read here.
     */
    private List<Map<String, Object>> getDailyDetailsForPrint(Map<String, Object> inputs,
            int accountCode, LocalDate toDate, LocalDate fromDate, Map<String, Object> parameters) {
        List<Map<String, Object>> finalDaywiseSummary = new ArrayList<Map<String, Object>>();
        if (inputs.get("printFlag").toString().equals("true")) {
            // Supplied daily rows are printed as they are, with "day" copied to "newDay". When
            // printFlag is true but localDailyData is absent, an empty list returns and parameters
            // are left unchanged.
            if (inputs.containsKey("localDailyData")) {
                finalDaywiseSummary = (List<Map<String, Object>>) inputs.get("localDailyData");
                for (Map<String, Object> map : finalDaywiseSummary) {
                    if (map.containsKey("day")) {
                        map.put("newDay", map.get("day"));
                    }
                }
                Map<String, Object> fromDateMap = new HashMap<String, Object>();
                Map<String, Object> toDateMap = new HashMap<String, Object>();
                // The first and last supplied rows replace the header's fromDate and toDate; an
                // empty supplied list throws at this get(0).
                fromDateMap = finalDaywiseSummary.get(0);
                String fromDateForDay = fromDateMap.get("date").toString();
                toDateMap = finalDaywiseSummary.get(finalDaywiseSummary.size() - 1);
                String toDateForDay = toDateMap.get("date").toString();
                parameters.put("fromDate", fromDateForDay);
                parameters.put("toDate", toDateForDay);
                Map<String, Object> balanceTotal = new HashMap<String, Object>();
                Map<String, Object> balanceTotalForClosing = new HashMap<String, Object>();
                balanceTotal = finalDaywiseSummary.get(0);
                // The first row's openingBalance and openingType and the last row's closingBalance
                // and closingType must all be present, since toString is called on each.
                BigDecimal opeBal = new BigDecimal(balanceTotal.get("openingBalance").toString());
                parameters.put("openingBal", opeBal == null ? 0.00 : opeBal);

                String openingTypeTotal = balanceTotal.get("openingType").toString();
                parameters.put("openingTypeTotal", openingTypeTotal);
                balanceTotalForClosing = finalDaywiseSummary.get(finalDaywiseSummary.size() - 1);
                BigDecimal closingBal = new BigDecimal(
                        balanceTotalForClosing.get("closingBalance").toString());
                parameters.put("closingBal", closingBal);
                String closingTypeTotal = balanceTotalForClosing.get("closingType").toString();
                parameters.put("closingTypeTotal", closingTypeTotal);
            }
        } else {
            // Without printFlag the days are recomputed. "dayWiseLedgerDetails" holds one entry
            // per group, and each group holds one entry per day, which is flattened into one row.
            RequestData requestData = new RequestData();
            requestData.setParams(inputs);
            List<Map<String, Object>> daySummaryList = new ArrayList<Map<String, Object>>();
            Map<String, Object> ledgerMap = ledgerService
                    .getLedgerDetailsAsPerTransactionCount(requestData, true, false);
            Map<String, Object> daywiseMap = (Map<String, Object>) ledgerMap
                    .get("dayWiseLedgerDetails");

            for (Map.Entry<String, Object> value : daywiseMap.entrySet()) {
                ObjectMapper oMapper = new ObjectMapper();
                Map<String, Object> tempMap = oMapper.convertValue(value.getValue(), Map.class);
                daySummaryList.add(tempMap);
            }
            Object daySummaryData = 0;
            for (Map<String, Object> removingMonthKey : daySummaryList) {
                for (Map.Entry<String, Object> daywiseData : removingMonthKey.entrySet()) {
                    Map<String, Object> tempMap1 = new HashMap<String, Object>();
                    daySummaryData = daywiseData.getValue();
                    ObjectMapper oMapper = new ObjectMapper();
                    Map<String, Object> daywiseSummaryData = new HashMap<String, Object>();
                    daywiseSummaryData = oMapper.convertValue(daySummaryData, Map.class);
                    for (Map.Entry<String, Object> map : daywiseSummaryData.entrySet()) {
                        String key = map.getKey();
                        if (key == "day") {
                            String value = (String) map.getValue();
                            // The "day" text is split by position: characters 0 to 9 become date
                            // and characters 12 to 14 become newDay, so the text must be at least
                            // 15 characters long.
                            String date = value.substring(0, 10);
                            String day = value.substring(12, 15);
                            tempMap1.put("date", date);
                            tempMap1.put("newDay", day);
                        } else {
                            tempMap1.put(key, map.getValue());
                        }
                    }
                    // Each day row must carry debit, credit, openingBalance and closingBalance, or
                    // construction of the BigDecimal fails.
                    BigDecimal debit = new BigDecimal(tempMap1.get("debit").toString());
                    BigDecimal credit = new BigDecimal(tempMap1.get("credit").toString());
                    BigDecimal opening = new BigDecimal(tempMap1.get("openingBalance").toString());
                    BigDecimal closing = new BigDecimal(tempMap1.get("closingBalance").toString());
                    // A day is dropped only when debit, credit and opening are all zero; a day
                    // with a zero opening but some movement stays.
                    if (debit.compareTo(BigDecimal.ZERO) == 0
                            && credit.compareTo(BigDecimal.ZERO) == 0
                            && opening.compareTo(BigDecimal.ZERO) == 0) {
                        continue;
                    }
                    // Zero closing or opening amounts are labelled Dr whatever type the service
                    // sent.
                    if (closing.compareTo(BigDecimal.ZERO) == 0)
                        tempMap1.put("closingType", "Dr");
                    if (opening.compareTo(BigDecimal.ZERO) == 0)
                        tempMap1.put("openingType", "Dr");
                    finalDaywiseSummary.add(tempMap1);
                }
            }
            Map<String, Object> balanceTotal = new HashMap<String, Object>();
            Map<String, Object> balanceTotalForClosing = new HashMap<String, Object>();
            String closingTypeTotal = "";
            // With nothing left after filtering, the print stops with an AcmeException instead of
            // filling an empty report.
            if (finalDaywiseSummary.size() <= 0) {
                throw new AcmeException("Records Not Found");
            }
            // Opening totals come from the first kept day and closing totals from the last.
            // Missing types default to Dr and a missing openingBalance gives 0.00, while a missing
            // closingBalance leaves closingBal unset.
            balanceTotal = finalDaywiseSummary.get(0);
            if (balanceTotal.containsKey("openingBalance")) {
                BigDecimal opeBal = new BigDecimal(balanceTotal.get("openingBalance").toString());
                parameters.put("openingBal", opeBal == null ? 0.00 : opeBal);
            } else {
                parameters.put("openingBal", 0.00);
            }

            if (balanceTotal.containsKey("openingType")) {
                String openingTypeTotal = balanceTotal.get("openingType").toString();
                parameters.put("openingTypeTotal", openingTypeTotal == null ? "Dr" : openingTypeTotal);
            } else {
                parameters.put("openingTypeTotal", "Dr");
            }

            balanceTotalForClosing = finalDaywiseSummary.get(finalDaywiseSummary.size() - 1);
            if (balanceTotalForClosing.containsKey("closingBalance")) {
                BigDecimal closingBal = new BigDecimal(
                        balanceTotalForClosing.get("closingBalance").toString());
                parameters.put("closingBal", closingBal == null ? 0.00 : closingBal);
            }
            if (balanceTotalForClosing.containsKey("closingType")) {
                closingTypeTotal = balanceTotalForClosing.get("closingType").toString();
                parameters.put("closingTypeTotal",
                        closingTypeTotal == null ? "Dr" : closingTypeTotal);
            } else {
                parameters.put("closingTypeTotal", "Dr");
            }
        }

        return finalDaywiseSummary;
    }
}
