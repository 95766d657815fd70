-- Stored procedures of the balance sheet (BalanceSheetStatementServiceImpl) and of the year end
-- (AccountingYearEndProcessImpl). They read the daily balances that the triggers of 03-balances.sql
-- keep from the uncancelled accounting entries; the balances are signed, debit positive.

DELIMITER //

-- The closing balances on p_toDate in the financial year of the accounts of the balance sheet
-- groups listed in p_bsGroups (codes separated by commas; spaces allowed), at the locations listed
-- in p_locations ('0': every location). Writes them into account_closing_balance under the report
-- id given, or under the next free id of the tenant and company when p_reportId is 0, replacing
-- the rows that id held: one row per account with a balance (IsGroup 2, under its group: ParentCode
-- the group, LevelNo the group's + 1, the group's print sequence, hasSchedule 2) and one row per
-- listed group (IsGroup 1, with its own parent, level, print sequence and schedule flag) holding
-- the total of the accounts of the group and of the groups below it. Returns the id: ReportId.
DROP PROCEDURE IF EXISTS fetch_closing_stock_of_all_accounts //
CREATE PROCEDURE fetch_closing_stock_of_all_accounts(IN p_tenantCode INT, IN p_compCode INT, IN p_locations TEXT,
		IN p_bsGroups TEXT, IN p_toDate DATE, IN p_reportId BIGINT, IN p_finYearCode INT)
BEGIN
	DECLARE v_reportId BIGINT DEFAULT p_reportId;
	DECLARE v_locations TEXT DEFAULT REPLACE(p_locations, ' ', '');
	DECLARE v_bsGroups TEXT DEFAULT REPLACE(p_bsGroups, ' ', '');
	IF v_reportId = 0 THEN
		SELECT COALESCE(MAX(ReportId), 0) + 1 INTO v_reportId FROM account_closing_balance
		WHERE TenantCode = p_tenantCode AND CompCode = p_compCode;
	END IF;
	DELETE FROM account_closing_balance
	WHERE TenantCode = p_tenantCode AND CompCode = p_compCode AND ReportId = v_reportId;

	DROP TEMPORARY TABLE IF EXISTS closing_of_accounts;
	CREATE TEMPORARY TABLE closing_of_accounts AS
	SELECT m.MasterCode AS AccountCode, m.Name, m.bsgroupcode AS BsGroupCode, SUM(d.Balance) AS Closing
	FROM account_master m
	JOIN accounts_daily_balance d ON d.TenantCode = m.TenantCode AND d.CompCode = m.CompCode
		AND d.AccountCode = m.MasterCode AND d.FinYearCode = p_finYearCode AND d.BalDate <= p_toDate
	WHERE m.TenantCode = p_tenantCode AND m.CompCode = p_compCode AND FIND_IN_SET(m.bsgroupcode, v_bsGroups) > 0
		AND (v_locations = '0' OR FIND_IN_SET(d.LocationCode, v_locations) > 0)
	GROUP BY m.MasterCode, m.Name, m.bsgroupcode;

	INSERT INTO account_closing_balance (AccountCodeOrBsGroupCode, CompCode, IsGroup, ReportId, TenantCode,
			AccountOrBsGroupName, ClosingBalance, hasSchedule, LevelNo, ParentCode, PrintSequenceNo)
	SELECT a.AccountCode, p_compCode, 2, v_reportId, p_tenantCode, a.Name, a.Closing, 2,
		COALESCE(g.LevelNo, 0) + 1, a.BsGroupCode, COALESCE(g.PrintSequenceNo, 0)
	FROM closing_of_accounts a
	LEFT JOIN bs_group g ON g.TenantCode = p_tenantCode AND g.CompCode = p_compCode AND g.MasterCode = a.BsGroupCode
	WHERE a.Closing <> 0;

	INSERT INTO account_closing_balance (AccountCodeOrBsGroupCode, CompCode, IsGroup, ReportId, TenantCode,
			AccountOrBsGroupName, ClosingBalance, hasSchedule, LevelNo, ParentCode, PrintSequenceNo)
	WITH RECURSIVE subgroups (GroupCode, MasterCode) AS (
		SELECT g.MasterCode, g.MasterCode FROM bs_group g
		WHERE g.TenantCode = p_tenantCode AND g.CompCode = p_compCode AND FIND_IN_SET(g.MasterCode, v_bsGroups) > 0
		UNION
		SELECT s.GroupCode, c.MasterCode FROM bs_group c JOIN subgroups s ON c.ParentCode = s.MasterCode
		WHERE c.TenantCode = p_tenantCode AND c.CompCode = p_compCode
	)
	SELECT g.MasterCode, p_compCode, 1, v_reportId, p_tenantCode, g.Name,
		COALESCE((SELECT SUM(a.Closing) FROM closing_of_accounts a JOIN subgroups s ON s.MasterCode = a.BsGroupCode
			WHERE s.GroupCode = g.MasterCode), 0),
		COALESCE(g.HasSchedule, 2), COALESCE(g.LevelNo, 0), COALESCE(g.ParentCode, 0), COALESCE(g.PrintSequenceNo, 0)
	FROM bs_group g
	WHERE g.TenantCode = p_tenantCode AND g.CompCode = p_compCode AND FIND_IN_SET(g.MasterCode, v_bsGroups) > 0;

	DROP TEMPORARY TABLE closing_of_accounts;
	SELECT v_reportId AS ReportId;
END //

-- Carries the closing balances of a company's financial year p_lastYearCode into the year
-- p_currYearCode: the balance of each account and location from the year's opening day
-- p_lastYearOpeningDate (the day before its start, the date of its opening entries) and from its
-- start p_lastYearStart to its end p_lastYearEnd becomes an opening entry of the new year, dated
-- p_lastYearEnd (the day before the new year starts) and written as AccountOpeBalanceServiceImpl
-- writes an opening (voucher type 34, series 'Ope', entry type 5, own code minus the tenant and
-- company codes run together), which replace the new year's earlier openings. Every account carries
-- over, those of the profit and loss groups (10 and those below it) and of the trading groups (13 and
-- below) too: the balance sheet reads their openings, so the new year's openings balance. Leaves the
-- carried balances in the temporary table year_end_closing (LocationCode, AccountCode, Closing).
DROP PROCEDURE IF EXISTS year_end_carry_closing_balances //
CREATE PROCEDURE year_end_carry_closing_balances(IN p_compCode INT, IN p_tenantCode INT, IN p_lastYearCode INT,
		IN p_currYearCode INT, IN p_lastYearStart DATE, IN p_lastYearEnd DATE, IN p_lastYearOpeningDate DATE)
BEGIN
	DECLARE v_ownCode BIGINT DEFAULT -CAST(CONCAT(LPAD(p_tenantCode, GREATEST(5, LENGTH(p_tenantCode)), '0'),
		LPAD(p_compCode, GREATEST(3, LENGTH(p_compCode)), '0')) AS SIGNED);
	DROP TEMPORARY TABLE IF EXISTS year_end_closing;
	CREATE TEMPORARY TABLE year_end_closing AS
	SELECT d.LocationCode, d.AccountCode, SUM(d.Balance) AS Closing
	FROM accounts_daily_balance d
	WHERE d.TenantCode = p_tenantCode AND d.CompCode = p_compCode AND d.FinYearCode = p_lastYearCode
		AND (d.BalDate = p_lastYearOpeningDate OR d.BalDate BETWEEN p_lastYearStart AND p_lastYearEnd)
	GROUP BY d.LocationCode, d.AccountCode
	HAVING SUM(d.Balance) <> 0;

	DELETE FROM accounts_transaction
	WHERE TenantCode = p_tenantCode AND CompCode = p_compCode AND FinYearCode = p_currYearCode
		AND VoucherTypeCode = 34 AND VoucherSeries = 'Ope' AND AccEntryType = 5;
	INSERT INTO accounts_transaction (AccEntryType, AccountCode, AccountNarration, Amount, ApplicationCode, Cancelflag,
			CompCode, ConsolidatedCode, DepartmentCode, DocNo, DocumentDate, DocumentMasterCode, DocumentOwnCode,
			DocumentSeries, DocumentTemplateCode, DocumentType, FinYearCode, FinYearSeries, GstReferenceDocDate, HsnCode,
			InstallationCode, IsReconciled, IsReminderVoucher, IsReverseCharge, itemLedgerAccountCode, LineItemBlockNo,
			LineItemNo, LocationCode, ParentCompCode, PartyAccountCode, StateCode, SubsidiaryAccountCode, taxAmount,
			taxNatureCode, taxableAmount, taxtypeCode, tdsConstitutionCode, TDSFlag, tdsSectionCode, TDSTaxableAmt,
			TenantCode, VoucherMasterCode, VoucherNo, VoucherOwnCode, VoucherSeries, VoucherTypeCode)
	SELECT 5, c.AccountCode, 'Opening Balance', c.Closing, 0, 0,
		p_compCode, 0, 0, 1, p_lastYearEnd, 0, v_ownCode,
		'Ope', 0, 0, p_currYearCode, CHAR(0), p_lastYearEnd, 0,
		0, 0, 0, 0, 0, 1,
		1, c.LocationCode, p_compCode, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0,
		p_tenantCode, 0, 1, v_ownCode, 'Ope', 34
	FROM year_end_closing c
	ORDER BY c.LocationCode, c.AccountCode;
END //

-- The year end of the current tenant and company (see year_end_carry_closing_balances; the last
-- argument is the day before the last year's start). Returns the balances carried, by location and
-- account: locationCode, accountCode, amount.
DROP PROCEDURE IF EXISTS YearEnd_Accounting_Process //
CREATE PROCEDURE YearEnd_Accounting_Process(IN p_compCode INT, IN p_tenantCode INT, IN p_lastYearCode INT,
		IN p_currYearCode INT, IN p_lastYearStart DATE, IN p_lastYearEnd DATE, IN p_lastYearOpeningDate DATE)
BEGIN
	CALL year_end_carry_closing_balances(p_compCode, p_tenantCode, p_lastYearCode, p_currYearCode, p_lastYearStart,
		p_lastYearEnd, p_lastYearOpeningDate);
	SELECT LocationCode AS locationCode, AccountCode AS accountCode, Closing AS amount
	FROM year_end_closing ORDER BY LocationCode, AccountCode;
	DROP TEMPORARY TABLE year_end_closing;
END //

-- The year end of every company of the database: the closing balances of financial year
-- p_lastYearCode carried into year p_currFinYearCode (see year_end_carry_closing_balances), for each
-- tenant and company whose years (firm_fin_year) hold both codes and whose new year starts in the
-- calendar year p_currentYear; the dates come from its years. The caller runs it for copy options 1
-- and 3 only, and both carry the balances; the document database p_docDbName holds nothing this
-- accounting database carries. Returns the companies done: tenantCode, compCode.
DROP PROCEDURE IF EXISTS year_end_acc_process //
CREATE PROCEDURE year_end_acc_process(IN p_lastYearCode INT, IN p_currentYear INT, IN p_copyOption INT,
		IN p_currFinYearCode INT, IN p_docDbName VARCHAR(64))
BEGIN
	DECLARE v_done BOOLEAN DEFAULT FALSE;
	DECLARE v_tenantCode, v_compCode INT;
	DECLARE v_start, v_end DATE;
	DECLARE companies CURSOR FOR
		SELECT l.TenantCode, l.CompCode, l.StartDate, l.EndDate
		FROM firm_fin_year l
		JOIN firm_fin_year c ON c.TenantCode = l.TenantCode AND c.CompCode = l.CompCode
			AND c.FinancialYearCode = p_currFinYearCode AND YEAR(c.StartDate) = p_currentYear
		WHERE l.FinancialYearCode = p_lastYearCode
		ORDER BY l.TenantCode, l.CompCode;
	DECLARE CONTINUE HANDLER FOR NOT FOUND SET v_done = TRUE;
	DROP TEMPORARY TABLE IF EXISTS year_end_companies;
	CREATE TEMPORARY TABLE year_end_companies (TenantCode INT NOT NULL, CompCode INT NOT NULL);
	OPEN companies;
	carry: LOOP
		FETCH companies INTO v_tenantCode, v_compCode, v_start, v_end;
		IF v_done THEN
			LEAVE carry;
		END IF;
		CALL year_end_carry_closing_balances(v_compCode, v_tenantCode, p_lastYearCode, p_currFinYearCode, v_start,
			v_end, DATE_SUB(v_start, INTERVAL 1 DAY));
		DROP TEMPORARY TABLE year_end_closing;
		INSERT INTO year_end_companies VALUES (v_tenantCode, v_compCode);
	END LOOP;
	CLOSE companies;
	SELECT TenantCode AS tenantCode, CompCode AS compCode FROM year_end_companies;
	DROP TEMPORARY TABLE year_end_companies;
END //

DELIMITER ;
