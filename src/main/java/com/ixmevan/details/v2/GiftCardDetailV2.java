/*
 * Describes a gift card offer as plain state: thirteen strings, two flags, a count of running
 * offers, a nested MerchantFilterDetail and an AddressDetailV2. Every accessor reads or writes one
 * field directly, so values go in and come out unchanged, and no member depends on another or on
 * call order. Strings and objects that were never set read as null, the flags as false and the
 * count as 0.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

public class GiftCardDetailV2 extends AbstractDetail {
	/**
	 * Latitude and longitude are kept as text, so any parsing or range check falls to the caller;
	 * category is a single string here, unlike the list in MerchantDetailV2.
	 */
	private String name, countryUID, merchantUID, latitude, longitude,category,categoryImage, categoryImageURL,
	               epopLink, imageURL, description,phoneNo, topCategory;
	/**
	 * Both flags change only through their setters and are never computed from other fields.
	 */
	private boolean addedInWishlist, markedAsFavorite;
	/**
	 * A plain int with no bounds, so a negative value is stored as given.
	 */
	private int runningOffers;
	private MerchantFilterDetail filter;
	private AddressDetailV2 address;
		
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryUID() {
		return countryUID;
	}

	public void setCountryUID(String countryUID) {
		this.countryUID = countryUID;
	}

	public String getMerchantUID() {
		return merchantUID;
	}

	public void setMerchantUID(String merchantUID) {
		this.merchantUID = merchantUID;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isAddedInWishlist() {
		return addedInWishlist;
	}

	public void setAddedInWishlist(boolean addedInWishlist) {
		this.addedInWishlist = addedInWishlist;
	}

	public boolean isMarkedAsFavorite() {
		return markedAsFavorite;
	}

	public void setMarkedAsFavorite(boolean markedAsFavorite) {
		this.markedAsFavorite = markedAsFavorite;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

	public MerchantFilterDetail getFilter() {
		return filter;
	}

	/**
	 * The filter and address setters keep the passed reference, so later changes to that object
	 * show through this one.
	 */
	public void setFilter(MerchantFilterDetail filter) {
		this.filter = filter;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public AddressDetailV2 getAddress() {
		return address;
	}

	public void setAddress(AddressDetailV2 address) {
		this.address = address;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public int getRunningOffers() {
		return runningOffers;
	}

	public void setRunningOffers(int runningOffers) {
		this.runningOffers = runningOffers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEpopLink() {
		return epopLink;
	}

	public void setEpopLink(String epopLink) {
		this.epopLink = epopLink;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getCategoryImageURL() {
		return categoryImageURL;
	}

	public void setCategoryImageURL(String categoryImageURL) {
		this.categoryImageURL = categoryImageURL;
	}

	public String getTopCategory() {
		return topCategory;
	}

	public void setTopCategory(String topCategory) {
		this.topCategory = topCategory;
	}
	
	
}
