/*
 * Shares content through Android's system share sheet, choosing a path by shareType. A "file"
 * share wraps a local path in a URI from ShareFileUtils and hands it to SystemShare. An "image"
 * share saves shareImage to a fixed PNG on external storage and sends its URI as a stream. Any
 * other type sends title, content and URL as plain text. The share fields (shareType, shareUrl,
 * shareTitle, shareContent, shareImage) must be set before share() is called. prepare and
 * setCallBack do nothing here, so no share result is reported back.
 */
package com.wellebex.share.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.PermissionCallBack;
import com.wellebex.gmubase.utils.PermissionsHelper;
import com.wellebex.share.ShareFileUtils;
import com.wellebex.share.SystemShare;
import com.wellebex.share.utils.BitmapUtils;
import com.wellebex.share.utils.MessageUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 系统分享widget
 */
public class MoreShareWidget extends AbstractShareWidget implements IShareWidget{

    private static final String TAG = "MoreShareWidget";
    /**
     * One fixed file is reused, so each image share overwrites the previous screenshot.
     */
    private static final String shotImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_more_share.png";

    /**
     * Holds the SystemShare built by the most recent file share. Each call to share() replaces it.
     */
    private SystemShare systemShare;

    public MoreShareWidget(String widgetName) {
        this.widgetName = widgetName;
    }

    public MoreShareWidget(String widgetName, int widgetIcon) {
        this.widgetName = widgetName;
        this.widgetIcon = widgetIcon;
    }

    @Override
    public void prepare(Context context, JSONObject jsonObject) {
    }

    @Override
    public void setCallBack(IShareCallBack shareCallBack) {

    }

    @Override
    public void share() {
        // File shares accept only local paths. Any shareUrl starting with "http", which includes
        // "https", is refused with a toast before a File is built.
        if("file".equals(shareType)){
            if(!TextUtils.isEmpty(shareUrl) && shareUrl.startsWith("http")){
                if(HybridCore.getInstance() != null){
                    MessageUtils.showToast(HybridCore.getInstance().getContext(), "打开系统分享有误，原因:暂不支持远程地址的文件");
                }
                return;
            }

            // shareUrl is read as a local file system path here, not as a URL.
            File file = new File(shareUrl);
            systemShare=new SystemShare.Builder(HybridCore.getInstance().getCurrentActivity())
                    .setShareFileUri(ShareFileUtils.getFileUri(HybridCore.getInstance().getCurrentActivity(), file))
                    .setTitle("分享到")
                    .build();
            systemShare.shareBySystem();
        } else {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The text extra joins title, content and URL with newlines, and an empty part becomes
            // "". For example, title "A", no content and URL "u" give "A\n\nu". The extra is added
            // only when at least one of the three parts is non-empty.
            if (!TextUtils.isEmpty(shareTitle) || !TextUtils.isEmpty(shareContent) || !TextUtils.isEmpty(shareUrl)) {
                String title = TextUtils.isEmpty(shareTitle) ? "" : shareTitle;
                String content = TextUtils.isEmpty(shareContent) ? "" : shareContent;
                String url = TextUtils.isEmpty(shareUrl) ? "" : shareUrl;
                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
            }

            // The image is written to external storage before it is shared, so the write
            // permission must be granted first. The actual sending happens inside the success
            // callback.
            if("image".equals(shareType)){
                String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                PermissionsHelper.checkPermission(HybridCore.getInstance().getCurrentActivity(), new String[]{permission}, new PermissionCallBack(){
                    @Override
                    public void onSucessed(Bundle bundle) {
                        BitmapUtils.saveImage(shareImage, shotImagePath);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_SEND);
                        Uri uri = null;
                        int targetSdkVersion = HybridCore.getInstance().getContext().getApplicationInfo().targetSdkVersion;
                        if(targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            try {
                                String inserted = MediaStore.Images.Media.insertImage(HybridCore.getInstance().getContext().getContentResolver(), shotImagePath, "", null);
                                uri = inserted == null ? null : Uri.parse(inserted);
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            }

                        }else {
                            uri = Uri.fromFile(new File(shotImagePath));
                        }
                        // uri is still null when insertImage returns null or when
                        // FileNotFoundException was caught. Both cases end with this toast instead
                        // of an empty share.
                        if (uri == null) {
                            MessageUtils.showToast(context, "打开系统分享有误，原因:图片保存失败");
                            return;
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        context.startActivity(Intent.createChooser(intent, "分享到："));
                    }

                    @Override
                    public void onFailed(Bundle bundle) {
                        MessageUtils.showToast(context, "未获取读写权限！");
                    }
                });

            }else {
                // Text shares start ACTION_SEND directly, with no chooser wrapped around the
                // intent.
                intent.setType("text/plain");
                context.startActivity(intent);
            }
        }
    }
}
