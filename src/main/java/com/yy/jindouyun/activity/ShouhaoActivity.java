/*
 * Builds a task-creation form and sends it to the task/add endpoint. Tapping a row opens a picker
 * activity for number ranges (request 1), devices (request 2) or greeting text (request 3), a
 * TimeSelector for the start time, or a bottom-sheet dialog for priority. The radio buttons set
 * sexFlag. onActivityResult writes each picker's "result" extra into the matching TextView, and
 * for devices it also keeps the "deviceId" extra. Save reads the shown texts together with
 * youxianjiid, deviceId and sexFlag and POSTs them; a status of "0" closes the screen, and any
 * other status shows the server message.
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

/**
 * The activity is its own click listener for every row, the three radio buttons, the save button
 * and the priority dialog's three options, so onClick dispatches all of them by view id.
 */
public class ShouhaoActivity extends Activity implements View.OnClickListener {
    Button btn_save;
    IconTextView icon_back;
    LinearLayout lv_weizhi;
    LinearLayout lv_shijian;
    LinearLayout lv_youxianji;
    LinearLayout lv_zhaohu;
    RadioButton male_rb, famale_rb, no_rb;
    TextView tv_data;
    TextView tv_haoduan, tv_shebei, tv_youxianji, tv_zhaohu;
    /**
     * Priority code sent as "priority": the dialog sets 1, 2 or 3. It starts at 2, the same value
     * the middle option sets, so saving without opening the dialog sends 2.
     */
    int youxianjiid = 2;
    /**
     * Set only by a device-picker result (request code 2). It stays empty, and is sent as an empty
     * "devices" value, if no device was chosen.
     */
    String deviceId = "";

    LinearLayout xuanze;
    private Dialog dialog;
    private View inflate;
    private TextView choosePhoto, jiajirenwu;
    private TextView takePhoto;
    private static final String TAG = "attt";
    private TimeSelector timeSelector;
    /**
     * Sent as "sexFlag": "0" for no_rb, "1" for famale_rb and "2" for male_rb; it starts at "0"
     * until a radio button is tapped.
     */
    String sexFlag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souhao);
        Helper.blockTopper(this, "搜号拓客", true, null);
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
        xuanze.setOnClickListener(this);
        lv_weizhi.setOnClickListener(this);
        lv_shijian.setOnClickListener(this);
        lv_youxianji.setOnClickListener(this);
        lv_zhaohu.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        no_rb.setOnClickListener(this);
        famale_rb.setOnClickListener(this);
        male_rb.setOnClickListener(this);
        // The format stops at minutes, so ":00" is appended to every displayed time and the text
        // later sent as startTime carries seconds, e.g. "14:05" is shown as "14:05:00".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        tv_data.setText(df.format(date) + ":00");
        // The selector's lower bound is the formatted time at creation, so earlier start times
        // cannot be picked. Its handler writes the chosen minute-level value back with the same
        // ":00" suffix.
        timeSelector = new TimeSelector(ShouhaoActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time + ":00");
            }
        }, "" + df.format(date), "2118-12-31 00:00");
    }


    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-if, but a view has one id, so only one branch
        // runs per click.
        if (view.getId() == R.id.lv_xuanze) {
            Intent intent = new Intent(ShouhaoActivity.this, ChoiceShebeiActivity.class);
            startActivityForResult(intent, 2);
        }
        if (view.getId() == R.id.lv_shijian) {
            timeSelector.show();
        }
        if (view.getId() == R.id.lv_weizhi) {
            Intent intent = new Intent(ShouhaoActivity.this, ChoiceHaoduanActivity.class);
            startActivityForResult(intent, 1);
        }
        if (view.getId() == R.id.lv_youxianji) {
            show(view);
        }
        // The next three ids belong to views inflated in show(), which also assigns dialog, so
        // these branches only fire after show() has run and dismiss the dialog it created.
        if (view.getId() == R.id.takePhoto) {
            tv_youxianji.setText("低级别任务");
            youxianjiid = 1;
            dialog.dismiss();
        }
        if (view.getId() == R.id.choosePhoto) {
            youxianjiid = 2;
            tv_youxianji.setText("普通任务");
            dialog.dismiss();
        }
        if (view.getId() == R.id.jiajirenwu) {
            youxianjiid = 3;
            tv_youxianji.setText("加急任务");
            dialog.dismiss();
        }
        if (view.getId() == R.id.lv_zhaohu) {
            Intent intent = new Intent(ShouhaoActivity.this, ZhaohuActivity.class);
            startActivityForResult(intent, 3);
        }
        if (view.getId() == R.id.btn_save) {
            // Reads the texts exactly as they are on screen, so whatever the labels show (their
            // layout default or a picker's result) is what gets sent.
            fujingtuoke(deviceId, tv_data.getText().toString(), tv_haoduan.getText().toString(), "", youxianjiid + "", tv_zhaohu.getText().toString());
        }
        if (view.getId() == R.id.no_rb) {
            sexFlag = "0";
        }
        if (view.getId() == R.id.famale_rb) {
            sexFlag = "1";
        }
        if (view.getId() == R.id.male_rb) {
            sexFlag = "2";
        }
    }

    /**
     * Builds the task/add request from the arguments plus the stored company id, task count
     * ("renwushu") and interval ("jiange") read from App.store, with typeId fixed at "1". Every
     * value is added as a query-string parameter although the method is POST.
     */
    private void fujingtuoke(String deviceId, String startTime, String phones, String securityFlag, String priority, String msg) {
        String url = App.APP_URL + "task/add";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("typeId", "1");
        params.addQueryStringParameter("count", App.store.getString("renwushu"));
        params.addQueryStringParameter("rate", App.store.getString("jiange"));
        params.addQueryStringParameter("phones", phones);
        params.addQueryStringParameter("priority", priority);
        params.addQueryStringParameter("securityFlag", "0");
        params.addQueryStringParameter("sexFlag", sexFlag);
        params.addQueryStringParameter("msg", msg);
        params.addQueryStringParameter("devices", deviceId);
        params.addQueryStringParameter("param1", "0");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(10000);//缓存10s
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Expects a JSON body carrying "status" and "message", where status "0"
                        // means the task was stored.
                        JSONObject jb = JSON.parseObject(responseInfo.result.toString());
                        String status = jb.getString("status");
                        L.e("AAAA:",jb.toString());
                        String message = jb.getString("message");
                        if (status.equals("0")) {
                            Hint.Short(ShouhaoActivity.this, "保存成功");
                            // finish() closes the form and returns to the screen that opened it;
                            // on any other status the form stays open with its entries, so the
                            // user can try again.
                            finish();
                        } else {
                            Hint.Short(ShouhaoActivity.this, message);
                        }
                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        // s is the failure text supplied by the HTTP library, and it is shown
                        // unchanged.
                        Hint.Short(ShouhaoActivity.this, s);
                    }
                }

        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any exception in here, for example when a picker returns without data and intent is
        // null, is caught and ignored, so the fields keep their earlier values.
        try {
            String result = intent.getExtras().getString("result");
            if (requestCode == 1) {
                tv_haoduan.setText(result);
            }
            if (requestCode == 2) {
                // Only the device picker supplies two extras: "result" for the label and
                // "deviceId" for the request.
                deviceId = intent.getExtras().getString("deviceId");
                tv_shebei.setText(result);
            }
            if (requestCode == 3) {
                tv_zhaohu.setText(result);
            }
            Log.i(TAG, result);
        } catch (Exception e) {

        }
    }

    public void show(View v) {
        // Each call creates a new dialog and rebinds its three option views to this activity's
        // onClick, so the option branches dismiss whichever dialog was created last.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.item_change_icon, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        choosePhoto.setOnClickListener(this);
        jiajirenwu = (TextView) inflate.findViewById(R.id.jiajirenwu);
        jiajirenwu.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is an offset in pixels from the bottom edge, so the sheet sits 20
        // pixels above it.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
