/*
 * Shared UI helpers for activities. One method configures a title bar located by fixed view IDs
 * inside an activity or view. Others build launch intents and restart into a new, cleared task. A
 * single share popup is toggled through a static field, and plain-text share intents are sent to
 * an installed app chosen by package or activity name. Every method is static, and the popup is
 * the only state kept between calls.
 */
package com.yy.jindouyun.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.jindouyun.R;

import java.util.List;

public class Helper {
	
	/**
	 * 设置标题显示
	 * @param target 父元素
	 * @param title 标题
	 */
	public static void blockTopper(Object target, String title) {
		blockTopper(target, title, false, false, false, null);
	}
	
	/**
	 * 设置标题显示
	 * @param target 父元素
	 * @param title 标题
	 * @param back 回退图标
	 */
	public static void blockTopper(Object target, String title, boolean back) {
		blockTopper(target, title, back, false, false, null);
	}
	
	/**
	 * 设置标题显示
	 * @param target 父元素
	 * @param title 标题
	 * @param back 回退图标
	 * @param close 关闭图标
	 */
	public static void blockTopper(Object target, String title, boolean back, boolean close) {
		blockTopper(target, title, back, close, false, null);
	}
	
	/**
	 * 设置标题显示
	 * @param target 父元素
	 * @param title 标题
	 * @param back 回退图标
	 * @param close 关闭图标
	 * @param right 右侧内容
	 */
	public static void blockTopper(Object target, String title, boolean back, boolean close, boolean right) {
		blockTopper(target, title, back, close, right, null);
	}
	
	/**
	 * 设置标题显示
	 * @param target 父元素
	 * @param title 标题
	 * @param back 回退图标
	 * @param rightTitle 右侧文字标题
	 */
	public static void blockTopper(Object target, String title, boolean back, String rightTitle) {
		// The right-hand label is shown only when rightTitle is non-null.
		blockTopper(target, title, back, false, rightTitle != null, rightTitle);
	}
	
	@SuppressLint("NewApi")
	public static void blockTopper(Object target, String title, boolean back, boolean close, boolean right, String rightTitle) {
		TextView backIcon;
		TextView closeIcon;
		TextView rightIcon;
		View rightSeparator;
		TextView titleText;
		Activity activity;
		// Only an Activity or a View is handled; any other target returns with nothing changed. In
		// the View branch the view's context is cast to Activity, so it must be an Activity
		// itself.
		if(target instanceof Activity) {
			activity = (Activity) target;
			titleText = (TextView) activity.findViewById(R.id.text_title);
			backIcon = (TextView) activity.findViewById(R.id.icon_back);
			closeIcon = (TextView) activity.findViewById(R.id.icon_close);
			rightIcon = (TextView) activity.findViewById(R.id.icon_right);
			rightSeparator = activity.findViewById(R.id.icon_separator);
		} else if(target instanceof View) {
			View view = (View) target;
			titleText = (TextView) view.findViewById(R.id.text_title);
			backIcon = (TextView) view.findViewById(R.id.icon_back);
			closeIcon = (TextView) view.findViewById(R.id.icon_close);
			rightIcon = (TextView) view.findViewById(R.id.icon_right);
			rightSeparator = view.findViewById(R.id.icon_separator);
			activity = (Activity) view.getContext();
		} else {
			return;
		}
		final Activity rootActivity = activity;
		// The back listener is installed even when the back icon is hidden, and it forwards to the
		// owning activity's onBackPressed.
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rootActivity.onBackPressed();
			}
		});
	
		backIcon.setVisibility(back ? View.VISIBLE : View.GONE);
		closeIcon.setVisibility(close ? View.VISIBLE : View.GONE);
		rightIcon.setVisibility(right ? View.VISIBLE : View.GONE);
		rightSeparator.setVisibility(View.GONE);
		
		// A null or empty title leaves the text already set in the layout.
		if(title != null && title.length()>0) {
			titleText.setText(title);
		}
		
		if(rightTitle != null && rightTitle.length()>0) {
			rightIcon.setText(rightTitle);
		}
		
		// When neither icon is shown, the title gets a start margin of 16. setMarginStart takes
		// pixels, not dp. The title's parent must use RelativeLayout params, or the cast fails.
		if(!close && !back) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			params.setMarginStart(16);
			titleText.setLayoutParams(params);
		}
	}
	
	/** 建立Intent以启动Activity */
	public static Intent createIntent(Context target, Class<?> pageClass, boolean newTask, boolean removeTask) {
		// With newTask set, NEW_TASK together with CLEAR_TASK makes the target the root of a fresh
		// task and drops the existing back stack.
		Intent i = new Intent(target, pageClass);

		if(newTask) {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		
		return i;
	}
	
	/**
	 * 重启应用
	 * @param activity
	 */
	public static void startLogout(Activity activity) {
		Intent mStartActivity = new Intent("");  
        // The cleared-task flags discard the current back stack, and finish also ends the calling
        // activity.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
        activity.startActivity(mStartActivity);
        activity.finish();  
	}
	
	public static Intent createIntent(Context target, Class<?> pageClass) {
		return createIntent(target, pageClass, false, false);
	}
	
	public static Intent createIntent(Context target, Class<?> pageClass, boolean newTask) {
		return createIntent(target, pageClass, newTask, false);
	}
	
	public static View getRootView(Activity context) 
	{
	     // android.R.id.content is the frame holding the inflated layout, so its first child is
	     // that layout's root view.
	     return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static PopupWindow sharePopuper;
	
	@SuppressLint("InflateParams")
	public static void sharePopuper(final Activity activity) {
		// Works as a toggle: a call while the popup is showing dismisses it, and any other call
		// inflates a new popup and shows it at the bottom of the root view.
		if(sharePopuper != null && sharePopuper.isShowing()) {
			sharePopuper.dismiss();
		} else {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupview = inflater.inflate(R.layout.popup_share, null);
			sharePopuper = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			sharePopuper.setFocusable(true);
			sharePopuper.setBackgroundDrawable(new ColorDrawable(0x00000000));
			sharePopuper.setOutsideTouchable(false);
			sharePopuper.showAtLocation(getRootView(activity), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/** 分享到指定平台 */
	@SuppressLint("DefaultLocale")
	public static void shareAction(Activity activity, String platform, String title, String intro, String url) {
		// A null title or intro falls back to the string resources.
		title = title == null ? activity.getString(R.string.share_title) : title;
		intro = intro == null ? activity.getString(R.string.share_intro) : intro;
		String which = null, doing = null;
		// For each recognised platform, which is set to a substring matched against installed
		// package and activity names, and doing is set to the text used in the not-found hint.
		if(platform.equalsIgnoreCase("")) {
			return;
		} else if(platform.equalsIgnoreCase("")) {
			return;
		} else if(platform.equalsIgnoreCase("qq")) {
			which = "tencent.mobileqq";
			doing = "";
		} else if(platform.equalsIgnoreCase("")) {
			which = "com.sina.weibo";
			doing = "";
		} else if(platform.equalsIgnoreCase("")) {
			which = "com.qzone";
			doing = "";
		}
		
		Intent mIntent = new Intent("android.intent.action.SEND");
		mIntent.setType("text/plain");  
		PackageManager pm = activity.getPackageManager();
		// Lists every activity that accepts ACTION_SEND with text/plain. If there are none, a hint
		// is shown and nothing is launched.
		List<ResolveInfo> appList = pm.queryIntentActivities(mIntent, 0);
		if(appList.isEmpty()) {
			Hint.Short(activity, "");
			return;
		}
		boolean found = false;
		// The first match wins. Its subject and text (intro, a space, then url) are added, and the
		// intent is pinned to that package so no chooser appears.
		for(ResolveInfo info : appList) {
			if(info.activityInfo.packageName.toLowerCase().contains(which) 
					|| info.activityInfo.name.toLowerCase().contains(which)) {
				found = true;
				mIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				mIntent.putExtra(Intent.EXTRA_TEXT, intro + " " + url);
				mIntent.setPackage(info.activityInfo.packageName);
				break;
			} 
		}
		if(found) {
		    activity.startActivity(mIntent);
		} else {
			Hint.Short(activity, "" + doing);
		}
	}

}
