/*
 * Checks a document's fixed-asset transactions before it is saved and before the modify, cancel,
 * delete and restore actions. Problems are appended as text to a list the caller supplies and
 * owns. A future-transaction check looks for uncancelled transactions of other documents on the
 * same asset item. A balance check compares the stock at the OUT location, plus this document's
 * own earlier quantity, against the requested quantity. Every query is scoped to the tenant and
 * company from the repository's tenant identity, and the caller's list also decides whether the
 * balance check runs.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.FixedAssetsMaster;
import com.acme.accounting.core.persistence.FixedAssetsTransaction;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FixedAssetsValidationServiceImpl extends BaseTransactionServiceForAccount implements FixedAssetsValidationService {
	
	/**
	 * Field-injected; each query here filters by the tenant and company codes read from its tenant
	 * identity.
	 */
	@Autowired
	public AccountingDataRepository accountingDataRepository;
	
	/**
	 * Used only to load the asset master whose name goes into the insufficient-stock message.
	 */
	@Autowired
	private AccountMasterService accountMasterService;
	
	/**
	 * Chooses the checks per entity from the operation and the transaction type; operations other
	 * than CREATE and MODIFY add nothing.
	 */
	@Override
	public void saveDocumentValidation(long documentOwnCode,
			Set<FixedAssetsTransactionEntity> fixedAssetsTransactionEntitySet,
			OperationType operationType, List<String> listOfMessages) {
		
		switch (operationType) {
		case CREATE:
			for (FixedAssetsTransactionEntity fixedAssetsTransactionEntity : fixedAssetsTransactionEntitySet) {
				// The inner test alone decides: on CREATE only OUT and TRANSFER entities are
				// checked, and every other type, including IN and OPENING_BALANCE, passes with no
				// check.
				if (fixedAssetsTransactionEntity.getTransactionType() != FixedAssetsTransactionType.IN
						&& fixedAssetsTransactionEntity.getTransactionType() != FixedAssetsTransactionType.OPENING_BALANCE) {
					if (fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.OUT
							|| fixedAssetsTransactionEntity
									.getTransactionType() == FixedAssetsTransactionType.TRANSFER) {
						checkFutureTransactions(documentOwnCode,
								fixedAssetsTransactionEntity, listOfMessages);
						// The list is shared across the whole loop, so once any entity has added a
						// message, every later entity skips the balance check and still gets the
						// future check. Example: entity A adds a future message, so entity B then
						// gets only its future check.
						if (listOfMessages.isEmpty()) {
							checkBalance(documentOwnCode,
									fixedAssetsTransactionEntity, listOfMessages);
						}
					}
				}
			}
			break;
			
		case MODIFY:
			for (FixedAssetsTransactionEntity fixedAssetsTransactionEntity : fixedAssetsTransactionEntitySet) {
				// On MODIFY, IN and OPENING_BALANCE entities get the future check but never the
				// balance check; types other than these four are not checked.
				if (fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.IN
						|| fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.OPENING_BALANCE) {
					checkFutureTransactions(documentOwnCode,
							fixedAssetsTransactionEntity, listOfMessages);
				} else if (fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.OUT
						|| fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.TRANSFER) {
					checkFutureTransactions(documentOwnCode,
							fixedAssetsTransactionEntity, listOfMessages);
					if (listOfMessages.isEmpty()) {
						checkBalance(documentOwnCode,
								fixedAssetsTransactionEntity, listOfMessages);
					}
				}
			}
			break;
	
		default:
			break;
		}	
	}

	/**
	 * For MODIFY, CANCEL, DELETE and RESTORE, loads this document's stored transactions and runs
	 * the list form of the future check over all their items in one query.
	 */
	@Override
	public void clickActionValidation(long documentOwnCode,
			OperationType operationType, List<String> listOfMessages) {

		switch (operationType) {
		case MODIFY:
		case CANCEL:
		case DELETE:
		case RESTORE:
			List<Long> fixedAssetItemCodes = new ArrayList<>();
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			Criteria criteria = accountingDataRepository.createCriteria(FixedAssetsTransaction.class);
			List<FixedAssetsTransaction> listOfTransactions = new ArrayList<>();
			// Filters by tenant, company and document only, so this document's cancelled rows are
			// loaded too.
			criteria.add(Restrictions.eq("tenantCode" , tenantIdentity.getTenantCode()))
			.add(Restrictions.eq("compCode" , tenantIdentity.getCompCode()))
			.add(Restrictions.eq("documentOwnCode" , documentOwnCode));
					
			listOfTransactions = criteria.list();
			// DEFAULT remains only when no row was loaded. Otherwise the loop leaves the type of
			// the last row read, and that single type decides the check for every item. Example:
			// rows OUT then DEPRECIATION end with DEPRECIATION, so no check runs.
			FixedAssetsTransactionType transactionType = FixedAssetsTransactionType.DEFAULT;
			if (!listOfTransactions.isEmpty()) {
				for (FixedAssetsTransaction fixedAssetsTransaction : listOfTransactions) {
					fixedAssetItemCodes.add(fixedAssetsTransaction.getFixedAssetItemCode());
					transactionType = fixedAssetsTransaction.getTransactionType();
				}
				
				// The check is skipped when the deciding type is DEPRECIATION.
				if (!fixedAssetItemCodes.isEmpty() && transactionType != FixedAssetsTransactionType.DEPRECIATION) {
					checkFutureTransactions(documentOwnCode,
							fixedAssetItemCodes, transactionType, listOfMessages);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds a message when the OUT location cannot cover the entity's quantity. Available quantity
	 * is the active, uncancelled stock at that location plus the OUT or TRANSFER quantity this same
	 * document already recorded from that location, so a modified document counts its own earlier
	 * quantity again.
	 * Example: location holds 3, the document earlier recorded 2, request 5: 3 + 2 - 5 = 0,
	 * accepted; request 6 gives -1 and a message.
	 */
	public void checkBalance(long documentOwnCode,
			FixedAssetsTransactionEntity fixedAssetsTransactionEntity, List<String> listOfMessages) {

		long fixedAssetItemCode = fixedAssetsTransactionEntity.getFixedAssetItemCode();
		// Stock is measured at the entity's OUT location only.
		int locationCode = fixedAssetsTransactionEntity.getOutLocationCode();
		List<Map<String, Object>> result = new ArrayList<>();
		StringBuilder query = new StringBuilder(2000);
		// Rows count only with status 1, a positive location quantity, an uncancelled location and
		// item, and the requested location.
		query.append("select item.ownCode as fixedAssetItemCode, item.fixedAssetMasterCode as fixedAssetMasterCode, "
				+ " assetMaster.name as fixedAssetMasterName, assetMaster.groupCode as groupCode, "
				+ " assetMaster.groupName as groupName, assetMaster.depreciationMethod as depreciationMethod, assetMaster.lifeSpanOfAsset as lifeSpanOfAsset, "
				+ "assetMaster.depreciationAllowed as depreciationAllowed, assetMaster.inventoryItemCode as inventoryItemCode, "
				+ " assetMaster.inventoryItemName as inventoryItemName, assetMaster.itemCategoryCode as itemCategoryCode, "
				+ " assetMaster.itemCategoryName as itemCategoryName, assetMaster.entryCode as entryCode, locations.status as status, locations.locationCode as locationCode, item.documentDate as documentDate, item.personCode as personCode, "
				+ " item.billNo as billNo, item.fixedAssetPurchaseDate as fixedAssetPurchaseDate, "
				+ " item.salvageValue as salvageValue, locations.qty as locationQty, item.qty as qty, item.rate as rate, "
				+ " item.originalValue as originalValue, item.currentValue as currentValue, "
				+ " item.depreciatedValue as depreciatedValue, item.labelNo as labelNo, item.barCode as barCode, item.inventoryBatchCode as inventoryBatchCode, "
				+ " locationMaster.name as locationName, accountsMaster.name as personName "
				+ " from FixedAssetsLocation locations "
				+ "join FixedAssetsItem item on item.ownCode = locations.fixedAssetItemCode "
				+ "join FixedAssetsMaster assetMaster on item.fixedAssetMasterCode = assetMaster.id.masterCode and item.tenantCode = assetMaster.id.tenantCode and item.compCode = assetMaster.id.compCode "
				+ "join LocationMaster locationMaster on locations.locationCode = locationMaster.id.masterCode and locations.tenantCode = locationMaster.id.tenantCode and locations.compCode = locationMaster.id.compCode "
				+ "left join AccountsMaster accountsMaster on item.personCode = accountsMaster.id.masterCode and item.tenantCode = accountsMaster.id.tenantCode and item.compCode = accountsMaster.id.compCode "
				+ "where item.tenantCode = :tenantCode and item.compCode = :compCode "
				+ "and item.ownCode = :fixedAssetItemCode and locations.status = 1 and locations.qty > 0 and locations.cancelFlag = 0 and item.cancelFlag = 0 and locations.locationCode = :locationCode");			
		
		Query hqlQuery = accountingDataRepository.createQuery(query.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fixedAssetItemCode", fixedAssetItemCode);
		hqlQuery.setParameter("locationCode", locationCode);
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();
		// Starts at zero, so when no stock row matches, the available quantity is just what the
		// second query adds.
		double qty = 0;
		if (!result.isEmpty()) {
			for (Map<String, Object> map : result) {
				if (map.containsKey("locationQty")) {
					// Parsing through toString into BigDecimal accepts whatever numeric type the
					// column maps to, and every matching row adds to the total.
					qty += new BigDecimal(map.get("locationQty").toString()).doubleValue();
				}
			}
		}
		// Quantity recorded by this same document as OUT or TRANSFER from this location is added back, so re-validating a
		// document does not count its own earlier quantity against it.
		StringBuilder query1 = new StringBuilder(2000);
		query1.append("select trans.qty as qty "
				+ " from FixedAssetsTransaction trans where trans.tenantCode = :tenantCode and trans.compCode = :compCode"
				+ " and trans.fixedAssetItemCode = :fixedAssetItemCode and trans.transactionType in (2, 3) and trans.documentOwnCode = :documentOwnCode"
				+ " and trans.outLocationCode = :locationCode");
		
		// The second query uses the same tenant, company, item and location as the first and adds
		// the document filter, so only this document's own earlier lines are added back.
		Query hqlQuery1 = accountingDataRepository.createQuery(query1.toString());
		hqlQuery1.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("fixedAssetItemCode", fixedAssetItemCode);
		hqlQuery1.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery1.setParameter("locationCode", locationCode);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result1 = new ArrayList<>();
		result1 = hqlQuery1.list();
		if (!result1.isEmpty()) {
			for (Map<String, Object> map : result1) {
				if (map.containsKey("qty")) {
					qty += new BigDecimal(map.get("qty").toString()).doubleValue();
				}
			}
		}
		
		// Loaded through the generic master lookup by the entity's master code and cast, before
		// the comparison, so the lookup happens even when stock suffices.
		FixedAssetsMaster assetMaster = (FixedAssetsMaster) accountMasterService.getMasterObject(fixedAssetsTransactionEntity.getFixedAssetMasterCode(), "FixedAssetsMaster");
		// An exact match passes: available 4 with a request of 4 gives 0, which is not negative.
		if ((qty - fixedAssetsTransactionEntity.getQty()) < 0) {
			listOfMessages.add("Stock is not sufficient for Fixed Asset "+ assetMaster.getName());
		}
	}
	
	/**
	 * Adds one message if any uncancelled transaction of another document touches the given items.
	 * For OUT and TRANSFER only depreciation transactions count; for other types any transaction does.
	 * fixedAssetItemCodes must not be empty, since an empty IN list is not valid query input.
	 */
	public void checkFutureTransactions(long documentOwnCode, List<Long> fixedAssetItemCodes,
			FixedAssetsTransactionType transactionType, List<String> listOfMessages) {
		StringBuilder query = new StringBuilder(2000);
		query.append("select trans.ownCode as transactionOwnCode from FixedAssetsTransaction trans where trans.tenantCode = :tenantCode and trans.compCode = :compCode and trans.documentOwnCode != :documentOwnCode and trans.fixedAssetItemCode in (:fixedAssetItemCode) and trans.cancelFlag = :cancelFlag");
		if (transactionType == FixedAssetsTransactionType.OUT || transactionType == FixedAssetsTransactionType.TRANSFER) {
			query.append(" and trans.transactionType = :transactionType");
		}
		Query hqlQuery = accountingDataRepository.createQuery(query.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		// Expands the list into the IN clause as one bound value per code.
		hqlQuery.setParameterList("fixedAssetItemCode", fixedAssetItemCodes);
		hqlQuery.setParameter("cancelFlag", false);
		// The type clause is appended and bound under the same condition, and the two must stay in
		// step, or Hibernate rejects the query for a missing or unbound named parameter.
		if (transactionType == FixedAssetsTransactionType.OUT || transactionType == FixedAssetsTransactionType.TRANSFER) {
			hqlQuery.setParameter("transactionType", FixedAssetsTransactionType.DEPRECIATION);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, String>> result = new ArrayList<>();
		// Adds at most one message per call, however many rows match.
		if (!hqlQuery.list().isEmpty()) {
			result = hqlQuery.list();
			String fixedAssetName = "";
			for (Map<String, String> map : result) {
				if (map.containsKey("fixedAssetMasterName")) {
					fixedAssetName = map.get("fixedAssetMasterName").toString();
				}
		}
		listOfMessages.add("Future transactions are present for asset items in document");
		}
	}
	
	/**
	 * Returns the item code stored on this document's transaction line, building the where clause
	 * from the keys that are not zero.
	 */
	private long getFixedAssetItemCode(long documentOwnCode,
			long voucherOwnCode, int lineItemBlockNo, int lineItemNo) {
		String queryString1 = "documentOwnCode = " + documentOwnCode;

		if (voucherOwnCode != 0) {
			queryString1 = queryString1 + "  And voucherOwnCode = "
					+ voucherOwnCode;
		}
		// The line filter needs both numbers to be non-zero; if either is 0, both are left out.
		if (lineItemBlockNo != 0 && lineItemNo != 0) {
			queryString1 = queryString1 + "  And lineItemBlockNo = "
					+ lineItemBlockNo + "  And lineItemNo = " + lineItemNo;
		}

		queryString1 = queryString1 + "  And tenantCode="
				+ accountingDataRepository.getTenantIdentity().getTenantCode();
		queryString1 = queryString1 + "  And compCode="
				+ accountingDataRepository.getTenantIdentity().getCompCode();

		String query = "select fixedAssetItemCode from FixedAssetsTransaction where "
				+ queryString1.trim();
		Query hqlQuery = accountingDataRepository.createQuery(query);
		List<Long> ownCodeList = new ArrayList<>();
		ownCodeList = hqlQuery.list();

		// No matching row is an error for the caller rather than a message in the list.
		if (ownCodeList.isEmpty()) {
			throw new AcmeException("Error in retriving data");
		}
		// When several rows match, the first returned is used.
		long fixedAssetItemCode = ownCodeList.get(0);
		return fixedAssetItemCode;
	}
	
	/**
	 * Adds a message when any uncancelled transaction of a document other than documentOwnCode
	 * touches this entity's item; for OUT and TRANSFER, only depreciation rows count.
	 */
	public void checkFutureTransactions(long documentOwnCode,
			FixedAssetsTransactionEntity fixedAssetsTransactionEntity, List<String> listOfMessages) {
		StringBuilder query = new StringBuilder(2000);
		// The master join is a left join, so transactions without a master row still count as
		// conflicts.
		query.append("select trans.ownCode as transactionOwnCode, assetMaster.name as fixedAssetMasterName, "
				+ " trans.fixedAssetItemCode as fixedAssetItemCode from FixedAssetsTransaction trans "
				+ "left join FixedAssetsMaster assetMaster on trans.fixedAssetMasterCode = assetMaster.id.masterCode "
				+ "where trans.tenantCode = :tenantCode and trans.compCode = :compCode and trans.documentOwnCode != :documentOwnCode and trans.fixedAssetItemCode = :fixedAssetItemCode "
				+ "and trans.cancelFlag = :cancelFlag");
		if (fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.OUT
				|| fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.TRANSFER) {
			query.append(" and trans.transactionType = :transactionType");
		}
		Query hqlQuery = accountingDataRepository.createQuery(query.toString());
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("cancelFlag", false);

		if (fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.IN
				|| fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.OPENING_BALANCE) {
			// For IN and OPENING_BALANCE, the item code is read from the stored transaction that
			// matches the entity's own document, voucher and line keys, not from the entity
			// itself. That lookup throws AcmeException when no stored row matches. The exclusion
			// above uses the documentOwnCode parameter, while this lookup uses the entity's own
			// document code.
			long fixedAssetItemCode = getFixedAssetItemCode(fixedAssetsTransactionEntity.getDocumentOwnCode(),
					fixedAssetsTransactionEntity.getVoucherOwnCode(), fixedAssetsTransactionEntity.getLineItemBlockNo(),
					fixedAssetsTransactionEntity.getLineItemNo());
			hqlQuery.setParameter("fixedAssetItemCode", fixedAssetItemCode);
		} else {
			// the query always filters by item; only OUT and TRANSFER also filter by transaction type
			hqlQuery.setParameter("fixedAssetItemCode", fixedAssetsTransactionEntity.getFixedAssetItemCode());
			if (fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.OUT
					|| fixedAssetsTransactionEntity.getTransactionType() == FixedAssetsTransactionType.TRANSFER) {
				hqlQuery.setParameter("transactionType", FixedAssetsTransactionType.DEPRECIATION);
			}
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, String>> result = new ArrayList<>();
		// Adds one message per entity checked, so several conflicting entities produce repeated
		// identical messages.
		if (!hqlQuery.list().isEmpty()) {
			listOfMessages.add("Future transactions are present for Fixed Asset");
		}
	}
}
