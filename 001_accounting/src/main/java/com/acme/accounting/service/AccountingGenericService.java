package com.acme.accounting.service;

import com.acme.accounting.core.persistence.BaseEntityForAccount;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;

/**
 * Accounting Generic service interface
 * 
 * @see com.acme.accounting.data.repository.AccountingDataRepository
 * @see org.hibernate
 * @see org.hibernate.criterion.Criterion
 * @see com.acme.accounting.core.persistence.BaseEntityForAccount
 * @see java.util
 * 
 * 
 */
public interface AccountingGenericService {

	/**
	 * Delete
	 * 
	 * @param persisetncepojo
	 */
	<T extends BaseEntityForAccount> void delete(T persisetncepojo);

	/**
	 * Get All Entities
	 * 
	 * @param persisetnceClass
	 * @param filters
	 * @param orderBy
	 * @param from
	 * @param maxLimit
	 * @return List<T>
	 */
	<T extends BaseEntityForAccount> List<T> getAll(Class<T> persisetnceClass,
			List<Criterion> filters, Map<String, String> orderBy, Integer from,
			Integer maxLimit);

	/**
	 * Get By Id
	 * 
	 * @param persisetnceClass
	 * @param id
	 * @return
	 */
	<T extends BaseEntityForAccount> T getById(Class<T> persisetnceClass,
			Serializable id);

	/**
	 * Get Count
	 * 
	 * @param persisetnceClass
	 * @return
	 */
	<T extends BaseEntityForAccount> Long getCount(Class<T> persisetnceClass);

	/**
	 * Get Max
	 * 
	 * @param persisetnceClass
	 * @return
	 */
	<T extends BaseEntityForAccount> Object getMax(Class<T> persisetnceClass);

	/**
	 * Get Min
	 * 
	 * @param persisetnceClass
	 * @return
	 */
	<T extends BaseEntityForAccount> Object getMin(Class<T> persisetnceClass);

	/**
	 * Get result from query
	 * 
	 * @param queryString
	 * @return List<Object[]>
	 */
	List<Object[]> getResultFromQuery(String queryString);

	/**
	 * Merge
	 * 
	 * @param persisetncepojo
	 * @return
	 */
	<T extends BaseEntityForAccount> T merge(T persisetncepojo);

	/**
	 * Save
	 * 
	 * @param persisetncepojo
	 */
	<T extends BaseEntityForAccount> T save(T persisetncepojo);

	/**
	 * Update
	 * 
	 * @param persisetncepojo
	 * @return
	 */
	<T extends BaseEntityForAccount> T update(T persisetncepojo);
}
