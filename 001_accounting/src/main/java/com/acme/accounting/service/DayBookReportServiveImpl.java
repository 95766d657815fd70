/*
 * Builds a one-day day book from accounts transactions joined to their account masters, leaving
 * out entries that are cancelled or whose account has entry group code 1. Negative amounts fill
 * the receipt (rec) columns as absolute values, and positive amounts fill the payment (pay)
 * columns. getDaybookDetails reads one summary row per document and account, then reshapes the
 * rows in three passes. checkNAddConsolidatedEntries swaps rows flagged 2 for per-entry rows,
 * getMergedDaybookDetails pairs receipt-only and payment-only rows of the same document, and
 * checkNAddConsolidatedGroupwise appends group rows under rows flagged 3. Every query is scoped by
 * the repository's tenant identity and, for a non-zero location code, by that location's child
 * locations.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.utility.DateUtility;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose only working state is the injected repository, so calls share nothing
 * between them apart from what the repository holds.
 */
@Service
public class DayBookReportServiveImpl extends BaseTransactionServiceForAccount

		implements DayBookReportService {

	/**
	 * Supplies the criteria and HQL query objects, the tenant identity (company, tenant, financial
	 * year) that every query filters on, and the child-location lookup behind the location
	 * filters.
	 */
	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;

	/**
	 * Both collaborators come in through constructor injection.
	 */
	@Autowired
	public DayBookReportServiveImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility) {
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * Returns the distinct document master codes with transactions on asOnDate for the current
	 * company, tenant and financial year, ignoring codes of 0 or less. A locationCode of 0 means
	 * all locations; any other value limits the search to the locations getChilds returns for it.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = Exception.class)
	public List<Integer> getDocMasterCode(LocalDate asOnDate, int locationCode) {
		List<Integer> subLocationList = new ArrayList<Integer>();
		// With locationCode 0 the list stays empty and the IN restriction below is skipped, so an
		// empty list is never bound.
		if (locationCode != 0) {
			subLocationList = new ArrayList<Integer>();
			subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
		}
		Criteria criteria = accountingDataRepository.createCriteria(AccountsTransaction.class);

		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("documentDate", asOnDate)).add(Restrictions.gt("documentMasterCode", 0));
		if (locationCode != 0) {
			criteria.add(Restrictions.in("locationCode", subLocationList));
		}
		// The distinct projection makes list() return bare document master codes, one per
		// document, instead of entities.
		criteria.setProjection(Projections.distinct(Property.forName("documentMasterCode")));
		List<Integer> docMasterCodes = criteria.list();
		return docMasterCodes;
	}

	/**
	 * Runs the summary query and then the three passes in a fixed order. Merging works on rows
	 * that are already expanded, and the group pass sees merged rows. As a result, a merged row
	 * flagged 3 on either side gets its group rows, even when the two sides came from different
	 * accounts.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", rollbackFor = Exception.class)
	public List<Map<String, Object>> getDaybookDetails(LocalDate asOnDate, int locationCode, boolean consolidateFlag) {
		List<Integer> subLocationList = new ArrayList<Integer>();
		String locString = "";
		// The IN clause is added to the HQL only when a location is given, which matches the
		// setParameterList call further down; the two must stay in step or the named parameter
		// will not line up with the query text.
		if (locationCode != 0) {
			subLocationList = new ArrayList<Integer>();
			subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			locString = " AND actrn.locationCode IN(:subLocationList) ";
		}
		// Grouping by document and account gives one row per account per document, and the
		// sign-split SUMs total each side. For example, account 40 in document 9 with entries -300
		// and -200 gives recAmount 500, payAmount 0.00, recAccCode 40 and payAccCode 0. Names and
		// codes use MAX, so the matching side's real value wins over the ELSE '' or 0. Document
		// numbers and narrations are always '' here, and usedFlag starts as '', which marks every
		// row as unused for the merge pass.
		final StringBuilder queryString = new StringBuilder(1900)
				.append(" SELECT actrn.documentMasterCode AS docMasterCode,")
				.append("'' AS usedFlag, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.consolidateInDaybook ")
				.append(" ELSE 0 END) ")
				.append(" AS recConsolidateFlag, ")
				.append(" SUM(CASE WHEN actrn.amount < 0 THEN ABS(actrn.amount) ELSE 0.00 END) AS recAmount, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN '' ")
				.append(" ELSE '' END) ")
				.append(" AS recDocNo, ")
				.append(" MAX(CASE WHEN actrn.amount < 0 THEN am.name ")
				.append(" ELSE '' END) ")
				.append(" AS recAccName, ")
				.append(" MAX(CASE WHEN actrn.amount < 0 THEN am.id.masterCode ")
				.append(" ELSE 0 END) ")
				.append(" AS recAccCode, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN '' ").append(" ELSE '' END) ").append(" AS recAccNarr,")
				.append(" (CASE WHEN actrn.amount < 0 THEN '' ").append(" ELSE '' END) ").append(" AS recVouNarr, ")
				.append("  (CASE WHEN actrn.amount > 0 THEN am.consolidateInDaybook ").append(" ELSE 0 END) ")
				.append(" AS payConsolidateFlag, ")
				.append("   SUM(CASE WHEN actrn.amount > 0 THEN actrn.amount ").append(" ELSE 0.00 END) AS payAmount, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN '' ").append(" ELSE '' END )").append(" AS payDocNo, ")
				.append(" MAX(CASE WHEN actrn.amount > 0 THEN am.name ").append(" ELSE '' END )")
				.append(" AS payAccName, ")
				.append(" MAX(CASE WHEN actrn.amount > 0 THEN am.id.masterCode ").append(" ELSE 0 END )")
				.append(" AS payAccCode, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN '' ").append(" ELSE '' END) ").append(" AS payAccNarr, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN '' ").append(" ELSE '' END )").append(" AS payVouNarr ")
				.append(" FROM AccountsTransaction actrn ")
				.append(" JOIN AccountsMaster am ").append(" ON actrn.compCode=am.id.compCode ")
				.append(" AND actrn.tenantCode=am.id.tenantCode ").append(" AND actrn.accountCode=am.id.masterCode ")
				.append(" WHERE actrn.compCode=:compCode ").append(" AND actrn.tenantCode=:tenantCode ")
				.append(" AND actrn.cancelflag=:cancelflag ").append(" AND actrn.documentDate=:asOnDate ")
				.append(" AND actrn.documentMasterCode > 0 ").append(" AND am.entrygroupcode !=:cashEntryGroup ")
				.append(" AND actrn.finYearCode =:finYearCode ").append(locString)
				.append("GROUP BY actrn.documentMasterCode,actrn.accountCode ")
				.append(" ORDER BY actrn.documentTemplateCode,actrn.documentMasterCode,actrn.accountCode ");

		final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("asOnDate", asOnDate);
		// Rows whose account master has entry group code 1 are excluded.
		hqlQuery.setParameter("cashEntryGroup", 1);
		hqlQuery.setParameter("cancelflag", false);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		if (locationCode != 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the AS aliases. Those aliases are
		// the keys the later passes read and write, so renaming an alias means changing those
		// passes too.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		result = checkNAddConsolidatedEntries(result, asOnDate, locationCode);
		result = getMergedDaybookDetails(result, asOnDate, locationCode);
		
		result=checkNAddConsolidatedGroupwise(result, asOnDate, locationCode);
		 
		return result;
	}

	/**
	 * Rebuilds the list in order, keeping each row unless its receipt flag is 2 or, failing that,
	 * its payment flag is 2. A flagged row is replaced by the per-entry rows
	 * getConsolidatedDetails returns for that side's account and document. For example, document 9
	 * with receipt account 40 flagged 2 and two entries becomes two rows, each with its own
	 * document number and narrations. If the detail query returns nothing, the summary row is
	 * dropped without a replacement.
	 */
	public List<Map<String, Object>> checkNAddConsolidatedEntries(List<Map<String, Object>> inputRes,
			LocalDate asOnDate, int locationCode) {
		List<Map<String, Object>> consolidatedResult = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> consolidatedResult1 = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : inputRes) {
			int recConsolidateFlag = (Integer) map.get("recConsolidateFlag");
			int payConsolidateFlag = (Integer) map.get("payConsolidateFlag");
			int recAccCode = (Integer) map.get("recAccCode");
			int payAccCode = (Integer) map.get("payAccCode");
			int docMasterCode = (Integer) map.get("docMasterCode");

			// The receipt flag is checked first, so when both sides are 2 only the receipt account
			// is expanded.
			if (recConsolidateFlag == 2) {
				consolidatedResult1 = getConsolidatedDetails(asOnDate, locationCode, recAccCode, docMasterCode);
				for (Map<String, Object> map2 : consolidatedResult1) {
					String recVouNarr = map2.get("recVouNarr").toString();
					String recAccNarr = map2.get("recAccNarr").toString();

					// Runs of carriage returns and line feeds collapse into one space, so
					// "Rent\r\nMarch" becomes "Rent March".
					recVouNarr = recVouNarr.replaceAll("[\r\n]+", " ");
					recAccNarr = recAccNarr.replaceAll("[\r\n]+", " ");

					map2.put("recVouNarr", recVouNarr);
					map2.put("recAccNarr", recAccNarr);
				}
				consolidatedResult.addAll(consolidatedResult1);

			} else if (payConsolidateFlag == 2) {
				consolidatedResult1 = getConsolidatedDetails(asOnDate, locationCode, payAccCode, docMasterCode);
				for (Map<String, Object> map2 : consolidatedResult1) {
					String payVouNarr = map2.get("payVouNarr").toString();
					String payAccNarr = map2.get("payAccNarr").toString();

					payVouNarr = payVouNarr.replaceAll("[\r\n]+", " ");
					payAccNarr = payAccNarr.replaceAll("[\r\n]+", " ");

					map2.put("payVouNarr", payVouNarr);
					map2.put("payAccNarr", payAccNarr);
				}
				consolidatedResult.addAll(consolidatedResult1);
			} else {
				consolidatedResult.add(map);
			}
		}

		return consolidatedResult;
	}
	

	
	/**
	 * Adds a groupDetails marker to every row and appends group rows after rows whose receipt or
	 * payment flag is 3, using getConsolidatedGroupwise for that side's account and document. A
	 * row with neither flag set to 3 passes through unchanged. A row with both flags set to 3 is
	 * split into a receipt-only copy followed by its group rows, then a payment-only copy followed
	 * by its own group rows.
	 */
	public List<Map<String, Object>> checkNAddConsolidatedGroupwise(List<Map<String, Object>> inputRes,
			LocalDate asOnDate, int locationCode) {
		List<Map<String, Object>> consolidatedFinal= new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : inputRes) {
			int recConsolidateFlag = (Integer) map.get("recConsolidateFlag");
			int payConsolidateFlag = (Integer) map.get("payConsolidateFlag");
			int recAccCode = (Integer) map.get("recAccCode");
			int payAccCode = (Integer) map.get("payAccCode");
			int docMasterCode = (Integer) map.get("docMasterCode");
			 
			 // The marker is set before the copies are taken, so the summary row and both copies
			 // carry false, while every appended group row is set to true.
			 map.put("groupDetails", false);
			 
			Map<String, Object> recordMap1 = new HashMap<String,Object>();
			Map<String, Object> recordMap2 = new HashMap<String,Object>();
			recordMap1.putAll(map);
			recordMap2.putAll(map);
			if (recConsolidateFlag == 3 ) {
	
				List<Map<String, Object>> groupDetails = new ArrayList<Map<String, Object>>();
				if(payConsolidateFlag ==3) {
					
				groupDetails = getConsolidatedGroupwise(asOnDate, locationCode, recAccCode, docMasterCode);
				
					// Both sides are flagged 3, so this copy keeps only the receipt side. The
					// payment columns are set to zero or empty, and the payment flag to 0, so the
					// receipt account's group rows follow a row that shows only that account.
					recordMap1.put("payAmount", BigDecimal.ZERO);
					recordMap1.put("payAccName","");
					recordMap1.put("payAccCode", 0);
					recordMap1.put("payDocNo","");
					recordMap1.put("payAccNarr","");
					recordMap1.put("payVouNarr", "");
					recordMap1.put("payConsolidateFlag",0);
					consolidatedFinal.add(recordMap1);
					 
					for (Map<String, Object> map2 : groupDetails) {
						map2.put("groupDetails", true);
						consolidatedFinal.add(map2);
					}
					
				} else {
				groupDetails = getConsolidatedGroupwise(asOnDate, locationCode, recAccCode, docMasterCode);

				// Only the receipt side is flagged 3, so the unchanged row heads the group rows.
				consolidatedFinal.add(map);
				for (Map<String, Object> map2 : groupDetails) {
					map2.put("groupDetails", true);
					consolidatedFinal.add(map2);
				}
				}
			}
			 
			if (payConsolidateFlag ==3 ) {
				List<Map<String, Object>> groupDetails = new ArrayList<Map<String, Object>>();
				if(recConsolidateFlag==3) {
					
					groupDetails = getConsolidatedGroupwise(asOnDate, locationCode, payAccCode, docMasterCode);
					
					// Mirror of the receipt-only copy: the receipt columns are cleared so that
					// this row heads the payment account's group rows.
					recordMap2.put("recAmount", BigDecimal.ZERO);
					recordMap2.put("recAccName","");
					recordMap2.put("recAccCode", 0);
					recordMap2.put("recDocNo","");
					recordMap2.put("recAccNarr","");
					recordMap2.put("recVouNarr", "");
					recordMap2.put("recConsolidateFlag",0);
					consolidatedFinal.add(recordMap2);
					 
					for (Map<String, Object> map2 : groupDetails) {
						map2.put("groupDetails", true);
						consolidatedFinal.add(map2);
					}
					
				} else {
				groupDetails = getConsolidatedGroupwise(asOnDate, locationCode, payAccCode, docMasterCode);

				// Only the payment side is flagged 3, so the unchanged row heads the group rows.
				consolidatedFinal.add(map);
				for (Map<String, Object> map2 : groupDetails) {
					map2.put("groupDetails", true);
					consolidatedFinal.add(map2);
				}

				}
				  
			}
		 
			// Rows without a 3 on either side are copied across once; flagged rows were already
			// added by the branches above.
			if(payConsolidateFlag != 3 && recConsolidateFlag != 3) {
				consolidatedFinal.add(map);
			}
		}

		return consolidatedFinal;
	}
	
	
	
	
	/**
	 * Returns per-entry rows for one account within one document, using the same filters as the
	 * summary query and grouping by ownCode instead of by account. Each row fills the receipt or
	 * payment side according to its own amount's sign. The document number is the voucher series
	 * joined to the number with a hyphen, so series JV and number 15 give JV-15. COALESCE turns
	 * null narrations into '', which the newline clean-up and the narration flags rely on.
	 */
	@Transactional(value = "transactionManagerForAccount", rollbackFor = Exception.class)
	public List<Map<String, Object>> getConsolidatedDetails(LocalDate asOnDate, int locationCode, int accountCode,
			int docMasterCode) {
		List<Integer> subLocationList = new ArrayList<Integer>();
		String locString = "";
		if (locationCode != 0) {
			subLocationList = new ArrayList<Integer>();
			subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			locString = " AND actrn.locationCode IN(:subLocationList) ";
		}
		final StringBuilder queryString = new StringBuilder(1900)
				.append(" SELECT actrn.documentMasterCode AS docMasterCode,")
				.append("'' AS usedFlag, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.consolidateInDaybook ")
				.append(" ELSE 0 END) ")
				.append(" AS recConsolidateFlag, ")
				.append(" SUM(CASE WHEN actrn.amount < 0 THEN ABS(actrn.amount) ELSE 0.00 END) AS recAmount, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN CONCAT(actrn.voucherSeries,'-',voucherNo) ")
				.append(" ELSE '' END) ")
				.append(" AS recDocNo, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.name ")
				.append(" ELSE '' END) ")
				.append(" AS recAccName, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.id.masterCode ")
				.append(" ELSE 0 END) ")
				.append(" AS recAccCode, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN COALESCE(actrn.accountNarration,'') ")
				.append(" ELSE '' END) ")
				.append(" AS recAccNarr,")
				.append(" (CASE WHEN actrn.amount < 0 THEN COALESCE(actrn.voucherNarration,'') ")
				.append(" ELSE '' END) ")
				.append(" AS recVouNarr, ")
				.append("  (CASE WHEN actrn.amount > 0 THEN am.consolidateInDaybook ").append(" ELSE 0 END) ")
				.append(" AS payConsolidateFlag, ")
				.append("   SUM(CASE WHEN actrn.amount > 0 THEN actrn.amount ").append(" ELSE 0.00 END) AS payAmount, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN CONCAT(actrn.voucherSeries,'-',voucherNo) ")
				.append(" ELSE '' END )")
				.append(" AS payDocNo, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN am.name ")
				.append(" ELSE '' END )")
				.append(" AS payAccName, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN am.id.masterCode ")
				.append(" ELSE 0 END )")
				.append(" AS payAccCode, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN COALESCE(actrn.accountNarration,'') ")
				.append(" ELSE '' END) ")
				.append(" AS payAccNarr, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN COALESCE(actrn.voucherNarration,'') ")
				.append(" ELSE '' END )")
				.append(" AS payVouNarr ")
				.append(" FROM AccountsTransaction actrn ")
				.append(" JOIN AccountsMaster am ").append(" ON actrn.compCode=am.id.compCode ")
				.append(" AND actrn.tenantCode=am.id.tenantCode ").append(" AND actrn.accountCode=am.id.masterCode ")
				.append(" WHERE actrn.compCode=:compCode ").append(" AND actrn.tenantCode=:tenantCode ")
				.append(" AND actrn.cancelflag=:cancelflag ").append(" AND actrn.documentDate=:asOnDate ")
				.append(" AND actrn.documentMasterCode=:docMasterCode ")
				.append(" AND am.entrygroupcode !=:cashEntryGroup ")
				.append(" AND actrn.accountCode=:accountCode ")
				.append(" AND actrn.finYearCode =:finYearCode ").append(locString)
				.append(" GROUP BY actrn.ownCode ").append(" ORDER BY actrn.documentMasterCode,actrn.accountCode ");

		final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("asOnDate", asOnDate);
		hqlQuery.setParameter("cashEntryGroup", 1);
		hqlQuery.setParameter("cancelflag", false);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("docMasterCode", docMasterCode);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		if (locationCode != 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	
	/**
	 * Same query as getConsolidatedDetails, but every alias except docMasterCode carries a g
	 * prefix. These rows therefore have none of the keys, such as recAccCode or
	 * payConsolidateFlag, that the other passes read. They only get appended behind their summary
	 * row, with groupDetails set to true.
	 */
	@Transactional(value = "transactionManagerForAccount", rollbackFor = Exception.class)
	public List<Map<String, Object>> getConsolidatedGroupwise(LocalDate asOnDate, int locationCode, int accountCode,
			int docMasterCode) {
		List<Integer> subLocationList = new ArrayList<Integer>();
		String locString = "";
		if (locationCode != 0) {
			subLocationList = new ArrayList<Integer>();
			subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			locString = " AND actrn.locationCode IN(:subLocationList) ";
		}
		final StringBuilder queryString = new StringBuilder(2000)
				.append(" SELECT actrn.documentMasterCode AS docMasterCode,")
				.append("'' AS gusedFlag, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.consolidateInDaybook ")
				.append(" ELSE 0 END) ")
				.append(" AS grecConsolidateFlag, ")
				.append(" SUM(CASE WHEN actrn.amount < 0 THEN ABS(actrn.amount) ELSE 0.00 END) AS grecAmount, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN CONCAT(actrn.voucherSeries,'-',voucherNo) ")
				.append(" ELSE '' END) ")
				.append(" AS grecDocNo, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.name ")
				.append(" ELSE '' END) ")
				.append(" AS grecAccName, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN am.id.masterCode ")
				.append(" ELSE 0 END) ")
				.append(" AS grecAccCode, ")
				.append(" (CASE WHEN actrn.amount < 0 THEN COALESCE(actrn.accountNarration,'') ")
				.append(" ELSE '' END) ")
				.append(" AS grecAccNarr,")
				.append(" (CASE WHEN actrn.amount < 0 THEN COALESCE(actrn.voucherNarration,'') ")
				.append(" ELSE '' END) ")
				.append(" AS grecVouNarr, ")
				.append("  (CASE WHEN actrn.amount > 0 THEN am.consolidateInDaybook ").append(" ELSE 0 END) ")
				.append(" AS gpayConsolidateFlag, ")
				.append("   SUM(CASE WHEN actrn.amount > 0 THEN actrn.amount ").append(" ELSE 0.00 END) AS gpayAmount, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN CONCAT(actrn.voucherSeries,'-',voucherNo) ")
				.append(" ELSE '' END )")
				.append(" AS gpayDocNo, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN am.name ")
				.append(" ELSE '' END )")
				.append(" AS gpayAccName, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN am.id.masterCode ")
				.append(" ELSE 0 END )")
				.append(" AS gpayAccCode, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN COALESCE(actrn.accountNarration,'') ")
				.append(" ELSE '' END) ")
				.append(" AS gpayAccNarr, ")
				.append(" (CASE WHEN actrn.amount > 0 THEN COALESCE(actrn.voucherNarration,'') ")
				.append(" ELSE '' END )")
				.append(" AS gpayVouNarr ")
				.append(" FROM AccountsTransaction actrn ")
				.append(" JOIN AccountsMaster am ").append(" ON actrn.compCode=am.id.compCode ")
				.append(" AND actrn.tenantCode=am.id.tenantCode ").append(" AND actrn.accountCode=am.id.masterCode ")
				.append(" WHERE actrn.compCode=:compCode ").append(" AND actrn.tenantCode=:tenantCode ")
				.append(" AND actrn.cancelflag=:cancelflag ").append(" AND actrn.documentDate=:asOnDate ")
				.append(" AND actrn.documentMasterCode=:docMasterCode ")
				.append(" AND am.entrygroupcode !=:cashEntryGroup ")
				.append(" AND actrn.accountCode=:accountCode ")
				.append(" AND actrn.finYearCode =:finYearCode ").append(locString)
				.append(" GROUP BY actrn.ownCode ").append(" ORDER BY actrn.documentMasterCode,actrn.accountCode ");

		final Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("asOnDate", asOnDate);
		hqlQuery.setParameter("cashEntryGroup", 1);
		hqlQuery.setParameter("cancelflag", false);
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("docMasterCode", docMasterCode);
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		if (locationCode != 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}
	
	/**
	 * Merges one-sided rows of the same document in pairs and copies each other row across once.
	 * At the end it adds four boolean flags telling whether each narration is non-empty. For
	 * example, document 7 with receipt row R (account 10) and payment row P (account 20) becomes
	 * one row at R's position. A second receipt R2 in the same document finds no free partner and
	 * is output with its payment side empty.
	 */
	@Override
	public List<Map<String, Object>> getMergedDaybookDetails(List<Map<String, Object>> inputList, LocalDate asOnDate,
			int locationCode) {
		List<Map<String, Object>> outputList = new ArrayList<Map<String, Object>>();

		List<Map<String, Object>> cashReceiptList = new ArrayList<Map<String, Object>>();
		int prevMasterCode = 0;
		boolean recEntry = false;
		boolean payEntry = false;
		boolean addflag = false;
		Map<String, Object> recordMap1 = new HashMap<String, Object>();
		Map<String, Object> recordMap2 = new HashMap<String, Object>();

		// Pair each receipt-only row with the first unused payment-only row of the same document (and vice versa)
		for (Map<String, Object> rmap : inputList) {
			addflag = false;
			Integer docMasterCode = (Integer) rmap.get("docMasterCode");
				
			int recAccCode1 = (Integer) rmap.get("recAccCode");
			int payAccCode1 = (Integer) rmap.get("payAccCode");
			
	        // A row with both sides filled, which happens when one account has both signs in a
	        // document, is output as it is. The check on the inner loop keeps such rows from ever
	        // serving as partners.
	        if (payAccCode1>0 && recAccCode1>0) {
	        	rmap.put("usedFlag", "used");
	        	outputList.add(rmap);
				continue;
	           }
				
			// Decides which side this row already has, and therefore which side it needs from a
			// partner; a row with neither code looks for no partner.
			if (payAccCode1>0) {
				payEntry = true;
				recEntry = false;
			} else if (recAccCode1>0) {
				recEntry = true;
				payEntry = false;
			} else {
				recEntry=false;
				payEntry=false;
			}
			for (Map<String, Object> pmap : inputList) {
				 
				if(Integer.valueOf(pmap.get("payAccCode").toString())>0 && Integer.valueOf(pmap.get("recAccCode").toString())>0) {
					continue;
				}
				int curDocMastCode = (Integer) pmap.get("docMasterCode");
				 
				if (recEntry) {
					int payAccCode = (Integer) pmap.get("payAccCode");

					// The search scans the whole list from the start, so a partner can sit before
					// or after rmap. Partners already marked used are skipped, so each partner
					// joins at most one row.
					if (payAccCode > 0 && !pmap.get("usedFlag").equals("used")) {
						 
						if (docMasterCode ==curDocMastCode) {
							 // rmap was already taken as a partner by an earlier row, and it
							 // reaches the output inside that row, so the search stops here.
							 if(rmap.get("usedFlag").equals("used")) {
								 break;
							 }
							 if(Integer.valueOf(rmap.get("recAccCode").toString())==0) {
								 continue;
							 }
							// The partner's consolidate flag comes along with its amounts and
							// names, so the group pass later acts on the flag of whichever account
							// fills each side.
							rmap.put("payAmount", pmap.get("payAmount"));
							rmap.put("payAccName", pmap.get("payAccName"));
							rmap.put("payAccCode", pmap.get("payAccCode"));
							rmap.put("payDocNo", pmap.get("payDocNo"));
							rmap.put("payAccNarr", pmap.get("payAccNarr"));
							rmap.put("payVouNarr", pmap.get("payVouNarr"));
							rmap.put("payConsolidateFlag", pmap.get("payConsolidateFlag"));
							// Marking both rows used keeps the partner from being output alone
							// when the outer loop reaches it, and keeps rmap from being reused.
							pmap.put("usedFlag", "used");
							rmap.put("usedFlag", "used");
							outputList.add(rmap);
							addflag = true;
							break;
						}
					}
				} else if (payEntry) {
					int recAccCode = (Integer) pmap.get("recAccCode");
					int payAccCode2 = (Integer) pmap.get("payAccCode");

					if (recAccCode > 0 && !pmap.get("usedFlag").equals("used")) {
						if (docMasterCode == curDocMastCode) {
							if(rmap.get("usedFlag").equals("used")) {
								 break;
							 }
							rmap.put("recAmount", pmap.get("recAmount"));
							rmap.put("recAccName", pmap.get("recAccName"));
							rmap.put("recAccCode", pmap.get("recAccCode"));
							rmap.put("recDocNo", pmap.get("recDocNo"));
							rmap.put("recAccNarr", pmap.get("recAccNarr"));
							rmap.put("recVouNarr", pmap.get("recVouNarr"));
							rmap.put("recConsolidateFlag", pmap.get("recConsolidateFlag"));
							pmap.put("usedFlag", "used");
							rmap.put("usedFlag", "used");
							outputList.add(rmap);
							addflag = true;
							break;
						}

					}

				}

			}
			// Rows that found no partner, and rows with neither code, are output on their own.
			// Rows already consumed as partners are skipped because they are marked used.
			if (!addflag) {
				if (!rmap.get("usedFlag").equals("used")) {
					rmap.put("usedFlag", "used");
					outputList.add(rmap);
				}
			}

			prevMasterCode = docMasterCode;
		}
		// The narration flags are set on every output row. They stay false for summary rows, whose
		// narrations are always '', and become true only for per-entry rows that carry text.
		for (Map<String, Object> map : outputList) {
			if(map.get("recAccNarr").equals("")) {
				map.put("recAccNarrFlag", false);
			} else {
				map.put("recAccNarrFlag",true);
			}

			if(map.get("recVouNarr").equals("")) {
				map.put("recVouNarrFlag",false);
			} else {
				map.put("recVouNarrFlag",true);
			}

			if(map.get("payAccNarr").equals("")) {
				map.put("payAccNarrFlag",false);
			} else {
				map.put("payAccNarrFlag",true);
			}

			if(map.get("payVouNarr").equals("")) {
				map.put("payVouNarrFlag",false);
			} else {
				map.put("payVouNarrFlag",true);
			}
			
			
		}

		return outputList;
	}


}
