/*
 * Spring condition that admits the annotated bean or configuration only when the environment
 * property log.profiler is exactly true.
 */
package com.acme.accounting.core.config;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class ProfilerCondition implements Condition {

	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		Environment env = context.getEnvironment();
		// A missing property is rejected here; values such as TRUE fail the case-sensitive match
		// below.
		if(env.getProperty("log.profiler") == null) {
			return false;
		}
		if(null != env && "true".equals( env.getProperty("log.profiler")) ) {
			return true;
		}
		return false;
	}

}
