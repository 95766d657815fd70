/*
 * Database table names held as string constants, grouped by area: transactions and balances,
 * cheque books, masters, indirect and income tax, TDS, reconciliation, GST reports, interest
 * calculation, fixed assets and trading groups. Code that refers to a table through these
 * constants shares one spelling, so renaming a table means changing only the value here. Constant
 * names and table names often differ, so look up the value, not the constant, when matching
 * against the schema.
 */
package com.acme.accounting.core.constant;

public class AccountsTableName {

	/**
	 * The private constructor means the class serves only as a holder of static names.
	 */
	private AccountsTableName(){
		
	}
	
	public static final String ACCOUNTS_COST_CENTER = "accounts_cost_center";
	public static final String ACCOUNTS_REFERENCE_ADJUSTMENT = "accounts_reference_adjustment";
	public static final String ACCOUNTS_REFERENCES = "accounts_references";
	public static final String ACCOUNTS_TRANSACTION_INSTRUMENT_DETAIL = "accounts_transaction_instrument_detail";
	public static final String ACCOUNTS_TRANSACTION = "accounts_transaction";
	public static final String ACCOUNTS_DAILY_BALANCE = "accounts_daily_balance";
	public static final String ACCOUNTS_CURRENT_BALANCE = "accounts_current_balance";
	
	/**
	 * Unlike the accounts_ tables above, the cheque book table has no prefix.
	 */
	public static final String ACCOUNTS_CHEQUEBOOK = "cheque_book";
	
	/**
	 * The master tables in this group carry no account_ prefix: cost_center, location_master and
	 * reference_person.
	 */
	public static final String ACCOUNT_COSTCENTER_MASTER = "cost_center";
	public static final String ACCOUNT_LOCATION_MASTER = "location_master";
	public static final String ACCOUNT_REFERENCEPERSON_MASTER = "reference_person";
	
	public static final String ACCOUNT_BSGROUP = "bs_group";
	public static final String ACCOUNT_ENTRYGROUP = "entry_group";
	public static final String ACCOUNT_MASTER = "account_master";
	public static final String INDIRECT_TAX_MAPPING = "indirect_tax_mapping";
	public static final String INDIRECT_TAX_NATURE = "indirect_tax_nature";
	public static final String INDIRECT_TAX_TYPE = "indirect_tax_type";
	
	public static final String CONSTITUTIONWISE_TAX_SLABS_MASTER = "constitutionwise_tax_slabs_master";
	public static final String INCOME_TAX_CONSTITUTIONS_MASTER = "income_tax_constitutions_master";
	public static final String INCOME_TAX_SECTIONS_MASTER = "income_tax_sections_master";
	/**
	 * The table name is branchwise_transfered_cheques_history, and the history suffix is absent
	 * from the constant name.
	 */
	public static final String BRANCHWISE_TRANSFER_CHEQUES = "branchwise_transfered_cheques_history";
	
	public static final String TDS_DEDUCTION = "tds_deduction";
	public static final String TDS_TRANSACTION_MAPPING = "tds_transaction_mapping";
	public static final String EMPLOYEE_MASTER = "employee_master";
	public static final String BS_CLOSING_STOCK = "bs_closing_stock";
	public static final String PROVISION_TABLE = "provision_table";
	/**
	 * This is distinct from ACCOUNTS_CURRENT_BALANCE and ACCOUNTS_DAILY_BALANCE above; each names
	 * its own table.
	 */
	public static final String ACCOUNT_CLOSING_BALANCE = "account_closing_balance";
	public static final String ALL_REPORT_RESULTS = "all_report_results";
	public static final String ACCOUNTS_FOR_RECONCILATION = "accounts_for_reconcilation";
	
	public static final String DAILY_CASH_CONSOLIDATED = "daily_cash_consolidated";

	public static final String GSTN_NOS_OF_ACCOUNT = "gstn_nos_of_account";
	public static final String OUR_GSTN_NOS = "our_gstn_nos";
	public static final String STATE_MASTER = "state_master";
	public static final String INTEREST_CALCULATION_SETTINGS = "interest_calculation_settings";
	public static final String INTEREST_CALCULATION_DETAILS = "interest_calculation_details";
	public static final String INDIRECT_TAX_ACCOUNTS = "indirect_tax_accounts";
	/**
	 * These two values contain capital letters; whether the case matters depends on how the
	 * database treats identifiers.
	 */
	public static final String GST_REPORT_TABLE = "gst_Report_Table";
	public static final String GST2_REPORT_TABLE = "gst2_Report_Table";
	public static final String ITEM_TYPE_MASTER = "item_type_master";
	/**
	 * This points to reconciled_transactions_bkp, a name the constant does not suggest.
	 */
	public static final String RECONCILED_ACC_TRANSACTION = "reconciled_transactions_bkp";
	public static final String ITEM_ACCOUNTING_GROUP_MASTER = "item_accounting_group_master";
	/** table constants for FixedAssets module **/
	public static final String FIXED_ASSETS_MASTER ="asset_master";
	/**
	 * The fixed-asset tables use an asset_ prefix, not the fixed_assets wording of their
	 * constants.
	 */
	public static final String FIXED_ASSETS_GROUP_MASTER ="asset_group";
	public static final String FIXED_ASSETS_ITEM ="asset_item";
	public static final String FIXED_ASSETS_ITEM_LOCATION ="asset_locations";
	public static final String FIXED_ASSETS_TRANSACTIONS ="asset_transaction";
	public static final String FIXED_ASSETS_DEPRECIATION ="asset_depreciation";
	
	public static final String TRADING_GROUP_DETAILS="trading_group_details";	
	public static final String TRADING_GROUP_ACCOUNTS_DETAILS="trading_group_accounts_details";	
	
	public static final String AUTONO_GENERATOR="autono_generator";	

	public static final String TRADING_GROUP_RECEIPT_REF="trading_group_receipt_ref";	
	public static final String TRADING_GROUP_PUR_RATE_DETAILS="trading_group_pur_rate_details";
}
