package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.IndirectTaxType;
import com.acme.accounting.core.persistence.IndirectTaxTypeId;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Test fixture of rows put in directly (the tax reports and the tests of lookups and checks):
 * starts the context for a tenant (company 1, financial year 2026), saves rows in one transaction
 * and makes accounts and accounting lines of that tenant.
 */
public final class TaxRows {

	public static final int COMPANY = 1;
	public static final int YEAR = 2026;

	private TaxRows() {
	}

	/**
	 * The started context, with the caller's tenant set to the given one.
	 */
	public static ApplicationContext start(int tenantCode) {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(tenantCode);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(YEAR);
		return context;
	}

	public static void save(ApplicationContext context, Object... rows) {
		SessionFactory sessions = context.getBean(SessionFactory.class);
		// All rows go through one transaction, which also binds the current session. saveOrUpdate
		// inserts a new id and overwrites an existing one.
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).executeWithoutResult(
				status -> Arrays.stream(rows).forEach(sessions.getCurrentSession()::saveOrUpdate));
	}

	/**
	 * The entity with each of its unset amounts at zero and unset texts empty.
	 */
	public static <T> T blank(T entity) {
		BeanWrapper bean = new BeanWrapperImpl(entity);
		for (PropertyDescriptor property : bean.getPropertyDescriptors()) {
			Class<?> type = property.getPropertyType();
			// Only writable BigDecimal and String properties that are still null are filled. Set
			// values, primitives and other types stay as they are, e.g. a null tax amount becomes
			// 0 while a name already set is kept.
			if (property.getWriteMethod() != null && (type == BigDecimal.class || type == String.class)
					&& bean.getPropertyValue(property.getName()) == null) {
				bean.setPropertyValue(property.getName(), type == String.class ? "" : BigDecimal.ZERO);
			}
		}
		return entity;
	}

	public static AccountsMaster account(int tenantCode, int code, String name) {
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(tenantCode);
		id.setCompCode(COMPANY);
		id.setMasterCode(code);
		AccountsMaster account = new AccountsMaster();
		account.setId(id);
		account.setName(name);
		account.setPanNo("");
		account.setpGstNo("");
		account.setTinNo("");
		return account;
	}

	public static IndirectTaxType taxType(int tenantCode, int code, String name, String percentage) {
		IndirectTaxTypeId id = new IndirectTaxTypeId();
		id.setTenantCode(tenantCode);
		id.setCompCode(COMPANY);
		id.setMasterCode(code);
		IndirectTaxType type = new IndirectTaxType();
		type.setId(id);
		type.setName(name);
		type.setPercentage(percentage);
		return type;
	}

	/**
	 * One line of document (and voucher) number document of the given voucher type, dated day: the
	 * amount (positive debit, negative credit) on an account, with no tax.
	 */
	public static AccountsTransaction line(int tenantCode, long document, LocalDate day, int voucherType,
			int accEntryType, int accountCode, String amount) {
		AccountsTransaction line = new AccountsTransaction();
		line.setTenantCode(tenantCode);
		line.setCompCode(COMPANY);
		line.setFinYearCode(YEAR);
		line.setDocumentOwnCode(document);
		// The document and voucher share one code. The int casts assume the document fits in an
		// int.
		line.setVoucherOwnCode(document);
		line.setDocNo((int) document);
		line.setVoucherNo((int) document);
		line.setDocumentSeries("D");
		line.setVoucherSeries("V");
		line.setDocumentDate(day);
		// The GST reference date is taken to be the document date.
		line.setGstReferenceDocDate(day);
		line.setVoucherTypeCode(voucherType);
		line.setAccEntryType(accEntryType);
		line.setAccountCode(accountCode);
		// The amount keeps the scale written in the text, e.g. "10.50" stays at two places.
		line.setAmount(new BigDecimal(amount));
		// Zero taxable and tax amounts make the line untaxed until taxed() is applied.
		line.setTaxableAmount(BigDecimal.ZERO);
		line.setTaxAmount(BigDecimal.ZERO);
		return line;
	}

	/**
	 * The line with a tax type and taxable amount, and its state, central and inter-state tax at
	 * their rates.
	 */
	public static AccountsTransaction taxed(AccountsTransaction line, int taxType, String taxable, String sgstPer,
			String sgst, String cgstPer, String cgst, String igstPer, String igst) {
		// Rates and amounts are stored as given, and nothing is computed, so the amounts need not
		// match the rates.
		line.setTaxtypeCode(taxType);
		line.setTaxableAmount(new BigDecimal(taxable));
		line.setStateTaxPer(new BigDecimal(sgstPer));
		line.setStateTax(new BigDecimal(sgst));
		line.setCentralTaxPer(new BigDecimal(cgstPer));
		line.setCentralTax(new BigDecimal(cgst));
		line.setInterStateTaxPer(new BigDecimal(igstPer));
		line.setInterStateTax(new BigDecimal(igst));
		return line;
	}

	/**
	 * Each report row as the text of the given columns, separated by spaces.
	 */
	public static List<String> columns(List<Map<String, Object>> rows, String... columns) {
		// A column missing from a row appears as the text "null".
		return rows.stream().map(row -> String.join(" ", Arrays.stream(columns).map(c -> String.valueOf(row.get(c))).toList()))
				.toList();
	}
}
