/*
 * Describes one gift card image: card, image and tag ids, status strings, two boolean flags, a
 * path, a UID and a nested ImageDetail. CustomizationDetail uses it for its logo, its background
 * and each entry in its designs list. Every accessor only reads or writes its field.
 */
package com.ixmevan.details;

public class GiftcardImageDetail extends AbstractDetail {
	
	private String giftcardId;
	private String imageId;
	private String tagId;
	private String activeStatus;
	private String inactiveImage;
	/**
	 * active and inactive are independent flags, and both start false. Setting one does not clear
	 * the other, and neither is derived from activeStatus or inactiveImage.
	 */
	private boolean active=false;
	private boolean inactive=false;
	private String imagePath;
	private String imageUID;
	/**
	 * Starts null, and the nested ImageDetail is held by reference.
	 */
	private ImageDetail giftImage;
	
	public String getImageUID() {
		return imageUID;
	}
	
	public void setImageUID(String imageUID) {
		this.imageUID = imageUID;
	}

	public String getGiftcardId() {
		return giftcardId;
	}

	public void setGiftcardId(String giftcardId) {
		this.giftcardId = giftcardId;
	}

	

	public ImageDetail getGiftImage() {
		return giftImage;
	}

	public void setGiftImage(ImageDetail giftImage) {
		this.giftImage = giftImage;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public String getInactiveImage() {
		return inactiveImage;
	}

	public void setInactiveImage(String inactiveImage) {
		this.inactiveImage = inactiveImage;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isInactive() {
		return inactive;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
