/*
 * Fetches ITC-04 GST tax rows for a date range by calling the get_ITC04_GST_Tax stored procedure.
 * It validates that fromDate and toDate are present and parses both. It reads the document,
 * inventory and SCM database names from their JDBC URLs and passes them, with the tenant's
 * company, tenant and financial year codes, to the procedure. Each result row is returned as a map
 * keyed by the procedure's column names.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.utility.ValidatorService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ITC04GSTReportServiceImpl extends BaseTransactionServiceForAccount implements ITC04GSTReportService {

    @Autowired
    private AccountingDataRepository accountingDataRepository;

    @Autowired
    private DateUtility dateUtility;

    @Autowired
    private TenantIdentity tenantIdentity;

    @Autowired
    public ITC04GSTReportServiceImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility) {
        this.accountingDataRepository = accountingDataRepository;
        this.dateUtility = dateUtility;
    }

    @Override
    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
    public List<Map<String, Object>> getITC04GstTax(Map<String, Object> params, boolean isMfgToJw) {

        // A null map fails at once; otherwise validateKeysExistsInMap checks for fromDate and
        // toDate before they are read.
        if (params == null)
            throw new AcmeException(" Expected request parameters not received ");
        List<String> keysToValidateList = new ArrayList<String>();
        keysToValidateList.add("fromDate");
        keysToValidateList.add("toDate");
        ValidatorService.validateKeysExistsInMap(params, keysToValidateList);

        LocalDate fromDate = dateUtility.getLocalDateFormattedString(params.get("fromDate").toString());
        LocalDate toDate = dateUtility.getLocalDateFormattedString(params.get("toDate").toString());
        // Only this adjusted toDate is passed on; fromDate is used as parsed.
        toDate = dateUtility.getLocalDateWithMaximumValues(toDate);

        // Database names are taken from the last path segment of each JDBC URL
        String jdbcUrlForDocument = MasterCommonDataSourceService.getDatabaseJdbcUrlForSProgramKey("JDBC_URL_FOR_DOCUMENT");
        // The name is the text after the last slash of the URL, so a URL ending in "/docs" gives
        // "docs".
        String docdbName = jdbcUrlForDocument
                .substring(jdbcUrlForDocument.lastIndexOf("/") + 1);

        String jdbcUrlForInventory = MasterCommonDataSourceService.getDatabaseJdbcUrlForSProgramKey("JDBC_URL_FOR_INVENTORY");
        String invdbname = jdbcUrlForInventory
                .substring(jdbcUrlForInventory.lastIndexOf("/") + 1);

        String jdbcUrlForSCM = MasterCommonDataSourceService.getDatabaseJdbcUrlForSProgramKey("JDBC_URL_FOR_SCM");
        String scmdbName = jdbcUrlForSCM.substring(jdbcUrlForSCM.lastIndexOf("/") + 1);

        // Tenant codes come from the repository's identity held in this local variable, not from
        // the injected field of the same name.
        TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
        Query exQuery;
        // The two calls differ only in the fourth argument: isMfgToJw true passes false and
        // isMfgToJw false passes true. The dates go in quoted in LocalDate's ISO yyyy-MM-dd form.
        if (isMfgToJw)
            exQuery = accountingDataRepository
                    .createSQLQuery("CALL get_ITC04_GST_Tax(" + tenantIdentity.getCompCode() + ","
                            + tenantIdentity.getTenantCode() + "," + tenantIdentity.getFirmFinYearId() + "," + false + ",'"
                            + fromDate
                            + "','" + toDate + "','" + scmdbName + "','" + docdbName + "','" + invdbname + "')");
        else
            exQuery = accountingDataRepository
                    .createSQLQuery("CALL get_ITC04_GST_Tax(" + tenantIdentity.getCompCode() + ","
                            + tenantIdentity.getTenantCode() + "," + tenantIdentity.getFirmFinYearId() + "," + true + ",'"
                            + fromDate
                            + "','" + toDate + "','" + scmdbName + "','" + docdbName + "','" + invdbname + "')");
        // ALIAS_TO_ENTITY_MAP keys each row map by the procedure's result column names.
        exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> resultList = exQuery.list();
        return resultList;
    }
}
