/*
 * Backs a list with a TablePacket. Each row inflates a fresh item view, takes its text from the
 * subclass and gets one button per option string. A button click calls the activity's
 * onOptionClick with the row position and the option's column. setData swaps the packet and asks
 * the list to redraw.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeOptionActivity;

/**
 * The rows of a trade list, each with its option buttons; a button tells the page its row and
 * column.
 */
public abstract class TradeOptionAdapter extends BaseAdapter {

    protected final AbstractTradeOptionActivity activity;
    protected TablePacket data;

    public TradeOptionAdapter(AbstractTradeOptionActivity activity) {
        this.activity = activity;
    }

    public void setData(TablePacket data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null packet gives an empty list, so the list asks getView for no rows before setData.
        return data == null ? 0 : data.getRowCount();
    }

    @Override
    public Object getItem(int position) {
        // The row position itself serves as both the item and the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.trade_option_item, parent, false);
        // Moves the packet's cursor to this row before getItemText reads it; convertView is not
        // reused, so every call inflates a new view.
        data.setIndex(position);
        ((TextView) view.findViewById(R.id.trade_option_text)).setText(getItemText(data));
        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.trade_option_buttons);
        String[] options = getOptions();
        for (int i = 0; i < options.length; i++) {
            final int col = i;
            Button button = new Button(activity);
            button.setText(options[i]);
            // For example, with options {"A", "B"}, the second button of row 3 calls
            // onOptionClick(3, 1).
            button.setOnClickListener(v -> activity.onOptionClick(position, col));
            buttons.addView(button);
        }
        return view;
    }

    /** The text of the current row of the data. */
    protected abstract String getItemText(TablePacket row);

    protected abstract String[] getOptions();
}
