package com.acme.common.service;

import com.acme.common.core.persistence.VoucherType;
import com.acme.common.data.repository.CommonDataRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Descriptions of the voucher types (voucher masters).
 */
@Service
@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, readOnly = true)
public class VoucherTypeService {

	@Autowired
	private CommonDataRepository commonDataRepository;

	/**
	 * The description of a voucher type, or an empty text for an unknown code.
	 */
	public String getVoucherTypeDescription(int voucherMasterCode) {
		// This runs in the account transaction, read-only, and joins the caller's transaction when
		// one is open.
		VoucherType voucherType = commonDataRepository.getById(VoucherType.class, voucherMasterCode);
		return voucherType == null ? "" : voucherType.getDescription();
	}

	/**
	 * Puts into each row, under "voucherMaster", the description of its "voucherMasterCode".
	 */
	public List<Map<String, Object>> getVoucherMasterAddedInResponce(List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			Object code = row.get("voucherMasterCode");
			// A missing or null code gives an empty description. Any other code must be a Number,
			// or the cast fails. The rows are changed in place, and the same list is returned.
			row.put("voucherMaster", code == null ? "" : getVoucherTypeDescription(((Number) code).intValue()));
		}
		return rows;
	}
}
