package com.acme.accounting.core.constant;

/**
 * {@code HibernateScanPackageName} provide hibernate entity package names
 * which maps database entity classes.
 * It is useful to scan entity classes on server-intialization.
 */
public class HibernateScanPackageName {
    /**
     * Entity scanning looks in this package and its subpackages, so mapped classes moved outside
     * it are no longer registered.
     */
    public static final String ACCOUNTING_ENTITIES = "com.acme.accounting.core.persistence";
}
