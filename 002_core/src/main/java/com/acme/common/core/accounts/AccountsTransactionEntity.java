package com.acme.common.core.accounts;

/**
 * Accounting entry of a document as the document modules hand it to the accounting module.
 */
public class AccountsTransactionEntity {

}
