package com.acme.common.core.utility;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

/**
 * Date helpers shared by the services.
 */
@Component
public class DateUtility {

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
}
