/*
 * Holds the bucket paths, regions and identity pool identifiers for S3: one set for uploaded
 * images, one for certificates, plus the certificate file's object key.
 */
package com.ixmevan.s3upload;

/**
 * All S3 related keys and constants go here.
 */
public class S3Constants {

	/**
	 * The folder after the slash stays part of the value, which S3ImageUpload places in the public
	 * URL it reports.
	 */
	public final static String BUCKET_NAME = "example-uploads/tempimages";
	public final static String BUCKET_REGION = "us-east-1";
	public final static String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
	public final static String COGNITO_POOL_REGION = "us-east-1";

	public final static String BUCKET_NAME_CERTIFICATE = "example-certificates/certificate";
	public final static String BUCKET_REGION_CERTIFICATE = "us-east-1";
	public final static String COGNITO_POOL_ID_CERTIFICATE = "YOUR_COGNITO_POOL_ID_CERTIFICATE";
	public final static String COGNITO_POOL_REGION_CERTIFICATE = "us-east-1";

	public static final String BUCKET_OBJECT_KEY_CERTIFICATE = "eGiftifysllkey.cer";

}
