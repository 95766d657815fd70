package com.acme.common.core.utility;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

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
		// Uses the machine's default time zone, so the date can differ from a caller's in another
		// zone.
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
		// Day and month need two digits each; any other layout throws DateTimeParseException.
		return LocalDate.parse(date, DISPLAY_FORMAT);
	}

	/**
	 * A date as dd/MM/yyyy.
	 */
	public String getLocalDateFormattedString(LocalDate date) {
		// A null date throws NullPointerException.
		return date.format(DISPLAY_FORMAT);
	}

	/**
	 * A date as a table holds it as text (yyyy-MM-dd).
	 */
	public LocalDate convertTableDateToLocaldate(String tableDate) {
		// Only the ISO yyyy-MM-dd form parses; anything else throws DateTimeParseException.
		return LocalDate.parse(tableDate);
	}

	/**
	 * The whole number of units from one date to another, negative when the second is earlier.
	 */
	public long getDifference(LocalDate fromDate, LocalDate toDate, ChronoUnit unit) {
		// Partial units are cut off: 31 January to 28 February is 0 months.
		return unit.between(fromDate, toDate);
	}

	/**
	 * The upper bound of a date range that takes in the whole of the given day: a date without a
	 * time of day already does, so it is the date itself.
	 */
	public LocalDate getLocalDateWithMaximumValues(LocalDate date) {
		// Returns the same date unchanged.
		return date;
	}
}
