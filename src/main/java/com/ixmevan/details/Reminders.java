/*
 * Carries one contact reminder to and from the save and list services, as plain fields whose
 * setters store values unchecked and whose getters return them unchanged.
 */
package com.ixmevan.details;

/**
 * A contact's reminder as saved. reminderId is the reminder type's id; flags is a string of
 * '0'/'1' characters, position 1 being whether the reminder is on.
 */
public class Reminders extends AbstractDetail {

	/**
	 * This reminder's own id, separate from reminderId.
	 */
	private String id;
	private String reminderId;
	private String reminderName;
	private String reminderDate;
	/**
	 * A String, so any count of days must be parsed by whoever uses it; nothing here checks that
	 * it is numeric.
	 */
	private String reminderBeforeDays;
	private String clientId;
	/**
	 * Only stored and returned here; no character of it is read or checked in this class.
	 */
	private String flags;
	private String occurrence;
	/**
	 * A primitive boolean, so it reads false until setInsertMode(true) is called.
	 */
	private boolean insertMode;
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReminderId() {
		return reminderId;
	}

	public void setReminderId(String reminderId) {
		this.reminderId = reminderId;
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

	public String getReminderBeforeDays() {
		return reminderBeforeDays;
	}

	public void setReminderBeforeDays(String reminderBeforeDays) {
		this.reminderBeforeDays = reminderBeforeDays;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public String getOccurrence() {
		return occurrence;
	}

	public void setOccurrence(String occurrence) {
		this.occurrence = occurrence;
	}

	public boolean isInsertMode() {
		return insertMode;
	}

	public void setInsertMode(boolean insertMode) {
		this.insertMode = insertMode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
