package com.wellebex.winner.application.hsactivity.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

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
