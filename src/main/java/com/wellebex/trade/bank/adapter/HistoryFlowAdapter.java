/*
 * Binds each Flow in a list to a row of item_history_flow: the transfer's kind and bank, its
 * amount, its date and time, and its status. setData replaces the whole list, and rows read from
 * it by position when they bind.
 */
package com.wellebex.trade.bank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.trade.R;
import com.wellebex.trade.bank.vm.FuturesBankHistoryFlowViewModel.Flow;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the bank transfer history: what, how much, when, and its state.
 */
public class HistoryFlowAdapter extends RecyclerView.Adapter<HistoryFlowAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView type, amount, time, status;

        /**
         * Looks up the four text views once per row view, so binding does not have to search for
         * them again.
         */
        Holder(View view) {
            super(view);
            type = view.findViewById(R.id.flow_type);
            amount = view.findViewById(R.id.flow_amount);
            time = view.findViewById(R.id.flow_time);
            status = view.findViewById(R.id.flow_status);
        }
    }

    private final Context context;
    private List<Flow> data = new ArrayList<>();

    public HistoryFlowAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Flow> data) {
        // Null becomes an empty list, so getItemCount returns 0. The given list is kept as it is,
        // and the RecyclerView is not notified here, so the caller must call notifyDataSetChanged.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_history_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Flow flow = data.get(position);
        // Joins the transfer name and the bank name with a single space.
        holder.type.setText(flow.transName + " " + flow.bankName);
        holder.amount.setText(flow.amount);
        // The date goes through Tool.toDisplayDate, and the time is appended as received, after a
        // space.
        holder.time.setText(Tool.toDisplayDate(flow.date) + " " + flow.time);
        holder.status.setText(flow.status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
