package com.acme.accounting.data.repository;

import com.acme.accounting.core.persistence.BaseEntityForAccount;
import com.acme.common.core.component.FormattingIdentity;
import com.acme.common.core.component.TenantIdentity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;

/**
 * Generic data access over one accounting session, exposing raw Hibernate Criteria and queries to
 * callers.
 */
public interface AccountingDataRepository {

	/**
	 * Method for get criteria
	 * 
	 * @param persisetnceClass
	 * @return
	 */
	public Criteria createCriteria(final Class persisetnceClass);

	/**
	 * Method for get Criteria by class name and alias
	 * 
	 * @param persisetnceClass
	 * @param alias
	 * @return
	 */
	public Criteria createCriteria(final Class persisetnceClass, final String alias);
	
	/**
	 * @param hql
	 * @return
	 */
	public Query createQuery(String hql);
	
	/**
	 * @param hql
	 * @return
	 */
	public SQLQuery createSQLQuery(String hql);

	/**
	 * Deletes the object represented by the given entity from the database
	 * 
	 * @param object
	 */
	public <T extends BaseEntityForAccount> void delete(T object);

	/**
	 * Gets all the objects of type entity from the database. Filters them
	 * according to the passed criterions. Orders them according the passed
	 * orderBy clause. Returns at most maxLimit of the filtered objects,
	 * starting at fromNumber.
	 * 
	 * @param persisetnceClass
	 * @param criterions
	 * @param orderBy
	 * @param fromNumber
	 * @param maxLimit
	 * @return
	 */
	public <T extends BaseEntityForAccount> List<T> getAll(Class<T> persisetnceClass, final List<Criterion> criterions,
			final Map<String, String> orderBy, final Integer fromNumber, final Integer maxLimit);

	/**
	 * Get data by id.
	 * 
	 * @param persisetnceClass
	 * @param id
	 * @return the data by id
	 **/
	public <T extends BaseEntityForAccount> T getById(Class<T> persisetnceClass, Serializable id);

	/**
	 * @param persisetnceClass
	 * @return
	 */
	public <T extends BaseEntityForAccount> Long getCount(Class<T> persisetnceClass);

	/**
	 * @param persisetnceClass
	 * @return
	 */
	public <T extends BaseEntityForAccount> Object getMax(Class<T> persisetnceClass);

	/**
	 * @param persisetnceClass
	 * @return
	 */
	public <T extends BaseEntityForAccount> Object getMin(Class<T> persisetnceClass);

	/**
	 * @param name
	 * @return
	 */
	public Query getNamedQuery(String name);

	/**
	 * @param hql
	 * @return
	 */
	public List<Object[]> getResultFromQuery(String hql);

	/**
	 * @return
	 */
	public TenantIdentity getTenantIdentity();
	
	/**
	 * @return
	 */
	public FormattingIdentity getFormattingIdentity();

	/**
	 * Copies the state of the given object onto the persistent object with the
	 * same identifier. If there is no persistent instance currently associated
	 * with the session, it will be loaded. Return the persistent instance. If
	 * the given instance is unsaved, save a copy of and return it as a newly
	 * persistent instance. The given instance does not become associated with
	 * the session. This operation cascades to associated instances if the
	 * association is mapped with cascade="merge".
	 * 
	 * @param object
	 * @return
	 */
	public <T extends BaseEntityForAccount> T merge(T object);

	/**
	 * Persists the object represented by the given entity to the database
	 * 
	 * @param object
	 * @return
	 */
	public <T extends BaseEntityForAccount> T save(T object);

	/**
	 * Persists or updates the object represented by the given entity depending
	 * upon whether it is new or old
	 * 
	 * @param object
	 */
	public <T extends BaseEntityForAccount> void saveOrUpdate(T object);

	/**
	 * Updates the object represented by the given entity
	 * 
	 * @param object
	 * @return
	 */
	public <T extends BaseEntityForAccount> T update(T object);

	/**
	 * Update Sql Query
	 * 
	 * @param hql
	 */
	public void executeUpdateQuery(final String hql);

	/**
	 * Get a field value by id.
	 * 
	 * @param persistentClass
	 * @param id
	 * @param fieldName
	 * @return the field value
	 **/
	public <T extends BaseEntityForAccount> Object getFieldValue(Class<T> persistentClass,
			Serializable id, String fieldName);

	/**
	 * Get Childs By Current Node
	 * 
	 * @param parentNode
	 * @param persisetnceClass
	 * @return List of Current Childs
	 */
	public List<Integer> getChilds(Class persisetnceClass, int parentNode, int finYearCode);

	/**
	 * Get Childs By Current Node
	 * 
	 * @param parentNode
	 * @param tbName
	 * @return List of Current Childs
	 */
	public List<Integer> getChilds(String tbName, int parentNode, int finYearCode);

	/**
	 * Method for flush data to database
	 */
	public void flush();

	/**
	 * Method for clearing the session
	 */
	public void clear();

	/**
	 * Selecting SubGroup List
	 * 
	 * @param accountCode
	 *            Main account code
	 */
	public List<Integer> getSubGroupList(String accountCode, int branchCode);

	/**
	 * Get data by id and financial year code.
	 * 
	 * @param persisetnceClass
	 * @param id
	 * @return the data by id
	 **/
	public <T extends BaseEntityForAccount> T getById(Class<T> persisetnceClass, Serializable id, int finYearCode);

	/**
	 * @param tbName
	 * @param parentNode
	 * @param finYearCode
	 * @param branchCode
	 * @param branchNo
	 * @return
	 */
	public List<Integer> getChilds(String tbName, int parentNode, int finYearCode, int branchCode, int branchNo);

}
