package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * A row written by the scheduled test job (TestQuartzAccService.addToDb) to show that a job can
 * write through the accounting repository: when it ran and a fixed description.
 */
@Entity
@Table(name = "test_quartz")
public class TestQuartz implements Serializable, BaseEntityForAccount {

	private Long ownCode;
	private LocalDateTime myDateTime;
	private String description;

	/** default constructor */
	public TestQuartz() {
	}

	/**
	 * The database assigns the key through IDENTITY on insert; it is null until then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	/**
	 * 19 characters is exactly the length of a yyyy-MM-dd HH:mm:ss value: 10 for the date, 1 for
	 * the separator and 8 for the time.
	 */
	@Column(name = "MyDateTime", length = 19)
	@Type(type = "org.hibernate.type.LocalDateTimeType")
	public LocalDateTime getMyDateTime() {
		return this.myDateTime;
	}

	public void setMyDateTime(LocalDateTime myDateTime) {
		this.myDateTime = myDateTime;
	}

	@Column(name = "Description", length = 100)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
