/*
 * Describes a merchant with name, image, link, gift card id and currency code strings, an
 * AddressDetailV2 and a list of CategoryDetailV2 entries; every accessor passes one field straight
 * through.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

import java.util.ArrayList;

public class MerchantDetailV2 extends AbstractDetail {
	
	private String name, categoryImage, epopLink, giftcardId, currencyHtmlCode;
	private AddressDetailV2 address;
	/**
	 * The list is null until setCategory runs, and the getter and setter both hand out the same
	 * ArrayList, so adding to the returned list changes this merchant.
	 */
	private ArrayList<CategoryDetailV2> category;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCategoryImage() {
		return categoryImage;
	}
	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}
	public String getEpopLink() {
		return epopLink;
	}
	public void setEpopLink(String epopLink) {
		this.epopLink = epopLink;
	}
	public String getGiftcardId() {
		return giftcardId;
	}
	public void setGiftcardId(String giftcardId) {
		this.giftcardId = giftcardId;
	}
	public AddressDetailV2 getAddress() {
		return address;
	}
	public void setAddress(AddressDetailV2 address) {
		this.address = address;
	}
	public ArrayList<CategoryDetailV2> getCategory() {
		return category;
	}
	public void setCategory(ArrayList<CategoryDetailV2> category) {
		this.category = category;
	}
	public String getCurrencyHtmlCode() {
		return currencyHtmlCode;
	}
	public void setCurrencyHtmlCode(String currencyHtmlCode) {
		this.currencyHtmlCode = currencyHtmlCode;
	} 
	
}
