// Stands in for the Baidu face SDK's FaceStatusEnum (com.baidu.idl.face.platform): how a detection ended.
package com.baidu.idl.face.platform;

/**
 * Only four of the SDK's statuses are kept.
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
