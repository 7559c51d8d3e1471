package com.wellebex.winner.application.hsactivity.ninecase.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;
import com.wellebex.winner.R;

/**
 * Header grid holder. Its delete view is an ImageView whose background is left as the layout sets
 * it. setDragStateFlags and getDragStateFlags only store and return the value.
 */
public class MenuHeaderRecyclerGridHolder extends MenuRecyclerGridHolder implements DraggableItemViewHolder {

    public ImageView deleteIcon;

    private int dragStateFlags;

    public MenuHeaderRecyclerGridHolder(View itemView) {
        super(itemView);
        deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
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
