/*
 * Adds country and category UIDs to the paging fields it inherits from FilterDetail. Both start
 * null and are stored as given.
 */
package com.ixmevan.details;

public class WalletFilterDetail extends FilterDetail {
	
	private String countryUID;

	private String categoryUID;

	
	public String getCountryUID() {
		return countryUID;
	}

	
	public void setCountryUID(String countryUID) {
		this.countryUID = countryUID;
	}

	
	public String getCategoryUID() {
		return categoryUID;
	}

	
	public void setCategoryUID(String categoryUID) {
		this.categoryUID = categoryUID;
	}

}
