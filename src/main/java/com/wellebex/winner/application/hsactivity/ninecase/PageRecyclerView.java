/*
 * A horizontally paging grid: a RecyclerView laid out by AutoGridLayoutManager and padded with one
 * extra page of blank cells. When a drag ends, its scroll position snaps to whole pages, and the
 * current page drives a PageIndicatorView. setAdapter takes a PageAdapter, computes the page count
 * and updates the indicator, so setIndicator must come first. onScrolled sums dx into a scroll
 * offset, which onScrollStateChanged uses on idle to pick a page and smooth-scroll to its start.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageRecyclerView extends RecyclerView {
    private Context context = null;
    /**
     * Cast from whatever setAdapter receives, so only a PageAdapter may be set.
     */
    private PageAdapter adapter = null;
    /**
     * Sum of dx seen while dragging. A non-zero value on idle means a drag happened, and its sign
     * gives the direction.
     */
    private float dragOffset = 0;
    /**
     * Running horizontal offset in pixels, kept by adding each onScrolled dx.
     */
    private float scrollX = 0;
    private int columns = 1;
    private int rows = 4;
    private int pageCount = 0;
    /**
     * Pages are counted from 1; the indicator receives currentPage - 1.
     */
    private int currentPage = 1;
    private int pagePadding = 0;
    /**
     * A quarter of the measured width, used as the snap threshold when a drag ends.
     */
    private int cellWidth;
    private AutoGridLayoutManager layoutManager;
    private PageIndicatorView indicator = null;
    private int currentItemIndex = 0;
    private int scrollState = SCROLL_STATE_IDLE;

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        layoutManager = new AutoGridLayoutManager(this.context, columns, LinearLayoutManager.HORIZONTAL, false);
        // The adapter field is still null during construction, so the layout manager is bound
        // without one and measures by the default path.
        layoutManager.bindPageView(this, adapter);
        setLayoutManager(layoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Non-positive values keep the previous setting. The new layout manager uses columns as its
     * span count and starts with a page count of 0, which blocks scrolling until updateIndicator
     * passes a count; call this before setAdapter.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns <= 0 ? this.columns : columns;
        this.rows = rows <= 0 ? this.rows : rows;
        layoutManager = new AutoGridLayoutManager(this.context, this.columns, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public void setPagePadding(int pagePadding) {
        this.pagePadding = pagePadding;
    }

    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        cellWidth = getMeasuredWidth() / 4 ;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type fails the cast. After that, updateIndicator needs both a non-null
        // adapter and an indicator.
        this.adapter = (PageAdapter) adapter;
        updateIndicator();
    }

    private void updateIndicator() {
        // Pages are the ceiling of real items over columns * rows, without the blank cells; for
        // example, 9 items at 1 column by 4 rows give ceil(9 / 4) = 3.
        int pageCt = (int) Math.ceil((double) adapter.items.size() / (columns * rows));
        if (pageCt != pageCount) {
            indicator.setPageCount(pageCt);
            // When pages shrink while the last page is showing, the current page moves to the new
            // last page and the view scrolls back by one width.
            if (pageCt < pageCount && currentPage == pageCount) {
                currentPage = pageCt;
                scrollBy(- getWidth(), 0);
            }
            indicator.setCurrentPage(currentPage - 1);
            pageCount = pageCt;
        } else {
            indicator.setCurrentPage(currentPage - 1);
        }
        // With one page or none, the indicator is hidden.
        if (pageCount > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(GONE);
        }
        // The layout manager gets the same count, which enables horizontal scrolling only above
        // one page.
        layoutManager.setPageCount(pageCt);
    }

    /**
     * The adapter's user supplies this. It creates and binds the holder views and receives clicks;
     * bindHolder is given only indices below the real item count.
     */
    public interface CallBack {
        void bindHolder(NineCaseHolder holder, int index);
        NineCaseHolder createHolder(ViewGroup parent, int viewType);
        void onItemClick(View itemView, int currentItemIndex); // 单击回调
        void onItemLongClick(View itemView, int currentItemIndex); // 长按回调
    }

    /**
     * As an inner class, the adapter reads the enclosing view's columns, rows, pagePadding and
     * currentPage. Create it after setGridSize so the blank-cell count matches the grid.
     */
    public class PageAdapter extends RecyclerView.Adapter {
        private List<?> items = null;
        CallBack callBack = null;
        private int itemWidth = 0;
        private int itemHeight;
        private int itemCount = 0;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((NineCaseHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PageAdapter(List<?> items, CallBack callBack) {
            this.items = items;
            this.callBack = callBack;
            // For example, 9 items with 1 column by 4 rows give 13 cells.
            this.itemCount = this.items.size() + columns * rows; //设置空白数量
        }

        public NineCaseHolder createHolder(ViewGroup parent, int viewType) {
            // The item width is fixed at the first holder creation as the parent width, less both
            // paddings, divided by rows; for example, 1080 px, no padding and 4 rows give 270 px.
            if (itemWidth <= 0)
                itemWidth = (parent.getWidth() - 2 * pagePadding) / rows;
            NineCaseHolder holder = callBack.createHolder(parent, viewType);
            // Measuring with unspecified specs gives the item's natural height. That height
            // becomes both its layout height and the itemHeight the layout manager sizes rows
            // with.
            holder.itemView.measure(0, 0);
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = holder.itemView.getMeasuredHeight();
            itemHeight = holder.itemView.getMeasuredHeight();
            return holder;
        }

        public void bindHolder(NineCaseHolder holder, final int position) {
            // With one row, every cell gets the page padding on both sides. Otherwise, within a
            // page the first columns positions get left padding and the last columns positions get
            // right padding, each widened so the content keeps itemWidth; for example, with 1
            // column and 4 rows, position 4 gets left, 7 gets right, and 5 and 6 get none.
            if (rows == 1) {
                holder.itemView.getLayoutParams().width = itemWidth + 2 * pagePadding;
                holder.itemView.setPadding(pagePadding, 0, pagePadding, 0);
            } else {
                int positionInPage = position % (columns * rows);
                if (positionInPage < columns) {
                    holder.itemView.getLayoutParams().width = itemWidth + pagePadding;
                    holder.itemView.setPadding(pagePadding, 0, 0, 0);
                } else if (positionInPage >= columns * rows - columns) {
                    holder.itemView.getLayoutParams().width = itemWidth + pagePadding;
                    holder.itemView.setPadding(0, 0, pagePadding, 0);
                } else {
                    holder.itemView.getLayoutParams().width = itemWidth;
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
            }
            // updateCurrentIndex leaves currentItemIndex equal to position, which then becomes the
            // tag and the index passed to the callback.
            updateCurrentIndex(position);
            holder.itemView.setTag(currentItemIndex);
            setClickListeners(holder, position);
            // Cells at or past the real item count belong to the blank page. They stay laid out
            // but hidden, so the last page keeps its grid shape.
            if (currentItemIndex < items.size()) {
                holder.itemView.setVisibility(VISIBLE);
                callBack.bindHolder(holder, currentItemIndex);
            } else {
                holder.itemView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        /**
         * 更新当前item的索引
         */
        private void updateCurrentIndex(int position) {
            switch (position % 8) {
                case 0:
                case 7:
                    currentItemIndex = position;
                    break;
                case 1:
                    currentItemIndex = position;
                    break;
                case 2:
                    currentItemIndex = position;
                    break;
                case 3:
                    currentItemIndex = position;
                    break;
                case 4:
                    currentItemIndex = position;
                    break;
                case 5:
                    currentItemIndex = position;
                    break;
                case 6:
                    currentItemIndex = position;
                    break;
                default:
                    break;
            }
        }

        private void setClickListeners(final NineCaseHolder holder, final int position) {
            // Clicks report adapter positions to the callback.
            holder.itemGrid1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onItemClick(v, position);
                }
            });
            holder.itemGrid2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second container reports an offset: position + 1 with 2 rows, otherwise
                    // position + 3 when the in-page position is 1, else position itself; for
                    // example, with 1 column and 4 rows, position 5 is in-page 1 and reports 8.
                    if (rows == 2)
                        callBack.onItemClick(v, position + 1);
                    else {
                        if (position % (columns * rows) == 1) {
                            callBack.onItemClick(v, position + 3);
                        } else {
                            callBack.onItemClick(v, position);
                        }
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callBack.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        // 删除某个item
        public void removeItem(int position) {
            // Only real items can be removed, and a blank-cell position is ignored. The current
            // page's cells are then rebound so later items shift back, and the page count is
            // recomputed.
            if (position < items.size()) {
                items.remove(position);
                itemCount--;
                notifyItemRemoved(position);
                notifyItemRangeChanged((currentPage - 1) * columns * rows, columns * rows);
                updateIndicator();
            }
        }

        public int getItemHeight() {
            return itemHeight;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                // Only a drag leads to a snap. Resetting dragOffset below stops the snap's own
                // scroll from snapping again when it goes idle.
                if (dragOffset != 0) {
                    scrollState = SCROLL_STATE_IDLE;
                    if (dragOffset < 0) {
                        // The content moved back toward earlier pages, so the page is ceil(scrollX
                        // / width), plus one when less than cellWidth remains to that page's end;
                        // for example, width 1000, cellWidth 250 and scrollX 1800 give ceil(1.8) =
                        // 2, and 2000 - 1800 = 200 is below 250, so page 3.
                        currentPage = (int) Math.ceil(scrollX / getWidth());
                        if (currentPage * getWidth() - scrollX < cellWidth)
                            currentPage++;
                    }
                    else {
                        // The content moved toward later pages, so the page is ceil(scrollX /
                        // width) + 1, capped at pageCount, minus one when scrollX is less than
                        // cellWidth past the previous page's start; for example, width 1000,
                        // cellWidth 250 and scrollX 1200 give 3, and 1200 - 1000 = 200 is below
                        // 250, so page 2.
                        currentPage = (int) Math.ceil(scrollX / getWidth()) + 1;
                        if (currentPage <= pageCount) {
                            if (scrollX - (currentPage - 2) * getWidth() < cellWidth)
                                currentPage--;
                        } else {
                            currentPage = pageCount;
                        }
                    }
                    // The state is no longer dragging, so this scroll changes scrollX but not
                    // dragOffset.
                    smoothScrollBy((int) ((currentPage - 1) * getWidth() - scrollX), 0);
                    indicator.setCurrentPage(currentPage - 1);
                    dragOffset = 0;
                }
                break;
            case SCROLL_STATE_DRAGGING:
                scrollState = SCROLL_STATE_DRAGGING; // 拖动/缓冲拖动
                break;
            case SCROLL_STATE_SETTLING:
                scrollState = SCROLL_STATE_SETTLING; // 快滑
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Every scroll is added to scrollX, including snaps and scrollBy calls, while only drag
        // scrolls are added to dragOffset.
        scrollX += dx;
        if (scrollState == SCROLL_STATE_DRAGGING)
            dragOffset += dx;
        super.onScrolled(dx, dy);
    }

}
