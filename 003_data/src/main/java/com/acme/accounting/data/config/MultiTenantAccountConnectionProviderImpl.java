/*
 * Hibernate's multi-tenant connection provider for accounting, created by Hibernate from the class
 * name in the session factory properties. It maps a tenant identifier to a Hikari pool held by
 * MasterAccountDataSourceService, building and caching a pool on first use, and returns the
 * "default" pool when Hibernate asks for any data source.
 */
package com.acme.accounting.data.config;

import com.acme.common.data.model.AcmeException;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.hibernate.engine.jdbc.connections.spi.AbstractDataSourceBasedMultiTenantConnectionProviderImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiTenantAccountConnectionProviderImpl extends AbstractDataSourceBasedMultiTenantConnectionProviderImpl {

    private final static Logger LOGGER = LoggerFactory.getLogger(MultiTenantAccountConnectionProviderImpl.class);

    @Override
    protected DataSource selectAnyDataSource() {
        LOGGER.debug("selectAnyDataSource() called for default ");
        return MasterAccountDataSourceService.getDataSourceHashMap().get("default");
    }

    @Override
    protected DataSource selectDataSource(final String tenantIdentifier) {

        HikariDataSource ds = MasterAccountDataSourceService.getDataSourceHashMap().get(tenantIdentifier);
        try {
            // On a miss, such as tenant "P7" seen for the first time, a pool is built and stored
            // so the next request for "P7" hits the map. Any failure during creation is rethrown
            // as AcmeException carrying the original message.
            if (ds == null) {
                LOGGER.error("selectAnyDataSource() called for sProgram key {}. Data source not found in map. Creating acc ds.", tenantIdentifier);
                ds = MasterAccountDataSourceService.getDataSourceLazily(tenantIdentifier);
            }

        } catch (Exception e) {
            LOGGER.error("selectAnyDataSource() called for :: {}", tenantIdentifier);
            LOGGER.error("Unable to get datasource :: {}", e);
            String msg = " Unable to initialize Account Data Source for given X-Program-Key " + tenantIdentifier + ".Caused by  " + e.getMessage();
            LOGGER.error(msg);
            throw new AcmeException(msg);
        }

        // Covers creation returning null without throwing.
        if (ds == null) {
            String msg = " Unable to initialize Account Data Source for given X-Program-Key " + tenantIdentifier;
            LOGGER.error(msg);
            throw new AcmeException(msg);
        }

        return ds;


    }

}
