/*
 * Keeps one CountryDetail in a static field. setData needs an instance, yet each call replaces the
 * value that every caller of getData sees.
 */
package com.ixmevan.details;

public class SelectedData {
	
	private static CountryDetail countryDetail;

	public static CountryDetail getData() {
		return countryDetail;
	}

	public  void setData(CountryDetail countryDetail) {
		this.countryDetail = countryDetail;
	}
}
