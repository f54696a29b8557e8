/*
 * Carries the identifiers for one temporary order entry: the session id, sub-domain, product,
 * country, temp order and temp gift item UIDs, plus an integer product type, a referrer and a
 * promo code. It has no behaviour; every accessor only reads or writes its field.
 */
package com.ixmevan.details;

public class TempOrderView extends AbstractDetail{
	
	private String sessionId;
	
	private String subDomain;
	
	private String productUID;
	
	/**
	 * An int like PurchasedProductDetail.productType. It defaults to 0, and nothing here restricts
	 * its range.
	 */
	private int productType;
	
	private String countryUID;
	
    private String tempOrderUID;
    
    private String tempGiftItemUID;
    
    private String referrer;
    
    /**
     * Spelled promoCode here but promocode in ShoppingCartDetail. Accessor-based property names
     * therefore differ between the two beans.
     */
    private String promoCode;
    


    
	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getTempGiftItemUID() {
		return tempGiftItemUID;
	}

	public void setTempGiftItemUID(String tempGiftItemUID) {
		this.tempGiftItemUID = tempGiftItemUID;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSubDomain() {
		return subDomain;
	}

	public void setSubDomain(String subDomain) {
		this.subDomain = subDomain;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public String getTempOrderUID() {
		return tempOrderUID;
	}

	public void setTempOrderUID(String tempOrderUID) {
		this.tempOrderUID = tempOrderUID;
	}

	public String getProductUID() {
		return productUID;
	}

	public void setProductUID(String productUID) {
		this.productUID = productUID;
	}

	public String getCountryUID() {
		return countryUID;
	}

	public void setCountryUID(String countryUID) {
		this.countryUID = countryUID;
	}

}
