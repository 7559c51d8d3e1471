/*
 * Base list adapter that shows a caller-supplied list of items in a RecyclerView. Each item gives
 * its own view type and stable id, and subclasses create and fill holders through
 * createItemViewHolder and bindItem. Binding attaches click and long-click handlers that pass the
 * bound item and position to optional listeners. updateItems replaces the list and posts a full
 * refresh to the RecyclerView it is given.
 */
package com.wellebex.winner.application.hsactivity.ninecase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.application.hsactivity.ninecase.BaseRecyclerItem;

import java.util.List;

public abstract class BaseSimpleRecyclerAdapter<VH extends RecyclerView.ViewHolder, RI extends BaseRecyclerItem> extends RecyclerView.Adapter<VH> {

    /**
     * The list is kept as given, so changes made through it, such as reordering by the draggable
     * subclass, are seen by the caller's list too.
     */
    protected List<RI> items;
    protected OnRecyclerItemClickListener<RI> clickListener;
    protected OnRecyclerItemLongClickListener<RI> longClickListener;

    public BaseSimpleRecyclerAdapter(List<RI> items) {
        this.items = items;
        // With stable ids on, RecyclerView matches rows by getItemId, so each item's id should be
        // unique within the list.
        setHasStableIds(true);
    }

    public List<RI> getItems() {
        return items;
    }


    public void updateItems(RecyclerView recyclerView, List<RI> items) {
        // With a null RecyclerView nothing happens: the old list stays and no refresh is sent.
        if (recyclerView != null) {
            this.items = items;
            // The list is replaced at once, but the refresh runs later on the view's message
            // queue, after the current call returns.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns click listener.
     *
     * @return Click listener instance.
     */
    public OnRecyclerItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Custom click listener for the items.
     *
     * @param listener Listener instance.
     */
    public void setClickListener(OnRecyclerItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns long click listener.
     *
     * @return Long click listener instance.
     */
    public OnRecyclerItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Custom long click listener for the items.
     *
     * @param longClickListener Listener instance.
     */
    public void setLongClickListener(OnRecyclerItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The item and position are captured at bind time, and the click handlers report these
        // values until the row is bound again.
        final RI item = items.get(position);
        bindItem(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                clickListener.onItemClick(v, item, position, holder.getItemViewType());
            }
        });
        // Returning true even without a listener consumes every long press on a row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener == null) {
                    return true;
                }
                longClickListener.onItemLongClick(item, position);
                return true;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The item's view type is the one RecyclerView passes back to createItemViewHolder as
        // viewType.
        return items.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the items themselves, so a refresh keeps each row matched to its item even
        // after items are reordered.
        return items.get(position).getItemId();
    }


    public abstract VH createItemViewHolder(ViewGroup parent, final int viewType);

    public abstract void bindItem(VH holder, RI item);

}
