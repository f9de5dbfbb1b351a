// Stands in for the Baidu face SDK's VolumeUtils (com.baidu.idl.face.platform.ui.utils): its log tag.
package com.baidu.idl.face.platform.ui.utils;

public class VolumeUtils {

    public static final String TAG = "VolumeUtils";
}
