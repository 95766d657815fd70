package com.acme.common.web.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The body of an answer from another service of the program; the data is what the call asked for.
 */
@Getter
@Setter
public class ResponseViewModel {

	/**
	 * Untyped: each caller converts the data to the type it asked for.
	 */
	private Object data;
}
