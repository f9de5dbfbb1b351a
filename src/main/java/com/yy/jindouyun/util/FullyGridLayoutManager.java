package com.yy.jindouyun.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid layout manager of the picked-media grids.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}
}
