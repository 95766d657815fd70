/*
 * Builds a trading stock summary report from three sources: accounting transactions grouped by
 * trading balance-sheet groups, issue and receipt figures fetched over HTTP from the service
 * configured under URL_FOR_SCM, and stock in/out figures fetched from the service under
 * URL_FOR_INVENTORY. getStkDetails is the assembly point. It takes per-group rows with slot
 * columns rd1–rd4 and so on, plus opening figures and the two remote lists, and reduces each row
 * to the one unit chosen by the group's trading account setting. It then adds issue/receipt and
 * then inventory figures and computes inward, outward and closing totals: per group for flag 1, or
 * as a running balance by month (flag 2) or by day (flag 3). getVoucherDetails answers drill-down
 * requests by selection type 1 to 11 with document-level rows. Rows travel as mutable string-keyed
 * maps that later steps update in place, so the order of the steps matters, and the repository's
 * tenant identity scopes every query by company and tenant code.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AllReportResults;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingGroupViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.CommonService;
import com.acme.common.service.tenant.TenantFirmsService;
import com.acme.common.web.model.ResponseViewModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.aspectj.bridge.AbortException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * Spring service whose collaborators all arrive through the constructor and are kept in private
 * fields. Most methods read request values from RequestData params and return lists of maps whose
 * keys are the HQL aliases or keys added in later steps.
 */
@Service
public class TradingStkSummaryRptServiceImpl extends BaseTransactionServiceForAccount
    implements TradingStkSummaryRptService {
  /**
   * Creates every HQL query in this class. It also supplies compCode and tenantCode through
   * getTenantIdentity(), expands a branch into its sub-locations with getChilds, loads
   * AccountsBsGroup by id and saves the URL log rows.
   */
  private AccountingDataRepository accountingDataRepository;
  /**
   * Read only for the financial-year id in getVoucherTypeWiseDetails; company and tenant codes are
   * taken from the repository's identity instead.
   */
  private TenantIdentity tenantIdentity;
  /**
   * Converts request date strings to LocalDate and back, and supplies the current date and time
   * printed on the report.
   */
  private DateUtility dateUtility;
  /**
   * Sends RequestData as a POST body to the configured remote issue/receipt and inventory
   * endpoints and maps the reply onto ResponseViewModel.
   */
  private RestTemplate padmRestTemplate;
  /**
   * Sorts lists of row maps on given keys before merging and before the monthly or daily running
   * balance is computed.
   */
  private ListUtilities listUtility;
  /**
   * Used only by getParametersForReport to load the firm's name, address lines and financial-year
   * bounds.
   */
  private TenantFirmsService tenantFirmsService;
  /**
   * Used only by setInventoryDetails to look up trading settings for inventory groups that have no
   * accounting row.
   */
  private TradingAccountService tradingAccountService;
  /**
   * Used to turn each configured base URL into the one actually called, before an endpoint path is
   * appended.
   */
  private CommonService commonService;

  /**
   * The constructor parameter is spelled tenatIdentity and is stored in the tenantIdentity field;
   * renaming it does not affect injection by type.
   */
  @Autowired
  public TradingStkSummaryRptServiceImpl(
      AccountingDataRepository accountingDataRepository,
      TenantIdentity tenatIdentity,
      DateUtility dateUtility,
      RestTemplate padmRestTemplate,
      TenantFirmsService tenantFirmsService,
      ListUtilities listUtility,
      TradingAccountService tradingAccountService,
      CommonService commonService) {
    this.accountingDataRepository = accountingDataRepository;
    this.tenantIdentity = tenatIdentity;
    this.dateUtility = dateUtility;
    this.padmRestTemplate = padmRestTemplate;
    this.listUtility = listUtility;
    this.tenantFirmsService = tenantFirmsService;
    this.tradingAccountService = tradingAccountService;
    this.commonService = commonService;
  }

  // #region Get main groupwise details
  @Override
  public List<Map<String, Object>> getVoucherTypeWiseDetails(RequestData requestData) {
    // Every filter comes from this map; a missing key keeps the default set below, and any present
    // value is read through toString(), so numbers and numeric strings are both accepted.
    Map<String, Object> params = requestData.getParams();
    List<Map<String, Object>> voucherDetails = new ArrayList<>();
    int locCode = 0;
    int groupCode = 0;
    String locClause = "";
    String showMonthlySum = "";
    String showDailySum = "";
    String selectClause = "";
    String whereClause = "";
    String groupByClause = "";
    String orderBy = "";
    // Fallback dates used when the request omits a bound. If only toDate is missing, the BETWEEN
    // below ends at this early date and a later fromDate matches no rows.
    LocalDate toDate = LocalDate.of(1999, 1, 1);
    LocalDate fromDate = LocalDate.of(1999, 1, 1);

    if (params.containsKey("branchCode")) {
      // A non-numeric branchCode throws NumberFormatException here. Zero or a negative code leaves
      // locClause empty, so the report covers every location of the tenant.
      locCode = Integer.valueOf(params.get("branchCode").toString());
      if (locCode > 0) {
        locClause = " AND a.locationCode IN(:subLocationList) ";
      }
    }
    if (params.containsKey("fromDate")) {
      fromDate = dateUtility.getLocalDateFormattedString(params.get("fromDate").toString());
    }
    if (params.containsKey("toDate")) {
      toDate = dateUtility.getLocalDateFormattedString(params.get("toDate").toString());
    }
    // groupCode is parsed for every request, but it reaches the query only through the monthly or
    // daily whereClause.
    if (params.containsKey("groupCode")) {
      groupCode = Integer.valueOf(params.get("groupCode").toString());
    }

    // Only the exact string "true" switches on monthly grouping; it adds month-name-year, month
    // number and year columns, filters to one group and extends GROUP BY by year and month, giving
    // one row per group per month.
    if (params.containsKey("showMonthlySum")) {
      showMonthlySum = params.get("showMonthlySum").toString();
      if (showMonthlySum.equals("true")) {
        selectClause =
            " , CONCAT(MONTHNAME(a.documentDate),'-',YEAR(a.documentDate)) AS monthYear,MONTH(a.documentDate) as monthNo,YEAR(a.documentDate)as yearNo ";
        whereClause = "AND a1.bsgroupcode=:groupCode ";
        groupByClause = ",YEAR(a.documentDate),MONTH(a.documentDate) ";
      }
    }
    // The daily check runs after the monthly one and assigns the same three clause variables, so
    // if both flags are "true" the daily clauses win. Daily adds day name, the document date under
    // date and docDate, month and day numbers, and an ORDER BY tail.
    if (params.containsKey("showDailySum")) {
      showDailySum = params.get("showDailySum").toString();
      if (showDailySum.equals("true")) {
        selectClause =
            " , DAYNAME(a.documentDate) AS day,a.documentDate  AS date, MONTH(a.documentDate) as monthNo,DAY(a.documentDate) as dayNo,a.documentDate as docDate ";
        // This clause references :groupCode. The parameter is bound whenever the clause is used,
        // so monthly or daily requests need a positive groupCode.
        whereClause = " AND a1.bsgroupcode=:groupCode ";
        groupByClause = " ,YEAR(a.documentDate),MONTH(a.documentDate),DAY(a.documentDate)   ";
        orderBy = " ,a.documentDate";
      }
    }
    // 600 is only the builder's starting capacity; the finished query is longer and the builder
    // grows as needed.
    StringBuilder sqlBuilder = new StringBuilder(600);

    // Each report category gets four conditional SUM columns, one per quantity slot qty1 to qty4,
    // filtered by voucher type and document template; getStkDetails later keeps only the slot
    // matching the group's qtyType. salesReturn sums are multiplied by -1 and netSale sums are
    // wrapped in ABS. branchIn1–4 and branchOut1–4 are constant zeros here because inventory
    // transfers come from the remote inventory service in setInventoryDetails or
    // setInvMonthlyDailyData.
    sqlBuilder
        .append(
            " SELECT a1.bsgroupcode AS groupCode,a2.name AS groupName,  ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(1,61) AND a.voucherTypeCode = 2  THEN a.qty1 ELSE '' END)) AS rd1,  ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(1,61) AND a.voucherTypeCode = 2  THEN a.qty2 ELSE '' END)) AS rd2, ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(1,61) AND a.voucherTypeCode = 2  THEN a.qty3 ELSE '' END)) AS rd3,  ")
        .append(
            "(SUM(CASE WHEN a.documentTemplateCode IN(1,61) AND a.voucherTypeCode = 2  THEN a.qty4 ELSE '' END)) AS rd4, ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(2,3,4,6,30,86) AND a.voucherTypeCode = 2  THEN a.qty1 ELSE '' END)) AS urd1,  ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(2,3,4,6,30,86) AND a.voucherTypeCode = 2  THEN a.qty2 ELSE '' END)) AS urd2,  ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(2,3,4,6,30,86) AND a.voucherTypeCode = 2  THEN a.qty3 ELSE '' END)) AS urd3,  ")
        .append(
            "(SUM(CASE WHEN a.documentTemplateCode IN(2,3,4,6,30,86) AND a.voucherTypeCode = 2  THEN a.qty4 ELSE '' END)) AS urd4,  ")
        .append(" ")
        .append(
            " ((-1)*(SUM(CASE WHEN  a.documentTemplateCode IN(29,90) AND a.voucherTypeCode = 6  THEN a.qty1 ELSE '' END))) AS salesReturn1,  ")
        .append(
            "((-1)*(SUM(CASE WHEN  a.documentTemplateCode IN(29,90) AND a.voucherTypeCode = 6  THEN a.qty2 ELSE '' END))) AS salesReturn2,  ")
        .append(
            "((-1)*(SUM(CASE WHEN  a.documentTemplateCode IN(29,90) AND a.voucherTypeCode = 6  THEN a.qty3 ELSE '' END))) AS salesReturn3,  ")
        .append(
            "((-1)*(SUM(CASE WHEN a.documentTemplateCode IN(29,90) AND a.voucherTypeCode = 6  THEN a.qty4 ELSE '' END))) AS salesReturn4, ")
        .append(" ")
        .append(
            "  (SUM(CASE WHEN  a.documentTemplateCode IN(37,89) AND a.voucherTypeCode = 3  THEN a.qty1 ELSE '' END)) AS purchaseReturn1,  ")
        .append(
            "(SUM(CASE WHEN  a.documentTemplateCode IN(37,89) AND a.voucherTypeCode = 3  THEN a.qty2 ELSE '' END)) AS purchaseReturn2,  ")
        .append(
            "(SUM(CASE WHEN a.documentTemplateCode IN(37,89) AND a.voucherTypeCode = 3  THEN a.qty3 ELSE '' END)) AS purchaseReturn3,  ")
        .append(
            "(SUM(CASE WHEN a.documentTemplateCode IN(37,89) AND a.voucherTypeCode = 3  THEN a.qty4 ELSE '' END)) AS purchaseReturn4, ")
        .append(" ")
        .append(
            " ABS(SUM(CASE WHEN  a.voucherTypeCode =5  AND a.documentTemplateCode<>79 THEN a.qty1 ELSE '' END)) AS netSale1,  ")
        .append(
            " ABS(SUM(CASE WHEN  a.voucherTypeCode =5 AND a.documentTemplateCode<>79 THEN a.qty2 ELSE '' END)) AS netSale2,  ")
        .append(
            " ABS(SUM(CASE WHEN a.voucherTypeCode =5 AND a.documentTemplateCode<>79 THEN a.qty3 ELSE ''  END)) AS netSale3,  ")
        .append(
            " ABS(SUM(CASE WHEN a.voucherTypeCode =5 AND a.documentTemplateCode<>79 THEN a.qty4 ELSE '' END)) AS netSale4, ")

        .append(
            " 0 AS branchIn1, 0 AS branchIn2, 0 AS branchIn3, 0 AS branchIn4, ")
        .append(
            "  0 AS branchOut1,  0 AS branchOut2,  0 AS branchOut3,  0 AS branchOut4 ");

    // The period columns go after the fixed columns so they appear as extra keys (monthYear,
    // monthNo, yearNo or day, date, dayNo, docDate) in each result map.
    sqlBuilder.append(selectClause);

    // The LEFT JOIN to AccountsMaster is followed by an inner JOIN to AccountsBsGroup restricted
    // to mainParent 13, so only transactions whose account sits in such a group remain. The WHERE
    // part then filters on company, tenant, financial year and the cancel flag.
    sqlBuilder
        .append(" FROM AccountsTransaction  a  LEFT JOIN  AccountsMaster a1  ON a.compCode = a1.id.compCode  ")
        .append("AND a.tenantCode = a1.id.tenantCode  AND a.accountCode = a1.id.masterCode  ")
        .append("JOIN AccountsBsGroup a2  ON a1.id.compCode=a2.id.compCode  AND a1.id.tenantCode=a2.id.tenantCode  ")
        .append("AND a1.bsgroupcode=a2.id.masterCode  AND a2.mainParent=13  WHERE a.compCode =:compCode ")
        .append("AND a.tenantCode =:tenantCode  AND a.finYearCode =:finYearCode ")
        .append("AND a.cancelflag =:cancelFlag ");

    // Location and group filters are placed after the cancel-flag condition and before the date
    // range, so each starts with AND and stays inside the WHERE clause.
    sqlBuilder.append(locClause);
    sqlBuilder.append(whereClause);

    // groupByClause begins with a comma and extends this GROUP BY. Example: daily gives GROUP BY
    // a1.bsgroupcode, YEAR, MONTH, DAY of documentDate, which is one row per group per calendar
    // day.
    sqlBuilder.append(" AND a.documentDate BETWEEN  :fromDate AND :toDate   GROUP BY a1.bsgroupcode ");

    sqlBuilder.append(groupByClause);
    sqlBuilder.append("ORDER BY a2.name ");
    // orderBy is non-empty only for daily requests and starts with a comma, producing ORDER BY
    // a2.name, a.documentDate; other modes sort by group name alone.
    sqlBuilder.append(orderBy);

    Query hqlQuery = accountingDataRepository.createQuery(sqlBuilder.toString());
    hqlQuery.setParameter("fromDate", fromDate);
    hqlQuery.setParameter("toDate", toDate);

    // The IN list is bound only when locClause was added, because binding a name the query does
    // not contain would fail. The list holds the codes that getChilds returns for the chosen
    // branch.
    if (locCode > 0) {
      List<Integer> locationList = new ArrayList<>();
      locationList = accountingDataRepository.getChilds(LocationMaster.class, locCode, 0);
      hqlQuery.setParameterList("subLocationList", locationList);
    }
    hqlQuery.setParameter("cancelFlag", false);
    // The financial year comes from the injected TenantIdentity, while company and tenant come
    // from the repository's identity; both must describe the same firm for the rows to be
    // consistent.
    hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    if (!whereClause.isEmpty()) {
      hqlQuery.setParameter("groupCode", groupCode);
    }

    // ALIAS_TO_ENTITY_MAP returns each row as a map keyed by the AS aliases (groupCode, groupName,
    // rd1 … branchOut4 plus any period columns), which are the keys getStkDetails reads.
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    voucherDetails = hqlQuery.list();
    return voucherDetails;
  }

  // #endregion

  // #region get all groups with main parent 13 (Trading Ac)
  @Override
  public List<TradingGroupViewModel> getGroupDetails() {
    // Lists every trading group, meaning balance-sheet groups whose mainParent is 13, for the
    // current company and tenant.
    StringBuilder queryString = null;
    queryString =
        new StringBuilder()
            .append(
                " SELECT id.masterCode As groupCode,  name As groupName , openingStockAccountCode as stockInHandAcOpening , "
                    + "printSequenceNo as printSequence FROM AccountsBsGroup  WHERE mainParent= ");

    // The literal 13 is appended directly instead of being bound; only the company and tenant
    // codes are parameters.
    queryString.append(13);

    // Rows come back by printSequenceNo ascending, and groups with the same print sequence are
    // ordered by parentCode descending.
    queryString.append(
        " AND id.compCode=:compCode AND id.tenantCode=:tenantCode "
            + "Order by  printSequenceNo asc, parentCode desc");

    Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    // aliasToBean fills TradingGroupViewModel through setters named after the aliases groupCode,
    // groupName, stockInHandAcOpening and printSequence, so renaming an alias or a bean property
    // breaks the mapping at run time.
    hqlQuery.setResultTransformer(Transformers.aliasToBean(TradingGroupViewModel.class));
    List<TradingGroupViewModel> tradingGroupViewModelList = hqlQuery.list();

    return tradingGroupViewModelList;
  }
  // #endregion

  // #region Get all qty types from the trading account settings

  @Override
  public List<Map<String, Object>> getQuantityType() {
    // Returns every TradingAccountSettings row of the tenant as a map. groupCode is the trading
    // group and relatedItemAccGroupCode is the item account group used by the remote services.
    // qtyType selects the unit: 1 pieces, 2 gross, 3 net; the mappers in this class treat any
    // other value as fine weight, except getStkDetails, which drops types outside 1 to 4.
    List<Map<String, Object>> qtyTypeList = new ArrayList<>();
    String query =
        " SELECT "
            + " tradingAccGroupCode AS groupCode,qtyType AS qtyType,relatedItemAccGroupCode As relatedItemAccGroupCode, "
            + " takeMeltingLoss As takeMeltingLoss,takeSubConIssueReceipt AS takeSubConIssueReceipt,"
            + " takeAlloyInSmithIssue AS takeAlloyInSmithIssue "
            + " FROM TradingAccountSettings  WHERE compCode =:compCode AND tenantCode =:tenantCode ";

    Query hqlQuery = accountingDataRepository.createQuery(query);
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());

    // Map rows are used instead of beans because callers read the values by key and add their own
    // keys to the same maps.
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

    qtyTypeList = hqlQuery.list();
    return qtyTypeList;
  }

  /**
   * Returns the settings rows of one trading group, or an empty list when it has none. Callers use
   * only the first row, so any further rows for the same group are ignored.
   */
  private List<Map<String, Object>> getrelatedItemAccGrpCode(int bsGroupCode) {
    String query = "";
    query =
        " SELECT relatedItemAccGroupCode as relatedItemAccGroupCode,takeSubConIssueReceipt "
            + "as takeSubConIssueReceipt,qtyType as qtyType, takeAlloyInSmithIssue as takeAlloyInSmithIssue,"
            + "takeMeltingLoss as takeMeltingLoss,tradingAccGroupCode as tradingAccGroupCode  FROM TradingAccountSettings  WHERE compCode =:compCode  "
            + "AND tenantCode =:tenantCode AND tradingAccGroupCode=:tradingAccGroupCode ";

    Query hqlQuery = accountingDataRepository.createQuery(query);
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("tradingAccGroupCode", bsGroupCode);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    return hqlQuery.list();
  }
  // #endregion

  // #region save the called url in a temp report table for testing
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  private void insertRecordInTmpTable(String scmUrl) {
    // Records each outbound URL as a new AllReportResults row, with the URL in field1, company and
    // tenant code 1 and a constant report id. The callers invoke it just before each remote
    // exchange.
    AllReportResults allresult = new AllReportResults();
    allresult.setCompCode(1);
    allresult.setTenantCode(1);
    allresult.setReportId("testData12345678");
    allresult.setField1(scmUrl);
    accountingDataRepository.save(allresult);
  }
  // #endregion

  // #region get Issue Receipt Details
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public List<Map<String, Object>> getIssueRecieptDetails(RequestData requestData) {
    // Asks the remote issue/receipt service for the figures used by the summary and the
    // drill-downs. The request params are first filled with the keys that service expects; with no
    // configured URL the method returns an empty list without any remote call.
    String showMonthlySum = "";
    String query = "";
    String showDailySum = "";
    int accGrpCode = 0;
    int selectionType = 0;
    List<Map<String, Object>> issueRecDetails = new ArrayList<>();

    Map<String, Object> params = requestData.getParams();
    Map<String, List<Map<String, Object>>> result = new HashedMap();
    List<Map<String, Object>> groupSetting = new ArrayList<>();
    Map<String, Object> scmVouData = new HashMap<>();
    List<Map<String, Object>> issueRecWithAdjustData = new ArrayList<>();

    // selectionType is read before the flag branches because flag 4 derives identityFlag from it.
    if (params.containsKey("selectionType")) {
      selectionType = Integer.valueOf(params.get("selectionType").toString());
    }

    if (params.containsKey("flag")) {
      // Flags 2 and 3 (monthly and daily) need the group's setting row so the related item group
      // can be sent below; a request with one of these flags must carry groupCode.
      if (Integer.valueOf(params.get("flag").toString()) == 2 || Integer.valueOf(params.get("flag").toString()) == 3) {
        groupSetting = getrelatedItemAccGrpCode(Integer.parseInt(params.get("groupCode").toString()));
      } else if (Integer.valueOf(params.get("flag").toString()) == 4) {
        // Flag 4 is the document-level ledger request. It copies branchCode into locationCode,
        // puts the related item group in accountCode and selectedDate in date, and sets
        // identityFlag to "I" for selections 8 and 10 or "E" for 9 and 11. Other selections set no
        // identityFlag.
        params.put("locationCode", Integer.valueOf(params.get("branchCode").toString()));
        groupSetting = getrelatedItemAccGrpCode(Integer.parseInt(params.get("groupCode").toString()));
        if (groupSetting != null) {
          // The (int) cast unboxes the stored value, so relatedItemAccGroupCode must come back
          // from HQL as an Integer or the cast throws ClassCastException.
          accGrpCode = (int) groupSetting.get(0).get("relatedItemAccGroupCode");
        }
        params.put("accountCode", accGrpCode);
        params.put("date", params.get("selectedDate"));
        if (selectionType == 8 || selectionType == 10) {
          params.put("identityFlag", "I");
        } else if (selectionType == 9 || selectionType == 11) {
          params.put("identityFlag", "E");
        }

      }
    }

    // For monthly or daily requests the related item account group from the settings replaces
    // accGrpCode. That happens only when flag 2, 3 or 4 loaded at least one setting row.
    if (params.containsKey("showMonthlySum") || params.containsKey("showDailySum")) {
      if (groupSetting != null && !groupSetting.isEmpty()) {
        accGrpCode = (int) groupSetting.get(0).get("relatedItemAccGroupCode");
      }
    }
    // settingObj and accGrpCode are sent on every call; accGrpCode stays 0 when no settings row
    // was used, for example for flag 1.
    params.put("settingObj", "");
    params.put("accGrpCode", accGrpCode);
    // params is the same map returned by getParams, and setParams hands it back so the HttpEntity
    // built from requestData carries every key added above.
    requestData.setParams(params);

    // The base URL comes from the engine configuration; when it is null or empty the block is
    // skipped and the empty list initialised above is returned.
    String scmUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_SCM");

    if (scmUrl != null && scmUrl.length() > 0) {
      scmUrl = commonService.apiGeneration(scmUrl);
      HttpEntity<RequestData> requestEntity = new HttpEntity<>(requestData);
      HttpEntity<ResponseViewModel> responseEntity = null;
      if (params.containsKey("flag")) {

        // Flag 4 goes to the weight-wise ledger endpoint; any other flag value goes to the
        // issue/receipt endpoint.
        if (Integer.valueOf(params.get("flag").toString()) == 4) {
          scmUrl = scmUrl + "/scm/getDetailWeightWiseLedger";
        }

        else {
          scmUrl = scmUrl + "/scm/getIssueReceiptDetails";
        }
      }

      insertRecordInTmpTable(scmUrl);
      // Synchronous POST; a transport or HTTP error status surfaces as an exception from
      // RestTemplate and, under rollbackFor = Exception, rolls back the surrounding transaction.
      responseEntity =
          padmRestTemplate.exchange(scmUrl, HttpMethod.POST, requestEntity, ResponseViewModel.class);
      if (responseEntity == null) {
        throw new AbortException("Scm Data Not Found ");
      }
      ResponseViewModel response;
      response = responseEntity.getBody();
      // A response with null data leaves the result empty. Otherwise flag 4 replies with a map
      // whose mainResult entry holds the rows, and other flags reply with a map whose
      // itemGrpWsieData entry holds them; the casts are unchecked and fail later if the shape
      // differs.
      if (response.getData() != null) {

         if (Integer.valueOf(params.get("flag").toString()) == 4) {
         
         scmVouData = (Map<String, Object>) response.getData(); 
         issueRecDetails = (List<Map<String, Object>>) scmVouData.get("mainResult");
         
        } else {
         
         result = (Map<String, List<Map<String, Object>>>) response.getData();
         issueRecDetails = result.get("itemGrpWsieData");
        
        }
      }
    }

    // The returned maps are the remote rows themselves; setIssueRec and getAccountDailyDetails
    // later add isMatch to them to track which ones were merged.
    return issueRecDetails;

  }
  // #endregion

  // #region setting for all issue receipt and meltloss
  private List<Map<String, Object>> setissueReceiptForVouDetails(
      List<Map<String, Object>> scmVouData, RequestData requestData) {
    // For issue/receipt drill-down (selection 8 or 9) this gives each remote row a quantity in its
    // group's unit, using the same docNo, docOwnCode and docDate keys as the HQL drill-down rows
    // of getVoucherDetails so the caller gets one row shape.
    List<Map<String, Object>> groupWiseVouList = new ArrayList<>();
    List<Map<String, Object>> typeList = new ArrayList<>();
    // Loops settings rows × remote rows; a remote row matches when its accGroupCode equals the
    // setting's relatedItemAccGroupCode, so one pass over the settings covers every group.
    typeList = getQuantityType();
    typeList.forEach(
        setting -> {
          int qType = Integer.valueOf(setting.get("qtyType").toString());
          int relatedItem = Integer.valueOf(setting.get("relatedItemAccGroupCode").toString());
          scmVouData.forEach(
              scmData -> {
                int accGroup = Integer.valueOf(scmData.get("accGroupCode").toString());
                if (relatedItem == accGroup) {
                  // The remote voucherNo, documentOwnCode and date values are copied under the
                  // drill-down key names; the originals stay in the map.
                  scmData.put("docNo", scmData.get("voucherNo"));
                  scmData.put("docOwnCode", scmData.get("documentOwnCode"));
                  scmData.put("docDate", scmData.get("date"));
                  scmData.put("locName", scmData.get("locName"));
                  // Quantity follows the group's qtyType. Example: qType 2 puts qtyInUnitGross
                  // under quantity and labels it GrossWt; any type other than 1, 2 or 3 uses
                  // qtyInUnitFine.
                  if (qType == 1) {
                    scmData.put("quantity", scmData.get("qtyInPacking"));
                    scmData.put("qtyType", "Pcs");
                  } else 
                  {
                    if (qType == 2) {
                      
                      scmData.put("quantity", scmData.get("qtyInUnitGross"));
                      scmData.put("qtyType", "GrossWt");
                    } else if (qType == 3) {
                      scmData.put("quantity", scmData.get("qtyInUnitNet"));
                      scmData.put("qtyType", "NetWt");
                    } else {
                      scmData.put("quantity", scmData.get("qtyInUnitFine"));
                      scmData.put("qtyType", "FineWt");
                    }
                  }
                }
              });
        });

    // Returns the list it was given with its maps changed in place; a remote row whose group has
    // no settings row gets no quantity or qtyType key.
    return scmVouData;
  }
  // #endregion

  // #region setting for only alloy and meltloss in all series
  private List<Map<String, Object>> setAlloyLossForVouDetails(
      List<Map<String, Object>> scmAlloyLossData, RequestData requestData) {
    // For selection 10 or 11 this gives remote rows an alloy or a melting-loss quantity in the
    // group's unit and keeps only rows with a non-zero quantity.
    int qtyType = 0;
    int relatedItemAccGroupCode = 0;
    int accGroupCode = 0;
    int selectionType = 0;
    List<Map<String, Object>> alloyLossVouDetails = new ArrayList<>();
    List<Map<String, Object>> typeList = new ArrayList<>();

    Map<String, Object> params = new HashMap<>();
    params = requestData.getParams();
    typeList = getQuantityType();

    // selectionType decides the source field: 10 reads alloy, 11 reads the melting loss for the
    // unit.
    if (params.containsKey("selectionType")) {
      selectionType = Integer.valueOf(params.get("selectionType").toString());
    }
    for (Map<String, Object> setting : typeList) {
      qtyType = Integer.valueOf(setting.get("qtyType").toString());
      relatedItemAccGroupCode = Integer.valueOf(setting.get("relatedItemAccGroupCode").toString());

      for (Map<String, Object> scmData : scmAlloyLossData) {
        accGroupCode = Integer.valueOf(scmData.get("accGroupCode").toString());
        if (relatedItemAccGroupCode == accGroupCode) {
          scmData.put("docNo", scmData.get("voucherNo"));
          scmData.put("docOwnCode", scmData.get("documentOwnCode"));
          scmData.put("docDate", scmData.get("date"));
          scmData.put("locName", scmData.get("locName"));
          // For pieces, selection 10 still uses alloy, but selection 11 gets zero because no
          // melting-loss field is read for pieces.
          if (qtyType == 1) {
            if (selectionType == 10) {
              scmData.put("quantity", scmData.get("alloy"));

            } else if (selectionType == 11) {
              scmData.put("quantity", BigDecimal.ZERO);

            }
            scmData.put("qtyType", "Pcs");

          } else {
            // Example: a net-weight group (qtyType 3) with selection 11 takes MeltingLossNet;
            // selection 10 takes alloy whatever the unit.
            if (qtyType == 2) {
              if (selectionType == 10) {
                scmData.put("quantity", scmData.get("alloy"));
              } else if (selectionType == 11) {
                scmData.put("quantity", scmData.get("MeltingLossGross"));
              }
              scmData.put("qtyType", "GrossWt");

            } else if (qtyType == 3) {
              if (selectionType == 10) {
                scmData.put("quantity", scmData.get("alloy"));
              } else if (selectionType == 11) {
                scmData.put("quantity", scmData.get("MeltingLossNet"));
              }
              scmData.put("qtyType", "NetWt");

            } else {
              if (selectionType == 10) {
                scmData.put("quantity", scmData.get("alloy"));
              } else if (selectionType == 11) {
                scmData.put("quantity", scmData.get("MeltingLossFine"));
              }
              scmData.put("qtyType", "FineWt");
            }
          }

        }
      }

    }

    // compareTo is used instead of equals because BigDecimal.equals also compares scale: "0.000"
    // compares equal to ZERO but is not equals() to it, and such rows would otherwise survive the
    // filter.
    for (Map<String, Object> scmData : scmAlloyLossData) {
      BigDecimal qty = new BigDecimal(scmData.get("quantity").toString());
      if (qty.compareTo(BigDecimal.ZERO) != 0) {
        alloyLossVouDetails.add(scmData);
      }

    }

    return alloyLossVouDetails;
  }
  // #endregion

  // #region get all selection type wise summary voucher details
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public List<Map<String, Object>> getVoucherDetails(RequestData requestData) {
    // Returns document-level rows for one drill-down selection. Types 1 to 5 query accounting
    // transactions of one date and one group; 6 and 7 delegate to inventory data; 8 to 11 delegate
    // to remote issue/receipt data. Each row gets quantity and qtyType in the group's unit.
    List<Map<String, Object>> groupwiseVouList = new ArrayList<>();
    List<Map<String, Object>> typeList = new ArrayList<>();
    List<Map<String, Object>> finalList = new ArrayList<>();
    Map<String, Object> params = requestData.getParams();
    int groupCode = 0;
    int locCode = 0;
    int selectionType = 0;
    int qtyType = 0;
    LocalDate selectedDate = LocalDate.of(1999, 1, 1);
    String selectClause = "";
    String locClause = "";
    String voucherClause = "";

    // Same branch handling as getVoucherTypeWiseDetails: a positive branchCode adds a sub-location
    // IN filter that is bound further down.
    if (params.containsKey("branchCode")) {
      locCode = Integer.valueOf(params.get("branchCode").toString());
      if (locCode > 0) {
        locClause = " AND a.locationCode IN(:subLocationList) ";
      }
    }

    if (params.containsKey("selectionType")) {
      selectionType = Integer.valueOf(params.get("selectionType").toString());
      // Types 1 to 5 use the same voucher-type and template filters as the column groups of
      // getVoucherTypeWiseDetails: 1 rd, 2 urd, 3 salesReturn, 4 purchaseReturn, 5 netSale, so a
      // drill-down lists the documents behind one summary figure.
      if (selectionType == 1) {
        voucherClause = "AND a.voucherTypeCode=2  AND a.documentTemplateCode IN(1,61) ";
        selectClause =
            " SELECT CONCAT(a.voucherSeries,'-',a.docNo) AS docNo,a.documentDate as docDate, "
                + "  c.name AS locName,  a.qty1 AS qty1,a.qty2 AS qty2,a.qty3 AS qty3,a.qty4 AS qty4,  b.bsgroupcode AS bsGroupCode,"
                + "a.documentOwnCode as docOwnCode ";
      } else if (selectionType == 2) {
        voucherClause = "AND a.voucherTypeCode=2  AND a.documentTemplateCode IN(2,3,4,6,30,86) ";
        selectClause =
            " SELECT CONCAT(a.voucherSeries,'-',a.docNo) AS docNo,a.documentDate as docDate, "
                + "  c.name AS locName,  a.qty1 AS qty1,a.qty2 AS qty2,a.qty3 AS qty3,a.qty4 AS qty4,  b.bsgroupcode AS bsGroupCode,"
                + "a.documentOwnCode as docOwnCode ";
      } else if (selectionType == 3) {
        voucherClause = "AND a.voucherTypeCode=6  AND a.documentTemplateCode IN(29,90) ";
        // Sales-return quantities are multiplied by -1 here, the same sign change as in the
        // summary's salesReturn columns.
        selectClause =
            " SELECT CONCAT(a.voucherSeries,'-',a.docNo) AS docNo,a.documentDate as docDate, "
                + "  c.name AS locName,((-1)*(a.qty1)) AS qty1,((-1)*(a.qty2)) AS qty2,((-1)*(a.qty3)) AS qty3,((-1)*(a.qty4)) AS qty4,"
                + "  b.bsgroupcode AS bsGroupCode,"
                + "a.documentOwnCode as docOwnCode ";

      } else if (selectionType == 4) {
        voucherClause = "AND a.voucherTypeCode=3  AND a.documentTemplateCode IN(37,89) ";
        selectClause =
            " SELECT CONCAT(a.voucherSeries,'-',a.docNo) AS docNo,a.documentDate as docDate, "
                + "  c.name AS locName,  a.qty1 AS qty1,a.qty2 AS qty2,a.qty3 AS qty3,a.qty4 AS qty4,  b.bsgroupcode AS bsGroupCode,"
                + "a.documentOwnCode as docOwnCode ";

      } else if (selectionType == 5) {
        voucherClause = "AND a.voucherTypeCode=5  AND  a.documentTemplateCode<>79 ";
        // Net-sale rows are negated per document, while the summary wraps the summed value in ABS
        // instead.
        selectClause =
            " SELECT CONCAT(a.voucherSeries,'-',a.docNo) AS docNo,a.documentDate as docDate, "
                + "  c.name AS locName,((-1)*(a.qty1)) AS qty1,((-1)*(a.qty2)) AS qty2,((-1)*(a.qty3)) AS qty3,((-1)*(a.qty4)) AS qty4,"
                + "  b.bsgroupcode AS bsGroupCode,"
                + "a.documentOwnCode as docOwnCode ";

      } else if (selectionType == 6 || selectionType == 7) {

        // Types 6 to 11 return early, before groupCode and selectedDate are read, because their
        // rows come from remote services that receive the full request params.
        finalList = getInvStockDetails(requestData);

        return finalList;
      } else if (selectionType == 8 || selectionType == 9) {

        finalList = getIssueRecieptDetails(requestData);
        // With no remote rows the null or empty result is returned unchanged; otherwise the rows
        // get issue/receipt quantities in the group's unit.
        if (finalList != null && finalList.size() > 0) {
          finalList = setissueReceiptForVouDetails(finalList, requestData);
        }

        return finalList;

      } else if (selectionType == 10 || selectionType == 11) {

        finalList = getIssueRecieptDetails(requestData);
        if (finalList != null && finalList.size() > 0) {
          finalList = setAlloyLossForVouDetails(finalList, requestData);
        }

        return finalList;

      }

    }

    if (params.containsKey("groupCode")) {
      groupCode = Integer.valueOf(params.get("groupCode").toString());
    }

    // Drill-down rows cover a single document date (equality, not a range). Without selectedDate
    // the fallback date set above is used.
    if (params.containsKey("selectedDate")) {
      selectedDate =
          dateUtility.getLocalDateFormattedString(params.get("selectedDate").toString());
    }

    // A selectionType outside 1 to 11 leaves selectClause empty, so the query starts at FROM.
    StringBuilder query = new StringBuilder().append(selectClause);

    // Inner joins to AccountsMaster and LocationMaster mean a transaction is listed only when its
    // account and its location both exist for the same company and tenant.
    query.append(" FROM AccountsTransaction  a  JOIN AccountsMaster b  ON a.compCode=b.id.compCode ")
        .append(" AND  a.tenantCode=b.id.tenantCode  AND  a.accountCode=b.id.masterCode ")
        .append("JOIN LocationMaster c  ON  a.compCode=c.id.compCode  AND  a.tenantCode=c.id.tenantCode ")
        .append(" AND  a.locationCode=c.id.masterCode  WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode ")
        .append(" AND a.documentDate = :selectedDate ");
    query.append(voucherClause);
    query.append(locClause);

    // The account's balance-sheet group must equal the requested groupCode, which stays 0 when
    // absent, and cancelled documents are excluded.
    query.append(" AND b.bsgroupcode=:bsgroupCode AND a.cancelflag=:cancelFlag ");

    Query hqlQuery = accountingDataRepository.createQuery(query.toString());
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("selectedDate", selectedDate);
    hqlQuery.setParameter("bsgroupCode", groupCode);
    hqlQuery.setParameter("cancelFlag", false);

    if (locCode > 0) {
      List<Integer> locationList = new ArrayList<>();
      locationList = accountingDataRepository.getChilds(LocationMaster.class, locCode, 0);
      hqlQuery.setParameterList("subLocationList", locationList);
    }

    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

    groupwiseVouList = hqlQuery.list();

    // For each settings row, drill-down rows of that trading group take their quantity from the
    // slot named by qtyType. Example: qtyType 3 and a row with qty3 12.5 get quantity 12.5 and
    // qtyType "NetWt".
    typeList = getQuantityType();
    for (Map<String, Object> map : typeList) {
      {
        for (Map<String, Object> vouDetails : groupwiseVouList) {
          // Both sides are parsed from toString() into Integer, so the match works whatever
          // numeric type the map values hold.
          if (Integer.valueOf(map.get("groupCode").toString()).equals(Integer.valueOf(vouDetails.get("bsGroupCode").toString()))) {
            qtyType = Integer.valueOf(map.get("qtyType").toString());
            if (qtyType == 1) {
              vouDetails.put("quantity", vouDetails.get("qty1"));
              vouDetails.put("qtyType", "Pcs");
            } else {
              if (qtyType == 2) {
                vouDetails.put("quantity", vouDetails.get("qty2"));
                vouDetails.put("qtyType", "GrossWt");
              } else if (qtyType == 3) {
                vouDetails.put("quantity", vouDetails.get("qty3"));
                vouDetails.put("qtyType", "NetWt");
              } else {
                vouDetails.put("quantity", vouDetails.get("qty4"));
                vouDetails.put("qtyType", "FineWt");
              }
            }
          }
        }
      }

    }

    // Every row reaching this loop needs a quantity key, which requires a settings row for its
    // group; zero quantities are dropped with the same compareTo check as above.
    for (Map<String, Object> vouList : groupwiseVouList) {
      BigDecimal qty = new BigDecimal(vouList.get("quantity").toString());
      if (qty.compareTo(BigDecimal.ZERO) != 0) {
        finalList.add(vouList);
      }
    }
    return finalList;
  }
  // #endregion

  // #region get Final stk details

  @Override
  public List<Map<String, Object>> getStkDetails(
      List<Map<String, Object>> wtWiseDetails,
      List<TradingAcStockViewModel> calculatedOpeningAmtWt,
      List<Map<String, Object>> issueRecDetails,
      int flag,
      int groupCode,
      BigDecimal preOpening,
      List<Map<String, Object>> invData) {
    // Merges per-group accounting rows, opening figures, remote issue/receipt rows and inventory
    // rows into report rows with a single unit, then totals them. flag 1 gives per-group
    // inward/outward/closing; flags 2 and 3 give monthly or daily rows with a running balance that
    // starts at preOpening.
    List<Map<String, Object>> finalDetails = new ArrayList<>();
    List<Map<String, Object>> qtyTypeList = new ArrayList<>();

    List<Map<String, Object>> stkDetails = new ArrayList<>();
    List<Map<String, Object>> detailsWithInOutTot = new ArrayList<>();
    List<Map<String, Object>> allDetails = new ArrayList<>();

    int qtyType = 0;
    // The settings rows drive the normalisation loop below; the qtyType of the last one processed
    // stays in qtyType when the loop ends.
    qtyTypeList = getQuantityType();


    // Step one copies the opening pieces and gross, net and fine weights onto every accounting row
    // of the same group; in monthly or daily mode each period row of the group gets the same
    // opening.
    for (TradingAcStockViewModel openingWt : calculatedOpeningAmtWt) {
      for (Map<String, Object> list : wtWiseDetails) {
        if (list.containsKey("groupCode")) {
          if (openingWt.getBsGroup() == Integer.parseInt(list.get("groupCode").toString())) {
            list.put("pcs", openingWt.getOpeningPcs());
            list.put("grossWt", openingWt.getOpeningGrWt());
            list.put("netWt", openingWt.getOpeningNetWt());
            list.put("fineWt", openingWt.getOpeningfineWt());

            // setMatched(1) marks openings already placed, so the next loop adds rows only for
            // groups that have an opening but no transaction in the range.
            openingWt.setMatched(1);
          }
        }

      }
    }
    // A group with an opening and no transactions gets a synthetic row with zero movements, so it
    // still shows in the summary with its opening.
    for (TradingAcStockViewModel openingWt : calculatedOpeningAmtWt) {
      Map<String, Object> groupList = new HashMap<String, Object>();
      if (openingWt.getMatched() == 0) {
        groupList.put("groupCode", openingWt.getBsGroup());
        AccountsBsGroupId id = new AccountsBsGroupId();
        id.setCompCode(accountingDataRepository.getTenantIdentity().getCompCode());
        id.setTenantCode(accountingDataRepository.getTenantIdentity().getTenantCode());
        id.setMasterCode(openingWt.getBsGroup());
        // The group name is loaded by composite id (company, tenant, group code) from
        // AccountsBsGroup.
        AccountsBsGroup bsGroup =
                accountingDataRepository.getById(AccountsBsGroup.class, id);
        String grpName = bsGroup.getName();
        List<Map<String, Object>> setting = new ArrayList<>();
        int qtyType1 = 0;

        setting = getrelatedItemAccGrpCode(openingWt.getBsGroup());
        Map<String, Object> settingData = new HashMap<>();

        // Without a settings row the synthetic row is not added, so a group with no trading
        // setting and no transactions is left out of the report.
        if (setting != null && !setting.isEmpty()) {
          settingData = setting.get(0);

          qtyType1 = Integer.parseInt(settingData.get("qtyType").toString());
          // Only the slot of the configured unit is filled with zeros, plus the opening under pcs,
          // grossWt, netWt or fineWt. Step three reads that key as the row's opening, so the
          // opening put here at 0 is replaced there.
          if (qtyType1 == 1) {
            groupList.put("pcs", openingWt.getOpeningPcs());
            groupList.put("unit", "Pcs");
            groupList.put("rd1", BigDecimal.ZERO);
            groupList.put("urd1", BigDecimal.ZERO);
            groupList.put("purchaseReturn1", BigDecimal.ZERO);
            groupList.put("branchIn1", BigDecimal.ZERO);
            groupList.put("netSale1", BigDecimal.ZERO);
            groupList.put("branchOut1", BigDecimal.ZERO);
            groupList.put("salesReturn1", BigDecimal.ZERO);
            groupList.put("alloy", BigDecimal.ZERO);
            groupList.put("monthNo", 0);
            groupList.put("inwardTotal", BigDecimal.ZERO);
            groupList.put("outwardTotal", BigDecimal.ZERO);
          } else {
            if (qtyType1 == 2) {
              groupList.put("grossWt", openingWt.getOpeningGrWt());
              groupList.put("unit", "Gross Wt");
              groupList.put("rd2", BigDecimal.ZERO);
              groupList.put("urd2", BigDecimal.ZERO);
              groupList.put("purchaseReturn2", BigDecimal.ZERO);
              groupList.put("branchIn2", BigDecimal.ZERO);
              groupList.put("netSale2", BigDecimal.ZERO);
              groupList.put("branchOut2", BigDecimal.ZERO);
              groupList.put("salesReturn2", BigDecimal.ZERO);
              groupList.put("alloy", BigDecimal.ZERO);
              groupList.put("monthNo", 0);
              groupList.put("inwardTotal", BigDecimal.ZERO);
              groupList.put("outwardTotal", BigDecimal.ZERO);
            } else if (qtyType1 == 3) {
              groupList.put("netWt", openingWt.getOpeningNetWt());
              groupList.put("unit", "Net Wt");
              groupList.put("rd3", BigDecimal.ZERO);
              groupList.put("urd3", BigDecimal.ZERO);
              groupList.put("purchaseReturn3", BigDecimal.ZERO);
              groupList.put("branchIn3", BigDecimal.ZERO);
              groupList.put("netSale3", BigDecimal.ZERO);
              groupList.put("branchOut3", BigDecimal.ZERO);
              groupList.put("salesReturn3", BigDecimal.ZERO);
              groupList.put("alloy", BigDecimal.ZERO);
              groupList.put("monthNo", 0);
              groupList.put("inwardTotal", BigDecimal.ZERO);
              groupList.put("outwardTotal", BigDecimal.ZERO);
            } else if (qtyType1 == 4) {
              groupList.put("fineWt", openingWt.getOpeningfineWt());
              groupList.put("unit", "Fine Wt");
              groupList.put("rd4", BigDecimal.ZERO);
              groupList.put("urd4", BigDecimal.ZERO);
              groupList.put("purchaseReturn4", BigDecimal.ZERO);
              groupList.put("branchIn4", BigDecimal.ZERO);
              groupList.put("netSale4", BigDecimal.ZERO);
              groupList.put("branchOut4", BigDecimal.ZERO);
              groupList.put("salesReturn4", BigDecimal.ZERO);
              groupList.put("alloy", BigDecimal.ZERO);
              groupList.put("monthNo", 0);
              groupList.put("inwardTotal", BigDecimal.ZERO);
              groupList.put("outwardTotal", BigDecimal.ZERO);
            } else {
              groupList.put("opening", BigDecimal.ZERO);
            }
          }
          groupList.put("opening", BigDecimal.ZERO);

          groupList.put("groupName", grpName);
          groupList.put("outwardTotal", BigDecimal.ZERO);
          groupList.put("relatedItemAccGroupCode", settingData.get("relatedItemAccGroupCode"));
          groupList.put("qtyType", qtyType1);
          groupList.put("takeMeltingLoss", settingData.get("takeMeltingLoss"));
          groupList.put("takeSubConIssueReceipt", settingData.get("takeSubConIssueReceipt"));
          groupList.put("takeAlloyInSmithIssue", settingData.get("takeAlloyInSmithIssue"));
          groupList.put("alloy", BigDecimal.ZERO);
          // The synthetic row is appended to the caller's wtWiseDetails list, so it goes through
          // the same normalisation as the queried rows.
          wtWiseDetails.add(groupList);

        }

      }
    }

    // Step three creates one normalised map per (setting, accounting row) pair of the same group,
    // with generic keys rd, urd, salesReturn, purchaseReturn, netSale, branchIn, branchOut and
    // opening, taken from the slot numbered by qtyType.
    for (Map<String, Object> types : qtyTypeList) {

      Map<String, Object> tempMap = new HashMap<>();
      qtyType = Integer.valueOf(types.get("qtyType").toString());

      if (types.containsKey("groupCode")) {

        for (Map<String, Object> list : wtWiseDetails) {
          // A fresh map is made for each period row. Summary rows carry neither monthYear nor
          // date, so one map per settings row is reused; the summary query groups by bsgroupcode,
          // so a group has one such row.
          if (list.containsKey("monthYear") || list.containsKey("date")) {
            tempMap = new HashMap<>();
          }

          // equals on the raw values compares type as well as value, so the settings groupCode and
          // the row's groupCode must come back as the same Java type to match.
          if (types.get("groupCode").equals(list.get("groupCode"))
              && (qtyType == 1 || qtyType == 2 || qtyType == 3 || qtyType == 4)) {

            if (qtyType == 1) {
              if (list.containsKey("monthYear")) {
                tempMap.put("monthYear", list.get("monthYear"));
                tempMap.put("monthNo", list.get("monthNo"));
                tempMap.put("yearNo", list.get("yearNo"));
              }
              if (list.containsKey("date")) {
                tempMap.put("date", list.get("date"));
                tempMap.put("day", list.get("dayNo"));
              }
              // rd and urd fall back to zero when the slot is null; the other figures are copied
              // as they are and may be null, which the totalling methods treat as absent.
              tempMap.put("rd", (list.get("rd1") == null) ? BigDecimal.ZERO : list.get("rd1"));
              tempMap.put("urd", (list.get("urd1") == null) ? BigDecimal.ZERO : list.get("urd1"));
              tempMap.put("salesReturn", list.get("salesReturn1"));
              tempMap.put("purchaseReturn", list.get("purchaseReturn1"));
              tempMap.put("netSale", list.get("netSale1"));
              tempMap.put("branchIn", list.get("branchIn1"));
              tempMap.put("branchOut", list.get("branchOut1"));
              tempMap.put("groupCode", list.get("groupCode"));
              tempMap.put("groupName", list.get("groupName"));
              // The opening comes from the unit-specific key set in step one or two; rows without
              // it start at zero.
              if (list.containsKey("pcs")) {
                tempMap.put("opening", list.get("pcs"));
              } else {
                tempMap.put("opening", BigDecimal.ZERO);
              }
              tempMap.put("unit", "Pcs");
              tempMap.put("groupName", list.get("groupName"));
              // Copying the setting's flags onto each row lets setIssueRec and
              // getAccountDailyDetails decide per row whether to take issue/receipt, alloy and
              // melting loss.
              tempMap.put("relatedItemAccGroupCode", types.get("relatedItemAccGroupCode"));
              tempMap.put("qtyType", types.get("qtyType"));
              tempMap.put("takeMeltingLoss", types.get("takeMeltingLoss"));
              tempMap.put("takeSubConIssueReceipt", types.get("takeSubConIssueReceipt"));
              tempMap.put("takeAlloyInSmithIssue", types.get("takeAlloyInSmithIssue"));

              finalDetails.add(tempMap);
            } else if (qtyType == 2) {
           
              if (list.containsKey("monthYear")) {
                tempMap.put("monthYear", list.get("monthYear"));
                tempMap.put("monthNo", list.get("monthNo"));
                tempMap.put("yearNo", list.get("yearNo"));
              }
              if (list.containsKey("date")) {
                tempMap.put("date", list.get("date"));
                tempMap.put("day", list.get("dayNo"));
              }
              tempMap.put("rd", (list.get("rd2") == null) ? BigDecimal.ZERO : list.get("rd2"));
              tempMap.put("urd", (list.get("urd2") == null) ? BigDecimal.ZERO : list.get("urd2"));
              tempMap.put("salesReturn", list.get("salesReturn2"));
              tempMap.put("purchaseReturn", list.get("purchaseReturn2"));
              tempMap.put("netSale", list.get("netSale2"));
              tempMap.put("branchIn", list.get("branchIn2"));
              tempMap.put("branchOut", list.get("branchOut2"));
              tempMap.put("groupCode", list.get("groupCode"));
              tempMap.put("groupName", list.get("groupName"));
              if (list.containsKey("grossWt")) {
                tempMap.put("opening", list.get("grossWt"));
              } else {
                tempMap.put("opening", BigDecimal.ZERO);
              }
              tempMap.put("unit", "Gross Wt");
              tempMap.put("groupName", list.get("groupName"));
              tempMap.put("relatedItemAccGroupCode", types.get("relatedItemAccGroupCode"));
              tempMap.put("qtyType", types.get("qtyType"));
              tempMap.put("takeMeltingLoss", types.get("takeMeltingLoss"));
              tempMap.put("takeSubConIssueReceipt", types.get("takeSubConIssueReceipt"));
              tempMap.put("takeAlloyInSmithIssue", types.get("takeAlloyInSmithIssue"));
              finalDetails.add(tempMap);
            } else if (qtyType == 3) {
              if (list.containsKey("monthYear")) {
                tempMap.put("monthYear", list.get("monthYear"));
                tempMap.put("monthNo", list.get("monthNo"));
                tempMap.put("yearNo", list.get("yearNo"));
              }
              if (list.containsKey("date")) {
                tempMap.put("date", list.get("date"));
                tempMap.put("day", list.get("dayNo"));
              }
              tempMap.put("rd", (list.get("rd3") == null) ? BigDecimal.ZERO : list.get("rd3"));
              tempMap.put("urd", (list.get("urd3") == null) ? BigDecimal.ZERO : list.get("urd3"));
              tempMap.put("salesReturn", list.get("salesReturn3"));
              tempMap.put("purchaseReturn", list.get("purchaseReturn3"));
              tempMap.put("netSale", list.get("netSale3"));
              tempMap.put("branchIn", list.get("branchIn3"));
              tempMap.put("branchOut", list.get("branchOut3"));
              tempMap.put("groupCode", list.get("groupCode"));
              tempMap.put("groupName", list.get("groupName"));
              if (list.containsKey("netWt")) {
                tempMap.put("opening", list.get("netWt"));
              } else {
                tempMap.put("opening", BigDecimal.ZERO);
              }
              tempMap.put("unit", "Net Wt");
              tempMap.put("groupName", list.get("groupName"));
              tempMap.put("relatedItemAccGroupCode", types.get("relatedItemAccGroupCode"));
              tempMap.put("qtyType", types.get("qtyType"));
              tempMap.put("takeMeltingLoss", types.get("takeMeltingLoss"));
              tempMap.put("takeSubConIssueReceipt", types.get("takeSubConIssueReceipt"));
              tempMap.put("takeAlloyInSmithIssue", types.get("takeAlloyInSmithIssue"));

              finalDetails.add(tempMap);
            } else if (qtyType == 4) {

              if (list.containsKey("monthYear")) {
                tempMap.put("monthYear", list.get("monthYear"));
                tempMap.put("monthNo", list.get("monthNo"));
                tempMap.put("yearNo", list.get("yearNo"));
              }
              if (list.containsKey("date")) {
                tempMap.put("date", list.get("date"));
                tempMap.put("day", list.get("dayNo"));
              }
              tempMap.put("rd", (list.get("rd4") == null) ? BigDecimal.ZERO : list.get("rd4"));
              tempMap.put("urd", (list.get("urd4") == null) ? BigDecimal.ZERO : list.get("urd4"));
              tempMap.put("salesReturn", list.get("salesReturn4"));
              tempMap.put("purchaseReturn", list.get("purchaseReturn4"));
              tempMap.put("netSale", list.get("netSale4"));
              tempMap.put("branchIn", list.get("branchIn4"));
              tempMap.put("branchOut", list.get("branchOut4"));
              tempMap.put("groupCode", list.get("groupCode"));
              tempMap.put("groupName", list.get("groupName"));
              if (list.containsKey("fineWt")) {
                tempMap.put("opening", list.get("fineWt"));
              } else {
                tempMap.put("opening", BigDecimal.ZERO);
              }
              tempMap.put("unit", "Fine Wt");
              tempMap.put("groupName", list.get("groupName"));
              tempMap.put("relatedItemAccGroupCode", types.get("relatedItemAccGroupCode"));
              tempMap.put("qtyType", types.get("qtyType"));
              tempMap.put("takeMeltingLoss", types.get("takeMeltingLoss"));
              tempMap.put("takeSubConIssueReceipt", types.get("takeSubConIssueReceipt"));
              tempMap.put("takeAlloyInSmithIssue", types.get("takeAlloyInSmithIssue"));
              finalDetails.add(tempMap);
            }
          }
        }

      }
    }


    
    // Summary order matters: issue/receipt first, because it adjusts the opening and adds issue,
    // receipt, alloy and meltLoss; then inventory adds branch transfers and inventory opening;
    // then totals, and closing last because it reads both totals.
    if (flag == 1) {
      stkDetails = setIssueRec(finalDetails, issueRecDetails, flag, groupCode);
      // The return value is not used; the matched rows it changes are the same map objects held in
      // stkDetails.
      setInventoryDetails(stkDetails, invData);
                 
      detailsWithInOutTot = getInwardOutwardTot(stkDetails);
      allDetails = getClosingWt(detailsWithInOutTot);
    }

    if (flag == 2) {
      List<Map<String, Object>> monthDetails = new ArrayList<>();
      stkDetails = setIssueRec(finalDetails, issueRecDetails, flag, groupCode);
      // Mode 1 matches inventory rows to month rows on monthYear, and any unmatched inventory
      // month is appended to stkDetails as a row of its own.
      setInvMonthlyDailyData(stkDetails, invData, 1, groupCode);

      // Only rows with both monthYear and monthNo take part in the running balance, which leaves
      // out period-less rows such as a synthetic opening row.
      for (Map<String, Object> monthData : stkDetails) {
        if (monthData.containsKey("monthYear") && monthData.containsKey("monthNo")) {
          monthDetails.add(monthData);
        }
      }
      // Sorted on yearNo then monthNo so that each month's closing becomes the next month's
      // opening in calculateInwardOutwardOpe.
      monthDetails = listUtility.getSortedListOnPassedKeys(monthDetails, new String[] {"yearNo", "monthNo"}, true);
      allDetails =
          calculateInwardOutwardOpe(monthDetails, preOpening, qtyType, flag);
    }

    if (flag == 3) {
      List<Map<String, Object>> dayDetails = new ArrayList<>();
      // Daily mode matches remote rows by date in getAccountDailyDetails instead of setIssueRec.
      stkDetails = getAccountDailyDetails(finalDetails, issueRecDetails, flag, groupCode);

      // Mode 2 matches inventory rows to day rows by comparing date with the inventory docDate as
      // strings; the filter below then keeps rows carrying both date and day.
      setInvMonthlyDailyData(stkDetails, invData, 2, groupCode);
      for (Map<String, Object> dailyData : stkDetails) {
        if (dailyData.containsKey("date") && dailyData.containsKey("day")) {
          dayDetails.add(dailyData);
        }
      }
      // Daily rows are sorted on "date" before the running balance is computed. The chain is
      // in date order.
      dayDetails = listUtility.getSortedListOnPassedKeys(dayDetails, new String[] {"date"}, true);

      allDetails =
          calculateInwardOutwardOpe(dayDetails, preOpening, qtyType, flag);
    }
    return allDetails;
  }
  // #endregion

  // #region set store data
  private List<Map<String, Object>> setInventoryDetails(
      List<Map<String, Object>> finalDetails, List<Map<String, Object>> invDetails) {

    // Adds inventory branch transfers and inventory opening to each summary row, then appends rows
    // for inventory groups that have no accounting row.
    BigDecimal opening = BigDecimal.ZERO;
    // Both lists are sorted by their related item group code, and the loops work on the sorted
    // lists returned by listUtility.
    finalDetails = listUtility.getSortedListOnPassedKeys(finalDetails, new String[] {"relatedItemAccGroupCode"}, true);
    invDetails = listUtility.getSortedListOnPassedKeys(invDetails, new String[] {"accGroupCode"}, true);

    for (Map<String, Object> accScmData : finalDetails) {

      // qtyType picks which inventory fields are read: Packing, GrossWt, NetWt or UnitFine
      // variants of branchIn, branchOut and opening.
      int qtyType = Integer.parseInt(accScmData.get("qtyType").toString());

      for (Map<String, Object> invdata : invDetails) {
        if (accScmData.containsKey("relatedItemAccGroupCode")) {
          int accGroupCode = Integer.valueOf(accScmData.get("relatedItemAccGroupCode").toString());
          int invGroupCode = Integer.valueOf(invdata.get("accGroupCode").toString());
          if (accGroupCode == invGroupCode) {
            if (qtyType == 1) {
              accScmData.put("branchIn", invdata.get("branchInPacking"));
              accScmData.put("branchOut", invdata.get("branchOutPacking"));

              if (accScmData.containsKey("opening")) {
                // The inventory opening is added to the accounting opening. Example: gross-weight
                // row opening 50 and openingGrossWt 7.5 give opening 57.5.
                opening = new BigDecimal(accScmData.get("opening").toString());
                if (invdata.containsKey("openingPacking")) {
                  opening = opening.add(new BigDecimal(invdata.get("openingPacking").toString()));
                }

              }
              accScmData.put("opening", opening);
            } else if (qtyType == 2) {
              accScmData.put("branchIn", invdata.get("branchInGrossWt"));
              accScmData.put("branchOut", invdata.get("branchOutGrossWt"));

              if (accScmData.containsKey("opening")) {
                opening = new BigDecimal(accScmData.get("opening").toString());
                if (invdata.containsKey("openingGrossWt")) {
                  opening = opening.add(new BigDecimal(invdata.get("openingGrossWt").toString()));
                }

              }
              accScmData.put("opening", opening);
            } else if (qtyType == 3) {
              accScmData.put("branchIn", invdata.get("branchInNetWt"));
              accScmData.put("branchOut", invdata.get("branchOutNetWt"));

              if (accScmData.containsKey("opening")) {
                opening = new BigDecimal(accScmData.get("opening").toString());
                if (invdata.containsKey("openingNetWt")) {
                  opening = opening.add(new BigDecimal(invdata.get("openingNetWt").toString()));
                }

              }
              accScmData.put("opening", opening);
            } else if (qtyType == 4) {
              accScmData.put("branchIn", invdata.get("branchInUnitFine"));
              accScmData.put("branchOut", invdata.get("branchOutUnitFine"));
              if (accScmData.containsKey("opening")) {
                opening = new BigDecimal(accScmData.get("opening").toString());
                if (invdata.containsKey("openingFine")) {
                  opening = opening.add(new BigDecimal(invdata.get("openingFine").toString()));
                }

              }
              accScmData.put("opening", opening);
            }
            // hasInventory marks the inventory row as used, so the second pass does not add it
            // again; break stops at the first inventory row of the group.
            invdata.put("hasInventory", true);
            break;
          }
        }
      }
    }



    // The trading settings browse list links an inventory group to its trading group name, code
    // and unit (qtyTypeCode) for rows that exist only in inventory.
    List<Map<String, Object>> tradingAccountSettingsBrowse =
        tradingAccountService.getTradingSettingBrowse();
    for (Map<String, Object> invdata : invDetails) {
      int invGroupCode = Integer.valueOf(invdata.get("accGroupCode").toString());
      // Only inventory groups never matched above become new rows, so a group's transfers are
      // counted once.
      if (!invdata.containsKey("hasInventory")) {
        for (Map<String, Object> tradSetting : tradingAccountSettingsBrowse) {
          int accGroupCode = Integer.valueOf(tradSetting.get("relatedItemAccGroupCode").toString());
          int qtyType = Integer.parseInt(tradSetting.get("qtyTypeCode").toString());
          if (accGroupCode == invGroupCode) {
            Map<String, Object> tmpObj = new HashMap<String, Object>();
            tmpObj.put("groupName", tradSetting.get("tradingGrpName"));
            tmpObj.put("groupCode", tradSetting.get("tradingAccGroupCode"));

            tmpObj.put("relatedItemAccGroupCode", tradSetting.get("relatedItemAccGroupCode"));
                // The accounting and issue/receipt figures are set to zero so getInwardOutwardTot
                // finds rd, urd and purchaseReturn present and totals the row.
                tmpObj.put("rd",BigDecimal.ZERO);
                tmpObj.put("urd",BigDecimal.ZERO);
                tmpObj.put("purchaseReturn",BigDecimal.ZERO);
                tmpObj.put("netSale",BigDecimal.ZERO);
                tmpObj.put("salesReturn",BigDecimal.ZERO);
                tmpObj.put("issue",BigDecimal.ZERO);
                tmpObj.put("meltLoss",BigDecimal.ZERO);
                tmpObj.put("alloy",BigDecimal.ZERO);
                tmpObj.put("receipt",BigDecimal.ZERO);
                

            // The unit label and inventory fields follow the setting's qtyTypeCode; a missing
            // inventory opening becomes zero.
            if (qtyType == 1) {
              tmpObj.put("branchIn", invdata.get("branchInPacking"));
              tmpObj.put("branchOut", invdata.get("branchOutPacking"));
              tmpObj.put("unit", "Pcs");

              if (invdata.containsKey("openingPacking")) {
                tmpObj.put("opening", new BigDecimal(invdata.get("openingPacking").toString()));

              } else {
                tmpObj.put("opening", BigDecimal.ZERO);
              }

            } else if (qtyType == 2) {

              tmpObj.put("branchIn", invdata.get("branchInGrossWt"));
              tmpObj.put("branchOut", invdata.get("branchOutGrossWt"));
              tmpObj.put("unit", "Gross Wt");

              if (invdata.containsKey("openingGrossWt")) {
                tmpObj.put("opening", new BigDecimal(invdata.get("openingGrossWt").toString()));

              } else {
                tmpObj.put("opening", BigDecimal.ZERO);
              }
            } else if (qtyType == 3) {
              tmpObj.put("branchIn", invdata.get("branchInNetWt"));
              tmpObj.put("branchOut", invdata.get("branchOutNetWt"));
              tmpObj.put("unit", "Net Wt");
              if (invdata.containsKey("openingNetWt")) {
                tmpObj.put("opening", new BigDecimal(invdata.get("openingNetWt").toString()));

              }

              else {
                tmpObj.put("opening", BigDecimal.ZERO);
              }

            } else if (qtyType == 4) {
              tmpObj.put("branchIn", invdata.get("branchInUnitFine"));
              tmpObj.put("branchOut", invdata.get("branchOutUnitFine"));
              tmpObj.put("unit", "Fine Wt");
              if (invdata.containsKey("openingFine")) {
                tmpObj.put("opening", new BigDecimal(invdata.get("openingFine").toString()));

              } else {
                tmpObj.put("opening", BigDecimal.ZERO);
              }

            }

            // The new row is added to the sorted list; break keeps one row per inventory group
            // even when several settings point to it.
            finalDetails.add(tmpObj);
            break;
          }
        }

      }

    }

    return finalDetails;
  }
  // #endregion


  private int getAccountBsGroupCode(int accGroupCode) {
    // Reverse lookup from an item account group to its trading group in TradingAccountSettings.
    String query = "";
    query =
        " SELECT tradingAccGroupCode as tradingAccGroupCode  FROM TradingAccountSettings  WHERE compCode =:compCode  "
            + "AND tenantCode =:tenantCode AND relatedItemAccGroupCode=:accGroupCode ";

    Query hqlQuery = accountingDataRepository.createQuery(query);
    hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("accGroupCode", accGroupCode);

    // uniqueResult plus the int cast need exactly one matching settings row; several matches make
    // Hibernate throw NonUniqueResultException.
    return (int) hqlQuery.uniqueResult();
  }

  /**
   * Gives an inventory row zero accounting and issue/receipt figures so the running balance can
   * add it; the map is changed in place and returned.
   */
  private Map<String, Object> setZeroes(Map<String, Object> invData){
    invData.put("rd",BigDecimal.ZERO);
    invData.put("urd",BigDecimal.ZERO);
    invData.put("purchaseReturn",BigDecimal.ZERO);
    invData.put("netSale",BigDecimal.ZERO);
    invData.put("salesReturn",BigDecimal.ZERO);
    invData.put("issue",BigDecimal.ZERO);
    invData.put("meltLoss",BigDecimal.ZERO);
    invData.put("alloy",BigDecimal.ZERO);
    invData.put("receipt",BigDecimal.ZERO);

    return invData;
  }

  // #region set store data monthly or daily
  private List<Map<String, Object>> setInvMonthlyDailyData(
      List<Map<String, Object>> finalDetails,
      List<Map<String, Object>> invDetails,
      int monthlyOrDaily,
      int groupCode) {

    // Fills branch transfers on monthly (mode 1) or daily (mode 2) rows from inventory rows of the
    // same period, then appends inventory periods with no accounting row.
    int qtyType = 0;
    int invGroupCode = 0;

    int bsGroupCode = 0;
    List<Map<String, Object>> settingVal = new ArrayList<>();
    Map<String, Object> settingVal1 = new HashMap<>();
    List<Map<String, Object>> accountSetting = new ArrayList<>();

    // The unit comes from the requested group's setting, not from each row; with groupCode 0 or no
    // setting, qtyType stays 0 and no branch figures are copied.
    if (groupCode > 0) {
      settingVal = getrelatedItemAccGrpCode(groupCode);
      if (settingVal != null && !settingVal.isEmpty()) {

        qtyType = Integer.parseInt(settingVal.get(0).get("qtyType").toString());

      }
    }

    for (Map<String, Object> accScmData : finalDetails) {
      // The parameter is reassigned per row; its earlier value has already served to find qtyType
      // above.
      groupCode = Integer.valueOf(accScmData.get("groupCode").toString());
      for (Map<String, Object> invdata : invDetails) {
        boolean match = false;
        // A match sets match on the inventory row, which marks it as merged for the append loop
        // below.
        if (monthlyOrDaily == 1) {
          if (accScmData.containsKey("monthYear")) {
            if (accScmData
                .get("monthYear")
                .toString()
                .equals(invdata.get("monthYear").toString())) {
              match = true;
              invdata.put("match", match);

            } else {
              match = false;
            }
          }

        } else {
          if (accScmData.containsKey("date")) {
            // Daily matching compares the row's date and the inventory docDate through toString(),
            // so both must print in the same format to match.
            if (accScmData.get("date").toString().equals(invdata.get("docDate").toString())) {
              match = true;
              invdata.put("match", match);

            } else {
              match = false;
            }
          }
        }

        // No break follows a match, so when several inventory rows share the period the last one's
        // branch figures remain.
        if (match) {

          if (qtyType == 1) {
            accScmData.put("branchIn", invdata.get("branchInPacking"));
            accScmData.put("branchOut", invdata.get("branchOutPacking"));

            if (invdata.containsKey("dayNo")) {
              accScmData.put("day", invdata.get("dayNo"));
            }

          } else if (qtyType == 2) {
            accScmData.put("branchIn", invdata.get("branchInGrossWt"));
            accScmData.put("branchOut", invdata.get("branchOutGrossWt"));

            if (invdata.containsKey("dayNo")) {
              accScmData.put("day", invdata.get("dayNo"));
            }
          } else if (qtyType == 3) {
            accScmData.put("branchIn", invdata.get("branchInNetWt"));
            accScmData.put("branchOut", invdata.get("branchOutNetWt"));

            if (invdata.containsKey("dayNo")) {
              accScmData.put("day", invdata.get("dayNo"));
            }

          } else if (qtyType == 4) {
            accScmData.put("branchIn", invdata.get("branchInUnitFine"));
            accScmData.put("branchOut", invdata.get("branchOutUnitFine"));
            if (invdata.containsKey("dayNo")) {
              accScmData.put("day", invdata.get("dayNo"));
            }

          }

        }
      }
    }

    for (Map<String, Object> invdata : invDetails) {
      invGroupCode = Integer.valueOf(invdata.get("accGroupCode").toString());
      // The trading group is looked up for every inventory row, one query each, before matched
      // rows are skipped.
      bsGroupCode = getAccountBsGroupCode(invGroupCode);

      // Zeroing happens before the match check, so matched inventory rows are also given zero
      // figures, though they are not appended.
      setZeroes(invdata);
      if(invdata.containsKey("match")){
        continue;
      }

      if (qtyType == 1) {
        if (invdata.containsKey("monthYear")) {
          invdata.put("monthYear", invdata.get("monthYear"));
          invdata.put("monthNo", invdata.get("monthNo"));
          invdata.put("yearNo", invdata.get("yearNo"));

        }
        if (invdata.containsKey("date")) {
          // The daily date is rebuilt from the docDate string through dateUtility so the appended
          // row has a date value for sorting with the accounting rows.
          invdata.put("date", dateUtility.convertTableDateToLocaldate(invdata.get("docDate").toString()));
          invdata.put("day", invdata.get("dayNo"));
        }

        invdata.put("branchIn", invdata.get("branchInPacking"));
        invdata.put("branchOut", invdata.get("branchOutPacking"));
        invdata.put("unit", "Pcs");
        // groupCode is the trading group found by reverse lookup, so the appended row reports
        // under the trading group instead of the inventory group.
        invdata.put("groupCode", bsGroupCode);

      } else if (qtyType == 2) {
        if (invdata.containsKey("monthYear")) {
          invdata.put("monthYear", invdata.get("monthYear"));
          invdata.put("monthNo", invdata.get("monthNo"));
          invdata.put("yearNo", invdata.get("yearNo"));

        }

        if (invdata.containsKey("date")) {
          invdata.put("date", invdata.get("docDate"));
          invdata.put("day", invdata.get("dayNo"));
        }

        invdata.put("branchIn", invdata.get("branchInGrossWt"));
        invdata.put("branchOut", invdata.get("branchOutGrossWt"));
        invdata.put("unit", "Gross Wt");
        invdata.put("groupCode", bsGroupCode);

      } else if (qtyType == 3) {
        if (invdata.containsKey("monthYear")) {
          invdata.put("monthYear", invdata.get("monthYear"));
          invdata.put("monthNo", invdata.get("monthNo"));
          invdata.put("yearNo", invdata.get("yearNo"));

        }
        if (invdata.containsKey("date")) {
          invdata.put("date", dateUtility.convertTableDateToLocaldate(invdata.get("docDate").toString()));
          invdata.put("day", invdata.get("dayNo"));
        }
        invdata.put("branchIn", invdata.get("branchInNetWt"));
        invdata.put("branchOut", invdata.get("branchOutNetWt"));
        invdata.put("unit", "Net Wt");
        invdata.put("groupCode", bsGroupCode);

      } else if (qtyType == 4) {
        if (invdata.containsKey("monthYear")) {
          invdata.put("monthYear", invdata.get("monthYear"));
          invdata.put("monthNo", invdata.get("monthNo"));
          invdata.put("yearNo", invdata.get("yearNo"));

        }
        if (invdata.containsKey("date")) {
          invdata.put("date", dateUtility.convertTableDateToLocaldate(invdata.get("docDate").toString()));
          invdata.put("day", invdata.get("dayNo"));
        }

        invdata.put("branchIn", invdata.get("branchInUnitFine"));
        invdata.put("branchOut", invdata.get("branchOutUnitFine"));
        invdata.put("unit", "Fine Wt");
        invdata.put("groupCode", bsGroupCode);

      }

      // The inventory map itself, still holding its original inventory keys, is appended to the
      // caller's list; getStkDetails then keeps it only if it carries the period keys.
      finalDetails.add(invdata);
    }

    return finalDetails;
  }
  // #endregion

  // #region issue/receipt details for flag 1 (summary) and flag 2 (monthly)
  private List<Map<String, Object>> setIssueRec(
      List<Map<String, Object>> finalDetails,
      List<Map<String, Object>> issueRecDetails,
      int flag,
      int groupCode) {

    // Merges remote issue/receipt rows into summary (flag 1) or monthly (flag 2) rows. For flag 1
    // it also moves the opening by the remote opening figures; for flag 2 it appends rows for
    // remote months with no accounting row.
    int qtyType1 = 0;

    String takeSubConIssueReceipt = "";
    String takeAlloyInSmithIssue = "";
    String takeMeltingLoss = "";

    List<Map<String, Object>> setting = new ArrayList<>();
    BigDecimal opening = BigDecimal.ZERO;

    // Each row's own flags, copied from its setting in getStkDetails, decide what is taken; a row
    // without these keys throws on toString().
    for (Map<String, Object> accData : finalDetails) {
      qtyType1 = Integer.valueOf(accData.get("qtyType").toString());

      takeSubConIssueReceipt = accData.get("takeSubConIssueReceipt").toString();
      takeAlloyInSmithIssue = accData.get("takeAlloyInSmithIssue").toString();
      takeMeltingLoss = accData.get("takeMeltingLoss").toString();

      // When the group does not take issue/receipt, or the remote list is empty, issue, receipt,
      // alloy and meltLoss are set to zero in the else branches below, so the totals still find
      // the keys.
      if (takeSubConIssueReceipt.equals("true")) {
        if (issueRecDetails.size() > 0) {
          for (Map<String, Object> scmData : issueRecDetails) {
            BigDecimal meltLoss = BigDecimal.ZERO;

            boolean update = false;
            // Flag 1 matches a remote row on the related item group; flag 2 matches on monthYear.
            // Each non-matching remote row zeroes the four figures, and a later match overwrites
            // them, so a row with no match ends with zeros.
            if (flag == 1) {
              if (accData
                  .get("relatedItemAccGroupCode")
                  .toString()
                  .equals(scmData.get("accGroupCode").toString())) {
                update = true;
              } else {
                update = false;
                accData.put("alloy", BigDecimal.ZERO);
                accData.put("receipt", BigDecimal.ZERO);
                accData.put("issue", BigDecimal.ZERO);
                accData.put("meltLoss", BigDecimal.ZERO);
              }
            } else if (flag == 2) {
              if (accData.containsKey("monthYear")) {
                if (accData
                    .get("monthYear")
                    .toString()
                    .equals(scmData.get("monthYear").toString())) {
                  update = true;
                } else {
                  update = false;
                  accData.put("alloy", BigDecimal.ZERO);
                  accData.put("receipt", BigDecimal.ZERO);
                  accData.put("issue", BigDecimal.ZERO);
                  accData.put("meltLoss", BigDecimal.ZERO);
                }
              }
            } 
           
            // On a match the figures for the row's unit are copied, isMatch is set on the remote
            // row, and the loop breaks, so only the first matching remote row counts.
            if (update) {
              if (qtyType1 == 1) {
                  accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);
                  accData.put("issue", scmData.get("issuePCS"));
                  accData.put("receipt", scmData.get("recPCS"));

                  if (flag == 1) {
                    // Flag 1 opening: accounting opening + opening issue/receipt + opening alloy
                    // (when alloy is taken) − opening melting loss (when taken). Example: 100 + 4
                    // + 1 − 0.5 = 104.5.
                    opening = new BigDecimal(accData.get("opening").toString());
                    opening = opening.add(new BigDecimal(scmData.get("opeIssueRecPcs").toString()));

                  }

                  // For pieces, opeAlloy is added whenever alloy is taken, whatever the flag, and
                  // no melting loss is computed.
                  if (takeAlloyInSmithIssue.equals("true")) {
                    accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
                    accData.put("alloy", scmData.get("alloy"));
                    opening = opening.add(new BigDecimal(scmData.get("opeAlloy").toString()));

                  }

                  else {
                    accData.put("alloy", BigDecimal.ZERO);
                  }


               accData.put("takeMeltingLoss", takeMeltingLoss);

                  accData.put("clsMeltingLossNet", scmData.get("clsMeltingLossNet"));
                  accData.put("opening", opening);

                  scmData.put("isMatch", true);

                  break;

                } else if (qtyType1 == 2) {

                  accData.put("issue", scmData.get("issueGross"));

                  accData.put("receipt", scmData.get("recGross"));
                  accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);
                  accData.put("opeIssueRecGross", scmData.get("opeIssueRecGross"));

                  // For flag 2 the opening is not rebuilt from the row, but
                  // calculateInwardOutwardOpe later replaces every month's opening with the
                  // running balance.
                  if (flag == 1) {
                    opening = new BigDecimal(accData.get("opening").toString());
                    opening = opening.add(new BigDecimal(scmData.get("opeIssueRecGross").toString()));

                  }

                  if (takeAlloyInSmithIssue.equals("true")) {
                    accData.put("alloy", scmData.get("alloy"));
                    if (flag == 1) {
                      accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);

                      opening = opening.add(new BigDecimal(scmData.get("opeAlloy").toString()));

                    }
                  }

                  else {
                    accData.put("alloy", BigDecimal.ZERO);
                  }

                  // Melting loss is the sum of gain/loss, impurity loss and wastage in the row's
                  // unit. Example: 0.2 + 0.1 + 0.05 = 0.35 gross, added to outward totals later.
                  if (takeMeltingLoss.equals("true")) {
                    accData.put("takeMeltingLoss", takeMeltingLoss);
                    BigDecimal gainLossGross =
                        new BigDecimal(scmData.get("gainLossGross").toString());
                    meltLoss = meltLoss.add(gainLossGross);

                    BigDecimal impurityLoss =
                        new BigDecimal(scmData.get("impurityLoss").toString());
                    meltLoss = meltLoss.add(impurityLoss);

                    BigDecimal wastageQty =
                        new BigDecimal(scmData.get("wastageQty").toString());
                    meltLoss = meltLoss.add(wastageQty);

                    accData.put("meltLoss", meltLoss);
                    if (flag == 1) {

                      // For gross weight the opening melting loss is read from
                      // opeMeltingLossFineGross; net and fine use opeMeltingLossNet and
                      // opeMeltingLossFine.
                      opening =
                          opening.subtract(
                              new BigDecimal(scmData.get("opeMeltingLossFineGross").toString()));
                    }
                  } else {
                    accData.put("meltLoss", BigDecimal.ZERO);
                  }

                  accData.put("opening", opening);

                  scmData.put("isMatch", true);
                  break;

                } else if (qtyType1 == 3) {

                  accData.put("issue", scmData.get("issueNet"));
                  accData.put("receipt", scmData.get("recNet"));
                  accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);

                  accData.put("opeIssueRecNet", scmData.get("opeIssueRecNet"));

                  if (flag == 1) {
                    opening = new BigDecimal(accData.get("opening").toString());
                    opening =
                        opening.add(new BigDecimal(scmData.get("opeIssueRecNet").toString()));

                  }

                  if (takeAlloyInSmithIssue.equals("true")) {
                    accData.put("alloy", scmData.get("alloy"));
                    if (flag == 1) {
                      accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);

                      opening = opening.add(new BigDecimal(scmData.get("opeAlloy").toString()));

                    }
                  }

                  else {
                    accData.put("alloy", BigDecimal.ZERO);
                  }
                  if (takeMeltingLoss.equals("true")) {
                    accData.put("takeMeltingLoss", takeMeltingLoss);

                    BigDecimal gainLossNet = new BigDecimal(scmData.get("gainLossNet").toString());
                    meltLoss = meltLoss.add(gainLossNet);

                    BigDecimal impurityLoss =
                        new BigDecimal(scmData.get("impurityLoss").toString());
                    meltLoss = meltLoss.add(impurityLoss);

                    BigDecimal wastageQty =
                        new BigDecimal(scmData.get("wastageQty").toString());
                    meltLoss = meltLoss.add(wastageQty);

                    accData.put("meltLoss", meltLoss);

                    accData.put("opeMeltingLossNet", scmData.get("opeMeltingLossNet"));
                    if (flag == 1) {

                      opening =
                          opening.subtract(
                              new BigDecimal(scmData.get("opeMeltingLossNet").toString()));
                    }
                  } else {
                    accData.put("meltLoss", BigDecimal.ZERO);
                  }

                  accData.put("opening", opening);

                  scmData.put("isMatch", true);
                  break;

                } else if (qtyType1 == 4) {

                  accData.put("issue", scmData.get("issueFine"));

                  accData.put("receipt", scmData.get("recFine"));
                  accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);

                  accData.put("opeIssueRecFine", scmData.get("opeIssueRecFine"));
                  if (flag == 1) {
                    opening = new BigDecimal(accData.get("opening").toString());
                    opening =
                        opening.add(new BigDecimal(scmData.get("opeIssueRecFine").toString()));

                  }
                  if (takeAlloyInSmithIssue.equals("true")) {
                    accData.put("alloy", scmData.get("alloy"));
                    if (flag == 1) {
                      accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);

                      opening = opening.add(new BigDecimal(scmData.get("opeAlloy").toString()));

                    }
                  }

                  else {
                    accData.put("alloy", BigDecimal.ZERO);
                  }
                  if (takeMeltingLoss.equals("true")) {
                    accData.put("takeMeltingLoss", takeMeltingLoss);

                    BigDecimal gainLossFine = new BigDecimal(scmData.get("gainLossFine").toString());
                    meltLoss = meltLoss.add(gainLossFine);

                    BigDecimal impurityLossFine =
                        new BigDecimal(scmData.get("impurityLossFine").toString());
                    meltLoss = meltLoss.add(impurityLossFine);

                    BigDecimal wastageQtyFine =
                        new BigDecimal(scmData.get("wastageQtyFine").toString());
                    meltLoss = meltLoss.add(wastageQtyFine);

                    accData.put("meltLoss", meltLoss);

                    accData.put("opeMeltingLossFine", scmData.get("opeMeltingLossFine"));
                    if (flag == 1) {
                      opening =
                          opening.subtract(
                              new BigDecimal(scmData.get("opeMeltingLossFine").toString()));
                    }
                  } else {
                    accData.put("meltLoss", BigDecimal.ZERO);
                  }
                  accData.put("opening", opening);

                  scmData.put("isMatch", true);
                  break;
                }
                // Reached only for a matched row whose qtyType is outside 1 to 4; it too stops the
                // scan without copying any figures.
                break;
            }
          }
        } else {

          accData.put("alloy", BigDecimal.ZERO);
          accData.put("meltLoss", BigDecimal.ZERO);
          accData.put("receipt", BigDecimal.ZERO);
          accData.put("issue", BigDecimal.ZERO);
        }
      } else {

        accData.put("alloy", BigDecimal.ZERO);
        accData.put("meltLoss", BigDecimal.ZERO);
        accData.put("receipt", BigDecimal.ZERO);
        accData.put("issue", BigDecimal.ZERO);
      }
    }

    Map<String, Object> issueRecSetting1 = new HashMap<>();
    String issueRecSetting = "";
    String takeAlloyInSmithIssue1 = "";
    String takeMeltingLoss1 = "";

    // Flag 2 reads the requested group's setting again so remote months without an accounting row
    // can be added with that group's unit and flags.
    if (flag == 2) {
      setting = getrelatedItemAccGrpCode(groupCode);

      if (setting != null && !setting.isEmpty()) {
        issueRecSetting1 = setting.get(0);
        issueRecSetting = issueRecSetting1.get("takeSubConIssueReceipt").toString();

        takeAlloyInSmithIssue1 = issueRecSetting1.get("takeAlloyInSmithIssue").toString();

        takeMeltingLoss1 = issueRecSetting1.get("takeMeltingLoss").toString();
        qtyType1 = Integer.parseInt(issueRecSetting1.get("qtyType").toString());
      }
    }


    if (flag == 2) {
      if (issueRecSetting.equals("true")) {
        for (Map<String, Object> scmData : issueRecDetails) {
          Map<String, Object> remainingEntries = new HashMap<>();
          // Remote rows merged in the first pass carry isMatch and are skipped, so each remote
          // month is reported once.
          if (scmData.containsKey("isMatch")) {
            if (new Boolean(scmData.get("isMatch").toString())) {
              continue;
            }
          }

          
            if (qtyType1 == 1) {
              remainingEntries.put("issue", scmData.get("issuePCS"));
              remainingEntries.put("groupCode", groupCode);

              remainingEntries.put("receipt", scmData.get("recPCS"));
              if (takeAlloyInSmithIssue1 == "true") {
                remainingEntries.put("alloy", scmData.get("alloy"));
              } else {
                remainingEntries.put("alloy", BigDecimal.ZERO);
              }

              remainingEntries.put("meltLoss", BigDecimal.ZERO);
              remainingEntries.put("monthYear", scmData.get("monthYear"));
              remainingEntries.put("monthNo", scmData.get("monthNo"));
              remainingEntries.put("yearNo", scmData.get("yearNo"));

              remainingEntries.put("unit", "Pcs");
              // Accounting figures are the string "0.000"; calculateInwardOutwardOpe parses them
              // with new BigDecimal(toString()), so strings and numbers both work.
              remainingEntries.put("rd", "0.000");
              remainingEntries.put("urd", "0.000");
              remainingEntries.put("salesReturn", "0.000");
              remainingEntries.put("purchaseReturn", "0.000");
              remainingEntries.put("netSale", "0.000");
              remainingEntries.put("branchIn", "0.000");
              remainingEntries.put("branchOut", "0.000");
              remainingEntries.put("takeSubConIssueReceipt", issueRecSetting);
              remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue1);
              remainingEntries.put("takeMeltingLoss", takeMeltingLoss1);

            } else if (qtyType1 == 2) {
              remainingEntries.put("issue", scmData.get("issueGross"));
              remainingEntries.put("groupCode", groupCode);
              remainingEntries.put("receipt", scmData.get("recGross"));

              remainingEntries.put("meltLoss", BigDecimal.ZERO);
              if (takeAlloyInSmithIssue1 == "true") {
                remainingEntries.put("alloy", scmData.get("alloy"));
              } else {
                remainingEntries.put("alloy", BigDecimal.ZERO);
              }

              remainingEntries.put("monthYear", scmData.get("monthYear"));
              remainingEntries.put("monthNo", scmData.get("monthNo"));
              remainingEntries.put("yearNo", scmData.get("yearNo"));
              remainingEntries.put("unit", "Gross Wt");

              remainingEntries.put("rd", "0.000");
              remainingEntries.put("urd", "0.000");
              remainingEntries.put("salesReturn", "0.000");
              remainingEntries.put("purchaseReturn", "0.000");
              remainingEntries.put("netSale", "0.000");
              remainingEntries.put("branchIn", "0.000");
              remainingEntries.put("branchOut", "0.000");
              remainingEntries.put("takeSubConIssueReceipt", issueRecSetting);
              remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue1);
              remainingEntries.put("takeMeltingLoss", takeMeltingLoss1);

            } else if (qtyType1 == 3) {
              remainingEntries.put("issue", scmData.get("issueNet"));
              remainingEntries.put("groupCode", groupCode);
              remainingEntries.put("receipt", scmData.get("recNet"));
              if (takeAlloyInSmithIssue1 == "true") {
                remainingEntries.put("alloy", scmData.get("alloy"));
              } else {
                remainingEntries.put("alloy", BigDecimal.ZERO);
              }
              remainingEntries.put("meltLoss", BigDecimal.ZERO);
              remainingEntries.put("monthYear", scmData.get("monthYear"));
              remainingEntries.put("monthNo", scmData.get("monthNo"));
              remainingEntries.put("yearNo", scmData.get("yearNo"));

              remainingEntries.put("unit", "Net Wt");
              remainingEntries.put("rd", "0.000");
              remainingEntries.put("urd", "0.000");
              remainingEntries.put("salesReturn", "0.000");
              remainingEntries.put("purchaseReturn", "0.000");
              remainingEntries.put("netSale", "0.000");
              remainingEntries.put("branchIn", "0.000");
              remainingEntries.put("branchOut", "0.000");
              remainingEntries.put("takeSubConIssueReceipt", issueRecSetting);
              remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue1);
              remainingEntries.put("takeMeltingLoss", takeMeltingLoss1);
            } else if (qtyType1 == 4) {

              remainingEntries.put("issue", scmData.get("issueFine"));
              remainingEntries.put("groupCode", groupCode);
              remainingEntries.put("receipt", scmData.get("recFine"));

              if (takeAlloyInSmithIssue1 == "true") {
                remainingEntries.put("alloy", scmData.get("alloy"));
              } else {
                remainingEntries.put("alloy", BigDecimal.ZERO);
              }
              remainingEntries.put("meltLoss", BigDecimal.ZERO);
              remainingEntries.put("monthYear", scmData.get("monthYear"));
              remainingEntries.put("monthNo", scmData.get("monthNo"));
              remainingEntries.put("yearNo", scmData.get("yearNo"));

              remainingEntries.put("unit", "Fine Wt");
              remainingEntries.put("rd", "0.000");
              remainingEntries.put("urd", "0.000");
              remainingEntries.put("salesReturn", "0.000");
              remainingEntries.put("purchaseReturn", "0.000");
              remainingEntries.put("netSale", "0.000");
              remainingEntries.put("branchIn", "0.000");
              remainingEntries.put("branchOut", "0.000");
              remainingEntries.put("takeSubConIssueReceipt", issueRecSetting);
              remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue1);
              remainingEntries.put("takeMeltingLoss", takeMeltingLoss1);

            }
            // The added month row carries monthYear, monthNo and yearNo, so it passes
            // getStkDetails' monthly filter and is sorted into the running balance.
            finalDetails.add(remainingEntries);

          

        }
      }
    }

    return finalDetails;
  }
  // #endregion

  // #region flag 3 for getting daily details

  private List<Map<String, Object>> getAccountDailyDetails(
      List<Map<String, Object>> finalDetails,
      List<Map<String, Object>> issueRecDetails,
      int flag,
      int groupCode) {

    // Daily counterpart of setIssueRec: matches remote rows to day rows by date and then appends
    // remote days that have no accounting row. The opening is not adjusted here because daily
    // openings come from the running balance.
    Map<String, Object> issueRecSetting1 = new HashMap<>();
    List<Map<String, Object>> setting = new ArrayList<>();
    String issueRecSetting = "";
    String takeSubConIssueReceipt = "";
    String takeAlloyInSmithIssue = "";
    String takeMeltingLoss = "";

    int qtyType1 = 0;

    for (Map<String, Object> accData : finalDetails) {
      qtyType1 = Integer.valueOf(accData.get("qtyType").toString());

      takeSubConIssueReceipt = accData.get("takeSubConIssueReceipt").toString();
      takeAlloyInSmithIssue = accData.get("takeAlloyInSmithIssue").toString();
      takeMeltingLoss = accData.get("takeMeltingLoss").toString();

      if (takeSubConIssueReceipt.equals("true")) {
        if (issueRecDetails.size() > 0) {
          for (Map<String, Object> scmData : issueRecDetails) {
            BigDecimal meltLoss = BigDecimal.ZERO;
            LocalDate accDate = null;
            // The cast requires the row's date to be a LocalDate; rows without a date get -1 below
            // and never match.
            if (accData.containsKey("date")) {
              accDate = (LocalDate) accData.get("date");
            }

            // The remote date string is parsed again for each pair of accounting row and remote
            // row.
            LocalDate scmDate =
                dateUtility.getLocalDateFormattedString(scmData.get("date").toString());

            int dateDiff = accDate != null ? accDate.compareTo(scmDate) : -1;

            // On an equal date the unit's figures and the remote dayNo are copied, checkAcc and
            // isMatch are set, and the scan stops at this first match.
            if (dateDiff == 0) {
              if (qtyType1 == 1) {
                accData.put("issue", scmData.get("issuePCS"));
                accData.put("day", scmData.get("dayNo"));

                accData.put("receipt", scmData.get("recPCS"));
                accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);

                if (takeAlloyInSmithIssue.equals("true")) {
                  accData.put("alloy", scmData.get("alloy"));
                  accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
                } else {
                  accData.put("alloy", BigDecimal.ZERO);
                }

              accData.put("takeMeltingLoss", takeMeltingLoss);

                // Pieces get a zero melting loss; the weight units sum gain/loss, impurity and
                // wastage as in setIssueRec.
                accData.put("meltLoss", BigDecimal.ZERO);
                accData.put("checkAcc", true);
                scmData.put("isMatch", true);

                break;

              }

              else if (qtyType1 == 2) {

                accData.put("day", scmData.get("dayNo"));

                accData.put("issue", scmData.get("issueGross"));

                accData.put("receipt", scmData.get("recGross"));
                accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);

                if (takeAlloyInSmithIssue.equals("true")) {
                  accData.put("alloy", scmData.get("alloy"));
                  accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
                } else {
                  accData.put("alloy", BigDecimal.ZERO);
                }

                if (takeMeltingLoss.equals("true")) {
                  accData.put("takeMeltingLoss", takeMeltingLoss);

                  BigDecimal gainLossGross =
                      new BigDecimal(scmData.get("gainLossGross").toString());
                  meltLoss = meltLoss.add(gainLossGross);

                  BigDecimal impurityLoss =
                      new BigDecimal(scmData.get("impurityLoss").toString());
                  meltLoss = meltLoss.add(impurityLoss);

                  BigDecimal wastageQty =
                      new BigDecimal(scmData.get("wastageQty").toString());
                  meltLoss = meltLoss.add(wastageQty);

                  accData.put("meltLoss", meltLoss);

                } else {
                  accData.put("meltLoss", BigDecimal.ZERO);
                }
                accData.put("checkAcc", true);
                scmData.put("isMatch", true);
                break;

              } else if (qtyType1 == 3) {
                accData.put("day", scmData.get("dayNo"));

                accData.put("issue", scmData.get("issueNet"));
                accData.put("receipt", scmData.get("recNet"));
                accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);

                if (takeAlloyInSmithIssue.equals("true")) {
                  accData.put("alloy", scmData.get("alloy"));
                  accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
                } else {
                  accData.put("alloy", BigDecimal.ZERO);
                }
                if (takeMeltingLoss.equals("true")) {
                  accData.put("takeMeltingLoss", takeMeltingLoss);

                  BigDecimal gainLossNet = new BigDecimal(scmData.get("gainLossNet").toString());
                  meltLoss = meltLoss.add(gainLossNet);

                  BigDecimal impurityLoss =
                      new BigDecimal(scmData.get("impurityLoss").toString());
                  meltLoss = meltLoss.add(impurityLoss);

                  BigDecimal wastageQty =
                      new BigDecimal(scmData.get("wastageQty").toString());
                  meltLoss = meltLoss.add(wastageQty);

                  accData.put("meltLoss", meltLoss);

                } else {
                  accData.put("meltLoss", BigDecimal.ZERO);
                }

                accData.put("checkAcc", true);
                scmData.put("isMatch", true);
                break;

              } else if (qtyType1 == 4) {
                accData.put("day", scmData.get("dayNo"));

                accData.put("issue", scmData.get("issueFine"));
                accData.put("receipt", scmData.get("recFine"));
                accData.put("takeSubConIssueReceipt", takeSubConIssueReceipt);

                if (takeAlloyInSmithIssue.equals("true")) {
                  accData.put("alloy", scmData.get("alloy"));
                  accData.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
                } else {
                  accData.put("alloy", BigDecimal.ZERO);
                }
                if (takeMeltingLoss.equals("true")) {
                  accData.put("takeMeltingLoss", takeMeltingLoss);

                  BigDecimal gainLossFine = new BigDecimal(scmData.get("gainLossFine").toString());
                  meltLoss = meltLoss.add(gainLossFine);

                  BigDecimal impurityLossFine =
                      new BigDecimal(scmData.get("impurityLossFine").toString());
                  meltLoss = meltLoss.add(impurityLossFine);

                  BigDecimal wastageQtyFine =
                      new BigDecimal(scmData.get("wastageQtyFine").toString());
                  meltLoss = meltLoss.add(wastageQtyFine);

                  accData.put("meltLoss", meltLoss);

                } else {
                  accData.put("meltLoss", BigDecimal.ZERO);
                }

                accData.put("checkAcc", true);
                scmData.put("isMatch", true);
                break;
              }
              // Stops the scan for a date match whose qtyType is outside 1 to 4, after copying
              // nothing.
              break;
            } else {
              // A remote row of another day zeroes the four figures, and a later same-day row
              // overwrites them; without any match the zeros remain.
              accData.put("alloy", BigDecimal.ZERO);
              accData.put("meltLoss", BigDecimal.ZERO);
              accData.put("receipt", BigDecimal.ZERO);
              accData.put("issue", BigDecimal.ZERO);
            }
          }
        } else {

          accData.put("alloy", BigDecimal.ZERO);
          accData.put("meltLoss", BigDecimal.ZERO);
          accData.put("receipt", BigDecimal.ZERO);
          accData.put("issue", BigDecimal.ZERO);
        }
      } else {

        accData.put("alloy", BigDecimal.ZERO);
        accData.put("meltLoss", BigDecimal.ZERO);
        accData.put("receipt", BigDecimal.ZERO);
        accData.put("issue", BigDecimal.ZERO);
      }
    }

    // The requested group's setting supplies unit and flags for the appended days. With no setting
    // row the variables keep the values of the last accounting row processed.
    setting = getrelatedItemAccGrpCode(groupCode);
    if (setting != null && !setting.isEmpty()) {
      issueRecSetting1 = setting.get(0);
      takeSubConIssueReceipt = issueRecSetting1.get("takeSubConIssueReceipt").toString();

      takeAlloyInSmithIssue = issueRecSetting1.get("takeAlloyInSmithIssue").toString();
      takeMeltingLoss = issueRecSetting1.get("takeMeltingLoss").toString();
      qtyType1 = Integer.parseInt(issueRecSetting1.get("qtyType").toString());
    }

    
    // Only remote days not marked isMatch become new rows, so a day is not counted twice.
    if (takeSubConIssueReceipt.equals("true")) {
      for (Map<String, Object> scmData : issueRecDetails) {
        Map<String, Object> remainingEntries = new HashMap<>();
        if (scmData.containsKey("isMatch")) {
          if (new Boolean(scmData.get("isMatch").toString())) {
            continue;
          }
        }
          if (qtyType1 == 1) {
            remainingEntries.put("groupCode", groupCode);
            remainingEntries.put("issue", (scmData.get("issuePCS")));
            remainingEntries.put("receipt", (scmData.get("recPCS")));

            if (takeAlloyInSmithIssue == "true") {
              remainingEntries.put("alloy", scmData.get("alloy"));
            } else {
              remainingEntries.put("alloy", BigDecimal.ZERO);
            }
            remainingEntries.put("meltLoss", BigDecimal.ZERO);
            // The date is stored as a LocalDate parsed from the remote string, so the new row
            // sorts on date with the accounting rows in getStkDetails.
            remainingEntries.put("date", dateUtility.getLocalDateFormattedString(scmData.get("date").toString()));
            remainingEntries.put("day", scmData.get("dayNo"));

            remainingEntries.put("unit", "Pcs");
            remainingEntries.put("rd", "0.000");
            remainingEntries.put("urd", "0.000");
            remainingEntries.put("salesReturn", "0.000");
            remainingEntries.put("purchaseReturn", "0.000");
            remainingEntries.put("netSale", "0.000");
            remainingEntries.put("branchIn", "0.000");
            remainingEntries.put("branchOut", "0.000");
            remainingEntries.put("takeSubConIssueReceipt", takeSubConIssueReceipt);
            remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
            remainingEntries.put("takeMeltingLoss", takeMeltingLoss);

          } else if (qtyType1 == 2) {

            remainingEntries.put("groupCode", groupCode);
            remainingEntries.put("issue", (scmData.get("issueGross")));
            remainingEntries.put("receipt", (scmData.get("recGross")));

            if (takeAlloyInSmithIssue == "true") {
              remainingEntries.put("alloy", scmData.get("alloy"));
            } else {
              remainingEntries.put("alloy", BigDecimal.ZERO);
            }
            remainingEntries.put("meltLoss", BigDecimal.ZERO);
            remainingEntries.put("date", dateUtility.getLocalDateFormattedString(scmData.get("date").toString()));
            remainingEntries.put("day", scmData.get("dayNo"));

            remainingEntries.put("unit", "Gross Wt");
            remainingEntries.put("rd", "0.000");
            remainingEntries.put("urd", "0.000");
            remainingEntries.put("salesReturn", "0.000");
            remainingEntries.put("purchaseReturn", "0.000");
            remainingEntries.put("netSale", "0.000");
            remainingEntries.put("branchIn", "0.000");
            remainingEntries.put("branchOut", "0.000");
            remainingEntries.put("takeSubConIssueReceipt", takeSubConIssueReceipt);
            remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
            remainingEntries.put("takeMeltingLoss", takeMeltingLoss);

          } else if (qtyType1 == 3) {
            remainingEntries.put("groupCode", groupCode);

            remainingEntries.put("issue", (scmData.get("issueNet")));
            remainingEntries.put("receipt", (scmData.get("recNet")));

            if (takeAlloyInSmithIssue == "true") {
              remainingEntries.put("alloy", scmData.get("alloy"));
            } else {
              remainingEntries.put("alloy", BigDecimal.ZERO);
            }
            remainingEntries.put("meltLoss", BigDecimal.ZERO);
            remainingEntries.put("date", dateUtility.getLocalDateFormattedString(scmData.get("date").toString()));
            remainingEntries.put("day", scmData.get("dayNo"));

            remainingEntries.put("unit", "Net Wt");
            remainingEntries.put("rd", "0.000");
            remainingEntries.put("urd", "0.000");
            remainingEntries.put("salesReturn", "0.000");
            remainingEntries.put("purchaseReturn", "0.000");
            remainingEntries.put("netSale", "0.000");
            remainingEntries.put("branchIn", "0.000");
            remainingEntries.put("branchOut", "0.000");
            remainingEntries.put("takeSubConIssueReceipt", takeSubConIssueReceipt);
            remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
            remainingEntries.put("takeMeltingLoss", takeMeltingLoss);

          } else if (qtyType1 == 4) {
            remainingEntries.put("groupCode", groupCode);

            remainingEntries.put("issue", (scmData.get("issueFine")));
            remainingEntries.put("receipt", (scmData.get("recFine")));

            if (takeAlloyInSmithIssue == "true") {
              remainingEntries.put("alloy", scmData.get("alloy"));
            } else {
              remainingEntries.put("alloy", BigDecimal.ZERO);
            }
            remainingEntries.put("meltLoss", BigDecimal.ZERO);
            remainingEntries.put("date", dateUtility.getLocalDateFormattedString(scmData.get("date").toString()));
            remainingEntries.put("day", scmData.get("dayNo"));

            remainingEntries.put("unit", "Fine Wt");
            remainingEntries.put("rd", "0.000");
            remainingEntries.put("urd", "0.000");
            remainingEntries.put("salesReturn", "0.000");
            remainingEntries.put("purchaseReturn", "0.000");
            remainingEntries.put("netSale", "0.000");
            remainingEntries.put("branchIn", "0.000");
            remainingEntries.put("branchOut", "0.000");

            remainingEntries.put("takeSubConIssueReceipt", takeSubConIssueReceipt);
            remainingEntries.put("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
            remainingEntries.put("takeMeltingLoss", takeMeltingLoss);

          }

          // Appended to the caller's list, which getStkDetails then passes to
          // setInvMonthlyDailyData and the date filter.
          finalDetails.add(remainingEntries);
        }
      
    }

    return finalDetails;
  }
  // #endregion

  // #region GET STOCK IN OUTWARD
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  private List<Map<String, Object>> getStockInwardOutwardDetails(RequestData requestData) {
    // Posts the request to the remote inventory service for stock in/out rows; with no configured
    // URL, or null response data, an empty list is returned.
    int accGrpCode = 0;
    List<Map<String, Object>> invData = new ArrayList<>();
    Map<String, Object> params = requestData.getParams();
    List<Map<String, Object>> groupSetting = new ArrayList<>();

    // The same group-setting lookup as for issue/receipt, so the inventory service receives the
    // same accGrpCode. Flag 2 or 3 performs the identical lookup twice, and the second result
    // replaces the first.
    if (params.containsKey("flag")) {
      if (Integer.valueOf(params.get("flag").toString()) == 2 || Integer.valueOf(params.get("flag").toString()) == 3) {
        groupSetting = getrelatedItemAccGrpCode(Integer.parseInt(params.get("groupCode").toString()));
        groupSetting = getrelatedItemAccGrpCode(Integer.parseInt(params.get("groupCode").toString()));
      } else if (Integer.valueOf(params.get("flag").toString()) == 4) {

        groupSetting = getrelatedItemAccGrpCode(Integer.parseInt(params.get("groupCode").toString()));
        if (groupSetting != null) {
          accGrpCode = (int) groupSetting.get(0).get("relatedItemAccGroupCode");
        }

      }
    }

    // For monthly or daily requests accGrpCode is the related item group of the requested group;
    // otherwise it is 0, or the flag-4 value set above.
    if (params.containsKey("showMonthlySum") || params.containsKey("showDailySum")) {
      if (groupSetting != null && !groupSetting.isEmpty()) {
        accGrpCode = (int) groupSetting.get(0).get("relatedItemAccGroupCode");
      }
    }
    params.put("accGrpCode", accGrpCode);

    requestData.setParams(params);

    // Missing or empty configuration skips the remote call entirely instead of raising an error.
    String invUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_INVENTORY");



    if (invUrl != null && invUrl.length() > 0) {
      invUrl = commonService.apiGeneration(invUrl);

      HttpEntity<RequestData> requestEntity = new HttpEntity<>(requestData);
      HttpEntity<ResponseViewModel> responseEntity = null;
      // Every flag uses the same inventory endpoint; the URL is logged through
      // insertRecordInTmpTable before the POST.
      invUrl = invUrl + "/inv/getStockInOutDetails";
      insertRecordInTmpTable(invUrl);

      responseEntity =
          padmRestTemplate.exchange(invUrl, HttpMethod.POST, requestEntity, ResponseViewModel.class);
      if (responseEntity == null) {
        throw new AcmeException("Inventory Data Not Found");
      }
      ResponseViewModel response;
      response = responseEntity.getBody();
      if (response.getData() != null) {


        // The data is cast unchecked to a list of maps; its keys (accGroupCode, branchInPacking,
        // openingGrossWt, monthYear, docDate and so on) are the ones the merge methods read.
        invData = (List<Map<String, Object>>) response.getData();
      }

    }

    return invData;
  }
  // #endregion

  // #region get INV Stock details for selection type
  // 6,7 (inward, outward)
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public List<Map<String, Object>> getInvStockDetails(RequestData requestData) {
    // Inventory rows for selection 6 or 7, with quantity taken from the branch-in (6) or branch-out
    // (7) field for the group's quantity kind. Zero quantities are dropped.
    List<Map<String, Object>> invData = new ArrayList<>();
    List<Map<String, Object>> inOutStockDetails = new ArrayList<>();
    Map<String, Object> params = new HashMap<>();
    params = requestData.getParams();
    List<Map<String, Object>> typeList = new ArrayList<>();
    int qtyType = 0;
    int selectionType = 0;

    // The remote call is made for every selection type, before selectionType is read.
    invData = getStockInwardOutwardDetails(requestData);

    if (params.containsKey("selectionType")) {
      selectionType = Integer.valueOf(params.get("selectionType").toString());
    }

    if (invData != null && invData.size() > 0) {
      if (selectionType == 6 || selectionType == 7) {
        inOutStockDetails.addAll(invData);
        typeList = getQuantityType();

        // Settings are sorted by related item group before matching; each inventory row is
        // compared with every settings row, so the sort does not change which rows match.
        typeList = listUtility.getSortedListOnPassedKeys(typeList, new String[] {"relatedItemAccGroupCode"}, true);

        for (Map<String, Object> map : typeList) {
          {
            qtyType = Integer.valueOf(map.get("qtyType").toString());
            for (Map<String, Object> invForVou : inOutStockDetails) {
              if (Integer.valueOf(map.get("relatedItemAccGroupCode").toString()).equals(Integer.valueOf(invForVou.get("accGroupCode").toString()))) {
                // The field name is built from the side and the unit. Example: selection 7 with
                // qtyType 3 reads branchOutNetWt; any type other than 1, 2 or 3 reads the UnitFine
                // variant.
                String side = selectionType == 6 ? "branchIn" : "branchOut";
                if (qtyType == 1) {
                  invForVou.put("quantity", invForVou.get(side + "Packing"));
                  invForVou.put("qtyType", "Pcs");
                } else {
                  if (qtyType == 2) {
                    invForVou.put("quantity", invForVou.get(side + "GrossWt"));
                    invForVou.put("qtyType", "GrossWt");
                  } else if (qtyType == 3) {
                    invForVou.put("quantity", invForVou.get(side + "NetWt"));
                    invForVou.put("qtyType", "NetWt");
                  } else {
                    invForVou.put("quantity", invForVou.get(side + "UnitFine"));
                    invForVou.put("qtyType", "FineWt");
                  }
                }
              }
            }
          }

        }
      }
    }
    // The filter replaces invData with only the rows whose quantity is non-zero; each of them must
    // have received a quantity, meaning a settings row for its group exists.
    if (selectionType == 6 || selectionType == 7) {
      invData = new ArrayList<>();
      for (Map<String, Object> invdata : inOutStockDetails) {
        BigDecimal qty = new BigDecimal(invdata.get("quantity").toString());
        if (qty.compareTo(BigDecimal.ZERO) != 0) {
          invData.add(invdata);
        }
      }
      return invData;
    }
    // Other selection types get the raw inventory rows unchanged.
    return invData;
  }
  // #endregion

  // #region get inwardTOT and outwardTot
  @Override
  public List<Map<String, Object>> getInwardOutwardTot(List<Map<String, Object>> stkDetails) {
    // Computes inwardTotal and outwardTotal for summary rows and drops rows where both are zero.
    List<Map<String, Object>> finalDataWithoutZero = new ArrayList<>();
    for (Map<String, Object> map : stkDetails) {
      BigDecimal inTotal = BigDecimal.ZERO;
      BigDecimal outTotal = BigDecimal.ZERO;
      int flagForChecking = 0;
      // The opening counts as inward, so a row with only an opening is kept.
      if (map.containsKey("opening") && map.get("opening") != null) {
        BigDecimal opening = new BigDecimal(map.get("opening").toString());
        inTotal = inTotal.add(opening);
      }

      // Inward and outward are computed only when rd, urd, purchaseReturn and branchIn are all
      // present and not null; otherwise neither total is stored and only the opening can keep the
      // row.
      if (map.containsKey("rd")
          && map.containsKey("urd")
          && map.containsKey("purchaseReturn")
          && map.containsKey("branchIn")
          && map.get("rd") != null
          && map.get("urd") != null
          && map.get("purchaseReturn") != null
          && map.get("branchIn") != null) {
        BigDecimal pcsRd = new BigDecimal(map.get("rd").toString());
        inTotal = inTotal.add(pcsRd);
        BigDecimal pcsUrd = new BigDecimal(map.get("urd").toString());
        inTotal = inTotal.add(pcsUrd);

        BigDecimal purchaseReturn = new BigDecimal(map.get("purchaseReturn").toString());

        inTotal = inTotal.add(purchaseReturn);

        BigDecimal branchIn = new BigDecimal(map.get("branchIn").toString());

        inTotal = inTotal.add(branchIn);

        // Inward = opening + rd + urd + purchaseReturn + branchIn + alloy + receipt. Example: 100
        // + 20 + 5 + 0 + 10 + 0 + 0 = 135.
        if (map.containsKey("alloy")) {
          BigDecimal alloy = new BigDecimal(map.get("alloy").toString());
          inTotal = inTotal.add(alloy);
        }

        if (map.containsKey("receipt")) {
          BigDecimal receipt = new BigDecimal(map.get("receipt").toString());
          inTotal = inTotal.add(receipt);
        }

        map.put("inwardTotal", inTotal);

        // Outward = netSale + salesReturn + branchOut + issue + meltLoss. Example: 30 + 0 + 5 + 0
        // + 0 = 35, so getClosingWt later gives 135 − 35 = 100.
        if ((map.containsKey("netSale") && map.containsKey("salesReturn") && map.containsKey("branchOut")) || map.containsKey("issue") || map.containsKey("meltLoss")) {
          BigDecimal netSale = new BigDecimal(map.get("netSale").toString());
          outTotal = outTotal.add(netSale);

          BigDecimal salesReturn = new BigDecimal(map.get("salesReturn").toString());
          outTotal = outTotal.add(salesReturn);

          BigDecimal branchOut = new BigDecimal(map.get("branchOut").toString());
          outTotal = outTotal.add(branchOut);

          if (map.containsKey("issue")) {
            BigDecimal issue = new BigDecimal(map.get("issue").toString());
            outTotal = outTotal.add(issue);
          }

          if (map.containsKey("meltLoss")) {
            BigDecimal meltLoss = new BigDecimal(map.get("meltLoss").toString());
            outTotal = outTotal.add(meltLoss);
          }

          map.put("outwardTotal", outTotal);
        }
      }

      // A row stays when either total is non-zero; compareTo makes "0.000" count as zero.
      if (inTotal.compareTo(BigDecimal.ZERO) != 0) {
        flagForChecking++;
      }
      if (outTotal.compareTo(BigDecimal.ZERO) != 0) {
        flagForChecking++;
      }

      if (flagForChecking > 0) {
        finalDataWithoutZero.add(map);

      }

    }

    return finalDataWithoutZero;
  }

  // #endregion

  // #region for closing wt
  private List<Map<String, Object>> getClosingWt(List<Map<String, Object>> stkDetails) {
    // closingWt = inwardTotal − outwardTotal, with a missing or null total taken as zero. Example:
    // inward 135 and outward 35 give 100.
    for (Map<String, Object> map : stkDetails) {
      BigDecimal closingTotal = BigDecimal.ZERO;
      if (map.containsKey("inwardTotal") && map.get("inwardTotal") != null) {
        BigDecimal inwardTotal = new BigDecimal(map.get("inwardTotal").toString());
        closingTotal = closingTotal.add(inwardTotal);
      }

      if (map.containsKey("outwardTotal") && map.get("outwardTotal") != null) {
        BigDecimal outwardTotal = new BigDecimal(map.get("outwardTotal").toString());
        closingTotal = closingTotal.subtract(outwardTotal);
      }

      map.put("closingWt", closingTotal);
    }

    return stkDetails;

  }

  // #endregion

  // #region for monthly and daily wt

  private List<Map<String, Object>> calculateInwardOutwardOpe(
      List<Map<String, Object>> stkDetails, BigDecimal preOpening, int qtyType, int flag) {

    // Running balance over rows already sorted by period: each row's opening is the previous row's
    // closing, starting from preOpening.
    for (Map<String, Object> map : stkDetails) {

      // Each figure defaults to zero when its key is missing or null, so rows appended from
      // inventory or remote data with partial keys still enter the chain.
      BigDecimal pcsRd = BigDecimal.ZERO;
      if (map.containsKey("rd") && map.get("rd") != null) {
        pcsRd = new BigDecimal(map.get("rd").toString());
      }

      BigDecimal pcsUrd = BigDecimal.ZERO;
      if (map.containsKey("urd") && map.get("urd") != null) {
        pcsUrd = new BigDecimal(map.get("urd").toString());
      }

      BigDecimal purchaseReturn = BigDecimal.ZERO;
      BigDecimal branchIn = BigDecimal.ZERO;
      BigDecimal netSale = BigDecimal.ZERO;
      BigDecimal salesReturn = BigDecimal.ZERO;
      BigDecimal branchOut = BigDecimal.ZERO;
      BigDecimal inwardTotal = BigDecimal.ZERO;
      BigDecimal outwordTotal = BigDecimal.ZERO;
      BigDecimal issue = BigDecimal.ZERO;
      BigDecimal receipt = BigDecimal.ZERO;

      if (map.containsKey("purchaseReturn") && map.get("purchaseReturn") != null) {

        purchaseReturn = new BigDecimal(map.get("purchaseReturn").toString());
      }

      if (map.containsKey("branchIn") && map.get("branchIn") != null) {
        branchIn = new BigDecimal(map.get("branchIn").toString());

      }
      String takeAlloyInSmithIssue = "";
      String takeSubConIssueReceipt = "";
      String takeMeltingLoss = "";

      if (map.containsKey("netSale") && map.get("netSale") != null) {
        netSale = new BigDecimal(map.get("netSale").toString());
      }
      if (map.containsKey("salesReturn") && map.get("salesReturn") != null) {
        salesReturn = new BigDecimal(map.get("salesReturn").toString());
      }
      if (map.containsKey("branchOut") && map.get("branchOut") != null) {
        branchOut = new BigDecimal(map.get("branchOut").toString());
      }



      // The opening is part of inward, unlike the summary where the opening enters through the
      // row's own opening key. Example: preOpening 100, rd 20, urd 5, purchaseReturn 0, branchIn
      // 10 gives inward 135.
      inwardTotal = preOpening.add(pcsRd).add(pcsUrd).add(purchaseReturn).add(branchIn);

      // Example: netSale 30, salesReturn 0, branchOut 5 gives outward 35.
      outwordTotal = netSale.add(salesReturn).add(branchOut);



      if (map.containsKey("takeAlloyInSmithIssue")) {
        takeAlloyInSmithIssue = map.get("takeAlloyInSmithIssue").toString();
      }

      if (map.containsKey("takeSubConIssueReceipt")) {
        takeSubConIssueReceipt = map.get("takeSubConIssueReceipt").toString();
      }
      if (map.containsKey("takeMeltingLoss")) {
        takeMeltingLoss = map.get("takeMeltingLoss").toString();
      }
      if (takeSubConIssueReceipt == "true") {
        if (map.containsKey("receipt")) {
          receipt = new BigDecimal(map.get("receipt").toString());
          if (receipt != null) {
            inwardTotal = inwardTotal.add(receipt);
          }
        }

        if (map.containsKey("issue")) {
          issue = new BigDecimal(map.get("issue").toString());
          if (issue != null) {
            outwordTotal = outwordTotal.add(issue);
          }
        }
        if ((takeAlloyInSmithIssue == "true") && (map.containsKey("alloy"))) {
          BigDecimal alloy = new BigDecimal(map.get("alloy").toString());
          if (alloy != null) {
            inwardTotal = inwardTotal.add(alloy);
          }

        }
        if ((takeMeltingLoss == "true") && (map.containsKey("meltLoss"))) {

          BigDecimal meltingLoss = new BigDecimal(map.get("meltLoss").toString());
          if (meltingLoss != null) {
            outwordTotal = outwordTotal.add(meltingLoss);
          }

        }
      }

      // The row's opening is overwritten with the carried balance, which replaces any opening set
      // earlier by setIssueRec or setInventoryDetails.
      map.put("opening", preOpening);
      map.put("inwardTotal", inwardTotal);

      map.put("outwardTotal", outwordTotal);
      BigDecimal closing = inwardTotal.subtract(outwordTotal);

      // The closing becomes the next row's opening. Example: inward 135, outward 35, closing 100,
      // next row opens at 100; reassigning the parameter leaves the caller's value unchanged
      // because BigDecimal is immutable.
      preOpening = closing;
      map.put("closingWt", closing);

    }


    return stkDetails;
  }
  // #endregion

  // #region get parameter for report
  @Override
  @Transactional(
      value = "transactionManagerForAccount",
      propagation = Propagation.REQUIRED,
      rollbackFor = Exception.class,
      readOnly = false)
  public Map<String, Object> getParametersForReport(RequestData requestData) {
    // Builds the header parameters for the printed report: title, period, firm details, location,
    // group, user and print timestamp.
    Map<String, Object> params = new HashMap<>();
    String groupName = "";
    int flag = 0;

    params = requestData.getParams();
    TenantIdentity tn = accountingDataRepository.getTenantIdentity();
    Map<String, Object> parameters = new HashMap<String, Object>();
    // The firm record is looked up by the repository identity's company code and supplies the
    // name, address lines and financial-year bounds.
    TenantFirms tenantFirms = tenantFirmsService.getTenantFirmsById(tn.getCompCode());

    LocalDate firmFromDate = tenantFirms.getFromDate();
    LocalDate firmToDate = tenantFirms.getToDate();

    LocalDate toDate = LocalDate.of(1999, 1, 1);
    LocalDate fromDate = LocalDate.of(1999, 1, 1);

    String paramCompanyName = tenantFirms.getFirmName();
    String paramCompanyAddress = "";
    String address1 = tenantFirms.getAddressLine1();
    String address2 = tenantFirms.getAddressLine2();
    if (address1 != null && address2 != null) {
      paramCompanyAddress = address1 + " " + address2;
    } else if (address1 != null && address2 == null) {
      paramCompanyAddress = address1;
    } else if (address2 != null && address1 == null) {
      paramCompanyAddress = address2;
    }
    if (params.containsKey("fromDate")) {
      fromDate = dateUtility.getLocalDateFormattedString(params.get("fromDate").toString());
    }
    if (params.containsKey("toDate")) {
      toDate = dateUtility.getLocalDateFormattedString(params.get("toDate").toString());
    }
    if (params.containsKey("flag")) {
      flag = Integer.parseInt(params.get("flag").toString());
    }
    // Every date is turned into display text through dateUtility; missing request dates print as
    // the fallback date set above.
    String temptoDate = dateUtility.getLocalDateFormattedString(toDate);
    String tempfromDate = dateUtility.getLocalDateFormattedString(fromDate);
    String tempfirmfromDate = dateUtility.getLocalDateFormattedString(firmFromDate);
    String tempfirmtoDate = dateUtility.getLocalDateFormattedString(firmToDate);
    String paramPrintDate = dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate());
    // "hh:mm a" prints a 12-hour time with an AM/PM marker, for example 03:45 PM.
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
    String paramPrintTime = dateUtility.getLocalDateTime().format(formatter);
    String paramPrintUserName = "";
    String locationString = "";
    String accountName = null;
    if (params.containsKey("userName")) {
      paramPrintUserName = params.get("userName").toString();
    }

    if (params.containsKey("branchName")) {
      locationString = params.get("branchName").toString();
    }

    if (params.containsKey("groupName")) {
      groupName = params.get("groupName").toString();
    }

    // Only flags 1, 2 and 3 set reportTitle; any other flag leaves the key out of the map.
    if (flag == 1) {
      parameters.put("reportTitle", "Trading Stock Summary Report ");
    }
    if (flag == 2) {
      parameters.put("reportTitle", "MonthWise Trading Stock Summary Report ");
    }
    if (flag == 3) {
      parameters.put("reportTitle", "DayWise Trading Stock Summary Report ");
    }



    // The request's own fromDate and toDate are printed, while the firm's financial-year bounds go
    // under firmFromDate and firmToDate.
    parameters.put("fromDate", tempfromDate);
    parameters.put("toDate", temptoDate);

    parameters.put("printUserName", paramPrintUserName);
    parameters.put("printDate", paramPrintDate);
    parameters.put("printTime", paramPrintTime);
    parameters.put("companyName", paramCompanyName);
    parameters.put("companyAddress", paramCompanyAddress);

    parameters.put("locationString", locationString);
    parameters.put("groupName", groupName);
    parameters.put("firmFromDate", tempfirmfromDate);
    parameters.put("firmToDate", tempfirmtoDate);

    return parameters;


  }
  // #endregion

}
