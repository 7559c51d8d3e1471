/*
 * Runs a share request: reads title, content, url, image and type from the GmuConfig input
 * parameters in the bundle, resolves the image to a Bitmap, then opens a share dialog. An http or
 * https image is downloaded on a new thread and posted to the handler as message 1000, and execute
 * returns at once. Base64 and local icon images are decoded inline. The share manager class is
 * then chosen by reflection, depending on whether a "share" GMU config is loaded, and its
 * getInstance, setShareParams and showShareDialog are called in that order.
 */
package com.wellebex.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUAction;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.share.manager.ShareManager;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Gmu协议 分享操作
 */
public class ShareGmuAction implements IGMUAction {

	@Override
	public void execute(Context context, JSONObject jsonObject, Bundle bundle) {

		String title = null;
		String desc = null;
		String url = null;
		Bitmap bitmap = null;
		String type = null;

		// Without the config key every parameter stays null, yet the dialog below is still opened.
		if (bundle.containsKey("bundle_key_gmu_config")) {

			GmuConfig gmuConfig = bundle.getParcelable("bundle_key_gmu_config");

			try {

				title = gmuConfig.getInputParams().optString("title");
				desc = gmuConfig.getInputParams().optString("content");
				url = gmuConfig.getInputParams().optString("url");

				String img = gmuConfig.getInputParams().optString("image");
				type = gmuConfig.getInputParams().optString("type");

				// An empty image name leaves bitmap null, and sharing goes on without a picture.
				if (!TextUtils.isEmpty(img)) {

					if (img.startsWith("http://") || img.startsWith("https://")) {

						// Final copies let the anonymous Runnable capture the values read above.
						final String imageUrl = img;
						final String shareTitle = title;
						final String shareContent = desc;
						final String shareUrl = url;
						final String shareType = type;

						// 网络图片需在子线程中下载，完成后交给handler发起分享
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Bitmap bitmap = ImageTool.getImageFromUrl(imageUrl);
									Message message = handler.obtainMessage();
									// handleMessage never checks this code; it reads every message
									// it gets as the parameter map.
									message.what = 1000;
									HashMap map = new HashMap();
									map.put("context", context);
									map.put("title", shareTitle);
									map.put("desc", shareContent);
									map.put("url", shareUrl);
									map.put("bitmap", bitmap);
									map.put("type", shareType);
									message.obj = map;
									handler.sendMessage(message);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						// Returning here keeps the synchronous path below from opening a second
						// dialog before the download finishes.
						return;
					}

					if (img.startsWith("base64://")) {

						// The prefix is stripped so that only the Base64 payload is decoded.
						bitmap = ImageTool.base64ToBitmap(img.substring("base64://".length()));

					} else {
						bitmap = ImageTool.getImageFromGmuIconFolder(context, img);
					}
				}

			} catch (Exception e) {
				// Parameters read before the exception are kept, and bitmap may still be null.
				e.printStackTrace();
			}
		}

		try {

			Class shareManagerClazz;
			// 有社交分享GMU包使用，否则使用社交分享GMU模块中的分享功能
			if (GmuManager.getInstance().loadGmuConfig("share") != null) {
				shareManagerClazz = Class.forName("com.wellebex.sharegmu.manager.ShareManager");
			} else {
				shareManagerClazz = Class.forName("com.wellebex.share.manager.ShareManager");
			}
			Method method_getInstance = shareManagerClazz.getMethod("getInstance");
			Object shareManager = method_getInstance.invoke(null);

			Method method_setShareParams = shareManagerClazz.getMethod("setShareParams", Context.class, String.class, String.class, String.class, Bitmap.class, String.class);
			// The argument order is context, title, url, desc, bitmap, type, with url before desc.
			method_setShareParams.invoke(shareManager, context, title, url, desc, bitmap, type);

			Method method_showShareDialog = shareManagerClazz.getMethod("showShareDialog");
			method_showShareDialog.invoke(shareManager);

		} catch (Exception e) {
			// Reflection failures, such as a missing class or method, are only logged, and no
			// dialog is shown.
			LogUtils.e("ShareGmuAction", e.getMessage());
		}

	}

	public static String getModuleName() {
		return "share";
	}

	/**
	 * Bound to the looper of the thread that creates this action. It always uses
	 * com.wellebex.share.manager.ShareManager, not the reflective choice made in execute.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Keys and casts must match the map filled in the download thread.
			HashMap map = (HashMap) msg.obj;
			Context context = (Context)map.get("context");
			String shareTitle = (String) map.get("title");
			String shareUrl = (String) map.get("url");
			String shareContent = (String) map.get("desc");
			Bitmap shareBitmap = (Bitmap) map.get("bitmap");
			String shareType = (String) map.get("type");
			ShareManager.getInstance().setShareParams(context, shareTitle, shareUrl, shareContent, shareBitmap, shareType);
			ShareManager.getInstance().showShareDialog();
		}
	};
}
