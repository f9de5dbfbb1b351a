/*
 * Shows a pull-to-refresh list of cities fetched from the server for the province id passed in the
 * launching Intent, and hands the tapped city back to the caller as an activity result. onCreate
 * builds the views, attaches MyAdapter and calls getCity once, and each later swipe gesture calls
 * getCity again. getCity posts the request and, when the status is "0", feeds the returned data
 * array into the adapter; any other outcome shows a short message. Both network callbacks turn off
 * the refresh spinner, so the gesture can be repeated. A row tap puts the city name and id into
 * the result Intent and closes the screen.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.yy.jindouyun.bean.JsonAdapter;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;
import com.yy.jindouyun.view.MoreListView;

/**
 * 选择市
 *
 */
public class ChoiceShiActivity extends Activity
 {

    IconTextView icon_back,icon_right;
    MoreListView listViews;
    MyAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayAdapter<String> arr_aAdapter;
    private Context context;
    /**
     * Turns off the refresh spinner when any message arrives; the network callbacks below turn it
     * off directly instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sheng);
        Helper.blockTopper(this,"市",true,null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right = (IconTextView) findViewById(R.id.icon_right);
        icon_back.setText("\ue615");
        // Closing here calls finish without setResult, so the caller receives RESULT_CANCELED and
        // no data.
        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context=this;
        icon_back.setVisibility(View.VISIBLE);
        listViews = (MoreListView) findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.re_main);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light, android.R.color.holo_orange_light,android.R.color.holo_green_light);
        mAdapter = new MyAdapter(this);
        listViews.setAdapter(mAdapter);
        // The first load happens here; the refresh listener registered below only covers later
        // swipes.
        getCity();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCity();
            }
        });
    }

    /**
     * Needs the launching Intent to carry extras with a provinceId string, because getExtras
     * returns null when there are none and the next line would then throw. Each call, including
     * each refresh, sends a new request.
     */
    private void getCity() {

        Bundle bundle = this.getIntent().getExtras();
         String provinceId=bundle.getString("provinceId");
        String url = App.APP_URL + "common/getCity";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("provinceId", provinceId);
        HttpUtils utils = new HttpUtils();
        // Sets the cache expiry for this HttpUtils instance to 1000 * 10 milliseconds, which is
        // ten seconds.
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
                // The spinner is turned off before parsing, so it stops even if the response
                // cannot be parsed.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject object = JSON.parseObject(responseInfo.result.toString());
                String status = object.getString("status");
                L.e("AAAA:", object.toString());
                String message = object.getString("message");
                // Status "0" means success, and the data array replaces the adapter's rows through
                // update; any other status shows the server's message.
                if (status.equals("0")) {
                    JSONArray array = object.getJSONArray("data");
                    mAdapter.update(array);
                } else {
                    Hint.Short(ChoiceShiActivity.this, message);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshLayout.setRefreshing(false);
                // s is the failure text supplied by the HTTP library, shown as it is.
                Hint.Short(ChoiceShiActivity.this, s);
            }
        });


    }


    /**
     * Binds each JSON object in the array last passed to update to a one-line row; recycled views
     * keep their ViewHolder in the tag, so findViewById runs only when a new row is inflated.
     */
    public class MyAdapter extends JsonAdapter {
        public MyAdapter(Context c) {
            super(c);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                holder = new ViewHolder();
                holder.textTitle = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            App.store("app");

            final JSONObject object = this.getItem(position);

            // cityId is kept in the holder so the click handler can return it. Any exception from
            // either read is swallowed, and the row is still returned.
            try {
                holder.id = object.getString("cityId");
                holder.textTitle.setText(object.getString("cityName"));

            } catch (Exception e) {

            }

            // 点击后将所选城市返回给调用方
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned name is read back from the TextView, so it is the cityName
                    // shown on that row.
                    String result = holder.textTitle.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    intent.putExtra("resultid", holder.id);
                    // The caller receives the name under the key result and the city id under
                    // resultid, with RESULT_OK.
                    ChoiceShiActivity.this.setResult(RESULT_OK, intent);
                    ChoiceShiActivity.this.finish();
                }
            });

            return convertView;
        }

        /**
         * getView fills in only textTitle and id.
         */
        final class ViewHolder {
            TextView textTitle;
            TextView textCorner;
            CheckBox textPeriod;
            TextView textRate;
            TextView textLeft;
            String id;

        }
    }
}
