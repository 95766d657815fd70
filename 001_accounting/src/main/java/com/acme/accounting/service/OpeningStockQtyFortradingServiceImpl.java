/*
 * Stores opening stock quantities for trading, one row per branch and trading group, within the
 * current company, tenant and financial year taken from the repository's tenant identity. Saving
 * refuses a pair that already has a row. Updating first compares the own code stored for the pair
 * with the one in the request before rewriting the row. Deleting removes the pair's row and echoes
 * it back, and listing returns every row of the year with branch and group names. The entity's
 * qty2, qty3 and qty4 are reported as gross, net and fine weight.
 */
package com.acme.accounting.service;

import com.acme.accounting.core.persistence.OpeningStkQtyTrading;
import com.acme.accounting.core.persistence.OpeningStkQtyTradingId;
import com.acme.accounting.data.model.InputOpeningStockQtyForTradingVM;
import com.acme.accounting.data.model.OutputForOpeningStockQtyForTradingVM;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.common.core.component.TenantIdentity;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OpeningStockQtyFortradingServiceImpl extends BaseTransactionServiceForAccount
		implements OpeningStockQtyFortradingService {

	/**
	 * Set through the constructor; every query and write in this class goes through it, and each
	 * reads the company, tenant and year scope from its tenant identity.
	 */
	AccountingDataRepository accountingDataRepository;

	@Autowired
	public OpeningStockQtyFortradingServiceImpl(AccountingDataRepository accountingDataRepository) {
		this.accountingDataRepository = accountingDataRepository;

	}

	/**
	 * Returns null when the branch and trading group already have a row in this year. Otherwise it
	 * saves a new row and returns it with branch and group names copied from the input, since the
	 * entity holds only codes.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public OutputForOpeningStockQtyForTradingVM saveInputForTrading(InputOpeningStockQtyForTradingVM input) {
		Integer count = 0;
		OutputForOpeningStockQtyForTradingVM output = new OutputForOpeningStockQtyForTradingVM();

		Criteria criteria = accountingDataRepository.createCriteria(OpeningStkQtyTrading.class);
		// Counts rows with the same scope, branch and group; the count comes back as a number
		// object and is turned into an Integer through its string form, so a result of 1 becomes 1
		// and makes the method return null.
		criteria.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("branchCode", input.getBranchNo()))
				.add(Restrictions.eq("tradingGroupCode", input.getBsGrpNo()))
				.setProjection(Projections.count("id.ownCode"));

		Object cnt = criteria.uniqueResult();
		if (cnt != null) {
			count = Integer.valueOf(cnt.toString());
		}

		if (count > 0) {
			output = null;

		} else {
			OpeningStkQtyTrading trad = new OpeningStkQtyTrading();
			OpeningStkQtyTradingId tradId = new OpeningStkQtyTradingId();

			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();

			tradId.setCompCode(tenantIdentity.getCompCode());
			tradId.setTenantCode(tenantIdentity.getTenantCode());
			tradId.setFinYearCode(tenantIdentity.getFirmFinYearId());

			trad.setBranchCode(input.getBranchNo());
			trad.setTradingGroupCode(input.getBsGrpNo());
			trad.setId(tradId);
			trad.setQty1(input.getQty1());
			trad.setQty2(input.getQty2());
			trad.setQty3(input.getQty3());
			trad.setQty4(input.getQty4());

			OpeningStkQtyTrading trad1 = accountingDataRepository.save(trad);

			// Branch and group are read from the object built here, while the quantities are read
			// from the object that save returned.
			output.setBranchCode(trad.getBranchCode());
			output.setTradingGroupCode(trad.getTradingGroupCode());
			output.setQty1(trad1.getQty1());
			output.setGrossWt(trad1.getQty2());
			output.setNetWt(trad1.getQty3());
			output.setFineWt(trad1.getQty4());
			output.setBranchName(input.getBranchNm());
			output.setGroupName(input.getBsGrpNm());

		}
		return output;
	}

	/**
	 * Returns true and writes nothing when the own code stored for the branch and group differs
	 * from the request's, for example a stored 7 against a requested 9. When no row matches, the
	 * local stays 0, so any nonzero requested own code is rejected.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean updateTrading(InputOpeningStockQtyForTradingVM update) {
		boolean errorFlag = false;
		Integer ownCode = 0;
		Criteria criteria = accountingDataRepository.createCriteria(OpeningStkQtyTrading.class);
		criteria.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("branchCode", update.getBranchNo()))
				.add(Restrictions.eq("tradingGroupCode", update.getBsGrpNo()))
				.setProjection(Projections.property("id.ownCode"));

		Object cnt = criteria.uniqueResult();
		if (cnt != null) {
			ownCode = Integer.valueOf(cnt.toString());
		}
		if (ownCode.intValue() != update.getOwnCode()) {
			errorFlag = true;

		} else {
			// One bulk statement rewrites the scope, branch, group and four quantities of the row
			// picked by own code alone.
			String queryString = " UPDATE  OpeningStkQtyTrading o SET "
					+ " o.id.compCode= :compCode, "
					+ " o.id.tenantCode= :tenantCode, "
					+ " o.id.finYearCode = :finYearCode, "
					+ " o.branchCode = :branchCode, "
					+ " o.tradingGroupCode= :tradingGroupCode, "
					+ " o.qty1= :qty1, "
					+ " o.qty2= :qty2, "
					+ " o.qty3= :qty3, "
					+ " o.qty4= :qty4 "
					+ " WHERE o.id.ownCode= :ownCode ";

			Query hqlQuery = accountingDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("branchCode", update.getBranchNo());
			hqlQuery.setParameter("tradingGroupCode", update.getBsGrpNo());
			hqlQuery.setParameter("qty1", update.getQty1());
			hqlQuery.setParameter("qty2", update.getQty2());
			hqlQuery.setParameter("qty3", update.getQty3());
			hqlQuery.setParameter("qty4", update.getQty4());
			hqlQuery.setParameter("ownCode", update.getOwnCode());
			hqlQuery.executeUpdate();
		}
		return errorFlag;
	}

	/**
	 * Loads the single row for the branch and group in the tenant scope and returns null when none
	 * exists. Otherwise it deletes the row and returns its own code, codes and quantities, read
	 * from the entity that was loaded.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public OutputForOpeningStockQtyForTradingVM deleteTrading(InputOpeningStockQtyForTradingVM delete) {
		OpeningStkQtyTrading d1 = new OpeningStkQtyTrading();
		Criteria c1 = accountingDataRepository.createCriteria(OpeningStkQtyTrading.class);

		c1.add(Restrictions.eq("branchCode", delete.getBranchNo()));
		c1.add(Restrictions.eq("tradingGroupCode", delete.getBsGrpNo()));
		c1.add(Restrictions.eq("id.compCode", accountingDataRepository.getTenantIdentity().getCompCode()));
		c1.add(Restrictions.eq("id.tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode()));
		c1.add(Restrictions.eq("id.finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId()));

		d1 = (OpeningStkQtyTrading) c1.uniqueResult();
		if (d1 == null) {
			return null;
		}

		accountingDataRepository.delete(d1);

		OutputForOpeningStockQtyForTradingVM output = new OutputForOpeningStockQtyForTradingVM();

		output.setOwnCode(d1.getId().getOwnCode());
		output.setBranchCode(d1.getBranchCode());
		output.setTradingGroupCode(d1.getTradingGroupCode());
		output.setQty1(d1.getQty1());
		output.setGrossWt(d1.getQty2());
		output.setNetWt(d1.getQty3());
		output.setFineWt(d1.getQty4());

		return output;

	}

	/**
	 * Lists every row of the current company, tenant and year, ordered by branch name. The group
	 * and location joins match on company, tenant and master code only, and they are left joins,
	 * so a row without a match still appears with a null name. Each row comes back as a map keyed
	 * by the query aliases, such as ownCode, grossWt or fineWt.
	 */
	@Override
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> selectTrading() {
		String queryString = " SELECT o.id.ownCode AS ownCode, "
				+ " o.branchCode AS branchCode , o.tradingGroupCode AS tradingGroupCode, "
				+ " l.name AS branchName, b.name AS groupName, o.qty1 AS qty1, "
				+ " o.qty2 AS grossWt, "
				+ " o.qty3 AS netWt, "
				+ " o.qty4 AS fineWt "
				+ " FROM "
				+ " OpeningStkQtyTrading o "
				+ " LEFT JOIN AccountsBsGroup b "
				+ " ON o.id.compCode = b.id.compCode AND o.id.tenantCode = b.id.tenantCode "
				+ " AND o.tradingGroupCode = b.id.masterCode LEFT JOIN LocationMaster l"
				+ "   ON o.id.compCode = l.id.compCode "
				+ " AND o.id.tenantCode = l.id.tenantCode " + " AND o.branchCode = l.id.masterCode"
				+ " WHERE o.id.compCode = :compCode "
				+ "  AND o.id.tenantCode = :tenantCode"
				+ " AND o.id.finYearCode = :finYearCode "
				+ " ORDER BY l.name ";

		Query hqlQuery = accountingDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", accountingDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", accountingDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", accountingDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> List = hqlQuery.list();

		return List;
	}
}
