package com.acme.accounting.service.TDSReport;

import java.time.LocalDate;
import java.util.List;

/**
 * Report access for tax deducted at source (TDS). A sectionCode of -1 selects all income tax
 * sections; any other value restricts both reports to that one section.
 */
public interface TDSReportService {
    /**
     * This Report Gives Summary Details ie.Grouped By Account,section,taxper
     *
     * @param fromDate:          fromDate
     * @param toDate:            toDate
     * @param incomeTaxSections: incomeTaxSections
     * @return List<TDSReportViewModel>
     */
    List<TDSReportViewModel> getTDSReportService(LocalDate fromDate, LocalDate toDate, int incomeTaxSections);

    /**
     * This Report Gives Detail Details ie.One row per deduction, ordered by section,vendor,date,voucher
     *
     * @param fromDate:          fromDate
     * @param toDate:            toDate
     * @param incomeTaxSections: incomeTaxSections
     * @return List<TDSReportViewModel>
     */
    List<TDSReportViewModel> getTDSDetailReportService(LocalDate fromDate, LocalDate toDate, int incomeTaxSections);

}
