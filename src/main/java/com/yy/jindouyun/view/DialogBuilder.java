/*
 * Wraps AlertDialog.Builder so callers set the title, message and buttons in a chain with
 * View.OnClickListener callbacks. show builds and shows the dialog and keeps it, so dismiss only
 * works after show.
 */
package com.yy.jindouyun.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Chained alert dialog. A button runs its listener and closes the dialog.
 */
public class DialogBuilder {

	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	public static DialogBuilder builder(Context context) {
		return new DialogBuilder(context);
	}

	private DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, click(listener));
		return this;
	}

	public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, click(listener));
		return this;
	}

	public void show() {
		dialog = builder.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Turns the dialog callback into a view callback by passing the tapped button itself, looked
	 * up from the which code the dialog reports.
	 */
	private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		};
	}
}
