package com.acme.accounting.service.config;

import com.acme.accounting.data.config.DataAccessConfigForAccounting;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Configuration class for Service module. Provides all the bean definitions
 * for the service layer of application. Note that the data access objects
 * used are defined in the application persistence module. This is imported
 * as a part of package definition.
 */
@Configuration
@Import({ DataAccessConfigForAccounting.class})
@ComponentScan(basePackages = {"com.acme.accounting.service", "com.acme.common.service"})
public interface ServiceConfig {
}
