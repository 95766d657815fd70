-- Stored procedures of the tax summaries (GSTR-3B, ITC-04, account-wise GST, VAT and TDS reports).

DELIMITER //

-- ITC-04: the job-work lines of a firm's financial year between two dates, as ITC04GSTReportService
-- reads them. p_isJwToMfg picks the direction: 0 gives the goods sent to job workers (lines whose
-- GstReference names a 'JobWorkIssue'), 1 the goods received back from them ('JobWorkReceipt'),
-- with the challan that sent them out (GstReferenceDocNo, GstReferenceDocDate). Each row is one
-- taxable line (AccEntryType 1) of an uncancelled document; the job worker is the account of the
-- challan's party line (its largest main line on the other side), whose GST number is taken from
-- the line or else from the account.
-- p_scmDbName, p_docDbName and p_invDbName are the names of the SCM, document and inventory
-- databases of the caller's program key; the lines are read from the accounting tables, so they
-- are not used.
CREATE PROCEDURE get_ITC04_GST_Tax(
	IN p_compCode INT,
	IN p_tenantCode INT,
	IN p_finYearCode INT,
	IN p_isJwToMfg BOOLEAN,
	IN p_fromDate DATE,
	IN p_toDate DATE,
	IN p_scmDbName VARCHAR(64),
	IN p_docDbName VARCHAR(64),
	IN p_invDbName VARCHAR(64))
BEGIN
	SELECT COALESCE(NULLIF(a.PartyGstNo, ''), m.PGstNo) AS jobWorkerGstin,
		m.PGstState AS jobWorkerState,
		m.Name AS jobWorkerName,
		CONCAT(a.DocumentSeries, '-', a.DocNo) AS challanNo,
		a.DocumentDate AS challanDate,
		a.gstReferenceDocNo AS originalChallanNo,
		a.GstReferenceDocDate AS originalChallanDate,
		COALESCE(a.AccountNarration, '') AS goodsDescription,
		a.HsnCode AS hsnCode,
		a.GstUnit AS uqc,
		a.GstQuantity AS quantity,
		ABS(a.taxableAmount) AS taxableValue,
		a.InterStateTaxPer AS igstRate,
		a.CentralTaxPer AS cgstRate,
		a.StateTaxPer AS sgstRate,
		a.CessPer AS cessRate
	FROM accounts_transaction a
	LEFT JOIN account_master m ON m.CompCode = a.CompCode AND m.TenantCode = a.TenantCode
		AND m.MasterCode = (SELECT p.AccountCode FROM accounts_transaction p WHERE p.CompCode = a.CompCode
			AND p.TenantCode = a.TenantCode AND p.DocumentOwnCode = a.DocumentOwnCode AND p.AccEntryType = 1
			AND SIGN(p.Amount) = -SIGN(a.Amount) ORDER BY ABS(p.Amount) DESC LIMIT 1)
	WHERE a.CompCode = p_compCode AND a.TenantCode = p_tenantCode AND a.FinYearCode = p_finYearCode
		AND a.Cancelflag = 0 AND a.AccEntryType = 1
		AND a.DocumentDate BETWEEN p_fromDate AND p_toDate
		AND LOCATE(IF(p_isJwToMfg, 'JobWorkReceipt', 'JobWorkIssue'), a.GstReference) > 0
	ORDER BY a.DocumentDate, a.DocumentSeries, a.DocNo, a.LineItemNo;
END //

DELIMITER ;
