/*
 * Declares the interest calculation operations: add, update, delete and list account-wise
 * settings, store calculated interest, read records at three levels and delete records. Most
 * operations take a RequestData, but the settings delete takes an int code and the first level
 * read takes no argument.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.InterestCalculationDetailsModel;
import com.acme.accounting.service.model.InterestCalculationSettingsModel;
import com.acme.common.data.model.RequestData;

import java.util.List;

public interface InterestCalculationService {
	
	boolean addAccountwiseInterestCalculationSettings(RequestData requestData);
	
	void updateAccountwiseInterestCalculationSettings(RequestData requestData);
	
	void deleteAccountwiseInterestCalculationSettings(int code);
	
	List<InterestCalculationSettingsModel> getAccountWiseInterestCalculationSettingsList();
	
	void addCalculatedInterest(RequestData requestData);
	
	List<InterestCalculationDetailsModel> getLevelOneRecord();
	
	List<InterestCalculationDetailsModel> getLevelTwoRecord(RequestData requestData);
	
	List<InterestCalculationDetailsModel> getLevelThreeRecord(RequestData requestData);
	
	void deleteInterestCalculationRecords(RequestData requestData);

}
