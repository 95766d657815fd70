/*
 * Builds GST inward-supply report sections from rows of Gst2ReportTable already stored under a
 * report id, and returns them as alias-keyed maps or as CSV files. Each getRecordsFor method
 * assembles an HQL string whose select list, grouping and ordering depend on an int flag. It then
 * binds the report id, the current tenant and company and, in most of them, the period. The
 * ReadAndWrite methods call those queries, turn each row map into a String array matching a fixed
 * header, and write it under /tmp through tempFilePath. ReadAndWriteCSV runs six writers in turn
 * and passes their names to generateZipFile, which packs and deletes them; getRecTotal sums the
 * amount columns of any result list.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose queries all go through accountingDataRepository against
 * Gst2ReportTable, joined to IndirectTaxType in the HSN queries. Its own fields are the two
 * injected beans and the formatter f, so calls depend on one another only through the files they
 * leave in /tmp.
 */
@Service
public class GSTR2_ReportsServiceImpl extends
		BaseTransactionServiceForAccount implements GSTR2_ReportsService {

	/**
	 * Supplies createQuery and the tenant identity; its tenant and company codes are bound into
	 * every query in this class.
	 */
	@Autowired
	private AccountingDataRepository accountingDataRepository;
	/**
	 * Used only to turn the report's start date into the string from which the file-name period is
	 * cut.
	 */
	@Autowired
	private DateUtility dateUtility;

	/**
	 * Formats invoice and original dates in the CSV writers as two-digit day, abbreviated month
	 * name and two-digit year; the writers lowercase the result, so the month text ends up in
	 * lower case. ofPattern uses the default locale for the month name, and the immutable
	 * formatter can be shared across concurrent calls.
	 */
	DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MMM-yy");

	/**
	 * Produces the export for one period: each writer queries its section for the same report id
	 * and writes /tmp/<gstin>-<period>-Inward-<section>.csv, and the six names are then zipped
	 * into /tmp/<gstin>.zip, whose path is returned. The writers run one after another, so an
	 * AcmeException from any of them stops the sequence before the zip is built and leaves the
	 * files already written in /tmp. If zipping fails the method returns null instead of a path.
	 */
	@Override
	public String ReadAndWriteCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, long id) throws IOException, ParseException {
		String sdate = dateUtility.getLocalDateFormattedString(fromDate);
		// Takes characters 3–4 and 6–9 of the formatted start date and joins them with a hyphen,
		// so a ten-character string laid out as dd-MM-yyyy yields MM-yyyy for every file name; a
		// formatted string shorter than ten characters makes substring throw.
		String name = sdate.substring(3, 5) + "-" + sdate.substring(6, 10);

		// =================== creating CSV File ==========================

		/*
		 * B2B
		 */
		File B2BCSV = ReadAndWriteB2BCSV(fromDate, toDate, gstin, name, id);

		/*
		 * B2C
		 */
		File B2CCSV = ReadAndWriteB2CCSV(fromDate, toDate, gstin, name, id);

		/*
		 * CDNR
		 */
		File CdnrCSV = ReadAndWriteCdnrCSV(fromDate, toDate, gstin, name, id);

		/*
		 * CDNUR
		 */
		File CdnurCSV = ReadAndWriteCdnurCSV(fromDate, toDate, gstin, name, id);

		/*
		 * HSN
		 */
		File HSNCSV = ReadAndWriteHSNCSV(fromDate, toDate, gstin, name, id);

		/*
		 * NIL-RATED SUPPLIES
		 */
		File NILRATEDCSV = ReadAndWriteNilRatedCSV(fromDate, toDate, gstin,
		        name, id);

		// =================== creating CSV File ==========================
		String[] sourceFiles = new String[6];
		// Only bare names are kept; generateZipFile resolves each one under /tmp again, which is
		// where tempFilePath placed it. The order here becomes the order of entries in the zip.
		sourceFiles[0] = B2BCSV.getName();
		sourceFiles[1] = B2CCSV.getName();
		sourceFiles[2] = CdnrCSV.getName();
		sourceFiles[3] = CdnurCSV.getName();
		sourceFiles[4] = HSNCSV.getName();
		sourceFiles[5] = NILRATEDCSV.getName();

		// The zip is named after the GSTIN alone, so a later export for the same GSTIN writes to
		// the same /tmp path.
		String zip = generateZipFile(sourceFiles, gstin);

		return zip;
	}

	/**
	 * Returns block "12" rows of the report and period, shaped by flag: 1 gives one row of grand
	 * totals, 3 one row per document, HSN code and summed rate, 4 one row per invoice date, and
	 * any other value one row per document and rate. Rows are maps keyed by the AS aliases, which
	 * the B2B writer and getRecTotal read by name, so renaming an alias breaks those readers.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForB2BCSV(LocalDate fromDate,
	        LocalDate toDate, int flag, long id) {
		// Bound as a string against gstFormBlockCode; the section queries share table and filters,
		// and this value is what keeps their rows apart.
		String gstFromBlockCode = "12";
		String flagForBrowse = "";
		String groupByClause = "";
		String orderByClause = " ";
		// With no GROUP BY the sums collapse every matching row into one; SUM over no rows is null
		// and COALESCE turns it into 0.00, so this flag yields a single zero row for an empty
		// period.
		if (flag == 1) {

			flagForBrowse = " COALESCE(SUM(taxableAmount),0.00) AS taxableAmount,COALESCE(SUM(cessAmount),0.00) AS cessAmount ,  "
			        + " COALESCE(SUM(igstAmount),0.00) AS igstAmount,COALESCE(SUM(cgstAmount),0.00) AS cgstAmount,  "
			        + " COALESCE(SUM(sgstAmount),0.00) AS sgstAmount, 'B2B' AS type, 'B2B' AS gstrType ";

		} else if (flag == 3) {
			// Per-document detail. invoiceValue adds the five amounts of the one line the group
			// exposes, while the tax columns are summed; rate is igstper when positive, else
			// sgstPer+cgstPer, so igstper 0, sgstPer 9, cgstPer 9 gives 18. eligibleITC1 is a Y/N
			// flag and eligibleITC a label, with a null goodsOrService counted as 1.
			flagForBrowse = " COALESCE(partyGstNumber,'') AS GSTIN,COALESCE(invoiceNo,'') AS invoiceNo,  "
			        + " COALESCE(originalInvoiceNo,'') AS originalInvoiceNo,(CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE originalDocDate END) AS originalDocDate,  "
			        + " (CASE WHEN voucherTypeCode=23 THEN 'Karagir Jama' "
			        + "   ELSE  (CASE WHEN voucherTypeCode=2 THEN  'RD Purchase' "
			        + "   ELSE  '' END) END) AS voucherType1, documentName as voucherType, supplierName as supplierName, COALESCE(invoiceDate,0) AS invoiceDate , "
			        + "(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) AS invoiceValue,  "
			        + "COALESCE(pos,'') AS pos, 'Regular' AS invoiceType,  "
			        + "COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + "SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			        + " SUM(COALESCE(igstAmount,0.00)) AS igstAmount,SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount,  "
			        + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount,  "
			        + " (CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1, "
			        + " (CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE "
			        + " (CASE WHEN (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  Then 'Input' ELSE 'Input Service' END) END )  "
			        + " AS eligibleITC, documentOwnCode AS docOwnCode,COALESCE(hsnCode,0) AS hsnCode ";
			// Groups on igstper+sgstPer+cgstPer rather than on the rate CASE, so lines of one
			// document with the same HSN and the same total percentage merge into one row.
			groupByClause = " Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			orderByClause = "  Order By invoiceDate,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		} else if (flag == 4) {
			// Daily totals: one row per invoiceDate, with invoiceValue as the sum of all five
			// amounts, e.g. taxable 1000.00 and igst 180.00 with the others zero give 1180.00.
			flagForBrowse = " invoiceDate AS invoiceDate, "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,  "
			        + " SUM(COALESCE(cessAmount,0.00)) AS cessAmount,  "
			        + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
			        + " SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount ,  "
			        + " SUM(COALESCE(igstAmount,0.00))  AS igstAmount, "
			        + " SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) AS invoiceValue , 'B2B' AS gstrType ";
			groupByClause = " GROUP BY invoiceDate ";
			orderByClause = " Order By invoiceDate ";
		} else {
			// invoiceDate here shows originalDocDate whenever it is not an empty string and
			// invoiceDate otherwise, while the WHERE filter still runs on invoiceDate.
			// invoiceValue is the stored invoiceAmount, so it repeats on each rate row of the same
			// document.
			flagForBrowse = " COALESCE(partyGstNumber,'') AS GSTIN,COALESCE(originalInvoiceNo,'') AS invoiceNo,  "
			        + " (CASE WHEN originalDocDate !='' THEN  originalDocDate ELSE invoiceDate  END ) AS invoiceDate , "
			        + " COALESCE(invoiceAmount,0.00) AS invoiceValue,  "
			        + " COALESCE(pos,'') AS pos,(CASE WHEN reverseCharge = 0 THEN  'N' ELSE 'Y' END ) AS reverseCharge  ,'Regular' AS invoiceType  "
			        + " ,COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,SUM(COALESCE(cessAmount,0.00)) AS cessAmount , SUM(COALESCE(igstAmount,0.00)) AS igstAmount,SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount, SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount,  "
			        + " (CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1, "
			        + " (CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE "
			        + " (CASE WHEN (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  Then 'Input' ELSE 'Input Service' END) END )  "
			        + " AS eligibleITC, documentOwnCode AS docOwnCode,COALESCE(hsnCode,0) AS hsnCode ";
			// Grouping by documentOwnCode and rate gives one row per rate slab of a document.
			// The summed amounts add up within that rate, while other non-aggregated fields
			// come from one of the grouped rows.
			groupByClause = " Group By documentOwnCode,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";
			// Ordering by rate alone leaves the order of documents within one rate to the
			// database.
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		}
		// Joins SELECT, the shared WHERE and the optional GROUP BY and ORDER BY; the leading
		// spaces in each piece keep the clauses from running together. Values travel only as named
		// parameters, and only the fixed clause strings chosen above are concatenated.
		StringBuilder queryString = new StringBuilder(1800)
		        .append(" SELECT ")
		        .append(flagForBrowse)
		        .append(" FROM Gst2ReportTable  ")
		        .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		        .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		        .append(groupByClause).append(orderByClause);

		// createQuery takes HQL, so Gst2ReportTable and the column names are entity and property
		// names.
		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString.toString());
		// BETWEEN includes both fromDate and toDate.
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// Tenant and company codes come from the repository's current tenant identity, so the same
		// arguments return different rows for different tenants or companies.
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		hqlQuery.setParameter("reportID", id);
		// ALIAS_TO_ENTITY_MAP turns each result row into a map from the AS aliases to their
		// values.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// An empty period gives an empty list for the grouped flags and the single zero row for
		// flag 1.
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Same flag scheme as getRecordsForB2BCSV over block "13" rows, except that the default branch
	 * merges documents per state and rate instead of listing them one by one.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForB2CCSV(LocalDate fromDate,
	        LocalDate toDate, int flag, long id) {
		String gstFromBlockCode = "13";
		String flagForBrowse = "";
		String groupByClause = "";
		String orderByClause = "";
		if (flag == 1) {
			flagForBrowse = "  COALESCE(SUM(taxableAmount),0.00) AS taxableAmount,COALESCE(SUM(cessAmount),0.00) AS cessAmount,  "
			        + " COALESCE(SUM(igstAmount),0.00) AS igstAmount,COALESCE(SUM(cgstAmount),0.00) AS cgstAmount,  "
			        + " COALESCE(SUM(sgstAmount),0.00) AS sgstAmount, 'B2C' AS type, 'B2C' AS gstrType ";
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";
		} else if (flag == 3) {
			// Same per-document detail as the B2B flag 3, except that invoiceValue is the stored
			// invoiceAmount rather than the sum of the amounts.
			flagForBrowse = " COALESCE(partyGstNumber,'') AS GSTIN,COALESCE(invoiceNo,'') AS invoiceNo,  "
			        + " COALESCE(originalInvoiceNo,'') AS originalInvoiceNo,(CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE originalDocDate END) AS originalDocDate,  "
			        + " (CASE WHEN voucherTypeCode=23 THEN 'Karagir Jama' "
			        + "   ELSE  (CASE WHEN voucherTypeCode=2 THEN  'RD Purchase' "
			        + "   ELSE  '' END) END) AS voucherType1, documentName as voucherType,supplierName as supplierName,  "
			        + " COALESCE(invoiceDate,0) AS invoiceDate , COALESCE(invoiceAmount,0.00) AS invoiceValue,  "
			        + " COALESCE(pos,'') AS pos, 'Regular' AS invoiceType,  "
			        + " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			        + " SUM(COALESCE(igstAmount,0.00)) AS igstAmount,SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount,  "
			        + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount,  "
			        + " (CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1, "
			        + " (CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE "
			        + " (CASE WHEN (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  Then 'Input' ELSE 'Input Service' END) END )  "
			        + " AS eligibleITC, documentOwnCode AS docOwnCode,COALESCE(hsnCode,0) AS hsnCode ";

			groupByClause = " Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			orderByClause = " Order By invoiceDate,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";

		} else if (flag == 4) {
			flagForBrowse = " invoiceDate AS invoiceDate, "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,  "
			        + " SUM(COALESCE(cessAmount,0.00)) AS cessAmount,  "
			        + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount , "
			        + " SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount ,  "
			        + " SUM(COALESCE(igstAmount,0.00))  AS igstAmount, "
			        + " SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) AS invoiceValue , 'B2C' AS gstrType ";
			groupByClause = " GROUP BY invoiceDate ";
			orderByClause = " Order By invoiceDate ";
		} else {
			// The GSTIN alias carries supplierName here. stateCode, partyCode and stateDesc are
			// selected because the B2C writer reads them, and stateDesc fills its Supply Type
			// column.
			flagForBrowse = " COALESCE(supplierName,'') AS GSTIN,COALESCE(originalInvoiceNo,'') AS invoiceNo,  "
			        + " (CASE WHEN originalDocDate !='' THEN  originalDocDate ELSE invoiceDate  END ) AS invoiceDate , "
			        + " COALESCE(invoiceAmount,0.00) AS invoiceValue,  "
			        + " COALESCE(pos,'') AS pos,(CASE WHEN reverseCharge = 0 THEN  'N' ELSE 'Y' END ) AS reverseCharge  ,'Regular' AS invoiceType  "
			        + " ,COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,SUM(COALESCE(cessAmount,0.00)) AS cessAmount , "
			        + " SUM(COALESCE(igstAmount,0.00)) AS igstAmount,SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount, "
			        + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount,(CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1, "
			        + " (CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE "
			        + " (CASE WHEN (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  THEN 'Input' ELSE 'Input Service' END) END ) AS eligibleITC "
			        + " , stateCode AS stateCode , partyCode AS partyCode ,stateDesc AS stateDesc , documentOwnCode AS docOwnCode ";
			// One row per state and rate: two documents in one state at 18 and one at 12 give two
			// rows, with the 18 row summing both documents' amounts while invoiceNo, invoiceValue
			// and the other plain columns come from one of them.
			groupByClause = " Group By stateCode ,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";

			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ) ";
		}
		StringBuilder queryString = new StringBuilder(1900)
		        .append(" SELECT  ")
		        .append(flagForBrowse)
		        .append(" FROM Gst2ReportTable ")
		        .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		        .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		        .append(groupByClause).append(orderByClause);

		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString.toString());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("reportID", id);
		hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Block "14" rows. Flags 1, 3 and 4 negate the amounts, while the default branch used by the
	 * CDNR CSV keeps stored signs, so a stored taxable 250.00 appears as -250.00 in the totals and
	 * as 250.00 in the file.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForCdnrCSV(LocalDate fromDate,
	        LocalDate toDate, int flag, long id) {
		String gstFromBlockCode = "14";
		String flagForBrowse = "";
		String groupByClause = "";
		String orderByClause = "";
		if (flag == 1) {

			// Flag 1 negates the summed tax and taxable amounts so that notes show as reductions.
			flagForBrowse = " (COALESCE(SUM(taxableAmount),0.00) * (-1)) AS taxableAmount , "
			        + "(COALESCE(SUM(cessAmount),0.00) * (-1)) AS cessAmount , "
			        + " (COALESCE(SUM(igstAmount),0.00) * (-1)) AS igstAmount , "
			        + "(COALESCE(SUM(cgstAmount),0.00) * (-1)) AS cgstAmount ,  "
			        + " (COALESCE(SUM(sgstAmount),0.00)  * (-1)) AS sgstAmount ,  "
			        + "'CDNR' AS type,'CDNR' AS gstrType";
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		}
		else if (flag == 3) {
			// originalDocDate becomes day/month/year text unless it equals the fixed date in the
			// CASE, which gives an empty string. preGST is 'Y' for invoice dates before the
			// cut-off in its CASE, 'N' otherwise, and COALESCE(partyGstNumber,0) feeds both GSTIN
			// and noteGSTIN.
			flagForBrowse = " COALESCE(hsnCode,0) AS hsnCode, COALESCE(partyGstNumber,0) AS GSTIN,  "
			        + "COALESCE(originalInvoiceNo,'') AS originalInvoiceNo,(CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE DATE_FORMAT(originalDocDate,'%d/%m/%Y') END) AS originalDocDate,  "
			        + "(CASE WHEN voucherTypeCode=23 THEN 'Karagir Jama' "
			        + "   ELSE  (CASE WHEN voucherTypeCode=2 THEN  'RD Purchase' "
			        + "   ELSE  '' END) END) AS voucherType1,  "
			        + "documentName as voucherType,supplierName as supplierName,  "
			        + "COALESCE(partyGstNumber,0) AS noteGSTIN,  "
			        + " COALESCE(invoiceNo,'') AS invoiceNo ,invoiceDate AS invoiceDate ,  "
			        + " COALESCE(pos,'') AS pos,(COALESCE(invoiceAmount,0.00) * (-1)) AS invoiceValue ,  "
			        + " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + " (SUM(COALESCE(taxableAmount,0.00)) * (-1)) AS taxableAmount,  "
			        + " (SUM(COALESCE(cessAmount,0.00)) * (-1)) AS cessAmount,  "
			        + " (SUM(COALESCE(igstAmount,0.00)) * (-1)) AS igstAmount,(SUM(COALESCE(cgstAmount,0.00)) * (-1)) AS cgstAmount,  "
			        + " (SUM(COALESCE(sgstAmount,0.00)) * (-1)) AS sgstAmount,  "
			        + "(CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1 ,  "
			        + "(CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE "
			        + "(case when (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  Then 'Input' "
			        + "ELSE 'Input Service' END) END ) AS eligibleITC,  "
			        + " (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' END ) AS preGST  , stateCode as stateCode , partyCode as partyCode  "
			        + ",stateDesc as stateDesc,documentOwnCode as docOwnCode ";
			groupByClause = " Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			orderByClause = " Order By invoiceDate,(CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		} else if (flag == 4) {
			// Daily totals with the same negation, invoiceValue being the negated sum of all five
			// amounts.
			flagForBrowse = " invoiceDate AS invoiceDate, "
			        + " (SUM(COALESCE(taxableAmount,0.00)) * (-1)) AS taxableAmount,  "
			        + " (SUM(COALESCE(cessAmount,0.00)) * (-1)) AS cessAmount,  "
			        + " (SUM(COALESCE(sgstAmount,0.00)) * (-1)) AS sgstAmount , "
			        + " (SUM(COALESCE(cgstAmount,0.00)) * (-1)) AS cgstAmount ,  "
			        + " (SUM(COALESCE(igstAmount,0.00)) * (-1))  AS igstAmount, "
			        + " (SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) * (-1)) AS invoiceValue , 'CDNR' AS gstrType ";
			groupByClause = " GROUP BY invoiceDate ";
			orderByClause = " Order By invoiceDate ";
		}

		else {
			// docType and resForIssuDoc are constants in every row. orgInvoiceNo and
			// orgInvoiceDate carry originalInvoiceNo and originalDocDate; the CDNR writer puts
			// them into its note columns and invoiceNo into its invoice columns.
			flagForBrowse = " COALESCE(partyGstNumber,0) AS GSTIN,COALESCE(invoiceNo,'') AS invoiceNo ,  "
			        + " invoiceDate AS invoiceDate ,"
			        + "COALESCE(originalInvoiceNo,'') as orgInvoiceNo,  "
			        + " originalDocDate as orgInvoiceDate ,  "
			        + "'C' as docType , "
			        + "'03-Purchase Return' as resForIssuDoc,  "
			        + " COALESCE(pos,'') AS pos, COALESCE(invoiceAmount,0.00) AS invoiceValue,  "
			        + " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount , SUM(COALESCE(cessAmount,0.00)) AS cessAmount ,  "
			        + " SUM(COALESCE(igstAmount,0.00)) AS igstAmount,SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount, SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount ,  "
			        + "(CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1 ,  "
			        + "(CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE "
			        + "(case when (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  Then 'Input' "
			        + "ELSE 'Input Service' END) END ) AS eligibleITC,  "
			        + "(CASE WHEN invoiceDate < '2017-07-01' THEN  'Y' ELSE 'N' END ) AS preGST  , stateCode as stateCode , partyCode as partyCode  "
			        + ",stateDesc as stateDesc ";
			// Grouping on documentOwnCode alone gives one row per note with all its rate slabs
			// summed, while rate and the other plain columns come from one of its lines.
			groupByClause = " Group By documentOwnCode ";
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		}
		StringBuilder queryString = new StringBuilder(2000)
		        .append(" SELECT ")
		        .append(flagForBrowse)
		        .append(" FROM Gst2ReportTable  ")
		        .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		        .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		        .append(groupByClause).append(orderByClause);

		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString.toString());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("reportID", id);
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Block "15" rows with the same four shapes and negation rule as getRecordsForCdnrCSV. The
	 * default branch, used by the CDNUR CSV, has no GSTIN column and adds the constant urType
	 * 'B2C'.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForCdnurCSV(LocalDate fromDate,
	        LocalDate toDate, int flag, long id) {
		String gstFromBlockCode = "15";
		String groupByClause = "";
		String orderByClause = "";
		String flagForBrowse = "";
		if (flag == 1) {
			flagForBrowse = " (COALESCE(SUM(taxableAmount),0.00) * (-1)) AS taxableAmount , "
			        + "(COALESCE(SUM(cessAmount),0.00) * (-1)) AS cessAmount , "
			        + " (COALESCE(SUM(igstAmount),0.00) * (-1)) AS igstAmount , (COALESCE(SUM(cgstAmount),0.00) * (-1)) AS cgstAmount ,  "
			        + "(COALESCE(SUM(sgstAmount),0.00) * (-1)) AS sgstAmount ,  "
			        + "'CDNUR' AS type,'CDNUR' AS gstrType ";
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";

		} else if (flag == 3) {

			flagForBrowse = " COALESCE(hsnCode,0) AS hsnCode, COALESCE(partyGstNumber,0) AS GSTIN,  "
			        + "COALESCE(originalInvoiceNo,'') AS originalInvoiceNo,(CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE DATE_FORMAT(originalDocDate,'%d/%m/%Y') END) AS originalDocDate,  "
			        + "(CASE WHEN voucherTypeCode=23 THEN 'Karagir Jama' "
			        + "   ELSE  (CASE WHEN voucherTypeCode=2 THEN  'RD Purchase' "
			        + "   ELSE  '' END) END) AS voucherType1, documentName as voucherType,supplierName as supplierName,   COALESCE(partyGstNumber,0) "
			        + "AS noteGSTIN,   COALESCE(invoiceNo,'') AS invoiceNo ,invoiceDate AS invoiceDate ,  COALESCE(pos,'') AS pos,"
			        + "(COALESCE(invoiceAmount,0.00) * (-1)) AS invoiceValue ,  COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,"
			        + "  (SUM(COALESCE(taxableAmount,0.00)) * (-1)) AS taxableAmount,  (SUM(COALESCE(cessAmount,0.00)) * (-1)) AS cessAmount,  "
			        + "(SUM(COALESCE(igstAmount,0.00)) * (-1)) AS igstAmount,(SUM(COALESCE(cgstAmount,0.00)) * (-1)) AS cgstAmount,  "
			        + "(SUM(COALESCE(sgstAmount,0.00)) * (-1)) AS sgstAmount,  (CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1"
			        + " ,  (CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE (case when (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  Then 'Input' "
			        + "ELSE 'Input Service' END) END ) AS eligibleITC,  (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' END )"
			        + " AS preGST  , stateCode as stateCode , partyCode as partyCode  ,stateDesc as stateDesc,documentOwnCode as docOwnCode ";
			groupByClause = "  Group By documentOwnCode,hsnCode,(igstper+sgstPer+cgstPer) ";
			// The leading ",invoiceDate" is appended straight after the GROUP BY list, so flag 3
			// here also groups by invoice date and then orders by rate only.
			orderByClause = " ,invoiceDate Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";

		} else if (flag == 4) {
			flagForBrowse = " invoiceDate AS invoiceDate, "
			        + " (SUM(COALESCE(taxableAmount,0.00)) * (-1)) AS taxableAmount,  "
			        + " (SUM(COALESCE(cessAmount,0.00)) * (-1)) AS cessAmount,  "
			        + " (SUM(COALESCE(sgstAmount,0.00)) * (-1)) AS sgstAmount , "
			        + " (SUM(COALESCE(cgstAmount,0.00)) * (-1)) AS cgstAmount ,  "
			        + " (SUM(COALESCE(igstAmount,0.00)) * (-1))  AS igstAmount, "
			        + " (SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) * (-1)) AS invoiceValue , 'CDNUR' AS gstrType ";
			groupByClause = " GROUP BY invoiceDate ";
			orderByClause = " Order By invoiceDate ";
		}

		else {
			// Amounts are not negated in this branch, and the row is the whole note summed over
			// its lines, since the group is documentOwnCode only.
			flagForBrowse = " 'B2C' as urType ,COALESCE(originalInvoiceNo,'') as orgInvoiceNo,  "
			        + " originalDocDate as orgInvoiceDate , 'C' as docType , "
			        + " COALESCE(invoiceNo,'') AS invoiceNo ,invoiceDate AS invoiceDate ,'03-Purchase Return' as resForIssuDoc,  "
			        + " COALESCE(pos,'') AS pos,COALESCE(invoiceAmount,0.00) AS invoiceValue ,  "
			        + " COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate,  "
			        + " SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,  SUM(COALESCE(cessAmount,0.00)) AS cessAmount,  "
			        + " SUM(COALESCE(igstAmount,0.00)) AS igstAmount,SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount,  "
			        + " SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount,  (CASE WHEN eligibleITC = 0 THEN  'N' ELSE 'Y' END ) AS eligibleITC1 ,  "
			        + "(CASE WHEN eligibleITC = 0 THEN 'Ineligible' ELSE (case when (COALESCE(goodsOrService,1)=1 AND eligibleITC = 1)  "
			        + "Then 'Input' ELSE 'Input Service' END) END ) AS eligibleITC,  (CASE WHEN invoiceDate <'2017-07-01' THEN  'Y' ELSE 'N' "
			        + "END ) AS preGST  , stateCode as stateCode , partyCode as partyCode  ,stateDesc as stateDesc ";
			groupByClause = " Group By documentOwnCode ";
			orderByClause = " Order By (CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END )";
		}
		StringBuilder queryString = new StringBuilder(2000)
		        .append(" SELECT ")
		        .append(flagForBrowse)
		        .append(" FROM Gst2ReportTable  ")
		        .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
		        .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
		        .append(groupByClause).append(orderByClause);

		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString.toString());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("reportID", id);
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Summarises every block except 0 for the report by HSN code. Rows with voucherTypeCode 3 or
	 * block 14 or 15 are negated before summing, so taxable 1200.00 in block 12 and 500.00 in
	 * block 14 give 700.00. Flag 1 gives one grand-total row; any other flag gives one row per
	 * state and HSN code.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForHSNCSV(LocalDate fromDate,
	        LocalDate toDate, int flag, long id) {
		String groupByClause = "";
		String flagForBrowse = "";

		if (flag == 1) {
			flagForBrowse = " SUM(CASE WHEN (a.voucherTypeCode=3  OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 ) "
			        + "THEN (COALESCE(a.taxableAmount,0.00) * (-1))   "
			        + "ELSE COALESCE(a.taxableAmount,0.00)  "
			        + "END) AS taxableAmount,  "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   "
			        + "OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.igstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.igstAmount,0.00)  "
			        + "END) AS igstAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   "
			        + "OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.cgstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.cgstAmount,0.00)  "
			        + "END) AS cgstAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3  OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.sgstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.sgstAmount,0.00)  "
			        + "END) AS sgstAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.cessAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.cessAmount,0.00)  "
			        + "END) AS cessAmount ,'HSN Summary' As type,'HSN' as gstrType ";
			groupByClause = "";
		} else {

			// uqcdescription is 'Goods' when the joined goodsOrService is 1 or no tax type
			// matches, since the join is LEFT, and 'Services' otherwise. A uqccode of a single
			// space is written as 'GMS-GRAMS', and quantities are summed without a sign change.
			flagForBrowse = " COALESCE(a.hsnCode,0) AS hsnCode,  (CASE WHEN COALESCE(b.goodsOrService,1) = 1 THEN  'Goods' ELSE 'Services' END) AS uqcdescription ,  "
			        + "(CASE WHEN COALESCE(a.uqccode,'') = ' ' THEN  'GMS-GRAMS' ELSE a.uqccode END) As uqccode "
			        + ",COALESCE(SUM(a.uqcqty),0) AS uqcqty , "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.invoiceAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.invoiceAmount,0.00)  "
			        + "END) AS invoiceValue,"
			        + "SUM(CASE WHEN (a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 ) "
			        + "THEN (COALESCE(a.taxableAmount,0.00) * (-1))   "
			        + "ELSE COALESCE(a.taxableAmount,0.00)  "
			        + "END) AS taxableAmount,  "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   "
			        + "OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.igstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.igstAmount,0.00)  "
			        + "END) AS igstAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   "
			        + "OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.cgstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.cgstAmount,0.00)  "
			        + "END) AS cgstAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.sgstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.sgstAmount,0.00)  "
			        + "END) AS sgstAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3  OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.cessAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.cessAmount,0.00)  "
			        + "END) AS cessAmount,'HSN' AS gstrType ";
			// Grouping by stateCode as well means one HSN code appears once per state; the HSN CSV
			// does not write the state, so a code can occur on several lines.
			groupByClause = " Group by stateCode,a.hsnCode ";
		}

		// The LEFT JOIN matches the tax type on master code, company and tenant and keeps lines
		// without one. There is no ORDER BY, so row order is whatever the database returns.
		StringBuilder queryString = new StringBuilder(1800)
		        .append(" SELECT  ")
		        .append(flagForBrowse)
		        .append(" FROM Gst2ReportTable a  ")
		        .append(" LEFT JOIN IndirectTaxType b  ")
		        .append(" ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode  ")
		        .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0 AND reportID=:reportID   ")
		        .append(" AND a.invoiceDate BETWEEN :fromDate AND :toDate ")
		        .append(groupByClause);

		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("reportID", id);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Drill-down by HSN code. Flag 1 gives one row per invoice date of the given code, flag 3
	 * lists every line of all codes ordered by HSN then date, and any other flag lists the lines
	 * of the given code unsorted. Signs follow the rule of getRecordsForHSNCSV.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForHSNDetail(LocalDate fromDate,
	        LocalDate toDate, int flag, int hsnCode, long id) {
		String groupByClause = "";
		String flagForBrowse = "";
		String cdnrBlockCode = "14,15";
		// Kept as a separate clause so that flag 3 can drop both the condition and, further down,
		// the binding of :hsnCode.
		String hsnClause = " AND a.hsnCode=:hsnCode ";
		String orderByClause = "";

		if (flag == 3) {
			hsnClause = "";
			orderByClause = "ORDER BY a.hsnCode, a.invoiceDate";
		}

		if (flag == 1) {

			// Both arms of the uqcqty CASE return the same value, so quantities add up unsigned.
			// pos, hsnCode and docOwnCode come from one line of each date.
			flagForBrowse = "  a.invoiceDate AS invoiceDate,  SUM(CASE WHEN a.voucherTypeCode=3   "
			        + "OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.invoiceAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.invoiceAmount,0.00)  "
			        + "END) AS invoiceValue,"
			        + " SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.taxableAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.taxableAmount,0.00)  "
			        + "END) AS taxableAmount, "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.igstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.igstAmount,0.00)  "
			        + "END) AS igstAmount,  "
			        + "SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.cgstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.cgstAmount,0.00)  "
			        + "END) AS cgstAmount,  "
			        + "SUM(CASE WHEN a.voucherTypeCode=3  OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.sgstAmount,0.00) * (-1))  "
			        + "ELSE COALESCE(a.sgstAmount,0.00)  "
			        + "END) AS sgstAmount,  "
			        + "SUM(CASE WHEN a.voucherTypeCode=3  OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.cessAmount,0.00) * (-1))   "
			        + "ELSE COALESCE(a.cessAmount,0.00)  "
			        + "END) AS cessAmount, "
			        + " SUM(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.uqcqty,0.00))   "
			        + "ELSE COALESCE(a.uqcqty,0.00)  "
			        + "END) AS uqcqty,  "
			        + "COALESCE(a.pos,0) AS pos,COALESCE(a.hsnCode,0) AS hsnCode,a.documentOwnCode AS docOwnCode ,'HSN' AS gstrType ";
			// Dates with no lines for the code produce no row.
			groupByClause = " Group By a.invoiceDate ";

		} else {
			// One row per stored line with no grouping; each amount takes the sign rule on its
			// own, and rate is igstper when positive, else sgstPer+cgstPer.
			flagForBrowse = "a.invoiceNo AS invoiceNo, a.invoiceDate AS invoiceDate, "
			        + "COALESCE(a.originalInvoiceNo,'') AS originalInvoiceNo,(CASE WHEN a.originalDocDate='1900-01-01' THEN '' ELSE a.originalDocDate END) AS originalDocDate,  "
			        + " (CASE WHEN a.voucherTypeCode=23 THEN 'Karagir Jama' "
			        + "   ELSE  (CASE WHEN a.voucherTypeCode=2 THEN  'RD Purchase' "
			        + "   ELSE  '' END) END) AS voucherType1, a.documentName as voucherType,a.supplierName as supplierName,  "
			        + "(CASE WHEN a.igstper >0 THEN  a.igstper ELSE (a.sgstPer+a.cgstPer) END ) AS rate,(CASE WHEN COALESCE(b.goodsOrService,1) = 1 THEN  'Goods' ELSE 'Services' END) AS uqcdescription , "
			        + "(CASE WHEN COALESCE(a.uqccode,'') = ' ' THEN  'GMS-GRAMS' ELSE a.uqccode END) AS uqccode "
			        + ",COALESCE((a.uqcqty),0) AS uqcqty , "

			        + " (CASE WHEN a.voucherTypeCode=3    OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.invoiceAmount,0.00) * (-1)) "
			        + "ELSE COALESCE(a.invoiceAmount,0.00)  "
			        + "END) AS invoiceValue, "
			        + "(CASE WHEN a.voucherTypeCode=3    OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.taxableAmount,0.00) * (-1)) "
			        + "ELSE COALESCE(a.taxableAmount,0.00)  "
			        + "END) AS taxableAmount,"
			        + "(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.igstAmount,0.00) * (-1)) "
			        + "ELSE COALESCE(a.igstAmount,0.00)  "
			        + "END) AS igstAmount, "

			        + " (CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.cgstAmount,0.00) * (-1)) ELSE COALESCE(a.cgstAmount,0.00)  "
			        + "END) AS cgstAmount, "
			        + " (CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15  "
			        + "THEN (COALESCE(a.sgstAmount,0.00) * (-1)) ELSE COALESCE(a.sgstAmount,0.00)  "
			        + "END) AS sgstAmount, "
			        + "(CASE WHEN a.voucherTypeCode=3   OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
			        + "THEN (COALESCE(a.cessAmount,0.00) * (-1)) "
			        + " ELSE COALESCE(a.cessAmount,0.00)  "
			        + "END) AS cessAmount, COALESCE(a.pos,0) AS pos,COALESCE(a.hsnCode,0) AS hsnCode,a.documentOwnCode AS docOwnCode ";

		}

		StringBuilder queryString = new StringBuilder(2400)
		        .append(" SELECT ")
		        .append(flagForBrowse)
		        .append(" FROM Gst2ReportTable a  ")
		        .append(" LEFT JOIN IndirectTaxType b  ")
		        .append(" ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode  ")
		        .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0  ")
		        .append(hsnClause)
		        .append(" AND reportID=:reportID  AND a.invoiceDate BETWEEN :fromDate AND :toDate ")
		        .append(groupByClause).append(orderByClause);

		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// The :hsnCode parameter exists only when hsnClause is kept, and Hibernate rejects binding
		// a name the query does not contain, so the binding follows the same flag test.
		if (flag != 3)
			hqlQuery.setParameter("hsnCode", hsnCode);
		hqlQuery.setParameter("reportID", id);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Counts document numbers per state, voucher type, series and reverse-charge flag for the
	 * report. Rows are selected by company, tenant and reportID only, so the period comes through
	 * the report id rather than fromDate and toDate. natureDoc is chosen by reverseCharge, and
	 * ordering by reverseCharge puts the reverseCharge 0 groups first.
	 */
	@Override
	public List<Map<String, Object>> getRecordsForDOCCSV(LocalDate fromDate,
	        LocalDate toDate, long id) {
		// cancelled is the span of numbers minus the distinct numbers used: docNo 101 to 110 with
		// 8 distinct values gives (110-101+1)-8 = 2. srNoFrom and srNoTo join the series, a hyphen
		// and the lowest or highest number, so series A with 101 gives A-101. The arithmetic
		// relies on docNo being numeric.
		String queryString = " SELECT (CASE WHEN reverseCharge = 0 THEN  'Invoice for Outward supply' ELSE 'Invoice for Inward supply' END)  AS natureDoc,  "
		        + " CONCAT(series ,'-',MIN(docNo)) AS srNoFrom , "
		        + " CONCAT(series ,'-',MAX(docNo))  AS srNoTo  "
		        + " ,COUNT(DISTINCT docNo ) AS totalNo , ((((MAX(docNo)) - (MIN(docNo))) + 1 ) - COUNT(DISTINCT docNo )) AS cancelled "
		        + " FROM Gst2ReportTable  WHERE compCode =:compCode AND tenantCode =:tenantCode AND reportID=:reportID  GROUP BY stateCode ,voucherTypeCode,series,reverseCharge "
		        + "  ORDER BY reverseCharge,voucherTypeCode,series ";

		Query hqlQuery = this.accountingDataRepository
		        .createQuery(queryString);
		hqlQuery.setParameter("tenantCode", this.accountingDataRepository
		        .getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.accountingDataRepository
		        .getTenantIdentity().getCompCode());
		hqlQuery.setParameter("reportID", id);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();

		return result;
	}

	/**
	 * Writes an 18-column B2B file with one record per document and rate and returns a File for
	 * its path. Every record array must stay the same length as the header. Exceptions inside the
	 * try, such as a missing key or a wrong cast, are rethrown as AcmeException carrying only
	 * e.toString().
	 */
	@Override
	public File ReadAndWriteB2BCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, String name, long id) throws IOException,
	        ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-B2B";
		// tempFilePath runs before the try, so a name that escapes /tmp surfaces as IOException
		// rather than AcmeException.
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			// EXCEL format with a plain newline in place of its default CRLF record separator.
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			List<String> listOfColumn = Arrays.asList("GSTIN of Supplier",
			        "Invoice Number", "Invoice date", "Invoice Value",
			        "Place Of Supply", "Reverse Charge", "Invoice Type", "Rate",
			        "Taxable Value", "Integrated Tax Paid",
			        "Central Tax Paid", "State/UT Tax Paid", "Cess Paid",
			        "Eligibility For ITC", "Availed ITC Integrated Tax",
			        "Availed ITC Central Tax", "Availed ITC State/UT Tax",
			        "Availed ITC Cess");
			csvFilePrinter.printRecord(listOfColumn);
			// Flag 2 falls into the else branch of getRecordsForB2BCSV. That branch returns one
			// row per documentOwnCode and rate with the per-row columns this loop reads.
			List<Map<String, Object>> resultSet = this.getRecordsForB2BCSV(
			        fromDate, toDate, 2, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			String tempList[] = new String[18];
			String eComGSTIN = "";
			String amt = "0.00";
			// An empty result leaves a file holding only the header line.
			if (!resultSet.isEmpty()) {
				for (Map<String, Object> newmap : resultSet) {
					// A fresh array per row matters: resultFinal keeps references, so reusing one
					// array would make every record repeat the last row.
					tempList = new String[18];
					String strdate = "";
					if (newmap.get("invoiceDate").toString() != null) {
						// The value must be a LocalDate; it is formatted with f and lowercased
						// into column 2.
						LocalDate s = (LocalDate) newmap.get("invoiceDate");

						if (s != null && s.toString().trim().length() != 0)
							strdate = s.format(f);

					}

					// The part of pos before the first hyphen decides the padding: "7-Name" splits
					// to "7", which is not two characters, so the column gets "07-Name", while
					// "27-Name" is kept as it is.
					String[] parts = newmap.get("pos").toString().split("-");

					tempList[0] = newmap.get("GSTIN").toString();
					tempList[1] = newmap.get("invoiceNo").toString();
					tempList[2] = strdate.toLowerCase();
					tempList[3] = newmap.get("invoiceValue").toString();
					// state codes of place of supply are written with two digits
					if (parts[0].toString().length() == 2) {
						tempList[4] = newmap.get("pos").toString();
					} else {
						tempList[4] = "0" + newmap.get("pos").toString();
					}
					tempList[5] = newmap.get("reverseCharge").toString();
					tempList[6] = newmap.get("invoiceType").toString();
					tempList[7] = newmap.get("rate").toString();
					tempList[8] = newmap.get("taxableAmount").toString();
					tempList[9] = newmap.get("igstAmount").toString();
					tempList[10] = newmap.get("cgstAmount").toString();
					tempList[11] = newmap.get("sgstAmount").toString();
					tempList[12] = newmap.get("cessAmount").toString();
					tempList[13] = newmap.get("eligibleITC").toString();
					// The availed ITC columns copy the four tax amounts when eligibleITC1 is Y and
					// get 0.00 otherwise, so igstAmount 18.00 gives 18.00 in column 14 with Y and
					// 0.00 with N.
					if ((newmap.get("eligibleITC1").toString())
					        .equalsIgnoreCase("Y")) {
						tempList[14] = newmap.get("igstAmount").toString();
						tempList[15] = newmap.get("cgstAmount").toString();
						tempList[16] = newmap.get("sgstAmount").toString();
						tempList[17] = newmap.get("cessAmount").toString();
					} else {
						tempList[14] = amt;
						tempList[15] = amt;
						tempList[16] = amt;
						tempList[17] = amt;
					}
					resultFinal.add(tempList);
				}
				// printRecords writes each String[] as one CSV line in the query's order.
				csvFilePrinter.printRecords(resultFinal);
			}
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			// Closing the printer also closes the FileWriter it wraps and flushes buffered output,
			// so the file is complete before it is returned.
			csvFilePrinter.close();
		}
		// ReadAndWriteCSV uses only the name of this File, not the object itself.
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Same pattern as the B2B writer for block "13" with 17 columns; the first column gets the
	 * supplier name through the GSTIN alias, and Supply Type gets stateDesc.
	 */
	@Override
	public File ReadAndWriteB2CCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, String name, long id) throws IOException,
	        ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-B2CS";
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			List<String> listOfColumn = Arrays.asList("Supplier Name",
			        "Invoice Number", "Invoice date", "Invoice Value",
			        "Place Of Supply", "Supply Type", "Rate", "Taxable Value",
			        "Integrated Tax Paid", "Central Tax Paid",
			        "State/UT Tax Paid", "Cess Paid", "Eligibility For ITC",
			        "Availed ITC Integrated Tax", "Availed ITC Central Tax",
			        "Availed ITC State/UT Tax", "Availed ITC Cess");
			csvFilePrinter.printRecord(listOfColumn);
			List<Map<String, Object>> resultSet = this.getRecordsForB2CCSV(
			        fromDate, toDate, 2, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			String tempList[] = new String[18];
			String eComGSTIN = "";
			String amt = "0.00";
			if (!resultSet.isEmpty()) {
				for (Map<String, Object> newmap : resultSet) {
					// Seventeen entries to match the header; the larger array created before the
					// loop is replaced on the first row.
					tempList = new String[17];
					String strdate = "";
					int stateCode = 0;
					int partyCode = 0;
					// Both casts unbox, so a null or non-Integer stateCode or partyCode stops the
					// file with AcmeException.
					stateCode = (Integer) newmap.get("stateCode");
					partyCode = (Integer) newmap.get("partyCode");
					if (newmap.get("invoiceDate").toString() != null) {
						LocalDate s = (LocalDate) newmap.get("invoiceDate");
						if (s != null && s.toString().trim().length() != 0)
							strdate = s.format(f);
					}
					String[] parts = newmap.get("pos").toString().split("-");

					tempList[0] = newmap.get("GSTIN").toString();

					tempList[1] = newmap.get("invoiceNo").toString();
					tempList[2] = strdate.toLowerCase();
					tempList[3] = newmap.get("invoiceValue").toString();
					if (parts[0].toString().length() == 2) {
						tempList[4] = newmap.get("pos").toString();
					} else {
						tempList[4] = "0" + newmap.get("pos").toString();
					}
					tempList[5] = newmap.get("stateDesc").toString();
					tempList[6] = newmap.get("rate").toString();
					tempList[7] = newmap.get("taxableAmount").toString();
					tempList[8] = newmap.get("igstAmount").toString();
					tempList[9] = newmap.get("cgstAmount").toString();
					tempList[10] = newmap.get("sgstAmount").toString();
					tempList[11] = newmap.get("cessAmount").toString();
					tempList[12] = newmap.get("eligibleITC").toString();
					if ((newmap.get("eligibleITC1").toString())
					        .equalsIgnoreCase("Y")) {
						tempList[13] = newmap.get("igstAmount").toString();
						tempList[14] = newmap.get("cgstAmount").toString();
						tempList[15] = newmap.get("sgstAmount").toString();
						tempList[16] = newmap.get("cessAmount").toString();
					} else {
						tempList[13] = amt;
						tempList[14] = amt;
						tempList[15] = amt;
						tempList[16] = amt;
					}
					resultFinal.add(tempList);
				}
				csvFilePrinter.printRecords(resultFinal);
			}
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			csvFilePrinter.close();
		}
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Writes the 21-column CDNR file from the default branch of getRecordsForCdnrCSV, so amounts
	 * keep their stored sign. The note columns take orgInvoiceNo and orgInvoiceDate, and the
	 * invoice columns take invoiceNo and invoiceDate.
	 */
	@Override
	public File ReadAndWriteCdnrCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, String name, long id) throws IOException,
	        ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-CDNR";
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			String amt = "0.00";
			List<String> listOfColumn = Arrays.asList("GSTIN of Supplier",
			        "Note/Refund Voucher Number", "Note/Refund Voucher date",
			        "Invoice/Advance Payment Voucher Number",
			        "Invoice/Advance Payment Voucher date", "Pre GST",
			        "Document Type", "Reason For Issuing document",
			        "Supply Type", "Note/Refund Voucher Value", "Rate",
			        "Taxable Value", "Integrated Tax Paid",
			        "Central Tax Paid", "State/UT Tax Paid", "Cess Paid",
			        "Eligibility For ITC", "Availed ITC Integrated Tax",
			        "Availed ITC Central Tax", "Availed ITC State/UT Tax",
			        "Availed ITC Cess");
			csvFilePrinter.printRecord(listOfColumn);
			List<Map<String, Object>> resultSet = this.getRecordsForCdnrCSV(
			        fromDate, toDate, 2, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			if (!resultSet.isEmpty()) {
				String tempList[] = new String[21];
				for (Map<String, Object> newmap : resultSet) {
					tempList = new String[21];
					String strdate = "";
					String strdateorg = "";
					int stateCode = 0;
					int partyCode = 0;
					stateCode = (Integer) newmap.get("stateCode");
					partyCode = (Integer) newmap.get("partyCode");
					// The cast requires igstAmount to be a BigDecimal; any other type fails the
					// whole file.
					BigDecimal igstAmt = (BigDecimal) newmap.get("igstAmount");
					if (newmap.get("invoiceDate").toString() != null) {
						LocalDate s = (LocalDate) newmap.get("invoiceDate");
						if (s != null && s.toString().trim().length() != 0)
							strdate = s.format(f);
					}

					if (newmap.get("orgInvoiceDate").toString() != null) {
						// orgInvoiceDate is formatted like invoiceDate and must likewise come back
						// as a LocalDate.
						LocalDate s1 = (LocalDate) newmap.get("orgInvoiceDate");
						if (s1 != null && s1.toString().trim().length() != 0)
							strdateorg = s1.format(f);
					}

					tempList[0] = newmap.get("GSTIN").toString();
					tempList[1] = newmap.get("orgInvoiceNo").toString();
					tempList[2] = strdateorg.toLowerCase();
					tempList[3] = newmap.get("invoiceNo").toString();
					tempList[4] = strdate.toLowerCase();
					tempList[5] = newmap.get("preGST").toString();
					tempList[6] = newmap.get("docType").toString();
					tempList[7] = newmap.get("resForIssuDoc").toString();
					tempList[8] = newmap.get("stateDesc").toString();
					tempList[9] = newmap.get("invoiceValue").toString();
					tempList[10] = newmap.get("rate").toString();
					tempList[11] = newmap.get("taxableAmount").toString();
					tempList[12] = newmap.get("igstAmount").toString();
					tempList[13] = newmap.get("cgstAmount").toString();
					tempList[14] = newmap.get("sgstAmount").toString();
					tempList[15] = newmap.get("cessAmount").toString();
					tempList[16] = newmap.get("eligibleITC").toString();
					if ((newmap.get("eligibleITC1").toString())
					        .equalsIgnoreCase("Y")) {
						tempList[17] = newmap.get("igstAmount").toString();
						tempList[18] = newmap.get("cgstAmount").toString();
						tempList[19] = newmap.get("sgstAmount").toString();
						tempList[20] = newmap.get("cessAmount").toString();
					} else {
						tempList[17] = amt;
						tempList[18] = amt;
						tempList[19] = amt;
						tempList[20] = amt;
					}
					resultFinal.add(tempList);
				}
				csvFilePrinter.printRecords(resultFinal);
			}
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			csvFilePrinter.close();
		}
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Writes the 20-column CDNUR file. Its order differs from the CDNR file: column 0 holds
	 * invoiceNo with invoiceDate, columns 2 and 3 hold orgInvoiceNo and orgInvoiceDate, and there
	 * is no supplier GSTIN column.
	 */
	@Override
	public File ReadAndWriteCdnurCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, String name, long id) throws IOException,
	        ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-CDNUR";
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			List<String> listOfColumn = Arrays.asList(
			        "Note/Voucher Number",
			        "Note/Voucher date",
			        "Invoice/Advance Payment Voucher number",
			        "Invoice/Advance Payment Voucher date",
			        "Pre GST",
			        "Document Type",
			        "Reason For Issuing document",
			        "Supply Type",
			        "Note/Voucher Value",
			        "Rate",
			        "Taxable Value",
			        "Integrated Tax Paid",
			        "Central Tax Paid",
			        "State/UT Tax Paid",
			        "Cess Paid",
			        "Eligibility For ITC",
			        "Availed ITC Integrated Tax",
			        "Availed ITC Central Tax",
			        "Availed ITC State/UT Tax",
			        "Availed ITC Cess");
			String amt = "0.00";
			csvFilePrinter.printRecord(listOfColumn);
			List<Map<String, Object>> resultSet = this.getRecordsForCdnurCSV(
			        fromDate, toDate, 2, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			if (!resultSet.isEmpty()) {
				String tempList[] = new String[13];
				for (Map<String, Object> newmap : resultSet) {
					// Twenty entries to match the header; the 13-entry array made before the loop
					// is replaced on the first row.
					tempList = new String[20];
					String strdate = "";
					String strdateorg = "";
					int stateCode = 0;
					int partyCode = 0;
					stateCode = (Integer) newmap.get("stateCode");
					partyCode = (Integer) newmap.get("partyCode");
					if (newmap.get("invoiceDate").toString() != null) {
						LocalDate s = (LocalDate) newmap.get("invoiceDate");
						if (s != null && s.toString().trim().length() != 0)
							strdate = s.format(f);
					}

					if (newmap.get("orgInvoiceDate").toString() != null) {
						LocalDate s1 = (LocalDate) newmap.get("orgInvoiceDate");
						if (s1 != null && s1.toString().trim().length() != 0)
							strdateorg = s1.format(f);
					}

					newmap.get("pos").toString().split("-");
					tempList[0] = newmap.get("invoiceNo").toString();
					tempList[1] = strdate.toLowerCase();
					tempList[2] = newmap.get("orgInvoiceNo").toString();
					tempList[3] = strdateorg.toLowerCase();
					tempList[4] = newmap.get("preGST").toString();
					tempList[5] = newmap.get("docType").toString();
					tempList[6] = newmap.get("resForIssuDoc").toString();
					tempList[7] = newmap.get("stateDesc").toString();
					tempList[8] = newmap.get("invoiceValue").toString();
					tempList[9] = newmap.get("rate").toString();
					tempList[10] = newmap.get("taxableAmount").toString();
					tempList[11] = newmap.get("igstAmount").toString();
					tempList[12] = newmap.get("cgstAmount").toString();
					tempList[13] = newmap.get("sgstAmount").toString();
					tempList[14] = newmap.get("cessAmount").toString();
					tempList[15] = newmap.get("eligibleITC").toString();
					if ((newmap.get("eligibleITC1").toString())
					        .equalsIgnoreCase("Y")) {
						tempList[16] = newmap.get("igstAmount").toString();
						tempList[17] = newmap.get("cgstAmount").toString();
						tempList[18] = newmap.get("sgstAmount").toString();
						tempList[19] = newmap.get("cessAmount").toString();
					} else {
						tempList[16] = amt;
						tempList[17] = amt;
						tempList[18] = amt;
						tempList[19] = amt;
					}
					resultFinal.add(tempList);
				}
				csvFilePrinter.printRecords(resultFinal);
			}
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			csvFilePrinter.close();
		}
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Writes one line per state and HSN code from getRecordsForHSNCSV with flag 2, so amounts
	 * carry that query's sign rule and the state itself is not written.
	 */
	@Override
	public File ReadAndWriteHSNCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, String name, long id) throws IOException,
	        ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-HSN";
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			List<String> listOfColumn = Arrays.asList("HSN", "Description",
			        "UQC", "Total Quantity", "Total Value", "Taxable Value",
			        "Integrated Tax Amount", "Central Tax Amount",
			        "State/UT Tax Amount", "Cess Amount");
			csvFilePrinter.printRecord(listOfColumn);
			List<Map<String, Object>> resultSet = this.getRecordsForHSNCSV(
			        fromDate, toDate, 2, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			if (!resultSet.isEmpty()) {
				String tempList[] = new String[10];
				for (Map<String, Object> newmap : resultSet) {
					tempList = new String[10];
					// Column order follows the header: HSN, description, unit code, quantity, then
					// the five signed amounts.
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
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			csvFilePrinter.close();
		}
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Writes the five-column document summary from getRecordsForDOCCSV; ReadAndWriteCSV's six
	 * files do not include it, so it is produced only by a direct call.
	 */
	@Override
	public File ReadAndWriteDOCCSV(LocalDate fromDate, LocalDate toDate,
			String gstin, String name, long id) throws IOException, ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-DOCS";
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			List<String> listOfColumn = Arrays.asList("Nature  of Document",
			        "Sr. No. From", "Sr. No. To", "Total Number", "Cancelled");
			csvFilePrinter.printRecord(listOfColumn);
			List<Map<String, Object>> resultSet = this.getRecordsForDOCCSV(
			        fromDate, toDate, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			if (!resultSet.isEmpty()) {
				String tempList[] = new String[5];
				for (Map<String, Object> newmap : resultSet) {
					tempList = new String[5];
					// Values are written as returned; the counts are numbers converted with
					// toString.
					tempList[0] = newmap.get("natureDoc").toString();
					tempList[1] = newmap.get("srNoFrom").toString();
					tempList[2] = newmap.get("srNoTo").toString();
					tempList[3] = newmap.get("totalNo").toString();
					tempList[4] = newmap.get("cancelled").toString();
					resultFinal.add(tempList);
				}
				csvFilePrinter.printRecords(resultFinal);
			}
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			csvFilePrinter.close();
		}
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Packs the named /tmp files into /tmp/<gstin>.zip and returns its path, or prints the
	 * exception and returns null when any I/O step fails. Each source file is deleted right after
	 * it is copied, so a name that cannot be opened ends the loop with the earlier files already
	 * gone.
	 */
	@Override
	public String generateZipFile(String[] sourceFiles, String gstin) {
		try {

			StringBuilder strOutputZipFile = new StringBuilder("");

			// tempFilePath throws for a GSTIN that would lead outside /tmp, which lands in the
			// catch below and yields null.
			String path = tempFilePath(gstin + ".zip");
			File f = new File(path);

			ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(f));

			String zipFile = f.toString();

			// One 1024-byte copy buffer is reused for every entry.
			byte[] buffer = new byte[1024];

			// create object of FileOutputStream
			FileOutputStream fout = new FileOutputStream(zipFile);

			// create object of ZipOutputStream from FileOutputStream
			zout = new ZipOutputStream(fout);

			for (int i = 0; i < sourceFiles.length; i++) {

				// Each name is resolved under /tmp again, matching where the writers created it.
				String sourcePath = tempFilePath(sourceFiles[i]);

				// create object of FileInputStream for source file
				FileInputStream fin = new FileInputStream(sourcePath);

				File newfile = new File(sourcePath);
				/*
				 * To begin writing ZipEntry in the zip file, use
				 *
				 * void putNextEntry(ZipEntry entry) method of
				 * ZipOutputStream class.
				 *
				 * This method begins writing a new Zip entry to the zip file
				 * and positions the stream to the start of the entry data.
				 */
				zout.putNextEntry(new ZipEntry(sourceFiles[i]));

				/*
				 * After creating entry in the zip file, actually write the file.
				 */
				int length;

				// read returns -1 at end of file, ending the loop; each chunk is written with its
				// actual length, so a short last read adds no stray bytes.
				while ((length = fin.read(buffer)) > 0) {
					zout.write(buffer, 0, length);
				}

				/*
				 * After writing the file to ZipOutputStream, use
				 *
				 * void closeEntry() method of ZipOutputStream class to close
				 * the current entry and position the stream to write the next
				 * entry.
				 */

				zout.closeEntry();

				// close the InputStream
				fin.close();
				// Removes the CSV once its bytes are in the zip; a failed delete only returns
				// false and the loop goes on.
				newfile.delete();
			}

			// close the ZipOutputStream
			zout.close();

			// Path string of the zip, e.g. /tmp/<gstin>.zip.
			return zipFile;
		} catch (IOException ioe) {
			System.out.println("IOException :" + ioe);
			return null;
		}
	}

	/**
	 * Maps a file name to a path inside /tmp and refuses any name that would land outside it.
	 * normalize removes . and .. first, so a.csv becomes /tmp/a.csv, while ../x.csv becomes /x.csv
	 * and fails startsWith. "." becomes /tmp itself, which the equals check refuses. startsWith
	 * compares whole path elements, so /tmpdata does not count as inside /tmp, and a name such as
	 * s/a.csv is accepted only if that directory exists when written.
	 */
	private static String tempFilePath(String fileName) throws IOException {
		Path base = Paths.get("/tmp");
		Path target = base.resolve(fileName).normalize();
		if (!target.startsWith(base) || target.equals(base)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target.toString();
	}

	/**
	 * Block "16" rows. Flag 1 gives one row of summed amounts; any other flag gives one row per
	 * stateDesc, where desc is stateDesc followed by " supplies", nilrated is the summed taxable
	 * amount, and compTaxAmt, exempted and nonGST are always 0.
	 */
	@Override
    public List<Map<String, Object>> getRecordsForNilRatedCSV(LocalDate fromDate,
            LocalDate toDate, int flag, long id) {
			String gstFromBlockCode = "16";
			String flagForBrowse = "";
			String groupByClause = "";
			if (flag == 1) {

				flagForBrowse = " COALESCE(SUM(taxableAmount),0.00) AS taxableAmount ,  COALESCE(SUM(cessAmount),0.00 ) AS cessAmount ,  COALESCE(SUM(sgstAmount),0.00)  AS sgstAmount , "
					+ "COALESCE(SUM(igstAmount),0.00 ) AS igstAmount ,  COALESCE(SUM(cgstAmount),0.00)  AS cgstAmount , 'Nil Rated' AS type, 'NR' AS gstrType ";
				groupByClause = "";
			} else {
				// CONCAT returns null when stateDesc is null, so desc can be null while the
				// separate stateDesc column shows an empty string.
				flagForBrowse = " CONCAT(stateDesc,' ','supplies')  AS desc,0 as compTaxAmt,  COALESCE(SUM(taxableAmount),0.00 ) as nilrated , 0 as exempted , 0 as nonGST  ,"
					+ "COALESCE(stateDesc,'') as stateDesc,'NR' AS gstrType ";
				groupByClause = " Group By stateDesc ";
			}
			StringBuilder queryString = new StringBuilder(700)
			        .append(" SELECT ")
			        .append(flagForBrowse)
			        .append(" FROM Gst2ReportTable  ")
			        .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
			        .append(" AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
			        .append(groupByClause);

			Query hqlQuery = this.accountingDataRepository
			        .createQuery(queryString.toString());
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
			hqlQuery.setParameter("tenantCode", this.accountingDataRepository
			        .getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", this.accountingDataRepository
			        .getTenantIdentity().getCompCode());
			hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
			hqlQuery.setParameter("reportID", id);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			List<Map<String, Object>> result = hqlQuery.list();
			return result;
	}

	/**
	 * Drill-down for block "16". Flag 1 gives daily totals for states matching stateDesc, flag 3
	 * lists every line of the period for all states ordered by date, and any other flag lists the
	 * matching lines ordered by date. stateDesc is compared with LIKE, so a caller's % or _ act as
	 * wildcards.
	 */
	@Override
    public List<Map<String, Object>> getRecordsForNilRatedDetails(
            LocalDate fromDate, LocalDate toDate, String stateDesc, int flag, long id) {
			String gstFromBlockCode = "16";
			String flagForBrowse = "";
			String groupByClause = "";
			String orderByClause = "";
			// Dropped for flag 3 so that all states are listed; the :stateDesc binding below is
			// skipped under the same test, since Hibernate refuses a parameter the query does not
			// contain.
			String stateClause = " AND stateDesc LIKE :stateDesc ";
			if (flag == 3)
				stateClause = "";

			if (flag == 1) {
				// invoiceValue is the sum of all five amounts per date. stateDesc comes from one
				// line of each date, so with a wildcard match the lines of several states share
				// one date row.
				flagForBrowse = " invoiceDate AS invoiceDate, SUM(COALESCE(taxableAmount,0.00)) AS taxableAmount,  SUM(COALESCE(cessAmount,0.00)) AS cessAmount,  SUM(COALESCE(sgstAmount,0.00)) AS sgstAmount ,  SUM(COALESCE(cgstAmount,0.00)) AS cgstAmount ,  SUM(COALESCE(igstAmount,0.00))  AS igstAmount,  SUM(taxableAmount+cessAmount+sgstAmount+cgstAmount+igstAmount) AS invoiceValue,'NR' AS gstrType,COALESCE(stateDesc,'') as stateDesc ";
				groupByClause = " GROUP BY invoiceDate ";
			} else {
				// No grouping here: one row per stored line, with invoiceValue from invoiceAmount
				// and the fixed-date originalDocDate shown as an empty string.
				flagForBrowse = " COALESCE(partyGstNumber,'') AS GSTIN,COALESCE(invoiceNo,'') AS invoiceNo,  COALESCE(originalInvoiceNo,'') AS originalInvoiceNo,(CASE WHEN originalDocDate='1900-01-01' THEN '' ELSE originalDocDate END) AS originalDocDate "
					+ " ,COALESCE(documentName,'')  as voucherType,supplierName as supplierName "
					+ ",   COALESCE(invoiceDate,'') AS invoiceDate,  "
					+ "COALESCE(invoiceAmount,0.00) AS invoiceValue, COALESCE(taxableAmount,0.00) AS taxableAmount,COALESCE(pos,'') AS pos "
					+ " , COALESCE(gstType,'') AS gstType,documentOwnCode AS docOwnCode ";
					orderByClause = " ORDER BY invoiceDate ";
			}
			StringBuilder queryString = new StringBuilder(900)
			        .append(" SELECT ").append(flagForBrowse)
			        .append(" FROM Gst2ReportTable  ")
			        .append(" WHERE gstFormBlockCode =:gstFromBlockCode AND compCode =:compCode AND tenantCode =:tenantCode  ")
			        .append(" AND invoiceDate BETWEEN :fromDate AND :toDate  AND reportID=:reportID  ")
			        .append(stateClause).append(groupByClause)
			        .append(orderByClause);

			Query hqlQuery = this.accountingDataRepository
			        .createQuery(queryString.toString());
			hqlQuery.setParameter("tenantCode", this.accountingDataRepository
			        .getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", this.accountingDataRepository
			        .getTenantIdentity().getCompCode());
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
			hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
			if (flag != 3)
				hqlQuery.setParameter("stateDesc", stateDesc);
			hqlQuery.setParameter("reportID", id);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			List<Map<String, Object>> result = hqlQuery.list();
			return result;
	}

	/**
	 * Writes one line per state from the default branch of getRecordsForNilRatedCSV, printing the
	 * constant zero columns as the query returns them.
	 */
	@Override
	public File ReadAndWriteNilRatedCSV(LocalDate fromDate, LocalDate toDate,
	        String gstin, String name, long id) throws IOException,
	        ParseException {
		FileWriter fileWriter = null;
		CSVPrinter csvFilePrinter = null;
		String fileName = gstin + "-" + name + "-Inward-Nil-Rated";
		String tempCreatedFile = tempFilePath(fileName + ".csv");
		File tempFile = new File(tempCreatedFile);
		File selectedfile = null;
		try {
			CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
			fileWriter = new FileWriter(tempCreatedFile);
			csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);
			List<String> listOfColumn = Arrays.asList("Description",
			        "Composition taxable person", "Nil Rated Supplies",
			        "Exempted (other than nil rated/non GST supply )",
			        "Non-GST supplies");
			csvFilePrinter.printRecord(listOfColumn);
			List<Map<String, Object>> resultSet = this.getRecordsForNilRatedCSV(
			        fromDate, toDate, 2, id);
			List<String[]> resultFinal = new ArrayList<String[]>();
			if (!resultSet.isEmpty()) {
				String tempList[] = new String[5];
				for (Map<String, Object> newmap : resultSet) {
					tempList = new String[5];
					// desc, compTaxAmt, nilrated, exempted and nonGST are aliases of the default
					// branch only; a flag-1 row does not contain them.
					tempList[0] = newmap.get("desc").toString();
					tempList[1] = newmap.get("compTaxAmt").toString();
					tempList[2] = newmap.get("nilrated").toString();
					tempList[3] = newmap.get("exempted").toString();
					tempList[4] = newmap.get("nonGST").toString();
					resultFinal.add(tempList);
				}
				csvFilePrinter.printRecords(resultFinal);
			}
		} catch (Exception e) {
			throw new AcmeException("Error:" + e.toString());
		} finally {
			csvFilePrinter.close();
		}
		File csvFile = new File(tempCreatedFile);
		return csvFile;
	}

	/**
	 * Adds up the amount columns of a result list into one map. taxableAmount, invoiceValue and
	 * the four tax columns must be BigDecimal values in every row, because a missing key or null
	 * makes add throw. The result always holds all eleven keys, all zero for an empty list; rows
	 * with taxableAmount 100.00 and -40.00 give 60.00.
	 */
	@Override
public Map<String, Object> getRecTotal(List<Map<String, Object>> inputRes) {

		BigDecimal totInvoiceValue = BigDecimal.ZERO;
		BigDecimal totSgstAmt = BigDecimal.ZERO;
		BigDecimal totCgstAmt = BigDecimal.ZERO;
		BigDecimal totIgstAmt = BigDecimal.ZERO;
		BigDecimal totCessAmt = BigDecimal.ZERO;
		BigDecimal totTaxableValue = BigDecimal.ZERO;
		BigDecimal totQuantity = BigDecimal.ZERO;
		BigDecimal totSgstAmt1 = BigDecimal.ZERO;
		BigDecimal totCgstAmt1 = BigDecimal.ZERO;
		BigDecimal totIgstAmt1 = BigDecimal.ZERO;
		BigDecimal totCessAmt1 = BigDecimal.ZERO;
		Map<String, Object> resTot = new HashMap<String, Object>();
		for (Map<String, Object> map : inputRes) {
			totTaxableValue = totTaxableValue.add((BigDecimal) map
			        .get("taxableAmount"));
			totInvoiceValue = totInvoiceValue.add((BigDecimal) map
			        .get("invoiceValue"));
			totSgstAmt = totSgstAmt.add((BigDecimal) map.get("sgstAmount"));
			totCgstAmt = totCgstAmt.add((BigDecimal) map.get("cgstAmount"));
			totIgstAmt = totIgstAmt.add((BigDecimal) map.get("igstAmount"));
			totCessAmt = totCessAmt.add((BigDecimal) map.get("cessAmount"));

			// The presence of sgstAmount1 alone decides, so a row that has it must also carry
			// cgstAmount1, igstAmount1 and cessAmount1.
			if (map.containsKey("sgstAmount1")) {
				totSgstAmt1 = totSgstAmt1.add((BigDecimal) map
				        .get("sgstAmount1"));
				totCgstAmt1 = totCgstAmt1.add((BigDecimal) map
				        .get("cgstAmount1"));
				totIgstAmt1 = totIgstAmt1.add((BigDecimal) map
				        .get("igstAmount1"));
				totCessAmt1 = totCessAmt1.add((BigDecimal) map
				        .get("cessAmount1"));
			}

			// calculating total qty for hsn detail
			if (map.containsKey("uqcqty")) {
				// Only rows that carry uqcqty, such as the HSN rows, add to the quantity, and the
				// value is cast to BigDecimal like the amounts.
				totQuantity = totQuantity.add((BigDecimal) map.get("uqcqty"));
			}
		}
		// Each total is stored under the same key as the row column it sums.
		resTot.put("taxableAmount", totTaxableValue);
		resTot.put("invoiceValue", totInvoiceValue);
		resTot.put("sgstAmount", totSgstAmt);
		resTot.put("cgstAmount", totCgstAmt);
		resTot.put("igstAmount", totIgstAmt);
		resTot.put("cessAmount", totCessAmt);
		resTot.put("uqcqty", totQuantity);
		resTot.put("sgstAmount1", totSgstAmt1);
		resTot.put("cgstAmount1", totCgstAmt1);
		resTot.put("igstAmount1", totIgstAmt1);
		resTot.put("cessAmount1", totCessAmt1);

		return resTot;
	}

}
