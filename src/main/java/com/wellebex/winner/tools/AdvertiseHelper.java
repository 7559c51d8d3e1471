/*
 * Builds and holds the process-wide list of advertisement models, each pairing a bitmap with an
 * action, image name, URL and title. The singleton's constructor chooses a source: with the
 * "tzyj_operation_managercenter" flag set it reads JSON cached in shared preferences, and
 * otherwise it parses the "advertisement" config string; both fall back to the bundled scene
 * drawables. Images are looked up on external storage under a name made by replacing "://", ":"
 * and "/" with underscores. Each miss records the original path in failedImagePaths, and
 * downloadImages then fetches or copies those files on a background thread. Once a file is stored,
 * updateImage swaps the bitmap into the matching model and calls the registered
 * UpdateAdvertiseListener.
 */
package com.wellebex.winner.tools;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.interfaces.net.NetConnStatusListener;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AdvertiseModel;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AdvertiseHelper implements NetConnStatusListener {

    /**
     * Bundled fallback images, picked by index modulo 3 for any entry whose stored image is
     * missing.
     */
    final int[] sceneImages = {R.drawable.scene1, R.drawable.scene2, R.drawable.scene3};

    /**
     * Handed out through getAdList; the constructor and requestAds replace it with a new list
     * rather than editing it.
     */
    List<AdvertiseModel> adList = new ArrayList<AdvertiseModel>();

    /**
     * Monitor signalled by a() when the network listener reports that event.
     */
    private Object lock = new Object();

    /**
     * Holder idiom: the JVM creates INSTANCE on first access through getInstance, once and
     * thread-safely.
     */
    private static class LazyHolder {
        private static AdvertiseHelper INSTANCE = new AdvertiseHelper();
    }

    /**
     * Selects both the ad source and the file naming scheme used by loadBitmap and
     * createImageFile.
     */
    boolean managerCenterEnabled = false;


    private AdvertiseHelper() {
        managerCenterEnabled = WinnerApplication.getInstance().getParamConfig().getBoolean("tzyj_operation_managercenter");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext());
        String data = sp.getString("manager_center_ad", "");

        if (managerCenterEnabled) {
            try {
                // A missing or empty cache falls through to the scene defaults below; a parse
                // error keeps whatever list was built up to that point.
                JSONArray array = JSONArray.parseArray(data);
                if (array != null && array.size() > 0) {
                    adList = new ArrayList<AdvertiseModel>(array.size());
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject o = (JSONObject) array.get(i);
                        String name = o.getString("ad_name");
                        String url = o.getString("ad_url");
                        String desc = o.getString("ad_desc");
                        String imgPath = o.getString("ad_image_path");

                        imgPath = imgPath.replace("://", "_").replace(":", "_").replace("/", "_");

                        Bitmap bitmap = loadBitmap(imgPath);
                        if (bitmap == null) {
                            // Stores the original, unflattened path so downloadImages can fetch it
                            // or detect an "assets" prefix.
                            failedImagePaths.add(o.getString("ad_image_path"));
                            bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i % sceneImages.length]);
                        }
                        // Only this source passes bitmaps through Tool.processBitmap; the other
                        // branches keep them as decoded.
                        Bitmap newImage = Tool.processBitmap(bitmap);
                        adList.add(new AdvertiseModel(0, imgPath, newImage, url, name));
                    }
                } else {
                    // Defaults use action 1, no image name and no URL.
                    adList = new ArrayList<AdvertiseModel>(sceneImages.length);
                    for (int i = 0; i < sceneImages.length; ++i) {
                        Bitmap bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i % sceneImages.length]);
                        adList.add(new AdvertiseModel(1, null, bitmap, null, ""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Background loading starts only when at least one image was missing.
            if (failedImagePaths.size() > 0) {
                pendingImages = new ConcurrentHashMap<Integer, List<AdvertiseModel>>(5);
                downloadImages();
            }


        } else {

            // Config format: empty means scene defaults, a leading "1" or "2" means one action,
            // URL and title shared by all three scenes, a leading "0" means per-entry data, and
            // anything else is parsed as pipe-separated entries.
            String advertisement = WinnerApplication.getInstance().getParamConfig().getString("advertisement");
            if (Tool.isEmpty(advertisement)) {
                String desktopUrl = WinnerApplication.getInstance().getParamConfig().getString("desktop_weburl");
                String[] split = desktopUrl.split(",");

                adList = new ArrayList<AdvertiseModel>(sceneImages.length);
                for (int i = 0; i < sceneImages.length; ++i) {
                    Bitmap bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i % sceneImages.length]);
                    adList.add(new AdvertiseModel(1, null, bitmap, null, ""));
                }
            } else if (advertisement.startsWith("1") || advertisement.startsWith("2")) {
                String[] split = advertisement.split(",");
                adList = new ArrayList<AdvertiseModel>(sceneImages.length);
                for (int i = 0; i < sceneImages.length; i++) {
                    // For "2,u,t" every scene gets action 2, URL "u" and title "t"; a non-numeric
                    // first field falls back to action 1, and fewer than three fields throws.
                    int action = Tool.parseInt(split[0], 1);
                    Bitmap bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i]);
                    adList.add(new AdvertiseModel(action, "", bitmap, split[1], split[2]));
                }
            } else if (advertisement.startsWith("0")) {
                String[] split = advertisement.split(",");
                adList = new ArrayList<AdvertiseModel>(split.length - 1);
                // Entries after the leading "0" are "action|image|url|title", with url and title
                // optional, so "0,3|assets/a.png" yields action 3, image name "assets_a.png", and
                // a null URL and title.
                for (int i = 1; i < split.length; i++) {
                    String[] data2 = split[i].split("\\|");

                    int action = Tool.parseInt(data2[0], 1);
                    String imgPath = data2[1];

                    imgPath = imgPath.replace("://", "_").replace(":", "_").replace("/", "_");

                    Bitmap bitmap = loadBitmap(imgPath);
                    if (bitmap == null) {
                        failedImagePaths.add(data2[1]);
                        bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i % sceneImages.length]);
                    }

                    if (data2.length < 3) {
                        adList.add(new AdvertiseModel(action, imgPath, bitmap, null, null));
                    } else {
                        adList.add(new AdvertiseModel(action, imgPath, bitmap, data2[2], data2.length > 3 ? data2[3] : null));
                    }
                }
            } else {
                String[] pictures = advertisement.split(",");
                adList = new ArrayList<AdvertiseModel>(pictures.length - 1);
                for (int i = 0; i < pictures.length; i++) {
                    // Needs at least three comma-separated entries; with fewer, the list stays
                    // empty.
                    if (pictures.length <= 2) {
                        break;
                    }
                    String[] data2 = pictures[i].split("\\|");
                    // The first pipe field serves as both the action, defaulting to 1, and the
                    // image path; the second and third fields give the URL and title.
                    int action = Tool.parseInt(data2[0], 1);
                    String imgPath = data2[0];

                    imgPath = imgPath.replace("://", "_").replace(":", "_").replace("/", "_");

                    Bitmap bitmap = loadBitmap(imgPath);
                    if (bitmap == null) {
                        failedImagePaths.add(data2[0]);
                        bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i % sceneImages.length]);
                    }

                    adList.add(new AdvertiseModel(action, imgPath, bitmap, data2[1], data2[2]));
                }
            }

            if (failedImagePaths.size() > 0) {
                pendingImages = new ConcurrentHashMap<Integer, List<AdvertiseModel>>();
                downloadImages();
            }
        }


    }

    /**
     * Fetches ads from the server. The first successful body is stored under "manager_center_data"
     * only if nothing is stored there yet, and the list is rebuilt from the array's first three
     * entries, so it needs at least three.
     */
    private void requestAds() {
        String baseUrl = "http://ads.example:8080/oss-api-app/info/ad/query?ad_site_id=4";
        OkHttpUtils.request(baseUrl, null, new Callback() {
            // Network failures are ignored and the current list is kept.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext());
                SharedPreferences.Editor editor = sp.edit();


                String data = sp.getString("manager_center_data", "");

                if (response.isSuccessful()) {
                    String json = response.body().string();

                    if (Tool.isEmpty(data)) {
                        editor.putString("manager_center_data", json).commit();
                    } else {
                        if (data.equals(json)) {
                        }
                    }

                    try {
                        JSONArray array = JSONArray.parseArray(json);
                        adList = new ArrayList<AdvertiseModel>(3);
                        for (int i = 0; i < 3; i++) {
                            JSONObject o = (JSONObject) array.get(i);
                            String name = o.getString("ad_name");
                            String url = o.getString("ad_url");
                            String desc = o.getString("ad_desc");
                            String imgPath = o.getString("ad_image_path");

                            imgPath = imgPath.replace("://", "_").replace(":", "_").replace("/", "_");

                            Bitmap bitmap = loadBitmap(imgPath);
                            if (bitmap == null) {
                                failedImagePaths.add(o.getString("ad_image_path"));
                                bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getResources(), sceneImages[i % sceneImages.length]);
                            }
                            // Unlike the constructor's cached-JSON branch, these bitmaps are not
                            // passed through Tool.processBitmap.
                            adList.add(new AdvertiseModel(0, imgPath, bitmap, url, name));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (failedImagePaths.size() > 0) {
                        pendingImages = new ConcurrentHashMap<Integer, List<AdvertiseModel>>(5);
                        downloadImages();
                    }

                }

                // Closes the response even when it was unsuccessful, releasing the connection.
                response.close();
            }
        });

    }


    /**
     * Delegates to RequestAPI.sendRequest and returns its result unchanged.
     */
    private int requestData(String url, Handler handler) {
        return RequestAPI.sendRequest(url, handler);
    }

    /**
     * Looks in a folder named after the package on external storage; without the manager-center
     * flag, the name is prefixed with the "version" config value and "_". Returns null when the
     * file is absent or cannot be decoded.
     */
    private Bitmap loadBitmap(String path) {
        if (managerCenterEnabled) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + WinnerApplication.getInstance().getApplicationContext().getPackageName() + "/" + path);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } else {
            String version = WinnerApplication.getInstance().getParamConfig().getString("version");
            File file = new File(Environment.getExternalStorageDirectory() + "/" + WinnerApplication.getInstance().getApplicationContext().getPackageName() + "/" + version + "_" + path);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }


        return null;
    }

    /**
     * Instance initializers run before the constructor body, so this list exists when the
     * constructor fills it even though it is declared later. It holds original paths awaiting
     * download or asset copy, and downloadImages consumes it from the head.
     */
    List<String> failedImagePaths = new ArrayList<>();

    /**
     * Allocated only when a miss was recorded; updateModelImage reads it and needs it non-null.
     */
    Map<Integer, List<AdvertiseModel>> pendingImages;

    public void downloadImages() {

        // One background thread handles paths in order and removes each one after its fetch or
        // copy was attempted, so a failing path is logged and dropped, not retried.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {

                    if (failedImagePaths.size() <= 0) {
                        break;
                    }

                    String path = failedImagePaths.get(0);

                    if (path.toLowerCase().startsWith("assets")) {
                        // Drops the "assets" prefix and its separator, so "assets/img/a.png"
                        // becomes "img/a.png".
                        String assetPath = path.substring(7);
                        try {
                            copyAssetToCache(assetPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Passes the URL to OkHttpUtils.download; the file is written inside
                            // the response callback.
                            downloadFile(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    failedImagePaths.remove(0);

                }

            }
        });
        thread.start();

    }


    //创建图片文件
    private File createImageFile(String name) throws IOException {

        String path = name;

        File file;

        // Uses the same location and name scheme as loadBitmap, so a written file is found by
        // later lookups; the package folder must already exist, because createNewFile does not
        // create parent directories.
        if (managerCenterEnabled) {
            file = new File(Environment.getExternalStorageDirectory() + "/" + WinnerApplication.getInstance().getApplicationContext().getPackageName() + "/" + path);
            if (file != null) {
                file.createNewFile();
            }
        } else {
            String version = WinnerApplication.getInstance().getParamConfig().getString("version");
            file = new File(Environment.getExternalStorageDirectory() + "/" + WinnerApplication.getInstance().getApplicationContext().getPackageName() + "/" + version + "_" + name);

            if (file != null) {
                file.createNewFile();
            }
        }

        return file;
    }

    private void copyAssetToCache(String path) throws IOException {

        // "img/a.png" becomes "assets_img_a.png", the same name the constructor derives from
        // "assets/img/a.png", so updateImage finds the model.
        String format = "assets_" + path.replace("/", "_");
        File file = createImageFile(format);

        InputStream is = WinnerApplication.getInstance().getAssets().open(path);
        FileOutputStream os = new FileOutputStream(file);
        copyStream(is, os);
        is.close();
        os.flush();
        os.close();

        updateImage(format);
    }

    private void copyStream(InputStream is, FileOutputStream os) throws IOException {

        int r;
        // A read of 0 bytes falls back to a single-byte read, so the loop cannot spin without
        // progress; -1 from either read ends the copy.
        byte[] buffer = new byte[1024];

        while (true) {
            r = is.read(buffer);
            if (r == -1) {
                break;
            }
            if (r != 0) {
                os.write(buffer, 0, r);
            } else {
                r = is.read();
                if (r < 0) {
                    break;
                }
                os.write(r);
            }
        }
    }


    private void downloadFile(final String url) throws IOException {
        OkHttpUtils.download(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    if (response.isSuccessful()) {
                        InputStream is = response.body().byteStream();

                        // Same flattening as the constructor, so the file lands where loadBitmap
                        // looks; updateImage flattens the raw URL again to match models.
                        String name = url.replace("://", "_").replace(":", "_").replace("/", "_");
                        File file = createImageFile(name);

                        FileOutputStream os = new FileOutputStream(file);

                        try {
                            int readLen;
                            byte[] buffer = new byte[512];
                            while ((readLen = is.read(buffer)) > 0) {
                                os.write(buffer, 0, readLen);
                            }

                            os.flush();
                        } finally {
                            // Both streams are closed even if writing fails, and the outer finally
                            // closes the response.
                            os.close();
                            is.close();
                        }

                        updateImage(url);
                    }
                } finally {
                    response.close();
                }

            }
        });
    }


    /**
     * Removes the model list stored under index, reloads the bitmap for the first model whose
     * image name equals name, and notifies the listener only when a list was present.
     */
    public void updateModelImage(String name, int index) {

        List<AdvertiseModel> models = pendingImages.remove(index);
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getImageName().equals(name)) {
                    Bitmap bitmap = loadBitmap(name);
                    if (bitmap != null) {
                        models.get(i).setBitmap(bitmap);
                    }
                    break;
                }
            }

            if (updateListener != null) {
                updateListener.onUpdate();
            }
        }
    }

    public void updateImage(String name) {
        // Accepts raw URLs and already-flattened names alike, since flattening a flattened name
        // changes nothing; only the first matching model is refreshed, and the listener is called
        // even when no model matched.
        String fileName = name.replace("://", "_").replace(":", "_").replace("/", "_");
        for (int i = 0; i < adList.size(); i++) {
            AdvertiseModel model = adList.get(i);
            if (model.getImageName().equals(fileName)) {
                Bitmap bitmap = loadBitmap(fileName);
                if (bitmap != null) {
                    model.setBitmap(bitmap);
                }
                break;
            }
        }

        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }


    @Override
    public void d(int type) {

    }

    @Override
    public void b(int type) {

    }

    @Override
    public void c(int type) {

    }

    @Override
    public void a(int type) {

        // Wakes one thread waiting on lock; notify requires holding the monitor, hence the
        // synchronized block.
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void e(int type) {

    }


    public static final AdvertiseHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Returns the live list, so callers see a replacement list only by calling again.
     */
    public static List<AdvertiseModel> getAdList() {
        return getInstance().adList;
    }

    public void setUpdateListener(UpdateAdvertiseListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Holds a single listener; setting a new one replaces the previous one, and null turns
     * callbacks off.
     */
    private UpdateAdvertiseListener updateListener = null;

    public interface UpdateAdvertiseListener {
        void onUpdate();
    }


    /**
     * Reads the "size" and "pos" integers from each message's bundle; a bundle without them yields
     * 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int size = data.getInt("size");
            int pos = data.getInt("pos");


        }
    };
}
