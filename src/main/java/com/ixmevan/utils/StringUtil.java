package com.ixmevan.utils;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Clob;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Static string helpers. Most methods throw on null input unless a method checks for null itself.
 */
public class StringUtil
{

    /**
     * This method is used to modify the string format.
     * for eg comparable input is 1,2,44,10,9 and output is '1','2','44','10','9'.
     * @param:String it must be a comma(,) separated characters.
     * @return:The coverted string
     */

    public static String ConvertList(String convertliststr)
    {

        String listconver = "";
        // String.split drops trailing empty parts but keeps leading ones, so "1,2," gives '1','2'
        // while ",1" gives '','1'. An empty input gives a single ''.
        String convertListArray[] = convertliststr.trim().split(",");

        for (int i = 0; i < convertListArray.length; i++)
        {

            if (i == convertListArray.length - 1)
            {
                listconver += "'" + convertListArray[i].trim() + "'";
            }
            else
            {
                listconver += "'" + convertListArray[i].trim() + "',";
            }
        }

        return listconver;
    }




    /**
     * This method is used to modify the string format.
     * for eg comparable input is 1,2,44,10,9 and output is '%1%','%2%','%44%','%10%','%9%'.
     * @param:String it must be a comma(,) separated characters.
     * @return:The coverted string
     */

    public static String ConvertLikeList(String convertliststr)
    {

        String listconver = "";
        // This splits the same way as ConvertList, so "" gives '%%'.
        String convertListArray[] = convertliststr.trim().split(",");

        for (int i = 0; i < convertListArray.length; i++)
        {

            if (i == convertListArray.length - 1)
            {
                listconver += "'%" + convertListArray[i].trim() + "%'";
            }
            else
            {
                listconver += "'%" + convertListArray[i].trim() + "%',";
            }
        }

        return listconver;
    }

    /**
     * This method is used to separate emails in the given string
     * @param:String it must be a string with comma(,) separated email Id's .
     * @return:array with email list
     */

    public static String[] listOfeMailList(String eMailListStr)
    {
        // Only the whole string is trimmed, so "a, b" gives "a" and " b".
        return eMailListStr.trim().split(",");
    }


    /**
     * This method is used to separate emails in the given string
     * @param:String it must be a string with some delimiter separated email Id's .
     * @return:collection with email list
     */

    public static ArrayList<String> arrayListOfeMailList(String eMailListStr, String delimiter)
    {
        // The delimiter is a regular expression, so "." or "|" must be escaped to split literally.
        String eMailListArray[] = eMailListStr.trim().split(delimiter);
        ArrayList<String> eMailList = new ArrayList<String>();
        for (int i = 0; i < eMailListArray.length; i++)
        {
            eMailList.add(eMailListArray[i]);
        }
        return eMailList;
    }

    /**
     * This method is used to get user name from its email
     * @param:String an email address.
     * @return:the part before the last @.
     */

    public static String gettingUserName(String user_Email)
    {
        return user_Email.substring(0, user_Email.lastIndexOf("@"));
    }

    /**
     * This method is used to join the array elements, each followed by a comma(,).
     * @param:String[] the elements to join.
     * @return:the joined string.
     */

    public static String arrayTOStringConvertor(String[] perArray)
    {
        StringBuffer premiss = new StringBuffer("");
        for (int i = 0; i < perArray.length; i++)
        {
            premiss.append(perArray[i]);
            // Every element gets a trailing comma, so {"a","b"} gives "a,b," and an empty array
            // gives "".
            premiss.append(",");
        }
        return premiss.toString();
    }

    /**
     * This method is used to validate String Lenght
     * @param:String the string to check, its trimmed length must be above minLength and at most maxLength.
     * @return:String success or fail.
     */

    public static String validateStringLength(String str, int minLength, int maxLength)
    {
        if (str != null)
        {
            str = str.trim();
            // The minimum is exclusive and the maximum inclusive. With min 2 and max 5, trimmed
            // lengths 3 to 5 pass. Null or blank input fails.
            if ((!str.equals("")) && (str.length() > minLength) && (str.length() <= maxLength))
                return "success";
        }
        return "fail";

    }
    
    /**
     * This method is used to validate String Lenght
     * @param:String the string to check, its trimmed length must be above minLength and at most maxLength.
     * @return:true on success, false otherwise.
     */

    public static boolean stringLengthValidator(String str, int minLength, int maxLength)
    {
    	// The result is true exactly when validateStringLength returns "success".
    	if (validateStringLength(str, minLength, maxLength).equals("success"))
    		return true;
    	else
    		return false;

    }

    /**
     * This method is used to get string from the Clob.
     * @param:Clob database clob value
     * @return:String the clob text, or fail when the clob is null.
     * On a read error the text read so far is returned.
     */

    public static String getStringFromClob(Clob thisClob)
    {
        String returnStr = "";
        StringBuffer strBrd = new StringBuffer();
        try
        {
            if (thisClob != null)
            {
                BufferedReader bf = new BufferedReader(thisClob.getCharacterStream());
                String inputLine = "";
                while ((inputLine = bf.readLine()) != null)
                {
                    // Every line, including the last, ends in "\n", whatever line endings the clob
                    // held.
                    strBrd.append(inputLine+"\n");
                }
                bf.close();
                returnStr=strBrd.toString();

            }
            else
            {
                // A null clob yields the literal text "fail", which a clob holding that text would
                // also yield.
                returnStr = "fail";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            returnStr = strBrd.toString();
        }
        return returnStr;
    }

    public static String randomGen()
    {
        // The value is written in base 36 (0-9, a-z), up to 13 characters.
        return Long.toString(Math.abs(new Random().nextLong()), 36);

    }



    /**
     * Only the first plain-text match of repWord is replaced by orgWord. replaceWord("a-b-a", "a",
     * "x") gives "x-b-a".
     */
    public static String replaceWord(String str, String repWord, String orgWord)
    {
        int index = str.indexOf(repWord);
        if (index < 0)  // word not found
            return str;
        // repWord is matched as plain text, not as a regex.
        return (str.substring(0, index) + orgWord + str.substring(index + repWord.length()));
    }

    // Replaces every match of each map key (used as a regex) with its value
    public static String repalceAllWord(String str, HashMap regMap)
    {
        for (Object key : regMap.keySet())
        {
            String searchedString = (String) key;
            String replaedtString = (String) regMap.get(key);
            // Keys are regexes and values are replacement strings, so "$" and "\" in a value are
            // special. HashMap order is unspecified, so overlapping keys can give order-dependent
            // results. Non-String entries throw ClassCastException.
            str = str.replaceAll(searchedString, replaedtString);

        }
        return str;
    }


    /**
     * This method is used modify the string format.
     * for eg comparable input is d a d a d and output is 'd''a''d''a''d'.
     * @param:String it must be a space( ) separated characters.
     * @return:String coverted string.
     */

    public static String searchConvertList(String convertliststr)
    {

        String listconver = "";
        // This splits on single spaces, and the empty parts from repeated spaces are skipped. "d
        // a" gives 'd''a' with no separator.
        String convertListArray[] = convertliststr.trim().split(" ");

        for (int i = 0; i < convertListArray.length; i++)
        {
            if (i == convertListArray.length - 1 && !"".equals(convertListArray[i]))
            {
                listconver += "'" + convertListArray[i].trim() + "'";
            }
            else if (!"".equals(convertListArray[i]))
            {
                listconver += "'" + convertListArray[i].trim() + "'";
            }
        }

        return listconver;
    }

    public static String searchConvertListWithWildCard(String convertliststr)
    {

        String listconver = "";
        // Same splitting as searchConvertList, but each word is wrapped in '*', so "d a" gives
        // '*d*''*a*'.
        String convertListArray[] = convertliststr.trim().split(" ");

        for (int i = 0; i < convertListArray.length; i++)
        {
            if (i == convertListArray.length - 1 && !"".equals(convertListArray[i]))
            {
                listconver += "'*" + convertListArray[i].trim() + "*'";
            }
            else if (!"".equals(convertListArray[i]))
            {
                listconver += "'*" + convertListArray[i].trim() + "*'";
            }
        }

        return listconver;
    }

    public static String convertTextForFullSearchIndex(String convertliststr)
    {
        String listconver = "";
        String convertListArray[] = convertliststr.trim().split(",");

        for (int i = 0; i < convertListArray.length; i++)
        {
            // Trimming st before each append collapses runs of spaces inside an entry, so "x, y
            // z" gives "x,y z".
            String innerArray[] = convertListArray[i].trim().split(" ");
            String st = "";
            for (int j = 0; j < innerArray.length; j++)
            {
                if (!" ".equals(innerArray[j].trim()))
                    st = st.trim() + " " + innerArray[j].trim();
            }
            if (i == convertListArray.length - 1 && !"".equals(convertListArray[i]))
            {
                listconver = listconver.trim() + st;
            }
            else
            {
                listconver = listconver.trim() + st + ",";
            }
        }

        return listconver;
    }

    /**
     * This method is used To get File Name 
     * @param:String
     * @return:filename
     */

    public static String getFileName(String userFileName)
    {
        // This splits on single backslashes only, so "C:\dir\f.txt" gives "f.txt" while a path
        // using "/" comes back whole.
        String[] pathStr = userFileName.split("\\\\");
        return pathStr[pathStr.length - 1];
    }

    public static ArrayList<String> getEmailList(String eMailListStr)
    {
        ArrayList<String> eMailList = new ArrayList<String>();
        if (eMailListStr.startsWith(","))
            eMailListStr = eMailListStr.substring(1);
        String[] eMailListArray = eMailListStr.split(",");

        for (String out : eMailListArray)
        {
            out = out.trim();
            if (!"".equals(out))

            {
                if (out.indexOf("<") != -1)
                    eMailList.add(out.substring(out.indexOf("<") + 1, out.indexOf(">")));
                else
                    eMailList.add(out);
            }

        }

        return eMailList;
    }

    /**
     * This method is used To captalize String 
     * @param:String
     * @return:string
     */

    public static String captalization(String str)
    {
        // The input must be non-empty. "hELLO" gives "Hello".
        return str.substring(0, 1).toUpperCase() + str.substring(1, str.length()).toLowerCase();
    }

    /**
     * This method is used Convert SetToCommaSeparatedStr 
     * @param:String
     * @return:string
     */

    public static String setToCommaSeparatedStr(Set<String> set)
    {
        Iterator<String> iterator = set.iterator();

        String usar = "";
        while (iterator.hasNext())
        {
            // The order follows the set's iterator. The trailing comma is removed below, and an
            // empty set gives "".
            usar += iterator.next() + ",";
        }

        if (usar.length() >= 1)
        {
            usar = usar.substring(0, usar.length() - 1);
        }
        return usar;
    }

    public static String truncateString(String str, int lengthForTrucate)
    {

        if (str.length() > lengthForTrucate)
        {
            // The result can be up to three characters longer than the limit: ("abcdef", 3) gives
            // "abc...".
            return str.substring(0, lengthForTrucate) + "...";
        }
        else
        {
            return str;
        }

    }

    public static String prepareQueryString(String path, HashMap<String, String> paramMap)
    {
        // With a null or empty map, the path is returned unchanged and no "?" is added.
        if (paramMap != null && !paramMap.isEmpty())
        {
            Iterator<String> iterator = paramMap.keySet().iterator();
            path += "?";
            String query = "";
            while (iterator.hasNext())
            {
                String key = iterator.next().trim();
                query += ("".equals(query) ? "" : "&") + key + "=" + paramMap.get(key).trim();
            }
            path += query;
        }
        return path;
    }

    public static String prepareQueryString(String basePath, ArrayList<String> paramArray)
    {
        if (paramArray != null)
        {
            Iterator<String> iterator = paramArray.iterator();
            while (iterator.hasNext())
            {
                String key = iterator.next().trim();
                // ("base/", [a, b]) builds "base/a/b/", and the last "/" is cut below.
                basePath += key + "/";
            }
        }
        // This always removes the last character, so with a null list basePath is expected to end
        // in "/". An empty basePath throws.
        return basePath.substring(0, basePath.length() - "/".length()).trim();
    }

    public static boolean isSameTargetPage(String url1, String url2)
    {
        // Both URLs must contain ".jsf" after their last "/". The page names between them are
        // compared ignoring case, so "/x/Home.jsf" matches "/y/home.jsf".
        String url1Secondalast = url1.substring(url1.lastIndexOf("/") + 1, url1.lastIndexOf(".jsf"));
        String url2Secondalast = url2.substring(url2.lastIndexOf("/") + 1, url2.lastIndexOf(".jsf"));
        if (url2Secondalast.equalsIgnoreCase(url1Secondalast))
            return true;
        else
            return false;

    }

    public static String getDisplayId(String id)
    {
        // This drops the first 5 characters and parses the rest as an int, losing leading zeros.
        // It reverses getStringId for a 5-character prefix.
        return ("".equals(id) || id == null) ? "" : String.valueOf(Integer.parseInt(id.substring(5)));
    }

    public static String getStringId(String id, String prefixString)
    {
        String stringId = "";
        if (!"".equals(id) && id != null)
        {
            String str = String.valueOf(Integer.parseInt(id));
            // This pads the number to 15 digits: ("42", "ABCDE") gives "ABCDE000000000000042". The
            // id must parse as an int.
            for (int i = 0; i < 15 - str.length(); i++)
            {
                prefixString += "0";
            }
            stringId = prefixString + str;
        }
        return stringId;
    }
    
    public static void appendLog(String text)
    {
           File logFile = new File("sdcard/log.file");
           if (!logFile.exists())
           {
              try
              {
                 // If creation fails, the error is only printed and the append below is still
                 // attempted.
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
              // The file is opened, appended to with a line separator, and closed on every call.
              buf.append(text);
              buf.newLine();
              buf.close();
           }
           catch (IOException e)
           {
              e.printStackTrace();
           }
    }
    
    public static String convertToTwoDecimalPoint(float num) 
    {
    	// The value is rounded first, then always shown with two decimals: 3.1f gives "3.10".
    	float tempnum = roundUpTo2Decimals(num);
		return new DecimalFormat("0.00").format(tempnum);
    }
    
    public static float roundUpTo2Decimals(float n) 
    {
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)); 
        // DecimalFormat rounds half-even by default. 3.14159f gives 3.14.
        return   Float.parseFloat(decimalFormat.format(n));
    }
    
    public static String parseDate(String dateStr, String pattern) throws ParseException, java.text.ParseException
    {
    	// The input must start with the fixed ISO-like pattern. Text after the seconds is ignored
    	// by parse. Both formats use the default time zone, so the time is not shifted.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date tempDate = dateFormat.parse(dateStr);
		SimpleDateFormat tempDateFormat = new SimpleDateFormat(pattern);
		dateStr = tempDateFormat.format(tempDate);
		return dateStr;      
    }
    
    public static void setTextFonts(TextView text, AssetManager assetManager) throws android.net.ParseException, java.text.ParseException
    {
		// The asset name must match exactly, including the space. A new Typeface is created on
		// every call.
		Typeface font = Typeface.createFromAsset(assetManager,  "fonts/Futura Medium.ttf");
		text.setTypeface(font);
		text.setTextColor(Color.parseColor("#FFFFFF"));
	}
    
    public static String dateConversion(String str, String inputPattern, String outputPattern)
    {
        try
        {
            DateFormat inp = new SimpleDateFormat(inputPattern);
            SimpleDateFormat out = new SimpleDateFormat(outputPattern);
            // Any failure, including null input or an invalid pattern, returns null.
            return out.format(inp.parse(str));

        }
        catch (Exception e)
        {
            return null;
        }

    }
    
    public static String getNumber(Number number)
    {
    	// The number must not be null. 5 gives "5.00".
    	double i =  Double.parseDouble(String.valueOf(number));
    	return new DecimalFormat("#0.00").format(i);
    }
    
    public static Typeface getFont(AssetManager assetManager)
    {
    	return Typeface.createFromAsset(assetManager,  "fonts/Futura Medium.ttf");
    }
    
    public static boolean isOnlyNumber(String str)
    {
    	// ASCII digits only, at least one: "" and "-1" both return false.
    	return str.matches("[0-9]+");
    }
    
    public static boolean isValidEmail(String email)
    {
    	// The last domain label must be at least two letters. The local part allows "_", "-", "+"
    	// and dots between runs.
    	return email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }
	
}
