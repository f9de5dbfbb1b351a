/*
 * Face capture screen built on the SDK's FaceDetectActivity. On create it writes quality and pose
 * thresholds into the SDK's config, sets the liveness actions to eye, mouth and head left/right,
 * asks for the camera, and initializes the SDK with the license from Config. When detection
 * finishes, a successful completion or any of three timeout statuses opens a dialog. Confirming
 * that dialog opens HomeActivity and closes this screen. Other statuses show nothing.
 */
package com.yy.jindouyun.face;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.yy.jindouyun.activity.HomeActivity;
import com.yy.jindouyun.face.widget.DefaultDialog;

import java.util.HashMap;

public class FaceDetectExpActivity  extends  FaceDetectActivity {

    private DefaultDialog mDefaultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the list below is cleared and refilled, so setLivenessTypeList receives
        // the static list object while it still holds whatever was in it before.
        setFaceConfig();
        ExampleApplication.livenessList.clear();
        ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);
        ExampleApplication.livenessList.add(LivenessTypeEnum.Mouth);
        ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        // Request code 99 is reused when onRequestPermissionsResult asks again.
        requestPermissions(99,Manifest.permission.CAMERA);
        // Permission requests are asynchronous, so the SDK is initialized without waiting for the
        // user's answer.
        initLib();
    }

    private void initLib(){
        // 为了android和ios 区分授权，appId=appname_face_android ,其中appname为申请sdk时的应用名
        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名

        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
   }


    /**
     * Reads the SDK's current config object, changes its thresholds, and writes it back with
     * setFaceConfig.
     */
    private void setFaceConfig(){

        //使用的是默认设置
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();

        // SDK初始化已经设置完默认参数（推荐参数），您也根据实际需求进行数值调整

        // 模糊度范围 (0-1) 推荐小于0.7
        faceConfig.setBlurnessValue(0.5F);
        // 光照阈值 推荐大于40
        faceConfig.setBrightnessValue(40.0F);
        // 裁剪人脸大小
        faceConfig.setCropFaceValue(400);
        // 人脸姿态角的阈值设置
        faceConfig.setHeadPitchValue(10);
        // Pitch, roll and yaw all share the same limit of 10.
        faceConfig.setHeadRollValue(10);
        faceConfig.setHeadYawValue(10);
        // 最小检测人脸(在图片人脸能够被检测到最小值)80-200， 越小越耗性能，推荐120-200
        faceConfig.setMinFaceSize(200);
        // 非人脸阈值 (0-1) 推荐小于0.6
        faceConfig.setNotFaceValue(0.6F);
        // 人脸遮挡范围 (0-1) 推荐小于0.5
        faceConfig.setOcclusionValue(0.5F);
        // 是否进行质量检测
        faceConfig.setCheckFaceQuality(true);
        // 人脸检测使用线程数
        faceConfig.setFaceDecodeNumberOfThreads(2);
        // 开启动作活体
        faceConfig.setLivenessTypeList(ExampleApplication.livenessList);

        // isLivenessRandom 为false 不做动作活体顺序随机,true 则为动作活体顺序随机
        faceConfig.setLivenessRandom(ExampleApplication.isLivenessRandom);

        // 随机动作活体的个数
        faceConfig.setLivenessRandomCount(2);

        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // A status of OK is not enough on its own; the inherited mIsCompletion flag must also be
        // set before the success dialog appears.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
               showMessageDialog("人脸图像采集","采集成功");
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
               showMessageDialog("人脸图像采集","采集超时");
        }
    }


    /**
     * Null or empty names are ignored. Below Android M nothing is requested, because permissions
     * are granted at install. Any exception is printed and then dropped.
     */
    public   void requestPermissions(final int requestCode, final String permission) {

        try {
            if (permission == null || permission.length() <= 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasPermission = checkSelfPermission(permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);

                    requestPermissions(new String[]{permission}, requestCode);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts as granted if any entry was granted. A denial asks for the camera again only while
        // the system still offers the prompt; after "don't ask again" it would refuse at once.
        boolean isGranted = false;
        // If both arrays are empty the loop does nothing, isGranted stays false, and the camera
        // may be asked for again.
        for(int i=0;i<permissions.length;i++){
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                isGranted = true;
            }
        }
        if(!isGranted && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    /**
     * The dialog is built only once, so its title and message come from the first call. A later
     * call shows the earlier text again.
     */
    private void showMessageDialog(final String title, final String msg) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder errorDialogBuilder;

                errorDialogBuilder = new DefaultDialog.Builder(this);

            mDefaultDialog = errorDialogBuilder.setTitle(title).setMessage(msg).setNegativeButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                             mDefaultDialog.dismiss();
                            // Confirming always leads to HomeActivity, whether capture succeeded
                            // or timed out.
                            startActivity(new Intent(FaceDetectExpActivity.this,HomeActivity.class));
                             finish();
                        }
                    }).create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing first lets the same dialog instance be shown again whether or not it is
        // currently open.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
