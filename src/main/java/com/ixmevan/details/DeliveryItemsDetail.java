package com.ixmevan.details;

/**
 * One delivered promotion in a promo list.
 */
public class DeliveryItemsDetail extends AbstractDetail {

	private PromotionDetail promotionDetail;

	public PromotionDetail getPromotionDetail() {
		return promotionDetail;
	}

	public void setPromotionDetail(PromotionDetail promotionDetail) {
		this.promotionDetail = promotionDetail;
	}
}
