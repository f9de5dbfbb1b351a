/*
 * Helpers shared by the form tests. pick fakes a picker round trip without opening the picker: it
 * clicks the row and asserts the intent started for result targets the picker class. It then
 * answers that intent with RESULT_OK and the given extras. tasks reads back what the forms posted,
 * and find walks a view tree depth first.
 */
package com.yy.jindouyun.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.yy.jindouyun.App;
import com.yy.jindouyun.TestSupport;

import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the form tests share: picking through a started picker, and the server's stored tasks. */
public final class Forms {
	private Forms() {
	}

	/**
	 * Taps the row, checks that it started the picker, hands back the picker's extras (name, value, ...)
	 * and returns the request code it was started with.
	 */
	public static int pick(Activity a, int row, Class<?> picker, String... extras) {
		a.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		Intent data = new Intent();
		// The extras alternate key and value, so "result","DEV011","deviceId","11" gives two
		// extras; an odd count throws on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		// Answering the started intent returns the result under its own request code, so the form
		// can tell which picker replied.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
		return started.requestCode;
	}

	/** The company's tasks of that type on the server, newest first. */
	public static JSONArray tasks(String typeId) {
		// Page 0 with 50 per page is read as the whole list in these tests.
		return TestSupport.api("app/task/list?companyId=1&type=" + typeId + "&page=0&pageSize=50&token=" + App.secret)
				.getJSONObject("data").getJSONArray("list");
	}

	/** The first view of that class under root. */
	static <T extends View> T find(View root, Class<T> type) {
		// The search is depth first, parent before children: root itself is returned when it
		// matches, and null when nothing in the tree does.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
