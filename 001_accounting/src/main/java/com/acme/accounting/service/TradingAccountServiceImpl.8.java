package com.acme.accounting.service;

import com.acme.accounting.core.persistence.TradingAccountSettings;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;
	
	/*
	 * ( non-Javadoc)
	 * 
	 * @see
	 * com.acme.accounting.service.TradingAccountService#saveTraddingSettings(com.acme
	 * .common.data.model.RequestData)
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public Map<String, Object> saveTraddingSettings(RequestData requestData) {
		Map<String, Object> resultMap = new HashedMap();

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}

		int wtType = 0;
		int realtedItemGrpCode = 0;
		int realtedItemTypeCode = 0;
		int tradingGrpCode = 0;
		int valuationMethod = 0;
		int stkInHandAccCode = 0;
		boolean takeMeltingStock = false;
		boolean takeAlloyInSmithIssue = false;
		boolean issueReceiptEntry = false;
		int meltingLossGrpCode = 0;
		int issueRecGrpCode = 0;
		int seqNo = 0;
		int itemAccGrpCodeForRecVal = 0;
		String errorStr ="";
		Map<String, Object> extraRequestParam = requestData.getParams();
		// weightType is the only parameter read without containsKey. If it is absent, unboxing the
		// null throws NullPointerException. Every other key falls back to 0 or false. A value of
		// the wrong boxed type throws ClassCastException.
		wtType = (Integer) extraRequestParam.get("weightType");
		if (extraRequestParam.containsKey("seqNo")) {
			seqNo = (Integer) extraRequestParam.get("seqNo");
		}
		if (extraRequestParam.containsKey("takeAlloyInSmithIssue")) {
			takeAlloyInSmithIssue = (Boolean) extraRequestParam.get("takeAlloyInSmithIssue");
		}
		if (extraRequestParam.containsKey("issueReceiptEntry")) {
			issueReceiptEntry = (Boolean) extraRequestParam.get("issueReceiptEntry");
		}
		// The key is spelled "valuatonMethod", and the client must send it with that spelling.
		if (extraRequestParam.containsKey("valuatonMethod")) {
			valuationMethod = (Integer) extraRequestParam.get("valuatonMethod");
		}
		if (extraRequestParam.containsKey("relatedItemAcGrpCode")) {
			realtedItemGrpCode = (Integer) extraRequestParam.get("relatedItemAcGrpCode");
		}
		if (extraRequestParam.containsKey("relatedItemTypeCode")) {
			realtedItemTypeCode = (Integer) extraRequestParam.get("relatedItemTypeCode");
		}
		if (extraRequestParam.containsKey("takeMeltingLoss")) {
			takeMeltingStock = (Boolean) extraRequestParam.get("takeMeltingLoss");
		}
		if (extraRequestParam.containsKey("tradingGrpCode")) {
			tradingGrpCode = (Integer) extraRequestParam.get("tradingGrpCode");
		}
		if (extraRequestParam.containsKey("stkInHandAcCode")) {
			stkInHandAccCode = (Integer) extraRequestParam.get("stkInHandAcCode");
		}
		if (extraRequestParam.containsKey("meltingLossGrpCode")) {
			meltingLossGrpCode = (Integer) extraRequestParam.get("meltingLossGrpCode");
		}
		if (extraRequestParam.containsKey("issueRecGrpCode")) {
			issueRecGrpCode = (Integer) extraRequestParam.get("issueRecGrpCode");
		}
		if (extraRequestParam.containsKey("itemAccGrpCodeForRecVal")) {
			itemAccGrpCodeForRecVal = (Integer) extraRequestParam.get("itemAccGrpCodeForRecVal");
		}
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		TradingAccountSettings tradSetting = new TradingAccountSettings();
		// Both checks run before anything is saved. A trading group that already has a setting row
		// stops the save.
		long settingExist = checkTraddingGrpAlreadyExist(tradingGrpCode);
		int itemAccGrpExist = checkItemAccGrpAlreadySetAgainstGrp(realtedItemGrpCode);
		if(settingExist >0) {
			// The caller receives null here, not a map, and nothing is saved.
			return null;
		}
		// A clash on the item accounting group does not stop the save. The row is stored with that
		// code set to 0 (line 106), and the message goes back under "errorStr".
		if(itemAccGrpExist >0) {
			errorStr = "Item Accounting Group Is Already Set Against Group. You Can Not Set Again.";
		}
		tradSetting.setCompCode(tenantIdentity.getCompCode());
		tradSetting.setTenantCode(tenantIdentity.getTenantCode());
		tradSetting.setQtyType(wtType);
		if(itemAccGrpExist > 0) {
			tradSetting.setRelatedItemAccGroupCode(0);
		}else {
			tradSetting.setRelatedItemAccGroupCode(realtedItemGrpCode);
		}
		tradSetting.setRelatedItemtypeCode(realtedItemTypeCode);
		tradSetting.setStkInHandAcCode(stkInHandAccCode);
		tradSetting.setTakeMeltingLoss(takeMeltingStock);
		tradSetting.setTakeSubConIssueReceipt(issueReceiptEntry);
		tradSetting.setTakeAlloyInSmithIssue(takeAlloyInSmithIssue);
		tradSetting.setTradingAccGroupCode(tradingGrpCode);
		tradSetting.setClosingStkValuation(valuationMethod);
		tradSetting.setMeltingLossGrpCode(meltingLossGrpCode);
		tradSetting.setIssueRecGrpCode(issueRecGrpCode);
		tradSetting.setSeqNo(seqNo);
		tradSetting.setItemAccGrpCodeForRecVal(itemAccGrpCodeForRecVal);
		// The saved instance returned by the repository is the one put in the result map.
		TradingAccountSettings tradSetting1 = (TradingAccountSettings) accountingDataRepository.save(tradSetting);
		// The balance-sheet group is updated with the stock-in-hand account after the setting is
		// stored. Both steps run in the same transaction.
		updateStockInHandAccInBsGroup(tradSetting.getTradingAccGroupCode(), stkInHandAccCode);
		resultMap.put("tradSetting", tradSetting1);
		resultMap.put("errorStr", errorStr);
		return resultMap;
	}

	/*
	 * ( non-Javadoc)
	 * 
	 * @see
	 * com.acme.accounting.service.TradingAccountService#deleteTradingSetting(int)
	 */
	@Override
	public void deleteTradingSetting(int settingOwnCode) {
		// The delete is limited to the current company and tenant. An ownCode from another tenant,
		// or one that does not exist, removes nothing and raises no error.
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" DELETE TradingAccountSettings WHERE ")
				.append(" compCode=:compCode AND tenantCode=:tenantCode and").append(" ownCode =:settingOwnCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("settingOwnCode", settingOwnCode);
		hqlQuery.executeUpdate();
	}

	/*
	 * ( non-Javadoc)
	 * 
	 * @see
	 * com.acme.accounting.service.TradingAccountService#updateTraddingSettings(com.
	 * acme.common.data.model.RequestData)
	 */
	@Override
	public String updateTraddingSettings(RequestData requestData) {
		String errorString = "";
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}

		int wtType = 0;
		int realtedItemGrpCode = 0;
		int realtedItemTypeCode = 0;
		int tradingGrpCode = 0;
		int valuationMethod = 0;
		int stkInHandAccCode = 0;
		int ownCode = 0;
		boolean takeMeltingStock = false;
		boolean takeAlloyInSmithIssue = false;
		boolean issueReceiptEntry = false;
		int meltingLossGrpCode = 0;
		int issueRecGrpCode = 0;
		int seqNo = 0;
		int itemAccGrpCodeForRecVal = 0;
		Map<String, Object> extraRequestParam = requestData.getParams();
		// Unlike the save path, every key here is optional. A missing ownCode leaves 0, so the
		// WHERE clause then matches only a row whose ownCode is 0.
		if (extraRequestParam.containsKey("weightType")) {
			wtType = (Integer) extraRequestParam.get("weightType");
		}
		if (extraRequestParam.containsKey("seqNo")) {
			seqNo = (Integer) extraRequestParam.get("seqNo");
		}
		if (extraRequestParam.containsKey("takeAlloyInSmithIssue")) {
			takeAlloyInSmithIssue = (Boolean) extraRequestParam.get("takeAlloyInSmithIssue");
		}
		if (extraRequestParam.containsKey("issueReceiptEntry")) {
			issueReceiptEntry = (Boolean) extraRequestParam.get("issueReceiptEntry");
		}
		if (extraRequestParam.containsKey("valuatonMethod")) {
			valuationMethod = (Integer) extraRequestParam.get("valuatonMethod");
		}
		if (extraRequestParam.containsKey("relatedItemAcGrpCode")) {
			realtedItemGrpCode = (Integer) extraRequestParam.get("relatedItemAcGrpCode");
		}
		if (extraRequestParam.containsKey("relatedItemTypeCode")) {
			realtedItemTypeCode = (Integer) extraRequestParam.get("relatedItemTypeCode");
		}
		if (extraRequestParam.containsKey("takeMeltingLoss")) {
			takeMeltingStock = (Boolean) extraRequestParam.get("takeMeltingLoss");
		}
		if (extraRequestParam.containsKey("tradingGrpCode")) {
			tradingGrpCode = (Integer) extraRequestParam.get("tradingGrpCode");
		}
		if (extraRequestParam.containsKey("stkInHandAcCode")) {
			stkInHandAccCode = (Integer) extraRequestParam.get("stkInHandAcCode");
		}
		if (extraRequestParam.containsKey("ownCode")) {
			ownCode = (Integer) extraRequestParam.get("ownCode");
		}
		if (extraRequestParam.containsKey("meltingLossGrpCode")) {
			meltingLossGrpCode = (Integer) extraRequestParam.get("meltingLossGrpCode");
		}
		if (extraRequestParam.containsKey("issueRecGrpCode")) {
			issueRecGrpCode = (Integer) extraRequestParam.get("issueRecGrpCode");
		}
		if (extraRequestParam.containsKey("itemAccGrpCodeForRecVal")) {
			itemAccGrpCodeForRecVal = (Integer) extraRequestParam.get("itemAccGrpCodeForRecVal");
		}
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		// The result is compared with tradingGrpCode, so it is read as the code of the group that
		// already holds this item accounting group. Zero or less means no group holds it. When the
		// holder is the group being edited, the update may still set it.
		int itemAccGrpExistGrpCode = checkItemAccGrpAlreadySetAgainstGrp(realtedItemGrpCode);
		// An existing holder does not stop the update. The other columns are still written, and
		// the message is only returned to the caller.
		if(itemAccGrpExistGrpCode > 0 && itemAccGrpExistGrpCode != tradingGrpCode) {
			errorString = "Item Accounting Group Is Already Set Against Group. You Can Not Set Again";
		}
		StringBuilder queryString = new StringBuilder();
		String itemAccGrpQueStr ="";
		// the related item accounting group is only updated when no other group already holds it
		if(itemAccGrpExistGrpCode <= 0 || itemAccGrpExistGrpCode == tradingGrpCode) {
			// The trailing comma is needed because the next SET column is appended straight after
			// this one.
			itemAccGrpQueStr = " relatedItemAccGroupCode =:realtedItemGrpCode ,";
		}
		queryString = new StringBuilder(530).append(" UPDATE TradingAccountSettings SET ")
				.append(" tradingAccGroupCode =:tradingGrpCode,")
				.append(" closingStkValuation =:valuationMethod , ")
				.append(" stkInHandAcCode =:stkInHandAccCode ,")
				.append(itemAccGrpQueStr)
				.append(" takeSubConIssueReceipt =:issueReceiptEntry ,")
				.append(" relatedItemtypeCode =:realtedItemTypeCode, ")
				.append(" takeSubConIssueReceipt =:issueReceiptEntry ,")
				.append(" takeMeltingLoss =:takeMeltingStock,qtyType =:qtyType, takeAlloyInSmithIssue =:takeAlloyInSmithIssue,")
				.append(" meltingLossGrpCode=:meltingLossGrpCode, ")
				.append(" issueRecGrpCode=:issueRecGrpCode, seqNo=:seqNo, ")
				.append(" itemAccGrpCodeForRecVal = :itemAccGrpCodeForRecVal ")
				.append(" where compCode=:compCode AND tenantCode=:tenantCode")
				.append(" and ownCode = :ownCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setParameter("tradingGrpCode", tradingGrpCode);
		hqlQuery.setParameter("valuationMethod", valuationMethod);
		hqlQuery.setParameter("stkInHandAccCode", stkInHandAccCode);
		// This must test the same condition as the one that adds the relatedItemAccGroupCode
		// clause. Binding a parameter the query does not contain, or leaving one unbound, makes
		// Hibernate fail.
		if(itemAccGrpExistGrpCode <= 0 || itemAccGrpExistGrpCode == tradingGrpCode) {
			hqlQuery.setParameter("realtedItemGrpCode", realtedItemGrpCode);
		}
		hqlQuery.setParameter("realtedItemTypeCode", realtedItemTypeCode);
		hqlQuery.setParameter("issueReceiptEntry", issueReceiptEntry);
		hqlQuery.setParameter("takeMeltingStock", takeMeltingStock);
		hqlQuery.setParameter("takeAlloyInSmithIssue", takeAlloyInSmithIssue);
		hqlQuery.setParameter("meltingLossGrpCode", meltingLossGrpCode);
		hqlQuery.setParameter("issueRecGrpCode", issueRecGrpCode);
		hqlQuery.setParameter("qtyType", wtType);
		hqlQuery.setParameter("seqNo", seqNo);
		hqlQuery.setParameter("itemAccGrpCodeForRecVal", itemAccGrpCodeForRecVal);
		hqlQuery.executeUpdate();
		// The balance-sheet group is refreshed even if the UPDATE matched no row.
		updateStockInHandAccInBsGroup(tradingGrpCode, stkInHandAccCode);
		return errorString;
	}

	/**
	 * Counts setting rows for this trading group within the current company and tenant. HQL
	 * count(*) yields a Long, which is why the result is cast to Long.
	 */
	public long checkTraddingGrpAlreadyExist(int tradingGrpCode) {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT count(*) FROM TradingAccountSettings  ")
				.append(" Where tradingAccGroupCode=:tradingGrpCode AND compCode=:compCode")
				.append(" and tenantCode=:tenantCode");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("tradingGrpCode", tradingGrpCode);
		long groupExist = (Long) hqlQuery.uniqueResult();
		return groupExist;
	}
	
	/**
	 * Each returned row is a map keyed by the HQL aliases below, so renaming an alias changes the
	 * keys callers read. LEFT JOINs keep a setting row even when its group, account, item group or
	 * item type is missing or cancelled (cancelFlag 1); the matching name columns are then null.
	 * qtyType and closingStkValuation codes are turned into labels here, and any code not listed
	 * gives an empty string, so a new code needs a new CASE branch. Rows come back newest ownCode
	 * first.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> getTradingSettingBrowse() {
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		StringBuilder queryStr = new StringBuilder();
		queryStr.append(" SELECT t.ownCode as ownCode,t.tradingAccGroupCode as tradingAccGroupCode,")
		.append(" t.qtyType as qtyTypeCode, ")
		.append(" (CASE WHEN t.qtyType  = 5 THEN 'None' ELSE  (CASE WHEN t.qtyType  = 1 THEN 'Pcs' ELSE")
		.append(" (CASE WHEN t.qtyType  = 4 THEN 'Fine Wt' ELSE (CASE WHEN t.qtyType  = 3 THEN 'Net Wt' ELSE ")
		.append(" (CASE WHEN t.qtyType  = 2 THEN 'Gr Wt' ELSE '' END)   END)   END)  END) END)   AS qtyType ,")
		.append(" (CASE WHEN t.closingStkValuation  = 0 THEN 'Accounting Avg Rate' ELSE  ")
		.append(" (CASE WHEN t.closingStkValuation  = 1 THEN 'Purchase avg.Rate' ELSE  (CASE WHEN t.closingStkValuation  = 2 THEN ")
		.append(" 'current Sales Rate' ELSE (CASE WHEN t.closingStkValuation  = 3 THEN 'FIFO' ELSE '' ")
		.append("   END)   END)  END) END)   AS valuationMethod,t.closingStkValuation as valuationMethodCode,")
		.append(" t.closingStkValuation as closingStkValuation,t.stkInHandAcCode as stkInHandAcCode,")
		.append(" t.relatedItemAccGroupCode as relatedItemAccGroupCode ,")
		.append(" (case when t.takeSubConIssueReceipt = true then 'Yes' else 'No' End) as takeSubConIssueReceipt,(case when t.takeMeltingLoss = true then 'Yes' else 'No' end) as takeMeltingLoss, (case when t.takeAlloyInSmithIssue = true then 'Yes' else 'No' End) as takeAlloyInSmithIssue,")
		.append(" t.relatedItemtypeCode as relatedItemtypeCode,a.name AS stkInHandAcName, b.name as tradingGrpName, a1.description as relatedItemAcGrp, a2.name as relatedItemType,b1.name as meltingLossGrp , t.meltingLossGrpCode as meltingLossGrpCode,  b2.name as issueRecGrp, t.issueRecGrpCode as issueRecGrpCode,t.seqNo as seqNo,")
		.append(" a.name  as stkssInHandAcName,a.id.masterCode as stkInHandAcCode, ")
		.append(" COALESCE(t.itemAccGrpCodeForRecVal,0) AS itemAccGrpCodeForRecVal,i.description as itemAccGrpForRecVal ")
		.append(" from TradingAccountSettings t")
		.append("  LEFT JOIN AccountsBsGroup b ON t.compCode = b.id.compCode  ")
		.append(" AND t.tenantCode = b.id.tenantCode AND t.tradingAccGroupCode = b.id.masterCode")
		.append("  LEFT JOIN AccountsBsGroup b1 ON t.compCode = b1.id.compCode  ")
		.append(" AND t.tenantCode = b1.id.tenantCode AND t.meltingLossGrpCode = b1.id.masterCode")
		.append("  LEFT JOIN AccountsBsGroup b2 ON t.compCode = b2.id.compCode  ")
		.append(" AND t.tenantCode = b2.id.tenantCode AND t.issueRecGrpCode = b2.id.masterCode")
		.append("  LEFT JOIN AccountsMaster  a ON t.compCode = a.id.compCode ")
		.append(" AND t.tenantCode = a.id.tenantCode AND t.stkInHandAcCode = a.id.masterCode")
		.append("  LEFT JOIN ItemAccountingGroupMaster a1 ON t.compCode = a1.id.compCode ")
		.append(" AND t.tenantCode = a1.id.tenantCode AND t.relatedItemAccGroupCode = a1.id.masterCode and a1.cancelFlag <> 1 ")
		.append(" LEFT JOIN ItemTypeMaster a2 ON t.compCode = a2.id.compCode ")
		.append(" AND t.tenantCode = a2.id.tenantCode AND t.relatedItemtypeCode = a2.id.masterCode and a2.cancelFlag <> 1 ")
		.append(" LEFT JOIN ItemAccountingGroupMaster i ON t.compCode = i.id.compCode ")
		.append(" AND t.tenantCode = i.id.tenantCode AND t.itemAccGrpCodeForRecVal = i.id.masterCode and i.cancelFlag <> 1 ")
		.append(" where t.tenantCode =:tenantCode").append(" and t.compCode =:compCode ")
		.append(" order by ownCode desc ");
		Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;
	}
	/**
	 * rollbackFor = Exception.class means a failure on any element undoes the short-name updates
	 * already made for earlier elements.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount",propagation = Propagation.REQUIRED, readOnly = false,rollbackFor = Exception.class)
	public void updateTradingAccShortNm(RequestData requestData) {
		Map<String, Object> extraRequestParam = requestData.getParams();
		// "groupNm" must be present. A missing list throws NullPointerException on size(). Every
		// element needs an Integer "grpCode" and a non-null "shortNm", whose toString() value is
		// stored as the short name.
		List<Map<String, Object>> list = (List<Map<String, Object>>) extraRequestParam.get("groupNm");
		TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
		for(int i=0;i<list.size();i++) {
			int groupCode = (Integer) list.get(i).get("grpCode");
			String shortNm = list.get(i).get("shortNm").toString();
			StringBuilder queryStr = new StringBuilder();
			// The short name is written into AccountsMaster.entryCode for the given masterCode,
			// limited to the current company and tenant.
			queryStr.append(" UPDATE AccountsMaster SET entryCode=:shortNm WHERE masterCode=:groupCode ")
					.append(" AND id.compCode=:compCode AND id.tenantCode=:tenantCode ");
			Query hqlQuery = accountingDataRepository.createQuery(queryStr.toString());
			hqlQuery.setParameter("groupCode", groupCode);
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("shortNm", shortNm);
			hqlQuery.executeUpdate();
		}
	}
}
