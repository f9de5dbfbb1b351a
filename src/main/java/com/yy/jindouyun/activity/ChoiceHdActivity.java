/*
 * Shows a pull-to-refresh list of entries for one city and hands the tapped one back to the
 * calling activity. onCreate attaches a MyAdapter and calls getCityMobile. That call posts
 * App.secret and the cityId and type extras from the launching Intent to common/getCityMobile. A
 * reply with status "0" passes its data array to the adapter; any other reply or a failure stops
 * the spinner and shows the message. Tapping a row puts its section text under "result", sets
 * RESULT_OK and finishes, so the caller must start this screen for a result.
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

public class ChoiceHdActivity extends Activity{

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
        Helper.blockTopper(ChoiceHdActivity.this,"号段",true,null);

        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right = (IconTextView) findViewById(R.id.icon_right);

        icon_back.setText("\uE615");

        // The right icon only closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no data.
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

        // Loads once when the screen opens; the refresh listener below repeats the same request on
        // each pull.
        getCityMobile();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCityMobile();
            }
        });

    }

    /**
     * Both extras are read from the launching Intent on every call, refreshes included.
     * getExtras() returns null when the Intent carries no extras, so the launcher must always
     * supply them. Each callback clears the spinner, so a pull never leaves it running.
     */
    private void getCityMobile() {
        String  cityId=getIntent().getExtras().getString("cityId");
        String  type=getIntent().getExtras().getString("type");
        String url = App.APP_URL + "common/getCityMobile";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",App.secret);
        params.addQueryStringParameter("cityId", cityId);
        params.addQueryStringParameter("type", type);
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
                // The body must be a JSON object with a status field. Status "0" means success,
                // and its data array becomes the adapter's rows; any other status shows the
                // server's message instead.
                JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                String status = jsonObject.getString("status");
                L.e("AAAA:", jsonObject.toString());
                String msg = jsonObject.getString("message");
                if (status.equals("0")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    mAdapter.update(data);
                }else{
                    Hint.Short(ChoiceHdActivity.this,msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshLayout.setRefreshing(false);
                Hint.Short(ChoiceHdActivity.this, s);
            }
        });
    }

    /**
     * Binds each JSON item held by the adapter to a single-title row and turns a tap on a row into
     * this activity's result.
     */
    public class MyAdapter extends JsonAdapter {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view and holder are created only when the ListView has no
            // view to reuse, and the holder travels on the view's tag.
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
            // An exception while reading the item, such as from a null entry, is swallowed so that
            // the row is still returned.
            try {
                holder.textTitle.setText(jsonObject.getString("section"));
            } catch (Exception e) {
            }
            // The click handler reads the title from the holder at tap time. A recycled view
            // therefore reports the section it shows now, not the one it was first bound to.
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String section = finalHolder.textTitle.getText().toString();
                    Intent data = new Intent();
                    data.putExtra("result", section);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * Only textTitle is assigned in this adapter.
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
