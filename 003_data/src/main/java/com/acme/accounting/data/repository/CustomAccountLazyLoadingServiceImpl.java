/*
 * Loads every row of an account entity class that belongs to one transaction and financial year,
 * returned as a List or a Set. Both public methods first call addIdOrNot to decide whether the two
 * key properties sit directly on the entity or under an embedded "id" component. They then build a
 * Hibernate Criteria through the injected AccountingDataRepository, with an equality restriction
 * on each of those two paths. addIdOrNot scans the class's declared fields and looks for
 * @EmbeddedId on each field's getter.
 */
package com.acme.accounting.data.repository;

import com.acme.accounting.core.persistence.BaseEntityForAccount;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EmbeddedId;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomAccountLazyLoadingServiceImpl implements CustomAccountLazyLoadingService {

	@Autowired
	private AccountingDataRepository accountingDataRepository;

	@Override
	public <T extends BaseEntityForAccount> List<T> getListData(Class<T> persistentClass, long transactionOwnCode,
			int finYearCode) {
		// If addIdOrNot throws, addId stays false, so the query falls back to the top-level
		// property names.
		boolean addId = false;
		try {
			addId = addIdOrNot(persistentClass);
		} catch (IntrospectionException e) {

			e.printStackTrace();
		}
		String tranOwnCode;
		String finYear;
		// Example: an entity with an @EmbeddedId getter is queried on id.transactionOwnCode and
		// id.finYearCode; any other entity is queried on transactionOwnCode and finYearCode.
		if (addId) {
			tranOwnCode = "id.transactionOwnCode";
			finYear = "id.finYearCode";
		} else {
			tranOwnCode = "transactionOwnCode";
			finYear = "finYearCode";
		}
		Criteria criteria = accountingDataRepository.createCriteria(persistentClass);
		criteria.add(Restrictions.eq(tranOwnCode, transactionOwnCode));
		criteria.add(Restrictions.eq(finYear, finYearCode));
		List<T> list = criteria.list();
		// criteria.list() returns a raw list, so the assignment above is unchecked; the copy gives
		// the caller a new ArrayList.
		List<T> data = new ArrayList<T>(list);
		return data;
	}

	@Override
	public <T extends BaseEntityForAccount> Set<T> getSetData(Class<T> persistentClass, long transactionOwnCode,
			int finYearCode) {
		boolean addId = false;
		try {
			addId = addIdOrNot(persistentClass);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		String tranOwnCode;
		String finYear;
		if (addId) {
			tranOwnCode = "id.transactionOwnCode";
			finYear = "id.finYearCode";
		} else {
			tranOwnCode = "transactionOwnCode";
			finYear = "finYearCode";
		}
		Criteria criteria = accountingDataRepository.createCriteria(persistentClass);
		criteria.add(Restrictions.eq(tranOwnCode, transactionOwnCode));
		criteria.add(Restrictions.eq(finYear, finYearCode));
		List<T> list = criteria.list();
		// The HashSet drops rows that equals() finds equal, so three returned rows with two equal
		// ones give a set of two.
		Set<T> data = new HashSet<T>(list);
		return data;
	}

	// True when a getter of the class carries @EmbeddedId, i.e. the key fields live under "id."
	public <T> boolean addIdOrNot(Class<T> persistentClass) throws IntrospectionException {
		// getDeclaredFields lists only this class's own fields, so an embedded id declared in a
		// superclass is not found.
		Field[] fields = persistentClass.getDeclaredFields();
		for (Field field : fields) {
			// PropertyDescriptor throws IntrospectionException for a field without a matching
			// getter and setter; such a field is skipped and the scan goes on.
			Method getter;
			try {
				getter = new PropertyDescriptor(field.getName(), persistentClass).getReadMethod();
			} catch (IntrospectionException e) {
				continue;
			}
			// getReadMethod returns null for a property that has only a setter.
			if (getter != null) {
				Annotation[] getterAnnotations = getter.getDeclaredAnnotations();
				for (Annotation annotation : getterAnnotations) {
					// Only annotations on the getter count; @EmbeddedId placed on the field itself
					// is not seen.
					if (annotation instanceof EmbeddedId) {
						return true;
					}
				}
			}
		}
		// Reached when no scanned getter has the annotation, including for a class with no
		// declared fields.
		return false;

	}

}
