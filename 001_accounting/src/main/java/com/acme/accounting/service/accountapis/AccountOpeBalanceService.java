/*
 * Declares an empty class in the account APIs package, with no fields, constructors or methods.
 */
package com.acme.accounting.service.accountapis;

public class AccountOpeBalanceService {
}
