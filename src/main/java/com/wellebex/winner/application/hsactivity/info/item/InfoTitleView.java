/*
 * A single-line list row whose text comes from info_list_item and whose text color can be changed.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

public class InfoTitleView extends BaseListItemView {
	protected TextView titleView;

	public InfoTitleView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_list_item, this, true);
		titleView = (TextView) findViewById(R.id.info_text);

	}

	
	/**
	 * Expects an ARGB color value, not a color resource id.
	 */
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

}
