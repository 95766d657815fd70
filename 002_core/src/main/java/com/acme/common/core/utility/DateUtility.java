package com.acme.common.core.utility;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Component;

/**
 * Date helpers shared by the services.
 */
@Component
public class DateUtility {

	/**
	 * The day/month/year layout in which callers exchange dates as text.
	 */
	private static final DateTimeFormatter DISPLAY_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/**
	 * Today's date on this machine.
	 */
	public LocalDate getLocalDate() {
		return LocalDate.now();
	}

	/**
	 * The present date and time on this machine.
	 */
	public LocalDateTime getLocalDateTime() {
		return LocalDateTime.now();
	}

	/**
	 * A date given as dd/MM/yyyy.
	 */
	public LocalDate getLocalDateFormattedString(String date) {
		return LocalDate.parse(date, DISPLAY_FORMAT);
	}

	/**
	 * A date as dd/MM/yyyy.
	 */
	public String getLocalDateFormattedString(LocalDate date) {
		return date.format(DISPLAY_FORMAT);
	}
}
