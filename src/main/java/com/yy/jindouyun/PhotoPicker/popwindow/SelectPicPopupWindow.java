/*
 * Builds a full-width, focusable popup from popup_select_pic and wires its two rows to one
 * listener from the caller, which tells them apart by view id.
 */
package com.yy.jindouyun.PhotoPicker.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yy.jindouyun.R;

/**
 * Bottom menu with 从相册选择 (item_popupwindows_Photo) and 拍照 (item_popupwindows_camera); both
 * clicks go to the given listener.
 */
public class SelectPicPopupWindow extends PopupWindow {
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
        getContentView().findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
        // The transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
