/*
 * A list row that shows a title on a button. It also stores a subtitle, a code and a services list
 * as plain data that the row does not display.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;

import java.util.ArrayList;

public class InfoServiceItemView extends BaseListItemView {
	/**
	 * Empty-string defaults mean the getters return "" before any setter has been called.
	 */
	private String title = "";
	private String subtitle = "";
	private ArrayList<InfoServiceData> services;
	private Button titleButton;
	private String code = "";

	
	public InfoServiceItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_service_list_item, this, true);
		titleButton = (Button) findViewById(R.id.info_service_list_item);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// The title is stored even when the layout has no matching button.
		if (titleButton != null) {
			titleButton.setText(title);
		}
	}
	

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public ArrayList<InfoServiceData> getServices() {
		return services;
	}

	public void setServices(ArrayList<InfoServiceData> services) {
		// Keeps a reference to the caller's list, so later changes to that list show through
		// getServices.
		this.services = services;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
