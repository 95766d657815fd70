package com.acme.common.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One expression of a grid's filter row: a column name and the text searched for in it.
 */
@Getter
@Setter
public class ExpressionWrapper {

	/**
	 * Null when the element carries no exp.
	 */
	private Expression exp;

	@Getter
	@Setter
	public static class Expression {

		private String name;
		private String value;
	}
}
