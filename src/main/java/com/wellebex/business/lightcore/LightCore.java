package com.wellebex.business.lightcore;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.wellebex.gmubase.widget.PageBaseFragment;

/**
 * Loads a light page: a page fragment shown in a container of the screen.
 */
public class LightCore {

    /** Where a page goes, what it shows, and its page id. */
    public static class PageParam {
        final ViewGroup container;
        final String url;
        final String pageId;

        PageParam(ViewGroup container, String url, String pageId) {
            this.container = container;
            this.url = url;
            this.pageId = pageId;
        }
    }

    public static PageParam buildPageParam(ViewGroup container, String url, String pageId) {
        return new PageParam(container, url, pageId);
    }

    public static void loadPage(PageParam param, PageBaseFragment fragment, FragmentActivity activity) {
        Bundle arguments = new Bundle();
        arguments.putString(PageBaseFragment.KEY_URL, param.url);
        arguments.putString(PageBaseFragment.KEY_PAGE_ID, param.pageId);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(param.container.getId(), fragment).commit();
    }
}
