/*
 * Lets the user compose a post as images with text, a single video, or text alone, choose a device
 * and a start time, and submit it as a task. The send button checks the device and time. In image
 * or video mode it then calls updaLoadImg, which shows the loading dialog and uploads the selected
 * files on a worker thread through post_file. The upload reply stores the server path and, back on
 * the main thread, calls sendCircleFriends, which posts the task and closes the screen on success;
 * text mode calls sendCircleFriends directly. selectList, contentType, isVideo and path are shared
 * by these steps and updated by the radio group and the picker results.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.ui.utils.VolumeUtils;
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
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yy.jindouyun.App;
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
 * Listens for clicks on the send button, the device row and the time row, and for changes in the
 * mode radio group.
 */
public class PengyouquanActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TimeSelector timeSelector;
    TextView tv_adress, tv_zhaohu, tv_youxianji, tv_data, tv_shebei;
    LinearLayout lv_weizhi, lv_zhaohu, lv_youxianji, lv_shijian,xuanze;
    IconTextView icon_back, icon_right;
    private EditText inputMsgET;//输入的内容
    private RadioGroup mChoiceMode;
    private PengyouquanActivity instence;
    /**
     * The current media selection: each picker result replaces it, a mode switch sets it to the
     * shown grid's list, and the upload thread reads it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter,adapter_shiping;
    RecyclerView recyclerView,recyclerView_shiping;
    private static final int TAKE_PICTURE = 0;
    private static final int PICK_PHOTO = 1;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread; the OkHttp callbacks use it to get back to the UI.
     */
    private Handler handler = new Handler();
    private String filepath;
    private int themeId;
    /**
     * Empty until the device picker (request code 2) returns, and sending is refused while it is
     * empty.
     */
    String deviceId="";
    public static Bitmap bimap;
    /**
     * Server path of the last upload, rewritten to start at "/img" before the task is sent; it
     * becomes the url parameter only when non-empty.
     */
    private String path="";
    /**
     * Post mode set by the radio group: "1" images with text, "2" video, "3" text only.
     */
    private String contentType="1";
    private boolean isVideo;
    /**
     * One dialog shared by the upload and the task submission; updaLoadImg shows it and whichever
     * step ends the flow dismisses it.
     */
    ZLoadingDialog mZLoadingDialog = new ZLoadingDialog(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengyouquan);
        themeId = R.style.picture_default_style;
        Helper.blockTopper(this, "发朋友圈", true, null);

        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);
        icon_right = (IconTextView) findViewById(R.id.icon_right);
        icon_right.setText("发送");
        icon_right.setVisibility(View.VISIBLE);
        icon_right.setOnClickListener(this);
        inputMsgET = (EditText) findViewById(R.id.input_msg_ET);
        instence = this;
        tv_data = findViewById(R.id.tv_data);
        tv_shebei = findViewById(R.id.tv_shebei);
        xuanze=findViewById(R.id.lv_xuanze);
        lv_shijian = findViewById(R.id.lv_shijian);
        xuanze.setOnClickListener(this);
        lv_shijian.setOnClickListener(this);
        mChoiceMode=(RadioGroup)findViewById(R.id.sex_rg);
        mChoiceMode.setOnCheckedChangeListener(this);
        initViews();
        // The time label starts at the current minute with ":00" seconds appended, so a post can
        // be sent without opening the time picker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        tv_data.setText(sdf.format(date)+":00");
        // The picker offers times from now up to its fixed upper bound and returns minutes only,
        // so ":00" is appended again for the seconds.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_data.setText(time+":00");
            }
        }, sdf.format(date)+"", "2118-12-31 00:00");
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView_shiping = (RecyclerView) findViewById(R.id.recycler_shiping);
        // Image grid: four columns, up to nine picks as set below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Video grid: one column holding at most one pick.
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView_shiping.setLayoutManager(manager1);
         // Both adapters are handed the same initial selectList; later picker results give only
         // the current mode's adapter a new list.
         adapter_shiping = new GridImageAdapter(this, shiping_onAddPicClickListener);
        adapter_shiping.setList(selectList);
        adapter_shiping.setSelectMax(1);
        recyclerView_shiping.setAdapter(adapter_shiping);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);

    }

    protected void onResume() {
        super.onResume();
        // Only the image grid is refreshed when the activity comes back to the front.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The device is checked first, then the time. Modes "1" and "2" upload their files
            // before posting, and any other mode posts its text at once.
            case R.id.icon_right:
                String time = tv_data.getText().toString();
                if(TextUtils.isEmpty(deviceId)){
                    Hint.Short(this,"请选择设备");
                    return;
                }else if(TextUtils.isEmpty(time)){
                    Hint.Short(this,"请选择执行时间");
                    return;
                }else if(contentType=="1"){
                    try {
                        updaLoadImg();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(contentType=="2"){
                    try {
                        updaLoadImg();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Text mode skips the upload and never shows the loading dialog.
                    sendCircleFriends();
                }
                break;

            case R.id.lv_shijian:
                timeSelector.show();
                break;
            case R.id.lv_xuanze:
                // The result comes back to onActivityResult with request code 2, carrying the
                // device id and its display name.
                Intent intent1 = new Intent(this,ChoiceShebeiActivity.class);
                startActivityForResult(intent1, 2);
                break;
            default:
                break;
        }
    }

    //发送朋友圈
    private void sendCircleFriends() {
        // This runs last in the upload flow, so an empty description must also close the dialog
        // that updaLoadImg opened.
        String msg = inputMsgET.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            mZLoadingDialog.dismiss();
            Hint.Short(instence, "请输入描述");
            return;
        }
        String time = tv_data.getText().toString();

        // All task fields go as query parameters on the POST. count and rate come from App.store;
        // time, url, param1, devices and msg vary, and the rest are fixed.
        String url = App.APP_URL + "task/add";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", App.secret);
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("startTime", time);
        params.addQueryStringParameter("typeId", "7");
        params.addQueryStringParameter("count", App.store.getString("renwushu"));
        params.addQueryStringParameter("rate",App.store.getString("jiange"));
        params.addQueryStringParameter("priority", "2");
        params.addQueryStringParameter("securityFlag", "0");
        params.addQueryStringParameter("sexFlag", "0");
        if(!TextUtil.isEmpty(path)){
            params.addQueryStringParameter("url",path);
        }
        Log.d(VolumeUtils.TAG, "sendCircleFriends: url= "+path+" contentType= "+contentType);
        // isVideo holds the type of the last item in the latest video-mode selection, so in video
        // mode "4" replaces contentType whenever that item was "video/mp4".
        if(isVideo && contentType=="2"){
            params.addQueryStringParameter("param1", "4");
        }else{
            params.addQueryStringParameter("param1", contentType);
        }
        params.addQueryStringParameter("devices",deviceId);
        params.addQueryStringParameter("msg",msg);
        //设置缓存过期时间
        http.configCurrentHttpCacheExpiry(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // The reply is handled on the main looper before the dialog is touched or the
                // activity finishes.
                android.os.Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mZLoadingDialog.dismiss();
                        JSONObject obj = JSON.parseObject(responseInfo.result.toString());
                        String status = obj.getString("status");
                        String msg = obj.getString("message");
                        // Status "0" counts as success and closes the screen; any other status
                        // shows the server's message.
                        if (status.equals("0")) {
                            Hint.Short(PengyouquanActivity.this, "发布成功");
                            finish();
                        } else {
                            Hint.Short(PengyouquanActivity.this, msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure also returns to the main looper, closes the dialog and shows a
                // generic error.
                android.os.Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mZLoadingDialog.dismiss();
                        Hint.Short(PengyouquanActivity.this, "服务器返回异常!");
                    }
                });

            }
        });
    }


    /**
     * Checks the selection, shows the dialog, and then collects and uploads the files on a new
     * thread, so file sizes are read off the main thread.
     */
    private void updaLoadImg() throws Exception {
        String url = App.APP_URL + "common/file/upload";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("companyId", App.store.getString("companyId"));
        params.addQueryStringParameter("type ", "2");
        Map<String, Object> map = new HashMap<>();//文件上传 需要参数
        map.put("companyId", App.store.getString("companyId"));
        map.put("type","2");
        // Only text mode may go on with no files. An empty selection stops here before the dialog
        // appears, so nothing has to be dismissed.
        if(!contentType.equals("3")&&selectList.size()<=0){
            Hint.Short(PengyouquanActivity.this, "没有选择图片、视频！");
            return;
        }
        mZLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("发布中，请稍后...")
                .show();
        // The thread reads selectList when it runs, so it uploads whatever the selection holds at
        // that moment.
        new Thread() {
            public void run() {

                List<File> fileList = new ArrayList<>();
                Map<String, Object> params = new HashMap<>();
                params.put("companyId", App.store.getString("companyId"));
                params.put("type","2");
                // Each file may be at most 1024*1024*100 = 104,857,600 bytes. The first larger
                // file aborts the whole upload, and uploadFailed closes the dialog.
                for (int i = 0; i < selectList.size(); i++) {
                    String path = selectList.get(i).getPath();
                    File file = new File(path);
                    if (file.length() > 1024 * 1024 * 100) {
                        uploadFailed("上传不能大于10M");
                        return;
                    }
                    fileList.add(file);
                }
                // Only the companyId and type=2 fields built in this thread go out with the files.
                post_file(url, params, fileList);
            }
        }.start();
    }


    /**
     * data is null when a picker is cancelled. The try block then swallows the failed extras
     * lookup, and the switch below keeps the selection.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String result = data.getExtras().getString("result");

            if (requestCode == 1) {
                tv_adress.setText(result);
            }
            if (requestCode == 2) {
                // Request code 2 is the device picker: "deviceId" is the id sent with the task,
                // and "result" is the name shown.
                deviceId = data.getExtras().getString("deviceId");
                tv_shebei.setText(result);
            }
            if (requestCode == 3) {
                tv_zhaohu.setText(result);
            }
        } catch (Exception e) {

        }
        switch (requestCode) {
            // CHOOSE_REQUEST is the request code both gallery pickers use. The picker result replaces
            // selectList, and only the adapter for the current mode gets the new list.
            case PictureConfig.CHOOSE_REQUEST:
                // A cancelled picker keeps the current selection.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 图片选择结果回调 selectList 就是选中图片列表
                selectList = PictureSelector.obtainMultipleResult(data);
                // Each pass overwrites isVideo, so after the loop it reflects only the last item.
                // Image-mode picks are never videos and leave the video grid's flag alone.
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                    String pictureType = media.getPictureType();
                    if(pictureType.equals("video/mp4")){
                        isVideo=true;
                    }else if(contentType=="2"){
                        isVideo=false;
                    }
                    Log.d(VolumeUtils.TAG, "onActivityResult: type= "+pictureType);
                    File file = new File(media.getPath());
                    // An oversized item shows a warning and stops the checks on the remaining
                    // items. The selection is still applied below, and the upload thread rejects
                    // the file again.
                    if (file.length() > 1024 * 1024 * 100) {
                        Hint.Short(PengyouquanActivity.this, "上传不能大于10M");
                        break;
                    }
                }
                if (contentType=="1") {
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }else if(contentType=="2"){
                    adapter_shiping.setList(selectList);
                    adapter_shiping.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The image grid's add button opens the gallery for images only, without preview, and returns
     * through CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(PengyouquanActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .previewImage(false)// 是否可预览图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }


    };
    /**
     * The video grid's add button opens the gallery for all media and requires exactly one pick,
     * which matches the grid's limit of one.
     */
    private GridImageAdapter.onAddPicClickListener shiping_onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(PengyouquanActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部
                     .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }


    };

    /**
     * Switching mode changes which grid is visible and what contentType is. Each grid keeps its
     * own picks, and selectList becomes the shown grid's, so a post sends what its mode shows.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.img_text_RB://图文
                recyclerView.setVisibility(View.VISIBLE);
                contentType="1";
                selectList = adapter.getList();
                recyclerView_shiping.setVisibility(View.GONE);
                break;
            case R.id.link_RB://视频
                recyclerView.setVisibility(View.GONE);
                contentType="2";
                selectList = adapter_shiping.getList();
                recyclerView_shiping.setVisibility(View.VISIBLE);
                break;
            // Text mode hides both grids and leaves selectList unchanged; the send path does not
            // upload it because updaLoadImg is not called in this mode.
            case R.id.text_RB://文字
                recyclerView.setVisibility(View.GONE);
                recyclerView_shiping.setVisibility(View.GONE);
                contentType="3";
                break;
        }
    }

    /**
     * Builds a multipart form with every file under the same part name "file", followed by the
     * params as plain parts, and sends it asynchronously.
     */
    protected void post_file(String url, Map<String, Object> params, List<File> files) {
        OkHttpClient client = new OkHttpClient();
        //创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null) {
            for (File file : files) {

                //创建RequestBody，用于封装构建RequestBody
                RequestBody fileBody = RequestBody.create(MediaType.parse("*"), file);
                builder.addFormDataPart("file", file.getName(), fileBody);
            }
        }
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {//map
                builder.addFormDataPart(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        //创建请求
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .tag(this)
                .build();
        // A client derived from the default one adds a 5,000 ms read timeout, and the activity is
        // set as the request tag.
        OkHttpClient httpClient = client.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Call call = httpClient.newCall(request);
        // These callbacks run on an OkHttp worker thread, so every UI step goes through the
        // handler or uploadFailed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lfq", "onFailure");
                uploadFailed("服务器返回异常!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply or a refused upload closes the dialog and tells the user.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    Log.d(VolumeUtils.TAG, "onResponse: str= "+str);
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(str);
                    String status = obj.getString("status");
                    if(status.equals("0")){
                        com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                        path = data.getString("path");
                        path=path.substring(path.lastIndexOf("/img")+1,path.length());
                        PengyouquanActivity.this.handler.post(new Runnable() {
                            public void run() {
                                // The leading slash is added on the main thread just before the
                                // task is sent, so the example becomes "/img/a.jpg".
                                path="/"+path;
                                sendCircleFriends();
                            }
                        });
                    } else {
                        uploadFailed(obj.getString("message"));
                    }
                } else {
                    // A non-2xx reply only logs its message and body, then reports a generic
                    // error.
                    Log.i("lfq", response.message() + " error : body " + response.body().string());
                    uploadFailed("服务器返回异常!");
                }
            }
        });
    }

    /** Ends an upload that did not succeed: on the main thread, closes the loading dialog and shows msg. */
    private void uploadFailed(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                mZLoadingDialog.dismiss();
                Hint.Short(PengyouquanActivity.this, msg);
            }
        });
    }



    /**
     * Runs whenever the activity closes, including after finish() on a successful post, so the
     * picker's cache files are deleted then.
     */
    @Override
    protected void onDestroy() {
        // 清空缓存包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }
}
