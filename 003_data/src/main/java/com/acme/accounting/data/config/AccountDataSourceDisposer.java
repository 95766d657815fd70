/*
 * Closes every account connection pool when the Spring context shuts down. As a DisposableBean
 * component, destroy is called by the container and hands off to the static cleanup in
 * MasterAccountDataSourceService.
 */
package com.acme.accounting.data.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class AccountDataSourceDisposer implements DisposableBean {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(AccountDataSourceDisposer.class);

    @Override
    public void destroy() throws Exception {
        LOGGER.debug(" Account web app is shutting down.");
        //for Account app destroy all datasources
        MasterAccountDataSourceService.clearAllAccountsDataSources();
    }
}
