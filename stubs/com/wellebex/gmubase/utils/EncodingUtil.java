/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls:
 * the URI encoding that servicegmu.utiles.Tools uses for signed RPC parameters.
 */
package com.wellebex.gmubase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodingUtil {

    /** Percent-encodes a value as an RPC parameter: UTF-8, space as %20, '*' as %2A, '~' kept. */
    public static String EncodeURIComponentForRPC(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
