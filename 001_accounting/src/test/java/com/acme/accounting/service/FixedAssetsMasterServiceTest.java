/*
 * Sets tenant 901 to company 1 and creates an account with its balance-sheet and entry groups, a
 * fixed-asset group on that account and an asset in that group. It then creates the same account
 * and group codes, with other names, under company 2. The company is switched back to 1 before the
 * service is fetched, so both look-ups must return company 1's records, and an asset code of 0
 * must fail.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.data.model.AcmeException;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Tenant 901: the details of a fixed asset (with its group's account) and its group, as the masters
 * module made them, and not those of company 2, whose group and account have the same codes; a
 * code of 0 gets the code's message.
 */
class FixedAssetsMasterServiceTest {

	@Test
	void detailsAndGroupOfAnAsset() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(901);
		tenant.setCompCode(1);
		Masters.account(context, 9001, "Machinery", Masters.bsGroup(context, 9002, "Fixed assets", 1, null),
				Masters.entryGroup(context, 9003, "Assets", false, null));
		FixedAssets.group(context, 9004, "Machines", 9001);
		FixedAssets.asset(context, 9005, "Lathe", 9004, "Machines", 2, 8);
		// Company 2 reuses codes 9001 to 9004, so a look-up that ignored the company would also
		// meet "Vehicles" or "Cars".
		tenant.setCompCode(2);
		Masters.account(context, 9001, "Vehicles", Masters.bsGroup(context, 9002, "Fixed assets", 1, null),
				Masters.entryGroup(context, 9003, "Assets", false, null));
		FixedAssets.group(context, 9004, "Cars", 9001);
		// The service is called with whatever company the TenantIdentity bean holds at this point,
		// so this switch decides which rows are expected.
		tenant.setCompCode(1);
		FixedAssetsMasterService service = context.getBean(FixedAssetsMasterService.class);

		assertEquals(1, service.getFixedAssetDetails(9005).size());
		Map<String, Object> asset = service.getFixedAssetDetails(9005).get(0);
		assertEquals(Arrays.asList("Lathe", 9005, "L", 9004, "Machines", true, FixedAssetsDepreciationMethod.DECLINING_BALANCE, 8, 9001, "Machinery"),
				Arrays.asList(asset.get("fixedAsset"), asset.get("fixedAssetCode"), asset.get("entryCode"), asset.get("groupCode"),
						asset.get("groupName"), asset.get("depreciationAllowed"), asset.get("depreciationMethod"),
						asset.get("lifeSpanOfAsset"), asset.get("accountCode"), asset.get("accountName")));
		// The asset reports DECLINING_BALANCE while its group reports STRAIGHT_LINE, so this
		// look-up reads the group's own record and not the asset's.
		Map<String, Object> group = service.getGroupDetailsByFixedAssetMasterCode(9005).get(0);
		assertEquals(Arrays.asList("Machines", 9004, 9001, true, FixedAssetsDepreciationMethod.STRAIGHT_LINE),
				Arrays.asList(group.get("fixedAssetGroupName"), group.get("fixedAssetGroupCode"), group.get("accountCode"),
						group.get("depreciationAllowed"), group.get("depreciationMethod")));

		// The expected message ends in a space, and assertEquals needs it exactly.
		assertEquals("Valid Fixed Asset Code not received ",
				assertThrows(AcmeException.class, () -> service.getFixedAssetDetails(0)).getMessage());
	}
}
