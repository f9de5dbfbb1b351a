/*
 * Shows a short toast centred on screen. The latest toast is kept in a static field, but every
 * call creates a new one.
 */
package com.yy.jindouyun.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Hint {
	private static Toast toast;
	/**
	 * 短时间提示框
	 * @param context
	 * @param hint
	 */
	public static void Short(Context context, CharSequence hint) {
		toast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
