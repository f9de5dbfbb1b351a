/*
 * Drives the function list screen GnListActivity through Robolectric, after setUp has started the
 * server and logged in as admin. One test taps every row in turn and checks which screen each row
 * starts. It then taps logout and checks that both App.secret and the stored token are gone. The
 * other test follows the help row into WebViewActivity1 and checks its title and loaded address.
 * It also checks that the screen's single chrome client answers a page alert and completes a
 * file-chooser round trip, with ShadowFileChooserParams installed so the picked result can become
 * Uris.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.zalravo.customservice.activity.sales.SalesAssistantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The function list and the web page it opens for help. */
@RunWith(RobolectricTestRunner.class)
public class GnListActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
	}

	@Test
	public void everyRowOpensItsScreenAndLogoutRemovesTheUser() {
		GnListActivity list = Ui.start(GnListActivity.class);
		// Each pair is a row's view id and the screen class that tapping it must start. lv_dl
		// shares LoginActivity with logout, and lv_sbxz and lv_lxr both lead to ShebeiXzActivity,
		// so the class alone does not tell these rows apart.
		Object[][] rows = {{R.id.lv_dl, LoginActivity.class}, {R.id.lv_sbxz, ShebeiXzActivity.class},
				{R.id.lv_dlwz, PositionActivity.class}, {R.id.lv_wdkh, SalesAssistantActivity.class},
				{R.id.lv_lxr, ShebeiXzActivity.class}, {R.id.lv_hdxz, ChoiceHaoduanActivity.class},
				{R.id.lv_zhnr, ZhaohuActivity.class}, {R.id.qq_hd, QQhaoduanActivity.class},
				{R.id.lv_shnx, ShouhaoActivity.class}, {R.id.lv_pyq, PengyouquanActivity.class},
				{R.id.lv_yjfb, OneKeySendAty.class}, {R.id.lv_yjpl, OneKeyReviewAty.class},
				{R.id.lv_zywz, ZhinengActivity.class}, {R.id.lv_rwlb, TaskListActivity.class},
				{R.id.lv_fjr, FujingActivity.class}, {R.id.lv_txl, TongxunluActivity.class},
				{R.id.lv_qjr, QunAddActivity.class}, {R.id.lv_set, SetActivity.class}};
		// Ui.next reads and removes the newest started intent, so each click is matched against
		// its own screen. A row that starts nothing makes Ui.next fail on a null intent.
		for (Object[] row : rows) {
			Ui.click(list, (Integer) row[0]);
			Ui.next(list, (Class<?>) row[1]);
		}
		// Logout is tapped only after every row has been checked, so the cleared session cannot
		// affect the row checks.
		Ui.click(list, R.id.lv_loginout);
		Ui.next(list, LoginActivity.class);
		// Both copies of the session are checked: the field held in memory and the token kept in
		// App.store.
		assertNull(App.secret);
		assertNull(App.store.getString("token"));
	}

	/** Plays the WebView provider, which Robolectric lacks: the picked file, or null when cancelled. */
	@Implements(WebChromeClient.FileChooserParams.class)
	public static class ShadowFileChooserParams {
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data) {
			// Only RESULT_OK with a data intent yields a one-element array. A cancel, or an OK
			// without data, yields null.
			return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
		}
	}

	@Test
	@Config(shadows = ShadowFileChooserParams.class)
	public void helpPageShowsUnderItsTitleAndAnswersTheFileChooser() {
		GnListActivity list = Ui.start(GnListActivity.class);
		Ui.click(list, R.id.lv_help);
		// Ui.start builds the web screen from the very intent the list sent, so whatever extras
		// the list put in it reach the screen.
		WebViewActivity1 web = Ui.start(WebViewActivity1.class, Ui.next(list, WebViewActivity1.class));
		assertEquals("帮助", Ui.text(web, R.id.text_title));
		WebView view = web.findViewById(R.id.main_webview);
		// The page address is App.APP_URLS with "help" appended; changing either the base or the
		// path fails this check.
		assertEquals(App.APP_URLS + "help", shadowOf(view).getLastLoadedUrl());

		// The page's alert is answered by the screen's one chrome client.
		final boolean[] confirmed = {false};
		// onJsAlert must return true to claim the alert. The receiver passed to JsResult runs when
		// the result is completed, so the flag shows the alert was answered rather than left
		// hanging.
		assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, App.APP_URLS + "help", "提示", new JsResult(r -> confirmed[0] = true)));
		assertTrue(confirmed[0]);

		// One-element arrays let the anonymous callback store a value the test reads back, because
		// captured locals must be effectively final.
		final Uri[][] chosen = {null};
		final Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				chosen[0] = value;
			}
		}, new WebChromeClient.FileChooserParams() {
			// This minimal FileChooserParams returns the prepared image pick intent from
			// createIntent, and that intent is what the screen starts for result.
			public Intent createIntent() { return pick; }
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[]{"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
		}));
		// The chooser must have started an activity for result with request code 10. receiveResult
		// below answers that same request.
		ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(10, started.requestCode);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Answering RESULT_OK with the photo as data must end with the callback holding an array
		// of exactly that one Uri.
		shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertArrayEquals(new Uri[]{photo}, chosen[0]);
	}
}
