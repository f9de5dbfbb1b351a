// Stands in for iFlytek's IdentityVerifier (com.iflytek.cloud): only a field type in FaceActivity.
package com.iflytek.cloud;

public class IdentityVerifier {
}
