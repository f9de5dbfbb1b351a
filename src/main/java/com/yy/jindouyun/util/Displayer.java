/*
 * An image-loader display step that either sets the bitmap as is or wraps it in a rounded
 * drawable, chosen by the radius fixed at construction.
 */
package com.yy.jindouyun.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 头像显示：圆角半径（像素），0 为不做圆角
 */
public class Displayer implements BitmapDisplayer {

	private final int roundPixels;

	public Displayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (roundPixels == 0) {
			imageAware.setImageBitmap(bitmap);
		} else {
			// The last argument is the drawable's margin, kept at zero so the rounded picture
			// fills the view.
			imageAware.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, roundPixels, 0));
		}
	}
}
