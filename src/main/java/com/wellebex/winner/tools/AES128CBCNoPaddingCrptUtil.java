/*
 * Encrypts and decrypts strings with AES in CBC mode, using key and IV strings converted to bytes,
 * and exchanges ciphertext as Base64 text through HSBase64. Plaintext is padded with zero
 * characters to a 16-byte multiple before encryption, and decrypt trims its result, which strips
 * that padding. The three fixed key and IV pairs serve the single-argument methods, and main runs
 * a round trip.
 */
package com.wellebex.winner.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES128CBCNoPaddingCrptUtil {

    /**
     * Each key and IV string is turned into bytes with getBytes and must yield 16 bytes for
     * AES-128 and the CBC IV.
     */
    public static String aesKey1 = "KEY1_PLACEHOLDER";
    public static String aesIv1 = "IV01_PLACEHOLDER";

    public static String aesKey2 = "KEY2_PLACEHOLDER";
    public static String aesIv2 = "IV02_PLACEHOLDER";

    public static String aesKey3 = "KEY3_PLACEHOLDER";
    public static String aesIv3 = "IV03_PLACEHOLDER";

    /**
     * AES加密
     */
    public static String encrypt(String strToEncrypt, String aesKey, String aesIv) throws Exception {
        // Empty input is rejected with an exception, whereas decrypt returns null for empty input.
        if (Tool.isEmpty(strToEncrypt)) {
            throw new Exception("Empty string");
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // NoPadding accepts only whole blocks, so zeroPad supplies them; any cipher failure is
            // rethrown with an "[encrypt]" prefix on its message.
            byte[] cipherbytes = cipher.doFinal(zeroPad(strToEncrypt).getBytes("UTF8"));
            return HSBase64.encode(cipherbytes);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }

    //用固定的key
    public static String encrypt(String strToEncrypt) throws Exception {
        // Behaves like the three-argument form, using aesKey1 and aesIv1.
        if (Tool.isEmpty(strToEncrypt)) {
            throw new Exception("Empty string");
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv1.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey1.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] cipherbytes = cipher.doFinal(zeroPad(strToEncrypt).getBytes("UTF8"));
            return HSBase64.encode(cipherbytes);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }

    /**
     * AES解密
     */
    public static String decrypt(String strToDecrypt, String aesKey, String aesIv) {
        if (Tool.isEmpty(strToDecrypt)) {
            return null;
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decryptedbytes = cipher.doFinal(HSBase64.decode(strToDecrypt));
            String s = new String(decryptedbytes, "UTF8");
            // trim removes the trailing NUL characters added by zeroPad, along with any leading or
            // trailing whitespace of the original text; decryption errors are logged and yield
            // null.
            return Tool.isEmpty(s) ? "" : s.trim();
        } catch (Exception e) {
            HsLog.error("AES 解密错误。", e);
        }
        return null;
    }

    private static String zeroPad(String stringToPad) throws Exception {
        // Counts UTF-8 bytes, not chars: a 20-byte string gets 12 NULs, and a 16-byte string gets
        // a full extra block of 16. Each NUL encodes as one UTF-8 byte, so the total lands on a
        // multiple of 16.
        int padLen = 16 - stringToPad.getBytes("UTF8").length % 16;
        for (int i = 0; i < padLen; i++) {
            stringToPad += (char) 0;
        }
        return stringToPad;
    }

    //指定key加密
    public static String encryptPkcs5(String strToEncrypt) throws Exception {
        if (Tool.isEmpty(strToEncrypt)) {
            throw new Exception("Empty string");
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv2.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey2.getBytes(), "AES");
            // Uses aesKey2 and aesIv2; because zeroPad already aligns the input to 16 bytes, PKCS5
            // padding then appends one more full 16-byte block.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] cipherbytes = cipher.doFinal(zeroPad(strToEncrypt).getBytes("UTF8"));
            return HSBase64.encode(cipherbytes);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }


    /**
     * Encrypts a sample string with the first key pair, prints the Base64, then decrypts it and
     * prints the result.
     */
    public static void main(String[] args) {
        String old = "s111111pppppp-----0000";
        try {
            String neww = encrypt(old, "KEY1_PLACEHOLDER", "IV01_PLACEHOLDER");
            System.out.println(neww);
            String oold2 = decrypt(neww, "KEY1_PLACEHOLDER", "IV01_PLACEHOLDER");
            System.out.println(oold2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
