/*
 * Lets the user enter a phone number or job code, checks it against a CRM service, shows the
 * commissioner it matches, and saves that commissioner on the next tap. The check button drives a
 * two-step flow through status. While status is 0, a tap runs checkCommissioner. Its successful
 * reply sets status to 1, stores checkedUserId, and posts through handler a task that fills the
 * service card and relabels the button. A later tap runs saveCommissioner, which sends
 * checkedUserId and closes the screen on success. Both requests go to the address from the param
 * config, with the user's own encoded phone as a query parameter.
 */
package com.wellebex.winner.application.hsactivity.myinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.model.BindAccountModel;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MyWealthPeopleActivity extends AbstractActivity {

    /**
     * Its text is sent as check_value, and it must be non-empty before a check is sent.
     */
    EditText idEdit;
    Button checkButton;
    // 0: the commissioner still has to be checked, 1: checked, the button saves
    int status = 0;
    // user_id of the commissioner the last successful check found, which the save sends
    String checkedUserId;

    /**
     * The card stays hidden until a check succeeds; it and the four views below are filled from
     * that check's reply.
     */
    LinearLayout serviceLayout;
    TextView nameView;
    TextView idView;
    TextView phoneView;
    ImageView iconView;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls, or they find nothing.
        setContentView(R.layout.myinfo_wealth_people_check_layout);

        idEdit = (EditText) findViewById(R.id.wealth_people_id_edit);
        checkButton = (Button) findViewById(R.id.wealth_people_check_btn);
        serviceLayout = (LinearLayout) findViewById(R.id.wealth_service_layout);
        nameView = (TextView) findViewById(R.id.wealth_service_name);
        idView = (TextView) findViewById(R.id.wealth_service_id);
        phoneView = (TextView) findViewById(R.id.wealth_service_phone);
        iconView = (ImageView) findViewById(R.id.wealth_service_icon);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While status is 0 a tap checks the entered value. Once a check has succeeded, a
                // tap saves the commissioner that check found.
                if (status == 0) {
                    // Empty input only shows a prompt toast; no request is sent and status stays
                    // 0.
                    if (!Tool.isEmpty(idEdit.getText().toString())) {
                        checkCommissioner();
                    } else {
                        Tool.showToast("请输入手机号或工号代码");
                    }
                } else {
                    // The save uses the checkedUserId stored by the last successful check and does
                    // not read the edit text again, so editing the field after a check does not
                    // change what is saved.
                    saveCommissioner();
                }
            }
        });

    }

    /**
     * Posts the checked commissioner's user_id to the save endpoint, which is appended to the
     * configured yalc_crm_http_address. The user's own phone goes along as mobile_tel, passed through
     * encodeMobileTel.
     */
    final void saveCommissioner() {
        // The header map is sent empty; only param and the JSON body carry data.
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> param = new HashMap<>();
        String httpAddress = WinnerApplication.getInstance().getParamConfig().getString("yalc_crm_http_address");
        param.put("mobile_tel", Tool.encodeMobileTel(WinnerApplication.getInstance().getRuntimeConfig().getMobileTel()));

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("user_id",checkedUserId);

        OkHttpUtils.postJson(httpAddress + "/WealthCommissionerController/saveWealthCommssioner", header, param, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Tool.showToast("网络请求失败！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply counts as a failure only when it has error_info, whose text is shown.
                // Any other non-null JSON object counts as success and closes the screen.
                // Unsuccessful responses show nothing; failed calls show a toast.
                if(response.isSuccessful()) {
                    String body = response.body().string();
                    HsLog.debug("---" + body);
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(body);
                    if (object != null) {
                        if (object.containsKey("error_info")) {
                            Tool.showToast(object.getString("error_info"));
                        } else {
                            status = 1;
                            Tool.showToast("保存成功");
                            finish();
                        }
                    }
                } else {
                    // Closing the response releases it; the success branch consumes it instead
                    // through body().string().
                    response.close();
                }
            }
        });
    }

    /**
     * The Handler is created with the activity, so runnables posted to it from the check callback
     * run on that thread's looper. handleMessage adds nothing to the default behaviour.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the raw edit text as check_value to the check endpoint, with the same address and
     * mobile_tel as saveCommissioner. A reply without error_info sets status to 1 and records
     * user_id before the UI update is posted, so a tap right after the toast already saves, even
     * if the card is not drawn yet.
     */
    final void checkCommissioner() {
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> param = new HashMap<>();
        String httpAddress = WinnerApplication.getInstance().getParamConfig().getString("yalc_crm_http_address");
        param.put("mobile_tel", Tool.encodeMobileTel(WinnerApplication.getInstance().getRuntimeConfig().getMobileTel()));

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("check_value",idEdit.getText().toString());

        OkHttpUtils.postJson(httpAddress + "/WealthCommissionerController/checkWealthCommssioner", header, param, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Tool.showToast("网络请求失败！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()) {
                    String body = response.body().string();
                    HsLog.debug("---" + body);
                    final com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(body);
                    if (object != null) {
                        if (object.containsKey("error_info")) {
                            Tool.showToast(object.getString("error_info"));
                        } else {
                            status = 1;
                            checkedUserId = object.getString("user_id");
                            Tool.showToast("校验成功");
                            // View changes are posted to handler so they run on its looper and not
                            // inside the network callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    serviceLayout.setVisibility(View.VISIBLE);
                                    // The card reads from the parsed object captured as final, so
                                    // it shows the same reply that set checkedUserId.
                                    nameView.setText(object.getString("user_name"));
                                    idView.setText("工号:" + object.getString("user_id"));
                                    phoneView.setText("手机号:" + object.getString("user_phone"));
                                    // The bundled app icon is always loaded here, whatever the
                                    // reply holds. setResource wraps the bitmap in a circular
                                    // drawable instead of letting the target set it directly.
                                    Glide.with(MyWealthPeopleActivity.this).asBitmap().load(R.drawable.app_icon).placeholder(R.drawable.app_icon).centerCrop().into(new BitmapImageViewTarget(iconView) {
                                        @Override
                                        protected void setResource(Bitmap resource)
                                        {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.
                                                    create(WinnerApplication.getInstance().getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            iconView.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                    // Relabelling the button to save matches status 1, the state
                                    // in which the next tap saves.
                                    checkButton.setText("保存");
                                }
                            });
                        }
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Copies eight string fields of a bind-account JSON object into a new BindAccountModel; a
     * missing key leaves that field null, since getString returns null for it.
     */
    public BindAccountModel parseBindAccount(com.alibaba.fastjson.JSONObject object) {
        BindAccountModel model = new BindAccountModel();
        model.setAppClientId(object.getString("app_client_id"));
        model.setFundAccount(object.getString("fund_account"));
        model.setAppType(object.getString("app_type"));
        model.setClientName(object.getString("client_name"));
        model.setIdKind(object.getString("id_kind"));
        model.setIdNo(object.getString("id_no"));
        model.setCountType(object.getString("count_type"));
        model.setTradingDesks(object.getString("trading_desks"));
        return model;
    }

}
