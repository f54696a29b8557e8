/*
 * Stores a gift recipient's first name, email and phone as plain strings; setters keep the values
 * as given, unchecked, and all start null.
 */
package com.ixmevan.details;

/**
 * Recipient of a sent gift.
 */
public class RecipientDetail extends AbstractDetail {

	private String firstName;
	private String email;
	private String phone;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
