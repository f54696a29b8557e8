/*
 * Pairs an int product-type code with a name; the codes are also public constants so callers can
 * compare getType() against them directly.
 */
package com.ixmevan.types;

public class ProductType {
	
	private int type;
	private String name;
	/**
	 * These values differ from AppUtil.PROMO and AppUtil.OFFER.
	 */
	public static final int GIFT = 100;
	public static final int OFFER = 300;
	public static final int PROMO = 1300;
	public static final int DIGITAL_PRODUCT = 2400;
	
	public ProductType(int type, String name){
		this.type = type;
		this.name = name;
	}
	
	public int getType(){
		return type;
	}
	
	public static ProductType kGift = new ProductType(GIFT, "Gift");
	public static ProductType kOffer = new ProductType(OFFER, "Offer");
	public static ProductType kPromo = new ProductType(PROMO, "Promo");
	public static ProductType kDigitalProduct = new ProductType(DIGITAL_PRODUCT, "Digital Product");
}
