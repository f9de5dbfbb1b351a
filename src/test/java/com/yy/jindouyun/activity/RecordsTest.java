/*
 * Checks screens that write records to the server and then reads the records back through
 * TestSupport.api. The records are a location reported by the bundled map page, a greeting, a
 * task, and follow-ups on a customer's details. list builds its request with companyId 1 and the
 * current App.secret, so it works only after setUp has logged in. Screens that load their lists
 * again on resume are refreshed by pausing and resuming their ActivityController, which is why
 * some tests keep the controller and not just the activity.
 */
package com.yy.jindouyun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import static com.yy.jindouyun.TestSupport.latestToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Location, greeting, task list, customer details and follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
	}

	private static JSONArray list(String call) {
		// The token is read at call time, so each list call uses the current test's session.
		return TestSupport.api("app/" + call + "?companyId=1&token=" + App.secret).getJSONArray("data");
	}

	@Test
	public void locationPageReportsBackAndTheLocationIsSaved() throws Exception {
		AddWeizhiActivity a = Ui.start(AddWeizhiActivity.class);
		WebView page = a.findViewById(R.id.wv_local);
		assertEquals("file:///android_asset/local.html", shadowOf(page).getLastLoadedUrl());
		// The bundled page must call obj.back, the name the screen registers its bridge under. The
		// test calls that bridge itself, because Robolectric runs no JavaScript.
		try (InputStream in = a.getAssets().open("local.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("obj.back("));
		}
		Object bridge = shadowOf(page).getJavascriptInterface("obj");
		Method back = bridge.getClass().getMethod("back", String.class, String.class, String.class);
		// The bridge's class may not be public, so the method is made accessible before the
		// reflective call.
		back.setAccessible(true);
		// Longitude, latitude and a place name are passed. The saved coordinate is the first two
		// joined by a comma: 113.3,23.1.
		back.invoke(bridge, "113.3", "23.1", "广州塔");
		TestSupport.waitUntil(a::isFinishing);
		assertEquals("添加成功！", latestToast());
		assertTrue(list("lead/getLocationList").toString().contains("\"coordinate\":\"113.3,23.1\""));
	}

	@Test
	public void greetingIsSavedOrTheServerRefusalShown() {
		ZhaohuActivity greetings = Ui.start(ZhaohuActivity.class);
		Ui.click(greetings, R.id.icon_right);
		AddZhaohuActivity a = Ui.start(AddZhaohuActivity.class, Ui.next(greetings, AddZhaohuActivity.class));
		// An empty greeting is refused with a toast that arrives asynchronously, so the toast is
		// waited for.
		Ui.click(a, R.id.btn_sub);
		TestSupport.waitUntil(() -> "招呼内容不能为空".equals(latestToast()));
		assertFalse(a.isFinishing());
		Ui.type(a, R.id.add_con, "周末看房有优惠");
		Ui.click(a, R.id.btn_sub);
		TestSupport.waitUntil(a::isFinishing);
		assertEquals("添加成功！", latestToast());
		assertTrue(list("hello/list").toString().contains("周末看房有优惠"));
	}

	@Test
	public void taskListSaysNoDataThenShowsTheAddedTask() {
		ActivityController<TaskListActivity> screen = Ui.open(TaskListActivity.class, new Intent());
		// An empty task list ends in a no-data toast.
		TestSupport.waitUntil(() -> "暂无数据".equals(latestToast()));
		// The task is added straight through the API, so the screen learns of it only when it
		// reloads.
		TestSupport.api("app/task/add?typeId=1&devices=11&msg=hello&progress=40&securityFlag=1&token=" + App.secret);
		// Pausing and resuming reloads the list, which must then hold the one task with its msg in
		// the remark field.
		screen.pause().resume();
		TaskListActivity a = screen.get();
		TestSupport.waitUntil(() -> Ui.rows(a, R.id.list_view) == 1);
		assertEquals("hello", Ui.rowText(a, R.id.list_view, 0, R.id.tv_beizhu));
	}

	/** Opened as MyCDetailsActivity.start(context, id) opens it. */
	private static ActivityController<MyCDetailsActivity> details(long customerId) {
		// The customer id travels as a String extra.
		return Ui.open(MyCDetailsActivity.class, new Intent().putExtra("customerId", String.valueOf(customerId)));
	}

	@Test
	public void customerDetailsDeleteAFollowUpAfterAsking() {
		MyCDetailsActivity a = details(101).get();
		// Both the header and the two follow-up rows must have loaded before anything is checked.
		TestSupport.waitUntil(() -> "王芳".equals(Ui.text(a, R.id.text_username)) && Ui.rows(a, R.id.list_view) == 2);
		assertEquals("女", Ui.text(a, R.id.iv_xinbie));
		assertEquals("zhangsan", Ui.text(a, R.id.text_guwen));
		// The long press goes to a row laid out in list_view1, so Ui.shown lets layout run first.
		Ui.shown(a, R.id.list_view1, 0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗？", shadowOf(dialog).getMessage().toString());
		// Only the positive answer deletes. The list then reloads to one row, and the dialog must
		// be gone.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> "删除成功".equals(latestToast()) && Ui.rows(a, R.id.list_view) == 1);
		assertFalse(dialog.isShowing());
		assertEquals("首次到访，意向三房", Ui.rowText(a, R.id.list_view, 0, R.id.huiyi));
	}

	@Test
	public void followUpAddedFromTheDetailsShowsThereOnReturn() {
		ActivityController<MyCDetailsActivity> screen = details(103);
		MyCDetailsActivity a = screen.get();
		TestSupport.waitUntil(() -> Ui.rows(a, R.id.list_view) == 1);
		// The plus icon opens the follow-up form for this customer.
		Ui.click(a, R.id.iv_jiahao);
		AddDaofangActivity add = Ui.start(AddDaofangActivity.class, Ui.next(a, AddDaofangActivity.class));
		Ui.type(add, R.id.add_con, "约了周六复访");
		Ui.click(add, R.id.btn_sub);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("添加成功！", latestToast());
		// The details reload on resume, and the new follow-up appears first in the list.
		screen.pause().resume();
		TestSupport.waitUntil(() -> Ui.rows(a, R.id.list_view) == 2);
		assertEquals("约了周六复访", Ui.rowText(a, R.id.list_view, 0, R.id.huiyi));
	}
}
