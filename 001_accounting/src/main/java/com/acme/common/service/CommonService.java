package com.acme.common.service;

import org.springframework.stereotype.Service;

/**
 * Services shared by the modules of the program.
 */
@Service
public class CommonService {

	/**
	 * The base address of another service's API from its configured URL, so that an endpoint path
	 * such as "/scm/..." can be appended to it.
	 */
	public String apiGeneration(String engineUrl) {
		// Trailing slashes are dropped after trimming, so a URL ending in "//" loses both before
		// "/scm/..." is appended. A null URL fails here with NullPointerException.
		String url = engineUrl.trim();
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}
}
