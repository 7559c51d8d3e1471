package com.wellebex.winner.application.hsactivity.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.winner.R;

import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;

/**
 * The base of the app's screens: a screen builds itself in onWellebexCreate.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /** The title bar's search button; a screen without search hides it. */
    protected View searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchBtn = new ImageButton(this);
        onWellebexCreate(savedInstanceState);
        CharSequence title = getCustomeTitle();
        if (title != null) {
            setTitle(title);
        }
        mytitlelayout = (LinearLayout) findViewById(R.id.mytitlelayout);
        if (mytitlelayout != null) {
            createTitleView();
            if (isNeedTopJiange()) {
                mytitlelayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.top_jiange));
            }
        }
    }

    /** The title bar of a screen whose layout holds the container mytitlelayout. */
    protected LinearLayout mytitlelayout;
    protected RelativeLayout titleWidget;
    protected TextView titleTv;
    protected TextView titleChild;
    protected ImageButton homeBtn;
    protected TextView finfishTv;
    protected View.OnClickListener mTitleButtonOnClickListener = v -> editFinish();

    protected int getTitleView() {
        return R.layout.winner_title;
    }

    protected void createTitleView() {
    }

    protected View.OnClickListener getHomeBtnListener() {
        return v -> handleLeftHomeButton();
    }

    public void handleLeftHomeButton() {
        finish();
    }

    /** The title bar's edit button: starts or finishes editing. */
    protected void editFinish() {
    }

    protected void cancel() {
    }

    /** Whether a gap separates the title bar from the content. */
    protected boolean isNeedTopJiange() {
        return false;
    }

    /** The screen's title, or null to keep the label. */
    public CharSequence getCustomeTitle() {
        return null;
    }

    public abstract void onWellebexCreate(Bundle savedInstanceState);

    /** This screen's entry in the page table, from the page id it was started with. */
    public ActivityStruct getActivityStruct() {
        return UiManager.getInstance().getActivityStruct(getIntent().getStringExtra(UiManager.PAGE_ID));
    }
}
