package com.acme.common.data.repository;

import java.io.Serializable;

import org.hibernate.Query;

/**
 * Access to the common entities of the program (firms, financial years, voucher types).
 */
public interface CommonDataRepository {

	public Query createQuery(String hql);

	/**
	 * Null when no row has the id.
	 */
	public <T> T getById(Class<T> persistenceClass, Serializable id);
}
