package com.acme.common.service.model.documentConversion;

import lombok.Getter;
import lombok.Setter;

/**
 * A document under conversion: its own code in the accounts, and the document type and master
 * codes that it takes in the converted data.
 */
@Getter
@Setter
public class DocumentInfoViewModel {

	/**
	 * A long, as in the accounts. The codes on the converted side are ints.
	 */
	private long documentOwnCode;
	private int newDocumentTypeCode;
	private int newDocumentMasterCode;
}
