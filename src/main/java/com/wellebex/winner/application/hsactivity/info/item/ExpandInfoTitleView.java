/*
 * A list row showing a title and an optional body, inflated from info_expand_child_view.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.tools.Tool;

public class ExpandInfoTitleView extends BaseListItemView {
	protected TextView titleView;
	private String title;
	private String body;
	protected TextView bodyView;

	public ExpandInfoTitleView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_expand_child_view, this, true);
		
		titleView = (TextView) findViewById(R.id.title);
		bodyView = (TextView) findViewById(R.id.body);

	}

	public String getTitle() {
		return title;
	}

	/**
	 * A null text is ignored, so both the field and the view keep their previous title.
	 */
	public void setTitle(String text) {
		if (text != null) {
			title = text;
			titleView.setText(text);
		}
	}
	
	public String getBody() {
		return body;
	}
	
	public void setBody(String text){
		// Empty text hides bodyView and leaves body unchanged. Non-empty text sets the text but
		// does not change visibility.
		if(Tool.isEmpty(text)){
			bodyView.setVisibility(View.GONE);
		}else{
			body = text;
			bodyView.setText(text);
		}
	}

}
