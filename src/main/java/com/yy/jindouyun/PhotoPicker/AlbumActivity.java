/*
 * The screen has no layout of its own. onCreate at once asks the system for any image.
 * onActivityResult decodes the picked content stream into a Bitmap, appends it to the shared Bimp
 * list and finishes, whether or not a picture came back.
 */
package com.yy.jindouyun.PhotoPicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.yy.jindouyun.PhotoPicker.utils.Bimp;

import java.io.InputStream;

/**
 * Opens the system picker for an image, adds the picked picture to Bimp.tempSelectBitmap and
 * closes.
 */
public class AlbumActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A failed open or decode is only logged; try-with-resources closes the stream in both
            // cases.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bimp.tempSelectBitmap.add(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
