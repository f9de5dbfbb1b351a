/*
 * Exercises the number range form ChoiceHaoduanActivity, the province, city and section pickers it
 * opens, and the two device pickers. pick runs one picker end to end: it builds the picker from
 * the intent the form started and waits for the rows to load. It then taps one row and feeds the
 * picker's own result code and intent back into the form. pull sets the spinner on and calls the
 * refresh listener directly, because the drag gesture is not performed. Order inside each test
 * matters: the form refuses a city before a province, and a section before a city.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ListView;

import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.yy.jindouyun.TestSupport.latestToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Province / city / section pickers, the number range, the device pickers. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
	}

	/** Starts the picker that form opened, waits for its rows, taps one, hands the result back. */
	private static <T extends Activity> T pick(ChoiceHaoduanActivity form, Class<T> screen, int row, int rows) {
		Intent request = Ui.next(form, screen);
		T picker = Ui.start(screen, request);
		// Rows arrive asynchronously, so the wait is on the exact row count the server is expected
		// to send.
		TestSupport.waitUntil(() -> Ui.rows(picker, R.id.list_view) == rows);
		// The row view comes from the adapter, not from the screen, so performClick reaches only a
		// click listener that getView set on the row itself.
		Ui.row(picker, R.id.list_view, row).performClick();
		assertTrue(picker.isFinishing());
		// Handing back the picker's own code and intent makes the form run its result handling as
		// it would after the picker finished.
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	private static Object firstRow(Activity a) {
		// Adapter item 0 is compared by identity after a refresh, to tell a list rebuilt from new
		// data from the old one.
		return ((ListView) a.findViewById(R.id.list_view)).getAdapter().getItem(0);
	}

	/** Pulls the list down to refresh, as a user does. */
	private static SwipeRefreshLayout pull(Activity a) {
		SwipeRefreshLayout refresh = a.findViewById(R.id.re_main);
		refresh.setRefreshing(true);
		// mListener is the private field holding the layout's refresh listener, so this helper
		// depends on that field name.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
		return refresh;
	}

	private static Intent result(String text, String id) {
		// The pickers hand back the chosen text under result and its id under resultid. Tests use
		// this to answer a request without opening the picker.
		return new Intent().putExtra("result", text).putExtra("resultid", id);
	}

	@Test
	public void regionPickersChainFromTheNumberRangeForm() {
		ChoiceHaoduanActivity form = Ui.start(ChoiceHaoduanActivity.class);
		// The carrier row opens a dialog; its takePhoto view selects 移动, which the form then
		// shows.
		Ui.click(form, R.id.lv_yunyinshang);
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.takePhoto).performClick();
		assertEquals("移动", Ui.text(form, R.id.tv_yunyinshang));

		Ui.click(form, R.id.lv_shen);
		// Province row 1 of 2 returns id 33, and the form shows that province's name.
		ChoiceShenActivity shen = pick(form, ChoiceShenActivity.class, 1, 2);
		assertEquals("33", shadowOf(shen).getResultIntent().getStringExtra("resultid"));
		assertEquals("浙江省", Ui.text(form, R.id.tv_shen));
		Ui.click(form, R.id.lv_shi);
		// The city picker opens for the chosen province, and row 0 of its two rows is taken.
		pick(form, ChoiceShiActivity.class, 0, 2);
		assertEquals("杭州市", Ui.text(form, R.id.tv_shi));
		Ui.click(form, R.id.lv_haoduan);
		ChoiceHdActivity hd = pick(form, ChoiceHdActivity.class, 1, 2);
		// The picked section's number is shown in the form.
		assertEquals("1350571", Ui.text(form, R.id.tv_haoduan));

		// Pull to refresh fetches the list again.
		Object first = firstRow(hd);
		// A refetch replaces the row objects, so the identity wait on firstRow ends only once the
		// new list is in place.
		pull(hd);
		TestSupport.waitUntil(() -> firstRow(hd) != first);

		// A second section pick asks for the same city's sections again.
		Ui.click(form, R.id.lv_haoduan);
		// The repeat request carries the city id kept from the city pick and a type of 1.
		Intent again = Ui.next(form, ChoiceHdActivity.class);
		assertEquals("3301", again.getStringExtra("cityId"));
		assertEquals("1", again.getStringExtra("type"));
	}

	@Test
	public void numberRangeNeedsProvinceThenCityAndCountsDefaultToOne() {
		ChoiceHaoduanActivity form = Ui.start(ChoiceHaoduanActivity.class);
		// Without a province, the city row only toasts and starts nothing. The Ui.next after the
		// province click confirms this by finding the province picker.
		Ui.click(form, R.id.lv_shi);
		assertEquals("请先选择省", latestToast());
		Ui.click(form, R.id.lv_shen);
		// A made-up result skips the picker screen; the form reads only the result and resultid
		// extras.
		shadowOf(form).receiveResult(Ui.next(form, ChoiceShenActivity.class), Activity.RESULT_OK, result("广东省", "44"));
		Ui.click(form, R.id.lv_haoduan);
		assertEquals("请先选择市", latestToast());
		Ui.click(form, R.id.lv_shi);
		shadowOf(form).receiveResult(Ui.next(form, ChoiceShiActivity.class), Activity.RESULT_OK, result("广州市", "4401"));
		Ui.click(form, R.id.lv_haoduan);
		// The section result has no resultid; the form needs only its number.
		shadowOf(form).receiveResult(Ui.next(form, ChoiceHdActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", "1380200"));

		// With the count left empty, one number is made: the seven-digit section followed by four
		// digits.
		Ui.click(form, R.id.btn_login);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(shadowOf(form).getResultIntent().getStringExtra("result").matches("1380200\\d{4}"));
		// A count of 3 gives three such numbers joined by semicolons, e.g.
		// 13802001234;13802005678;13802009012.
		Ui.type(form, R.id.ev_haoduan, "3");
		Ui.click(form, R.id.btn_login);
		assertTrue(shadowOf(form).getResultIntent().getStringExtra("result").matches("1380200\\d{4}(;1380200\\d{4}){2}"));
	}

	@Test
	public void manyDevicesPickerReturnsTheCheckedOnes() {
		ChoiceShebeiActivity a = Ui.start(ChoiceShebeiActivity.class);
		// The device list for this login has three rows.
		TestSupport.waitUntil(() -> Ui.rows(a, R.id.list_view) == 3);
		// Confirming with nothing checked only toasts and keeps the screen open.
		Ui.click(a, R.id.icon_right);
		assertEquals("请先选择设备！", latestToast());
		assertFalse(a.isFinishing());
		((CheckBox) Ui.row(a, R.id.list_view, 0).findViewById(R.id.cb_xz)).performClick();
		((CheckBox) Ui.row(a, R.id.list_view, 2).findViewById(R.id.cb_xz)).performClick();
		// Rows 0 and 2 are checked, so their numbers and ids come back comma-joined in list order.
		// The ids are also stored as wxUserId.
		Ui.click(a, R.id.icon_right);
		assertTrue(a.isFinishing());
		assertEquals("DEV011,DEV021", shadowOf(a).getResultIntent().getStringExtra("result"));
		assertEquals("11,21", shadowOf(a).getResultIntent().getStringExtra("deviceId"));
		assertEquals("11,21", App.store.getString("wxUserId"));
	}

	@Test
	public void oneDevicePickerKeepsOneCheckAndSavesTheDevice() {
		GnListActivity list = Ui.start(GnListActivity.class);
		Ui.click(list, R.id.lv_sbxz);
		// ShebeiXzActivity is reached through the function list, so it starts from the intent that
		// row sends.
		ShebeiXzActivity a = Ui.start(ShebeiXzActivity.class, Ui.next(list, ShebeiXzActivity.class));
		TestSupport.waitUntil(() -> Ui.rows(a, R.id.list_view) == 3);
		Ui.click(a, R.id.icon_right);
		assertEquals("请先选择设备！", latestToast());
		CheckBox first = Ui.row(a, R.id.list_view, 0).findViewById(R.id.cb_xz);
		CheckBox second = Ui.row(a, R.id.list_view, 1).findViewById(R.id.cb_xz);
		first.performClick();
		// Checking a second box unchecks the first, so only one check stays; row 1's device is the
		// one confirmed.
		second.performClick();
		assertFalse(first.isChecked());
		Ui.click(a, R.id.icon_right);
		assertTrue(a.isFinishing());
		// The confirmed device's id, number, send account and online status are all written to
		// App.store.
		assertEquals("212", shadowOf(a).getResultIntent().getStringExtra("deviceId"));
		assertEquals("212", App.store.getString("wxUserId"));
		assertEquals("DEV012", App.store.getString("deviceNumber"));
		assertEquals("wx_sales012", App.store.getString("sendNum"));
		assertEquals("0", App.store.getString("deviceOnlineStatus"));
	}

	/** Rule: a refresh that changes the list drops the checks; a refresh that fails stops spinning. */
	@Test
	public void devicePickersDropChecksWhenTheListChangesAndStopRefreshingOnFailure() {
		ChoiceShebeiActivity many = Ui.start(ChoiceShebeiActivity.class);
		ShebeiXzActivity one = Ui.start(ShebeiXzActivity.class);
		TestSupport.waitUntil(() -> Ui.rows(many, R.id.list_view) == 3 && Ui.rows(one, R.id.list_view) == 3);
		((CheckBox) Ui.row(many, R.id.list_view, 2).findViewById(R.id.cb_xz)).performClick();
		((CheckBox) Ui.row(one, R.id.list_view, 2).findViewById(R.id.cb_xz)).performClick();
		App.store.put("companyId", "2").commit(); // a company with no devices: the refresh brings none
		// Both screens refresh for the changed company, so both lists empty out. The earlier
		// checks on row 2 must not survive, as the confirm taps below show.
		pull(many);
		pull(one);
		TestSupport.waitUntil(() -> Ui.rows(many, R.id.list_view) == 0 && Ui.rows(one, R.id.list_view) == 0);
		Ui.click(many, R.id.icon_right);
		assertEquals("请先选择设备！", latestToast());
		Ui.click(one, R.id.icon_right);
		assertEquals("请先选择设备！", latestToast());
		assertFalse(many.isFinishing() || one.isFinishing());

		// With the server stopped, the refresh fails. The failure shows as one more toast, after
		// which the spinner must be off.
		TestSupport.stopServer();
		// Counting toasts before the pull lets the wait notice a new toast even if its text
		// matches an earlier one.
		int shown = ShadowToast.shownToastCount();
		SwipeRefreshLayout refresh = pull(one);
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertFalse(refresh.isRefreshing());
	}
}
