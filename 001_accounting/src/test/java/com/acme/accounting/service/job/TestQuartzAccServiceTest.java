/*
 * Checks that TestQuartzAccService.addToDb writes one TestQuartz row per call. It compares the row
 * count before and after two calls and then reads back the newest row by ownCode. That row's fixed
 * description and its timestamp, which must not fall before the start of the test, are checked.
 */
package com.acme.accounting.service.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.TestQuartz;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.accounting.service.config.AccountingApplication;

import java.time.LocalDateTime;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The scheduled test write: each call of TestQuartzAccService adds one stamped row.
 */
class TestQuartzAccServiceTest {

	@Test
	void oneRowPerCall() {
		ApplicationContext context = AccountingApplication.start();
		AccountingGenericService generic = context.getBean(AccountingGenericService.class);
		TestQuartzAccService service = context.getBean(TestQuartzAccService.class);
		// The count is taken first so the check still holds on a table that already has rows.
		long before = generic.getCount(TestQuartz.class);
		// The start time is cut to whole seconds, so a stored time held only to the second in the
		// same second still counts as not before it.
		LocalDateTime start = LocalDateTime.now().withNano(0);

		assertTrue(service.addToDb(false));
		assertTrue(service.addToDb(false));

		assertEquals(before + 2, generic.getCount(TestQuartz.class));
		// Ordering by ownCode descending and taking one row from offset 0 gives the row written
		// last.
		TestQuartz last = generic.getAll(TestQuartz.class, null, Collections.singletonMap("ownCode", "desc"), 0, 1).get(0);
		// The expected description ends with a space.
		assertEquals("from MyDemoService called ", last.getDescription());
		assertFalse(last.getMyDateTime().isBefore(start));
	}
}
