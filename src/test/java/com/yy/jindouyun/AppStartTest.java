/*
 * Robolectric test that boots the application and checks the startup wiring. App.instance must be
 * the running application, the app URL must be the expected fixed value, the manifest's launcher
 * activity must be LoginActivity, and that screen, once set up, must contain the name, password
 * and login views.
 */
package com.yy.jindouyun;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.yy.jindouyun.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The host creates App and opens the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void hostCreatesAppAndOpensLogin() {
		// assertSame checks identity, so App must assign instance to itself when it is created.
		assertSame(RuntimeEnvironment.getApplication(), App.instance);
		assertEquals("http://127.0.0.1:18080/app/", App.APP_URL);
		Intent launch = App.instance.getPackageManager().getLaunchIntentForPackage(App.instance.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		// setup() creates, starts and resumes the activity and makes it visible, so the layout is
		// inflated before the lookups.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertNotNull((EditText) login.findViewById(R.id.text_loginuser));
		assertNotNull((EditText) login.findViewById(R.id.text_loginpass));
		assertNotNull((Button) login.findViewById(R.id.btn_login));
	}
}
