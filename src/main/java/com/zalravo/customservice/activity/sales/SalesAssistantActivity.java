/*
 * Screen showing the user's customers with a name search, plus a toggle for the user's on-duty
 * status. On creation it wires the list and its detail click, sets up the toggle and search box,
 * then requests the work status and the customer list. The replies update the toggle and fill the
 * list. The toggle's view tag holds the status value, where 0 means on duty, and the tag changes
 * before the request returns so the reply handler can read the intended state.
 */
package com.zalravo.customservice.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravo.customservice.activity.home.adapter.CustomerInfoAdapter;
import com.zalravo.customservice.activity.sales.presenter.SalesAssistantPresenter;
import com.zalravo.customservice.activity.sales.view.SalesAssistantView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.bean.CustomerBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.model.CustomerModel;
import com.yy.jindouyun.R;
import com.yy.jindouyun.activity.MyCDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SalesAssistantActivity extends BaseActivity<SalesAssistantView, SalesAssistantPresenter> {


    private RecyclerView mRecyclerView;
    private CustomerInfoAdapter mAdapter;
    private TextView statusTextView;
    private ImageView mSwitch;
    /**
     * Full list from the last successful load; each search filters this list rather than what the
     * adapter currently shows.
     */
    private List<CustomerBean> customerList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SalesAssistantActivity.class));
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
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
                MyCDetailsActivity.start(SalesAssistantActivity.this, bean.getCustomerId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_bg)));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        statusTextView = findViewById(R.id.status);
        mSwitch = findViewById(R.id.switch_);
        // Starts at 1, the off-duty value, until the status reply overwrites it.
        mSwitch.setTag(1);
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is flipped before the server replies, and back if it fails. A tag of 1
                // sends 0 and stores 0, and any other value sends 1 and stores 1.
                int tag = (int) view.getTag();
                int workStatus = tag == 1 ? 1 : 0;
                presenter.setWorkStatus(workStatus ^ 1);
                view.setTag(workStatus ^ 1);
            }
        });

        final EditText searchEdit = findViewById(R.id.search_view);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Matching is a case-sensitive substring test on the name, so an empty keyword
                // matches every customer and shows the full list again; before the list has
                // loaded, the result is empty.
                String keyword = textView.getText().toString();
                List<CustomerBean> filterList = new ArrayList<>();
                if (customerList != null) {
                    for (CustomerBean bean : customerList) {
                        if (bean.getName().contains(keyword)) {
                            filterList.add(bean);
                        }
                    }
                }
                mAdapter.setDataList(filterList);
                // Returning false leaves the action unconsumed, so the default handling for the
                // editor action still runs.
                return false;
            }
        });

        // Both requests go out together and their replies can come back in either order; they
        // touch separate state.
        presenter.getWorkStatus();
        presenter.getMyCustomerList();
    }

    @Override
    protected SalesAssistantPresenter initPresenter() {
        return new SalesAssistantPresenter();
    }

    @Override
    protected SalesAssistantView getThis() {
        return new SalesAssistantView() {
            @Override
            public void onGetWorkStatusResult(BaseHttpBean o) {
                if (o.isSuccess()) {
                    Map<String, Object> result = (Map<String, Object>) o.getData();
                    // The value is read as text and parsed; 0 is shown as on duty with the on
                    // image, and any other value as off duty.
                    int workStatus = Integer.parseInt(result.get("workStatus").toString());
                    mSwitch.setImageResource(workStatus == 0 ? R.mipmap.switch_on : R.mipmap.switch_off);
                    // Storing the server value in the tag makes the next click's flip start from
                    // the real state.
                    mSwitch.setTag(workStatus);
                    statusTextView.setText(workStatus == 0 ? "在岗" : "离岗");
                }
            }

            @Override
            public void onSetWorkStatusResult(BaseHttpBean o) {
                if (o.isSuccess()) {
                    int tag = (Integer) mSwitch.getTag();
                    // The tag was already flipped by the click, so it now holds the value that was
                    // sent, and tag 0 means on duty. Example: from tag 1 a click sends 0 and
                    // stores 0, and on success this shows the on image.
                    int onDuty = tag == 0 ? 1 : 0;
                    mSwitch.setImageResource(onDuty != 0 ? R.mipmap.switch_on : R.mipmap.switch_off);
                    statusTextView.setText(onDuty != 0 ? "在岗" : "离岗");
                    Toast.makeText(SalesAssistantActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    // XOR with 1 undoes the click's flip, e.g. 0 back to 1, so the tag matches the
                    // state the server kept; the image and text were never changed.
                    mSwitch.setTag((Integer) mSwitch.getTag() ^ 1);
                    Toast.makeText(SalesAssistantActivity.this, o.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetCustomerListResult(BaseHttpBean<CustomerModel> o) {
                if (o.isSuccess()) {
                    // Only a successful reply replaces the stored list; a failure leaves the
                    // previous list and rows in place.
                    customerList = o.getData().getList();
                    mAdapter.setDataList(customerList);
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sales_assistant;
    }


}
