package com.acme.accounting.service;

import com.acme.accounting.core.persistence.ProvisionTable;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.ProfitAndLossAccStmntViewModel;
import com.acme.accounting.service.model.ProfitAndLossStatementMainViewModel;
import com.acme.accounting.service.model.ProvisionViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;

import java.math.BigDecimal;
import java.util.List;

public interface ProfitAndLossAccountStatementService {

	/** aik sath sary trading.p/l ka kam hai , saari calculations iss function k zaroorat hai schedules k liye bas filter ke zariye list apne according filter hai 
	 * 
	 * */
	ProfitAndLossStatementMainViewModel getProfitAndLossAccountStatement(InputsForTradingAccountGenerationVm input);

	/**
	 * Returns one total for the accounts under the given balance sheet group codes, using the
	 * filters in the input.
	 */
	BigDecimal getAccountsTotalOfGivenBsGroups(InputsForTradingAccountGenerationVm input, List<Integer> list);

	/** har sub group me end main account me marge kiya gaya hair 
	 * <p> like opening stock or sales accounts ka totals ko
	 * */
	List<ProfitAndLossAccStmntViewModel> mergeAccountListInBSGroups(
			List<ProfitAndLossAccStmntViewModel> pandLAccountList, List<TradingAccountViewModel> tradingViewModelList);

	/** har expense/income account ko us ka group ka running total ka sath show kiya gaya hai 
	 * */
	List<ProfitAndLossAccStmntViewModel> updateTotalsAgainstBsGroup(
			List<ProfitAndLossAccStmntViewModel> pandLAccountList, InputsForTradingAccountGenerationVm input);

	/**
	 * Reads the stored provisions that match the generation input.
	 */
	List<ProvisionTable> getProvisionsAmount(InputsForTradingAccountGenerationVm input);

	/** sary screen me jo bhi calculations hai <p> sub group wise sub total ko add/minus karna 
	 * */
	List<ProfitAndLossAccStmntViewModel> calculateTotalsAgainstBsGroup(
			List<ProfitAndLossAccStmntViewModel> pandLAccountList);


	/**
	 * Returns the provisions as view models for display.
	 */
	List<ProvisionViewModel> getProvisionsList(InputsForTradingAccountGenerationVm input);

	/** provisions save for an account */
	boolean saveProvisions(ProvisionViewModel provisionTable);

	/**schedule ke liye jo function u schedules ke liye filtered list return karta hair
	 * to use pata ho ka us me kon kon se  bs group show ho chukay hain 
	 * <p> is only used for schedule purpose */
	List<ProfitAndLossAccStmntViewModel> getListOfSubGroupsAndAccountsForSchedulePrint(
			InputsForTradingAccountGenerationVm input);

	/**
	 * Removes the provision identified by its ownCode.
	 */
	void deleteProvision(int ownCode);

	/**
	 * Returns the balance sheet subgroups that belong to the profit and loss side.
	 */
	List<ProfitAndLossAccStmntViewModel> getListOfProfitAndLossBsSubGroups();


}
