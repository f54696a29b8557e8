/*
 * Static string and device helpers: flag strings where each index holds '1' or another char,
 * phone-number and case conversion, MD5 hex digests, and internal storage sizes.
 * changeCharAtPosition(int, String) toggles a flag by reading it through isCharAtPosition. The
 * memory methods read StatFs for the data directory and format the result through bytesToHuman and
 * floatForm. No state is shared between calls.
 */
package com.ixmevan.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class Util
{
	
    /**
     * position must be within 0..length-1, or the array write throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String changeCharAtPosition(int position, char newChar, String str) 
    {
        char[] chars = str.toCharArray();
        chars[position] = newChar;
        return new String(chars);
    }
    
    /**
     * Toggles a flag: a '1' becomes '0', and any other char becomes '1'. For example, position 1
     * of "101" gives "111".
     */
    public static String changeCharAtPosition(int position, String str) 
    {
        char[] chars = str.toCharArray();
        chars[position] = (isCharAtPosition(position, str) ? '0' : '1');
        return new String(chars);
    }

    /**
     * True only for the char '1', so '0', ' ' and others all count as unset.
     */
    public static Boolean isCharAtPosition(int position, String str) 
    {
        char[] chars = str.toCharArray();
        char CharAt = chars[position];
        if(CharAt == '1')
        {
            return true;
        }
        return false;
    }

    public static Boolean isCharAtPosition(int position, char CharAt, String str) 
    {
        char[] chars = str.toCharArray();
        char CharAtStr = chars[position];
        if(CharAtStr == CharAt)
        {
            return true;
        }
        return false;
    }
	
	/**
	 * Returns "+" plus the text after the first '@', e.g. "00@15551234" gives "+15551234". Without
	 * an '@', the input is returned unchanged.
	 */
	public static String convertToNormalNumber(String number)
	{
		for (int i = 0; i < number.length(); i++) 
		{
			char c = number.charAt(i);
			if (c == '@') 
			{
				return "+" + number.substring(i+1);
			}
		}
		return number;
	}
	
	/**
	 * Requires one or more ASCII digits, so an empty string gives false.
	 */
	public static boolean isOnlyNumber(String str)
	{
		if(!ObjectUtil.notNull(str))
			return false;
		  return str.matches("[0-9]+");
	}
	
	/**
	 * Lowercases every char except the first char and the first non-space char after '.', '?' or
	 * '!'. Example: "hELLO. wORLD" gives "Hello. World". An empty input returns "".
	 */
	public static String toSentenceCase(String inputString) 
	{
	    String result = "";
	    if (inputString.length() == 0) 
	    {
	      return result;
	    }   
	    char firstChar = inputString.charAt(0);
	    char firstCharToUpperCase = Character.toUpperCase(firstChar);
	    result = result + firstCharToUpperCase;
	    boolean terminalCharacterEncountered = false;
	    char[] terminalCharacters = {'.', '?', '!'};   
	    for (int i = 1; i < inputString.length(); i++) 
	    {
	      char currentChar = inputString.charAt(i);
	      if (terminalCharacterEncountered) 
	      {
	        if (currentChar == ' ') 
	        {
	          result = result + currentChar;
	        } 
	        else 
	        {
	          char currentCharToUpperCase = Character.toUpperCase(currentChar);
	          result = result + currentCharToUpperCase;
	          terminalCharacterEncountered = false;
	        }
	      } 
	      else 
	      {
	        char currentCharToLowerCase = Character.toLowerCase(currentChar);
	        result = result + currentCharToLowerCase;
	      }
	      // The check runs after the char is appended, so the terminal char itself is kept and
	      // only later chars get capitalized.
	      for (int j = 0; j < terminalCharacters.length; j++) 
	      {
	        if (currentChar == terminalCharacters[j]) 
	        {
	          terminalCharacterEncountered = true;
	          break;
	        }
	      }
	    }
	    return result;
	}
	
	/**
	 * Uppercases the first char and each char that follows a space, lowercases the rest and keeps
	 * spaces. Example: "hELLO wORLD" gives "Hello World".
	 */
	public static String toCamelCase(String inputString) 
	{
	    String result = "";
	    if (inputString.length() == 0) 
	    {
	      return result;
	    }
	    char firstChar = inputString.charAt(0);
	    char firstCharToUpperCase = Character.toUpperCase(firstChar);
	    result = result + firstCharToUpperCase;
	    for (int i = 1; i < inputString.length(); i++) 
	    {
	      char currentChar = inputString.charAt(i);
	      char previousChar = inputString.charAt(i - 1);
	      if (previousChar == ' ') 
	      {
	        char currentCharToUpperCase = Character.toUpperCase(currentChar);
	        result = result + currentCharToUpperCase;
	      } 
	      else 
	      {
	        char currentCharToLowerCase = Character.toLowerCase(currentChar);
	        result = result + currentCharToLowerCase;
	      }
	    }
	    return result;
	}
	
	/**
	 * Hashes the bytes in the platform default charset and returns 32 lowercase hex chars, or null
	 * if MD5 is unavailable.
	 */
	public final static String MD5(String input)
	{
		try 
		{
			MessageDigest MD5 = MessageDigest.getInstance("MD5");
			byte[] digest = MD5.digest(input.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				// ORing with 0x100 forces three hex digits, and substring(1,3) keeps the last two
				// so leading zeros survive. Example: byte 0x0A gives "10a", which becomes "0a".
				hexString.append(Integer.toHexString(0xFF & digest[i] | 0x100).substring(1, 3));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) 
		{	}
		return null;
	}

    /**
     * Free bytes are available blocks times block size; both are long, so the product fits for
     * real storage sizes.
     */
    public static String getAvailableInternalMemorySize() {
        StatFs stat = getStatFs();
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return bytesToHuman(availableBlocks * blockSize);
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = getStatFs();
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return bytesToHuman(totalBlocks * blockSize);
    }

    /**
     * Stats the data directory, the storage both memory methods report.
     */
    @SuppressWarnings("deprecation")
    private static StatFs getStatFs() {
        File path = Environment.getDataDirectory();
        return new StatFs(path.getPath());
    }

    /**
     * Chooses the largest 1024-based unit not above size. Example: 1,610,612,736 bytes is 1.5 ×
     * 1024³, which gives "1.5 Gb".
     */
    private static String bytesToHuman(long size) {
        long Kb = 1 * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        if (size < Kb) return floatForm(size) + " byte";
        if (size >= Kb && size < Mb) return floatForm((double) size / Kb) + " Kb";
        if (size >= Mb && size < Gb) return floatForm((double) size / Mb) + " Mb";
        if (size >= Gb && size < Tb) return floatForm((double) size / Gb) + " Gb";
        if (size >= Tb && size < Pb) return floatForm((double) size / Tb) + " Tb";
        if (size >= Pb && size < Eb) return floatForm((double) size / Pb) + " Pb";
        if (size >= Eb) return floatForm((double) size / Eb) + " Eb";

        return "???";
    }

    //Without this, your numbers may show up as 0,00000x or 1,000009
    private static String floatForm(double d) {
        // Formats to at most two decimals with trailing zeros dropped: 1.5 gives "1.5" and 2.0
        // gives "2".
        return new DecimalFormat("#.##").format(d);
    }
}
