/*
 * Static, app-wide liveness settings. FaceDetectExpActivity clears and refills the action list on
 * each create and reads the random-order flag from here.
 */
package com.yy.jindouyun.face;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.lling.photopicker.Applications;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局保存FaceSDK的动作活体配置：动作列表及是否随机顺序。
 *
 * 使用了lling的图片库框架,故app程序必须基于此框架
 */
public class ExampleApplication extends Applications {

    public static List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
    public static boolean isLivenessRandom = false;

}
