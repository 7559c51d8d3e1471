/*
 * Wraps the recommended-sections adapter and adds a header row of the user's items, built from the
 * same row layout. setHeaderItem takes the header's list as the working list and keeps a copy to
 * compare against. addItem and removeItem edit the working list, hasChanged compares it with the
 * copy, and commitChanges saves it. The header's grid is created once per holder with long-press
 * dragging, and later binds only refresh it. Its text button's label follows the static editing
 * flag.
 */
package com.wellebex.winner.application.hsactivity.ninecase.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.ninecase.EditNineCaseActivity;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.holder.MenuEditRecyclerListHolder;
import com.wellebex.winner.application.hsactivity.ninecase.entity.EditItem;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.BaseHeaderFooterRecyclerAdapterWrapper;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.OnRecyclerItemClickListener;
import com.wellebex.winner.model.NineCaseModel;
import com.wellebex.winner.tools.NineCaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts my items above the recommended sections: one header row with the grid of my items, which
 * are deleted by their badges and reordered by dragging after a long press. Its edit text switches
 * the editing on and off.
 */
public class MenuRecyclerListHeaderWrapper extends BaseHeaderFooterRecyclerAdapterWrapper<EditItem, EditItem, MenuEditRecyclerListHolder, MenuEditRecyclerListHolder> {

    public interface OnHeadEditOnClickListener {
        void onHeadEditClick();
    }

    private final MenuRecyclerListAdapter listAdapter;
    private OnRecyclerItemClickListener<NineCaseModel> itemClickListener;
    private MenuHeaderRecyclerGridAdapter.OnDeleteClickListener deleteClickListener;
    private OnHeadEditOnClickListener headEditListener;
    /**
     * The header's own list, not a copy, so the header grid sees every add, remove and drag.
     */
    private List<NineCaseModel> myItems = new ArrayList<>();
    /**
     * The order as loaded, so a drag that only reorders items still counts as a change in
     * hasChanged.
     */
    private List<NineCaseModel> loadedItems = new ArrayList<>();

    public MenuRecyclerListHeaderWrapper(MenuRecyclerListAdapter adapter) {
        super(adapter);
        listAdapter = adapter;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener<NineCaseModel> listener) {
        itemClickListener = listener;
    }

    public void setOnDeleteClickListener(MenuHeaderRecyclerGridAdapter.OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }

    public void setOnAddClickListener(MenuRecyclerGridAdapter.OnAddClickListener listener) {
        listAdapter.setOnAddClickListener(listener);
    }

    public void setOnHeadEditOnClickListener(OnHeadEditOnClickListener listener) {
        headEditListener = listener;
    }

    public void setHeaderItem(EditItem item) {
        // Clearing first keeps a second call from leaving two header rows.
        headerItems.clear();
        myItems = item.getMenuList();
        loadedItems = new ArrayList<>(myItems);
        addHeaderItem(item);
    }

    /** Takes an item that the recommended list offers into my items. */
    public void addItem(List<NineCaseModel> menuList, NineCaseModel model) {
        // The model must be offered by menuList and not already be among my items, so a duplicate
        // or unknown model is ignored. No adapter is notified here.
        if (menuList.contains(model) && !myItems.contains(model)) {
            myItems.add(model);
        }
    }

    public void removeItem(NineCaseModel model) {
        // Removes the first equal model and does nothing if it is absent.
        myItems.remove(model);
    }

    public boolean hasChanged() {
        // List equality compares both elements and order. For example, loaded [A, B] against [B,
        // A] counts as changed, while removing B and adding it back gives [A, B] and no change.
        return !loadedItems.equals(myItems);
    }

    public void commitChanges() {
        NineCaseHelper.getInstance().saveMyMenuList(myItems);
    }

    @Override
    public MenuEditRecyclerListHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // The header and the sections share one holder type and layout, so the header reuses the
        // footer builder.
        return createFooterHolder(parent, viewType);
    }

    @Override
    public MenuEditRecyclerListHolder createFooterHolder(ViewGroup parent, int viewType) {
        return new MenuEditRecyclerListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_edit_list_item, parent, false));
    }

    @Override
    public void bindHeaderItem(MenuEditRecyclerListHolder holder, EditItem item) {
        // Fills the title texts first, the same way as for a footer row. The label below follows
        // the editing flag at bind time.
        bindFooterItem(holder, item);
        holder.descView.setText(EditNineCaseActivity.isEditing ? "完成" : "编辑");
        holder.descView.setOnClickListener(v -> {
            if (headEditListener != null) {
                headEditListener.onHeadEditClick();
            }
        });
        // A holder that already has an adapter keeps its grid and drag manager, and only its data
        // is refreshed. This way a rebind does not create and attach another drag manager.
        if (holder.recyclerView.getAdapter() != null) {
            holder.recyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        // The grid works on the item's own list, which is myItems when the item came through
        // setHeaderItem, so changes made by addItem and removeItem show here.
        MenuHeaderRecyclerGridAdapter grid = new MenuHeaderRecyclerGridAdapter(item.getMenuList(), holder.recyclerView);
        grid.setClickListener(itemClickListener);
        grid.setOnDeleteClickListener(deleteClickListener);
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        // A drag begins only after a long press, leaving short taps to the item click listener.
        dragDropManager.setInitiateOnLongPress(true);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.recyclerView.getContext(), MenuRecyclerListAdapter.SPAN_COUNT));
        // The RecyclerView holds the drag manager's wrapped adapter, not the grid itself, and the
        // manager is attached only after that adapter is set.
        holder.recyclerView.setAdapter(dragDropManager.createWrappedAdapter(grid));
        dragDropManager.attachRecyclerView(holder.recyclerView);
    }

    @Override
    public void bindFooterItem(MenuEditRecyclerListHolder holder, EditItem item) {
        holder.titleView.setText(item.getTitle());
        holder.childTitleView.setText(item.getChildTitle());
    }
}
