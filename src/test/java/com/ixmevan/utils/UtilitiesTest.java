/*
 * Checks small app helpers through their visible results: the file log, query strings and
 * rounding, barcode bitmaps, encryption, request headers, elapsed-time texts, phone codes,
 * distances and date formats. Each test builds its inputs, calls the helper and compares the
 * output with values worked out by hand. The header hash is recomputed here rather than copied.
 */
package com.ixmevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.brivivex.rest.api.util.DateUtil;
import com.brivivex.rest.api.util.EncryptDecrypt;
import com.google.zxing.BarcodeFormat;
import com.ixmevan.AppTest;
import com.ixmevan.logging.Logg;
import com.ixmevan.logging.LoggLevel;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class UtilitiesTest extends AppTest {

    @Test
    public void theFileLogKeepsLinesAtTheSetLevel() throws Exception {
        Logg logg = new Logg();
        logg.CreateLogFile("checkout");
        // Only the error line is expected in the file, giving the header plus one line; the debug
        // line is dropped at the level in force.
        logg.WriteLog("payment page opened", LoggLevel.kErrorLogging);
        logg.WriteLog("cart row 3 drawn", LoggLevel.kDebugLogging);
        logg.SaveLOG();
        List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "ixmeVan/checkout.txt").toPath());
        assertTrue(lines.get(0), lines.get(0).startsWith(":Log Starts Date=>"));
        assertEquals(2, lines.size());
        assertEquals("payment page opened", lines.get(1));

        Logg unopened = new Logg();
        // This folder does not exist, and no assertion follows, so the test only requires that
        // creating, writing and saving throw nothing.
        unopened.CreateLogFile("no-such-folder/checkout");
        unopened.WriteLog("payment page opened", LoggLevel.kErrorLogging);
        unopened.SaveLOG();
    }

    @Test
    public void queryStringsAndRoundingHoldInAnyLocale() {
        // Insertion order fixes the query string as page, then size; " 10 " is expected to come
        // out trimmed as 10.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", "2");
        params.put("size", " 10 ");
        assertEquals("list?page=2&size=10", StringUtil.prepareQueryString("list", params));
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma; finally restores the old default
        // so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.46f, StringUtil.roundUpTo2Decimals(3.456f), 0f);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aBarcodeIsDrawnAtTheAskedSize() {
        // The arguments are height 80, then width 300, as the assertions on the bitmap show.
        Bitmap code = AppUtil.getUPCCode("012345678905", 80, 300, BarcodeFormat.UPC_A);
        assertEquals(300, code.getWidth());
        assertEquals(80, code.getHeight());
        // Column 0 at mid-height lies in the quiet zone and must be white. More than 50 black
        // pixels on that row shows that bars were drawn.
        assertEquals(Color.WHITE, code.getPixel(0, 40));
        int dark = 0;
        for (int x = 0; x < 300; x++) {
            dark += code.getPixel(x, 40) == Color.BLACK ? 1 : 0;
        }
        assertTrue(dark > 50);
    }

    @Test
    public void encryptedTextDecryptsOnlyUnderItsKey() throws Exception {
        EncryptDecrypt crypto = new EncryptDecrypt();
        String secret = crypto.encryptString("card 4111-1111 for Ada");
        // Equal plaintexts give different ciphertexts, so each encryption adds a random part.
        assertNotEquals(secret, crypto.encryptString("card 4111-1111 for Ada"));
        assertEquals("card 4111-1111 for Ada", crypto.decryptString(secret));
        // The new instance is discarded. Merely creating it is expected to replace the key the
        // existing instance decrypts with, and that decryption then fails the AEAD tag check.
        new EncryptDecrypt();
        try {
            crypto.decryptString(secret);
            throw new AssertionError("decrypted under a new key");
        } catch (javax.crypto.AEADBadTagException expected) {
        }
    }

    @Test
    public void headersCarryTheTokenAndAHashOfTheirTimestamp() throws Exception {
        HashMap<String, String> cookie = new HashMap<String, String>();
        HashMap<String, String> headers = KeyGen.getHeaders("tok-1", AppUtil.applicationUrlencoded);
        for (String pair : headers.get("Cookie").split(";")) {
            cookie.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        assertEquals(AppUtil.applicationUrlencoded, headers.get("Content-Type"));
        assertEquals("tok-1", cookie.get("authToken"));
        StringBuilder hex = new StringBuilder();
        // SHA-256 of api_Key, secret_Key and the cookie's x-timestamp, written as lower-case hex
        // with two digits per byte.
        for (byte b : MessageDigest.getInstance("SHA-256").digest((KeyGen.api_Key + KeyGen.secret_Key + cookie.get("x-timestamp")).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), cookie.get("hash"));
        assertTrue(KeyGen.getHeaders(null).get("Cookie").contains("authToken=;"));
    }

    @Test
    public void agesAndTimesAgoCountDaysHoursAndMinutes() {
        Date now = new Date();
        // 90000 ms is 1 min 30 sec. 3725000 ms is 1 h 2 min 5 s and is shown without seconds.
        // 90000000 ms is 25 h.
        assertEquals("1 min 30 sec ago", DateUtil.ago(new Date(now.getTime() + 90000), now));
        assertEquals("1 hour 2 min ago", DateUtil.ago(new Date(now.getTime() + 3725000), now));
        assertEquals("1 days 1 hours ago", DateUtil.ago(new Date(now.getTime() + 90000000), now));
        // 30 hours is 1 day 6 hours; the argument order decides between "Open since"/"Open till"
        // and "remaining".
        assertEquals("Open since 1 Day 6 hours", DateUtil.age(new Date(now.getTime() + 30 * 3600000L), now));
        assertEquals("Open till 5 hours", DateUtil.age(new Date(now.getTime() + 5 * 3600000L), now));
        assertEquals("1 Days 6 hours remaining ", DateUtil.age(now, new Date(now.getTime() + 30 * 3600000L)));
    }

    @Test
    public void phoneCodesDistancesAndDatesConvert() {
        assertEquals("IN@91", AppUtil.getIsdCode("IN(+91)"));
        assertEquals("US@1", AppUtil.getIsdCode(null));
        assertEquals("IN(+91)", AppUtil.setIsdCode("IN@91"));
        assertEquals("+91", AppUtil.setUiIsdCode("IN@91"));
        // One degree of latitude at the equator; a great-circle distance on a 6371 km sphere gives
        // 111194.9 m, expected as the integer 111194.
        assertEquals(111194, AppUtil.distance(0, 0, 1, 0));
        // Month 0 is January, so (5, 0, 2024) is 5 January 2024.
        assertEquals("01-05-2024", CalendarHelper.getDateWithFromat(5, 0, 2024, CalendarHelper.mm_dd_yyyy));
        assertEquals("05 Jan, 2024", CalendarHelper.getUIDate(5, 0, 2024));
        assertEquals("05/01/2024", CalendarHelper.getDate("2024-01-05T10:00:00", CalendarHelper.dd_mm_yyyy, "/"));
        assertEquals("2024-01-05", CalendarHelper.getConvertedDate("05 Jan, 2024", "dd MMM, yyyy", "yyyy-MM-dd"));
        assertFalse(CalendarHelper.comapareDate(new Date(System.currentTimeMillis() + 60000), null));
    }
}
