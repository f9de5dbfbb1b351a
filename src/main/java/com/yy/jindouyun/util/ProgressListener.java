/*
 * Callback that reports bytes written so far against a total length, with a flag set once writing
 * finishes.
 */
package com.yy.jindouyun.util;

public interface ProgressListener {
    void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish);

}
