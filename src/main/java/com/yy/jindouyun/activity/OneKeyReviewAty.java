/*
 * Collects a device, a start time, the platform checkboxes and a comment text, then posts one
 * task. onCreate fills the time with the current minute. The device comes back from
 * ChoiceShebeiActivity through onActivityResult into deviceId. The send button checks the form in
 * onClick before sendReview posts. A success closes the screen; a rejection shows the server's
 * message.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * One-key review: the comment counterpart of OneKeySendAty's text mode. Device, start time and at
 * least one platform (百家 18, 奇E 25) are required; the comment goes to task/oneKeyTask with type
 * "2" and param1 "2".
 */
public class OneKeyReviewAty extends Activity implements View.OnClickListener {
    IconTextView icon_back, icon_right;
    TextView tv_data, tv_shebei;
    EditText inputMsgET;
    CheckBox mChoiceCB, qi_e_CB;//百家、奇E
    /**
     * Stays empty until the device picker returns; the send check tests for exactly that.
     */
    String deviceId = "";
    private TimeSelector timeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_review);
        Helper.blockTopper(this, "一键评论", true, "发送");
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        icon_right = (IconTextView) findViewById(R.id.icon_right);
        icon_right.setVisibility(View.VISIBLE);
        icon_right.setOnClickListener(this);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_shebei = (TextView) findViewById(R.id.tv_shebei);
        inputMsgET = (EditText) findViewById(R.id.input_msg_ET);
        mChoiceCB = (CheckBox) findViewById(R.id.bai_jia_CB);
        qi_e_CB = (CheckBox) findViewById(R.id.qi_e_CB);
        findViewById(R.id.lv_xuanze).setOnClickListener(this);
        findViewById(R.id.lv_shijian).setOnClickListener(this);
        // The selector hands back minute-precision text, so both here and in its handler ":00" is
        // appended to give startTime seconds, for example a chosen 08:30 is sent as 08:30:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String now = format.format(new Date(System.currentTimeMillis()));
        tv_data.setText(now + ":00");
        // The selector's range starts at the current minute, so earlier times cannot be picked.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time + ":00");
            }
        }, now, "2118-12-31 00:00");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_xuanze:
                startActivityForResult(new Intent(this, ChoiceShebeiActivity.class), 2);
                break;
            case R.id.lv_shijian:
                timeSelector.show();
                break;
            case R.id.icon_right:
                if (TextUtils.isEmpty(deviceId)) {
                    Hint.Short(this, "请选择设备");
                    return;
                }
                if (TextUtils.isEmpty(tv_data.getText().toString())) {
                    Hint.Short(this, "请选择执行时间");
                    return;
                }
                // "18" for 百家, "25" for 奇E, both "18;25".
                String typeIds = mChoiceCB.isChecked() ? "18" : "";
                if (qi_e_CB.isChecked()) {
                    // The ';' is added only when 18 is already there, so the list never starts
                    // with a separator.
                    typeIds = typeIds.isEmpty() ? "25" : typeIds + ";25";
                }
                if (typeIds.isEmpty()) {
                    Hint.Short(this, "请选择发布类型");
                    return;
                }
                // App.disableView locks the button for 1500 ms; the lock ends on that timer, not
                // when the response arrives.
                App.disableView(v);
                sendReview(typeIds);
                break;
        }
    }

    private void sendReview(String typeIds) {
        String url = App.APP_URL + "task/oneKeyTask";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", tv_data.getText().toString());
        params.addQueryStringParameter("typeIds", typeIds);
        // count and rate are the task count and interval that SetActivity saves under these keys.
        params.addQueryStringParameter("count", App.store.getString("renwushu"));
        params.addQueryStringParameter("rate", App.store.getString("jiange"));
        // Priority is fixed at 2, the normal level in the other task forms, and securityFlag and
        // sexFlag are fixed at "0"; this form offers none of these choices.
        params.addQueryStringParameter("priority", "2");
        params.addQueryStringParameter("securityFlag", "0");
        params.addQueryStringParameter("sexFlag", "0");
        params.addQueryStringParameter("param1", "2");
        params.addQueryStringParameter("type", "2");// 评论类型
        params.addQueryStringParameter("devices", deviceId);
        params.addQueryStringParameter("msg", inputMsgET.getText().toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Status "0" is success; any other status shows the server's message and keeps the
                // form open for another try.
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("0")) {
                    Hint.Short(OneKeyReviewAty.this, "发布成功");
                    finish();
                } else {
                    Hint.Short(OneKeyReviewAty.this, jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure shows a fixed message instead of the library's error text.
                Hint.Short(OneKeyReviewAty.this, "服务器返回异常！");
            }
        });
    }

    /**
     * Request code 2 is the device picker: "result" is the label, "deviceId" the ids sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, so an earlier choice stays.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            deviceId = data.getStringExtra("deviceId");
            tv_shebei.setText(data.getStringExtra("result"));
        }
    }
}
