/*
 * Builds a goldsmith register of amounts per account from request filters, returning summary rows
 * and, optionally, per-document rows in one list. The first HQL query reads AccountsDailyBalance
 * up to toDate: sums before fromDate give the opening side, and sums within the period give the
 * issue and receipt sides. Opening and closing balances are then worked out in Java. Unless
 * summaryReport is set, a second query over AccountsTransaction adds per-document rows, grouped by
 * documentOwnCode. Both queries take company, tenant and financial year from the repository's
 * tenant identity and filter by the entry group and location code lists.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;
import com.acme.commons.core.accountmasters.GodlSmithRegisterAmountModel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoldsmithRegisterReportAmountImpl extends BaseTransactionServiceForAccount
        implements GoldsmithRegisterReportAmount {
    /**
     * Set once by the constructor and shared by every call; the service keeps no other state
     * between calls.
     */
    private DateUtility dateUtility;
    private AccountingDataRepository accountingDataRepository;

    @Autowired
    public GoldsmithRegisterReportAmountImpl(DateUtility dateUtility, AccountingDataRepository accountingDataRepository) {
        this.dateUtility = dateUtility;
        this.accountingDataRepository = accountingDataRepository;

    }

    @Override
    public List<GodlSmithRegisterAmountModel> getGoldSmithWiseAmount(Map<String, Object> requestMap, boolean summaryReport,
            boolean retailorReport, List<String> errorMessage) {
        List<GodlSmithRegisterAmountModel> listGodlSmithRegisterAmountModels = new ArrayList<>();
        List<GodlSmithRegisterAmountModel> listGodlSmithRegisterAmountModels1 = new ArrayList<>();
        // Used as-is when the request has no fromDate; both dates then stay at 1900-01-01, so only
        // balances dated on or before that day fall within range.
        LocalDate fromDate = LocalDate.of(1900, 1, 1);
        LocalDate toDate = LocalDate.of(1900, 1, 1);
        int entryGroupCode = 0, accountCode = 0, locationCode = 0;
        List<Integer> entryGropList = new ArrayList<>();
        List<Integer> locationList = new ArrayList<>();
        StringBuilder groupByStr = new StringBuilder();
        StringBuilder whereStr = new StringBuilder();
        boolean accountWise = true;
        StringBuilder queryString = null;
        // toDate is read only when fromDate is present, so a request carrying fromDate must also
        // carry toDate.
        if (requestMap.containsKey("fromDate")) {
            fromDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDate").toString());
            toDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
        }
        if (requestMap.containsKey("entryGroupCode")) {
            entryGroupCode = Integer.valueOf(requestMap.get("entryGroupCode").toString());
        }
        // accountCode feeds two filters: the summary query binds it as a parameter when it is
        // above zero, while whereStr puts the value straight into the detail query text whenever
        // the key is present, even for 0.
        if (requestMap.containsKey("accountCode")) {
            accountCode = Integer.valueOf(requestMap.get("accountCode").toString());
            whereStr.append(" and a.accountCode =").append(accountCode);
        }
        if (requestMap.containsKey("accountWise")) {
            accountWise = Boolean.valueOf(requestMap.get("accountWise").toString());
        }
        if (requestMap.containsKey("locationCode")) {
            locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
        }

        // Codes come from getChilds for the entry group and location codes, which default to 0
        // when absent; they are bound to the IN clauses of both queries.
        entryGropList = accountingDataRepository.getChilds(AccountsEntryGroup.class, entryGroupCode, 0);
        locationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);

        if (accountWise) {
            groupByStr.append("GROUP BY a.accountCode");
        } else {
            groupByStr.append("GROUP BY a.documentOwnCode");
        }

        // Each of the four CASE sums splits one account's daily balances by date: rows before
        // fromDate feed debitAmount and creditAmount, and rows from fromDate to toDate feed
        // issueAmount and receiptAmount.
        queryString = new StringBuilder(1100)
                .append(" select a.id.accountCode AS goldSmithCode,b.name AS accountName, "
                        + "SUM(CASE WHEN a.id.balDate <:fromDate  THEN a.debit ELSE 0 END ) AS debitAmount, "
                        + "SUM(CASE WHEN a.id.balDate <:fromDate  THEN a.credit ELSE 0 END ) AS creditAmount , "
                        + "SUM(CASE WHEN a.id.balDate >=:fromDate AND a.id.balDate <=:toDate   THEN a.debit ELSE 0 END ) AS issueAmount, "
                        + "SUM(CASE WHEN a.id.balDate >=:fromDate AND a.id.balDate <=:toDate  THEN a.credit ELSE 0 END ) AS receiptAmount "
                        + "FROM AccountsDailyBalance a  "
                        + "JOIN AccountsMaster b ON a.id.accountCode = b.id.masterCode AND a.id.compCode = b.id.compCode "
                        + "AND a.id.tenantCode = b.id.tenantCode AND b.entrygroupcode in(:entryGropList) "
                        + "WHERE a.id.compCode=:compCode AND a.id.tenantCode =:tenantCode AND a.id.finYearCode =:finYearCode  AND a.id.balDate <=:toDate  AND a.id.locationCode in(:locationList) ");
        // The clause and the binding at the later accountCode check must stay paired: a named
        // parameter that is left unbound makes the query fail.
        if (accountCode > 0) {
            String accountFilter = " and a.id.accountCode =:accountCode";
            queryString.append(accountFilter);
        }
        // Yields one summary row per account code.
        queryString.append(" GROUP BY a.id.accountCode");
        Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        // Company, tenant and financial year all come from the repository's tenant identity, so
        // results are scoped to the current tenant's firm and year.
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode",
                accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode",
                accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameterList("entryGropList", entryGropList);
        hqlQuery.setParameterList("locationList", locationList);

        if (accountCode > 0) {
            hqlQuery.setParameter("accountCode", accountCode);
        }

        // aliasToBean fills model properties by the select aliases, so every alias must match a
        // settable property of GodlSmithRegisterAmountModel.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(GodlSmithRegisterAmountModel.class));
        listGodlSmithRegisterAmountModels = hqlQuery.list();

        for (GodlSmithRegisterAmountModel model : listGodlSmithRegisterAmountModels) {
            // Opening is debit minus the absolute credit, and closing adds period issue minus
            // absolute receipt. For example, debit 500 and credit 200 give opening 300; issue 100
            // and receipt 40 then give closing 300 + 60 = 360.
            model.setOpeningAmount(model.getDebitAmount().subtract(model.getCreditAmount().abs()));
            model.setClosingBalance(
                    model.getOpeningAmount().add(model.getIssueAmount().subtract(model.getReceiptAmount().abs())));
        }

        // Default detail rows: positive transaction amounts in the period are summed as
        // issueAmount and negative ones as receiptAmount, so receiptAmount comes out zero or
        // negative.
        if (!summaryReport && !retailorReport) {
            queryString = new StringBuilder(1200)
                    .append(" select a.documentDate as date ,a.documentOwnCode AS documentOwnCode,a.accountCode AS goldSmithCode, b.name AS accountName, "
                            + "concat(a.voucherSeries,'-',a.voucherNo) as docNo, a.voucherSeries as particular, "
                            + "SUM(CASE WHEN a.documentDate >=:fromDate AND a.documentDate <=:toDate AND amount > 0  THEN a.amount ELSE 0 END ) AS issueAmount, "
                            + "SUM(CASE WHEN a.documentDate >=:fromDate AND a.documentDate <=:toDate AND amount < 0  THEN a.amount ELSE 0 END ) AS receiptAmount  "
                            + "FROM AccountsTransaction a   JOIN AccountsMaster b ON a.accountCode = b.id.masterCode AND a.compCode = b.id.compCode  AND a.tenantCode = b.id.tenantCode AND b.entrygroupcode in(:entryGropList)  "
                            + "WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode  AND a.finYearCode =:finYearCode  AND a.cancelflag =:cancelFlag  and a.locationCode in(:locationList) "
                            + "AND a.documentDate >=:fromDate AND a.documentDate <=:toDate ")
                    .append(whereStr).append(" GROUP BY a.documentOwnCode ");
        } else if (!summaryReport) {
            // Retailer variant of the same query with the sign mapping swapped: positive amounts
            // become receiptAmount and negative ones issueAmount.
            queryString = new StringBuilder(1200)
                    .append(" select a.documentDate as date ,a.documentOwnCode AS documentOwnCode,a.accountCode AS goldSmithCode, b.name AS accountName, "
                            + "concat(a.voucherSeries,'-',a.voucherNo) as docNo, a.voucherSeries as particular, "
                            + " SUM(CASE WHEN a.documentDate >=:fromDate AND a.documentDate <=:toDate AND amount > 0  THEN a.amount ELSE 0 END ) AS receiptAmount, "
                            + "SUM(CASE WHEN a.documentDate >=:fromDate AND a.documentDate <=:toDate AND amount < 0  THEN a.amount ELSE 0 END ) AS issueAmount "
                            + "FROM AccountsTransaction a  JOIN AccountsMaster b ON a.accountCode = b.id.masterCode AND a.compCode = b.id.compCode  AND a.tenantCode = b.id.tenantCode AND b.entrygroupcode in(:entryGropList)  "
                            + "WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode  AND a.finYearCode =:finYearCode  AND a.cancelflag =:cancelFlag  and a.locationCode in(:locationList) "
                            + "AND a.documentDate >=:fromDate AND a.documentDate <=:toDate ")
                    .append(whereStr).append(" GROUP BY a.documentOwnCode");
        }

        // When summaryReport is false, one of the two branches above has always replaced
        // queryString with a detail query, so the summary text is never run a second time here.
        if (!summaryReport) {
            hqlQuery = accountingDataRepository.createQuery(queryString.toString());
            hqlQuery.setParameter("compCode",
                    accountingDataRepository.getTenantIdentity().getCompCode());
            hqlQuery.setParameter("tenantCode",
                    accountingDataRepository.getTenantIdentity().getTenantCode());
            hqlQuery.setParameter("finYearCode",
                    accountingDataRepository.getTenantIdentity().getFirmFinYearId());
            // Binding false excludes cancelled transactions from the detail rows.
            hqlQuery.setParameter("cancelFlag", false);
            hqlQuery.setParameter("fromDate", fromDate);
            hqlQuery.setParameter("toDate", toDate);
            hqlQuery.setParameterList("entryGropList", entryGropList);
            hqlQuery.setParameterList("locationList", locationList);
            hqlQuery.setResultTransformer(Transformers.aliasToBean(GodlSmithRegisterAmountModel.class));
            listGodlSmithRegisterAmountModels1 = hqlQuery.list();

            // Detail rows are appended after all summary rows in the same list; callers tell them
            // apart by fields such as documentOwnCode and docNo.
            for (GodlSmithRegisterAmountModel model : listGodlSmithRegisterAmountModels1) {
                listGodlSmithRegisterAmountModels.add(model);
            }
        }
        return listGodlSmithRegisterAmountModels;
    }
}
