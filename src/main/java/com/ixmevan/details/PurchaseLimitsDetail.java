/*
 * Holds per-item minimum and maximum amounts as floats that default to 0. Nothing checks that the
 * minimum stays at or below the maximum. GiftCardDetail holds one of these as purchaseLimits.
 */
package com.ixmevan.details;

public class PurchaseLimitsDetail extends AbstractDetail {

	 
	private float minAllowedItemAmount;
	private float maxAllowedItemAmount;
	

	public float getMaxAllowedItemAmount() {
		return maxAllowedItemAmount;
	}
	
	public void setMaxAllowedItemAmount(float maxAllowedItemAmount) {
		this.maxAllowedItemAmount = maxAllowedItemAmount;
	}
	
	public float getMinAllowedItemAmount() {
		return minAllowedItemAmount;
	}
	
	public void setMinAllowedItemAmount(float minAllowedItemAmount) {
		this.minAllowedItemAmount = minAllowedItemAmount;
	}
}
