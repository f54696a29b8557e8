package com.ixmevan.details;

public class CountryPaymentGatewayConfigDetail extends AbstractDetail {
	 /**
	  * Package-private, so classes in this package can read it without the getter.
	  */
	 String mobileBillingUrl;

	/**
	 * @return the mobileBillingUrl
	 */
	public String getMobileBillingUrl() {
		return mobileBillingUrl;
	}

	/**
	 * @param mobileBillingUrl the mobileBillingUrl to set
	 */
	public void setMobileBillingUrl(String mobileBillingUrl) {
		this.mobileBillingUrl = mobileBillingUrl;
	}
}
