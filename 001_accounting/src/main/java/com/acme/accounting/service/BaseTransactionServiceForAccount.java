/*
 * Subclasses inherit read-only transactions on the transactionManagerForAccount manager, joining
 * an existing transaction or starting one.
 */
package com.acme.accounting.service;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(value="transactionManagerForAccount", propagation= Propagation.REQUIRED, readOnly=true)
public class BaseTransactionServiceForAccount {

}
