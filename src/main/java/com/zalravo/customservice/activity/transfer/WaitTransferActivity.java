/*
 * Lists customers waiting for a transfer decision and lets the user either confirm a customer or
 * hand it to another consultant. Confirming calls the presenter directly and reloads the list on
 * success. Choosing transfer opens CustomerTransferActivity for a result under REQUEST_CODE, and
 * onActivityResult reloads the list only when that screen returned RESULT_OK. Every reload goes
 * through waitTransferCustomer, and its reply handler reverses the list before showing it.
 */
package com.zalravo.customservice.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.zalravo.customservice.activity.transfer.adapter.WaitTransferAdapter;
import com.zalravo.customservice.activity.transfer.presenter.WaitTransferPresenter;
import com.zalravo.customservice.activity.transfer.view.WaitTransferView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.bean.CustomerBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.model.CustomerModel;
import com.yy.jindouyun.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WaitTransferActivity extends BaseActivity<WaitTransferView, WaitTransferPresenter> {
    /**
     * Identifies replies from CustomerTransferActivity in onActivityResult, where any other
     * request code is ignored.
     */
    private static int REQUEST_CODE = 10000;
    private RecyclerView mRecyclerView;
    private WaitTransferAdapter mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WaitTransferActivity.class));
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new WaitTransferAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_bg)));
        mRecyclerView.addItemDecoration(decoration);
        // There are two row actions: confirm sends only the customer id, while transfer opens the
        // picker screen for that customer.
        mAdapter.setItemClickListener(new WaitTransferAdapter.WaitTransferListener() {
            @Override
            public void onConfirmClick(CustomerBean bean) {
                presenter.transferCustomer(bean.getCustomerId());
            }

            @Override
            public void onTransferClick(CustomerBean bean) {
                // Opened for a result so this screen learns whether the transfer went through and
                // can refresh.
                CustomerTransferActivity.start(WaitTransferActivity.this, bean.getCustomerId(), REQUEST_CODE);
            }
        });

        // The first load happens after the listener is set, so rows are clickable when they
        // appear.
        presenter.waitTransferCustomer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A transfer screen closed without success returns no RESULT_OK, so the list is left
        // unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            presenter.waitTransferCustomer();
        }
    }

    @Override
    protected WaitTransferPresenter initPresenter() {
        return new WaitTransferPresenter();
    }

    @Override
    protected WaitTransferView getThis() {
        return new WaitTransferView() {
            @Override
            public void onGetWaitTransferCustomer(BaseHttpBean<CustomerModel> baseHttpBean) {
                if (baseHttpBean.isSuccess()) {
                    List<CustomerBean> list = baseHttpBean.getData().getList();
                    // A null list leaves the adapter untouched. Otherwise the list is reversed in
                    // place, and then the adapter is given the data's list.
                    if (list != null) {
                        Collections.reverse(list);
                        mAdapter.setDataList(baseHttpBean.getData().getList());
                    }
                } else {
                    // Unlike the history screen, a failed load here shows the server's message.
                    Toast.makeText(WaitTransferActivity.this, baseHttpBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTransferCustomerResult(BaseHttpBean baseHttpBean) {
                // Only a successful confirmation refreshes the list. A failed one shows its
                // message and the row stays.
                if (baseHttpBean.isSuccess()) {
                    Toast.makeText(WaitTransferActivity.this, "确认成功!", Toast.LENGTH_SHORT).show();
                    presenter.waitTransferCustomer();
                } else {
                    Toast.makeText(WaitTransferActivity.this, baseHttpBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_transfer;
    }
}
