/*
 * Builds two TDS deduction reports from HQL run through the accounting repository: a summary with
 * one row per section, tax percentage, account and resolved vendor name, and a detail listing with
 * one row per deduction. Both methods use the same joins, tenant and company filter, optional
 * section filter and inclusive range on the transaction's document date. Rows are mapped onto
 * TDSReportViewModel by alias, then a second pass sums payments by constitution type and writes
 * the totals onto the last row. An empty result raises AcmeException instead of returning an empty
 * list.
 */
package com.acme.accounting.service.TDSReport;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.BaseTransactionServiceForAccount;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TDSReportServiceImpl extends BaseTransactionServiceForAccount implements TDSReportService {

  /**
   * Supplies the query factory and the tenant identity whose tenantCode and compCode scope both
   * queries.
   */
  @Autowired
  private AccountingDataRepository accountingDataRepository;
    /**
     * Used only by the detail report, to turn each docDate into docDateStr.
     */
    @Autowired
    private DateUtility dateUtility;
  /**
   * A sectionCode of -1 drops the section filter so all sections are reported; any other value
   * restricts rows to that section.
   */
  @Override
  public List<TDSReportViewModel> getTDSReportService(LocalDate fromDate, LocalDate toDate, int sectionCode) {

    // This clause and the parameter binding below are both keyed on -1 and must stay in step,
    // since a named placeholder needs a bound value and a binding needs its placeholder.
    String section="";
    if(sectionCode!=-1)
    {
      section= "  and a.sectionCode =:sectionCode  ";
    }
    // Every join also matches compCode and tenantCode, and only transactions with cancelflag 0 are
    // joined, so deductions on other transactions drop out of the report.
    StringBuilder hqlQueryBuilder = new StringBuilder(1360);
    // Columns outside the group by are aggregated: sums for amounts and max to pick one
    // constitution code, PAN, vendor name and type per group. PAN and vendor name prefer the
    // deduction's own value when it is non-null and non-empty, else the account master's. Example:
    // two deductions with the same section, rate, account and vendor, paying 100 and 250, become
    // one row with payment 350.
    hqlQueryBuilder.append(" select max(a.constitutionCode) as constitutionCode,  ")
        .append("sum(a.taxableAmount) as payment,")
        .append("sum(a.taxAmount) as iTax,  ")
        .append("max(a.taxPercentage) as taxPer,  ")
        .append("sum(a.surChargesAmount) as surcharge  ,")
        .append("sum(a.cessAmount) as cess,")
        .append("d.name as section ,  ")
        .append("sum(a.taxAmount + a.surChargesAmount + a.cessAmount)  as totalAmt ,  ")
        .append("max(case when a.panNo is not null and a.panNo != '' then a.panNo else c.panNo end) as panNo, ")
        .append("max(case when a.customerName is not null and a.customerName != '' then a.customerName else c.name end) as vendorName,  ")
        .append("max(e.type) as type ")
        .append("from TdsDeduction a  ")
        .append(" join AccountsTransaction b on a.transactionOwnCode =b.ownCode  and a.compCode=b.compCode ")
        .append("AND a.tenantCode=b.tenantCode and b.cancelflag=0 ")
        .append(" join AccountsMaster c on a.accountCode=c.id.masterCode  and b.compCode=c.id.compCode ")
        .append("AND b.tenantCode=c.id.tenantCode ")
        .append(" join IncomeTaxSectionsMaster d on a.sectionCode=d.id.masterCode ")
        .append(" and a.compCode=d.id.compCode AND a.tenantCode=d.id.tenantCode ")
        .append(" join IncomeTaxConstitutionsMaster e on a.constitutionCode=e.id.masterCode ")
        .append(" and a.compCode=e.id.compCode AND a.tenantCode=e.id.tenantCode ")
        .append(" where a.compCode=:compCode AND a.tenantCode=:tenantCode ")
        .append(section)
        .append(" AND b.documentDate between :fromDate and :toDate  ")
        .append("group by a.sectionCode,a.taxPercentage,a.accountCode,(case when ")
        .append("a.customerName is not null and a.customerName != '' then a.customerName else c.name end)");

    final Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());
    // Tenant and company come from the repository's current identity, not from the caller.
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("fromDate",fromDate);
    hqlQuery.setParameter("toDate",toDate);
    if(sectionCode!=-1)
    {
      hqlQuery.setParameter("sectionCode",sectionCode);
    }
    // aliasToBean sets each select alias on a new TDSReportViewModel through the matching setter,
    // so every alias must have a property of that name.
    hqlQuery.setResultTransformer(Transformers.aliasToBean(TDSReportViewModel.class));
    List<TDSReportViewModel> result= hqlQuery.list();
    if (!result.isEmpty() && result!=null) {
      BigDecimal compTot=BigDecimal.ZERO;
      BigDecimal nonCompTot=BigDecimal.ZERO;
      BigDecimal finalTot=BigDecimal.ZERO;
      int len=result.size();
      // flag counts rows seen so far; flag equal to len marks the last row.
      int flag=0;
      Iterator<TDSReportViewModel> itr = result.iterator();
      while(itr.hasNext())
      {
        flag++;
        TDSReportViewModel tdsReportViewModel=itr.next();
        String typ = tdsReportViewModel.getType();
        // Classification is by substring of the constitution type: containing 1 adds the payment
        // to compTot, containing 2 adds it to nonCompTot. A type with both adds to both, and one
        // with neither adds to neither.
        if(typ.contains("1"))
        {
          compTot=compTot.add(tdsReportViewModel.getPayment());
        }
        if(typ.contains("2"))
        {
          nonCompTot=nonCompTot.add(tdsReportViewModel.getPayment());
        }

        // the totals are carried on the last row only
        if(flag==len)
        {
          // Example: types 1, 2, 1 with payments 100, 50, 30 give compTot 130, nonCompTot 50 and
          // total 180 on the third row. The earlier rows keep these three fields null.
          finalTot=compTot.add(nonCompTot);
          tdsReportViewModel.setCompanyTot(compTot);
          tdsReportViewModel.setNonCompanyTot(nonCompTot);
          tdsReportViewModel.setTotal(finalTot);
        }
      }
      return result;
    } else {
      // Callers see an empty date range or section as an error, not as an empty report.
      throw new AcmeException("No records Found");
    }
  }

    /**
     * Same joins and filters as the summary but without grouping. Rows come ordered by section
     * name, resolved vendor name, document date, voucher series and voucher number.
     */
    @Override
    public List<TDSReportViewModel> getTDSDetailReportService(LocalDate fromDate, LocalDate toDate,
                                                              int sectionCode) {


        String section="";
    if(sectionCode!=-1)
    {
      section= "  and a.sectionCode =:sectionCode  ";
    }
    StringBuilder hqlQueryBuilder = new StringBuilder(1410);
    // voucherName is built as series, hyphen, number. Each row carries its own deduction amounts,
    // so totalAmt is the tax, surcharge and cess of one deduction.
    hqlQueryBuilder.append(" select a.constitutionCode as constitutionCode,  ")
        .append("b.documentDate  as docDate,CONCAT(b.voucherSeries,'-',b.voucherNo) as voucherName,  "
				+ "a.taxableAmount as payment,")
        .append("a.taxAmount as iTax,  ")
        .append("(a.taxPercentage) as taxPer,  ")
        .append("a.surChargesAmount as surcharge  ,")
        .append("a.cessAmount as cess,")
        .append("d.name as section ,  ")
        .append("(a.taxAmount + a.surChargesAmount + a.cessAmount)  as totalAmt ,  ")
        .append("(case when a.panNo is not null and a.panNo != '' then a.panNo else c.panNo end) as panNo, ")
        .append("(case when a.customerName is not null and a.customerName != '' then a.customerName else c.name end) as vendorName,  ")
        .append("e.type as type ")
        .append("from TdsDeduction a  ")
        .append(" join AccountsTransaction b on a.transactionOwnCode =b.ownCode  and a.compCode=b.compCode ")
        .append("AND a.tenantCode=b.tenantCode and b.cancelflag=0 ")
        .append(" join AccountsMaster c on a.accountCode=c.id.masterCode  and b.compCode=c.id.compCode ")
        .append("AND b.tenantCode=c.id.tenantCode ")
        .append(" join IncomeTaxSectionsMaster d on a.sectionCode=d.id.masterCode ")
        .append(" and a.compCode=d.id.compCode AND a.tenantCode=d.id.tenantCode ")
        .append(" join IncomeTaxConstitutionsMaster e on a.constitutionCode=e.id.masterCode ")
        .append(" and a.compCode=e.id.compCode AND a.tenantCode=e.id.tenantCode ")
        .append(" where a.compCode=:compCode AND a.tenantCode=:tenantCode ")
        .append(section)
        .append(" AND b.documentDate between :fromDate and :toDate ")
        .append(" order by d.name, (case when ")
        .append("a.customerName is not null and a.customerName != '' then a.customerName else c.name end),"
				+ " b.documentDate,b.voucherSeries,b.voucherNo ");
    final Query hqlQuery = accountingDataRepository.createQuery(hqlQueryBuilder.toString());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("fromDate",fromDate);
    hqlQuery.setParameter("toDate",toDate);
    if(sectionCode!=-1)
    {
      hqlQuery.setParameter("sectionCode",sectionCode);
    }
    hqlQuery.setResultTransformer(Transformers.aliasToBean(TDSReportViewModel.class));
    List<TDSReportViewModel> result= hqlQuery.list();
    if (!result.isEmpty() && result!=null) {
      BigDecimal compTot=BigDecimal.ZERO;
      BigDecimal nonCompTot=BigDecimal.ZERO;
      BigDecimal finalTot=BigDecimal.ZERO;
      int len=result.size();
      int flag=0;
      Iterator<TDSReportViewModel> itr = result.iterator();
      while(itr.hasNext())
      {
        flag++;
        TDSReportViewModel tdsReportViewModel=itr.next();
        String typ = tdsReportViewModel.getType();
        // Totals follow the same substring rule and last-row placement as the summary, here summed
        // over every detail row in the range.
        if(typ.contains("1"))
        {
          compTot=compTot.add(tdsReportViewModel.getPayment());
        }
        if(typ.contains("2"))
        {
          nonCompTot=nonCompTot.add(tdsReportViewModel.getPayment());
        }
        // the totals are carried on the last row only
        if(flag==len)
        {
          finalTot=compTot.add(nonCompTot);
          tdsReportViewModel.setCompanyTot(compTot);
          tdsReportViewModel.setNonCompanyTot(nonCompTot);
          tdsReportViewModel.setTotal(finalTot);
        }
          // docDateStr is set only when docDate is present; otherwise it stays null rather than
          // taking the empty strDt.
          String strDt="";
          if(tdsReportViewModel.getDocDate()!=null) {
              strDt = dateUtility.getLocalDateFormattedString(tdsReportViewModel.getDocDate());
              tdsReportViewModel.setDocDateStr(strDt);
          }
      }
      return result;
    } else {
      throw new AcmeException("No records Found");

    }
    }
  }
