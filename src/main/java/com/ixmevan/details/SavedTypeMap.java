/*
 * Wraps a single GiftcardMetadataDetail. GiftCardDetail keeps a list of these in its savedTypeMap
 * field.
 */
package com.ixmevan.details;

public class SavedTypeMap extends AbstractDetail {

	/**
	 * Set to 0 here, while AbstractDetail declares 1. Each serializable class carries its own
	 * version value.
	 */
	private static final long serialVersionUID = 0L;
	
	
	private GiftcardMetadataDetail giftcardMetadataDetail;

	

	public GiftcardMetadataDetail getGiftcardMetadataDetail() {
		return giftcardMetadataDetail;
	}

	
	public void setGiftcardMetadataDetail(GiftcardMetadataDetail giftcardMetadataDetail) {
		this.giftcardMetadataDetail = giftcardMetadataDetail;
	}
	
	
}
