package com.wellebex.trade.base;

import com.wellebex.business.base.AbstractBaseActivity;

/**
 * The base of the trade screens.
 */
public abstract class TradeAbstractActivity extends AbstractBaseActivity {
}
