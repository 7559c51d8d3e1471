package com.wellebex.business.webview;

import com.wellebex.business.inter.OnBackListener;
import com.wellebex.gmubase.widget.PageBaseFragment;

/**
 * The light page: a back press goes back in the page's history while it has one.
 */
public class LightWebFragment extends PageBaseFragment implements OnBackListener {

    @Override
    public boolean onBack() {
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return false;
    }
}
