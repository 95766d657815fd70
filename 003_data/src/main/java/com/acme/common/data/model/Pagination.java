package com.acme.common.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The page of a browse: how many rows a page holds and which page.
 */
@Getter
@Setter
public class Pagination {

	/**
	 * Primitive ints, so a missing page reads as limit 0 and offset 0.
	 */
	private int limit;
	private int offset;
}
