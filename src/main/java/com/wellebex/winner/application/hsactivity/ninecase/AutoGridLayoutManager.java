/*
 * A grid layout manager for the paged recycler view. It can size its height from a bound page
 * adapter's item height, and it blocks horizontal scrolling unless more than one page exists. The
 * owning view supplies the view and adapter through bindPageView and the page count through
 * setPageCount. Until an adapter with a positive item height is bound, measuring uses the grid
 * layout manager's default.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AutoGridLayoutManager extends GridLayoutManager {
    PageRecyclerView pageRecyclerView;
    PageRecyclerView.PageAdapter adapter;
    private int pageCount;
    private int reservedC = 0;
    private int reservedD = 0;

    public AutoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bindPageView(PageRecyclerView pageRecyclerView, PageRecyclerView.PageAdapter adapter) {
        this.pageRecyclerView = pageRecyclerView;
        this.adapter = adapter;
    }

    /**
     * The count set here gates scrolling in scrollHorizontallyBy. It stays 0 until
     * PageRecyclerView.updateIndicator passes one in.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (adapter == null || adapter.getItemHeight() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            // Row count is the ceiling of item count over span count; for example, 10 items across
            // 4 spans give 2 full rows plus a remainder of 2, so 3 rows.
            int row = adapter.getItemCount() / getSpanCount();
            if (adapter.getItemCount() % getSpanCount() > 0)
                row++;
            // Width is taken from the parent's spec as given. Height is rows times item height
            // plus the bound view's top and bottom padding, so the mode in heightSpec is not
            // consulted.
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), adapter.getItemHeight() * row + pageRecyclerView.getPaddingBottom() + pageRecyclerView.getPaddingTop());
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With one page or none, scrolling is swallowed and 0 px is reported as consumed.
        if (pageCount > 1)
            return super.scrollHorizontallyBy(dx, recycler, state);
        else
            return 0;
    }

}
