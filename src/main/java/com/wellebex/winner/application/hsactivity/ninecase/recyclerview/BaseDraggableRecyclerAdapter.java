/*
 * Adds drag-to-reorder to the simple list adapter by answering the drag library's callbacks.
 * Whether a drag may start, move or drop depends on the static EditNineCaseActivity.isEditing
 * flag, read anew at each call. On a move, the shared items list is changed first and the view is
 * told afterwards. Mode 0 removes and reinserts one item and reports a single move; any other mode
 * swaps two items and posts a full refresh to the RecyclerView given in the constructor.
 */
package com.wellebex.winner.application.hsactivity.ninecase.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.wellebex.winner.application.hsactivity.ninecase.BaseRecyclerItem;
import com.wellebex.winner.application.hsactivity.ninecase.EditNineCaseActivity;

import java.util.Collections;
import java.util.List;

public abstract class BaseDraggableRecyclerAdapter<VH extends RecyclerView.ViewHolder, RI extends BaseRecyclerItem> extends BaseSimpleRecyclerAdapter<VH, RI> implements DraggableItemAdapter<VH> {

    private RecyclerView recyclerView;
    /**
     * Any value other than 0 takes the swap path in onMoveItem.
     */
    private int dragMode = 0;//0 表示直接拖拽  1表示交换拖拽
    static final int NO_POSITION = -1;//drag的默认值
    private int dragPosition = NO_POSITION;//拖拽开始时候的位置
    private RI draggedItem;

    /**
     * The RecyclerView is only used to post the refresh after a swap, so it must be non-null
     * whenever dragMode is not 0.
     */
    public BaseDraggableRecyclerAdapter(List<RI> items, RecyclerView recyclerView) { super(items);this.recyclerView = recyclerView;}

    /**
     * Returns the current drag mode.
     *
     * @return Currently drag mode.
     */
    public int getDragMode() {
        return dragMode;
    }

    /**
     * Sets drag mode.
     *
     * @param dragMode Drag mode to set.
     */
    public void setDragMode(int dragMode) {
        this.dragMode = dragMode;
    }

    @Override
    public boolean onCheckCanStartDrag(VH holder, int position, int x, int y) {
        // The flag is read at each drag start, so turning editing on or off takes effect without
        // rebinding any rows.
        return EditNineCaseActivity.isEditing;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(VH holder, int position) {
        // No ItemDraggableRange is supplied, so this adapter sets no position range on a drag.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The flag is checked again here, so a move that arrives after editing was turned off
        // leaves the list unchanged.
        if(EditNineCaseActivity.isEditing){
            if (fromPosition != toPosition) {
                if (dragMode == 0) {
                    // Example: with [A,B,C,D], moving 0 to 2 removes A to give [B,C,D], then
                    // inserts it at 2 to give [B,C,A,D]. That matches the single move reported
                    // next.
                    moveItem(fromPosition, toPosition);
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    // Example: with [A,B,C,D], swapping 0 and 2 gives [C,B,A,D]. Two rows change,
                    // which one move notice can't express, so the whole list is refreshed in a
                    // posted task rather than inside this callback.
                    swapItems(fromPosition, toPosition);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return EditNineCaseActivity.isEditing;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    /**
     * 将位置fromPosition上的数据删除，然后放置到toPosition位置上（后面的下标集体前移）
     */
    private void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) return;

        RI item = items.remove(fromPosition);
        items.add(toPosition, item);

        dragPosition = NO_POSITION;
    }

    /**
     * 交换fromPosition和toPosition位置上的数据
     */
    private void swapItems(final int fromPosition, final int toPosition) {
        if (fromPosition == toPosition) return;

        // A swap is symmetric, so the order of the two positions does not matter here.
        Collections.swap(items, toPosition, fromPosition);
        dragPosition = NO_POSITION;
    }
}
