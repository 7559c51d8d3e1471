/*
 * Checks paging in PageRecyclerView with ten items in a two by four grid, eight per page, so page
 * two holds item8 and item9. Each test builds a plain activity holding the grid, 300 px tall,
 * above a PageIndicatorView, then swipes left with made-up touch events to reach page two. It
 * checks which cells lie inside the grid's width and which indicator dot is selected. Removal
 * tests call the adapter's removeItem and let the looper run for two seconds before checking.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.winner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageRecyclerViewTest {

    private PageRecyclerView grid;
    private PageIndicatorView indicator;

    @Test
    public void dragToPageTwoShowsItsItemsAndMovesTheIndicator() {
        dragToPageTwo();

        assertEquals(Arrays.asList("item8", "item9"), shown());
        // Indicator child 1 is the dot for page two.
        assertTrue(indicator.getChildAt(1).isSelected());
    }

    @Test
    public void removingAnItemOnPageTwoStaysOnPageTwo() {
        dragToPageTwo();
        ((PageRecyclerView.PageAdapter) grid.getAdapter()).removeItem(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("item8"), shown());
        assertTrue(indicator.getChildAt(1).isSelected());

        // A swipe from x=10 to x=300 moves right, back to page one.
        drag(10, 300);
        assertEquals(Arrays.asList("item0", "item1", "item2", "item3", "item4", "item5", "item6", "item7"), shown());
        assertTrue(indicator.getChildAt(0).isSelected());
    }

    @Test
    public void removingThePageTwoItemsGoesBackToPageOne() {
        dragToPageTwo();
        PageRecyclerView.PageAdapter adapter = (PageRecyclerView.PageAdapter) grid.getAdapter();
        adapter.removeItem(9);
        // Index 9 goes first so that index 8 still names item8 after the first removal.
        adapter.removeItem(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // With page two emptied, the grid shows page one again.
        assertEquals(Arrays.asList("item0", "item1", "item2", "item3", "item4", "item5", "item6", "item7"), shown());
    }

    private void dragToPageTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        grid = new PageRecyclerView(activity);
        indicator = new PageIndicatorView(activity);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        root.addView(indicator);
        activity.setContentView(root);
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        grid.setIndicator(indicator);
        // Two by four cells make eight per page, so items 0 to 7 fill page one and the last two
        // start page two.
        grid.setGridSize(2, 4);
        // PageAdapter is an inner class, so it is built on this grid instance.
        grid.setAdapter(grid.new PageAdapter(items, new PageRecyclerView.CallBack() {
            @Override
            public void bindHolder(NineCaseHolder holder, int index) {
                holder.desc1.setText(items.get(index));
            }

            @Override
            public NineCaseHolder createHolder(ViewGroup parent, int viewType) {
                return new NineCaseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ninecase_grid_item, parent, false));
            }

            @Override
            public void onItemClick(View itemView, int currentItemIndex) {
            }

            @Override
            public void onItemLongClick(View itemView, int currentItemIndex) {
            }
        }));
        // Lays out the grid before the swipe so child positions exist.
        shadowOf(Looper.getMainLooper()).idle();
        // From x=300 to x=10 is a leftward swipe, toward the next page.
        drag(300, 10);
    }

    private void drag(int from, int to) {
        // The step's sign follows the swipe direction, 30 px per move.
        int step = to < from ? -30 : 30;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        // The moves start nine steps before the target and stop once past it: for drag(300, 10),
        // step -30, x runs 280, 250, ..., 10, ten moves ending on the target.
        for (int x = to - 9 * step; x != to + step; x += step) {
            // Each move is stamped 100 ms after the last one, and the up event one second after
            // the last move.
            t += 100;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        t += 1000;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 50, 0));
        // Two seconds of looper time let the scroll that follows the swipe settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell counts only if visible and its left edge falls in [0, width), which leaves
            // out cells of other pages laid out beside the visible one.
            if (cell.getVisibility() == View.VISIBLE && cell.getLeft() >= 0 && cell.getLeft() < grid.getWidth()) {
                shown.add(((NineCaseHolder) grid.getChildViewHolder(cell)).desc1.getText().toString());
            }
        }
        return shown;
    }
}
