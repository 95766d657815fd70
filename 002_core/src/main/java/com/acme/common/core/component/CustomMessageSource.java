package com.acme.common.core.component;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

/**
 * Resolves message keys to the texts of the accounting message bundle (accountMessages.properties
 * on the classpath), filling {0}-style placeholders with the given arguments. An unknown key throws
 * NoSuchMessageException.
 */
@Component
public class CustomMessageSource {

	private static final String BUNDLE = "accountMessages";

	/**
	 * Built here rather than injected, so every CustomMessageSource bean has its own source fixed
	 * to this bundle.
	 */
	private final ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();

	public CustomMessageSource() {
		messageSource.setBasename(BUNDLE);
		// Without this the bundle could be read in the platform's properties encoding and garble
		// non-Latin texts.
		messageSource.setDefaultEncoding("UTF-8");
	}

	/**
	 * The text of the key in the caller's locale; args may be null for a text without placeholders.
	 */
	public String getMessage(String key, Object[] args) {
		// LocaleContextHolder gives the locale bound to this thread, or the JVM default when none
		// is bound.
		return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
	}
}
