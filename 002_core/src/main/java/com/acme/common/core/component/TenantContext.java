package com.acme.common.core.component;

/**
 * Holds the program key (X-Program-Key) of the current thread; Hibernate picks the tenant's
 * database by it. A thread with no key set works on the default database.
 */
public class TenantContext {

	/**
	 * Each thread holds its own key; a pooled thread keeps it until clear is called.
	 */
	private static final ThreadLocal<String> CURRENT_PROGRAM_KEY = new ThreadLocal<>();

	private TenantContext() {
	}

	public static String getSProgramKey() {
		return CURRENT_PROGRAM_KEY.get();
	}

	public static void setSProgramKey(String sProgramKey) {
		CURRENT_PROGRAM_KEY.set(sProgramKey);
	}

	/**
	 * Call this when the work ends, so a reused thread does not carry one tenant's key into the
	 * next request.
	 */
	public static void clear() {
		CURRENT_PROGRAM_KEY.remove();
	}
}
