/*
 * Shows transfer history rows in a RecyclerView: setDataList swaps in a list of HistoryBean and
 * refreshes, each row is a new CustomerTransferItemView built from the stored context, and binding
 * hands the row its bean through setupValue. Rows have no click handling.
 */
package com.zalravo.customservice.activity.transfer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalravo.customservice.bean.HistoryBean;
import com.zalravo.customservice.widget.CustomerTransferItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>分配客户
 * <p>
 */
public class CustomerTransferAdapter extends RecyclerView.Adapter<CustomerTransferAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<HistoryBean> dataList = new ArrayList<>();
    private Context context;

    public CustomerTransferAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the caller's list is kept by
     * reference, not copied, and every row is redrawn.
     */
    public void setDataList(List<HistoryBean> list) {
        if (list != null) {
            this.dataList = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(new CustomerTransferItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds CustomerTransferItemView
        // rows.
        CustomerTransferItemView itemView = (CustomerTransferItemView) holder.itemView;
        itemView.setupValue(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
