/*
 * Shows the history of customer transfers in a divided list. initView sets up the RecyclerView and
 * adapter and then asks the presenter for the history. The reply is reversed before it reaches the
 * adapter, so rows appear in the opposite order from the server's. Failed replies and null lists
 * leave the list as it was, and no message is shown.
 */
package com.zalravo.customservice.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalravo.customservice.activity.transfer.adapter.CustomerTransferAdapter;
import com.zalravo.customservice.activity.transfer.presenter.CustomerTransferRecordsPresenter;
import com.zalravo.customservice.activity.transfer.view.CustomerTransferRecordsView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.bean.HistoryBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.model.HistoryModel;
import com.yy.jindouyun.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CustomerTransferRecordsActivity extends BaseActivity<CustomerTransferRecordsView, CustomerTransferRecordsPresenter> {
    private CustomerTransferAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * A plain Context is enough here because no result is expected back.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerTransferRecordsActivity.class));
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CustomerTransferAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_bg)));
        mRecyclerView.addItemDecoration(decoration);

        // Requested only after the adapter is attached, so the reply can be shown as soon as it
        // arrives.
        presenter.history();
    }

    @Override
    protected CustomerTransferRecordsPresenter initPresenter() {
        return new CustomerTransferRecordsPresenter();
    }

    @Override
    protected CustomerTransferRecordsView getThis() {
        return new CustomerTransferRecordsView() {
            @Override
            public void onGetHistoryResult(BaseHttpBean<HistoryModel> baseHttpBean) {
                if (baseHttpBean.isSuccess()) {
                    List<HistoryBean> list = baseHttpBean.getData().getList();
                    // A null list is skipped rather than clearing the adapter, while an empty one
                    // is passed on.
                    if (list != null) {
                        // The reversal happens in place on the returned list. For example, records
                        // A, B, C from the server appear as C, B, A.
                        Collections.reverse(list);
                        mAdapter.setDataList(list);
                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_transfer_records;
    }
}
