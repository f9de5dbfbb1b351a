/*
 * Lists provinces fetched from the server and hands the tapped one back to the calling activity.
 * onCreate attaches a MyAdapter and calls getProvince, which posts App.secret to
 * common/getProvince. On status "0" the data array goes to the adapter; otherwise the spinner
 * stops and the server or error message is shown. Each row keeps its provinceId in its view
 * holder. A tap returns the name under "result" and the id under "resultid" with RESULT_OK, then
 * finishes. Pull-to-refresh repeats the same request.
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

public class ChoiceShenActivity extends Activity{

    MyAdapter mAdapter;
    MoreListView listViews;
    IconTextView icon_back,icon_right;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayAdapter<String> arr_aAdapter;
    /**
     * Stops the refresh spinner for whatever message it receives.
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
        Helper.blockTopper(ChoiceShenActivity.this,"省",true,null);

        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right = (IconTextView) findViewById(R.id.icon_right);

        icon_back.setText("\uE615");

        // The right icon only closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no extras.
        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        context=this;

        icon_back.setVisibility(View.VISIBLE);
        listViews =(MoreListView) this.findViewById(R.id.list_view);
        swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.re_main);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mAdapter = new MyAdapter(this);

        listViews.setAdapter(mAdapter);

        // Loads once when the screen opens; the refresh listener below repeats the same call on
        // each pull.
        getProvince();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProvince();
            }
        });

    }

    /**
     * Needs no Intent extras, only the token. Each callback clears the spinner, so a pull never
     * leaves it running.
     */
    private void getProvince() {
        String url = App.APP_URL + "common/getProvince";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",App.secret);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10 * 1000); //缓存10秒
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {}

            @Override
            public void onLoading(long total, long current, boolean isUploading) {}

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                swipeRefreshLayout.setRefreshing(false);
                // The body must be a JSON object with a status field. Status "0" replaces the
                // adapter's rows with the data array; any other status shows the server's message.
                JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                String status = jsonObject.getString("status");
                L.e("AAAA:", jsonObject.toString());
                String msg = jsonObject.getString("message");
                if (status.equals("0")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    mAdapter.update(data);
                }else{
                    Hint.Short(ChoiceShenActivity.this,msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshLayout.setRefreshing(false);
                Hint.Short(ChoiceShenActivity.this, s);
            }
        });
    }

    public class MyAdapter extends JsonAdapter {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view and holder are created only when none is offered for
            // reuse, and the holder travels on the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                holder = new ViewHolder();
                holder.textTitle = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            App.store("app");

            final JSONObject jsonObject = getItem(position);
            // A null item makes these reads throw. The exception is swallowed and the row is still
            // returned.
            try {
                holder.id=jsonObject.getString("provinceId");
                holder.textTitle.setText(jsonObject.getString("provinceName"));
            } catch (Exception e) {
            }
            // The id is kept in the holder next to the title. A tap on a recycled view therefore
            // returns the name and id of the province that view was last bound to.
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String provinceName = finalHolder.textTitle.getText().toString();
                    String  provinceId=finalHolder.id;
                    Intent data = new Intent();
                    data.putExtra("result", provinceName);
                    data.putExtra("resultid", provinceId);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * Only id and textTitle are assigned in this adapter.
         */
        final class ViewHolder {
            String id;
            TextView textTitle;
            TextView textLeft;
            TextView textRate;
            TextView textCorner;
            CheckBox textPeriod;
        }
    }
}
