/*
 * Binds one section's recommended items into a grid whose rows come from menu_add_grid_item. Each
 * row shows the item name and, only while the static editing flag is on, a badge. A tap on the
 * badge reports the item and its current index to the add listener, if one is set.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.ninecase.EditNineCaseActivity;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.holder.MenuAddRecyclerGridHolder;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.BaseDraggableRecyclerAdapter;
import com.wellebex.winner.model.NineCaseModel;

import java.util.List;

/**
 * Grid of recommended items; while editing each shows an add badge.
 */
public class MenuRecyclerGridAdapter extends BaseDraggableRecyclerAdapter<MenuAddRecyclerGridHolder, NineCaseModel> {

    public interface OnAddClickListener {
        void onAddClick(View view, NineCaseModel model, int position);
    }

    private OnAddClickListener addClickListener;

    public MenuRecyclerGridAdapter(List<NineCaseModel> items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        addClickListener = listener;
    }

    @Override
    public MenuAddRecyclerGridHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MenuAddRecyclerGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_add_grid_item, parent, false));
    }

    @Override
    public void bindItem(MenuAddRecyclerGridHolder holder, final NineCaseModel item) {
        holder.descView.setText(item.getMenuName());
        // The flag is read when the row binds, so a change of editing mode shows only after the
        // grid is bound again.
        holder.deleteView.setVisibility(EditNineCaseActivity.isEditing ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(v -> {
            if (addClickListener != null) {
                // The position is looked up when tapped, so it matches the list even after earlier
                // items were removed. It is -1 if the item is gone.
                addClickListener.onAddClick(v, item, items.indexOf(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
