/*
 * Declares no members; each class shown here implements it as a shared marker.
 */
package com.acme.accounting.core.persistence;

public interface BaseEntityForAccount {

}
