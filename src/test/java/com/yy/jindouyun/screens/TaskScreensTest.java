/*
 * Tests for the QQ number task screen and the one-key review screen: the fields of the tasks they
 * post and the checks that stop a save. setUp starts the server, logs in and stores the count and
 * interval settings that appear as count and rate in the posted tasks. pick answers a picker row,
 * and its return value is asserted for each row. type writes text into a field directly.
 */
package com.yy.jindouyun.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.activity.ChoiceShebeiActivity;
import com.yy.jindouyun.activity.OneKeyReviewAty;
import com.yy.jindouyun.activity.QQhaoduanActivity;
import com.yy.jindouyun.activity.ZhaohuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.yy.jindouyun.TestSupport.latestToast;
import static com.yy.jindouyun.TestSupport.waitUntil;
import static com.yy.jindouyun.forms.Forms.pick;
import static com.yy.jindouyun.forms.Forms.tasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QQhaoduanActivity and OneKeyReviewAty: the tasks they post, and what they refuse. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
		App.store.put("renwushu", "5").put("jiange", "30").commit(); // as SetActivity keeps them
	}

	/**
	 * Sets the text directly, with no keyboard; the review test also uses it on the tv_data label.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void qqNumbersTaskIsRefusedWithoutDeviceThenSavedWithConsecutiveNumbers() {
		QQhaoduanActivity a = Robolectric.buildActivity(QQhaoduanActivity.class).setup().get();
		type(a, R.id.et_qq, "10001");
		// A start of 10001 with a count of 3 expands to the consecutive numbers 10001;10002;10003,
		// joined by semicolons.
		type(a, R.id.et_count, "3");
		a.findViewById(R.id.btn_save).performClick();
		// The first save, made without a device, is refused by the server, and the screen stays
		// open so the save can be repeated.
		waitUntil(() -> "请选择设备".equals(latestToast())); // the server's message
		assertFalse(a.isFinishing());

		assertEquals(2, pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11"));
		assertEquals(3, pick(a, R.id.lv_zhaohu, ZhaohuActivity.class, "result", "您好，很高兴认识您！"));
		a.findViewById(R.id.lv_shijian).performClick();
		// The time dialog is accepted without changes, so the start time depends on the clock and
		// only its pattern is checked, with seconds always 00.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		a.findViewById(R.id.lv_youxianji).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jiajirenwu).performClick();
		// On this screen famale_rb posts sexFlag "1".
		a.findViewById(R.id.famale_rb).performClick();
		assertEquals("DEV011", ((TextView) a.findViewById(R.id.tv_shebei)).getText().toString());
		assertEquals("加急任务", ((TextView) a.findViewById(R.id.tv_youxianji)).getText().toString());
		String start = ((TextView) a.findViewById(R.id.tv_data)).getText().toString();
		assertTrue(start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));

		a.findViewById(R.id.btn_save).performClick();
		waitUntil(a::isFinishing);
		assertEquals("保存成功", latestToast());
		JSONArray saved = tasks("1");
		assertEquals(1, saved.size());
		JSONObject t = saved.getJSONObject(0);
		assertEquals("10001;10002;10003", t.getString("phones"));
		assertEquals("11", t.getString("devices"));
		assertEquals(start, t.getString("startTime"));
		assertEquals("您好，很高兴认识您！", t.getString("msg"));
		assertEquals("3", t.getString("priority"));
		assertEquals("1", t.getString("sexFlag"));
		assertEquals("5", t.getString("count"));
		assertEquals("30", t.getString("rate"));
		// securityFlag and param1 are posted as "0" on this screen.
		assertEquals("0", t.getString("securityFlag"));
		assertEquals("0", t.getString("param1"));
	}

	@Test
	public void reviewPostsTheCommentForBothPlatforms() {
		OneKeyReviewAty a = Robolectric.buildActivity(OneKeyReviewAty.class).setup().get();
		assertEquals(2, pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011,DEV021", "deviceId", "11,21"));
		// Checking qi_e_CB adds a second platform, so one task is stored under each of typeIds 18
		// and 25.
		a.findViewById(R.id.qi_e_CB).performClick(); // 百家 is checked from the start
		type(a, R.id.input_msg_ET, "写得真好");
		a.findViewById(R.id.icon_right).performClick();
		waitUntil(a::isFinishing);
		assertEquals("发布成功", latestToast());
		// Both stored tasks list both typeIds as "18;25" and carry the devices "11,21" joined by
		// commas, exactly as the picker returned them.
		for (String typeId : new String[]{"18", "25"}) {
			JSONObject t = tasks(typeId).getJSONObject(0);
			assertEquals("18;25", t.getString("typeIds"));
			assertEquals("11,21", t.getString("devices"));
			assertEquals("写得真好", t.getString("msg"));
			assertEquals("2", t.getString("param1"));
			assertEquals("5", t.getString("count"));
		}
	}

	@Test
	public void reviewNeedsDeviceTimeAndPublishType() {
		OneKeyReviewAty a = Robolectric.buildActivity(OneKeyReviewAty.class).setup().get();
		// Each toast is read with no wait, so these checks run before any request; they are made
		// in the order device, time, publish type.
		a.findViewById(R.id.icon_right).performClick();
		assertEquals("请选择设备", latestToast());
		assertEquals(2, pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11"));
		// Clearing the time label is enough to trip the time check.
		type(a, R.id.tv_data, "");
		a.findViewById(R.id.icon_right).performClick();
		assertEquals("请选择执行时间", latestToast());
		type(a, R.id.tv_data, "2030-01-02 10:30:00");
		// With no platform checked, the third check refuses the publish, and nothing is stored
		// under typeId 18.
		a.findViewById(R.id.bai_jia_CB).performClick(); // unchecks the only checked platform
		a.findViewById(R.id.icon_right).performClick();
		assertEquals("请选择发布类型", latestToast());
		assertFalse(a.isFinishing());
		assertTrue(tasks("18").isEmpty());
	}
}
