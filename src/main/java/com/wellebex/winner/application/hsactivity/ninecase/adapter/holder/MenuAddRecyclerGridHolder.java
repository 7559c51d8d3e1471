/*
 * Holds one grid cell of the add list. On top of the base cell views it finds a delete label and
 * colours it, and it keeps the drag state flags that the drag library sets on it.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;
import com.wellebex.winner.R;

/**
 * Grid holder that also implements DraggableItemViewHolder. setDragStateFlags stores the value it is
 * given, and getDragStateFlags returns it unchanged.
 */
public class MenuAddRecyclerGridHolder extends MenuRecyclerGridHolder implements DraggableItemViewHolder {

    /**
     * Holds only the last value passed to setDragStateFlags; it starts at 0 until the library sets
     * it.
     */
    private int dragStateFlags;

    public TextView deleteView;

    public MenuAddRecyclerGridHolder(View itemView) {
        super(itemView);
        // The layout used with this holder must give R.id.delete to a TextView, or this cast
        // throws. MenuHeaderRecyclerGridHolder reads the same id as an ImageView.
        deleteView = (TextView) itemView.findViewById(R.id.delete);
        // This runs on each construction, so it replaces any background the layout gives the
        // delete view.
        deleteView.setBackgroundResource(R.drawable.shape_oval_blue);
    }

    @Override
    public void setDragStateFlags(int flags) {
        dragStateFlags = flags;
    }

    @Override
    public int getDragStateFlags() {
        return dragStateFlags;
    }
}
