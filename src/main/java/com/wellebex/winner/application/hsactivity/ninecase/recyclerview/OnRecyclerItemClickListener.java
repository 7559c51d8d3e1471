/*
 * Callback for a tapped list item with its view, data, position and type.
 */
package com.wellebex.winner.application.hsactivity.ninecase.recyclerview;

import android.view.View;

public interface OnRecyclerItemClickListener<T> {

    void onItemClick(View view, T data, int position, int viewType);
}
