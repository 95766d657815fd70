package com.acme.accounting.service.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.logging.AccountingLoggerAspect;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.service.AccountingGenericService;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The profiler: with log.profiler=true a service call is timed in the "profiler" log; without it
 * the aspect is not created.
 */
class ProfilerTest {

	@Test
	void serviceCallsAreTimedOnlyWithTheProfilerOn() {
		AnnotationConfigApplicationContext context = AccountingApplication.start();
		assertEquals(0, context.getBeanNamesForType(AccountingLoggerAspect.class).length);

		// The appender has to be started before it records events, and it is attached before the
		// profiled context exists so that no message is missed.
		ListAppender<ILoggingEvent> profilerLog = new ListAppender<>();
		profilerLog.start();
		((Logger) LoggerFactory.getLogger("profiler")).addAppender(profilerLog);
		// The first context is closed before the property is set, because the property only
		// affects contexts started after it.
		context.close();
		System.setProperty("log.profiler", "true");
		try {
			context = AccountingApplication.start();
			context.getBean(AccountingGenericService.class).getCount(AccountsMaster.class);
			// The pattern accepts a line such as "AccountingGenericService   getCount()   12ms":
			// the class name, which may carry further word characters, then spaces, the method
			// with empty parentheses, and a whole number of milliseconds.
			assertTrue(profilerLog.list.stream().anyMatch(event -> event.getFormattedMessage()
					.matches("AccountingGenericService\\w*\\s+getCount\\(\\)\\s+\\d+ms\\s*")),
					"getCount is timed in the profiler log");
		} finally {
			// The property is a JVM-wide setting, so it is removed here even when the assertion
			// fails.
			System.clearProperty("log.profiler");
			((Logger) LoggerFactory.getLogger("profiler")).detachAppender(profilerLog);
			context.close();
		}
	}
}
