/*
 * Shows the customer home screen: a customer list that does not scroll on its own, a weekly chart,
 * a search box and three buttons that open other screens. initView wires the views and then starts
 * both presenter requests. Their results come back through the view object built in getThis. That
 * object saves the full list in customerList and fills the adapter and the chart. The search box
 * filters that saved list on each editor action, with no new request, so searching before the
 * first successful response finds nothing.
 */
package com.zalravo.customservice.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravo.customservice.activity.home.adapter.CustomerInfoAdapter;
import com.zalravo.customservice.activity.home.presenter.CustomerHomePresenter;
import com.zalravo.customservice.activity.home.view.CustomerHomeView;
import com.zalravo.customservice.activity.rule.ReceiveRulesSettingActivity;
import com.zalravo.customservice.activity.transfer.CustomerTransferRecordsActivity;
import com.zalravo.customservice.activity.transfer.WaitTransferActivity;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.bean.CustomerBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.model.CustomerModel;
import com.zalravo.customservice.widget.ChartView;
import com.yy.jindouyun.R;
import com.yy.jindouyun.activity.MyCDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CustomerHomeActivity extends BaseActivity<CustomerHomeView, CustomerHomePresenter> implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CustomerInfoAdapter mAdapter;
    /**
     * The full, unfiltered list from the last successful response. It stays null until then, and
     * both the search listener and the result callback read it.
     */
    private List<CustomerBean> customerList;
    private ChartView mChartView;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_home;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // This layout manager refuses vertical scrolling, so the RecyclerView itself never
        // scrolls.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CustomerInfoAdapter(this);
        mAdapter.setListener(new CustomerInfoAdapter.CustomerInfoListener() {
            @Override
            public void onDetailClick(CustomerBean bean) {
                MyCDetailsActivity.start(CustomerHomeActivity.this, bean.getCustomerId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // requireNonNull throws at once if the divider drawable can't be loaded, instead of
        // passing null on.
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_bg)));
        mRecyclerView.addItemDecoration(decoration);

        mChartView = findViewById(R.id.chartView);

        EditText searchView = findViewById(R.id.search_view);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = v.getText().toString();
                List<CustomerBean> filterList = new ArrayList<>();
                // With no list loaded yet, filterList stays empty and the adapter is cleared
                // rather than left unchanged.
                if (customerList != null) {
                    for (CustomerBean bean : customerList) {
                        // This is a case-sensitive substring match: "Li" keeps "Lily" but not
                        // "lily". An empty keyword matches every name, so clearing the box and
                        // submitting restores the full list.
                        if (bean.getName().contains(keyword)) {
                            filterList.add(bean);
                        }
                    }
                }
                mAdapter.setDataList(filterList);
                // Returning false lets the system still apply its default handling of the editor
                // action.
                return false;
            }
        });

        findViewById(R.id.waitTransfer).setOnClickListener(this);
        findViewById(R.id.rulesSetting).setOnClickListener(this);
        findViewById(R.id.transferRecord).setOnClickListener(this);

        // The two requests are independent and update different views, so they may finish in
        // either order.
        presenter.getAllCustomerList();
        presenter.weekCount();
    }

    @Override
    protected CustomerHomePresenter initPresenter() {
        return new CustomerHomePresenter();
    }

    @Override
    protected CustomerHomeView getThis() {
        // The presenter delivers these callbacks on the main thread, so they can touch views
        // directly.
        return new CustomerHomeView() {
            @Override
            public void onGetAllCustomerResult(BaseHttpBean<CustomerModel> responseBean) {
                if (responseBean.isSuccess()) {
                    // The saved list and the display change only on success. A failure keeps
                    // whatever was shown before.
                    customerList = responseBean.getData().getList();
                    mAdapter.setDataList(customerList);
                }
            }

            @Override
            public void onGetCountWeekResult(BaseHttpBean responseBean) {
                if (responseBean.isSuccess()) {
                    // These are unchecked casts: the data must be a Map whose "list" entry is a
                    // List, or a ClassCastException is thrown.
                    Map dataMap = (Map) responseBean.getData();
                    mChartView.setupValue((List) dataMap.get("list"));
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the three buttons registered in initView. Any other view is
        // ignored.
        int resId = v.getId();
        if (resId == R.id.waitTransfer) {
            WaitTransferActivity.start(this);
        } else if (resId == R.id.rulesSetting) {
            ReceiveRulesSettingActivity.start(this);
        } else if (resId == R.id.transferRecord) {
            CustomerTransferRecordsActivity.start(this);
        }
    }
}
