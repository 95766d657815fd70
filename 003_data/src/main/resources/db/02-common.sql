-- Tables of the common entities (com.acme.common.core.persistence) that the accounting module reads.

create table tenant_firms (
	CompCode integer not null,
	TenantCode integer not null,
	FirmName varchar(100),
	AddressLine1 varchar(100),
	AddressLine2 varchar(100),
	FromDate date,
	ToDate date,
	primary key (CompCode)
) engine=InnoDB;

create table firm_fin_year (
	TenantCode integer not null,
	CompCode integer not null,
	FinancialYearCode integer not null,
	StartDate date not null,
	EndDate date not null,
	primary key (TenantCode, CompCode, FinancialYearCode)
) engine=InnoDB;

create table voucher_type (
	VoucherTypeCode integer not null,
	Description varchar(60),
	primary key (VoucherTypeCode)
) engine=InnoDB;
