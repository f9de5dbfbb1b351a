/*
 * Keeps process-wide state in static fields that onCreate fills once: the private "app" store, the
 * two server base URLs from resources, and the user id and token read back from that store.
 * setUser and removeUser update the static fields and the stored keys together, so screens can
 * read App.userid and App.secret without going to the store. Helpers for the version name, a tap
 * lock and the back icon sit alongside.
 */
package com.yy.jindouyun;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yy.jindouyun.face.ExampleApplication;
import com.yy.jindouyun.util.Store;

/**
 * The application: the "app" store, the server addresses from the settings, and the logged-in user.
 */
public class App extends ExampleApplication {

	public static App instance;
	public static Store store;
	public static String APP_URL;
	public static String APP_URLS;
	public static String userid;
	public static String secret;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be set before store() runs, because store() passes it to Store.init.
		instance = this;
		store = store("app");
		APP_URL = getString(R.string.app_url);
		APP_URLS = getString(R.string.app_urls);
		// Reads back a previous login, so a restart keeps the user signed in until removeUser
		// clears it.
		userid = store.getString("userId");
		secret = store.getString("token");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Store store(String name) {
		return Store.init(instance, name, Context.MODE_PRIVATE);
	}

	public static void setUser(String userId, String userName, String token) {
		userid = userId;
		secret = token;
		store.put("userId", userId).put("userName", userName).put("token", token).commit();
	}

	public static void removeUser() {
		userid = null;
		secret = null;
		store.remove("userId").remove("userName").remove("token").remove("token2").commit();
	}

	public static String getVersion() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Keeps a view from a second tap while its request runs; it is usable again after a short time. */
	public static void disableView(final View v) {
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 1500);
	}

	public static void onCommonClick(Activity activity, View v) {
		if (v.getId() == R.id.icon_back) {
			activity.finish();
		}
	}
}
