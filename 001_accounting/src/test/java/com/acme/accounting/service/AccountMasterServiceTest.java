/*
 * Tests of AccountMasterService run against the accounting context from
 * AccountingApplication.start, with company 1 and year 2026 set before each test. Each test takes
 * its own tenant code (401 to 404), so rows saved by one test stay apart from another's. Rows are
 * saved through AccountingGenericService and read back either through the service or directly by
 * ids built from the current tenant code.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acme.accounting.core.persistence.AccountsEntryGroup;
import com.acme.accounting.core.persistence.AccountsEntryGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMaster;
import com.acme.accounting.core.persistence.ConstitutionwiseTaxSlabsMasterId;
import com.acme.accounting.core.persistence.LocationMaster;
import com.acme.accounting.core.persistence.LocationMasterId;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Master look-ups of AccountMasterService: a master row and its name, the tax slabs of a
 * constitution, the stored child lists of a tree master and the branch code of each location.
 */
class AccountMasterServiceTest {

	/**
	 * The class name string that getChildList and updateSubChildString take to pick the master
	 * whose tree they walk.
	 */
	private static final String ENTRY_GROUP = AccountsEntryGroup.class.getName();

	private AccountingGenericService generic;
	private AccountMasterService service;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		// start builds a context only when none is active, so later tests reuse the same one and
		// its beans.
		ApplicationContext context = AccountingApplication.start();
		generic = context.getBean(AccountingGenericService.class);
		service = context.getBean(AccountMasterService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void masterObjectAndDescription() {
		tenant.setTenantCode(401);
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(401);
		id.setCompCode(1);
		id.setMasterCode(11);
		AccountsMaster cash = new AccountsMaster();
		cash.setId(id);
		cash.setName("Cash");
		cash.setPanNo("");
		cash.setpGstNo("");
		generic.save(cash);

		// The master name "AccountsMaster" with code 11 finds the row saved above under the
		// current tenant and company.
		assertEquals("Cash", ((AccountsMaster) service.getMasterObject(11, "AccountsMaster")).getName());
		assertEquals("Cash", service.getMasterDescription(11, "AccountsMaster"));
		// an unknown code: no object, and an empty name
		assertNull(service.getMasterObject(12, "AccountsMaster"));
		assertEquals("", service.getMasterDescription(12, "AccountsMaster"));
	}

	@Test
	void constitutionSlabsLargestFirst() {
		tenant.setTenantCode(402);
		// Two slabs for constitution 7 are saved smallest first, and one for constitution 8 must
		// not show up in the result.
		generic.save(slab(1, 7, "250000"));
		generic.save(slab(2, 7, "500000"));
		generic.save(slab(3, 8, "100000"));

		List<ConstitutionwiseTaxSlabsMaster> slabs = service.getConstitutionSlabs(7);
		// BigDecimal equality compares scale, so the read amounts must come back with two
		// decimals, largest first.
		assertEquals(Arrays.asList(new BigDecimal("500000.00"), new BigDecimal("250000.00")),
				slabs.stream().map(ConstitutionwiseTaxSlabsMaster::getSlabAmount).toList());
		assertEquals(Collections.emptyList(), service.getConstitutionSlabs(9));
	}

	@Test
	void childListIsStoredAndCleared() {
		tenant.setTenantCode(403);
		// The tree is 1 → 2 → 3, with 4 as a separate root; a child list includes the group
		// itself.
		generic.save(entryGroup(1, 0));
		generic.save(entryGroup(2, 1));
		generic.save(entryGroup(3, 2));
		generic.save(entryGroup(4, 0));

		assertEquals(Arrays.asList(1, 2, 3), service.getChildList(1, ENTRY_GROUP, false));
		// Building the list also stores it on the group row as comma-separated codes.
		assertEquals("1,2,3", storedChildString(1));

		// a new child is not seen while the stored list stands
		generic.save(entryGroup(5, 3));
		assertEquals(Arrays.asList(1, 2, 3), service.getChildList(1, ENTRY_GROUP, false));

		// a blank string for every group makes the next call build the list again
		service.updateSubChildString(ENTRY_GROUP, "", 0, true);
		// Group 4, whose list was never built, is read to check that the update reached every
		// group.
		assertEquals("", storedChildString(4));
		assertEquals(Arrays.asList(1, 2, 3, 5), service.getChildList(1, ENTRY_GROUP, false));
	}

	@Test
	void branchCodeOfEveryLocationUnderABranch() {
		tenant.setTenantCode(404);
		generic.save(location(1, 0, "Company"));
		generic.save(location(2, 1, "Branch"));
		generic.save(location(3, 2, "Store"));
		generic.save(location(4, 1, "Branch"));
		generic.save(location(5, 4, "Store"));

		// With Company 1 at the root, Branches 2 and 4 below it and a Store under each, the
		// expected codes are none for 1, 2 for 2 and 3, and 4 for 4 and 5.
		service.updateBranchCode();

		assertEquals(Arrays.asList(null, 2, 2, 4, 4), Arrays.asList(1, 2, 3, 4, 5).stream()
				.map(code -> generic.getById(LocationMaster.class, locationId(code)).getBranchCode()).toList());
		// The update also stores each location's child list, here branch 4 with its store 5.
		assertEquals("4,5", generic.getById(LocationMaster.class, locationId(4)).getSubChildString());
	}

	/**
	 * Reads the stored child string straight from the row, bypassing the service.
	 */
	private String storedChildString(int code) {
		AccountsEntryGroupId id = new AccountsEntryGroupId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(1);
		id.setMasterCode(code);
		return generic.getById(AccountsEntryGroup.class, id).getSubChildString();
	}

	/**
	 * Only the code, constitution and amount vary; the tax is 10% and the other percentages are
	 * zero.
	 */
	private ConstitutionwiseTaxSlabsMaster slab(int code, int constitution, String amount) {
		ConstitutionwiseTaxSlabsMasterId id = new ConstitutionwiseTaxSlabsMasterId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(1);
		id.setMasterCode(code);
		ConstitutionwiseTaxSlabsMaster slab = new ConstitutionwiseTaxSlabsMaster();
		slab.setId(id);
		slab.setConstitutionCode(constitution);
		slab.setSlabAmount(new BigDecimal(amount));
		slab.setTaxPercent(BigDecimal.TEN);
		slab.setSurChargePercent(BigDecimal.ZERO);
		slab.setCessPercent(BigDecimal.ZERO);
		slab.setTaxPercentageWithoutPan(BigDecimal.ZERO);
		return slab;
	}

	private AccountsEntryGroup entryGroup(int code, int parent) {
		AccountsEntryGroupId id = new AccountsEntryGroupId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(1);
		id.setMasterCode(code);
		AccountsEntryGroup group = new AccountsEntryGroup();
		group.setId(id);
		group.setName("Group " + code);
		group.setParentCode(parent);
		return group;
	}

	private LocationMasterId locationId(int code) {
		LocationMasterId id = new LocationMasterId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(1);
		id.setMasterCode(code);
		return id;
	}

	/**
	 * The tag gives the level, Company, Branch or Store, whose kind the expected branch codes
	 * follow; the name is the tag plus the code.
	 */
	private LocationMaster location(int code, int parent, String tag) {
		LocationMaster location = new LocationMaster();
		location.setId(locationId(code));
		location.setName(tag + " " + code);
		location.setTag(tag);
		location.setParentCode(parent);
		return location;
	}
}
