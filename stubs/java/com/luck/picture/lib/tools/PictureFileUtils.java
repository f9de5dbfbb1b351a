// Stands in for PictureSelector's PictureFileUtils (com.luck.picture.lib.tools): the picker's
// cache of copied files.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    /** Where PictureSelector copies picked files that have no readable path. */
    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "picture_selector");
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
