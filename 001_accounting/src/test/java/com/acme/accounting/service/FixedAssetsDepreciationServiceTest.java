package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.data.model.DepreciationVM;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.FixedAssetsDepreciationEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Tenant 921, financial year 1 April 2026 to 31 March 2027: 2 lathes at 1000 (salvage 100 each,
 * straight line over 5 years) and a van at 5000 (salvage 500, declining balance over 5 years),
 * bought on the first day of the year. Their depreciation to 31 December (that day counted in) is
 * worked out from each method's rule, posted as a voucher (an entry of 0.00 in it is skipped),
 * reported, cancelled, restored and removed; the depreciation still due to 31 March starts after
 * the posted one. Company 2 of the tenant has masters of the same codes, which none of it takes in.
 */
class FixedAssetsDepreciationServiceTest {

	private static final int LATHE = 9203, VAN = 9204;

	@Test
	void depreciationByEachMethod() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(921);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		FixedAssets.finYear(context);
		Masters.location(context, 9201, "Works", "Branch", null);
		FixedAssets.group(context, 9202, "Machines", 0);
		FixedAssets.asset(context, LATHE, "Lathe", 9202, "Machines", 1, 5);
		FixedAssets.asset(context, VAN, "Van", 9202, "Machines", 2, 5);
		FixedAssets.otherCompany(context, 9201, 9202, LATHE);
		FixedAssets.post(context, 9210, FixedAssets.in(LATHE, 9202, 9201, 2, 1000, 100),
				FixedAssets.in(VAN, 9202, 9201, 1, 5000, 500));
		FixedAssetsDepreciationService service = context.getBean(FixedAssetsDepreciationService.class);
		LocalDate december = LocalDate.of(2026, 12, 31);

		// straight line: (cost - salvage) / life a year, times the days over 365, to the cent
		int latheYearly = (2 * 1000 - 2 * 100) / 5;
		BigDecimal lathe = BigDecimal.valueOf(latheYearly * (ChronoUnit.DAYS.between(FixedAssets.YEAR_START, december) + 1))
				.divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_EVEN);
		// declining balance: 100 / life percent of the value, all of it for a period across 30 September
		BigDecimal van = BigDecimal.valueOf(5000 * (100 / 5) / 100).setScale(2);
		Map<Integer, DepreciationVM> calculated = service.calculateDepreciation(request("toDate", "31/12/2026")).stream()
				.filter(vm -> vm.getEntryType().equals("Item")).collect(Collectors.toMap(DepreciationVM::getFixedAssetMasterCode, vm -> vm));
		assertEquals(Arrays.asList(lathe, new BigDecimal("2000.00").subtract(lathe), van, new BigDecimal("5000.00").subtract(van)),
				Arrays.asList(calculated.get(LATHE).getDepreciatedAmount(), calculated.get(LATHE).getCurrentAmount(),
						calculated.get(VAN).getDepreciatedAmount(), calculated.get(VAN).getCurrentAmount()));
		long latheItem = calculated.get(LATHE).getFixedAssetItemCode();
		assertEquals(Arrays.asList(lathe), service.getDepreciationVMForFixedAssetItems(Arrays.asList(latheItem), december)
				.stream().map(DepreciationVM::getDepreciatedAmount).toList());

		Set<FixedAssetsDepreciationEntity> voucher = new LinkedHashSet<>();
		calculated.values().forEach(vm -> voucher.add(entry(tenant, vm, voucher.size() + 1)));
		FixedAssetsDepreciationEntity nothing = entry(tenant, calculated.get(LATHE), 3);
		nothing.setDepreciatedAmount(new BigDecimal("0.00"));
		voucher.add(nothing);
		service.generateFixedAssetsDepreciationEffectForVoucher(voucher);
		assertEquals(Map.of("Lathe", lathe, "Van", van), report(service));
		Map<String, Object> latheDetails = service.getFixedAssetItemDepreciationDetails(request("fixedAssetItemCode", (int) latheItem));
		assertEquals(Arrays.asList(Map.of("documentDate", "31/12/2026", "fromDate", "01/04/2026", "toDate", "31/12/2026",
				"openingValue", new BigDecimal("2000.00"), "depreciatedValue", lathe, "closingValue", new BigDecimal("2000.00").subtract(lathe))),
				latheDetails.get("depreciations"));

		// to 31 March: from 1 January, the day after the posted depreciation; the van's period lies
		// after 30 September, so half the rate, on the value left
		LocalDate march = LocalDate.of(2027, 3, 31);
		assertEquals(BigDecimal.valueOf(latheYearly * ChronoUnit.DAYS.between(december, march)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_EVEN),
				service.getDepreciationForItemUptoDate(FixedAssets.items(context, LATHE).get(0), march));
		assertEquals(0, new BigDecimal(5000).subtract(van).multiply(BigDecimal.valueOf(100 / 5)).divide(BigDecimal.valueOf(200)).compareTo(
				service.getDepreciationForItemUptoDate(FixedAssets.items(context, VAN).get(0), march)));

		service.cancelAndRestoreFixedAssetsDepreciationEffects(9220, OperationType.CANCEL);
		assertEquals(Map.of(), report(service));
		service.cancelAndRestoreFixedAssetsDepreciationEffects(9220, OperationType.RESTORE);
		assertEquals(Map.of("Lathe", lathe, "Van", van), report(service));
		service.removeFixedAssetsDepreciationRecords(9220, 0, 0, 0);
		assertEquals(Map.of(), report(service));

		// straight line from the first day of a year: the whole yearly amount each year of its life
		List<Map<String, Object>> years = service.getYearwiseValuationForFixedAssetItem(latheItem);
		assertEquals(IntStream.range(0, 5).mapToObj(i -> Arrays.asList((2026 + i) + "-" + (2027 + i), 2000.0 - latheYearly * i,
				(double) latheYearly, 2000.0 - latheYearly * (i + 1))).toList(), years.stream().map(year -> Arrays.asList(year.get("finYear"), year.get("openingValue"), year.get("depreciation"),
						year.get("closingValue"))).toList());
		// declining balance: 100 / 5 = 20 percent of each year's opening value, 5000, 4000, 3200, 2560, 2048
		assertEquals(Arrays.asList(1000.0, 800.0, 640.0, 512.0, 409.6), service.getYearwiseValuationForFixedAssetItem(
				calculated.get(VAN).getFixedAssetItemCode()).stream().map(year -> year.get("depreciation")).toList());
	}

	/** The depreciation voucher's entry for one calculated item, asked to be created. */
	private static FixedAssetsDepreciationEntity entry(TenantIdentity tenant, DepreciationVM vm, int line) {
		FixedAssetsDepreciationEntity entry = new FixedAssetsDepreciationEntity();
		entry.setTenantCode(tenant.getTenantCode());
		entry.setCompCode(tenant.getCompCode());
		entry.setDocumentOwnCode(9220);
		entry.setVoucherOwnCode(9220);
		entry.setDocumentDate(vm.getToDate());
		entry.setFixedAssetItemCode(vm.getFixedAssetItemCode());
		entry.setFromDate(vm.getFromDate());
		entry.setToDate(vm.getToDate());
		entry.setOpeningAmount(vm.getOpeningAmount());
		entry.setDepreciatedAmount(vm.getDepreciatedAmount());
		entry.setClosingAmount(vm.getCurrentAmount());
		entry.setDepreciationMethod(vm.getDepreciationMethod());
		entry.setLineItemBlockNo(1);
		entry.setLineItemNo(line);
		entry.setRequest(OperationType.CREATE);
		return entry;
	}

	/** Depreciation of each asset from 1 April to 31 December 2026, by the depreciation report. */
	private static Map<Object, Object> report(FixedAssetsDepreciationService service) {
		return service.getDepreciationReport(request("fromDate", "01/04/2026", "toDate", "31/12/2026")).stream()
				.filter(row -> row.get("entryType").equals("Item"))
				.collect(Collectors.toMap(row -> row.get("fixedAssetName"), row -> row.get("depreciatedAmount")));
	}

	private static RequestData request(Object... keysAndValues) {
		Map<String, Object> params = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}
}
