/*
 * Callback for a long-pressed list item with its data and position.
 */
package com.wellebex.winner.application.hsactivity.ninecase.recyclerview;

public interface OnRecyclerItemLongClickListener<T> {

    void onItemLongClick(T data, int position);
}
