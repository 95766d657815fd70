package com.acme.common.core.utility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * List helpers shared by the services, for report rows held as maps keyed by column alias.
 */
@Component
public class ListUtilities {

	/**
	 * A copy of the rows sorted on the values of the keys, the first key first; a row that lacks a
	 * value comes before the rows that have one, and rows equal on every key keep their order.
	 */
	public List<Map<String, Object>> getSortedListOnPassedKeys(List<Map<String, Object>> rows, String[] keys,
			boolean ascending) {
		Comparator<Map<String, Object>> order = (first, second) -> 0;
		for (String key : keys) {
			order = order.thenComparing(row -> row.get(key), ListUtilities::compareValues);
		}
		List<Map<String, Object>> sorted = new ArrayList<>(rows);
		sorted.sort(ascending ? order : order.reversed());
		return sorted;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object first, Object second) {
		if (first == null || second == null) {
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		if (first.getClass() == second.getClass() && first instanceof Comparable) {
			return ((Comparable) first).compareTo(second);
		}
		return first.toString().compareTo(second.toString());
	}
}
