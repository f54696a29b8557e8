package com.ixmevan.details;

/**
 * A contact of the customer.
 */
public class ClientDetail extends AbstractDetail {

	private String id;
	private String firstName;
	private String lastName;
	private String mobileNumber;
	private String phoneNumber;
	private String email;
	private String DOB;
	private boolean insertMode;
	private ImageDetail imageDetail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String DOB) {
		this.DOB = DOB;
	}

	public boolean isInsertMode() {
		return insertMode;
	}

	public void setInsertMode(boolean insertMode) {
		this.insertMode = insertMode;
	}

	public ImageDetail getImageDetail() {
		return imageDetail;
	}

	public void setImageDetail(ImageDetail imageDetail) {
		this.imageDetail = imageDetail;
	}
}
