/*
 * Builds a GSTR-3B return as a CSV file in /tmp and zips it, using HQL aggregate queries over
 * GstReportTable (outward supplies) and Gst2ReportTable (inward supplies and ITC), scoped to the
 * repository's tenant and company and to a report id. ReadAndWrite3BCSV drives the whole flow: it
 * writes the title rows, then calls getRecordsFor3BCSV, getRecordsFor3_2BCSV, getRecordsFor4BCSV,
 * getRecordsFor5BCSV and getRecordsFor5_1BCSV in that order, one call per CSV section. The order
 * matters because the section 3.1 query and the section 4 query store tax totals in instance
 * fields, and the 6.1 payment rows are built only from those fields. The per-date and per-document
 * variants (flag 2 and 3, and 4 and 5 in getRecordsFor3BDetails) return detail rows, and the CSV
 * does not use them. generateZipFile then packs the CSV into a zip named after the GSTIN and
 * deletes the source files, and checkInTempFolder confines every path to /tmp.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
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
 * Spring creates one instance of this service by default, so every caller shares the total fields
 * below. The methods that write or read those fields are synchronized on this instance so that the
 * fields hold one caller's numbers at a time.
 */
@Service
public class GSTR3BReportServiceImpl extends BaseTransactionServiceForAccount implements GSTR3BReportService {

    /**
     * Supplies createQuery and the tenant identity whose tenant and company codes scope every
     * query in this class.
     */
    @Autowired
    private AccountingDataRepository accountingDataRepository;

    /**
     * Only used to format fromDate before its characters are cut into the file name part in
     * ReadAndWrite3BCSV.
     */
    @Autowired
    private  DateUtility dateUtility;

    // Outward tax totals, filled by getRecordsFor3BCSV
    BigDecimal totigstAmt = BigDecimal.ZERO;
    /**
     * These totals are reset to zero at the start of getRecordsFor3BCSV and are read later by
     * getRecordsFor5_1BCSV as the "Tax Payable" column. Each one is the sum of the matching column
     * of the rated row and the zero-rated row.
     */
    BigDecimal totsgstAmt = BigDecimal.ZERO;
    BigDecimal totcgstAmt = BigDecimal.ZERO;
    BigDecimal totcessAmt = BigDecimal.ZERO;

    // Eligible ITC totals, filled by getRecordsFor4BCSV
    BigDecimal totigstAmt4 = BigDecimal.ZERO;
    /**
     * These are set from the first row that getRecordsFor4BCSV returns, or left at zero when it
     * returns no rows. getRecordsFor5_1BCSV places each one in the column that matches its own tax
     * in the 6.1 rows.
     */
    BigDecimal totsgstAmt4 = BigDecimal.ZERO;
    BigDecimal totcgstAmt4 = BigDecimal.ZERO;
    BigDecimal totcessAmt4 = BigDecimal.ZERO;

    /**
     * These fields are declared and start at zero, and no method in this class assigns to them.
     */
    BigDecimal totigstAmtItc = BigDecimal.ZERO;
    BigDecimal totsgstAmtItc = BigDecimal.ZERO;
    BigDecimal totcgstAmtItc = BigDecimal.ZERO;
    BigDecimal totcessAmtItc = BigDecimal.ZERO;

    DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MMM-yy");

    @Override
    public String ReadAndWriteCSV(LocalDate fromDate, LocalDate toDate, String gstin, long id) throws IOException, ParseException {
        String sdate = dateUtility.getLocalDateFormattedString(fromDate);
        String name = sdate.substring(3, 5) + "-" + sdate.substring(6, 10);

        // The CSV is written to /tmp, and only its bare file name goes to generateZipFile, which
        // rebuilds the /tmp path itself.
        File GST3BCSV = ReadAndWrite3BCSV(fromDate, toDate, gstin, name, id);
        String[] sourceFiles = new String[1];
        sourceFiles[0] = GST3BCSV.getName();
        String zip = generateZipFile(sourceFiles, gstin, id);
        return zip;
    }

    @Override
    public synchronized List<Map<String, Object>> getRecordsFor3BCSV(LocalDate fromDate, LocalDate toDate, long id) {
        // This is bound as the :gstFromBlockCode parameter. Rows whose gstFormBlockCode equals it
        // are sign-flipped the same way as voucherTypeCode 6 rows.
        String gstFromBlockCode = "11B";

        // The totals are reset on every call so that a second report on this shared instance does
        // not add on top of the previous one.
        totigstAmt = BigDecimal.ZERO;
        totsgstAmt = BigDecimal.ZERO;
        totcgstAmt = BigDecimal.ZERO;
        totcessAmt = BigDecimal.ZERO;

        //query for other and ZERO rated
        String queryString = " SELECT '(a)Outward taxable supplies (other than zero rated nil rated and Exempted)' as repName"
                + " , COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 "
                + "  OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6  "
                + " OR gstFormBlockCode =:gstFromBlockCode THEN (ABS(COALESCE(((a.igstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 "
                + " OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(((a.cgstAmount)),0.00)) * (-1))  "
                + " ELSE COALESCE((ABS(a.cgstAmount)),0.00)   END),0) AS cgstAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 "
                + " OR gstFormBlockCode =:gstFromBlockCode  THEN  (ABS(COALESCE(((a.sgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 "
                + " OR gstFormBlockCode =:gstFromBlockCode  THEN  (ABS(COALESCE(((a.cessAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cessAmount)),0.00)   END),0) AS cessAmount"

                + " ,'3B_1_a' AS gstrType "
                + " FROM GstReportTable a "
                + " LEFT JOIN IndirectTaxType b "
                + " ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode "
                + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0 AND (a.igstper+a.sgstPer+a.cgstPer) > 0 AND reportID=:reportID ";

        // The rated query flips rows with voucherTypeCode 6 or block code 11B to negative, and for
        // the tax columns it adds every other row as its absolute value. For example, a type 6 row
        // with igstAmount 18.00 adds -18.00, while a type 1 row with igstAmount -5.00 adds 5.00.
        // The taxable amount of a non-flipped row is added with its stored sign.
        Query hqlQuery = accountingDataRepository.createQuery(queryString);
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
        hqlQuery.setParameter("reportID", id);

        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> resultoth_zerorated = hqlQuery.list();

        // The zero-rated query keeps only rows whose combined igst, sgst and cgst rate is exactly
        // 0 and flips only voucherTypeCode 6. Together with the > 0 filter of the first query,
        // this means a row can fall into at most one of the two sums.
        String queryString1 = " SELECT '(b)Outward taxable supplies (zero rated)' as repName ,  "
                + "COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 THEN (ABS(COALESCE(((a.igstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 THEN (ABS(COALESCE(((a.cgstAmount)),0.00)) * (-1)) "
                + "  ELSE COALESCE((ABS(a.cgstAmount)),0.00)   END),0) AS cgstAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 THEN  (ABS(COALESCE(((a.sgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount,"

                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 THEN  (ABS(COALESCE(((a.cessAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cessAmount)),0.00)   END),0) AS cessAmount"
                + " , '3B_1_b' AS gstrType "
                + " FROM GstReportTable a "
                + " LEFT JOIN IndirectTaxType b "
                + " ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode "
                + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0 "
                + "  AND (a.igstper+a.sgstPer+a.cgstPer) = 0 AND reportID=:reportID ";

        Query hqlQuery1 = accountingDataRepository.createQuery(queryString1);
        hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery1.setParameter("reportID", id);
        hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result_zerorated = hqlQuery1.list();

        List<Map<String, Object>> finalResult = new ArrayList<Map<String, Object>>();

        // Each list holds one row because the queries aggregate without grouping.
        Map<String, Object> testmap1 = resultoth_zerorated.get(0);
        Map<String, Object> testmap2 = result_zerorated.get(0);

        BigDecimal val1 = (BigDecimal) testmap1.get("igstAmount");
        BigDecimal val2 = (BigDecimal) testmap2.get("igstAmount");
        BigDecimal val4 = (BigDecimal) testmap1.get("cgstAmount");
        BigDecimal val5 = (BigDecimal) testmap2.get("cgstAmount");
        BigDecimal val7 = (BigDecimal) testmap1.get("sgstAmount");
        BigDecimal val8 = (BigDecimal) testmap2.get("sgstAmount");
        BigDecimal val10 = (BigDecimal) testmap1.get("cessAmount");
        BigDecimal val11 = (BigDecimal) testmap2.get("cessAmount");

        // Each total adds the rated and zero-rated amounts. For example, igst of 120.00 in the
        // rated row and -20.00 in the zero-rated row gives totigstAmt 100.00, which later becomes
        // the "Tax Payable" of the Integrated Tax row in 6.1.
        totigstAmt = totigstAmt.add(val1);
        totigstAmt = totigstAmt.add(val2);
        totcgstAmt = totcgstAmt.add(val4);
        totcgstAmt = totcgstAmt.add(val5);
        totsgstAmt = totsgstAmt.add(val7);
        totsgstAmt = totsgstAmt.add(val8);
        totcessAmt = totcessAmt.add(val10);
        totcessAmt = totcessAmt.add(val11);

        finalResult.add(testmap1);
        finalResult.add(testmap2);

        return finalResult;
    }

    @Override
    public synchronized File ReadAndWrite3BCSV(LocalDate fromDate, LocalDate toDate, String gstin, String name, long id) throws IOException, ParseException {

        FileWriter fileWriter = null;
        CSVPrinter csvFilePrinter = null;

       String fileName = gstin + "-" + name + "-3B";
        String tempCreatedFile = "/tmp/" + fileName + ".csv";
        // This throws IOException before anything is written when the gstin or name would make the
        // canonical path resolve outside /tmp, for example through "../".
        checkInTempFolder(tempCreatedFile);
        File temp = new File(tempCreatedFile);
        File selectedfile = null;

        // Create the CSVFormat object with "\n" as a record delimiter
        CSVFormat csvFileFormat = CSVFormat.EXCEL.withRecordSeparator("\n");
        fileWriter = new FileWriter(tempCreatedFile);

        // initialize CSVPrinter object
        csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);

        String title = "Form GSTR-3B";
        // A single string passed to printRecord becomes a one-field row. printRecord("") writes an
        // empty field, which gives the blank separator lines of the layout.
        csvFilePrinter.printRecord(title);
        csvFilePrinter.printRecord("");

        String title1 = "3.1 Details of Outward Supplies and inward supplies liable to reverse charge";
        csvFilePrinter.printRecord(title1);

        csvFilePrinter.printRecord("");

        List< String> listOfColumn = Arrays.asList("Nature Of Supplies", "Total Taxable Value",
            "Intergrated Tax", "Central Tax", "State/UT Tax", "Cess");

        // Add column names row
        csvFilePrinter.printRecord(listOfColumn);

        // The dates are passed through, and the rows come back already summed. Calling this also
        // sets the outward totals that section 6.1 reads later.
        List<Map<String, Object>> resultSet = getRecordsFor3BCSV(fromDate, toDate, id);
        List<String[]> resultFinal = new ArrayList<>();

        String[] tempList = new String[6];

        if (!resultSet.isEmpty()) {
            for (Map<String, Object> newmap : resultSet) {
                // A fresh array is needed for each row because resultFinal keeps references.
                // Reusing one array would make every printed row equal to the last one.
                tempList = new String[6];

                // toString would throw on a null. The queries wrap every amount in COALESCE and
                // repName is a constant, so these values are never null.
                tempList[0] = newmap.get("repName").toString();
                tempList[1] = newmap.get("taxableAmount").toString();
                tempList[2] = newmap.get("igstAmount").toString();
                tempList[3] = newmap.get("cgstAmount").toString();
                tempList[4] = newmap.get("sgstAmount").toString();
                tempList[5] = newmap.get("cessAmount").toString();
                // A row is dropped when its taxable amount prints as exactly "0.00". A zero with
                // another scale, such as "0" or "0.000", does not match this text and is still
                // printed.
                if (!tempList[1].equals("0.00")) {
                    resultFinal.add(tempList);
                }
            }
            csvFilePrinter.printRecords(resultFinal);
        }
        csvFilePrinter.printRecord("");

        List<String> listOfColumn11 = Arrays.asList("3.2 Of the supplies shown in 3.1 (a) above,",
            "details of inter-state supplies made to unregistered persons,",
            "composition taxable persons and UIN holders");

        csvFilePrinter.printRecord(listOfColumn11);

        csvFilePrinter.printRecord("");

        List<String> listOfColumn1 = Arrays.asList("Description", "Place Of Supply", "Total Tax Value",
            "Amount of Integrated Tax");

        csvFilePrinter.printRecord(listOfColumn1);

        // Flag 1 asks for the summary form, with one row per party state code. The partyStateCode
        // argument 0 is ignored for that flag.
        List<Map<String, Object>> resultSet1 = getRecordsFor3_2BCSV(fromDate, toDate, id, 1, 0);
        List<String[]> resultFinal1 = new ArrayList<>();

        String[] tempList1 = new String[4];

        if (!resultSet1.isEmpty()) {
            for (Map<String, Object> newmap : resultSet1) {
                tempList1 = new String[4];

                tempList1[0] = newmap.get("repName").toString();
                tempList1[1] = newmap.get("pos").toString();
                tempList1[2] = newmap.get("taxableAmount").toString();
                tempList1[3] = newmap.get("igstAmount").toString();
                // Section 3.2 rows are skipped on the same "0.00" text test, applied here to the
                // third column, the taxable amount.
                if (!tempList1[2].equals("0.00")) {
                    resultFinal1.add(tempList1);
                }
            }
            csvFilePrinter.printRecords(resultFinal1);
        }

        csvFilePrinter.printRecord("");

        String title3 = "4. Eligible ITC";
        csvFilePrinter.printRecord(title3);
        csvFilePrinter.printRecord("");

        List<String> listOfColumn3 = Arrays.asList("Details", "Intergrated Tax", "Central Tax", "State/UT Tax", "Cess");

        csvFilePrinter.printRecord(listOfColumn3);

        // Flag 1 gives the single "All Other ITC" row. The same call also stores the ITC totals
        // that the 6.1 rows read.
        List<Map<String, Object>> resultSet3 = getRecordsFor4BCSV(fromDate, toDate, id, 1);
        List<String[]> resultFinal2 = new ArrayList<>();

        String[] tempList2 = new String[5];

        if (!resultSet3.isEmpty()) {
            for (Map<String, Object> newmap : resultSet3) {
                tempList2 = new String[5];

                tempList2[0] = newmap.get("repName").toString();
                tempList2[1] = newmap.get("igstAmount").toString();
                tempList2[2] = newmap.get("cgstAmount").toString();
                tempList2[3] = newmap.get("sgstAmount").toString();
                tempList2[4] = newmap.get("cessAmount").toString();
                // Every ITC row is printed, zero or not, because no amount test is applied here.
                resultFinal2.add(tempList2);
            }

            csvFilePrinter.printRecords(resultFinal2);
        }

        csvFilePrinter.printRecord("");
        String title6 = "5. Values of exempt nil-rated and non-GST inward supplies";
        csvFilePrinter.printRecord(title6);

        csvFilePrinter.printRecord("");

        List<String> listOfColumn6 = Arrays.asList("Nature of Supplier", "Inter-State supplies", "Intra-State supplies");

        csvFilePrinter.printRecord(listOfColumn6);

        // This always yields one aggregate row, because the section 5 query has no GROUP BY.
        List<Map<String, Object>> resultSet16 = getRecordsFor5BCSV(fromDate, toDate, id);
        List<String[]> resultFinal16 = new ArrayList<>();

        String[] tempList16 = new String[3];

        if (!resultSet16.isEmpty()) {
            for (Map<String, Object> newmap : resultSet16) {
                tempList16 = new String[3];

                tempList16[0] = newmap.get("repName").toString();
                tempList16[1] = newmap.get("interState").toString();
                tempList16[2] = newmap.get("intraState").toString();
                resultFinal16.add(tempList16);
            }

            csvFilePrinter.printRecords(resultFinal16);
        }

        csvFilePrinter.printRecord("");

        String title5 = "6.1 Payment Of Tax";
        csvFilePrinter.printRecord(title5);
        csvFilePrinter.printRecord("");

        // The header has ten columns, but each data row below fills only the first six, so the
        // TDS/TCS, cash, interest and late fee columns stay empty.
        List<String> listOfColumn5 = Arrays.asList("Description", "Tax Payable", "Integrated Tax", "Central Tax", "State/UT Tax", "Cess", "Tax Paid TDS/TCS", "Tax/Cess paid in Cash", "Interest", "Late Fee");

        csvFilePrinter.printRecord(listOfColumn5);

        // This must run after the 3.1 and 4 queries above, because it builds its rows only from
        // the totals those calls left in the instance fields.
        List<Map<String, Object>> resultSet5 = getRecordsFor5_1BCSV(fromDate, toDate, id);
        List<String[]> resultFinal5 = new ArrayList<>();

        String[] tempList5 = new String[6];

        if (!resultSet5.isEmpty()) {
            for (Map<String, Object> newmap : resultSet5) {
                // The maps mix BigDecimal totals with the string "0", and toString prints both.
                tempList5 = new String[6];

                tempList5[0] = newmap.get("repName").toString();
                tempList5[1] = newmap.get("tottaxAmt").toString();
                tempList5[2] = newmap.get("totigstAmt").toString();
                tempList5[3] = newmap.get("totcgstAmt").toString();
                tempList5[4] = newmap.get("totsgstAmt").toString();
                tempList5[5] = newmap.get("totcessAmt").toString();
                resultFinal5.add(tempList5);
            }

            csvFilePrinter.printRecords(resultFinal5);
        }

        // Closing the printer also closes the FileWriter, which flushes the CSV to disk before the
        // zip step reads it.
        csvFilePrinter.close();

        File csvFile = new File(tempCreatedFile);
        return csvFile;
    }

    @Override
    public String generateZipFile(String[] sourceFiles, String gstin, long id) {

        String zipFile = null;
        try {
            String path = "/tmp/" + gstin + ".zip";
            checkInTempFolder(path);
            File f = new File(path);
            // The returned string is the path as built, "/tmp/" plus gstin plus ".zip", and not
            // its canonical form.
            zipFile = f.toString();
            //create buffer
            byte[] buffer = new byte[1024];

            //create object of fileOutputStream 
            FileOutputStream fout = new FileOutputStream(zipFile);

            //create object of ZipOutputStream from FileOutputStream
            ZipOutputStream zout = new ZipOutputStream(fout);

            // Entries are written in array order. An entry name repeated in the array would make
            // putNextEntry throw a ZipException, which is an IOException and so also leads to the
            // null return.
            for (int i = 0; i < sourceFiles.length; i++) {

                //create object of FileInputStream for source file
                checkInTempFolder("/tmp/" + sourceFiles[i]);
                FileInputStream fin = new FileInputStream("/tmp/" + sourceFiles[i]);

                File newfile = new File("/tmp/" + sourceFiles[i]);

                zout.putNextEntry(new ZipEntry(sourceFiles[i]));

                /*
				 * After creating entry in the zip file, actually write the file.
                 */
                int length;

                // read returns -1 at end of file. The > 0 test therefore stops the copy loop
                // there, copying at most 1024 bytes per pass.
                while ((length = fin.read(buffer)) > 0) {
                    zout.write(buffer, 0, length);
                }

                /*
				 * After writing the file to ZipOutputStream, use
				 *
				 * void closeEntry() method of ZipOutputStream class to close the
                 * current entry and position the stream to write the next entry.
                 */
                zout.closeEntry();

                //close the InputStream
                fin.close();
                // The source is removed only after its entry is closed and its stream is released.
                // The return value of delete is not checked, so a file that cannot be deleted
                // stays in /tmp without any error.
                newfile.delete();
            }

            //close the ZipOutputStream
            zout.close();

        } catch (IOException ioe) {
            System.out.println("IOException :" + ioe);
            return null;
        }
        return zipFile;
    }

    private static void checkInTempFolder(String path) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so the check compares where the
        // file really lands, not the text of the path. Path.startsWith compares whole name
        // elements, which means "/tmpx/a" is not treated as inside "/tmp".
        Path base = new File("/tmp").getCanonicalFile().toPath();
        Path target = new File(path).getCanonicalFile().toPath();
        // /tmp itself is rejected too, so the target must be a file or folder strictly below it.
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IOException("File path outside temporary folder: " + path);
        }
    }

    @Override
    public List<Map<String, Object>> getRecordsFor3_2BCSV(LocalDate fromDate, LocalDate toDate, long id, int flag, int partyStateCode) {

        String blank = "";
        String groupByClause = "";
        String selectClause = "";
        String caseClause = "";
        String whereClause = "";
        String orderByClause = "";

        if (flag == 1) {

            selectClause = " 'Supplier Made To Unregistered Person'  as repName "
                + ",COALESCE(pos,'') as pos "
                + ",COALESCE(SUM(COALESCE(taxableAmount,0.00)),0) AS taxableAmount "
                + ",  COALESCE(SUM(COALESCE(igstAmount,0.00)),0) AS igstAmount"
                + ", '3B_2' AS gstrType,partystateCode as partyStateCode  ";
            // Grouping by state alone gives one summary row per place of supply, with pos taken
            // from that group.
            groupByClause = " GROUP BY partystateCode ";
        } else if (flag == 2) {

            selectClause = " invoiceDate AS invoiceDate, "
                + " COALESCE(SUM(invoiceAmount),0.00)  AS invoiceValue, "
                + " COALESCE(SUM(taxableAmount),0.00)  AS taxableAmount, "
                + "  COALESCE(SUM(sgstAmount),0.00) AS sgstAmount, COALESCE(SUM(cgstAmount),0.00) AS cgstAmount, "
                + " COALESCE(SUM(igstAmount),0.00)  AS igstAmount, "
                + " COALESCE(SUM(cessAmount),0.00)  AS cessAmount, '3B_2' AS gstrType,partystateCode as partyStateCode  ";
            groupByClause = " GROUP BY partystateCode,invoiceDate ";
            // Flags 2 and 3 narrow to the single state given in partyStateCode, so the caller
            // drills into one row of the flag 1 summary.
            whereClause = " AND partystateCode=:partyStateCode";
        } else if (flag == 3) {

            selectClause = " COALESCE(partyGstNumber,0) AS GSTIN,"
                + "COALESCE(invoiceNo,'') AS invoiceNo,  "
                + "invoiceDate AS invoiceDate, COALESCE((CASE WHEN igstper >0 THEN  igstper ELSE (sgstPer+cgstPer) END ),0) AS rate, "
                + " COALESCE(SUM(invoiceAmount),0.00)  AS invoiceValue, "
                + " COALESCE(SUM(taxableAmount),0.00)  AS taxableAmount, "
                + "  COALESCE(SUM(sgstAmount),0.00) AS sgstAmount, COALESCE(SUM(cgstAmount),0.00) AS cgstAmount, "
                + " COALESCE(SUM(igstAmount),0.00)  AS igstAmount, "
                + " COALESCE(SUM(cessAmount),0.00)  AS cessAmount, '3B_2' AS gstrType"
                + " ,  COALESCE(pos,'') AS pos, documentOwnCode as docOwnCode ";
            // Grouping by documentOwnCode gives one row per document. The non-aggregated columns,
            // such as invoiceNo and rate, come from that document's rows.
            groupByClause = " GROUP BY partystateCode,documentOwnCode ";
            whereClause = " AND partystateCode=:partyStateCode";
            orderByClause=" ORDER BY invoiceDate";
        }

        StringBuilder queryString4 = new StringBuilder(900);

        queryString4.append("  SELECT  ").append(selectClause)
            .append( " FROM GstReportTable  WHERE  compCode =:compCode AND tenantCode =:tenantCode ")
            .append( " AND invoiceDate BETWEEN :fromDate AND :toDate AND reportID=:reportID ")
            .append( " AND LENGTH(partyGstNumber) < 3 and igstper >0 AND taxableAmount > 50000  AND partystateCode>0")
                .append(whereClause)
            .append(groupByClause)
                .append(orderByClause);

        Query hqlQuery4 = accountingDataRepository.createQuery(queryString4.toString());
        hqlQuery4.setParameter("fromDate", fromDate);
        hqlQuery4.setParameter("toDate", toDate);
        hqlQuery4.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery4.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery4.setParameter("reportID", id);
        // The :partyStateCode placeholder appears only in the flag 2 and 3 where clauses, so the
        // value is bound only when the flag is not 1.
        if(flag!=1) {
            hqlQuery4.setParameter("partyStateCode", partyStateCode);
        }
        hqlQuery4.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> resultUnRegPerson = hqlQuery4.list();

        return resultUnRegPerson;
    }

    @Override
    public synchronized List<Map<String, Object>> getRecordsFor4BCSV(LocalDate fromDate, LocalDate toDate, long id, int flag) {

        // The totals are reset first, so they stay zero when the query returns no rows.
        totigstAmt4 = BigDecimal.ZERO;
        totsgstAmt4 = BigDecimal.ZERO;
        totcgstAmt4 = BigDecimal.ZERO;
        totcessAmt4 = BigDecimal.ZERO;

        String selectClause = "";
        String groupByClause = "";
        String orderByClause = "";

        if (flag == 1) {

            selectClause = " 'All Other ITC' as repName "
                + ",  COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15"
                + " THEN (ABS(COALESCE((ABS(a.igstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15"
                + " THEN (ABS(COALESCE((ABS(a.cgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cgstAmount)),0.00)  END),0) AS cgstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.sgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.cessAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cessAmount)),0.00)  END),0) AS cessAmount,'3B_4' AS gstrType ";
        } else if (flag == 2) {

            selectClause = " a.invoiceDate AS invoiceDate,  COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE(a.invoiceAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.invoiceAmount,0.00)  END),0) AS invoiceValue,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.igstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15"
                + " THEN (ABS(COALESCE((ABS(a.cgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cgstAmount)),0.00)  END),0) AS cgstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.sgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.cessAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cessAmount)),0.00)  END),0) AS cessAmount,'3B_4' AS gstrType ";
            groupByClause = " GROUP BY a.invoiceDate ";
        } else if (flag == 3) {

            selectClause = " COALESCE(a.partyGstNumber,0) AS GSTIN,"
                + "COALESCE(a.invoiceNo,'') AS invoiceNo,  "
                + "a.invoiceDate AS invoiceDate, COALESCE((CASE WHEN a.igstper >0 THEN  a.igstper ELSE (a.sgstPer+a.cgstPer) END ),0) AS rate,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE(a.invoiceAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.invoiceAmount,0.00)  END),0) AS invoiceValue,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + " ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.igstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.cgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cgstAmount)),0.00)  END),0) AS cgstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3 "
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.sgstAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount,"
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=3"
                + " OR a.gstFormBlockCode=14 OR a.gstFormBlockCode =15 "
                + " THEN (ABS(COALESCE((ABS(a.cessAmount)),0.00)) * (-1)) "
                + " ELSE COALESCE((ABS(a.cessAmount)),0.00)  END),0) AS cessAmount,'3B_4' AS gstrType,"
                + "  COALESCE(a.pos,'') AS pos, a.documentOwnCode as docOwnCode ";
            groupByClause = " GROUP BY a.documentOwnCode ";
            orderByClause="ORDER BY invoiceDate";
        }

        StringBuilder queryString5 = new StringBuilder(2000);

        queryString5.append( " SELECT ").append(selectClause)
            .append(" FROM Gst2ReportTable a ").append(" LEFT JOIN IndirectTaxType b ")
            .append(" ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode ")
            .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0 AND a.reverseCharge = 0 ")
            .append(" AND  (a.igstper+a.sgstPer+a.cgstPer) > 0  AND  eligibleITC = 1 AND a.reportID=:reportID")
            .append(" AND a.invoiceDate BETWEEN :fromDate AND :toDate ")
            .append(groupByClause).append(orderByClause);

        Query hqlQuery5 = accountingDataRepository.createQuery(queryString5.toString());
        hqlQuery5.setParameter("fromDate", fromDate);
        hqlQuery5.setParameter("toDate", toDate);
        hqlQuery5.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery5.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery5.setParameter("reportID", id);
        hqlQuery5.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result_AllOtherITC = hqlQuery5.list();

        // The stored ITC totals come from the first row only. For flag 1, that row is the grand
        // total. For flags 2 and 3, it is only the first date's or the first document's amounts,
        // not the full period.
        if (!result_AllOtherITC.isEmpty() && result_AllOtherITC != null) {
            Map<String, Object> result = result_AllOtherITC.get(0);
            totigstAmt4 = (BigDecimal) result.get("igstAmount");
            totcgstAmt4 = (BigDecimal) result.get("cgstAmount");
            totsgstAmt4 = (BigDecimal) result.get("sgstAmount");
            totcessAmt4 = (BigDecimal) result.get("cessAmount");
        }
        return result_AllOtherITC;
    }

    @Override
    public List<Map<String, Object>> getRecordsFor5BCSV(LocalDate fromDate, LocalDate toDate, long id) {

        //query for Input(5) exempt nil rated from registered and composite dealer
        String queryString15
            = " SELECT 'From a supplier under composition scheme , Exempt and nil rated' as repName "
            + ",  COALESCE(SUM"
            + "(  CASE"
            + "  WHEN ((a.stateCode != a.partyCode "
            + " AND a.partyCode > 0 ) ) "
            + " THEN COALESCE("
            + "  a.taxableAmount, 0.00"
            + "  )  "
            + " ELSE 0   END"
            + "  ),0.00) AS interState,"
            + "  COALESCE(SUM"
            + "(  CASE"
            + "  WHEN ((a.stateCode = a.partyCode "
            + " OR a.partyCode = 0 ) "
            + " ) THEN COALESCE("
            + "  a.taxableAmount, 0.00"
            + "  )  "
            + " ELSE 0   END"
            + "  ),0.00) AS intraState "
            + ",'3B_5' AS gstrType "
            + " FROM Gst2ReportTable a "
            + " LEFT JOIN IndirectTaxType b "
            + " ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode "
            + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0  "
            + " AND  (a.igstper+a.sgstPer+a.cgstPer) = 0 AND reportID=:reportID  AND a.invoiceDate BETWEEN :fromDate AND :toDate ";

        Query hqlQuery15 = accountingDataRepository.createQuery(queryString15);
        hqlQuery15.setParameter("fromDate", fromDate);
        hqlQuery15.setParameter("toDate", toDate);
        hqlQuery15.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery15.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery15.setParameter("reportID", id);
        hqlQuery15.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        List<Map<String, Object>> finalResult = hqlQuery15.list();

        return finalResult;
    }

    @Override
    public synchronized List<Map<String, Object>> getRecordsFor5_1BCSV(LocalDate fromDate, LocalDate toDate, long id) {
        List<Map<String, Object>> finalResult = new ArrayList<Map<String, Object>>();

        Map<String, Object> testmap1 = new HashMap<String, Object>();
        Map<String, Object> testmap2 = new HashMap<String, Object>();
        Map<String, Object> testmap3 = new HashMap<String, Object>();
        Map<String, Object> testmap4 = new HashMap<String, Object>();

        testmap1.put("repName", "Integrated Tax");
        testmap1.put("tottaxAmt", totigstAmt);
        testmap1.put("totigstAmt", totigstAmt4);
        testmap1.put("totsgstAmt", "0");
        testmap1.put("totcgstAmt", "0");
        testmap1.put("totcessAmt", "0");

        testmap2.put("repName", "Central Tax");
        testmap2.put("tottaxAmt", totcgstAmt);
        testmap2.put("totigstAmt", "0");
        testmap2.put("totsgstAmt", "0");
        testmap2.put("totcgstAmt", totcgstAmt4);
        testmap2.put("totcessAmt", "0");

        testmap3.put("repName", "State/UT Tax");
        testmap3.put("tottaxAmt", totsgstAmt);
        testmap3.put("totigstAmt", "0");
        testmap3.put("totsgstAmt", totsgstAmt4);
        testmap3.put("totcgstAmt", "0");
        testmap3.put("totcessAmt", "0");

        testmap4.put("repName", "Cess");
        testmap4.put("tottaxAmt", totcessAmt);
        testmap4.put("totigstAmt", "0");
        testmap4.put("totsgstAmt", "0");
        testmap4.put("totcgstAmt", "0");
        testmap4.put("totcessAmt", totcessAmt4);

        finalResult.add(testmap1);
        finalResult.add(testmap2);
        finalResult.add(testmap3);
        finalResult.add(testmap4);

        return finalResult;
    }

    @Override
    public List<Map<String, Object>> getRecordsFor3BDetails(LocalDate fromDate, LocalDate toDate, long id, int flag) {
        String gstFromBlockCode = "11B";
        String groupByClause = "";
        String whereClause = "";
        String caseClause = "";
        String selectClause = "";
        String orderByClause = "";

        // The date grouping is set before the flag branches, so the date grouping for flags 2 and
        // 4 comes only from this test.
        if (flag % 2 == 0) {

            groupByClause = " GROUP BY a.invoiceDate ";
        }

        if (flag == 2) {

            caseClause = " OR gstFormBlockCode =:gstFromBlockCode ";
            selectClause = "  a.invoiceDate AS invoiceDate,"
                + "  COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(a.invoiceAmount,0.00)) * (-1))"
                + "ELSE COALESCE(a.invoiceAmount,0.00)  END),0) AS invoiceValue, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + "ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(((a.igstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(((a.cgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cgstAmount)),0.00)   END),0) AS cgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN  (ABS(COALESCE(((a.sgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN  (ABS(COALESCE(((a.cessAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cessAmount)),0.00)   END),0) AS cessAmount ,'3B_1_a' AS gstrType ";
            // A combined rate above 0 marks the rated rows, matching the rows in the first query
            // of getRecordsFor3BCSV.
            whereClause = " AND (a.igstper+a.sgstPer+a.cgstPer) > 0 ";
        } else if (flag == 4) {

            caseClause = "";
            selectClause = "  a.invoiceDate AS invoiceDate,"
                + "  COALESCE(SUM(CASE WHEN a.voucherTypeCode=6    THEN (ABS(COALESCE(a.invoiceAmount,0.00)) * (-1))"
                + "ELSE COALESCE(a.invoiceAmount,0.00)  END),0) AS invoiceValue, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + "ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN (ABS(COALESCE(((a.igstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN (ABS(COALESCE(((a.cgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cgstAmount)),0.00)   END),0) AS cgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN  (ABS(COALESCE(((a.sgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN  (ABS(COALESCE(((a.cessAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cessAmount)),0.00)   END),0) AS cessAmount ,'3B_1_b' AS gstrType ";
            whereClause = " AND (a.igstper+a.sgstPer+a.cgstPer) = 0 ";
        } else if (flag == 3) {

            selectClause = " COALESCE(a.partyGstNumber,0) AS GSTIN,"
                + "COALESCE(a.invoiceNo,'') AS invoiceNo,  "
                + "a.invoiceDate AS invoiceDate, COALESCE((CASE WHEN a.igstper >0 THEN  a.igstper ELSE (a.sgstPer+a.cgstPer) END ),0) AS rate, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(a.invoiceAmount,0.00)) * (-1))"
                + "ELSE COALESCE(a.invoiceAmount,0.00)  END),0) AS invoiceValue, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + "ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(((a.igstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN (ABS(COALESCE(((a.cgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cgstAmount)),0.00)   END),0) AS cgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN  (ABS(COALESCE(((a.sgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6 OR gstFormBlockCode =:gstFromBlockCode  THEN  (ABS(COALESCE(((a.cessAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cessAmount)),0.00)   END),0) AS cessAmount, "
                + " COALESCE(a.pos,'') AS pos, a.documentOwnCode as docOwnCode ";
            groupByClause = " GROUP BY a.documentOwnCode ";
            whereClause = " AND (a.igstper+a.sgstPer+a.cgstPer) > 0 ";
            // Reusing the ORDER BY for flag 3 and flag 5 keeps the documents listed in invoice
            // date order within the date range.
            orderByClause = "ORDER BY a.invoiceDate ";
        } else if (flag == 5) {

            selectClause = " COALESCE(a.partyGstNumber,0) AS GSTIN,"
                + "COALESCE(a.invoiceNo,'') AS invoiceNo,  "
                + "a.invoiceDate AS invoiceDate, COALESCE((CASE WHEN a.igstper >0 THEN  a.igstper ELSE (a.sgstPer+a.cgstPer) END ),0) AS rate, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN (ABS(COALESCE(a.invoiceAmount,0.00)) * (-1))"
                + "ELSE COALESCE(a.invoiceAmount,0.00)  END),0) AS invoiceValue, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN (ABS(COALESCE(a.taxableAmount,0.00)) * (-1)) "
                + "ELSE COALESCE(a.taxableAmount,0.00)  END),0) AS taxableAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6  THEN (ABS(COALESCE(((a.igstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.igstAmount)),0.00)  END),0) AS igstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN (ABS(COALESCE(((a.cgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cgstAmount)),0.00)   END),0) AS cgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN  (ABS(COALESCE(((a.sgstAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.sgstAmount)),0.00)  END),0) AS sgstAmount, "
                + " COALESCE(SUM(CASE WHEN a.voucherTypeCode=6   THEN  (ABS(COALESCE(((a.cessAmount)),0.00)) * (-1)) "
                + "ELSE COALESCE((ABS(a.cessAmount)),0.00)   END),0) AS cessAmount, "
                + " COALESCE(a.pos,'') AS pos, a.documentOwnCode as docOwnCode ";

            groupByClause = " GROUP BY a.documentOwnCode ";
            whereClause = " AND (a.igstper+a.sgstPer+a.cgstPer) = 0 ";
            orderByClause = "ORDER BY a.invoiceDate ";
        }

        StringBuilder queryString = new StringBuilder(2100);

        queryString.append( " SELECT  ").append(selectClause)
            .append( " FROM GstReportTable a "
            + " LEFT JOIN IndirectTaxType b "
            + " ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode "
            + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.reportID=:reportID AND a.gstFormBlockCode != 0  AND a.invoiceDate BETWEEN :fromDate AND :toDate ")
            .append(whereClause)
            .append(groupByClause)
            .append(orderByClause);

        Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        // Only the flag 2 and flag 3 select clauses contain :gstFromBlockCode, so the value is
        // bound only for those flags.
        if (flag == 2 || flag == 3) {
            hqlQuery.setParameter("gstFromBlockCode", gstFromBlockCode);
        }
        hqlQuery.setParameter("reportID", id);
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> result = hqlQuery.list();
        return result;
    }

    @Override
    public List<Map<String, Object>> getRecordsFor3B_5Details(LocalDate fromDate, LocalDate toDate, long id, int flag) {
        String groupByClause = "";
        String selectClause = "";
        String orderByClause = "";

        if (flag == 2) {
            selectClause = " a.invoiceDate AS invoiceDate, "
                + " COALESCE(SUM(a.invoiceAmount),0.00)  AS invoiceValue, "
                + " COALESCE(SUM(a.taxableAmount),0.00)  AS taxableAmount, "
                + "  COALESCE(SUM(a.sgstAmount),0.00) AS sgstAmount, COALESCE(SUM(a.cgstAmount),0.00) AS cgstAmount, "
                + " COALESCE(SUM(a.igstAmount),0.00)  AS igstAmount, "
                + " COALESCE(SUM(a.cessAmount),0.00)  AS cessAmount, '3B_5' AS gstrType  ";
            // With any flag other than 2 or 3, no grouping or extra columns are added, so the
            // select has only the repName constant.
            groupByClause = "GROUP BY a.invoiceDate ";
        } else if (flag == 3) {
            selectClause = " COALESCE(a.partyGstNumber,0) AS GSTIN,"
                + "COALESCE(a.invoiceNo,'') AS invoiceNo,  "
                + "a.invoiceDate AS invoiceDate, COALESCE((CASE WHEN a.igstper >0 THEN  a.igstper ELSE (a.sgstPer+a.cgstPer) END ),0) AS rate, "
                + " COALESCE(SUM(a.invoiceAmount),0.00)  AS invoiceValue, "
                + " COALESCE(SUM(a.taxableAmount),0.00)  AS taxableAmount, "
                + "  COALESCE(SUM(a.sgstAmount),0.00) AS sgstAmount, COALESCE(SUM(a.cgstAmount),0.00) AS cgstAmount, "
                + " COALESCE(SUM(a.igstAmount),0.00)  AS igstAmount, "
                + " COALESCE(SUM(a.cessAmount),0.00)  AS cessAmount, "
                + "  COALESCE(a.pos,'') AS pos, a.documentOwnCode as docOwnCode ";
            groupByClause = "GROUP BY a.documentOwnCode ";
            orderByClause = "ORDER BY a.invoiceDate";
        }
        StringBuilder queryString15 = new StringBuilder(1200);

        // The repName literal and its trailing comma come before the flag's columns. selectClause
        // must therefore start with a column and not with a comma.
        queryString15.append(" SELECT 'From a supplier under composition scheme , Exempt and nil rated' as repName , ").append(selectClause)
            .append(" FROM Gst2ReportTable a "
            + " LEFT JOIN IndirectTaxType b "
            + " ON a.documentMasterCode = b.id.masterCode AND a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode "
            + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.gstFormBlockCode != 0  "
            + " AND  (a.igstper+a.sgstPer+a.cgstPer) = 0 AND a.reportID=:reportID  AND a.invoiceDate BETWEEN :fromDate AND :toDate "
            + " AND ((a.stateCode != a.partyCode "
            + " AND a.partyCode > 0 ) OR a.partyCode > 0 OR ISNULL(a.partyCode)=0) ")
            .append(groupByClause)
            .append(orderByClause);
        Query hqlQuery15 = accountingDataRepository.createQuery(queryString15.toString());
        hqlQuery15.setParameter("fromDate", fromDate);
        hqlQuery15.setParameter("toDate", toDate);
        hqlQuery15.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery15.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
        hqlQuery15.setParameter("reportID", id);
        hqlQuery15.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        List<Map<String, Object>> finalResult = hqlQuery15.list();
        return finalResult;
    }
}
