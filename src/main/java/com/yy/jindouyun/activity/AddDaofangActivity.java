/*
 * Screen that lets the user type a follow-up note for one customer and post it to the server. The
 * customer is identified by the "id" extra of the launching intent. Tapping submit passes the
 * current text to volleypost. volleypost sends the token, customer id and text as one asynchronous
 * POST, then parses the JSON reply. A "status" of "0" shows a toast and closes the screen; any
 * other status shows the server's message and keeps the screen open for another try.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class AddDaofangActivity extends Activity {
    IconTextView icon_back;
    EditText add_con;
    Button btn_sub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddaofang);
        Helper.blockTopper(this,"添加到访记录",true,null);
        icon_back = (IconTextView)findViewById(R.id.icon_back);
        add_con = (EditText)findViewById(R.id.add_con);
        btn_sub = (Button)findViewById(R.id.btn_sub);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the button is tapped, so whatever the field holds is sent,
                // including an empty string; nothing is checked on the client side.
                volleypost( add_con.getText().toString());
            }
        });
    }
    private void volleypost (String con) {
        // The launcher must supply an "id" string extra, because getExtras() returns null when the
        // intent carries no extras.
        String id = getIntent().getExtras().getString("id");
        String url = App.APP_URL + "wxchat/customer/addFollowUpRecord";
        RequestParams params = new RequestParams();
        // All three values go into the query string even though the request method is POST.
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("customerId",id);
        params.addQueryStringParameter("content",con);
        HttpUtils http = new HttpUtils();
        // The cache expiry is given in milliseconds, so 10 * 1000 is 10 seconds.
        http.configCurrentHttpCacheExpiry(10 * 1000 );
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply body must be a JSON object with a string-valued "status"
                        // field; its "message" field is shown to the user on failure.
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                        String status = jsonObject.getString("status");
                        L.e("AAAA:", jsonObject.toString());
                        String message = jsonObject.getString("message");
                        // Only the exact string "0" counts as success. Finishing the activity
                        // returns the user to the screen that opened it.
                        if (status.equals("0")) {

                            Hint.Short(AddDaofangActivity.this,"添加成功！");
                            finish();
                        } else {
                            Hint.Short(AddDaofangActivity.this,message);
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // This runs on transport-level failures, where no reply was parsed, so a
                        // fixed network-error toast is shown instead of a server message.
                        Hint.Short(AddDaofangActivity.this,"加载异常，请检查网络！");
                    }
                });
    }
}
