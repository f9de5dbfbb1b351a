/*
 * Robolectric tests that drive each task form the way a user would and check what the test server
 * stored. fill answers the form's pickers for device, place, priority, greeting and sex, and
 * asserts the labels. save then taps save, waits for the form to close, and reads back the single
 * task stored under the form's typeId. setUp starts the server, logs in and stores the task count
 * and interval settings, which the forms send as count and rate. Each test then checks the fields
 * that only its own form sets.
 */
package com.yy.jindouyun.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.activity.ChoiceHaoduanActivity;
import com.yy.jindouyun.activity.ChoiceShebeiActivity;
import com.yy.jindouyun.activity.FujingActivity;
import com.yy.jindouyun.activity.PositionActivity;
import com.yy.jindouyun.activity.QunAddActivity;
import com.yy.jindouyun.activity.ShouhaoActivity;
import com.yy.jindouyun.activity.TongxunluActivity;
import com.yy.jindouyun.activity.ZhaohuActivity;
import com.yy.jindouyun.activity.ZhinengActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.yy.jindouyun.forms.Forms.find;
import static com.yy.jindouyun.forms.Forms.pick;
import static com.yy.jindouyun.forms.Forms.tasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The task forms post task/add with their typeId; a refused task shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class TaskFormsTest {
	/**
	 * Picked number ranges come back joined by semicolons, and the number forms post this string
	 * unchanged as phones.
	 */
	private static final String NUMBERS = "13800000000;13800000001";
	private static final String PLACE = "合肥市政务区";
	private static final String GREETING = "你好，交个朋友";

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
		// These stored strings come back in the posted task as count "5" and rate "30", except on
		// QunAddActivity, which sends its own values.
		App.store.put("renwushu", "5").put("jiange", "30").commit(); // as the settings screen keeps them
	}

	/** Device, the place row's picker, priority 加急任务, greeting and sex 男, as a user fills them. */
	private Activity fill(Class<? extends Activity> form, Class<?> placePicker, String place) {
		Activity a = Robolectric.buildActivity(form).setup().get();
		// The device picker answers with the label DEV011 and the id 11: the row shows the label,
		// while the form posts the id, which save checks as devices.
		pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		pick(a, R.id.lv_weizhi, placePicker, "result", place, "coordinate", "31.80,117.22");
		a.findViewById(R.id.lv_youxianji).performClick();
		// Choosing jiajirenwu in the priority dialog shows 加急任务 and posts priority "3", which
		// assertFilled checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.jiajirenwu).performClick();
		pick(a, R.id.lv_zhaohu, ZhaohuActivity.class, "result", GREETING);
		// On these forms male_rb posts sexFlag "2"; in TaskScreensTest famale_rb posts "1".
		a.findViewById(R.id.male_rb).performClick();
		assertEquals("DEV011", text(a, R.id.tv_shebei));
		assertEquals(place, text(a, R.id.tv_adress));
		assertEquals("加急任务", text(a, R.id.tv_youxianji));
		assertEquals(GREETING, text(a, R.id.tv_zhaohu));
		return a;
	}

	/** Taps 保存, waits for 保存成功 and the close, and returns the one task the server stored under typeId. */
	private JSONObject save(Activity a, String typeId) {
		a.findViewById(R.id.btn_save).performClick();
		// Saving is asynchronous, so the toast and the server are read only after the form starts
		// finishing; reading them earlier could see neither.
		TestSupport.waitUntil(a::isFinishing);
		assertEquals("保存成功", TestSupport.latestToast());
		// Exactly one stored task is required, so a second post of the same form would fail here.
		assertEquals(1, tasks(typeId).size());
		JSONObject t = tasks(typeId).getJSONObject(0);
		assertEquals("11", t.getString("devices"));
		return t;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertFilled(JSONObject t, String count, String rate) {
		assertEquals("3", t.getString("priority"));
		assertEquals("2", t.getString("sexFlag"));
		assertEquals(GREETING, t.getString("msg"));
		assertEquals(count, t.getString("count"));
		assertEquals(rate, t.getString("rate"));
	}

	@Test
	public void shouhaoSavesNumberSearchTask() {
		JSONObject t = save(fill(ShouhaoActivity.class, ChoiceHaoduanActivity.class, NUMBERS), "1");
		assertFilled(t, "5", "30");
		assertEquals(NUMBERS, t.getString("phones"));
		// Both number forms send the same phones string, and param1 tells them apart: "0" here and
		// "1" for TongxunluActivity.
		assertEquals("0", t.getString("param1"));
	}

	@Test
	public void tongxunluSavesContactsTask() {
		JSONObject t = save(fill(TongxunluActivity.class, ChoiceHaoduanActivity.class, NUMBERS), "2");
		assertFilled(t, "5", "30");
		assertEquals(NUMBERS, t.getString("phones"));
		assertEquals("1", t.getString("param1"));
	}

	@Test
	public void fujingSavesNearbyTaskAtPickedPlaceAndTime() {
		Activity a = fill(FujingActivity.class, PositionActivity.class, PLACE);
		a.findViewById(R.id.lv_shijian).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months count from zero, so (2030, 0, 2) is 2 January; together with 10:30 the
		// label reads "2030-01-02 10:30:00", with seconds always 00.
		find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2030, 0, 2);
		TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
		time.setHour(10);
		time.setMinute(30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The label is set by the dialog's button handler, so the test waits for it instead of
		// reading it right away.
		TestSupport.waitUntil(() -> text(a, R.id.tv_data).equals("2030-01-02 10:30:00"));
		JSONObject t = save(a, "3");
		assertFilled(t, "5", "30");
		assertEquals("2030-01-02 10:30:00", t.getString("startTime"));
		// The nearby task posts the picked coordinate as param1 and the place name as param2,
		// whereas QunAddActivity posts the place name as param1.
		assertEquals("31.80,117.22", t.getString("param1"));
		assertEquals(PLACE, t.getString("param2"));
	}

	@Test
	public void qunAddSavesGroupTaskWithItsOwnCountAndRate() {
		JSONObject t = save(fill(QunAddActivity.class, PositionActivity.class, PLACE), "6");
		// The expected values are 10 and 60, not the stored 5 and 30.
		assertFilled(t, "10", "60");
		assertEquals(PLACE, t.getString("param1"));
	}

	@Test
	public void zhinengSavesArticleTask() {
		// ZhinengActivity has no place, greeting, priority or sex rows, so fill is not used, and
		// the task carries priority "2" without a choice being made.
		Activity a = Robolectric.buildActivity(ZhinengActivity.class).setup().get();
		pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		((TextView) a.findViewById(R.id.ed_gzh)).setText("金斗云资讯");
		// With zhuanfa_CB checked, the task carries param1 "1" and param2 "0", and the account
		// name typed into ed_gzh becomes msg.
		a.findViewById(R.id.zhuanfa_CB).performClick();
		JSONObject t = save(a, "13");
		assertEquals("金斗云资讯", t.getString("msg"));
		assertEquals("1", t.getString("param1"));
		assertEquals("0", t.getString("param2"));
		assertEquals("2", t.getString("priority"));
	}

	@Test
	public void taskRefusedByServerShowsItsMessageAndStays() {
		Activity a = Robolectric.buildActivity(TongxunluActivity.class).setup().get();
		// Nothing is filled in, yet the form still posts; the server's refusal text comes back as
		// a toast, the form stays open and no task of typeId 2 is stored.
		a.findViewById(R.id.btn_save).performClick();
		TestSupport.waitUntil(() -> "请选择设备".equals(TestSupport.latestToast()));
		assertFalse(a.isFinishing());
		assertTrue(tasks("2").isEmpty());
	}
}
