package com.acme.common.service.restauth;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.time.LocalDate;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The REST client through which the services call the other services of the program.
 */
@Configuration
public class RestTemplateUtil {

	/**
	 * The other services take and give JSON, and the callers put LocalDate values in the request
	 * params: those go as yyyy-MM-dd text. (Jackson's XML format, which the report library brings
	 * along, would otherwise be chosen for the request body before JSON.)
	 */
	@Bean
	public RestTemplate padmRestTemplate() {
		// A new client with the default converters, which the next lines edit.
		RestTemplate restTemplate = new RestTemplate();
		// Removed first, so a request body goes out as JSON instead of XML.
		restTemplate.getMessageConverters().removeIf(MappingJackson2XmlHttpMessageConverter.class::isInstance);
		// The serializer is registered on each JSON converter's own mapper. A LocalDate is written
		// as its toString, the ISO yyyy-MM-dd form with a zero-padded month and day.
		restTemplate.getMessageConverters().stream().filter(MappingJackson2HttpMessageConverter.class::isInstance)
				.forEach(converter -> ((MappingJackson2HttpMessageConverter) converter).getObjectMapper()
						.registerModule(new SimpleModule().addSerializer(LocalDate.class, ToStringSerializer.instance)));
		return restTemplate;
	}
}
