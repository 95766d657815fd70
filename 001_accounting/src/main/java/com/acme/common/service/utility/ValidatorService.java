package com.acme.common.service.utility;

import com.acme.common.data.model.AcmeException;

import java.util.List;
import java.util.Map;

/**
 * Checks of the parameters of a request.
 */
public class ValidatorService {

	private ValidatorService() {
	}

	/**
	 * Fails with AcmeException naming the first key of the list that the map lacks.
	 */
	public static void validateKeysExistsInMap(Map<String, ?> params, List<String> keys) {
		for (String key : keys) {
			// A null map fails on the first key. An empty key list never fails, even when the map
			// is null.
			if (params == null || !params.containsKey(key)) {
				throw new AcmeException("Required parameter " + key + " is missing");
			}
		}
	}
}
