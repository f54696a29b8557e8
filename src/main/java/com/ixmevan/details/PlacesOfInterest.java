/*
 * Carries one saved place of a customer as plain fields, each read and written through its getter
 * and setter without checks, so all of them start as null.
 */
package com.ixmevan.details;

/**
 * A place or favourite merchant of the customer.
 */
public class PlacesOfInterest extends AbstractDetail {

	private String id;
	private String placeName;
	private String city;
	private String country;
	/**
	 * Null until set; the place fields and merchant are stored independently and nothing here
	 * requires either one.
	 */
	private MerchantDetail merchant;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public MerchantDetail getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantDetail merchant) {
		this.merchant = merchant;
	}
}
