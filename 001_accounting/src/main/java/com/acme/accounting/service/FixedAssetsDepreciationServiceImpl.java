/*
 * Records, computes and reports depreciation of fixed assets for the tenant and company given by
 * the accounting repository's tenant identity. Voucher entities become FixedAssetsDepreciation
 * rows, which are added, updated, removed, cancelled or restored through AccountRepository. The
 * three calculation methods share one rule set. They start from the purchase date or the financial
 * year start, and resume the day after the newest saved period read through
 * getFixedAssetsDepreciations. They then apply straight-line or declining-balance and cap the
 * charge at opening less salvage value. The report methods return ordered rows with location and
 * group headers and per-group totals.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.FixedAssetsDepreciation;
import com.acme.accounting.core.persistence.FixedAssetsItem;
import com.acme.accounting.core.persistence.FixedAssetsMaster;
import com.acme.accounting.data.model.DepreciationVM;
import com.acme.accounting.data.repository.AccountRepository;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.mapper.FixedAssetsDepreciationMapper;
import com.acme.common.core.accounts.FixedAssetsDepreciationEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.persistence.FirmFinYear;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.data.repository.CommonDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose only state is the four injected collaborators, so calls share nothing
 * but the database and the tenant identity.
 */
@Service
public class FixedAssetsDepreciationServiceImpl implements FixedAssetsDepreciationService {

	/**
	 * Adds, looks up, updates, removes, cancels and restores depreciation rows.
	 */
	private AccountRepository accountRepository;
	/**
	 * Supplies the tenant identity and builds the HQL queries and criteria run against the
	 * accounting data.
	 */
	private AccountingDataRepository accountingDataRepository;
	/**
	 * Used only to read the FirmFinYear row of the current financial year.
	 */
	private CommonDataRepository commonDataRepository;
	/**
	 * Parses and formats the day/month/year date strings used here and measures date differences
	 * in a given ChronoUnit.
	 */
	private DateUtility dateUtility;
	
	@Autowired
	public FixedAssetsDepreciationServiceImpl(
			AccountRepository accountRepository,
			AccountingDataRepository accountingDataRepository,
			CommonDataRepository commonDataRepository,
			DateUtility dateUtility) {
		
		this.accountRepository = accountRepository;
		this.accountingDataRepository = accountingDataRepository;
		this.commonDataRepository = commonDataRepository;
		this.dateUtility = dateUtility;
	}
	

	/**
	 * Applies a voucher's depreciation lines in one transaction. Because rollbackFor is Exception,
	 * any exception undoes every add, update and remove already made in the call, including the
	 * AcmeException thrown below for a duplicate or missing row. Entries whose request is not
	 * CREATE, MODIFY or DELETE match no branch and change nothing.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class,
	propagation=Propagation.REQUIRED,readOnly=false)
	public void generateFixedAssetsDepreciationEffectForVoucher(
			Set<FixedAssetsDepreciationEntity> setOfFixedAssetsDepreciationEntity) {
		
		// Holds the record saved by the latest CREATE or MODIFY in this loop. The duplicate check
		// below compares each CREATE only against this record.
		FixedAssetsDepreciation fixedAssetDepreciation = null;
		
		for(FixedAssetsDepreciationEntity entity : setOfFixedAssetsDepreciationEntity)
		{
			// Entries whose depreciated amount is zero are skipped, whatever request they carry.
			if(entity.getDepreciatedAmount().compareTo(BigDecimal.ZERO) == 0)
			{
				continue;
			}
			if(entity.getRequest().equals(OperationType.CREATE))
			{
				//Creating object of FixedAssetsDepreciationMapper
				FixedAssetsDepreciationMapper mapper = new FixedAssetsDepreciationMapper();
				
				//Making object for mapping FixedAssetsDepreciationEntity to FixedAssetsDepreciation
				FixedAssetsDepreciation fixedAssetDep = mapper.fixedAssetsDepreciationRecordMapping(entity);
				
				if(fixedAssetDepreciation != null && fixedAssetDepreciation.getLineItemNo() == entity.getLineItemNo()
						&& entity.getLineItemBlockNo() == fixedAssetDepreciation.getLineItemBlockNo())
				{
					throw new AcmeException("Duplicate Line Item No "+entity.getLineItemNo());
				}
				fixedAssetDepreciation = null;
				
				// The record returned by the repository becomes the comparison target for the next
				// CREATE.
				fixedAssetDepreciation = accountRepository.addFixedAssetsDepreciation(fixedAssetDep);
				
				continue;
			}
			
			// A MODIFY needs a stored row with the same document own code, block and line number;
			// without one the whole call fails and rolls back.
			if(entity.getRequest().equals(OperationType.MODIFY))
			{
				
				FixedAssetsDepreciationMapper mapper = new FixedAssetsDepreciationMapper();
				
				FixedAssetsDepreciation fixedAssetDep = mapper.fixedAssetsDepreciationRecordMapping(entity);
					
				FixedAssetsDepreciation oldFixedAssetsDepreciation =
						accountRepository.getFixedAssetsDepreciationByLineItemNo
						(fixedAssetDep.getDocumentOwnCode(), fixedAssetDep.getLineItemBlockNo(), 
								fixedAssetDep.getLineItemNo());
				
				if(oldFixedAssetsDepreciation!=null)
				{
					// The mapped record takes the stored row's own code, the key this class
					// selects rows by, so the update refers to that row.
					fixedAssetDep.setOwnCode(oldFixedAssetsDepreciation.getOwnCode());

					// Keeping the updated record lets a following CREATE with the same block and
					// line be rejected as a duplicate.
					fixedAssetDepreciation = accountRepository.updateFixedAssetsDepreciation(fixedAssetDep);
					
					continue;
				}
				else
				{
					throw new AcmeException("Unable To Retrieve Old Fixed Assets Depreciation From Database");
				}
				
			}
			
			// DELETE uses the mapped record only for its lookup keys; the row actually removed is
			// the one read back from the database.
			if(entity.getRequest().equals(OperationType.DELETE))
			{
				
				FixedAssetsDepreciationMapper mapper = new FixedAssetsDepreciationMapper();
				
				//Making object for mapping FixedAssetsDepreciationEntity to FixedAssetsDepreciation
				FixedAssetsDepreciation fixedAssetDep = mapper.fixedAssetsDepreciationRecordMapping(entity);
				  
				fixedAssetDep = accountRepository.getFixedAssetsDepreciationByLineItemNo(
						fixedAssetDep.getDocumentOwnCode(), fixedAssetDep.getLineItemBlockNo(),
						fixedAssetDep.getLineItemNo());
				
				accountRepository.removeFixedAssetsDepreciation(fixedAssetDep);
				
			}
			
			
		}
	}


	/**
	 * Finds the document's depreciation rows for the current tenant and company and passes their
	 * own codes on with a flag. RESTORE gives false and any other operation gives true. Zeros for
	 * voucher, block and line keep those filters out of the where clause.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=false)
	public void cancelAndRestoreFixedAssetsDepreciationEffects(long documentOwnCode,OperationType operation) {

		String queryString = getQueryString(documentOwnCode, 0, 0, 0);
		
		// An empty list means no row matched.
		List<Integer> ownCodeString = getOwnCodeString(queryString);
		boolean operationFlag;

		switch(operation)
		{
		case RESTORE: operationFlag = false;
		break;
		default: operationFlag = true;
		break;
		}
		
		// The repository is called only when at least one row matched.
		if(!ownCodeString.isEmpty() && ownCodeString!=null)
		{
			accountRepository.cancelAndRestoreFixedAssetsDepreciation(ownCodeString, operationFlag);
		}
		
	}
	


	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=false)
	public void removeFixedAssetsDepreciationRecords( long documentOwnCode,long voucherOwnCode, 
			int lineItemBlock, int lineNo) {
		
		String queryString = getQueryString(documentOwnCode, voucherOwnCode, lineItemBlock, lineNo);
		
		List<Integer> ownCodeString = getOwnCodeString(queryString);
		
		if(!ownCodeString.isEmpty() && ownCodeString!=null)
		{
			accountRepository.removeFixedAssetsDepreciation(ownCodeString);
		}

	}

	/**
	 * This method makes Query String 
	 * @param documentOwnCode
	 * @param voucherOwnCode
	 * @param lineItemBlockNo
	 * @param lineItemNo
	 * @return the where clause for the fixed assets depreciation query
	 */
	private String getQueryString(long documentOwnCode,long voucherOwnCode, 
			int lineItemBlockNo, int lineItemNo)
	{

		//Making String to make Clause
		
		String queryString = "documentOwnCode = "+documentOwnCode;
		
				
		// A voucher own code of 0 means no voucher filter.
		if(voucherOwnCode!=0)
		{
			queryString = queryString+"  And voucherOwnCode = "+voucherOwnCode;
		}
		
		// The line filter needs both numbers; if either is zero, both conditions are dropped.
		if(lineItemBlockNo!=0 && lineItemNo!=0)
		{
			queryString = queryString+"  And lineItemBlockNo = "+lineItemBlockNo+"  And lineItemNo = "+lineItemNo;
		}
		
		queryString = queryString+"  And tenantCode="+accountingDataRepository.getTenantIdentity().getTenantCode();
		queryString = queryString+"  And compCode="+accountingDataRepository.getTenantIdentity().getCompCode();
				
		return queryString;
		
	}
	
	/**
	 * This method fetches the own codes of fixedAssetsDepreciation records
	 * matching the given where clause
	 * @param queryString
	 * @return the list of own codes
	 */
	private List<Integer> getOwnCodeString(String queryString)
	{
		// The clause is appended after "where", so it must start with a condition, which
		// getQueryString's output does.
		String query = "select ownCode from FixedAssetsDepreciation where "+queryString.trim();
		
		Query hqlQuery = accountingDataRepository.createQuery(query);
		
		List<Integer> ownCodeList =  new ArrayList<>();
		    ownCodeList = hqlQuery.list();
		
		return ownCodeList;

	}
	
	/**
	 * Lists the non-cancelled depreciation rows of one asset item for the current tenant and
	 * company, earliest toDate first. The last element is therefore the latest period, and the
	 * three calculation methods take the day after its toDate as the point to resume from.
	 */
	public List<FixedAssetsDepreciation> getFixedAssetsDepreciations(long fixedAssetItemCode)
	{
		
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		
		Criteria criteria = accountingDataRepository.createCriteria(FixedAssetsDepreciation.class);

		List<FixedAssetsDepreciation> listOfDepreciations = new ArrayList<>();

		criteria.add(Restrictions.eq("tenantCode", tenantIdentity.getTenantCode()))
		.add(Restrictions.eq("compCode", tenantIdentity.getCompCode()))
		.add(Restrictions.eq("cancelFlag",false))
		.addOrder(Order.asc("toDate"));
		criteria.add(Restrictions.eq("fixedAssetItemCode", fixedAssetItemCode));
		listOfDepreciations = criteria.list();

		return listOfDepreciations;
		
	}
	
	/**
	 * Returns the charge for one asset item from its next undepreciated day up to and including
	 * toDate. The item map must carry the keys read below: fixedAssetItemCode as a Long,
	 * fixedAssetPurchaseDate as a LocalDate, and depreciationMethod as the enum constant, since it
	 * is compared by identity. Any method other than straight-line or declining-balance yields
	 * zero.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=true)
	public BigDecimal getDepreciationForItemUptoDate(Map<String, Object> item, LocalDate toDate)
	{
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		FirmFinYear financialYear;
		
		String queryString = " from FirmFinYear a where a.id.tenantCode=:tenantCodeP"  
								+" and a.id.compCode=:compCodeP and a.id.financialYearCode=:financialYearCodeP"; 

		Query hqlQuery = commonDataRepository.createQuery(queryString);

		hqlQuery.setParameter("tenantCodeP", tenantIdentity.getTenantCode())
		.setParameter("compCodeP", tenantIdentity.getCompCode())
		.setParameter("financialYearCodeP",
		tenantIdentity.getFirmFinYearId());

		// uniqueResult expects at most one FirmFinYear row for the tenant's current financial year
		// id.
		financialYear = (FirmFinYear) hqlQuery.uniqueResult();

		// Half-year boundary used by declining balance. For a year ending 31 March, subtracting
		// six months gives 30 September, because minusMonths clamps the day to the shorter month.
		LocalDate finYearMidDate = financialYear.getEndDate().minusMonths(6);

		
		LocalDate startDate = (LocalDate) item.get("fixedAssetPurchaseDate");

		boolean isOpeningEntry = false;

		long diffInYears = 0;
		long diffInDays = 0;

		// an asset bought on or before the start of the financial year is an opening entry
		if (startDate.isBefore(financialYear.getStartDate()) || startDate.isEqual(financialYear.getStartDate())) {
			diffInYears = dateUtility.getDifference(startDate, financialYear.getStartDate(), ChronoUnit.YEARS);
			startDate = financialYear.getStartDate();
			isOpeningEntry = true;
		}
		
		// if the asset already has depreciation entries, continue
		// from the day after the last depreciation date

		List<FixedAssetsDepreciation> depreciations = getFixedAssetsDepreciations((long)item.get("fixedAssetItemCode"));

		// A saved period overrides the opening-entry case: the span then resumes the day after the
		// newest saved toDate and loses the full-year treatment.
		if (!depreciations.isEmpty()) {
			FixedAssetsDepreciation lastDepreciation = depreciations.get(depreciations.size() - 1);
			isOpeningEntry = false;
			startDate = lastDepreciation.getToDate().plusDays(1);
		}
		
		// The end is set one day past toDate so that, with an end-exclusive day count, both the
		// start day and toDate are counted. A start equal to toDate then gives 1 day.
		diffInDays = dateUtility.getDifference(startDate, toDate.plusDays(1), ChronoUnit.DAYS);

		
		BigDecimal depreciationCost = new BigDecimal("0.0");
		
		// Nothing is due when toDate is before the start, for example when toDate is the last
		// depreciated date.
		if(diffInDays<=0)
		{
			return depreciationCost;
		}

		// lifeSpanOfAsset is read through toString, so any numeric column type converts.
		BigDecimal lifeSpan = new BigDecimal(item.get("lifeSpanOfAsset").toString());

		// A zero life span is treated as one year, because the BigDecimal divisions below would
		// throw ArithmeticException on zero.
		if (lifeSpan.compareTo(new BigDecimal("0.0")) == 0) {
			lifeSpan = new BigDecimal("1");
		}

		
		// Rate and salvage are per-unit figures multiplied by quantity, while the opening value is
		// the item's stored current value. Example: rate 1000, qty 2 and salvage 100 give an
		// original value of 2000 and a salvage value of 200.
		BigDecimal originalValue = new BigDecimal(item.get("rate").toString())
				.multiply(new BigDecimal(item.get("qty").toString()));
		BigDecimal salvageValue = new BigDecimal(item.get("salvageValue").toString())
				.multiply(new BigDecimal(item.get("qty").toString()));
		BigDecimal openingValue = new BigDecimal(item.get("currentValue").toString());

		// Straight-line: depreciable cost over the life span in years, rounded to 2 places. With
		// the figures above and a 5-year life, (2000 − 200) / 5 = 360.00 a year.
		if (item.get("depreciationMethod") == FixedAssetsDepreciationMethod.STRAIGHT_LINE) {
			BigDecimal depreciableCost = originalValue.subtract(salvageValue);
			depreciationCost = depreciableCost.divide(lifeSpan,2,RoundingMode.HALF_EVEN);

			if (toDate.isBefore(startDate)) {
				depreciationCost = new BigDecimal(0);
			} else {
				// prorate by days, except for an opening entry running to the end of the financial year
				if (!isOpeningEntry || toDate.isBefore(financialYear.getEndDate())) {
					// The yearly amount is multiplied by the days and then rounded to 2 places.
					// Example: 360.00 × 90 days / 365 = 88.77.
					depreciationCost = depreciationCost.multiply(new BigDecimal(diffInDays));
					depreciationCost = depreciationCost.divide(new BigDecimal("365"),2,RoundingMode.HALF_EVEN);
				}
			}

		} else if (item.get("depreciationMethod") == FixedAssetsDepreciationMethod.DECLINING_BALANCE) {
			// Declining-balance rate in percent; a 5-year life gives 20.00.
			BigDecimal depreciationPercentage = new BigDecimal("100").divide(lifeSpan,2,RoundingMode.HALF_EVEN);
			
			// A span that crosses the half-year date earns the full yearly rate on the opening
			// value, and any other span earns half of it. With an opening value of 1000 and 20.00
			// percent, that is 200 or 100. The number of days plays no part here.
			if (startDate.isBefore(finYearMidDate) && toDate.isAfter(finYearMidDate)) {
				depreciationCost = openingValue.multiply((depreciationPercentage.divide(new BigDecimal(100))));
			} else {
				depreciationCost = openingValue.multiply(depreciationPercentage.divide(new BigDecimal(200)));
			}
		}
		
		// Positive charges are capped so the remaining value does not drop below salvage. Example:
		// opening 250, salvage 200 and a computed 100 give 50.
		if(depreciationCost.doubleValue()>0)
		{
			if (depreciationCost.compareTo(openingValue.subtract(salvageValue)) > 0) {
				depreciationCost = openingValue.subtract(salvageValue);
			}
		}
			
		return depreciationCost;
	}

	/**
	 * Computes the pending depreciation of the listed asset items up to toDate, with the same
	 * rules as getDepreciationForItemUptoDate. It returns one Item row per item with a positive
	 * charge, in location-name then group-name order. Items not allowed depreciation, already
	 * depreciated up to toDate or with no positive charge are left out.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=true)
	public List<DepreciationVM> getDepreciationVMForFixedAssetItems(List<Long> listOfFixedAssetItemCode, LocalDate toDate) {

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		FirmFinYear financialYear;
		
		String queryString = " from FirmFinYear a where a.id.tenantCode=:tenantCodeP"  
								+" and a.id.compCode=:compCodeP and a.id.financialYearCode=:financialYearCodeP"; 

		Query hqlQuery = commonDataRepository.createQuery(queryString);

		hqlQuery.setParameter("tenantCodeP", tenantIdentity.getTenantCode())
		.setParameter("compCodeP", tenantIdentity.getCompCode())
		.setParameter("financialYearCodeP",
		tenantIdentity.getFirmFinYearId());

		financialYear = (FirmFinYear) hqlQuery.uniqueResult();

		// Here the half-year boundary is 30 September of the calendar year in which the financial
		// year starts, parsed from a day/month/year string.
		LocalDate finYearMidDate = dateUtility.getLocalDateFormattedString("30/09/"+ financialYear.getStartDate().getYear());

		StringBuilder queryBuilder = new StringBuilder(1200);
		// Only items with status 1, quantity above zero and no cancel flag are read. The inner
		// join on LocationMaster drops items whose location has no master row.
		queryBuilder.append(
				"select item.ownCode as fixedAssetItemCode, item.fixedAssetMasterCode as fixedAssetMasterCode, " +
				" assetMaster.name as name, assetMaster.groupCode as groupCode, assetMaster.groupName as groupName, assetMaster.depreciationMethod as depreciationMethod,"+
				" assetMaster.lifeSpanOfAsset as lifeSpanOfAsset, assetMaster.depreciationAllowed as depreciationAllowed, item.groupCode as groupCode, item.locationCode as locationCode, "+
				" item.documentDate as documentDate, item.billNo as billNo, item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, item.salvageValue as salvageValue,  "+
				" item.originalValue as originalValue, item.currentValue as currentValue, item.depreciatedValue as depreciatedValue, "+
				" locationMaster.name as locationName, accountsMaster.name as supplierName, item.rate as rate, item.qty as qty "+
				" from FixedAssetsItem item join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode join LocationMaster locationMaster on item.locationCode = locationMaster.id.masterCode and item.tenantCode = locationMaster.id.tenantCode and item.compCode = locationMaster.id.compCode "
				+ " left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode where item.tenantCode = :tenantCode and item.compCode = :compCode "
				+ " and item.ownCode IN (:fixedAssetItemCodeList) and item.status = 1 and item.qty > 0 and item.cancelFlag = 0 order by locationName ASC, groupName ASC");
		
		hqlQuery = accountingDataRepository.createQuery(queryBuilder.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode()).setParameter("compCode",
				tenantIdentity.getCompCode()).setParameterList("fixedAssetItemCodeList", listOfFixedAssetItemCode);
		
		// Each result row becomes a map keyed by the select aliases, which is how item.get reads
		// the columns below.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> listofFixedAssetItems = hqlQuery.list();
		

		List<DepreciationVM> listofdepreciationVM = new ArrayList<>();
		
		for (Map<String, Object> item : listofFixedAssetItems) {
			
			// depreciationAllowed is unboxed directly, so the column must hold a non-null Boolean.
			if (!(boolean) item.get("depreciationAllowed")) {
				continue;
			}
			LocalDate startDate = (LocalDate) item.get("fixedAssetPurchaseDate");

			boolean isOpeningEntry = false;

			long diffInYears = 0;
			long diffInMonths = 0;
			long diffInDays = 0;

			// an asset bought on or before the start of the financial year is an opening entry
			if (startDate.isBefore(financialYear.getStartDate()) || startDate.isEqual(financialYear.getStartDate())) {
				diffInYears = dateUtility.getDifference(startDate, financialYear.getStartDate(), ChronoUnit.YEARS);
				startDate = financialYear.getStartDate();
				isOpeningEntry = true;
			}
			
			// if the asset already has depreciation entries, continue
			// from the day after the last depreciation date

			List<FixedAssetsDepreciation> depreciations = getFixedAssetsDepreciations((long)item.get("fixedAssetItemCode"));

			if (!depreciations.isEmpty()) {
				FixedAssetsDepreciation lastDepreciation = depreciations.get(depreciations.size() - 1);
				isOpeningEntry = false;
				startDate = lastDepreciation.getToDate().plusDays(1);
			}

			diffInMonths = dateUtility.getDifference(startDate, toDate, ChronoUnit.MONTHS);
			diffInDays = dateUtility.getDifference(startDate, toDate.plusDays(1), ChronoUnit.DAYS);
			
			// Skips items whose saved depreciation already reaches toDate or beyond.
			if(diffInDays<=0)
			{
				continue;
			}
			
			BigDecimal depreciationCost = new BigDecimal("0.0");
			BigDecimal originalValue = new BigDecimal(item.get("rate").toString()).multiply(new BigDecimal(item.get("qty").toString()));
			BigDecimal openingValue = new BigDecimal(item.get("currentValue").toString());
			// Starts equal to the opening value and becomes the closing value once the charge is
			// known.
			BigDecimal currentValue = new BigDecimal(item.get("currentValue").toString());
			BigDecimal salvageValue = new BigDecimal(item.get("salvageValue").toString()).multiply(new BigDecimal(item.get("qty").toString()));
			
			BigDecimal lifeSpan = new BigDecimal(item.get("lifeSpanOfAsset").toString());
			if(lifeSpan.compareTo(new BigDecimal("0.0"))==0)
			{
				lifeSpan = new BigDecimal("1");
			}

			BigDecimal depreciableCost = originalValue.subtract(salvageValue);

			// Computed for every method because it is also stored on the row as text, for example
			// "20.00".
			BigDecimal depreciationPercentage = new BigDecimal("100").divide(lifeSpan,2,RoundingMode.HALF_EVEN);

			if (item.get("depreciationMethod") == FixedAssetsDepreciationMethod.STRAIGHT_LINE) {

				depreciationCost = depreciableCost.divide(lifeSpan,2,RoundingMode.HALF_EVEN);

				if(toDate.isBefore(startDate))
				{
					depreciationCost = new BigDecimal(0);
				}
				else
				{
					// prorate by days, except for an opening entry running to the end of the financial year
					if(!isOpeningEntry || toDate.isBefore(financialYear.getEndDate()))
					{
						depreciationCost = depreciationCost.multiply(new BigDecimal(diffInDays));
						depreciationCost = depreciationCost.divide(new BigDecimal("365"),2,RoundingMode.HALF_EVEN);					
					}
				}

			} else if (item.get("depreciationMethod") == FixedAssetsDepreciationMethod.DECLINING_BALANCE) {

				if (startDate.isBefore(finYearMidDate) && toDate.isAfter(finYearMidDate)) {
					depreciationCost = openingValue.multiply((depreciationPercentage.divide(new BigDecimal(100))));
				} else {
					depreciationCost = openingValue.multiply(depreciationPercentage.divide(new BigDecimal(200)));
				}
			}
			// The closing value is opening less the charge, or exactly salvage when the charge is
			// cut down to opening less salvage.
			if(depreciationCost.doubleValue()>0)
			{
				if (depreciationCost.compareTo(openingValue.subtract(salvageValue)) <= 0) {
					currentValue = openingValue.subtract(depreciationCost);
				} else {
					depreciationCost = openingValue.subtract(salvageValue);
					currentValue = salvageValue;
				}

				// Only positive charges produce a row, with every amount set to 2 decimals
				// half-even.
				DepreciationVM depreciationVM = new DepreciationVM();
				
				depreciationVM.setEntryType("Item");
				
				depreciationVM.setFixedAssetItemCode((long)item.get("fixedAssetItemCode"));
				depreciationVM.setFixedAssetMasterCode((int)item.get("fixedAssetMasterCode"));
				depreciationVM.setFixedAssetMasterName(item.get("name").toString());
				depreciationVM.setFixedAssetGroupCode((int)item.get("groupCode"));
				depreciationVM.setFixedAssetGroupName(item.get("groupName").toString());
				
				depreciationVM.setFixedAssetPurchaseDate((LocalDate)item.get("fixedAssetPurchaseDate"));
				depreciationVM.setOriginalAmount(originalValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setSalvageAmount(salvageValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setFromDate(startDate);
				depreciationVM.setToDate(toDate);
				depreciationVM.setOpeningAmount(openingValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setDepreciatedAmount(depreciationCost.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setDepreciationMethod((FixedAssetsDepreciationMethod) item.get("depreciationMethod"));
				depreciationVM.setDepreciationPercentage(depreciationPercentage.toString());
				depreciationVM.setCurrentAmount(currentValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setLocationName(item.get("locationName").toString());
				// Supplier comes from a left join and bill number is read as stored, so either may
				// be null and is then left unset.
				if(item.get("supplierName")!=null)
				{
					depreciationVM.setSupplierName(item.get("supplierName").toString());	
				}
				
				if(item.get("billNo")!=null)
				{
					depreciationVM.setBillNo(item.get("billNo").toString());	
				}

				

				listofdepreciationVM.add(depreciationVM);
				
			}

		}


		return listofdepreciationVM;
	}

	/**
	 * Builds the depreciation proposal for all active items up to the requested date, optionally
	 * narrowed by location and asset groups. Besides Item rows it inserts LocationHeader,
	 * GroupHeader and TOTALS rows. It relies on the query sorting by location name and then group
	 * name, so that items of one group arrive together.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=true)
	public List<DepreciationVM> calculateDepreciation(RequestData requestData) {

		int locationCode = 0;
		List<Integer> groupCodeList = new ArrayList<>();

		LocalDate date = null;

		FixedAssetsDepreciationMethod reqMethod = FixedAssetsDepreciationMethod.NONE;
		FixedAssetsDepreciationMethod depMethod = FixedAssetsDepreciationMethod.NONE;

		Map<String, Object> extraRequestParam = requestData.getParams();
		// toDate is required and is parsed with the same day/month/year helper used for the
		// half-year date.
		date = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());

		// An optional integer code is converted by getDepreciationMethod. Any result other than
		// NONE replaces each item's own method below.
		if(extraRequestParam.containsKey("depMethod"))
		reqMethod = FixedAssetsDepreciationMethod.getDepreciationMethod((int)extraRequestParam.get("depMethod"));

		// Both filters are optional: a location code of 0 or an empty group list applies no
		// filter.
		if(extraRequestParam.containsKey("locationCode"))
		locationCode = (int)extraRequestParam.get("locationCode");
		
		if(extraRequestParam.containsKey("fixedAssetGroupCode"))
			groupCodeList = (List<Integer>) extraRequestParam.get("fixedAssetGroupCode");

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

		FirmFinYear financialYear;
		
		String queryString = " from FirmFinYear a where a.id.tenantCode=:tenantCodeP"  
								+" and a.id.compCode=:compCodeP and a.id.financialYearCode=:financialYearCodeP"; 

		Query hqlQuery = commonDataRepository.createQuery(queryString);

		hqlQuery.setParameter("tenantCodeP", tenantIdentity.getTenantCode())
		.setParameter("compCodeP", tenantIdentity.getCompCode())
		.setParameter("financialYearCodeP",
		tenantIdentity.getFirmFinYearId());

		financialYear = (FirmFinYear) hqlQuery.uniqueResult();

		LocalDate finYearMidDate = dateUtility.getLocalDateFormattedString("30/09/"
				+ financialYear.getStartDate().getYear());
		
		// Location is a left join here, so items without a location master row are still read,
		// with a null locationName.
		StringBuilder queryBuilder = new StringBuilder(1500);
		queryBuilder.append(
				"select item.ownCode as fixedAssetItemCode, item.fixedAssetMasterCode as fixedAssetMasterCode, " +
				" assetMaster.name as name, assetMaster.groupCode as groupCode, assetMaster.groupName as groupName, assetMaster.depreciationMethod as depreciationMethod,"+
				" assetMaster.lifeSpanOfAsset as lifeSpanOfAsset, assetMaster.depreciationAllowed as depreciationAllowed, "+
				" item.rate as rate, item.qty as qty, "
				+ " item.groupCode as groupCode, item.documentDate as documentDate, item.locationCode as locationCode, "+
				" item.billNo as billNo, item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, item.salvageValue as salvageValue,  "+
				" item.originalValue as originalValue, item.currentValue as currentValue, item.depreciatedValue as depreciatedValue, "+
				" locationMaster.name as locationName, accountsMaster.name as supplierName "+
				" from FixedAssetsItem item join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode "+
				" left join LocationMaster locationMaster on item.locationCode = locationMaster.id.masterCode and item.tenantCode = locationMaster.id.tenantCode and item.compCode = locationMaster.id.compCode "
				+ " left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode where item.tenantCode = :tenantCode and item.compCode = :compCode "
				+ " and item.status = 1 and item.qty > 0 and item.cancelFlag = 0");
		
		// Filters go in before the order by clause, and each is bound below only under the same
		// condition, so the query text and the parameters stay in step.
		if(locationCode>0)
		{
			queryBuilder.append(" and item.locationCode = :locationCode");
		}
		
		if(!groupCodeList.isEmpty())
		{
			queryBuilder.append(" and assetMaster.groupCode IN (:groupCodeList)");
		}
		
		queryBuilder.append(" order by locationName ASC, groupName ASC");
		
		hqlQuery = accountingDataRepository.createQuery(queryBuilder.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode()).setParameter("compCode",
				tenantIdentity.getCompCode());
		
		if(locationCode>0) {
			hqlQuery.setParameter("locationCode", locationCode);
		}
		
		if(!groupCodeList.isEmpty()) {
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> listofFixedAssetItems = hqlQuery.list();
		

		List<DepreciationVM> listofdepreciationVM = new ArrayList<>();

		
		
		LocalDate toDate = date;
		
		// Running sums for the current group, reset whenever a TOTALS row is written.
		// totalOriginal adds each item's opening value and is shown as the group's opening amount.
		BigDecimal totalOriginal = new BigDecimal("0.00");
		BigDecimal totalDepreciated = new BigDecimal("0.00");
		BigDecimal totalClosing = new BigDecimal("0.00");
		
		// Codes of the last item that produced a row; both zero means no row yet, which triggers
		// the first pair of headers.
		int prevLocationCode = 0;
		int prevGroupCode = 0;

		for (Map<String, Object> item : listofFixedAssetItems) {
			
			if (!(boolean) item.get("depreciationAllowed")) {
				continue;
			}
			LocalDate startDate = (LocalDate) item.get("fixedAssetPurchaseDate");

			boolean isOpeningEntry = false;

			long diffInYears = 0;
			long diffInMonths = 0;
			long diffInDays = 0;

			// an asset bought on or before the start of the financial year is an opening entry
			if (startDate.isBefore(financialYear.getStartDate()) || startDate.isEqual(financialYear.getStartDate())) {
				diffInYears = dateUtility.getDifference(startDate, financialYear.getStartDate(), ChronoUnit.YEARS);
				startDate = financialYear.getStartDate();
				isOpeningEntry = true;
			}
			
			// if the asset already has depreciation entries, continue
			// from the day after the last depreciation date

			List<FixedAssetsDepreciation> depreciations = getFixedAssetsDepreciations((long)item.get("fixedAssetItemCode"));

			if (!depreciations.isEmpty()) {
				FixedAssetsDepreciation lastDepreciation = depreciations.get(depreciations.size() - 1);
				isOpeningEntry = false;
				startDate = lastDepreciation.getToDate().plusDays(1);
			}

			diffInMonths = dateUtility.getDifference(startDate, toDate, ChronoUnit.MONTHS);
			diffInDays = dateUtility.getDifference(startDate, toDate.plusDays(1), ChronoUnit.DAYS);
			
			if(diffInDays<=0)
			{
				continue;
			}
			
			BigDecimal depreciationCost = new BigDecimal("0.0");
			BigDecimal originalValue = new BigDecimal(item.get("rate").toString()).multiply(new BigDecimal(item.get("qty").toString()));
			BigDecimal openingValue = new BigDecimal(item.get("currentValue").toString());
			BigDecimal currentValue = new BigDecimal(item.get("currentValue").toString());
			BigDecimal salvageValue = new BigDecimal(item.get("salvageValue").toString()).multiply(new BigDecimal(item.get("qty").toString()));

			BigDecimal lifeSpan = new BigDecimal(item.get("lifeSpanOfAsset").toString());
			if(lifeSpan.compareTo(new BigDecimal("0.0"))==0)
			{
				lifeSpan = new BigDecimal("1");
			}

			BigDecimal depreciableCost = originalValue.subtract(salvageValue);
			
			// A requested method takes precedence over the item's own method. depMethod is
			// assigned for every item, so one item's method never carries over to the next.
			if(reqMethod != FixedAssetsDepreciationMethod.NONE)
			{
				depMethod = reqMethod;
			}
			else
			{
				depMethod = (FixedAssetsDepreciationMethod) (item.get("depreciationMethod"));
			}
			
			// Rounded half-even to 2 decimals, as in the methods above: 100 / 3 gives 33.33.
			BigDecimal depreciationPercentage = new BigDecimal("100").divide(lifeSpan,2,RoundingMode.HALF_EVEN);

			if (depMethod == FixedAssetsDepreciationMethod.STRAIGHT_LINE) {

				depreciationCost = depreciableCost.divide(lifeSpan,2,RoundingMode.HALF_EVEN);

				if(toDate.isBefore(startDate))
				{
					depreciationCost = new BigDecimal(0);
				}
				else
				{
					// prorate by days, except for an opening entry running to the end of the financial year
					if(!isOpeningEntry || toDate.isBefore(financialYear.getEndDate()))
					{
						// Rounded to 2 decimals after the days: 360.00 × 90 / 365 gives 88.77.
						depreciationCost = depreciationCost.multiply(new BigDecimal(diffInDays));
						depreciationCost = depreciationCost.divide(new BigDecimal("365"),2,RoundingMode.HALF_EVEN);					
					}
				}

			} else if (depMethod == FixedAssetsDepreciationMethod.DECLINING_BALANCE) {

				if (startDate.isBefore(finYearMidDate) && toDate.isAfter(finYearMidDate)) {
					depreciationCost = openingValue.multiply((depreciationPercentage.divide(new BigDecimal(100))));
				} else {
					depreciationCost = openingValue.multiply(depreciationPercentage.divide(new BigDecimal(200)));
				}
			}
			if(depreciationCost.doubleValue()>0)
			{
				if (depreciationCost.compareTo(openingValue.subtract(salvageValue)) <= 0) {
					currentValue = openingValue.subtract(depreciationCost);
				} else {
					depreciationCost = openingValue.subtract(salvageValue);
					currentValue = salvageValue;
				}
				
				// First row of the report: open with the item's location and group headers.
				if((prevGroupCode==0 && prevLocationCode==0)) {
					
					DepreciationVM depreciationVM = new DepreciationVM();
					
					depreciationVM.setEntryType("LocationHeader");
					depreciationVM.setFixedAssetMasterName(item.get("locationName").toString());
					
					listofdepreciationVM.add(depreciationVM);
					
					depreciationVM = new DepreciationVM();
					
					depreciationVM.setEntryType("GroupHeader");
					depreciationVM.setFixedAssetMasterName(item.get("groupName").toString());
					
					listofdepreciationVM.add(depreciationVM);
				}
				
				// When the group or location differs from the previous row's, the group is closed
				// with TOTALS, a LocationHeader is added only on a location change, and then a
				// GroupHeader follows. Items A (location 1, group 10), B (1, 11) and C (2, 11)
				// give: location 1, group 10, A, totals, group 11, B, totals, location 2, group
				// 11, C, final totals.
				if((prevGroupCode!=0) && (prevGroupCode !=(int)item.get("groupCode") || prevLocationCode !=(int)item.get("locationCode"))) {
					
					DepreciationVM depreciationVM = new DepreciationVM();
					
					depreciationVM.setEntryType("TOTALS");
					depreciationVM.setFixedAssetMasterName("Totals");
					
					depreciationVM.setOpeningAmount(totalOriginal.setScale(2, RoundingMode.HALF_EVEN));
					depreciationVM.setDepreciatedAmount(totalDepreciated.setScale(2, RoundingMode.HALF_EVEN));
					depreciationVM.setCurrentAmount(totalClosing.setScale(2, RoundingMode.HALF_EVEN));
					
					listofdepreciationVM.add(depreciationVM);
					
					if(prevLocationCode != (int)item.get("locationCode"))
					{
						depreciationVM = new DepreciationVM();
						
						depreciationVM.setEntryType("LocationHeader");
						depreciationVM.setFixedAssetMasterName(item.get("locationName").toString());
						
						listofdepreciationVM.add(depreciationVM);
					}
					
					
					depreciationVM = new DepreciationVM();
					
					depreciationVM.setEntryType("GroupHeader");
					depreciationVM.setFixedAssetMasterName(item.get("groupName").toString());
					
					listofdepreciationVM.add(depreciationVM);
					
					totalOriginal = new BigDecimal("0.00");
					totalDepreciated = new BigDecimal("0.00");
					totalClosing = new BigDecimal("0.00");

					
				}
				// The item is added to the totals after any closing TOTALS row and reset, so it
				// counts toward its own group.
				totalOriginal = totalOriginal.add(openingValue);
				totalDepreciated = totalDepreciated.add(depreciationCost);
				totalClosing = totalClosing.add(currentValue);

				DepreciationVM depreciationVM = new DepreciationVM();
				
				depreciationVM.setEntryType("Item");
				// Item rows carry a CREATE action request; header and total rows carry none.
				depreciationVM.setActionRequest(OperationType.CREATE);
				
				depreciationVM.setFixedAssetItemCode((long)    item.get("fixedAssetItemCode"));
				depreciationVM.setFixedAssetMasterCode((int)	item.get("fixedAssetMasterCode"));
				depreciationVM.setFixedAssetMasterName(item.get("name").toString());
				depreciationVM.setFixedAssetGroupCode((int)    item.get("groupCode"));
				depreciationVM.setFixedAssetGroupName(item.get("groupName").toString());
				
				depreciationVM.setFixedAssetPurchaseDate((LocalDate)item.get("fixedAssetPurchaseDate"));
				depreciationVM.setOriginalAmount(originalValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setSalvageAmount(salvageValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setFromDate(startDate);
				depreciationVM.setToDate(toDate);
				depreciationVM.setOpeningAmount(openingValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setDepreciatedAmount(depreciationCost.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setDepreciationMethod(depMethod);
				depreciationVM.setDepreciationPercentage(depreciationPercentage.toString());
				depreciationVM.setCurrentAmount(currentValue.setScale(2, RoundingMode.HALF_EVEN));
				depreciationVM.setLocationName(item.get("locationName").toString());
				
				if(item.get("supplierName")!=null)
				{
					depreciationVM.setSupplierName(item.get("supplierName").toString());	
				}
				
				if(item.get("billNo")!=null)
				{
					depreciationVM.setBillNo(item.get("billNo").toString());	
				}

				listofdepreciationVM.add(depreciationVM);
				
				// Updated only for items that produced a row, so skipped items never trigger
				// headers or totals.
				prevLocationCode = (int)item.get("locationCode");
				prevGroupCode = (int)item.get("groupCode");
				
			}

		}
		
		// The last group's totals are written after the loop, and only when its opening values add
		// up to more than zero.
		if(totalOriginal.doubleValue()>0)
		{
			
			
			DepreciationVM depreciationVM = new DepreciationVM();
			
			depreciationVM.setEntryType("TOTALS");
			depreciationVM.setFixedAssetMasterName("Totals");
			
			depreciationVM.setOpeningAmount(totalOriginal.setScale(2, RoundingMode.HALF_EVEN));
			depreciationVM.setDepreciatedAmount(totalDepreciated.setScale(2, RoundingMode.HALF_EVEN));
			depreciationVM.setCurrentAmount(totalClosing.setScale(2, RoundingMode.HALF_EVEN));
			
			listofdepreciationVM.add(depreciationVM);
			
		}

		return listofdepreciationVM;
	}
	
	
	/**
	 * Projects a year-by-year schedule for one asset item over its life, in April-to-March
	 * financial years. It starts from the item's stored current value and uses its master's life
	 * span and method. Each entry is a map with finYear and with the opening value, depreciation
	 * and closing value as doubles. Each year's closing value becomes the next year's opening
	 * value.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=true)
	public List<Map<String, Object>> getYearwiseValuationForFixedAssetItem(long fixedAssetItemCode) {

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		Criteria criteria = accountingDataRepository.createCriteria(FixedAssetsItem.class);

		FixedAssetsItem fixedAssetItem;
		
		criteria.add(Restrictions.eq("tenantCode", tenantIdentity.getTenantCode()))
		.add(Restrictions.eq("compCode", tenantIdentity.getCompCode()));		
		
		// With a code of 0 or less only the tenant and company filters apply, and uniqueResult
		// throws if more than one item matches.
		if(fixedAssetItemCode > 0)
		{
			criteria.add(Restrictions.eq("ownCode",fixedAssetItemCode));
		}
		
		fixedAssetItem = (FixedAssetsItem) criteria.uniqueResult();
		
		FixedAssetsMaster fixedAssetMaster = fixedAssetItem.getFixedAssetsMaster();
		
		int lifeSpaninYears = fixedAssetMaster.getLifeSpanOfAsset();
		
		LocalDate startDate = fixedAssetItem.getFixedAssetPurchaseDate();
		// Last day of the asset's life; an item bought on 10 June with a 5-year life ends on 9
		// June five years later.
		LocalDate assetEndOfLifeDate = fixedAssetItem.getFixedAssetPurchaseDate().plusYears(lifeSpaninYears).minusDays(1);
		// Financial years run from 1 April to 31 March. A purchase before 1 April falls in the
		// year that began the previous April, so a January purchase gives April of the prior year
		// to 31 March of the purchase year.
		LocalDate finYearStartDate = dateUtility.getLocalDateFormattedString("01/04/"+startDate.getYear());
		LocalDate finYearEndDate;
		if(startDate.isBefore(finYearStartDate))
		{
			finYearStartDate = dateUtility.getLocalDateFormattedString("01/04/"+(startDate.getYear()-1));
			finYearEndDate = dateUtility.getLocalDateFormattedString("31/03/"+startDate.getYear());
		}
		else
		{
			finYearEndDate = dateUtility.getLocalDateFormattedString("31/03/"+(startDate.getYear()+1));			
		}

		// a purchase in the middle of a financial year spans one extra financial year
		if(!startDate.isEqual(finYearStartDate))
		{
			// A 5-year life bought mid-year gives 6 rows; one bought on 1 April gives 5.
			lifeSpaninYears = lifeSpaninYears+1;
		}

		double depreciationCost = 0;
		// From here amounts are doubles, unlike the BigDecimal arithmetic elsewhere, and the
		// values written into the maps are doubles too.
		double originalValue = fixedAssetItem.getRate().doubleValue() * fixedAssetItem.getQty().doubleValue();
		
		double openingValue = fixedAssetItem.getCurrentValue().doubleValue();
		double currentValue = fixedAssetItem.getCurrentValue().doubleValue();
		double salvageValue = fixedAssetItem.getSalvageValue().doubleValue() * fixedAssetItem.getQty().doubleValue();
		
		double depreciableCost = originalValue - salvageValue;
		
		double depreciationRate = 0;
		if(fixedAssetMaster.getDepreciationMethod()==FixedAssetsDepreciationMethod.STRAIGHT_LINE)
		{
			// Unrounded yearly straight-line charge: original 2000, salvage 200 and 5 years give
			// 360.
			depreciationCost = depreciableCost/ fixedAssetMaster.getLifeSpanOfAsset() ;
		}
		else if(fixedAssetMaster.getDepreciationMethod()==FixedAssetsDepreciationMethod.DECLINING_BALANCE)
		{
			// The rate is rounded to 2 decimals, for example 100 / 3 = 33.33.
			depreciationRate = new BigDecimal("100").divide(new BigDecimal(fixedAssetMaster.getLifeSpanOfAsset()),2,RoundingMode.HALF_EVEN).doubleValue();
		}
		
		
		List<Map<String, Object>> listOfValuations = new ArrayList<>();
		
		for(int i = 0 ; i < lifeSpaninYears ; i++)
		{
			double depreciation = 0;
			Map<String,Object> valuation = new HashMap<String,Object>();
			
			if(fixedAssetMaster.getDepreciationMethod()==FixedAssetsDepreciationMethod.STRAIGHT_LINE)
			{
				long diffInDays = 0;
				
				// Reached only when the extra mid-year row exists, because the loop then runs one
				// past the life span; that final row takes whatever remains above salvage.
				if(i == fixedAssetMaster.getLifeSpanOfAsset())
				{
					diffInDays = dateUtility.getDifference(startDate, assetEndOfLifeDate, ChronoUnit.DAYS);
					
					depreciation = ((depreciationCost/365)*diffInDays);		
					depreciation= openingValue - salvageValue;
				}
				else
				{
					// Only the first row can start mid-year, because startDate moves to the next 1
					// April after every row. Example: if the day difference to year end is 91, the
					// first row earns 360 / 365 × 91 ≈ 89.75.
					if(startDate.isEqual(finYearStartDate))
					{
						depreciation = depreciationCost;
					}
					else
					{
						diffInDays = dateUtility.getDifference(startDate, finYearEndDate, ChronoUnit.DAYS);
						
						depreciation = ((depreciationCost/365)*diffInDays);												
					}
				}

			}
			else if(fixedAssetMaster.getDepreciationMethod()==FixedAssetsDepreciationMethod.DECLINING_BALANCE)
			{
				// The same rate applies to each year's opening value, so at 20.00 percent 1000
				// becomes 800 and then 640.
				depreciation = openingValue * depreciationRate / 100;
			}
			
			// Same cap as in the other methods. A zero charge leaves the closing value equal to
			// the opening value.
			if(depreciation > 0 )
			{
				if(depreciation <= (openingValue - salvageValue))
				{
					currentValue = openingValue - depreciation;
				}
				else
				{
					depreciation = openingValue - salvageValue;
					currentValue = salvageValue;
				}
			}
			
			// finYear is the start year, a hyphen and the end year.
			valuation.put("finYear",(finYearStartDate.getYear()+"-"+finYearEndDate.getYear()));
			valuation.put("openingValue",openingValue);
			valuation.put("depreciation", depreciation);
			valuation.put("closingValue", currentValue);
			
			listOfValuations.add(valuation);
			// Moves on to the next financial year; every later row starts on 1 April.
			finYearStartDate = startDate = finYearEndDate.plusDays(1);
			finYearEndDate = finYearEndDate.plusYears(1);
			openingValue = currentValue;
		}
		
		return listOfValuations;
		
	}

	/**
	 * Returns an item's name and its saved depreciation periods, each with formatted dates and
	 * with amounts at 2 decimals. The item must be active, uncancelled and have a quantity above
	 * zero; otherwise AcmeException is thrown.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=true)
	public Map<String,Object> getFixedAssetItemDepreciationDetails(RequestData requestData) {

		long fixedAssetItemCode = 0;
		int locationCode = 0;
		String locationName = "";
		

		
		Map<String, Object> extraRequestParam = requestData.getParams();

		// The parameter is cast to int, so it must arrive as an Integer. A value of 0 or less
		// removes the own-code filter, and the lookup then needs a single matching item for the
		// company.
		fixedAssetItemCode = (int)extraRequestParam.get("fixedAssetItemCode");
				
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		
		
		Criteria criteria = accountingDataRepository.createCriteria(FixedAssetsItem.class);

		FixedAssetsItem fixedAssetItem = new FixedAssetsItem();

		criteria.add(Restrictions.eq("tenantCode", tenantIdentity.getTenantCode())).add(Restrictions.eq("compCode", tenantIdentity.getCompCode()))
		.add(Restrictions.eq("status", 1))
		.add(Restrictions.gt("qty", new BigDecimal(0)))
		.add(Restrictions.eq("cancelFlag", false));
		
		if(fixedAssetItemCode > 0)
		{
			criteria.add(Restrictions.eq("ownCode",fixedAssetItemCode));
		}
		
		fixedAssetItem = (FixedAssetsItem) criteria.uniqueResult();
		
		if(fixedAssetItem == null)
		{
			String msg = "Fixed Asset Item Not found";
			throw new AcmeException(msg);
		}
		
		FixedAssetsMaster fixedAssetMaster = fixedAssetItem.getFixedAssetsMaster();
		
		// Periods are read from the item's association, so none of the cancel filter or toDate
		// ordering of getFixedAssetsDepreciations is applied here.
		List<FixedAssetsDepreciation> depreciations = fixedAssetItem.getFixedAssetsDepreciations();
		
		List<Map<String, Object>> depreciationList = new ArrayList<>();
		
		for(FixedAssetsDepreciation depreciation : depreciations)
		{
			
			// LinkedHashMap keeps the keys in insertion order in the output.
			Map<String, Object> depreciationMap = new LinkedHashMap<>();
			
			depreciationMap.put("documentDate",dateUtility.getLocalDateFormattedString(depreciation.getDocumentDate()));
			depreciationMap.put("fromDate",dateUtility.getLocalDateFormattedString(depreciation.getFromDate()));
			depreciationMap.put("toDate", dateUtility.getLocalDateFormattedString(depreciation.getToDate()));
			depreciationMap.put("openingValue", depreciation.getOpeningAmount().setScale(2, RoundingMode.HALF_EVEN));
			depreciationMap.put("depreciatedValue", depreciation.getDepreciatedAmount().setScale(2, RoundingMode.HALF_EVEN));
			depreciationMap.put("closingValue", depreciation.getClosingAmount().setScale(2, RoundingMode.HALF_EVEN));
			

		
			depreciationList.add(depreciationMap);
			
		}
		
		Map<String, Object> map = new LinkedHashMap<>();
		
		
		map.put("fixedAssetName", fixedAssetMaster.getName());
		map.put("depreciations", depreciationList);
		
		return map;
	}

	/**
	 * Summarises saved depreciation between fromDate and toDate per item, as maps in the same
	 * LocationHeader, GroupHeader, Item and TOTALS layout as calculateDepreciation. Only
	 * non-cancelled periods whose from and to dates both lie within the range are counted.
	 */
	@Override
	@Transactional(value="transactionManagerForAccount",propagation=Propagation.REQUIRED, readOnly=true)
	public List<Map<String, Object>> getDepreciationReport(RequestData requestData) {

		int locationCode = 0;
		List<Integer> groupCodeList = new ArrayList<>();

		Map<String, Object> extraRequestParam = requestData.getParams();
		// Both dates are required and parsed with the day/month/year helper.
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDate").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDate").toString());

		if(extraRequestParam.containsKey("locationCode"))
		locationCode = (int)extraRequestParam.get("locationCode");
		
		if(extraRequestParam.containsKey("fixedAssetGroupCode"))
			groupCodeList = (List<Integer>) extraRequestParam.get("fixedAssetGroupCode");

		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		
		StringBuilder queryBuilder = new StringBuilder(1500);
		// Per item the query takes the largest opening, the smallest closing and the sum of
		// charges. Periods 1000 to 900 and 900 to 820 give opening 1000, depreciated 180 and
		// closing 820.
		queryBuilder.append(
				"select item.ownCode as fixedAssetItemCode, assetMaster.name as name, assetMaster.groupName as groupName,"+
				" item.groupCode as groupCode, item.locationCode as locationCode, item.documentDate as documentDate, "+
				" item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, max(dep.openingAmount) as openingAmount, min(dep.closingAmount) as closingAmount, "+
				" sum(dep.depreciatedAmount) as depreciatedAmount, locationMaster.name as locationName, accountsMaster.name as supplierName, item.billNo as billNo "+
				" from FixedAssetsItem item join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode "
				+ " join LocationMaster locationMaster on item.locationCode = locationMaster.id.masterCode and item.tenantCode = locationMaster.id.tenantCode and item.compCode = locationMaster.id.compCode join FixedAssetsDepreciation dep "
				+ " on dep.fixedAssetItemCode = item.ownCode and dep.fromDate between :fromDate and :toDate and dep.toDate between :fromDate and :toDate "
				+ " left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode where "
				+ " item.tenantCode = :tenantCode and item.compCode = :compCode and dep.cancelFlag = 0");
		
		if(locationCode>0)
		{
			queryBuilder.append(" and item.locationCode = :locationCode");
		}
		
		if(!groupCodeList.isEmpty())
		{
			queryBuilder.append(" and assetMaster.groupCode IN (:groupCodeList)");
		}
		
		// Grouping by item own code gives one row per item with at least one matching period; the
		// inner join on depreciation drops items without one.
		queryBuilder.append(" group by item.ownCode");
		queryBuilder.append(" order by locationName ASC, groupName ASC");
		
		Query hqlQuery = accountingDataRepository.createQuery(queryBuilder.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode()).setParameter("compCode",
				tenantIdentity.getCompCode()).setParameter("fromDate", fromDate).setParameter("toDate", toDate);
		
		if(locationCode>0) {
			hqlQuery.setParameter("locationCode", locationCode);
		}
		
		if(!groupCodeList.isEmpty()) {
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> listofFixedAssetItems = hqlQuery.list();
		
		List<Map<String, Object>> result = new ArrayList<>();
		
		BigDecimal totalOriginal = new BigDecimal("0.00");
		BigDecimal totalDepreciated = new BigDecimal("0.00");
		BigDecimal totalClosing = new BigDecimal("0.00");
		
		int prevLocationCode = 0;
		int prevGroupCode = 0;

		for (Map<String, Object> item : listofFixedAssetItems) {
			// Every result row becomes an Item entry, since nothing here filters on the charge, so
			// headers and totals follow the query order exactly.
			if((prevGroupCode==0 && prevLocationCode==0)) {
				Map<String, Object> map = new LinkedHashMap<>();
				
				map.put("entryType","LocationHeader");
				map.put("fixedAssetName",item.get("locationName"));
				
				result.add(map);
				
				map = new LinkedHashMap<>();
				
				map.put("entryType","GroupHeader");
				map.put("fixedAssetName",item.get("groupName"));
				
				result.add(map);
			}
			
			// Same rules as in calculateDepreciation: on a group or location change the previous
			// group's TOTALS comes first, then a LocationHeader if the location changed, then the
			// GroupHeader.
			if((prevGroupCode!=0) && (prevGroupCode !=(int)item.get("groupCode") || prevLocationCode !=(int)item.get("locationCode"))) {
					
					Map<String, Object> map = new LinkedHashMap<>();
					
					map.put("entryType","TOTALS");
					map.put("fixedAssetName","Totals");
					
					map.put("openingAmount",totalOriginal.setScale(2, RoundingMode.HALF_EVEN));
					map.put("depreciatedAmount",totalDepreciated.setScale(2, RoundingMode.HALF_EVEN));
					map.put("closingAmount",totalClosing.setScale(2, RoundingMode.HALF_EVEN));
					
					result.add(map);
					
					if(prevLocationCode != (int)item.get("locationCode"))
					{
						map = new LinkedHashMap<>();
						
						map.put("entryType","LocationHeader");
						map.put("fixedAssetName",item.get("locationName"));
						
						result.add(map);
					}
					
					
					map = new LinkedHashMap<>();
					
					map.put("entryType","GroupHeader");
					map.put("fixedAssetName",item.get("groupName"));
					
					result.add(map);
					
					totalOriginal = new BigDecimal("0.00");
					totalDepreciated = new BigDecimal("0.00");
					totalClosing = new BigDecimal("0.00");
			}
			
			Map<String, Object> map = new LinkedHashMap<>();
			
			BigDecimal itemOriginal;
			
			// A missing or null aggregate is taken as zero, so the sums stay defined.
			if(item.containsKey("openingAmount") && item.get("openingAmount")!=null) {
				itemOriginal = new BigDecimal(item.get("openingAmount").toString());
			}
			else {
				itemOriginal= new BigDecimal(0);
			}
			
			BigDecimal itemDepreciated;
			
			if(item.containsKey("depreciatedAmount") && item.get("depreciatedAmount")!=null) {
				itemDepreciated = new BigDecimal(item.get("depreciatedAmount").toString());
			}
			else {
				itemDepreciated= new BigDecimal(0);
			}
			
			BigDecimal itemClosing;
			
			if(item.containsKey("closingAmount") && item.get("closingAmount")!=null) {
				itemClosing = new BigDecimal(item.get("closingAmount").toString());
			}
			else {
				itemClosing= new BigDecimal(0);
			}
			
			totalOriginal = totalOriginal.add(itemOriginal);
			totalDepreciated = totalDepreciated.add(itemDepreciated);
			totalClosing = totalClosing.add(itemClosing);
			
			map.put("entryType","Item");
			map.put("fixedAssetItemCode",item.get("fixedAssetItemCode"));
			map.put("fixedAssetName",item.get("name"));
			map.put("fixedAssetGroupName",item.get("groupName"));
			map.put("documentDate",item.get("documentDate"));
			
			map.put("locationName",item.get("locationName"));
			map.put("supplierName",item.get("supplierName"));
			map.put("billNo",item.get("billNo"));
			
			
			// The purchase date is formatted to text, while documentDate is passed through as
			// read.
			map.put("fixedAssetPurchaseDate",dateUtility.getLocalDateFormattedString((LocalDate)item.get("fixedAssetPurchaseDate")));
			
			map.put("openingAmount",itemOriginal.setScale(2, RoundingMode.HALF_EVEN));
			map.put("depreciatedAmount",itemDepreciated.setScale(2, RoundingMode.HALF_EVEN));
			map.put("closingAmount",itemClosing.setScale(2, RoundingMode.HALF_EVEN));

		
			result.add(map);
			
			prevLocationCode = (int)item.get("locationCode");
			prevGroupCode = (int)item.get("groupCode");
		}
		
		// The final TOTALS closes the last group and is written only when its opening amounts add
		// up to more than zero.
		if(totalOriginal.doubleValue()>0)
		{
			Map<String, Object> map = new LinkedHashMap<>();
			
			map.put("entryType","TOTALS");
			map.put("fixedAssetName","Totals");
			
			map.put("openingAmount",totalOriginal.setScale(2, RoundingMode.HALF_EVEN));
			map.put("depreciatedAmount",totalDepreciated.setScale(2, RoundingMode.HALF_EVEN));
			map.put("closingAmount",totalClosing.setScale(2, RoundingMode.HALF_EVEN));
			
			result.add(map);
			
		}

		return result;
	}
	

}
