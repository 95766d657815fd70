package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.FixedAssetsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsTransactionType;
import com.acme.common.core.customenum.OperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Tenant 931: 2 lathes are bought (document 9310) into the works. A sale (document 9320) of 3 is
 * refused for want of stock (the company's own: company 2 has masters of the same codes); the 2
 * are transferred to the store (document 9330, checked as a sale is): once saved the transfer passes
 * again when modified (its own quantity counts back) and may be cancelled (the purchase before it
 * does not count), but modified into a sale of 3 from the store it is refused (its own 2 left the
 * works, not the store); a sale of the 2 from the store passes, is saved and passes again when modified;
 * once it is saved, the purchase can no longer be cancelled.
 */
class FixedAssetsValidationServiceTest {

	@Test
	void saveAndClickActionChecks() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(931);
		tenant.setCompCode(1);
		Masters.location(context, 9301, "Works", "Branch", null);
		Masters.location(context, 9304, "Store", "Branch", null);
		FixedAssets.group(context, 9302, "Machines", 0);
		FixedAssets.asset(context, 9303, "Lathe", 9302, "Machines", 1, 5);
		FixedAssets.otherCompany(context, 9301, 9302, 9303);
		FixedAssets.post(context, 9310, FixedAssets.in(9303, 9302, 9301, 2, 1000, 100));
		FixedAssetsValidationService validation = context.getBean(FixedAssetsValidationService.class);
		List<String> messages = new ArrayList<>();
		validation.clickActionValidation(9310, OperationType.CANCEL, messages);
		assertEquals(Arrays.asList(), messages);

		FixedAssetsTransactionEntity sale = FixedAssets.in(9303, 9302, 0, 3, 1000, 100);
		sale.setTransactionType(FixedAssetsTransactionType.OUT);
		sale.setOutLocationCode(9301);
		sale.setFixedAssetItemCode((long) FixedAssets.items(context, 9303).get(0).get("fixedAssetItemCode"));
		validation.saveDocumentValidation(9320, Set.of(sale), OperationType.CREATE, messages);
		assertEquals(Arrays.asList("Stock is not sufficient for Fixed Asset Lathe"), messages);
		messages.clear();
		sale.setQty(2);
		sale.setTransactionType(FixedAssetsTransactionType.TRANSFER);
		sale.setInLocationCode(9304);
		validation.saveDocumentValidation(9330, Set.of(sale), OperationType.CREATE, messages);
		assertEquals(Arrays.asList(), messages);
		FixedAssets.post(context, 9330, sale);
		validation.saveDocumentValidation(9330, Set.of(sale), OperationType.MODIFY, messages);
		validation.clickActionValidation(9330, OperationType.CANCEL, messages);
		assertEquals(Arrays.asList(), messages);
		sale.setTransactionType(FixedAssetsTransactionType.OUT);
		sale.setOutLocationCode(9304);
		sale.setQty(3);
		validation.saveDocumentValidation(9330, Set.of(sale), OperationType.MODIFY, messages);
		assertEquals(Arrays.asList("Stock is not sufficient for Fixed Asset Lathe"), messages);
		messages.clear();
		sale.setQty(2);
		validation.saveDocumentValidation(9320, Set.of(sale), OperationType.CREATE, messages);
		FixedAssets.post(context, 9320, sale);
		assertEquals(0, FixedAssets.items(context, 9303).size());
		validation.saveDocumentValidation(9320, Set.of(sale), OperationType.MODIFY, messages);
		assertEquals(Arrays.asList(), messages);

		validation.clickActionValidation(9310, OperationType.CANCEL, messages);
		assertEquals(Arrays.asList("Future transactions are present for asset items in document"), messages);
	}
}
