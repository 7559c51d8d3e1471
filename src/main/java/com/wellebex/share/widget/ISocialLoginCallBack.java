/*
 * Declares a callback that receives a third-party login result as one JSON object.
 */
package com.wellebex.share.widget;

import org.json.JSONObject;

/**
 * 第三方登录回调
 */

public interface ISocialLoginCallBack {

    void onLoginResult(JSONObject jsonObject);
}
