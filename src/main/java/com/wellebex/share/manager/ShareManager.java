/*
 * Holds one set of share contents in a process-wide instance. setShareParams stores them;
 * showShareDialog then opens the Umeng share board with five platforms, and the platform the user
 * picks shares them. What gets sent depends on type, bitmap and url, and a short toast reports
 * success, error or cancel.
 */
package com.wellebex.share.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The share sheet: keeps what is to be shared, shows the platforms and shares through the Umeng
 * share SDK. The type "image" shares the image, "text" the text; otherwise a link is shared when
 * there is one.
 */
public class ShareManager {

    private static ShareManager instance;

    private Context context;
    private String title;
    private String url;
    private String desc;
    private Bitmap bitmap;
    private String type;

    /**
     * Creates the single instance on first use; synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Replaces every earlier value, including context and bitmap, and these stay referenced until
     * the next call.
     */
    public void setShareParams(Context context, String title, String url, String desc, Bitmap bitmap, String type) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.desc = desc;
        this.bitmap = bitmap;
        this.type = type;
    }

    public void showShareDialog() {
        // setShareParams must run first with an Activity as the context, because the stored
        // context is cast to Activity here.
        final Activity activity = (Activity) context;
        // The board lists the platforms, and a tap on one calls share with that platform.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback((platform, media) -> share(activity, media))
                .open();
    }

    private void share(final Activity activity, SHARE_MEDIA media) {
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        UMImage image = bitmap == null ? null : new UMImage(activity, bitmap);
        // Type "image" with a bitmap shares the image. Otherwise, type "text" or an empty url
        // shares text: the description, or the title when the description is empty. Otherwise a
        // web link is shared, with the bitmap as its thumbnail. For example, type "image" with no
        // bitmap and a url set shares a link.
        if ("image".equals(type) && image != null) {
            action.withMedia(image);
        } else if ("text".equals(type) || TextUtils.isEmpty(url)) {
            action.withText(TextUtils.isEmpty(desc) ? title : desc);
        } else {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(desc);
            if (image != null) {
                web.setThumb(image);
            }
            action.withMedia(web);
        }
        action.share();
    }
}
