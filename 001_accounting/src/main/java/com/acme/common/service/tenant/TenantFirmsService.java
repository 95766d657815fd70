package com.acme.common.service.tenant;

import com.acme.common.core.persistence.TenantFirms;

/**
 * The firms of the tenant.
 */
public interface TenantFirmsService {

	/**
	 * Returns null when the company code has no firm.
	 */
	TenantFirms getTenantFirmsById(int compCode);
}
