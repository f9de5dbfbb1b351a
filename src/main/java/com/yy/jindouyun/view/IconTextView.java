/*
 * A plain TextView subclass with only the XML inflation constructor, so it can be used in layouts
 * but not built in code from a context alone.
 */
package com.yy.jindouyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Header icon text (back, close, right).
 */
public class IconTextView extends TextView {

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
