/*
 * Plain holder for one barrage (弹幕) entry: its text, size and colour, measured width, row
 * position, speed, and the TextView that draws it.
 */
package com.yy.jindouyun.bean;

import android.widget.TextView;

public class BarrageItem {
    public TextView textView;

    //弹幕内容
    public String text;

    //弹幕字体大小
    public int textSize;

    //弹幕文本颜色
    public int textColor;

    //弹幕测量后的宽度
    public int textMeasuredWidth = 0;

    //弹幕在竖排中的位置
    public int verticalPos = 0;

    //弹幕移动的速度
    public int moveSpeed;
}
