package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMaster;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.accounting.service.model.TDSModel;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Calculates and maintains tax deducted at source for ledger lines.
 */
public interface TDSService {

	/**
	 * @apiNote <b>Description:</b> This method is used for taking the list of tdsids and tds amounts,
	 *          tds masters and details and constitution of payee. After done all calculation for tds, return
	 *          final model having a list of total tds amount and filled list of tds objects
	 */	
	TDSModel tdsCalculationProcess(Map<String, Object> ledgerLineMap, List<String> opguid_list);
	
	
	/**
	 * Runs the calculation for one account, using the payee constitution, the tax section and its
	 * slabs. The result is returned as a TDSModel.
	 */
	TDSModel tdsCalculation(AccountsMaster accountMaster, IncomeTaxConstitutionsMaster masterConstitution,
			IncomeTaxSectionsMaster masterSection, List<ConstitutionwiseTaxSlabsMaster> slabMasterlist,
			Map<String, Object> tdsMap, long ownCode, List<String> opguid);
	
	
	/**
	 * Links the given TDS own codes to their deduction records.
	 */
	void manageTdsTransactionMapping(List<Long> tdsOwncodeList, Set<TdsDeduction> tdsdeductionList);

	
	/**
	 * Sets or clears the TDS flag on the listed records, depending on the operation type.
	 */
	void updateTDSFlag(List<Long> tdsOwnCodeList, OperationType operationType);


	/**
	 * Keeps the TDS flag in step for a single transaction, based on the operation type.
	 */
	void maintainTDSFlag(long txOwnCOde, OperationType operationType);


	/**Get less date bigger date account details
	 * @param tdsAccountCode tds related account mmaster code
	 * 
	 * */
	Map<String, Object> getTDSAccountDetails(int tdsAccountCode);
	
	/**
	 * Applies the slabs to tdsAmount and fills in the given model. The PAN, calculation mode, cost
	 * center, document date and netting amount are passed in as inputs.
	 */
	TDSModel calculateTDS(List<ConstitutionwiseTaxSlabsMaster> slabMasterlist , BigDecimal tdsAmount, TDSModel tdsModel
			, String pan, byte tdsCalculationOn, long costCenter, LocalDate documentDate, BigDecimal nettingAmount);
}
