/*
 * Shows customers waiting for transfer as WaitTransferItemView rows, each with a confirm button
 * and a transfer button. setDataList replaces the list and redraws. setItemClickListener may be
 * called before or after binding, because the button handlers read the listener field when tapped,
 * not when bound. Each handler passes the bean that was at the row's position when it was bound.
 */
package com.zalravo.customservice.activity.transfer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalravo.customservice.bean.CustomerBean;
import com.zalravo.customservice.widget.WaitTransferItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>待转移列表
 * <p>
 */
public class WaitTransferAdapter extends RecyclerView.Adapter<WaitTransferAdapter.MyViewHolder> {
    private List<CustomerBean> dataList = new ArrayList<>();
    private Context context;

    public interface WaitTransferListener {
        void onConfirmClick(CustomerBean bean);
        void onTransferClick(CustomerBean bean);
    }

    /**
     * Null until setItemClickListener is called; taps before then do nothing.
     */
    private WaitTransferListener myItemClickListener;

    public WaitTransferAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored; otherwise the given list is stored without copying and all rows are
     * rebound.
     */
    public void setDataList(List<CustomerBean> list) {
        if (list != null) {
            this.dataList = list;
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(WaitTransferListener listener) {
        this.myItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(new WaitTransferItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WaitTransferItemView itemView = (WaitTransferItemView) holder.itemView;
        // Captured here, so both buttons report the bean bound to this row until the row is bound
        // again.
        final CustomerBean bean = dataList.get(position);
        itemView.setupValue(bean);

        itemView.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    myItemClickListener.onConfirmClick(bean);
                }
            }
        });
        itemView.getTransferBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    myItemClickListener.onTransferClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
