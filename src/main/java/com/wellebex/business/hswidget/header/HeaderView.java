/*
 * Builds a header row from three parts: a left strip of items, a title that takes the width left
 * over, and a right strip of items. Each item is a text view made from a HeaderTypeName entry, and
 * a click on it passes the entry's name to the single listener. The back item is put on the left
 * when the view is built.
 */
package com.wellebex.business.hswidget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.business.R;

/**
 * A screen's header: the back item, the title, and the items the screen adds on the left (0) or
 * right (1). A click on an item reports its name to the listener.
 */
public class HeaderView extends LinearLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(String name);
    }

    /**
     * Index 0 is the left strip and 1 the right; any other side given to the item methods throws
     * ArrayIndexOutOfBoundsException.
     */
    private final LinearLayout[] sides = new LinearLayout[2];
    private final TextView titleView;
    private OnHeaderClickListener listener;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        sides[0] = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.header_text));
        sides[1] = new LinearLayout(context);
        addView(sides[0]);
        // Width 0 with weight 1 lets the title fill whatever the two strips leave, so the strips
        // stay at the edges.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sides[1]);
        addHeaderItems(0, new HeaderTypeName[]{new HeaderTypeName("head_back", null)});
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Clearing first also removes the back item on side 0, so a screen that replaces the left
     * items must include head_back itself to keep it.
     */
    public void setHeaderItems(int side, HeaderTypeName[] items) {
        sides[side].removeAllViews();
        addHeaderItems(side, items);
    }

    public void addHeaderItems(int side, HeaderTypeName[] items) {
        for (HeaderTypeName item : items) {
            TextView view = new TextView(getContext());
            String text = item.getText();
            // With no text, the name is looked up as a string resource; when there is none (id 0),
            // the name itself is shown as the text.
            if (text == null) {
                int id = getResources().getIdentifier(item.getName(), "string", getContext().getPackageName());
                text = id == 0 ? item.getName() : getResources().getString(id);
            }
            view.setText(text);
            view.setTextColor(getResources().getColor(R.color.header_text));
            // 12 dp converted to pixels: at density 2.0 this gives 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> {
                // The listener is read at click time, so a listener set after the items were added
                // still gets their clicks.
                if (listener != null) {
                    listener.onHeaderClick(item.getName());
                }
            });
            sides[side].addView(view);
        }
    }
}
