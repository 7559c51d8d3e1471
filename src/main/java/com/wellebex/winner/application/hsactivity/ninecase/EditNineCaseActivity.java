/*
 * A screen for editing the shortcut menu: a vertical list whose header section holds the user's
 * own entries and whose body holds the recommended entries, both fetched through NineCaseHelper.
 * Edit mode lives in a public static flag, so it outlives any one instance. Entering edit mode
 * refetches both lists, copies them into new lists and rebuilds the adapters through
 * setupAdapters, while cancel rebuilds from the lists kept at the last fetch. Add and delete
 * callbacks move an entry between the header wrapper and the list adapter, mark the screen dirty
 * and broadcast a refresh action; onDestroy commits the header's changes and broadcasts again if
 * anything changed.
 */
package com.wellebex.winner.application.hsactivity.ninecase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.MenuHeaderRecyclerGridAdapter;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.MenuRecyclerGridAdapter;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.MenuRecyclerListAdapter;
import com.wellebex.winner.application.hsactivity.ninecase.adapter.MenuRecyclerListHeaderWrapper;
import com.wellebex.winner.application.hsactivity.ninecase.entity.EditItem;
import com.wellebex.winner.application.hsactivity.ninecase.recyclerview.OnRecyclerItemClickListener;
import com.wellebex.winner.model.NineCaseModel;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.NineCaseHelper;

import java.util.ArrayList;
import java.util.List;

public class EditNineCaseActivity extends AbstractActivity implements MenuHeaderRecyclerGridAdapter.OnDeleteClickListener, MenuRecyclerGridAdapter.OnAddClickListener, MenuRecyclerListHeaderWrapper.OnHeadEditOnClickListener {
	/**
	 * These are the working lists handed to the adapters. They are replaced rather than edited in
	 * place each time the adapters are rebuilt.
	 */
	private List<NineCaseModel> myItems;
	private List<NineCaseModel> recommendItems;
	private RecyclerView recyclerView;
	private MenuRecyclerListAdapter listAdapter;
	MenuRecyclerListHeaderWrapper headerWrapper;
	/**
	 * This pair is kept for cancel. In the edit toggles the working lists become new ArrayList
	 * copies of these, so cancel can rebuild from this pair.
	 */
	private List<NineCaseModel> savedMyItems;
	private List<NineCaseModel> savedRecommendItems;
	private List<EditItem> editItems;
	/**
	 * Static, so the edit state persists across instances of this screen; onResume reads it to
	 * pick the title button label.
	 */
	public static boolean isEditing = false;
	/**
	 * Set in onDestroy when the header reports a change or an add or delete happened.
	 */
	public static boolean needsRefresh = false;
	/**
	 * Set by each add or delete so onDestroy broadcasts a refresh even if the header wrapper
	 * reports no change.
	 */
	private boolean dirty;


	@Override
	public void onWellebexCreate(Bundle bundle) {
		// The layout must be set before initRecyclerView looks up the list view, and loadData
		// needs that view to attach the adapters.
		setContentView(R.layout.activity_edit);
		initRecyclerView();
		loadData();
	}

	@Override
	protected void createTitleView() {
		int titleResource = getTitleView();
		View mView = View.inflate(
				WinnerApplication.getAppContext(), titleResource, null);

		mytitlelayout.addView(mView);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, titleResource);

		titleWidget = (RelativeLayout) mView.findViewById(R.id.screen);
		titleTv = (TextView) mView.findViewById(R.id.title_text);
		titleChild = (TextView) mView.findViewById(R.id.title_child);
		titleTv.setText("快捷入口");
		homeBtn = (ImageButton) mView.findViewById(R.id.left_back_button);
		if (homeBtn != null) {
			homeBtn.setOnClickListener(getHomeBtnListener());
			homeBtn.setVisibility(View.VISIBLE);
		}
		finfishTv = (TextView) mView.findViewById(R.id.home_edit_finish); // 编辑
		if (finfishTv != null) {
			finfishTv.setOnClickListener(mTitleButtonOnClickListener);
		}


	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.edit);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "快捷入口";
	}

	private void loadData() {
        // The working lists and the saved pair come from separate helper calls, and setupAdapters
        // runs last so headerWrapper exists before any callback or onDestroy uses it.
        myItems = NineCaseHelper.getInstance().getMyMenuList();
        recommendItems = NineCaseHelper.getInstance().getRecommendMenuList();
        for (int i = 0; i < myItems.size(); i++) {
            HsLog.debug(myItems.get(i).getMenuName());
        }
        for (int i = 0; i < recommendItems.size(); i++) {
            HsLog.debug(recommendItems.get(i).getMenuName());
        }
        savedRecommendItems = NineCaseHelper.getInstance().getRecommendMenuList();
        savedMyItems = NineCaseHelper.getInstance().getMyMenuList();
        setupAdapters();
    }

	@Override
	protected void onDestroy() {
		// Needs setupAdapters to have run, as loadData does during onWellebexCreate; commitChanges
		// runs before hasChanged is consulted.
		headerWrapper.commitChanges();
		if (headerWrapper.hasChanged() || dirty) {
			// The same action string is broadcast by add, delete and finishing an edit, so
			// receivers refresh the main list.
			sendBroadcast(new Intent("refreshMainListData"));
			needsRefresh = true;
		}
		super.onDestroy();
	}

	@Override
	public void onDeleteClick(View view, NineCaseModel model, int position) {
		// The model is moved out of the header before the list adapter is told of the deletion;
		// position is used only in the log.
		removeFromMine(model);
		HsLog.debug("test---"+position+"---"+model.getMenuName()+"--"+listAdapter.getItemCount());
		listAdapter.notifyItemDeleted(model.getGroup(), model);
		HsLog.debug("test---"+listAdapter.getItemCount());
		sendBroadcast(new Intent("refreshMainListData"));
	}

	/**
	 * Toggles edit mode, sets the title button's label to match, and rebuilds the adapters from
	 * freshly fetched lists. Both branches leave the title buttons visible.
	 */
	@Override
	public void onHeadEditClick() {

		if (isEditing) {
			isEditing = false;
			homeBtn.setVisibility(View.VISIBLE);
			finfishTv.setVisibility(View.VISIBLE);
		} else {
			isEditing = true;
			homeBtn.setVisibility(View.VISIBLE);
			finfishTv.setVisibility(View.VISIBLE);
		}
		finfishTv.setText(isEditing ? "完成" : "编辑");
		// Fresh lists are fetched and kept as the saved pair, and the adapters get new ArrayList
		// copies, so edits touch the copies rather than the saved lists.
		myItems = NineCaseHelper.getInstance().getMyMenuList();
		recommendItems = NineCaseHelper.getInstance().getRecommendMenuList();
		savedRecommendItems = NineCaseHelper.getInstance().getRecommendMenuList();
		savedMyItems = NineCaseHelper.getInstance().getMyMenuList();
		ArrayList<NineCaseModel> myListRef = new ArrayList<>();
		List<NineCaseModel> recommendListRef = new ArrayList<>();
		myListRef.addAll(savedMyItems);
		recommendListRef.addAll(savedRecommendItems);
		myItems = myListRef;
		recommendItems = recommendListRef;
		setupAdapters();


	}

	@Override
    protected void cancel() {
		// Restores the working lists to the saved pair from the last toggle or load, then rebuilds
		// the adapters.
		isEditing = false;
		finfishTv.setVisibility(View.VISIBLE);
		myItems = savedMyItems;
		recommendItems = savedRecommendItems;
		setupAdapters();
	}

	@Override
	protected void editFinish() {
		// Leaving edit mode saves only the recommended list, read back from the list adapter; the
		// header's list is committed in onDestroy through commitChanges.
		if (isEditing) {
			isEditing = false;
            finfishTv.setText("编辑");
			recommendItems = listAdapter.getMenuList();
			NineCaseHelper.getInstance().saveRecommendMenuList(recommendItems);
			sendBroadcast(new Intent("refreshMainListData"));
			setupAdapters();

		} else {
			// Entering edit mode repeats onHeadEditClick's refetch and copy, giving cancel an
			// untouched saved pair to restore.
			isEditing = true;
            finfishTv.setText("完成");
			myItems = NineCaseHelper.getInstance().getMyMenuList();
			recommendItems = NineCaseHelper.getInstance().getRecommendMenuList();
			savedRecommendItems = NineCaseHelper.getInstance().getRecommendMenuList();
			savedMyItems = NineCaseHelper.getInstance().getMyMenuList();
			ArrayList<NineCaseModel> myListRef = new ArrayList<>();
			List<NineCaseModel> recommendListRef = new ArrayList<>();
			myListRef.addAll(savedMyItems);
			recommendListRef.addAll(savedRecommendItems);
			myItems = myListRef;
			recommendItems = recommendListRef;
			setupAdapters();

		}
    }

	@Override
	public void handleLeftHomeButton() {
		// cancel runs even when not editing, rebuilding the adapters from the saved lists just
		// before the screen finishes.
		cancel();
		EditNineCaseActivity.this.finish();
	}

	/**
	 * Each call builds everything anew: a list adapter over one recommended section, wrapped by a
	 * header wrapper holding the user's section, with this activity as the add, delete and
	 * header-edit listener, plus a new LinearLayoutManager.
	 */
	private void setupAdapters() {
		editItems = new ArrayList<>();

		editItems.add(new EditItem("应用推荐", "更多应用", recommendItems));

		listAdapter = new MenuRecyclerListAdapter(editItems);
		listAdapter.setOnItemClickListener(new ListChildItemClickListener());
		listAdapter.setOnAddClickListener(this);
		headerWrapper = new MenuRecyclerListHeaderWrapper(listAdapter);
		headerWrapper.setOnItemClickListener(new HeaderChildItemClickListener());
		headerWrapper.setOnDeleteClickListener(this);
		headerWrapper.setOnAddClickListener(this);
		headerWrapper.setOnHeadEditOnClickListener(this);
		headerWrapper.setHeaderItem(new EditItem("我的应用", "我的应用", myItems));
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(headerWrapper);

	}


	@Override
	public void onAddClick(View view, NineCaseModel model, int position) {
		addToMine(model);
		listAdapter.notifyItemAdded(model.getGroup(), model);
		sendBroadcast(new Intent("refreshMainListData"));

	}

	private void addToMine(final NineCaseModel model) {
		// The header receives the list adapter's current menu list along with the model, and then
		// the list adapter is told the model joined the user's section.
		headerWrapper.addItem(listAdapter.getMenuList(), model);
		listAdapter.onItemAddedToMine(model.getGroup(), model);
		// The header refresh is posted to run after the current callback returns, so the full
		// data-set change happens outside the click handling that triggered it.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				headerWrapper.notifyDataSetChanged();
			}
		});
		dirty = true;
	}

	private void removeFromMine(NineCaseModel model) {
		headerWrapper.removeItem(model);
		listAdapter.onItemRemovedFromMine(model.getGroup(), model);
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				headerWrapper.notifyDataSetChanged();
			}
		});
		dirty = true;
	}

	@Override
	public void onBackPressed() {
		// Back while editing first restores the saved lists, then defers to the base back
		// handling.
		if (isEditing) {
			cancel();
		}
		super.onBackPressed();
	}

	@Override
	protected boolean isNeedTopJiange() {
		return true;
	}



	/**
	 * Taps in the recommended list do nothing; only header taps navigate.
	 */
	private class ListChildItemClickListener implements OnRecyclerItemClickListener<NineCaseModel> {
		// 推荐列表中的点击不做处理
		@Override
		public void onItemClick(View view, NineCaseModel data, int position, int viewType) {
		}
	}

	private class HeaderChildItemClickListener implements OnRecyclerItemClickListener<NineCaseModel> {
		@Override
		public void onItemClick(View view, NineCaseModel item, int position, int viewType) {
			// Taps navigate only outside edit mode.
			if (!isEditing) {


				// Routing is by forward page code. Some codes open a page and close this screen;
				// one checks trade login first; one passes the menu name as the title extra; the
				// rest go through NinecaseWidget.openMenu, which closes this screen for only one
				// code.
				if (item.getForwardPage().equals("1-21-31") || item.getForwardPage().equals("1-18")) {
					UiManager.getInstance().startPage(item.getForwardPage(), null);
					finish();
				}
				else if (item.getForwardPage().equals("1-21")) {
                    // Without a trade login the user is forwarded to another page code and this
                    // screen stays open. With a login the trade page opens and this screen closes.
                    if (!WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
                        ForwardUtils.forward(WinnerApplication.getAppContext(), "1-21-1");
                    } else {
                        UiManager.getInstance().startPage("trade", null);
                        finish();
                    }
                } else if (item.getForwardPage().equals("2-61-1")) {
					Intent intent = new Intent();
					intent.putExtra("activity_title_key", item.getMenuName());
					ForwardUtils.forward(WinnerApplication.getAppContext(), item.getForwardPage(), intent);
					finish();
				} else {
					// A widget is built here only to reuse its openMenu routing, with this
					// activity as the context.
					NinecaseWidget widget = new NinecaseWidget(null, null, false);
					String forwardPage = item.getForwardPage();
					widget.openMenu(EditNineCaseActivity.this, forwardPage, item.getMenuName());
					if ("1-7".equals(forwardPage)) {
						finish();
					}
				}
			}

		}
	}

@Override
protected void onResume() {
	super.onResume();

    // The label is reset from the static flag on every resume, so returning to the screen shows
    // the label that matches the current edit state.
    finfishTv.setVisibility(View.VISIBLE);
	if (isEditing) {
		finfishTv.setText("完成");
	} else {
		finfishTv.setText("编辑");
	}

}
}
