/*
 * Computes three day-end figures for a date range: the total paid out of cash and bank accounts,
 * and the money received into them split into receipts whose counter account is in the customer
 * entry group and all other receipts. The public method runs two native SQL queries through the
 * injected repository, and both queries have the same shape. An inner query picks documents that
 * hold a cash or bank line of the wanted sign, and an outer query sums the other lines of those
 * documents. Company, tenant and financial year always come from the repository's tenant identity,
 * while the date range, branch and document owner codes come from the caller. Each result row is
 * reshaped into labelled entries with a display name, an amount and a serial.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForDayEndReportServiceImpl extends BaseTransactionServiceForAccount implements ForDayEndReportService {

	/**
	 * Supplies the native SQL queries and the tenant identity (company, tenant and financial year
	 * codes) that both query methods bind.
	 */
	private AccountingDataRepository accountingDataRepository;
	
	/**
	 * Injected through the constructor; both query methods dereference this repository at once, so
	 * it must be set before any report is requested.
	 */
	@Autowired
	public ForDayEndReportServiceImpl(AccountingDataRepository accountingDataRepository) {
		super();
		this.accountingDataRepository = accountingDataRepository;
	}

	/**
	 * Returns a map with keys "genPay", "creditRec" and "genRec", each holding a documentName and
	 * an amount, plus a serial where one is set. When docOwnCodeList is empty, neither query runs
	 * and the returned map is empty, whatever branchCode or allowCashierCode are.
	 */
	@SuppressWarnings({"unchecked" })
	@Override
	public Map<String, Object> getGenralPaymentAndGeneralCreditReceipt(LocalDate fromDate, LocalDate toDate,
			int branchCode, List<Integer> finYearList, int allowFinYearToRestrict, List<Long> docOwnCodeList,
			int allowCashierCode) {

		Map<String, Object> genPayMap = new HashMap<>();
		Map<String, Object> genReciptMap = new HashMap<>();
		Map<String, Object> fineMap = new HashMap<>();

		if (!docOwnCodeList.isEmpty()) {

			genPayMap = getGenPayList(fromDate, toDate, branchCode, finYearList, allowFinYearToRestrict, docOwnCodeList,
					allowCashierCode);

			genReciptMap = getGenReciptList(fromDate, toDate, branchCode, finYearList, allowFinYearToRestrict,
					docOwnCodeList, allowCashierCode);

			// A null here means the payment query matched no row, because Hibernate's uniqueResult
			// returns null then, and in that case no "genPay" entry is added at all. A non-empty
			// row map already carries the "amount" alias from the query, so only the label and
			// serial are added.
			if (genPayMap != null) {
				if (!genPayMap.isEmpty()) {

					genPayMap.put("documentName", "GENERAL PAYMENT(-)");
					genPayMap.put("serial", 9);

					fineMap.put("genPay", genPayMap);
				} else {

					// An empty map is given an explicit zero amount so the payment line still
					// appears with a value.
					genPayMap.put("documentName", "GENERAL PAYMENT(-)");
					genPayMap.put("serial", 9);
					genPayMap.put("amount", BigDecimal.valueOf(0.0));

					fineMap.put("genPay", genPayMap);
				}

			}

			// A fresh map is needed because the one just stored under "genPay" is still referenced
			// by fineMap; reusing it would overwrite the payment entry with receipt fields.
			genPayMap = new HashMap<>();

			if (genReciptMap != null) {
				// Both receipt figures come from one row: "creditReceipt" and "generalReceipt" are
				// the aliases of the two conditional sums in getGenReciptList, so they are copied
				// into two separate entries.
				if (!genReciptMap.isEmpty()) {

					genPayMap.put("documentName", "CREDIT RECEIPT(+)");
					genPayMap.put("amount", genReciptMap.get("creditReceipt"));
					genPayMap.put("serial", 10);

					fineMap.put("creditRec", genPayMap);

					// Replaced again so the "creditRec" entry already stored is not changed by the
					// general receipt fields.
					genPayMap = new HashMap<>();

					genPayMap.put("documentName", "GENERAL RECEIPT(+)");
					genPayMap.put("amount", genReciptMap.get("generalReceipt"));
					genPayMap.put("serial", 11);

					fineMap.put("genRec", genPayMap);

				} else {

					// With an empty receipt row, both receipt entries are still added, each with a
					// zero amount.
					genPayMap = new HashMap<>();

					genPayMap.put("documentName", "CREDIT RECEIPT(+)");
					genPayMap.put("amount", BigDecimal.valueOf(0.0));
					fineMap.put("creditRec", genPayMap);

					genPayMap = new HashMap<>();

					genPayMap.put("documentName", "GENERAL RECEIPT(+)");
					genPayMap.put("amount",BigDecimal.valueOf(0.0));

					fineMap.put("genRec", genPayMap);
				}

			}

		}

		return fineMap;
	}

	/**
	 * Sums the counter lines of payment documents. The inner query keeps non-cancelled lines on
	 * accounts in the cash or bank entry groups that have a negative amount, fall in the tenant's
	 * current financial year, are dated from fromDate to toDate inclusive and carry one of the
	 * three bound voucher types. The outer query adds up every line of those documents whose
	 * account is outside the cash and bank groups. For example, a document with a cash line of
	 * -500 and an expense line of 500 adds 500 to "amount". Grouping by company yields one row for
	 * the single bound company, which uniqueResult needs.
	 */
	private Map<String, Object> getGenPayList(LocalDate fromDate, LocalDate toDate, int branchCode,
			List<Integer> finYearList, int allowFinYearToRestrict, List<Long> docOwnCodeList, int allowCashierCode) {

		Map<String, Object> map = new HashMap<>();
		Query hqlQuery;
		StringBuilder queryString = new StringBuilder(2000);

		queryString.append(" SELECT  SUM(COALESCE(s.amount,0)) AS amount  ");
		queryString.append(" FROM accounts_transaction s  ");
		queryString.append(" JOIN  ");
		queryString.append(" (SELECT b.masterCode AS accountcode,a.Amount AS amount, a.CompCode AS compCode, "
				+ "a.TenantCode AS tenantCode,b.entrygroupcode AS entryGrpCode,  a.documentOwnCode AS docOwncode  ");
		queryString.append(" FROM  accounts_transaction a ");
		queryString.append(" JOIN account_master b ");
		queryString.append(" ON b.CompCode = a.CompCode ");
		queryString.append(" AND b.TenantCode = a.TenantCode ");
		queryString.append(" AND b.MasterCode = a.AccountCode ");
		queryString.append(" AND a.Amount < 0 ");
		queryString.append(" AND a.Cancelflag=:cancelFlag ");
		queryString.append(" JOIN entry_group c ");
		queryString.append(" ON b.TenantCode = c.TenantCode ");
		queryString.append(" AND b.CompCode = c.CompCode ");
		queryString.append(" AND b.entrygroupcode = c.MasterCode ");
		queryString.append(" AND b.entrygroupcode IN (:cash,:bankAcc)");
		queryString.append(" JOIN location_master l ");
		queryString.append(" ON a.TenantCode = l.TenantCode ");
		queryString.append(" AND a.CompCode = l.CompCode ");
		queryString.append(" AND a.LocationCode = l.MasterCode and a.finYearCode =:finYearCode ");
		queryString.append(" WHERE b.CompCode =:compCode AND b.TenantCode =:tenantCode AND b.CancelFlag =:cancelFlag AND a.finYearCode =:finYearCode ");
		queryString.append(" AND a.documentdate BETWEEN :fromDate AND :toDate ");
		queryString.append(" AND a.voucherTypeCode IN (:cashpayVoucher,:bankPayVoucher,:journalVoucher)");

		// The branch restriction applies only when branchCode is positive; zero or below means all
		// branches. The owner code filter is added only inside that case and only when
		// allowCashierCode is 1, so without a branch the list does not narrow the query.
		if (branchCode > 0) {
			if (allowCashierCode == 1) {
				queryString.append(" AND a.documentOwnCode IN (:docOwnCodeList) ");
			}
			queryString.append(" AND l.branchCode =:branchCode ");
		}

		// Grouping by document owner code leaves one inner row per document, so a document with
		// two qualifying cash or bank lines still has its counter lines summed only once.
		queryString.append(" GROUP BY a.DocumentOwnCode) AS p ");
		queryString.append(" ON s.CompCode = p.compCode ");
		queryString.append(" AND s.TenantCode = p.tenantCode ");
		queryString.append(" AND s.documentowncode = p.docowncode ");
		queryString.append(" JOIN  account_master k ");
		queryString.append(" ON s.CompCode = k.compCode ");
		queryString.append(" AND s.TenantCode = k.tenantCode ");
		queryString.append(" AND s.AccountCode = k.mastercode ");
		queryString.append(" JOIN entry_group c ");
		queryString.append(" ON  k. TenantCode = c.TenantCode ");
		queryString.append(" AND k.CompCode = c.CompCode ");
		queryString.append(" AND k.entrygroupcode = c.MasterCode ");
		queryString.append(" AND k.entrygroupcode NOT IN (:cash,:bankAcc) ");
		queryString.append(" GROUP BY s.compcode ");

		// createSQLQuery takes native SQL, so the table and column names here are database names,
		// not entity names.
		hqlQuery = accountingDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("cashpayVoucher", 12);
		hqlQuery.setParameter("bankPayVoucher", 15);
		hqlQuery.setParameter("journalVoucher", 16);
		hqlQuery.setParameter("cash", 1);
		hqlQuery.setParameter("bankAcc", 2);

		// These conditions must stay identical to the ones that appended the placeholders, so that
		// every named parameter in the SQL gets exactly one bound value.
		if (branchCode > 0) {
			if (allowCashierCode == 1) {
				hqlQuery.setParameterList("docOwnCodeList", docOwnCodeList);
			}
			hqlQuery.setParameter("branchCode", branchCode);
		}

		// ALIAS_TO_ENTITY_MAP turns the row into a map keyed by the column aliases, here just
		// "amount".
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = (Map<String, Object>) hqlQuery.uniqueResult();

		return map;
	}

	/**
	 * Uses the same two-level shape as getGenPayList, but the inner query picks cash or bank lines
	 * with a positive amount and allows five voucher types, including the receipt types. The outer
	 * sum is split by the counter line's entry group: lines in the group bound as :customer go to
	 * creditReceipt and all others go to generalReceipt, each defaulting to 0. For example, a
	 * document with a cash line of 1000 and a customer-group line of -1000 adds -1000 to
	 * creditReceipt and nothing to generalReceipt.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> getGenReciptList(LocalDate fromDate, LocalDate toDate, int branchCode,
			List<Integer> finYearList, int allowFinYearToRestrict, List<Long> docOwnCodeList, int allowCashierCode) {

		Map<String, Object> map = new HashMap<>();
		Query hqlQuery;
		StringBuilder queryString = new StringBuilder(2000);

		queryString.append(" SELECT  p.accountcode AS accountcode, ");
		queryString.append(" COALESCE(SUM(CASE WHEN k.entrygroupcode =:customer THEN COALESCE(s.amount,0) ELSE 0 END),0) AS creditReceipt, ");
		queryString.append(" COALESCE(SUM(CASE WHEN k.entrygroupcode <>:customer THEN COALESCE(s.amount,0) ELSE 0 END),0) AS generalReceipt ");
		queryString.append(" FROM accounts_transaction s ");
		queryString.append(" JOIN  ");
		queryString.append(" (SELECT b.masterCode AS accountcode,a.Amount AS amount," + "a.CompCode AS compCode, "
				+ "a.TenantCode AS tenantCode,b.entrygroupcode AS entryGrpCode,  a.documentOwnCode AS docOwncode  ");
		queryString.append(" FROM  accounts_transaction a  ");
		queryString.append(" JOIN location_master l ");
		queryString.append(" ON a.TenantCode = l.TenantCode ");
		queryString.append(" AND a.CompCode = l.CompCode ");
		queryString.append(" AND a.LocationCode = l.MasterCode ");
		queryString.append(" JOIN account_master b ");
		queryString.append(" ON b.CompCode = a.CompCode ");
		queryString.append(" AND b.TenantCode = a.TenantCode ");
		queryString.append(" AND b.MasterCode = a.AccountCode ");
		queryString.append(" AND a.Amount>0 ");
		queryString.append(" AND a.Cancelflag=:cancelFlag ");
		queryString.append(" JOIN entry_group c ");
		queryString.append(" ON b.TenantCode = c.TenantCode ");
		queryString.append(" AND b.CompCode = c.CompCode ");
		queryString.append(" AND b.entrygroupcode = c.MasterCode ");
		queryString.append(" AND b.entrygroupcode IN (:cash,:bankAcc) ");
		queryString.append(" WHERE  b.CompCode =:compCode AND b.TenantCode =:tenantCode AND b.CancelFlag =:cancelFlag AND a.finYearCode =:finYearCode ");
		queryString.append(" AND a.documentdate BETWEEN :fromDate AND :toDate  ");
		queryString.append(" AND a.voucherTypecode IN (:cashRecVoucher,:cashpayVoucher,:bankRecVoucher,:bankPayVoucher,:journalVoucher) ");

		// Follows the same branch and owner-code rule as getGenPayList, and the binding block
		// below must mirror it.
		if (branchCode > 0) {
			if (allowCashierCode == 1) {
				queryString.append(" AND a.documentOwnCode IN (:docOwnCodeList) ");
			}
			queryString.append(" AND l.branchCode =:branchCode ");
		}

		queryString.append(" GROUP BY a.DocumentOwnCode) AS p  ");
		queryString.append(" ON s.CompCode = p.compCode ");
		queryString.append(" AND s.TenantCode = p.tenantCode ");
		queryString.append(" AND s.documentowncode = p.docowncode ");
		queryString.append(" JOIN account_master k ");
		queryString.append(" ON s.CompCode = k.compCode ");
		queryString.append(" AND s.TenantCode = k.tenantCode ");
		queryString.append(" AND s.AccountCode = k.mastercode ");
		queryString.append(" JOIN entry_group c ");
		queryString.append(" ON  k.TenantCode = c.TenantCode ");
		queryString.append(" AND k.CompCode = c.CompCode ");
		queryString.append(" AND k.entrygroupcode = c.MasterCode ");
		queryString.append(" AND k.entrygroupcode NOT IN (:cash,:bankAcc) ");
		queryString.append(" GROUP BY s.compcode ");

		hqlQuery = accountingDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("cashRecVoucher", 11);
		hqlQuery.setParameter("cashpayVoucher", 12);
		hqlQuery.setParameter("bankRecVoucher", 14);
		hqlQuery.setParameter("bankPayVoucher", 15);
		hqlQuery.setParameter("journalVoucher", 16);
		hqlQuery.setParameter("cash", 1);
		hqlQuery.setParameter("bankAcc", 2);
		// Both CASE branches test this one code, so changing it moves amounts between
		// creditReceipt and generalReceipt but never changes their combined total.
		hqlQuery.setParameter("customer", 3);

		if (branchCode > 0) {
			if (allowCashierCode == 1) {
				hqlQuery.setParameterList("docOwnCodeList", docOwnCodeList);
			}
			hqlQuery.setParameter("branchCode", branchCode);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = (Map<String, Object>) hqlQuery.uniqueResult();

		return map;
	}

}
