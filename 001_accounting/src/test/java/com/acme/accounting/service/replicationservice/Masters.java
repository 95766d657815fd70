package com.acme.accounting.service.replicationservice;

import com.acme.common.core.component.TenantIdentity;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;
import com.acme.commons.core.accountmasters.AccountsMasterEntity;
import com.acme.commons.core.accountmasters.AccountsReferencePersonMasterEntity;
import com.acme.commons.core.accountmasters.CostCenterMasterEntity;

import org.springframework.context.ApplicationContext;

/**
 * Test fixture: makes masters of the current tenant and company (as set in TenantIdentity) the
 * way the masters module does, through AccountReplicationService. Each method sends one master
 * and returns what it sent, so a test can change it and send it again. Tree masters take their
 * parent (null for a top node): a top node has level 1 and is its own main parent, a child has
 * its parent's level + 1 and main parent.
 */
public final class Masters {

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private Masters() {
	}

	/**
	 * An account under the given balance sheet group and entry group.
	 */
	public static AccountsMasterEntity account(ApplicationContext context, int code, String name,
			AccountBsGroupEntity bsGroup, AccountEntryGroupEntity entryGroup) {
		// Tenant and company are read at each call, so a test must set them in TenantIdentity
		// first. Masters already sent keep the codes they were sent with.
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		AccountsMasterEntity account = new AccountsMasterEntity();
		account.setTenantCode(tenant.getTenantCode());
		account.setCompCode(tenant.getCompCode());
		account.setMasterCode(code);
		// The entry code is the master code as text, so code 101 gets entry code "101".
		account.setEntryCode(String.valueOf(code));
		account.setName(name);
		account.setBsgroupcode(bsGroup.getMasterCode());
		account.setBsgroupname(bsGroup.getName());
		account.setEntrygroupcode(entryGroup.getMasterCode());
		account.setEntrygroupname(entryGroup.getName());
		account.setPanNo("");
		account.setGstNo("");
		account.setCancelFlag(false);
		// The same instance is returned after sending, so a test that changes it and calls the
		// service again sends the same master code a second time.
		replication(context).addChangeAccountMasterReplication(account);
		return account;
	}

	/**
	 * A location; tag "Branch" makes it a branch, whose code becomes the branch code of the
	 * locations below it.
	 */
	public static AccountLocationMasterEntity location(ApplicationContext context, int code, String name, String tag,
			AccountLocationMasterEntity parent) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		AccountLocationMasterEntity location = new AccountLocationMasterEntity();
		location.setTenantCode(tenant.getTenantCode());
		location.setCompCode(tenant.getCompCode());
		location.setMasterCode(code);
		location.setName(name);
		location.setShortName(name);
		location.setTag(tag);
		// A top node stores parent code 0.
		location.setParentCode(parent == null ? 0 : parent.getMasterCode());
		// Levels count from 1, so a child of a level 2 node gets level 3.
		location.setLevelNo(parent == null ? 1 : parent.getLevelNo() + 1);
		// The main parent is the top node of the chain. With top 10, child 11 and grandchild 12,
		// all three carry main parent 10.
		location.setMainParent(parent == null ? code : parent.getMainParent());
		location.setCancelFlag(false);
		replication(context).addChangeAccountLocationMasterReplication(location);
		return location;
	}

	/**
	 * A balance sheet group on the given side (as assetsOrLiabilities: 1 assets, 2 liabilities).
	 */
	public static AccountBsGroupEntity bsGroup(ApplicationContext context, int code, String name, int side,
			AccountBsGroupEntity parent) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		AccountBsGroupEntity group = new AccountBsGroupEntity();
		group.setTenantCode(tenant.getTenantCode());
		group.setCompCode(tenant.getCompCode());
		group.setMasterCode(code);
		group.setName(name);
		group.setParentCode(parent == null ? 0 : parent.getMasterCode());
		group.setLevelNo(parent == null ? 1 : parent.getLevelNo() + 1);
		group.setMainParent(parent == null ? code : parent.getMainParent());
		// The cast keeps only the low 8 bits, so a side above 127 is stored changed: 300 becomes
		// 44.
		group.setBalanceSheetSide((byte) side);
		group.setCancelFlag(false);
		replication(context).addChangeAccountBsGroupMasterReplication(group);
		return group;
	}

	/**
	 * An entry group; billToBill makes its accounts keep bill-to-bill references.
	 */
	public static AccountEntryGroupEntity entryGroup(ApplicationContext context, int code, String name,
			boolean billToBill, AccountEntryGroupEntity parent) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		AccountEntryGroupEntity group = new AccountEntryGroupEntity();
		group.setTenantCode(tenant.getTenantCode());
		group.setCompCode(tenant.getCompCode());
		group.setMasterCode(code);
		group.setName(name);
		group.setParentCode(parent == null ? 0 : parent.getMasterCode());
		group.setLevelNo(parent == null ? 1 : parent.getLevelNo() + 1);
		group.setMainParent(parent == null ? code : parent.getMainParent());
		// Stored as 1 for bill-to-bill and 0 otherwise.
		group.setBillToBillFlag((byte) (billToBill ? 1 : 0));
		group.setCancelFlag(false);
		replication(context).addChangeAccountEntryGroupReplication(group);
		return group;
	}

	/**
	 * A flat master: no parent, level or main parent is set.
	 */
	public static AccountsReferencePersonMasterEntity referencePerson(ApplicationContext context, int code,
			String name) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		AccountsReferencePersonMasterEntity person = new AccountsReferencePersonMasterEntity();
		person.setTenantCode(tenant.getTenantCode());
		person.setCompCode(tenant.getCompCode());
		person.setMasterCode(code);
		person.setName(name);
		person.setCancelFlag(false);
		replication(context).addChangeAccountReferencePersonReplication(person);
		return person;
	}

	/**
	 * The group is passed as a plain code and name rather than as a master, so both are stored
	 * just as given.
	 */
	public static CostCenterMasterEntity costCentre(ApplicationContext context, int code, String name,
			int groupCode, String groupName) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		CostCenterMasterEntity costCentre = new CostCenterMasterEntity();
		costCentre.setTenantCode(tenant.getTenantCode());
		costCentre.setCompCode(tenant.getCompCode());
		costCentre.setMasterCode(code);
		costCentre.setName(name);
		costCentre.setGroupCode(groupCode);
		costCentre.setGroupName(groupName);
		costCentre.setCancelFlag(false);
		replication(context).addChangeAccountCostCenterReplication(costCentre);
		return costCentre;
	}

	/**
	 * Looked up on every call, so the bean used is always the one from the context passed in.
	 */
	private static AccountReplicationService replication(ApplicationContext context) {
		return context.getBean(AccountReplicationService.class);
	}
}
