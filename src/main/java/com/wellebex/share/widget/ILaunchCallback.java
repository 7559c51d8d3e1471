/*
 * Receives a launch's outcome: success with a JSON result, or failure.
 */
package com.wellebex.share.widget;

import org.json.JSONObject;

/**
 * 外部小程序启动结果回调
 */
public interface ILaunchCallback {

    void launchSuccess(JSONObject ret);

    void launchFailed();
}
