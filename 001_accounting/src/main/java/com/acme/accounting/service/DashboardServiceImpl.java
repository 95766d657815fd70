/*
 * Turns activity rows, given as maps from column heading to value, into dashboard configuration
 * records and stores them, and reads those records back as grouped balances with percentage shares
 * for a widget. convertActivityDataIntoModel loads field metadata by master code, row type and
 * field type. For each input map it calls the view model setter named "set" plus the metadata
 * field name, passing the map value under the metadata column heading. saveListOfActivityData
 * converts the whole list first, then maps each model to an entity and saves it in one
 * transaction. getDataForWidget reads a row type 3 record to pick a group code and sums row type 2
 * records per field9 through an HQL join.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.DashboardConfigurationData;
import com.acme.accounting.core.persistence.DashboardConfigurationFieldMetaData;
import com.acme.accounting.core.persistence.DashboardConfigurationMaster;
import com.acme.accounting.dashboard.model.DashboardConfigurationDataViewModel;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * The repository supplies both persistence and the tenant identity, which gives the company,
 * tenant and user codes written into each record.
 */
@Service
public class DashboardServiceImpl extends BaseTransactionServiceForAccount implements DashboardService {
	private AccountingDataRepository accountingDataRepository;
	private DateUtility dateUtility;

	@Autowired
	public DashboardServiceImpl(AccountingDataRepository accountingDataRepository, DateUtility dateUtility)

	{
		this.accountingDataRepository = accountingDataRepository;
		this.dateUtility = dateUtility;

	}

	/**
	 * All maps are converted before any save, so an AcmeException thrown by the conversion
	 * propagates out, and rollbackFor = Exception.class rolls the transaction back. A failure
	 * while saving is caught instead and turned into a false result plus the rollback flag.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean saveListOfActivityData(List<Map<String, Object>> activityData) {
		// An empty input list produces no models, writes nothing and returns true.
		boolean flag = true;
		List<DashboardConfigurationDataViewModel> listOfModel = convertActivityDataIntoModel(activityData);

		for (DashboardConfigurationDataViewModel dashboardConfigurationDataViewModel : listOfModel) {
			try {
				saveInDashboardConfigurationData(dashboardConfigurationDataViewModel);

			} catch (Exception e) {
				flag = false;
				// Rows after the first failure are not attempted; rows saved before it are rolled
				// back with the transaction.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				break;
			}

		}
		return flag;
	}

	/**
	 * The result is whatever the repository save returns for the entity built by
	 * mapperFromModelToEntity, not the view model passed in.
	 */
	@Override
	public DashboardConfigurationData saveInDashboardConfigurationData(
			DashboardConfigurationDataViewModel dashboardConfigurationDataViewModel) {
		DashboardConfigurationData entity = new DashboardConfigurationData();

		entity = mapperFromModelToEntity(dashboardConfigurationDataViewModel);
		entity = accountingDataRepository.save(entity);
		return entity;
	}

	/**
	 * Each metadata row is joined to its master through alias dm and kept only when all three
	 * values match; a combination with no rows gives an empty list.
	 */
	@Override
	public List<DashboardConfigurationFieldMetaData> getDashboardConfigurationFieldMetaData(
			long dashboardConfMasterOwnCode, byte rowType, byte fieldType) {
		List<DashboardConfigurationFieldMetaData> results = new ArrayList<>();
		Criteria cr = accountingDataRepository.createCriteria(DashboardConfigurationFieldMetaData.class);
		cr.createAlias("dashboardConfigurationMaster", "dm");
		cr.add(Restrictions.eq("dm.ownCode", dashboardConfMasterOwnCode));
		cr.add(Restrictions.eq("rowType", rowType));
		cr.add(Restrictions.eq("fieldType", fieldType));
		results = cr.list();

		return results;
	}

	/**
	 * Same alias join as the metadata lookup, but narrowed by branch code instead of field type.
	 */
	@Override
	public List<DashboardConfigurationData> getDashboardConfigurationData(long dashboardConfMasterOwnCode,
			byte rowType, int branchCode) {
		List<DashboardConfigurationData> results = new ArrayList<>();
		Criteria cr = accountingDataRepository.createCriteria(DashboardConfigurationData.class);
		cr.createAlias("dashboardConfigurationMaster", "dm");
		cr.add(Restrictions.eq("dm.ownCode", dashboardConfMasterOwnCode));
		cr.add(Restrictions.eq("rowType", rowType));
		cr.add(Restrictions.eq("branchCode", branchCode));
		results = cr.list();

		return results;
	}

	/**
	 * Both metadata lists are read once, before the loop, for master code 1: row type 1 with field
	 * type 2 for parameter rows, and row type 2 with field type 1 for data rows. Each map must
	 * carry a rowType key whose text parses as a byte. A missing key throws NullPointerException,
	 * and text outside the byte range throws NumberFormatException.
	 */
	@Override
	public List<DashboardConfigurationDataViewModel> convertActivityDataIntoModel(List<Map<String, Object>> activityData) {

		Class[] paramTypes = new Class[1];
		paramTypes[0] = String.class; // Assuming all field are String type

		List<DashboardConfigurationFieldMetaData> metaDataListForParameter = getDashboardConfigurationFieldMetaData(
				1l, Byte.valueOf("1"), Byte.valueOf("2")); // For Balance
															// SheetGroupwise
															// Activity
															// Parameter

		List<DashboardConfigurationFieldMetaData> metaDataListForDataKeys = getDashboardConfigurationFieldMetaData(1l,
				Byte.valueOf("2"), Byte.valueOf("1")); // For Balance
														// SheetGroupwise
														// Activity
														// Data keys

		TenantIdentity tn = accountingDataRepository.getTenantIdentity();

		List<DashboardConfigurationDataViewModel> result = new ArrayList<DashboardConfigurationDataViewModel>();
		for (Map<String, Object> map : activityData) {

			// Every model gets branch code 18 and master code 1. The company, tenant and user
			// codes come from the tenant identity, and each row takes its own timestamp from
			// dateUtility.
			DashboardConfigurationDataViewModel viewModel = new DashboardConfigurationDataViewModel();
			viewModel.setBranchCode(18);
			viewModel.setCompCode(tn.getCompCode());
			viewModel.setTenantCode(tn.getTenantCode());
			viewModel.setDashboardConfMasterOwnCode(1L); // Configuration Master
															// Code
			viewModel.setGenerateByUser(tn.getUserCode());
			viewModel.setGenerateByUserName("Sample User");
			LocalDateTime generationDateTime = dateUtility.getLocalDateTime();
			viewModel.setGenerationDateTime(generationDateTime);
			viewModel.setRowType(Byte.valueOf(map.get("rowType").toString()));

			// Row type 1 fills the model from the parameter metadata; any other value, such as 2,
			// uses the data-key metadata.
			int rowType = Byte.valueOf(map.get("rowType").toString());
			if (rowType == 1) {
				// Insert Parameter activity and data
				for (DashboardConfigurationFieldMetaData metaDataOfParameter : metaDataListForParameter) {

					String valueOfColumn;
					// A heading that is absent from the map, or mapped to null, still calls the
					// setter, with an empty string. Example: metadata with heading X and field
					// name Field3, given the map {X: 250}, calls setField3("250").
					if (map.get(metaDataOfParameter.getColumnHeading()) == null)
						valueOfColumn = "";
					else
						valueOfColumn = map.get(metaDataOfParameter.getColumnHeading()).toString();

					try {

						String methodName = metaDataOfParameter.getFieldName();
						// The field name is appended verbatim, so Field3 resolves to
						// setField3(String). A name with different case, or a setter taking
						// another type, gives NoSuchMethodException, which is rethrown as
						// AcmeException.
						Method method = DashboardConfigurationDataViewModel.class.getMethod("set" + methodName,
								paramTypes);
						method.invoke(viewModel, valueOfColumn);

					} catch (NoSuchMethodException | SecurityException | IllegalAccessException
							| IllegalArgumentException ex) {
						throw new AcmeException("Can not save Dashboard Needed Parameter Data." + ex);
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						throw new AcmeException(
								"Can not assign Parameter values to DashboardConfigurationDataViewModel." + e);
					}
				}
			} else {

				// Insert Data activity and data
				for (DashboardConfigurationFieldMetaData metaDataOfDataKeys : metaDataListForDataKeys) {

					// Same null-to-empty rule and reflective setter call as the parameter branch,
					// applied with the data-key metadata and its own error messages.
					String valueOfColumn;
					if (map.get(metaDataOfDataKeys.getColumnHeading()) == null)
						valueOfColumn = "";
					else
						valueOfColumn = map.get(metaDataOfDataKeys.getColumnHeading()).toString();

					try {

						String methodName = metaDataOfDataKeys.getFieldName();
						Method method = DashboardConfigurationDataViewModel.class.getMethod("set" + methodName,
								paramTypes);
						method.invoke(viewModel, valueOfColumn);

					} catch (NoSuchMethodException | SecurityException | IllegalAccessException
							| IllegalArgumentException ex) {

						throw new AcmeException("Can not save Dashboard Needed Data." + ex);
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						throw new AcmeException("Can not assign Data values to DashboardConfigurationDataViewModel."
								+ e);
					}
				}
			}

			result.add(viewModel);

		}

		return result;
	}

	/**
	 * Copies branch code, user, row type and Field1 through Field20 from the model. Company and
	 * tenant are taken again from the tenant identity and the generation time is set afresh, so
	 * the model's values for these three are not carried over. The master entity is loaded with
	 * getById from the model's master code.
	 */
	private DashboardConfigurationData mapperFromModelToEntity(
			DashboardConfigurationDataViewModel viewModel) {
		TenantIdentity tn = accountingDataRepository.getTenantIdentity();
		DashboardConfigurationData entity = new DashboardConfigurationData();
		entity.setBranchCode(viewModel.getBranchCode());
		entity.setCompCode(tn.getCompCode());
		entity.setDashboardConfigurationMaster(accountingDataRepository.getById(DashboardConfigurationMaster.class,
				viewModel.getDashboardConfMasterOwnCode()));
		entity.setTenantCode(tn.getTenantCode());
		entity.setGenerateByUser(viewModel.getGenerateByUser());
		entity.setGenerateByUserName(viewModel.getGenerateByUserName());
		entity.setGenerationDateTime(dateUtility.getLocalDateTime());
		entity.setRowType(viewModel.getRowType());
		entity.setField1(viewModel.getField1());
		entity.setField2(viewModel.getField2());
		entity.setField3(viewModel.getField3());
		entity.setField4(viewModel.getField4());
		entity.setField5(viewModel.getField5());
		entity.setField6(viewModel.getField6());
		entity.setField7(viewModel.getField7());
		entity.setField8(viewModel.getField8());
		entity.setField9(viewModel.getField9());
		entity.setField10(viewModel.getField10());
		entity.setField11(viewModel.getField11());
		entity.setField12(viewModel.getField12());
		entity.setField13(viewModel.getField13());
		entity.setField14(viewModel.getField14());
		entity.setField15(viewModel.getField15());
		entity.setField16(viewModel.getField16());
		entity.setField17(viewModel.getField17());
		entity.setField18(viewModel.getField18());
		entity.setField19(viewModel.getField19());
		entity.setField20(viewModel.getField20());

		return entity;
	}

	/**
	 * Only master code 1 has a handler; any other code returns null rather than an empty map, so
	 * callers must check for null.
	 */
	@Override
	public Map<String, Object> getDataForWidget(long dashboardConfMasterOwnCode, int moduleCode, int branchCode) {
		Map<String, Object> result = new HashMap<>();

		if (dashboardConfMasterOwnCode == 1)// For Balance SheetGroupwise
											// Activity Data
			result = getActivityDataForBalanceSheetGroupwiseAmount(moduleCode, branchCode);
		else
			result = null;

		return result;
	}

	/**
	 * Takes the first row type 3 metadata entry and the first row type 3 data record for the
	 * branch, then parses that record's Field1 as the balance sheet group code. An empty list
	 * makes get(0) throw IndexOutOfBoundsException, and a non-numeric Field1 throws
	 * NumberFormatException.
	 */
	private Map<String, Object> getActivityDataForBalanceSheetGroupwiseAmount(int moduleCode, int branchCode) {
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, Object> extraInfo = new HashMap<String, Object>();

		List<DashboardConfigurationFieldMetaData> metaDataListForDataKeys = getDashboardConfigurationFieldMetaData(
				1l, Byte.valueOf("3"), Byte.valueOf("1"));
		DashboardConfigurationFieldMetaData confDynamicOptMetaData = metaDataListForDataKeys.get(0);
		List<DashboardConfigurationData> confDynamicOptValueList = getDashboardConfigurationData(Long.parseLong("1"),
				Byte.valueOf("3"), branchCode);
		DashboardConfigurationData confDynamicOptValue = confDynamicOptValueList.get(0);

		BigDecimal totalBalance = new BigDecimal(0);

		List<Map<String, Object>> responceMap = new ArrayList<>();

		// Sums field1 per field9 over row type 2 records of master 1 for this branch, company and
		// tenant, skipping empty or zero field9. Each record joins the balance sheet group whose
		// master code equals field7, and only the chosen group code is kept. The aliases
		// accountBalance, groupCode and groupName become map keys through ALIAS_TO_ENTITY_MAP.
		String queryString = " SELECT Sum(d.field1) as accountBalance,d.field2,d.field3,d.field4,d.field5, d.field6,d.field7,d.field8,d.field9 as groupCode "
				+ ",d.field10 As groupName,d.field11  ,d.field12, bs.id.masterCode , bs.name  " + " FROM DashboardConfigurationData d "
				+ " join AccountsBsGroup bs on bs.id.compCode=d.compCode  and bs.id.tenantCode=d.tenantCode and bs.id.masterCode=d.field7 "
				+ " WHERE d.rowType=2 AND  d.dashboardConfigurationMaster.ownCode=1"
				+ " AND d.branchCode=:branchCode " + " AND d.compCode=:compCode" + " AND d.tenantCode=:tenantCode" + " AND d.field9<>'' " // 9->group code of account balance 
				+ " AND d.field9<>0" + " AND bs.id.masterCode=:groupCode" + " group by d.field9 ";

		Query hqlQuery = accountingDataRepository.createQuery(queryString);

		hqlQuery.setParameter("groupCode", Integer.parseInt(confDynamicOptValue.getField1()));
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("branchCode", branchCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// With no rows, data stays an empty list, no percentages are added and totalBalance stays
		// zero.
		if (!hqlQuery.list().isEmpty()) {
			responceMap = hqlQuery.list();

			for (Map<String, Object> map : responceMap) {
				// The total is the sum of every group's balance parsed from its string form, e.g.
				// groups of 250 and 750 give 1000.
				totalBalance = totalBalance.add(new BigDecimal(map.get("accountBalance").toString()));
			}

			// Percentage calculation
			if (totalBalance.compareTo(BigDecimal.ZERO) != 0) {// No percentage
																// when the total
																// is zero
				for (Map<String, Object> map : responceMap) {
					// Each share is balance times 100 over the total, e.g. 250 of 1000 gives
					// 25.00; the division gives 2 places with HALF_UP.
					map.put(
							"percentage", new BigDecimal(map.get("accountBalance").toString())
									.multiply(new BigDecimal(100)).divide(totalBalance, 2, RoundingMode.HALF_UP));
				}
			}
		}

		// Callers always receive the keys data and parameter, and parameter is an empty map.
		result.put("data", responceMap);
		result.put("parameter", extraInfo);

		return result;
	}

}
