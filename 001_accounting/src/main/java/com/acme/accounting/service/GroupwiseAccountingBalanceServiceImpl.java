/*
 * Produces an as-on-date balance report for every account whose balance-sheet group is in the list
 * getChilds returns for the requested group. An optional location narrows the rows. One HQL query
 * sums AccountsDailyBalance balances up to the date. It joins the account master, the row's
 * location and that location's branch, and returns each row as an alias-keyed map. Each map is
 * then given debit and credit columns by the sign of the amount, and only rows with a non-zero
 * rounded balance are kept.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
public class GroupwiseAccountingBalanceServiceImpl extends BaseTransactionServiceForAccount
        implements GroupwiseAccountingBalanceService {

    @Autowired
    private AccountingDataRepository accountingDataRepository;
    @Autowired
    private TenantIdentity tenantIdentity;
    @Autowired
    private DateUtility dateUtility;
    @Autowired
    private TenantFirmsServiceImpl tenantFirmsServiceImpl;

    /**
     * Runs in the account transaction manager, joining a caller's transaction if one is open.
     */
    @Override
    @Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
    public List<Map<String, Object>> getAccountingBalanceReport(Map<String, Object> params) {
        final LocalDate date;
        final int bsGroup;
        final int location;
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> resultList2 = new ArrayList<>();

        // date, bsGroup and location must each be present with a non-empty value; an empty one
        // raises AcmeException naming the missing input.
        if (params.get("date").toString() == null
                || params.get("date").toString().isEmpty()) {
            throw new AcmeException("Date Input Not Received");
        }
        if (params.get("bsGroup").toString() == null
                || params.get("bsGroup").toString().isEmpty()) {
            throw new AcmeException("BS Group Input Not Received");
        }
        if (params.get("location").toString() == null
                || params.get("location").toString().isEmpty()) {
            throw new AcmeException("Location Input Not Received");
        }

        date = dateUtility.getLocalDateFormattedString(params.get("date").toString());
        bsGroup = Integer.parseInt(params.get("bsGroup").toString());
        location = Integer.parseInt(params.get("location").toString());
        List<Integer> subBsGroupList = new ArrayList<>();
        subBsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, bsGroup, 0);

        // An empty group list is rejected before any query runs.
        if (subBsGroupList.isEmpty()) {
            throw new AcmeException("Entered Bs Group Not Valid ");
        }
        String locStr = " ";
        // A location of 0 or below adds no location filter, so every location of the company is
        // included.
        if (location > 0) {
            locStr = " AND a.id.locationCode=:location ";
        }

        StringBuilder string = new StringBuilder(1500);

        // LocationMaster is joined twice: d is the balance row's location, and e is the location
        // whose code equals d's branchCode, which supplies branchCode and branchName.
        string.append("SELECT c.name AS accountName ,c.bsgroupname AS group,e.branchCode AS branchCode ,e.name as branchName, "
                + " a.id.locationCode AS locationCode ,a.id.accountCode AS accountCode , "
                + " SUM(CASE WHEN a.id.balDate <=:asOnDate THEN a.balance ELSE 0.00 END) AS amount FROM AccountsDailyBalance a "
                + " JOIN AccountsMaster c "
                + " ON  a.id.tenantCode=c.id.tenantCode  AND a.id.compCode=c.id.compCode AND a.id.accountCode=c.id.masterCode "
                + " JOIN LocationMaster d "
                + " ON a.id.tenantCode=d.id.tenantCode  AND a.id.compCode=d.id.compCode AND a.id.locationCode=d.id.masterCode "
                + " JOIN  LocationMaster e "
                + " ON a.id.tenantCode=e.id.tenantCode AND a.id.compCode=e.id.compCode  AND d.branchCode=e.id.masterCode "
                + " WHERE a.id.tenantCode=:tenantCode AND a.id.compCode =:compCode  AND c.bsgroupcode in (:subBsGroupList) ")
                .append(locStr).append("GROUP BY a.id.accountCode ORDER BY  c.name");

        Query query = accountingDataRepository.createQuery(string.toString());
        query.setParameter("asOnDate", date);
        query.setParameterList("subBsGroupList", subBsGroupList);
        if (location > 0) {
            query.setParameter("location", location);
        }
        query.setParameter("compCode", tenantIdentity.getCompCode());
        query.setParameter("tenantCode", tenantIdentity.getTenantCode());
        // Each row comes back as a map keyed by the select aliases, for example amount,
        // accountName and branchName.
        query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        result = query.list();

        // No matching rows returns null, while rows that all net to zero return an empty list, so
        // callers must handle both.
        if (result == null || result.isEmpty()) {
            return null;
        }

        // Positive amounts go to debit and negative ones to credit as an absolute value, both at
        // scale 2 with HALF_EVEN. For example, 10.125 becomes debit 10.12 and -125.5 becomes
        // credit 125.50. An amount whose magnitude rounds to 0.00, such as 0.001, ends with both
        // sides zero and is dropped.
        for (Map<String, Object> map : result) {
            if (new BigDecimal(map.get("amount").toString()).compareTo(BigDecimal.ZERO) > 0) {
                map.put("debit",
                        new BigDecimal(map.get("amount").toString()).setScale(2, RoundingMode.HALF_EVEN));
                map.put("credit", BigDecimal.ZERO);
            } else if (new BigDecimal(map.get("amount").toString()).compareTo(BigDecimal.ZERO) < 0) {
                // The credit side goes through a double before becoming a BigDecimal, unlike the
                // debit side, which is built from the string.
                double creditAmt = Math.abs(new Double(map.get("amount").toString()));
                map.put("credit", new BigDecimal(creditAmt).setScale(2, RoundingMode.HALF_EVEN));
                map.put("debit", BigDecimal.ZERO);
            } else {
                map.put("credit", BigDecimal.ZERO);
                map.put("debit", BigDecimal.ZERO);
            }
            // Only rows with a non-zero balance are reported
            if (new BigDecimal(map.get("credit").toString())
                    .add(new BigDecimal(map.get("debit").toString()))
                    .compareTo(new BigDecimal(0)) != 0) {
                resultList2.add(map);
            }
        }
        return resultList2;
    }
}
