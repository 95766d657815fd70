/*
 * Runs a read-only report of accounting documents whose transaction amounts do not net to zero,
 * for the current tenant, company and financial year within a date range. The HQL is assembled
 * with an optional location filter, its named parameters are bound from the tenant identity and
 * the input, and each row is mapped by alias onto AccountingErrorDocumentInfoVm.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountingErrorDocumentInfoVm;
import com.acme.accounting.service.model.InputsForAccountingErrorReportVm;
import com.acme.common.core.component.TenantIdentity;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountingEffectErrorReportServiceImpl implements AccountingEffectErrorReportService {

	/**
	 * Supplies the tenant identity, the query factory and the location hierarchy lookup used by
	 * the report.
	 */
	private AccountingDataRepository accountingDataRepository;

	/**
	 * Creates a new instance of AccountingEffectErrorReportServiceImpl
	 * 
	 * @param accountingDataRepository
	 */
	@Autowired
	public AccountingEffectErrorReportServiceImpl(
			final AccountingDataRepository accountingDataRepository) {
		this.accountingDataRepository = accountingDataRepository;
	}

	/**
	 * Read-only, and joins any open transaction on the accounting transaction manager rather than
	 * starting a second one.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<AccountingErrorDocumentInfoVm> getAccountingErrorReport(
			final InputsForAccountingErrorReportVm input) {
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		String locationclause = "";
		// A location code above zero restricts the report to that location's hierarchy, while zero
		// or less reports every location. The same test guards the parameter binding below, and
		// both must change together, because a named parameter that is bound but absent from the
		// query, or present but unbound, makes Hibernate fail.
		if (input.getLocationCode() > 0) {
			locationclause = " AND A.locationCode IN (:locationList) ";
		}
		// Rows are grouped per document and voucher and kept only when their summed amount is not
		// zero. For example, a voucher posted as +500 and -480 appears with diffAmount 20, while
		// +500 and -500 is dropped. Each alias must match a property name on the result model for
		// the alias-to-bean transform.
		StringBuilder queryString = new StringBuilder(1000)
				.append(" SELECT A.documentDate as documentDate , ")
				.append(" CONCAT(A.documentSeries,'-',A.docNo) AS documentNo, ")
				.append(" SUM(A.amount) AS diffAmount, ")
				.append(" A.documentOwnCode as documentOwnCode, ")
				.append(" A.locationCode as locationCode, ")
				.append(" L.name AS location  , A.documentMasterCode as docMasterCode , A.documentTemplateCode as docTemplateCode")
				.append(" FROM AccountsTransaction A ")
				.append(" JOIN LocationMaster L ")
				.append(" ON L.id.compCode=A.compCode ")
				.append(" AND L.id.tenantCode=A.tenantCode ")
				.append(" AND L.id.masterCode=A.locationCode ")
				.append(" JOIN AccountsMaster M ")
				.append(" ON M.id.compCode=A.compCode ")
				.append(" AND M.id.tenantCode=A.tenantCode ")
				.append(" AND M.id.masterCode=A.accountCode ")
				.append(" WHERE ")
				.append(" A.documentDate >= :fromDate  ")
				.append(" AND A.documentDate <= :toDate ")
				.append(" AND A.cancelflag=:cancelflag ")
				.append(" AND A.compCode=:compCode ")
				.append(" AND A.tenantCode= :tenantCode And A.finYearCode=:fineYearCode")
				.append(locationclause)
				.append(" GROUP BY A.documentOwnCode,A.voucherOwnCode ")
				/* To Get Amount not equal to zero. */
				.append(" HAVING SUM(A.amount)!=0 ")
				.append(" ORDER BY A.documentDate,A.documentSeries,A.docNo,A.voucherOwnCode,A.locationCode ");

		Query hqlQuery = accountingDataRepository
				.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("fineYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", input.getFromDate());
		hqlQuery.setParameter("toDate", input.getToDate());
		// Only rows not flagged as cancelled are considered.
		hqlQuery.setParameter("cancelflag", false);
		if (input.getLocationCode() > 0) {
			final List<Integer> locationList = accountingDataRepository
					.getChilds(LocationMaster.class, input.getLocationCode(), 0);
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers
				.aliasToBean(AccountingErrorDocumentInfoVm.class));
		return hqlQuery.list();
	}

}
