/*
 * Lets the user tick one or more devices from a single flattened list and returns their numbers
 * and ids to the caller. volleypost posts App.secret and the stored companyId to device/tree. It
 * merges the devices of every group into one array and passes it to CheckboxAdapter.update, which
 * copies the rows and clears the tick state. The adapter records ticks by row position in its
 * state map. The confirm button walks that map, builds comma-joined strings, saves the ids in the
 * "app" store under "wxUserId" and finishes with RESULT_OK. A pull repeats the request, and
 * because update clears state, earlier ticks are dropped.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yy.jindouyun.util.Store;
import com.yy.jindouyun.view.IconTextView;
import com.yy.jindouyun.view.MoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChoiceShebeiActivity extends Activity {

    CheckboxAdapter listItemAdapter;
    MoreListView listViews;
    IconTextView icon_back,icon_right;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Map<Integer,Boolean> map = new HashMap<Integer, Boolean>();
    private ArrayList  checkList = new ArrayList();
    /**
     * Starts empty, so the adapter built in onCreate reports zero rows until the first successful
     * response arrives.
     */
    JSONArray info = new JSONArray();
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
        setContentView(R.layout.activity_my_shebei);
        Helper.blockTopper(ChoiceShebeiActivity.this,"选择设备",true,null);

        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_right = (IconTextView) findViewById(R.id.icon_right);

        icon_back.setText("\uE615");
        icon_right.setText("确定");
        icon_right.setVisibility(View.VISIBLE);

        icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取出选中状态表
                HashMap<Integer, Boolean> getChecketMap = listItemAdapter.state;
                // state holds only ticked positions, because unticking removes the key. An empty
                // map therefore means nothing is ticked, and the user is asked to pick a device
                // first.
                if (getChecketMap.size()==0){Toast.makeText(getApplicationContext(),"请先选择设备！",Toast.LENGTH_LONG).show(); }else {
                    //拼接用于返回的 result 和 deviceId
                    String resultString = "";
                    String deviceString = "";
                    // Positions are visited in list order, so the joined strings follow the list.
                    // For example, with rows 0 and 2 ticked and numbers 1001 and 1003,
                    // resultString becomes "1001,1003," and numbers becomes "1001,1003".
                    for (int i = 0; i < listItemAdapter.getCount(); i++) {
                        System.out.println("state.get(" + i + ")==" + getChecketMap.get(i));
                        if (getChecketMap.get(i) != null) {
                            //取出选择的的值
                            JSONObject user = (JSONObject) listItemAdapter.getItem(i);
                            String number = user.get("number").toString();
                            String deviceId = user.get("deviceId").toString();
                            resultString = resultString + number + ",";
                            deviceString = deviceString + deviceId + ",";
                        }
                    }
                    // The non-empty check above means the loop appended at least once, so cutting
                    // the last character removes the trailing comma.
                    String  numbers=resultString.substring(0,resultString.length()-1);
                    String  deviceIds=deviceString.substring(0,deviceString.length()-1);
                    //返回选中的值
                    Intent intent = new Intent();
                    intent.putExtra("result", numbers);
                    intent.putExtra("deviceId", deviceIds);

                    // The joined device ids, not the numbers, are also written to the "app" store
                    // under "wxUserId" before the result is returned.
                    Store store = App.store("app");
                    store.put("wxUserId",deviceIds);
                    store.commit();

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        context = this;
        icon_back.setVisibility(View.VISIBLE);

        listViews = (MoreListView) this.findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.re_main);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The adapter keeps its own reference to its list. Later loads must go through update,
        // because reassigning info alone would not change what the list shows.
        listItemAdapter = new CheckboxAdapter(this, info);

        listViews.setAdapter(listItemAdapter);
        volleypost();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                volleypost();
            }
        });
    }

    /**
     * companyId is read from App.store on every call, so it has to be stored before this screen
     * opens. Each callback stops the refresh spinner.
     */
    private void volleypost() {
        String url = App.APP_URL + "device/tree";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",App.secret);
        params.addQueryStringParameter("companyId",App.store.getString("companyId"));
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10 * 1000); //缓存10秒
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {}

            @Override
            public void onLoading(long total, long current, boolean isUploading) {}

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                info = null;
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                String status = jsonObject.getString("status");
                L.e("AAAA:", jsonObject.toString());
                String msg = jsonObject.getString("message");
                if (status.equals("0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("groups");
                    Log.d("WelcomeActivity", "onSuccess: jsonArray= " + jsonArray.size());
                    info = new JSONArray();
                    // Flattens all groups into one list. For example, groups [{devices:[a,b]},
                    // {devices:[c]}] give info [a,b,c], so row positions run across group
                    // boundaries and the grouping itself is not kept.
                    for (int i=0;i<jsonArray.size();i++){
                        Log.d("WelcomeActivity", "onSuccess: jsonArray= " + jsonArray.get(i).toString());
                        JSONObject group = (JSONObject) jsonArray.get(i);
                        Log.d("WelcomeActivity", "onSuccess: group= " + group.toString());
                        JSONArray devices = group.getJSONArray("devices");
                        for (int j=0;j<devices.size();j++){
                            info.add(devices.get(j));
                        }
                        Log.d("WelcomeActivity", "onSuccess: devices= " + group.getJSONArray("devices").toString());
                    }
                    // update copies the rows and clears the ticks, so positions ticked before a
                    // refresh never point at new rows.
                    listItemAdapter.update(info);
                }else{
                    Hint.Short(ChoiceShebeiActivity.this,msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshLayout.setRefreshing(false);
                Hint.Short(ChoiceShebeiActivity.this, s);
            }
        });
    }
    /**
     * Backs the device list with a JSONArray and tracks ticked rows in state, keyed by row
     * position; only true values are ever stored.
     */
    public class CheckboxAdapter extends BaseAdapter {
        HashMap<Integer,Boolean> state=new HashMap<Integer,Boolean>();

        Context context;

        JSONArray listData;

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

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, the same keys that state uses.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView. Each CheckBox
            // therefore starts from the layout default, and its tick has to be restored from state
            // below on every bind.
            final View view = LayoutInflater.from(context).inflate(
                    R.layout.item_choice_listview, null);
            TextView txtName = (TextView) view.findViewById(R.id.tv_title);
            JSONObject jsonObject = listData.getJSONObject(position);
            txtName.setText(jsonObject.getString("number"));
            CheckBox cb=(CheckBox)view.findViewById(R.id.cb_xz);
            //指定CheckBox的点击事件
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        state.put(position,isChecked);
                    }else {
                        state.remove(position);
                    }
                }
            });
            //判断position对应的checkbox是否选中
            if (state!= null&&state.get(position)!=null) {
                cb.setChecked(true);
            } else  {
                cb.setChecked(false);
            }
            return view;
        }
        /**
         * Copies each element into a new array. If an element fails, the rows copied so far are
         * kept and the list is still refreshed. The state map is cleared, since its positions
         * belonged to the old data.
         */
        public void update(JSONArray ja) {
            state.clear();
            try {
                Log.d("WelcomeActivity", "update: ja= " + ja.size());
                listData = new JSONArray();
                for (int i = 0; i < ja.size(); i++) {//刷新加载
                    listData.add(ja.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        /**
         * Appends one row without touching state. Earlier rows keep their positions, so their
         * ticks stay valid.
         */
        public void update1(JSONObject jsonObject) {//对json追加
            listData.add(jsonObject);
            notifyDataSetChanged();
        }



    }
}
