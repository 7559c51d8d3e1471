/*
 * Drives EditNineCaseActivity through its own views and checks which item names each grid shows
 * after the activity is destroyed and built again. Each test starts the activity and, in most,
 * clicks the finish button, delete badges or the back button. After each action it runs the main
 * looper so queued work ends before the next view lookup. Grids are reached as the first two
 * children of the edit list, and names come from each grid child's desc text. The last test
 * instead adds and removes header and footer items on the activity's wrapper and reads the title
 * of every row.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.MenuRecyclerListHeaderWrapper;
import com.wellebex.winner.application.hsactivity.ninecase.entity.EditItem;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.BaseDraggableRecyclerAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditNineCaseActivityTest {

    /**
     * Child index in the edit list: row 0 holds my items' grid and row 1 the recommended grid;
     * grid() relies on this order.
     */
    private static final int MINE = 0;
    private static final int RECOMMENDED = 1;

    private ActivityController<EditNineCaseActivity> controller;

    @Test
    public void deleteAndAddAreSavedAndHoldAfterARestart() {
        start();
        edit();
        // The second click on the same button ends editing, and the lists read after restart show
        // this click stored the edits.
        click(R.id.home_edit_finish);

        restart();
        // Before editing, my items are 交易, 行情, 财富专员, 资讯 and recommended is 撤单, 首页, 综合 (see the
        // cancel test); deleting 财富专员 and adding 撤单 appends each at the end of the other row.
        assertEquals(Arrays.asList("交易", "行情", "资讯", "撤单"), names(MINE));
        assertEquals(Arrays.asList("首页", "综合", "财富专员"), names(RECOMMENDED));
    }

    @Test
    public void aDraggedItemKeepsItsNewPlaceAfterSaving() {
        start();
        // Enters editing so the move below happens inside an edit that the next click saves.
        click(R.id.home_edit_finish);
        // the drop of a drag: what the drag manager tells the grid's adapter
        BaseDraggableRecyclerAdapter<?, ?> mine = WrapperAdapterUtils.findWrappedAdapter(
                grid(MINE).getAdapter(), BaseDraggableRecyclerAdapter.class);
        // Moving position 0 to 2 in 交易, 行情, 财富专员, 资讯 takes 交易 out and puts it back at index 2,
        // giving 行情, 财富专员, 交易, 资讯.
        mine.onMoveItem(0, 2);
        click(R.id.home_edit_finish);

        restart();
        assertEquals(Arrays.asList("行情", "财富专员", "交易", "资讯"), names(MINE));
    }

    @Test
    public void cancelAfterEditsBringsTheSavedListsBack() {
        start();
        edit();
        // Leaving by the back button instead of finishing: after restart both rows match the lists
        // from before the edit.
        click(R.id.left_back_button);

        restart();
        assertEquals(Arrays.asList("交易", "行情", "财富专员", "资讯"), names(MINE));
        assertEquals(Arrays.asList("撤单", "首页", "综合"), names(RECOMMENDED));

        // After a cancel, items still react to clicks: 交易 starts LoginActivity.
        clickItem(MINE, "交易");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingTheFirstHeaderAndFooterShowsTheRowsAfterThem() {
        start();
        MenuRecyclerListHeaderWrapper wrapper = controller.get().headerWrapper;
        wrapper.addHeaderItem(new EditItem("B", "", new ArrayList<>()));
        wrapper.addHeaderItem(new EditItem("C", "", new ArrayList<>()));
        wrapper.addFooterItem(new EditItem("X", "", new ArrayList<>()));
        wrapper.addFooterItem(new EditItem("Y", "", new ArrayList<>()));
        // Lets the wrapper's queued updates run before any removal refers to positions.
        idle();
        wrapper.removeHeaderItem(0);
        wrapper.removeFooterItem(0);
        idle();

        List<String> titles = new ArrayList<>();
        ViewGroup list = controller.get().findViewById(R.id.edit);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // B and C both stay, so header index 0 named a row that was in the wrapper before they
        // were added; footer 0 was X, leaving Y after the 应用推荐 row.
        assertEquals(Arrays.asList("B", "C", "应用推荐", "Y"), titles);
    }

    private void start() {
        // setup() takes the activity through creation to resumed, and idle() then runs what that
        // queued.
        controller = Robolectric.buildActivity(EditNineCaseActivity.class).setup();
        idle();
    }

    private void restart() {
        // The old instance is destroyed before a new one is built, so the assertions that follow
        // see only what lasts across instances.
        controller.pause().stop().destroy();
        start();
    }

    /** Starts editing, deletes 财富专员 from my items and adds 撤单. */
    private void edit() {
        click(R.id.home_edit_finish);
        clickBadge(MINE, "财富专员");
        clickBadge(RECOMMENDED, "撤单");
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        idle();
    }

    private void clickBadge(int row, String name) {
        // The badge with id delete sits inside each item; in my row it removes the item and in the
        // recommended row it adds it.
        find(row, name).findViewById(R.id.delete).performClick();
        idle();
    }

    private void clickItem(int row, String name) {
        find(row, name).performClick();
        idle();
    }

    /**
     * Only attached child views are searched, so an item not laid out in the grid is reported as
     * not shown.
     */
    private View find(int row, String name) {
        RecyclerView grid = grid(row);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.desc)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private List<String> names(int row) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = grid(row);
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.desc)).getText().toString());
        }
        return names;
    }

    private RecyclerView grid(int row) {
        ViewGroup list = controller.get().findViewById(R.id.edit);
        return list.getChildAt(row).findViewById(R.id.recycler);
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
