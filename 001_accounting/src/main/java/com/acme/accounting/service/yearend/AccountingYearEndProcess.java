/*
 * Declares two year-end operations: one takes year codes with last-year date bounds, the other a
 * copy option and database name.
 */
package com.acme.accounting.service.yearend;

import java.time.LocalDate;

public interface AccountingYearEndProcess {

void runAccountingYearEndProcess(int lastYearCode,int currYearCode,LocalDate lastFinYearStartDateCode,LocalDate lastFinYearEndDateCode);

	void accountsYearEndProcedure(int lyfYear, int currentYear, int copyOption, int currFinYearCode, String docdbname);

}
