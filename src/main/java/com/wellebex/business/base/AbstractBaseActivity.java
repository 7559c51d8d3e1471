package com.wellebex.business.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.business.R;
import com.wellebex.business.hswidget.header.HeaderView;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the business screens: a header with the title and its items above the screen's
 * content, which the screen inflates into getMainLayout() in onSetContentView and sets up in
 * onWellebexInitPage.
 */
public abstract class AbstractBaseActivity extends AbstractActivity {

    /** The intent extra with the hybrid framework's input parameters, as JSON text. */
    public static final String GMU_INPUT_PARAM = "gmu_input_param";

    protected HeaderView mHeaderView;
    private ViewGroup mainLayout;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.business_base);
        mHeaderView = findViewById(R.id.header_view);
        mainLayout = findViewById(R.id.main_layout);
        mHeaderView.setOnHeaderClickListener(this::onHeaderClick);
        createTitleView();
        onSetContentView(this, mainLayout);
        onWellebexInitPage();
    }

    protected abstract void onSetContentView(Context context, ViewGroup mainLayout);

    protected void onWellebexInitPage() {
    }

    protected void createTitleView() {
        mHeaderView.setTitle(getCustomeTitle());
    }

    public void onHeaderClick(String name) {
        if ("head_back".equals(name)) {
            exit();
        }
    }

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public ViewGroup getMainLayout() {
        return mainLayout;
    }

    protected void handStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.header_bg));
    }

    /** The hybrid framework's input parameters, or null when the screen was not opened with them. */
    protected JSONObject getGMUInputParam() {
        String param = getIntent().getStringExtra(GMU_INPUT_PARAM);
        try {
            return param == null ? null : new JSONObject(param);
        } catch (JSONException e) {
            return null;
        }
    }

    protected String getPageId() {
        return getIntent().getStringExtra(UiManager.PAGE_ID);
    }

    protected void closeMySoftKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void exit() {
        finish();
    }
}
