-- Trading account: the tables, columns and keys that the trading services need beyond 01-schema.sql.

-- Common settings of the trading account (entity TradingCommonSetting).
create table trading_common_setting (
	OwnCode integer not null auto_increment,
	CompCode integer not null,
	TenantCode integer not null,
	Field1 varchar(100),
	SettingValue integer not null,
	Description varchar(100),
	primary key (OwnCode)
) engine=InnoDB;

-- OpeningStockQtyFortradingServiceImpl saves a row without an own code: the database numbers it.
alter table opening_stk_qty_trading
	modify OwnCode integer not null auto_increment,
	add key (OwnCode);
