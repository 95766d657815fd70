/*
 * Declares saving, updating, deleting and listing opening stock quantities for trading. Save and
 * delete return an output view model, update returns a boolean, and the list returns rows as maps.
 */
package com.acme.accounting.service;

import com.acme.accounting.data.model.InputOpeningStockQtyForTradingVM;
import com.acme.accounting.data.model.OutputForOpeningStockQtyForTradingVM;

import java.util.List;
import java.util.Map;

public interface OpeningStockQtyFortradingService {
	
	 OutputForOpeningStockQtyForTradingVM saveInputForTrading(InputOpeningStockQtyForTradingVM inputVM);
	 
	boolean updateTrading(InputOpeningStockQtyForTradingVM inputVM);
	 
	 OutputForOpeningStockQtyForTradingVM 	 deleteTrading(InputOpeningStockQtyForTradingVM inputVM);
	
	 List<Map<String, Object>> selectTrading();

}
