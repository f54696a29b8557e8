/*
 * Holds the customer's account, contact and image fields between the services that fill them and
 * the screens that read or send them. Each setter stores its argument as given and each getter
 * returns it unchanged, with no checks, conversion or defaults, so every field reads null until it
 * is set.
 */
package com.ixmevan.details;

/**
 * The signed-in customer as the login, password and Facebook services return it, and as My
 * Account views and saves it. resetLink stays null unless the server asks for a password reset.
 */
public class CustomerDetail extends AbstractDetail {

	private String accountUID;
	private String accountId;
	/**
	 * Kept exactly as the service returned it; nothing in this class clears or refreshes it.
	 */
	private String authToken;
	private String email;
	private String fullName;
	private String resetLink;
	private String mobileNumber;
	private String DOB;
	/**
	 * A reference to the ImageDetail passed in, not a copy, so later changes made through it show
	 * here too.
	 */
	private ImageDetail imageDetail;

	public String getAccountUID() {
		return accountUID;
	}

	public void setAccountUID(String accountUID) {
		this.accountUID = accountUID;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getResetLink() {
		return resetLink;
	}

	public void setResetLink(String resetLink) {
		this.resetLink = resetLink;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String DOB) {
		this.DOB = DOB;
	}

	public ImageDetail getImageDetail() {
		return imageDetail;
	}

	public void setImageDetail(ImageDetail imageDetail) {
		this.imageDetail = imageDetail;
	}
}
