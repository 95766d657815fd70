/*
 * Declares dashboard configuration operations: activity data arrives as a list of maps that can be
 * converted into view models or saved with a boolean result. Field metadata is found by module
 * code, module type and widget type, and configuration data by module code, identity type and
 * parameter type.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.DashboardConfigurationData;
import com.acme.accounting.core.persistence.DashboardConfigurationFieldMetaData;
import com.acme.accounting.dashboard.model.DashboardConfigurationDataViewModel;

import java.util.List;
import java.util.Map;

public interface DashboardService {

	boolean saveListOfActivityData(List<Map<String, Object>> activityData);
	
	DashboardConfigurationData saveInDashboardConfigurationData(DashboardConfigurationDataViewModel dataViewModel);
	
	List<DashboardConfigurationFieldMetaData> getDashboardConfigurationFieldMetaData(long moduleCode, byte moduleType, byte widgetTypeInfo);
	
	List<DashboardConfigurationDataViewModel> convertActivityDataIntoModel(List<Map<String, Object>> activityData);
	
	Map<String, Object> getDataForWidget(long module_code, int identity_type, int param_type);
	
	List<DashboardConfigurationData> getDashboardConfigurationData(long moduleCode, byte identityType, int parameterType);
}
