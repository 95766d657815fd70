package com.acme.accounting.service;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.CommonService;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;
import com.acme.common.web.model.ResponseViewModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;

	private TenantFirmsServiceImpl tenantFirmsServiceImpl;

	@Autowired
	private RestTemplate padmRestTemplate;

	@Autowired
	private CommonService commonService;

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<Map<String, Object>> getDetailsOfAvgRate(Map<String, Object> map, String mainGrpCode, LocalDate toDate,
			boolean reCalPurRate) {

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		List<Map<String, Object>> list = new ArrayList<>();
		int wtType = 0;
		// When recalculating, wtType is read straight from the map; otherwise it comes from the
		// first "expAndIncome" row, which must exist and be non-empty. Either value must already
		// be an Integer, because the cast throws on null or on another numeric type.
		if (reCalPurRate) {
			wtType = (int) map.get("wtType");
		} else {
			list = (List<Map<String, Object>>) map.get("expAndIncome");
			wtType = (int) list.get(0).get("wtType");
		}

		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		int mainGroupCode = Integer.parseInt(mainGrpCode);

		String wtTypeStr = "";

		// Maps the weight type to one of four quantity columns; any other value makes the quantity
		// a literal zero, so the query still runs but yields no weight.
		if (wtType == 1) {
			wtTypeStr = " AccBal.qty1 ";
		} else if (wtType == 2) {
			wtTypeStr = " AccBal.qty2 ";
		} else if (wtType == 3) {
			wtTypeStr = " AccBal.qty3 ";
		} else if (wtType == 4) {
			wtTypeStr = " AccBal.qty4 ";
		} else {
			wtTypeStr = " 0.000 ";
		}
		StringBuilder queryStr = new StringBuilder();
		queryStr.append(" SELECT ")
				.append(" A.id.masterCode AS accountCode, ").append(" AccBal.documentDate AS docDate, ")
				.append(" CONCAT(AccBal.documentSeries,'-',AccBal.docNo) AS docNo, ")
				.append(" COALESCE(A.bsgroupcode, 0) AS accountGroup, ").append(" A.name AS accountName, ")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup, ")
				.append(" AccBal.voucherMasterCode AS voucherMasterCode, ")
				.append(" AccBal.documentOwnCode AS docOwnCode, ")
				.append(
						" COALESCE(((CASE WHEN (AccBal.voucherTypeCode IN(2,3,16) AND AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate )THEN (COALESCE(AccBal.amount))  ")
				.append(
						" ELSE (CASE WHEN (AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate) THEN (COALESCE((AccBal.amount) * - 1, 0)) ELSE 0 END) END)),0.00) ")
				.append("  AS closingAmt, ");
		// The quantity column mirrors closingAmt: types 2, 3 and 16 keep their sign and all other
		// types are negated, so the two columns stay consistent when used as a rate pair.
		// wtTypeStr is spliced into the query text, so it must stay one of the fixed column names
		// chosen above.
		queryStr.append(" ((CASE WHEN (AccBal.voucherTypeCode IN(2,3,16) AND AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate ) THEN (COALESCE("
				+ wtTypeStr + ", 0)) ").append(
						"  ELSE ( CASE WHEN (AccBal.documentDate BETWEEN :finantialYearStartDate AND :toDate) THEN (COALESCE(("
								+ wtTypeStr + ") * - 1, 0)) ELSE 0 END) END)) ").append("  AS qty, ")
				.append(
						" COALESCE ((SELECT SUM(amount) FROM AccountsTransaction WHERE compCode = :compCode AND tenantCode = :tenantCode AND accountCode = B.openingStockAccountCode ")
				.append(
						" AND documentDate < :finantialYearStartDate GROUP BY accountCode),0.00 ) AS openingBalance ");

		queryStr.append(" FROM AccountsMaster A  ").append(" JOIN AccountsBsGroup B ")
				.append(" ON A.bsgroupcode = B.id.masterCode ").append(" AND A.id.compCode = B.id.compCode ")
				.append(" AND B.id.tenantCode = A.id.tenantCode ").append(" JOIN AccountsTransaction AccBal ")
				.append(" ON AccBal.accountCode = A.id.masterCode ").append(" AND AccBal.compCode = A.id.compCode ")
				.append(" AND AccBal.tenantCode = A.id.tenantCode ");
		// A location of 0 means every location: the sub-location filter and its parameter are both
		// left out. The filter text and the setParameterList call must stay under the same
		// condition, or binding fails on an unknown or unbound name.
		if (locationCode != 0) {
			queryStr.append(" AND AccBal.locationCode IN (:subLocationList) ");
		}
		queryStr.append(" WHERE A.bsgroupcode IN (:mainGrpCode)  ").append(" AND A.id.compCode = :compCode ")
				.append(" AND A.id.tenantCode =:tenantCode ").append(" AND AccBal.cancelflag <> 1 ")
				.append(" AND AccBal.voucherTypeCode NOT IN (22, 23) ")
				.append(" AND AccBal.voucherTypeCode  IN (2,3,16) ")
				.append(" and AccBal.finYearCode =:finYearCode ");

		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// The period start comes from the company's firm record, not from the tenant identity's
		// financial year. Dates before it are treated as opening balance, and dates from it up to
		// toDate count toward closing.
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();

		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("mainGrpCode", mainGroupCode);
		hqlQuery.setParameter("finantialYearStartDate", companyFinancialYearFromDate);
		if (locationCode != 0) {
			// The location itself and its descendants are passed together as the IN list;
			// getChilds is expected to return a non-empty list for the IN clause.
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<Map<String, Object>> getOpeningWtBalance(Map<String, Object> map, String mainGrpCode,
			boolean reCalPurRate) {

		List<Map<String, Object>> list = new ArrayList<>();
		int wtType = 0;
		// This follows the same rule as getDetailsOfAvgRate: wtType comes from the map when
		// recalculating, otherwise from the first "expAndIncome" row.
		if (reCalPurRate) {
			wtType = (int) map.get("wtType");
		} else {
			list = (List<Map<String, Object>>) map.get("expAndIncome");
			wtType = (int) list.get(0).get("wtType");
		}

		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		int mainGroupCode = Integer.parseInt(mainGrpCode);

		String wtTypeStr = "";

		if (wtType == 1) {
			wtTypeStr = " qty1 ";
		} else if (wtType == 2) {
			wtTypeStr = " qty2 ";
		} else if (wtType == 3) {
			wtTypeStr = " qty3 ";
		} else if (wtType == 4) {
			wtTypeStr = " qty4 ";
		} else {
			wtTypeStr = " 0.000 ";
		}
		StringBuilder queryStr = new StringBuilder();
		// SUM over no matching rows gives a single row with a null qty, not an empty list, so
		// callers must handle a null value.
		queryStr.append(" SELECT ").append(" SUM(" + wtTypeStr + ") AS qty ").append(" FROM ")
				.append(" OpeningStkQtyTrading WHERE ")
				.append(" id.compCode=:compCode AND id.tenantCode=:tenantCode  AND id.finYearCode=:finYearCode AND tradingGroupCode=:mainGrpCode ");
		if (locationCode != 0) {
			queryStr.append(" AND branchCode IN (:subLocationList) ");
		}

		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		if (locationCode != 0) {

			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);

		}

		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("mainGrpCode", mainGroupCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();

		return resultList;
	}

	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<Map<String, Object>> getOpeningAmtBal(Map<String, Object> map, boolean reCalPurRate) {

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		List<Map<String, Object>> list = new ArrayList<>();
		int stkInHandAccCode = 0;
		// When recalculating, the account comes from "stkInHandAccCode"; otherwise it comes from
		// the first row's "expAccountCode".
		if (reCalPurRate) {
			stkInHandAccCode = (int) map.get("stkInHandAccCode");
		} else {
			list = (List<Map<String, Object>>) map.get("expAndIncome");
			stkInHandAccCode = (int) list.get(0).get("expAccountCode");
		}

		int locationCode = Integer.parseInt(map.get("locationCode").toString());
		StringBuilder queryStr = new StringBuilder();
		queryStr.append(" SELECT ").append(" SUM(amount) AS amount ").append(" FROM ").append(" AccountsTransaction ")
				.append(" WHERE compCode = :compCode ").append(" AND tenantCode = :tenantCode ")
				.append(" AND finYearCode =:finYearCode ").append(" AND accountCode = :accCode ");
		if (locationCode != 0) {
			queryStr.append("AND locationCode IN (:subLocationList) ");
		}
		// GROUP BY accountCode means no matching rows produce an empty list rather than a row with
		// a null amount, unlike getOpeningWtBalance.
		queryStr.append(" AND documentDate < :finantialYearStartDate ").append(" GROUP BY accountCode ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();

		hqlQuery.setParameter("finantialYearStartDate", companyFinancialYearFromDate);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("accCode", stkInHandAccCode);
		if (locationCode != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class, locationCode, 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();

		return resultList;
	}

	/**
	 * filterOn 1 matches on itemSubTypeCode and any other value matches on accGroupCode. The first
	 * match is returned, or null if there is none. The cast fails if a row lacks the key.
	 */
	private Map<String, Object> getData(int filterCode, List<Map<String, Object>> scmData, int filterOn) {
		Map<String, Object> meltingLossData = new HashMap<String, Object>();
		if (filterOn == 1) {
			meltingLossData = scmData.stream().filter(m -> (int) m.get("itemSubTypeCode") == filterCode).findFirst()
					.orElse(null);
		} else {
			meltingLossData = scmData.stream().filter(m -> (int) m.get("accGroupCode") == filterCode).findFirst()
					.orElse(null);
		}
		return meltingLossData;
	}

	// Returns null when the quantity for the selected weight type is zero.
	private AccountBalancesViewModel generateObject(String accName, int wtType, BigDecimal qty1, BigDecimal qty2,
			BigDecimal qty3, BigDecimal qty4, int type) {
		AccountBalancesViewModel obj = new AccountBalancesViewModel();
		// Setting -1 marks this as a generated row rather than a real account code.
		obj.setAccountCode(-1);
		obj.setAccountName(accName);
		obj.setAmount(BigDecimal.ZERO);
		obj.setQty1(qty1);
		obj.setQty2(qty2);
		obj.setQty3(qty3);
		obj.setQty4(qty4);
		obj.setIsStockAccount(false);
		obj.setIsManualEntry(false);
		obj.setEntryGroupCode(0);
		obj.setType(type);
		// Only the quantity for the selected weight type is checked, and a null in that slot
		// throws. For example, wtType 3 with qty3 equal to 0.000 returns null even if qty2 is
		// non-zero, because compareTo ignores scale.
		if (wtType == 1 && obj.getQty1().compareTo(BigDecimal.ZERO) == 0
				|| wtType == 2 && obj.getQty2().compareTo(BigDecimal.ZERO) == 0
				|| wtType == 3 && obj.getQty3().compareTo(BigDecimal.ZERO) == 0
				|| wtType == 4 && obj.getQty4().compareTo(BigDecimal.ZERO) == 0) {
			obj = null;
		}
		return obj;
	}

	private List<AccountBalancesViewModel> orderedAccounts(List<AccountBalancesViewModel> oldObj) {
		// Only rows with a non-null name are reclassified; rows with a null name keep whatever
		// entryGroupCode and type they already had.
		for (AccountBalancesViewModel accountBalancesViewModel : oldObj) {
			if (accountBalancesViewModel.getAccountName() != null) {
				if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Opening Stock")) {
					accountBalancesViewModel.setEntryGroupCode(-1);
					accountBalancesViewModel.setType(1);
					accountBalancesViewModel.setIsStockAccount(true);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Closing Stock")
						|| accountBalancesViewModel.getAccountName()
								.equalsIgnoreCase("Closing Stock (Select Account)")) {
					accountBalancesViewModel.setEntryGroupCode(99999);
					accountBalancesViewModel.setType(2);
					accountBalancesViewModel.setIsStockAccount(true);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith WastageQty")) {
					accountBalancesViewModel.setEntryGroupCode(99993);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith CarretConversion")) {
					accountBalancesViewModel.setEntryGroupCode(99994);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith RefiningGainLoss")) {
					accountBalancesViewModel.setEntryGroupCode(99995);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith Issue")) {
					accountBalancesViewModel.setEntryGroupCode(99996);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Gold Smith Rec")) {
					accountBalancesViewModel.setEntryGroupCode(99995);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Alloy")) {
					accountBalancesViewModel.setEntryGroupCode(99996);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Branch Transfer In")) {
					accountBalancesViewModel.setEntryGroupCode(99997);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Branch Transfer Out")) {
					accountBalancesViewModel.setEntryGroupCode(99997);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Conversion In")) {
					accountBalancesViewModel.setEntryGroupCode(99998);
				} else if (accountBalancesViewModel.getAccountName().equalsIgnoreCase("Conversion Out")) {
					accountBalancesViewModel.setEntryGroupCode(99998);
				} else {
					accountBalancesViewModel.setType(3);
				}
			}
		}
		// Sorting is by entryGroupCode first, so the codes set above decide placement: opening
		// stock (-1) comes before ordinary accounts and closing stock (99999) comes last. Ties,
		// such as the paired transfer and conversion names sharing one code, fall back to
		// accountName.
		Collections.sort(oldObj, new Comparator<AccountBalancesViewModel>() {
			@Override
			public int compare(AccountBalancesViewModel o1, AccountBalancesViewModel o2) {
				Integer x1 = o1.getEntryGroupCode();
				Integer x2 = o2.getEntryGroupCode();
				int sComp = x1.compareTo(x2);
				if (sComp != 0) {
					return sComp;
				}
				// Names are compared case-sensitively here even though they were matched
				// case-insensitively above, and a null name reaches this comparison unchanged.
				String a1 = (String) o1.getAccountName();
				String a2 = (String) o2.getAccountName();
				return a1.compareTo(a2);
			}
		});
		return oldObj;
	}

	/**
	 * Rebases qty by removing opeGr and adding addQtyInOpening, treating a null for either as 0.
	 * For example, 10 - 2 + 3 = 11. A null qty is returned as null.
	 */
	private BigDecimal getNewQty(BigDecimal qty, BigDecimal opeGr, BigDecimal addQtyInOpening) {
		if (qty != null) {
			if (opeGr != null) {
				qty = qty.subtract(opeGr);
				if (addQtyInOpening != null) {
					qty = qty.add(addQtyInOpening);
				}
			} else if (addQtyInOpening != null) {
				qty = qty.add(addQtyInOpening);
			}
		}
		return qty;
	}

	private void setPreWtAndAmount(List<AccountBalancesViewModel> accBalVmList, TradingAccountViewModel tradAccVM) {
		if (accBalVmList != null && !accBalVmList.isEmpty()) {
			for (AccountBalancesViewModel accBalVM : accBalVmList) {
				// The account codes are compared with ==, so this is only a value comparison if
				// both getters return primitives. Opening stock rows are skipped so they never get
				// previous values copied in.
				if (tradAccVM.getAccountCode() == accBalVM.getAccountCode()
						&& !accBalVM.getAccountName().equalsIgnoreCase("opening stock")) {
					// Each previous value is copied only when present, so null fields leave any
					// existing value in place.
					if (tradAccVM.getAmount() != null) {
						accBalVM.setPreAmount(tradAccVM.getAmount());
					}
					if (tradAccVM.getPcs() != null) {
						accBalVM.setPreQty1(tradAccVM.getPcs());
					}
					if (tradAccVM.getGrossWt() != null) {
						accBalVM.setPreQty2(tradAccVM.getGrossWt());
					}
					if (tradAccVM.getNetWt() != null) {
						accBalVM.setPreQty3(tradAccVM.getNetWt());
					}
					if (tradAccVM.getFineWt() != null) {
						accBalVM.setPreQty4(tradAccVM.getFineWt());
					}
				}
			}
		}
	}

	private Map<String, List<Map<String, Object>>> getDataFromScm(InputsForTradingAccountGenerationVm inputs) {
		Map<String, List<Map<String, Object>>> result = new HashMap<>();
		String scmUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_SCM");
		// When no SCM URL is configured, an empty map is returned without any remote call.
		if (scmUrl != null && scmUrl.length() > 0) {
			scmUrl = commonService.apiGeneration(scmUrl);

			RequestData requestData = new RequestData();
			Map<String, Object> reqData = new HashMap<>();
			reqData.put("branchCode", inputs.getLocationCode());
			reqData.put("fromDate", inputs.getFromDate());
			reqData.put("toDate", inputs.getToDate());
			reqData.put("settingObj", "");
			requestData.setParams(reqData);

			HttpEntity<RequestData> requestEntity = new HttpEntity<RequestData>(requestData);

			HttpEntity<ResponseViewModel> responseEntity = null;
			scmUrl = scmUrl + "/scm/getIssueReceiptDetails";
			// A failed call is logged and treated like no response, so the caller receives an
			// empty map instead of an exception.
			try {
				responseEntity = padmRestTemplate.exchange(scmUrl, HttpMethod.POST, requestEntity,
						ResponseViewModel.class);
			} catch (RestClientException e) {
				e.printStackTrace();
			}
			if (responseEntity != null) {
				ResponseViewModel response = responseEntity.getBody();
				// A response with an empty body would throw here, because getBody() can be null.
				// The data is cast without checking its structure.
				if (response.getData() != null) {
					result = (Map<String, List<Map<String, Object>>>) response.getData();
				}
			}
		}
		return result;
	}

}
