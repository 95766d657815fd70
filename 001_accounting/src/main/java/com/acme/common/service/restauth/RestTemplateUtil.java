package com.acme.common.service.restauth;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * The REST client through which the services call the other services of the program.
 */
@Configuration
public class RestTemplateUtil {

	@Bean
	public RestTemplate padmRestTemplate() {
		return new RestTemplate();
	}
}
