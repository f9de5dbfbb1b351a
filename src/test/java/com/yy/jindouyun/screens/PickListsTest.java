/*
 * Tests for the company location list and the greeting list. Each list starts with one seeded row.
 * openAdd taps the add icon, checks which add screen is started and builds it. backFrom waits for
 * that screen to finish, hands its return to the list and waits for the list to reload one more
 * row. tapRow taps a row and returns the result intent the list finished with.
 */
package com.yy.jindouyun.screens;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.activity.AddWeizhiActivity;
import com.yy.jindouyun.activity.AddZhaohuActivity;
import com.yy.jindouyun.activity.PositionActivity;
import com.yy.jindouyun.activity.ZhaohuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static com.yy.jindouyun.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's locations and greetings, added through their add screens, picked by a tap. */
@RunWith(RobolectricTestRunner.class)
public class PickListsTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
	}

	private static int rows(Activity a) {
		// Counts the adapter's items rather than the visible children, so no layout is needed.
		return ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount();
	}

	/** Taps the add button, checks the add screen it opens, and starts that screen. */
	private static <T extends Activity> T openAdd(Activity list, Class<T> screen) {
		list.findViewById(R.id.icon_right).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** The add screen closed: back on the list, which reloads until it shows one row more. */
	private static void backFrom(Activity add, Activity list, int rows) {
		waitUntil(add::isFinishing);
		assertEquals("添加成功！", TestSupport.latestToast());
		// The return is delivered with RESULT_CANCELED, and the list is still expected to reload
		// and reach the new row count.
		shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_CANCELED, null);
		waitUntil(() -> rows(list) == rows);
	}

	/** Taps row i and returns what the list handed back. */
	private static Intent tapRow(Activity a, int i) {
		ListView list = a.findViewById(R.id.list_view);
		// A row view built with no recycled view still carries the row's click handler, which sets
		// the result and finishes the list.
		list.getAdapter().getView(i, null, list).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	@Test
	public void positionAddedByThePageIsListedAndReturnedWithItsCoordinate() throws Exception {
		PositionActivity positions = Robolectric.buildActivity(PositionActivity.class).setup().get();
		waitUntil(() -> rows(positions) == 1); // the seeded location
		AddWeizhiActivity add = openAdd(positions, AddWeizhiActivity.class);
		// Takes the JavaScript bridge registered on the map WebView under the name "obj"; its
		// class is not available here, so back is looked up by reflection and made accessible.
		Object page = shadowOf((WebView) add.findViewById(R.id.wv_local)).getJavascriptInterface("obj");
		Method back = page.getClass().getMethod("back", String.class, String.class, String.class);
		back.setAccessible(true);
		// The first two arguments are joined in this order into the coordinate "117.22,31.80" that
		// the list later returns.
		back.invoke(page, "117.22", "31.80", "合肥市政务区"); // what local.html calls on a pick
		backFrom(add, positions, 2);

		// Row 0 is the seeded location, so the newly added one is row 1.
		Intent result = tapRow(positions, 1);
		assertEquals("合肥市政务区", result.getStringExtra("result"));
		assertEquals("117.22,31.80", result.getStringExtra("coordinate"));
	}

	@Test
	public void greetingAddedForTheCompanyIsListedAndReturnedByItsText() {
		ZhaohuActivity greetings = Robolectric.buildActivity(ZhaohuActivity.class).setup().get();
		waitUntil(() -> rows(greetings) == 1);
		AddZhaohuActivity add = openAdd(greetings, AddZhaohuActivity.class);
		// The greeting list passes the id "1" to its add screen.
		assertEquals("1", add.getIntent().getStringExtra("id"));
		((TextView) add.findViewById(R.id.add_con)).setText("周末看房有礼");
		add.findViewById(R.id.btn_sub).performClick();
		backFrom(add, greetings, 2);

		assertEquals("周末看房有礼", tapRow(greetings, 1).getStringExtra("result"));
	}
}
