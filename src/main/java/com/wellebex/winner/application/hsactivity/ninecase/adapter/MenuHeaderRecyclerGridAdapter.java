/*
 * Binds the user's chosen items into a grid whose rows come from the menu_header_grid_item layout.
 * Each bound row shows the item name and shows its delete badge only while the static editing flag
 * is on. A badge tap reports the item and its current index to the delete listener, if one is set.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.ninecase.EditNineCaseActivity;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.holder.MenuHeaderRecyclerGridHolder;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.BaseDraggableRecyclerAdapter;
import com.wellebex.winner.model.NineCaseModel;

import java.util.List;

/**
 * Grid of my items; while editing each shows a delete badge, and the items can be dragged.
 */
public class MenuHeaderRecyclerGridAdapter extends BaseDraggableRecyclerAdapter<MenuHeaderRecyclerGridHolder, NineCaseModel> {

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, NineCaseModel model, int position);
    }

    private OnDeleteClickListener deleteClickListener;

    public MenuHeaderRecyclerGridAdapter(List<NineCaseModel> items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }

    @Override
    public MenuHeaderRecyclerGridHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MenuHeaderRecyclerGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_header_grid_item, parent, false));
    }

    @Override
    public void bindItem(MenuHeaderRecyclerGridHolder holder, final NineCaseModel item) {
        holder.descView.setText(item.getMenuName());
        // The flag is read when the row binds, so turning editing on or off shows only after the
        // rows are bound again.
        holder.deleteIcon.setVisibility(EditNineCaseActivity.isEditing ? View.VISIBLE : View.GONE);
        holder.deleteIcon.setOnClickListener(v -> {
            if (deleteClickListener != null) {
                // The index is looked up when tapped rather than captured at bind time, so it
                // stays right after drags or deletions have moved the item. It is -1 if the item
                // is no longer in the list.
                deleteClickListener.onDeleteClick(v, item, items.indexOf(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
