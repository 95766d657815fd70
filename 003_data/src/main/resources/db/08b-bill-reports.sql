-- Stored procedure of the bill-to-bill reports (PartyStmtForDrCrServiceImpl).

DELIMITER //

-- The party statement of debit (p_isCr false) or credit (p_isCr true) bill-to-bill references,
-- written into all_report_results under the report id p_reportId: the uncancelled references of
-- the tenant and company due on or before p_date, of the accounts in p_codes (codes separated by
-- commas, spaces allowed; empty: every account), which name balance sheet groups when p_selection
-- is '1', entry groups when it is '2' and accounts otherwise. One row a reference, read back by
-- PartyStmtForDrCrServiceImpl as: Field1 reference person code, Field2 account code, Field3
-- customerName (account name), Field4 docDate, Field5 docNo (series-number), Field6 description,
-- Field7 billAmount (credit references negative), Field8 balance as on p_date (the balance plus the
-- adjustments of the financial year made by uncancelled entries dated after p_date), Field9
-- narration (of the entry that made the bill), Field10 days (from the document date to p_date),
-- Field11 custCode (the account code), Field12 dueDate, Field13 the reference's own code, Field14
-- its balance today, Field15 account code, Field16 ledgerBal (the account's ledger balance up to
-- p_date in the financial year). Dates are written yyyy-MM-dd.
DROP PROCEDURE IF EXISTS get_party_stmt_for_crDr //
CREATE PROCEDURE get_party_stmt_for_crDr(IN p_reportId VARCHAR(100), IN p_compCode INT, IN p_tenantCode INT,
		IN p_finYearCode INT, IN p_selection VARCHAR(10), IN p_codes TEXT, IN p_date DATE, IN p_isCr BOOLEAN)
BEGIN
	INSERT INTO all_report_results (ReportID, CompCode, TenantCode, Field1, Field2, Field3, Field4, Field5,
			Field6, Field7, Field8, Field9, Field10, Field11, Field12, Field13, Field14, Field15, Field16)
	SELECT p_reportId, r.CompCode, r.TenantCode, r.ReferencePersonCode, r.AccountCode, m.Name, r.DocumentDate,
		CONCAT(r.VoucherSeries, '-', r.VoucherNo), r.Description,
		CASE WHEN r.CrDr = 'D' THEN r.Amount ELSE -r.Amount END,
		r.BalanceAmount + COALESCE((SELECT SUM(a.Amount) FROM accounts_reference_adjustment a
			JOIN accounts_transaction t ON t.OwnCode = a.TransactionOwnCode AND t.Cancelflag = 0
			WHERE a.TenantCode = r.TenantCode AND a.Compcode = r.CompCode AND a.ReferenceOwnCode = r.OwnCode
				AND a.FinYearCode = p_finYearCode AND t.DocumentDate > p_date), 0),
		COALESCE((SELECT MAX(t.AccountNarration) FROM accounts_transaction t
			WHERE t.TenantCode = r.TenantCode AND t.CompCode = r.CompCode
				AND t.DocumentOwnCode = r.DocumentOwnCode AND t.AccountCode = r.AccountCode), ''),
		DATEDIFF(p_date, r.DocumentDate), r.AccountCode, r.DueDate, r.OwnCode, r.BalanceAmount, r.AccountCode,
		(SELECT COALESCE(SUM(t.Amount), 0) FROM accounts_transaction t
			WHERE t.TenantCode = r.TenantCode AND t.CompCode = r.CompCode AND t.AccountCode = r.AccountCode
				AND t.FinYearCode = p_finYearCode AND t.Cancelflag = 0 AND t.DocumentDate <= p_date)
	FROM accounts_references r
	JOIN account_master m ON m.TenantCode = r.TenantCode AND m.CompCode = r.CompCode AND m.MasterCode = r.AccountCode
	WHERE r.TenantCode = p_tenantCode AND r.CompCode = p_compCode AND r.CancelFlag = 0
		AND r.CrDr = IF(p_isCr, 'C', 'D') AND r.DueDate <= p_date
		AND (TRIM(p_codes) = '' OR FIND_IN_SET(CASE p_selection WHEN '1' THEN m.bsgroupcode
			WHEN '2' THEN m.entrygroupcode ELSE m.MasterCode END, REPLACE(p_codes, ' ', '')) > 0);
END //

DELIMITER ;
