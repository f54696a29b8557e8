/*
 * Static string helpers: quoting comma or space lists for query clauses, splitting e-mail lists,
 * length checks, building query strings and URL paths, padding numeric ids, formatting numbers and
 * dates, and appending lines to a log file. They hold no state between calls and work only on
 * their arguments. Most dereference their input without a null check, so null arguments throw
 * NullPointerException.
 */
package com.brivivex.rest.api.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Clob;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * String Utility helps to make String convert various type
 * 
 */

public class StringUtil {

	/**
	 * Trims each item and wraps it in single quotes: " a, b ,c" becomes "'a','b','c'"; empty input
	 * gives "''".
	 */
	public static String ConvertList(String full) {
		String[] arr = full.trim().split(",");
		String resul = "";
		for (int i = 0; i < arr.length; i++) {
			if (i == arr.length - 1) {
				resul = resul + "'" + arr[i].trim() + "'";
			} else {
				resul = resul + "'" + arr[i].trim() + "',";
			}
		}
		return resul;
	}
	
	/**
	 * Same as ConvertList with % around each item: "a,b" becomes "'%a%','%b%'".
	 */
	public static String ConvertLikeList(String full) {
		String[] arr = full.trim().split(",");
		String resul = "";
		for (int i = 0; i < arr.length; i++) {
			if (i == arr.length - 1) {
				resul = resul + "'%" + arr[i].trim() + "%'";
			} else {
				resul = resul + "'%" + arr[i].trim() + "%',";
			}
		}
		return resul;
	}
	
	public static String[] listOfeMailList(String full) {
		return full.trim().split(",");
	}
	
	/**
	 * permit is a regular expression, so "." or "|" need escaping; items are not trimmed, and
	 * trailing empty items are dropped by split.
	 */
	public static ArrayList<String> arrayListOfeMailList(String full,String permit) {
		String[] arr = full.trim().split(permit);
		ArrayList<String> resul = new ArrayList<String>();
		
		for (int i = 0; i < arr.length; i++) {
			resul.add(arr[i]);
		}
		
		return resul;
	}
	
	
	
	public static String gettingUserName(String emailId) {
		
		return emailId.substring(0, 
		emailId.lastIndexOf("@"));
	}
	
	
	/**
	 * Every item is followed by a comma, so {"a","b"} gives "a,b," and an empty array gives "".
	 */
	public static String arrayTOStringConvertor(String emailIds[]) {
		StringBuffer sbf=new StringBuffer("");
		for(int i=0;i<emailIds.length;i++){
			sbf.append(emailIds[i]);
			sbf .append(",");
		}
		
	    return sbf.toString();
	}
	
	
	
	public static String validateStringLength(String obj,int start,int last){
		if(obj!=null){
			String str=obj.trim();
			// start is exclusive and last inclusive: with start 2 and last 5, "abc" passes, while
			// "ab" and "abcdef" fail.
			if(str.equals("") || str.length()<=start || str.length()>last){
				return "fail";
			}
			return "success";
		}
		return "fail";
	}
	
	public static boolean stringLengthValidator(String data,int start,int last){
		if("success".equals(StringUtil.validateStringLength(data, start, last))){
			return true;
		}
		return false;
	}
	
	public static String getStringFromClob(Clob clob){
		StringBuffer strOut = new StringBuffer();
		String str = "";
        try {
        	// A null Clob returns the marker "fail"; a read error is printed and the text gathered
        	// so far is returned.
        	if(clob==null){
        		return "fail";
        	}
            BufferedReader br = new BufferedReader(clob.getCharacterStream());
            while ((str = br.readLine()) != null) {
                 // Every line gets a newline appended, including the last.
                 strOut.append(str + "\n");
            }
            br.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return strOut.toString();
	}
	
	
	public static String randomGen(){
		
		    Random random = new Random();
		    // random long
		    long randomInt = random.nextLong();
		    
		    // positive
		    randomInt = Math.abs(randomInt);
		    
		    // Base 36 uses digits 0-9 and letters a-z, so the result is at most 13 characters.
		    return Long.toString(randomInt, 36);
	}
	
	
	public static String replaceWord(String originalString,
			String replacableString, String replacementString) {

		// Literal match of the first occurrence only: ("a-b-c", "-", "+") gives "a+b-c".
		int index = originalString.indexOf(replacableString);
		if (index < 0) {
			return originalString;
		}
		return originalString.substring(0, index) + replacementString
				+ originalString.substring(index + replacableString.length());
	}
	
	public static String repalceAllWord(String strOrg,HashMap replacebleWord){
		
		for(Object key : replacebleWord.keySet()){
			// replaceAll treats each key as a regex and each value as a replacement in which $ and
			// \ are special; pairs are applied in HashMap order.
			strOrg = strOrg.replaceAll((String)key, (String)replacebleWord.get(key));
		}
		return strOrg;
	}

	public static String searchConvertList(String full) {
		// Runs of spaces leave empty tokens, which are skipped; quoted terms are joined with no
		// separator: "foo  bar" gives "'foo''bar'".
		String[] arr = full.trim().split(" ");
		String resul = "";
		for (int i = 0; i < arr.length; i++) {
			if (i == arr.length - 1 && !"".equals(arr[i])) {
				resul = resul + "'" + arr[i].trim() + "'";
			} else if(!"".equals(arr[i])){
				resul = resul + "'" + arr[i].trim() + "'";
			}
		}
		return resul;
	}
	
	public static String searchConvertListWithWildCard(String full) {
		// "foo bar" gives "'*foo*''*bar*'".
		String[] arr = full.trim().split(" ");
		String resul = "";
		for (int i = 0; i < arr.length; i++) {
			if (i == arr.length - 1 && !"".equals(arr[i])) {
				resul = resul + "'*" + arr[i].trim() + "*'";
			} else if(!"".equals(arr[i])){
				resul = resul + "'*" + arr[i].trim() + "*'";
			}
		}
		return resul;
	}
	
	public static String convertTextForFullSearchIndex(String full) {
		// Splits on commas, then collapses inner spaces: "x y,z" gives "x y," after the first item
		// and "x y, z" at the end.
		String[] arr = full.trim().split(",");
		String resul = "";
		for (int i = 0; i < arr.length; i++) {
			String[] sub = arr[i].trim().split(" ");
			String subResult="";
			
			for(int j=0;j<sub.length;j++){
				if(!" ".equals(sub[j].trim())){
					subResult = subResult.trim()+" "+sub[j].trim();
				}
			}
			
			if (i == arr.length - 1 && !"".equals(arr[i])) {
				resul = resul.trim() + subResult;
			} else {
				resul = resul.trim() + subResult + ",";
			}
		}
		return resul;
	}
	
	public static String getFileName(String str){
			// Splits on backslash only: "C:\dir\f.txt" gives "f.txt", while a forward-slash path
			// comes back whole.
			String[] sa = str.split("\\\\");
		return sa[sa.length -1];
	}
	
	public static ArrayList<String> getEmailList(String strEmail){
		
		ArrayList<String> emailList = new ArrayList<String>();
		
		// "A <a@x>, b@y" gives [a@x, b@y]: the text inside angle brackets is kept, and a leading
		// comma and blank entries are dropped; a "<" with no ">" throws.
		if (strEmail.startsWith(",")) {
			strEmail = strEmail.substring(1);
		}
		String[] submitToEmailsAndEmailWithName = strEmail.split(",");
		for (String string : submitToEmailsAndEmailWithName) {
			string = string.trim();
			if("".equals(string)){
				continue;
			}
			
			if(string.indexOf("<")!=-1){
				string = string.substring(string.indexOf("<")+1,string.indexOf(">"));
			}
			emailList.add(string);
		}	
		
		return emailList;
	}
	public static String captalization(String data){
		// "hELLO" gives "Hello"; an empty string throws.
		data = data.substring(0,1).toUpperCase()+data.substring(1, data.length()).toLowerCase();
		return data;
	}
	
	public static String setToCommaSeparatedStr(Set<String> set){
		Iterator itr = set.iterator();
		String commaSeparatedString = "";
		while (itr.hasNext()) {
			String str = (String) itr.next();
			commaSeparatedString = commaSeparatedString+str+",";
		}
		// Drops the final comma: {"a","b"} gives "a,b" in the set's iteration order, and an empty
		// set gives "".
		if(commaSeparatedString.length()>=1){
			commaSeparatedString = commaSeparatedString.substring(0, commaSeparatedString.length()-1);
		}
		return commaSeparatedString;
	}
	public static String truncateString(String str,int point){
		
		// ("abcdef", 3) gives "abc...", so the result can be up to point + 3 characters long.
		if(str.length()>point){
			str = str.substring(0, point)+"...";
			
		}
		return str;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public static String prepareQueryString(String baseListURI,HashMap<String,String> params){
		
		// "/list" with {q:"x ", p:"1"} gives "/list?q=x&p=1" in HashMap order; keys and values are
		// trimmed, not encoded, and a null value throws.
		if(params!=null && !params.isEmpty()){
			Iterator itr= params.keySet().iterator();
			baseListURI = baseListURI+"?";
			String argString="";
			while(itr.hasNext()){
				String key = (String) itr.next();
				key= key.trim();
				argString = argString+("".equals(argString)?"":"&")+key+"="+params.get(key).trim();
			}
			baseListURI = baseListURI+argString;
		}
		
		return baseListURI;
	}
	
	public static String prepareQueryString(String baseListURI,ArrayList<String> params){
		
		if(params!=null){
			Iterator itr= params.iterator();
			while(itr.hasNext()){
				String val = (String) itr.next();
				baseListURI = baseListURI+val.trim()+"/";
			}
		}
		// Removes the trailing "/" added by the loop: "/a/" with [b, c] gives "/a/b/c/", then
		// "/a/b/c"; with null or an empty list it cuts the base's last character, and an empty
		// base throws.
		baseListURI = baseListURI.substring(0,(baseListURI.length()-1)).trim();
		return baseListURI;
	}
	
	public static boolean isSameTargetPage(String navigatePage,String targetPage){
		boolean isEqual = false;
		
		// EX. /abc/xyz/test.jsf = test
		String srcPage = navigatePage.substring(navigatePage.lastIndexOf("/")+1, navigatePage.lastIndexOf(".jsf"));
		
		// Both paths need ".jsf" after their last "/", or substring throws.
		String destPage = targetPage.substring(targetPage.lastIndexOf("/")+1, targetPage.lastIndexOf(".jsf"));
		
		if(destPage.equalsIgnoreCase(srcPage)){
			isEqual = true;
		}
		
		return isEqual;
	}
	
	public static String getDisplayId(String entityId){
		// Drops the first five characters and parses the rest, so "ABCDE00042" gives "42"; null or
		// "" gives "".
		return("".equals(entityId) || entityId==null) ? "":String.valueOf(Integer.parseInt(entityId.substring(5)));
		
	}
	
	
	public static String getStringId(String entityId,String prefix){
		String actualString = "";
		if(!"".equals(entityId) && entityId!=null){
			String seqString = String.valueOf(Integer.parseInt(entityId));
			// Pads with zeros so the digits after the prefix total 15: ("42", "EMP") gives "EMP",
			// 13 zeros, then "42". getDisplayId reverses this only for 5-character prefixes.
			for(int i=0;i<15-seqString.length();i++){
				prefix= prefix+"0";
			}
			actualString = prefix+seqString;
		}
		return actualString;
		
	}
	
	public static void appendLog(String text)
	   {
	      // A relative path resolved against the working directory; each call opens the file,
	      // appends one line and closes it.
	      File logFile = new File("sdcard/log.file");
	      if (!logFile.exists())
	      {
	         try
	         {
	            logFile.createNewFile();
	         } 
	         catch (IOException e)
	         {
	            e.printStackTrace();
	         }
	      }
	      try
	      {
	         //BufferedWriter for performance, true to set append to file flag
	         BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)); 
	         buf.append(text);
	         buf.newLine();
	         buf.close();
	      }
	      catch (IOException e)
	      {
	         e.printStackTrace();
	      }
	   }
	
	  public static String convertToTwoDecimalPoint(float val) {
		  // Rounds first, then always shows two decimals: 2.5 gives "2.50", and 3.14159 gives
		  // "3.14" with the default locale's separator.
		  float convertedVal = roundUpTo2Decimals(val);
		  DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(convertedVal);
	}
		 
	  public static float roundUpTo2Decimals(float num) {
		  // US symbols keep "." as the decimal point so Float.parseFloat can read it back;
		  // DecimalFormat rounds HALF_EVEN by default.
		  DecimalFormat myFormat2=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		  return Float.parseFloat((myFormat2.format(num)));
	}
	  public static String parseDate(String passedDate,String dateFormatString) throws ParseException, ParseException {
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:SS'Z'");
          Date date = sdf.parse("2013-08-08T08:18:53Z");
          SimpleDateFormat sdfTemp = new SimpleDateFormat(dateFormatString);
		return sdfTemp.format(date);
	}
	  
	/**
	 * All patterns takes as params
	 * String date = dateConverson("08-Dec-2011 02:07:00", "dd-MMM-yyyy HH:mm:ss", "MMM-dd-yyyy")
	 */
	  public static String dateConverson(String privousString,String privousPattern,String newPattern){
		  // Any parse or pattern error returns null instead of throwing.
		  try{
			  SimpleDateFormat sdf = new SimpleDateFormat(privousPattern);
			  SimpleDateFormat sdfTemp = new SimpleDateFormat(newPattern);
			  Date date = sdf.parse(privousString);
			  return sdfTemp.format(date);
		  }catch (Exception e) {
		return null;}}
	  
	
	  public static String getNumber(Number obj){
		  // Goes through text so any Number subclass works: 5 gives "5.00" and 1234.5 gives
		  // "1234.50" with no grouping; null becomes "null" and throws NumberFormatException.
		  double input= Double.parseDouble(String.valueOf(obj));
		  DecimalFormat format2 = new DecimalFormat("#0.00");
		  return format2.format(input);
		
	 }

      public static String getParamUrl(Map<String,String> filedsValue){
  		try {
  			// Joins key=value pairs with "&" and no leading "?", in map order; an empty map gives
  			// "", and a null map is caught and returns null.
  			String queryString="";
  			
  			if(!filedsValue.isEmpty()){
  				for (Map.Entry<String, String> entry : filedsValue.entrySet())
  				{
  	     		  String param=entry.getKey()+"="+entry.getValue();	     		
  	     		  if(queryString.length()>1){
  	     			 queryString=queryString+"&"+param;
  	     		  }else{
  	     			 queryString=queryString+param;
  	     		  }     		  
  				}  				
  			}
  			 return queryString;
  		} catch (Exception e) { 
  			e.printStackTrace();
  			return null;
  		}  		
  	}
}
