/*
 * Sends a bank transfer history query for the current futures account to the trading site and
 * turns the table it returns into Flow rows. The answer arrives as a message on a main-thread
 * handler. The handler publishes the rows, or an empty list after an error, to the LiveData that
 * screens observe.
 */
package com.wellebex.trade.bank.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The futures account's bank transfers between two dates, asked of the trading site.
 */
public class FuturesBankHistoryFlowViewModel extends AndroidViewModel {

    /** The site's function: bank transfer history of a futures account. */
    public static final int FUNCTION_BANK_HISTORY_FLOW = 1512;

    /** One transfer. */
    public static class Flow {
        public final String date, time, transName, amount, bankName, status;

        /**
         * Reads the packet's current row, so the caller must move the packet to that row first.
         */
        Flow(TablePacket packet) {
            date = packet.getInfoByParam("init_date");
            time = packet.getInfoByParam("entrust_time");
            transName = packet.getInfoByParam("trans_name");
            amount = packet.getInfoByParam("occur_balance");
            bankName = packet.getInfoByParam("bank_name");
            status = packet.getInfoByParam("entrust_status_name");
        }
    }

    private final MutableLiveData<List<Flow>> flowLiveData = new MutableLiveData<>();
    /**
     * Bound to the main looper so that setValue below runs on the main thread, where LiveData
     * requires it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        INetworkEvent event = (INetworkEvent) message.obj;
        List<Flow> flows = new ArrayList<>();
        // Either a non-zero return code or an error_no other than "0" counts as failure and shows
        // the error text as a toast.
        if (event.getReturnCode() != 0 || !"0".equals(event.getErrorNo())) {
            Tool.showToast(event.getErrorInfo());
        } else {
            TablePacket packet = new TablePacket(event.getMessageBody());
            for (int i = 0; i < packet.getRowCount(); i++) {
                // setIndex moves the packet to row i before Flow reads its fields; for example,
                // three rows give three Flows in the same order.
                packet.setIndex(i);
                flows.add(new Flow(packet));
            }
        }
        // Published on both paths, so observers also receive a value, an empty list, after an
        // error.
        flowLiveData.setValue(flows);
        // Returning true marks the message as handled.
        return true;
    });

    public FuturesBankHistoryFlowViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<Flow>> getFlowLiveData() {
        return flowLiveData;
    }

    /** Dates as yyyyMMdd; the rows reach getFlowLiveData(). */
    public void queryHistoryFlow(String startDate, String endDate) {
        TradePacket packet = new TradePacket(FUNCTION_BANK_HISTORY_FLOW);
        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        // With no current session, the fund account is sent as an empty string instead of failing
        // here.
        packet.setInfoByParam("fund_account", session == null ? "" : session.getFundAccount());
        packet.setInfoByParam("start_date", startDate);
        packet.setInfoByParam("end_date", endDate);
        // The handler passed here is the one whose callback above processes the answer.
        RequestAPI.sendTradeRequest(packet, handler);
    }
}
