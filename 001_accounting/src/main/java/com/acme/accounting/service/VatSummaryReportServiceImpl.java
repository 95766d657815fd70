/*
 * Builds a tax summary report from accounting entries of the current tenant, company and financial
 * year, driven by a request map. generateVatExciseSummaryReport reads the report type, date range,
 * location and filters from the map. It then runs two HQL queries over AccountsTransaction joined
 * to IndirectTaxType, one for taxed entries and one for zero-percentage entries, and merges their
 * rows into one list. The merged rows are sorted by voucher type code and passed to one of two
 * private formatters, which append detail, header and totals view-model rows to the result list.
 * The report type (transactionWiseSummary, dateWiseSummary or transactionDetail) changes both the
 * WHERE/GROUP BY text and which parameters are bound.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.VatExciseSummaryVM;
import com.acme.common.core.persistence.VoucherType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.repository.CommonDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VatSummaryReportServiceImpl extends BaseTransactionServiceForAccount implements VatSummaryReportService{

	@Autowired
	private DateUtility dateUtility;
	
	private AccountingDataRepository accountingDataRepository;
	private CommonDataRepository commonDataRepository;
	
	@Autowired
	VatSummaryReportServiceImpl(
			DateUtility dateUtility,
			AccountingDataRepository accountingDataRepository,
			CommonDataRepository commonDataRepository
	) {
		super();
		this.dateUtility = dateUtility;
		this.accountingDataRepository = accountingDataRepository;
		this.commonDataRepository = commonDataRepository;
	}

	/**
	 * Each present map value is read through toString, so a null value throws NullPointerException
	 * and a non-numeric code throws NumberFormatException. When neither query matches any row, the
	 * returned list is empty.
	 */
	@Override
	public List<VatExciseSummaryVM> generateVatExciseSummaryReport(Map<String,Object> requestMap,List<String> errorMessage){
		List<VatExciseSummaryVM> listOfVatExciseSummaryRecords=new ArrayList<VatExciseSummaryVM>();
		// Both dates share the same fixed default, so a request without fromDate and toDate
		// queries only that single day.
		LocalDate startDate=LocalDate.of(1999, 1, 1);
		LocalDate endDate=LocalDate.of(1999, 1, 1);
		
		
		// Zero means not set: locationCode 0 skips the location filter. voucherType and
		// taxtypeCode stay 0 unless the report type is dateWiseSummary or transactionDetail.
		int locationCode=0;
		int voucherType=0;
		int taxtypeCode=0;
		String reportType="";
		
		if(requestMap.containsKey("TypeOfReport"))
		{
		 reportType=requestMap.get("TypeOfReport").toString();	
		}
		if(requestMap.containsKey("fromDate"))
		{
			startDate=dateUtility.getLocalDateFormattedString(requestMap.get("fromDate").toString());
		}
		if(requestMap.containsKey("toDate"))
		{
			endDate=dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
	    }
		if(requestMap.containsKey("locationCode"))
		{
			locationCode=Integer.parseInt(requestMap.get("locationCode").toString());
		}
		// The voucher type and tax type filters are read only for these two report types, because
		// only their queries append the :voucherType and :taxtypeCode conditions. Every
		// report-type comparison ignores case, so "DATEWISESUMMARY" matches too.
		if((reportType.compareToIgnoreCase("dateWiseSummary")==0) || (reportType.compareToIgnoreCase("transactionDetail")==0) ) {
			if(requestMap.containsKey("voucherType"))
			{
			voucherType=Integer.parseInt(requestMap.get("voucherType").toString());	
			}
			if(requestMap.containsKey("taxtypeCode"))
			{
			taxtypeCode=Integer.parseInt(requestMap.get("taxtypeCode").toString());
			}
			
		}
			
			// Transaction-wise records start
			
			StringBuilder transactionQueryString=new StringBuilder(900);
			// Taxed entries (accEntryType 5) sum taxable and tax amounts as absolute values, so
			// negative postings add to the totals instead of cancelling out; rows of -100 and 40
			// give 140.
			transactionQueryString.append(" SELECT a.voucherTypeCode as voucherTypeCode,b.name as name,b.percentage as percentage, ");
			transactionQueryString.append(" a.taxtypeCode as taxtypeCode,a.documentOwnCode as documentOwnCode ");
			transactionQueryString.append(" ,SUM(ABS(a.taxableAmount)) AS taxableAmount, ");
			transactionQueryString.append("  SUM(ABS(a.amount)) AS taxAmount ");
			transactionQueryString.append(" ,a.documentDate AS documentDate, a.documentSeries as documentSeries ");
			transactionQueryString.append(" ,a.docNo AS docNo,a.voucherTypeCode as voucherTypeCode,a.taxtypeCode as taxtypeCode ");
			transactionQueryString.append(" FROM AccountsTransaction a ");
			transactionQueryString.append(" JOIN IndirectTaxType b ");
	    transactionQueryString.append(" ON a.taxtypeCode=b.id.masterCode AND a.compCode=b.id.compCode ");
			transactionQueryString.append(" AND a.tenantCode=b.id.tenantCode ");
			// Only rows with a nonzero taxableAmount that are not cancelled and belong to the
			// tenant identity's company, tenant and financial year are read.
			transactionQueryString.append(" WHERE a.taxableAmount <> 0 AND a.compCode=:compCode ");
			transactionQueryString.append(" AND a.tenantCode=:tenantCode AND a.cancelflag = 0 ");
			transactionQueryString.append(" AND a.accEntryType =5 AND a.finYearCode=:finYearCode ");
			// A positive locationCode limits rows to the codes getChilds returns for that
			// location, bound as a list further down.
			if(locationCode>0) {
				transactionQueryString.append(" AND a.locationCode in (:locationCodeList) ");
			}
			// transactionDetail looks only at the single fromDate day; every other report type
			// uses the inclusive range from fromDate to toDate.
			if(reportType.compareToIgnoreCase("transactionDetail")==0) {
			transactionQueryString.append(" AND a.documentDate=:startDate ");
			}
			else {
			transactionQueryString.append(" AND a.documentDate BETWEEN :startDate AND :endDate ");
			}

			// transactionWiseSummary groups by voucher type and tax type, dateWiseSummary by
			// document date, and transactionDetail by documentOwnCode. Any other value, including
			// the empty default, adds no grouping and no voucher or tax type filter.
			if(reportType.compareToIgnoreCase("transactionWiseSummary")==0) {
			transactionQueryString.append(" GROUP BY a.voucherTypeCode,a.taxtypeCode ");}
			else if(reportType.compareToIgnoreCase("dateWiseSummary")==0) {
			transactionQueryString.append(" AND a.voucherTypeCode=:voucherType ") ; 
			transactionQueryString.append(" AND a.taxtypeCode =:taxtypeCode ") ; 
			transactionQueryString.append(" GROUP BY a.documentDate");
			}
			else if(reportType.compareToIgnoreCase("transactionDetail")==0) {
			transactionQueryString.append(" AND a.voucherTypeCode=:voucherType ") ; 
			transactionQueryString.append(" AND a.taxtypeCode =:taxtypeCode ") ; 
			transactionQueryString.append(" GROUP BY a.documentOwnCode ");
			}
		 
			// The binding steps below mirror the string-building branches above, so each named
			// parameter in the text gets set. Adding or removing a condition on one side without
			// the other makes Hibernate fail when binding or running the query.
			Query transactionQuery=accountingDataRepository.createQuery(transactionQueryString.toString());
			
			transactionQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			transactionQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode() );
			transactionQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId() );
			
			if(reportType.compareToIgnoreCase("transactionDetail")==0) {
			transactionQuery.setParameter("startDate", startDate );
			}
			else {
			transactionQuery.setParameter("startDate", startDate );
			transactionQuery.setParameter("endDate", endDate );
			}
			if(locationCode>0) {
			List<Integer> locationCodeList=accountingDataRepository.getChilds(LocationMaster.class, locationCode,0);
			
			transactionQuery.setParameterList("locationCodeList", locationCodeList);				
			}
			
			if((reportType.compareToIgnoreCase("dateWiseSummary")==0) || (reportType.compareToIgnoreCase("transactionDetail")==0) ) {
			transactionQuery.setParameter("voucherType", voucherType);
			transactionQuery.setParameter("taxtypeCode", taxtypeCode);
			
			}
			
			// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the select aliases,
			// such as taxableAmount and voucherTypeCode; both formatters read rows by these keys.
			transactionQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> records= transactionQuery.list();
			
			
			

			//Zero rate records starts
			
			StringBuilder zeroRateQueryString=new StringBuilder(900);
			// Zero-rate entries are accEntryType 1 rows with zero taxAmount and a positive
			// taxtypeCode whose tax type has percentage 0. Their tax amount is reported as the
			// constant 0.00, and a null voucher type becomes 0.
			zeroRateQueryString.append(" SELECT coalesce(a.voucherTypeCode,0) as voucherTypeCode,b.name as name,b.percentage as percentage, ");
			zeroRateQueryString.append(" a.taxtypeCode as taxtypeCode,a.documentOwnCode as documentOwnCode ");
			zeroRateQueryString.append(" ,SUM(ABS(a.taxableAmount)) AS taxableAmount, ");
			zeroRateQueryString.append("  0.00 AS taxAmount ");
			zeroRateQueryString.append(" ,a.documentDate AS documentDate, a.documentSeries as documentSeries ");
			zeroRateQueryString.append(" ,a.docNo AS docNo,a.voucherTypeCode as voucherTypeCode,a.taxtypeCode as taxtypeCode ");
			zeroRateQueryString.append(" FROM AccountsTransaction a ");
			zeroRateQueryString.append(" JOIN IndirectTaxType b ");
	    zeroRateQueryString.append(" ON a.taxtypeCode=b.id.masterCode AND a.compCode=b.id.compCode ");
			zeroRateQueryString.append(" AND a.tenantCode=b.id.tenantCode AND b.percentage=0");
			zeroRateQueryString.append(" WHERE a.taxableAmount <> 0 AND a.compCode=:compCode ");
			zeroRateQueryString.append(" AND a.tenantCode=:tenantCode AND a.cancelflag = 0 ");
			zeroRateQueryString.append(" AND a.taxAmount = 0 AND a.taxtypeCode > 0 ");
			zeroRateQueryString.append(" AND a.accEntryType =1 AND a.finYearCode=:finYearCode ");
			if(locationCode>0) {
				zeroRateQueryString.append(" AND a.locationCode in (:locationCodeList) ");
			}
			if(reportType.compareToIgnoreCase("transactionDetail")==0) {
			zeroRateQueryString.append(" AND a.documentDate=:startDate ");
			}
			else {
			zeroRateQueryString.append(" AND a.documentDate BETWEEN :startDate AND :endDate ");}

			if(reportType.compareToIgnoreCase("transactionWiseSummary")==0) {
			zeroRateQueryString.append(" GROUP BY a.voucherTypeCode,a.taxtypeCode ");}
			else if(reportType.compareToIgnoreCase("dateWiseSummary")==0) {
			zeroRateQueryString.append(" AND a.voucherTypeCode=:voucherType ") ; 
			zeroRateQueryString.append(" AND a.taxtypeCode =:taxtypeCode ") ; 
			zeroRateQueryString.append(" GROUP BY a.documentDate");
			}
			else if(reportType.compareToIgnoreCase("transactionDetail")==0) {
			zeroRateQueryString.append(" AND a.voucherTypeCode=:voucherType ") ; 
			zeroRateQueryString.append(" AND a.taxtypeCode =:taxtypeCode ") ; 
			zeroRateQueryString.append(" GROUP BY a.documentOwnCode");
			}
		 
			Query zeroRateQuery=accountingDataRepository.createQuery(zeroRateQueryString.toString());
			
			zeroRateQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			zeroRateQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode() );
			zeroRateQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId() );
			
			if(reportType.compareToIgnoreCase("transactionDetail")==0) {
			zeroRateQuery.setParameter("startDate", startDate );
			}
			else {
			zeroRateQuery.setParameter("startDate", startDate );
			zeroRateQuery.setParameter("endDate", endDate );
			}
			if(locationCode>0) {
			List<Integer> locationCodeList=accountingDataRepository.getChilds(LocationMaster.class, locationCode,0);
			
			zeroRateQuery.setParameterList("locationCodeList", locationCodeList);		
			}

			if((reportType.compareToIgnoreCase("dateWiseSummary")==0) || (reportType.compareToIgnoreCase("transactionDetail")==0) ) {
			zeroRateQuery.setParameter("voucherType", voucherType);
			zeroRateQuery.setParameter("taxtypeCode", taxtypeCode);
			
			}
			
			zeroRateQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			
			List<Map<String, Object>> zeroRateRecords= zeroRateQuery.list();
			// Zero-rate rows are appended after the taxed rows, so both kinds share one list
			// before sorting.
			for(Map<String, Object> map : zeroRateRecords){
				records.add(map);
			}
			
			// Zero records end
			
			
			//Sorting starts
			Collections.sort(records, (d1,d2) -> 
			d1.get("voucherTypeCode").toString().compareTo(d2.get("voucherTypeCode").toString()));
			//Sorting end
			
			if(reportType.compareToIgnoreCase("transactionWiseSummary")==0) {
				// The rows were sorted on the text of voucherTypeCode, which puts rows of one
				// voucher type next to each other. The grouped layout relies on that, because it
				// opens a new group whenever the code differs from the previous row's. Every other
				// report type, including an unknown one, goes to the flat layout.
				getTransactionSummaryReport(records, listOfVatExciseSummaryRecords);
			}
			else {
				getDateWiseSummaryOrTransactionDetailReport(records, listOfVatExciseSummaryRecords);
			}
			return listOfVatExciseSummaryRecords;
		}

	// COMMON METHODS
	
	private void getDateWiseSummaryOrTransactionDetailReport(List<Map<String, Object>> recordsList,
			List<VatExciseSummaryVM> listOfVatExciseSummaryRecords) {
		// Flat layout: one row per record in list order, with the first record's voucher type
		// description on the first row only. A Totals row of plain sums follows, so rows 100/5 and
		// 200/0 end with 300/5. An empty list adds nothing, not even a totals row.
		BigDecimal totalOfTaxable1=BigDecimal.ZERO;
		BigDecimal totalOfTax1=BigDecimal.ZERO;
		
		if(!recordsList.isEmpty() ) {
			
		 for(Map<String, Object> rec:recordsList) {
			VatExciseSummaryVM sumObj=new VatExciseSummaryVM();
			//first row
			if(recordsList.indexOf(rec)==0)
			{
				// The VoucherType is looked up by the first row's code through
				// commonDataRepository, and its description fills vatTaxType.
				int vTypeCode=Integer.parseInt( rec.get("voucherTypeCode").toString());
				VoucherType vType = (VoucherType)(Object) commonDataRepository.getById(VoucherType.class, vTypeCode);			
				String vouchTypeDesc=vType.getDescription();
				sumObj.setVatTaxType(vouchTypeDesc);
			}
			else {
				sumObj.setVatTaxType("");
			}
			// fields of the detail row
			sumObj.setTaxtypeCode(Integer.parseInt( rec.get("taxtypeCode").toString()));
			sumObj.setVoucherTypeCode(Integer.parseInt( rec.get("voucherTypeCode").toString()));
			// The stored documentDate text is converted and then reformatted by DateUtility for
			// display.
			sumObj.setDocDate(dateUtility.getLocalDateFormattedString(dateUtility.convertTableDateToLocaldate( rec.get("documentDate").toString() )));
			// The document number shows the series, a colon and the numeric docNo; series A with
			// docNo 12 gives "A : 12".
			sumObj.setDocNo(rec.get("documentSeries").toString() + " : "+ Integer.parseInt( rec.get("docNo").toString()));
			sumObj.setDocumentOwnCode(Long.parseLong(rec.get("documentOwnCode").toString()));
		
			// Amounts are parsed from their text form, so whatever numeric type the query returns
			// becomes a BigDecimal.
			BigDecimal taxableAmount=new BigDecimal( rec.get("taxableAmount").toString());
			taxableAmount.setScale(2);
			sumObj.setTaxableAmt(taxableAmount);
			BigDecimal taxAmount=new BigDecimal( rec.get("taxAmount").toString());
			taxAmount.setScale(2);
			sumObj.setVatAmount(taxAmount);
			
			totalOfTaxable1=totalOfTaxable1.add(taxableAmount);
			totalOfTax1=totalOfTax1.add(taxAmount);
			
			listOfVatExciseSummaryRecords.add(sumObj);
			
		 }
		 VatExciseSummaryVM totalsObj=new VatExciseSummaryVM();
		 totalsObj.setVatTaxType("");
		 // The totals row puts its label in the docDate column and leaves the codes and document
		 // fields unset.
		 totalsObj.setDocDate("Totals");
			totalsObj.setTaxableAmt(totalOfTaxable1);
			totalsObj.setVatAmount(totalOfTax1);
		 listOfVatExciseSummaryRecords.add(totalsObj);
		}
	

	}


	/**
	 * Grouped layout: each run of rows with one voucher type gets a header "<description> Details
	 * :", one detail row per record, then a TOTALS row. For codes 3, 3, 7 the output is header 3,
	 * detail, detail; at code 7 comes TOTALS for 3, then header 7 and its detail; after the loop
	 * comes TOTALS for 7.
	 */
	private void getTransactionSummaryReport(List<Map<String, Object>> recordsList,
			List<VatExciseSummaryVM> listOfVatExciseSummaryRecords) {
		BigDecimal totalOfTaxable = BigDecimal.ZERO;
		BigDecimal totalOfTax = BigDecimal.ZERO;
		// A prevVTypeCode of 0 marks that there is no previous row. So a record whose voucher type
		// is 0, which the zero-rate query's coalesce can produce, always starts a fresh header.
		int vTypeCode = 0;
		int prevVTypeCode = 0;
		if (!recordsList.isEmpty()) {

			for (Map<String, Object> rec : recordsList) {
				vTypeCode = Integer.parseInt(rec.get("voucherTypeCode").toString());
				if (prevVTypeCode == 0 || vTypeCode != prevVTypeCode) {
					// close the previous voucher type group with its totals row
					if (totalOfTaxable.compareTo(BigDecimal.ZERO) != 0 || totalOfTax.compareTo(BigDecimal.ZERO) != 0) {
						VatExciseSummaryVM vatExciseTotal = new VatExciseSummaryVM();
						vatExciseTotal.setVatTaxType("TOTALS");
						totalOfTaxable.setScale(2);
						totalOfTax.setScale(2);
						vatExciseTotal.setTaxableAmt(totalOfTaxable);
						vatExciseTotal.setVatAmount(totalOfTax);
						listOfVatExciseSummaryRecords.add(vatExciseTotal);
						// reset totals
						totalOfTaxable = BigDecimal.ZERO;
						totalOfTax = BigDecimal.ZERO;
					}
					VatExciseSummaryVM vatExciseHeaderObj = new VatExciseSummaryVM();
					VoucherType vType = (VoucherType) (Object) commonDataRepository.getById(VoucherType.class,
							vTypeCode);
					String vouchTypeDesc = vType.getDescription();
					vatExciseHeaderObj.setVatTaxType(vouchTypeDesc + " Details :");
					listOfVatExciseSummaryRecords.add(vatExciseHeaderObj);
					VatExciseSummaryVM vatExciseDetailObj = new VatExciseSummaryVM();
					vatExciseDetailObj.setTaxtypeCode(Integer.parseInt(rec.get("taxtypeCode").toString()));
					vatExciseDetailObj.setVoucherTypeCode(Integer.parseInt(rec.get("voucherTypeCode").toString()));
					vatExciseDetailObj.setVatTaxType(rec.get("name").toString());

					BigDecimal taxableAmount = new BigDecimal(rec.get("taxableAmount").toString());
					taxableAmount.setScale(2);
					vatExciseDetailObj.setTaxableAmt(taxableAmount);
					BigDecimal taxAmount = new BigDecimal(rec.get("taxAmount").toString());
					taxAmount.setScale(2);
					vatExciseDetailObj.setVatAmount(taxAmount);
					vatExciseDetailObj.setPercentage(rec.get("percentage").toString());
					vatExciseDetailObj.setDocumentOwnCode(Long.parseLong(rec.get("documentOwnCode").toString()));

					totalOfTaxable = totalOfTaxable.add(taxableAmount);
					totalOfTax = totalOfTax.add(taxAmount);

					listOfVatExciseSummaryRecords.add(vatExciseDetailObj);
				} else {

					// Same detail fields as the first row of a group, but with no header before
					// it.
					VatExciseSummaryVM sameTypeDetailObj = new VatExciseSummaryVM();
					sameTypeDetailObj.setTaxtypeCode(Integer.parseInt(rec.get("taxtypeCode").toString()));
					sameTypeDetailObj.setVoucherTypeCode(Integer.parseInt(rec.get("voucherTypeCode").toString()));
					sameTypeDetailObj.setVatTaxType(rec.get("name").toString());
					BigDecimal taxableAmount = new BigDecimal(rec.get("taxableAmount").toString());
					sameTypeDetailObj.setTaxableAmt(taxableAmount);
					sameTypeDetailObj.setDocumentOwnCode(Long.parseLong(rec.get("documentOwnCode").toString()));
					BigDecimal taxAmount = new BigDecimal(rec.get("taxAmount").toString());
					sameTypeDetailObj.setVatAmount(taxAmount);
					sameTypeDetailObj.setPercentage(rec.get("percentage").toString());
					listOfVatExciseSummaryRecords.add(sameTypeDetailObj);
					totalOfTaxable = totalOfTaxable.add(taxableAmount);
					totalOfTax = totalOfTax.add(taxAmount);

				}
				// Kept so the next record can tell whether it continues this group.
				prevVTypeCode = vTypeCode;
			}
			// Closes the last group after the loop, under the same rule.
			if (totalOfTaxable.compareTo(BigDecimal.ZERO) != 0 || totalOfTax.compareTo(BigDecimal.ZERO) != 0) {
				VatExciseSummaryVM vatExciseTotal = new VatExciseSummaryVM();
				vatExciseTotal.setVatTaxType("TOTALS");
				totalOfTaxable.setScale(2);
				totalOfTax.setScale(2);
				vatExciseTotal.setTaxableAmt(totalOfTaxable);
				vatExciseTotal.setVatAmount(totalOfTax);
				listOfVatExciseSummaryRecords.add(vatExciseTotal);
				// reset totals
				totalOfTaxable = BigDecimal.ZERO;
				totalOfTax = BigDecimal.ZERO;
			}
			
		}
	}
}
