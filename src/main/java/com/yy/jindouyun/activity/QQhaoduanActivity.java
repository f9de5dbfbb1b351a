/*
 * Builds a QQ-number add task. The first number and a count are expanded into a ';'-joined list
 * and posted with the device, start time, priority, sex filter and greeting. The form state lives
 * in deviceId, youxianjiid and sexFlag, which onClick and onActivityResult set as the user fills
 * the form and save reads only when it runs. The priority sheet from show() must be open before
 * its rows can be tapped, because setPriority dismisses that dialog.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * QQ-number search-and-add task: device, start time, a first QQ number and a count (that many
 * consecutive numbers, joined by ";"), priority, greeting and sex filter, posted to task/add with
 * typeId "1" like ShouhaoActivity. Device and greeting come back on request codes 2 and 3.
 */
public class QQhaoduanActivity extends Activity implements View.OnClickListener {
    IconTextView icon_back;
    TextView tv_data, tv_shebei, tv_youxianji, tv_zhaohu;
    EditText et_qq, et_count;
    /**
     * Priority code sent to the server; it starts at 2, the normal row of the sheet.
     */
    int youxianjiid = 2;
    /**
     * Set only from the device picker's "deviceId" extra.
     */
    String deviceId = "";
    /**
     * Sex filter code: "0" for no_rb, "1" for famale_rb, "2" for male_rb, as onClick sets it.
     */
    String sexFlag = "0";
    /**
     * Recreated by each show(); setPriority dismisses the latest one.
     */
    private Dialog dialog;
    private TimeSelector timeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqhaoduan);
        Helper.blockTopper(this, "QQ号段拓客", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_shebei = (TextView) findViewById(R.id.tv_shebei);
        tv_youxianji = (TextView) findViewById(R.id.tv_youxianji);
        tv_zhaohu = (TextView) findViewById(R.id.tv_zhaohu);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_count = (EditText) findViewById(R.id.et_count);
        // One listener handles the rows, the save button and the three sex radio buttons,
        // switching on the view id.
        int[] ids = {R.id.lv_xuanze, R.id.lv_shijian, R.id.lv_youxianji, R.id.lv_zhaohu, R.id.btn_save,
                R.id.no_rb, R.id.famale_rb, R.id.male_rb};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Minute precision from the selector, ":00" appended as in the other task forms.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String now = df.format(new Date(System.currentTimeMillis()));
        tv_data.setText(now + ":00");
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time + ":00");
            }
        }, now, "2118-12-31 00:00");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_xuanze:
                startActivityForResult(new Intent(this, ChoiceShebeiActivity.class), 2);
                break;
            case R.id.lv_shijian:
                timeSelector.show();
                break;
            case R.id.lv_zhaohu:
                startActivityForResult(new Intent(this, ZhaohuActivity.class), 3);
                break;
            case R.id.lv_youxianji:
                show();
                break;
            // Sheet rows: 1 low, 2 normal (the default), 3 urgent.
            case R.id.takePhoto:
                setPriority(1, "低级别任务");
                break;
            case R.id.choosePhoto:
                setPriority(2, "普通任务");
                break;
            case R.id.jiajirenwu:
                setPriority(3, "加急任务");
                break;
            case R.id.no_rb:
                sexFlag = "0";
                break;
            case R.id.famale_rb:
                sexFlag = "1";
                break;
            case R.id.male_rb:
                sexFlag = "2";
                break;
            case R.id.btn_save:
                // The number list is built from the two text fields at the moment of the tap, so
                // any edit made before the tap is included.
                save(qqNumbers());
                break;
        }
    }

    /**
     * Stores the code, shows its label and closes the sheet; it depends on show() having created
     * dialog.
     */
    private void setPriority(int id, String text) {
        youxianjiid = id;
        tv_youxianji.setText(text);
        dialog.dismiss();
    }

    /**
     * The count defaults to 1 when it is not an integer, as in ChoiceHaoduanActivity; a first
     * number that is not a number gives no numbers.
     */
    private String qqNumbers() {
        int count = 1;
        try {
            count = Integer.parseInt(et_count.getText().toString());
        } catch (NumberFormatException e) {
        }
        StringBuilder phones = new StringBuilder();
        try {
            // Parsed as a long, so numbers past the int range, such as ten-digit ones, still
            // parse.
            long first = Long.parseLong(et_qq.getText().toString());
            // Example: first 10001 and count 3 give "10001;10002;10003"; a count of 0 or less runs
            // no iterations and returns "".
            for (int i = 0; i < count; i++) {
                // The separator goes before every number except the first, so the list never
                // starts or ends with ';'.
                phones.append(i == 0 ? "" : ";").append(first + i);
            }
        } catch (NumberFormatException e) {
        }
        return phones.toString();
    }

    /**
     * The parameter set of ShouhaoActivity; count and rate come from the settings screen.
     */
    private void save(String phones) {
        String url = App.APP_URL + "task/add";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", tv_data.getText().toString());
        params.addQueryStringParameter("typeId", "1");
        params.addQueryStringParameter("count", App.store.getString("renwushu"));
        params.addQueryStringParameter("rate", App.store.getString("jiange"));
        params.addQueryStringParameter("phones", phones);
        // The int code is concatenated into a String: 1, 2 or 3 from the sheet.
        params.addQueryStringParameter("priority", youxianjiid + "");
        params.addQueryStringParameter("securityFlag", "0");
        params.addQueryStringParameter("sexFlag", sexFlag);
        // The greeting is read from the label that the greeting picker set, so the label text is
        // exactly what gets sent.
        params.addQueryStringParameter("msg", tv_zhaohu.getText().toString());
        params.addQueryStringParameter("devices", deviceId);
        // param1 is "0" here, while the one-key comment form sends "2".
        params.addQueryStringParameter("param1", "0");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jb = JSON.parseObject(responseInfo.result);
                // Success closes the form; a rejected task keeps it open with the server's message
                // so the user can correct it and send again.
                if (jb.getString("status").equals("0")) {
                    Hint.Short(QQhaoduanActivity.this, "保存成功");
                    finish();
                } else {
                    Hint.Short(QQhaoduanActivity.this, jb.getString("message"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show the library's message text.
                Hint.Short(QQhaoduanActivity.this, s);
            }
        });
    }

    /**
     * A picker closed without a result leaves the fields as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Checked first because a cancelled picker can return a null Intent, which the reads below
        // would dereference.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 2 is the device picker; code 3 is the greeting list, whose "result" is the
        // chosen text.
        if (requestCode == 2) {
            deviceId = intent.getStringExtra("deviceId");
            tv_shebei.setText(intent.getStringExtra("result"));
        }
        if (requestCode == 3) {
            tv_zhaohu.setText(intent.getStringExtra("result"));
        }
    }

    /**
     * The priority sheet of the other task forms, at the bottom of the screen.
     */
    private void show() {
        // A new Dialog each time; the ActionSheetDialogStyle theme gives it the look of a sheet.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_change_icon, null);
        // The rows use this activity as their listener, so their clicks arrive in onClick along
        // with the form's.
        inflate.findViewById(R.id.takePhoto).setOnClickListener(this);
        inflate.findViewById(R.id.choosePhoto).setOnClickListener(this);
        inflate.findViewById(R.id.jiajirenwu).setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y moves the sheet 20 pixels up from the bottom edge of the screen.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
