package com.acme.accounting.service.config;

import com.acme.accounting.data.config.MasterAccountDataSourceService;
import com.acme.common.data.config.MasterCommonDataSourceService;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Starts the accounting module: loads the settings, opens the default account pool, builds the
 * Spring context from ServiceConfig and stays up until the process is stopped, when the shutdown
 * hook closes the context and with it every pool.
 */
public final class AccountingApplication {

	private static final Logger LOGGER = LoggerFactory.getLogger(AccountingApplication.class);

	private static final String WEB_APP_NAME = "accounting";

	private static AnnotationConfigApplicationContext context;

	private AccountingApplication() {
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		// The main thread joins itself, so this never returns. The process lives until it is
		// stopped, and then the shutdown hook closes the context.
		Thread.currentThread().join();
	}

	/**
	 * The started context; the first call, and the first after the context was closed, starts it.
	 */
	public static synchronized AnnotationConfigApplicationContext start() {
		// A closed context is no longer active, so a later call builds a fresh one instead of
		// returning the closed one.
		if (context == null || !context.isActive()) {
			// The default pool is opened before the context is refreshed, so it is ready when the
			// beans are built.
			MasterAccountDataSourceService.initWithDefaultDataSource(WEB_APP_NAME);
			AnnotationConfigApplicationContext started = new AnnotationConfigApplicationContext();
			try {
				// Added last, so the settings file ranks below the property sources the
				// environment already holds, such as system properties and environment variables.
				started.getEnvironment().getPropertySources()
						.addLast(new ResourcePropertySource("classpath:" + MasterCommonDataSourceService.SETTINGS_FILE));
			} catch (IOException e) {
				// A missing settings file surfaces unchecked, because start declares no checked
				// exceptions.
				throw new UncheckedIOException(e);
			}
			started.register(ServiceConfig.class);
			started.refresh();
			started.registerShutdownHook();
			// The field is set only after refresh succeeds, so after a failed start the next call
			// tries again.
			context = started;
			LOGGER.info("Accounting module started");
		}
		return context;
	}
}
