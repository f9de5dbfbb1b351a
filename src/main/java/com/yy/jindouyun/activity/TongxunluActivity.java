/*
 * Collects the settings for a contact-list task (start time, phone segment, device, priority,
 * greeting and a sex filter) and posts them as a new task to App.APP_URL + "task/add" with typeId
 * 2. Phone segment, device and greeting come back from sub-screens opened with request codes 1, 2
 * and 3, each returning its text in the "result" extra. Priority is picked from a bottom dialog
 * that show() builds, and its items report back through the same onClick as the main screen. The
 * fields youxianjiid, sexFlag and deviceId hold the choices until btn_save reads them and sends
 * the request.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.utils.L;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.feezu.liuli.timeselector.TimeSelector;

public class TongxunluActivity extends Activity implements View.OnClickListener {
    IconTextView icon_back;
    TextView tv_data, tv_haoduan, tv_shebei, tv_youxianji, tv_zhaohu;
    LinearLayout lv_weizhi, lv_shijian, lv_youxianji, lv_zhaohu, xuanze;
    RadioButton male_rb, famale_rb, no_rb;
    private TextView takePhoto, choosePhoto, jiajirenwu;
    private Dialog dialog;
    private View inflate;
    private TimeSelector timeSelector;
    /**
     * Priority sent as a string: the dialog sets 1 (low), 2 (normal) or 3 (urgent), and 2 is sent
     * if the dialog is never opened.
     */
    int youxianjiid = 2;
    Button btn_save;
    /**
     * Stays empty until the device screen (request 2) returns; it is sent as the "devices"
     * parameter.
     */
    String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongxunlu);
        Helper.blockTopper(this, "通讯录拓客", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_haoduan = (TextView) findViewById(R.id.tv_adress);
        tv_shebei = (TextView) findViewById(R.id.tv_shebei);
        tv_youxianji = (TextView) findViewById(R.id.tv_youxianji);
        tv_zhaohu = (TextView) findViewById(R.id.tv_zhaohu);
        btn_save = (Button) findViewById(R.id.btn_save);

        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);

        xuanze = (LinearLayout) findViewById(R.id.lv_xuanze);

        lv_weizhi = (LinearLayout) findViewById(R.id.lv_weizhi);
        lv_shijian = (LinearLayout) findViewById(R.id.lv_shijian);
        lv_youxianji = (LinearLayout) findViewById(R.id.lv_youxianji);
        lv_zhaohu = (LinearLayout) findViewById(R.id.lv_zhaohu);
        male_rb = (RadioButton) findViewById(R.id.male_rb);
        famale_rb = (RadioButton) findViewById(R.id.famale_rb);
        no_rb = (RadioButton) findViewById(R.id.no_rb);
        // Every clickable view, including the radio buttons, routes to this activity's onClick,
        // which dispatches on the view id.
        xuanze.setOnClickListener(this);
        lv_weizhi.setOnClickListener(this);
        lv_shijian.setOnClickListener(this);
        lv_youxianji.setOnClickListener(this);

        lv_zhaohu.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        no_rb.setOnClickListener(this);
        famale_rb.setOnClickListener(this);
        male_rb.setOnClickListener(this);

        // The format stops at minutes, so ":00" is appended to make the full "yyyy-MM-dd HH:mm:ss"
        // shape the request sends as startTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        tv_data.setText(format.format(date) + ":00");


        // The selectable range runs from the current minute to the fixed upper bound; the handler
        // appends ":00" to the picked value, as was done for the initial text.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String str) {
                tv_data.setText(str + ":00");
            }
        }, "" + format.format(date), "2118-12-31 00:00");
    }


    /**
     * The checks are separate ifs, but view ids are distinct, so a click matches at most one
     * branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lv_xuanze) {
            Intent intent = new Intent(this, ChoiceShebeiActivity.class);
            startActivityForResult(intent, 2);
        }
        if (v.getId() == R.id.lv_shijian) {
            timeSelector.show();
        }
        if (v.getId() == R.id.lv_weizhi) {
            Intent intent = new Intent(this, ChoiceHaoduanActivity.class);

            startActivityForResult(intent, 1);

        }
        if (v.getId() == R.id.lv_youxianji) {
            show(v);
        }
        // The three dialog items exist only after show() has built dialog, so dialog is non-null
        // whenever these branches run.
        if (v.getId() == R.id.takePhoto) {
            tv_youxianji.setText("低级别任务");
            youxianjiid = 1;
            dialog.dismiss();
        }
        if (v.getId() == R.id.choosePhoto) {
            youxianjiid = 2;
            tv_youxianji.setText("普通任务");
            dialog.dismiss();
        }
        if (v.getId() == R.id.jiajirenwu) {
            youxianjiid = 3;
            tv_youxianji.setText("加急任务");
            dialog.dismiss();
        }
        if (v.getId() == R.id.lv_zhaohu) {
            Intent intent = new Intent(this, ZhaohuActivity.class);

            startActivityForResult(intent, 3);
        }
        if (v.getId() == R.id.btn_save) {
            // Sends the views' current text, so whatever the sub-screens last wrote (or the
            // layout's initial text) goes into the request.
            fujingtuoke(deviceId, tv_data.getText().toString(), tv_haoduan.getText().toString(), "", youxianjiid + "", tv_zhaohu.getText().toString());
        }

        // Radio ids map to the sexFlag values "0", "1" and "2", which are read only when the
        // request is built.
        if (v.getId() == R.id.no_rb) {

            sexFlag = "0";
        }
        if (v.getId() == R.id.famale_rb) {

            sexFlag = "1";
        }
        if (v.getId() == R.id.male_rb) {

            sexFlag = "2";
        }
    }

    /**
     * Defaults to "0", the same value no_rb sets.
     */
    String sexFlag = "0";

    /**
     * Builds the task as query parameters: token and companyId come from App, count and rate from
     * the App.store keys "renwushu" and "jiange", and typeId "2", securityFlag "0" and param1 "1"
     * are fixed. The xUtils callbacks run after the request completes; only success with status
     * "0" closes the screen.
     */
    private void fujingtuoke(String deviceIds, String startTime, String phones, String content, String priority, String msg) {
        String path = App.APP_URL + "task/add";
        RequestParams rp = new RequestParams();

        rp.addQueryStringParameter("token", App.secret);
        rp.addQueryStringParameter("companyId", App.store.getString("companyId"));
        rp.addQueryStringParameter("startTime", startTime);
        rp.addQueryStringParameter("typeId", "2");
        rp.addQueryStringParameter("count", App.store.getString("renwushu"));
        rp.addQueryStringParameter("rate", App.store.getString("jiange"));
        rp.addQueryStringParameter("phones", phones);
        rp.addQueryStringParameter("priority", priority);
        rp.addQueryStringParameter("securityFlag", "0");
        rp.addQueryStringParameter("sexFlag", sexFlag);
        rp.addQueryStringParameter("msg", msg);
        rp.addQueryStringParameter("devices", deviceIds);
        rp.addQueryStringParameter("param1", "1");

        HttpUtils hu = new HttpUtils();
        // Cache expiry is in milliseconds, so 1000 * 10 keeps cached responses for 10 seconds.
        hu.configCurrentHttpCacheExpiry(1000 * 10);

        hu.send(HttpRequest.HttpMethod.POST, path, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The body is parsed as a JSON object; status "0" means the task was saved, and
                // any other status shows the server's message field instead.
                JSONObject jo = JSON.parseObject(responseInfo.result.toString());
                String status = jo.getString("status");
                L.e("AAAA:", jo.toString());

                String message = jo.getString("message");
                if (status.equals("0")) {
                    Hint.Short(TongxunluActivity.this, "保存成功");
                    finish();
                } else {
                    Hint.Short(TongxunluActivity.this, message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network or HTTP errors show the library's message and leave the screen open for
                // another try.
                Hint.Short(TongxunluActivity.this, msg);
            }
        });

    }

    private static final String TAG = "attt";

    /**
     * All three sub-screens answer here. If a screen closes without data, data is null, the
     * exception is caught and no field changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String result = data.getExtras().getString("result");//得到新Activity 关闭后返回的数据
            if (requestCode == 1) {
                tv_haoduan.setText(result);
            }
            if (requestCode == 2) {
                // The device screen returns both an id for the request and a separate display
                // text.
                deviceId = data.getExtras().getString("deviceId");
                tv_shebei.setText(result);


            }
            if (requestCode == 3) {
                tv_zhaohu.setText(result);
            }
            Log.i(TAG, result);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new Dialog on every call and replaces dialog and the item fields, so onClick always
     * dismisses the dialog that is currently shown.
     */
    public void show(View v) {
        //创建对话框，并且设置样式主题
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.item_change_icon, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        choosePhoto.setOnClickListener(this);
        jiajirenwu = (TextView) inflate.findViewById(R.id.jiajirenwu);
        jiajirenwu.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        //设置弹出的布局
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();

        // With BOTTOM gravity, lp.y is the offset from the bottom edge, so the sheet sits 20
        // pixels above it.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;

        dialogWindow.setAttributes(lp);

        dialog.show();
    }

}
