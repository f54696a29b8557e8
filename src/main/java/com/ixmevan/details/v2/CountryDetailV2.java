/*
 * Holds one country of the v2 list as its countryUID and name, both strings stored and returned
 * unchanged and null until set.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

/**
 * A country of the v2 country list.
 */
public class CountryDetailV2 extends AbstractDetail {

	private String countryUID;
	private String name;

	public String getCountryUID() {
		return countryUID;
	}

	public void setCountryUID(String countryUID) {
		this.countryUID = countryUID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
