/*
 * Reads and maintains master records for the current tenant and company, which every query takes
 * from the repository's tenant identity. Lookups build HQL from a caller-supplied entity name and
 * match on the composite id. getChildList reads a master's descendant codes through the
 * repository; when none come back, it computes them and stores them as a comma-joined
 * subChildString through updateSubChildString. updateBranchCode fetches each Branch-tagged
 * location's children that way and stamps the branch's code on them.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.data.model.AcmeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * AccountMasterServiceImpl
 */
@Service
public class AccountMasterServiceImpl extends BaseTransactionServiceForAccount implements AccountMasterService {

	private AccountingDataRepository accountingDataRepository;

	@Autowired
	public AccountMasterServiceImpl(AccountingDataRepository accountingDataRepository) {
		this.accountingDataRepository = accountingDataRepository;
	}

	/**
	 * Returns the single entity whose id matches, or null when none does. uniqueResult runs the
	 * query a second time to fetch the object, and more than one matching row makes Hibernate
	 * throw NonUniqueResultException.
	 */
	@Override
	public Object getMasterObject(int masterCode, String persistentClass) {
		Object object = null;
		// Only the builder's initial capacity; longer text simply grows it.
		int len = 20;
		len = len + persistentClass.length();
		StringBuilder queryString = new StringBuilder(len).append("from " + persistentClass)
				.append(" where id.compCode =:compCode and id.tenantCode =:tenantCode and id.masterCode =:masterCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", masterCode);
		if (hqlQuery.uniqueResult() != null) {
			object = hqlQuery.uniqueResult();

		}
		return object;
	}

	/**
	 * Same lookup as getMasterObject but selects only the name column, returning an empty string
	 * rather than null when no row matches; the cast assumes name maps to a String.
	 */
	@Override
	public String getMasterDescription(int masterCode, String persistentClass) {
		int len = 20;
		len = len + persistentClass.length();
		String description = "";
		StringBuilder queryString = new StringBuilder(len).append("select name from " + persistentClass)
				.append(" where id.compCode =:compCode and id.tenantCode =:tenantCode and id.masterCode =:masterCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", masterCode);
		if (hqlQuery.uniqueResult() != null) {
			description = (String) hqlQuery.uniqueResult();

		}

		return description;
	}

	/**
	 * Slabs come largest slabAmount first. When rows exist the criteria list is run twice, and an
	 * empty ArrayList is returned when there are none.
	 */
	@Override
	public List<ConstitutionwiseTaxSlabsMaster> getConstitutionSlabs(int constitutionCode) {

		List<ConstitutionwiseTaxSlabsMaster> constitutionwiseTaxSlabsMasters = new ArrayList<>();
		Criteria criteria = accountingDataRepository.createCriteria(ConstitutionwiseTaxSlabsMaster.class);
		criteria.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("constitutionCode", constitutionCode)).addOrder(Order.desc("slabAmount"));
		if (!criteria.list().isEmpty()) {
			constitutionwiseTaxSlabsMasters = criteria.list();
		}
		return constitutionwiseTaxSlabsMasters;
	}

	/**
	 * REQUIRES_NEW makes a call through the Spring proxy run and commit in its own transaction,
	 * suspending any caller's, so a stored child string survives a later rollback of that caller.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public List<Integer> getChildList(int masterCode, String tableName, boolean blankString) {

		List<Integer> childList = new ArrayList<>();

		// The repository's list is tried first; only an empty result triggers getChilds with a
		// third argument of 0, and its codes, for example 4, 7 and 9, are saved as the string
		// "4,7,9".
		childList = accountingDataRepository.getSubGroupList(tableName, masterCode);

		if (childList.isEmpty()) {
			childList = accountingDataRepository.getChilds(tableName, masterCode, 0);
			String str = StringUtils.join(childList, ',');
			updateSubChildString(tableName, StringUtils.join(childList, ','), masterCode, blankString);
		}

		return childList;

	}

	/**
	 * The table name is spliced into the HQL as an entity name and the master code as a literal;
	 * the other values are bound parameters. Any failure of the bulk update is rethrown as
	 * AcmeException naming the table, with the cause attached.
	 */
	@Override
	public void updateSubChildString(String tableName, String subChildString, int masterCode, boolean blankString) {
		int len = 150;
		len = len + tableName.length();
		StringBuilder queryString = new StringBuilder(len).append("update ").append(tableName)
				.append(" set subChildString =:subChildString where id.compCode =:compCode and id.tenantCode =:tenantCode");
		// when blankString is set, every row of the tenant and company is updated
		if (!blankString) {
			queryString.append(" and id.masterCode =" + masterCode);
		}

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("subChildString", subChildString);

		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeException(" Can Not Update " + tableName, e);
		}
	}

	/**
	 * For each branch, a branch with code 5 whose child list is 12 and 13 sets branchCode to 5 on
	 * locations 12 and 13. The branch query has no order, so a location listed under two branches
	 * ends with whichever branch is processed last.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount",propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateBranchCode() {

		List<Integer> branchCode = new ArrayList<>();
		Criteria criteria = accountingDataRepository.createCriteria(LocationMaster.class);
		criteria.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("tag", "Branch")).setProjection(Projections.property("id.masterCode"));

		branchCode = criteria.list();

		for (Integer masterCode : branchCode) {

			// Passes the full entity class name as the table name, so the child lookup and any
			// subChildString update run against LocationMaster.
			List<Integer> locationList = getChildList(masterCode, "com.acme.accounting.core.persistence.LocationMaster",
					false);
			String queryString = "update LocationMaster "
					+ " set branchCode =:branchCode " + " where id.compCode=:compCode and id.tenantCode =:tenantCode "
					+ " and id.masterCode in (:locationList) ";

			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("branchCode", masterCode);
			hqlQuery.setParameterList("locationList", locationList);
			try {
				hqlQuery.executeUpdate();
			} catch (Exception e) {
				throw new AcmeException("CanNot Update Location BranchCode" + e);
			}

		}
	}
}
