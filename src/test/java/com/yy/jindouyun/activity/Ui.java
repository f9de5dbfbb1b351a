/*
 * Wraps Robolectric's ActivityController and ShadowActivity into the few calls the screen tests
 * need. open copies the given intent and points it at the screen class before setup runs the
 * lifecycle up to resume, so an intent captured from another screen can be replayed as it is. row
 * builds a row through the adapter and needs no layout, while shown idles the main looper so the
 * ListView has real children. next reads and removes the newest started intent and asserts its
 * target class.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts screens and reads or taps their views, as a user would. */
final class Ui {
	private Ui() {
	}

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		// Copying leaves the caller's intent unchanged. setClass makes an empty intent, or one
		// captured from another screen, name this screen.
		return Robolectric.buildActivity(screen, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), screen)).setup();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return open(screen, intent).get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	static String rowText(Activity a, int listId, int i, int id) {
		return ((TextView) row(a, listId, i).findViewById(id)).getText().toString();
	}

	/** The row view the list's adapter builds for position i. */
	static View row(Activity a, int listId, int i) {
		ListView list = a.findViewById(listId);
		// A fresh view is built with no convertView on every call, so two calls return different
		// views and state set on one is not seen on the other.
		return list.getAdapter().getView(i, null, list);
	}

	/** The list's row i as laid out on the screen, after the pending layout pass. */
	static View shown(Activity a, int listId, int i) {
		// 100 ms of idle time lets posted layout passes and handlers run before the children are
		// read. getChildAt counts only rows currently laid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ((ListView) a.findViewById(listId)).getChildAt(i);
	}

	/** The next screen that a started, checked to be of the given class. */
	static Intent next(Activity a, Class<?> screen) {
		// This is null when nothing was started, so the check below then fails with a
		// NullPointerException.
		Intent intent = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
