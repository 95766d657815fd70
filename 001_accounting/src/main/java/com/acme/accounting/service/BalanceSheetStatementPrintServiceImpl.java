/*
 * Builds JasperReports printouts of the balance sheet statement in one of three layouts, chosen by
 * the input's format value. balanceSheetStatementPrint copies the caller's inputs and asks
 * BalanceSheetStatementService for the schedule data. It turns each group entry into print rows:
 * beans for format 1, and maps with debit and credit columns for formats 2 and 3. For formats 1
 * and 2 it also reruns the statement with no scheduled group, to get the side-by-side main report
 * rows and its totals. It then adds the shared parameters (firm, dates, location, user, print
 * time), compiles and fills each needed template, and returns one or two prints.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.LocationMasterId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.BalanceSheetBsGroupAndAccountVM;
import com.acme.accounting.service.model.BalanceSheetBsGroupAndAccountVMPrint;
import com.acme.accounting.service.model.BalanceSheetStatementViewModel;
import com.acme.accounting.service.model.InputsForBalanceSheetStatementVm;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.tenant.TenantFirmsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BalanceSheetStatementPrintServiceImpl implements BalanceSheetStatementPrintService {

	/**
	 * Source of both the schedule rows and the main statement that the prints are built from.
	 */
	@Autowired
	private BalanceSheetStatementService balanceSheetStmt;

	@Autowired
	private TenantFirmsService tenantFirmsService;

	@Autowired
	private CommonDataRepository commonDataRepository;

	@Autowired
	private AccountingDataRepository accountingDataRepository;

	@Autowired
	private DateUtility dateUtility;

	/**
	 * Returns null when the schedule query gives no rows, and an empty list when the format is not
	 * 1, 2 or 3; all lookups run in one read-only transaction on the accounting transaction
	 * manager.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = true)
	public List<JasperPrint> balanceSheetStatementPrint(InputsForBalanceSheetStatementVm inputs1) throws JRException {
		
		// The separate copy keeps the later changes for the main statement (group code 0, cleared
		// net values) off the caller's object.
		InputsForBalanceSheetStatementVm inputs=new InputsForBalanceSheetStatementVm();
		
		inputs=assignInputForSpecifcGroupCodeDetails(inputs1,inputs);
		
		// Format 3 always prints, so the flag is forced on both the caller's object, which the
		// first query uses, and on the copy.
		if(inputs1.getFormat()==3) {			
			inputs1.setForPrint(true);
			inputs.setForPrint(true);
		}else {
			inputs.setForPrint(inputs1.isForPrint());
		}
		
		// The schedule query runs on the caller's object; after it, inputs1 refers to the copy.
		List<Map<String, Object>> finalList = balanceSheetStmt.balanceSheetSchedulePrintBySequence(inputs1);
		inputs1=inputs;
		
		if (finalList != null && !finalList.isEmpty()) {
			int format = inputs.getFormat();
			List<Map<String, Object>> listForSecondJapser = new ArrayList<>();
			List<BalanceSheetBsGroupAndAccountVMPrint> dataForJasperPrint = new ArrayList<BalanceSheetBsGroupAndAccountVMPrint>();
			Map<String, Object> parameters = new HashMap<>();
			// Rows for the map-based schedule template, shared by formats 2 and 3.
			List<Map<String, Object>> dataForThirdJapser = new ArrayList<>();

			TenantIdentity tn = accountingDataRepository.getTenantIdentity();
			AccountsBsGroup bsGrpMaster = null;
			for (int i = 0; i < finalList.size(); i++) {
				// Entries without a group object are skipped.
				if (finalList.get(i).get("bsGroupInfo") != null) {
					// getting individual info from list
					if (format == 3) {
						// For format 3 the heading group is always the requested scheduled group,
						// read by its company, tenant and group code key, instead of the group
						// carried by each entry.
						AccountsBsGroupId id = new AccountsBsGroupId();
						id.setCompCode(tn.getCompCode());
						id.setMasterCode(inputs.getScheduledBsGroupCode());
						id.setTenantCode(tn.getTenantCode());
						bsGrpMaster = accountingDataRepository.getById(AccountsBsGroup.class, id);
					} else {
						bsGrpMaster = (AccountsBsGroup) finalList.get(i).get("bsGroupInfo");
					}

					List<BalanceSheetBsGroupAndAccountVM> balanceSheetBsGroupAndAccountVMList = (List<BalanceSheetBsGroupAndAccountVM>) finalList
							.get(i).get("accountAndBsGroupList");
					// preparing data for Format-1 (print with schedule)...
					if (format == 1) {
						// Rows from every group pile into the same list, so the schedule print
						// follows the order of finalList.
						dataForJasperPrint = getDataForFormat1AllBalanceSheetStatement(dataForJasperPrint, bsGrpMaster,
								balanceSheetBsGroupAndAccountVMList);

					}
					if (format == 2 || format == 3) {
						dataForThirdJapser = getDataForFormat2And3(dataForThirdJapser, bsGrpMaster,
								balanceSheetBsGroupAndAccountVMList);
					}
				}
			}
 
			// For Format 1 and Format 2 (print the main balance sheet statement).
			if (format == 1 || format == 2) {
				// The main statement is queried with no scheduled group, and the net profit and
				// loss from the request are not passed in.
				inputs.setScheduledBsGroupCode(0);
				inputs.setForPrint(true);
				inputs.setNetLoss(null);
				inputs.setNetProfit(null);
				List<Map<String, Object>> mainResult = balanceSheetStmt.balanceSheetSchedulePrintBySequence(inputs);
				// The totals for the report parameters come from this separate call, using the
				// same inputs and report id.
				BalanceSheetStatementViewModel balanceSheetStatementViewModel = balanceSheetStmt
						.getBalanceSheetStatment(inputs, inputs.getReportId());
				int resultSize = mainResult.size();

				// parameters for the balance sheet statement totals...
				parameters = parametersForReport(parameters, balanceSheetStatementViewModel);

				// Each result entry appends its own block of side-by-side rows to the same list.
				for (int j = 0; j < resultSize; j++) {
					listForSecondJapser = dataForInput2MainReport(listForSecondJapser, mainResult, j);

				}
			}
			
			// set parameters...
			parameters = parametersForAllReport(inputs, parameters, tn);
			List<JasperPrint> jasperPrint = new ArrayList<>();

			// Templates are compiled from the classpath on every call. Format 1 pairs the main
			// report with the bean schedule. Format 2 pairs the ...1 variants of both with the map
			// rows. Format 3 prints only the map schedule.
			switch (format) {
			case 1:
				format = 1;
				JasperReport jasperReportReport1 = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class.getResourceAsStream("/com/acme/accounting/web/report/BalanceSheetStatementMainReport.jrxml"));
				JasperPrint jasperPrnt = JasperFillManager.fillReport(jasperReportReport1, parameters, new JRBeanCollectionDataSource(listForSecondJapser, false));
				jasperPrint.add(jasperPrnt);
				JasperReport jasperReportReport2 = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class.getResourceAsStream("/com/acme/accounting/web/report/BalanceSheetStatementWithScheduleReport.jrxml"));
				JasperPrint jasperPrnt2 = JasperFillManager.fillReport(jasperReportReport2, parameters, new JRBeanCollectionDataSource(dataForJasperPrint, false));
				jasperPrint.add(jasperPrnt2);

				break;
			case 2:
				format = 2;
				JasperReport jasperReportReport3 = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class.getResourceAsStream("/com/acme/accounting/web/report/BalanceSheetStatementMainReport1.jrxml"));
				JasperPrint jasperPrnt3 = JasperFillManager.fillReport(jasperReportReport3, parameters, new JRBeanCollectionDataSource(listForSecondJapser, false));
				jasperPrint.add(jasperPrnt3);
				JasperReport jasperReportReport4 = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class.getResourceAsStream("/com/acme/accounting/web/report/BalanceSheetStatementWithScheduleReport1.jrxml"));
				JasperPrint jasperPrnt4 = JasperFillManager.fillReport(jasperReportReport4, parameters, new JRBeanCollectionDataSource(dataForThirdJapser, false));
				jasperPrint.add(jasperPrnt4);
				break;
			case 3:
				format = 3;
				// Same template and data as the second print of format 2.
				JasperReport jasperReportReport5 = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class.getResourceAsStream("/com/acme/accounting/web/report/BalanceSheetStatementWithScheduleReport1.jrxml"));
				JasperPrint jasperPrnt5 = JasperFillManager.fillReport(jasperReportReport5, parameters, new JRBeanCollectionDataSource(dataForThirdJapser, false));
				jasperPrint.add(jasperPrnt5);
				break;

			default:
				break;
			}
			return jasperPrint;
		}
		return null;
	}

	/**
	 * Lays the liabilities and assets of the j-th result side by side, one map per row, until the
	 * longer list runs out; a null list counts as empty. Example: 3 liabilities and 5 assets give
	 * 5 rows, and rows 3 and 4 get the liability placeholders.
	 */
	private List<Map<String, Object>> dataForInput2MainReport(List<Map<String, Object>> listForSecondJapser,
			List<Map<String, Object>> mainResult, int j) {
		BalanceSheetStatementViewModel balanceSheetStatementViewModel = new BalanceSheetStatementViewModel();
		// The entry's view model sits under the "mainVm" key; the fresh instance above is replaced
		// at once.
		balanceSheetStatementViewModel = (BalanceSheetStatementViewModel) mainResult.get(j).get("mainVm");

		List<BalanceSheetBsGroupAndAccountVM> assetsList = balanceSheetStatementViewModel
				.getAssetsBsGroupAndAccountList();
		List<BalanceSheetBsGroupAndAccountVM> liabilitiesList = balanceSheetStatementViewModel
				.getLiabilitiesBsGroupAndAccountList();
		int liabilitiesSize = 0;
		if (liabilitiesList != null) {
			liabilitiesSize = liabilitiesList.size();
		} else {
			liabilitiesList = new ArrayList();
		}
		int assetsSize = 0;
		if (assetsList != null) {
			assetsSize = assetsList.size();
		} else {
			assetsList = new ArrayList();
		}

		int loopIterationCount=0;
		if(liabilitiesSize>assetsSize) {
			loopIterationCount=liabilitiesSize;
		}
		else {
			loopIterationCount=assetsSize;
		}

		int i = 0;
		// The do-while adds at least one row, so two empty lists still give one row of
		// placeholders.
		do  {
			Map<String, Object> map = new LinkedHashMap<>();
			// liability...
			map = getLiabilityList(map, balanceSheetStatementViewModel, liabilitiesList, assetsList, i);
			// assets...
			map = getAssetsList(map, balanceSheetStatementViewModel, liabilitiesList, assetsList, i);
			listForSecondJapser.add(map);

		} while (++i < loopIterationCount);
		return listForSecondJapser;
	}

	/**
	 * Adds the parameters common to all formats: firm name, address lines joined by a space, firm
	 * period, as-of date and print date formatted by DateUtility, 12-hour print time such as 03:45
	 * PM, user name and location.
	 */
	private Map<String, Object> parametersForAllReport(InputsForBalanceSheetStatementVm inputs,
			Map<String, Object> parameters, TenantIdentity tn) {
		TenantFirms tenantFirms = tenantFirmsService.getTenantFirmsById(tn.getCompCode());
		LocalDate firmFromDate = tenantFirms.getFromDate();
		LocalDate firmToDate = tenantFirms.getToDate();
		String paramCompanyName = tenantFirms.getFirmName();
		String paramCompanyAddress = tenantFirms.getAddressLine1() + " " + tenantFirms.getAddressLine2();
		LocalDate toDate = inputs.getToDate();
		String temptoDate = dateUtility.getLocalDateFormattedString(toDate);
		String tempfirmfromDate = dateUtility.getLocalDateFormattedString(firmFromDate);
		String tempfirmtoDate = dateUtility.getLocalDateFormattedString(firmToDate);
		String paramPrintDate = dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate());
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
		String paramPrintTime = dateUtility.getLocalDateTime().format(formatter);
		LocationMasterId id = new LocationMasterId();
		id.setCompCode(tn.getCompCode());
		id.setTenantCode(tn.getTenantCode());
		id.setMasterCode(inputs.getBranchCode());
		String locationString = null;
		// A branch code of 0 or less means all locations; a positive code is looked up by its
		// composite key.
		if (inputs.getBranchCode() > 0) {
			LocationMaster locationMaster = accountingDataRepository
					.getById(LocationMaster.class, id);
			locationString = locationMaster.getName();
		} else {
			locationString = " All Location ";
		}
		String paramPrintUserName = inputs.getUserName();

		parameters.put("reportTitle", "Balance Sheet Statement Report");
		parameters.put("toDate", temptoDate);
		parameters.put("printUserName", paramPrintUserName);
		parameters.put("printDate", paramPrintDate);
		parameters.put("printTime", paramPrintTime);
		parameters.put("companyName", paramCompanyName);
		parameters.put("companyAddress", paramCompanyAddress);
		parameters.put("locationString", locationString);
		parameters.put("firmFromDate", tempfirmfromDate);
		parameters.put("firmToDate", tempfirmtoDate);
		
		return parameters;
	}

	/**
	 * Puts the statement totals into the parameters. A null net profit or net loss becomes zero
	 * with its is-flag set to false, and a null liability or assets total becomes zero.
	 */
	private Map<String, Object> parametersForReport(Map<String, Object> parameters,
			BalanceSheetStatementViewModel balanceSheetStatementViewModel) {
		if (balanceSheetStatementViewModel.getNetProfit() != null) {
			parameters.put("netProfit", balanceSheetStatementViewModel.getNetProfit());
			parameters.put("isNetProfit", true);
		} else {
			parameters.put("netProfit", BigDecimal.ZERO);
			parameters.put("isNetProfit", false);
		}

		if (balanceSheetStatementViewModel.getNetLoss() != null) {
			parameters.put("netLoss", balanceSheetStatementViewModel.getNetLoss());
			parameters.put("isNetLoss", true);
		} else {
			parameters.put("netLoss", BigDecimal.ZERO);
			parameters.put("isNetLoss", false);
		}

		if (balanceSheetStatementViewModel.getLiabilityTotal() != null) {
			parameters.put("liabilityTotal", balanceSheetStatementViewModel.getLiabilityTotal());
		} else {
			parameters.put("liabilityTotal", BigDecimal.ZERO);
		}

		if (balanceSheetStatementViewModel.getAssetsTotal() != null) {
			parameters.put("assetsTotal", balanceSheetStatementViewModel.getAssetsTotal());
		} else {
			parameters.put("assetsTotal", BigDecimal.ZERO);
		}
		return parameters;
	}

	/**
	 * Appends one map per row of the group, in list order, to the shared format 2 and 3 list.
	 */
	private List<Map<String, Object>> getDataForFormat2And3(List<Map<String, Object>> dataForThirdJapser,
			AccountsBsGroup bsGrpMaster, List<BalanceSheetBsGroupAndAccountVM> balanceSheetBsGroupAndAccountVMList) {
		for (BalanceSheetBsGroupAndAccountVM balanceSheetBsGroupAndAccountVM : balanceSheetBsGroupAndAccountVMList) {
			Map<String, Object> map = ObjectForThirdJasper(balanceSheetBsGroupAndAccountVM, bsGrpMaster);
			dataForThirdJapser.add(map);
		}
		return dataForThirdJapser;
	}

	/**
	 * Converts each row to a print bean tagged with the group's main parent code and name; unlike
	 * the map rows, the group name here gets no schedule suffix.
	 */
	private List<BalanceSheetBsGroupAndAccountVMPrint> getDataForFormat1AllBalanceSheetStatement(
			List<BalanceSheetBsGroupAndAccountVMPrint> dataForJasperPrint, AccountsBsGroup bsGrpMaster,
			List<BalanceSheetBsGroupAndAccountVM> balanceSheetBsGroupAndAccountVMList) {
		for (BalanceSheetBsGroupAndAccountVM balanceSheetBsGroupAndAccountVM : balanceSheetBsGroupAndAccountVMList) {
			// set data in BalanceSheetBsGroupAndAccountVMPrint common for liability and
			// assets list.
			BalanceSheetBsGroupAndAccountVMPrint printObj = mapperForBalanceSheetBsGroupAndAccountVM(
					balanceSheetBsGroupAndAccountVM);
			printObj.setMainParentCode(bsGrpMaster.getMainParent());
			printObj.setMainParentName(bsGrpMaster.getName());
			dataForJasperPrint.add(printObj);

		}
		return dataForJasperPrint;
	}

	/**
	 * Copies the ten request fields the print needs into the given target and returns it.
	 */
	private InputsForBalanceSheetStatementVm assignInputForSpecifcGroupCodeDetails(
			InputsForBalanceSheetStatementVm inputs1, InputsForBalanceSheetStatementVm inputs) {
		inputs.setToDate(inputs1.getToDate());
		inputs.setBranchCode(inputs1.getBranchCode());
		inputs.setScheduledBsGroupCode(inputs1.getScheduledBsGroupCode());
		inputs.setExportReport(inputs1.getExportReport());
		inputs.setNetLoss(inputs1.getNetLoss());
		inputs.setNetProfit(inputs1.getNetProfit());
		inputs.setReportId(inputs1.getReportId());
		inputs.setForPrint(inputs1.isForPrint());
		inputs.setUserName(inputs1.getUserName());
		inputs.setFormat(inputs1.getFormat());
		return inputs;
	}


	/**
	 * Fills the assets half of row i. When the list has no row i, it puts an empty name, a zero
	 * balance, and 100 for the level, group and schedule columns.
	 */
	private Map<String, Object> getAssetsList(Map<String, Object> map,
			BalanceSheetStatementViewModel balanceSheetStatementViewModel, List<BalanceSheetBsGroupAndAccountVM> liabilitiesList, List<BalanceSheetBsGroupAndAccountVM> assetsList, int i) {
		if (assetsList.size() > i && assetsList.size()!=0) {
			// check whether it has a schedule or not (assets side)
			if (assetsList.get(i).getHasSchedule() == 1) {
				map.put("assetsMainName",
						assetsList.get(i).getMainName() + "*[" + assetsList.get(i).getScheduleName() + "]");
			} else {

				map.put("assetsMainName", assetsList.get(i).getMainName());
			}
			// The balance is copied through its string form into a new BigDecimal.
			map.put("assetsClosingBalance", new BigDecimal(assetsList.get(i).getClosingBalance().toString()));
			map.put("assetsLevelNo", assetsList.get(i).getLevelNo());
			map.put("assetsIsGroup", assetsList.get(i).getIsGroup());
			map.put("assetsHasSchedule", assetsList.get(i).getHasSchedule());
		} else {
			map.put("assetsMainName", "");
			map.put("assetsClosingBalance", BigDecimal.ZERO);
			map.put("assetsLevelNo", 100);
			map.put("assetsIsGroup", 100);
			map.put("assetsHasSchedule", 100);
		}
		return map;
	}

	/**
	 * Works like the assets side, but its placeholders are level 100 and 2 for the group and
	 * schedule columns.
	 */
	private Map<String, Object> getLiabilityList(Map<String, Object> map,
			BalanceSheetStatementViewModel balanceSheetStatementViewModel, List<BalanceSheetBsGroupAndAccountVM> liabilitiesList, List<BalanceSheetBsGroupAndAccountVM> assetsList, int i) {

		if (liabilitiesList.size() > i && liabilitiesList.size()!=0) {
			// check whether it has a schedule or not (liability side)
			if (liabilitiesList.get(i).getHasSchedule() == 1) {
				// A scheduled row shows its schedule name in brackets; for example, "Capital" with
				// schedule "B" prints as "Capital*[B]".
				map.put("liabilityMainName",
						liabilitiesList.get(i).getMainName() + "*[" + liabilitiesList.get(i).getScheduleName() + "]");
			} else {
				map.put("liabilityMainName", liabilitiesList.get(i).getMainName());
			}
			map.put("liabilityClosingBalance", new BigDecimal(liabilitiesList.get(i).getClosingBalance().toString()));
			map.put("liabilityLevelNo", liabilitiesList.get(i).getLevelNo());
			map.put("liabilityIsGroup", liabilitiesList.get(i).getIsGroup());
			map.put("liabilityHasSchedule", liabilitiesList.get(i).getHasSchedule());
		} else {
			map.put("liabilityMainName", "");
			map.put("liabilityClosingBalance", BigDecimal.ZERO);
			map.put("liabilityLevelNo", 100);
			map.put("liabilityIsGroup", 2);
			map.put("liabilityHasSchedule", 2);
		}
		return map;
	}

	/**
	 * Copies only level, name and balance; a scheduled row's name gets the *[schedule] suffix.
	 */
	private BalanceSheetBsGroupAndAccountVMPrint mapperForBalanceSheetBsGroupAndAccountVM(
			BalanceSheetBsGroupAndAccountVM balanceSheetBsGroupAndAccountVM) {
		BalanceSheetBsGroupAndAccountVMPrint printObj = new BalanceSheetBsGroupAndAccountVMPrint();
		printObj.setLevelNo(balanceSheetBsGroupAndAccountVM.getLevelNo());
		// check whether it has a schedule or not.
		if (balanceSheetBsGroupAndAccountVM.getHasSchedule() == 1) {
			printObj.setMainName(balanceSheetBsGroupAndAccountVM.getMainName() + "*["
					+ balanceSheetBsGroupAndAccountVM.getScheduleName() + "]");
		} else {
			printObj.setMainName(balanceSheetBsGroupAndAccountVM.getMainName());
		}

		printObj.setClosingBalance(balanceSheetBsGroupAndAccountVM.getClosingBalance());
		return printObj;
	}

	/**
	 * Builds one map row for the map-based schedule template. It holds the parent group's code and
	 * name, both with the schedule suffix when they have a schedule, plus the row's labels and
	 * flags, and at most one amount.
	 */
	private Map<String, Object> ObjectForThirdJasper(BalanceSheetBsGroupAndAccountVM balanceSheetBsGroupAndAccountVM,
			AccountsBsGroup bsGrpMaster) {

		Map<String, Object> map = new LinkedHashMap<>();

		map.put("mainParentCode", bsGrpMaster.getMainParent());

		// check whether it has a schedule or not.
		if (bsGrpMaster.getHasSchedule() == 1) {
			map.put("mainParentName", bsGrpMaster.getName() + "*[" + bsGrpMaster.getScheduleName() + "]");
		} else
			map.put("mainParentName", bsGrpMaster.getName());

		if (balanceSheetBsGroupAndAccountVM.getHasSchedule() == 1) {
			map.put("mainName", balanceSheetBsGroupAndAccountVM.getMainName() + "*["
					+ balanceSheetBsGroupAndAccountVM.getScheduleName() + "]");
		} else {

			map.put("mainName", balanceSheetBsGroupAndAccountVM.getMainName());
		}
		map.put("levelNo", balanceSheetBsGroupAndAccountVM.getLevelNo());
		map.put("isGroup", balanceSheetBsGroupAndAccountVM.getIsGroup());
		map.put("hasSchedule", balanceSheetBsGroupAndAccountVM.getHasSchedule());
		// Amounts are set only for non-group rows or for rows with a schedule; plain group rows
		// carry only their labels.
		if ((balanceSheetBsGroupAndAccountVM.getIsGroup() != 1
				|| balanceSheetBsGroupAndAccountVM.getHasSchedule() == 1)) {

			// amounts are skipped for the row that repeats the parent group itself
			if (!bsGrpMaster.getName().equalsIgnoreCase(balanceSheetBsGroupAndAccountVM.getMainName())) {

				// A positive balance goes to debit; zero or negative goes to credit as its
				// absolute value, so -250 gives creditAmount 250 and 0 gives creditAmount 0.
				if (balanceSheetBsGroupAndAccountVM.getClosingBalance().compareTo(BigDecimal.ZERO) > 0) {

					map.put("debitAmount", balanceSheetBsGroupAndAccountVM.getClosingBalance());
				} else {
					map.put("creditAmount", balanceSheetBsGroupAndAccountVM.getClosingBalance().abs());
				}
			}
		}
		return map;
	}     

}
