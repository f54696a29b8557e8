/*
 * Describes one gift item: its identifiers, amounts, dates, codes and access URLs as strings, four
 * int codes, and nested merchant, recipient and sender objects. Each accessor reads or writes a
 * single field with no conversion, so dates and amounts keep whatever text the caller gives.
 * Nothing checks that validFrom precedes validTo or that totalAmount relates to amount. Fields
 * stay null or 0 until set, and no method depends on another having run first.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;
import com.ixmevan.details.RecipientDetail;
import com.ixmevan.details.SenderDetail;

public class GiftItemDetailV2 extends AbstractDetail {
		/**
		 * Amounts and dates are strings, so any arithmetic or date comparison has to parse them
		 * outside this class.
		 */
		private String giftUID, designUID, merchantUID, deliveryDate, amount, imagePath,giftItemAccessURL,QRCode, giftCode, validFrom, validTo,
		               giftItemViewURL, flags, totalAmount;
		private MerchantDetailV2 merchantDetail;
		private RecipientDetail recipient;
		private SenderDetail sender;
		/**
		 * These four ints accept any value; canRedeemBeforeVerify is an int rather than a boolean,
		 * so it can hold numbers other than 0 and 1 and nothing here limits it.
		 */
		private int state,deliveryMode, codeType,canRedeemBeforeVerify;
	    
		public String getGiftUID() {
			return giftUID;
		}
		public void setGiftUID(String giftUID) {
			this.giftUID = giftUID;
		}
		public String getDesignUID() {
			return designUID;
		}
		public void setDesignUID(String designUID) {
			this.designUID = designUID;
		}
		public String getMerchantUID() {
			return merchantUID;
		}
		public void setMerchantUID(String merchantUID) {
			this.merchantUID = merchantUID;
		}
		public String getDeliveryDate() {
			return deliveryDate;
		}
		public void setDeliveryDate(String deliveryDate) {
			this.deliveryDate = deliveryDate;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getImagePath() {
			return imagePath;
		}
		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
		public String getGiftItemAccessURL() {
			return giftItemAccessURL;
		}
		public void setGiftItemAccessURL(String giftItemAccessURL) {
			this.giftItemAccessURL = giftItemAccessURL;
		}
		public String getQRCode() {
			return QRCode;
		}
		/**
		 * The parameter is named qrCode while the field is QRCode, so the field is not shadowed
		 * and the assignment needs no this prefix.
		 */
		public void setQRCode(String qrCode) {
			QRCode = qrCode;
		}
		public String getGiftCode() {
			return giftCode;
		}
		public void setGiftCode(String giftCode) {
			this.giftCode = giftCode;
		}
		public String getValidFrom() {
			return validFrom;
		}
		public void setValidFrom(String validFrom) {
			this.validFrom = validFrom;
		}
		public String getValidTo() {
			return validTo;
		}
		public void setValidTo(String validTo) {
			this.validTo = validTo;
		}
		public MerchantDetailV2 getMerchantDetail() {
			return merchantDetail;
		}
		/**
		 * The merchant, recipient and sender setters store the passed reference, so the nested
		 * object is shared with the caller rather than copied.
		 */
		public void setMerchantDetail(MerchantDetailV2 merchantDetail) {
			this.merchantDetail = merchantDetail;
		}
		public String getGiftItemViewURL() {
			return giftItemViewURL;
		}
		public void setGiftItemViewURL(String giftItemViewURL) {
			this.giftItemViewURL = giftItemViewURL;
		}
		public RecipientDetail getRecipient() {
			return recipient;
		}
		public void setRecipient(RecipientDetail recipient) {
			this.recipient = recipient;
		}
		public SenderDetail getSender() {
			return sender;
		}
		public void setSender(SenderDetail sender) {
			this.sender = sender;
		}
		public String getFlags() {
			return flags;
		}
		public void setFlags(String flags) {
			this.flags = flags;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public int getDeliveryMode() {
			return deliveryMode;
		}
		public void setDeliveryMode(int deliveryMode) {
			this.deliveryMode = deliveryMode;
		}
		public String getTotalAmount() {
			return totalAmount;
		}
		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}
		public int getCodeType() {
			return codeType;
		}
		public void setCodeType(int codeType) {
			this.codeType = codeType;
		}
		public int getCanRedeemBeforeVerify() {
			return canRedeemBeforeVerify;
		}
		public void setCanRedeemBeforeVerify(int canRedeemBeforeVerify) {
			this.canRedeemBeforeVerify = canRedeemBeforeVerify;
		}        
}
