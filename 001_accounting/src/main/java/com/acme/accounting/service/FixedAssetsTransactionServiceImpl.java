/*
 * Records, cancels and removes fixed-asset transaction rows for vouchers, and builds read views of
 * fixed-asset items: a location- and group-grouped register with subtotals, a lookup of a single
 * item or asset master, and a per-master batch listing. Voucher entries are turned into
 * FixedAssetsTransaction records by FixedAssetsTransactionMapper and handed to accountRepository
 * one at a time. The bulk operations work in two steps. getQueryString builds a where-clause
 * limited to the current tenant and company, and getOwnCodeString turns that clause into a list of
 * ownCode values for the repository to act on. Each read method binds tenant and company from
 * accountingDataRepository.getTenantIdentity() as named parameters and returns Hibernate rows as
 * maps keyed by the query aliases. No per-call state is kept in fields; the instance holds only
 * its injected collaborators.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.FixedAssetsTransaction;
import com.acme.accounting.data.repository.AccountRepository;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.mapper.FixedAssetsTransactionMapper;
import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.data.repository.CommonDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a Spring service; its collaborators arrive through the constructor.
 */
@Service
public class FixedAssetsTransactionServiceImpl extends BaseTransactionServiceForAccount implements FixedAssetsTransactionService {



    /**
     * Performs the writes on FixedAssetsTransaction records: add, update, remove, cancel/restore,
     * and lookup by line-item key.
     */
    private AccountRepository accountRepository;
    /**
     * Provides the current TenantIdentity and creates every HQL query in this class.
     */
    private AccountingDataRepository accountingDataRepository;
    private CommonDataRepository commonDataRepository;
    /**
     * Called only in the barcode branch of getFixedAssetItemDetails, to price depreciation up to
     * the document date.
     */
    private FixedAssetsDepreciationService fixedAssetsDepreciationService;
    /**
     * Parses the incoming docDate string and formats purchase dates in the register.
     */
    private DateUtility dateUtility;



    /**
     * All collaborators are mandatory constructor arguments, so none of them is set after the bean
     * is built.
     */
    @Autowired
    public FixedAssetsTransactionServiceImpl(AccountRepository accountRepository,
                                             AccountingDataRepository accountingDataRepository,
                                             CommonDataRepository commonDataRepository,
                                             DateUtility dateUtility,
                                             FixedAssetsDepreciationService fixedAssetsDepreciationService) {
        this.accountRepository = accountRepository;
        this.accountingDataRepository = accountingDataRepository;
        this.commonDataRepository=commonDataRepository;
        this.dateUtility=dateUtility;
        this.fixedAssetsDepreciationService=fixedAssetsDepreciationService;
    }

    /**
     * Because rollbackFor is Exception.class, any exception thrown partway through the set undoes
     * every add, update and remove already made for earlier entries in the same call.
     */
    @Override
    @Transactional(value="transactionManagerForAccount",rollbackFor=Exception.class)
    public void generateFixedAssetsEffectForVoucher(Set<FixedAssetsTransactionEntity> setOfFixedAssetsTransactionEntity){

        // Holds the record returned by the previous CREATE or MODIFY step. A CREATE entry is
        // compared only against this record, i.e. against the entry just before it in the set's
        // iteration order.
        FixedAssetsTransaction fixedAssetTransaction=null;

        //For Each Fixed Assets Entity Entry in Voucher
        for(FixedAssetsTransactionEntity entity: setOfFixedAssetsTransactionEntity){

            if(entity.getRequest().equals(OperationType.CREATE)){

                FixedAssetsTransactionMapper mapper=new FixedAssetsTransactionMapper();
                FixedAssetsTransaction fixedAssetTrans=mapper.fixedAssetsTransactionRecordMapping(entity);

                if(fixedAssetTransaction!=null && fixedAssetTransaction.getLineItemNo()==entity.getLineItemNo()){
                    //check for unique
                    if(fixedAssetTransaction.getTransactionType()!=FixedAssetsTransactionType.DEPRECIATION
                            && fixedAssetTransaction.getTransactionType()==entity.getTransactionType()){
                        if(entity.getLineItemBlockNo() == fixedAssetTransaction.getLineItemBlockNo()) {
                            throw new AcmeException("Duplicate Line Item No "+entity.getLineItemNo());
                        }
                    }
                }
                fixedAssetTransaction=null;
                // The saved record becomes the comparison basis for the next entity's duplicate
                // check.
                fixedAssetTransaction=this.accountRepository.addFixedAssetsTransaction(fixedAssetTrans);

            }else if(entity.getRequest().equals(OperationType.MODIFY)){

                FixedAssetsTransactionMapper mapper=new FixedAssetsTransactionMapper();
                FixedAssetsTransaction fixedAssetTrans=mapper.fixedAssetsTransactionRecordMapping(entity);
                // The existing row is found by document own code, line item block, line item no
                // and transaction type. The mapped entity must carry all four for the lookup to
                // match.
                FixedAssetsTransaction oldFixedAssetsTransaction=this.accountRepository.getFixedAssetsTransactionByLineItemNo(fixedAssetTrans.getDocumentOwnCode(),
                                                                                                                            fixedAssetTrans.getLineItemBlockNo(),
                                                                                                                            fixedAssetTrans.getLineItemNo(),
                                                                                                                            fixedAssetTrans.getTransactionType());
                if(oldFixedAssetsTransaction!=null){

                    // The stored ownCode is carried over to the freshly mapped record, so the
                    // update is tied to the row that was looked up.
                    fixedAssetTrans.setOwnCode(oldFixedAssetsTransaction.getOwnCode());
                    // A MODIFY result also replaces the comparison record, so a CREATE that
                    // follows it is checked against the modified row.
                    fixedAssetTransaction=this.accountRepository.updateFixedAssetsTransaction(fixedAssetTrans);

                }else{
                    // A missing row aborts the whole voucher, and the rollback rule above undoes
                    // earlier writes from this loop.
                    throw new AcmeException("Unable To Retrieve Old Fixed Assets Transaction From Database");
                }

            }else if(entity.getRequest().equals(OperationType.DELETE)){
                FixedAssetsTransactionMapper mapper=new FixedAssetsTransactionMapper();
                FixedAssetsTransaction fixedAssetTrans=mapper.fixedAssetsTransactionRecordMapping(entity);
                // Here the mapped record serves only to supply the lookup key. The stored record
                // replaces it and is what gets removed. Entries whose request is none of CREATE,
                // MODIFY or DELETE fall through every branch and are skipped.
                fixedAssetTrans=this.accountRepository.getFixedAssetsTransactionByLineItemNo(fixedAssetTrans.getDocumentOwnCode(),
                                                                                             fixedAssetTrans.getLineItemBlockNo(),
                                                                                             fixedAssetTrans.getLineItemNo(),
                                                                                             fixedAssetTrans.getTransactionType());
                this.accountRepository.removeFixedAssetsTransaction(fixedAssetTrans);
            }
        }
    }

    /**
     * Selects every transaction row of the document in the current tenant and company and passes
     * their ownCodes with a flag: false for RESTORE, true for any other operation, e.g. DELETE.
     * Without rollbackFor, Spring's default applies, so rollback happens on unchecked exceptions
     * and errors.
     */
    @Override
    @Transactional(value="transactionManagerForAccount")
    public void cancelAndRestoreFixedAssetsEffects(long documentOwnCode,OperationType operation){

        boolean operationFlag;

        // Passing zero for voucher, block and line leaves those filters out, so the clause narrows
        // by document, tenant and company alone.
        String queryString = getQueryString(documentOwnCode,0L,0,0);

        List<Integer> ownCodeString = getOwnCodeString(queryString);

        switch(operation) {
            case RESTORE:
                operationFlag=false;
                break;
            default:
                operationFlag=true;
        }

        // An empty result makes no repository call.
        if(!ownCodeString.isEmpty() && ownCodeString!=null){
            this.accountRepository.cancelAndRestoreFixedAssetTransaction(ownCodeString,operationFlag);
        }
    }


    /**
     * Narrows optionally by voucher and by line. For example, (10, 0, 2, 5) yields
     * "documentOwnCode = 10  And lineItemBlockNo = 2  And lineItemNo = 5" plus tenant and company.
     * For (10, 7, 2, 0), the clause keeps document and voucher but drops the line filter, because
     * block and line are applied only together.
     */
    @Override
    @Transactional(value="transactionManagerForAccount")
    public void removeFixedAssetsTransactionRecords(long documentOwnCode, long voucherOwnCode, int lineItemBlock, int lineNo) {

        String queryString = getQueryString(documentOwnCode, voucherOwnCode, lineItemBlock, lineNo);

        List<Integer> ownCodeString = getOwnCodeString(queryString);

        // Nothing is sent to the repository when no row matches.
        if(!ownCodeString.isEmpty() && ownCodeString!=null){
            this.accountRepository.removeFixedAssetsTransaction(ownCodeString);
        }
    }

    /**
     * Builds the where-clause selecting the fixed assets transactions of a document for the current tenant and company.
     */
    private String getQueryString(long documentOwnCode,long voucherOwnCode,int lineItemBlockNo, int lineItemNo){
        // Values are concatenated into the clause as literals rather than bound as parameters.
        // Each added clause starts with two spaces and "And".
        String queryString="documentOwnCode = "+documentOwnCode;

        if(voucherOwnCode!=0L){
            queryString=queryString+"  And voucherOwnCode = "+voucherOwnCode;
        }

        // A zero in either block or line drops both conditions.
        if(lineItemBlockNo!=0 && lineItemNo!=0){
            queryString=queryString+"  And lineItemBlockNo = "+lineItemBlockNo+"  And lineItemNo = "+lineItemNo;
        }

        // Tenant and company come last, so every clause built here is limited to the current
        // tenant and company.
        queryString=queryString+"  And tenantCode="+this.accountingDataRepository.getTenantIdentity().getTenantCode();
        queryString=queryString+"  And compCode="+this.accountingDataRepository.getTenantIdentity().getCompCode();

        return queryString;
    }

    /**
     * Wraps the clause in an HQL select of ownCode. The unchecked cast to List<Integer> is not
     * verified element by element; the real element type is whatever Hibernate maps ownCode to.
     */
    private List<Integer> getOwnCodeString(String queryString){

        String query="select ownCode from FixedAssetsTransaction where "+queryString.trim();

        Query hqlQuery = this.accountingDataRepository.createQuery(query);

        List<Integer> ownCodeList=new ArrayList<>();

        // The list returned by Hibernate replaces the empty ArrayList created just above.
        ownCodeList=(List<Integer>)hqlQuery.list();

        return ownCodeList;
    }

    /**
     * Optional params are locationCode and fixedAssetGroupCode (a list). The query keeps location
     * rows with status 1, a positive qty, and neither the location nor the item cancelled. The
     * supplier join is a left join, so items without a person still appear, with a null
     * supplierName. The result is a flat list of rows tagged LocationHeader, GroupHeader, Item and
     * TOTALS.
     */
    @Override
    public List<Map<String,Object>> getFixedAssetsRegister(RequestData requestData) {

        int locationCode = 0;
        List<Integer> groupCodeList = new ArrayList<>();

        Map<String,Object> extraRequestParam=requestData.getParams();

        if(extraRequestParam.containsKey("locationCode")){
            // The (int) cast unboxes an Object, so the param must be an Integer; any other type
            // throws ClassCastException.
            locationCode=(int) extraRequestParam.get("locationCode");
        }
        if(extraRequestParam.containsKey("fixedAssetGroupCode")) {
            groupCodeList=(List) extraRequestParam.get("fixedAssetGroupCode");
        }
        TenantIdentity tenantIdentity=accountingDataRepository.getTenantIdentity();

        StringBuilder queryString=new StringBuilder(1600);

        queryString.append("select item.ownCode as fixedAssetItemCode, assetMaster.name as name, assetMaster.groupName as groupName, item.groupCode as groupCode, locations.locationCode as locationCode, item.documentOwnCode as documentOwnCode, item.documentSeries as documentSeries,  item.docNo as docNo, item.documentDate as documentDate, item.billNo as billNo, item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, item.originalValue as originalValue, item.currentValue as currentValue, item.depreciatedValue as depreciatedValue, item.gstDetails as gstDetails, locations.qty as qty, locations.status as status, locationMaster.name as locationName, accountsMaster.name as supplierName from FixedAssetsLocation locations join FixedAssetsItem item on item.ownCode = locations.fixedAssetItemCode join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode join LocationMaster locationMaster on locations.locationCode = locationMaster.id.masterCode and locations.tenantCode = locationMaster.id.tenantCode and locations.compCode = locationMaster.id.compCode left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode where item.tenantCode = :tenantCode and item.compCode = :compCode and locations.status = 1 and locations.qty > 0 and locations.cancelFlag = 0 and item.cancelFlag = 0");

        // A locationCode of zero or below leaves every location in the register.
        if(locationCode > 0) {
            queryString.append(" and locations.locationCode = :locationCode");
        }

        // An empty group list adds no IN clause, so every group is listed.
        if(!groupCodeList.isEmpty()) {
            queryString.append(" and assetMaster.groupCode IN (:groupCodeList)");
        }

        // The loop below detects a new group or location by comparing each row with the previous
        // one. It depends on this sort keeping each location's and group's rows next to each
        // other.
        queryString.append(" order by locationName ASC, groupName ASC");

        Query hqlQuery = this.accountingDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode())
                .setParameter("compCode",tenantIdentity.getCompCode());

        if(locationCode > 0) {
            hqlQuery.setParameter("locationCode",locationCode);
        }
        if(!groupCodeList.isEmpty()) {
            hqlQuery.setParameterList("groupCodeList", groupCodeList);
        }
        // Each row becomes a map keyed by the "as" aliases above, which is how the loop reads
        // fields such as groupCode and locationName.
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        List<Map<String,Object>> listofFixedAssetItems =hqlQuery.list();

        List<Map<String,Object>> result = new ArrayList<Map<String, Object>>();

        // These running totals cover the current group only and are reset whenever a group or
        // location break is written.
        BigDecimal totalOriginal = new BigDecimal("0.00");
        BigDecimal totalGST = new BigDecimal("0.00");
        BigDecimal totalDepreciated = new BigDecimal("0.00");
        BigDecimal totalClosing = new BigDecimal("0.00");
        // Zero in both means no item has been processed yet. This is how the first row is
        // recognised.
        int prevLocationCode = 0;
        int prevGroupCode = 0;

        for(Map<String,Object> item : listofFixedAssetItems) {
            Map<String,Object> map;

            //Add Location and Group Header with 1st Item
            if(prevGroupCode == 0 && prevLocationCode == 0) {
                map = new LinkedHashMap<String, Object>();
                map.put("entryType","LocationHeader");
                map.put("fixedAssetName",item.get("locationName"));
                result.add(map);
                map = new LinkedHashMap<String, Object>();
                map.put("entryType","GroupHeader");
                map.put("fixedAssetName",item.get("groupName"));
                result.add(map);
            }

            //check summarization is required because group or location changed...
            if(prevGroupCode != 0 && (prevGroupCode != (int)item.get("groupCode") || prevLocationCode != (int)item.get("locationCode"))) {
                //Add Totals of Group
                map = new LinkedHashMap<String, Object>();
                map.put("entryType","TOTALS");
                map.put("fixedAssetName","Totals");
                map.put("originalValue",totalOriginal.setScale(2, RoundingMode.HALF_EVEN));
                map.put("gstDetails",totalGST.setScale(2, RoundingMode.HALF_EVEN));
                map.put("depreciatedValue", totalDepreciated.setScale(2, RoundingMode.HALF_EVEN));
                map.put("currentValue", totalClosing.setScale(2, RoundingMode.HALF_EVEN));
                result.add(map);

                // A location change adds a location header before the group header. A group change
                // within the same location adds only the group header.
                if(prevLocationCode != (int)item.get("locationCode")) {
                    map = new LinkedHashMap<String, Object>();
                    map.put("entryType","LocationHeader");
                    map.put("fixedAssetName",item.get("locationName"));
                    result.add(map);
                }
                //Add Group Header
                map = new LinkedHashMap<String, Object>();
                map.put("entryType","GroupHeader");
                map.put("fixedAssetName",item.get("groupName"));
                result.add(map);
                //Re-set Group Totals
                totalOriginal = new BigDecimal("0.00");
                totalGST = new BigDecimal("0.00");
                totalDepreciated = new BigDecimal("0.00");
                totalClosing = new BigDecimal("0.00");
            }

            // Add Item Entry
            map = new LinkedHashMap<String, Object>();

            // Amounts are converted through their string form, so whatever numeric type the query
            // returns becomes a BigDecimal of the same printed digits.
            BigDecimal itemOriginal = new BigDecimal(item.get("originalValue").toString());
            BigDecimal itemGST = new BigDecimal(item.get("gstDetails").toString());
            BigDecimal itemDepreciated = new BigDecimal(item.get("depreciatedValue").toString());
            BigDecimal itemClosing = new BigDecimal(item.get("currentValue").toString());

            totalOriginal = totalOriginal.add(itemOriginal);
            totalGST = totalGST.add(itemGST);
            totalDepreciated = totalDepreciated.add(itemDepreciated);
            totalClosing = totalClosing.add(itemClosing);

            map.put("entryType","Item");
            map.put("fixedAssetItemCode",item.get("fixedAssetItemCode"));
            map.put("fixedAssetName",item.get("name"));
            map.put("fixedAssetGroupName",item.get("groupName"));
            map.put("documentDate",item.get("documentDate"));
            map.put("documentOwnCode",item.get("documentOwnCode"));
            // Series and number are joined with a hyphen, e.g. series "A" and docNo 42 give
            // "A-42".
            map.put("documentNo",item.get("documentSeries")+"-"+item.get("docNo"));
            map.put("locationName",item.get("locationName"));
            map.put("supplierName",item.get("supplierName"));
            map.put("billNo",item.get("billNo"));
            // The cast requires the query to return fixedAssetPurchaseDate as a LocalDate.
            map.put("fixedAssetPurchaseDate",dateUtility.getLocalDateFormattedString((LocalDate) item.get("fixedAssetPurchaseDate")));
            // HALF_EVEN rounds a tie toward the even digit: 2.345 becomes 2.34 and 2.355 becomes
            // 2.36. The totals rows use the same rule.
            map.put("originalValue", itemOriginal.setScale(2, RoundingMode.HALF_EVEN));
            map.put("gstDetails", itemGST.setScale(2, RoundingMode.HALF_EVEN));
            map.put("depreciatedValue", itemDepreciated.setScale(2,RoundingMode.HALF_EVEN));
            map.put("currentValue", itemClosing.setScale(2, RoundingMode.HALF_EVEN));
            result.add(map);

            // These codes drive the break check on the next row.
            prevLocationCode = (int) item.get("locationCode");
            prevGroupCode = (int) item.get("groupCode");
        }
        //Add Last Group Totals
        if(totalOriginal.doubleValue() > 0) {

            Map<String,Object> map = new LinkedHashMap<String, Object>();
            map.put("entryType","TOTALS");
            map.put("fixedAssetName","Totals");
            map.put("originalValue",totalOriginal.setScale(2, RoundingMode.HALF_EVEN));
            map.put("gstDetails",totalGST.setScale(2, RoundingMode.HALF_EVEN));
            map.put("depreciatedValue", totalDepreciated.setScale(2, RoundingMode.HALF_EVEN));
            map.put("currentValue", totalClosing.setScale(2, RoundingMode.HALF_EVEN));
            result.add(map);
        }
        return result;
    }

    /**
     * scanBarcode selects the mode. Boolean.parseBoolean returns true only for "true" in any case;
     * a missing key or any other text gives false and leads to the entry-code lookup of an asset
     * master.
     */
    @Override
    public Map<String,Object> getFixedAssetItemDetails(Map<String,String> requestMap) {

        TenantIdentity tenantIdentity=accountingDataRepository.getTenantIdentity();

        if(Boolean.parseBoolean(requestMap.get("scanBarcode"))) {
            // In barcode mode, identificationCode, docDate and locationCode are required.
            // parseLong and parseInt throw NumberFormatException for absent or non-numeric values.
            long fixedAssetItemCode=Long.parseLong(requestMap.get("identificationCode"));
            LocalDate docDate=dateUtility.getLocalDateFormattedString(requestMap.get("docDate").toString());
            int locationCode=Integer.parseInt(requestMap.get("locationCode"));

            // A zero item code or zero location is rejected before any query runs.
            if(fixedAssetItemCode==0 || locationCode==0)
                throw new AcmeException("Unable To Retrieve Fixed Asset");

            StringBuilder query=new StringBuilder(2000);

            query.append("select item.ownCode as fixedAssetItemCode, " +
                    "item.fixedAssetMasterCode as fixedAssetMasterCode, " +
                    " assetMaster.name as fixedAssetMasterName, " +
                    "assetMaster.groupCode as groupCode, " +
                    " assetMaster.groupName as groupName, " +
                    "assetMaster.depreciationMethod as depreciationMethod, " +
                    "assetMaster.lifeSpanOfAsset as lifeSpanOfAsset, " +
                    "assetMaster.depreciationAllowed as depreciationAllowed, " +
                    "assetMaster.inventoryItemCode as inventoryItemCode, " +
                    " assetMaster.inventoryItemName as inventoryItemName, " +
                    "assetMaster.itemCategoryCode as itemCategoryCode, " +
                    " assetMaster.itemCategoryName as itemCategoryName, " +
                    "assetMaster.entryCode as entryCode, " +
                    "locations.status as status, "+
                    "locations.locationCode as locationCode, " +
                    "item.documentDate as documentDate, " +
                    "item.personCode as personCode, " +
                    " item.billNo as billNo, " +
                    "item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, " +
                    " item.salvageValue as salvageValue, " +
                    "locations.qty as locationQty, " +
                    "item.qty as qty, " +
                    "item.rate as rate, " +
                    " item.originalValue as originalValue, " +
                    "item.currentValue as currentValue, " +
                    " item.depreciatedValue as depreciatedValue, " +
                    "item.labelNo as labelNo, " +
                    "item.barCode as barCode, " +
                    "item.inventoryBatchCode as inventoryBatchCode, " +
                    " item.accountCode as itemAccountCode, " +
                    "item.accountName as itemAccountName, " +
                    "item.taxTypeCode as taxTypeCode, " +
                    " item.taxTypeName as taxTypeName, " +
                    " locationMaster.name as locationName, " +
                    "accountsMaster.name as personName, " +
                    " assetGroup.accountCode as groupAccountCode, "+
                    "groupAccountMaster.name as groupAccountName " +
                    " from FixedAssetsLocation locations " +
                    "join FixedAssetsItem item on item.ownCode = locations.fixedAssetItemCode "+
                    "join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode "+
                    "join FixedAssetsGroupMaster assetGroup on assetMaster.groupCode = assetGroup.id.masterCode and assetMaster.id.tenantCode = assetGroup.id.tenantCode and assetMaster.id.compCode = assetGroup.id.compCode " +
                    "join LocationMaster locationMaster on locations.locationCode = locationMaster.id.masterCode and locations.tenantCode = locationMaster.id.tenantCode and locations.compCode = locationMaster.id.compCode "+
                    "left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode " +
                    "left join AccountsMaster groupAccountMaster on assetGroup.accountCode = groupAccountMaster.id.masterCode and assetGroup.id.tenantCode = groupAccountMaster.id.tenantCode and assetGroup.id.compCode = groupAccountMaster.id.compCode " +
                    "where item.tenantCode = :tenantCode and item.compCode = :compCode and item.ownCode = :fixedAssetItemCode "+
                    "and locations.status = 1 and locations.qty > 0 and locations.cancelFlag = 0 and item.cancelFlag = 0");
            // Zero has already been rejected above, so this skips the location filter only for a
            // negative locationCode.
            if(locationCode > 0) {
                query.append(" and locations.locationCode = :locationCode");
            }
            Query hqlQuery = this.accountingDataRepository.createQuery(query.toString());
            hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode())
                    .setParameter("compCode",tenantIdentity.getCompCode())
                    .setParameter("fixedAssetItemCode",fixedAssetItemCode);

            if(locationCode > 0) {
                hqlQuery.setParameter("locationCode",locationCode);
            }
            hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

            // uniqueResult throws if more than one row matches, which can happen when the item
            // sits at several locations and no location filter applies.
            Map<String,Object> fixedAssetItem =(HashMap<String, Object>)hqlQuery.uniqueResult();
            if(fixedAssetItem == null || fixedAssetItem.isEmpty()) {
                throw new AcmeException("Unable To Retrieve Fixed Asset");
            }
            // Stock is checked on the item's own qty alias, not on locationQty. A value of zero or
            // below stops with "No stock available".
            BigDecimal qty = new BigDecimal(0.00);
            if(fixedAssetItem.containsKey("qty")) {
                qty = new BigDecimal(fixedAssetItem.get("qty").toString());
            }
            if(qty != null && qty.doubleValue() <= 0) {
                throw new AcmeException("No stock available");
            }
            LocalDate toDate = docDate;
            BigDecimal currentValue = new BigDecimal(fixedAssetItem.get("currentValue").toString());
            // Depreciation is computed from the row map up to the document date. For example,
            // currentValue 1000.00 and depreciation 83.333 give depreciationCost 83.33 and
            // latestValue 916.67 (1000 − 83.333 = 916.667, rounded).
            BigDecimal depreciationCost = fixedAssetsDepreciationService.getDepreciationForItemUptoDate(fixedAssetItem,toDate);

            // The query row itself is extended with these two keys and returned.
            fixedAssetItem.put("depreciationCost",depreciationCost.setScale(2, RoundingMode.HALF_EVEN));
            fixedAssetItem.put("latestValue",(currentValue.subtract(depreciationCost)).setScale(2, RoundingMode.HALF_EVEN));

            return fixedAssetItem;
        } else {
            // In this mode identificationCode is matched as a string against the master's
            // entryCode. The result holds master-level and group-account fields, with no item or
            // location data.
            String entryCode=requestMap.get("identificationCode");

            String query = " select asset.name as fixedAsset,  " +
                    "asset.id.masterCode as fixedAssetCode,  " +
                    "asset.entryCode as entryCode,  " +
                    "asset.groupCode as groupCode,  " +
                    "asset.groupName as groupName,  " +
                    "asset.inventoryItemCode as inventoryItemCode,  " +
                    "asset.inventoryItemName as inventoryItemName,  " +
                    "asset.itemCategoryCode as itemCategoryCode,  " +
                    "asset.itemCategoryName as itemCategoryName,  " +
                    "asset.depreciationAllowed as depreciationAllowed,  " +
                    "asset.depreciationMethod as depreciationMethod,  " +
                    "asset.lifeSpanOfAsset as lifeSpanOfAsset,  " +
                    "assetGroup.accountCode as accountCode,  " +
                    "accountsMaster.name as accountName  " +
                    "from FixedAssetsMaster asset  " +
                    "join FixedAssetsGroupMaster assetGroup on asset.groupCode = assetGroup.id.masterCode and asset.id.tenantCode = assetGroup.id.tenantCode and asset.id.compCode = assetGroup.id.compCode " +
                    "left join AccountsMaster accountsMaster on assetGroup.accountCode = accountsMaster.id.masterCode and assetGroup.id.tenantCode = accountsMaster.id.tenantCode and assetGroup.id.compCode = accountsMaster.id.compCode " +
                    "where asset.id.tenantCode = :tenantCode  " +
                    "and asset.id.compCode = :compCode  " +
                    "and asset.entryCode = :entryCode ";

            Query hqlQuery = this.accountingDataRepository.createQuery(query);
            hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode())
                    .setParameter("compCode",tenantIdentity.getCompCode())
                    .setParameter("entryCode",entryCode);
            hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            // More than one master with the same entryCode in this tenant and company would make
            // uniqueResult throw.
            Map<String,Object> fixedAssetItemMaster =(HashMap<String,Object>)hqlQuery.uniqueResult();

            if(fixedAssetItemMaster == null || fixedAssetItemMaster.isEmpty()) {
                throw new AcmeException("No Fixed Asset found with given short name");
            }

            return fixedAssetItemMaster;
        }

    }

    /**
     * Returns every active item-at-location row for one asset master. pcs is the location
     * quantity, qty is the item quantity and itemAmount is the original value. Unlike the
     * register, there are no header or totals rows, and no match yields an empty list.
     */
    @Override
    public List<Map<String,Object>> getFixedAssetBatchDetails(Map<String,String> requestMap) {

        int fixedAssetMasterCode = 0;
        int locationCode = 0;

        TenantIdentity tenantIdentity=accountingDataRepository.getTenantIdentity();
        // fixedAssetMasterCode is required; a missing or non-numeric value throws
        // NumberFormatException.
        fixedAssetMasterCode=Integer.parseInt(requestMap.get("fixedAssetMasterCode"));

        if(requestMap.containsKey("locationCode")) {
            locationCode=Integer.parseInt(requestMap.get("locationCode"));
        }

        StringBuilder query=new StringBuilder(2000);
        // The status alias here reads item.status, while the filter still requires
        // locations.status = 1.
        query.append("select item.ownCode as fixedAssetItemCode, item.fixedAssetMasterCode as fixedAssetMasterCode, " +
                " assetMaster.name as fixedAssetMasterName, assetMaster.groupCode as groupCode, " +
                " assetMaster.groupName as groupName, assetMaster.depreciationMethod as depreciationMethod, " +
                "assetMaster.lifeSpanOfAsset as lifeSpanOfAsset, assetMaster.depreciationAllowed as depreciationAllowed, " +
                "assetMaster.inventoryItemCode as inventoryItemCode, " +
                " assetMaster.inventoryItemName as inventoryItemName, assetMaster.itemCategoryCode as itemCategoryCode, " +
                " assetMaster.itemCategoryName as itemCategoryName, assetMaster.entryCode as entryCode," +
                "item.status as status, locations.locationCode as locationCode, " +
                "item.documentDate as documentDate, item.personCode as personCode, " +
                " item.billNo as billNo, item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, " +
                "item.inventoryRefrenceCode as inventoryRefCode, item.salvageValue as salvageValue, " +
                "locations.qty as pcs, item.qty as qty, item.rate as rate, item.originalValue as itemAmount, " +
                "item.currentValue as currentValue, item.depreciatedValue as depreciatedValue, " +
                "item.labelNo as labelNo, item.barCode as barCode, item.inventoryBatchCode as inventoryBatchCode, " +
                " item.accountCode as accountCode, item.accountName as accountName, " +
                "item.taxTypeCode as taxTypeCode, " +
                " item.taxTypeName as taxTypeName, locationMaster.name as locationName, accountsMaster.name as personName " +
                " from FixedAssetsLocation locations join FixedAssetsItem item on item.ownCode = locations.fixedAssetItemCode " +
                "join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode " +
                "join LocationMaster locationMaster on locations.locationCode = locationMaster.id.masterCode and locations.tenantCode = locationMaster.id.tenantCode and locations.compCode = locationMaster.id.compCode " +
                "left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode " +
                "where item.tenantCode = :tenantCode and item.compCode = :compCode and assetMaster.id.masterCode = :fixedAssetMasterCode " +
                "and locations.status = 1 and locations.qty > 0 and locations.cancelFlag = 0 and item.cancelFlag = 0");

        // A locationCode that is absent, zero or negative lists the master's items at every
        // location.
        if(locationCode > 0) {
            query.append(" and locations.locationCode = :locationCode");
        }

        Query hqlQuery = this.accountingDataRepository.createQuery(query.toString());
        hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode())
                .setParameter("compCode",tenantIdentity.getCompCode()).setParameter("fixedAssetMasterCode",fixedAssetMasterCode);


        if(locationCode > 0) {
            hqlQuery.setParameter("locationCode",locationCode);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);


        List<Map<String,Object>> listOfFixedAssetItem =hqlQuery.list();

        return listOfFixedAssetItem;

    }


}
