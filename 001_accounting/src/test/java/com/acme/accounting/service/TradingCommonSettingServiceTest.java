/*
 * Saves three common settings for company 1 through the generic service, two for tenant 1020 and
 * one for tenant 1021. It then sets tenant 1020 and reads them back with selectData, once with 0
 * for all setting values and once with 2.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.TradingCommonSetting;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The common trading settings of a company: all of them, or those of one setting value; those of
 * another tenant stay out.
 */
class TradingCommonSettingServiceTest {

	@Test
	void settingsOfTheCompany() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		save(context, 1021, 1, "Other tenant");
		save(context, 1020, 1, "Closing stock by weight");
		save(context, 1020, 2, "Branch transfers at cost");
		// The tenant code is set only after the saves, which write their own tenant codes, so
		// selectData reads as tenant 1020 and the row of tenant 1021 stays out.
		tenant.setTenantCode(1020);
		TradingCommonSettingService service = context.getBean(TradingCommonSettingService.class);

		assertEquals(Arrays.asList("1 Closing stock by weight Y", "2 Branch transfers at cost Y"), lines(service.selectData(0)));
		assertEquals(Arrays.asList("2 Branch transfers at cost Y"), lines(service.selectData(2)));
	}

	private static void save(ApplicationContext context, int tenantCode, int value, String description) {
		TradingCommonSetting setting = new TradingCommonSetting();
		setting.setTenantCode(tenantCode);
		setting.setCompCode(1);
		setting.setSettingValue(value);
		setting.setDescription(description);
		setting.setField1("Y");
		context.getBean(AccountingGenericService.class).save(setting);
	}

	/**
	 * Sorted, so the checks hold whatever order selectData returns the rows in.
	 */
	private static List<String> lines(List<Map<String, Object>> settings) {
		return settings.stream().map(s -> s.get("settingValue") + " " + s.get("description") + " " + s.get("field1"))
				.sorted().collect(Collectors.toList());
	}
}
