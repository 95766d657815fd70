package com.acme.accounting.core.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * Declared as an interface but still processed as configuration; it only carries the scan and
 * proxy annotations. Proxies are made of classes, as services take some beans by their class.
 */
@Configuration
@ComponentScan({
	"com.acme.accounting.core",
	"com.acme.common.core"
})
@EnableAspectJAutoProxy(proxyTargetClass = true)
public interface CoreConfig {

}
