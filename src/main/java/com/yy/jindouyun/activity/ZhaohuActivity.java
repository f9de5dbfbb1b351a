/*
 * Lists the company's greeting texts from hello/list and returns the tapped one to the caller. The
 * flow matches PositionActivity: load in onCreate, reload on a pull and on every return from the
 * add screen, and replace the adapter's rows from each successful response. The add screen gets
 * the same companyId that this screen queries with.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.yy.jindouyun.bean.JsonAdapter;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

/**
 * The company's greetings. A tap returns the text as "result" with RESULT_OK; the right button
 * opens AddZhaohuActivity with the companyId as "id" and the list reloads on return.
 */
public class ZhaohuActivity extends Activity {
    /**
     * Created before the first request, so the callbacks always find it.
     */
    MyAdapter mAdapter;
    ListView listViews;
    IconTextView icon_back, icon_right;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohu);
        Helper.blockTopper(this, "招呼内容", true, "添加");
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right = (IconTextView) findViewById(R.id.icon_right);
        icon_back.setText("\ue615");
        icon_right.setVisibility(View.VISIBLE);
        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhaohuActivity.this, AddZhaohuActivity.class);
                // The companyId is passed as the "id" extra, read from the same store key the list
                // query uses.
                intent.putExtra("id", App.store.getString("companyId"));
                startActivityForResult(intent, 1);
            }
        });

        listViews = (ListView) findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.re_main);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mAdapter = new MyAdapter(this);
        listViews.setAdapter(mAdapter);
        // The first load runs without the spinner; the callbacks still stop it, which then has no
        // effect.
        getHelloList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHelloList();
            }
        });
    }

    /**
     * AddZhaohuActivity closes without a result, so every return reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getHelloList();
    }

    private void getHelloList() {
        String url = App.APP_URL + "hello/list";
        RequestParams params = new RequestParams();
        // The query is scoped by the stored companyId and carries the token from App.secret.
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("token", App.secret);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stopped before parsing, so the spinner ends whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // Status "0" means "data" is an array of greeting objects, each with a "content"
                // field; other statuses keep the old rows and show the server's message.
                if (jsonObject.getString("status").equals("0")) {
                    mAdapter.update(jsonObject.getJSONArray("data"));
                } else {
                    Hint.Short(ZhaohuActivity.this, jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshLayout.setRefreshing(false);
                // The library's own failure text is shown.
                Hint.Short(ZhaohuActivity.this, s);
            }
        });
    }

    /**
     * Binds each greeting's "content" to the shared city-list row and returns it on tap.
     */
    public class MyAdapter extends JsonAdapter {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation; the text and listener are set again on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
            }
            // Read once per bind and held final, so the listener returns exactly the text shown.
            final String content = getItem(position).getString("content");
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(content);
            // Replacing the listener on each bind keeps a recycled row from returning an earlier
            // greeting.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("result", content);
                    // The result must be set before finish so the caller sees RESULT_OK;
                    // QQhaoduanActivity reads "result" on request code 3.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
            return convertView;
        }
    }
}
