/*
 * A process-wide singleton through which pages start social actions: sharing content, logging in
 * with QQ, Weibo or WeChat, checking whether a client app is installed, and launching an external
 * mini program. All of them act on the current activity from HybridCore's page manager. Sharing
 * goes through ShareManager, either straight to a named platform or through its dialog. Login
 * classes are loaded by name through ClassManager and driven entirely by reflection. Caller
 * callbacks are wrapped so that a null callback is tolerated.
 */
package com.wellebex.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.plugin.ClassManager;
import com.wellebex.share.manager.LaunchExternalMiniAppManager;
import com.wellebex.share.manager.ShareManager;
import com.wellebex.share.utils.CheckClientUtil;
import com.wellebex.share.utils.MessageUtils;
import com.wellebex.share.widget.ILaunchCallback;
import com.wellebex.share.widget.IShareCallBack;
import com.wellebex.share.widget.ISocialLoginCallBack;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SocialManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SocialManager instance;

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * share names a target platform; when it is null, empty or unrecognised, a chooser dialog is
     * shown instead. For type "file" with url "/docs/a.pdf", the shared path becomes the external
     * storage directory plus "/download/docs/a.pdf".
     */
    public void shareContent(String title, String desc, String url,
                             Bitmap bitmap, String type, String share, final IShareCallBack callback) {
        String realUrl = url;
        if(share != null){
            // Trimming lets a value like " qq " match the platform names below.
            share = share.trim();
        }

        if ("file".equals(type) && !url.startsWith("http")) {
            if (url.startsWith("/")) {
                // The leading slash is dropped so the path joins "/download/" without a double
                // slash.
                url = url.substring(1);
            }
            realUrl = Environment.getExternalStorageDirectory()
                    .toString()
                    + "/download/" + url;
        }

        // Only these six keys share directly to one platform; any other value falls through to the
        // dialog.
        if (!TextUtils.isEmpty(share) && (share.equals("dingtalk") || share.equals("weixin_timeline") || share.equals("weibo") || share.equals("qq") || share.equals("weixin") || share.equals("system"))) {

            // The callback is set before the share starts, so results reported during the share
            // reach the wrapper, which forwards them only when the caller supplied a callback.
            ShareManager.getInstance().setShareCallBack(new IShareCallBack() {
                @Override
                public void shareSuccess() {
                    if (callback != null) {
                        callback.shareSuccess();
                    }
                }

                @Override
                public void shareFailed() {
                    if (callback != null) {
                        callback.shareFailed();
                    }
                }
            });

            // Here the argument order is platform, activity, title, url, desc, bitmap, type, with
            // the resolved file path used in place of a relative url.
            ShareManager.getInstance().shareToPlatform(share, HybridCore.getInstance().getPageManager().getCurrentActivity(), title, realUrl, desc, bitmap, type);
        } else {
            ShareManager.getInstance().setShareCallBack(new IShareCallBack() {
                @Override
                public void shareSuccess() {
                    if (callback != null) {
                        callback.shareSuccess();
                    }
                }

                @Override
                public void shareFailed() {
                    if (callback != null) {
                        callback.shareFailed();
                    }
                }
            });
            // Parameters must be set before showShareDialog, which shares whatever ShareManager
            // currently holds.
            ShareManager.getInstance().setShareParams(HybridCore.getInstance().getPageManager().getCurrentActivity(), title, realUrl, desc, bitmap, type);
            ShareManager.getInstance().showShareDialog();
        }
    }

    /**
     * Handles "qq", "weibo" and "weixin", matched without regard to case; any other type does
     * nothing. A reflective failure in any branch is printed by the outer catch, and the login
     * callback is not told.
     */
    public void loginWithPlatform(String type, final ISocialLoginCallBack iSocialLoginCallBack) {
        try {
            if ("qq".equalsIgnoreCase(type)) {
                FragmentActivity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
                Class qqLoginClazz = ClassManager.getClass("com.wellebex.sharegmu.login.QQLogin");
                // A null class means the login module is not available, so the call ends silently.
                if (qqLoginClazz != null) {
                    Constructor qqLoginConstructor = qqLoginClazz.getConstructor(Activity.class);
                    final Object qqLoginObject = qqLoginConstructor.newInstance(activity);

                    Method qqLogin_isQQInstalled = qqLoginClazz.getMethod("isQQInstalled", Activity.class);

                    // getDeclaredMethod finds only a setter declared on the login class itself. If
                    // registering fails, the error is printed and login still goes ahead without
                    // the callback.
                    try {
                        Method qqLogin_setiSocialLoginCallBack = qqLoginClazz.getDeclaredMethod("setiSocialLoginCallBack", ISocialLoginCallBack.class);
                        qqLogin_setiSocialLoginCallBack.invoke(qqLoginObject, iSocialLoginCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean isQQInstalled = (boolean) qqLogin_isQQInstalled.invoke(qqLoginObject, activity);
                    if (isQQInstalled) {
                        // The activity result is forwarded to the login object only when the
                        // current page is a PageBaseActivity. For other activities login still
                        // starts but gets no result forwarding.
                        if (activity instanceof PageBaseActivity) {
                            ((PageBaseActivity) activity).setIActivityEvent(new PageBaseActivity.IActivityEvent() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    try {
                                        // The handler method is looked up each time a result
                                        // arrives; lookup errors are printed and the result is
                                        // dropped.
                                        Method qqLogin_handleOnActivityResult = qqLoginClazz.getMethod("handleOnActivityResult", int.class, int.class, Intent.class);
                                        qqLogin_handleOnActivityResult.invoke(qqLoginObject, requestCode, resultCode, data);
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        Method qqLogin_login = qqLoginClazz.getMethod("login", Activity.class, IPluginCallback.class);
                        // No plugin callback is passed; results are expected to go through the
                        // login callback registered above.
                        qqLogin_login.invoke(qqLoginObject, activity, null);
                    } else {
                        MessageUtils.showToast(activity, "请确认您手机上已安装QQ");
                    }
                }
            } else if ("weibo".equalsIgnoreCase(type)) {
                FragmentActivity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
                Class weiboLoginClazz = ClassManager.getClass("com.wellebex.sharegmu.login.WeiboLogin");
                if (weiboLoginClazz != null) {
                    Constructor weiboLoginConstructor = weiboLoginClazz.getConstructor(Activity.class);
                    final Object weiboLoginObject = weiboLoginConstructor.newInstance(activity);

                    Method weiboLogin_isWeiboInstalled = weiboLoginClazz.getMethod("isWeiboInstalled", Activity.class);

                    // Unlike the QQ branch, the install check runs before the login callback is
                    // registered.
                    boolean isWeiboInstalled = (boolean) weiboLogin_isWeiboInstalled.invoke(weiboLoginObject, activity);

                    try {
                        Method weiboLogin_setiSocialLoginCallBack = weiboLoginClazz.getDeclaredMethod("setiSocialLoginCallBack", ISocialLoginCallBack.class);
                        weiboLogin_setiSocialLoginCallBack.invoke(weiboLoginObject, iSocialLoginCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isWeiboInstalled) {
                        if (activity instanceof PageBaseActivity) {
                            ((PageBaseActivity) activity).setIActivityEvent(new PageBaseActivity.IActivityEvent() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    try {
                                        Method weiboLogin_handleOnActivityResult = weiboLoginClazz.getMethod("handleOnActivityResult", int.class, int.class, Intent.class);
                                        weiboLogin_handleOnActivityResult.invoke(weiboLoginObject, requestCode, resultCode, data);
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        Method weiboLogin_login = weiboLoginClazz.getMethod("login", IPluginCallback.class);
                        // The cast passes one null argument to the varargs invoke, rather than a
                        // null argument array.
                        weiboLogin_login.invoke(weiboLoginObject, (Object) null);
                    } else {
                        MessageUtils.showToast(activity, "请确认您手机上已安装微博");
                    }
                }
            } else if ("weixin".equalsIgnoreCase(type)) {
                FragmentActivity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
                Class weixinLoginClazz = ClassManager.getClass("com.wellebex.sharegmu.login.WeiXinLogin");
                if (weixinLoginClazz != null) {
                    Constructor weixinLoginConstructor = weixinLoginClazz.getConstructor(Activity.class);
                    Object weixinLoginObject = weixinLoginConstructor.newInstance(activity);

                    // The WeChat check takes no activity, and this branch registers no
                    // activity-result forwarding.
                    Method weixinLogin_isWXAppInstalled = weixinLoginClazz.getMethod("isWXAppInstalled");
                    boolean isWXAppInstalled = (boolean) weixinLogin_isWXAppInstalled.invoke(weixinLoginObject);

                    try {
                        Method weixinLogin_setiSocialLoginCallBack = weixinLoginClazz.getDeclaredMethod("setiSocialLoginCallBack", ISocialLoginCallBack.class);
                        weixinLogin_setiSocialLoginCallBack.invoke(weixinLoginObject, iSocialLoginCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isWXAppInstalled) {
                        Method weixinLogin_login = weixinLoginClazz.getMethod("login", Activity.class, IPluginCallback.class);
                        weixinLogin_login.invoke(weixinLoginObject, activity, null);
                    } else {
                        // A missing client gives only a toast; the login callback is not notified.
                        MessageUtils.showToast(activity, "请确认您手机上已安装微信");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown platforms and any exception both give false, which is autoboxed to Boolean.
     */
    public Boolean isClientInstalled(String platform) {
        try {
            if ("qq".equalsIgnoreCase(platform)) {
                return CheckClientUtil.isQQInstalled(HybridCore.getInstance().getPageManager().getCurrentActivity());
            } else if ("weibo".equalsIgnoreCase(platform)) {
                return CheckClientUtil.isWeiboInstalled(HybridCore.getInstance().getPageManager().getCurrentActivity());
            } else if ("weixin".equalsIgnoreCase(platform)) {
                return CheckClientUtil.isWeChatInstalled(HybridCore.getInstance().getPageManager().getCurrentActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void launchMiniApp(String appId, String path, String envVersion, String platform, final ILaunchCallback callback){
        // Any value other than these three, including null, becomes "release"; for example,
        // "develop" is replaced by "release".
        if(!"release".equals(envVersion) && !"test".equals(envVersion) && !"preview".equals(envVersion)){
            envVersion = "release";
        }
        // An empty platform defaults to "wechat".
        if(platform.isEmpty()){
            platform = "wechat";
        }
        // appId is required by the Builder constructor, while path, environment and platform are
        // optional setters applied before build.
        LaunchExternalMiniAppManager launchExternalMiniAppManager = new LaunchExternalMiniAppManager.Builder(appId).setPath(path).setEnvVersion(envVersion).setPlatform(platform).build();
        // The wrapper forwards success with its JSON result, or failure, only when the caller gave
        // a callback.
        launchExternalMiniAppManager.launch(new ILaunchCallback() {
            @Override
            public void launchSuccess(JSONObject ret) {
                if (callback != null) {
                    callback.launchSuccess(ret);
                }
            }

            @Override
            public void launchFailed() {
                if (callback != null) {
                    callback.launchFailed();
                }
            }
        });
    }
}
