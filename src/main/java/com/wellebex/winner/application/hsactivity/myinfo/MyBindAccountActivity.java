package com.wellebex.winner.application.hsactivity.myinfo;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * The screen that binds a trading account to the app, started by the trade login.
 */
public class MyBindAccountActivity extends AbstractActivity {

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
    }
}
