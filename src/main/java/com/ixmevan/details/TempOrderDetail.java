/*
 * Holds one cart or purchase item: the product and gift identifiers, amount, delivery date and
 * mode, message, recipient and gift card. Every setter stores its argument as given and every
 * getter returns it, so the object only carries values between the services and screens that use
 * it.
 */
package com.ixmevan.details;

/**
 * One item of a cart or a purchase.
 */
public class TempOrderDetail extends AbstractDetail {

	/**
	 * Seven String fields in one declaration; the amount and delivery date among them are text,
	 * never parsed here, and all start null.
	 */
	private String tempGiftItemUID, productUID, subDomain, amount, deliveryDate, message, tempGiftUrl;
	/**
	 * Primitive ints, so productType and deliveryMode read 0 until set.
	 */
	private int productType, deliveryMode;
	/**
	 * Recipient and gift card are references to the objects passed in, not copies.
	 */
	private RecipientDetail recipient;
	private GiftCardDetail giftcardDetail;

	public String getTempGiftItemUID() {
		return tempGiftItemUID;
	}

	public void setTempGiftItemUID(String tempGiftItemUID) {
		this.tempGiftItemUID = tempGiftItemUID;
	}

	public String getProductUID() {
		return productUID;
	}

	public void setProductUID(String productUID) {
		this.productUID = productUID;
	}

	public String getSubDomain() {
		return subDomain;
	}

	public void setSubDomain(String subDomain) {
		this.subDomain = subDomain;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTempGiftUrl() {
		return tempGiftUrl;
	}

	public void setTempGiftUrl(String tempGiftUrl) {
		this.tempGiftUrl = tempGiftUrl;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(int deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public RecipientDetail getRecipient() {
		return recipient;
	}

	public void setRecipient(RecipientDetail recipient) {
		this.recipient = recipient;
	}

	public GiftCardDetail getGiftcardDetail() {
		return giftcardDetail;
	}

	public void setGiftcardDetail(GiftCardDetail giftcardDetail) {
		this.giftcardDetail = giftcardDetail;
	}
}
