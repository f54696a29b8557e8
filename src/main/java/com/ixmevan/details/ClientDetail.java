/*
 * Holds a contact's fields with plain getters and setters and no logic of its own. The setters
 * store the given objects, and lists are kept by reference, so the getters hand back those same
 * objects. Every field except insertMode is null until set.
 */
package com.ixmevan.details;

import java.util.ArrayList;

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
	/**
	 * The date of birth is kept as text and is not parsed or checked here.
	 */
	private String DOB;
	/**
	 * Defaults to false, and nothing in this class changes it except the setter.
	 */
	private boolean insertMode;
	private ImageDetail imageDetail;
	/** The contact's reminders and places of interest, as kContactView gives them. */
	private ArrayList<Reminders> reminders;
	/**
	 * There is no empty-list default, so callers must handle null from getReminders and
	 * getPlacesOfInterest.
	 */
	private ArrayList<PlacesOfInterest> placesOfInterest;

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

	/**
	 * Returns the stored list itself, so a caller's edits change this contact.
	 */
	public ArrayList<Reminders> getReminders() {
		return reminders;
	}

	public void setReminders(ArrayList<Reminders> reminders) {
		this.reminders = reminders;
	}

	public ArrayList<PlacesOfInterest> getPlacesOfInterest() {
		return placesOfInterest;
	}

	public void setPlacesOfInterest(ArrayList<PlacesOfInterest> placesOfInterest) {
		this.placesOfInterest = placesOfInterest;
	}
}
