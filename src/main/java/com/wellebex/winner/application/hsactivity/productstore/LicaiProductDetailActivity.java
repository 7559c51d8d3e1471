package com.wellebex.winner.application.hsactivity.productstore;

import android.app.Activity;

/**
 * A product's detail page; it keeps the name of the product open for the pages it leads to.
 */
public class LicaiProductDetailActivity extends Activity {

    public static String productName;
}
