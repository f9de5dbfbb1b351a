// Stands in for the Baidu face SDK's FaceDetectActivity (com.baidu.idl.face.platform.ui): a plain
// Activity without camera; the end of a detection arrives in onDetectCompletion.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {

    /** Set once a detection has completed with OK. */
    protected boolean mIsCompletion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("人脸检测 (no camera)");
        setContentView(view);
    }

    /**
     * Nothing in this stub calls this, unlike the SDK's activity, which calls it when detection
     * ends.
     */
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }
}
