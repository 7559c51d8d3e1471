package com.wellebex.winner.application.hsactivity.ninecase;

/**
 * An item of the nine-case adapters: its view type and its stable id.
 */
public interface BaseRecyclerItem {

    int getViewType();

    long getItemId();
}
