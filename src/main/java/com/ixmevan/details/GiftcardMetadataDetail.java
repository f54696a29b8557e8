package com.ixmevan.details;

/**
 * A named metadata entry: a gift card category, or a reminder type with its occurrence.
 */
public class GiftcardMetadataDetail extends AbstractDetail {

	private String id;
	private String name;
	private String occurrence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOccurrence() {
		return occurrence;
	}

	public void setOccurrence(String occurrence) {
		this.occurrence = occurrence;
	}
}
