/*
 * Loads a bundled HTML page into a WebView with JavaScript, DOM storage and geolocation enabled,
 * and gives the page a JavaScript bridge named "obj". When the page calls obj.back(lng, lat,
 * address), updateLocation builds a single record from the address, a "lng,lat" coordinate string
 * and the current local time. It posts that record as a one-element JSON array to the
 * lead/updateLocation endpoint. A reply with status "0" shows a toast and closes the screen; any
 * other status shows the server message. The WebView keeps every navigation inside itself and
 * grants geolocation to any origin that asks.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.yy.jindouyun.bean.WeizhiBean;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddWeizhiActivity extends Activity {
    IconTextView icon_back;
    WebView wv_local;
    Button btn_sub;
    private static final String TAG = "AddWeizhiActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addweizhig);
        Helper.blockTopper(this, "添加位置", true, null);
        icon_back = (IconTextView)findViewById(R.id.icon_back);
        wv_local= (WebView)findViewById(R.id.wv_local);
        btn_sub= (Button)findViewById(R.id.btn_sub);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);

        // Bridge object handed to the page. On API 17 and later, only methods marked
        // @JavascriptInterface can be called from JavaScript.
        class MyWebViewJavascript{
            @JavascriptInterface
            public void back(String lng,String lat,String address) {
                // WebView calls bridge methods on its own background thread, not the main thread,
                // so this starts the HTTP request from that thread.
                updateLocation(lng,lat,address);
            }
        }
        // The page reaches the bridge through the global name "obj", for example obj.back(lng,
        // lat, address); renaming it here breaks the page's calls.
        wv_local.addJavascriptInterface(new MyWebViewJavascript(),"obj");
        wv_local.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alerts are only logged and then confirmed at once, so no dialog appears and the
                // page script continues without waiting for the user.
                Log.d(TAG, "onJsAlert: message = " + message);
                result.confirm();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // origin标识,callback:是否允许获取地理位置,第三个参数是否记住选择
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }
        });
        // The application cache directory is used as the WebView app-cache path.
        String dir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        WebSettings webSettings = wv_local.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(dir);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);        //设置webview支持地理位置定位
        webSettings.setSupportMultipleWindows(true);
        // A text zoom of 100 keeps page text at 100% whatever font scale the system is set to.
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wv_local.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, which suppresses the WebView's default
                // long-press handling such as text selection.
                return true;
            }
        });

        //设置WebViewClient类
        wv_local.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than handed to an external
                // browser; returning true tells WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // The page is read from the app's assets folder; this WebView only ever starts at this
        // page.
        wv_local.loadUrl("file:///android_asset/local.html");
    }


    private  void updateLocation(String jingdu,String weidu,String address){
        String url = App.APP_URL + "lead/updateLocation";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);

        // The endpoint takes a JSON array in the "list" parameter, so even this single location is
        // wrapped in an array of one element.
        JSONArray arrays = new JSONArray();
        // The time is formatted in the device's default time zone with a 24-hour clock, as
        // year-month-day hour:minute:second.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

        Gson gson = new Gson();

        WeizhiBean mWeizhiBean = new WeizhiBean();
        mWeizhiBean.setAddress(address);

        // Longitude comes first, then latitude: for example, lng "120.1" and lat "30.2" give
        // "120.1,30.2".
        mWeizhiBean.setCoordinate(jingdu+","+weidu);
        mWeizhiBean.setTime(time);

        arrays.add(mWeizhiBean);
        // fastjson serialises the bean into a JSON object inside the array.
        params.addQueryStringParameter("list", arrays.toString());
        HttpUtils http = new HttpUtils();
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
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                        String status = jsonObject.getString("status");
                        L.e("AAAA:", jsonObject.toString());
                        String message = jsonObject.getString("message");
                        // As in the other add screens, only the string "0" is success, and
                        // finishing returns to the previous screen.
                        if (status.equals("0")) {
                            Hint.Short(AddWeizhiActivity.this,"添加成功！");
                            finish();
                        } else {
                            Hint.Short(AddWeizhiActivity.this,message);
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Hint.Short(AddWeizhiActivity.this,"加载异常，请检查网络！");
                    }
                });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
