/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls: its image
 * helpers (a network image, a base64 image, an image of the GMU icon folder in the assets).
 */
package com.wellebex.gmubase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageTool {

    /** Downloads and decodes the image; throws when it cannot be had. */
    public static Bitmap getImageFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("no image at " + url);
                }
                return bitmap;
            }
        } finally {
            connection.disconnect();
        }
    }

    public static Bitmap base64ToBitmap(String data) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getImageFromGmuIconFolder(Context context, String name) {
        try (InputStream in = context.getAssets().open("gmu/icon/" + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
