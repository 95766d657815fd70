/*
 * Exposes generic persistence operations for accounting entities by passing every call straight to
 * AccountingDataRepository with no extra logic. Only delete, merge, save and update carry
 * @Transactional, and they use the default transaction manager rather than a named one. The read
 * methods add no transaction of their own here.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.BaseEntityForAccount;
import com.acme.accounting.data.repository.AccountingDataRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Accounting Generic service implementation
 * 
 * @see org.hibernate.criterion.Criterion
 * @see org.springframework.beans.factory.annotation.Autowired
 * @see org.springframework.stereotype.Service
 * @see org.springframework.transaction.annotation.Transactional
 * @see com.acme.accounting.core.persistence.BaseEntityForAccount
 * @see com.acme.accounting.data.repository.AccountingDataRepository
 * @see java.io.Serializable
 * @see java.util
 * 
 * 
 */

@Service
public class AccountingGenericServiceImpl extends
		BaseTransactionServiceForAccount implements AccountingGenericService {

	/**
	 * Public and field-injected, unlike the constructor injection in the other services; every
	 * call below goes through it.
	 */
	@Autowired
	public AccountingDataRepository accountingDataRepositoryImpl;

	// Delete
	@Override
	@Transactional
	public <T extends BaseEntityForAccount> void delete(final T object) {
		// The delete runs inside the transaction opened by the annotation, so a runtime exception
		// from the repository rolls it back.
		accountingDataRepositoryImpl.delete(object);
	}

	// Get All
	@Override
	public <T extends BaseEntityForAccount> List<T> getAll(
			final Class<T> persisetnceClass, final List<Criterion> filters,
			final Map<String, String> orderBy, final Integer from,
			final Integer maxLimit) {
		// Filters, ordering and the paging values from and maxLimit are forwarded unchanged, so
		// how nulls among them are treated is decided by the repository.
		return accountingDataRepositoryImpl.getAll(persisetnceClass, filters,
				orderBy, from, maxLimit);
	}

	// Get By Id
	@Override
	public <T extends BaseEntityForAccount> T getById(
			final Class<T> persisetnceClass, final Serializable id) {
		return accountingDataRepositoryImpl.getById(persisetnceClass, id);
	}

	// Get Count
	@Override
	public <T extends BaseEntityForAccount> Long getCount(
			final Class<T> persisetnceClass) {
		return accountingDataRepositoryImpl.getCount(persisetnceClass);
	}

	// Get Max
	@Override
	public <T extends BaseEntityForAccount> Object getMax(
			final Class<T> persisetnceClass) {
		// Returns Object because the type of the maximum is whatever the repository yields for the
		// entity class.
		return accountingDataRepositoryImpl.getMax(persisetnceClass);
	}

	// Get Min
	@Override
	public <T extends BaseEntityForAccount> Object getMin(
			final Class<T> persisetnceClass) {
		return accountingDataRepositoryImpl.getMin(persisetnceClass);
	}

	// Get Result From Query
	@Override
	public List<Object[]> getResultFromQuery(final String queryString) {
		// The query text is passed as given with no parameters bound, and each result row comes
		// back as an Object array.
		return accountingDataRepositoryImpl.getResultFromQuery(queryString);
	}

	// Merge
	@Override
	@Transactional
	public <T extends BaseEntityForAccount> T merge(final T object) {
		return accountingDataRepositoryImpl.merge(object);
	}

	// Save
	@Override
	@Transactional
	public <T extends BaseEntityForAccount> T save(final T object) {
		return accountingDataRepositoryImpl.save(object);
	}

	// Update
	@Override
	@Transactional
	public <T extends BaseEntityForAccount> T update(final T object) {
		return accountingDataRepositoryImpl.update(object);
	}

}
