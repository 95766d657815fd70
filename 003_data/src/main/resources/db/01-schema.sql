-- Tables of the accounting entities (com.acme.accounting.core.persistence), one per entity,
-- with the columns of its mapping. Amount columns whose mapping gives no scale keep two decimals.

create table account_closing_balance (
	AccountCodeOrBsGroupCode integer not null,
	CompCode integer not null,
	IsGroup tinyint not null,
	ReportId bigint not null,
	TenantCode integer not null,
	AccountOrBsGroupName varchar(45),
	ClosingBalance decimal(13,2) not null,
	hasSchedule tinyint not null,
	LevelNo integer not null,
	ParentCode integer not null,
	PrintSequenceNo integer not null,
	primary key (AccountCodeOrBsGroupCode, CompCode, IsGroup, ReportId, TenantCode)
) engine=InnoDB;

create table account_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	AddressLine1 varchar(45),
	AddressLine2 varchar(45),
	AreaName varchar(45),
	AskTDSWhile tinyint not null,
	bsgroupcode integer not null,
	bsgroupname varchar(45),
	CancelFlag bit,
	CityName varchar(45),
	ConsolidateInDayBook integer not null,
	CreditPeriod integer,
	CstNo varchar(20),
	EmailId varchar(20),
	EntryCode varchar(45),
	entrygroupcode integer not null,
	entrygroupname varchar(45),
	MobileNo varchar(50),
	Name varchar(45),
	PGstNo varchar(255) not null,
	PGstState integer not null,
	PGstStatus tinyint not null,
	PanNo varchar(20) not null,
	PinCode integer not null,
	TDSConstitution integer not null,
	TDSCuttingApplicable bit not null,
	TDSCuttingStartsOn tinyint not null,
	TDSSection integer not null,
	TinNo varchar(20),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table accounts_cost_center (
	Owncode bigint not null auto_increment,
	Amount decimal(17,2) not null,
	CompCode integer not null,
	CostCenterCode integer not null,
	CostCenterType tinyint not null,
	DocumentDate date not null,
	FinYearCode integer not null,
	TenantCode integer not null,
	TransactionOwnCode bigint,
	primary key (Owncode)
) engine=InnoDB;

create table accounts_current_balance (
	AccountCode integer not null,
	CompCode integer not null,
	LocationCode integer not null,
	SubsidiaryAccountCode integer not null,
	TenantCode integer not null,
	Balance decimal(18,2) not null,
	Credit decimal(18,2) not null,
	Debit decimal(18,2) not null,
	TranCount integer not null,
	primary key (AccountCode, CompCode, LocationCode, SubsidiaryAccountCode, TenantCode)
) engine=InnoDB;

create table accounts_daily_balance (
	AccountCode integer not null,
	BalDate date not null,
	CompCode integer not null,
	FinYearCode integer not null,
	LocationCode integer not null,
	TenantCode integer not null,
	Balance decimal(18,2) not null,
	Credit decimal(18,2) not null,
	Debit decimal(18,2) not null,
	TransferIn decimal(18,2) not null,
	TransferOut decimal(18,2) not null,
	primary key (AccountCode, BalDate, CompCode, FinYearCode, LocationCode, TenantCode)
) engine=InnoDB;

create table accounts_for_reconcilation (
	OwnCode integer not null auto_increment,
	AccountCode integer,
	Balance decimal(18,2),
	BalanceType varchar(2),
	CompCode integer,
	fileFormatName varchar(255),
	fileFormatNo integer,
	FinYearCode integer,
	OpeningReconcilationBalance decimal(18,2),
	OpeningReconcilationDate date not null,
	ReconcilationType varchar(45),
	ReconciledUpToDate date not null,
	TenantCode integer,
	primary key (OwnCode)
) engine=InnoDB;

create table accounts_reference_adjustment (
	OwnCode bigint not null auto_increment,
	Amount decimal(17,2) not null,
	Cancelflag bit not null,
	Compcode integer not null,
	DocumentDate date not null,
	DocumentOwnCode bigint,
	FinYearCode integer,
	ReferenceOwnCode bigint,
	TenantCode integer not null,
	TransactionOwnCode bigint,
	VoucherOwnCode bigint,
	primary key (OwnCode)
) engine=InnoDB;

create table accounts_references (
	OwnCode bigint not null auto_increment,
	AccountCode integer not null,
	Amount decimal(15,2) not null,
	BalanceAmount decimal(15,2) not null,
	CancelFlag bit not null,
	CompCode integer not null,
	CrDr varchar(1) not null,
	Description varchar(255) not null,
	DocumentDate date not null,
	DocumentOwnCode bigint not null,
	DueDate date not null,
	LastYearReferenceCode bigint not null,
	OriginalAmount decimal(15,2) not null,
	ReferencePersonCode bigint not null,
	TenantCode integer not null,
	TransactionOwnCode bigint,
	VoucherNo integer not null,
	VoucherOwnCode bigint not null,
	VoucherSeries varchar(255) not null,
	primary key (OwnCode)
) engine=InnoDB;

create table accounts_transaction (
	OwnCode bigint not null auto_increment,
	AccEntryType integer not null,
	AccountCode integer,
	AccountNarration varchar(100),
	Amount decimal(17,2) not null,
	ApplicationCode integer not null,
	Cancelflag bit not null,
	CentralTax decimal(19,2),
	CentralTaxPer decimal(19,2),
	CessAmount decimal(19,2),
	CessPer decimal(19,2),
	CompCode integer not null,
	ConsolidatedCode bigint,
	DepartmentCode integer not null,
	DocNo integer not null,
	DocumentDate date not null,
	DocumentMasterCode integer,
	DocumentOwnCode bigint not null,
	DocumentSeries varchar(10),
	DocumentTemplateCode integer,
	DocumentType integer,
	EntryTag varchar(255),
	FinYearCode integer not null,
	FinYearSeries char(1),
	GstQuantity decimal(19,2),
	GstReference varchar(255),
	GstReferenceDocDate date not null,
	gstReferenceDocNo varchar(255),
	GstUnit varchar(255),
	HsnCode integer,
	InstallationCode integer not null,
	InstrumentDetails varchar(100),
	InterStateTax decimal(19,2),
	InterStateTaxPer decimal(19,2),
	IsReconciled tinyint,
	IsReminderVoucher bit,
	IsReverseCharge bit,
	itemLedgerAccountCode integer not null,
	LineItemBlockNo integer not null,
	LineItemNo integer not null,
	LocationCode integer not null,
	OppositeAccountName varchar(50),
	OurGstNo varchar(255),
	ParentCompCode integer not null,
	PartyAccountCode integer,
	PartyGstNo varchar(255),
	Qty1 decimal(19,2),
	Qty2 decimal(19,2),
	Qty3 decimal(19,2),
	Qty4 decimal(19,2),
	ReconciliationDate date,
	StateCode integer,
	StateTax decimal(19,2),
	StateTaxPer decimal(19,2),
	SubsidiaryAccountCode integer not null,
	taxAmount decimal(19,2) not null,
	taxNatureCode integer not null,
	taxableAmount decimal(19,2) not null,
	taxtypeCode integer not null,
	tdsConstitutionCode integer not null,
	TDSFlag tinyint not null,
	tdsSectionCode integer not null,
	TDSTaxableAmt decimal(19,2) not null,
	TenantCode integer not null,
	VoucherMasterCode integer not null,
	VoucherNarration varchar(200),
	VoucherNo integer not null,
	VoucherOwnCode bigint not null,
	VoucherSeries varchar(10),
	VoucherTypeCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table accounts_transaction_instrument_detail (
	OwnCode bigint not null auto_increment,
	AuthorizationNo varchar(100) not null,
	Cancelflag bit not null,
	CardNo varchar(50) not null,
	CardSubTypeCode integer not null,
	ChequeDate date not null,
	ChequeNo bigint not null,
	CommissionAmount decimal(13,2) not null,
	CommissionPercentage decimal(8,2) not null,
	CompCode integer not null,
	CreditAccountCode integer not null,
	CreditCardCode integer not null,
	DocumentDate date not null,
	DueDays integer not null,
	FinYearCode integer not null,
	GiftVoucherCurrencyCode integer not null,
	GiftVoucherQty integer not null,
	GiftVoucherRate decimal(13,2) not null,
	GiftVoucherStartingNo integer not null,
	IsProcessed tinyint not null,
	Narration varchar(100),
	OtherCurrencyMasterCode integer not null,
	OtherCurrencyQty decimal(13,2) not null,
	OtherCurrencyRate decimal(11,4) not null,
	OurBankCode integer not null,
	OurChequeMasterCode integer not null,
	PartyBankBranch integer not null,
	PartyBankCode integer not null,
	PaymentSubType tinyint not null,
	PaymentType tinyint not null,
	ReceiptOrPayment tinyint not null,
	ReconciliationDate date not null,
	ReferenceOwnCode integer not null,
	ReferencePersonCode integer not null,
	TaxOnCharges decimal(13,2) not null,
	TenantCode integer not null,
	TransactionOwnCode bigint not null,
	primary key (OwnCode)
) engine=InnoDB;

create table all_report_results (
	OwnCode bigint not null auto_increment,
	CompCode integer not null,
	Field1 varchar(255),
	Field10 varchar(255),
	Field11 varchar(255),
	Field12 varchar(255),
	Field13 varchar(255),
	Field14 varchar(255),
	Field15 varchar(255),
	Field16 varchar(255),
	Field2 varchar(255),
	Field3 varchar(255),
	Field4 varchar(255),
	Field5 varchar(255),
	Field6 varchar(255),
	Field7 varchar(255),
	Field8 varchar(255),
	Field9 varchar(255),
	ReportID varchar(100) not null,
	TenantCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table asset_depreciation (
	OwnCode bigint not null auto_increment,
	ApplicationCode integer not null,
	CancelFlag bit,
	ClosingAmount decimal(19,2),
	CompCode integer not null,
	DepreciatedAmount decimal(19,2),
	DepreciationMethod integer,
	DocNo integer not null,
	DocumentDate date not null,
	DocumentOwnCode bigint not null,
	DocumentSeries varchar(10),
	FixedAssetItemCode bigint not null,
	FromDate date not null,
	InstallationCode integer not null,
	LineItemBlockNo integer not null,
	LineItemNo integer not null,
	OpeningAmount decimal(19,2),
	TenantCode integer not null,
	ToDate date not null,
	VoucherOwnCode bigint not null,
	VoucherTypeCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table asset_group (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	AccountCode integer,
	CancelFlag bit,
	DepreciationAccountCode integer,
	DepreciationAllowed bit,
	DepreciationMethod integer,
	EntryCode varchar(45),
	Name varchar(45),
	PNLAccountCode integer,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table asset_item (
	OwnCode bigint not null auto_increment,
	accountCode integer not null,
	accountName varchar(255),
	ApplicationCode integer not null,
	BarCode varchar(255),
	BillNo varchar(255),
	CancelFlag bit,
	CompCode integer not null,
	CurrentValue decimal(19,2),
	DepreciatedValue decimal(19,2),
	DeptCode integer not null,
	DocNo integer not null,
	DocumentDate date not null,
	DocumentOwnCode bigint not null,
	DocumentSeries varchar(10),
	FixedAssetMasterCode integer not null,
	FixedAssetPurchaseDate date not null,
	GroupCode integer not null,
	GstDetails decimal(19,2),
	InstallationCode integer not null,
	InventoryBatchCode bigint,
	InventoryReferenceCode bigint,
	LabelNo integer,
	LocationCode integer not null,
	originalValue decimal(19,2),
	PersonCode integer,
	Qty decimal(19,2),
	Rate decimal(19,2),
	SalvageValue decimal(19,2),
	Status integer not null,
	taxTypeCode integer not null,
	taxTypeName varchar(255),
	TenantCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table asset_locations (
	OwnCode bigint not null auto_increment,
	ApplicationCode integer not null,
	CancelFlag bit,
	CompCode integer not null,
	DocNo integer not null,
	DocumentDate date not null,
	DocumentOwnCode bigint not null,
	DocumentSeries varchar(10),
	FixedAssetItemCode bigint not null,
	InstallationCode integer not null,
	LineItemBlockNo integer not null,
	LineItemNo integer not null,
	LocationCode integer not null,
	Qty decimal(19,2),
	Status integer not null,
	TenantCode integer not null,
	VoucherOwnCode bigint not null,
	VoucherTypeCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table asset_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit,
	DepreciationAllowed bit,
	DepreciationMethod integer,
	EntryCode varchar(45),
	GroupCode integer not null,
	GroupName varchar(45),
	InventoryItemCode integer not null,
	InventoryItemName varchar(45),
	ItemCategoryCode integer not null,
	ItemCategoryName varchar(45),
	LifeSpanOfAsset integer not null,
	Name varchar(45),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table asset_transaction (
	OwnCode bigint not null auto_increment,
	AccountCode integer,
	AccountName varchar(255),
	ApplicationCode integer not null,
	BarCode varchar(255),
	BillNo varchar(255),
	CancelFlag bit,
	ClosingAmount decimal(19,2),
	CompCode integer not null,
	CurrentAmount decimal(19,2),
	CurrentRate decimal(19,2),
	DepreciatedAmount decimal(19,2),
	DepreciationMethod integer,
	DocNo integer not null,
	DocumentDate date not null,
	DocumentOwnCode bigint not null,
	DocumentSeries varchar(10),
	FixedAssetItemCode bigint,
	FixedAssetMasterCode integer not null,
	FixedAssetPurchaseDate date,
	FromDate date,
	GroupCode integer,
	GstDetails decimal(19,2),
	InDeptCode integer,
	InLocationCode integer,
	InstallationCode integer not null,
	InventoryBatchCode bigint,
	InventoryReferenceCode bigint,
	ItemAmount decimal(19,2),
	LabelNo integer,
	LineItemBlockNo integer not null,
	LineItemNo integer not null,
	OpeningAmount decimal(19,2),
	OutDeptCode integer,
	OutLocationCode integer,
	PersonCode integer,
	Qty decimal(19,2),
	Rate decimal(19,2),
	SalvageAmount decimal(19,2),
	Status integer,
	TaxTypeCode integer,
	TaxTypeName varchar(255),
	TenantCode integer not null,
	ToDate date,
	TransactionType integer not null,
	VoucherMasterCode integer not null,
	VoucherNo integer not null,
	VoucherOwnCode bigint not null,
	VoucherSeries varchar(10),
	VoucherTypeCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table autono_generator (
	CompCode integer not null,
	Key1 varchar(20) not null,
	Key2 varchar(20) not null,
	Key3 varchar(20) not null,
	TenantCode integer not null,
	OwnCode integer,
	primary key (CompCode, Key1, Key2, Key3, TenantCode)
) engine=InnoDB;

create table branchwise_transfered_cheques_history (
	ownCode bigint not null auto_increment,
	CompCode integer not null,
	Date date not null,
	DocNo bigint,
	EndingChequeNo bigint not null,
	FromBranch integer not null,
	OurBankCode integer not null,
	StartingChequeNo bigint not null,
	TenantCode integer not null,
	ToBranch integer not null,
	UserCode integer not null,
	primary key (ownCode)
) engine=InnoDB;

create table bs_closing_stock (
	AccountCode integer not null,
	BranchCode integer not null,
	CompCode integer not null,
	StockDate date not null,
	TenantCode integer not null,
	ManualRate decimal(17,2) not null,
	StockValue decimal(17,2) not null,
	primary key (AccountCode, BranchCode, CompCode, StockDate, TenantCode)
) engine=InnoDB;

create table bs_group (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	AssetsOrLiabilities tinyint,
	CancelFlag bit,
	HasSchedule tinyint,
	LevelNo integer,
	MainParent integer,
	Name varchar(45),
	OpeningStockAccountCode integer,
	ParentCode integer,
	PrintSequenceNo integer,
	ScheduleName varchar(20),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table cheque_book (
	OwnCode integer not null auto_increment,
	BankAccountCode integer not null,
	BranchCode integer not null,
	Cancelflag bit not null,
	ChequeNo bigint not null,
	CompCode integer not null,
	CreatedByUserCode integer not null,
	CreationDateTime datetime(6),
	documentOwnCode bigint not null,
	EntryClubCode integer not null,
	EntryClubPosition integer not null,
	GivenAsPDC bit not null,
	GivenToAccount integer not null,
	InstrumentDetailsOwnCode bigint not null,
	IsProcessed bit not null,
	LastModificationDateTime datetime(6),
	ModifiedByUserCode integer not null,
	Narration varchar(100),
	PayeeName varchar(50),
	Qty integer not null,
	ReceiptDate date not null,
	StartingChequeNo bigint not null,
	TenantCode integer not null,
	transactionOwnCode bigint not null,
	primary key (OwnCode)
) engine=InnoDB;

create table constitutionwise_tax_slabs_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit not null,
	CessPercent decimal(12,2) not null,
	ConstitutionCode integer not null,
	SlabAmount decimal(17,2) not null,
	SurChargePercent decimal(12,2) not null,
	TaxPercent decimal(12,2) not null,
	TaxPercentageWithOutPan decimal(19,2) not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table cost_center (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit,
	GroupCode integer not null,
	GroupName varchar(45) not null,
	Name varchar(45) not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table daily_cash_consolidated (
	OwnCode bigint not null auto_increment,
	CompCode integer not null,
	DocumentDate date not null,
	LocationCode integer not null,
	TenantCode integer not null,
	VoucherMasterCode integer not null,
	VoucherNo integer not null,
	VoucherSeries varchar(50) not null,
	primary key (OwnCode)
) engine=InnoDB;

create table dashboard_configuration_data (
	OwnCode bigint not null auto_increment,
	BranchCode integer not null,
	CompCode integer not null,
	Field1 varchar(255),
	Field10 varchar(255),
	Field11 varchar(255),
	Field12 varchar(255),
	Field13 varchar(255),
	Field14 varchar(255),
	Field15 varchar(255),
	Field16 varchar(255),
	Field17 varchar(255),
	Field18 varchar(255),
	Field19 varchar(255),
	Field2 varchar(255),
	Field20 varchar(255),
	Field3 varchar(255),
	Field4 varchar(255),
	Field5 varchar(255),
	Field6 varchar(255),
	Field7 varchar(255),
	Field8 varchar(255),
	Field9 varchar(255),
	GenerateByUser integer,
	GenerateByUserName varchar(60),
	GenerationDateTime datetime(6),
	RowType tinyint,
	TenantCode integer not null,
	DashboardConfMasterOwnCode bigint,
	primary key (OwnCode)
) engine=InnoDB;

create table dashboard_configuration_field_meta_data (
	OwnCode bigint not null auto_increment,
	ColumnHeading varchar(60),
	DataType tinyint,
	DecimalPoint integer,
	FieldName varchar(30),
	FieldType tinyint,
	Length integer,
	RowType tinyint,
	DashboardConfMasterOwnCode bigint,
	primary key (OwnCode)
) engine=InnoDB;

create table dashboard_configuration_master (
	OwnCode bigint not null auto_increment,
	Description varchar(1000),
	ModuleCode integer,
	Name varchar(60),
	Type tinyint,
	primary key (OwnCode)
) engine=InnoDB;

create table employee_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit not null,
	EmployeeID integer not null,
	EmployeeType integer not null,
	Name varchar(45),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table entry_group (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit,
	LevelNo integer not null,
	MainParent integer not null,
	ManageBillToBillReferences tinyint,
	MaxBalLockApplicable tinyint,
	Name varchar(45) not null,
	ParentCode integer not null,
	subChildString varchar(255),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table gst2_Report_Table (
	OwnCode integer not null auto_increment,
	AccOwnCode integer not null,
	AdvanceAmount decimal(15,2) not null,
	CessAmount decimal(15,2) not null,
	CessRate decimal(15,2) not null,
	CgstAmount decimal(15,2) not null,
	CgstPer decimal(15,2) not null,
	CompCode integer not null,
	Description varchar(35),
	DocNo decimal(20,0) not null,
	DocumentMasterCode integer not null,
	documentName varchar(255),
	DocumentOwnCode integer not null,
	eligibleITC integer not null,
	Flag varchar(20) not null,
	goodsOrService integer not null,
	GStFormBlockCode varchar(20) not null,
	GstType varchar(20) not null,
	HsnCode integer not null,
	IgstAmount decimal(15,2) not null,
	IGstper decimal(15,2) not null,
	InvoiceAmount decimal(15,2) not null,
	invoiceDate date not null,
	InvoiceNo varchar(20) not null,
	OrderDocDate integer not null,
	OriginalDocDate date,
	OriginalInvoiceNo varchar(256),
	OurGstNumber varchar(20),
	OurStateCode integer not null,
	PartyCode integer not null,
	PartyGstNumber varchar(20),
	PartystateCode integer,
	Pos varchar(100) not null,
	reportID bigint not null,
	reverseCharge varchar(255),
	Series varchar(20) not null,
	SgstAmount decimal(15,2) not null,
	SgstPer decimal(15,2) not null,
	StateCode integer not null,
	stateDesc varchar(255),
	supplierName varchar(100) not null,
	TaxableAmount decimal(15,2) not null,
	TenantCode integer,
	UQCCode varchar(50),
	UQCDescription varchar(50),
	UQCQty decimal(15,2),
	VoucherTypeCode integer,
	primary key (OwnCode)
) engine=InnoDB;

create table gst_Report_Table (
	OwnCode integer not null auto_increment,
	AccOwnCode integer not null,
	AdvanceAmount decimal(15,2) not null,
	CessAmount decimal(15,2) not null,
	CessRate decimal(15,2) not null,
	CgstAmount decimal(15,2) not null,
	CgstPer decimal(15,2) not null,
	CompCode integer not null,
	custName varchar(255),
	Description varchar(35),
	DocNo decimal(20,0) not null,
	DocumentMasterCode integer not null,
	documentName varchar(255),
	DocumentOwnCode integer not null,
	eligibleITC integer not null,
	Flag varchar(20) not null,
	goodsOrService integer not null,
	GStFormBlockCode varchar(2) not null,
	GstType varchar(20) not null,
	HsnCode integer not null,
	IgstAmount decimal(15,2) not null,
	IGstper decimal(15,2) not null,
	InvoiceAmount decimal(15,2) not null,
	invoiceDate date not null,
	InvoiceNo varchar(20) not null,
	OrderDocDate integer not null,
	OriginalDocDate date,
	OriginalInvoiceNo varchar(20) not null,
	OurGstNumber varchar(20),
	OurStateCode integer not null,
	PartyCode integer not null,
	PartyGstNumber varchar(20),
	PartystateCode integer,
	Pos varchar(100) not null,
	reportID bigint not null,
	reverseCharge varchar(255),
	Series varchar(20) not null,
	SgstAmount decimal(15,2) not null,
	SgstPer decimal(15,2) not null,
	StateCode integer not null,
	stateDesc varchar(255),
	supplierName varchar(100) not null,
	TaxableAmount decimal(15,2) not null,
	TenantCode integer,
	UQCCode varchar(50),
	UQCDescription varchar(50),
	UQCQty decimal(13,4),
	voucherTypeCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table gstn_nos_of_account (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table income_tax_constitutions_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	AmountLimit decimal(17,2) not null,
	CancelFlag bit not null,
	Name varchar(45),
	PrintAs varchar(45),
	SectionCode integer not null,
	Type varchar(45),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table income_tax_sections_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit not null,
	Name varchar(45),
	PrintAs varchar(45),
	TDSAccountCode integer not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table indirect_tax_accounts (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit,
	InputCessAccountCode integer not null,
	InputCTaxAccountCode integer not null,
	InputITaxAccountCode integer not null,
	InputSTaxAccountCode integer not null,
	OutputCessAccountCode integer not null,
	OutputCTaxAccountCode integer not null,
	OutputITaxAccountCode integer not null,
	OutputSTaxAccountCode integer not null,
	ReverseCTaxAccountCode integer not null,
	ReverseSTaxAccountCode integer not null,
	StateCode integer not null,
	TaxTypeCode integer not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table indirect_tax_mapping (
	accountcode integer not null,
	compcode integer not null,
	taxnaturecode integer not null,
	tenantcode integer not null,
	baseAmounttype tinyint,
	discountAccountCode integer,
	taxaccountcode integer,
	taxpercentage decimal(10,2),
	taxTypeCode integer,
	primary key (accountcode, compcode, taxnaturecode, tenantcode)
) engine=InnoDB;

create table indirect_tax_nature (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit,
	EffectiveFrom date,
	EffectiveUpTo date,
	Name varchar(50) not null,
	TaxScope tinyint,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table indirect_tax_type (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	cancelFlag bit not null,
	CentralTaxPer decimal(19,2),
	CessPer decimal(19,2),
	GoodsOrService bit,
	HsnCode integer,
	hSNStatus bit,
	InterStateTax decimal(19,2),
	Name varchar(50) not null,
	Percentage varchar(7) not null,
	ReverseChargeApplicable bit,
	StateTaxPer decimal(19,2),
	TaxNatureCode integer not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table interest_calculation_details (
	OwnCode bigint not null auto_increment,
	AccountCode integer not null,
	AccountName varchar(100),
	Balance decimal(17,2) not null,
	CalculationDate date,
	CompCode integer not null,
	Days integer,
	EntryClubCode bigint not null,
	entryClubPosition integer not null,
	FromDate date not null,
	Interest decimal(17,2) not null,
	IsPosted integer not null,
	PostedDocumentOwnCode bigint,
	PostingAmount decimal(17,2) not null,
	PostingDate date not null,
	Product decimal(17,2) not null,
	Scope integer,
	TenantCode integer not null,
	ToDate date not null,
	primary key (OwnCode)
) engine=InnoDB;

create table interest_calculation_settings (
	OwnCode bigint not null auto_increment,
	AccountCode integer not null,
	CalculationOn integer not null,
	CompCode integer not null,
	InterestRate decimal(17,2) not null,
	InterestType integer not null,
	TenantCode integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table item_accounting_group_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit not null,
	Description varchar(50) not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table item_type_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit not null,
	LabelNoBottomLimit integer not null,
	LabelNoUpperLimit integer not null,
	LabelingWtErrorLimit decimal(8,3) not null,
	Name varchar(50) not null,
	WtErrorLimit decimal(8,3) not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table location_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	BranchCode integer,
	CancelFlag bit,
	LevelNo integer not null,
	MainParent integer not null,
	Name varchar(45),
	ParentCode integer not null,
	ShortName varchar(45),
	SubChildString varchar(4000),
	Tag varchar(45),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table opening_stk_qty_trading (
	CompCode integer not null,
	FinYearCode integer not null,
	OwnCode integer not null,
	TenantCode integer not null,
	BranchCode integer not null,
	Qty1 decimal(13,2),
	Qty2 decimal(11,3),
	Qty3 decimal(11,3),
	Qty4 decimal(11,3),
	TradingGroupCode integer not null,
	primary key (CompCode, FinYearCode, OwnCode, TenantCode)
) engine=InnoDB;

create table our_gstn_nos (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table provision_table (
	OwnCode integer not null auto_increment,
	Amount decimal(13,2),
	CompCode integer,
	Date date,
	DocumentOwnCode integer,
	LocationCode integer,
	PLCrDr varchar(2),
	ProfitAndLossAccountCode integer,
	ProvisionAccountCode integer,
	TenantCode integer,
	primary key (OwnCode)
) engine=InnoDB;

create table reconciled_transactions_bkp (
	AccountCode integer not null,
	Amount decimal(19,2) not null,
	ChequeNo bigint not null,
	DocumentOwnCode bigint not null,
	CompCode integer not null,
	IsReconciled integer,
	ReconciliationDate date,
	TenantCode integer not null,
	primary key (AccountCode, Amount, ChequeNo, DocumentOwnCode)
) engine=InnoDB;

create table reference_person (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	AddressLine1 varchar(45),
	AddressLine2 varchar(45),
	CancelFlag bit,
	CityName varchar(45),
	MobileNo varchar(50),
	Name varchar(45),
	PinCode integer,
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table state_master (
	CompCode integer not null,
	MasterCode integer not null,
	TenantCode integer not null,
	CancelFlag bit,
	GstSeries integer,
	Name varchar(50),
	primary key (CompCode, MasterCode, TenantCode)
) engine=InnoDB;

create table tds_deduction (
	OwnCode bigint not null auto_increment,
	AccountCode integer not null,
	CancelFlag bit not null,
	CessAmount decimal(17,2) not null,
	CessPer decimal(17,2) not null,
	CompCode integer not null,
	ConstitutionCode integer not null,
	customerName varchar(255),
	DocumentOwnCode bigint not null,
	IsCertificate bit not null,
	IsPaid bit not null,
	panNo varchar(255),
	SectionCode integer not null,
	SurChargesAmount decimal(17,2) not null,
	SurChargesPer decimal(17,2) not null,
	TaxAmount decimal(17,2) not null,
	TaxPercentage decimal(17,2) not null,
	TaxableAmount decimal(17,2) not null,
	TdsAccountCode integer,
	TenantCode integer not null,
	TransactionOwnCode bigint not null,
	primary key (OwnCode)
) engine=InnoDB;

create table tds_transaction_mapping (
	TDSOwnCode bigint not null,
	TransactionOwnCode bigint not null,
	DocumentOwnCode bigint not null,
	primary key (TDSOwnCode, TransactionOwnCode)
) engine=InnoDB;

create table test_quartz (
	OwnCode bigint not null auto_increment,
	Description varchar(100),
	MyDateTime datetime(6),
	primary key (OwnCode)
) engine=InnoDB;

create table trading_account_settings (
	OwnCode integer not null auto_increment,
	ClosingStkValuation integer,
	CompCode integer,
	IssueRecGrpCode integer,
	itemAccGrpCodeForRecVal integer,
	MeltingLossGrpCode integer,
	QtyType integer,
	RelatedItemAccGroupCode integer,
	RelatedItemtypeCode integer,
	SeqNo integer,
	StkInHandAcCode integer,
	TakeAlloyInSmithIssue bit,
	TakeMeltingLoss bit,
	TakeSubConIssueReceipt bit,
	TenantCode integer,
	TradingAccGroupCode integer,
	primary key (OwnCode)
) engine=InnoDB;

create table trading_group_accounts_details (
	OwnCode bigint not null auto_increment,
	CurAmt decimal(19,2) not null,
	CurWeight decimal(19,2) not null,
	ExpIncomeFlag tinyint not null,
	Particular varchar(255) not null,
	PreAmt decimal(19,2) not null,
	PreWeight decimal(19,2) not null,
	ReportId integer not null,
	TradAccCode integer not null,
	TradGroupCode integer not null,
	Type integer not null,
	primary key (OwnCode)
) engine=InnoDB;

create table trading_group_details (
	CompCode integer not null,
	FinYearCode integer not null,
	FromDate date not null,
	LocationCode integer not null,
	OwnCode bigint not null,
	ReportId integer not null,
	TenantCode integer not null,
	ToDate date not null,
	TradGroupCode integer not null,
	CreationDateTime datetime(6) not null,
	CurAvgRate decimal(19,2) not null,
	PreAvgRate decimal(19,2) not null,
	RecPresentFlag bit not null,
	RecValDoneFlag bit not null,
	StorePerFlag bit not null,
	UserCode integer not null,
	WeightType tinyint not null,
	primary key (CompCode, FinYearCode, FromDate, LocationCode, OwnCode, ReportId, TenantCode, ToDate, TradGroupCode)
) engine=InnoDB;

create table trading_group_pur_rate_details (
	OwnCode bigint not null auto_increment,
	Amount decimal(18,2),
	Particular varchar(255),
	ReportId integer not null,
	TradAccCode integer not null,
	TradGroupCode integer not null,
	Weight decimal(18,3),
	WeightType tinyint not null,
	primary key (OwnCode)
) engine=InnoDB;

create table trading_group_receipt_ref (
	OwnCode bigint not null auto_increment,
	IssueAvgRate decimal(19,2) not null,
	IssueGroupCode integer not null,
	RecGroupCode integer not null,
	RecQty decimal(19,2) not null,
	ReferenceFlag bit,
	ReportId integer not null,
	primary key (OwnCode)
) engine=InnoDB;

alter table asset_item
	add constraint UK_12a6wqx385wpor0k7ajn7syf unique (TenantCode, CompCode, OwnCode);

alter table indirect_tax_accounts
	add constraint UK3x1wisokc9rvk8bdso1w9eu3x unique (TenantCode, CompCode, TaxTypeCode, StateCode);

alter table provision_table
	add constraint UKg7v3teqcfajp26h2nwb085d9q unique (TenantCode, CompCode, Date, LocationCode, ProfitAndLossAccountCode);

alter table tds_deduction
	add constraint UKmw63wtyt0kabimimfs68yr5s6 unique (TransactionOwnCode);
