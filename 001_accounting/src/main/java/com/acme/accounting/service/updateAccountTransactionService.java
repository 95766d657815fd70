/*
 * Contract for updating the amount of one document's account transactions.
 */
package com.acme.accounting.service;

public interface updateAccountTransactionService {
	void updateAccountTransactionOfAmount(long docOwnCode);
}
