/*
 * Builds the Hibernate setup for the accounting database. Placeholder values resolved into fields
 * feed a Properties bean, the session factory bean combines those properties with the accounting
 * and common persistence packages, and the transaction manager bean wraps the resulting
 * SessionFactory. Hibernate runs in database-per-tenant mode, so each session takes its
 * connections from a provider class, named in the properties, that looks up a pool per tenant
 * identifier. CoreConfig is imported, and component scanning covers the accounting and common data
 * packages.
 */
package com.acme.accounting.data.config;

import com.acme.accounting.core.config.CoreConfig;

import java.util.Properties;

import org.hibernate.MultiTenancyStrategy;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@Import({CoreConfig.class})
@EnableTransactionManagement
@ComponentScan({"com.acme.accounting.data", "com.acme.common.data"})
public class DataAccessConfigForAccounting {

    @Value("${HIBERNATE_DIALECT_FOR_ACCOUNT}")
    private String hibernateDialect;

    @Value("${HIBERNATE_SHOW_SQL_FOR_ACCOUNT}")
    private String hibernateShowSql;


    @Value("${JDBC_DRIVERCLASSNAME_FOR_ACCOUNT}")
    private String driverClassName;


    @Value("${JDBC_URL_FOR_ACCOUNT}")
    private String url;


    @Value("${HIBERNATE_ID_NEW_GENERATOR_MAPPINGS_FOR_ACCOUNT}")
    private String newGeneratormappings;

//********** CONNECTION POOLING PROPERTIES START **********

    @Value("${HIBERNATE_CP_POOL_NAME_ACCOUNT}")
    private String poolName;

    // The resolved placeholder text is converted to Integer, Long or Boolean, so a value that does
    // not parse as that type, such as 30s for a Long timeout, fails bean creation.
    @Value("${HIBERNATE_CP_MINIMUM_IDLE_ACCOUNT}")
    private Integer minIdelTime;

    @Value("${HIBERNATE_CP_MAXIMUM_POOL_SIZE_ACCOUNT}")
    private Integer minPoolSize;

    @Value("${HIBERNATE_CP_TRANSACTION_ISOLATION_ACCOUNT}")
    private String transactionIsolation;

    @Value("${HIBERNATE_CP_AUTO_COMMIT_ACCOUNT}")
    private Boolean autoCommit;

    @Value("${HIBERNATE_CP_IDLE_TIMEOUT_ACCOUNT}")
    private Long idleTimeout;

    @Value("${HIBERNATE_CP_CONNECTION_TIMEOUT_ACCOUNT}")
    private Long connectionTimeout;

    @Value("${HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_ACCOUNT}")
    private Long leakDetectionThreshold;

    @Value("${HIBERNATE_CP_MAX_LIFETIME_ACCOUNT}")
    private Long maxLifeTime;

    @Value("${HIBERNATE_CP_VALIDATION_TIMEOUT_ACCOUNT}")
    private Long validationTimeout;

    // enableMySqlJdbcQueryString, together with mySqlJdbcQueryStringValue, decides whether the
    // batching settings are added to the Hibernate properties below.
    @Value("${jmxStatsEnabled}")
    public boolean jmxStatsEnabled;

    @Value("${enableMySqlJdbcQueryString}")
    public boolean enableMySqlJdbcQueryString;

    @Value("${mySqlJdbcQueryStringValue}")
    public String mySqlJdbcQueryStringValue;


    // Session factory that scans the accounting and common persistence packages; its data source comes
    // from the multi-tenant connection provider, not from a bean here.
    @Bean(name = "sessionFactoryForAccount")
    public LocalSessionFactoryBean getAccountingSessionFactory() {

        LocalSessionFactoryBean documentSessionFactory;

        documentSessionFactory = new LocalSessionFactoryBean();
        documentSessionFactory.setHibernateProperties(getHibernatePropertiesForAcmePadmAccounting());
        documentSessionFactory.setPackagesToScan("com.acme.accounting.core.persistence", "com.acme.common.core.persistence");
        return documentSessionFactory;


    }

    // Also registered as a bean, so inside this @Configuration class the call from the session
    // factory method returns the same container-managed Properties instance, not a second copy.
    @Bean
    public Properties getHibernatePropertiesForAcmePadmAccounting() {
        Properties properties = new Properties();

        properties.put("hibernate.dialect", hibernateDialect);
        properties.put("hibernate.show_sql", hibernateShowSql);
        properties.put("hibernate.id.new_generator_mappings", newGeneratormappings);

        // Batching keys are added only when the flag is true and the value is non-null and
        // non-empty. For example, flag true with an empty value omits all four keys.
        if (enableMySqlJdbcQueryString && (mySqlJdbcQueryStringValue != null && !mySqlJdbcQueryStringValue.isEmpty())) {
            properties.put("hibernate.jdbc.batch_size", 50);
            properties.put("hibernate.order_inserts", true);
            properties.put("hibernate.order_updates", true);
            properties.put("hibernate.jdbc.batch_versioned_data", true);
        }

        // The DATABASE strategy makes Hibernate ask the resolver for a tenant identifier per
        // session and ask the provider for that tenant's connections. Both are given as class
        // names, so Hibernate instantiates them itself rather than using Spring beans.
        properties.put("hibernate.multiTenancy", MultiTenancyStrategy.DATABASE);
        properties.put("hibernate.tenant_identifier_resolver", "com.acme.common.data.config.CurrentTenantIdentifierResolverImpl");
        properties.put("hibernate.multi_tenant_connection_provider", "com.acme.accounting.data.config.MultiTenantAccountConnectionProviderImpl");

        return properties;
    }


    @Bean(name = "transactionManagerForAccount")
    public HibernateTransactionManager transactionManagerForAcmePadmAccounting(SessionFactory sessionFactoryForAccount) {

        HibernateTransactionManager transactionManger = new HibernateTransactionManager();

        transactionManger.setSessionFactory(sessionFactoryForAccount);

        return transactionManger;
    }

}
