/*
 * A Spring condition that matches only when the environment property connectionPoolingEnabled
 * equals exactly "true". A missing property gives false, and because the comparison is
 * case-sensitive, "TRUE" also gives false.
 */
package com.acme.accounting.data.config;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class ConnectionPoolingConditionAcc implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        Environment env = context.getEnvironment();
        if (env.getProperty("connectionPoolingEnabled") == null) {
            return false;
        }
        return null != env && "true".equals(env.getProperty("connectionPoolingEnabled"));

    }

}
