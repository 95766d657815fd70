/*
 * Contract for a balance report grouped by balance-sheet group.
 */
package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

public interface GroupwiseAccountingBalanceService {

    public List<Map<String, Object>> getAccountingBalanceReport(Map<String, Object> params);

}
