/*
 * Signs a user in with a username and password and sends them on to the next screen. A tap on the
 * login button first checks connectivity. onLoginButtonClick then validates the two inputs, and
 * login posts them. A successful reply saves the user's ids and tokens in the shared "app" store,
 * hands the user to App, and opens either face capture (when the server reports no face on record)
 * or the home screen. The register link opens face capture directly and is visible only when that
 * store already holds a userId.
 */
package com.yy.jindouyun.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.ui.utils.VolumeUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.face.FaceDetectExpActivity;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.util.Judge;
import com.yy.jindouyun.util.Network;
import com.yy.jindouyun.util.Store;

import java.util.Timer;

public class LoginActivity extends Activity implements View.OnClickListener {
    EditText editTextUser, editTextPass;
    TextView textForget, textRegister;
    Button buttonLogin;
    boolean canSubmitLogin = false;
    String imei = "";
    String password = "";
    int time = 60;
    boolean isgg= false;
    String username="";
    Timer timer;
    String field = "wx_openid";
    private Dialog dialog;
    private TextView titleTxt;
    private ImageView cancelTxt;
    private Button sendTxt,submitTxt;
    private EditText contentTxt;
    private View inflate;
    String register_id;
    private static final int MSG_ACTION_CCALLBACK = 2;
    String openname;
    /**
     * Store named "app", shared with the rest of the app; login writes the user's ids and tokens
     * here, and onCreate reads its userId to decide whether the register link is shown.
     */
    Store store = App.store("app");
    String mUserId;
    boolean isRuning;
    String openid;
    String mobile;
    /**
     * Server flag from the last successful login; "0" sends the user to face capture instead of
     * home.
     */
    String isFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editTextPass = (EditText) findViewById(R.id.text_loginpass);
        editTextUser = (EditText) findViewById(R.id.text_loginuser);
        textRegister = (TextView) findViewById(R.id.text_register);
        textForget = (TextView) findViewById(R.id.text_forget);
        buttonLogin = (Button) findViewById(R.id.btn_login);
        buttonLogin.setOnClickListener(this);
        Helper.blockTopper(this, "登录", false, null);
        // A non-empty saved userId (login writes it on success) makes the register link visible;
        // otherwise it is INVISIBLE, which still keeps its space in the layout.
        if(TextUtils.isEmpty(store.getString("userId", ""))){
            textRegister.setVisibility(View.INVISIBLE);
        }else{
            textRegister.setVisibility(View.VISIBLE);
        }

        textRegister.setOnClickListener(this);
        textForget.setOnClickListener(this);
        // setOnClickListener replaces the listener set two lines above, so a tap on the register
        // link runs this one and opens face detection.
        textRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FaceDetectExpActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 12 is handled, and only the first entry of grantResults is read; a
        // grant fills imei and shows a toast, while a denial only sets isgg.
        if (requestCode == 12) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限同意
                getImei();
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                // 权限拒绝
                isgg = true;
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the TelephonyManager device id into imei; getDeviceId needs the phone-state
     * permission, so it is called from the grant branch of onRequestPermissionsResult.
     */
    public void getImei() {


        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);

        imei = tm.getDeviceId();

        Log.d("Main", Build.MODEL);
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Its one caller finishes this activity right after, so back from home does not return to
     * login.
     */
    private void startIndex() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inputs are checked before any network work: a username Judge.isUsername rejects, or an empty
     * password, shows a hint and returns with the button still enabled. The password is not
     * trimmed, so " " (length 1) passes the check.
     */
    private void onLoginButtonClick(final View v) {
        password = editTextPass.getText().toString();

        username=editTextUser.getText().toString();

        if (!Judge.isUsername(username)) {
            Hint.Short(LoginActivity.this, "账号输入有误");
            return;
        }
        if (password.length() == 0) {
            Hint.Short(LoginActivity.this, "登录密码不能为空");
            return;
        }
        App.disableView(v);  //防止重复点击
        login(username, password);
    }


    @Override
    public void onClick(View v) {

        // Each branch first returns with a hint when Network.isOffline is true, so nothing is sent
        // or opened while offline.
        if (v.getId() == R.id.btn_login) { // 登录
            if (Network.isOffline(this)) {
                Hint.Short(this, "请检查网络！");
                return;
            }

            SharedPreferences isSharedPreferences = getSharedPreferences("face", Activity.MODE_PRIVATE);
            boolean isSetFace = isSharedPreferences.getBoolean("isLuru", false);
            Log.d(VolumeUtils.TAG, "onSuccess: isSetFace11= " + isSetFace);

            onLoginButtonClick(v);

        } else if (v.getId() == R.id.text_register) { // 注册
            if (Network.isOffline(this)) {
                Hint.Short(this, "请检查网络！");
                return;
            }
            App.disableView(v);

        } else if (v.getId() == R.id.text_forget) { // 忘记密码
            if (Network.isOffline(this)) {
                Hint.Short(this, "请检查网络！");
                return;
            }
            App.disableView(v);

        } else { // 其他
            App.onCommonClick(this, v);
        }
    }




    /**
     * Sends name in the query string and pass in the body of a POST to user/login, so the password
     * stays out of the url. The cache expiry is 10000 ms, i.e. 10 s.
     */
    private void login(String userName, String pass) {
        String url = App.APP_URL + "user/login";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", userName);
        params.addBodyParameter("pass", pass);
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

                        // status and message sit at the top level of the reply, and the user
                        // record sits under data; status "0" means success, and any other value
                        // shows message as a toast.
                        JSONObject ret = JSON.parseObject(responseInfo.result.toString());
                        String status = ret.getString("status");
                        String message = ret.getString("message");

                        // Read before status is checked, so it is overwritten on failed replies
                        // too, with null when the key is absent.
                        mUserId = ret.getString("userId");
                        Log.d(VolumeUtils.TAG, "onSuccess: status= " + status);
                        if (status.equals("0")) {

                            JSONObject data = ret.getJSONObject("data");
                            String roleId = data.getString("roleId");
                            String token2 = data.getString("token2");
                            String userId = data.getString("userId");
                            String userName = data.getString("name");
                            String token = data.getString("token");
                            isFace = data.getString("isFace");
                            String companyId = data.getString("companyId");

                            // These keys are what later screens read back; for example, the
                            // customer detail screen sends token2 from this store.
                            store.put("companyId", companyId);
                            store.put("userId", userId);
                            store.put("roleId", roleId);
                            store.put("token2", token2);
                            store.put("token", token);
                            store.commit();

                            // App receives token, not token2.
                            App.setUser(userId, userName, token);

                            // "0" opens face capture without calling finish, so login stays
                            // underneath it; any other value, e.g. "1", goes home and closes
                            // login.
                            if (isFace.equals("0")) {  //未录入人脸
                                Intent intent = new Intent(LoginActivity.this, FaceDetectExpActivity.class);
                                startActivity(intent);
                            } else {
                                startIndex();
                                finish();
                                Hint.Short(LoginActivity.this, "登录成功！");
                            }

                        } else {
                            Hint.Short(LoginActivity.this, message);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // s is the library's error text and is shown unchanged.
                        Hint.Short(LoginActivity.this, s);
                    }
                });
    }

}
