/*
 * A view holder for one cell of the paged grid. It holds two slots, each with a container, a
 * caption and an image looked up by id from the item view. The paged adapter attaches a click
 * listener to each container, and the callback fills them.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;

public class NineCaseHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemGrid1;
    public TextView desc1;
    public ImageView pic1;
    public LinearLayout itemGrid2;
    public TextView desc2;
    public ImageView pic2;

    public NineCaseHolder(View itemView) {
        super(itemView);
        itemGrid1 = (LinearLayout) itemView.findViewById(R.id.item_grid1);
        desc1 = (TextView) itemView.findViewById(R.id.desc1);
        pic1 = (ImageView) itemView.findViewById(R.id.pic1);
        itemGrid2 = (LinearLayout) itemView.findViewById(R.id.item_grid2);
        desc2 = (TextView) itemView.findViewById(R.id.desc2);
        pic2 = (ImageView) itemView.findViewById(R.id.pic2);
    }
}
