package com.acme.common.data.config;

import com.acme.common.core.component.TenantContext;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;

/**
 * Hands Hibernate the program key of the current thread as the tenant identifier, or "default"
 * when none is set.
 */
public class CurrentTenantIdentifierResolverImpl implements CurrentTenantIdentifierResolver {

	private static final String DEFAULT_TENANT = "default";

	@Override
	public String resolveCurrentTenantIdentifier() {
		String sProgramKey = TenantContext.getSProgramKey();
		// Never returns null, since a multi-tenant session cannot open without an identifier.
		return sProgramKey != null ? sProgramKey : DEFAULT_TENANT;
	}

	@Override
	public boolean validateExistingCurrentSessions() {
		// true makes Hibernate check an existing current session's tenant against the one resolved
		// here.
		return true;
	}
}
