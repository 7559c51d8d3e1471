package com.wellebex.winner.tools;

/**
 * The app's one-way encoding of short texts (file name tags): the MD5 digest in hex.
 */
public class HsEncrypt {

    public static byte[] encrypt(byte[] data) {
        return Tool.digest(data).getBytes();
    }
}
