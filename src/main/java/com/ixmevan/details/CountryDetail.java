package com.ixmevan.details;

/**
 * A country of the country list: code is its ISD code, name its short name.
 */
public class CountryDetail extends AbstractDetail {

	private String id;
	private String code;
	private String name;
	private String countryName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
