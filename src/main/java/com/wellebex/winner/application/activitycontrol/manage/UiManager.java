/*
 * Loads a table of page ids once from the app's assets and turns a page id into an Intent for the
 * Activity mapped to it. getInstance builds the single instance lazily from the application
 * context, so the table is read on first use. createIntent looks the id up, copies the caller's
 * intent, sets the Activity class and records the id under PAGE_ID. startPage adds the extras and
 * the new-task flag before starting the page.
 */
package com.wellebex.winner.application.activitycontrol.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.HsLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens pages by id. The page table (assets/pages.json) gives each id its Activity and, for a
 * trade page, its handler class.
 */
public class UiManager {

    /** The intent extra that tells a started Activity its page id. */
    public static final String PAGE_ID = "page_id";

    private static UiManager instance;
    /**
     * Filled only in the constructor. The catch ends the loop at the first failing entry, so that
     * entry and any after it in key order stay absent.
     */
    private final Map<String, ActivityStruct> pages = new HashMap<>();

    public static synchronized UiManager getInstance() {
        if (instance == null) {
            instance = new UiManager(WinnerApplication.getAppContext());
        }
        return instance;
    }

    private UiManager(Context context) {
        try (InputStream in = context.getAssets().open("pages.json")) {
            byte[] bytes = new byte[in.available()];
            int n = in.read(bytes);
            JSONObject table = new JSONObject(new String(bytes, 0, n, "UTF-8"));
            for (Iterator<String> it = table.keys(); it.hasNext(); ) {
                String id = it.next();
                JSONObject page = table.getJSONObject(id);
                Class<?> activity = Class.forName(page.getString("activity"));
                // An entry that has a handler key becomes a TradeActivityStruct, so callers can
                // tell trade pages apart by type.
                pages.put(id, page.has("handler")
                        ? new TradeActivityStruct(activity, Class.forName(page.getString("handler")))
                        : new ActivityStruct(activity));
            }
        } catch (Exception e) {
            // A missing asset, bad JSON or unknown class name is only logged, and the table keeps
            // whatever was added before the failure.
            HsLog.error("page table", e);
        }
    }

    public ActivityStruct getActivityStruct(String pageId) {
        // A null id, as from an intent without PAGE_ID, gives null just like an unknown id.
        return pageId == null ? null : pages.get(pageId);
    }

    /** An intent for the page, or null when the page table has no such page. */
    public Intent createIntent(Context context, String pageId, Intent intent) {
        ActivityStruct page = getActivityStruct(pageId);
        if (page == null) {
            HsLog.debug("no page " + pageId);
            return null;
        }
        // The caller's intent is copied, so its extras carry over and the caller's object is left
        // unchanged.
        Intent result = intent == null ? new Intent() : new Intent(intent);
        result.setClass(context, page.getActivityClass());
        result.putExtra(PAGE_ID, pageId);
        return result;
    }

    public void startPage(String pageId, Bundle extras) {
        Context context = WinnerApplication.getAppContext();
        Intent intent = createIntent(context, pageId, null);
        if (intent != null) {
            if (extras != null) {
                intent.putExtras(extras);
            }
            // The application context is not an Activity, so starting a page from it needs a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
