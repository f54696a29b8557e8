/*
 * Holds the display settings for a gift card: colours, CSS strings, logo alignment, a description,
 * and image details for the logo, the background and a list of designs. It is a plain bean in
 * which each accessor only reads or writes its field. GiftCardDetail nests one of these through
 * its customization field, and giftcardId names the card it belongs to.
 */
package com.ixmevan.details;

import java.util.ArrayList;

public class CustomizationDetail extends AbstractDetail {

	/**
	 * Stored apart from the giftcardId inside each GiftcardImageDetail below, and nothing keeps
	 * the two equal.
	 */
	private String giftcardId;
	private String pageBgColor;
	/**
	 * All the Css and colour fields are raw strings, stored and returned unchanged, with no
	 * parsing or checking here.
	 */
	private String pageBorderCss;
	private String bodyBgColor;
	private String bodyCss;
	private String logoAlignment;
	private String headerCss;
	private String headingFontCss;
	private String labelFontCss;
	private String messagesFontCss;
	private String textboxFontCss;
	private String description;
	/**
	 * Both single images start null until set, and they are held by reference rather than copied.
	 */
	private GiftcardImageDetail giftcardLogoImage;
	private GiftcardImageDetail giftcardBGImage;
	/**
	 * setDesigns keeps the caller's list itself, so a later change made through either reference
	 * is seen by both. The field starts null, not as an empty list.
	 */
	private ArrayList<GiftcardImageDetail> designs;

	public String getGiftcardId() {
		return giftcardId;
	}

	public void setGiftcardId(String giftcardId) {
		this.giftcardId = giftcardId;
	}

	public String getPageBgColor() {
		return pageBgColor;
	}

	public void setPageBgColor(String pageBgColor) {
		this.pageBgColor = pageBgColor;
	}

	public String getPageBorderCss() {
		return pageBorderCss;
	}

	public void setPageBorderCss(String pageBorderCss) {
		this.pageBorderCss = pageBorderCss;
	}

	public String getBodyBgColor() {
		return bodyBgColor;
	}

	public void setBodyBgColor(String bodyBgColor) {
		this.bodyBgColor = bodyBgColor;
	}

	public String getBodyCss() {
		return bodyCss;
	}

	public void setBodyCss(String bodyCss) {
		this.bodyCss = bodyCss;
	}

	public String getLogoAlignment() {
		return logoAlignment;
	}

	public void setLogoAlignment(String logoAlignment) {
		this.logoAlignment = logoAlignment;
	}

	public String getHeaderCss() {
		return headerCss;
	}

	public void setHeaderCss(String headerCss) {
		this.headerCss = headerCss;
	}

	public String getHeadingFontCss() {
		return headingFontCss;
	}

	public void setHeadingFontCss(String headingFontCss) {
		this.headingFontCss = headingFontCss;
	}

	public String getLabelFontCss() {
		return labelFontCss;
	}

	public void setLabelFontCss(String labelFontCss) {
		this.labelFontCss = labelFontCss;
	}

	public String getMessagesFontCss() {
		return messagesFontCss;
	}

	public void setMessagesFontCss(String messagesFontCss) {
		this.messagesFontCss = messagesFontCss;
	}

	public String getTextboxFontCss() {
		return textboxFontCss;
	}

	public void setTextboxFontCss(String textboxFontCss) {
		this.textboxFontCss = textboxFontCss;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public GiftcardImageDetail getGiftcardLogoImage() {
		return giftcardLogoImage;
	}

	public void setGiftcardLogoImage(GiftcardImageDetail giftcardLogoImage) {
		this.giftcardLogoImage = giftcardLogoImage;
	}
	
	public GiftcardImageDetail getGiftcardBGImage() {
		return giftcardBGImage;
	}

	public void setGiftcardBGImage(GiftcardImageDetail giftcardBGImage) {
		this.giftcardBGImage = giftcardBGImage;
	}
	
	public ArrayList<GiftcardImageDetail> getDesigns() {
		return designs;
	}

	public void setDesigns(ArrayList<GiftcardImageDetail> designs) {
		this.designs = designs;
	}
}
