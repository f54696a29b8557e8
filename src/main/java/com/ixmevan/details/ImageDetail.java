package com.ixmevan.details;

/**
 * An image: the CDN object it is uploaded through on the way in, its path on the way out.
 */
public class ImageDetail extends AbstractDetail {

	private CDNObject cdnObject;
	private int type;
	private String imgPath;

	public CDNObject getCdnObject() {
		return cdnObject;
	}

	public void setCdnObject(CDNObject cdnObject) {
		this.cdnObject = cdnObject;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
