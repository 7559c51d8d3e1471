package com.wellebex.winner.data.paramconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's parameters: those downloaded from the trading site, kept in the app's storage.
 */
public class ParamConfig {

    /** The parameter download's function id. */
    public static final int FUNCTION_PARAMS = 300;
    public static final String RISK_ASSESS_URL = "risk_assess_url";
    public static final String FUTURES_RISK_ASSESS_URL = "futures_risk_assess_url";

    private final SharedPreferences store;
    private final Context context;

    public ParamConfig(Context context) {
        this.context = context;
        store = context.getSharedPreferences("param_config", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return store.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(getString(key)) || "1".equals(getString(key));
    }

    public void putString(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    /** Asks the trading site for the parameters (function 300); the answer goes to the handler. */
    public void requestParams(Handler handler) {
        TablePacket packet = new TablePacket(FUNCTION_PARAMS);
        RequestAPI.sendTradeRequest(packet, handler);
    }

    /** Keeps the downloaded parameters: one row a parameter, its name and value. */
    public void handleParams(INetworkEvent event) {
        TablePacket packet = new TablePacket(event.getMessageBody());
        SharedPreferences.Editor editor = store.edit();
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.setIndex(i);
            editor.putString(packet.getInfoByParam("name"), packet.getInfoByParam("value"));
        }
        editor.apply();
    }

    /** Sets the shipped default of each parameter that has no value. */
    public void loadDefaults() {
        JSONObject defaults = Tool.getDefaults(context);
        for (Iterator<String> it = defaults.keys(); it.hasNext(); ) {
            String key = it.next();
            if (Tool.isEmpty(getString(key))) {
                putString(key, defaults.optString(key));
            }
        }
    }
}
