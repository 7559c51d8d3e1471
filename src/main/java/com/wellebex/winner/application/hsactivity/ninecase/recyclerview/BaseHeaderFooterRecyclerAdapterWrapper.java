/*
 * Wraps a content adapter with header and footer rows taken from two item lists, using the drag
 * library's header/footer wrapper. Each header or footer row takes its view type from its item.
 * Holder creation and binding go to the abstract create and bind methods. Binding then attaches
 * click and long-click handlers that forward to the listeners set here. The add and remove methods
 * change a list and notify the library's header or footer adapter in the same step.
 * getHeaderPosition and getFooterPosition map a view back through the RecyclerView's adapter
 * chain.
 */
package com.wellebex.winner.application.hsactivity.ninecase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.wellebex.winner.application.hsactivity.ninecase.BaseRecyclerItem;
import com.wellebex.winner.tools.HsLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderFooterRecyclerAdapterWrapper<FI extends BaseRecyclerItem, HI extends BaseRecyclerItem, HeaderVH extends RecyclerView.ViewHolder, FooterVH extends RecyclerView.ViewHolder>
        extends AbstractHeaderFooterWrapperAdapter<HeaderVH, FooterVH> {

    protected List<FI> footerItems;
    protected List<HI> headerItems;
    /**
     * Any of these listeners may stay null. The handlers check for null when the click happens, so
     * a listener set after binding still receives clicks on rows that are already shown.
     */
    protected OnRecyclerItemClickListener footerClickListener;
    protected OnRecyclerItemClickListener headerClickListener;
    protected OnRecyclerItemLongClickListener footerLongClickListener;
    protected OnRecyclerItemLongClickListener headerLongClickListener;

    public BaseHeaderFooterRecyclerAdapterWrapper(RecyclerView.Adapter adapter) {
        // The content adapter is attached first, and both lists start empty, so header and footer
        // counts are 0 until items are added.
        setAdapter(adapter);
        setHasStableIds(true);
        footerItems = new ArrayList<>();
        headerItems = new ArrayList<>();
    }

    /**
     * Custom click listener for the footer items.
     *
     * @param listener Listener instance.
     */
    public void setFooterClickListener(
            OnRecyclerItemClickListener listener) {
        this.footerClickListener = listener;
    }

    /**
     * Custom click listener for the header items.
     *
     * @param listener Listener instance.
     */
    public void setHeaderClickListener(
            OnRecyclerItemClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * Custom long click listener for the footer items.
     *
     * @param longClickListener Listener instance.
     */
    public void setFooterLongClickListener(OnRecyclerItemLongClickListener longClickListener) {
        this.footerLongClickListener = longClickListener;
    }

    /**
     * Custom long click listener for the header items.
     *
     * @param longClickListener Listener instance.
     */
    public void setHeaderLongClickListener(OnRecyclerItemLongClickListener longClickListener) {
        this.headerLongClickListener = longClickListener;
    }

    /**
     * Counts come straight from the list sizes. Changing the lists directly skips the header and
     * footer adapter notifications made by the add and remove methods below.
     */
    @Override
    public int getHeaderItemCount() {
        return headerItems.size();
    }

    @Override
    public int getFooterItemCount() {
        return footerItems.size();
    }

    @Override
    public int getHeaderItemViewType(int position) {
        // The position here is local to the header segment, so 0 is the first header whatever the
        // content adapter holds. The type returned is the one passed to createHeaderHolder.
        return headerItems.get(position).getViewType();
    }

    @Override
    public int getFooterItemViewType(int localPosition) {
        // As for headers, the index is local to the footer segment, and the type returned goes to
        // createFooterHolder.
        return footerItems.get(localPosition).getViewType();
    }

    @Override
    public HeaderVH onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return createHeaderHolder(parent, headerViewType);
    }

    @Override
    public FooterVH onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        return createFooterHolder(parent, footerViewType);
    }

    @Override
    public void onBindFooterItemViewHolder(FooterVH holder, final int footerLocalPosition) {
        // The item and local position are captured when the row is bound, so a click reports the
        // values from the last bind of that row.
        final FI item = footerItems.get(footerLocalPosition);
        bindFooterItem(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerClickListener == null) {
                    return;
                }
                footerClickListener.onItemClick(v, item, footerLocalPosition, holder.getItemViewType());
            }
        });
        // The long-press handler returns true even with no listener set, so the long press is
        // always consumed on footer rows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (footerLongClickListener == null) {
                    return true;
                }
                footerLongClickListener.onItemLongClick(item, footerLocalPosition);
                return true;
            }
        });
    }

    @Override
    public void onBindHeaderItemViewHolder(HeaderVH holder, final int headerLocalPosition) {
        final HI item = headerItems.get(headerLocalPosition);
        bindHeaderItem(holder, item);
        // Logs every header bind at debug level.
        HsLog.debug("test-onBindHeaderItemViewHolder--" + holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener == null) {
                    return;
                }
                headerClickListener.onItemClick(v, item, headerLocalPosition, holder.getItemViewType());
            }
        });
        // As with footers, header long presses are consumed whether or not a listener is set.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (headerLongClickListener == null) {
                    return true;
                }
                headerLongClickListener.onItemLongClick(item, headerLocalPosition);
                return true;
            }
        });
    }

    public void addHeaderItem(HI item) {
        headerItems.add(item);
        // The new item is always last, so its local index is the old size. With two headers
        // already present, adding one notifies an insert at 2.
        getHeaderAdapter().notifyItemInserted(headerItems.size() - 1);
    }

    public void removeLastHeaderItem() {
        int lastIndex = headerItems.size() - 1;
        // On an empty list lastIndex is -1, but removeHeaderItem's empty check returns before that
        // index is used.
        removeHeaderItem(lastIndex);
    }

    /**
     * The argument is used as an index into headerItems, so an out-of-range value throws from
     * List.remove. The removed index is passed on, so removing the first of three headers passes
     * 0.
     */
    public void removeHeaderItem(int localPosition) {
        if (!headerItems.isEmpty()) {
            headerItems.remove(localPosition);
            getHeaderAdapter().notifyItemRemoved(localPosition);
        }
    }

    public void addFooterItem(FI item) {
        footerItems.add(item);
        // Footers are appended, so the insert is reported at the new last local index.
        getFooterAdapter().notifyItemInserted(footerItems.size() - 1);
    }


    public void removeLastFooterItem() {
        int lastIndex = footerItems.size() - 1;
        // On an empty list the -1 index is never used, because removeFooterItem returns on an
        // empty list.
        removeFooterItem(lastIndex);
    }

    /**
     * The argument indexes footerItems directly, and the removed index is passed on.
     */
    public void removeFooterItem(int localPosition) {
        // The only guard is for an empty list, so any other invalid index reaches List.remove.
        if (!footerItems.isEmpty()) {
            footerItems.remove(localPosition);
            getFooterAdapter().notifyItemRemoved(localPosition);
        }
    }

    /**
     * Finds the holder that contains the view and its position in the RecyclerView's top-level
     * adapter. It converts that position to one within this wrapper, then packs it into the
     * library's segmented form of segment and offset. A view with no adapter position gives -1.
     */
    private long getItemIdOfView(View v) {
        RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        final RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
        int position = vh.getAdapterPosition();

        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }

        // The RecyclerView's adapter may wrap this one in turn, so the position is unwrapped down
        // to this adapter before it is segmented.
        position = WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), this, position);
        return getSegmentedPosition(position);
    }

    /**
     * Resolves through the item id, so a view with no position passes -1 on to
     * extractSegmentPart. getHeaderPosition does the same with extractSegmentOffsetPart.
     */
    public int getFooterPosition(View v) {
        long itemId = getItemIdOfView(v);
        return extractSegmentPart(itemId);
    }

    public int getHeaderPosition(View v) {
        long itemId = getItemIdOfView(v);
        return extractSegmentOffsetPart(itemId);
    }

    @Override
    public long getItemId(int position) {
        // Only calls the base class, so header, footer and content ids are whatever the library
        // wrapper gives.
        return super.getItemId(position);
    }

    /**
     * Called on each bind before the click handlers are set on holder.itemView. Click listeners
     * set on itemView here would be replaced by those handlers; bindHeaderItem behaves the same.
     */
    public abstract void bindFooterItem(FooterVH holder, FI item);

    public abstract void bindHeaderItem(HeaderVH holder, HI item);

    /**
     * Called once per new holder with the view type read from the header item at that position;
     * createFooterHolder does the same for footers.
     */
    public abstract HeaderVH createHeaderHolder(ViewGroup parent, int viewType);

    public abstract FooterVH createFooterHolder(ViewGroup parent, int viewType);
}
