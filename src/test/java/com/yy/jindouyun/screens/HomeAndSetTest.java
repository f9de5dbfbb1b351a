/*
 * Tests for the home screen's navigation, which depends on the user's role, and for the settings
 * screen's stored values. tap clicks a view, checks the class of the next activity started, and
 * returns its intent so a test can build that screen from it. Each test logs in itself, because
 * the role decides where the customer row leads.
 */
package com.yy.jindouyun.screens;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.activity.GnListActivity;
import com.yy.jindouyun.activity.HomeActivity;
import com.yy.jindouyun.activity.SetActivity;
import com.zalravo.customservice.activity.home.CustomerHomeActivity;
import com.zalravo.customservice.activity.sales.SalesAssistantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its role branch, the settings screen and its defaults. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSetTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so successive taps each check only
	 * the start their own click caused.
	 */
	private static Intent tap(Activity a, int id, Class<?> expected) {
		a.findViewById(id).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeOpensFunctionListAndTheCustomerScreenOfTheRole() {
		TestSupport.login("admin"); // roleId 1005, the receptionist
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.lv_gnlb, GnListActivity.class);
		// For the user with role 1005, the customer row opens CustomerHomeActivity.
		tap(home, R.id.lv_khgl, CustomerHomeActivity.class);

		TestSupport.login("newbie"); // roleId 1006
		// A new HomeActivity is built after the second login, and for role 1006 the same row opens
		// SalesAssistantActivity.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.lv_khgl, SalesAssistantActivity.class);
	}

	@Test
	public void settingsShowDefaultsThenKeepWhatIsSavedAsStrings() {
		TestSupport.login("admin");
		GnListActivity list = Robolectric.buildActivity(GnListActivity.class).setup().get();
		Intent open = tap(list, R.id.lv_set, SetActivity.class);
		SetActivity set = Robolectric.buildActivity(SetActivity.class, open).setup().get();
		// With nothing saved yet, the screen shows 10 tasks and an interval of 60.
		assertEquals("10", text(set, R.id.et_renwushu));
		assertEquals("60", text(set, R.id.et_jiange));

		((TextView) set.findViewById(R.id.et_renwushu)).setText("5");
		((TextView) set.findViewById(R.id.et_jiange)).setText("30");
		set.findViewById(R.id.btn_save).performClick();
		assertEquals("保存成功", TestSupport.latestToast());
		assertTrue(set.isFinishing());
		// The values are kept as strings, in the same form that the task tests' setUp writes them.
		assertEquals("5", App.store.getString("renwushu"));
		assertEquals("30", App.store.getString("jiange"));

		// A screen rebuilt from the same intent shows the saved 5 and 30 instead of the defaults.
		set = Robolectric.buildActivity(SetActivity.class, open).setup().get();
		assertEquals("5", text(set, R.id.et_renwushu));
		assertEquals("30", text(set, R.id.et_jiange));
	}
}
