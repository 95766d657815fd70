/*
 * Builds JasperReports prints of a profit and loss statement in one of four formats: main
 * statement (1), account-wise (2), group-wise plus group-wise with schedule (3), and group-wise
 * with schedule alone (4). The public method first picks the scheduled balance-sheet groups to
 * include. It then gathers statement lines from ProfitAndLossAccountStatementService and turns
 * them into print beans or map rows. It adds company, period, location and total parameters, and
 * fills the matching jrxml templates. The caller's input object is shared state: each section
 * builder and loop pass sets its scheduled group code and gross amounts before calling the
 * service, and the totals step resets them, so the order of these calls shapes every result.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.LocationMasterId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.ProfitAndLossAccStmntViewModel;
import com.acme.accounting.service.model.ProfitAndLossStatementMainViewModel;
import com.acme.accounting.service.model.ProfitAndLossViewModelForPrint;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.tenant.TenantFirmsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no per-request fields; all working state lives in locals and in the caller's input object,
 * which the print method changes as it runs.
 */
@Service
public class ProfitAndLossAccountStatementPrintServiceImpl implements ProfitAndLossAccountStatementPrintService{
	
	/**
	 * Supplies every statement line and total used here; the print method calls it several times
	 * with the same input object after changing that object's scheduled group code.
	 */
	@Autowired
	ProfitAndLossAccountStatementService profitAndLossStmtService;
	@Autowired
	private TenantFirmsService tenantFirmsService;
	@Autowired
	private CommonDataRepository commonDataRepository;
	@Autowired
	private AccountingDataRepository accountingDataRepository;
	@Autowired
	private DateUtility dateUtility;

	
	
	/**
	 * Runs read-only under the account transaction manager. Returns one JasperPrint for formats 1,
	 * 2 and 4, and two for format 3. Any other format value gives an empty list. It returns null
	 * when the selected format's data list is empty, which always happens for formats 2 and 3 when
	 * the input is for a group.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount",  propagation= Propagation.REQUIRED, rollbackFor = Exception.class, readOnly=true)
	public List<JasperPrint> profitAndLossAccountStatementPrint(InputsForTradingAccountGenerationVm input) throws JRException {
			
		String tempfromDate = null;
		String temptoDate = null;
		String paramPrintUserName = null;
		LocalDate firmFromDate = null;
		LocalDate firmToDate = null;
		String tempfirmfromDate = null;
		String tempfirmtoDate = null;
		
		// Company and tenant codes from this identity scope the group query, the firm lookup and
		// every lookup by composite key below.
		TenantIdentity tn = accountingDataRepository.getTenantIdentity();
		String paramPrintDate = null;
		String paramPrintTime = null;
		String paramCompanyName = null;
		String paramCompanyAddress = null;
		String locationString = null;
		LocalDate fromDate = null;
		LocalDate toDate = null;
		
		
		List<Integer> subBsGroupList = null;
		
		
		// Chooses the root whose child groups are candidates: group code 10 for formats 1 to 3
		// when the input is not for a group, otherwise the input's own scheduled group code;
		// format 4 always uses the input's code.
		if(input.getFormat()!=4) {
			/*format not group wise with schedule.*/
			if(!input.isForGroup()) {
				// Group code 10 is also the code the three section builders set on the input and
				// load as their parent group.
				subBsGroupList=	accountingDataRepository.getChilds(AccountsBsGroup.class, 10, 0);
			}else {
				subBsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, input.getScheduledBsGroupCode(), 0);
			}
		}else {
			subBsGroupList = accountingDataRepository.getChilds(AccountsBsGroup.class, input.getScheduledBsGroupCode(), 0);
		}
		
		List<Criterion> filters = new ArrayList<Criterion>();
		// Only the company's groups flagged with a schedule are kept, whether they sit under the
		// chosen groups or are one of them.
		filters.add(Restrictions.eq("id.compCode", tn.getCompCode()));
		filters.add(Restrictions.eq("id.tenantCode", tn.getTenantCode()));
		filters.add(Restrictions.eq("hasSchedule", Byte.valueOf("1")));
		filters.add(Restrictions.or(Restrictions.in("parentCode", subBsGroupList), Restrictions.in("id.masterCode", subBsGroupList)));
		
		// Sort keys for the group query; the order of the returned groups is the order in which
		// schedule blocks are appended in the loop below.
		Map<String, String> orderBy = new HashMap<String, String>();
		orderBy.put("levelNo", "asc");
		orderBy.put("parentCode", "asc");
		orderBy.put("printSequenceNo", "asc");
		
		List<AccountsBsGroup> listOfBsGroup = accountingDataRepository.getAll(AccountsBsGroup.class,filters, orderBy, null, null);
		
		// For format 4 the chosen group itself is fetched by its composite key and appended at the
		// end unless the query already returned it; the contains check uses AccountsBsGroup
		// equality.
		if(input.getFormat()==4) {
				AccountsBsGroupId id =new AccountsBsGroupId();
				id.setCompCode(tn.getCompCode());
				id.setMasterCode(input.getScheduledBsGroupCode());
				id.setTenantCode(tn.getTenantCode());
				AccountsBsGroup result = accountingDataRepository.getById(AccountsBsGroup.class,id);
				
				
					if(!listOfBsGroup.contains(result)) {
						
						listOfBsGroup.add(result);
					}
					
			
		}
		
		
		// resultList collects format 1 beans across the whole method; printObjList is rebuilt per
		// group inside the loop.
		List<ProfitAndLossViewModelForPrint> resultList = new ArrayList<ProfitAndLossViewModelForPrint>();
		List<ProfitAndLossViewModelForPrint> printObjList = new ArrayList<ProfitAndLossViewModelForPrint>();
		
		// One list of map rows per map-based template: account-wise for format 2, group-wise for
		// format 3, and group-wise with schedule for formats 3 and 4.
		List<Map<String,Object>> listForSecondJasper = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> listForThirdJasper = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> listForGroupWiseWithSchedule = new ArrayList<Map<String,Object>>();
		
		
		
		
		// The top-level section is built only when the input is not for a group. For formats 2 and
		// 3 this is the only source of rows for their first list, so a for-group request with
		// those formats ends with null below.
		if(!input.isForGroup()) {
			
			/*to print main screen */
			if(input.getFormat()==1) {
				// Format 1 starts with group 10's lines and three summary rows, then the loop
				// below appends one block per scheduled group after them.
				resultList= addProfitAndLossMainStatement(input, tn, resultList);
			}
			
			/*to print account wise report */
			if(input.getFormat()==2) {
				listForSecondJasper = addRecordForAccountWiseReport(input, tn, listForSecondJasper);
			}
			
			/*to print group wise report */
			if(input.getFormat()==3) {
				
				listForThirdJasper = addRecordForGroupWiseReport (input, tn, listForThirdJasper);
			}
		}
			
			
			if(input.getFormat() !=2) {
				
				// Each pass asks the statement service for one scheduled group's lines. Formats 1,
				// 3 and 4 point the input at the current group before the call.
				for(AccountsBsGroup accountsBsGroup : listOfBsGroup) {
					// Gross profit and loss are reset to zero and the group code is pointed at the
					// current group before each call, so every pass starts from the same input
					// state whatever earlier steps left on it.
					if(input.getFormat()==1 || input.getFormat()==3) {
						input.setGrossProfit(BigDecimal.ZERO);
						input.setGrossLoss(BigDecimal.ZERO);
						
						input.setScheduledBsGroupCode(accountsBsGroup.getId().getMasterCode());
						printObjList = new ArrayList<ProfitAndLossViewModelForPrint>();
						List<ProfitAndLossAccStmntViewModel> pandLObj;
						
						pandLObj = profitAndLossStmtService.getListOfSubGroupsAndAccountsForSchedulePrint(input);
						
						if(input.getFormat()==1) {
							// Format 1 rows keep each line's own level and are tagged with the
							// current scheduled group as their parent.
							printObjList = mapperForPrintModel(pandLObj, accountsBsGroup);
							resultList.addAll(printObjList);
						}
						
						
						if(input.getFormat()==3) {
							// Format 3 gathers schedule rows in a separate list that feeds the
							// second of its two templates.
							listForGroupWiseWithSchedule.addAll(mapperForformat2ForPAndL(accountsBsGroup,pandLObj));
						}
					}
					
					
					// Format 4 makes the same call as format 3 but feeds only the schedule list;
					// if the chosen group was appended above, its block comes last.
					if(input.getFormat()==4) {
						input.setScheduledBsGroupCode(accountsBsGroup.getId().getMasterCode());
						input.setGrossProfit(BigDecimal.ZERO);
						input.setGrossLoss(BigDecimal.ZERO);
						
						printObjList = new ArrayList<ProfitAndLossViewModelForPrint>();
						List<ProfitAndLossAccStmntViewModel> pandLObj;
						pandLObj = profitAndLossStmtService.getListOfSubGroupsAndAccountsForSchedulePrint(input);
						
						
						listForGroupWiseWithSchedule.addAll(mapperForformat2ForPAndL(accountsBsGroup,pandLObj));
					}
					
				}
			}
			
			
			
		
		// One parameter map is shared by whichever templates are filled below.
		Map<String, Object> parameters = new HashMap<String, Object>();
		// Each format checks only its own data list, and an empty list ends the call with null
		// before the firm lookup, the totals calls or any template compilation.
		if(input.getFormat() == 1 && (resultList.isEmpty() || resultList==null)) {
			return null;
		}
		
		if(input.getFormat() == 2 && (listForSecondJasper.isEmpty() || listForSecondJasper==null)) {
			return null;
		}
		
		if(input.getFormat() == 3 && (listForThirdJasper.isEmpty() || listForThirdJasper==null)) {
			return null;
		}
		
		if(input.getFormat() == 4 && (listForGroupWiseWithSchedule.isEmpty() || listForGroupWiseWithSchedule==null)) {
			return null;
		}
		
		
		
		// The firm record found by company code supplies the name, address and accounting-year
		// dates shown in the report header.
		TenantFirms tenantFirms =  tenantFirmsService.getTenantFirmsById(tn.getCompCode());
		firmFromDate = tenantFirms.getFromDate();
		firmToDate = tenantFirms.getToDate();
		paramCompanyName = tenantFirms.getFirmName();
		// The address is the two lines joined by a single space; by Java string concatenation a
		// null second line would print as the text null.
		paramCompanyAddress = tenantFirms.getAddressLine1()+" "+tenantFirms.getAddressLine2();
		fromDate = input.getFromDate();
		toDate   = input.getToDate();
		tempfromDate = dateUtility.getLocalDateFormattedString(fromDate);
		temptoDate   = dateUtility.getLocalDateFormattedString(toDate);
		tempfirmfromDate = dateUtility.getLocalDateFormattedString(firmFromDate);
		tempfirmtoDate   = dateUtility.getLocalDateFormattedString(firmToDate);
		paramPrintDate = dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate());
		// hh is the 12-hour clock with an AM/PM marker, so a time of 14:05 prints as 02:05 PM in
		// an English locale.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
		
		paramPrintTime = dateUtility.getLocalDateTime().format(formatter);
		// The location key is built even when the location code is 0 or negative, but it is only
		// looked up for positive codes; otherwise the header reads All Location.
		LocationMasterId locid = new LocationMasterId();
		locid.setCompCode(tn.getCompCode());
		locid.setTenantCode(tn.getTenantCode());
		locid.setMasterCode(input.getLocationCode());
		
		
		if(input.getLocationCode()>0)
		{
		LocationMaster locationMaster = accountingDataRepository.getById(LocationMaster.class, locid);
		locationString = locationMaster.getName();
		}
		else
			locationString = " All Location ";
		paramPrintUserName = input.getUserName();
		
		
		// The loops above left the last group's code and zeroed gross amounts on the input;
		// setting the code to 0 and the gross amounts to null here keeps that leftover state out
		// of the two totals calls.
		input.setScheduledBsGroupCode(0);
		input.setGrossLoss(null);
		input.setGrossProfit(null);
		ProfitAndLossStatementMainViewModel totalForList =  profitAndLossStmtService.getProfitAndLossAccountStatement(input);
		// Only the first returned line is read below: its name decides whether it is reported as
		// gross loss or gross profit.
		List<ProfitAndLossAccStmntViewModel> grossProfitLoss =profitAndLossStmtService.getListOfSubGroupsAndAccountsForSchedulePrint(input);
		
		parameters.put("reportTitle", "Profit And Loss Account Statement Report");
		parameters.put("fromDate", tempfromDate);
		parameters.put("toDate", temptoDate);
		parameters.put("printUserName", paramPrintUserName);
		parameters.put("printDate", paramPrintDate);
		parameters.put("printTime", paramPrintTime);
		parameters.put("companyName", paramCompanyName);
		parameters.put("companyAddress", paramCompanyAddress);
		parameters.put("locationString", locationString);
		parameters.put("firmFromDate", tempfirmfromDate);
		parameters.put("firmToDate", tempfirmtoDate);
		// Each of the three totals falls back to BigDecimal.ZERO when the service leaves it null,
		// so the templates always receive a number for these keys.
		if(totalForList.getNetProfit() != null) {
			parameters.put("netProfit", totalForList.getNetProfit());
		}else {
			parameters.put("netProfit", BigDecimal.ZERO);
		}
		
		if(totalForList.getNetLoss() != null) {
			parameters.put("netLoss", totalForList.getNetLoss());
		}else {
			parameters.put("netLoss", BigDecimal.ZERO);
		}
		
		if(totalForList.getTotal() != null) {
			parameters.put("total", totalForList.getTotal());
		}else {
			parameters.put("total", BigDecimal.ZERO);
		}
		
		// A first line named with Gross Loss puts its expenses amount in grossLoss and zero in
		// grossProfit. One named with Gross Profit puts its income amount in grossProfit and zero
		// in grossLoss. If the name contains neither, both keys are left out of the parameters.
		if(grossProfitLoss.get(0).getMainName().contains("Gross Loss")) {
			parameters.put("grossLoss", grossProfitLoss.get(0).getExpensesAmount());
			parameters.put("grossProfit", BigDecimal.ZERO);
		}
		

		
		if(grossProfitLoss.get(0).getMainName().contains("Gross Profit")) {
			parameters.put("grossProfit", grossProfitLoss.get(0).getIncomeAmount());
			parameters.put("grossLoss", BigDecimal.ZERO);
		}

		// Each template is compiled from its jrxml resource on every call and then filled. The
		// leading slash makes each resource path absolute from the classpath root. Passing false
		// to JRBeanCollectionDataSource makes the template's field names the property or map keys
		// looked up.
		List<JasperPrint> jasperPrint = new ArrayList<JasperPrint>();
			
		
		if(input.getFormat()==1) {
			   JasperReport jasperReport = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class
			      .getResourceAsStream("/com/acme/accounting/web/report/ProfitAndLossAccountStatementReport.jrxml"));
			 
			   JasperPrint jasperPrintForFirst = JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(resultList, false));
				jasperPrint.add(jasperPrintForFirst);
		}
		
		if(input.getFormat()==2) {
			JasperReport jasperReport = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class
				   .getResourceAsStream("/com/acme/accounting/web/report/ProfitAndLossAccountStatementReportAccountWise.jrxml"));
		 
				   
			// dataSource is a List<Map<String,Object>> 
			JasperPrint jasperPrintForSecond = JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(listForSecondJasper, false));
			jasperPrint.add(jasperPrintForSecond);
		}
		// Format 3 returns here with two prints in order: the group-wise report, then the
		// group-wise report with schedule.
		if(input.getFormat()==3) {
			JasperReport jasperReport = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class
				   .getResourceAsStream("/com/acme/accounting/web/report/ProfitAndLossAccountStatementReportGroupWise.jrxml"));
		 
				   
			// dataSource is a List<Map<String,Object>> 
			JasperPrint jasperPrintForThird = JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(listForThirdJasper, false));
			jasperPrint.add(jasperPrintForThird);
			
			
			
			JasperReport jasperReport1 = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class
					   .getResourceAsStream("/com/acme/accounting/web/report/ProfitAndLossAccountStatementReportGroupWiseWithSchedule.jrxml"));
				JasperPrint jasperPrintForForth = JasperFillManager.fillReport(jasperReport1, parameters, new JRBeanCollectionDataSource(listForGroupWiseWithSchedule, false));
				jasperPrint.add(jasperPrintForForth);
			jasperPrintForForth.getPages();
			
			return jasperPrint;
		}
		// Format 4 fills only the group-wise-with-schedule template, from the same list format 3
		// uses for its second print.
		if(input.getFormat()==4){
			
			
			JasperReport jasperReport = JasperCompileManager.compileReport(TradingAccountStatementPrintServiceImpl.class
					   .getResourceAsStream("/com/acme/accounting/web/report/ProfitAndLossAccountStatementReportGroupWiseWithSchedule.jrxml"));
				// dataSource is a List<Map<String,Object>> 
			JasperPrint jasperPrintForFifth = JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(listForGroupWiseWithSchedule, false));
			jasperPrint.add(jasperPrintForFifth);
			
		}
	
	return jasperPrint;
	}
	
	/**
	 * Turns one scheduled group's lines into map rows for the group-wise-with-schedule template.
	 * Each row gets isGroup as 1 for a line with account code 0 and 2 for an account line. It also
	 * gets display names, level, schedule flag and, where they apply, debit, credit and total
	 * amounts.
	 */
	private List<Map<String, Object>> mapperForformat2ForPAndL(AccountsBsGroup accountsBsGroup,
			List<ProfitAndLossAccStmntViewModel> pAndLObjList) {
		// varForSide lives outside the loop and starts empty, so a row that sets neither side
		// keeps the side text of the previous row.
		String varForSide = "";
		List<Map<String, Object>> result = new ArrayList<>();
		for(ProfitAndLossAccStmntViewModel pAndL : pAndLObjList) {
			
			
			Map<String, Object> map = new LinkedHashMap<>();
			
			if(pAndL.getExpensesAmount() != BigDecimal.ZERO) {
				varForSide ="Expenditure";
			}
			
			else if(pAndL.getIncomeAmount() != BigDecimal.ZERO) {
				
				varForSide ="Income";
			}
			
			
			if(pAndL.getAccountCode() == 0) {
				
				
				map.put("isGroup", 1);
			}else {
				
				map.put("isGroup", 2);
			}
			
			
			// For a line with a schedule, the header text is group name, star, schedule name in
			// brackets, then the side. For example, a group Indirect Expenses with schedule 5 on
			// the expense side gives Indirect Expenses*[5] Expenditure, and the line name gets the
			// line's own schedule the same way.
			if(pAndL.getHasSchedule().byteValue() == 1)
			{
				map.put("displayMainParentName", accountsBsGroup.getName()+"*["+accountsBsGroup.getScheduleName()+ "] "+varForSide);
				map.put("mainName", pAndL.getMainName() +"*["+ pAndL.getScheduleName()+"]");
			}else {
				map.put("displayMainParentName", accountsBsGroup.getName());
				map.put("mainName", pAndL.getMainName() );
			}
			
			
			// When the line is the scheduled group itself rather than an account, its mainName key
			// is removed so the row carries no separate line name.
			if(accountsBsGroup.getId().getMasterCode() == pAndL.getMainCode() && pAndL.getAccountCode() == 0) {
				map.remove("mainName");
			}
			
			map.put("mainParentName", accountsBsGroup.getName());
			map.put("levelNo", pAndL.getLevelNo());
			map.put("hasSchedule", pAndL.getHasSchedule());
			
			
			// Amounts are set only when the line's name differs, ignoring case, from the group's
			// name. A positive expense becomes debitAmount; otherwise a positive income becomes
			// creditAmount. The matching total key is set only for account lines or lines with
			// their own schedule, so plain subgroup lines show an amount without entering
			// totalDebit or totalCredit.
			if(!accountsBsGroup.getName().equalsIgnoreCase(pAndL.getMainName())) {
				
			
				if(pAndL.getExpensesAmount().compareTo(BigDecimal.ZERO)>0) {
					map.put("debitAmount", pAndL.getExpensesAmount());
					if(pAndL.getAccountCode() != 0 || pAndL.getHasSchedule().byteValue() == 1) {
						map.put("totalDebit", pAndL.getExpensesAmount());
					}
				}
				
				else if(pAndL.getIncomeAmount().compareTo(BigDecimal.ZERO)>0) {
					map.put("creditAmount", pAndL.getIncomeAmount());
					
					if(pAndL.getAccountCode() != 0 || pAndL.getHasSchedule().byteValue() == 1) {
						map.put("totalCredit", pAndL.getIncomeAmount());
					}
				}
				
			}
			
			if(map.get("mainName") != "") {
				
				result.add(map);
			}
				
			
			
		}	
		return result;
		
	}

	/**
	 * Builds the format 1 opening block from the lines under group 10, then appends three level-0
	 * summary rows tagged with group 10's code and name. It adds to the passed list, returns that
	 * same list, and leaves the input's scheduled group code at 10.
	 */
	private List<ProfitAndLossViewModelForPrint> addProfitAndLossMainStatement(
			InputsForTradingAccountGenerationVm input, TenantIdentity tn,
			List<ProfitAndLossViewModelForPrint> resultList) {
		// Both service calls in this method run with this code set, so it has to be assigned
		// before them.
		input.setScheduledBsGroupCode(10);
			
		
		List<ProfitAndLossAccStmntViewModel> pandLObj;
		pandLObj = profitAndLossStmtService.getListOfSubGroupsAndAccountsForSchedulePrint(input);
		AccountsBsGroupId id1 =new AccountsBsGroupId();
		id1.setCompCode(tn.getCompCode());
		id1.setTenantCode(tn.getTenantCode());
		id1.setMasterCode(10);
		AccountsBsGroup accountsBsGroupMain = accountingDataRepository.getById(AccountsBsGroup.class, id1);
		
		List<ProfitAndLossViewModelForPrint> printObjList = mapperForPrintModel(pandLObj, accountsBsGroupMain);
		resultList.addAll(printObjList);
		
		/*Total Income And Expenditure */
		ProfitAndLossStatementMainViewModel totalForList =  profitAndLossStmtService.getProfitAndLossAccountStatement(input);
		
			// The first summary row puts total expenses and total income side by side under one
			// label.
			ProfitAndLossViewModelForPrint totalObj = new ProfitAndLossViewModelForPrint();
			totalObj.setMainName("Total Of Expenditure And Income");
			totalObj.setExpensesAmount(totalForList.getTotalExpenses());
			totalObj.setIncomeAmount(totalForList.getTotalIncome());
			totalObj.setMainParent(accountsBsGroupMain.getId().getMasterCode());
			totalObj.setMainParentName(accountsBsGroupMain.getName());
			totalObj.setLevelNo(0);
		resultList.add(totalObj);
		
		/*Net profit And Net Loss */
		totalObj = new ProfitAndLossViewModelForPrint();
		if(totalForList.getNetProfit() != null && totalForList.getNetLoss() == null) {
			totalObj.setMainName("Net Profit");
			totalObj.setExpensesAmount(totalForList.getNetProfit());
			totalObj.setIncomeAmount(BigDecimal.ZERO);
		}
		else if(totalForList.getNetProfit() == null && totalForList.getNetLoss() != null){
			totalObj.setMainName("Net Loss");
			totalObj.setExpensesAmount(BigDecimal.ZERO);
			totalObj.setIncomeAmount(totalForList.getNetLoss());
		}
		totalObj.setMainParent(accountsBsGroupMain.getId().getMasterCode());
		totalObj.setMainParentName(accountsBsGroupMain.getName());
		totalObj.setLevelNo(0);
		
		resultList.add(totalObj);
		
		/*Total */
		totalObj = new ProfitAndLossViewModelForPrint();
		// The final Total row shows the same figure in both columns.
		totalObj.setMainName("Total");
		totalObj.setExpensesAmount(totalForList.getTotal());
		totalObj.setIncomeAmount(totalForList.getTotal());
		totalObj.setMainParent(accountsBsGroupMain.getId().getMasterCode());
		totalObj.setMainParentName(accountsBsGroupMain.getName());
		totalObj.setLevelNo(0);
		
		resultList.add(totalObj);
		return resultList;
	}

	/**
	 * Builds format 2 rows from group 10's full statement model: account lines only, split into
	 * income and expense lists sorted by name, then paired by index. For example, three income
	 * accounts and one expense account give three rows; the second and third have an empty expense
	 * name and a zero expense amount.
	 */
	private List<Map<String,Object>> addRecordForAccountWiseReport(
			InputsForTradingAccountGenerationVm input, TenantIdentity tn,
			List<Map<String, Object>> listForSecondJasper) {
		List<Map<String,Object>> expenseList = new ArrayList<>();
		List<Map<String,Object>> incomeList = new ArrayList<>();
		
		Map<String,Object> map = new LinkedHashMap<>();
		input.setScheduledBsGroupCode(10);
		
		// Unlike formats 1 and 3, this path takes lines from the statement model's list rather
		// than from the schedule-print call.
		ProfitAndLossStatementMainViewModel result = profitAndLossStmtService.getProfitAndLossAccountStatement(input);
		List<ProfitAndLossAccStmntViewModel> pandLObj = result.getProfitAndLossAccStmntViewModelList();
		
		AccountsBsGroupId id1 =new AccountsBsGroupId();
		id1.setCompCode(tn.getCompCode());
		id1.setTenantCode(tn.getTenantCode());
		id1.setMasterCode(10);
		AccountsBsGroup accountsBsGroupMain = accountingDataRepository.getById(AccountsBsGroup.class, id1);
		
		expenseList = dataForExpenseList(pandLObj,accountsBsGroupMain);
		
		incomeList = dataForIncomeList(pandLObj,accountsBsGroupMain);
				
		
		int incomeSize =0;
		if(incomeList != null) {
			incomeSize = incomeList.size();
		}
		else {
			incomeList = new ArrayList<>();
		}
		int expensesSize = 0;
		if(expenseList != null) {
			 expensesSize = expenseList.size();
		}else {
			expenseList = new ArrayList<>();
		}
		
		// The row count is the longer list's size, so neither side is cut short.
		int loopIterationCount = 0;
		if(incomeSize > expensesSize) {
			loopIterationCount=incomeSize;
		}
		else
			loopIterationCount = expensesSize;
		
		
		// at least one row is always added, even when both lists are empty
		int i = 0;
		do {
			map=new LinkedHashMap<String,Object>();
			
			// The income helper fills the income keys and the expense helper the expense keys of
			// the same fresh map, so row i holds the i-th entry of each list.
			map=getAccountListIncome(map,incomeList,expenseList,i);
			map=getAccountListExpenses(map,incomeList,expenseList,i);
			
			
			
			listForSecondJasper.add(map);
			
		} while(++i < loopIterationCount);
		
		
		
		return listForSecondJasper;
	}
	
	
	
	
	/**
	 * Pairs income and expense rows by index like the account-wise builder, but the lines come
	 * from the schedule-print call for group 10. Group lines are kept too, each carrying level,
	 * schedule flag and a group or account marker for its side.
	 */
	private List<Map<String, Object>> addRecordForGroupWiseReport(InputsForTradingAccountGenerationVm input, TenantIdentity tn,
			List<Map<String, Object>> listForThirdJasper) {
		
		List<Map<String,Object>> expenseList = new ArrayList<>();
		List<Map<String,Object>> incomeList = new ArrayList<>();
		
		Map<String,Object> map = new LinkedHashMap<>();
		input.setScheduledBsGroupCode(10);
		
		
		List<ProfitAndLossAccStmntViewModel> pandLObj;
		pandLObj = profitAndLossStmtService.getListOfSubGroupsAndAccountsForSchedulePrint(input);
		AccountsBsGroupId id1 =new AccountsBsGroupId();
		id1.setCompCode(tn.getCompCode());
		id1.setTenantCode(tn.getTenantCode());
		id1.setMasterCode(10);
		AccountsBsGroup accountsBsGroupMain = accountingDataRepository.getById(AccountsBsGroup.class, id1);
		
		
		
		// Group-wise lists keep the service's line order; unlike the account-wise lists they are
		// not sorted by name.
		expenseList = dataForExpenseListForGroupWise(pandLObj,accountsBsGroupMain);
		
		incomeList = dataForIncomeListForGroupWise(pandLObj,accountsBsGroupMain);
		
		
		int incomeSize =0;
		if(incomeList != null) {
			incomeSize = incomeList.size();
		}
		else {
			incomeList = new ArrayList<>();
		}
		int expensesSize = 0;
		if(expenseList != null) {
			 expensesSize = expenseList.size();
		}else {
			expenseList = new ArrayList<>();
		}
		
		int loopIterationCount = 0;
		if(incomeSize > expensesSize) {
			
			loopIterationCount=incomeSize;
		}
		else
			loopIterationCount = expensesSize;
		
		
		// at least one row is always added, even when both lists are empty
		int i = 0;
		do {
			map=new LinkedHashMap<String,Object>();
			
			map=getIncomeListForGroup(map,incomeList,expenseList,i);
			map=getExpensesListForGroup(map,incomeList,expenseList,i);
			
			listForThirdJasper.add(map);
			
		} while(++i < loopIterationCount);
		
		
		
		return listForThirdJasper;
	}

	/**
	 * Copies the i-th expense name and amount into the row, or an empty name and zero once i is
	 * past the end. The amount is rebuilt as a new BigDecimal from its string form.
	 */
	private Map<String, Object> getAccountListExpenses(Map<String, Object> map, List<Map<String, Object>> incomeList,
			List<Map<String, Object>> expenseList, int i) {
		
		
		if(expenseList.size() > i && expenseList.size() != 0) {
			
			map.put("expenseMainName", expenseList.get(i).get("expenseMainName"));
			
			map.put("expensesAmount", new BigDecimal(expenseList.get(i).get("expensesAmount").toString()));
			
		}
			else {
				
				map.put("expenseMainName", "");
				map.put("expensesAmount", BigDecimal.ZERO);
			}

	
	return map;
	}

	
	

	/**
	 * Group-wise form of the expense copy. It also parses level as Integer and the schedule flag
	 * and group marker as Byte from their string forms. Past the end of the list, all three keys
	 * get 100 next to an empty name and a zero amount, so every row has the same key set.
	 */
	private Map<String, Object> getExpensesListForGroup(Map<String, Object> map, List<Map<String, Object>> incomeList,
			List<Map<String, Object>> expenseList, int i) {
		
		
		if(expenseList.size() > i && expenseList.size() != 0) {
			
			map.put("expenseMainName", expenseList.get(i).get("expenseMainName"));
			
			map.put("expensesAmount", new BigDecimal(expenseList.get(i).get("expensesAmount").toString()));
			
			map.put("expensesLevelNo", new Integer(expenseList.get(i).get("expensesLevelNo").toString()));
			map.put("expensesHasSchedule", new Byte(expenseList.get(i).get("expensesHasSchedule").toString()));
			map.put("expensesIsGroup", new Byte(expenseList.get(i).get("expensesIsGroup").toString()));
			
			
		}
		else {
			
			map.put("expenseMainName", "");
			map.put("expensesAmount", BigDecimal.ZERO);
			
			map.put("expensesLevelNo", 100);
			map.put("expensesHasSchedule", 100);
			map.put("expensesIsGroup", 100);
		}
			
	
	return map;
	}

	

	/**
	 * Income counterpart of the account-wise expense copy: the i-th income name and amount, or an
	 * empty name and zero once i is past the end.
	 */
	private Map<String, Object> getAccountListIncome(Map<String, Object> map, List<Map<String, Object>> incomeList,
			List<Map<String, Object>> expenseList, int i) {
		
		if(incomeList.size() >i && incomeList.size() != 0) {
			
			map.put("incomeMainName", incomeList.get(i).get("incomeMainName"));
			map.put("incomeAmount", new BigDecimal(incomeList.get(i).get("incomeAmount").toString()));
		
		}
		else{
			
			map.put("incomeMainName", "");
			map.put("incomeAmount", BigDecimal.ZERO);
		}
			
		
	
	return map;
	}

	/**
	 * Income counterpart of the group-wise expense copy: the same extra keys are parsed the same
	 * way, with 100 in all three for padding rows.
	 */
	private Map<String, Object> getIncomeListForGroup(Map<String, Object> map, List<Map<String, Object>> incomeList,
			List<Map<String, Object>> expenseList, int i) {
		
		if(incomeList.size() >i && incomeList.size() != 0) {
			
			map.put("incomeMainName", incomeList.get(i).get("incomeMainName"));
			map.put("incomeAmount", new BigDecimal(incomeList.get(i).get("incomeAmount").toString()));
			
			map.put("incomeLevelNo", new Integer(incomeList.get(i).get("incomeLevelNo").toString()));
			map.put("incomeIsGroup", new Byte(incomeList.get(i).get("incomeIsGroup").toString()));
			map.put("incomeHasSchedule", new Byte(incomeList.get(i).get("incomeHasSchedule").toString()));
		
		}
		else{
			
			map.put("incomeMainName", "");
			map.put("incomeAmount", BigDecimal.ZERO);
			
			map.put("incomeLevelNo", 100);
			map.put("incomeIsGroup", 100);
			map.put("incomeHasSchedule", 100);
		}
			
		
	
	return map;
	}

	

	/**
	 * Maps each service line to one print bean in the same order. Lines with a schedule get
	 * *[scheduleName] appended to their name. Every bean is tagged with the given group's code and
	 * name as its parent, and both amounts are passed through unchanged.
	 */
	private List<ProfitAndLossViewModelForPrint> mapperForPrintModel(List<ProfitAndLossAccStmntViewModel> pandLObj, AccountsBsGroup accountsBsGroup) {
		List<ProfitAndLossViewModelForPrint> result = new ArrayList<ProfitAndLossViewModelForPrint>();
		ProfitAndLossViewModelForPrint printObj = new ProfitAndLossViewModelForPrint();
		for(ProfitAndLossAccStmntViewModel pAndL : pandLObj) {
			printObj = new ProfitAndLossViewModelForPrint();
			if(pAndL.getHasSchedule().byteValue() == 1) {
				printObj.setMainName(pAndL.getMainName() +"*["+ pAndL.getScheduleName()+"]");
			}else {
				printObj.setMainName(pAndL.getMainName());
			}
			printObj.setMainCode(pAndL.getMainCode());
			printObj.setLevelNo(pAndL.getLevelNo());
			printObj.setIncomeAmount(pAndL.getIncomeAmount());
			printObj.setExpensesAmount(pAndL.getExpensesAmount());
			printObj.setMainParentName(accountsBsGroup.getName());
			printObj.setMainParent(accountsBsGroup.getId().getMasterCode());
			
			result.add(printObj);
		}
		return result;
	}
	
	/**
	 * Keeps only account lines, meaning account code above zero, with a non-zero expense amount.
	 * It then sorts them by name with String.compareTo, which is case-sensitive, so names starting
	 * with capitals come before lowercase ones.
	 */
	private List<Map<String,Object>> dataForExpenseList(List<ProfitAndLossAccStmntViewModel> pandLObj, AccountsBsGroup accountsBsGroup) {
		Map<String,Object> map = new LinkedHashMap<>();
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		for(ProfitAndLossAccStmntViewModel pAndL : pandLObj) {
			
			map = new LinkedHashMap<String,Object>();
			
			if(pAndL.getAccountCode() > 0 && pAndL.getExpensesAmount().compareTo(BigDecimal.ZERO) != 0) {
				
				map.put("expenseMainName", pAndL.getMainName());
				map.put("expensesAmount",  pAndL.getExpensesAmount());
				
				result.add(map);
			}
			
			
		}
		
		Collections.sort(result, new Comparator<Map<String, Object>>() {
		    @Override
		    public int compare(Map<String, Object> m1, Map<String, Object> m2) {
		        return ((String)m1.get("expenseMainName")).compareTo((String)m2.get("expenseMainName"));
		    }
		});
		return result;
		
		
	}
		
		
		
	/**
	 * Keeps every line with a non-zero expense amount, group or account alike, in service order;
	 * non-zero includes negative amounts. Group lines, with account code 0, get marker 1 and
	 * accounts get 2, and names with a schedule get *[scheduleName] appended.
	 */
	private List<Map<String,Object>> dataForExpenseListForGroupWise(List<ProfitAndLossAccStmntViewModel> pandLObj, AccountsBsGroup accountsBsGroupMain) {
		Map<String,Object> map = new LinkedHashMap<>();
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		for(ProfitAndLossAccStmntViewModel pAndL : pandLObj) {
			
			map = new LinkedHashMap<String,Object>();
			
			if(pAndL.getExpensesAmount().compareTo(BigDecimal.ZERO) != 0) {
				
				if(pAndL.getAccountCode() == 0) {
					map.put("expensesIsGroup", 1);
				}else {
					map.put("expensesIsGroup", 2);
				}
				
				map.put("expensesLevelNo", pAndL.getLevelNo());
				map.put("expensesHasSchedule", pAndL.getHasSchedule());
				
				map.put("expenseMainParentName", accountsBsGroupMain.getName());
				
				if(pAndL.getHasSchedule().byteValue() == 1) {
					map.put("expenseMainName", pAndL.getMainName() +"*["+ pAndL.getScheduleName()+"]");
				}else {
					
					map.put("expenseMainName", pAndL.getMainName());
				}
				
				
				
				map.put("expensesAmount",  pAndL.getExpensesAmount());
				
				result.add(map);
			}
			
			
		}
		
	
		return result;
		
	}
		
		
		

	/**
	 * Income counterpart of the account-wise expense filter: account lines with non-zero income,
	 * sorted case-sensitively by name.
	 */
	private List<Map<String,Object>>  dataForIncomeList(List<ProfitAndLossAccStmntViewModel> pandLObj, AccountsBsGroup accountsBsGroup) {
		Map<String,Object> map = new LinkedHashMap<>();
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		for(ProfitAndLossAccStmntViewModel pAndL : pandLObj) {
			
			map = new LinkedHashMap<String,Object>();
			
			if(pAndL.getAccountCode() > 0 && pAndL.getIncomeAmount().compareTo(BigDecimal.ZERO) != 0) {
				
				map.put("incomeMainName", pAndL.getMainName());
				map.put("incomeAmount",  pAndL.getIncomeAmount());
				
				result.add(map);
			}
			
			
		}
		Collections.sort(result, new Comparator<Map<String, Object>>() {
		    @Override
		    public int compare(Map<String, Object> m1, Map<String, Object> m2) {
		        return ((String)m1.get("incomeMainName")).compareTo((String)m2.get("incomeMainName"));
		    }
		});
		return result;
		
		
	}
	
	/**
	 * Income counterpart of the group-wise expense filter: every line with non-zero income in
	 * service order, marked 1 for groups and 2 for accounts, with schedule names appended where
	 * the line has one.
	 */
	private List<Map<String,Object>>  dataForIncomeListForGroupWise(List<ProfitAndLossAccStmntViewModel> pandLObj, AccountsBsGroup accountsBsGroupMain) {
		Map<String,Object> map = new LinkedHashMap<>();
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		for(ProfitAndLossAccStmntViewModel pAndL : pandLObj) {
			
			map = new LinkedHashMap<String,Object>();
			
			if(pAndL.getIncomeAmount().compareTo(BigDecimal.ZERO) != 0) {
				
					if(pAndL.getAccountCode() == 0) {
						map.put("incomeIsGroup", 1);
					}else {
						map.put("incomeIsGroup", 2);
					}
				
					map.put("incomeLevelNo", pAndL.getLevelNo());
					map.put("incomeHasSchedule", pAndL.getHasSchedule());
					map.put("incomeMainParentName", accountsBsGroupMain.getName());
					
					if(pAndL.getHasSchedule().byteValue() == 1) {
						map.put("incomeMainName", pAndL.getMainName() +"*["+ pAndL.getScheduleName()+"]");
					}else {
						
						map.put("incomeMainName", pAndL.getMainName());
					}
				
					map.put("incomeAmount",  pAndL.getIncomeAmount());
				
				result.add(map);
			}
			
			
		}
	
	return result;
	}
}
