/*
 * Static license values that FaceDetectExpActivity passes to FaceSDKManager.initialize.
 */
package com.yy.jindouyun.face;

/**
 * 设置license ID和license文件名
 */

public class Config {

    public static  String licenseID = "comyyjindouyun-face-android";
    public static  String licenseFileName = "idl-license.face-android";
}
