package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.BsClosingStock;
import com.acme.accounting.core.persistence.BsClosingStockId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.BalanceSheetGroupsClosingStock;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.VoucherTypeService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Implement TradingAccountServiceImpl  
 * This class  as Update Closing Stock  and Update StockInHand Acc In BsGroup .
 *
 */
@Service
public class TradingAccountServiceImpl implements TradingAccountService{

    
	/** The accountingdatarepository. **/
	private AccountingDataRepository accountingDataRepository;
	
	/** The date utility. **/
	private DateUtility dateUtility;
	
	/** The voucher type service. **/
	private VoucherTypeService voucherMaster;
    

    /**
     * Gets the stock balances from manual entered tables.
     *
     * @param needClosingBalances the need closing balances
     * @param dateForBalances the date for balances
     * @param locationCode the location code
     * @param stockInHandAccountCode the stock in hand account code
     * @return the stock balances from manual entered tables
     */
    @Override
    @Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly=true)
    public BalanceSheetGroupsClosingStock getStockBalancesFromManualEnteredTables(Boolean needClosingBalances, LocalDate dateForBalances, int locationCode, int stockInHandAccountCode) {
    	
    	//it gives tenant identity class pbjects
    	TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
    	
    	//creating a string builder object for query
		StringBuilder queryString = null;
		
		//code lines related to the formation of query 
		queryString = new StringBuilder()
		.append(" SELECT ")
		.append(" C.id.branchCode AS branchCode,  ")
		.append(" COALESCE(C.id.accountCode,0) AS stockInHandAccountCode, ")
		.append(" COALESCE(C.id.stockDate,:dateForBalances) AS stockDate, ")
		.append(" COALESCE(C.stockValue,0.00) AS stockValue, ")
		.append(" COALESCE(G.id.masterCode,0) AS bsGroup,COALESCE(C.manualRate,0) AS manualRate  FROM  BsClosingStock C  ")
		.append(" LEFT JOIN LocationMaster L")
		.append(" ON C.id.branchCode = L.id.masterCode ")
		.append(" AND C.id.compCode = L.id.compCode ")
		.append(" AND C.id.tenantCode = L.id.tenantCode ")
		.append(" LEFT JOIN AccountsBsGroup G ")
		.append(" ON C.id.accountCode = G.openingStockAccountCode ")
		.append(" AND C.id.compCode =G.id.compCode ")
		.append(" AND C.id.tenantCode =G.id.tenantCode ")
		.append(" WHERE ")
		.append(" C.id.compCode=:compCode and C.id.tenantCode=:tenantCode ")
		.append(" AND C.id.stockDate =:stockDate ")
		.append(" and C.id.accountCode= :stockInHandAccountCode ");
		
		
		// Only one location is bound to this IN list, so the query matches that single branch code
		// and does not expand to child locations as the ledger queries do.
		queryString.append("and C.id.branchCode In (:location) ");
		
		Query hqlQuery  = accountingDataRepository.createQuery(queryString.toString());
		
		//passing variable values to parameter of query
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("stockInHandAccountCode", stockInHandAccountCode);
		hqlQuery.setParameter("location", locationCode);
		
		// needClosingBalances is a Boolean and is unboxed here, so a null argument throws before
		// any query runs.
		if(needClosingBalances) {
			hqlQuery.setParameter("stockDate", dateForBalances);
			hqlQuery.setParameter("dateForBalances", dateForBalances);
		}else {
			// When closing balances are not requested, the lookup uses the row dated one day
			// before the given date, so an opening balance for 1 April is read from the 31 March
			// closing row; both the WHERE date and the COALESCE fallback date use the shifted
			// value.
			dateForBalances=dateForBalances.minusDays(Long.parseLong("1"));
			hqlQuery.setParameter("stockDate", dateForBalances);
			hqlQuery.setParameter("dateForBalances", dateForBalances);
		}
		
		hqlQuery.setResultTransformer(Transformers.aliasToBean(BalanceSheetGroupsClosingStock.class));
		List<BalanceSheetGroupsClosingStock> results= hqlQuery.list();
		//condition to check that list size is > 0 or not
		if (results.size()>0) {
			return results.get(0);
		}
		// With no matching row an empty object is returned instead of null, so callers always get
		// an object but its stock value and codes are whatever the model defaults to.
		BalanceSheetGroupsClosingStock temp= new BalanceSheetGroupsClosingStock();
		//return balances
		return temp;
	}
    
    
    /* (non-Javadoc)
     * @see com.acme.accounting.service.TradingAccountService#getTotalsOfBranchwiseStockBalances(java.util.List)
     */
    @Override
    public BigDecimal getTotalsOfBranchwiseStockBalances(List<BalanceSheetGroupsClosingStock> listOfBalanceSheetGroupsClosingStock ) {

		// An empty list gives zero; a null stock value on any element makes add throw.
		BigDecimal total=BigDecimal.ZERO;
		for (BalanceSheetGroupsClosingStock balanceSheetGroupsClosingStock : listOfBalanceSheetGroupsClosingStock) {
			
			total=total.add(balanceSheetGroupsClosingStock.getStockValue());
		}
		return total;
	}

    
    
    /**
     * Update closing stock.
     *@param balanceSheetGroupsClosingStockList is a object of  BalanceSheetGroupsClosingStock contains all field name and values
     *@param oldProfitLossAmount is a map which conatins all avalable values of field name as key and that values
     * @return Map of key,value pair
     */
    @Override
    @Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
    public Map<String, Object> updateClosingStock(BalanceSheetGroupsClosingStock balanceSheetGroupsClosingStockList,
			Map<String, Object> oldProfitLossAmount) {
    	
      	BigDecimal newClosingStock= BigDecimal.ZERO;
		// Amounts arrive as display strings with thousands separators, so commas are stripped
		// before parsing; "1,250.50" becomes 1250.50. A missing key throws a NullPointerException
		// on toString.
		String profitvalue=oldProfitLossAmount.get("profit").toString();
		profitvalue=profitvalue.replace(",", "");
		//getting old closing stock value from oldProfitLossAmount
		String oldClosingStockvalue=oldProfitLossAmount.get("oldClosingStock").toString();
		oldClosingStockvalue=oldClosingStockvalue.replace(",", "");
		
		String lossvalue= oldProfitLossAmount.get("loss").toString();
		lossvalue=lossvalue.replace(",", "");
		//converting profitvalue into big decimal and assigning to oldProfit
		BigDecimal oldProfit=new BigDecimal(profitvalue);
		//converting lossvalue into big decimal and assigning to oldLoss
		BigDecimal oldLoss=new BigDecimal(lossvalue);
		//getting old total value from oldProfitLossAmount and assigning to oldTotal
		BigDecimal oldTotal = new BigDecimal(oldProfitLossAmount.get("total").toString());
		//inatilly value of oldClosingStock is ZERO
		BigDecimal oldClosingStock = BigDecimal.ZERO;
		
		//when oldClosingStockvalue lenght > 0
		if(oldClosingStockvalue.length()>0) {
			//conveting oldClosingstockvalue into big decimal and assigning to oldClosingStock
			oldClosingStock= new BigDecimal(oldClosingStockvalue.toString());
		}
		
		//getting old sales amount valuefrom oldProfitLossAmount and assigning to salesAmount
		BigDecimal salesAmount = new BigDecimal(oldProfitLossAmount.get("salesAmount").toString());
		
		//calculation
		BigDecimal totalOfIncomeSideExceptClosingAndLoss=oldTotal.subtract(oldLoss);
		// The income side is the old total minus the old loss and the old closing stock, leaving
		// the part that does not change with stock. Example: total 1000, loss 0, old closing stock
		// 200 gives 800.
		totalOfIncomeSideExceptClosingAndLoss=totalOfIncomeSideExceptClosingAndLoss.subtract(oldClosingStock);
		// The expense side is the old total minus the old profit. Example: total 1000, profit 150
		// gives 850, which stays fixed while the closing stock changes.
		BigDecimal totalOfExpensesSideExceptProfit=oldTotal.subtract(oldProfit);
		
		//getting stock date value from oldProfitLossAmount and assigning to todate formatting into local date
		LocalDate toDate = null;
		toDate = dateUtility.getLocalDateFormattedString(oldProfitLossAmount.get("stockDate").toString());
		
		//getting stock value from oldProfitLossAmount and converting into BigDecimal then assigning to stockValue
		BigDecimal stockValue = new BigDecimal(oldProfitLossAmount.get("stockValue").toString());
		
		//getting branchName value from oldProfitLossAmount and assigning to branchName
		String branchName = oldProfitLossAmount.get("branchName").toString();
		
		//getting bsGroup value and stockInHandAccountCode value and branchCode value
		int  bsGroup=(Integer)oldProfitLossAmount.get("bsGroup");
		// These casts require Integer values in the map; a String or Long here throws
		// ClassCastException.
		int  stockInHandAccountCode=(Integer)oldProfitLossAmount.get("stockInHandAccountCode");
		int  branchCode =(Integer) oldProfitLossAmount.get("branchCode");
		
		//creating an object of BalanceSheetGroupsClosingStock
		BalanceSheetGroupsClosingStock saveClosingObj= new BalanceSheetGroupsClosingStock();
		
		//setting values from old values used for update like branchCode-> from oldProfitLossAmount
		saveClosingObj.setBranchCode(branchCode);
		saveClosingObj.setBsGroup(bsGroup);
		saveClosingObj.setStockInHandAccountCode(stockInHandAccountCode);
		saveClosingObj.setStockValue(stockValue);
		saveClosingObj.setBranchName(branchName);
		// Manual rate is not set here, so saving this object writes whatever default the model
		// holds into the manual rate column.
		saveClosingObj.setStockDate(toDate);
		
		//it gives object of tenant identity
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		
		//save updated value of closing stock and assigning to closingDateAndAccountNumber
		Map<String,Object> closingDateAndAccountNumber = saveListOfClosingStock(saveClosingObj,tenantId);
		
		//creating object of BalanceSheetGroupsClosingStock and getting data from getStockBalancesFromManualEnteredTables to this obj and assigning to listOfBalanceSheetsGroupClosingStock
		BalanceSheetGroupsClosingStock listOfBalanceSheetGroupsClosingStock =
				getStockBalancesFromManualEnteredTables(true, (LocalDate) closingDateAndAccountNumber.get("toDate"), 
						Integer.parseInt(oldProfitLossAmount.get("branchCode").toString()), (Integer)closingDateAndAccountNumber.get("stockInHandAccount"));
		//closing stock value after the update
		newClosingStock= listOfBalanceSheetGroupsClosingStock.getStockValue();
		//calculation
		BigDecimal newTotalIncomeSide=totalOfIncomeSideExceptClosingAndLoss.add(newClosingStock);
		// When both sides are equal, profit, loss and total all stay zero.
		BigDecimal newProfit= BigDecimal.ZERO;
		BigDecimal newLoss= BigDecimal.ZERO;
		BigDecimal newTotal= BigDecimal.ZERO;
		//income side greater gives profit, expenses side greater gives loss
		if (newTotalIncomeSide.compareTo(totalOfExpensesSideExceptProfit) == 1) {
			
			// Example: income side 800 plus new closing stock 300 gives 1100 against an expense
			// side of 850, so profit is 250 and the total is 1100.
			newProfit=newTotalIncomeSide.subtract(totalOfExpensesSideExceptProfit);
			newTotal=newTotalIncomeSide;
			
		
		}else if(newTotalIncomeSide.compareTo(totalOfExpensesSideExceptProfit) == -1){
			
			// Example: new closing stock 0 gives 800 against 850, so loss is 50 and the total is
			// 850.
			newLoss = totalOfExpensesSideExceptProfit.subtract(newTotalIncomeSide);
			newTotal=totalOfExpensesSideExceptProfit;
		
		}
		//creating odject of map
		Map<String,Object> result=new HashMap<>();
		
		//setting values to put - (key, value)
		result.put("profit", newProfit);
		result.put("loss", newLoss);
		result.put("total", newTotal);
		//percentages only when there is a sales amount
		if(salesAmount.compareTo(BigDecimal.ZERO) != 0){
			// Division rounds to two decimals before multiplying by 100, so the percentage moves
			// in whole steps; 250 on sales 3000 gives 0.08 and then 8.0000.
			result.put("lossPercentage", (newLoss.divide(salesAmount,2,RoundingMode.HALF_EVEN)).multiply(new BigDecimal("100.00")));
			result.put("profitPercentage", (newProfit.divide(salesAmount,2,RoundingMode.HALF_EVEN)).multiply(new BigDecimal("100.00").setScale(2)));
		}
		//return result--it contains all values
		return result;
	}

	/**
	 * Save list of closing stock.
	 *
	 * @param balanceSheetGroupsClosingStock the balance sheet groups closing stock
	 * @param tenantId the tenant id
	 * @return map of stock date, stock in hand account and branch code
	 */
	//save or update stock data in BsClosingStock table
	public Map<String,Object> saveListOfClosingStock(BalanceSheetGroupsClosingStock balanceSheetGroupsClosingStock, TenantIdentity tenantId) {
		
		int stockInHandAccount = 0;
		int branchCode=0;
		// The current date is only a default; it is replaced by the stock date from the input.
		LocalDate toDate = dateUtility.getLocalDate();
		
		//creating an object of BsClosingStock
		BsClosingStock bsClosingStock= new BsClosingStock();
		//creating an object of BsClosingStockId
		BsClosingStockId id= new BsClosingStockId();
		//getting acc code from balanceSheetGroupsClosingStock and setting to id
		id.setAccountCode(balanceSheetGroupsClosingStock.getStockInHandAccountCode());
		//getting acc code from balanceSheetGroupsClosingStock and setting to stockInHandAccount
		stockInHandAccount=balanceSheetGroupsClosingStock.getStockInHandAccountCode();
		//getting branch code from balanceSheetGroupsClosingStock and setting to id
		id.setBranchCode(balanceSheetGroupsClosingStock.getBranchCode());
		//getting branch code from balanceSheetGroupsClosingStock and setting to branchCode
		branchCode=balanceSheetGroupsClosingStock.getBranchCode();
		
		id.setCompCode(tenantId.getCompCode());
		
		//getting stock date from balanceSheetGroupsClosingStock and setting to toDate
		toDate=balanceSheetGroupsClosingStock.getStockDate();
		id.setStockDate(balanceSheetGroupsClosingStock.getStockDate());
		id.setTenantCode(tenantId.getTenantCode());
		// A lookup failure is treated like a missing row, so a new entity with the same composite
		// key is built and saved.
		try {
			bsClosingStock=(BsClosingStock) accountingDataRepository.getById(BsClosingStock.class, id);
		} catch (Exception e) {
			bsClosingStock= new BsClosingStock();
			bsClosingStock.setId(id);
		}
		
		// getById may also return null for a missing row, which is handled the same way as a
		// failure.
		if (bsClosingStock==null) {
			bsClosingStock= new BsClosingStock();
			bsClosingStock.setId(id);
		}
		//setting values to bsClosingStock form balanceSheetGroupsClosingStock
		bsClosingStock.setStockValue(balanceSheetGroupsClosingStock.getStockValue());
		bsClosingStock.setManualRate(balanceSheetGroupsClosingStock.getManualRate());
		
		//try to save or update closing stock--bsClosingStock to db
		try {
			// Any persistence failure is rethrown as AcmeException so the surrounding transaction,
			// declared with rollbackFor Exception, rolls back.
			accountingDataRepository.saveOrUpdate(bsClosingStock);
		} catch (Exception e) {
			throw new AcmeException(" Error :"+e);
		}
		//creating an object of map
		Map<String,Object> result=new HashedMap();
		//setting values to put -- (key, value)
		result.put("toDate",toDate);
		result.put("stockInHandAccount",stockInHandAccount);
		result.put("branchCode",branchCode);
		
		return result;
	}

	/**
	 * Check stk in hand acc already set.
	 *
	 * @param stockInHandAccount the stock in hand account
	 * @param tradingGrpCode the trading grp code
	 * @return the map
	 */
	/* (non-Javadoc)
	 * @see com.acme.accounting.service.TradingAccountService#checkStkInHandAccAlreadySet(int, int)
	 */
	@Override
	@SuppressWarnings({ "unchecked" })
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED,readOnly = false)
	public List<Map<String, Object>> checkStkInHandAccAlreadySet(int stockInHandAccount, int tradingGrpCode) {
		
		TenantIdentity tenantcIdentity=accountingDataRepository.getTenantIdentity();
		StringBuilder queryString= new StringBuilder(400);
		//forming query to check that stock in hand account is already assign or not by fectching  value from group select by user
		queryString.append(" SELECT a.name as grpName ,m.name as accName  FROM AccountsBsGroup a "
				+ " left join AccountsMaster m "
				+ "on a.id.compCode = m.id.compCode and a.id.tenantCode = m.id.tenantCode"
				+ " and m.id.masterCode = openingStockAccountCode"
				+ " WHERE a.id.compCode=:compCode "
				+ "  AND a.id.tenantCode=:tenantCode "
				+ "  AND a.openingStockAccountCode=:openingStockAccountCode ");
		// A positive group code excludes that group, so editing a group does not report its own
		// account as already assigned; zero or negative checks every group.
		if(tradingGrpCode>0) {
			queryString.append(" AND a.id.masterCode <> :tradingGrpCode ");	
		}
		Query hqlQuery= accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("openingStockAccountCode", stockInHandAccount);
		// The parameter is bound only when the clause was appended, since binding a name absent
		// from the query fails.
		if(tradingGrpCode>0) {
			hqlQuery.setParameter("tradingGrpCode", tradingGrpCode);	
		}	
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 List<Map<String,Object>> bsGrrpObj= hqlQuery.list();
		return bsGrrpObj;
	}
	/*
	 * (non-Javadoc)
	 * @see com.acme.accounting.service.TradingAccountService#updateStockInHandAccInBsGroup()
	 */
	@Override
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public boolean updateStockInHandAccInBsGroup(int bsGroupCode,int stockInHandAccount) {
		
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		AccountsBsGroupId id= new AccountsBsGroupId();
		id.setCompCode(tenantId.getCompCode());
		id.setTenantCode(tenantId.getTenantCode());
		id.setMasterCode(bsGroupCode);
		
		// A missing group makes getById return null or throw, so the setter below fails before the
		// save is attempted.
		AccountsBsGroup bsGroup = (AccountsBsGroup) accountingDataRepository.getById(AccountsBsGroup.class, id);
		bsGroup.setOpeningStockAccountCode(stockInHandAccount);
		
		//tey to save to  db-- bsGroup,  stockInHandAccount
		try {
			
			// A save failure returns false instead of throwing, so this transaction is not rolled
			// back by the exception.
			accountingDataRepository.saveOrUpdate(bsGroup);
			return true;
		}
		catch (Exception e) {
			return false;
			
		}
	}
	
	/**
	 * Daily weight wise ledger.
	 *
	 * @param accountCode the account code
	 * @param locationCode the location code
	 * @param fromDate the from date
	 * @param toDate the to date
	 * @return the list
	 */
	@Override
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public List<Map<String, Object>> dailyWeightWiseLedger(int accountCode, int locationCode, LocalDate fromDate,LocalDate toDate) {
		
		
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT  documentDate as date,")
				.append(" SUM(CASE WHEN qty1 >0 THEN qty1 ELSE 0 END) AS drQty1,")
				.append(" ABS(SUM(CASE WHEN qty1 <0 THEN qty1 ELSE 0 END) )AS crQty1, ")

				.append(" SUM(CASE WHEN qty2 >0 THEN qty2 ELSE 0 END) AS drQty2,")
				.append(" ABS(SUM(CASE WHEN qty2 <0 THEN qty2 ELSE 0 END) )AS crQty2,")

				.append(" SUM(CASE WHEN qty3 >0 THEN qty3 ELSE 0 END) AS drQty3, ")
				.append(" ABS(SUM(CASE WHEN qty3 <0 THEN qty3 ELSE 0 END)) AS crQty3,")

				.append(" SUM(CASE WHEN qty4 >0 THEN qty4 ELSE 0 END) AS drQty4, ")
				.append(" ABS(SUM(CASE WHEN qty4 <0 THEN qty4 ELSE 0 END)) AS crQty4, ")
				
				.append(" SUM(CASE WHEN amount >0 THEN amount ELSE 0 END) AS drAmt, ")
				.append(" ABS(SUM(CASE WHEN amount <0 THEN amount ELSE 0 END))AS crAmt ")
				
				.append(" FROM AccountsTransaction WHERE documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND compCode =:compCode AND tenantCode =:tenantCode AND cancelflag <>1 "
						+"and voucherTypeCode not in(22,23) and accountCode =:accountCode ")
				.append(" and finYearCode =:finYearCode ");
			
		// A location code of zero means all locations; otherwise the location and its child
		// locations are included.
		if(locationCode!=0) {
			queryString.append("and  locationCode In (:location) ");
		}
		// Grouping comes after the optional location filter so the WHERE clause stays complete.
		queryString.append(" Group BY documentDate");
		
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
				
		if(locationCode!=0) {
			// The IN list is bound with setParameterList because the child lookup returns several
			// codes.
			List<Integer> locationCodeList = accountingDataRepository.getChilds(LocationMaster.class,locationCode,0);
			hqlQuery.setParameterList("location", locationCodeList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);	
		return hqlQuery.list();
	}
	
	/**
	 * Detailed weight wise ledger.
	 *
	 * @param accountCode the account code
	 * @param locationCode the location code
	 * @param date the date
	 * @return the list
	 */
	@Override
	@SuppressWarnings("unchecked")
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public List<Map<String, Object>> detailedWeightWiseLedger(int accountCode, int locationCode, LocalDate date) {
		
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT  ")
				.append(" documentSeries|| '-'|| docNo as ").append("docNo, ")
				.append(" voucherSeries|| '-'|| voucherNo as ").append("voucherNo, ")
				.append(" voucherMasterCode as ").append("voucherMasterCode, ")
				.append(" documentOwnCode as ").append("documentOwnCode, ")
				.append(" (CASE WHEN qty1 >0 THEN qty1 ELSE 0 END) AS drQty1, ")
				.append(" ABS((CASE WHEN qty1 <0 THEN qty1 ELSE 0 END)) AS crQty1,")

				.append(" (CASE WHEN qty2 >0 THEN qty2 ELSE 0 END) AS drQty2,")
				.append(" ABS((CASE WHEN qty2 <0 THEN qty2 ELSE 0 END) )AS crQty2,")

				.append(" (CASE WHEN qty3 >0 THEN qty3 ELSE 0 END) AS drQty3,")
				.append(" ABS((CASE WHEN qty3 <0 THEN qty3 ELSE 0 END) )AS crQty3,")

				.append("(CASE WHEN qty4 >0 THEN qty4 ELSE 0 END) AS drQty4,")
				.append(" ABS((CASE WHEN qty4 <0 THEN qty4 ELSE 0 END) )AS crQty4,")
				
				.append(" (CASE WHEN amount >0 THEN amount ELSE 0 END) AS drAmt,")
				.append(" ABS((CASE WHEN amount <0 THEN amount ELSE 0 END) )AS crAmt")
				
				.append(" FROM AccountsTransaction WHERE documentDate = :date ")
				.append(" AND compCode =:compCode AND tenantCode =:tenantCode AND cancelflag <>1"
						+ "  and accountCode =:accountCode and voucherTypeCode not in(22,23) ")
				.append(" and finYearCode =:finYearCode ");
		
		if(locationCode!=0) {
			queryString.append("and  locationCode In (:location) ");
		}
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);
		hqlQuery.setParameter("finYearCode", tenantId.getFirmFinYearId());
		hqlQuery.setParameter("date", date);
		if(locationCode!=0) {
			List<Integer> locationCodeList = accountingDataRepository.getChilds(LocationMaster.class,locationCode,0);
			hqlQuery.setParameterList("location", locationCodeList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);	
		List<Map<String, Object>> listWithVoucherName = new ArrayList<Map<String,Object>>();
		// Voucher names are added to each row by the voucher type service before returning.
		listWithVoucherName = voucherMaster.getVoucherMasterAddedInResponce(hqlQuery.list());
		return listWithVoucherName;
	}

	/**
	 * update Manual Rate.
	 *
	 * @param bsGroupCode the bs group code
	 * @param locationCode the location code
	 * @param rate the rate
	 * @param toDate the to date
	 * @return true, if successful
	 */
	@Override
	@Transactional(value="transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor=Exception.class,readOnly = false)
	public boolean updateManualRate(int bsGroupCode, int locationCode, BigDecimal rate, LocalDate toDate) {
		
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		int stockInHandAccountCode=0;
	 
		stockInHandAccountCode= getStockInHandAccountCode(bsGroupCode);
		// A group without a stock in hand account writes nothing and returns false.
		if(stockInHandAccountCode > 0) {
		  BalanceSheetGroupsClosingStock saveClosingObj= new BalanceSheetGroupsClosingStock();
		      saveClosingObj.setBranchCode(locationCode);
		      saveClosingObj.setStockInHandAccountCode(stockInHandAccountCode);
		      // Stock value is not set, so the closing stock row is written with whatever the
		      // model holds for stock value along with the new rate.
		      saveClosingObj.setStockDate(toDate);
		      saveClosingObj.setManualRate(rate);
		      
		      saveListOfClosingStock(saveClosingObj,tenantId);
		      return true;
		}
	    return false;
	}
	
}
