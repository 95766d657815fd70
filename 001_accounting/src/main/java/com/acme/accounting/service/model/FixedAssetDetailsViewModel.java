/*
 * Carries the details of one fixed-asset item: its code, name and entry code; the codes and names
 * of its group, inventory item, item category and account group; its depreciation settings,
 * lifespan and cancel flag. Every field is private and read or written only through its getter and
 * setter. There is no constructor or check, so unset fields keep the Java defaults.
 */
package com.acme.accounting.service.model;

public class FixedAssetDetailsViewModel {
	
	/**
	 * The codes are ints, defaulting to zero when unset, while the names are Strings, defaulting
	 * to null.
	 */
	private int assetItemCode;
	private String assetItem;
	/**
	 * entryCode is a String, unlike the other codes, which are ints.
	 */
	private String entryCode;
	private int groupcode;
	private String groupname;
	private int inventoryitemcode;
	private String inventoryitemname;
	private int itemcategorycode;
	private String itemcategoryname;
	private int accgroupcode;
	private String accgroupname;
	/**
	 * depreciationallowed and cancelFlag are Boolean objects, not boolean, so they can be null.
	 * Unboxing a null one in a boolean condition throws NullPointerException.
	 */
	private Boolean depreciationallowed;
	/**
	 * The method is held as free text, and nothing here restricts its values.
	 */
	private String depriciationmethod;
	/**
	 * lifspanofasset is an int with no range check, so zero or a negative value is accepted as
	 * set.
	 */
	private int lifspanofasset;
	private Boolean cancelFlag;
	
	public int getAssetItemCode() {
		return assetItemCode;
	}
	public void setAssetItemCode(int assetItemCode) {
		this.assetItemCode = assetItemCode;
	}
	public String getAssetItem() {
		return assetItem;
	}
	public void setAssetItem(String assetItem) {
		this.assetItem = assetItem;
	}
	public String getEntryCode() {
		return entryCode;
	}
	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}
	public int getGroupcode() {
		return groupcode;
	}
	public void setGroupcode(int groupcode) {
		this.groupcode = groupcode;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public int getInventoryitemcode() {
		return inventoryitemcode;
	}
	public void setInventoryitemcode(int inventoryitemcode) {
		this.inventoryitemcode = inventoryitemcode;
	}
	public String getInventoryitemname() {
		return inventoryitemname;
	}
	public void setInventoryitemname(String inventoryitemname) {
		this.inventoryitemname = inventoryitemname;
	}
	public int getItemcategorycode() {
		return itemcategorycode;
	}
	public void setItemcategorycode(int itemcategorycode) {
		this.itemcategorycode = itemcategorycode;
	}
	public String getItemcategoryname() {
		return itemcategoryname;
	}
	public void setItemcategoryname(String itemcategoryname) {
		this.itemcategoryname = itemcategoryname;
	}
	public int getAccgroupcode() {
		return accgroupcode;
	}
	public void setAccgroupcode(int accgroupcode) {
		this.accgroupcode = accgroupcode;
	}
	public String getAccgroupname() {
		return accgroupname;
	}
	public void setAccgroupname(String accgroupname) {
		this.accgroupname = accgroupname;
	}
	public Boolean getDepreciationallowed() {
		return depreciationallowed;
	}
	public void setDepreciationallowed(Boolean depreciationallowed) {
		this.depreciationallowed = depreciationallowed;
	}
	public String getDepriciationmethod() {
		return depriciationmethod;
	}
	public void setDepriciationmethod(String depriciationmethod) {
		this.depriciationmethod = depriciationmethod;
	}
	public int getLifspanofasset() {
		return lifspanofasset;
	}
	public void setLifspanofasset(int lifspanofasset) {
		this.lifspanofasset = lifspanofasset;
	}
	public Boolean getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	
	
	

}
