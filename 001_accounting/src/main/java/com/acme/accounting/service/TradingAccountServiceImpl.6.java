package com.acme.accounting.service;

import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.accounting.service.model.TradingGroupViewModel;
import com.acme.common.core.component.TenantIdentity;
import java.util.ArrayList;
import java.util.List;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

@Service
public class TradingAccountServiceImpl implements TradingAccountService{
    private AccountingDataRepository accountingDataRepository;


    @Override
	public List<TradingAccountViewModel> fillAccountwiseBalances(
			InputsForTradingAccountGenerationVm inputs,
			List<Integer> listOfTradingSubGroup,
			Boolean needGroupwiseTotal) {
		// The grouping column decides whether each row is one account or one balance-sheet group;
		// needGroupwiseTotal must be non-null, or unboxing throws.
		String groupByStr = "";
		if(needGroupwiseTotal){
			groupByStr =" A.bsgroupcode ";
		}else{
			groupByStr =" A.id.masterCode ";
		}
		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<TradingAccountViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = new StringBuilder(1200);
		String balanceString = "";
		// Mode 2 removes inter-branch transfers from each daily balance, so only the branch's own
		// movement is summed. Example: balance 1000 with transferIn 300 and transferOut 100 counts
		// as 1000 - 200 = 800.
		if(inputs.getShowBranchTranValueAs() == 2){
			balanceString = " SUM(CASE WHEN (AccBal.id.balDate BETWEEN :fromDate "
					+ " AND :toDate AND COALESCE(AccBal.balance-(AccBal.transferIn-AccBal.transferOut),0) <> 0) " 
					+ " THEN COALESCE(AccBal.balance-(AccBal.transferIn-AccBal.transferOut),0) " 
					+ "ELSE 0 " 
					+ " END) AS amount ";
		}else{
			balanceString = "SUM(CASE WHEN (AccBal.id.balDate BETWEEN :fromDate "
					+ " AND :toDate AND COALESCE(AccBal.balance,0) <> 0) " 
					+ " THEN COALESCE(AccBal.balance,0) " 
					+ " ELSE 0 " 
					+ " END) AS amount ";
		}
		
		queryString = 
				new StringBuilder()
				.append(" SELECT A.id.masterCode AS accountCode,")
				.append(" COALESCE(A.bsgroupcode,0) AS accountGroup,")
				.append(" A.name AS accountName,")
				.append(" A.entryCode AS entryCode,")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup,")
				.append(balanceString)
				.append(" FROM AccountsMaster A  ")
				.append(" JOIN AccountsBsGroup B ")
				.append(" ON A.bsgroupcode = B.id.masterCode ")
				.append(" AND A.id.compCode = B.id.compCode")
				.append(" AND B.id.tenantCode = A.id.tenantCode  ")
				.append(" JOIN AccountsDailyBalance AccBal")
				.append(" ON AccBal.id.accountCode = A.id.masterCode " )
				.append(" AND AccBal.id.compCode = A.id.compCode" )
				.append(" AND AccBal.id.tenantCode = A.id.tenantCode AND AccBal.id.finYearCode=:finYearCode ");
				// The location filter and its parameter binding further down use the same
				// condition. They must stay in step, because a named parameter that is used but
				// not bound, or bound but absent, makes the query fail. Location 0 means every
				// location.
				if(inputs.getLocationCode() != 0){
					queryString.append(" AND AccBal.id.locationCode IN (:subLocationList) ");
				}
				queryString.append(" WHERE A.bsgroupcode IN (:listOfTradingSubGroup) and A.id.compCode=:compCode")
               .append(" and A.id.tenantCode=:tenantCode ")
				.append(" GROUP BY " + groupByStr + "  ORDER BY  A.bsgroupcode,A.name");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("toDate", inputs.getToDate());
		// Hibernate renders an empty list as an empty IN clause, which many databases reject, so
		// callers should pass at least one group code.
		hqlQuery.setParameterList("listOfTradingSubGroup", listOfTradingSubGroup);
        if(inputs.getLocationCode() != 0){
            List<Integer> subLocationList = 
                    accountingDataRepository.getChilds(LocationMaster.class,
                            inputs.getLocationCode(), 0);
            hqlQuery.setParameterList("subLocationList", subLocationList);
    }
		// aliasToBean maps each SELECT alias to a bean property of the same name. Renaming an
		// alias without the matching property breaks result mapping.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		listOfTradingAccountViewModel = hqlQuery.list();
		return listOfTradingAccountViewModel;

	}

	/**
	 * Per-account quantity totals (pieces, gross, net and fine weight) taken from individual
	 * transactions within the date range. Returns null, not an empty list, when weight-wise
	 * trading is switched off, so callers must check for null.
	 */
	public List<TradingAccountViewModel> fillAccountwiseWeightBalances(InputsForTradingAccountGenerationVm inputs,List<Integer> listOfTradingSubGroup,Boolean needGroupwiseTotal)
	{
		/**
		 * If weight wise trading account is not needed, return null list
		 */

		if(inputs.getShowWtWiseTrad() != 1)
		{
			return null;
		}
		
		String groupByStr = "";
		if(needGroupwiseTotal)
		{
			groupByStr =" A.bsgroupcode ";
		}else{
			groupByStr =" A.id.masterCode ";
		}
		List<TradingAccountViewModel> listOfTradingAccountViewModel = new ArrayList<TradingAccountViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		
		StringBuilder queryString = new StringBuilder(2000);
		String docTempClause = "";
        // In mode 2, transactions of template 79 are left out. The clause and the binding of
        // documentTemplateCode below are guarded by the same check so the parameter exists only
        // when it is used.
        if(inputs.getShowBranchTranValueAs() == 2){
            docTempClause = " AND AccBal.documentTemplateCode  <> :documentTemplateCode ";
        }	
		queryString.append(" SELECT A.id.masterCode AS accountCode,")
				.append(" CONCAT(MONTH(AccBal.documentDate),'-',YEAR(AccBal.documentDate)) AS monthYear,")
				.append(" COALESCE(A.bsgroupcode,0) AS accountGroup,")
				.append(" A.name AS accountName,")
				.append(" COALESCE(A.entrygroupcode, 0) AS entryGroup,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate")
				.append(" AND :toDate  AND COALESCE(AccBal.qty1,0) <> 0 ) THEN ")
				.append(" ABS(COALESCE(AccBal.qty1,0)) ELSE 0 END )) AS pcs,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty2,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty2,0))  ELSE 0  END)) AS grossWt,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty3,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty3,0))  ELSE 0  END)) AS netWt,")
				.append(" ABS(SUM(CASE WHEN (AccBal.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND COALESCE(AccBal.qty4,0) <> 0) ")
				.append(" THEN (COALESCE(AccBal.qty4,0))  ELSE 0  END)) AS fineWt")

				.append(" FROM AccountsMaster A  JOIN AccountsBsGroup B ")
					.append(" ON A.bsgroupcode = B.id.masterCode ")
					.append("    AND A.id.compCode = B.id.compCode")
					.append(" AND B.id.tenantCode = A.id.tenantCode  ")
				.append(" JOIN AccountsTransaction AccBal")
				    .append(" ON AccBal.id.accountCode = A.id.masterCode ") 
				    .append("   AND AccBal.id.compCode = A.id.compCode")
					.append(" AND AccBal.id.tenantCode = A.id.tenantCode ")
					.append(docTempClause)
					.append(" and AccBal.finYearCode =:finYearCode ");
				if(inputs.getLocationCode() != 0){
					queryString.append(" AND AccBal.locationCode IN (:subLocationList) ");
				}
				queryString.append(" WHERE A.bsgroupcode IN (:listOfTradingSubGroup) and A.id.compCode=:compCode")
					.append(" and A.id.tenantCode=:tenantCode and AccBal.cancelflag <> 1 ")
					.append(" GROUP BY " + groupByStr + "  ORDER BY  A.bsgroupcode,A.name");
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		hqlQuery.setParameter("toDate", inputs.getToDate());
		if(inputs.getShowBranchTranValueAs() ==2)
            hqlQuery.setParameter("documentTemplateCode", 79);
		hqlQuery.setParameterList("listOfTradingSubGroup", listOfTradingSubGroup);
		 if(inputs.getLocationCode() != 0){
	            List<Integer> subLocationList = 
	                    accountingDataRepository.getChilds(LocationMaster.class,
	                            inputs.getLocationCode(), 0);
	            hqlQuery.setParameterList("subLocationList", subLocationList);
	    }
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAccountViewModel.class));
		listOfTradingAccountViewModel = hqlQuery.list();
		return listOfTradingAccountViewModel;
	}

	@Override
	public List<Integer> getListOfTradingSubGroup(List<TradingGroupViewModel> tradingGroupViewModelList) {
		// Converts each group's code to an Integer, in list order, for use as an IN-clause
		// parameter list.
		List<Integer> listOfTradingSubGroup = new ArrayList<>();
		for(TradingGroupViewModel tradingGroupViewModel : tradingGroupViewModelList){
			listOfTradingSubGroup.add(Integer.valueOf(tradingGroupViewModel.getGroupCode()));
		}
		return listOfTradingSubGroup;
	}

	@Override
	public List<TradingAcStockViewModel> getManuallyEnteredWtOpe(InputsForTradingAccountGenerationVm inputs) {
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		// Opening quantities entered by hand, totalled per trading group. The LEFT JOIN keeps a
		// group's totals even when no group row matches, in which case accountCode is null.
		queryString = new StringBuilder()
			.append(" SELECT G.openingStockAccountCode as accountCode , o.tradingGroupCode AS bsGroup, SUM(coalesce(o.qty1,0)) AS openingPcs,SUM(coalesce(o.qty2,0)) AS openingGrWt,SUM(coalesce(o.qty3,0)) AS openingNetWt,SUM(coalesce(o.qty4,0)) AS openingfineWt from OpeningStkQtyTrading o")
			.append(" LEFT JOIN LocationMaster L ON L.id.masterCode= o.branchCode")
			.append(" AND o.id.compCode=L.id.compCode AND o.id.tenantCode=L.id.tenantCode ")
			.append(" LEFT JOIN AccountsBsGroup G ")
			.append(" ON o.tradingGroupCode = G.id.masterCode ")
			.append(" AND o.id.compCode =G.id.compCode ")
			.append(" AND o.id.tenantCode =G.id.tenantCode ")
			
			.append(" WHERE o.id.compCode=:compCode AND o.id.tenantCode=:tenantCode  AND o.id.finYearCode=:finYearCode ");
			if(inputs.getLocationCode() != 0){
				queryString.append(" AND o.branchCode IN (:subLocationList) ");
			}
			queryString .append(" GROUP BY o.tradingGroupCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
				
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		if(inputs.getLocationCode() != 0){
			List<Integer> subLocationList = 
					accountingDataRepository.getChilds(LocationMaster.class,
							inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
	}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAcStockViewModel.class));
		listOfTradingAcStockViewModel= hqlQuery.list();
		return listOfTradingAcStockViewModel;
	}

	@Override
	public List<TradingAcStockViewModel> getOpeningWtBalance(InputsForTradingAccountGenerationVm inputs) {
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<TradingAcStockViewModel>();
		// Manual entries are loaded first because the merge loop below marks them as matched, and
		// that marking decides which of them are appended at the end.
		listOfTradingAcStockViewModel = getManuallyEnteredWtOpe(inputs);
		List<TradingAcStockViewModel> openingWtBalFromTransaction = getOpeningWtBalFromTrnsaction(inputs);
		List<TradingAcStockViewModel> finalList = new ArrayList<>();
		// Merges opening stock from transactions with manually entered opening stock per trading
		// group. A transaction row with a matching group gets the manual quantities added to it.
		// Every transaction row is kept, and manual rows that matched nothing are appended after
		// them.
		for(TradingAcStockViewModel transactionEntry : openingWtBalFromTransaction ){
		boolean matchFlag =false;
		for(TradingAcStockViewModel openingTable : listOfTradingAcStockViewModel){
		// Compares the two getBsGroup() values with ==, so whether equal group codes match depends
		// on the return type: a primitive compares by value, a wrapper by identity.
		if(openingTable.getBsGroup() == transactionEntry.getBsGroup()){
			transactionEntry.setOpeningPcs(openingTable.getOpeningPcs().add(transactionEntry.getOpeningPcs()));
			transactionEntry.setOpeningNetWt(openingTable.getOpeningNetWt().add(transactionEntry.getOpeningNetWt()));
			transactionEntry.setOpeningGrWt(openingTable.getOpeningGrWt().add(transactionEntry.getOpeningGrWt()));
			transactionEntry.setOpeningfineWt((openingTable.getOpeningfineWt().add(transactionEntry.getOpeningfineWt())));
			// Marks the manual row as consumed so the final loop does not add it a second time.
			// Only the first matching manual row for a group is merged, because the loop breaks
			// right after.
			openingTable.setMatched(1);
			matchFlag = true;
			finalList.add(transactionEntry);
			break;
		}
		}
		if(!matchFlag)
		{
			finalList.add(transactionEntry);
		}
		}
		for(TradingAcStockViewModel opeTemp : listOfTradingAcStockViewModel){
			
			// Manual rows never matched keep their default matched value. If that default is null
			// rather than 1, unboxing it in this comparison throws.
			if(opeTemp.getMatched() != 1)
			{
				finalList.add(opeTemp);
			}
		}
		
		return finalList;
	}
	
	public List<TradingAcStockViewModel> getOpeningWtBalFromTrnsaction(InputsForTradingAccountGenerationVm inputs) {
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT a.id.masterCode AS accountCode, ")
				.append(" b.id.locationCode AS locationCode , ")
				.append(" L.name AS locationName, a.name AS accountName, a.bsgroupcode AS bsGroup, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty1,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN  coalesce(abs(b.qty1),0) ELSE 0 END) AS openingPcs, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty2,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN  coalesce(abs(b.qty2),0) ELSE 0 END) AS openingGrWt, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty3,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN coalesce(abs(b.qty3),0) ELSE 0 END) AS openingNetWt, ")
				.append(" SUM(CASE WHEN coalesce(b.amount,0)>0 THEN  coalesce(b.qty4,0) ELSE 0 END)- ")
				.append(" SUM(CASE WHEN  coalesce(b.amount,0)<0 THEN coalesce(abs(b.qty4),0) ELSE 0 END) AS openingfineWt")
				.append(" FROM AccountsMaster a ")
				.append(" JOIN AccountsTransaction b ON b.id.compCode=a.id.compCode ")
				.append(" AND b.id.tenantCode=a.id.tenantCode AND a.id.masterCode=b.id.accountCode ")
				.append(" LEFT JOIN LocationMaster L ON L.id.masterCode= b.id.locationCode ")
				.append(" AND a.id.compCode=L.id.compCode AND a.id.tenantCode=L.id.tenantCode ")
				.append(" LEFT JOIN AccountsBsGroup E ON E.id.masterCode= a.bsgroupcode ")
				.append(" AND E.id.compCode=L.id.compCode AND E.id.tenantCode=L.id.tenantCode  ")
				.append(" WHERE E.mainParent  =13  and b.documentDate<:fromDate and b.documentTemplateCode <> 79 and ")
				.append("  a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode and b.cancelflag <>1 and b.voucherTypeCode not in(22,23) ")
				.append(" And b.finYearCode =:finYearCode ");
		if (inputs.getLocationCode() != 0) {
			queryString.append(" AND b.id.locationCode IN (:subLocationList) ");
		}
		queryString.append(" GROUP BY a.bsgroupcode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAcStockViewModel.class));
		listOfTradingAcStockViewModel = hqlQuery.list();
		return listOfTradingAcStockViewModel;
	}

	/**
	 * Opening and closing stock values for accounts under balance-sheet group 20. Opening sums
	 * balances dated before fromDate. Closing sums balances dated before toDate, so a balance
	 * dated exactly on toDate is not included.
	 */
	public List<TradingAcStockViewModel> fillStockBalances(InputsForTradingAccountGenerationVm inputs) {
		List<TradingAcStockViewModel> listOfTradingAcStockViewModel = new ArrayList<TradingAcStockViewModel>();
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = new StringBuilder(1500);
		String balanceString ="";
		if (inputs.getShowBranchTranValueAs() == 2) {
			balanceString = " SUM(CASE WHEN b.id.balDate< :fromDate THEN COALESCE(b.balance-(b.transferIn-b.transferOut),0.00) ELSE 0.00 END) AS openingStock, "
					+ " SUM(CASE WHEN b.id.balDate< :toDate THEN COALESCE(b.balance-(b.transferIn-b.transferOut),0.00) ELSE 0.00 END) AS closingStock,";
		} else {

			balanceString = " SUM(CASE WHEN b.id.balDate< :fromDate THEN COALESCE(b.balance,0.00) ELSE 0.00 END) AS openingStock, "
					+ " SUM(CASE WHEN b.id.balDate< :toDate THEN COALESCE(b.balance,0.00) ELSE 0.00 END) AS closingStock,";
		}

		queryString.append(" SELECT a.id.masterCode AS accountCode, ")
				.append(" b.id.locationCode AS locationCode , ")
				.append(" L.name AS locationName, a.name AS accountName, a.bsgroupcode AS bsGroup, ")
				.append(" MAX(CASE WHEN b.id.balDate< :fromDate THEN b.id.balDate ELSE '2000-01-01' END ) AS openingDate, ")
				.append(" MAX(CASE WHEN b.id.balDate< :toDate THEN b.id.balDate ELSE '2000-01-01' END ) AS closingDate, ")
				.append(balanceString)
				.append(" COALESCE(E.id.masterCode,0) As bsGroupOfTrading ")
				.append(" FROM AccountsMaster a ")
				.append(" JOIN AccountsDailyBalance b ON b.id.compCode=a.id.compCode ")	
				.append(" AND b.id.tenantCode=a.id.tenantCode AND a.id.masterCode=b.id.accountCode ")
				.append(" and b.id.finYearCode =:finYearCode")
				.append(" LEFT JOIN LocationMaster L ON L.id.masterCode= b.id.locationCode ")
				.append(" AND a.id.compCode=L.id.compCode AND a.id.tenantCode=L.id.tenantCode ")
				
				.append(" LEFT JOIN AccountsBsGroup E On E.openingStockAccountCode = a.id.masterCode ")
				
				.append(" WHERE a.bsgroupcode = :stockInHandAccount ")
				.append(" AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode ");
		if (inputs.getLocationCode() != 0) {
			queryString.append(" AND b.id.locationCode IN (:subLocationList) ");

		}
		// Groups by account only, so a location or balance date that differs across rows of the
		// same account is not a grouping key.
		queryString.append(" GROUP BY  a.id.masterCode");

		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", inputs.getFromDate());
		hqlQuery.setParameter("toDate", inputs.getToDate());
		hqlQuery.setParameter("stockInHandAccount", 20);
		if (inputs.getLocationCode() != 0) {
			List<Integer> subLocationList = accountingDataRepository.getChilds(LocationMaster.class,
					inputs.getLocationCode(), 0);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingAcStockViewModel.class));
		listOfTradingAcStockViewModel = hqlQuery.list();
		return listOfTradingAcStockViewModel;
	}

	
	
	
}
