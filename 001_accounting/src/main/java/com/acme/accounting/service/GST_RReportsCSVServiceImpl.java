/*
 * Builds the outward-supply return output for one report run from rows already stored in
 * GstReportTable. Each getRecordsFor method assembles an HQL query scoped to the current tenant
 * and company and to the reportID passed as id, and most also filter by one gstFormBlockCode and a
 * date range. An int flag picks the column list, grouping and ordering, and rows come back as maps
 * keyed by the query's AS aliases. The ReadAndWrite CSV writers run these queries, turn each map
 * into a String array and print it with Commons CSV to a file under /tmp. ReadAndWriteCSV calls
 * all nine writers and then zips their files, while ReadAndWriteGSTR1Excel writes one sectioned
 * sheet, with totals from getRecTotal.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.tenant.TenantFirmsService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps no per-request state. Its fields are the injected collaborators and one shared formatter,
 * and each method creates its own query, printer and buffers. The rows it reports on must already
 * be in GstReportTable under the reportID passed in as id, because nothing here inserts them.
 */
@Service
public class GST_RReportsCSVServiceImpl extends BaseTransactionServiceForAccount implements GST_RReportsCSVService{
	/**
	 * Creates every HQL query. It also supplies the tenant identity whose tenantCode and compCode
	 * are bound into each WHERE clause, so results are limited to the caller's tenant and company.
	 */
	@Autowired
	private AccountingDataRepository accountingDataRepository;
	
	/**
	 * Turns LocalDate values into text. ReadAndWriteCSV slices its output to build the period part
	 * of the file names, and the Excel sheet uses it for invoice-date cells.
	 */
	@Autowired
	private DateUtility dateUtility;
	/**
	 * Used only by the Excel report, to look up the firm whose id equals the current compCode and
	 * print its name.
	 */
	@Autowired
	private TenantFirmsService tenantFirmsService;
	/**
	 * Formatter for the CSV writers' date cells, with pattern dd-MMM-yy. For example, the fifth of
	 * March in year 21 becomes 05-Mar-21, and the writers lowercase it to 05-mar-21. Month text
	 * follows the JVM default locale. DateTimeFormatter instances are immutable, so this one field
	 * can serve concurrent calls.
	 */
	DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MMM-yy");
	
	/**
	 * Produces the archive for one period. Each of the nine writers queries its section with the
	 * same range and id and leaves a CSV in /tmp, then generateZipFile packs those files and
	 * deletes each one after adding it. The returned string is the zip path, or null when
	 * generateZipFile caught an IOException. If a writer throws, the run stops before zipping, so
	 * CSVs written by earlier writers remain in /tmp.
	 */
	@Override
	public String ReadAndWriteCSV(LocalDate fromDate,LocalDate toDate,String gstin,long id) throws IOException, ParseException
	{
			
		/*Parse Date*/
				String sdate=dateUtility.getLocalDateFormattedString(fromDate);
				// Takes the characters at index 3 to 4 and 6 to 9 of the formatted from-date and
				// joins them with a hyphen, which gives MM-yyyy when the formatter's layout is
				// dd?MM?yyyy. Only fromDate feeds the name, so the file names show the starting
				// month even when toDate falls in another month. A formatted string shorter than
				// ten characters makes substring throw StringIndexOutOfBoundsException.
				String name=sdate.substring(3, 5)+"-"+sdate.substring(6, 10);
			// Each writer names its file gstin-name-Outward-SECTION.csv. Two runs for the same
			// GSTIN and period therefore write to the same /tmp paths, and FileWriter truncates
			// the earlier file.
			File B2BCSV =ReadAndWriteB2BCSV(fromDate, toDate, gstin, name,id);
			File B2C1CSV =ReadAndWriteB2CLCSV(fromDate, toDate, gstin, name,id);
			File B2CSCSV =ReadAndWriteB2CSCSV(fromDate, toDate, gstin, name,id);
			File CdnrCSV =ReadAndWriteCdnrCSV(fromDate, toDate, gstin, name,id);
			File CdnurCSV =ReadAndWriteCdnurCSV(fromDate, toDate, gstin, name,id);
			File ATCSV =ReadAndWriteATCSV(fromDate, toDate, gstin, name,id);
			File ATAdjCSV =ReadAndWriteATAdjCSV(fromDate, toDate, gstin, name,id);
			File HSNCSV =ReadAndWriteHSNCSV(fromDate, toDate, gstin, name,id);
			File DOCSCSV =ReadAndWriteDOCCSV(fromDate, toDate, gstin, name,id);
			
			// Only bare file names are passed on. generateZipFile resolves each name again under
			// /tmp and uses the same name as the zip entry, so the archive holds nine flat entries
			// in this order.
			String[] sourceFiles={B2BCSV.getName(),B2C1CSV.getName(),B2CSCSV.getName(),CdnrCSV.getName(),CdnurCSV.getName(),ATCSV.getName(),
					ATAdjCSV.getName(),HSNCSV.getName(),DOCSCSV.getName()};
			// The archive is named gstin.zip whatever the period, so a later run for the same
			// GSTIN overwrites an earlier archive in /tmp.
			String zip= generateZipFile(sourceFiles,gstin);
		
			return zip;
			
	}
	

	/*B2B Data*/
	@Override
	public List<Map<String,Object>> getRecordsForB2BCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
		
		
		
			
		 // Reads block 4A rows for the range and report id. Flag 1 returns summed taxable and tax
		 // amounts labelled B2B. Flag 4 returns one row per invoiceDate with an invoiceValue
		 // total. Any other flag returns document lines grouped by documentOwnCode, hsnCode and
		 // combined rate; flag 3 orders them rate first, and the others order them date first. The
		 // builder appends cessAmount as the last column for every flag, which is why each
		 // fragment ends in a comma.
		 String gstFromBlockCode="4A";
		 String flagForBrowse="";
		  String groupByClause="";
	// Empty clauses leave the query without GROUP BY or ORDER BY. Each branch below fills in only
	// the clauses its shape needs, and the builder appends them verbatim.
	String orderByClause = "";

		
			 if(flag==1){
			flagForBrowse =" SUM(COALESCE(taxableAmount, 0.00))   AS taxableAmount, "
		    	    	+ "SUM(COALESCE(cgstAmount, 0.00))  AS cgstAmount ,  "
		    	    		+ "SUM(COALESCE(sgstAmount, 0.00)) AS sgstAmount ,  SUM(COALESCE(igstAmount, 0.00)) AS igstAmount , 'B2B' AS type,  'B2B' AS gstrType, " ;
			// Rate is igstper when it is positive and sgstPer+cgstPer otherwise. An IGST line at
			// 18 and an intra-state line with 9 and 9 both sort as 18.
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),documentOwnCOde,invoiceDate  " ;

		 }
		 else if(flag==4)
		 {
			 // One row per invoiceDate. invoiceValue adds taxable, cess and the three tax amounts
			 // of each row before summing, so a row of 1000 taxable, 0 cess, 90 SGST, 90 CGST and
			 // 0 IGST contributes 1180.
			 flagForBrowse =" invoiceDate AS invoiceDate, SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,  "
		    	   + " SUM(COALESCE(cessAmount,0.00)) AS cessAmount, "
		    	   + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , " 
		    	   + " SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount , "
		    	   + " SUM(COALESCE(igstAmount,0.00))  AS igstAmount, "  
		    	   + " SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) AS invoiceValue , 'B2B' AS gstrType, ";
			 // Grouping by date alone merges every document of a day into one line, so this shape
			 // has no document, party or rate columns.
			 groupByClause=" GROUP BY invoiceDate ";
				orderByClause = " Order By invoiceDate " ;

				 
		 }
		 else {
			 // Text columns are COALESCEd to '' and amounts to 0.00, so the writers' toString
			 // calls find a value in these cells. reverseCharge 0 is printed as N and any other
			 // value as Y, and invoiceType is the fixed text Regular on every row.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode,COALESCE(partyGstNumber,'') AS GSTIN,COALESCE(custName,'') AS custName,COALESCE(invoiceNo,'') AS invoiceNo,"
			    	   + " invoiceDate AS invoiceDate , COALESCE(invoiceAmount,0.00) AS invoiceValue,  COALESCE(pos,'') AS pos,"
			    	   + "(CASE WHEN reverseCharge = 0 THEN  'N' ELSE 'Y' END ) AS reverseCharge  ,'Regular' AS invoiceType "
			    	   + " ,COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
			    	   + " SUM(COALESCE(cgstAmount, 0.00)) AS cgstAmount ,  SUM(COALESCE(sgstAmount, 0.00)) AS sgstAmount , "
			    	   + "  SUM(COALESCE(igstAmount, 0.00)) AS igstAmount , documentOwnCode as docOwnCode, ";
			 	if(flag==3){
			 	// Grouping on the sum igstper+sgstPer+cgstPer puts lines of one document with the
			 	// same HSN code and total rate together. For example, 18+0+0 and 0+9+9 both group
			 	// as 18.
			 	groupByClause=" Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
				// Flag 3 sorts by rate, then date, then document. The other branch below sorts by
				// date first. The CSV writer and the Excel sheet both request this block with flag
				// 2.
				orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),invoiceDate,documentOwnCOde " ;

			 	}
			 	else{
			 	groupByClause =" Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer)";
				orderByClause = " Order By invoiceDate,documentOwnCOde, (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) " ;

			 	}
			 		
		 }
		 	
			
		 	
		     // The fragments are fixed strings chosen by flag, and caller values reach the query
		     // only through the named parameters bound below. The query text is therefore one of a
		     // few fixed shapes, whatever the inputs.
		     StringBuilder queryString=new StringBuilder(1000)
		       .append(" SELECT  ")
		       .append(flagForBrowse)
		       .append(" COALESCE(cessAmount,0.00) AS cessAmount  ")
		       .append(" FROM GstReportTable  ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		       .append(groupByClause)
		       .append(orderByClause);
		     
		     // The repository creates the Hibernate query from the assembled HQL text. A fragment
		     // that leaves a dangling comma or a stray keyword fails when the query is parsed.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString.toString()); 
		
		     // The range is inclusive at both ends because BETWEEN includes fromDate and toDate.
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     // Tenant and company come from the repository's current identity, not from arguments,
		     // so the query returns only the caller's own rows.
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     
		     // reportID limits the rows to one generated run (see getreportID). Rows from other
		     // runs in the same date range are left out.
		     hqlQuery.setParameter("reportID", id);	

		     // ALIAS_TO_ENTITY_MAP turns each result row into a Map from AS alias to value. Map
		     // keys are case-sensitive, so callers must ask for GSTIN, custName and the other keys
		     // exactly as aliased. Renaming an alias means changing every lookup that reads it.
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		     
			   // Hibernate's list returns an empty list when nothing matches. The writers check
			   // isEmpty before they build any rows.
			   List<Map<String,Object>> result=hqlQuery.list();
			   return result;
		
	}
	
	
	/*B2CL Data*/
	@Override
	public List<Map<String,Object>> getRecordsForB2CLCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			
		 // Reads block 5A with the same flag scheme as the B2B query, without the recipient GSTIN,
		 // name or reverse-charge columns. Its trailing cessAmount column is summed rather than
		 // taken from one row. Flag 1 gives block totals labelled B2CL, flag 4 per-date sums, and
		 // other flags document lines grouped by document, HSN code and combined rate.
		 String gstFromBlockCode="5A";
		 String flagForBrowse="";
		  String groupByClause="";
	String orderByClause = "";

			 if(flag==1){
			// With no GROUP BY, flag 1 always returns exactly one aggregate row. If the block has
			// no rows in the range, the sums in that row are null, because COALESCE applies inside
			// SUM.
			flagForBrowse =" SUM(COALESCE(taxableAmount, 0.00)) AS taxableAmount, SUM(COALESCE(cgstAmount, 0.00)) AS cgstAmount ,  SUM(COALESCE(sgstAmount, 0.00)) AS sgstAmount ,  SUM(COALESCE(igstAmount, 0.00)) AS igstAmount , 'B2CL' AS type,  'B2CL' AS gstrType, " ;
		 }
		 else if(flag==4)
		 {
			 flagForBrowse =" invoiceDate AS invoiceDate, SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,  "
		    	   + " SUM(COALESCE(cessAmount,0.00)) AS cessAmount, "
		    	   + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , " 
		    	   + " SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount , "
		    	   + " SUM(COALESCE(igstAmount,0.00))  AS igstAmount, "  
		    	   + " SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) AS invoiceValue , 'B2CL' AS gstrType, ";
			groupByClause=" GROUP BY invoiceDate ";
				 
		 }
		 else {
			 // invoiceValue here is the stored invoiceAmount of the document, COALESCEd to 0, not
			 // a sum. Taxable and tax amounts are summed over the grouped lines.
			 flagForBrowse ="COALESCE(hsnCode,0) AS hsnCode, COALESCE(invoiceNo,'') AS invoiceNo,  invoiceDate AS invoiceDate , "
			 		+ " COALESCE(invoiceAmount,0) AS invoiceValue,  COALESCE(pos,'') AS pos , "
			 		+ " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate , "
			 		+ " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
			 		+ " SUM(COALESCE(cgstAmount, 0.00)) AS cgstAmount ,  SUM(COALESCE(sgstAmount, 0.00)) AS sgstAmount , "
			 		+ " SUM(COALESCE(igstAmount, 0.00)) AS igstAmount , documentOwnCode as docOwnCode, ";
				if(flag==3){
			 	groupByClause=" Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			 	orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),invoiceDate,documentOwnCOde " ;
			 	}
			 	else{
			 	groupByClause=" Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			 	orderByClause = " Order By invoiceDate,documentOwnCOde, (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) " ;
			 	}
		 }
			
		     // The capacity of 1000 is only an initial size; StringBuilder grows as fragments are
		     // appended.
		     StringBuilder queryString2=new StringBuilder(1000)
		       .append(" SELECT  ")
		       .append(flagForBrowse)
		       .append(" SUM(COALESCE(cessAmount,0.00)) AS cessAmount  ")
		       .append(" FROM GstReportTable  ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		       .append(groupByClause);
		     
		      
		     // Named parameters are matched by name, so the order of the setParameter calls below
		     // has no effect on the result.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString2.toString()); 
		    
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     
		     hqlQuery.setParameter("reportID", id);

		     
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			
			   return result;
		
	}
	
	

	/**
	 * Reads block 7A rows and negates every amount when voucherTypeCode is 6, so those vouchers
	 * reduce the sums. For example, 1000 taxable on an ordinary row and 200 on a type-6 row sum to
	 * 800. Flag 1 gives block totals, flag 3 document lines with an invoiceValue, and flag 4
	 * per-date sums. Other flags give one line per stateCode, pos and rate with invoiceType OE;
	 * this is the shape the CSV writer uses with flag 2.
	 */
	@Override
	public List<Map<String,Object>> getRecordsForB2CSCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			
		 String gstFromBlockCode="7A";
		 String flagForBrowse="";
		  String groupByClause="";
	// The default order is rate, then document, then date, and flag 3 switches it to date,
	// document, rate. The builder appends the order clause for every flag, including the
	// single-row flag 1 and the per-date flag 4.
	String orderByClause = "Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),documentOwnCOde,invoiceDate";


		
	if(flag==3)
	orderByClause = "Order By invoiceDate,documentOwnCOde,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";

		
		
		
		 if(flag==1){
			// The fragment has no trailing comma because this builder appends nothing after the
			// column list, unlike the B2B and B2CL builders, which add cessAmount.
			flagForBrowse =" SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(taxableAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(taxableAmount,0.00)  END) AS taxableAmount "
					+ " ,  SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(sgstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(sgstAmount,0.00)  END) AS sgstAmount, "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(cgstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(cgstAmount,0.00)  END) AS cgstAmount, "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(igstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(igstAmount,0.00)  END) AS igstAmount, "
					+ " 'B2CS' AS type,  'B2CS' AS gstrType " ;
		 }
		 else if(flag==3)
		 {
			 // invoiceValue is the sum of taxable, the three taxes and cess for each grouped line,
			 // with type-6 rows counted negatively. A type-6 row of 100+9+9+0+0 contributes -118.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, documentOwnCode AS docOwnCode,invoiceNo AS invoiceNo,  "
			    	   + " invoiceDate AS invoiceDate,  COALESCE(pos,'') AS pos,  COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate , "
			    	   + " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(taxableAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(taxableAmount,0.00)  END) AS taxableAmount, "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(cessAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(cessAmount,0.00)  END) AS cessAmount, "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(sgstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(sgstAmount,0.00)  END) AS sgstAmount , "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(cgstAmount,0.00) * (-1)) ELSE COALESCE(cgstAmount,0.00) END) AS cgstAmount , "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(igstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(igstAmount,0.00)  END) AS igstAmount , "
					+ " SUM( CASE WHEN voucherTypeCode=6 THEN  ((COALESCE(taxableAmount+sgstAmount+cgstAmount+igstAmount+cessAmount,0.00)) * (-1) ) "
					+ " ELSE  (taxableAmount+sgstAmount+cgstAmount+igstAmount+cessAmount) END ) AS invoiceValue ";
				
				// Lines of one document that share an HSN code and total rate merge into one line.
				// The Excel B2CS section reads this flag-3 shape.
				groupByClause=" Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			
		 }
		 else if(flag==4)
		 {
			 flagForBrowse =" invoiceDate AS invoiceDate, SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(taxableAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(taxableAmount,0.00)  END) AS taxableAmount,  "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(cessAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(cessAmount,0.00)  END) AS cessAmount, "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(sgstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(sgstAmount,0.00)  END) AS sgstAmount , "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(cgstAmount,0.00) * (-1)) ELSE COALESCE(cgstAmount,0.00) END) AS cgstAmount , "
					+ " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(igstAmount,0.00) * (-1)) "
					+ " ELSE  COALESCE(igstAmount,0.00)  END) AS igstAmount, "
					+ " SUM( CASE WHEN voucherTypeCode=6 THEN  ((COALESCE(taxableAmount+sgstAmount+cgstAmount+igstAmount+cessAmount,0.00)) * (-1) ) "
					+ " ELSE  (taxableAmount+sgstAmount+cgstAmount+igstAmount+cessAmount) END ) AS invoiceValue , 'B2CS' AS gstrType ";
			groupByClause=" GROUP BY invoiceDate ";
				
		 }
		 else {
			 // Rows with the same place of supply and rate collapse into one line. stateCode is
			 // part of the grouping too, so the same pos recorded under two stateCodes gives two
			 // lines.
			 flagForBrowse =" 'OE' AS invoiceType ,  COALESCE(pos,'') AS pos  "
			    	   + ",COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate , "
			    	   + " SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(taxableAmount,0.00) * (-1)) "
			    	   + " ELSE  COALESCE(taxableAmount,0.00)  END) AS taxableAmount  "
			    	   + ",SUM(CASE WHEN voucherTypeCode=6 THEN (COALESCE(cessAmount,0.00) * (-1)) "
			    	   + " ELSE  COALESCE(cessAmount,0.00)  END) AS cessAmount ";
			 	   
			groupByClause=" Group By stateCode ,pos,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		 }
			
		     StringBuilder queryString2=new StringBuilder(1500)
		       .append(" SELECT ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable  ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		       .append(groupByClause)
		       .append(orderByClause);
		     
		      
		     // This query binds the same six parameters as the other block queries; only the block
		     // code bound to gstFromBlockCode differs.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString2.toString()); 
		    
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
			    
		    
		     hqlQuery.setParameter("reportID", id);
		     
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			
			   return result;
		
	}
	
	
	
	/*Cdnr Data*/
	@Override
	public List<Map<String,Object>> getRecordsForCdnrCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			
		 // Reads block 9A note rows. Flag 1 gives totals labelled CDNR, and flag 4 gives per-date
		 // sums. Flag 3 gives note lines with the original document date already formatted as
		 // d/m/Y text and all taxes summed. Other flags give one row per documentOwnCode with only
		 // taxable and cess summed. Every row carries docType C and the reason 01-Sales Return as
		 // fixed text, and preGST is Y for invoice dates before the cutoff in the CASE and N
		 // otherwise.
		 String gstFromBlockCode="9A";
		 String flagForBrowse="";
		  String groupByClause="";
	// The default sorts by rate first. The flag-3 override below sorts by date first and is the
	// order the Excel CDNR section prints.
	String orderByClause = "Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ,documentOwnCOde,invoiceDate ";

		 
	if(flag==3)
	 orderByClause = "Order By invoiceDate,documentOwnCOde,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";


		 if(flag==1){
			// Taxable and tax amounts are summed with their stored signs. The CDNUR query sums its
			// taxes through ABS instead.
			flagForBrowse ="SUM(COALESCE(taxableAmount,0.00))AS taxableAmount , "
		    		+ "SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount , "
		    		+ " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
		    		+ " SUM(COALESCE(igstAmount,0.00)) AS igstAmount , "
		    		+ " 'Cr/Dr Note Register' AS type,  'CDNR' AS gstrType " ;
	    	
		 }
		 else if(flag==4)
		 {
			 flagForBrowse =" invoiceDate AS invoiceDate,"
			     + "SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
			     + "SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount , "
			    	 + "SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
			    	 + "SUM(COALESCE(igstAmount,0.00)) AS igstAmount , "
			    	 + "SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			    	 + "SUM(taxableAmount+sgstAmount+cgstAmount+igstAmount+cessAmount) AS invoiceValue,  "
			    	 + "'CDNR' AS gstrType ";
			
			groupByClause=" GROUP BY invoiceDate ";
				
		 }
		 else if(flag==3)
		 {
			 // GSTIN and noteGSTIN are the same partyGstNumber column under two aliases, so the
			 // Excel sheet's two GSTIN cells show the same value. A missing number becomes 0. The
			 // original date prints as an empty string when it equals the sentinel date compared
			 // in the CASE.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, COALESCE(partyGstNumber,0) AS GSTIN, "
		 		+ " COALESCE(partyGstNumber,0) AS noteGSTIN,COALESCE(invoiceNo,'') AS invoiceNo , "
		 		+ " invoiceDate AS invoiceDate ,COALESCE(originalInvoiceNo,'') AS originalInvoiceNo, "
		 		+ " (CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE DATE_FORMAT(originalDocDate,'%d/%m/%Y') END) AS originalDocDate , "
		 		+ " 'C' as docType , '01-Sales Return' as resForIssuDoc, "
		 		+ " COALESCE(pos,'') AS pos, COALESCE(invoiceAmount,0.00) AS invoiceValue, " 
		 		+ " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
		 	
		 		+ " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
		 		+" SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
		 		+ " SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount ,"
		 		+ "SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
		 		+ " SUM(COALESCE(igstAmount,0.00)) AS igstAmount ,documentOwnCode as docOwnCode, "
		 		+ " (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' END ) AS preGST ";

		 	groupByClause=" Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
		 }
		 else {
			 // In this shape originalDocDate is returned unformatted as orgInvoiceDate. The CSV
			 // writer casts it to LocalDate and formats it with its own pattern, leaving the cell
			 // empty when it is null.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, COALESCE(partyGstNumber,0) AS GSTIN,COALESCE(custName,'') AS custName "
			    	   + ",COALESCE(invoiceNo,'') AS invoiceNo , "
			    	   + " invoiceDate AS invoiceDate ,COALESCE(originalInvoiceNo,'') as orgInvoiceNo, "
			    	   + " originalDocDate as orgInvoiceDate , "
			    	   + " 'C' as docType , '01-Sales Return' as resForIssuDoc, "
			    	   + " COALESCE(pos,'') AS pos, COALESCE(invoiceAmount,0.00) AS invoiceValue," 
			    	   + " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			   
			    	   + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
			    		+" SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			    		+ " (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' END ) AS preGST ";
			    	   
			 // Grouping only by documentOwnCode gives one line per note document, with taxable and
			 // cess summed across its lines.
			 groupByClause=" Group By documentOwnCode ";
		 }
		
		 	
		 
		     StringBuilder cdnrQS=new StringBuilder(1300)
		       .append(" SELECT  ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable  ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		       .append(groupByClause)
		       .append(orderByClause)
		       ;
		     // The builder appends both grouping and ordering, so flag 2 lines come back sorted by
		     // rate, then document, then date.
		     Query hqlQuery = accountingDataRepository.createQuery(cdnrQS.toString());
		  
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
			    
		
		     hqlQuery.setParameter("reportID", id);

		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			   
			   return result;		
	}
	/*Cdnur Data*/
	@Override
	public List<Map<String,Object>> getRecordsForCdnurCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			
		 // Reads block 9B notes, built like the CDNR query with two differences. The WHERE clause
		 // also drops rows whose taxableAmount is 0, and the flag-2 shape has no GSTIN or name
		 // columns but a fixed urType of B2CL. Flags 1, 3 and 4 return totals, note lines and
		 // per-date sums as in the CDNR query.
		 String gstFromBlockCode="9B";
		 String flagForBrowse="";
		  String groupByClause="";
		    	    		  
	String orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ,documentOwnCOde,invoiceDate ";


		 
	if(flag==3)
	
	orderByClause = " Order By invoiceDate,documentOwnCOde ,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";
		

		 if(flag==1){
			// Tax amounts are summed through ABS, so a stored -90 counts as 90, while
			// taxableAmount is summed with its sign.
			flagForBrowse =" SUM(COALESCE(taxableAmount,0.00))AS taxableAmount , "
		    		+ "SUM(COALESCE(ABS(cgstAmount),0.00)) AS cgstAmount , "
		    		+ " SUM(COALESCE(ABS(sgstAmount),0.00)) AS sgstAmount , "
		    		+ " SUM(COALESCE(ABS(igstAmount),0.00)) AS igstAmount , "
		    		+ " 'Cr/Dr Note UnRegister' AS type,  'CDNUR' AS gstrType " ;
	    	
		 }
		 else if(flag==4)
		 {
			 flagForBrowse =" invoiceDate AS invoiceDate,"
			     + "SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
			     + "SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount , "
			    	 + "SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
			    	 + "SUM(COALESCE(igstAmount,0.00)) AS igstAmount , "
			    	 + "SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			    	 + "SUM(taxableAmount+sgstAmount+cgstAmount+igstAmount+cessAmount) AS invoiceValue,  "
			    	 + "'CDNUR' AS gstrType ";
			
			groupByClause=" GROUP BY invoiceDate ";
				
		 }
		 else if(flag==3)
		 {
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, COALESCE(partyGstNumber,0) AS GSTIN, "
		 		+ " COALESCE(partyGstNumber,0) AS noteGSTIN,COALESCE(invoiceNo,'') AS invoiceNo , "
		 		+ " COALESCE(invoiceDate,'') AS invoiceDate ,COALESCE(originalInvoiceNo,'') AS originalInvoiceNo, "
		 		+ " (CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE DATE_FORMAT(originalDocDate,'%d/%m/%Y') END) AS originalDocDate , "
		 		+ " 'C' as docType , '01-Sales Return' as resForIssuDoc, "
		 		+ " COALESCE(pos,'') AS pos, COALESCE(invoiceAmount,0.00) AS invoiceValue, " 
		 		+ " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "

		 		+  " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
		 		+" SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
		 		+ " SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount ,"
		 		+ "SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
		 		+ " SUM(COALESCE(igstAmount,0.00)) AS igstAmount ,documentOwnCode as docOwnCode, "
		 		+ " (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' END ) AS preGST ";

		 	groupByClause=" Group By documentOwnCode ,hsnCode,(igstper+sgstPer+cgstPer)";
		 }
		 else {
			 // Columns come in the order the CDNUR CSV header expects: note number and date first,
			 // then the original invoice fields.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, 'B2CL' as urType "
			    	   + ",COALESCE(originalInvoiceNo,'') as orgInvoiceNo, "
			    	   + " originalDocDate as orgInvoiceDate , "
			    	   + " 'C' as docType ,  COALESCE(invoiceNo,'') AS invoiceNo ,"
			    	   + "invoiceDate AS invoiceDate ,'01-Sales Return' as resForIssuDoc, "
			    	   + " COALESCE(pos,'') AS pos, COALESCE(invoiceAmount,0.00) AS invoiceValue," 
			    	   + " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			    	   + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , "
			    		+" SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			    		+ " (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' END ) AS preGST ";
			    	   
			 groupByClause=" Group By documentOwnCode ";
		 }
		
	   
		 	
		 
		     // The extra taxableAmount<>0 condition applies to every flag, so note lines with zero
		     // value never reach any result of this method.
		     StringBuilder cdnurQS=new StringBuilder(1400)
		       .append(" SELECT  ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable  ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate and taxableAmount<>0 AND reportID=:reportID ")
		       .append(groupByClause)
		       .append(orderByClause)
		       ;
		     Query hqlQuery = accountingDataRepository.createQuery(cdnurQS.toString());
		   
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		       
		     // The binding order differs from the other methods; with named parameters only the
		     // names must match the placeholders.
		     hqlQuery.setParameter("reportID", id);
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		 
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			 
			   return result;		
	}
	/*AT Data*/
	@Override
	public List<Map<String,Object>> getRecordsForATCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			 
		 // Reads block 11A. Flag 1 gives totals labelled Advance Received. Flag 3 gives document
		 // lines with rate and pos, and flag 4 gives per-date sums that include invoiceAmount.
		 // Other flags give one row per stateCode, pos and rate, with the summed taxable amount
		 // returned as grossAdvAdj for the CSV's Gross Advance Received column.
		 String gstFromBlockCode="11A";
		 String flagForBrowse="";
		  String groupByClause="";
	String orderByClause = "";

		 
		 if(flag==1){
			 // COALESCE wraps SUM here, so an empty block gives 0.00 rather than null. Builders
			 // that COALESCE inside SUM return null sums for an empty block.
			 flagForBrowse =" COALESCE(SUM(taxableAmount),0.00)  AS taxableAmount, "
					+ "   COALESCE(SUM(sgstAmount),0.00) AS sgstAmount, COALESCE(SUM(cgstAmount),0.00) AS cgstAmount,  "
					+ "COALESCE(SUM(igstAmount),0.00)  AS igstAmount,  "
				    + "'Advance Received' AS type, 'AdvanceRcv' AS gstrType" ;
			 orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),documentOwnCOde,invoiceDate  " ;
		 }
		 else if(flag==3)
		 {
			 // The Excel advance-received section uses this shape. Its pos column fills the Place
			 // Of Supply cell, and taxableAmount fills the Gross Advance Received cell.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, COALESCE(invoiceNo,'') AS invoiceNo,invoiceDate AS invoiceDate, "
			    	   + "SUM(COALESCE(taxableAmount,0.00))  AS taxableAmount, "
			    	   + "SUM(COALESCE(sgstAmount,0.00))  AS sgstAmount,  "
			    	   + "SUM(COALESCE(cgstAmount,0.00))  AS cgstAmount,  "
			    	   + "SUM(COALESCE(igstAmount,0.00))  AS igstAmount,  "
			    	   + "SUM(COALESCE(cessAmount,0.00))  AS cessAmount,  "
			    	   + "(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) AS rate,  pos AS pos,documentOwnCode as docOwnCode ";
				groupByClause="Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			orderByClause = "Order By invoiceDate,documentOwnCOde, (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )  " ;
		 }
		 else if(flag==4)
		 {
			 flagForBrowse =" invoiceDate AS invoiceDate,  COALESCE(SUM(invoiceAmount),0.00)  AS invoiceValue, "
					+ " COALESCE(SUM(taxableAmount),0.00)  AS taxableAmount,   COALESCE(SUM(sgstAmount),0.00) AS sgstAmount, "
					+ "COALESCE(SUM(cgstAmount),0.00) AS cgstAmount,  COALESCE(SUM(igstAmount),0.00)  AS igstAmount,  "
					+ "COALESCE(SUM(cessAmount),0.00)  AS cessAmount,  'AdvanceRcv' AS gstrType" ;
			
			// One line per day; rows of all rates and places for that day are summed together.
			groupByClause=" Group By invoiceDate ";
			orderByClause = " Order By invoiceDate  " ;
				 
		 }
		 else {
			 // The grossAdvAdj alias is shared with the adjusted-advance query, so both CSV
			 // writers look up the same key.
			 flagForBrowse =" COALESCE(pos,'') AS pos,  COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate, "
			    	   + " COALESCE(SUM(taxableAmount),0.00) AS grossAdvAdj,COALESCE(SUM(cessAmount),0.00) AS cessAmount";
			 groupByClause=" Group By stateCode,pos,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";
			 orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),documentOwnCOde,invoiceDate  " ;
		 }
		
	   
		
		     StringBuilder queryString2=new StringBuilder(1200)
		       .append(" SELECT  ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		       .append(groupByClause)
		       .append(orderByClause);
		     
		      
		     // This query binds reportID before the block code, which is fine because named
		     // parameters are matched by name.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString2.toString()); 
		 
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setParameter("reportID", id);
		     
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			   return result;
		
	}
	/*ATAdj Data*/
	@Override
	public List<Map<String,Object>> getRecordsForATAdjCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			 
		 // Reads block 11B in the same four shapes as the advance-received query. Flags 1, 3 and 4
		 // multiply each sum by -1, so an adjustment of 500 reports as -500. The flag-2 shape used
		 // by the CSV writer keeps the stored sign.
		 String gstFromBlockCode="11B";
		 String flagForBrowse="";
		  String groupByClause="";
	String orderByClause = "";

		 
		 if(flag==1){
			 // Each total is negated after summing, so it is the block's own sum with the sign
			 // reversed. COALESCE still turns an empty block into 0.00 before the negation.
			 flagForBrowse =" (COALESCE(SUM(taxableAmount),0.00) * (-1))  AS taxableAmount, "
					+ "   ((COALESCE(SUM(sgstAmount),0.00) * (-1)) ) AS sgstAmount,"
					+ " (COALESCE(SUM(cgstAmount),0.00) * (-1)) AS cgstAmount,  "
					+ "(( COALESCE(SUM(igstAmount),0.00) * (-1)))  AS igstAmount,  "
				    + "'Advance Adjusted' AS type, 'AdvanceAdj' AS gstrType" ;
			 orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),invoiceDate,documentOwnCOde " ;
		 }
		 else if(flag==3)
		 {
			 // Here the negation is applied to the SUM of COALESCEd values. An empty group does
			 // not arise, because grouped rows always have at least one member.
			 flagForBrowse =" COALESCE(hsnCode,0) AS hsnCode, COALESCE(invoiceNo,'') AS invoiceNo,invoiceDate AS invoiceDate, "
			    	   + "(SUM(COALESCE(taxableAmount,0.00)) * (-1))  AS taxableAmount, "
			    	   + "(SUM(COALESCE(sgstAmount,0.00)) * (-1))  AS sgstAmount,  "
			    	   + "(SUM(COALESCE(cgstAmount,0.00)) * (-1))  AS cgstAmount,  "
			    	   + "(SUM(COALESCE(igstAmount,0.00)) * (-1))  AS igstAmount,  "
			    	   + "(SUM(COALESCE(cessAmount,0.00)) * (-1))  AS cessAmount,  "
			    	   + "(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) AS rate,  pos AS pos,documentOwnCode as docOwnCode ";
				groupByClause="Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer)";
			orderByClause = " Order By invoiceDate,documentOwnCOde ,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )" ;
		 }
		 else if(flag==4)
		 {
			 flagForBrowse =" invoiceDate AS invoiceDate,  (COALESCE(SUM(invoiceAmount),0.00) * (-1))  AS invoiceValue, "
					+ " (COALESCE(SUM(taxableAmount),0.00) * (-1))  AS taxableAmount,   (COALESCE(SUM(sgstAmount),0.00) * (-1)) AS sgstAmount, "
					+ "(COALESCE(SUM(cgstAmount),0.00) * (-1)) AS cgstAmount,  (COALESCE(SUM(igstAmount),0.00) * (-1))  AS igstAmount,  "
					+ "(COALESCE(SUM(cessAmount),0.00) * (-1))  AS cessAmount,  'AdvanceAdj' AS gstrType" ;
			
			groupByClause=" Group By invoiceDate ";
			orderByClause = " Order By invoiceDate  " ;
				 
		 }
		 else {
			 // Same grouping as the advance-received query: one line per stateCode, pos and rate,
			 // with the amounts left unnegated.
			 flagForBrowse =" COALESCE(pos,'') AS pos,  COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate, "
			    	   + " COALESCE(SUM(taxableAmount),0.00) AS grossAdvAdj,COALESCE(SUM(cessAmount),0.00) AS cessAmount";
			 groupByClause=" Group By stateCode,pos,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";
			 orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),invoiceDate,documentOwnCOde " ;
		 }
		
	   
		
		     StringBuilder queryString2=new StringBuilder(1200)
		       .append(" SELECT  ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable  ")
		       .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		       .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		       .append(groupByClause)
		       .append(orderByClause);
		     
		     // The parameters bound below match the placeholders used in every flag's fragment, so
		     // all flags share one binding list.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString2.toString()); 
		      
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		 
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     
		     hqlQuery.setParameter("reportID", id);
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			   return result;
		
	}
	/*HSN OverAll Data*/
	@Override
	public List<Map<String,Object>> getRecordsForHSNCSV(LocalDate fromDate,LocalDate toDate,int flag,long id)
	{
			 
		 // The name says "From" but this holds the advance-adjusted block 11B. Its rows and the
		 // credit notes of the cdnr and cdnur blocks are negated below just like voucherTypeCode 6.
		 String gstFromBlockCode="11B";
		 // Summarizes rows of every block except 0 from GstReportTable. The rows are filtered by
		 // company, tenant and reportID and joined to IndirectTaxType for a goods-or-services
		 // indicator. Flag 1 returns one row of signed totals. Other flags return one line per
		 // stateCode and hsnCode with quantity, value and tax sums. The two note block codes are
		 // bound as parameters so the sign rule can list them next to the adjusted-advance code.
		 String cdnrBlockCode="9A";
		 String cdnurBlockCode="9B";
		 
		 String flagForBrowse="";
		 String groupByClause="";
		   
		 if(flag==1){
			 // A row counts negatively when it is voucher type 6 or belongs to block 11B, 9A or 9B.
			 // For example, sales of 500 with an 11B adjustment of 100 sum to 400.
			 flagForBrowse =" SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode) "
				 		+" THEN (COALESCE(a.taxableAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.taxableAmount,0.00)  END) AS taxableAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode) "
				 		+" THEN (COALESCE(a.igstAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.igstAmount,0.00)  END) AS igstAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode) "
				 		+" THEN (COALESCE(a.cgstAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.cgstAmount,0.00)  END) AS cgstAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode) "
				 		+" THEN (COALESCE(a.sgstAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.sgstAmount,0.00)  END) AS sgstAmount,"
				 		+ " 'HSN Summary' AS type,  'HSN' AS gstrType "  ;
				
		 }
		 else {
			 // uqcdescription is Goods when the joined goodsOrService is 1, or when no
			 // IndirectTaxType row matches and COALESCE supplies 1; otherwise it is Services.
			 // uqccode is replaced by GMS-GRAMS when the COALESCEd code compares equal to a single
			 // space.
			 flagForBrowse =" COALESCE(a.hsnCode,0) AS hsnCode, "
				 		+ " (CASE  WHEN COALESCE(b.goodsOrService,1) = 1 THEN  'Goods' ELSE 'Services' END) AS uqcdescription , "
				 		+ " (CASE WHEN COALESCE(a.uqccode,'') = ' ' THEN  'GMS-GRAMS' ELSE a.uqccode END) As uqccode , "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+" THEN (COALESCE(a.uqcqty,0) * (-1))  "
				 		+ " ELSE COALESCE(a.uqcqty,0)  END) AS uqcqty,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+" THEN (COALESCE(a.taxableAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.taxableAmount,0.00)  END) AS taxableAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+" THEN (COALESCE(a.igstAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.igstAmount,0.00)  END) AS igstAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+" THEN (COALESCE(a.cgstAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.cgstAmount,0.00)  END) AS cgstAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+" THEN (COALESCE(a.sgstAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.sgstAmount,0.00)  END) AS sgstAmount,"
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+" THEN (COALESCE(a.cessAmount,0.00) * (-1))  "
				 		+ " ELSE COALESCE(a.cessAmount,0.00)  END) AS cessAmount,"
				
				 		+" 'HSN' AS gstrType, SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode IN (:gstFromBlockCode,:cdnrBlockCode,:cdnurBlockCode)  "
				 		+ " THEN ((COALESCE(taxableAmount+igstAmount+cgstAmount+sgstAmount+cessAmount,0.00)) * (-1)) "
				 		+ " ELSE (COALESCE(taxableAmount+igstAmount+cgstAmount+sgstAmount+cessAmount,0.00)) "
				 		+ " END) AS invoiceValue "
				 		;
				 // One line per state and HSN code. The same HSN sold under two stateCodes gives
				 // two lines, and the HSN CSV writer prints each as its own row.
				 groupByClause=" Group by a.stateCode,a.hsnCode "; 
		 }
		
	   		  		/*The left join supplies the goods/services description*/
		     StringBuilder queryString2=new StringBuilder(2300)
		       .append(" SELECT ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable a ")	
		       .append(" LEFT JOIN IndirectTaxType b ")
		       .append(" ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode ")
		       .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0   ")
		      .append(" AND reportID=:reportID  ")
		      .append(groupByClause);
		     // The join matches master code, company and tenant together. Report rows with no
		     // matching tax-type master stay in the result with null join columns.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString2.toString());
		  
		     // Only names that appear in the query text are bound here. Adding a condition, such
		     // as a date range, needs matching setParameter calls, because Hibernate rejects
		     // unknown names and unbound placeholders.
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     
		     hqlQuery.setParameter("reportID", id);
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     hqlQuery.setParameter("cdnrBlockCode", cdnrBlockCode);
		     hqlQuery.setParameter("cdnurBlockCode", cdnurBlockCode);
		  	
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			  
			   return result;
		
	}
	/*HSN Data*/
	@Override
	public List<Map<String,Object>> getRecordsForHSNDetail(LocalDate fromDate,LocalDate toDate,int flag,long id,int hsnCode)
	{
			 
		 // Reads lines of one HSN code, or of every code for flag 3, within the range. Blocks 0,
		 // 9A and 9B are excluded. Block 11B rows and type-6 vouchers count negatively, so a sale
		 // of 300 and an 11B line of 50 net to 250. Flag 1 gives per-date sums for the code. Other
		 // flags give one unaggregated line per stored row, with invoiceValue as the signed sum of
		 // taxable, taxes and cess.
		 String gstFromBlockCode="11B";
		 String cdnrBlockCode="9A";
		 String cdnurBlockCode="9B";
		 
		 String flagForBrowse="";
		 String groupByClause="";
		 // hsnClause restricts the query to one HSN code by default. Flag 3 clears it, so every
		 // code is returned, ordered by code and then date.
		 String hsnClause=" AND a.hsnCode=:hsnCode ";
		 String orderByClause="";

		 if(flag==3){
		 hsnClause="";
		 orderByClause="ORDER BY hsnCode ,invoiceDate";
		 }
		 
		 if(flag==1){
			 // Flag 1 returns one line per invoiceDate for the chosen code. pos, hsnCode and
			 // docOwnCode sit next to the sums without being grouped on.
			 flagForBrowse ="  a.invoiceDate AS invoiceDate, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode "
				 		+" THEN (COALESCE(a.taxableAmount,0.00) * (-1)) "
				 		+ " ELSE  COALESCE(a.taxableAmount,0.00)  END) AS taxableAmount, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode "
				 		+" THEN (COALESCE(a.igstAmount,0.00) * (-1)) "
				 		+ " ELSE  COALESCE(a.igstAmount,0.00)  END) AS igstAmount, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode "
				 		+" THEN (COALESCE(a.cgstAmount,0.00) * (-1)) "
				 		+ " ELSE  COALESCE(a.cgstAmount,0.00)  END) AS cgstAmount, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode "
				 		+" THEN (COALESCE(a.sgstAmount,0.00) * (-1)) "
				 		+ " ELSE  COALESCE(a.sgstAmount,0.00)  END) AS sgstAmount, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode "
				 		+" THEN (COALESCE(a.cessAmount,0.00) * (-1))  "
				 		+ " ELSE  COALESCE(a.cessAmount,0.00)  END) AS cessAmount, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode "
				 		+" THEN (COALESCE(a.uqcqty,0.00) * (-1))  "
				 		+ " ELSE  COALESCE(a.uqcqty,0.00)  END) AS uqcqty, "
				 		+ " SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+" THEN ((COALESCE(taxableAmount+igstAmount+cgstAmount+sgstAmount+cessAmount,0.00)) * (-1)) "
				 		+ " ELSE (COALESCE(taxableAmount+igstAmount+cgstAmount+sgstAmount+cessAmount,0.00)) "
				 		+ " END) AS invoiceValue "
				 		+ " , COALESCE(a.pos,0) AS pos,COALESCE(a.hsnCode,0) AS hsnCode,a.documentOwnCode AS docOwnCode ,'HSN' AS gstrType ";
				
				groupByClause=" Group By a.invoiceDate ";
		 }
		 else {
			 // The non-grouped shape gives one output line per stored row. The CASE sign rule is
			 // applied to each row separately instead of inside a SUM.
			 flagForBrowse =" a.invoiceNo AS invoiceNo, a.invoiceDate AS invoiceDate,  "
				 		+ "(CASE WHEN a.igstper >0 THEN  a.igstper ELSE (a.sgstPer+a.cgstPer) END ) AS rate,  "
				 		+ "(CASE WHEN COALESCE(b.goodsOrService,1) = 1 THEN  'Goods' ELSE 'Services' END) AS uqcdescription , "
				 		+ " (CASE WHEN COALESCE(a.uqccode,'') = ' ' THEN  'GMS-GRAMS' ELSE a.uqccode END) AS uqccode ,"
				 		+ " (CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		
				 		+" THEN (COALESCE(a.uqcqty,0) * (-1)) "
				 		
				 		+ " ELSE COALESCE(a.uqcqty,0)  END) AS uqcqty,"
				 		
				 		+" (CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+ " THEN (COALESCE(a.taxableAmount,0.00) * (-1)) "
				 		
				 		+ " ELSE COALESCE(a.taxableAmount,0.00)  END) AS taxableAmount,"
				 		
				 		+" (CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+ " THEN (COALESCE(a.igstAmount,0.00) * (-1)) "
				 		+ " ELSE COALESCE(a.igstAmount,0.00)  END) AS igstAmount, "
				 		+" (CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+ " THEN (COALESCE(a.cgstAmount,0.00) * (-1)) "
				
				 		+ " ELSE COALESCE(a.cgstAmount,0.00)  END) AS cgstAmount,"
				 		+ " (CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+" THEN (COALESCE(a.sgstAmount,0.00) * (-1)) "
				 		+ " ELSE COALESCE(a.sgstAmount,0.00)  END) AS sgstAmount,"
				 		+ " (CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+" THEN (COALESCE(a.cessAmount,0.00) * (-1)) "
				 		+ " ELSE COALESCE(a.cessAmount,0.00)  END) AS cessAmount, "
				 		
				 		+ " COALESCE(a.pos,0) AS pos,COALESCE(a.hsnCode,0) AS hsnCode,a.documentOwnCode AS docOwnCode " 
				 		+ " "
				 		+" ,(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  "
				 		+ " THEN ((COALESCE(taxableAmount+igstAmount+cgstAmount+sgstAmount+cessAmount,0.00)) * (-1)) "
				 		
				 		+ " ELSE (COALESCE(taxableAmount+igstAmount+cgstAmount+sgstAmount+cessAmount,0.00)) "
				
				 		+ " END) AS invoiceValue ";
		 }
		
			 
		     // The WHERE clause here drops the 9A and 9B note rows. The HSN summary query instead
		     // includes those rows and counts them negatively.
		     StringBuilder queryString2=new StringBuilder(2300)
		       .append(" SELECT ")
		       .append(flagForBrowse)
		       .append(" FROM GstReportTable a ")
		       .append(" LEFT JOIN IndirectTaxType b ")
		       .append(" ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode ")
		       .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0  ")
		       .append(hsnClause)
		       .append(" AND a.reportID=:reportID AND a.invoiceDate BETWEEN :fromDate AND :toDate ")
		       .append(" AND a.gstFormBlockCode !=:cdnrBlockCode  AND a.gstFormBlockCode !=:cdnurBlockCode ")
		       .append(groupByClause)
		       .append(orderByClause);
		     
		
		     Query hqlQuery = accountingDataRepository.createQuery(queryString2.toString());
		     
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     hqlQuery.setParameter("cdnrBlockCode", cdnrBlockCode);
		     hqlQuery.setParameter("cdnurBlockCode", cdnurBlockCode);
		    
		     // The hsnCode placeholder exists only when hsnClause was kept, so it is bound only
		     // then. Binding it for flag 3 would make Hibernate throw for an unknown parameter.
		     if(flag!=3)
		     hqlQuery.setParameter("hsnCode", hsnCode);  
		     
		     hqlQuery.setParameter("reportID", id);

		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			  
			   return result;
		     
	}
	/*DOCS Data*/
	@Override
	public List<Map<String,Object>> getRecordsForDOCCSV(LocalDate fromDate,LocalDate toDate,long id)
	{
			  // Summarizes issued documents for every block except 11B, grouped by stateCode,
			  // voucher type, series, reverse-charge flag and document master. srNoFrom and srNoTo
			  // are the series prefix joined to the lowest and highest docNo. totalNo counts
			  // distinct docNos, and cancelled is the number of gaps in that span: numbers 101 to
			  // 110 with 8 distinct present give (110-101+1)-8 = 2. natureDoc reads outward supply
			  // for reverseCharge 0 and inward supply otherwise.
			  String gstFromBlockCode="11B";
		 	 String queryString= " SELECT "
		 	 		+" (CASE WHEN reverseCharge = 0 THEN  'Invoices for outward supply' "
		 	 		+ "ELSE 'Invoices for inward supply' END)  AS natureDoc,  "
		 	 		+ "CONCAT(series ,MIN(docNo)) AS srNoFrom , CONCAT(series ,MAX(docNo))  AS srNoTo "
		 	 		+ " ,COUNT(DISTINCT docNo ) AS totalNo , ((((MAX(docNo)) - (MIN(docNo))) + 1 ) - COUNT(DISTINCT docNo )) AS cancelled "
		 	 		+" ,COALESCE(documentName) AS description "
		 	 		+" FROM GstReportTable  "
		 	 		+" WHERE compCode =:compCode AND tenantCode =:tenantCode  AND reportID=:reportID  AND invoiceDate BETWEEN :fromDate AND :toDate "
		 	 		+ "And gstFormBlockCode !=:gstFromBlockCode  "
		 	 		+" GROUP BY stateCode ,voucherTypeCode,series,reverseCharge,documentMasterCode  "
		 	 		+" ORDER BY reverseCharge,voucherTypeCode,series ";
		     // The query text is a single fixed string with no flag, so every call returns the
		     // same column set, ordered by reverse charge, voucher type and series.
		     Query hqlQuery = accountingDataRepository.createQuery(queryString);
		     hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		     hqlQuery.setParameter("fromDate", fromDate);
		     hqlQuery.setParameter("toDate", toDate);  
		     hqlQuery.setParameter("reportID", id);
		     hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		     hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		     hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			   List<Map<String,Object>> result=hqlQuery.list();
			  
			   return result;
	}
	
/*B2B*/
	@Override
	public File ReadAndWriteB2BCSV(LocalDate fromDate,LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException
	{
		// Writes the B2B CSV: a header of twelve titles, then one record per flag-2 row in the
		// query's order. Every cell comes from toString on a map value, so a null in any column
		// read here throws. That exception is rethrown wrapped with the text Error: and the cause.
		// The E-Commerce GSTIN cell is always empty. The returned File points at the path just
		// written.
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+	"-Outward-B2B");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					// The EXCEL format quotes fields the way spreadsheets expect, but
					// withRecordSeparator makes records end with a bare line feed instead of that
					// format's default CRLF.
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      // FileWriter truncates any existing file at this path and writes in the
				      // platform default charset.
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("GSTIN/UIN of Recipient", "Receiver Name", "Invoice Number", "Invoice date","Invoice Value","Place Of Supply","Reverse Charge","Invoice Type","E-Commerce GSTIN","Rate","Taxable Value","Cess Amount");
				      // The header is printed before the query runs, so the file holds at least
				      // this row even when the block has no data.
				      csvFilePrinter.printRecord(listOfColumn);
				      
				      // Flag 2 selects the document-line shape, grouped by document, HSN code and
				      // combined rate, ordered by date first.
				      List<Map<String, Object>> resultSet = getRecordsForB2BCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      String[] tempList = new String[12];
				      
				      String eComGSTIN=""; 
				      if(! resultSet.isEmpty()) {
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  // A fresh array per row is required: printRecords prints the list
				    		  // only after the loop, so reusing one array would repeat the last
				    		  // row's values on every line.
				    		  tempList = new String[12];
				    		  String strdate="";
				    		  // The cast expects the query to return invoiceDate as a LocalDate. A
				    		  // null date leaves the cell empty instead of failing.
				    		  LocalDate s= (LocalDate)newmap.get("invoiceDate");
			    			  if(s!=null&&s.toString().trim().length() != 0)
			    			       strdate = s.format(f);
			    			 // Pads a one-digit code before the first hyphen: 7-XYZ becomes
			    			 // 07-XYZ, 27-XYZ stays as it is, and an empty pos becomes 0. Only a
			    			 // first part of exactly two characters is left unchanged, so a longer
			    			 // one also gets a leading 0.
			    			 String[] parts = newmap.get("pos").toString().split("-");
				    		  tempList[0] = newmap.get("GSTIN").toString();
				    		  tempList[1] = newmap.get("custName").toString();
				    		  tempList[2] = newmap.get("invoiceNo").toString();
				    		  tempList[3] = strdate.toLowerCase() ;
				    		  tempList[4] = newmap.get("invoiceValue").toString();
				    		  if(parts[0].toString().length()==2){
				    		  tempList[5] = newmap.get("pos").toString();
				    		  }
				    		  else{
				    			  tempList[5] = "0"+newmap.get("pos").toString();
				    		  }
				    		  tempList[6] = newmap.get("reverseCharge").toString();
				    		  tempList[7] = newmap.get("invoiceType").toString();
				    		  tempList[8] = eComGSTIN;
				    		  tempList[9] = newmap.get("rate").toString();
				    		  tempList[10] = newmap.get("taxableAmount").toString();
				    		  tempList[11] = newmap.get("cessAmount").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  // Rows are printed together after all of them are built. An exception
				    	  // part way through leaves the file with only the header.
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 // Any failure in the try block, including IOException and
				    	 // NullPointerException, is rethrown as the application exception with
				    	 // only Error: and the cause's text. The original exception is not
				    	 // chained, so its stack trace is lost.
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					// Callers use the returned File only for its name; ReadAndWriteCSV passes
					// getName on to the zip step.
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		

		
	
	}

	/**
	 * Writes the B2CL CSV in the same pattern as the B2B writer, with eight columns from the
	 * flag-2 B2CL rows. The place of supply is padded the same way, dates go through the shared
	 * formatter and are lowercased, and E-Commerce GSTIN is the always-empty last cell.
	 */
	@Override
	public File ReadAndWriteB2CLCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-B2CL");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("Invoice Number", "Invoice date", "Invoice Value", "Place Of Supply","Rate","Taxable Value","Cess Amount","E-Commerce GSTIN");
				      csvFilePrinter.printRecord(listOfColumn);
				      // invoiceValue in these rows is the stored document amount, while taxable
				      // and cess are sums over the grouped lines.
				      List<Map<String, Object>> resultSet = getRecordsForB2CLCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      String[] tempList = new String[8];
				      String eComGSTIN="";
				      
				      if(! resultSet.isEmpty()) {
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[8];
				    		  String strdate="";
				    		  LocalDate s= (LocalDate)newmap.get("invoiceDate");
			    			  if(s!=null&&s.toString().trim().length() != 0)
			    			       strdate = s.format(f);
			    			 String[] parts = newmap.get("pos").toString().split("-");
				    		  tempList[0] = newmap.get("invoiceNo").toString();
				    		  tempList[1] = strdate.toLowerCase() ;
				    		  tempList[2] = newmap.get("invoiceValue").toString();
				    		  if(parts[0].toString().length()==2){
					    		  tempList[3] = newmap.get("pos").toString();
					    		  }
					    		  else{
					    			  tempList[3] = "0"+newmap.get("pos").toString();
					    		  }
				    		  tempList[4] = newmap.get("rate").toString();
				    		  tempList[5] = newmap.get("taxableAmount").toString();
				    		  tempList[6] = newmap.get("cessAmount").toString();
				    		  tempList[7] = eComGSTIN;
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
	}

	/**
	 * Writes a six-column summary, one line per place of supply and rate, from the flag-2 B2CS
	 * rows. Type is the query's fixed OE, and taxable and cess are the sums with type-6 vouchers
	 * counted negatively. No date column is written, so this writer does not use the formatter.
	 */
	@Override
	public File ReadAndWriteB2CSCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-B2CS");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("Type", "Place Of Supply","Rate","Taxable Value","Cess Amount","E-Commerce GSTIN");
				      csvFilePrinter.printRecord(listOfColumn);
				      List<Map<String, Object>> resultSet = getRecordsForB2CSCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      String eComGSTIN="";
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[6];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[6];
				    		    // invoiceType exists only in the flag-2 shape of the B2CS query;
				    		    // calling this writer with another shape's rows would fail here on
				    		    // toString of a null.
				    		    tempList[0] = newmap.get("invoiceType").toString();
				    		    String[] parts = newmap.get("pos").toString().split("-");
				    		    if(parts[0].toString().length()==2){
						    		  tempList[1] = newmap.get("pos").toString();
						    		  }
						    		  else{
						    			  tempList[1] = "0"+newmap.get("pos").toString();
						    		  }
				    		    tempList[2] = newmap.get("rate").toString();
					    		  tempList[3] = newmap.get("taxableAmount").toString() ;
					    		  tempList[4] = newmap.get("cessAmount").toString();
					    		  tempList[5] = eComGSTIN;
					    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
	}

	/**
	 * Writes the CDNR CSV with fourteen columns. The original invoice fills the Invoice/Advance
	 * Receipt columns, and the note's own invoiceNo and invoiceDate fill the Note/Refund Voucher
	 * columns. Both dates go through the shared formatter and are lowercased, and a null original
	 * date leaves its cell empty.
	 */
	@Override
	public File ReadAndWriteCdnrCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-CDNR");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("GSTIN/UIN of Recipient", "Receiver Name", "Invoice/Advance Receipt Number", "Invoice/Advance Receipt date", "Note/Refund Voucher Number", "Note/Refund Voucher date", "Document Type","Reason For Issuing document","Place Of Supply","Note/Refund Voucher Value","Rate","Taxable Value","Cess Amount","Pre GST");
				      csvFilePrinter.printRecord(listOfColumn);
				      List<Map<String, Object>> resultSet = getRecordsForCdnrCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[14];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[14];
				    		  String strdate="";
				    		  String strdateorg="";
				    		  LocalDate s= (LocalDate)newmap.get("invoiceDate");
			    			  if(s!=null&&s.toString().trim().length() != 0)
			    			       strdate = s.format(f);
			    			  // orgInvoiceDate is the unformatted originalDocDate of the flag-2
			    			  // shape. The Excel sheet instead uses the flag-3 shape, where that
			    			  // date is already text.
			    			  LocalDate s1= (LocalDate)newmap.get("orgInvoiceDate");
			    			  if(s1!=null&&s1.toString().trim().length() != 0)
			    				  strdateorg = s1.format(f);
			    			 String[] parts = newmap.get("pos").toString().split("-");
				    		  tempList[0] = newmap.get("GSTIN").toString();
				    		  tempList[1] = newmap.get("custName").toString();
				    		  tempList[2] = newmap.get("orgInvoiceNo").toString();
				    		  tempList[3] = strdateorg.toLowerCase() ;
				    		  tempList[4] = newmap.get("invoiceNo").toString();
				    		  tempList[5] =  strdate.toLowerCase() ;
				    		  tempList[6] = newmap.get("docType").toString();
				    		  tempList[7] = newmap.get("resForIssuDoc").toString();
				    		  if(parts[0].toString().length()==2){
					    		  tempList[8] = newmap.get("pos").toString();
					    		  }
					    		  else{
					    			  tempList[8] = "0"+newmap.get("pos").toString();
					    		  }
				    		  tempList[9] = newmap.get("invoiceValue").toString();
				    		  tempList[10] = newmap.get("rate").toString();
				    		  tempList[11] = newmap.get("taxableAmount").toString();
				    		  tempList[12] = newmap.get("cessAmount").toString();
				    		  // preGST is Y or N from the query's CASE and is never null, so its
				    		  // toString cannot fail.
				    		  tempList[13] = newmap.get("preGST").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
		
	}

	/**
	 * Writes the CDNUR CSV with thirteen columns, starting with the query's fixed urType. Unlike
	 * the CDNR file, the note number and date come before the original invoice columns. The query
	 * has already removed note lines with zero taxable value.
	 */
	@Override
	public File ReadAndWriteCdnurCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-CDNUR");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
			
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
					fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("UR Type", "Note/Refund Voucher Number", "Note/Refund Voucher date", "Document Type", "Invoice/Advance Receipt Number", "Invoice/Advance Receipt date", "Reason For Issuing document","Place Of Supply","Note/Refund Voucher Value","Rate","Taxable Value","Cess Amount","Pre GST");
				      csvFilePrinter.printRecord(listOfColumn);
				      List<Map<String, Object>> resultSet = getRecordsForCdnurCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[13];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[13];
				    		  String strdate="";
				    		  String strdateorg="";
				    		  LocalDate s= (LocalDate)newmap.get("invoiceDate");
			    			  if(s!=null&&s.toString().trim().length() != 0)
			    			       strdate = s.format(f);
			    			  LocalDate s1= (LocalDate)newmap.get("orgInvoiceDate");
			    			  if(s1!=null&&s1.toString().trim().length() != 0)
			    				  strdateorg = s1.format(f);
				    		  String[] parts = newmap.get("pos").toString().split("-");
				    		  tempList[0] = newmap.get("urType").toString();
				    		  tempList[1] = newmap.get("invoiceNo").toString();
				    		  tempList[2] = strdate.toLowerCase() ;
				    		  tempList[3] = newmap.get("docType").toString();
				    		  tempList[4] = newmap.get("orgInvoiceNo").toString();
				    		  tempList[5] = strdateorg.toLowerCase() ;
				    		  tempList[6] = newmap.get("resForIssuDoc").toString();
				    		  if(parts[0].toString().length()==2){
					    		  tempList[7] = newmap.get("pos").toString();
					    		  }
					    		  else{
					    			  tempList[7] = "0"+newmap.get("pos").toString();
					    		  }
				    		  tempList[8] = newmap.get("invoiceValue").toString();
				    		  tempList[9] = newmap.get("rate").toString();
				    		  tempList[10] = newmap.get("taxableAmount").toString();
				    		  tempList[11] = newmap.get("cessAmount").toString();
				    		  tempList[12] = newmap.get("preGST").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
	}

	/**
	 * Writes the advance-received CSV with four columns per place of supply and rate. The
	 * grossAdvAdj alias, which is the summed taxableAmount, fills Gross Advance Received.
	 */
	@Override
	public File ReadAndWriteATCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-AT");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList( "Place Of Supply","Rate","Gross Advance Received","Cess Amount");
				      csvFilePrinter.printRecord(listOfColumn);
				      List<Map<String, Object>> resultSet = getRecordsForATCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[4];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[4];
				    		    String[] parts = newmap.get("pos").toString().split("-");
				    		    if(parts[0].toString().length()==2){
						    		  tempList[0] = newmap.get("pos").toString();
						    		  }
						    		  else{
						    			  tempList[0] = "0"+newmap.get("pos").toString();
						    		  }
				    		    tempList[1] = newmap.get("rate").toString();
				    		  tempList[2] = newmap.get("grossAdvAdj").toString();
				    		  tempList[3] = newmap.get("cessAmount").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Writes the adjusted-advance CSV for block 11B in the same four-column layout as the
	 * advance-received writer. The flag-2 query does not negate, so amounts appear with their
	 * stored sign, whereas the Excel section shows them negated.
	 */
	@Override
	public File ReadAndWriteATAdjCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-ATADJ");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("Place Of Supply","Rate","Gross Advance Adjusted","Cess Amount");
				      csvFilePrinter.printRecord(listOfColumn);
				      List<Map<String, Object>> resultSet = getRecordsForATAdjCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[4];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[4];
				    		     String[] parts = newmap.get("pos").toString().split("-");
				    		     if(parts[0].toString().length()==2){
						    		  tempList[0] = newmap.get("pos").toString();
						    		  }
						    		  else{
						    			  tempList[0] = "0"+newmap.get("pos").toString();
						    		  }
				    		    tempList[1] = newmap.get("rate").toString();
				    		  tempList[2] = newmap.get("grossAdvAdj").toString();
				    		  tempList[3] = newmap.get("cessAmount").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
	}

	/**
	 * Writes one line per state and HSN code with ten columns taken directly from the summary
	 * query's aliases. No date or place-of-supply formatting applies.
	 */
	@Override
	public File ReadAndWriteHSNCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-HSN");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("HSN", "Description", "UQC","Total Quantity","Total Value","Taxable Value","Integrated Tax Amount", "Central Tax Amount","State/UT Tax Amount","Cess Amount");
				      csvFilePrinter.printRecord(listOfColumn);
				      // Quantities and amounts are already signed by the query, so credit-type
				      // rows have reduced each line before it is printed.
				      List<Map<String, Object>> resultSet = getRecordsForHSNCSV(fromDate,toDate,2,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[10];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[10];
				    		  tempList[0] = newmap.get("hsnCode").toString();
				    		  tempList[1] = newmap.get("uqcdescription").toString();
				    		  tempList[2] = newmap.get("uqccode").toString();
				    		  tempList[3] = newmap.get("uqcqty").toString();
				    		  tempList[4] = newmap.get("invoiceValue").toString();
				    		  tempList[5] = newmap.get("taxableAmount").toString();
				    		  tempList[6] = newmap.get("igstAmount").toString();
				    		  tempList[7] = newmap.get("cgstAmount").toString();
				    		  tempList[8] = newmap.get("sgstAmount").toString();
				    		  tempList[9] = newmap.get("cessAmount").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
	}

	/**
	 * Writes the document-issue CSV with five columns. The query's description column is not
	 * written here; it appears only in the Excel sheet's document section.
	 */
	@Override
	public File ReadAndWriteDOCCSV(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
			String fileName=(gstin+"-"+name+"-Outward-DOCS");
			String tempCreatedFile=resolveTempFile(fileName+".csv");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
				
				try {
					CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
				      
				      fileWriter = new FileWriter(tempCreatedFile);
				      csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
				      List <String> listOfColumn = Arrays.asList("Nature of Document", "Sr. No. From", "Sr. No. To","Total Number","Cancelled");
				      csvFilePrinter.printRecord(listOfColumn);
				      List<Map<String, Object>> resultSet = getRecordsForDOCCSV(fromDate,toDate,id);
				      List<String[]> resultFinal = new ArrayList<String[]>();
				      
				      if(! resultSet.isEmpty()) {
				    	  String[] tempList = new String[5];
				    	  for(Map<String, Object> newmap:resultSet) {
				    		  tempList = new String[5];
				    		  tempList[0] = newmap.get("natureDoc").toString();
				    		  tempList[1] = newmap.get("srNoFrom").toString();
				    		  tempList[2] = newmap.get("srNoTo").toString();
				    		  tempList[3] = newmap.get("totalNo").toString();
				    		  tempList[4] = newmap.get("cancelled").toString();
				    		  resultFinal.add(tempList);
				    	  }
				    	  csvFilePrinter.printRecords(resultFinal);
				      }
				    }
				    catch (Exception e) {
				    	 throw new AcmeException("Error:"+e.toString());
				    }
				    finally {
				      csvFilePrinter.close();
				    }
				
					
					File csvFile = new File(tempCreatedFile);
		return csvFile;
		
	}

	
	
	/*Note this path format is there for linux only, if you want to use windows based 
	 Please change path format as well.*/
	@Override
	public String generateZipFile(String[] sourceFiles,String gstin) {
		
		// Packs each named /tmp file into /tmp/gstin.zip, copying in 1 KB chunks, and deletes each
		// source right after its entry is closed. Entry names are the bare source names. Any
		// IOException is printed to standard output and returned as null, including a missing
		// source or a name rejected by resolveTempFile. Sources deleted before the failure stay
		// deleted.
		try {
			String path=resolveTempFile(gstin+".zip");
			// This local File f hides the formatter field f inside this method.
			File f= new File(path);
			String zipFile=f.toString();
			
			// The buffer size limits only the chunk size. Files of any length are copied by the
			// loop below.
			byte[] buffer = new byte[1024];
			
	         //create object of FileOutputStream
	         FileOutputStream fout = new FileOutputStream(zipFile);
	          
	         //create object of ZipOutputStream from FileOutputStream
	         ZipOutputStream zout = new ZipOutputStream(fout);
	          
	         // Sources are added in array order, which becomes the entry order inside the archive.
	         for(int i=0; i < sourceFiles.length; i++)
	         {
	           //create object of FileInputStream for source file
	           
	        	 String sourcePath = resolveTempFile(sourceFiles[i]);
	        	 // Each source path is checked again by resolveTempFile, so a name resolving
	        	 // outside /tmp ends the method with a null return.
	        	 FileInputStream fin = new FileInputStream(sourcePath);
	        	 
	        	 File newfile=new File(sourcePath);
	            
	            /*To begin writing ZipEntry in the zip file, use
	                       
	             void putNextEntry(ZipEntry entry)
	             method of ZipOutputStream class.
	              
	            This method begins writing a new Zip entry to
	            the zip file and positions the stream to the start
	            of the entry data.*/
	             
	           
	       zout.putNextEntry(new ZipEntry(sourceFiles[i]));
	          
	           /*After creating entry in the zip file, actually
	            write the file.*/
	           
	            int length;
	              
	            // read returns -1 at end of file. The > 0 test stops the loop there, and 0 cannot
	            // occur with a non-empty buffer.
	            while((length = fin.read(buffer)) > 0)
	            {
	               zout.write(buffer, 0, length);
	            }
	     
	         /*                 
	             After writing the file to ZipOutputStream, use
	                       
	             void closeEntry() method of ZipOutputStream class to
	             close the current entry and position the stream to
	             write the next entry.
	         */                                
	               
	      
	         zout.closeEntry();
	          
	         //close the InputStream
	         fin.close();
	         
	         // Once zipped, the CSV is removed, so /tmp keeps only the archive. File.delete
	         // reports failure by returning false rather than by throwing.
	         newfile.delete();
	         }
	  
	         //close the ZipOutputStream
	         zout.close();
	         
	         // The returned path is the plain /tmp path string, which ReadAndWriteCSV hands back
	         // to its caller unchanged.
	         return zipFile;
	      } 
	      catch(IOException ioe)
	      {
	         System.out.println("IOException :" + ioe);
	         return null;
	      }
		

	}
	
	/**
	 * Checks a temp path before use. Canonical forms resolve .. and symbolic links, and a name
	 * that resolves to /tmp itself or to a place outside it, such as ../x.csv, raises IOException.
	 * For an accepted name it returns /tmp/ plus the name as given, and callers open that string
	 * directly.
	 */
	private static String resolveTempFile(String fileName) throws IOException {
		File baseDir = new File("/tmp").getCanonicalFile();
		File target = new File(baseDir, fileName).getCanonicalFile();
		if (target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("File name outside temporary folder: " + fileName);
		}
		return "/tmp/" + fileName;
	}
	
	/**
	 * Adds up the amount columns of query rows into one map shaped like a row. taxableAmount,
	 * igstAmount and cessAmount are cast to BigDecimal and must be present and non-null in every
	 * row. invoiceValue is parsed from its text, and SGST, CGST and quantity are added only when
	 * their key exists. Absent columns total 0, and an empty list gives all zeros. The blank
	 * invoiceDate, invoiceNo, rate and pos entries let callers append the map to a result list and
	 * read it with the same lookups.
	 */
	@Override
	public Map<String, Object> getRecTotal(List<Map<String, Object>> inputRes){
		BigDecimal totInvoiceValue=BigDecimal.ZERO;
		BigDecimal totSgstAmt=BigDecimal.ZERO,totCgstAmt=BigDecimal.ZERO,totIgstAmt=BigDecimal.ZERO;
		BigDecimal totCessAmt=BigDecimal.ZERO,totTaxableValue=BigDecimal.ZERO,totQuantity=BigDecimal.ZERO;
		Map<String, Object> resTot=new HashMap<>();
		for (Map<String, Object> map : inputRes) {
			totTaxableValue=totTaxableValue.add((BigDecimal) map.get("taxableAmount"));
			if(map.containsKey("invoiceValue")){
			// Parsing through toString works whether the database returned a Double, a Long or a
			// BigDecimal. A Double of 1180.0 becomes the BigDecimal 1180.0.
			totInvoiceValue=totInvoiceValue.add(new BigDecimal( map.get("invoiceValue").toString()));
			}
			if(map.containsKey("sgstAmount")){
			totSgstAmt=totSgstAmt.add((BigDecimal) map.get("sgstAmount"));
			}
			if(map.containsKey("cgstAmount")){
			totCgstAmt=totCgstAmt.add((BigDecimal) map.get("cgstAmount"));
			}
			if(map.containsKey("uqcqty")){
			totQuantity=totQuantity.add((BigDecimal) map.get("uqcqty"));
			}
			
			// These two are added without a containsKey check. Every query shape passed to this
			// method by the Excel report contains both columns.
			totIgstAmt=totIgstAmt.add((BigDecimal) map.get("igstAmount"));
			totCessAmt=totCessAmt.add((BigDecimal) map.get("cessAmount"));
		}
		
		resTot.put("taxableAmount", totTaxableValue);
		resTot.put("invoiceValue", totInvoiceValue);
		resTot.put("sgstAmount", totSgstAmt);
		resTot.put("cgstAmount", totCgstAmt);
		resTot.put("igstAmount", totIgstAmt);
		resTot.put("cessAmount", totCessAmt);
		resTot.put("uqcqty", totQuantity);
		// Blank strings rather than nulls, so a total appended to a result list survives the
		// toString calls in the section loops.
		resTot.put("invoiceDate", "");
		resTot.put("invoiceNo",  "");
		resTot.put("rate",  "");
		resTot.put("pos",  "");
		
		
		return resTot;
	}

	/**
	 * Adds a random int, which can be negative, to the current epoch milliseconds, so the id lies
	 * within about 2.1 billion milliseconds (roughly 25 days) of the current time. The queries in
	 * this class match their id argument against reportID.
	 */
	@Override
	public long getreportID() {
		Date date1 = new Date();
		Random rn=new Random();
		long reportID=(date1.getTime()+rn.nextInt());
		return reportID;
	}
	
	
	/**
	 * Writes one CSV-formatted file with an .xls name in /tmp. It starts with titles, the firm
	 * name and the period, then prints sections in fixed order: B2B, B2CL, B2CS, nil-rated header,
	 * advances received, advances adjusted, CDNR, CDNUR, HSN and documents. A section with rows
	 * ends with a Total row, and an empty section shows only its headers. There is no try block
	 * here, so exceptions propagate unchanged. The method returns the path string.
	 */
	@Override
	public String ReadAndWriteGSTR1Excel(LocalDate fromDate, LocalDate toDate,String gstin,String name,long id) throws IOException, ParseException{
		
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = "GSTR1_Direct Excel("+gstin+")";
			String tempCreatedFile=resolveTempFile(fileName+".xls");
			File jfree= new File(tempCreatedFile);
			File selectedfile=null;
			
			// Uses the same EXCEL format with line-feed separators as the CSV writers; the .xls
			// extension does not change the content, which is plain comma-separated text.
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
		    fileWriter = new FileWriter(tempCreatedFile);
		    csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
		    String title = "Form GSTR-1";
		    csvFilePrinter.printRecord(title);
		    
		    String title1 = "DETAILS OF OUTWARD SUPPLIES";
		    csvFilePrinter.printRecord(title1);
		    
		    // The firm is looked up by the current compCode, the same value that scopes every
		    // query in this report.
		    TenantFirms tenantFirm = tenantFirmsService.getTenantFirmsById(accountingDataRepository.getTenantIdentity().getCompCode());		    
		    String firmName = tenantFirm.getFirmName();
		    List <String> firmTitle = Arrays.asList("2. Name of the Taxable Person:",firmName);
			csvFilePrinter.printRecord(firmTitle);
			
			String title3 = "3. Period:,\tMonth," + fromDate.getMonth() +"Year,"+fromDate.getYear();
			int year =fromDate.getYear();
			// fromDate.getMonth() is a Month enum, printed by its constant name in capitals, such
			// as MARCH. Only the start date's month and year appear on the sheet.
			List <String> listOfPeriod = Arrays.asList("3.Period:","Month",fromDate.getMonth().toString(),"Year",String.valueOf(year));
		    csvFilePrinter.printRecord(listOfPeriod);
		    
			// Printing a record of one empty string gives a spacer row. The same one-value calls
			// write section titles as single-cell rows.
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("B2B Invoice Details");
			csvFilePrinter.printRecord("");
			List <String> b2bColumns = Arrays.asList("GSTIN/UIN","Invoice No","Invoice Date","Invoice Value","Rate","Taxable Value","Integrated Tax","Central Tax","State/UT Tax","Cess","POS");
			csvFilePrinter.printRecord(b2bColumns);
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("4A. Supplies other than those (i) attracting reverse charge and (ii) supplies made through e-commerce operator");
			csvFilePrinter.printRecord("");
		    // B2B lines come from the same flag-2 query as the B2B CSV. getRecTotal sums them
		    // before any row is built, so the Total includes rows the filter below may skip.
		    List<Map<String, Object>> b2bresultSet = getRecordsForB2BCSV(fromDate,toDate,2,id);
		    List<String[]> resultFinal = new ArrayList<String[]>();
		    Map<String, Object> resTotal = new HashMap<>();
		    String[] tempList = new String[11];
		    if(! b2bresultSet.isEmpty()) {
		    	resTotal = getRecTotal(b2bresultSet);
		    	  for(Map<String, Object> newmap:b2bresultSet) {
		    		  tempList = new String[11];
		    		  tempList[0] = newmap.get("GSTIN").toString();
		    		  tempList[1] = newmap.get("invoiceNo").toString();
		    		  tempList[2] = dateUtility.getLocalDateFormattedString((LocalDate)newmap.get("invoiceDate"));
		    		  tempList[3] = newmap.get("invoiceValue").toString();
		    		  tempList[4] = newmap.get("rate").toString();
		    		  tempList[5] = newmap.get("taxableAmount").toString() ;
		    		  tempList[6] = newmap.get("igstAmount").toString();
		    		  tempList[7] = newmap.get("cgstAmount").toString();
		    		  tempList[8] = newmap.get("sgstAmount").toString();
		    		  // The cess cell is written as the fixed text 0.00, not the row's cessAmount.
		    		  tempList[9] = "0.00";
		    		  tempList[10] = newmap.get("pos").toString();
		    		  // A row is kept only when its second cell is not the exact text 0.00. Here
		    		  // that cell is invoiceNo, which the query COALESCEs to ''. In later sections
		    		  // the second cell holds a different column, so the same test checks
		    		  // different data.
		    		  if(!tempList[1].equals("0.00"))
		    		  resultFinal.add(tempList);
		    	  } 
		    	  
		    	  // Cells that are not set stay null, and CSVPrinter writes null as an empty
		    	  // field. The Total row therefore shows only the label and the amount columns.
		    	  String[] b2bList1 = new String[12];
		    	  b2bList1[0] = "Total";
		    	  b2bList1[3] = resTotal.get("invoiceValue").toString();
		    	  b2bList1[5] = resTotal.get("taxableAmount").toString();
		    	  b2bList1[6] = resTotal.get("igstAmount").toString();
		    	  b2bList1[7] = resTotal.get("cgstAmount").toString();
		    	  b2bList1[8] = resTotal.get("sgstAmount").toString();
		    	  resultFinal.add(b2bList1);
		    	  csvFilePrinter.printRecords(resultFinal);
		    }
		    
		    csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("B2CL Invoice Details");
			csvFilePrinter.printRecord("");
			List <String> b2clColumns = Arrays.asList("Place OF Supply","Invoice No","Invoice Date","Invoice Value","Rate","Taxable Value","Integrated Tax","Cess");
			csvFilePrinter.printRecord(b2clColumns);
			csvFilePrinter.printRecord("");
			
			csvFilePrinter.printRecord("5A. Outward supplies (other than supplies made through e-commerce operator, rate wise");
			csvFilePrinter.printRecord("");
			
			 // B2CL lines use the flag-2 shape. invoiceValue in the Total is the sum of stored
			 // document amounts, one per grouped line.
			 List<Map<String, Object>> b2clresultSet = getRecordsForB2CLCSV(fromDate,toDate,2,id);
			    List<String[]> b2clresultFinal = new ArrayList<String[]>();
			    Map<String, Object> resTotal1 = new HashMap<>();
			    String[] b2clListList = new String[8];
			    if(! b2clresultSet.isEmpty()) {
			    	resTotal1 = getRecTotal(b2clresultSet);
			    	  for(Map<String, Object> newmap:b2clresultSet) {
			    		  b2clListList = new String[8];
			    		  b2clListList[0] = newmap.get("pos").toString();
			    		  b2clListList[1] = newmap.get("invoiceNo").toString();
			    		  b2clListList[2] = dateUtility.getLocalDateFormattedString((LocalDate)newmap.get("invoiceDate"));
			    		  b2clListList[3] = newmap.get("invoiceValue").toString();
			    		  b2clListList[4] = newmap.get("rate").toString();
			    		  b2clListList[5] = newmap.get("taxableAmount").toString() ;
			    		  b2clListList[6] = newmap.get("igstAmount").toString();
			    		  b2clListList[7] = "0.00";
			    		  if(!b2clListList[1].equals("0.00"))
			    		  b2clresultFinal.add(b2clListList);
			    	  } 
			    	  
			    	  String[] b2clList1 = new String[8];
			    	  b2clList1[0] = "Total";
			    	  b2clList1[3] = resTotal1.get("invoiceValue").toString();
			    	  b2clList1[5] = resTotal1.get("taxableAmount").toString();
			    	  b2clList1[6] = resTotal1.get("igstAmount").toString();
			    	  b2clresultFinal.add(b2clList1);
			    	  csvFilePrinter.printRecords(b2clresultFinal);
			    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("B2CS Invoice Details");
			csvFilePrinter.printRecord("");
			List <String> b2csColumns = Arrays.asList("Rate Of Tax","Total Taxable Value","Integrated Tax","Central Tax","State/UT Tax","Cess");
			csvFilePrinter.printRecord(b2csColumns);
			
			// The B2CS section uses flag 3, the per-document shape with invoiceValue, not the
			// CSV's per-place summary. Its total map is appended to the result list, so it passes
			// through the same loop and filter as the data rows.
			List<Map<String, Object>> b2csresultSet = getRecordsForB2CSCSV(fromDate,toDate,3,id);
			List<String[]> b2csresultFinal = new ArrayList<String[]>();
			Map<String, Object> b2csresTotal = new HashMap<>();
			String[] b2csList = new String[6];
			if(! b2csresultSet.isEmpty()) {
				b2csresTotal = getRecTotal(b2csresultSet);
				 // Overwriting rate with Total labels the first cell of the appended row.
				 // getRecTotal has already filled every other key this loop reads.
				 b2csresTotal.put("rate", "Total");
				 b2csresultSet.add(b2csresTotal);
				for(Map<String, Object> newmap:b2csresultSet) {
					b2csList = new String[6];
					b2csList[0] = newmap.get("rate").toString();
					b2csList[1] = newmap.get("taxableAmount").toString();
					b2csList[2] = newmap.get("igstAmount").toString();
					b2csList[3] = newmap.get("cgstAmount").toString();
					b2csList[4] = newmap.get("sgstAmount").toString();
					b2csList[5] = "0.00";
					// Here the tested cell is the taxable amount. A BigDecimal zero at scale 2
					// prints as 0.00 and is skipped, which can also drop an all-zero Total row. A
					// zero at another scale prints as 0 or 0.000 and is kept.
					if(!b2csList[1].equals("0.00"))
					b2csresultFinal.add(b2csList);
				}
				csvFilePrinter.printRecords(b2csresultFinal);
		    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("NIL Rated  Invoice Details");
			csvFilePrinter.printRecord("");
			List <String> nilRatedColumns = Arrays.asList("Description","Nil Rated Supplies","Exempted","Non GST");
			csvFilePrinter.printRecord(nilRatedColumns);
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("Advance Received Details");
			csvFilePrinter.printRecord("");
			List <String> advRecvColumns = Arrays.asList("Rate","Gross Advance Received","Place Of Supply","Integrated Tax","Central Tax","State/UT Tax","Cess");
			csvFilePrinter.printRecord(advRecvColumns);
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("11A. Advance amount received in the tax period for which invoice has not been issued (tax amount to be added to output tax liability");
			csvFilePrinter.printRecord("");
			
			// Advances received use the flag-3 document shape. The total map's blank pos fills the
			// Place Of Supply cell of the Total row.
			List<Map<String, Object>> atresultSet = getRecordsForATCSV(fromDate,toDate,3,id);
			List<String[]> atresultFinal = new ArrayList<String[]>();
			Map<String, Object> atresTotal = new HashMap<>();
			String[] atList = new String[7];
			if(! atresultSet.isEmpty()) {
				atresTotal = getRecTotal(atresultSet);
				 atresTotal.put("rate", "Total");
				 atresultSet.add(atresTotal);
				for(Map<String, Object> newmap:atresultSet) {
					atList = new String[7];
					atList[0] = newmap.get("rate").toString();
					atList[1] = newmap.get("taxableAmount").toString();
					atList[2] = newmap.get("pos").toString();
					atList[3] = newmap.get("igstAmount").toString();
					atList[4] = newmap.get("cgstAmount").toString();
					atList[5] = newmap.get("sgstAmount").toString();
					atList[6] = newmap.get("cessAmount").toString();
					if(!atList[1].equals("0.00"))
					atresultFinal.add(atList);
				}
				csvFilePrinter.printRecords(atresultFinal);
		    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("Advanced Adjusted Details");
			csvFilePrinter.printRecord("");
			List <String> advAdjColumns = Arrays.asList("Rate","Gross Advance Adjusted","Place Of Supply","Integrated Tax","Central Tax","State/UT Tax","Cess");
			csvFilePrinter.printRecord(advAdjColumns);
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("11A. Advance amount adjusted in the tax period for which invoice has not been issued (tax amount to be added to output tax liability");
			csvFilePrinter.printRecord("");
			
			// Flag 3 returns negated sums for block 11B, so adjustments print as negative numbers
			// here, unlike in the ATADJ CSV.
			List<Map<String, Object>> atadjresultSet = getRecordsForATAdjCSV(fromDate,toDate,3,id);
			List<String[]> atadjresultFinal = new ArrayList<String[]>();
			Map<String, Object> atadjresTotal = new HashMap<>();
			String[] atadjList = new String[7];
			if(! atadjresultSet.isEmpty()) {
				atadjresTotal = getRecTotal(atadjresultSet);
				atadjresTotal.put("rate", "Total");
				atadjresultSet.add(atadjresTotal);
				for(Map<String, Object> newmap:atadjresultSet) {
					atadjList = new String[7];
					atadjList[0] = newmap.get("rate").toString();
					atadjList[1] = newmap.get("taxableAmount").toString();
					atadjList[2] = newmap.get("pos").toString();
					atadjList[3] = newmap.get("igstAmount").toString();
					atadjList[4] = newmap.get("cgstAmount").toString();
					atadjList[5] = newmap.get("sgstAmount").toString();
					atadjList[6] = newmap.get("cessAmount").toString();
					if(!atadjList[1].equals("0.00"))
					atadjresultFinal.add(atadjList);
				}
				csvFilePrinter.printRecords(atadjresultFinal);
		    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("CDNR Invoice Details");
			csvFilePrinter.printRecord("");
			List <String> cdnrColumns = Arrays.asList("GSTIN/UIN","Org Invoice No","Org Invoice Date","GSTIN/UIN","Note Invoice No","Note Invoice Date","Invoice Value","Rate","Taxable Value","Integrated Tax","Central Tax","State/UT Tax","Cess","POS");
			csvFilePrinter.printRecord(cdnrColumns);
			csvFilePrinter.printRecord("");
			// CDNR uses flag 3. originalDocDate arrives as text already formatted by the query
			// (empty for the sentinel date) and is printed as it is. The note's invoiceDate is
			// still a LocalDate and goes through dateUtility.
			List<Map<String, Object>> cdnrresultSet = getRecordsForCdnrCSV(fromDate,toDate,3,id);
			List<String[]> cdnrresultFinal = new ArrayList<String[]>();
			Map<String, Object> cdnrresTotal = new HashMap<>();
			String[] cdnrList = new String[14];
			
			if(! cdnrresultSet.isEmpty()) {
				cdnrresTotal = getRecTotal(cdnrresultSet);
				  for(Map<String, Object> newmap:cdnrresultSet) {
					  cdnrList = new String[14];
					  cdnrList[0] = newmap.get("noteGSTIN").toString();
					  cdnrList[1] = newmap.get("originalInvoiceNo").toString();
					  cdnrList[2] = newmap.get("originalDocDate").toString();
					  cdnrList[3] = newmap.get("GSTIN").toString();
					  cdnrList[4] = newmap.get("invoiceNo").toString();
					  cdnrList[5] = dateUtility.getLocalDateFormattedString((LocalDate)newmap.get("invoiceDate"));
					  cdnrList[6] = newmap.get("invoiceValue").toString();
					  cdnrList[7] = newmap.get("rate").toString();
					  cdnrList[8] = newmap.get("taxableAmount").toString() ;
					  cdnrList[9] = newmap.get("igstAmount").toString();
					  cdnrList[10] = newmap.get("cgstAmount").toString();
					  cdnrList[11] = newmap.get("sgstAmount").toString();
					  cdnrList[12] = newmap.get("cessAmount").toString();
					  cdnrList[13] = newmap.get("pos").toString();
					  // The test checks originalInvoiceNo, which the query COALESCEs to ''.
					  if(!cdnrList[1].equals("0.00"))
					  cdnrresultFinal.add(cdnrList);
				  } 
				  
				  String[] cdnrList1 = new String[14];
				  cdnrList1[0] = "Total";
				  cdnrList1[6] = cdnrresTotal.get("invoiceValue").toString();
				  cdnrList1[8] = cdnrresTotal.get("taxableAmount").toString();
				  cdnrList1[9] = cdnrresTotal.get("igstAmount").toString();
				  cdnrList1[10] = cdnrresTotal.get("cgstAmount").toString();
				  cdnrList1[11] = cdnrresTotal.get("sgstAmount").toString();
				  cdnrList1[12] = cdnrresTotal.get("cessAmount").toString();
				  cdnrresultFinal.add(cdnrList1);
				  csvFilePrinter.printRecords(cdnrresultFinal);
		    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("CDNUR Invoice Details");
			csvFilePrinter.printRecord("");
			List <String> cdnurColumns = Arrays.asList("GSTIN/UIN","Org Invoice No","Org Invoice Date","GSTIN/UIN","Note Invoice No","Note Invoice Date","Invoice Value","Rate","Taxable Value","Integrated Tax","Cess","POS");
			csvFilePrinter.printRecord(cdnurColumns);
			csvFilePrinter.printRecord("");
			// CDNUR also uses flag 3, whose query has already removed note lines with zero taxable
			// value. The sheet shows only IGST and cess among the taxes, in twelve columns.
			List<Map<String, Object>> cdnurresultSet = getRecordsForCdnurCSV(fromDate,toDate,3,id);
			List<String[]> cdnurresultFinal = new ArrayList<String[]>();
			Map<String, Object> cdnurresTotal = new HashMap<>();
			String[] cdnurList = new String[12];
			
			if(! cdnurresultSet.isEmpty()) {
				cdnurresTotal = getRecTotal(cdnurresultSet);
				  for(Map<String, Object> newmap:cdnurresultSet) {
					  cdnurList = new String[12];
					  cdnurList[0] = newmap.get("noteGSTIN").toString();
					  cdnurList[1] = newmap.get("originalInvoiceNo").toString();
					  cdnurList[2] = newmap.get("originalDocDate").toString();
					  cdnurList[3] = newmap.get("GSTIN").toString();
					  cdnurList[4] = newmap.get("invoiceNo").toString();
					  cdnurList[5] = dateUtility.getLocalDateFormattedString((LocalDate)newmap.get("invoiceDate"));
					  cdnurList[6] = newmap.get("invoiceValue").toString();
					  cdnurList[7] = newmap.get("rate").toString();
					  cdnurList[8] = newmap.get("taxableAmount").toString() ;
					  cdnurList[9] = newmap.get("igstAmount").toString();
					  cdnurList[10] = newmap.get("cessAmount").toString();
					  cdnurList[11] = newmap.get("pos").toString();
					  if(!cdnurList[1].equals("0.00"))
					  cdnurresultFinal.add(cdnurList);
				  } 
				  
				  String[] cdnurList1 = new String[12];
				  cdnurList1[0] = "Total";
				  cdnurList1[6] = cdnurresTotal.get("invoiceValue").toString();
				  cdnurList1[8] = cdnurresTotal.get("taxableAmount").toString();
				  cdnurList1[9] = cdnurresTotal.get("igstAmount").toString();
				  cdnurList1[10] = cdnurresTotal.get("cessAmount").toString();
				  /*The last column blank*/
				  cdnurresultFinal.add(cdnurList1);
				  csvFilePrinter.printRecords(cdnurresultFinal);
		    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("HSN-Wise Summary Of Outward Supply");
			csvFilePrinter.printRecord("");
			List <String> hsnColumns = Arrays.asList("Sr No","HSN","Description","UQC","Total Quantity","Total Value","Total Taxable Value","Integrated Tax","Central Tax","State/UT Tax","Cess");
			csvFilePrinter.printRecord(hsnColumns);
			csvFilePrinter.printRecord("");
			
			
			// The HSN section reuses the flag-2 summary, so its rows match the HSN CSV line for
			// line before filtering.
			List<Map<String, Object>> hsnresultSet = getRecordsForHSNCSV(fromDate,toDate,2,id);
			List<String[]> hsnresultFinal = new ArrayList<String[]>();
			Map<String, Object> hsnresTotal = new HashMap<>();
			String[] hsnList = new String[11];
			
			if(! hsnresultSet.isEmpty()) {
				hsnresTotal = getRecTotal(hsnresultSet);
				// srNo increases for every query row, whether or not the filter below keeps it, so
				// each printed serial number is the row's position in the query result.
				int srNo = 1;
				  for(Map<String, Object> newmap:hsnresultSet) {
					  hsnList = new String[11];
					  hsnList[0] = String.valueOf(srNo);
					  hsnList[1] = newmap.get("hsnCode").toString();
					  hsnList[2] = newmap.get("uqcdescription").toString();
					  hsnList[3] = newmap.get("uqccode").toString();
					  hsnList[4] = newmap.get("uqcqty").toString();
					  hsnList[5] = newmap.get("invoiceValue").toString();
					  hsnList[6] = newmap.get("taxableAmount").toString() ;
					  hsnList[7] = newmap.get("igstAmount").toString();
					  hsnList[8] = newmap.get("cgstAmount").toString();
					  hsnList[9] = newmap.get("sgstAmount").toString();
					  hsnList[10] = newmap.get("cessAmount").toString();
					  // Here the second cell is the HSN code text, so the filter compares the
					  // code, not an amount, against 0.00.
					  if(!hsnList[1].equals("0.00"))
					  hsnresultFinal.add(hsnList);
					  srNo++;
				  } 
				  
				  String[] hsnList1 = new String[11];
				  hsnList1[0] = "Total";
				  hsnList1[5] = hsnresTotal.get("invoiceValue").toString();
				  hsnList1[6] = hsnresTotal.get("taxableAmount").toString();
				  hsnList1[7] = hsnresTotal.get("igstAmount").toString();
				  hsnList1[8] = hsnresTotal.get("cgstAmount").toString();
				  hsnList1[9] = hsnresTotal.get("sgstAmount").toString();
				  hsnList1[10] = hsnresTotal.get("cessAmount").toString();
				  hsnresultFinal.add(hsnList1);
				  csvFilePrinter.printRecords(hsnresultFinal);
		    }
			
			csvFilePrinter.printRecord("");
			csvFilePrinter.printRecord("Document Issued During The Tax Period");
			csvFilePrinter.printRecord("");
			List <String> docColumns = Arrays.asList("Sr No","Nature Of Document","SrNo From", "SrNo To", "Total No Of Invoices", "No Of Cancelled/Missing Invoices","Description");
			csvFilePrinter.printRecord(docColumns);
			csvFilePrinter.printRecord("");
			// Document rows get their own serial numbers and no Total row, and description fills
			// the last column.
			List<Map<String, Object>> docresultSet = getRecordsForDOCCSV(fromDate,toDate,id);
			List<String[]> docresultFinal = new ArrayList<String[]>();
			Map<String, Object> docresTotal = new HashMap<>();
			String[] docList = new String[7];
			
			if(! docresultSet.isEmpty()) {
				int srNo = 1;
				  for(Map<String, Object> newmap:docresultSet) {
					  docList = new String[7];
					  docList[0] = String.valueOf(srNo);
					  docList[1] = newmap.get("natureDoc").toString();
					  docList[2] = newmap.get("srNoFrom").toString();
					  docList[3] = newmap.get("srNoTo").toString();
					  docList[4] = newmap.get("totalNo").toString();
					  docList[5] = newmap.get("cancelled").toString();
					  docList[6] = newmap.get("description").toString();
					  if(!docList[1].equals("0.00"))
					  docresultFinal.add(docList);
					  srNo++;
				  } 
				  csvFilePrinter.printRecords(docresultFinal);
		    }
			// Closing the printer flushes the buffered text and closes the FileWriter. The caller
			// receives the path string, not a File.
			csvFilePrinter.close();
			File csvFile = new File(tempCreatedFile);
			return tempCreatedFile;
			
	}

}
