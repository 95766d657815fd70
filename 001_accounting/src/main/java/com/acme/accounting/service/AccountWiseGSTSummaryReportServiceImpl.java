/*
 * Builds GST summary reports from accounting transactions joined to the account master, and in one
 * case to the indirect tax type table. Each method puts together a query string from a fixed base
 * and, where there is one, a clause picked by an int selector. It binds tenant, company and
 * financial year from the repository's tenant identity, along with the caller's state code and
 * date range. Rows come back as maps keyed by the column aliases. The first method runs native SQL
 * against table names and the others run HQL against entity names. The methods share only the
 * injected repository, so they can be called in any order.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountWiseGSTSummaryReportServiceImpl extends BaseTransactionServiceForAccount
        implements AccountWiseGSTSummaryReportService {

    /**
     * Creates every query here and supplies the tenant identity bound as tenantCode, compCode and
     * finYearCode.
     */
    @Autowired
    private AccountingDataRepository accountingDataRepository;
    @Autowired
    private DateUtility dateUtility;

    /**
     * For Sales/CreditNote and Purchase/DebitNote GST vouchers
     * 
     * @param fromDate
     * @param toDate
     * @param reportType
     * @param stateCode
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Map<String, Object>> getaccountWiseVoucherTypecode16(LocalDate fromDate, LocalDate toDate, int reportType,
            int stateCode) {

        // An empty default means any reportType other than 1 or 2 adds no voucher filter, so the
        // result then covers every non-cancelled taxed row in range.
        String reportClause = "";

        // Type 2 keeps voucher types 16 or 15 whose gstReference contains 'Sales' or 'CrNote' and
        // whose entryTag is null or empty; COALESCE turns null into '' so both count as untagged.
        if (reportType == 2) {
            reportClause = "	AND ((a.voucherTypeCode in (16,15) AND  " + "(LOCATE('Sales',a.gstReference)>0 OR  "
                    + "(LOCATE('CrNote',a.gstReference)>0)) AND  " + "(COALESCE(a.entryTag,'')='')))";

        }

        // Type 1 uses the same shape but matches 'Purchase' or 'DrNote' in gstReference.
        if (reportType == 1) {
            reportClause = " AND ( (a.voucherTypeCode in (16,15) AND "
                    + "(LOCATE('Purchase',a.gstReference)>0 OR  (LOCATE('DrNote',a.gstReference)>0)) "
                    + "AND  (COALESCE(a.entryTag,'')=''))) ";
        }

        // taxPer takes the inter-state rate when it is positive, otherwise state plus central. ABS
        // is applied to each row before summing, so signs never cancel. Because the GROUP BY also
        // splits on amount > 0, debit and credit rows of one account, HSN code, tax type and
        // combined rate come out as separate rows, each with a uniform credit_debit.
        // Reverse-charge rows (isReverseCharge = 1) go only into the rc_ columns. For example,
        // taxable amounts -100 and -40 both on the credit side give one CR row with taxableAmt
        // 140.
        StringBuilder queryString = new StringBuilder(1800).append(
                " SELECT a.taxtypeCode as taxtypeCode , a.voucherTypeCode as voucherTypeCode , a.accountCode as accountCode, "
                        + "b.name AS accountName,c.name AS taxType,a.hsnCode AS hsnCode, "
                        + "(CASE WHEN a.interStateTaxPer >0 THEN a.interStateTaxPer " + "ELSE (a.stateTaxPer + a.centralTaxPer) END )"
                        + " AS taxPer, " + "(CASE WHEN SUM(a.amount)>0  THEN 'DR' ELSE 'CR' END ) " + "AS credit_debit,   "
                        + "SUM(ABS(a.taxableAmount)) AS taxableAmt  "
                        + ",SUM(ABS(CASE WHEN a.isReverseCharge =0 THEN (a.stateTax) ELSE 0 END ) ) AS sgst , " + " "
                        + "SUM(ABS(CASE WHEN a.isReverseCharge =0 THEN  " + "(a.centralTax) ELSE 0 END) ) AS cgst ,  "
                        + "SUM(ABS(CASE WHEN a.isReverseCharge =0 THEN  (a.interStateTax) ELSE 0 END)) AS igst  , "
                        + "SUM(ABS(CASE WHEN a.isReverseCharge =1 THEN (a.stateTax) ELSE 0 END )) AS rc_sgst , "
                        + " SUM(ABS(CASE WHEN a.isReverseCharge =1 THEN  (a.centralTax) ELSE 0 END))  AS rc_cgst   "
                        + "FROM accounts_transaction a " + " JOIN account_master b ON a.compCode = b.compCode "
                        + "AND a.tenantCode = b.tenantCode  AND a.accountCode = b.masterCode  "
                        + "LEFT JOIN indirect_tax_type c ON a.compCode = c.compCode "
                        + "AND a.tenantCode = c.tenantCode  AND a.taxtypeCode = c.masterCode  "
                        + "WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode " + "AND a.accEntryType =1  "
                        + "AND a.taxableAmount <>0  " + "AND a.stateCode=:stateCode AND a.finYearCode=:finYearCode  "
                        + "AND a.documentDate between :fromDate and :toDate " + "And a.cancelflag=0 " + "and a.taxtypeCode >0 ")
                .append(reportClause)
                .append("   GROUP BY a.accountCode, a.hsnCode, a.taxtypeCode,(a.stateTaxPer+a.centralTaxPer+a.interStateTaxPer),"
                        + "((a.amount)>0) " + "Order by (a.stateTaxPer+a.centralTaxPer+a.interStateTaxPer)  ");

        // createSQLQuery is required because the text names physical tables and columns, not
        // mapped entities.
        final Query hqlQuery = accountingDataRepository.createSQLQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("stateCode", stateCode);
        // ALIAS_TO_ENTITY_MAP turns each row into a map from alias to value, for example
        // "taxableAmt" to its sum, which is the shape the method returns.
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;
    }

    /**
     * For Inward and Out ward
     * 
     * @param fromDate
     * @param toDate
     * @param reportType
     * @param stateCode
     * @param flag
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Map<String, Object>> getaccountWiseReportInwardOutWard(LocalDate fromDate, LocalDate toDate, int reportType,
            int stateCode, int flag) {
        // reportClause and taxTypeCodeClause are appended in that order after the base WHERE; both
        // begin with AND, so either can be empty or present independently.
        String reportClause = "";
        String taxTypeCodeClause = "";
        // Type 2 keeps voucher types 5 and 6 and type 1 keeps 2, 3, 23 and 39. Any other value
        // leaves voucher type unfiltered.
        if (reportType == 2) {
            reportClause = "	AND a.voucherTypeCode  IN(5,6) ";
        }

        if (reportType == 1) {
            reportClause = " AND a.voucherTypeCode  IN(2,3,23,39)  ";
        }

        // Flag 1 selects only rows with taxtypeCode 0, and every other flag value selects rows
        // with a positive tax type. This makes the two calls cover disjoint row sets.
        if (flag == 1) {
            taxTypeCodeClause = " and a.taxtypeCode =0 ";
        } else {
            taxTypeCodeClause = " and a.taxtypeCode >0 ";
        }

        // Unlike the native query above, ABS is applied after SUM and the grouping does not split
        // on amount sign. Debits and credits in a group therefore net out. For example, taxable
        // amounts -100 and +40 give taxableAmt 60, and credit_debit follows the sign of the net
        // amount. The join conditions go through the composite id properties (b.id.compCode and so
        // on).
        StringBuilder queryString = new StringBuilder(1700).append(" SELECT coalesce(a.taxtypeCode,0) as taxtypeCode , a.voucherTypeCode as voucherTypeCode , a.accountCode as accountCode,  "
                + "b.name AS accountName,c.name AS taxType,a.hsnCode AS hsnCode,  " + "(CASE WHEN a.interStateTaxPer >0 THEN a.interStateTaxPer "
                + "ELSE (a.stateTaxPer + a.centralTaxPer) END ) AS taxPer,  " + "(CASE WHEN SUM(a.amount)>0  THEN 'DR' ELSE 'CR' END ) " + "AS credit_debit,   "
                + "ABS(SUM(a.taxableAmount)) AS taxableAmt  " + ",ABS( SUM(CASE WHEN a.isReverse =0 THEN (a.stateTax) ELSE 0 END )) AS sgst ,  "
                + "ABS(SUM(CASE WHEN a.isReverse =0 THEN  " + "(a.centralTax) ELSE 0 END)) AS cgst ,  "
                + "ABS(SUM(CASE WHEN a.isReverse =0 THEN  (a.interStateTax) ELSE 0 END)) AS igst  , "
                + "ABS(SUM(CASE WHEN a.isReverse =1 THEN (a.stateTax) ELSE 0 END )) AS rc_sgst ,  "
                + "ABS(SUM(CASE WHEN a.isReverse =1 THEN  (a.centralTax) ELSE 0 END)) AS rc_cgst   "
                + "FROM AccountsTransaction a  " + "JOIN AccountsMaster b ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode  "
                + "AND a.accountCode = b.id.masterCode  " + "LEFT JOIN IndirectTaxType c ON a.compCode = c.id.compCode "
                + "AND a.tenantCode = c.id.tenantCode  " + "AND a.taxtypeCode = c.id.masterCode  "
                + "WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.accEntryType =1  "
                + "AND a.taxableAmount <>0  " + "AND a.stateCode=:stateCode AND a.finYearCode=:finYearCode  "
                + "AND a.documentDate between :fromDate and :toDate And a.cancelflag=0 ").append(reportClause).append(taxTypeCodeClause)
                        .append(" GROUP BY a.accountCode,a.hsnCode,a.taxtypeCode,"
                                + "(a.stateTaxPer+a.centralTaxPer+a.interStateTaxPer)  "
                                + "Order by (a.stateTaxPer+a.centralTaxPer+a.interStateTaxPer)  ");

        // createQuery parses HQL, so the entity and property names in the string must match the
        // mappings.
        final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("stateCode", stateCode);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;

    }

    /**
     * For Inward and OutWard AccountSummary Reverse
     * 
     * @param stateCode
     * @param fromDate
     * @param toDate
     * @param flag
     * @return
     */

    @SuppressWarnings("unchecked")
    @Override
    public List<Map<String, Object>> getaccountSummaryReverse(int stateCode, LocalDate fromDate, LocalDate toDate, int flag) {

        // The two filters extend a voucher-type list with the matching GST voucher rule. An
        // unmatched flag adds nothing, and the query then spans all voucher types.
        String reportClause = "";

        // Flag 1 accepts voucher types 5 and 6, or types 16 and 15 referencing 'Sales' or 'CrNote'
        // with an empty entryTag.
        if (flag == 1) {
            reportClause = " AND ((a.voucherTypeCode  IN(5,6)) OR  (a.voucherTypeCode in (16,15) AND "
                    + "(LOCATE('Sales',a.gstReference)>0 OR  " + "(LOCATE('CrNote',a.gstReference)>0)) AND  "
                    + "(COALESCE(a.entryTag,'')='')) ) ";
        }

        // Flag 2 accepts voucher types 2, 3, 23 and 39, or types 16 and 15 referencing 'Purchase'
        // or 'DrNote' with an empty entryTag.
        if (flag == 2) {
            reportClause = " AND ((a.voucherTypeCode  IN(2,3,23,39)) OR  (a.voucherTypeCode in (16,15) AND "
                    + "(LOCATE('Purchase',a.gstReference)>0 OR  (LOCATE('DrNote',a.gstReference)>0)) AND  "
                    + "(COALESCE(a.entryTag,'')='')))" + " ";
        }

        // The query covers only reverse-charge rows (isReverse = 1) with entry type 5 and a
        // positive tax type. It groups by account. debitAmt sums the positive amounts, each
        // rounded to 2 places. creditAmt is the absolute value of the summed negative amounts. For
        // example, amounts 10.004, -5.5 and -2 give debitAmt 10.00 and creditAmt 7.50. The
        // constant groupName 'Reverse' labels these rows so a caller can tell them apart from the
        // 'Main' and 'Advance' groups.
        StringBuilder queryString = new StringBuilder(850).append(
                " SELECT 'Reverse' as groupName, b.name as accountName , " + " SUM(CASE WHEN  amount >0  THEN ROUND(a.amount,2)  "
                        + "ELSE 0 END ) AS debitAmt, " + " ABS(SUM(CASE WHEN  amount <0    THEN ROUND(a.amount,2) ELSE 0 END )) AS creditAmt  "
                        + "FROM AccountsTransaction a Join AccountsMaster b  " + " ON a.compCode=b.id.compCode AND "
                        + "a.tenantCode=b.id.tenantCode  AND a.accountCode=b.id.masterCode  "
                        + "WHERE a.stateCode=:stateCode and a.tenantCode=:tenantCode and a.compCode=:compCode  "
                        + "AND (a.accEntryType = 5) and a.taxtypeCode >0 AND a.finYearCode=:finYearCode  "
                        + "AND a.documentDate between :fromDate and :toDate And a.cancelflag=0 "
                        + "AND ( a.isReverse =1 )  ")
                .append(reportClause).append(" AND a.amount <> 0  GROUP BY a.accountCode");

        // The parameter binding order differs from the earlier methods, but named parameters make
        // the order irrelevant.
        final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("stateCode", stateCode);
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;

    }

    /**
     * For Inward and OutWard account summary
     * 
     * @param stateCode
     * @param fromDate
     * @param toDate
     * @param flag
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Map<String, Object>> getaccountWiseSummaryReport(int stateCode, LocalDate fromDate, LocalDate toDate, int flag) {

        // Same flag-to-clause mapping as the reverse summary, so the two methods select the same
        // voucher population and differ only in the reverse flag.
        String reportClause = "";

        if (flag == 1) {
            reportClause = " AND ((a.voucherTypeCode  IN(5,6)) OR  (a.voucherTypeCode  in (16,15) AND "
                    + "(LOCATE('Sales',a.gstReference)>0 OR  " + "(LOCATE('CrNote',a.gstReference)>0)) AND  "
                    + "(COALESCE(a.entryTag,'')='')) ) ";
        }

        if (flag == 2) {
            reportClause = " AND ((a.voucherTypeCode  IN(2,3,23,39)) OR  (a.voucherTypeCode  in (16,15)  AND "
                    + "(LOCATE('Purchase',a.gstReference)>0 OR  (LOCATE('DrNote',a.gstReference)>0)) AND  "
                    + "(COALESCE(a.entryTag,'')=''))) ";
        }

        // Mirrors the reverse summary but keeps only non-reverse rows (isReverse = 0), drops the
        // positive tax type condition, and labels rows 'Main'. Rows with zero amount are excluded,
        // so accounts whose entries are all zero do not appear.
        StringBuilder queryString = new StringBuilder(900).append(
                " SELECT 'Main' as groupName, b.name as accountName , " + " SUM(CASE WHEN   amount >0  THEN ROUND(a.amount,2)  "
                        + "ELSE 0 END ) AS debitAmt, " + " ABS(SUM(CASE WHEN  amount <0 THEN ROUND(a.amount,2) ELSE 0 END )) AS creditAmt  "
                        + "FROM AccountsTransaction a Join AccountsMaster b  " + " ON a.compCode=b.id.compCode AND "
                        + "a.tenantCode=b.id.tenantCode  AND a.accountCode=b.id.masterCode  "
                        + "WHERE a.stateCode=:stateCode and a.tenantCode=:tenantCode and a.compCode=:compCode  "
                        + "AND (a.accEntryType = 5) AND a.finYearCode=:finYearCode   " + "AND a.documentDate between :fromDate and :toDate "
                        + "And a.cancelflag=0 AND ( a.isReverse =0 ) " + " ")
                .append(reportClause).append(" AND a.amount <> 0  GROUP BY  a.accountCode ");

        final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("stateCode", stateCode);
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;

    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Map<String, Object>> getaccountadvance(int stateCode, LocalDate fromDate, LocalDate toDate) {

        // This query selects voucher type 16 with entry type 5 whose entryTag contains one of the
        // three advance markers, a nonzero HSN code and a nonzero total tax. It groups by combined
        // rate. Each row counts toward exactly one of lessAdvOnBill (gstUnit 'NA') or totalTaxable
        // (anything else, null included through COALESCE), so the two add up to totalAdvReceived.
        // For example, taxable amounts 1000 tagged NA and 500 untagged give 1500, 1000 and 500.
        // Tax columns add up only the non-NA rows.
        String queryString = " SELECT SUM(taxableAmount) AS totalAdvReceived, "
                + "  SUM(CASE WHEN COALESCE(gstUnit ,'') = 'NA' THEN taxableAmount ELSE 0 END  )AS lessAdvOnBill, "
                + " SUM(CASE WHEN COALESCE(gstUnit ,'') != 'NA' THEN taxableAmount ELSE 0 END  )AS totalTaxable, "
                + " hsnCode AS hsnCode,(stateTaxPer + centralTaxPer+interStateTaxPer)AS taxPer, "
                + " SUM(CASE WHEN COALESCE(gstUnit ,'') != 'NA' THEN stateTax ELSE 0 END  )AS sGst, "
                + " SUM(CASE WHEN COALESCE(gstUnit ,'') != 'NA' THEN centralTax ELSE 0 END  )AS cGst,  "
                + " SUM(CASE WHEN COALESCE(gstUnit ,'') != 'NA' THEN interStateTax ELSE 0 END  )AS igst  "
                + " FROM AccountsTransaction  " + " WHERE  tenantCode=:tenantCode and compCode=:compCode "
                + "and stateCode=:stateCode and cancelFlag=0 AND  " + "vouchertypeCode =16  AND accentryType =5 AND finYearCode=:finYearCode   "
                + " AND (COALESCE(entryTag ,'') LIKE '%Adv Ctrl%' OR COALESCE(entryTag ,'') LIKE '%Adv Adj Rec SGST%' "
                + "OR COALESCE(entryTag ,'') LIKE '%Adv Adj Rec CGST%') " + " AND documentDate BETWEEN :fromDate and :toDate "
                + " AND hsnCode!=0 " + " AND (stateTax + centralTax +interStateTax ) !=0  "
                + " GROUP BY (stateTaxPer + centralTaxPer +interStateTaxPer)  ";

        // No alias is used in this HQL, so the properties resolve against the single
        // AccountsTransaction entity.
        final Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("stateCode", stateCode);
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;

    }

    @Override
    public List<Map<String, Object>> getaccountSummaryAdvanceSub(int stateCode, LocalDate fromDate, LocalDate toDate) {

        // Adds up per-account debits and credits for tagged type 16 entries of entry type 5 whose
        // gstUnit is not 'NA', the rows that feed totalTaxable above, and labels them 'Advance'.
        // The debit and credit split and the rounding follow the 'Main' and 'Reverse' summaries,
        // so all three groups can be shown together.
        String queryString = " SELECT 'Advance' as groupName, b.name as accountName , " + " SUM(CASE WHEN   amount >0  THEN ROUND(a.amount,2)  "
                + "ELSE 0 END ) AS debitAmt, " + " ABS(SUM(CASE WHEN  amount <0 THEN ROUND(a.amount,2) ELSE 0 END )) AS creditAmt  "
                + "FROM AccountsTransaction a Join AccountsMaster b  " + " ON a.compCode=b.id.compCode AND "
                + "a.tenantCode=b.id.tenantCode  AND a.accountCode=b.id.masterCode  "
                + "WHERE a.stateCode=:stateCode and a.tenantCode=:tenantCode and a.compCode=:compCode  "
                + "AND (a.accEntryType = 5) AND finYearCode=:finYearCode    " + "AND a.documentDate between :fromDate and :toDate "
                + "And a.cancelflag=0  AND a.voucherTypeCode = 16 AND  (COALESCE(a.entryTag,'')!='') and COALESCE(gstUnit ,'') != 'NA' "
                + " AND a.amount <> 0  GROUP BY  a.accountCode ";

        // No result-type warning is suppressed here, unlike the other methods, though the
        // unchecked list assignment is the same.
        final Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("stateCode", stateCode);
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;

    }

}
