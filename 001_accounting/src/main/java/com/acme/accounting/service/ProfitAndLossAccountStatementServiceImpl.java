/*
 * Builds a profit and loss statement as one flat, display-ordered list of rows. Balance sheet
 * groups under group 10 are laid out as a depth-first tree, and each group row is followed by its
 * account rows. Provisions dated on the report's end date are then added to matching accounts, or
 * inserted as new account rows. Rows are told apart by their codes: a group row has bsGroupCode
 * equal to mainCode with accountCode 0, an account row has bsGroupCode 0 with mainCode equal to
 * accountCode, and parentCode points at the enclosing group. The statement methods run tree
 * building, account merging, provisions and group totals in that order, then prepend a gross
 * profit or loss row. The remaining methods read, save and delete provision records for the
 * current tenant and company.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.ProvisionTable;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.ProfitAndLossAccStmntViewModel;
import com.acme.accounting.service.model.ProfitAndLossStatementMainViewModel;
import com.acme.accounting.service.model.ProvisionViewModel;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.AcmeStringUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ProfitAndLossAccountStatementServiceImpl extends BaseTransactionServiceForAccount implements ProfitAndLossAccountStatementService {
	private AccountingDataRepository accountingDataRepository;
	private TenantFirmsServiceImpl tenantFirmsServiceImpl;
	private TradingAccountService tradingAccountService;

	/**
	 * Spring injects the three collaborators here, and this class declares no other fields. Each
	 * call therefore works only on lists it builds or receives.
	 */
	@Autowired
	public ProfitAndLossAccountStatementServiceImpl(AccountingDataRepository accountingDataRepository,
			TenantFirmsServiceImpl tenantFirmsServiceImpl, TradingAccountService tradingAccountService) {
		this.accountingDataRepository = accountingDataRepository;
		this.tenantFirmsServiceImpl = tenantFirmsServiceImpl;
		this.tradingAccountService = tradingAccountService;

	}

	/**
	 * Returns an empty main model when no root group or no account balances are found. Otherwise
	 * the list is built in a fixed order: tree, accounts, provisions, group totals, and last the
	 * gross row, so that every step finds the rows it matches on.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public ProfitAndLossStatementMainViewModel getProfitAndLossAccountStatement(
			InputsForTradingAccountGenerationVm inputs) {
		ProfitAndLossStatementMainViewModel mainVm = new ProfitAndLossStatementMainViewModel();
		// Holds the group rows for the codes getChilds returns for 10, ordered by level, print
		// sequence, parent and name. This list is both the source of the root row and the pool
		// that sub-groups are drawn from.
		List<ProfitAndLossAccStmntViewModel> profitAndLossAccStmntVmList = getListOfProfitAndLossBsSubGroups();
		List<ProfitAndLossAccStmntViewModel> result = new ArrayList<>();

		for (ProfitAndLossAccStmntViewModel profitAndLossAccStmntVm : profitAndLossAccStmntVmList) {
			profitAndLossAccStmntVm.getParentCode();
			// Only the row for group 10 starts the tree. If that code is not in the query result,
			// the tree stays empty and the method returns early.
			if (profitAndLossAccStmntVm.getMainCode() == 10) {
				result.add(profitAndLossAccStmntVm);
			} // if
		} // for
		int pos = 0;
		// insert the sub groups under each group, level by level
		for (int i = 0; i < result.size(); i++) {
			// The loop bound is re-read on each pass, so rows inserted below also get visited.
			// Their own children are then placed right after them, which produces depth-first
			// order.
			if (result.get(i).getAccountCode() == 0)
				for (int k = 0; k < 10; k++) {
					// pos restarts at the parent for each level k, and only levels 0 to 9 are
					// searched. A child whose levelNo is 10 or more is never placed.
					pos = i;
					int masterCode = result.get(i).getMainCode();
					for (int j = 0; j < profitAndLossAccStmntVmList.size(); j++) {
						if (k == profitAndLossAccStmntVmList.get(j).getLevelNo()) {
							int parentCode = profitAndLossAccStmntVmList.get(j).getParentCode();
							if (parentCode != 0) {
								if (masterCode == parentCode) {
									// Example: group 40 sits at index 3 with children 41 and 42 in
									// query order. 41 goes to index 4 and 42 to index 5. When the
									// outer loop reaches index 4, the children of 41 are inserted
									// before 42.
									result.add(pos + 1, profitAndLossAccStmntVmList.get(j));
									pos++;
								} // if
							} // if
						} // if

					} // for
				}
		}

		// An empty tree means the root group was not found, and the caller gets a model with no
		// rows or totals.
		if (result.size() == 0) {
			return mainVm;
		}
		List<Integer> listOfProfitSubGroup = accountingDataRepository.getChilds(AccountsBsGroup.class, 10, 0);

		// Account-wise balances for the same group codes. Each row carries an account group and a
		// signed amount, where positive amounts go to expenses and others to income when the rows
		// are converted.
		List<TradingAccountViewModel> accountList = tradingAccountService.fillAccountwiseBalances(inputs,
				listOfProfitSubGroup, false);
		if (accountList.size() == 0) {
			return mainVm;
		}
		// Order matters here. Provisions must find the account rows already merged, and
		// calculateTotalsAgainstBsGroup must see the provision amounts before it rolls them up
		// into groups.
		result = mergeAccountListInBSGroups(result, accountList);
		result = addProvisionAmount(result, inputs);
		result = calculateTotalsAgainstBsGroup(result);

		// The gross row is prepended after group totals are calculated, so it never feeds a group
		// total.
		ProfitAndLossAccStmntViewModel profitAndLossObj = getGrossProfitAndLoss(result, inputs);
		result.add(0, profitAndLossObj);
		mainVm.setProfitAndLossAccStmntViewModelList(result);
		// Fills total income, total expenses and the net profit or loss from the finished list.
		mainVm = getTotalOfBothSide(mainVm);
		return mainVm;
	}

	private List<ProfitAndLossAccStmntViewModel> removeAccountsFromScheduledBsGroup(
			List<ProfitAndLossAccStmntViewModel> result) {
		List<ProfitAndLossAccStmntViewModel> copyResult = result;
		ProfitAndLossAccStmntViewModel bsGroupVm = new ProfitAndLossAccStmntViewModel();
		ProfitAndLossAccStmntViewModel accountVm = new ProfitAndLossAccStmntViewModel();
		List<ProfitAndLossAccStmntViewModel> newResult = new ArrayList<>();
		for (int i = 0; i < result.size() - 1; i++) {
			bsGroupVm = new ProfitAndLossAccStmntViewModel();
			bsGroupVm = result.get(i);
			if (bsGroupVm.getBsGroupCode() != 0) {
				if (bsGroupVm.getBsGroupCode() == bsGroupVm.getMainCode()) {
					newResult.add(bsGroupVm);
				}
			}
			if (bsGroupVm.getHasSchedule() != Byte.valueOf("1") && bsGroupVm.getBsGroupCode() != 0) {
				for (int j = 0; j < copyResult.size() - 1; j++) {
					accountVm = copyResult.get(j);
					if (accountVm.getParentCode() == bsGroupVm.getBsGroupCode()) {
						if (accountVm.getAccountCode() != 0) {
							newResult.add(accountVm);
						}
					}
				}
			}
		}

		return newResult;
	}

	/**
	 * For each provision dated on the end date, adds its amount to every row whose accountCode
	 * matches the provision's profit and loss account. A Cr provision adds to income and a Dr
	 * provision adds to expenses, compared case-insensitively. A provision with no matching row
	 * becomes a new account row under its group.
	 */
	private List<ProfitAndLossAccStmntViewModel> addProvisionAmount(List<ProfitAndLossAccStmntViewModel> result,
			InputsForTradingAccountGenerationVm inputs) {
		List<ProvisionTable> provisions = getProvisionsAmount(inputs);
		int countOfResult = 0;
		// The count is refreshed after each inserted row, so every row is searched when matching
		// later provisions.
		countOfResult = result.size();
		ProfitAndLossAccStmntViewModel vm = new ProfitAndLossAccStmntViewModel();
		boolean foundAccount = false;

		for (ProvisionTable provisionTable : provisions) {
			foundAccount = false;
			for (int i = 0; i < countOfResult; i++) {
				vm = result.get(i);
				// Example: a Cr provision of 500 on account 4010 meets a row already showing
				// income 1200. The row then shows income 1700.
				if (vm.getAccountCode() == provisionTable.getProfitAndLossAccountCode().intValue()) {
					// The accountCode != 0 check keeps provisions from landing on group rows,
					// which carry accountCode 0.
					if (vm.getAccountCode() != 0) {
						if (provisionTable.getPlcrDr().equalsIgnoreCase("Cr")) {
							BigDecimal incomeAmount = vm.getIncomeAmount();
							incomeAmount = incomeAmount.add(provisionTable.getAmount());
							vm.setIncomeAmount(incomeAmount);
							// Setting bsGroupCode to 0 keeps the row counted as an account by the
							// group total and both-sides total steps.
							vm.setBsGroupCode(0);

							result.set(i, vm);
							foundAccount = true;
						}
						if (provisionTable.getPlcrDr().equalsIgnoreCase("Dr")) {
							BigDecimal expensesAmount = vm.getExpensesAmount();
							expensesAmount = expensesAmount.add(provisionTable.getAmount());
							vm.setExpensesAmount(expensesAmount);
							vm.setBsGroupCode(0);

							result.set(i, vm);
							foundAccount = true;
						}
					}
				}
			}
			// A Cr or Dr value other than those two never sets foundAccount. Such a provision is
			// handed to addProvissionAccountInPL even when its account row exists.
			if (foundAccount == false) {
				result = addProvissionAccountInPL(result, provisionTable);
				countOfResult = result.size();
			}
		}

		return result;
	}

	/**
	 * Looks up the provision's account in the current tenant and company. It then inserts a
	 * converted row right after every group row for that account's BS group. If no such group row
	 * is in the list, nothing is inserted.
	 */
	private List<ProfitAndLossAccStmntViewModel> addProvissionAccountInPL(
			List<ProfitAndLossAccStmntViewModel> result, ProvisionTable provisionTable) {
		ProfitAndLossAccStmntViewModel pLAccStatement = new ProfitAndLossAccStmntViewModel();
		AccountsMasterId id = new AccountsMasterId();
		id.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
		id.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
		id.setMasterCode(provisionTable.getProfitAndLossAccountCode());
		AccountsMaster accountMst = accountingDataRepository.getById(AccountsMaster.class,id);
		// When the fetched entity equals a freshly constructed AccountsMaster, the provision is
		// dropped and the list comes back unchanged.
		if (accountMst.equals(new AccountsMaster())) {
			return result;
		}
		for (int i = 0; i < result.size(); i++) {
			if (result.get(i).getBsGroupCode() == accountMst.getBsgroupcode()) {
				// Only group rows qualify as the insertion point. The inserted row has bsGroupCode
				// 0, so it cannot match on a later pass of this loop.
				if (result.get(i).getBsGroupCode() == result.get(i).getMainCode()) {
					pLAccStatement = new ProfitAndLossAccStmntViewModel();
					pLAccStatement = getConvertedModelForProvision(provisionTable, result.get(i), accountMst);
					result.add(i + 1, pLAccStatement);
				}
			}

		}

		return result;
	}

	/**
	 * Builds an account row for a provision. accountCode and mainCode both get the provision's
	 * account code, and parentCode gets the account's BS group. levelNo is one below that group,
	 * and printSequenceNo is copied from it, with both read from the group master record.
	 */
	private ProfitAndLossAccStmntViewModel getConvertedModelForProvision(ProvisionTable provisionTable,
			ProfitAndLossAccStmntViewModel profitAndLossAccStmntViewModel, AccountsMaster accountMst) {
		// The passed-in row is replaced at once, so the result depends only on the provision and
		// the account master.
		profitAndLossAccStmntViewModel = new ProfitAndLossAccStmntViewModel();
		profitAndLossAccStmntViewModel.setAccountCode(provisionTable.getProfitAndLossAccountCode());
		String accountName = accountMst.getName();
		profitAndLossAccStmntViewModel.setAccountName(accountName);
		profitAndLossAccStmntViewModel.setBsGroupCode(0);
		// Dr fills expenses and Cr fills income. Any other value leaves both amounts unset.
		if (provisionTable.getPlcrDr().equalsIgnoreCase("Dr")) {
			profitAndLossAccStmntViewModel.setExpensesAmount(provisionTable.getAmount());
		} else if (provisionTable.getPlcrDr().equalsIgnoreCase("Cr")) {
			profitAndLossAccStmntViewModel.setIncomeAmount(provisionTable.getAmount());
		}

		profitAndLossAccStmntViewModel.setParentCode(accountMst.getBsgroupcode());

		AccountsBsGroupId id = new AccountsBsGroupId();
		id.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
		id.setMasterCode(accountMst.getBsgroupcode());
		id.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
		AccountsBsGroup bsGroup = accountingDataRepository.getById(AccountsBsGroup.class,id);
		// levelNo is the group's level plus one, so a provision under a level 2 group sits at
		// level 3.
		profitAndLossAccStmntViewModel.setLevelNo(bsGroup.getLevelNo().intValue() + 1);
		profitAndLossAccStmntViewModel.setMainCode(provisionTable.getProfitAndLossAccountCode());
		profitAndLossAccStmntViewModel.setMainName(accountName);
		profitAndLossAccStmntViewModel.setPrintSequenceNo(bsGroup.getPrintSequenceNo());

		return profitAndLossAccStmntViewModel;
	}

	/**
	 * Sums expenses and income over account rows only, then sets the net figure and the grand
	 * total shown at the foot of both sides.
	 */
	private ProfitAndLossStatementMainViewModel getTotalOfBothSide(ProfitAndLossStatementMainViewModel mainVm) {
		List<ProfitAndLossAccStmntViewModel> list = mainVm.getProfitAndLossAccStmntViewModelList();
		BigDecimal expTot = BigDecimal.ZERO;
		BigDecimal incomeTot = BigDecimal.ZERO;
		BigDecimal total = BigDecimal.ZERO;

		for (ProfitAndLossAccStmntViewModel profitAndLossAccStmntViewModel : list) {
			// Only rows whose mainCode equals accountCode and whose bsGroupCode is 0 count, which
			// matches how account rows are built. Group rows have a nonzero mainCode with
			// accountCode 0, so they are skipped and each amount is summed once.
			if (profitAndLossAccStmntViewModel.getMainCode() == profitAndLossAccStmntViewModel.getAccountCode()) {
				if (profitAndLossAccStmntViewModel.getBsGroupCode() == 0) {
					if (profitAndLossAccStmntViewModel.getExpensesAmount() != null) {
						expTot = expTot.add(profitAndLossAccStmntViewModel.getExpensesAmount());
					} else
						expTot = expTot.add(BigDecimal.ZERO);
					if (profitAndLossAccStmntViewModel.getIncomeAmount() != null) {
						incomeTot = incomeTot.add(profitAndLossAccStmntViewModel.getIncomeAmount());
					} else
						incomeTot = incomeTot.add(BigDecimal.ZERO);
				}
			}

		}

		mainVm.setTotalExpenses(expTot);
		mainVm.setTotalIncome(incomeTot);
		// Example: expenses 7000 and income 5000 give a net loss of 2000 with a total of 7000.
		// Equal sides of 5000 take the else branch, giving a net profit of 0 with a total of 5000.
		if (expTot.compareTo(incomeTot) == 1) {
			mainVm.setNetLoss(expTot.subtract(incomeTot));
			total = expTot;
		} else {
			mainVm.setNetProfit(incomeTot.subtract(expTot));
			total = incomeTot;
		}
		mainVm.setTotal(total);

		return mainVm;

	}

	/**
	 * Produces the row for the gross result carried over from the trading account, with mainCode 0
	 * and level 1. Figures passed in inputs are used when present. Otherwise the trading account
	 * is built to read them.
	 */
	private ProfitAndLossAccStmntViewModel getGrossProfitAndLoss(List<ProfitAndLossAccStmntViewModel> result,
			InputsForTradingAccountGenerationVm inputs) {
		BigDecimal grossLoss = BigDecimal.ZERO;
		BigDecimal grossProfit = BigDecimal.ZERO;
		ProfitAndLossAccStmntViewModel profitAndLossObj = new ProfitAndLossAccStmntViewModel();
		profitAndLossObj.setMainCode(0);
		profitAndLossObj.setLevelNo(1);
		// Only when both gross figures are absent is the trading account structure computed. The
		// figures are then read from its tradingAcDisplayViewModelList entry.
		if (inputs.getGrossProfit() == null && inputs.getGrossLoss() == null) {
			Map<String, Object> resultMap = tradingAccountService.fillMainStructureOfTradingAccount(inputs, 0, null,
					null);
			List<TradingAcDisplayViewModel> result1 = new ArrayList<>();
			if (resultMap != null) {
				result1 = (List<TradingAcDisplayViewModel>) resultMap.get("tradingAcDisplayViewModelList");
			}
			// The last display row carries the gross figures, so this list must hold at least one
			// row.
			int lastIndex = result1.size();
			grossLoss = result1.get(lastIndex - 1).getGrossLossAmount();
			grossProfit = result1.get(lastIndex - 1).getGrossProfitAmount();
			// Profit is checked first. When neither figure is above zero, the row gets no name and
			// no amounts.
			if (grossProfit.compareTo(BigDecimal.ZERO) == 1) {
				profitAndLossObj.setMainName("Gross Profit");
				profitAndLossObj.setIncomeAmount(grossProfit);
				profitAndLossObj.setExpensesAmount(BigDecimal.ZERO);
			} else if (grossLoss.compareTo(BigDecimal.ZERO) == 1) {
				profitAndLossObj.setMainName("Gross Loss");
				profitAndLossObj.setExpensesAmount(grossLoss);
				profitAndLossObj.setIncomeAmount(BigDecimal.ZERO);
			}
		} else if (inputs.getGrossProfit() != null && inputs.getGrossProfit().compareTo(BigDecimal.ZERO) == 1) {
			profitAndLossObj.setMainName("Gross Profit");
			profitAndLossObj.setIncomeAmount(inputs.getGrossProfit());
			profitAndLossObj.setExpensesAmount(BigDecimal.ZERO);
		} else if (inputs.getGrossLoss().compareTo(BigDecimal.ZERO) == 1) {
			profitAndLossObj.setMainName("Gross Loss");
			profitAndLossObj.setExpensesAmount(inputs.getGrossLoss());
			profitAndLossObj.setIncomeAmount(BigDecimal.ZERO);
		}
		return profitAndLossObj;
	}

	/**
	 * Reads the tenant's balance sheet groups restricted to the codes getChilds returns for 10,
	 * mapping each onto a statement row through aliasToBean. The aliases must match the row's
	 * setter names.
	 */
	@Override
	public List<ProfitAndLossAccStmntViewModel> getListOfProfitAndLossBsSubGroups() {
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// The master code is selected twice, as bsGroupCode and mainCode, and the name twice, as
		// bsName and mainName. This equality is what marks a group row everywhere else.
		// accountCode is not selected and stays 0.
		String queryString = " SELECT G.id.masterCode AS bsGroupCode, G.name AS bsName,  G.parentCode AS parentCode, G.levelNo AS levelNo,  G.mainParent AS mainParent, G.printSequenceNo AS printSequenceNo,  G.id.masterCode AS mainCode, G.name AS mainName,  G.hasSchedule as hasSchedule ,  G.scheduleName as scheduleName "
				+ "FROM  AccountsBsGroup G  "
				+ "WHERE G.id.compCode=:compCode  AND G.id.tenantCode=:tenantCode  AND G.id.masterCode IN (:profitAndLossBsGroup)  "
				+ "ORDER BY G.levelNo,G.printSequenceNo,G.parentCode,G.name ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		List<Integer> bsGrpList = accountingDataRepository.getChilds(AccountsBsGroup.class, 10, 0);
		hqlQuery.setParameterList("profitAndLossBsGroup", bsGrpList);
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ProfitAndLossAccStmntViewModel.class));
		List<ProfitAndLossAccStmntViewModel> profitAndLossAccStmntVmList = hqlQuery.list();
		ProfitAndLossAccStmntViewModel profitAndLossAccStmntViewModel = new ProfitAndLossAccStmntViewModel();
		String value = "";
		// Replaces each mainName with its display-case form. The remove and add at the same index
		// put the same object back, so order and size are unchanged.
		for (int i = 0; i < profitAndLossAccStmntVmList.size(); i++) {
			profitAndLossAccStmntViewModel = profitAndLossAccStmntVmList.get(i);
			value = AcmeStringUtilities.toDisplayCase(profitAndLossAccStmntViewModel.getMainName());
			profitAndLossAccStmntViewModel.setMainName(value);
			profitAndLossAccStmntVmList.remove(i);
			profitAndLossAccStmntVmList.add(i, profitAndLossAccStmntViewModel);
		}
		return profitAndLossAccStmntVmList;
	}

	/**
	 * Runs an aggregate over daily balances of the accounts in the given groups for the current
	 * financial year code. It returns the amount of the first row, which is the summed balance on
	 * dates up to toDate, or zero when that amount is null.
	 */
	@Override
	public BigDecimal getAccountsTotalOfGivenBsGroups(InputsForTradingAccountGenerationVm inputs,
			List<Integer> bsGroupList) {

		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		// Both joins are inner joins, so accounts with no daily balance rows, or whose group is
		// missing for the same tenant and company, add nothing. Opening balance covers dates
		// before fromDate. Debit and credit cover fromDate to toDate. The current columns run from
		// the company's financial year start.
		queryString = new StringBuilder(2000)
				.append(" SELECT A.id.masterCode AS accountCode, COALESCE(A.bsgroupcode,0) AS accountGroup, A.name AS accountName, COALESCE(A.entrygroupcode, 0) AS entryGroup"
						+ ", SUM(CASE WHEN (AccBal.id.balDate < :fromDate  AND COALESCE(AccBal.balance,0) <> 0 ) THEN (COALESCE(AccBal.balance,0)) ELSE 0  END) AS openingBalance"
						+ ", SUM(CASE WHEN (AccBal.id.balDate BETWEEN :fromDate AND :toDate  AND COALESCE(AccBal.debit,0) <> 0 ) THEN  ABS(COALESCE(AccBal.debit,0)) ELSE 0 END ) AS debitBalance"
						+ ", SUM(CASE WHEN (AccBal.id.balDate BETWEEN :fromDate  AND :toDate AND COALESCE(AccBal.credit,0) <> 0)  THEN ABS(COALESCE(AccBal.credit,0))  ELSE 0  END) AS creditBalance"
						+ ", SUM( CASE WHEN (AccBal.id.balDate <= :toDate ) THEN COALESCE(AccBal.balance,0) ELSE 0 END) AS amount"
						+ ", SUM(   CASE   WHEN ( AccBal.id.balDate BETWEEN :companyFinancialYearFromDate  AND :toDate AND COALESCE(AccBal.debit,0) <> 0 ) THEN ABS(COALESCE(AccBal.debit,0)) ELSE 0 END) AS currentClosingDebitBalance"
						+ ",  SUM( CASE WHEN (AccBal.id.balDate BETWEEN :companyFinancialYearFromDate AND :toDate AND  COALESCE(AccBal.credit,0) <> 0 ) THEN ABS(COALESCE(AccBal.credit,0))ELSE 0 END) AS currentClosingCreditBalance "
						+ ", SUM(CASE WHEN (AccBal.id.balDate BETWEEN  :companyFinancialYearFromDate AND :toDate AND  COALESCE(AccBal.debit,0) <> 0 ) THEN ABS(COALESCE(AccBal.debit,0)) ELSE 0  END )  - SUM(CASE WHEN ( AccBal.id.balDate  BETWEEN :companyFinancialYearFromDate   AND :toDate AND COALESCE(AccBal.credit,0) <> 0 ) THEN ABS(COALESCE(AccBal.credit,0))  ELSE 0  END) AS currentBalance "
						+ " FROM AccountsMaster A  "
						+ "JOIN AccountsBsGroup B "
						+ " ON A.bsgroupcode = B.id.masterCode "
						+ "   AND A.id.compCode = B.id.compCode AND B.id.tenantCode = A.id.tenantCode "
						+ "  JOIN AccountsDailyBalance AccBal ON AccBal.id.accountCode = A.id.masterCode "
						+ " AND AccBal.id.compCode = A.id.compCode AND AccBal.id.tenantCode = A.id.tenantCode "
						+ "   and AccBal.id.finYearCode =:finYearCode ");
		// With a location selected, the balance join is limited to the location codes getChilds
		// returns for it. Location 0 applies no filter, and the parameter is then never bound.
		if (inputs.getLocationCode() != 0) {
			queryString.append(" AND AccBal.id.locationCode IN (:subLocationList) ");
		}
		
		queryString.append(" WHERE A.bsgroupcode IN (:bsGroupList) and A.id.compCode=:compCode and A.id.tenantCode=:tenantCode " + " ORDER BY "
				+ " A.bsgroupcode,A.name");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		// The financial year start comes from the firm record for the current company code, not
		// from inputs.
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();
		hqlQuery.setParameter("companyFinancialYearFromDate", companyFinancialYearFromDate);
		hqlQuery.setParameter("toDate", inputs.getToDate());
		hqlQuery.setParameterList("bsGroupList", bsGroupList);
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		listOfTradingAccountViewModel = hqlQuery.list();

		getProvisionsAmount(inputs);
		BigDecimal provisionAmount = BigDecimal.ZERO;

		// Only the first row is read, so the query must return at least one row.
		if (listOfTradingAccountViewModel.get(0).getAmount() != null) {
			return (listOfTradingAccountViewModel.get(0).getAmount());
		} else
			return BigDecimal.ZERO;
	}

	/**
	 * Inserts one account row under each group row whose code matches the account's group.
	 * Accounts with group 0, a zero amount, or no amount on either side after conversion are
	 * skipped. Then every row's mainName is set to display case. The reverse acts on the caller's
	 * list, which stays reversed afterwards.
	 */
	@Override
	public List<ProfitAndLossAccStmntViewModel> mergeAccountListInBSGroups(
			List<ProfitAndLossAccStmntViewModel> result, List<TradingAccountViewModel> accountList) {
		ProfitAndLossAccStmntViewModel pLAccStatement = new ProfitAndLossAccStmntViewModel();
		// reversed so that inserting each account right after its group keeps the original order
		Collections.reverse(accountList);
		// The bound is re-read as rows are added. Inserted account rows have bsGroupCode 0, so
		// they match no account when the loop reaches them.
		for (int i = 0; i < result.size(); i++) {
			for (TradingAccountViewModel tradingAccountViewModel : accountList) {
				if (tradingAccountViewModel.getAccountGroup() == 0) {
					continue;
				}
				if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
				if (result.get(i).getBsGroupCode() == tradingAccountViewModel.getAccountGroup()) {
					// Only group rows take accounts. Example: reversed accounts B then A for group
					// 40 at index 2 are inserted at 3 in turn, which leaves A at 3 and B at 4.
					if (result.get(i).getBsGroupCode() == result.get(i).getMainCode()) {
						pLAccStatement = new ProfitAndLossAccStmntViewModel();
						pLAccStatement = getConvertedModel(tradingAccountViewModel, result.get(i));
						if (pLAccStatement.getIncomeAmount().compareTo(BigDecimal.ZERO) == 0
								&& pLAccStatement.getExpensesAmount().compareTo(BigDecimal.ZERO) == 0) {
							continue;
						}
						result.add(i + 1, pLAccStatement);
					}
				}
			}
		}
		String value = "";
		// Same display-case pass as in the group query, now also covering the inserted account
		// names.
		for (int i = 0; i < result.size(); i++) {
			ProfitAndLossAccStmntViewModel profitAndLossAccStmntViewModel = result.get(i);
			value = AcmeStringUtilities.toDisplayCase(profitAndLossAccStmntViewModel.getMainName());
			profitAndLossAccStmntViewModel.setMainName(value);
			result.remove(i);
			result.add(i, profitAndLossAccStmntViewModel);
		}
		return result;

	}

	/**
	 * Sets each group row from a fresh query over the codes getChilds returns for that group. A
	 * positive total goes to expenses. Zero or negative goes to income as its absolute value, so
	 * -2500 becomes income 2500. The other side is left as it was.
	 */
	@Override
	public List<ProfitAndLossAccStmntViewModel> updateTotalsAgainstBsGroup(
			List<ProfitAndLossAccStmntViewModel> result, InputsForTradingAccountGenerationVm inputs) {
		ProfitAndLossAccStmntViewModel grpObj = new ProfitAndLossAccStmntViewModel();
		BigDecimal groupTotal = BigDecimal.ZERO;
		List<Integer> bsGroupList = new ArrayList<>();

		for (int i = 0; i < result.size(); i++) {
			if (result.get(i).getMainCode() == result.get(i).getBsGroupCode()) {
				if (result.get(i).getBsGroupCode() != 0) {
					grpObj = new ProfitAndLossAccStmntViewModel();
					grpObj = result.get(i);
					bsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class,
							result.get(i).getBsGroupCode(), 0);
					groupTotal = getAccountsTotalOfGivenBsGroups(inputs, bsGroupList);
					if (groupTotal.compareTo(BigDecimal.ZERO) == 1) {
						grpObj.setExpensesAmount(groupTotal);
					} else {
						grpObj.setIncomeAmount(groupTotal.abs());
					}
					result.set(i, grpObj);
				}
			}
		}
		return result;
	}

	/**
	 * Rolls amounts up the tree, nets each group to one side, then drops empty group rows. It
	 * needs depth-first order with children after their parent, as produced by the tree-building
	 * and merge steps.
	 */
	@Override
	public List<ProfitAndLossAccStmntViewModel> calculateTotalsAgainstBsGroup(
			List<ProfitAndLossAccStmntViewModel> treeData) {

		// presentData is the same list as treeData, so both names read and write the same rows.
		List<ProfitAndLossAccStmntViewModel> presentData = treeData;
		int k1 = 0;

		int j1 = 0;
		ProfitAndLossAccStmntViewModel element = new ProfitAndLossAccStmntViewModel();
		BigDecimal incomeTotal = BigDecimal.ZERO;
		BigDecimal expensesTotal = BigDecimal.ZERO;

		// Walking backwards totals child groups before the parents that read them. Example: rows
		// 40, A with income 500, 41, B with expenses 300. Group 41 gets expenses 300, then group
		// 40 gets income 500 and expenses 300.
		for (j1 = treeData.size() - 1; j1 >= 0; j1--) {
			incomeTotal = BigDecimal.ZERO;
			expensesTotal = BigDecimal.ZERO;
			if (treeData.get(j1).getBsGroupCode() != 0) {
				for (k1 = presentData.size() - 1; k1 >= 0; k1--) {
					if (treeData.get(j1).getBsGroupCode() == presentData.get(k1).getParentCode()) {
						element = new ProfitAndLossAccStmntViewModel();
						element = treeData.get(j1);
						// Null amounts on the group and on each matching child become zero, so the
						// sums and the later comparisons never meet null.
						if (treeData.get(j1).getIncomeAmount() == null) {
							element.setIncomeAmount(BigDecimal.ZERO);
						}
						if (treeData.get(j1).getExpensesAmount() == null) {
							element.setExpensesAmount(BigDecimal.ZERO);
						}
						treeData.set(j1, element);
						element = new ProfitAndLossAccStmntViewModel();
						element = presentData.get(k1);
						if (presentData.get(k1).getIncomeAmount() == null) {
							element.setIncomeAmount(BigDecimal.ZERO);
						}
						if (presentData.get(k1).getExpensesAmount() == null) {
							element.setExpensesAmount(BigDecimal.ZERO);
						}
						presentData.set(k1, element);
						incomeTotal = incomeTotal.add(presentData.get(k1).getIncomeAmount());
						expensesTotal = expensesTotal.add(presentData.get(k1).getExpensesAmount());
					}
				}
				// Overwrites both of the group's amounts with the child sums. A group with no
				// matching children ends at zero on both sides.
				element = new ProfitAndLossAccStmntViewModel();
				element = treeData.get(j1);
				element.setIncomeAmount(incomeTotal);
				element.setExpensesAmount(expensesTotal);
				treeData.set(j1, element);
			}
		}
		// Nets each group to one side after all sums are done, so parents summed un-netted child
		// figures. In the example, group 40 becomes income 200 with expenses 0. Equal sides are
		// left unchanged.
		for (j1 = treeData.size() - 1; j1 >= 0; j1--) {
			if (treeData.get(j1).getMainCode() == treeData.get(j1).getBsGroupCode()) {
				if (treeData.get(j1).getBsGroupCode() != 0) {
					element = new ProfitAndLossAccStmntViewModel();
					element = treeData.get(j1);
					if (treeData.get(j1).getExpensesAmount().compareTo(treeData.get(j1).getIncomeAmount()) == 1) {
						element.setExpensesAmount(element.getExpensesAmount().subtract(element.getIncomeAmount()));
						element.setIncomeAmount(BigDecimal.ZERO);
					} else if (treeData.get(j1).getExpensesAmount()
							.compareTo(treeData.get(j1).getIncomeAmount()) == -1) {
						element.setIncomeAmount(element.getIncomeAmount().subtract(element.getExpensesAmount()));
						element.setExpensesAmount(BigDecimal.ZERO);

					}
					treeData.set(j1, element);
				}

			}
		}

		// Account rows are always kept. Group rows survive only if either side is nonzero, and the
		// filtered rows go into a new list.
		List<ProfitAndLossAccStmntViewModel> resultSet = new ArrayList<>();
		for (ProfitAndLossAccStmntViewModel profitAndLossAccStmntViewModel : treeData) {

			if (profitAndLossAccStmntViewModel.getAccountCode() == 0) {

				if (profitAndLossAccStmntViewModel.getIncomeAmount().compareTo(BigDecimal.ZERO) == 0
						&& profitAndLossAccStmntViewModel.getExpensesAmount().compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
			}
			resultSet.add(profitAndLossAccStmntViewModel);

		}

		return resultSet;

	}

	/**
	 * Makes an account row one level below its group. parentCode is the group's code, and
	 * mainParent and printSequenceNo are copied from the group. A positive amount goes to
	 * expenses, anything else to income as its absolute value, so -800 becomes income 800.
	 */
	private ProfitAndLossAccStmntViewModel getConvertedModel(TradingAccountViewModel tradingAccountViewModel,
			ProfitAndLossAccStmntViewModel profitAndLossAccStmntViewModel) {
		ProfitAndLossAccStmntViewModel accountVm = new ProfitAndLossAccStmntViewModel();
		accountVm.setAccountCode(tradingAccountViewModel.getAccountCode());
		accountVm.setAccountName(tradingAccountViewModel.getAccountName());
		accountVm.setBsGroupCode(0);
		accountVm.setLevelNo(profitAndLossAccStmntViewModel.getLevelNo() + 1);
		accountVm.setMainCode(tradingAccountViewModel.getAccountCode());
		accountVm.setMainName(tradingAccountViewModel.getAccountName());
		accountVm.setMainParent(profitAndLossAccStmntViewModel.getMainParent());
		accountVm.setParentCode(profitAndLossAccStmntViewModel.getMainCode());
		accountVm.setPrintSequenceNo(profitAndLossAccStmntViewModel.getPrintSequenceNo());
		if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 1) {
			accountVm.setExpensesAmount(tradingAccountViewModel.getAmount());
		} else {
			accountVm.setIncomeAmount(tradingAccountViewModel.getAmount().abs());
		}
		return accountVm;
	}

	@Override
	public List<ProvisionTable> getProvisionsAmount(InputsForTradingAccountGenerationVm inputs) {
		List<ProvisionTable> provisions = new ArrayList<>();
		Criteria criteria = accountingDataRepository.createCriteria(ProvisionTable.class);
		// Restrictions.in with a single value matches only provisions dated exactly on toDate,
		// within the current tenant and company.
		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("date", new Object[] { inputs.getToDate() }));
		// When nothing matches, the caller gets a new empty list. Otherwise the criteria is listed
		// a second time for the result.
		if (criteria.list().isEmpty()) {
			return provisions;
		}
		provisions = criteria.list();
		return provisions;
	}

	/**
	 * Same filter as getProvisionsAmount, but only the listed properties are projected and mapped
	 * by alias onto ProvisionViewModel. Each alias has to match a setter there.
	 */
	@Override
	public List<ProvisionViewModel> getProvisionsList(InputsForTradingAccountGenerationVm inputs) {
		List<ProvisionViewModel> provisions = new ArrayList<>();
		Criteria criteria = accountingDataRepository.createCriteria(ProvisionTable.class);
		criteria.setProjection(Projections.projectionList().add(Projections.property("ownCode"), "ownCode")
				.add(Projections.property("locationCode"), "locationCode")
				.add(Projections.property("date"), "date")
				.add(Projections.property("profitAndLossAccountCode"), "profitAndLossAccountCode")
				.add(Projections.property("provisionAccountCode"), "provisionAccountCode")
				.add(Projections.property("plcrDr"), "plcrDr").add(Projections.property("amount"), "amount")
				.add(Projections.property("documentOwnCode"), "documentOwnCode"));
		criteria.add(Restrictions.eq("compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("date", new Object[] { inputs.getToDate() }));
		criteria.setResultTransformer(Transformers.aliasToBean(ProvisionViewModel.class));
		if (criteria.list().isEmpty()) {
			return provisions;
		}
		provisions = criteria.list();
		return provisions;
	}

	/**
	 * A positive ownCode sets the key, so saveOrUpdate updates that provision. Otherwise a new row
	 * is saved. A failed save is rolled back and returns false instead of throwing.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean saveProvisions(ProvisionViewModel provisionViewModel) {
		TenantIdentity tn = accountingDataRepository.getTenantIdentity();
		ProvisionTable entity = new ProvisionTable();
		// Zero or a negative ownCode leaves the key unset, so the row is treated as new.
		if (provisionViewModel.getOwnCode() > 0) {
			entity.setOwnCode(provisionViewModel.getOwnCode());
		}
		entity.setAmount(provisionViewModel.getAmount());
		// Company and tenant come from the current identity, whatever the view model carries.
		entity.setCompCode(tn.getCompCode());
		entity.setDate(provisionViewModel.getDate());
		entity.setDocumentOwnCode(provisionViewModel.getDocumentOwnCode());
		entity.setLocationCode(provisionViewModel.getLocationCode());
		entity.setPlcrDr(provisionViewModel.getPlcrDr());
		entity.setProfitAndLossAccountCode(provisionViewModel.getProfitAndLossAccountCode());
		entity.setProvisionAccountCode(provisionViewModel.getProvisionAccountCode());
		entity.setTenantCode(tn.getTenantCode());
		try
		{
          accountingDataRepository.saveOrUpdate(entity);
          return true;
		}
		catch (Exception e)
		{
			// The exception is caught, so rollbackFor never sees it. The current transaction is
			// marked rollback-only instead. Under REQUIRED that is the caller's transaction when
			// one is open, so the caller's other work is rolled back as well.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		
	}

	
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void deleteProvision(int ownCode) {
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		// The tenant and company conditions limit the delete to the current tenant's rows. An
		// ownCode that matches nothing deletes nothing and raises no error.
		String queryString = " DELETE FROM ProvisionTable " + "WHERE compCode=:compCode  "
				+ "AND tenantCode=:tenantCode  " + "AND ownCode=:ownCode ";
		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			// AcmeException is thrown from a method with no throws clause, so it is unchecked and
			// the transaction rolls back.
			throw new AcmeException("Provision can not delete. :" + e);
		}
	}
	

	/**
	 * Builds the rows for printing one scheduled group: its sub-group tree, accounts, provisions
	 * and totals. Sub-groups that have their own schedule are then collapsed, and a gross row is
	 * added. Unlike the statement method, this one has no early return when lists are empty.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<ProfitAndLossAccStmntViewModel> getListOfSubGroupsAndAccountsForSchedulePrint(
			InputsForTradingAccountGenerationVm inputs) {

		List<ProfitAndLossAccStmntViewModel> profitAndLossAccStmntVmList = getListOfProfitAndLossBsSubGroups();
		List<ProfitAndLossAccStmntViewModel> result = new ArrayList<>();

		for (ProfitAndLossAccStmntViewModel profitAndLossAccStmntVm : profitAndLossAccStmntVmList) {
			profitAndLossAccStmntVm.getParentCode();
			// The scheduled group must be among the group rows read for group 10, or the tree
			// stays empty.
			if (profitAndLossAccStmntVm.getMainCode() == inputs.getScheduledBsGroupCode()) {
				result.add(profitAndLossAccStmntVm);
			} // if
		} // for

		// Each child is inserted at i + 1, so siblings end up in reverse of query order. The
		// growing list is visited further, so deeper groups follow their parent.
		for (int i = 0; i < result.size(); i++) {

			int masterCode = result.get(i).getMainCode();

			for (int j = 0; j < profitAndLossAccStmntVmList.size(); j++) {
				int parentCode = profitAndLossAccStmntVmList.get(j).getParentCode();
				if (parentCode != 0) {
					if (masterCode == parentCode) {
						result.add(i + 1, profitAndLossAccStmntVmList.get(j));
					} // if
				} // if
			} // for

		} // second For

		// Account balances are fetched only for the codes getChilds returns for the scheduled
		// group.
		List<Integer> listOfProfitSubGroup = accountingDataRepository.getChilds(AccountsBsGroup.class,
				inputs.getScheduledBsGroupCode(), 0);

		List<TradingAccountViewModel> accountList = tradingAccountService.fillAccountwiseBalances(inputs,
				listOfProfitSubGroup, false);

		result = mergeAccountListInBSGroups(result, accountList);
		result = addProvisionAmountInScheduledGroup(result, inputs);
		result = calculateTotalsAgainstBsGroup(result);
		// Runs after totals, so collapsed sub-groups still show their rolled-up amounts.
		result = removeAccountsFromScheduledBsGroupExceptMainGroup(result, inputs);

		ProfitAndLossAccStmntViewModel profitAndLossObj = getGrossProfitAndLoss(result, inputs);
		result.add(0, profitAndLossObj);

		return result;

	}

	/**
	 * Rebuilds the list from the scheduled group down. Group rows are expanded into sub-groups and
	 * accounts, except sub-groups flagged with hasSchedule 1, which appear as a single total line.
	 * The scheduled group itself is always expanded.
	 */
	private List<ProfitAndLossAccStmntViewModel> removeAccountsFromScheduledBsGroupExceptMainGroup(
			List<ProfitAndLossAccStmntViewModel> result, InputsForTradingAccountGenerationVm inputs) {
		List<ProfitAndLossAccStmntViewModel> copyResult = result;
		List<ProfitAndLossAccStmntViewModel> newResult = new ArrayList<>();
		// Seeds the new list with the scheduled group's own row. Rows dropped by the totals step
		// are not in result and cannot come back.
		for (ProfitAndLossAccStmntViewModel profitAndLossAccStmntVm : result) {
			if (profitAndLossAccStmntVm.getMainCode() == inputs.getScheduledBsGroupCode()) {
				newResult.add(profitAndLossAccStmntVm);
			}
		}

		for (int i = 0; i < newResult.size(); i++) {

			int masterCode = newResult.get(i).getMainCode();
			Byte scheduleflag = newResult.get(i).getHasSchedule();
			// Only group rows from the source list are added here, each right after its parent.
			// The parent's row must already be in newResult, so nesting follows from visiting the
			// growing list.
			if (scheduleflag != Byte.valueOf("1") || masterCode == inputs.getScheduledBsGroupCode()) {
				for (int j = 0; j < copyResult.size(); j++) {
					int parentCode = copyResult.get(j).getParentCode();
					if ((parentCode != 0) && (copyResult.get(j).getBsGroupCode() != 0)) {
						if (masterCode == parentCode) {
							newResult.add(i + 1, copyResult.get(j));
						} // if
					} // if
				} // for
			}

		} // first For
		for (int i = 0; i < newResult.size(); i++) {
			int masterCode = newResult.get(i).getMainCode();
			Byte scheduleflag = newResult.get(i).getHasSchedule();
			// Account rows are attached only under groups that are expanded. Provision rows count
			// as accounts because they carry a nonzero accountCode.
			if (newResult.get(i).getAccountCode() == 0 && (scheduleflag != Byte.valueOf("1") || masterCode == inputs.getScheduledBsGroupCode()) ) {
				// Scanning backwards while inserting at i + 1 keeps the accounts in their source
				// order.
				for (int j = copyResult.size() - 1; j >= 0; j--) {
					int parentCode = copyResult.get(j).getParentCode();
					if ((parentCode != 0) && copyResult.get(j).getAccountCode() != 0) {
						if (masterCode == parentCode) {
							newResult.add(i + 1, copyResult.get(j));
						} // if
					} // if
				} // for
			}

		}
		return newResult;
	}

	/**
	 * Same matching as addProvisionAmount, applied to the scheduled group's rows. A provision
	 * whose account row is absent is inserted only if its BS group row is present in this tree.
	 */
	private List<ProfitAndLossAccStmntViewModel> addProvisionAmountInScheduledGroup(
			List<ProfitAndLossAccStmntViewModel> result, InputsForTradingAccountGenerationVm inputs) {
		List<ProvisionTable> provisions = getProvisionsAmount(inputs);
		int countOfResult = 0;
		countOfResult = result.size();
		ProfitAndLossAccStmntViewModel vm = new ProfitAndLossAccStmntViewModel();
		boolean foundAccount = false;

		for (ProvisionTable provisionTable : provisions) {
			foundAccount = false;
			for (int i = 0; i < countOfResult; i++) {
				vm = result.get(i);
				if (vm.getAccountCode() == provisionTable.getProfitAndLossAccountCode().intValue()) {
					if (vm.getAccountCode() != 0) {
						if (provisionTable.getPlcrDr().equalsIgnoreCase("Cr")) {
							BigDecimal incomeAmount = vm.getIncomeAmount();
							incomeAmount = incomeAmount.add(provisionTable.getAmount());
							vm.setIncomeAmount(incomeAmount);
							vm.setBsGroupCode(0);

							result.set(i, vm);
							foundAccount = true;
						}
						if (provisionTable.getPlcrDr().equalsIgnoreCase("Dr")) {
							BigDecimal expensesAmount = vm.getExpensesAmount();
							expensesAmount = expensesAmount.add(provisionTable.getAmount());
							vm.setExpensesAmount(expensesAmount);
							vm.setBsGroupCode(0);

							result.set(i, vm);
							foundAccount = true;
						}
					}
				}
			}
			// After an insertion the count is refreshed, so later provisions also search the rows
			// just added.
			if (foundAccount == false) {
				result = addProvissionAccountInPL(result, provisionTable);
				countOfResult = result.size();
			}
		}

		return result;
	}

}
