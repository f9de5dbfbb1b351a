/*
 * Covers the login screen and the face capture it can lead to. A good login stores the company,
 * user and role ids plus both tokens, then opens HomeActivity. Bad input, an empty password, a
 * wrong password and a missing network are each refused with their own toast. A first login goes
 * to FaceDetectExpActivity instead, and once a user is saved the login screen shows the register
 * text that reopens capture. One test points the static App.APP_URL at a throwaway HttpServer to
 * inspect the raw login request.
 */
package com.yy.jindouyun.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.face.ExampleApplication;
import com.yy.jindouyun.face.FaceDetectExpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import static com.yy.jindouyun.TestSupport.latestToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, face capture, face entry screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Fills both fields and taps the button without waiting; callers check the toast or the next
	 * screen themselves.
	 */
	private static void login(LoginActivity a, String name, String pass) {
		Ui.type(a, R.id.text_loginuser, name);
		Ui.type(a, R.id.text_loginpass, pass);
		Ui.click(a, R.id.btn_login);
	}

	@Test
	public void loginSavesTheSessionAndOpensHome() {
		LoginActivity a = Ui.start(LoginActivity.class);
		login(a, "admin", "123456");
		// Login answers asynchronously, so the test waits for the screen to finish before reading
		// the toast and the stored values.
		TestSupport.waitUntil(a::isFinishing);
		assertEquals("登录成功！", latestToast());
		Ui.next(a, HomeActivity.class);
		assertEquals("1", App.store.getString("companyId"));
		assertEquals("1", App.store.getString("userId"));
		assertEquals("1005", App.store.getString("roleId"));
		assertNotNull(App.store.getString("token2"));
		// App.secret must equal the stored token, so the in-memory session and the persisted one
		// agree right after login.
		assertEquals(App.store.getString("token"), App.secret);
		assertEquals("1", App.userid);
	}

	/** Rule: the password goes in the request body, never in the url that servers and proxies log. */
	@Test
	public void loginSendsThePasswordInTheBodyNotTheUrl() throws Exception {
		String[] seen = new String[2];
		// Port 0 lets the system choose a free port, read back through getAddress, so this server
		// never clashes with the shared one.
		HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler records the request path with its query and the raw body. It then answers
		// status 1 with a message the screen toasts, and that toast shows the request arrived.
		spy.createContext("/", ex -> {
			seen[0] = ex.getRequestURI().toString();
			seen[1] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = "{\"status\":\"1\",\"message\":\"已收到\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		spy.start();
		// App.APP_URL is a static field, so this new value stays in place for the rest of the run
		// unless something resets it.
		App.APP_URL = "http://127.0.0.1:" + spy.getAddress().getPort() + "/app/";
		try {
			login(Ui.start(LoginActivity.class), "admin", "123456");
			// Waiting for the spy's own message guarantees the handler has filled seen before the
			// server stops.
			TestSupport.waitUntil(() -> "已收到".equals(latestToast()));
		} finally {
			// stop(0) closes at once, and sits in finally so a failed wait does not leave the port
			// bound.
			spy.stop(0);
		}
		// The name may travel in the query string, but the password must appear only in the form
		// body.
		assertEquals("/app/user/login?name=admin", seen[0]);
		assertEquals("pass=123456", seen[1]);
	}

	@Test
	public void loginRefusesBadInputOfflineAndWrongPassword() {
		LoginActivity a = Ui.start(LoginActivity.class);
		// A name with a space and an empty password are refused at once with a toast; no wait is
		// needed.
		login(a, "ad min", "123456");
		assertEquals("账号输入有误", latestToast());
		login(a, "admin", "");
		assertEquals("登录密码不能为空", latestToast());
		login(a, "admin", "654321");
		// A wrong password is refused by the server, so its toast arrives asynchronously and is
		// waited for.
		TestSupport.waitUntil(() -> "账号或密码错误".equals(latestToast()));
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the screen treats the device as offline and refuses before
		// sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		login(a, "admin", "123456");
		assertEquals("请检查网络！", latestToast());
		// None of the refusals may finish the screen or leave a token stored.
		assertFalse(a.isFinishing());
		assertNull(App.store.getString("token"));
	}

	@Test
	public void faceCaptureAfterFirstLoginAndFromTheRegisterText() {
		LoginActivity a = Ui.start(LoginActivity.class);
		// No user has been saved yet, so the register text starts hidden.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.text_register).getVisibility());
		// Logging in as newbie starts face capture instead of finishing the screen, which is the
		// path a first login takes.
		login(a, "newbie", "123456");
		TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertFalse(a.isFinishing());
		FaceDetectExpActivity face = Ui.start(FaceDetectExpActivity.class, Ui.next(a, FaceDetectExpActivity.class));
		// Capture asks for three liveness actions in this fixed order: eye, mouth, then head turn.
		assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadLeftOrRight),
				ExampleApplication.livenessList);
		ShadowActivity.PermissionsRequest asked = shadowOf(face).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		// Denied with "don't ask again": the system would refuse at once, so it is not asked again.
		face.onRequestPermissionsResult(99, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertSame(asked, shadowOf(face).getLastRequestedPermission());

		// A successful detection shows a dialog whose negative button moves on to HomeActivity.
		face.onDetectCompletion(FaceStatusEnum.OK, "", new HashMap<String, String>());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("采集成功", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The screen finishes only after the button's work, so the test waits before reading the
		// next started intent.
		TestSupport.waitUntil(face::isFinishing);
		Ui.next(face, HomeActivity.class);

		// The saved user shows the register text, which opens capture again; this time it times out.
		LoginActivity again = Ui.start(LoginActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.text_register).getVisibility());
		Ui.click(again, R.id.text_register);
		FaceDetectExpActivity timeout = Ui.start(FaceDetectExpActivity.class, Ui.next(again, FaceDetectExpActivity.class));
		// The timeout path is driven with a null image map, so it must show its dialog without
		// reading the map.
		timeout.onDetectCompletion(FaceStatusEnum.Error_LivenessTimeout, "", null);
		assertEquals("采集超时", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void faceEntryScreenShowsItsTitleAndBackCloses() {
		// FaceActivity is started on its own, with an empty intent.
		FaceActivity a = Ui.start(FaceActivity.class);
		assertEquals("脸纹录入", Ui.text(a, R.id.text_title));
		Ui.click(a, R.id.icon_back);
		assertTrue(a.isFinishing());
	}
}
