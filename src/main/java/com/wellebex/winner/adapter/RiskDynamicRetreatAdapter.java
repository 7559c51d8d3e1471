/*
 * Feeds a list view the rows of section figures. Each row is either the recycled view or a fresh
 * one inflated from risk_dynamic_retreat_item, and its four text views are then filled from the
 * item at that position.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.model.RiskDynamicRetreatItem;

import java.util.List;

/**
 * The rows of a product's section figures: section, Sharpe ratio, Calmar ratio, profit.
 */
public class RiskDynamicRetreatAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as the same list object the caller passed in, so the caller's later changes show once
     * the adapter is told to refresh.
     */
    private final List<RiskDynamicRetreatItem> items;

    public RiskDynamicRetreatAdapter(Context context, List<RiskDynamicRetreatItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RiskDynamicRetreatItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the four text views, so only a missing row is inflated.
        // Passing false uses parent for layout params without attaching the row, since the list
        // attaches it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.risk_dynamic_retreat_item, parent, false);
        RiskDynamicRetreatItem item = items.get(position);
        ((TextView) view.findViewById(R.id.retreat_item_date)).setText(item.getDate());
        ((TextView) view.findViewById(R.id.retreat_item_sharp)).setText(item.getSharpRate());
        ((TextView) view.findViewById(R.id.retreat_item_calmar)).setText(item.getCalmarRate());
        ((TextView) view.findViewById(R.id.retreat_item_profit)).setText(item.getProfitRate());
        return view;
    }
}
