/*
 * Screen for viewing and editing the order values of a list of consultants. On creation it builds
 * the list, asks the presenter for consultants and fills the adapter with them. The right header
 * button first switches the rows into edit mode; on the next tap it checks that no two consultants
 * share a value and sends the id and value lists to the presenter. A successful save closes the
 * screen, and any failure is shown as a toast with the server message.
 */
package com.zalravo.customservice.activity.rule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.zalravo.customservice.activity.rule.adapter.RulesSettingAdapter;
import com.zalravo.customservice.activity.rule.presenter.ReceiveRulesSettingPresenter;
import com.zalravo.customservice.activity.rule.view.ReceiveRulesSettingView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.model.ConsultantModel;
import com.zalravo.customservice.widget.NavigationView;
import com.zalravo.customservice.widget.ReceiveRulesSettingItemView;
import com.yy.jindouyun.R;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ReceiveRulesSettingActivity extends BaseActivity<ReceiveRulesSettingView, ReceiveRulesSettingPresenter> {

    private NavigationView navigationView;
    private RecyclerView mRecyclerView;

    private RulesSettingAdapter mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReceiveRulesSettingActivity.class));
    }

    @Override
    protected void initView() {
        navigationView = findViewById(R.id.header_view);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RulesSettingAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail at once here instead of later
        // during drawing.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_bg)));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Loading starts as soon as the views exist, and the reply arrives in onGetConsultantList.
        presenter.getConsultantList();
    }

    @Override
    protected void handleRightClick() {
        super.handleRightClick();
        // The same button serves two roles: in normal mode a tap only enters edit mode, and only
        // once in edit mode does a tap try to save.
        if (mAdapter.isEditMode()) {
            if (mAdapter.validateRules()) {
                Map<Long, Integer> rulesMap = mAdapter.getRulesMap();
                // keySet and values of the same unchanged HashMap iterate in the same order, so
                // the nth id lines up with the nth count, e.g. ids "7,9" with passCounts "2,1".
                String ids = StringUtils.join(rulesMap.keySet(), ",");
                String passCounts = StringUtils.join(rulesMap.values(), ",");
                presenter.setRules(ids, passCounts);
            } else {
                Toast.makeText(this, "接访规则顺序不能重复", Toast.LENGTH_SHORT).show();
            }
        } else {
            navigationView.setRightText("保存");
            mAdapter.setMode(ReceiveRulesSettingItemView.Mode.EDIT);
        }
    }

    @Override
    protected ReceiveRulesSettingPresenter initPresenter() {
        return new ReceiveRulesSettingPresenter();
    }

    @Override
    protected ReceiveRulesSettingView getThis() {
        return new ReceiveRulesSettingView() {
            @Override
            public void onGetConsultantList(BaseHttpBean<ConsultantModel> o) {
                // On failure the list is left as it was and the message from the bean is shown.
                if (o.isSuccess()) {
                    mAdapter.setDataList(o.getData().getList());
                } else {
                    Toast.makeText(ReceiveRulesSettingActivity.this, o.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSetRulesResult(BaseHttpBean o) {
                if (o.isSuccess()) {
                    Toast.makeText(ReceiveRulesSettingActivity.this, "接访规则设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ReceiveRulesSettingActivity.this, o.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_rules_setting;
    }
}
