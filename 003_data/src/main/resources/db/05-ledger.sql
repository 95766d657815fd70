-- Stored procedures of the account ledger (LedgerServiceImpl).

DELIMITER //

-- The opposite accounts of an account's ledger: the other accounts posted in the documents where the
-- account has an uncancelled entry dated from p_fromDate to p_toDate in the financial year, at one of
-- the locations listed in p_locations (codes separated by commas, spaces allowed; '0' means every
-- location). One row per opposite account, by name: accountCode, accountName, and the debit and
-- credit of that account in those documents (uncancelled entries, reminder vouchers left out as the
-- ledger leaves out their amounts), so that they agree with the account's ledger limited to the
-- documents of the main account.
DROP PROCEDURE IF EXISTS opposite_account_summary //
CREATE PROCEDURE opposite_account_summary(IN p_accountCode INT, IN p_compCode INT, IN p_tenantCode INT,
		IN p_fromDate DATE, IN p_toDate DATE, IN p_finYearCode INT, IN p_locations TEXT)
BEGIN
	SELECT o.AccountCode AS accountCode, COALESCE(m.Name, '') AS accountName,
		SUM(CASE WHEN o.Amount > 0 THEN o.Amount ELSE 0 END) AS debit,
		SUM(CASE WHEN o.Amount < 0 THEN -o.Amount ELSE 0 END) AS credit
	FROM accounts_transaction o
	LEFT JOIN account_master m ON m.TenantCode = o.TenantCode AND m.CompCode = o.CompCode
		AND m.MasterCode = o.AccountCode
	WHERE o.TenantCode = p_tenantCode AND o.CompCode = p_compCode AND o.FinYearCode = p_finYearCode
		AND o.Cancelflag = 0 AND COALESCE(o.IsReminderVoucher, 0) = 0 AND o.AccountCode <> p_accountCode
		AND o.DocumentOwnCode IN (SELECT t.DocumentOwnCode FROM accounts_transaction t
			WHERE t.TenantCode = p_tenantCode AND t.CompCode = p_compCode AND t.FinYearCode = p_finYearCode
				AND t.AccountCode = p_accountCode AND t.Cancelflag = 0
				AND t.DocumentDate BETWEEN p_fromDate AND p_toDate
				AND (TRIM(p_locations) = '0' OR FIND_IN_SET(t.LocationCode, REPLACE(p_locations, ' ', '')) > 0))
	GROUP BY o.AccountCode, m.Name
	ORDER BY accountName, o.AccountCode;
END //

DELIMITER ;
