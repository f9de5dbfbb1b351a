// Stands in for the Baidu face SDK's FaceSDKManager (com.baidu.idl.face.platform): keeps the face
// config; initialize keeps the SDK's licence check, which refuses without a licence it can verify.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class FaceSDKManager {

    private static final String TAG = "FaceSDKManager";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private boolean initialized;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        String reason;
        try {
            context.getAssets().open(licenseFileName).close();
            reason = "licence " + licenseId + " cannot be verified without the vendor's SDK";
        } catch (IOException e) {
            reason = "licence file " + licenseFileName + " not found in assets";
        }
        // Both paths end with initialized false, so even a present licence file never initializes.
        initialized = false;
        Log.e(TAG, "initialize refused: " + reason + " (initialized=" + initialized + ")");
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
