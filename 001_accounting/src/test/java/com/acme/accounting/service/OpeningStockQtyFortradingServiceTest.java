/*
 * Takes one opening-quantity row of the gold group at the head office through
 * OpeningStockQtyFortradingService under tenant 1030, with branch and group masters written by
 * TradingFixture. Each step checks the effect of the one before, so the order matters: save,
 * refused save, list, update, delete, refused delete.
 */
package com.acme.accounting.service;

import static com.acme.accounting.service.TradingFixture.GOLD;
import static com.acme.accounting.service.TradingFixture.HEAD_OFFICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.data.model.InputOpeningStockQtyForTradingVM;
import com.acme.accounting.data.model.OutputForOpeningStockQtyForTradingVM;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Opening quantities of the gold group at the head office: saved once (a second row for the same
 * branch and group is refused), listed with the names of branch and group, changed only under its
 * own code, and deleted.
 */
class OpeningStockQtyFortradingServiceTest {

	@Test
	void openingQuantities() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1030);
		tenant.setCompCode(1030);
		tenant.setFirmFinYearId(2026);
		TradingFixture.masters(context);
		OpeningStockQtyFortradingService service = context.getBean(OpeningStockQtyFortradingService.class);

		// Own code 0 on save; qty3 carries the net weight, reported as netWt, while qty1, qty2 and
		// qty4 come back in the listing as qty1, grossWt and fineWt.
		OutputForOpeningStockQtyForTradingVM saved = service.saveInputForTrading(input(0, "20.000"));
		assertEquals("Head Office Gold 20.000", saved.getBranchName() + " " + saved.getGroupName() + " " + saved.getNetWt());
		assertNull(service.saveInputForTrading(input(0, "30.000")));

		Map<String, Object> row = service.selectTrading().get(0);
		// The listing takes the group's name from its master, not the Gold sent in the input.
		assertEquals("Head Office GOLD ORNAMENTS 2.00 20.500 20.000 18.300", row.get("branchName") + " " + row.get("groupName")
				+ " " + row.get("qty1") + " " + row.get("grossWt") + " " + row.get("netWt") + " " + row.get("fineWt"));
		int ownCode = (Integer) row.get("ownCode");
		// An own code that matches no row answers true, and the change under the row's own code
		// answers false; the listing after it shows 25.000 on the single row.
		assertTrue(service.updateTrading(input(ownCode + 1, "25.000")));
		assertFalse(service.updateTrading(input(ownCode, "25.000")));
		List<Map<String, Object>> rows = service.selectTrading();
		assertEquals("1 25.000", rows.size() + " " + rows.get(0).get("netWt"));

		// Given own code 0 and no net weight, the delete still removes the row and returns its own
		// code and last net weight.
		OutputForOpeningStockQtyForTradingVM deleted = service.deleteTrading(input(0, null));
		assertEquals(ownCode + " 25.000", deleted.getOwnCode() + " " + deleted.getNetWt());
		assertTrue(service.selectTrading().isEmpty());
		assertNull(service.deleteTrading(input(0, null)));
	}

	private static InputOpeningStockQtyForTradingVM input(int ownCode, String netWt) {
		InputOpeningStockQtyForTradingVM input = new InputOpeningStockQtyForTradingVM();
		input.setOwnCode(ownCode);
		input.setBranchNo(HEAD_OFFICE);
		input.setBranchNm("Head Office");
		input.setBsGrpNo(GOLD);
		input.setBsGrpNm("Gold");
		input.setQty1(new BigDecimal("2"));
		input.setQty2(new BigDecimal("20.500"));
		input.setQty3(netWt == null ? null : new BigDecimal(netWt));
		input.setQty4(new BigDecimal("18.300"));
		return input;
	}
}
