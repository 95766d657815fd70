/*
 * A JPA entity whose annotations sit on the getters, so Hibernate uses property access and reads
 * and writes through the getters and setters, not the fields. Its key is the embedded
 * FirmFinYearId.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A financial year of a firm, from its start date to its end date.
 */
@Entity
@Table(name = "firm_fin_year")
public class FirmFinYear implements Serializable {

	private static final long serialVersionUID = 1L;

	private FirmFinYearId id;
	private LocalDate startDate;
	private LocalDate endDate;

	@EmbeddedId
	public FirmFinYearId getId() {
		return this.id;
	}

	public void setId(FirmFinYearId id) {
		this.id = id;
	}

	/**
	 * Both dates are declared NOT NULL in the mapping.
	 */
	@Column(name = "StartDate", nullable = false)
	public LocalDate getStartDate() {
		return this.startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	@Column(name = "EndDate", nullable = false)
	public LocalDate getEndDate() {
		return this.endDate;
	}

	public void setEndDate(LocalDate endDate) {
		this.endDate = endDate;
	}
}
