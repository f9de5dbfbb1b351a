/*
 * Lets the user pick a consultant to take over one customer and submits the transfer. The caller
 * passes the customer id through start, which opens this screen for a result. initView builds a
 * drop-down list of consultants and asks the presenter to load them. Tapping an on-duty consultant
 * stores it in selectedConsultantBean, and handleRightClick sends the transfer. A successful reply
 * returns RESULT_OK and closes the screen so the caller can refresh.
 */
package com.zalravo.customservice.activity.transfer;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravo.customservice.activity.transfer.adapter.SelectMangerAdapter;
import com.zalravo.customservice.activity.transfer.presenter.CustomerTransferPresenter;
import com.zalravo.customservice.activity.transfer.view.CustomerTransferView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.bean.ConsultantBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.model.ConsultantModel;
import com.yy.jindouyun.R;

import java.util.List;
import java.util.Objects;

public class CustomerTransferActivity extends BaseActivity<CustomerTransferView, CustomerTransferPresenter> {
    private RecyclerView mRecyclerView;
    private SelectMangerAdapter mAdapter;
    /**
     * Stays null until an on-duty consultant is picked, and handleRightClick refuses to submit
     * while it is null.
     */
    private ConsultantBean selectedConsultantBean;

    /**
     * Takes a BaseActivity rather than any Context because startActivityForResult needs an
     * activity. The result comes back to that activity under requestCode.
     */
    public static void start(BaseActivity context, long customerId, int requestCode) {
        Intent intent = new Intent(context, CustomerTransferActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        TextView selectManager = findViewById(R.id.select_manager);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new SelectMangerAdapter(this, new SelectMangerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConsultantBean bean) {
                // Only a work status of 0 is accepted as a choice. Any other value keeps the
                // previous selection and shows a toast, and the list is hidden in both cases.
                if (bean.getWorkStatus() == 0) {
                    selectedConsultantBean = bean;
                    selectManager.setText(bean.getName());
                }else {
                    Toast.makeText(CustomerTransferActivity.this,"不在岗,选择其他业务经理",Toast.LENGTH_SHORT).show();
                }
                mRecyclerView.setVisibility(View.GONE);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_bg)));
        mRecyclerView.addItemDecoration(decoration);

        // Tapping the label toggles the consultant list between visible and gone, so it acts as a
        // drop-down.
        selectManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Loading starts once the views and adapter exist, so the reply has an adapter to fill.
        presenter.getConsultantList();
    }

    @Override
    protected void handleRightClick() {
        super.handleRightClick();
        if (selectedConsultantBean == null) {
            Toast.makeText(this, "请选择业务经理", Toast.LENGTH_SHORT).show();
            return;
        }
        // The customer id falls back to 0 if the intent carries no extra.
        presenter.transferCustomer(getIntent().getLongExtra("customerId", 0), selectedConsultantBean.getId());
    }

    @Override
    protected CustomerTransferPresenter initPresenter() {
        return new CustomerTransferPresenter();
    }

    @Override
    protected CustomerTransferView getThis() {
        return new CustomerTransferView() {
            @Override
            public void onGetConsultantList(BaseHttpBean<ConsultantModel> baseHttpBean) {
                if (baseHttpBean.isSuccess()) {
                    List<ConsultantBean> list = baseHttpBean.getData().getList();
                    mAdapter.setDataList(list);
                } else {
                    Toast.makeText(CustomerTransferActivity.this, baseHttpBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTransferCustomerResult(BaseHttpBean baseHttpBean) {
                if (baseHttpBean.isSuccess()) {
                    // RESULT_OK is what WaitTransferActivity checks before reloading its list.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(CustomerTransferActivity.this, baseHttpBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_transfer;
    }
}
