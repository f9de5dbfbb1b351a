// Stands in for PictureSelector (com.luck.picture.lib): opens the system picker for the wanted
// media and reads its result into LocalMedia (file path, MIME type).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Kept from create for reading content uris in obtainMultipleResult. */
    private static Context appContext;

    private final Activity activity;
    private int mimeType = PictureMimeType.ofAll();
    private int maxSelectNum = Integer.MAX_VALUE;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /** The system picker offers its own preview. */
    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    /** The system picker gives at least one item or none (cancelled). */
    public PictureSelector minSelectNum(int min) {
        return this;
    }

    /**
     * Starts the system GET_CONTENT picker rather than the library's own gallery, so the result
     * comes back as uris in getData or ClipData instead of a LocalMedia list.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (mimeType == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // The system picker enforces no count, so maxSelectNum above 1 sets no cap here, unlike
        // the library.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked items of the picker's result; empty for null (cancelled). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(list, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            add(list, data.getData());
        }
        return list;
    }

    private static void add(List<LocalMedia> list, Uri uri) {
        if (uri == null) {
            return;
        }
        String type = null;
        String path;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Relies on create having run, since that is where appContext is set.
            ContentResolver resolver = appContext.getContentResolver();
            type = resolver.getType(uri);
            path = contentPath(resolver, uri);
        } else {
            path = uri.getPath();
        }
        if (path == null) {
            return;
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType(type == null ? "application/octet-stream" : type);
        list.add(media);
    }

    /** The file behind a content uri: MediaStore's DATA column, else a copy in the cache. */
    private static String contentPath(ContentResolver resolver, Uri uri) {
        String path = null;
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                path = data >= 0 ? cursor.getString(data) : null;
                name = display >= 0 ? cursor.getString(display) : null;
            }
        } catch (RuntimeException e) {
            // No such columns: copy below.
        }
        // The DATA path is used only if it is readable. Otherwise the content is copied into the
        // cache dir with a nanoTime prefix, and if the copy fails it is deleted and the item is
        // skipped.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        File dir = PictureFileUtils.cacheDir(appContext);
        dir.mkdirs();
        File out = new File(dir, System.nanoTime() + "_"
                + new File(name != null ? name : String.valueOf(uri.getLastPathSegment())).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
