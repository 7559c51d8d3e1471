/*
 * Unit checks of Tools: the request signature against an HMAC-SHA1 computed in the test, the
 * timestamp's time zone, host extraction from URLs and IPv4 validation.
 */
package com.wellebex.servicegmu.utiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void signsTheEncodedRequestWithHmacSha1() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the secret followed by '&'. The signed string is the upper-cased method, the
        // percent-encoded path and the query, joined by '&'. The third argument does not appear in
        // it.
        mac.init(new SecretKeySpec("key&".getBytes("UTF-8"), "HmacSHA1"));
        String expected = java.util.Base64.getEncoder().encodeToString(
                mac.doFinal("GET&%2Fa%20b%2A~&x=1".getBytes("UTF-8")));
        // "/a b*~" becomes "%2Fa%20b%2A~": the slash, space and star are encoded and the tilde is
        // kept.
        assertEquals(expected, Tools.getSignatureForm("get", "/a b*~", "ignored", "x=1", "key"));
        // A 20-byte SHA-1 MAC in Base64 is always 28 characters: seven 4-character groups, the
        // last one padded with a single '='.
        assertEquals(28, expected.length());
    }

    @Test
    public void timeStampIsInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is moved to UTC+8, so a timestamp written in local time would be off by
        // eight hours; the finally block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long stamped = utc.parse(Tools.getTimeStamp()).getTime();
            // Parsed as UTC, the stamp must lie within one minute of the current time.
            assertTrue(Math.abs(System.currentTimeMillis() - stamped) < 60000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void readsHostAndChecksIpv4() {
        assertEquals("example.org:8080", Tools.getHostName("https://example.org:8080/path?q=1"));
        assertEquals("example.org", Tools.getHostName("http://example.org"));
        // A port suffix is accepted, while an octet over 255 or an address of only three octets is
        // refused.
        assertTrue(Tools.isIPV4("10.0.0.1:80"));
        assertFalse(Tools.isIPV4("256.1.1.1"));
        assertFalse(Tools.isIPV4("1.2.3"));
    }
}
