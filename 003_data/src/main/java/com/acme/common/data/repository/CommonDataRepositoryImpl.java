package com.acme.common.data.repository;

import java.io.Serializable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The generic repository for the common entities, which the accounting session factory maps too, so
 * that they are read in the account transaction of the calling service.
 */
@Repository
public class CommonDataRepositoryImpl extends AbstractGenericRepositoryImpl implements CommonDataRepository {

	/**
	 * With several SessionFactory beans, the parameter name sessionFactoryForAccount lets Spring
	 * match the accounting factory by bean name.
	 */
	@Autowired
	public CommonDataRepositoryImpl(SessionFactory sessionFactoryForAccount) {
		super(sessionFactoryForAccount);
	}

	@Override
	public <T> T getById(Class<T> persistenceClass, Serializable id) {
		// cast passes a null result through and throws ClassCastException only for an object of
		// another type.
		return persistenceClass.cast(getDataById(persistenceClass, id));
	}
}
