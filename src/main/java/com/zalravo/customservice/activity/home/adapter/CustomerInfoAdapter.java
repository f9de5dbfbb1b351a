/*
 * Binds CustomerBean items to CustomerItemView rows created in code, and passes a tap on a row's
 * detail text to a listener that the host sets.
 */
package com.zalravo.customservice.activity.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalravo.customservice.bean.CustomerBean;
import com.zalravo.customservice.widget.CustomerItemView;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoAdapter extends RecyclerView.Adapter<CustomerInfoAdapter.MyViewHolder> {

    /**
     * The list starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<CustomerBean> dataList = new ArrayList<>();
    private Context context;
    private CustomerInfoListener listener;

    public CustomerInfoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CustomerInfoListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list is kept by reference and
     * the whole list is redrawn.
     */
    public void setDataList(List<CustomerBean> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is the same CustomerItemView created without a parent, so viewType is not
        // used.
        return new MyViewHolder(new CustomerItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CustomerItemView itemView = (CustomerItemView) holder.itemView;
        CustomerBean bean = dataList.get(position);
        itemView.setupValue(bean);
        // The click listener is replaced on every bind, so a recycled row reports the bean it now
        // shows. The listener field is read at click time, so one set later still takes effect.
        itemView.getDetailTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(bean);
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

    public interface CustomerInfoListener {
        void onDetailClick(CustomerBean bean);
    }
}
