/*
 * Describes one gift card offer: its ids, name and type, a float price range, five denomination
 * strings, instructions and tags, category and saved-type lists, purchase limits, and nested
 * merchant and customization details. It has no logic; each accessor only reads or writes its
 * field. MerchantDetail can point back to a GiftCardDetail, so these beans can form object graphs
 * that link in both directions.
 */
package com.ixmevan.details;

import java.util.ArrayList;

public class GiftCardDetail extends AbstractDetail {

	/**
	 * Fixes the version of the serialized form. Changing it makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cardType;
	private String merchantId;
	private String epopLink;
	/**
	 * Both bounds are floats that default to 0, and nothing checks that the lower bound is at most
	 * the upper. A float cannot hold most decimal cents exactly; for example, 0.1f is stored as
	 * about 0.100000001.
	 */
	private float lowerPriceRange;
	private float upperPriceRange;
	/**
	 * Five fixed denomination slots held as strings. Slots that are not set stay null, and no
	 * method here lists or validates them.
	 */
	private String denomination1;
	private String denomination2;
	private String denomination3;
	private String denomination4;
	private String denomination5;
	private String instructions;
	private String tags;
	/**
	 * Held by reference and null until set. The same holds for savedTypeMap.
	 */
	private ArrayList<GiftcardMetadataDetail> categories;
	/**
	 * MerchantDetail has its own giftCard field, so a card and its merchant can reference each
	 * other. Any code that follows both links must stop at the cycle.
	 */
	private MerchantDetail merchantDetail;
	private CustomizationDetail customization;
	private String typeId;
	/**
	 * A primitive int, so it reads 0 until set. Nothing here limits its range.
	 */
	private int priceStar;
	private ArrayList<SavedTypeMap> savedTypeMap;
	/**
	 * These per-item amount bounds are kept apart from lowerPriceRange and upperPriceRange above,
	 * and nothing ties the two pairs together.
	 */
	private PurchaseLimitsDetail purchaseLimits;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<GiftcardMetadataDetail> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<GiftcardMetadataDetail> categories) {
		this.categories = categories;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getEpopLink() {
		return epopLink;
	}

	public void setEpopLink(String epopLink) {
		this.epopLink = epopLink;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public float getLowerPriceRange() {
		return lowerPriceRange;
	}

	public void setLowerPriceRange(float lowerPriceRange) {
		this.lowerPriceRange = lowerPriceRange;
	}

	public float getUpperPriceRange() {
		return upperPriceRange;
	}

	public void setUpperPriceRange(float upperPriceRange) {
		this.upperPriceRange = upperPriceRange;
	}

	public String getDenomination1() {
		return denomination1;
	}

	public void setDenomination1(String denomination1) {
		this.denomination1 = denomination1;
	}

	public String getDenomination2() {
		return denomination2;
	}

	public void setDenomination2(String denomination2) {
		this.denomination2 = denomination2;
	}

	public String getDenomination3() {
		return denomination3;
	}

	public void setDenomination3(String denomination3) {
		this.denomination3 = denomination3;
	}

	public String getDenomination4() {
		return denomination4;
	}

	public void setDenomination4(String denomination4) {
		this.denomination4 = denomination4;
	}

	public String getDenomination5() {
		return denomination5;
	}

	public void setDenomination5(String denomination5) {
		this.denomination5 = denomination5;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public MerchantDetail getMerchantDetail() {
		return merchantDetail;
	}

	public void setMerchantDetail(MerchantDetail merchantDetail) {
		this.merchantDetail = merchantDetail;
	}

	public CustomizationDetail getCustomization() {
		return customization;
	}

	public void setCustomization(CustomizationDetail customization) {
		this.customization = customization;
	}

	public int getPriceStar() {
		return priceStar;
	}

	public void setPriceStar(int priceStar) {
		this.priceStar = priceStar;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<SavedTypeMap> getSavedTypeMap() {
		return savedTypeMap;
	}

	public void setSavedTypeMap(ArrayList<SavedTypeMap> savedTypeMap) {
		this.savedTypeMap = savedTypeMap;
	}

	public PurchaseLimitsDetail getPurchaseLimits() {
		return purchaseLimits;
	}

	public void setPurchaseLimits(PurchaseLimitsDetail purchaseLimits) {
		this.purchaseLimits = purchaseLimits;
	}
}
