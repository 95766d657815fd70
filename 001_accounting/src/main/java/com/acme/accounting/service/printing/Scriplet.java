/*
 * Gives JasperReports expressions number-formatting helpers through a scriptlet. Each helper
 * returns an empty string for null, so a missing value prints blank instead of failing. The
 * fixed-locale helpers use ICU's en-IN grouping, so 1234567.5 prints as 12,34,567.500 with three
 * decimals.
 */
package com.acme.accounting.service.printing;

import com.ibm.icu.text.NumberFormat;

import java.util.Locale;

import net.sf.jasperreports.engine.JRDefaultScriptlet;

import org.springframework.stereotype.Service;

@Service
public class Scriplet extends JRDefaultScriptlet {
	public String customNumberFormat(Object val) {
		if (val == null)
			return "";
		Locale loc = new Locale("en", "in");
		NumberFormat f = NumberFormat.getInstance(loc);
		f.setMaximumFractionDigits(3);
		f.setMinimumFractionDigits(3);
		return f.format(val);
	}

	public String customNumberFormat2Decimal(Object val) {
		if (val == null)
			return "";
		Locale loc = new Locale("en", "in");
		NumberFormat f = NumberFormat.getInstance(loc);
		f.setMaximumFractionDigits(2);
		f.setMinimumFractionDigits(2);
		return f.format(val);
	}
	public String customNumberFormatRuppesSign(Object val) {
		if (val == null)
			return "";
		Locale loc = new Locale("en", "in");
		// The currency instance adds the locale's rupee sign in front of the three-decimal figure.
		NumberFormat f = NumberFormat.getCurrencyInstance(loc);
		f.setMaximumFractionDigits(3);
		f.setMinimumFractionDigits(3);
		return f.format(val);
	}

	public String customNumberFormat(Object val, Locale loc) {
		if (val == null)
			return "";
		// Without explicit settings, fraction digits follow the given locale's defaults.
		NumberFormat f = NumberFormat.getInstance(loc);
		return f.format(val);
	}
	public String customNumberFormat(Object val, Locale loc, int minDecimalDigits, int maxDecimalDigits) {
		if (val == null)
			return "";
		NumberFormat f = NumberFormat.getInstance(loc);
		// Caps the decimals at three, so asking for 5 still prints at most 3.
		if (maxDecimalDigits > 3)
			f.setMaximumFractionDigits(3);
		else
			f.setMaximumFractionDigits(maxDecimalDigits);
		f.setMinimumFractionDigits(minDecimalDigits);
		return f.format(val);
	}
}
