package com.acme.common.core.scm;

import lombok.Getter;
import lombok.Setter;

/**
 * An employee as the SCM masters hand it to the accounting module for replication
 * (AccountReplicationService.addChangeAccountEmployeeMster). empId and empType are stored as the
 * employee's employeeId and employeeType.
 */
@Getter
@Setter
public class EmployeeMasterEntity {

	private int tenantCode;
	private int compCode;
	private int masterCode;
	private String name;
	/**
	 * Kept as an int, so an employee id with letters or leading zeros cannot be held.
	 */
	private int empId;
	private int empType;
}
