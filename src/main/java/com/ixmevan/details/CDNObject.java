/*
 * Plain bean holding a bucket name, folder and directory strings, an origin URL, two key strings
 * and an acceleration flag. Each getter returns exactly what its setter stored, with no validation
 * and no defaults beyond Java's own.
 */
package com.ixmevan.details;

public class CDNObject extends AbstractDetail {

	private String bucketName;
	
	private String tempDIR; 
	
	private String toDIR;
	
	private String originFolderName;
	
	private String originURL;
	
	/**
	 * A primitive, so it reads false until setAccelerationMode is called.
	 */
	private boolean accelerationMode;
	
	/**
	 * Both key fields start null. Nothing here derives them from the directory, folder or URL
	 * values.
	 */
	private String tempKey;
	private String originKey;
	

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getTempDIR() {
		return tempDIR;
	}

	public void setTempDIR(String tempDIR) {
		this.tempDIR = tempDIR;
	}

	public String getToDIR() {
		return toDIR;
	}

	public void setToDIR(String toDIR) {
		this.toDIR = toDIR;
	}

	public String getOriginFolderName() {
		return originFolderName;
	}

	public void setOriginFolderName(String originFolderName) {
		this.originFolderName = originFolderName;
	}

	public String getOriginURL() {
		return originURL;
	}

	public void setOriginURL(String originURL) {
		this.originURL = originURL;
	}

	public boolean isAccelerationMode() {
		return accelerationMode;
	}

	public void setAccelerationMode(boolean accelerationMode) {
		this.accelerationMode = accelerationMode;
	}

	public String getTempKey() {
		return tempKey;
	}

	public void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public String getOriginKey() {
		return originKey;
	}

	public void setOriginKey(String originKey) {
		this.originKey = originKey;
	}
}
