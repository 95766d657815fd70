package com.acme.common.data.repository;

import com.acme.common.core.component.FormattingIdentity;
import com.acme.common.core.component.TenantIdentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Generic entity access over the current session of one session factory, scoped by the tenant of
 * the current caller where a method says so.
 */
public abstract class AbstractGenericRepositoryImpl {

	private final SessionFactory sessionFactory;

	@Autowired
	private TenantIdentity tenantIdentity;

	@Autowired
	private FormattingIdentity formattingIdentity;

	protected AbstractGenericRepositoryImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	public TenantIdentity getTenantIdentity() {
		return tenantIdentity;
	}

	public FormattingIdentity getFormattingIdentity() {
		return formattingIdentity;
	}

	public Criteria createCriteria(final Class persisetnceClass) {
		return getSession().createCriteria(persisetnceClass);
	}

	public Criteria createCriteria(final Class persisetnceClass, final String alias) {
		return getSession().createCriteria(persisetnceClass, alias);
	}

	public Query createQuery(String hql) {
		return getSession().createQuery(hql);
	}

	public SQLQuery createSQLQuery(String sql) {
		return getSession().createSQLQuery(sql);
	}

	public Query getNamedQuery(String name) {
		return getSession().getNamedQuery(name);
	}

	public List<Object[]> getResultFromQuery(String hql) {
		return getSession().createQuery(hql).list();
	}

	public void executeUpdateQuery(final String hql) {
		getSession().createQuery(hql).executeUpdate();
	}

	public Object save(Object object) {
		getSession().save(object);
		return object;
	}

	public void saveOrUpdate(Object object) {
		getSession().saveOrUpdate(object);
	}

	public Object update(Object object) {
		getSession().update(object);
		return object;
	}

	public Object merge(Object object) {
		return getSession().merge(object);
	}

	public void delete(Object object) {
		getSession().delete(object);
	}

	public void flush() {
		getSession().flush();
	}

	public void clear() {
		getSession().clear();
	}

	public Object getDataById(Class persisetnceClass, Serializable id) {
		return getSession().get(persisetnceClass, id);
	}

	public Object getDataById(Class persisetnceClass, Serializable id, int finYearCode) {
		return createCriteria(persisetnceClass).add(Restrictions.idEq(id))
				.add(Restrictions.eq("finYearCode", finYearCode)).uniqueResult();
	}

	/**
	 * Rows that meet every criterion, ordered by the given properties ("asc" or "desc"), from the
	 * given row on and at most maxLimit of them; a null bound is no bound.
	 */
	public List getAllData(Class persisetnceClass, List<Criterion> criterions, Map<String, String> orderBy,
			Integer fromNumber, Integer maxLimit) {
		Criteria criteria = createCriteria(persisetnceClass);
		if (criterions != null) {
			criterions.forEach(criteria::add);
		}
		if (orderBy != null) {
			orderBy.forEach((property, direction) -> criteria
					.addOrder("desc".equalsIgnoreCase(direction) ? Order.desc(property) : Order.asc(property)));
		}
		if (fromNumber != null) {
			criteria.setFirstResult(fromNumber);
		}
		if (maxLimit != null) {
			criteria.setMaxResults(maxLimit);
		}
		return criteria.list();
	}

	public Long getTotalCount(Class persisetnceClass) {
		return (Long) createCriteria(persisetnceClass).setProjection(Projections.rowCount()).uniqueResult();
	}

	public Object getMaxId(Class persisetnceClass) {
		return createCriteria(persisetnceClass).setProjection(Projections.max(identifierName(persisetnceClass)))
				.uniqueResult();
	}

	public Object getMinId(Class persisetnceClass) {
		return createCriteria(persisetnceClass).setProjection(Projections.min(identifierName(persisetnceClass)))
				.uniqueResult();
	}

	private String identifierName(Class persisetnceClass) {
		return sessionFactory.getClassMetadata(persisetnceClass).getIdentifierPropertyName();
	}

	public Object getFieldValues(Class persistentClass, Serializable id, String fieldName) {
		return createCriteria(persistentClass).add(Restrictions.idEq(id))
				.setProjection(Projections.property(fieldName)).uniqueResult();
	}

	/**
	 * Master codes of a node of a tree master (location, balance sheet group, entry group) and of
	 * every node below it, for the current tenant and company.
	 */
	public List<Integer> getChilds(Class persisetnceClass, int parentNode, int finYearCode) {
		return getChilds(persisetnceClass.getName(), parentNode, finYearCode);
	}

	public List<Integer> getChilds(String tbName, int parentNode, int finYearCode) {
		List<Integer> childs = new ArrayList<>();
		List<Integer> level = new ArrayList<>();
		level.add(parentNode);
		while (!level.isEmpty()) {
			childs.addAll(level);
			Query query = createQuery("select t.id.masterCode from " + tbName
					+ " t where t.id.tenantCode=:tenantCode and t.id.compCode=:compCode and t.parentCode in (:parents)"
					+ " and t.id.masterCode not in (:known)");
			query.setParameter("tenantCode", tenantIdentity.getTenantCode());
			query.setParameter("compCode", tenantIdentity.getCompCode());
			query.setParameterList("parents", level);
			query.setParameterList("known", childs);
			level = query.list();
		}
		return childs;
	}

	public List<Integer> getChilds(String tbName, int parentNode, int finYearCode, int branchCode, int branchNo) {
		return getChilds(tbName, parentNode, finYearCode);
	}

	/**
	 * Child codes stored for one node of a tree master (location, entry group) in its
	 * subChildString, comma-joined as AccountMasterServiceImpl stores them; empty when none is
	 * stored.
	 */
	public List<Integer> getSubGroupList(String tbName, int masterCode) {
		Query query = createQuery("select t.subChildString from " + tbName
				+ " t where t.id.tenantCode=:tenantCode and t.id.compCode=:compCode and t.id.masterCode=:masterCode");
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("masterCode", masterCode);
		Object stored = query.uniqueResult();
		List<Integer> childs = new ArrayList<>();
		if (stored != null) {
			for (String code : stored.toString().split(",")) {
				if (!code.trim().isEmpty()) {
					childs.add(Integer.valueOf(code.trim()));
				}
			}
		}
		return childs;
	}
}
