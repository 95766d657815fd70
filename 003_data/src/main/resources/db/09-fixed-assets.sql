-- Fixed-asset items and their stock follow the fixed-asset lines of the vouchers (asset_transaction),
-- which FixedAssetsTransactionServiceImpl writes; nothing in the module writes asset_item or
-- asset_locations, which the register, the item and batch look-ups, the validations and the
-- depreciation read.
-- * An IN or OPENING_BALANCE line (TransactionType 1 or 4) brings in a new item: its insert creates the
--   asset_item row from the line (LocationCode and DeptCode from InLocationCode and InDeptCode,
--   originalValue from ItemAmount, CurrentValue from CurrentAmount, SalvageValue from SalvageAmount)
--   and writes the item's OwnCode on the line (FixedAssetItemCode). Changing the line changes its item,
--   cancelling or restoring the line cancels or restores the item, deleting the line deletes the item.
-- * Each line that is not cancelled moves its Qty of the item: IN and OPENING_BALANCE into
--   InLocationCode, OUT (2) out of OutLocationCode, TRANSFER (3) from OutLocationCode to InLocationCode.
--   asset_locations holds one row an item and location with the quantity there; the Qty of the item is
--   its quantity at all locations.
-- * Each depreciation (asset_depreciation) that is not cancelled lowers the CurrentValue of its item and
--   raises its DepreciatedValue by its DepreciatedAmount.

DELIMITER //

CREATE PROCEDURE move_asset_stock(IN p_item BIGINT, IN p_location INT, IN p_qty DECIMAL(19,2),
		IN p_tenant INT, IN p_comp INT, IN p_application INT, IN p_installation INT, IN p_date DATE,
		IN p_document BIGINT, IN p_series VARCHAR(10), IN p_doc_no INT, IN p_voucher_type INT,
		IN p_voucher BIGINT, IN p_block INT, IN p_line INT, IN p_status INT)
BEGIN
	IF EXISTS (SELECT 1 FROM asset_locations WHERE FixedAssetItemCode = p_item AND LocationCode = p_location) THEN
		UPDATE asset_locations SET Qty = Qty + p_qty WHERE FixedAssetItemCode = p_item AND LocationCode = p_location;
	ELSE
		INSERT INTO asset_locations (TenantCode, CompCode, ApplicationCode, InstallationCode, DocumentDate,
				DocumentOwnCode, DocumentSeries, DocNo, VoucherTypeCode, VoucherOwnCode, FixedAssetItemCode,
				LocationCode, Status, Qty, LineItemBlockNo, LineItemNo, CancelFlag)
		VALUES (p_tenant, p_comp, p_application, p_installation, p_date, p_document, p_series, p_doc_no,
				p_voucher_type, p_voucher, p_item, p_location, p_status, p_qty, p_block, p_line, 0);
	END IF;
END //

-- p_sign 1 applies a line, -1 takes it back.
CREATE PROCEDURE apply_asset_line(IN p_sign INT, IN p_type INT, IN p_item BIGINT, IN p_in INT, IN p_out INT,
		IN p_qty DECIMAL(19,2), IN p_tenant INT, IN p_comp INT, IN p_application INT, IN p_installation INT,
		IN p_date DATE, IN p_document BIGINT, IN p_series VARCHAR(10), IN p_doc_no INT, IN p_voucher_type INT,
		IN p_voucher BIGINT, IN p_block INT, IN p_line INT, IN p_status INT)
BEGIN
	IF p_type IN (1, 3, 4) THEN
		CALL move_asset_stock(p_item, p_in, p_sign * p_qty, p_tenant, p_comp, p_application, p_installation,
				p_date, p_document, p_series, p_doc_no, p_voucher_type, p_voucher, p_block, p_line, p_status);
	END IF;
	IF p_type IN (2, 3) THEN
		CALL move_asset_stock(p_item, p_out, -p_sign * p_qty, p_tenant, p_comp, p_application, p_installation,
				p_date, p_document, p_series, p_doc_no, p_voucher_type, p_voucher, p_block, p_line, p_status);
	END IF;
	IF p_type IN (1, 4) THEN
		UPDATE asset_item SET Qty = Qty + p_sign * p_qty WHERE OwnCode = p_item;
	ELSEIF p_type = 2 THEN
		UPDATE asset_item SET Qty = Qty - p_sign * p_qty WHERE OwnCode = p_item;
	END IF;
END //

CREATE TRIGGER asset_transaction_inserting BEFORE INSERT ON asset_transaction FOR EACH ROW
BEGIN
	IF NEW.TransactionType IN (1, 4) THEN
		INSERT INTO asset_item (TenantCode, CompCode, ApplicationCode, InstallationCode, DocumentDate,
				DocumentOwnCode, DocumentSeries, DocNo, FixedAssetPurchaseDate, InventoryReferenceCode,
				InventoryBatchCode, FixedAssetMasterCode, GroupCode, LocationCode, DeptCode, Status, Qty, Rate,
				originalValue, GstDetails, SalvageValue, CurrentValue, DepreciatedValue, PersonCode, BillNo,
				LabelNo, BarCode, accountCode, accountName, taxTypeCode, taxTypeName, CancelFlag)
		VALUES (NEW.TenantCode, NEW.CompCode, NEW.ApplicationCode, NEW.InstallationCode, NEW.DocumentDate,
				NEW.DocumentOwnCode, NEW.DocumentSeries, NEW.DocNo, NEW.FixedAssetPurchaseDate,
				NEW.InventoryReferenceCode, NEW.InventoryBatchCode, NEW.FixedAssetMasterCode, NEW.GroupCode,
				NEW.InLocationCode, NEW.InDeptCode, NEW.Status, 0, NEW.Rate, NEW.ItemAmount, NEW.GstDetails,
				NEW.SalvageAmount, NEW.CurrentAmount, 0, NEW.PersonCode, NEW.BillNo, NEW.LabelNo, NEW.BarCode,
				NEW.AccountCode, NEW.AccountName, NEW.TaxTypeCode, NEW.TaxTypeName, NEW.CancelFlag);
		SET NEW.FixedAssetItemCode = LAST_INSERT_ID();
	END IF;
END //

CREATE TRIGGER asset_transaction_inserted AFTER INSERT ON asset_transaction FOR EACH ROW
BEGIN
	IF NEW.CancelFlag = 0 THEN
		CALL apply_asset_line(1, NEW.TransactionType, NEW.FixedAssetItemCode, NEW.InLocationCode,
				NEW.OutLocationCode, NEW.Qty, NEW.TenantCode, NEW.CompCode, NEW.ApplicationCode,
				NEW.InstallationCode, NEW.DocumentDate, NEW.DocumentOwnCode, NEW.DocumentSeries, NEW.DocNo,
				NEW.VoucherTypeCode, NEW.VoucherOwnCode, NEW.LineItemBlockNo, NEW.LineItemNo, NEW.Status);
	END IF;
END //

-- A changed IN or OPENING_BALANCE line keeps the item it brought in (a modified line comes without it).
CREATE TRIGGER asset_transaction_updating BEFORE UPDATE ON asset_transaction FOR EACH ROW
BEGIN
	IF NEW.TransactionType IN (1, 4) AND NEW.FixedAssetItemCode = 0 THEN
		SET NEW.FixedAssetItemCode = OLD.FixedAssetItemCode;
	END IF;
END //

CREATE TRIGGER asset_transaction_updated AFTER UPDATE ON asset_transaction FOR EACH ROW
BEGIN
	IF OLD.CancelFlag = 0 THEN
		CALL apply_asset_line(-1, OLD.TransactionType, OLD.FixedAssetItemCode, OLD.InLocationCode,
				OLD.OutLocationCode, OLD.Qty, OLD.TenantCode, OLD.CompCode, OLD.ApplicationCode,
				OLD.InstallationCode, OLD.DocumentDate, OLD.DocumentOwnCode, OLD.DocumentSeries, OLD.DocNo,
				OLD.VoucherTypeCode, OLD.VoucherOwnCode, OLD.LineItemBlockNo, OLD.LineItemNo, OLD.Status);
	END IF;
	IF NEW.TransactionType IN (1, 4) THEN
		UPDATE asset_item SET DocumentDate = NEW.DocumentDate, FixedAssetPurchaseDate = NEW.FixedAssetPurchaseDate,
				InventoryReferenceCode = NEW.InventoryReferenceCode, InventoryBatchCode = NEW.InventoryBatchCode,
				FixedAssetMasterCode = NEW.FixedAssetMasterCode, GroupCode = NEW.GroupCode,
				LocationCode = NEW.InLocationCode, DeptCode = NEW.InDeptCode, Status = NEW.Status, Rate = NEW.Rate,
				originalValue = NEW.ItemAmount, GstDetails = NEW.GstDetails, SalvageValue = NEW.SalvageAmount,
				CurrentValue = NEW.CurrentAmount - DepreciatedValue, PersonCode = NEW.PersonCode,
				BillNo = NEW.BillNo, LabelNo = NEW.LabelNo, BarCode = NEW.BarCode, accountCode = NEW.AccountCode,
				accountName = NEW.AccountName, taxTypeCode = NEW.TaxTypeCode, taxTypeName = NEW.TaxTypeName,
				CancelFlag = NEW.CancelFlag
		WHERE OwnCode = NEW.FixedAssetItemCode;
	END IF;
	IF NEW.CancelFlag = 0 THEN
		CALL apply_asset_line(1, NEW.TransactionType, NEW.FixedAssetItemCode, NEW.InLocationCode,
				NEW.OutLocationCode, NEW.Qty, NEW.TenantCode, NEW.CompCode, NEW.ApplicationCode,
				NEW.InstallationCode, NEW.DocumentDate, NEW.DocumentOwnCode, NEW.DocumentSeries, NEW.DocNo,
				NEW.VoucherTypeCode, NEW.VoucherOwnCode, NEW.LineItemBlockNo, NEW.LineItemNo, NEW.Status);
	END IF;
END //

CREATE TRIGGER asset_transaction_deleted AFTER DELETE ON asset_transaction FOR EACH ROW
BEGIN
	IF OLD.TransactionType IN (1, 4) THEN
		DELETE FROM asset_locations WHERE FixedAssetItemCode = OLD.FixedAssetItemCode;
		DELETE FROM asset_item WHERE OwnCode = OLD.FixedAssetItemCode;
	ELSEIF OLD.CancelFlag = 0 THEN
		CALL apply_asset_line(-1, OLD.TransactionType, OLD.FixedAssetItemCode, OLD.InLocationCode,
				OLD.OutLocationCode, OLD.Qty, OLD.TenantCode, OLD.CompCode, OLD.ApplicationCode,
				OLD.InstallationCode, OLD.DocumentDate, OLD.DocumentOwnCode, OLD.DocumentSeries, OLD.DocNo,
				OLD.VoucherTypeCode, OLD.VoucherOwnCode, OLD.LineItemBlockNo, OLD.LineItemNo, OLD.Status);
	END IF;
END //

CREATE TRIGGER asset_depreciation_inserted AFTER INSERT ON asset_depreciation FOR EACH ROW
BEGIN
	IF NEW.CancelFlag = 0 THEN
		UPDATE asset_item SET CurrentValue = CurrentValue - NEW.DepreciatedAmount,
				DepreciatedValue = DepreciatedValue + NEW.DepreciatedAmount WHERE OwnCode = NEW.FixedAssetItemCode;
	END IF;
END //

CREATE TRIGGER asset_depreciation_updated AFTER UPDATE ON asset_depreciation FOR EACH ROW
BEGIN
	IF OLD.CancelFlag = 0 THEN
		UPDATE asset_item SET CurrentValue = CurrentValue + OLD.DepreciatedAmount,
				DepreciatedValue = DepreciatedValue - OLD.DepreciatedAmount WHERE OwnCode = OLD.FixedAssetItemCode;
	END IF;
	IF NEW.CancelFlag = 0 THEN
		UPDATE asset_item SET CurrentValue = CurrentValue - NEW.DepreciatedAmount,
				DepreciatedValue = DepreciatedValue + NEW.DepreciatedAmount WHERE OwnCode = NEW.FixedAssetItemCode;
	END IF;
END //

CREATE TRIGGER asset_depreciation_deleted AFTER DELETE ON asset_depreciation FOR EACH ROW
BEGIN
	IF OLD.CancelFlag = 0 THEN
		UPDATE asset_item SET CurrentValue = CurrentValue + OLD.DepreciatedAmount,
				DepreciatedValue = DepreciatedValue - OLD.DepreciatedAmount WHERE OwnCode = OLD.FixedAssetItemCode;
	END IF;
END //

DELIMITER ;
