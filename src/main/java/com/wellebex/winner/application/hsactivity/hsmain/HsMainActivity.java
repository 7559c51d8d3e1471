package com.wellebex.winner.application.hsactivity.hsmain;

import android.app.Activity;

/**
 * The main page, pages "1" and "1-4" of the page table.
 */
public class HsMainActivity extends Activity {
}
