/*
 * Downloads an application update APK and hands it to the system installer, showing download
 * progress in a custom notification. onStartCommand reads the download URL; if a matching APK
 * already sits in the storage directory and passes isValidApk, it installs it at once, and
 * otherwise it posts the notification and starts AppUpgradeThread. The thread builds the same file
 * name and downloads through DownloadUtils with downloadListener. The listener writes progress
 * into the shared notification and posts MSG_DONE or MSG_ERROR to handler, which cancels the
 * notification, installs a verified file on success and stops the service. showNotification must
 * run before the download starts, because onProgress writes into notification and
 * notificationManager.
 */
package com.wellebex.winner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.DownloadUtils;
import com.wellebex.winner.tools.HsEncrypt;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpgradeService extends Service {

    /**
     * Message codes sent to handler by downloadListener and the download thread; handler cancels
     * the notification for both and installs only on MSG_DONE.
     */
    private static final int MSG_ERROR = -1;

    private static final int MSG_DONE = 0;

    /**
     * Fixed id shared by showNotification, onProgress and handler, so each update or cancel
     * targets the same notification.
     */
    public static final int NOTIFICATION_ID = 111;

    /**
     * Taken from the "mDownloadUrl" extra on each start; onStartCommand and AppUpgradeThread both
     * derive the APK file name from its last path segment.
     */
    private String downloadUrl;

    /**
     * 安装包路径
     */
    public static final String APK_DIR_NAME = "/winner_qhysb";
    /**
     * 通知栏
     */
    NotificationManager notificationManager = null;
    /**
     * 通知
     */
    Notification notification = null;
    /**
     * 意图
     */
    PendingIntent pendingIntent = null;

    /**
     * Set in onStartCommand when storage is mounted; the thread rebuilds it only if it is still
     * null.
     */
    private File storageDir = null;

    /**
     * The target APK file, written by onStartCommand and the thread and read by handler on
     * MSG_DONE to verify and install it.
     */
    File apkFile = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no URL, so the service stops instead of downloading.
        if(intent == null) {
            stopSelf();
            return super.onStartCommand(null, flags, startId);
        }

        downloadUrl = intent.getStringExtra("mDownloadUrl");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = new File(Environment.getExternalStorageDirectory().getPath() + APK_DIR_NAME);

            if (storageDir.exists()) {
                // Keeps the leading slash, so a URL ending in "/app/x.apk" yields "/x.apk"; the
                // URL must be non-null and contain a slash, or substring throws.
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());

                // Appends a suffix computed by HsEncrypt and then ".apk"; the thread repeats this
                // exact step, and the two must stay identical for the cache check to find the
                // file.
                fileName += new String(HsEncrypt.encrypt("6.1.4.4".getBytes())) + ".apk";

                apkFile = new File(storageDir.getPath() + "/" + fileName);

                // A previously downloaded file is reused only if it parses as a package with the
                // same name and signatures as this app.
                if (apkFile.exists() && apkFile.isFile() && this.isValidApk(apkFile.getPath())) {

                    installApk(apkFile);

                    stopSelf();

                    return super.onStartCommand(intent, flags, startId);
                }
            }

            // Reached when the directory is missing or the cached file is absent or invalid; when
            // external storage is not mounted, nothing is started and stopSelf is not called.
            showNotification();
            new AppUpgradeThread().start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    class AppUpgradeThread extends Thread {

        @Override
        public void run() {

            // Repeats the storage checks because the directory may not exist yet; if mkdirs fails,
            // create stays false and the download is skipped.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (storageDir == null) {
                    storageDir = new File(Environment.getExternalStorageDirectory().getPath() + APK_DIR_NAME);
                }
                boolean create = true;
                if (!storageDir.exists()) {
                    if (!storageDir.mkdirs()) {
                        create = false;
                    }
                }

                if(create) {
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());

                    fileName += new String(HsEncrypt.encrypt("6.1.4.4".getBytes())) + ".apk";
                    apkFile = new File(storageDir.getPath() + "/" + fileName);

                    // Downloads only when no valid file exists; a download that throws posts
                    // MSG_ERROR so handler cancels the notification.
                    if (!apkFile.exists() || !apkFile.isFile() || !isValidApk(apkFile.getPath())) {
                        try {
                            DownloadUtils.download(downloadUrl, apkFile, downloadListener);
                        } catch (Exception e) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_ERROR;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    } else {
                        installApk(apkFile);
                    }
                }
            }
            stopSelf();
        }
    }

    private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
        @Override
        public void onProgress(long count, long contentLength) {
            // Guards against unknown or zero length: with contentLength 0 the bar stays at 0,
            // while 512 of 2048 bytes gives 100*512/2048 = 25, computed in long before the int
            // cast.
            int percent = contentLength > 0 ? (int) (100 * count / contentLength) : 0;

            // Mutates the shared RemoteViews and re-posts it under the same id to redraw the bar
            // and the text.
            notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, percent, false);
            notification.contentView.setTextViewText(R.id.app_upgrade_text, "当前进度：" + percent + "%");
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        @Override
        public void onSuccess(String path) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_DONE;
            handler.sendMessage(msg);
        }

        @Override
        public void onFailure(String message) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
        }
    };

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the service,
     * the main thread, where install and notification changes then run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DONE:
                    notificationManager.cancel(NOTIFICATION_ID);
                    // Re-verifies the downloaded file before installing, so an archive with
                    // another package name or other signatures is not launched.
                    if (apkFile != null && isValidApk(apkFile.getPath())) {
                        installApk(apkFile);
                    }
                    break;
                case MSG_ERROR:
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
            }
            // Runs for every message, so either outcome ends the service.
            AppUpgradeService.this.stopSelf();
        }
    };

    /**
     * 显示通知栏消息
     */
    private void showNotification() {
        // Builds a legacy Notification with a custom RemoteViews layout holding a progress bar, a
        // title and a percentage text, all starting at 0.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notification = new Notification();

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setClass(getApplicationContext(), AppUpgradeService.class);

        pendingIntent = PendingIntent.getActivity(this, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = R.drawable.app_icon;// 通知图标
        notification.tickerText = "开始下载";// 状态栏显示的通知文本提示
        notification.contentIntent = pendingIntent; // 通知开启PendingIntent
        notification.contentView = new RemoteViews(getPackageName(), R.layout.app_upgrade_notification);
        notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.app_upgrade_title, "正在下载...");
        notification.contentView.setTextViewText(R.id.app_upgrade_text, "当前进度：0%");

        // Cancels any earlier notification with this id before posting the fresh one.
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    public void installApk(File fileDir) {
        Uri uri;
        Intent it;

        // Above API 23, the app passes a content URI from the FileProvider registered as
        // packageName + ".fileprovider" with a read grant, because plain file URIs may not be
        // shared there; older versions get a file URI. NEW_TASK is required to start an activity
        // from a Service context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, WinnerApplication.getInstance().getPackageName() + ".fileprovider", fileDir);
            it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(it);
        } else {
            uri = Uri.fromFile(fileDir);
            it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(it);
        }
    }

    public boolean isValidApk(String apkFilePath) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the archive's manifest and signing certificates without installing it; any
            // failure, including a missing or unreadable file, yields false.
            PackageInfo pkg = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (pkg != null && hasSameSigner(pm, pkg)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasSameSigner(PackageManager pm, PackageInfo archive) throws PackageManager.NameNotFoundException {
        // Rejects archives for another package, or with no signatures, before comparing.
        if (!getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        // Compares as sets, so certificate order does not matter, but the installed app and the
        // archive must have exactly the same certificates.
        return new HashSet<Signature>(Arrays.asList(installed.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
    }


}
