/*
 * Holds one promotion's title, validity, kind, values and the gift card it belongs to, stored as
 * given by its setters with no parsing or checks.
 */
package com.ixmevan.details;

/**
 * A promotion of a gift card. promotionalType 1000 is a promo, 2000 an offer (see AppUtil);
 * giftType "300" carries promoValue, "200" an amount.
 */
public class PromotionDetail extends AbstractDetail {

	private String title;
	/**
	 * Kept as text; no date format is parsed or enforced here.
	 */
	private String validTo;
	/**
	 * An int, so it reads 0 until set, a value that is neither 1000 nor 2000.
	 */
	private int promotionalType;
	/**
	 * A String code, so the "300" and "200" cases are told apart by string equality, not by
	 * numeric comparison.
	 */
	private String giftType;
	private String promoValue;
	private String amount;
	private String discountAmount;
	/**
	 * The same GiftCardDetail reference that was set, not a copy.
	 */
	private GiftCardDetail giftcardDetail;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public int getPromotionalType() {
		return promotionalType;
	}

	public void setPromotionalType(int promotionalType) {
		this.promotionalType = promotionalType;
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public String getPromoValue() {
		return promoValue;
	}

	public void setPromoValue(String promoValue) {
		this.promoValue = promoValue;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public GiftCardDetail getGiftcardDetail() {
		return giftcardDetail;
	}

	public void setGiftcardDetail(GiftCardDetail giftcardDetail) {
		this.giftcardDetail = giftcardDetail;
	}
}
