/*
 * Lays out one toggle button per service in a table, using one row or two rows when there are more
 * than four services. Clicking a button sends a SERVICE_CLICK message carrying that service to the
 * click handler and marks the button selected. populateButtons posts its work through
 * clickHandler, so setClickHandler must be called before setServices.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class InfoServiceHorizontalScrollView extends TableLayout {
	/**
	 * Indices in this list equal the button ids, which the click listener uses to find the
	 * service.
	 */
	ArrayList<InfoServiceData> services;
	private ToggleButton selectedButton;

	public InfoServiceHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	Context context;

	public void setClickHandler(Handler handler) {
		this.clickHandler = handler;
	}

	public void setServices(ArrayList<InfoServiceData> services) {
		this.services = services;
		populateButtons();
	}

	Handler clickHandler;
	public static final int SERVICE_CLICK = 99999;

	private void populateButtons() {

		clickHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null or empty list leaves the current buttons in place.
				if (InfoServiceHorizontalScrollView.this.services != null && services.size() > 0) {
					InfoServiceHorizontalScrollView.this.removeAllViews();
					int size = services.size();
					TableRow trTop = new TableRow(context);
					InfoServiceHorizontalScrollView.this.addView(trTop);
					TableRow trBottom = size >4 ? new TableRow(context) : null;
					if (trBottom != null) {
						addView(trBottom);
					}
					// Integer division gives each cell its width. With a 1080px screen, more than
					// 8 services gives 1080*9/10/4 = 243px per cell; otherwise 270px.
					TableRow.LayoutParams params = size > 8 ? new TableRow.LayoutParams(
							SplashActivity.getScreenWidth() * 9 / 10 / 4, LayoutParams.WRAP_CONTENT)
							: new TableRow.LayoutParams(
									SplashActivity.getScreenWidth()/4,
									LayoutParams.WRAP_CONTENT);

					for (int i = 0; i < size; i++) {
						LinearLayout layout = (LinearLayout) ((LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.item_info_service_button, null);
						layout.setLayoutParams(params);

						ToggleButton button = (ToggleButton) layout
								.findViewById(R.id.item_info_service_button);
						InfoServiceData data = services.get(i);
						// The id is the list index, so the click listener can map it back with
						// services.get(id).
						button.setId(i);
						button.setTag(data.getServiceNo());
						button.setText(data.getName());
						button.setTextOn(data.getName());
						button.setTextOff(data.getName());
						button.setChecked(false);
						button.setOnClickListener(buttonClickListener);
						try {
							// The color selector is parsed again for each button. Any parse error
							// leaves the default text color.
							XmlResourceParser parser = getContext().getResources().getXml(R.drawable.menu_color_selector);
							button.setTextColor(ColorStateList.createFromXml(
									getContext().getResources(),
									parser));
							parser.close();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// the second row only takes buttons from the later half, and only when there are more than four
						if (i < (size + 1) / 2 || i < 4 ) {
							trTop.addView(layout);
						} else {
							trBottom.addView(layout);
						}
						if (i == 0) {
							// The first button starts selected without sending any message.
							selectButton(button);
						}
					}
				}
			}
		});
	}


	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				int id = v.getId();
				// An out-of-range id or a missing handler skips the message, but the button is
				// still selected.
				if (id >= 0 && services != null && id < services.size() && clickHandler != null) {
					Message message = new Message();
					message.what = SERVICE_CLICK;
					message.obj = services.get(id);
					clickHandler.sendMessage(message);
				}
				selectButton((Button) v);
			}

		}
	};

	/**
	 * Sets the selected background on the new button. The previous button is only unchecked, and
	 * its background is left as it was.
	 */
	private void selectButton(Button v) {
		if (v != null) {
			v.setBackgroundResource(R.drawable.info_first_servie_button_select);
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			selectedButton = (ToggleButton) v;
			selectedButton.setChecked(true);
		}
	}

	public ArrayList<InfoServiceData> getServices() {
		return services;
	}
}
