/*
 * Takes the raw JSON strings that the activity's request callbacks post and, according to
 * msg.what, fills the activity's lists and refreshes its views. Code 1 parses risk rows with
 * org.json into riskItems and notifies the adapter. Code 2 parses drawdown history with fastjson
 * into historyItems and redraws the chart. Code 4 shows an explanation dialog. The handler reads
 * the activity's package-private fields directly.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.os.Handler;
import android.os.Message;

import com.wellebex.winner.application.widget.DialogView;
import com.wellebex.winner.model.HistoryRetreatItem;
import com.wellebex.winner.model.RiskDynamicRetreatItem;
import com.wellebex.winner.tools.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**风险动态回撤Handler
 */
class RetreatMessageHandler extends Handler{
    /**
     * A strong reference to the screen whose lists and views every branch updates.
     */
    final LicaiRiskDynamicRetreatActivity activity;

    RetreatMessageHandler(LicaiRiskDynamicRetreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every branch expects msg.obj to be the response body string.
        String json = (String) msg.obj;
        switch (msg.what){
            case 1:
                try {
                    JSONArray responseArray = new JSONArray(json);
                    int len = responseArray.length();
                    // An empty array leaves the previous rows in place and sends no change notice.
                    if (len>0){
                        activity.riskItems.clear();
                        for (int i=0;i<len;i++){
                            JSONObject object = responseArray.getJSONObject(i);
                            // A missing key throws JSONException and ends the loop; items added
                            // before it stay in the list, and the catch sends the change notice.
                            String d_date = object.getString("d_date");
                            String sharp_rate = object.getString("sharp_rate");
                            String calmar_rate = object.getString("calmar_rate");
                            String profit_rate = object.getString("profit_rate");
                            // A value such as "0.0523" becomes 5.23, which is passed to
                            // Tool.formatDouble with 2 and given a "%"; empty text or "--" stays
                            // as "--".
                            if (Tool.isEmpty(profit_rate)||"--".equals(profit_rate)){
                                profit_rate = "--";
                            }else{
                                profit_rate = Tool.formatDouble(Double.parseDouble(profit_rate)*100,2)+"%";
                            }
                            RiskDynamicRetreatItem item =new RiskDynamicRetreatItem(d_date,sharp_rate,calmar_rate,profit_rate);
                            activity.riskItems.add(item);
                        }
                        activity.adapter.notifyDataSetChanged();
                        activity.productListView.setFocusable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                com.alibaba.fastjson.JSONArray historyArray = com.alibaba.fastjson.JSONArray.parseArray(json);
                // The list is cleared before parsing, even when the new array is empty. In that
                // case the chart is not redrawn and keeps its earlier drawing.
                activity.historyItems.clear();
                for (int i = 0; i < historyArray.size(); i++) {
                    com.alibaba.fastjson.JSONObject historyObject = historyArray.getJSONObject(i);
                    String d_date = historyObject.getString("d_date");//截止日期
                    String retreacement = historyObject.getString("retreacement");//回撤率
                    HistoryRetreatItem item = new HistoryRetreatItem(d_date,retreacement);
                    activity.historyItems.add(item);
                }

                // This check keeps updateChart's precondition that historyItems is not empty.
                if (activity.historyItems.size() > 0) {
                    activity.updateChart();
                }
                break;
            case 4:
                String explain_name = "解释说明";
                String explain_value = "";
                // The title and content passed here are replaced below by setTitle and setContent.
                DialogView dialogView = new DialogView(activity, "5", "ssss", "sdsd");
                // Both callbacks are empty, so closing the dialog has no further effect.
                dialogView.setOnConnectDialogListener(new DialogView.OnConnectDialogListener(){
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {

                    }
                });
                // If parsing fails, the default title "解释说明" and empty content remain. If only
                // explain_value is missing, the name already parsed is kept.
                try {
                    JSONObject object = new JSONObject(json);
                    explain_name = object.getString("explain_name");
                    explain_value = object.getString("explain_value");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogView.setTitle(explain_name);
                dialogView.setContent(explain_value);
                dialogView.show();
                break;
        }
    }
}
