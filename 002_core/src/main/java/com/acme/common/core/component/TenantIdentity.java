package com.acme.common.core.component;

import org.springframework.stereotype.Component;

/**
 * Tenant, company, firm financial year and user of the current caller. One bean serves every
 * thread; each thread sees the values that it set itself.
 */
@Component
public class TenantIdentity {

	/**
	 * Static, so every instance shares it; a thread that set nothing reads zeros from a fresh
	 * Identity.
	 */
	private static final ThreadLocal<Identity> CURRENT = ThreadLocal.withInitial(Identity::new);

	/**
	 * A mutable holder per thread; the setters change only the calling thread's copy.
	 */
	private static class Identity {
		private int tenantCode;
		private int compCode;
		private int firmFinYearId;
		private int userCode;
	}

	public int getTenantCode() {
		return CURRENT.get().tenantCode;
	}

	/**
	 * Sets the value for this thread only; other threads still see theirs.
	 */
	public void setTenantCode(int tenantCode) {
		CURRENT.get().tenantCode = tenantCode;
	}

	public int getCompCode() {
		return CURRENT.get().compCode;
	}

	public void setCompCode(int compCode) {
		CURRENT.get().compCode = compCode;
	}

	public int getFirmFinYearId() {
		return CURRENT.get().firmFinYearId;
	}

	public void setFirmFinYearId(int firmFinYearId) {
		CURRENT.get().firmFinYearId = firmFinYearId;
	}

	public int getUserCode() {
		return CURRENT.get().userCode;
	}

	public void setUserCode(int userCode) {
		CURRENT.get().userCode = userCode;
	}
}
