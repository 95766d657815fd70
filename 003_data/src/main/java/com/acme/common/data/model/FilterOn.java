package com.acme.common.data.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The expressions of a grid's filter row.
 */
@Getter
@Setter
public class FilterOn {

	/**
	 * Null when the grid sends no filter row.
	 */
	private List<ExpressionWrapper> expLst;
}
