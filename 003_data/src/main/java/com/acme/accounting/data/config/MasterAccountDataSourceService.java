/*
 * Keeps a static registry of Hikari connection pools keyed by program key, shared across the class
 * loader. initWithDefaultDataSource must run first, because it creates the map and registers the
 * "default" pool. getDataSourceLazily then adds pools on demand when the tenant connection
 * provider misses, and the two clear methods close pools. Settings for each key come from
 * MasterCommonDataSourceService, and ConfigInitializer builds each pool with the ACCOUNT prefix
 * and a name derived from the web app name.
 */
package com.acme.accounting.data.config;

import com.acme.common.data.config.ConfigInitializer;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MasterAccountDataSourceService {

    private static final Logger LOGGER = LoggerFactory.getLogger(MasterAccountDataSourceService.class);
    public static String webAppname;

    public static boolean isFromDoc = false;

    /**
     * Null until initWithDefaultDataSource runs. The getter returns this same map, not a copy, so
     * the connection provider reads the live contents.
     */
    private static HashMap<String, HikariDataSource> dataSourceHashMap;


    public static HashMap<String, HikariDataSource> getDataSourceHashMap() {
        return dataSourceHashMap;
    }



    public static void initWithDefaultDataSource(String webAppnameArg) {

        webAppname = webAppnameArg;

        LOGGER.debug("Account init With Default Data Source from webAppname {}", webAppname);

        // A fresh map is created on each call, so afterwards it holds only the default pool.
        dataSourceHashMap = new HashMap<>();

        Properties properties = MasterCommonDataSourceService.getPropertiesForSProgramKey("default");

        if (properties == null) {
            String errorMessage = " Unable to initialize Default Accounting Properties ";
            LOGGER.error(errorMessage);
            throw new AcmeException(errorMessage);
        }

        String poolNameDefault = ConfigInitializer.prepareConnectionPoolName(webAppname, "cpAccounting", "default");
        LOGGER.debug("poolNameDefault {} ", poolNameDefault);

        HikariDataSource deafultDS = ConfigInitializer.getHikariDataSourceUsingProperties(properties, "ACCOUNT", poolNameDefault);

        dataSourceHashMap.put("default", deafultDS);

    }

    public static HikariDataSource getDataSourceLazily(String sProgramKey) {

        // Builds a new pool on every call and stores it under the key, replacing any pool already
        // there. The connection provider comes here only after a map miss.
        String poolNameDefault = ConfigInitializer.prepareConnectionPoolName(webAppname, "cpAccounting", sProgramKey);

        Properties properties = MasterCommonDataSourceService.getPropertiesForSProgramKey(sProgramKey);
        if (properties == null) {
            String errorMesaage = " Unable to initialize  Accounting Properties  For " + sProgramKey;
            LOGGER.error(errorMesaage);
            throw new AcmeException(errorMesaage);
        }

        HikariDataSource ds = ConfigInitializer.getHikariDataSourceUsingProperties(properties, "ACCOUNT", poolNameDefault);
        if (ds != null) {
            dataSourceHashMap.put(sProgramKey, ds);
        }
        return ds;
    }


    public static boolean clearAllAccountsDataSourcesExceptDefault() {

        // The default pool is taken out first so the loop closes only the others. It is then put
        // back, leaving a map of size one.
        HikariDataSource defaultDataSource = dataSourceHashMap.remove("default");

        for (Map.Entry<String, HikariDataSource> entry : dataSourceHashMap.entrySet()) {
            entry.getValue().close();
        }
        dataSourceHashMap.clear();

        dataSourceHashMap.put("default", defaultDataSource);
        return true;
    }


    public static boolean clearAllAccountsDataSources() {
        LOGGER.debug(" called clearAllAccountsDataSources.");
        // Closes every pool, default included, and empties the map. After this,
        // selectAnyDataSource finds no default until initWithDefaultDataSource runs again.
        for (Map.Entry<String, HikariDataSource> entry : dataSourceHashMap.entrySet()) {
            LOGGER.debug(" closing Hikaricp  {}", entry.getValue().getPoolName());
            entry.getValue().close();
        }
        dataSourceHashMap.clear();
        return true;
    }



}
