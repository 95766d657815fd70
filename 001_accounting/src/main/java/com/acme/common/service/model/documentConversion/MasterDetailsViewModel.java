package com.acme.common.service.model.documentConversion;

/**
 * Details of a master that a document under conversion refers to, handed to the export of its
 * accounts entries along with the document; the accounts export reads nothing from it.
 */
public class MasterDetailsViewModel {

}
