-- The balances that the reports read (accounts_daily_balance: one row an account, location and day
-- of a financial year; accounts_current_balance: one row an account and location) follow the
-- accounting entries: each entry that is not cancelled counts, a debit (positive amount) in Debit,
-- a credit (negative amount) in Credit as a positive figure, and both in Balance.

DELIMITER //

CREATE PROCEDURE apply_entry_to_balances(IN p_tenant INT, IN p_comp INT, IN p_location INT,
		IN p_account INT, IN p_subsidiary INT, IN p_date DATE, IN p_fin_year INT,
		IN p_amount DECIMAL(17,2), IN p_sign INT)
BEGIN
	IF p_account IS NOT NULL THEN
		INSERT INTO accounts_daily_balance (TenantCode, CompCode, LocationCode, AccountCode, BalDate, FinYearCode,
				Debit, Credit, Balance, TransferIn, TransferOut)
		VALUES (p_tenant, p_comp, p_location, p_account, p_date, p_fin_year,
				p_sign * GREATEST(p_amount, 0), p_sign * GREATEST(-p_amount, 0), p_sign * p_amount, 0, 0)
		ON DUPLICATE KEY UPDATE Debit = Debit + VALUES(Debit), Credit = Credit + VALUES(Credit),
				Balance = Balance + VALUES(Balance);
		INSERT INTO accounts_current_balance (TenantCode, CompCode, LocationCode, AccountCode, SubsidiaryAccountCode,
				Debit, Credit, Balance, TranCount)
		VALUES (p_tenant, p_comp, p_location, p_account, p_subsidiary,
				p_sign * GREATEST(p_amount, 0), p_sign * GREATEST(-p_amount, 0), p_sign * p_amount, p_sign)
		ON DUPLICATE KEY UPDATE Debit = Debit + VALUES(Debit), Credit = Credit + VALUES(Credit),
				Balance = Balance + VALUES(Balance), TranCount = TranCount + VALUES(TranCount);
	END IF;
END //

CREATE TRIGGER accounts_transaction_inserted AFTER INSERT ON accounts_transaction FOR EACH ROW
BEGIN
	IF NEW.Cancelflag = 0 THEN
		CALL apply_entry_to_balances(NEW.TenantCode, NEW.CompCode, NEW.LocationCode, NEW.AccountCode,
				NEW.SubsidiaryAccountCode, NEW.DocumentDate, NEW.FinYearCode, NEW.Amount, 1);
	END IF;
END //

CREATE TRIGGER accounts_transaction_updated AFTER UPDATE ON accounts_transaction FOR EACH ROW
BEGIN
	IF OLD.Cancelflag = 0 THEN
		CALL apply_entry_to_balances(OLD.TenantCode, OLD.CompCode, OLD.LocationCode, OLD.AccountCode,
				OLD.SubsidiaryAccountCode, OLD.DocumentDate, OLD.FinYearCode, OLD.Amount, -1);
	END IF;
	IF NEW.Cancelflag = 0 THEN
		CALL apply_entry_to_balances(NEW.TenantCode, NEW.CompCode, NEW.LocationCode, NEW.AccountCode,
				NEW.SubsidiaryAccountCode, NEW.DocumentDate, NEW.FinYearCode, NEW.Amount, 1);
	END IF;
END //

CREATE TRIGGER accounts_transaction_deleted AFTER DELETE ON accounts_transaction FOR EACH ROW
BEGIN
	IF OLD.Cancelflag = 0 THEN
		CALL apply_entry_to_balances(OLD.TenantCode, OLD.CompCode, OLD.LocationCode, OLD.AccountCode,
				OLD.SubsidiaryAccountCode, OLD.DocumentDate, OLD.FinYearCode, OLD.Amount, -1);
	END IF;
END //

DELIMITER ;
