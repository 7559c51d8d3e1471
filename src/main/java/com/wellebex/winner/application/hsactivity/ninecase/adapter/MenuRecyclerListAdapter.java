/*
 * Lists the recommended sections, one EditItem per row. Each row is bound with a title, a child
 * title and its own four-column grid adapter over that section's item list. Moving an item between
 * the user's items and a section edits the section list in place, found by its group index. The
 * notify methods then rebind that whole row, so a new grid adapter picks up the change.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.holder.MenuEditRecyclerListHolder;
import com.wellebex.winner.application.hsactivity.ninecase.entity.EditItem;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.BaseSimpleRecyclerAdapter;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.OnRecyclerItemClickListener;
import com.wellebex.winner.model.NineCaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended sections, one row each with its grid of items. An item's group is the index of
 * its section: an item taken into my items leaves its section, a deleted one comes back to it.
 */
public class MenuRecyclerListAdapter extends BaseSimpleRecyclerAdapter<MenuEditRecyclerListHolder, EditItem> {

    /**
     * Columns per grid row, also used for the header grid of the user's items.
     */
    static final int SPAN_COUNT = 4;

    private OnRecyclerItemClickListener<NineCaseModel> itemClickListener;
    private MenuRecyclerGridAdapter.OnAddClickListener addClickListener;

    public MenuRecyclerListAdapter(List<EditItem> items) {
        super(items);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener<NineCaseModel> listener) {
        itemClickListener = listener;
    }

    public void setOnAddClickListener(MenuRecyclerGridAdapter.OnAddClickListener listener) {
        addClickListener = listener;
    }

    /** All recommended items, section by section. */
    public List<NineCaseModel> getMenuList() {
        // A fresh list, so callers can change it without touching the sections. The models
        // themselves are shared.
        List<NineCaseModel> list = new ArrayList<>();
        for (EditItem item : items) {
            list.addAll(item.getMenuList());
        }
        return list;
    }

    public void onItemAddedToMine(int group, NineCaseModel model) {
        // Removes the first equal model from that section. Group must be a valid row index, or get
        // throws.
        section(group).remove(model);
    }

    public void onItemRemovedFromMine(int group, NineCaseModel model) {
        // The contains check keeps a model from appearing twice in its section when it is returned
        // more than once.
        if (!section(group).contains(model)) {
            section(group).add(model);
        }
    }

    public void notifyItemAdded(int group, NineCaseModel model) {
        // The model is not used. The whole section row is rebound, which builds a new grid from
        // the edited list.
        notifyItemChanged(group);
    }

    public void notifyItemDeleted(int group, NineCaseModel model) {
        notifyItemChanged(group);
    }


    private List<NineCaseModel> section(int group) {
        return items.get(group).getMenuList();
    }

    @Override
    public MenuEditRecyclerListHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MenuEditRecyclerListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_edit_list_item, parent, false));
    }

    @Override
    public void bindItem(MenuEditRecyclerListHolder holder, EditItem item) {
        holder.titleView.setText(item.getTitle());
        holder.childTitleView.setText(item.getChildTitle());
        // A new layout manager and grid adapter are made on every bind, so a recycled row never
        // keeps the previous section's grid.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.recyclerView.getContext(), SPAN_COUNT));
        MenuRecyclerGridAdapter grid = new MenuRecyclerGridAdapter(item.getMenuList(), holder.recyclerView);
        // Every section grid shares the same item click and add listeners set on this adapter.
        grid.setClickListener(itemClickListener);
        grid.setOnAddClickListener(addClickListener);
        holder.recyclerView.setAdapter(grid);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
