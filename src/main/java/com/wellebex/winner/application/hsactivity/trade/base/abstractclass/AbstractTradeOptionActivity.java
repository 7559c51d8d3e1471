package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;
import com.wellebex.winner.network.RequestAPI;

/**
 * A trade list with an option on each row (e.g. withdraw an order): it queries the list, shows
 * it, and after a confirm carries out the option chosen.
 */
public abstract class AbstractTradeOptionActivity extends AbstractTradePage {

    protected TradeOptionAdapter adapter;

    /** Answers to the list query: shown in the list, then handed on as any other answer. */
    private final Handler queryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (isFinishing()) {
                return;
            }
            if (event.getReturnCode() != 0 || !"0".equals(event.getErrorNo())) {
                showToast(event.getErrorInfo());
            } else {
                adapter.setData(new TablePacket(event.getMessageBody()));
            }
            onNetworkEvent(event);
        }
    };

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_option_activity);
        createWithdrawHandler();
        adapter = getOptionAdapter();
        ListView list = (ListView) findViewById(R.id.trade_option_list);
        list.setEmptyView(findViewById(R.id.trade_option_empty));
        list.setAdapter(adapter);
        refreshData();
    }

    /** Queries the list again. */
    protected void refreshData() {
        TablePacket packet = buildPacket();
        if (packet != null) {
            RequestAPI.sendTradeRequest(packet, queryHandler);
        }
    }

    /** A row's option was chosen: asks for the confirm, then carries it out. */
    public void onOptionClick(final int optRow, final int optCol) {
        new AlertDialog.Builder(this).setMessage(getConfirmText(optRow, optCol))
                .setPositiveButton("确定", (dialog, which) -> handleOption(optRow, optCol))
                .setNegativeButton("取消", null).show();
    }

    protected abstract void createWithdrawHandler();

    protected abstract TablePacket buildPacket();

    protected abstract TradeOptionAdapter getOptionAdapter();

    protected abstract String getConfirmText(int optRow, int optCol);

    protected abstract void handleOption(int optRow, int optCol);
}
