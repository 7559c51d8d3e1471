/*
 * A horizontal, centred row of small bar-shaped dots, one per page, whose selected state marks the
 * current page. setPageCount rebuilds the dots and selects the first. setCurrentPage then moves
 * the selection and does nothing before the first setPageCount.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

    private Context context = null;

    /**
     * Sizes start in dp and are converted to pixels once in initView, so they hold pixels after
     * construction.
     */
    private int dotWidth = 15;

    private int dotHeight = 2;

    private int dotMargin = 4;

    /**
     * Null until the first setPageCount; setCurrentPage checks for that.
     */
    private List<View> dots = null;

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        dotHeight = Tool.dpToPx(dotHeight);
        dotWidth = Tool.dpToPx(dotWidth);
        dotMargin = Tool.dpToPx(dotMargin);
    }

    /**
     * 设置页码数量，并填充点的视图（不管页码数量为几，点的数量都要同页码数量一致）
     * @param count 页码数量
     */
    public void setPageCount(int count) {
        if (dots == null)
            dots = new ArrayList<>();
        else {
            dots.clear();
            removeAllViews();
        }
        // One LayoutParams is shared by all dots. Each dot gets a top and bottom margin but no
        // side margin.
        LayoutParams lp = new LayoutParams(dotWidth, dotHeight);
        lp.setMargins(0, dotMargin, 0, dotMargin);
        for (int i = 0; i < count; i++) {
            View view = new View(context);
            view.setBackgroundColor(ContextCompat.getColor(WinnerApplication.getInstance(), R.color._1b1b1b));
            // The selector background is what makes setSelected visible on each dot.
            view.setBackgroundResource(R.drawable.index_color_selector);
            addView(view, lp);
            dots.add(view);
        }
        // A count of zero leaves the row empty with nothing selected.
        if (dots.size() > 0)
            dots.get(0).setSelected(true);
    }

    /**
     * 更新点的选择状态
     * @param index 当前点的索引
     */
    public void setCurrentPage(int index) {
        if (dots == null)
            return;
        // An index outside 0 to size - 1 leaves every dot unselected.
        for (int i = 0; i < dots.size(); i++) {
            if (i == index)
                dots.get(i).setSelected(true);
            else
                dots.get(i).setSelected(false);
        }
    }
}
