/*
 * Encrypts strings with AES-GCM under a random 256-bit key made when an instance is constructed.
 * Key and cipher are static, so every instance uses the most recently generated key, and text made
 * under an earlier key fails the GCM tag check. Encrypted output is the 12-byte IV followed by the
 * ciphertext and 128-bit tag. It is carried in a String through ISO-8859-1, which maps each byte
 * to one char and back unchanged. If setup failed in the constructor, the cipher stays null and
 * both methods throw.
 */
package com.brivivex.rest.api.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class EncryptDecrypt {

	private static SecretKey key;
	private static Cipher cipher;
	private static SecretKey secretKey;
	private static final int GCM_IV_LENGTH = 12;
	private static final int GCM_TAG_LENGTH = 128;
	 
		public EncryptDecrypt(){
			KeyGenerator keyGenerator;
			try {
				keyGenerator = KeyGenerator.getInstance("AES");
				keyGenerator.init(256);
				secretKey = keyGenerator.generateKey();
				cipher = Cipher.getInstance("AES/GCM/NoPadding");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
			
		}
	 
	    public String encryptString(String plainString) throws Exception{
	 
	        byte[] plainText = plainString.getBytes("UTF8");
	 
	        byte[] iv = new byte[GCM_IV_LENGTH];
	        // A fresh random IV on each call, because GCM must not reuse an IV with the same key.
	        new SecureRandom().nextBytes(iv);
	        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
	        byte[] cipherText = cipher.doFinal(plainText);
	        byte[] output = new byte[iv.length + cipherText.length];
	        System.arraycopy(iv, 0, output, 0, iv.length);
	        System.arraycopy(cipherText, 0, output, iv.length, cipherText.length);
	        return new String(output, "ISO-8859-1");
	    }
	     
	    
	    public String decryptString(String encryptedString) throws Exception{
	        
		        byte[] cipherText = encryptedString.getBytes("ISO-8859-1");
		        // The IV is taken from the first 12 bytes that encryptString prepended.
		        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(GCM_TAG_LENGTH, cipherText, 0, GCM_IV_LENGTH));
		        // doFinal checks the tag and throws AEADBadTagException if the bytes or key do not
		        // match.
		        byte[] plainText = cipher.doFinal(cipherText, GCM_IV_LENGTH, cipherText.length - GCM_IV_LENGTH);
		        return new String(plainText, "UTF8");
	       
	    }

}
