/*
 * Inserts one TestQuartz row, stamped with DateUtility's current local date-time and a fixed
 * description, through AccountingDataRepository. The insert runs in a transaction on the
 * transactionManagerForAccount manager. REQUIRED propagation joins a caller's open transaction, so
 * the insert commits or rolls back together with it.
 */
package com.acme.accounting.service.job;

import com.acme.accounting.core.persistence.TestQuartz;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TestQuartzAccService {
    @Autowired
    private AccountingDataRepository accountingDataRepository;
    @Autowired
    private DateUtility dateUtility;

    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
    public boolean addToDb(boolean fail) {
           TestQuartz test = new TestQuartz();
           test.setMyDateTime(dateUtility.getLocalDateTime());
           test.setDescription("from MyDemoService called ");
           accountingDataRepository.save(test);
        // Reached only after save returns normally; an exception from save propagates to the
        // caller instead of reaching this line.
        return true;
    }


}
