/*
 * Runs a screen for composing one broadcast post: message text, up to nine images or one video, a
 * target device, a start time and one or two type flags. In image or video mode, the Send button
 * first uploads the picked files as a multipart request. The server-returned path is then passed
 * with the rest of the form to the task endpoint through sendCircleFriends; text mode calls
 * sendCircleFriends directly. The steps share mutable fields: selectList, contentType, path, bjh,
 * qeh, TypeId and deviceId. deviceId must come back from the device picker before Send will go
 * ahead.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yy.jindouyun.App;
import com.yy.jindouyun.PhotoPicker.AlbumActivity;
import com.yy.jindouyun.PhotoPicker.popwindow.SelectPicPopupWindow;
import com.yy.jindouyun.PhotoPicker.utils.Bimp;
import com.yy.jindouyun.PhotoPicker.utils.FileUtils;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.FullyGridLayoutManager;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.GridImageAdapter;
import com.yy.jindouyun.view.IconTextView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.feezu.liuli.timeselector.TimeSelector;
import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * Acts as the click listener for the header Send button and the device and time rows, and as the
 * listener for the content-mode radio group.
 */
public class OneKeySendAty extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Created when the activity is instantiated on the main thread, so runnables posted from
     * OkHttp callback threads run where the views and dialog can be touched.
     */
    private Handler handler = new Handler();
    Context mContext;
    private OneKeySendAty instence;
    IconTextView icon_back, icon_right;
    private static final String CHARSET = "utf-8"; //设置编码
    private static final int TIME_OUT = 100000000; //超时时间
    private static final String BOUNDARY = UUID.randomUUID().toString(); //边界标识
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data"; //内容类型
    private GridImageAdapter adapter;//图片
    private GridImageAdapter adapter_shiping;//视频
    private static final int PICK_PHOTO = 1;
    private static final int TAKE_PICTURE = 0;
    RecyclerView recyclerView;
    RecyclerView recyclerView_shiping;
    private SelectPicPopupWindow menuWindow;
    private EditText inputMsgET;
    private String filepath;
    LinearLayout xuanze;//设备
    LinearLayout lv_shijian;//时间
    LinearLayout lv_weizhi;//位置
    LinearLayout lv_zhaohu;
    LinearLayout lv_youxianji;//优先级
    TextView tv_data, tv_shebei, tv_adress, tv_zhaohu, tv_youxianji;
    private TimeSelector timeSelector;
    private RadioGroup mChoiceMode;
    public static Bitmap bimap;
    String deviceId = "";

    /**
     * Holds the picks currently on offer for upload. It is replaced wholesale by picker results
     * and by mode switches, and read by the upload thread.
     */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
    /**
     * Empty until a successful upload stores the server's trimmed file path here;
     * sendCircleFriends adds it as the url parameter only when it is non-empty.
     */
    private String path = "";
    /**
     * Holds "1" for the image grid, "2" for the single-video grid or "3" for text only; onClick,
     * onActivityResult and sendCircleFriends all branch on it.
     */
    private String contentType = "1";
    CheckBox mChoiceCB, qi_e_CB;//百家、奇E
    /**
     * bjh and qeh mirror the two checkboxes as "1" or "0" and decide which type ids go into
     * TypeId. bjh starts at "1" and keeps that value until its checkbox reports a change.
     */
    private String bjh = "1";
    private String qeh = "0";
    private String tth = "0";
    /**
     * Rebuilt from bjh and qeh just before each send. Examples: both flags "1" gives "18;25", only
     * qeh gives "25", only bjh gives "18".
     */
    private String TypeId = "";

    /**
     * Shown by updaLoadFile while files upload. It is dismissed by uploadFailed, by either
     * callback of sendCircleFriends, or when no type is chosen after upload.
     */
    ZLoadingDialog mZLoadingDialog = new ZLoadingDialog(OneKeySendAty.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_send_aty);
        Helper.blockTopper(this, "一键发布", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);

        icon_right = (IconTextView) findViewById(R.id.icon_right);
        icon_right.setText("发送");
        icon_right.setVisibility(View.VISIBLE);
        icon_right.setOnClickListener(this);

        inputMsgET = (EditText) findViewById(R.id.input_msg_ET);
        instence = OneKeySendAty.this;
        mContext = OneKeySendAty.this;
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_shebei = (TextView) findViewById(R.id.tv_shebei);
        xuanze = (LinearLayout) findViewById(R.id.lv_xuanze);
        lv_shijian = (LinearLayout) findViewById(R.id.lv_shijian);
        mChoiceCB = (CheckBox) findViewById(R.id.bai_jia_CB);
        qi_e_CB = (CheckBox) findViewById(R.id.qi_e_CB);

        xuanze.setOnClickListener(this);
        lv_shijian.setOnClickListener(this);
        // Keeps bjh in step with the checkbox so the send path never has to read the widget.
        mChoiceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bjh = "1";

                } else {
                    bjh = "0";

                }
            }
        });
        qi_e_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qeh = "1";

                } else {
                    qeh = "0";

                }
            }
        });

        mChoiceMode = (RadioGroup) findViewById(R.id.sex_rg);
        mChoiceMode.setOnCheckedChangeListener(OneKeySendAty.this);

        initViews();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // The time selector works in whole minutes, so ":00" is appended both here and in the
        // selector's callback to give a full hours-minutes-seconds string.
        tv_data.setText(format.format(curDate) + ":00");
        // The selectable range starts at the current minute, so a start time earlier than the
        // screen's opening cannot be picked.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time + ":00");
            }
        }, format.format(curDate) + "", "2118-12-31 00:00");

    }

    @Override
    protected void onDestroy() {
        // Bimp.tempSelectBitmap is static and would outlive this screen, so the album selection is
        // emptied when the activity goes away.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView_shiping = (RecyclerView) findViewById(R.id.recycler_shiping);
        // Images use a four-column grid and the video a one-column grid. Both adapters start out
        // sharing the same selectList instance, with limits of nine and one.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        FullyGridLayoutManager manager_shiping = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView_shiping.setLayoutManager(manager_shiping);
        adapter_shiping = new GridImageAdapter(this, shiping_onAddPicClickListener);
        adapter_shiping.setList(selectList);
        adapter_shiping.setSelectMax(1);
        recyclerView_shiping.setAdapter(adapter_shiping);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the image gallery; the picks come back to onActivityResult under
            // PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(OneKeySendAty.this)
                    .openGallery(PictureMimeType.ofImage())
                    .previewImage(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private GridImageAdapter.onAddPicClickListener shiping_onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Forces exactly one video. It reuses CHOOSE_REQUEST, so onActivityResult uses
            // contentType to tell which grid gets the result.
            PictureSelector.create(OneKeySendAty.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    /**
     * 调用系统相机与相册
     */
    private void selectImgs() {
        // Hides the keyboard before the bottom popup appears, so the popup is not drawn under it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(instence.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.activity_fujing), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the popup first. The album choice opens AlbumActivity without waiting for a
            // result, and the camera choice goes through goCamera.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_popupwindows_Photo:
                    Intent intent = new Intent(instence, AlbumActivity.class);
                    startActivity(intent);
                    break;
                case R.id.item_popupwindows_camera:
                    goCamera();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 调系统相机
     */
    private void goCamera() {
        // The photo is written to filepath by the camera app, not returned in the intent, so the
        // path is kept in a field for later use.
        filepath = FileUtils.iniFilePath(instence);
        File file = new File(filepath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(OneKeySendAty.this, "com.yy.jindouyun.fileProvider", file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the image grid on every return to the screen, for example after AlbumActivity,
        // which was started without a result.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_xuanze:
                Intent in = new Intent(this, ChoiceShebeiActivity.class);
                // Request code 2 is what onActivityResult checks to read deviceId and the device
                // label from the picker's result.
                startActivityForResult(in, 2);
                break;
            case R.id.icon_right:

                // Checks run in order, device before time, and each failing check returns before
                // any network work starts.
                if (TextUtils.isEmpty(deviceId)) {
                    Hint.Short(this, "请选择设备");
                    return;
                }
                if (TextUtils.isEmpty(tv_data.getText().toString())) {
                    Hint.Short(this, "请选择执行时间");
                    return;
                }
                // Image and video modes both upload first; sendCircleFriends is reached only from
                // the upload's success callback.
                if (contentType == "1") {
                    try {
                        updaLoadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (contentType == "2") {
                    try {
                        updaLoadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Text mode has nothing to upload, so TypeId is built here with the same rule
                    // the upload callback uses, and the task is posted at once.
                    TypeId = "";
                    if (bjh == "1") {
                        TypeId = "18";
                    }
                    if (qeh == "1") {
                        if (!TextUtil.isEmpty(TypeId)) {
                            TypeId = TypeId + ";25";
                        } else {
                            TypeId = "25";
                        }
                    }
                    if (TextUtils.isEmpty(TypeId)) {
                        Hint.Short(this, "请选择发布类型");
                        return;
                    }
                    sendCircleFriends(TypeId);
                }
                // Reached after every branch that did not return early, including when
                // updaLoadFile itself stopped for lack of a selection.
                App.disableView(v);
                break;
            case R.id.lv_shijian:
                timeSelector.show();
                break;
        }
    }

    private void sendCircleFriends(String typeIds) {

        String msg = inputMsgET.getText().toString();
        String startTime = tv_data.getText().toString();
        // Every field, including the message text, is sent as a query-string parameter on a POST
        // to the task endpoint.
        String url = App.APP_URL + "task/oneKeyTask";
        final RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("typeIds", typeIds);
        params.addQueryStringParameter("count", App.store.getString("renwushu")); // 任务数
        params.addQueryStringParameter("rate", App.store.getString("jiange"));//间隔
        params.addQueryStringParameter("priority", "2");//优先级
        params.addQueryStringParameter("securityFlag", "0");//认证标记
        params.addQueryStringParameter("sexFlag", "0");//性别标记
        //datatype转换
        if (contentType.equals("3")) {
            params.addQueryStringParameter("param1", "2");
        } else if (contentType.equals("2")) {
            params.addQueryStringParameter("param1", "3");
        } else {
            params.addQueryStringParameter("param1", contentType);
        }

        params.addQueryStringParameter("type", "1");// 群发类型
        params.addQueryStringParameter("devices", deviceId);// 设备ID
        params.addQueryStringParameter("msg", msg);
        if (!TextUtil.isEmpty(path)) {
            params.addQueryStringParameter("url", path);
        }

        HttpUtils http = new HttpUtils();
        // Sets a 10-second expiry (10 * 1000 ms) on this HttpUtils instance's cache.
        http.configCurrentHttpCacheExpiry(10 * 1000);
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
                        // Closes the upload dialog opened by updaLoadFile. Status "0" means
                        // success and closes the screen; otherwise the server's message is shown
                        // and the user can retry.
                        mZLoadingDialog.dismiss();
                        // result 为所得到的json数据
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result.toString());
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        if (status.equals("0")) {
                            Hint.Short(OneKeySendAty.this, "发布成功");
                            finish();
                        } else {
                            Hint.Short(OneKeySendAty.this, msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        mZLoadingDialog.dismiss();
                        Hint.Short(OneKeySendAty.this, "服务器返回异常！");
                    }
                }

        );

    }

    private void updaLoadFile() {
        // Only the url, map and files reach post_file. The map becomes the form fields companyId
        // and type=2, sent alongside the file parts.
        String url = App.APP_URL + "common/file/upload";
        final RequestParams params = new RequestParams();
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("type ", "2");
        Map<String, Object> map = new HashMap<>();
        final List<File> files = new ArrayList<>();
        map.put("companyId", App.store.getString("companyId"));
        map.put("type", "2");
        // Stops with a hint when nothing is picked, before the loading dialog is shown, so no
        // dialog is left open.
        if (contentType.equals("3") || selectList.size() > 0) {


        } else {
            Hint.Short(this, "没有选择图片、视频！");
            return;
        }
        // The dialog stays up across both requests, the upload and then the task post, until one
        // of their callbacks dismisses it.
        mZLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("发布中，请稍后...")
                .show();

        // Builds the File list off the main thread and hands it to post_file. post_file only
        // enqueues the call, so this thread ends soon after.
        new Thread() {
            @Override
            public void run() {
                // 开子线程 发送http请求
                for (int i = 0; i < selectList.size(); i++) {
                    String path = selectList.get(i).getPath();
                    File myFile = new File(path);
                    files.add(myFile);
                }
                post_file(url, map, files);

            }

            ;
        }.start();
    }

    /**
     * 处理设备选择与图片选择的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker delivers null data. The NullPointerException is swallowed by the
        // empty catch, so control still reaches the media switch below.
        try {
            String str = data.getExtras().getString("result");
            if (requestCode == 1) {
                tv_adress.setText(str);
            }
            if (requestCode == 2) {
                // The device picker returns both a display label ("result") and the id sent to the
                // server.
                deviceId = data.getExtras().getString("deviceId");
                tv_shebei.setText(str);
            }
            if (requestCode == 3) {
                tv_zhaohu.setText(str);
            }
        } catch (Exception e) {

        }

        // Media picks for either grid arrive under this one request code.
        switch (requestCode) {

            case PictureConfig.CHOOSE_REQUEST:
                // A cancelled picker keeps the current selection.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // Checks each picked file's size in bytes against 100 * 1024 * 1024 = 104857600.
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                    // A file over the limit drops this pick, so it is never uploaded.
                    if (new File(media.getPath()).length() >  100 * 1024 * 1024) {
                        Hint.Short(this, "上传不能大于10M");
                        selectList = new ArrayList<LocalMedia>();
                        break;
                    }
                }
                // Sends the new picks to the grid that matches the current mode. In text mode
                // neither grid is updated, but selectList still holds the picks.
                if (contentType == "1") {
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                } else if (contentType == "2") {
                    adapter_shiping.setList(selectList);
                    adapter_shiping.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // contentType is set only here and by its initial "1", so it only ever holds "1", "2" or
        // "3". Switching mode shows at most one of the two media grids, and selectList becomes the
        // shown grid's own picks, so a post sends what its mode shows.
        switch (checkedId) {
            case R.id.text_RB:
                // Text mode hides both grids but leaves selectList untouched; that mode never
                // uploads it.
                recyclerView.setVisibility(View.GONE);
                recyclerView_shiping.setVisibility(View.GONE);
                contentType = "3";
                break;
            case R.id.link_RB:
                recyclerView.setVisibility(View.GONE);
                contentType = "2";
                // Takes the video adapter's own list so the video grid and the upload use the same
                // picks.
                selectList = adapter_shiping.getList();
                recyclerView_shiping.setVisibility(View.VISIBLE);
                break;
            case R.id.img_text_RB:
                recyclerView.setVisibility(View.VISIBLE);
                contentType = "1";
                selectList = adapter.getList();
                recyclerView_shiping.setVisibility(View.GONE);

                break;
        }
    }

    protected void post_file(String url, Map<String, Object> map, List<File> files) {
        OkHttpClient client = new OkHttpClient();
        // Each file becomes its own form part under the key "file", typed with the wildcard media
        // type, followed by one text part per map entry.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body;
            for (File file : files) {
                body = RequestBody.create(MediaType.parse("*"), file);
                // 参数分别为， 请求key ，文件名称 ， RequestBody
                builder.addFormDataPart("file", file.getName(), body);
            }
        }
        if (map != null) {
            // map 里面是请求中所需要的 key 和 value
            for (Map.Entry entry : map.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));

            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).tag(this).build();
        // Derives a client with a 5000 ms read timeout. The connect and write timeouts keep
        // OkHttp's defaults.
        OkHttpClient mOkHttpClient = client.newBuilder()
                //设置超时
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every dialog or Toast action is
        // posted through handler or uploadFailed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lfq", "onFailure");
                uploadFailed("服务器返回异常！");

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx HTTP status skips JSON parsing and reports the fixed server-error
                // text.
                if (response.isSuccessful()) {
                    String str = response.body().string();

                    JSONObject jsonObject = JSON.parseObject(str);
                    String status = jsonObject.getString("status");
                    // Status "0" is the success code; any other closes the dialog and shows the
                    // server's message.
                    if (status.equals("0")) {
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                        // Keeps the part from "img" onward and adds a leading slash:
                        // "a/b/img/x.jpg" becomes "/img/x.jpg". Without "/img", lastIndexOf gives
                        // -1, +1 gives 0, and the whole path gets a "/" prefix.
                        path = jsonObject_data.getString("path");
                        path = "/" + path.substring(path.lastIndexOf("/img") + 1, path.length());

                        // Builds TypeId on the main thread, as onClick does. Unlike onClick, it
                        // must close the dialog when no type is chosen, because the upload left it
                        // showing.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                TypeId = "";
                                if (bjh == "1") {
                                    TypeId = "18";
                                }
                                if (qeh == "1") {
                                    if (!TextUtil.isEmpty(TypeId)) {
                                        TypeId = TypeId + ";25";
                                    } else {
                                        TypeId = "25";
                                    }
                                }
                                if (TextUtils.isEmpty(TypeId)) {
                                    mZLoadingDialog.dismiss();
                                    Hint.Short(OneKeySendAty.this, "请选择发布类型");
                                    return;
                                }
                                sendCircleFriends(TypeId);
                            }
                        });

                    } else {
                        uploadFailed(jsonObject.getString("message"));
                    }
                    // Logs the HTTP status message and the raw body for every 2xx response,
                    // whether or not the status field was "0".
                    Log.i("lfq", response.message() + " , body " + str);
                } else {
                    Log.i("lfq", response.message() + " error : body " + response.body().string());
                    uploadFailed("服务器返回异常！");
                }
            }
        });
    }

    /** Ends an upload that did not succeed: on the main thread, closes the loading dialog and shows msg. */
    private void uploadFailed(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mZLoadingDialog.dismiss();
                Hint.Short(OneKeySendAty.this, msg);
            }
        });
    }

    /**
     * Sends the same multipart request as post_file and handles success the same way. On failure,
     * a non-"0" status or an empty TypeId, it only logs or shows a hint and never touches the
     * loading dialog.
     */
    protected void post_files(String url, Map<String, Object> map, List<File> files) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body;
            for (File file : files) {
                body = RequestBody.create(MediaType.parse("*"), file);
                // 参数分别为， 请求key ，文件名称 ， RequestBody
                builder.addFormDataPart("file", file.getName(), body);
            }
        }
        if (map != null) {
            // map 里面是请求中所需要的 key 和 value
            for (Map.Entry entry : map.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));

            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).tag(this).build();
        OkHttpClient mOkHttpClient = client.newBuilder()
                //设置超时
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lfq", "onFailure");

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String str = response.body().string();

                    JSONObject jsonObject = JSON.parseObject(str);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                        path = jsonObject_data.getString("path");
                        // Same trimming as post_file: the text from the last "/img" on, after its
                        // slash, prefixed with "/".
                        path = "/" + path.substring(path.lastIndexOf("/img") + 1, path.length());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                TypeId = "";
                                if (bjh == "1") {
                                    TypeId = "18";
                                }
                                if (qeh == "1") {
                                    if (!TextUtil.isEmpty(TypeId)) {
                                        TypeId = TypeId + ";25";
                                    } else {
                                        TypeId = "25";
                                    }
                                }
                                // No dialog dismissal here, so a dialog shown before this call
                                // would stay open when no type is chosen.
                                if (TextUtils.isEmpty(TypeId)) {
                                    Hint.Short(OneKeySendAty.this, "请选择发布类型");
                                    return;
                                }
                                sendCircleFriends(TypeId);
                            }
                        });

                    }
                    Log.i("lfq", response.message() + " , body " + str);
                } else {
                    // On a non-2xx status only the log is written; nothing is shown to the user.
                    Log.i("lfq", response.message() + " error : body " + response.body().string());
                }
            }
        });
    }

}
