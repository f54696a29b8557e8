package com.ixmevan.details;

/**
 * One city of a StateDetail.
 */
public class CityDetail extends AbstractDetail {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
