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

    @Test
    public void dragToPageTwoShowsItsItemsAndMovesTheIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        PageRecyclerView grid = new PageRecyclerView(activity);
        PageIndicatorView indicator = new PageIndicatorView(activity);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        root.addView(indicator);
        activity.setContentView(root);
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        grid.setIndicator(indicator);
        grid.setGridSize(2, 4);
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
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        for (int x = 280; x >= 10; x -= 30) {
            t += 100;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        t += 1000;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE && cell.getLeft() >= 0 && cell.getLeft() < grid.getWidth()) {
                shown.add(((NineCaseHolder) grid.getChildViewHolder(cell)).desc1.getText().toString());
            }
        }
        assertEquals(Arrays.asList("item8", "item9"), shown);
        assertTrue(indicator.getChildAt(1).isSelected());
    }
}
