package com.acme.common.service.tenant;

import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.data.repository.CommonDataRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantFirmsServiceImpl implements TenantFirmsService {

	@Autowired
	private CommonDataRepository commonDataRepository;

	/**
	 * The firm of a company code, or null when the tenant has none. Runs in the caller's account
	 * transaction.
	 */
	@Override
	public TenantFirms getTenantFirmsById(int compCode) {
		// This class has no transaction of its own, so the lookup runs in whatever transaction the
		// caller has open.
		return commonDataRepository.getById(TenantFirms.class, compCode);
	}
}
