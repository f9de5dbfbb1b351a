/*
 * A single static list shared across screens; AlbumActivity appends to it and never clears it.
 */
package com.yy.jindouyun.PhotoPicker.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked through AlbumActivity.
 */
public class Bimp {
    public static List<Bitmap> tempSelectBitmap = new ArrayList<>();
}
