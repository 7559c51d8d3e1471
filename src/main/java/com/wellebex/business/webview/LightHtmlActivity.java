/*
 * Hosts a web page fragment in a frame layout and offers to share the current page through the
 * Umeng share board. onWellebexInitPage takes the URL and title from the GMU input parameters,
 * from intent extras, or from overridable hooks. It hides the header based on navBarType or the
 * URL's showHead and padding values, then loads LightWebFragment through LightCore. The page can
 * update the shared URL and description through the OnShareDataFill callbacks, which the share
 * board reads when a platform is tapped. Back presses go to the fragment first through
 * OnBackListener, and share results return through a weakly held listener and onActivityResult.
 */
package com.wellebex.business.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.wellebex.business.R;
import com.wellebex.business.base.AbstractBaseActivity;
import com.wellebex.business.hswidget.header.HeaderTypeName;
import com.wellebex.business.inter.OnBackListener;
import com.wellebex.business.inter.OnShareDataFill;
import com.wellebex.business.lightcore.LightCore;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;
import com.wellebex.gmubase.widget.PageBaseFragment;
import com.wellebex.widget.toast.HsToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LightHtmlActivity extends AbstractBaseActivity implements OnShareDataFill {

    /**
     * URL loaded at start and later replaced by onFillUrl; the share board reads it when it builds
     * the shared link.
     */
    private String url;
    FrameLayout frameLayout;
    PageBaseFragment webFragment;
    /**
     * The web fragment cast to OnBackListener, so the cast throws at init if the fragment doesn't
     * implement it; set to null in onDestroy.
     */
    OnBackListener backListener;
    ShareAction shareAction;
    UMShareListener shareListener;
    /**
     * Share text set by onFillDescription; a null or blank value falls back to a fixed prompt.
     */
    private String description;

    private String title;

    /**
     * Holds the activity through a WeakReference, so a pending share callback doesn't keep a
     * finished activity alive. Results only show a toast, which is skipped once the activity has
     * been collected.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<LightHtmlActivity> mActivity;

        public CustomShareListener(LightHtmlActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (mActivity.get() == null) {
                return;
            }
            // Maps the platform to the label shown in the toast; platforms not listed leave the
            // label blank.
            String type = "";
            if (share_media.name().equals(SHARE_MEDIA.QQ.name())) {
                type = "QQ";
            } else if (share_media.name().equals(SHARE_MEDIA.SINA.name())) {
                type = "新浪微博";
            } else if (share_media.name().equals(SHARE_MEDIA.WEIXIN_CIRCLE.name())) {
                type = "朋友圈";
            } else if (share_media.name().equals(SHARE_MEDIA.WEIXIN.name())) {
                type = "微信";
            } else if (share_media.name().equals(SHARE_MEDIA.QZONE.name())) {
                type = "QQ空间";
            }
            HsToast.makeText(mActivity.get(), type + "分享成功了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (mActivity.get() == null) {
                return;
            }
            // Same label mapping as onResult, used for the failure toast.
            String type = "";
            if (share_media.name().equals(SHARE_MEDIA.QQ.name())) {
                type = "QQ";
            } else if (share_media.name().equals(SHARE_MEDIA.SINA.name())) {
                type = "新浪微博";
            } else if (share_media.name().equals(SHARE_MEDIA.WEIXIN_CIRCLE.name())) {
                type = "朋友圈";
            } else if (share_media.name().equals(SHARE_MEDIA.WEIXIN.name())) {
                type = "微信";
            } else if (share_media.name().equals(SHARE_MEDIA.QZONE.name())) {
                type = "QQ空间";
            }
            HsToast.makeText(mActivity.get(), type + "分享失败了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

    }

    @Override
    protected void onWellebexInitPage() {
        handStatusBar();
        frameLayout = findViewById(R.id.light_frame_layout);
        // A value of 1 shows the header; any navBarType other than 1 hides it.
        int showHead = 1;
        if (getGMUInputParam() != null) {
            if (getGMUInputParam().optInt("navBarType") != 1) {
                showHead = 0;
            }
            url = getGMUInputParam().optString("startPage");
            title = getGMUInputParam().optString("title");
        } else {
            url = getIntent().getStringExtra("key_url");
            title = getIntent().getStringExtra("activity_title_key");
        }
        // If neither source gave a URL, the getWebUrl and getWebTitle hooks supply both, replacing
        // any title already read.
        if (TextUtils.isEmpty(url)) {
            url = getWebUrl();
            title = getWebTitle();
        }
        getHeaderView().setTitle(title);
        webFragment = new LightWebFragment();
        backListener = (OnBackListener) webFragment;
        // Created once per page init and reused by every share from this activity.
        shareListener = new CustomShareListener(this);
        try {
            // A null url makes getUrlParam throw; the catch ignores any exception here and leaves
            // showHead as it was.
            String show = getUrlParam(url, "showHead");
            if ("false".equals(show)) {
                showHead = 0;
            }

        } catch (Exception e) {

        }

        if (showHead == 0) {
            getHeaderView().setVisibility(View.GONE);
            String padding = getUrlParam(url, "padding");

            // With the header hidden, padding=true pads the container top by the status bar
            // height.
            if ("true".equals(padding)) {
                findViewById(R.id.light_frame_container).setPadding(0, Tool.getStatusBarHeight(), 0, 0);
            }
        }

        // Loading comes last, after header visibility and padding are settled.
        LightCore.loadPage(
                LightCore.buildPageParam(this.frameLayout, url, getPageId()), webFragment, this);

    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The share button is added only when the app config flag is set and the input parameter
        // showshare isn't false; with no input parameters, showShare stays true.
        boolean showShare = true;
        if (getGMUInputParam() != null) {
            showShare = getGMUInputParam().optBoolean("showshare", true);
        }
        if (WinnerApplication.getInstance().getParamConfig().getBoolean("isneed_infomation_share") && showShare) {
            this.mHeaderView.addHeaderItems(1, new HeaderTypeName[]{new HeaderTypeName("head_share", null)});
        }
    }

    @Override
    public void onHeaderClick(String headerName) {
        super.onHeaderClick(headerName);
        if ("head_share".equals(headerName)) {
            //点击分享, 弹出分享框，分享当前网页
            openShareBoard();
        }
    }

    /**
     * Subclass hook used when neither the input parameters nor the intent give a URL; returning
     * null leaves url null.
     */
    protected String getWebTitle() {
        return null;
    }

    protected String getWebUrl() {
        return null;
    }

    /**
     * Builds a share board from the configured platforms. Tapping one checks that its app is
     * installed, then shares the current url, title and description, with the app icon as image
     * and thumbnail.
     */
    private void openShareBoard() {
        shareAction = new ShareAction(this).setDisplayList(getShareMediaList()).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
                switch (share_media) {
                case SINA:
                    if (!Tool.isWeiboInstalled(LightHtmlActivity.this)) {
                        Tool.showToast("您未安装微博");
                        // Returning from onclick skips the share entirely.
                        return;
                    }
                    break;

                case WEIXIN:
                // WEIXIN_CIRCLE uses the same WeChat install check as WEIXIN.
                case WEIXIN_CIRCLE:
                    if (!UMShareAPI.get(getApplicationContext()).isInstall(LightHtmlActivity.this, SHARE_MEDIA.WEIXIN)) {
                        Tool.showToast("您未安装微信");
                        return;
                    }
                    break;
                case QQ:
                // QZONE uses the same QQ install check as QQ.
                case QZONE:
                    if (!UMShareAPI.get(getApplicationContext()).isInstall(LightHtmlActivity.this, SHARE_MEDIA.QQ)) {
                        Tool.showToast("您未安装QQ");
                        return;
                    }
                    break;
                }

                UMImage image = new UMImage(LightHtmlActivity.this, R.drawable.app_icon);//资源文件
                UMImage thumb = new UMImage(LightHtmlActivity.this, R.drawable.app_icon);
                image.setThumb(thumb);
                // url, title and description are read at tap time, so values the page filled in
                // after init are used.
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                String descriptionTemp = "点击查看详情";
                if (description != null && !"".equals(description.trim())) {
                    descriptionTemp = description;
                }
                web.setDescription(descriptionTemp);//描述
                // A new ShareAction made per tap performs the share; shareAction only shows the
                // platform list.
                new ShareAction(LightHtmlActivity.this).withMedia(image)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });
        // The board is opened on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareAction != null) {
                    shareAction.open();
                }
            }
        });
    }

    /**
     * WEIXIN and WEIXIN_CIRCLE need wx_app_key, QQ needs qq_app_key, and QZONE also needs
     * is_need_qzone_share; with no keys set, the array is empty.
     */
    private SHARE_MEDIA[] getShareMediaList() {

        List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
        if (!TextUtils.isEmpty(WinnerApplication.getInstance().getParamConfig().getString("wx_app_key"))) {
            list.add(SHARE_MEDIA.WEIXIN);
            list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        if (!TextUtils.isEmpty(WinnerApplication.getInstance().getParamConfig().getString("qq_app_key"))) {
            list.add(SHARE_MEDIA.QQ);
            if (WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_qzone_share")) {
                list.add(SHARE_MEDIA.QZONE);
            }
        }
        return list.toArray(new SHARE_MEDIA[0]);
    }

    /**
     * 获取url中的参数值
     */
    private String getUrlParam(String url, String param) {
        String result = "";
        String paramStr = "";
        // Without a '?', indexOf returns -1 and substring(0) treats the whole URL as the query.
        // Example: for page.html?showHead=false&padding=true the segments are showHead=false and
        // padding=true, and showHead yields false.
        int index = url.indexOf("?");

        paramStr = url.substring(index + 1);
        String[] params = paramStr.split("&");

        for (String str : params) {
            // Matching is by substring, so the first segment that contains the name anywhere wins,
            // and only the name= text is removed; no match returns an empty string.
            if (str.contains(param)) {
                result = str.replace(param + "=", "");
                break;
            }
        }
        return result;
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mMainLayout) {
        // The layout provides light_frame_layout and light_frame_container, which
        // onWellebexInitPage looks up.
        View.inflate(context, R.layout.light_webview, getMainLayout());
    }

    /**
     * Ignored, so the shared title stays the one read at init.
     */
    @Override
    public void onFillTitle(CharSequence title) {
    }

    @Override
    public void onFillUrl(CharSequence url) {
        this.url = url != null ? url.toString() : null;
    }

    @Override
    public void onFillDescription(CharSequence description) {
        this.description = description != null ? description.toString() : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; key repeats from a held key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            closeMySoftKeyBoard();
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can finish callbacks for platforms that return
        // through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public PageBaseFragment getWebFragment() {
        return this.webFragment;
    }

    @Override
    protected void exit() {
        // The fragment is asked first and keeps the activity open by returning true from onBack;
        // with no listener, as after onDestroy, the activity exits normally.
        if (backListener == null || !backListener.onBack())
            super.exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backListener = null;
    }
}
