/*
 * Assorted Android helpers: screen size and scale against a 320×480 base, process and top-task
 * checks through ActivityManager, and keyboard dismissal. Others convert a bitmap to lowercase hex
 * of its JPEG bytes, build request headers from App's user id and secret, and send the user to
 * login after clearing the stored user.
 */
package com.yy.jindouyun.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.yy.jindouyun.App;
import com.yy.jindouyun.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tools {

	/**
	 * 获取窗口宽度
	 * @param context
	 */
	public static int getWindowWidth(Context context)
	{
		// Stays 0 if any step throws, so callers can get a width of 0.
		int width = 0;
		try
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return width;
	}
	
	
	/**
	 * 获取窗口高度
	 * @param context
	 */
	public static int getWindowHeight(Context context)
	{
		int height = 0;
		try
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return height;
	}
	
	/**
	 * 窗口宽度比例
	 * 
	 * @param context
	 */
	public static float getWidth_Rate(Context context)
	{
		// The pixel width is divided by a 320-pixel base, so a 720-pixel screen gives 2.25.
		// getHeight_Rate divides by 480 the same way.
		return (float) getWindowWidth(context) / 320;
	}
	
	/**
	 * 窗口高度比例
	 * 
	 * @param context
	 */
	public static float getHeight_Rate(Context context)
	{
		return (float) getWindowHeight(context) / 480;
	}
	
	/**
	 * 检测某一进程是否正在运行
	 * 
	 * @param context 程序上下文对象 
	 * @param processName 进程名
	 */ 
	public static boolean isRunning(Context context,String processName) {  
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();  
		for(ActivityManager.RunningAppProcessInfo amPro : mRunningProcess)
		{  
			// Process names are compared exactly, so the match is case-sensitive.
			if(amPro.processName.equals(processName))
			{  
				return true;  
			} 
		}  
		return false;  
	}
	
	/**
	 * 检查应用程序界面是否在最近前台  
	 * 
	 * @param context
	 * @return true表示应用界面最新前台   
	 *         false表示应用程序界面退到后台  
	 */
	public static boolean isApplicationBroughtToBackground(final Context context)
	{
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is checked. The result is true when its top activity belongs to
		// this package, meaning the app is in front.
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		if (!tasks.isEmpty())
		{
			if (tasks.get(0).topActivity.getPackageName().equals(context.getPackageName()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 关闭键盘事件
	 * @param mContext
	 */
	public static void closeBoard(Context mContext)
	{
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than only hiding it, so it can open a
		// keyboard that is currently closed.
		if (imm.isActive())
		{
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/*隐藏系统键盘*/
   public static void hideSystemKeyBoard(Context context,View v) {
           //得到InputMethodManager的实例  
            InputMethodManager inputMethodManager = (InputMethodManager) context  
                            .getSystemService(Context.INPUT_METHOD_SERVICE);  
            // v must be attached to a window so that its token identifies the window whose
            // keyboard is hidden.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);  
    }
	
	/**
	 * Bitmap转化为16进制字符串
	 * 
	 * @param bitmap
	 */
	public static String setBitmapToString(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 100 before hex-encoding, so the output has twice as many
		// characters as the compressed byte count.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] buffer = baos.toByteArray();
		return bytesToHexString(buffer);
	}
	//byte数组转16进制字符串
	public static String bytesToHexString(byte[] src){ 
	    StringBuilder stringBuilder = new StringBuilder("");
	    // Null or empty input returns null, not an empty string.
	    if (src == null || src.length <= 0) {   
	        return null; 
	    }
	    for (int i = 0; i < src.length; i++) {  
	        // The mask turns the signed byte into 0 to 255. Single-digit values are zero-padded,
	        // so 0x0A becomes "0a".
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) {  
	            stringBuilder.append(0);
	        }
	        stringBuilder.append(hv);
	    }
	    return stringBuilder.toString();
	}
	
	public static Map<String, String> getParamsHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		String ver = App.getVersion();
		// The value is the md5 of "userid:secret" followed by the raw user id; for a user id of
		// 42, the hash is followed by "42".
		headers.put("AUTHORIZATION", Encoder.md5(App.userid + ":" + App.secret) + App.userid);
		headers.put("APPVER", ver);
		return headers;
	}
	
	
	/**
	 * The context is cast to Activity so that it can be finished, so it must be an Activity.
	 */
	public static void judgeEntryLogin(Context context) {
		App.removeUser();
		context.startActivity(new Intent(context, LoginActivity.class));
		((Activity) context).finish();
	}
	
	public static void startWebActivity(Context context, final String url) {
		
	}
}
