/*
 * Lets the user pick a start and end date, either from a date picker or from 7, 31 or 92 day
 * presets. The dates are checked and passed to FuturesBankHistoryFlowViewModel, and the flow
 * entries it publishes through LiveData are shown in a RecyclerView, or an empty-state layout when
 * there are none. The two date TextViews are the only record of the range. Dates are written into
 * them with Tool.toDisplayDate and read back with Tool.toQueryDate. onWellebexInitPage wires up
 * views, list decoration, ViewModel, initial query and listeners in that order.
 */
package com.wellebex.trade.bank;

import android.app.DatePickerDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.business.hswidget.header.HeaderTypeName;
import com.wellebex.business.utils.DialogUtils;
import com.wellebex.business.webview.HtmlActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;
import com.wellebex.trade.R;
import com.wellebex.trade.bank.adapter.HistoryFlowAdapter;
import com.wellebex.trade.bank.vm.FuturesBankHistoryFlowViewModel;
import com.wellebex.trade.base.TradeAbstractActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 期货银行历史流水
 */
public class FuturesBankHistoryFlowActivity extends TradeAbstractActivity implements View.OnClickListener {

    /**
     * The text of startDateView and endDateView is the range's only state, and queryFlow reads it
     * back from these views.
     */
    private TextView startDateView;
    private TextView endDateView;
    private TextView nearlyOneWeekView;
    private TextView nearlyOneMonthView;
    private TextView nearlyThreeMonthsView;
    private TextView queryView;
    private RecyclerView flowListView;
    private HistoryFlowAdapter adapter;
    private FuturesBankHistoryFlowViewModel viewModel;
    /**
     * Shown in place of the list whenever the latest entries are null or empty.
     */
    private LinearLayout emptyView;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.activity_bank_history_flow, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // 初始化View的对象
        startDateView = findViewById(R.id.start_date_tv);
        endDateView = findViewById(R.id.end_date_tv);
        queryView = findViewById(R.id.query_tv);
        nearlyOneWeekView = findViewById(R.id.nearly_one_week);
        nearlyOneMonthView = findViewById(R.id.nearly_one_month);
        nearlyThreeMonthsView = findViewById(R.id.nearly_three_months);
        emptyView = findViewById(R.id.ll_has_no_data);

        flowListView = findViewById(R.id.flow_list_view);
        adapter = new HistoryFlowAdapter(this);
        flowListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        flowListView.setAdapter(adapter);

        // Draws a divider between rows and reserves room for it below each non-TextView row.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            // ContextCompat.getDrawable can return null, which getItemOffsets checks for before
            // using the divider.
            private final Drawable divider = ContextCompat.getDrawable(FuturesBankHistoryFlowActivity.this, R.drawable.trade_bg_eeeeee);

            @Override
            public void onDraw(@NonNull @NotNull Canvas c, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
                c.save();
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();
                final int childCount = parent.getChildCount();
                // The loop stops at childCount - 1, so no divider is drawn under the last visible
                // row. With zero or one child, nothing is drawn.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider starts just below the child's bottom margin and is as tall as
                    // the drawable's intrinsic height. It spans the width between the parent's
                    // left and right padding.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (null == divider) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                // Only non-TextView rows get bottom space for the divider. TextView rows get no
                // offset set here.
                if (!(view instanceof TextView)) {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            }
        };
        flowListView.addItemDecoration(itemDecoration);
        // initData must run before bindClickListeners, because it creates viewModel and
        // observeFlows, called from bindClickListeners, dereferences it.
        initData();
        bindClickListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The provider is scoped to this activity, so the same ViewModel instance is returned
        // again after a configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(FuturesBankHistoryFlowViewModel.class);

        // Both fields start at today, so the first query covers a single day.
        String currentDate = formatDate(new Date());
        startDateView.setText(Tool.toDisplayDate(currentDate));
        endDateView.setText(Tool.toDisplayDate(currentDate));
        queryFlow();
    }

    /**
     * 时间格式化
     */
    private String formatDate(Date currentDate) {
        // Builds a year, month, day digit string with two-digit month and day. Calendar.MONTH is
        // 0-based, hence the +1. For example, month index 2 with day 5 appends "0305" after the
        // year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        String date = String.valueOf(calendar.get(Calendar.YEAR));

        date += calendar.get(Calendar.MONTH) + 1 < 10 ? "0" : "";
        date += calendar.get(Calendar.MONTH) + 1;
        date += calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "";
        date += calendar.get(Calendar.DAY_OF_MONTH);

        return date;
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        queryView.setOnClickListener(this);
        nearlyOneWeekView.setOnClickListener(this);
        nearlyOneMonthView.setOnClickListener(this);
        nearlyThreeMonthsView.setOnClickListener(this);

        observeFlows();
    }

    /**
     * 监听流水数据
     */
    private void observeFlows() {
        // The observer is tied to this activity's lifecycle, so LiveData delivers entries only
        // while the activity is active and drops the observer on destroy.
        viewModel.getFlowLiveData().observe(this, entries -> showFlows(entries));
    }

    /**
     * 显示流水
     */
    private void showFlows(List entries) {
        // A null or empty list shows the empty view. The adapter still receives the list, even
        // when it is null, and is fully refreshed.
        if (entries != null && !entries.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setData(entries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getString(R.string.activity_title_future_bank);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both date fields share one handler. The tapped view is passed in so the picked date is
        // written back into it. Picking a date does not query; the query button does.
        if (R.id.start_date_tv == id || R.id.end_date_tv == id) {
            DatePickerDialog.OnDateSetListener dateSetListener = createDateSetListener(((TextView) v));
            DialogUtils.createDatePickerDialog(this, dateSetListener).show();
        } else if (R.id.nearly_one_week == id) {
            // The presets step back 7, 31 or 92 days from today and query right away.
            queryRecentDays(7);
        } else if (R.id.nearly_one_month == id) {
            queryRecentDays(31);
        } else if (R.id.nearly_three_months == id) {
            queryRecentDays(92);
        } else if (R.id.query_tv == id) {
            queryFlow();
        }
    }

    /**
     * 查询最近几天的流水
     */
    private void queryRecentDays(int daysDelta) {
        endDateView.setText(Tool.toDisplayDate(formatDate(new Date())));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // The day of month is set to today minus daysDelta, and lenient Calendar normalizes a
        // non-positive result into earlier months. For example, day 3 minus 7 gives -4, which
        // rolls back to a day in the previous month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - daysDelta);
        startDateView.setText(Tool.toDisplayDate(formatDate(calendar.getTime())));
        queryFlow();
    }

    private DatePickerDialog.OnDateSetListener createDateSetListener(TextView textView) {
        return (view, year, month, dayOfMonth) -> {
            applyPickedDate(textView, view, year, month, dayOfMonth);
        };
    }

    /**
     * @param textView   点击日历的View
     * @param month      月份从0开始
     */
    private static void applyPickedDate(TextView textView, DatePicker view, int year, int month, int dayOfMonth) {
        StringBuilder date = new StringBuilder();
        //选择的年份
        date.append(year);
        // DatePicker months are 0-based, so 1 is added, and month and day are padded to two
        // digits. For example, month 0 with day 9 appends "0109" after the year.
        month += 1;
        if (month < 10) {//保持月份和日期俩位
            date.append("0");
        }
        date.append(month);

        if (dayOfMonth < 10) {
            date.append("0");
        }
        date.append(dayOfMonth);

        textView.setText(Tool.toDisplayDate(date.toString()));
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Registers a single header item named "head_text", the name that onHeaderClick matches
        // on.
        mHeaderView.setHeaderItems(1, new HeaderTypeName[]{new HeaderTypeName("head_text", "常见问题")});
    }

    @Override
    public void onHeaderClick(String name) {
        if (name.equals("head_text")) {
            Intent intent = new Intent();
            intent.setClass(this, HtmlActivity.class);
            // The page URL comes from the app parameter config under "common_question_url".
            intent.putExtra("key_url", WinnerApplication.getInstance().getParamConfig().getString("common_question_url"));
            intent.putExtra("activity_title_key", "常见问题");
            startActivity(intent);
        } else {
            // Header names other than "head_text" fall through to the base activity's handling.
            super.onHeaderClick(name);
        }
    }

    /**
     * 请求流水
     */
    private void queryFlow() {
        // Converts the displayed dates back to query strings. Either one being empty stops the
        // query with a toast.
        String startDate = Tool.toQueryDate(startDateView.getText().toString());
        String endDate = Tool.toQueryDate(endDateView.getText().toString());
        if (Tool.isEmpty(startDate)) {
            Tool.showToast("开始时间不能为空");
            return;
        }
        if (Tool.isEmpty(endDate)) {
            Tool.showToast("结束时间不能为空");
            return;
        }
        // compareToIgnoreCase compares character by character, which matches date order when both
        // strings use the same fixed-width digit layout. A start date equal to the end date is
        // allowed.
        if (startDate.compareToIgnoreCase(endDate) > 0) {
            Tool.showToast("开始时间不能晚于结束时间");
            return;
        }

        // The result is not returned here. It arrives through the ViewModel's LiveData and is
        // rendered by showFlows.
        viewModel.queryHistoryFlow(startDate, endDate);
    }
}
