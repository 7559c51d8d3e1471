/*
 * Holds the views of one edit-list row: a title, a child title, a description and a nested
 * RecyclerView. They are looked up once here so that binding code can reach them directly.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellebex.winner.R;

public class MenuEditRecyclerListHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView childTitleView;
    public TextView descView;
    public RecyclerView recyclerView;

    public MenuEditRecyclerListHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        childTitleView = (TextView) itemView.findViewById(R.id.title_chlid);
        descView = (TextView) itemView.findViewById(R.id.desc);
        // No adapter or layout manager is set on the nested list here; the code that binds the row
        // must supply them.
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);

    }

}
