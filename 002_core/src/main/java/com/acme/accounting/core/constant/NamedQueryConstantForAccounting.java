package com.acme.accounting.core.constant;

/**
 * {@code NamedQueryConstantForAccounting} is the holder for named query name constants
 * of the accounting entities.
 */

public class NamedQueryConstantForAccounting {
}
