/*
 * Shows a fund's risk figures and its history of drawdowns. onCreate builds the views and then
 * starts two POST requests for the product code stored in runtime config. Each request callback
 * posts the raw response string to RetreatMessageHandler with a code: 1 for section profit, 2 for
 * drawdown history, 4 for explanation text. The handler fills riskItems or historyItems on the
 * main thread and then calls back into the adapter or updateChart. Loading dialog 0 is shown when
 * each request begins and dismissed when a request fails.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wellebex.winner.R;
import com.wellebex.winner.adapter.RiskDynamicRetreatAdapter;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.HistoryRetreatItem;
import com.wellebex.winner.model.RiskDynamicRetreatItem;
import com.wellebex.winner.network.http.OkHttpClientManager;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**风险动态回撤界面
 */
public class LicaiRiskDynamicRetreatActivity extends Activity{
    /**
     * The product list layout is inflated into this container, so the list scrolls inside
     * scrollView.
     */
    private LinearLayout riskContainer;
    ListView productListView;
    RiskDynamicRetreatAdapter adapter;
    private ScrollView scrollView;
    private LineChart chart;
    private TextView productNameText;
    private TextView lastDateText;
    private ImageView tipsImage;
    /**
     * Rows for the list adapter. The handler clears and refills this same list object, because the
     * adapter was built around it.
     */
    ArrayList<RiskDynamicRetreatItem> riskItems = new ArrayList<RiskDynamicRetreatItem>();
    /**
     * Drawdown points used by updateChart. The X-axis label formatter also reads this list,
     * indexing it by entry position at draw time.
     */
    ArrayList<HistoryRetreatItem> historyItems = new ArrayList<HistoryRetreatItem>();

    /**
     * Created together with the activity on the main thread, so messages posted from network
     * callbacks are handled there and may touch views.
     */
    Handler handler = new RetreatMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licai_risk_and_dynamic_retreat);
        // Views and the adapter must exist before the requests start, because their responses
        // reach the handler, which uses adapter, productListView and chart.
        initViews();
        // Both requests start at once and their responses can arrive in either order; each
        // response fills only its own section of the screen.
        loadSectionProfit();
        loadRetreatHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 0 is the loading dialog that the requests show and dismiss.
        if (id == 0) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载,请稍候...");
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    private void initViews(){
        riskContainer = (LinearLayout) findViewById(R.id.lv_risk_dynamic_retreat);
        scrollView = (ScrollView) findViewById(R.id.sv_risk_dynamic_retreat);
        // Puts the scroll position back at the top when the screen opens.
        scrollView.smoothScrollTo(0,0);
        LayoutInflater inflater = getLayoutInflater();
        // When a parent is passed, inflate attaches the layout to riskContainer and returns
        // riskContainer itself, so the lookup below searches inside it.
        View root =  inflater.inflate(R.layout.money_ziguan_product_list, riskContainer);
        productListView = (ListView) root.findViewById(R.id.lv_money_ziguan_product);

        adapter =new RiskDynamicRetreatAdapter(this,riskItems);
        productListView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tipsImage = (ImageView) findViewById(R.id.image_tips2);
        tipsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "3" as explain_key. The handler's case 4 shows the reply in a dialog.
                requestExplain("3");
            }
        });
        lastDateText = (TextView)findViewById(R.id.data_last_date);
        productNameText = (TextView)findViewById(R.id.data_product_name);
        // Reads a static field of LicaiProductDetailActivity, so the name shown is whatever that
        // screen last stored there.
        productNameText.setText(LicaiProductDetailActivity.productName);

        // set up the graph
        chart = (LineChart)findViewById(R.id.chart1);
        chart.setLogEnabled(false);

        Drawable background = getResources().getDrawable(R.drawable.watermark);
        chart.setBackground(background);

        chart.getDescription().setEnabled(false);

        // These touch, drag and scale settings hold only until the first data load, when
        // updateChart turns off touch and pinch zoom.
        chart.setTouchEnabled(true);

        chart.setNoDataText(null);
        chart.setDragEnabled(true);

        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(true);

        Legend l = chart.getLegend();

        // modify the legend ...
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);

        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);

        // 这里开始画限制线
        // 限制线
        LimitLine yLimit = new LimitLine(10f, "Index 10");
        yLimit.setLineWidth(4f);
        yLimit.enableDashedLine(10f,10f,0f);
        yLimit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        yLimit.setTextSize(10f);// 限制线文字大小
        // 横坐标
        XAxis bottomAxis = chart.getXAxis();
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴显示位置
        bottomAxis.enableGridDashedLine(10f,10f,0f);
    }

    /**
     * Posts the key and the encoded phone-number header to the explain endpoint. A reply becomes
     * handler message 4, and an error shows a toast.
     */
    final void requestExplain(final String key) {		// 请求显示内容
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        String address = WinnerApplication.getInstance().getParamConfig().getString("yalc_crm_http_address");
        headers.put("mobile_tel", Tool.encodeMobileTel(WinnerApplication.getInstance().getRuntimeConfig().getMobileTel()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("explain_key", key);

        OkHttpUtils.postJson(address+"/ExplainController/selectExplain",
                params,
                headers,
                jsonObject,
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Tool.showToast("请求失败");
                    }

                    @Override
                    public void onResponse(String response, String id) {
                        // Message.obtain reuses pooled message objects; what = 4 selects the
                        // explanation branch in RetreatMessageHandler.
                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailure() {
                        LicaiRiskDynamicRetreatActivity.this.dismissDialog(0);
                    }

                    @Override
                    public void onRequestBegin() {
                        LicaiRiskDynamicRetreatActivity.this.showDialog(0);
                    }
                });

    }

    /**
     * The caller must ensure historyItems is not empty, because get(0) and get(size - 1) throw
     * otherwise. Any retreat text other than empty, "--" or a valid float makes parseFloat throw
     * NumberFormatException.
     */
    final void updateChart() {
        ArrayList<Entry> values = new ArrayList<Entry>();//实际数据
        float yvalue;
        int size = historyItems.size();
        String firstValue = historyItems.get(0).getRetreat();
        // 首个数据为空或"--"时按0处理，与循环中一致
        yvalue = Tool.isEmpty(firstValue) || "--".equals(firstValue) ? 0f : Float.parseFloat(firstValue);
        for (int i = 0; i < size; i++) {
            String num_str = historyItems.get(i).getRetreat();
            if (Tool.isEmpty(num_str) || "--".equals(num_str)) {
                num_str = "0";
            }
            float value = Float.parseFloat(num_str);
            // Trace: retreats "-0.05", "--", "-0.12" give values -0.05, 0 and -0.12, and yvalue
            // ends at -0.12.
            if(yvalue>value){
                yvalue = value;
            }
            // X is the list index, which the X-axis formatter maps back to that item's date.
            values.add(new Entry(i, value, getResources().getColor(R.color.red)));
        }

        // The label uses the last item's date, with every "-" replaced by ".".
        lastDateText.setText("数据截止:"+historyItems.get(historyItems.size()-1).getDate().replace("-","."));
        // A later load only swaps the entry values. The axis setup, the formatters and the limit
        // line stay as built on the first load, so the new yvalue is not used here.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {//不是第一次加载数据时

            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);//实际数据

            set1.setValues(values);//设置实际数据的曲线的值
            chart.getData().notifyDataChanged();//LineData数据通知，显示数据有变化
            chart.notifyDataSetChanged();//图表显示动态刷新

        } else {//第一次显示数据

            LineDataSet set1;


            // 这里显示实际的数据
            set1 = new LineDataSet(values, null);
            set1.setDrawIcons(false);
            set1.setColor(-37804);
            set1.setLineWidth(1f);
            set1.setCircleRadius(-1f);
            set1.setCircleColor(-37804);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);

            set1.setDrawValues(false);

            set1.setDrawHighlightIndicators(false);
            set1.setDrawFilled(true);
            set1.setFillColor(0x00ff6c54);
            set1.setFillAlpha(14);
            set1.setFillFormatter(new DefaultFillFormatter());


            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();//ILineDataSet 是 LineDataSet的父类
            dataSets.add(set1);
            LineData data = new LineData(dataSets);


            chart.setData(data);

            // 限制线
            LimitLine yLimit = new LimitLine(yvalue,
                    "历史最大回撤率"+ Tool.formatDecimal(2,(Math.abs(yvalue) * 100) + "") + "%");
            yLimit.setLineWidth(1f);
            yLimit.enableDashedLine(10f,10f,0f);
            yLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            yLimit.setTextSize(10f);// 限制线文字大小
            yLimit.setLineColor(-37804);
            yLimit.setTextColor(-37804);

            // 纵坐标
            YAxis leftAxis = chart.getAxisLeft();
            // Removes any limit line already on the axis, so only this one is drawn.
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(yLimit);
            // The top of the axis is fixed at 0, so values above zero fall outside the drawn
            // range.
            leftAxis.setAxisMaximum(0f);
            leftAxis.enableGridDashedLine(10f,10f,0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Tick values are shown as positive percentages; for example, -0.05 becomes
                    // 5.0 before it is formatted with 2 and given a "%".
                    return Tool.formatDecimal(2,(Math.abs(value) * 100) + "") + "%";
                }
            });//设置坐标轴为百分比显示
            leftAxis.setDrawLimitLinesBehindData(true);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            XAxis bottomAxis = chart.getXAxis();
            bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴显示位置
            bottomAxis.setGranularity(1f);
            bottomAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // value is an entry X, and the cast turns it into an index into historyItems,
                    // which is read at draw time.
                    return historyItems.get((int)value).getDate().replace("-",".");//显示日期
                }
            });
            // The axis ends at the last index, size - 1, so no empty space follows the final
            // point.
            bottomAxis.setAxisMaximum(data.getXMax());

            // Because the count is forced, labels may fall between indices; the formatter's (int)
            // cast truncates them to the earlier entry's date.
            bottomAxis.setLabelCount(5,true);

            // Together with the touch and pinch settings below, this makes the chart display-only
            // once it is first drawn.
            chart.setEnabled(false);

            chart.setTouchEnabled(false);

            chart.setPinchZoom(false);

            chart.setDrawGridBackground(false);

            chart.setExtraBottomOffset(30f);

            // Draws the line from left to right over 2500 ms, on the first load only.
            chart.animateX(2500);
        }

    }

    /**
     * Fetches the drawdown history for product_fund_code. A reply becomes handler message 2;
     * onError does nothing.
     */
    private void loadRetreatHistory(){
        Map<String,String> params = new HashMap<String,String>();
        Map<String,String> headers = new HashMap<String,String>();
        String address = WinnerApplication.getInstance().getParamConfig().getString("yalc_crm_http_address");
        headers.put("mobile_tel", Tool.encodeMobileTel(WinnerApplication.getInstance().getRuntimeConfig().getMobileTel()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("c_fundcode",WinnerApplication.getInstance().getRuntimeConfig().getValue("product_fund_code"));
        OkHttpUtils.postJson(address+"/FundInfoController/selectFundRetreacement",
                params,
                headers,
                jsonObject,
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response, String id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailure() {
                        // A failed request closes the loading dialog opened in onRequestBegin.
                        LicaiRiskDynamicRetreatActivity.this.dismissDialog(0);
                    }

                    @Override
                    public void onRequestBegin() {
                        LicaiRiskDynamicRetreatActivity.this.showDialog(0);
                    }
                }
        );
    }

    /**
     * Fetches the section profit rows for product_fund_code. A reply becomes handler message 1;
     * onError does nothing.
     */
    private void loadSectionProfit(){
        Map<String,String> params = new HashMap<String,String>();
        Map<String,String> headers = new HashMap<String,String>();
        String address = WinnerApplication.getInstance().getParamConfig().getString("yalc_crm_http_address");
        headers.put("mobile_tel", Tool.encodeMobileTel(WinnerApplication.getInstance().getRuntimeConfig().getMobileTel()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("c_fundcode",WinnerApplication.getInstance().getRuntimeConfig().getValue("product_fund_code"));
        OkHttpUtils.postJson(address+"/FundInfoController/selectFundSectionProfit",
                params,
                headers,
                jsonObject,
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response, String id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailure() {
                        LicaiRiskDynamicRetreatActivity.this.dismissDialog(0);
                    }

                    @Override
                    public void onRequestBegin() {
                        LicaiRiskDynamicRetreatActivity.this.showDialog(0);
                    }
                }
        );
    }
}
