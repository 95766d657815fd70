-- Stored procedures of the trial balance and the balance summaries (TrialBalanceServiceImpl,
-- BranchwiseAccountingBalanceServiceImpl, FinancialUtilityReportImpl). They read the daily balances
-- that the triggers of 03-balances.sql keep from the uncancelled accounting entries, and write their
-- rows into the report table all_report_results under the report id given, where the services page
-- through them.

DELIMITER //

-- The trial balance of a financial year from p_fromDate to p_toDate, at location p_locationCode and
-- the locations below it (0: every location). Writes one row per account (every account of the
-- company, and any other account code that has balances) under p_reportId, replacing the rows that
-- id held: Field6 account code, Field7 account name, Field8 balance sheet group code, Field9 group
-- name, Field10 opening balance (the balance of the days before p_fromDate), Field11 the debits and
-- Field12 the credits (as a positive figure) of the period, Field13 closing balance (opening + debits
-- - credits); balances signed, debit positive. Returns those rows by account name: name, opening,
-- trasactionDebit, trasactionCredit, closing.
DROP PROCEDURE IF EXISTS trail_balance_report_data //
CREATE PROCEDURE trail_balance_report_data(IN p_locationCode INT, IN p_fromDate DATE, IN p_toDate DATE,
		IN p_compCode INT, IN p_tenantCode INT, IN p_reportId VARCHAR(100), IN p_finYearCode INT)
BEGIN
	DELETE FROM all_report_results WHERE ReportID = p_reportId AND TenantCode = p_tenantCode
		AND CompCode = p_compCode;
	INSERT INTO all_report_results (ReportID, CompCode, TenantCode, Field6, Field7, Field8, Field9, Field10,
			Field11, Field12, Field13)
	WITH RECURSIVE locations (MasterCode) AS (
		SELECT l.MasterCode FROM location_master l
		WHERE l.TenantCode = p_tenantCode AND l.CompCode = p_compCode AND l.MasterCode = p_locationCode
		UNION
		SELECT c.MasterCode FROM location_master c JOIN locations p ON c.ParentCode = p.MasterCode
		WHERE c.TenantCode = p_tenantCode AND c.CompCode = p_compCode
	),
	balances AS (
		SELECT d.AccountCode,
			SUM(CASE WHEN d.BalDate < p_fromDate THEN d.Balance ELSE 0 END) AS opening,
			SUM(CASE WHEN d.BalDate >= p_fromDate THEN d.Debit ELSE 0 END) AS debit,
			SUM(CASE WHEN d.BalDate >= p_fromDate THEN d.Credit ELSE 0 END) AS credit
		FROM accounts_daily_balance d
		WHERE d.TenantCode = p_tenantCode AND d.CompCode = p_compCode AND d.FinYearCode = p_finYearCode
			AND d.BalDate <= p_toDate
			AND (p_locationCode = 0 OR d.LocationCode IN (SELECT MasterCode FROM locations))
		GROUP BY d.AccountCode
	),
	accounts AS (
		SELECT m.MasterCode AS AccountCode FROM account_master m
		WHERE m.TenantCode = p_tenantCode AND m.CompCode = p_compCode
		UNION
		SELECT AccountCode FROM balances
	)
	SELECT p_reportId, p_compCode, p_tenantCode, a.AccountCode, m.Name, m.bsgroupcode,
		COALESCE(g.Name, m.bsgroupname),
		COALESCE(b.opening, 0.00), COALESCE(b.debit, 0.00), COALESCE(b.credit, 0.00),
		COALESCE(b.opening + b.debit - b.credit, 0.00)
	FROM accounts a
	LEFT JOIN account_master m ON m.TenantCode = p_tenantCode AND m.CompCode = p_compCode
		AND m.MasterCode = a.AccountCode
	LEFT JOIN bs_group g ON g.TenantCode = p_tenantCode AND g.CompCode = p_compCode AND g.MasterCode = m.bsgroupcode
	LEFT JOIN balances b ON b.AccountCode = a.AccountCode
	ORDER BY m.Name, a.AccountCode;

	SELECT Field7 AS name, CAST(Field10 AS DECIMAL(18,2)) AS opening, CAST(Field11 AS DECIMAL(18,2)) AS trasactionDebit,
		CAST(Field12 AS DECIMAL(18,2)) AS trasactionCredit, CAST(Field13 AS DECIMAL(18,2)) AS closing
	FROM all_report_results
	WHERE ReportID = p_reportId AND TenantCode = p_tenantCode AND CompCode = p_compCode
	ORDER BY OwnCode;
END //

-- The balances of the accounts split by branch, up to p_asOnDate in the financial year, of the
-- locations of branch p_branchCode (0: every branch). Writes under p_reportId (replacing the rows
-- that id held) one row per account, location and day with entries: Field1 account name, Field2 the
-- day's net amount (debit positive), Field3 location code, Field4 account code, Field5 the day
-- (yyyy-mm-dd), Field6 the location's branch code (the location itself when it has none), Field7
-- the branch name, Field8 balance sheet group code, Field9 group name; so the sum of Field2 up to a
-- day is the balance on that day. Returns the report id to read: id.
DROP PROCEDURE IF EXISTS branchwise_trail_balance_report_data //
CREATE PROCEDURE branchwise_trail_balance_report_data(IN p_compCode INT, IN p_tenantCode INT, IN p_asOnDate DATE,
		IN p_reportId VARCHAR(100), IN p_branchCode INT, IN p_finYearCode INT)
BEGIN
	DELETE FROM all_report_results WHERE ReportID = p_reportId AND TenantCode = p_tenantCode
		AND CompCode = p_compCode;
	INSERT INTO all_report_results (ReportID, CompCode, TenantCode, Field1, Field2, Field3, Field4, Field5,
			Field6, Field7, Field8, Field9)
	SELECT p_reportId, p_compCode, p_tenantCode, m.Name, d.Balance, d.LocationCode, d.AccountCode, d.BalDate,
		COALESCE(l.BranchCode, l.MasterCode), b.Name, m.bsgroupcode, COALESCE(g.Name, m.bsgroupname)
	FROM accounts_daily_balance d
	JOIN account_master m ON m.TenantCode = d.TenantCode AND m.CompCode = d.CompCode AND m.MasterCode = d.AccountCode
	JOIN location_master l ON l.TenantCode = d.TenantCode AND l.CompCode = d.CompCode AND l.MasterCode = d.LocationCode
	LEFT JOIN location_master b ON b.TenantCode = d.TenantCode AND b.CompCode = d.CompCode
		AND b.MasterCode = COALESCE(l.BranchCode, l.MasterCode)
	LEFT JOIN bs_group g ON g.TenantCode = m.TenantCode AND g.CompCode = m.CompCode AND g.MasterCode = m.bsgroupcode
	WHERE d.TenantCode = p_tenantCode AND d.CompCode = p_compCode AND d.FinYearCode = p_finYearCode
		AND d.BalDate <= p_asOnDate
		AND (p_branchCode = 0 OR COALESCE(l.BranchCode, l.MasterCode) = p_branchCode)
	ORDER BY m.Name, d.LocationCode, d.BalDate;

	SELECT p_reportId AS id;
END //

-- Debtors by ledger balance as on p_asOnDate in the financial year: the accounts of the balance
-- sheet groups listed in p_bsGroups (p_mode 1) or of the entry groups listed in p_entryGroups
-- (p_mode 2), any account with another mode (lists of codes separated by commas). With a location
-- (p_locationCode not 0) only the accounts with entries at the locations listed in p_locations (the
-- location and those below it) up to the day count, and their balance is taken from those locations,
-- or from every location when p_allLocations is true. Writes under p_reportId one row per account:
-- Field1 account code, Field2 account name, Field3 debit and Field4 credit balance; returns them by
-- account name: accountCode, accountName, debitAmount, creditAmount (one of the two is 0).
DROP PROCEDURE IF EXISTS debtorsList_By_LedgerBalance //
CREATE PROCEDURE debtorsList_By_LedgerBalance(IN p_compCode INT, IN p_tenantCode INT, IN p_finYearCode INT,
		IN p_mode INT, IN p_allLocations BOOLEAN, IN p_locationCode INT, IN p_asOnDate DATE,
		IN p_reportId BIGINT, IN p_locations TEXT, IN p_bsGroups TEXT, IN p_entryGroups TEXT)
BEGIN
	INSERT INTO all_report_results (ReportID, CompCode, TenantCode, Field1, Field2, Field3, Field4)
	SELECT p_reportId, p_compCode, p_tenantCode, m.MasterCode, m.Name,
		GREATEST(SUM(d.Balance), 0), GREATEST(-SUM(d.Balance), 0)
	FROM account_master m
	JOIN accounts_daily_balance d ON d.TenantCode = m.TenantCode AND d.CompCode = m.CompCode
		AND d.AccountCode = m.MasterCode AND d.FinYearCode = p_finYearCode AND d.BalDate <= p_asOnDate
	WHERE m.TenantCode = p_tenantCode AND m.CompCode = p_compCode
		AND (p_mode <> 1 OR FIND_IN_SET(m.bsgroupcode, p_bsGroups) > 0)
		AND (p_mode <> 2 OR FIND_IN_SET(m.entrygroupcode, p_entryGroups) > 0)
		AND (p_locationCode = 0 OR p_allLocations OR FIND_IN_SET(d.LocationCode, p_locations) > 0)
		AND (p_locationCode = 0 OR EXISTS (SELECT 1 FROM accounts_daily_balance x
			WHERE x.TenantCode = m.TenantCode AND x.CompCode = m.CompCode AND x.AccountCode = m.MasterCode
				AND x.FinYearCode = p_finYearCode AND x.BalDate <= p_asOnDate
				AND FIND_IN_SET(x.LocationCode, p_locations) > 0))
	GROUP BY m.MasterCode, m.Name
	ORDER BY m.Name, m.MasterCode;

	SELECT m.MasterCode AS accountCode, r.Field2 AS accountName, CAST(r.Field3 AS DECIMAL(18,2)) AS debitAmount,
		CAST(r.Field4 AS DECIMAL(18,2)) AS creditAmount
	FROM all_report_results r
	JOIN account_master m ON m.TenantCode = r.TenantCode AND m.CompCode = r.CompCode AND m.MasterCode = r.Field1
	WHERE r.ReportID = p_reportId AND r.TenantCode = p_tenantCode AND r.CompCode = p_compCode
	ORDER BY r.OwnCode;
END //

DELIMITER ;
