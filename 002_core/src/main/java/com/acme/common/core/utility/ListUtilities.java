package com.acme.common.core.utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * List helpers shared by the services, for report rows held as maps keyed by column alias.
 */
@Component
public class ListUtilities {

	/**
	 * The rows sorted on the values of the given keys, the first key first and each further key
	 * deciding among rows equal on the keys before it; ascending when ascending is true, else
	 * descending. Numbers compare by value whatever their type (an Integer 5 with a Long 5 or a
	 * BigDecimal 5.0), other values in their natural order, a missing or null value before any
	 * other. The sort is stable; the list given is left as it was.
	 */
	public List<Map<String, Object>> getSortedListOnPassedKeys(List<Map<String, Object>> rows, String[] keys,
			boolean ascending) {
		// An order that ties every pair, so each key's thenComparing decides in turn.
		Comparator<Map<String, Object>> order = (first, second) -> 0;
		for (String key : keys) {
			order = order.thenComparing(row -> row.get(key), ListUtilities::compareValues);
		}
		// A copy, so the caller's list keeps its order; List.sort is stable for rows that tie.
		List<Map<String, Object>> sorted = new ArrayList<>(rows);
		// reversed flips the whole order, null placement too, so nulls come last in a descending
		// sort.
		sorted.sort(ascending ? order : order.reversed());
		return sorted;
	}

	/**
	 * The total of each column of the rows that holds numbers, as numbers or as numeric text (as
	 * the report tables keep them); a column with any other value has no total.
	 */
	public Map<String, Object> getTotalsOfReportResult(List<Map<String, Object>> rows) {
		Map<String, Object> totals = new LinkedHashMap<>();
		// A column is dropped if any row holds a non-numeric value, even when other rows hold
		// numbers.
		List<String> notNumeric = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			for (Map.Entry<String, Object> column : row.entrySet()) {
				BigDecimal value = decimalOf(column.getValue());
				// Null values are skipped and do not mark the column as non-numeric.
				if (value == null && column.getValue() != null) {
					notNumeric.add(column.getKey());
				} else if (value != null) {
					// Sums as BigDecimal, so 1.5 and "2.25" total 3.75 exactly.
					totals.merge(column.getKey(), value, (sum, add) -> ((BigDecimal) sum).add((BigDecimal) add));
				}
			}
		}
		// Removed only after every row is read, so a numeric value in a later row cannot bring the
		// column back.
		notNumeric.forEach(totals::remove);
		return totals;
	}

	/**
	 * The rows with the values of the given keys put in the form the reports show them: as display
	 * text (AcmeStringUtilities.toDisplayCase, "CASH IN HAND" gives "Cash In Hand"); a missing or null
	 * value stays as it is. The rows are changed in place and returned in a new list, which the
	 * caller may add to.
	 */
	public List<Map<String, Object>> getListWithFormatedValueOfPassedKey(List<Map<String, Object>> rows,
			String[] keys) {
		for (Map<String, Object> row : rows) {
			for (String key : keys) {
				if (row.get(key) != null) {
					// Any value, a number too, is replaced by text, so 12 becomes "12".
					row.put(key, AcmeStringUtilities.toDisplayCase(row.get(key).toString()));
				}
			}
		}
		// A new list, but the same row maps that were changed above.
		return new ArrayList<>(rows);
	}

	private static BigDecimal decimalOf(Object value) {
		if (value instanceof Number || value instanceof String) {
			try {
				// Surrounding spaces are trimmed, so " 12 " counts as 12; text such as "NaN" gives
				// null.
				return new BigDecimal(value.toString().trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object first, Object second) {
		if (first == null || second == null) {
			// Null sorts before any value; two nulls tie.
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		if (first instanceof Number && second instanceof Number) {
			// Compared through their text as BigDecimal, so an Integer 5 and a BigDecimal 5.0 tie.
			return new BigDecimal(first.toString()).compareTo(new BigDecimal(second.toString()));
		}
		// Natural order only when the second value is of the first one's class or a subclass of
		// it.
		if (first instanceof Comparable && first.getClass().isInstance(second)) {
			return ((Comparable) first).compareTo(second);
		}
		// Mixed kinds compare as text, so the Integer 10 sorts before the String "9".
		return first.toString().compareTo(second.toString());
	}
}
