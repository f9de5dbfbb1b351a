/*
 * Schedules a task for one device and posts it to the server. The user taps the device row to open
 * ChoiceShebeiActivity, and onActivityResult stores the returned deviceId and shows its name. The
 * user taps the time row to open a TimeSelector, which rewrites tv_data. The user ticks at most
 * one of two exclusive checkboxes. The save button sends the current deviceId, tv_data text, a
 * fixed priority and the ed_gzh text to fujingtuoke, which posts them to "task/add" with typeId 13
 * and closes the screen when the reply's status is "0". The values that must already be in
 * App.store are companyId, renwushu and jiange.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ZhinengActivity  extends Activity implements View.OnClickListener{

    IconTextView icon_back;
    TextView tv_data,tv_shebei;
    EditText tv_renwu,ed_gzh;
    Button btn_save;

    private static final String TAG = "attt";
    LinearLayout xuanze,lv_shijian;
    /**
     * Sent as the "priority" parameter; no code in this class reassigns it, so the request carries
     * "2".
     */
    int youxianjiid=2;
    /**
     * Stays empty until a device is picked. Saving before that still sends "devices" as an empty
     * string.
     */
    String deviceId="";
    CheckBox zhuanfaCB;
    CheckBox nozhuanfaCB;
    /**
     * Sent as "sexFlag" on every save; nothing in this class changes it from "0".
     */
    String  sexFlag = "0";
    String iszhuanfa="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhineng);
        //顶部
        Helper.blockTopper(this, "智能转阅文章", true, null);

        icon_back=(IconTextView)findViewById(R.id.icon_back);

        tv_data=(TextView)findViewById(R.id.tv_data);
        tv_shebei=(TextView)findViewById(R.id.tv_shebei);
        tv_renwu=(EditText)findViewById(R.id.tv_renwu);
        ed_gzh=(EditText)findViewById(R.id.ed_gzh);
        btn_save=(Button)findViewById(R.id.btn_save);

        zhuanfaCB = (CheckBox) findViewById(R.id.zhuanfa_CB);
        nozhuanfaCB = (CheckBox) findViewById(R.id.nozhuanfa_CB);

        zhuanfaCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 转发 and 不转发 exclude each other.
                if (isChecked) {
                    nozhuanfaCB.setChecked(false);
                }
            }
        });

        nozhuanfaCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhuanfaCB.setChecked(false);
                }
            }
        });
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);
        xuanze=(LinearLayout)findViewById(R.id.lv_xuanze);
        lv_shijian=(LinearLayout)findViewById(R.id.lv_shijian);

        xuanze.setOnClickListener(this);
        lv_shijian.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        //时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        tv_data.setText(sdf.format(date) + ":00");
        // The selectable range starts at the current minute, which is the same string used for the
        // initial text. The handler appends ":00" the same way, so the format stays the same after
        // a pick. The selector is built here so that a later tap on lv_shijian can call show().
        timeSelector =new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time+":00");
            }
        }, sdf.format(date)+"", "2118-12-31 00:00");
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but a view has one id, so each click runs
        // at most one branch.
        if (v.getId() == R.id.lv_xuanze) {

            Intent intent2 = new Intent(ZhinengActivity.this, ChoiceShebeiActivity.class);

            // Request code 2 is the value onActivityResult tests before it reads deviceId.
            startActivityForResult(intent2, 2);


        }
        if (v.getId() == R.id.lv_shijian) {

            timeSelector.show();
        }
        if (v.getId() == R.id.btn_save) {


                // startTime is whatever tv_data shows at that moment, and priority is sent as
                // text. The tv_renwu input is not sent.
                fujingtuoke(deviceId,tv_data.getText().toString(),youxianjiid+"",ed_gzh.getText().toString());
        }
    }


    /**
     * Builds every field as a query-string parameter and sends the request as a POST, so all
     * values travel in the URL. The outcome is reported through toasts. Only a reply status of "0"
     * closes the activity.
     */
    private void fujingtuoke(String devices,String startTime,String priority,String msg) {
        String url = App.APP_URL + "task/add";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("typeId", "13");
        // count and rate are read from App.store at send time, so they must be stored before the
        // user saves.
        params.addQueryStringParameter("count", App.store.getString("renwushu"));
        params.addQueryStringParameter("rate", App.store.getString("jiange"));
        params.addQueryStringParameter("priority", priority);
        params.addQueryStringParameter("securityFlag", "0");
        params.addQueryStringParameter("sexFlag", sexFlag);
        params.addQueryStringParameter("msg", msg);
        params.addQueryStringParameter("devices", devices);
        // param2 mirrors nozhuanfaCB and param1 mirrors zhuanfaCB. Their listeners clear the other
        // box, so at most one is sent as "1".
        if(nozhuanfaCB.isChecked()){
            params.addQueryStringParameter("param2", "1");

        }else {
            params.addQueryStringParameter("param2", "0");
        }
        if(zhuanfaCB.isChecked()){
            params.addQueryStringParameter("param1", "1");

        }else {
            params.addQueryStringParameter("param1", "0");
        }
        HttpUtils http = new HttpUtils();
        // Sets the cache expiry for this HttpUtils instance only; a new instance is made on every
        // save.
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                // Expects a JSON body that has "status" and "message" string fields.
                JSONObject res_json = JSON.parseObject(responseInfo.result.toString());

                String status = res_json.getString("status");

                L.e("AAAA:",res_json.toString());
                String message = res_json.getString("message");
                if (status.equals("0")) {

                    Hint.Short(ZhinengActivity.this, "保存成功");
                    finish();

                } else {
                    Hint.Short(ZhinengActivity.this, message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a transport failure the library's message is shown and the screen stays open,
                // so the user can save again.
                Hint.Short(ZhinengActivity.this, msg);
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the picker returns without an Intent, data is null and the call throws. The empty
        // catch then swallows it, so deviceId and tv_shebei keep their previous values.
        try {
            String result = data.getExtras().getString("result");
            if (requestCode == 2) {
                // Both the displayed name (result) and the id are read from the same extras. Only
                // the id is sent on save.
                deviceId = data.getExtras().getString("deviceId");
                tv_shebei.setText(result);
            }

            Log.i(TAG, result);

        } catch (Exception e) {
        }

    }

    private Dialog dialog;
            TimeSelector timeSelector ;
    private View inflate;

    private TextView jiajirenwu,takePhoto,choosePhoto;
    /**
     * Builds a new bottom sheet from item_change_icon on every call. The three entries in it route
     * their clicks to this activity's onClick.
     */
    public void show(View view) {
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
        // With BOTTOM gravity, y lifts the dialog 20 px above the bottom edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }
}
