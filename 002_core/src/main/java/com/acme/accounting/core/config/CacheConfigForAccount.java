package com.acme.accounting.core.config;

import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.cache.ehcache.EhCacheManagerFactoryBean;
import org.springframework.core.io.ClassPathResource;

public class CacheConfigForAccount {

	/**
	 * Creates a fresh factory bean on each call; no container initialises it, so afterPropertiesSet
	 * is called here before getObject() reads the manager from the bean.
	 */
	public EhCacheCacheManager cacheManager() {
		EhCacheManagerFactoryBean factoryBean = getConfiguredEhCacheManagerFactoryBean();
		factoryBean.afterPropertiesSet();
		return new EhCacheCacheManager(factoryBean.getObject());
	}

	public EhCacheManagerFactoryBean getConfiguredEhCacheManagerFactoryBean() {

		EhCacheManagerFactoryBean factoryBean = new EhCacheManagerFactoryBean();		
		// The XML is looked up on the classpath, so renaming or moving the file breaks cache
		// startup.
		factoryBean.setConfigLocation(new ClassPathResource("ehCacheForAccount.xml"));
		// Shared mode uses the singleton CacheManager, so every caller of this class gets the same
		// manager.
		factoryBean.setShared(true);
		return factoryBean;

	}
	
}
