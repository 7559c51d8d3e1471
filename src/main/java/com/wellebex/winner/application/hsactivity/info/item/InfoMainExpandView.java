/*
 * Wraps an ExpandableListView with a scroll menu bar, an empty placeholder and a login entry. It
 * sizes the list to the full height of its visible rows so that no inner scrolling is needed. The
 * height is recomputed when an adapter is set and on each expand or collapse. Expand and
 * child-click events go to optional external listeners, which are held in fields.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;

public class InfoMainExpandView extends LinearLayout {
	private ExpandableListView expandableListView;
	private ScrollMenuBar menuBar;
	ExpandableListView.OnGroupExpandListener groupExpandListener;
	ExpandableListView.OnChildClickListener childClickListener;
	private LinearLayout emptyView;
	
	public InfoMainExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public InfoMainExpandView(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * Takes View visibility constants, e.g. (View.GONE, View.VISIBLE) to show only the empty
	 * placeholder.
	 */
	public void setContentVisibility(int expand,int empty){
		expandableListView.setVisibility(expand);
		emptyView.setVisibility(empty);
	}
	
	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.info_expand_main_view, this);
		expandableListView = (ExpandableListView)findViewById(R.id.expandableInfo);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		View v = findViewById(R.id.info_main_tradelogin);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WinnerApplication.getInstance().enterLogin();				
			}
		});
		menuBar = (ScrollMenuBar)findViewById(R.id.top_bar);
		// The internal listeners are installed once; the setters only swap the forwarded targets,
		// so they can be called at any time.
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				updateListHeight();
				if(groupExpandListener!=null){
					groupExpandListener.onGroupExpand(groupPosition);
				}
			}
		});
		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				updateListHeight();				
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(childClickListener!=null){
					childClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
				}
				// Always returns false, so the click counts as unconsumed whatever the external
				// listener returns.
				return false;
			}
		});
	}

	/**
	 * Adds the measured heights of every group and of the children of expanded groups, plus one
	 * divider per gap. E.g. 3 groups of 40px, one expanded with 2 children of 30px, divider 1px:
	 * 120+60+4 = 184.
	 */
	public void updateListHeight() {
		ExpandableListAdapter expandableListAdapter = expandableListView
				.getExpandableListAdapter();
		if(expandableListAdapter!=null){
			int groupNumber = expandableListAdapter.getGroupCount();// 得到一级列表长度
			int height = 0;// group和child的总高度
			int itemNumber = 0;// child数目
			for (int i = 0; i < groupNumber; i++) {
				final boolean isLastChild = false;
				// 计算一级列表高度：
				final View groupView = expandableListAdapter.getGroupView(i, isLastChild, null, expandableListView);
				// A spec of 0 means UNSPECIFIED, so each view reports its natural size rather than
				// a size bounded by the list's width.
				groupView.measure(0, 0);
				height += groupView.getMeasuredHeight();
	
				if (expandableListView.isGroupExpanded(i)) {
					int childNumber = expandableListAdapter.getChildrenCount(i);// 得到二级列表长度
					// 计算二级列表高度：
					for (int j = 0; j < childNumber; j++) {
						final View childView = expandableListAdapter.getChildView(i, j,
								isLastChild, null, expandableListView);
						childView.measure(0, 0);
						height += childView.getMeasuredHeight();
					}
					itemNumber += expandableListAdapter.getChildrenCount(i);
	
				}
			}
			ViewGroup.LayoutParams params = expandableListView
					.getLayoutParams();
			int dividerHeight = expandableListView.getDividerHeight();
			// Math.max keeps the divider term at zero when there are no groups, instead of
			// subtracting one divider.
			height += dividerHeight * Math.max(0, itemNumber + expandableListAdapter.getGroupCount() - 1);
	
			params.height = height;
			expandableListView.setLayoutParams(params);
		}
	}

	public void setMenuItems(ArrayList<String> items) {
		menuBar.setItems(items);
	}

	public void setMenuCheckedListener(ScrollMenuOnCheckedListenner onCheckedListener) {
		menuBar.setOnCheckedListener(onCheckedListener);
	}
	
	/**
	 * 设置适配器
	 */
	public void setAdapter(ExpandableListAdapter adapter){
		expandableListView.setAdapter(adapter);
		// Later data changes in the adapter do not resize the list until a group is expanded or
		// collapsed.
		updateListHeight();
	}
	
	/**
	 * 分组展开监听
	 */
	public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener listener){
		this.groupExpandListener = listener;
	}
	
	/**
	 * 子项点击监听
	 */
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener){
		this.childClickListener = listener;
	}
	
	public ExpandableListView getExpandableListView(){
		return expandableListView;
	}
}
