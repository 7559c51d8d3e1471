/*
 * Static helpers: extracting the host part of a URL string, regex substitution in URLs, date
 * formatting, IPv4 checking, building request signatures and reading the app's display label. Both
 * signature builders assemble a string-to-sign from the method, the percent-encoded URL, an
 * optional body and the query. Each then passes it, with the secret plus a trailing ampersand as
 * key, to the shared HMAC-SHA1 helper, which returns Base64. The other methods are independent and
 * share no state, and each date formatter is created per call.
 */
package com.wellebex.servicegmu.utiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.wellebex.gmubase.utils.EncodingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Tools {

    /**
     * Returns the text between the scheme and the first following slash, keeping any port. The
     * scheme is matched case-insensitively on a lowercased copy, but the substring is cut from the
     * trimmed original, so case is kept. Null or empty input gives "". Without a scheme,
     * "host:80/path" gives "host:80", while a string with no slash after index 0 is returned
     * whole.
     */
    public static String getHostName(String url){
        String host = "";
        if(TextUtils.isEmpty(url)){
            return host;
        }else{
            String urlTmp = url.trim();
            String suffix = urlTmp.toLowerCase();
            if (suffix.startsWith("http://")) {
                int idx = urlTmp.indexOf("/", 8);
                if (idx > 7){
                    host = urlTmp.substring(7, idx);
                } else {
                    host = urlTmp.substring(7);
                }
            } else if (suffix.startsWith("https://")) {
                int idx = urlTmp.indexOf("/", 9);
                if (idx > 8
                    ) {
                    host = urlTmp.substring(8, idx);
                } else {
                    host =  urlTmp.substring(8);
                }
            } else if (urlTmp.indexOf("/", 1) > 1) {
                host = urlTmp.substring(0, urlTmp.indexOf("/", 1));
            } else {
                host = urlTmp;
            }
        }
        return host;
    }


    /** tr = the Current Url 需要检查的url
     * reg = 需要被替换的地址（正则）
     * withreg = 替换后的地址
     * 如果Current Url 包含reg地址，则将第一处替换成withreg的地址
     * @param tr
     * @param reg
     * @param withreg
     */
    public static String getIpUrl(String tr, String reg, String withreg) {
        // reg is a regular expression and withreg a replacement string, so '$' and '\' in withreg
        // are treated specially by replaceFirst.
        if(tr == null || reg == null || withreg == null)
            return tr;
        return tr.replaceFirst(reg, withreg);
    }


    /**
     * 获取指定时间的简短表示字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStringDateShort(long time) {
        Date currentTime = new Date(time);
        // No time zone is set, so the result is in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getStringDateShort(String time) {
        // Long.valueOf throws NumberFormatException when the text is not a decimal number.
        return getStringDateShort(Long.valueOf(time));
    }

    /**
     * 判断是否为ipv4地址
     */
    public static boolean isIPV4(String ipAddr) {
        long s = System.currentTimeMillis();
        ipAddr = ipAddr.trim();
        // A port is stripped only when exactly one colon splits the text into two parts; text with
        // more colons is kept whole and then fails the pattern. The 7-to-15 length check runs only
        // when there is no colon.
        if(ipAddr.contains(":")){
            String[] ip_Port = ipAddr.split(":");
            if(ip_Port != null && ip_Port.length == 2){
                ipAddr = ip_Port[0].trim();
            }

        }else{
            if (ipAddr == null || ipAddr.length() < 7 || ipAddr.length() > 15
                    || "".equals(ipAddr)) {
                return false;
            }
        }


        String regHead = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.";
        String regMid = "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.";
        String regTail = "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        String reg = regHead + regMid + regMid + regTail;
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(ipAddr);

        boolean flag = m.find();
        long e = System.currentTimeMillis();
        return flag;
    }

    /**
     * The body and the ampersand that follows it are percent-encoded, but the query is appended as
     * given, so the caller must pass it already encoded. A POST with a body gives "POST&<enc
     * url>&<enc body><enc &><query>", and any other request gives "GET&<enc url>&<query>".
     */
    public static String getSignatureForm(String method, String url, String body, String query, String akSecret) {


        StringBuffer stringToSign = new StringBuffer();
        stringToSign.append(method.toUpperCase());
        stringToSign.append("&");
        stringToSign.append(percentEncode(url));

        if (method.equalsIgnoreCase("POST") && body !=null) {

            stringToSign.append("&");
            stringToSign.append(percentEncode(body));
            stringToSign.append(percentEncode("&"));

        } else {

            stringToSign.append("&");
        }

        stringToSign.append(query);
        return signSHA1(stringToSign.toString(), akSecret + "&");
    }


    /**
     * Same layout as getSignatureForm, except that the body and the ampersand after it are
     * appended raw rather than percent-encoded.
     */
    public static String getSignatureJson(String method, String url, String body, String query, String akSecret) {


        StringBuffer stringToSign = new StringBuffer();
        stringToSign.append(method.toUpperCase());
        stringToSign.append("&");
        stringToSign.append(percentEncode(url));

        if (method.equalsIgnoreCase("POST") && body !=null) {

            stringToSign.append("&");
            stringToSign.append(body);
            stringToSign.append("&");

        } else {

            stringToSign.append("&");
        }

        stringToSign.append(query);
        return signSHA1(stringToSign.toString(), akSecret + "&");
    }


    /**
     * Use HmacSHA1 to calculate the Base64 encoded signature
     */
    private static String signSHA1(String stringToSign, String accessKeySecret) {


        // Any failure in key setup or hashing is printed and leaves this empty string as the
        // result.
        String signature = "";
        try {

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(
                    accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            byte[] signData = mac.doFinal(stringToSign.getBytes("UTF-8"));
            // HMAC-SHA1 yields 20 bytes, which NO_WRAP encodes as one 28-character line with no
            // newline.
            signature = Base64.encodeToString(signData, Base64.NO_WRAP);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return signature;
    }


    /** Escapes the string according to the RPC encoding rules
     * @param value to be escaped
     * @return replaced value
     */
    public static String percentEncode(String value) {

        return EncodingUtil.EncodeURIComponentForRPC(value);
    }


    /** Returns the current UTC time formatted as yyyy-MM-dd'T'HH:mm:ss'Z'
     * @return timestamp
     */
    public static String getTimeStamp(){

        Date date=new Date();
        SimpleDateFormat tmp=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Setting UTC makes the literal 'Z' suffix match the formatted time.
        tmp.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tmp.format(date);
    }

    public static String getAppName(Context context) {

        String appName = "";

        try {

            PackageInfo informations = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // A label resource id of 0 means the label is stored as plain text. Otherwise it is
            // resolved from resources so that it follows the current locale.
            if (informations.applicationInfo.labelRes == 0)
                appName = informations.applicationInfo.nonLocalizedLabel.toString();
            else
                appName = context.getResources().getString(informations.applicationInfo.labelRes);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        } catch (Exception e) {

            // This also catches a null nonLocalizedLabel, so every failure leaves appName as "".
            e.printStackTrace();
        }

        return appName;

    }

}
