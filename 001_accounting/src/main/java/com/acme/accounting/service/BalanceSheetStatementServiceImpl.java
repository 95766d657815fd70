/*
 * Builds the balance sheet for the current tenant, company and financial year. A stored procedure
 * first writes closing balances under a report id, and the rest of the service reads those rows
 * back by that id, so calculateClosingOfAccounts must run before the statement or schedule
 * methods. The rows are split into an asset side and a liability side, provision rows are
 * appended, net profit or loss is added to the totals, and when the sides still differ,
 * opening-balance and transaction differences are added as extra asset rows. Schedule printing
 * reuses the same lists, filtered to one balance sheet group at a time. Two groups can also swap
 * print sequence numbers.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.ProvisionTable;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountingErrorDocumentInfoVm;
import com.acme.accounting.service.model.BalanceSheetBsGroupAndAccountVM;
import com.acme.accounting.service.model.BalanceSheetStatementViewModel;
import com.acme.accounting.service.model.InputsForAccountingErrorReportVm;
import com.acme.accounting.service.model.InputsForBalanceSheetStatementVm;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.ProfitAndLossStatementMainViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.AcmeStringUtilities;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service that composes repository queries, the profit and loss service, the tenant firm
 * lookup and the accounting error report into balance sheet view models; every query is scoped by
 * the repository's current TenantIdentity.
 */
@Service
public class BalanceSheetStatementServiceImpl extends BaseTransactionServiceForAccount implements BalanceSheetStatementService {

	/**
	 * Collaborators are set once by the constructor and shared by all calls; the repository
	 * supplies both the tenant identity and the query objects.
	 */
	private AccountingDataRepository accountingDataRepository;
	private AccountMasterService accountMasterService;
	private TenantFirmsServiceImpl tenantFirmsServiceImpl;
	private ProfitAndLossAccountStatementService pLstmtService;
	private AccountingEffectErrorReportService accEffectErrorReport;

	@Autowired
	public BalanceSheetStatementServiceImpl(AccountingDataRepository accountingDataRepository, ProfitAndLossAccountStatementService pLstmtService, TenantFirmsServiceImpl tenantFirmsServiceImpl, AccountMasterService accountMasterService, AccountingEffectErrorReportService accEffectErrorReport) {
		this.accountingDataRepository = accountingDataRepository;
		this.pLstmtService = pLstmtService;
		this.tenantFirmsServiceImpl = tenantFirmsServiceImpl;
		this.accountMasterService = accountMasterService;
		this.accEffectErrorReport = accEffectErrorReport;
	}

	/**
	 * Runs the closing-balance procedure for the branch and its child locations and for every
	 * balance sheet group, excluding trading and profit and loss groups, up to the to-date, and
	 * returns the ReportId column of the single row it yields (0 when that column is absent); the
	 * returned id is what the reading methods later filter on.
	 */
	@Override
	public long calculateClosingOfAccounts(InputsForBalanceSheetStatementVm inputs) {
		TenantIdentity tn = accountingDataRepository.getTenantIdentity();
		List<Integer> locationCodeList = accountMasterService.getChildList(inputs.getBranchCode(), LocationMaster.class.getName(), false);
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("printSequenceNo", "asc");
		List<Integer> balanceSheetGroupList = getBalanceSheetGroupList(0);
		Long reportId = 0L;

		// List.toString gives "[3, 5, 7]"; stripping both brackets leaves "3, 5, 7", which is
		// passed to the procedure as one quoted text argument, and the group list is turned into
		// text the same way.
		String locationCodeList1 = locationCodeList.toString().replaceAll("\\[", "");
		locationCodeList1 = locationCodeList1.toString().replaceAll("\\]", "");
		String balanceSheetGroupList1 = balanceSheetGroupList.toString().replaceAll("\\[", "");
		balanceSheetGroupList1 = balanceSheetGroupList1.toString().replaceAll("\\]", "");

		// branch code zero is passed to the procedure as a single "0"
		if (inputs.getBranchCode() == 0) {
			locationCodeList1 = "0";
		}

		// The statement text is built by concatenation: the two code lists and the to-date are
		// single-quoted text, while tenant, company, report id 0 and the financial year id are
		// unquoted numbers.
		Query exQuery = accountingDataRepository.createSQLQuery("CALL fetch_closing_stock_of_all_accounts(" + tn.getTenantCode() + "," + tn.getCompCode() + ",'" + locationCodeList1.toString() + "','" + balanceSheetGroupList1.toString() + "','" + inputs.getToDate().toString() + "'," + reportId + "," + accountingDataRepository.getTenantIdentity().getFirmFinYearId() + ")");
		// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by column alias, which is why
		// the id is looked up by the key "ReportId".
		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		Map<String, Object> result = null;
		long reportID = 0;
		if (exQuery.list() != null) {
			// uniqueResult expects at most one row; Hibernate throws if the procedure returns
			// several.
			result = (Map<String, Object>) exQuery.uniqueResult();

			if (result.containsKey("ReportId")) {
				// The value is parsed through its string form, so any numeric column type the
				// driver returns gives the same long.
				reportID = Long.parseLong(result.get("ReportId").toString());
			}
		}
		return reportID;
	}

	/**
	 * Starts from all groups under the root code 0, subtracts the subtree under code 13 and the
	 * subtree under code 10, and when grpCode is positive keeps only codes that also lie under
	 * grpCode. For example, if the root list is [1,2,10,11,13,14], code 10 yields [10,11] and code
	 * 13 yields [13,14], the result is [1,2]; with grpCode 2 yielding [2], it becomes [2]. The
	 * list returned by getChilds is changed in place, so it must be mutable.
	 */
	@Override
	public List<Integer> getBalanceSheetGroupList(int grpCode) {
		List<Integer> balanceSheetGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, 0, 0);
		List<Integer> tradingGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, 13, 0);
		balanceSheetGroupList.removeAll(tradingGroupList);
		List<Integer> profitAndLossGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, 10, 0);
		balanceSheetGroupList.removeAll(profitAndLossGroupList);
		if (grpCode > 0) {
			List<Integer> bsGrpList = accountingDataRepository.getChilds(AccountsBsGroup.class, grpCode, 0);
			balanceSheetGroupList.retainAll(bsGrpList);
		}
		return balanceSheetGroupList;
	}

	/**
	 * Read-only transaction that assembles the full statement in a fixed order: asset rows,
	 * liability rows, provisions, net profit or loss, totals, difference rows when the sides
	 * differ, display-case names and finally the displayed difference. Provisions must come before
	 * the totals so that their account rows are counted.
	 */
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = { Exception.class }, readOnly = true)
	@Override
	public BalanceSheetStatementViewModel getBalanceSheetStatment(InputsForBalanceSheetStatementVm inputs, long reportId) {
		BalanceSheetStatementViewModel mainVm = new BalanceSheetStatementViewModel();
		// List type 1 selects the asset side and 2 the liability side; the value is compared with
		// AccountsBsGroup.getAssetsOrLiabilities when rows are sorted into sides.
		byte listType = Byte.valueOf("1");

		// get list lof assets BS groups and account list
		List<BalanceSheetBsGroupAndAccountVM> assetsBsGroupAndAccountList = getListOfBsGroupAndAccount(listType, reportId);
		mainVm.setAssetsBsGroupAndAccountList(assetsBsGroupAndAccountList);

		// get list lof liabilities BS groups and account list
		listType = Byte.valueOf("2");
		List<BalanceSheetBsGroupAndAccountVM> liabilitiesBsGroupAndAccountList = getListOfBsGroupAndAccount(listType, reportId);
		mainVm.setLiabilitiesBsGroupAndAccountList(liabilitiesBsGroupAndAccountList);

		mainVm=addProvissionAmount(mainVm,inputs,reportId);
		
		// calculate net profit or loss from profit & loss
		// account
		InputsForTradingAccountGenerationVm inputsForProfitAndLossStatment = new InputsForTradingAccountGenerationVm();
		// The profit and loss period runs from the firm's from-date to the requested to-date for
		// the same branch, so the result matches the balance sheet's period.
		TenantFirms firm = tenantFirmsServiceImpl.getTenantFirmsById(accountingDataRepository.getTenantIdentity().getCompCode());
		inputsForProfitAndLossStatment.setFromDate(firm.getFromDate());
		inputsForProfitAndLossStatment.setToDate(inputs.getToDate());
		// Gross figures are left null here, whereas the schedule path passes zero.
		inputsForProfitAndLossStatment.setGrossLoss(null);
		inputsForProfitAndLossStatment.setGrossProfit(null);
		inputsForProfitAndLossStatment.setLocationCode(inputs.getBranchCode());
		ProfitAndLossStatementMainViewModel profitAndLossVm = new ProfitAndLossStatementMainViewModel();
		// Uses the caller's net profit or loss when one is supplied, and otherwise asks the profit
		// and loss service to compute it.
		profitAndLossVm = getNetProfitOrLoss(inputs, mainVm, inputsForProfitAndLossStatment, profitAndLossVm);
		mainVm.setNetProfit(profitAndLossVm.getNetProfit());
		mainVm.setNetLoss(profitAndLossVm.getNetLoss());

		// caluculate total of both side and return if there are any differences
		Map<String, Object> result = calculateTotalOfBothSide(mainVm, profitAndLossVm);
		// The returned map carries the updated view model under "mainVm" and a Boolean under
		// "diff" that is true when the totals do not match.
		mainVm = (BalanceSheetStatementViewModel) result.get("mainVm");
		// if differences are there then get all the differences
		if ((Boolean) result.get("diff")) {
			// Difference rows go to the asset side only, and each one lowers the assets total by
			// its amount instead of being summed as an account row.
			mainVm = getDifferences(inputs, mainVm, reportId);
		}

		mainVm = convertInDisplayCase(mainVm);
		// Difference is assets minus liabilities after any difference rows, e.g. 1000 - 1200 gives
		// -200; the net profit or loss is already included in the totals.
		mainVm.setDifference(mainVm.getAssetsTotal().subtract(mainVm.getLiabilityTotal()));

		return mainVm;
	}

	/**
	 * Rewrites the name of every row on both sides with toDisplayCase; each element is removed and
	 * put back at the same index, so order and size stay the same and the lists must be mutable.
	 */
	private BalanceSheetStatementViewModel convertInDisplayCase(BalanceSheetStatementViewModel mainVm) {
		// Assets
		List<BalanceSheetBsGroupAndAccountVM> result = mainVm.getAssetsBsGroupAndAccountList();

		BalanceSheetBsGroupAndAccountVM asset = new BalanceSheetBsGroupAndAccountVM();
		String value = "";
		for (int i = 0; i < result.size(); i++) {
			asset = result.get(i);
			value = AcmeStringUtilities.toDisplayCase(asset.getMainName());
			asset.setMainName(value);
			result.remove(i);
			result.add(i, asset);
		}
		mainVm.setAssetsBsGroupAndAccountList(result);

		// Liability
		result = new ArrayList<>();
		result = mainVm.getLiabilitiesBsGroupAndAccountList();

		BalanceSheetBsGroupAndAccountVM liability = new BalanceSheetBsGroupAndAccountVM();
		value = "";
		for (int i = 0; i < result.size(); i++) {
			liability = result.get(i);
			value = AcmeStringUtilities.toDisplayCase(liability.getMainName());
			liability.setMainName(value);
			result.remove(i);
			result.add(i, liability);
		}
		mainVm.setLiabilitiesBsGroupAndAccountList(result);

		return mainVm;
	}

	/**
	 * Collects five kinds of imbalance: opening balances of all accounts, opening balances of the
	 * subtrees under codes 10 and 13, balances dated after the from-date in the subtree under code
	 * 20, and the summed differences from the accounting error report. Each non-zero amount
	 * becomes a group row with a negated balance on the asset side and is subtracted from the
	 * assets total; e.g. an amount of 50 adds a row showing -50 and turns a total of 1000 into
	 * 950. Because these rows are groups, getTotalOfAccounts would skip them, so the total is
	 * adjusted here directly.
	 */
	private BalanceSheetStatementViewModel getDifferences(InputsForBalanceSheetStatementVm inputs, BalanceSheetStatementViewModel mainVm, long reportId) {
		BigDecimal assetsTotal = mainVm.getAssetsTotal();
		List<BalanceSheetBsGroupAndAccountVM> assestList = mainVm.getAssetsBsGroupAndAccountList();
		List<BalanceSheetBsGroupAndAccountVM> liabilitiesList = mainVm.getLiabilitiesBsGroupAndAccountList();

		// get difference in opening of balance sheet account
		BigDecimal difAmount = getDifferenceAmountInOpeningBalanceEntry(inputs, 1, 0);
		BalanceSheetBsGroupAndAccountVM accountGroupVm = new BalanceSheetBsGroupAndAccountVM();
		accountGroupVm = convertDifferenceObject(difAmount, "Opening Difference", reportId);
		if (difAmount != null && difAmount.compareTo(BigDecimal.ZERO) != 0) {
			assestList.add(accountGroupVm);
			assetsTotal = assetsTotal.add(difAmount.multiply(BigDecimal.ONE.negate()));
		}

		// get difference in opening of P&L account
		difAmount = getDifferenceAmountInOpeningBalanceEntry(inputs, 2, 10);
		accountGroupVm = new BalanceSheetBsGroupAndAccountVM();
		accountGroupVm = convertDifferenceObject(difAmount, "Opening Of Profit And Loss Accounts", reportId);
		if (difAmount != null && difAmount.compareTo(BigDecimal.ZERO) != 0) {
			assestList.add(accountGroupVm);
			assetsTotal = assetsTotal.add(difAmount.multiply(BigDecimal.ONE.negate()));
		}

		// get difference in opening of trading account
		difAmount = getDifferenceAmountInOpeningBalanceEntry(inputs, 3, 13);
		accountGroupVm = new BalanceSheetBsGroupAndAccountVM();
		accountGroupVm = convertDifferenceObject(difAmount, "Opening Of Trading Accounts", reportId);
		if (difAmount != null && difAmount.compareTo(BigDecimal.ZERO) != 0) {
			assestList.add(accountGroupVm);
			assetsTotal = assetsTotal.add(difAmount.multiply(BigDecimal.ONE.negate()));
		}

		// get difference of transactions on stock in hand accounts
		difAmount = getDifferenceAmountInOpeningBalanceEntry(inputs, 4, 20);
		accountGroupVm = new BalanceSheetBsGroupAndAccountVM();
		accountGroupVm = convertDifferenceObject(difAmount, "Transaction On Stock In Hand Accounts", reportId);
		if (difAmount != null && difAmount.compareTo(BigDecimal.ZERO) != 0) {
			assestList.add(accountGroupVm);
			assetsTotal = assetsTotal.add(difAmount.multiply(BigDecimal.ONE.negate()));
		}

		// get difference of transactions
		TenantFirms firm = tenantFirmsServiceImpl.getTenantFirmsById(accountingDataRepository.getTenantIdentity().getCompCode());
		InputsForAccountingErrorReportVm inputForErrorList = new InputsForAccountingErrorReportVm();
		inputForErrorList.setFromDate(firm.getFromDate());
		inputForErrorList.setToDate(inputs.getToDate());
		inputForErrorList.setLocationCode(inputs.getBranchCode());

		List<AccountingErrorDocumentInfoVm> errorList = accEffectErrorReport.getAccountingErrorReport(inputForErrorList);
		difAmount = BigDecimal.ZERO;
		for (AccountingErrorDocumentInfoVm accountingErrorDocumentInfoVm : errorList) {
			difAmount = difAmount.add(accountingErrorDocumentInfoVm.getDiffAmount());
		}
		accountGroupVm = new BalanceSheetBsGroupAndAccountVM();
		accountGroupVm = convertDifferenceObject(difAmount, "Transaction Difference", reportId);
		if (difAmount != null && difAmount.compareTo(BigDecimal.ZERO) != 0) {
			assestList.add(accountGroupVm);
			assetsTotal = assetsTotal.add(difAmount.multiply(BigDecimal.ONE.negate()));
		}

		mainVm.setAssetsBsGroupAndAccountList(assestList);
		mainVm.setLiabilitiesBsGroupAndAccountList(liabilitiesList);
		mainVm.setAssetsTotal(assetsTotal);
		return mainVm;
	}

	/**
	 * Builds a level-1 group row with code 0, parent 0 and print sequence 0 whose closing balance
	 * is the negated amount; a null amount leaves the balance unset, but callers add the row only
	 * for non-null, non-zero amounts.
	 */
	private BalanceSheetBsGroupAndAccountVM convertDifferenceObject(BigDecimal amount, String diffName, long reportId) {
		BalanceSheetBsGroupAndAccountVM accountGroupVm = new BalanceSheetBsGroupAndAccountVM();
		if (amount != null) {
			accountGroupVm.setClosingBalance(amount.multiply(BigDecimal.ONE.negate()));
		}
		accountGroupVm.setIsGroup(Byte.valueOf("1"));
		accountGroupVm.setLevelNo(1);
		accountGroupVm.setMainCode(0);
		accountGroupVm.setMainName(diffName);
		accountGroupVm.setParentCode(0);
		accountGroupVm.setPrintSequenceNo(0);
		accountGroupVm.setReportId(reportId);
		return accountGroupVm;
	}

	/**
	 * Sums daily balances joined to the account master for the tenant, company, financial year and
	 * the branch's location subtree, always comparing against the firm's from-date. usedFor 2, 3
	 * and 4 also restrict the sum to the subtree under bsGroupCode, and usedFor 4 counts dates
	 * after the from-date instead of before it. SUM over no matching rows gives SQL null, so the
	 * result can be null, and callers test for that.
	 */
	private BigDecimal getDifferenceAmountInOpeningBalanceEntry(InputsForBalanceSheetStatementVm inputs1, int usedFor, int bsGroupCode) {
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		TenantFirms firm = tenantFirmsServiceImpl.getTenantFirmsById(accountingDataRepository.getTenantIdentity().getCompCode());
		String bsGroupFilterString = "";

		// The same usedFor test guards the bsGroupList binding below, so the named parameter is
		// bound only when the clause that declares it is present.
		if (usedFor == 2 || usedFor == 3 || usedFor == 4) {
			bsGroupFilterString = " AND m.bsgroupcode IN (:bsGroupList) ";
		}
		String lessThanOrGreaterThan = " < :balDate  ";
		if (usedFor == 4) {
			lessThanOrGreaterThan = " > :balDate ";
		}

		StringBuilder queryString = new StringBuilder(600).append(" SELECT SUM(COALESCE(d.balance,0.00)) FROM AccountsDailyBalance d  JOIN AccountsMaster m on m.id.compCode=d.id.compCode AND m.id.tenantCode=d.id.tenantCode  AND m.id.masterCode=d.id.accountCode  WHERE d.id.balDate ").append(lessThanOrGreaterThan).append(bsGroupFilterString).append(" AND d.id.locationCode IN (:locationList)  AND d.id.compCode IN (:compCode)  AND d.id.finYearCode =:finYearCode  AND d.id.tenantCode IN (:tenantCode) ");

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("balDate", firm.getFromDate());

		List<Integer> locationList = accountingDataRepository.getChilds(LocationMaster.class, inputs1.getBranchCode(), 0);
		hqlQuery.setParameterList("locationList", locationList);

		if (usedFor == 2 || usedFor == 3 || usedFor == 4) {
			List<Integer> bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, bsGroupCode, 0);
			hqlQuery.setParameterList("bsGroupList", bsGroupList);
		}

		BigDecimal Amount = (BigDecimal) hqlQuery.uniqueResult();
		return Amount;
	}

	/**
	 * When the inputs carry neither figure, the value returned by the profit and loss service
	 * replaces the passed model. Otherwise a positive supplied profit sets profit and zeroes loss,
	 * and a positive supplied loss sets loss and zeroes profit; if both are positive, the loss
	 * wins because it is applied second, and non-positive supplied values leave the model's fields
	 * untouched.
	 */
	private ProfitAndLossStatementMainViewModel getNetProfitOrLoss(InputsForBalanceSheetStatementVm inputs, BalanceSheetStatementViewModel mainVm, InputsForTradingAccountGenerationVm inputsForProfitAndLossStatment, ProfitAndLossStatementMainViewModel profitAndLossVm) {
		if (inputs.getNetProfit() == null && inputs.getNetLoss() == null) {
			profitAndLossVm = pLstmtService.getProfitAndLossAccountStatement(inputsForProfitAndLossStatment);
			profitAndLossVm.getNetProfit();
			profitAndLossVm.getNetLoss();
		} else {
			if (inputs.getNetProfit() != null && inputs.getNetProfit().compareTo(BigDecimal.ZERO) == 1) {
				BigDecimal netProfit = inputs.getNetProfit();
				profitAndLossVm.setNetProfit(netProfit);
				profitAndLossVm.setNetLoss(BigDecimal.ZERO);
			}
			if (inputs.getNetLoss() != null && inputs.getNetLoss().compareTo(BigDecimal.ZERO) == 1) {
				BigDecimal netLoss = inputs.getNetLoss();
				profitAndLossVm.setNetLoss(netLoss);
				profitAndLossVm.setNetProfit(BigDecimal.ZERO);
			}
		}
		return profitAndLossVm;
	}

	/**
	 * Loads the provisions up to the to-date and nets them: Cr amounts accumulate in
	 * provisionTotalOfDr and Dr amounts in provisionTotalOfCr, and the net is the first minus the
	 * second. A negative net puts a provision group row plus one row per provision on the
	 * liability side, and any other net puts them on the asset side. For example, Cr 500 and Dr
	 * 800 give -300, so the liability side gets a group row of 300 and account rows of -500 and
	 * 800, which also add up to 300.
	 */
	private BalanceSheetStatementViewModel addProvissionAmount(BalanceSheetStatementViewModel mainVm, InputsForBalanceSheetStatementVm inputs, long reportId) {
		// get provision
		InputsForTradingAccountGenerationVm inputs1 = new InputsForTradingAccountGenerationVm();
		inputs1.setToDate(inputs.getToDate());
		List<ProvisionTable> provisionsList = pLstmtService.getProvisionsAmount(inputs1);

		// With no provisions the model is returned unchanged and no group row is added.
		if (provisionsList.isEmpty()) {
			return mainVm;
		}

		BigDecimal provisionTotalOfDr = BigDecimal.ZERO;
		BigDecimal provisionTotalOfCr = BigDecimal.ZERO;
		BigDecimal totalProvissionAmount = BigDecimal.ZERO;

		for (ProvisionTable provisionTable : provisionsList) {
			// Entries whose side marker is neither Cr nor Dr, in any case, add to neither sum.
			if (provisionTable.getPlcrDr().equalsIgnoreCase("Cr")) {
				provisionTotalOfDr = provisionTotalOfDr.add(provisionTable.getAmount());
			}
			if (provisionTable.getPlcrDr().equalsIgnoreCase("Dr")) {
				provisionTotalOfCr = provisionTotalOfCr.add(provisionTable.getAmount());
			}
		}
		byte assetsOrLiability;
		// A negative net provision sets assetsOrLiability to 2, otherwise it is 1.
		totalProvissionAmount = provisionTotalOfDr.subtract(provisionTotalOfCr);
		if (totalProvissionAmount.compareTo(BigDecimal.ZERO) == -1) {
			assetsOrLiability = Byte.valueOf("2");
		} else {
			assetsOrLiability = Byte.valueOf("1");
		}
		Boolean usedForAccount = false;
		BalanceSheetBsGroupAndAccountVM accountVM;
		// The group row is built with a null ProvisionTable, which works only because the group
		// branch of convertProvisionObject never reads it.
		BalanceSheetBsGroupAndAccountVM bsGroupVM = convertProvisionObject(reportId, totalProvissionAmount, usedForAccount,null,assetsOrLiability);
		accountVM = new BalanceSheetBsGroupAndAccountVM();
		if (totalProvissionAmount.compareTo(BigDecimal.ZERO) == -1) {
			List<BalanceSheetBsGroupAndAccountVM> liabilitiesBsGroupAndAccountList = mainVm.getLiabilitiesBsGroupAndAccountList();
			// Provision rows are appended after the rows read from the report, so they end up at
			// the end of the side list.
			liabilitiesBsGroupAndAccountList.add(bsGroupVM);
			for (ProvisionTable provisionTable : provisionsList) {
				accountVM = new BalanceSheetBsGroupAndAccountVM();
				usedForAccount = true;
				accountVM = convertProvisionObject(reportId, totalProvissionAmount, usedForAccount,provisionTable,assetsOrLiability);
				liabilitiesBsGroupAndAccountList.add(accountVM);
			}
			mainVm.setLiabilitiesBsGroupAndAccountList(liabilitiesBsGroupAndAccountList);
		} else {
			List<BalanceSheetBsGroupAndAccountVM> assetsBsGroupAndAccountList = mainVm.getAssetsBsGroupAndAccountList();
			assetsBsGroupAndAccountList.add(bsGroupVM);
			for (ProvisionTable provisionTable : provisionsList) {
				accountVM = new BalanceSheetBsGroupAndAccountVM();
				usedForAccount = true;
				accountVM = convertProvisionObject(reportId, totalProvissionAmount, usedForAccount,provisionTable,assetsOrLiability);
				assetsBsGroupAndAccountList.add(accountVM);
			}
			mainVm.setAssetsBsGroupAndAccountList(assetsBsGroupAndAccountList);
		}

		return mainVm;
	}

	/**
	 * In group mode, with usedForAccount false, it returns the provision heading row: code 8,
	 * level 1, parent 0, with the net shown positive by negating it on side 2, e.g. -300 becomes
	 * 300. In account mode it returns a level-2 row with parent 8 for one provision, whose code is
	 * the provision account code and whose name is looked up from the account master for every
	 * row.
	 */
	private BalanceSheetBsGroupAndAccountVM convertProvisionObject(long reportId, BigDecimal totalProvissionAmount, Boolean usedForAccount, ProvisionTable provisionTable, byte assetsOrLiability) {
		BalanceSheetBsGroupAndAccountVM bsGroupAndAccountVM = new BalanceSheetBsGroupAndAccountVM();
		if (!usedForAccount) {
			if(assetsOrLiability == Byte.valueOf("2").byteValue()){
				bsGroupAndAccountVM.setClosingBalance(totalProvissionAmount.multiply(BigDecimal.ONE.negate()));
			}else{
				bsGroupAndAccountVM.setClosingBalance(totalProvissionAmount);
			}
			bsGroupAndAccountVM.setIsGroup(Byte.valueOf("1"));
			bsGroupAndAccountVM.setLevelNo(1);
			bsGroupAndAccountVM.setMainCode(8);
			bsGroupAndAccountVM.setMainName("Provission");
			bsGroupAndAccountVM.setParentCode(0);
			bsGroupAndAccountVM.setPrintSequenceNo(0);
			bsGroupAndAccountVM.setReportId(reportId);
			return bsGroupAndAccountVM;
		}

		// On an account row, Cr keeps its amount and Dr is negated; on side type 2 the sign is then
		// flipped, as on the group row. A value other than Cr or Dr leaves the closing balance unset.
		BigDecimal sign = assetsOrLiability == Byte.valueOf("2").byteValue() ? BigDecimal.ONE.negate() : BigDecimal.ONE;
		if (provisionTable.getPlcrDr().equalsIgnoreCase("Cr")) {
			bsGroupAndAccountVM.setClosingBalance(provisionTable.getAmount().multiply(sign));
		}
		if (provisionTable.getPlcrDr().equalsIgnoreCase("Dr")) {
			bsGroupAndAccountVM.setClosingBalance(provisionTable.getAmount().multiply(sign.negate()));
		}
		bsGroupAndAccountVM.setIsGroup(Byte.valueOf("2"));
		bsGroupAndAccountVM.setLevelNo(2);
		bsGroupAndAccountVM.setMainCode(provisionTable.getProvisionAccountCode());
		bsGroupAndAccountVM.setMainName(accountMasterService.getMasterDescription(provisionTable.getProvisionAccountCode(), "AccountsMaster"));
		bsGroupAndAccountVM.setParentCode(8);
		bsGroupAndAccountVM.setPrintSequenceNo(0);
		bsGroupAndAccountVM.setReportId(reportId);

		return bsGroupAndAccountVM;
	}

	/**
	 * Sums the non-group rows of each side, then adds a positive net profit to liabilities and a
	 * positive net loss to assets, and stores both totals on the model. For example, assets 1000,
	 * liabilities 900 and profit 100 give 1000 on both sides, so "diff" is false.
	 */
	private Map<String, Object> calculateTotalOfBothSide(BalanceSheetStatementViewModel mainVm, ProfitAndLossStatementMainViewModel profitAndLossVm) {

		BigDecimal assetsTotal = BigDecimal.ZERO;
		BigDecimal liabilityTotal = BigDecimal.ZERO;

		List<BalanceSheetBsGroupAndAccountVM> assetsList = mainVm.getAssetsBsGroupAndAccountList();
		byte assetOrLiability = Byte.valueOf("1");
		assetsTotal = getTotalOfAccounts(assetsList, assetOrLiability);

		List<BalanceSheetBsGroupAndAccountVM> liabilityList = mainVm.getLiabilitiesBsGroupAndAccountList();
		assetOrLiability = Byte.valueOf("2");
		liabilityTotal = getTotalOfAccounts(liabilityList, assetOrLiability);

		if (profitAndLossVm.getNetProfit() != null && profitAndLossVm.getNetProfit().compareTo(BigDecimal.ZERO) == 1) {
			liabilityTotal = liabilityTotal.add(profitAndLossVm.getNetProfit());
		}
		if (profitAndLossVm.getNetLoss() != null && profitAndLossVm.getNetLoss().compareTo(BigDecimal.ZERO) == 1) {
			assetsTotal = assetsTotal.add(profitAndLossVm.getNetLoss());
		}

		Map<String, Object> result = new HashMap<>();

		// check if difference or is not zero then return difference as true
		BigDecimal diff = assetsTotal.subtract(liabilityTotal);
		if (diff.compareTo(BigDecimal.ZERO) == 0) {
			result.put("diff", false);
		} else {
			result.put("diff", true);
		}

		mainVm.setAssetsTotal(assetsTotal);
		mainVm.setLiabilityTotal(liabilityTotal);
		result.put("mainVm", mainVm);

		return result;
	}

	/**
	 * Only rows whose isGroup is not 1 are added, so group rows, which carry subtotals of their
	 * children, are not counted twice; the side flag does not change the sum.
	 */
	private BigDecimal getTotalOfAccounts(List<BalanceSheetBsGroupAndAccountVM> assetsList, byte assetOrLiability) {
		BigDecimal total = BigDecimal.ZERO;
		for (BalanceSheetBsGroupAndAccountVM balanceSheetBsGroupAndAccountVM : assetsList) {
			if (balanceSheetBsGroupAndAccountVM.getIsGroup() != Byte.valueOf("1").byteValue()) {
				total = total.add(balanceSheetBsGroupAndAccountVM.getClosingBalance());
			}
		}
		return total;
	}

	/**
	 * Reads every row of the report with a non-zero closing balance, ordered by print sequence,
	 * parent and name; the left join fills the schedule name only for group rows. A first pass
	 * keeps the level-1 groups that belong to this side and negates liability balances so they
	 * display as positive. A second pass then places each group's child rows directly under it.
	 */
	private List<BalanceSheetBsGroupAndAccountVM> getListOfBsGroupAndAccount(byte listType, long reportId) {
		List<BalanceSheetBsGroupAndAccountVM> bsGroupAndAccountList = new ArrayList<>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		String queryString = " SELECT A.id.accountCodeOrBsGroupCode as mainCode,  A.id.reportId as reportId,  A.id.isGroup as isGroup, A.accountOrBsGroupName as mainName, A.parentCode as parentCode,A.levelNo as levelNo, A.printSequenceNo as printSequenceNo, COALESCE(A.closingBalance,0.00) as closingBalance,  COALESCE(A.hasSchedule,2) as hasSchedule,G.scheduleName as scheduleName FROM  AccountClosingBalance A  LEFT Join  AccountsBsGroup G On G.id.compCode=A.id.compCode AND G.id.tenantCode=A.id.tenantCode  AND A.id.isGroup=1  AND G.id.masterCode=A.id.accountCodeOrBsGroupCode  WHERE A.id.compCode=:compCode  AND A.id.tenantCode=:tenantCode AND A.closingBalance!=0.00  AND A.id.reportId=:reportId  ORDER BY A.printSequenceNo,A.parentCode,A.accountOrBsGroupName";

		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("reportId", reportId);
		// aliasToBean fills each BalanceSheetBsGroupAndAccountVM through the setters named by the
		// select aliases, so each alias must match a property.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(BalanceSheetBsGroupAndAccountVM.class));
		bsGroupAndAccountList = hqlQuery.list();

		List<BalanceSheetBsGroupAndAccountVM> result = new ArrayList<>();
		for (BalanceSheetBsGroupAndAccountVM bsGroupAndAccountVM : bsGroupAndAccountList) {
			// Only top-level group rows decide the side; deeper groups and accounts are added
			// later under their parent regardless of their own sign.
			if (bsGroupAndAccountVM.getLevelNo() == 1 && bsGroupAndAccountVM.getIsGroup() == Byte.valueOf("1").byteValue()) {
				AccountsBsGroupId id = new AccountsBsGroupId();
				id.setCompCode(tenantId.getCompCode());
				id.setTenantCode(tenantId.getTenantCode());
				id.setMasterCode(bsGroupAndAccountVM.getMainCode());

				AccountsBsGroup bsGroup = accountingDataRepository.getById(AccountsBsGroup.class, id);
				// A group flagged for this side is always kept; on side 2 a closing of -400
				// becomes 400.
				if (bsGroup.getAssetsOrLiabilities() == Byte.valueOf(listType).byteValue()) {
					if (listType == Byte.valueOf("2").byteValue()) {
						bsGroupAndAccountVM.setClosingBalance(bsGroupAndAccountVM.getClosingBalance().multiply(BigDecimal.ONE.negate()));
					}
					result.add(bsGroupAndAccountVM);
				} else if (bsGroupAndAccountVM.getClosingBalance().compareTo(BigDecimal.ZERO) == 1 && listType == Byte.valueOf("1").byteValue() && bsGroup.getAssetsOrLiabilities() != Byte.valueOf("2").byteValue()) {
					result.add(bsGroupAndAccountVM);
				} else if (bsGroupAndAccountVM.getClosingBalance().compareTo(BigDecimal.ZERO) == -1 && listType == Byte.valueOf("2").byteValue() && bsGroup.getAssetsOrLiabilities() != Byte.valueOf("1").byteValue()) {
					bsGroupAndAccountVM.setClosingBalance(bsGroupAndAccountVM.getClosingBalance().multiply(BigDecimal.ONE.negate()));
					result.add(bsGroupAndAccountVM);
				}
			}
		}

		BalanceSheetBsGroupAndAccountVM a = new BalanceSheetBsGroupAndAccountVM();
		// For each group row in result, the full query list is walked backwards and every child is
		// inserted right after the group. Because each insert goes to i+1, children B then C in
		// query order are visited as C then B and end up as [G, B, C]. The loop re-reads
		// result.size(), so child groups inserted this way are expanded in turn, reaching deeper
		// levels.
		for (int i = 0; i < result.size(); i++) {
			if (result.get(i).getIsGroup() == Byte.valueOf("1").byteValue()) {
				int mainCode = 0;
				mainCode = result.get(i).getMainCode();
				for (int j = bsGroupAndAccountList.size() - 1; j >= 0; j--) {
					int parentCode = bsGroupAndAccountList.get(j).getParentCode();
					if (parentCode != 0 && mainCode == parentCode) {
						a = bsGroupAndAccountList.get(j);
						if (listType == Byte.valueOf("2").byteValue()) {
							a.setClosingBalance(a.getClosingBalance().multiply(BigDecimal.ONE.negate()));
						}
						result.add(i + 1, a);
					}
				}
			}

		}

		return result;
	}

	/**
	 * Returns the codes of the tenant's groups whose assetsOrLiabilities flag equals listType,
	 * ordered by print sequence and then parent.
	 */
	private List<Integer> getListOfBsGroupByType(byte listType) {
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		String queryString = "SELECT A.id.masterCode  FROM AccountsBsGroup A  WHERE A.id.compCode=:compCode  AND A.id.tenantCode=:tenantCode  AND A.assetsOrLiabilities=:assetsOrLiabilities  ORDER BY A.printSequenceNo,A.parentCode ";

		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("assetsOrLiabilities", listType);

		List<Integer> bsGroups = hqlQuery.list();
		return bsGroups;
	}

	/**
	 * Builds the same side lists as the full statement, including provisions, then narrows them to
	 * the scheduled group, or to the top-level groups when the scheduled code is 0, and converts
	 * names to display case. Totals, net profit or loss and difference rows are computed only when
	 * printing with scheduled code 0; otherwise the model carries no totals.
	 */
	@Override
	public BalanceSheetStatementViewModel getListOfAccountAndBsGroupLitsForSchedulePrint(InputsForBalanceSheetStatementVm inputs, long reportId) {
		BalanceSheetStatementViewModel mainVm = new BalanceSheetStatementViewModel();
		byte listType = Byte.valueOf("1");

		// get list lof assets BS groups and account list
		List<BalanceSheetBsGroupAndAccountVM> assetsBsGroupAndAccountList = getListOfBsGroupAndAccount(listType, reportId);
		mainVm.setAssetsBsGroupAndAccountList(assetsBsGroupAndAccountList);

		// get list lof liabilities BS groups and account list
		listType = Byte.valueOf("2");
		List<BalanceSheetBsGroupAndAccountVM> liabilitiesBsGroupAndAccountList = getListOfBsGroupAndAccount(listType, reportId);
		mainVm.setLiabilitiesBsGroupAndAccountList(liabilitiesBsGroupAndAccountList);
		
		mainVm=addProvissionAmount(mainVm,inputs,reportId);
		// Filtering runs after provisions are added, so the provision heading row (code 8, parent
		// 0) is handled like any other top-level group.
		mainVm = removeAccountListForSchedulePrint(mainVm, inputs, reportId);
		mainVm = convertInDisplayCase(mainVm);
		if (inputs.isForPrint() && inputs.getScheduledBsGroupCode() == 0) {

			// calculate net profit or loss from profit & loss account
			InputsForTradingAccountGenerationVm inputsForProfitAndLossStatment = new InputsForTradingAccountGenerationVm();
			TenantFirms firm = tenantFirmsServiceImpl.getTenantFirmsById(accountingDataRepository.getTenantIdentity().getCompCode());
			inputsForProfitAndLossStatment.setFromDate(firm.getFromDate());
			inputsForProfitAndLossStatment.setToDate(inputs.getToDate());
			inputsForProfitAndLossStatment.setGrossLoss(BigDecimal.ZERO);
			inputsForProfitAndLossStatment.setGrossProfit(BigDecimal.ZERO);
			inputsForProfitAndLossStatment.setLocationCode(inputs.getBranchCode());
			ProfitAndLossStatementMainViewModel profitAndLossVm = new ProfitAndLossStatementMainViewModel();
			profitAndLossVm = getNetProfitOrLoss(inputs, mainVm, inputsForProfitAndLossStatment, profitAndLossVm);
			mainVm.setNetProfit(profitAndLossVm.getNetProfit());
			mainVm.setNetLoss(profitAndLossVm.getNetLoss());

			int stockInHandAccountCode = 0;

			// caluculate total of both side and return if there are any
			// differences
			Map<String, Object> result = calculateTotalOfBothSide(mainVm, profitAndLossVm);
			mainVm = (BalanceSheetStatementViewModel) result.get("mainVm");
			// if differences are there then get all the differences
			if ((Boolean) result.get("diff")) {
				mainVm = getDifferences(inputs, mainVm, reportId);
			}
		}

		return mainVm;
	}

	private BalanceSheetStatementViewModel removeAccountListForSchedulePrint(BalanceSheetStatementViewModel mainVm, InputsForBalanceSheetStatementVm inputs, long reportId) {
		List<BalanceSheetBsGroupAndAccountVM> assetsList = mainVm.getAssetsBsGroupAndAccountList();
		List<BalanceSheetBsGroupAndAccountVM> liabilityList = mainVm.getLiabilitiesBsGroupAndAccountList();
		assetsList = getListbyScheduleFilter(inputs, assetsList);
		liabilityList = getListbyScheduleFilter(inputs, liabilityList);

		mainVm.setAssetsBsGroupAndAccountList(assetsList);
		mainVm.setLiabilitiesBsGroupAndAccountList(liabilityList);
		return mainVm;
	}

	/**
	 * The first pass picks the group rows that match the scheduled code, or every top-level group
	 * when that code is 0. The second pass inserts child groups under each picked group, and the
	 * third inserts account rows under every group now present; accounts inserted by the third
	 * pass are not groups, so they are skipped as the loop reaches them. Both insert passes walk
	 * the source list backwards and insert at i+1, which keeps the source order, and the growing
	 * list lets nested groups expand.
	 */
	private List<BalanceSheetBsGroupAndAccountVM> getListbyScheduleFilter(InputsForBalanceSheetStatementVm inputs, List<BalanceSheetBsGroupAndAccountVM> accountAndBsGroupList) {

		List<BalanceSheetBsGroupAndAccountVM> newResult = new ArrayList<>();
		for (BalanceSheetBsGroupAndAccountVM accountAndBsGroup : accountAndBsGroupList) {
			if ((accountAndBsGroup.getMainCode() == inputs.getScheduledBsGroupCode() || (inputs.getScheduledBsGroupCode() == 0 && accountAndBsGroup.getParentCode() == 0)) && accountAndBsGroup.getIsGroup() == Byte.valueOf("1").byteValue()) {
				newResult.add(accountAndBsGroup);
			}
		}

		for (int i = 0; i < newResult.size(); i++) {

			int masterCode = newResult.get(i).getMainCode();
			Byte scheduleflag = newResult.get(i).getHasSchedule();
			// if scheduled flag is true then do not get child group / accounts
			if (scheduleflag != Byte.valueOf("1") || inputs.getScheduledBsGroupCode() == newResult.get(i).getMainCode()) {
				for (int j = accountAndBsGroupList.size() - 1; j >= 0; j--) {
					int parentCode = accountAndBsGroupList.get(j).getParentCode();
					if (parentCode != 0 && accountAndBsGroupList.get(j).getIsGroup() == Byte.valueOf("1").byteValue() && masterCode == parentCode) {
						newResult.add(i + 1, accountAndBsGroupList.get(j));
					}
				}
			}
		}

		// get related accounts of Groups
		for (int i = 0; i < newResult.size(); i++) {
			int masterCode = newResult.get(i).getMainCode();
			if (newResult.get(i).getIsGroup() == Byte.valueOf("1").byteValue()) {
				Byte scheduleflag = newResult.get(i).getHasSchedule();
				if (scheduleflag != Byte.valueOf("1") || inputs.getScheduledBsGroupCode() == newResult.get(i).getMainCode()) {
					for (int j = accountAndBsGroupList.size() - 1; j >= 0; j--) {
						int parentCode = accountAndBsGroupList.get(j).getParentCode();
						if (parentCode != 0 && accountAndBsGroupList.get(j).getIsGroup() != Byte.valueOf("1").byteValue() && masterCode == parentCode) {
							newResult.add(i + 1, accountAndBsGroupList.get(j));
						}
					}
				}
			}
		}
		return newResult;
	}

	/**
	 * Expects exactly two maps, each holding bsGroupCode and printSequenceNo, and swaps their
	 * sequence numbers; any other count returns null. For example, group 5 at sequence 2 and group
	 * 9 at sequence 7 become 5 at 7 and 9 at 2. All four values are parsed before either update,
	 * and rollback on any exception keeps the swap all-or-nothing, returning the second updated
	 * group.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public AccountsBsGroup updateAccountsBsGroup(List<Map<String, Object>> groupList) {
		if (groupList.size() != 2) {
			return null;
		}

		int bsGroupCode1 = Integer.parseInt(groupList.get(0).get("bsGroupCode").toString());
		int printSequenceNo1 = Integer.parseInt(groupList.get(0).get("printSequenceNo").toString());
		int bsGroupCode2 = Integer.parseInt(groupList.get(1).get("bsGroupCode").toString());
		int printSequenceNo2 = Integer.parseInt(groupList.get(1).get("printSequenceNo").toString());

		AccountsBsGroup accountsBsGroup = updatePrintSequenceNoOfBsGroup(bsGroupCode1, printSequenceNo2);
		accountsBsGroup = updatePrintSequenceNoOfBsGroup(bsGroupCode2, printSequenceNo1);
		return accountsBsGroup;
	}

	/**
	 * Loads the group by the tenant's company, the tenant and the group code, sets the new print
	 * sequence and returns whatever the repository update returns.
	 */
	private AccountsBsGroup updatePrintSequenceNoOfBsGroup(int bsGroupCode, int printSequenceNo) {
		AccountsBsGroup accountsBsGroup = new AccountsBsGroup();
		TenantIdentity tennatId = accountingDataRepository.getTenantIdentity();
		AccountsBsGroupId id = new AccountsBsGroupId();
		id.setCompCode(tennatId.getCompCode());
		id.setMasterCode(bsGroupCode);
		id.setTenantCode(tennatId.getTenantCode());
		accountsBsGroup = accountingDataRepository.getById(AccountsBsGroup.class, id);
		accountsBsGroup.setPrintSequenceNo(printSequenceNo);
		accountsBsGroup = accountingDataRepository.update(accountsBsGroup);
		return accountsBsGroup;
	}

	/**
	 * Produces one map per printable group, holding "mainVm", "bsGroupInfo" (the group master) and
	 * "accountAndBsGroupList" (asset rows followed by liability rows). Format 3 prints only the
	 * scheduled group; otherwise the groups come from getBalanceSheetGroupList, limited to the
	 * scheduled group's subtree when its code is positive. Groups with both sides empty are left
	 * out.
	 */
	@Override
	public List<Map<String, Object>> balanceSheetSchedulePrintBySequence(InputsForBalanceSheetStatementVm inputs1) {
		// inputs is the same object as inputs1, so setting the scheduled code in the loop changes
		// the caller's object, and from the second iteration on the skip test reads the code set
		// for the previous group.
		InputsForBalanceSheetStatementVm inputs = inputs1;
		List<Integer> balanceSheetGroupList = new ArrayList<>();
		if (inputs1.getFormat() == 3) {
			balanceSheetGroupList.add(inputs1.getScheduledBsGroupCode());
		} else {
			balanceSheetGroupList = getBalanceSheetGroupList(inputs1.getScheduledBsGroupCode());
		}

		List<Map<String, Object>> finalList = new ArrayList<>();

		Map<String, Object> map = new HashMap<>();

		for (Integer grpCode : balanceSheetGroupList) {

			// when printing the schedule for all groups only group 0 is
			// generated; otherwise group 0 is skipped
			if (((inputs.getScheduledBsGroupCode() == 0 && grpCode != 0 && inputs.isForPrint()) || (grpCode == 0 && !inputs.isForPrint()))) {
				continue;
			}

			// get Bs group information
			AccountsBsGroupId id = new AccountsBsGroupId();
			id.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
			id.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
			id.setMasterCode(grpCode);
			AccountsBsGroup bsGrpMaster = accountingDataRepository.getById(AccountsBsGroup.class, id);

			BalanceSheetStatementViewModel mainVM = new BalanceSheetStatementViewModel();

			// The per-group code drives both the schedule filter and the print-only totals branch,
			// which runs only for group 0.
			inputs.setScheduledBsGroupCode(grpCode);
			// The report id must be one produced earlier by calculateClosingOfAccounts, since the
			// rows are read by it.
			mainVM = getListOfAccountAndBsGroupLitsForSchedulePrint(inputs, inputs.getReportId());
			map = new HashMap<>();
			map.put("mainVm", mainVM);

			// if both assets and liabilities are empty then skip this group
			if (mainVM.getAssetsBsGroupAndAccountList().size() == 0 && mainVM.getLiabilitiesBsGroupAndAccountList().size() == 0) {
				continue;
			}

			List<BalanceSheetBsGroupAndAccountVM> balanceSheetBsGroupAndAccountVMList = new ArrayList<>();

			if (mainVM.getAssetsBsGroupAndAccountList().size() != 0) {
				balanceSheetBsGroupAndAccountVMList.addAll(mainVM.getAssetsBsGroupAndAccountList());
			}
			if (mainVM.getLiabilitiesBsGroupAndAccountList().size() != 0) {
				balanceSheetBsGroupAndAccountVMList.addAll(mainVM.getLiabilitiesBsGroupAndAccountList());
			}

			map.put("bsGroupInfo", bsGrpMaster);
			map.put("accountAndBsGroupList", balanceSheetBsGroupAndAccountVMList);
			finalList.add(map);
		}
		return finalList;
	}
}
