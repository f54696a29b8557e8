/*
 * Holds a v2 postal address as four strings, first line, city, state and country name, each stored
 * and returned unchanged, with no formatting or checks.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

/**
 * Postal address of a v2 merchant or gift card.
 */
public class AddressDetailV2 extends AbstractDetail {

	private String line1;
	private String city;
	private String state;
	/**
	 * All four start null; nothing here joins them into a single line.
	 */
	private String countryName;

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
