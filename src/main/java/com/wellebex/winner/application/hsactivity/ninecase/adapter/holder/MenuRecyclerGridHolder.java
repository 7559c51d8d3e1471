/*
 * Base holder for a grid cell that keeps its description text, picture and enclosing layout. The
 * add and header grid holders extend it and look up their own delete view on top of these.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;

public class MenuRecyclerGridHolder extends RecyclerView.ViewHolder {

    public TextView descView;
    public ImageView picView;
    public LinearLayout gridLayout;

    /**
     * Each lookup and cast runs once per holder, so a layout whose views have other types fails
     * when the holder is created, not when it is bound.
     */
    public MenuRecyclerGridHolder(View itemView) {
        super(itemView);
        descView = (TextView) itemView.findViewById(R.id.desc);
        picView = (ImageView) itemView.findViewById(R.id.pic);
        gridLayout = (LinearLayout) itemView.findViewById(R.id.item_grid);
    }
}
