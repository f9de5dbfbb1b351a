/*
 * Screen where the user types greeting text and saves it for the current company. Submit sends the
 * token and a one-element JSON array to hello/save. Each array element holds the "companyId" value
 * read from App.store and the typed content. A reply with status "0" shows a toast and closes the
 * screen; otherwise the server message is shown. Alongside this, an app-indexing client is built
 * in onCreate, connected with a view action started in onStart, and ended and disconnected in
 * onStop.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.utils.L;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.bean.ZhaohuBean;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class AddZhaohuActivity extends Activity {
    IconTextView icon_back;
    EditText add_con;
    Button btn_sub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addzhaohu);
        Helper.blockTopper(this, "新增招呼内容", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        add_con = (EditText) findViewById(R.id.add_con);
        btn_sub = (Button) findViewById(R.id.btn_sub);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field's text is sent as it stands when tapped, empty or not.
                volleypost(add_con.getText().toString());
            }
        });
        // The client must be built here, because onStart, which runs after onCreate, uses it right
        // away.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void volleypost(String con) {
        // The launcher is expected to supply extras; getExtras() returns null when the intent has
        // none.
        String id = getIntent().getExtras().getString("id");
        String url = App.APP_URL + "hello/save";
        RequestParams params = new RequestParams();

        List<Boolean> checks = new ArrayList<>();
       JSONArray arrays = new JSONArray();

        Gson gson = new Gson();
        ZhaohuBean mZhaohuBean = new ZhaohuBean();
        // The company comes from the shared App.store under the key "companyId", not from this
        // screen's intent.
        mZhaohuBean.setCompanyId(App.store.getString("companyId"));
        mZhaohuBean.setContent(con);
        arrays.add(mZhaohuBean);
        params.addQueryStringParameter("token", App.secret);
        // The endpoint takes records as a JSON array string in "list", so the single record is
        // wrapped in an array of one.
        params.addQueryStringParameter("list", arrays.toString());

        HttpUtils http = new HttpUtils();
        // Cache expiry is in milliseconds, so this is 10 seconds.
        http.configCurrentHttpCacheExpiry(10 * 1000);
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
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                        String status = jsonObject.getString("status");
                        L.e("AAAA:", jsonObject.toString());
                        String message = jsonObject.getString("message");
                        // Only the exact status "0" counts as success. Finishing returns to the
                        // screen that opened this one; on failure the screen stays open so the
                        // text can be resubmitted.
                        if (status.equals("0")) {

                            Hint.Short(AddZhaohuActivity.this, "添加成功！");
                            finish();
                        } else {
                            Hint.Short(AddZhaohuActivity.this, message);
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Runs when the request fails at the transport level, so a fixed
                        // network-error toast replaces the server message.
                        Hint.Short(AddZhaohuActivity.this, "加载异常，请检查网络！");
                    }
                });
    }

    /**
     * Assigned in onCreate, which always runs before onStart and onStop use it.
     */
    private GoogleApiClient client;

    /**
     * Builds a new view action on each call. onStart and onStop build equal actions, so the end
     * call matches the start call.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AddZhaohu Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before the view is reported as started, and onStop undoes these
        // steps in reverse order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The view is ended while the client is still connected, then the client is released.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
