/*
 * Times method calls across the common and accounting packages and writes one padded line per
 * completed call to the profiler logger. A broad package pointcut, minus configuration,
 * repository, common core and service utility code, decides which methods the single around advice
 * times.
 */
package com.acme.accounting.core.logging;

import com.acme.accounting.core.config.ProfilerCondition;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * {@code AccountingLoggerAspect} provide profile advices
 * using aspect that are used by profiler.
 * <p>The execution time of every matched public operation is logged
 * to the "profiler" logger.</p>
 * <p>Note here that {@code ProfilerCondition} controls aspect creation
 * for account module.</p>
 */
@Aspect
@Component
@Conditional(ProfilerCondition.class)
public class AccountingLoggerAspect {

    private final static Logger LOGGER = LoggerFactory
            .getLogger("profiler");

    /**
     * A method is timed only if it matches publicOperation and none of the four exclusions below.
     */
    @Pointcut("publicOperation() &&  !configurationBean()  && !dataRepository() && !coreBean() && !otherUtilityBean()")
    private void anyPublicOperationInDocument() {
    }

    /**
     * Despite its name, the pattern gives no visibility; it matches by package only.
     */
    @Pointcut("execution(* com.acme.common..*(..)) || execution(* com.acme.accounting..*(..)) ")
    public void publicOperation() {
    }

    /**
     * Each wildcard stands for one package segment, so com.acme.accounting.core.config falls under
     * this exclusion.
     */
    @Pointcut("execution(* com.acme.*.*.config..*(..))")
    public void configurationBean() {
    }

    @Pointcut("execution(* com.acme.*.*.repository..*(..))")
    public void dataRepository() {
    }

    @Pointcut("within(com.acme.common.core..*)")
    public void coreBean() {
    }

    @Pointcut("within(com.acme.common.service.utility..*)")
    public void otherUtilityBean() {
    }
    @Around("anyPublicOperationInDocument()")
    public Object doAroundCheck(ProceedingJoinPoint joinPoint) throws Throwable {
        final long start = System.currentTimeMillis();
        final String className = joinPoint.getSignature().getDeclaringType().getSimpleName();
        final String methodName = joinPoint.getSignature().getName() + "()";
        // If proceed throws, the exception propagates before any logging, so failed calls never
        // appear in the profile.
        final Object result = joinPoint.proceed();

        final long time = System.currentTimeMillis() - start;
        // Left-justified fixed widths line up the columns: a 4 ms call to find() logs find()
        // padded to 45 and then "4ms   "; longer names are not cut and push later columns right.
        final String className1 = String.format("%-40s", className);
        final String method = String.format("%-45s", methodName);
        final String time1 = String.format("%-6s", time + "ms");

        StringBuilder logMsg = new StringBuilder();
        logMsg.append(className1);
        logMsg.append(method);
        logMsg.append(time1);
        LOGGER.info(logMsg.toString());
        return result;
    }
}
