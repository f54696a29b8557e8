package com.ixmevan.utils;

/**
 * Why certificate pinning failed; getName is the "type" sent with the certificate error report.
 */
public class CertificateErrorType {

	String name;

	public CertificateErrorType(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public static CertificateErrorType kCertificateMissing = new CertificateErrorType("CertificateMissing");
	public static CertificateErrorType kCertificateExpired = new CertificateErrorType("CertificateExpired");
	public static CertificateErrorType kCertificateDoesNotMatch = new CertificateErrorType("CertificateDoesNotMatch");
}
