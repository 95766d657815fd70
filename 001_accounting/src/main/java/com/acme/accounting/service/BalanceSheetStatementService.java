/*
 * Declares the balance sheet statement operations: account closing, building the statement view
 * model, the schedule list for print, group lists by id, a group update from row maps, and the
 * schedule print data, which the print service reads under the "bsGroupInfo",
 * "accountAndBsGroupList" and "mainVm" keys.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.service.model.BalanceSheetStatementViewModel;
import com.acme.accounting.service.model.InputsForBalanceSheetStatementVm;

import java.util.List;
import java.util.Map;

public interface BalanceSheetStatementService {
	public long calculateClosingOfAccounts(InputsForBalanceSheetStatementVm input);
	public BalanceSheetStatementViewModel getBalanceSheetStatment(InputsForBalanceSheetStatementVm inputs,long reportId);
	public BalanceSheetStatementViewModel getListOfAccountAndBsGroupLitsForSchedulePrint(InputsForBalanceSheetStatementVm inputs, long taskId);
	public List<Integer> getBalanceSheetGroupList(int groupId);
	public AccountsBsGroup updateAccountsBsGroup(List<Map<String, Object>> list);
	public List<Map<String, Object>> balanceSheetSchedulePrintBySequence(InputsForBalanceSheetStatementVm inputs);
	
}
