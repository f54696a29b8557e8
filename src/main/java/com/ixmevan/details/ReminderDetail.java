/*
 * Holds one reminder row's display values, the customer's name, the reminder's name and date and
 * an image, as strings stored unchanged by their setters.
 */
package com.ixmevan.details;

/**
 * An upcoming reminder as the reminder list shows it; image is a URL.
 */
public class ReminderDetail extends AbstractDetail {

	private String customerName;
	private String reminderName;
	/**
	 * Plain text; nothing here parses or formats the date.
	 */
	private String reminderDate;
	private String image;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getReminderName() {
		return reminderName;
	}

	public void setReminderName(String reminderName) {
		this.reminderName = reminderName;
	}

	public String getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
