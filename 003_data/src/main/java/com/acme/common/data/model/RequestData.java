package com.acme.common.data.model;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A browse or report request as the web layer hands it on: the named parameters, the filters, the
 * expression filter of a grid and the page asked for.
 */
@Getter
@Setter
public class RequestData {

	private Map<String, Object> params;
	private List<Filter> filter;
	private FilterOn filterOn;
	/**
	 * Null when no page is given; params, filter and filterOn likewise stay null when absent.
	 */
	private Pagination pg;
	private Object data;
}
