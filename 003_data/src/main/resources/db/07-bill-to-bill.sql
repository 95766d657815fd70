-- Stored procedures of the bill-to-bill references (BillToBillReferenceGenerationServiceImpl).

DELIMITER //

-- Accounts that keep bill-to-bill references (their entry group manages references or has main
-- parent 3 or 4), under the given balance sheet group and the groups below it (0: all groups),
-- whose ledger balance up to the date in the financial year differs from the balance of their
-- open references up to that date (debit references less credit references). One row per account:
-- accCode, accountName.
DROP PROCEDURE IF EXISTS acc_having_mismatch_ledgerAndBillToBill_bal //
CREATE PROCEDURE acc_having_mismatch_ledgerAndBillToBill_bal(IN p_bsGroupCode INT, IN p_finYearCode INT,
		IN p_compCode INT, IN p_tenantCode INT, IN p_date DATE)
BEGIN
	WITH RECURSIVE bs_groups (MasterCode) AS (
		SELECT g.MasterCode FROM bs_group g
		WHERE g.TenantCode = p_tenantCode AND g.CompCode = p_compCode
			AND (p_bsGroupCode = 0 OR g.MasterCode = p_bsGroupCode)
		UNION
		SELECT c.MasterCode FROM bs_group c JOIN bs_groups p ON c.ParentCode = p.MasterCode
		WHERE c.TenantCode = p_tenantCode AND c.CompCode = p_compCode
	)
	SELECT m.MasterCode AS accCode, m.Name AS accountName
	FROM account_master m
	JOIN entry_group e ON e.TenantCode = m.TenantCode AND e.CompCode = m.CompCode AND e.MasterCode = m.entrygroupcode
	WHERE m.TenantCode = p_tenantCode AND m.CompCode = p_compCode
		AND m.bsgroupcode IN (SELECT MasterCode FROM bs_groups)
		AND (e.ManageBillToBillReferences = 1 OR e.MainParent IN (3, 4))
		AND COALESCE((SELECT SUM(t.Amount) FROM accounts_transaction t
				WHERE t.TenantCode = m.TenantCode AND t.CompCode = m.CompCode AND t.AccountCode = m.MasterCode
					AND t.FinYearCode = p_finYearCode AND t.Cancelflag = 0 AND t.DocumentDate <= p_date), 0)
			<> COALESCE((SELECT SUM(CASE WHEN r.CrDr = 'D' THEN r.BalanceAmount ELSE -r.BalanceAmount END)
				FROM accounts_references r
				WHERE r.TenantCode = m.TenantCode AND r.CompCode = m.CompCode AND r.AccountCode = m.MasterCode
					AND r.CancelFlag = 0 AND r.DocumentDate <= p_date), 0)
	ORDER BY m.MasterCode;
END //

-- Deletes bill-to-bill references with the adjustments recorded against them. With an account
-- code, p_dateOrDocuments is a date: the references of that account dated up to it go. With
-- account code 0, it is a comma separated list of document own codes (a leading comma is
-- allowed): the references of those documents go, and so do the adjustments those documents
-- made. Returns the documents whose references were deleted, one row each: docOwncode.
DROP PROCEDURE IF EXISTS remove_account_reference_adj //
CREATE PROCEDURE remove_account_reference_adj(IN p_tenantCode INT, IN p_compCode INT, IN p_accountCode INT,
		IN p_dateOrDocuments VARCHAR(4000))
BEGIN
	DROP TEMPORARY TABLE IF EXISTS removed_references;
	CREATE TEMPORARY TABLE removed_references (OwnCode BIGINT PRIMARY KEY, DocumentOwnCode BIGINT NOT NULL);
	IF p_accountCode > 0 THEN
		INSERT INTO removed_references
		SELECT r.OwnCode, r.DocumentOwnCode FROM accounts_references r
		WHERE r.TenantCode = p_tenantCode AND r.CompCode = p_compCode AND r.AccountCode = p_accountCode
			AND r.DocumentDate <= CAST(p_dateOrDocuments AS DATE);
	ELSE
		INSERT INTO removed_references
		SELECT r.OwnCode, r.DocumentOwnCode FROM accounts_references r
		WHERE r.TenantCode = p_tenantCode AND r.CompCode = p_compCode
			AND FIND_IN_SET(r.DocumentOwnCode, p_dateOrDocuments) > 0;
		DELETE FROM accounts_reference_adjustment
		WHERE TenantCode = p_tenantCode AND Compcode = p_compCode
			AND FIND_IN_SET(DocumentOwnCode, p_dateOrDocuments) > 0;
	END IF;
	DELETE a FROM accounts_reference_adjustment a JOIN removed_references d ON a.ReferenceOwnCode = d.OwnCode
	WHERE a.TenantCode = p_tenantCode AND a.Compcode = p_compCode;
	DELETE r FROM accounts_references r JOIN removed_references d ON r.OwnCode = d.OwnCode;
	SELECT DISTINCT DocumentOwnCode AS docOwncode FROM removed_references ORDER BY DocumentOwnCode;
	DROP TEMPORARY TABLE removed_references;
END //

DELIMITER ;
