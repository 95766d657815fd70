/*
 * Declares the column setup for GSTR Excel report sections as eighteen pairs of methods. Each pair
 * is named getColList plus a section name and getColMap plus the same name. The first returns a
 * list of strings and the second a map from string to string. Sections cover the B2B, B2CL, B2CS,
 * advance, HSN summary, document issue and credit/debit note sheets, the Gstr2 sheets, and four
 * Gstr3B sheets.
 */
package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

/**
 * A section's list and its map share a suffix, so a new section needs both methods added together.
 */
public interface GstrExcelReportService {

    public List<String> getColListB2B();

    public Map<String, String> getColMapB2B();

    public List<String> getColListB2CL();

    public Map<String, String> getColMapB2CL();

    public List<String> getColListB2CS();

    public Map<String, String> getColMapB2CS();

    public List<String> getColListAdvanceRecieved();

    public Map<String, String> getColMapAdvanceRecieved();

    public List<String> getColListAdvanceAdjusted();

    public Map<String, String> getColMapAdvanceAdjusted();

    public List<String> getColListHSNSummary();

    public Map<String, String> getColMapHSNSummary();

    public List<String> getColListDocumentIssue();

    public Map<String, String> getColMapDocumentIssue();

    public List<String> getColListCDNUR();

    public Map<String, String> getColMapCDNUR();

    public List<String> getColListCDNR();

    public Map<String, String> getColMapCDNR();

    public List<String> getColListGstr2B2B();

    public Map<String, String> getColMapGstr2B2B();

    public List<String> getColListGstr2B2C();

    public Map<String, String> getColMapGstr2B2C();

    public List<String> getColListGstr2NillRated();

    public Map<String, String> getColMapGstr2NillRated();

    public List<String> getColListGSTR2CDNR();

    public Map<String, String> getColMapGSTR2CDNR();

    public List<String> getColListGSTR2CDNUR();

    public Map<String, String> getColMapGSTR2CDNUR();

    public List<String> getColListGstr3B();

    public Map<String, String> getColMapGstr3B();

    public List<String> getColListGstr3B2();

    public Map<String, String> getColMapGstr3B2();

    public List<String> getColListGstr3B3();

    public Map<String, String> getColMapGstr3B3();

    public List<String> getColListGstr3B4();

    public Map<String, String> getColMapGstr3B4();
}
