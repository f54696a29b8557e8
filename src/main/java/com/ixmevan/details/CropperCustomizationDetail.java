package com.ixmevan.details;

/**
 * Size and aspect ratio passed to the crop app. The defaults crop a square of 256 x 256.
 */
public class CropperCustomizationDetail extends AbstractDetail {

	private int outputX = 256;
	private int outputY = 256;
	private int aspectX = 1;
	private int aspectY = 1;

	public int getOutputX() {
		return outputX;
	}

	public void setOutputX(int outputX) {
		this.outputX = outputX;
	}

	public int getOutputY() {
		return outputY;
	}

	public void setOutputY(int outputY) {
		this.outputY = outputY;
	}

	public int getAspectX() {
		return aspectX;
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public void setAspectY(int aspectY) {
		this.aspectY = aspectY;
	}
}
