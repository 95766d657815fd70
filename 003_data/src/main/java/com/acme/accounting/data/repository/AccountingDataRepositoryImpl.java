/*
 * Adapts the generic base repository to the AccountingDataRepository contract for account
 * entities. Each override here forwards straight to a base-class method, often one with a
 * different name (getAll to getAllData, getCount to getTotalCount, getMax to getMaxId), and casts
 * any untyped result to the caller's entity type T. The constructor hands the injected session
 * factory to the base class. Interface methods not overridden here, such as createCriteria or
 * createQuery, are inherited from that base class.
 */
package com.acme.accounting.data.repository;

import com.acme.accounting.core.persistence.BaseEntityForAccount;
import com.acme.common.data.repository.AbstractGenericRepositoryImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AccountingDataRepositoryImpl extends AbstractGenericRepositoryImpl implements AccountingDataRepository {

	/**
	 * @param sessionFactoryForAccount
	 */
	@Autowired()
	public AccountingDataRepositoryImpl(SessionFactory sessionFactoryForAccount) {
		// Passing the factory up is the only wiring this class does, and every delegate below
		// relies on it.
		super(sessionFactoryForAccount);
	}
	
	@Override
	public <T extends BaseEntityForAccount> void delete(T object) {
		super.delete(object);
	}

	@Override
	public <T extends BaseEntityForAccount> List<T> getAll(Class<T> persisetnceClass, List<Criterion> criterions,
			Map<String, String> orderBy, Integer fromNumber, Integer maxLimit) {
		return super.getAllData(persisetnceClass, criterions, orderBy, fromNumber, maxLimit);
	}

	@Override
	public <T extends BaseEntityForAccount> T getById(Class<T> persisetnceClass, Serializable id) {
		// Looks up by primary key alone; the three-argument overload below also takes a financial
		// year code.
		return (T) super.getDataById(persisetnceClass, id);
	}

	@Override
	public <T extends BaseEntityForAccount> Long getCount(Class<T> persisetnceClass) {
		return super.getTotalCount(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForAccount> Object getMax(Class<T> persisetnceClass) {
		// The result is typed Object, so callers must cast it themselves.
		return super.getMaxId(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForAccount> Object getMin(Class<T> persisetnceClass) {
		return super.getMinId(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForAccount> T merge(T object) {
		return (T) super.merge(object);
	}

	@Override
	public <T extends BaseEntityForAccount> T save(T object) {
		return (T) super.save(object);
	}

	@Override
	public <T extends BaseEntityForAccount> void saveOrUpdate(T object) {
		super.saveOrUpdate(object);
	}

	@Override
	public <T extends BaseEntityForAccount> T update(T object) {
		return (T) super.update(object);
	}

	@Override
	public <T extends BaseEntityForAccount> Object getFieldValue(Class<T> persistentClass, Serializable id,
			String fieldName) {
		return super.getFieldValues(persistentClass, id, fieldName);
	}
	
	@Override
	public void flush() {
		super.flush();
	}

	/**
	 * Call flush() before clear(): clearing the Hibernate session drops any pending changes that
	 * were not yet flushed.
	 */
	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public <T extends BaseEntityForAccount> T getById(Class<T> persisetnceClass, Serializable id, int finYearCode) {
		return (T) super.getDataById(persisetnceClass, id, finYearCode);
	}
}
