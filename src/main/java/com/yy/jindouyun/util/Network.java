/*
 * Reports whether the device has no usable network by asking the system connectivity service.
 */
package com.yy.jindouyun.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

	/**
	 * 没有已连接的网络
	 * @param context
	 */
	public static boolean isOffline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the system gives null; a network that exists but is still
		// connecting also counts as offline.
		return info == null || !info.isConnected();
	}
}
