/*
 * Builds a timestamp-named JPEG path in the app's external pictures directory; the file itself is
 * not created here.
 */
package com.yy.jindouyun.PhotoPicker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * Path of a new photo file in the app's external pictures dir.
     */
    public static String iniFilePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
