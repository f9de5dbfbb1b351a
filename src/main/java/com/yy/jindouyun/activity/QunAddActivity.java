/*
 * Builds and submits a task of type 6 from the values the user collects on this screen. Device,
 * address and greeting text come back from three child activities through onActivityResult, and
 * the start time comes from a TimeSelector. Priority is picked in a bottom dialog that show()
 * builds, and a flag is set by three radio buttons. A single onClick handles every clickable view,
 * including the dialog rows. Pressing save reads the current field texts and sends them with
 * quntuoke, which closes the screen once the server reports status "0".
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
import com.lidroid.xutils.http.ResponseInfo;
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

public class QunAddActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "attt";
    IconTextView icon_back;
    TextView tv_data,tv_adress,tv_shebei,tv_youxianji,tv_zhaohu;
    Button btn_save;
    LinearLayout xuanze,lv_weizhi,lv_shijian,lv_youxianji,lv_zhaohu;
    /**
     * Priority sent with the task: 1, 2 or 3 as set by the dialog rows, and 2 if the dialog is
     * never used.
     */
    int youxianjiid=2;
    RadioButton no_rb,male_rb,famale_rb;
    /**
     * Stays empty until the request-code-2 result sets it, so saving before a device is chosen
     * sends an empty "devices" value.
     */
    String  deviceId="";
    private TimeSelector timeSelector;
    /**
     * Sent as "sexFlag"; the radio buttons set it to "0", "1" or "2", and it stays "0" until one
     * is clicked.
     */
    String sexFlag="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addqun);
        Helper.blockTopper(QunAddActivity.this, "群加人拓客", true, null);

        icon_back=(IconTextView)findViewById(R.id.icon_back);
        tv_data  =(TextView)findViewById(R.id.tv_data);
        tv_adress  =(TextView)findViewById(R.id.tv_adress);
        tv_shebei  =(TextView)findViewById(R.id.tv_shebei);
        tv_youxianji  =(TextView)findViewById(R.id.tv_youxianji);
        tv_zhaohu  =(TextView)findViewById(R.id.tv_zhaohu);
         btn_save  =(Button)findViewById(R.id.btn_save);

        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);

        xuanze=(LinearLayout)findViewById(R.id.lv_xuanze);
        lv_weizhi=(LinearLayout)findViewById(R.id.lv_weizhi);
        lv_shijian=(LinearLayout)findViewById(R.id.lv_shijian);
        lv_youxianji=(LinearLayout)findViewById(R.id.lv_youxianji);
        lv_zhaohu=(LinearLayout)findViewById(R.id.lv_zhaohu);

        male_rb=(RadioButton) findViewById(R.id.male_rb);
        famale_rb=(RadioButton) findViewById(R.id.famale_rb);
        no_rb=(RadioButton) findViewById(R.id.no_rb);
        xuanze.setOnClickListener(this);
        lv_weizhi.setOnClickListener(this);
        lv_shijian.setOnClickListener(this);
        lv_youxianji.setOnClickListener(this);
        lv_zhaohu.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        no_rb.setOnClickListener(this);
        famale_rb.setOnClickListener(this);
        male_rb.setOnClickListener(this);
        // The pattern stops at minutes, so ":00" is appended wherever a time is shown to give a
        // full hh:mm:ss value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        tv_data.setText(formatter.format(date)+":00");
        // The selector opens at the current minute and cannot go past its fixed upper bound. A
        // picked value ending in "09:30" is shown as "09:30:00", and that text is what save later
        // sends as startTime.
        timeSelector = new TimeSelector(QunAddActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time+":00");
            }
        }, formatter.format(date), "2118-12-31 00:00");
    }

    @Override
    public void onClick(View v) {

        // Each branch tests the id on its own rather than through else-if, and exactly one id
        // matches a given view. The request codes 2, 1 and 3 tell onActivityResult which field to
        // fill.
        if(v.getId()==R.id.lv_xuanze){
            Intent intent3=new Intent(QunAddActivity.this,ChoiceShebeiActivity.class);
            startActivityForResult(intent3,2);
        }
        // 时间选择
        if(v.getId()==R.id.lv_shijian){
            timeSelector.show();
        }
        if(v.getId()==R.id.lv_weizhi){
            Intent intent3=new Intent(QunAddActivity.this,PositionActivity.class);
            startActivityForResult(intent3,1);
        }
        // 优先级
        if(v.getId()==R.id.lv_youxianji){
            show(v);
        }
        // 低优先级
        if(v.getId()==R.id.takePhoto){
            tv_youxianji.setText("低级别任务");
            youxianjiid=1;
            dialog.dismiss();
        }
        // 正常
        if(v.getId()==R.id.choosePhoto){
            youxianjiid=2;
            tv_youxianji.setText("普通任务");
            dialog.dismiss();
        }
        // 加急
        if(v.getId()==R.id.jiajirenwu){
            youxianjiid=3;
            tv_youxianji.setText("加急任务");
            dialog.dismiss();
        }
        if(v.getId()==R.id.lv_zhaohu){
            Intent intent3=new Intent(QunAddActivity.this,ZhaohuActivity.class);
            startActivityForResult(intent3,3);
        }


        if(v.getId()==R.id.btn_save){

            // Sends what the fields show right now, so any edit made before pressing save is
            // included; the address text fills both param1 and param2.
            quntuoke(deviceId,tv_data.getText().toString(), tv_adress.getText().toString(),tv_adress.getText().toString(),youxianjiid+"",tv_zhaohu.getText().toString());
        }
        // 性别
        if(v.getId()==R.id.no_rb){
            sexFlag="0";
        }
        if(v.getId()==R.id.famale_rb){
            sexFlag="1";

        }
        if(v.getId()==R.id.male_rb){
            sexFlag="2";
        }
    }
    // 群加人拓客
    private void quntuoke(final String deviceId,final String startTime,final String address,final String adress0,final String priority,final String msg) {
        final String url = App.APP_URL + "task/add";
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime",startTime);
        params.addQueryStringParameter("typeId","6");
        params.addQueryStringParameter("count","10");
        params.addQueryStringParameter("rate","60");
        params.addQueryStringParameter("priority",priority);
        params.addQueryStringParameter("securityFlag","0");
        params.addQueryStringParameter("sexFlag",sexFlag);
        params.addQueryStringParameter("msg",msg);
        params.addQueryStringParameter("devices",deviceId);
        params.addQueryStringParameter("param1",address);
        params.addQueryStringParameter("param2",adress0);
        HttpUtils http = new HttpUtils();
        // Sets the cache expiry to 10 × 1000 ms, which is 10 seconds.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST,
                url, params,
                new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A status of "0" counts as success and closes the screen; any other
                        // status keeps the screen open and shows the server's message instead.
                        JSONObject json = JSON.parseObject(responseInfo.result.toString());
                        String state = json.getString("status");
                        L.e("AAAA:", json.toString());
                        String message =  json.getString("message");
                        if (state.equals("0")) {
                            Hint.Short(QunAddActivity.this, "保存成功");
                            finish();
                        }else{
                            Hint.Short(QunAddActivity.this, message);
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                        Hint.Short(QunAddActivity.this,msg);
                    }
                });
    }



    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // When data is null or has no extras, the call throws, the empty catch swallows it and no
        // field changes, as happens when a child activity is backed out of without a result.
        // requestCode selects the target: 1 is the address, 2 the device name plus deviceId, 3 the
        // greeting.
        try {
            String result=data.getExtras().getString("result");//取得返回的结果
            if(requestCode==1){
                tv_adress.setText(result);//将字符串显示在Textview中
            }
            if(requestCode==2){
                 deviceId=data.getExtras().getString("deviceId");

                tv_shebei.setText(result);//将字符串显示在Textview中
            }
            if(requestCode==3){
                tv_zhaohu.setText(result);//将字符串显示在Textview中
            }
            Log.i(TAG,result);
        }catch (Exception e){}

    }
    private View inflate;
    private TextView takePhoto,choosePhoto,jiajirenwu;

    private Dialog dialog;


    /**
     * Builds a new Dialog on each call, with the three priority rows routed to this activity's
     * onClick, which dismisses it after storing the choice.
     */
    public void show(View v) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.item_change_icon, null);
        //获取自定义布局文件item_change_icon.xml的根布局
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        choosePhoto.setOnClickListener(this);
         jiajirenwu = (TextView) inflate.findViewById(R.id.jiajirenwu);
        jiajirenwu.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();//获得window窗口
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();//获取对话框当前的参数值
        // With BOTTOM gravity, y is the offset from the bottom edge, so the sheet sits 20 units
        // above it.
        lp.y = 20;
        window.setAttributes(lp);
        dialog.show();
    }
}
