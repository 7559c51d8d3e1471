package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * The password change (page 1-21-2), started by the trade login with its title.
 */
public class PasswordActivity extends AbstractActivity {

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
    }
}
