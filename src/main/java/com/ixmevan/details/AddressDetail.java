/*
 * Holds an address as five separate strings with plain getters and setters. No field is checked,
 * joined or given a default, so each stays null until set.
 */
package com.ixmevan.details;

/**
 * Postal address of a merchant (MerchantDetail.address and physicalAddress).
 */
public class AddressDetail extends AbstractDetail {

	private String line1;
	private String line2;
	/**
	 * City and state are plain names here, not the CityDetail or StateDetail objects.
	 */
	private String city;
	private String state;
	private String countryName;

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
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
