/*
 * Sets up tenant 911, company 1, year 2026 with a location, a group and an asset, plus same-code
 * masters in company 2, then posts one purchase voucher as document 9110. The register, the batch
 * and the two item look-ups are read after that posting. The same voucher entity is then modified,
 * cancelled, restored and removed in that order. Each step is checked by the register's row count
 * or the batch list, so each later step depends on the state the one before it left.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Tenant 911: a purchase voucher brings in 2 lathes at 1000 (GST 360) at the works; the register,
 * the batch and the item look-ups (by bar code and by short name) show them; the voucher is
 * modified to 3 lathes, cancelled, restored and removed. Company 2 of the tenant has masters of the
 * same codes, which none of it takes in.
 */
class FixedAssetsTransactionServiceTest {

	@Test
	void effectsOfAPurchaseVoucher() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(911);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		FixedAssets.finYear(context);
		Masters.location(context, 9101, "Works", "Branch", null);
		FixedAssets.group(context, 9102, "Machines", 0);
		FixedAssets.asset(context, 9103, "Lathe", 9102, "Machines", 1, 5);
		FixedAssets.otherCompany(context, 9101, 9102, 9103);
		FixedAssetsTransactionService service = context.getBean(FixedAssetsTransactionService.class);
		FixedAssetsTransactionEntity purchase = FixedAssets.in(9103, 9102, 9101, 2, 1000, 100);
		purchase.setGstDetails(360);
		purchase.setBillNo("B-7");
		FixedAssets.post(context, 9110, purchase);

		List<Map<String, Object>> register = register(service);
		// A location header, a group header, the item and a totals row make four rows, the count
		// the restore step expects back.
		assertEquals(Arrays.asList("LocationHeader", "GroupHeader", "Item", "TOTALS"), column(register, "entryType"));
		assertEquals(Arrays.asList("Works", "Machines", "Lathe", "Totals"), column(register, "fixedAssetName"));
		Map<String, Object> item = register.get(2);
		// Original value is 2 × 1000 = 2000.00; the GST of 360 is reported beside it, not added to
		// it, and the current value still equals the original.
		assertEquals(Arrays.asList("FA-9110", "B-7", "01/04/2026", new BigDecimal("2000.00"), new BigDecimal("360.00"),
				new BigDecimal("2000.00")), Arrays.asList(item.get("documentNo"), item.get("billNo"),
						item.get("fixedAssetPurchaseDate"), item.get("originalValue"), item.get("gstDetails"), item.get("currentValue")));

		assertEquals(1, FixedAssets.items(context, 9103).size());
		Map<String, Object> batch = FixedAssets.items(context, 9103).get(0);
		assertEquals(Arrays.asList(9101, "Works", new BigDecimal("2.00"), new BigDecimal("1000.00")),
				Arrays.asList(batch.get("locationCode"), batch.get("locationName"), batch.get("pcs"), batch.get("rate")));
		// The batch's own item code serves as the identification code; every value goes in as a
		// string.
		Map<String, String> byBarCode = Map.of("scanBarcode", "true", "identificationCode",
				batch.get("fixedAssetItemCode").toString(), "docDate", "01/04/2026", "locationCode", "9101");
		// The latest value is the original less one day's depreciation: 2000.00 − 0.99 = 1999.01.
		Map<String, Object> scanned = service.getFixedAssetItemDetails(byBarCode);
		// depreciation of the day bought: (2000 - 200) / 5 = 360 a year, 0.99 a day
		assertEquals(Arrays.asList("Lathe", new BigDecimal("0.99"), new BigDecimal("1999.01")),
				Arrays.asList(scanned.get("fixedAssetMasterName"), scanned.get("depreciationCost"), scanned.get("latestValue")));
		// Without scanBarcode, the identification code "L" is looked up as the short name, and the
		// asset's code comes back.
		assertEquals(9103, service.getFixedAssetItemDetails(Map.of("identificationCode", "L")).get("fixedAssetCode"));

		// The same entity is sent again with MODIFY and quantity 3, and the first batch's pieces
		// then read 3.00.
		purchase.setRequest(OperationType.MODIFY);
		purchase.setQty(3);
		service.generateFixedAssetsEffectForVoucher(Set.of(purchase));
		assertEquals(new BigDecimal("3.00"), FixedAssets.items(context, 9103).get(0).get("pcs"));
		// Cancelling empties the register; restoring brings back the same four rows as the first
		// read.
		service.cancelAndRestoreFixedAssetsEffects(9110, OperationType.CANCEL);
		assertEquals(0, register(service).size());
		service.cancelAndRestoreFixedAssetsEffects(9110, OperationType.RESTORE);
		assertEquals(4, register(service).size());
		// Removal takes away both the register rows and the batch.
		service.removeFixedAssetsTransactionRecords(9110, 0, 0, 0);
		assertEquals(0, register(service).size());
		assertEquals(0, FixedAssets.items(context, 9103).size());
	}

	/**
	 * The request carries an empty parameter map rather than none.
	 */
	private static List<Map<String, Object>> register(FixedAssetsTransactionService service) {
		RequestData request = new RequestData();
		request.setParams(new HashMap<>());
		return service.getFixedAssetsRegister(request);
	}

	private static List<Object> column(List<Map<String, Object>> rows, String key) {
		// Takes one key from each row, in row order; List equality lets the result compare with
		// Arrays.asList.
		return rows.stream().map(row -> row.get(key)).toList();
	}
}
