/*
 * Contract for ITC-04 GST tax rows returned as column-keyed maps.
 */
package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

public interface ITC04GSTReportService {
    public List<Map<String, Object>> getITC04GstTax(Map<String, Object> criteriaMap, boolean summary);
}
