/*
 * Shows one customer's details and that customer's follow-up records, and lets the user delete a
 * record with a long press. start passes the customer id as a string extra. onCreate binds the
 * views, sets up two list adapters and the avatar image options, then fetches the follow-up list;
 * onResume, which runs after onCreate and on every return, fetches the details and the list again.
 * Each fetch is an asynchronous xUtils POST whose success callback checks for status "0" before
 * filling views, and the one follow-up array feeds both lists. A confirmed delete calls Delweizhi,
 * which on success repeats both fetches.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.bean.JsonAdapter;
import com.yy.jindouyun.bean.ZhaohuBean;
import com.yy.jindouyun.util.Displayer;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.DialogBuilder;
import com.yy.jindouyun.view.IconTextView;
import com.yy.jindouyun.view.MoreListView;

/**
 * Function:客户详情
 */
public class MyCDetailsActivity extends Activity {
    /**
     * Held as a string because start puts it as one; sent as the customerId parameter of both
     * fetches and passed to AddDaofangActivity under the key "id".
     */
    String customerId;
    IconTextView icon_back;
    private DisplayImageOptions options;
    ScrollView iv_scrollview;
    TextView text_username, text_age, text_pho, text_adress, text_fangxing, text_issoufang, text_daofang, text_guwen, text_yusuan, text_qudao, iv_xinbie,kehutype;
    ImageView icon_right, iv_jiahao,iv_hed;
    /**
     * listViews with mAdapter and listViews1 with mAdapter1 show the same follow-up array through
     * two different row layouts.
     */
    MoreListView listViews;
    MyAdapter mAdapter;
    MoreListView listViews1;
    MyAdapter1 mAdapter1;

    /**
     * The long is turned into a String before it is put, because onCreate reads it with
     * getStringExtra, which returns null for a long extra; e.g. 42 travels as "42".
     */
    public static void start(Context context, long data) {
        Intent intent = new Intent(context,MyCDetailsActivity.class);
        intent.putExtra("customerId", String.valueOf(data));
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cdetails);
        Helper.blockTopper(this, "客户详情", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        text_username = (TextView) findViewById(R.id.text_username);
        iv_scrollview = (ScrollView) findViewById(R.id.iv_scrollview);
        text_age = (TextView) findViewById(R.id.text_age);
        text_pho = (TextView) findViewById(R.id.text_pho);
        text_fangxing=(TextView) findViewById(R.id.text_fangxing);
        text_issoufang=(TextView) findViewById(R.id.text_issoufang);
        iv_xinbie=(TextView) findViewById(R.id.iv_xinbie);
        text_yusuan=(TextView) findViewById(R.id.text_yusuan);
        text_qudao=(TextView) findViewById(R.id.text_qudao);
        text_adress=(TextView) findViewById(R.id.text_adress);
        text_daofang=(TextView) findViewById(R.id.text_daofang);
        text_guwen=(TextView) findViewById(R.id.text_guwen);
        kehutype=(TextView) findViewById(R.id.kehutype);
        listViews= (MoreListView)findViewById(R.id.list_view);
        listViews1= (MoreListView)findViewById(R.id.list_view1);
        mAdapter=new MyAdapter(MyCDetailsActivity.this);
        listViews.setAdapter(mAdapter);
        mAdapter1=new MyAdapter1(MyCDetailsActivity.this);
        listViews1.setAdapter(mAdapter1);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);
        icon_right = (ImageView) findViewById(R.id.jiajia);
        iv_jiahao= (ImageView) findViewById(R.id.iv_jiahao);
        iv_hed= (ImageView) findViewById(R.id.iv_hed);
        icon_right.setBackgroundResource(R.drawable.jiahao);
        icon_right.setVisibility(View.GONE);
        customerId=getIntent().getStringExtra("customerId");
        // The plus button opens AddDaofangActivity for this customer; on coming back, onResume
        // fetches the details and the list again, so a newly added record appears.
        iv_jiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCDetailsActivity.this,AddDaofangActivity.class);
                intent.putExtra("id",customerId);
                startActivity(intent);
            }
        });

        // Avatar options: pho_hed is shown while loading, for an empty uri and on a failed load,
        // and loaded images are cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder()

                .showStubImage(R.drawable.pho_hed)

                .showImageForEmptyUri(R.drawable.pho_hed)

                .showImageOnFail(R.drawable.pho_hed)

                .cacheInMemory(true)

                .cacheOnDisc(true)

                .bitmapConfig(Bitmap.Config.ARGB_8888)

                .displayer(new Displayer(0))

                .build();

        // First request for the list; onResume follows onCreate and asks for it again together
        // with the details.
        getFollowUpList();//跟进列表

    }

    @Override
    protected void onResume() {
        // Runs on the first show and on every return from another screen, so changes made
        // elsewhere are reloaded.
        this.getCustomerInfo();
        this.getFollowUpList();//跟进列表
        super.onResume();
    }

    /**
     * Posts App.secret as token together with customerId. On status "0" the data array goes to
     * both adapters; otherwise, and on an HTTP failure, a toast shows the server message or the
     * library's error text.
     */
    private void getFollowUpList() {
        String url = App.APP_URL + "wxchat/customer/getFollowUpList";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("customerId", customerId);
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(10000);
        utils.send(HttpRequest.HttpMethod.POST, url, params,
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
                        JSONObject ret = JSON.parseObject(responseInfo.result.toString());
                        String status = ret.getString("status");
                        String message = ret.getString("message");
                        if (status.equals("0")) {
                            JSONArray list = ret.getJSONArray("data");
                            mAdapter.update(list);
                            mAdapter1.update(list);
                        } else {
                            Hint.Short(MyCDetailsActivity.this, message);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Hint.Short(MyCDetailsActivity.this, s);
                    }
                });
    }

    /**
     * 获取客户详情
     */
    private void getCustomerInfo() {
        // Uses the APP_URLS base and the token2 saved at login, while the follow-up calls use
        // APP_URL and App.secret.
        String url = App.APP_URLS + "robot/customer/getDetail";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.store.getString("token2"));
        params.addQueryStringParameter("customerId", customerId);
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(10000);
        utils.send(HttpRequest.HttpMethod.POST, url, params,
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
                        JSONObject ret = JSON.parseObject(responseInfo.result.toString());
                        String status = ret.getString("status");
                        L.e("AAAA:",ret.toString());
                        String message = ret.getString("message");
                        if (status.equals("0")) {

                            JSONObject data = ret.getJSONObject("data");
                            // Every view update below shares this one try: if any of them throws,
                            // the stack trace is printed, and the later fields and the scroll
                            // reset are skipped.
                            try {
                                text_username.setText(data.getString("name"));
                                text_age.setText(data.getString("age"));
                                text_guwen.setText(data.getString("saler"));
                                String url = data.getString("logo");
                                if(url != null && (url.contains("http://") || url.contains("https://"))){
                                    ImageLoader.getInstance()
                                            .displayImage(data.getString("logo"), iv_hed,
                                                    options);
                                }else{
                                    iv_hed.setImageResource(R.drawable.pho_hed);
                                }

                                text_pho.setText(data.getString("mobile"));
                                text_fangxing.setText(data.getString("area"));
                                text_yusuan.setText(data.getString("money"));
                                // Any value other than "0", including a missing firstBuy, shows 是.
                                if("0".equals(data.getString("firstBuy"))){
                                    text_issoufang.setText("否");
                                }else{
                                    text_issoufang.setText("是");
                                }

                                // sex "0" shows 女 and "1" shows 男; any other value, or none, shows
                                // 未知.
                                if("0".equals(data.getString("sex"))){
                                    iv_xinbie.setText("女");
                                }else if("1".equals(data.getString("sex"))) {
                                    iv_xinbie.setText("男");
                                }else{
                                    iv_xinbie.setText("未知");
                                }
                                text_qudao.setText(data.getString("from"));
                                text_daofang.setText(data.getString("visitNum"));
                                text_adress.setText(data.getString("address"));

                                // Returns the scroll view to the top once all fields are filled.
                                iv_scrollview.scrollTo(0,0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Hint.Short(MyCDetailsActivity.this, message);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Hint.Short(MyCDetailsActivity.this, s);
                    }
                });
    }

    /**
     * Binds follow-up rows with the item_genjin_listview layout; getItem yields the JSONObject at
     * a position of the array passed to update.
     */
    public class MyAdapter extends JsonAdapter {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A holder is created and tagged only when a new row is inflated; a recycled row
            // brings its old holder, so every value below must be set again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_genjin_listview, parent, false);

                holder = new ViewHolder();
                holder.textTitle = (TextView) convertView.findViewById(R.id.huiyi);
                holder.textPeriod = (TextView) convertView.findViewById(R.id.datatime);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject obj = getItem(position);

            // All reads share one try: if content is missing, calling equals on its null throws,
            // and the catch skips the title and time, so the row keeps the text it showed before.
            try {
                // id is rewritten on every bind, and the delete dialog reads holder.id only when
                // confirm is tapped, so it targets the record the row shows at that moment.
                holder.id=obj.getString("id");
                // Empty content clears the text, so a recycled row shows none of the last record's.
                if (!obj.getString("content").equals("")){
                    holder.textTitle.setText(obj.getString("content"));
                } else {
                    holder.textTitle.setText("");
                }
                holder.textPeriod.setText(obj.getString("createTime"));
            } catch (Exception e) {
            }
            // Each bind attaches a fresh listener in place of the old one. Confirm calls Delweizhi
            // and cancel dismisses the dialog; returning false leaves the long press unconsumed.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final DialogBuilder dialog = DialogBuilder.builder(MyCDetailsActivity.this).setTitle("筋斗云提醒").setMessage("确定删除吗？");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Delweizhi(holder.id);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
                    return false;
                }
            });

            return convertView;
        }

        /**
         * id carries the server id of the bound record for the delete dialog.
         */
        final class ViewHolder {
            TextView textTitle;
            TextView textRate;
            TextView textPeriod;
            TextView textCorner;
            TextView textLeft;
            String id;
        }
    }

    /**
     * Same binding, recycling and long-press delete as MyAdapter, but with the
     * item_daofang_listview layout; it receives the same array as MyAdapter from getFollowUpList.
     */
    public class MyAdapter1 extends JsonAdapter {
        public MyAdapter1(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_daofang_listview, parent, false);

                holder = new ViewHolder();
                holder.textTitle = (TextView) convertView.findViewById(R.id.huiyi);
                holder.textPeriod = (TextView) convertView.findViewById(R.id.datatime);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject obj = getItem(position);

            try {
                // As in MyAdapter, id is refreshed on each bind, so a confirmed delete removes the
                // record that is shown.
                holder.id=obj.getString("id");
                if (!obj.getString("content").equals("")){
                    holder.textTitle.setText(obj.getString("content"));
                } else {
                    holder.textTitle.setText("");
                }
                holder.textPeriod.setText(obj.getString("createTime"));
            } catch (Exception e) {
            }
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final DialogBuilder dialog = DialogBuilder.builder(MyCDetailsActivity.this).setTitle("筋斗云提醒").setMessage("确定删除吗？");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Delweizhi(holder.id);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
                    return false;
                }
            });

            return convertView;
        }

        final class ViewHolder {
            TextView textTitle;
            TextView textRate;
            TextView textPeriod;
            TextView textCorner;
            TextView textLeft;
            String id;
        }
    }

    /**
     * 删除跟进记录
     */
    private void Delweizhi(String id) {
        // Sends App.secret as token and the record id as query parameters of a POST. On status "0"
        // a toast confirms, and both the details and the follow-up list are fetched again so the
        // row leaves both lists; other statuses and HTTP failures only show a toast.
        String url = App.APP_URL + "wxchat/customer/deleteFollowUpRecord";
        RequestParams params = new RequestParams();
        JSONArray list2=new JSONArray();
        ZhaohuBean bean=new ZhaohuBean();
        bean.setId(id);
        list2.add(bean);
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("id", id);
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(10000);
        utils.send(HttpRequest.HttpMethod.POST, url, params,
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
                        JSONObject ret = JSON.parseObject(responseInfo.result.toString());
                        String status = ret.getString("status");
                        L.e("AAAA:",ret.toString());
                        String message = ret.getString("message");
                        if (status.equals("0")) {
                            Hint.Short(MyCDetailsActivity.this, "删除成功");
                            getCustomerInfo();
                            getFollowUpList();
                        } else {
                            Hint.Short(MyCDetailsActivity.this, message);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Hint.Short(MyCDetailsActivity.this, s);
                    }
                });
    }
}
