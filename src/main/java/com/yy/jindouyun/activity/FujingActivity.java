/*
 * Collects the settings for a nearby-people task and submits them to the server's task/add
 * endpoint. Position, device and greeting text come back from child activities started for a
 * result, and onActivityResult tells them apart by request codes 1, 2 and 3. The start time comes
 * from a TimeSelector, the priority from a bottom dialog built by show, and the sex filter from
 * three radio buttons. Every click, including those inside the dialog, goes through the single
 * onClick, which stores each choice in a field and its label in a TextView. The save button reads
 * these fields and labels and posts them through fujingtuoke, which closes the screen on success.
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

public class FujingActivity extends Activity implements View.OnClickListener {
    IconTextView icon_back;
    LinearLayout lv_weizhi, lv_shijian, lv_youxianji, lv_zhaohu;
    TextView tv_data, tv_adress, tv_shebei, tv_youxianji, tv_zhaohu;
    private TimeSelector timeSelector;
    Button btn_save;
    RadioButton male_rb, famale_rb, no_rb;
    LinearLayout xuanze;
    private TextView takePhoto, choosePhoto,jiajirenwu;
    private Dialog dialog;
    private View inflate;
    private static final String TAG = "attt";
    /**
     * 1，低   2，中     3，高
     */
    int youxianjiid = 2;
    /**
     * Sent as param1; this fixed default stays until the position screen (request code 1) returns
     * a coordinate extra.
     */
    String coordinate = "31.83718,117.26958";
    /**
     * Stays empty until the device screen (request code 2) returns a deviceId; it is sent as the
     * devices parameter.
     */
    String deviceId = "";

    /**
     * Holds "0", "1" or "2" for no_rb, famale_rb and male_rb in that order; "0" is the default.
     */
    String sexFlag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fujing);
        Helper.blockTopper(this, "附近的人拓客", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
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
        /**
         * 初始化时间
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        // The picker works to the minute, so ":00" is appended to give a seconds field; each
        // picked time gets the same suffix in the handler below.
        tv_data.setText(sdf.format(date) + ":00");
        // The current minute is passed as the earliest selectable time and the fixed string as the
        // latest.
        timeSelector = new TimeSelector(FujingActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time + ":00");

            }
        }, "" + sdf.format(date), "2118-12-31 00:00");
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.lv_xuanze) {
            Intent intent1 = new Intent(this, ChoiceShebeiActivity.class);
            // Request codes must match the branches in onActivityResult: 2 for the device screen,
            // 1 for position and 3 for the greeting text.
            startActivityForResult(intent1, 2);
        }

        if (v.getId() == R.id.lv_shijian) {
            timeSelector.show();

        }


        if (v.getId() == R.id.lv_weizhi) {
            Intent intent1 = new Intent(this, PositionActivity.class);
            startActivityForResult(intent1, 1);
        }

        if (v.getId() == R.id.lv_youxianji) {

            show(v);

        }

        // These three ids exist only in the view that show inflates, so dialog is already set when
        // they fire. Each one stores priority 1, 2 or 3, updates the label and closes the sheet.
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

            Intent intent2 = new Intent(this, ZhaohuActivity.class);
            startActivityForResult(intent2, 3);

        }

        if (v.getId() == R.id.btn_save) {

            // The address text is passed twice, as address and as addressCopy; the priority number
            // is turned into a string before it is sent.
            fujingtuoke(deviceId, tv_data.getText().toString(), tv_adress.getText().toString(), tv_adress.getText().toString(), youxianjiid + "", tv_zhaohu.getText().toString());

        }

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
     * Builds a POST that carries every value as a query-string parameter. companyId, count and
     * rate are read from App.store, so they must already be stored there; typeId is fixed at 3 and
     * securityFlag at 0.
     */
    private void fujingtuoke(String deviceIds, String start_time, String address, String addressCopy, String priority, String 招呼内容) {
        String url = App.APP_URL + "task/add";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", start_time);
        params.addQueryStringParameter("typeId", "3");
        params.addQueryStringParameter("count", App.store.getString("renwushu"));
        params.addQueryStringParameter("rate", App.store.getString("jiange"));
        params.addQueryStringParameter("priority", priority);
        params.addQueryStringParameter("securityFlag", "0");
        params.addQueryStringParameter("sexFlag", sexFlag);
        params.addQueryStringParameter("msg", 招呼内容);
        params.addQueryStringParameter("devices", deviceIds);
        params.addQueryStringParameter("param1", coordinate);
        params.addQueryStringParameter("param2", address);
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(1000 * 10);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                JSONObject object = JSON.parseObject(responseInfo.result.toString());
                String status = object.getString("status");
                L.e("AAAA:", object.toString());
                String message = object.getString("message");
                // Status "0" means the task was saved, so a toast is shown and the screen closes;
                // any other status keeps the form open and shows the server's message.
                if (status.equals("0")) {
                    Hint.Short(FujingActivity.this, "保存成功");
                    finish();
                } else {
                    Hint.Short(FujingActivity.this, message);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves the form as it is, so the user can press save again.
                Hint.Short(FujingActivity.this, s);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Bundle bundle = data.getExtras();
            String  result = bundle.getString("result");
            if (requestCode == 1) {
                coordinate = bundle.getString("coordinate");
                tv_adress.setText(result);
            }
            if (requestCode == 2) {
                deviceId = bundle.getString("deviceId");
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
     * Builds a new dialog on each call and keeps it in dialog, so the choice branches in onClick
     * can dismiss it. All three choices send their clicks back to this activity.
     */
    public void show(View v) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.item_change_icon, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        choosePhoto.setOnClickListener(this);
        jiajirenwu=(TextView)inflate.findViewById(R.id.jiajirenwu);
        jiajirenwu.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  /*
* lp.x 与 lp.y
* 表示相对于原始位置的偏移量
*/
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
