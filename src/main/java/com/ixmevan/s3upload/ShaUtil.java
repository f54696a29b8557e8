/*
 * Computes message digests with a caller-named algorithm, from a byte array or a stream, and
 * renders bytes as lowercase hex.
 */
package com.ixmevan.s3upload;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShaUtil {
	public static byte[] keyByteConvert(byte[] buffer, String algorithm) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException nsae) {
			throw new IllegalArgumentException(nsae);
		}

		return messageDigest.digest(buffer);
	}

	/**
	 * Reads the stream through the caller's buffer until end, hashing only the bytes actually
	 * read; always closes it and returns null on any exception, where the array variant throws
	 * IllegalArgumentException for an unknown algorithm.
	 */
	public static byte[] keyByteConvert(byte[] buffer, String algorithm, InputStream is) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			int numRead = 0;
			while (numRead != -1) {
				numRead = is.read(buffer);
				if (numRead > 0) {
					messageDigest.update(buffer, 0, numRead);
				}
			}
			return messageDigest.digest();
		} catch (Exception localException) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception localException) {
				}
			}
		}
		return null;
	}

	public static String keyBytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();

		for (byte b : data) {
			// %x on a negative byte gives its unsigned value, so -1 becomes "ff".
			sb.append(String.format("%02x", b));
		}

		return sb.toString();
	}
}
