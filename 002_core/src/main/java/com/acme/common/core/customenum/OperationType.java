package com.acme.common.core.customenum;

/**
 * Operation that a caller asks for on a document or master.
 */
public enum OperationType {
	/**
	 * The fixed-asset entities document only CREATE, MODIFY and DELETE for their request.
	 */
	CREATE, MODIFY, DELETE, CANCEL, RESTORE
}
