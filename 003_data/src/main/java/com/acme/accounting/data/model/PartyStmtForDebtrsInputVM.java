package com.acme.accounting.data.model;

import java.time.LocalDate;

/**
 * Input parameters for the debtors party statement. grpOrAc 1 means a balance-sheet group, 2 an
 * entry group and any other value a single account, whose code is in grpOrAcCode.
 */
public class PartyStmtForDebtrsInputVM {

	/**
	 * The accessors getfDate and gettDate keep the lowercase letter after get, so bean tools and
	 * JSON map them to the property names fDate and tDate.
	 */
	private LocalDate fDate;
	private LocalDate tDate;
	private LocalDate asOnDate;
	private LocalDate openDate;
	/**
	 * Zero or less means no age filter.
	 */
	private int pendDays;
	/**
	 * Primitive ints, so an absent grpOrAc is 0, which falls to the single-account case, and an
	 * absent code is 0.
	 */
	private int grpOrAcCode;
	private int grpOrAc;
	private String printZeroBal;
	private String printLastRcpt;
	private String refPerson;
	/**
	 * A long, since it is compared with the long reference person code of the references.
	 */
	private long refPersonCode;

	/**
	 * The JavaBeans rule keeps a property's case only when its first two letters are both upper
	 * case, so getFDate would map to "FDate" rather than fDate.
	 */
	public LocalDate getfDate() {
		return fDate;
	}

	public void setfDate(LocalDate fDate) {
		this.fDate = fDate;
	}

	public LocalDate gettDate() {
		return tDate;
	}

	public void settDate(LocalDate tDate) {
		this.tDate = tDate;
	}

	public LocalDate getAsOnDate() {
		return asOnDate;
	}

	public void setAsOnDate(LocalDate asOnDate) {
		this.asOnDate = asOnDate;
	}

	public LocalDate getOpenDate() {
		return openDate;
	}

	public void setOpenDate(LocalDate openDate) {
		this.openDate = openDate;
	}

	public int getPendDays() {
		return pendDays;
	}

	public void setPendDays(int pendDays) {
		this.pendDays = pendDays;
	}

	public int getGrpOrAcCode() {
		return grpOrAcCode;
	}

	public void setGrpOrAcCode(int grpOrAcCode) {
		this.grpOrAcCode = grpOrAcCode;
	}

	public int getGrpOrAc() {
		return grpOrAc;
	}

	public void setGrpOrAc(int grpOrAc) {
		this.grpOrAc = grpOrAc;
	}

	public String getPrintZeroBal() {
		return printZeroBal;
	}

	public void setPrintZeroBal(String printZeroBal) {
		this.printZeroBal = printZeroBal;
	}

	public String getPrintLastRcpt() {
		return printLastRcpt;
	}

	public void setPrintLastRcpt(String printLastRcpt) {
		this.printLastRcpt = printLastRcpt;
	}

	public String getRefPerson() {
		return refPerson;
	}

	public void setRefPerson(String refPerson) {
		this.refPerson = refPerson;
	}

	public long getRefPersonCode() {
		return refPersonCode;
	}

	public void setRefPersonCode(long refPersonCode) {
		this.refPersonCode = refPersonCode;
	}
}
