/*
 * Shows the company's device list and lets one device be picked, then returns it to the caller.
 * volleypost fetches the list on create and on each pull-to-refresh, and hands the rows to
 * CheckboxAdapter. The adapter records checked positions in its state map and keeps one box
 * checked at a time through mCheckBoxList. The "确定" button reads the checked row, saves its fields
 * to the "app" Store, returns its wxUserId as the "deviceId" extra and finishes. When nothing is
 * checked, it only shows a toast.
 */
package com.yy.jindouyun.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.ui.utils.VolumeUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.utils.L;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.util.Store;
import com.yy.jindouyun.view.IconTextView;
import com.yy.jindouyun.view.MoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShebeiXzActivity extends Activity {
    IconTextView icon_back;
    IconTextView icon_right;
    CheckboxAdapter listItemAdapter;
    private Context context;
    MoreListView listViews;
    private SwipeRefreshLayout swipeRefreshLayout;
    CheckBox[] mCheckBoxs;
    String deviceIds, sendNum, wxUserLogo,deviceNumber;
    /**
     * Boxes checked through the adapter's listener; checking a new box first unchecks every box in
     * this list, which keeps to one selection.
     */
    ArrayList<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();
    private String deviceOnlineStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shebei);
        Helper.blockTopper(ShebeiXzActivity.this, "选择设备", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right = (IconTextView) findViewById(R.id.icon_right);
        icon_back.setText("\ue615");
        icon_right.setText("确定");
        icon_right.setVisibility(View.VISIBLE);
        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty state map means no box is checked, since unchecking removes the key.
                HashMap<Integer, Boolean> state = listItemAdapter.state;
                if (state.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请先选择设备！", Toast.LENGTH_LONG).show();
                } else {
                    // Walks every position and overwrites the fields for each checked one, so if
                    // several were checked the last one in list order wins.
                    for (int i = 0; i < listItemAdapter.getCount(); i++) {
                        System.out.println("state.get(" + i + ")==" + state.get(i));
                        if (state.get(i) != null) {
                            //如果当前的是选中的
                            JSONObject o = (JSONObject) listItemAdapter.getItem(i);
                            // 采集设备ID
                            deviceIds = o.get("wxUserId").toString();
                            sendNum = o.getString("wxUserNumber");
                            deviceNumber = o.getString("deviceNumber");
                            wxUserLogo = o.getString("wxUserLogo");
                            deviceOnlineStatus=o.getString("deviceOnlineStatus");
                        }
                    };


                    Intent data = new Intent();
// 把返回数据存入Intent
                    data.putExtra("deviceId", deviceIds);
                    // Stores the chosen device's fields under fixed keys so other screens can read
                    // them. Without commit() the puts are not saved.
                    Store store = App.store("app");
                        store.put("wxUserId", deviceIds);
                        store.put("deviceNumber", deviceNumber);
                        store.put("sendNum", sendNum);
                        store.put("wxUserLogo", wxUserLogo);
//                    在线状态
                    store.put("deviceOnlineStatus", deviceOnlineStatus);
                        store.commit();
// 设置返回数据
                    setResult(RESULT_OK, data);
// 关闭Activity
                    finish();

                }
            }
        });

        context = this;
        icon_back.setVisibility(View.VISIBLE);
        listViews = (MoreListView) findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.re_main);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The adapter starts with the still-empty info array and gets its rows only when
        // volleypost succeeds.
        listItemAdapter = new CheckboxAdapter(this,info);
        listViews.setAdapter(listItemAdapter);
        volleypost();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                volleypost();
            }
        });

    }

    JSONArray info = new JSONArray();

    /// 我的设备
    private void volleypost() {
        // Posts token and companyId and expects a body with "status", "message" and a "data" array
        // of device objects. Both the success and failure callbacks stop the refresh spinner.
        final String url = App.APP_URL + "/wxchat/system/getDeviceList";
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        HttpUtils http = new HttpUtils();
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
                        info=null;
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject json = JSON.parseObject(responseInfo.result.toString());
                        Log.d("+", "onSuccess: = "+json);
                        String state = json.getString("status");
                        L.e("AAAA:", json.toString());
                        String message = json.getString("message");
                        if (state.equals("0")) {
                            // On success the adapter copies these rows and clears its selection.
                            // On any other status the old rows stay and the server message is
                            // shown.
                            info = json.getJSONArray("data");
                            listItemAdapter.update(info);
                        } else {
                            Hint.Short(ShebeiXzActivity.this, message);
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        Hint.Short(ShebeiXzActivity.this, msg);
                    }
                });
    }


    /**
     * Stops the refresh spinner on any message it receives; it reads no message content.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    /**
     * Backs the list with a JSONArray of device objects, each needing "deviceNumber" for display
     * and the fields the confirm button reads.
     */
    public class CheckboxAdapter extends BaseAdapter {
        JSONArray listData;
        Context context;


        public CheckboxAdapter(Context context, JSONArray listData) {

            this.context = context;
            this.listData = listData;
        }


        @Override

        public int getCount() {

            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        /**
         * Holds a position only while its box is checked; unchecking removes the key, so key
         * presence means checked. update() clears it, since its positions belonged to the old data.
         */
        HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on each call, so a row's checked
            // look is rebuilt from state every time.
            View view = LayoutInflater.from(context).inflate(R.layout.item_choice_listview, null);
            TextView titles = (TextView) view.findViewById(R.id.tv_title);
            titles.setText(listData.getJSONObject(position).getString("deviceNumber"));
            final CheckBox check = (CheckBox) view.findViewById(R.id.cb_xz);
            if (state.get(position) != null) {
                Log.d(VolumeUtils.TAG, "getView: position= "+String.valueOf(state.get(position)));
                check.setChecked(state.get(position));
            }
            // The listener is attached after the checked state is restored, so that restore does
            // not run this code again.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        // Calling setChecked(false) on the other boxes fires their own listeners,
                        // which remove their positions from state and their boxes from this list.
                        if (mCheckBoxList != null) {
                            for (int i = 0; i < mCheckBoxList.size(); i++) {
                                mCheckBoxList.get(i).setChecked(false);
                            }
                        }

                        mCheckBoxList.add(check);
                        state.put(position, isChecked);
                    } else {
                        state.remove(position);
                        mCheckBoxList.remove(check);
                    }
                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //更新数据
        public void update(JSONArray array) {
            state.clear();
            try {
                // Copies the rows one by one into a new array. If copying throws, the rows copied
                // before the error are kept, and the list still refreshes.
                listData = new JSONArray();
                for (int i = 0; i < array.size(); i++) {
                     listData.add(array.getJSONObject(i));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }


    }

    /**
     * Sets the entry at position to true and every other entry to false; a position outside the
     * list leaves all entries false.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < checkList.size(); i++) {
            if (position == i) {
                checkList.set(i, true);
            } else {
                checkList.set(i, false);
            }
        }
    }

    private ArrayList<Boolean> checkList = new ArrayList<>();


    @TargetApi(Build.VERSION_CODES.M)
    void checkPermission() {
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1);
        }
    }
}
