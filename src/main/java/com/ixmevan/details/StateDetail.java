package com.ixmevan.details;

import java.util.ArrayList;

/**
 * A state of a country with its cities, as the city / sub-city service returns it.
 */
public class StateDetail extends AbstractDetail {

	private String name;
	private String countryId;
	private ArrayList<CityDetail> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public ArrayList<CityDetail> getCity() {
		return city;
	}

	public void setCity(ArrayList<CityDetail> city) {
		this.city = city;
	}
}
