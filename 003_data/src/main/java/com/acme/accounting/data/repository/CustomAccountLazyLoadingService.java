package com.acme.accounting.data.repository;

import com.acme.accounting.core.persistence.BaseEntityForAccount;

import java.util.List;
import java.util.Set;

/**
 * Loads the child rows of one transaction within a financial year without going through lazy
 * associations.
 */
public interface CustomAccountLazyLoadingService {

	/**
	 * Get list data for account.
	 * 
	 * @param persistentClass
	 *            the entity class
	 * @param transactionOwnCode
	 * @param finYearCode
	 * @return the List<T>
	 */
	public <T extends BaseEntityForAccount> List<T> getListData(Class<T> persistentClass, long transactionOwnCode, int finYearCode);
	
	/**
	 * Get set data for account.
	 * 
	 * @param persistentClass
	 *            the entity class
	 * @param transactionOwnCode
	 * @param finYearCode
	 * @return the Set<T>
	 */
	public <T extends BaseEntityForAccount> Set<T> getSetData(Class<T> persistentClass, long transactionOwnCode, int finYearCode);
}
