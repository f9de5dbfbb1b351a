/*
 * Shows tasks fetched from the task/list endpoint, asking for type 1, page 0 and up to 50 items
 * for the stored company. volleypost() runs on create, on every resume and on each
 * swipe-to-refresh pull. Its callback stops the refresh spinner and, when status is "0" and the
 * list is non-empty, hands the JSON array to MyAdapter, which renders one row per task object. An
 * empty list or an error status only shows a toast and leaves earlier rows in place.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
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

public class TaskListActivity extends Activity {
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    MoreListView listViews;
    MyAdapter mAdapter;
    IconTextView icon_back,icon_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tasklist);
        Helper.blockTopper(this, "任务列表", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right= (IconTextView) findViewById(R.id.icon_right);
        icon_back.setText("\ue615");
        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        context = TaskListActivity.this;
        icon_back.setVisibility(View.VISIBLE);
        listViews= (MoreListView) findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.re_main);
        // 设置进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mAdapter=new MyAdapter(TaskListActivity.this);
        listViews.setAdapter(mAdapter);
        volleypost();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleypost();
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so opening the screen sends two list requests.
        // Later resumes reload the list after the user returns from another screen.
        volleypost();
        super.onResume();
    }

    private void volleypost() {
        String url = App.APP_URL + "task/list";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("type", "1");
        // Fixed to page "0" with at most 50 items per request.
        params.addQueryStringParameter("page", "0");
        params.addQueryStringParameter("pageSize", "50");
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
                        // Stopped before any parsing, so the spinner ends even when the body is
                        // not what is expected.
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject jb = JSON.parseObject(responseInfo.result.toString());
                        String status = jb.getString("status");
                        L.e("AAAA:",jb.toString());
                        String message = jb.getString("message");
                        if (status.equals("0")) {
                            JSONObject jsonobj = jb.getJSONObject("data");
                            JSONArray jary = jsonobj.getJSONArray("list");
                            // jary is null when "list" is absent. In that case and with an empty
                            // array the adapter is not updated, so rows from an earlier load stay
                            // visible.
                            if (jary!=null && jary.size()>0) {
                                mAdapter.update(jary);
                            }else{
                                Hint.Short(TaskListActivity.this,"暂无数据");
                            }
                        } else {
                            Hint.Short(TaskListActivity.this, message);
                        }
                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        swipeRefreshLayout.setRefreshing(false);
                        Hint.Short(TaskListActivity.this, s);
                    }
                }

        );
    }

    /**
     * Stops the refresh indicator whenever a message reaches this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Binds each JSONObject returned by getItem(position) to a row built from item_task_listview.
     */
    public class MyAdapter extends JsonAdapter {
        public MyAdapter(Context mcontext) {
            super(mcontext);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new row is inflated and its child views are cached in a ViewHolder
            // stored as the tag. A recycled row reuses those views, so every field is overwritten
            // below for the new item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_task_listview, parent, false);
                holder = new ViewHolder();
                holder.tv_scdata = (TextView) convertView.findViewById(R.id.tv_scdata);
                holder.tv_startdata = (TextView) convertView.findViewById(R.id.tv_startdata);
                holder.tv_youxianji = (TextView) convertView.findViewById(R.id.tv_youxianji);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_fenzu = (TextView) convertView.findViewById(R.id.tv_fenzu);
                holder.tv_jindu = (TextView) convertView.findViewById(R.id.tv_jindu);
                holder.tv_shebei = (TextView) convertView.findViewById(R.id.tv_shebei);
                holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
                holder.tv_zhineng = (CheckBox) convertView.findViewById(R.id.tv_zhineng);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            App.store("app");
            final JSONObject map = getItem(position);
            // If any lookup throws, the catch does nothing, and the remaining fields of a recycled
            // row keep what they showed for its previous item.
            try {
                holder.id = map.getString("id");
                holder.tv_scdata.setText(map.getString("time"));
                holder.tv_startdata.setText(map.getString("startTime"));
                holder.tv_youxianji.setText(map.getString("priority"));
                holder.tv_type.setText(map.getString("type"));
                holder.tv_fenzu.setText(map.getString("userName"));
                // The value is shown with a percent sign appended, e.g. a progress of 40 becomes
                // "40%".
                holder.tv_jindu.setText(map.getString("progress") + "%");
                holder.tv_shebei.setText(map.getString("devices"));
                holder.tv_beizhu.setText(map.getString("msg"));
                // Only "0" leaves the box unchecked; any other value, a missing one too, checks it.
                if ("0".equals(map.getString("securityFlag"))) {
                    holder.tv_zhineng.setChecked(false);
                } else {
                    holder.tv_zhineng.setChecked(true);
                }
            } catch (Exception e) {
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;

        }

        /**
         * Holds a row's child views plus the id of the task currently bound to it.
         */
        final class ViewHolder {
            String id;
            TextView tv_scdata;
            TextView tv_startdata;
            TextView tv_youxianji;
            TextView tv_type;
            TextView tv_fenzu;
            TextView tv_jindu;
            TextView tv_shebei;
            TextView tv_beizhu;
            CheckBox tv_zhineng;
            String deviceId;
        }
    }
}
