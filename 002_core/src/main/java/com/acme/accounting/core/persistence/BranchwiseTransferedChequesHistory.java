/*
 * Maps rows of branchwise_transfered_cheques_history. Each row records one cheque number range,
 * StartingChequeNo through EndingChequeNo, moved from one branch to another for the OurBankCode
 * bank, with a date, an optional document number and a user code. The database assigns OwnCode
 * through an identity column. Hibernate reads the mapping from the getters, so each getter carries
 * its column annotation.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "branchwise_transfered_cheques_history")
@SelectBeforeUpdate
@DynamicUpdate
public class BranchwiseTransferedChequesHistory implements Serializable, BaseEntityForAccount{

	/**
	 * Boxed, and null until the INSERT returns the identity value.
	 */
	private Long ownCode;
	
	private LocalDate date;
	/**
	 * The only column without nullable = false, so a row may be saved with no document number.
	 */
	private Long docNo;
	private int fromBranch;
	private int toBranch;
	/**
	 * Long wrappers declared not nullable, so both ends of the range must be set before saving; a
	 * new instance leaves them null.
	 */
	private Long startingChequeNo;
	private Long endingChequeNo;
	private int userCode;
	private int ourBankCode;
	private int compCode;
	private int tenantCode;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ownCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	/**
	 * Maps java.time.LocalDate to a SQL DATE through Hibernate's LocalDateType; a value is
	 * required.
	 */
	@Column(name = "Date", length = 10, nullable = false)
	@Type(type="org.hibernate.type.LocalDateType")
	public LocalDate getDate() {
		return this.date;
	}
	public void setDate(LocalDate localDate) {
		this.date = localDate;
	}
	
	@Column(name = "DocNo")
	public Long getDocNo() {
		return this.docNo;
	}

	public void setDocNo(Long docNo) {
		this.docNo = docNo;
	}
	@Column(name = "FromBranch", length = 100, nullable = false)
	public int getFromBranch() {
		return fromBranch;
	}

	public void setFromBranch(int fromBrachNo) {
		this.fromBranch = fromBrachNo;
	}
	@Column(name = "ToBranch", length = 100, nullable = false)
	public int getToBranch() {
		return toBranch;
	}

	public void setToBranch(int toBranch) {
		this.toBranch = toBranch;
	}
	@Column(name = "StartingChequeNo", nullable = false)
	public Long getStartingChequeNo() {
		return startingChequeNo;
	}

	public void setStartingChequeNo(Long startingChequeNo) {
		this.startingChequeNo = startingChequeNo;
	}
	@Column(name = "EndingChequeNo", nullable = false)
	public Long getEndingChequeNo() {
		return endingChequeNo;
	}
	@Column(name = "UserCode", nullable = false)
	public int getUserCode() {
		return userCode;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}
	/**
	 * This setter sits after getUserCode. Hibernate pairs getters and setters by property name, so
	 * the order of the methods does not matter.
	 */
	public void setEndingChequeNo(Long endingChequeNo) {
		this.endingChequeNo = endingChequeNo;
	}
	@Column(name = "OurBankCode", nullable = false)
	public int getOurBankCode() {
		return ourBankCode;
	}

	public void setOurBankCode(int ourBankCode) {
		this.ourBankCode = ourBankCode;
	}
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

}
