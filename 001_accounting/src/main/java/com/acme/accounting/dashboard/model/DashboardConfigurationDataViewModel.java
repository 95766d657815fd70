package com.acme.accounting.dashboard.model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of dashboard configuration data as the dashboard service builds it from activity data
 * before it is saved as a DashboardConfigurationData: the configuration master it belongs to (by
 * own code), branch, row type, who generated it and when, and the text columns Field1..Field20.
 * DashboardServiceImpl fills the columns by reflection, calling "set" + the field name of the
 * field metadata with one String, so each column keeps a one-String setter named setFieldN.
 */
@Getter
@Setter
public class DashboardConfigurationDataViewModel {

	/**
	 * Field names must stay field1..field20 with one-String setters named setFieldN. The service
	 * finds each setter by building "set" plus the metadata's field name, so a renamed field or a
	 * changed parameter type leaves that column unset.
	 */
	private long dashboardConfMasterOwnCode;
	private int tenantCode;
	private int compCode;
	private int branchCode;
	private Byte rowType;
	private int generateByUser;
	private String generateByUserName;
	private LocalDateTime generationDateTime;
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	private String field10;
	private String field11;
	private String field12;
	private String field13;
	private String field14;
	private String field15;
	private String field16;
	private String field17;
	private String field18;
	private String field19;
	private String field20;
}
