/*
 * Holds no members; its private constructor only blocks instantiation.
 */
package com.acme.accounting.core.constant;

public class CacheName {

	private CacheName(){
		
	}
	
}
