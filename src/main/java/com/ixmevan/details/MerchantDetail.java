/*
 * Holds a merchant's identity and contact data: names, account ids, phone numbers, website, email,
 * credentials, user type and token. It also holds display values, offer and list ids, two
 * addresses and a nested GiftCardDetail. It is a plain bean with no logic. Several accessors carry
 * an M prefix that the field names lack, and one public field is preset, so accessor names and
 * field names do not always match.
 */
package com.ixmevan.details;

public class MerchantDetail extends AbstractDetail {

	/**
	 * Public, so it can be changed directly as well as through setDetailName. Every new instance
	 * starts with the fixed value merchantDetail.
	 */
	public String detailName = "merchantDetail";
	private String name;
	private String doingBusinessAs;
	/**
	 * accountId and accountUID are separate strings, and nothing here keeps them in step.
	 */
	private String accountId;
	private String telephoneNumber;
	private String password;
	private String faxNumber;
	private String tollFreeNumber;
	private String businessWebsite;
	private String email;
	private String userType;
	/**
	 * Its accessors are getmAuthenticationToken and setmAuthenticationToken, with a lowercase m.
	 * Under JavaBeans naming, the property is therefore mAuthenticationToken.
	 */
	private String mAuthenticationToken;
	private String username;
	private String currencyHtmlCode;
	private String categoryImage;
	/**
	 * Can point back to a GiftCardDetail whose merchantDetail points here, forming a cycle.
	 * giftcardId below is stored separately and is not kept equal to this card's id.
	 */
	private GiftCardDetail giftCard;
	/**
	 * GiftCardDetail has its own epopLink, and the two values are stored independently.
	 */
	private String epopLink;
	/**
	 * address and physicalAddress are two separate AddressDetail references. Nothing here copies
	 * one into the other.
	 */
	private AddressDetail address;
	/**
	 * Held as a string, so callers that need a number must parse it and handle null or non-numeric
	 * text themselves.
	 */
	private String offerCount;
	private String wishlistId;
	private String favouriteId;
	private String giftcardId;
	private AddressDetail physicalAddress;
	private String accountUID;
	/**
	 * Kept apart from categoryImage, and neither is derived from the other.
	 */
	private String categoryImageURL;

	public String getAccountUID() {
		return accountUID;
	}

	public void setAccountUID(String accountUID) {
		this.accountUID = accountUID;
	}

	public String getOfferCount() {
		return offerCount;
	}

	public void setOfferCount(String offerCount) {
		this.offerCount = offerCount;
	}

	public String getWishlistId() {
		return wishlistId;
	}

	public void setWishlistId(String wishlistId) {
		this.wishlistId = wishlistId;
	}

	public String getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(String favouriteId) {
		this.favouriteId = favouriteId;
	}

	public String getGiftcardId() {
		return giftcardId;
	}

	public void setGiftcardId(String giftcardId) {
		this.giftcardId = giftcardId;
	}

	public AddressDetail getPhysicalAddress() {
		return physicalAddress;
	}

	public void setPhysicalAddress(AddressDetail physicalAddress) {
		this.physicalAddress = physicalAddress;
	}

	
	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDoingBusinessAs() {
		return doingBusinessAs;
	}

	public void setDoingBusinessAs(String doingBusinessAs) {
		this.doingBusinessAs = doingBusinessAs;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	/**
	 * The accessor names carry an M prefix that faxNumber lacks, so tools that name properties
	 * from accessors see MFaxNumber. The same applies to the toll-free, website and email
	 * accessors below.
	 */
	public String getMFaxNumber() {
		return faxNumber;
	}

	public void setMFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getMTollFreeNumber() {
		return tollFreeNumber;
	}

	public void setMTollFreeNumber(String tollFreeNumber) {
		this.tollFreeNumber = tollFreeNumber;
	}

	public String getMBusinessWebsite() {
		return businessWebsite;
	}

	public void setMBusinessWebsite(String businessWebsite) {
		this.businessWebsite = businessWebsite;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMEmail() {
		return email;
	}

	public void setMEmail(String email) {
		this.email = email;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getmAuthenticationToken() {
		return mAuthenticationToken;
	}

	public void setmAuthenticationToken(String mAuthenticationToken) {
		this.mAuthenticationToken = mAuthenticationToken;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCurrencyHtmlCode() {
		return currencyHtmlCode;
	}

	public void setCurrencyHtmlCode(String currencyHtmlCode) {
		this.currencyHtmlCode = currencyHtmlCode;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

	public GiftCardDetail getGiftCard() {
		return giftCard;
	}

	public void setGiftCard(GiftCardDetail giftCard) {
		this.giftCard = giftCard;
	}

	public String getEpopLink() {
		return epopLink;
	}

	public void setEpopLink(String epopLink) {
		this.epopLink = epopLink;
	}

	public AddressDetail getAddress() {
		return address;
	}

	public void setAddress(AddressDetail address) {
		this.address = address;
	}
	
	public String getCategoryImageURL() {
		return categoryImageURL;
	}
	
	public void setCategoryImageURL(String categoryImageURL) {
		this.categoryImageURL = categoryImageURL;
	}
}
