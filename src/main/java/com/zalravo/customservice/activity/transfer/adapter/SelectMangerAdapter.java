/*
 * Lists ConsultantBean entries as ManagerItemView rows and reports a tapped row to the
 * OnItemClickListener passed to the constructor. setDataList replaces the list and redraws
 * everything. Binding fills a row and attaches a click handler that looks up the bean when the row
 * is tapped.
 */
package com.zalravo.customservice.activity.transfer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalravo.customservice.bean.ConsultantBean;
import com.zalravo.customservice.widget.ManagerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>选择客服列表
 * <p>
 */
public class SelectMangerAdapter extends RecyclerView.Adapter<SelectMangerAdapter.MyViewHolder> {

    /**
     * Receives the bean of the tapped row; what to do with the chosen entry is left to the caller.
     */
    public interface OnItemClickListener {
        void onItemClick(ConsultantBean bean);
    }

    private List<ConsultantBean> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public SelectMangerAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.mOnItemClickListener = listener;
    }

    /**
     * Null leaves the current list in place; a non-null list is stored as given and every row is
     * rebound.
     */
    public void setDataList(List<ConsultantBean> list) {
        if (list != null) {
            this.dataList = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(new ManagerItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ManagerItemView itemView = (ManagerItemView) holder.itemView;
        itemView.setupValue(dataList.get(position));

        // A new handler replaces the old one each time a recycled row is bound again.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so a shifted list gives its own row.
                int index = holder.getAdapterPosition();
                // NO_POSITION means the row has left the adapter; in that case, or with a null
                // listener, the tap does nothing.
                if (mOnItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(dataList.get(index));
                }
            }
        });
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
