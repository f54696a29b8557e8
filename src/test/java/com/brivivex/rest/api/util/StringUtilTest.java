/*
 * Checks two StringUtil helpers: building a query string, and rounding to two decimals where the
 * default locale uses a comma.
 */
package com.brivivex.rest.api.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void queryStringSeparatesPairs() {
		// Insertion order makes the expected string fixed, and " 10 " is trimmed to "10".
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("page", "2");
		params.put("size", " 10 ");
		assertEquals("list?page=2&size=10", StringUtil.prepareQueryString("list", params));
	}

	@Test
	public void roundingWorksWhereTheDecimalSeparatorIsAComma() {
		Locale locale = Locale.getDefault();
		// 3.456 rounds up to 3.46 and formats as "3,46"; finally restores the locale for other
		// tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(3.46f, StringUtil.roundUpTo2Decimals(3.456f), 0f);
			assertEquals("3,46", StringUtil.convertToTwoDecimalPoint(3.456f));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
